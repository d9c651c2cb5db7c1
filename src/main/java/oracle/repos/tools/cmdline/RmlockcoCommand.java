/*
 * Removes the checkout lock from exactly one repository object named by a name specification. exec
 * needs a connection and a current workarea, and it makes the spec absolute against the current
 * repository folder. The spec must match a single object; after an optional confirmation, exec
 * calls rmlock_checkout, which dispatches the repository's unlock procedure with that object's
 * IRID and IVID.
 */
package oracle.repos.tools.cmdline;

import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.tools.cmdline.util.ObjectListEnum;
import oracle.repos.tools.cmdline.util.ObjectListFromNameSpec;
import oracle.repos.tools.cmdline.util.ObjectVersion;
import oracle.repos.tools.cmdline.util.UserInput;

/**
 * implements the RMLOCKCHECOUT command
 * 
 */

public class RmlockcoCommand extends BaseCommand  
{  
    // ----------------------------------------------------------------------
    // Internal Variables
    // ----------------------------------------------------------------------   
 
    private static String  commandName = "RMLOCKCHECOUT";
    /**
     * One name specification argument and at most one option, the -p prompt flag.
     */
    private static int     minArgs     = 1;
    private static int     maxArgs     = 1;
    private static int     minOpts     = 0;
    private static int     maxOpts     = 1;
    private static String cmdUse      = "RMLOCKCHECKOUT_USAGE";    
    private static  char    type        = 'R';
    private static boolean interactive = false;
    
    // ----------------------------------------------------------------------
    //Constructor
    // ---------------------------------------------------------------------- 

    public RmlockcoCommand()     {
        setParameters(commandName, minArgs, maxArgs, minOpts, maxOpts, cmdUse, type, interactive);   
    }
  
    public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs) 
        throws Exception
    {
        int ret_code = 0;

        if( isConnected( prefs ) && isWorkareaSet(prefs)) {

            RepositoryConnection  repCon   = prefs.repCon;

            try { 

                String namespec = cmdProps.getArgProperty("arg1"); 
                // A relative spec is resolved against the current repository folder, so the same
                // text can select different objects depending on the current folder.
                namespec = ObjectListFromNameSpec.getAbsoluteNameSpec(namespec, prefs.getFolderPath('r'));

                // Find the objects matching the name spec
                ObjectListFromNameSpec list = new ObjectListFromNameSpec(repCon, namespec);

                // Zero matches and more than one match are both errors, so a wildcard spec is
                // accepted only when it selects a single object.
                if( list.size() <= 0 )
                    throw error(this, "14022", new String[] {prefs.resPicker.getString("object"), namespec});

                if(list.size() > 1)
                    throw error(this, "14041", new String[] {namespec});

                ObjectListEnum ole = list.elements();

                RID rid = ole.nextRID();
                // A null first element is treated as not found, even though the size checks
                // passed.
                if(rid == null)
                    throw error(this, "14022", new String[] {prefs.resPicker.getString("object"), namespec});

                // The spec is replaced by the object's stored name for the prompt and messages; an
                // object without a name falls back to a resource text.
                namespec = ObjectVersion.get_name(repCon, rid);

                if(namespec == null)
                    namespec = prefs.resPicker.getString("unamed_object");

                boolean fconfirmed = true;

                // Confirmation is asked when -p is given or when prompting is switched on
                // globally; answering no skips the unlock and still returns 0.
                if( cmdProps.containsOptKey("p") || prefs.isPromptingOn())
                    fconfirmed = UserInput.getYesNo(  prefs, prefs.resPicker.formatString(
                                prefs.resPicker.getString("are_you_sure_prompt"), 
                                new String [] {prefs.resPicker.getString("delete_lk_prompt"), namespec} ) ); 

                if(fconfirmed) {
                    print(prefs, prefs.resPicker.formatString(
                            prefs.resPicker.getString("deleting_co_lock"), new String [] {namespec})+" ");
                    rmlock_checkout(repCon, rid);
                    println(prefs, prefs.resPicker.getString("done"));
                }    
            }

            catch (Exception e) {
                // Any failure, including one from the unlock call, is reported and gives -1.
                ret_code = -1;
                reportError(prefs, e);
            } 
        }
        return ret_code;
    }


    /**
     * The IRID and IVID are placed into the procedure call through their string form; errors
     * propagate to exec, and the cursor is closed in every case.
     */
    public static void rmlock_checkout(RepositoryConnection repCon, RID rid)
        throws Exception
    {
        RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
        try {
            String sql = "jr_version.unlock_checkout("
                        +rid.getIRID()+","+rid.getIVID()+");";
            cur.doDispatch(sql);

          }
        finally {
                try{ cur.close(); }
                catch(Throwable t){}
            }
        }
}
