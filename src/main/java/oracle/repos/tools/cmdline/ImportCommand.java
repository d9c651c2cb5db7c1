package oracle.repos.tools.cmdline;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.tools.cmdline.util.ExportObject;
import oracle.repos.tools.cmdline.util.Names;
import oracle.repos.tools.cmdline.util.PathObject;
import oracle.repos.tools.cmdline.util.UserInput;
import oracle.repos.tools.cws.helpers.CWFileHelpers;
import oracle.repos.tools.cws.helpers.CWPlatform;
import oracle.repos.tools.cws.international.CWResourcePicker;
import oracle.repos.tools.cws.persist.CWILeaf;
import oracle.repos.tools.cws.persist.settings.CWSettings;

/**
 * This class is the command handler for the <tt>"IMPORT"</tt> command.
 *
 * @see BaseCommand
 *
 */
public class ImportCommand extends BaseCommand {
    String m_strFileSep  = System.getProperty("file.separator");
    String m_strRepadmHome = "";

    ExportObject    m_expObject  = null;
    ExportCommand   m_expCommand = null;

    final int IMP_UNRES_WA    = 0; // Unresolved Workarea
    final int IMP_RES_WA      = 1; // Resolved Workarea
    final int IMP_CONFIG      = 2; // Configuration
    final int IMP_RT_FOL      = 3; // Root Folder
    final int IMP_NR_FOL      = 4; // Non Root Folder
    final int IMP_BAD_ERR     =99; // Invalid/Bad Error value

    final int MERGE           = 0; // Merge
    final int DIVERGE         = 1; // Diverge
    final int REPLICATE       = 2; // Replicate

    /**
     * This constructor instantiates this class by passing down necessary
     * parameters to its base class for performing the import
     * @see BaseCommand#setParameters
     */
    public ImportCommand(){
        setParameters("IMPORT",
                      1,
                      2,
                      1,
                      4,
                      "IMPORT_USAGE",
                      'R',
                      true);

    }

