package oracle.repos.tools.cmdline;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.tools.cmdline.util.PathObject;

/**
 * Creates the workarea named by the single argument. Options then give it a spec from a local file
 * (fs), a repository file (rp) or a rule text (ru), and set its checkin branch (br). Only the
 * first of fs, rp and ru present is used, in that order.
 */
public class MkWorkareaCommand extends BaseCommand {

    // static reused elements
    private static final String sCREATEWA = "? := jr_workarea.create_workarea(?,?,?,?);";
    /**
     * Same call as sCREATEWA with the description position fixed to NULL, so only four binds are
     * supplied for it.
     */
    private static final String sCREATEEMPTYWA = "? := jr_workarea.create_workarea(?,?,?,NULL);";
    private static final String sSETDEFBRANCH = "jr_workarea.set_checkin_branch(?,?);";
    private static final String sDEFINESPEC = "jr_workarea.define_spec(?,?);";
    private static final String sGETUSERNAME = "select user from sys.dual";

    /** Basic constructor sets all necessary parameters including the minimum and
    maximum number of parameters, command use, and so on */
    public MkWorkareaCommand() {
        // At most three options are accepted on one command line.
        setParameters("MKWORKAREA",
            1,                      //minArgs
            1,                      //maxArgs
            0,                      //minOpts
            3,                     //maxOpts
            "MKWORKAREA_USAGE",
            'R',                      //type (R)epository or (F)ileSystem
            false);                   //interactive
    
    }
    
