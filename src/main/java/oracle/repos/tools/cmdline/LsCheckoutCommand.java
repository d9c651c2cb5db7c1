/*
 * Lists the checked-out object versions in the current or a chosen workarea as a table, optionally
 * narrowed by folder path, name pattern, branch and user, and optionally copies each listed
 * version's identifier pair into a file. exec first resolves the option values against the
 * repository, then builds one SQL select whose columns, joined tables and conditions follow the
 * options, passes it to SQLCommand.getRows and prints the returned rows followed by a count. The
 * workarea context and the header-printing preference on prefs are shared session state: exec
 * switches both for the run, the finally block restores the workarea, and the end of exec turns
 * header printing back on if this call turned it off.
 */
package oracle.repos.tools.cmdline;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.tools.cmdline.util.Names;
import oracle.repos.tools.cmdline.util.PathObject;

/**
 * Command object whose whole behaviour lives in exec; the constructor only registers its
 * parameters with BaseCommand.
 */
public class LsCheckoutCommand extends BaseCommand
{
    /**
     * Empty body: this command opens nothing before exec runs.
     */
    public void openFirstActivity(CommandLinePreference prefs)
    {
    }

    public LsCheckoutCommand()
    {
        // Registers the command name and the resource key of its usage text with BaseCommand; the
        // numeric and flag arguments are interpreted there.
        setParameters("LSCHECKOUT", 0, 3, 0, 11, "LSCHECKOUTS_USAGE", 'R', false);
    }

