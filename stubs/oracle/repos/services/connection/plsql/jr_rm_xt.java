package oracle.repos.services.connection.plsql;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.repos.services.ReposServiceException;

/**
 * Part of the repository stand-in: the server's export and import package, as
 * its admin scripts call it. Export copies what the single XTSYS_EXPORT_OBJECTS
 * row names (a folder, a workarea or a configuration) into XT_ tables, which the
 * database's export program writes to the dump; import moves what the import
 * program brought back from those tables into the repository: diverged (D, new
 * objects), merged (M, new versions of objects already there) or replicated (R,
 * checked-in versions already there brought up to date).
 */
public class jr_rm_xt
{
    private static final String[] SYSTEM_TABLES = { "XTSYS_EXPORT_OBJECTS", "XTSYS_TABS_EXPORTED", "XTSYS_RM$REPOSITORIES" };

    /** Registered schemas whose metadata could be extracted: the stand-in has none. */
    public static Long get_schema_count(Connection connection)
    {
        return Long.valueOf(0);
    }

    public static Long get_schema_count(Connection connection, Long workarea)
    {
        return Long.valueOf(0);
    }

    /** Makes the system tables anew, empty. */
    public static void create_system_tables(Connection connection, String tablespace) throws SQLException
    {
        for (String table : SYSTEM_TABLES)
            Packages.update(connection, "drop table if exists " + table);
        Packages.update(connection, "create table xtsys_export_objects (object_irid number(38), object_ivid number(38),"
            + " object_type varchar2(1), default_import_name varchar2(256), wa_mode varchar2(1), fd_mode varchar2(1),"
            + " extract_reg_metad varchar2(1), all_versions varchar2(1), include_deps varchar2(1), status varchar2(1),"
            + " root_flag varchar2(1), mkmem_fldr_irid number(38), checked_in_obj_flag varchar2(1))");
        Packages.update(connection, "create table xtsys_tabs_exported (exp_table_name varchar2(128))");
        Packages.update(connection, "create table xtsys_rm$repositories (repository_version varchar2(64),"
            + " supports_version varchar2(1))");
    }

    /**
     * Copies into XT_ tables the versions the export row chooses (a folder's, with fd_mode D
     * its subfolders' too; a workarea's: R selected, C checked out or never versioned and the
     * containers, U those its spec selects; a configuration and its members; with all_versions
     * every version of each object), their folder members, history, file bytes and
     * (include_deps) dependencies, and whether checked-in versions are among them; commits.
     */
    public static void export_objects(Connection connection) throws SQLException
    {
        Object[] row = Packages.rows(connection, "select object_irid, object_ivid, object_type, wa_mode, fd_mode, all_versions,"
            + " include_deps from xtsys_export_objects").get(0);
        Long irid = id(row[0]), ivid = id(row[1]);
        Set<Long> ivids = new LinkedHashSet<>();
        if ("F".equals(row[2]))
            folder(connection, irid, ivid, "D".equals(row[4]), ivids);
        else if ("C".equals(row[2]))
        {
            ivids.add(ivid);
            for (Object[] member : Packages.rows(connection, "select object_ivid from sdd_configuration_members where config_ivid = ?", ivid))
                ivids.add(id(member[0]));
            // imported under its own name, without the version EXPORT adds
            Packages.update(connection, "update xtsys_export_objects set default_import_name ="
                + " (select name from i$sdd_object_versions where ivid = ?)", ivid);
        }
        else if ("U".equals(row[3]))
            for (Object[] version : jr_workarea.selected(connection, irid))
                ivids.add(id(version[1]));
        else
            for (Object[] content : Packages.rows(connection, "select c.ivid from i$sdd_workarea_contents c, i$sdd_object_versions ov"
                     + " where c.workarea_irid = ? and ov.ivid = c.ivid and (? = 'R' or ov.state in ('O', 'N') or ov.logical_type_id"
                     + " in (select id from rm_element_types where supertypes = 1))", irid, row[3]))
                ivids.add(id(content[0]));
        if ("Y".equals(row[5]))
            for (Long version : new ArrayList<>(ivids))
                for (Object[] other : Packages.rows(connection, "select ivid from i$sdd_object_versions where irid ="
                         + " (select irid from i$sdd_object_versions where ivid = ?) and state <> 'P'", version))
                    ivids.add(id(other[0]));
        Set<Long> irids = new LinkedHashSet<>();
        for (Long version : ivids)
            irids.add((Long)Packages.value(connection, "select irid from i$sdd_object_versions where ivid = ?", version));
        table(connection, "xt_object_versions", "select * from i$sdd_object_versions", "ivid", ivids);
        table(connection, "xt_version_associations", "select * from sdd_version_associations", "to_ivid", ivids);
        table(connection, "xt_sdd_files", "select ov.irid, ov.ivid, ov.logical_type_id types, ov.name, 'B' kind, 'N' text_format,"
            + " f.contents contents_blob from i$sdd_file_contents f, i$sdd_object_versions ov where ov.ivid = f.ivid", "ov.ivid", ivids);
        table(connection, "xt_folder_members", "select * from i$sdd_folder_members where folder_reference in"
            + " (select irid from xt_object_versions)", "member_object", irids);
        table(connection, "xt_root_containers", "select * from i$ci_root_containers", "irid", irids);
        table(connection, "xt_configuration_members", "select * from sdd_configuration_members", "config_ivid",
              "C".equals(row[2]) ? Set.of(ivid) : Set.of());
        table(connection, "xt_workareas", "select name, kind, description, specification from i$sdd_workareas", "irid",
              "W".equals(row[2]) ? Set.of(irid) : Set.of());
        table(connection, "xt_dependencies", "select * from sdd_dependencies", "ivid", "Y".equals(row[6]) ? ivids : Set.of());
        Packages.update(connection, "insert into xtsys_rm$repositories select repository_version, supports_version"
            + " from rm$repositories");
        Packages.update(connection, "update xtsys_export_objects set checked_in_obj_flag = case when exists"
            + " (select 1 from xt_object_versions where state = 'I') then 'Y' else 'N' end");
        connection.commit();
    }

