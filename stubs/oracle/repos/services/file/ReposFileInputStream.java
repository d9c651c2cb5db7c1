package oracle.repos.services.file;

import java.io.ByteArrayInputStream;

/**
 * Stand-in for the repository client's stream of a repository file: over
 * the version's bytes, read when the stream is made.
 */
public class ReposFileInputStream extends ByteArrayInputStream
{
    public ReposFileInputStream(byte[] contents)
    {
        super(contents);
    }

    /** The byte count, whatever has been read. */
    public long getFileSize()
    {
        return buf.length;
    }
}
