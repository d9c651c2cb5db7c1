/*
 * Checks out repository objects chosen by path, by version id, or by configuration type, then can
 * synchronize the mapped workarea folder on disk. exec reads the options into the instance flags
 * and resolves the repository path and its OS mapping. It then builds a vector of ReposObject
 * candidates in one of four ways and passes it to doCheckout. doCheckout checks out matching
 * checked-in objects, commits every m_nCommitFreq successes and recurses into containers. The
 * counters the two methods share are printed at the end, before FileService runs the sync and is
 * closed in finally.
 */
package oracle.repos.tools.cmdline;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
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

public class CheckoutCommand extends BaseCommand {
  /**
   * Used to prefix repository names in messages, so a path prints as separator plus name.
   */
  String fileSep = System.getProperty("file.separator");
  // option flags
  boolean m_bSync = false, m_bSyncIrid = false, m_bRecurse = false;
  boolean m_bWithNotes = false, m_bUseIvid = false, m_bFilterByType = false;
  boolean m_bIndirection = false, m_bDoNotPrompt = false, m_bCommitted = false;
  boolean m_bCheckoutCfg = false, m_bWildcard = false, m_bLock = false, m_bVersionDeps = false;
  BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
  VersionService vs = null;
  /**
   * m_nCoObjs counts objects attempted and m_nNumCheckouts counts successes; exec never resets
   * them, so they run on across calls on one instance. m_nState is passed unchanged to every
   * FolderContentsFromPath query.
   */
  int m_nCommitFreq = 0, m_nNumCheckouts = 0, m_nCoObjs = 0, m_nState = 1;
  GID m_nBranchID = null;

  public CheckoutCommand() {
    setParameters("CHECKOUT", 1, 1, 0, 8, "CO_USAGE", 'R', false);
  }

  /**
   * No activity is opened up front; exec opens one only after candidates are found, so a failed
   * lookup leaves none open.
   */
  public void openFirstActivity(CommandLinePreference prefs) {
    // don't open activity
  }

