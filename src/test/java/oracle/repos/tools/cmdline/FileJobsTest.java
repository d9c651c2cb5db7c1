/*
 * Runs the command-line tool through ToolRun on real local files under a per-test temporary
 * directory, then checks what it prints and the files it leaves behind. files() builds the same
 * src tree and empty map folder before every test. Most scripts start with START and then chain
 * repository commands (mkfm, ul, dl, sync, @, mkwa) with shell() steps that change local files
 * between them. Assertions look for exact fragments of run.output, so the prompts, padding and
 * line breaks in the expected strings are checked as well.
 */
package oracle.repos.tools.cmdline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The file jobs, run as a user runs them on local files in a temporary folder, and the rules
 * they rest on: keep or overwrite on upload and download, text conversion, and synchronize's
 * four cases.
 */
class FileJobsTest
{
    /**
     * JUnit gives each test a new directory, so no test sees another's files; expected local paths
     * are built from it through path().
     */
    @TempDir
    Path home;

    /**
     * Connects, makes workarea W and selects it, which the file commands need first; the foldermap
     * test puts one mkfm before it to see that mkfm refused.
     */
    private static final String START = "connect scott/tiger@db\nmkwa W\nset workarea W\n";

    /** src holds a.txt, b.txt and sub/c.txt; map is an empty directory. */
    @BeforeEach
    void files() throws Exception
    {
        Files.createDirectories(home.resolve("src/sub"));
        Files.createDirectories(home.resolve("map"));
        Files.writeString(home.resolve("src/a.txt"), "one\ntwo\n");
        Files.writeString(home.resolve("src/b.txt"), "bee\n");
        Files.writeString(home.resolve("src/sub/c.txt"), "sea\n");
    }

    /**
     * Gives the absolute string form the tool prints for a local file, for example home followed
     * by /src/a.txt for "src/a.txt".
     */
    private String path(String name)
    {
        return home.resolve(name).toString();
    }

    /** Runs a shell command from the tool, as EXEC does. */
    static String shell(String command)
    {
        // The command sits inside double quotes, so it must not hold a double quote itself; sh -c
        // lets one exec line run several ;-separated steps and redirections.
        return "exec sh -c \"" + command + "\"\n";
    }

    @Test
    void foldermapsAreMadeListedAndRemoved() throws Exception
    {
        // Trace: the first mkfm runs before connecting, then top is mapped once and asked for
        // twice more, a missing local folder is tried, and two is mapped with -wtxt; lsfm, lsfm
        // t?p, rmfm two, rmfm zz, lsfm and ls follow.
        ToolRun run = ToolRun.tool(home, "mkfm top map\n" + START + "mkfm top map\nmkfm top map\nmkfm a/b map\n"
            + "mkfm other nodir\nmkfm two src -wtxt\nlsfm\nlsfm t?p\nrmfm two\nrmfm zz\nlsfm\nls\nmkfm \"it's\" 'my map'\n");
        assertTrue(run.output.contains("CDR-14003"), run.output);
        assertTrue(run.output.contains("Creating mapping from /top to map ... \ndone."), run.output);
        assertTrue(run.output.contains("CDR-14079 : top"), run.output);
        assertTrue(run.output.contains("CDR-14042"), run.output);
        assertTrue(run.output.contains("CDR-14000 : nodir"), run.output);
        // Key names are padded to a fixed column before the local path.
        assertTrue(run.output.contains(" top                    " + path("map")), run.output);
        assertTrue(run.output.contains(" two                    " + path("src") + " Windows format \n"), run.output);
        assertTrue(run.output.contains(" 2 matching key(s) found"), run.output);
        // Only top matches t?p, and its text format column reads None because it was mapped
        // without -wtxt.
        assertTrue(run.output.contains("None           \n\n 1 matching key(s) found"), run.output);
        assertTrue(run.output.contains("Deleting folder map key two ... done."), run.output);
        assertTrue(run.output.contains("CDR-14007 : folder map key zz"), run.output);
        // The repository ls still lists folder two after rmfm two, so removing a map key leaves
        // the folder that mkfm made.
        assertTrue(run.output.contains(" top \n two \n"), run.output);
        // an apostrophe inside double quotes leaves the next single-quoted argument whole
        assertTrue(run.output.contains("Creating mapping from /it's to my map ... \nError : CDR-14000 : my map"), run.output);
    }

