/*
 * Runs the PURGE command: exec turns the options into flag fields, resolves the path argument into
 * a Vector of ReposObject entries, and hands that list to doPurge. The list holds a single named
 * object, configurations matching a wildcard, or the contents of the root folder or of a named
 * folder. doPurge filters each entry, may prompt, and calls one of three purge methods, each of
 * which dispatches a jr_wastebasket call through a RepositoryCursor. It recurses into containers
 * when -s is given. The flags and the two counters are shared fields, so exec must set them before
 * doPurge reads them, and the counters add up across recursive calls.
 */
package oracle.repos.tools.cmdline;

import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.file.Wildcard;
import oracle.repos.services.version.VersionService;
import oracle.repos.tools.cmdline.util.FolderContentsFromPath;
import oracle.repos.tools.cmdline.util.Names;
import oracle.repos.tools.cmdline.util.ObjectListEnum;
import oracle.repos.tools.cmdline.util.ObjectListFromNameSpec;
import oracle.repos.tools.cmdline.util.PathObject;
import oracle.repos.tools.cmdline.util.ReposObject;
import oracle.repos.tools.cmdline.util.UserInput;

/**
* This class implements the PURGE command.
*/

public class PurgeCommand extends BaseCommand
{
	
	/**
	 * Used only to prefix repository paths shown in messages and prompts.
	 */
	String fileSep = System.getProperty("file.separator");
	/**
	 * True when a workarea is set; wildcard or recursive purges are refused without one.
	 */
	boolean m_bResolved = false;
	boolean m_bRecurse =  false;
	boolean m_bAllVersions = false;
	boolean m_bAllInsigVersions = false;
	boolean m_bOnBranch = false;
	boolean m_bPromptOn = false;
	boolean m_bFilterByType = false;
	/**
	 * Set only when the -ty type name resolves to CONFIGURATION, and it matters only for wildcard
	 * paths.
	 */
	boolean m_bPurgeCfg = false;
	boolean m_bWildcard = false;
	
	/**
	 * Counts objects that pass the type and name filters in doPurge, including those in recursed
	 * containers.
	 */
	int m_nNumObjects = 0;
	/**
	 * Counts only objects whose purge call returned without an exception and that were not
	 * declined at a prompt.
	 */
	int m_nNumPurged = 0;

	/**
	 * No option sets this, so every folder and configuration query gets state 0.
	 */
	int m_nState = 0;   //Won't let user specify

	/**
	 * Stays null unless -br is given with a value, and null selects the branch-less
	 * insignificant-version purge.
	 */
	GID m_nBranchID = null;
     
	public PurgeCommand() 
	{
		setParameters ("PURGE", 1, 1, 0, 4, "PURGE_USAGE",
						'R', false);
	}

