package oracle.repos.tools.cmdline;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.MenuComponent;
import java.awt.Toolkit;
import java.awt.peer.ComponentPeer;
import java.sql.CallableStatement;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

import oracle.repos.tools.cmdline.util.Names;
import oracle.repos.tools.cmdline.util.UserInput;
import oracle.repos.tools.cws.alert.CWAlertData;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.cws.alert.CWExceptionData;
import oracle.repos.tools.cws.alert.Util;

/**
 * The base class for all CLI commands. The <tt>BaseCommand</tt> defines
 * many common methods used throughout the CLI. It includes code for
 * checking command arguments, and options. It also has methods for
 * error handling, printing a message to standard out, setting a
 * command's usage information from a locale specific resource bundle.
 */

public class BaseCommand {

	/**
	 * Inclusive count bounds, checked by parametersOK only when commandType is 'R'.
	 */
	int minArguments, maxArguments, minOptions, maxOptions;
	/**
	 * Static, so all commands share one paging count of lines printed since the last reset.
	 */
	static int m_nNumLines=0;
	String commandUsage, usageList, commandName;
	char commandType;
	boolean interactive;
	/**
	 * Static, so one activity is shared by every command until commit clears this flag.
	 */
	static boolean bFirstActivityOpened = false;

	// The openFirstActivity command will be invoked if an activity
	// is required for a command to perform some action but it
	// is not already present. Commands that need no activity
	// override openFirstActivity with a dummy function.
	public void openFirstActivity(CommandLinePreference prefs)
	throws Exception
	{
		// Opens an activity only once; later calls do nothing until commit resets the flag.
		if(!bFirstActivityOpened){
			prefs.repCon.openActivity();
			bFirstActivityOpened = true;
		}
	}

	/**
	 * Closes the activity and clears the flag so the next logged-on exec2 opens a fresh one. The
	 * rollback segment is reapplied after every close.
	 */
	public void commit(CommandLinePreference prefs) throws Exception
	{
		prefs.repCon.closeActivity();
		bFirstActivityOpened = false;
		if(prefs.isRollbackSet())
			Names.setTransactionRollback(prefs.repCon, prefs.getRollbackSeg());
	}

	/**
	 * Activity is opened only when logged on. Subclasses override exec; this wrapper runs before
	 * it.
	 */
	public int exec2(ParsedLineProperties cmdProps, CommandLinePreference prefs)
	throws Exception
	{
		if(prefs.isLoggedOn())
			openFirstActivity(prefs);
		return exec(cmdProps, prefs);
	}

	/**
	 * Called from subclass constructors. Type 'R' enables the argument and option range checks,
	 * and interact true refuses the command when the session is not interactive.
	 */
	public void setParameters(String cmdName, int minArgs,
							  int maxArgs, int minOpts,
							  int maxOpts, String cmdUse,
							  char type, boolean interact) {
		commandName = cmdName;
		minArguments = minArgs;
		maxArguments = maxArgs;
		minOptions = minOpts;
		maxOptions = maxOpts;
		commandUsage = cmdUse;
		commandType = type;
		interactive = interact;
	}
	/**
	 * Resets the paging count so paging starts from the top of the help text. Each
	 * newline-terminated piece, and the rest after the last newline, goes through println so
	 * paging applies.
	 */
	public void showHelp(CommandLinePreference prefs) throws Exception {
		ResourceBundle cmdResources = prefs.cmdUsage;
		m_nNumLines = 0;
		String line = "";
		usageList = (String)cmdResources.getObject(commandUsage) ;
		while(!(usageList.indexOf("\n") == -1)) {
			line = usageList.substring(0,usageList.indexOf("\n"));
			println(prefs, line);
			usageList = usageList.substring((usageList.indexOf("\n")+1),usageList.length());	
		}
        println(prefs, usageList);
	}
	/**
	 * Reports a bad call and prints the usage text, returning false rather than throwing.
	 */
	public boolean parametersOK(int numArgs, int numOpts, int size, CommandLinePreference prefs) throws Exception {
		boolean ret_bool = true;
		try {
			// The interactive-only check runs before any count check.
			if(!prefs.isInteractive() && interactive) throw error(this, "14025", new String[]{commandName});
			if (commandType == 'R') {
				ResourceBundle cmdResources = prefs.cmdUsage;
				usageList = (String)cmdResources.getObject(commandUsage) ;
				// Bounds are inclusive: min 1 and max 1 accept exactly one argument.
				if ((numArgs > maxArguments) || (numArgs < minArguments))  { 
					throw error(this, "14001");
				}
				if ((numOpts > maxOptions) || (numOpts < minOptions))   {
					throw error(this, "14002");
				}
			}
			else if (numOpts > 0) throw error(this, "14002");
		}
		catch (Exception e) {
			reportError(prefs, e);
			println(prefs,usageList);
			ret_bool = false;
		}
		return ret_bool;
	}
	/**
	 * Returns true or throws error 14003; it never returns false.
	 */
	public boolean isConnected(CommandLinePreference prefs) throws Exception {
		boolean isConn = true;
		try {
			if (!prefs.isLoggedOn()) throw error(this, "14003");
			return isConn;
		}
		catch (Exception e) {
			isConn = false;
			throw e;
		}
	}

