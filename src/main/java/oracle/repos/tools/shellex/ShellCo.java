package oracle.repos.tools.shellex;

import java.awt.Frame;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.util.StringTokenizer;

import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.tools.cmdline.CommandLine;
import oracle.repos.tools.cws.dialogs.CWMessageBox;

import sun.awt.windows.WEmbeddedFrame;

/**
 * Checks out the listed repository files: asks the user which ones in a dialog, then runs a
 * command-line checkout for each, with output shown in a log window.
 */
public class ShellCo
{

	///////////////////////////////////////////////////////////////
	/// Member Variables
	///////////////////////////////////////////////////////////////
	static boolean s_t                  = true;

	////////////////////////////////////////////////////////////////////
	//// static methods
	////////////////////////////////////////////////////////////////////

	public static void
	main( String args[] )
	{
		// The first five arguments are fixed; each one after them is a single item of the form
		// name|irid|ivid.
		int nMinArgs = 5;

		// verify minimum argument list
		if ( args.length < nMinArgs )
		{
			System.out.println("usage: ShellCo <connect string> <debug:true|false><java executable><workarea irid> <window handle>|<filename>|< file irid>|< file ivid>| *");
			System.exit(-1);
		}

		// Dis-assemble argument list
		String strDebug   = args[0];
		String strRunJava = args[1];
		String strConnect = args[2];
		String strWaIrid  = args[3];
		String strHWnd    = args[4];

		// set debug
		boolean bDebug = strDebug.equals("true");

		// obtain numeric window handle
		int nHWnd = 0;
		// A non-numeric window handle falls back to 0 rather than stopping the program.
		try
		{
			nHWnd = Integer.parseInt(strHWnd);
		}
		catch (NumberFormatException nse)
		{
			nHWnd = 0;
		}

		// allocate
		int nItems = args.length - nMinArgs;
		String arrNames[] = new String[nItems];
		String arrIrid[] = new String[nItems];
		String arrIvid[] = new String[nItems];

		// parse each item into name, irid and ivid
		for ( int nIdx = 0; nIdx < nItems ; nIdx++ )
		{
			// get string of catenated name, irid and ivid
			String strItem = args[nIdx+nMinArgs];
			strItem.trim();
			// Each item needs three '|'-separated fields or nextToken() throws, which is not
			// caught here. Empty fields are skipped by the tokenizer, so "a||b" gives only two
			// tokens.
			StringTokenizer st = new StringTokenizer(strItem, "|", false);

			// obtain name, irid and ivid from next element in string
			arrNames[nIdx] = st.nextToken();
			arrIrid[nIdx] = st.nextToken();
			arrIvid[nIdx] = st.nextToken();
		}

		// host frame for dialog
		Frame frm = new WEmbeddedFrame(nHWnd);
		// The embedded frame stays hidden; it only serves as the parent of the dialogs.
		frm.hide();

		// dialog for cancellability
		ShellCODialog dlg = new ShellCODialog(frm, arrNames);
		dlg.show();

		// Cancelling exits with status 0 before any repository connection is made.
		if (dlg.isCancelled()) System.exit(0);

		// query workarea name for command line
		CWMessageBox alert = null;
		String waName = null;
		try
		{
			RepositoryConnection conn = new RepositoryConnection(strConnect);
			RepositoryQueryObject curs = new RepositoryQueryObject(conn);
			// Parsing the irid as a BigDecimal means only a number goes into the query text.
			// Non-numeric input throws and ends in the error box below.
			String sqlStr = "select name from i$sdd_workareas where irid = "
				+ new BigDecimal(strWaIrid.trim()).toString();

			curs.doQuery( sqlStr );
			// Only the first row is read; the irid is expected to match a single workarea.
			curs.fetch();
			waName = curs.getQueryString("NAME");
			System.out.println( "ShellCo.main() - workarea : " + waName );

			curs.close();
			conn.close();
		}
		catch (Exception e)
		{
			// Every failure in this block shows a message box and then exits with status 0.
			alert = new CWMessageBox( frm,
				"CKSH61: Error querying workarea name:\n\n"
				+ e.toString()
				, 2
				, 1 );
			alert.runDialog();
			System.exit(0);
		}

		// sets streams for messages and starts widget for checkout results
		try
		{
			// set ouput stream
			PipedOutputStream pos=new PipedOutputStream();
			PrintStream ps=new PrintStream(pos);
			// From here on, all System.out text goes into the pipe and appears in the log window,
			// including the output of CommandLine.run.
			System.setOut(ps);

			// set window and input stream for output
			PipedInputStream pis=new PipedInputStream(pos);
			// The ShellLog constructor starts the thread that reads the pipe, so it must be
			// created before anything is printed to the new stream.
			ShellLog shellLog = new ShellLog(frm, "Check Out Messages..", pis);
			shellLog.show();
		}
		catch (Exception e)
		{
			alert = new CWMessageBox( frm,
				"CKSH61: Error setting output streams:\n\n"
				+ e.toString()
				, 2
				, 1 );
			alert.runDialog();
			System.exit(0);
		}

		// get the selected file(s)
		int[] arrSelected = dlg.getSelectedIndexes();

		// get the notes
		String arrNotes[] = dlg.getNotes();

		// get the colock indicators
		boolean[] arrCoLocked = dlg.getCoLockedIndicators();

		// arrSelected now stores the indices of the selected files
		for ( int nIdxSel = 0 ; nIdxSel < arrSelected.length ; nIdxSel++ )
		{
			// get proper name
			String strName = arrNames[arrSelected[nIdxSel]];

			// get proper note
			String strNote = arrNotes[arrSelected[nIdxSel]];

			// get proper ivid
			String strIvid = arrIvid[arrSelected[nIdxSel]];

			// get proper co locked indicator
			boolean bCoLocked = arrCoLocked[arrSelected[nIdxSel]];

			// replace double quotes in note with single quotes, then wrap note in double quotes
			StringBuffer stbNote = new StringBuffer(strNote);
			// The note is wrapped in double quotes below, so inner double quotes become single
			// quotes. For example, say "hi" becomes "say 'hi'".
			for (int nIdxChar = 0; nIdxChar < stbNote.length(); nIdxChar++)
			{
				if ( stbNote.charAt(nIdxChar) == '"' )
				{
					stbNote.setCharAt(nIdxChar, '\'');
				}
			}
			stbNote.insert(0, "\"");
			stbNote.append("\"");
			strNote = stbNote.toString();

			try
			{
				// output message prefix
				System.out.println("--------------------------------------");
				System.out.println("Checking out " + strName );

				// build command line arguments
				int nArgs = bCoLocked ? 7 : 6 ;
				String[] cmdLnArgs = new String[nArgs];
				// Option values are joined to their flags without a space, e.g. "-c" + connect
				// string.
				cmdLnArgs[0] = "-c" + strConnect;
				cmdLnArgs[1] = "-w" + waName;
				cmdLnArgs[2] = "co";
				cmdLnArgs[3] = strIvid;
				cmdLnArgs[4] = "-iv";
				cmdLnArgs[5] = "-nt" + strNote;

				if (bCoLocked) cmdLnArgs[6] = "-lk";

				// display arguments
				if ( bDebug )
				{
					System.out.println("CKSH61: Running command-line checkout\n\n");
					for ( int nIdxArg = 0; nIdxArg < cmdLnArgs.length; nIdxArg++ )
					{
						System.out.println(
							"arg[" + nIdxArg + "] = "
							+ cmdLnArgs[nIdxArg] );
					}
				}

				// run command line :: output from command line routed to window opened above
				CommandLine.run(System.getProperties(), cmdLnArgs);

				// output message suffix
				System.out.println("--------------------------------------");
			}
			catch (Exception e)
			{
				// A failed item does not stop the loop. The trace goes to System.err, which is not
				// redirected, so it does not appear in the log window.
				e.printStackTrace();
			}
		}
		// The log window's reader then meets the end of the stream.
		System.out.close();
	}
}
