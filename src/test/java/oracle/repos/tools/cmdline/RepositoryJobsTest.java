/*
 * Runs the tool's connection, SQL, transaction, policy and setting commands through ToolRun and
 * checks the text and exit codes. Several tests run the tool more than once on the same home, so a
 * later run sees only what an earlier run left committed in the repository. ToolRun.slowly feeds
 * input one line at a time for the prompted logins, and ToolRun.program starts other main classes
 * in the same home.
 */
package oracle.repos.tools.cmdline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The connection jobs against the repository stand-in, run as a user runs them. A run that
 * ends without EXIT ends the program without a disconnect, so only what was committed stays.
 */
class RepositoryJobsTest
{
    @TempDir
    Path home;

    private static final String CONNECT = "connect scott/tiger@db\n";

    @Test
    void connectInEveryFormAndRefusals() throws Exception
    {
        // Trace: a new user bob is made by SQL and refused on connect, a wrong password gives
        // ORA-01017, and the short form conn connects again.
        ToolRun run = ToolRun.tool(home, CONNECT + "sql create user bob password 'pw';\nconnect bob/pw@db\n"
            + "connect scott/wrong@db\nconn scott/tiger@db\nexit\n");
        assertTrue(run.output.contains("Connected to Repository version 6.5.25.0.0\nServer code version"), run.output);
        // The refused user name is reported in upper case, BOB, though it was typed as bob.
        assertTrue(run.output.contains("CDR-14052 : BOB"), run.output);
        assertTrue(run.output.contains("ORA-01017"), run.output);

        // A connect with no password prompts for it, and a bare connect prompts for both user name
        // and password; each answer is a separate line, so both logins succeed.
        run = ToolRun.slowly(home, "connect scott@db", "tiger", "connect", "scott", "tiger@db", "exit");
        assertEquals(2, run.output.split("Connected to Repository", -1).length - 1, run.output);
        // Both prompts are printed without a line break, each answer arriving as its own input
        // line.
        assertTrue(run.output.contains("Enter user-name: Enter password: "), run.output);

        // -c connects before the first command, so lspolicy runs already connected.
        run = ToolRun.tool(home, "", "-cscott/tiger@db", "lspolicy");
        assertTrue(run.output.contains("Connected as SCOTT@db"), run.output);
        assertTrue(run.output.contains("6 matching policies found"), run.output);
    }

    @Test
    void workCommitsAfterDisconnectAndConnectAgain() throws Exception
    {
        // Row 1 is inserted before disconnect and row 2 after a new connect and commit; the run
        // then ends without EXIT.
        ToolRun.tool(home, CONNECT + "sql create table t (a number);\nsql begin insert into t values (1); end;\n/\n"
            + "disconnect\n" + CONNECT + "sql begin insert into t values (2); end;\n/\ncommit\n");
        ToolRun run = ToolRun.tool(home, CONNECT + "sql select count(*) n from t;\n");
        // The count of 2 shows that row 1 was kept by the disconnect.
        assertTrue(run.output.contains(" 2\n"), run.output);
    }

    @Test
    void sqlQueriesDescribeStatementsAndBlocks() throws Exception
    {
        // SQL statements end at ; and may run over several lines, while PL/SQL blocks and execute
        // end with a line holding only /.
        ToolRun run = ToolRun.tool(home, CONNECT + "sql create table t (a number, b varchar2(10) not null);\n"
            + "sql insert into t values (1, 'one');\nsql update t\nset b = 'uno';\nsql select a, b from t;\n"
            + "sql desc t;\nsql begin\nupdate t set a = 2;\nend;\n/\nset heading off\nsql select b from t;\n"
            + "sql execute jr_name.enable_case_sensitivity()\n/\nsql select a from\n");
        // create, insert and the two-line update are the three plain statements.
        assertEquals(3, run.output.split("SQL statement performed successfully.", -1).length - 1, run.output);
        assertTrue(run.output.contains(" A B  \n - -  \n 1 uno\n\n 1 row(s) found."), run.output);
        assertTrue(run.output.contains(" B    NOT NULL CHARACTER VARYING(10)"), run.output);
        assertEquals(2, run.output.split("PL/SQL performed successfully.", -1).length - 1, run.output);
        // With headings off the row value follows the prompt directly.
        assertTrue(run.output.contains("> uno\n"), run.output);
        // the input ends in a statement: it is dropped and the tool ends
        assertTrue(run.output.endsWith("      2 ") && run.exitCode == 0, run.output);
    }

