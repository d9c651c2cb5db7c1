package oracle.repos.tools.cmdline;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Stack;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.services.naming.NamingService;
import oracle.repos.services.version.VersionService;
import oracle.repos.services.workarea.WorkareaService;
import oracle.repos.tools.cmdline.util.CmdLineConnection;
import oracle.repos.tools.cmdline.util.CommandLineWriter;
import oracle.repos.tools.cws.international.CWResourcePicker;

/**
 * This class provides a placeholder for the preferences of the user that 
 * are retained during the period of time the CommandLine tool is running.
 */

public class CommandLinePreference
{

	//Boolean variables initialized 
	private boolean loggedOn = false;
	private boolean interactive = false;
	private boolean workareaSet = false;
	private boolean notesSet = false;
	private boolean branchSet = false;
	private boolean vlabelSet = false;
	private boolean spoolOn = false;
	private boolean fromFile = false;
	private boolean diagnosticsSet = false;
	private boolean promptingSet = false;
	private boolean folderMapKeySet = false;
	private boolean pathSet = false;
	private boolean classpathSet = false;
	private boolean nonVersioned = false;
	private boolean versionDeps = false;
	private boolean rollbackOn = false;
	private boolean pauseOn = false;
	private boolean printHeaders = true;
	private boolean onErrorStop = false;
	private boolean matchCase = true;

	private String path = "";
	private String classpath = "";
	private String prompt = "REPCMD>";
	private String presentPrompt = "REPCMD>";
	private String cmdLine = "";
	private String connString = "";
	private String notesSessDefault = "";
	private String branchName = "";
	private String workareaName = "";
	private String folderPath = "";
	private String folderSysPath = ".";
	private String vlabel = "";
	private String rollback = "";
	private String diagnosticsFile = "";
	private String spoolFile = "";
	private String folderMapKey = "";
	private String restOfLine = "";
	private String fileSep = System.getProperty("file.separator");
	private String cmdLineVersion = "";
	private GID workareaID = null;
	
	private int commitFreq = 0;
	
	private int exitCode = 0;
	
	private int pauseLines = 0;
	
	public Properties setVariables;
	public Properties setPolicies;
	
	/**
	 * This variable is an instance of the CmdLineConnection object, and holds
	 * RepositoryConnection information.
	 */
	public CmdLineConnection repCon = null;
	/**
	 * This variable is an instance of the WorkareaService object, for the WorkareaService 
	 * that is created when the user attaches to a repository.  The CommandLine
	 * tool commands all run through this WorkareaService which is created at all times.
	 */
	public WorkareaService was = null;
	/**
	 * This variable is an instance of the NamingService object, for the NamingService 
	 * that is created when the user attaches to a repository.
	 */
	public NamingService ns = null;
	/**
	 * This variable is an instance of the VersionService object, for the VersionService 
	 * that is created when the user attaches to a repository.
	 */
	public VersionService vs = null;
	/**
	 * This variable is an instance of the jdbc Connection object, for the Connection 
	 * object that is created when the user attaches to a repository.
	 */
	public Connection myConnection = null;
	
	//A resource picker for the internationalized lines in the tool
	public CWResourcePicker resPicker = null;
	
	/**
	 * Used to store the usage lines for commands the CommandLine tool.
	 */
	public ResourceBundle cmdUsage = ResourceBundle.getBundle(USAGE_BUNDLE);


	//CommandLineWriter To write output to console and spool file
	public CommandLineWriter spoolWriter;
	
	//BufferedReader for reading commands from file
	public BufferedReader cmdReader;
				
	//A stack to track files being read into the command line
	public Stack cmdFileStack;
	
	//A spool command object to which other commands can refer
    public SpoolCommand spoolCom;
    
	//Constants
	public static final String USAGE_BUNDLE = "oracle.repos.tools.cmdline.res.CmdUsageResource";
	/**
	 * Complete PL/SQL block with one output bind. getWorkareaID binds it at position 1 as a GID.
	 */
	private static final String sPRESENT_WORKAREA = "? := jr_context.workarea();";
    /**
     * Bare boolean PL/SQL expressions, with no bind marker, because getBooleanPolicy embeds them
     * inside its own block. Adding "? :=" or a trailing semicolon here would break that block.
     */
    private static final String AUTOBRANCH_POLICY =  "jr_version.get_autobranch_policy()";
    private static final String STRICT_LOCKING_POLICY =  "jr_version.get_strict_lock_policy()";
    private static final String AUTOMATIC_VLABEL_POLICY =  "jr_version_label.get_automatic_vlabel_policy()";
    /**
     * Complete statements with one output bind each, dispatched unchanged by getStringPolicy. The
     * policy counts as on only when the returned string is exactly "Y".
     */
    private static final String COPY_DEPENDENCIES_ON_VERSIONING = "? := jr_policy.get_policy('COPY_DEPENDENCIES_ON_VERSIONING');";
    private static final String COPY_DEPENDENCIES_ON_COPYING = "? := jr_policy.get_policy('COPY_DEPENDENCIES_ON_COPYING');";
    private static final String CASE_SENSITIVE_FILENAMES = "? := jr_policy.get_policy('CASE_SENSITIVE_FILENAMES');";


