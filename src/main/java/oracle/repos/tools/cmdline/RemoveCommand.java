package oracle.repos.tools.cmdline;

import java.io.File;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.version.VersionService;
import oracle.repos.tools.cmdline.util.FolderContentsFromPath;
import oracle.repos.tools.cmdline.util.Names;
import oracle.repos.tools.cmdline.util.ObjectListEnum;
import oracle.repos.tools.cmdline.util.PathObject;
import oracle.repos.tools.cmdline.util.UserInput;

/**
 * This class defines the Remove command that deletes objects
 * from the Repository.
 */

public class RemoveCommand extends BaseCommand {

	/* -- constructors -- */
	
	/**
	 * Constructs a RemoveCommand object.
	 */
	public RemoveCommand() {
		// Takes zero or one path argument; with none, exec works on "*".
		setParameters("REMOVE", //cmdName
				0, //minArgCount 
				1, //maxArgCount
				0, //minOptKeyCount
				4, //maxOptKeyCount
				"REMOVE_USAGE", //usageKey
				'R', //validForState
				false); //networkRequired
	}

	/* -- methods -- */

	/**
	 * This is the main worker method for the Remove command.
	 * @param cmdPlineProps the resolved command-line properties.
	 * @param prefs the command-line interpreter preferences.
	 * @return status
	 * @throws Exception thrown by lower-level operations.
	 */
	public int exec(ParsedLineProperties cmdPlineProps,
			CommandLinePreference prefs) throws Exception {

		String fullName, reposPathName;	//the full reposPath name
		String reposMatchFileName, typeOf, prodCode = "";	//the name to be matched
		RepositoryConnection repCon;	//the Repository connection object
		VersionService vs;	//to deal with versionables	 
		GID branchID = null;	//the present branch
		boolean filterByType, promptMe = false, recurse = false, sync;
		int ret_code = 0;	//return code
		PathObject path;

		int argCount = cmdPlineProps.getArgCount();

		// An omitted path argument is treated as the wildcard "*".
		String clPath = argCount == 0 ? "*"
				: cmdPlineProps.getArgProperty("arg1");

		reposMatchFileName = "";
		reposPathName = "";
		fullName = "";

		String sep = System.getProperty("file.separator");

		typeOf = "";	//initialize for wildcarding
		prodCode = "";	//initialize for wildcarding

		recurse = cmdPlineProps.containsOptKey("s");
		promptMe = cmdPlineProps.containsOptKey("p");
		filterByType = cmdPlineProps.containsOptKey("ty");
		// Syncing the workarea's file copy is on by default; only the nosync option turns it off.
		sync = !cmdPlineProps.containsOptKey("nosync");

		//unconditionally prompt if prompting is turned on
		if (prefs.isPromptingOn())
			promptMe = true;

		repCon = prefs.repCon;
		vs = prefs.vs;

		if (isConnected(prefs)) {

			try {

				//resolve the input path
				path = new PathObject(clPath, 'r', prefs);
				fullName = path.getFullPath();
				reposPathName = path.getFolderPath();
				reposMatchFileName = path.getMatchName();

				if (filterByType) {
					typeOf = cmdPlineProps.getOptProperty("ty");
					// The type given on the command line is translated by name before use;
					// doDelete treats any non-empty typeOf as a filter.
					typeOf = Names.getTypeFromNLSName(repCon, typeOf);
				}

				// Per-object failures inside doDelete give -2 and do not throw. Only errors before
				// its loop, including "no match", reach the catch below.
				ret_code = doDelete(prefs, reposPathName, reposMatchFileName,
						fullName, typeOf, prefs.resPicker.getString("objects"),
						promptMe, recurse, sync);

			}// try
			catch (Exception ex) {
				// -1 marks a failure that stopped the command before or outside the per-object
				// loop.
				ret_code = -1;
				reportError(prefs, ex);
			}

		}// if isConnected(prefs)

		// Also 0 when not connected, since nothing is attempted then.
		return ret_code;

	}// exec

