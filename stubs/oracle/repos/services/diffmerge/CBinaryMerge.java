package oracle.repos.services.diffmerge;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;

/**
 * Stand-in for the difference service's merge of binary files.
 */
public class CBinaryMerge
{
    public CBinaryMerge(RepositoryConnection connection)
    {
        throw new UnsupportedOperationException("CBinaryMerge: the merge stand-in is not written yet");
    }

    public boolean mergeBinaryFiles(GID irid, GID targetIvid, GID sourceIvid) throws Exception
    {
        throw new UnsupportedOperationException("CBinaryMerge.mergeBinaryFiles: the merge stand-in is not written yet");
    }
}