    /**
     * Doubles every single quote so the value can sit inside a single-quoted SQL literal, e.g.
     * it's becomes it''s; value.length() is called first, so a null value throws.
     */
    private static String quoteLiteral(String value)
    {
        StringBuffer buf = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == '\'')
            {
                buf.append('\'');
            }
            buf.append(c);
        }
        return buf.toString();
    }

    /**
     * Returns 0 on success and -1 when no workarea is available or any step throws; thrown errors
     * are passed to reportError and not rethrown, so callers see only the code.
     */
    public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs)
        throws Exception
    {
        int ret_code = 0;

        int argCount = cmdProps.getArgCount();
        GID workareaIrid = null;
        GID branchIrid = null;
        // Captured before any -wa switch so that the finally block can put the session back on the
        // workarea it started with.
        GID currentWorkarea = prefs.getWorkareaID();
        GID folder_irid = null;
        String fileName = "";
        String fileSep = System.getProperty("file.separator");
        String matchName = null;
        String inputWorkarea = "";
        String inputBranch = "";
        String inputUser = "";
        String fullPath = "";
        String foldPath = "";
        String strMatch = "";
        boolean filterByWorkarea = cmdProps.containsOptKey("wa");
        boolean recurseSubFols = cmdProps.containsOptKey("s");
        boolean showIrids = cmdProps.containsOptKey("ir");
        boolean showIvids = cmdProps.containsOptKey("iv");
        boolean showVlabel = cmdProps.containsOptKey("vl");
        boolean showBranchSeq = cmdProps.containsOptKey("bs");
        boolean filterByBranch = cmdProps.containsOptKey("br");
        boolean showLock = cmdProps.containsOptKey("lk");
        boolean hasUserOpt = cmdProps.containsOptKey("o");
        boolean showDate = cmdProps.containsOptKey("c");
        boolean showNotes = cmdProps.containsOptKey("nt");
        boolean m_bNoHeaders = cmdProps.containsOptKey("nh");
        // Set only when this call turned header printing off, so a session that already had
        // headers off keeps them off afterwards.
        boolean m_bSwitchHeadersBack = false;
        boolean showUser = false;
        boolean filterByUser = false;
        boolean indirection = false;
        boolean rootFol = false;
        boolean wcMatch = false;
        boolean matchAll = false;
        StringBuffer sqlStr = null;
        BufferedWriter fileOut = null;
        // Closed in the finally block whatever the outcome.
        RepositoryQueryObject cur = new RepositoryQueryObject(prefs.repCon);

        if (isConnected(prefs))
        {
            try
            {
                if (m_bNoHeaders)
                {
                    if (prefs.printHeaders())
                    {
                        prefs.setPrintHeaders(false);
                        m_bSwitchHeadersBack = true;
                    }
                }
                // filter by workarea if it is set
                if (filterByWorkarea)
                {
                    // An unknown workarea name raises error 14029 with the name as its argument.
                    inputWorkarea = cmdProps.getOptProperty("wa");
                    workareaIrid = Names.getWorkareaID(prefs.repCon, inputWorkarea);
                    if (workareaIrid == null)
                    {
                        throw error(this, "14029", new String[] {inputWorkarea});
                    }

                    // set the current workarea to the selected workarea
                    if (prefs.was == null)
                    {
                        // The workarea service is created lazily and kept on prefs, and its
                        // context workarea is changed for the whole session until the finally
                        // block restores it.
                        prefs.was = prefs.repCon.getWorkareaService();
                    }
                    prefs.was.setContextWorkarea(workareaIrid);
                }
                else if (!isWorkareaSet(prefs))
                {
                    // Without -wa a current workarea must already be set; the finally block still
                    // runs on this return.
                    return -1;
                }

                // filter by branch if it is set
                if (filterByBranch)
                {
                    // get the branch irid; throw an error if it is not found
                    inputBranch = cmdProps.getOptProperty("br");

                    if (prefs.vs == null)
                    {
                        // Created lazily and kept on prefs so later commands reuse the same
                        // version service.
                        prefs.vs = prefs.repCon.getVersionService();
                    }
                    branchIrid = prefs.vs.getBranchID(inputBranch);
                    if (branchIrid == null)
                    {
                        throw error(this, "14013", new String[] {inputBranch});
                    }
                }

                // filter by user if it is set
                if (hasUserOpt)
                {
                    inputUser = cmdProps.getOptProperty("o");
                    // An -o option with an empty value means show the user column for all rows
                    // instead of filtering; a non-empty value must name an existing user and
                    // restricts the rows to that user.
                    inputUser = Names.resolveSingleQuotes(inputUser);
                    if (inputUser == null || inputUser.equals(""))
                    {
                        showUser = true;
                    }
                    else
                    {
                        if (!Names.userExists(prefs.repCon, inputUser))
                        {
                            throw error(this, "14027", new String[] {inputUser});
                        }
                        filterByUser = true;
                    }
                }

                // Only the 1- and 3-argument forms carry a name pattern in arg1; the 0- and
                // 2-argument forms have none, the 2-argument form being "> file".
                if (argCount == 1 || argCount == 3)
                {
                    matchName = cmdProps.getArgProperty("arg1");
                }

                // With no pattern, root scope plus recursion means no folder table is joined
                // below, so every checked-out version in the repository qualifies.
                if (matchName == null)
                {
                    rootFol = true;
                    recurseSubFols = true;
                    wcMatch = true;
                    matchAll = true;
                }
                else
                {
                    // PathObject splits the argument into a folder path and a final name to match;
                    // an empty folder path means the root.
                    PathObject path = new PathObject(matchName, 'r', prefs);
                    fullPath = path.getFullPath();
                    foldPath = path.getFolderPath();
                    strMatch = path.getMatchName();

                    if (foldPath.equals(""))
                    {
                        rootFol = true;
                    }
                    else
                    {
                        rootFol = false;

                    }

                    // A match name of "*" or empty adds no name condition at all.
                    if (strMatch.equals("*") || strMatch.equals(""))
                    {
                        matchAll = true;
                    }
                    else
                    {
                        matchAll = false;
                    }

                    // Any * or ? turns the name test into a LIKE clause built by Names; otherwise
                    // an exact equality is used.
                    if (strMatch.indexOf("*") > -1 || strMatch.indexOf("?") > -1)
                    {
                        wcMatch = true;
                    }
                    else
                    {
                        wcMatch = false;
                    }

                    if (!rootFol)
                    {

                        //-----------------------------------------------------------------
                        // get the folder information to query the SDD_FOLDER_MEMBERS table
                        //-----------------------------------------------------------------
                        RID folderRID = Names.getRIDFromName(foldPath, prefs.repCon);
                        if (folderRID == null)
                        {
                            // An unknown folder path raises error 14005 with the path as its
                            // argument.
                            throw BaseCommand.error(this, "14005", new String[] {foldPath});
                        }
                        else
                        {
                            folder_irid = folderRID.getIRID();
                        }
                    }
                }

                // build the initial SQL query
                sqlStr =
                    new StringBuffer().append(
                        new StringBuffer().append("select ov.irid||','||ov.ivid ivid_1,'").
                        append(fileSep).append("'||jr_name.get_path(ov.ivid,'NAME','").append(fileSep).append("') ").
                        append("\"").append(prefs.resPicker.getString("name_header")).append("\"").toString());

                // The first column joins irid and ivid with a comma into one token, which the
                // output loop treats as the text before the first space; the second is the object
                // path from jr_name.get_path, prefixed with the platform file separator. Optional
                // columns follow in the order of these blocks, each headed by a localized resource
                // string in double quotes.
                if (showVlabel)
                {
                    sqlStr =
                        sqlStr.append(
                            new StringBuffer().append(",ov.vlabel ").append("\"").append(prefs.resPicker.getString("version_header")).append("\"").toString());
                }

                if (showBranchSeq)
                {
                    sqlStr = sqlStr.append(
                        new StringBuffer().append(",jr_name.get_version_info(ov.ivid,'BRANCH')").
                        append(" ").append("\"").append(prefs.resPicker.getString("branchseq_header")).append("\"").toString());
                }

                if (showLock)
                {
                    // Lock flag Y shows the localized "locked" text; any other value shows
                    // "unlocked".
                    sqlStr =
                        sqlStr.append(
                            new StringBuffer().append(",decode(ov.lock_flag,'Y','").append(prefs.resPicker.getString("locked")).append("'").append(",'")
                            .append(prefs.resPicker.getString("unlocked")).append("')").append(" ").append("\"").append(prefs.resPicker.getString("lock_header")).append("\"")
                            .toString());
                }

                if (showUser)
                {
                    // Shows whoever last changed the version, falling back to its creator when
                    // changed_by is null; the date column uses the same fallback.
                    sqlStr =
                        sqlStr.append(
                            new StringBuffer().append(",NVL(va.changed_by,va.created_by)").append(" ").append("\"").append(prefs.resPicker.getString("co_by_header")).append("\"").toString());
                }

                if (showDate)
                {
                    sqlStr =
                        sqlStr.append(
                            new StringBuffer().append(",NVL(va.date_changed,va.date_created)").append(" ").append("\"").append(prefs.resPicker.getString("co_date_header")).append("\"").toString());
                }

                if (showIrids)
                {
                    sqlStr = sqlStr.append(",ov.irid Irid");
                }

                if (showIvids)
                {
                    sqlStr = sqlStr.append(",ov.ivid Ivid");
                }

                if (showNotes)
                {
                    sqlStr = sqlStr.append(
                        new StringBuffer().append(",va.notes").append(" ").append("\"").append(prefs.resPicker.getString("co_notes_header")).append("\"").toString());
                }

                sqlStr.append(" from SDD_OBJECT_VERSIONS ov");

                // Folder members are joined only for a folder scope; root container elements are
                // joined only for the root without recursion, and the root with recursion joins
                // neither.
                if (!rootFol)
                {
                    sqlStr.append("    ,SDD_FOLDER_MEMBERS fm");
                }
                else
                {
                    if (rootFol && !recurseSubFols)
                    {
                        sqlStr.append("    ,CI_ROOT_CONTAINER_ELEMENTS fol");
                    }
                }

                // The version association table is needed for the user filter and for the user,
                // date and notes columns; the same condition adds the join predicates further
                // down, so the two tests must stay in step.
                if (filterByUser || showUser || showDate || showNotes)
                {
                    sqlStr.append("    ,SDD_VERSION_ASSOCIATIONS va");
                }


                // Only rows with state 'O' are listed; every other condition is appended with
                // "and".
                sqlStr.append(" where ov.state='O'");

                if (filterByBranch)
                {
                    sqlStr.append(new StringBuffer().append("  and ov.branch_id=").append(branchIrid).toString());
                }

                if (filterByUser || showUser || showDate || showNotes)
                {
                    sqlStr.append("  and va.to_ivid=ov.ivid");
                    sqlStr.append("  and va.edge_kind in ('L','C')");
                }

                if (filterByUser)
                {
                    // Compares the same changer-or-creator expression that the user column
                    // displays.
                    sqlStr.append(new StringBuffer().append("  and NVL(va.changed_by,va.created_by)").append("=").append("'").append(inputUser).append("'").toString());
                }

                if (!rootFol)
                {
                    sqlStr.append("   and ov.irid=fm.member_object");
                }
                else
                {
                    if (rootFol && !recurseSubFols)
                    {
                        sqlStr.append("   and ov.irid=fol.irid");
                    }
                }

                // Three cases: a pattern with wildcards adds a LIKE, a plain name adds an equality
                // with quoteLiteral escaping, and match-all adds nothing.
                if (wcMatch && !matchAll)
                {
                    sqlStr.append(new StringBuffer().append("   and ov.name ").append(Names.getColumnLikeFromWildCards(strMatch)).toString());
                }
                else
                {
                    if (!wcMatch && !matchAll)
                    {
                        sqlStr.append(new StringBuffer().append("   and ov.name=").append("'").append(quoteLiteral(strMatch)).append("'").toString());
                    }
                }

                // Conditions for filtering out folder contents.
                if (!rootFol && !recurseSubFols)
                {
                    // Non-recursive folder scope: only direct members of the folder.
                    sqlStr.append(new StringBuffer().append("   and fm.folder_reference=").append(folder_irid).toString());
                }
                else
                {
                    if (!rootFol && recurseSubFols)
                    {
                        // Recursive scope: the hierarchical query starts at folder_irid and
                        // follows member objects downward, collecting every folder reference it
                        // reaches, so members of the folder and all nested folders match.
                        sqlStr.append("   and fm.folder_reference in (select distinct sub.folder_reference");
                        sqlStr.append(" from i$sdd_folder_members sub");
                        sqlStr.append(" connect by sub.folder_reference=prior sub.member_object");
                        sqlStr.append(new StringBuffer().append(" start with sub.folder_reference=").append(folder_irid).append(")").toString());
                    }
                }

                if (argCount == 0)
                {
                    argCount++;
                }

                // Redirection accepts "> file" as two arguments or "pattern > file" as three; any
                // other count above 1 is usage error 14001. FileWriter creates the file or
                // truncates an existing one.
                if (argCount == 2 && cmdProps.getArgProperty("arg1").equals(">"))
                {
                    indirection = true;

                    fileName = cmdProps.getArgProperty("arg2");

                    fileOut = new BufferedWriter(new FileWriter(fileName));
                }
                else if (argCount == 3 && cmdProps.getArgProperty("arg2").equals(">"))
                {
                    indirection = true;

                    fileName = cmdProps.getArgProperty("arg3");

                    fileOut = new BufferedWriter(new FileWriter(fileName));
                }
                else if (argCount > 1)
                {
                    throw error(this, "14001");
                }

                //////////////////////////////////////////////////////
                // print the return values
                Vector coVector = new Vector();
                String row = "";
                String coIvid = "";
                // Each element is one formatted text row, with the column names and the dash line
                // as the first two.
                coVector = SQLCommand.getRows(sqlStr.toString(), prefs, "", prefs.resPicker.getString("objects"), false, false);

                int startIndx = 0;

                if (!prefs.printHeaders())
                {
                    // Starting at 2 drops those two rows from the screen output while the rest of
                    // the loop is unchanged.
                    startIndx = 2; // If the printHeaders() is set to false then the first two rows can be ommited.
                }
                for (int rowIndx = startIndx; rowIndx < coVector.size(); rowIndx++)
                {
                    row = (String)coVector.elementAt(rowIndx);
                    // strip off any leading or trailing spaces
                    row = row.trim();
                    // rowIndx is at least 2 because first two rows contain
                    // same info no matter what so write them only once.
                    if (rowIndx >= 2 && indirection)
                    {
                        // The identifier pair is the text before the first space, e.g. a row
                        // "101,202 \A\B" writes "101,202", one pair per line in the file.
                        coIvid = row.substring(0, row.indexOf(" "));
                        fileOut.write(coIvid);
                        fileOut.newLine();
                    }
                    // lets eliminate the IVID from the string, no longer needed.
                    // as much of the string is left aligned, anyway, and it will
                    // make output clearer along with less confusion about IVIDs.
                    row = row.substring(row.indexOf(" "), row.length()).trim();
                    // Each printed row gets one leading space.
                    printinfo(prefs, " ");
                    println(prefs, row);
                }

                // let's finish off with a summary
                int rowCount = coVector.size();
                // Example: 5 rows returned report 3 matches; an empty result reports 0 because
                // nothing is subtracted.
                if (rowCount > 0)
                {
                    rowCount -= 2; // discount the column names and dashes in calculation.
                }
                printlninfo(prefs, null);
                printlninfo(prefs, new StringBuffer().append(" ").append(rowCount).append(" ").append(prefs.resPicker.getString("matching_co_objects")).toString());
                printlninfo(prefs, null);
                // close the output file for cross referencing if it was opened.
                if (indirection)
                {
                    // Closing flushes the BufferedWriter; without it the last buffered pairs would
                    // not reach the file.
                    fileOut.close();
                }
            }
            catch (Throwable t)
            {
                ret_code = -1;
                reportError(prefs, t);
            }
            finally
            {
                if (prefs.isWorkareaSet())
                {
                    // Puts the session back on the workarea captured at entry; this runs on
                    // success, on errors and on the early return.
                    prefs.was.setContextWorkarea(currentWorkarea);
                }

                try
                {
                    // Errors from closing are swallowed so they cannot replace the return code
                    // already set.
                    cur.close();
                }
                catch (Throwable t)
                {
                }
            }
        }
        if (m_bSwitchHeadersBack)
        {
            // Restores header printing only when this call switched it off.
            prefs.setPrintHeaders(true);
        }
        return ret_code;
    }
}
