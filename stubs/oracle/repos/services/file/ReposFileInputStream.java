package oracle.repos.services.file;

/**
 * Stand-in for the repository client's stream of a repository file.
 */
public class ReposFileInputStream extends java.io.InputStream
{
    public int read() throws java.io.IOException
    {
        throw new UnsupportedOperationException("ReposFileInputStream.read: the file service stand-in is not written yet");
    }

    public long getFileSize()
    {
        throw new UnsupportedOperationException("ReposFileInputStream.getFileSize: the file service stand-in is not written yet");
    }
}
