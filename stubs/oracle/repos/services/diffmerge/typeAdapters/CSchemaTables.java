package oracle.repos.services.diffmerge.typeAdapters;

import oracle.repos.services.connection.plsql.Packages;
import oracle.repos.services.diffmerge.ISchemaTables;

/**
 * Stand-in for the difference service's type lookup: a version's element type
 * name.
 */
public class CSchemaTables
{
    public static ISchemaTables getSchemaTables(String view)
    {
        return (irid, ivid) -> (String)Packages.value(COSTextFileDeltaMgr.connection(), "select et.name from"
            + " i$sdd_object_versions ov, rm_element_types et where et.id = ov.logical_type_id and ov.ivid = ?", ivid.longValue());
    }
}
