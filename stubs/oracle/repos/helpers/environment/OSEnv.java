package oracle.repos.helpers.environment;

/**
 * Stand-in for the repository helpers' environment access.
 */
public class OSEnv
{
    /** The value of an environment variable, null when it is not set. */
    public static String EvaluateEnvVar(String name)
    {
        return System.getenv(name);
    }
}
