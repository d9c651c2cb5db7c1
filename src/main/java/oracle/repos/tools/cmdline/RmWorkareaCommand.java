package oracle.repos.tools.cmdline;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.services.file.ReposFolderMapping;
import oracle.repos.tools.cmdline.util.ObjectListFromNameSpec;
import oracle.repos.tools.cmdline.util.UserInput;

/**
 * Removes workareas whose names match a pattern, along with their folder mappings.
 */
public class RmWorkareaCommand extends BaseCommand {

	public RmWorkareaCommand() {
		setParameters("RMWORKAREA",//cmdName, 
				1,//minArgCount
				1,//maxArgCount
				0,//minOptKeyCount
				1,//maxOptKeyCount
				"RMWORKAREA_USAGE",//usageKey,
				'R',//validForState,
				false);//networkRequired
	}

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
				String thisWorkareaName ="";
				GID thisWorkareaIrid = null;
				boolean fdelete;
				// The wildcard argument is turned into a SQL name condition, so one pattern can
				// select several workareas.
				sql = "select irid, name from i$sdd_workareas" + " where name " + ObjectListFromNameSpec.getNamelikeFromWildCards(matchName);
				cur.doQuery(sql);

				if(cur.fetch()){
					do {
						thisWorkareaIrid = cur.getQueryGID(1);
						thisWorkareaName = cur.getQueryString(2);

						fdelete = true; //unconditionally delete if not prompting
						if(fprompt) //get user input if prompting is turned on
							fdelete = UserInput.getYesNo(prefs,
									prefs.resPicker.formatString(prefs.resPicker.getString("are_you_sure_prompt"),
											new String[]{prefs.resPicker.getString("remove"), thisWorkareaName}));

						if(fdelete){
							print(prefs, prefs.resPicker.formatString(prefs.resPicker
									.getString("deleting_wa"), 
									new String[] {thisWorkareaName }) + " ");
							// A failure here ends the loop, so the remaining workareas are left as
							// they are, and the result is -1.
							removeWorkarea(prefs, thisWorkareaIrid, thisWorkareaName);
							println(prefs, prefs.resPicker.getString("done"));
						}//if fdelete
					}while(cur.fetch());
				} else 
					throw error(this, "14007", new String[]{"workarea", matchName});
			} catch (Throwable t) {
				ret_code = -1;  
				reportError(prefs, t);
			} finally {
				try {cur.close();} catch (Throwable t2) {}
			}	      
		}	    
		return ret_code;
	}

	/**
	 * Helper method that performs delete_workarea method and disconnects if user is currently
	 * connected to the removed workarea as well as removing any folder mappings from this 
	 * Repository.
	 * @param prefs
	 * @param workareaIrid
	 * @param workareaName
	 * @throws Exception
	 */
	private void removeWorkarea(CommandLinePreference prefs, GID workareaIrid, String workareaName) throws Exception {

		// The present name is captured before deletion so it can be compared afterwards.
		String pwa = "";

		// Without a present workarea, prefs.was is filled from the connection before it is used
		// below.
		if(prefs.isWorkareaSet())
			pwa = prefs.getPresentWorkarea();
		else
			prefs.was = prefs.repCon.getWorkareaService();

		//remove the workarea data from the Repository
		prefs.was.deleteWorkarea(workareaIrid);

		//if the removed workarea is the present one, clear it
		if(prefs.isWorkareaSet() && workareaName.equals(pwa)){
			// The present workarea is matched by name and cleared, and the prompt is reset to the
			// base prompt.
			prefs.setWorkareaSet(false);
			prefs.setWorkareaName("");
			prefs.setPresentPrompt(prefs.getPrompt());
		}

		//also remove any mapped folders
		ReposFolderMapping.removeWorkareaMapping(prefs.repCon.getUID(), workareaIrid);

	}

}
