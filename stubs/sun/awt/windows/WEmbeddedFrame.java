package sun.awt.windows;

import java.awt.Frame;

/**
 * Stand-in for the Windows-only JDK frame embedded in a native window. There
 * is no native window here: it is a plain frame.
 */
public class WEmbeddedFrame extends Frame
{
    public WEmbeddedFrame(long hwnd)
    {
    }
}