    /**
     * The main execute handler for <tt>"IMPORT"</tt> command.
     *
     * @param cmdProps User input parameters
     * @param prefs    User Preferences
     *
     * @return Return code after executing the command
     *
     * @exception Exception If an error occurs
     *
     */
    public int exec(ParsedLineProperties  cmdProps,
                    CommandLinePreference prefs) throws Exception {
        int ret_code = 0;

        boolean errFileGiven    = cmdProps.containsOptKey("log");
        boolean useRollback     = cmdProps.containsOptKey("rbs");
        boolean useTblspace     = cmdProps.containsOptKey("tbs");
        boolean diverge         = cmdProps.containsOptKey("div");
        boolean merge           = cmdProps.containsOptKey("mrg");
        boolean replicate       = cmdProps.containsOptKey("rep");
        boolean promptOn        = cmdProps.containsOptKey("p");
        boolean fixDanglRefs    = cmdProps.containsOptKey("fd");
        boolean freqCommits     = cmdProps.containsOptKey("fc");
        boolean attached        = false;
        boolean fromReposIsVersioned = false;
        boolean toReposIsVersioned = false;

        if (prefs.isPromptingOn())
            promptOn = true;

        String  importFile = cmdProps.getArgProperty("arg1");
        String  importName = "";
        String  impReposVers = "";
        String  fixDangles = "";
        String  commitFreq = "";

        if (cmdProps.containsArgKey("arg2"))
            importName = cmdProps.getArgProperty("arg2");

        String  rollbackSeg = "";
        String  tbspName    = "";
        String  errorFile   = "";
        String  importModeDesc = "";
        String  guidMode    = "";
        String  oldName     = "";
        String  attachFol   = null;

        int     importMode  = MERGE; // Set default import mode

        RID      expRID       = null;

        GID      expIvid      = null;

        GID      expIrid      = null;

        RepositoryConnection repCon = prefs.repCon;

        m_expCommand   = new ExportCommand();

        if ( !isConnected(prefs))
            return ret_code;

        try {
            if (bFirstActivityOpened)
                commit(prefs);

            boolean fdelete=false;

            if (prefs.isNonVersionedRepos() &&
                (merge || replicate) ) {
                throw BaseCommand.error(this,
                                        "14066",
                                        new String[] {"-rep and -mrg"});
            }

            if ( (diverge && (merge || replicate)) ||
                 (merge   && (diverge || replicate)) ||
                 (replicate && (merge || diverge))      ) {
                throw BaseCommand.error(this,
                                        "14055");
            }

            if (merge) {
               importMode = MERGE;
               guidMode   = "M";
               importModeDesc = prefs.resPicker.getString("merge_desc");
            }
            else if (diverge) {
               importMode = DIVERGE;
               guidMode   = "D";
               importModeDesc = prefs.resPicker.getString("diverge_desc");
            }
            else if (replicate) {
                importMode     = REPLICATE;
                guidMode       = "R";
                importModeDesc = prefs.resPicker.getString("replicate_desc");
             }
            else {
                 throw BaseCommand.error(this, "14056");
            }

            if (fixDanglRefs) {
                fixDangles = "Y";
            }
            else {
                fixDangles = "N";
            }

            if (freqCommits) {
                commitFreq = "Y";
            }
            else {
                commitFreq = "N";
            }

            // Get REPADM61 registry key
            CWSettings reg = new CWSettings();
            reg.setContext("repadm61");
            CWILeaf leaf = (CWILeaf)reg.readObjectFromContainer("repadm61");
            m_strRepadmHome = (String)leaf.getValue();

            if (useRollback)
                rollbackSeg = cmdProps.getOptProperty("rbs");
            if (useTblspace) {
                tbspName    = cmdProps.getOptProperty("tbs");
            }
            else {
                tbspName = m_expCommand.getDefaultTblSpace(repCon);
            }
            if (errFileGiven) {
                errorFile   = cmdProps.getOptProperty("log");
            }
            else {
                // Default log file
                String strPrefix = importFile;
                if (strPrefix.indexOf(".") != -1)
                    strPrefix = importFile.substring(0, importFile.indexOf("."));

                errorFile = strPrefix+".log";
            }
            // Resolve the full paths of the import and log files
            PathObject importPath = new PathObject(importFile, 'l', prefs);
            importFile = importPath.getFullPath();
            PathObject errorPath = new PathObject(errorFile, 'l', prefs);
            errorFile = errorPath.getFullPath();

            Names.checkFileCanOpen(new File(importFile), importFile);

            if (promptOn) {
                if (m_expCommand.areXTTablesPopulated(repCon)) {
                   fdelete =  UserInput.getYesNo(prefs, prefs.resPicker.getString("imp_temp_tables_exist_prompt"));
                   if (!fdelete) {
                        BaseCommand.println(prefs, prefs.resPicker.getString("import_terminated"));
                        return ret_code;
                   }

                }
            }

            BaseCommand.println(prefs, null);
            // Drop XTSYS tables
            BaseCommand.print(prefs, prefs.resPicker.getString("drop_xtysys_tabs_progress")+" ");
            dropXTSYSTables(repCon);
            BaseCommand.println(prefs, prefs.resPicker.getString("done"));
            // Re-Create XTSYS Tables
            BaseCommand.print(prefs, prefs.resPicker.getString("recreating_imp_sys_tabs_progress")+" ");
            m_expCommand.m_strRepadmHome = m_strRepadmHome;
            m_expCommand.prepareXTSYSTables(repCon, tbspName);
            BaseCommand.println(prefs, prefs.resPicker.getString("done"));
            // Import the XTSYS table data
            BaseCommand.println(prefs,  prefs.resPicker.formatString(prefs.resPicker.getString("importing_data_progress"), new String[] {importFile}));
            File paramFile = new File(m_strRepadmHome+m_strFileSep +
                                        "ron" + m_strFileSep + "ckxtrkt.imp"); // List of tables to import

            doImport(repCon, importFile, errorFile, paramFile, prefs);

            if ( !importSuccessful(errorFile) ) {
                BaseCommand.println(prefs, null);
                BaseCommand.println(prefs, prefs.resPicker.getString("import_unsuccessful"));
                return -1;
            }
            BaseCommand.println(prefs, null);

            // Check that the export and repository are compatible versions
            BaseCommand.print(prefs, prefs.resPicker.getString("checking_exp_file_progress")+" ");
            if (!reposMatch(repCon)) {
                throw error(this,
                            "14095");
            }
            BaseCommand.println(prefs, prefs.resPicker.getString("done"));

            BaseCommand.print(prefs, prefs.resPicker.getString("gathering_info_progress")+" ");

            BaseCommand.println(prefs, prefs.resPicker.getString("done"));

            BaseCommand.println(prefs, null);

            // Read the details of the exported object
            populateExportObject(repCon, prefs.resPicker);

            fromReposIsVersioned = getSupportsVersioning(repCon, true);
            toReposIsVersioned = getSupportsVersioning(repCon, false);

            if (fromReposIsVersioned &&
              !toReposIsVersioned &&
              ( m_expObject.incAllVersions() ||
                m_expObject.containsCIs()||
                m_expObject.getImportType() == this.IMP_UNRES_WA)) {
                throw BaseCommand.error(this, "14096");
            }

            if (importName.length() != 0) {

                if (m_expObject.getImportType() == this.IMP_RT_FOL ||
                    m_expObject.getImportType() == this.IMP_NR_FOL   ) {

                    PathObject newFol = new PathObject(importName, 'r', prefs);

                    importName = newFol.getFullPath();
                    attachFol  = newFol.getFolderPath();

                    RID      newFolIRID    = null;
                    RID      attachToFol   = null;

                    newFolIRID  = Names.getRIDFromName(importName,repCon);

                    if (attachFol.length() != 0) {
                        attachToFol  = Names.getRIDFromName(attachFol,repCon);
                        if (attachToFol == null) {
                            throw BaseCommand.error(this,
                                                    "14005",
                                                    new String[] {m_strFileSep+attachFol});
                        }
                        setAttachFolder(repCon,
                                        attachToFol.getIRID(),
                                        m_expObject.getIrid());
                        importName =  newFol.getMatchName();
                        attached = true;
                    }

                    if (importMode == this.DIVERGE) {
                        if (newFolIRID != null) {
                            throw BaseCommand.error(this,
                                                    "14073",
                                                    new String[] {m_strFileSep+newFol.getFullPath()});
                        }
                    }
                    else {
                        if (newFolIRID != null) {
                        // display message that root folder cannot be changed

                            BaseCommand.println(prefs, prefs.resPicker.getString("cant_change_fol_name")+" ");
                            BaseCommand.println(prefs, null);
                            importName = m_expObject.getDefaultName();
                        }
                    }
                    oldName = m_expObject.getDefaultName();
                    updateImportName(repCon, importName, m_expObject.getIrid());
                    m_expObject.setDefaultName(importName);
                }
                else {
                    oldName = m_expObject.getDefaultName();
                    updateImportName(repCon, importName, m_expObject.getIrid());
                    m_expObject.setDefaultName(importName);
                }
            } // importName exists
            else {
                // New name required for diverge imports
                // But may be no new name given
                importName = m_expObject.getDefaultName();
                if (importMode == this.DIVERGE &&
                    m_expObject.getImportType() == this.IMP_RT_FOL ) {
                    // Does the folder exist ?
                    RID importFol = Names.getRIDFromName(importName,repCon);
                    if (importFol != null) {
                        // There is not a new folder name to create
                        // so cannot import it
                        throw BaseCommand.error(this,
                                                "14105",
                                                new String[] {importName});
                    }
                 } // if root folder
            } // importName does not exist

            if (attached) {
                BaseCommand.println(prefs,
                                    prefs.resPicker.formatString(prefs.resPicker.getString("imp_attach_fol_tag"), new String[] {importName, attachFol}));
            }
            else {
                BaseCommand.println(prefs,  prefs.resPicker.getString("importing_tag")+" "+
                                   m_expObject.getImportDesc()+" "+importName);
            }
            BaseCommand.println(prefs, prefs.resPicker.getString("imp_mode_tag")+" "+importModeDesc);

            BaseCommand.println(prefs, null);

            if (m_expObject.getImportType() == this.IMP_UNRES_WA) {
            // Does the workarea exist or does it need to be created ?
                if (importMode == this.MERGE ||
                    importMode == this.REPLICATE) {
                    throw BaseCommand.error(this, "14097");
                }
                if (prefs.was == null) {
                    prefs.was = prefs.repCon.getWorkareaService();
                }
                GID waIrid = null;
                if ((waIrid = Names.getWorkareaID(repCon,
                                            m_expObject.getDefaultName())) != null) {
                    if (!isWorkareaEmpty(repCon, waIrid)) {
                        throw BaseCommand.error(this,
                                                "14057",
                                                new String[] {importName});
                    }
                } // workarea exists
                else {
                    waIrid = prefs.was.createWorkarea(importName);
                }
                prefs.was.setContextWorkarea(waIrid);
            }
            else if (m_expObject.getImportType() == this.IMP_CONFIG) {
                if (importMode == this.MERGE ||
                    importMode == this.REPLICATE) {
                    throw BaseCommand.error(this, "14097");
                }
                if (m_expCommand.doesConfigExist(repCon,
                                                 m_expObject.getDefaultName(),
                                                 false)) {
                    throw BaseCommand.error(this,
                                            "14058",
                                            new String[] {importName});
                }
            }

            BaseCommand.println(prefs, prefs.resPicker.getString("imp_temp_tabs_progress") + " ");
            File paramFile2 = m_expCommand.createParamFile(repCon,
                                               "ckxtrkt2",
                                               false,
                                               m_expObject.metadataExported());
            // Drop any existing XT% tables to prepare for import
            dropXTTables(repCon);

            // Import directly into the XT% tables
            // Pre-create XT_SDD_FILES table
            precreateXTSDDFiles(repCon, tbspName);
            doImport(repCon, importFile, errorFile, paramFile2, prefs);
            // Was the import successful - check error file

            if ( !importSuccessful(errorFile))
            {
                BaseCommand.println(prefs, null);
                BaseCommand.println(prefs, prefs.resPicker.getString("import_unsuccessful"));
                return -1;
            }

            // Check the UEs between the export and the user's repository are compatible
            BaseCommand.print(prefs, prefs.resPicker.getString("imp_check_ue_progress")+" ");
            if (conflictsInUE(repCon)) {
                throw BaseCommand.error(this, "14098");
            }
            BaseCommand.println(prefs, prefs.resPicker.getString("done"));

            // Do the importation to the repository
            BaseCommand.print(prefs, prefs.resPicker.getString("imp_to_repos_progress")+" ");
            importToRepository(repCon,
                               tbspName,
                               rollbackSeg,
                               guidMode,
                               commitFreq,
                               fixDangles);

            BaseCommand.println(prefs, prefs.resPicker.getString("done"));

            BaseCommand.println(prefs, prefs.resPicker.getString("import_successful"));

        } catch (Exception e) {
            BaseCommand.println(prefs, null);
            ret_code = -1;
            BaseCommand.reportError(prefs, e);
        } finally {

            prefs.was.setContextWorkarea(prefs.getWorkareaName());
        }

        return ret_code;
    }
    /**
     * Check the import repository is compatible with the current repository.
     *
     * @param repCon    The <tt>RepositoryConnection</tt>
     *
     * @return The repository compatibility status
     *
     * @exception Exception If an error occurs
     *
     */
    public boolean reposMatch(RepositoryConnection repCon)
                               throws Exception {
        boolean match = true;

        String sqlStr = this.m_expCommand.getPLSQL("ckcompat.sql",
                                         "sql");

        RepositoryCursor cur = new RepositoryCursor(repCon);

        cur.addInputBind(":extra_condition", "");
        cur.addOutputBind(":iserror", GID.referenceGIDNull());
        cur.addOutputBind(":sqlcode", GID.referenceGIDNull());

        cur.doDispatchBindByName(sqlStr);

        GID errorCode = (GID)cur.getOutputBind(":sqlcode");

        if ( !errorCode.equals(GID.referenceGIDNull())  &&
             !errorCode.equals(GID.referenceGIDZero())     )
            throw repCon.getErrors();

        cur.close();
        return match;
    }

