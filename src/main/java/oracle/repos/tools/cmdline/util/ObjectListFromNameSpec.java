package oracle.repos.tools.cmdline.util;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryQueryObject;

/**
 Class to act as an wrapper for IUD path specifications. This will enumerate
 any RID specified in an IUD path specification such as "/folder/subfolder" as well as "/folder/subfolder/%ab" or "/folder/^%". 

 To get the size just use the size method, to get an enumeration use the elements method.
 */

public class ObjectListFromNameSpec
{
    ObjectListEnum enum_ = null;
    
    /**
     * Runs get_objects once to learn how many objects match nameSpec. The returned enumeration
     * then walks them through the jr_name first/next procedures.
     */
    public ObjectListFromNameSpec(RepositoryConnection repCon, String nameSpec) throws Exception
    {
        String sql = "jr_name.get_objects(?, ?);";
        RepositoryQueryObject cur = new RepositoryQueryObject(repCon);    
        
        try
        {
            cur.addInputBind(new Integer(1), nameSpec);
            
            Integer nobj_key = new Integer(2);
            cur.addOutputBind(nobj_key, new GID(0));  
            
            cur.doDispatch(sql);
            
            GID nobj = (GID)cur.getOutputBind(nobj_key);
            
            enum_ = new ObjectListEnum(repCon,nobj.longValue());                        
        }
        finally
        {
            try { cur.close(); } catch(Throwable t) {} 
        }                      
    }
    
    public ObjectListEnum elements()
    {
        return enum_;
    }
    
    public long size()
    {
        return enum_.size();
    }
    
    /**
     * Example with "/" as separator: pathText "../b/./c" and workPath "x/y" give "x/b/c". The
     * result never has a leading separator, and it is null when nothing remains.
     */
    public static String getAbsoluteNameSpec(String pathText, String workPath)
    { // Turn relative path spec into absolute path
        String slash_str = System.getProperty("file.separator");

        if (slash_str==null) slash_str="/";

        if (pathText==null) pathText="";
        // Forward slashes separate levels on every host.
        pathText = pathText.replace('/', slash_str.charAt(0));
        // A leading separator makes pathText absolute, so workPath is dropped.
        if (pathText.length()>0 && pathText.charAt(0)==slash_str.charAt(0))
        {
            pathText = pathText.substring(1);
            workPath = "";
        }
      
        if (workPath==null)
            workPath = "";
        
        Vector vec = new Vector();
        // StringTokenizer skips empty tokens, so doubled separators collapse.
        StringTokenizer tokenizer = new StringTokenizer(workPath, slash_str);
        while (tokenizer.hasMoreElements())
        {
            vec.addElement(tokenizer.nextElement());
        }
        
        tokenizer = new StringTokenizer(pathText, slash_str);
        while (tokenizer.hasMoreElements())
        {
            String subfolder = (String)tokenizer.nextElement();
          
            if (subfolder.equals(".."))
            {
                int sz = vec.size();
                // A ".." above the top is ignored rather than failing.
                if (sz>0)
                    vec.removeElementAt(sz-1);
            }
            else if (!subfolder.equals("."))
                vec.addElement(subfolder);
        }

        String fullpath = null;

        int sz = vec.size();
        
        if (sz>0)
        {
            Enumeration enumeration = vec.elements();
            if (enumeration.hasMoreElements())
            {
                fullpath = (String)enumeration.nextElement();
            }
            
            while (enumeration.hasMoreElements())
            {
                fullpath = new StringBuffer().append(fullpath).append(slash_str).append((String)enumeration.nextElement()).toString();
            }
            
            return fullpath;
        }
      
        return fullpath;
   }
   public static final char wildcard_escape = '^';
   // 
   // Need to quote occurrences of '%' and '_' from our wildcards. Will use '^' as our escape char
   // Will convert '*' and '?' to '%' and '_' respectively, unless preceded by '^', which then goes.
   //
    public static final String getNamelikeFromWildCards(String spec)
    {
        // Example: "a*_b" becomes "like 'a%^_b' ESCAPE '^'". A literal '%' or '_' in spec is
        // escaped. spec must not be null.
        StringBuffer buf = new StringBuffer(spec.length());
        char prevChar = '\0', curChar;

        for (int i=0; i<spec.length(); i++)
        {
		curChar = spec.charAt(i);

            if (curChar == '%' || curChar == '_')
            {
                buf.append(wildcard_escape);
            }
            else if (curChar == '\'')
            {
                // double quotes so they stay inside the SQL literal
                buf.append('\'');
            }
            else if (curChar == '*' && prevChar != wildcard_escape)
            {
                curChar = '%';
            }
            else if (curChar == '?' && prevChar != wildcard_escape)
            {
                curChar = '_';
            }
            else if (curChar == '*' || curChar == '?')
            {
                // an escaped star or question mark is a literal one: the escape sign goes
                buf.setLength(buf.length() - 1);
            }
            buf.append(curChar);
            // prevChar holds the character after conversion, so "**" becomes "%%".
            prevChar = curChar;
        }
    return (new String("like '" + buf.toString() + "' ESCAPE '" + wildcard_escape +"'"));
    }
}
