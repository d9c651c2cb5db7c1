package oracle.repos.tools.version.diffmerge.uiComponents;

import java.awt.Frame;
import oracle.repos.services.diffmerge.IDeltaTable;

/**
 * Stand-in for the version tools' difference window.
 */
public class CCLIDiffUI
{
    public Frame doDiff(IDeltaTable base, IDeltaTable other)
    {
        throw new UnsupportedOperationException("CCLIDiffUI.doDiff: the difference window stand-in is not written yet");
    }
}