	/**
	 * Returns true or throws error 14004; it never returns false.
	 */
	public boolean isWorkareaSet(CommandLinePreference prefs) throws Exception {
		boolean isWaSet = true;
		try {
			if (!prefs.isWorkareaSet()) throw error(this, "14004");
			return isWaSet;
		}
		catch (Exception e) {
			isWaSet = false;
			throw e;
		}
	}

	/**
	 * Default body; commands override it.
	 */
	public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs) throws Exception {
		System.out.println("Da Base");
		return 1;
	}

    /**
     * Pages output. When the count is a non-zero multiple of getLines(), the line is printed
     * without a newline and the user is prompted with " -more-". With 20 lines per page, the call
     * made at count 20 waits. The first line after a reset never pauses.
     */
    static public void println(CommandLinePreference prefs, String ln) throws Exception {
		if(m_nNumLines != 0) {
			if(prefs.isPauseOn() == true && (m_nNumLines%prefs.getLines()) == 0) {
				prefs.spoolWriter.print(ln);
				UserInput.getReturn(prefs, " -more-");
			}
			else prefs.spoolWriter.println(ln);
		}
		else prefs.spoolWriter.println(ln);
		m_nNumLines++;
	}
	static public void print(CommandLinePreference prefs, String ln) {
		prefs.spoolWriter.print(ln);
	}
	/**
	 * Printed only when headers are enabled.
	 */
	static public void printinfo(CommandLinePreference prefs, String ln) { 
		if(prefs.printHeaders()) print(prefs, ln);
	}
    static public void printlninfo(CommandLinePreference prefs, String ln) throws Exception {
		if(prefs.printHeaders()) println(prefs, ln);
	}                           
	/**
	 * These overloads return the exception rather than throw it, so callers write "throw
	 * error(...)". Utility code defaults to "CDR".
	 */
	public static CWException error(Object objectRef, String errCode,
									String[] errParams) throws Exception {

		CWAlertData data = new CWAlertData();
		data.setObjectRef(objectRef);
		data.setKey(errCode);
		data.setUtilityCode("CDR");	
		data.setMsgParams(errParams);
		return new CWException(data);
	}

	public static CWException error(Object objectRef, String errCode) {
		CWAlertData data = new CWAlertData();
		data.setObjectRef(objectRef);
		data.setKey(errCode);
		data.setUtilityCode("CDR");
		return new CWException(data);
	}

	/**
	 * Here utilityCode comes before errCode, unlike the four-argument form.
	 */
	public static CWException error(Object objectRef, String utilityCode, String errCode) {
		CWAlertData data = new CWAlertData();
		data.setObjectRef(objectRef);
		data.setKey(errCode);
		data.setUtilityCode(utilityCode);	
		return new CWException(data);
	}
    
    public static CWException error(Object objectRef, String errCode,
									String utilityCode, String[] errParams) {

		CWAlertData data = new CWAlertData();
		data.setObjectRef(objectRef);
		data.setKey(errCode);
		data.setUtilityCode(utilityCode);
		data.setMsgParams(errParams);
		return new CWException(data);
	}

	/**
	 * A CWException also stops a running command file when stop-on-error is set. Any other
	 * throwable is printed as the text after its first colon. For example, "java.io.IOException:
	 * disk full" gives " disk full".
	 */
	public static void reportError(CommandLinePreference prefs, Throwable t) throws Exception{

		
		// Setting this system property prints the full stack trace first.
		if(System.getProperty("oracle.repos.CmdLine.stack") !=null) {
			t.printStackTrace();
		}
		if(t instanceof CWException)  { 
			outException(prefs, (CWException)t);
			if(prefs.isCmdFileOn() && prefs.onErrorStop()) {
				prefs.setCmdFileOn(false);
				prefs.cmdFileStack.removeAllElements();
			}
		}
		else {
			try {
				String err = t.toString();
				if(t instanceof OutOfMemoryError) {
					System.gc();
					// Out-of-memory and null-pointer errors become CWExceptions. The catch below
					// reports them through the CWException branch, which also stops the command
					// file.
					throw error("oracle.repos.tools.cmdline.BaseCommand", "14081");
				}
				else if(t instanceof NullPointerException)
					throw error("oracle.repos.tools.cmdline.BaseCommand", "14053");
				else if(err.indexOf(":")!=-1) 
					println(prefs,
							prefs.resPicker.getString("error")+" "+
							err.substring((err.indexOf(":")+1),err.length()));
				else
					println(prefs, prefs.resPicker.getString("error")+" "+err);
				if(prefs.isCmdFileOn() && prefs.onErrorStop()) {
					prefs.setCmdFileOn(false);
					prefs.cmdFileStack.removeAllElements();
				}
			}
			catch(Exception e) {
				reportError(prefs, e);
			}
		}
	}

	/**
	 * For each alert, prints the code and message, then cause and action only when they are
	 * non-empty.
	 */
	private static  void outException(CommandLinePreference prefs, 
									  CWException cwe) throws Exception {
		Enumeration e = cwe.getAlerts();
		if(e == null) {
			println(prefs, "[JDK2] No message error");
			cwe.printStackTrace();
			return;
		}
		
		while(e.hasMoreElements()) {
			CWExceptionData data = (CWExceptionData)e.nextElement();
			String errStr = prefs.resPicker.getString("error")+" "+
							data.getCode()+" : "+
							data.getMessage();
			// First line up to 79 characters; later lines are 71 characters plus an eight-space
			// prefix, which also totals 79.
			printCA(prefs, errStr, 71, 79);
			//Print if the error explicitly mentions the cause and action
			String causeStr = "";
			causeStr = data.getCause();
			if(!causeStr.equals("")) {
				causeStr = prefs.resPicker.getString("cause")+" "+
				causeStr;
				printCA(prefs, causeStr, 71, 79);
			}
			String actionStr = "";
			actionStr = data.getAction();
			if(!actionStr.equals("")) {
				actionStr =  prefs.resPicker.getString("action")+" "+
				actionStr;
				printCA(prefs, actionStr, 71, 79);
			}
		}
	}

	/**
	 * Wraps text at spaces. The first line takes up to width characters; each later line takes up
	 * to indent characters, prefixed by eight spaces. Newlines are flattened to spaces first.
	 */
	public static void printCA(CommandLinePreference prefs,
							   String ca, int indent, int width)
	throws Exception
	{
		String restOfLine ="", firstLine = "", nextLine = "";
		while(ca.indexOf('\n') != -1)
			ca = ca.replace('\n', ' ');

		// Example with width 79 and the last space at index 70: the first line is characters 0 to
		// 69. Characters 71 to 78 are then carried to the front of the remainder.
		if(ca.length() >= width) {
			firstLine = ca.substring(0, width);
			// With no space in the chunk, the line is cut mid-word at exactly width characters.
			if(firstLine.lastIndexOf(" ") != -1) {
				restOfLine = firstLine.substring(firstLine.lastIndexOf(" "),
												 firstLine.length());
				firstLine = firstLine.substring(0, firstLine.lastIndexOf(" "));
			}
			if(ca.length() > width)
				ca = ca.substring(width, ca.length());
			else
				ca = "";
			ca = restOfLine.trim()+ca;
			restOfLine = "";
		}
		else {
			firstLine = ca;
			ca = "";
		}
		println(prefs, firstLine);

		while(!ca.equals("")) {
			if(ca.length() >= indent) {
				nextLine = ca.substring(0, indent);
				if(nextLine.lastIndexOf(" ") != -1) {
					restOfLine = nextLine.substring(nextLine.lastIndexOf(" "),
													nextLine.length());
					nextLine = nextLine.substring(0, nextLine.lastIndexOf(" "));
				}
				if(ca.length() > indent)
					ca = ca.substring(indent, ca.length());
				else
					ca = "";
				ca = restOfLine.trim() + ca;
				// Cleared so a following chunk with no space does not prepend the previous carry
				// again.
				restOfLine = "";
			}
			else {
				nextLine = ca.substring(0, ca.length());
				ca = "";
			}
			nextLine = "        "+nextLine;
			println(prefs, nextLine);
			nextLine = "";
		}
	}

    private static void outThrowable(CommandLinePreference prefs,
                                     Throwable t, int lev) throws Exception {

    }

    /**
     * Sets the PL/SQL package variable cdapi.load_mode to true before a commit and to false
     * otherwise. Errors are caught and discarded.
     */
    protected final void setMergeAPIMode(CommandLinePreference prefs,
                                         boolean preCommit) {

        String        query     = null;
        CallableStatement stmt  = null;

        if(preCommit)  query = "begin cdapi.load_mode:=true; end; ";
        else           query = "begin cdapi.load_mode:=false; end; ";

        try {

            stmt = prefs.repCon.getConnection().prepareCall(query);
            stmt.execute();
            stmt.close();
        }
        catch(Exception e) {       }
    }

	/**
	 * Restarts paging; the next line printed never pauses.
	 */
	public void resetPause() {
		m_nNumLines = 0;
	}

	/** Execute a UI process such as displaying a new frame, dialog,
	 *  etc.
	 * 
	 *  <ol>
	 *  <li> Exceptions thrown by the process are captured and rethrown
	 *       on the calling thread.
	 *  <li> The process is executed on the UI event pump but the process 
	 *       is expected to fire off a new frame/whatever (e.g. dialog)
	 *       and return immediately.
	 *	 <li> The call to execute is blocked waiting for the frame to close
	 *	 <li> Caller is responsible for handling any UI issues itself (For 
	 *       instance if data needs to be extracted from the UI process the
	 *       creator needs to ensure that the thread safety is handled.)
	 * </ol>
	 * 
	 * @param process the <code>UIProcess</code> to run.
	 * @throws Exception on any execution problem.
	 */
	public static void executeProcess(UIProcess process)
		throws Exception
	{
		// sanity check: this should only be executed on a non-ui thread
		if(SwingUtilities.isEventDispatchThread())
			throw new IllegalStateException("This code is not designed to be run from the UI thread!");

		// One-element array so the local class can hand an exception back across threads.
		final Exception[] exceptionResult = new Exception[1];

		class ProcessExecute implements Runnable
		{
			private Frame m_frame = null;

			public void run()
			{
				try {
					m_frame = process.execute();
				} catch (Exception ex) {
					exceptionResult[0] = ex;
				} catch (Throwable th) {
					// Non-Exception throwables are converted so a single Exception type is
					// rethrown.
					exceptionResult[0] = Util.returnException(th);
				}
			}

			public Frame getFrame()
			{
				return m_frame;
			}
		}
		ProcessExecute pe = new ProcessExecute();

		// Blocks until run has returned on the event dispatch thread.
		SwingUtilities.invokeAndWait(pe);
		if (exceptionResult[0] != null)
			throw exceptionResult[0];

		// wait indefinitely for the frame to be closed by the user
		while (pe.getFrame().isVisible())
			Thread.sleep(200);
	}
	
	// Wait for the frame to be hidden. This blocks this thread and
	// dispatches events from the system event queue in it.
	private static void waitForFrame(Frame frame) throws Exception
	{
		EventQueue eq = Toolkit.getDefaultToolkit().getSystemEventQueue();
		while(frame.isVisible()) {
			try {
				// getNextEvent blocks until an event arrives, so visibility is rechecked only
				// after each event.
				AWTEvent event = eq.getNextEvent();
				Object object = event.getSource();
				if(object instanceof Component)
					((Component)object).dispatchEvent(event);
				else if(object instanceof ComponentPeer)
					((ComponentPeer)object).handleEvent(event);
				else if(object instanceof MenuComponent)
					((MenuComponent)object).dispatchEvent(event);
				else if (event instanceof ActiveEvent)
					((ActiveEvent)event).dispatch();
				else {
					 System.err.println("+++ can't deal with this event in waitForFrame "
										+object);
					 System.err.println("+++ event "+event);
				}
			} catch (ThreadDeath td) {
				// rethrow
				throw td;
			} catch (Throwable th) {
				th.printStackTrace();
			}
		}
	}

	/** Provide a means to run a UI process on the Event Dispatch
	 *  thread. Extended by setting the process and then calling
	 *  executeProcess on a non-UI thread. 
	 */
	public interface UIProcess
	{
		/**
		 * Runs on the event dispatch thread. It must return the shown frame, whose visibility
		 * executeProcess polls.
		 */
		Frame execute()
			throws Exception;
	}
}
