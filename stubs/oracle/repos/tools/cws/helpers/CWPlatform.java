package oracle.repos.tools.cws.helpers;

/**
 * Stand-in for the desktop framework's platform helpers.
 */
public class CWPlatform
{
    public static void loadLibrary(String name)
    {
        System.loadLibrary(name);
    }
}