	/**
     * The constructor for the CommandLinePreference class.  This sets
     * the initial set variables for the preferences.
     */
	public CommandLinePreference()
	{
		// Must run first, because every set-variable key and display value below is looked up
		// through resPicker.
		this.resPicker = new CWResourcePicker( CommandLinePreference.class );
		//default folderSysPath is the current working directory
		folderSysPath = System.getProperty("user.dir");
		// Seeds every display key so SHOW-style listings have an entry before any command runs.
		// setVariables() rebuilds this table later with different rules.
		setVariables = new Properties();
		//Set the tool version in the set variables, even
		//though that is default
		setVariables.put(resPicker.getString("tool_version"), getCmdLineVersion());
		setVariables.put(resPicker.getString("logged_on_as"), resPicker.getString("not_connected"));
		setVariables.put(resPicker.getString("wa_ctxt"), resPicker.getString("not_set"));
		setVariables.put(resPicker.getString("notes_value"), resPicker.getString("not_set"));
		setVariables.put(resPicker.getString("wa_default_branch"), resPicker.getString("not_set"));
		setVariables.put(resPicker.getString("prompting_on"), resPicker.getString("off"));
		setVariables.put(resPicker.getString("spool_on"), resPicker.getString("off"));
		setVariables.put(resPicker.getString("spool_file"), resPicker.getString("not_set"));
		setVariables.put(resPicker.getString("rollback_seg"), resPicker.getString("not_set"));
		setVariables.put(resPicker.getString("pause"), resPicker.getString("off"));
		// Plain "0" here, whereas setCommitFreq stores the "set_to" form. The two paths display
		// the same frequency differently.
		setVariables.put(resPicker.getString("commit_freq"), "0");
		setVariables.put(resPicker.getString("da_classpath"), resPicker.getString("not_set"));
		setVariables.put(resPicker.getString("heading_on"), resPicker.getString("on"));
		setVariables.put(resPicker.getString("on_error"), resPicker.getString("cont"));
		setVariables.put(resPicker.getString("match_case"), resPicker.getString("on"));
		//Initialize CommandLineWriter with writer for console
		spoolWriter = new CommandLineWriter(new BufferedWriter(new OutputStreamWriter
															   (System.out)), true);
	}
	
	/**
     * Set up the services on the command line tool connection to the 
     * repository.
     * @throws Exception if there is an error creating a service
     */
	public void setServices() throws Exception
	{
		// repCon must already be assigned. All three services share that one connection, so they
		// must be recreated after a reconnect.
		was = new WorkareaService(repCon);
		vs = new VersionService(repCon);
		ns = new NamingService(repCon);
	}
	