    /** exec processes the data parsed from the line by the ParsedLineProperties object cmdProps
    * and executes the class command; if an exception occurs in the processing, it is formatted
    * into a printable message on the printstream specified by CommandLinePreference prefs and
    * returns a -1; if completed successfully returns a 0
    */
    public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs) throws Exception { 
        
        // Stays 0 when there is no connection, so that early return is not reported as a failure.
        int ret_code = 0;
        String workareaName = "";
        GID workareaIrid = null;
        boolean useFile = cmdProps.containsOptKey("fs");
        boolean useRepos = cmdProps.containsOptKey("rp");
        boolean shared = cmdProps.containsOptKey("sh");
        boolean fromRule = cmdProps.containsOptKey("ru");
        boolean setBranch = cmdProps.containsOptKey("br");
        
        //connection must be established already
        if (!isConnected(prefs)) return ret_code;
        
        // The autobranch policy is checked before anything is created, so a refused br option
        // leaves no workarea behind.
        try {
            // autobranch must be set to on prior to creating workarea
            if (setBranch) {
                if ( ((String) prefs.setPolicies.getProperty("autobranch")).equals("off") ) {
                    throw (Exception)error(this, "14104");
                }
            }
            
            workareaName = (String) cmdProps.getArgProperty("arg1");
            print(prefs,prefs.resPicker.formatString(prefs.resPicker.getString("creating_wa"),new String[] {workareaName}) + " ");
            
            // A null GID back from createWorkarea is reported as error 14031 with the workarea
            // name.
            if (createWorkarea(workareaName, null, prefs, shared) == null) {
                throw (Exception)error(this, "14031", new String[] {workareaName});
            }
            // The new workarea is compiled right after creation, even when no spec option follows;
            // defineSpec compiles it again after setting a spec.
            prefs.was.compileWorkarea(getWorkareaGID(workareaName, prefs));
            println(prefs,prefs.resPicker.getString("done"));
                    
            // Looked up by name to get the GID that the spec and branch steps work on.
            workareaIrid = getWorkareaGID(workareaName, prefs);

	    if (useFile) {
                String fileStr = (String) cmdProps.getOptProperty("fs");
                print(prefs,prefs.resPicker.getString("creating_spec"));
            	defineSpecFromFile(workareaIrid, fileStr, prefs);
	    	println(prefs,prefs.resPicker.getString("done"));
	    } else if (useRepos) {
    	        String reposStr = (String) cmdProps.getOptProperty("rp");

                PathObject path = new PathObject(reposStr, 'r', prefs);  //construct location
                reposStr = path.getFullPath();
                CommandFile file = new CommandFile();
                print(prefs,prefs.resPicker.getString("creating_spec"));
                if (!file.tryOpenReposFile(System.getProperty("file.separator") + reposStr, prefs)) {
                    throw (Exception) error(this, "14009", 
                        new String[] {reposStr});
                }
                // Same 30000 limit and 14012 message as for local files in getDefinition, checked
                // before the file is read.
                if (file.length() > 30000) {
                    throw (Exception) error(this, "14012", new String[] {reposStr});
                    
                }
                
                defineSpecFromRepos(workareaIrid, file, reposStr,prefs);
	    	println(prefs,prefs.resPicker.getString("done"));
            } else if (fromRule) {
            	String ruleName = (String) cmdProps.getOptProperty("ru");
            	print(prefs,prefs.resPicker.getString("creating_spec"));
            	defineSpec(workareaIrid,ruleName,prefs);
	    	println(prefs,prefs.resPicker.getString("done"));
	    } 
            
            // The branch is set last, after any spec has been defined.
            if (setBranch) {
            	String branchName = (String) cmdProps.getOptProperty("br");
                setWorkareaBranch(branchName, workareaIrid, prefs);
                println(prefs,prefs.resPicker.getString("default_br_set") + " " + branchName);
            }
            
        } catch (Exception e)  {
            // Ends the partly printed progress line before the error message is written.
            println(prefs,null);
            ret_code = -1;
            reportError(prefs, e);
        }
        return ret_code;
    }

    /** getWorkareaGID returns the GID associated with a workarea from the connection specified by prefs.repCon;
    * the wa parameter is the workarea name and if it is not found, returns null.
    */
    public static GID getWorkareaGID(String wa, CommandLinePreference prefs) throws Exception {

        RepositoryQueryObject cur;

        // Stays null when no workarea has exactly this name.
        GID workareaGID = null;
        String sqlStr;
        cur = new RepositoryQueryObject(prefs.repCon);

        try  {
            /*
            * Double single quotes in the name so they are escaped
            * inside the SQL string literal
            */
            if (wa.indexOf("'") != -1) {
                // For example, a'b becomes 'a''b' in the query.
                wa = wa.replace("'", "''");
            }
            sqlStr = "select irid from i$sdd_workareas where name = '"+ wa + "'";
            cur.doQuery(sqlStr);

            if (cur.fetch()) {
                workareaGID = cur.getQueryGID("IRID");
            }
        }finally {
            // Close failures are ignored so they do not replace the query result or an exception
            // already thrown.
            try {
                cur.close();
            } catch (Throwable t) {
            }
        }
        return workareaGID;

    }

    /** getDefinition reads in the file and returns a string containing all of its lines joined by spaces
    */
    private static String getDefinition(String fileStr, CommandLinePreference prefs) throws Exception {
        String definition = "";
        File fileName;


        // The file must exist, be readable and hold 1 to 30000 bytes; each failure has its own
        // message (14009, 14010, 14011, 14012).
        fileName = new File(fileStr);

        if (!fileName.exists()) {
            throw (Exception) error("oracle.repos.tools.cmdline.MkWorkareaCommand", "14009", new String[] {fileStr});
        }

        if (!fileName.canRead()) {
            throw (Exception) error("oracle.repos.tools.cmdline.MkWorkareaCommand", "14010", new String[] {fileStr});
        }

        long len = fileName.length();
        if (len <= 0L) {
            throw (Exception) error("oracle.repos.tools.cmdline.MkWorkareaCommand", "14011", new String[] {fileStr});
        }
        if (len > 30000L) {
            throw (Exception) error("oracle.repos.tools.cmdline.MkWorkareaCommand", "14012", new String[] {fileStr});
        }
        BufferedReader in = new BufferedReader(new FileReader(fileName));
        String s;
        StringBuffer fileRead = new StringBuffer();

        while ((s = in.readLine()) != null)
	{
            // Every line, including the last, is followed by one space. A file with lines "a" and
            // "b" gives "a b ".
            fileRead.append(new StringBuffer().append(s).append(" ").toString());
	}
        definition = fileRead.toString();
        in.close();

        return definition;
 
    }

    /** getReposDefinition reads in the file and returns a string containing all of its lines joined by spaces
    */
    private static String getReposDefinition(CommandFile file, CommandLinePreference prefs) throws Exception {
        String definition = "";
        // Closing this reader also closes the reader taken from the CommandFile.
        BufferedReader in = new BufferedReader(file.getReader() );
        String s;
        StringBuffer fileRead = new StringBuffer();

        while ((s = in.readLine()) != null)
	{
            fileRead.append(new StringBuffer().append(s).append(" ").toString());
	}
        definition = fileRead.toString();
        in.close();
        return definition;
    }
  
    /** defineSpecFromFile reads in an existing workarea spec in file named by fileStr and uses it to
    * update the existing workarea specified by workareaIrid;  exception thrown if the file is not found,
    * cannot be read or does not contain any information.  The connection is specified by prefs.repCon.
    */
    public static void defineSpecFromFile( GID workareaIrid, String fileStr, CommandLinePreference prefs) throws Exception {
	String definition = "";

	definition = getDefinition(fileStr,prefs);
	if (definition.equals("")) {
	    throw (Exception) error("oracle.repos.tools.cmdline.MkWorkareaCommand", "14032", new String[] {fileStr});
	}
	defineSpec(workareaIrid,definition,prefs);
    }

    /**
     * Reads the spec text from a repository file already opened by the caller and applies it to
     * the workarea. Error 14032 names reposStr when the text is empty.
     */
    public static void defineSpecFromRepos(GID workareaIrid, CommandFile file, String reposStr, CommandLinePreference prefs) throws Exception {
	String definition = "";

	definition = getReposDefinition(file,prefs);
	if (definition.equals("")) {
	    throw (Exception) error("oracle.repos.tools.cmdline.MkWorkareaCommand", "14032", new String[] {reposStr});
	}
	defineSpec(workareaIrid,definition,prefs);
    }
    
    /** defineSpec sets the spec of a workarea from a definition and recompiles the workarea.
    * The workarea is specified by workareaIrid;  the definition by 
    * definition.  The connection is specified by prefs.repCon.
    */
    public static void defineSpec( GID workareaIrid, String definition, CommandLinePreference prefs) throws Exception {

        RepositoryQueryObject cur;
        cur  = new RepositoryQueryObject(prefs.repCon);

        // Position 1 is the workarea GID and position 2 the spec text, matching the placeholders
        // of sDEFINESPEC.
        cur.addInputBind(new Integer(1), workareaIrid);
        cur.addInputBind(new Integer(2), definition);

        cur.doDispatch(sDEFINESPEC);
	// The workarea is recompiled after every spec change.
	prefs.was.compileWorkarea(workareaIrid);

	cur.close();

    }


    /** createWorkarea creates a workarea with the name workareaName; if a parameter is perceived
    * to be a null, the calling routine MUST set it to null.
    * private workareas are created by default (unless shared is explicitly set to true);  the
    * description is passed only when it is not null;  returns the Gid of the newly-created workarea;
    * the name of the current user is retrieved to specify the owner;  the connection is specified
    * by prefs.repCon.
    */
    public GID createWorkarea( String workareaName, String description, CommandLinePreference prefs, boolean shared) throws Exception {

	RepositoryQueryObject cur;

	String type = "";
        String user = "";

	String sqlStr = "";

	GID workareaIrid = null;

	type = (shared) ? "SHARED" : "PRIVATE";
        
        user = getUserName(prefs);

	cur  = new RepositoryQueryObject(prefs.repCon);

        try {
	    // Keys are placeholder positions in the SQL: 1 the returned GID, 2 the current user name,
	    // 3 the workarea name, 4 the type, 5 the description.
	    Integer irid_key = new Integer(1);
	    cur.addOutputBind(irid_key,new GID(0));

            Integer name_key = new Integer(2);
	    cur.addInputBind(name_key, user);

	    Integer user_key = new Integer(3);
	    cur.addInputBind(user_key,workareaName);

	    Integer type_key = new Integer(4);
	    cur.addInputBind(type_key, type);

	    // with or without a description
	    if (description != null) {
	    	sqlStr = sCREATEWA;
	    	cur.addInputBind(new Integer(5), description);
	    }
            else {
	    	// sCREATEEMPTYWA has no fifth placeholder, so no description bind is added.
	    	sqlStr = sCREATEEMPTYWA;
	    }

	    cur.doDispatch(sqlStr);
            workareaIrid = (GID)cur.getOutputBind(irid_key);
        } finally {
            try {
                cur.close();
            } catch (Throwable t) {
            }
        }

	return workareaIrid;

    }

    // getUserName retrieves the name of the current user;  the connection is specified by 
    // prefs.repCon.
    private String getUserName( CommandLinePreference prefs) throws Exception {

        String user = "";
        RepositoryQueryObject cur;
        cur  = new RepositoryQueryObject(prefs.repCon);
        // Returns the database user of the current session, which becomes the workarea owner.
        cur.doQuery(sGETUSERNAME);
        cur.fetch();
        user = cur.getQueryString("USER");
        cur.close();
        return user;

    }
    
    /** setWorkareaBranch sets the default branch for checkin of a workarea to the branch specified
    * by branchName; if the branch does not exist, an error is thrown.  The workarea is specified by 
    * workareaIrid; the connection is specified by prefs.repCon.
    */
    static void setWorkareaBranch( String branchName, GID workareaIrid, CommandLinePreference prefs ) throws Exception {

        GID branchID;
        RepositoryQueryObject cur;
 
        // The branch is resolved by name before any cursor is opened, so an unknown branch (14013)
        // changes nothing.
        if ((branchID=prefs.vs.getBranchID(branchName)) == null){
            throw (Exception) error("oracle.repos.tools.cmdline.MkWorkareaCommand", "14013", new String[] {branchName});
        }

        cur = new RepositoryQueryObject(prefs.repCon);
        cur.addInputBind(new Integer(1), workareaIrid);
        cur.addInputBind(new Integer(2), branchID);
        cur.doDispatch(sSETDEFBRANCH);
        cur.close();

    }

}
