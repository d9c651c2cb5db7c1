package oracle.repos.tools.version.history;

import javax.swing.JFrame;
import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;

/**
 * Stand-in for the version tools' version history viewer.
 */
public class VHistoryView
{
    public static boolean s_bRunBroadcast = true;
    public static void showVHistoryView(JFrame parent, GID irid, GID ivid, RepositoryConnection connection)
    {
        throw new UnsupportedOperationException("VHistoryView.showVHistoryView: the version history viewer stand-in is not written yet");
    }
}
