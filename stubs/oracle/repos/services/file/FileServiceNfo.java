package oracle.repos.services.file;

import oracle.repos.services.RID;

/**
 * Stand-in for the file service's result record: a repository object and the
 * local file it is mapped to.
 */
public class FileServiceNfo
{
    public boolean bResult;
    public RID rid;
    public String strName;
    public String strOSPath;
    public String strStatus;
}
