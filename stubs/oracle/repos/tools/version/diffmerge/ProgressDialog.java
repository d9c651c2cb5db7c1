package oracle.repos.tools.version.diffmerge;

/**
 * Stand-in for the version tools' progress dialog: the stand-in's merges are
 * quick, so it shows nothing.
 */
public class ProgressDialog
{
    public ProgressDialog(boolean modal)
    {
    }
}
