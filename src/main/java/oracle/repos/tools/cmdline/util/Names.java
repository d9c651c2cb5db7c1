/*
 * Static helpers that let command-line tools convert between repository names, folder-mapped
 * file-system paths, repository object ids and LIKE search patterns. They also answer existence,
 * type and state questions about repository objects. Most methods open one cursor or query object
 * on the given connection, run one SQL query or PL/SQL call, read the first row or an output bind,
 * and close it. Text that goes into a lookup or SQL literal is first altered by the escaping
 * helpers. These are escapeDots, resolveSingleQuotes, resolveSlashes and
 * getColumnLikeFromWildCards. Errors are returned as CWException values built by getCWException
 * with an error key and message parameters.
 */
package oracle.repos.tools.cmdline.util;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.services.file.FileService;
import oracle.repos.services.file.FileServiceNfo;
import oracle.repos.services.file.ReposFolderMapping;
import oracle.repos.services.util.Guidgen;
import oracle.repos.tools.cws.alert.CWAlertData;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.cws.alert.CWExceptionData;
import oracle.repos.tools.cws.helpers.CWSystem;

public class Names
{   
  /**
   * Platform path separator; both path-mapping methods split and join paths on it.
   */
  static final String fileSep = System.getProperty("file.separator");
  /**
   * Escape character used twice: escapeDots puts it before each dot for name lookups, and
   * getColumnLikeFromWildCards both emits it and names it in the ESCAPE clause.
   */
  public static final char wildcard_escape = '^';

  // Literal characters to be escaped are . % and _
  // Text containing these characters is rendered as literal characters by entering escape character ^.

  static final char fileSepChar = fileSep.charAt(0);
  
  /**
   * Looks up the name stored for the RID's version id and returns an empty string when no row
   * matches.
   */
  public static String getNameFromRID( RID folderRID, RepositoryConnection repCon )
      throws Exception
  {
    String name = "";
    
    //Get the IVID from the folder RID.
    String ividStr = folderRID.getIVID().toString();
    
    //Retrieve the name from the DB wrt the given RID's IVID.
    String sqlStr = "select name from i$sdd_object_versions where ivid = " + ividStr;
    
    // The IVID goes into the SQL text as a number, so the query returns at most one name; only the
    // first fetched row is read.
    RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
    cur.doQuery(sqlStr);
    if (cur.fetch()) 
    {
      name = (String) cur.getQueryString("NAME");
    }
    cur.close();
    return name;
  }

  /**
   * Runs jr_version.never_been_checked_in for the element's IRID. It returns true whenever the
   * returned GID differs from GID.referenceGIDOne().
   */
  public static boolean isVersioned(RID elRID, RepositoryConnection repCon) 
  {
    String sql = "?:=jr_version.never_been_checked_in(?);";
    GID resultGID = null;
    
    try 
    {
      RepositoryCursor cur = new RepositoryCursor(repCon);
      
      int c = 1;
      Integer result_key = new Integer(c++);
      
      // The output bind is seeded with a GID so the driver knows what type to read back into
      // position 1.
      cur.addOutputBind(result_key, new GID(0));
      
      Integer irid_key = new Integer(c++);
      cur.addInputBind (irid_key, elRID.getIRID());
      
      cur.doDispatch(sql);
  
      resultGID = (GID) cur.getOutputBind(result_key);
      
      cur.close();
      
      if ((resultGID.equals(GID.referenceGIDOne()) == false))
      {
        return true;
      }
      else
      {
        return false;
      }
    }
    catch (Exception e)
    {
      // Every failure, including a failed dispatch or a null output, is reported as false rather
      // than thrown.
      return false;
    }
  }

