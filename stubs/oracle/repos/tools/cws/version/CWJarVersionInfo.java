package oracle.repos.tools.cws.version;

/**
 * Stand-in for the desktop framework's jar version record.
 */
public class CWJarVersionInfo
{
    private final String version;

    public CWJarVersionInfo(String version)
    {
        this.version = version;
    }

    public String getJarVersion()
    {
        return version;
    }
}
