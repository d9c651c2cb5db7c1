package oracle.repos.tools.cmdline;

import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.data.DataElement;
import oracle.repos.services.data.MetaDataElement;
import oracle.repos.tools.cmdline.util.FolderContentsFromPath;
import oracle.repos.tools.cmdline.util.Names;
import oracle.repos.tools.cmdline.util.PathObject;
import oracle.repos.tools.cmdline.util.ReposObject;

/**
 * Moves repository objects that match a path, which may use wildcards, into a destination folder
 * by transferring ownership.
 */
public class MoveCommand extends BaseCommand
{
	String   fileSep = System.getProperty("file.separator");
	int m_nNumObjects = 0;	// number of objects found
	int m_nNumMoved = 0;   // number of objects moved
	int m_nState = 0;

	public MoveCommand()
	{
		setParameters(
			"MOVE",        // Command's name
			1,             // Minimum number of allowed arguments
			2,             // Maximum number of allowed arguments
			0,             // Minimum number of allowed options
			0,             // Maximum number of allowed options
			"MOVE_USAGE", // Command's usage name (see UCM's resources)
			'R',           // Action flags
			false          // Command is online
			);
	}

	public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs)
		throws Exception
	{
		int       ret_code = 0;
		int       argCount = cmdProps.getArgCount();	// number of arguments
		RID       contextRID = null;                  // context folder RID
		RID       moveRID = null;                     // RID of object to move
		RID       toFolRID = null;					 	// RID of destination folder
		String    movePath = cmdProps.getArgProperty("arg1");
		String    destination = cmdProps.getArgProperty("arg2");
		String		fromFullName = "";
		String   	fromPathName = "";
		String 		fromMatchName = "";
		Vector    contents =  new Vector();       		// object list

		if ( (isConnected(prefs)) && (prefs.isWorkareaSet()) ) {
			try {

				// parse origin name
				boolean wildCard = Names.containsWildcards(movePath);
				PathObject fromPath = new PathObject(movePath, 'r', prefs);
				fromFullName = fromPath.getFullPath();
				fromPathName = fromPath.getFolderPath();
				fromMatchName = fromPath.getMatchName();

				// With wildcards only the containing folder has to exist. Without them the full
				// path must resolve.
				if (wildCard) {
					if (Names.getRIDFromName(fromPathName, prefs.repCon) == null)
						throw error(this, "14022", new String[] {prefs.resPicker.getString("object"),
						fileSep + fromPathName});
				}
				else {
					if (Names.getRIDFromName(fromFullName, prefs.repCon) == null)
						throw error(this, "14022", new String[] {prefs.resPicker.getString("object"), fileSep + fromFullName});
				}

				// save container RID for building contents. root folder if its empty
				if (!fromPathName.equals("" )) {
					// Stays null for the root folder. The root branch below never dereferences it.
					contextRID = Names.getRIDFromName(fromPathName, prefs.repCon);
				}

				// With a single argument the destination is the empty string, meaning the root
				// folder, and toFolRID stays null.
				if (argCount == 2) {
					// parse destination name
					PathObject toPath = new PathObject(destination, 'r', prefs);
					destination = toPath.getFullPath();

					// check if destination exists or null
					if (destination.length() != 0) {
						toFolRID = Names.getRIDFromName(destination,prefs.repCon);
						if (toFolRID == null) {
							throw error(this, "14022",
								new String[] {prefs.resPicker.getString("object"), fileSep + destination});
						}

						// destination folderpath must be a folder
						if (! Names.isValidFolderName( toFolRID, prefs.repCon)) {
							throw error(this, "14005", new String[] { fileSep + destination } );
						}
					}
				} else {
					destination = "";
				}

				println(prefs, null);

				if (fromPathName.equals("")) {		// root folder
					println(prefs, prefs.resPicker.formatString(prefs.resPicker.getString("move_searching_container"),
						new String[] {prefs.resPicker.getString("root_folder"), fileSep}));

					contents = FolderContentsFromPath.getRootFolderContents(prefs.repCon, m_nState, "", fromMatchName, false, false, false);
				} else {
					println(prefs, prefs.resPicker.formatString(prefs.resPicker.getString("move_searching_container"),
						new String[] {prefs.resPicker.getString("container"), fileSep + fromPathName}));

					// build contents list
					contents = FolderContentsFromPath.getFolderContents(prefs.repCon, contextRID.getIRID(), m_nState, "", fromMatchName, false, false,false);

				}

				// check contents and call move
				if (contents.size() == 0) {
					throw error(this, "14007", new String[] { prefs.resPicker.getString("objects"), fileSep + fromFullName});
				} else {
					super.openFirstActivity(prefs);
					// doMove returns -2 if any object failed and 0 if all moved. An exception here
					// gives -1.
					ret_code = doMove(prefs.repCon, prefs, contents, fromPathName, destination, toFolRID);
				}

				println(prefs, null);
				println(prefs, " " + m_nNumObjects + " " + prefs.resPicker.getString("match_criteria"));
				println(prefs, " " + m_nNumMoved + " " + prefs.resPicker.getString("objs_moved"));
				println(prefs, null);

			} catch (Exception e) {
				ret_code = -1;
				reportError(prefs, e);
			}
		}
		return ret_code;
	}

	//
	//  Move objects (folders) in the given folder
	//
	private int doMove(RepositoryConnection repCon, CommandLinePreference prefs, Vector contents, String fromPathName, String toPathName, RID toFolRID)
		throws Exception
	{
	ReposObject obj = new ReposObject();
		RID nameRID = null;
		GID nameIrid = null;
		GID nameIvid = null;
		String moveName = "";
		int ret_code = 0;
		MetaDataElement mde = null;
		DataElement moveEle = null;

        for (int coIndx = 0; coIndx < contents.size(); coIndx++) { // move selected objects from current folder
			obj = (ReposObject) contents.elementAt(coIndx);
			if (fromPathName.equals("")) {
				moveName = obj.getName();
			}
			else {
               	moveName = fromPathName + fileSep + obj.getName();
			}
			nameIrid = obj.getIrid();
			nameIvid = obj.getIvid();
			nameRID = new RID(nameIrid, nameIvid);

			try {
				m_nNumObjects++;
				print(prefs, prefs.resPicker.formatString(" >> " + prefs.resPicker.getString("moving"),
						new String[] { obj.getNLSType(), fileSep + moveName, fileSep + toPathName}) +
						" ");

				// only containers may be moved to the root folder
				if (toPathName.length() == 0 && ! obj.isContainer()) {
					throw error(this, "14101", new String[] { fileSep + moveName } );
				}

				// do not allow moving an object into itself
				if (nameRID.equals(toFolRID )) {
					throw error(this, "14102", new String[] { fileSep + moveName } );
				}


				mde = repCon.getMetaDataElement( obj.getType());
				moveEle = new DataElement(mde, nameRID);

				// Passes toFolRID as the new owner, which is null when moving to the root.
				moveEle.transferOwnership(toFolRID);

				println(prefs, prefs.resPicker.getString("done"));
				m_nNumMoved++;
			} catch (Exception e) {
				println(prefs, null);
				reportError(prefs, e);
				ret_code = -2;
			}
		}
		return ret_code;
	}
}
