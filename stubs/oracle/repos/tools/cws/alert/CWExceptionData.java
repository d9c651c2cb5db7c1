package oracle.repos.tools.cws.alert;

/**
 * Stand-in for the desktop framework's exception data. The message catalogue
 * of the server can't be had, so an alert's message is its parameters.
 */
public class CWExceptionData
{
    private final CWAlertData data;

    public CWExceptionData(CWAlertData data)
    {
        this.data = data;
    }

    /** The code callers compare, such as CDR-14003 or ORA-01003. */
    public String getCode()
    {
        return data.utilityCode + "-" + data.key;
    }

    public String getMessage()
    {
        return data.msgParams == null ? "" : String.join(" ", data.msgParams);
    }

    public String getCause()    { return ""; }
    public String getAction()   { return ""; }
}
