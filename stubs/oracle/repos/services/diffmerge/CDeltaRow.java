package oracle.repos.services.diffmerge;

/**
 * Stand-in for one row of a difference: its kind (=, +, - or ~), its line
 * numbers and its member rows.
 */
public class CDeltaRow
{
    public char cDelta;
    public int iOrd;
    public int iBaseOrd;
    public IDeltaTable dlMembers;
}
