/*
 * Keeps two lookup tables for the command line: one maps each command name and alias, in upper
 * case, to the command object that runs it, and the other maps the same names to the options that
 * command accepts. setCommandSet and setCommandOptions fill these tables, adding the
 * versioned-repository commands only when the repository is not non-versioned, and must run before
 * isValid, getCommand or optionsValid read them. A caller checks a typed name with isValid,
 * selects it with setCommandName and fetches its object with getCommand. optionsValid matches each
 * typed option by prefix against the command's list, enforces the value rules of the option's type
 * and stores label and value in the parsed line. getCommandsVector builds a separate, static list
 * of display strings naming commands with their aliases.
 */
package oracle.repos.tools.cmdline;

import java.util.Hashtable;
import java.util.Vector;

import oracle.repos.tools.cws.international.CWResourcePicker;

 /**  
 * This class holds the possible set of commands that the user enters, mapped
 * by name and alias to the command objects (extended from BaseCommand) that
 * are to be executed, together with the valid options of each command.
 * 
 * <p><strong>Javadoc link:</strong>
 * <a href="{@docRoot}/oracle/repos/tools/cmdline/package-summary.html">cmdline
 *  package</a>
 * </p> 
 */
public class CommandsStorage
{
  /**
   * The RUN command is registered only when this system property is present; its value is never
   * read, so any value, even an empty one, enables it, and the check is made afresh each time the
   * tables are built.
   */
  public static final String  s_RUN_ENABLE = "oracle.repos.CmdLine.runEnable";
  /**
   * Set by setCommandName and used as the key in getCommand, so it must match a key of
   * cmdHashtable exactly, including case.
   */
  String commandName;

  BaseCommand command;

  /**
   * Upper-case command name or alias to command object; null until setCommandSet runs. Aliases
   * hold the same instance, so any state a command object keeps is shared between spellings such
   * as LS and DIR.
   */
  Hashtable  cmdHashtable;

  /**
   * Command name or alias to a Vector of OptionProperties giving the options that command accepts;
   * built by setCommandOptions and scanned by optionsValid.
   */
  Hashtable  validCmdOptionsHashtable;
  
