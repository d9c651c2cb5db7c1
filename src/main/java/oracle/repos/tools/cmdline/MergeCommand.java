/*
 * Performs a three-way merge of a contributor version into a checked-out target version of the
 * same repository object. The ancestor is either given on the command line or found by the version
 * service. Both names are resolved and checked (they must exist, the target must be checked out,
 * and both must share one irid) before anything is retrieved. Binary files go through CBinaryMerge
 * and return early. Otherwise a delta manager for the object type retrieves the three versions,
 * computes ancestor-to-contributor and ancestor-to-target deltas and consolidates them. Prompting
 * sends the deltas to an interactive merge window; silent mode errors on conflicts and otherwise
 * saves the result over the target. openFirstActivity and commit switch merge API mode on and off
 * around this work.
 */
package oracle.repos.tools.cmdline;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.diffmerge.CBinaryMerge;
import oracle.repos.services.diffmerge.CDeltaList;
import oracle.repos.services.diffmerge.IDeltaMgr;
import oracle.repos.services.diffmerge.IDeltaTable;
import oracle.repos.services.diffmerge.IRegistry;
import oracle.repos.services.diffmerge.ISchemaTables;
import oracle.repos.services.diffmerge.ReposObjectName;
import oracle.repos.services.diffmerge.typeAdapters.CDeltaReg;
import oracle.repos.services.diffmerge.typeAdapters.CSchemaTables;
import oracle.repos.services.version.VersionService;
import oracle.repos.tools.cmdline.util.Names;
import oracle.repos.tools.cmdline.util.PathObject;
import oracle.repos.tools.cws.ui.CWUi;
import oracle.repos.tools.version.diffmerge.FormsInfoDialog;
import oracle.repos.tools.version.diffmerge.ProgressDialog;
import oracle.repos.tools.version.diffmerge.uiComponents.merge.MergeWindow;

public class MergeCommand extends BaseCommand
{
    public MergeCommand()
    {
        setParameters("MERGE", 2, 3, 0, 1, "MERGE_USAGE", 'R', false);
    }

    public void openFirstActivity(CommandLinePreference prefs) throws Exception
    {
    	super.openFirstActivity(prefs);
    	// Merge API mode is switched on only after the base activity has been opened.
    	setMergeAPIMode(prefs, true);   	
    }
    
    public void commit(CommandLinePreference prefs) throws Exception
    {
    	super.commit(prefs);
    	// Merge API mode is switched off only after the base commit has run.
    	setMergeAPIMode(prefs, false);   	
    }
    
