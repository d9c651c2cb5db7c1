package oracle.repos.tools.cmdline;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.file.Wildcard;
import oracle.repos.tools.cmdline.util.Names;
import oracle.repos.tools.cmdline.util.PathObject;

/**
 * The RestoreCommand class defines methods for the RESTORE
 * command that inspects the contents of the wastebasket
 * for a match and restores the object to its original
 * folder(s).
 */

public class RestoreCommand extends BaseCommand {

	/* -- constructors -- */

	/**
	 * Constructs a RestoreCommand object.
	 */
	public RestoreCommand() {
		//constructor
		setParameters("RESTORE", //cmdName
				0, //minArgCount 
				1, //maxArgCount
				0, //minOptKeyCount
				4, //maxOptKeyCount
				"RESTORE_USAGE", //usageKey
				'R', //validForState
				false); //networkRequired
	}//constructor

	/* -- methods -- */

	/**
	 * Obtains the object IVIDs from the wastebasket and
	 * restores each matching object.
	 * @param cmdPlineProps the resolved command-line properties.
	 * @param prefs the user preferences.
	 * @return status
	 * @throws Exception thrown by lower-level operations.
	 */
	public int exec(ParsedLineProperties cmdPlineProps,
			CommandLinePreference prefs) throws Exception {
		GID nameIvid;	//generic object ivid
		String sqlStr, name, sqlSelect, sqlFrom, sqlWhere;
		boolean filterByType, sync, filterByIvid, isMapped;
		String typeOf, fileSep, fileName, pathName;
		PathObject namePath;
		int cnt, ret_code = 0;
		RepositoryConnection repCon;
		//name to match to the object name
		int argCount = cmdPlineProps.getArgCount();

		// An omitted argument matches every wastebasket entry through "*".
		String matchFileName = argCount == 0 ? "*"
				: cmdPlineProps.getArgProperty("arg1");
		fileSep = System.getProperty("file.separator");

		typeOf = "";	//initialize for wildcarding
		fileName = "";
		pathName = "";

		// Each row gives an IVID and its MAIN path joined with the local separator; that path is
		// what the argument is matched against.
		sqlSelect = "select wb.ivid, jr_name.get_path_no_context(wb.ivid,'MAIN','NAME','"
				+ fileSep + "')";
		sqlFrom = " from sdd_wastebasket wb";
		sqlWhere = "";

		//honor command-line options
		filterByType = cmdPlineProps.containsOptKey("ty");
		sync = !cmdPlineProps.containsOptKey("nosync");
		// With iv, the argument is an IVID, not a name pattern, and the ty option is then ignored.
		filterByIvid = cmdPlineProps.containsOptKey("iv");
		isMapped = false;
		namePath = null;

		repCon = prefs.repCon;

		// Needs a present workarea as well as a connection; otherwise returns 0 without doing
		// anything.
		if (isConnected(prefs) && isWorkareaSet(prefs)) {

			try {
				RepositoryCursor cur = new RepositoryCursor(repCon); //cursor to use              
				sqlStr = "";
				name = "";
				nameIvid = null;
				int numMappedFiles = 0;
				//filter as needed
				//1) by IVID
				if (filterByIvid) {
					// quoteLiteral doubles single quotes, so the argument stays one literal.
					sqlWhere += " where wb.ivid = " + quoteLiteral(matchFileName);
				}//if 
				else if (filterByType) {
					typeOf = cmdPlineProps.getOptProperty("ty");
					typeOf = Names.getTypeFromNLSName(repCon, typeOf);

					// The type filter joins element types on the row's logical type.
					sqlFrom += ", rm_element_types et"; //add element type table
					sqlWhere += " where et.id = wb.logical_type_id"
							+ "  and et.name = " + quoteLiteral(typeOf);
				}// end else type expression

				sqlStr = sqlSelect + sqlFrom + sqlWhere;

				//run the query
				cur.doQuery(sqlStr);

				//get the first object
				if (cur.fetch()) {

					//count the matched objects
					cnt = 0;

					//loop until all records consumed
					do {
						nameIvid = cur.getQueryGID(1);
						// The separator is prefixed so patterns are matched against a rooted path.
						name = fileSep + cur.getQueryString(2);

						//match the names
						if (filterByIvid || Wildcard.match(matchFileName, name)) {

							try {
								// cnt counts matches, including those whose restore then fails, so
								// such failures do not also raise 14007.
								cnt++;
								print(
										prefs,
										prefs.resPicker.formatString(
												prefs.resPicker
														.getString("restoring"),
												new String[] { name })
												+ " ");

								restore(repCon, nameIvid);

								println(prefs, prefs.resPicker.getString("done"));

								// The mapping is checked for each restored object, and only when
								// syncing.
								if (sync) //determine whether the path is mapped to a file-system folder
									isMapped = Names.isMapped(repCon, name.substring(1),
											prefs.getWorkareaID());

								// Split into folder path and match name, the two inputs doSync
								// takes.
								namePath = new PathObject(name, 'r',
										prefs);
								pathName = namePath.getFolderPath();
								fileName = namePath.getMatchName();

								if (sync && isMapped) {

									// With a commit frequency set, an activity this command opened
									// is closed before syncing. Otherwise one is opened through
									// the base class.
									if (prefs.getCommitFreq() > 0) {
										if (bFirstActivityOpened) {
											prefs.repCon.closeActivity();
											bFirstActivityOpened = false;
										}
									}//if
									else {
										super.openFirstActivity(prefs);
									}

									// ul adds 0x4000, dl 0x8000 and co 0x10000; for example ul
									// with co gives 0x14000.
									int flags = 0x0;

									if (cmdPlineProps.containsOptKey("ul"))
										flags |= 0x4000;
									if (cmdPlineProps.containsOptKey("dl"))
										flags |= 0x8000;
									if (cmdPlineProps.containsOptKey("co"))
										flags |= 0x10000;

									SynchronizeCommand.doSync(prefs, pathName,
											fileName, flags);

								}
							}// try
							catch (Exception ex) {
								println(prefs, null);
								// A failure here sets -2 and the loop continues with the next row.
								ret_code = -2;
								reportError(prefs, ex);
							}

						}//if
					}//do
					while (cur.fetch());//while	

					//check for objects found
					if (cnt == 0)
						throw error(this, "14007", new String[] {
								prefs.resPicker.getString("objects_in_wastebasket"),
								matchFileName });

				}// at least one record
				else
					  {
					// The wastebasket query returned no rows at all.
					throw error(this, "14007", new String[] {
							prefs.resPicker.getString("objects_in_wastebasket"),
							matchFileName });
				}
				cur.close();		//close the cursor
			}//try
			catch (Exception ex) {
				println(prefs, null);
				// -1 overrides any earlier -2.
				ret_code = -1;
				reportError(prefs, ex);
			}

		}//if isConnected(prefs)

		return ret_code;

	}//exec

	/**
	 * Restores a single object from the wastebasket.
	 * @param objIvid the object IVID.
	 * @throws Exception thrown by lower-level operations.
	 */
	public void restore(RepositoryConnection repCon, GID objIvid)
			throws Exception {
		// The wastebasket restore is dispatched with the IVID.
		String sqlStr = "jr_wastebasket.restore(" + objIvid + ");";

		RepositoryCursor cur = new RepositoryCursor(repCon); //cursor to use
		cur.doDispatch(sqlStr);
		cur.close();		//close the cursor

	}//restore

	/**
	 * Returns the given value as a quoted SQL string literal.
	 * @param value the value to quote.
	 * @return the quoted literal.
	 */
	private static String quoteLiteral(String value) {
		// Each single quote is doubled; for example a'b becomes 'a''b'.
		return "'" + value.replace("'", "''") + "'";
	}

}//class RestoreCommand
