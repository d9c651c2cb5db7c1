package oracle.repos.services.file;

/**
 * Stand-in for the file service's name matching: * matches any run of
 * characters, ? any one character.
 */
public class Wildcard
{
    public static boolean match(String pattern, String name)
    {
        return match(pattern, 0, name, 0);
    }

    private static boolean match(String pattern, int p, String name, int n)
    {
        for (; p < pattern.length(); p++, n++)
        {
            char c = pattern.charAt(p);
            if (c == '*')
            {
                for (int rest = n; rest <= name.length(); rest++)
                    if (match(pattern, p + 1, name, rest))
                        return true;
                return false;
            }
            if (n >= name.length() || (c != '?' && c != name.charAt(n)))
                return false;
        }
        return n == name.length();
    }
}
