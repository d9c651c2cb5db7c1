/*
 * Lists repository configurations whose names match an optional wildcard argument, optionally with
 * each configuration's members. exec builds one SQL query from the options, gets the result as
 * text rows through SQLCommand.getRows, strips the leading ivid column from each row, and prints
 * the rest. In member mode it runs a second query per configuration, keyed by the ivid taken from
 * that row. exec may turn the shared print-headers preference off for the call and restores it
 * afterwards. The private helpers getCRN and outMember print member names through the PL/SQL
 * naming API, one query per member.
 */
package oracle.repos.tools.cmdline;

import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.tools.cmdline.util.ObjectListFromNameSpec;
import oracle.repos.tools.cmdline.util.ObjectVersion;

/**
 * Registers a command that takes at most one argument and up to four options; exec reads the
 * options t, m, br and nh.
 */
public class LsconfigCommand extends BaseCommand {

  private static String commandName = "LSCONFIG";
  private static int minArgs = 0;
  private static int maxArgs = 1;
  private static int minOpts = 0;
  private static int maxOpts = 4;
  private static String cmdUse = "LSCONFIG_USAGE";
  private static char type = ('R');
  private static boolean interactive = false;

  /**
   * Does nothing for this command.
   */
  public void openFirstActivity(CommandLinePreference prefs) {};

  public LsconfigCommand()
  {
    setParameters(commandName, minArgs, maxArgs, 
                  minOpts, maxOpts, cmdUse, type, interactive);
  }


