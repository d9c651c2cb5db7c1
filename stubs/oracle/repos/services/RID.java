package oracle.repos.services;

/**
 * Stand-in for the repository client's RID: an object's IRID with one of its
 * versions' IVID.
 */
public class RID
{
    private final GID irid;
    private final GID ivid;

    public RID(GID irid, GID ivid)
    {
        this.irid = irid;
        this.ivid = ivid;
    }

    public RID(String irid, String ivid)
    {
        this(new GID(irid), new GID(ivid));
    }

    public GID getIRID()    { return irid; }
    public GID getIVID()    { return ivid; }

    public boolean equals(Object other)
    {
        return other instanceof RID && java.util.Objects.equals(irid, ((RID)other).irid)
            && java.util.Objects.equals(ivid, ((RID)other).ivid);
    }

    public int hashCode()       { return java.util.Objects.hash(irid, ivid); }

    public String toString()    { return irid + "," + ivid; }
}
