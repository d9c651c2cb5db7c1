package oracle.repos.services.diffmerge;

import oracle.repos.services.GID;

/**
 * Stand-in for the difference service's type lookup.
 */
public interface ISchemaTables
{
    String GetObjectType(GID irid, GID ivid) throws Exception;
}
