package oracle.repos.tools.cmdline;

import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.tools.cmdline.util.Names;

/** 
 * This class implements the UPDCONFIG command.
 */
public class UpdconfigCommand extends BaseCommand {
  private static String commandName = "UPDCONFIG";
  private static int minArgs = 1;
  private static int maxArgs = 1;
  private static int minOpts = 1;
  private static int maxOpts = 2;
  private static String cmdUse = "UPDCONFIG_USAGE";
  private static char type = 'R';
  private static boolean interactive = false;

  /** 
   * This constructor calls the base class member to set up
   * the command line application to run the UPDCONFIG command.
   */
  public UpdconfigCommand() {
    // One argument, the configuration name, and one or two options; the counts are checked by the
    // base class before exec runs.
    setParameters(commandName, minArgs, maxArgs, minOpts, maxOpts, cmdUse, type,
                  interactive);
  }

  /** 
   * Updates the configuration named by the first argument
   * from the given rule specification.
   *
   * @param cmdProps command line properties parsed
   * @param prefs command line session preferences
   *
   * @return ret_code
   */
  public int exec(ParsedLineProperties cmdProps,
                  CommandLinePreference prefs) throws Exception {
    int ret_code = 0;
    String cfgStr = null;
    RID configRID = null;
    String rulespec; //rule spec
    String fileSep = System.getProperty("file.separator");

    if (isConnected(prefs)) {
      RepositoryConnection repCon = prefs.repCon;
      try {
        cfgStr = cmdProps.getArgProperty("arg1");
        // The name is resolved before anything is printed, so an unknown configuration fails with
        // 14046 and no progress text.
        configRID = Names.getRIDFromName(cfgStr, prefs.repCon);
        if (configRID == null)
          throw error(this, "14046", new String[] { cfgStr });
        // cfgStr is replaced by the name read back from the RID, so the progress message shows the
        // stored name, not the text typed.
        cfgStr =
            Names.getConfigName(configRID, "VLABEL", fileSep, prefs.repCon);
        print(prefs,
              prefs.resPicker.formatString(prefs.resPicker.getString("updating_cfg"),
                                           new String[] { cfgStr }) + " ");

        boolean cleanUp = false;

        rulespec = ""; //initialise

        // "ru" wins over "fs" when both are given; with neither, the empty rulespec is passed on.
        if (cmdProps.containsOptKey("ru")) {
          rulespec = cmdProps.getOptProperty("ru");
        } else if (cmdProps.containsOptKey("fs")) {
          rulespec = MkconfigCommand.readRuleSpecFromFile(cmdProps.getOptProperty("fs"));
        }

        // "clear" switches from an in-place update to repopulating the configuration from the
        // rule.
        if (cmdProps.containsOptKey("clear")) {
          cleanUp = true;
        }

        updateFromRule(repCon, configRID, rulespec, cleanUp);
        println(prefs, prefs.resPicker.getString("done"));
      } catch (Throwable e) {
        // Ends the progress line started by print before the error is reported.
        println(prefs, null);
        ret_code = -1;
        reportError(prefs, e);
      }
    }
    return ret_code;
  }

  /**
   * Call the update procedure to perform the real operation
   *
   * @param repCon repository connection
   * @param cfgid CFG RID of the config to update
   * @param ruletxt rule specification
   * @param clear if set, the config is repopulated from the rule instead
   */
  public static void updateFromRule(RepositoryConnection repCon, RID cfgid,
                                    String ruletxt, boolean clear) throws Exception {
    // The two branches are exclusive: clear delegates to MkconfigCommand, otherwise the update
    // procedure is dispatched as SQL.
    if (clear) {
      MkconfigCommand.populateFromRule(repCon, cfgid, ruletxt);
    } else {
      // quotes are doubled so the rule text stays inside the SQL literal
      String sql =
          "jr_configuration_def.update_from_spec(" + cfgid.getIVID() + "," +
          "'" + (ruletxt == null ? null : ruletxt.replace("'", "''")) + "');";
      // Example: rule text a'b is sent as 'a''b'.
      RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
      try {
        // Failures reach exec, which reports them.
        cur.doDispatch(sql);
      } finally {
        try {
          // Close always runs, and its failure is ignored.
          cur.close();
        } catch (Throwable ignoreThisVeryMuch) {
        }
      }
    }
  }
}