    /**
     * Utility to return the import repository version.
     *
     * @param repCon The <tt>RepositoryConnection</tt>
     *
     * @return The import repository version
     *
     * @exception Exception If an error occurs
     *
     */
    public String getImportVersion(RepositoryConnection repCon)
                                    throws Exception {
        String impVer   = "";
        RepositoryQueryObject cur = new RepositoryQueryObject (repCon);

        String sqlStr = "select repository_version from xtsys_rm$repositories";

        cur.doQuery(sqlStr);

        if (cur.fetch())
            impVer = (String)cur.getQueryString(1);

        cur.close();

        return impVer;
    }

    /**
     * Returns whether a repository supports versioning.
     *
     * @param repCon The <tt>RepositoryConnection</tt>
     * @param fromXTSYSTable Whether to read the imported XTSYS table
     *                       info (<tt>true</tt>) or the current
     *                       repository (<tt>false</tt>)
     * @return <tt>true</tt> if the repository supports versioning
     *
     * @exception Exception If an error occurs
     *
     */
    public boolean getSupportsVersioning(RepositoryConnection repCon, boolean fromXTSYSTable)
                                    throws Exception {
        String impVer   = "";
        boolean suppsVers = false;
        RepositoryQueryObject cur = new RepositoryQueryObject (repCon);
        String sqlStr = "select supports_version from ";

        if(fromXTSYSTable) {
            sqlStr += "xtsys_rm$repositories";
        }
        else {
            sqlStr += "rm$repositories";
        }
        cur.doQuery(sqlStr);

        if (cur.fetch()) {
            impVer = cur.getQueryString(1);

            if(impVer.equals("Y")) {
                suppsVers = true;
            }
        }

        cur.close();

        return suppsVers;
    }

