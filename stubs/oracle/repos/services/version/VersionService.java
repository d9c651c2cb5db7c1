package oracle.repos.services.version;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.plsql.Packages;
import oracle.repos.services.connection.plsql.jr_version;

/**
 * Stand-in for the repository client's version service: check-out, check-in,
 * branches and merges (an edge M from source to target), through the
 * stand-in's jr_version on the connection's own database session; it never
 * commits.
 */
public class VersionService
{
    private final RepositoryConnection connection;

    public VersionService(RepositoryConnection connection)
    {
        this.connection = connection;
    }

    private Connection jdbc()
    {
        return connection.getConnection();
    }

    public GID checkIn(RID rid, GID branch, String notes, String vlabel) throws ReposServiceException
    {
        try
        {
            return gid(jr_version.check_in(jdbc(), id(rid.getIRID()), id(rid.getIVID()), id(branch), notes, vlabel));
        }
        catch (SQLException e)
        {
            throw RepositoryConnection.error(e);
        }
    }

    public GID checkIn(RID rid, String notes, String vlabel) throws ReposServiceException
    {
        return checkIn(rid, null, notes, vlabel);
    }

    /** A new version, checked out; dependencies are not kept, so versionDependencies changes nothing. */
    public RID checkOut(RID rid, boolean lock, String notes, String vlabel, boolean versionDependencies) throws ReposServiceException
    {
        try
        {
            return new RID(rid.getIRID(), gid(jr_version.check_out(jdbc(), id(rid.getIRID()), id(rid.getIVID()),
                                                                   Boolean.valueOf(lock), notes)));
        }
        catch (SQLException e)
        {
            throw RepositoryConnection.error(e);
        }
    }

    /** The branch's id, or null for a name that is not a branch; the name is kept for the server's errors. */
    public GID getBranchID(String branchName) throws ReposServiceException
    {
        value("select set(@branch_name, ?)", branchName);
        return gid(value("select branch_id from i$sdd_branches where name = ?", branchName));
    }

    /** The nearest version that both versions come from, over all edges (merges too). */
    public GID getCommonAncestor(GID irid, GID ivid1, GID ivid2) throws ReposServiceException
    {
        List<Object> first = ancestors(id(ivid1));
        for (Object ivid : ancestors(id(ivid2)))
            if (first.contains(ivid))
                return gid(ivid);
        return null;
    }

    /** The version and those it comes from, nearest first. */
    private List<Object> ancestors(Object ivid) throws ReposServiceException
    {
        List<Object> ancestors = new ArrayList<>(List.of(ivid));
        try
        {
            for (int i = 0; i < ancestors.size(); i++)
                for (Object[] edge : Packages.rows(jdbc(), "select from_ivid from sdd_version_associations where to_ivid = ?"
                         + " and from_ivid <> to_ivid", ancestors.get(i)))
                    if (!ancestors.contains(Long.valueOf(((Number)edge[0]).longValue())))
                        ancestors.add(Long.valueOf(((Number)edge[0]).longValue()));
        }
        catch (SQLException e)
        {
            throw RepositoryConnection.error(e);
        }
        return ancestors;
    }

    /** The version given, or else the one the context workarea selects, or else the object's latest. */
    private static final String VERSION = "nvl(?, nvl((select ivid from sdd_object_versions where irid = ?),"
        + " (select max(ivid) from i$sdd_object_versions where irid = ?)))";

    /** The version's branch (null: see VERSION). */
    public GID getCurrentBranch(GID irid, GID ivid) throws ReposServiceException
    {
        return gid(value("select branch_id from i$sdd_object_versions where ivid = " + VERSION, id(ivid), id(irid), id(irid)));
    }

    /** The notes of the edge into the version (null: see VERSION), or "". */
    public String getNotes(GID irid, GID ivid) throws ReposServiceException
    {
        Object notes = value("select notes from sdd_version_associations where to_ivid = " + VERSION
            + " and edge_kind <> 'M'", id(ivid), id(irid), id(irid));
        return notes == null ? "" : (String)notes;
    }

    /** True when the folder owning the version's object is not checked in. */
    public boolean isContainerCheckinReqd(GID ivid) throws ReposServiceException
    {
        return value("select ov.ivid from sdd_object_versions ov, i$sdd_folder_members fm, i$sdd_object_versions o"
            + " where o.ivid = ? and fm.member_object = o.irid and fm.ownership_flag = 'Y'"
            + " and ov.irid = fm.folder_reference and ov.state <> 'I'", id(ivid)) != null;
    }

    public boolean isCheckedIn(RID rid) throws ReposServiceException
    {
        return "I".equals(value("select state from i$sdd_object_versions where ivid = ?", id(rid.getIVID())));
    }

    /**
     * Null when the last checked-in version of the version's branch is one it comes from (or
     * there is none, or the version comes from none); else RID(latest, common ancestor), both IVIDs.
     */
    public RID isMergeNeeded(RID rid, boolean onBranch) throws ReposServiceException
    {
        Object tip = value("select ivid from i$sdd_object_versions where irid = ? and state = 'I' and branch_id ="
            + " (select branch_id from i$sdd_object_versions where ivid = ?) order by checkin_sequence desc",
            id(rid.getIRID()), id(rid.getIVID()));
        List<Object> ancestors = ancestors(id(rid.getIVID()));
        if (tip == null || ancestors.size() == 1 || ancestors.contains(tip))
            return null;
        return new RID(gid(tip), getCommonAncestor(rid.getIRID(), rid.getIVID(), gid(tip)));
    }

    /** Records the merge of the source version into the target: an edge M. */
    public GID merge(GID irid, GID ivid1, GID ivid2, String notes, String vlabel) throws ReposServiceException
    {
        try
        {
            Packages.update(jdbc(), "insert into sdd_version_associations (irid, from_ivid, to_ivid, edge_kind, created_by,"
                + " branch_id, notes) select ?, ?, ?, 'M', user, branch_id, ? from i$sdd_object_versions where ivid = ?",
                id(irid), id(ivid1), id(ivid2), notes, id(ivid2));
        }
        catch (SQLException e)
        {
            throw RepositoryConnection.error(e);
        }
        return ivid2;
    }

    private Object value(String sql, Object... params) throws ReposServiceException
    {
        try
        {
            return Packages.value(jdbc(), sql, params);
        }
        catch (SQLException e)
        {
            throw RepositoryConnection.error(e);
        }
    }

    private static Long id(GID gid)
    {
        return gid == null || gid.isNull() ? null : Long.valueOf(gid.longValue());
    }

    private static GID gid(Object id)
    {
        return id == null ? null : new GID(((Number)id).longValue());
    }
}
