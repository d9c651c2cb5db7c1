package oracle.repos.tools.cmdline;

/**
 * Describes one option: its letter abbreviation, usage resource name and type tag. The fields are
 * set only in the constructor.
 */
public class OptionProperties{
	private	String	lettersAbbrev;
	private	String	usageName;
	private	char	type;

	//
	// Constructor
	//
	public OptionProperties (String letters, String name, char tag){
		lettersAbbrev = letters;
		usageName = name;
		type = tag;
	}

	//
	//Getting the associated letters for this object
	//
	public String getOptLetters(){
		return lettersAbbrev;
	}

	// Getting the usage_name for this object
	//
	public String getUsageName(){
		return usageName;
	}

	//
	//Getting the option type for this command
	//
	public char getOptType(){
		return type;
	}
}