	/**
	 * This method is used to set the values of the initial set variables
	 * for the preferences.  Variables are stored in a hashtable as
	 * set variable keys and values for those keys. 
	 */
	public void setVariables()
	{
		// Replaces the whole table rather than clearing it, so any key not written below
		// disappears. For a non-versioned repository, wa_ctxt, notes_value and wa_default_branch
		// are absent afterwards.
		setVariables = new Properties();
		//Set the initial values of the set variables hastable
		setVariables.put(resPicker.getString("logged_on_as"), resPicker.getString("not_connected"));
		setVariables.put(resPicker.getString("tool_version"), getCmdLineVersion());
		if(isPromptingOn())
		{
			setVariables.put(resPicker.getString("prompting_on"), resPicker.getString("on"));
		}
		else
		{
			setVariables.put(resPicker.getString("prompting_on"), resPicker.getString("off"));
		}
		if(isSpoolOn())
		{
			setVariables.put(resPicker.getString("spool_on"), resPicker.getString("on"));
		}
		else
		{
			setVariables.put(resPicker.getString("spool_on"), resPicker.getString("off"));
		}
		if(isSpoolOn())
		{
			// Re-applying the stored value through its setter rebuilds the quoted "set_to" display
			// text in the new table. The same pattern is used for rollback, classpath, notes and
			// branch below.
			setSpoolValue(getSpoolValue());
		}
		else
		{
			setVariables.put(resPicker.getString("spool_file"), resPicker.getString("not_set"));
		}
		if(isRollbackSet())
		{
			setRollbackSeg(getRollbackSeg());
		}
		else
		{
			setVariables.put(resPicker.getString("rollback_seg"), resPicker.getString("not_set"));
		}
		if(isPauseOn())
		{
			// If pauseOn was set true through setPauseOn while pauseLines is 0, setLines shows
			// "off" and clears pauseOn again.
			setLines(pauseLines);
		}
		else
		{
			setVariables.put(resPicker.getString("pause"), resPicker.getString("off"));
		}
		// Always written, even at 0, so commit_freq is never missing after a rebuild.
		setCommitFreq(getCommitFreq());
		if(isClasspathOn())
		{
			setClasspath(getClasspath());
		}
		else
		{
			setVariables.put(resPicker.getString("da_classpath"), resPicker.getString("not_set"));
		} 
		if(printHeaders())
		{
			setVariables.put(resPicker.getString("heading_on"), resPicker.getString("on"));
		}
		else
		{
			setVariables.put(resPicker.getString("heading_on"), resPicker.getString("off"));
		}
		if(matchCase())
		{
			setVariables.put(resPicker.getString("match_case"), resPicker.getString("on"));
		}
		else
		{
			setVariables.put(resPicker.getString("match_case"), resPicker.getString("off"));
		}
		
		if(onErrorStop())
		{
			setVariables.put(resPicker.getString("on_error"), resPicker.getString("stop"));
		}
		else
		{
			setVariables.put(resPicker.getString("on_error"), resPicker.getString("cont"));
		}
		
		// The workarea, notes and branch entries apply only to versioned repositories. wa_ctxt is
		// reset to not_set even if a workarea was chosen earlier.
		if (! isNonVersionedRepos())
		{
			setVariables.put(resPicker.getString("wa_ctxt"), resPicker.getString("not_set"));
			if(isNotesOn())
			{
				setNotesValue(getNotesValue());
			}
			else
			{
				setVariables.put(resPicker.getString("notes_value"), resPicker.getString("not_set"));
			}
			if(isBranchOn())
			{
				setBranchValue(getBranchValue());
			}
			else
			{
				setVariables.put(resPicker.getString("wa_default_branch"), resPicker.getString("not_set"));
			}
		}
	}
	
	/**
	 * This method is used to set the values of the policies
	 * for the preferences.  Policies are stored in a hashtable as
	 * policy keys and values for those keys. 
	 * @throws Exception if there is an error reading the policies
	 */
	public void setPolicies() throws Exception
	{
		// A fresh table is built on each call, and the puts come only after all six queries. If
		// any query throws, setPolicies is left as this new empty table.
		setPolicies = new Properties();
		
		// Each policy costs one database round trip. The on/off text is fixed English rather than
		// a resource lookup, unlike setVariables.
		String strAutoBranch = "";
		String strStrictLock = "";
		String strAutoVlabel = "";
		String strCopyDepsOnVersion = "";
		String strCopyDepsOnCopy = "";
		String strCaseSensitivity = "";
		
		if(getBooleanPolicy(AUTOBRANCH_POLICY))
		{
			strAutoBranch = "on";
		}
		else
		{
			strAutoBranch = "off";
		}
		
		if(getBooleanPolicy(STRICT_LOCKING_POLICY))
		{
			strStrictLock = "on";
		}
		else
		{
			strStrictLock = "off";
		}
		
		if(getBooleanPolicy(AUTOMATIC_VLABEL_POLICY))
		{
			strAutoVlabel = "on";
		}
		else
		{
			strAutoVlabel = "off";
		}
		
		if(getStringPolicy(COPY_DEPENDENCIES_ON_VERSIONING))
		{
			strCopyDepsOnVersion = "on";
		}
		else
		{
			strCopyDepsOnVersion = "off";
		}
		
		if(getStringPolicy(COPY_DEPENDENCIES_ON_COPYING))
		{
			strCopyDepsOnCopy = "on";
		}
		else
		{
			strCopyDepsOnCopy = "off";
		}
		
		if(getStringPolicy(CASE_SENSITIVE_FILENAMES))
		{
			strCaseSensitivity = "on";
		}
		else
		{
			strCaseSensitivity = "off";
		}
		
		// These literal keys must match the ones used by setAutoBranch, setStrictLocking and
		// setAutoVlabel.
		setPolicies.put("autobranch", strAutoBranch);
		setPolicies.put("strict_locking", strStrictLock);
		setPolicies.put("automatic_vlabel", strAutoVlabel);
		setPolicies.put("copy_dependencies_on_versioning", strCopyDepsOnVersion);
		setPolicies.put("copy_dependencies_on_copying", strCopyDepsOnCopy);
		setPolicies.put("case_sensitive_filenames", strCaseSensitivity);
	}
	
