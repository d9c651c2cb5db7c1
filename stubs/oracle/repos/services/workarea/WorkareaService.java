package oracle.repos.services.workarea;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.repos.services.GID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.plsql.Packages;
import oracle.repos.services.connection.plsql.jr_context;
import oracle.repos.services.connection.plsql.jr_workarea;

/**
 * Stand-in for the repository client's workarea service: the session's context
 * workarea (which the workarea views select by), and making, compiling,
 * renaming and deleting workareas, on the connection's database session.
 */
public class WorkareaService
{
    private final RepositoryConnection connection;

    public WorkareaService(RepositoryConnection connection)
    {
        this.connection = connection;
    }

    private Connection jdbc()
    {
        return connection.getConnection();
    }

    public void compileWorkarea(GID workarea) throws ReposServiceException
    {
        try
        {
            jr_workarea.compile(jdbc(), id(workarea));
        }
        catch (SQLException e)
        {
            throw RepositoryConnection.error(e);
        }
    }

    /** A new private workarea of the connected user, with no spec. */
    public GID createWorkarea(String name) throws ReposServiceException
    {
        try
        {
            return new GID(jr_workarea.create_workarea(jdbc(), connection.getConnectDetails().getUserName(),
                                                       name, "PRIVATE", null).longValue());
        }
        catch (SQLException e)
        {
            throw RepositoryConnection.error(e);
        }
    }

    /** Refused while the workarea holds new or checked-out versions. */
    public void deleteWorkarea(GID workarea) throws ReposServiceException
    {
        try
        {
            if (Packages.value(jdbc(), "select c.ivid from i$sdd_workarea_contents c, i$sdd_object_versions ov"
                    + " where c.workarea_irid = ? and ov.ivid = c.ivid and ov.state <> 'I'", id(workarea)) != null)
                throw new ReposServiceException("CDR", "03004", new String[] { workarea.toString() });
            Packages.update(jdbc(), "delete from i$sdd_workarea_contents where workarea_irid = ?", id(workarea));
            Packages.update(jdbc(), "delete from i$sdd_workareas where irid = ?", id(workarea));
            if (jr_context.workarea(jdbc()).equals(id(workarea)))
                Packages.setVariable(jdbc(), "context_workarea", null);
        }
        catch (SQLException e)
        {
            throw RepositoryConnection.error(e);
        }
    }

    public void renameWorkarea(GID workarea, String name) throws ReposServiceException
    {
        try
        {
            if (Packages.value(jdbc(), "select irid from i$sdd_workareas where name = ?", name) != null)
                throw new ReposServiceException("CDR", "03001", new String[] { name });
            Packages.update(jdbc(), "update i$sdd_workareas set name = ? where irid = ?", name, id(workarea));
        }
        catch (SQLException e)
        {
            throw RepositoryConnection.error(e);
        }
    }

    public void setContextWorkarea(GID workarea) throws ReposServiceException
    {
        setContext(workarea == null || workarea.isNull() ? null : "irid = ?", id(workarea));
    }

    /** "" or null clears the context workarea. */
    public void setContextWorkarea(String name) throws ReposServiceException
    {
        setContext(name == null || name.equals("") ? null : "name = ?", name);
    }

    private void setContext(String condition, Object key) throws ReposServiceException
    {
        try
        {
            Object irid = null;
            if (condition != null
                && (irid = Packages.value(jdbc(), "select irid from sdd_workareas where " + condition, key)) == null)
                throw new ReposServiceException("CDR", "03003", new String[] { String.valueOf(key) });
            Packages.setVariable(jdbc(), "context_workarea", irid);
        }
        catch (SQLException e)
        {
            throw RepositoryConnection.error(e);
        }
    }

    private static Long id(GID gid)
    {
        return gid == null || gid.isNull() ? null : Long.valueOf(gid.longValue());
    }
}
