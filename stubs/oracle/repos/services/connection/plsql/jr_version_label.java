package oracle.repos.services.connection.plsql;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Part of the repository stand-in: the server's jr_version_label package,
 * version labels.
 */
public class jr_version_label
{
    public static Boolean get_automatic_vlabel_policy(Connection connection) throws SQLException
    {
        return Boolean.valueOf("Y".equals(jr_policy.get_policy(connection, "AUTOMATIC_VLABEL")));
    }
}
