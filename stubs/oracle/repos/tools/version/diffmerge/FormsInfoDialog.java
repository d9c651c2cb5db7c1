package oracle.repos.tools.version.diffmerge;

import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;

/**
 * Stand-in for the version tools' dialog asking where form modules are
 * compared: a modal dialog with the path of the source, the target and (for a
 * merge) the common version. OK answers 0, Cancel 4. The design tool whose
 * scopes it would offer can't be had, so the scopes are empty.
 */
public class FormsInfoDialog
{
    private final JDialog dialog;
    private final JTextField source = new JTextField(30), target = new JTextField(30), common = new JTextField(30);
    private int result = 4;

    public FormsInfoDialog(Frame parent, RepositoryConnection connection, String name, String path, GID irid, GID ivid1,
                           GID ivid2, GID ivid3, boolean diff)
    {
        dialog = new JDialog(parent, (diff ? "Compare " : "Merge ") + name, true);
        JPanel fields = new JPanel(new GridLayout(0, 2));
        fields.add(new JLabel("Source path"));
        fields.add(source);
        fields.add(new JLabel("Target path"));
        fields.add(target);
        if (!diff)
        {
            fields.add(new JLabel("Common path"));
            fields.add(common);
        }
        JButton ok = new JButton("OK"), cancel = new JButton("Cancel");
        ok.addActionListener(e -> close(0));
        cancel.addActionListener(e -> close(4));
        fields.add(ok);
        fields.add(cancel);
        dialog.getContentPane().add(fields);
        dialog.pack();
    }

    private void close(int answer)
    {
        result = answer;
        dialog.setVisible(false);
    }

    /** Shows the dialog until OK (0) or Cancel or close (4). */
    public int runDialog()
    {
        dialog.setVisible(true);
        return result;
    }

    public String getSourcePath()   { return source.getText(); }
    public String getSourceScope()  { return ""; }
    public GID getSourceScopeId()   { return null; }
    public String getTargetPath()   { return target.getText(); }
    public String getTargetScope()  { return ""; }
    public GID getTargetScopeId()   { return null; }
    public String getCommonPath()   { return common.getText(); }
    public String getCommonScope()  { return ""; }
    public GID getCommonScopeId()   { return null; }
}
