/*
 * Walks a server-side object list one entry at a time and returns each entry as a RID. The caller
 * supplies the entry count, for example the count that ObjectListFromNameSpec gets from
 * jr_name.get_objects. Each nextRID call runs jr_name.get_first or jr_name.get_next and keeps the
 * returned index in rep_idx for the following call, so calls must stay in order on one instance.
 */
package oracle.repos.tools.cmdline.util;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryQueryObject;

/**
 * Class to enumerate objects like an enumeration. Each call to nextRID() fetches the next object's RID.
 * To see if there are any more use the hasMoreElements() method.
 */

public class ObjectListEnum
{
    private long num_objs;
    /**
     * Cursor position returned by the last call; -1 until the first nextRID call replaces it.
     */
    private GID  rep_idx = new GID(-1);
    private long obj_count = 0;
    private RepositoryConnection repCon;
    
    public ObjectListEnum(RepositoryConnection repCon, long nObj)
    {
        num_objs = nObj;
        this.repCon = repCon;
    }
    
    public long size()
    {
        return num_objs;
    }
    public boolean hasMoreElements()
    {
        // False for a zero or negative count, and false once nextRID has succeeded num_objs times.
        return (obj_count<num_objs) && num_objs>0;
    }
    
    public RID nextRID() throws Exception
    {
        // Only the very first call starts the walk with get_first; every later call continues from
        // rep_idx with get_next.
        String sql = obj_count<1 ? "jr_name.get_first(?, ?, ?);" : "jr_name.get_next(?, ?, ?);";  // irid, ivid, index
        RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
        RID ret_obj = null;
        try
        {
            Integer idx_key = new Integer(3);
            // get_first takes no index, so the input bind is added only from the second call on;
            // parameter 3 is then both read and written.
            if (obj_count>=1)
                cur.addInputBind(idx_key, rep_idx);
            Integer irid_key = new Integer(1);
            cur.addOutputBind(irid_key, new GID(0));
            Integer ivid_key = new Integer(2);
            cur.addOutputBind(ivid_key, new GID(0));
            cur.addOutputBind(idx_key, rep_idx);
            cur.doDispatch(sql);
             
            GID irid = (GID)cur.getOutputBind(irid_key);
            GID ivid = (GID)cur.getOutputBind(ivid_key);
            rep_idx  = (GID)cur.getOutputBind(idx_key);
            
            // Reached only if the dispatch and bind reads succeed, so a failed call leaves the
            // count and index unchanged and can be retried.
            obj_count++;            
            ret_obj = new RID(irid,ivid);
        }
        finally
        {
            try { cur.close(); } catch(Throwable t) {} 
        }  
        return ret_obj;
     }

}
