package oracle.repos.services.connection;

import java.sql.Connection;

import oracle.repos.services.GID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.data.MetaDataElement;
import oracle.repos.services.version.VersionService;
import oracle.repos.services.workarea.WorkareaService;

/**
 * Stand-in for the repository client's connection to the repository server.
 */
public class RepositoryConnection
{
    static UnsupportedOperationException lacks(String what)
    {
        return new UnsupportedOperationException(what + ": the repository stand-in has no database yet");
    }

    public RepositoryConnection(String user, String password, String alias, String serverApi)
        throws ReposServiceException
    {
        throw lacks("RepositoryConnection");
    }

    public RepositoryConnection(String connect) throws ReposServiceException
    {
        throw lacks("RepositoryConnection");
    }

    public RepositoryConnection(Connection connection) throws ReposServiceException
    {
        throw lacks("RepositoryConnection");
    }

    public int setConnection(String user, String password, String alias) throws ReposServiceException   { throw lacks("setConnection"); }
    public int setConnection(Connection connection) throws ReposServiceException    { throw lacks("setConnection"); }
    public void close() throws ReposServiceException                                { throw lacks("close"); }
    public Connection getConnection()                                               { throw lacks("getConnection"); }
    public ConnectDetails getConnectDetails()                                       { throw lacks("getConnectDetails"); }
    public String getConnectString()                                                { throw lacks("getConnectString"); }
    public String getUID() throws ReposServiceException                             { throw lacks("getUID"); }
    public boolean isVersioningSupported() throws ReposServiceException             { throw lacks("isVersioningSupported"); }
    public ReposServiceException getErrors()                                        { throw lacks("getErrors"); }
    public int openActivity() throws ReposServiceException                          { throw lacks("openActivity"); }
    public int closeActivity() throws ReposServiceException                         { throw lacks("closeActivity"); }
    public int abortActivity() throws ReposServiceException                         { throw lacks("abortActivity"); }
    public GID getCurrentActivityId() throws ReposServiceException                  { throw lacks("getCurrentActivityId"); }
    public GID getCurrentActivityParentId() throws ReposServiceException            { throw lacks("getCurrentActivityParentId"); }
    public VersionService getVersionService() throws ReposServiceException          { throw lacks("getVersionService"); }
    public WorkareaService getWorkareaService() throws ReposServiceException        { throw lacks("getWorkareaService"); }
    public MetaDataElement getMetaDataElement(String type) throws ReposServiceException { throw lacks("getMetaDataElement"); }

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
