package oracle.repos.tools.cmdline;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.diffmerge.IDeltaMgr;
import oracle.repos.services.diffmerge.IDeltaTable;
import oracle.repos.services.diffmerge.IRegistry;
import oracle.repos.services.diffmerge.ISchemaTables;
import oracle.repos.services.diffmerge.ReposObjectName;
import oracle.repos.services.diffmerge.typeAdapters.CDeltaReg;
import oracle.repos.services.diffmerge.typeAdapters.CSchemaTables;
import oracle.repos.services.file.FileService;
import oracle.repos.services.file.FileServiceException;
import oracle.repos.services.file.ReposFolderMapping;
import oracle.repos.services.file.Wildcard;
import oracle.repos.services.version.VersionService;
import oracle.repos.tools.cmdline.util.FolderContentsFromPath;
import oracle.repos.tools.cmdline.util.Names;
import oracle.repos.tools.cmdline.util.ObjectListEnum;
import oracle.repos.tools.cmdline.util.ObjectListFromNameSpec;
import oracle.repos.tools.cmdline.util.PathObject;
import oracle.repos.tools.cmdline.util.ReposObject;
import oracle.repos.tools.cws.alert.CWExceptionData;

/**
 * <b>checkin command </b><br>
 * 
 * This class provides functionality that allows the
 * use of checkin command on present versionable objects
 * <br>
 * 
 */

public class CheckinCommand extends BaseCommand
{
  /* file separator used in displayed repository paths */
  String fileSep = System.getProperty("file.separator");
  /*  indicates the sync switch  */
  boolean m_bSync = false;
  /* indicates whether to sync from a specific IRID */
  boolean m_bSyncIrid = false;
  /* indicates whether to sync from a list of IRIDs */
  boolean m_bSyncList = false;
  /* indicates whether a vlabel is passed in */
  boolean m_bWithVlabel = false;
  /* indicates if checkin is done in a branch */
  boolean m_bCheckinOnBranch = false;
  /* indicates whether to recurse */
  boolean m_bRecurse = false;
  /* indicates whether to add notes at checkin */
  boolean m_bWithNotes = false;
  /* indicates we are checking in objects by ivid */
  boolean m_bUseIvid = false;
  /* indicates we are checking in with prompting */
  boolean m_bPrompting = false;
  /* indicates we are filtering by type */
  boolean m_bFilterByType = false;
  /* indicates we are checking in with the checkBackOut flag */
  boolean m_bCheckBackOut = false;
  /* indicates whether we are using indirection' */
  boolean m_bIndirection = false;
  /* override ui prompting if notes entered on cmd line */
  boolean m_bDoNotPrompt = false;
  /* set after a commit, so a new activity is opened for the next object */
  boolean m_bCommitted = false;
  /* indicates whether a configuration is checked in */
  boolean m_bCheckinCfg = false;
  /* indicates if wildcard present */
  boolean m_bWildcard = false;

  /* used to read in user specific notes */
  BufferedReader in =
    new BufferedReader(new InputStreamReader(System.in));
  /* used to hold the VersionService */
  VersionService vs = null;
  /* commitment frequency - check in based */
  int m_nCommitFreq = 0;
  /* number of objects successfully checked in */
  int m_nNumCheckins = 0;
  /* number of objects that matched the criteria */
  int m_nCiObjs = 0;
  /* contains the current search state */
  int m_nState = 2;
  /* contains the branch id, if used */
  GID m_nBranchID = null;

  /**
   *  Constuctor - initializes keyword and min and max
   *  arguments
   */
  public CheckinCommand ()
  {
    // initialize - keywords, and min-max num. of
    // args
    setParameters("CHECKIN", 1, 2, 0, 15, "CI_USAGE", 'R', false);
  }

  /* no-op here; the first activity is opened through super */
  public void openFirstActivity (CommandLinePreference prefs) {}