  //Method gets the RID for a given name.  The name is in full path notation.
  public static RID getRIDFromName (String crPath, RepositoryConnection repCon) 
      throws Exception
  {
    RID nameRID = null;
    
    // The anonymous block raises NO_DATA_FOUND when the name resolves to no IRID. The catch below
    // turns that into error 14103, so callers can tell "not found" apart from other failures.
    String sql = "declare irid number; ivid number; begin jr_name.get_RID_VID(?,irid,ivid);  if (irid is NULL) then raise NO_DATA_FOUND; else ? := irid; ? := ivid; end if; end;";
    
    
    try
    {
      RepositoryCursor cur = new RepositoryCursor(repCon);
      int c = 1;
      
      // Dots are escaped before binding, e.g. "PROJ/a.b" is sent as "PROJ/a^.b".
      cur.addInputBind(new Integer(c++), escapeDots(crPath));  
      
      //bind the output params for the irid and ivid
      Integer irid_key = new Integer(c++);
      cur.addOutputBind(irid_key, new GID(0));
      Integer ivid_key = new Integer(c++);
      cur.addOutputBind(ivid_key, new GID(0));
  
      cur.doDispatch(sql);
      
      //next get the irid and ivid.
      GID irid = null;
      GID ivid = null;
      irid = (GID) cur.getOutputBind(irid_key);
      ivid = (GID) cur.getOutputBind(ivid_key);
      
      // A RID is built only when both returned ids are non-zero. Otherwise the method falls
      // through and returns null.
      if (((irid != null || !irid.isNull()) || (ivid != null || !ivid.isNull()))
          && (!irid.equals(new GID(0))) && (!ivid.equals(new GID(0))))
      {
        nameRID = new RID(irid, ivid);
      }
      cur.close();
    }
    catch (CWException cwe)
    {
      Enumeration e = cwe.getAlerts();

      while(e.hasMoreElements() )
      {
        CWExceptionData data = (CWExceptionData)e.nextElement();
        
        // Only the no_data_found alert becomes a thrown 14103 error, with the separator prefixed
        // to the path for display. Any other alert leaves the result null.
        if(data.getCode().equals("CDR-01035"))  //no_data_found
        {
          throw getCWException ("oracle.repos.tools.cmdline.util.Names",
           "14103", new String []{fileSep+crPath});
        }
        else 
        {
          // An earlier alert in the list may already have thrown, so reaching here only means this
          // particular alert was not no_data_found.
          nameRID = null;
        }
      }
    }
    catch (Exception e)
    {
      // Non-CWException failures are swallowed and reported as a null RID.
      nameRID = null;
    }
    return (nameRID);
  }
   
  //Escapes the periods in the path name prior to a name lookup.
  //This will be done prior to sending the name string to the DB.
  public static String escapeDots(String str)
  {
    // Capacity is twice the input length, which covers the worst case where every character is a
    // dot and gains an escape.
    StringBuffer strRtn = new StringBuffer(str.length()*2);
    
    int idxSubStrStart = 0;  
    // Each later search starts one past the previous dot, so consecutive dots are each found. For
    // example, "a.b.c" becomes "a^.b^.c" and "a..b" becomes "a^.^.b".
    for(int idxDotPos = str.indexOf("."); idxDotPos > -1; 
        idxDotPos = str.indexOf(".", idxSubStrStart+1))
    {   
      //Add substring to the rtnStr.
      strRtn.append(str.substring(idxSubStrStart, idxDotPos));
      
      //Add the carret escape character.
      strRtn.append(Names.wildcard_escape);
      
      // The next substring starts at the dot itself, so the dot is copied after its escape
      // character.
      idxSubStrStart = idxDotPos;  //update start pos to pos of this dot
      
    }
    // Appends whatever follows the last dot, or the whole string when there were no dots.
    strRtn.append(str.substring(idxSubStrStart));
    
    return strRtn.toString();
  }
  
  //Method resolves any slashes that are the wrong type.  ie. \ vs. /
  public static String resolveSlashes(String pathStr) throws Exception
  {
    // Every separator of the other style is replaced with the platform one. On a "/" platform,
    // "a\\b/c" becomes "a/b/c".
    int indx = 0;
    
    String wrongSep = "";
    if (fileSep.equals("/"))
    {
      wrongSep = "\\";
    }
    else
    {
      wrongSep = "/";
    }
    
    // replace changes all occurrences at once, so the loop body runs at most once.
    while ((indx = pathStr.indexOf(wrongSep)) != -1)
    {
      pathStr = pathStr.replace(wrongSep.charAt(0), fileSepChar);    
    }

    return pathStr;
  }

  //DESC:  Verifies that the passed in RID is a valid folder RID     
  public static boolean isValidFolderName (RID folderRID, RepositoryConnection repCon) throws Exception
  {
    // Returns true only when the logical type's supertype is named CONTAINER_ELEMENT.
    boolean isFolder = false;
    
    //Get the IVID from the folder RID.
    GID ividStr = folderRID.getIVID();
    
    //Retrieve the supertype name from the DB wrt the given RID's IVID.
    String sqlStr = "select et2.name supertypeof from sdd_object_versions ov, rm_element_types et1, rm_element_types et2 where et1.id(+) = ov.logical_type_id and et2.id = et1.supertypes and ov.ivid = '" + ividStr.toString() + "'";
    
    
    RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
    cur.doQuery(sqlStr);
    cur.fetch();
    
    //Retrieve the type name from the returned result.
    String typeOf = (String) cur.getQueryString("supertypeof");
    
    // Only the first row is read, and its supertype name decides the result.
    if ( typeOf.equals("CONTAINER_ELEMENT") ) 
    {
      isFolder = true;
    }
    cur.close();

    return isFolder;
  }  