   /**
     * Executes the Purge command using the parsed command line
     * properties and the command line preferences.
     */
	public int exec (ParsedLineProperties cmdProps, 
	                 CommandLinePreference prefs) throws Exception
	{
		int ret_code = 0;
		int argCount = cmdProps.getArgCount();

		RID contextReposRID = null;
		// With no argument the path defaults to "*", which counts as a wildcard and so needs a
		// workarea.
		String clPath = (argCount == 0 ? "*" : cmdProps.getArgProperty("arg1"));
		String branchName = "";
		String matchName = "";
		String pathName = "";
		String fullName = "";
		String typeOf = "";
		String nlsTypeOf = "";
		m_bResolved = prefs.isWorkareaSet();
		m_bRecurse = cmdProps.containsOptKey("s");
		m_bAllVersions = cmdProps.containsOptKey("all");
		m_bAllInsigVersions = cmdProps.containsOptKey("insig");
		m_bOnBranch = cmdProps.containsOptKey("br");
		m_bPromptOn = cmdProps.containsOptKey("p");
		m_bFilterByType = cmdProps.containsOptKey("ty");
		m_bWildcard = Names.containsWildcards(clPath);	

		Vector contents = new Vector();	//folder contents
       
		RepositoryConnection repCon = prefs.repCon;

		VersionService vs = prefs.vs;

		// The global prompting preference turns prompting on even without -p.
		if (prefs.isPromptingOn()) {
			m_bPromptOn = true;
		}

		if (isConnected(prefs))
		{
			try
			{
				// These option checks run before any repository lookup: -s or a wildcard needs a
				// workarea, -br needs -insig, and -all excludes -insig.
				if (!m_bResolved && (m_bRecurse || m_bWildcard))
					throw BaseCommand.error(this, "14064");
				if (m_bOnBranch && !m_bAllInsigVersions)
					throw BaseCommand.error(this, "14065");
				if (m_bAllVersions && m_bAllInsigVersions)
					throw BaseCommand.error(this, "14066");
				// A bare -br with no value passes these checks but leaves m_nBranchID null.
				if (m_bOnBranch && cmdProps.getOptProperty("br") != null)
				{
					branchName = cmdProps.getOptProperty("br");
					m_nBranchID = vs.getBranchID(branchName);
					if (m_nBranchID == null)
						throw BaseCommand.error(this, "14013", new String[] {branchName});
				}

				// Parse path name
				PathObject path = new PathObject(clPath, 'r', prefs);
                                
                fullName = path.getFullPath();
                pathName = path.getFolderPath();
                matchName = path.getMatchName();
  				// This may be null here; it is only checked in the named-folder branch below.
  				contextReposRID = Names.getRIDFromName(pathName, prefs.repCon);

				if (m_bFilterByType)
				{
					nlsTypeOf = cmdProps.getOptProperty("ty");
					typeOf = Names.getTypeFromNLSName(prefs.repCon, nlsTypeOf);
					if (typeOf.equals("CONFIGURATION"))
						m_bPurgeCfg = true;
				}

                // Get contents of a folder for action		
				if (!m_bWildcard)
				{
					// Get repository ID of specific object to purge.
					RID purgeRID = Names.getRIDFromName(fullName, prefs.repCon);
					// A path without wildcards names exactly one object, which must resolve or
					// error 14022 is raised.
					if (purgeRID == null)
						throw BaseCommand.error(this, "14022", new String[] {
								prefs.resPicker.getString("object"),fileSep + fullName});
					else
					{
						// The type is read from the object's ivid and replaces any -ty value. The
						// NLS type is the same nlsTypeOf later passed to doPurge, so doPurge's
						// type filter accepts this object.
						typeOf = Names.getTypeFromIvid (repCon, purgeRID.getIVID());
						ReposObject ro = new ReposObject ();
						ro.setName(matchName);
						ro.setPath(fullName);
						ro.setIrid(purgeRID.getIRID());
						ro.setIvid(purgeRID.getIVID());
						ro.setState("");
						ro.setSupertype("");
						ro.setNLSType(nlsTypeOf);
						ro.setType(typeOf);
						contents.addElement(ro);
                        BaseCommand.println (prefs, null);
					}
				}
				else if (m_bPurgeCfg)
				{
					// Builds a parenthesised, comma-separated list of ivids. For three matches a,
					// b and c it becomes "(a,b,c)", and the first flag keeps a comma off the
					// front.
					StringBuffer inlist = new StringBuffer();
					RID elementRID = null;
					boolean first = true;
					inlist.append("(");
					// Matches configurations by name through the name spec matchName=CFG.
					ObjectListFromNameSpec list = new ObjectListFromNameSpec(prefs.repCon,
						matchName + "=" + "CFG");
					ObjectListEnum ole = list.elements();
					if (ole.size() == 0)
						throw BaseCommand.error(this, "14022", new String[] {
								prefs.resPicker.getString("configuration"), fullName});
					while (ole.hasMoreElements()) {
						if (!first)
							inlist.append(",");
						elementRID = ole.nextRID();
						if (elementRID != null)
							inlist.append(elementRID.getIVID().toString());
						first = false;
					}
					inlist.append(")");
					// The list built above selects which configurations are returned.
					contents = FolderContentsFromPath.getMatchingCfgs(prefs.repCon, m_nState, inlist.toString());  
                    BaseCommand.println (prefs, null);                            
				}
								
                else if (pathName.equals(""))
                {
                    // An empty folder path means the match name is searched for in the root
                    // folder.
                    BaseCommand.println (prefs, null);
                    BaseCommand.println (prefs, prefs.resPicker.formatString(
                            prefs.resPicker.getString("purge_searching_container"),
                                new String[] {prefs.resPicker.getString("root_folder"),
									fileSep}));
                    contents = FolderContentsFromPath.getRootFolderContents(prefs.repCon, 
					                                    m_nState, nlsTypeOf, matchName, m_bRecurse, 
					                                    true, false);
				} else {				
					// A named folder must resolve, otherwise error 14005 is raised.
					if (contextReposRID == null)
						throw BaseCommand.error(this, "14005", new String[] {
								fileSep +pathName});
					BaseCommand.println (prefs, null);
					BaseCommand.println (prefs, prefs.resPicker.formatString(
				        prefs.resPicker.getString("purge_searching_container"),
						new String[] {prefs.resPicker.getString("container"),
							fileSep + pathName}));
						contents = FolderContentsFromPath.getFolderContents(prefs.repCon, 
						                                contextReposRID.getIRID(), m_nState, nlsTypeOf, 
						                                matchName, m_bRecurse, 
						                                true, false);
				}


				// An empty result is an error, so no activity is opened and nothing is purged.
				if (contents.size() == 0)
					throw BaseCommand.error(this, "14007", new String[] {
								prefs.resPicker.getString("objects"), fileSep + fullName});

				super.openFirstActivity(prefs); 
				// doPurge returns -2 when any single purge failed, but the summary counts are
				// still printed.
				ret_code = doPurge(prefs.repCon, prefs, contents, matchName, nlsTypeOf);
				BaseCommand.println (prefs, null);				
				BaseCommand.println (prefs, " " + m_nNumObjects + " " +
							prefs.resPicker.getString("match_criteria"));
				BaseCommand.println (prefs, " " + m_nNumPurged + " " +
							prefs.resPicker.getString("objs_purged"));
				BaseCommand.println (prefs, null);
			}
			catch (Exception e)
			{
				// Any exception from validation, lookup or doPurge makes exec return -1 after the
				// error is reported.
				ret_code = -1;
				BaseCommand.reportError(prefs, e);
			}
		}
		
		return ret_code;        
    }
    
