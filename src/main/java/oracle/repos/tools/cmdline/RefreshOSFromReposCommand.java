package oracle.repos.tools.cmdline;

import java.util.Vector;

import oracle.repos.services.RID;
import oracle.repos.services.file.FileService;
import oracle.repos.tools.cmdline.util.PathObject;

public class RefreshOSFromReposCommand extends BaseCommand
{
	public RefreshOSFromReposCommand()
	{
		setParameters ("SYNCOS", 1, 1, 0, 1, "REFOS_USAGE",
						'R', true);
	}

	/**
	 * Empty override, so SYNCOS never opens an activity.
	 */
	public void openFirstActivity (CommandLinePreference prefs)
	{
	}

	/**
     * Executes the SYNCOS command using the parsed command line
     * properties and the command line preferences.
     */
    
	public int exec (ParsedLineProperties cmdProps, CommandLinePreference prefs)
		throws Exception
    {
		String reposPathStr = cmdProps.getArgProperty("arg1");		
		boolean recurse = cmdProps.containsOptKey ("s");	//recurse subfolder or not
		Vector refreshedVec = new Vector ();
		int argCount = cmdProps.getArgCount();
		int ret_code = 0;

		// Needs a connection and a workarea; otherwise 0 is returned with nothing done.
		if (isConnected(prefs) && isWorkareaSet(prefs))
		{
			try
			{
				refreshedVec = refreshOSFromRepos(reposPathStr, recurse, prefs);

			} catch (Exception e) {
				ret_code = -1;
				BaseCommand.reportError(prefs, e);
			}
		}

		return ret_code;
	}

    /**
	* Synchronizes the attributes of files in the OS to those in the repos.  
	*
	* @param reposPathStr  The pathname in the repository to be looked for.
	* @param recurse   If true then process all subfolders of the path.
	* @param prefs  Object for repository connection, and cmd line preferences.
	*
	* @return A Vector of all objects synchronized.
	*/

    static public Vector refreshOSFromRepos (String reposPathStr, boolean recurse, 
												CommandLinePreference prefs) throws Exception
    {
		String OSFullName = "";
		String OSPathName = "";
		String OSMatchFileName = "";
		String reposFullName = "";
		String reposPathName = "";
		String reposMatchFileName = "";
		RID reposRID = null;
		final String fileSep = System.getProperty("file.separator");

		// Parse the repository path
		PathObject reposPath = new PathObject(reposPathStr, 'r', prefs);
		
		reposFullName = reposPath.getFullPath();
        // A full path with no separator is rejected with 14043.
        if (reposFullName.indexOf(fileSep) == -1)
			throw BaseCommand.error ("oracle.repos.tools.cmdline.RefreshOSFromReposCommand", "14043");

		reposPathName = reposPath.getFolderPath();
		reposMatchFileName = reposPath.getMatchName();

		FileService fs = new FileService (prefs.repCon, prefs.spoolWriter);
		return fs.synchronize (prefs.repCon.getUID(), prefs.getWorkareaID(),
			reposPathName, reposMatchFileName, recurse, false, true);
	}
}
