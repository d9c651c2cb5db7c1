/*
 * Changes the checkout lock status of exactly one object named by a path or wildcard spec in the
 * current workarea. exec resolves the spec against the current folder and insists it matches a
 * single object. It then calls lock_checkout with that object's RID and prints the object's name.
 * lock_checkout is static and throws on failure; exec turns any exception into a report and a -1
 * return.
 */
package oracle.repos.tools.cmdline;

import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.tools.cmdline.util.ObjectListEnum;
import oracle.repos.tools.cmdline.util.ObjectListFromNameSpec;
import oracle.repos.tools.cmdline.util.ObjectVersion;

/**
 * <b>Description:</b> The Lockco command class changes the checkout lock status of an object. 
 *
 */
public class LockcoCommand extends BaseCommand
{
    private static String    commandName = "LOCKCHECKOUT";
    private static int       minArgs = 1;
    private static int       maxArgs = 1;
    private static int       minOpts = 0;
    private static int       maxOpts = 0;
    private static String    cmdUse  = "LOCKCHECKOUT_USAGE";
    private static char      type = 'R';
    private static boolean   activity = false;

    public LockcoCommand()
    {
        setParameters( commandName, minArgs, maxArgs, minOpts, maxOpts, cmdUse, type, activity ); 
    }

	/** 
	 *  arg1 - String containing the name of the object to change the lock status of.
	 */
    public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs) throws Exception
    {
        int ret_code = 0;        
        
        // Without a connection or a workarea, nothing is changed and 0 is returned.
        if ( isConnected( prefs ) && isWorkareaSet( prefs ) )
        {
            RepositoryConnection repCon = prefs.repCon;

            try 
            {
                String namespec;
    
                namespec = cmdProps.getArgProperty("arg1");
                // Relative names are resolved against the folder path from getFolderPath('r')
                // before lookup.
                namespec = ObjectListFromNameSpec.getAbsoluteNameSpec(namespec, prefs.getFolderPath('r'));
    
                ObjectListFromNameSpec list = new ObjectListFromNameSpec(repCon, namespec);
    
                // Zero matches give 14022 and more than one gives 14041, so a wildcard spec
                // hitting two objects is rejected instead of applied to both.
                if (list.size() <= 0)
                    throw error(this, "14022", new String[]{"object", namespec});
    
                if (list.size() > 1)
                    throw error(this, "14041", new String[]{namespec});
    
                ObjectListEnum ole = list.elements();
                RID rid = ole.nextRID();
    
                // Guards against the enumeration yielding no RID even though the list size was
                // positive.
                if (rid == null)
                    throw error(this, "14022", new String[]{"object", namespec});
    
                lock_checkout(repCon, rid);
    
                // The name is read back after the change; if none is found, a generic message is
                // printed instead.
                namespec = ObjectVersion.get_name(repCon, rid);
                
                if(namespec == null) 
                    println(prefs, "Lock status changed.");
                else 
                    println(prefs, (new StringBuffer()).append("Lock status of ").append(namespec).append(" changed.").toString());
     
            } 
            catch (Exception e)
            {
                ret_code = -1;
                reportError(prefs,e);
            } 
        }
        
        return ret_code;       
    }

    /**
     * Dispatches jr_version.lock_checkout with the IRID and IVID written into the call as
     * literals. The server procedure decides the new status; this method only issues the call and
     * closes its query object, ignoring close errors.
     */
    public static void lock_checkout(RepositoryConnection repCon, RID rid ) throws Exception
    {
        RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
        String sql;

        try
        {
            sql = (new StringBuffer())
                      .append("jr_version.lock_checkout(")
                      .append(rid.getIRID())
                      .append(",")
                      .append(rid.getIVID())
                      .append(");")
                      .toString();

            cur.doDispatch(sql);
        }
        finally
        {             
            try {
                cur.close();
            } catch (Throwable t) {}                
        }
    }
}
