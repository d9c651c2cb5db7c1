package oracle.repos.services.connection;

import oracle.repos.services.GID;
import oracle.repos.services.ReposServiceException;

/**
 * Stand-in for the repository client's cursor: runs the code's SQL and PL/SQL
 * with input and output binds.
 */
public class RepositoryCursor
{
    static UnsupportedOperationException lacks(String what)
    {
        return RepositoryConnection.lacks("RepositoryCursor." + what);
    }

    public RepositoryCursor(RepositoryConnection connection)
    {
        throw lacks("RepositoryCursor");
    }

    public void addInputBind(Object key, Object value) throws ReposServiceException    { throw lacks("addInputBind"); }
    public void addInputBind(int key, Object value) throws ReposServiceException       { throw lacks("addInputBind"); }
    public void addOutputBind(Object key, Object prototype) throws ReposServiceException { throw lacks("addOutputBind"); }
    public void addOutputBind(int key, Object prototype) throws ReposServiceException  { throw lacks("addOutputBind"); }
    public Object getOutputBind(Object key) throws ReposServiceException               { throw lacks("getOutputBind"); }
    public Object getOutputBind(int key) throws ReposServiceException                  { throw lacks("getOutputBind"); }
    public void doQuery(String sql) throws ReposServiceException                       { throw lacks("doQuery"); }
    public void doDispatch(String plsql) throws ReposServiceException                  { throw lacks("doDispatch"); }
    public void doDispatchBindByName(String plsql) throws ReposServiceException        { throw lacks("doDispatchBindByName"); }
    public boolean fetch() throws ReposServiceException                                { throw lacks("fetch"); }
    public GID getQueryGID(int column) throws ReposServiceException                    { throw lacks("getQueryGID"); }
    public GID getQueryGID(String label) throws ReposServiceException                  { throw lacks("getQueryGID"); }
    public String getQueryString(int column) throws ReposServiceException              { throw lacks("getQueryString"); }
    public String getQueryString(String label) throws ReposServiceException            { throw lacks("getQueryString"); }
    public void close() throws ReposServiceException                                   { throw lacks("close"); }
}
