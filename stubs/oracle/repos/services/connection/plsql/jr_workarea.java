package oracle.repos.services.connection.plsql;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.repos.services.ReposServiceException;

/**
 * Part of the repository stand-in: the server's jr_workarea package, workareas
 * and their specs. A spec is a list of rules; compiling a workarea selects, for
 * each object, the version that the first rule naming it selects, and keeps the
 * workarea's own new and checked-out versions; what is in its wastebasket stays out.
 * CREATE_CONFIG_FROM_WORKAREA makes a configuration of a workarea's checked-in
 * versions.
 */
public class jr_workarea
{
    private static final Pattern RULE = Pattern.compile("(?s)\\s*(\\w+)\\s*\\((.*)\\)\\s*");

    public static Long create_workarea(Connection connection, String owner, String name, String kind,
                                       String description) throws SQLException, ReposServiceException
    {
        if (Packages.value(connection, "select irid from i$sdd_workareas where name = ?", name) != null)
            throw new ReposServiceException("CDR", "03001", new String[] { name });
        long irid = Packages.nextId(connection);
        Packages.update(connection, "insert into i$sdd_workareas (irid, name, kind, description, owner,"
            + " default_checkin_branch) values (?, ?, ?, ?, ?, 1)", irid, name, kind, description, owner);
        return Long.valueOf(irid);
    }

    /** Sets the spec: rules separated by blanks, each NAME(parameters), of a rule the repository knows. */
    public static void define_spec(Connection connection, Long workarea, String text)
        throws SQLException, ReposServiceException
    {
        if (Packages.update(connection, "update i$sdd_workareas set specification = ? where irid = ?",
                            String.join("\n", rules(connection, text)), workarea) == 0)
            throw unknown(workarea);
    }