  /**
   * This method does the actual work of the command
   * It reads in from the arguments and builds the objects
   * to do the appropriate processing.
   * It calls recursive subroutines to do the checkin.
   * Note that we open the first activity only after
   * we build the set of objects (file content) that we
   * want to checkin.
   *
   *  @param cmdProps   - has command
   */
  public int exec (ParsedLineProperties cmdProps,
                   CommandLinePreference prefs) throws Exception
  {
    // notes to attach at checkin
    String notes = "";
    // keys to hold the maps
    String mapKey = "";
    // branch name to checkin objects on
    String branchName = "";
    // vlabel to use at checkin
    String vlabel = null;
    // nls object type associated with a qry by type
    String typeOf = "";
    // container path, or pattern match for contents
    String clPath = "";
    // download key
    String keyDownload = "";
    // connection's UID
    String reposFolUID = prefs.repCon.getUID();
    // container name without path or any fileseps
    String reposFolName = "";
    // pattern match at the container level
    String reposMatchFileName = "";
    // repository patth
    String reposPathName = "";
    // repository name
    String reposFullName = "";
    // the object names if different OS than repository'
    String OSMatchFileName = "";
    // the OS level path
    String OSPathName = "";
    // the OS level fully qualified name
    String OSFullName = "";
    // system file separator
    String systemFileSep = System.getProperty("file.separator");
    // vector of objects to pick after sync
    Vector syncList = null;
    // vector of objects to checkin - current pass
    Vector contents = new Vector();
    // current object's RID
    RID fileRID = null;
    // current rid to checkin
    RID checkinRID = null;
    // current container's RID
    RID reposFolRID = null;
    // folder context's RID
    RID contextReposRID = null;
    // hold branch id for checkin, if using branches
    GID branchID = null;
    // workarea manipulate
    GID workareaID = null;
    // irid to use in sync, if ivid is used in checkin
    GID syncIrid = null;
    vs = prefs.vs;

    LsfoldermapCommand command = new LsfoldermapCommand();
    ReposFolderMapping folderMap = new ReposFolderMapping();
    int ret_code = 0;

    // read in optional keys
    m_bSync = (cmdProps.containsOptKey("nosync") == false);
    m_bWithVlabel = cmdProps.containsOptKey("vl");
    m_bCheckinOnBranch = cmdProps.containsOptKey("br");

    // read in optional booleans
    m_bRecurse = cmdProps.containsOptKey("s");
    m_bWithNotes = cmdProps.containsOptKey("nt");
    m_bUseIvid = cmdProps.containsOptKey("iv");
    m_bPrompting = cmdProps.containsOptKey("p");
    m_bFilterByType = cmdProps.containsOptKey("ty");
    m_bCheckBackOut = cmdProps.containsOptKey("co");

    // indirection is used
    if (cmdProps.getArgProperty("arg1").equals("<"))
      m_bIndirection = true;
    // see if prompting was set in preferences
    if (prefs.isPromptingOn())
      m_bPrompting = true;
    if (!m_bSync)
    {
    }

    // first argument
    clPath = cmdProps.getArgProperty("arg1");
    // check and set if the wildcard was used
    m_bWildcard = Names.containsWildcards(clPath);
    // set number of checkins before calling commit
    // this overrides any preferences setting for number of commits
    if (cmdProps.containsOptKey("frq"))
    {
      // This is parsed before the try block, so a non-numeric frq value leaves exec as an
      // exception instead of going through reportError.
      Integer i = new Integer(cmdProps.getOptProperty("frq"));
      m_nCommitFreq = i.intValue();
    }
    else
    {
      // A value of zero or less means no periodic commits. Everything is then committed as one
      // activity.
      m_nCommitFreq = prefs.getCommitFreq();
    }

    // check for connectivity before beginning
    if (isConnected(prefs))
    {
      try
      {
        // set the filter type before the checkin
        if (m_bFilterByType)
        {
          typeOf = cmdProps.getOptProperty("ty");
          // Checking in configurations needs no workarea, skips syncing, and uses the =CFG query
          // below instead of the folder search.
          if (Names.getTypeFromNLSName(prefs.repCon, typeOf).equals(
            "CONFIGURATION"))
          {
            m_bCheckinCfg = true;
            m_bSync = false;
          }
        }

        // get the workarea from the preferences object
        // check to see if there is a workarea set
        if (!m_bCheckinCfg)
        {
          // All other checkins need a workarea. Without one the command returns -1 without
          // reporting an error.
          if ((isWorkareaSet(prefs)) == false)
          {
            return -1;
          }
          workareaID = prefs.getWorkareaID();
        }

        if (!m_bIndirection && !m_bUseIvid)
        {
          // checking in objects that are not being
          // passed in using indirection, or ivid
          if (cmdProps.getArgCount() > 1)
            throw (BaseCommand.error(this, "14001"));
          PathObject path = new PathObject(clPath, 'r', prefs);
          reposFullName = path.getFullPath();
          reposPathName = path.getFolderPath();
          reposMatchFileName = path.getMatchName();
          // This is null for an unknown folder. That is reported as 14005 only when the folder
          // search runs.
          contextReposRID = Names.getRIDFromName(reposPathName, prefs.repCon);
          if (m_bSync)
          {
            // get the working folder or download location to map to
            if (reposPathName.equals(""))
            {
              // no pattern given
              // if not sync-ing everything, no sense
              // syncing nothing!!
              if (!m_bRecurse)
                m_bSync = false;
              else
              {
                OSFullName = reposFullName;
                OSPathName = reposPathName;
                OSMatchFileName = reposMatchFileName;
              }
            }
            else
            {
              // look up the working folder mapping for this folder
              OSFullName = Names.getOSMappingNoError(
                prefs.repCon, reposFullName, prefs.getWorkareaID());
              // With no working folder mapping, the sync is skipped silently rather than failing.
              if (OSFullName.equals(""))
              {
                m_bSync = false;
              }
              else
              {
                PathObject OSPath = new PathObject(OSFullName, 'l', prefs);
                OSFullName = OSPath.getFullPath();
                OSPathName = OSPath.getFolderPath();
                File OSFolder = new File(OSPathName);
                // A mapped local path that is not a directory fails with 14000 before anything is
                // synced; a missing folder is made by the sync.
                if (OSFolder.exists() && !OSFolder.isDirectory())
                {
                  throw (BaseCommand.error(
                    this, "14000", new String[]{OSPathName}));
                }
                OSMatchFileName = OSPath.getMatchName();
              }
            }
          }
        }
        // read the notes from the properties
        if (m_bWithNotes)
        {
          if (!cmdProps.getOptProperty("nt").equals(""))
          {
            notes = cmdProps.getOptProperty("nt");
            m_bDoNotPrompt = true;
          }
          else if (prefs.isNotesOn())
            notes = prefs.getNotesValue();
          else
          {
            notes = "";
          }
        }
        // set the Vlabel
        if (m_bWithVlabel)
        {
          if (!cmdProps.getOptProperty("vl").equals(""))
            vlabel = cmdProps.getOptProperty("vl");
          else
          {
            if (prefs.isVlabelOn())
              vlabel = prefs.getVlabelValue();
            else
              vlabel = null;
          }
        }

        // set the branch to use, if checking in on a branch
        if (m_bCheckinOnBranch)
        {
          BaseCommand.println(prefs, cmdProps.getOptProperty("br"));
          if (!cmdProps.getOptProperty("br").equals(""))
            branchName = cmdProps.getOptProperty("br");
          else
            if (prefs.isBranchOn())
            {
              branchName = prefs.getBranchValue();
            }
          // If neither the option nor preferences give a name, an empty name is looked up. Any
          // unknown branch fails with 14013.
          m_nBranchID = vs.getBranchID(branchName);
          if (m_nBranchID == null)
          {
            throw (BaseCommand.error(this, "14013", new String[]{branchName}));
          }
        }

        // configurations are checked in with the =CFG spec
        if (m_bCheckinCfg)
        {
          // get contents of the folder
          StringBuffer inlist = new StringBuffer();
          RID elementRID = null;
          boolean first = true;
          // This builds an IN list of configuration IVIDs. For example, two matches 101 and 102
          // give "(101,102)".
          inlist.append("(");
          // the query criteria to filter only configurations
          ObjectListFromNameSpec list = new ObjectListFromNameSpec(
            prefs.repCon, reposMatchFileName + "=CFG");
          ObjectListEnum ole = list.elements();
          // A pattern with no configuration matches fails with 14022 before any activity is
          // opened.
          if (ole.size() == 0)
          {
            throw BaseCommand.error(this, "14022", 
              new String[] {prefs.resPicker.getString("configuration"), reposFullName});
          }
          while (ole.hasMoreElements())
          {
            if (!first)
            {
              inlist.append(",");
            }
            elementRID = ole.nextRID();
            if (elementRID != null)
            {
              inlist.append(elementRID.getIVID().toString());
            }
            first = false;
          }
          inlist.append(")");
          contents = FolderContentsFromPath.getMatchingCfgs(prefs.repCon, m_nState, inlist.toString());
        }
        // file is a single object version to check in
        // otherwise, if there is an "Ivid" setting
        else if (m_bUseIvid && !m_bIndirection)
        {
          // get the argument as an ivid
          String ividStr = cmdProps.getArgProperty("arg1");
          GID checkinIVID = new GID(ividStr);
          GID checkinIRID = getIridFromIvid(prefs.repCon, checkinIVID);
          if (checkinIRID == null)
          {
            throw (BaseCommand.error(
              this, "14022", new String[] {prefs.resPicker.getString("ivid"), ividStr}));
          }
          checkinRID = new RID(checkinIRID, checkinIVID);
          // A version that is already checked in leaves contents empty, which ends in 14008.
          if (vs.isCheckedIn(checkinRID) == false)
          {
            ReposObject ro = new ReposObject();
            ro.setName(ividStr);
            ro.setPath(ividStr);
            ro.setIrid(checkinIRID);
            ro.setIvid(checkinIVID);
            ro.setState("O");
            ro.setSupertype("");
            ro.setNLSType("");
            contents.addElement(ro);
          }
          // m_bSync is cleared so the later folder search is skipped. The sync, if requested,
          // starts from this one IRID.
          syncIrid = checkinIRID;
          m_bSyncIrid = m_bSync;
          m_bSync = false;
        }
        // indirection used
        else if (m_bIndirection)
        {
          // read in the file name argument
          String fileName = cmdProps.getArgProperty("arg2");
          // get the objects i want to checkin
          Enumeration e = getRIDListFromFile(fileName).elements();
          // collect the irids of the objects to sync
          syncList = new Vector();
          RID nameRID = null;
          String tempName = "";
          while (e.hasMoreElements())
          {
            nameRID = (RID) e.nextElement();
            if (nameRID != null)
            {
              if (vs.isCheckedIn(nameRID) == false)
              {
                ReposObject ro = new ReposObject();
                ro.setName(nameRID.getIVID().toString());
                ro.setPath(nameRID.getIVID().toString());
                ro.setIrid(nameRID.getIRID());
                ro.setIvid(nameRID.getIVID());
                ro.setState("O");
                ro.setSupertype("");
                ro.setNLSType("");
                contents.addElement(ro);
                // Only objects not yet checked in are synced. Null entries from the file are
                // reported and skipped.
                syncList.addElement(nameRID.getIRID());
              }
            }
            else
            {
              println(prefs, prefs.resPicker.getString("invalid_member"));
            }
          }
          // As with the ivid form, the folder search is skipped and the sync is limited to the
          // collected IRIDs.
          m_bSyncList = m_bSync;
          m_bSync = false;
        }
        // non wildcard, not indirect or ivid used as match
        else if (!m_bWildcard)
        {
          checkinRID = Names.getRIDFromName(reposFullName, prefs.repCon);
          if (checkinRID == null)
          {
            throw (BaseCommand.error(
              this, "14022", new String[] {prefs.resPicker.getString("object"), fileSep + reposFullName}));
          }

          // make sure it is not already checked in
          if (vs.isCheckedIn(checkinRID) == false)
          {
            ReposObject ro = new ReposObject();
            ro.setName(reposMatchFileName);
            ro.setPath(reposFullName);
            ro.setIrid(checkinRID.getIRID());
            ro.setIvid(checkinRID.getIVID());
            ro.setState("O");
            ro.setSupertype("");
            ro.setNLSType("");
            // just one object here
            contents.addElement(ro);
          }
        }
        // Sync the repository with the OS files before the checkin
        if (m_bSync || m_bSyncIrid || m_bSyncList)
        {
          // set open and close activities based on commit freq
          if (m_nCommitFreq > 0)
          {
            if (bFirstActivityOpened == true)
            {
              prefs.repCon.closeActivity();
              bFirstActivityOpened = false;
            }
          }
          else
          {
            super.openFirstActivity(prefs);
          }
          FileService fs = null;
          try
          {
            fs = new FileService(prefs.repCon, prefs.spoolWriter);
            fs.setCommitFreq(m_nCommitFreq);
            // Bits come from the options: s adds 1, vp adds 2, leaving out nonew adds 4, utxt
            // 0x20, wtxt 0x10, ul 0x4000, dl 0x8000. The 4096 and 0x40000 bits are always set. For
            // example, -s alone gives 4096|1|4|0x40000 = 266245.
            int flags = 4096;
            if (m_bRecurse)
                flags |= 1;
            if (cmdProps.containsOptKey("vp"))
                flags |= 2;
            if (!(cmdProps.containsOptKey("nonew")))
              flags |= 4;
            if (cmdProps.containsOptKey("utxt"))
                flags |= 0x20;
            if (cmdProps.containsOptKey("wtxt"))
            {
                flags |= 0x10;
            }
            if (cmdProps.containsOptKey("ul"))
              flags |= 0x4000;
            if (cmdProps.containsOptKey("dl"))
              flags |= 0x8000;
            flags |= 0x40000;
            if (m_bSyncIrid)
            {
              // sync starts from the given irid
              flags |= 0x200000;
              fs.synchronize(prefs.repCon.getUID(), prefs.getWorkareaID(),
                  syncIrid, flags);
            }
            // using indirection to pass in the iR,iV pairs
            // to use in the checkin and sync
            else if (m_bSyncList)
            {
              // sync starts from these iRs
              flags |= 0x200000;
              fs.synchronize(prefs.repCon.getUID(), prefs.getWorkareaID(),
                  syncList.elements(), flags);
            }
            else
            {
              fs.synchronize(prefs.repCon.getUID(), prefs.getWorkareaID(),
                  reposPathName, reposMatchFileName, flags);
            }
          }
          catch (FileServiceException fsx)
          {
            // alert CDR-03035 is ignored; any other alert is rethrown
            boolean noError = false;
            Enumeration e = fsx.getCWException().getAlerts();
            while (e.hasMoreElements())
            {
              CWExceptionData data = (CWExceptionData) e.nextElement();
              if (data.getCode().equals("CDR-03035"))
              {
                noError = true;
              }
            }
            if (!noError)
            {
              throw (fsx.getCWException());
            }
          }
          finally
          {
            // A failure in close is thrown from finally, and it replaces any exception already
            // leaving the try block.
            try
            {
              if (fs != null)
                fs.close();
            }
            catch (FileServiceException fsx)
            {
              throw (fsx.getCWException());
            }
          }
        }
        println(prefs, null);

        // Now search for all the files that match
        // the particular search pattern (match - filter)
        // that was passed into the command.
        // Recurse if the recurse switch is on.
        // (the check for the null reposPathName is so that
        // we again do not query the repository '/')
        if ((!m_bUseIvid && !m_bIndirection && !m_bCheckinCfg) || m_bSync)
        {
          if (m_bFilterByType)
            typeOf = cmdProps.getOptProperty("ty");
          // The root is searched through its own call so the repository path '/' is never queried.
          if (reposPathName.equals(""))
          {
            println(prefs,
                prefs.resPicker.formatString(prefs.resPicker
                    .getString("ci_searching_container"), new String[] {
                    prefs.resPicker.getString("root_folder"), fileSep }));
            // checking in objects in the root folder
            contents = FolderContentsFromPath.getRootFolderContents(
              prefs.repCon, m_nState, typeOf, reposMatchFileName, m_bRecurse,
              false, false);
          }
          else
          {
            // checking in objects from other containers
            if (contextReposRID == null)
            {
              throw (BaseCommand.error(
                this, "14005", new String[] {fileSep + reposPathName}));
            }
            println(prefs,
                prefs.resPicker.formatString(prefs.resPicker
                    .getString("ci_searching_container"), new String[] {
                    prefs.resPicker.getString("container"),
                    fileSep + reposFullName }));
            // now go and select each element from repos - that checked out
            contents = FolderContentsFromPath.getFolderContents(
              prefs.repCon, contextReposRID.getIRID(), m_nState, typeOf,
              reposMatchFileName, m_bRecurse, false, false);
          }
        }
        // No candidates fails with 14008 before the first activity is opened.
        if (contents.size() == 0)
        {
          throw (BaseCommand.error(
            this, "14008", new String[] {fileSep + reposFullName}));
        }

        // open the first activity
        super.openFirstActivity(prefs);

        // Now process each of the file selected
        ret_code = doCheckin(
          prefs.repCon, prefs, contents, notes, vlabel, reposMatchFileName,
          typeOf, reposPathName);
        // This commits the tail left over by the in-loop commits. For example, with frequency 10
        // and 25 checkins, the loop commits after 10 and 20, and the last 5 are committed here.
        if (m_nCommitFreq > 0)
        {
          if (bFirstActivityOpened == true)
          {
            commit(prefs);
          }
        }

        // Candidates may all be skipped by the type, pattern or state tests. A zero match count is
        // then reported as 14008 after the fact.
        if (m_nCiObjs == 0)
        {
          throw (BaseCommand.error(
            this, "14008", new String[] {fileSep + reposFullName}));
        }

        // print out summary for the checkin process
        println(prefs, null);
        println(prefs, " " + m_nCiObjs + " object(s) matched criteria");
        println(prefs, " " + m_nNumCheckins
            + " object(s) successfully checked in");
        println(prefs, null);
      }
      catch (Exception e)
      {
        ret_code = -1;
        reportError(prefs, e);
      }
    }
    return (ret_code);
  }

