package oracle.repos.services.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;
import java.util.zip.CRC32;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.plsql.Packages;
import oracle.repos.services.connection.plsql.jr_folder;
import oracle.repos.services.connection.plsql.jr_name;
import oracle.repos.tools.cws.alert.CWExceptionData;

/**
 * Stand-in for the repository client's file service: upload, download and
 * synchronize between local folders and repository folders, on the
 * connection's own database session, in the context workarea. A file's bytes
 * are kept per version in i$sdd_file_contents; a text file (one with no NUL
 * byte) gets Windows or Unix line ends on download when the flags or the
 * folder mapping ask. Each synchronized directory keeps in its .rvi file, for
 * each file, the version, the local size and time and the checksum of the
 * repository's bytes after the last transfer; checked-in files are left
 * read-only.
 */
public class FileService
{
    private static final int RECURSE = 1, VERSION_PARENT = 2, ADD_NEW = 4, OVERWRITE = 8, WINDOWS = 0x10, UNIX = 0x20,
        DELETE_LOCAL = 0x40, CHECK_IN_SYNC = 0x1000, CHECK_OUT_SYNC = 0x2000, UPLOAD = 0x4000, DOWNLOAD = 0x8000,
        CHECK_OUT = 0x10000, UNDO = 0x20000, UPDATE = 0x80000, SKIP_ERRORS = 0x800000;
    private static final long FILE = 3;

    private final RepositoryConnection connection;
    private final Connection jdbc;
    private final PrintWriter writer;
    private int commitFrequency, changed;

    public FileService(RepositoryConnection connection)
    {
        this(connection, null);
    }

    public FileService(RepositoryConnection connection, PrintWriter writer)
    {
        this.connection = connection;
        this.jdbc = connection.getConnection();
        this.writer = writer;
    }

    public static String GetTempDir()
    {
        return System.getProperty("java.io.tmpdir");
    }

    /** Commits what is left when the service commits (a commit frequency above 0). */
    public void close() throws FileServiceException
    {
        try
        {
            if (commitFrequency > 0)
                jdbc.commit();
        }
        catch (SQLException e)
        {
            throw error(e);
        }
    }

    /** Above 0: commit after that many objects; else the caller commits. */
    public void setCommitFreq(int frequency)
    {
        commitFrequency = frequency;
    }

    public static void setReadOnly(String osName)
    {
        new File(osName).setReadOnly();
    }

    /** Writes the matching files of the repository folder into the local folder; folders too with 0x1. */
    public void downloadByName(String osPath, String matchName, String reposPath, String filter, Object list, int flags)
        throws FileServiceException
    {
        try
        {
            download(new File(osPath), folder(reposPath), reposPath, matchName, flags);
        }
        catch (SQLException | IOException e)
        {
            throw error(e);
        }
    }

    private void download(File dir, Long folder, String path, String match, int flags)
        throws SQLException, IOException, FileServiceException
    {
        dir.mkdirs();
        for (Object[] member : jr_name.members(jdbc, folder))
        {
            String name = (String)member[2], reposName = "/" + child(path, name);
            File file = new File(dir, name);
            if (isContainer(member))
            {
                if ((flags & RECURSE) != 0)
                    download(file, (Long)member[0], child(path, name), match, flags);
            }
            else if (Wildcard.match(match, name))
                try
                {
                    byte[] bytes = text(contents((Long)member[1]), flags);
                    if (file.exists() && (flags & OVERWRITE) == 0
                        && ((flags & UPDATE) == 0 || Arrays.equals(bytes, Files.readAllBytes(file.toPath()))))
                        report(file + " exists ... skipping");
                    else
                        write(file, bytes, (Long)member[1], reposName);
                }
                catch (IOException e)
                {
                    if ((flags & SKIP_ERRORS) == 0)
                        throw e;
                    report("Error downloading " + reposName + " : " + e.getMessage());
                }
        }
    }

    /**
     * Adds the matching files of the local folder to the repository folder as new objects (0x4),
     * overwriting existing ones with 0x8, or with 0x80000 when the bytes differ; with 0x1 each
     * directory becomes a folder, searched too. The objects added or changed.
     */
    public Vector uploadByName(String osPath, String matchName, String reposPath, String filter, Object list, int flags)
        throws FileServiceException
    {
        Vector uploaded = new Vector();
        try
        {
            upload(new File(osPath), folder(reposPath), reposPath, matchName, flags, uploaded);
        }
        catch (SQLException | IOException | ReposServiceException e)
        {
            throw error(e);
        }
        return uploaded;
    }