    @Test
    void uploadAddsKeepsAndOverwrites() throws Exception
    {
        // Trace: ul -s sends the whole tree and its list goes to list.txt; the shell then changes
        // a.txt and rewrites b.txt with its old content; a plain ul skips both, -upd sends only
        // a.txt, -ow sends b.txt.
        ToolRun run = ToolRun.tool(home, START + "mkfol top\nul src/* top -s > list.txt\nls -s -pth\n"
            + shell("echo changed > src/a.txt; echo bee > src/b.txt") + "ul src/*.txt top\nul src/*.txt top -upd\n"
            + "ul src/b.txt top -ow\nul nodir/a.txt top\nul src/a.txt nope\n");
        assertTrue(run.output.contains("Uploading " + path("src/a.txt") + " to /top/a.txt ... done.\n"), run.output);
        assertTrue(run.output.contains(" /top/a.txt    \n /top/b.txt    \n /top/sub      \n /top/sub/c.txt\n"), run.output);
        // Three files were uploaded (a.txt, b.txt, sub/c.txt), and each gives one line of two
        // numbers separated by a comma; sub itself adds no line.
        assertEquals(3, Files.readAllLines(home.resolve("list.txt")).size());
        assertTrue(Files.readAllLines(home.resolve("list.txt")).get(0).matches("\\d+,\\d+"));
        // The skips and uploads must come in exactly this order, each new command after its own
        // prompt showing workarea W and folder /.
        assertTrue(run.output.contains("/top/a.txt exists ... skipping\n/top/b.txt exists ... skipping\n"
            + "REPCMD>W>>/> Uploading " + path("src/a.txt") + " to /top/a.txt ... done.\n/top/b.txt exists ... skipping\n"
            + "REPCMD>W>>/> Uploading " + path("src/b.txt")), run.output);
        assertTrue(run.output.contains("CDR-14000 : " + path("nodir")), run.output);
        assertTrue(run.output.contains("CDR-14005 : /nope"), run.output);
    }

    @Test
    void downloadKeepsOverwritesAndConvertsText() throws Exception
    {
        // Trace: the tree is downloaded to out, out/a.txt is overwritten with "mine", a plain dl
        // skips both existing files, then a.txt is fetched with -upd -wtxt and b.txt with -ow
        // -utxt.
        ToolRun run = ToolRun.tool(home, START + "mkfol top\nul src/* top -s\ndl top/* out -s\n"
            + shell("echo mine > out/a.txt") + "dl top/* out\ndl top/a.txt out -upd -wtxt\ndl top/b.txt out -ow -utxt\n"
            + "dl top/nope out\n");
        assertTrue(run.output.contains("Downloading /top/sub/c.txt to " + path("out/sub/c.txt") + " ... done."), run.output);
        assertTrue(run.output.contains(path("out/a.txt") + " exists ... skipping\n" + path("out/b.txt") + " exists ... skipping\n"),
                   run.output);
        // -wtxt turns each \n of "one\ntwo\n" into \r\n, and the local "mine" is replaced.
        assertEquals("one\r\ntwo\r\n", Files.readString(home.resolve("out/a.txt")));
        // -utxt leaves b.txt's LF-only content as it was.
        assertEquals("bee\n", Files.readString(home.resolve("out/b.txt")));
        assertEquals("sea\n", Files.readString(home.resolve("out/sub/c.txt")));
    }

