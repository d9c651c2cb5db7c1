/*
 * Runs version and branch commands through ToolRun sessions against repository db. Each test
 * checks the compacted console output, mapped files and rows read by SQL. Most tests start from
 * START, which builds workarea W, uploads the src files written before each test into folder top
 * and saves the upload's listing in list.txt. edges() appends a query that prints one object's
 * version edges as lines starting with E:, so the tests can match them with patterns. Mapped
 * folders such as map and map2 are made by the tests that need them, then read back for their
 * content and their write permission.
 */
package oracle.repos.tools.cmdline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The version and branch jobs, run as a user runs them, and the rules they rest on: states and
 * edges through check-out, check-in and undo, locks, labels, branches, notes.
 */
class VersionJobsTest
{
    @TempDir
    Path home;

    /** A workarea W on LATEST(MAIN) holding top/a.txt, top/b.txt and top/sub/c.txt, uploaded from src. */
    private static final String START = "connect scott/tiger@db\nmkwa W -ruLATEST(MAIN)\nset workarea W\nmkfol top\n"
        + "ul src/* top -s > list.txt\n";

    /** The edges into the object's versions, in order: kind from>to notes. */
    private static String edges(String name)
    {
        // nvl2 adds a space after the kind only when from_ivid is set, so a row reads like 'E:N
        // 12>13 edit', or 'E:R>13 ' with no from. rownum = 1 takes the irid of one version named
        // so, and the rows are sorted by target version id.
        return "sql select 'E:' || edge_kind || nvl2(from_ivid, ' ', '') || from_ivid || '>' || to_ivid || ' ' || notes e"
            + " from sdd_version_associations where irid = (select irid from i$sdd_object_versions where name = '" + name
            + "' and rownum = 1) order by to_ivid;\n";
    }

    @BeforeEach
    void files() throws Exception
    {
        // These give START's recursive upload two files directly in top and one in top/sub.
        Files.createDirectories(home.resolve("src/sub"));
        Files.writeString(home.resolve("src/a.txt"), "one\n");
        Files.writeString(home.resolve("src/b.txt"), "bee\n");
        Files.writeString(home.resolve("src/sub/c.txt"), "sea\n");
    }

    @Test
    void checkoutAndCheckinWithTheirEdges() throws Exception
    {
        // ci -iv reads the names to check in from list.txt. Later lines try check-outs of a
        // missing name, an unmatched pattern and a.txt while it is already checked out, each
        // expecting its own error.
        ToolRun run = ToolRun.tool(home, START + "ci -iv < list.txt\nci top/* -s -ntfirst\nco top/a.txt -ntedit\nco top/nope\n"
            + "co top/x*\nco top/a.txt\nci top/a.txt\nco top/*.txt -ntboth\nci top/*.txt -ntdone -co\nlsco top/* -nt\n"
            + "ci top/*.txt\nls top -st -bs\n" + edges("a.txt"));
        assertTrue(run.compact().contains(" >> Checking in  - /"), run.output);
        assertTrue(run.compact().contains(" >> Checking in Folder - /top/sub ... done.\n"), run.output);
        assertTrue(run.compact().contains(" >> Checking out  - /top/a.txt ... done.\n 1 object(s) matched criteria\n"
            + " 1 object(s) successfully checked out"), run.output);
        assertTrue(run.compact().contains("CDR-14022 : object /top/nope"), run.output);
        assertTrue(run.compact().contains("CDR-14014 : /top/x*"), run.output);
        assertTrue(run.compact().contains("CDR-14014 : /top/a.txt"), run.output);
        assertTrue(run.compact().contains(" >> Checking out File - /top/a.txt ... done.\n >> Checking out File - /top/b.txt ... done.\n"
            + " 2 object(s) matched criteria\n 2 object(s) successfully checked out"), run.output);
        // After ci -co both files are checked out again, and lsco -nt shows they carry the
        // check-in note done.
        assertTrue(run.compact().contains(" /top/a.txt done\n /top/b.txt done\n"), run.output);
        // One first version plus three later check-ins of a.txt (after edit, after done with -co,
        // and the last) give MAIN;4.
        assertTrue(run.compact().contains(" a.txt MAIN;4;LATEST   Checked in"), run.output);
        // the root edge, then each check-out's edge turned into a check-in's: notes given, or else kept
        assertTrue(run.compact().matches("(?s).*E:R (\\d+)>\\1\n E:N \\1>(\\d+) edit\n E:N \\2>(\\d+) done\n"
            + " E:N \\3>\\d+ done\n.*"), run.output);
    }

