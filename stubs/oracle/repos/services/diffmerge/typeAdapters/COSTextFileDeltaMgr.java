package oracle.repos.services.diffmerge.typeAdapters;

import oracle.repos.services.GID;
import oracle.repos.services.diffmerge.IDeltaMgr;
import oracle.repos.services.diffmerge.IDeltaTable;

/**
 * Stand-in for the difference service's manager of local text files.
 */
public class COSTextFileDeltaMgr implements IDeltaMgr
{
    public COSTextFileDeltaMgr(int size)
    {
        throw new UnsupportedOperationException("COSTextFileDeltaMgr: the difference stand-in is not written yet");
    }

    public IDeltaTable getFile(String fileName, Integer id, Integer version) throws Exception
    {
        throw new UnsupportedOperationException("COSTextFileDeltaMgr.getFile: the difference stand-in is not written yet");
    }

    public IDeltaTable retrieveReposObject(GID irid, GID ivid, Object scope)                { throw lacks(); }
    public IDeltaTable retrieveReposObject(GID irid, GID ivid, String path, String scope, GID scopeId, Object list) { throw lacks(); }
    public IDeltaTable getDeltaInfo(IDeltaTable base, IDeltaTable other, boolean all)     { throw lacks(); }
    public IDeltaTable consolidate(IDeltaTable first, IDeltaTable second)                 { throw lacks(); }
    public boolean combinable()                                                           { throw lacks(); }
    public void saveAs(IDeltaTable table, GID irid, GID ivid)                             { throw lacks(); }
    public void cleanup()                                                                 { throw lacks(); }

    private static UnsupportedOperationException lacks()
    {
        return new UnsupportedOperationException("COSTextFileDeltaMgr: the difference stand-in is not written yet");
    }
}
