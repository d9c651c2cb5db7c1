package oracle.repos.services.connection.plsql;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.repos.services.ReposServiceException;

/**
 * Part of the repository stand-in: the server's jr_folder package, folders
 * and their members in the context workarea: registering, and what the data
 * element service does to an object's name and owner (rename, move, copy).
 */
public class jr_folder
{
    /**
     * The folder of the name in the parent (null: at the root): the one there (status E),
     * or else a new one (status N).
     */
    public static void register_folder(Connection connection, String name, Object[] irid, Object[] ivid, Long parent,
                                       Object[] status) throws SQLException, ReposServiceException
    {
        for (Object[] member : jr_name.members(connection, parent))
            if (member[2].equals(name))
            {
                irid[0] = member[0];
                ivid[0] = member[1];
                status[0] = "E";
                return;
            }
        long[] ids = create(connection, name, 2, parent);
        irid[0] = Long.valueOf(ids[0]);
        ivid[0] = Long.valueOf(ids[1]);
        status[0] = "N";
    }

    /** A new object of the type, owned by the folder (null: at the root), new in the context workarea. */
    public static long[] create(Connection connection, String name, long type, Long folder)
        throws SQLException, ReposServiceException
    {
        Long workarea = jr_context.workarea(connection);
        if (workarea.longValue() == 0)
            throw new ReposServiceException("CDR", "03007", new String[] { name });
        free(connection, name, folder);
        long irid = Packages.nextId(connection), ivid = Packages.nextId(connection);
        Packages.update(connection, "insert into i$sdd_object_versions (irid, ivid, name, logical_type_id, state, created_by,"
            + " branch_id) select ?, ?, ?, ?, 'N', user, default_checkin_branch from i$sdd_workareas where irid = ?",
            irid, ivid, name, type, workarea);
        own(connection, irid, folder);
        Packages.update(connection, "insert into i$sdd_workarea_contents values (?, ?, ?)", workarea, irid, ivid);
        return new long[] { irid, ivid };
    }

    /** Refuses a name that a member of the folder (null: the root) has already. */
    static void free(Connection connection, String name, Long folder) throws SQLException, ReposServiceException
    {
        for (Object[] member : jr_name.members(connection, folder))
            if (member[2].equals(name))
                throw new ReposServiceException("CDR", "03006", new String[] { name });
    }

    /** Makes the folder (null: the root) the object's owner. */
    static void own(Connection connection, long irid, Long folder) throws SQLException
    {
        Packages.update(connection, "delete from i$sdd_folder_members where member_object = ? and ownership_flag = 'Y'", irid);
        Packages.update(connection, "delete from i$ci_root_containers where irid = ?", irid);
        if (folder == null)
            Packages.update(connection, "insert into i$ci_root_containers values (?)", irid);
        else
            Packages.update(connection, "insert into i$sdd_folder_members values (?, ?, 'Y')", folder, irid);
    }

    /** The owning folder of an object, or null at the root. */
    public static Long owner(Connection connection, long irid) throws SQLException
    {
        return (Long)Packages.value(connection,
            "select folder_reference from i$sdd_folder_members where member_object = ? and ownership_flag = 'Y'", irid);
    }

    /** Renames a version, refusing a name its folder has already. */
    public static void rename(Connection connection, Long ivid, String name) throws SQLException, ReposServiceException
    {
        long irid = ((Long)Packages.value(connection, "select irid from i$sdd_object_versions where ivid = ?", ivid)).longValue();
        free(connection, name, owner(connection, irid));
        Packages.update(connection, "update i$sdd_object_versions set name = ?, date_changed = sysdate where ivid = ?", name, ivid);
    }

    /** Moves an object into the folder (null: the root), refusing a name the folder has already. */
    public static void move(Connection connection, Long irid, Long folder) throws SQLException, ReposServiceException
    {
        free(connection, (String)Packages.value(connection, "select name from sdd_object_versions where irid = ?", irid), folder);
        own(connection, irid.longValue(), folder);
    }

    /**
     * Copies a version into the folder (null: the root) as a new object of the context workarea,
     * under the name (null: its own), with its file's bytes; a container comes without its members.
     */
    public static void copy(Connection connection, Long ivid, String name, Long folder)
        throws SQLException, ReposServiceException
    {
        Object[] version = Packages.rows(connection,
            "select name, logical_type_id from i$sdd_object_versions where ivid = ?", ivid).get(0);
        long[] ids = create(connection, name != null ? name : (String)version[0], ((Number)version[1]).longValue(), folder);
        Packages.update(connection, "insert into i$sdd_file_contents select ?, contents from i$sdd_file_contents"
            + " where ivid = ?", ids[1], ivid);
    }

    /** Makes the folder the owner of a version's object (out of lost and found), refusing a name the folder has already. */
    public static void reattach_object(Connection connection, Long ivid, Long folder) throws SQLException, ReposServiceException
    {
        free(connection, (String)Packages.value(connection, "select name from i$sdd_object_versions where ivid = ?", ivid), folder);
        own(connection, ((Long)Packages.value(connection, "select irid from i$sdd_object_versions where ivid = ?", ivid)).longValue(),
            folder);
    }
}