  // reads in the file and returns the arguments in
  // the file as a vector of RIDs
  private Vector getRIDListFromFile (String fileName)
      throws Exception
  {
    Vector vecRIDs = new Vector();
    // make sure the file name that was passed in
    // is a valid file - meaning it exists and we can read from it
    File file = new File(fileName);
    // A missing or unreadable list file fails with 14009 or 14010 before any line is read.
    if (file.exists() == false)
    {
      throw (BaseCommand.error(
        this, "14009", new String[] {fileName}));
    }
    if (file.canRead() == false)
    {
      throw (BaseCommand.error(
        this, "14010", new String[] {fileName}));
    }
    // open the file for reading and get the file
    // contents line by line using the readLine feature
    // of the BufferedReader
    BufferedReader in = new BufferedReader(new FileReader(fileName));
    try
    {
      String s = null;
      // inComment set if we ever get a line that
      // represents the beginning of a comment block
      boolean inComment = false;
      // we process each line, stripping out the component
      // IDs that are on that line and add them to the vector
      // of RIDs
      while ((s = in.readLine()) != null)
      {
        // commentline set to true when we see the line
        // has the right comment syntax on it
        boolean commentLine = false;
        String newLine = s.trim();
        // these are all the ways the read variable can identify itself
        // as being a comment
        if ((newLine.length() >= 3)
            && (newLine.substring(0, 3).equalsIgnoreCase("rem")))
        {
          commentLine = true;
        }
        if (newLine.length() >= 2)
        {
          if ((newLine.startsWith("--"))
              || (newLine.startsWith("//")))
          {
            commentLine = true;
          }
          if (newLine.startsWith("/*"))
          {
            inComment = true;
          }
          if ((newLine.substring(newLine.length() - 2, newLine.length())
              .equals("*/"))
              && (inComment))
          {
            inComment = false;
            commentLine = true;
          }
        }
        if (!commentLine && !inComment)
        {
          // Every other line, blank ones included, must be "irid,ivid". For example, "1234,5678"
          // becomes RID(1234, 5678). A line with no comma makes substring throw, which ends the
          // read.
          GID irid = new GID(newLine.substring(0, newLine.indexOf(",")));
          GID ivid = new GID(newLine.substring(
            newLine.indexOf(",") + 1, newLine.length()));
          RID iridIvid = new RID(irid, ivid);
          vecRIDs.addElement(iridIvid);
        }
      }
    }
    catch (Exception e)
    {
      throw e;
    }
    in.close();
    return (vecRIDs);
  }


/**
 *  get the irid given the ivid
 */
public static GID getIridFromIvid(RepositoryConnection repCon, GID ivid)
  throws Exception
{
  GID irid = null;
    RepositoryCursor   cur = new RepositoryCursor (repCon);
    // The IVID's string form goes straight into the SQL text. The method returns null when no
    // version row matches.
    String sql = "Select irid from I$sdd_object_versions where ivid = " + ivid;
  cur.doQuery(sql);
    if (cur.fetch())
    {
      irid = cur.getQueryGID(1);
  }
    cur.close();
  return irid;
}


/**
 * Check in the given object version through jr_version,
 * optionally on a branch.
 *
 *  @param repCon repos connection
 *  @param checkinRID RID to check in
 *  @param branchID the GID of the branch, or null
 *  @param notes supplied comments
 *  @param vlabel nullable default value for vlabel
 *  @return GID for the output IVID
 */
public GID checkInChanges(RepositoryConnection repCon, RID checkinRID,
                            GID branchID, String notes, String vlabel)
                           throws Exception
{
  GID ret_ivid = null;
  GID checkinIrid = checkinRID.getIRID();
  GID checkinIvid = checkinRID.getIVID();
  String sqlStr = "";
  RepositoryCursor cur = new RepositoryCursor(repCon);

    // no branch is used for checkin
    if (branchID == null)
  {
    // A null vlabel is written into the call as a literal NULL. This keeps the placeholder count
    // equal to the number of binds added below.
    sqlStr = "? := jr_version.check_in_changes (?,?,?,";
    if (vlabel == null)
      sqlStr += "NULL);";
    else
      sqlStr += "?);";
    // Key 1 reads back the output bind at position 1, which holds the IVID returned by the call.
    Integer ivid_key = new Integer (1);
    cur.addOutputBind (1, new GID (0));
    cur.addInputBind (2, checkinIrid);
    cur.addInputBind (3, checkinIvid);
    cur.addInputBind (4, notes);
    if (vlabel != null)
      cur.addInputBind (5, vlabel);
    cur.doDispatch (sqlStr);
    ret_ivid = (GID)cur.getOutputBind (ivid_key);
  }
  else
  {
    sqlStr = "? := jr_version.check_in_changes_on_branch (?,?,?,?,";
    if (vlabel == null)
      sqlStr += "NULL);";
    else
      sqlStr += "?);";
    Integer ivid_key = new Integer (1);
    cur.addOutputBind (1, new GID (0));
    cur.addInputBind (2, checkinIrid);
    cur.addInputBind (3, checkinIvid);
    cur.addInputBind (4, branchID);
    cur.addInputBind (5, notes);
    if (vlabel != null)
      cur.addInputBind (6, vlabel);
    cur.doDispatch (sqlStr);
    ret_ivid = (GID)cur.getOutputBind (ivid_key);
  }
    return ret_ivid;
}