 /**
  * Builds the table of available commands.
  * @param nonVersioned boolean true when the current repository is non-versioned
  */
  public void setCommandSet(boolean nonVersioned)
  
  
  { 
 
    // A new table on each call, so building again with a different flag drops the versioned
    // commands instead of keeping them from an earlier call.
    cmdHashtable = new Hashtable();

    // Only the presence of the property counts; without it a typed RUN fails isValid with error
    // 14016.
    if((System.getProperty(s_RUN_ENABLE)) != null)
      cmdHashtable.put("RUN",new RunCommand());

    // Each command object is created once and stored under its full name and each alias, so a
    // lookup by any spelling returns the same instance.
    DownloadCommand dlc = new DownloadCommand();
    cmdHashtable.put("DOWNLOAD", dlc);
    cmdHashtable.put("DL", dlc);
    UploadCommand ulc = new UploadCommand();
    cmdHashtable.put("UPLOAD", ulc);
    cmdHashtable.put("UL", ulc);
    ConnectCommand cnc = new ConnectCommand();
    cmdHashtable.put("CONNECT", cnc );
    cmdHashtable.put("CONN", cnc );
    cmdHashtable.put("SQL", new SQLCommand());
    DisconnectCommand dsc = new DisconnectCommand();
    cmdHashtable.put("DISCONNECT", dsc);
    cmdHashtable.put("DISCONN", dsc);
    cmdHashtable.put("SET", new SetCommand());
    cmdHashtable.put("NULL", new NULLCommand());
    cmdHashtable.put("COMMIT", new CommitCommand());
    cmdHashtable.put("ROLLBACK", new RollbackCommand());
    cmdHashtable.put("FILE", new FileCommand());
    DiffCommand difc = new DiffCommand();
    cmdHashtable.put("DIFF",difc);
    cmdHashtable.put("DIFFERENCE",difc);
    cmdHashtable.put("COMPARE",difc);
    // HELP receives this storage object itself, which gives it access to these tables.
    cmdHashtable.put("HELP", new HelpCommand(this));
    LsFolderCommand lsfc = new LsFolderCommand();
    cmdHashtable.put("LSFOLDER", lsfc);
    cmdHashtable.put("LSF", lsfc);
    cmdHashtable.put("LS", lsfc);
    cmdHashtable.put("DIR", lsfc);
    ChangeFolderCommand cfc = new ChangeFolderCommand();
    cmdHashtable.put("CHANGEFOLDER", cfc);
    cmdHashtable.put("CF", cfc);
    cmdHashtable.put("CD", cfc);
    LsWorkingFolderCommand lswfc = new LsWorkingFolderCommand();
    cmdHashtable.put( "LSWORKINGFOLDER", lswfc);
    cmdHashtable.put( "LSWF", lswfc);
    LsfoldermapCommand lsfmc = new LsfoldermapCommand();
    cmdHashtable.put("LSFOLDERMAP", lsfmc);
    cmdHashtable.put("LSFM", lsfmc);
    MkfoldermapCommand mkfmc = new MkfoldermapCommand();
    cmdHashtable.put("MKFOLDERMAP", mkfmc);
    cmdHashtable.put("MKFM", mkfmc);
    // EXEC and HOST each receive their own ExecCommand instance, while other aliases share one
    // object.
    cmdHashtable.put("EXEC",new ExecCommand());
    cmdHashtable.put("HOST",new ExecCommand());
    cmdHashtable.put("SHOW", new ShowCommand());
    MkfolderCommand mfc = new MkfolderCommand();
    cmdHashtable.put("MKFOLDER", mfc);
    cmdHashtable.put("MKFOL", mfc);
    ExitCommand exc = new ExitCommand();
    cmdHashtable.put("EXIT", exc);
    cmdHashtable.put("QUIT", exc);
    RmfolderCommand rmfc = new RmfolderCommand();
    cmdHashtable.put("RMFOL", rmfc);
    cmdHashtable.put("RMFOLDER", rmfc);
    UpdfolderCommand udfc = new UpdfolderCommand();
    cmdHashtable.put("UPDFOLDER",udfc);
    cmdHashtable.put("UPDFOL",udfc);
    RmFoldermapCommand rmfmc = new RmFoldermapCommand();
    cmdHashtable.put("RMFM", rmfmc);
    cmdHashtable.put("RMFOLDERMAP", rmfmc);
    cmdHashtable.put("SAVEPOINT", new SavepointCommand());
    SynchronizeCommand sc = new SynchronizeCommand();
    cmdHashtable.put("SYNCHRONIZE",sc);
    cmdHashtable.put("SYNC",sc);
    DependencyAnalyzeCommand dac = new DependencyAnalyzeCommand();
    cmdHashtable.put("DEPENDENCYANALYZE",dac);
    cmdHashtable.put("DA",dac);
    ExportCommand ec = new ExportCommand();
    cmdHashtable.put("EXPORT",ec);
    cmdHashtable.put("EXP",ec);
    ImportCommand ic = new ImportCommand();
    cmdHashtable.put("IMPORT",ic);
    cmdHashtable.put("IMP",ic);
    RemoveCommand rc = new RemoveCommand();
    cmdHashtable.put("REMOVE",rc);
    cmdHashtable.put("RM",rc);
    LsWastebasketCommand lwbc = new LsWastebasketCommand();
    cmdHashtable.put("LSWASTEBASKET",lwbc);
    cmdHashtable.put("LSWB",lwbc);
    EmptyWastebasketCommand ewbc = new EmptyWastebasketCommand();
    cmdHashtable.put("EMPTYWASTEBASKET",ewbc);
    cmdHashtable.put("EMPTYWB",ewbc);
    cmdHashtable.put("RESTORE", new RestoreCommand());
    SetDiagnosticCommand setd = new SetDiagnosticCommand();
    cmdHashtable.put("SETDIAGNOSTIC",setd);
    cmdHashtable.put("SETDIAG",setd);
    LsDiagnosticCommand lsd = new LsDiagnosticCommand();
    cmdHashtable.put("LSDIAGNOSTIC",lsd);
    cmdHashtable.put("LSDIAG",lsd);
    LsLostandfoundCommand lslafc = new LsLostandfoundCommand();
    cmdHashtable.put("LSLOSTANDFOUND",lslafc);
    cmdHashtable.put("LSLAF",lslafc);
    ReattachCommand reattc = new ReattachCommand();
    cmdHashtable.put("REATTACH",reattc);
    cmdHashtable.put("REATT",reattc);
    PauseCommand pause = new PauseCommand();
    cmdHashtable.put("PAUSE",pause); 
    CopyCommand cp = new CopyCommand();
    cmdHashtable.put("COPY",cp);
    cmdHashtable.put("CP",cp);
    MoveCommand move = new MoveCommand();
    cmdHashtable.put("MOVE",move);
    cmdHashtable.put("MV",move);

    


    // Everything below is for versioned repositories only; with nonVersioned true, names such as
    // CHECKIN or CO are missing from the table and isValid rejects them with 14016.
    if (!nonVersioned)
    {
      CheckoutCommand coc = new CheckoutCommand();
      cmdHashtable.put("CO",coc);

      cmdHashtable.put("CHECKOUT",coc);
      CheckinCommand cic = new CheckinCommand();
      cmdHashtable.put("CI",cic);
      cmdHashtable.put("CHECKIN",cic);
      LsCheckoutCommand lcoc = new LsCheckoutCommand();
      cmdHashtable.put("LSCHECKOUT",lcoc);
      cmdHashtable.put("LSCO",lcoc);
			cmdHashtable.put("VHV", new VHVCommand());
			cmdHashtable.put("VEV", new VEVCommand());
      UndoCheckoutCommand ucoc = new UndoCheckoutCommand();
      cmdHashtable.put("UNDOCHECKOUT", ucoc);
      cmdHashtable.put("UNDOCO", ucoc);
      MkbranchCommand mkbc = new MkbranchCommand();
      cmdHashtable.put("MKBRANCH", mkbc);
      cmdHashtable.put("MKBR", mkbc);
      MkWorkareaCommand mkwac = new MkWorkareaCommand();
      cmdHashtable.put("MKWORKAREA", mkwac);
      cmdHashtable.put("MKWA", mkwac);
      LsCheckInCommand lscic = new LsCheckInCommand();
      // toUpperCase leaves an already upper-case literal unchanged, so these keys are exactly as
      // written.
      cmdHashtable.put("LSCHECKIN".toUpperCase(), lscic);
      cmdHashtable.put("LSCI".toUpperCase(), lscic);
      LsRulesCommand lsrc = new LsRulesCommand();
      cmdHashtable.put("LSRULES", lsrc);
      cmdHashtable.put("LSRU", lsrc);
      MkconfigCommand mkcc = new MkconfigCommand();
      cmdHashtable.put("MKCFG", mkcc);
      cmdHashtable.put("MKCONFIG", mkcc);
      RmconfigCommand rmcc = new RmconfigCommand();
      cmdHashtable.put("RMCFG", rmcc);
      cmdHashtable.put("RMCONFIG", rmcc); 
      LsworkareaCommand lwac = new LsworkareaCommand();
      cmdHashtable.put("LSWORKAREA", lwac);
      cmdHashtable.put("LSWA", lwac);
      UpdconfigCommand udcc = new UpdconfigCommand();
      cmdHashtable.put("UPDCONFIG", udcc);
      cmdHashtable.put("UPDCFG", udcc);
      LockcoCommand lkcoc = new LockcoCommand();
      cmdHashtable.put("LKCO", lkcoc);
      cmdHashtable.put("LOCKCHECKOUT", lkcoc);
      RmlockcoCommand rmlkcoc = new RmlockcoCommand();
      cmdHashtable.put("RMLK", rmlkcoc);
      cmdHashtable.put("RMLOCKCHECKOUT", rmlkcoc);
      UpdWorkareaCommand udwac = new UpdWorkareaCommand();
      cmdHashtable.put("UPDWORKAREA", udwac);
      cmdHashtable.put("UPDWA",udwac);
      RmWorkareaCommand rmwac = new RmWorkareaCommand();
      cmdHashtable.put("RMWORKAREA",rmwac);
      cmdHashtable.put("RMWA",rmwac);
      LsconfigCommand lscfg = new LsconfigCommand();
      cmdHashtable.put("LSCONFIG",lscfg);
      cmdHashtable.put("LSCFG",lscfg);
      LsBranchCommand lsbc = new LsBranchCommand();
      cmdHashtable.put("LSBRANCH",lsbc);
      cmdHashtable.put("LSBR",lsbc);
      RmBranchCommand rmbc = new RmBranchCommand();
      cmdHashtable.put("RMBRANCH", rmbc);
      cmdHashtable.put("RMBR", rmbc);
      UpdBranchCommand udbc = new UpdBranchCommand();
      cmdHashtable.put("UPDBRANCH", udbc);
      cmdHashtable.put("UPDBR", udbc);
      cmdHashtable.put("PURGE",new PurgeCommand());
      SetPolicyCommand spc = new SetPolicyCommand();
      cmdHashtable.put("SETPOLICY", spc);
      cmdHashtable.put("SETPOL", spc);
      LsPolicyCommand lspc = new LsPolicyCommand();
      cmdHashtable.put("LSPOLICY", lspc);
      cmdHashtable.put("LSPOL", lspc);
      cmdHashtable.put("MERGE",new MergeCommand());
    }



  }

