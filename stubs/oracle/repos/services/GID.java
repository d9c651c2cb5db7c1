package oracle.repos.services;

/**
 * Stand-in for the repository client's GID: a numeric repository id, which
 * may also be null (SQL NULL).
 */
public class GID
{
    private Long value;

    public GID(long value)      { this.value = Long.valueOf(value); }
    public GID(String value)    { this.value = Long.valueOf(value.trim()); }
    public GID(GID other)       { this.value = other == null ? null : other.value; }

    private GID()               { }

    public static GID referenceGIDNull()    { return new GID(); }
    public static GID referenceGIDZero()    { return new GID(0); }
    public static GID referenceGIDOne()     { return new GID(1); }

    public boolean isNull()     { return value == null; }
    public void setNull()       { value = null; }
    public int intValue()       { return value == null ? 0 : value.intValue(); }
    public long longValue()     { return value == null ? 0 : value.longValue(); }

    public boolean equals(Object other)
    {
        return other instanceof GID && java.util.Objects.equals(value, ((GID)other).value);
    }

    public int hashCode()       { return value == null ? 0 : value.hashCode(); }

    public String toString()    { return value == null ? "" : value.toString(); }
}
