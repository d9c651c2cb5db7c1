package oracle.repos.services.connection.plsql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.repos.services.ReposServiceException;

/**
 * Part of the repository stand-in: the server's jr_policy package, the
 * repository's policies ('Y' or 'N', kept in rm$policies).
 */
public class jr_policy
{
    public static String get_policy(Connection connection, String name) throws SQLException
    {
        try (PreparedStatement st = connection.prepareStatement("select setting from rm$policies where name = upper(?)"))
        {
            st.setString(1, name);
            try (ResultSet rs = st.executeQuery())
            {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    public static void set_policy(Connection connection, String name, String value)
        throws SQLException, ReposServiceException
    {
        try (PreparedStatement st = connection.prepareStatement("update rm$policies set setting = ? where name = upper(?)"))
        {
            st.setString(1, value);
            st.setString(2, name);
            if (st.executeUpdate() == 0)
                throw new ReposServiceException("CDR", "01020", new String[] { name });
        }
    }
}