    @Test
    void synchronizeTakesEachChangeToTheOtherSide() throws Exception
    {
        // Each shell step starts with sleep 1 so the files it writes get modification times after
        // the preceding sync or upload; the last sync uses -ul while both sides of b.txt have
        // changed.
        ToolRun run = ToolRun.tool(home, START + "mkfm top map\nul src/* top -s\nsync top\nsync nope/*\nsync top/* -s > synced.txt\n"
            // a new local file, a newer file in the repository, a local change, a change on both sides
            + shell("sleep 1; echo new > map/n.txt; echo local > map/a.txt; echo both > map/b.txt; echo sea2 > src/sub/c.txt;"
                    + " echo bee2 > src/b.txt") + "ul src/* top -s -upd\nsync top/* -s\nls top\n"
            + shell("sleep 1; echo local3 > map/b.txt; echo repo3 > src/b.txt") + "ul src/b.txt top -upd\nsync top/b.txt -ul\n"
            + "dl top/b.txt out\n");
        assertTrue(run.output.contains("CDR-14043"), run.output);
        assertTrue(run.output.contains("CDR-03035 : /nope"), run.output);
        assertTrue(run.output.contains("Downloading /top/sub/c.txt to " + path("map/sub/c.txt")), run.output);
        assertTrue(run.output.contains("Uploading " + path("map/n.txt") + " to /top/n.txt ... done."), run.output);
        assertTrue(run.output.contains("Uploading " + path("map/a.txt") + " to /top/a.txt ... done."), run.output);
        // Where b.txt changed on both sides, the local copy is first saved as b.txt.KEEP and only
        // then replaced by the repository version.
        assertTrue(run.output.contains("Keeping " + path("map/b.txt") + " as " + path("map/b.txt.KEEP")
            + "\nDownloading /top/b.txt to " + path("map/b.txt")), run.output);
        assertEquals("sea2\n", Files.readString(home.resolve("map/sub/c.txt")));
        assertEquals("both\n", Files.readString(home.resolve("map/b.txt.KEEP")));
        assertTrue(run.output.contains(" n.txt\n"), run.output);
        // After sync -ul, the repository b.txt holds the local "local3", not the uploaded "repo3".
        assertEquals("local3\n", Files.readString(home.resolve("out/b.txt")));
        // sync leaves a .rvi file in the mapped folder.
        assertTrue(Files.exists(home.resolve("map/.rvi")));
        // The redirected sync must still have run, and no line of the whole run reports CDR-14001.
        assertTrue(Files.exists(home.resolve("synced.txt")) && !run.output.contains("CDR-14001"), run.output);
    }

    @Test
    void scriptsAndWorkareaSpecsKeptInTheRepository() throws Exception
    {
        Files.writeString(home.resolve("src/script.rcl"), "lswf\n");
        Files.writeString(home.resolve("src/spec.txt"), "LATEST(MAIN)\n");
        // script.rcl holds one lswf; @top/script and file top/script.rcl both run it from the
        // repository, and after cd top the -rp spec files are named relative to folder top.
        ToolRun run = ToolRun.tool(home, START + "mkfol top\nul src/* top\n@top/script\nfile top/script.rcl\n"
            + "@top/nothere\ncd top\nmkwa V -rpspec.txt\nmkwa U\nupdwa U -rpspec.txt\nupdwa U -rpnope.txt\nlswa ? -spec\n");
        // Each run of the script echoes lswf and prints the working folder /, so the fragment must
        // occur exactly twice.
        assertEquals(2, run.output.split("lswf\n/\n", -1).length - 1, run.output);
        // @ adds .rcl to a name given without an extension.
        assertTrue(run.output.contains("CDR-14009 : top/nothere.rcl"), run.output);
        assertTrue(run.output.contains("CDR-14009 : top/nope.txt"), run.output);
        // Both mkwa V and updwa U read the spec from the repository, so lswa shows it for two
        // workareas.
        assertEquals(2, run.output.split("Workarea specification:\n  LATEST\\(MAIN\\)", -1).length - 1, run.output);
        assertFalse(run.output.contains("CDR-14009 : top/spec.txt"), run.output);
    }
}
