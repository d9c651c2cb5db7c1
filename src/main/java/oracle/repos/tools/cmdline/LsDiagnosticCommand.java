/*
 * Prints the diagnostic settings held in the persistent CWSettings store, chosen by an optional
 * name pattern. exec reads an integer bit set from the trace-level leaf and a file name from the
 * optional trace-file leaf, then tests the pattern against each fixed setting name in turn and
 * prints every one that matches. With no argument the pattern is "*", so every setting prints,
 * always in the same fixed order.
 */
package oracle.repos.tools.cmdline;

import oracle.repos.services.file.Wildcard;
import oracle.repos.tools.cws.helpers.CWSystem;
import oracle.repos.tools.cws.persist.CWILeaf;
import oracle.repos.tools.cws.persist.settings.CWSettings;

/*
// Displays the value(s) of the diagnostic settings
// used by the repository session.
*/
public class LsDiagnosticCommand  extends BaseCommand
{
    /**
     * Leaf names looked up in CWSettings: the level leaf is required and the file leaf is
     * optional.
     */
    private static final String REG_VALUE_NAME_LEVEL   = "DESIGNER2000_TRACE_LEVEL";
    private static final String REG_VALUE_NAME_FILE    = "DESIGNER2000_TRACE_FILE";

    public LsDiagnosticCommand()
    {
        setParameters("LsDiagnostic", 0, 1, 0, 0, "LSDIAG_USAGE", 'R', false);
    }