    private void upload(File dir, Long folder, String path, String match, int flags, Vector uploaded)
        throws SQLException, IOException, ReposServiceException
    {
        File[] files = dir.listFiles();
        Arrays.sort(files);
        for (File file : files)
        {
            String name = file.getName();
            Object[] member = member(folder, name);
            if (file.isDirectory() && (flags & RECURSE) != 0)
            {
                Object[] irid = { null }, ivid = { null }, status = { null };
                jr_folder.register_folder(jdbc, name, irid, ivid, folder, status);
                upload(file, (Long)irid[0], child(path, name), match, flags, uploaded);
            }
            else if (file.isFile() && Wildcard.match(match, name))
            {
                byte[] bytes = Files.readAllBytes(file.toPath());
                if (member == null && (flags & ADD_NEW) != 0)
                    uploaded.add(add(file, folder, path, flags));
                else if (member != null && ((flags & OVERWRITE) != 0
                         || (flags & UPDATE) != 0 && !Arrays.equals(bytes, contents((Long)member[1]))))
                    uploaded.add(store(file, (Long)member[0], (Long)member[1], "/" + child(path, name)));
                else if (member != null)
                    report("/" + child(path, name) + " exists ... skipping");
            }
        }
    }

    /** A new file object in the folder from the local file; with 0x2 the folder checked out first. */
    private FileServiceNfo add(File file, Long folder, String path, int flags) throws SQLException, IOException, ReposServiceException
    {
        if (folder == null)
            throw new FileServiceException("CDR", "14101", new String[] { file.getPath() });
        Object[] parent = Packages.rows(jdbc, "select irid, ivid, state from sdd_object_versions where irid = ?", folder).get(0);
        if ((flags & VERSION_PARENT) != 0 && "I".equals(parent[2]))
            connection.getVersionService().checkOut(new RID(gid(parent[0]), gid(parent[1])), false, null, null, false);
        long[] ids = jr_folder.create(jdbc, file.getName(), FILE, folder);
        return store(file, Long.valueOf(ids[0]), Long.valueOf(ids[1]), "/" + child(path, file.getName()));
    }

    /** Stores the local file's bytes as the version's. */
    private FileServiceNfo store(File file, Long irid, Long ivid, String reposName) throws SQLException, IOException
    {
        report("Uploading " + file + " to " + reposName + " ... done.");
        Packages.update(jdbc, "merge into i$sdd_file_contents key (ivid) values (?, ?)", ivid, Files.readAllBytes(file.toPath()));
        Packages.update(jdbc, "update i$sdd_object_versions set date_changed = sysdate where ivid = ?", ivid);
        committed();
        FileServiceNfo nfo = new FileServiceNfo();
        nfo.bResult = true;
        nfo.rid = new RID(gid(irid), gid(ivid));
        nfo.strName = reposName;
        nfo.strOSPath = file.getPath();
        return nfo;
    }

    /** Writes a version's bytes to the local file, read-only when the version is checked in. */
    private void write(File file, byte[] bytes, Long ivid, String reposName) throws SQLException, IOException
    {
        report("Downloading " + reposName + " to " + file + " ... done.");
        file.setWritable(true);
        Files.write(file.toPath(), bytes);
        if ("I".equals(Packages.value(jdbc, "select state from i$sdd_object_versions where ivid = ?", ivid)))
            file.setReadOnly();
    }

    public ReposFileInputStream getDownloadStream(RID rid) throws FileServiceException
    {
        try
        {
            byte[] bytes = (byte[])Packages.value(jdbc, "select contents from i$sdd_file_contents where ivid = ?",
                                                  Long.valueOf(rid.getIVID().longValue()));
            if (bytes == null)
                throw new FileServiceException("CDR", "14009", new String[] { rid.toString() });
            return new ReposFileInputStream(bytes);
        }
        catch (SQLException e)
        {
            throw error(e);
        }
    }

    /** Synchronizes one object: a folder and its contents, or a file. */
    public int synchronize(String reposUID, GID workarea, GID folderIrid, int flags) throws FileServiceException
    {
        try
        {
            Object ivid = Packages.value(jdbc, "select ivid from sdd_object_versions where irid = ?", folderIrid.longValue());
            String path = jr_name.get_path(jdbc, (Long)ivid, "NAME", "/");
            if (Packages.value(jdbc, "select irid from sdd_folders where irid = ?", folderIrid.longValue()) != null)
                return synchronize(reposUID, workarea, path, "*", flags);
            int last = path.lastIndexOf('/');
            return synchronize(reposUID, workarea, last < 0 ? "" : path.substring(0, last), path.substring(last + 1),
                               flags & ~RECURSE);
        }
        catch (SQLException e)
        {
            throw error(e);
        }
    }

    /** Synchronizes each object of the irids. */
    public int synchronize(String reposUID, GID workarea, Enumeration rids, int flags) throws FileServiceException
    {
        while (rids.hasMoreElements())
            synchronize(reposUID, workarea, (GID)rids.nextElement(), flags);
        return 0;
    }

