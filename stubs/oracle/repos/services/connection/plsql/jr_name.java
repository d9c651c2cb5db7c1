package oracle.repos.services.connection.plsql;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Part of the repository stand-in: the server's jr_name package, names and
 * paths of repository objects in the context workarea.
 */
public class jr_name
{
    /** The order of an object's versions on a branch: as checked in, then those not checked in yet. */
    private static final String ORDER = "nvl(ov.checkin_sequence, 1e30 + ov.ivid)";

    public static void enable_case_sensitivity(Connection connection) throws SQLException
    {
        Packages.setVariable(connection, "match_case", "Y");
    }

    public static void disable_case_sensitivity(Connection connection) throws SQLException
    {
        Packages.setVariable(connection, "match_case", "N");
    }

    /**
     * The object a path names in the context workarea, and its version there (or the one a
     * {spec} after the last name gives): the first match of each level, * and ? matching any
     * characters and one, ^ making the next one literal. NULL ids for a name that is not there
     * and for the root ("").
     */
    public static void get_RID_VID(Connection connection, String path, Object[] irid, Object[] ivid)
        throws SQLException
    {
        irid[0] = ivid[0] = null;
        String[] names = path.replaceFirst("^/", "").split("/");
        if (names[0].equals(""))
            return;
        List<Object[]> level = members(connection, null);
        for (int i = 0; i < names.length; i++)
        {
            Object[] found = null;
            String name = names[i].replaceFirst("\\{.*\\}$", "");
            for (Object[] member : level)
                if (found == null && pattern(connection, name).matcher((String)member[2]).matches())
                    found = member;
            if (found == null)
            {
                if (names.length == 1)
                    configuration(connection, names[0], irid, ivid);
                return;
            }
            if (i == names.length - 1)
            {
                irid[0] = found[0];
                ivid[0] = name.equals(names[i]) ? found[1] : version(connection, (Long)found[0], names[i]);
                if (ivid[0] == null)
                    irid[0] = null;
            }
            else
                level = members(connection, (Long)found[0]);
        }
    }

    /** The version a name{spec} gives: {label}, {branch;LATEST} its latest checked-in one, {branch;n}. */
    private static Long version(Connection connection, Long irid, String name) throws SQLException
    {
        String[] spec = name.substring(name.lastIndexOf('{') + 1, name.length() - 1).replace("^", "").split(";");
        if (spec.length == 1)
            return (Long)Packages.value(connection, "select ivid from i$sdd_object_versions where irid = ? and vlabel = ?",
                                        irid, spec[0]);
        String onBranch = " from i$sdd_object_versions ov, i$sdd_branches b where ov.irid = ? and b.branch_id = ov.branch_id"
            + " and b.name = ?";
        if (spec[1].equalsIgnoreCase("LATEST"))
            return (Long)Packages.value(connection, "select ivid" + onBranch + " and ov.state = 'I' order by checkin_sequence desc",
                                        irid, spec[0]);
        // numbered as get_version_info numbers them; a purged version's number names nothing
        List<Object[]> versions = Packages.rows(connection, "select ivid, state" + onBranch + " order by " + ORDER, irid, spec[0]);
        int n = Integer.parseInt(spec[1]);
        return n >= 1 && n <= versions.size() && !"P".equals(versions.get(n - 1)[1])
            ? Long.valueOf(((Number)versions.get(n - 1)[0]).longValue()) : null;
    }

    /**
     * The members of a folder (null: the root's containers) that the context workarea selects,
     * by name: irid, ivid, name, type name, type short name, supertype id.
     */
    public static List<Object[]> members(Connection connection, Long folder) throws SQLException
    {
        String select = "select ov.irid, ov.ivid, ov.name, et.name, et.short_name, et.supertypes from ";
        String type = " and et.id = ov.logical_type_id order by ov.name";
        List<Object[]> rows = folder == null
            ? Packages.rows(connection, select + "ci_root_container_elements rt, sdd_object_versions ov, rm_element_types et"
                            + " where ov.ivid = rt.ivid" + type)
            : Packages.rows(connection, select + "sdd_folder_members fm, sdd_object_versions ov, rm_element_types et"
                            + " where fm.folder_reference = ? and ov.irid = fm.member_object" + type, folder);
        for (Object[] row : rows)
        {
            row[0] = Long.valueOf(((Number)row[0]).longValue());
            row[1] = Long.valueOf(((Number)row[1]).longValue());
        }
        return rows;
    }

