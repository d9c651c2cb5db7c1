package oracle.repos.tools.cws.persist;

/**
 * Stand-in for the desktop framework's settings leaf: a named value, an
 * Integer or a String, kept by CWSettings.
 */
public class CWILeaf
{
    final String name;
    Object value;

    public CWILeaf(String name, Object value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()             { return name; }
    public Object getValue()            { return value; }
    public void addValue(Object value)  { this.value = value; }
    public void clear()                 { value = null; }
}
