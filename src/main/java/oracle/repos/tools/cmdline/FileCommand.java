package oracle.repos.tools.cmdline;

import java.io.BufferedReader;

/**
 * <b>Description:</b> The File Command class is responsible for reading a file that contains a list of commands and executes those commands. 
 *
 */

public class FileCommand extends BaseCommand
{
    public FileCommand()
    {
        setParameters( "@", 0, 0, 0, 0, "FILE_USAGE", 'S', false ); 
    }
    
    public void openFirstActivity(CommandLinePreference prefs)                                          {}
        
    public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs) throws Exception
    {
        String fname = "";
        int    ret_code = 0;
        int    lastDotPos = 0;
        boolean hasExtension = false;

        try 
        {
            if ( cmdProps.getArgCount() < 1 )
                throw error(this, "14040");
            
            fname = cmdProps.getArgProperty("arg1");
            
            // see if there is an extension on the file, i.e. .rcl
            lastDotPos = fname.lastIndexOf( "." );
            // A dot counts as an extension only if it comes after any "./" or ".\". So
            // "../scripts/run" still gets ".rcl", while "run.txt" is kept as is.
            if ( lastDotPos > -1 && (lastDotPos > fname.lastIndexOf( "./" )) && (lastDotPos > fname.lastIndexOf( ".\\" )) )
                hasExtension = true;
            
            // An empty name is left unchanged.
            if( !hasExtension && !fname.equals( "" ) ) 
                fname = fname + ".rcl";

            // Allow for Nested commands i.e files that execute other files
            if ( !prefs.isCmdFileOn() )
                CommandFile.reset();

                // The reset above happens only for a top-level @, so a file started from another
                // file keeps the shared CommandFile state.
                CommandFile file = new CommandFile(fname, prefs);
            if (!file.exists())
                throw error(this, "14009", new String[]{fname});

            if (!file.canRead())
                throw error(this, "14010", new String[]{fname});

            long len = file.length();
            
            // Empty files are rejected. So are sizes of Integer.MAX_VALUE/2 (1073741823 bytes) or
            // more.
            if( len <= 0 )
                throw error(this, "14011", new String[]{fname});
            if( len >= Integer.MAX_VALUE/2 )
                throw error(this, "14012", new String[]{fname});

            prefs.cmdReader = new BufferedReader( file.getReader() );

            // Readers stack up on cmdFileStack for nested files, and cmdReader points at the
            // newest one.
            prefs.cmdFileStack.push(prefs.cmdReader);
            prefs.setCmdFileOn( true );
        }
        catch (Exception e) 
        {
            // Errors are reported here and returned as -1 instead of being thrown.
            reportError(prefs,e);
            ret_code = -1;   
        }
        
        return ret_code;   
    }
}
