package oracle.repos.tools.cws.log.rsj;

/**
 * Stand-in for the desktop framework's log. It keeps no state of its own:
 * its settings are read from CWSettings when used, so there is nothing to
 * refresh.
 */
public class CWLogRSJ
{
    public static void settingsMayHaveChanged(Object source)
    {
    }
}
