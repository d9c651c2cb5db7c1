/*
 * Copies repository objects that match a source path, which may contain a wildcard in its last
 * part, into an existing destination folder. exec validates the source folder, the optional
 * destination and the option flags, lists the matching objects from the source folder or from the
 * root folder, and hands them to doCopy. doCopy copies each object through a DataElement built
 * from its type metadata. With the s option it lists each copied container's children and calls
 * itself with the matching subfolder under the destination. The option flags and counters are
 * instance fields, set in exec and read and updated throughout the recursion.
 */
package oracle.repos.tools.cmdline;

import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.data.DataElement;
import oracle.repos.services.data.MetaDataElement;
import oracle.repos.services.file.Wildcard;
import oracle.repos.tools.cmdline.util.FolderContentsFromPath;
import oracle.repos.tools.cmdline.util.Names;
import oracle.repos.tools.cmdline.util.PathObject;
import oracle.repos.tools.cmdline.util.ReposObject;

/**
 * The COPY command copies the specified objects to a folder in the content
 * repository. With the s option the contents of copied containers are copied
 * as well.
 * <p>
 * For reference see {@link BaseCommand base class} 
 * 
 */
public class CopyCommand extends BaseCommand
{
  /**
   * Used as the path separator both in messages and in the paths that doCopy builds and looks up.
   */
  String fileSep = System.getProperty("file.separator");

  boolean m_bDeepCopy = false;

  boolean m_bRecurse = false;

  boolean m_bVersionParent = false;

  boolean m_bCopyDeps = false;

  boolean m_bWildCard = false;

  /**
   * Boxed copies of m_bCopyDeps and m_bDeepCopy, rebuilt on each exec because DataElement.copy
   * takes Boolean arguments.
   */
  Boolean m_bCpDeps = Boolean.FALSE;

  Boolean m_bDeepCp = Boolean.FALSE;

  int m_nCommitFreq = 0;

  /**
   * Updated inside doCopy and carried across its recursive calls; m_nNumCopied is the total
   * printed at the end of exec.
   */
  int m_nNumObjects = 0;

  int m_nNumCopied = 0;

  /**
   * Passed unchanged as the state argument to every FolderContentsFromPath call.
   */
  int m_nState = 0;

  // **************************************
  // * CopyCommand
  // **************************************
  public CopyCommand()
  {
    setParameters("COPY", 1, 2, 0, 5, "COPY_USAGE", 'R', false);
  }

