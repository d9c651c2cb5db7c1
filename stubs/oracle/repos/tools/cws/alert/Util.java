package oracle.repos.tools.cws.alert;

/**
 * Stand-in for the desktop framework's alert helpers.
 */
public class Util
{
    /** The throwable itself when it is an Exception, else an Exception wrapping it. */
    public static Exception returnException(Throwable th)
    {
        return th instanceof Exception ? (Exception)th : new Exception(th.toString(), th);
    }
}
