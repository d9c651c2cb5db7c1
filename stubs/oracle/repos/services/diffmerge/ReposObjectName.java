package oracle.repos.services.diffmerge;

/**
 * Stand-in for the difference service's name cache.
 */
public class ReposObjectName
{
    public static void clearNameCache()
    {
        throw new UnsupportedOperationException("ReposObjectName.clearNameCache: the difference stand-in is not written yet");
    }

    public static void delayReferencePopulation(boolean delay)
    {
        throw new UnsupportedOperationException("ReposObjectName.delayReferencePopulation: the difference stand-in is not written yet");
    }
}