	/**
     * This method returns the resource bundle in which the 
     * usage for all of the commands is stored.
     * @return the resource bundle where usage is stored for commands.
     */
	public ResourceBundle getUsageBundle()
	{
		return cmdUsage;
	}

	/**
     * This method sets the boolean loggedOn to true, which denotes that the
     * user has logged onto a repository.
     * @param lo - Is the user logged on
     */
	public void setLoggedOn(boolean lo)
	{
		//Update the loggedOn boolean and the user name in the set variables
		loggedOn = lo;
		// When lo is true, repCon must already hold connect details. The display then reads the
		// "is" resource followed by the quoted user name.
		if(lo)
		{
			setVariables.put(resPicker.getString("logged_on_as"), 
				resPicker.getString("is") + " \"" + repCon.getConnectDetails().getUserName() + "\"");
		}
		else
		{
			setVariables.put(resPicker.getString("logged_on_as"), resPicker.getString("not_connected"));
		}
	}
	
	/**
     * This method returns a boolean denoting of the user has already logged
     * on.
     * @return whether the user has logged on.
     */
	public boolean isLoggedOn()
	{
		return loggedOn;
	}

	/**
     * This method sets the boolean interactive to the boolean
     * interact passed in as a parameter.
     * @param interact whether the tool will be used interactively.
     */
	public void setInteractive(boolean interact)
	{
		interactive = interact;
	}
	
	/**
     * This method returns a boolean denoting of the tool is in
     * interactive mode or not.
     * @return whether the tool is being used interactively.
     */
	public boolean isInteractive()
	{
		return interactive;
	}

	/**
	 * Keeps the printHeaders flag and its heading_on display entry in step. The same pairing
	 * applies to setMatchCase, setOnErrorStop, setPromptingOn and setSpoolOn.
	 */
	public void setPrintHeaders(boolean ph)
	{
		printHeaders = ph;
		if(ph)
		{
			setVariables.put(resPicker.getString("heading_on"), resPicker.getString("on"));
		}
		else
		{
			setVariables.put(resPicker.getString("heading_on"), resPicker.getString("off"));
		}
	}
	
	/**
     * This method returns a boolean denoting of the tool is in
     * printing headers for queriesor not.
     * @return whether the tool is printing headers for queries
     */
	public boolean printHeaders()
	{
		return printHeaders;
	}
	
	/**
     * This method sets the boolean match_case.  If set to true,
     * the tool will match on case of names in queries.
     * @param mc (match case) The new value for match case
     */
	public void setMatchCase(boolean mc)
	{
		matchCase = mc;
		if(mc)
		{
			setVariables.put(resPicker.getString("match_case"), resPicker.getString("on"));
		}
		else
		{
			setVariables.put(resPicker.getString("match_case"), resPicker.getString("off"));
		}
	}
	
	/**
     * This method returns a boolean denoting of the tool is matching case of 
     * names for queries.
     * @return whether the tool is matching case
     */
	public boolean matchCase()
	{
		return matchCase;
	}

	/**
     * This method sets the boolean on_error_stop
     * @param ph
     */
	public void setOnErrorStop(boolean ph)
	{
		onErrorStop = ph;
		if(ph)
		{
			setVariables.put(resPicker.getString("on_error"), resPicker.getString("stop"));
		}
		else
		{
			setVariables.put(resPicker.getString("on_error"), resPicker.getString("cont"));
		}
	}
	
	/**
     * This method returns a boolean denoting whether the tool stops
     * on errors or continues.
     * @return whether the tool stops on errors
     */
	public boolean onErrorStop()
	{
		return onErrorStop;
	}
	
	/**
     * This method sets the boolean workareaSet to true or false
     * @param wa - Is the workarea set
     */
	public void setWorkareaSet(boolean wa)
	{
		workareaSet = wa;
	}
	
	/**
     * This method returns a boolean denoting of the workarea has been set.
     * @return whether the workarea_name has been set.
     */
	public boolean isWorkareaSet()
	{
		return workareaSet;
	}

	/**
     * This method sets the boolean nonVersioned to true or false
     * @param nonvers - Is the repository non-versioned
     */
	public void setNonVersioned(boolean nonvers)
	{
		nonVersioned = nonvers;
	}
	
	/**
     * This method returns a boolean denoting of the repository is non-versioned.
     * @return whether the repository is non-versioned.
     */
	public boolean isNonVersionedRepos()
	{
		return nonVersioned;
	}

	/**
     * This method sets whether dependencies are copied on versioning.
     * @param versDeps - copy dependencies on versioning
     */
	public void setCopyVersionDeps(boolean versDeps)
	{
		// Only stores the flag. The copy_dependencies_on_versioning entry in setPolicies is not
		// changed here.
		versionDeps = versDeps;
	}
	
