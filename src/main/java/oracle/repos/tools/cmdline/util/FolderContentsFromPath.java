package oracle.repos.tools.cmdline.util;

import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.RDate;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryQueryObject;

/**
 *
 * Lists the contents of repository folders, the repository root
 * and configurations.
 *
 */
public class FolderContentsFromPath
{
    /**
     * Set only by the constructor. elements() and size() read it.
     */
    ObjectListEnum objectList = null;
    // State filters for the listing methods.
    public static final int ALL_STATES       =  0;
    public static final int CHECKED_IN       =  1;    
    public static final int CHECKED_OUT      =  2;    
    public static boolean    m_bMatchCase     =  true;
    /**
     * Read once at class load. It separates the names in every path column built below, "/" on
     * Unix and "\" on Windows.
     */
    static final String        fileSep          = 
							System.getProperty( "file.separator" );


  /**
   * FolderContentsFromPath
   * This gets the folder contents from the path of a folder.
   * @param repCon The repository connection which may be specified
   * @param nameSpec The specified name of the folder.
   * @param recurse If true the recurse the list of objects
   * @param filter The filter to be applied to the list of members
   */
    public FolderContentsFromPath(RepositoryConnection repCon,
                                    String nameSpec, 
                                    boolean recurse, 
        				    String filter)
	throws Exception
    {	
        // An empty name with the filter "*" is sent with an empty filter instead.
        if (nameSpec.equals("") && filter.equals("*")) filter = "";
        // The placeholders are, in order, the name, the output list GID and the filter. That is
        // why the binds below use positions 1, 2 and 3 in that order.
        String sql = "jr_name.folder_contents(?, FALSE,";
        if (recurse)
            sql += "TRUE, ?, ?);";
        else 
            sql += "FALSE, ?, ?);";
        RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
        try{
            
            cur.addInputBind(new Integer(1), 
                Names.escapeDots(nameSpec));
            cur.addInputBind(new Integer(3), filter);
            Integer nobjKey = new Integer(2);

          cur.addOutputBind(nobjKey, new GID(0));
          cur.doDispatch( sql );
          GID nobj = (GID)cur.getOutputBind(nobjKey);
          // The list is built from the GID returned through output bind 2. If the dispatch throws,
          // the constructor fails and no object results.
          objectList = new ObjectListEnum(repCon, nobj.longValue());
        }
        finally{
            // Close failures are swallowed so they cannot replace an exception thrown by the
            // dispatch.
            try {cur.close();} catch( Throwable t ) {}
        }
    }      
    /**
     * elements
     * @return the list of objects found
     */
    public ObjectListEnum elements(){ return objectList; }
    /**
     * size
     * @return the number of objects found
     */
    public long size(){ return objectList.size(); }
    /**
     * getRootFolderContents
     * This gets the contents of the root folder of the repository
     * @param repCon The repository connection which may be specified
     * @param state - Filter for state - must be one of ALL_STATES, CHECKED_IN or CHECKED_OUT 
     * @param typeOf The filter to specifiy what type of objects is required
     * @param filterMatch The filter to specifiy specific objects.
     * @param recurse If true the recurse the list of objects
     * @param includeFullName True if the complete path is required too
     * @param extendedDetails True if branch sequence and dastate is required (slower)
     * @return Vector - Contains all items in the root
     */
    public static Vector getRootFolderContents(
                RepositoryConnection repCon,
                int state, 
    				String typeOf, 
    				String filterMatch,
     				boolean recurse,
     				boolean includeFullName,
                boolean extendedDetails)
    throws Exception
    {
	    Vector contents = new Vector();
    	StringBuffer sqlBuff = new StringBuffer();
    		    sqlBuff.append("select ov.name, ");
        RDate changedDate = null;
    		    if (includeFullName)
    	         sqlBuff.append(" jr_name.get_path(ov.ivid,'NAME','"+fileSep+"') path, ");
    			    sqlBuff.append("ov.irid, ov.ivid, ov.state, ov.vlabel, ");
           	if (extendedDetails) 
                sqlBuff.append("jr_name.get_version_info(ov.ivid,'BRANCH') branch_seq, ");
    			    sqlBuff.append("ov.lock_flag, ov.created_by, ov.branch_id, ov.date_created, ov.date_changed, et1.name typeof, et2.short_name supertypeof, ex.nls_name nlstypeof");
           	if (extendedDetails) 
                    sqlBuff.append(", jr_object_version.get_da_state(ov.ivid) dastate ");

        sqlBuff.append(" from");
        sqlBuff.append(" rm_element_types et1, rm_element_types et2, rm_element_type_extensions ex, i$sdd_object_versions ov, ci_root_container_elements rt ");
    		    sqlBuff.append("where ");
     		    sqlBuff.append(" ov.ivid = rt.ivid ");
    		    sqlBuff.append("and ");
    		    sqlBuff.append(" et1.id = ov.logical_type_id ");
    		    sqlBuff.append("and ");
    		    sqlBuff.append(" et2.id = et1.supertypes ");
    		    sqlBuff.append("and ");
    		    sqlBuff.append(" ex.for_type = et1.id ");
        //
        // Only add a filter if recurse is not set.
        //
        if (!recurse)
        {
	        if (state == CHECKED_OUT)
	        {
    			    sqlBuff.append(" and ");
    			    // Any state other than 'I' counts as checked out. ALL_STATES, or any other
    			    // value, adds no state condition.
    			    sqlBuff.append("ov.state != 'I' ");
	        }
        	else if (state == CHECKED_IN)
        	{
    			    sqlBuff.append(" and ");
    			    sqlBuff.append("ov.state = 'I' ");
        	}                
    		
    		    // Quotes are doubled so the value stays one literal: A'B becomes 'A''B'.
    		    if (!typeOf.equals(""))
    		        sqlBuff.append("and ex.nls_name = '"+typeOf.replace("'", "''")+"' ");
            
        //
        // Apply the name filter unless it matches everything.
        //
        if (!filterMatch.equals("") && !filterMatch.equals("*"))
        {
            // m_bMatchCase is static, so setMatchCase changes matching for every later call in
            // this JVM, on all threads.
            if (m_bMatchCase)
	                sqlBuff.append("and ov.name "+Names.getColumnLikeFromWildCards(filterMatch)+" ");            
            else {
                // Convert the filter to upper case.
                filterMatch = filterMatch.toUpperCase(); 
	                // Both the column and the pattern are upper-cased, so "abc*" and "ABC*" match
	                // the same names.
	                sqlBuff.append("and upper(ov.name) "+Names.getColumnLikeFromWildCards(filterMatch)+" ");            
            }
        }
        }      	    
        
        RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
        cur.doQuery(sqlBuff.toString());
        try {
    	    
        while( cur.fetch() )
        {
    	       	    	    ReposObject ro = new ReposObject();
            
            ro.setName(cur.getQueryString("name"));
            if (includeFullName)
	                ro.setPath(cur.getQueryString("path"));
        	    	    else
                ro.setPath("");
       		    	    ro.setIrid(cur.getQueryGID("irid"));
    	    	    ro.setIvid(cur.getQueryGID("ivid"));
    	    	    ro.setLockFlag(cur.getQueryString("lock_flag"));
    	    	    ro.setVlabel(cur.getQueryString("vlabel"));
                if (extendedDetails)
                	    	    ro.setBranchSequence(cur.getQueryString("branch_seq")); 
                else
                    ro.setBranchSequence("");    
                
            	ro.setCreatedBy(cur.getQueryString("created_by"));
            	ro.setBranchIrid(cur.getQueryGID("branch_id"));
            	ro.setState(cur.getQueryString("state"));
            	ro.setType(cur.getQueryString("typeof"));
            	ro.setSupertype(cur.getQueryString("supertypeof"));
            	ro.setNLSType(cur.getQueryString("nlstypeof"));
            	if (extendedDetails)
	                ro.setDaState(cur.getQueryGID("dastate"));
            	else
    	                ro.setDaState(GID.referenceGIDNull());
            	// date_created is used without a null check, so a null there throws. date_changed
            	// may be null and then maps to "".
            	ro.setCreateDate(cur.getQueryDate("date_created").toString());
                changedDate = cur.getQueryDate("date_changed");        	    	    
                if (changedDate == null)
        	                ro.setChangedDate(""); 
                else
        	                ro.setChangedDate(changedDate.toString()); 

                contents.addElement(ro);   
          }
        } finally {
            cur.close();
        }
        
    	    return contents;
     }
    /**
     * getFolderContents
     * This gets items from a folder, including referenced members
     * @param repCon The repository connection which may be specified
     * @param folderIrid The irid of the folder item.
     * @param state - Filter for state - must be one of ALL_STATES, CHECKED_IN or CHECKED_OUT 
     * @param typeOf The filter to specifiy what type of objects is required
     * @param filterMatch The filter to specifiy specific objects.
     * @param recurse If true the recurse the list of objects
     * @param includeFullName True if the complete path is required too
     * @param extendedDetails True if branch sequence and dastate is required (slower)
     * @return Vector - Contains all items in the folder
     */
    public static Vector getFolderContents(
                RepositoryConnection repCon, 
                GID folderIrid, 
                int state, 
    			    String typeOf, 
    			    String filterMatch,
     			    boolean recurse,
     			    boolean includeFullName,
                boolean extendedDetails)
    throws Exception
    {	   	
         // This overload always includes referenced members.
         return getFolderContents(repCon, folderIrid, state, typeOf, filterMatch, recurse,
            includeFullName, extendedDetails, true);
    }
    /**
     * getFolderContents
     * This gets items from a folder.
     * @param includeRefs False to list only members owned by the folder
     * @return Vector - Contains all items in the folder
     */
    public static Vector getFolderContents(
                RepositoryConnection repCon, 
                GID folderIrid, 
                int state, 
    			    String typeOf, 
    			    String filterMatch,
     			    boolean recurse,
     			    boolean includeFullName,
                boolean extendedDetails,
                boolean includeRefs)
    throws Exception
    {	   	  
	    Vector contents = new Vector();
	    String strName = "";
        RDate changedDate = null;
	    StringBuffer sqlObjBuff = new StringBuffer();
	    StringBuffer sqlFolBuff = new StringBuffer();
		
	    sqlObjBuff.append("select ov.name, ");
	    sqlFolBuff.append("select ov.name, ");
		
	    if (includeFullName)
	    {
	        // The same path column goes into both selects so their column lists stay aligned.
	        sqlObjBuff.append(" jr_name.get_path(ov.ivid,'NAME','"+fileSep+"') path, ");
    		    sqlFolBuff.append(" jr_name.get_path(ov.ivid,'NAME','"+fileSep+"') path, ");
    	}
		sqlObjBuff.append("ov.irid, ov.ivid, ov.state, ov.vlabel, ");
		if (extendedDetails) sqlObjBuff.append("jr_name.get_version_info(ov.ivid,'BRANCH') branch_seq, ");
	    sqlObjBuff.append("ov.lock_flag, ov.created_by, ov.branch_id, ov.date_created, ov.date_changed, et1.name typeof, et2.short_name supertypeof, ex.nls_name nlstypeof");
	    if (extendedDetails) 
        sqlObjBuff.append(", jr_object_version.get_da_state(ov.ivid) dastate ");
	    sqlObjBuff.append(" from");
	    sqlObjBuff.append(" sdd_folder_members fm, sdd_object_versions ov, rm_element_types et1, rm_element_types et2, rm_element_type_extensions ex ");
	    sqlObjBuff.append("where ");
	    // The folder irid is spliced into the SQL as text through its string form.
	    sqlObjBuff.append(" fm.folder_reference = "+folderIrid+" ");
		sqlObjBuff.append("and ");
		sqlObjBuff.append(" ov.irid = fm.member_object ");
		sqlObjBuff.append("and ");
		sqlObjBuff.append(" et1.id = ov.logical_type_id ");
		sqlObjBuff.append("and ");
		sqlObjBuff.append(" et2.id = et1.supertypes ");
		sqlObjBuff.append("and ");
		sqlObjBuff.append(" ex.for_type = et1.id ");
		sqlObjBuff.append("and ");
		// Elements whose supertype is CEL are left out of the member select. Folders come from the
		// second select.
		sqlObjBuff.append(" et2.short_name != 'CEL' ");
		// Without references, both selects list only members with ownership_flag 'Y'.
		if (includeRefs == false)
	      sqlObjBuff.append("and  fm.ownership_flag = 'Y' ");
				

		sqlFolBuff.append("ov.irid, ov.ivid, ov.state, ov.vlabel, ");
		// Must mirror the extendedDetails columns of the member select, in the same position.
		if (extendedDetails) sqlFolBuff.append("jr_name.get_version_info(ov.ivid,'BRANCH') branch_seq, ");
		sqlFolBuff.append("ov.lock_flag, ov.created_by, ov.branch_id, ov.date_created, ov.date_changed, et.name typeof, f.element_type_name, ex.nls_name nlstypeof");
		if (extendedDetails) sqlFolBuff.append(", jr_object_version.get_da_state(ov.ivid) dastate");
        sqlFolBuff.append(" from  ");
	    sqlFolBuff.append(" sdd_folder_members fm, i$sdd_object_versions ov, rm_element_types et, rm_element_type_extensions ex, sdd_folders f ");
	    sqlFolBuff.append("where ");
	    sqlFolBuff.append(" fm.folder_reference = "+folderIrid+" ");
		sqlFolBuff.append("and ");
                                sqlFolBuff.append(" ov.ivid = f.ivid ");
	    sqlFolBuff.append("and ");
           	sqlFolBuff.append(" f.irid = fm.member_object ");
	    sqlFolBuff.append("and ");
	    sqlFolBuff.append(" et.id = ov.logical_type_id ");
	    sqlFolBuff.append("and ");
	    sqlFolBuff.append(" ex.for_type = et.id ");
        if (includeRefs == false)
	      sqlFolBuff.append("and  fm.ownership_flag = 'Y' ");

	    if (!typeOf.equals(""))
	    {
            sqlObjBuff.append("and ex.nls_name = '"+typeOf.replace("'", "''")+"' ");
            // With recurse set, the folder select gets no type, name or state condition. Every
            // subfolder is then returned even when it fails those filters, and only member objects
            // are filtered.
            if (!recurse)
                sqlFolBuff.append("and ex.nls_name = '"+typeOf.replace("'", "''")+"' ");
        }
        //
        // Apply the name filter unless it matches everything.
        //
        if (!filterMatch.equals("") && !filterMatch.equals("*"))
	    {
            if (m_bMatchCase)
            {
	                sqlObjBuff.append("and ov.name "+Names.getColumnLikeFromWildCards(filterMatch)+" ");        
                if (!recurse)        
                	    	                sqlFolBuff.append("and ov.name "+Names.getColumnLikeFromWildCards(filterMatch)+" ");        
            }
            else 
            {
                // Convert the filter to upper case.
                filterMatch = filterMatch.toUpperCase(); 
	                sqlObjBuff.append("and upper(ov.name) "+Names.getColumnLikeFromWildCards(filterMatch)+" ");            
                if (!recurse)        
                	    	                        sqlFolBuff.append("and upper(ov.name) "+Names.getColumnLikeFromWildCards(filterMatch)+" ");            
            }
        }

        	
        
        if (state == CHECKED_OUT)
        {
	            sqlObjBuff.append(" and ");
	            sqlObjBuff.append("ov.state != 'I' ");
            if (!recurse)
	            {
        	    	                        sqlFolBuff.append(" and ");
	                sqlFolBuff.append("ov.state != 'I' ");
        	    	                }
        }
        else if (state == CHECKED_IN)
        {
	            sqlObjBuff.append(" and ");
	            sqlObjBuff.append("ov.state = 'I' ");
            if (!recurse)
            {
        	    	                sqlFolBuff.append(" and ");
	                sqlFolBuff.append("ov.state = 'I' ");
            }
        }                   
    	    
		// UNION ALL pairs columns by position, so both selects must add path, branch_seq and
		// dastate under the same flags. f.element_type_name then arrives under the first select's
		// name, supertypeof. Duplicate rows are kept.
		sqlObjBuff.append("union all "+sqlFolBuff.toString());    
		
        RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
        cur.doQuery(sqlObjBuff.toString());
        try {
    	    
        while( cur.fetch() )
        {
    	       	    	    ReposObject ro = new ReposObject();
            
            ro.setName(cur.getQueryString("name"));
            if (includeFullName)
	                ro.setPath(cur.getQueryString("path"));
        	    	    else
                ro.setPath("");
       		    	    ro.setIrid(cur.getQueryGID("irid"));
    	    	    ro.setIvid(cur.getQueryGID("ivid"));
    	    	    ro.setLockFlag(cur.getQueryString("lock_flag"));
    	    	    ro.setVlabel(cur.getQueryString("vlabel"));
                if (extendedDetails)
                	    	    ro.setBranchSequence(cur.getQueryString("branch_seq")); 
                else
                    ro.setBranchSequence("");    
                
                	    	    ro.setCreatedBy(cur.getQueryString("created_by"));
                	    	    ro.setBranchIrid(cur.getQueryGID("branch_id"));
                	    	    ro.setState(cur.getQueryString("state"));
                	    	    ro.setType(cur.getQueryString("typeof"));
                	    	    ro.setSupertype(cur.getQueryString("supertypeof"));
                	    	    ro.setNLSType(cur.getQueryString("nlstypeof"));
                	    	    if (extendedDetails)
	                ro.setDaState(cur.getQueryGID("dastate"));
                	    	    else
    	                ro.setDaState(GID.referenceGIDNull());
                     
                	    	    ro.setCreateDate(cur.getQueryDate("date_created").toString());
                changedDate = cur.getQueryDate("date_changed");        	    	    
            if (changedDate == null)
        	                ro.setChangedDate(""); 
            else
        	                ro.setChangedDate(changedDate.toString()); 

                         
            contents.addElement(ro);   
          }

        } finally {
            cur.close();
        }
        
    	    return contents;
     }
     /**
     * getMatchingCfgs
     * This gets a list of config items for the supplied list.
     * @param repCon The repository connection which may be specified
     * @param state - Filter for state - must be one of ALL_STATES, CHECKED_IN or CHECKED_OUT 
     * @param inList The list of ivids to check.
     * @return Vector - Contains all matching configurations
     */
    public static Vector getMatchingCfgs(
                RepositoryConnection repCon, 
                int state, 
                String inList)
    throws Exception
    {	   	                
	    Vector contents = new Vector();
        // Only configurations are returned, since rows must join sdd_configurations on ivid. The
        // path here is the value of GET_CRN_FROM_IVID with 'VLABEL'.
        String sqlStr = "select ov.name, jr_name.GET_CRN_FROM_IVID(ov.ivid,'VLABEL') path, ov.irid, ov.ivid, ov.state, ex.nls_name typeof from sdd_configurations cfg, i$sdd_object_versions ov, rm_element_type_extensions ex where ov.ivid = cfg.ivid and ex.for_type = ov.logical_type_id";
        if (state == CHECKED_OUT)
        {
            sqlStr += " and ov.state != 'I' ";
        }
        else if (state == CHECKED_IN)
        {
            sqlStr += " and ov.state = 'I' ";
        }                   
        
        		// Only the list rebuilt from numbers reaches the SQL, never inList as given.
        		sqlStr += " and ov.ivid in "+toIvidList(inList);
        
        RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
        cur.doQuery(sqlStr);
        try {
        
        while( cur.fetch() )
        { 
            ReposObject ro = new ReposObject();

            ro.setName(cur.getQueryString("name"));
            // Only name, path, irid, ivid, state and NLS type are set for configurations.
            ro.setPath(cur.getQueryString("path"));
            ro.setIrid(cur.getQueryGID("irid"));
            ro.setIvid( cur.getQueryGID("ivid"));
            ro.setState(cur.getQueryString("state"));          
            ro.setNLSType(cur.getQueryString("typeof"));

            contents.addElement(ro);
        }

        } finally {
            cur.close();
        }

        return contents;
     }
     
