/*
 * Checks the workarea and rule commands by feeding scripts to the tool and matching its output,
 * and checks which object versions each workarea rule selects. Several tests seed the repository's
 * tables directly through the tool's sql command. versions() inserts version rows, TREE builds a
 * small folder tree from them, and selected() and rows() print and then pick out each workarea's
 * selection by tag. Every test starts in its own new temporary home, which also holds the files
 * spec.txt and out.txt.
 */
package oracle.repos.tools.cmdline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The workarea and rule jobs, run as a user runs them, and the rules they rest on: what each
 * workarea rule selects, how a path is resolved in a workarea, the non-versioned repository.
 */
class WorkareaJobsTest
{
    @TempDir
    Path home;

    /**
     * Every script starts by logging in with these credentials.
     */
    private static final String CONNECT = "connect scott/tiger@db\n";

    /** Objects put straight into the repository's tables: irid, ivid, name, type, state, branch; checked in as numbered. */
    private static String versions(String... rows)
    {
        // Each row string is spliced in as the values list, in the column order irid, ivid, name,
        // logical_type_id, state, branch_id.
        StringBuilder sql = new StringBuilder();
        for (String row : rows)
            sql.append("sql insert into i$sdd_object_versions (irid, ivid, name, logical_type_id, state, branch_id)"
                       + " values (").append(row).append(");\n");
        // This update touches every row in state 'I' in the table, not only the new ones. It sets
        // checkin_sequence to ivid, so for example f1's rows 11 and 12 are ordered with 12 checked
        // in later.
        return sql.append("sql update i$sdd_object_versions set checkin_sequence = ivid where state = 'I';\n").toString();
    }

    /** The folders f1 (holding a.txt and sub, which holds b.txt) and f2 at the root, on MAIN (1). */
    private static final String TREE = versions("1, 11, 'f1', 2, 'I', 1", "2, 21, 'a.txt', 3, 'I', 1",
            "3, 31, 'sub', 2, 'I', 1", "4, 41, 'f2', 2, 'I', 1", "5, 51, 'b.txt', 3, 'I', 1")
        + "sql insert into i$ci_root_containers values (1);\nsql insert into i$ci_root_containers values (4);\n"
        + "sql insert into i$sdd_folder_members values (1, 2, 'Y');\nsql insert into i$sdd_folder_members values (1, 3, 'Y');\n"
        + "sql insert into i$sdd_folder_members values (3, 5, 'Y');\n";

    /**
     * Prints the context workarea's selection as name@ivid in ivid order, padded to the widest
     * value as the expected output shows.
     */
    private static final String SELECTED = "sql select name || '@' || ivid v from sdd_object_versions order by ivid;\n";

    @Test
    void mkworkareaWithSpecsSharedAndBranch() throws Exception
    {
        // The spec file has one rule per line, and lswa prints the two lines back for W2.
        Files.writeString(home.resolve("spec.txt"), "LATEST(MAIN)\n  INCLUDE_CONFIG(c)\n");
        // W3 asks for branch MAIN before autobranch is turned on and is not created, while W4 asks
        // after and is. W5 names an unknown branch, the second W1 a taken name and W6 an unknown
        // rule. "W?" matches the workarea names that have one character after W.
        ToolRun run = ToolRun.tool(home, CONNECT + "mkwa W1 -ruLATEST(MAIN) -sh\nmkwa W2 -fsspec.txt\n"
            + "mkwa W3 -brMAIN\nsetpolicy autobranch on\nmkwa W4 -brMAIN\nmkwa W5 -brNOPE\nmkwa W1\n"
            + "mkwa W6 -ruNOSUCHRULE(x)\nlswa W? -kind -spec\n");
        assertTrue(run.output.contains("creating workarea W1 ... done.\nApplying workarea specification ...done."), run.output);
        assertTrue(run.output.contains("CDR-14104"), run.output);
        assertTrue(run.output.contains("creating workarea W4 ... done.\nWorkarea default branch set to MAIN"), run.output);
        assertTrue(run.output.contains("CDR-14013 : NOPE"), run.output);
        assertTrue(run.output.contains("CDR-03001 : W1"), run.output);
        assertTrue(run.output.contains("CDR-03002 : NOSUCHRULE(x)"), run.output);
        assertTrue(run.output.contains(" W1   Shared\n -------------\n Workarea specification:\n  LATEST(MAIN)\n"), run.output);
        assertTrue(run.output.contains(" W2   Private\n -------------\n Workarea specification:\n  LATEST(MAIN)\n"
            + "  INCLUDE_CONFIG(c)\n"), run.output);
        assertFalse(run.output.contains(" W3 "), run.output);
    }