    public int exec(ParsedLineProperties cmdProps,
                    CommandLinePreference prefs) throws Exception
    {
        String target = cmdProps.getArgProperty("arg1");
        String contributor = cmdProps.getArgProperty("arg2");
        // Stays empty until arg3 is read or full names are rebuilt from version ids for messages.
        String ancestor = "";

        // get the repository connection
        RepositoryConnection repCon = prefs.repCon;
        VersionService vs = prefs.vs;

        // check for prompting
        boolean promptOn = false;

        // does cmd line have base
        boolean baseGiven = (cmdProps.getArgCount() == 3);
        boolean mergingForms = false;
        // set default file separator
        String fileSep = System.getProperty("file.separator");

        // Remains null on the binary path and on early errors, which the cleanup check at the end
        // depends on.
        IDeltaMgr dm = null;
        // Prompting comes from either the p option or the stored preference; it selects the
        // interactive window over silent saving.
        if (cmdProps.containsOptKey("p") || prefs.isPromptingOn())
        {
            promptOn = true;
        }
        // Cached names are cleared for each run; delayReferencePopulation receives true only when
        // prompting is off.
        ReposObjectName.clearNameCache();
        ReposObjectName.delayReferencePopulation(!promptOn);
        int ret_code = 0;
        // Without a connection or a current workarea nothing runs and exec returns 0.
        if (isConnected(prefs) && isWorkareaSet(prefs))
        {
            try
            {
                GID commonIvid = null;
                GID objIrid = null;
                GID targetIvid = null;
                GID contribIvid = null;

                // get contributor and target names/versid
                PathObject contribPath = new PathObject(contributor, 'r',
                                                        prefs);
                // Names are expanded to full paths before lookup, so relative names resolve
                // through prefs.
                contributor = contribPath.getFullPath();
                RID contribRID = Names.getRIDFromName(contributor,
                                                      prefs.repCon);
                // An unknown contributor raises 14022 before the target is examined.
                if (contribRID == null)
                {
                    throw error(this, "14022",
                                          new String[] {
                                                       "object",
                                                       fileSep + contributor});
                }

                PathObject targetPath = new PathObject(target, 'r', prefs);
                target = targetPath.getFullPath();
                RID targetRID = Names.getRIDFromName(target, prefs.repCon);
                if (targetRID == null)
                {
                    throw error(this, "14022",
                                          new String[] {
                                                       prefs.resPicker.getString("object"),
                                                       fileSep + target});
                }
                // Only the target must be checked out, since the merge result is written into its
                // version.
                if (!Names.isCheckedOut(prefs.repCon, targetRID.getIVID()))
                {
                    throw error(this, "14089",
                                          new String[] {
                                                       fileSep + target});
                }

                // get object and version ids
                objIrid = contribRID.getIRID();
                contribIvid = contribRID.getIVID();
                targetIvid = targetRID.getIVID();
                // Contributor and target must be versions of one object, compared by irid;
                // otherwise 14070.
                if (!objIrid.equals(targetRID.getIRID()))
                {
                    throw error(this, "14070");
                }

               // Check to see if the forms module is getting merged and if operation is not -p, throw error
                String strName = Names.getNameFromRID(targetRID, repCon);
                // The type comes from the contributor version while the file kind is looked up by
                // the target's name.
                String strType = Names.getTypeFromIvid(prefs.repCon, contribIvid);
                String strKind = Names.getFileKind(prefs.repCon, strType, strName);
                mergingForms = Names.isFormsModule(contributor, strType);            
                //Check to see if the file being merged is a binary file, if so, do the binary merge and return.
                if (!mergingForms && strType.equalsIgnoreCase("PRIMARY_ACCESS_FILE")
                    && (strKind.equalsIgnoreCase("B") || strKind.equalsIgnoreCase("Y")))
                {
                    // Binary path: only for primary access files of kind B or Y that are not forms
                    // modules; no ancestor is used, and the return below leaves dm null so no
                    // delta cleanup runs.
                    print(prefs, prefs.resPicker.formatString(prefs.resPicker.getString("Merge.MergingBinary"), 
                            new String[] {contributor, target}));
                    CBinaryMerge bm = new CBinaryMerge(repCon);
                    if (bm.mergeBinaryFiles(objIrid, targetIvid, contribIvid))
                    {
                        println(prefs, prefs.resPicker.getString("done"));
                        ret_code = 0;
                    }
                    else
                    {
                        println(prefs, prefs.resPicker.getString("Merge.MergeFailed"));
                        ret_code = -1;
                    }
                    return ret_code;
                }

                if (baseGiven)
                {
                    // An explicit ancestor is resolved like the other two names and must belong to
                    // the same object, else 14022 or 14077.
                    ancestor = cmdProps.getArgProperty("arg3");
                    PathObject ancestorPath = new PathObject(ancestor, 'r', prefs);
                    ancestor = ancestorPath.getFullPath();
                    RID commonRID = Names.getRIDFromName(ancestor,
                                                         prefs.repCon);
                    if (commonRID == null)
                    {
                        throw error(this, "14022",
                                              new String[] {
                                                           "object",
                                                           fileSep + ancestor});
                    }
                    commonIvid = commonRID.getIVID();
                    if (!objIrid.equals(commonRID.getIRID()))
                    {
                        throw error(this,"14077",
                                    new String[] {fileSep + ancestor});
                    }
                }
                else
                {
                    // Without an explicit ancestor the version service computes the common
                    // ancestor of the contributor and target versions.
                    commonIvid = vs.getCommonAncestor(objIrid, contribIvid, targetIvid);
                }

                // Init delta registry
                oracle.repos.services.diffmerge.typeAdapters.CDeltaReg.init(repCon);
                // The delta registry is initialised on this connection before the schema tables
                // and registry are fetched.
                ISchemaTables st = oracle.repos.services.diffmerge.typeAdapters.CSchemaTables.getSchemaTables("I$RM_SQL_TABLES");
                IRegistry reg = oracle.repos.services.diffmerge.typeAdapters.CDeltaReg.getRegistry();
                IDeltaTable dtContrib = null;
                IDeltaTable dtCommon = null;
                IDeltaTable dtTarget = null;

                String strObjType = st.GetObjectType(objIrid, contribIvid);
                // The delta manager is chosen by the object type read for the contributor version.
                dm = reg.getManager(strObjType);  
                if (mergingForms)
                {
                     // Forms modules can only be merged interactively; silent mode raises 14091.
                     if (!promptOn)
                     {
                          throw error(this, "14091");
                     }                       
                     CWUi.setReposLookAndFeel();
                     // A tiny frame placed off screen is shown and brought to front to own the
                     // forms dialog, then hidden and disposed before the dialog runs.
                     Frame fr = new Frame();
                     fr.setSize(0,0);
                     fr.setLocation(-25,-25);
                     fr.setVisible(true);
                     fr.toFront();
                     FormsInfoDialog fInfoDlg = new FormsInfoDialog(fr, prefs.repCon, cmdProps.getArgProperty("arg1"), "", objIrid,
                                                             contribIvid, targetIvid, commonIvid, false);
                     fr.setVisible(false);
                     fr.dispose();
                     int retVal = fInfoDlg.runDialog(); 
                     // A dialog result of 4 ends the command with -1 before any version is
                     // retrieved.
                     if (retVal == 4)
                            return -1;

                     // For forms, each version is retrieved with the path and scope chosen in the
                     // dialog.
                     dtTarget = dm.retrieveReposObject(objIrid, targetIvid, fInfoDlg.getTargetPath(), 
                         fInfoDlg.getTargetScope(),fInfoDlg.getTargetScopeId(), null);
                     dtContrib = dm.retrieveReposObject(objIrid, contribIvid, fInfoDlg.getSourcePath(), 
                     fInfoDlg.getSourceScope(),fInfoDlg.getSourceScopeId(), null);
                     dtCommon = dm.retrieveReposObject(objIrid, commonIvid,  fInfoDlg.getCommonPath(), 
                     fInfoDlg.getCommonScope(),fInfoDlg.getCommonScopeId(), null);             
                // Retrieve Objects and get delta information
                }    
                else
                {
                    // Other types are retrieved by irid and version id alone.
                    dtContrib = dm.retrieveReposObject(objIrid, contribIvid, null);              
                    dtCommon = dm.retrieveReposObject(objIrid, commonIvid, null);
                    dtTarget = dm.retrieveReposObject(objIrid, targetIvid, null);
                }// else
               
               // Both deltas start from the common ancestor; consolidate combines them into dtRes,
               // whose conflicts decide the silent-mode outcome.
               IDeltaTable diffCommonContrib = dm.getDeltaInfo(dtCommon, dtContrib, false);
               IDeltaTable diffCommonTarget = dm.getDeltaInfo(dtCommon, dtTarget, false);
               IDeltaTable dtRes = dm.consolidate(diffCommonContrib, diffCommonTarget);
                   // get fully qualified obj names
                   contributor = Names.getFullPathNoContext(contribIvid,
                                                            "MAIN", "VLABEL",
                                                            fileSep, repCon);
                   // Full names are rebuilt from the version ids only for messages and the window
                   // title.
                   target = Names.getFullPathNoContext(targetIvid, "MAIN",
                                                       "VLABEL", fileSep,
                                                       repCon);
                   ancestor = Names.getFullPathNoContext(commonIvid, "MAIN",
                                                       "VLABEL", fileSep,
                                                       repCon);
                   if (promptOn)
                   {
                       print(prefs, prefs.resPicker.formatString(prefs.resPicker.getString("launch_merge"),
                                                 new String[] {
                                                              contributor,
                                                              target}) + " ");

                        // The target deltas go in as listA and the contributor deltas as listB;
                        // the window's editability is decided from listA.
                        showMergeTool((CDeltaList) diffCommonTarget, (CDeltaList) diffCommonContrib, ancestor, dm.combinable(),
                                objIrid, targetIvid, contribIvid,
                                    prefs.resPicker.formatString(prefs.resPicker.getString("merging"),
                                                          new String[] {
                                                                       contributor,
                                                                       target}), mergingForms);
                       println(prefs, prefs.resPicker.getString("done"));
                   }
                   else
                   {
                       print(prefs, prefs.resPicker.formatString(prefs.resPicker.getString("merging"),
                                                  new String[] {contributor, target}));
                      // With conflicts in silent mode the conflict list is printed and 14037 is
                      // raised, so nothing is saved.
                      if(dtRes.hasConflict())
                      {
                          println(prefs,"\n" + prefs.resPicker.getString("ConflictLines"));
                          println(prefs,dtRes.listConflicts());
                          // Conflicts exist and we are in silent mode, throw error
                          throw error(this,"14037");
                      }
                      // The consolidated result is written into the checked-out target version.
                      dm.saveAs(dtRes, objIrid, targetIvid);
                      // The merge is recorded in the version service only when the ancestor was
                      // computed, not given.
                      if(!baseGiven)
                        vs.merge(objIrid, contribIvid, targetIvid, "merge result", ""
                    );

                      println(prefs, prefs.resPicker.getString("done"));        
                   }
                }
                catch (Exception e)
                {
                    // Failures print a stack trace and are reported; exec then returns -1.
                    e.printStackTrace();
                    println(prefs, null);
                    ret_code = -1;
                    reportError(prefs, e);
                } // end try/catch
                // Runs after success or a caught failure whenever a delta manager was obtained.
                if (dm != null)
                	dm.cleanup();
            }
            return ret_code;
        } // end exec
    
    
    /**
     * Wraps window creation in a UIProcess run by executeProcess; the window is editable only for
     * non-forms merges whose listA type is "File". It is sized to three fifths of the screen each
     * way and centred, e.g. 1920x1080 gives 1152x648 at (384,216).
     */
    private void showMergeTool(final CDeltaList listA, final CDeltaList listB, final String ancestor, final boolean combinable, final GID irid, final GID targetIVID, 
            final GID sourceIVID, final String windowTitle, final boolean isForms) throws Exception
    {
        BaseCommand.UIProcess uiProcess = new BaseCommand.UIProcess()
        {
            public Frame execute() throws Exception
            {
         boolean windowEditable = false;
         if (!isForms) {
           windowEditable = listA.getType().equals("File");
         }
             
                // The progress dialog is handed to the merge window; the window itself is returned
                // to executeProcess as its Frame.
                ProgressDialog pd = new ProgressDialog(false);
                MergeWindow mergeWindow = new MergeWindow(windowTitle, windowEditable, pd); 
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize(); 
                int width = screenSize.width / 5 * 3; 
                int height = screenSize.height / 5 * 3; 
                mergeWindow.setSize(width, height); 
                mergeWindow.setLocation((screenSize.width - width) / 2, (screenSize.height - height) / 2); 
                mergeWindow.showMerge(irid, targetIVID, sourceIVID, listA, listB, ancestor, combinable);        
                return mergeWindow;
          }
        };
     executeProcess(uiProcess);
    }
}// end MergeCommand

//end of file
