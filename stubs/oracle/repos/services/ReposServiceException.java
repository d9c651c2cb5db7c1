package oracle.repos.services;

import java.awt.Frame;

import oracle.repos.tools.cws.alert.CWAlertData;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.cws.dialogs.CWMessageBox;

/**
 * Stand-in for the repository client's exception: a CWException whose alert
 * carries the server's code (CDR-... or ORA-...).
 */
public class ReposServiceException extends CWException
{
    public ReposServiceException(String utilityCode, String key, String[] params)
    {
        super(alert(utilityCode, key, params));
    }

    static CWAlertData alert(String utilityCode, String key, String[] params)
    {
        CWAlertData data = new CWAlertData();
        data.setUtilityCode(utilityCode);
        data.setKey(key);
        data.setMsgParams(params);
        return data;
    }

    /** Throws a server error carrying the message. */
    public static void raise(String message) throws ReposServiceException
    {
        throw new ReposServiceException("CDR", "00000", new String[] { message });
    }

    public void showAlert(Frame parent)
    {
        new CWMessageBox(parent, getMessage(), 2, 1).runDialog();
    }
}
