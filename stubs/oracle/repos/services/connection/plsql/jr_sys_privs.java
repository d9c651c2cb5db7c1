package oracle.repos.services.connection.plsql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Part of the repository stand-in: the server's jr_sys_privs package, the
 * repository privileges granted to users (rm$user_privileges).
 */
public class jr_sys_privs
{
    public static Boolean has_privilege(Connection connection, String user, String privilege) throws SQLException
    {
        try (PreparedStatement st = connection.prepareStatement(
                 "select count(*) from rm$user_privileges where username = upper(?) and privilege = upper(?)"))
        {
            st.setString(1, user);
            st.setString(2, privilege);
            try (ResultSet rs = st.executeQuery())
            {
                rs.next();
                return Boolean.valueOf(rs.getInt(1) > 0);
            }
        }
    }
}
