package oracle.repos.tools.cws.version;

/**
 * Stand-in for the desktop framework's jar version lookup: the
 * Implementation-Version of the jar a class was loaded from.
 */
public class CWJarVersion
{
    /** null when the class was not loaded from a jar that names its version. */
    public static CWJarVersionInfo GetJarVersion(Class cls)
    {
        Package pkg = cls.getPackage();
        String version = pkg == null ? null : pkg.getImplementationVersion();
        return version == null ? null : new CWJarVersionInfo(version);
    }
}