  /**
   * Method to set the command options.
   * @param nonVersioned boolean indicating if we should represent nonversioned repository.
   * @param rp CWResourcePicker 
   */
  public void setCommandOptions(boolean nonVersioned,CWResourcePicker rp)
  {
   
    // The third argument is the option type that optionsValid enforces: 'N' is a switch that must
    // be typed with nothing after its letters, 'P' must be followed by a value, and 'B' may be
    // typed with or without one. The second argument is the usage text read from rp, which errors
    // 14018, 14019 and 14020 quote.
    OptionProperties utxtOpt =   new OptionProperties("utxt"
        ,rp.getString("utxtOpt"), 'N' );
    OptionProperties wtxtOpt =   new OptionProperties("wtxt"
        ,rp.getString("wtxtOpt"), 'N' );
    OptionProperties recurseOpt = new OptionProperties("s"
        ,rp.getString("recurseOpt"), 'N' );
    OptionProperties overwriteOpt = new OptionProperties( "ow"
        ,rp.getString("overwriteOpt"), 'N' );
    OptionProperties updateOpt = new OptionProperties("upd"
        ,rp.getString("updateOpt"), 'N' );
    OptionProperties versParentOpt = new OptionProperties("vp"
        ,rp.getString("versParentOpt"), 'N' );
		OptionProperties noSyncOpt = new OptionProperties("nosync",rp.getString("noSyncOpt"),'N');
    OptionProperties delOSOpt = new OptionProperties("delos"
         ,rp.getString("delOSOpt"),'N');
    OptionProperties syncErrULOpt = new OptionProperties("ul"
        ,rp.getString("syncErrULOpt"), 'N' );
    OptionProperties syncErrDLOpt = new OptionProperties("dl"
        ,rp.getString("syncErrDLOpt"), 'N' );
    OptionProperties syncCOOpt = new OptionProperties("co"
        ,rp.getString("syncCOOpt"), 'N' );
    OptionProperties noNewOpt = new OptionProperties("nonew"
        ,rp.getString("noNewOpt"), 'N' );
    OptionProperties useOSFileOpt = new OptionProperties("lo"
        ,rp.getString("useOSFileOpt"), 'P' );
    // useReposFileOpt and useReposOpt are built from the same letters, type and resource key, yet
    // they are two separate objects that go into different commands' lists.
    OptionProperties useReposFileOpt = new OptionProperties("rp"
        ,rp.getString("useReposFileOpt"), 'P' );
    OptionProperties useReposOpt = new OptionProperties("rp"
        ,rp.getString("useReposFileOpt"), 'P' );
    // Letters repeat across definitions with different types: "ty" needs a value here but is a
    // plain switch in showTypeOpt, so what "ty" accepts depends on which definition a command's
    // list holds.
    OptionProperties typeFilterOpt = new OptionProperties("ty"
        ,rp.getString("typeFilterOpt"), 'P');
    OptionProperties showTypeOpt =  new OptionProperties("ty"
        ,rp.getString("showTypeOpt"), 'N');
    OptionProperties considAsIvidOpt =  new OptionProperties("iv"
        ,rp.getString("considAsIvidOpt"), 'N' );
    OptionProperties showIvidOpt =  new OptionProperties("iv"
        ,rp.getString("showIvidOpt"), 'N');
    OptionProperties promptOpt  = new OptionProperties("p"
        ,rp.getString("promptOpt"), 'N' );
    OptionProperties fileSysOpt = new OptionProperties("lo"
        ,rp.getString("fileSysOpt"), 'N' );
    OptionProperties reposOpt = new OptionProperties("rp"
        ,rp.getString("reposOpt"), 'N' );
    OptionProperties showIridOpt = new OptionProperties("ir"
        ,rp.getString("showIridOpt"), 'N' );
    OptionProperties versionOpt = new OptionProperties("vl"
        ,rp.getString("versionOpt"), 'N'  );
    OptionProperties showBranchSeqOpt = new OptionProperties("bs"
        ,rp.getString("branchSeqOpt"), 'N'  );
    OptionProperties createDateOpt = new OptionProperties("c"
        ,rp.getString("createDateOpt"), 'N' );
    OptionProperties updateDateOpt = new OptionProperties("u"
        ,rp.getString("updateDateOpt"), 'N' );
    OptionProperties showLockOpt = new OptionProperties("lk"
        ,rp.getString("showLockOpt"), 'N' );
    OptionProperties showStatusOpt = new OptionProperties("st"
        ,rp.getString("showStatusOpt"), 'N' );
    OptionProperties showOwnerOpt = new OptionProperties("o"
        ,rp.getString("showOwnerOpt"), 'N');
    // With type 'B', "o" alone and "o" followed by a value are both accepted; showOwnerOpt and
    // filterOwnerOpt use the same letters as a switch and as a required value.
    OptionProperties ownerOpt = new OptionProperties("o"
        ,rp.getString("ownerOpt"), 'B');
    OptionProperties promptUIOpt = new OptionProperties("p"
        ,rp.getString("promptUIOpt"), 'N');
    OptionProperties fileOutOpt = new OptionProperties("fs"
        ,rp.getString("fileOutOpt"), 'P');
    OptionProperties fileInOpt = new OptionProperties("fs"
        ,rp.getString("fileInOpt"), 'P');
    OptionProperties expCfgOpt = new OptionProperties("cfg"
        ,rp.getString("expCfgOpt"), 'N');
    OptionProperties expWaOpt = new OptionProperties("wa"
        ,rp.getString("expWaOpt"), 'N');
    OptionProperties expFolOpt = new OptionProperties("fol"
        ,rp.getString("expFolOpt"), 'N');
    OptionProperties resWaopt = new OptionProperties("res"
        ,rp.getString("resWaopt"), 'N');
    OptionProperties unresWaOpt = new OptionProperties("unres"
        ,rp.getString("unresWaOpt"), 'N');
    OptionProperties expCOOpt = new OptionProperties("co"
        ,rp.getString("expCOOpt"), 'N');
    OptionProperties allVersOpt = new OptionProperties("all"
        ,rp.getString("allVersOpt"), 'N');
    OptionProperties rollbackOpt = new OptionProperties("rbs"
        ,rp.getString("rollbackOpt"), 'P');
    OptionProperties tbsOpt = new OptionProperties("tbs"
        ,rp.getString("tbsOpt"), 'P');
    OptionProperties incDepOpt = new OptionProperties("dep"
        ,rp.getString("incDepOpt"), 'N');
    OptionProperties extMetadOpt = new OptionProperties("mtd"
        ,rp.getString("extMetadOpt"), 'N');
    OptionProperties divergeOpt = new OptionProperties("div"
        ,rp.getString("divergeOpt"), 'N');
    OptionProperties mergeopt = new OptionProperties("mrg"
        ,rp.getString("mergeopt"), 'N');
    OptionProperties replicateOpt = new OptionProperties("rep"
        ,rp.getString("replicateOpt"), 'N');
    OptionProperties logFileOpt = new OptionProperties("log"
        ,rp.getString("logFileOpt"), 'P');
    OptionProperties incDirsOpt = new OptionProperties("inc"
        ,rp.getString("incDirsOpt"), 'P');
    OptionProperties defPairsOpt = new OptionProperties("def"
        ,rp.getString("defPairsOpt"), 'P');
    OptionProperties xmlDTDOpt = new OptionProperties("x"
        ,rp.getString("xmlDTDOpt"), 'P');
    OptionProperties mapFileOpt = new OptionProperties("mf"
        ,rp.getString("mapFileOpt"), 'P');
    OptionProperties filterDepsOpt = new OptionProperties("fd"
        ,rp.getString("filterDepsOpt"), 'P');
    OptionProperties removeDepsOpt = new OptionProperties("rd"
        ,rp.getString("removeDepsOpt"), 'N');
    OptionProperties noImportOpt = new OptionProperties("ni"
        ,rp.getString("noImportOpt"), 'N');
    OptionProperties forceParseOpt = new OptionProperties("pa"
        ,rp.getString("forceParseOpt"), 'N');
    OptionProperties keepXmlOpt = new OptionProperties("keepxml"
        ,rp.getString("keepXmlOpt"), 'N');
    OptionProperties classpathOpt = new OptionProperties("cpth"
        ,rp.getString("classpathOpt"), 'B');
    OptionProperties  showDelDateOpt = new OptionProperties("dt"
        ,rp.getString("showDelDateOpt"), 'N');
    OptionProperties  showDelByOpt = new OptionProperties("by"
        ,rp.getString("showDelByOpt"), 'N');
    OptionProperties  useLockOpt = new OptionProperties("lk"
        ,rp.getString("useLockOpt"), 'N'); 
    OptionProperties  CONotesOpt = new OptionProperties("nt"
        ,rp.getString("CONotesOpt"), 'P');
    OptionProperties  toFileOpt = new OptionProperties("fs"
        ,rp.getString("toFileOpt"), 'N');
    OptionProperties  copyDepsOpt = new OptionProperties("cpdeps"
        ,rp.getString("copyDepsOpt"), 'N');
    // "br" has four definitions: optional value here, required value in useBrLabelOpt and
    // autoBranchOp, and a switch in showBranchOpt.
    OptionProperties  brLabelOpt = new OptionProperties("br"
        ,rp.getString("brLabelOpt"), 'B');
    OptionProperties  useBrLabelOpt = new OptionProperties("br"
        ,rp.getString("useBrLabelOpt"), 'P');
    OptionProperties  useVersLabelOpt = new OptionProperties("vl"
        ,rp.getString("useVersLabelOpt"), 'B');
    OptionProperties  fromFileOpt = new OptionProperties("fs"
        ,rp.getString("fromFileOpt"), 'N');
    OptionProperties  CIChanges = new OptionProperties("co"
        ,rp.getString("CIChanges"), 'N');

    OptionProperties  filterOwnerOpt = new OptionProperties("o"
        ,rp.getString("filterOwnerOpt"), 'P');
    OptionProperties  showNotLockedOpt = new OptionProperties("nlk"
        ,rp.getString("showNotLockedOpt"), 'N');
    OptionProperties  showLockedOpt = new OptionProperties("lk"
        ,rp.getString("showLockedOpt"), 'N');
    OptionProperties  useWaOpt = new OptionProperties("wa"
        ,rp.getString("useWaOpt"), 'P');
    OptionProperties  sharedOpt = new OptionProperties("sh"
        ,rp.getString("sharedOpt"), 'N');
    OptionProperties  showNotesOpt = new OptionProperties("nt"
        ,rp.getString("showNotesOpt"), 'N');
    OptionProperties  showAllVersOpt = new OptionProperties("all"
        ,rp.getString("showAllVersOpt"), 'N');
    OptionProperties  useRuleOpt = new OptionProperties("ru"
        ,rp.getString("useRuleOpt"), 'P');
    OptionProperties  useWaSpecOpt = new OptionProperties("wa"
        ,rp.getString("useWaSpecOpt"), 'P');
    OptionProperties  showWaSpecOpt = new OptionProperties("spec"
        ,rp.getString("showWaSpecOpt"), 'N');
    OptionProperties  refreshWaOpt = new OptionProperties("rf"
        ,rp.getString("refreshWaOpt"), 'N');
		OptionProperties  latestOpt = new OptionProperties("t", rp.getString("latestOpt"), 'N');
		OptionProperties  showMembersOpt = new OptionProperties("m", rp.getString("showMembersOpt"), 'N');
		OptionProperties  updBrNotesOpt = new OptionProperties("nt", rp.getString("updBrNotesOpt"), 'P');
		OptionProperties  purgeAllVersOpt = new OptionProperties("all", rp.getString("purgeAllVersOpt"), 'N');
		OptionProperties  purgeInsigVersOpt = new OptionProperties("insig", rp.getString("purgeInsigVersOpt"), 'N');
		OptionProperties  fullPathOpt = new OptionProperties("pth", rp.getString("fullPathOpt"), 'N');
		OptionProperties  autoBranchOp = new OptionProperties("br", rp.getString("autoBranchOp"), 'P');
		OptionProperties  showBranchOpt = new OptionProperties("br", rp.getString("showBranchOpt"), 'N');
		OptionProperties  showDescOpt = new OptionProperties("desc", rp.getString("showDescOpt"), 'N');
		OptionProperties  showKindOpt = new OptionProperties("kind", rp.getString("showKindOpt"), 'N');
		OptionProperties	onHeadersOpt = new OptionProperties("nh", rp.getString("onHeadersOpt"), 'N');
    OptionProperties  deepCopyOpt = new OptionProperties("dp", rp.getString("deepCopyOpt"), 'N');
    OptionProperties  skipDlErrsOpt = new OptionProperties("skip_dl_errs", rp.getString("skipDlErrsOpt"), 'N');
    OptionProperties  clearCfgOpt = new OptionProperties("clear", rp.getString("clearCfgOpt"), 'N');
    OptionProperties  noRefsOpt = new OptionProperties("noref", rp.getString("noRefsOpt"), 'N');
    // Created only after every definition exists, replacing any table from an earlier call.
    validCmdOptionsHashtable = new Hashtable();


   
    // Order within each array matters to optionsValid. When one option's letters are a prefix of
    // another's, as "s" is of "st" here, the shorter must come first, because the outcome is taken
    // from the last entry whose letters prefix the typed token. With "s" first, "st" ends on the
    // exact "st" entry and is accepted; in reverse order it would end on "s" and fail with 14020.
    OptionProperties[] opt_lsf = {showIvidOpt,fileSysOpt,recurseOpt,reposOpt,
    showIridOpt,versionOpt,showBranchSeqOpt,createDateOpt,updateDateOpt
    ,showLockOpt,showStatusOpt,showOwnerOpt,showTypeOpt,fullPathOpt,onHeadersOpt};
    // Each alias needs its own entry, because optionsValid looks up the command string exactly as
    // it is passed in.
    addOptions("LSFOLDER",opt_lsf);
    addOptions("LSF",opt_lsf);
    addOptions("LS",opt_lsf);
    addOptions("DIR",opt_lsf);

    // LSWORKINGFOLDER and CHANGEFOLDER accept the same two switches, but each is given its own
    // array.
    OptionProperties[] opt_lswf = {fileSysOpt, reposOpt};
    addOptions( "LSWORKINGFOLDER", opt_lswf);
    addOptions("LSWF",opt_lswf);

    OptionProperties[] opt_cf = { fileSysOpt, reposOpt};
    addOptions("CHANGEFOLDER",opt_cf);
    addOptions("CF",opt_cf);
    addOptions("CD",opt_cf);

    // For DIFF and COMPARE, lo and rp need a value, and optionsValid numbers them in the order
    // typed so that both sides of the comparison are kept.
    OptionProperties[] opt_diff = {useOSFileOpt, useReposFileOpt, fileOutOpt, promptUIOpt};
    addOptions("DIFFERENCE", opt_diff);
    addOptions("DIFF", opt_diff);
    addOptions("COMPARE",opt_diff);
    
    // A switch such as "p" or "s" is accepted only when typed alone; "p1" fails with 14020.
    OptionProperties [] opt_rmfol = {promptOpt, recurseOpt, noSyncOpt};
    addOptions("RMFOLDER", opt_rmfol);
    addOptions("RMFOL", opt_rmfol);
    OptionProperties [] opt_rmfm = {promptOpt};
    addOptions("RMFOLDERMAP", opt_rmfm);
    addOptions("RMFM", opt_rmfm);
    OptionProperties [] opt_mkfm = {utxtOpt, wtxtOpt, overwriteOpt};
    addOptions("MKFOLDERMAP", opt_mkfm);
    addOptions("MKFM", opt_mkfm);
    OptionProperties [] opt_ul = {versParentOpt, recurseOpt, overwriteOpt,updateOpt};
    addOptions("UPLOAD", opt_ul);
    addOptions("UL", opt_ul);
    // skipDlErrsOpt has the long letters "skip_dl_errs"; a switch must be typed in full, because
    // any extra character after the letters is an error.
    OptionProperties [] opt_dl = {recurseOpt, overwriteOpt,utxtOpt, wtxtOpt,
     updateOpt,skipDlErrsOpt};
    addOptions("DOWNLOAD", opt_dl);
    addOptions("DL", opt_dl);

    // These synchronization switches ("delos", "ul", "dl", "co", "nonew") recur in DA, RESTORE,
    // CHECKOUT, CHECKIN and UPDWORKAREA, always as the same shared objects.
    OptionProperties opt_refrepos[] = {recurseOpt, utxtOpt, wtxtOpt,
    delOSOpt,versParentOpt,syncErrULOpt,syncErrDLOpt,syncCOOpt,
    noNewOpt,skipDlErrsOpt};
    addOptions( "SYNC", opt_refrepos );
    addOptions( "SYNCHRONIZE", opt_refrepos);

     
    // EXPORT pairs switches for what to export with "rbs" and "tbs", which both need a value.
    OptionProperties opt_exp[] = {expCfgOpt, expWaOpt, expFolOpt, recurseOpt,
    resWaopt, unresWaOpt, expCOOpt, allVersOpt, rollbackOpt, tbsOpt,
    incDepOpt, promptOpt,extMetadOpt};
    addOptions( "EXPORT", opt_exp );
    addOptions("EXP", opt_exp );

    OptionProperties opt_imp[] = {divergeOpt, mergeopt, replicateOpt,
    logFileOpt, rollbackOpt, tbsOpt, promptOpt};
    addOptions("IMPORT", opt_imp );
    addOptions("IMP", opt_imp ); 

    // DA has the largest list; "x", "mf", "fd", "inc", "def" and "ty" need values, while "cpth"
    // may be typed with or without one.
    OptionProperties opt_da[] = {recurseOpt, incDirsOpt, defPairsOpt,
    typeFilterOpt, xmlDTDOpt, mapFileOpt, filterDepsOpt, removeDepsOpt,
    noImportOpt, forceParseOpt, keepXmlOpt, classpathOpt,noNewOpt,
    versParentOpt, noSyncOpt, wtxtOpt, utxtOpt, delOSOpt, syncErrULOpt,
    syncErrDLOpt, syncCOOpt,noRefsOpt};
    
    addOptions("DEPENDENCYANALYZE", opt_da);
    addOptions("DA", opt_da);
     
    // RESTORE is registered only under its full name, so it has one entry here.
    OptionProperties opt_restore[] = {typeFilterOpt,considAsIvidOpt,noSyncOpt,
    syncErrULOpt,syncErrDLOpt,syncCOOpt};
    addOptions( "RESTORE",opt_restore);
     
    OptionProperties opt_del[] = {promptOpt, recurseOpt, typeFilterOpt, noSyncOpt};
    addOptions("RM",opt_del);
    addOptions("REMOVE",opt_del);
     
    // Listing commands mostly take 'N' switches that choose columns, with "nh" common to most of
    // them.
    OptionProperties opt_wb[] = {showIridOpt, showIvidOpt, versionOpt,
    showDelDateOpt, showDelByOpt, showTypeOpt, showStatusOpt, showLockOpt,
    onHeadersOpt};
    addOptions("LSWB",opt_wb);
    addOptions("LSWASTEBASKET",opt_wb);
     
    OptionProperties opt_lslaf[] = {versionOpt, showBranchSeqOpt, showTypeOpt,
    showStatusOpt, showLockOpt, showIridOpt, showIvidOpt,onHeadersOpt};
    addOptions("LSLAF",opt_lslaf);
    addOptions("LSLOSTANDFOUND",opt_lslaf);
     
    OptionProperties opt_reatt[] = {typeFilterOpt, considAsIvidOpt};
    addOptions("REATTACH",opt_reatt);
    addOptions("REATT",opt_reatt );

    // COPY has entries here, while MOVE, which setCommandSet also registers, has none in this
    // table.
    OptionProperties opt_cp[] = {deepCopyOpt,recurseOpt, copyDepsOpt,
    versParentOpt,promptOpt};
    addOptions( "COPY",opt_cp );
    addOptions("CP",opt_cp);
    

    // The following entries are made only for a versioned repository, matching the commands that
    // setCommandSet adds under the same flag.
    if (!nonVersioned)
    {
      // "lk" here is useLockOpt, a switch, whereas in listings "lk" is showLockOpt; each is a
      // separate object with its own usage text.
      OptionProperties opt_co[] = {useLockOpt, noSyncOpt, CONotesOpt,
      considAsIvidOpt, copyDepsOpt, recurseOpt, typeFilterOpt, wtxtOpt, 
      utxtOpt, syncErrULOpt, syncErrDLOpt};
      addOptions("CHECKOUT", opt_co);
      addOptions("CO", opt_co);

      // brLabelOpt ("br") and useVersLabelOpt ("vl") both accept an optional value, so "br" alone
      // and "brREL" are both valid for CHECKIN.
      OptionProperties opt_ci[] = {brLabelOpt, CONotesOpt, noSyncOpt,
      considAsIvidOpt, useVersLabelOpt, promptOpt, CIChanges, typeFilterOpt, 
      versParentOpt, recurseOpt, wtxtOpt, utxtOpt, syncErrULOpt, syncErrDLOpt,
      noNewOpt};
      addOptions("CHECKIN", opt_ci);
      addOptions("CI", opt_ci);

      // ownerOpt lets "o" stand alone or carry an owner name, while "br" and "wa" here need a
      // value.
      OptionProperties opt_lsco[] = {createDateOpt, ownerOpt, showNotesOpt,
      showLockOpt, versionOpt, showIridOpt, showIvidOpt, recurseOpt, useBrLabelOpt,
      showBranchSeqOpt, useWaOpt,onHeadersOpt};
      addOptions("LSCHECKOUT", opt_lsco);
      addOptions("LSCO", opt_lsco);

      // "rp" here is useReposOpt, a required-value option, the same letters as the reposOpt switch
      // used by LSFOLDER.
      OptionProperties opt_mkwa[] = {sharedOpt, fileInOpt, autoBranchOp, useRuleOpt, useReposOpt };
      addOptions("MKWORKAREA", opt_mkwa);
      addOptions("MKWA", opt_mkwa );

      
      OptionProperties opt_lscheckin[] = {createDateOpt, ownerOpt, showNotesOpt,
      versionOpt, showIridOpt, showIvidOpt, recurseOpt,useBrLabelOpt,showBranchSeqOpt,
      useWaOpt,onHeadersOpt};
      addOptions("LSCHECKIN", opt_lscheckin);
      addOptions("LSCI", opt_lscheckin);
      

      OptionProperties opt_mkcfg[] = {useRuleOpt, fileInOpt, useWaSpecOpt};
      addOptions("MKCONFIG", opt_mkcfg);
      addOptions("MKCFG", opt_mkcfg);

      OptionProperties opt_rmcfg[] = {promptOpt};
      addOptions("RMCONFIG", opt_rmcfg);
      addOptions("RMCFG", opt_rmcfg); 

			// MERGE reuses promptUIOpt, the same switch object as DIFF.
			OptionProperties opt_mrg[] = { promptUIOpt };
			addOptions("MERGE", opt_mrg);

      // fileOutOpt "fs" needs a value here, unlike toFileOpt and fromFileOpt, which are switches
      // with the same letters.
      OptionProperties opt_lswa[] = { fileOutOpt, showWaSpecOpt , showBranchOpt,
      																showDescOpt, showKindOpt, showOwnerOpt,onHeadersOpt };
      addOptions("LSWA", opt_lswa);
      addOptions("LSWORKAREA", opt_lswa);

      OptionProperties opt_updcfg[] = {useRuleOpt,fileInOpt,clearCfgOpt};
      addOptions("UPDCONFIG", opt_updcfg);
      addOptions("UPDCFG", opt_updcfg);
      
			OptionProperties opt_rmlk[] = { promptOpt };
			addOptions("RMLOCKCHECKOUT", opt_rmlk);
      addOptions("RMLK", opt_rmlk);
			
			OptionProperties opt_updwa[] = {fileInOpt, refreshWaOpt, noSyncOpt, 
			noNewOpt, versParentOpt, wtxtOpt, utxtOpt, delOSOpt, syncErrULOpt, 
			syncErrDLOpt, syncCOOpt, autoBranchOp, useRuleOpt, useReposOpt };
      addOptions("UPDWORKAREA", opt_updwa);
      addOptions("UPDWA", opt_updwa); 

			OptionProperties opt_rmwa[] = { promptOpt };
      addOptions("RMWORKAREA", opt_rmwa);
      addOptions("RMWA", opt_rmwa); 

			OptionProperties opt_lscfg[] = { useBrLabelOpt, latestOpt, showMembersOpt,
			onHeadersOpt };
      addOptions("LSCONFIG", opt_lscfg);
      addOptions("LSCFG", opt_lscfg); 

			OptionProperties opt_rmbr[] = { promptOpt };
      addOptions("RMBRANCH", opt_rmbr);
      addOptions("RMBR", opt_rmbr); 

      // UPDBRANCH and MKBRANCH get arrays holding the same updBrNotesOpt; addOptions copies each
      // array into its own Vector.
      OptionProperties opt_updbr[] = { updBrNotesOpt };
      addOptions("UPDBRANCH", opt_updbr);
      addOptions("UPDBR", opt_updbr); 

      OptionProperties opt_mkbr[] = { updBrNotesOpt };
      addOptions("MKBRANCH", opt_mkbr);
      addOptions("MKBR", opt_mkbr);

			OptionProperties opt_undoco[] = { promptOpt, recurseOpt, noSyncOpt, 
				typeFilterOpt, wtxtOpt, utxtOpt };
      addOptions("UNDOCHECKOUT", opt_undoco);
      addOptions("UNDOCO", opt_undoco);

      // purgeAllVersOpt reuses the letters "all" of allVersOpt and showAllVersOpt, but with its
      // own usage text.
      OptionProperties opt_purge[] = { useBrLabelOpt, promptOpt,
				recurseOpt, typeFilterOpt, purgeAllVersOpt, purgeInsigVersOpt };
			addOptions("PURGE", opt_purge);

			OptionProperties opt_lsbr[] = { showNotesOpt,onHeadersOpt };
      addOptions("LSBR", opt_lsbr);
      addOptions("LSBRANCH", opt_lsbr);

      // RUN gets an entry, with no options, only inside this versioned branch. With an empty list,
      // any option other than "?" typed after RUN fails with 14017.
      if ((System.getProperty(s_RUN_ENABLE)) != null)
        {
          OptionProperties opt_run[] = {};
          addOptions( "RUN", opt_run);
        }
      
     

    }
  
  }