    @Test
    void lsworkareaColumnsSpecFileAndNoMatch() throws Exception
    {
        // "-fsout.txt" writes W's specification to a file, and "Q*" matches no workarea.
        ToolRun run = ToolRun.tool(home, CONNECT + "mkwa W -ruLATEST(MAIN)\nmkwa V\nlswa -br -kind -desc -o\n"
            + "lswa W -fsout.txt\nlswa V -spec -nh\nlswa Q*\n");
        assertTrue(run.output.contains(" Workareas accessible by: SCOTT"), run.output);
        assertTrue(run.output.contains(" Name Kind    Description Default Branch Owner\n"), run.output);
        assertTrue(run.output.contains(" W    Private             MAIN           SCOTT"), run.output);
        assertTrue(run.output.contains(" 2 matching workarea(s) found."), run.output);
        assertTrue(run.output.contains("  No specification found."), run.output);
        assertTrue(run.output.contains("CDR-14007 : workareas Q*"), run.output);
        // The file holds W's single rule line and nothing else.
        assertEquals("  LATEST(MAIN)\n", Files.readString(home.resolve("out.txt")));
    }

    @Test
    void updworkareaRenamesRespecsSetsBranchAndRefreshes() throws Exception
    {
        // "." with no workarea set and the unknown name nope give the same error, and renaming A
        // to the taken B is refused. The tree is seeded and committed only after the empty
        // refresh. The later "updwa C -rf" then selects all five checked-in versions under
        // LATEST(MAIN).
        ToolRun run = ToolRun.tool(home, CONNECT + "mkwa A\nmkwa B\nupdwa . x\nupdwa A B\nupdwa A C\nset workarea C\n"
            + "updwa . -ruLATEST(MAIN) -rf\nupdwa C -brMAIN\nupdwa nope X\n" + TREE + "commit\nupdwa C -rf\n" + SELECTED
            + "lswa C -spec\n");
        assertTrue(run.output.contains("CDR-14029 : ."), run.output);
        assertTrue(run.output.contains("CDR-03001 : B"), run.output);
        assertTrue(run.output.contains("Workarea A renamed to C "), run.output);
        assertTrue(run.output.contains("Updating workarea specification ...done.\nRefreshing workarea C ... done."), run.output);
        assertTrue(run.output.contains("CDR-14104"), run.output);
        assertTrue(run.output.contains("CDR-14029 : nope"), run.output);
        // The names are padded to the width of the longest value, a.txt@21.
        assertTrue(run.output.contains(" f1@11   \n a.txt@21\n sub@31  \n f2@41   \n b.txt@51\n"), run.output);
        assertTrue(run.output.contains("  LATEST(MAIN)\n"), run.output);
    }

    @Test
    void rmworkareaAsksThenDeletes() throws Exception
    {
        // The first run only makes three workareas. In the second, "rmwa W* -p" asks about W1 and
        // W2, and the lines y and n answer those two questions in order, so X and W2 survive.
        ToolRun.tool(home, CONNECT + "mkwa W1\nmkwa W2\nmkwa X\nexit\n");
        ToolRun run = ToolRun.slowly(home, "connect scott/tiger@db", "set workarea W1", "rmwa W* -p", "y", "n",
                                     "rmwa nope", "lswa", "exit");
        assertTrue(run.output.contains("Are you sure you want to remove W1 (y/n)? Deleting workarea W1 ... done."), run.output);
        assertTrue(run.output.contains("Are you sure you want to remove W2 (y/n)? "), run.output);
        assertFalse(run.output.contains("Deleting workarea W2"), run.output);
        assertTrue(run.output.contains("CDR-14007 : workarea nope"), run.output);
        assertTrue(run.output.contains(" W2\n X\n\n 2 matching workarea(s) found."), run.output);
        // After the n answer, the prompt comes back without any deletion.
        assertTrue(run.output.contains("done.\nAre you sure you want to remove W2 (y/n)? REPCMD> "), run.output);

        // the end of the input answers no
        run = ToolRun.tool(home, "", "-cscott/tiger@db", "rmwa", "X", "-p");
        // When the input has run out, the question gets no yes and nothing is deleted.
        assertTrue(run.output.contains("Are you sure you want to remove X (y/n)? ") && !run.output.contains("Deleting"), run.output);
    }