	/**
     * This method returns a boolean denoting of the copy dependencies on copying or 
     * versioning is set to true.
     * @return whether copying or versioning have copy_dependencies_on.
     */
	public boolean copyDepsOnVersion()
	{
		return versionDeps;
	}
	
	/**
     * This method sets the boolean notesSet to true or false
     * @param ns - Is the notes session default set
     */
	public void setNotesOn(boolean ns)
	{
		notesSet = ns;
	}
	
	/**
     * This method returns a boolean denoting of the notes session default has been set.
     * @return whether the notes_value has been set.
     */
	public boolean isNotesOn()
	{
		return notesSet;
	}
	
	/**
     * This method sets the boolean fromFile to true or false, denoting if the current command
     * line is coming from a file or from user input.
     * @param file - Is the current command line from a file
     */
	public void setCmdFileOn(boolean file)
	{
		fromFile = file;
	}
	
	/**
     * This method returns a boolean denoting of the current command line is coming from a file.
     * @return whether the current command line is coming from a file.
     */
	public boolean isCmdFileOn()
	{
		return fromFile;
	}
	
	/**
     * This method sets the current exit code for the tool. 
     * It is based on the last command executed.
     * @param exit the exit code to set.
     */
	public void setExitCode(int exit)
	{
		exitCode = exit;
	}
	
	/**
     * This method returns the current exit code for the tool. 
     * It is based on the last command executed.
     * @return the exit code for the tool.
     */
	public int getExitCode()
	{
		return exitCode;
	}

	/**
     * This method sets the boolean classpathSet to true or false
     * @param cpath - Is the classpath set
     */
	public void setClasspathOn(boolean cpath)
	{
		classpathSet = cpath;
	}
	
	/**
     * This method returns a boolean denoting of the classpath has been set.
     * @return whether the classpath has been set.
     */
	public boolean isClasspathOn()
	{
		return classpathSet;
	}
	
	/**
     * This method sets the value of the notes session default
     * to the notes string passed in as a parameter.
     * @param notes - Notes session default string
     */
	public void setNotesValue(String notes)
	{
		notesSessDefault = notes;
		setVariables.put(resPicker.getString("notes_value"), resPicker.getString("set_to") + " \"" + 
				notes + "\"");
		
	}
	
	/**
     * This method returns the value of the notes session default
     * @return the notes session default string
     */
	public String getNotesValue()
	{
		return notesSessDefault;
	}
	
	/**
     * This method sets the value of the tool version
     * @param ver - the version of the tool
     */
	public void setCmdLineVersion(String ver)
	{
		cmdLineVersion = ver;
		// setVariables must already exist. It does from the constructor onward.
		setVariables.put(resPicker.getString("tool_version"), ver);
	}
	
	/**
     * This method returns the value of the tool version
     * @return the tool version
     */
	public String getCmdLineVersion()
	{
		return cmdLineVersion;
	}

	/**
     * This method sets the value of the command line prompt
     * @param prmpt - the command line prompt
     */
	public void setPrompt(String prmpt)
	{
		prompt = prmpt;
	}
	
	/**
     * This method returns the value of the command line prompt
     * @return the command line prompt
     */
	public String getPrompt()
	{
		return prompt;
	}
	
	/**
     * This method sets the value of the present prompt
     * to the String passed in.
     * @param presPrmpt - the present prompt
     */
	public void setPresentPrompt(String presPrmpt)
	{
		presentPrompt = presPrmpt;
	}
	
	/**
     * This method returns the value of the present prompt
     * @return the present prompt
     */
	public String getPresentPrompt()
	{
		return presentPrompt;
	}
	
	/**
     * This method sets the path of the present folder, either in the
     * local file system or in the repository
     * @param contextType - 'l' for the local file system, otherwise the repository
     * @param folderPth - the path of the folder
     */
	public void setFolderPath(char contextType, String folderPth)
	{
		//If set to local files set the local Path otherwise
		//set the repository path
		if(contextType == 'l')
		{
			folderSysPath = folderPth;
		}
		else
		{
			folderPath = folderPth;
		}
	}
	
	/**
     * This method returns the path of the present folder, either in the
     * local file system or in the repository
     * @return the path of the folder
     */
	public String getFolderPath(char contextType)
	{
		// Uses the same selector rule as setFolderPath, so both calls must pass the same character
		// to address the same path.
		if(contextType == 'l')
		{
			return folderSysPath;
		}
		else
		{
			return folderPath;
		}
	}
	
	/**
     * This method sets the value of the branch name stored in the 
     * CommandLine session object to the new branch name passed in
     * @param branch - The name of the new branch
     */
	public void setBranchValue(String branch)
	{
		branchName = branch;
		setVariables.put(resPicker.getString("wa_default_branch"), resPicker.getString("set_to") + " \"" + 
				branch + "\"");
	}
	
