package oracle.repos.tools.cmdline;

import java.util.Enumeration;

import oracle.repos.services.file.Wildcard;

/**
	Command to print out all set variables.
	@see CommandLinePreference
 */
public class ShowCommand extends BaseCommand
{
/**
	Does nothing for this command.
	@param prefs the CommandLinePreferences for the session.
 */
	public void openFirstActivity(CommandLinePreference prefs)
	{
	}

/**
	Default constructor.
 */
	public ShowCommand ()
	{
		setParameters ("SHOW", 0, 1, 0, 0, "SHOW_USAGE", 'R', true);
	}

/**
	exec, which is called inherits from super when the command is to be executed.
	@param cmdProps the parsed command line.
	@param prefs the CommandLinePreferences for the session.
	@return a 0.
 */
	public int exec (ParsedLineProperties cmdProps,
                   CommandLinePreference prefs) throws Exception
	{
		int argc = cmdProps.getArgCount();
		// With no argument every variable matches. Pattern and names are both upper-cased, so
		// matching ignores case.
		String matchName = (argc==0)
          ? "*"
          : cmdProps.getArgProperty("arg1").toUpperCase();
		String thisOption = "";
		int indent = 0;
		String strLine = "";

		int matchNum = 0;

		for (Enumeration e = prefs.setVariables.keys(); e.hasMoreElements();)
		{
			thisOption = (String)e.nextElement();

			if (Wildcard.match(matchName,thisOption.toUpperCase()))
			{
				strLine = " " + thisOption + " " + prefs.setVariables.getProperty(thisOption);
				// Lines over 79 characters are wrapped. PATH and CLASSPATH are cut at fixed
				// columns; others go through printCA.
				if (strLine.length() > 79)
				{
					if ((!thisOption.toUpperCase().equals("PATH")) && (!thisOption.toUpperCase().equals("CLASSPATH")))
						printCA(prefs,strLine,71,79);
					else
						printOverLines(prefs, strLine);
				}
				else
				{
					println(prefs, strLine);
				}
				matchNum++;
			}
		}
		if (matchNum == 0)
		{
			println(prefs, prefs.resPicker.getString("no_values"));
		}
		return 0;
	}

	/**
	 * Needs a line of at least 79 characters, since substring(0,79) throws otherwise. The rest is
	 * printed in 71-character pieces after 8 spaces, so each line is 79 wide. Example: 200
	 * characters print as 79, 71 and 50.
	 */
	public void printOverLines(CommandLinePreference prefs, String strLine) throws Exception
	{
		String firstLine = "";
		String nextLine = "";
		String restOfLine = "";

		firstLine = strLine.substring(0,79);

		if (strLine.length() > 79)
			strLine = strLine.substring(79,strLine.length());
		else
			strLine = "";

		println(prefs, firstLine);

		while (!strLine.equals(""))
		{
			if (strLine.length() >= 71)
			{
				nextLine = strLine.substring(0,71);
				if (strLine.length() > 71)
					strLine = strLine.substring(71,strLine.length());
				else
					strLine = "";
			}
			else
			{
				nextLine = strLine.substring(0,strLine.length());
                strLine = "";
			}
			println(prefs, "        " + nextLine);
			nextLine = "";
		}
	}
}
