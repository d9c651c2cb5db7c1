/*
 * Removes repository branches whose names match the single argument. exec queries i$sdd_Branches,
 * using a name condition that ObjectListFromNameSpec.getNamelikeFromWildCards builds from the
 * argument. For each row it optionally asks for confirmation, then calls removeBranch, which
 * dispatches a jr_version.delete_branch call. Any failure sets the return code to -1, and the
 * query cursor is closed in every case.
 */
package oracle.repos.tools.cmdline;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.tools.cmdline.util.ObjectListFromNameSpec;
import oracle.repos.tools.cmdline.util.UserInput;

/**
 * 
 * Command that allows removal of branches
 *
 */
public class RmBranchCommand extends BaseCommand {

	/**
	 * Constructor
	 */
	public RmBranchCommand() {
		setParameters("RMBRRANCH",//cmdName, 
				1,//minArgCount
				1,//maxArgCount
				0,//minOptKeyCount
				1,//maxOptKeyCount
				"RMBRANCH_USAGE",//usageKey,
				'R',//validForState,
				false);//networkRequired
	}

	/**
	 * Returns 0 on success and -1 on any failure. The p option asks for confirmation per branch,
	 * and global prompting forces it on.
	 */
	public int exec(ParsedLineProperties cmdPlineProps, CommandLinePreference prefs) throws Exception {
		int ret_code = 0;		

		boolean fprompt = cmdPlineProps.containsOptKey("p");
		if(prefs.isPromptingOn())
			fprompt = true;
		String matchName = cmdPlineProps.getArgProperty("arg1");

		if (isConnected(prefs)) {
			RepositoryConnection repCon = prefs.repCon;
			RepositoryQueryObject cur = new RepositoryQueryObject(repCon);

			try {
				String sql;
				String thisBranchName ="";
				GID thisBranchId = null;
				boolean fdelete;
				sql = "select branch_id, name from i$sdd_Branches" + " where name " + ObjectListFromNameSpec.getNamelikeFromWildCards(matchName);
				cur.doQuery(sql);

				// An empty result raises error 14007 with the branch label and the pattern. The
				// catch below turns it into -1.
				if(cur.fetch()){
					do {
						thisBranchId = cur.getQueryGID(1);
						thisBranchName = cur.getQueryString(2);

						fdelete = true; //unconditionally delete if not prompting
						if(fprompt) //get user input if prompting is turned on
							fdelete = UserInput.getYesNo(prefs,
									prefs.resPicker.formatString(prefs.resPicker.getString("are_you_sure_prompt"),
											new String[]{prefs.resPicker.getString("remove"), thisBranchName}));

						if(fdelete){
							print(prefs, prefs.resPicker.formatString(prefs.resPicker
									.getString("deleting_branch"), 
									new String[] {thisBranchName }) + " ");
							// An exception here leaves the do-while loop, so matching rows not yet
							// fetched are not processed.
							removeBranch(prefs.repCon, thisBranchId);
							println(prefs, prefs.resPicker.getString("done"));
						}//if fdelete
					}while(cur.fetch());
				} else 
					throw error(this, "14007", new String[]{prefs.resPicker.getString("branch"), matchName});
			} catch (Throwable t) {
				ret_code = -1;  
				reportError(prefs, t);
			} finally {
				// Close failures are swallowed so they cannot replace the status or the error
				// already reported.
				try {cur.close();} catch (Throwable t2) {}
			}	      
		}	    
		return ret_code;
	}

	/**
	 * Helper method that performs delete_branch method 
	 * @param repCon
	 * @param branchID
	 * @throws Exception
	 */
	private void removeBranch(RepositoryConnection repCon, GID branchID) throws Exception {

		RepositoryQueryObject cur = new RepositoryQueryObject(repCon);

		try{
			// The branch GID's string form is concatenated straight into the dispatched call text.
			String sql = "jr_version.delete_branch(" + branchID + ");";
			cur.doDispatch(sql);
		} finally {
			try { cur.close(); } catch (Throwable t2) {}
		}
	}

}
