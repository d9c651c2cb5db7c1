package oracle.repos.tools.cmdline;

import java.awt.Frame;
import java.io.BufferedWriter;
import java.io.FileWriter;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.diffmerge.CDeltaRow;
import oracle.repos.services.diffmerge.IDeltaMgr;
import oracle.repos.services.diffmerge.IDeltaTable;
import oracle.repos.services.diffmerge.IListPos;
import oracle.repos.services.diffmerge.IRegistry;
import oracle.repos.services.diffmerge.ISchemaTables;
import oracle.repos.services.diffmerge.ReposObjectName;
import oracle.repos.services.diffmerge.typeAdapters.CDeltaReg;
import oracle.repos.services.diffmerge.typeAdapters.CDevModuleDeltaMgr;
import oracle.repos.services.diffmerge.typeAdapters.COSTextFileDeltaMgr;
import oracle.repos.services.diffmerge.typeAdapters.CSchemaTables;
import oracle.repos.tools.cmdline.util.Names;
import oracle.repos.tools.cmdline.util.ObjectVersion;
import oracle.repos.tools.cws.ui.CWUi;
import oracle.repos.tools.version.diffmerge.FormsInfoDialog;
import oracle.repos.tools.version.diffmerge.uiComponents.CCLIDiffUI;

/**
 * Compares two inputs, each a repository object (rp1/rp2) or an OS file (lo1/lo2), with the first
 * as contributor and the second as base. Given only rp1, the object is compared with its immediate
 * predecessor. The result is always printed, is copied to a file when fs is given, and is shown in
 * the diff UI when p is given or prompting is on.
 */
public class DiffCommand extends BaseCommand {

	/**
	 * fileOut file stream when commands output to file only
	 */
	BufferedWriter fileOut = null;

	/**
	 * Determines if the output should be dumped to the command line or to a file
	 */
	boolean toFile = false;

	/**
	 * true if comparing same object that uses a non-regular-format 
	 * persistence store. In most cases, this will mean a forms module
	 */
	boolean comparingSameForm = false;
	
	public void openFirstActivity(CommandLinePreference prefs) {
	}

    /**
     * constructor
     */
    public DiffCommand() {
        setParameters("DIFFERENCE", 0, 0, 1, 4, "DIFF_USAGE", 'R', false);
    }

