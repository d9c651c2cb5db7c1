package oracle.repos.tools.version.diffmerge.uiComponents.merge;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.repos.services.GID;
import oracle.repos.services.diffmerge.CDeltaList;
import oracle.repos.services.diffmerge.CDeltaRow;
import oracle.repos.services.diffmerge.IDeltaMgr;
import oracle.repos.tools.cws.dialogs.CWMessageBox;
import oracle.repos.tools.version.diffmerge.ProgressDialog;

/**
 * Stand-in for the version tools' merge window: the merged text of the two
 * differences, with each conflict between marks, editable for a text file;
 * Save writes it into the target version, as a merge without the window does.
 * It hides when closed.
 */
public class MergeWindow extends JFrame
{
    private final JTextArea text = new JTextArea();
    private final JLabel status = new JLabel(" ");
    private IDeltaMgr manager;
    private GID irid, target;

    public MergeWindow(String title, boolean editable, ProgressDialog progress)
    {
        super(title);
        text.setEditable(editable);
        text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        JButton save = new JButton("Save");
        save.setEnabled(editable);
        save.addActionListener(e -> save());
        JButton close = new JButton("Close");
        close.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel();
        buttons.add(status);
        buttons.add(save);
        buttons.add(close);
        getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    /** Shows the merge of the target's changes (listA) and the source's (listB) since the ancestor. */
    public void showMerge(GID irid, GID targetIvid, GID sourceIvid, CDeltaList listA, CDeltaList listB, String ancestor,
                         boolean combinable)
    {
        this.manager = listA.getDeltaManager();
        this.irid = irid;
        this.target = targetIvid;
        StringBuilder merged = new StringBuilder();
        try
        {
            CDeltaList result = (CDeltaList)manager.consolidate(listB, listA);
            for (CDeltaRow row : result.rows())
                merged.append(row).append('\n');
            status.setText(result.hasConflict() ? "Conflicts are marked" : "No conflicts");
        }
        catch (Exception e)
        {
            status.setText(e.getMessage());
        }
        text.setText(merged.toString());
        setVisible(true);
    }

    private void save()
    {
        CDeltaList table = new CDeltaList(manager, "File");
        for (String line : text.getText().split("\n"))
            table.add(new CDeltaRow('=', 0, 0, line));
        try
        {
            manager.saveAs(table, irid, target);
            status.setText("Saved");
        }
        catch (Exception e)
        {
            new CWMessageBox(this, e.getMessage(), 2, 1).runDialog();
        }
    }
}
