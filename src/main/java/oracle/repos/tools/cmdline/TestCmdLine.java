/*
 * Runs the command line with a null first argument and the program arguments, prints any
 * Throwable, and exits with status 0 in every case.
 */
package oracle.repos.tools.cmdline;

public class TestCmdLine
{
	public static void main (String args[])
	{
		try
		{
			CommandLine.run(null, args);
		}
		catch (Throwable e)
		{
			System.out.println(e.toString() + " " + e.getMessage());
			e.printStackTrace();
		}
		System.exit(0);
	}
}