    @Test
    void undocheckoutBringsBackTheVersionBefore() throws Exception
    {
        Files.createDirectories(home.resolve("map"));
        ToolRun run = ToolRun.tool(home, START + "mkfm top map\nci top/* -s\nco top/a.txt\n"
            + "exec sh -c \"echo changed > map/a.txt\"\nundoco top/a.txt\nundoco top/a.txt\nundoco top/nope*\n"
            + "sql select count(*) n from i$sdd_object_versions where name = 'a.txt';\n");
        // undoco downloads the checked-in content one back over the file changed in map/a.txt.
        assertTrue(run.compact().contains(" >> Undoing checkout for /top/a.txt ... done.\n 1 object(s) matched criteria\n"
            + " 1 checkout(s) undone\nDownloading /top/a.txt to " + home.resolve("map/a.txt")), run.output);
        // The second undoco finds nothing checked out and must fail. The unmatched pattern
        // top/nope* gives the same code.
        assertTrue(run.compact().contains("CDR-14008"), run.output);
        // Only one a.txt version exists, so a check-out followed by undo leaves no new version.
        assertTrue(run.compact().contains(" N\n -\n 1\n"), run.output);
        assertTrue(run.compact().contains("CDR-14008 : /top/nope*"), run.output);
        assertEquals("one\n", Files.readString(home.resolve("map/a.txt")));
        // The restored file has no owner write permission.
        assertFalse(writable("map/a.txt"));
    }

    @Test
    void listCheckoutsAndCheckinsBelowAFolder() throws Exception
    {
        // Every checkout carries note x. lsco -o writes its three rows to out.txt. lsco and lsci
        // each meet the missing branch NOPE, so CDR-14013 appears twice.
        ToolRun run = ToolRun.tool(home, START + "ci top/* -s\nco top/*.txt -s -ntx\nlsco top/* -s -nt -o > out.txt\n"
            + "lsco top/* -oNOBODY\nlsco -waNOPE\nlsco -brNOPE\nlsco top/*\nci top/* -s\nlsci top/* -s -bs\nlsci -brNOPE\n");
        // -s lists the objects of the folders below too
        assertTrue(run.compact().contains(" /top/sub/c.txt SCOTT          x\n 3 matching checked out object(s)"), run.output);
        // Without -s only a.txt and b.txt, which lie directly in top, are listed.
        assertTrue(run.compact().contains(" /top/b.txt\n 2 matching checked out object(s)"), run.output);
        assertEquals(3, Files.readAllLines(home.resolve("out.txt")).size());
        assertTrue(run.compact().contains("CDR-14027 : NOBODY"), run.output);
        assertTrue(run.compact().contains("CDR-14029 : NOPE"), run.output);
        assertEquals(2, run.compact().split("CDR-14013 : NOPE", -1).length - 1, run.output);
        // Once everything is checked in, -s lists a.txt, b.txt, sub and sub/c.txt (four objects),
        // with c.txt at its second version.
        assertTrue(run.compact().contains(" /top/sub/c.txt MAIN;2;LATEST\n 4 matching checked in object(s)"), run.output);
    }

    @Test
    void locksAndStrictLocking() throws Exception
    {
        // b.txt is locked while not checked out, then with a pattern, and then a missing name is
        // locked. Strict locking is set before b.txt is checked out and its lock removed.
        ToolRun run = ToolRun.tool(home, START + "ci top/* -s\nco top/a.txt\nlkco top/a.txt\nlsco -lk\nrmlk top/a.txt\nlkco top/b.txt\n"
            + "lkco top/*.txt\nlkco top/zz\nsetpolicy strict_locking on\nco top/b.txt\nrmlk top/b.txt\nlsco -lk\n" + edges("b.txt"));
        assertTrue(run.compact().contains("Lock status of a.txt changed."), run.output);
        assertTrue(run.compact().contains(" /top/a.txt locked"), run.output);
        assertTrue(run.compact().contains("Removing checkout lock taken out on a.txt ... done."), run.output);
        assertTrue(run.compact().contains("CDR-03017 : /top/b.txt"), run.output);
        assertTrue(run.compact().contains("CDR-14041"), run.output);
        assertTrue(run.compact().contains("CDR-14022"), run.output);
        // Exactly two errors name b.txt, counted with the split idiom: three pieces minus one.
        assertEquals(2, run.compact().split("CDR-03017 : /top/b.txt", -1).length - 1, run.output);
        // At the end a.txt is listed unlocked, while b.txt, checked out under strict locking,
        // stays locked.
        assertTrue(run.compact().contains(" /top/a.txt unlocked\n /top/b.txt locked\n"), run.output);
        // b.txt's edges include one of kind L.
        assertTrue(run.compact().contains(" E:L "), run.output);
    }

