/*
 * Unlike the real PL/SQL engine, this has no loops, cursors or exception handlers, and it skips
 * declared types; most expressions that are not package calls are evaluated as a query on dual.
 */
package oracle.repos.services.connection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.plsql.Packages;

/**
 * Part of the repository stand-in: runs the PL/SQL texts the code sends,
 * no more. A text is a run of statements, or a block (declare ... begin ...
 * end;). Statements: package calls (pkg.proc(args);), assignments to ?,
 * :name or a declared variable, if/elsif/else, raise, null, and SQL
 * statements (select ... into too). The jr_* packages are Java classes in
 * the plsql package; any other expression is evaluated by the database.
 */
class Plsql
{
    private static final List<String> SQL_WORDS = List.of("select", "insert", "update", "delete",
        "merge", "lock", "commit", "rollback", "savepoint", "create", "drop", "alter", "truncate",
        "grant", "set");

    private final RepositoryCursor cursor;
    private final Connection jdbc;
    /**
     * Variables stay in this map across calls to run, whereas real PL/SQL drops a block's
     * variables when the block ends.
     */
    private final Map<String, Object> locals = new HashMap<>();
    private List<String> tokens;
    private int pos;

    Plsql(RepositoryCursor cursor)
    {
        this.cursor = cursor;
        this.jdbc = cursor.connection.getConnection();
    }

    void run(String text) throws SQLException, ReposServiceException
    {
        tokens = tokenize(text);
        pos = 0;
        while (pos < tokens.size())
            statement(true);
    }

    /** Splits the text into tokens; each ? becomes ?n, numbered from 1 in order. */
    static List<String> tokenize(String text)
    {
        List<String> out = new ArrayList<>();
        int positional = 0, i = 0, n = text.length();
        while (i < n)
        {
            char c = text.charAt(i);
            int start = i;
            if (Character.isWhitespace(c))
                i++;
            else if (text.startsWith("--", i))
                i = text.indexOf('\n', i) < 0 ? n : text.indexOf('\n', i);
            else if (text.startsWith("/*", i))
                i = text.indexOf("*/", i) < 0 ? n : text.indexOf("*/", i) + 2;
            else if (c == '\'' || c == '"')
            {
                i++;
                while (i < n && !(text.charAt(i) == c && !(i + 1 < n && text.charAt(i + 1) == c)))
                    i += text.charAt(i) == c ? 2 : 1;
                i = Math.min(i + 1, n);
                out.add(text.substring(start, i));
            }
            else if (c == '?')
            {
                out.add("?" + ++positional);
                i++;
            }
            else if (c == ':' && i + 1 < n && Character.isLetter(text.charAt(i + 1)))
            {
                for (i++; i < n && isWord(text.charAt(i)); i++)
                    ;
                out.add(text.substring(start, i));
            }
            else if (isWord(c))
            {
                for (; i < n && isWord(text.charAt(i)); i++)
                    ;
                out.add(text.substring(start, i));
            }
            else
            {
                String two = i + 1 < n ? text.substring(i, i + 2) : "";
                i += List.of(":=", "||", "<=", ">=", "<>", "!=", "=>").contains(two) ? 2 : 1;
                out.add(text.substring(start, i));
            }
        }
        return out;
    }

    private static boolean isWord(char c)
    {
        return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#' || c == '.';
    }

    private String peek()
    {
        return pos < tokens.size() ? tokens.get(pos).toLowerCase() : ";";
    }

    private void expect(String word) throws ReposServiceException
    {
        if (!peek().equals(word))
            throw syntax(word);
        pos++;
    }

    private ReposServiceException syntax(String expected)
    {
        return new ReposServiceException("PLS", "00103", new String[] {
            "Encountered \"" + peek() + "\" when expecting \"" + expected + "\"" });
    }

    /** The tokens up to the first of the stop words at depth 0, which is not taken. */
    private List<String> until(String... stops)
    {
        List<String> out = new ArrayList<>();
        int depth = 0;
        while (pos < tokens.size())
        {
            String t = peek();
            if (depth == 0 && List.of(stops).contains(t))
                break;
            depth += t.equals("(") ? 1 : t.equals(")") ? -1 : 0;
            out.add(tokens.get(pos++));
        }
        return out;
    }