  /**
   * consolidate the changes of the object being checked in with the tip,
   * and save the result into the version being checked in
   *
   * @param prefs refers to the preferences object
   * @param checkinRID the object to use for consolidation
   * @param tipIvid tip ivid to merge
   * @param commonIvid the common ancestor ivid of the tip and the checked-in version
   *
   */
  private void merge (CommandLinePreference prefs, RID checkinRID,
      GID tipIvid, GID commonIvid) throws Exception
  {
    RepositoryConnection repCon = prefs.repCon;
    // The caller passes IVIDs only, so the matching IRIDs are looked up. A missing row gives a
    // null IRID.
    GID commonIrid = getIridFromIvid(repCon, commonIvid);
    GID tipIrid = getIridFromIvid(repCon, tipIvid);

    // init delta services
    CDeltaReg.init(repCon);
    ISchemaTables st =
      CSchemaTables.getSchemaTables("I$RM_SQL_TABLES");
    IRegistry reg = CDeltaReg.getRegistry();

    // only if we can get the manager to handle this obj. type
    IDeltaMgr dm = null;

    IDeltaTable dtCheckin = null;
    IDeltaTable dtCommon = null;
    IDeltaTable dtTip = null;

    GID checkinIrid = checkinRID.getIRID();
    GID checkinIvid = checkinRID.getIVID();

    // get the type for the irid passed in and
    // get the appl/mgr for that object type
    String strType = st.GetObjectType(checkinIrid, checkinIvid);
    dm = reg.getManager(strType);
    // The name cache is cleared before the three versions are retrieved.
    ReposObjectName.clearNameCache();

    // make 3 objects to represent the 3 streams for checkin branch, tip and common
    dtCheckin = dm.retrieveReposObject(checkinIrid, checkinIvid, null);
    dtCommon = dm.retrieveReposObject(commonIrid, commonIvid, null);
    dtTip = dm.retrieveReposObject(tipIrid, tipIvid, null);

    // This is a three-way merge: common-to-checkin and common-to-tip deltas are consolidated and
    // written back into the version being checked in.
    IDeltaTable diffCheckin = dm.getDeltaInfo(dtCommon, dtCheckin, false);
    IDeltaTable diffTip = dm.getDeltaInfo(dtCommon, dtTip, false);

    // merge content
    IDeltaTable dtRes = dm.consolidate(diffCheckin, diffTip);

    // On conflict nothing is saved. The error propagates to the per-object catch in doCheckin, so
    // that object is reported and the loop continues.
    if (dtRes.hasConflict())
    {
      dm.cleanup();
      throw(BaseCommand.error(this, "14037"));
    }
    // save to repository
    try
    {
    // The merged result is saved in its own activity, with merge API mode switched on only for the
    // save and always reset in finally.
    repCon.openActivity();
    setMergeAPIMode(prefs, true);
    dm.saveAs(dtRes, checkinIrid, checkinIvid);
      String tipName = Names.getFullPathNoContext(
        tipIvid, "MAIN", "VLABEL", fileSep, repCon);
      println(prefs,
          prefs.resPicker.formatString(prefs.resPicker
                                       .getString("checkin_merge_done"),
                                       new String[] {
                                       fileSep + tipName }));

    repCon.closeActivity();
  }
  catch (ReposServiceException rse)
  {
    // The object is then not checked in unmerged.
    repCon.abortActivity();
    throw rse;
  }
  finally
  {
    setMergeAPIMode(prefs, false);
    dm.cleanup();
    }
  }