    @Test
    void setWorkareaAtThePromptAndAtStart() throws Exception
    {
        // "set workarea" with no name clears the workarea, and the prompt then drops its workarea
        // part.
        ToolRun run = ToolRun.tool(home, CONNECT + "mkwa W\nset workarea W\nshow workarea\nset workarea\n"
            + "set workarea nope\nexit\n");
        assertTrue(run.output.contains("REPCMD>W>>/>  WORKAREA set to \"W\""), run.output);
        assertTrue(run.output.contains("REPCMD>W>>/> REPCMD> "), run.output);
        assertTrue(run.output.contains("CDR-03003 : nope"), run.output);

        // The -c and -w start-up options connect and pick the workarea. An unknown workarea makes
        // the run end with exit code 255.
        run = ToolRun.tool(home, "", "-cscott/tiger@db", "-wW", "lswa");
        assertTrue(run.output.contains("Workarea set to W"), run.output);
        assertEquals(0, run.exitCode);
        run = ToolRun.tool(home, "", "-cscott/tiger@db", "-wnope", "lswa");
        assertEquals(255, run.exitCode, run.output);
    }

    @Test
    void lsrulesListsTheRulesAPatternMatches() throws Exception
    {
        // There are three rules in all; "L*" matches only LATEST, and zz matches none.
        ToolRun run = ToolRun.tool(home, CONNECT + "lsru\nlsru L*\nlsru zz\n");
        assertTrue(run.output.contains(" Rule syntax\n ----------------------------------------\n"
            + " FOLDER_LATEST_CONTENTS(<folder>[=<container type>],<branch>)\n LATEST(<branch>)\n"
            + " INCLUDE_CONFIG(<configuration>)\n\n 3 matching rule(s) found"), run.output);
        assertTrue(run.output.contains(" LATEST(<branch>)\n\n 1 matching rule(s) found"), run.output);
        assertTrue(run.output.contains("CDR-14007 : rule zz"), run.output);
    }

    @Test
    void nonVersionedRepositoryHasOneGlobalWorkarea() throws Exception
    {
        // The first run flips supports_version to N, so the second run sees a non-versioned
        // repository. The prompt then shows a global workarea, and mkwa, set workarea, co and the
        // -vl listing are each refused.
        ToolRun.tool(home, CONNECT + "sql update rm$repositories set supports_version = 'N';\nexit\n");
        ToolRun run = ToolRun.tool(home, CONNECT + "mkwa W\nset workarea W\nco x\nlsf -vl\nexit\n");
        assertTrue(run.output.contains("Non-versioned repository - all versioning commands disabled\n"
            + "REPCMD>GLOBAL_SHARED_WORKAREA>>/> "), run.output);
        assertTrue(run.output.contains("CDR-14016 : MKWA"), run.output);
        assertTrue(run.output.contains("CDR-14033 : WORKAREA"), run.output);
        assertTrue(run.output.contains("CDR-14016 : CO"), run.output);
        assertTrue(run.output.contains("CDR-14066"), run.output);
    }

    /** What the context workarea selects, each row marked with the tag. */
    private static String selected(String tag)
    {
        // The tag prefix lets rows() tell apart the selections that several workareas print in one
        // output.
        return "sql select '" + tag + ":' || name || '@' || ivid v from sdd_object_versions order by ivid;\n";
    }

    /** The rows a run's selected(tag) printed, as name@ivid in order. */
    private static String rows(ToolRun run, String tag)
    {
        // Only lines that start with a space and then "tag:" are kept. Each is trimmed and loses
        // the tag and its colon, and the rest are joined with single spaces: " L:f1@12  " gives
        // f1@12. A tag with no rows gives the empty string.
        StringBuilder rows = new StringBuilder();
        for (String line : run.output.split("\n"))
            if (line.startsWith(" " + tag + ":"))
                rows.append(line.trim().substring(tag.length() + 1)).append(' ');
        return rows.toString().trim();
    }

