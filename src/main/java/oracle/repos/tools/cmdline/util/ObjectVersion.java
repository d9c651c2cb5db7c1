/*
 * Wraps one row of sdd_version_associations, an edge from from_ivid to to_ivid within one object
 * irid, together with the name, vlabel and state read from sdd_object_versions. Static readers
 * build SQL with the ids inlined, map each row through readFromQuery in a fixed column order, then
 * attach an ObjectInf from a second query. readFromRepos returns the edges that lead into a
 * version, and getSuccessors returns the edges that lead out of one. readFirstVersionOnBranch and
 * readRootVersion each pick a single edge. Each reader closes its cursor in a finally block and
 * ignores any close error, so that error cannot hide the query's own exception.
 */
package oracle.repos.tools.cmdline.util;

import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.RDate;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryQueryObject;

/**
 * Class to wrap up an object version
 */
public class ObjectVersion 
{
     private static final String selectFrom_version_associations = 
 	" select "+
	" va.irid, va.from_ivid, va.to_ivid, va.edge_kind, va.date_created,"+
	" va.created_by, va.branch_id, va.edge_sequence, va.notes"+
	" from     sdd_version_associations va ";   
    /**
     * These fields are set only by readFromQuery; they all stay null in the placeholder that
     * readFromRepos returns when no edge matches.
     */
    private GID irid;
    private GID from_ivid;
    private GID to_ivid;
    private String edge_kind;
    private RDate date_created;
    private String created_by;
    private GID branch_id;
    private GID edge_sequence;
    private String notes;    
    /**
     * readFromRepos gives the same ObjectInf instance to every element it returns, while the other
     * readers query one for each row.
     */
    private ObjectInf objinf;  // name, vlabel and state from sdd_object_versions
    
    /**
     * Its fields stay null when sdd_object_versions has no row for the requested irid and ivid.
     */
    static class ObjectInf
    {
        private String name;
        private String vlabel;
        private String state;     
    };
    
    /**
     * Never returns null: with no matching row it returns an ObjectInf whose fields are all null,
     * and with several rows only the first is read.
     */
    private static ObjectInf getFrom_sdd_object_versions(RepositoryConnection repCon, RID rid) throws Exception
    {
        ObjectInf inf = new ObjectInf();
        
        String sql_object_version = "select " +
                     " ov.name, ov.vlabel, ov.state "+  // ov.state gets us the state to see if it is checked out
                     "from sdd_object_versions ov "+
                     "where "+
                     "  ov.irid="+rid.getIRID()+
                     "   and ov.ivid="+rid.getIVID();                                                        
        RepositoryQueryObject cur = new RepositoryQueryObject(repCon);

        try
        {
            cur.doQuery(sql_object_version);
            
            if (cur.fetch())
            {
                // Query columns are 1-based, and the pre-increment reads them in the order of the
                // select list: name=1, vlabel=2, state=3.
                int c = 0;
                inf.name  = (String)cur.getQueryData(++c);
                inf.vlabel= (String)cur.getQueryData(++c);
                inf.state = (String)cur.getQueryData(++c);
            }
        }
        finally
        {
            try { cur.close();  } catch(Throwable t) {}            
        }
         
        return inf;
    }
    
    /**
     * True only when the state is exactly "I"; a missing ObjectInf or a null state gives false.
     */
    public boolean isCheckedIn()
    {
        boolean ret = false;

        if (objinf!=null)
        {
            String s = objinf.state;
            ret = (s!=null) && (s.equals("I"));
        }

        return ret;
    }

    /**
     * True only when edge_kind is "T"; the placeholder from readFromRepos has a null edge_kind and
     * gives false.
     */
    public boolean isLatest()
    {
        return edge_kind!=null && edge_kind.equals("T");
    }

    public boolean isRoot()
    {
       return edge_kind!=null && edge_kind.equals("R");        
    }
    
    /**
     * The caller must already have fetched a row whose nine columns follow the select order used
     * in this class. objinf is left unset here, so each caller assigns it.
     */
    private static ObjectVersion readFromQuery(RepositoryQueryObject cur) throws Exception
    {
            ObjectVersion obj = new ObjectVersion();
            int c = 0;
            
            obj.irid = (GID)cur.getQueryData(++c);  
            obj.from_ivid = (GID)cur.getQueryData(++c);  
            obj.to_ivid = (GID)cur.getQueryData(++c);  
            obj.edge_kind = (String)cur.getQueryData(++c); 
            obj.date_created = (RDate)cur.getQueryData(++c);  
            obj.created_by = (String)cur.getQueryData(++c);  
            obj.branch_id = (GID)cur.getQueryData(++c);  
            obj.edge_sequence = (GID)cur.getQueryData(++c);
            obj.notes = (String)cur.getQueryData(++c);

            return obj;
    }
    
