package oracle.repos.services.data;

import java.sql.SQLException;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.plsql.jr_folder;

/**
 * Stand-in for the repository client's data element: one repository object,
 * its name, container and owner, changed through the stand-in's jr_folder.
 */
public class DataElement
{
    private final RepositoryConnection connection;
    private RID rid;
    private String name;

    public DataElement(RepositoryConnection connection, String type)
    {
        this.connection = connection;
    }

    public DataElement(MetaDataElement type, RID rid)
    {
        this.connection = type.connection;
        this.rid = rid;
    }

    public void setId(RID rid)
    {
        this.rid = rid;
    }

    /** The container is the object's own owning folder. */
    public void setContainer(RID folder)
    {
    }

    /** Only NAME is a property here. */
    public void setProperty(String name, String value) throws ReposServiceException
    {
        if (!name.equals("NAME"))
            throw new ReposServiceException("CDR", "03009", new String[] { name });
        this.name = value;
    }

    /** Writes the new name. */
    public void update() throws ReposServiceException
    {
        try
        {
            jr_folder.rename(connection.getConnection(), id(rid.getIVID()), name);
        }
        catch (SQLException e)
        {
            throw RepositoryConnection.error(e);
        }
    }

    /** Moves the object into the folder (null: the root). */
    public void transferOwnership(RID folder) throws ReposServiceException
    {
        try
        {
            jr_folder.move(connection.getConnection(), id(rid.getIRID()), folder == null ? null : id(folder.getIRID()));
        }
        catch (SQLException e)
        {
            throw RepositoryConnection.error(e);
        }
    }

    /**
     * Copies the version into the folder (null: the root) under the name (null: its own); a
     * container comes without its members.
     */
    public Object copy(Object newName, RID folder, Boolean option, Boolean deep, Boolean copyDependencies)
        throws ReposServiceException
    {
        try
        {
            jr_folder.copy(connection.getConnection(), id(rid.getIVID()), (String)newName,
                           folder == null ? null : id(folder.getIRID()));
        }
        catch (SQLException e)
        {
            throw RepositoryConnection.error(e);
        }
        return null;
    }

    private static Long id(GID gid)
    {
        return Long.valueOf(gid.longValue());
    }
}
