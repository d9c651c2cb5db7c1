/*
 * Carries out the SET command by updating the connection's CommandLinePreference from a keyword
 * and an optional value. exec upper-cases the keyword, checks it against the list from
 * isValidSetCommand (shorter for a non-versioned repository), rejects on/off for keywords that are
 * not toggles, and then runs one branch per keyword. Each branch stores the new setting in prefs
 * and most print a message. setWorkarea, isValidRollback and setNamingServiceMatching use the
 * repository connection for the WORKAREA, ROLLBACK_SEGMENT and MATCH_CASE branches. Any failure
 * inside the main try is reported and turns into a return code of -1.
 */
package oracle.repos.tools.cmdline;

import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.tools.cmdline.util.FolderContentsFromPath;
import oracle.repos.tools.cmdline.util.Names;

/**
 * SetCommand - to manipulate settings for the command line
 *
 */

public class SetCommand extends BaseCommand {

  /**
   * Left empty, so no activity is opened before SET runs; the ROLLBACK_SEGMENT branch opens one
   * itself.
   */
  public void openFirstActivity(CommandLinePreference prefs){

  }


  public SetCommand() {
    // Takes one or two arguments and no options, so a bare keyword such as SET WA reaches exec.
    setParameters("SET", 1, 2, 0, 0, "SET_USAGE", 'R', true);
  }