    /**
     * Synchronizes the matching files of a repository folder ("" every mapped one) with its
     * mapped local directory: what changed on one side since the last synchronize goes to the
     * other, new local files are added (0x4), a file changed on both sides (at checkout 0x2000 a
     * local change, at checkin 0x1000 a repository change) is kept as <name>.KEEP and
     * downloaded unless 0x4000 (upload) or 0x8000 (download) decides. A folder
     * under no mapping is CDR-03035.
     */
    public int synchronize(String reposUID, GID workarea, String reposPath, String matchName, int flags)
        throws FileServiceException
    {
        try
        {
            boolean mapped = false;
            for (GID irid : ReposFolderMapping.getAllFolderMappings(reposUID, workarea))
            {
                FileServiceNfo mapping = ReposFolderMapping.getMapping(irid, reposUID, workarea);
                int text = mapping.strStatus.equals("W") ? WINDOWS : mapping.strStatus.equals("U") ? UNIX : 0;
                if (reposPath.equals(""))
                    sync(new File(mapping.strOSPath), folder(mapping.strName), mapping.strName, matchName,
                         (flags & (WINDOWS | UNIX)) != 0 ? flags : flags | text);
                else if ((reposPath + "/").startsWith(mapping.strName + "/"))
                {
                    mapped = true;
                    sync(new File(mapping.strOSPath + reposPath.substring(mapping.strName.length())), folder(reposPath),
                         reposPath, matchName, (flags & (WINDOWS | UNIX)) != 0 ? flags : flags | text);
                }
            }
            if (!mapped && !reposPath.equals(""))
                throw new FileServiceException("CDR", "03035", new String[] { "/" + reposPath });
        }
        catch (SQLException | IOException | ReposServiceException e)
        {
            throw error(e);
        }
        return 0;
    }

    private void sync(File dir, Long folder, String path, String match, int flags)
        throws SQLException, IOException, ReposServiceException
    {
        dir.mkdirs();
        File rvi = new File(dir, ".rvi");
        Properties state = new Properties();
        if (rvi.exists())
            try (InputStream in = new FileInputStream(rvi))
            {
                state.load(in);
            }
        TreeSet<String> names = new TreeSet<>();
        for (String name : state.stringPropertyNames())
            if (Wildcard.match(match, name))
                names.add(name);
        for (String name : dir.list())
            if (Wildcard.match(match, name) && new File(dir, name).isFile() && !name.equals(".rvi"))
                names.add(name);
        List<Object[]> members = jr_name.members(jdbc, folder);
        for (Object[] member : members)
            if (!isContainer(member) && Wildcard.match(match, (String)member[2]))
                names.add((String)member[2]);
        for (String name : names)
            syncFile(new File(dir, name), folder, path, member(folder, name), state, flags);
        if ((flags & RECURSE) != 0)
        {
            for (Object[] member : members)
                if (isContainer(member))
                    sync(new File(dir, (String)member[2]), (Long)member[0], child(path, (String)member[2]), match, flags);
            for (File sub : dir.listFiles())
                if (sub.isDirectory() && member(folder, sub.getName()) == null && (flags & ADD_NEW) != 0)
                {
                    Object[] irid = { null }, ivid = { null }, status = { null };
                    jr_folder.register_folder(jdbc, sub.getName(), irid, ivid, folder, status);
                    sync(sub, (Long)irid[0], child(path, sub.getName()), match, flags);
                }
        }
        try (OutputStream out = new FileOutputStream(rvi))
        {
            state.store(out, "Synchronized versions: ivid size time crc");
        }
    }

