/*
 * Lists the workareas whose names match a wildcard pattern (default "*") and can show each one's
 * specification. It builds one SQL query whose select, from and where parts grow with each column
 * option, then prints the rows returned by SQLCommand.getRows. The first two rows are treated as
 * header and underline, and every row starts with the workarea irid. That irid is cut off before
 * display and passed to getSpecRows, which asks the repository to describe the workarea. With
 * spec, each workarea prints as its own block; with fs, the first workarea's spec is also written
 * to a file; header printing may be switched off for the run and switched back on at the end.
 */
package oracle.repos.tools.cmdline;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.tools.cmdline.util.ObjectListFromNameSpec;

/**
 * This command lists the workareas matching the given name pattern, with
 * optional columns and, on request, their specifications.
 */
public class LsworkareaCommand extends BaseCommand
{

    int numLinesInSpec=0;

    /**
     * Constructs a LsworkareaCommand Instance
     */
    public LsworkareaCommand()
    {
        setParameters("LSWORKAREA", 0, 1, 0, 7, "LSWORKAREA_USAGE", 'R', false);
    }

    /**
     * Does not call super.openFirstActivity, so no first-activity setup runs before exec for this
     * command.
     */
    public void openFirstActivity(CommandLinePreference prefs)
    {
    	// do not need to set Merge API Mode for LS
    }

