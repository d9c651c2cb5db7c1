package oracle.repos.tools.cmdline;

import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.data.DataElement;
import oracle.repos.tools.cmdline.util.Names;
import oracle.repos.tools.cmdline.util.PathObject;

/** 
 * This class implements the UPDFOLDER command.
 */
public class UpdfolderCommand extends BaseCommand {
  private static String commandName = "UPDFOLDER";
  private static int minArgs = 2;
  private static int maxArgs = 2;
  private static int minOpts = 0;
  private static int maxOpts = 0;
  private static String cmdUse = "UPDFOLDER_USAGE";
  private static char type = 'R';
  private static boolean interactive = false;

  /** 
   * This constructor calls the base class member to set up
   * the command line application to use the UPDFOLDER command.
   */
  public UpdfolderCommand() {
    // Exactly two arguments, the old and the new name, and no options.
    setParameters(commandName, minArgs, maxArgs, minOpts, maxOpts, cmdUse, type,
                  interactive);
  }

  /** 
   * Renames the folder given by the first argument
   * to the name given by the second argument.
   *
   * @param cmdProps command line properties parsed
   * @param prefs command line session preferences
   */
  public int exec(ParsedLineProperties cmdProps,
                  CommandLinePreference prefs) throws Exception {
    int ret_code = 0;
    String fileSep = System.getProperty("file.separator");
    String oldname = cmdProps.getArgProperty("arg1");
    String newname = cmdProps.getArgProperty("arg2");
    String parentFol = "";

    RID parentRID = null;
    RID newRID = null;
    RID oldRID = null;
    PathObject newPath;
    PathObject oldPath;

    // Without a connection and a workarea nothing is printed and 0 is returned.
    if (isConnected(prefs) && isWorkareaSet(prefs)) {
      RepositoryConnection repCon = prefs.repCon;
      try {

        // Both names are resolved as 'r' paths before any lookup or message uses them.
        oldPath = new PathObject(oldname, 'r', prefs);
        newPath = new PathObject(newname, 'r', prefs);
        oldname = oldPath.getFullPath();
        newname = newPath.getFullPath();

        // The parent is everything before the last separator, e.g. "a/b/c" gives parentFol "a/b".
        if (oldname.indexOf(fileSep) !=
            -1) { //Path contains a folder part
          parentFol = oldname.substring(0, oldname.lastIndexOf(fileSep));
          parentRID = Names.getRIDFromName(parentFol, repCon);
        } else {
          // A name with no separator gets no container.
          parentRID = null;
        }
        oldRID = Names.getRIDFromName(oldname, repCon);
        // The old folder must exist (14022) and the new name must be free (14073); both are
        // checked before any change.
        if (oldRID == null)
          throw error(this, "14022",
                      new String[] { prefs.resPicker.getString("folder"),
                                     fileSep + oldname });
        newRID = Names.getRIDFromName(newname, repCon);
        if (newRID != null)
          throw error(this, "14073", new String[] { fileSep + newname });

        // The raw second argument, not its resolved full path, becomes the NAME property.
        renameFolder(repCon, oldRID, parentRID, cmdProps.getArgProperty("arg2"));

        println(prefs,
                prefs.resPicker.formatString(prefs.resPicker.getString("rename_fol"),
                                             new String[] {
                                             fileSep + oldname,
                                             fileSep + newname }) + " ");
      } catch (Exception e) {
        ret_code = -1;
        reportError(prefs, e);
      }
    }
    return ret_code;
  }

  /**
   * Renames the folder.
   * @param repCon                The repository connection
   * @param rid                   The folder RID
   * @param parentRID             The parent folder RID
   * @param newname               The new name to give.
   * @throws Exception
   */
  public static void renameFolder(RepositoryConnection repCon, RID rid,
                                  RID parentRID,
                                  String newname) throws Exception {
    // Container, id and NAME must all be set before update writes the change.
    DataElement el = new DataElement(repCon, "FOLDER");
    el.setContainer(parentRID);
    el.setId(rid);
    el.setProperty("NAME", newname);
    el.update();
  }
}
