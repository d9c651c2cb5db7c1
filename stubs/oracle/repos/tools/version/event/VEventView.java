package oracle.repos.tools.version.event;

import java.util.Vector;
import javax.swing.JFrame;
import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;

/**
 * Stand-in for the version tools' version event viewer.
 */
public class VEventView extends javax.swing.JPanel
{
    public VEventView(Vector elements, RepositoryConnection connection)
    {
        throw new UnsupportedOperationException("VEventView: the version event viewer stand-in is not written yet");
    }

    public void init()
    {
        throw new UnsupportedOperationException("VEventView.init: the version event viewer stand-in is not written yet");
    }

    public static void showVEventView(JFrame parent, GID irid, RepositoryConnection connection)
    {
        throw new UnsupportedOperationException("VEventView.showVEventView: the version event viewer stand-in is not written yet");
    }
}
