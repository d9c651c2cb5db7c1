/*
 * Drives whole export and import sessions through ToolRun and checks the compacted console output,
 * files downloaded into home and SQL counts. The before-each step builds workarea W in db. Each
 * test then exports from it and imports into db2, back into db, or into db3. ToolRun starts the
 * tool in home, so each .dmp written by an export is found by bare name in a later import session.
 * JUnit gives every test a fresh home, so dumps never carry over from one test to the next.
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
 * The export and import jobs, run as a user runs them (the database's export and import
 * programs started by the tool), and the rules they rest on: the import modes, the refusals,
 * a failing program.
 */
class TransferJobsTest
{
    /**
     * ToolRun runs the tool in this folder and puts repos.home beneath it, so repositories, dumps
     * and downloads all live here.
     */
    @TempDir
    Path home;

    /** In alias db, workarea W holds top/a.txt and top/sub/c.txt checked in, and configuration C. */
    @BeforeEach
    void repository() throws Exception
    {
        Files.createDirectories(home.resolve("src/sub"));
        Files.writeString(home.resolve("src/a.txt"), "one\n");
        Files.writeString(home.resolve("src/sub/c.txt"), "sea\n");
        // Uploads src into folder top recursively, checks in its contents and then the folder
        // itself, and defines C on the latest contents of top.
        ToolRun.tool(home, "connect scott/tiger@db\nmkwa W -ruLATEST(MAIN)\nset workarea W\nmkfol top\nul src/* top -s\n"
            + "ci top/* -s\nci top\nmkcfg C -ruFOLDER_LATEST_CONTENTS(top,MAIN)\nci C -tyConfiguration\nexit\n");
    }

    @Test
    void exportFolderWorkareaAndConfigurationThenImportThemElsewhere() throws Exception
    {
        // Nine exports. The first four should succeed, the second writing to top1.dmp instead of
        // the default top.dmp. Each of the last five must leave one of the errors asserted below.
        ToolRun run = ToolRun.tool(home, "connect scott/tiger@db\nset workarea W\nexport top -s -fol\nexport top top1.dmp -fol\n"
            + "export W -wa -unres\nexport C -cfg\nexport top -s\nexport top -wa -fol\nexport nope -fol\nexport nope -wa -res\n"
            + "export nope -cfg\n");
        String out = run.compact();
        // With no file name given, the dump and the log take the object's name with .dmp and .err
        // in the working folder, which is home.
        assertTrue(out.contains("Exporting    : Folder top\nMode         : Recursive\nExporting to : " + home.resolve("top.dmp")
            + "\nLog File     : " + home.resolve("top.err") + "\nPrecreating export system tables .... done.\n"), run.output);
        // split with limit -1 keeps trailing empty pieces, so the number of pieces minus one is
        // the number of occurrences: four successes give five pieces, and 5 - 1 = 4.
        assertEquals(4, out.split("Export command executed successfully", -1).length - 1, run.output);
        assertTrue(out.contains("CDR-14060"), run.output);
        assertTrue(out.contains("CDR-14059"), run.output);
        assertTrue(out.contains("CDR-14005 : nope"), run.output);
        assertTrue(out.contains("CDR-14029 : nope"), run.output);
        assertTrue(out.contains("CDR-14046 : nope{MAIN;LATEST}"), run.output);

        // The configuration's dump name carries its version in braces, so it is quoted; it is
        // imported under the new name NewC.
        run = ToolRun.tool(home, "connect scott/tiger@db2\nmkwa V -ruLATEST(MAIN)\nset workarea V\nimport top.dmp -div\n"
            + "import top1.dmp top1 -div\nimport W.dmp -div\nimport \"C{MAIN;LATEST}.dmp\" NewC -div\nls -s -pth\n"
            + "dl top/sub/c.txt out\nlswa W -spec\nlscfg -m\n");
        out = run.compact();
        assertEquals(4, out.split("Import command executed successfully", -1).length - 1, run.output);
        // All four imports succeed: top.dmp, top1.dmp, W.dmp and the configuration's dump.
        assertTrue(out.contains("Importing : Root folder top\nMode      : Create brand new objects (Diverge)\n"), run.output);
        assertTrue(out.contains("Importing : Unresolved workarea W\n"), run.output);
        // top1 without the contents of its subfolder; the configuration brings copies of its members
        assertTrue(out.contains(" /top\n /top/a.txt\n /top/sub\n /top/sub/c.txt\n /top1\n /top1/a.txt\n /top1/sub\n /top\n"
            + " /top/a.txt\n /top/sub\n /top/sub/c.txt\n 11 object(s) listed in total"), run.output);
        assertEquals("sea\n", Files.readString(home.resolve("out/c.txt")));
        assertTrue(out.contains(" W\n -------------\n Workarea specification:\n  LATEST(MAIN)\n"), run.output);
        assertTrue(out.contains(" NewC\n Members\n >>>>\n  top\n  top/a.txt\n  top/sub\n  top/sub/c.txt\n"), run.output);
    }

    /** Runs the commands in W of db, then the others in a new repository, db2, in its workarea V. */
    private String elsewhere(String export, String imports) throws Exception
    {
        // The export session's output is dropped; only the import session's compacted output comes
        // back for the checks.
        ToolRun.tool(home, "connect scott/tiger@db\nset workarea W\n" + export);
        return ToolRun.tool(home, "connect scott/tiger@db2\nmkwa V -ruLATEST(MAIN)\nset workarea V\n" + imports).compact();
    }

