/*
 * Disconnects from the repository, closes any open spool file, then ends the JVM with an exit
 * code. The code is taken from the rest of the command line or, when that is null, from the stored
 * exit code. Any failure along the way turns the code into -1. exit is static and callable without
 * an instance; exec only delegates to it.
 */
package oracle.repos.tools.cmdline;

/**
 * <b>Description:</b> The Exit Command class is responsible for closing the connection if it is not yet closed. 
 * and exiting the program.
 *
 */
class ExitCommand extends BaseCommand
{
    private static String    commandName = "EXIT";
    private static int       minArgs = 0;
    private static int       maxArgs = 1;
    private static int       minOpts = 0;
    private static int       maxOpts = 0;
    private static String    cmdUse  = "EXIT_USAGE";
    private static char      type = 'R';
    private static boolean   interactive = true;

    public ExitCommand()
    {
        setParameters( commandName, minArgs, maxArgs, minOpts, maxOpts, cmdUse, type, interactive ); 
    }

    public void openFirstActivity(CommandLinePreference prefs)                                          {}

    public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs)
    {
        return exit(prefs);
    }
    
    public static int exit(CommandLinePreference prefs) 
    {
        int   pcode = 0;  
        
        try 
        {
            DisconnectCommand dis = new DisconnectCommand();
            dis.runDisconnect(prefs);
            
            if (prefs.isSpoolOn()) prefs.spoolCom.closeFile(prefs);

            // A blank rest of line leaves pcode at 0 rather than using the stored code, because
            // only null falls back to getExitCode. For example, " 3 " trims to "3" and exits with
            // 3, while "abc" makes the Integer parse throw and ends up as -1.
            String strcode = prefs.getRestOfLine();
            if ( strcode != null )
            {
                strcode = strcode.trim();
                if ( strcode.length() > 0 )        
                    pcode = (new Integer(strcode)).intValue();    
            }
            else
                pcode = prefs.getExitCode();
        } 
        catch (Throwable t)
        {
            // Throwable is caught, so a failed disconnect, spool close or number parse still
            // reaches System.exit, with -1.
            pcode = -1;
        }

        System.exit(pcode);
        // Never reached, since System.exit does not return; it is there only for the int return
        // type.
        return 0;
    }
}
