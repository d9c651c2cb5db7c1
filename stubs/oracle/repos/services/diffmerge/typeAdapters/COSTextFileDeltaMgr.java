package oracle.repos.services.diffmerge.typeAdapters;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

import com.github.difflib.DiffUtils;
import com.github.difflib.patch.AbstractDelta;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.plsql.Packages;
import oracle.repos.services.diffmerge.CDeltaList;
import oracle.repos.services.diffmerge.CDeltaRow;
import oracle.repos.services.diffmerge.IDeltaMgr;
import oracle.repos.services.diffmerge.IDeltaTable;

/**
 * Stand-in for the difference service's manager of text files, local ones
 * (getFile) and repository versions alike, so that each can be compared with
 * the other. A file is its lines; the line differences come from
 * java-diff-utils; a three-way merge puts both sides' changes on the common
 * version and lists the places where they clash. A form module (retrieved with
 * a path and scope) belongs to a design tool that can't be had: it is one row,
 * its size and checksum.
 */
public class COSTextFileDeltaMgr implements IDeltaMgr
{
    public COSTextFileDeltaMgr(int size)
    {
    }

    /** A local file's lines. */
    public IDeltaTable getFile(String fileName, Integer id, Integer version) throws Exception
    {
        return table(Files.readAllBytes(Paths.get(fileName)));
    }

    /** A repository version's lines. */
    public IDeltaTable retrieveReposObject(GID irid, GID ivid, Object scope) throws Exception
    {
        return table(contents(ivid));
    }

    /** A form module version: one row, its size and checksum. */
    public IDeltaTable retrieveReposObject(GID irid, GID ivid, String path, String scope, GID scopeId, Object list)
        throws Exception
    {
        byte[] bytes = contents(ivid);
        CRC32 crc = new CRC32();
        crc.update(bytes);
        CDeltaList table = new CDeltaList(this, "File");
        table.add(new CDeltaRow('=', 1, 1, bytes.length + " bytes, checksum " + crc.getValue()));
        return table;
    }

    /** The rows of the other version against the base: =, + added, - deleted, ~ the lines replacing deleted ones. */
    public IDeltaTable getDeltaInfo(IDeltaTable base, IDeltaTable other, boolean all) throws Exception
    {
        List<String> from = lines(base), to = lines(other);
        CDeltaList diff = new CDeltaList(this, ((CDeltaList)base).getType());
        int b = 0, o = 0;
        for (AbstractDelta<String> delta : DiffUtils.diff(from, to).getDeltas())
        {
            for (; b < delta.getSource().getPosition(); b++, o++)
                diff.add(new CDeltaRow('=', o + 1, b + 1, from.get(b)));
            for (String line : delta.getSource().getLines())
                diff.add(new CDeltaRow('-', o, ++b, line));
            for (String line : delta.getTarget().getLines())
                diff.add(new CDeltaRow(delta.getSource().size() > 0 ? '~' : '+', ++o, b, line));
        }
        for (; b < from.size(); b++, o++)
            diff.add(new CDeltaRow('=', o + 1, b + 1, from.get(b)));
        return diff;
    }

    /**
     * Merges two differences from one common version: each side's changes are applied; where
     * both change the same lines differently, both texts go in between conflict marks and the
     * place is listed as a conflict.
     */
    public IDeltaTable consolidate(IDeltaTable first, IDeltaTable second) throws Exception
    {
        List<String> base = new ArrayList<>();
        for (CDeltaRow row : ((CDeltaList)first).rows())
            if (row.cDelta == '=' || row.cDelta == '-')
                base.add(row.toString());
        List<int[]> edits1 = new ArrayList<>(), edits2 = new ArrayList<>();
        List<List<String>> lines1 = new ArrayList<>(), lines2 = new ArrayList<>();
        edits((CDeltaList)first, edits1, lines1);
        edits((CDeltaList)second, edits2, lines2);
        CDeltaList result = new CDeltaList(this, ((CDeltaList)first).getType());
        int b = 0, i = 0, j = 0;
        while (i < edits1.size() || j < edits2.size())
        {
            // a run of edits from both sides that touch the same lines
            int start = Math.min(i < edits1.size() ? edits1.get(i)[0] : Integer.MAX_VALUE,
                                 j < edits2.size() ? edits2.get(j)[0] : Integer.MAX_VALUE);
            int end = start, i0 = i, j0 = j;
            boolean grew = true;
            while (grew)
            {
                grew = false;
                if (i < edits1.size() && touches(edits1.get(i), start, end, i > i0 || j > j0))
                {
                    end = Math.max(end, edits1.get(i++)[1]);
                    grew = true;
                }
                if (j < edits2.size() && touches(edits2.get(j), start, end, i > i0 || j > j0))
                {
                    end = Math.max(end, edits2.get(j++)[1]);
                    grew = true;
                }
            }
            for (; b < start; b++)
                result.add(new CDeltaRow('=', result.rows().size() + 1, b + 1, base.get(b)));
            List<String> side1 = apply(base, start, end, edits1.subList(i0, i), lines1.subList(i0, i));
            List<String> side2 = apply(base, start, end, edits2.subList(j0, j), lines2.subList(j0, j));
            List<String> merged = i == i0 ? side2 : j == j0 || side1.equals(side2) ? side1 : null;
            if (merged == null)
            {
                merged = new ArrayList<>(List.of("<<<<<<<"));
                merged.addAll(side1);
                merged.add("=======");
                merged.addAll(side2);
                merged.add(">>>>>>>");
                result.addConflict(" lines " + (start + 1) + "-" + end + ":\n" + String.join("\n", merged));
            }
            for (String line : merged)
                result.add(new CDeltaRow('+', result.rows().size() + 1, b, line));
            b = end;
        }
        for (; b < base.size(); b++)
            result.add(new CDeltaRow('=', result.rows().size() + 1, b + 1, base.get(b)));
        return result;
    }

