/*
 * Runs the folder commands of the tool through ToolRun in workarea W and checks the exact text
 * they print. Each test starts with START, builds folders with mkfol and, where it needs a file,
 * adds x.txt to folder b by direct SQL through FILE_IN_B. Assertions cover prompts, messages,
 * counts and error codes in order, so padding and blank lines in the expected text are part of
 * each check.
 */
package oracle.repos.tools.cmdline;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The folder jobs in a workarea, run as a user runs them, and the rules they rest on: listing
 * with -s and a pattern, a folder with members refused, copies with and without -s.
 */
class FolderJobsTest
{
    @TempDir
    Path home;

    /**
     * Connects, makes workarea W and selects it; every folder command here runs inside W.
     */
    private static final String START = "connect scott/tiger@db\nmkwa W\nset workarea W\n";

    /** A new file x.txt (ivid 11) put straight into folder b of workarea W. */
    private static final String FILE_IN_B = "sql insert into i$sdd_object_versions (irid, ivid, name, logical_type_id,"
        + " state, branch_id, created_by) values (1, 11, 'x.txt', 3, 'N', 1, 'SCOTT');\nsql insert into i$sdd_folder_members select irid, 1, 'Y'"
        + " from sdd_object_versions where name = 'b';\nsql insert into i$sdd_workarea_contents select irid, 1, 11"
        + " from i$sdd_workareas where name = 'W';\n";

    @Test
    void mkfolderMakesEachMissingLevel() throws Exception
    {
        // mkfol a/b makes both levels; mkfol a/b/c reports each level that exists before making c;
        // mkfol /a/b, with nothing left to make, is refused.
        ToolRun run = ToolRun.tool(home, START + "mkfol a/b\nmkfol a/b/c\nmkfol /a/b\n");
        assertTrue(run.output.contains("Creating folder /a ... done.\nCreating folder /a/b ... done."), run.output);
        assertTrue(run.output.contains("Folder /a exists ... skipping\nFolder /a/b exists ... skipping\n"
            + "Creating folder /a/b/c ... done."), run.output);
        assertTrue(run.output.contains("CDR-14073 : a/b"), run.output);
    }

    @Test
    void rmfolderRefusesAFolderWithMembersUnlessContentsGoFirst() throws Exception
    {
        // Trace: rmfol a fails because /a still holds b; rmfol * and bare rmfol are tried; a
        // missing folder and the file x.txt are both refused as not found; empty c goes; then
        // rmfol a -s clears b's contents before removing b and a.
        ToolRun run = ToolRun.tool(home, START + "mkfol a/b/c\n" + FILE_IN_B + "rmfol a\nrmfol *\nrmfol\nrmfol nope\n"
            + "rmfol a/b/x.txt\nrmfol a/b/c\nrmfol a -s\nls\n");
        assertTrue(run.output.contains("Deleting container /a ... \nError : CDR-03005 : a"), run.output);
        assertTrue(run.output.contains("CDR-14100 : /*"), run.output);
        // Splitting on the code gives three parts, so CDR-14100 appears exactly twice.
        assertTrue(run.output.split("CDR-14100", -1).length == 3, run.output);
        assertTrue(run.output.contains("CDR-14005 : /nope"), run.output);
        assertTrue(run.output.contains("CDR-14005 : /a/b/x.txt"), run.output);
        assertTrue(run.output.contains("Deleting container /a/b/c ... done."), run.output);
        assertTrue(run.output.contains("Deleting contents of container /a/b\n>> Deleting /a/b/x.txt ... done.\n"
            + "Deleting container /a/b ... done.\nDeleting container /a ... done."), run.output);
        // The closing ls finds the root empty.
        assertTrue(run.output.contains("Container contains no objects"), run.output);
    }

    @Test
    void updfolderRenames() throws Exception
    {
        // Renaming c to b is refused because b already exists, and renaming a missing folder is
        // refused as well.
        ToolRun run = ToolRun.tool(home, START + "mkfol a\nmkfol b\nupdfol a c\nupdfol c b\nupdfol nope d\nls\n");
        assertTrue(run.output.contains("Folder /a renamed to /c "), run.output);
        assertTrue(run.output.contains("CDR-14073 : /b"), run.output);
        assertTrue(run.output.contains("CDR-14022 : Folder /nope"), run.output);
        // Either listing order is accepted; the names are padded to the width of the column
        // header.
        assertTrue(run.output.contains(" b   \n c   \n") || run.output.contains(" c   \n b   \n"), run.output);
    }

    @Test
    void changefolderAndLsworkingfolder() throws Exception
    {
        // Each prompt shows the workarea and the current folder, so the expected text traces the
        // moves: /a, /a/b/c, back up two levels to /a, /f? matching f1, bare cd to the root.
        ToolRun run = ToolRun.tool(home, START + "mkfol a/b/c\nmkfol f1\n" + FILE_IN_B + "cd a\ncd b/c\nlswf\ncd ../..\n"
            + "cd /f?\ncd\nlswf\ncd a/nope\ncd a/b/x.txt\n");
        assertTrue(run.output.contains("REPCMD>W>>/a> REPCMD>W>>/a/b/c> /a/b/c\nREPCMD>W>>/a/b/c> REPCMD>W>>/a> "
            + "REPCMD>W>>/f1> REPCMD>W>>/> /\n"), run.output);
        assertTrue(run.output.contains("CDR-14005 : /a/nope"), run.output);
        assertTrue(run.output.contains("CDR-14005 : /a/b/x.txt"), run.output);
    }

