/*
 * Runs diff, merge and the viewer commands over a small repository built by START. It checks their
 * printed output, the files they write and, where a display exists, the windows they open. Each
 * test gets fresh source files from the @BeforeEach method in its own temporary home. edit builds
 * the commands that rewrite the mapped copy of a.txt and sync it back. The sql lines overwrite
 * stored file contents directly, so a second workarea or version holds different text without a
 * checkout and checkin round trip.
 */
package oracle.repos.tools.cmdline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JSplitPane;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The compare and merge jobs and the version viewers, run as a user runs them (the windows in
 * the test's own JVM, under a display), and the rules they rest on: added, deleted and replaced
 * lines, three-way merges with and without a conflict, binary merges, folder differences.
 */
class CompareJobsTest
{
    /**
     * Each test gets an empty directory; the script's relative paths such as src/a.txt and out.txt
     * land in it, as the reads of home.resolve show.
     */
    @TempDir
    Path home;

    /**
     * top/a.txt (one two three four), top/p.gif and the form module top/f.fmb, labelled v1, in
     * workarea W, top mapped to the folder map.
     */
    private static final String START = "connect scott/tiger@db\nmkwa W -ruLATEST(MAIN)\nset workarea W\nmkfol top\nci top\n"
        + "ul src/* top\nci top/* -vlv1\nmkfm top map\nsync top/*\n";

    @BeforeEach
    void files() throws Exception
    {
        // map is the folder top gets mapped to, so edit can change the synced copies there.
        Files.createDirectories(home.resolve("src"));
        Files.createDirectories(home.resolve("map"));
        Files.writeString(home.resolve("src/a.txt"), "one\ntwo\nthree\nfour\n");
        Files.writeString(home.resolve("src/p.gif"), "GIF89a");
        Files.writeString(home.resolve("src/f.fmb"), "FORM");
        // b.txt replaces two with 2 and appends five, which gives the first diff a Deleted, a
        // Replaced and an Added block.
        Files.writeString(home.resolve("b.txt"), "one\n2\nthree\nfour\nfive\n");
    }

    /** Changes the checked-out a.txt in the mapped folder and uploads it. */
    private static String edit(String text)
    {
        // The text goes through sh and printf, so an escaped \n, written \\n in the Java caller,
        // becomes a line break in map/a.txt.
        return "exec sh -c \"printf '" + text + "' > map/a.txt\"\nsync top/a.txt\n";
    }

    @Test
    void compareLocalAndRepositoryFilesAndFolders() throws Exception
    {
        // The first diff compares two local files before any connection. -fsout.txt sends one
        // comparison to out.txt, and the bare diff, the unknown object and the empty top2 supply
        // the error cases.
        ToolRun run = ToolRun.tool(home, "diff -lob.txt -losrc/a.txt\n" + START + "mkfol top2\nco top/a.txt\n" + edit("one\\nthree\\n")
            + "diff -rptop/a.txt -fsout.txt\ndiff -lob.txt -rptop/a.txt\ndiff -rptop -rptop2\ndiff\ndiff -lob.txt\n"
            + "diff -rptop/nope -lob.txt\ndiff -rptop2\n");
        String out = run.compact();
        // The first -lo file is the base and the second the contributor, so two shows as deleted
        // from src/a.txt and 2 as replacing it.
        assertTrue(out.contains(" Comparing: base        =  " + home.resolve("src/a.txt") + "\n            contributor =  "
            + home.resolve("b.txt") + "\n ------------ Deleted from " + home.resolve("src/a.txt") + "\n two\n"
            + " ------------ Replaced by:\n 2\n ------------ Added in " + home.resolve("b.txt") + "\n five\n"), run.output);
        // with one -rp, the version before it
        assertTrue(out.contains(" Comparing: base        =  top/a.txt{MAIN;1}\n            contributor =  top/a.txt{MAIN;2}\n"
            + " ------------ Deleted from top/a.txt{MAIN;1}\n two\n ------------ Deleted from top/a.txt{MAIN;1}\n four\n"),
                   run.output);
        // Against the edited top/a.txt (one, three), b.txt adds 2 between those lines and four and
        // five after them, giving two Added blocks.
        assertTrue(out.contains(" ------------ Added in " + home.resolve("b.txt") + "\n 2\n ------------ Added in "
            + home.resolve("b.txt") + "\n four\n five\n"), run.output);
        // The empty top2 is the base, so all three members of top show as added, in name order.
        assertTrue(out.contains("contributor =  top{MAIN;1}\n ------------ Added in top{MAIN;1}\n a.txt\n f.fmb\n p.gif\n"), run.output);
        assertTrue(out.contains("CDR-14002"), run.output);
        assertTrue(out.contains("CDR-14024"), run.output);
        assertTrue(out.contains("CDR-14022 : object /top/nope"), run.output);
        assertTrue(out.contains("CDR-14023"), run.output);
        // The -fs run wrote that same comparison into out.txt instead of the console.
        assertTrue(Files.readString(home.resolve("out.txt")).contains(" ------------ Deleted from top/a.txt{MAIN;1}\n two\n"));
    }

    @Test
    void mergeTextWithAndWithoutConflictAndBinaryFiles() throws Exception
    {
        // W and W2 both check out a.txt; W edits it and checks it in as v2, while the sql line
        // changes W2's stored copy. Then come a merge without a base, one with v1 as base, and a
        // second rewrite that makes the next three-way merge conflict. The binary p.gif merges
        // follow.
        ToolRun run = ToolRun.tool(home, START + "co top/a.txt\nmkwa W2 -ruLATEST(MAIN)\nset workarea W2\nco top/a.txt\n"
            + "set workarea W\n" + edit("ONE\\ntwo\\nthree\\nfour\\n") + "ci top/a.txt -vlv2\nset workarea W2\n"
            + "sql update i$sdd_file_contents set contents = X'6f6e650a74776f0a74687265650a464f55520a'"
            + " where ivid = (select ivid from sdd_object_versions where name = 'a.txt');\n"
            + "merge top/a.txt top/a.txt{v2}\ndl top/a.txt out -ow\nmerge top/a.txt top/a.txt{v2} top/a.txt{v1}\n"
            + "sql update i$sdd_file_contents set contents = X'756e6f0a' where ivid = (select ivid from sdd_object_versions"
            + " where name = 'a.txt');\nmerge top/a.txt top/a.txt{v2} top/a.txt{v1}\nmerge top/p.gif top/p.gif\nco top/p.gif\n"
            + "merge top/p.gif top/p.gif{v1}\nmerge top/p.gif top/a.txt\n"
            + "sql select edge_kind k from sdd_version_associations where edge_kind = 'M';\n");
        String out = run.compact();
        assertTrue(out.contains("Merging top/a.txt{v2} with top/a.txt ...done."), run.output);
        // The merged text is downloaded into out/a.txt and holds changes from both sides.
        assertEquals("ONE\ntwo\nthree\nFOUR\n", Files.readString(home.resolve("out/a.txt")));
        assertTrue(out.contains("Merge conflicts from source:\n lines 1-4:\n<<<<<<<\nONE\ntwo\nthree\nfour\n=======\nuno\n>>>>>>>\n"),
                   run.output);
        assertTrue(out.contains("CDR-14037"), run.output);
        assertTrue(out.contains("CDR-14089 : /top/p.gif"), run.output);
        // p.gif is binary, so the merge just copies v1 over the current version.
        assertTrue(out.contains("Merging binary files by copying top/p.gif{v1} over top/p.gifdone."), run.output);
        assertTrue(out.contains("CDR-14070"), run.output);
        // the merge without a base is recorded, the one with a base not
        assertTrue(out.contains(" K\n -\n M\n 1 row(s) found."), run.output);
    }

    @Test
    void checkinMergesWithTheBranchThatMovedOn() throws Exception
    {
        // W2 checks in v2 first, so W's later checkin of its own edit finds the branch moved on
        // and must merge.
        ToolRun run = ToolRun.tool(home, START + "co top/a.txt\nmkwa W2 -ruLATEST(MAIN)\nset workarea W2\nco top/a.txt\n"
            + "sql update i$sdd_file_contents set contents = X'6f6e650a74776f0a74687265650a464f55520a'"
            + " where ivid = (select ivid from sdd_object_versions where name = 'a.txt');\nci top/a.txt -vlv2\n"
            + "set workarea W\n" + edit("ONE\\ntwo\\nthree\\nfour\\n") + "ci top/a.txt\nupdwa W -rf\ndl top/a.txt out\n");
        // The checkin reports the merge with v2 in the same line, rather than failing.
        assertTrue(run.compact().contains(" >> Checking in File - /top/a.txt ... Merged with /top/a.txt{v2} and checked in.\n"),
                   run.output);
        assertEquals("ONE\ntwo\nthree\nFOUR\n", Files.readString(home.resolve("out/a.txt")));
    }

    @Test
    void versionViewersOpenTheirWindows() throws Exception
    {
        // vhv on a missing object gives CDR-14022, and on a folder just made and never checked in
        // gives CDR-14078.
        ToolRun run = ToolRun.tool(home, START + "vhv top/a.txt\nvev top/a.txt\nco top/a.txt\nvhv top/nope\n"
            + "mkfol new\nvhv new\n");
        String out = run.compact();
        assertTrue(out.contains("Launching Version History Viewer for /top/a.txt ... done."), run.output);
        assertTrue(out.contains("Launching Version Event Viewer for /top/a.txt ... done."), run.output);
        assertTrue(out.contains("CDR-14022"), run.output);
        assertTrue(out.contains("CDR-14078 : /new"), run.output);
    }

    @Test
    void windowsShowDifferencesMergesAndHistory() throws Exception
    {
        // The windows need a display, so the test is skipped on a headless machine.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
        // START's relative map and src paths are replaced with absolute ones under home; -p asks
        // diff and merge for a window instead of text.
        WindowRun run = new WindowRun(home, START.replace("map", home.resolve("map").toString())
            .replace("ul src/*", "ul " + home.resolve("src") + "/*") + "co top/a.txt\nsql update i$sdd_file_contents set contents = X'4f4e450a74776f0a' where ivid ="
            + " (select ivid from sdd_object_versions where name = 'a.txt');\ndiff -rptop/a.txt -p\n"
            + "merge top/a.txt top/a.txt{v1} top/a.txt{v1} -p\nvhv top/a.txt\nvev top/a.txt\n"
            + "diff -rptop/f.fmb -rptop/f.fmb{v1}\ndiff -rptop/f.fmb -rptop/f.fmb{v1} -p\n");
        Window diff = run.window("Differences");
        // The difference window marks removed lines with a leading dash.
        assertTrue(WindowRun.text(diff).contains("- three\n- four\n"), WindowRun.text(diff));
        WindowRun.close(diff);
        Window merge = run.window("Merging top/a.txt{v1} with top/a.txt ...");
        assertTrue(WindowRun.text(merge).startsWith("ONE\ntwo\n"), WindowRun.text(merge));
        // Save must be pressed before closing for the merge to be recorded.
        WindowRun.click(merge, "Save");
        WindowRun.close(merge);
        Window history = run.window("Version History");
        assertTrue(WindowRun.text(history).contains("* "), WindowRun.text(history));
        // the versions and the edges both show
        WindowRun.act(() -> { });
        JSplitPane split = WindowRun.find(history, JSplitPane.class, 0);
        // Each side of the split must be more than 100 pixels, so the versions and the edges both
        // have room.
        assertTrue(split.getDividerLocation() > 100 && split.getHeight() - split.getDividerLocation() > 100);
        WindowRun.close(history);
        Window events = run.window("Version Events");
        assertTrue(WindowRun.text(events).contains(" C "), WindowRun.text(events));
        WindowRun.close(events);
        // a form module: where to compare it is asked first
        WindowRun.click(run.window("Compare top/f.fmb"), "OK");
        Window form = run.window("Differences");
        // The form module is compared by size and checksum, not line by line.
        assertTrue(WindowRun.text(form).contains("  4 bytes, checksum "), WindowRun.text(form));
        WindowRun.close(form);
        String out = run.finish();
        assertTrue(out.contains("CDR-14091"), out);
        assertTrue(out.contains("Launching merge tool to merge top/a.txt{v1} with top/a.txt ... done."), out);
        // Exactly one Error line may appear, the CDR-14091 checked above.
        assertEquals(1, out.split("Error", -1).length - 1, out);
    }
}
