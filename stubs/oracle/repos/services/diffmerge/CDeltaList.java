package oracle.repos.services.diffmerge;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the difference service's list of rows: a version's lines, the
 * difference of two, or a merge result with its conflicts.
 */
public class CDeltaList implements IDeltaTable
{
    private final IDeltaMgr manager;
    private final String type;
    private final List<CDeltaRow> rows = new ArrayList<>();
    private final List<String> conflicts = new ArrayList<>();

    public CDeltaList(IDeltaMgr manager, String type)
    {
        this.manager = manager;
        this.type = type;
    }

    /** "File" for text, "Folder" for a folder's members. */
    public String getType()
    {
        return type;
    }

    public void add(CDeltaRow row)
    {
        rows.add(row);
    }

    public List<CDeltaRow> rows()
    {
        return rows;
    }

    public void addConflict(String conflict)
    {
        conflicts.add(conflict);
    }

    public IDeltaMgr getDeltaManager()
    {
        return manager;
    }

    public IListPos getFirstRow()
    {
        return rows.isEmpty() ? null : new Position(0);
    }

    public IListPos nextRow(IListPos pos)
    {
        int next = ((Position)pos).index + 1;
        return next < rows.size() ? new Position(next) : null;
    }

    public Object getDeltaRow(IListPos pos)
    {
        return rows.get(((Position)pos).index);
    }

    public boolean hasConflict()
    {
        return !conflicts.isEmpty();
    }

    public String listConflicts()
    {
        return String.join("\n", conflicts);
    }

    private static class Position implements IListPos
    {
        final int index;

        Position(int index)
        {
            this.index = index;
        }
    }
}
