package oracle.repos.services.connection.plsql;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Part of the repository stand-in: the server's jr_name package, names and
 * paths of repository objects.
 */
public class jr_name
{
    public static void enable_case_sensitivity(Connection connection) throws SQLException
    {
        Packages.setVariable(connection, "match_case", "Y");
    }

    public static void disable_case_sensitivity(Connection connection) throws SQLException
    {
        Packages.setVariable(connection, "match_case", "N");
    }
}
