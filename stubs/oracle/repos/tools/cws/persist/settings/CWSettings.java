package oracle.repos.tools.cws.persist.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.NoSuchElementException;
import java.util.Properties;

import oracle.repos.tools.cws.persist.CWILeaf;

/**
 * Stand-in for the desktop framework's settings registry. The settings are
 * kept in settings.properties in the folder named by the system property
 * repos.home (default ~/.repos), as context/name=I:number or S:text; the
 * defaults beside this class give the values the tools read before anyone
 * sets them; in a default, ${classes} stands for the folder of the classes.
 */
public class CWSettings
{
    private final File file = new File(System.getProperty("repos.home",
        System.getProperty("user.home") + File.separator + ".repos"), "settings.properties");
    private final Properties values;
    private String context = "";

    public CWSettings() throws Exception
    {
        Properties defaults = new Properties();
        try (InputStream in = CWSettings.class.getResourceAsStream("defaults.properties"))
        {
            defaults.load(in);
        }
        values = new Properties(defaults);
        if (file.exists())
            try (InputStream in = new FileInputStream(file))
            {
                values.load(in);
            }
    }

    public void setContext(String context)
    {
        this.context = context;
    }

    private String key(String name)
    {
        return context + "/" + name;
    }

    public boolean doesLeafExist(String name)
    {
        return values.getProperty(key(name)) != null;
    }

    public Object readObjectFromContainer(String name)
    {
        String stored = values.getProperty(key(name));
        if (stored == null)
            throw new NoSuchElementException("setting " + key(name) + " is not set");
        Object value = stored.startsWith("I:") ? (Object)Integer.valueOf(stored.substring(2))
                                               : stored.substring(2).replace("${classes}", classes());
        return new CWILeaf(name, value);
    }

    /** The folder the classes are loaded from. */
    private static String classes()
    {
        try
        {
            return new File(CWSettings.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        }
        catch (java.net.URISyntaxException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public CWILeaf createLeafObject(String name)
    {
        return new CWILeaf(name, null);
    }

    public void addObjectToContainer(CWILeaf leaf) throws Exception
    {
        writeObjectToContainer(leaf);
    }

    public void writeObjectToContainer(CWILeaf leaf) throws Exception
    {
        Object value = leaf.getValue();
        values.setProperty(key(leaf.getName()), (value instanceof Integer ? "I:" : "S:") + value);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file))
        {
            values.store(out, "Settings of the repository tools");
        }
    }
}
