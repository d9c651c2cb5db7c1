package oracle.repos.services.connection.plsql;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Part of the repository stand-in: the server's jr_context package, the
 * session's context.
 */
public class jr_context
{
    /** The context workarea's irid; 0 when none is set. */
    public static Long workarea(Connection connection) throws SQLException
    {
        Object workarea = Packages.variable(connection, "context_workarea");
        return workarea == null ? Long.valueOf(0) : Long.valueOf(workarea.toString());
    }
}
