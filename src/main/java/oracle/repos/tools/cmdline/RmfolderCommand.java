/*
 * Removes one repository folder, either on its own or with everything beneath it, and can also
 * delete the matching files of a mapped workarea on disk. exec resolves the command-line path,
 * rejects wildcards, checks that the target is a folder and optionally asks for confirmation. It
 * then calls deleteChildren for a recursive removal, or deleteFolder directly. deleteChildren
 * snapshots a folder's members, recurses into subfolders depth first, deletes the other members
 * through RemoveCommand, and finally calls deleteFolder for the folder itself. Local files are
 * deleted only when synchronisation is on and the path is mapped into the current workarea.
 */
package oracle.repos.tools.cmdline;

import java.io.File;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.tools.cmdline.util.FolderContentsFromPath;
import oracle.repos.tools.cmdline.util.Names;
import oracle.repos.tools.cmdline.util.ObjectListEnum;
import oracle.repos.tools.cmdline.util.PathObject;
import oracle.repos.tools.cmdline.util.UserInput;

/**
 * implements the RMFOLDER command
 * 
 */

public class RmfolderCommand extends BaseCommand  
{  
    public RmfolderCommand()     {
        // Zero or one path argument and up to two options; exec reads -s (recurse), -p (prompt)
        // and -nosync.
        setParameters("RMFOLDER", 0, 1, 0, 2, "RMFOLDER_USAGE", 'R', false);
    }
  
    public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs) 
        throws Exception
    {
        int ret_code = 0;

        int argCount = cmdProps.getArgCount();
        // Without an argument the path defaults to "*".
        String clPath = (argCount == 0) ? "*" : cmdProps.getArgProperty("arg1");
        String reposMatchFileName = "";
        String reposPathName = "";
        String reposFullName = "";
        String typeOf        = "";
        String promptStr = "";
        boolean recurse = cmdProps.containsOptKey("s");
        boolean promptOn = cmdProps.containsOptKey("p");
        // Synchronisation with the local file system stays on unless -nosync is given.
        boolean sync = !cmdProps.containsOptKey("nosync");
        boolean isMapped = false;

        boolean wildcard = Names.containsWildcards(clPath);

        //Build a file separator string for output
        String fileSep = System.getProperty("file.separator");


        if(prefs.isPromptingOn())
            promptOn = true;

        RepositoryConnection repCon = prefs.repCon; 

        if( isConnected(prefs) ) {
            try {

                RID  nameRID      = null;
                GID  nameIrid     = null;
                GID  nameIvid     = null;
                RID  folderRID    = null;
                String tempName   = "";
                String fileTempName = "";

                PathObject path   = new PathObject(clPath,'r',prefs);

                // Split the command-line path into its repository parts
                reposFullName  = path.getFullPath();
                reposPathName  = path.getFolderPath();
                reposMatchFileName = path.getMatchName();


                // A wildcard path is rejected before any repository lookup, so each call removes
                // at most one named folder tree.
                if(wildcard){
                    throw error(this, "14100", new String [] {fileSep + reposFullName} );
                }

                folderRID = Names.getRIDFromName(reposFullName, prefs.repCon);

                // A name that does not resolve and a name that resolves to a non-folder object
                // both produce the same not-found error.
                if (folderRID == null || !Names.isValidFolderName(folderRID, prefs.repCon))
                    throw error(this, "14005", new String [] {fileSep + reposFullName});

                // get the full repository name of the folder
                tempName = Names.getFullPath(folderRID.getIVID(),"NAME", fileSep, repCon);

                boolean fdelete = true;
                if(promptOn) {
                    promptStr = prefs.resPicker.formatString(prefs.resPicker.getString("remove_fol_prompt"),
                                new String [] {fileSep+ tempName}) + " ";
                    // With -s the prompt also mentions the contents, and a single answer covers
                    // the whole tree.
                    if( recurse )
                        promptStr += prefs.resPicker.getString("remove_contents_prompt");
                    fdelete = UserInput.getYesNo(prefs, promptStr);
                }

                if(fdelete) {
                    // In the recursive case the result of deleteChildren becomes the command's
                    // result, so failures inside the tree surface as -2 rather than -1.
                    if( recurse )
                        ret_code = deleteChildren(prefs, tempName, folderRID, sync);
                    else{
                        // Without -s no members are removed first; only the folder itself is
                        // passed to deleteFolder.
                        isMapped = Names.isMapped(repCon, tempName, prefs.getWorkareaID());
                        deleteFolder(prefs, tempName, folderRID, isMapped, sync);
                    }

                }

            } catch (Exception e) {
                println(prefs, null);
                // Any exception that escapes the steps above, including one from deleteFolder on
                // the top folder, gives -1.
                ret_code = -1;
                reportError(prefs, e);
            } 

        }

        return ret_code;
    }
