package oracle.repos.tools.version.event;

import java.awt.BorderLayout;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.tools.version.history.VHistoryView;

/**
 * Stand-in for the version tools' version event viewer: a panel listing the
 * version events (the edges) of the objects it is given: date, user, kind,
 * from and to, branch and notes.
 */
public class VEventView extends JPanel
{
    private final Vector elements;
    private final RepositoryConnection connection;

    public VEventView(Vector elements, RepositoryConnection connection)
    {
        super(new BorderLayout());
        this.elements = elements;
        this.connection = connection;
    }

    public void init()
    {
        for (Object irid : elements)
            try
            {
                add(new JScrollPane(VHistoryView.table(connection, "select nvl(va.date_changed, va.date_created),"
                    + " nvl(va.changed_by, va.created_by), va.edge_kind, va.from_ivid, va.to_ivid, b.name, va.notes"
                    + " from sdd_version_associations va left join i$sdd_branches b on b.branch_id = va.branch_id where va.irid = ?"
                    + " order by nvl(va.date_changed, va.date_created), va.to_ivid", new String[] { "Date", "User", "Kind",
                    "From", "To", "Branch", "Notes" }, ((GID)irid).longValue())));
            }
            catch (SQLException e)
            {
                add(new JLabel(e.getMessage()), BorderLayout.NORTH);
            }
    }

    /** The events of an object in a window of their own, disposed when closed. */
    public static void showVEventView(JFrame parent, GID irid, RepositoryConnection connection)
    {
        SwingUtilities.invokeLater(() ->
        {
            Vector elements = new Vector();
            elements.add(irid);
            VEventView view = new VEventView(elements, connection);
            view.init();
            JFrame frame = new JFrame("Version Events");
            frame.getContentPane().add(view);
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.setSize(700, 300);
            frame.setVisible(true);
        });
    }
}
