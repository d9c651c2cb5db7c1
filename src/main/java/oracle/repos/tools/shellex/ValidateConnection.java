/*
 * Tries to open a repository connection from the single connect-string argument and exits with 0
 * if it opens, 1 on any exception, or -1 on a wrong argument count.
 */
package oracle.repos.tools.shellex;

import oracle.repos.services.connection.RepositoryConnection;

public class ValidateConnection 
{
	public static void
	main( String args[] )
	{
		if ( args.length!=1 )
		{
			System.out.println("usage: ValidateConnection <connect string>");
			System.exit(-1);
		}

		System.out.println( "ValidateConnection : " + args[0] );


		try
		{
			// Success means only that this constructor returned without throwing.
			new RepositoryConnection( args[0] );
			System.out.println( "Connected" );
			System.exit(0);
		}
		catch (Exception ex)
		{
			System.out.println( "Failed with " + ex );
			System.exit(1);
		}

	}

}