    /**
     * exec 
     * @param cmdProps a ParsedLineProperties object
     * @param prefs the CommandLinePreference object
     * @return 0 if there are not errors othwerwise -1
     * @throws Exception returned by exec
     */
    public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs)
        throws Exception {

        int ret_code = 0;
        
        // indicators for the arguments
        boolean reposFirstFile = cmdProps.containsOptKey("rp1");
        boolean reposSecondFile = cmdProps.containsOptKey("rp2");
        boolean systemFirstFile = cmdProps.containsOptKey("lo1");
        boolean systemSecondFile = cmdProps.containsOptKey("lo2");
        toFile = cmdProps.containsOptKey("fs");
        boolean callUI = cmdProps.containsOptKey("p");
        boolean compareWithPrevious = false;
        String fileSep = System.getProperty("file.separator");
        String strType = "";
        
        cmdProps.getOptCount();
        
        // delta managers of base and contributor; cleaned up at the end if set
        IDeltaMgr baseMgr = null;
        IDeltaMgr contribMgr = null;
        String fileName = "";
        
        // prompting preference forces the UI
        if (prefs.isPromptingOn()) {
            callUI = true;
        }
        
        // special handling for output to file
        if (toFile) {
            fileName = CreatePath.getFullFileSysPath(cmdProps.getOptProperty("fs"), prefs);
            // The file is opened before the try block, so a failure to open it propagates out of
            // exec instead of returning -1.
            fileOut = new BufferedWriter(new FileWriter(fileName));
        }
        
        // begin processing. We assume that user will supply arguments
        // correctly

        if (!reposSecondFile && !systemSecondFile) {
            // only one file specified -- must be repository object. Diff
            // with prior version
            compareWithPrevious = true;
        }

        try {

            RID contribRID = null;
            RID baseRID = null;
            String baseStr = ""; // base file name
            String contribStr = ""; // contribution file name           
            new CheckoutCommand();
            if (reposFirstFile || reposSecondFile)
            	// ensure a connection and a workarea are set
            {
    			isConnected(prefs);
    			isWorkareaSet( prefs );
            }
            
            // With only rp1 given, rp1 is resolved here as the contributor and the rp1 block below
            // skips its own lookup.
            if (compareWithPrevious) {
                if (!reposFirstFile) {
                    // there is only one argument and that is not a repo object
                    // this is illegal
                    throw error(this, "14024");
                }
                // this is a repo object in a standard rep object format
                contribStr = CreatePath.getFullReposPath(cmdProps
                        .getOptProperty("rp1"), prefs);
                contribRID = Names.getRIDFromName(contribStr, prefs.repCon);
                if (contribRID == null) {
                    throw error(this, "14022", new String[] {
                            prefs.resPicker
                                    .getString("object"),
                            fileSep + contribStr });
                }
                // The base is the immediate predecessor of the contributor version; when there is
                // none, the command stops with 14023.
                baseRID = ObjectVersion.getImmediatePredecessor(prefs.repCon,
                        contribRID);
                if (baseRID == null) {
                    throw error(this, "14023", new String[] { fileSep
                            + contribStr });
                }
                // This routes the predecessor through the rp2 branch below, which loads baseRID
                // without reading the rp2 option.
                reposSecondFile = true;

                // if comparing to forms modules, might have to prompt for
                // difference inputs
                strType = Names.getTypeFromIvid(prefs.repCon, contribRID
                        .getIVID());

                comparingSameForm = Names.isFormsModule( contribStr, strType );
            }

            
            // Reset the tokenized name cache; reference population is
            // delayed unless the UI is shown
            ReposObjectName.clearNameCache();
            // Outside the UI, reference population stays delayed; only text output is produced.
            ReposObjectName.delayReferencePopulation( !callUI );
            
            CDeltaReg.init(prefs.repCon);
    		ISchemaTables st  = CSchemaTables.getSchemaTables("I$RM_SQL_TABLES");
            IRegistry reg = CDeltaReg.getRegistry();
            
            IDeltaTable dtBase = null;
            IDeltaTable dtContrib = null;
            
            
            if (reposFirstFile) {  // rp1
               // Resolve rp1 here only when it was not already resolved as the single argument
               // above.
               if (!compareWithPrevious) {
                   contribStr = CreatePath.getFullReposPath(cmdProps
                                    .getOptProperty("rp1"), prefs);
            	   contribRID = Names.getRIDFromName(contribStr, prefs.repCon);
                   if (contribRID == null) {
                       throw error(this, "14022", new String[] {
                               prefs.resPicker
                                       .getString("object"),
                                       fileSep + contribStr });
                   }
                   // if comparing to forms modules, might have to prompt for
                   // difference inputs
                   strType = Names.getTypeFromIvid(prefs.repCon, contribRID
                           .getIVID());

                   comparingSameForm = Names.isFormsModule( contribStr, strType );
                   
                   // and if we have rp1 and rp2 specified we can get them
                   if (reposSecondFile) { // rp2
                	   baseStr = CreatePath.getFullReposPath(cmdProps
                           .getOptProperty("rp2"), prefs);
                   		baseRID = Names.getRIDFromName(baseStr, prefs.repCon);
                   	    if (baseRID == null) {
                   	        throw error(this, "14022", new String[] {
                   	                prefs.resPicker
                   	                        .getString("object"),
                   	                        fileSep + baseStr });
                   	    }
                   	    // A forms comparison takes its paths and scopes from a dialog. It
                   	    // therefore needs both versions to share one IRID and needs UI mode.
                   	    if (comparingSameForm) {
                            // base and contrib must be versions of
                            // the same object
                            if (!baseRID.getIRID().equals( contribRID.getIRID() )) {
                                throw error(this, "14090");
                            }
                            
                            if (!callUI) {
                                // can't have this possibility in noninteractive mode
                                // (when we won't prompt for options)
                                throw error(this, "14091");
                            }
                   	    }
                   }
               }

               GID contribIrid = contribRID.getIRID();
               GID contribIvid = contribRID.getIVID();
               // contribStr now holds the version's display path, which the headings and dump use
               // instead of the typed argument.
               contribStr = Names.getFullPathNoContext(contribIvid, "MAIN", "BRANCH", fileSep, prefs.repCon );
               String strTypeContrib = st.GetObjectType( contribIrid, contribIvid );
               
               // The delta manager is picked by the object type read from the schema tables.
               contribMgr = (IDeltaMgr)reg.getManager(strTypeContrib);

               // forms modules are retrieved after the dialog below
               if ( !comparingSameForm ) {
                   // standard repository object
                   dtContrib = contribMgr.retrieveReposObject( contribIrid, contribIvid, null );
               }
            }

            else if (systemFirstFile) {  // OS file
                                                           
                // The contributor OS file gets id and version 1; the base OS file below uses 2.
                Integer nID1 = new Integer( 1 );
                Integer nVer1 = new Integer( 1 );
                COSTextFileDeltaMgr dmOS = new COSTextFileDeltaMgr( 10000 );
                contribMgr = dmOS;
                contribStr = CreatePath.getFullFileSysPath(cmdProps.getOptProperty("lo1"), prefs);
                dtContrib = dmOS.getFile( contribStr, nID1, nVer1 );
                // Only the RID is resolved here; the rp2 branch below loads the object.
                // comparingSameForm is set only when rp1 is used, so it stays false on this path.
                if (reposSecondFile) { // rp2
                	 baseStr = CreatePath.getFullReposPath(cmdProps.getOptProperty("rp2"), prefs);
                	 baseRID = Names.getRIDFromName(baseStr, prefs.repCon);
                	    if (baseRID == null) {
                	        throw error(this, "14022", new String[] {
                	                prefs.resPicker
                	                        .getString("object"),
                	                        fileSep + baseStr });
                	    }
                }
            }
            if (reposSecondFile) {  // rp2
   
                // baseRID comes either from rp2 or from the predecessor lookup above.
                GID baseIrid = baseRID.getIRID();
                GID baseIvid = baseRID.getIVID();
                baseStr = Names.getFullPathNoContext(baseIvid, "MAIN", "BRANCH", fileSep, prefs.repCon);
                String strTypeBase = st.GetObjectType( baseIrid, baseIvid );
                
                baseMgr = (IDeltaMgr)reg.getManager(strTypeBase);

                // forms modules are retrieved after the dialog below
                if ( !comparingSameForm ) {
                    // standard repository object
                    dtBase = baseMgr.retrieveReposObject( baseIrid, baseIvid, null );
                }
            }
            else if (systemSecondFile) { // OS file
                Integer nID2 = new Integer( 2 );
                Integer nVer2 = new Integer( 2 );
                COSTextFileDeltaMgr dmOS2 = new COSTextFileDeltaMgr( 10000 );
                baseMgr = dmOS2;
                baseStr =  CreatePath.getFullFileSysPath(cmdProps.getOptProperty("lo2"), prefs);
                dtBase = dmOS2.getFile( baseStr, nID2, nVer2 );
            }
            
            // This is reached only when rp1 named a forms module. Both versions are loaded with
            // the paths and scopes chosen in the dialog.
            if ( comparingSameForm ) {
                // we would be comparing a forms module. Use the dialog to prompt for
                // the source and target paths and scopes
                CWUi.setReposLookAndFeel();
                FormsInfoDialog fInfoDlg = new FormsInfoDialog(null,
                        prefs.repCon, cmdProps.getOptProperty("rp1"), "", baseRID
                                .getIRID(), baseRID.getIVID(), contribRID
                                .getIVID(), null, true);

                int retVal = fInfoDlg.runDialog();
                // A dialog result of 4 ends the command with -1 before anything is loaded or
                // printed.
                if (retVal == 4) {
                    if (fileOut != null) fileOut.close();
                    return -1;
                }
                dtContrib = contribMgr.retrieveReposObject( contribRID.getIRID(), contribRID.getIVID(), fInfoDlg.getTargetPath(), 
                                                        fInfoDlg.getTargetScope(), fInfoDlg.getTargetScopeId(), null);
                dtBase = baseMgr.retrieveReposObject( baseRID.getIRID(), baseRID.getIVID(), fInfoDlg.getSourcePath(), 
                                                      fInfoDlg.getSourceScope(), fInfoDlg.getSourceScopeId(), null);
            }
            
     
        // make sure delta services can handle this combination of inputs
            validateDiffInputs(dtBase.getDeltaManager(), dtContrib.getDeltaManager());
            // The argument order is base first, then contributor; the returned table drives both
            // the UI and the text dump.
            IDeltaTable diff = baseMgr.getDeltaInfo( dtBase, dtContrib, false );
            
            // The UI is shown before the text output, and the text is still printed afterwards.
            if (callUI) {
                // launch a UI with this information
                showDiffTool(dtBase, diff);
            }
            // for text output, add object names to text
            println(prefs,null);
            println(prefs," "+prefs.resPicker.getString("base")+"  "+baseStr);
            println(prefs,"            "+prefs.resPicker.getString("contributor")+"  "+contribStr);
            println(prefs,null);
            println(prefs,null);
            // info to copy to file
            if (toFile) {
                fileOut.write(prefs.resPicker.getString("diff_file_header"));
                fileOut.newLine();
                fileOut.write(prefs.resPicker.getString("diff_file_underline"));
                fileOut.newLine();
                fileOut.newLine();
                fileOut.write(prefs.resPicker.getString("base")+"  "+baseStr);
                fileOut.newLine();
                fileOut.write("            "+prefs.resPicker.getString("contributor")+"  "+contribStr);
                fileOut.newLine();
                fileOut.newLine();
            }
            // The text output is written to the console and, when toFile is set, also to the file.
            dump(diff, prefs, baseStr, contribStr);
            
            println(prefs,null);
            
            // file output handling
            if (toFile) {
                // The file is closed here only when no exception occurred.
                fileOut.close();
            }            
        }
       
        catch (Exception e) {
            // Any failure is reported and turned into -1. The manager cleanup below still runs.
            ret_code = -1;
            reportError(prefs, e);
            if (fileOut != null) fileOut.close();
        } 
        
        // Either manager is still null when the failure came before it was assigned.
        if (baseMgr != null) 
            baseMgr.cleanup();
        
        if (contribMgr != null) 
            contribMgr.cleanup();
        
        return ret_code;
    }
    
  /*
     * show the util window
     */
    private void showDiffTool( final IDeltaTable base, final IDeltaTable other) throws Exception {
       // The diff window is built inside a UIProcess and handed to executeProcess. The window gets
       // the base table and the delta table.
       UIProcess uip = new UIProcess() {
            public Frame execute() throws Exception {
                CWUi.setReposLookAndFeel();
                CCLIDiffUI diffUI = new CCLIDiffUI();
                return diffUI.doDiff(base, other);
            }
        };
        executeProcess( uip );
    }

            
    /*
     * a development module can only be compared with an input of the same manager class
     */
    private void validateDiffInputs(IDeltaMgr dmBase,
                                    IDeltaMgr dmContrib) throws Exception {
        // The rule applies when either side is a development module. Both managers must then be of
        // the same class, and a mismatch raises the same 14090 used for forms.
        if ((dmBase instanceof CDevModuleDeltaMgr) ||
            (dmContrib instanceof CDevModuleDeltaMgr)) {
            if (!dmBase.getClass().equals(dmContrib.getClass())) {
                throw error(this, "14090");
                        }
        }
    }
    
    /*
     * dumps string representation of delta files
     */
    private void dump(IDeltaTable diff, CommandLinePreference prefs,
                      String baseStr, String contribStr)  throws Exception {
        // Rows are written in list order. A heading is printed only when a row's delta kind
        // differs from the previous row, so a run of rows of the same kind shares one heading.
        IListPos pos = diff.getFirstRow();
        // Starting at '=' means leading unchanged rows print no blank lines.
        char cDelta = '=';
        boolean printLineNum = false;
        
        while (pos != null) {
            CDeltaRow dr = (CDeltaRow)diff.getDeltaRow(pos);
            printLineNum = false;
            if (dr.cDelta != cDelta) {
                if ( dr.cDelta == '+') {
                    // added row
                    print(prefs," ------------ "+prefs.resPicker.getString("added_in")+" "+contribStr);
                    if (printLineNum) {
                        println(prefs, " "+prefs.resPicker.getString("at_line")+" "+dr.iOrd+":");
                    }
                    else
                        println(prefs, null);
                    if (toFile) {
                        fileOut.write(" ------------ "+prefs.resPicker.getString("added_in")+" "+contribStr);
                        if (printLineNum)
                            fileOut.write(" "+prefs.resPicker.getString("at_line")+" "+dr.iOrd+":");
                        fileOut.newLine();
                    }
                }
                else if ( dr.cDelta == '-') {
                    // deleted row
                    print(prefs," ------------ "+prefs.resPicker.getString("deleted_from")+" "+baseStr);
                    if (printLineNum) {
                        println(prefs, " "+prefs.resPicker.getString("at_line")+" "+dr.iBaseOrd+":");
                    }
                    else
                        println(prefs, null);
                    if (toFile) {
                        fileOut.write(" ------------ "+prefs.resPicker.getString("deleted_from")+" "+baseStr);
                        if (printLineNum)
                            fileOut.write(" "+prefs.resPicker.getString("at_line")+" "+dr.iBaseOrd+":");
                        fileOut.newLine();
                    }
                }
                else if (dr.cDelta == '~') {
                    // replaced row
                    println(prefs," ------------ "+prefs.resPicker.getString("replaced_by"));
                    if (toFile) {
                        fileOut.write(" ------------ "+prefs.resPicker.getString("replaced_by"));
                        fileOut.newLine();
                    }
                }
                else if (dr.cDelta == '=') {
                    // Two blank lines separate a change block from the unchanged rows that follow
                    // it. The unchanged rows themselves are never printed.
                    println(prefs, "");
                    println(prefs, "");
                    if (toFile) {
                        fileOut.newLine();
                        fileOut.newLine();
                    }
                }
            }
            // Example: the rows '=', '+', '+', '=', '-' give one "added in" heading with two rows,
            // then two blank lines, then one "deleted from" heading with one row.
            if (dr.cDelta != '=') {
                if ( printLineNum )
                    println(prefs, " "+dr.iOrd+":     "+dr);
                else
                    println(prefs, " "+dr);
                if (toFile) {
                    if ( printLineNum )
                        fileOut.write(" "+dr.iOrd+":     "+dr);
                    else
                        fileOut.write(" "+dr);
                    fileOut.newLine();
                }
                
            }
            // Member rows are dumped recursively with their own '=' start. The outer cDelta is set
            // from this row afterwards, so nested rows never affect the outer headings.
            if (dr.dlMembers != null)
                dump(dr.dlMembers,prefs, baseStr, contribStr );
            pos = diff.nextRow( pos );
            cDelta = dr.cDelta;
        }
    }
}
