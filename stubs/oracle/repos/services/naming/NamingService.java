package oracle.repos.services.naming;

import oracle.repos.services.connection.RepositoryConnection;

/**
 * Stand-in for the repository client's naming service.
 */
public class NamingService
{
    public NamingService(RepositoryConnection connection)
    {
        throw new UnsupportedOperationException("NamingService: the naming service stand-in is not written yet");
    }
}