    @Test
    void commitRollbackAndSavepoints() throws Exception
    {
        // Trace: 1 is committed, 2 and 3 are inserted around savepoints s1 and s2, rollback s1
        // drops 3, a full rollback drops 2, and 4 is inserted but never committed.
        ToolRun run = ToolRun.tool(home, CONNECT + "sql create table t (a number);\n"
            + "sql begin insert into t values (1); end;\n/\ncommit\n"
            + "sql begin insert into t values (2); end;\n/\nsavepoint s1\n"
            + "sql begin insert into t values (3); end;\n/\nsavepoint s2\nsavepoint\nrollback s1\n"
            + "sql select a from t;\nrollback\nsql select a from t;\n"
            + "sql begin insert into t values (4); end;\n/\n");
        assertTrue(run.output.contains(" s1\n s2\n\n2 savepoints set"), run.output);
        assertTrue(run.output.contains(" 1\n 2\n\n 2 row(s) found."), run.output);
        assertTrue(run.output.contains(" 1\n\n 1 row(s) found."), run.output);
        // A new run sees only the committed row 1, since the first run ended without EXIT and
        // without a commit after inserting 4.
        run = ToolRun.tool(home, CONNECT + "sql select a from t;\n");
        assertTrue(run.output.contains(" 1\n\n 1 row(s) found."), run.output);
    }

    @Test
    void policiesAreSetListedAndKept() throws Exception
    {
        // Five policies are set on by full name and one off by the short form setpol; an unknown
        // policy is refused, and commit keeps the rest.
        StringBuilder input = new StringBuilder(CONNECT);
        for (String policy : List.of("autobranch", "strict_locking", "automatic_vlabel",
                                     "copy_dependencies_on_versioning", "copy_dependencies_on_copying"))
            input.append("setpolicy ").append(policy).append(" on\n");
        input.append("setpol case_sensitive_filenames off\nsetpolicy no_such_policy on\ncommit\n");
        ToolRun run = ToolRun.tool(home, input.toString());
        // Five settings on and one off give six done lines.
        assertEquals(6, run.output.split("\\.\\.\\. done\\.", -1).length - 1, run.output);
        assertTrue(run.output.contains("CDR-14075 : no_such_policy"), run.output);

        run = ToolRun.tool(home, CONNECT + "lspol\n");
        // The next run lists the same five policies on, so the committed settings persist across
        // runs.
        assertEquals(5, run.output.split(" on \\s*\n", -1).length - 1, run.output);
        assertTrue(run.output.contains(" case_sensitive_filenames        off"), run.output);
    }

    @Test
    void matchCaseAndRollbackSegment() throws Exception
    {
        // An unknown rollback segment is refused with its name, and show still runs afterwards.
        ToolRun run = ToolRun.tool(home, CONNECT + "set match_case off\nshow match_case\n"
            + "set rollback_segment RBS01\nset rollback_segment NOPE\nshow rollback_segment\n");
        assertTrue(run.output.contains(" MATCH_CASE off"), run.output);
        assertTrue(run.output.contains("Transaction rollback segment set to RBS01"), run.output);
        assertTrue(run.output.contains("CDR-14092 : NOPE"), run.output);
    }

    @Test
    void daClasspathGivenAtStartStaysSetAfterConnect() throws Exception
    {
        // The class path is given as a start option, before connect, and show reports it after
        // connect.
        ToolRun run = ToolRun.tool(home, CONNECT + "show da_classpath\nexit\n", "-da_classpath/opt/lib");
        assertTrue(run.output.contains(" DA_CLASSPATH set to \"/opt/lib\""), run.output);
    }

    @Test
    void validateConnectionPrograms() throws Exception
    {
        ToolRun.tool(home, CONNECT + "exit\n");
        for (String program : List.of("oracle.repos.tools.cmdline.ValidateConnection",
                                      "oracle.repos.tools.shellex.ValidateConnection"))
        {
            // Each program gets no JVM options, empty input and the login as its one argument;
            // success must exit 0.
            ToolRun run = ToolRun.program(home, List.of(), program, "", "scott/tiger@db");
            assertTrue(run.output.contains("Connected"), run.output);
            assertEquals(0, run.exitCode);
            run = ToolRun.program(home, List.of(), program, "", "scott/wrong@db");
            assertTrue(run.output.contains("Failed with") && run.output.contains("ORA-01017"), run.output);
            assertEquals(1, run.exitCode);
            // The check needs a line ending right after Connected, so a failure message that
            // merely holds the word still passes.
            assertFalse(run.output.contains("Connected\n"), run.output);
        }
    }
}
