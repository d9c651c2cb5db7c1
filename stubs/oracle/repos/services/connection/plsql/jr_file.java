package oracle.repos.services.connection.plsql;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Part of the repository stand-in: the server's jr_file package, the file
 * registry (rm$file_registry): whether a file's bytes are binary (B) or text
 * (T), by its extension.
 */
public class jr_file
{
    public static String get_file_registry_LOB_kind(Connection connection, String name, String platform) throws SQLException
    {
        Object kind = Packages.value(connection, "select lob_kind from rm$file_registry where extension = lower(?)",
                                     name.substring(name.lastIndexOf('.') + 1));
        return kind == null ? "T" : (String)kind;
    }
}
