package oracle.repos.tools.version.history;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.plsql.Packages;

/**
 * Stand-in for the version tools' version history viewer: a window listing an
 * object's versions (the one given marked *) and the edges between them. It
 * is built on the event thread, shown at once and disposed when closed.
 */
public class VHistoryView
{
    public static boolean s_bRunBroadcast = true;

    public static void showVHistoryView(JFrame parent, GID irid, GID ivid, RepositoryConnection connection)
    {
        SwingUtilities.invokeLater(() ->
        {
            JFrame frame = new JFrame("Version History");
            JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
            split.setResizeWeight(0.5);
            try
            {
                JTable versions = table(connection, "select case when ivid = ? then '*' else ' ' end, ivid, name, vlabel,"
                    + " (select name from i$sdd_branches b where b.branch_id = ov.branch_id), state, created_by, date_created"
                    + " from i$sdd_object_versions ov where irid = ? order by ivid", new String[] { "", "Version", "Name",
                    "Label", "Branch", "State", "By", "Created" }, ivid.longValue(), irid.longValue());
                JTable edges = table(connection, "select from_ivid, to_ivid, edge_kind, notes from sdd_version_associations"
                    + " where irid = ? order by to_ivid", new String[] { "From", "To", "Kind", "Notes" }, irid.longValue());
                split.setTopComponent(new JScrollPane(versions));
                split.setBottomComponent(new JScrollPane(edges));
                frame.getContentPane().add(split);
            }
            catch (SQLException e)
            {
                frame.setTitle("Version History: " + e.getMessage());
            }
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.setSize(700, 400);
            frame.setVisible(true);
            split.setDividerLocation(0.5);
        });
    }

    /** A table of a query's rows under the headings. */
    public static JTable table(RepositoryConnection connection, String sql, String[] headings, Object... params)
        throws SQLException
    {
        Vector rows = new Vector();
        for (Object[] row : Packages.rows(connection.getConnection(), sql, params))
            rows.add(new Vector(Arrays.stream(row).map(value -> value == null ? "" : value.toString()).toList()));
        return new JTable(rows, new Vector(List.of(headings)));
    }
}
