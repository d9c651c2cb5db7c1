package oracle.repos.services;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the repository client's date formatting.
 */
public class OracleDateConvert
{
    public String formatDateToDateAndTimeString(Date date)
    {
        return new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(date).toUpperCase();
    }

    /** The stand-in database keeps no per-session date format, so there is nothing to set. */
    public static void setDefaultOracleDateFormat(Connection connection)    { }
    public static void setDefaultOracleTimeFormat(Connection connection)    { }
}