	/**
     * This method returns the value of the branch name
     * @return the name of the branch_name
     */
	public String getBranchValue()
	{
		return branchName;
	}
	
	/**
     * This method sets the boolean branchSet to true or false, denoting
     * whether the user has set the branch value.
     * @param brSet - Was the branch name explicitly set by the user
     */
	public void setBranchOn(boolean brSet)
	{
		branchSet = brSet;
	}
	
	/**
     * This method returns a boolean to denote whether the user has explicitly
     * set the branch name.
     * @return whether the user explicitly set the branch name.
     */
	public boolean isBranchOn()
	{
		return branchSet;
	}
	
	/**
     * This method sets the value of the name of a version label.
     * @param vlab - the name of the version label
     */
	public void setVlabelValue(String vlab)
	{
		vlabel = vlab;
	}
	
	/**
     * This method returns the value of the version label
     * @return the name of the version label
     */
	public String getVlabelValue()
	{
		return vlabel;
	}
	
	/**
     * This method sets the boolean vlabelSet to true or false, denoting
     * whether the user has set the vlabel value.
     * @param vlSet - Was the vlabel name explicitly set by the user
     */
	public void setVlabelOn(boolean vlSet)
	{
		vlabelSet = vlSet;
	}
	
	/**
     * This method returns a boolean to denote whether the user has explicitly
     * set the vlabel name.
     * @return whether the user explicitly set the vlabel name.
     */
	public boolean isVlabelOn()
	{
		return vlabelSet;
	}
	
	/**
     * This method sets the value of the present line that was read from the command
     * line.
     * @param cl - The current command specified at the command line.
     */
	public void setCmdLine(String cl)
	{
		cmdLine = cl;
	}
	
	/**
     * This method gets the value of the present line that was read from the command
     * line.
     * @return The current command specified at the command line.
     */
	public String getCmdLine()
	{
		return cmdLine;
	}
	
	/**
     * This method returns the value of the connection string to which the 
     * user is currently connected
     * @return the connection string to which the user is currently connected
     */
	public String getConnString()
	{
		return connString;
	}
	
	/**
     * This method sets the value of the connection string to which the 
     * user has connected. 
     * @param conn the connection string to which the user has connected.
     */
	public void setConnString(String conn)
	{
		connString = conn;
	}
	
	/**
     * This method gets the name of the workarea_name being used in the 
     * tool session.
     * @return the workarea which is currently set.
     */
	public String getWorkareaName()
	{
		return workareaName;
	}
	
	/**
     * This method sets the value of name of the workarea.
     * @param wa the name of the workarea.
     */
	public void setWorkareaName(String wa)
	{
		workareaName = wa;
		// Updates the display only. workareaSet and the workarea GID are maintained separately.
		setVariables.put(resPicker.getString("wa_ctxt"), resPicker.getString("set_to") + " \"" + 
				wa + "\"");
	}
	
	/**
     * This method sets the value of the boolean promptingSet.
     * @param p - are prompts to the user on the command line
     */
	public void setPromptingOn(boolean p)
	{
		promptingSet = p;
		if(p)
		{
			setVariables.put(resPicker.getString("prompting_on"), resPicker.getString("on"));
		}
		else
		{
			setVariables.put(resPicker.getString("prompting_on"), resPicker.getString("off"));
		}
	}
	
	/**
     * This method returns a boolean to denote whether the interaction
     * with the user is interactive (command line prompts are displayed).
     * @return whether prompting is on.
     */
	public boolean isPromptingOn()
	{
		return promptingSet;
	}

	/**
     * This method sets the commit frequency.
     * @param freq - frequency of commits
     */
	public void setCommitFreq(int freq)
	{
		commitFreq = freq;
		// For example, freq 5 is shown as the "set_to" text followed by " 5".
		Integer fq = Integer.valueOf(freq);
		setVariables.put(resPicker.getString("commit_freq"), resPicker.getString("set_to") + " " + 
				fq.toString());
	}
	
	/**
     * This method returns the commit frequency.
     * @return the commit frequency.
     */
	public int getCommitFreq()
	{
		return commitFreq;
	}
	
	/**
     * This method returns the value of the rollback_segment being used 
     * in the tool session.
     * @return the rollback_segment which is currently set.
     */
	public String getRollbackSeg()
	{
		return rollback;
	}

	/**
     * This method sets the value of the rollback_segment.
     * @param rbs the rollback_segment to set.
     */
	public void setRollbackSeg(String rbs)
	{
		rollback = rbs;
		setVariables.put(resPicker.getString("rollback_seg"),  resPicker.getString("set_to") + " \"" + 
				rbs+ "\"");
	}

