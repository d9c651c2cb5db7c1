package oracle.repos.tools.cws.helpers;

import java.io.File;
import java.nio.file.Files;

/**
 * Stand-in for the desktop framework's file helpers.
 */
public class CWFileHelpers
{
    public static File getTempFileName() throws Exception
    {
        return getTempFileName(".tmp");
    }

    /** A new, empty file in the temporary folder, with the given extension, that only its owner reads. */
    public static File getTempFileName(String extension) throws Exception
    {
        return Files.createTempFile("rep", extension).toFile();
    }
}