   /**
    * Purges all the objects from a folder contents.  
	* @param repCon a RepositoryConnection object.
    * @param prefs a CommandLinePreference object.	
    * @param contents Contains objects returned by a query.
	* @param filterMatch Any filter expression to be applied
	* to container names.
	* @param typeOf The NLS type name to filter by, or "" for no filter.
	* @return 0, or -2 if purging any object failed.
    * @throws Exception If an error occurred during the process of 
    * purging the objects.	
    */
    
	public int doPurge(RepositoryConnection repCon,
		               CommandLinePreference prefs,
 		               Vector contents, String filterMatch, String typeOf)  throws Exception
    {

		Vector subContents = new Vector();
		ReposObject obj = new ReposObject();    // content  element
  		RID nameRID = null;
		GID nameIrid = null;
		GID nameIvid = null;
		String reposName = "", fileSysName = "";
		int ret_code = 0;
		int numCommitted = 0;
		PathObject objPath = null;
		// Decides whether the current entry is counted and purged, and is recomputed for every
		// entry.
		boolean advance = true;

		for (int coIndx = 0; coIndx < contents.size(); coIndx++)
		
		{
			obj = (ReposObject)contents.elementAt(coIndx);
			reposName = obj.getPath();
			nameIrid = obj.getIrid();
			nameIvid = obj.getIvid();
			nameRID = new RID (nameIrid, nameIvid);	
			// An empty type filter accepts everything; otherwise the entry's NLS type name must
			// equal it exactly.
			if (typeOf.equals(""))
				advance = true;
			else
			{
				advance = obj.getNLSType().equals(typeOf);
			}
		  	// Only containers have their own name checked against the wildcard filter here.
		  	if (advance && obj.isContainer())
				advance = Wildcard.match(filterMatch, obj.getName());
		  	if (advance)
		  	{
		  		try
		  		{
					m_nNumObjects++;
					// Stays true unless the user declines at the prompt.
					boolean fdelete = true;
        
		                /* If the -p flag is set. */

		  			if (m_bPromptOn) {
					  fdelete = UserInput.getYesNo(prefs, prefs.resPicker.formatString(
		                              prefs.resPicker.getString("are_you_sure_prompt"),
				       	           new String[] {prefs.resPicker.getString("purge"),
								   fileSep + reposName}));
					}

		            if (fdelete) 
					{
						BaseCommand.print (prefs, 
							prefs.resPicker.formatString(
							" >> " + prefs.resPicker.getString("purging"),
								new String[] {obj.getNLSType(),
									fileSep + reposName})+
								" ");
						//Check for all versions
						if (m_bAllVersions)
						{
							// The mode picks the scope: all versions by irid, insignificant
							// versions by irid and optional branch, or else just this version by
							// ivid.
							purgeAllVersions(repCon, nameIrid);
						}
						else if (m_bAllInsigVersions)
						{
							purgeInsignificantVersions(repCon, nameIrid, m_nBranchID);
						}
						else
						{
							purgeVersion(repCon, nameIvid);
						}
						BaseCommand.println (prefs, prefs.resPicker.getString("done"));	  
						// Incremented only after the purge call returned and "done" was printed.
						m_nNumPurged++;		
					}
		  		}
		        catch (Exception e)
		        {
                    BaseCommand.println (prefs, null);
		        	BaseCommand.reportError(prefs, e);
               		// A failed entry is reported and the loop continues with the next one.
               		ret_code = -2;
		        }
		  	}
          	// Recursion into a container happens whether or not the container itself passed the
          	// filters or was purged. It runs after that purge attempt and uses the same type and
          	// name filters.
          	if (m_bRecurse && obj.isContainer())
          	{
          		BaseCommand.println (prefs, prefs.resPicker.formatString(
				    prefs.resPicker.getString("purge_searching_container"),
				        new String[] {obj.getNLSType(),
							fileSep + obj.getPath()}));
			          	subContents = FolderContentsFromPath.getFolderContents(repCon,
				            obj.getIrid(), m_nState, typeOf, filterMatch, m_bRecurse,
					        	true, false);	//get a vector from a folder at a time...
					// A failure anywhere in a nested folder marks this level as failed too.
					if (doPurge(repCon, prefs, subContents, filterMatch, typeOf) != 0)
						ret_code = -2;
				}
		}

 		return ret_code;
     }
	