  public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs)
      throws Exception {

    int argCount = cmdProps.getArgCount();
    // Only the keyword is upper-cased, so keywords match in any case while values keep their case.
    String setCommand = cmdProps.getArgProperty("arg1").toUpperCase();

    // WORKAREA and WA are the only keywords that may come without a value, because a null value
    // clears the workarea. This check sits outside the try, so error 14001 is thrown to the caller
    // and is not reported here.
    if(!setCommand.equals("WORKAREA") && !setCommand.equals("WA")){
      if(argCount != 2){
         throw error (this, "14001");
       }
    }
    String setValue = cmdProps.getArgProperty("arg2");
    RepositoryConnection repCon = prefs.repCon;
    // Starts as true and becomes false only for keywords that accept on/off as a value.
    boolean noToggle = true;
    boolean nonVersioned = prefs.isNonVersionedRepos();
    int ret_code = 0;

    try {
      if (!isValidSetCommand(setCommand, nonVersioned)) {
        throw error(this, "14033", new String[] {setCommand});
      }

      if (setCommand.equals("NOTES") ||
          setCommand.equals("PROMPTING") ||
          setCommand.equals("SPOOL") ||
          setCommand.equals("DIAGNOSTICS") ||
          setCommand.equals("HEADING") ||
          setCommand.equals("MATCH_CASE")) {
        noToggle = false;
      }
      // For example, SET PROMPT on raises 14044, while SET HEADING off goes on to its branch.
      if (setValue != null && (setValue.equalsIgnoreCase("on") ||
                               setValue.equalsIgnoreCase("off")) && noToggle) {
        throw error(this, "14044", new String[] {setCommand});
      }

      // This test is separate from the else-if chain below, so after NOTES the chain finds no
      // match. Any value other than on/off becomes the notes value and also turns notes on.
      if (setCommand.equals("NOTES")) {

        if (setValue.equalsIgnoreCase("on")) {
          prefs.setNotesOn(true);
        }
        else if (setValue.equalsIgnoreCase("off")) {
          prefs.setNotesOn(false);
        }
        else {
          prefs.setNotesValue(setValue);
          prefs.setNotesOn(true);
        }
        println(prefs,
                new StringBuffer().append(prefs.resPicker.getString(
            "set_branch_notes")).append(" ").append(setValue).toString());
      }

      if (setCommand.equals("ON_ERROR")) {
        if(setValue.equalsIgnoreCase("stop")){
          prefs.setOnErrorStop(true);
          println(prefs,
                  prefs.resPicker.getString("set_on_error_stop"));

        }
        else if(setValue.equalsIgnoreCase("cont") || setValue.equalsIgnoreCase("continue")){
          prefs.setOnErrorStop(false);
          println(prefs,
                  prefs.resPicker.getString("set_on_error_cont"));
        }
        else{
          throw error (this, "14094", new String[] {setValue});
        }

      }
      else if (setCommand.equals("VLABEL")) {
        prefs.setVlabelValue(setValue);
        prefs.setVlabelOn(true);

      }
      else if (setCommand.equals("BRANCH")) {
        // When there is no connection, nothing is changed and 0 is returned. The label is checked
        // before prefs is updated, so an unknown label leaves the old branch in place.
        if(isConnected(prefs)){
          if (!Names.branchLabelExists(repCon, setValue)) {
          throw error(this, "14013", new String[] {setValue});
          }
          prefs.setBranchValue(setValue);
          prefs.setBranchOn(true);
          println(prefs,
                  new StringBuffer().append(prefs.resPicker.getString(
              "set_branch_label")).append(" ").append(setValue).toString());

        }
      }
      else if (setCommand.equals("DA_CLASSPATH")) {
        prefs.setClasspath(setValue);
        prefs.setClasspathOn(true);
        println(prefs,
                new StringBuffer().append(prefs.resPicker.getString(
            "set_da_classpath")).append(" ").append(setValue).toString());

      }
      else if (setCommand.equals("WORKAREA") || setCommand.equals("WA")) {
         // With rptErr false, failures are rethrown into the catch below and are reported only
         // once.
         setWorkarea(setValue, prefs, false);
      }
      else if (setCommand.equals("PROMPT")) {
        // The visible prompt adds the current workarea, e.g. prompt "rep" with workarea "w1" gives
        // "repw1>".
        prefs.setPrompt(setValue);
        if(prefs.isWorkareaSet()){
          prefs.setPresentPrompt(new StringBuffer().append(prefs.getPrompt()).
                                     append(prefs.getPresentWorkarea()).
                                     append(">").toString());
        }
        else{
          prefs.setPresentPrompt(prefs.getPrompt());
        }
      }
      else if (setCommand.equals("PROMPTING")) {
        if (setValue.equalsIgnoreCase("on")) {
          prefs.setPromptingOn(true);
          println(prefs, prefs.resPicker.getString("set_prompting_on"));
        }
        else if (setValue.equalsIgnoreCase("off")) {
          prefs.setPromptingOn(false);
          println(prefs, prefs.resPicker.getString("set_prompting_off"));
        }
        else {
          throw error(this, "14045", new String[] {setCommand});
        }
      }
      else if (setCommand.equals("HEADING")) {
        if (setValue.equalsIgnoreCase("on")) {
          prefs.setPrintHeaders(true);
          println(prefs, prefs.resPicker.getString("set_heading_on"));
        }
        else if (setValue.equalsIgnoreCase("off")) {
          prefs.setPrintHeaders(false);
          println(prefs, prefs.resPicker.getString("set_heading_off"));
        }
        else {
          throw error(this, "14045", new String[] {setCommand});
        }
      }
      else if (setCommand.equals("SPOOL")) {
        SpoolCommand spool;
        if(prefs.getSpoolValue() != ""){
          spool = prefs.spoolCom;
        }else{
          spool = new SpoolCommand();
        }
        spool.doSpool(setValue, prefs);
      }
      else if (setCommand.equals("COMMIT_FREQUENCY")) {
        // A non-numeric value throws NumberFormatException, which is reported and gives -1.
        Integer i = new Integer(setValue);
        prefs.setCommitFreq(i);
        println(prefs, prefs.resPicker.formatString(prefs.resPicker.getString(
            "set_commit_freq"), new String[] {setValue}));
      }
      else if (setCommand.equals("ROLLBACK_SEGMENT")) {
        // The segment is stored in prefs before bFirstActivityOpened is checked, so it stays
        // recorded even when 14093 is raised. Otherwise an activity is opened and committed right
        // away.
        if (isConnected(prefs)) {
          if (!isValidRollback(repCon, setValue)) {
            throw error(this, "14092", new String[] {setValue});
          }
          prefs.setRollbackSeg(setValue);
          prefs.setRollbackOn(true);
          if (bFirstActivityOpened) {
            throw error(this, "14093");
          }
          prefs.repCon.openActivity();
          commit(prefs);
          println(prefs,
                  new StringBuffer().append(prefs.resPicker.getString(
              "set_rollback")).append(" ").append(setValue).toString());
        }
      }
      else if (setCommand.equals("PAUSE")) {
        // Only the exact string "0" turns pausing off. Any other value is parsed as the number of
        // lines.
        if(setValue.equals("0")){
          prefs.setLines(0);
          prefs.setPauseOn(false);
          println(prefs, prefs.resPicker.getString("set_pause_off"));
        }else{
          Integer i = new Integer(setValue);
          prefs.setLines(i);
          prefs.setPauseOn(true);
          println(prefs, prefs.resPicker.formatString(prefs.resPicker.
            getString("set_pause"), new String[] {setValue}));
        }
      }
      else if (setCommand.equals("MATCH_CASE")) {
        // The setting is kept in three places: the database naming service, prefs and the static
        // flag in FolderContentsFromPath. The message prints before the dispatch, so it appears
        // even if the dispatch then fails.
        if (setValue.equalsIgnoreCase("on")) {
          println(prefs, prefs.resPicker.getString("set_match_case_on"));
          setNamingServiceMatching(prefs.repCon, true);
          prefs.setMatchCase(true);
          FolderContentsFromPath.setMatchCase(true);
        }
        else if (setValue.equalsIgnoreCase("off")) {
          println(prefs, prefs.resPicker.getString("set_match_case_off"));
          setNamingServiceMatching(prefs.repCon, false);
          FolderContentsFromPath.setMatchCase(false);
          prefs.setMatchCase(false);
        }
        else {
          throw error(this, "14045", new String[] {setCommand});
        }
      }
    }

    catch (Exception e) {
      // Every exception thrown inside the try, including NumberFormatException and the numbered
      // errors, ends up here.
      ret_code = -1;
      reportError(prefs, e);
    }

    return ret_code;
  }

  /**
   * The list is rebuilt on every call. contains uses equals, so the keyword must already be
   * upper-case. A non-versioned repository leaves out NOTES, VLABEL, BRANCH, WORKAREA and WA.
   */
  public boolean isValidSetCommand(String setCommand, boolean nonVersioned) {
    Vector setCommands = new Vector();
    setCommands.addElement("PROMPT");
    setCommands.addElement("PROMPTING");
    setCommands.addElement("SPOOL");
    setCommands.addElement("COMMIT_FREQUENCY");
    setCommands.addElement("DA_CLASSPATH");
    setCommands.addElement("ROLLBACK_SEGMENT");
    setCommands.addElement("HEADING");
    setCommands.addElement("PAUSE");
    setCommands.addElement("ON_ERROR");
    setCommands.addElement("MATCH_CASE");
    if(!nonVersioned){
      setCommands.addElement("NOTES");
      setCommands.addElement("VLABEL");
      setCommands.addElement("BRANCH");
      setCommands.addElement("WORKAREA");
      setCommands.addElement("WA");
    }
    return setCommands.contains(setCommand);
  }


  /**
   * Returns 0 without doing anything when not connected. A null workarea clears the context only
   * if one is set. Otherwise the workarea becomes the context and, in interactive mode, the prompt
   * shows it, e.g. "rep", "w1" and "/" give "repw1>>/>". Returns -1 only when rptErr is true and a
   * failure occurred.
   */
  public int setWorkarea(String wa,
                         CommandLinePreference prefs,
                         boolean rptErr) throws Exception {
    int ret_code = 0;
    String fileSep = System.getProperty("file.separator");
    if (isConnected(prefs)) {
      try {
        if (wa == null) {
          if (prefs.isWorkareaSet()) {
            prefs.was.setContextWorkarea("");
            prefs.setWorkareaSet(false);
            prefs.setPresentPrompt(prefs.getPrompt());
          }
        }
        else {

          // The service is fetched again on each call and kept in prefs.was, which the null branch
          // later uses to clear the context.
          prefs.was = prefs.repCon.getWorkareaService();

          prefs.was.setContextWorkarea(wa);
          prefs.setWorkareaSet(true);
          prefs.setWorkareaName(wa);
          // The folder path is reset whenever a workarea is set.
          prefs.setFolderPath('r', "");
          if(prefs.isInteractive()){
            prefs.setPresentPrompt(new StringBuffer().append(prefs.getPrompt()).
              append(wa).append(">>").append(fileSep).append(">").toString());
          }
        }

      }
      catch (Exception e) {
        ret_code = -1;
        if (rptErr) {
          reportError(prefs, e);
        }
        else {
          throw e;
        }
      }
    }
    return ret_code;
  }

  /**
   * Counts ONLINE rollback segments whose name equals the value exactly, since the value is not
   * upper-cased. It returns true for any nonzero count and false when no row comes back.
   */
  public boolean isValidRollback(RepositoryConnection repCon,
                                 String rollbackSeg) throws Exception {
    boolean isValid = false;
    GID count = null;
    RepositoryCursor cur = new RepositoryCursor(repCon);
    // quotes are doubled so the segment name stays inside the SQL literal
    String sqlStr =
        new StringBuffer().append(
        "select count(*) from sys.dba_segments s, sys.dba_rollback_segs r ").
        append(
        "where s.segment_name = r.segment_name and s.segment_type = 'ROLLBACK' ").
        append("and r.status = 'ONLINE' and r.segment_name = '").append(
        rollbackSeg.replace("'", "''")).
        append("'").toString();

    try {
    cur.doQuery(sqlStr);
    if (cur.fetch()) {
      count = cur.getQueryGID(1);
      // The count comes back as a GID, so it is compared with GID(0) rather than with an int.
      if (!count.equals(new GID(0))) {
        isValid = true;
      }
    }
    } finally {
      cur.close();
    }
    return isValid;
  }

  /**
   * Picks enable or disable on jr_name from the flag and runs it as a dispatched PL/SQL call on a
   * new cursor.
   */
  public void setNamingServiceMatching(RepositoryConnection repCon,
                                       boolean matchCase) throws Exception {
    String sqlStr = "";
    if (matchCase == true) {
      sqlStr = "jr_name.enable_case_sensitivity();";
    }
    else {
      sqlStr = "jr_name.disable_case_sensitivity();";
    }
    RepositoryCursor cur = new RepositoryCursor(repCon);
    cur.doDispatch(sqlStr);
    cur.close();
  }

}
