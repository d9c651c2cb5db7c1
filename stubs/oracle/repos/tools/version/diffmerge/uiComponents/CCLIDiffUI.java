package oracle.repos.tools.version.diffmerge.uiComponents;

import java.awt.Font;
import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.repos.services.diffmerge.CDeltaList;
import oracle.repos.services.diffmerge.CDeltaRow;
import oracle.repos.services.diffmerge.IDeltaTable;

/**
 * Stand-in for the version tools' difference window: a plain window listing
 * each row of the difference, marked with its kind (+ added, - deleted,
 * ~ replacing). It is shown at once and hides when closed.
 */
public class CCLIDiffUI
{
    public Frame doDiff(IDeltaTable base, IDeltaTable other)
    {
        StringBuilder text = new StringBuilder();
        for (CDeltaRow row : ((CDeltaList)other).rows())
            text.append(row.cDelta == '=' ? ' ' : row.cDelta).append(' ').append(row).append('\n');
        JTextArea area = new JTextArea(text.toString(), 30, 80);
        area.setEditable(false);
        area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        JFrame frame = new JFrame("Differences");
        frame.getContentPane().add(new JScrollPane(area));
        frame.pack();
        frame.setVisible(true);
        return frame;
    }
}