    /** The folder's version and its members' (those of its subfolders too for a tree). */
    private static void folder(Connection connection, Long irid, Long ivid, boolean tree, Set<Long> ivids) throws SQLException
    {
        ivids.add(ivid);
        for (Object[] member : jr_name.members(connection, irid))
            if (tree && ((Number)member[5]).longValue() == 1)
                folder(connection, (Long)member[0], (Long)member[1], true, ivids);
            else
                ivids.add((Long)member[1]);
    }

    /** Makes an XT_ table of the select's rows whose column is one of the ids, and records it. */
    private static void table(Connection connection, String table, String select, String column, Set<Long> ids)
        throws SQLException
    {
        Packages.update(connection, "drop table if exists " + table);
        String where = select.contains(" where ") ? " and " : " where ";
        Packages.update(connection, "create table " + table + " as " + select + where + "1 = 0");
        for (Long id : ids)
            Packages.update(connection, "insert into " + table + " " + select + where + column + " = ?", id);
        Packages.update(connection, "insert into xtsys_tabs_exported values (?)", table.toUpperCase());
    }

    /** Refuses a dump from a repository of another version. */
    public static void check_compatible(Connection connection) throws SQLException, ReposServiceException
    {
        Object exported = Packages.value(connection, "select repository_version from xtsys_rm$repositories");
        Object here = Packages.value(connection, "select repository_version from rm$repositories");
        if (exported == null || !exported.equals(here))
            throw new ReposServiceException("CDR", "03027", new String[] { String.valueOf(exported) });
    }