  /**
   * Asks jr_name.get_path for the path of the given version. The format type and separator are
   * bound while the IVID is written into the call text.
   */
  public static String getFullPath(GID ivid, String formatType, String fileSep, RepositoryConnection repCon) 
      throws Exception
  {
    String path = null;
    
    RepositoryCursor cur = new RepositoryCursor ( repCon );
    
    //prepare the sql call. 
    String sql = "? := jr_name.get_path(" + ivid + ",?,?);";
    // Bind positions follow the placeholders in order: 1 is the returned path, 2 is formatType and
    // 3 is the separator.
    Integer path_key = new Integer(1);
    cur.addOutputBind(path_key, new String());
    cur.addInputBind(new Integer(2), formatType);
    cur.addInputBind(new Integer(3), fileSep);
    cur.doDispatch(sql);
    
    //retrieve path from the output bind variable path_key.
    path = (String)cur.getOutputBind(path_key);
    
    cur.close();
    
    return path;
  }

  /**
   * Same pattern as getFullPath, but resolves the path within a configuration, passing its IVID
   * then its IRID.
   */
  public static String getConfigName(RID configRID, String formatType, String fileSep, RepositoryConnection repCon)
      throws Exception
  {
    String path = null;
    
    RepositoryCursor cur = new RepositoryCursor ( repCon );
    
    //prepare the sql call.
    String sql = "? := jr_name.get_path_in_config(" + configRID.getIVID() + ","+configRID.getIRID()+",?,?);";
    // Position 1 receives the path; positions 2 and 3 carry formatType and the separator.
    Integer path_key = new Integer(1);
    cur.addOutputBind(path_key, new String());
    cur.addInputBind(new Integer(2), formatType);
    cur.addInputBind(new Integer(3), fileSep);
    cur.doDispatch(sql);
    
    //retrieve path from the output bind variable path_key.
    path = (String)cur.getOutputBind(path_key);
    
    cur.close();
    
    return path;
    
  }
  
  //Takes in an IVID as the start context, in the named branch with the setting for name format type,
  //and returns the full path.
  public static String getFullPathNoContext (GID ivid, String branch, String formatType, String fileSep, RepositoryConnection repCon)
      throws Exception
  {
    String path = null;
    
    RepositoryCursor cur = new RepositoryCursor ( repCon );
    
    // Quotes in the branch name are doubled because the name is embedded as a quoted SQL literal.
    String safeBranch = (branch == null) ? branch : resolveSingleQuotes(branch);
    String sql = "? := jr_name.get_Path_no_context(" +ivid + ",'" + safeBranch + "',?,?);";
    
    Integer path_key = new Integer(1);
    cur.addOutputBind(path_key, new String());
    cur.addInputBind(new Integer(2), formatType);
    cur.addInputBind(new Integer(3), fileSep);
    cur.doDispatch(sql);
    
    //retrieve path from the output bind variable path_key.
    path = (String)cur.getOutputBind(path_key);
    
    cur.close();
    return path;
  }  

  //DESC:  Method is needed to transform the given path into the name on the
  //       repostiory as indicated by the folder mapping
  //
  //PARAMS:  PathName - Path of the object to transform
  //
  //RETURN:  string - repository path of the native path; throws if the path
  //  is not mapped or not found in the repository
  