    /**
     * Utility to return if the newly create import workarea is empty.
     *
     * @param repCon The <tt>RepositoryConnection</tt>
     * @param waIrid The workarea irid
     *
     * @return Return <tt>true</tt> if workarea is empty, else return
     * <tt>false</tt>
     *
     * @exception Exception If an error occurs
     *
     */
    public boolean isWorkareaEmpty(RepositoryConnection repCon,
                                   GID waIrid)
                                   throws Exception {
        GID   num = null;
        boolean isEmpty = false;
        RepositoryCursor cur = new RepositoryQueryObject (repCon);

        String sqlStr = "declare x number; " +
                        "begin " +
                        "if (jr_workarea.is_workarea_empty("+waIrid+") = TRUE) then " +
                        "x := 1;" +
                        " else " +
                        "x := 0;" +
                        " end if;" +
                        " ? := x;" +
                        " end;";

        Integer  varKey = new Integer(1);

        cur.addOutputBind(varKey, new GID(0));

        cur.doDispatch(sqlStr);

        num = (GID)cur.getOutputBind(varKey);

        if ( num.equals(new GID(1)))
            isEmpty = true;

        cur.close();

        return isEmpty;
    }

    /**
     * Check that the import was successful.
     *
     * @param errorFile The error log file path
     *
     * @return <tt>true</tt> if the log contains no IMP-00000 error
     *
     * @exception Exception If an error occurs
     *
     */
    public boolean importSuccessful(String errorFile)
                                     throws Exception {
       boolean success     = true;
       String  strLine     = "";

       File fileName = new File(errorFile);

       Names.checkFileCanOpen(fileName, errorFile);

       BufferedReader in = new BufferedReader(new java.io.FileReader(fileName));

       while ((strLine = in.readLine()) != null) {
          if (strLine.indexOf("IMP-00000") != -1) {
            success = false;
          }
       }
       return success;
    }

