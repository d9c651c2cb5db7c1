package oracle.repos.tools.cmdline;

import java.io.File;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

import oracle.des.ia.AnalysisTool;
import oracle.repos.helpers.environment.OSEnv;
import oracle.repos.services.GID;
import oracle.repos.services.OracleDateConvert;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.file.Wildcard;
import oracle.repos.tools.cmdline.util.FIFO;
import oracle.repos.tools.cmdline.util.FolderContentsFromPath;
import oracle.repos.tools.cmdline.util.Names;
import oracle.repos.tools.cmdline.util.PathObject;
import oracle.repos.tools.cmdline.util.ReposObject;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.cws.alert.CWExceptionData;
import oracle.repos.tools.cws.persist.CWILeaf;
import oracle.repos.tools.cws.persist.settings.CWSettings;

/**
 * Analyze objects in the Oracle repository to discover what's inside them and
 * import the discovered dependencies into the repository.
 */
public class DependencyAnalyzeCommand extends BaseCommand
{

  /** The static analysis tool that does all the hard work to discover elements. */
  private static AnalysisTool s_analysisTool;
  

  String fileSep = System.getProperty("file.separator");
  boolean     m_bRecurse       = false;
  boolean     m_bIncludeDirs   = false;
  boolean     m_bDefinePairs   = false;
  boolean     m_bFilterByType  = false;
  boolean     m_bXmlDTDGiven   = false;
  boolean     m_bMapFileGiven  = false;
  boolean     m_bFilterFileGiven  = false;

  boolean     m_bRemoveDeps    = false;
  boolean     m_bNoImport      = false;
  boolean     m_bUsePath       = false;
  boolean     m_bUseClasspath  = false;
  boolean     m_bSync          = false;
  boolean     m_bVersionParent = false;
  boolean     m_bAddFiles      = false;
  boolean     m_bForceParse    = false;
  boolean     m_bCleanUpXML    = false;
  boolean     m_bStarted       = false;
  boolean     m_bFinished      = false;
  boolean     m_bImported      = false;
  boolean     m_bWildcard      = false;
  boolean     m_bCommitted     = false;
  boolean     m_bIncludeRefs   = true;
  
  int         m_nCommitFreq    = 0;
  int         m_nNumObjects    = 0;
  int         m_nNumParsed     = 0;
  int         m_nState         = 0;
  
  String      m_strReposUUID   = "";
  String      m_strOsFullName  = "";
  AnalysisTool m_currentTool    = null;
  GID         m_nWorkareaID    = null;       
  FIFO        m_fifoFolders    = null;  


public DependencyAnalyzeCommand()
  {
    setParameters("DEPENDENCYANALYZE",1,1,0,17,"DA_USAGE",'R',false);
  }

