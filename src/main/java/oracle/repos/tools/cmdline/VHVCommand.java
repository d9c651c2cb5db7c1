/*
 * Resolves the single path argument to a repository object and opens a version history window for
 * its IRID and IVID, printing a launch message before and "done" after. Objects that are missing
 * or not versioned are reported instead, with -1 returned. A lock flag shared across threads lets
 * a caller block in waitToExit until allowExit runs, which the nested window listener triggers
 * when its window closes.
 */
package oracle.repos.tools.cmdline;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.tools.cmdline.util.Names;
import oracle.repos.tools.cmdline.util.PathObject;
import oracle.repos.tools.version.history.VHistoryView;

/** 
 * This class implements the VHV command.
 */
public class VHVCommand extends BaseCommand {

  /**
   * Guarded by this instance's monitor, since all three methods that touch it are synchronized. It
   * starts false, so waitToExit returns at once unless preventExit ran first.
   */
  private boolean m_locked;

  /**
   * Constructor sets up the parameters associated with the command.
   */
  public VHVCommand() {
    setParameters("VHV", 1, 1, 0, 0, "VHV_USAGE", 'R',
                  false);
  }

  /**
   * Implements a command handler for "VHV"
   * Launches a View History browser for the object
   * @param cmdProps CommandLineProperties
   * @return 0 in case of success.
   * -1 in case of any unhandled error.
   */
  public int exec(ParsedLineProperties cmdProps,
                  CommandLinePreference prefs) throws Exception {
    GID irid = null;
    GID ivid = null;
    RID nameRID = null;
    int ret_code = 0;

    final String fileSep = System.getProperty("file.separator");
    String claName;
    String fullName = "";
    RepositoryConnection repCon = prefs.repCon;
    // Without a connection and a workarea nothing is attempted and 0 is returned.
    if (isConnected(prefs) && isWorkareaSet(prefs)) {
      try {
        claName = cmdProps.getArgProperty("arg1");
        PathObject path = new PathObject(claName, 'r',
                                         prefs);
        fullName = path.getFullPath();
        nameRID = Names.getRIDFromName(fullName, repCon);
        if (nameRID == null) {
          throw error(this, "14022",
                      new String[] { "object",
                                     fileSep + fullName }); //$NON-NLS-2$
        }
        // The history view needs a version, so unversioned objects fail with 14078 before the
        // launch message is printed.
        if (!Names.isVersioned(nameRID, repCon)) {
          throw error(this, "14078", new String[] { fileSep + fullName });
        }
        irid = nameRID.getIRID();
        ivid = nameRID.getIVID();
        print(prefs,
              prefs.resPicker.formatString(prefs.resPicker.getString("vhv_launch"),
                                           new String[] { fileSep +
                                                          fullName }) + " ");
        invokeVHV(irid, ivid, prefs.repCon);
        println(prefs, prefs.resPicker.getString("done"));
      } catch (Exception e) {
        ret_code = -1;
        reportError(prefs, e);
      }
      return ret_code;
    }
    return ret_code;
  }

  private void invokeVHV(GID irid, GID ivid,
                         RepositoryConnection repCon) throws Exception {
    // A failure of the view reaches exec, which reports it instead of done.
    VHistoryView.showVHistoryView(null, irid, ivid, repCon);
  }

  public synchronized void waitToExit() {
    // The flag is rechecked after each wake, so a spurious wakeup or a swallowed interrupt does
    // not end the wait while the lock is still set.
    while (m_locked) {
      try {
        wait();
      } catch (Exception e) {
      }
    }
  }

  public synchronized void allowExit() {
    m_locked = false;
    notifyAll();
  }

  public synchronized void preventExit() {
    m_locked = true;
  }

  static class WL extends WindowAdapter {
    private final VHVCommand owner;

    WL(VHVCommand owner) {
      this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
      if (e.getID() == WindowEvent.WINDOW_CLOSING) {
        // Clears the lock and wakes every thread blocked in waitToExit.
        owner.allowExit();
      }
    }
  }
}