	/**
	* Purges all the versions of an object.
	*/

	public void purgeAllVersions(RepositoryConnection repCon, GID objIrid) throws Exception
	{
		// Builds the PL/SQL call text from the GID's string form and runs it through doDispatch.
		String sqlStr = "jr_wastebasket.purge_object(" + objIrid + ");";
     	RepositoryCursor cur = new RepositoryCursor(repCon);				
		cur.doDispatch(sqlStr);
	}

	/**
	* Purges the insignificant versions of an object, optionally on a branch.
	*/

	public void purgeInsignificantVersions(RepositoryConnection repCon, GID objIrid, GID branchID) throws Exception
	{
		String sqlStr = "";
		// Without a branch the one-argument form is called; otherwise the branch id is passed as a
		// second argument.
		if (branchID == null)
			sqlStr = "jr_wastebasket.purge_insignificant_versions(" + objIrid + ");";
		else
			sqlStr = "jr_wastebasket.purge_insignificant_versions(" + objIrid + "," + branchID + ");";
     	RepositoryCursor cur = new RepositoryCursor(repCon);				
		cur.doDispatch(sqlStr);
	}

	/**
	* Purges an object.
	*/

	public void purgeVersion(RepositoryConnection repCon, GID objIvid) throws Exception
	{
		// Unlike the other two purge methods, this one takes the version id, so only that single
		// version is purged.
		String sqlStr = "jr_wastebasket.purge(" + objIvid + ");";
     	RepositoryCursor cur = new RepositoryCursor(repCon);				
		cur.doDispatch(sqlStr);
	}
}