  public static String getReposPathFromFilePath(String pathName, String strReposUUID, GID workareaIrid, RepositoryConnection repCon)
      throws Exception
  {
    // Maps a native path to a repository path. It finds the one folder mapping whose OS path is a
    // whole-segment prefix of the input, then swaps that prefix for the mapping's repository name.
    String commonPart = "";
    String mapKey = "";
    String fileSysMap = "";
    String reposPathName = "";
    String rootName = "";
    
    ReposFolderMapping folderMap = new ReposFolderMapping();
    Vector matchingKeys = new Vector();
    // An empty or "NONE" repository id means the connection's own repository.
    if(strReposUUID.equals("") || strReposUUID.equals("NONE"))
      strReposUUID = repCon.getUID();
   
    GID  gidMappedIRID = null;
    
    FileServiceNfo mappedNfo = null;
    
    String strMappedPath = "";
     
    GID[] arrMappedFolders = ReposFolderMapping.getAllFolderMappings(strReposUUID, workareaIrid);
    
    try
    {
      // Slashes are normalised first, so the startsWith test below compares like with like.
      pathName = resolveSlashes(pathName);
      for (int arrIndx = 0; arrIndx < arrMappedFolders.length; arrIndx++)
      {
        gidMappedIRID = arrMappedFolders[arrIndx];
        
        mappedNfo = ReposFolderMapping.getMapping(gidMappedIRID, strReposUUID, workareaIrid);
       
        // Example: with mapping OS path "/w/proj" named PROJ and input "/w/proj/src/x.c", the
        // remainder is "/src/x.c".
        if(pathName.startsWith(mappedNfo.strOSPath))
        {
          commonPart = pathName.substring(mappedNfo.strOSPath.length());
          // When the mapped OS path ends in a separator, the stripped remainder has lost its
          // leading separator, so it is put back. Mappings "/w/proj" and "/w/proj/" then yield the
          // same "/src/x.c".
          if(!(mappedNfo.strOSPath.endsWith(fileSep)))
          {
            
          }
          else
          {
            commonPart = fileSepChar+commonPart;
          }
          // The mapped folder itself, or a path below it
          if(commonPart.length() == 0 || commonPart.charAt(0) == fileSepChar)
          {
             matchingKeys.addElement(mappedNfo);
             // Requiring an empty remainder or one starting with a separator stops "/w/project/x"
             // from matching mapping "/w/proj". The example gives "PROJ/src/x.c".
             reposPathName = mappedNfo.strName + commonPart;
          }
          fileSysMap = mappedNfo.strOSPath;  
        }
      }
      
      // Exactly one mapping must match. Zero or several matches raise 14006.
      if (matchingKeys.size() == 1)
      {
        //get the name through jr_name.get_rid
        if(getRIDFromName(reposPathName, repCon) != null)
        {
          // The mapped name is returned only if the repository resolves it to a RID. A null result
          // raises 14047, and errors thrown by the lookup itself propagate.
          return reposPathName;
        }
        else
        {
          throw getCWException ("oracle.repos.tools.cmdline.util.Names",
                 "14047", new String[]{pathName});
        }
      }
      else
      {
        throw getCWException ("oracle.repos.tools.cmdline.util.Names",
               "14006");
        
      }
    }
    catch (Exception e)
    {
      // Errors are rethrown unchanged; the catch adds no handling.
      throw e;
    }
       
    
  }//public static String getReposPathFromFilePath(String pathName)  
  
  
  //DESC:  Method is needed to transform the given repos path into the path on the
  //       client system as indicated by the folder mapping
  //
  //PARAMS:  PathName - Path of the object to transform
  //
  //RETURN:  string
  
  public static String getFilePathFromReposPath(String pathName, String strReposUUID, GID workareaIrid, RepositoryConnection repCon)
      throws Exception
  {
    // Reverse of getReposPathFromFilePath: the first path segment must equal exactly one mapping's
    // repository name, and the rest of the path is joined under that mapping's OS path.
    String commonPart = "";
    String mapKey = "";
    String reposFolderRootName = "";
    String fileSysMapName = "";
    String fileSysPathName = "";
    
    ReposFolderMapping folderMap = new ReposFolderMapping();
    Vector matchingKeys = new Vector();
    if(strReposUUID.equals("") || strReposUUID.equals("NONE"))
      strReposUUID = repCon.getUID();
    GID mappedIRID = null;
    
    RID thisReposRID = null;
    
    FileServiceNfo mappedNfo = null;  
    String rootName = "";
    
    GID[] arrMappedFolders = ReposFolderMapping.getAllFolderMappings(strReposUUID, workareaIrid);

    // No mappings for this repository and workarea is reported like an unmatched path, as 14006.
    if(arrMappedFolders == null)
    {  
      throw getCWException ("oracle.repos.tools.cmdline.util.Names",
             "14006");
    }
    try
    {
      for (int arrIndx = 0; arrIndx < arrMappedFolders.length; arrIndx++)
      {
        // The root segment is everything before the first separator, or the whole path when it has
        // none. For "PROJ/src/x.c" it is "PROJ".
        if(pathName.indexOf(fileSep) != -1)
        {
          rootName = pathName.substring(0, pathName.indexOf(fileSep));
        }
        else
        {
          rootName = pathName;
        }
        mappedIRID = arrMappedFolders[arrIndx];
        mappedNfo = ReposFolderMapping.getMapping(mappedIRID, strReposUUID, workareaIrid);
        
        // Matching is exact and case-sensitive against the mapping's repository name.
        if(rootName.equals(mappedNfo.strName))
        {
          matchingKeys.addElement(mappedNfo);
          reposFolderRootName = mappedNfo.strName;
        }
      }
      if (matchingKeys.size() == 1)
      {
        mappedNfo = (FileServiceNfo) matchingKeys.firstElement();
        fileSysMapName = mappedNfo.strOSPath;
        // The remainder keeps its leading separator, e.g. "/src/x.c", or is empty when the path is
        // the mapped root itself.
        commonPart = pathName.substring(reposFolderRootName.length(), pathName.length());
        // File joins the mapped OS path with the remainder, e.g. "/w/proj" plus "/src/x.c" gives
        // "/w/proj/src/x.c".
        fileSysPathName = new File(fileSysMapName, commonPart).getPath();
      }
      else
      {
        throw getCWException ("oracle.repos.tools.cmdline.util.Names",
               "14006");
      }
    }
    catch (Exception e)
    {
      throw e;
    }

    return fileSysPathName;
  }  
  
