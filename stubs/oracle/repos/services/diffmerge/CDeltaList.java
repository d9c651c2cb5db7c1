package oracle.repos.services.diffmerge;

/**
 * Stand-in for the difference service's list of rows.
 */
public abstract class CDeltaList implements IDeltaTable
{
    public abstract String getType();
}
