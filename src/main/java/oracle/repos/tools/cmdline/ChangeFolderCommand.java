/*
 * Changes the current folder, either on the local file system when the -lo option is given or in
 * the repository work area otherwise. exec checks the login and work area (repository only),
 * normalises slashes to this system's separator, and resolves the argument through PathObject.
 * Locally, the result must be an existing directory or a bare drive. In the repository, the path
 * is looked up as a RID and must name a valid folder, and the prompt is rebuilt from it. Errors go
 * through reportError and make exec return -1.
 */
package oracle.repos.tools.cmdline;

import java.io.File;

import oracle.repos.services.RID;
import oracle.repos.tools.cmdline.util.Names;
import oracle.repos.tools.cmdline.util.PathObject;

public class ChangeFolderCommand extends BaseCommand {
	/**
	 * Read once per instance. resolveSlashes and all prompt and path building use this separator.
	 */
	String fileSep =  System.getProperty("file.separator");
	char fileSepChar = fileSep.charAt(0);
	public void openFirstActivity(CommandLinePreference prefs)
	{

	}

	/**
	 * Allows zero or one argument and at most one option. The true flag makes parametersOK refuse
	 * this command when the session is not interactive.
	 */
	public ChangeFolderCommand() {
		setParameters("CHANGEFOLDER",0,1,0,1,"CF_USAGE",'R', true);
	}

	public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs)
	throws Exception
	{
		String queryFolder = "";
		String  pathStr = "";
		boolean isFile = cmdProps.containsOptKey("lo");
		int argCount = cmdProps.getArgCount();
		char contextType;
		int ret_code = 0;

		try {
			if(!isFile)  {
				if(!isConnected(prefs))
					return ret_code; 			
 
				if(!isWorkareaSet(prefs)) 
					return ret_code;
			}
	
			// 'l' is the local file system, 'r' the repository
			if(isFile)  
				contextType = 'l';
			else
				contextType = 'r';

			// With no argument, a local change goes to the process working directory. A repository
			// change goes to the root, stored as the empty path.
			if (argCount == 0){
				if(isFile)  {
					prefs.setFolderPath( contextType, System.getProperty("user.dir"));
					return ret_code;
				}
				else {
					prefs.setFolderPath(contextType, "");
					// Prompt layout is prompt, work area name, ">>", separator, folder, ">". For
					// example, prompt "CL", work area "WA", root folder and separator "/" give
					// "CLWA>>/>".
					prefs.setPresentPrompt(prefs.getPrompt()+prefs.getWorkareaName()+">>"+fileSep+prefs.getFolderPath('r')+">");
					return ret_code;
				}
			}
				
			//Resolve the backslash and forward slashes based on the
			//Operating system
			String arg = cmdProps.getArgProperty("arg1");
			arg = resolveSlashes(arg);
			PathObject path = new PathObject(arg, contextType, prefs);
			pathStr = path.getFullPath();
			
			// Handle the local file system
			if(isFile) {
				File folderSysPath = new File(pathStr);
				pathStr = folderSysPath.toString();
				// Where the separator is not "/", a bare separator keeps the current drive. For
				// example, the current local path "C:\work" gives "C:".
				if(pathStr.equals(fileSep) && !fileSep.equals("/"))//Do not change the Drive letter if user gives "\"
					pathStr = prefs.getFolderPath('l').substring(0,2);
				// A bare drive such as "C:" becomes "C:\" and is accepted without the existence
				// check.
				if(pathStr.length() == 2 && pathStr.charAt(1) == ':')
					pathStr = pathStr+fileSep;
				else if(!folderSysPath.exists() || !folderSysPath.isDirectory())
					throw error(this, "14000", new String[]{pathStr});
				prefs.setFolderPath(contextType, pathStr);
				return ret_code;
			}
	
			// Handle the vault
			if(!pathStr.equals("")) {
				// The leading separator is dropped because repository names are looked up relative
				// to the root.
				if(pathStr.startsWith(fileSep)) pathStr = pathStr.substring(1,pathStr.length());
	
				// The wildcard test is made before the lookup, so that a pattern can be replaced
				// by the full path of the folder it matched.
				boolean wildcard = (pathStr.indexOf('?') != -1 || pathStr.indexOf('*') != -1);
	
				RID folderRID = null;
				folderRID = Names.getRIDFromName(pathStr, prefs.repCon);
				if(folderRID == null )
					throw error(this, "14005", new String[]{fileSep+pathStr});
				if(wildcard) pathStr = Names.getFullPath(folderRID.getIVID(), "NAME", fileSep, prefs.repCon);
				// The path must resolve to a folder, not some other object.
				if(!Names.isValidFolderName(folderRID, prefs.repCon)) 
					throw error(this, "14005", new String[]{fileSep+pathStr});
				prefs.setFolderPath('r', pathStr);
				prefs.setPresentPrompt(prefs.getPrompt()+prefs.getWorkareaName()+">>"+fileSep+prefs.getFolderPath('r')+">");
			}
			else {
				// An empty resolved path means the repository root.
				prefs.setFolderPath('r', pathStr);
				prefs.setPresentPrompt(prefs.getPrompt()+prefs.getWorkareaName()+">>"+fileSep+prefs.getFolderPath('r')+">");
			}
		}
		catch (Exception e) {
			ret_code = -1;
			reportError(prefs, e);
		}
		return ret_code;
	}
    
    /**
     * Swaps the other platform's separator for this one. For example, with "/" as separator,
     * "a\b\c" becomes "a/b/c"; replace changes every occurrence in one pass.
     */
    private String resolveSlashes(String pathStr)
		throws Exception
	{
        int indx = 0;
		String wrongSep = "";
		if(fileSep.equals("/"))
			wrongSep = "\\";
		else
			wrongSep = "/";
		/*Check for forward or backward slashes based on
		the operating system and not the client preference*/
		while(pathStr.indexOf(wrongSep) != -1)
			pathStr = pathStr.replace(wrongSep.charAt(0),fileSepChar);
		return pathStr;
	}
}