	/**
     * This method returns a boolean to denote whether the rollback segment
     * has been set by the user.
     * @return whether the user set the rollback segment.
     */
	public boolean isRollbackSet()
	{
		return rollbackOn;
	}
	/**
     * This method sets the value of rollbackSet to the boolean
     * passed in.
     * @param rbs, the value to set rollbackSet
     */
	public void setRollbackOn(boolean rbs)
	{
		rollbackOn = rbs;
	}
	
	/**
     * This gets the value of the variable pauseLines, which
     * represents the number of lines to show before pausing.
     * @return the number of lines to display between pauses.
     */
	public int getLines()
	{
		return pauseLines;
	}
	/**
     * This sets the variable pauseLines to the number of lines between pauses.
     * @param lines, the number of lines between pauses
     */
	public void setLines(int lines)
	{
		pauseLines = lines;
		Integer nLines = Integer.valueOf(lines);
		
		//0 means pause is off
		if(lines == 0)
		{
			setVariables.put(resPicker.getString("pause"), resPicker.getString("off"));
			pauseOn = false;
		}
		else
		{
			// For example, 20 lines is shown through the "num_lines" pattern with "20"
			// substituted.
			setVariables.put(resPicker.getString("pause"), 
                resPicker.formatString(resPicker.getString("num_lines"), 
                                       new String[] {nLines.toString()}));
			pauseOn = true;
		}

	}
	
	/**
     * This gets the boolean pauseOn, which
     * represents whether the output for a command should be pausing
     * every n times.
     * @return whether pause is on
     */
	public boolean isPauseOn()
	{
		return pauseOn;
	}
	
	/**
     * This sets the boolean pauseOn.
     * @param onoff, whether pause is on
     */
	public void setPauseOn(boolean onoff)
	{
		// Changes the flag only. The pause display entry and pauseLines are left as they were.
		pauseOn = onoff;
	}
	
	
	/**
     * This method returns the GID of the workarea which 
     * is the present workarea
     * @return the GID of the present workarea
	 * @throws Exception 
     */
	//Gets the present workarea
	public GID getWorkareaID() throws Exception
	{
		// Get the handle to the workarea
    	RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
        try {
            // Bind key 1 refers to the single "?" in sPRESENT_WORKAREA.
            Integer workarea_key = Integer.valueOf(1);
    
            //add the output bind
            cur.addOutputBind( workarea_key, new GID(0));
            cur.doDispatch( sPRESENT_WORKAREA );
            // The result is also kept in the workareaID field, overwriting any earlier value on
            // each call.
            workareaID = (GID)cur.getOutputBind( workarea_key );
        }
        finally {
        	// Close always runs, and its own failure is swallowed, so a dispatch exception is the
        	// one that reaches the caller.
        	try {
        		cur.close();
        	} catch (Throwable t) {    		
        	}
        }

        return workareaID;	
	}
	
	/**
     * This method returns the name of the current workarea
     * @return the name of the current workarea
	 * @throws Exception 
     */
	//Gets the present workarea
	public String getPresentWorkarea() throws Exception
	{
		String waName = "";
		// Get the name of the workarea
    	RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
        try {
        	// getWorkareaID opens and closes its own query object before this one is used. Its GID
        	// text is concatenated into the SQL as the irid value.
        	String sqlStr = "select name from i$sdd_workareas where irid = " + getWorkareaID().toString();
            	
        	cur.doQuery(sqlStr);
        	// Only the first fetched row is read. The name is the NAME column of that row.
        	cur.fetch();
            waName = cur.getQueryString("NAME");
        }
        finally {
        	// Same close rule as getWorkareaID: a close failure never replaces an exception from
        	// the query.
        	try {
        		cur.close();
        	} catch (Throwable t) {    		
        	}
        }

        return waName;	
	}
	
	/**
     * This method returns the jdbc connection being used by the 
     * tool session.
     * @return this jdbc connection for this tool session.
     */
	public Connection getConnection()
	{
		return myConnection;
	}
	/**
     * This method sets the value of the boolean spoolOn.
     * @param spool, whether to spool output to the screen or only
     * to the spoolfile.
     */
	public void setSpoolOn(boolean spool)
	{
		spoolOn = spool;
		// spoolWriter is created in the constructor, so this is valid at any time after
		// construction.
		spoolWriter.setSpoolOn(spool);
		if(spool)
		{
			setVariables.put(resPicker.getString("spool_on"), resPicker.getString("on"));
		}
		else
		{
			setVariables.put(resPicker.getString("spool_on"), resPicker.getString("off"));
		}
	}	
	
