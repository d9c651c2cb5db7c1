package oracle.repos.services.file;

import oracle.repos.services.GID;

/**
 * Stand-in for the file service's folder mappings: which local folder a
 * repository folder is mapped to, per repository and workarea.
 */
public class ReposFolderMapping
{
    /** The mapped folders' irids; null while the mappings are not kept (none). */
    public static GID[] getAllFolderMappings(String reposUID, GID workarea)
    {
        return null;
    }

    public static String getDownloadMapping(GID folderIrid, String reposUID, GID workarea)
    {
        throw new UnsupportedOperationException("ReposFolderMapping.getDownloadMapping: the file service stand-in is not written yet");
    }

    public static FileServiceNfo getMapping(GID folderIrid, String reposUID, GID workarea) throws FileServiceException
    {
        throw new UnsupportedOperationException("ReposFolderMapping.getMapping: the file service stand-in is not written yet");
    }

    public boolean setMapping(GID folderIrid, String osPath, String reposUID, GID workarea, String reposPath, int flags) throws FileServiceException
    {
        throw new UnsupportedOperationException("ReposFolderMapping.setMapping: the file service stand-in is not written yet");
    }

    /** Removes the workarea's mappings: none while the mappings are not kept. */
    public static void removeWorkareaMapping(String reposUID, GID workarea) throws FileServiceException
    {
    }

    public static void removeMappingKey(GID folderIrid, String reposUID, GID workarea) throws FileServiceException
    {
        throw new UnsupportedOperationException("ReposFolderMapping.removeMappingKey: the file service stand-in is not written yet");
    }
}
