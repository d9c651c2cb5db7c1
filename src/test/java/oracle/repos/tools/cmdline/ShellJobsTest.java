/*
 * Drives the file manager extension's check-out, check-in, log and history programs, calling their
 * main methods in this JVM and working their Swing dialogs through WindowRun; each test is skipped
 * when no display is present. repository() builds workarea W, folder top with three checked-in
 * files and branch DEV through the command-line tool, then reads the ids the programs take. Each
 * dialog test selects rows, types notes, clicks tri-state boxes or picks a branch, presses Ok or
 * Cancel, waits for the program to finish and reads the result back through a new tool run.
 */
package oracle.repos.tools.cmdline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextArea;

import oracle.repos.tools.cws.dialogs.CWTriState;
import oracle.repos.tools.shellex.ShellCODialog;
import oracle.repos.tools.shellex.ShellCi;
import oracle.repos.tools.shellex.ShellCIDialog;
import oracle.repos.tools.shellex.ShellCo;
import oracle.repos.tools.shellex.ShellLog;
import oracle.repos.tools.shellex.ShellVEV;
import oracle.repos.tools.shellex.ShellVHV;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The file manager extension's programs, their dialogs driven as a user drives them (in the
 * test's JVM, under a display), and what they leave in the repository; each object's notes,
 * lock and branch are kept apart from the others'.
 */
class ShellJobsTest
{
    @TempDir
    Path home;

    /** The selection the file manager hands on: workarea W's irid, then name|irid|ivid of a.txt, b.txt and c.txt. */
    private String[] items;

    @BeforeEach
    void repository() throws Exception
    {
        // A headless JVM makes the assumption fail, so each test is skipped, not failed.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
        Files.createDirectories(home.resolve("src"));
        Files.writeString(home.resolve("src/a.txt"), "a\n");
        Files.writeString(home.resolve("src/b.txt"), "b\n");
        Files.writeString(home.resolve("src/c.txt"), "c\n");
        // Each file is checked in with the note first, and branch DEV is made for the check-in
        // test; the run ends with exit.
        ToolRun.tool(home, "connect scott/tiger@db\nmkwa W -ruLATEST(MAIN)\nset workarea W\nmkfol top\nul src/* top\n"
            + "ci top/* -ntfirst\nmkbr DEV\nexit\n");
        items = ids("");
    }

    /** Workarea W's irid, then name|irid|ivid of each file as W selects it. */
    private String[] ids(String input) throws Exception
    {
        // Any input runs first, so the ids read after it; heading off and the ID: prefix let the
        // pattern pick each value out of the output, and order by name returns a.txt, b.txt,
        // c.txt.
        ToolRun run = ToolRun.tool(home, input + "set heading off\nsql select 'ID:' || irid from i$sdd_workareas;\n"
            + "sql select 'ID:' || name || '|' || irid || '|' || ivid from sdd_object_versions where logical_type_id = 3"
            + " order by name;\n", "-cscott/tiger@db", "-wW");
        // \S+ stops at the first whitespace, which works because name|irid|ivid holds no spaces.
        return java.util.regex.Pattern.compile("ID:(\\S+)").matcher(run.output).results().map(m -> m.group(1))
                  .toArray(String[]::new);
    }

    private String[] arguments(String[] ids)
    {
        // The workarea irid goes fourth and the three file entries last; the other values are
        // fixed.
        return new String[] { "false", "java", "scott/tiger@db", ids[0], "0", ids[1], ids[2], ids[3] };
    }

    private ToolRun tool(String input) throws Exception
    {
        // Connects and selects W before the given commands, for reading back what a dialog did.
        return ToolRun.tool(home, "connect scott/tiger@db\nset workarea W\n" + input);
    }

    /** Selects the list's row in a dialog. */
    private static void select(Window dialog, int row) throws Exception
    {
        // Uses the first list in the dialog and replaces its selection with the one row.
        WindowRun.act(() -> WindowRun.find(dialog, JList.class, 0).setSelectedIndex(row));
    }

    /** Selects a mixed pair of rows, then a pair that agree, and clicks the box for the latter. */
    private static void clickAfterMixed(Window dialog, int box, int mixed, int agreeing) throws Exception
    {
        WindowRun.act(() -> WindowRun.find(dialog, JList.class, 0).setSelectionInterval(mixed, mixed + 1));
        WindowRun.act(() -> WindowRun.find(dialog, JList.class, 0).setSelectionInterval(agreeing, agreeing + 1));
        // The box is the CWTriState found at that index, clicked while the rows agreeing and
        // agreeing+1 are selected.
        WindowRun.act(() -> WindowRun.find(dialog, CWTriState.class, box).doClick());
    }

    private static void type(Window dialog, String notes) throws Exception
    {
        // Sets the text of the dialog's first text area, which holds the notes of the rows then
        // selected.
        WindowRun.act(() -> WindowRun.find(dialog, JTextArea.class, 0).setText(notes));
    }

    @Test
    void checkOutDialogChecksOutEachWithItsNotesAndLock() throws Exception
    {
        // Trace: a gets notes "for a" and a click on box 0; b gets "for b"; clickAfterMixed then
        // clicks box 0 with b and c selected; all three rows are selected before Ok.
        WindowRun run = new WindowRun(home, "", () -> ShellCo.main(arguments(items)));
        Window dialog = run.window("Check Out");
        select(dialog, 0);
        type(dialog, "for a");
        WindowRun.act(() -> WindowRun.find(dialog, CWTriState.class, 0).doClick());
        select(dialog, 1);
        type(dialog, "for b");
        clickAfterMixed(dialog, 0, 0, 1);
        WindowRun.act(() -> WindowRun.find(dialog, JList.class, 0).setSelectionInterval(0, 2));
        WindowRun.click(dialog, "Ok");
        // The messages window must be waited for before finish, and the assertion uses its text
        // once the program has ended.
        Window log = run.window("Check Out Messages..");
        run.finish();
        assertTrue(WindowRun.text(log).contains("Checking out a.txt"), WindowRun.text(log));
        log.dispose();
        ToolRun listed = tool("lsco -nt -lk\n");
        // Each file shows its own notes: c has none, and a's and b's are not mixed up.
        assertTrue(listed.compact().contains(" /top/a.txt locked      for a\n /top/b.txt locked      for b\n /top/c.txt locked"),
                   listed.output);
    }