  /**
   * Builds a CDR alert carrying the object reference, the error key and its message parameters,
   * and wraps it in a CWException for the caller to throw.
   */
  static public CWException getCWException(Object objectRef, String errCode, String[] errParams)
  {
    CWAlertData  data   =  new CWAlertData();
    data.setObjectRef( objectRef );
    data.setKey( errCode );
    data.setUtilityCode( "CDR" );
    data.setMsgParams( errParams );
    return new CWException( data );
  }

  /**
   * Same as the other overload, for messages that take no parameters.
   */
  static public CWException getCWException(Object objectRef, String errCode)
  {
    CWAlertData  data   =  new CWAlertData();
    data.setObjectRef( objectRef );
    data.setKey( errCode );
    data.setUtilityCode( "CDR" );
    return new CWException( data );
  }
  /**
   * to verify if a file can be opened for uploading
   */
  static public void checkFileCanOpen( File fileName, String fileStr)
     throws Exception
  {
    /**
      *   we have to make sure that
      * 1. file exists
      * 2. file can be read
      * 3. file is not 0 length
      * 4. file is smaller than 1 gig
      */
    if( false == fileName.exists())
      throw getCWException("oracle.repos.tools.cmdline.utils",
                "14009",
                new String[] { fileStr});

    // Checks run in order, so a missing file is reported as 14009 before readability, size or
    // length limits are tested.
    if( false == fileName.canRead())
      throw getCWException("oracle.repos.tools.cmdline.utils",
                "14010",
                new String[] { fileStr});

    // Empty files are refused; a length of zero raises 14011.
    long len = fileName.length();
    if( 0 >= len)
      throw getCWException("oracle.repos.tools.cmdline.utils",
                "14011",
                new String[] { fileStr});

    // The limit is 1073741824 - 1 = 1073741823, and a length equal to it is already refused. The
    // largest accepted file is therefore 1073741822 bytes.
    if( (1024 * 1024 * 1024) - 1 <= len)
      throw getCWException("oracle.repos.tools.cmdline.utils",
                "14012",
                new String[] { fileStr});
  }//checkFileCanOpen

  /**
   * Reports whether a repository path falls under a folder mapping of the connection's repository
   * for the workarea.
   */
  public static boolean isMapped(RepositoryConnection repCon, String fileName, GID workareaIrid)
      throws Exception
  {
    boolean isMapped = true;
    try
    {
      fileName = resolveSlashes(fileName);
      // Slashes are normalised before mapping, since the root name is split on the platform
      // separator.
      String fileSysName = getFilePathFromReposPath(fileName, repCon.getUID(), workareaIrid, repCon);
      // An empty mapped path also counts as unmapped.
      if(fileSysName.equals(""))
      {
        isMapped = false;
      }
    }
    catch (CWException cwe)
    {
      // Only the 14006 alert clears the flag. Other CWException alerts leave the result true, and
      // non-CW exceptions propagate.
      Enumeration e = cwe.getAlerts();

      while(e.hasMoreElements() )
      {
        CWExceptionData data = (CWExceptionData)e.nextElement();
        if(data.getCode().equals("CDR-14006"))
        {
          isMapped = false;
        }
      }
    }
    return isMapped;
  }
  
  /**
   * Like getFilePathFromReposPath, but returns an empty string instead of throwing when mapping
   * fails with a CWException.
   */
  public static String getOSMappingNoError(RepositoryConnection repCon, String fileName, GID workareaIrid)
      throws Exception
  {
    String fileSysName = "";
    try
    {
      fileSysName = getFilePathFromReposPath(fileName, repCon.getUID(), workareaIrid, repCon);
      
    }
    catch (CWException cwe)
    {
      // The result was still empty when the exception arrived, so any CWException yields "", not
      // only 14006.
      Enumeration e = cwe.getAlerts();

      while(e.hasMoreElements() )
      {
        CWExceptionData data = (CWExceptionData)e.nextElement();
        if(data.getCode().equals("CDR-14006"))
        {
          fileSysName = "";
        }
      }
    }
    return fileSysName;
  }
  
