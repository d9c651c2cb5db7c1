package oracle.repos.services.diffmerge;

/**
 * Stand-in for one row of a difference: its kind (= unchanged, + added,
 * - deleted, ~ replacing), its line numbers in the other and the base version,
 * its member rows and its text.
 */
public class CDeltaRow
{
    public char cDelta;
    public int iOrd;
    public int iBaseOrd;
    public IDeltaTable dlMembers;
    private final String text;

    public CDeltaRow(char delta, int ord, int baseOrd, String text)
    {
        this.cDelta = delta;
        this.iOrd = ord;
        this.iBaseOrd = baseOrd;
        this.text = text;
    }

    public String toString()
    {
        return text;
    }
}