     /**
      * toIvidList
      * Rebuilds a bracketed, comma separated list of ivids from its numeric values.
      * @param inList The list of ivids, for example (1,2,3).
      * @return String - The list of ivids for an IN clause
      */
    private static String toIvidList(String inList)
    throws Exception
    {
        String list = inList.trim();
        // After trimming, the list must begin with "(" and end with ")", or
        // IllegalArgumentException is thrown.
        if (!list.startsWith("(") || !list.endsWith(")"))
            throw new IllegalArgumentException("Invalid ivid list: " + inList);
        String[] ivids = list.substring(1, list.length() - 1).split(",");
        StringBuffer buff = new StringBuffer("(");
        for (int i = 0; i < ivids.length; i++)
        {
            if (i > 0)
                buff.append(",");
            // Long.parseLong lets only numbers into the IN clause. For " (1, 2 ,3) " the result is
            // "(1,2,3)". "()" or "(1,,2)" throws NumberFormatException, as does a value beyond the
            // long range. A trailing comma, as in "(1,2,)", is dropped by split.
            buff.append(Long.parseLong(ivids[i].trim()));
        }
        return buff.append(")").toString();
    }

     /**
      * setMatchCase
      * This sets the case sensitivity of 
      * the match.
      * @param matchCaseMode true, case sensitive, false, case insensitive.
      */
		public static void setMatchCase( boolean matchCaseMode)
		  throws Exception
		{
			// Set up the case sensitivity for name filters.
			m_bMatchCase = matchCaseMode;
		}
              
}