    /** Parses one statement and, when exec is set, runs it. */
    private void statement(boolean exec) throws SQLException, ReposServiceException
    {
        String word = peek();
        if (word.equals("declare"))
        {
            pos++;
            while (!peek().equals("begin") && pos < tokens.size())
            {
                String name = tokens.get(pos++).toLowerCase();
                // The declared type is skipped, so a value is kept as evaluated and is not
                // converted to that type as real PL/SQL would do.
                until(":=", ";");
                Object value = null;
                if (peek().equals(":="))
                {
                    pos++;
                    List<String> expr = until(";");
                    value = exec ? evaluate(expr) : null;
                }
                expect(";");
                locals.put(name, value);
            }
            statement(exec);
        }
        else if (word.equals("begin"))
        {
            pos++;
            while (!peek().equals("end"))
            {
                if (pos >= tokens.size())
                    throw syntax("end");
                statement(exec);
            }
            pos++;
            if (!peek().equals(";"))
                pos++;
            end();
        }
        else if (word.equals("if"))
        {
            boolean done = false;
            do
            {
                pos++;
                List<String> condition = until("then");
                expect("then");
                boolean take = exec && !done && condition(condition);
                while (!List.of("elsif", "else", "end").contains(peek()))
                    statement(take);
                done |= take;
            }
            while (peek().equals("elsif"));
            if (peek().equals("else"))
            {
                pos++;
                while (!peek().equals("end"))
                    statement(exec && !done);
            }
            expect("end");
            expect("if");
            end();
        }
        else if (word.equals("raise"))
        {
            pos++;
            String name = peek();
            pos++;
            end();
            // Only no_data_found keeps its own code here. Any other name becomes ORA-06510,
            // including predefined ones such as too_many_rows, which real PL/SQL raises with their
            // own codes.
            if (exec)
                throw name.equals("no_data_found")
                    ? new ReposServiceException("ORA", "01403", new String[] { "no data found" })
                    : new ReposServiceException("ORA", "06510", new String[] { "unhandled user-defined exception " + name });
        }
        else if (word.equals("null"))
        {
            pos++;
            end();
        }
        else if (SQL_WORDS.contains(word))
        {
            List<String> sql = until(";");
            end();
            if (exec)
                sql(sql);
        }
        else
        {
            String target = tokens.get(pos++);
            if (peek().equals(":="))
            {
                pos++;
                List<String> expr = until(";");
                end();
                if (exec)
                    assign(target, evaluate(expr));
            }
            else
            {
                List<List<String>> args = arguments();
                end();
                if (exec)
                    call(target, args);
            }
        }
    }

    /** A statement ends at a semicolon or at the end of the text. */
    private void end() throws ReposServiceException
    {
        // A last statement without its semicolon is accepted here, where real PL/SQL reports
        // PLS-00103.
        if (pos < tokens.size())
            expect(";");
    }

    /** The arguments of a call, each as its tokens; none without parentheses. */
    private List<List<String>> arguments() throws ReposServiceException
    {
        List<List<String>> args = new ArrayList<>();
        if (!peek().equals("("))
            return args;
        pos++;
        while (!peek().equals(")"))
        {
            args.add(until(",", ")"));
            if (peek().equals(","))
                pos++;
            else if (pos >= tokens.size())
                throw syntax(")");
        }
        pos++;
        return args;
    }

    /** The value of a bind (?n or :name) or a declared variable. */
    private Object read(String token)
    {
        Object key = bindKey(token);
        if (key != null)
            return cursor.inBinds.containsKey(key) ? cursor.inBinds.get(key) : cursor.outValues.get(key);
        return locals.get(token.toLowerCase());
    }

    private static Object bindKey(String token)
    {
        if (token.startsWith("?"))
            return Integer.valueOf(token.substring(1));
        return token.startsWith(":") ? RepositoryCursor.key(token) : null;
    }

    private boolean isVariable(String token)
    {
        return bindKey(token) != null || locals.containsKey(token.toLowerCase());
    }

    private void assign(String target, Object value)
    {
        Object key = bindKey(target);
        if (key != null)
            cursor.outValues.put(key, value);
        else
            locals.put(target.toLowerCase(), value);
    }

    /** An expression's value: a package call runs in Java, the rest in the database. */
    private Object evaluate(List<String> expr) throws SQLException, ReposServiceException
    {
        if (expr.size() == 1)
        {
            String t = expr.get(0);
            if (isVariable(t))
                return read(t);
            if (t.startsWith("'"))
                return t.substring(1, t.length() - 1).replace("''", "'");
            if (t.equalsIgnoreCase("true") || t.equalsIgnoreCase("false"))
                return Boolean.valueOf(t);
            if (t.equalsIgnoreCase("null"))
                return null;
        }
        if (expr.size() >= 3 && expr.get(1).equals("(") && expr.get(expr.size() - 1).equals(")")
            && Packages.find(expr.get(0)) != null)
        {
            List<String> saved = tokens;
            int savedPos = pos;
            tokens = expr;
            pos = 1;
            List<List<String>> args = arguments();
            boolean whole = pos == expr.size();
            tokens = saved;
            pos = savedPos;
            if (whole)
                return call(expr.get(0), args);
        }
        return select(expr);
    }

