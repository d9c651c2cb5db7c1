package oracle.repos.services.diffmerge;

import oracle.repos.services.GID;

/**
 * Stand-in for the difference service's type manager.
 */
public interface IDeltaMgr
{
    IDeltaTable retrieveReposObject(GID irid, GID ivid, Object scope) throws Exception;
    IDeltaTable retrieveReposObject(GID irid, GID ivid, String path, String scope, GID scopeId, Object list) throws Exception;
    IDeltaTable getDeltaInfo(IDeltaTable base, IDeltaTable other, boolean all) throws Exception;
    IDeltaTable consolidate(IDeltaTable first, IDeltaTable second) throws Exception;
    boolean combinable();
    void saveAs(IDeltaTable table, GID irid, GID ivid) throws Exception;
    void cleanup() throws Exception;
}
