package oracle.repos.services.file;

import java.sql.SQLException;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.plsql.jr_folder;

/**
 * Stand-in for the file service's creation of repository folders.
 */
public class Create
{
    /** The top-level folder of the name, made when it is not there. */
    public static FileServiceNfo folder(String reposPath, Object owner, RepositoryConnection connection)
        throws FileServiceException
    {
        Object[] irid = { null }, ivid = { null }, status = { null };
        try
        {
            jr_folder.register_folder(connection.getConnection(), reposPath, irid, ivid, null, status);
        }
        catch (SQLException | ReposServiceException e)
        {
            throw new FileServiceException("CDR", "14030", new String[] { e.getMessage() });
        }
        FileServiceNfo nfo = new FileServiceNfo();
        nfo.bResult = true;
        nfo.strName = reposPath;
        nfo.rid = new RID(new GID(((Long)irid[0]).longValue()), new GID(((Long)ivid[0]).longValue()));
        return nfo;
    }
}
