package oracle.repos.tools.cmdline;

/**
 * <p>Title: DisconnectCommand</p>
 * <p>Description: disconnect from repository connection </p>
 */

public class DisconnectCommand extends BaseCommand {
	
	public void openFirstActivity(CommandLinePreference prefs) {
	}
	

    /**
     * constructor
     */

    public DisconnectCommand() {
        setParameters("DISCONNECT", 0, 0, 0, 0, "DISCONNECT_USAGE", 'S', true);
    }

    /**
     * exec
     * @param cmdProps a ParsedLineProperties object
     * @param prefs the CommandLinePreference object
     * @return 0 if there are not errors othwerwise -1
     * @throws Exception returned by exec
     */
    public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs)
        throws Exception {
        int ret_code = 0;
        try {
            ret_code = runDisconnect(prefs);
        } catch (Exception e) {
        	ret_code = -1;
            reportError(prefs, e);
        }
        return ret_code;
    }
    
    /**
     * Run the disconnect functionality.
     *
     * @param  prefs - command line preferences.
     * @exception  Exception - on error.
     */
    public int runDisconnect(CommandLinePreference prefs) throws Exception {
        int ret_code = 0;
        if ((prefs.isInteractive()) && (prefs.isLoggedOn())) {
            println(prefs,prefs.resPicker.getString("disconnected_from")+" "+
                      ConnectCommand.getVersionInfo(prefs.repCon));
            // The activity is closed only if one was opened; the connection is closed in either
            // case.
            if ( bFirstActivityOpened )
            	prefs.repCon.closeActivity();
            bFirstActivityOpened = false;
			prefs.repCon.close();
			// Clearing the logon and workarea state and restoring the prompt leaves the session as
			// if never connected.
			prefs.setLoggedOn(false);
			prefs.setWorkareaSet(false);
			prefs.setWorkareaName("");
			prefs.setPresentPrompt(prefs.getPrompt());

        } else if (!prefs.isInteractive()) {
            ret_code = -2;
        }
        
        return ret_code;
    }
}