    /**
     * Update the temporary name of object with the given name entered by
     * the user during import.
     *
     * @param repCon  The <tt>RepositoryConnection</tt>
     * @param newName New name entered by user
     * @param importId irid of object being imported
     *
     * @exception Exception If an error occurs
     *
     */
    public void updateImportName(RepositoryConnection repCon,
                                 String newName,
                                 GID importId)
                                 throws Exception {

        // Escape quotes so the name cannot break out of the SQL literal
        String safeName = (newName == null) ? null : newName.replace("'", "''");
        String sqlStr = "update xtsys_export_objects " +
                                  "set DEFAULT_IMPORT_NAME = '" + safeName + "'" +
                                  " where object_irid = " + importId;

        RepositoryCursor cur = new RepositoryCursor(repCon);
        cur.doQuery(sqlStr);
        cur.close();
    }

    /**
     * Set the attach folder during import.
     *
     * @param repCon    The <tt>RepositoryConnection</tt>
     * @param folderIrid The irid of the attach folder
     * @param importId irid of object being imported
     *
     *
     */
    public void setAttachFolder(RepositoryConnection repCon,
                                 GID folderIrid,
                                 GID importId)
                                 throws Exception {

        String sqlStr = "update xtsys_export_objects " +
                        "set MKMEM_FLDR_IRID = " + folderIrid +
                        " where object_irid = " + importId;

        RepositoryCursor cur = new RepositoryCursor(repCon);
        cur.doQuery(sqlStr);
        cur.close();
    }

    /**
     * Utility to check if the import file's version is the same as the
     * current repository's version.
     *
     * @param repCon The <tt>RepositoryConnection</tt>
     *
     * @return Returns true if the import repository version and the current
     *         repository version are same, otherwise returns false.
     *
     * @exception Exception If an error occurs
     *
     */
    public boolean isImportVersionValid(RepositoryConnection repCon)
                                        throws Exception {
        boolean isValid = false;
        GID     count   = null;

        RepositoryCursor cur = new RepositoryCursor(repCon);

        String sqlStr = "select count(*) " +
                        "from i$rm_repositories R, xtsys_rm$repositories X " +
                        "where X.repository_version = R.repository_version";

        cur.doQuery(sqlStr);

        if (cur.fetch()) {
            count = (GID)cur.getQueryGID(1);
            if ( !count.equals(new GID(0)) )
                isValid = true;
        }

        cur.close();

        return isValid;
    }

    /**
     * Utility to drop the XTSYS% tables.
     *
     * @param repCon The <tt>RepositoryConnection</tt>
     *
     * @exception Exception If an error occurs
     *
     */
    public void dropXTSYSTables(RepositoryConnection repCon)
                                 throws Exception {
                String table = "";

        RepositoryCursor cur        = new RepositoryCursor(repCon);
        RepositoryCursor dropCur    = new RepositoryCursor(repCon);

        String      sqlStr      = "select table_name from user_tables where table_name like 'XTSYS%'";
        String      strDropSql  = "";

        cur.doQuery(sqlStr);
        while (cur.fetch()) {
            table = cur.getQueryString(1);
            // Drop this table
            strDropSql = "drop table " + table;

            dropCur.doQuery(strDropSql);

        } // while tables to drop

        cur.close();
        dropCur.close();
    }

