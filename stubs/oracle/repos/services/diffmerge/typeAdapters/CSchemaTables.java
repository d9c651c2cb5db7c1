package oracle.repos.services.diffmerge.typeAdapters;

import oracle.repos.services.diffmerge.ISchemaTables;

/**
 * Stand-in for the difference service's type lookup.
 */
public class CSchemaTables
{
    public static ISchemaTables getSchemaTables(String view)
    {
        throw new UnsupportedOperationException("CSchemaTables.getSchemaTables: the difference stand-in is not written yet");
    }
}