    /**
     * Selects the edges whose to_ivid equals the version id of rid, that is, the edges that lead
     * into that version. The result always holds at least one element.
     */
    public static Vector readFromRepos(RepositoryConnection repCon, RID rid) throws Exception
    {
             String sql_version_association = 
              " select "+
              " va.irid, va.from_ivid, va.to_ivid, va.edge_kind, va.date_created,"+
              " va.created_by, va.branch_id, va.edge_sequence, va.notes"+
              " from     sdd_version_associations va "+
              " where "+
              "  va.irid="+rid.getIRID()+
              "   and va.to_ivid="+rid.getIVID();                      
              
             Vector ret_vec = new Vector();
             
             RepositoryQueryObject cur = new RepositoryQueryObject(repCon);

             try
             {
                 ObjectVersion obj;
            
                 // This is read before the edge query runs, so even the placeholder carries the
                 // version's name and state.
                 ObjectInf objinf = getFrom_sdd_object_versions(repCon, rid);
                 
                 cur.doQuery(sql_version_association);
                 
                 // With no edge, one placeholder holding only objinf is returned. Callers
                 // therefore cannot treat a non-empty result as proof that an edge exists.
                 if (!cur.fetch())
                 {
                     obj = new ObjectVersion();
                     obj.objinf = objinf;
                     ret_vec.addElement(obj);
                 }
                 else
                 do
                 {
                    // The first row is already fetched by the test above, so do-while processes it
                    // before it calls fetch again.
                    obj = readFromQuery(cur);
                   obj.objinf = objinf;
                    ret_vec.addElement(obj);
                 } while (cur.fetch());
               }
             finally
             {
               try { cur.close(); } catch(Throwable t) {} 
           }
               
             return ret_vec;
    }
    
   /**
    * Only the IRID of rid is used. Edges on the branch are ordered by edge_sequence and the lowest
    * one is taken, and the result is null when the branch has no edge for the object.
    */
   public static ObjectVersion readFirstVersionOnBranch(RepositoryConnection repCon, RID rid, GID branch_id) throws Exception
   {    
       GID irid = rid.getIRID();
       RepositoryQueryObject cur = new RepositoryQueryObject(repCon);  
       ObjectVersion obj = null;
                         
        try
        {
            String sql_version_association = 
              " select "+
              " va.irid, va.from_ivid, va.to_ivid, va.edge_kind, va.date_created,"+
              " va.created_by, va.branch_id, va.edge_sequence, va.notes"+
              " from     sdd_version_associations va "+
              " where va.irid="+irid+
              "    and va.branch_id="+branch_id+
              " order by va.edge_sequence";
            
                                  
             cur.doQuery(sql_version_association);
             
             if (cur.fetch())
             {
                 obj = readFromQuery(cur);
                 obj.objinf = getFrom_sdd_object_versions(repCon, new RID(obj.irid, obj.to_ivid));
             }
        }
        finally
        {
           try { cur.close(); } catch(Throwable t) {} 
       }  
       
       return obj;
    }
   
    /**
     * Get the immediate predecessor of the given object version
     *
     * @param   repCon  Repository Connection
     * @param   objectRID  RID of the object version
     * @return  predecessorRID  Immediate Predecessor ID in repository, or null if none
     */
    public static RID getImmediatePredecessor(RepositoryConnection repCon, RID objectRID) throws Exception
    {
        RID predecessorRID  =  null;       
        // Only the version id of objectRID feeds the query: it is compared with to_ivid as a
        // quoted literal, and the predecessor's irid is read back from the row.
        GID objectIrid      =  objectRID.getIVID();
        RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
          
        try
        {           
            // Edge kinds outside N, B, C and L, including 'R', are not matched, so a version
            // reached only by an 'R' edge gives null. When several rows match, only the first
            // fetched row is used.
            String sqlStr = "select irid, from_ivid from sdd_version_associations where to_ivid = "
                          + "'"+ objectIrid +"'" + " and edge_kind in " + "('N','B','C','L')";
      
            cur.doQuery(sqlStr);
                     
            if (cur.fetch())
            {
                GID predIrid = cur.getQueryGID("irid");
                GID predIvid = cur.getQueryGID("from_ivid");
                predecessorRID =  new RID(predIrid, predIvid);                
            }        
        }
        finally
        {
            try { cur.close();  } catch(Throwable t) {}
        }       
        
        return predecessorRID;
    }

