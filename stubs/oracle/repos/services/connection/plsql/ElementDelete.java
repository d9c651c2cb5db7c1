package oracle.repos.services.connection.plsql;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.repos.services.ReposServiceException;

/**
 * Part of the repository stand-in: the server's per-type delete packages,
 * <product>O<type>.DEL(irid), one for each row of rm_element_types (Packages
 * resolves the name). It takes the object out of the context workarea and
 * records it in that workarea's wastebasket; a checked-out file and a folder
 * with members are refused.
 */
public class ElementDelete
{
    public static void DEL(Connection connection, Long irid) throws SQLException, ReposServiceException
    {
        Long workarea = jr_context.workarea(connection);
        Long ivid = (Long)Packages.value(connection,
            "select ivid from i$sdd_workarea_contents where workarea_irid = ? and irid = ?", workarea, irid);
        if (ivid == null)
            throw new ReposServiceException("CDR", "03008", new String[] { String.valueOf(irid) });
        if ("O".equals(Packages.value(connection, "select ov.state from i$sdd_object_versions ov, rm_element_types et"
                + " where ov.ivid = ? and et.id = ov.logical_type_id and et.supertypes <> 1", ivid)))
            throw new ReposServiceException("CDR", "03026", new String[] { jr_name.get_path(connection, ivid, "NAME", "/") });
        if (Packages.value(connection, "select member_object from sdd_folder_members where folder_reference = ?", irid) != null)
            throw new ReposServiceException("CDR", "03005", new String[] { jr_name.get_path(connection, ivid, "NAME", "/") });
        Packages.update(connection, "insert into i$sdd_wastebasket (workarea_irid, irid, ivid, path, deleted_by)"
            + " values (?, ?, ?, ?, user)", workarea, irid, ivid, jr_name.get_path(connection, ivid, "NAME", "/"));
        Packages.update(connection, "delete from i$sdd_workarea_contents where workarea_irid = ? and irid = ?", workarea, irid);
    }
}
