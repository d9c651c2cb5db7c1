package oracle.repos.services.data;

import oracle.repos.services.connection.RepositoryConnection;

/**
 * Stand-in for the repository client's description of an element type, on a
 * connection.
 */
public class MetaDataElement
{
    final RepositoryConnection connection;
    final String type;

    public MetaDataElement(RepositoryConnection connection, String type)
    {
        this.connection = connection;
        this.type = type;
    }
}
