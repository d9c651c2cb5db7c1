package oracle.repos.tools.cws.alert;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Stand-in for the desktop framework's exception: one or more alerts, each
 * read back as a CWExceptionData.
 */
public class CWException extends Exception
{
    private final Vector alerts = new Vector();

    public CWException(CWAlertData data)
    {
        alerts.addElement(new CWExceptionData(data));
    }

    public Enumeration getAlerts()
    {
        return alerts.elements();
    }

    public String getMessage()
    {
        StringBuffer msg = new StringBuffer();
        for (int i = 0; i < alerts.size(); i++)
        {
            CWExceptionData data = (CWExceptionData)alerts.elementAt(i);
            msg.append(i == 0 ? "" : "\n").append(data.getCode()).append(" : ").append(data.getMessage());
        }
        return msg.toString();
    }
}
