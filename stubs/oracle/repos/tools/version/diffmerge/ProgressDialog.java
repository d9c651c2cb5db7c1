package oracle.repos.tools.version.diffmerge;

/**
 * Stand-in for the version tools' progress dialog.
 */
public class ProgressDialog
{
    public ProgressDialog(boolean modal)
    {
        throw new UnsupportedOperationException("ProgressDialog: the merge window stand-in is not written yet");
    }
}
