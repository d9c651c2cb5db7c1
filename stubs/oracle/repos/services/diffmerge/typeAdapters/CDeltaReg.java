package oracle.repos.services.diffmerge.typeAdapters;

import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.diffmerge.IRegistry;

/**
 * Stand-in for the difference service's registry of type managers: folders
 * and containers get the folder manager, every other type the text manager.
 * It works on the connection it was initialized with (none for local files).
 */
public class CDeltaReg
{
    static RepositoryConnection connection;

    public static void init(RepositoryConnection repositoryConnection)
    {
        connection = repositoryConnection;
    }

    public static IRegistry getRegistry()
    {
        return type -> type.equals("FOLDER") || type.equals("CONTAINER_ELEMENT") ? new CFolderDeltaMgr()
                                                                                 : new COSTextFileDeltaMgr(10000);
    }
}