    /**
     * Returns the first edge of kind 'R' for the object, or null if there is none; the version id
     * of rid is not used.
     */
    public static ObjectVersion readRootVersion(RepositoryConnection repCon, RID rid) throws Exception
    {    
        GID irid = rid.getIRID();
        RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
        ObjectVersion obj = null;
        
        try
        {
            String sql =
               " select "+
               " va.irid, va.from_ivid, va.to_ivid, va.edge_kind, va.date_created,"+
               " va.created_by, va.branch_id, va.edge_sequence, va.notes"+
               " from     sdd_version_associations va "+
               " where va.irid="+irid+
               "    and va.edge_kind='R'"; // Root object               
                  
            cur.doQuery(sql);
            
            if (cur.fetch())
            {
                obj = readFromQuery(cur);
                obj.objinf = getFrom_sdd_object_versions(repCon, new RID(obj.irid, obj.to_ivid));
            }
        }
        finally
        {
           try { cur.close(); } catch(Throwable t) {} 
        }         
       
        return obj;
    }
    
    /**
     * Needs irid and to_ivid from a real edge row; the placeholder from readFromRepos leaves both
     * null. Edges with from_ivid equal to to_ivid are excluded so a version is not listed as its
     * own successor, and each remaining row costs one extra query for its ObjectInf.
     */
    public Vector getSuccessors(RepositoryConnection repCon) throws Exception
    {
        RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
        Vector ret_vec = new Vector();

        try
        {
            String sql = " select "+
              " va.irid, va.from_ivid, va.to_ivid, va.edge_kind, va.date_created,"+
              " va.created_by, va.branch_id, va.edge_sequence, va.notes"+
              " from     sdd_version_associations va "+
              " where va.irid="+irid+
              "    and va.from_ivid="+to_ivid+
              "    and va.from_ivid != va.to_ivid"+
              " order by edge_kind";
            
            cur.doQuery(sql);
                       
            while (cur.fetch())
            {
                ObjectVersion obj = readFromQuery(cur);
                obj.objinf = getFrom_sdd_object_versions(repCon, new RID(obj.irid, obj.to_ivid));
  
                ret_vec.addElement(obj);
            }
            
            // Returning from inside try still runs the finally block, so the cursor is closed
            // before the caller gets the vector.
            return ret_vec;
        }
        finally
        {
           try { cur.close(); } catch(Throwable t) {} 
        }         
    }
        
    public String get_name() { return objinf!=null ? objinf.name : null; }
    public String get_vlabel() { return objinf!=null ? objinf.vlabel : null; }  
    public String get_state() { return objinf!=null ? objinf.state : null; }    
    public String get_edge_kind() { return edge_kind;  }
    /**
     * Builds a new RID on each call; for the placeholder both parts are null.
     */
    public RID get_rid() { return new RID(irid, to_ivid); } // Retrieve RID for this version
    public RDate get_date_created() { return date_created; }
    public String get_created_by() { return created_by; }
    public GID get_branch_id() { return branch_id; }
    public String get_notes() { return notes; }   
    
    /**
     * Returns null for a null name, a null connection or an unknown name. Single quotes are
     * doubled before the name is inlined, so a'b becomes 'a''b'. If several branches match, the
     * first fetched id is used.
     */
    public static GID getBranchID(RepositoryConnection conn, String branchName) throws Exception
    {
        GID gid = null;
        
        if(branchName == null || conn == null)
            return null;
        
        RepositoryQueryObject cur = new RepositoryQueryObject(conn);
    
        try
        {
            String sql = new StringBuffer().append("Select branch_id from I$sdd_branches where name='").append(branchName.replace("'", "''")).append("'").toString();
            
            cur.doQuery(sql);
            
            if (cur.fetch())
            {
                gid = (GID)cur.getQueryData(1);
            }
        }
        finally
        {
            try { cur.close(); } catch(Throwable t) {} 
        }
            
        return gid;
    }
    
    public static String get_name(RepositoryConnection repCon, RID rid ) throws Exception
    {
         // The helper never returns null, so this gives the name, or null when no object version
         // row matches rid.
         ObjectInf objinf = getFrom_sdd_object_versions(repCon, rid);
         return objinf!=null ? objinf.name : null;
    }
}
