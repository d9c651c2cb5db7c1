package oracle.repos.services.connection.plsql;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * Part of the repository stand-in: the server's jr_rule package, the
 * parameters of the workarea rules (i$sdd_rule_parameters); "" where a rule
 * has fewer than three.
 */
public class jr_rule
{
    public static void GET_NLS_PARAM_NAMES(Connection connection, Long rule, Object[] name1, Object[] name2,
                                           Object[] name3) throws SQLException
    {
        names(connection, "nls_name", rule, name1, name2, name3);
    }

    public static void GET_PARAM_NAMES(Connection connection, Long rule, Object[] name1, Object[] name2,
                                       Object[] name3) throws SQLException
    {
        names(connection, "name", rule, name1, name2, name3);
    }

    public static String GET_PARAM_TYPE(Connection connection, Long rule, String name) throws SQLException
    {
        return (String)Packages.value(connection,
            "select param_type from i$sdd_rule_parameters where rule_irid = ? and name = ?", rule, name);
    }

    private static void names(Connection connection, String column, Long rule, Object[]... names) throws SQLException
    {
        List<Object[]> rows = Packages.rows(connection,
            "select " + column + " from i$sdd_rule_parameters where rule_irid = ? order by position", rule);
        for (int i = 0; i < names.length; i++)
            names[i][0] = i < rows.size() ? rows.get(i)[0] : "";
    }
}