    public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs)
        throws Exception
    {
        int ret_code = 0;

        int argc        = cmdProps.getArgCount();
        int diagSetting = 0;
        // The pattern is uppercased to match the upper-case setting names, so "sql*" selects
        // SQL_CLIENT, SQL_SERVER and SQL_BIND.
        String matchName  = (argc==0) ? "*" : cmdProps.getArgProperty("arg1").toUpperCase();
        String diagEle  = "";
        String setValue = "";
        String diagFile = "";
        int    matchNum = 0;

        try 
        {
            CWSettings  storage = new CWSettings();
            CWILeaf     fileLeaf = null;
            CWILeaf     flagsLeaf = null;
            Object      value = null;

            if( !storage.doesLeafExist (REG_VALUE_NAME_LEVEL) )
            {
                // A missing level leaf raises error 14085 with the leaf name as its argument.
                throw error(this, "14085", new String[] { REG_VALUE_NAME_LEVEL } );
            }
            flagsLeaf   = (CWILeaf)storage.readObjectFromContainer( REG_VALUE_NAME_LEVEL );
            value       = flagsLeaf.getValue();
            // The stored value must be an Integer; any other type makes the cast throw, which the
            // catch below reports.
            diagSetting = ((Integer) value).intValue();

            // read the error file from persistent settings if it exists.
            if ( storage.doesLeafExist (REG_VALUE_NAME_FILE) )
            {
                // Read only when the leaf exists; otherwise diagFile keeps its initial value.
                fileLeaf = (CWILeaf)storage.readObjectFromContainer (REG_VALUE_NAME_FILE);
                value = fileLeaf.getValue();
                diagFile = (String) value;
            }

            // Let's see if the command specifies anything in particular
            if(Wildcard.match(matchName, "DIAGNOSTIC_FILE"))
            {
                // On OS type 0 add the 'j' to the file name to indicate it is
                // the java diag file.
                if( 0 ==  CWSystem.getOS() )
                {
                    // On OS type 0 a 'j' goes in before the first dot, e.g. trace.log becomes
                    // tracej.log and a.b.c becomes aj.b.c.
                    if( diagFile.indexOf(".") != -1 )
                    {
                        // pick up all of the name upto the '.', add a 'j' then add the rest
                        // of the string from the '.' onwards to the end.
                        diagFile = diagFile.substring( 0, diagFile.indexOf(".") ) + 'j' + diagFile.substring( diagFile.indexOf("."), diagFile.length() ) ;
                    }
                    else
                    {
                        // no '.' found so just add a j to the name.
                        diagFile += 'j';
                    }
                }
                println( prefs, " DIAGNOSTIC_FILE = " + diagFile );
            }
            if(Wildcard.match(matchName, "TRACE_LEVEL"))
            {
                int trace_level = 0;

                // Later tests override earlier ones, so the precedence is 0x200 (4), then 0x100
                // (3), then 0x800 (2), then 0x400 (1); e.g. 0x600 gives 4, and no set bit gives 0.
                if( (diagSetting & 0x400) != 0 )
                    trace_level = 1;
                if( (diagSetting & 0x800) != 0 )
                    trace_level = 2;
                if( (diagSetting & 0x100) != 0 )
                    trace_level = 3;
                if( (diagSetting & 0x200) != 0 )
                    trace_level = 4;
                println( prefs, " TRACE_LEVEL = " + trace_level );
            }
            if(Wildcard.match(matchName, "ASSERT"))
            {
                // Each remaining setting tests one independent bit of diagSetting and prints TRUE
                // or FALSE; e.g. a value of 0x24 prints SQL_CLIENT and SQL_SERVER both TRUE.
                print( prefs, " ASSERT = ");
                if( (diagSetting & 0x1000) != 0 )
                    setValue = "TRUE";
                else
                    setValue = "FALSE";
                println( prefs, setValue );
            }
            if(Wildcard.match(matchName, "SQL_CLIENT"))
            {
                print( prefs, " SQL_CLIENT = " );
                if( (diagSetting & 0x20) != 0 )
                    setValue = "TRUE";
                else
                    setValue = "FALSE";
                println( prefs, setValue );
            }
            if(Wildcard.match(matchName, "SQL_SERVER"))
            {
                print( prefs, " SQL_SERVER = " );
                if( (diagSetting & 4) != 0 )
                    setValue = "TRUE";
                else
                    setValue = "FALSE";
                println( prefs, setValue );
            }
            if(Wildcard.match(matchName, "SQL_BIND"))
            {
                print( prefs, " SQL_BIND = " );
                if( (diagSetting & 0x40) != 0 )
                    setValue = "TRUE";
                else
                    setValue = "FALSE";
                println( prefs, setValue );
            }
            if(Wildcard.match(matchName, "MEM_SOURCE"))
            {
                print( prefs, " MEM_SOURCE = " );
                if( (diagSetting & 0x4000) != 0 )
                    setValue = "TRUE";
                else
                    setValue = "FALSE";
                println( prefs, setValue );
            }
            if(Wildcard.match(matchName, "MEM_TARGET"))
            {
                print( prefs, " MEM_TARGET = ");
                if( (diagSetting & 0x8000) != 0 )
                    setValue = "TRUE";
                else
                    setValue = "FALSE";
                println( prefs, setValue );
            }
            if(Wildcard.match(matchName, "MEM_INTERNAL"))
            {
                print( prefs, " MEM_INTERNAL = ");
                if( (diagSetting & 0x10000) != 0 )
                    setValue = "TRUE";
                else
                    setValue = "FALSE";
                println( prefs, setValue );
            }
            if(Wildcard.match(matchName, "TIMING"))
            {
                print( prefs, " TIMING = ");
                if( (diagSetting & 0x20000) != 0 )
                    setValue = "TRUE";
                else
                    setValue = "FALSE";
                println( prefs, setValue );
            }
            if(Wildcard.match(matchName, "USER_PREFERENCES"))
            {
                print( prefs, " USER_PREFERENCES = ");
                if( (diagSetting & 0x40000) != 0 )
                    setValue = "TRUE";
                else
                    setValue = "FALSE";
                println( prefs, setValue );
            }
            if(Wildcard.match(matchName, "USER_MESSAGES"))
            {
                print( prefs, " USER_MESSAGES = ");
                if( (diagSetting & 0x80000) != 0 )
                    setValue = "TRUE";
                else
                    setValue = "FALSE";
                println( prefs, setValue );
            }
        }
        catch(Exception e)
        {
            // Any failure, including a missing leaf or a value of the wrong type, prints a blank
            // line, is reported and not rethrown, and gives -1.
            println(prefs, null);
            ret_code = -1;
            reportError(prefs, e);
        }
        return(ret_code);
    }
}
