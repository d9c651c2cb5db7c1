package oracle.repos.services.connection;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.Stack;
import java.util.UUID;

import oracle.repos.services.GID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.plsql.Packages;
import oracle.repos.services.connection.plsql.jr_workarea;
import oracle.repos.services.data.MetaDataElement;
import oracle.repos.services.version.VersionService;
import oracle.repos.services.workarea.WorkareaService;

/**
 * Stand-in for the repository client's connection to the repository server.
 * The repository is an H2 database in compatibility mode, one file database per
 * connect alias in the folder named by the system property repos.home
 * (default ~/.repos). The first connect to an alias with no repository
 * creates it from repository.sql, with the connecting user as its owner;
 * from then on user names and passwords are the database's own. Autocommit
 * is off; activities nest like savepoints: closing the outermost commits,
 * aborting one rolls back to where it began.
 */
public class RepositoryConnection
{
    private Connection connection;
    private ConnectDetails details;
    private final Stack activities = new Stack();
    private long lastActivityId = 0;
    private ReposServiceException lastError;

    public RepositoryConnection(String user, String password, String alias, String serverApi)
        throws ReposServiceException
    {
        setConnection(user, password, alias);
    }

    /** Connects with a connect string user/password@alias. */
    public RepositoryConnection(String connect) throws ReposServiceException
    {
        int slash = connect.indexOf('/'), at = connect.lastIndexOf('@');
        String alias = at < 0 ? "" : connect.substring(at + 1);
        String userPass = at < 0 ? connect : connect.substring(0, at);
        setConnection(slash < 0 ? userPass : userPass.substring(0, slash),
                      slash < 0 ? "" : userPass.substring(slash + 1), alias);
    }

    public RepositoryConnection(Connection connection) throws ReposServiceException
    {
        setConnection(connection);
    }

    /** The folder of the stand-in's state: the system property repos.home, or ~/.repos. */
    public static File home()
    {
        return new File(System.getProperty("repos.home",
            System.getProperty("user.home") + File.separator + ".repos"));
    }

    /**
     * Connects to the repository of the alias ("" is the default one); "/" is an operating
     * system login, as the operating system user with no password.
     */
    public int setConnection(String user, String password, String alias) throws ReposServiceException
    {
        if (user.equals("/"))
        {
            user = System.getProperty("user.name");
            password = "";
        }
        String name = alias.equals("") ? "default" : alias;
        File base = new File(home(), name);
        boolean create = !new File(base.getPath() + ".mv.db").exists();
        try
        {
            home().mkdirs();
            System.setProperty("h2.bindAddress", "127.0.0.1");
            Connection jdbc = DriverManager.getConnection("jdbc:h2:file:" + base.getAbsolutePath()
                + ";MODE=Oracle;AUTO_SERVER=TRUE", user.toUpperCase(), password);
            details = new ConnectDetails(user.toUpperCase(), password, alias);
            if (create)
                try
                {
                    createRepository(jdbc, user.toUpperCase());
                }
                catch (SQLException e)
                {
                    jdbc.close();
                    new File(base.getPath() + ".mv.db").delete();
                    throw e;
                }
            setConnection(jdbc);
        }
        catch (SQLException e)
        {
            throw error(e);
        }
        return 0;
    }

    public int setConnection(Connection connection) throws ReposServiceException
    {
        try
        {
            connection.setAutoCommit(false);
            this.connection = connection;
            if (details == null)
                details = new ConnectDetails(connection.getMetaData().getUserName(), "", "");
            activities.clear();
            Packages.register(connection);
            // A non-versioned repository has one shared workarea, made when it has none.
            if (!isVersioningSupported() && Packages.value(connection, "select irid from i$sdd_workareas") == null)
            {
                jr_workarea.create_workarea(connection, details.getUserName(), "GLOBAL_SHARED_WORKAREA", "SHARED", null);
                connection.commit();
            }
        }
        catch (SQLException e)
        {
            throw error(e);
        }
        return 0;
    }

