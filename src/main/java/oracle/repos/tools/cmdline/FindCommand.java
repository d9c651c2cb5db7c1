/*
 * Lists every object in the current workarea's private configuration whose version name matches a
 * wildcard pattern, printing each object's full path and then a count. exec requires a connection
 * and a workarea, and resolves the private configuration ID through getPrivateCfgID. It then runs
 * one query joining configuration members to object versions, and for each row getPath makes a
 * separate server call. Each helper opens its own query object and closes it in a finally block,
 * ignoring close errors.
 */
package oracle.repos.tools.cmdline;

import java.io.File;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.tools.cmdline.util.ObjectListFromNameSpec;

/**
 * <b>Description:</b> The find command class is responsible for searching for an object with current workarea that matches a passed in name.
 * The asterisk (*) and question mark (?) are used and treated like "wildcard" characters.
 *
 */
public class FindCommand extends BaseCommand
{
    private static String    commandName = "FIND";
    private static int       minArgs = 1;
    private static int       maxArgs = 1;
    private static int       minOpts = 0;
    private static int       maxOpts = 0;
    private static String    cmdUse  = "FIND_USAGE";
    private static char      type = 'R';
    private static boolean   activity = false;

    public FindCommand()
    {
        setParameters( commandName, minArgs, maxArgs, minOpts, maxOpts, cmdUse, type, activity ); 
    }
    
    public void openFirstActivity(CommandLinePreference prefs)                                          {}

    public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs) throws Exception
    {
        int ret_code = 0;
        
        // Without a connection or a workarea, nothing is queried and 0 is returned.
        if ( isConnected( prefs ) && isWorkareaSet( prefs ) )
        {
            RepositoryConnection repCon = prefs.repCon;      
            RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
            String sql;

            try 
            {
                GID workareaID = prefs.getWorkareaID();
                GID cfgid = getPrivateCfgID(repCon, workareaID);

                // A missing ID raises error 14048, which the catch below reports and turns into
                // -1.
                if (workareaID == null || cfgid == null)
                    throw error(this, "14048");
      
                // The configuration ID is written into the SQL text as a literal.
                // getNamelikeFromWildCards turns arg1 into the rest of the condition after
                // "v.name". Rows are sorted by version name, so paths print in name order.
                sql = (new StringBuffer())
                          .append("select m.object_irid, m.object_ivid")
                          .append(" from i$sdd_configuration_members m,")
                          .append(" i$sdd_object_versions v")
                          .append(" where m.config_ivid = ")
                          .append(cfgid)
                          .append(" and   m.object_ivid = v.ivid")
                          .append(" and v.name ")
                          .append( ObjectListFromNameSpec.getNamelikeFromWildCards(cmdProps.getArgProperty("arg1")) )
                          .append(" order by v.name")
                          .toString();

                cur.doQuery(sql);

                GID irid, ivid;
                String path;
                String nfound;
                int    ct = 0;


                // Column 1 holds the object IRID and column 2 the IVID; getPath receives both but
                // builds its call from the IVID only.
                while (cur.fetch())
                {                   
                    irid = (GID) cur.getQueryData(1);
                    ivid = (GID) cur.getQueryData(2);
                    path = getPath (repCon, irid, ivid);

                    BaseCommand.println( prefs, path );
                    ct++;
                }
                
                // "object" is singular only when ct is 1, so no match prints "0 objects found."
                // and three matches print "3 objects found.".
                nfound = (new StringBuffer()).append("").append(ct).toString();
                nfound = (new StringBuffer()).append(nfound).append( (ct > 1 ? " objects found." : " object found.") ).toString();
                
                BaseCommand.println( prefs, nfound );
            } 
            catch (Exception e)
            {
                // On any failure, including a query or path error, the count line is skipped and
                // -1 is returned.
                ret_code = -1;   
                reportError(prefs,e);
            } 
            finally 
            {             
                try {
                    cur.close();
                } catch (Throwable t) {}

            }
        } 
        
        return ret_code;       
    }


    /**
     * Calls jr_workarea.get_private_config in an anonymous PL/SQL block with one output bind at
     * key 1, seeded with a GID(0) placeholder, and returns the bound value. Exceptions reach the
     * caller; only the close is guarded.
     */
    public static GID getPrivateCfgID (RepositoryConnection repCon, GID workareaID) throws Exception
    {
        GID gid = null;
        RepositoryQueryObject cur = new RepositoryQueryObject(repCon);

        try
        {
            String sql = (new StringBuffer())
                             .append("? := jr_workarea.get_private_config(")
                             .append(workareaID)
                             .append(");")
                             .toString();
            Integer ivid_key = new Integer(1);
            cur.addOutputBind( ivid_key, new GID(0) );

            cur.doDispatch(sql);
            gid = (GID) cur.getOutputBind(ivid_key);
        }
        finally
        {             
            try {
                cur.close();
            } catch (Throwable t) {}                
        }
        
        return gid;
    }


    /**
     * Asks jr_name.get_path for the version's path built from NAME segments joined by the platform
     * separator, for example '/' on Unix or '\' on Windows. A separator char of 0 falls back to
     * '/'.
     */
    private static String getPath(RepositoryConnection repCon, GID irid, GID ivid) throws Exception
    {
        String path = null;
        RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
        
        try
        {
            char sep = (File.separatorChar == 0) ? '/' : File.separatorChar;
            String sql = (new StringBuffer())
                             .append("? := jr_name.get_path(")
                             .append(ivid)
                             .append(",'NAME','")
                             .append(sep)
                             .append("');")
                             .toString();
            Integer path_key = new Integer(1);
            cur.addOutputBind( path_key, new String() );

            cur.doDispatch(sql);
            path = (String) cur.getOutputBind(path_key);
        }
        finally
        {             
            try {
                cur.close();
            } catch (Throwable t) {}                    
        }
        
        return path;
    }
}