    /** The changes of a difference as base line ranges [from, to) with the lines put there. */
    private static void edits(CDeltaList diff, List<int[]> edits, List<List<String>> lines)
    {
        int b = 0;
        int[] edit = null;
        for (CDeltaRow row : diff.rows())
        {
            if (row.cDelta == '=')
            {
                edit = null;
                b++;
                continue;
            }
            if (edit == null)
            {
                edits.add(edit = new int[] { b, b });
                lines.add(new ArrayList<>());
            }
            if (row.cDelta == '-')
                edit[1] = ++b;
            else
                lines.get(lines.size() - 1).add(row.toString());
        }
    }

    /** Whether an edit touches the lines [start, end): it overlaps them or inserts where they begin. */
    private static boolean touches(int[] edit, int start, int end, boolean started)
    {
        return !started ? edit[0] == start : edit[0] < end || edit[0] == start;
    }

    /** The base lines [start, end) with one side's edits applied. */
    private static List<String> apply(List<String> base, int start, int end, List<int[]> edits, List<List<String>> lines)
    {
        List<String> text = new ArrayList<>();
        int b = start;
        for (int k = 0; k < edits.size(); k++)
        {
            text.addAll(base.subList(b, edits.get(k)[0]));
            text.addAll(lines.get(k));
            b = edits.get(k)[1];
        }
        text.addAll(base.subList(b, end));
        return text;
    }

    public boolean combinable()
    {
        return true;
    }

    /** Writes the table's text (all but deleted rows) as the version's bytes. */
    public void saveAs(IDeltaTable table, GID irid, GID ivid) throws Exception
    {
        StringBuilder text = new StringBuilder();
        for (CDeltaRow row : ((CDeltaList)table).rows())
            if (row.cDelta != '-')
                text.append(row).append('\n');
        try
        {
            Packages.update(connection(), "merge into i$sdd_file_contents key (ivid) values (?, ?)", ivid.longValue(),
                            text.toString().getBytes(StandardCharsets.UTF_8));
        }
        catch (SQLException e)
        {
            throw RepositoryConnection.error(e);
        }
    }

    public void cleanup()
    {
    }

    static Connection connection()
    {
        return CDeltaReg.connection.getConnection();
    }

    private static byte[] contents(GID ivid) throws Exception
    {
        try
        {
            byte[] bytes = (byte[])Packages.value(connection(), "select contents from i$sdd_file_contents where ivid = ?",
                                                  ivid.longValue());
            return bytes == null ? new byte[0] : bytes;
        }
        catch (SQLException e)
        {
            throw RepositoryConnection.error(e);
        }
    }

    /** A table of a text's lines. */
    CDeltaList table(byte[] bytes)
    {
        List<String> lines = new ArrayList<>(Arrays.asList(new String(bytes, StandardCharsets.UTF_8).split("\r?\n", -1)));
        if (lines.get(lines.size() - 1).equals(""))
            lines.remove(lines.size() - 1);
        return table(lines, "File");
    }

    CDeltaList table(List<String> lines, String type)
    {
        CDeltaList table = new CDeltaList(this, type);
        for (int i = 0; i < lines.size(); i++)
            table.add(new CDeltaRow('=', i + 1, i + 1, lines.get(i)));
        return table;
    }

    private static List<String> lines(IDeltaTable table)
    {
        List<String> lines = new ArrayList<>();
        for (CDeltaRow row : ((CDeltaList)table).rows())
            lines.add(row.toString());
        return lines;
    }
}
