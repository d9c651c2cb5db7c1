package oracle.repos.tools.cmdline;

/**
 * Utility to create the repository or file system path.
 * <p>
 * For reference see {@link BaseCommand base class} 
 */
public class CreatePath
{
  private static String fileSep = System.getProperty("file.separator");

  /**
   * Creates the complete repository path. If inPath begins with the file
   * separator the current folder path is ignored, else the current folder
   * path, the file separator and inPath are concatenated.
   * 
   * @param inPath the inPath to process 
   * @param prefs the CommandLinePreference object
   * @return the full repository path
   */
  public static String getFullReposPath(String inPath, CommandLinePreference prefs)
  {
    String outPath = "";
    String presentPath = prefs.getFolderPath('r');

    // Repository paths are kept without a leading separator, so "/a/b" becomes "a/b".
    if (inPath.startsWith(fileSep))
    {
      outPath = inPath.substring(1, inPath.length());
    }
    else if (inPath.startsWith(".."))
    {
      outPath = resolveDots(inPath, presentPath, false);
    }
    else if ("".equals(presentPath))
    {
      outPath = inPath;
    }
    else
    {
      // E.g. presentPath "x/y" and inPath "z" give "x/y/z".
      outPath = presentPath + fileSep + inPath;
    }
    return outPath;
  }

  /**
   * Creates the complete file system path. 
   * If inPath is a full path to begin with, we do not do anything. For
   * Windows, the full path could start with the file separator or a drive
   * name followed by a colon.
   * 
   * @param inPath the inPath to process 
   * @param prefs the CommandLinePreference object
   * @return the full file system path
   */
  public static String getFullFileSysPath(String inPath, CommandLinePreference prefs)
  {
    String outPath = "";

    // An absolute path starts with the separator or with a drive letter and colon, such as
    // "c:\temp".
    if (inPath.startsWith(fileSep)
        || (inPath.length() > 1 && inPath.charAt(1) == ':'))
    {
      outPath = inPath;
    }
    else if (inPath.startsWith(".."))
    {
      outPath = resolveDots(inPath, prefs.getFolderPath('l'), true);
    }
    else
    {
      outPath = prefs.getFolderPath('l') + fileSep + inPath;
    }

    return outPath;
  }

  /*
   * resolveDots resolves the leading ".." parts of pathToFind by moving up
   * presentPath accordingly. If fromFile is true, a file system path is
   * processed and a Windows drive name like "c:" is kept; else a repository
   * path is processed.
   */
  private static String resolveDots(String pathToFind, String presentPath, boolean fromFile)
  {
    String returnPath = "";

    // Each leading ".." drops one segment from both paths, e.g. presentPath "a/b/c" and "../../d"
    // give "a/d".
    while (pathToFind.startsWith(".."))
    {
      if (pathToFind.indexOf(fileSep) != -1)
      {
        pathToFind = pathToFind.substring(pathToFind.indexOf(fileSep) + 1, pathToFind
            .length());
      }
      else
      {
        // ".." with nothing after it ends the loop with an empty remainder.
        pathToFind = "";
      }
      if (presentPath.indexOf(fileSep) != -1)
      {
        presentPath = presentPath.substring(0, presentPath.lastIndexOf(fileSep));
      }
      else if (!(presentPath.length() == 2 && presentPath.charAt(1) == ':' && fromFile))
      {
        presentPath = "";
      }
    }
    returnPath += presentPath;
    // The separator is added only between two non-empty parts, so at the root "../d" gives "d".
    if (!pathToFind.equals("") && !presentPath.equals(""))
    {
      returnPath += fileSep;
    }
    returnPath += pathToFind;

    return returnPath;
  }

}
