package oracle.repos.tools.cmdline;

import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;

import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.file.FileService;
import oracle.repos.services.file.ReposFileInputStream;
import oracle.repos.tools.cmdline.util.Names;
import oracle.repos.tools.cmdline.util.PathObject;

/**
 * This class is used to access a file on disk and also to download one from
 * repository.  The file name can include path information if necessary.
 * CommandFile first checks the place the last file was read from (disk
 * initially).  If not found there, it tries the other one.
 *
 */
class CommandFile {
    File osfile = null;
    ReposFileInputStream repstream = null;
    /**
     * Static, so the search order is shared by all instances and carries over from one command
     * file to the next until reset is called.
     */
    static boolean wasOSfile = true; // indicates where last file read came
                       // from.   This drives the search order

    // Each command will set wasOSfile to true as it will try to read
    // command file from local disk first.  though it can change to
    // false from tryOpenReposFile()
    public static void reset() {
        wasOSfile = true;
    }

    /**
     * constructor.  Pass in the file name.  It may contain path information.
     *
     * @param fname The file name
     * @param prefs current preferences
     */
    public CommandFile(String fname, CommandLinePreference prefs) {
        // Tries the source that worked last time first, then the other. If neither works, osfile
        // and repstream stay null, so exists and canRead return false.
        if (wasOSfile) {
          if (!tryOpenOSfile(fname, prefs))
            tryOpenReposFile(fname, prefs);
        } else {
          if (!tryOpenReposFile(fname, prefs))
              tryOpenOSfile(fname, prefs);
        }
    }

    // default constructor
    public CommandFile() {

    }

    /**
     * Check to see if OS file exists
     */
    private boolean tryOpenOSfile(String fname,
            CommandLinePreference prefs) {
        // Only existence is checked here; readability is left to canRead.
        String osfname = CreatePath.getFullFileSysPath(fname, prefs);
        File file = new File(osfname);
        boolean found = file.exists();
        if (found) {
            wasOSfile = true;
            osfile = file;
        }
        return found;
    }

    /**
     * Check to see if file exists in repository and can be opened
     */
    public boolean tryOpenReposFile(String fname,
            CommandLinePreference prefs) {
        boolean found = false;

        RepositoryConnection repCon = prefs.repCon;
    // With no connection the repository is not searched and wasOSfile is left unchanged.
    if (repCon != null) {
      FileService fileservice = null;

      try {
        try {
          PathObject path = new PathObject(fname, 'r', prefs);
          fname = path.getFullPath();
          RID rid = Names.getRIDFromName(fname, repCon);
          if (rid != null) {
            fileservice = new FileService(repCon);
            repstream = fileservice.getDownloadStream(rid);
            found = true;
            wasOSfile = false;
          }
        } catch (Exception x) {
          // Any failure in lookup or download sends the next search back to disk first.
          wasOSfile = true;
        }
      } finally {
        try {
          if (fileservice != null) {
            fileservice.close();
          }
        } catch (Exception x2) {
          wasOSfile = true;
        }
      }
    }

        return found;
    }

    /**
     * Check for existance
     *
     * @return true if exists otherwise false
     */
    public boolean exists() {
        boolean ret = false;
        if (osfile != null)
            ret = osfile.exists();
        else if (repstream != null)
            ret = true; // if repstream was set, file exists
        return ret;
    }

    /**
     * check if file can be read.
     *
     * @return true if file can be read otherwise false
     */
    public boolean canRead() {
        boolean ret = false;
        if (osfile != null)
            ret = osfile.canRead();
        else if (repstream != null)
            ret = true; // if repstream was set, file can be read
        return ret;
    }

    /**
     * Find the file size
     *
     * @return file size
     */
    public long length() {
        // Returns -1 when the file was found in neither place.
        long ret = -1;
        if (osfile != null)
            ret = osfile.length();
        else if (repstream != null)
            ret = repstream.getFileSize();
        return ret;
    }

    /**
     * get a reader to read the file from either disk or repository
     *
     * @return Reader of either a <code>FileReader</code> or an
     * <code>InputStreamReader</code> depending on where the file is
     */
    public Reader getReader() throws Exception {
        // Returns null when no file was found. FileReader decodes with the platform default
        // charset.
        Reader ret = null;
        if (osfile != null)
            ret = new FileReader(osfile);
        else if (repstream != null)
            ret = new InputStreamReader(repstream);
        return ret;
    }
}
