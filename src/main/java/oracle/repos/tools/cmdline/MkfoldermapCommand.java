package oracle.repos.tools.cmdline;

import java.io.File;

import oracle.repos.services.GID;
import oracle.repos.services.file.Create;
import oracle.repos.services.file.FileServiceNfo;
import oracle.repos.services.file.ReposFolderMapping;
import oracle.repos.tools.cmdline.util.Names;

/**
 * Maps a top-level repository folder to an existing OS directory in the current workarea. It
 * refuses when that directory, any ancestor of it or any descendant of it is already mapped.
 */
public class MkfoldermapCommand extends BaseCommand
{
	/**
	 * Filled by getAllMappedOSFolders and read by the ensure* checks. While null, every check
	 * passes.
	 */
	private String[] 	m_allMappedOSFol = null; //Cache array of all mapped FolderPaths

	public MkfoldermapCommand()
	{
		setParameters(
			"MKFOLDERMAP", // Command's name
			2,             // Minimum number of allowed arguments
			2,             // Maximum number of allowed arguments
			0,             // Minimum number of allowed options
			2,             // Maximum number of allowed options
			"MKFOLDERMAP_USAGE", // Command's usage name (see UCM's resources)
			'R',           // Action flags
			true           // Command is online
			);
	}

	public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs)
		throws Exception
	{
		int       ret_code = 0;
		try {
			String   fileSep     = System.getProperty("file.separator");
			String   reposRoot   = cmdProps.getArgProperty("arg1");
			String   fileSystemRoot = cmdProps.getArgProperty("arg2");
			boolean bOverwriteMapping = cmdProps.containsOptKey("ow"); //replace mapping if already exists
			String strStatus = "";
			boolean bStatus = false;

			if ((isConnected(prefs)) && (isWorkareaSet(prefs))) {
				GID workareaID = prefs.getWorkareaID();
				String strReposUUID  = prefs.repCon.getUID();

				print(prefs, prefs.resPicker.formatString(prefs.resPicker.getString("creating_mapping"),
						new String[] { fileSep + reposRoot, fileSystemRoot }) +
						" ");
				println(prefs, null);
				// The repository root must be a single top-level name, so any separator in it is
				// rejected.
				if (reposRoot.indexOf(fileSep) != -1) {
					throw error(this, "14042");
				}

				// With the ow option an existing mapping of this root is replaced instead of
				// rejected.
				if (Names.isMapped(prefs.repCon,reposRoot,workareaID) && ! bOverwriteMapping ) { //check in the database if reposRoot is already mapped in this workarea
					throw error(this, "14079", new String[] { reposRoot });
				}

				File fileSysFol = new File(fileSystemRoot);
				if (! fileSysFol.exists() || ! fileSysFol.isDirectory()) throw error(this, "14000", new String[] { fileSystemRoot });

				// The mapping is only written when this returns a rid. A false bResult, or a mapping
				// the store refuses, is raised after the mapping step.
				FileServiceNfo nfo = oracle.repos.services.file.Create.folder(reposRoot, null, prefs.repCon);
				ReposFolderMapping reposfolmap = new ReposFolderMapping();
				if (nfo.rid != null) {
					// Must run before the ensure* checks, which read the cache it builds.
					getAllMappedOSFolders(workareaID, strReposUUID);

					// An exact match is reported as 14080 naming the new directory, not as the
					// "14" error naming the existing mapping.
					try {
						ensureNotMapped(fileSysFol);

					} catch (Exception expt) {
						//to avoid collision in schema we can not allow same FolderPath attached to different ReposRoot.
						//Exception expt is thrown from ensureNotMapped
						throw error(this,"14080", new String[] {fileSystemRoot});
					}
					ensureParentNotMapped(fileSysFol);
					ensureChildrenNotMapped(fileSysFol);

					// utxt adds 0x20 and wtxt adds 0x10, so giving both stores 0x30.
					int flags = 0;
					if (cmdProps.containsOptKey("utxt")) {
						flags |= 0x20;
					}
					if (cmdProps.containsOptKey("wtxt")) {
						flags |= 0x10;
					}
					bStatus = reposfolmap.setMapping(nfo.rid.getIRID(), fileSysFol.getCanonicalPath(), strReposUUID, workareaID, reposRoot, flags);
				}
				if (nfo.bResult == false || bStatus == false) {
					throw error(this, "14030");
				}
				println(prefs, prefs.resPicker.getString("done"));
			}
		} catch (Exception e) {
			ret_code = -1;
			reportError(prefs, e);
		}
		return ret_code;
	}

	/**
	 * Rebuilds the cache on every call. Entries may be null and the checks skip them.
	 */
	private void getAllMappedOSFolders(GID gidWorkareaID, String strReposUUID) {
		m_allMappedOSFol = null;
		GID[]    gids = ReposFolderMapping.getAllFolderMappings(strReposUUID, gidWorkareaID);
		if (gids != null) {
			m_allMappedOSFol = new String[gids.length];
			boolean isCaseSensentive = System.getProperty("os.name").indexOf("Windows") < 0;
			for (int i = 0; i < gids.length; i++) {
				m_allMappedOSFol[i] = ReposFolderMapping.getDownloadMapping(gids[i], strReposUUID, gidWorkareaID);
			}
		}

	}
	/**
	 * Checks each ancestor up to the file-system root for an exact match. This stops a mapping
	 * from being nested inside one that already exists.
	 */
	private void ensureParentNotMapped(File file) throws Exception {
		File parentFile;
		String strparentPath = file.getParent();
		while (strparentPath != null) {
			parentFile = new File(strparentPath);
			ensureNotMapped(parentFile);
			strparentPath = parentFile.getParent();
		}
		return;

	}
	//must be called after ensureParentNotMapped() is called
	private void ensureChildrenNotMapped(File file) throws Exception {
		if ((m_allMappedOSFol == null) || (! file.isDirectory())) {
			return;
		}
		String dirWithSlash = file.getAbsolutePath();
		dirWithSlash = dirWithSlash.replace('\\','/');
		if (!dirWithSlash.endsWith("/")) dirWithSlash = dirWithSlash+'/';
		boolean isCaseSensentive = System.getProperty("os.name").indexOf("Windows") < 0;
		for (int i = 0; i < m_allMappedOSFol.length; i++) {
			boolean bmapped;
			String osname = m_allMappedOSFol[i];
			if (osname == null) continue;
			String tmp_osname = osname.replace('\\', '/');
			if (!tmp_osname.endsWith("/")) tmp_osname += '/';


			// Both paths end in '/', so "/data/src/" matches "/data/src/lib/" but not
			// "/data/srcx/". A mapped path shorter than the directory never matches.
			bmapped = dirWithSlash.regionMatches(!isCaseSensentive, 0, tmp_osname, 0, dirWithSlash.length());
			if (bmapped) {
				throw error(this,"14", new String[] {osname});
			}
		}
		return;

	}

	/**
	 * Exact match after turning '\' into '/' and adding a trailing '/'. The match ignores case
	 * when os.name contains "Windows".
	 */
	private void ensureNotMapped(File file) throws Exception {
		boolean bmapped;
		String fname = file.getAbsolutePath();
		fname = fname.replace('\\','/');
		if (!fname.endsWith("/")) fname += '/';

		if (m_allMappedOSFol == null) {
			return;
		}

		boolean isCaseSensentive = System.getProperty("os.name").indexOf("Windows") < 0;

		for (int i = 0; i < m_allMappedOSFol.length; i++) {
			String osname = m_allMappedOSFol[i];
			if (osname == null) continue;
			String tmp_osname = osname.replace('\\', '/');
			if (!tmp_osname.endsWith("/")) tmp_osname += '/';


			bmapped = (isCaseSensentive  ? fname.equals(tmp_osname) : fname.equalsIgnoreCase(tmp_osname));
			if (bmapped) throw error(this,"14", new String[] {osname});
		}
		return;

	}

}