    /**
     * Moves the imported XT_ tables (dependencies too) into the repository in the mode (D, M or
     * R) and lets the context workarea select what came in; an unresolved workarea's spec
     * becomes the context workarea's.
     */
    public static void import_objects(Connection connection, String mode) throws SQLException, ReposServiceException
    {
        Object[] row = Packages.rows(connection, "select object_irid, object_ivid, object_type, default_import_name, root_flag,"
            + " mkmem_fldr_irid, wa_mode from xtsys_export_objects").get(0);
        Long workarea = jr_context.workarea(connection);
        Map<Long, Long> irids = new HashMap<>(), ivids = new HashMap<>();
        Set<Long> added = new LinkedHashSet<>();
        for (Object[] version : Packages.rows(connection, "select irid, ivid from xt_object_versions order by ivid"))
            if (version(connection, mode, id(version[0]), id(version[1]), irids, ivids))
                added.add(id(version[1]));
        for (Object[] file : Packages.rows(connection, "select ivid, contents_blob from xt_sdd_files"))
            if (ivids.containsKey(id(file[0])))
                Packages.update(connection, "merge into i$sdd_file_contents key (ivid) values (?, ?)", ivids.get(id(file[0])), file[1]);
        for (Object[] dependency : Packages.rows(connection, "select irid, ivid, uses from xt_dependencies"))
            if (added.contains(id(dependency[1])))
                Packages.update(connection, "insert into sdd_dependencies values (?, ?, ?)", irids.get(id(dependency[0])),
                                ivids.get(id(dependency[1])), dependency[2]);
        for (Object[] edge : Packages.rows(connection, "select irid, from_ivid, to_ivid, edge_kind, date_created, created_by,"
                 + " date_changed, changed_by, branch_id, edge_sequence, notes from xt_version_associations"))
            if (added.contains(id(edge[2])))
                Packages.update(connection, "insert into sdd_version_associations values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    irids.get(id(edge[0])), ivids.getOrDefault(id(edge[1]), id(edge[1])), ivids.get(id(edge[2])), edge[3],
                    edge[4], edge[5], edge[6], edge[7], edge[8], edge[9], edge[10]);
        Long top = irids.get(id(row[0]));
        for (Object[] member : Packages.rows(connection, "select folder_reference, member_object from xt_folder_members"))
            if (jr_folder.owner(connection, irids.get(id(member[1]))) == null && !irids.get(id(member[1])).equals(top))
                jr_folder.own(connection, irids.get(id(member[1])), irids.get(id(member[0])));
        for (Object[] root : Packages.rows(connection, "select irid from xt_root_containers"))
            if (!irids.get(id(root[0])).equals(top) && jr_folder.owner(connection, irids.get(id(root[0]))) == null)
                jr_folder.own(connection, irids.get(id(root[0])), null);
        if ("F".equals(row[2]) || "C".equals(row[2]))
        {
            Packages.update(connection, "update i$sdd_object_versions set name = ? where irid = ?", row[3], top);
            if ("F".equals(row[2]))
                jr_folder.own(connection, top, id(row[5]));
        }
        for (Object[] member : Packages.rows(connection, "select object_irid, object_ivid from xt_configuration_members"))
            Packages.update(connection, "insert into sdd_configuration_members values (?, ?, ?, ?)", top,
                ivids.get(id(row[1])), irids.getOrDefault(id(member[0]), id(member[0])), ivids.getOrDefault(id(member[1]), id(member[1])));
        for (Object[] spec : Packages.rows(connection, "select specification from xt_workareas"))
            if ("U".equals(row[6]) && workarea.longValue() != 0)
            {
                Packages.update(connection, "update i$sdd_workareas set specification = ? where irid = ?", spec[0], workarea);
                jr_workarea.compile(connection, workarea);
            }
        if (workarea.longValue() != 0)
            for (Map.Entry<Long, Long> object : latest(connection, irids).entrySet())
                jr_version.select(connection, object.getKey(), object.getValue());
        // ids kept from the dump: new ones start above them
        Long largest = (Long)Packages.value(connection, "select max(greatest(irid, ivid)) from i$sdd_object_versions");
        if (largest != null && largest.longValue() >= Packages.nextId(connection))
            Packages.update(connection, "alter sequence jr_ids restart with " + (largest.longValue() + 1));
    }

    /**
     * Brings one version in: D new ids; M and R the object's own id where it is there or free,
     * a version already there kept (R brings a checked-in one up to date). Whether it was added.
     */
    private static boolean version(Connection connection, String mode, Long irid, Long ivid, Map<Long, Long> irids,
                                   Map<Long, Long> ivids) throws SQLException
    {
        boolean diverge = mode.equals("D");
        if (!irids.containsKey(irid))
            irids.put(irid, diverge || Packages.value(connection, "select ivid from i$sdd_object_versions where irid = ?", irid) == null
                && Packages.value(connection, "select irid from i$sdd_object_versions where ivid = ?", irid) != null
                ? Long.valueOf(Packages.nextId(connection)) : irid);
        Object there = Packages.value(connection, "select state from i$sdd_object_versions where ivid = ? and irid = ?", ivid,
                                      irids.get(irid));
        if (!diverge && there != null)
        {
            if (mode.equals("R") && "I".equals(there))
            {
                Packages.update(connection, "update i$sdd_object_versions set name = (select name from xt_object_versions"
                    + " where ivid = ?) where ivid = ?", ivid, ivid);
                ivids.put(ivid, ivid);
            }
            return false;
        }
        Long to = diverge || Packages.value(connection, "select irid from i$sdd_object_versions where ivid = ?", ivid) != null
            ? Long.valueOf(Packages.nextId(connection)) : ivid;
        ivids.put(ivid, to);
        Packages.update(connection, "insert into i$sdd_object_versions select ?, ?, name, logical_type_id, state, vlabel, lock_flag,"
            + " created_by, branch_id, notes, date_created, date_changed, date_analyzed, checkin_sequence from xt_object_versions"
            + " where ivid = ?", irids.get(irid), to, ivid);
        return true;
    }

    /** The latest imported version of each imported object. */
    private static Map<Long, Long> latest(Connection connection, Map<Long, Long> irids) throws SQLException
    {
        Map<Long, Long> latest = new HashMap<>();
        for (Long irid : new LinkedHashSet<>(irids.values()))
            latest.put(irid, (Long)Packages.value(connection, "select max(ivid) from i$sdd_object_versions where irid = ?", irid));
        return latest;
    }

    private static Long id(Object value)
    {
        return value == null ? null : Long.valueOf(((Number)value).longValue());
    }
}
