package oracle.repos.services.file;

import oracle.repos.services.ReposServiceException;
import oracle.repos.tools.cws.alert.CWException;

/**
 * Stand-in for the file service's exception; it carries the CWException that
 * callers report.
 */
public class FileServiceException extends ReposServiceException
{
    public FileServiceException(String utilityCode, String key, String[] params)
    {
        super(utilityCode, key, params);
    }

    public CWException getCWException()
    {
        return this;
    }
}