    /**
     * Lists the members of the folder a path names ("" the root) that match the filter,
     * pattern[=type] ("" all), with recurse those of every folder below too; the list is kept
     * for the session, for get_first and get_next. A path that is not there lists nothing.
     */
    public static void folder_contents(Connection connection, String path, Boolean references, Boolean recurse,
                                       Object[] count, String filter) throws SQLException
    {
        Object[] irid = { null }, ivid = { null };
        if (!path.equals(""))
            get_RID_VID(connection, path, irid, ivid);
        String[] match = filter.split("=", 2);
        StringBuilder list = new StringBuilder();
        if (path.equals("") || irid[0] != null)
            contents(connection, (Long)irid[0], pattern(connection, match[0].equals("") ? "*" : match[0]),
                     match.length > 1 ? match[1] : null, recurse.booleanValue(), list);
        Packages.setVariable(connection, "name_list", list.toString());
        count[0] = Long.valueOf(list.length() == 0 ? 0 : list.toString().split(",").length);
    }

    private static void contents(Connection connection, Long folder, Pattern name, String type, boolean recurse,
                                 StringBuilder list) throws SQLException
    {
        // the configurations, outside any folder: the latest version of each
        if (folder == null && ("CFG".equalsIgnoreCase(type) || "CONFIGURATION".equalsIgnoreCase(type)))
            for (Object[] version : Packages.rows(connection, "select irid, ivid, name from i$sdd_configurations c where ivid ="
                     + " (select max(ivid) from i$sdd_configurations where irid = c.irid) order by name"))
                if (name.matcher((String)version[2]).matches())
                    list.append(list.length() == 0 ? "" : ",").append(version[0]).append(':').append(version[1]);
        for (Object[] member : members(connection, folder))
        {
            if (name.matcher((String)member[2]).matches()
                && (type == null || type.equalsIgnoreCase((String)member[3]) || type.equalsIgnoreCase((String)member[4])))
                list.append(list.length() == 0 ? "" : ",").append(member[0]).append(':').append(member[1]);
            if (recurse && ((Number)member[5]).longValue() == 1)
                contents(connection, (Long)member[0], name, type, recurse, list);
        }
    }

    /** Lists the objects a path with a pattern[=type] as its last name matches, as folder_contents. */
    public static void get_objects(Connection connection, String spec, Object[] count) throws SQLException
    {
        int last = spec.lastIndexOf('/');
        folder_contents(connection, last < 0 ? "" : spec.substring(0, last), Boolean.FALSE, Boolean.FALSE, count,
                        spec.substring(last + 1));
    }

    /** The first object of the session's list; index 1. */
    public static void get_first(Connection connection, Object[] irid, Object[] ivid, Object[] index) throws SQLException
    {
        index[0] = Long.valueOf(0);
        get_next(connection, irid, ivid, index);
    }

    /** The object after the index in the session's list; the index moves on to it. */
    public static void get_next(Connection connection, Object[] irid, Object[] ivid, Object[] index) throws SQLException
    {
        int next = Integer.parseInt(index[0].toString()) + 1;
        String[] list = ((String)Packages.variable(connection, "name_list")).split(",");
        irid[0] = ivid[0] = null;
        if (next <= list.length && !list[0].equals(""))
        {
            irid[0] = Long.valueOf(list[next - 1].split(":")[0]);
            ivid[0] = Long.valueOf(list[next - 1].split(":")[1]);
        }
        index[0] = Long.valueOf(next);
    }

    /**
     * 'BRANCH': the version's branch and its place there, <branch>;<n>, with ;LATEST for the branch's
     * last; purged versions keep their places.
     */
    public static String get_version_info(Connection connection, Long ivid, String what) throws SQLException
    {
        String others = " from i$sdd_object_versions o where o.irid = ov.irid and o.branch_id = ov.branch_id and "
            + ORDER.replace("ov.", "o.");
        List<Object[]> rows = Packages.rows(connection, "select b.name, (select count(*)" + others + " <= " + ORDER + "),"
            + " (select count(*)" + others + " > " + ORDER + " and o.state <> 'P')"
            + " from i$sdd_object_versions ov, i$sdd_branches b where b.branch_id = ov.branch_id and ov.ivid = ?", ivid);
        if (rows.isEmpty())
            return null;
        Object[] row = rows.get(0);
        return row[0] + ";" + row[1] + (((Number)row[2]).longValue() == 0 ? ";LATEST" : "");
    }

