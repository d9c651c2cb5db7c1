package oracle.repos.tools.cmdline;

import java.io.BufferedWriter;
import java.io.FileWriter;

import oracle.repos.tools.cmdline.util.PathObject;

/**
	Command to turn spooling on or off and specifying where to spool.
	@see SpoolWriter
 */
public class SpoolCommand extends BaseCommand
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
	public SpoolCommand ()
	{
		setParameters("SET SPOOL", 1, 1, 0, 0, "SPOOL_USAGE",'R',true);
	}

/**
	exec, which is called inherits from super when the command is to be executed.
	@param cmdProps the parsed command line.
	@param prefs the CommandLinePreferences for the session.
	@return a 0 if all goes well, less than 0 if an error.
 */
	public int exec(ParsedLineProperties cmdProps,
                  CommandLinePreference prefs) throws Exception
	{
		int ret_code=0;
		try
		{
			String spoolArg = cmdProps.getArgProperty("arg1");
			doSpool (spoolArg, prefs);
	  }
  catch (Exception e)
	{
			ret_code = -1;
			reportError(prefs, e);
	  }

		return ret_code;
	}

  	public int doSpool(String spoolArg, CommandLinePreference prefs) throws Exception
  	{
		int ret_code = 0;
		try
		{
			// Only "off" and "on" are keywords, in any case. Any other argument is taken as a file
			// name.
			if (spoolArg.equalsIgnoreCase("off"))
			{
				// ON and OFF need a file opened earlier by openFile, which sets the spool value.
				if (prefs.getSpoolValue() == "")
					throw error(this,"14034");
				System.out.println(prefs.resPicker.getString("spooling_stopped"));
				// Flushed but not closed, so a later ON resumes writing to the same file.
				prefs.spoolWriter.flush();
				prefs.setSpoolOn(false);
			}
			else if (spoolArg.equalsIgnoreCase("on"))
			{
				if (prefs.getSpoolValue() == "")
					throw error(this,"14034");
				prefs.setSpoolOn(true);
				System.out.println(prefs.resPicker.getString("spooling_restarted"));
			}
			else
			{
				// Recorded as the spool command before openFile, so it stays set even if the open
				// fails.
				prefs.spoolCom = this;
				openFile(spoolArg, prefs);
			}
		}
		catch (Exception e)
		{
			ret_code = -1;
			// ret_code is never returned on failure. The exception reaches exec, which reports it.
			throw e;
		}

		return ret_code;
	}
/**
	openFile, opens the spool file and turns spooling on.
	@exception Exception
	@param fileName the file to be opened.
	@param prefs the CommandLinePreferences for the session.
 */
	public void openFile(String fileName, CommandLinePreference prefs) throws Exception
	{
		String fileSep = System.getProperty("file.separator");

		PathObject path = new PathObject(fileName,'l',prefs);

		fileName = path.getFullPath();

		System.out.println(prefs.resPicker.getString("spooling_file") + " " + fileName);

		// FileWriter without the append flag truncates an existing file.
		prefs.spoolWriter.setOutputStream(new BufferedWriter(new FileWriter(fileName)));
		// The spool value changes only after the file opens, so a failed open keeps the previous
		// value.
		prefs.setSpoolValue(fileName);
		prefs.setSpoolOn(true);

		// Header, then an underline of the same length, then a blank line.
		prefs.spoolWriter.printlnToSpool(prefs.resPicker.getString("spool_header"));
		prefs.spoolWriter.printlnToSpool(LsFolderCommand.getUnderline(prefs.resPicker.getString("spool_header").length()));
		prefs.spoolWriter.printlnToSpool(null);
	}

/**
	closeFile, closes an already opened file.  Turns off spooling and closes the stream.
	@param prefs the CommandLinePreferences for the session.
 */
	public void closeFile(CommandLinePreference prefs)
	{
		prefs.spoolWriter.close();
		prefs.setSpoolOn(false);
	}

	/**
	write prints a string to the spool.
	@param prefs the CommandLinePreferences for the session.
	@param inLine the string to be printed.
	@param needsNewline true if a newline should be automatically appended to the output.
 */
	public void write(CommandLinePreference prefs, String inLine, boolean needsNewline)
	{
		prefs.spoolWriter.printToSpool(inLine);
		if (needsNewline)
			prefs.spoolWriter.printlnToSpool(null);
	}

/**
	newLine causes a newline when writing.
	@param prefs the CommandLinePreferences for the session.
 */
	public void newLine(CommandLinePreference prefs)
	{
		prefs.spoolWriter.newLine();
	}
}
