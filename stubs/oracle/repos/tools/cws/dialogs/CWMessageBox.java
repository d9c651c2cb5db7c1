package oracle.repos.tools.cws.dialogs;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Stand-in for the desktop framework's message box: a Swing message dialog
 * showing the text it is handed.
 */
public class CWMessageBox
{
    private final Frame parent;
    private final String message;

    public CWMessageBox(Frame parent, String message, int style, int buttons)
    {
        this.parent = parent;
        this.message = message;
    }

    /** Shows the message and waits until it is closed. */
    public int runDialog()
    {
        JOptionPane.showMessageDialog(parent, message);
        return 1;
    }
}