  public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs) throws Exception
  {
    
    int ret_code = 0;
    int linesPrinted = 0;
    GID thisCfgIvid = null;
    String matchName = "*";
    String memberRow = "";
    // Ends with "config_ivid = " so that a configuration ivid can be appended to it. Each result
    // row is the member's path inside that configuration, in version-label form.
    String memberSql = "select jr_name.get_path_in_config(object_ivid,config_ivid,'VLABEL')" +
                       " from sdd_configuration_members where config_ivid = ";
    Vector cfgVector = null;
    Vector memberVector = null;

        
    if (cmdProps.containsArgKey("arg1") == true) {
        matchName = cmdProps.getArgProperty("arg1");
    }
    else {
        matchName = "*";
    }

    // Get branch to use by option or value otherwise compute value
    // The last choice is to set the branch to null if not set
    String branchName = cmdProps.getOptProperty("br");
    // An explicit br option takes precedence over the preference branch. The preference branch is
    // only validated below; it does not filter, because filterByBranch is set only by the option.
    if (branchName == null && prefs.isBranchOn() == true) {
      branchName = prefs.getBranchValue();
    }

    boolean showLatest = cmdProps.containsOptKey("t");
    boolean showMember = cmdProps.containsOptKey("m");
    boolean filterByBranch = cmdProps.containsOptKey("br");
    boolean m_bNoHeaders = cmdProps.containsOptKey("nh");
    boolean m_bSwitchHeadersBack = false;

    if (isConnected(prefs) == true) {

      RepositoryConnection repCon = prefs.repCon;
      RepositoryQueryObject cur   = new RepositoryQueryObject(repCon);

      try { 

          GID branchID = null;
          if (branchName != null) {
              branchID = ObjectVersion.getBranchID(repCon, branchName);
              // A branch name that does not resolve stops the command before any query runs.
              if (branchID == null)
                  throw (error(this, "14013", new String[]{branchName}));

          }

          // if NoHeaders flag is on and the system is SWITCHHEADER=on
          // then set SWITCHHEADER=off and SWITCHHEADER=on it afterwards
          if (m_bNoHeaders && prefs.printHeaders() == true)
          {
              // Printing is suppressed through the shared preference, so it must be switched back
              // after the try block, whatever the outcome.
              prefs.setPrintHeaders(false);
              m_bSwitchHeadersBack = true;
          }

          // The quoted alias makes the second column's header the localized configuration-name
          // text.
          String sql = new StringBuffer()
                      .append("select ivid, jr_name.get_CRN_From_ivid(ivid,'VLABEL') ")
                      .append("\"").append(prefs.resPicker.getString("config_name_header"))
                      .append("\" ")
                      .append("from sdd_configurations ")
                      .append("where name ")
                      .append(ObjectListFromNameSpec.getNamelikeFromWildCards(matchName))
                      .toString();
          // Keeps only versions whose branch info ends in ";LATEST".
          if (showLatest == true) {
             sql = (new StringBuffer()).append(sql)
                        .append("and jr_name.get_version_info(ivid, 'BRANCH') ")
                        .append("like '%;LATEST' ")
                        .toString();
          }
          // Matches the branch as a prefix: branch MAIN becomes like 'MAIN%'.
          if (filterByBranch == true) {
             // quotes in the branch name are doubled to keep the literal intact
             sql = (new StringBuffer()).append(sql)
                        .append("and jr_name.get_version_info(ivid, 'BRANCH') ")
                        .append("like '")
                        .append(String.valueOf(branchName).replace("'", "''"))
                        .append("%'")
                        .toString();
          }
          // Sorts case-insensitively, so "abc" and "ABC" sort together.
          sql = (new StringBuffer()).append(sql)
                      .append(" order by upper(name)")
                      .toString();

          cfgVector = SQLCommand.getRows(sql, prefs,
                                       "", "configuration(s)", false, false);

          // Fewer than two rows is reported as error 14007, no configuration matching the pattern.
          if (cfgVector.size() < 2) {   // only header rows first 2
            throw ( error(this, "14007", new String[]{
                                          prefs.resPicker.getString("configuration"),
                                          matchName
                                                }));
          }

          int numCfgs = 0;
          String row = "";

          String rowHeader = (String)cfgVector.elementAt(0);
          rowHeader = rowHeader.trim();
          // Drops the first space-delimited token, which is the ivid column. For example, "IVID
          // Configuration" becomes "Configuration". Member mode reprints this header above each
          // configuration.
          rowHeader = rowHeader.substring(rowHeader.indexOf(" "),rowHeader.length()).trim();   /* trim off config ivid */

          String rowUnderline = (String)cfgVector.elementAt(1);
          rowUnderline = rowUnderline.trim();
          rowUnderline = rowUnderline.substring(rowUnderline.indexOf(" "),rowUnderline.length()).trim();   /* trim off config ivid */

          // skip over header rows first 2
          int startIndx = 0;
          // With headers off, the loop starts at the first data row; otherwise rows 0 and 1, the
          // header and underline, are visited too.
          if (prefs.printHeaders() == false) startIndx = 2;

          for (int rowIndx = startIndx; rowIndx < cfgVector.size(); rowIndx++) {
            row = (String)cfgVector.elementAt(rowIndx);
            row = row.trim();
            if (rowIndx >= 2) {
                // Only data rows carry an ivid. It is parsed from the first token before that
                // token is stripped.
                thisCfgIvid = new GID(row.substring(0,row.indexOf(" ")));
            }
            row = row.substring(row.indexOf(" "),row.length()).trim();   /* trim off config ivid */

            if (rowIndx >= 2)
            {
              if (showMember == true) {
                printlninfo(prefs," " + rowHeader);
                printlninfo(prefs," " + rowUnderline);
                println(prefs," " + row);
                // The GID is concatenated onto memberSql. Rows 0 and 1 of the result are its
                // header rows, so member rows start at index 2.
                memberVector = SQLCommand.getRows(memberSql + thisCfgIvid, prefs,
                                                     "", "configuration(s)", false, false);
                printlninfo(prefs," " + prefs.resPicker.getString("members"));
                printlninfo(prefs," >>>>");
                // When exactly two rows come back, nothing is printed under the marker.
                if (memberVector.size() >= 2) {

                  for (int indx=2;indx<memberVector.size();indx++) {
                    memberRow = (String)memberVector.elementAt(indx);
                    println(prefs, " " + memberRow);
                  }
                }
                else {
                  println(prefs, "  " + prefs.resPicker.getString("no_members"));
                }
                printlninfo(prefs, null);
              } 
              else {
                printinfo(prefs, " ");
                println(prefs,row);
              }
              // Counts only data rows, so the summary excludes the header lines.
              numCfgs++;
            }
            // print the header rows unless members are shown
            else if (showMember == false) {
              printinfo(prefs, " ");
              println(prefs,row);
            }
          }
          printlninfo(prefs, null);
          printlninfo(prefs,  " " + numCfgs +
                     " " + prefs.resPicker.getString("matching_cfgs"));
          printlninfo(prefs, null);

      } catch (Throwable e) {
          println(prefs,null);     // add a blank line
          ret_code = -1;           // show an error occurred
          reportError(prefs, e);
      } finally {
          // A failure while closing is ignored, so it does not replace the result or error already
          // reported.
          try {cur.close();} catch (Throwable t) {  }
      }
  }

  // restore the state of print headers flag if we had switched it
  if (m_bSwitchHeadersBack)
      prefs.setPrintHeaders(true);

   return ret_code;

  }// end exec

  /**
   * get the config row/member CRN by specific format
   */
  private static String getCRN(RepositoryConnection repCon, GID irid, GID ivid, String state) throws Exception
  {
      String format = null;
    // the version label is used for state O, the branch for state I
    if (state != null) {
        if (state.equals("O"))    
            format = "VLABEL";
        else if (state.equals("I"))
            format = "BRANCH";
    }
    if (format == null)
        format = "NAME";
      // use the PL/SQL API
    String crn = null;
    RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
    try {
        // Builds an anonymous PL/SQL block whose single output bind, at position 1, receives the
        // name.
        String sql = new StringBuffer()
                    .append("? := jr_name.get_crn(")
                    .append(irid)
                    .append(',')
                    .append(ivid)
                    .append(",'")
                    .append(format)
                    .append("');")
                    .toString();
        Integer crn_key = new Integer(1);
        // Registers the bind as a String before dispatch, so the result comes back as a String.
        cur.addOutputBind(crn_key, new String());
        cur.doDispatch(sql);
        crn = (String)cur.getOutputBind(crn_key);    
    }
    finally {
        try {cur.close();} catch (Throwable t) {  }
    }
    return crn;
  }
  /**
   * print the config member logical names
   */
  private static void outMember(CommandLinePreference prefs, RepositoryConnection repCon, GID irid, GID ivid) throws Exception
  {
    RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
      try {
          // Joins members to their object versions, so each member's state is available for
          // choosing the name format and the list is ordered by version name.
          String sql = new StringBuffer()
             .append("select m.object_irid, m.object_ivid, v.state from sdd_configuration_members m, i$sdd_object_versions v where m.config_irid= ")
             .append(irid)
             .append("   and m.config_ivid= ")
             .append(ivid)
             .append("   and v.irid = m.object_irid")
             .append("   and v.ivid = m.object_ivid")
            .append(" order by v.name")
            .toString();    
        cur.doQuery(sql);
        while (cur.fetch()) {
            GID member_irid = (GID)cur.getQueryData(1);
            GID member_ivid = (GID)cur.getQueryData(2);
            String state = (String)cur.getQueryData(3);
            // Each member opens its own query object in getCRN while this cursor stays open.
            println(prefs, "  " + getCRN(repCon, member_irid, member_ivid, state));
        }
      } finally {
          try {cur.close();} catch (Throwable t) {  }
      }
  }// end outMember

}// end class LsconfigCommand
