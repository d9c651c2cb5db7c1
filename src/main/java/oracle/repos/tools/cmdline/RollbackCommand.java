/*
 * Rolls back repository changes in the current session, either all of them or back to a named
 * savepoint, and then refreshes the workarea shown in the prompt. A full rollback aborts the
 * activity only when the inherited flag says one was opened, and it then clears that flag. After
 * either kind of rollback the workarea is checked again, because it may no longer exist.
 */
package oracle.repos.tools.cmdline;

import oracle.repos.tools.cmdline.util.Names;

/**
 * implements the ROLLBACK command
 * 
 */
public class RollbackCommand extends BaseCommand  
{  
        
    private static String  commandName = "ROLLBACK";
    private static int     minArgs     = 0;
    /**
     * At most one argument, a savepoint name, and no options.
     */
    private static int     maxArgs     = 1;
    private static int     minOpts     = 0;
    private static int     maxOpts     = 0;
    private static String cmdUse      = "ROLLBACK_USAGE";
    private static char    type        = 'R';
    private static boolean interactive = true;
   

// ----------------------------------------------------------------------
//Constructor
// ---------------------------------------------------------------------- 

    public RollbackCommand()     {
        setParameters(commandName, minArgs, maxArgs, minOpts, maxOpts,cmdUse, type, interactive);   
    }

// ----------------------------------------------------------------------
// exec
// ----------------------------------------------------------------------    

    public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs) 
                                                                throws Exception {
        int ret_code = 0;

        int argc = cmdProps.getArgCount();

        String fileSep = System.getProperty("file.separator");
        String workarea = "";
        
        if( isConnected( prefs ) ) {
            try {
                // With no argument everything since the activity was opened is undone; a second
                // ROLLBACK right after only prints the no-updates message, because the flag was
                // cleared.
                if (argc == 0) {
                    if( bFirstActivityOpened ) {
                        prefs.repCon.abortActivity();
                        bFirstActivityOpened = false;
                        println(prefs,prefs.resPicker.getString("rollback_all"));
                    }
                    else {
                        println(prefs, prefs.resPicker.getString("no_rollback_updates"));
                    }
                } 
            
                else {
                      String savepoint = cmdProps.getArgProperty("arg1");
                      prefs.repCon.rollback(savepoint);
                      // The savepoint is set again under the same name right after rolling back to
                      // it, so that name stays usable for a later ROLLBACK.
                      prefs.repCon.setSavepoint(savepoint);
                      println(prefs,prefs.resPicker.formatString(
                          prefs.resPicker.getString("rollback_savepoint"), 
                          new String [] {savepoint}));
                    }
              
                // If the workarea ID no longer exists, the workarea settings are cleared and the
                // prompt reverts to the base prompt. Otherwise the prompt is rebuilt: for example,
                // base "RCL", workarea "WA1", separator "/" and folder "src" give "RCLWA1>>/src>".
                if( Names.workareaExists(prefs.repCon, prefs.getWorkareaID()) ) {
                    prefs.setWorkareaName(prefs.getPresentWorkarea());
                    prefs.setPresentPrompt(prefs.getPrompt() + prefs.getWorkareaName() 
                             +">>"+fileSep+ prefs.getFolderPath('r') +">");
                }
                else {
                    prefs.setWorkareaSet(false);
                    prefs.setWorkareaName("");
                    prefs.setPresentPrompt(prefs.getPrompt());
                }
              
            }
            catch (Throwable t) { 
                // Any Throwable, including errors, is reported and gives -1.
                ret_code = -1;
                reportError(prefs,t);
            }
        }
        return ret_code;
    }
// ----------------------------------------------------------------------
// openFirstActivity
// 
// ---------------------------------------------------------------------- 
    public void openFirstActivity(CommandLinePreference prefs) {
        // The body returns at once, so this command opens no activity here.
        return;
    }
}
