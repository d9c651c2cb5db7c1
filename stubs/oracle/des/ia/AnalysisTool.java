package oracle.des.ia;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.plsql.Packages;
import oracle.repos.services.connection.plsql.jr_context;
import oracle.repos.services.connection.plsql.jr_name;
import oracle.repos.services.file.FileServiceNfo;
import oracle.repos.services.file.ReposFolderMapping;
import oracle.repos.services.file.Wildcard;

/**
 * Stand-in for the design tool's dependency analyser, which can't be had. It
 * analyzes a local file by its language (the map file: an extension and a
 * language a line): for C, the files named in #include "..." lines, for Java
 * those of import lines; names the filter file lists (one pattern a line) are
 * left out. The dependencies go to the XML output file, and an import stores
 * them for the repository version of the file (through the folder mappings)
 * in sdd_dependencies.
 */
public class AnalysisTool
{
    private static final Pattern INCLUDE = Pattern.compile("\\s*#\\s*include\\s*\"([^\"]+)\"");
    private static final Pattern IMPORT = Pattern.compile("\\s*import\\s+([\\w.]+)\\s*;");

    private RepositoryConnection connection;
    private String dtd, map, filter, output;
    private boolean deleteBeforeImport, cleanup = true;
    private String analyzed;
    private final List<String> uses = new ArrayList<>();

    public AnalysisTool(PrintWriter writer, RepositoryConnection connection, String xmlDTDFileName)
    {
        this.connection = connection;
        this.dtd = xmlDTDFileName;
    }

    public void setXMLDTDFileName(String name)              { dtd = name; }
    public void resetConnection(RepositoryConnection conn)  { connection = conn; }
    public void setClassPath(String classpath)              { }
    public void setDefines(String[] defines)                { }
    public void setIncludeDirectories(String[] folders)     { }
    public void setMappingFileName(String name)             { map = name; }
    public void setFilterFileName(String name)              { filter = name; }
    public void setOutputFileName(String name)              { output = name; }
    public void setDeleteBeforeImport(boolean delete)       { deleteBeforeImport = delete; }
    public void cleanupXMLFile(boolean cleanup)             { this.cleanup = cleanup; }

    /** Analyzes a local file (a folder has no dependencies): 0, or -1 when it can't be read. */
    public int process(String fileName)
    {
        uses.clear();
        analyzed = fileName;
        try
        {
            File file = new File(fileName);
            if (file.isFile())
            {
                String extension = fileName.substring(fileName.lastIndexOf('.') + 1);
                String language = "";
                for (String line : lines(map))
                    if (line.split("\\s+").length == 2 && line.split("\\s+")[0].equals(extension))
                        language = line.split("\\s+")[1];
                Pattern uses = language.equals("C") ? INCLUDE : language.equals("Java") ? IMPORT : null;
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1))
                {
                    Matcher m = uses == null ? null : uses.matcher(line);
                    if (m != null && m.lookingAt())
                        use(m.group(1), language.equals("C") ? new File(m.group(1)).getName()
                                                             : m.group(1).substring(m.group(1).lastIndexOf('.') + 1) + ".java");
                }
            }
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<!DOCTYPE dependencies SYSTEM \"" + dtd + "\">\n"
                + "<dependencies file=\"" + fileName + "\">\n");
            for (String name : this.uses)
                xml.append("  <uses name=\"").append(name).append("\"/>\n");
            Files.writeString(new File(output).toPath(), xml.append("</dependencies>\n"));
            return 0;
        }
        catch (IOException e)
        {
            return -1;
        }
    }

    /** Records the file a line mentions, unless the filter lists it. */
    private void use(String mentioned, String name) throws IOException
    {
        for (String pattern : lines(filter))
            if (Wildcard.match(pattern, mentioned))
                return;
        if (!uses.contains(name))
            uses.add(name);
    }

    private static List<String> lines(String file) throws IOException
    {
        return file == null || !new File(file).isFile() ? List.of() : Files.readAllLines(new File(file).toPath());
    }

    /** Other repository objects have nothing the stand-in can analyze. */
    public int process(String irid, String ivid, String type)
    {
        uses.clear();
        analyzed = null;
        return 0;
    }

    /** Stores the last analyzed file's dependencies for its repository version. */
    public void performImport()
    {
        try
        {
            Connection jdbc = connection.getConnection();
            Long ivid = version(jdbc, analyzed);
            if (ivid == null)
                return;
            if (deleteBeforeImport)
                Packages.update(jdbc, "delete from sdd_dependencies where ivid = ?", ivid);
            for (String name : uses)
                Packages.update(jdbc, "insert into sdd_dependencies select irid, ivid, ? from i$sdd_object_versions where ivid = ?"
                    + " and not exists (select 1 from sdd_dependencies where ivid = ? and uses = ?)", name, ivid, ivid, name);
        }
        catch (SQLException e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** The version the context workarea selects of the object a mapped local file is. */
    private Long version(Connection jdbc, String fileName) throws SQLException
    {
        if (fileName == null)
            return null;
        GID workarea = new GID(jr_context.workarea(jdbc).longValue());
        try
        {
            for (GID folder : ReposFolderMapping.getAllFolderMappings(connection.getUID(), workarea))
            {
                FileServiceNfo mapping = ReposFolderMapping.getMapping(folder, connection.getUID(), workarea);
                if (fileName.startsWith(mapping.strOSPath))
                {
                    Object[] irid = { null }, ivid = { null };
                    jr_name.get_RID_VID(jdbc, (mapping.strName + fileName.substring(mapping.strOSPath.length()))
                                                  .replace(File.separator, "/").replace(".", "^."), irid, ivid);
                    return (Long)ivid[0];
                }
            }
        }
        catch (Exception e)
        {
            throw new SQLException(e.getMessage(), e);
        }
        return null;
    }

    public void finishedProcessing()    { }
    public void finishedImporting()     { }

    /** The end of an object's analysis: the XML output goes unless it is to be kept. */
    public void flushRepositoryCache()
    {
        if (cleanup && output != null)
            new File(output).delete();
    }
}
