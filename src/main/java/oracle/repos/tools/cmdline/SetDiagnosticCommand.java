/*
 * Reads two command arguments, a diagnostic key and a value, and updates two settings leaves kept
 * through CWSettings: an integer bit mask of trace options and a trace file path. exec checks the
 * key with isValidSetValue, then loads or creates the level leaf and loads the file leaf if one
 * exists. It then either stores a new file path or edits bits in the mask and writes the mask
 * back. Every key other than DIAGNOSTIC_FILE needs the file leaf to exist already, so a file must
 * be set first. After a successful write the log is told its settings may have changed.
 */
package oracle.repos.tools.cmdline;

import java.util.Vector;

import oracle.repos.tools.cmdline.util.PathObject;
import oracle.repos.tools.cws.log.rsj.CWLogRSJ;
import oracle.repos.tools.cws.persist.CWILeaf;
import oracle.repos.tools.cws.persist.settings.CWSettings;

/**
    Command to set diagnostic and trace settings.
 */
public class SetDiagnosticCommand extends BaseCommand
{

    /**
     * Names of the leaves read and written through CWSettings: the first holds an Integer bit
     * mask, the second a String full path.
     */
    private static final String REG_VALUE_NAME_LEVEL = "DESIGNER2000_TRACE_LEVEL";
    private static final String REG_VALUE_NAME_FILE  = "DESIGNER2000_TRACE_FILE";
    private static final int NO_TRACE_LEVEL          = -3841;

    /**
            Default constructor.
    */
    public SetDiagnosticCommand ()
    {
        setParameters ("SetDiagnostic", 2, 2, 0, 0, "SETDIAG_USAGE", 'R', false);
    }

