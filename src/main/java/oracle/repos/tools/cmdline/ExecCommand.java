package oracle.repos.tools.cmdline;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import oracle.repos.tools.cws.helpers.CWFileHelpers;

/**
 * <b>Description:</b> The Exec Command class is responsible for executing a command on the native OS as a "shell."    
 * The command is handed to the native jrhostd library; with no command given, the OS specific shell is started.
 *
 */
class ExecCommand extends BaseCommand
{
    private static String       commandName = "EXEC";
    private static int          minArgs = 0;
    private static int          maxArgs = 999;
    private static int          minOpts = 0;
    private static int          maxOpts = 0;
    private static String       cmdUse  = "EXEC_USAGE";
    private static File         m_tempBatFile = null;
    private static char         type = 'R';
    private static boolean      interactive = true;
    /**
     * Static, so it is shared by all instances; it becomes true only after a successful load, so a
     * failed load is retried on the next EXEC.
     */
    private static boolean      hasLibLoaded = false;

    public ExecCommand()
    {
        setParameters( commandName, minArgs, maxArgs, minOpts, maxOpts, cmdUse, type, interactive ); 
    }

    public native int exechost(String cmd);

    public void openFirstActivity(CommandLinePreference prefs)                                          {}

    public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs) throws Exception
    {
        int ret_code = 0;
        String cmd;

        // Load jrhostd on first use. Any Throwable, including UnsatisfiedLinkError, is turned into
        // error 14026.
        if ( hasLibLoaded == false )
        {
            try
            {
                System.loadLibrary( "jrhostd" );
                hasLibLoaded = true;
            } 
            catch( Throwable t )
            {
                throw error( this, "14026");
            }
        }
        
        if ( hasLibLoaded == true )
        {
            cmd = prefs.getRestOfLine();
            if ( cmd != null )
            {
                // Whitespace-only input counts as no command, so a bare EXEC starts the
                // interactive shell.
                cmd = cmd.trim();
                if ( cmd.length() <= 0 )    // no parms so pass cmd null
                    cmd = null;
            }

            if ( cmd == null ) 
            {
                cmd = getShell();
            }
            // ret_code is the native call's result and stays 0 when nothing is run.
            if ( cmd != null && cmd.length() > 0 )        
            {
                ret_code = exechost( cmd );
            }
        }

        return ret_code;
    }

  /** 
   *  @return String shell - the OS specific shell command to start.
   */
    public static final String getShell()
    {
        String shell = null;
        String osname = System.getProperty( "os.name" );

        // Windows 95, 98 and Me select command; every other Windows name selects cmd. /K keeps
        // the shell open after NLS_LANG is cleared.
        if( osname.indexOf( "Windows" ) >= 0 ) {
            shell = osname.indexOf( "95" ) < 0 && osname.indexOf( "98" ) < 0 && osname.indexOf( "Me" ) < 0
                    ? "cmd /K \"set NLS_LANG=\""
                    : "command /K \"set NLS_LANG=\"";
        } else {
            // Every non-Windows OS gets /bin/sh.
            shell = "/bin/sh";
        }

        return shell;
    }

  /** 
   *  Writes the command and its arguments into a temporary batch or shell file.
   *  @param cmd  - the command for the batch file contents
   *  @param args - the arguments for the batch file contents
   *  @return String shell   - full string that should be executed to run the commands.
   */
    public static final String setCmdAsBatch(String cmd, String args) throws Exception
    {
        String           osname = System.getProperty( "os.name" );
        String           extension = "";
        boolean          isWindows = false;
        boolean          cmdInQuotes = false;
        
        cmd = cmd.trim();
        args = args.trim();
        
        if( osname.indexOf( "Windows" ) >= 0 ) 
        {
            isWindows = true;
            extension = ".bat";
        }
        else
        {
            extension = ".sh";
        }
        
        // get a temp file to store the batch
        m_tempBatFile = CWFileHelpers.getTempFileName(extension);
        BufferedWriter fileOut = new BufferedWriter( new FileWriter( m_tempBatFile ) );
        
        if ( isWindows )
        {
            fileOut.write( "@echo off" );
            fileOut.newLine();
            // clear the NLS_LANG for this process 
            fileOut.write( "set NLS_LANG=" );
        }
        else // is Unix
        {
            fileOut.write( "unset NLS_LANG" );
        }
        fileOut.newLine();
        
        // A command containing a space is quoted so it stays one program path, e.g. C:\Program
        // Files\x.exe with args -a gives "C:\Program Files\x.exe" -a. Args are written unquoted.
        if ( cmd.indexOf( " " ) != -1  )
        {
            fileOut.write( "\"" );
            cmdInQuotes = true;
        }    
        
        fileOut.write( cmd );
        
        if ( cmdInQuotes )
            fileOut.write( "\"" );

        fileOut.write( " " );
        fileOut.write( args );
        
        fileOut.close();
        
        // Windows runs the .bat directly. Unix hands the .sh to /bin/sh -f, which turns off
        // filename globbing.
        if ( isWindows )
            return ( m_tempBatFile.toString() );
        else // is Unix
        {
            return ( new StringBuffer("/bin/sh -f ").append( m_tempBatFile.toString() ).toString() );
        }
    }

    /**
     * The field is static, so this removes only the file from the latest setCmdAsBatch call. The
     * result of delete is ignored.
     */
    public static final void deleteBatchFile()  throws Exception
    {        
        if ( m_tempBatFile != null && m_tempBatFile.exists() )
            m_tempBatFile.delete(); 
    }
}
