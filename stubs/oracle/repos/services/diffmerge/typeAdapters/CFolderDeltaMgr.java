package oracle.repos.services.diffmerge.typeAdapters;

import java.util.ArrayList;
import java.util.List;

import oracle.repos.services.GID;
import oracle.repos.services.connection.plsql.jr_name;
import oracle.repos.services.diffmerge.IDeltaTable;

/**
 * Part of the difference service's stand-in: the manager of folders, whose
 * rows are the names of their members in the context workarea.
 */
public class CFolderDeltaMgr extends COSTextFileDeltaMgr
{
    public CFolderDeltaMgr()
    {
        super(0);
    }

    public IDeltaTable retrieveReposObject(GID irid, GID ivid, Object scope) throws Exception
    {
        List<String> names = new ArrayList<>();
        for (Object[] member : jr_name.members(connection(), Long.valueOf(irid.longValue())))
            names.add((String)member[2]);
        return table(names, "Folder");
    }
}
