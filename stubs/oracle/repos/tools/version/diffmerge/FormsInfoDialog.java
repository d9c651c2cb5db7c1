package oracle.repos.tools.version.diffmerge;

import java.awt.Frame;
import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;

/**
 * Stand-in for the version tools' dialog asking where form modules are
 * compared.
 */
public class FormsInfoDialog
{
    public FormsInfoDialog(Frame parent, RepositoryConnection connection, String name, String path, GID irid, GID ivid1, GID ivid2, GID ivid3, boolean diff)
    {
        throw new UnsupportedOperationException("FormsInfoDialog: the forms dialog stand-in is not written yet");
    }

    public int runDialog()
    {
        throw new UnsupportedOperationException("FormsInfoDialog.runDialog: the forms dialog stand-in is not written yet");
    }

    public String getSourcePath()
    {
        throw new UnsupportedOperationException("FormsInfoDialog.getSourcePath: the forms dialog stand-in is not written yet");
    }

    public String getSourceScope()
    {
        throw new UnsupportedOperationException("FormsInfoDialog.getSourceScope: the forms dialog stand-in is not written yet");
    }

    public GID getSourceScopeId()
    {
        throw new UnsupportedOperationException("FormsInfoDialog.getSourceScopeId: the forms dialog stand-in is not written yet");
    }

    public String getTargetPath()
    {
        throw new UnsupportedOperationException("FormsInfoDialog.getTargetPath: the forms dialog stand-in is not written yet");
    }

    public String getTargetScope()
    {
        throw new UnsupportedOperationException("FormsInfoDialog.getTargetScope: the forms dialog stand-in is not written yet");
    }

    public GID getTargetScopeId()
    {
        throw new UnsupportedOperationException("FormsInfoDialog.getTargetScopeId: the forms dialog stand-in is not written yet");
    }

    public String getCommonPath()
    {
        throw new UnsupportedOperationException("FormsInfoDialog.getCommonPath: the forms dialog stand-in is not written yet");
    }

    public String getCommonScope()
    {
        throw new UnsupportedOperationException("FormsInfoDialog.getCommonScope: the forms dialog stand-in is not written yet");
    }

    public GID getCommonScopeId()
    {
        throw new UnsupportedOperationException("FormsInfoDialog.getCommonScopeId: the forms dialog stand-in is not written yet");
    }
}