  public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs) throws Exception {
    String fileIrid = "", fileIvid = "", clPath = "";
    String reposMatchFileName = "", reposPathName = "", reposFullName = "";
    String OSMatchFileName = "", OSPathName = "", OSFullName = "";
    String mapKey = "", keyDownload = "", notes = "";
    prefs.repCon.getUID();
    // Reposistory and OS type strings
    String reposFolName = "", typeOf = "";
    RID fileRID = null, checkoutRID = null, reposFolRID = null, contextRID = null;
    GID workareaID = null;

    Vector objs = new Vector(), contents = new Vector();
    vs = prefs.vs;
    FileService fs = null;
    ReposFolderMapping repMapping = new ReposFolderMapping();

    m_bLock = cmdProps.containsOptKey("lk");
    m_bRecurse = cmdProps.containsOptKey("s");
    m_bWithNotes = cmdProps.containsOptKey("nt");
    m_bUseIvid = cmdProps.containsOptKey("iv");
    // Sync is on by default and only "nosync" turns it off.
    m_bSync = !cmdProps.containsOptKey("nosync");
    m_bFilterByType = cmdProps.containsOptKey("ty");
    m_bVersionDeps = cmdProps.containsOptKey("cpdeps");
    // When the first argument is ">", sync is forced off.
    if (cmdProps.getArgProperty("arg1").equals(">")) {
      m_bIndirection = true;
      m_bSync = false;
    }
    // The preference turns on dependency copying even without "cpdeps".
    if (prefs.copyDepsOnVersion()) {
      m_bVersionDeps = true;
    }
    clPath = cmdProps.getArgProperty("arg1");
    m_bWildcard = Names.containsWildcards(clPath);
    // "frq" overrides the preference; a non-numeric value throws NumberFormatException here,
    // outside the try, so it leaves exec unreported.
    if (cmdProps.containsOptKey("frq")) {
      Integer i = new Integer(cmdProps.getOptProperty("frq"));
      m_nCommitFreq = i.intValue();
    } else {
      m_nCommitFreq = prefs.getCommitFreq();
    }
    int ret_code = 0;
    // Returns 0, not -1, when there is no connection.
    if (!isConnected(prefs)) {
      return ret_code;
    }
    try {
      if (m_bFilterByType) {
        typeOf = cmdProps.getOptProperty("ty");
        // A configuration type turns off sync and drops the workarea requirement below.
        if (Names.getTypeFromNLSName(prefs.repCon, typeOf).equals("CONFIGURATION")) {
          m_bCheckoutCfg = true;
          m_bSync = false;
        }
      }
      if (!m_bCheckoutCfg) {
        if (!isWorkareaSet(prefs)) {
          return -1;
        }
        workareaID = prefs.getWorkareaID();
      }
      println(prefs, null);
      // In ivid mode no path is resolved, so the repository name strings stay empty.
      if (!m_bUseIvid) {
        PathObject path = new PathObject(clPath, 'r', prefs);
        reposFullName = path.getFullPath();
        reposPathName = path.getFolderPath();
        reposMatchFileName = path.getMatchName();
        contextRID = Names.getRIDFromName(reposPathName, prefs.repCon);
        if (m_bSync) {
          // An empty folder path means the root; without recursion sync is dropped, with it the
          // repository names are reused as the OS names.
          if (reposPathName.equals("")) {
            if (!m_bRecurse) {
              m_bSync = false;
            } else {
              // recursive check out of entire repository
              OSFullName = reposFullName;
              OSPathName = reposPathName;
              OSMatchFileName = reposMatchFileName;
            }
          } else {
            OSFullName = Names.getOSMappingNoError(prefs.repCon, reposFullName, prefs.getWorkareaID());
            // No OS mapping for the path quietly turns sync off rather than failing.
            if (OSFullName.equals("")) {
              m_bSync = false;
            } else {
              PathObject OSPath = new PathObject(OSFullName, 'l', prefs);
              OSFullName = OSPath.getFullPath();
              OSPathName = OSPath.getFolderPath();
              File OSFolder = new File(OSPathName);
              // A mapped path that is not a directory on disk stops the command with error 14000;
              // a missing folder is made by the sync.
              if (OSFolder.exists() && !OSFolder.isDirectory()) {
                throw error(this, "14000", new String[] { OSPathName });
              }
              OSMatchFileName = OSPath.getMatchName();
            }
          }
        }
      }
      if (m_bWithNotes) {
        notes = cmdProps.getOptProperty("nt");
      }
      if (m_bCheckoutCfg) {
        StringBuffer inlist = new StringBuffer();
        RID elementRID = null;
        boolean first = true;
        inlist.append("(");
        // Each matching configuration's IVID is joined into a parenthesized, comma-separated list,
        // as "(A,B)" for two matches, and passed to getMatchingCfgs.
        ObjectListFromNameSpec list = new ObjectListFromNameSpec(prefs.repCon, reposMatchFileName + "=CFG");
        ObjectListEnum ole = list.elements();

        if (ole.size() == 0) {
          throw error(this, "14014", new String[] { reposFullName });
        }
        while (ole.hasMoreElements()) {
          if (!first) {
            inlist.append(",");
          }
          elementRID = ole.nextRID();
          if (elementRID != null) {
            inlist.append(elementRID.getIVID().toString());
          }
          first = false;
        }
        inlist.append(")");
        contents = FolderContentsFromPath.getMatchingCfgs(prefs.repCon, m_nState, inlist.toString());
      } else if (m_bUseIvid) {
        String ividStr = cmdProps.getArgProperty("arg1");
        GID checkoutIVID = new GID(ividStr);
        GID checkoutIRID = CheckinCommand.getIridFromIvid(prefs.repCon, checkoutIVID);
        checkoutRID = new RID(checkoutIRID, checkoutIVID);
        if (checkoutIRID == null) {
          throw error(this, "14022", new String[] { prefs.resPicker.getString("ivid"), ividStr });
        }
        if (vs.isCheckedIn(checkoutRID)) {
          ReposObject ro = new ReposObject();

          ro.setName(ividStr);
          ro.setPath(ividStr);
          ro.setIrid(checkoutIRID);
          ro.setIvid(checkoutIVID);
          ro.setState("I");
          ro.setSupertype("");
          ro.setNLSType("");
          contents.addElement(ro);
        }
        // Sync then runs by IRID on the single object instead of by folder path.
        m_bSyncIrid = m_bSync;
      } else if (!m_bWildcard) {
        checkoutRID = Names.getRIDFromName(reposFullName, prefs.repCon);
        if (checkoutRID == null) {
          throw error(this, "14022", new String[] { prefs.resPicker.getString("object"), fileSep + reposFullName });
        }
        if (vs.isCheckedIn(checkoutRID)) {
          ReposObject ro = new ReposObject();

          ro.setName(reposMatchFileName);
          ro.setPath(reposFullName);
          ro.setIrid(checkoutRID.getIRID());
          ro.setIvid(checkoutRID.getIVID());
          ro.setState("I");
          ro.setSupertype("");
          ro.setNLSType(typeOf);
          contents.addElement(ro);
        }
      } else {
        // Wildcard mode lists the root or the context folder, filtered by type and match name,
        // recursing when requested.
        if (m_bFilterByType) {
          typeOf = cmdProps.getOptProperty("ty");
        }
        if (reposPathName.equals("")) {
          println(prefs, prefs.resPicker.formatString(prefs.resPicker.getString("co_searching_container"),
              new String[] { prefs.resPicker.getString("root_folder"), fileSep }));
          contents = FolderContentsFromPath.getRootFolderContents(prefs.repCon, m_nState, typeOf, reposMatchFileName,
              m_bRecurse, false, false);
        } else {
          // A null context RID means the parent folder was not found.
          if (contextRID == null) {
            throw error(this, "14005", new String[] { fileSep + reposPathName });
          }
          println(prefs, prefs.resPicker.formatString(prefs.resPicker.getString("co_searching_container"),
              new String[] { prefs.resPicker.getString("container"), fileSep + reposPathName }));
          contents = FolderContentsFromPath.getFolderContents(prefs.repCon, contextRID.getIRID(), m_nState, typeOf,
              reposMatchFileName, m_bRecurse, false, false);
        }
      }
      // Nothing found fails before any activity is opened.
      if (contents.size() == 0) {
        throw error(this, "14014", new String[] { fileSep + reposFullName });
      }
      super.openFirstActivity(prefs);
      ret_code = doCheckout(prefs.repCon, prefs, contents, notes, reposMatchFileName, typeOf, reposPathName);
      // Commits the remainder left after doCheckout's periodic commits; with frq 10 and 25
      // successes, 10 and 20 are committed there and the last 5 here.
      if (m_nCommitFreq > 0 && bFirstActivityOpened) {
        commit(prefs);
        println(prefs, "committing");
      }
      // Zero means no candidate passed the type, name and state checks, even when contents was not
      // empty.
      if (m_nCoObjs == 0) {
        throw error(this, "14014", new String[] { fileSep + reposFullName });
      }
      println(prefs, null);
      println(prefs, " " + m_nCoObjs + " object(s) matched criteria");
      println(prefs, " " + m_nNumCheckouts + " object(s) successfully checked out");
      println(prefs, null);
      // do synchronize now
      if (m_bSync || m_bSyncIrid) {
        // need to close first activity and open new activity clean
        if (m_nCommitFreq > 0) {
          if (bFirstActivityOpened) {
            prefs.repCon.closeActivity();
            bFirstActivityOpened = false;
          }
        } else {
          super.openFirstActivity(prefs);
        }
        fs = new FileService(prefs.repCon, prefs.spoolWriter);
        fs.setCommitFreq(m_nCommitFreq);
        // synchronize option flags
        int flags = 8192;
        if (m_bRecurse) {
          flags |= 1;
        }
        if (cmdProps.containsOptKey("utxt")) {
          flags |= 0x20;
        }
        if (cmdProps.containsOptKey("wtxt")) {
          flags |= 0x10;
        }
        if (cmdProps.containsOptKey("ul")) {
          flags |= 0x4000;
        }
        if (cmdProps.containsOptKey("dl")) {
          flags |= 0x8000;
        }
        // Only the first element is used; in ivid mode it is the only one.
        if (m_bSyncIrid) {
          flags |= 0x200000;
          ReposObject ro = (ReposObject) contents.elementAt(0);
          fs.synchronize(prefs.repCon.getUID(), prefs.getWorkareaID(), ro.getIrid(), flags);
        } else {
          fs.synchronize(prefs.repCon.getUID(), prefs.getWorkareaID(), reposPathName, reposMatchFileName, flags);
        }
      }
    } catch (FileServiceException fsx) {
      ret_code = -1;
      // alert CDR-03035 is not reported
      boolean noError = false;

      for (Enumeration e = fsx.getCWException().getAlerts(); e.hasMoreElements();) {
        CWExceptionData data = (CWExceptionData) e.nextElement();
        if (data.getCode().equals("CDR-03035")) {
          noError = true;
        }
      }
      if (!noError) {
        reportError(prefs, fsx.getCWException());
      }
    } catch (Exception e2) {
      ret_code = -1;
      reportError(prefs, e2);
    } finally {
      // Closes the service whether or not sync succeeded; a failed close also yields -1.
      try {
        if (fs != null) {
          fs.close();
        }
      } catch (FileServiceException fsx) {
        ret_code = -1;
        reportError(prefs, fsx.getCWException());
      }
    }
    return ret_code;
  }

  /**
   * Walks contents in order, checking out each object in state "I" whose NLS type equals typeOf,
   * or any type when typeOf is empty; containers must also match filterMatch. Returns -2 if any
   * checkout threw, otherwise 0; the recursive call's result is not folded into it.
   */
  private int doCheckout(RepositoryConnection repCon, CommandLinePreference prefs, Vector contents, String notes,
      String filterMatch, String typeOf, String contextFolder) throws Exception {
    Vector subContents = new Vector();
    ReposObject obj = new ReposObject();
    String presentName = "";
    RID presentRID = null;
    GID presentIrid = null, presentIvid = null;
    int coIndx, ret_code = 0;
    boolean committed = false, advance = true;
    for (coIndx = 0; coIndx < contents.size(); coIndx++) {
      obj = (ReposObject) contents.elementAt(coIndx);
      // we could have committed in the recursive call and reopen
      if (m_bCommitted) {
        super.openFirstActivity(prefs);
      }
      // The relative name is used in messages and becomes the context folder for recursion.
      if (contextFolder.equals("")) {
        presentName = obj.getName();
      } else {
        presentName = contextFolder + fileSep + obj.getName();
      }
      presentIrid = obj.getIrid();
      presentIvid = obj.getIvid();
      presentRID = new RID(presentIrid, presentIvid);
      if (typeOf.equals("")) {
        advance = true;
      } else if (!obj.getNLSType().equals(typeOf)) {
        advance = false;
      } else {
        advance = true;
      }
      // Only containers are matched against the wildcard here.
      if (advance && obj.isContainer()) {
        advance = Wildcard.match(filterMatch, obj.getName());
      }
      if (advance && obj.getState().equals("I")) {
        // do checkout
        try {
          // Counted before the attempt, so failed checkouts still count as matched.
          m_nCoObjs++;
          print(prefs, " " + prefs.resPicker.formatString(prefs.resPicker.getString("checkout"),
              new String[] { obj.getNLSType(), fileSep + presentName }) + " ");
          // A null result leaves the object matched but not checked out, and prints no "done".
          if (vs.checkOut(presentRID, m_bLock, notes, "", m_bVersionDeps) != null) {
            println(prefs, prefs.resPicker.getString("done"));
            m_nNumCheckouts++;
            // is it time to commit?
            if (m_nCommitFreq > 0 && m_nNumCheckouts % m_nCommitFreq == 0) {
              if (bFirstActivityOpened) {
                commit(prefs);
              }
              m_bCommitted = true;
              println(prefs, " >> committing last " + m_nCommitFreq + " checkouts");
            }
          }
        } catch (Exception e) {
          println(prefs, null);
          ret_code = -2;
          reportError(prefs, e);
        }
      }
      // recurse into containers
      if (m_bRecurse && obj.isContainer()) {
        println(prefs, prefs.resPicker.formatString(prefs.resPicker.getString("co_searching_container"),
            new String[] { obj.getNLSType(), fileSep + presentName }));
        subContents = FolderContentsFromPath.getFolderContents(repCon, obj.getIrid(), m_nState, typeOf, filterMatch,
            m_bRecurse, false, false);
        doCheckout(repCon, prefs, subContents, notes, filterMatch, typeOf, presentName);
      }
    }
    return ret_code;
  }
}
