package oracle.repos.tools.cmdline;

import oracle.repos.tools.cmdline.util.UserInput;

/**
 * Waits for the user to press return, prompting with the "continue" resource string.
 */
public class PauseCommand extends BaseCommand
{
	public PauseCommand()
	{
		setParameters(
			"PAUSE",       // Command's name
			0,             // Minimum number of allowed arguments
			0,             // Maximum number of allowed arguments
			0,             // Minimum number of allowed options
			0,             // Maximum number of allowed options
			"PAUSE_USAGE", // Command's usage name (see UCM's resources)
			'S',           // Action flags
			true           // Command is online
			);
	}

	/**
	 * Empty override, so pausing opens no activity.
	 */
	public void openFirstActivity
		(CommandLinePreference prefs)
	{

	}
	public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs)
		throws Exception
	{
		int ret_code = 0;
		try {
			UserInput.getReturn(prefs, prefs.resPicker.getString("continue"));
		} catch (Exception e) {
			// A failure while reading input is reported and returns -1 instead of propagating.
			ret_code = -1;
			reportError(prefs, e);
		}
		return ret_code;
	}
}
