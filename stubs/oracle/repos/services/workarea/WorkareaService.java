package oracle.repos.services.workarea;

import oracle.repos.services.GID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;

/**
 * Stand-in for the repository client's workarea service.
 */
public class WorkareaService
{
    private final RepositoryConnection connection;

    public WorkareaService(RepositoryConnection connection)
    {
        this.connection = connection;
    }

    public void compileWorkarea(GID workarea) throws ReposServiceException
    {
        throw new UnsupportedOperationException("WorkareaService.compileWorkarea: the workarea service stand-in is not written yet");
    }

    public GID createWorkarea(String name) throws ReposServiceException
    {
        throw new UnsupportedOperationException("WorkareaService.createWorkarea: the workarea service stand-in is not written yet");
    }

    public void deleteWorkarea(GID workarea) throws ReposServiceException
    {
        throw new UnsupportedOperationException("WorkareaService.deleteWorkarea: the workarea service stand-in is not written yet");
    }

    public void renameWorkarea(GID workarea, String name) throws ReposServiceException
    {
        throw new UnsupportedOperationException("WorkareaService.renameWorkarea: the workarea service stand-in is not written yet");
    }

    public void setContextWorkarea(GID workarea) throws ReposServiceException
    {
        throw new UnsupportedOperationException("WorkareaService.setContextWorkarea: the workarea service stand-in is not written yet");
    }

    public void setContextWorkarea(String name) throws ReposServiceException
    {
        throw new UnsupportedOperationException("WorkareaService.setContextWorkarea: the workarea service stand-in is not written yet");
    }
}