 /**
  * Method to get commands vector.
  * @param nonVersioned boolean indicating if non versioned option is in use.
  * @return Vector containing the names of the commands
  */
  public static Vector getCommandsVector(boolean nonVersioned)
  {
    // Built from literals, independent of the tables, so a new command or alias must also be added
    // here to be listed. Each entry is the full name followed by its aliases in parentheses,
    // separated by slashes.
    Vector cmdsVec = new Vector();

    // Names such as NULL, FILE and RUN are in the command table but do not appear in either list.
    if(nonVersioned)
    {
      cmdsVec.addElement("CHANGEFOLDER(CF/CD)");
      cmdsVec.addElement("COMMIT");
      cmdsVec.addElement("COMPARE(DIFFERENCE/DIFF)");
      cmdsVec.addElement("CONNECT(CONN)");
      cmdsVec.addElement("COPY(CP)");
      cmdsVec.addElement("DEPENDENCYANALYZE(DA)");
      cmdsVec.addElement("DOWNLOAD(DL)");
      cmdsVec.addElement("DISCONNECT(DISCONN)");
      cmdsVec.addElement("EMPTYWASTEBASKET(EMPTYWB)");
      cmdsVec.addElement("EXEC(HOST)");
      cmdsVec.addElement("EXIT(QUIT)");
      cmdsVec.addElement("EXPORT(EXP)");
      cmdsVec.addElement("HELP");
      cmdsVec.addElement("IMPORT(IMP)");
      cmdsVec.addElement("LSDIAGNOSTIC(LSDIAG)");
      cmdsVec.addElement("LSFOLDER(LSF/LS/DIR)");
      cmdsVec.addElement("LSFOLDERMAP(LSFM)");
      cmdsVec.addElement("LSLOSTANDFOUND(LSLAF)");
      cmdsVec.addElement("LSWASTEBASKET(LSWB)");
      cmdsVec.addElement("LSWORKINGFOLDER(LSWF)");
      cmdsVec.addElement("MKFOLDER(MKFOL)");
      cmdsVec.addElement("MKFOLDERMAP(MKFM)");
      cmdsVec.addElement("MOVE(MV)");
      cmdsVec.addElement("PAUSE");
      cmdsVec.addElement("REATTACH(REATT)");
      cmdsVec.addElement("RESTORE");
      cmdsVec.addElement("REMOVE(RM)");
      cmdsVec.addElement("RMFOLDER(RMFOL)");
      cmdsVec.addElement("RMFOLDERMAP(RMFM)");
      cmdsVec.addElement("ROLLBACK");
      cmdsVec.addElement("SAVEPOINT");
      cmdsVec.addElement("SET");
      cmdsVec.addElement("SETDIAGNOSTIC(SETDIAG)");
      cmdsVec.addElement("SHOW");
      cmdsVec.addElement("SQL");
      cmdsVec.addElement("SYNCHRONIZE(SYNC)");
      cmdsVec.addElement("UPDFOLDER(UPDFOL)");
      cmdsVec.addElement("UPLOAD(UL)");

    }
    else
    {
      // The versioned list is the non-versioned one plus the checkout, branch, configuration,
      // workarea, policy, purge, merge and VHV/VEV entries.
      cmdsVec.addElement("CHANGEFOLDER(CF/CD)");
      cmdsVec.addElement("CHECKIN(CI)");
      cmdsVec.addElement("CHECKOUT(CO)");
      cmdsVec.addElement("COMMIT");
      cmdsVec.addElement("COMPARE(DIFFERENCE/DIFF)");
      cmdsVec.addElement("CONNECT(CONN)");
      cmdsVec.addElement("COPY(CP)");
      cmdsVec.addElement("DEPENDENCYANALYZE(DA)");
      cmdsVec.addElement("DOWNLOAD(DL)");
      cmdsVec.addElement("DISCONNECT(DISCONN)");
      cmdsVec.addElement("EMPTYWASTEBASKET(EMPTYWB)");
      cmdsVec.addElement("EXEC(HOST)");
      cmdsVec.addElement("EXIT(QUIT)");
      cmdsVec.addElement("EXPORT(EXP)");
      cmdsVec.addElement("HELP");
      cmdsVec.addElement("IMPORT(IMP)");
      cmdsVec.addElement("LOCKCHECKOUT(LKCO)");
      cmdsVec.addElement("LSBRANCH(LSBR)");
      cmdsVec.addElement("LSCHECKIN(LSCI)");
      cmdsVec.addElement("LSCHECKOUT(LSCO)");
      cmdsVec.addElement("LSCONFIG(LSCFG)");
      cmdsVec.addElement("LSDIAGNOSTIC(LSDIAG)");
      cmdsVec.addElement("LSFOLDER(LSF/LS/DIR)");
      cmdsVec.addElement("LSFOLDERMAP(LSFM)");
      cmdsVec.addElement("LSLOSTANDFOUND(LSLAF)");
      cmdsVec.addElement("LSPOLICY(LSPOL)");
      cmdsVec.addElement("LSRULES(LSRU)");
      cmdsVec.addElement("LSWASTEBASKET(LSWB)");
      cmdsVec.addElement("LSWORKAREA(LSWA)");
      cmdsVec.addElement("LSWORKINGFOLDER(LSWF)");
      cmdsVec.addElement("MERGE");
      cmdsVec.addElement("MKBRANCH(MKBR)");
      cmdsVec.addElement("MKCONFIG(MKCFG)");
      cmdsVec.addElement("MKFOLDER(MKFOL)");
      cmdsVec.addElement("MKFOLDERMAP(MKFM)");
      cmdsVec.addElement("MKWORKAREA(MKWA)");
      cmdsVec.addElement("MOVE(MV)");
      cmdsVec.addElement("PAUSE");
      cmdsVec.addElement("PURGE");
      cmdsVec.addElement("REATTACH(REATT)");
      cmdsVec.addElement("REMOVE(RM)");
      cmdsVec.addElement("RESTORE");
      cmdsVec.addElement("RMBRANCH(RMBR)");
      cmdsVec.addElement("RMCONFIG(RMCFG)");
      cmdsVec.addElement("RMFOLDER(RMFOL)");
      cmdsVec.addElement("RMFOLDERMAP(RMFM)");
      cmdsVec.addElement("RMLOCKCHECKOUT(RMLK)");
      cmdsVec.addElement("RMWORKAREA(RMWA)");
      cmdsVec.addElement("ROLLBACK");
      cmdsVec.addElement("SAVEPOINT");
      cmdsVec.addElement("SET");
      cmdsVec.addElement("SETDIAGNOSTIC(SETDIAG)");
      cmdsVec.addElement("SETPOLICY(SETPOL)");
      cmdsVec.addElement("SHOW");
      cmdsVec.addElement("SQL");
      cmdsVec.addElement("SYNCHRONIZE(SYNC)");
      cmdsVec.addElement("UNDOCHECKOUT(UNDOCO)");
      cmdsVec.addElement("UPDBRANCH(UPDBR)");
      cmdsVec.addElement("UPDCONFIG(UPDCFG)");
      cmdsVec.addElement("UPDFOLDER(UPDFOL)");
      cmdsVec.addElement("UPDWORKAREA(UPDWA)");
      cmdsVec.addElement("UPLOAD(UL)");
      cmdsVec.addElement("VHV");
			cmdsVec.addElement("VEV");
    }
    // A new Vector is returned on each call, so callers may change it without affecting later
    // calls.
    return (cmdsVec);
  }
  //method to add options to the valid command hashtable
  private void addOptions(String cmdName, OptionProperties[] opts)
  {
    // Capacity matches the array; the elements are the same OptionProperties objects, so one
    // option object is shared by every command and alias that lists it.
    Vector vec = new Vector(opts.length);
    for (int ct =0;ct< opts.length; ct++)
       vec.addElement(opts[ct]);

      // put replaces any list already stored under the same name.
      validCmdOptionsHashtable.put(cmdName, vec);
  }

