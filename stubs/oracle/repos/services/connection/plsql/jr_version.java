package oracle.repos.services.connection.plsql;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.repos.services.ReposServiceException;

/**
 * Part of the repository stand-in: the server's jr_version package,
 * versioning and its policies.
 */
public class jr_version
{
    public static Boolean get_autobranch_policy(Connection connection) throws SQLException
    {
        return Boolean.valueOf("Y".equals(jr_policy.get_policy(connection, "AUTOBRANCH")));
    }

    public static Boolean get_strict_lock_policy(Connection connection) throws SQLException
    {
        return Boolean.valueOf("Y".equals(jr_policy.get_policy(connection, "STRICT_LOCKING")));
    }

    public static void autobranch_policy(Connection connection, Boolean on) throws SQLException, ReposServiceException
    {
        jr_policy.set_policy(connection, "AUTOBRANCH", on.booleanValue() ? "Y" : "N");
    }

    public static void strict_lock_policy(Connection connection, Boolean on) throws SQLException, ReposServiceException
    {
        jr_policy.set_policy(connection, "STRICT_LOCKING", on.booleanValue() ? "Y" : "N");
    }

    public static void automatic_vlabel_policy(Connection connection, Boolean on) throws SQLException, ReposServiceException
    {
        jr_policy.set_policy(connection, "AUTOMATIC_VLABEL", on.booleanValue() ? "Y" : "N");
    }
}
