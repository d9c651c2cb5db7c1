package oracle.repos.services.diffmerge;

import java.sql.SQLException;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.plsql.Packages;

/**
 * Stand-in for the difference service's merge of binary files: the source
 * version's bytes replace the target's.
 */
public class CBinaryMerge
{
    private final RepositoryConnection connection;

    public CBinaryMerge(RepositoryConnection connection)
    {
        this.connection = connection;
    }

    public boolean mergeBinaryFiles(GID irid, GID targetIvid, GID sourceIvid) throws Exception
    {
        try
        {
            Packages.update(connection.getConnection(), "merge into i$sdd_file_contents key (ivid) select ?, contents"
                + " from i$sdd_file_contents where ivid = ?", targetIvid.longValue(), sourceIvid.longValue());
            return true;
        }
        catch (SQLException e)
        {
            throw RepositoryConnection.error(e);
        }
    }
}
