package oracle.repos.tools.cws.ui;

import javax.swing.UIManager;

/**
 * Stand-in for the desktop framework's look and feel: Swing's own.
 */
public class CWUi
{
    public static void setReposLookAndFeel() throws Exception
    {
        UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
    }
}
