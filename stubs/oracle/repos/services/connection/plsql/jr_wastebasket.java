package oracle.repos.services.connection.plsql;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import oracle.repos.services.ReposServiceException;

/**
 * Part of the repository stand-in: the server's jr_wastebasket package. The
 * context workarea's wastebasket holds what was removed from it (the per-type
 * delete) and purged versions; restoring puts an object back where it was
 * (its folder, or lost and found when that folder is gone), emptying keeps it
 * out for good. Purging takes versions out of an object's history.
 */
public class jr_wastebasket
{
    /**
     * Puts the version back into the context workarea (a purged one checked in again); refused
     * when the object is out of the workarea and its folder, there, holds another of its name.
     */
    public static void restore(Connection connection, Long ivid) throws SQLException, ReposServiceException
    {
        Long workarea = jr_context.workarea(connection);
        Object irid = Packages.value(connection, "select irid from i$sdd_wastebasket where workarea_irid = ? and ivid = ?"
            + " and emptied = 'N'", workarea, ivid);
        if (irid == null)
            throw new ReposServiceException("CDR", "03023", new String[] { String.valueOf(ivid) });
        Long folder = jr_folder.owner(connection, ((Long)irid).longValue());
        if (Packages.value(connection, "select ivid from sdd_object_versions where irid = ?", irid) == null && (folder == null
                || Packages.value(connection, "select ivid from sdd_object_versions where irid = ?", folder) != null))
            jr_folder.free(connection, (String)Packages.value(connection, "select name from i$sdd_object_versions where ivid = ?",
                                                             ivid), folder);
        Packages.update(connection, "delete from i$sdd_wastebasket where workarea_irid = ? and ivid = ?", workarea, ivid);
        Packages.update(connection, "update i$sdd_object_versions set state = 'I' where ivid = ? and state = 'P'", ivid);
        jr_version.select(connection, (Long)irid, ivid);
    }

    /** Empties the context workarea's wastebasket; objects never versioned are deleted. */
    public static void clean_up(Connection connection) throws SQLException
    {
        Long workarea = jr_context.workarea(connection);
        for (Object[] entry : Packages.rows(connection, "select irid from i$sdd_wastebasket where workarea_irid = ?"
                 + " and emptied = 'N'", workarea))
            if (jr_version.never_been_checked_in(connection, Long.valueOf(((Number)entry[0]).longValue())).booleanValue())
                for (String table : List.of("i$sdd_file_contents where ivid in (select ivid from i$sdd_object_versions where irid",
                                            "i$sdd_folder_members where member_object", "i$ci_root_containers where irid",
                                            "i$sdd_object_versions where irid"))
                    Packages.update(connection, "delete from " + table + " = ?" + (table.contains("(") ? ")" : ""), entry[0]);
        Packages.update(connection, "update i$sdd_wastebasket set emptied = 'Y' where workarea_irid = ?", workarea);
    }

    /**
     * Purges one checked-in version: refused for an object never versioned, a version another
     * workarea or a configuration uses, and a significant version (the root or the first on a
     * branch unless the only one, the source of a branch or of a checkout).
     */
    public static void purge(Connection connection, Long ivid) throws SQLException, ReposServiceException
    {
        Object[] version = Packages.rows(connection, "select irid, branch_id, state from i$sdd_object_versions where ivid = ?",
                                         ivid).get(0);
        Long irid = Long.valueOf(((Number)version[0]).longValue());
        String kind = (String)Packages.value(connection, "select edge_kind from sdd_version_associations where to_ivid = ?", ivid);
        long onBranch = ((Long)Packages.value(connection, "select count(*) from i$sdd_object_versions where irid = ?"
            + " and branch_id = ? and state <> 'P'", irid, version[1])).longValue();
        long all = ((Long)Packages.value(connection, "select count(*) from i$sdd_object_versions where irid = ?"
            + " and state <> 'P'", irid)).longValue();
        if (!"I".equals(version[2]) || "R".equals(kind) && all > 1 || "B".equals(kind) && onBranch > 1
            || Packages.value(connection, "select to_ivid from sdd_version_associations where from_ivid = ? and to_ivid <> ?"
                              + " and edge_kind in ('B', 'C', 'L')", ivid, ivid) != null)
            throw new ReposServiceException("CDR", "03024", new String[] { path(connection, ivid) });
        unused(connection, "ivid = ?", ivid);
        Object from = Packages.value(connection, "select from_ivid from sdd_version_associations where to_ivid = ?"
            + " and from_ivid <> to_ivid", ivid);
        Packages.update(connection, "update sdd_version_associations set from_ivid = ? where from_ivid = ?", from, ivid);
        Packages.update(connection, "delete from sdd_version_associations where to_ivid = ?", ivid);
        waste(connection, irid, ivid, from == null ? null : (Long)from);
    }