    @Test
    void exportAnUnresolvedWorkarea() throws Exception
    {
        String out = elsewhere("export W -wa -unres\n", "import W.dmp -div\nset workarea W\nls -s -pth\n");
        assertTrue(out.contains(" /top\n /top/a.txt\n /top/sub\n /top/sub/c.txt\n 4 object(s) listed in total"), out);
    }

    @Test
    void exportAllVersionsOfAWorkarea() throws Exception
    {
        // Checking a.txt out and in makes a second version. -all exports both, so db2 counts two
        // a.txt versions and lists a.txt at MAIN;2.
        String out = elsewhere("co top/a.txt\nci top/a.txt\nexport W -wa -all\n", "import W.dmp -div\nset workarea W\n"
            + "ls top -bs\nsql select count(*) n from i$sdd_object_versions where name = 'a.txt';\n");
        assertTrue(out.contains(" a.txt MAIN;2;LATEST\n sub   MAIN;1;LATEST\n"), out);
        assertTrue(out.contains(" N\n -\n 2\n"), out);
    }

    @Test
    void exportCheckedOutObjectsOfAWorkarea() throws Exception
    {
        // a.txt is still checked out when W is exported with -co, and the import keeps it checked
        // out.
        String out = elsewhere("co top/a.txt\nexport W -wa -co\n", "import W.dmp -div\nls -s -pth -st\nlslaf\n");
        assertTrue(out.contains(" /top       Checked in\n /top/a.txt Checked out\n /top/sub   Checked in\n 3 object(s)"), out);
        assertTrue(out.contains(" 0 object found."), out);
    }

    @Test
    void exportDependencies() throws Exception
    {
        Files.createDirectories(home.resolve("map"));
        Files.createDirectories(home.resolve("csrc"));
        Files.writeString(home.resolve("csrc/a.c"), "#include \"b.h\"\n");
        Files.writeString(home.resolve("csrc/b.h"), "\n");
        // After da runs on the uploaded files, -dep must carry a.c's use of b.h into db2 as
        // exactly one dependency row.
        String out = elsewhere("mkfol csrc\nmkfm csrc map\nul csrc/* csrc\nda csrc/*\nexport csrc -fol -s -dep\n",
            "import csrc.dmp -div\nsql select ov.name, d.uses from sdd_dependencies d, i$sdd_object_versions ov where ov.ivid = d.ivid;\n");
        assertTrue(out.contains(" a.c  b.h\n 1 row(s) found."), out);
    }

    @Test
    void importModesAndRefusals() throws Exception
    {
        // A file that is not a dump, so that the database's import program itself fails.
        Files.writeString(home.resolve("bad.dmp"), "not a dump");
        // Ten imports back into db itself. Only three go through, the ones into top2, with -mrg
        // and with -rep, which the count below checks.
        ToolRun run = ToolRun.tool(home, "connect scott/tiger@db\nset workarea W\nexport top -s -fol\nimport nope.dmp -div\n"
            + "import top.dmp -logx.log\nimport top.dmp -div -mrg\nimport top.dmp -div\nimport top.dmp top2 -div\nimport top.dmp nope/x -div\n"
            + "import top.dmp -mrg\nimport top.dmp -rep\nimport bad.dmp -div\nexport C -cfg\nimport \"C{MAIN;LATEST}.dmp\" -div\nls -s -pth\n"
            + "sql select count(*) n from i$sdd_object_versions where name = 'c.txt';\n");
        String out = run.compact();
        assertTrue(out.contains("CDR-14009 : " + home.resolve("nope.dmp")), run.output);
        assertTrue(out.contains("CDR-14056"), run.output);
        assertTrue(out.contains("CDR-14055"), run.output);
        assertTrue(out.contains("CDR-14105 : top"), run.output);
        assertTrue(out.contains("Importing : Root folder top2\n"), run.output);
        assertTrue(out.contains("CDR-14005 : /nope"), run.output);
        // merging and replicating into the same repository find every version there already
        assertTrue(out.contains("(Merge)\n"), run.output);
        assertTrue(out.contains("(Replicate)\n"), run.output);
        assertEquals(3, out.split("Import command executed successfully", -1).length - 1, run.output);
        // bad.dmp brings both the import program's own IMP error and the tool's
        // unsuccessful-import message.
        assertTrue(out.contains("IMP-00000"), run.output);
        assertTrue(out.contains("CDR-14058 : C"), run.output);
        assertTrue(out.contains("Import command terminated unsuccessfully with errors"), run.output);
        assertTrue(out.contains(" /top\n /top/a.txt\n /top/sub\n /top/sub/c.txt\n /top2\n /top2/a.txt\n /top2/sub\n /top2/sub/c.txt\n"),
                   run.output);
        // c.txt now exists under both top and top2, so two versions carry that name.
        assertTrue(out.contains(" N\n -\n 2\n"), run.output);

        // checked-in versions do not go into a non-versioned repository
        out = ToolRun.tool(home, "connect scott/tiger@db3\nsql update rm$repositories set supports_version = 'N';\ncommit\n"
            + "connect scott/tiger@db3\nimport top.dmp -div\n").compact();
        // db3's repository row is marked non-versioned and committed, and the tool reconnects
        // before importing the checked-in dump.
        assertTrue(out.contains("Error : CDR-14096"), out);
    }
}