    @Test
    void branchesAreMadeListedRenamedAndRemoved() throws Exception
    {
        // DEV is made twice, b.txt is checked in on DEV with label b1, and a.txt is aimed at the
        // missing branch NOPE. Renames, note updates and removals follow, then a.txt is checked in
        // on DEV with -co.
        ToolRun run = ToolRun.tool(home, START + "ci top/* -s\nmkbr DEV -ntdevelopment\nmkbr DEV\nmkbr SPARE\nlsbr -nt\n"
            + "co top/b.txt\nci top/b.txt -brDEV -vlb1\nci top/a.txt -brNOPE\nupdbr DEV DEV2\nupdbr DEV -ntnew\n"
            + "updbr SPARE FREE\nupdbr NOPE X\nrmbr DEV\nrmbr FREE\nrmbr ZZ\nlsbr * -nt\nco top/a.txt\nci top/a.txt -brDEV -co\n"
            + "ls top -vl -bs -st\n" + edges("b.txt"));
        assertTrue(run.compact().contains("Creating branch label DEV ...done."), run.output);
        // The DEV commands expected to fail each leave an error naming DEV. DEV is still in the
        // final listing, so it is never removed.
        assertTrue(run.compact().contains("CDR-03018 : DEV"), run.output);
        assertTrue(run.compact().contains(" MAIN\n DEV               development\n SPARE\n"), run.output);
        assertTrue(run.compact().contains("CDR-14013 : NOPE"), run.output);
        assertTrue(run.compact().contains("CDR-03019 : DEV"), run.output);
        assertTrue(run.compact().contains("Notes updated for branch label DEV"), run.output);
        assertTrue(run.compact().contains("Branch label SPARE renamed to FREE"), run.output);
        assertTrue(run.compact().contains("CDR-03014 : NOPE"), run.output);
        assertTrue(run.compact().contains("Deleting branch label FREE ... done."), run.output);
        assertTrue(run.compact().contains("CDR-14007 : branch ZZ"), run.output);
        // Only MAIN and DEV remain, and DEV has its updated note new.
        assertTrue(run.compact().contains(" MAIN\n DEV               new\n 2 matching branch(es) found."), run.output);
        // -co checks in on the branch and out again there
        assertTrue(run.compact().contains(" a.txt         DEV;2;LATEST    Checked out\n b.txt b1      DEV;1;LATEST    Checked in"), run.output);
        // b.txt's check-in on DEV leaves an edge of kind B.
        assertTrue(run.compact().contains(" E:B "), run.output);
    }

    @Test
    void labelsAndTheDefaultBranchUnderThePolicies() throws Exception
    {
        // automatic_vlabel is on from the start. Autobranch is then switched on and W moved to
        // branch DEV before the later check-ins. b.txt is checked in twice, each time asking for
        // label b1.
        ToolRun run = ToolRun.tool(home, START + "setpolicy automatic_vlabel on\nci top/* -s\nco top/a.txt\nci top/a.txt\n"
            + "mkbr DEV\nsetpolicy autobranch on\nupdwa W -brDEV\nco top/a.txt\nci top/a.txt\nco top/b.txt\n"
            + "ci top/b.txt -vlb1\nco top/b.txt\nci top/b.txt -vlb1\nls -s -vl -bs\n");
        // a.txt was labelled 1.0 and 1.1 on MAIN before
        assertTrue(run.compact().contains(" a.txt DEV.0   DEV;1;LATEST\n b.txt         DEV;2;LATEST\n sub   1.0     MAIN;1;LATEST\n"),
                   run.output);
        // A request for the label b1 is refused with an error naming it.
        assertTrue(run.compact().contains("CDR-03015 : b1"), run.output);
    }

