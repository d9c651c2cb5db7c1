package oracle.repos.services.diffmerge;

/**
 * Stand-in for a position in a difference table.
 */
public interface IListPos
{
}
