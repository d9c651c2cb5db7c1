package database;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the repository stand-in: the database's export program. It writes the
 * listed tables, their columns and all their rows (LOBs included), to the dump
 * file: a serialized map of table name to { column names, column types, rows }.
 */
public class Export
{
    public static void main(String[] args) throws Exception
    {
        Program program = new Program(args);
        try (Connection connection = program.connect(); Statement st = connection.createStatement())
        {
            Map<String, Object[]> dump = new LinkedHashMap<>();
            for (String table : program.tables)
            {
                List<String> columns = new ArrayList<>(), types = new ArrayList<>();
                List<Object[]> rows = new ArrayList<>();
                try (ResultSet rs = st.executeQuery("select * from " + table))
                {
                    ResultSetMetaData meta = rs.getMetaData();
                    for (int i = 1; i <= meta.getColumnCount(); i++)
                    {
                        columns.add(meta.getColumnName(i));
                        int type = meta.getColumnType(i);
                        // Types are reduced to four, so lengths and precision are lost, unlike the
                        // real export, which keeps each table's own definition.
                        types.add(type == Types.BLOB || type == Types.VARBINARY || type == Types.BINARY ? "blob"
                                  : type == Types.DATE || type == Types.TIMESTAMP ? "date"
                                  : type == Types.NUMERIC || type == Types.DECIMAL || type == Types.INTEGER
                                    || type == Types.BIGINT || type == Types.SMALLINT ? "number" : "varchar2(4000)");
                    }
                    while (rs.next())
                    {
                        Object[] row = new Object[columns.size()];
                        for (int i = 0; i < row.length; i++)
                            row[i] = types.get(i).equals("blob") ? rs.getBytes(i + 1) : rs.getObject(i + 1);
                        rows.add(row);
                    }
                }
                dump.put(table, new Object[] { columns, types, rows });
                program.say(". . exporting table " + table + " " + rows.size() + " rows exported");
            }
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(program.file)))
            {
                out.writeObject(dump);
            }
            program.say("Export terminated successfully without warnings.");
        }
        catch (Exception e)
        {
            program.say("EXP-00000: Export terminated unsuccessfully: " + e.getMessage());
            program.close();
            System.exit(1);
        }
        program.close();
    }
}
