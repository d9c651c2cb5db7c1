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
import oracle.repos.tools.cmdline.util.Names;
import oracle.repos.tools.cmdline.util.PathObject;
import oracle.repos.tools.cmdline.util.UserInput;
import oracle.repos.tools.cws.helpers.CWFileHelpers;
import oracle.repos.tools.cws.helpers.CWPlatform;
import oracle.repos.tools.cws.persist.CWILeaf;
import oracle.repos.tools.cws.persist.settings.CWSettings;

/**
 * Export Command Implementation.
 *
 * @see BaseCommand
 */
public class ExportCommand extends BaseCommand
{
	
  // default constructor	
  public ExportCommand()
  {
	  // call setParameters() with min and max parameters, min and max flags, etc..
	setParameters("EXPORT",
		          1,3,
		          1,4,
		          "EXPORT_USAGE",
		          'R',
		          true);
  }

  // the exec method is invoked by the prompt to do the work
  public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs) throws Exception
  {
	  
	cmdProps.getArgCount(); 
    int ret_code = 0;
    
    // The export file and log file arguments are optional. Defaults are built from the export name
    // further down.
    boolean expFileGiven = cmdProps.containsArgKey("arg2");
    boolean errFileGiven = cmdProps.containsArgKey("arg3");
    
    boolean isCfg = cmdProps.containsOptKey("cfg");
    boolean isWa = cmdProps.containsOptKey("wa");
    boolean isFol = cmdProps.containsOptKey("fol");
    boolean recurse = cmdProps.containsOptKey("s");
    boolean useRollback = cmdProps.containsOptKey("rbs");
    boolean useTblspace = cmdProps.containsOptKey("tbs");
    boolean incDepends  = cmdProps.containsOptKey("dep");
    
    boolean resolvedWa = cmdProps.containsOptKey("res");
    boolean unresolveWa = cmdProps.containsOptKey("unres");
    boolean onlyCheckedOut = cmdProps.containsOptKey("co");
    boolean incAllVers = cmdProps.containsOptKey("all");
 
    boolean promptOn = cmdProps.containsOptKey("p");
    boolean extractMetad = cmdProps.containsOptKey("mtd");
    // The preference forces prompting even when -p was not given.
    if (prefs.isPromptingOn())
      promptOn = true;  
	
    // Get the name of the workarea/folder to export    
    String exportName = cmdProps.getArgProperty("arg1");
    
    String rollbackSeg = "";
    String tbspName = "";
    
    String expMode = "";
    String expModeDesc = "";
    String expType = "";
    String waMode = "";
    String folMode = "";
    String extMetad = "";
    String allVers = "";
    String incDeps = "";
    
    String exportFile = "";
    String errorFile = "";
    
    // Configuration and folder exports fill both ids. A workarea export fills only expIrid.
    RID expRID = null;
    GID expIvid = null;
    GID expIrid = null;
    
    //Get the connection from the prefs
    RepositoryConnection repCon = prefs.repCon;
    // Without a connection nothing is exported and 0 is returned.
    if (isConnected(prefs))
    {
      try
      {
        // commit any open transaction
        if (bFirstActivityOpened)
          commit(prefs);
        
        boolean fdelete = false;
        
        // Get repadm directory
		CWSettings reg = new CWSettings();
        // Reads the repadm home into the static field that getPLSQL uses to find the .sql scripts.
        // It must run before the XTSYS tables are prepared.
        reg.setContext("repadm61");
        CWILeaf leaf = (CWILeaf)reg.readObjectFromContainer ("repadm61");
        m_strRepadmHome = (String)leaf.getValue();
        
        
        // first, check for flag conflicts and dependencies
        if(prefs.isNonVersionedRepos() && ( isCfg || unresolveWa || onlyCheckedOut || incAllVers ))
          throw error(this,"14066",new String[]{"-cfg, -co, -unres and -all"});
        // Any two of -cfg, -wa and -fol together are rejected. With none of them, the else branch
        // below treats the export as a folder export.
        if ((isCfg && isWa) || (isWa && isCfg) || (isWa && isFol) || (isFol && isWa) || (isCfg && isFol) || (isFol && isCfg))
          throw error(this,"14059");
        // -s is only allowed with -fol.
        if(!isFol && recurse)
          throw error(this,"14060");
        // Without -wa, none of -res, -unres, -co or -all may be given.
        if (!isWa && (resolvedWa || unresolveWa || onlyCheckedOut || incAllVers))
          throw error(this,"14061");
        // With -wa, exactly one of -res, -unres, -co or -all is required. This check and the next
        // one enforce it.
        if (isWa && !resolvedWa && !unresolveWa && !onlyCheckedOut && !incAllVers)
          throw error(this,"14063");
        if ((resolvedWa&&unresolveWa) || (resolvedWa&&onlyCheckedOut) || (resolvedWa&&incAllVers) ||
        		(unresolveWa&&resolvedWa) || (unresolveWa&&onlyCheckedOut) || (unresolveWa&&incAllVers) ||
        		(onlyCheckedOut&&resolvedWa) || (onlyCheckedOut&&unresolveWa) || (onlyCheckedOut&&incAllVers) ||
        		(incAllVers&&resolvedWa) || (incAllVers&&unresolveWa) || (incAllVers&&onlyCheckedOut))
          throw error(this,"14062");
        
        
        //Determine the type of export based on the options set on the command line
        if(isCfg)
        {
          // configuration export
          
          expMode = "C";
          // A name with no "{", or whose first "{" follows '^', gets "{MAIN;LATEST}" appended. So
          // "CFG1" is looked up as "CFG1{MAIN;LATEST}=CFG".
          int indx = 0;
          expModeDesc = prefs.resPicker.getString("config");
          
          // Assume latest baseline if none given.
          
          if((indx = exportName.indexOf("{")) == -1)
			exportName += "{MAIN;LATEST}";
	      else if(exportName.charAt(indx-1) == '^')
		    exportName += "{MAIN;LATEST}";
            
          // "=CFG" is added only for the lookup and is not kept in exportName. A null RID means no
          // such configuration.
          expRID = Names.getRIDFromName(exportName + "=CFG",repCon);
          if(expRID == null)
            throw error(this,"14046",new String[]{exportName});
          
          expIvid = expRID.getIVID();
          expIrid = expRID.getIRID();
          
        } else if(isWa)
        {
          // workarea export
          
          expMode = "W";
          expModeDesc = prefs.resPicker.getString("workarea");
          
          // if "." was given, default to user preferences workarea
          if(exportName.equals("."))
          {
            // "." takes both the id and the name from the preferences. The real workarea name is
            // then printed and used for the default file names.
            expIrid = prefs.getWorkareaID();
         	exportName = prefs.getWorkareaName();
          } else
          {
            expIrid = Names.getWorkareaID(repCon,exportName);
          }
          
          // if null returned, then workarea does not exist, so error
          if(expIrid == null)
          {
            throw error(this,"14029",new String[]{exportName});
          }
          
        } else
        {
          // folder export
          
          expMode = "F";
          expModeDesc = prefs.resPicker.getString("folder");
          
          // now replace any "." and ".." references in the folder name
          PathObject path = new PathObject(exportName,'r',prefs);
          String reposFullName = path.getFullPath();
          
          // now get the resource into expName and expRID
          expRID = Names.getRIDFromName(reposFullName,repCon);
	      if(expRID == null)
	        throw error(this,"14005",new String[]{exportName});
	      else
	      {
	        // Both ids come from the resolved RID. The name is then replaced by the repository's
	        // own name, so the export row and the default file names use it.
	        expIvid = expRID.getIVID();
	        expIrid = expRID.getIRID();
	        
	        // now get the resolved full name, so we have latest reference for Full Path and name in xtsys_export_objects
	        exportName = Names.getNameFromRID(expRID,repCon);
	      }
        
        }
        
        // figure out the type of export being performed by evaluating option flags
        if(recurse)
        {
          // folMode is set for every export type; it is "T" unless -s was given.
          folMode = "D";
          expType = prefs.resPicker.getString("recursive");
        } else
        {
          folMode = "T";
          expType = prefs.resPicker.getString("top_level");
        }
        
        if(incAllVers)
        {
          allVers = "Y";
          expType = prefs.resPicker.getString("all_versions");
        } else
        {
          allVers = "N";
        }
        
        
        if (extractMetad)
        {
      	  GID workareaIrid = null;
      	  
      	  // Configurations and unresolved workareas count schemas across all workareas. Every
      	  // other export, folders included, counts within the preferences workarea.
      	  if (isCfg || (isWa && unresolveWa))
      		  workareaIrid = null; // get the full metadata if this is from a configuration or unresolved workarea
      	  else
      		  workareaIrid = prefs.getWorkareaID();
      	  
      	  if (RegisteredSchemasExist(repCon,workareaIrid))
      		extMetad = "Y";
      	  else
      	  {
      		// Missing registered schemas do not stop the export; metadata extraction is just
      		// turned off.
      		println(prefs, prefs.resPicker.getString("metadata_does_not_exist"));
      		extMetad = "N";
      	  }
        } else
        	extMetad = "N";
        
        // The workarea mode block runs after the -all block. Its expType label is the one printed,
        // and -all shares waMode "U" with -unres.
        if(onlyCheckedOut)
        {
        	waMode = "C";
        	expType = prefs.resPicker.getString("checked_out_only");
        } else if (unresolveWa || incAllVers)
        {
          waMode = "U";
          expType = prefs.resPicker.getString("unresolved");
        } else
        {
          // Configuration and folder exports also get waMode "R". They keep the top-level or
          // recursive label.
          if(isWa)
        	  expType = prefs.resPicker.getString("resolved");
          
          waMode = "R";
        }
        
        if (incDepends)
          incDeps = "Y";
        else
          incDeps = "N";
        
        // Morph Rollback Segment and Table space names from Parameters
        //----------------------------------------------------------------
        if(useRollback)
          rollbackSeg = cmdProps.getOptProperty("rbs");
        
        
        // Without -tbs, the user's default tablespace is used. It is "" if user_users returns no
        // row.
        if(useTblspace)
          tbspName = cmdProps.getOptProperty("tbs");
        else
        {
          // now determine what the default table space name is for this database for the repository owner
          tbspName = getDefaultTblSpace(repCon);
        }
        
        
        //	Morph Export and Error File Names
        //----------------------------------------------------------------
        if(expFileGiven)
          exportFile = cmdProps.getArgProperty("arg2");
        else
          exportFile = exportName + ".dmp";
        
        
        if(errFileGiven)
          errorFile = cmdProps.getArgProperty("arg3");
        else
          errorFile = exportName + ".err";
        
        
        // now morph the appropriate export directories
        PathObject exportPath = new PathObject(exportFile,'l',prefs);
	    // Both files are turned into full local paths before they are printed and written into the
	    // parameter file.
	    exportFile = exportPath.getFullPath();
	    
	    PathObject errorPath = new PathObject(errorFile,'l',prefs);
	    errorFile = errorPath.getFullPath();
        
        
    	// Check for export objects in users schemea Logic
    	//----------------------------------------------------------------
	    if(promptOn)
	    {
	      // The check only happens when prompting is on. Without it the export goes ahead whether
	      // or not XTSYS_TABS_EXPORTED exists.
	      if(areXTTablesPopulated(repCon))
	      {
	        fdelete = UserInput.getYesNo(prefs,prefs.resPicker.getString("temp_tables_exist_prompt"));
	        
	        if(!fdelete)
	        {
	          println(prefs,prefs.resPicker.getString("export_terminated"));
	          // Declining ends the command with return code 0, before anything is printed or
	          // created.
	          return ret_code;
	        }
	      }
	    }
	    
	    // Report what is being exported
        //---------------------------------------------------------
        println(prefs,null);
        println(prefs,prefs.resPicker.getString("exporting_tag") + " " + expModeDesc + " " + exportName);
        if(!isCfg)
        	println(prefs,prefs.resPicker.getString("exp_mode_tag") + " " +  expType);
        println(prefs,prefs.resPicker.getString("exp_file_tag") + " " + exportFile);
        println(prefs,prefs.resPicker.getString("log_file_tag") + " " + errorFile);
        println(prefs,null);
        
        // Prepare the XTSYS tables for the export process.
        print(prefs,prefs.resPicker.getString("exp_sys_tabs_progress") + " ");
	    // The order matters. The XTSYS tables must exist before the export row is inserted.
	    // setRootFlag joins on that row. createParamFile lists the XTSYS%, XT_CIUE% and
	    // xtsys_tabs_exported tables, so it must run after both scripts.
	    prepareXTSYSTables(repCon, tbspName);
	    println(prefs,prefs.resPicker.getString("done"));
	    
	    // Populate Export Objects Table
	    print(prefs,prefs.resPicker.getString("populate_exp_objects_progress") + " ");
	    populateXTSYSExportObjects(repCon, 
	                               expIrid, 
	                               expIvid, 
	                               exportName, 
	                               expMode, 
	                               waMode, 
	                               folMode, 
	                               allVers, 
	                               extMetad,
	                               incDeps);
	    
	    println(prefs,prefs.resPicker.getString("done"));
	    
	    // Set root-flag column for the XTSYS_EXPORT_OBJECTS
	    
	    if(isFol)
	      setRootFlag(repCon);
	    
	    // Create the export tables
	    print(prefs,prefs.resPicker.getString("creating_exp_tabs_progress") + " ");
	    createXTExportTables(repCon, rollbackSeg, tbspName);
	    println(prefs,prefs.resPicker.getString("done"));
	    
	    print(prefs,prefs.resPicker.getString("copying_ue_progress") + " ");
	    createXTUEExportTables(repCon, rollbackSeg, tbspName);
	    println(prefs,prefs.resPicker.getString("done"));
	    
        
        // export the table
        // ------------------------------------------------------------------
	      println(prefs,prefs.resPicker.getString("exporting_to_file_progress") + " ");
	      println(prefs,null);
	
	      // The temporary parameter file is deleted only when doExport returns normally.
	      File paramFile = createParamFile(repCon, "ckxtrkt", true, false);
	      doExport(repCon, exportFile, errorFile, prefs, paramFile);
	      paramFile.delete();
        // check if the export was successful
	      if(!exportSuccessful(errorFile))
	      {
	        println(prefs,null);
	        println(prefs,prefs.resPicker.getString("export_unsuccessful"));
	        ret_code = -1;
	        return ret_code;
	      }
	      
	      println(prefs,prefs.resPicker.getString("export_success"));
	      
       
      } catch (Exception e)
      {
        // Any failure after connecting is reported here and turned into return code -1.
        ret_code = -1;
        reportError(prefs,e);
      }
     
    }
    
    return ret_code;
  } // end exec
  
  
  /** This method returns the users default tablespace
   * 
   * @param repCon a connection to the repository to use
   * 
   * @return the name of the tablespace
   * 
   * @exception  Exception thrown on error
   */
  public static String getDefaultTblSpace(RepositoryConnection repCon) throws Exception
  {
	// Returns "" when user_users has no row.
	String default_tbsp = "";
    RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
        
    String sqlStr = "select default_tablespace from user_users";
        
    cur.doQuery(sqlStr);
        
    if (cur.fetch()) 
      default_tbsp = cur.getQueryString(1);
    cur.close();
        
    return default_tbsp;
  }

    
  
  /** This method determines if the schema tables related to registration exist 
   * 
   * @param repCon a connection to the repository to use
   * @param workareaIrid the internal workarea ID
   * 
   * @return true if the schemas exist
   * false otherwise
   * 
   * @exception  Exception thrown on error
   */
  public boolean RegisteredSchemasExist(RepositoryConnection repCon, GID workareaIrid) throws Exception
  {
      
    String sqlStr = "";
    
    boolean exists = true;
    
    GID count = null;
    
    RepositoryCursor cur = new RepositoryCursor(repCon);
        
    // A null id calls the counter with no argument. Otherwise the id's text form is placed
    // directly in the call.
    if (workareaIrid == null)
      sqlStr = "? := jr_rm_xt.get_schema_count();"; 
    else
      sqlStr = "? := jr_rm_xt.get_schema_count(" + workareaIrid + ");";
    
    Integer count_key = new Integer(1);
    cur.addOutputBind( count_key, new GID(0) );
        
    cur.doDispatch( sqlStr );
        
    count = (GID)cur.getOutputBind(count_key);
    
    // A count of zero means no registered schemas.
    if (count.equals(new GID(0)))
      exists = false;
    
    cur.close();
        
    return exists;
  } 
  
  
  /** This method determines whether the XTSYS tables have been populated 
   * 
   * @param repCon a connection to the repository to use
   * 
   * @return true if XTSYS tables have been populated
   * false otherwise
   * 
   * @exception  Exception thrown on error
   */
  public static boolean areXTTablesPopulated(RepositoryConnection repCon) throws Exception
  {
    boolean hasXTTables = false; 
	GID count = null;
    RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
    	
    // Returns true when a table named XTSYS_TABS_EXPORTED exists in the user's schema. Its rows
    // are not counted.
    String sqlStr = "select count(*) from user_tables where table_name = 'XTSYS_TABS_EXPORTED'";
        
    cur.doQuery(sqlStr);
    if (cur.fetch()) 
    {
      count = cur.getQueryGID(1);
    
      if (!count.equals(new GID(0)))
    	hasXTTables = true;
    }
    cur.close();
    
    return hasXTTables;
  }




  /**
   * This method prepares the XTSYS tables for export of resources stored in 
   * the Oracle Repository
   * 
   * @param repCon a connection to the repository to use
   * @param tablespace the name of the tablespace to use
   * @exception Exception thrown on error
   */
  public static void prepareXTSYSTables(RepositoryConnection repCon, String tablespace) throws Exception
  {
    String error = ""; 
    String errCode=""; 
    String sqlStr = getPLSQL("ckxtsys.sql", "sql");
        
    RepositoryCursor cur = new RepositoryCursor(repCon);
    
    cur.addInputBind(":tablespace_name", tablespace );
    
    cur.addOutputBind(":iserror",new String());
    cur.addOutputBind(":sqlcode", GID.referenceGIDNull());
    
    cur.doDispatchBindByName(sqlStr);
        
    GID errorCode = (GID)cur.getOutputBind(":sqlcode");
        
    // A null or zero sqlcode means the script succeeded. Any other value raises the connection's
    // errors.
    if (!(errorCode.equals(GID.referenceGIDNull())) && !(errorCode.equals( GID.referenceGIDZero() )))
      throw repCon.getErrors();
    cur.close();        
  }
  
  
  /**
   * 
   * This method populates the XTSYS_EXPORT_OBJECTS table
   * 
   * @param repCon a connection to the repository to use
   * @param expIrid the internal id of the object to export
   * @param expIvid the internal version id of the object to export
   * @param expName the full name of the export
   * @param expMode the export mode
   * @param waMode the work area mode (either R, U or C)
   * @param folMode the folder mode
   * @param allVers all versions mode (Y or N)
   * @param extMetad extract metadata mode (Y or N)
   * @param incDeps include dependencies mode (Y or N)
   * 
   * @exception   Exception thrown on error
   */
  public void populateXTSYSExportObjects(RepositoryConnection repCon,
                                         GID expIrid,
                                         GID expIvid,
                                         String expName,
                                         String expMode,
                                         String waMode,
                                         String folMode,
                                         String allVers,
                                         String extMetad,
                                         String incDeps) throws Exception
  {
    // escape quotes so the name stays a single SQL literal
    String safeName = (expName == null) ? null : expName.replace("'", "''");
    // Values are pasted in as text and status always starts as 'N'. For a workarea export expIvid
    // is null, so object_ivid is written as SQL null.
    String sqlStr = "insert into xtsys_export_objects " +
                    		 "(object_irid, object_ivid, object_type, default_import_name," +
                    		 " wa_mode, fd_mode, extract_reg_metad, all_versions, include_deps, status) values (" + expIrid + ", " +
                                                                               expIvid + ", '" +                            
                                                                               expMode + "', '" +
                                                                               safeName + "', '" +
                                                                               waMode + "', '" +
                                                                               folMode + "', '" +
                                                                               extMetad + "', '" +
                                                                               allVers + "', '" +
                                                                               incDeps + "', 'N')";


    
    RepositoryCursor cur = new RepositoryCursor(repCon);
    
    cur.doQuery(sqlStr);

    
    cur.close();
  }
  
  /**
   * This method sets the root_flag for the XTSYS_EXPORT_OBJECTS
   * 
   * @param repCon a connection to the repository to use
   * 
   * @exception   Exception thrown on error
   */
  public void setRootFlag(RepositoryConnection repCon) throws Exception
  {
    String rootFlag = "";
 
    RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
    // Only the first fetched root_flag is used. If no folder matches, "" is stored. The update has
    // no where clause, so every row of xtsys_export_objects gets the flag.
    String sqlStr = "select fd.root_flag from " +
                    		 "SDD_FOLDERS fd, XTSYS_EXPORT_OBJECTS xt where " +
                    		 "fd.ivid = xt.object_ivid";
    
    // this should only select one record
    cur.doQuery(sqlStr);
    
    if(cur.fetch())
      rootFlag = cur.getQueryString(1);

    cur.close();
    
    // update the XTSYS_EXPORT_OBJECTS table
    sqlStr = "update xtsys_export_objects " +
             "set root_flag = '" + rootFlag + "'";
    
    RepositoryCursor cur2 = new RepositoryCursor(repCon);
    
    cur2.doQuery(sqlStr);
    
    cur2.close();
    
  }  
  
  
  /**
   * This method executes the ckexp70.sql script to create
   * the temporary tables needed for the export.
   * 
   * @param repCon a connection to the repository to use
   * @param rollback the name of the rollback segment
   * @param tablespace the name of the tablespace
   * 
   * @exception Exception thrown on error
   */
  public void createXTExportTables(RepositoryConnection repCon, String rollback, String tablespace) throws Exception
  {
    
    String sqlStr = getPLSQL("ckexp70.sql", "sql");
        
    RepositoryCursor cur = new RepositoryCursor(repCon);

    // The rollback segment may be "" when -rbs was not given.
    cur.addInputBind(":tablespace_name",tablespace);
    cur.addInputBind(":prollback_segment", rollback);
    
    cur.addOutputBind(":iserror",new String());
    cur.addOutputBind(":sqlcode", GID.referenceGIDNull());
    cur.addOutputBind(":sqlerrm", new String());
    
    cur.doDispatchBindByName(sqlStr);
        
    GID errorCode = (GID)cur.getOutputBind(":sqlcode");
        
    // Same rule as prepareXTSYSTables: null or zero is success, and anything else throws.
    if (!(errorCode.equals(GID.referenceGIDNull())) && !(errorCode.equals( GID.referenceGIDZero() )))
      throw repCon.getErrors();
    cur.close(); 
    
  } 
  
  /**
   * This method executes the PL/SQL ckarchue.sql script to create the copies 
   * of the export and ue tables.
   * 
   * @param repCon         a connection to the repository to use
   * @param rollback       the rollback segment to use
   * @param tablespace     the tablespace to use
   * 
   * @exception Exception thrown on error
   */
  public void createXTUEExportTables(RepositoryConnection repCon, String rollback, String tablespace) throws Exception
  {
    
    String sqlStr = getPLSQL("ckarchue.sql", "sql");
        
    RepositoryCursor cur = new RepositoryCursor(repCon);
    
    // These bind names must match the placeholders in ckarchue.sql. This script uses
    // :ptbl_tabspace, not :tablespace_name.
    cur.addOutputBind(":iserror",new String());
    cur.addOutputBind(":sqlcode", GID.referenceGIDNull());
    
    cur.addInputBind(":prollback_segment", rollback);
    cur.addInputBind(":ptbl_tabspace", tablespace);
    
    cur.doDispatchBindByName(sqlStr);
        
    GID errorCode = (GID)cur.getOutputBind(":sqlcode");
        
    if (!(errorCode.equals(GID.referenceGIDNull())) && !(errorCode.equals( GID.referenceGIDZero() )))
      throw repCon.getErrors();
    cur.close(); 
  }
  
  

  /**
   * This method returns an export or import parameter file with a list of all
   * tables to be exported/imported to a temporary file. This will be passed
   * as the parameter file to the export or import utility.
   * 
   * @param repCon          a connection to the repository to use
   * @param paramFileName   the name of the parameter file
   * @param isExport        true if an export parameter file is being created
   *                        otherwise, false
   * @param incRMTables     indicates whether to include RM tables in the parameter file
   *                        (only valid for an import operation)
   * 
   * @return File           the temporary parameter file
   * 
   * @exception Exception thrown on error
   */
  public static File createParamFile(RepositoryConnection repCon, String paramFileName, boolean isExport, boolean incRMTables) throws Exception
  {
    String table = "";
    String sqlStr = "";
    
    boolean isSub = false;
    boolean firstTable = true;
    
    File paramFile = null;
    
    // The suffix in the temporary file name depends on whether this is an export or an import.
    if(isExport)
    	paramFile = new File(Names.getTempFileName(paramFileName, "exp"));
    else
        paramFile = new File(Names.getTempFileName(paramFileName, "imp"));
    
    BufferedWriter fileOut = new BufferedWriter(new FileWriter(paramFile));
        
    RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
    
    // Write begining part 
    fileOut.write("tables=(");

    // For an export, the XTSYS tables come first without a leading comma. Every later table then
    // gets a comma and line break in front. With XTSYS_A, XTSYS_B and XT_CIUE_X the list reads
    // "tables=(XTSYS_A," / "XTSYS_B," / "XT_CIUE_X" / ")".
    if(isExport)
    {
      // tables for export purpose only
      sqlStr = "select table_name from user_tables where table_name like 'XTSYS%'";
      cur.doQuery(sqlStr);
      
      while(cur.fetch())
      {
        table = cur.getQueryString(1);
        if(!firstTable)
        {
          fileOut.write(",");
          fileOut.newLine();
        }
        
        firstTable = false;
        
        fileOut.write(table);
      }
    }
    
    // these are the actual export/import tables plus the exported table results from extract
    sqlStr = "select table_name from user_tables where table_name like 'XT_CIUE%'" +
               " union select exp_table_name from xtsys_tabs_exported";
    cur.doQuery(sqlStr);
    
    while(cur.fetch())
    {
      table = cur.getQueryString(1);
      
      // These two tables are never written to the parameter file, for export or import.
      if((table.equals("XT_SDW_USERS"))||(table.equals("XT_SDW_ACCESS_RIGHTS")));
      else
      {
        if(isExport)
        {
          fileOut.write(",");
          fileOut.newLine();
        }
        
        fileOut.write(table);
        fileOut.newLine();
      }    
    }
    
    cur.close();
    
    // now, add Registration Manager tables if requested for an import
    if(!isExport && incRMTables)
    {
    	fileOut.write(",");
	    fileOut.newLine();
	    fileOut.write("XT_RM_SQL_SCHEMA_VERSIONS");
	    

	    if(!isSub)
	    {
	    	fileOut.write(",");
		    fileOut.newLine();
	    	fileOut.write("XT_RM_SQL_SCHEMA_MEMBERS");

	    	fileOut.write(",");
		    fileOut.newLine();
	    	fileOut.write("XT_RM_SQL_TABLES");

	    	fileOut.write(",");
		    fileOut.newLine();
	    	fileOut.write("XT_RM_SQL_TABLE_PROPERTIES");

	    	fileOut.write(",");
		    fileOut.newLine();
	    	fileOut.write("XT_RM_SQL_COLUMNS");

	    	fileOut.write(",");
		    fileOut.newLine();
	    	fileOut.write("XT_RM_SQL_COLUMN_PROPERTIES");

	    	fileOut.write(",");
		    fileOut.newLine();
	    	fileOut.write("XT_RM_SQL_CONSTRAINTS");

	    	fileOut.write(",");
		    fileOut.newLine();
	    	fileOut.write("XT_RM_SQL_CONS_COLUMNS");

	    	fileOut.write(",");
		    fileOut.newLine();
	    	fileOut.write("XT_RM_SQL_TRIGGERS");

	    	fileOut.write(",");
		    fileOut.newLine();
	    	fileOut.write("XT_RM_SQL_INDEXES");

	    	fileOut.write(",");
		    fileOut.newLine();
	    	fileOut.write("XT_RM_SQL_IND_COLUMNS");

	    	fileOut.write(",");
		    fileOut.newLine();
	    	fileOut.write("XT_RM_SQL_VIEWS");

	    	fileOut.write(",");
		    fileOut.newLine();
	    	fileOut.write("XT_RM_SQL_SEQUENCES");

	    	fileOut.write(",");
		    fileOut.newLine();
	    	fileOut.write("XT_RM_SQL_STORED_OBJECTS");

	    	fileOut.write(",");
		    fileOut.newLine();
	    	fileOut.write("XT_RM_SQL_SOURCE");

	    	fileOut.write(",");
		    fileOut.newLine();
	    	fileOut.write("XT_RM_SQL_SYNONYMS");

	    	fileOut.write(",");
		    fileOut.newLine();
	    	fileOut.write("XT_RM_SQL_ROW_TYPES");

	    	fileOut.write(",");
		    fileOut.newLine();
	    	fileOut.write("XT_RM_ELEMENT_TYPES");

	    	fileOut.write(",");
		    fileOut.newLine();
	    	fileOut.write("XT_RM$NLS_ELEMENT_TYPES");

	    	fileOut.write(",");
		    fileOut.newLine();
	    	fileOut.write("XT_RM$ELEMENT_TYPE_EXTENSIONS");

	    	fileOut.write(",");
		    fileOut.newLine();
	    	fileOut.write("XT_RM_PROPERTIES");

	    	fileOut.write(",");
		    fileOut.newLine();
	    	fileOut.write("XT_RM_DATA_TYPES");

	    	fileOut.write(",");
		    fileOut.newLine();
	    	fileOut.write("XT_RM$NLS_PROPERTIES");

	    	fileOut.write(",");
		    fileOut.newLine();
	    	fileOut.write("XT_RM$PROPERTY_EXTENSIONS");

	    	fileOut.write(",");
		    fileOut.newLine();
	    	fileOut.write("XT_RM_PROPERTY_MAPS");

	    	fileOut.write(",");
		    fileOut.newLine();
	    	fileOut.write("XT_RM_LINK_TYPES");

	    	fileOut.write(",");
		    fileOut.newLine();
	    	fileOut.write("XT_RM_LINK_PROPERTIES");
	    }
    }
    
    // Write bottom part - tail
    fileOut.write(")");
    fileOut.newLine();
    
    // The tail options differ for export and import. The last option has no trailing line break;
    // doExport reads the file back line by line, so this does not matter there.
    if(isExport)
    	fileOut.write("indexes=N\ngrants=N\nrows=Y\nconstraints=N");
    else
      fileOut.write("commit=y\nbuffer=99999\nindexes=N\ngrants=n\nrows=Y\nignore=Y");
    
    fileOut.close();
    
    return paramFile;
        
  }
  
  /** This method exports an object (either configuration) workarea,
   *  folder to a data dump file
   * 
   * @param repCon the repository connection
   * @param exportFile the local export file       
   * @param errorFile the name of the error or log file
   * @param prefs the command line preferences holding the connect details
   * @param fileName    the export parameter file
   * 
   * @exception Exception thrown on error
   */
  public void doExport(RepositoryConnection repCon, String exportFile, String errorFile, 
                       CommandLinePreference prefs, File fileName) throws Exception
  {

    String exportExe = "";
    String strBatchFile = "";
    String strExeArgs = "";
    String paramFile = "";
    String connStr = "";
    File   tempParamFile = CWFileHelpers.getTempFileName();
    String strLine = "";
    
	// Get the location of the export program from the registry
    
    CWSettings reg = new CWSettings();
    reg.setContext("repos61");
    CWILeaf leaf = (CWILeaf)reg.readObjectFromContainer ("EXECUTE_EXPORT");
    exportExe = (String)leaf.getValue();
     
    // The parameter file must exist and be readable. It must also be non-empty and shorter than
    // 1073741823 bytes, otherwise an error is thrown.
    if (!fileName.exists())
      throw error(this,"14009",new String[]{fileName.getName()});

    if (!fileName.canRead())
      throw error(this,"14010",new String[]{fileName.getName()});
    
    long len = fileName.length();
    
    if (len <= 0)
      throw error(this,"14011",new String[]{fileName.getName()});
    
    if (len >= 1073741823)
      throw error(this,"14012",new String[]{fileName.getName()});
    
    BufferedReader in = new BufferedReader(new FileReader(fileName));
    BufferedWriter fileOut = new BufferedWriter(new FileWriter(tempParamFile));
    
    // ------------------------------------------------------------------
    // Create the connection string using connect details from the prefs
    // ----------------------------------------------------------------
    connStr = prefs.repCon.getConnectDetails().getUserName() + "/" +
              prefs.repCon.getConnectDetails().getPassword() + "@" +
              prefs.repCon.getConnectDetails().getTNSAlias();

    // The connect string, then the dump and log paths go first, in double quotes so each stays
    // one value; the password stays off the command line. The generated parameter file is then
    // copied after them line by line.
    fileOut.write("USERID=\"" + connStr + "\"");
	fileOut.newLine();

    fileOut.write("FILE=\"" + exportFile + "\"");
	fileOut.newLine();
	
	fileOut.write("LOG=\"" + errorFile + "\"");
	fileOut.newLine();
	
	while ((strLine = in.readLine()) != null)
	{
	  fileOut.write (strLine);
	  fileOut.newLine();
	}
	
	in.close();
	fileOut.close();
	    
	
    // parameter string for the export program
    strExeArgs = "PARFILE="+tempParamFile;
     
   
    // export the dump file
    ExecCommand exec = new ExecCommand();
    
    CWPlatform.loadLibrary("jrhostd"); // load the jrhost dll
	strBatchFile = ExecCommand.setCmdAsBatch(exportExe,strExeArgs);
	exec.exechost(strBatchFile);
	
	// now delete the batch file
    ExecCommand.deleteBatchFile();

    
    // now list export file out to spool
    if (prefs.isSpoolOn())
    {
      // When spooling is on, every line of the export log is written to the spool.
      File impDetails  = new File(errorFile);
      in  = new BufferedReader(new FileReader(impDetails));
      while ((strLine = in.readLine()) != null)
      {
        prefs.spoolCom.write(prefs,strLine, true);
      }
      in.close();
    }
    
    // now delete the temp parameter file
    tempParamFile.delete();
    
  }
  
  /**
   * This method determines whether the export was successful.
   * It checks to see if any errors were encountered during the export.
   * 
   * @param   errorFile        The name of the log file
   * 
   * @returns boolean          true if no errors were found
   * 
   * @exception Exception
   */
  public boolean exportSuccessful(String errorFile) throws Exception
  {
    
    boolean success = true;
    String strLine = "";
    File fileName = new File(errorFile);
    
    
    // Make sure the log file can be opened
    Names.checkFileCanOpen(fileName,errorFile);
    
    // Open the log file
    BufferedReader in = new BufferedReader(new FileReader(fileName));
    
    while ((strLine = in.readLine()) != null)
    {
      // Success is judged only from the log text. Any line containing "EXP-00000" marks failure; a
      // log without it counts as success.
      if((strLine.indexOf("EXP-00000")!= -1))
        success = false;   
    }
    
    return success;
  }
  
  
	/**
	 * getPLSQL builds script paths as home, separator, directory, separator, file. With home "H"
	 * and separator "/", this gives "H/sql/ckxtsys.sql".
	 */
	static final String m_strFileSep = System.getProperty("file.separator");
	/**
	 * Set by exec from the settings entry before any script is loaded. While it is still "", paths
	 * start with the separator.
	 */
	static String m_strRepadmHome = "";

  /**
   * This method returns the PLSQL source for the the file passed in as input
   * parameter. It basically removes all comments from the PLSQL that is parsed
   * to prevent any problems when dispatching.
   * 
   * @param   fileLoc    The file name
   * @param   dirLoc     The directory below the repadm home holding the file
   * 
   * @returns String     The PLSQL for the file 
   * 
   * @exception Exception
   */
  public static String getPLSQL(String fileLoc, String dirLoc) throws Exception
  {
    String strLine = "";
    String PLSQL  = ""; 
	String fileStr = "";
    boolean inComment = false;
    boolean commentLine = false;
    
    fileStr = m_strRepadmHome + m_strFileSep + dirLoc + m_strFileSep + fileLoc;
    // Open the script file for reading
    File fileName = new File(fileStr);
    
    // The script file must exist and be readable. It must also be non-empty and shorter than
    // 1073741823 bytes.
    if (!fileName.exists())
      throw error("oracle.repos.cmdline.ExportCommand","14009",new String[]{fileStr});

    if (!fileName.canRead())
      throw error("oracle.repos.cmdline.ExportCommand","14010",new String[]{fileStr});
    
    long len = fileName.length();
    
    if (len <= 0)
      throw error("oracle.repos.cmdline.ExportCommand","14011",new String[]{fileStr});
    
    if (len >= 1073741823)
      throw error("oracle.repos.cmdline.ExportCommand","14012",new String[]{fileStr});
    
    BufferedReader in = new BufferedReader(new FileReader(fileName));
    StringBuffer fileRead = new StringBuffer();
    
    while ((strLine = in.readLine()) != null)
    {
      commentLine = false;
      
      strLine = strLine.trim();    
      
      // First check for "Rem" in the begining to ignore a line
      if(strLine.length() >=3)
        if(strLine.substring(0,3).equalsIgnoreCase("rem"))
          commentLine = true;
      
      if (strLine.length() >= 2)
      {
        if(strLine.startsWith("--") || strLine.startsWith("//"))
          commentLine = true;
        
        if (strLine.startsWith("/*"))
          inComment = true;
        
        if (strLine.substring(strLine.length()-2,strLine.length()).equals("*/")&&inComment)
        {
          inComment = false;
          commentLine = true;
        }
      }
      
      // Now check if the whole line has been commented, i.e #
      if(strLine.length() >= 1)
        if(strLine.startsWith("#"))
          commentLine = true;
      
      // Now append only lines that are not commented
      if (commentLine || inComment)
        strLine = "";
      
      // Kept lines are joined with a single space, and dropped or blank lines become a line break.
      // So the script is sent as a few long lines: "begin", "null;", "end;" becomes "begin null;
      // end; ".
      if(!strLine.equals(""))           
        fileRead.append(strLine + " ");            
      else
        fileRead.append(strLine + "\n");
    }

    // Get the PLSQL String that will be passed to the server for execute
    PLSQL = fileRead.toString();
    in.close();
    
    return PLSQL;
  }
  

  /**
   * This method checks the presence of a configuration in the 
   * repository
   * 
   * @param repCon          a connection to the repository to use
   * @param configStr       the configuration name 
   * @param resolved        true if resolved
   * @return boolean        true if the configuration exists, 
   *                        otherwise false.
   *                        
   * @exception Exception 
   */  
  public boolean doesConfigExist(RepositoryConnection repCon, String configStr, boolean resolved) throws Exception
  {
    
    boolean doesExist = false;
    GID count = null;
    String cfgTable = "";
    
    // Resolved names are checked in sdd_configurations, others in i$sdd_configurations. Only an
    // exact name match counts.
    if(resolved)
    	cfgTable = "sdd_configurations";
    else
    	cfgTable = "i$sdd_configurations";  
    	
    
    RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
    
    // escape quotes so the name stays a single SQL literal
    String safeConfig = (configStr == null) ? null : configStr.replace("'", "''");
    String sqlStr = "select count(*) from " + cfgTable + " where name = '" + safeConfig + "'";
        
    cur.doQuery(sqlStr);
        
    if (cur.fetch()) 
    {
      count = cur.getQueryGID(1);
    
      if (!count.equals(new GID(0)))
    	doesExist = true;
    }
    	
    cur.close();
    return doesExist;
  }

  
} // end  ExportCommand class
