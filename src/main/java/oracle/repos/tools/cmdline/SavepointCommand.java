package oracle.repos.tools.cmdline;

import oracle.repos.tools.cmdline.util.CmdLineConnection;

public class SavepointCommand extends BaseCommand {

  /**
   * Passed to setParameters in this order: zero or one argument, no options.
   */
  private static String commandName = "SAVEPOINT";
  private static int minArgs = 0;
  private static int maxArgs = 1;
  private static int minOpts = 0;
  private static int maxOpts = 0;
  private static String cmdUse = "SAVEPOINT_USAGE";
  private static char type = 'R';
  private static boolean interactive = true;

  public SavepointCommand() {
    setParameters(commandName, minArgs, maxArgs, minOpts, maxOpts, cmdUse, type, interactive);
  }

  /**
   * exec - creates a savepoint, or lists the savepoints when no argument is given.
   *
   * @param cmdProps  <code>ParsedLineProperties</code> Preferences set for specific call of this command
   * @param prefs  <code>CommandLinePreference</code> Preferences set for the repository connection
   * @return int
   */
  public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs)
      throws Exception {

    int ret_code = 0;

    if (isConnected(prefs)) {
      CmdLineConnection  repCon = prefs.repCon;
      try {
        int argc = cmdProps.getArgCount();
        // No argument lists the savepoints; one argument creates a savepoint with that name.
        if(argc <= 0){
           showSavepoints(prefs, repCon);
        }else {
        repCon.setSavepoint(cmdProps.getArgProperty("arg1"));
        }
      }
      catch (Exception e) {
        // Errors are reported here and signalled by -1 rather than thrown.
        ret_code = -1;
        reportError(prefs, e);

      }
    }

    return ret_code;
  }

  /**
   * showSavepoints - show savepoints for a repository connection.
   * @param  prefs  <code>CommandLinePreference</code> Preferences set for the repository connection
   * @param  repCon <code>CmdLineConnection</code> the connection to the repository.
   * @return void
   */
  private static void showSavepoints(CommandLinePreference prefs, CmdLineConnection repCon)
         throws Exception{

    String [] saves = repCon.getSavepoints();
    // Null means there are no savepoints; an empty array still prints the header and a count of 0.
    if(saves != null) {
       int len = saves.length;
       println(prefs, null);
       println(prefs, new StringBuffer().append(" ").append(prefs.resPicker.getString("savepoint_name_header")).toString() );
       String header = prefs.resPicker.getString("savepoint_name_header");
       // The underline is as long as the header text.
       println(prefs, new StringBuffer().append(" ").append(LsFolderCommand.getUnderline(header.length())).toString());
       for(int i=0; i < len; i++){
          println(prefs, new StringBuffer().append(" ").append(saves[i]).toString() );
       }
       println(prefs, null);
       println(prefs,new StringBuffer().append(len).append(" ").append(prefs.resPicker.getString("num_savepoints")).toString() );
       println(prefs, null);
    }
    else {
      println(prefs,prefs.resPicker.getString("no_savepoints"));
    }
  }
}
