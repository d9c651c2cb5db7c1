package oracle.repos.services.connection.plsql;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import oracle.repos.services.ReposServiceException;

/**
 * Part of the repository stand-in: the server's jr_version package,
 * versioning and its policies, and branches. Checking a version out makes a new
 * version (state O) with an edge C, or L when locked, from the old one, and the
 * context workarea selects it; checking it in (state I) turns the edge into N,
 * or B when it lands on another branch, or adds a root edge R for an object's
 * first version. A version's file bytes and configuration members go with it.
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

    /** The checked-out version of the object in the context workarea (locked with lock or STRICT_LOCKING). */
    public static Long check_out(Connection connection, Long irid, Long ivid, Boolean lock, String notes)
        throws SQLException, ReposServiceException
    {
        if (!"I".equals(state(connection, ivid)))
            throw new ReposServiceException("CDR", "03010", new String[] { path(connection, ivid) });
        Object branch = Packages.value(connection, "select branch_id from i$sdd_object_versions where ivid = ?", ivid);
        lockedByOther(connection, irid, branch);
        boolean locked = lock.booleanValue() || get_strict_lock_policy(connection).booleanValue();
        long next = Packages.nextId(connection);
        Packages.update(connection, "insert into i$sdd_object_versions (irid, ivid, name, logical_type_id, state, lock_flag,"
            + " created_by, branch_id) select irid, ?, name, logical_type_id, 'O', ?, user, branch_id from i$sdd_object_versions"
            + " where ivid = ?", next, locked ? "Y" : "N", ivid);
        Packages.update(connection, "insert into i$sdd_file_contents select ?, contents from i$sdd_file_contents where ivid = ?",
                        next, ivid);
        Packages.update(connection, "insert into sdd_configuration_members select config_irid, ?, object_irid, object_ivid"
            + " from sdd_configuration_members where config_ivid = ?", next, ivid);
        Packages.update(connection, "insert into sdd_version_associations (irid, from_ivid, to_ivid, edge_kind, created_by,"
            + " branch_id, notes) values (?, ?, ?, ?, user, ?, ?)", irid, ivid, next, locked ? "L" : "C", branch, notes);
        select(connection, irid, next);
        return Long.valueOf(next);
    }

    /**
     * Checks a version in on the branch (null: its own, or the workarea's default one under
     * AUTOBRANCH), labelled with vlabel, or under AUTOMATIC_VLABEL with 1.<n> on MAIN and
     * <branch>.<n> elsewhere, n counting the object's versions on that branch.
     */
    public static Long check_in(Connection connection, Long irid, Long ivid, Long branch, String notes, String vlabel)
        throws SQLException, ReposServiceException
    {
        if ("I".equals(state(connection, ivid)))
            throw new ReposServiceException("CDR", "03013", new String[] { path(connection, ivid) });
        if (branch == null && get_autobranch_policy(connection).booleanValue())
            branch = (Long)Packages.value(connection, "select default_checkin_branch from i$sdd_workareas where irid = ?",
                                          jr_context.workarea(connection));
        if (branch == null)
            branch = (Long)Packages.value(connection, "select branch_id from i$sdd_object_versions where ivid = ?", ivid);
        String branchName = (String)Packages.value(connection, "select name from i$sdd_branches where branch_id = ?", branch);
        if (branchName == null)
            throw unknownBranch(connection, branch);
        lockedByOther(connection, irid, branch);
        Long count = (Long)Packages.value(connection,
            "select count(*) from i$sdd_object_versions where irid = ? and branch_id = ? and state = 'I'", irid, branch);
        if ((vlabel == null || vlabel.equals("")) && jr_version_label.get_automatic_vlabel_policy(connection).booleanValue())
            vlabel = (branchName.equals("MAIN") ? "1" : branchName) + "." + count;
        if (vlabel != null && !vlabel.equals("") && Packages.value(connection,
                "select ivid from i$sdd_object_versions where irid = ? and vlabel = ?", irid, vlabel) != null)
            throw new ReposServiceException("CDR", "03015", new String[] { vlabel });
        Object from = Packages.value(connection, "select from_ivid from sdd_version_associations where to_ivid = ?"
            + " and edge_kind in ('C', 'L')", ivid);
        if (from == null)
            Packages.update(connection, "insert into sdd_version_associations (irid, from_ivid, to_ivid, edge_kind, created_by,"
                + " branch_id, edge_sequence, notes) values (?, ?, ?, 'R', user, ?, 1, ?)", irid, ivid, ivid, branch, notes);
        else
            Packages.update(connection, "update sdd_version_associations set edge_kind = case when branch_id = ? then 'N'"
                + " else 'B' end, branch_id = ?, edge_sequence = ?, date_changed = sysdate, changed_by = user,"
                + " notes = nvl(?, notes) where to_ivid = ? and edge_kind in ('C', 'L')", branch, branch, count.longValue() + 1,
                notes, ivid);
        Packages.update(connection, "update i$sdd_object_versions set state = 'I', lock_flag = 'N', branch_id = ?, vlabel = ?,"
            + " date_changed = sysdate, checkin_sequence = jr_ids.nextval where ivid = ?", branch, vlabel, ivid);
        return ivid;
    }

    /** Checks the version in and out again; the new checked-out version. */
    public static Long check_in_changes(Connection connection, Long irid, Long ivid, String notes, String vlabel)
        throws SQLException, ReposServiceException
    {
        return check_in_changes_on_branch(connection, irid, ivid, null, notes, vlabel);
    }

    public static Long check_in_changes_on_branch(Connection connection, Long irid, Long ivid, Long branch, String notes,
                                                  String vlabel) throws SQLException, ReposServiceException
    {
        boolean locked = "Y".equals(Packages.value(connection, "select lock_flag from i$sdd_object_versions where ivid = ?", ivid));
        check_in(connection, irid, ivid, branch, notes, vlabel);
        return check_out(connection, irid, ivid, Boolean.valueOf(locked), notes);
    }

    /** Drops a checked-out version; the context workarea selects the one it came from. */
    public static void undo_checkout(Connection connection, Long irid, Long ivid) throws SQLException, ReposServiceException
    {
        Object from = Packages.value(connection, "select from_ivid from sdd_version_associations where to_ivid = ?"
            + " and edge_kind in ('C', 'L')", ivid);
        if (from == null || !"O".equals(state(connection, ivid)))
            throw new ReposServiceException("CDR", "03016", new String[] { path(connection, ivid) });
        select(connection, irid, (Long)from);
        for (String table : List.of("sdd_version_associations where to_ivid", "i$sdd_file_contents where ivid",
                                    "sdd_configuration_members where config_ivid",
                                    "i$sdd_object_versions where ivid", "i$sdd_workarea_contents where ivid"))
            Packages.update(connection, "delete from " + table + " = ?", ivid);
    }

    public static void lock_checkout(Connection connection, Long irid, Long ivid) throws SQLException, ReposServiceException
    {
        lock(connection, irid, ivid, "Y");
    }

    public static void unlock_checkout(Connection connection, Long irid, Long ivid) throws SQLException, ReposServiceException
    {
        lock(connection, irid, ivid, "N");
    }

    /** Refused under STRICT_LOCKING, for a version not checked out, and while another checkout holds the lock. */
    private static void lock(Connection connection, Long irid, Long ivid, String flag) throws SQLException, ReposServiceException
    {
        if (get_strict_lock_policy(connection).booleanValue() || !"O".equals(state(connection, ivid)))
            throw new ReposServiceException("CDR", "03017", new String[] { path(connection, ivid) });
        if (Packages.value(connection, "select ivid from i$sdd_object_versions where irid = ? and ivid <> ? and state = 'O'"
                + " and lock_flag = 'Y' and branch_id = (select branch_id from i$sdd_object_versions where ivid = ?)",
                irid, ivid, ivid) != null)
            throw new ReposServiceException("CDR", "03011", new String[] { path(connection, ivid) });
        Packages.update(connection, "update i$sdd_object_versions set lock_flag = ? where ivid = ?", flag, ivid);
        Packages.update(connection, "update sdd_version_associations set edge_kind = ? where to_ivid = ? and edge_kind in"
            + " ('C', 'L')", flag.equals("Y") ? "L" : "C", ivid);
    }

    /** True (1) for an object none of whose versions is checked in. */
    public static Boolean never_been_checked_in(Connection connection, Long irid) throws SQLException
    {
        return Boolean.valueOf(Packages.value(connection,
            "select ivid from i$sdd_object_versions where irid = ? and state = 'I'", irid) == null);
    }

    public static Long mk_branch(Connection connection, String name, String notes) throws SQLException, ReposServiceException
    {
        if (Packages.value(connection, "select branch_id from i$sdd_branches where name = ?", name) != null)
            throw new ReposServiceException("CDR", "03018", new String[] { name });
        long id = Packages.nextId(connection);
        Packages.update(connection, "insert into i$sdd_branches values (?, ?, ?)", id, name, notes);
        return Long.valueOf(id);
    }

    /** Renames a branch that no version uses. */
    public static void change_branch_label(Connection connection, Long branch, String name)
        throws SQLException, ReposServiceException
    {
        unused(connection, branch, "select ivid from i$sdd_object_versions where branch_id = ?");
        if (Packages.value(connection, "select branch_id from i$sdd_branches where name = ?", name) != null)
            throw new ReposServiceException("CDR", "03018", new String[] { name });
        Packages.update(connection, "update i$sdd_branches set name = ? where branch_id = ?", name, branch);
    }

    public static void change_branch_label_notes(Connection connection, Long branch, String notes)
        throws SQLException, ReposServiceException
    {
        unused(connection, branch, null);
        Packages.update(connection, "update i$sdd_branches set notes = ? where branch_id = ?", notes, branch);
    }

    /** Deletes a branch that no version and no workarea uses. */
    public static void delete_branch(Connection connection, Long branch) throws SQLException, ReposServiceException
    {
        unused(connection, branch, "select ivid from i$sdd_object_versions where branch_id = ? union all"
            + " select irid from i$sdd_workareas where default_checkin_branch = ?");
        Packages.update(connection, "delete from i$sdd_branches where branch_id = ?", branch);
    }

    /** Refuses an unknown branch, and one the query (with the branch id as each parameter) finds in use. */
    private static void unused(Connection connection, Long branch, String use) throws SQLException, ReposServiceException
    {
        if (branch == null || Packages.value(connection, "select name from i$sdd_branches where branch_id = ?", branch) == null)
            throw unknownBranch(connection, branch);
        Object[] params = new Object[use == null ? 0 : use.split("\\?", -1).length - 1];
        java.util.Arrays.fill(params, branch);
        if (use != null && Packages.value(connection, use, params) != null)
            throw new ReposServiceException("CDR", "03019", new String[] { (String)Packages.value(connection,
                "select name from i$sdd_branches where branch_id = ?", branch) });
    }

    /** An unknown branch, by the name the version service was last asked for (else by its id). */
    private static ReposServiceException unknownBranch(Connection connection, Long branch) throws SQLException
    {
        Object name = Packages.variable(connection, "branch_name");
        return new ReposServiceException("CDR", "03014", new String[] { String.valueOf(name != null ? name : branch) });
    }

    /** Another user's locked checkout of the object on the branch refuses the change. */
    private static void lockedByOther(Connection connection, Long irid, Object branch) throws SQLException, ReposServiceException
    {
        Object holder = Packages.value(connection, "select created_by from i$sdd_object_versions where irid = ? and branch_id = ?"
            + " and state = 'O' and lock_flag = 'Y' and created_by <> user", irid, branch);
        if (holder != null)
            throw new ReposServiceException("CDR", "03011", new String[] { (String)holder });
    }

    /** Makes the context workarea select the version of the object. */
    static void select(Connection connection, Long irid, Long ivid) throws SQLException
    {
        Long workarea = jr_context.workarea(connection);
        if (Packages.update(connection, "update i$sdd_workarea_contents set ivid = ? where workarea_irid = ? and irid = ?",
                            ivid, workarea, irid) == 0)
            Packages.update(connection, "insert into i$sdd_workarea_contents values (?, ?, ?)", workarea, irid, ivid);
    }

    private static String state(Connection connection, Long ivid) throws SQLException
    {
        return (String)Packages.value(connection, "select state from i$sdd_object_versions where ivid = ?", ivid);
    }

    private static String path(Connection connection, Long ivid) throws SQLException
    {
        return "/" + jr_name.get_path(connection, ivid, "NAME", "/");
    }
}