 /**
  * Method to set command name.
  * @param cmdName String command name.
  */ 
  public void setCommandName(String cmdName)
  {
    // Not checked here; getCommand returns null if this name is not a table key.
    commandName = cmdName;

  }

 /**
  * Method to get initialized command object.
  * @return BaseCommand command object.
  */ 
  public BaseCommand getCommand()
  {
    // Returns null for a name that is not a key, such as a lower-case spelling or a versioned
    // command in non-versioned mode; Hashtable.get throws NullPointerException if commandName was
    // never set.
    return (BaseCommand) cmdHashtable.get(commandName);
  }

 /**
  * Method to get valid command options.
  * @return Hashtable hashtable that stores valid options for a given command.
  */
  public Hashtable getValidCmdHashtable()
  {
    return validCmdOptionsHashtable;
  }

 /**
  * Method to determine if particular string represents a command.
  * @param cmdName String to be checked.
  * @param prefs CommandLinePreference command line prefrence
  * @return boolean true if string represents valid command.
  * @throws Exception if the string is not a known command.
  */
  public boolean isValid(String cmdName,CommandLinePreference prefs) throws Exception
  {
    // Returns true or throws: a name that is not a key raises error 14016 with that name, and the
    // catch only rethrows, so false is never returned. The lookup is case-sensitive against the
    // upper-case keys, and prefs is not read.
    boolean isVal = true;
    try
    {
      if (!cmdHashtable.containsKey(cmdName))
       throw BaseCommand.error(this, "14016",
                                    new String[] {cmdName});   
       return isVal;
    }
    catch (Exception e)
    { isVal = false;
    throw e;
    }
                           

  }//end of isValid( ) method
  
