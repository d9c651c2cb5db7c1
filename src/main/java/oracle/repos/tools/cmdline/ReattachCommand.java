package oracle.repos.tools.cmdline;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.tools.cmdline.util.Names;
import oracle.repos.tools.cmdline.util.PathObject;

public class ReattachCommand extends BaseCommand
{
	public ReattachCommand()
	{
		setParameters ("REATTACH", 2, 2, 0, 2, "REATTACH_USAGE",
						'R', false);
	}

    /**
     * Executes the Reattach command using the parsed command line
     * properties and the command line preferences.
     */
	public int exec (ParsedLineProperties cmdProps,
	                 CommandLinePreference prefs) throws Exception
	{
		int ret_code = 0;
        int argCount = cmdProps.getArgCount();

		RID folderRID = null;
		GID attachIvid = null; 

		final String fileSep = System.getProperty("file.separator");
		String match = "", typeOf = null;
		String attachObj = cmdProps.getArgProperty("arg1");
		String attachToFol = cmdProps.getArgProperty("arg2");
		boolean isIvid = cmdProps.containsOptKey("iv");
		boolean filterByType = cmdProps.containsOptKey("ty");
		RepositoryConnection repCon = prefs.repCon;

		// Reattaching needs both a connection and a workarea; otherwise 0 is returned with nothing
		// done.
		if (isConnected(prefs) && isWorkareaSet(prefs))
		{
			try
			{
				// Parse repository destination name
				PathObject path = new PathObject(attachToFol, 'r', prefs);
                attachToFol = path.getFullPath();
		
				// Get repository ID of destination folder.
				folderRID = Names.getRIDFromName(attachToFol, repCon);

				// The destination must exist and be a folder, checked in that order so each case
				// has its own message.
				if (folderRID == null)
					throw BaseCommand.error(this, "14022", new String[] {
							prefs.resPicker.getString("container"),
								fileSep + attachToFol});
				if (!Names.isValidFolderName(folderRID, repCon))
					throw BaseCommand.error(this, "14005", new String[] {
							fileSep + attachToFol});
		   
				BaseCommand.print(prefs, prefs.resPicker.formatString(
					prefs.resPicker.getString("reattaching"),
						new String[] {attachObj, attachToFol}) + " ");

				// With -iv the first argument is an IVID, which must be present in the lost and
				// found area.
				if (isIvid)
				{
					attachIvid = new GID(attachObj);
					attachObj = getLAFName(attachIvid, repCon);
					if (attachObj == null)
						throw BaseCommand.error(this, "14071", new String[] {
							prefs.resPicker.getString("ivid"), attachIvid.toString()});
				}					
				else
				{
					if (filterByType)
					{
						typeOf = cmdProps.getOptProperty("ty");
					}
					// By name, the lost and found entry must resolve to exactly one IVID,
					// optionally narrowed by NLS type.
					attachIvid = getLAFIvid (attachObj, typeOf, repCon);
					if (attachIvid == null)
						throw BaseCommand.error(this, "14071", new String[] {
							prefs.resPicker.getString("name"), attachObj});	
				}

                // The folder is passed by IRID while the object is passed by IVID.
                reattachObject (attachIvid, folderRID.getIRID(), repCon);
                BaseCommand.println (prefs, prefs.resPicker.getString("done"));
			}
			catch (Exception e)
			{
                BaseCommand.println (prefs, null);
				ret_code = -1;
				BaseCommand.reportError(prefs, e);
			}
		}

		return ret_code;
	}

	/**
	* Uses the ivid to obtain a name from the lost and found area.
	* @param attachIvid the ivid of the object to query
	* @param repCon the RepositoryConnection object
	* @return the name of the object, or null if none is found
	* @throws Exception if any database error occurs
	*/

	public String getLAFName(GID attachIvid, RepositoryConnection repCon) throws Exception {
    	String strAttachName = null;
       	String sqlStr = "";
    	RepositoryCursor cur = new RepositoryCursor(repCon);
	
		sqlStr = "select name from sdd_lost_and_found where ivid = " + attachIvid;
		
		cur.doQuery(sqlStr);
		if (cur.fetch())
			strAttachName = cur.getQueryString(1);
		cur.close();
		return strAttachName;
	}

