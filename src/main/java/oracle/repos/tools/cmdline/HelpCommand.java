/*
 * Prints the command names in a grid of three columns, each padded to 26 characters, under a
 * localized heading between blank lines. The names come from CommandsStorage's static vector for
 * the repository kind, not from the commands field set in the constructor.
 */
package oracle.repos.tools.cmdline;

import java.util.Enumeration;

/**
 * <b>Description:</b> The Help Command class is responsible for providing the help output for all the commands available in the program. 
 *
 */
public class HelpCommand extends BaseCommand
{
    CommandsStorage  commands;

    public HelpCommand(CommandsStorage cs)
    {
        setParameters( "HELP", 0, 0, 0, 0, "HELP_USAGE", 'S', false );
        commands = cs;
    }

    public void openFirstActivity(CommandLinePreference prefs)                                          {}
        
    public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs) throws Exception
    {
        int        max_len = 26;
        int        max_cols = 3;
        boolean    commandGiven = false;
        String     helpCommand = "";
        int        len = 0;
        String     st = null;


        Enumeration e = CommandsStorage.getCommandsVector( prefs.isNonVersionedRepos() ).elements();

        println(prefs, null);
        println(prefs, prefs.resPicker.getString( "commands" ));
        println(prefs, null);

        while (e.hasMoreElements()) 
        {
            // The inner loop takes up to three names per row and stops early when the enumeration
            // runs out, so the last row may be short. A name of 26 or more characters gets no
            // padding and joins the next column.
            for (int cols = 0; cols++ < max_cols && e.hasMoreElements();) 
            {
                st = (String)e.nextElement();
                  
                print(prefs, st);
        
                // pad the command name to the column width
                for (int i = len = max_len - st.length(); i-- > 0;)
                    print(prefs, " ");
            }

            println(prefs, null);
        }

        println(prefs, null);

        return 0;

    }
}
