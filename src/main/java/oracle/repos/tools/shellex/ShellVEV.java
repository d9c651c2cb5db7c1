package oracle.repos.tools.shellex;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JFrame;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.tools.version.event.VEventView;

/**
 * Opens the version event view for a single IRID in its own frame.
 */
public class ShellVEV
{
	//////////////////////////////////////////////////////////////
	// MAIN util method
	//////////////////////////////////////////////////////////////
	public static void
	main( String[] args )
	{
		// Exactly two arguments are needed: the connect string and the IRID.
		if (args.length != 2)
		{
			System.out.println("usage: ShellVEV <connect string> <IRID>");
			System.exit(-1);
		}
		System.out.println("ShellVEV : " + args[0] + " " + args[1]);
		new ShellVEV(args[0],args[1]);
	}
	//////////////////////////////////////////////////////////////
	// member instance variables
	//////////////////////////////////////////////////////////////
	private String m_strNlsTitle = "Version History";
	//////////////////////////////////////////////////////////////
	// Contructor
	//////////////////////////////////////////////////////////////
	private
	ShellVEV( String strConn, String strIrid )
	{
		try
		{
			// make a connection
			RepositoryConnection conn = new RepositoryConnection(strConn);

			// Create a GUID object corresponding to this IRID
			GID ridIRID = new GID( strIrid );

			// Create a vector of GUID(s) representing IRID(s)
			Vector vecElems = new Vector();
			// The view takes a vector of IDs; here it always holds one element.
			vecElems.addElement( ridIRID );

			// write title
			JFrame frame = new JFrame( m_strNlsTitle );

			// cause exit on window close
			frame.addWindowListener( new WindowAdapter()
				{
					// Closing the frame ends the JVM.
					public void windowClosing( WindowEvent e )
					{
						System.exit(0);
					}
				}
			);

			//set frame size and location
			frame.reshape(100, 100, 500, 500);

			frame.getContentPane().setLayout(new BorderLayout());

			//! Step2. To display the Viewer pass the connection object and the vector of
			// IRID(s).
			VEventView vEvent = new VEventView(vecElems, conn);

			// initialize view
			vEvent.init();

			// add to frame
			frame.getContentPane().add( vEvent, BorderLayout.CENTER );

			//!Step3 . Make the frame visible
			frame.toFront();
			vEvent.setVisible(true);
			frame.setVisible(true);
		}
		catch(Exception e)
		{
			// Failures are printed and end the program with -1.
			e.printStackTrace();
			System.exit(-1);
		}
	}
}