  /**
   * Recursive Checkin
   *  @param repCon Repository Connection
   *  @param prefs Preferences Object
   *  @param contents  Vector of Project Hierarchy objects that
   *  are going to be checked in
   *  @param notes notes to attach at checkin
   *
   */
  private int doCheckin (
      RepositoryConnection repCon, CommandLinePreference prefs,
      Vector contents, String notes, String vlabel, String filterMatch,
      String typeOf, String contextFolder) throws Exception
  {
    Vector subContents = new Vector();
    ReposObject obj = new ReposObject();
    GID tipIvid = null;
    GID commonIvid = null;
    GID returnIvid = null;
    GID presentIrid = null;
    GID presentIvid = null;
    RID mergeRID = null;
    RID presentRID = null;
    int ret_code = 0;
    String presentName = "";
    String OSName = "";
    boolean advance = true;
    // Each object starts from the notes given; its own stored or prompted notes stay with it.
    final String givenNotes = notes;

    // go through all the objects that we have in our list
    for (int ciIndx = 0; ciIndx < contents.size(); ciIndx++)
    {
      obj = (ReposObject) contents.elementAt(ciIndx);

      // m_bCommitted is never cleared, so after the first commit this runs before every later
      // object, including those in recursive calls.
      if (m_bCommitted)
      {
        super.openFirstActivity(prefs);
      }

      // note that if both file name and folder name are null
      // that was already checked for in the main processing of the command
      if (contextFolder.equals(""))
        presentName = obj.getName();
      // name is the context folder and the object name
      else
        presentName = contextFolder + fileSep + obj.getName();
      presentIrid = obj.getIrid();
      presentIvid = obj.getIvid();
      presentRID = new RID(presentIrid, presentIvid);

      // filter by obj type and pattern match
      // reset advance if either the filter or match does not hold
      if (typeOf.equals(""))
        advance = true;
      else
        advance = obj.getNLSType().equals(typeOf);
      // match filter and container may differ
      if (advance && (obj.isContainer()))
        advance = Wildcard.match(filterMatch, obj.getName());
      // Objects in state "I" are neither counted nor checked in. Entries built from an ivid or a
      // file are marked "O" so they pass this test.
      if (advance && (obj.getState().equals("I") == false))
      {
        m_nCiObjs++;
        print(prefs, " "
            + prefs.resPicker.formatString(prefs.resPicker
                .getString("checkin"), new String[] {
                obj.getNLSType(), fileSep + presentName }) + " ");

        // Notes given with nt on the command line turn off prompting, even if prompting is set in
        // preferences.
        if (!m_bDoNotPrompt)
        {
          if (m_bPrompting == true)
          {
            String presentLine = "";
            println(
              prefs, prefs.resPicker.getString("checkin_notes_prompt"));
            // Lines are read from standard input until a single ".". Each line is appended with a
            // trailing space, so "fix" and "typo" give "fix typo ".
            do
            {
              print(prefs, ">> ");
              presentLine = in.readLine();
              if (prefs.isSpoolOn())
                  prefs.spoolCom.write(prefs, ">> " + presentLine, true);
              if (!presentLine.equals("."))
              {
                notes = notes + presentLine;
                notes = notes + " ";
              }
            }
            while (!presentLine.equals("."));
            if (notes.equals("") && m_bWithNotes)
            {
              notes = prefs.getNotesValue();
            }
          }
        }
        // Empty notes fall back to the notes already stored on this version.
        if (notes.equals(""))
          notes = vs.getNotes(presentIrid, presentIvid);

        try
        {
          if (m_bCheckinOnBranch)
          {
                      // The co option goes through jr_version. Otherwise VersionService does the
                      // checkin, with the branch GID passed when one is set.
                      if (m_bCheckBackOut == true)
                returnIvid = checkInChanges(
                    repCon, presentRID, m_nBranchID, notes, vlabel);
                    else
                returnIvid = vs.checkIn(presentRID, m_nBranchID, notes, vlabel);
            if (returnIvid != null)
            {
              println(prefs, prefs.resPicker.getString("done"));
              // m_bSync is still true only for path-based checkins, so only those reset the mapped
              // local file to read-only. Objects with no mapping are left untouched.
              if (m_bSync)
              {
                // if checking in a single version - need to reset obj to read-only
                OSName = Names.getOSMappingNoError(repCon, presentName, prefs.getWorkareaID());
                if (OSName.equals("") == false)
                {
                  FileService.setReadOnly(OSName);
                }
              }
            }
          }
          else
          {
            // use the merge API to auto-merge with the tip,
            // if a merge is needed
                      mergeRID = vs.isMergeNeeded(presentRID, true);
                      if ((mergeRID != null))
                      {
                          // isMergeNeeded returns a RID whose IRID slot carries the tip IVID and
                          // whose IVID slot carries the common ancestor IVID, so both values are
                          // read as IVIDs here and passed to merge in that order.
                          tipIvid = mergeRID.getIRID();
                          commonIvid = mergeRID.getIVID();
                          merge(prefs, presentRID, tipIvid, commonIvid);
                      }
                      if (m_bCheckBackOut == true)
                          returnIvid =
                              checkInChanges (repCon, presentRID, null, notes, vlabel);
                      else
                          returnIvid = vs.checkIn(presentRID, notes, vlabel);
            if (returnIvid != null)
            {
              println(prefs, prefs.resPicker.getString("done"));
              if (m_bSync)
              {
                // if checking in a single version - need to reset obj to read-only
                OSName = Names.getOSMappingNoError(repCon, presentName, prefs.getWorkareaID());
                if (OSName.equals("") == false)
                {
                  FileService.setReadOnly(OSName);
                }
              }
            }
          }

          // for containers - they may need to also be
          // checked in - but set a message, rather
          // than auto-check them in
          if (vs.isContainerCheckinReqd(presentRID.getIVID()))
          {
            println(prefs, "    " +
                    prefs.resPicker.getString("parent_not_checked_in"));
          }
          // This counts every object whose checkin call threw no exception, even if it returned a
          // null IVID. The count drives the commit cadence and the summary.
          m_nNumCheckins++;
            if (m_nCommitFreq > 0)
            {
                // Commits happen at every multiple of the frequency, such as the 10th and 20th
                // checkin for a frequency of 10. m_nNumCheckins spans recursive calls, so the
                // cadence ignores folder boundaries.
                if ((m_nNumCheckins % m_nCommitFreq) == 0)
                {
                    if (bFirstActivityOpened)
                        commit(prefs);
                    m_bCommitted = true;
                    println(prefs, "committing last " + m_nCommitFreq + " checkins ... ");
                }
            }
        }
        catch (Exception e)
        {
          // report and proceed to the next object that was to be checked in.
          println(prefs, null);
          reportError(prefs, e);
          // A failed object sets -2, and the loop goes on to the next one.
          ret_code = -2;
        }
      }
      notes = givenNotes;
      // Recursion into a container happens even if the container itself was filtered out or
      // already checked in.
      if (m_bRecurse)
      {
        // process the contents for each container only if
        // of the matching node/object is a container,
        // and we are checking in recursively
        if (obj.isContainer())
        {
          println(prefs,
              prefs.resPicker.formatString(prefs.resPicker
                  .getString("ci_searching_container"), new String[] {
                  obj.getNLSType(), fileSep + presentName }));
          // The children are queried with the same type, pattern and recursion settings. The
          // container's path becomes their display prefix.
          subContents = FolderContentsFromPath.getFolderContents(
            repCon, obj.getIrid(), m_nState, typeOf, filterMatch, m_bRecurse,
            false, false);
          // pass current list of contents to
          //    further check in
          // this continues every subfolder in the folder that we
          // specify - to containers until nothing is left
          doCheckin(
            repCon, prefs, subContents, notes, vlabel, filterMatch, typeOf,
            presentName);
        }
      }
    }
    return (ret_code);
  }
}
