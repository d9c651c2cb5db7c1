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
    public static void enable_case_sensitivity(Connection connection) throws SQLException
    {
        Packages.setVariable(connection, "match_case", "Y");
    }

    public static void disable_case_sensitivity(Connection connection) throws SQLException
    {
        Packages.setVariable(connection, "match_case", "N");
    }

    /**
     * The object a path names in the context workarea, and its version there: the first
     * match of each level, * and ? matching any characters and one, ^ making the next one
     * literal. NULL ids for a name that is not there and for the root ("").
     */
    public static void get_RID_VID(Connection connection, String path, Object[] irid, Object[] ivid)
        throws SQLException
    {
        irid[0] = ivid[0] = null;
        String[] names = path.replaceFirst("^/", "").split("/");
        if (names[0].equals(""))
            return;
        List<Object[]> level = Packages.rows(connection,
            "select ov.irid, ov.ivid, ov.name from ci_root_container_elements rt, sdd_object_versions ov"
            + " where ov.ivid = rt.ivid order by ov.name");
        for (int i = 0; i < names.length; i++)
        {
            Object[] found = null;
            for (Object[] member : level)
                if (found == null && pattern(connection, names[i]).matcher((String)member[2]).matches())
                    found = member;
            if (found == null)
                return;
            if (i == names.length - 1)
            {
                irid[0] = found[0];
                ivid[0] = found[1];
            }
            else
                level = Packages.rows(connection, "select ov.irid, ov.ivid, ov.name from sdd_folder_members fm,"
                    + " sdd_object_versions ov where fm.folder_reference = ? and ov.irid = fm.member_object"
                    + " order by ov.name", found[0]);
        }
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
