package oracle.repos.tools.version.diffmerge.uiComponents.merge;

import oracle.repos.services.GID;
import oracle.repos.services.diffmerge.CDeltaList;
import oracle.repos.tools.version.diffmerge.ProgressDialog;

/**
 * Stand-in for the version tools' merge window.
 */
public class MergeWindow extends java.awt.Frame
{
    public MergeWindow(String title, boolean editable, ProgressDialog progress)
    {
        throw new UnsupportedOperationException("MergeWindow: the merge window stand-in is not written yet");
    }

    public void showMerge(GID irid, GID targetIvid, GID sourceIvid, CDeltaList listA, CDeltaList listB, String ancestor, boolean combinable)
    {
        throw new UnsupportedOperationException("MergeWindow.showMerge: the merge window stand-in is not written yet");
    }
}
