/*
 * Runs the tool through ToolRun on commands that work without a repository and checks prompts,
 * messages, exit codes and the files they write in home. Tests cover start options, help, set and
 * show, spooling, scripts run with @ and file, shell commands, diagnostic settings that persist
 * between runs, local listings with -lo and the refusals for bad options and missing connections.
 * ToolRun.program is used where a JVM system property or another main class is needed.
 */
package oracle.repos.tools.cmdline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The session jobs that need no repository, run as a user runs them. */
class SessionJobsTest
{
    @TempDir
    Path home;

    @Test
    void startShowsBannerAndPromptAndAnUnknownOptionExitsMinusOne() throws Exception
    {
        ToolRun run = ToolRun.tool(home, "exit\n");
        assertTrue(run.output.contains("Release 6.5.25.0.0"), run.output);
        assertTrue(run.output.contains("REPCMD> "), run.output);
        assertEquals(0, run.exitCode);

        // the end of the input ends the tool
        run = ToolRun.tool(home, "show heading\n");
        // The output ends with the prompt printed after the last command, and the exit code is
        // still 0.
        assertTrue(run.output.endsWith(" HEADING on\nREPCMD> ") && run.exitCode == 0, run.output);

        run = ToolRun.tool(home, "", "-x");
        assertTrue(run.output.contains("CDR-14015 : -x"), run.output);
        // An unknown start option ends the tool with exit status 255, the low eight bits of -1.
        assertEquals(255, run.exitCode);
    }

    @Test
    void helpListsCommandsAndUsagesAndRejectsUnknownCommands() throws Exception
    {
        // help lsfolder and lsf -? both print the usage line, so splitting gives three parts.
        ToolRun run = ToolRun.tool(home, "help\nhelp lsfolder\nlsf -?\nfrobnicate\nexit\n");
        assertTrue(run.output.contains("LSFOLDER(LSF/LS/DIR)"), run.output);
        assertEquals(3, run.output.split("lsfolder \\(lsf\\) \\(ls\\) \\(dir\\)", -1).length, run.output);
        assertTrue(run.output.contains("CDR-14016 : FROBNICATE"), run.output);
    }

    @Test
    void setShowAndSpool() throws Exception
    {
        // Only the output between set spool spool.txt and set spool off goes to the file, with
        // each command echoed before its result.
        ToolRun run = ToolRun.tool(home, "set heading off\nset prompting on\nset commit_frequency 5\n"
            + "set spool spool.txt\nshow heading\nset spool off\nshow prompting\nset prompt XX>\nexit\n");
        assertTrue(run.output.contains(" HEADING off"), run.output);
        assertTrue(run.output.contains(" PROMPTING on"), run.output);
        assertTrue(run.output.contains("XX> "), run.output);
        String spool = Files.readString(home.resolve("spool.txt"));
        assertTrue(spool.contains("show heading") && spool.contains(" HEADING off"), spool);
        // show prompting ran after spooling stopped, so it is absent from the file.
        assertFalse(spool.contains("PROMPTING"), spool);
    }

    @Test
    void pauseWaitsForReturnAndExitAndQuitGiveTheCode() throws Exception
    {
        // The empty line answers pause, then quit 4 sets the exit code.
        ToolRun run = ToolRun.tool(home, "pause\n\nquit 4\n");
        assertTrue(run.output.contains("Press return to continue..."), run.output);
        assertEquals(4, run.exitCode);
        assertEquals(7, ToolRun.tool(home, "exit 7\n").exitCode);
    }

    @Test
    void scriptsRunWithCommentsStrippedNestedAndStopOnError() throws Exception
    {
        // The block comment spans two lines, so set heading off inside it never runs; @inner.txt
        // runs file more.txt, a third nested level; set on_error stop makes nosuchcommand stop the
        // script before set pause on.
        Files.writeString(home.resolve("outer.txt"), "-- a comment\n# another\nrem a remark\n"
            + "/* a block\nset heading off */\nset prompting on\n@inner.txt\n"
            + "set on_error stop\nnosuchcommand\nset pause on\n");
        Files.writeString(home.resolve("inner.txt"), "file more.txt\n");
        Files.writeString(home.resolve("more.txt"), "show heading\n");
        ToolRun run = ToolRun.tool(home, "show pause\nexit\n", "@outer.txt");
        assertTrue(run.output.contains(" HEADING on"), run.output);
        assertTrue(run.output.contains("CDR-14016 : NOSUCHCOMMAND"), run.output);
        // show pause runs from the input after the script stopped, so stopping ends only the
        // script.
        assertTrue(run.output.contains(" PAUSE off"), run.output);
        assertFalse(run.output.contains("Headings set off"), run.output);
    }

