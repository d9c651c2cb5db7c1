package oracle.repos.services.connection;

import java.sql.ResultSetMetaData;

import oracle.repos.services.RDate;
import oracle.repos.services.ReposServiceException;

/**
 * Stand-in for the repository client's query object: a cursor that also
 * hands back column values as objects, dates and the result's metadata.
 */
public class RepositoryQueryObject extends RepositoryCursor
{
    public RepositoryQueryObject(RepositoryConnection connection)
    {
        super(connection);
    }

    public Object getQueryData(int column) throws ReposServiceException        { throw lacks("getQueryData"); }
    public Object getQueryData(String label) throws ReposServiceException      { throw lacks("getQueryData"); }
    public RDate getQueryDate(String label) throws ReposServiceException       { throw lacks("getQueryDate"); }
    public ResultSetMetaData getMetaData() throws ReposServiceException        { throw lacks("getMetaData"); }
}
