package oracle.repos.tools.cmdline;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.file.FileServiceNfo;
import oracle.repos.services.file.ReposFolderMapping;
import oracle.repos.services.file.Wildcard;
import oracle.repos.tools.cmdline.util.UserInput;

/**
 * Removes the current workarea's folder mapping keys whose folder names match a wildcard pattern.
 */
public class RmFoldermapCommand extends BaseCommand {
	
	/**
	 * Opens no activity for this command.
	 */
	public void openFirstActivity(CommandLinePreference prefs){}

	
	/**
	 * Constructor
	 *
	 */
	public RmFoldermapCommand() {
		// Takes exactly one argument, the mapping name pattern, and at most one option.
		setParameters("RMFOLDERMAP",//cmdName, 
				1,//minArgCount
				1,//maxArgCount
				0,//minOptKeyCount
				1,//maxOptKeyCount
				"RMFOLDERMAP_USAGE",//usageKey,
				'R',//validForState,
				false);//networkRequired
	}

	
	/**
	 * Command that removes folder map key for current workarea 
	 */
	public int exec(ParsedLineProperties cmdPlineProps, CommandLinePreference prefs) throws Exception {
		
	    ReposFolderMapping reposFolderMapping = new ReposFolderMapping();
	    
	    int ret_code = 0;
	    String strReposUUID = "",  mapMatch, reposRootStr="";
	    RID reposRootRID = null;
	    GID[] arrMappedFolders;
	    GID gidFolderIRID = null, workareaIrid = null;
	    FileServiceNfo folNfo = null;
	    int numMatch = 0;
	    
	    // Needs a present workarea; otherwise returns 0 without doing anything.
	    if(isConnected(prefs) && isWorkareaSet(prefs)){
	    	strReposUUID = prefs.repCon.getUID();
	    	workareaIrid = prefs.getWorkareaID();
	    	
			//honor command-line options
			boolean fprompt = cmdPlineProps.containsOptKey("p");
			if(prefs.isPromptingOn())
				fprompt = true;
			
	    	try{
	    		
	    		//get all folders mapped from current workarea
	    		arrMappedFolders = reposFolderMapping.getAllFolderMappings(strReposUUID, workareaIrid);
	    		//get folder map key to delete
	    		mapMatch = cmdPlineProps.getArgProperty("arg1");
	    		
	    		//check each mapped folder
				for(int indx = 0; indx < arrMappedFolders.length; indx++){
				    		// Each mapped folder's info is fetched and its name matched against
				    		// the pattern.
				    		gidFolderIRID = arrMappedFolders[indx];
				    		
				    		//get related folder nfo 
				    		folNfo = reposFolderMapping.getMapping(gidFolderIRID, strReposUUID, workareaIrid);
				    		
				    		//match mapped folder name the specification
				    		if(Wildcard.match(mapMatch, folNfo.strName)){
				    			// Counted before the prompt, so declining every match does not
				    			// raise 14007.
				    			numMatch++;
				    			
				    			//prompt the user if prompting is turned on
				    			boolean fdelete = true;
				    			if(fprompt)
				    				fdelete = UserInput.getYesNo(prefs,
				    						prefs.resPicker.formatString(prefs.resPicker.getString("are_you_sure_prompt"),
				    						new String[]{prefs.resPicker.getString("remove"), folNfo.strName}));
				    			if(fdelete){
					    			//remove the mapping
					    			print(prefs, prefs.resPicker.formatString(prefs.resPicker.getString("deleting_map_key"),
					    					new String[] {folNfo.strName}) + " ");
					    			// A failure here ends the loop, so the remaining mappings are
					    			// left as they are, and the result is -1.
					    			reposFolderMapping.removeMappingKey(gidFolderIRID, strReposUUID, workareaIrid);
					    			//done
					    			println(prefs, prefs.resPicker.getString("done"));
				    			} //end if fdelete
				    		}//end if folder matched
				} //end mapped folders iteration
				
				//error if no matches found
				if(numMatch == 0)
					throw error(this, "14007", new String[]{prefs.resPicker.getString("folder_map_key"), mapMatch});
	    	
	    	} catch (Exception ex) {
	    		ret_code = -1;  
	    		// Ends any partly printed line before the error is shown.
	    		println(prefs, null); 
	    		reportError(prefs, ex);
	    	}
	    	
	    }//end if
	    
	    return ret_code;
	}

}