  /**
   * Returns the IRID of the workarea with this exact name, or null when the name or connection is
   * null or no row matches.
   */
  public static GID getWorkareaID(RepositoryConnection repCon,String wkaname)
      throws Exception
  {
    GID gid = null;
    RepositoryQueryObject cur = null;
    
    try
    {     
      if(wkaname != null)
      {        
        if(repCon != null)
        {
          // Quotes are doubled because the name is embedded as a quoted literal, e.g. "Bob's"
          // becomes "Bob''s".
          wkaname = resolveSingleQuotes(wkaname);
        
          cur = new RepositoryQueryObject(repCon);
          String sql = "Select irid from sdd_workareas where name='"+wkaname+"'";
          cur.doQuery(sql);
          if (cur.fetch())
          {
            gid = cur.getQueryGID(1);
          }
        }
      }   
    } 
    finally 
    {       
      // The query object is closed even when the query fails. It stays null, with nothing to
      // close, when the early checks skip the query.
      if (cur != null)
        cur.close();
    }    
    return gid;
  }
  
  /**
   * Asks the file registry for the LOB kind of a name on the current platform. Every type except
   * PRIMARY_ACCESS_FILE, and every failure, returns an empty string.
   */
  public static String getFileKind(RepositoryConnection repCon, String strType, String strName) 
  {
    String strKind = new String();
    
    if( !strType.equalsIgnoreCase("PRIMARY_ACCESS_FILE"))
      return strKind;

    try
    {
      String strPlatform = new String();
      // OS code 1 maps to "UNIX" and 0 to "WIN32". Any other code passes an empty platform string.
      if (CWSystem.getOS() == 1)
        strPlatform = "UNIX";
      else if (CWSystem.getOS() == 0)
        strPlatform = "WIN32";
      
      RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
      cur.addOutputBind(1, new String());
      cur.addInputBind(2, strName);
      cur.addInputBind(3, strPlatform);
      cur.doDispatch("? := jr_file.get_file_registry_LOB_kind(?,?);");
      strKind = (String) cur.getOutputBind(1);
      cur.close();
    } catch(Exception e) {;}
    return strKind;
  }
  
  /**
   * Returns the logical type name of a version, or an empty string when the IVID matches no row.
   */
  public static String getTypeFromIvid(RepositoryConnection repCon, GID ivid)
      throws Exception
  {
    String typeOf = "";
    RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
    String sqlStr = "select et.name sname from i$sdd_object_versions ov, rm_element_types et where et.id = ov.logical_type_id and ov.ivid = " + ivid;
    

    cur.doQuery(sqlStr);
    if (cur.fetch())
    {
      typeOf = cur.getQueryString("SNAME");
    }
    cur.close();
    return typeOf;
  }
  
  public static String getTypeFromNLSName(RepositoryConnection repCon, String nlsName)
      throws Exception
  {
    String typeOf = "";
    RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
    
    String safeNlsName = (nlsName == null) ? nlsName : resolveSingleQuotes(nlsName);
    String sqlStr = "select et.name sname from rm_element_type_extensions ex, rm_element_types et where ex.for_type = et.id and ex.nls_name = '" + safeNlsName + "'";
    
   cur.doQuery(sqlStr);
   // An unknown NLS name raises 14083 with the name as given, not the quote-escaped form.
   if (cur.fetch())
   {
     typeOf = (String)cur.getQueryString("SNAME");
     cur.close();
   }   
   else 
   {       
     throw getCWException ("oracle.repos.tools.cmdline.utils",
         "14083", new String[]{nlsName});
   }
   return typeOf;
  }

  /**
   * Counts branches with this exact name. The result stays true if no row is fetched and becomes
   * false only for a count of zero.
   */
  public static boolean branchLabelExists(RepositoryConnection repCon, String branchName)
      throws Exception 
  {
    boolean exists = true;
    GID count = null;
    RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
    String safeBranchName = (branchName == null) ? branchName : resolveSingleQuotes(branchName);
    String sqlStr = "select count(*) from sdd_branches where name = '" + safeBranchName + "'";
    
    cur.doQuery(sqlStr);
    if (cur.fetch())
    {
      count = cur.getQueryGID(1);
      // The count is read as a GID, so zero is tested by comparing with GID 0.
      if(count.equals(new GID(0)))
      {
        exists = false;
      }
    }
    cur.close();
    return exists;
  }

  /**
   * Builds a unique name from the prefix and a freshly generated GUID, placed in the file
   * service's temp directory when one is reported.
   */
  public static String getTempFileName(String prefix)
      throws Exception
  {
    String strFileName  = "";
    byte[] guid         = null;
    Guidgen  gen      = new Guidgen ();
    guid                       = Guidgen.uuidCreate();
    
    strFileName = prefix + Guidgen.toString(guid);
    String strTempDir = FileService.GetTempDir();
    
    // Without a temp directory the bare name is returned, relative to the working directory.
    if (strTempDir != (String) null)
      strFileName = strTempDir + System.getProperty("file.separator") + strFileName;
    
    return strFileName;
  }
  
