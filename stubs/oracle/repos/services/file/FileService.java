package oracle.repos.services.file;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;
import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;

/**
 * Stand-in for the repository client's file service: upload, download and
 * synchronize between local folders and repository folders.
 */
public class FileService
{
    public FileService(RepositoryConnection connection)
    {
        throw new UnsupportedOperationException("FileService: the file service stand-in is not written yet");
    }

    public FileService(RepositoryConnection connection, PrintWriter writer)
    {
        throw new UnsupportedOperationException("FileService: the file service stand-in is not written yet");
    }

    public static String GetTempDir()
    {
        throw new UnsupportedOperationException("FileService.GetTempDir: the file service stand-in is not written yet");
    }

    public void close() throws FileServiceException
    {
        throw new UnsupportedOperationException("FileService.close: the file service stand-in is not written yet");
    }

    public void setCommitFreq(int frequency)
    {
        throw new UnsupportedOperationException("FileService.setCommitFreq: the file service stand-in is not written yet");
    }

    public static void setReadOnly(String osName)
    {
        throw new UnsupportedOperationException("FileService.setReadOnly: the file service stand-in is not written yet");
    }

    public void downloadByName(String osPath, String matchName, String reposPath, String filter, Object list, int flags) throws FileServiceException
    {
        throw new UnsupportedOperationException("FileService.downloadByName: the file service stand-in is not written yet");
    }

    public Vector uploadByName(String osPath, String matchName, String reposPath, String filter, Object list, int flags) throws FileServiceException
    {
        throw new UnsupportedOperationException("FileService.uploadByName: the file service stand-in is not written yet");
    }

    public ReposFileInputStream getDownloadStream(RID rid) throws FileServiceException
    {
        throw new UnsupportedOperationException("FileService.getDownloadStream: the file service stand-in is not written yet");
    }

    public int synchronize(String reposUID, GID workarea, GID folderIrid, int flags) throws FileServiceException
    {
        throw new UnsupportedOperationException("FileService.synchronize: the file service stand-in is not written yet");
    }

    public int synchronize(String reposUID, GID workarea, Enumeration rids, int flags) throws FileServiceException
    {
        throw new UnsupportedOperationException("FileService.synchronize: the file service stand-in is not written yet");
    }

    public int synchronize(String reposUID, GID workarea, String reposPath, String matchName, int flags) throws FileServiceException
    {
        throw new UnsupportedOperationException("FileService.synchronize: the file service stand-in is not written yet");
    }

    public Vector synchronize(String reposUID, GID workarea, String reposPath, String matchName, boolean recurse, boolean upload, boolean download) throws FileServiceException
    {
        throw new UnsupportedOperationException("FileService.synchronize: the file service stand-in is not written yet");
    }
}
