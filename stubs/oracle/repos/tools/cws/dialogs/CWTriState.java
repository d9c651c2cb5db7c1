package oracle.repos.tools.cws.dialogs;

import javax.swing.JCheckBox;

/**
 * Stand-in for the desktop framework's three-state check box: a check box
 * that can also show "mixed" (tri-state) until the user picks a state.
 */
public class CWTriState extends JCheckBox
{
    private boolean triState;

    public CWTriState(String label)
    {
        super(label);
        addActionListener(e -> setTriState(false));
    }

    public boolean isTriState()             { return triState; }

    public void setTriState(boolean triState)
    {
        this.triState = triState;
        setBorderPaintedFlat(triState);
    }
}
