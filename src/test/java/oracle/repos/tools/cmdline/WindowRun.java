package oracle.repos.tools.cmdline;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Runs the command-line tool inside the test's JVM, so that the test can see the windows it
 * opens, read them and close them as a user would. An exit, EXIT among them, ends only the
 * program.
 */
class WindowRun
{
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final Thread thread;
    private static int running;
    private static InputStream in;
    private static PrintStream console, errors;

    static
    {
        // the programs' exits, from their own threads or the windows', end only the program; the
        // test thread, which makes the first run, may still end the JVM when all tests are done
        Thread tests = Thread.currentThread();
        System.setSecurityManager(new SecurityManager()
        {
            public void checkExit(int status)
            {
                if (Thread.currentThread() != tests)
                    throw new SecurityException("exit " + status);
            }

            public void checkPermission(java.security.Permission permission)
            {
            }
        });
    }

    /** A program's main, which may end the JVM. */
    interface Program
    {
        void run() throws Exception;
    }

    WindowRun(Path home, String input)
    {
        this(home, input, () -> CommandLine.run(null, new String[0]));
    }

    /** Runs a program with the input; an exit it calls ends only the program. */
    WindowRun(Path home, String input, Program program)
    {
        System.setProperty("repos.home", home.resolve("repos").toString());
        synchronized (WindowRun.class)
        {
            // the first of overlapping runs keeps the test's streams until the last ends
            if (running++ == 0)
            {
                in = System.in;
                console = System.out;
                errors = System.err;
            }
        }
        System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
        System.setOut(new PrintStream(out, true));
        thread = new Thread(() ->
        {
            try
            {
                program.run();
            }
            catch (Throwable end)
            {
                // the end of the input, or an exit
            }
            finally
            {
                synchronized (WindowRun.class)
                {
                    if (--running == 0)
                    {
                        System.setIn(in);
                        System.setOut(console);
                        System.setErr(errors);
                    }
                }
            }
        });
        thread.start();
    }

    /** The visible window with the title (ending so), once it shows. */
    Window window(String title) throws Exception
    {
        for (int i = 0; i < 300; i++)
        {
            for (Window window : Window.getWindows())
                if (window.isVisible() && title(window).endsWith(title))
                    return window;
            Thread.sleep(100);
        }
        throw new AssertionError("no window " + title + ":\n" + output());
    }

    private static String title(Window window)
    {
        return window instanceof java.awt.Frame ? ((java.awt.Frame)window).getTitle()
             : window instanceof java.awt.Dialog ? ((java.awt.Dialog)window).getTitle() : "";
    }

    /** The text a window shows: its text components' and tables' contents. */
    static String text(Component component)
    {
        StringBuilder text = new StringBuilder();
        if (component instanceof JTextComponent)
            text.append(((JTextComponent)component).getText()).append('\n');
        if (component instanceof JTable)
            for (int row = 0; row < ((JTable)component).getRowCount(); row++)
            {
                for (int column = 0; column < ((JTable)component).getColumnCount(); column++)
                    text.append(((JTable)component).getValueAt(row, column)).append(' ');
                text.append('\n');
            }
        if (component instanceof Container)
            for (Component child : ((Container)component).getComponents())
                text.append(text(child));
        return text.toString();
    }

    /** Clicks the button of that text in the window. */
    static void click(Window window, String button) throws Exception
    {
        List<AbstractButton> found = new ArrayList<>();
        find(window, button, found);
        SwingUtilities.invokeAndWait(() -> found.get(0).doClick());
    }

    private static void find(Component component, String button, List<AbstractButton> found)
    {
        if (component instanceof AbstractButton && button.equals(((AbstractButton)component).getText()))
            found.add((AbstractButton)component);
        if (component instanceof Container)
            for (Component child : ((Container)component).getComponents())
                find(child, button, found);
    }

    /** The index-th component of the type in the window (or other container). */
    static <T> T find(Component component, Class<T> type, int index)
    {
        List<T> found = new ArrayList<>();
        collect(component, type, found);
        return found.get(index);
    }

    private static <T> void collect(Component component, Class<T> type, List<T> found)
    {
        if (type.isInstance(component))
            found.add(type.cast(component));
        if (component instanceof Container)
            for (Component child : ((Container)component).getComponents())
                collect(child, type, found);
    }

    /** Does something to the window's widgets on the event thread, as a user would. */
    static void act(Runnable action) throws Exception
    {
        SwingUtilities.invokeAndWait(action);
    }

    static void close(Window window) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
    }

    /** Waits for the tool to read all its input, then its output. */
    String finish() throws Exception
    {
        thread.join(60000);
        return output();
    }

    String output()
    {
        return out.toString(StandardCharsets.UTF_8);
    }
}
