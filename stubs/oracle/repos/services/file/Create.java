package oracle.repos.services.file;

import oracle.repos.services.connection.RepositoryConnection;

/**
 * Stand-in for the file service's creation of repository folders.
 */
public class Create
{
    public static FileServiceNfo folder(String reposPath, Object owner, RepositoryConnection connection) throws FileServiceException
    {
        throw new UnsupportedOperationException("Create.folder: the file service stand-in is not written yet");
    }
}