    /**
     * Utility to drop the XT% tables, leaving the XTSYS% tables in place.
     *
     * @param repCon The <tt>RepositoryConnection</tt>
     *
     * @exception Exception If an error occurs
     *
     */
    public void dropXTTables(RepositoryConnection repCon)
                              throws Exception {
        String table = "";

        RepositoryCursor cur        = new RepositoryCursor(repCon);
        RepositoryCursor dropCur    = new RepositoryCursor(repCon);

        String      sqlStr      = "select table_name from user_tables where table_name like 'XT%'";
        String      strDropSql  = "";

        cur.doQuery(sqlStr);
        while (cur.fetch()) {
            table = cur.getQueryString(1);
            // Are we dropping an xtsys table ?
            if ( !table.startsWith("XTSYS")) {
                 // Drop this table
                 strDropSql = "drop table " + table;
                 dropCur.doQuery(strDropSql);
            } // if XT table to drop
        } // while tables to drop
        cur.close();
        dropCur.close();
    }

    /**
     * Start the real import process.
     *
     * @param repCon The <tt>RepositoryConnection</tt>
     * @param importFile The import file
     * @param errorFile  The error log file
     * @param fileName   The import parameter file
     * @param prefs    User command line preferences
     * @exception Exception If an error occurs
     *
     */
    public void doImport(RepositoryConnection repCon,
                          String importFile,
                          String errorFile,
                          File fileName,
                          CommandLinePreference prefs)
                          throws Exception {
        String importExe     = "";
        String strExeArgs    = "";
        String strBatchFile  = "";
        String paramFile     = "";
        String connStr       = "";
        File   tempParamFile = CWFileHelpers.getTempFileName();

        String strLine = "";

        // Get import executable path from registry
        CWSettings reg = new CWSettings();
        reg.setContext("repos61");
        CWILeaf leaf = (CWILeaf)reg.readObjectFromContainer("EXECUTE_IMPORT");
        importExe = (String)leaf.getValue();

        if ( !fileName.exists() )
            throw BaseCommand.error(this,
                                    "14009",
                                    new String[] {fileName.getName()});

        if ( !fileName.canRead() )
            throw BaseCommand.error(this,
                                    "14010",
                                    new String[] {fileName.getName()});

        long len = fileName.length();

        if (len <= 0)
            throw BaseCommand.error(this,
                                    "14011",
                                    new String[] { fileName.getName() });

        if (len >= 1073741823)
            throw BaseCommand.error(this,
                                    "14012",
                                    new String[] { fileName.getName() });

        BufferedReader in = new BufferedReader(new FileReader(fileName));

        BufferedWriter fileOut = new BufferedWriter(new FileWriter(tempParamFile));

        // Set connect information
        connStr = prefs.repCon.getConnectDetails().getUserName() +
                  "/" +
                  prefs.repCon.getConnectDetails().getPassword()+
                  "@"+
                  prefs.repCon.getConnectDetails().getTNSAlias();

        // Write out vital lines; the connect string goes here, off the command line
        fileOut.write("USERID=\"" + connStr + "\"");
        fileOut.newLine();
        fileOut.write( "FILE=\"" + importFile + "\"");
        fileOut.newLine();
        fileOut.write("LOG=\"" + errorFile + "\"");
        fileOut.newLine();

        while ((strLine = in.readLine()) != null) {
            fileOut.write(strLine);
            fileOut.newLine();
        } // while there are lines in the parameter file
        // Close files
        in.close();
        fileOut.close();

        // Build the argument string: the temporary parameter file
        strExeArgs = "PARFILE="+tempParamFile;

        ExecCommand exec = new ExecCommand();
        CWPlatform.loadLibrary("jrhostd");
        strBatchFile = exec.setCmdAsBatch(importExe, strExeArgs);
        exec.exechost(strBatchFile);
        exec.deleteBatchFile();
        tempParamFile.delete();
        if (prefs.isSpoolOn()) {
            File expDetails = new File(errorFile);
            in = new BufferedReader(new FileReader(expDetails));
            while ((strLine = in.readLine()) != null) {
                prefs.spoolCom.write(prefs, strLine, true);
            }
            in.close();
        }
    }

