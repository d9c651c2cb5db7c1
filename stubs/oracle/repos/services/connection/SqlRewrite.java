package oracle.repos.services.connection;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the repository stand-in: rewrites the few server-dialect forms that
 * H2 rejects and that the code sends, only those: the (+) outer join,
 * CONNECT BY ... START WITH, "select user from sys.dual" (H2 names the column
 * CURRENT_USER), "set transaction use rollback segment" (H2 has
 * no rollback segments: it becomes a query of the segment) and tablespace,
 * storage and LOB storage clauses (dropped).
 */
class SqlRewrite
{
    private static final Pattern ROLLBACK_SEGMENT =
        Pattern.compile("(?is)\\s*set\\s+transaction\\s+use\\s+rollback\\s+segment\\s+([\\w$#.]+)\\s*");
    private static final Pattern LOB =
        Pattern.compile("(?is)\\s+lob\\s*\\([^)]*\\)\\s*store\\s+as\\s*\\((?:[^()]|\\([^)]*\\))*\\)");
    private static final Pattern STORAGE =
        Pattern.compile("(?is)\\s+(tablespace\\s+[\\w$#\"]+|storage\\s*\\([^)]*\\))");
    private static final Pattern CONNECT_BY = Pattern.compile("(?is)select\\s+(.*?)\\s+from\\s+([\\w$#.]+)"
        + "\\s+(\\w+)\\s*(?:where\\s+(.*?))?\\s*connect\\s+by\\s+(.*?)\\s+start\\s+with\\s+(.*)");
    private static final Pattern OUTER = Pattern.compile("(\\w+)\\.[\\w$#]+\\s*\\(\\+\\)");

    static String rewrite(String sql, Connection connection) throws SQLException
    {
        Matcher segment = ROLLBACK_SEGMENT.matcher(sql);
        if (segment.matches())
            return "select segment_name from sys.dba_rollback_segs where segment_name = '"
                + segment.group(1) + "'";
        if (sql.trim().equalsIgnoreCase("select user from sys.dual"))
            return "select user \"USER\" from sys.dual";
        sql = STORAGE.matcher(LOB.matcher(sql).replaceAll("")).replaceAll("");
        int connectBy;
        while ((connectBy = indexOf(sql, "connect by", 0)) >= 0)
            sql = connectBy(sql, connectBy, connection);
        return sql.contains("(+)") ? outerJoin(sql) : sql;
    }

    /** The index of a word outside quotes, from the given index, or -1. */
    private static int indexOf(String sql, String word, int from)
    {
        boolean quoted = false;
        for (int i = from; i < sql.length(); i++)
        {
            quoted ^= sql.charAt(i) == '\'';
            if (!quoted && sql.regionMatches(true, i, word, 0, word.length())
                && (i == 0 || !Character.isLetterOrDigit(sql.charAt(i - 1))))
                return i;
        }
        return -1;
    }

    /** The paren depth at an index, and the range of the select holding it. */
    private static int[] enclosing(String sql, int at)
    {
        int start = 0, depth = 0;
        for (int i = at; i >= 0; i--)
        {
            char c = sql.charAt(i);
            depth += c == ')' ? 1 : c == '(' ? -1 : 0;
            if (depth < 0)
            {
                start = i + 1;
                break;
            }
        }
        int end = sql.length();
        depth = 0;
        for (int i = at; i < sql.length(); i++)
        {
            char c = sql.charAt(i);
            depth += c == '(' ? 1 : c == ')' ? -1 : 0;
            if (depth < 0)
            {
                end = i;
                break;
            }
        }
        return new int[] { start, end };
    }

    /**
     * select c from t a [where w] connect by x start with s becomes a recursive query:
     * the rows of s, then the rows joined to them by x, where "prior a.col" is the row above.
     */
    private static String connectBy(String sql, int at, Connection connection) throws SQLException
    {
        int[] range = enclosing(sql, at);
        Matcher m = CONNECT_BY.matcher(sql.substring(range[0], range[1]).trim());
        if (!m.matches())
            throw new SQLException("CONNECT BY form not supported: " + sql);
        String table = m.group(2), alias = m.group(3);
        StringBuilder columns = new StringBuilder();
        try (Statement st = connection.createStatement();
             ResultSet rs = st.executeQuery("select * from " + table + " where 1 = 0"))
        {
            ResultSetMetaData meta = rs.getMetaData();
            for (int i = 1; i <= meta.getColumnCount(); i++)
                columns.append(i > 1 ? ", " : "").append(meta.getColumnName(i));
        }
        String link = m.group(5).replaceAll("(?i)prior\\s+" + alias + "\\.", "cb\\$prior.");
        String query = "with recursive cb$(" + columns + ") as (select " + alias + ".* from " + table + " "
            + alias + " where " + m.group(6) + " union select " + alias + ".* from " + table + " " + alias
            + ", cb$ cb$prior where " + link + ") select " + m.group(1) + " from cb$ " + alias
            + (m.group(4) == null ? "" : " where " + m.group(4));
        return sql.substring(0, range[0]) + query + sql.substring(range[1]);
    }

    /** Splits at a separator that stands outside parentheses and quotes. */
    private static List<String> split(String text, String separator)
    {
        List<String> parts = new ArrayList<>();
        int depth = 0, last = 0;
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            quoted ^= c == '\'';
            depth += quoted ? 0 : c == '(' ? 1 : c == ')' ? -1 : 0;
            if (!quoted && depth == 0 && text.regionMatches(true, i, separator, 0, separator.length()))
            {
                parts.add(text.substring(last, i).trim());
                last = i + separator.length();
            }
        }
        parts.add(text.substring(last).trim());
        return parts;
    }

    /**
     * select ... from a x, b y where x.c = y.c(+) and p becomes
     * select ... from a x left join b y on x.c = y.c where p.
     */
    private static String outerJoin(String sql)
    {
        int from = indexOf(sql, "from ", 0), where = indexOf(sql, "where ", from);
        int end = sql.length();
        for (String tail : new String[] { "order by", "group by" })
            if (indexOf(sql, tail, where) >= 0)
                end = Math.min(end, indexOf(sql, tail, where));
        Map<String, List<String>> outer = new LinkedHashMap<>();
        List<String> inner = new ArrayList<>();
        for (String condition : split(sql.substring(where + 6, end), " and "))
        {
            Matcher m = OUTER.matcher(condition);
            if (m.find())
                outer.computeIfAbsent(m.group(1).toLowerCase(), k -> new ArrayList<>())
                     .add(condition.replaceAll("\\s*\\(\\+\\)", ""));
            else
                inner.add(condition);
        }
        List<String> items = split(sql.substring(from + 5, where), ",");
        StringBuilder joined = new StringBuilder();
        for (String item : items)
            if (!outer.containsKey(item.replaceAll(".*\\s", "").toLowerCase()))
                joined.append(joined.length() == 0 ? "" : " cross join ").append(item);
        for (String item : items)
        {
            List<String> on = outer.get(item.replaceAll(".*\\s", "").toLowerCase());
            if (on != null)
                joined.append(" left join ").append(item).append(" on ").append(String.join(" and ", on));
        }
        return sql.substring(0, from + 5) + joined + (inner.isEmpty() ? " " : " where " + String.join(" and ", inner) + " ")
            + sql.substring(end);
    }
}
