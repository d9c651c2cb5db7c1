package oracle.repos.tools.cmdline;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Holds the result of parsing one command line: the name, the options by letter and the positional
 * arguments.
 */
public class ParsedLineProperties{

	String cmdName  = "";           // Command Name
	int    optCounter = 0;			// Counter of Options from current line
	int    argCounter = 0;          // Counter of Arguments from current line
	int    size = 0;             	// Size of current line
	Properties options = new Properties(); // List of Options from current line
	Properties arguments = new Properties();  //List of Arguments from current line
	/**
	 * Set by errorFound and never cleared in this class.
	 */
	boolean  errFound;				// TRUE once an error has been found
	Vector   cmdOptsVector = new Vector();	// record options id, options arguments and # of arguments

	public ParsedLineProperties(){
		errFound = false;
	}

	//
	// Setting the current command name
	//
	public void setCommandName(String cmd){
		cmdName = cmd;
	}

	//
	// Getting the command name
	//
	public String getCommandName(){
		return cmdName;
	}

	//
	// Adding a new argument to the properties list
	//
	public void addArgument(String argName){
		// The counter is incremented first, so keys run "arg1", "arg2" and so on in the order
		// added. Commands read them by these keys.
		argCounter++;
		arguments.put("arg" + argCounter, argName);
	}

	//
	// Adding a new option to the properties list
	//
	public void addOption(String optLetter, String option){
		// A repeated letter replaces the earlier value but still increments optCounter. The count
		// can therefore exceed the number of distinct options.
		optCounter++;
		options.put(optLetter,option);
	}

	//
	//Indicating that an error has been found
	//
	public void errorFound(){
		errFound = true;
	}

	//
	// Debugging ...printing the  properties lists
	//
	public void showProperties(){

		System.out.println("-- Listing command properties --" +
			"\nCommand = " + cmdName);

		System.out.println("-- LineSize -- " + getLineSize());

		System.out.println("-- op -- " + options);

		Enumeration e = options.propertyNames();
		while (e.hasMoreElements()){
			String thisOption = (String)e.nextElement();
			System.out.println("Option " + thisOption + "=" + options.getProperty(thisOption));
		}

		Enumeration n = arguments.propertyNames();
		while (n.hasMoreElements()){
			String thisArgument = (String)n.nextElement();
			System.out.println(thisArgument + "=" + arguments.getProperty (thisArgument));
		}
	}

	//
	//Getting number of arguments from properties list
	//
	public int getArgCount(){
		return argCounter;
	}

	//
	//Getting number of options from properties list
	//
	public int getOptCount(){
		return optCounter;
	}

	//
	//Getting the current size of line including the commandName
	//
	public int getLineSize(){
		// NULL counts as an empty line. Otherwise the command name counts as one, so 2 arguments
		// and 1 option give 4.
		if (cmdName.equals("NULL")) size = 0;
		else size = optCounter + argCounter + 1;
		return size;
	}

	//
	//Function return true if the key is a valid command argument
	//
	public boolean containsArgKey(String argName){
		if (arguments.containsKey(argName)) return true;
		else return false;
	}

	//
	//Function to collect the value of an exisiting argument
	//
	public String getArgProperty(String argName){
		// Returns null when the argument was not supplied.
		return arguments.getProperty(argName);
	}

	//
	//Function return true if the key is a valid command option
	//
	public boolean containsOptKey(String optName){
		if (options.containsKey(optName)) return true;
		else return false;
	}

	//
	//Function to collect the value of an exisiting option
	//
	public String getOptProperty(String optName){
		return options.getProperty(optName);
	}

	//
	//Function to get the keys from the Options list
	//
	public Enumeration getOptKeys(){
		return options.keys();
	}

	public Vector getCmdOptsVector(){
		// Returns the field itself, so changes made by the caller show up here.
		return cmdOptsVector;
	}
}
