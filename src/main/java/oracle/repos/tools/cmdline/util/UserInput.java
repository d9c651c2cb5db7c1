package oracle.repos.tools.cmdline.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

import oracle.repos.tools.cmdline.CommandLinePreference;

/**
   <p>Static (utility) methods for retrieving common user input.</p>
*/
public class

UserInput
{

  /**
     Gets user input for one of the accepted (hard-coded) values of
     'y', 'Y', 'n, or 'N'.
     This function is used to obtain a yes/no response from the user.
     @param prefs User command line preferences.
     @param question The question whose user interaction is being felicitated.
     @return Boolean value equivalent to the user's response.
     @exception Exception General purpose exception.
  */
  public static boolean getYesNo (CommandLinePreference  prefs,
                                  String                 question)
    throws Exception
  {
    InputStream  in = System.in;
    PrintStream  out = System.out;
    String       msg = question + " (y/n)? ";

    boolean      ret_flag = false;
    boolean      done = false;

    // Repeats the prompt until the first character typed is y, Y, n or N, or the input ends. An
    // empty line or any other first character asks again.
    while (! done)
    {
      out.print (msg);

      // Only the first byte of the reply decides the answer.
      int ch = in.read ();

      // Eat retaining CR/NL chars

      int remains = in.available ();

      // Drops what is already buffered, such as the "es" of "yes" and the line end, so it is not
      // read as the next answer.
      if (remains > 0)
        in.skip (remains);

      if ((ch == 'y') || (ch == 'Y'))
        {
          ret_flag = true;
          done = true;
        }
      // End of input answers no.
      else if ((ch == 'n') || (ch == 'N') || (ch == -1))
        {
          ret_flag = false;
          done = true;
        }
    }

    return ret_flag;
  } // getYesNo

  public static String
  getInputLine (CommandLinePreference  prefs,
                String                 question)
    throws Exception
  {
    BufferedReader  in = new BufferedReader (
                                             new InputStreamReader (System.in));

    PrintStream  out = System.out;
    String       ret_line = "";
    boolean      done = false;

    while (! done)
    {
      out.print (question);

      ret_line = in.readLine ();

      // End of input gives an empty answer.
      if (ret_line == null)
        return "";

      // An empty line prompts again. A line of spaces counts as input.
      if (! ret_line.equals (""))
        done = true;
    }

    return ret_line;
  } // getInputLine

  public static String
  getReturn (CommandLinePreference  prefs,
             String                 question)
    throws Exception
  {
    BufferedReader  in = new BufferedReader (
                                             new InputStreamReader (System.in));
    PrintStream  out = System.out;
    String       ret_line = "";
    boolean      done = false;

    while (! done)
    {
      out.print (question);

      ret_line = in.readLine ();

      // One read ends the loop, so an empty line is returned as is.
      done = true;
    }

    return ret_line;
  } // getReturn

}
