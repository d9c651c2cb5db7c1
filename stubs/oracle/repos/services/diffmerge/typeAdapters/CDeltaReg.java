package oracle.repos.services.diffmerge.typeAdapters;

import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.diffmerge.IRegistry;

/**
 * Stand-in for the difference service's registry of type managers.
 */
public class CDeltaReg
{
    public static void init(RepositoryConnection connection)
    {
        throw new UnsupportedOperationException("CDeltaReg.init: the difference stand-in is not written yet");
    }

    public static IRegistry getRegistry()
    {
        throw new UnsupportedOperationException("CDeltaReg.getRegistry: the difference stand-in is not written yet");
    }
}
