package oracle.repos.services.connection;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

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

    /** Runs a statement; one that returns no rows is reported as ORA-01003. */
    public void doQuery(String sql) throws ReposServiceException
    {
        super.doQuery(sql);
        if (result == null)
            throw new ReposServiceException("ORA", "01003", new String[] { "no statement parsed" });
    }

    public Object getQueryData(int column) throws ReposServiceException
    {
        return value(column);
    }

    public Object getQueryData(String label) throws ReposServiceException
    {
        return value(column(label));
    }

    public RDate getQueryDate(String label) throws ReposServiceException
    {
        return (RDate)value(column(label));
    }

    public ResultSetMetaData getMetaData() throws ReposServiceException
    {
        try
        {
            return result.getMetaData();
        }
        catch (SQLException e)
        {
            throw RepositoryConnection.error(e);
        }
    }
}
