package oracle.repos.tools.shellex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

import oracle.repos.tools.cws.ui.CWUi;

import sun.awt.windows.WEmbeddedFrame;

/**
 * Dialog that shows each line read from a stream. Closing it or pressing Done ends the whole JVM.
 */
public class ShellLog extends JDialog
{
	/////////////////////////////////////////////////////////////
	// MAIN ROUTINE
	/////////////////////////////////////////////////////////////
	public static void
	main( String args[] )
	{
		// make sure arguments appear miminally ok
		if ( args==null || args.length < 2 )
		{
			System.out.println("usage: ShellLog <parent window id> <title>");
			System.exit(-1);
		}

		// isolate required arguments
		String strHWnd = args[0];
		String strTitle = args[1];

		// assemble the title
		for ( int nIdxArg = 2 ; nIdxArg < args.length ; nIdxArg++ )
		{
			// Arguments after the handle are joined with single spaces, so "0 Check Out" gives the
			// title "Check Out".
			strTitle = strTitle + " " + args[nIdxArg];
		}

		// host frame for dialog
		Frame frm = null;
		int nHWnd = 0;
		try
		{
			nHWnd = Integer.parseInt(strHWnd);
		}
		catch (NumberFormatException nse)
		{
			nHWnd = 0;
		}

		// A zero or non-numeric handle gets a tiny visible stand-alone frame at the origin.
		// Otherwise the dialog is parented to the given native window and that frame is hidden.
		if ( nHWnd == 0 )
		{
			frm = new Frame();
			frm.reshape(0,0,10,10);
			frm.show();
		}
		else
		{
			frm = new WEmbeddedFrame(nHWnd);
			frm.hide();
		}

		// make sure swing look and feel has been set
		try
		{
			CWUi.setReposLookAndFeel();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// dialog for progress
		ShellLog shellLog = new ShellLog(frm, strTitle, System.in);

		// move dialog to center of the screen
		shellLog.show();
	}
	//////////////////////////////////////////////////////////////
	// Constructor
	//////////////////////////////////////////////////////////////
	public
	ShellLog( Frame frm, String strTitle, InputStream is )
	{
		super( frm, strTitle );

		// size to constants
		this.resize(500,400);

		// establish panel structure
		this.getContentPane()
			.setLayout( new BorderLayout(5,5) );

		// scrollable area
		JScrollPane scrlPane = new JScrollPane();
		this
			.getContentPane()
			.add( scrlPane, BorderLayout.CENTER );

		// place text area in viewport
		final JTextArea textArea = new JTextArea();
		scrlPane.setViewportView( textArea );
		textArea.setEditable(false);

		// button bar
		JToolBar buttonBar = new JToolBar();
		this
			.getContentPane()
			.add( buttonBar, BorderLayout.SOUTH );

		// build button bar contents
		JButton btnDone    = new JButton("Done");

		// populate button bar
		buttonBar.add(btnDone);

		// add window lister
		addWindowListener( new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					onDone();
				}

			}
		);

		// add button listeners
		btnDone.addActionListener(
			new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					onDone();
				}
 			}
		);

		// watcher thread for input stream ... 
		final InputStream streamIn = is;
		// Reads until end of stream or the first error. The error text is appended without a
		// newline, and reading stops.
		Thread thread = new Thread()
			{
				public void run()
				{
					InputStreamReader isr = new InputStreamReader( streamIn );
					BufferedReader br = new BufferedReader( isr );

					// paint screen each time ...
					for(;;)
					{
						try
						{
							String strLine = br.readLine();

							// stop at end of stream
							if ( strLine == null ) return;

							textArea.append( strLine + "\n" );
						}
						catch (Exception e)
						{
							textArea.append(e.toString());
							return;
						}
					}
				}
			};

		// start thread
		thread.start();
	}
	///////////////////////////////////////////////////////////////
	// Instance methods
	///////////////////////////////////////////////////////////////
	public void
	show()
	{
		// move dialog to center of the screen
		Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle rectThis = getBounds();
		// Centres the dialog. For example, on a 1024x768 screen a 500x400 dialog is placed at
		// 262,184.
		setLocation(	dimScreen.width/2  - rectThis.width/2,
				dimScreen.height/2 - rectThis.height/2
		);

		super.show();
	}

	final void
	onDone()
	{
		// Exits the JVM, so when run from ShellCo, pressing Done also stops any checkouts still
		// pending.
		System.exit(0);
	}
}