    @Test
    void execRunsAShellCommand() throws Exception
    {
        ToolRun run = ToolRun.tool(home, "exec echo hello from the shell\nhost exit 3\nexit\n");
        assertTrue(run.output.contains("hello from the shell"), run.output);
    }

    @Test
    void diagnosticSettingsAreKeptAcrossRuns() throws Exception
    {
        // The settings are made in one run and read back in a new one on the same home; the
        // diagnostic file name is shown resolved against home.
        ToolRun.tool(home, "setdiag diagnostic_file diag.log\nsetdiag trace_level 2\nsetdiag sql_bind on\nexit\n");
        ToolRun run = ToolRun.tool(home, "lsdiag\nlsdiag sql*\nexit\n");
        assertTrue(run.output.contains(" DIAGNOSTIC_FILE = " + home.resolve("diag.log")), run.output);
        assertTrue(run.output.contains(" TRACE_LEVEL = 2"), run.output);
        assertTrue(run.output.contains(" SQL_BIND = TRUE"), run.output);
        // SQL_CLIENT was never set and matches sql*, so it shows FALSE.
        assertTrue(run.output.contains(" SQL_CLIENT = FALSE"), run.output);
    }

    @Test
    void runStartsACommandClassWhenEnabled() throws Exception
    {
        // The system property lets run start the named command class with its argument; the plain
        // tool, without it, treats run as an unknown command.
        ToolRun run = ToolRun.program(home, List.of("-Doracle.repos.CmdLine.runEnable"),
            TestCmdLine.class.getName(), "run oracle.repos.tools.cmdline.ShowCommand heading\nhelp run\nexit\n");
        assertTrue(run.output.contains(" HEADING on"), run.output);
        assertTrue(run.output.contains("run - Run command"), run.output);
        assertTrue(ToolRun.tool(home, "run oracle.repos.tools.cmdline.ShowCommand\nexit\n")
                          .output.contains("CDR-14016 : RUN"));
    }

    @Test
    void localFolderListingAndWorkingFolder() throws Exception
    {
        Files.createDirectories(home.resolve("sub"));
        Files.writeString(home.resolve("a.txt"), "a");
        Files.writeString(home.resolve("sub/b.txt"), "b");
        // -lo makes each command work on local files: home holds a.txt and sub, ls -s -pth finds
        // a.txt and sub/b.txt, and after cd -lo sub the working folder and dir listing are of sub.
        ToolRun run = ToolRun.tool(home, "lsf -lo\nls -lo *.txt -s -pth\ncd -lo sub\nlswf -lo\ndir -lo\nexit\n");
        assertTrue(run.output.contains("File system listing for " + home), run.output);
        assertTrue(run.output.contains(" 2 object(s) listed in total"), run.output);
        assertTrue(run.output.contains(" " + home.resolve("sub/b.txt")), run.output);
        assertTrue(run.output.contains(" 2 matching file(s) found"), run.output);
        assertTrue(run.output.contains("> " + home.resolve("sub") + "\n"), run.output);
        assertTrue(run.output.contains(" 1 object(s) listed in total"), run.output);
    }

    @Test
    void aCommandNeedingAConnectionReportsItAndThePromptComesBack() throws Exception
    {
        // lsf and commit, run without connecting, each give CDR-14003 once.
        ToolRun run = ToolRun.tool(home, "lsf\ncommit\nexit\n");
        assertEquals(2, run.output.split("CDR-14003", -1).length - 1, run.output);
        assertTrue(run.output.endsWith("REPCMD> "), run.output);
    }

    @Test
    void badOptionsAndArgumentCountsAreRefusedWithTheUsage() throws Exception
    {
        ToolRun run = ToolRun.tool(home, "lsf -zz\nlsf a b -lo\nset\nshow -lo\nexit\n");
        assertTrue(run.output.contains("CDR-14017 : zz"), run.output);
        // Three parts means CDR-14001 appears exactly twice among the four bad commands.
        assertEquals(3, run.output.split("CDR-14001", -1).length, run.output);
        assertTrue(run.output.contains("CDR-14002"), run.output);
    }
}