    /**
            exec, which is called inherits from super when the command is to be executed.
            exec gets the Key and Value and sets the diagnostic to the given value.
            The settings are stored through CWSettings.
            @param cmdProps the ParsedLineProperties from the command line.
            @param prefs the CommandLinePreferences for the session.
            @return a 0 if all goes well, less than 0 if an error.
    */
    @Override
    public int exec (ParsedLineProperties cmdProps, CommandLinePreference prefs) throws Exception
    {
        int ret_code     = 0;
        int diagFlag     = 0;
        // Both arguments are uppercased, so keys and on/off words match without regard to case;
        // for that reason the file path is read again, unchanged, from arg2 further down.
        String diagKey   = cmdProps.getArgProperty ("arg1").toUpperCase ();
        String diagValue = cmdProps.getArgProperty ("arg2").toUpperCase ();

        int diagSetting  = 0;
        String diagFile = "";
        boolean fileExists = false;

        boolean enableDiag = false;

        try
        {
            // Rejects any key not in the fixed list before anything is read or written.
            if (!isValidSetValue (diagKey))
            {
                throw error (this, "14088", new String[] {diagValue});
            }

            // Printed without a newline; the done message or the empty println in the catch block
            // ends the line.
            print (prefs, prefs.resPicker.formatString  (prefs.resPicker.getString("set_diagnostic"), new String[]{ diagKey, diagValue }) + " ");
            CWSettings sys = null;

            CWILeaf leaf = null;
            CWILeaf fileLeaf = null;
            Object value = null;

            sys = new CWSettings();

            // A missing level leaf is created with mask 0 and added, so the write at the end of
            // the non-file branch always has a leaf to update.
            if ( sys.doesLeafExist(REG_VALUE_NAME_LEVEL) )
            {
                leaf = (CWILeaf) sys.readObjectFromContainer(REG_VALUE_NAME_LEVEL);
                value = leaf.getValue();
                diagSetting = ((Integer) value).intValue();
            }
            else
            {
                leaf = sys.createLeafObject(REG_VALUE_NAME_LEVEL);
                leaf.addValue(new Integer(0));
                sys.addObjectToContainer(leaf);
                diagSetting = 0;
            }

            // fileExists decides two things: whether DIAGNOSTIC_FILE updates or creates the leaf,
            // and whether any other key is allowed at all.
            if ( sys.doesLeafExist(REG_VALUE_NAME_FILE) )
            {
                fileLeaf = (CWILeaf) sys.readObjectFromContainer(REG_VALUE_NAME_FILE);
                value = fileLeaf.getValue();
                fileExists = true;
                diagFile = ((String) value);
            }

            // Check for special case diagnostic file
            if (diagKey.equals("DIAGNOSTIC_FILE"))
            {
                // Uses the raw arg2 rather than the uppercased diagValue, so the path keeps its
                // case; PathObject resolves it to a full path, which replaces any stored value.
                PathObject path = new PathObject (cmdProps.getArgProperty("arg2"), 'l', prefs);
                diagValue = path.getFullPath();
                if ( fileExists )
                {
                    fileLeaf.clear();
                    fileLeaf.addValue(diagValue);
                    sys.writeObjectToContainer(fileLeaf);
                }
                else
                {
                    fileLeaf = sys.createLeafObject(REG_VALUE_NAME_FILE);
                    fileLeaf.addValue(diagValue);
                    sys.addObjectToContainer(fileLeaf);
                }
            }
            // For all other option, we need a diagnostic file, if none, error
            else
            {
                // Raises 14084 when no trace file leaf exists, before any bit of the mask changes.
                if (!fileExists)
                {
                    throw error (this, "14084");
                }

                // Translate the trace level into its trace bits
                if ( diagKey.equals("TRACE_LEVEL") )
                {
                    // Clear the current Trace Level
                    diagSetting &= ~0xf00;

                    Integer i = null;

                    try
                    {
                        i = new Integer(diagValue);
                    }
                    catch ( NumberFormatException nfe )
                    {
                        throw error (this, "14086");
                    }

                    int trace_level = i.intValue();

                    if ( trace_level < 0 || trace_level > 4 )
                    {
                        throw error (this, "14087");
                    }

                    // After the clear, at most one of the four level bits is set, and level 0
                    // leaves them all off. Example: mask 0x520 with TRACE_LEVEL 2 becomes 0x520 &
                    // ~0xF00 = 0x020, then 0x020 | 0x800 = 0x820. A value that is not an integer,
                    // or lies outside 0 to 4, fails before the mask is stored.
                    switch (trace_level)
                    {
                        case 0:
                            break;

                        case 1:
                            diagSetting |= 0x400;
                            break;

                        case 2:
                            diagSetting |= 0x800;
                            break;

                        case 3:
                            diagSetting |= 0x100;
                            break;

                        case 4:
                            diagSetting |= 0x200;
                            break;
                    }
                }
                else
                {
                    // Only TRUE, ON, FALSE or OFF are accepted once uppercased; anything else
                    // raises 14088 with the value.
                    if ( diagValue.equals("TRUE") || diagValue.equals("ON") )
                    {
                        enableDiag = true;
                    }
                    else if ( diagValue.equals("FALSE") || diagValue.equals("OFF") )
                    {
                        enableDiag = false;
                    }
                    else
                    {
                        throw error (this, "14088", new String[] {diagValue});
                    }

                    // ENABLE_ALL matches none of the keys below, so diagFlag stays all ones. ON
                    // then sets every bit, trace level bits included, and OFF masks with
                    // ~0xffffffff = 0, clearing the whole setting.
                    if (diagKey.equals("ENABLE_ALL"))
                    {
                        diagFlag = 0xffffffff;
                    }

                    // Most options are true/false options
                    if (diagKey.equals("ASSERT"))
                    {
                        diagFlag = 4096;
                    }
                    else if (diagKey.equals("SQL_CLIENT"))
                    {
                        diagFlag = 32;
                    }
                    else if (diagKey.equals("SQL_SERVER"))
                    {
                        diagFlag = 4;
                    }
                    else if (diagKey.equals("SQL_BIND"))
                    {
                        diagFlag = 64;
                    }
                    else if (diagKey.equals("MEM_SOURCE"))
                    {
                        diagFlag = 16384;
                    }
                    else if (diagKey.equals("MEM_TARGET"))
                    {
                        diagFlag = 32768;
                    }
                    else if (diagKey.equals("MEM_INTERNAL"))
                    {
                        diagFlag = 65536;
                    }
                    else if (diagKey.equals("USER_PREFERENCES"))
                    {
                        diagFlag = 262144;
                    }
                    else if (diagKey.equals("TIMING"))
                    {
                        diagFlag = 131072;
                    }
                    else if (diagKey.equals("USER_MESSAGES"))
                    {
                        diagFlag = 524288;
                    }

                    // Enabling ORs in one flag bit and disabling ANDs with its complement; all
                    // other bits are kept. Example: ASSERT OFF on mask 0x1820 ANDs with ~4096 and
                    // leaves 0x0820.
                    if (enableDiag)
                    {
                        diagSetting |= diagFlag;
                    }
                    else
                    {
                        diagFlag = ~diagFlag;
                        diagSetting &= diagFlag;
                    }
                }

                // The level leaf's single value is replaced and written back; the DIAGNOSTIC_FILE
                // branch never reaches this, so only the other keys change the mask.
                leaf.clear();
                leaf.addValue(new Integer(diagSetting));
                sys.writeObjectToContainer(leaf);
            }

            // Notify the log that its settings may have changed
            CWLogRSJ.settingsMayHaveChanged(null);
            println (prefs, prefs.resPicker.getString("done"));
        }
        catch (Exception e)
        {
            // Ends the partly printed status line before the error is reported; any exception, the
            // numbered errors above included, yields -1.
            println (prefs, null);
            ret_code = -1;
            reportError (prefs, e);
        }
        return ret_code;
    }

    /**
     * Case-sensitive lookup in a list of thirteen keys, rebuilt on each call; exec passes the
     * already uppercased key, so lowercase input still matches.
     */
    public boolean isValidSetValue (String setValue)
    {
        Vector setCommands = new Vector();

        setCommands.addElement("DIAGNOSTIC_FILE");
        setCommands.addElement("ENABLE_ALL");
        setCommands.addElement("TRACE_LEVEL");
        setCommands.addElement("ASSERT");
        setCommands.addElement("SQL_CLIENT");
        setCommands.addElement("SQL_SERVER");
        setCommands.addElement("SQL_BIND");
        setCommands.addElement("MEM_SOURCE");
        setCommands.addElement("MEM_TARGET");
        setCommands.addElement("MEM_INTERNAL");
        setCommands.addElement("TIMING");
        setCommands.addElement("USER_PREFERENCES");
        setCommands.addElement("USER_MESSAGES");

        return setCommands.contains(setValue);
    }
}
