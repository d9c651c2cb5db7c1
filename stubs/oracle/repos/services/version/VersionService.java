package oracle.repos.services.version;

import java.sql.SQLException;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.plsql.Packages;

/**
 * Stand-in for the repository client's version service: check-out, check-in,
 * branches and merges.
 */
public class VersionService
{
    private final RepositoryConnection connection;

    public VersionService(RepositoryConnection connection)
    {
        this.connection = connection;
    }

    public GID checkIn(RID rid, GID branch, String notes, String vlabel) throws ReposServiceException
    {
        throw new UnsupportedOperationException("VersionService.checkIn: the version service stand-in is not written yet");
    }

    public GID checkIn(RID rid, String notes, String vlabel) throws ReposServiceException
    {
        throw new UnsupportedOperationException("VersionService.checkIn: the version service stand-in is not written yet");
    }

    public RID checkOut(RID rid, boolean lock, String notes, String vlabel, boolean versionDependencies) throws ReposServiceException
    {
        throw new UnsupportedOperationException("VersionService.checkOut: the version service stand-in is not written yet");
    }

    /** The branch's id, or null for a name that is not a branch. */
    public GID getBranchID(String branchName) throws ReposServiceException
    {
        try
        {
            Object id = Packages.value(connection.getConnection(), "select branch_id from i$sdd_branches where name = ?",
                                       branchName);
            return id == null ? null : new GID(((Long)id).longValue());
        }
        catch (SQLException e)
        {
            throw RepositoryConnection.error(e);
        }
    }

    public GID getCommonAncestor(GID irid, GID ivid1, GID ivid2) throws ReposServiceException
    {
        throw new UnsupportedOperationException("VersionService.getCommonAncestor: the version service stand-in is not written yet");
    }

    public GID getCurrentBranch(GID irid, GID ivid) throws ReposServiceException
    {
        throw new UnsupportedOperationException("VersionService.getCurrentBranch: the version service stand-in is not written yet");
    }

    public String getNotes(GID irid, GID ivid) throws ReposServiceException
    {
        throw new UnsupportedOperationException("VersionService.getNotes: the version service stand-in is not written yet");
    }

    public boolean isContainerCheckinReqd(GID ivid) throws ReposServiceException
    {
        throw new UnsupportedOperationException("VersionService.isContainerCheckinReqd: the version service stand-in is not written yet");
    }

    public boolean isCheckedIn(RID rid) throws ReposServiceException
    {
        throw new UnsupportedOperationException("VersionService.isCheckedIn: the version service stand-in is not written yet");
    }

    public RID isMergeNeeded(RID rid, boolean onBranch) throws ReposServiceException
    {
        throw new UnsupportedOperationException("VersionService.isMergeNeeded: the version service stand-in is not written yet");
    }

    public GID merge(GID irid, GID ivid1, GID ivid2, String notes, String vlabel) throws ReposServiceException
    {
        throw new UnsupportedOperationException("VersionService.merge: the version service stand-in is not written yet");
    }
}
