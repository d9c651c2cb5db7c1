package oracle.repos.services.diffmerge;

/**
 * Stand-in for the difference service's object names: whether references are
 * filled in later. The stand-in caches no names, so clearing has nothing to do.
 */
public class ReposObjectName
{
    private static boolean delayReferences;

    public static void clearNameCache()
    {
    }

    public static void delayReferencePopulation(boolean delay)
    {
        delayReferences = delay;
    }
}
