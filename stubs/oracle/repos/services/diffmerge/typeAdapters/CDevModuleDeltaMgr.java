package oracle.repos.services.diffmerge.typeAdapters;

import oracle.repos.services.diffmerge.IDeltaMgr;

/**
 * Stand-in for the difference service's manager of development modules.
 */
public abstract class CDevModuleDeltaMgr implements IDeltaMgr
{
}
