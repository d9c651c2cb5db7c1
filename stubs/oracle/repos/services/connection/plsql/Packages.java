package oracle.repos.services.connection.plsql;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the repository stand-in: the server's PL/SQL packages, one Java
 * class each, named as the package. A member's first parameter is the
 * connection; a parameter of type Object[] is an out parameter. The
 * functions are also registered in the database under the package's name,
 * so that SQL can call them. Session state (the package variables) is kept
 * in the database session's @variables.
 */
public class Packages
{
    private static final Class[] PACKAGES = { jr_configuration_def.class, jr_context.class, jr_file.class, jr_folder.class, jr_name.class,
        jr_object_version.class, jr_policy.class, jr_rm_xt.class, jr_rule.class, jr_sys_privs.class, jr_version.class, jr_version_label.class,
        jr_wastebasket.class, jr_workarea.class };

    /** The package of a name such as jr_name.get_path, or null. */
    public static Class find(String name)
    {
        int dot = name.indexOf('.');
        for (Class pkg : PACKAGES)
            if (dot > 0 && pkg.getSimpleName().equalsIgnoreCase(name.substring(0, dot)))
                return pkg;
        return null;
    }

    /**
     * The member of a name such as jr_name.get_path taking the number of arguments, or null; the
     * package <product>O<type> of an element type in rm_element_types is the per-type delete.
     */
    public static Method find(Connection connection, String name, int arguments) throws SQLException
    {
        Class pkg = find(name);
        if (pkg == null && name.indexOf('.') > 0 && value(connection, "select id from rm_element_types"
                + " where product || 'O' || name = upper(?)", name.substring(0, name.indexOf('.'))) != null)
            pkg = ElementDelete.class;
        if (pkg != null)
            for (Method member : pkg.getMethods())
                if (member.getName().equalsIgnoreCase(name.substring(name.indexOf('.') + 1))
                    && member.getParameterCount() == arguments + 1 && Modifier.isStatic(member.getModifiers()))
                    return member;
        return null;
    }

    /** Registers the functions; a user who may not create them uses the owner's. */
    public static void register(Connection connection)
    {
        try (Statement st = connection.createStatement())
        {
            for (Class pkg : PACKAGES)
            {
                st.execute("create schema if not exists " + pkg.getSimpleName());
                for (Method member : pkg.getDeclaredMethods())
                    if (Modifier.isPublic(member.getModifiers())
                        && Arrays.asList(String.class, Long.class, Boolean.class).contains(member.getReturnType())
                        && !Arrays.asList(member.getParameterTypes()).contains(Object[].class))
                        st.execute("create alias if not exists " + pkg.getSimpleName() + "." + member.getName()
                            + " for '" + pkg.getName() + "." + member.getName() + "'");
            }
        }
        catch (SQLException e)
        {
            // not the owner: the functions are there already
        }
    }

    /** A session variable, or null when it is not set. */
    public static Object variable(Connection connection, String name) throws SQLException
    {
        try (Statement st = connection.createStatement(); ResultSet rs = st.executeQuery("select @" + name))
        {
            rs.next();
            return rs.getObject(1);
        }
    }

    public static void setVariable(Connection connection, String name, Object value) throws SQLException
    {
        try (PreparedStatement st = connection.prepareStatement("set @" + name + " = ?"))
        {
            st.setObject(1, value);
            st.execute();
        }
    }

    /** Runs a statement with its parameters; the count of rows it changed. */
    public static int update(Connection connection, String sql, Object... params) throws SQLException
    {
        try (PreparedStatement st = prepare(connection, sql, params))
        {
            return st.executeUpdate();
        }
    }

    /** The rows of a query with its parameters, each as its column values (a blob as its bytes). */
    public static List<Object[]> rows(Connection connection, String sql, Object... params) throws SQLException
    {
        List<Object[]> rows = new ArrayList<>();
        try (PreparedStatement st = prepare(connection, sql, params); ResultSet rs = st.executeQuery())
        {
            while (rs.next())
            {
                Object[] row = new Object[rs.getMetaData().getColumnCount()];
                for (int i = 0; i < row.length; i++)
                    row[i] = rs.getObject(i + 1) instanceof Blob ? rs.getBytes(i + 1) : rs.getObject(i + 1);
                rows.add(row);
            }
        }
        return rows;
    }

    /** The first column of a query's first row, as a Long for a number; null when there is none. */
    public static Object value(Connection connection, String sql, Object... params) throws SQLException
    {
        List<Object[]> rows = rows(connection, sql, params);
        Object value = rows.isEmpty() ? null : rows.get(0)[0];
        return value instanceof Number ? (Object)Long.valueOf(((Number)value).longValue()) : value;
    }

    /** A new id from the repository's one id sequence. */
    public static long nextId(Connection connection) throws SQLException
    {
        return ((Long)value(connection, "select jr_ids.nextval from dual")).longValue();
    }

    private static PreparedStatement prepare(Connection connection, String sql, Object... params) throws SQLException
    {
        PreparedStatement st = connection.prepareStatement(sql);
        for (int i = 0; i < params.length; i++)
            st.setObject(i + 1, params[i]);
        return st;
    }
}
