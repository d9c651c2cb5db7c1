package oracle.repos.tools.cmdline;

import java.util.Hashtable;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.file.FileServiceNfo;
import oracle.repos.services.file.ReposFolderMapping;
import oracle.repos.services.file.Wildcard;
import oracle.repos.tools.cmdline.util.UserInput;

/**
 * Implements LSFOLDERMAP: lists the folder mappings of the current workarea that match an optional
 * wildcard, with no options allowed.
 */
public class LsfoldermapCommand extends BaseCommand {

  ReposFolderMapping map = new ReposFolderMapping();

  public void openFirstActivity(CommandLinePreference prefs) {};

  public LsfoldermapCommand()
  {
    setParameters ("LSFOLDERMAP", 0, 1, 
                   0, 0, "LSFOLDERMAP_USAGE", 
                   'R', true);
  }

  public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs)
                                                         throws Exception
  {
    int ret_code = 0;
    int linesPrinted = 0;
    int argCount = cmdProps.getArgCount();

    // With no argument, every mapping matches.
    String mapMatch = argCount == 0 ? "*" : 
                        cmdProps.getArgProperty("arg1");
    
    // THe units are number of characters
    int reposMax = 22;
    int osMax = 18;

    Hashtable columnsTab = new Hashtable();
    // Each column vector starts with a header and an underline. Data therefore begins at index 2,
    // which is why the print loop runs to rowsMatched + 2.
    columnsTab.put("reposfol", new Vector());
    ((Vector)columnsTab.get("reposfol")).addElement( 
           prefs.resPicker.getString("root_folder_header"));
    ((Vector)columnsTab.get("reposfol")).addElement(
       LsFolderCommand.getUnderline(
           prefs.resPicker.getString("root_folder_header").length()));

    columnsTab.put("osfol", new Vector());
    ((Vector)columnsTab.get("osfol")).addElement( 
       prefs.resPicker.getString("file_sys_fol_header"));
    ((Vector)columnsTab.get("osfol")).addElement(
       LsFolderCommand.getUnderline(
           prefs.resPicker.getString("file_sys_fol_header").length()));

    columnsTab.put("txtfmt", new Vector());
    ((Vector)columnsTab.get("txtfmt")).addElement( 
       prefs.resPicker.getString("txt_conversion_header"));
    ((Vector)columnsTab.get("txtfmt")).addElement(
       LsFolderCommand.getUnderline(prefs.resPicker.getString(
           "txt_conversion_header").length()));

    if (isConnected(prefs) == true && isWorkareaSet(prefs) == true) {
     try {
         String reposRoot = "";// name of node to be mapped 
         String fileSystemRoot = ""; // file sys. root node to be maped
         String txtFmt = ""; // root where text format is on

         // Intialize data structures.
         GID workareaIrid = prefs.getWorkareaID();
         GID gidFolderIRID = null;
         LsFolderCommand lsFCmd = new LsFolderCommand();
         String strReposUUID = prefs.repCon.getUID();
         String fsSeparator = System.getProperty("file.separator");
                  
         // Get list of mappings GIDs for Repos UUI & workarea IRID
         GID [] arrFolderIRIDs = map.getAllFolderMappings(strReposUUID, workareaIrid);
        
         int rowsRead = 0;
         int rowsMatched = 0;
                  
         // check if there are no mapped folders
         if (arrFolderIRIDs != null) {
	  
           // Read each mapping
           boolean match = false;
           RID folderID = null;

	    // put out folder mappings from the map GIDs.
	    for (int indx = 0; indx < arrFolderIRIDs.length; indx++) {	    		    	
            gidFolderIRID = (GID)arrFolderIRIDs[indx];
		        // increment the number of rows that were read
		        rowsRead++;
		        
            // get the node made of the above GID
            FileServiceNfo nfo = new FileServiceNfo();
            nfo = map.getMapping(gidFolderIRID,strReposUUID,workareaIrid);		    
		   
		    // match the folder names to the match pattern
		    match = Wildcard.match(mapMatch,nfo.strName.trim());
		    if (match == true) {
			 
			  // increment the number of rows that were matched
            rowsMatched++;

            ((Vector)columnsTab.get("reposfol")).addElement(nfo.strName); 
            if (nfo.strName.length() > reposMax)
                reposMax = nfo.strName.length();
            ((Vector)columnsTab.get("osfol")).addElement(nfo.strOSPath); 
            if (nfo.strOSPath.length() > osMax)
                osMax = nfo.strOSPath.length();
            // "W" shows as Windows format, "U" shows as Unix format, and any other status, or
            // none, shows as none.
                if ("W".equals(nfo.strStatus)) {
                   ((Vector)columnsTab.get("txtfmt")).addElement(
                       prefs.resPicker.getString("windows_format")); 
                }
                else if ("U".equals(nfo.strStatus)) {
                   ((Vector)columnsTab.get("txtfmt")).addElement(
                       prefs.resPicker.getString("unix_format")); 
                }
					 else
                   ((Vector)columnsTab.get("txtfmt")).addElement(
                       prefs.resPicker.getString("none")); 
              
          }
		   
        } 
        
		  }
          // The table is printed only when something matched. The count line below is printed even
          // when it is zero.
          if (rowsMatched > 0) {
              println(prefs,null);
              linesPrinted++;
              for (int indx=0;indx<rowsMatched+2;indx++) {
                  reposRoot = LsFolderCommand.format(
                      ((Vector)columnsTab.get("reposfol")).elementAt(indx),
                      reposMax + 1);
                  fileSystemRoot = LsFolderCommand.format(
                      ((Vector)columnsTab.get("osfol")).elementAt(indx),
                       osMax + 1);
                  // The text format column has a fixed width of 15.
                  txtFmt = LsFolderCommand.format(
                      ((Vector)columnsTab.get("txtfmt")).elementAt(indx),15);
                  // for paging if set
                  if (prefs.isPauseOn() == true) {
                    // Pauses every getLines() lines. linesPrinted is already 1 from the blank
                    // line, so the first prompt falls one row earlier than a full page. getLines()
                    // must be nonzero while pausing is on.
                    if (linesPrinted % prefs.getLines() == 0) {
                      UserInput.getReturn(prefs, prefs.resPicker.getString("more"));
                    }	 
                  }
                  println(prefs, " " + reposRoot +
                                     fileSystemRoot +
                                     txtFmt);
                  linesPrinted++;
              }          
          }

          println(prefs,null);
          println(prefs," " + rowsMatched + " " +
                     prefs.resPicker.getString("matching_keys") );
          println(prefs,null);

      } catch (Exception e) {
          ret_code = -1;
          reportError(prefs, e);
      }
    }// end is connected

    return ret_code;
  }

  /*
   * Returns the number of folder mappings of the given workarea.
   * @return int - number of mappings, zero if there are none.
   */
  public static int getWorkareaKeyCount(GID workareaIrid, CommandLinePreference prefs)
                                            throws Exception
  {

    // A static method cannot use the instance mapping, so it builds its own.
    ReposFolderMapping map = new ReposFolderMapping();
    
    String strReposUUID = prefs.repCon.getUID();
    GID [] keysArray = map.getAllFolderMappings(strReposUUID, workareaIrid);

    // no mappings for Repos UUI & workarea IRID counts as zero
    if (keysArray != null) return (keysArray.length);
    return 0;
  }

  /**
   * Returns the IRIDs of mapped folders whose download root is a string prefix of folderPath. The
   * test does not look at separators, so a root of "/a/b" also matches "/a/bc". An empty vector is
   * returned when the workarea has no mappings.
   */
  public Vector getMatchingDownloadKeys(String folderPath, 
                                        GID workareaIrid, CommandLinePreference prefs)
                                              throws Exception
  {

    Vector matchingKeys = new Vector();
    String strReposUUID = prefs.repCon.getUID();
    GID gidFolderIRID = null; // object use to hold each GID from the array 
    String thisDownloadMap = ""; // download map root for each mapping...
    
    // Get list of mappings from prefs.repCon & current workarea
    GID [] arrMappedFolders = map.getAllFolderMappings(strReposUUID, workareaIrid);
    if (arrMappedFolders == null) return matchingKeys;
	  
    // read through the mapping array and get each key object in the array
    for (int arrIndx = 0; arrIndx < arrMappedFolders.length; arrIndx++) {
        gidFolderIRID = arrMappedFolders[arrIndx];
        // get the download map root of the mapped folder
		  thisDownloadMap = 
            map.getDownloadMapping(gidFolderIRID,strReposUUID, workareaIrid);
        if (folderPath.startsWith(thisDownloadMap)) {
            matchingKeys.addElement(gidFolderIRID);
        }
    }
    return matchingKeys;
  }

  /**
   * True when mapKey parses to the IRID of any folder mapped in the workarea. The loop keeps going
   * after a hit, and no mappings gives false.
   */
  public boolean isKeyValid(
    String mapKey, GID workareaIrid, CommandLinePreference prefs) 
                                            throws Exception
  {

	  String strReposUUID = prefs.repCon.getUID();
	  GID gidFolderIRID = null; // object use to hold each GID from the array 

	  boolean keyValid = false;

	  // Get list of mappings from prefs.repCon & current workarea
	  GID [] arrMappedFolders = map.getAllFolderMappings(strReposUUID, workareaIrid);
	  if (arrMappedFolders == null) return keyValid;
	  
	  // read through the mapping array and get each key object in the array
	  for (int arrIndx = 0; arrIndx < arrMappedFolders.length; arrIndx++) {
		  gidFolderIRID = (GID)arrMappedFolders[arrIndx];
		  if (new GID(mapKey).equals(gidFolderIRID)) {
			  keyValid = true;
		  }
	  }
	  return keyValid;	
  }

}// end LsfoldermapCommand
