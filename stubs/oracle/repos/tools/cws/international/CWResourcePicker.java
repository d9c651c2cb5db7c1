package oracle.repos.tools.cws.international;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Stand-in for the desktop framework's resource picker: the texts of the
 * res.Resource bundle in the package of the class it is given.
 */
public class CWResourcePicker
{
    private final ResourceBundle bundle;

    public CWResourcePicker(Class owner)
    {
        bundle = ResourceBundle.getBundle(owner.getPackage().getName() + ".res.Resource");
    }

    public String getString(String key)
    {
        return bundle.getString(key);
    }

    /** The pattern with {0}, {1}, ... replaced by the parameters. */
    public String formatString(String pattern, String[] params)
    {
        return MessageFormat.format(pattern.replace("'", "''"), (Object[])params);
    }
}
