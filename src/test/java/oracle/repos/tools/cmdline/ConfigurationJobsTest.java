/*
 * Builds a small checked-in tree with START, then drives mkcfg, updcfg, lscfg, rmcfg, purge and
 * INCLUDE_CONFIG workareas and checks the printed lists and errors. Each test first writes fresh
 * files into its own temporary home; spec.txt holds the rule read by mkcfg -fs. Several assertions
 * compare member lists exactly, so they depend on the order the listing prints members in.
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
 * The configuration jobs, run as a user runs them, and the rules they rest on: the versions a
 * configuration from a rule or a workarea holds, updates refused once checked in, INCLUDE_CONFIG.
 */
class ConfigurationJobsTest
{
    @TempDir
    Path home;

    /** top/a.txt, top/b.txt and top/sub/c.txt checked in on MAIN, in workarea W; a.txt changed once more in W. */
    private static final String START = "connect scott/tiger@db\nmkwa W -ruLATEST(MAIN)\nset workarea W\nmkfol top\n"
        + "ul src/* top -s\nci top/* -s\nci top\nsetpolicy automatic_vlabel on\n";

    @BeforeEach
    void files() throws Exception
    {
        Files.createDirectories(home.resolve("src/sub"));
        Files.writeString(home.resolve("src/a.txt"), "one\n");
        Files.writeString(home.resolve("src/b.txt"), "bee\n");
        Files.writeString(home.resolve("src/sub/c.txt"), "sea\n");
        // The rule file names only top/sub, so configuration F gets that folder and c.txt.
        Files.writeString(home.resolve("spec.txt"), "FOLDER_LATEST_CONTENTS(top/sub,MAIN)\n");
    }

    @Test
    void mkconfigFromARuleAFileOrAWorkarea() throws Exception
    {
        // Each X fails on its own input: an unknown workarea, a missing file, a bad rule. The
        // second mkcfg R fails with CDR-03020 because R already exists.
        ToolRun run = ToolRun.tool(home, START + "co top/a.txt\nmkcfg R -ruFOLDER_LATEST_CONTENTS(top,MAIN)\nmkcfg F -fsspec.txt\n"
            + "mkcfg A -waW\nmkcfg X -waNOPE\nmkcfg X -fsnope.txt\nmkcfg X -ruBOGUS(x)\nmkcfg R\nlscfg * -m\nlscfg X\n");
        assertTrue(run.compact().contains("Creating configuration R ... done."), run.output);
        assertTrue(run.compact().contains("CDR-14029 : NOPE"), run.output);
        assertTrue(run.compact().contains("CDR-14009 : nope.txt"), run.output);
        assertTrue(run.compact().contains("CDR-03002 : BOGUS(x)"), run.output);
        assertTrue(run.compact().contains("CDR-03020 : R"), run.output);
        assertTrue(run.compact().contains(" R\n Members\n >>>>\n  top\n  top/a.txt\n  top/b.txt\n  top/sub\n  top/sub/c.txt\n"),
                   run.output);
        assertTrue(run.compact().contains(" F\n Members\n >>>>\n  top/sub\n  top/sub/c.txt\n"), run.output);
        // the workarea's checked-in versions only: a.txt is checked out there
        assertTrue(run.compact().contains(" A\n Members\n >>>>\n  top\n  top/b.txt\n  top/sub\n  top/sub/c.txt\n"), run.output);
        // The * pattern matches the three configurations R, F and A, since every X attempt failed.
        assertTrue(run.compact().contains(" 3 matching configuration(s)"), run.output);
        assertTrue(run.compact().contains("CDR-14007 : configuration X"), run.output);
    }