    @Test
    void lsfolderListsFoldersPatternsAndOptions() throws Exception
    {
        // The last long ls names every column option and adds -nh, which leaves out the header
        // row.
        ToolRun run = ToolRun.tool(home, START + "mkfol a/b/c\nmkfol x1\n" + FILE_IN_B + "ls\nls a/b\nls x*\n"
            + "ls -s x*\nls /a/b/*.txt -pth -ir -iv -vl -bs -c -u -st -lk -o -ty -nh\nls a/b/c\nls /nope/x\n");
        assertTrue(run.output.contains("Repository listing for /\n\n Name\n ----\n a   \n x1  \n\n 2 object(s) listed in total"),
                   run.output);
        // In this listing file x.txt comes before folder c.
        assertTrue(run.output.contains("Repository listing for /a/b\n\n Name \n ---- \n x.txt\n c    \n"), run.output);
        assertTrue(run.output.contains("- Match pattern : x*\n\n Name\n ----\n x1  \n\n Matching object(s) found : 1"),
                   run.output);
        // -s goes through every folder below, whatever its name
        assertTrue(run.output.contains(" x.txt\n x1   \n\n Matching object(s) found : 2"), run.output);
        // The row for x.txt shows 1 and the ivid 11 set by FILE_IN_B, and the branch column reads
        // MAIN;1;LATEST.
        assertTrue(run.output.contains(" /a/b/x.txt 1    11") && run.output.contains("MAIN;1;LATEST"), run.output);
        assertTrue(run.output.contains("Not versioned unlocked    SCOTT File\n"), run.output);
        // -nh removes the header, so the column title Ivid is never printed.
        assertFalse(run.output.contains("Ivid"), run.output);
        assertTrue(run.output.contains("Container contains no objects"), run.output);
        assertTrue(run.output.contains("CDR-14005 : /nope"), run.output);
    }

    @Test
    void copyFoldersWithAndWithoutTheirContents() throws Exception
    {
        // Trace: cp a d copies folder a without its contents; cp a/b d -s copies b and everything
        // under it; a second cp a/b d fails because /d/b now exists; then a missing source, a
        // missing target, a file as target and a single argument are tried.
        ToolRun run = ToolRun.tool(home, START + "mkfol a/b/c\nmkfol d\n" + FILE_IN_B + "cp a d\ncp a/b d -s\ncp a/b d\n"
            + "cp nope d\ncp a nope\ncp a a/b/x.txt\ncp a/b/x.txt\nls -s -pth d\n");
        assertTrue(run.output.contains("Searching for matching objects to copy in root folder / >>\n"
            + " >> copying Folder - /a to /d ... done.\n\n 1 object(s) copied"), run.output);
        assertTrue(run.output.contains(" >> copying Folder - /a/b to /d ... done.\nCopying all contents of Folder /a/b >>\n"
            + " >> copying File - /a/b/x.txt to /d/b ... done.\n >> copying Folder - /a/b/c to /d/b ... done.\n"), run.output);
        // The -s copy counts b, x.txt and c, three objects in all.
        assertTrue(run.output.contains(" 3 object(s) copied"), run.output);
        assertTrue(run.output.contains(" >> copying Folder - /a/b to /d ... \nError : CDR-03006 : b"), run.output);
        assertTrue(run.output.contains("CDR-14022 : object /nope"), run.output);
        assertTrue(run.output.contains("CDR-14005 : /a/b/x.txt"), run.output);
        assertTrue(run.output.contains("CDR-14101 : /a/b/x.txt"), run.output);
        assertTrue(run.output.contains(" /d/a      \n /d/b      \n /d/b/x.txt\n /d/b/c    \n"), run.output);
        // Without -s nothing is copied under /d/a.
        assertFalse(run.output.contains("/d/a/"), run.output);
    }

    @Test
    void moveFoldersAndRefuseMovingIntoItself() throws Exception
    {
        // mv d/b with no target moves b to the root; mv d d matches one object but moves none.
        ToolRun run = ToolRun.tool(home, START + "mkfol a/b\nmkfol d\nmv a/b d\nmv d/b\nmv d d\nmv nope d\nls -s -pth\n");
        assertTrue(run.output.contains(" >> moving Folder - /a/b to /d ... done.\n\n 1 object(s) matched criteria\n"
            + " 1 object(s) moved"), run.output);
        assertTrue(run.output.contains(" >> moving Folder - /d/b to / ... done."), run.output);
        assertTrue(run.output.contains("CDR-14102 : /d\n\n 1 object(s) matched criteria\n 0 object(s) moved"), run.output);
        assertTrue(run.output.contains("CDR-14022 : object /nope"), run.output);
        // /b is now at the root and no longer under /d.
        assertTrue(run.output.contains(" /b  \n") && !run.output.contains("/d/b  \n"), run.output);
    }
}