    /** Runs the schema file, then seeds the repository row and the owner's privileges. */
    private static void createRepository(Connection jdbc, String owner) throws SQLException
    {
        String script;
        try (InputStream in = RepositoryConnection.class.getResourceAsStream("repository.sql"))
        {
            script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        catch (java.io.IOException e)
        {
            throw new SQLException(e);
        }
        try (Statement st = jdbc.createStatement())
        {
            for (String sql : script.replaceAll("(?m)^--.*$", "").split(";"))
                if (!sql.trim().equals(""))
                    st.execute(sql);
        }
        try (PreparedStatement st = jdbc.prepareStatement(
                 "update rm$repositories set repository_uid = ?, owner = ?"))
        {
            st.setString(1, UUID.randomUUID().toString().toUpperCase());
            st.setString(2, owner);
            st.executeUpdate();
        }
        Packages.update(jdbc, "insert into rm$user_privileges select ?, privilege from rm$privileges", owner);
        Packages.update(jdbc, "insert into sdw_users values (jr_ids.nextval, ?)", owner);
        jdbc.commit();
    }

    /** A server error as the code's callers see it: ORA-nnnnn with the database's message. */
    public static ReposServiceException error(SQLException e)
    {
        String code;
        switch (e.getErrorCode())
        {
            case 28000: code = "01017"; break;      // wrong user name or password
            case 50200: code = "00054"; break;      // resource busy (lock timeout)
            default:    code = String.format("%05d", e.getErrorCode());
        }
        String message = e.getMessage();
        int end = message.indexOf(';');
        return new ReposServiceException("ORA", code,
            new String[] { end > 0 ? message.substring(0, end) : message });
    }

    void setLastError(ReposServiceException e)
    {
        lastError = e;
    }

    public void close() throws ReposServiceException
    {
        try
        {
            // Like the server's own client, a normal close commits what is pending.
            if (connection != null && !connection.isClosed())
            {
                connection.commit();
                connection.close();
            }
        }
        catch (SQLException e)
        {
            throw error(e);
        }
        activities.clear();
    }

    public Connection getConnection()
    {
        return connection;
    }

    public ConnectDetails getConnectDetails()
    {
        return details;
    }

    public String getConnectString()
    {
        return details.getUserName() + "/" + details.getPassword()
            + (details.getTNSAlias().equals("") ? "" : "@" + details.getTNSAlias());
    }

    /** The repository's unique id, kept in the repository row. */
    public String getUID() throws ReposServiceException
    {
        return queryString("select repository_uid from rm$repositories");
    }

    public boolean isVersioningSupported() throws ReposServiceException
    {
        return "Y".equals(queryString("select supports_version from rm$repositories"));
    }

    private String queryString(String sql) throws ReposServiceException
    {
        try (Statement st = connection.createStatement(); ResultSet rs = st.executeQuery(sql))
        {
            return rs.next() ? rs.getString(1) : null;
        }
        catch (SQLException e)
        {
            throw error(e);
        }
    }

    /** The last error a dispatched block reported, or an empty one. */
    public ReposServiceException getErrors()
    {
        return lastError != null ? lastError : new ReposServiceException("CDR", "00000", new String[] { "" });
    }

    public int openActivity() throws ReposServiceException
    {
        try
        {
            GID parent = activities.isEmpty() ? new GID(0) : ((Activity)activities.peek()).id;
            activities.push(new Activity(new GID(++lastActivityId), parent, connection.setSavepoint()));
        }
        catch (SQLException e)
        {
            throw error(e);
        }
        return 0;
    }

    /** Closes the innermost activity; closing the outermost commits. */
    public int closeActivity() throws ReposServiceException
    {
        try
        {
            if (activities.isEmpty())
                return 0;
            activities.pop();
            if (activities.isEmpty())
                connection.commit();
        }
        catch (SQLException e)
        {
            throw error(e);
        }
        return 0;
    }

    /** Aborts the innermost activity: its work is rolled back. */
    public int abortActivity() throws ReposServiceException
    {
        try
        {
            if (activities.isEmpty())
                return 0;
            connection.rollback(((Activity)activities.pop()).start);
        }
        catch (SQLException e)
        {
            throw error(e);
        }
        return 0;
    }

    public GID getCurrentActivityId() throws ReposServiceException
    {
        return activities.isEmpty() ? null : ((Activity)activities.peek()).id;
    }

    public GID getCurrentActivityParentId() throws ReposServiceException
    {
        return activities.isEmpty() ? null : ((Activity)activities.peek()).parent;
    }

    public VersionService getVersionService() throws ReposServiceException
    {
        return new VersionService(this);
    }

    public WorkareaService getWorkareaService() throws ReposServiceException
    {
        return new WorkareaService(this);
    }

    public MetaDataElement getMetaDataElement(String type) throws ReposServiceException
    {
        return new MetaDataElement(this, type);
    }

    private static class Activity
    {
        final GID id, parent;
        final Savepoint start;

        Activity(GID id, GID parent, Savepoint start)
        {
            this.id = id;
            this.parent = parent;
            this.start = start;
        }
    }

    /** Who is connected, and where. */
    public static class ConnectDetails
    {
        private final String user, password, alias;

        public ConnectDetails(String user, String password, String alias)
        {
            this.user = user;
            this.password = password;
            this.alias = alias;
        }

        public String getUserName() { return user; }
        public String getPassword() { return password; }
        public String getTNSAlias() { return alias; }
    }
}
