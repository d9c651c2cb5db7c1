package oracle.repos.services.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;

/**
 * Stand-in for the file service's folder mappings: which local folder a
 * top-level repository folder is mapped to, per repository and workarea. They
 * are kept on the client, in mappings.properties in repos.home, one entry a
 * folder: <repository id>/<workarea>/<folder irid> = <status> TAB <name> TAB
 * <local folder>, the status W (Windows text), U (Unix text) or N.
 */
public class ReposFolderMapping
{
    private static File file()
    {
        return new File(RepositoryConnection.home(), "mappings.properties");
    }

    private static Properties load()
    {
        Properties mappings = new Properties();
        try (InputStream in = new FileInputStream(file()))
        {
            mappings.load(in);
        }
        catch (IOException e)
        {
            // none kept yet
        }
        return mappings;
    }

    private static void save(Properties mappings) throws FileServiceException
    {
        file().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file()))
        {
            mappings.store(out, "Folder mappings");
        }
        catch (IOException e)
        {
            throw new FileServiceException("CDR", "14030", new String[] { e.getMessage() });
        }
    }

    private static String key(GID folderIrid, String reposUID, GID workarea)
    {
        return reposUID + "/" + workarea + "/" + folderIrid;
    }

    /** The mapped folders' irids; none is an empty array. */
    public static GID[] getAllFolderMappings(String reposUID, GID workarea)
    {
        List<GID> irids = new ArrayList<>();
        for (String key : load().stringPropertyNames())
            if (key.startsWith(reposUID + "/" + workarea + "/"))
                irids.add(new GID(key.substring(key.lastIndexOf('/') + 1)));
        return irids.toArray(new GID[0]);
    }

    public static String getDownloadMapping(GID folderIrid, String reposUID, GID workarea)
    {
        return load().getProperty(key(folderIrid, reposUID, workarea), "\t\t").split("\t", 3)[2];
    }

    /** The mapping of the folder: its name, local folder and status. */
    public static FileServiceNfo getMapping(GID folderIrid, String reposUID, GID workarea) throws FileServiceException
    {
        String value = load().getProperty(key(folderIrid, reposUID, workarea));
        if (value == null)
            throw new FileServiceException("CDR", "14006", new String[] { folderIrid.toString() });
        String[] parts = value.split("\t", 3);
        FileServiceNfo nfo = new FileServiceNfo();
        nfo.bResult = true;
        nfo.rid = new RID(folderIrid, GID.referenceGIDNull());
        nfo.strStatus = parts[0];
        nfo.strName = parts[1];
        nfo.strOSPath = parts[2];
        return nfo;
    }

    /** Maps the folder, replacing its mapping; Unix (0x20) or Windows (0x10) text by default. */
    public boolean setMapping(GID folderIrid, String osPath, String reposUID, GID workarea, String reposPath, int flags)
        throws FileServiceException
    {
        Properties mappings = load();
        mappings.setProperty(key(folderIrid, reposUID, workarea),
            ((flags & 0x20) != 0 ? "U" : (flags & 0x10) != 0 ? "W" : "N") + "\t" + reposPath + "\t" + osPath);
        save(mappings);
        return true;
    }

    public static void removeWorkareaMapping(String reposUID, GID workarea) throws FileServiceException
    {
        for (GID irid : getAllFolderMappings(reposUID, workarea))
            removeMappingKey(irid, reposUID, workarea);
    }

    public static void removeMappingKey(GID folderIrid, String reposUID, GID workarea) throws FileServiceException
    {
        Properties mappings = load();
        mappings.remove(key(folderIrid, reposUID, workarea));
        save(mappings);
    }
}