    @Test
    void checkOutDialogCancelledDoesNothing() throws Exception
    {
        WindowRun run = new WindowRun(home, "", () -> ShellCo.main(arguments(items)));
        WindowRun.click(run.window("Check Out"), "Cancel");
        run.finish();
        // Cancel leaves nothing checked out.
        assertTrue(tool("lsco\n").output.contains(" 0 matching checked out object(s)"));
    }

    @Test
    void checkInDialogChecksInEachWithItsNotesAndBranch() throws Exception
    {
        // The files are checked out and committed first, so the ids passed are those of the
        // checked-out versions.
        String[] out = ids("co top/*.txt -ntcheckout\ncommit\n");
        WindowRun run = new WindowRun(home, "", () -> ShellCi.main(arguments(out)));
        Window dialog = run.window("Check In");
        // Box 1 is clicked once on each of rows 0 and 1 separately, and clickAfterMixed clicks it
        // once more with rows 0 and 1 selected together.
        for (int row = 0; row < 2; row++)
        {
            select(dialog, row);
            WindowRun.act(() -> WindowRun.find(dialog, CWTriState.class, 1).doClick());
        }
        clickAfterMixed(dialog, 1, 1, 0);
        select(dialog, 0);
        type(dialog, "into DEV");
        // Only row 0 is selected when DEV is chosen, so only a.txt gets branch DEV and notes "into
        // DEV".
        WindowRun.act(() -> WindowRun.find(dialog, JComboBox.class, 0).setSelectedItem("DEV"));
        select(dialog, 1);
        WindowRun.act(() -> WindowRun.find(dialog, CWTriState.class, 0).doClick());
        WindowRun.act(() -> WindowRun.find(dialog, JList.class, 0).setSelectionInterval(0, 2));
        WindowRun.click(dialog, "Ok");
        Window log = run.window("Check In Messages..");
        run.finish();
        log.dispose();
        ToolRun listed = tool("ls top -bs -st\nlsci top/*.txt -nt\n");
        // a.txt gets version 1 on DEV while b.txt and c.txt go to version 2 on MAIN.
        assertTrue(listed.compact().contains(" a.txt DEV;1;LATEST    Checked in\n b.txt MAIN;2;LATEST   Checked in\n"
            + " c.txt MAIN;2;LATEST   Checked in\n"), listed.output);
        // b.txt keeps the checkout notes it was given at check-out.
        assertTrue(listed.compact().contains(" /top/a.txt into DEV\n /top/b.txt checkout\n"), listed.output);
    }

    @Test
    void logAndViewersAndTheDialogsOwnMains() throws Exception
    {
        // The log program reads its text from the given input, so the loop waits up to about five
        // seconds for the second line to appear before asserting.
        WindowRun log = new WindowRun(home, "first line\nsecond line\n", () -> ShellLog.main(new String[] { "0", "The", "log" }));
        Window shown = log.window("The log");
        for (int i = 0; i < 50 && !WindowRun.text(shown).contains("second line"); i++)
            Thread.sleep(100);
        assertTrue(WindowRun.text(shown).contains("first line\nsecond line"), WindowRun.text(shown));
        shown.dispose();
        log.finish();

        // a holds name, irid and ivid of a.txt, the first file entry.
        String[] a = items[1].split("\\|");
        WindowRun history = new WindowRun(home, "", () -> ShellVHV.main(new String[] { "scott/tiger@db", a[1], a[2] }));
        Window view = history.window("Version History");
        assertTrue(WindowRun.text(view).contains("* " + a[2] + " a.txt"), WindowRun.text(view));
        view.dispose();
        history.finish();
        WindowRun events = new WindowRun(home, "", () -> ShellVEV.main(new String[] { "scott/tiger@db", a[1] }));
        Window eventView = events.window("Version History");
        // The event row shows the ivid twice, then branch MAIN and the check-in note first from
        // repository().
        assertTrue(WindowRun.text(eventView).contains(" R " + a[2] + " " + a[2] + " MAIN first"), WindowRun.text(eventView));
        eventView.dispose();
        events.finish();

        // The dialogs' own mains take no arguments, and each is closed with Cancel.
        WindowRun checkIn = new WindowRun(home, "", () -> ShellCIDialog.main(new String[0]));
        WindowRun.click(checkIn.window("Check In"), "Cancel");
        checkIn.finish();
        WindowRun checkOut = new WindowRun(home, "", () -> ShellCODialog.main(new String[0]));
        WindowRun.click(checkOut.window("Check Out"), "Cancel");
        checkOut.finish();

        for (List<String> program : List.of(List.of("ShellCo"), List.of("ShellCi"), List.of("ShellLog"), List.of("ShellVHV"),
                                            List.of("ShellVEV")))
        {
            // Each program started in a separate JVM with no arguments must begin its output with
            // a usage line naming it.
            ToolRun usage = ToolRun.program(home, List.of(), "oracle.repos.tools.shellex." + program.get(0), "");
            assertTrue(usage.output.startsWith("usage: " + program.get(0)), usage.output);
        }
    }
}
