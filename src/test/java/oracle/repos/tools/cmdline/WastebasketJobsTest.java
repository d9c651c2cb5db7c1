/*
 * Drives the command-line tool with scripted input in a fresh temporary home and checks its
 * printed output for deleting, listing and restoring from the wastebasket, lost and found,
 * reattaching, emptying and purging. Each test appends its own commands to START and then searches
 * the compacted output for exact text. START connects, creates and selects workarea W and makes
 * the folders top and keep. It maps top onto map, uploads the files that files() wrote to src and
 * checks a.txt in three times, so files() has to run before every script.
 */
package oracle.repos.tools.cmdline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The wastebasket and lost-and-found jobs, run as a user runs them, and the rules they rest on:
 * restoring into the folder or into lost and found, purge refusals, one wastebasket a workarea.
 */
class WastebasketJobsTest
{
    /**
     * JUnit gives each test a new empty directory; it is passed to every tool run, and the scripts
     * read src and write map beneath it.
     */
    @TempDir
    Path home;

    /** top/a.txt (checked in three times) and top/b.txt (new) in workarea W, top mapped to map. */
    private static final String START = "connect scott/tiger@db\nmkwa W -ruLATEST(MAIN)\nset workarea W\nmkfol top\n"
        + "mkfol keep\nmkfm top map\nul src/* top\nsync top/*\nci top/a.txt\nco top/a.txt\nci top/a.txt\nco top/a.txt\n"
        + "ci top/a.txt\n";

    @BeforeEach
    void files() throws Exception
    {
        Files.createDirectories(home.resolve("src"));
        Files.createDirectories(home.resolve("map"));
        Files.writeString(home.resolve("src/a.txt"), "one\n");
        Files.writeString(home.resolve("src/b.txt"), "bee\n");
    }

    @Test
    void removeListAndRestore() throws Exception
    {
        // a.txt is checked out again just before rm, and the expected output has rm refusing it
        // while b.txt is removed. Removing and restoring the missing zz give errors. The new
        // workarea V at the end shows that a workarea's wastebasket starts empty.
        ToolRun run = ToolRun.tool(home, START + "co top/a.txt\nrm top/*.txt\nrm top/zz\nlswb -ty -st -by\nlswb top/b.txt\n"
            + "restore /top/zz\nrestore /top/b.txt\nlswb\nci top/a.txt\nrm top/a.txt\nmkwa V\nset workarea V\nlswb\n");
        String out = run.compact();
        assertTrue(out.contains("Deleting /top/a.txt ...\nError : CDR-03026 : top/a.txt\nDeleting /top/b.txt ... done.\n"
            + ">> Synchronizing /top/b.txt with " + home.resolve("map/b.txt")), run.output);
        assertTrue(out.contains("CDR-14007 : objects /top/zz"), run.output);
        // The -ty -st -by columns show b.txt as not versioned and owned by SCOTT; only b.txt is
        // listed because the deletion of a.txt was refused.
        assertTrue(out.contains(" /top/b.txt Not versioned SCOTT      File\n 1 objects found."), run.output);
        assertTrue(out.contains(" Name\n ----\n /top/b.txt\n 1 objects found."), run.output);
        assertTrue(out.contains("CDR-14007 : objects in wastebasket /top/zz"), run.output);
        // top is mapped to map, so the restore also downloads b.txt there; the file check at the
        // end confirms it.
        assertTrue(out.contains("Restoring /top/b.txt ... done.\nDownloading /top/b.txt to " + home.resolve("map/b.txt")), run.output);
        // Once b.txt is restored, the wastebasket lists nothing.
        assertTrue(out.contains(" 0 objects found.\n"), run.output);
        // V's wastebasket is its own
        assertTrue(out.contains("REPCMD>V>>/>\n 0 objects found.\n"), run.output);
        assertTrue(Files.exists(home.resolve("map/b.txt")));
    }

    @Test
    void restoreIntoLostAndFoundThenReattach() throws Exception
    {
        // rmfol removes the folder b.txt came from, so the restore puts it in lost and found
        // instead. The reattach is then tried with an unknown container, with an unknown name, and
        // finally for real into keep.
        ToolRun run = ToolRun.tool(home, START + "rm top/*.txt\nrmfol top\nrestore *b.txt\nlslaf -ty -st\nls -s -pth\n"
            + "reatt b.txt nope\nreatt nope keep\nreatt b.txt keep\nls -s -pth\nlslaf\n");
        String out = run.compact();
        assertTrue(out.contains("Restoring /top/b.txt ... done."), run.output);
        assertTrue(out.contains(" top/b.txt Not versioned File\n 1 object found."), run.output);
        assertTrue(out.contains("CDR-14022 : container /nope"), run.output);
        assertTrue(out.contains("CDR-14071 : name nope"), run.output);
        assertTrue(out.contains("Reattaching object b.txt below container keep ... done."), run.output);
        // After the reattach, keep holds b.txt and the listing counts two objects.
        assertTrue(out.contains(" /keep\n /keep/b.txt\n 2 object(s) listed in total"), run.output);
        // Lost and found is empty again.
        assertTrue(out.contains(" 0 object found."), run.output);
    }