    @Test
    void eachObjectKeepsItsOwnNotes() throws Exception
    {
        // Each check-out gives its own note, and one check-in over both files keeps each object's
        // note rather than one shared note.
        ToolRun run = ToolRun.tool(home, START + "ci top/* -s\nco top/a.txt -ntfora\nco top/b.txt -ntforb\nci top/*.txt\n"
            + "lsci top/*.txt -nt\nexit\n");
        assertTrue(run.compact().contains(" /top/a.txt fora\n /top/b.txt forb\n"), run.output);

        // slowly() types each line after an 800 ms pause. ci -p asks for notes per object, each
        // ended by a line holding a dot: first goes to a.txt and second to b.txt.
        run = ToolRun.slowly(home, "connect scott/tiger@db", "set workarea W", "co top/*.txt", "ci top/*.txt -p",
                             "first", ".", "second", ".", "lsci top/*.txt -nt", "exit");
        assertTrue(run.compact().contains(" /top/a.txt first\n /top/b.txt second\n"), run.output);
    }

    private boolean writable(String name) throws Exception
    {
        // Reads the owner write bit from POSIX permissions, so this only works on a POSIX file
        // system.
        return Files.getPosixFilePermissions(home.resolve(name)).contains(PosixFilePermission.OWNER_WRITE);
    }

    @Test
    void checkoutAndCheckinMakeTheMappedFolders() throws Exception
    {
        Files.createDirectories(home.resolve("map"));
        Files.createDirectories(home.resolve("map2"));
        // Checking in c.txt alone, and checking it out in W2 mapped to the empty map2, must each
        // write sub/c.txt below the mapped folder, creating sub, with no CDR-14000.
        ToolRun run = ToolRun.tool(home, START + "mkfm top map\nci top/sub/c.txt\nci top/* -s\nci top\n"
            + "mkwa W2 -ruLATEST(MAIN)\nset workarea W2\nmkfm top map2\nco top/sub/c.txt\n");
        assertFalse(run.output.contains("CDR-14000"), run.output);
        assertEquals("sea\n", Files.readString(home.resolve("map/sub/c.txt")));
        assertEquals("sea\n", Files.readString(home.resolve("map2/sub/c.txt")));
        assertTrue(run.compact().contains(" 1 object(s) successfully checked out"), run.output);
    }

    @Test
    void unresolvedChangesAtCheckoutAndCheckin() throws Exception
    {
        Files.createDirectories(home.resolve("map"));
        ToolRun run = ToolRun.tool(home, START + "mkfm top map\nsync top/* -s\nci top/* -s\n"
            + FileJobsTest.shell("chmod u+w map/*.txt map/sub/c.txt; echo local > map/a.txt; echo local > map/b.txt;"
                                 + " echo local > map/sub/c.txt")
            // a change in the file system only: kept and downloaded, downloaded, uploaded
            + "co top/a.txt\nco top/b.txt -dl\nco top/sub/c.txt -ul\nci top/sub/c.txt\n"
            // a change in the repository only: kept and downloaded, uploaded
            + FileJobsTest.shell("echo repo > src/a.txt; echo repo > src/b.txt")
            + "ul src/*.txt top -ow\nci top/b.txt\nci top/a.txt -ul\n"
            + "dl top/* out -s\n");
        // The local a.txt is kept under the .KEEP suffix before the repository copy is downloaded
        // over it.
        assertTrue(run.output.contains("Keeping " + home.resolve("map/a.txt") + " as " + home.resolve("map/a.txt.KEEP")
            + "\nDownloading /top/a.txt"), run.output);
        assertEquals("local\n", Files.readString(home.resolve("map/a.txt.KEEP")));
        assertEquals("bee\n", Files.readString(home.resolve("map/b.txt.KEEP")));
        assertEquals("repo\n", Files.readString(home.resolve("map/b.txt")));
        assertEquals("repo\n", Files.readString(home.resolve("out/b.txt")));
        assertEquals("one\n", Files.readString(home.resolve("out/a.txt")));
        assertEquals("local\n", Files.readString(home.resolve("out/sub/c.txt")));
    }

    @Test
    void checkinLeavesTheMappedFileReadOnly() throws Exception
    {
        Files.createDirectories(home.resolve("map"));
        // sync writes both files into map. Checking in a.txt alone makes only that file read-only,
        // so b.txt stays writable.
        ToolRun.tool(home, START + "mkfm top map\nsync top/* -s\nci top/a.txt\n");
        assertFalse(writable("map/a.txt"));
        assertTrue(writable("map/b.txt"));
    }
}