  /**
   * Empty override, so a call through this object opens no activity. Activities in this command
   * are opened only by the explicit super.openFirstActivity calls.
   */
  public void openFirstActivity(CommandLinePreference prefs)
  {
  }
    
       
  /**
   * exec - do the dependency analyze command
   */
  public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs)
    throws Exception
  {
    int ret_code = 0;
    RID contextReposRID = null;
    

    m_bRecurse       = cmdProps.containsOptKey("s");
    m_bIncludeDirs   = cmdProps.containsOptKey("inc");
    m_bDefinePairs   = cmdProps.containsOptKey("def");
    m_bFilterByType  = cmdProps.containsOptKey("ty");
    m_bXmlDTDGiven   = cmdProps.containsOptKey("x");
    m_bMapFileGiven  = cmdProps.containsOptKey("mf");
    m_bFilterFileGiven  = cmdProps.containsOptKey("fd");   
    m_bRemoveDeps    = cmdProps.containsOptKey("rd");
    m_bNoImport      = cmdProps.containsOptKey("ni");
    m_bUsePath       = cmdProps.containsOptKey("pth");
    m_bUseClasspath  = cmdProps.containsOptKey("cpth");
    // The nosync, nonew, keepxml and noref options switch off a default: sync, adding new files,
    // cleaning up XML and including references all start as true.
    m_bSync          = !cmdProps.containsOptKey("nosync");
    m_bVersionParent = cmdProps.containsOptKey("vp");
    m_bAddFiles      = !cmdProps.containsOptKey("nonew");
    m_bForceParse    = cmdProps.containsOptKey("pa");
    m_bCleanUpXML    = !cmdProps.containsOptKey("keepxml");
    m_bIncludeRefs   = !cmdProps.containsOptKey("noref");

    Vector contents = new Vector();
    String clPath = cmdProps.getArgProperty("arg1");  
    String NLSTypeOf = "";          /* get the NLS type name */
    String typeOf = "";             /* get the non_nls type name (for query) */

    String osName = System.getProperty("os.name");            
    String xmlDTDFile = "";
    String mapFile = "";
    String filterFile = "";

    m_bWildcard = Names.containsWildcards(clPath);

    RepositoryConnection repCon = prefs.repCon;
    long start_time = System.currentTimeMillis();

   
    /*if the frq (commit frequency) has been set, use it, otherwise, get it from
     the user's command line preferences. */
    if(cmdProps.containsOptKey("frq"))
    {
      // A non-numeric -frq value throws here, outside the try, so exec fails without a report.
      // Zero or a negative value means no periodic commits.
      Integer i = new Integer(cmdProps.getOptProperty("frq"));
      m_nCommitFreq = i.intValue();
    }
    else
    {
      m_nCommitFreq = prefs.getCommitFreq();
    }
    
    // -vp is rejected on a non-versioned repository.
    if(prefs.isNonVersionedRepos() && m_bVersionParent)
    {
      throw error(this,"14066",new String[]{"-vp"});
    }
    // Turning sync off with -nosync is only allowed when new files are still added and the parent
    // is not versioned. So -nosync together with -nonew or -vp fails with 14067 before any
    // repository work starts.
    if(!m_bSync && (!m_bAddFiles || m_bVersionParent))
    {
      throw error(this,"14067");
    }
    
    /* only proceed if connected and the workarea is set */
    if (isConnected(prefs) && isWorkareaSet(prefs))
    {
      OracleDateConvert.setDefaultOracleDateFormat(prefs.repCon.getConnection());
      OracleDateConvert.setDefaultOracleTimeFormat(prefs.repCon.getConnection());
      try
      {
        /* get the context repos repository uid */
        m_strReposUUID  = repCon.getUID();
        String connectString = repCon.getConnectString();
        
        /* if the -x:xmlDTD option is given, allow user flexibility, otherwise, 
         * look in registry.
         */ 
        CWSettings reg = new CWSettings();
        reg.setContext("repcom61");
        CWILeaf leaf = null;
        
        if (m_bXmlDTDGiven)
        {
          xmlDTDFile = cmdProps.getOptProperty("x");
        }
        else
        {
          // With no -x, -mf or -fd option, the DTD, map and filter file names come from the
          // repcom61 registry context.
          leaf = (CWILeaf)reg.readObjectFromContainer("iadtd61");
          xmlDTDFile = (String) leaf.getValue();
        }
        
        /* read the map file name from the registry if the -mf option not given */
        if (m_bMapFileGiven)
        {
          mapFile = cmdProps.getOptProperty("mf");
        }
        else
        {
          leaf = (CWILeaf)reg.readObjectFromContainer("iamap61");
          mapFile = (String) leaf.getValue();
        }
        
        /* read the filter file name from the registry if the -fd option not given */
        if(m_bFilterFileGiven)
        {
          filterFile = cmdProps.getOptProperty("fd");
        }
        else
        {
          leaf = (CWILeaf)reg.readObjectFromContainer("iafilter61");
          filterFile = (String) leaf.getValue();
        }

        /* Get the full path and folder path. */
        PathObject path = new PathObject(clPath,'r',prefs);
        String fullName = path.getFullPath();
        String pathName = path.getFolderPath();
        String matchFileName = path.getMatchName();
        
        /* get the RID of the context folder */
        contextReposRID = Names.getRIDFromName(pathName,prefs.repCon);
      
        /* get the OS path. */
        m_strOsFullName = OSEnv.EvaluateEnvVar("TEMP");
        // If TEMP is unset or empty, the local folder path from the preferences is used instead.
        if(m_strOsFullName == null || m_strOsFullName.equals(""))
        {
          m_strOsFullName = prefs.getFolderPath('l');
        }
        
        PathObject osPath = new PathObject(m_strOsFullName,'l',prefs);
        m_strOsFullName = osPath.getFullPath();      

        /* is the OS path writable? */
        File osContext = new File(m_strOsFullName);
        // The directory must be writable before any analysis starts, or the command stops with
        // 14082.
        if(!osContext.canWrite())
         throw error(this,"14082",new String[]{m_strOsFullName});
              
        /* if the filter by type option is given, check the type string */
        if (m_bFilterByType)
        {
          NLSTypeOf = cmdProps.getOptProperty("ty");          
          // Any -ty value other than "File" turns sync off even without -nosync. This runs after
          // the 14067 check, so that check never sees it.
          if(!NLSTypeOf.equals("File"))
          {            
            /* only if the object is being filtered to be a file, we will make an
             * assumption that the user wants to sync any objects in the folder
             * 
             * if the user specified the type of some other type, then they probably
             * will not want to sync and only analyze objects of that type
             */ 
            m_bSync = false;
          }
          typeOf = Names.getTypeFromNLSName(repCon,NLSTypeOf);
        }
        
        /* do sync operation first (if Sync requested) */
        if(m_bSync)
        {
          /* only sync when the path is the root or lies under a folder */
          String rootName = pathName;
          boolean advance = false; 
          RID  rootRID = null;        
          
          // An empty folder path means the root, which is always synced. Otherwise only the first
          // path segment is checked, and sync runs only when that top-level object is a FOLDER.
          if (pathName.equals("")) {
            advance = true;                          
          } else {
            if (pathName.indexOf(fileSep) != -1)
              rootName = pathName.substring(0,pathName.indexOf(fileSep));
            else
              rootName = pathName;

            rootRID = Names.getRIDFromName(rootName,prefs.repCon);
            if(Names.getTypeFromIvid(prefs.repCon,rootRID.getIVID()).equals("FOLDER")) {
              advance = true;
            }
          }
          if (advance) {
            // With periodic commits, an activity left open is closed before syncing. Without them,
            // one activity is opened to cover the sync.
            if(m_nCommitFreq > 0) {
              if (bFirstActivityOpened) {
                prefs.repCon.closeActivity();
                bFirstActivityOpened = false;
              }
            } else {
            	super.openFirstActivity(prefs);
            }
            
            /* build the synchronize flags from the command line options */
            int flags = 0;
            // Bit per option, e.g. -s with the default add-files gives 0x1 | 0x4 = 0x5.
            if (m_bRecurse)
              flags = flags | 0x1;
            if(m_bVersionParent)
              flags = flags | 0x2;
            if(m_bAddFiles)
              flags = flags | 0x4;
            if (cmdProps.containsOptKey("delos"))
              flags = flags | 0x40;

            if (cmdProps.containsOptKey("utxt"))
              flags = flags | 0x20;

            if (cmdProps.containsOptKey("wtxt"))
              flags = flags | 0x10;

            if (cmdProps.containsOptKey("ul"))
              flags = flags | 0x4000;

            if (cmdProps.containsOptKey("dl"))
              flags = flags | 0x8000;

            if (cmdProps.containsOptKey("co"))
              flags = flags | 0x10000;
              
            /* Synchronize the objects in the local and repository file system */
            SynchronizeCommand.doSync(prefs,pathName,matchFileName,flags);  
          
          }
          
        }
        
        // The tool is shared by every instance. Its DTD and connection are refreshed here, and the
        // map and filter file names are set again on every run.
        m_currentTool = getAnalysisTool(prefs.spoolWriter,repCon,xmlDTDFile);
        
        /* set the filter and mapping file (-mf option) for the m_currentTool */
        m_currentTool.setMappingFileName(mapFile);
        m_currentTool.setFilterFileName(filterFile);
                
        m_currentTool.cleanupXMLFile(m_bCleanUpXML);
            
        /* if include directories given in the -Include parameter, use them */
        if (this.m_bIncludeDirs)
        {
          String includes = cmdProps.getOptProperty("inc");
          String[] incList = getListArray(includes);
          m_currentTool.setIncludeDirectories(incList);
        }
        
        /* if additional define pairs were given in the -Def parameter, use them */
        if (this.m_bDefinePairs)
        {
          String defPairs = cmdProps.getOptProperty("def");
          String[] defList = getListArray(defPairs);
          m_currentTool.setDefines(defList);
        }
        
        /* get and set the workarea ID */
        m_nWorkareaID = prefs.getWorkareaID();     
        
        /* check to see if the use classpath option is available  */
        if (m_bUseClasspath)
        {
          String classpath = "";
          // An explicit -cpth value wins. Otherwise the preference classpath is used, and error
          // 14086 is raised if it is off.
          if(!cmdProps.getOptProperty("cpth").equals(""))
            classpath = cmdProps.getOptProperty("cpth");
          else
          {
            if(!prefs.isClasspathOn())
              /* classpath not set */
              throw error(this,"14086");
            
            classpath = prefs.getClasspath();
          }

          m_currentTool.setClassPath(classpath);
        }
        
        m_currentTool.setDeleteBeforeImport(m_bRemoveDeps);
        
        println(prefs,null);
              
        if (pathName.equals(""))
        {
          println(prefs,prefs.resPicker.formatString(
              prefs.resPicker.getString("da_searching_container"),
              new String[] {prefs.resPicker.getString("root_folder"),
              fileSep}));

          /* get a list of all objects for analysis. */
          contents = FolderContentsFromPath.getRootFolderContents(prefs.repCon, m_nState, NLSTypeOf, matchFileName, this.m_bRecurse, true, true);
        }        
        else
        {
          /* if context is null, error */
          if(contextReposRID == null)
          {
            throw error(this,"14005",
              new String[] { fileSep+pathName});
          }
          println(prefs,prefs.resPicker.formatString(
              prefs.resPicker.getString("da_searching_container"),
              new String[] {prefs.resPicker.getString("container"),
              fileSep+pathName}));

          contents = FolderContentsFromPath.getFolderContents(prefs.repCon, contextReposRID.getIRID(), m_nState, NLSTypeOf, matchFileName, this.m_bRecurse, true, true, m_bIncludeRefs);
        }
        
        /* if nothing was found in the repository... */
        if (contents.size() == 0)
        {
          // An empty match list is an error. The catch below turns it into return code -1.
          throw error(this,"14008",
            new String[] { fileSep+ fullName});
        }

        /* open one activity */
        super.openFirstActivity(prefs);
        
        // doAnalyze clears the contents vector, so contents is empty after this call.
        ret_code = doAnalyzeDriver(prefs.repCon,prefs,contents,matchFileName,NLSTypeOf);                
            
        /* commit last activity (if autocommit is off) */
        if (m_nCommitFreq > 0 && bFirstActivityOpened) {
          commit(prefs);
        }

        println(prefs,null);
        
        /* print out results */
        println(prefs,
          " " + m_nNumObjects + " " + prefs.resPicker.getString("match_criteria"));

        println(prefs,
          " " + m_nNumParsed + " " + prefs.resPicker.getString("objs_analyzed"));

        println(prefs,null);
        m_bFinished = true;

        // m_bFinished set just above keeps the finally block from calling finishedProcessing and
        // finishedImporting a second time.
        if(!m_bNoImport && m_bImported)   m_currentTool.finishedImporting();
      }
      catch (Exception e)
      {
        // Any failure outside per-object analysis gives -1. Per-object failures give -2 from
        // doAnalyze and do not stop the run.
        ret_code = -1; /* set failure condition */
        reportError(prefs,e);
      }
      finally
      {
        // The tool is wrapped up here only when objects were started but exec did not reach the
        // end of the try block.
        if (m_bStarted && !m_bFinished)
        {
          m_currentTool.finishedProcessing();
          if(!m_bNoImport && m_bImported)   m_currentTool.finishedImporting();
        }    
      }
    }
    return ret_code;
  }  
  
  /**
   * Handles one or more levels of objects
   * @param repCon
   * @param prefs
   * @param contents
   * @param filterMatch
   * @param typeOf
   * @return int : the return code
   * @throws Exception
   */
  public int doAnalyzeDriver(RepositoryConnection repCon, CommandLinePreference prefs, Vector contents, String filterMatch, String typeOf) 
      throws Exception
  {
    int rc = 0;
    
    /* allocate the FIFO for FOLDER objects in recursive mode */
    m_fifoFolders = new FIFO();
    // Containers are walked breadth first. doAnalyze pushes every container it sees onto
    // m_fifoFolders, and the loop below keeps popping until the FIFO is empty, so deeper folders
    // queued meanwhile are handled too.
    rc = doAnalyze(repCon, prefs, contents,filterMatch,typeOf);

    ReposObject obj = null;
    int nestedRc = 0;
    obj = (ReposObject)m_fifoFolders.pop();
    while (obj != null)
    {
        println(prefs,null);
        println(prefs,prefs.resPicker.formatString(
          prefs.resPicker.getString("da_searching_container"),
          new String[] {obj.getNLSType(), 
          fileSep+obj.getPath()}));
  
        /* pass the GID and subtype to the FolderContentsFromPath.getFolderContents call */
        contents = FolderContentsFromPath.getFolderContents(repCon, obj.getIrid(), m_nState, typeOf, filterMatch, this.m_bRecurse, true, true);
        nestedRc = doAnalyze(repCon, prefs, contents,filterMatch,typeOf);
        
        // Keeps the lowest code, e.g. 0 then -2 gives -2.
        rc = (nestedRc < rc)? nestedRc: rc;  /* most minus value wins*/
        obj = (ReposObject)m_fifoFolders.pop();
    }
    return rc;
  }
  
  
  /**
   * Analyze the content with the FIFO queue for FOLDER objects and the Analysis tool.
   * @param repCon
   * @param prefs
   * @param contents
   * @param filterMatch
   * @param typeOf
   * @return int : the return code
   * @throws Exception
   */
   public int doAnalyze(RepositoryConnection repCon, CommandLinePreference prefs, Vector contents, String filterMatch, String typeOf) throws Exception
   {
     Vector fifoFolders = new Vector();
     ReposObject obj = new ReposObject();
     RID nameRID = null;
     GID nameIrid = null;
     GID nameIvid = null;
     String reposName = "";
     String fileSysName = "";
     String xmlName = "";
     String displayType = "";
     int ret_code = 0;
     int analysisCode = 0;
     int numCommitted = 0;
     PathObject objPath = null;
     boolean skipImport = false;
     
     /* process each of the objects */
     boolean advance = true;
     int nCount = contents.size();
     // Contents are moved to an array and the caller's vector is emptied. Each slot is nulled
     // after use, so processed objects are not held for the rest of the loop.
     Object[] vecContents = new Object[nCount];
     contents.copyInto(vecContents);
     contents.removeAllElements();
     contents = null;
     
     for (int daIndx = 0; daIndx < nCount ; daIndx++ )
     {
       obj = (ReposObject)vecContents[daIndx];

       /* If last iteration closed first activity, open a new one
        * BaseCommand.bFirstActivityOpened will be false if commit was done*/
       if(m_bCommitted)
         super.openFirstActivity(prefs);
 
       reposName = obj.getPath();
       nameIrid = obj.getIrid();
       nameIvid = obj.getIvid();
       nameRID = new RID(nameIrid,nameIvid);

       /* If a type was entered on the command line, check it, otherwise, process all */
       if(typeOf.equals(""))
         advance = true;
       else if(obj.getNLSType().equals(typeOf))    
         advance = true;
       else
         advance = false;
         
       /* filter on match file name if it's a container */
       if(advance && obj.isContainer())
       {
         // Containers must also match the wildcard name to be analyzed.
         advance =  Wildcard.match(filterMatch,obj.getName());
       }

       skipImport = false;
       
       if (advance)
       {
        m_nNumObjects++;           
        m_bStarted = true;
        reposName = obj.getPath();
        println(prefs,null);
        println(prefs,prefs.resPicker.formatString(">> " + 
                prefs.resPicker.getString("analyzing"),
                new String[] {obj.getNLSType(), 
                fileSep + reposName}));
                
        try
        {
          // Objects that are already analyzed are skipped unless -pa forces a parse.
          // APPLICATION_SYSTEM objects are never analyzed.
          if((m_bForceParse || obj.needsAnalyzing()) && !obj.getType().equals("APPLICATION_SYSTEM"))
          { 
            
            xmlName = Names.getTempFileName("da");
            m_currentTool.setOutputFileName(xmlName+".xml");
                            
            // Files and folders are analyzed from their local file system path. Other types are
            // read from the repository by IRID and IVID.
            if (obj.getType().equals("PRIMARY_ACCESS_FILE") || obj.getType().equals("FOLDER"))
            {
              /* the objects local path will be constructed and passed to the analyze */            
              fileSysName = Names.getFilePathFromReposPath(reposName,m_strReposUUID,m_nWorkareaID,repCon);
              // Throws 17080 when another session holds the version, and the object is then
              // counted as failed with -2.
              lockVersionForElement(repCon,obj.getIvid(), obj.getPath(), obj.getNLSType());	/* lock the object without waiting */
              analysisCode = m_currentTool.process(fileSysName);
              // Only codes 0 and -3 go on to wrap-up, import and the parsed count, on either path.
              if(analysisCode != 0 && analysisCode != -3)  skipImport = true;
            }
            else
            {
              /* analyze the object directly from the repository */
              lockVersionForElement(repCon,obj.getIvid(), obj.getPath(), obj.getNLSType());	/* lock the object without waiting */
              analysisCode = m_currentTool.process(nameIrid.toString(), nameIvid.toString(), obj.getType()); 
              if(analysisCode != 0 && analysisCode != -3)  skipImport = true;
            }
            
            if(!skipImport)
            {
            /* wrap up the processing */
            println(prefs,prefs.resPicker.getString("analysis_successful"));
            
            m_currentTool.finishedProcessing();	
            }
                    
            if(!m_bNoImport && !skipImport)
            {
              m_currentTool.performImport();
              m_bImported = true;

              // The version is marked as analyzed only after an import, so with -ni it stays
              // unmarked.
              updateNOTMWhenAnalyzed(repCon,nameIvid);
            }

            if(!skipImport) m_nNumParsed++;
            
            /* flush the repository cache before we go to next object */
            m_currentTool.flushRepositoryCache();
            
            // A commit happens every m_nCommitFreq parsed objects. With a frequency of 10, commits
            // follow the 10th and 20th. numCommitted stops a second commit when a skipped object
            // leaves the count at 10. It is local, so it restarts at 0 for each container level.
            if (numCommitted != m_nNumParsed && m_nCommitFreq > 0 && ( (m_nNumParsed % m_nCommitFreq ) == 0) )
            {
              println(prefs,m_nCommitFreq + " " + prefs.resPicker.getString("da_commited") + " ");
              if (bFirstActivityOpened) {
                commit(prefs);
              }
              
              m_bCommitted = true;
              numCommitted = m_nNumParsed;
              println(prefs,prefs.resPicker.getString("done"));
            } 
          }
          else
          {
            if (obj.getType().equals("APPLICATION_SYSTEM"))
              println(prefs,prefs.resPicker.getString("not_supported"));
            else
              println(prefs,prefs.resPicker.getString("already_analyzed"));
            skipImport = true;
          }

        }
        catch (Exception e)
        {
          println(prefs,null);
          reportError(prefs,e);
          ret_code = -2;
        }
       }
      
      /* add to list of FOLDER objects to iterate over subfolders {IRID,IVID} */
      if(m_bRecurse && obj.isContainer())
      {
        /* push this object onto a FIFO */
        m_fifoFolders.push(obj);
      }
      
      obj = null;
      vecContents[daIndx] = null;       
    }
    
    return ret_code;
  }
  
  /**
   * Lock the object's version.  This prevents anyone else from accessing
   * the same object version we're working on.
   * @param repCon the repository connection to use
   * @param ivid the iVID of the object
   * @param objName the object's path name
   * @param objType the object's type 
   * @throws Exception
   */
  private void lockVersionForElement(RepositoryConnection repCon, GID ivid, String objName, String objType) throws Exception
  {
    RepositoryCursor cur = new RepositoryCursor(repCon);
    try {
        // NOWAIT makes a lock held elsewhere fail at once with ORA-00054 instead of blocking.
        String sql = "SELECT NULL INTO ? FROM I$SDD_OBJECT_VERSIONS WHERE IVID=? FOR UPDATE NOWAIT;";
        cur.addOutputBind(1, new String());
        cur.addInputBind(2, ivid);
        cur.doDispatch(sql);
    } catch (CWException cwe) {
      Enumeration e = cwe.getAlerts();
      while (e.hasMoreElements()) {
        CWExceptionData data = (CWExceptionData)e.nextElement();
        // Only ORA-00054 is turned into an error here.
        if (data.getCode().equals("ORA-00054")) {
          /* In case another user has the object locked */
          throw error(this,"17080", new String[] { objName, objType });
        }
      }
    } finally {
      cur.close();
    }
  }
  
  /**
   * Mark the object version as analyzed in the repository.
   * @throws Exception
   */
  public void updateNOTMWhenAnalyzed(RepositoryConnection repCon, GID objIvid) throws Exception
  {
    RepositoryCursor cur = new RepositoryCursor(repCon);
    String sqlStr = "jr_object_version.upd_notm_when_analyzed(" + objIvid + ");";
    cur.doDispatch(sqlStr);
    cur.close();
  }
  /**
   * Determine if we need to actually analyze the object by polling the repos.
   * @param objIvid the iVID of the object
   * @return true if the object needs to be analyzed, false otherwise
   * @throws Exception any repository exceptions
   */
  public boolean needsAnalyzing(RepositoryConnection repCon, GID objIvid) throws Exception
  {
    boolean needsAnalysis = false;

    RepositoryCursor cur = new RepositoryCursor(repCon);
    // A state of 0 means no analysis is needed; any other value means it is needed.
    String sqlStr = "? := jr_object_version.get_da_state(" + objIvid + ");";
    Integer state_key = new Integer(1);
    cur.addOutputBind(state_key, new GID(0));
    cur.doDispatch(sqlStr);
    GID state = (GID) cur.getOutputBind(state_key);
    
    if (!state.equals(new GID(0))) needsAnalysis = true;
    
    cur.close();
          
    return needsAnalysis;
  }
  
  /** 
  * get the string array from the given comma separated string  
  */
  private String[] getListArray(String list)
  {
    String[] retArray = null;
    Vector listVec = new Vector();
    
    // Splits on commas without trimming. "a,,b" gives ["a","","b"], "a," gives ["a"], and "" gives
    // an empty array.
    while (!list.equals(""))
    {
      if(list.indexOf(",") != -1)
      {
        listVec.addElement(list.substring(0, list.indexOf(",")));
        list = list.substring(list.indexOf(",")+1,list.length());
      }
      else
      {
        listVec.addElement(list);
        list = "";
      }
    }
  
    // listVec is never null, so a non-null array is always returned.
    if (listVec != null)
    {
      retArray = new String[listVec.size()];
      listVec.copyInto(retArray);
    }
    return retArray;  
  }

  /**
   * Get the static analysis tool.
   * @param aWriter the PrintWriter
   * @param aConnection the RepositoryConnection
   * @param anXMLDTDFileName the xml dtd file
   * @return AnalysisTool
   * @throws CWException
   */
  private AnalysisTool getAnalysisTool(PrintWriter aWriter, RepositoryConnection aConnection, String anXMLDTDFileName) throws CWException
  {
    if (s_analysisTool == null)
    {
      // The first caller's PrintWriter stays with the tool for good; later calls only replace the
      // DTD name and the connection.
      s_analysisTool = new AnalysisTool(aWriter, aConnection, anXMLDTDFileName);
    }
    else
    {
      s_analysisTool.setXMLDTDFileName(anXMLDTDFileName);
      s_analysisTool.resetConnection(aConnection);
    }
    return s_analysisTool;
  }
  
}
