package oracle.repos.services.naming;

import oracle.repos.services.connection.RepositoryConnection;

/**
 * Stand-in for the repository client's naming service.
 */
public class NamingService
{
    private final RepositoryConnection connection;

    public NamingService(RepositoryConnection connection)
    {
        this.connection = connection;
    }
}
