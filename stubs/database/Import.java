package database;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the repository stand-in: the database's import program. From the dump
 * the export program wrote, it creates each listed table (all of them when none
 * is listed) that is not there and inserts its rows, by column name, into it;
 * a table that is there already is refused unless ignore=Y. It commits at the end.
 */
public class Import
{
    public static void main(String[] args) throws Exception
    {
        Program program = new Program(args);
        try (Connection connection = program.connect();
             ObjectInputStream in = new ObjectInputStream(new FileInputStream(program.file)))
        {
            Map<String, Object[]> dump = (Map<String, Object[]>)in.readObject();
            boolean ignore = "Y".equalsIgnoreCase(program.value("ignore"));
            for (String table : program.tables.isEmpty() ? new ArrayList<>(dump.keySet()) : program.tables)
            {
                Object[] data = dump.get(table);
                if (data == null)
                {
                    program.say("IMP-00033: Warning: Table " + table + " not found in export file");
                    continue;
                }
                List<String> columns = (List<String>)data[0], types = (List<String>)data[1], present = columns(connection, table);
                // With ignore off, an existing table ends the whole import here, whereas the real
                // import reports that table and goes on with the next one.
                if (present.isEmpty())
                {
                    StringBuilder create = new StringBuilder("create table " + table + " (");
                    for (int i = 0; i < columns.size(); i++)
                        create.append(i == 0 ? "" : ", ").append(columns.get(i)).append(' ').append(types.get(i));
                    connection.createStatement().execute(create.append(')').toString());
                    present = columns;
                }
                else if (!ignore)
                    throw new IllegalStateException("table " + table + " exists");
                List<Integer> taken = new ArrayList<>();
                StringBuilder insert = new StringBuilder("insert into " + table + " ("), values = new StringBuilder();
                for (int i = 0; i < columns.size(); i++)
                    if (present.contains(columns.get(i)))
                    {
                        insert.append(taken.isEmpty() ? "" : ", ").append(columns.get(i));
                        values.append(taken.isEmpty() ? "?" : ", ?");
                        taken.add(i);
                    }
                List<Object[]> rows = (List<Object[]>)data[2];
                try (PreparedStatement st = connection.prepareStatement(insert + ") values (" + values + ")"))
                {
                    for (Object[] row : rows)
                    {
                        for (int i = 0; i < taken.size(); i++)
                            st.setObject(i + 1, row[taken.get(i)]);
                        st.executeUpdate();
                    }
                }
                program.say(". . importing table " + table + " " + rows.size() + " rows imported");
            }
            // One commit covers all the tables, whereas the real import by default commits after
            // each table.
            connection.commit();
            program.say("Import terminated successfully without warnings.");
        }
        catch (Exception e)
        {
            program.say("IMP-00000: Import terminated unsuccessfully: " + e.getMessage());
            program.close();
            System.exit(1);
        }
        program.close();
    }

    /** The table's columns, none when it is not there. */
    private static List<String> columns(Connection connection, String table) throws Exception
    {
        List<String> columns = new ArrayList<>();
        try (PreparedStatement st = connection.prepareStatement("select column_name from information_schema.columns"
                 + " where table_schema = 'PUBLIC' and table_name = ?"))
        {
            st.setString(1, table);
            try (ResultSet rs = st.executeQuery())
            {
                while (rs.next())
                    columns.add(rs.getString(1));
            }
        }
        return columns;
    }
}
