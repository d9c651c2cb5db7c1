package oracle.repos.tools.cmdline;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.file.FileService;
import oracle.repos.services.file.FileServiceException;
import oracle.repos.services.file.FileServiceNfo;
import oracle.repos.tools.cmdline.util.PathObject;

/**
 * This class implements the UPLOAD command.
 */

public class UploadCommand extends BaseCommand {
  /**
   * Constructor sets up the parameters associated with the command.
   */
  public UploadCommand() {
    // Two to four arguments and up to two options; four arguments are valid only as "> file".
    setParameters("UPLOAD", 2, 4, 0, 2, "Upload_USAGE", 'R', false);
  }

  /*
 * @see BaseCommand#openFirstActivity()
 */
  public void openFirstActivity(CommandLinePreference prefs) throws Exception {
    // With a commit frequency above 0 an open first activity is closed instead of opened; the
    // frequency is handed to FileService in exec.
    if (prefs.getCommitFreq() > 0) { //multiple activity mode
      if (bFirstActivityOpened) {
        prefs.repCon.closeActivity();
        bFirstActivityOpened = false;
      }
    } else {
      super.openFirstActivity(prefs);
    }
  }


  /**
   * Implements a command handler for "UPLOAD"
   * Upload an object
   * @param cmdProps CommandLineProperties
   * @param prefs - CommandLinePreferences
   * @return result : 0 if the command has been successful,
   * -1 if there was any error in executing the command
   */
  public int exec(ParsedLineProperties cmdProps,
                  CommandLinePreference prefs) throws Exception {
    int ret_code = 0;
    int argCount = cmdProps.getArgCount();
    FileService fs = null; //used to upload files
    Vector uploadsVec = null;

    boolean indirection = false;
    boolean recurse = false;
    boolean versionParent = false;
    boolean bOverwrite = false;
    boolean bUpdate = false;

    BufferedWriter fileOut = null;
    String fileName = "";
    String OSFullName = "";
    String OSPathName = ""; //OS folder path
    String OSMatchFileName = ""; //OS file name to match
    String reposFullName = "";
    String reposPathName = ""; //folder path in repository
    String reposMatchFileName = ""; //name to match in repository
    String OSPathStr;
    String reposPathStr;

    OSPathStr = cmdProps.getArgProperty("arg1");
    reposPathStr = cmdProps.getArgProperty("arg2");

    final String fileSep = System.getProperty("file.separator");

    recurse = cmdProps.containsOptKey("s");
    versionParent = cmdProps.containsOptKey("vp");

    bOverwrite = cmdProps.containsOptKey("ow");
    bUpdate = cmdProps.containsOptKey("upd");

    if (isConnected(prefs) && isWorkareaSet(prefs)) {
      try {
        // With four arguments and ">" as the third, results go to the file named by the fourth;
        // any count other than 2 otherwise is error 14001.
        if (argCount == 4 && cmdProps.getArgProperty("arg3").equals(">")) {
          indirection = true;
          fileName = cmdProps.getArgProperty("arg4");
          // The output file is created before the paths are validated.
          fileOut = new BufferedWriter(new FileWriter(fileName));
        } else if (argCount != 2) {
          throw error(this, "14001");
        }
        // -vp is rejected on a non-versioned repository.
        if (prefs.isNonVersionedRepos() && versionParent)
          throw error(this, "14066", new String[] { "-vp" });
        PathObject OSPath =
          new PathObject(OSPathStr, 'l', prefs);
        OSFullName = OSPath.getFullPath();
        OSPathName =
            OSPath.getFolderPath();
        File OSFolder = new File(OSPathName);
        // The local folder part must exist and be a directory.
        if (!OSFolder.exists() || !OSFolder.isDirectory()) {
          throw error(this, "14000", new String[] { OSPathName });
        }
        OSMatchFileName = OSPath.getMatchName();
        PathObject reposPath =
          new PathObject(reposPathStr, 'r', prefs);
        reposFullName = reposPath.getFullPath();
        reposPathName = reposPath.getFolderPath();
        reposMatchFileName = reposPath.getMatchName();

        try {
          fs =
              new FileService(prefs.repCon, prefs.spoolWriter); //used to upload files
          fs.setCommitFreq(prefs.getCommitFreq());
          // Bit 4 is always set. Example: recursive with overwrite and no redirection gives 4 | 1
          // | 8 | 0x40000 = 0x4000D.
          int flags = 4;
          if (!indirection)
            flags |= 0x40000; //set unless output is redirected to a file
          if (recurse)
            flags |= 1; //recursive upload
          if (bOverwrite)
            flags |=
                8; //overwrite existing entity with uploaded one
          if (versionParent)
            flags |= 2;
          if (bUpdate)
            flags |=
                0x80000;
          uploadsVec =
              fs.uploadByName(OSPathName, OSMatchFileName, reposFullName, "",
                              null, flags);
        } catch (FileServiceException fsx) {
          // FileServiceException from the upload or from close is converted with getCWException
          // before it leaves.
          throw fsx.getCWException();
        } finally {
          // The service is closed even when the upload throws.
          try {
            if (fs != null)
              fs.close();
          } catch (FileServiceException fsx) {
            throw fsx.getCWException();
          }
        }
        if (indirection) {
          FileServiceNfo nfo = null;
          GID fileIrid = null;
          GID fileIvid = null;

          // retrieve the GIDs of the uploaded/updated files
          // and write them to the file in indirection mode
          if (uploadsVec != null) {
            // For each uploaded entry, its IRID and IVID are written joined by a comma.
            for (int vecIndx = 0; vecIndx < uploadsVec.size(); vecIndx++) {
              nfo = (FileServiceNfo)uploadsVec.elementAt(vecIndx);
              fileIrid = nfo.rid.getIRID();
              fileIvid = nfo.rid.getIVID();
              fileOut.write(fileIrid.toString() + "," + fileIvid.toString());
              fileOut.newLine();
            }
          }
          // The writer is closed only on this path, after all entries are written.
          fileOut.close();
        }

      } catch (Exception e) {
        ret_code = -1;
        reportError(prefs, e);
      }
    }
    return ret_code;
  }
}
