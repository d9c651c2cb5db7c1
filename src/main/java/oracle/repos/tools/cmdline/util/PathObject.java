package oracle.repos.tools.cmdline.util;

import oracle.repos.tools.cmdline.CommandLinePreference;

/**
 * A class to take the absolute or relative path strings passed in and turn them into absolute repository or
 * filesystem paths; split the fully qualified name into folder path and match name; and resolve any
 * '.' and '..' parts relative paths may contain.
 * <p>
 * If 'l' (LocalPath) is passed as the path type, local filesystem paths are resolved;
 * otherwise repository paths.
 */
public class PathObject 
{
    private String fileSep = System.getProperty("file.separator");
    private String type = "";
    private String pathName = "";
    private String matchFileName = "";
    private String fullName = "";
    /**
     * Derived from fileSep, so the file.separator property must be set and non-empty.
     */
    private char fileSepChar = fileSep.charAt(0);

    /**
     * This takes a path to resolve and constructs an object which resolves it
     * relative to the current context path held in the preferences.
     * <p>
     * This contructor will use the passed character to determine the
     * path type.  If 'l' (LocalPath) is passed local filesytem
     * paths will be resolved; otherwise repository paths.
     * @param pathName a <code>String</code> containing a filesystem or resposity path 
     *                 to be resolved
     * @param pType a <code>char</code> signifing the base type of the path spec passed
     * @param prefs a <code>CommandLinePreference</code> object containing current
     *              Context Paths from CLI 
     */
    public PathObject(String pathName, char pType, CommandLinePreference prefs)
    {
	// Only 'l' selects the local context. Any other type resolves against the repository context.
	if (pType == 'l')
	    makeFullFileSysPath(pathName, prefs.getFolderPath('l'));
	else
	    makeFullReposPath(pathName, prefs.getFolderPath('r'));
	setPathAndMatch(pType);
    }

    /**
     * Resolves a repository path relative to the given context path.
     * @param pathToResolve a <code>String</code> containing a repository path 
     *                      to be resolved
     * @param contextPath a <code>String</code> to use as a context in resolving pathToResolve
     */
    public PathObject(String pathToResolve, String contextPath)
    {
	    makeFullReposPath(pathToResolve, contextPath);
        setPathAndMatch('r');
    }

    /**
     * Repository full names never keep a leading separator. Example with "/": inPath "a/../b" and
     * context "x" give "x/b", because "x/a" is built first and "../b" then climbs out of "a".
     */
    private void makeFullReposPath(String inPath, String contextPath)
    {
        String presentPath = contextPath;
        String resolvePath = "";
        
		if (inPath.startsWith(fileSep))
	    	fullName = inPath.substring(1,inPath.length());
		else
		{ // See if we have ".." combos to work out
    		if (inPath.indexOf("..") != -1)
	    	{ // handle this path construction differently
		        while (inPath.indexOf("..") != -1)
     			{
                    if (! inPath.startsWith(".."))
        			{
                        // The -1 drops the separator just before "..".
                        if (presentPath.equals(""))
            			    presentPath = inPath.substring(0,inPath.indexOf("..")-1);
        		    	else
	                        presentPath = presentPath + fileSep + inPath.substring(0,inPath.indexOf("..")-1);
			            resolvePath = inPath.substring(inPath.indexOf(".."),inPath.length());
        			}
                    else
                        resolvePath = inPath;
                    inPath = resolveDots(resolvePath, presentPath, false);
                    // The first pass has already folded in the context, so later passes must not
                    // add it again.
                    presentPath = "";    		
    		    }	
                fullName = inPath;
            }
		    else
		    {
			    // "." alone yields the context, and "./x" yields the context plus "/x".
			    if (inPath.startsWith("."))
			    {
				    if (inPath.length() > 1) 
				    {
    				    if (inPath.charAt(1) != fileSepChar)
	        			    fullName = contextPath + fileSep + inPath;
	        		    else
		                    fullName = contextPath + inPath.substring(1,inPath.length());
			        }
			        else
			    	    fullName = contextPath + inPath.substring(1,inPath.length());
                    /* replace "." char containing string */
			    }
                else
			        if (inPath.startsWith(".."))
			        {
	        		    fullName = resolveDots(inPath, presentPath, false);
	    		    }
		            else
			    	    if (presentPath.equals(""))
			    	        fullName = inPath;
				        else
				            fullName = presentPath + fileSep + inPath;

		    }	
        }       		

    }

