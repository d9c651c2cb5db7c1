package oracle.repos.services.connection.plsql;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Part of the repository stand-in: the server's jr_object_version package,
 * facts about one version.
 */
public class jr_object_version
{
    /** Marks the version as analyzed for dependencies now. */
    public static void upd_notm_when_analyzed(Connection connection, Long ivid) throws SQLException
    {
        Packages.update(connection, "update i$sdd_object_versions set date_analyzed = sysdate where ivid = ?", ivid);
    }

    /** 0 when the version was analyzed for dependencies and has not changed since, else 1. */
    public static Long get_da_state(Connection connection, Long ivid) throws SQLException
    {
        return (Long)Packages.value(connection, "select case when date_analyzed >= nvl(date_changed, date_created)"
            + " then 0 else 1 end from i$sdd_object_versions where ivid = ?", ivid);
    }
}