    /**
     * Executes the command.
     *
     * @param cmdProps the parsed command line
     * @return the return value of the command
     */
    public int exec(ParsedLineProperties cmdProps,
                    CommandLinePreference prefs) throws Exception
    {
        String fileName = "";
        String matchName = "";
        String row = "";

        m_nNumLines = 0;

        // determine if arguments are complete
        if (cmdProps.getArgCount() == 0)
        {
            // With no argument every workarea name matches; the pattern is turned into a SQL name
            // condition below.
            matchName = "*";
        }
        else
        {
            matchName = cmdProps.getArgProperty("arg1");
        }

        // local variables
        BufferedWriter fileOut = null;

        // These options are only tested for presence; fs alone has its value read, as the output
        // path.
        boolean toFile = cmdProps.containsOptKey("fs");
        boolean includeSpec = cmdProps.containsOptKey("spec");
        boolean showDesc = cmdProps.containsOptKey("desc");
        boolean showBranch = cmdProps.containsOptKey("br");
        boolean showKind = cmdProps.containsOptKey("kind");
        boolean showOwner = cmdProps.containsOptKey("o");
        boolean m_bNoHeaders = cmdProps.containsOptKey("nh");
        boolean m_bSwitchHeadersBack = false;

        // command vars
        StringBuffer sqlSel = new StringBuffer("Select wa.irid, wa.name " +
                                               "\"Name\" ");
        StringBuffer sqlFrom  = new StringBuffer("from sdd_workareas wa ");
        // The where clause starts with the name condition, so options below can safely append
        // further conditions beginning with "and".
        StringBuffer sqlWhere =
            new StringBuffer("where wa.name " +
                             ObjectListFromNameSpec.getNamelikeFromWildCards(matchName));
        Vector waVector = new Vector();
        Vector specVec = new Vector();

        //get file system path if requested
        if (toFile)
        {
            // The fs value is resolved into a full path through prefs before any connection check,
            // but the file is only opened inside the try block.
            fileName = CreatePath.getFullFileSysPath(cmdProps.getOptProperty("fs"), prefs);
        }

        int ret_code = 0;
        // get the repository connection
        if (isConnected(prefs))
        {
            // create query object
            prefs.was = prefs.repCon.getWorkareaService();
            RepositoryConnection repCon = prefs.repCon;
            RepositoryQueryObject query =
                new RepositoryQueryObject(repCon);

            try
            {
                // variables
                GID thisWorkareaIrid= null;
                String thisWorkareaName = "";
                String thisWorkareaSpec = "";

                //no headers
                if ((m_bNoHeaders) && (prefs.printHeaders()))
                {
                    // Headers are switched off only if they were on, and m_bSwitchHeadersBack
                    // records this so they are switched back on after the try block, even when an
                    // error was caught.
                    prefs.setPrintHeaders(false);
                    m_bSwitchHeadersBack = true;
                }

                // open the output file
                if (toFile)
                {
                    // Opened before the query runs; if anything later throws, the catch block
                    // closes it.
                    fileOut = new BufferedWriter(new FileWriter(fileName));
                }

                // add columns if necessary
                if (showKind)
                {
                    // Oracle decode maps the two stored kind codes to display labels; any other
                    // value shows as null.
                    sqlSel.append(", decode(wa.kind,'PRIVATE','Private',"
                                  + "'SHARED','Shared') \"Kind\" ");
                }
                if (showDesc)
                {
                    sqlSel.append(", wa.description \"Description\" ");
                }
                if (showBranch)
                {
                    sqlSel.append(", br.name \"Default Branch\" ");
                    sqlFrom.append(", sdd_branches br ");
                    // The (+) outer join keeps workareas that have no default check-in branch,
                    // which then show an empty branch column.
                    sqlWhere.append(" and br.branch_id(+) = "
                                    + "wa.default_checkin_branch ");
                }
                if (showOwner)
                {
                    sqlSel.append(", wa.owner \"Owner\" ");
                }

                // round out select statement
                sqlSel.append(sqlFrom.toString());
                // Clauses are joined in select, from, where order; the branch option's extra table
                // and join condition exist only because they were appended above.
                sqlSel.append(sqlWhere.toString());

                // The rest of exec treats element 0 as the column header, element 1 as its
                // underline and later elements as one data row per workarea.
                waVector = SQLCommand.getRows(sqlSel.toString(), prefs,
                                                "", "workareas(s)",
                                                 false,false);

                // verify requested workarea exists
                if (waVector.size() < 2)
                {
                    // A result of exactly two rows, header and underline only, passes this check
                    // and ends with a count of zero.
                    throw error(this,"14007",new String[]{prefs.resPicker.getString("workareas"),matchName});
                }

                // workarea printing related vars
                int numWorkareas = 0;
                String specRow = "";
                String user = prefs.repCon.getConnectDetails().getUserName();

                // write msg

                printlninfo(prefs, " " + prefs.resPicker.getString("accessible_workareas") + " " + user);
                printlninfo(prefs, null);

                // save off headers
                String rowHeader = (String)waVector.elementAt(0);
                rowHeader = rowHeader.trim();
                // Cuts off the leading irid column: after trimming, text up to the first space is
                // dropped, e.g. "IRID Name Kind" becomes "Name Kind".
                rowHeader = rowHeader.substring(rowHeader.indexOf(" "),
                                                rowHeader.length()).trim();
                // The underline gets the same cut so its dashes stay aligned with the trimmed
                // header.
                String rowUnderline = (String)waVector.elementAt(1);
                rowUnderline = rowUnderline.trim();
                rowUnderline = rowUnderline.
                               substring(rowUnderline.indexOf(" "),
                                         rowUnderline.length()).trim();

                // print requested workareas
                int startIndx = 0;

                if (!prefs.printHeaders())
                {
                    // With headers off, the loop starts at the first data row, skipping the header
                    // and underline rows.
                    startIndx = 2;
                }

                // write workarea spec in RM display format
                for (int rowIndx = startIndx;rowIndx < waVector.size();rowIndx++)
                {
                    // set field
                    row = (String)waVector.elementAt(rowIndx);
                    row = row.trim();

                    // set workarea irid
                    if (rowIndx >= 2)
                    {
                        // Only data rows carry an irid; the header and underline rows have column
                        // text in that position.
                        thisWorkareaIrid =
                            new GID(row.substring(0,row.indexOf(" ")));
                    }
                    // Applied to every row, so header, underline and data rows all lose their
                    // first column alike.
                    row = row.substring(row.indexOf(" "),row.length()).trim();

                    // data rows (past the header and underline)
                    if (rowIndx >= 2)
                    {
                        // In spec mode each workarea gets its own block that repeats the header
                        // and underline above its row.
                        if ((includeSpec))
                        {
                            println(prefs, " " + rowHeader);
                            println(prefs, " " + rowUnderline);
                            println(prefs, " " + row);
                            println(prefs, " -------------");

                            // One describe call per workarea, so the cost grows with the number of
                            // matches.
                            specVec = getSpecRows(prefs.repCon, thisWorkareaIrid);

                            println(prefs, " " +
                                           prefs.resPicker.getString("spec_label"));
                            // An empty spec list prints the localized no_spec line instead of
                            // nothing.
                            if (specVec.size() != 0)
                            {
                                for (int indx = 0;indx < specVec.size();indx++)
                                {
                                    specRow = (String)specVec.elementAt(indx);
                                    println(prefs, specRow);
                                }
                            }
                            else
                            {
                                println(prefs, "  " +
                                               prefs.resPicker.getString("no_spec"));
                            }
                            println(prefs, null);
                        }
                        else
                        {
                            printinfo(prefs, " ");
                            println(prefs, row);
                        }
                        if (toFile)
                        {
                            // The spec is fetched here independently of the spec option; only the
                            // first data row's spec is written to the file, and each later
                            // workarea prints one_spec_warning instead.
                            specVec = getSpecRows(prefs.repCon, thisWorkareaIrid);
                            if (numWorkareas < 1)
                            {
                                for (int indx = 0; indx < specVec.size(); indx++)
                                {
                                    specRow = (String)specVec.elementAt(indx);
                                    fileOut.write(specRow);
                                    fileOut.newLine();
                                } // end for
                            } // end if
                            else
                            {
                                println(prefs, prefs.resPicker.getString("one_spec_warning"));
                            }
                        }
                        // Counts only data rows; this is the number reported after the loop.
                        numWorkareas++;
                    }
                    else //just print away
                    {
                        // Header and underline are printed here only outside spec mode, since spec
                        // mode prints them inside each block.
                        if (!includeSpec)
                        {
                            printinfo(prefs, " ");
                            println(prefs, row);
                        }
                    } // end requested workarea check
                }//end for

                // close file
                if (toFile)
                {
                    // Closed only after the loop finishes; on error the catch block closes it
                    // instead.
                    fileOut.close();
                }

                // print num workareas
                printlninfo(prefs, null);
                printlninfo(prefs, " " + numWorkareas + " " +
                                        prefs.resPicker.getString("matching_was"));
                printlninfo(prefs, null);
            }
            catch (Throwable t)
            {
                // Any failure, including an Error, makes exec return -1; the file close is
                // attempted and its own failure ignored, and control still reaches the header
                // restore.
                ret_code = -1;
                reportError(prefs, t);
                try { if (fileOut != null) fileOut.close(); } catch (Exception e) {}
            }
        }
        if (m_bSwitchHeadersBack)
        {
            // Restores the preference changed at the start of the run, so the no-headers option
            // lasts only for this command.
            prefs.setPrintHeaders(true);
        }
        // Stays 0 when isConnected returns false, since nothing else changes it on that path.
        return ret_code;
    }