	/**
     * This returns the boolean spoolOn.
     * @return, whether to spool output to the screen or only
     * to the spoolfile.
     */
	public boolean isSpoolOn()
	{
		return spoolOn;
	}
	
	/**
     * This method sets the value of the spool file that is used by the 
     * tool session.
     * @param spf the spool file that is currently set.
     */
	public void setSpoolValue(String spf)
	{
		spoolFile = spf;
		// Display only. Opening or switching the spool file is handled by the writer elsewhere.
		setVariables.put(resPicker.getString("spool_file"), resPicker.getString("set_to") + " \"" + 
				spf+ "\"");
	}
	
	/**
     * This returns the spoolFile (file in which spooling output is
     * being written.
     * @return the spoolfile being used.
     */
	public String getSpoolValue()
	{
		return spoolFile;
	}
	
	/**
     * This method sets the value of the rest of the line, possibly after
     * a command is finished executing.
     * @param rol Rest Of Line to set
     */
	public void setRestOfLine(String rol)
	{
		restOfLine = rol;
	}
	
	/**
     * This returns the String for the rest of the line
     * @return rest of line string
     */
	public String getRestOfLine()
	{
		return restOfLine;
	}

	/**
     * This method sets the value of the classpath which the user
     * supplied for Domain Archive extensions
     * @param cpth, the Domain Archive classpath
     */
	public void setClasspath(String cpth)
	{
		classpath = cpth;
		// Builds the display from the field just assigned, which holds the same value as cpth.
		setVariables.put(resPicker.getString("da_classpath"), resPicker.getString("set_to") + " \"" + 
				classpath + "\"");
	}
	
	/**
     * This returns the domain archive classpath
     * @return class path
     */
	public String getClasspath()
	{
		return classpath;
	}
	
	/**
     * This method sets the value of the policy autobranch to on
     * or off
     * @param autoBr, is autobranch on
     */
	public void setAutoBranch(boolean autoBr)
	{
		// setPolicies() must have run first, because the policy table is null until then. These
		// setters change only the local copy, not the repository.
		if(autoBr)
		{
			setPolicies.put("autobranch", "on");
		}
		else
		{
			setPolicies.put("autobranch", "off");
		}
	}
	
	/**
     * This method sets the value of the policy strict_locking to on
     * or off
     * @param strictLk, is strict_locking on
     */
	public void setStrictLocking(boolean strictLk)
	{
		if(strictLk)
		{
			setPolicies.put("strict_locking", "on");
		}
		else
		{
			setPolicies.put("strict_locking", "off");
		}
	}
	
	/**
     * This method sets the value of the policy automatic_vlabel to on
     * or off
     * @param autoVlab, is automatic_vlabel on
     */
	public void setAutoVlabel(boolean autoVlab)
	{
		if(autoVlab)
		{
			setPolicies.put("automatic_vlabel", "on");
		}
		else
		{
			setPolicies.put("automatic_vlabel", "off");
		}
	}
	
	/**
     * This method gets the value of a boolean policy
     * @param strPolicy, the PL/SQL expression returning the policy
     * @return, is the policy on
     */
	private boolean getBooleanPolicy(String strPolicy) throws Exception
	{
		boolean polSet = false;
		
    	RepositoryCursor cur = new RepositoryCursor(repCon);
        
        // PL/SQL BOOLEAN has no JDBC bind type, so the expression is turned into the number 1 or
        // 0. A NULL result takes the else branch and reads as off.
        String sql = "declare x number; begin if " + strPolicy + " = TRUE then x := 1; else x := 0;" +
        		" end if; ? := x; end;";
        
        Integer pol_key = Integer.valueOf(1);
        try {
        //add the output bind
        cur.addOutputBind( pol_key, new GID(0));
        cur.doDispatch( sql );
        GID GIDPol = (GID)cur.getOutputBind( pol_key );
        if(GIDPol.equals(new GID(1)))
        {
        	polSet = true;
        }
        } finally {
        	cur.close();
        }
        return polSet;
	}
	
	/**
     * This method gets the value of a policy stored as a string
     * @param strPolicy, the PL/SQL statement returning the policy
     * @return, is the policy on
     */
	private boolean getStringPolicy(String strPolicy) throws Exception
	{
		boolean polSet = false;
		
    	RepositoryCursor cur = new RepositoryCursor(repCon);
        
        // Bind key 1 matches the single "?" in the policy statements.
        Integer pol_key = Integer.valueOf(1);
        //add the output bind
        cur.addOutputBind( pol_key, new String());
        cur.doDispatch( strPolicy );
        String polStr = (String)cur.getOutputBind( pol_key );
        
        //If the output bind is "Y" then the policy is on
        if(polStr.equals("Y"))
        {
        	polSet = true;
        }
        cur.close();
        return polSet;
	}
}