    private void makeFullFileSysPath(String inPath, String contextPath)
    {
		// A leading separator, or a drive colon at index 1 as in "C:", marks an absolute local
		// path. Only leading ".." segments are resolved here.
		if (inPath.startsWith(fileSep) || (inPath.length() > 1 && inPath.charAt(1) == ':'))
		   fullName = inPath;
		else
		{
    		if (inPath.startsWith(".."))
	    	{
                fullName = resolveDots(inPath, contextPath, true);
            }
		    else
		    {
                // Adds a separator only when the context does not already end with one.
                if (contextPath.lastIndexOf(fileSep) == contextPath.length()-1)
               	    fullName = contextPath + inPath;
                else
        	        fullName = contextPath + fileSep + inPath;
	        }	
        }       		
	}	
	
    private void setPathAndMatch(char type)
    {
	    // Split full spec into its path and name where name may contain wildcards.
    	if (fullName.indexOf(fileSep)!=-1)
		{
		    pathName = fullName.substring(0,fullName.lastIndexOf(fileSep));
		    // A bare drive such as "C:" gets its separator back so it still names the drive root.
		    if (type == 'l' && pathName.length() == 2 && pathName.charAt(1) == ':') 
		        pathName = pathName + fileSep;
    		matchFileName = fullName.substring(fullName.lastIndexOf(fileSep)+1,fullName.length());
		}
		else
		{
	    	pathName = "";
		    matchFileName =  fullName;
		}
     }	

    /**
     * Each leading ".." removes one trailing component from presentPath, so ("../../f", "a/b/c")
     * gives "a/f". Climbing past the top leaves "", except that a local drive like "C:" is kept.
     */
    private String resolveDots(String pathToFind, String presentPath, boolean fromFile)
    {
        String returnPath = "";
        
		while (pathToFind.startsWith(".."))
		{
			if (pathToFind.indexOf(fileSep) != -1)
				pathToFind = pathToFind.substring(pathToFind.indexOf(fileSep) + 1,pathToFind.length());
		    else
		        pathToFind = "";
		    	
			// Go back up one in the tree for presentPath
		    if (presentPath.indexOf(fileSep) != -1)
        		presentPath = presentPath.substring(0,presentPath.lastIndexOf(fileSep));
		    else
		    	if (presentPath.length() == 2 && presentPath.charAt(1) == ':' && fromFile) {}
				else		    		
        			presentPath = "";
		}
		
		returnPath += presentPath;
		if (!pathToFind.equals("") && !presentPath.equals(""))
			returnPath += fileSep;
		returnPath += pathToFind;
		
        return returnPath;      
	}

    /**
     * Returns a object fully qualified path which indicates the
     * attribute or file being referenced (for example '/foo.gif').
     * @return the resolved form based on current context of the object passed in to the contructor.<br>
     */
    public String getFullPath()
    {
	    return fullName;
    }

    /**
     * Returns a object fully qualified path without
     * any attribute/file referrence (for example '/')<br>
     * @return the resolved form based on current context of the object passed in to the contructor.
     */
    public String getFolderPath()
    {
        return pathName;
    }

    /**
     * Returns the name after the last path separator (for example 'foo.gif'),
     * which may contain wildcards.<br>
     * @return the resolved form based on current context of the object passed in to the contructor.
     */
    public String getMatchName()
    {
	    return matchFileName;
    }

}
