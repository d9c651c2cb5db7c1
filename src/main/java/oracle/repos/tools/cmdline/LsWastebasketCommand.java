/*
 * Lists the entries of sdd_wastebasket by their repository path with a leading separator. Switches
 * add further columns, including the deletion date and who deleted the entry. exec assembles
 * separate select, from and where buffers, appends one column per switch, and passes the joined
 * SQL with the resolved path filter to SQLCommand.doQuery. It runs only with a connection and a
 * workarea set. Header printing can be suppressed for this run with -nh.
 */
package oracle.repos.tools.cmdline;

import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.tools.cmdline.util.PathObject;

public class LsWastebasketCommand extends BaseCommand
{
	
	// default constructor
	public LsWastebasketCommand()	
	{
		// Zero or one argument, at most nine options, type 'R', not interactive.
		setParameters("LSWASTEBASKET",0,1,0,9,"LSWB_USAGE",'R',false);			
	}
	
	public void openFirstActivity(CommandLinePreference prefs) {
		// nothing to do
		return;
	}	
	
    /**
    * Lists all items in Wastebasket folder 
    *
    * @param cmdProps Commandline arguments values (filer, switches, etc.)
    * @param prefs Preferences of this command (eg. workarea, etc.)
    * @return <CODE>int</CODE> which tells the operating system how processing went (0 means no errors)
    * @throws Exception
    *
    */  
    public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs) throws Exception { 
        int     ret_code    = 0;
        int     argCount    = cmdProps.getArgCount();
        String  fileSep     = System.getProperty("file.separator");        
        String  typeOf      = "";
        String  vlabel      = "";
        String  deletedBy   = "";
        String  deleteDate  = "";
        // With no argument, "*" lists every entry. The resolved full path, rooted like the rows,
        // is passed to the query as the match filter.
        String  clPath      = (argCount == 0)
                               ? "*" : cmdProps.getArgProperty("arg1");
        // Filled with the separator-prefixed full path once the argument is resolved.
        String  match       = "";
        
        // SQL PARTS
        StringBuffer sqlSelect     = new StringBuffer("select '" + fileSep + "'||jr_name.get_path_no_context"+
                                     "(wb.ivid,'MAIN','NAME','" + fileSep + "') \"" 
                                     + prefs.resPicker.getString("name_header")
                                     + "\"");
        // The where part stays empty unless -ty adds the type join.
        StringBuffer sqlFrom       = new StringBuffer(" from sdd_wastebasket wb");        
        StringBuffer sqlWhere      = new StringBuffer();                

        // COMMAND OPTIONS
        boolean vlabelGiven     = cmdProps.containsOptKey("vl");
        boolean ividGiven		= cmdProps.containsOptKey("iv");       
        boolean iridGiven       = cmdProps.containsOptKey("ir");
        // -dt adds the deletion date column and -by adds the deleted-by column.
        boolean deleteDateGiven = cmdProps.containsOptKey("dt");
        boolean typeOfGiven     = cmdProps.containsOptKey("ty");
        boolean deletedByGiven  = cmdProps.containsOptKey("by");        
        boolean stateGiven      = cmdProps.containsOptKey("st");
        boolean lockedGiven     = cmdProps.containsOptKey("lk");
        boolean m_bNoHeaders	= cmdProps.containsOptKey("nh");  
        boolean m_bSwitchHeadersBack = false; 

        // Only version label, state and lock are rejected in a non-versioned repository; the other
        // switches still work there.
        if(prefs.isNonVersionedRepos() && (vlabelGiven || stateGiven || lockedGiven))
			throw error(this, "14066", new String[] {"-v, -lk or -st"});
                        
        RepositoryConnection repCon = prefs.repCon;
        
        // Both a connection and a workarea are required; otherwise nothing is printed and 0 is
        // returned.
        if (isConnected(prefs) && isWorkareaSet(prefs)) {
            
            try{
                String sqlStr = "";
                
              
                PathObject	path = new PathObject(clPath, 'r', prefs);
	              	// The match gets the same leading separator that the select puts in front of
	              	// each path, so both are compared in the same form.
	              	match = fileSep + path.getFullPath();
				
				// Headers are switched off only if they are currently on, so the later restore
				// cannot enable headers that the user had turned off.
				if(m_bNoHeaders && prefs.printHeaders()){
	            		prefs.setPrintHeaders(false);
					m_bSwitchHeadersBack = true;
				}                
                
                // The irid and ivid headers are fixed literals rather than localized strings.
                if (iridGiven)                    
                    sqlSelect.append(", wb.irid \"Irid\" ");
                if (ividGiven)                    
                    sqlSelect.append(", wb.ivid \"Ivid\" ");                
                if (vlabelGiven)                    
                    sqlSelect.append(", wb.vlabel \"" + prefs.resPicker.getString("version_header") + "\"");
                if (stateGiven)
                    sqlSelect.append(", decode(wb.state,'N', '" + prefs.resPicker.getString("not_versioned") + "', "
                    				+ "'C', '" + prefs.resPicker.getString("checked_out") + "', 'I', '" + prefs.resPicker.getString("checked_in") 
                    				+ "', " 
                    				+ "'" + prefs.resPicker.getString("not_versioned") + "'"
                    				+ ") \"" + prefs.resPicker.getString("status_header") + "\"");
                // A lock flag of Y or N becomes localized text, and any other value becomes a
                // blank.
                if (lockedGiven)
                    sqlSelect.append(", decode (wb.lock_flag, 'Y', '" + prefs.resPicker.getString("locked") + "', 'N', "
                    				+ "'" + prefs.resPicker.getString("unlocked") + "'" + ",' ') \"" + prefs.resPicker.getString("lock_header") + "\"");                                              
                if (deleteDateGiven)
                    sqlSelect.append(", wb.date_deleted \""+ prefs.resPicker.getString("date_deleted_header") + "\"");
                if (deletedByGiven)
                    sqlSelect.append(", wb.deleted_by \"" + prefs.resPicker.getString("deleted_by_header") + "\"");
                if (typeOfGiven) {                    
                    sqlSelect.append(", ex.nls_name \"" + prefs.resPicker.getString("type_header") + "\"");                    
                    // These are inner joins, so with -ty entries without matching type and
                    // extension rows are left out.
                    sqlFrom.append(", rm_element_types et1, rm_element_types et2, rm_element_type_extensions ex");                    
                    sqlWhere.append(" where et1.id = wb.logical_type_id and et2.id = et1.supertypes and ex.for_type = et1.id");
                }
                // Joined as select, from, where, so that the join condition follows every table.
                sqlStr = sqlSelect.toString() + sqlFrom.toString() + sqlWhere.toString();                

                // The resolved path is the row filter, and "objects" is the localized noun passed
                // along with it.
                SQLCommand.doQuery(sqlStr,prefs,match,prefs.resPicker.getString("objects"),false);
                                
            } catch (Exception e) {
                // Returns -1 on failure and still reaches the header restore below.
                ret_code = -1;
                reportError(prefs, e);             
            }  
            
        }

        // Turns headers back on only when this run turned them off.
        if(m_bSwitchHeadersBack)
	       	prefs.setPrintHeaders(true);	     
        
        return ret_code;
        		            
    }  
    
}