    private void syncFile(File file, Long folder, String path, Object[] member, Properties state, int flags)
        throws SQLException, IOException, ReposServiceException
    {
        String name = file.getName(), reposName = "/" + child(path, name), last = state.getProperty(name);
        if (member == null)
        {
            if (last != null && (flags & DELETE_LOCAL) != 0)
            {
                report("Deleting " + file + " ... done.");
                file.delete();
                state.remove(name);
            }
            else if (last == null && (flags & ADD_NEW) != 0)
                record(state, file, add(file, folder, path, flags).rid.getIVID().longValue());
            return;
        }
        Long ivid = (Long)member[1];
        String versionState = (String)Packages.value(jdbc, "select state from i$sdd_object_versions where ivid = ?", ivid);
        byte[] bytes = contents(ivid);
        String[] was = last == null ? null : last.split(" ");
        boolean repository = was == null || !was[3].equals(String.valueOf(crc(bytes)));
        boolean local = file.exists() && (was == null || !was[1].equals(String.valueOf(file.length()))
                                          || !was[2].equals(String.valueOf(file.lastModified())));
        if (was == null && file.exists() && Arrays.equals(text(bytes, flags), Files.readAllBytes(file.toPath())))
            repository = local = false;
        // unresolved as a change on both sides: a local change at checkout, a repository change at checkin
        if ((flags & CHECK_OUT_SYNC) != 0 && local || (flags & CHECK_IN_SYNC) != 0 && repository && file.exists())
            repository = local = true;
        // after an undone checkout the local file follows the repository
        boolean undo = (flags & UNDO) != 0, upload = !undo && local && (!repository || (flags & UPLOAD) != 0);
        if (!undo && local && repository && (flags & (UPLOAD | DOWNLOAD)) == 0)
        {
            File keep = new File(file.getPath() + ".KEEP");
            report("Keeping " + file + " as " + keep);
            keep.delete();
            file.renameTo(keep);
        }
        if (upload && "I".equals(versionState) && (flags & CHECK_OUT) != 0)
            ivid = Long.valueOf(connection.getVersionService().checkOut(new RID(gid(member[0]), gid(ivid)), false, null,
                                                                        null, false).getIVID().longValue());
        else if (upload && "I".equals(versionState))
        {
            report(reposName + " is checked in ... not uploaded");
            return;
        }
        if (upload)
            store(file, (Long)member[0], ivid, reposName);
        else if (repository || undo || !file.exists())
            write(file, text(bytes, flags), ivid, reposName);
        file.setWritable(!"I".equals(Packages.value(jdbc, "select state from i$sdd_object_versions where ivid = ?", ivid)));
        record(state, file, ivid.longValue());
    }

    private void record(Properties state, File file, long ivid) throws SQLException
    {
        state.setProperty(file.getName(), ivid + " " + file.length() + " " + file.lastModified() + " " + crc(contents(ivid)));
    }

    public Vector synchronize(String reposUID, GID workarea, String reposPath, String matchName, boolean recurse, boolean upload, boolean download) throws FileServiceException
    {
        throw new UnsupportedOperationException("FileService.synchronize: this form is not written");
    }

    /** The irid of the folder of a path, null for the root (""); a path that is no folder is CDR-14005. */
    private Long folder(String path) throws SQLException, FileServiceException
    {
        if (path.equals(""))
            return null;
        Object[] irid = { null }, ivid = { null };
        jr_name.get_RID_VID(jdbc, path.replace(".", "^."), irid, ivid);
        if (irid[0] == null || Packages.value(jdbc, "select irid from sdd_folders where irid = ?", irid[0]) == null)
            throw new FileServiceException("CDR", "14005", new String[] { "/" + path });
        return (Long)irid[0];
    }

    /** The member of the folder (null: the root) of that name, or null. */
    private Object[] member(Long folder, String name) throws SQLException
    {
        for (Object[] member : jr_name.members(jdbc, folder))
            if (member[2].equals(name))
                return member;
        return null;
    }

    private static boolean isContainer(Object[] member)
    {
        return ((Number)member[5]).longValue() == 1;
    }

    private static String child(String path, String name)
    {
        return path.equals("") ? name : path + "/" + name;
    }

    private byte[] contents(long ivid) throws SQLException
    {
        byte[] bytes = (byte[])Packages.value(jdbc, "select contents from i$sdd_file_contents where ivid = ?", ivid);
        return bytes == null ? new byte[0] : bytes;
    }

    /** A text file's bytes with Windows (0x10) or Unix (0x20) line ends; others as they are. */
    private static byte[] text(byte[] bytes, int flags)
    {
        String text = new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1);
        if (text.indexOf('\0') >= 0 || (flags & (WINDOWS | UNIX)) == 0)
            return bytes;
        text = text.replace("\r\n", "\n");
        return ((flags & WINDOWS) != 0 ? text.replace("\n", "\r\n") : text).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    private static long crc(byte[] bytes)
    {
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return crc.getValue();
    }

    private void report(String line)
    {
        if (writer != null)
        {
            writer.println(line);
            writer.flush();
        }
    }

    private void committed() throws SQLException
    {
        if (commitFrequency > 0 && ++changed % commitFrequency == 0)
            jdbc.commit();
    }

    private static GID gid(Object id)
    {
        return new GID(((Number)id).longValue());
    }

    /** An error as the file service's, with the same code. */
    private static FileServiceException error(Exception e)
    {
        if (e instanceof FileServiceException)
            return (FileServiceException)e;
        if (e instanceof SQLException)
            e = RepositoryConnection.error((SQLException)e);
        if (e instanceof ReposServiceException)
        {
            CWExceptionData data = (CWExceptionData)((ReposServiceException)e).getAlerts().nextElement();
            String[] code = data.getCode().split("-", 2);
            return new FileServiceException(code[0], code[1], new String[] { data.getMessage() });
        }
        return new FileServiceException("CDR", "14000", new String[] { e.getMessage() });
    }
}
