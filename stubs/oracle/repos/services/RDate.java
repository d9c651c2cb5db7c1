package oracle.repos.services;

import java.util.Date;

/**
 * Stand-in for the repository client's date: a database date, shown in the
 * form OracleDateConvert uses.
 */
public class RDate
{
    private final Date date;

    public RDate(Date date)
    {
        this.date = date;
    }

    public Date getDate()       { return date; }

    public String toString()    { return new OracleDateConvert().formatDateToDateAndTimeString(date); }
}
