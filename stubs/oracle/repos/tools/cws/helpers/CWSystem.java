package oracle.repos.tools.cws.helpers;

/**
 * Stand-in for the desktop framework's system facts.
 */
public class CWSystem
{
    /** 0 on Windows, 1 elsewhere. */
    public static int getOS()
    {
        return System.getProperty("os.name").startsWith("Windows") ? 0 : 1;
    }
}
