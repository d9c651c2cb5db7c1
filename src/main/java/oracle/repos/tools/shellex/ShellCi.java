/*
 * Checks in repository elements from the command line. It parses the fixed arguments and the
 * Name|Irid|Ivid items, looks up the workarea name with a SQL query, and shows a check-in dialog
 * whose parent is a hidden frame built from a window handle. After the dialog closes, standard
 * output and error are piped into a log window. CommandLine.run then performs a "ci" once for each
 * selected element, using that element's note, branch and check-out-after options. The order
 * matters: the dialog must return before output is redirected, and output is closed only after the
 * last check-in.
 */
package oracle.repos.tools.shellex;

import java.awt.Frame;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.util.StringTokenizer;

import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.tools.cmdline.CommandLine;
import oracle.repos.tools.cws.dialogs.CWMessageBox;

import sun.awt.windows.WEmbeddedFrame;

//***********************************************************************
public class ShellCi 
{
  
   //***********************************************************************
   //***********************************************************************
   // Vars
 
   static boolean s_t = true;
   
   
   //***********************************************************************
   //***********************************************************************
   // Constructors   
   
   //********************************************************************
   // ------------------------------------------------------------------------
   // MAIN 
   //
   public static void main( String[] args) 
   {
      // The first five arguments are fixed. Every argument after them describes one element.
      int nMinArgs = 5;
      
      // Catch incorrect arg count
      if( args.length < nMinArgs) 
      {
		 System.out.println( "usage: ShellCi <connect string> <debug:true|false><java executable><workarea irid> <window handle>|<filename>|< file irid>|< file ivid>| *");
         System.exit(-1);
      }
      
      // Parse arguments
      String strDebug     = args[0];
      String strRunJava   = args[1];
      String strConnect   = args[2];
      String strWaIrid     = args[3];
      String strHWnd       = args[4];

	  // Going by the code, args[0] is the debug flag, and only the exact text "true" turns on
	  // argument tracing.
	  boolean bDebug = strDebug.equals("true");
      
      int nHWnd = 0;
      
      try
      {
         // A handle that is not a number becomes 0.
         nHWnd = Integer.parseInt(strHWnd);
      }
      catch (NumberFormatException nse)
      {
         nHWnd=0;
      }
      
      // Remaining args are used to build dialog, each component in argument order is:
      // Name | Irid | Ivid
      int nItems = args.length - nMinArgs;
      // Four parallel arrays with one entry per element argument, in the same order as the
      // arguments.
      String[] arrNames = new String[nItems];
      String[] arrIrid = new String[nItems];
      String[] arrIvid = new String[nItems];
      RID[] arrRIDs = new RID[nItems];
      
      for( int nIdx = 0; nIdx < nItems; nIdx++)
      {
         String strItem = args[nIdx + nMinArgs];
         // Splits on '|' with the delimiters dropped. An item with fewer than three tokens makes
         // nextToken throw NoSuchElementException, which nothing here catches.
         strItem = strItem.trim();

         StringTokenizer st = new StringTokenizer( strItem, "|", false);
         arrNames[nIdx] = st.nextToken();
         arrIrid[nIdx] = st.nextToken();
         arrIvid[nIdx] = st.nextToken();
         // The element's repository id, built from its irid and ivid text.
         arrRIDs[nIdx] = new RID( arrIrid[nIdx], arrIvid[nIdx]);
      }

      //***********************************************************************
      // Establish workarea
      CWMessageBox alert = null;
      String waName = null;
      ShellCIDialog dlg = null;
      Frame frm = null;
      
      try {


         // The connect string is args[2]. The same string is later passed as the -c argument to
         // every check-in.
         RepositoryConnection conn = new RepositoryConnection(strConnect);
         RepositoryQueryObject curs = new RepositoryQueryObject(conn);

         // The workarea irid must be numeric before it goes into the query
         String sqlStr = "select name from i$sdd_workareas where irid = " + new BigInteger(strWaIrid.trim());
         // A non-numeric workarea irid makes BigInteger throw NumberFormatException before the
         // query runs. Control then goes to the error box below.
         curs.doQuery(sqlStr);
         // Only the first row is read, and its NAME value becomes the -w argument of every
         // check-in.
         curs.fetch();

         waName = curs.getQueryString("NAME");
	      System.out.println("ShellCi.main() - workarea : " + waName);

         curs.close();
         
         //***********************************************************************
         // Show dialog

         frm = new WEmbeddedFrame(nHWnd);
         // Built from the window handle, 0 if the argument was not a number, and kept hidden. It
         // serves only as the parent of the dialogs and of the log window.
         frm.hide();

         dlg = new ShellCIDialog( frm, arrRIDs, arrNames, conn);
         dlg.show();

         // On cancel the process exits with status 0 before anything is checked in.
         if( dlg.isCancelled() == true)
         {
            System.exit(0);                        
         }

         conn.close();
      } catch (Exception e) {
         // Any exception in this block lands here, including ones thrown while the dialog runs.
         // The process then ends with status 0.
         alert = new CWMessageBox(frm,
            "CKSH61: Error querying workarea name:\n\n" + e.toString(),
            2, 1);
         alert.runDialog();

         System.exit(0);

      }

      // Show output window
      try {
         PipedOutputStream pos = new PipedOutputStream();
         PrintStream ps = new PrintStream(pos);
         // From here on, println output goes into the pipe rather than the console.
         System.setOut(ps);

         // Connecting the reading end to pos lets the log window display what main writes to
         // System.out.
         PipedInputStream pis = new PipedInputStream(pos);
         ShellLog shellLog = new ShellLog(frm, "Check In Messages..", pis);
         shellLog.show();
      } catch (Exception e) {
         alert = new CWMessageBox(frm,
            "CKSH61: Error setting output streams:\n\n" + e.toString(),
            2, 1);
         alert.runDialog();

         System.exit(0);
      }

      // Stack traces printed for failed check-ins go to the same log.
      System.setErr(System.out);

      //***********************************************************************
      // Check in selected elements
      
      int[] arrSelected       = dlg.getSelectedIndexes();
      
      // Each of these arrays uses the same index order as arrNames, so one selected index picks
      // matching entries from all of them.
      String[] arrNotes       = dlg.getNotes();
      String[] arrCiBranches  = dlg.getCiBranchNames();
      String[] arrCoBranches  = dlg.getCoBranchNames();
      boolean[] arrCoAfterCi  = dlg.getCoAfterCiIndicators();
      
      for( int nIdxSel = 0; nIdxSel < arrSelected.length; nIdxSel++)
      {
         String strName       = arrNames[ arrSelected[nIdxSel]];
         String strNote       = arrNotes[ arrSelected[nIdxSel]];
         String strIvid        = arrIvid[ arrSelected[nIdxSel]];
         boolean bCoAfterCi   = arrCoAfterCi[ arrSelected[nIdxSel]];
         String strCiBranch    = arrCiBranches[ arrSelected[nIdxSel]];
         String strCoBranch    = arrCoBranches[ arrSelected[nIdxSel]];
         // Naming a check-in branch different from the check-out branch adds a -br argument.
         boolean bNewBranch   = strCiBranch.equals( strCoBranch) == false;
         
         // Replace quotes with single quotes      
         StringBuffer stbNote =  new StringBuffer(strNote);
         
         // For example, the note He said "hi" becomes He said 'hi' and is then wrapped as "He said
         // 'hi'". No double quote is left inside the wrapping quotes.
         for( int nIdxChar = 0; nIdxChar < stbNote.length(); nIdxChar++)
         {
            if( stbNote.charAt(nIdxChar) == '\"')
                  stbNote.setCharAt( nIdxChar, '\'');
         }
         
         // Add outside quotes for runtime
         stbNote.insert( 0, "\"");
         stbNote.append( "\"");

         strNote = stbNote.toString();
         
         // Build command line args based on dialog options

         try
         {
            
            System.out.println( "--------------------------------------");
            System.out.println( "Checking in " + strName  );
                           
            // Handle additional arg cases
            int nArgs = 6;
            
            // Six arguments always, plus one for each option. With check-out-after and a new
            // branch both set, the array holds 8.
            if( bCoAfterCi == true)
            {
               nArgs++;
            }
            
            if( bNewBranch == true)
            {
               nArgs++;
            }

            String[] cmdLnArgs = new String[nArgs];
            int nIdxArg = 0;
            // The order is connect, workarea, the "ci" command, the ivid, -iv, and then the note.
            // Option flags follow.
            cmdLnArgs[nIdxArg++] = "-c" + strConnect;
            cmdLnArgs[nIdxArg++] = "-w" + waName;
            cmdLnArgs[nIdxArg++] = "ci";
            cmdLnArgs[nIdxArg++] = strIvid;
            cmdLnArgs[nIdxArg++] = "-iv";
            cmdLnArgs[nIdxArg++] = "-nt" + strNote;

            if( bCoAfterCi == true)
            {
               cmdLnArgs[nIdxArg++] = "-co";
            }
                  
            if( bNewBranch == true)
            {
               // The branch name is wrapped in double quotes.
               cmdLnArgs[nIdxArg++] = "-br\"" + strCiBranch + "\"";
            }
            
            if( bDebug)
            {
			  System.out.println( "CKSH61: Running command-line checkin\n\n");
			  
              // Prints the argument array by position, replacing position 0 with a mask.
              for( nIdxArg = 0; nIdxArg < cmdLnArgs.length; nIdxArg++)
                 // The connect string holds credentials, so it is masked
                 System.out.println( "arg[" + nIdxArg + "] = " + (nIdxArg == 0 ? "-c********" : cmdLnArgs[nIdxArg]));
            }
            
            // Runs the check-in in this process with the current system properties.
            CommandLine.run( System.getProperties(), cmdLnArgs);
            System.out.println( "--------------------------------------");
         }
         catch( Exception e)
         {
			// A failed check-in is logged, and the loop goes on to the next selected element.
			e.printStackTrace();
         }
      }
      // The log window's reader then meets the end of the stream.
      System.out.close();
   }      
}
