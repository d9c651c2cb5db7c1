package oracle.repos.tools.shellex;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.tools.version.history.VHistoryView;

/**
 * Opens the version history view for one IRID/IVID pair.
 */
public class ShellVHV
{
	//////////////////////////////////////////////////////////////
	// MAIN util method
	//////////////////////////////////////////////////////////////
	public static void
	main( String[] args )
	{
		// Exactly three arguments are needed: the connect string, the IRID and the IVID.
		if (args.length != 3)
		{
			System.out.println("usage: ShellVHV <connect string> <IRID> <IVID>");
			System.exit(-1);
		}
		System.out.println("ShellVHV : " + args[0] + " " + args[1] + " " + args[2]);
		new ShellVHV(args[0],args[1],args[2]);
	}
	//////////////////////////////////////////////////////////////
	// member instance variables
	//////////////////////////////////////////////////////////////
	private String m_strNlsTitle = "Version History";

	//////////////////////////////////////////////////////////////
	// Contructor
	//////////////////////////////////////////////////////////////
	private
	ShellVHV( String strConn, String strIrid, String strIvid )
	{
		try
		{
			// make a connection
			RepositoryConnection conn = new RepositoryConnection(strConn);

			// Create a GUID object corresponding to this IRID
			GID ridIRID = new GID( strIrid );

			// Create a GUID object corresponding to this IVID
			GID ridIVID = new GID( strIvid );

			// write title
			JFrame frame = new JFrame( m_strNlsTitle );

			// cause exit on window close
			frame.addWindowListener( new WindowAdapter()
				{
					public void windowClosing( WindowEvent e )
					{
						System.exit(0);
					}
				}
			);

			// This method never makes the frame visible; it only acts as the parent for the
			// history view.
			frame.reshape(0, 0, 100, 100);

			// turn off broadcasting in the history view
			VHistoryView.s_bRunBroadcast = false;

			// display the viewer using the frame as parent
			VHistoryView.showVHistoryView(frame, ridIRID, ridIVID, conn);
		}		catch(Exception e)
		{
			// Failures are printed and end the program with -1.
			e.printStackTrace();
			System.exit(-1);
		}
	}
}