 /**
  * Method to determine if particular command associated with options is 
  * a valid command and valid options. Anomalies are pruned out from options.
  * @param cmd String command string to be checked.
  * @param cmdProps ParsedLineProperties line properties where pruning needs
  *                 to be done.
  * @param prefs CommandLinePreference command line prefrence.
  * @return boolean true if options are valid.
  * @throws Exception if an option is unknown, ambiguous, repeated or has a
  *                   missing or superfluous value.
  */
  public boolean optionsValid(String cmd,ParsedLineProperties cmdProps,
                                         CommandLinePreference  prefs) 
                                         throws Exception
  {
   
    /*
     * Each option typed by the user is matched by prefix against the valid
     * options of the command; the value that follows the option letters
     * (optionally after '=' and in quotes) is added to the ParsedLineProperties.
     */
    String optName =""; //option name
    String optLabel ="";// local variable for storing the option name
    String optValue = ""; //option values
    String badOptionLabel = "";
    String badOptionUsage = "";
		String optionString = "";
		String exactMatchOpt = "";

    // Option tokens as typed, with case preserved; each one begins with the option letters,
    // followed directly by any value, as in "tyPACKAGE" or "fs='out.txt'".
    Vector optsVector = cmdProps.getCmdOptsVector();//get options vector
    // Shared by lo and rp for DIFF and COMPARE, so the first of either is numbered 1 and the next
    // 2.
    int position = 1;
    boolean allOptsValid = true;
    boolean match = false;
    boolean badMatch = false;
    boolean missingPadErr = false;
    boolean additionalPadErr = false;
		boolean exactMatch = false;

    try
    {
      // Advances only after a token has been stored; every failing token throws, so the loop ends
      // only when all tokens are stored or at "?".
      int vecIndx = 0;

      while(optsVector.size() > vecIndx)
      {
        match = false;
        String casePreservedOption = (String) optsVector.elementAt(vecIndx);
        // Letters are matched in lower case, but the value is cut from the case-preserved token,
        // so "fsOut.TXT" keeps "Out.TXT".
        String option = casePreservedOption.toLowerCase();
       
        // "?" ends processing: it is stored with an empty value and true is returned at once,
        // leaving later tokens unchecked, while earlier tokens have already been added.
        if (option.equals("?"))
        {
          match = true;
          cmdProps.addOption("?","");
         
          return allOptsValid;
        } 
				else 
				{
					int numMatches = 0;
					// Looked up with cmd exactly as given, so cmd must be one of the names
					// registered by setCommandOptions.
					Vector validCmdsVector = (Vector)validCmdOptionsHashtable.get(cmd);
					int validVecIndx = 0;
					// Every entry of the command's list is scanned, not just up to the first
					// match, so the result depends on the last entry whose letters prefix the
					// token.
					while(validCmdsVector.size() > validVecIndx)
					{                        
						OptionProperties thisOP = (OptionProperties)validCmdsVector.elementAt
							(validVecIndx);

						optName = thisOP.getOptLetters();
						// Prefix test: the token "ty" matches letters "ty", and "tyPKG" matches
						// them too, leaving "PKG" as the value.
						if((option.startsWith(optName)))
						{
							match = true;
							if (option.equals(optName))
							{
								exactMatch = true;
								exactMatchOpt = optName;
							}

							// Label and usage text are overwritten by each prefix-matching entry,
							// so the error messages and the stored key come from the last one.
							optLabel = optName;
							optionString = thisOP.getUsageName();
							// true if option requires value, but has missing value
							if ((thisOP.getOptType() == 'P') && (option.length() == optName.length()))
							{
								// A required-value option typed as bare letters, such as "fs"
								// alone for DIFF, has no value; clearing match keeps it out of the
								// count and leads to error 14019.
								missingPadErr = true;
								match = false;
								badOptionLabel = optName;
								badOptionUsage = thisOP.getUsageName();
							}
							else
							{
								missingPadErr = false;
							}

							// true if a switch option has extra character(s)
							if ((thisOP.getOptType() == 'N') && (option.length() > optName.length()))
							{
								// A switch followed by extra characters, such as "ow1" where "ow"
								// is 'N', leads to 14020 unless a later entry with longer letters
								// also prefixes the token and resets the flag.
								additionalPadErr = true;
								match = false;
								badOptionLabel = optName;
								badOptionUsage = thisOP.getUsageName();
							}
							else
							{
								additionalPadErr = false;
							}

							// Only matches without a value error count toward the ambiguity test.
							if (match == true)
								numMatches++;

							// For 'B' the value may be empty; for a switch it is always empty,
							// since any trailing text has already been flagged as an error.
							if (thisOP.getOptType() == 'B' || (thisOP.getOptType() == 'P' && !missingPadErr))
							{
								optValue = casePreservedOption.substring(optName.length()
									,casePreservedOption.length());
							}
							else
							{
								optValue="";
							}
						}
						// Checked after each entry: two clean matches with no exact match seen yet
						// raise 14074, so the exact entry must appear in the list no later than
						// the second clean match.
						if (numMatches > 1 && !exactMatch)
							throw BaseCommand.error(this, "14074");

						validVecIndx++;
					}
					// No clean match and no value error means no entry's letters prefix the token,
					// so it is reported as unknown, quoted in lower case.
					if (!match && !additionalPadErr && !missingPadErr)
					{ 
						throw BaseCommand.error(this, "14017",new String[]{option});
					} 
					else 
					{
						// reject an option that is already in the collection
						if (cmdProps.containsOptKey(optLabel))
							throw BaseCommand.error(this, "14018",new String[] {"'"+optLabel, optionString+"'"});

						// The duplicate check above uses the label before the DIFF/COMPARE
						// numbering is added, and it runs first, so a repeated option reports
						// 14018 even when its value is also wrong.
						if (missingPadErr)
							throw BaseCommand.error(this, "14019",new String[] 
							{"'"+badOptionLabel, badOptionUsage+"'"});
					
						if (additionalPadErr)
							throw BaseCommand.error(this, "14020", new String[] 
							{"'"+badOptionLabel, badOptionUsage+"'"});

						
						// strip a leading '=' and surrounding quotes from the value
						String opt = optValue;
						// Values shorter than two characters are kept as they are, so "=" stays
						// "=". Otherwise one leading '=' is removed and then one pair of matching
						// quotes: "='my file'" becomes 'my file' and then my file, "=x" becomes x,
						// and mismatched quotes are left in place.
						if (opt.length() > 1)
						{
							if (opt.charAt(0) == '=')
							{
								opt = opt.substring(1, opt.length());
								optValue= opt;
							}
							if (opt.length() > 1 && (opt.charAt(0) == '\"' && (opt.charAt(opt.length()-1) == '\"')))
							{
								optValue = opt.substring(1, opt.length()-1);
							}
							else
							if (opt.length() > 1 && (opt.charAt(0) == '\'' && (opt.charAt(opt.length()-1) == '\'')))
							{
								optValue = opt.substring(1, opt.length()-1);
							}
							else
							{
								optValue = opt;
							}
						}
						// The command name comes from cmdProps, not from cmd. Typing "lofile1"
						// then "rpfile2" stores "lo1" = file1 and "rp2" = file2; two lo tokens
						// give "lo1" and "lo2".
						if ((cmdProps.getCommandName().toUpperCase().startsWith("DIFF") ||
							cmdProps.getCommandName().toUpperCase().startsWith("COMPARE")) &&
							(optLabel.startsWith("lo") || optLabel.startsWith("rp")))
						{
							optLabel = optLabel + position;
							position++;
						}

						// The value is stored under the label of the last matching entry, not
						// under what the user typed, so "tyPKG" is stored as "ty" = PKG.
						cmdProps.addOption(optLabel,optValue);
						// Cleared so the next token starts with an empty label and value.
						option = optLabel = optValue = "";
						vecIndx++;
					}
				}
      }//end of while loop
    }
    catch (Exception e)
    {
      // Set before the rethrow, but the caller only sees the exception, so this method returns
      // true or throws.
      allOptsValid = false;
      throw e;
    }
    // Reached only when every token has been matched, checked and stored.
    return allOptsValid;
                
  } //end of optionsValid() method
} //end of class CommandsStorage
