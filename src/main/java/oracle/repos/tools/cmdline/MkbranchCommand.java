/*
 * Creates a version branch in the repository from one command-line argument, the branch name, and
 * an optional nt note used as its description. exec prints progress, then calls createBranch.
 * createBranch runs the jr_version.mk_branch call with both values inlined as escaped SQL
 * literals. exec turns any failure into a reported error and a return code of -1.
 */
package oracle.repos.tools.cmdline;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryQueryObject;

public class MkbranchCommand extends BaseCommand {
  
  /**
   * Basic constructor sets all necessary parameters including the minimum and
   * maximum number of parameters, command use, and so on
   */
  public MkbranchCommand() {
    setParameters("MKBRANCH",
      1,                      //minArgs
      1,                      //maxArgs
      0,                      //minOpts
      1,                      //maxOpts
      "MKBRANCH_USAGE",
      'R',                      //type (R)epository or (F)ileSystem
      false);                   //interactive
  }

  /**
   * Returns 0 both on success and when there is no connection, because isConnected is checked
   * before the try block. Only a Throwable from the print or dispatch steps yields -1.
   */
  public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs) throws Exception {
    
        String branchName = (String) cmdProps.getArgProperty("arg1");
        // Notes default to an empty string rather than null, so without nt the description is
        // passed as an empty literal.
        String notes = "";
	
	if (cmdProps.containsOptKey("nt")) {
		notes = (String) cmdProps.getOptProperty("nt");
	}
	
        int ret_code = 0;
        if (!isConnected(prefs)) return ret_code;
	
        try {
        	// print out
                print(prefs,prefs.resPicker.formatString(prefs.resPicker.getString("creating_br_label"),new  String[] {branchName}));
                createBranch(branchName, notes, prefs.repCon);
                println(prefs,prefs.resPicker.getString("done"));

        } catch (Throwable t) {
                println(prefs,null);
                ret_code = -1;
                reportError(prefs, t);
        }
        return ret_code;
        
  }
  
  private GID createBranch(String branchName, String description, RepositoryConnection repCon) throws Exception {
  
    GID branchID= null;
    // Both values are inlined rather than bound, so escapeQuotes must run on each, and the single
    // ? is the function result. For name rel'1 and empty notes the text becomes ? :=
    // jr_version.mk_branch('rel''1','');
    String sql = new StringBuffer().append("? := jr_version.mk_branch('"+
      escapeQuotes(branchName)+"','"+escapeQuotes(description)+"');").toString();
	RepositoryQueryObject cur;
	
	cur = new RepositoryQueryObject(repCon);
        
        try{
 	
            // Key 1 matches the ? position. The GID(0) placeholder gives the out bind its type,
            // and the new branch id is read back from it after dispatch.
            Integer branch_key = new Integer(1);
            cur.addOutputBind(branch_key, new GID(0));
           
            cur.doDispatch(sql);
            branchID = (GID) cur.getOutputBind(branch_key);
            
            
        }finally{
                // Close failures are swallowed so they cannot hide an exception from doDispatch or
                // lose the id already read.
                try {
                        cur.close();
                }
                catch (Throwable t) {
                }
        }
        
    return branchID;
    
  }

  // doubles single quotes so the value stays inside its SQL string literal
  private static String escapeQuotes(String value) {
    // Null passes through unchanged, and O'Neil becomes O''Neil.
    return value == null ? null : value.replace("'", "''");
  }
}
