/*
 * Implements a command that lists checked-in object versions from the repository. exec turns the
 * options and the optional path argument into ids (workarea, branch, user, folder), builds one SQL
 * query whose columns and joins depend on those options, runs it through SQLCommand.getRows, and
 * prints each row without its leading id column. When the arguments end in "> file", the irid,ivid
 * pairs of the listed rows are also written to that file. State shared through prefs, namely the
 * context workarea and the header-printing flag, is changed for the run and then put back.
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

public class LsCheckInCommand extends BaseCommand{

    /**
     * Has an empty body, so this command does nothing here.
     */
    public void openFirstActivity(CommandLinePreference prefs){
    }

    /**
     * Registers the command name, its usage resource key and its argument limits with the base
     * command.
     */
    public LsCheckInCommand(){
                setParameters("LSCHECKIN", 0, 3, 0, 0xb, "LSCHECKIN_USAGE", 'R', false);
    }

    /**
     * Returns 0 on success and -1 on any failure. Errors are reported through reportError rather
     * than thrown, except those raised before the connection check.
     */
    public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs)
                throws Exception{
            int ret_code = 0;
            java.io.BufferedWriter fileOut = null; 
            int argCount = cmdProps.getArgCount();
            GID workareaIrid = null;
            GID branchIrid = null;
            GID currentWorkarea = prefs.getWorkareaID(); // need to go back to current workarea
            GID folder_irid = null;
            String fullPath = "";
            String foldPath = "";
            String strMatch = "";
            String matchName = null;
            String inputWorkarea = "";
            String inputBranch = "";
            String inputUser = "";
            String fileName = "";
            String fileSep = System.getProperty("file.separator");
            boolean filterByWorkarea = cmdProps.containsOptKey("wa");
            boolean recurseSubFols = cmdProps.containsOptKey("s");
            boolean showIrids = cmdProps.containsOptKey("ir");
            boolean showIvids = cmdProps.containsOptKey("iv");
            boolean showVlabel = cmdProps.containsOptKey("vl");
            boolean filterByBranch = cmdProps.containsOptKey("br");
            boolean showBranchSeq = cmdProps.containsOptKey("bs");
            boolean hasUserOpt = cmdProps.containsOptKey("o");
            boolean showDate = cmdProps.containsOptKey("c");
            boolean showNotes = cmdProps.containsOptKey("nt");
            boolean m_bNoHeaders = cmdProps.containsOptKey("nh");
            boolean m_bSwitchHeadersBack = false;
            boolean indirection = false;
            boolean showUser = false;
            boolean filterByUser = false;
            boolean rootFol = false;
            boolean wcMatch = false;
            boolean matchAll = false;
            RepositoryQueryObject cur = new RepositoryQueryObject(prefs.repCon);
            if(isConnected(prefs)){
                try{
                    // The -nh option turns header printing off only for this run, and the flag
                    // records that it must be turned back on before returning.
                    if(m_bNoHeaders && prefs.printHeaders()) {
                        prefs.setPrintHeaders(false);
                        m_bSwitchHeadersBack = true;
                    }
                    if(filterByWorkarea){
                            inputWorkarea = cmdProps.getOptProperty("wa");
                            // Resolves the -wa name to an id, which then becomes the
                            // WorkareaService context, so the query sees objects of that workarea
                            // instead of the current one.
                            workareaIrid=Names.getWorkareaID(prefs.repCon, inputWorkarea);
                            // value used for out-of-workarea filtering option
                            // tells WorkareaService to include objects in this context
                            if (workareaIrid == null)
                                throw error(this,"14029",new String[]{inputWorkarea});
                            // The workarea service is fetched lazily and cached on prefs for later
                            // commands.
                            if (prefs.was == null)
                                prefs.was = prefs.repCon.getWorkareaService();
                            prefs.was.setContextWorkarea(workareaIrid);
                    }else if(!isWorkareaSet(prefs)) return ret_code = -1;

                    if(filterByBranch){
                            inputBranch = cmdProps.getOptProperty("br");
                            // The version service is fetched lazily and cached on prefs, like the
                            // workarea service.
                            if(prefs.vs == null)
                                    prefs.vs = prefs.repCon.getVersionService();
                            branchIrid = prefs.vs.getBranchID(inputBranch);
                            if(branchIrid == null) 
                                    throw error(this,"14013",new String[]{inputBranch});
                    }
                    if(hasUserOpt){
                            inputUser = cmdProps.getOptProperty("o");
                            inputUser = Names.resolveSingleQuotes(inputUser);
                            // An -o option with an empty value only adds a checked-in-by column. A
                            // non-empty value must name an existing user and filters rows to that
                            // user.
                            if(inputUser == null || inputUser.equals(""))
                                    showUser = true;
                            else if (!Names.userExists(prefs.repCon,inputUser))
                                throw error(this,"14027",
                                        new String[]{inputUser});
                            else filterByUser = true;
                    }

                    // The name pattern can only be arg1 when there are 1 or 3 arguments. With 2
                    // arguments the form is "> file", so there is no pattern.
                    if((argCount == 1) || (argCount == 3)) 
                            matchName = cmdProps.getArgProperty("arg1");
                    // With no pattern the command lists everything, from the root down through
                    // every subfolder, with no name filter.
                    if(matchName == null){
                            rootFol = true;
                            recurseSubFols = true;
                            wcMatch = true;
                            matchAll = true;
                    }else{
                        PathObject path = new PathObject(matchName,'r',prefs);
                        fullPath = path.getFullPath();
                        foldPath = path.getFolderPath();
                        strMatch = path.getMatchName(); 
                        // An empty folder part means the pattern refers to the root container.
                        if(foldPath.equals("")) rootFol = true;
                        else rootFol = false;
                        // A match name of "*" or "" means no name filter. Any other name with * or
                        // ? becomes a LIKE clause, and a plain name is compared for equality.
                        if(strMatch.equals("*") || strMatch.equals(""))
                                matchAll = true;
                        else matchAll = false;
                        if((strMatch.indexOf("*") > -1) || 
                                (strMatch.indexOf("?") > -1)) wcMatch = true;
                        else wcMatch = false;
                        if(!rootFol){
                                // A non-root folder must resolve to a repository object, and its
                                // irid becomes the folder_reference constraint below.
                                RID folderRID = 
                                            Names.getRIDFromName(foldPath, prefs.repCon);
                                    if(folderRID == null)
                                            throw error(this,"14005",new String[]{foldPath});
                                folder_irid = folderRID.getIRID();
                        }
                    }

                    // The first column joins irid and ivid with a comma into a single token.
                    // Output code later splits each row at its first space, so this column is
                    // written to the redirect file and removed from the printed line. The path
                    // column is prefixed with the platform file separator.
                    StringBuffer sqlStr = new StringBuffer().
                        append("select ov.irid||','||ov.ivid ivid_1,'"+fileSep+"'||"+
                            "jr_name.get_path(ov.ivid,'NAME','"+fileSep+"') \"");
                    sqlStr = sqlStr.append(prefs.resPicker.getString("name_header")).
                            append("\"");
                    // Each optional column takes its quoted heading from the resource picker.
                    if(showVlabel) sqlStr = sqlStr.append(",ov.vlabel \"").
                            append(prefs.resPicker.getString("version_header")).
                            append("\"");

                    if(showBranchSeq) sqlStr = sqlStr.append(",jr_name.get_version_info"+
                            "(ov.ivid,'BRANCH') \"").append(prefs.resPicker.getString("branchseq_header")).
                            append("\"");
                    if(showUser) sqlStr = sqlStr.append(",NVL(va.changed_by,va.created_by) \"").
                            append(prefs.resPicker.getString("ci_by_header")).
                            append("\"");
                    if(showDate) sqlStr = sqlStr.append(",NVL(va.date_changed,"+
                            "va.date_created) \"").append(prefs.resPicker.getString("ci_date_header")).
                            append("\"");
                    if(showIrids) sqlStr = sqlStr.append(",ov.irid Irid");
                    if(showIvids) sqlStr = sqlStr.append(",ov.ivid Ivid");
                    if(showNotes) sqlStr = sqlStr.append(",va.notes \"").
                            append(prefs.resPicker.getString("ci_notes_header")).
                            append("\"");
                    // Folder members are joined for a non-root folder. The root container table is
                    // joined only for a non-recursive root listing. A recursive root listing joins
                    // neither, so every checked-in version matches.
                    sqlStr.append(" from SDD_OBJECT_VERSIONS ov");
                    if(!rootFol) 
                            sqlStr.append("    ,SDD_FOLDER_MEMBERS fm");
                    else if(rootFol && !recurseSubFols) 
                            sqlStr.append("    ,CI_ROOT_CONTAINER_ELEMENTS fol");
                    // Version associations are joined only when a user filter, user column, date
                    // column or notes column needs them.
                    if(filterByUser || showUser || showDate || showNotes) 
                        sqlStr.append("    ,SDD_VERSION_ASSOCIATIONS va");
                    // Only versions in state 'I' are listed.
                    sqlStr.append(" where ov.state='I'");
                    if(filterByBranch){
                        sqlStr.append("  and ov.branch_id=").append(branchIrid);
                    }
                    // Restricts the association rows to those pointing at this version with one of
                    // the listed edge kinds.
                    if(filterByUser || showUser || showDate || showNotes){
                        sqlStr.append("  and va.to_ivid=ov.ivid");
                        sqlStr.append("  and va.edge_kind in ('R','N','B')");
                    }
                    if(filterByUser){
                            sqlStr.append("  and NVL(va.changed_by,va.created_by)='");
                            // Single quotes are doubled, so O'Neil is sent as 'O''Neil' and the
                            // literal stays closed.
                            sqlStr.append(inputUser.replace("'", "''")).append("'");
                    }
                    if(!rootFol) 
                            sqlStr.append("   and ov.irid=fm.member_object");
                    else if(rootFol && !recurseSubFols) 
                            sqlStr.append("   and ov.irid=fol.irid");
                    // For example "ab*" goes through Names.getColumnLikeFromWildCards, "ab"
                    // becomes ov.name='ab', and "*" adds nothing.
                    if(wcMatch && !matchAll){
                        sqlStr.append("   and ov.name ").append(
                                Names.getColumnLikeFromWildCards(strMatch));
                    }
                    else if(!wcMatch && !matchAll)
                            sqlStr.append("   and ov.name='").append(strMatch.replace("'", "''")).
                                    append("'");
                    if(!rootFol && !recurseSubFols)
                            sqlStr.append("   and fm.folder_reference=").
                                    append(folder_irid);
                    else if(!rootFol && recurseSubFols){
                            // The connect-by subquery starts at the given folder's member rows and
                            // follows each member_object down as the next folder_reference. This
                            // collects the folder and every nested folder that has members, so -s
                            // lists the whole subtree.
                            sqlStr.append("   and fm.folder_reference in").
                                    append(" (select distinct sub.folder_reference");
                            sqlStr.append(" from i$sdd_folder_members sub");
                            sqlStr.append(" connect by sub.folder_reference=prior sub.member_object");
                            sqlStr.append(" start with sub.folder_reference=").
                                    append(folder_irid).append(")");
                    }
                    // Zero arguments are counted as one so they pass the checks below, which
                    // accept 1, "> file" with 2, or pattern "> file" with 3.
                    if(argCount == 0) argCount++; 
                    if((argCount == 2) && cmdProps.getArgProperty("arg1").
                            equals(">")){
                            indirection = true;
                            fileName = cmdProps.getArgProperty("arg2");
		        fileOut = new BufferedWriter(new FileWriter(fileName));
                    }else if((argCount == 3) && cmdProps.getArgProperty("arg2").
                            equals(">")){
                            indirection = true;
                            fileName = cmdProps.getArgProperty("arg3");
			    fileOut = new BufferedWriter(new FileWriter(fileName));
                    }else if(argCount > 1) 
                            throw error(this,"14001");

                    Vector ciVector = new Vector();
                    int rowIndx = 0;
                    int rowCount = 0;
                    int startIndx = 0;
                    String row = "";
                    String ciIvid = "";
                    ciVector = SQLCommand.getRows(sqlStr.toString(), prefs,
                                                                                "",
                                                                                prefs.resPicker.
                                      getString("objects"), false, false);
                    // The first two result rows are treated as header lines. They are skipped when
                    // headers are off, never written to the file, and left out of the count.
                    if(!prefs.printHeaders())
                            startIndx = 2;
                    for(rowIndx = startIndx; rowIndx < ciVector.size(); rowIndx++){ 
                            row = (String)ciVector.elementAt(rowIndx);
                            row = row.trim();
                            if(rowIndx >= 2 && indirection) {
                                // Each data row must contain a space after its first column. The
                                // irid,ivid token before that space is written as one line of the
                                // redirect file.
                                ciIvid = row.substring(0,
                                        row.indexOf(" "));
                                fileOut.write(ciIvid);
                                fileOut.newLine();
                            }
                            // The id column is dropped from every printed row, header rows
                            // included.
                            row = row.substring(row.indexOf(" "), 
                                        row.length()).trim();
                            printinfo(prefs," ");
                            println(prefs,row);
                    }
                    rowCount = ciVector.size();
                    // For example 7 rows give 5 matching objects. An empty result stays at 0.
                    if(rowCount > 0) rowCount -= 2;
                    printlninfo(prefs, null);
                    printlninfo(prefs," " + rowCount + " " +
                            prefs.resPicker.getString("matching_ci_objects"));
                    printlninfo(prefs, null);
                    if(indirection) fileOut.close();
                }catch(Throwable t){
                    ret_code = -1;
                    reportError(prefs,t);
                }finally{
                    // Restores the workarea that was current on entry, undoing any -wa context
                    // switch, whether the run succeeded or failed.
                    if(prefs.isWorkareaSet()) 
                        prefs.was.setContextWorkarea(currentWorkarea);
                    try{cur.close();}catch(Throwable t){}
                }
            }
            // Header printing is turned back on only if -nh turned it off.
            if(m_bSwitchHeadersBack) prefs.setPrintHeaders(true);
            return ret_code;
    }
}