    private boolean condition(List<String> condition) throws SQLException, ReposServiceException
    {
        List<String> expr = new ArrayList<>(List.of("case", "when"));
        expr.addAll(condition);
        expr.addAll(List.of("then", "1", "else", "0", "end"));
        return ((Number)select(expr)).intValue() == 1;
    }

    /** The first column of the query "select <expr> from dual" run by the database. */
    private Object select(List<String> expr) throws SQLException, ReposServiceException
    {
        List<Object> params = new ArrayList<>();
        String sql = "select " + text(expr, params) + " from dual";
        try (PreparedStatement st = prepare(sql, params); ResultSet rs = st.executeQuery())
        {
            rs.next();
            return rs.getObject(1);
        }
    }

    /** The tokens as SQL text, each bind or variable replaced by ? with its value in params. */
    private String text(List<String> expr, List<Object> params)
    {
        StringBuilder sql = new StringBuilder();
        for (String t : expr)
        {
            if (isVariable(t))
            {
                params.add(read(t));
                t = "?";
            }
            sql.append(t).append(' ');
        }
        return sql.toString();
    }

    private PreparedStatement prepare(String sql, List<Object> params) throws SQLException
    {
        PreparedStatement st = jdbc.prepareStatement(SqlRewrite.rewrite(sql, jdbc));
        for (int i = 0; i < params.size(); i++)
            st.setObject(i + 1, params.get(i) instanceof Boolean ? params.get(i).toString().toUpperCase() : params.get(i));
        return st;
    }

    /** Runs a SQL statement of a block; select ... into assigns the first row's columns. */
    private void sql(List<String> sql) throws SQLException, ReposServiceException
    {
        int into = -1;
        for (int i = 0, depth = 0; i < sql.size() && into < 0; i++)
        {
            depth += sql.get(i).equals("(") ? 1 : sql.get(i).equals(")") ? -1 : 0;
            if (depth == 0 && sql.get(i).equalsIgnoreCase("into") && sql.get(0).equalsIgnoreCase("select"))
                into = i;
        }
        List<Object> params = new ArrayList<>();
        if (into < 0)
        {
            try (PreparedStatement st = prepare(text(sql, params), params))
            {
                st.execute();
            }
            return;
        }
        int from = into;
        while (!sql.get(from).equalsIgnoreCase("from"))
            from++;
        List<String> targets = new ArrayList<>();
        for (String t : sql.subList(into + 1, from))
            if (!t.equals(","))
                targets.add(t);
        List<String> query = new ArrayList<>(sql.subList(0, into));
        query.addAll(sql.subList(from, sql.size()));
        try (PreparedStatement st = prepare(text(query, params), params); ResultSet rs = st.executeQuery())
        {
            if (!rs.next())
                throw new ReposServiceException("ORA", "01403", new String[] { "no data found" });
            // Only the first row is used, whereas a real select ... into raises ORA-01422 when the
            // query returns more than one row.
            for (int i = 0; i < targets.size(); i++)
                assign(targets.get(i), rs.getObject(i + 1));
        }
    }

    /**
     * Calls a package's procedure or function, in Java. A parameter of type Object[] is an
     * out parameter: its argument must be a bind or a variable, which gets the value set.
     */
    private Object call(String name, List<List<String>> args) throws SQLException, ReposServiceException
    {
        Method method = Packages.find(jdbc, name, args.size());
        if (method == null)
            throw new ReposServiceException("PLS", "00201", new String[] { "identifier '" + name + "' must be declared" });
        Class[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        values[0] = jdbc;
        for (int i = 1; i < types.length; i++)
            values[i] = types[i] == Object[].class ? new Object[] { read(args.get(i - 1).get(0)) }
                                                   : convert(evaluate(args.get(i - 1)), types[i]);
        Object result;
        try
        {
            result = method.invoke(null, values);
        }
        catch (InvocationTargetException e)
        {
            if (e.getCause() instanceof SQLException)
                throw (SQLException)e.getCause();
            if (e.getCause() instanceof ReposServiceException)
                throw (ReposServiceException)e.getCause();
            throw new IllegalStateException(name, e.getCause());
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException(name, e);
        }
        for (int i = 1; i < types.length; i++)
            if (types[i] == Object[].class)
                assign(args.get(i - 1).get(0), ((Object[])values[i])[0]);
        return result;
    }

    static Object convert(Object value, Class type)
    {
        if (value == null || type.isInstance(value))
            return value;
        if (type == Long.class)
            return Long.valueOf(new BigDecimal(value.toString()).longValue());
        if (type == Boolean.class)
            return Boolean.valueOf(value.toString().equalsIgnoreCase("true") || value.toString().equals("1"));
        if (type == String.class)
            return value.toString();
        return value;
    }
}
