/*
 * Lists either a file system folder or a repository container, chosen in exec by -lo. Either path
 * splits the argument into a folder and a wildcard pattern, prints a listing line, then collects
 * rows. Each row is a Vector of String pairs, a resource key for the column heading and the cell
 * text, with one pair for each selected option. printRows sizes every column from the first row's
 * headings and from all values, then prints a heading, an underline, the rows and a count. exec
 * turns header printing off on the shared preferences for -nh and turns it back on after the
 * listing.
 */
package oracle.repos.tools.cmdline;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Date;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.OracleDateConvert;
import oracle.repos.services.file.Wildcard;
import oracle.repos.tools.cmdline.util.FolderContentsFromPath;
import oracle.repos.tools.cmdline.util.Names;
import oracle.repos.tools.cmdline.util.PathObject;
import oracle.repos.tools.cmdline.util.ReposObject;

/**
 * Implements LSFOLDER: lists the contents of a repository container (-rp, the default) or of a
 * file system directory (-lo), all of them or those matching a pattern, with the columns the
 * options select. Also lends its column helpers, getUnderline and format, to the other listings.
 */
public class LsFolderCommand extends BaseCommand
{
    // default constructor
    public LsFolderCommand()
    {
        // Zero or one argument and up to fifteen options; interactive sessions only.
        setParameters("LSFOLDER", 0, 1, 0, 15, "RLS_USAGE", 'R', true);
    }

    public void openFirstActivity(CommandLinePreference prefs) {
        // nothing to do
        return;
    }

    /**
     * @return a row of dashes as long as a header of the given length.
     */
    public static String getUnderline(int length)
    {
        // For a length of 4 the loop appends four dashes, giving ----; zero or a negative length
        // gives an empty string.
        StringBuffer underline = new StringBuffer();
        for (int indx = 0; indx < length; indx++)
            underline.append("-");
        return underline.toString();
    }

    /**
     * @return the column value padded with spaces to the width; a longer value is left whole.
     */
    public static String format(Object value, int width)
    {
        // A null value becomes an empty cell, so format(null, 3) is three spaces; format("ab", 4)
        // gives "ab  ", and format("abcdef", 4) stays whole rather than being cut.
        StringBuffer cell = new StringBuffer(value == null ? "" : value.toString());
        while (cell.length() < width)
            cell.append(" ");
        return cell.toString();
    }