  /**
   * Adds "." and the suffix after the generated name, e.g. prefix "up" and suffix "tmp" give a
   * name ending ".tmp".
   */
  public static String getTempFileName(String prefix, String suffix)
      throws Exception
  {
    return getTempFileName(prefix)+"."+suffix;
  }

  /**
   * Sets the rollback segment for the current transaction. The name is checked first because it
   * goes into the statement text unquoted.
   */
  public static void setTransactionRollback(RepositoryConnection repCon, String rollbackSeg)
      throws Exception
  {
    if (!isPlainIdentifier(rollbackSeg))
      throw new IllegalArgumentException("Invalid rollback segment name: " + rollbackSeg);
    RepositoryCursor cur = new RepositoryCursor(repCon);
    String strSql = "set transaction use rollback segment " + rollbackSeg;
    cur.doQuery(strSql);
    cur.close();                       
  }

  /**
   * Accepts only non-empty names made of letters, digits, '_', '$', '#' and '.'. "RBS_01" passes;
   * "rbs 01" and "" do not.
   */
  private static boolean isPlainIdentifier(String name)
  {
    if (name == null || name.length() == 0)
      return false;
    for (int i = 0; i < name.length(); i++)
    {
      char c = name.charAt(i);
      if (!(Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#' || c == '.'))
        return false;
    }
    return true;
  }

  /**
   * Worked examples: "a*b?" gives like 'a%b_' ESCAPE '^'; "50%" gives like '50^%' ESCAPE '^';
   * "O'Hara" gives like 'O''Hara' ESCAPE '^'.
   */
  public static String getColumnLikeFromWildCards(String columnName)
  {
  /**
   * Turns wildcard characters '*', '?' into a 'like' clause with correct escapes;
   * literal '%' and '_' are escaped, an escaped '*' or '?' is a literal one and quotes are
   * doubled.
   */
    StringBuffer buf = new StringBuffer(columnName.length());

    // prevChar holds the previous character after conversion, so only a '^' written as '^' just
    // before a wildcard can mark it literal.
    char prevChar = 0, curChar;
    for( int i = 0; i < columnName.length(); i++)
    {
      curChar = columnName.charAt(i);

      // A literal '%' or '_' gets the escape character in front and is then appended as itself
      // below.
      if('%' == curChar || '_' == curChar)
        buf.append(wildcard_escape);
      else if('\'' == curChar)
        buf.append(curChar);
      else if('*' == curChar && wildcard_escape != prevChar)
        curChar = '%';
      else if('?' == curChar && wildcard_escape != prevChar)
        curChar = '_';
      else if('*' == curChar || '?' == curChar)
        buf.setLength(buf.length() - 1);

      // Every branch ends here, appending the current character in its original or converted form.
      buf.append(curChar);
      // For input "^*" the caret is appended first. Then the '*' sees '^' as prevChar, the caret
      // is removed and a plain '*' is kept.
      prevChar = curChar;
    }//for all characters
      // The escape character is named in the ESCAPE clause so the database treats '^%' and '^_' as
      // literals.
      return new String("like '" + buf + "' ESCAPE '" + wildcard_escape + "'");
  }

  /**
   * True when at least one '*' or '?' is not directly preceded by the escape character.
   */
  public static boolean containsWildcards(String searchStr)
  {
    boolean containsWildcards = false;
    int numWcs = 0;
    
    // look for the *
    numWcs = findNumWildcardChars (searchStr, '*');
    numWcs = numWcs + findNumWildcardChars (searchStr, '?');

    if (numWcs > 0)
    {
      containsWildcards = true;
    }

    return containsWildcards;
  }//containsWildcards
  
  
  /**
   * Counts occurrences of wild_char, not counting one whose preceding character in the remaining
   * text is '^'. For "a^*b*" with '*' the count is 1.
   */
  public static int findNumWildcardChars( String searchStr, char wild_char )
  {
    int numWcs = 0;

    // Returns 0 at once when the character does not occur.
    if (searchStr.indexOf(wild_char) != -1)
    {
      int indx = 0;
      while (!searchStr.equals(""))
      {
       indx = searchStr.indexOf(wild_char);
       if (indx == -1)
        searchStr = "";
       else
       {
        numWcs++;
        //if the character before the * is a carret, then one of the numWcs has been falsely incremented.
        if((indx - 1) >= 0)
        {
          // A preceding caret cancels the count just added, so an escaped wildcard nets zero.
          if(searchStr.charAt(indx - 1) == wildcard_escape)
          {
            numWcs--;
          }
        }
        // The text is cut to everything after the found character. The loop ends when nothing
        // remains, or when the last character was the one just counted.
        if ((searchStr.indexOf(wild_char) + 1) < searchStr.length())
        {
          searchStr = searchStr.substring((searchStr.indexOf(wild_char)+1), searchStr.length());
        }
        else
        {
          searchStr = "";
        }
       }
      }
    }
    return numWcs;
  }
  
  // checks if a workarea with the given irid exists. 
  public static boolean workareaExists(RepositoryConnection repCon, GID workareaIrid) 
      throws Exception
  {
    // Looks up the workarea by IRID and reports true only if a row comes back.
    boolean workareaExists = false;
    RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
    try
    {
      String sqlStr = "select irid from i$sdd_workareas where irid  = " + workareaIrid;
      cur.doQuery(sqlStr);
      if (cur.fetch())
      {
        workareaExists = true;
      }
    }
    finally 
    {
      try
      {
        // A failure while closing is ignored so it cannot hide the query's result or exception.
        cur.close();
      }
      catch(Throwable t) {}
    }
    return workareaExists;
  }
  
  /**
   * Decides by file extension whether a PRIMARY_ACCESS_FILE name is a Forms .fmb, .olb or .mmb
   * file; other types always give false.
   */
  public static boolean isFormsModule (String strName, String strType)
  {
    boolean ret = false;
    // Any text from the last '{' on is dropped first, so "menu.mmb{3}" is tested as "menu.mmb".
    if (strType.equalsIgnoreCase("PRIMARY_ACCESS_FILE"))
    {
      //check to see if this is a FORMS module
      if (strName.indexOf("{") != -1)
        strName = strName.substring(0, strName.lastIndexOf("{"));

      //chop the name up so we can examine file extension
      int index = strName.lastIndexOf('.');
      if (index != -1)
      {
        String strExt = "";
        // At most four characters starting at the last dot are compared. "x.fmbak" gives ".fmb"
        // and counts as a match, while "x.fm" gives ".fm" and does not.
        if (strName.length() > (index + 4))
          strExt = strName.substring(index,(index + 4));
        else
          strExt = strName.substring(index);

        if (strExt.equalsIgnoreCase(".fmb"))
          ret = true;
        else if (strExt.equalsIgnoreCase(".olb"))
          ret = true;
        else if (strExt.equalsIgnoreCase(".mmb"))
          ret = true;
      }
    }
    return ret;
  }
  
  /**
   * Reads the version's state and reports true for state "O" or "L". A missing row leaves the
   * state empty, giving false.
   */
  public static boolean isCheckedOut (RepositoryConnection repCon, GID ivid) throws Exception
  {
    String state = "";
    boolean isCOed = false;
    String sqlStr = "select state from i$sdd_object_versions where ivid = "+ivid;
    
    RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
    cur.doQuery(sqlStr);
    if(cur.fetch())
    {
      state = cur.getQueryString("STATE");     
    }
    //Set the return flag.
    if ( state.equals("O") || state.equals("L") )
      isCOed = true;
    
    cur.close();

    return isCOed;    
  }

  /**
   * Reports whether a user with exactly this name exists; closing errors are ignored as in
   * workareaExists.
   */
  public static boolean userExists (RepositoryConnection repCon, String user) throws Exception
  {
    boolean userExists = false;
    RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
    try
    {
      // Quotes are doubled before the name is embedded in the query literal.
      String safeUser = (user == null) ? user : resolveSingleQuotes(user);
      String sqlStr = "select irid from sdw_users where username  = '" + safeUser + "'";
      cur.doQuery(sqlStr);
      if (cur.fetch())
      {
        userExists = true;
      }
    }
    finally 
    {
      try
      {
        cur.close();
      }
      catch(Throwable t) {}
    }
    return userExists;
  }
  
  /**
   * Doubles every single quote so the text can sit inside a SQL string literal. "it's" becomes
   * "it''s", and text without quotes comes back unchanged.
   */
  public static String resolveSingleQuotes (String nameStr)
  {
    StringBuffer nameBuff = new StringBuffer();
    while(nameStr.indexOf("'") !=-1)
    {
      // Copies up to and including the next quote, then adds a second quote.
      nameBuff.append(nameStr.substring(0,nameStr.indexOf("'") +1) + "'");
      nameStr = nameStr.substring(nameStr.indexOf("'") + 1, nameStr.length());
    }
    
    // Appends whatever follows the last quote.
    nameBuff.append(nameStr);
    
    return nameBuff.toString();
  }
}