    /**
     * Utility to populate the export object.
     *
     * @param repCon The <tt>RepositoryConnection</tt>
     * @param res    Resource picker for the import descriptions
     * @exception Exception If an error occurs
     *
     */
    public void populateExportObject(RepositoryConnection repCon,
                                     CWResourcePicker res)
                                     throws Exception {
        String  type        = "";
        String  defaultName = "";
        String  rootFlag    = "";
        String  waMode      = "";
        String  allVers     = "";
        String  metadExported = "";
        String  containsCIs = "";

        GID     irid        = null;
        GID     ivid        = null;

        RepositoryCursor cur = new RepositoryCursor(repCon);

        String strSql   = "select object_irid, object_ivid, object_type, default_import_name, " +
                          "wa_mode, root_flag, all_versions, extract_reg_metad, checked_in_obj_flag " +
                          "from xtsys_export_objects";

        cur.doQuery(strSql);

        if (cur.fetch()) {
            irid        = cur.getQueryGID(1);
            ivid        = cur.getQueryGID(2);
            type        = cur.getQueryString(3);
            defaultName = cur.getQueryString(4);
            waMode      = cur.getQueryString(5);
            rootFlag    = cur.getQueryString(6);
            allVers     = cur.getQueryString(7);
            metadExported = cur.getQueryString(8);
            containsCIs = cur.getQueryString(9);
        }

        cur.close();

        m_expObject = new ExportObject();
        // Set the import type of object based on the objects attributes
        if (type.equals("W")) {
            // A workarea
            if (waMode.equals("U")) {
                m_expObject.setImportType(this.IMP_UNRES_WA);
                m_expObject.setImportDesc(res.getString("unresolved_wa"));
            }
            else if (waMode.equals("C")) {
                m_expObject.setImportType(this.IMP_RES_WA);
                m_expObject.setImportDesc(res.getString("checked_out_wa"));
            }
            else if (allVers.equals("Y")) {
                m_expObject.setImportType(this.IMP_UNRES_WA);
                m_expObject.setImportDesc(res.getString("all_versions_wa"));
            }
            else {
                m_expObject.setImportType(this.IMP_RES_WA);
                m_expObject.setImportDesc(res.getString("resolved_wa"));
            }
        }
        else if (type.equals("C")) {
            m_expObject.setImportType(this.IMP_CONFIG);
            m_expObject.setImportDesc(res.getString("config"));
        }
        else if (type.equals("F")) {
            if (rootFlag.equals("Y")) {
                m_expObject.setImportType(this.IMP_RT_FOL);
                m_expObject.setImportDesc(res.getString("rt_folder"));
            }
            else {
                m_expObject.setImportType(this.IMP_NR_FOL);
                m_expObject.setImportDesc(res.getString("non_rt_folder"));
            }
        }
        else {    // Unknown object type
            m_expObject.setImportType(this.IMP_BAD_ERR);
        }

        m_expObject.setDefaultName(defaultName);
        m_expObject.setIrid(irid);
        m_expObject.setIvid(ivid);
        if (allVers.equals("Y")) {
            m_expObject.setIncAllVers(true);
        }
        else {
            m_expObject.setIncAllVers(false);
        }
        if (metadExported.equals("Y")) {
            m_expObject.setMetadataExported(true);
        }
        else {
            m_expObject.setMetadataExported(false);
        }
        if (containsCIs.equals("Y")) {
            m_expObject.setContainsCIs(true);
        }
        else {
            m_expObject.setContainsCIs(false);
        }
    }

    /**
     * Utility to check whether the user environments of the export
     * conflict with those of the repository.
     *
     * @param repCon The <tt>RepositoryConnection</tt>
     * @return <tt>true</tt> if conflicts exist
     * @exception Exception If an error occurs
     *
     */
    public boolean conflictsInUE(RepositoryConnection repCon)
                                  throws Exception {
        boolean conflictsExist = false;
        GID     diff         = null;

        String sqlStr = this.m_expCommand.getPLSQL("ckchkue.sql",
                                         "sql");

        RepositoryCursor cur = new RepositoryCursor(repCon);

        cur.addOutputBind(":iserror", new String());
        cur.addOutputBind(":sqlcode", GID.referenceGIDNull());
        cur.addOutputBind(":ueDiffs",  new GID(0));

        cur.doDispatchBindByName(sqlStr);

        diff = (GID)cur.getOutputBind(":ueDiffs");

        if ( diff.equals(new GID(1)) )
            conflictsExist = true;

        GID errorCode = (GID)cur.getOutputBind(":sqlcode");

        if ( !errorCode.equals(GID.referenceGIDNull())  &&
             !errorCode.equals(GID.referenceGIDZero())     )
            throw repCon.getErrors();

        cur.close();
        return conflictsExist;
    }

