package oracle.repos.tools.cmdline;

import java.io.File;

import oracle.repos.services.RID;
import oracle.repos.services.file.FileService;
import oracle.repos.services.file.FileServiceException;
import oracle.repos.tools.cmdline.util.PathObject;

/**
 * <p>Title: DownloadCommand</p>
 * <p>Description: Download of Repository objects</p>
 */

public class DownloadCommand extends BaseCommand {
	public void openFirstActivity(CommandLinePreference prefs) {
	}
	

    /**
     * constructor
     */
    public DownloadCommand() {
        setParameters("DOWNLOAD", 2, 2, 0, 3, "Download_USAGE", 'R', false);
    }

    /**
     * exec
     * @param cmdProps a ParsedLineProperties object
     * @param prefs the CommandLinePreference object
     * @return 0 if there are not errors otherwise -1
     * @throws Exception returned by exec
     */
    public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs)
            throws Exception {

        String OSFullName = "";
        String OSPathName = "";
        String OSMatchFileName = "";
        String reposFullName = "";
        String reposPathName = "";
        String reposMatchFileName = "";
        // arg1 is the repository source and arg2 is the OS target.
        String OSPathStr = cmdProps.getArgProperty("arg2");
        String reposPathStr = cmdProps.getArgProperty("arg1");
        System.getProperty("file.separator");
        boolean recurse = cmdProps.containsOptKey("s");
        boolean bOverwrite = cmdProps.containsOptKey("ow");
        RID reposRID = null;
        cmdProps.getArgCount();

        int ret_code = 0;
        // When either check fails, exec returns 0 without downloading.
        if (isConnected(prefs) &&
                isWorkareaSet(prefs)) {
            try {

                // convert the OS Path strings to full file system paths
                PathObject OSPath = new PathObject(OSPathStr, 'l', prefs);
                OSFullName = OSPath.getFullPath();
                OSPathName = OSPath.getFolderPath();

                // now put the path name into a file object
                new File(OSPathName);
                // determine the match string
                OSMatchFileName = OSPath.getMatchName();
                // convert the repository object Path string to full path
                PathObject reposPath = new PathObject(reposPathStr, 'r', prefs);
                reposFullName = reposPath.getFullPath();
                reposPathName = reposPath.getFolderPath();
                reposMatchFileName = reposPath.getMatchName();

                FileService fs = null; 
                
                try {
                	fs = new FileService( prefs.repCon, prefs.spoolWriter );
                	// download option bits for the file service
                	int flags = 262144;

                	if ( recurse )
                		flags |= 1;
                	if ( bOverwrite )
                		flags |= 8;
                	if ( cmdProps.containsOptKey("wtxt") )
                		flags |= 0x10;
                	if ( cmdProps.containsOptKey("utxt") )
                		flags |= 0x20;
                	if ( cmdProps.containsOptKey( "upd" ) )
                		flags |= 0x80000;
                	if ( cmdProps.containsOptKey( "skip_dl_errs" ) )
                		flags |= 0x800000;
                	
                	// The files go into the full OS path. The repository side is given as a match
                	// name within its folder.
                	fs.downloadByName( OSFullName, reposMatchFileName, reposPathName, "", null, flags );
                } catch( FileServiceException fsx ) {
                	// The file service exception is converted so that reportError receives the
                	// command-level exception.
                	throw fsx.getCWException();
                } finally {
                	// The service is closed even if the download failed. A failure on close is
                	// thrown from the finally block, so it replaces any exception from the
                	// download.
                	try {
                		if ( fs != null ) fs.close();
                	} catch ( FileServiceException fsx ) {
                		throw fsx.getCWException();
                	}
                }
            } catch (Exception e) {
                ret_code = -1;
                reportError(prefs, e);
            }
        }
        
        return ret_code;

    }

}
