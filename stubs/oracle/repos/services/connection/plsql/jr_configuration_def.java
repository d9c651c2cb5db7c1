package oracle.repos.services.connection.plsql;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.repos.services.ReposServiceException;

/**
 * Part of the repository stand-in: the server's jr_configuration_def package,
 * configurations. A configuration is an object of type CONFIGURATION, outside
 * any folder, versioned like the others; each version holds member versions
 * (sdd_configuration_members), chosen by workarea rules from checked-in ones.
 */
public class jr_configuration_def
{
    private static final long CONFIGURATION = 4;

    /** A new configuration, not yet versioned, on MAIN. */
    public static void create_configuration(Connection connection, String name, Object[] irid, Object[] ivid)
        throws SQLException, ReposServiceException
    {
        if (Packages.value(connection, "select irid from i$sdd_configurations where name = ?", name) != null)
            throw new ReposServiceException("CDR", "03020", new String[] { name });
        irid[0] = Long.valueOf(Packages.nextId(connection));
        ivid[0] = Long.valueOf(Packages.nextId(connection));
        Packages.update(connection, "insert into i$sdd_object_versions (irid, ivid, name, logical_type_id, state, created_by,"
            + " branch_id) values (?, ?, ?, ?, 'N', user, 1)", irid[0], ivid[0], name, CONFIGURATION);
    }

    /** Makes the members those the rules select; refused for a checked-in version. */
    public static void populate_from_spec(Connection connection, Long ivid, String spec)
        throws SQLException, ReposServiceException
    {
        changeable(connection, ivid);
        Packages.update(connection, "delete from sdd_configuration_members where config_ivid = ?", ivid);
        update_from_spec(connection, ivid, spec);
    }

    /**
     * Adds the versions the rules select of objects that are not members yet; refused unless
     * the configuration is checked out (or new).
     */
    public static void update_from_spec(Connection connection, Long ivid, String spec)
        throws SQLException, ReposServiceException
    {
        changeable(connection, ivid);
        for (String rule : jr_workarea.rules(connection, spec))
            for (Object[] version : jr_workarea.select(connection, rule))
                Packages.update(connection, "insert into sdd_configuration_members select irid, ivid, ?, ? from"
                    + " i$sdd_object_versions where ivid = ? and not exists (select 1 from sdd_configuration_members"
                    + " where config_ivid = ? and object_irid = ?)", version[0], version[1], ivid, ivid, version[0]);
    }

    /** Removes a configuration that was never versioned. */
    public static void remove_configuration(Connection connection, Long irid, Long ivid)
        throws SQLException, ReposServiceException
    {
        if (!jr_version.never_been_checked_in(connection, irid).booleanValue())
            throw new ReposServiceException("CDR", "03021", new String[] { jr_name.get_CRN_From_ivid(connection, ivid, "VLABEL") });
        Packages.update(connection, "delete from sdd_configuration_members where config_ivid = ?", ivid);
        Packages.update(connection, "delete from i$sdd_workarea_contents where ivid = ?", ivid);
        Packages.update(connection, "delete from i$sdd_object_versions where ivid = ?", ivid);
    }

    private static void changeable(Connection connection, Long ivid) throws SQLException, ReposServiceException
    {
        if ("I".equals(Packages.value(connection, "select state from i$sdd_object_versions where ivid = ?", ivid)))
            throw new ReposServiceException("CDR", "03022", new String[] { jr_name.get_CRN_From_ivid(connection, ivid, "VLABEL") });
    }
}
