package oracle.repos.tools.cmdline;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.file.FileService;
import oracle.repos.services.file.FileServiceException;
import oracle.repos.services.file.FileServiceNfo;
import oracle.repos.tools.cmdline.util.PathObject;

/**
	Synchronize brings the objects of a Repository folder to the workarea on disk.
	By default sub folders are not synchronized, but one can choose to descend folders.
 */
public class SynchronizeCommand extends BaseCommand
{
/**
	To support frequent commits the activity in force immediately prior to the start of a synchronize
	is closed.  The synchronize code will handle commit and activity processing.
	@param prefs the CommandLinePreferences for the session.
 */
	public void openFirstActivity(CommandLinePreference prefs) throws Exception
	{
	 	// With a commit frequency above 0, the activity opened earlier is closed and the flag
	 	// reset. FileService then handles commits itself; otherwise the base behaviour applies.
	 	if (prefs.getCommitFreq() > 0)
		{
			if (bFirstActivityOpened)
			{
				prefs.repCon.closeActivity();
				bFirstActivityOpened = false;
			}
	  	}
		else
		{
			super.openFirstActivity(prefs);
	 	}
	}
/**
	Default constructor.
 */
	public SynchronizeCommand ()
	{
		setParameters ("SYNCRONIZE", 1, 3, 0, 7, "SYNC_USAGE", 'R', true);
	}

/**
	exec, which is called inherits from super when the command is to be executed.
	@param cmdProps the parsed command line.
	@param prefs the CommandLinePreferences for the session.
	@return a 0 if all goes well, less than 0 if an error.
 */
	public int exec (ParsedLineProperties cmdProps,
                   CommandLinePreference prefs) throws Exception
	{
		String fileName="";
		BufferedWriter fileOut=null;

		String OSFullName = "";
	    String OSPathName = "";
	    String OSMatchFileName = "";
	    String reposFullName = "";
	    String reposPathName = "";
	    String reposMatchFileName = "";

		String fileSep = System.getProperty("file.separator");
		String reposPathStr = cmdProps.getArgProperty("arg1");

		boolean recurse = cmdProps.containsOptKey("s");
		boolean versionParent = cmdProps.containsOptKey("vp");
		boolean noNewFiles    = cmdProps.containsOptKey("nonew");
		boolean indirection = false;
		Vector refreshedVec = new Vector();

	    RID reposRID  = null;

		int argCount = cmdProps.getArgCount();
		int ret_code=0;

		if (isConnected(prefs) && isWorkareaSet(prefs))
		{
			try
			{
				// The redirect file is opened and truncated before the checks below, so it is
				// created even when they fail.
				if (argCount==3 && cmdProps.getArgProperty("arg2").equals(">"))
				{
					indirection = true;
					fileName = cmdProps.getArgProperty("arg3");
					fileOut = new BufferedWriter(new FileWriter(fileName));
				}
				// -vp is rejected for a non-versioned repository.
				if (prefs.isNonVersionedRepos() && versionParent)
					throw error(this,"14066",new String[] { "-vp" });
				if (argCount == 1 || indirection)
				{
					if (noNewFiles && versionParent)
						println(prefs, prefs.resPicker.getString("vp_nonew_warning"));

					PathObject reposPath = new PathObject(reposPathStr,'r',prefs);

				   	reposFullName = reposPath.getFullPath();
					// The full path must contain file.separator, so a bare name is rejected.
					if (reposFullName.indexOf(fileSep) == -1)
						throw error(this,"14043");

				   	reposPathName = reposPath.getFolderPath();
				   	reposMatchFileName = reposPath.getMatchName();

					// Bit 1 is recursion and bit 2 is version parent. Bit 4 is set unless -nonew
					// is given. Example: -s -vp alone gives 1|2|4|0x40000 = 0x40007.
					int flags = 0;
					if (recurse)
					    flags |= 1;
					if (versionParent)
						flags |= 2;
					if (!noNewFiles)
						flags |= 4;

					if (cmdProps.containsOptKey("wtxt"))
						flags |= 0x10;
					if (cmdProps.containsOptKey("utxt"))
						flags |= 0x20;

					if (cmdProps.containsOptKey("delos"))
						flags |= 0x40;
					if (cmdProps.containsOptKey("ul"))
						flags |= 0x4000;
					if (cmdProps.containsOptKey("dl"))
						flags |= 0x8000;
					if (cmdProps.containsOptKey("co"))
						flags |= 0x10000;
					if (cmdProps.containsOptKey("skip_dl_errs"))
						flags |= 0x800000;

					// 0x40000 is set on every synchronize.
					flags |= 0x40000;

					doSync(prefs, reposPathName, reposMatchFileName, flags);
				}
				else throw error(this,"14001");

				if ((indirection) && (refreshedVec.size() > 0))
				{
					FileServiceNfo nfo = null;
					GID fileIrid = null;
					GID fileIvid = null;

					for (int vecIndx = 0; vecIndx < refreshedVec.size(); vecIndx++)
					{
						nfo = (FileServiceNfo)refreshedVec.elementAt(vecIndx);
						/* write out RID information */
						fileIrid = nfo.rid.getIRID();
				  		fileIvid = nfo.rid.getIVID();
						fileOut.write(fileIrid.toString() + "," + fileIvid.toString());
   					}
				}
				if (indirection)
					fileOut.close();
			}
			catch (Exception e)
			{
				ret_code = -1;
				reportError(prefs, e);
			}
		}
		return ret_code;
	}

	/**
	 * FileServiceException from synchronize or close is rethrown as its CW exception. An exception
	 * thrown by close in the finally block replaces one already thrown by synchronize.
	 */
	public static void doSync(CommandLinePreference prefs, String pathName,
                              String fileMatchName, int flags) throws Exception
    {
    	FileService fs = null;
        try
    	{
	        try
	        {
	        	fs = new FileService(prefs.repCon, prefs.spoolWriter);
				// Passing the commit frequency lets FileService commit, as openFirstActivity left
				// commits to it.
				fs.setCommitFreq(prefs.getCommitFreq());

		        fs.synchronize(prefs.repCon.getUID(), prefs.getWorkareaID(),
		                       pathName, fileMatchName, flags);
            }
	        catch (FileServiceException fsx)
	        {
	            throw fsx.getCWException();
	        }
    	}
    	finally
    	{
    		try
    		{
    			if (fs != null)
    				fs.close();
    		}
	        catch (FileServiceException fsx)
	        {
	            throw fsx.getCWException();
	        }
    	}
    }
}