    /**
     * Gets the specficiation for a given workarea
     *
     * @param repCon a repository connection
     * @param workareaIrid workarea irid
     * @return a vector containing the spec rows
     * @throws Exception while getting the workarea spec
     */
    private Vector getSpecRows(RepositoryConnection repCon,
                                      GID workareaIrid) throws Exception
    {
        Vector rows = new Vector();
        String ret_spec = "";
        RepositoryQueryObject cur = new RepositoryQueryObject(repCon);

        // The irid is placed in the call as a quoted literal, and the single ? is output bind 1,
        // which receives the whole spec text.
        String sql = "jr_workarea.describe('" +
                     workareaIrid +
                     "'," +
                     "?);";
        Integer param1 = new Integer(1);
        // The bind is registered with a String before dispatch so getOutputBind returns the text
        // as a String.
        cur.addOutputBind(param1, new String());

        cur.doDispatch(sql);
        ret_spec = (String)cur.getOutputBind(param1);

        // Splits on CRLF and indents each line by two spaces; text after the last CRLF is not
        // added, e.g. "a\r\nb\r\nc" gives "  a" and "  b".
        while (ret_spec.indexOf("\r\n")!=-1)
        {
            rows.addElement("  " +
                            ret_spec.substring(0,ret_spec.indexOf("\r\n")));
            ret_spec = ret_spec.substring(ret_spec.indexOf("\r\n") + 2,
                                          ret_spec.length());
        }
        // Closes the query object once the output text has been read.
        cur.close();

        return rows;
    } // end getSpecRows()

} // end LsworkareaCommand

//end of file
