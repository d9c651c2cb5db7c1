/*
 * Builds and runs a SQL query that lists the entries of sdd_lost_and_found by their repository
 * path. Command-line switches can add further columns. exec keeps the select, from and where parts
 * in separate buffers, appends to them once per switch, and joins them in that order. It then
 * passes the SQL and the resolved path filter to SQLCommand.doQuery. The -nh switch turns header
 * printing off for this run only, and a failure inside the query step is reported and returns -1.
 */
package oracle.repos.tools.cmdline;

import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.tools.cmdline.util.PathObject;

public class LsLostandfoundCommand extends BaseCommand
{
	
	// default constructor
	public LsLostandfoundCommand()	
	{
		// Following the parameter order named in LsRulesCommand, this command takes zero or one
		// argument and at most eight options, has type 'R' and cannot be invoked interactively.
		setParameters("LsLostandfound",0,1,0,8,"LSLAF_USAGE",'R',false);			
	}	
	
	public void openFirstActivity(CommandLinePreference prefs) {
		// nothing to do
		return;
	}		
	
    /**
    * Lists all items in Lost And Found folder, by default only the path
    * (MAIN, NAME) of each entry in SDD_LOST_AND_FOUND is retrieved.
    * <p>
    * User can add further columns with command line switches,
    * also path can be specified as a filter to get a list of corresponding
    * objects in Lost And Found folder.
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
        // The client JVM's separator is passed into the path function, so listed paths use the
        // same separator style as the local platform.
        String  fileSep     = System.getProperty("file.separator");
        // With no argument the pattern "*" is resolved, which lists every entry.
        String  clPath      = (argCount == 0)
                               ? "*" : cmdProps.getArgProperty("arg1");
        String  match       = ""; 
        
        // SQL PARTS
        StringBuffer sqlSelect     = new StringBuffer("select jr_name.get_path_no_context(laf.ivid,'MAIN','NAME','"
                                     + fileSep + "') \"" + prefs.resPicker.getString("name_header") + "\"");
        // The from and where parts are kept apart so that -ty can add tables and a join condition
        // without disturbing the column list.
        StringBuffer sqlFrom       = new StringBuffer(" from sdd_lost_and_found laf");        
        // Stays empty unless -ty is given, so the query has no where clause by default.
        StringBuffer sqlWhere      = new StringBuffer();                        
        
        // COMMAND OPTIONS
        boolean vlabelGiven     = cmdProps.containsOptKey("vl");
        boolean brSeqGiven		= cmdProps.containsOptKey("bs");
        boolean stateGiven      = cmdProps.containsOptKey("st");
        boolean typeOfGiven     = cmdProps.containsOptKey("ty");
        boolean lockedGiven     = cmdProps.containsOptKey("lk");
        boolean iridGiven       = cmdProps.containsOptKey("ir");
        boolean ividGiven       = cmdProps.containsOptKey("iv");
        // Suppresses column headers for this invocation only.
        boolean m_bNoHeaders	= cmdProps.containsOptKey("nh");
        // Set only when this method itself switched headers off, so the restore at the end never
        // turns on headers that the user had already disabled.
        boolean m_bSwitchHeadersBack = false;        
        
        RepositoryConnection repCon = prefs.repCon;
        
        // Version label, branch sequence, state and lock columns are rejected in a non-versioned
        // repository with error 14066 before any connection check or query.
        if(prefs.isNonVersionedRepos() && (vlabelGiven || stateGiven || lockedGiven || brSeqGiven))
			throw error(this, "14066", new String[] {"-vl, -bs, -st and -lk"});
       	
        // Without a connection nothing is queried and the return code stays 0.
        if (isConnected(prefs)) {
            
            try{            	    	
                String sqlStr = "";
                PathObject	path = new PathObject(clPath, 'r', prefs);
	              	// The resolved full path is the row filter for doQuery; no separator is
	              	// prefixed here because the selected path column has no leading separator
	              	// either.
	              	match = path.getFullPath();    
            
            	if(m_bNoHeaders && prefs.printHeaders()){
	            		prefs.setPrintHeaders(false);
					m_bSwitchHeadersBack = true;
				}                
                                               
                // Each switch appends one column aliased with a localized header, so the order of
                // these checks fixes the column order in the output.
                if (iridGiven)
                    sqlSelect.append(", laf.irid \"" + prefs.resPicker.getString("irid_header") + "\"");
                if (ividGiven)
                    sqlSelect.append(", laf.ivid \"" + prefs.resPicker.getString("ivid_header") + "\"");                                        
                if (vlabelGiven)
                    sqlSelect.append(", laf.vlabel \""+ prefs.resPicker.getString("version_header") + "\"");
                if (brSeqGiven)
                    sqlSelect.append(",jr_name.get_version_info(laf.ivid,'BRANCH') \"" + prefs.resPicker.getString("branchseq_header") + "\"");                
                if (stateGiven)
                    sqlSelect.append(", decode(laf.state,'N', '" + prefs.resPicker.getString("not_versioned") + "', "
                    				+ "'C', '" + prefs.resPicker.getString("checked_out") + "', 'I', '" + prefs.resPicker.getString("checked_in")
                    				+ "', " 
                    				+ "'" + prefs.resPicker.getString("not_versioned") + "'"
                    				+ ") \"" + prefs.resPicker.getString("status_header") + "\"");                  
                // A lock flag of Y or N becomes the locked or unlocked text, and any other value
                // prints as a single blank.
                if (lockedGiven)
                    sqlSelect.append(", decode (laf.lock_flag, 'Y', '" + prefs.resPicker.getString("locked") + "', 'N', "
                    				+ "'" + prefs.resPicker.getString("unlocked") + "'" + ",' ') \"" + prefs.resPicker.getString("lock_header") + "\"");                                                              
                if (typeOfGiven) {                    
                    sqlSelect.append(", ex.nls_name \"" + prefs.resPicker.getString("type_header") + "\"");                    
                    // These are inner joins, so with -ty an entry whose logical type has no
                    // matching type or extension row drops out of the listing.
                    sqlFrom.append(", rm_element_types et1, rm_element_types et2, rm_element_type_extensions ex");                    
                    // The where clause is only ever created here, which is why it starts with the
                    // keyword itself.
                    sqlWhere.append(" where et1.id = laf.logical_type_id and et2.id = et1.supertypes and ex.for_type = et1.id");
                                                            
                }
                // The parts must be joined as select, from, where, so that any join condition
                // follows all of the tables.
                sqlStr = sqlSelect.toString() + sqlFrom.toString() + sqlWhere.toString();                        		
                
				SQLCommand.doQuery(sqlStr,prefs,match,prefs.resPicker.getString("object"),false);
                          
            
            } catch (Exception e) {
                // Failure is signalled by -1, and control still reaches the header restore below.
                ret_code = -1;
                reportError(prefs, e);             
            }                
            
        }   
        
        // Restores header printing after both success and a caught failure.
        if(m_bSwitchHeadersBack)
	       	prefs.setPrintHeaders(true);                 
                        
        return ret_code;

    } 
}
