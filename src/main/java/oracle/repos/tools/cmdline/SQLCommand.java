package oracle.repos.tools.cmdline;

import java.sql.ResultSetMetaData;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.services.file.Wildcard;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.cws.alert.CWExceptionData;

/**
 * Runs the SQL command: DESC prints a table's columns, BEGIN, DECLARE and EXEC blocks are
 * dispatched, and everything else runs as a query whose rows are printed as aligned text.
 */
public class SQLCommand extends BaseCommand {

  public SQLCommand() {
    // Same argument order as the named fields in SavepointCommand: zero or one argument, no
    // options.
    setParameters("SQL", 0, 1, 0, 0, "SQL_USAGE", 'R', true);
  }

  /**
   * openFirstActivity - overrides method from BaseCommand. SQL activity does not
   * need to open activity
   *
   * @param prefs  <code>CommandLinePreference</code> Preferences set for the repository connection
   * @return void
   */
  public void openFirstActivity(CommandLinePreference prefs){

  }

  /**
   * exec - executes the SQL command for a repository connection.
   *
   * @param cmdProps  <code>ParsedLineProperties</code> Preferences set for specific call of this command
   * @param prefs  <code>CommandLinePreference</code> Preferences set for the repository connection
   * @return int
   */
  public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs)
      throws Exception{
    String sqlStr = "";
    boolean isConnected = false;
    boolean isDescribe = false;
    String queryTab = "";
    int ret_code = 0;

    // When not connected nothing runs and 0 is returned.
    isConnected = isConnected(prefs);

    if (isConnected) {
      try {
        sqlStr = cmdProps.getArgProperty("arg1");
        sqlStr = sqlStr.trim();
        // Prefix test on the upper-cased text, so DESCRIBE also matches; it is tested before the
        // PL/SQL prefixes.
        if (sqlStr.toUpperCase().startsWith("DESC")) {
          // Everything after the first space is the table name. The data dictionary stores
          // unquoted names in upper case, hence the upper-casing below.
          queryTab = sqlStr.substring(sqlStr.indexOf(" "), sqlStr.length()).trim();
          // quotes are doubled so the table name stays inside the SQL literal
          sqlStr = new StringBuffer().append("select DISTINCT column_name ").append("\"Name\", ").
              append("decode(nullable,'Y','','N','NOT NULL') ").append("\"Null\"," +
                                                                "data_type||").append(
                  "decode(char_col_decl_length, NULL, '','('||char_col_decl_length||')') ").append
              ("\"Type\" ").
              append("from all_tab_columns where table_name = '").append(queryTab.toUpperCase().replace("'", "''")).
              append("'").toString();
          // Describe output has no row count footer, and an empty result prints no_table_error
          // instead.
          isDescribe = true;
          doQuery(sqlStr, prefs, "", "row(s)", isDescribe);
        }
        else if (sqlStr.toUpperCase().startsWith("BEGIN") ||
                 sqlStr.toUpperCase().startsWith("DECLARE") || sqlStr.toUpperCase().startsWith(
            "EXEC")) {
          // Only this path opens an activity, through BaseCommand's openFirstActivity, since this
          // class overrides it as a no-op.
          doPLSQL(sqlStr, prefs);
        }
        else {
          // Statements without a result set also come here; getRows turns an ORA-01003 alert into
          // a success message.
          doQuery(sqlStr, prefs, "", "row(s)", isDescribe);
        }

      }
      catch (Exception e) {
        // Any failure is reported here rather than propagated; -1 marks the command as failed.
        ret_code = -1;
        reportError(prefs, e);

      }
    }
    return ret_code;
  }

  /**
   * doQuery - queries the DB
   * @param sqlStr  <code>String</code> SQL query
   * @param prefs  <code>CommandLinePreference</code> Preferences set for the repository connection
   * @param matchName <code>String</code> if != "", display only matching rows (with wildcard)
   * @param itemStr <code>String</code> item to be found (if want to display # of rows found)
   * @param isDescribe <code>boolean</code> boolean if want to display specific desc output
   * @return void
   */
  public static void doQuery(String sqlStr, CommandLinePreference prefs,
                             String matchName, String itemStr,
                             boolean isDescribe) throws Exception {
    boolean showResults = true;

    // Always prints; call getRows with showResults false to collect the rows without output.
    getRows(sqlStr, prefs, matchName, itemStr, isDescribe, showResults);


  }

  /**
   * getRows - queries the DB and displays rows
   * @param sqlStr  <code>String</code> SQL query
   * @param prefs  <code>CommandLinePreference</code> Preferences set for the repository connection
   * @param matchName <code>String</code> if != "", display only matching rows (with wildcard)
   * @param itemStr <code>String</code> item to be found (if want to display # of rows found)
   * @param isDescribe <code>boolean</code> boolean if want to display specific desc output
   * @param showResults <code>boolean</code> boolean if want to display results
   * @return <code>Vector</code> rows
   */
  public static Vector getRows(String sqlStr, CommandLinePreference prefs,
                               String matchName, String itemStr,
                               boolean isDescribe,
                               boolean showResults) throws Exception {
    // The returned vector holds every formatted line, header and underline included, even when
    // showResults is false.
    String vecName = "";
    String colName = "";
    String underline = "";
    // An empty matchName disables filtering; otherwise a row is kept only when its first column
    // matches the wildcard.
    boolean wildcard = !matchName.equals("");
    Hashtable columnsTab = new Hashtable();
    Hashtable maxValues = new Properties();
    Vector vecRows = new Vector();

    int numRows = 0;

    RepositoryQueryObject cur = new RepositoryQueryObject(prefs.repCon);
    try {
      cur.doQuery(sqlStr);
      ResultSetMetaData rmd = cur.getMetaData();

      int numColumns = rmd.getColumnCount();
      // initialize :
      // each column will have its own vector, keys are col1, col2, ...,
      // col-numColumns
      // we store the column names (at position 0), and underlines (position
      // 1)
      // columnsTab(col2)[0] = XID_TEXT
      // columnsTab(col2)[1] = -------------
      // the row contents follow from position 2 on
      //
      // and maxValues[col2] is length of longest string
      for (int colCount = 1; colCount < numColumns + 1; colCount++) {
        // JDBC columns are 1-based, so keys run col1 to colN.
        vecName = new StringBuffer().append("col").append(colCount).toString();
        colName = rmd.getColumnName(colCount);
        // maxValues gives length of longest entry for each column
        maxValues.put(vecName, new Integer(colName.length()));
        // set up underlines
        for (int indx = 0; indx < colName.length(); indx++) {
          underline =
              new StringBuffer().append(underline).append("-").toString();
        }
        // set up hashtable of vectors
        columnsTab.put(vecName, new Vector());
        ( (Vector) columnsTab.get(vecName)).addElement(colName);
        ( (Vector) columnsTab.get(vecName)).addElement(underline);
        underline = "";
      }
      // fill vectors with data

      int rowsFetched = 0;
      int rowsMatched = 0;
      int colMax = 0;
      int colSize = 0;
      Object colValue = "";
      String colStr = "";

      while (cur.fetch()) {

        rowsFetched++;
        for (int colCount = 1; colCount < numColumns + 1; colCount++) {
          vecName = new StringBuffer().append("col").append(colCount).toString();
          // get column content as string
          colValue = cur.getQueryData(colCount);
          // SQL NULL is shown as an empty string of width 0.
          if (colValue == null) {
            colStr = "";
          }
          else {
            colStr = colValue.toString();

          }
          // if wildcard, get first column value + filter
          if (colCount == 1 && wildcard) {
            if (Wildcard.match(matchName, colStr)) {
              rowsMatched++;
            }
            else {
              // The filter runs before anything is added, so a rejected row leaves every column
              // vector untouched and the vectors stay the same length.
              break;
            }

          }

          ( (Vector) columnsTab.get(vecName)).addElement(colStr);
          colMax = ( (Integer) maxValues.get(vecName)).intValue();
          colSize = colStr.length();
          if (colSize > colMax) {
            maxValues.put(vecName, new Integer(colSize));
          }
        }
      }
      if (wildcard) {
        // After filtering only matched rows are in the vectors, so the print loop must use this
        // count.
        rowsFetched = rowsMatched;
      }

      String formattedCol = "";
      printlninfo(prefs, null);
      // With no rows, not even the header is printed.
      if (rowsFetched != 0) {
        // The two extra iterations print the name and underline rows at positions 0 and 1; e.g. 3
        // rows give indexes 0 to 4.
        for (int indx = 0; indx < rowsFetched + 2; indx++) {
          StringBuffer row = new StringBuffer();
          for (int colCount = 1; colCount < numColumns + 1; colCount++) {
            vecName = new StringBuffer().append("col").append(colCount).toString();
            colMax = ( (Integer) maxValues.get(vecName)).intValue();
            formattedCol = LsFolderCommand.
                format( ( ( (Vector) columnsTab.get(vecName)).elementAt(indx)), colMax).
                toString();

            // separate columns with a space
            if (1 == colCount) {
              // The first column gets a leading space only when headers are enabled; later columns
              // are always separated by one space.
              if (prefs.printHeaders()) {
                row.append(" ");
              }
            }
            else {
              row.append(" ");
            }
            row.append(formattedCol);

          }

          if (showResults) {
            // Header and underline go through printlninfo, data rows through println.
            if (indx < 2) {
              printlninfo(prefs, row.toString());
            }
            else {
              println(prefs, row.toString());
            }
          }
          vecRows.addElement(row.toString());
        }
      }
      if (showResults) {
        if (!isDescribe) {
          printlninfo(prefs, null);
          printlninfo(prefs,
                      new StringBuffer().append(" ").append(rowsFetched).
                      append(" ").append(itemStr).append(" ").append(
                          prefs.resPicker.getString("found")).toString());
          printlninfo(prefs, null);
        }
        else {
          printlninfo(prefs, null);
        }

      }

      if (showResults && isDescribe && rowsFetched == 0) {
        println(prefs, prefs.resPicker.getString("no_table_error"));
      }
    }

    catch (CWException cwe) {
      Enumeration e = cwe.getAlerts();
      while (e.hasMoreElements()) {
        CWExceptionData data = (CWExceptionData) e.nextElement();
        // An ORA-01003 alert is reported as success; the first other alert rethrows the whole
        // exception.
        if(data.getCode().equals("ORA-01003")){
          println(prefs, prefs.resPicker.getString("sql_successful"));

        }
        else{
          throw cwe;
        }
      }
    }
    finally {
      cur.close();
    }
    return vecRows;
  }


  /**
   * doPLSQL - perform DB operations that  dispatch using JDBC
   *
   * @param sqlStr  <code> String</code>String that contains SQL statement
   * @param prefs  <code>CommandLinePreference</code> Preferences set for the repository connection
   * @return void
   */
  private void doPLSQL(String sqlStr, CommandLinePreference prefs) throws Exception {
    // open activity
    super.openFirstActivity(prefs);
    // The keyword EXEC or EXECUTE and the character after it are dropped, and a semicolon ends the
    // call; e.g. "EXEC p(1)" and "EXECUTE p(1)" become "p(1);".
    if (sqlStr.toUpperCase().startsWith("EXEC")) {
      sqlStr = new StringBuffer().append(sqlStr.substring(sqlStr.toUpperCase().startsWith("EXECUTE") ? 8 : 5,
                                                          sqlStr.length())).append(";").toString();
    }

    RepositoryCursor cur = new RepositoryQueryObject(prefs.repCon);

    try {
      cur.doDispatch(sqlStr);
      // Printed only when the dispatch did not throw.
      println(prefs, prefs.resPicker.getString("PLSQL_success"));
    }
    finally {
      cur.close();
    }
  }


}
