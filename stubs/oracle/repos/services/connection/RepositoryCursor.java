package oracle.repos.services.connection;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import oracle.repos.services.GID;
import oracle.repos.services.RDate;
import oracle.repos.services.ReposServiceException;

/**
 * Stand-in for the repository client's cursor: runs the code's SQL as written
 * (the few server-dialect forms H2 rejects are rewritten by SqlRewrite) and its
 * PL/SQL (through Plsql), with input binds and output binds keyed by position
 * or by :name. An output bind's prototype gives its type: a GID is a number,
 * a String is text.
 */
public class RepositoryCursor
{
    final RepositoryConnection connection;
    final Map inBinds = new HashMap();
    final Map outBinds = new HashMap();
    final Map outValues = new HashMap();
    private PreparedStatement statement;
    ResultSet result;

    public RepositoryCursor(RepositoryConnection connection)
    {
        this.connection = connection;
    }

    /** Positions are Integers; names lose their colon and their case. */
    static Object key(Object key)
    {
        if (key instanceof String)
        {
            String name = ((String)key).trim();
            return (name.startsWith(":") ? name.substring(1) : name).toLowerCase();
        }
        return key;
    }

    public void addInputBind(Object key, Object value) throws ReposServiceException
    {
        inBinds.put(key(key), value instanceof GID ? toLong((GID)value) : value);
    }

    public void addInputBind(int key, Object value) throws ReposServiceException
    {
        addInputBind(Integer.valueOf(key), value);
    }

    public void addOutputBind(Object key, Object prototype) throws ReposServiceException
    {
        outBinds.put(key(key), prototype);
    }

    public void addOutputBind(int key, Object prototype) throws ReposServiceException
    {
        addOutputBind(Integer.valueOf(key), prototype);
    }

    /** The value a dispatch gave the output bind, as its prototype's type. */
    public Object getOutputBind(Object key) throws ReposServiceException
    {
        Object value = outValues.get(key(key));
        if (outBinds.get(key(key)) instanceof GID)
            return value == null ? GID.referenceGIDNull()
                                 : new GID(value instanceof Boolean ? (((Boolean)value) ? 1 : 0)
                                           : new BigDecimal(value.toString()).longValue());
        return value == null ? null : value.toString();
    }

    public Object getOutputBind(int key) throws ReposServiceException
    {
        return getOutputBind(Integer.valueOf(key));
    }

    static Long toLong(GID gid)
    {
        return gid.isNull() ? null : Long.valueOf(gid.longValue());
    }

    /** Runs a statement (a query, or any other) with the input binds in position order. */
    public void doQuery(String sql) throws ReposServiceException
    {
        close();
        try
        {
            statement = connection.getConnection().prepareStatement(SqlRewrite.rewrite(sql, connection.getConnection()));
            int position = 1;
            for (Object value : new TreeMap(inBinds).values())
                statement.setObject(position++, value);
            if (statement.execute())
                result = statement.getResultSet();
        }
        catch (SQLException e)
        {
            throw RepositoryConnection.error(e);
        }
    }

    /** Runs a PL/SQL text with positional (?) binds. */
    public void doDispatch(String plsql) throws ReposServiceException
    {
        dispatch(plsql);
    }

    /** Runs a PL/SQL text with :name binds. */
    public void doDispatchBindByName(String plsql) throws ReposServiceException
    {
        dispatch(plsql);
    }

    private void dispatch(String plsql) throws ReposServiceException
    {
        try
        {
            new Plsql(this).run(plsql);
        }
        catch (SQLException e)
        {
            ReposServiceException error = RepositoryConnection.error(e);
            connection.setLastError(error);
            throw error;
        }
        catch (ReposServiceException e)
        {
            connection.setLastError(e);
            throw e;
        }
    }

    public boolean fetch() throws ReposServiceException
    {
        try
        {
            return result != null && result.next();
        }
        catch (SQLException e)
        {
            throw RepositoryConnection.error(e);
        }
    }

    /** A column's position, from its label whatever its case. */
    int column(String label) throws ReposServiceException
    {
        try
        {
            ResultSetMetaData meta = result.getMetaData();
            for (int i = 1; i <= meta.getColumnCount(); i++)
                if (meta.getColumnLabel(i).equalsIgnoreCase(label))
                    return i;
        }
        catch (SQLException e)
        {
            throw RepositoryConnection.error(e);
        }
        throw new ReposServiceException("ORA", "00904", new String[] { label + ": invalid identifier" });
    }

    /**
     * A column's value: whole numbers as GIDs, other numbers as BigDecimals, dates as
     * RDates, the rest as Strings; SQL NULL is null.
     */
    Object value(int column) throws ReposServiceException
    {
        try
        {
            Object value = result.getObject(column);
            if (value == null)
                return null;
            switch (result.getMetaData().getColumnType(column))
            {
                case Types.DATE:
                case Types.TIMESTAMP:
                case Types.TIMESTAMP_WITH_TIMEZONE:
                    return new RDate(result.getTimestamp(column));
                case Types.BOOLEAN:
                    return value.toString();
            }
            if (value instanceof Number)
            {
                BigDecimal number = new BigDecimal(value.toString());
                return number.stripTrailingZeros().scale() <= 0 ? (Object)new GID(number.longValue()) : number;
            }
            return value.toString();
        }
        catch (SQLException e)
        {
            throw RepositoryConnection.error(e);
        }
    }

    public GID getQueryGID(int column) throws ReposServiceException
    {
        Object value = value(column);
        return value == null ? null : value instanceof GID ? (GID)value : new GID(value.toString());
    }

    public GID getQueryGID(String label) throws ReposServiceException
    {
        return getQueryGID(column(label));
    }

    public String getQueryString(int column) throws ReposServiceException
    {
        Object value = value(column);
        return value == null ? null : value.toString();
    }

    public String getQueryString(String label) throws ReposServiceException
    {
        return getQueryString(column(label));
    }

    public void close() throws ReposServiceException
    {
        try
        {
            if (statement != null)
                statement.close();
        }
        catch (SQLException e)
        {
            throw RepositoryConnection.error(e);
        }
        statement = null;
        result = null;
    }
}