  // **************************************
  // * exec 
  // **************************************
  public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs)
      throws Exception
  {
    int ret_code = 0;

    int argCount = cmdProps.getArgCount();
    RID contextRID = null;
    RID copyRID = null;
    RID toFolRID = null;

    // Options are read fresh on every exec: dp sets deep copy for non-container objects, s sets
    // recursion into copied containers, and cpdeps sets the dependency flag passed to every copy.
    m_bDeepCopy = cmdProps.containsOptKey("dp");
    m_bRecurse = cmdProps.containsOptKey("s");
    m_bVersionParent = cmdProps.containsOptKey("vp");
    m_bCopyDeps = cmdProps.containsOptKey("cpdeps");
    m_bCpDeps = new Boolean(m_bCopyDeps);
    m_bDeepCp = new Boolean(m_bDeepCopy);
    m_bWildCard = false;

    String copyFrom = cmdProps.getArgProperty("arg1");
    String copyTo = cmdProps.getArgProperty("arg2");

    String fromFullName = "";
    String fromPathName = "";
    String fromMatchName = "";

    Vector<ReposObject> contents = new Vector<ReposObject>();

    // Requires a connection and a workarea.
    if (isConnected(prefs) && prefs.isWorkareaSet())
    {
      try
      {
        // Check to see if wildcard is being used.
        m_bWildCard = Names.containsWildcards(copyFrom);

        // Get the pathname and the wildcard name
        PathObject fromPath = new PathObject(copyFrom, 'r', prefs);
        fromFullName = fromPath.getFullPath();
        fromPathName = fromPath.getFolderPath();
        fromMatchName = fromPath.getMatchName();

        // Make sure that the from exists.
        // With a wildcard only the folder part has to exist.
        if (m_bWildCard)
        {
          if (Names.getRIDFromName(fromPathName, prefs.repCon) == null)
          {
            throw error(this, "14022", new String[] {
                prefs.resPicker.getString("object"), fileSep + fromPathName });
          }          
        } 
        else 
        {
          if (Names.getRIDFromName(fromFullName, prefs.repCon) == null)
          {
            throw error(this, "14022", new String[] {
                prefs.resPicker.getString("object"), 
                fileSep + fromFullName });          
          }
        }

        // Set the context.
        if (!fromPathName.equals(""))
        {
          // contextRID stays null for a source in the root folder; that case takes the root branch
          // below, so contextRID is dereferenced only when fromPathName is non-empty.
          contextRID = Names.getRIDFromName(fromPathName, prefs.repCon);
        }

        // Process the to path if present
        if (argCount == 2)
        {
          PathObject toPath = new PathObject(copyTo, 'r', prefs);
          copyTo = toPath.getFullPath();
          if (copyTo.length() != 0)
          {
            // Make sure that the destination exists and is a container
            toFolRID = Names.getRIDFromName(copyTo, prefs.repCon);
            if (toFolRID == null)
            {
              throw error(this, "14022", new String[] {
                  prefs.resPicker.getString("object"), 
                  fileSep + copyTo });              
            }
            if (!(Names.isValidFolderName(toFolRID, prefs.repCon)))
            {
              throw error(this, "14005", new String[] { fileSep + copyTo });            
            }
          }
        }
        else
        {
          // No destination given.
          copyTo = "";
        }

        // Get the matching objects in the source folder, or in the root folder
        // when no folder is given, and copy them.
        println(prefs, null);
        if (fromPathName.equals(""))
        {
          println(prefs, prefs.resPicker.formatString(prefs.resPicker
              .getString("copy_searching_container"), new String[] {
              prefs.resPicker.getString("root_folder"), fileSep }));
          contents = FolderContentsFromPath.getRootFolderContents(prefs.repCon, m_nState, "",
              fromMatchName, m_bRecurse, false, false);
        }
        else
        {
          println(prefs, prefs.resPicker.formatString(prefs.resPicker
              .getString("copy_searching_container"), new String[] {
              prefs.resPicker.getString("container"), fileSep + fromPathName }));
          contents = FolderContentsFromPath.getFolderContents(prefs.repCon, contextRID
              .getIRID(), m_nState, "", fromMatchName, m_bRecurse, false, false);
        }
 
        if (contents.size() == 0)
        {
          // No matching object is an error raised before anything is copied.
          throw error(this, "14007", new String[] { 
              prefs.resPicker.getString("objects"), 
              fileSep + fromFullName }); 
        }
        // The base-class activity is opened only after the source, destination and match list have
        // passed their checks.
        super.openFirstActivity(prefs);
        // doCopy returns -2 if any single object failed; the summary is still printed with the
        // count of successful copies.
        ret_code = doCopy(prefs.repCon, prefs, contents, fromMatchName, fromPathName, copyTo,
            toFolRID, true);
       
        println(prefs, null);
        println(prefs, " " + m_nNumCopied + " " + prefs.resPicker.getString("objs_copied"));       
        println(prefs, null);
      }
      catch (Exception e)
      {
        ret_code = (-1);
        reportError(prefs, e);
      }
    }
    return ret_code;
  }

  // **************************************
  // * doCopy
  // **************************************
  private int doCopy(RepositoryConnection repCon, CommandLinePreference prefs,
      Vector contents, String matchName, String fromPathName, String toPathName,
      RID toFolRID, boolean firstPass) throws Exception
  {
    // Copies each listed object into toFolRID and returns 0 when all copies succeed, or -2 when
    // any copy at this level or in a nested call failed.
    Vector<ReposObject> subContents = new Vector<ReposObject>();
    ReposObject obj = new ReposObject();

    RID nameRID = null;

    GID nameIrid = null;
    GID nameIvid = null;
    String copyName = "";
    int ret_code = 0;
    int numCommitted = 0;
    PathObject objPath = null;
    boolean advance = true;
    MetaDataElement mde = null;
    DataElement copyEle = null;

    // *************************
    // * Go through the contents of the current folder
    // *************************
    for (int coIndx = 0; coIndx < contents.size(); coIndx++)
    {
      obj = (ReposObject) contents.elementAt(coIndx);

      // copyName is the source path shown in messages and becomes fromPathName on recursion;
      // folder "a" and child "x" give "a" + fileSep + "x".
      if (fromPathName.equals(""))
      {
        copyName = obj.getName();
      }
      else
      {
        copyName = fromPathName + fileSep + obj.getName();
      }
      nameIrid = obj.getIrid();
      nameIvid = obj.getIvid();
      nameRID = new RID(nameIrid, nameIvid);
      advance = true;
      
      //No need to continue on to copy containers if 
      //there is no match. i.e for example /c/*com/*dev
      if (obj.isContainer())
      {
        // A container goes on only if its name matches the pattern; the recursive calls pass "*",
        // which matches every child. Other objects always go on.
        advance = Wildcard.match(matchName, obj.getName());
      }

      if (advance)
      {
        try
        {
          // Counts attempts, including ones that then fail.
          m_nNumObjects++;
          
          print(prefs, prefs.resPicker.formatString(
              " >> " + prefs.resPicker.getString("copying"), new String[] {
                  obj.getNLSType(), fileSep + copyName, fileSep + toPathName }) + " ");

          // A plain object needs a destination folder, while a container with no destination is
          // still copied with toFolRID null.
          if (toPathName.length() == 0 && !obj.isContainer()) 
          {
            throw error(this, "14101", new String[] { fileSep + copyName });                           
          }
          

          // **************************************
          // * Use MetaDataElements and DataElements to perform the copy.
          // **************************************
          mde = repCon.getMetaDataElement(obj.getType());
          // The element is built from the object's type metadata and the RID formed from its irid
          // and ivid.
          copyEle = new DataElement(mde, nameRID);
          
          // Containers are always copied with the fourth flag FALSE, so dp affects only
          // non-container objects; both calls pass the copy-dependencies flag.
          if (obj.isContainer())
          {
            copyEle.copy(null, 
                toFolRID,
                Boolean.TRUE,
                Boolean.FALSE,
                m_bCpDeps);
          }
          else
          {
            copyEle.copy(null, 
                toFolRID,
                Boolean.TRUE,
                m_bDeepCp,
                m_bCpDeps);
          }
         

          println(prefs, prefs.resPicker.getString("done"));
          m_nNumCopied++;
        }
        catch (Exception e)
        {
          // A failure ends the progress line, is reported and sets -2, but the loop goes on with
          // the next object.
          println(prefs, null);
          reportError(prefs, e);
          ret_code = (-2);
        }
      }

      // *************************
      // * Do we need to recurse into contents of the children
      // *************************
      if (m_bRecurse)
      {
        // Recursion happens only for a container that passed the name match.
        if (advance && obj.isContainer())
        {
          // The target subfolder is looked up by name after the container was copied; toPathName
          // "dst" and container "c" give "dst" + fileSep + "c".
          String subPathName = toPathName + fileSep + obj.getName();
          RID subFolRID = Names.getRIDFromName(subPathName, repCon);
          
          println(prefs, prefs.resPicker.formatString(prefs.resPicker
              .getString("copy_contents"), new String[] {
              obj.getNLSType(), fileSep + copyName }));

          // All children of the source container are listed from its irid with the pattern "*".
          subContents = FolderContentsFromPath.getFolderContents(repCon, obj.getIrid(), m_nState, "",
              "*", m_bRecurse, false, false);
          
          // The nested call uses copyName as its source path and the new subfolder as its
          // destination; any non-zero result marks this level -2 as well.
          if (doCopy(repCon, prefs, subContents, "*", copyName, subPathName, subFolRID, false) != 0)
            ret_code = -2;
        }
      }
    }
    return ret_code;
  }

}