    /** Purges every version of an object that has been versioned and that no other workarea or configuration uses. */
    public static void purge_object(Connection connection, Long irid) throws SQLException, ReposServiceException
    {
        if (jr_version.never_been_checked_in(connection, irid).booleanValue())
            throw new ReposServiceException("CDR", "03024", new String[] { String.valueOf(irid) });
        unused(connection, "irid = ?", irid);
        Packages.update(connection, "delete from sdd_version_associations where irid = ?", irid);
        for (Object[] version : Packages.rows(connection, "select ivid from i$sdd_object_versions where irid = ?"
                 + " and state <> 'P'", irid))
            waste(connection, irid, Long.valueOf(((Number)version[0]).longValue()), null);
    }

    /** Purges the object's insignificant versions (on the branch, when given). */
    public static void purge_insignificant_versions(Connection connection, Long irid) throws SQLException, ReposServiceException
    {
        purge_insignificant_versions(connection, irid, null);
    }

    /**
     * Insignificant: checked in, not a tip, not the root, not the first on a branch, not the source
     * of a branch or of a checkout or either end of a merge, and used by no other workarea or
     * configuration.
     */
    public static void purge_insignificant_versions(Connection connection, Long irid, Long branch)
        throws SQLException, ReposServiceException
    {
        for (Object[] version : Packages.rows(connection, "select ov.ivid from i$sdd_object_versions ov,"
                 + " sdd_version_associations va where ov.irid = ? and ov.state = 'I' and ov.branch_id = nvl(?, ov.branch_id)"
                 + " and va.to_ivid = ov.ivid and va.edge_kind = 'N' and exists (select 1 from sdd_version_associations n"
                 + " where n.from_ivid = ov.ivid and n.edge_kind = 'N') and not exists (select 1 from sdd_version_associations s"
                 + " where s.from_ivid = ov.ivid and s.edge_kind in ('B', 'C', 'L')) and not exists (select 1 from"
                 + " sdd_configuration_members m where m.object_ivid = ov.ivid) and not exists (select 1 from"
                 + " i$sdd_workarea_contents c where c.ivid = ov.ivid and c.workarea_irid <> ?) and not exists (select 1 from"
                 + " sdd_version_associations m where m.edge_kind = 'M' and ov.ivid in (m.from_ivid, m.to_ivid))", irid, branch,
                 jr_context.workarea(connection)))
            purge(connection, Long.valueOf(((Number)version[0]).longValue()));
    }

    /** Refuses versions (the condition on ivid or irid) that another workarea or a configuration uses. */
    private static void unused(Connection connection, String condition, Long id) throws SQLException, ReposServiceException
    {
        if (Packages.value(connection, "select ivid from i$sdd_workarea_contents where workarea_irid <> ? and " + condition,
                           jr_context.workarea(connection), id) != null
            || Packages.value(connection, "select config_ivid from sdd_configuration_members where object_" + condition, id) != null)
            throw new ReposServiceException("CDR", "03025", new String[] { String.valueOf(id) });
    }

    /**
     * Puts a purged version (state P) in the wastebasket; the context workarea selects the one
     * before, or none.
     */
    private static void waste(Connection connection, Long irid, Long ivid, Long before) throws SQLException
    {
        Long workarea = jr_context.workarea(connection);
        Packages.update(connection, "insert into i$sdd_wastebasket (workarea_irid, irid, ivid, path, deleted_by)"
            + " values (?, ?, ?, ?, user)", workarea, irid, ivid, jr_name.get_path(connection, ivid, "NAME", "/"));
        Packages.update(connection, "update i$sdd_object_versions set state = 'P' where ivid = ?", ivid);
        if (before != null)
            Packages.update(connection, "update i$sdd_workarea_contents set ivid = ? where ivid = ?", before, ivid);
        Packages.update(connection, "delete from i$sdd_workarea_contents where ivid = ?", ivid);
    }

    private static String path(Connection connection, Long ivid) throws SQLException
    {
        return "/" + jr_name.get_path(connection, ivid, "NAME", "/");
    }
}