    /** The rules of a spec text; a rule the repository does not know is refused. */
    static List<String> rules(Connection connection, String text) throws SQLException, ReposServiceException
    {
        List<String> rules = new ArrayList<>();
        int depth = 0, start = 0;
        text = text + " ";
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            depth += c == '(' ? 1 : c == ')' ? -1 : 0;
            if (depth == 0 && Character.isWhitespace(c))
            {
                if (!text.substring(start, i).trim().equals(""))
                    rules.add(text.substring(start, i).trim());
                start = i + 1;
            }
        }
        for (String rule : rules)
        {
            Matcher m = RULE.matcher(rule);
            if (!m.matches() || !(m.group(1).equalsIgnoreCase("INCLUDE_CONFIG") || Packages.value(connection,
                    "select irid from i$sdd_rules where name = upper(?)", m.group(1)) != null))
                throw new ReposServiceException("CDR", "03002", new String[] { rule });
        }
        return rules;
    }

    /** The spec, each rule followed by a line end. */
    public static void describe(Connection connection, Long workarea, Object[] spec) throws SQLException
    {
        String text = (String)Packages.value(connection, "select specification from i$sdd_workareas where irid = ?", workarea);
        spec[0] = text == null ? "" : text.replace("\n", "\r\n") + "\r\n";
    }

    public static void set_checkin_branch(Connection connection, Long workarea, Long branch)
        throws SQLException, ReposServiceException
    {
        if (Packages.update(connection, "update i$sdd_workareas set default_checkin_branch = ? where irid = ?",
                            branch, workarea) == 0)
            throw unknown(workarea);
    }

    /** True when the workarea selects nothing. */
    public static Boolean is_workarea_empty(Connection connection, Long workarea) throws SQLException
    {
        return Boolean.valueOf(Packages.value(connection,
            "select irid from i$sdd_workarea_contents where workarea_irid = ?", workarea) == null);
    }

    /** Selects the versions of the spec's rules; the workarea's new and checked-out versions stay. */
    public static void compile(Connection connection, Long workarea) throws SQLException, ReposServiceException
    {
        if (Packages.value(connection, "select irid from i$sdd_workareas where irid = ?", workarea) == null)
            throw unknown(workarea);
        Packages.update(connection, "delete from i$sdd_workarea_contents where workarea_irid = ? and ivid in"
            + " (select ivid from i$sdd_object_versions where state = 'I')", workarea);
        for (Object[] version : selected(connection, workarea))
            Packages.update(connection, "insert into i$sdd_workarea_contents select ?, ?, ? from dual where not exists"
                + " (select 1 from i$sdd_workarea_contents where workarea_irid = ? and irid = ?) and not exists"
                + " (select 1 from i$sdd_wastebasket where workarea_irid = ? and irid = ?)",
                workarea, version[0], version[1], workarea, version[0], workarea, version[0]);
    }

    /** The (irid, ivid) pairs the workarea's spec selects, rule by rule. */
    static List<Object[]> selected(Connection connection, Long workarea) throws SQLException
    {
        String spec = (String)Packages.value(connection, "select specification from i$sdd_workareas where irid = ?", workarea);
        List<Object[]> selected = new ArrayList<>();
        for (String rule : spec == null ? new String[0] : spec.split("\n"))
            selected.addAll(select(connection, rule));
        return selected;
    }

    /**
     * The (irid, ivid) pairs a rule selects: LATEST(b) the last checked-in version of each object
     * on b, FOLDER_LATEST_CONTENTS(f[=type],b) those of folder f and what is in it, INCLUDE_CONFIG(c)
     * the members of the configuration version c names (its latest one for a plain name).
     */
    static List<Object[]> select(Connection connection, String text) throws SQLException
    {
        Matcher m = RULE.matcher(text);
        m.matches();
        String rule = m.group(1).toUpperCase();
        String[] params = m.group(2).split(",");
        String param = params[0].trim();
        if (rule.equals("INCLUDE_CONFIG"))
        {
            Object[] irid = { null }, ivid = { null };
            jr_name.get_RID_VID(connection, param + "=CFG", irid, ivid);
            return Packages.rows(connection, "select object_irid, object_ivid from sdd_configuration_members where config_ivid = ?",
                                 ivid[0]);
        }
        Object branch = Packages.value(connection, "select branch_id from i$sdd_branches where name = ?",
                                       params[params.length - 1].trim());
        String latest = "select irid, ivid from i$sdd_object_versions ov where state = 'I' and branch_id = ? and checkin_sequence"
            + " = (select max(checkin_sequence) from i$sdd_object_versions o where o.irid = ov.irid and o.branch_id = ov.branch_id"
            + " and o.state = 'I')";
        if (rule.equals("LATEST"))
            return Packages.rows(connection, latest, branch);
        List<Object[]> selected = new ArrayList<>();
        // The folder, a path from the root, [=<container type>]; then its members, level by level.
        String[] type = param.split("=");
        List<Object[]> level = Packages.rows(connection, latest + " and irid in (select irid from i$ci_root_containers)", branch);
        String[] names = type[0].split("/");
        for (int i = 0; i < names.length; i++)
        {
            List<Object[]> next = new ArrayList<>();
            for (Object[] version : level)
                if (names[i].equals(Packages.value(connection, "select name from i$sdd_object_versions where ivid = ?", version[1]))
                    && (i < names.length - 1 || type.length == 1 || type[1].trim().equalsIgnoreCase((String)Packages.value(connection,
                        "select et.name from i$sdd_object_versions ov, rm_element_types et where et.id = ov.logical_type_id"
                        + " and ov.ivid = ?", version[1]))))
                    next.add(version);
            level = i == names.length - 1 ? next : members(connection, latest, next, branch);
        }
        while (!level.isEmpty())
        {
            selected.addAll(level);
            level = members(connection, latest, level, branch);
        }
        return selected;
    }

    private static List<Object[]> members(Connection connection, String latest, List<Object[]> folders, Object branch)
        throws SQLException
    {
        List<Object[]> members = new ArrayList<>();
        for (Object[] folder : folders)
            members.addAll(Packages.rows(connection, latest + " and irid in (select member_object from i$sdd_folder_members"
                + " where folder_reference = ?)", branch, folder[0]));
        return members;
    }

    static ReposServiceException unknown(Long workarea)
    {
        return new ReposServiceException("CDR", "03003", new String[] { String.valueOf(workarea) });
    }

    /** A new configuration of the workarea's checked-in versions; entire: all of them. */
    public static void CREATE_CONFIG_FROM_WORKAREA(Connection connection, Long workarea, String name, Object[] irid,
                                                   Object[] ivid, String part, Boolean entire)
        throws SQLException, ReposServiceException
    {
        jr_configuration_def.create_configuration(connection, name, irid, ivid);
        Packages.update(connection, "insert into sdd_configuration_members select ?, ?, c.irid, c.ivid from"
            + " i$sdd_workarea_contents c, i$sdd_object_versions ov where c.workarea_irid = ? and ov.ivid = c.ivid"
            + " and ov.state = 'I'", irid[0], ivid[0], workarea);
    }
}
