package database;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the repository stand-in: what its stand-ins for the database's export
 * and import programs share. They are run as
 * <program> PARFILE=file; the parameter file holds USERID="user/password@alias"
 * (or it is given on the command line), FILE="dump", LOG="log", tables=(...)
 * and flags such as ignore=Y. They reach
 * the repository's database over loopback, write every line to the log too,
 * and report a failure there with their program's 00000 message.
 */
class Program
{
    final String user, password, alias, file, parameters;
    final List<String> tables = new ArrayList<>();
    private final PrintWriter log;

    Program(String[] args) throws IOException
    {
        String userid = "", parfile = null;
        for (String arg : args)
            if (arg.toUpperCase().startsWith("USERID="))
                userid = arg.substring(7);
            else if (arg.toUpperCase().startsWith("PARFILE="))
                parfile = arg.substring(8);
        parameters = parfile == null ? "" : Files.readString(new File(parfile).toPath());
        if (value("USERID") != null)
            userid = value("USERID");
        String logFile = value("LOG");
        log = logFile == null ? null : new PrintWriter(new FileWriter(logFile), true);
        file = value("FILE");
        int at = userid.lastIndexOf('@'), slash = userid.indexOf('/');
        String account = at < 0 ? userid : userid.substring(0, at);
        alias = at < 0 || at == userid.length() - 1 ? "default" : userid.substring(at + 1);
        user = slash < 0 ? account : account.substring(0, slash);
        password = slash < 0 ? "" : account.substring(slash + 1);
        Matcher list = Pattern.compile("(?is)\\btables\\s*=\\s*\\(([^)]*)\\)").matcher(parameters);
        if (list.find())
            for (String table : list.group(1).split("[\\s,]+"))
                if (!table.equals(""))
                    tables.add(table.toUpperCase());
    }

    /** A parameter's value (quotes taken off), or null. */
    String value(String name)
    {
        Matcher m = Pattern.compile("(?im)\\b" + name + "\\s*=\\s*(\"[^\"]*\"|\\S+)").matcher(parameters);
        return m.find() ? m.group(1).replace("\"", "") : null;
    }

    Connection connect() throws SQLException
    {
        System.setProperty("h2.bindAddress", "127.0.0.1");
        File home = new File(System.getProperty("repos.home", System.getProperty("user.home") + File.separator + ".repos"));
        Connection connection = DriverManager.getConnection("jdbc:h2:file:" + new File(home, alias).getAbsolutePath()
            + ";MODE=Oracle;AUTO_SERVER=TRUE;IFEXISTS=TRUE", user.toUpperCase(), password);
        connection.setAutoCommit(false);
        return connection;
    }

    void say(String line)
    {
        System.out.println(line);
        if (log != null)
            log.println(line);
    }

    void close()
    {
        if (log != null)
            log.close();
    }
}
