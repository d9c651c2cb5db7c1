/*
 * Removes each repository configuration whose label matches a name that may contain wildcards.
 * exec turns the name into a SQL match and queries the configurations table for IRID, IVID and
 * label. It then walks the rows with one cursor, optionally confirms each one, and calls
 * removeConfig, which dispatches the repository's remove procedure on a second cursor of its own.
 * The query cursor stays open for the whole loop and is closed in the finally block.
 */
package oracle.repos.tools.cmdline;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.tools.cmdline.util.Names;
import oracle.repos.tools.cmdline.util.UserInput;

/**
 * implements the RMCONFIG command
 * 
 */

public class RmconfigCommand extends BaseCommand  
{  
    // ----------------------------------------------------------------------
    // Internal Variables
    // ----------------------------------------------------------------------   
 
    private static String  commandName = "RMCONFIG";
    /**
     * Exactly one argument, the configuration name, and at most one option, the -p prompt flag
     * read in exec.
     */
    private static int     minArgs     = 1;
    private static int     maxArgs     = 1;
    private static int     minOpts     = 0;
    private static int     maxOpts     = 1;
    private static String cmdUse      = "RMCONFIG_USAGE";    
    private static  char    type        = 'R';
    private static boolean interactive = false;
    
    // ----------------------------------------------------------------------
    //Constructor
    // ---------------------------------------------------------------------- 

    public RmconfigCommand()     {
        setParameters(commandName, minArgs, maxArgs, minOpts, maxOpts, cmdUse, type, interactive);   
    }
  
    public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs) 
        throws Exception
    {
        int ret_code = 0;

        if( isConnected( prefs ) ) {

            RepositoryConnection  repCon   = prefs.repCon;
            RepositoryQueryObject cur      = new RepositoryQueryObject(repCon);

            // Confirmation is asked when -p is given or when prompting is switched on globally.
            boolean fprompt = cmdProps.containsOptKey("p");
            if( prefs.isPromptingOn() )
                fprompt = true;

            try {
                String cfgname = cmdProps.getArgProperty("arg1"); 
                // The returned text is appended straight after the label expression and before the
                // ORDER BY, so it must supply the comparison operator as well as the pattern.
                String cfgnamelike = Names.getColumnLikeFromWildCards(cfgname);
                String sql = "select irid, ivid, jr_name.get_CRN_From_ivid(ivid,'VLABEL') from sdd_configurations"
                    +" where jr_name.get_CRN_From_ivid(ivid,'VLABEL') "+ cfgnamelike + " order by name";

                cur.doQuery(sql);

                // The first fetch decides the empty case: with no matching row a not-found error
                // names the configuration; otherwise the do-while below handles the current row
                // before fetching the next one.
                if(cur.fetch() == false)
                    throw error(this, "14007", new String [] {"configuration", cfgname});

                do {
                    GID irid      = (GID)cur.getQueryData(1);
                    GID ivid      = (GID)cur.getQueryData(2);
                    String name   = (String)cur.getQueryData(3);
                    boolean fdelete = true;

                    // Answering no skips only this configuration; the loop goes on to the next
                    // row.
                    if(fprompt) {
                        fdelete = UserInput.getYesNo(  prefs, prefs.resPicker.formatString(
                                        prefs.resPicker.getString("are_you_sure_prompt"), 
                                        new String [] {prefs.resPicker.getString("remove"), name} ) );
                        }

                    if(fdelete) {
                        print(prefs, prefs.resPicker.formatString(
                                prefs.resPicker.getString("deleting_config"), new String [] {name})+" ");
                        removeConfig(repCon, irid, ivid);
                        println(prefs, prefs.resPicker.getString("done"));
                    }    
                } while(cur.fetch());
            }
            catch (Exception e) {
                // Any failure, including one inside removeConfig, ends the loop, so rows after the
                // failing one are left untouched and the command returns -1.
                ret_code = -1;
                reportError(prefs, e);
            }
            finally {
                try{ cur.close(); }
                catch(Throwable t){}

            }
        }
        return ret_code;
    }

    /**
     * Passes the IRID and IVID, in their string form, to the repository's remove procedure;
     * failures propagate to exec, and the private cursor is closed in every case.
     */
    public static void removeConfig(RepositoryConnection repCon, GID irid, GID ivid)
        throws Exception
    {
    
        RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
        try {
            String sql = "jr_configuration_def.remove_configuration("
                        +irid+","+ivid+");";
            cur.doDispatch(sql);

            }
        finally {
            try{ cur.close(); }
            catch(Throwable t){}
        }
    }
}