    /**
     * Returns 0 on success, and also when there is no connection or workarea, and -1 when a
     * listing throws; that error is reported here, not rethrown. The 14066 check sits before the
     * try, so its error leaves exec as an exception rather than as -1.
     */
    public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs) throws Exception {
        int     ret_code    = 0;
        boolean isFile      = cmdProps.containsOptKey("lo");
        boolean m_bNoHeaders = cmdProps.containsOptKey("nh");
        boolean m_bSwitchHeadersBack = false;
        // With no argument the path is empty, which listFileSystem turns into * and listRepository
        // treats as the root container.
        String  clPath      = (cmdProps.getArgCount() == 0) ? "" : cmdProps.getArgProperty("arg1");

        // Only the vl, bs, st and lk switches are rejected in a non-versioned repository.
        if(!isFile && prefs.isNonVersionedRepos() && (cmdProps.containsOptKey("vl") ||
           cmdProps.containsOptKey("bs") || cmdProps.containsOptKey("st") || cmdProps.containsOptKey("lk")))
            throw error(this, "14066", new String[] {"-vl, -bs, -st or -lk"});

        try {
            // The repository listing needs a connection and a workarea; the local one needs neither.
            if (!isFile && (!isConnected(prefs) || !isWorkareaSet(prefs)))
                return ret_code;

            // The flag is flipped and remembered only when headers are on and -nh is given, so
            // exec never switches on headers that were already off.
            if(m_bNoHeaders && prefs.printHeaders()){
                prefs.setPrintHeaders(false);
                m_bSwitchHeadersBack = true;
            }

            if (isFile)
                listFileSystem(cmdProps, prefs, clPath);
            else
                listRepository(cmdProps, prefs, clPath);
        }
        catch (Exception e) {
            ret_code = -1;
            reportError(prefs, e);
        }

        // Runs even when the listing failed, so header printing is always restored.
        if(m_bSwitchHeadersBack)
            prefs.setPrintHeaders(true);

        return ret_code;
    }

    /**
     * Lists a file system directory, or the entries of its parent that match the last name.
     */
    private void listFileSystem(ParsedLineProperties cmdProps, CommandLinePreference prefs,
                                String clPath) throws Exception
    {
        // An empty path becomes the pattern *, so the fallback below lists the folder part of that
        // path with the * pattern.
        PathObject path = new PathObject(clPath.equals("") ? "*" : clPath, 'l', prefs);
        File folder = new File(path.getFullPath());
        String match = "*";

        // A path that is not a directory is taken as a folder part plus a match name, and only the
        // entries of that folder whose names match are listed.
        if (!folder.isDirectory()) {
            folder = new File(path.getFolderPath());
            match = path.getMatchName();
        }
        // Checked again after the fallback: the folder part must itself be a directory, or error
        // 14000 names it.
        if (!folder.isDirectory())
            throw error(this, "14000", new String[] {folder.toString()});

        printlninfo(prefs, prefs.resPicker.formatString(prefs.resPicker.getString("file_listing"),
                                                        new String[] {folder.toString()}));
        if (!match.equals("*"))
            printlninfo(prefs, prefs.resPicker.formatString(prefs.resPicker.getString("match_pattern"),
                                                            new String[] {match}));

        Vector rows = new Vector();
        addFiles(cmdProps, prefs, folder, match, rows);
        printRows(prefs, rows, match, "matching_files");
    }

    /**
     * Adds a row for each entry of the directory whose name matches, recursing into every
     * subdirectory with -s.
     */
    private void addFiles(ParsedLineProperties cmdProps, CommandLinePreference prefs, File folder,
                          String match, Vector rows) throws Exception
    {
        OracleDateConvert odc = new OracleDateConvert();
        // listFiles gives null when the folder can't be listed, so such a subdirectory under -s
        // adds nothing instead of failing.
        File[] files = folder.listFiles();
        if (files == null)
            return;
        // Sorting makes the order stable; with -s, a subdirectory's entries follow right after its
        // own row, because recursion happens inside the loop.
        java.util.Arrays.sort(files);

        for (int indx = 0; indx < files.length; indx++) {
            File file = files[indx];
            // Without case matching both the pattern and the name are upper-cased, so *.JAVA
            // matches Main.java.
            boolean matchCase = prefs.matchCase();
            if (Wildcard.match(matchCase ? match : match.toUpperCase(),
                               matchCase ? file.getName() : file.getName().toUpperCase())) {
                // Attributes are read only for matching entries; an IOException here propagates to
                // exec, which reports it and returns -1.
                BasicFileAttributes attrs = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
                Vector row = new Vector();
                // Columns are appended in a fixed order, name then c, u, o and ty, so every row of
                // one listing has the same column positions that printRows relies on.
                row.addElement(new String[] {"name_header",
                               cmdProps.containsOptKey("pth") ? file.getPath() : file.getName()});
                if (cmdProps.containsOptKey("c"))
                    row.addElement(new String[] {"created_header",
                                   odc.formatDateToDateAndTimeString(new Date(attrs.creationTime().toMillis()))});
                if (cmdProps.containsOptKey("u"))
                    row.addElement(new String[] {"modified_header",
                                   odc.formatDateToDateAndTimeString(new Date(file.lastModified()))});
                if (cmdProps.containsOptKey("o"))
                    row.addElement(new String[] {"owner_header", Files.getOwner(file.toPath()).getName()});
                if (cmdProps.containsOptKey("ty"))
                    row.addElement(new String[] {"type_header",
                                   file.isDirectory() ? prefs.resPicker.getString("folder") : ""});
                rows.addElement(row);
            }
            // Recursion sits outside the match test, so with -s a subdirectory is searched even
            // when its own name does not match.
            if (cmdProps.containsOptKey("s") && file.isDirectory())
                addFiles(cmdProps, prefs, file, match, rows);
        }
    }

    /**
     * Lists a repository container, or the members of its parent that match the last name.
     */
    private void listRepository(ParsedLineProperties cmdProps, CommandLinePreference prefs,
                                String clPath) throws Exception
    {
        // The platform separator is also used as the repository root prefix, so it is what gets
        // stripped and printed in front of container paths.
        String  fileSep = System.getProperty("file.separator");
        PathObject path = new PathObject(clPath, 'r', prefs);
        String  folderPath = path.getFullPath();
        String  match = "*";
        RID     folderRID = null;

        // Only one leading separator is stripped, leaving a name relative to the root for the
        // lookups below.
        if (folderPath.startsWith(fileSep))
            folderPath = folderPath.substring(1);
        // An empty path leaves folderRID null, which addObjects takes to mean the root.
        if (!folderPath.equals("")) {
            // A path with wildcards is a pattern, never a container to list.
            if (!Names.containsWildcards(folderPath))
                folderRID = Names.getRIDFromName(folderPath, prefs.repCon);
            // A name that is not a container is the pattern; its parent is listed.
            if (folderRID == null || !Names.isValidFolderName(folderRID, prefs.repCon)) {
                folderPath = path.getFolderPath();
                if (folderPath.startsWith(fileSep))
                    folderPath = folderPath.substring(1);
                match = path.getMatchName();
                // Reset so that an object found under the full name but not a container doesn't
                // stay the folder; an empty parent part keeps null, which means the root.
                folderRID = null;
                if (!folderPath.equals("")) {
                    folderRID = Names.getRIDFromName(folderPath, prefs.repCon);
                    // Unlike the first lookup, a parent that can't be found is an error, 14005,
                    // rather than a pattern.
                    if (folderRID == null)
                        throw error(this, "14005", new String[] {fileSep + folderPath});
                }
            }
        }

        printlninfo(prefs, prefs.resPicker.formatString(prefs.resPicker.getString("repos_listing"),
                                                        new String[] {fileSep + folderPath}));
        if (!match.equals("*"))
            printlninfo(prefs, prefs.resPicker.formatString(prefs.resPicker.getString("match_pattern"),
                                                            new String[] {match}));

        Vector rows = new Vector();
        addObjects(cmdProps, prefs, folderRID == null ? null : folderRID.getIRID(), match, rows);
        printRows(prefs, rows, match, "matching_objects");
    }

    /** The members of a container (null: the root) whose names match. */
    private Vector getContents(ParsedLineProperties cmdProps, CommandLinePreference prefs, GID folderIrid,
                               String match) throws Exception
    {
        boolean fullPath = cmdProps.containsOptKey("pth");
        boolean branchSeq = cmdProps.containsOptKey("bs");
        // Both calls ask for all states and pass the pattern on, so here the matching is done by
        // FolderContentsFromPath, not by Wildcard as in addFiles.
        return (folderIrid == null)
            ? FolderContentsFromPath.getRootFolderContents(prefs.repCon, FolderContentsFromPath.ALL_STATES,
                                                           "", match, false, fullPath, branchSeq)
            : FolderContentsFromPath.getFolderContents(prefs.repCon, folderIrid,
                                                       FolderContentsFromPath.ALL_STATES, "", match,
                                                       false, fullPath, branchSeq);
    }

    /**
     * Adds a row for each member of the container (null: the root) that matches; with -s
     * recursing into every container below it, whatever its name.
     */
    private void addObjects(ParsedLineProperties cmdProps, CommandLinePreference prefs,
                            GID folderIrid, String match, Vector rows) throws Exception
    {
        String fileSep = System.getProperty("file.separator");
        boolean recurse = cmdProps.containsOptKey("s");
        // The members that match are remembered by IVID. With -s and a pattern, the container is
        // read again with *, so containers whose names don't match are still searched. For
        // example, with *.sql under -s, a folder named src gets no row but its contents are
        // listed.
        Vector contents = getContents(cmdProps, prefs, folderIrid, match);
        Vector matched = new Vector();
        for (int indx = 0; indx < contents.size(); indx++)
            matched.addElement(((ReposObject)contents.elementAt(indx)).getIvid());
        if (recurse && !match.equals("*"))
            contents = getContents(cmdProps, prefs, folderIrid, "*");
        for (int indx = 0; indx < contents.size(); indx++) {
            ReposObject ro = (ReposObject)contents.elementAt(indx);
            Vector row = new Vector();
            row.addElement(new String[] {"name_header",
                           cmdProps.containsOptKey("pth") ? fileSep + ro.getPath() : ro.getName()});
            if (cmdProps.containsOptKey("ir"))
                row.addElement(new String[] {"irid_header", ro.getIrid().toString()});
            if (cmdProps.containsOptKey("iv"))
                row.addElement(new String[] {"ivid_header", ro.getIvid().toString()});
            if (cmdProps.containsOptKey("vl"))
                row.addElement(new String[] {"version_header", ro.getVlabel()});
            if (cmdProps.containsOptKey("bs"))
                row.addElement(new String[] {"branchseq_header", ro.getBranchSequence()});
            if (cmdProps.containsOptKey("c"))
                row.addElement(new String[] {"created_header", ro.getCreateDate()});
            if (cmdProps.containsOptKey("u"))
                row.addElement(new String[] {"modified_header", ro.getChangedDate().equals("")
                               ? prefs.resPicker.getString("never") : ro.getChangedDate()});
            if (cmdProps.containsOptKey("st"))
                row.addElement(new String[] {"status_header", prefs.resPicker.getString(
                               "I".equals(ro.getState()) ? "checked_in"
                               : "O".equals(ro.getState()) ? "checked_out" : "not_versioned")});
            if (cmdProps.containsOptKey("lk"))
                row.addElement(new String[] {"lock_header", "Y".equals(ro.getLockFlag())
                               ? prefs.resPicker.getString("locked") : "N".equals(ro.getLockFlag())
                               ? prefs.resPicker.getString("unlocked") : " "});
            if (cmdProps.containsOptKey("o"))
                row.addElement(new String[] {"owner_header", ro.getCreatedBy()});
            if (cmdProps.containsOptKey("ty"))
                row.addElement(new String[] {"type_header", ro.getNLSType()});
            // Rows are built for every member and kept only when the IVID was in the first read;
            // recursion below still reaches containers that were dropped here.
            if (matched.contains(ro.getIvid()))
                rows.addElement(row);
            // Recursion passes the member's IRID as the next container and keeps the original
            // pattern, so the same filter applies at every depth.
            if (recurse && ro.isContainer())
                addObjects(cmdProps, prefs, ro.getIrid(), match, rows);
        }
    }

    /**
     * Prints the rows as columns under their headings, then the count: matched, or listed in
     * total when no pattern was given. An empty container prints that it is empty.
     */
    private void printRows(CommandLinePreference prefs, Vector rows, String match,
                           String matchedKey) throws Exception
    {
        // The empty message depends on which listing called, told apart by matchedKey; a file
        // listing passes matching_files.
        println(prefs, null);
        if (rows.size() == 0) {
            println(prefs, prefs.resPicker.getString(matchedKey.equals("matching_files")
                                                     ? "empty_folder" : "empty_repos_folder"));
            return;
        }

        // The column count comes from the first row, so every row must hold as many pairs. Each
        // width starts at the localized heading length and grows to the longest value: a heading
        // of 4 characters with values a.txt and readme.md gives a width of 9.
        Vector first = (Vector)rows.elementAt(0);
        int[] widths = new int[first.size()];
        for (int col = 0; col < widths.length; col++) {
            widths[col] = prefs.resPicker.getString(((String[])first.elementAt(col))[0]).length();
            for (int indx = 0; indx < rows.size(); indx++) {
                String value = ((String[])((Vector)rows.elementAt(indx)).elementAt(col))[1];
                if (value != null && value.length() > widths[col])
                    widths[col] = value.length();
            }
        }

        StringBuffer heading = new StringBuffer();
        StringBuffer underline = new StringBuffer();
        for (int col = 0; col < widths.length; col++) {
            String header = prefs.resPicker.getString(((String[])first.elementAt(col))[0]);
            // Each cell starts with one space; the underline is as long as the heading and padded
            // to the column width, so the dashes sit under the heading text only.
            heading.append(" ").append(format(header, widths[col]));
            underline.append(" ").append(format(getUnderline(header.length()), widths[col]));
        }
        printlninfo(prefs, heading.toString());
        printlninfo(prefs, underline.toString());

        for (int indx = 0; indx < rows.size(); indx++) {
            StringBuffer line = new StringBuffer();
            Vector row = (Vector)rows.elementAt(indx);
            for (int col = 0; col < widths.length; col++)
                line.append(" ").append(format(((String[])row.elementAt(col))[1], widths[col]));
            println(prefs, line.toString());
        }

        println(prefs, null);
        // With no pattern the count is a total; a file listing with a pattern puts the count
        // first, and a repository listing puts it after the text and a colon, as in matching text
        // : 3.
        if (match.equals("*"))
            println(prefs, " " + rows.size() + " " + prefs.resPicker.getString("total_listing"));
        else if (matchedKey.equals("matching_files"))
            println(prefs, " " + rows.size() + " " + prefs.resPicker.getString(matchedKey));
        else
            println(prefs, " " + prefs.resPicker.getString(matchedKey) + " : " + rows.size());
    }
}
