package oracle.repos.tools.cmdline;

/**
 * This class is used for handling the COMMIT command for the CommandLine tool.
 */

public class CommitCommand extends BaseCommand
{
	public CommitCommand()
	{
		setParameters("COMMIT", 0, 0, 0, 0, "COMMIT_USAGE", 'S', true);
	}
	
	/**
	 * Left empty so that issuing COMMIT does not itself open an activity. bFirstActivityOpened
	 * then reflects only earlier commands.
	 */
	public void openFirstActivity(CommandLinePreference prefs)
	{
		//This command doesn't need to open an activity
	}
	
	/**
     * This method is called when the user issues the Commit command.
     * This commits the workarea.
     * @param cmdProps - The parsed properties of the command line
     * @param prefs - The CommandLine preferences for the user session
     */
	public int exec(ParsedLineProperties cmdProps,
					CommandLinePreference prefs)
		throws Exception
	{
		int ret_code = 0;
    	
	    try
	    {
	    	//Verify that the user has logged into the server
	    	if (isConnected(prefs))
	    	{
	    		//Only commit if an activity has been opened
	    		if(bFirstActivityOpened)
	    		{
	    			//Commit the workarea changes
	    			commit(prefs);
	          	    
	    			println(prefs, prefs.resPicker.getString("updates_committed"));
	    		}
	    		else
	    		{
	    			println(prefs, prefs.resPicker.getString("no_updates"));
	    		}
	    	}
	    }
	    catch( Exception e )
	    {
	    	// Any failure, including one from commit, gives -1 after the error is reported.
	    	ret_code = -1;
	      	reportError(prefs, e);
	    }
	    
	    return ret_code;	
	}
}