	/**
	 * This method deletes objects from the Repository.
	 * @param prefs the command-line interpreter preferences.
	 * @param folderName the full name of the folder containing the
	 * list of objects.
	 * @param matchFileName the file name to be matched.
	 * @param fullName the full object name.
	 * @param typeOf the object type on which to filter.
	 * @param errorType the type of object used in error messages.
	 * @param prompt 'true' to prompt the user before deletion.
	 * @param recurse 'true' to recurse into sub-folders.
	 * @param sync 'true' to synchronize after deleting.
	 * @throws Exception thrown by lower-level operations.
	 */
	public static int doDelete(CommandLinePreference prefs, String folderName,
			String matchFileName, String fullName, String typeOf,
			String errorType, boolean prompt, boolean recurse, boolean sync)
			throws Exception {

		// Returns 0 when every chosen object was deleted, and -2 if any single deletion failed. A
		// failure never stops the loop over the remaining objects.
		RepositoryConnection repCon;
		boolean filterByType, fdelete, isMapped;
		int ret_code = 0; //return code   
		String fileSep;
		RID gidRID = null;
		GID nameIrid, nameIvid;
		String tempName = "";
		String fileTempName = "";
		File fileName = null;

		fileSep = System.getProperty("file.separator");
		repCon = prefs.repCon;	//get a ref to the Repository Connection object

		// An empty typeOf means no filter; the type is then looked up for each object.
		filterByType = !typeOf.equals("");	//filter only if a type was given

		//determine whether the path is mapped to a file-system folder
		isMapped = Names.isMapped(repCon, fullName, prefs.getWorkareaID());

		// The match spec takes the form "name=type"; for example "abc*" with type T becomes
		// "abc*=T".
		if (filterByType)	//append type expression to name match file
			matchFileName += "=" + typeOf;

		gidRID = null;
		nameIrid = null;
		nameIvid = null;
		tempName = "";
		fileTempName = "";

		//construct the list of objects matching the spec and their types
		FolderContentsFromPath list = new FolderContentsFromPath(repCon,
				folderName, recurse, matchFileName);

		ObjectListEnum ole = list.elements();

		// An empty match is reported as error 14007 instead of returning 0 silently.
		if (ole.size() == 0)
			throw error("oracle.repos.tools.cmdline.RmObjectCommand", "14007",
					new String[] { errorType, fileSep + fullName });

		//Loop until there are no objects to delete
		while (ole.hasMoreElements()) {

			gidRID = ole.nextRID();

			// Entries without a RID are passed over.
			if (gidRID != null) {
				nameIrid = gidRID.getIRID();
				nameIvid = gidRID.getIVID();
				tempName = Names.getFullPath(nameIvid, "NAME", fileSep, repCon);

				//prompt the user if prompting is turned on
				fdelete = true;
				// A "no" answer skips the object. The prompt comes before the folder check, so a
				// folder may be asked about and still be skipped.
				if (prompt)
					fdelete = UserInput.getYesNo(prefs,
							prefs.resPicker.formatString(prefs.resPicker
									.getString("are_you_sure_prompt"),
									new String[] {
											prefs.resPicker.getString("remove"),
											fileSep + tempName }));

				//folders are skipped
				if (fdelete && !Names.isValidFolderName(gidRID, repCon)) {

					// A failure here is reported and sets -2, then the loop goes on to the next
					// object.
					try {
						print(prefs, prefs.resPicker.formatString(prefs.resPicker
								.getString("deleting"), new String[] { fileSep
								+ tempName })
								+ " ");

						// Without a filter, typeOf is overwritten with each object's own type.
						// With a filter, every match uses the given type.
						if (!filterByType)	//get the type of the object ivid
							typeOf = Names.getTypeFromIvid(repCon, nameIvid);

						// The product code prefixes the delete call, so it is read for each
						// object.
						String prodCode = getProductCode(repCon, nameIvid);

						// The repository delete runs before the local file is touched, so a failed
						// delete leaves the file in place.
						delete(repCon, gidRID.getIRID(), prodCode, typeOf);

						println(prefs, prefs.resPicker.getString("done"));

						// isMapped was computed once for the starting path, not per object.
						if (sync && isMapped) {
							fileTempName = Names.getFilePathFromReposPath(
									tempName, prefs.repCon.getUID(), prefs
											.getWorkareaID(), prefs.repCon);

							fileName = new File(fileTempName);

							// A missing local file is not an error; only an existing one is
							// deleted.
							if (fileName.exists()) {
								println(prefs, prefs.resPicker.formatString(prefs.resPicker
										.getString("synchronizing_label"),
										new String[] { fileSep + tempName,
												fileTempName }));

								print(prefs, ">> "
										+ prefs.resPicker.formatString(prefs.resPicker
												.getString("deleting"),
												new String[] { fileTempName })
										+ " ");

								fileName.delete();
								println(prefs, prefs.resPicker.getString("done"));
							}
						}

					}// try
					catch (Exception ex) {
						// Ends the partly printed "deleting" line before the error is shown.
						println(prefs, null);
						ret_code = -2;
						reportError(prefs, ex);
					}

				}
			}// if RID present
		}// end any objects

		return ret_code;

	}// doDelete

	/**
	 * Deletes a single object from the Repository.
	 * 
	 * @param objIrid  the object IRID.
	 * @param type  the versionable type.
	 * @throws Exception thrown by lower-level operations.
	 */
	public static void delete(RepositoryConnection repCon, GID objIrid,
			String prodCode, String type) throws Exception {
		// Builds a dispatch of the form <prodCode>O<type>.DEL(<irid>); for example prodCode P and
		// type T give "POT.DEL(<irid>);".
		String sqlStr = prodCode + "O" + type + ".DEL(" + objIrid + ");";
		RepositoryCursor cur = new RepositoryCursor(repCon); //cursor to use       

		try {
			cur.doDispatch(sqlStr);
		} finally {
			cur.close();		//close the cursor
		}

	}//delete

	/**
	 * Method to get the product code for the type of a versionable.
	 * @param repCon the user Repository connection.
	 * @param objIvid the object IVID.
	 * @return String product code.
	 * @throws Exception thrown by lower-level operations.
	 */
	public static String getProductCode(RepositoryConnection repCon,
			GID objIvid) throws Exception {
		// Stays "" when no row matches the IVID.
		String prodCode = "";
		// Joins the version's logical type to its element type to read that type's product.
		String sqlStr = "select et.product from rm_element_types et, sdd_object_versions ov"
				+ " where et.id = ov.logical_type_id and ov.ivid = '"
				+ objIvid + "'";
		RepositoryCursor cur = new RepositoryCursor(repCon);

		cur.doQuery(sqlStr);

		// Only the first row is used.
		if (cur.fetch())
			prodCode = cur.getQueryString("PRODUCT");

		cur.close();

		return prodCode;

	}//getProductCode
}//class RemoveCommand
