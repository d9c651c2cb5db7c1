package oracle.repos.services.diffmerge;

/**
 * Stand-in for the difference service's table of rows.
 */
public interface IDeltaTable
{
    IDeltaMgr getDeltaManager();
    IListPos getFirstRow();
    IListPos nextRow(IListPos pos);
    Object getDeltaRow(IListPos pos);
    boolean hasConflict();
    String listConflicts();
}
