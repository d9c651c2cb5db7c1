package oracle.repos.tools.cmdline;

/**
 * A command that takes no arguments or options and whose exec always returns 0.
 */
public class NULLCommand extends BaseCommand
{
	public NULLCommand()
	{
		setParameters(
			"NULL",  // Command's name
			0,       // Minimum number of allowed arguments
			0,       // Maximum number of allowed arguments
			0,       // Minimum number of allowed options
			0,       // Maximum number of allowed options
			null,    // Command's usage name   (null none)
			'S',     // Action flags
			true     // Command is online
			);
	}

	/**
	 * Empty override, so this command does nothing when an activity would be opened.
	 */
	public void openFirstActivity
		(CommandLinePreference prefs)
	{

	}


	public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs)
	{
		return 0;
	}
}