// ----------------------------------------------------------------------
// deleteChildren  
// 
// This method will search all nodes under the path specified and
// remove them. It will then remove the specified path folder
// from repository.  
// ---------------------------------------------------------------------- 

    private int deleteChildren(CommandLinePreference prefs, 
                                                String folderName,
                                                RID folderRID,
                                                boolean sync) throws Exception {

        int ret_code = 0;
        String tempName = "";
        String fileTempName = "";
        String typeOf        = "";

        String fileSep = System.getProperty("file.separator");

        RID  memberRID    = null;
        GID  memberIrid   = null;
        GID  memberIvid   = null;
        // The workarea ID is read once and used for every mapping check and path translation in
        // this call.
        GID workareaIrid  = prefs.getWorkareaID();
        boolean isMapped = false;
        boolean first = true;

        RepositoryConnection repCon = prefs.repCon;
                
        // get a listing of items in the folder
        FolderContentsFromPath contents = new FolderContentsFromPath(repCon, folderName, false ,"*");

        // The member list is copied into a vector before anything is deleted, so removals in the
        // loop work on a fixed list rather than on a live enumeration.
        ObjectListEnum contentsEnum = contents.elements();
        Vector contentsVec = new Vector();
                
        while (contentsEnum.hasMoreElements()) {
            contentsVec.addElement(contentsEnum.nextRID());
        }

        // Check to see if the workarea is mapped to the location to be deleted
        isMapped = Names.isMapped(repCon, folderName, workareaIrid);

        // In a mapped, synchronised folder, the ".rvi" file inside the folder's local directory is
        // deleted before any member is removed.
        if (sync && isMapped) {
            fileTempName = Names.getFilePathFromReposPath(folderName + fileSep + ".rvi",
                                repCon.getUID(),
                                workareaIrid,
                                repCon);
            File fileName = new File(fileTempName);
            if(fileName.exists())
                fileName.delete();
        }
                
        for(int indx = 0; indx < contentsVec.size(); indx++) {
            memberRID = (RID) contentsVec.elementAt(indx);
            memberIrid = memberRID.getIRID();
            memberIvid = memberRID.getIVID();
            // Each member's full name is rebuilt from its IVID, so recursive calls and messages
            // use its complete repository path.
            tempName = Names.getFullPath(memberIvid,"NAME", fileSep,repCon);

            // Check to see if the workarea is mapped to the location to be deleted
            isMapped = Names.isMapped(repCon, tempName, workareaIrid);

            try {

                // Subfolders are handled depth first by the recursive call, which also removes the
                // subfolder itself at its end; a non-zero result there marks this level with -2 as
                // well.
                if (Names.isValidFolderName(memberRID, repCon)) {
                    if (deleteChildren(prefs, tempName, memberRID, sync) != 0)
                        ret_code = -2;
                }
                else {

                    // The container header is printed once, before the first non-folder member; a
                    // folder that holds only subfolders never prints it.
                    if(first)
                        println(prefs, "Deleting contents of container "+ fileSep + folderName); 
                    
                    print(prefs, ">> "+prefs.resPicker.formatString(
                                 prefs.resPicker.getString("deleting"),
                                 new String [] {fileSep + tempName}) + " ");

                    // Type and product code are looked up for each member, because both are passed
                    // to RemoveCommand.delete together with the IRID.
                    typeOf = Names.getTypeFromIvid(repCon, memberIvid);
                    String prodCode = RemoveCommand.getProductCode(repCon,memberIvid);

                    RemoveCommand.delete(repCon, memberRID.getIRID(), prodCode, typeOf);
                    
                    println(prefs,prefs.resPicker.getString("done"));

                    first = false;

                    // The local copy is removed only after the repository delete has returned, so
                    // a failed repository delete leaves the file on disk.
                    if (sync && isMapped) {
                        fileTempName = Names.getFilePathFromReposPath(tempName,
                                repCon.getUID(),
                                workareaIrid,
                                repCon);
                        File fileName = new File(fileTempName);
                        if(fileName.exists()) {    

                            println(prefs, prefs.resPicker.formatString(
                                prefs.resPicker.getString("synchronizing_label"), 
                                new String [] {fileSep + tempName,fileTempName}));

                            print(prefs, ">> "+prefs.resPicker.formatString(
                                prefs.resPicker.getString("deleting"),
                                new String [] {fileTempName}) + " ");

                            fileName.delete();
                            println(prefs,prefs.resPicker.getString("done"));
                        }
                    }
                }
            }
            catch (Exception e) {
                // A failure on one member is reported and recorded as -2, and the loop goes on
                // with the remaining members.
                println(prefs, null);
                ret_code = -2;
                reportError(prefs, e);
            }
        }
        // The folder's own mapping, not the last member's
        deleteFolder(prefs, folderName, folderRID, Names.isMapped(repCon, folderName, workareaIrid), sync);
        // The folder itself was attempted above even when some members failed. An exception from
        // that call skips this return and reaches the caller: a parent level records it as -2, and
        // exec records it as -1.
        return ret_code;
    }