    @Test
    void rulesSelectTheirVersionsAndCompileKeepsCheckedOutOnes() throws Exception
    {
        // f1 has a later version 12 on MAIN, a checked-out one 13 and one 14 on branch DEV (2).
        String seed = TREE + versions("1, 12, 'f1', 2, 'I', 1", "1, 13, 'f1', 2, 'O', 1", "1, 14, 'f1', 2, 'I', 2")
            + "sql insert into i$sdd_branches values (2, 'DEV', null);\n";
        // D's spec combines two rules; f1 is selected only by LATEST(DEV), which picks version 14
        // on branch 2.
        Files.writeString(home.resolve("spec.txt"), "LATEST(DEV) FOLDER_LATEST_CONTENTS(f2,MAIN)\n");
        StringBuilder input = new StringBuilder(CONNECT + seed);
        // Each of the six workareas is made with one spec, and the selections are then printed
        // under their own tags.
        String[][] specs = { { "L", "-ruLATEST(MAIN)" }, { "F", "-ruFOLDER_LATEST_CONTENTS(f1/sub,MAIN)" },
            { "G", "-ruFOLDER_LATEST_CONTENTS(f1=FOLDER,MAIN)" }, { "H", "-ruFOLDER_LATEST_CONTENTS(f1=FILE,MAIN)" },
            { "D", "-fsspec.txt" }, { "C", "-ruINCLUDE_CONFIG(c)" } };
        for (String[] spec : specs)
            input.append("mkwa ").append(spec[0]).append(' ').append(spec[1]).append('\n');
        for (String[] spec : specs)
            input.append("set workarea ").append(spec[0]).append('\n').append(selected(spec[0]));
        // Workarea L's content row for f1 is pointed at the checked-out version 13 before L is
        // refreshed. Under tag K, L still selects 13 afterwards, instead of the 12 that
        // LATEST(MAIN) picked.
        input.append("sql update i$sdd_workarea_contents set ivid = 13 where irid = 1 and workarea_irid ="
            + " (select irid from i$sdd_workareas where name = 'L');\nupdwa L -rf\nset workarea L\n" + selected("K"));
        ToolRun run = ToolRun.tool(home, input.toString());
        // LATEST(MAIN) picks f1's highest checked-in MAIN version, 12, passing over 13, which is
        // checked out, and 14, which is on DEV.
        assertEquals("f1@12 a.txt@21 sub@31 f2@41 b.txt@51", rows(run, "L"));
        // The rule on f1/sub selects sub itself and its member b.txt, but nothing above sub.
        assertEquals("sub@31 b.txt@51", rows(run, "F"));
        // With =FOLDER, f1 and the whole tree below it are selected, but not f2; with =FILE
        // nothing is selected.
        assertEquals("f1@12 a.txt@21 sub@31 b.txt@51", rows(run, "G"));
        assertEquals("", rows(run, "H"));
        // the first rule that selects an object decides its version
        assertEquals("f1@14 f2@41", rows(run, "D"));
        // The rule names a configuration c that was never created, and it selects nothing.
        assertEquals("", rows(run, "C"));
        assertEquals("f1@13 a.txt@21 sub@31 f2@41 b.txt@51", rows(run, "K"));
    }

    @Test
    void pathsResolveWithWildcardsEscapesAndCase() throws Exception
    {
        // v1.0 and v1x0 both sit in f2, and v1x0 is linked first, so cd /f2/v1.0 has to match the
        // dot literally to reach v1.0.
        String seed = TREE + versions("6, 61, 'v1.0', 2, 'I', 1", "7, 71, 'v1x0', 2, 'I', 1")
            + "sql insert into i$sdd_folder_members values (4, 7, 'Y');\nsql insert into i$sdd_folder_members values (4, 6, 'Y');\n";
        // /F1 fails while case matching is on, and after "set match_case off" /F2 resolves.
        // get_path builds b.txt's path from its ivid 51. The folder name "it's" tests a quote
        // inside a quoted name, both when making and when matching it.
        ToolRun run = ToolRun.tool(home, CONNECT + seed + "mkwa W -ruLATEST(MAIN)\nset workarea W\n"
            + "cd f1/sub\ncd ..\ncd /f?\ncd /f*/s*\ncd /f2/v1.0\ncd /f1/nope\ncd /f1/a.txt\ncd /F1\n"
            + "set match_case off\ncd /F2\nsql select jr_name.get_path(51, 'NAME', '/') p from dual;\ncd /\nmkfol \"it's\"\nls \"it'*\"\n");
        assertTrue(run.output.contains("REPCMD>W>>/f1/sub> "), run.output);
        assertTrue(run.output.contains("REPCMD>W>>/f1> "), run.output);
        assertTrue(run.output.contains("REPCMD>W>>/f2/v1.0> "), run.output);
        assertTrue(run.output.contains("CDR-14005 : /f1/nope"), run.output);
        assertTrue(run.output.contains("CDR-14005 : /f1/a.txt"), run.output);
        assertTrue(run.output.contains("CDR-14005 : /F1"), run.output);
        assertTrue(run.output.contains("REPCMD>W>>/F2> "), run.output);
        assertTrue(run.output.contains(" f1/sub/b.txt"), run.output);
        assertTrue(run.output.contains(" ----\n it's\n"), run.output);
    }
}