    /**
     * The configuration of a name, name=CFG or name{spec} (as for any object): the version the
     * spec gives, or the latest one.
     */
    private static void configuration(Connection connection, String spec, Object[] irid, Object[] ivid) throws SQLException
    {
        String name = spec.replaceFirst("(?i)=CFG$", "");
        String plain = name.replaceFirst("\\{.*\\}$", "");
        for (Object[] version : Packages.rows(connection, "select irid, ivid, name from i$sdd_configurations order by ivid desc"))
            if (irid[0] == null && pattern(connection, plain).matcher((String)version[2]).matches())
            {
                irid[0] = Long.valueOf(((Number)version[0]).longValue());
                ivid[0] = plain.equals(name) ? Long.valueOf(((Number)version[1]).longValue())
                                             : version(connection, (Long)irid[0], name);
                if (ivid[0] == null)
                    irid[0] = null;
            }
    }

    /** The name of a version with its label (VLABEL) or its place on its branch (BRANCH) in braces. */
    public static String get_CRN_From_ivid(Connection connection, Long ivid, String format) throws SQLException
    {
        Object[] version = Packages.rows(connection, "select name, vlabel from i$sdd_object_versions where ivid = ?", ivid).get(0);
        String qualifier = format.equalsIgnoreCase("VLABEL") ? (String)version[1]
            : get_version_info(connection, ivid, "BRANCH").replaceFirst(";LATEST$", "");
        return version[0] + (qualifier == null ? "" : "{" + qualifier + "}");
    }

    /** A member's path with its label, as a configuration holds it. */
    public static String get_path_in_config(Connection connection, Long ivid, Long configIvid, String format)
        throws SQLException
    {
        String label = (String)Packages.value(connection, "select vlabel from i$sdd_object_versions where ivid = ?", ivid);
        return get_path(connection, ivid, "NAME", "/") + (label == null ? "" : "{" + label + "}");
    }

    /** A configuration version's name, as get_CRN_From_ivid. */
    public static String get_path_in_config(Connection connection, Long configIvid, Long configIrid, String format,
                                            String separator) throws SQLException
    {
        return get_CRN_From_ivid(connection, configIvid, format);
    }

    /**
     * The path of a version, its last name as get_CRN_From_ivid gives it for the format VLABEL
     * or BRANCH; for one in the context workarea's wastebasket, its path when removed.
     */
    public static String get_path_no_context(Connection connection, Long ivid, String branch, String format, String separator)
        throws SQLException
    {
        String removed = (String)Packages.value(connection, "select path from i$sdd_wastebasket where ivid = ?"
            + " and workarea_irid = ? and emptied = 'N'", ivid, jr_context.workarea(connection));
        if (removed != null)
            return removed.replace("/", separator);
        String path = get_path(connection, ivid, "NAME", separator);
        return format.equals("NAME") ? path
            : path.substring(0, path.lastIndexOf(separator) + 1) + get_CRN_From_ivid(connection, ivid, format);
    }

    /** A name with wildcards as a pattern, its case matched unless SET MATCH_CASE is off. */
    static Pattern pattern(Connection connection, String name) throws SQLException
    {
        StringBuilder regex = new StringBuilder();
        for (int i = 0; i < name.length(); i++)
        {
            char c = name.charAt(i);
            if (c == '^' && i + 1 < name.length())
                regex.append(Pattern.quote(String.valueOf(name.charAt(++i))));
            else
                regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return Pattern.compile(regex.toString(),
            "N".equals(Packages.variable(connection, "match_case")) ? Pattern.CASE_INSENSITIVE : 0);
    }

    /**
     * The path of a version from the root, without a leading separator: its name, under the
     * names of its owning folders as the context workarea (or else the latest version) has them.
     */
    public static String get_path(Connection connection, Long ivid, String format, String separator)
        throws SQLException
    {
        String path = (String)Packages.value(connection, "select name from i$sdd_object_versions where ivid = ?", ivid);
        Object irid = Packages.value(connection, "select irid from i$sdd_object_versions where ivid = ?", ivid);
        while (path != null && (irid = Packages.value(connection, "select folder_reference from i$sdd_folder_members"
                   + " where member_object = ? and ownership_flag = 'Y'", irid)) != null)
        {
            String name = (String)Packages.value(connection, "select name from sdd_object_versions where irid = ?", irid);
            path = (name != null ? name : Packages.value(connection, "select name from i$sdd_object_versions where ivid ="
                + " (select max(ivid) from i$sdd_object_versions where irid = ?)", irid)) + separator + path;
        }
        return path;
    }
}