	/**
	* Obtains the ivid from the lost and found area.
	* @param attachName the name of the object to query
	* @param typeOf the NLS type name to filter by, or null for none
	* @param repCon the RepositoryConnection object
	* @return attachIvid the ivid of the object
	* @throws Exception if any database error occurs
	*/

	public GID getLAFIvid(String attachName, String typeOf, RepositoryConnection repCon) throws Exception {
       	String sqlStr = "";
		GID attachIvid = null;
    	RepositoryCursor cur = new RepositoryCursor(repCon);
		// Both values go into SQL literals, so single quotes are doubled first.
		String quotedName = sqlQuote(attachName);
		String quotedType = sqlQuote(typeOf);

		try {
			if (typeOf != null)
			{
				// A name may match the version label, the branch name or the stored name; UNION
				// drops duplicate IVIDs, so one object matched several ways counts once.
				sqlStr = 
				"select laf.ivid from sdd_lost_and_found laf, rm_element_types et1, rm_element_type_extensions ex " +
				"where '" + quotedName + "' = (select " +
				"jr_name.get_CRN_From_ivid(laf.ivid,'VLABEL')" +
				"from sys.dual)" +
				" and et1.id = laf.logical_type_id " +     
				"and ex.for_type = et1.id " +
				"and ex.nls_name = '" + quotedType + "'" +
				" union " +
				"select laf.ivid from sdd_lost_and_found laf, " +
				"rm_element_types et1, " +
				"rm_element_type_extensions ex " +
				"where '" + quotedName + "' = (select " +
				"jr_name.get_CRN_From_ivid(laf.ivid,'BRANCH')" +
				"from sys.dual)" +
				" and et1.id = laf.logical_type_id " +    
				"and ex.for_type = et1.id " +
				"and ex.nls_name = '" + quotedType + "'" +
				" union " +
				"select laf.ivid from sdd_lost_and_found laf, " +
				"rm_element_types et1, " +
				"rm_element_type_extensions ex " +
				"where laf.name = '" + quotedName + "'" +
				" and et1.id = laf.logical_type_id " +     
				"and ex.for_type = et1.id " +
				"and ex.nls_name = '" + quotedType + "'";
			}
			else
			{
				sqlStr =  
				"select laf.ivid from sdd_lost_and_found laf where '" + quotedName + "' = (select " +
				"jr_name.get_CRN_From_ivid(laf.ivid,'VLABEL')" +
				"from sys.dual)" +
				" union " +
				"select laf.ivid from sdd_lost_and_found laf " +
				"where '" + quotedName + "' = (select " +
				"jr_name.get_CRN_From_ivid(laf.ivid,'BRANCH')" +
				"from sys.dual)" +
				" union " +
				"select laf.ivid from sdd_lost_and_found laf " +
				"where laf.name = '" + quotedName + "'";
			}

			cur.doQuery(sqlStr);
			if (cur.fetch())
			{
				attachIvid = cur.getQueryGID(1);
			}
			// A second row means the name is ambiguous, so it fails with 14072 rather than picking
			// one.
			if (cur.fetch())
			{
				throw BaseCommand.error("oracle.repos.tools.cmdline.AttachCommand", "14072",
						new String[] {attachName});

			}
			
			cur.close();
			return attachIvid;
		} catch (Exception e) {
			// The cursor is closed on the error path too before rethrowing.
			cur.close(); 
			throw e;
		}
	}

	/**
	* Escapes single quotes so the value can be used inside an SQL string literal.
	*/
	private static String sqlQuote(String value)
	{
		// Doubles each quote, e.g. ab'c becomes ab''c; null stays null.
		return value == null ? null : value.replace("'", "''");
	}


     /**
	* Uses the service method jr_folder.reattach_object to perform
	* the reattach operation.
	* @param attachIvid the ivid of the object to be reattached
	* @param attachToFolIrid the irid of the folder to put it in
	* @param repCon the RepositoryConnection object
	* @throws Exception if any database error occurs
	*/

	public void reattachObject(GID attachIvid, GID attachToFolIrid, RepositoryConnection repCon) throws Exception 
	{
    	RepositoryCursor cur = new RepositoryCursor(repCon);
		String sql = "jr_folder.reattach_object(" + attachIvid + "," + attachToFolIrid + ");";

		cur.doDispatch(sql);		
		cur.close();
	}
}