    @Test
    void configurationsAreVersionedListedAndUpdatedWhileCheckedOut() throws Exception
    {
        // The first updcfg hits C while it is checked in, and the one naming C{1.0} hits the
        // version that stays checked in after co. Both are refused with CDR-03022.
        ToolRun run = ToolRun.tool(home, START + "mkcfg C -ruFOLDER_LATEST_CONTENTS(top/sub,MAIN)\nci C -tyConfiguration\n"
            + "updcfg C -ruLATEST(MAIN)\nco C -tyConfiguration\nupdcfg C -ruLATEST(MAIN)\nupdcfg C{1.0} -ruLATEST(MAIN)\n"
            + "updcfg NOPE -ruLATEST(MAIN)\nci C -tyConfiguration\nlscfg C* -m\nlscfg -t\nlscfg -brMAIN\nlscfg -brNOPE\n"
            + "co C -tyConfiguration\nupdcfg C -ruFOLDER_LATEST_CONTENTS(top/sub,MAIN) -clear\nlscfg C -m\nlscfg C -m -nh\n");
        assertTrue(run.compact().contains(" >> Checking in Configuration - /C ... done."), run.output);
        // Braces are regex metacharacters here, so they are escaped for split.
        assertEquals(2, run.compact().split("C\\{1.0\\} ...\nError : CDR-03022 : C\\{1.0\\}", -1).length - 1, run.output);
        assertTrue(run.compact().contains(" >> Checking out Configuration - /C ... done."), run.output);
        assertTrue(run.compact().contains("CDR-14046 : NOPE"), run.output);
        assertTrue(run.compact().contains(" C{1.0}\n Members\n >>>>\n  top/sub\n  top/sub/c.txt\n"), run.output);
        // After updcfg with LATEST(MAIN), C{1.1} holds the earlier members, then the rest of top
        // and C{1.0} itself.
        assertTrue(run.compact().contains(" C{1.1}\n Members\n >>>>\n  top/sub\n  top/sub/c.txt\n  top\n  top/a.txt\n"
            + "  top/b.txt\n  C{1.0}\n"), run.output);
        assertTrue(run.compact().contains(" Configuration name\n ------------------\n C{1.1}\n 1 matching configuration(s)"), run.output);
        assertTrue(run.compact().contains(" C{1.0}\n C{1.1}\n 2 matching configuration(s)"), run.output);
        assertTrue(run.compact().contains("CDR-14013 : NOPE"), run.output);
        // -clear drops the LATEST(MAIN) members, leaving only what the new rule selects.
        assertTrue(run.compact().contains(" C\n Members\n >>>>\n  top/sub\n  top/sub/c.txt\n 3 matching"), run.output);
        // without headings: the configurations and their members
        assertTrue(run.compact().contains("REPCMD>W>>/>  C{1.0}\n top/sub\n top/sub/c.txt\n C{1.1}\n"), run.output);
    }

    @Test
    void rmconfigRemovesConfigurationsNeverVersioned() throws Exception
    {
        // C2 is checked in, so rmcfg C* deletes C1 but refuses C2{1.0} with CDR-03021, and lscfg
        // then shows C2{1.0} alone.
        ToolRun run = ToolRun.tool(home, START + "mkcfg C1\nmkcfg C2\nci C2 -tyConfiguration\nrmcfg C*\nrmcfg ZZ\nlscfg\n");
        assertTrue(run.compact().contains("Deleting configuration C1 ... done."), run.output);
        assertTrue(run.compact().contains("Deleting configuration C2{1.0} ... Error : CDR-03021 : C2{1.0}"), run.output);
        assertTrue(run.compact().contains("CDR-14007 : configuration ZZ"), run.output);
        assertTrue(run.compact().contains(" C2{1.0}\n 1 matching configuration(s)"), run.output);
    }

    @Test
    void includeConfigSelectsTheMembers() throws Exception
    {
        ToolRun run = ToolRun.tool(home, START + "co top/a.txt\nci top/a.txt\nmkcfg C -ruFOLDER_LATEST_CONTENTS(top,MAIN)\n"
            + "co top/a.txt\nci top/a.txt\nmkwa I -ruINCLUDE_CONFIG(C)\nset workarea I\nls -s -pth -vl\n");
        assertTrue(run.compact().contains(" /top\n /top/a.txt     1.1\n /top/b.txt\n /top/sub\n /top/sub/c.txt\n"),
                   run.output);
    }

    @Test
    void includeConfigOfAConfigurationVersion() throws Exception
    {
        Files.createDirectories(home.resolve("new"));
        Files.writeString(home.resolve("new/a.txt"), "two\n");
        Files.writeString(home.resolve("new/d.txt"), "dee\n");
        ToolRun run = ToolRun.tool(home, START + "mkcfg C -ruFOLDER_LATEST_CONTENTS(top,MAIN)\nci C -tyConfiguration\n"
            + "co top/a.txt\nul new/* top -ow\nci top/*.txt\nco C -tyConfiguration\nupdcfg C -ruLATEST(MAIN)\n"
            + "ci C -tyConfiguration\nmkwa I -ruINCLUDE_CONFIG(C{1.0})\nset workarea I\nls -s -pth\ndl top/a.txt out\n");
        assertTrue(run.compact().contains(" /top\n /top/a.txt\n /top/b.txt\n /top/sub\n /top/sub/c.txt\n 5 object(s)"), run.output);
        assertEquals("one\n", Files.readString(home.resolve("out/a.txt")));
    }

    @Test
    void purgedConfigurationsAreNotListed() throws Exception
    {
        // Each purge removes one version: after the first lscfg still finds C{1.0}, and after the
        // second it reports CDR-14007.
        ToolRun run = ToolRun.tool(home, START + "mkcfg C\nci C -tyConfiguration\nco C -tyConfiguration\n"
            + "ci C -tyConfiguration\npurge C -tyConfiguration\nlscfg C\npurge C -tyConfiguration\nlscfg C\nlswb\n");
        assertTrue(run.compact().contains(" Configuration name\n ------------------\n C{1.0}\n 1 matching"), run.output);
        assertTrue(run.compact().contains("CDR-14007 : configuration C"), run.output);
        // lswb then lists /C once for each purge.
        assertTrue(run.compact().contains(" /C\n /C\n 2 objects found."), run.output);
    }
}
