/*
 * Prints the current working folder: the local one when -lo is given, otherwise the repository
 * folder, prefixed with the file separator.
 */
package oracle.repos.tools.cmdline;

public class LsWorkingFolderCommand extends BaseCommand
{
	//default constructor
	public LsWorkingFolderCommand()	
	{
		// No arguments, at most one option, interactive use allowed.
		setParameters("LSWORKINGFOLDER",0,0,0,1,"LWF_USAGE",'R',true);			
	}	
	
	public void openFirstActivity(CommandLinePreference prefs) {
		// nothing to do
		return;
	}
	    
    
    public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs) throws Exception { 
        
        int     ret_code    = 0;        
        boolean isFile      = cmdProps.containsOptKey("lo");
        String  folderPath  = "";
        
        try {
            
        	// The remote folder needs a connection and a workarea.
            if (!isFile) {           					
            	// Without a connection or workarea this returns 0 and prints nothing.
            	if (!isConnected(prefs) || !isWorkareaSet(prefs)) 
            		return ret_code;					
			}
            
            if(isFile){
                folderPath = prefs.getFolderPath('l');
                println(prefs, folderPath);
    			}
            else{
                folderPath = prefs.getFolderPath('r');
                // Only the repository path gets the leading separator; the local path is printed
                // exactly as returned.
                println(prefs, System.getProperty("file.separator") + folderPath);
    			}               
            
        }
        catch (Exception e) {
            ret_code = -1;            
            reportError(prefs, e);          
        }        
         
        return ret_code;
        
    } 
    
}