// ----------------------------------------------------------------------
// deleteFolder  
// 
// This method will delete a folder after all children have been deleted
// This specified path folder from repository
// ---------------------------------------------------------------------- 

    private void deleteFolder(CommandLinePreference prefs, String folderName,
                    RID folderRID, boolean isMapped, boolean sync) throws Exception {

        // The folder's type and product code are looked up from its IVID and passed with the IRID
        // to RemoveCommand.delete, the same route used for ordinary members.
        GID  nameIrid     = folderRID.getIRID();
        GID  nameIvid     = folderRID.getIVID();

        String fileSep = System.getProperty("file.separator");
        String typeOf = Names.getTypeFromIvid(prefs.repCon, nameIvid);

        String prodCode = RemoveCommand.getProductCode(prefs.repCon,nameIvid);

        print(prefs, prefs.resPicker.formatString(
                     prefs.resPicker.getString("deleting_container"),
                     new String[] { fileSep + folderName}) +" ");

        RemoveCommand.delete(prefs.repCon, nameIrid, prodCode, typeOf);

        println(prefs,prefs.resPicker.getString("done"));

        // The local removal follows the repository delete, so it is skipped when that delete
        // throws; the caller supplies isMapped, and the local path is deleted only if it exists.
        if (sync && isMapped) {
            String fileTempName = Names.getFilePathFromReposPath(folderName, prefs.repCon.getUID(), prefs.getWorkareaID(), prefs.repCon);
            File fileName = new File(fileTempName);
            if(fileName.exists()) {    

                println(prefs, prefs.resPicker.formatString(
                    prefs.resPicker.getString("synchronizing_label"), 
                    new String [] {fileSep + folderName, fileTempName}));

                print(prefs, ">> "+prefs.resPicker.formatString(
                        prefs.resPicker.getString("deleting"),
                        new String [] {fileTempName}) + " ");

                fileName.delete();

                println(prefs,prefs.resPicker.getString("done"));
            }
        }

    }
}
