package oracle.repos.tools.cws.alert;

/**
 * Stand-in for the desktop framework's alert data: what went wrong, as a
 * utility code, a key and the message parameters.
 */
public class CWAlertData
{
    Object objectRef;
    String key = "";
    String utilityCode = "";
    String[] msgParams;

    public void setObjectRef(Object objectRef)      { this.objectRef = objectRef; }
    public void setKey(String key)                  { this.key = key; }
    public void setUtilityCode(String utilityCode)  { this.utilityCode = utilityCode; }
    public void setMsgParams(String[] msgParams)    { this.msgParams = msgParams; }
}
