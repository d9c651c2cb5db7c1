/*
 * Runs another command class given by its fully qualified name. exec2 loads and instantiates the
 * class, builds a new parsed line from the remaining arguments and all options, checks them
 * against the target's own limits and then calls the target's exec2.
 */
package oracle.repos.tools.cmdline;

import java.util.Enumeration;

class RunCommand extends BaseCommand {
  private static String commandName = "RUN";
  private static int minArgs = 1;
  /**
   * Every argument after the class name is passed on, hence the very large maximum.
   */
  private static int maxArgs = 10000;
  private static int minOpts = 0;
  private static int maxOpts = 0;
  private static String cmdUse = "RUN_USAGE";
  private static char type = 'S';
  private static boolean interactive = false;

  public RunCommand()
  {
    setParameters(commandName, minArgs, maxArgs, minOpts, maxOpts, cmdUse, type, interactive);
  }

  public int exec2(ParsedLineProperties cmdProps, CommandLinePreference prefs)
    throws Exception
  {
    try
    {
      String className = cmdProps.getArgProperty("arg1");
      
      Class commandClass = Class.forName(className);
      
      BaseCommand commandInstance = (BaseCommand)commandClass.newInstance();

      ParsedLineProperties plp = new ParsedLineProperties();
      
      plp.setCommandName(commandInstance.commandName);
      
      // Arguments shift left by one: for "RUN pkg.Cmd a b", the target sees a and b as its own
      // arguments.
      for (int counter=2;counter<=cmdProps.getArgCount();counter++)
        plp.addArgument(cmdProps.getArgProperty("arg"+counter));
      
      Enumeration keys = cmdProps.getOptKeys();
      
      while (keys.hasMoreElements())
      {
        String next = (String)keys.nextElement();
        
        plp.addOption(next, cmdProps.getOptProperty(next));
      }
      
      // A line that breaks the target's argument or option limits returns -1 without running it.
      if(!commandInstance.parametersOK(plp.getArgCount(), 
                                       plp.getOptCount(), 
                                       plp.getLineSize(), prefs))
        return -1;

      return commandInstance.exec2(plp, prefs);
    }
    catch (Exception t)
    {
      t.printStackTrace();
      
      reportError(prefs, t);
      
      return -1;
    }
    catch (Throwable t)
    {
      // Throwables that are not Exceptions are only printed, and the method then returns 0.
      t.printStackTrace();
    }

    return 0;
  }

  public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs)
  {
    // Reaching this method raises an illegal-state error, because RUN is dispatched through exec2.
    throw new java.lang.IllegalStateException("Not expected to arrive here");
  }
}
