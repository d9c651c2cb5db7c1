package oracle.repos.tools.cmdline;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.tools.cmdline.util.Names;
import oracle.repos.tools.cmdline.util.PathObject;
import oracle.repos.tools.version.event.VEventView;

/** 
 * This class implements the VEV command.
 */
public class VEVCommand extends BaseCommand {
  /**
   * Constructor sets up the parameters associated with the command.
   */
  public VEVCommand() {
    // Exactly one argument, the object path, and no options.
    setParameters("VEV", 1, 1, 0, 0, "VEV_USAGE", 'R',
                  false);
  }

  /**
   * This command opens no activity; the override stops the base class from opening one.
   */
  public void openFirstActivity(CommandLinePreference prefs) {
    //no need to open an activity
  }

  /**
   * Implements a command handler for "VEV"
   * Launches a View Event browser for the object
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

    if (isConnected(prefs) && isWorkareaSet(prefs)) {
      try {
        claName = cmdProps.getArgProperty("arg1");
        PathObject path = new PathObject(claName, 'r',
                                         prefs);
        fullName = path.getFullPath();
        // The path must resolve to an object, otherwise 14022 is raised before the view is
        // launched.
        nameRID = Names.getRIDFromName(fullName, repCon);
        if (nameRID == null) {
          throw error(this, "14022",
                      new String[] { "object",
                                     fileSep + fullName }); //$NON-NLS-2$
        }
        // Only the IRID is passed to the view; the IVID is not read.
        irid = nameRID.getIRID();
        print(prefs,
              prefs.resPicker.formatString(prefs.resPicker.getString("vev_launch"),
                                           new String[] { fileSep +
                                                          fullName }) + " ");
        showVEV(irid, prefs.repCon);
        println(prefs, prefs.resPicker.getString("done"));
      } catch (Exception e) {
        ret_code = -1;
        reportError(prefs, e);
      }
      // Without a connection and a workarea the method skips this block and returns 0.
      return ret_code;
    }
    return ret_code;
  }

  /* Bring up a GUI for ViewEventView
   * @param irid GID of the artifact for which we want to bring up the GUI.
   * @param repCon Repository connection
   */
  private void showVEV(GID irid, RepositoryConnection repCon) throws Exception {
    VEventView.showVEventView(null, irid, repCon);
  }

  /**
   * Disposes the window when it is closing.
   */
  static class WL extends WindowAdapter {
    public void windowClosing(WindowEvent e) {
      if (e.getID() == WindowEvent.WINDOW_CLOSING) {
        Window w = (Window)e.getSource();
        w.dispose();
      }
    }
  }
}