    /**
     * Utility to do the import to the user repository.
     *
     * @param repCon The <tt>RepositoryConnection</tt>
     * @param tablespace Applicable tablespace
     * @param rollback   Applicable rollback
     * @param guidMode   GUID handling mode
     * @param commitFreq Commit frequency
     * @param fixDangles Fix dangling references
     *
     * @exception Exception If an error occurs
     *
     */
    public void importToRepository(RepositoryConnection repCon,
                                   String tablespace,
                                   String rollback,
                                   String guidMode,
                                   String commitFreq,
                                   String fixDangles)
                                   throws Exception {

        String sqlStr = this.m_expCommand.getPLSQL("ckimp70.sql",
                                         "sql");

        RepositoryCursor cur = new RepositoryCursor(repCon);

        cur.addInputBind(":tablespace_name", tablespace);
        cur.addInputBind(":prollback_segment", rollback);
        cur.addInputBind(":guid_mode", guidMode);
        cur.addInputBind(":short_trans", commitFreq);
        cur.addInputBind(":fix_dnglref", fixDangles);
        cur.addOutputBind(":iserror", GID.referenceGIDNull());
        cur.addOutputBind(":sqlcode", GID.referenceGIDNull());

        cur.doDispatchBindByName(sqlStr);

        GID errorCode = (GID)cur.getOutputBind(":sqlcode");

        if ( !errorCode.equals(GID.referenceGIDNull())  &&
             !errorCode.equals(GID.referenceGIDZero())     )
            throw repCon.getErrors();

        cur.close();
        commit(repCon);
    }

    /**
     * Utility to compile supporting plsql procedures.
     *
     * @param repCon The <tt>RepositoryConnection</tt>
     *
     * @exception Exception If an error occurs
     *
     */
    public void compileSupportProcs(RepositoryConnection repCon)
                                     throws Exception {

        String headSql = this.m_expCommand.getPLSQL("ckimp70.hps",
                                         "sql");
        String bodySql = this.m_expCommand.getPLSQL("ckimp70.hpb",
                                         "sql");

        RepositoryCursor cur = new RepositoryCursor(repCon);

        cur.doQuery(headSql);
        cur.doQuery(bodySql);

        cur.close();
    }


    /**
     * Pre-create the XT_SDD_FILES table in the given tablespace.
     *
     * @param repCon The <tt>RepositoryConnection</tt>
     * @param tbspName The tablespace to create the table in
     *
     * @exception Exception If an error occurs
     *
     */
     public void precreateXTSDDFiles(RepositoryConnection repCon,
                                      String tbspName)
     throws Exception {

         String strSql =   "CREATE TABLE xt_sdd_files ( "
                         + "IRID                 number NOT NULL, "
                         + "IVID                 number NOT NULL, "
                         + "types                number(38) NOT NULL, "
                         + "element_type_name    varchar2(10) default 'FILES' NOT NULL, "
                         + "date_created         date  default sysdate NOT NULL, "
                         + "created_by           varchar2(30) default USER NOT NULL, "
                         + "date_changed         date , "
                         + "changed_by           varchar2(30), "
                         + "notm                 number(38) default 0 NOT NULL, "
                         + "file_size            number(10), "
                         + "name                 varchar2(256) NOT NULL, "
                         + "kind                 varchar2(1) NOT NULL, "
                         + "crc                  varchar2(20), "
                         + "owner                varchar2(32), "
                         + "text_format          varchar2(1) NOT NULL, "
                         + "os_timestamp         date , "
                         + "os_privileges        number(38), "
                         + "short_description    varchar2(240), "
                         + "contents_blob        blob "
                         + ") "
                         + " tablespace "
                         + tablespaceIdentifier(tbspName)
                         + " storage ( initial 2m "
                         + " maxextents unlimited "
                         +" pctincrease 0)"
                         + " lob (contents_blob) store as "
                         + " ( storage ( next 3M "
                         + " maxextents unlimited "
                         + " pctincrease 50 ) "
                         + " ) ";

         RepositoryCursor cur = new RepositoryCursor(repCon);

         cur.doQuery(strSql);
         cur.close();

     } // precreateXTSDDFiles

    /**
     * Returns the tablespace name if it is a valid Oracle identifier,
     * either unquoted or enclosed in double quotes.
     */
    private static String tablespaceIdentifier(String name) {
        if (name != null &&
            (name.matches("[A-Za-z][A-Za-z0-9_$#]*") ||
             name.matches("\"[^\"\\u0000]+\""))) {
            return name;
        }
        throw new IllegalArgumentException("Invalid tablespace name: " + name);
    }

    /**
     * Utility to <tt>"commit"</tt> any changes.
     *
     * @param repCon The <tt>RepositoryConnection</tt>
     *
     * @exception Exception If an error occurs
     *
     */
    public void commit(RepositoryConnection repCon)
                        throws Exception {

        String strSql   = "commit";
        RepositoryCursor cur = new RepositoryCursor(repCon);

        cur.doQuery(strSql);

        cur.close();
    }
} // class ImportCommand definition