    @Test
    void restoreAndReattachRefuseATakenName() throws Exception
    {
        // A new b.txt is uploaded into top after the old one is deleted, so restoring the old one
        // meets a taken name. Later a.txt sits in lost and found while a new a.txt in keep blocks
        // its reattach.
        ToolRun run = ToolRun.tool(home, START + "rm top/b.txt\nul src/b.txt top\nrestore /top/b.txt\nls top\nlswb\n"
            + "rm top/*.txt\nrmfol top\nrestore *a.txt\nul src/a.txt keep\nreatt a.txt keep\nlslaf\nls keep\n");
        String out = run.compact();
        assertTrue(out.contains("Restoring /top/b.txt ...\nError : CDR-03006 : b.txt\n"), run.output);
        // The refused restore leaves top with both files, and the old b.txt stays in the
        // wastebasket.
        assertTrue(out.contains(" a.txt\n b.txt\n 2 object(s) listed in total"), run.output);
        assertTrue(out.contains(" /top/b.txt\n 1 objects found."), run.output);
        assertTrue(out.contains("Reattaching object a.txt below container keep ...\nError : CDR-03006 : a.txt\n"), run.output);
        // The refused reattach leaves a.txt in lost and found.
        assertTrue(out.contains(" top/a.txt\n 1 object found."), run.output);
    }

    @Test
    void reattachTellsObjectsOfOneNameApartByType() throws Exception
    {
        // The folder x/b.txt shares its name with the file b.txt, and both end up in lost and
        // found. A plain "reatt b.txt" is therefore refused, and -tyFolder picks out the folder.
        ToolRun run = ToolRun.tool(home, START + "mkfol x/b.txt\nrm top/*.txt\nrmfol top\nrmfol x/b.txt\nrmfol x\n"
            + "restore *b.txt\nlslaf -ty\nreatt b.txt keep\nreatt b.txt keep -tyFolder\nls keep -ty\n");
        String out = run.compact();
        assertTrue(out.contains("CDR-14072"), run.output);
        assertTrue(out.contains("Reattaching object b.txt below container keep ... done."), run.output);
        assertTrue(out.contains(" b.txt Folder\n"), run.output);
    }

    @Test
    void emptyWastebasketKeepsObjectsOutForGood() throws Exception
    {
        // emptywb removes the deleted objects for good. Refreshing W with "updwa W -rf" does not
        // bring them back into top, and the sql count finds no version named b.txt.
        ToolRun run = ToolRun.tool(home, START + "rm top/*.txt\nemptywb\nlswb\nupdwa W -rf\nls top\n"
            + "sql select count(*) n from i$sdd_object_versions where name = 'b.txt';\n");
        String out = run.compact();
        assertTrue(out.contains("Emptying wastebasket .... done."), run.output);
        assertTrue(out.contains(" 0 objects found."), run.output);
        assertTrue(out.contains("Repository listing for /top\nContainer contains no objects"), run.output);
        // The sql output shows the column heading N, its underline, and the count 0.
        assertTrue(out.contains(" N\n -\n 0\n"), run.output);
    }

    @Test
    void purgeVersionsAndItsRefusals() throws Exception
    {
        // Each purge is tried first in a form the expected output rejects: no path, branch MAIN,
        // an unknown branch, the uploaded but never checked-in b.txt, and -all while a second
        // workarea W2 exists. After W2 is removed, the purges of insignificant versions, of the
        // tip and then of all versions go through. Checking out each numbered version in between
        // shows what is left.
        ToolRun run = ToolRun.tool(home, START + "purge\npurge top/a.txt -brMAIN\npurge top/* -insig -brNOPE\n"
            + "purge top/b.txt\nmkwa W2 -ruLATEST(MAIN)\npurge top/a.txt -all\nrmwa W2\npurge top/a.txt -insig\n"
            + "lswb -iv\nlsf top -bs\nco top/a.txt{MAIN;2}\nco top/a.txt{MAIN;3}\nundoco top/a.txt\npurge top/a.txt\nlsf top -bs\npurge top/a.txt -all\nlswb\nls top\n");
        String out = run.compact();
        assertTrue(out.contains("CDR-14001"), run.output);
        assertTrue(out.contains("CDR-14065"), run.output);
        assertTrue(out.contains("CDR-14013 : NOPE"), run.output);
        // b.txt was only uploaded and never checked in, so purging it fails.
        assertTrue(out.contains(" >> purging  /top/b.txt ...\nError : CDR-03024"), run.output);
        assertTrue(out.contains(" >> purging  /top/a.txt ...\nError : CDR-03025"), run.output);
        // of three versions only the middle one is insignificant; then the tip goes, then the rest
        assertEquals(1, out.split("\n /top/a.txt \\d+\n", -1).length - 1, run.output);
        // the tip keeps its number, which still names it
        assertTrue(out.contains(" a.txt MAIN;3;LATEST\n"), run.output);
        // The insignificant purge removed version 2, so it can no longer be checked out, while
        // version 3 still can.
        assertTrue(out.contains("CDR-14022 : object /top/a.txt{MAIN;2}"), run.output);
        assertTrue(out.contains(" >> Checking out  - /top/a.txt{MAIN;3} ... done."), run.output);
        // Once the tip version 3 is purged, version 1 is the latest on MAIN.
        assertTrue(out.contains(" a.txt MAIN;1;LATEST\n"), run.output);
        // Each of a.txt's three purged versions shows up as its own wastebasket entry.
        assertTrue(out.contains(" /top/a.txt\n /top/a.txt\n /top/a.txt\n 3 objects found."), run.output);
        // After "purge -all", a.txt is gone from top and only b.txt is listed.
        assertTrue(out.contains("Repository listing for /top\n Name\n ----\n b.txt\n 1 object(s) listed in total"), run.output);
    }
}
