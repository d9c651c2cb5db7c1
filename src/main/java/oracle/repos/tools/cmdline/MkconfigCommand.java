/*
 * Creates a repository configuration named by the single argument and, depending on the option,
 * fills it in one of four ways. With ru it uses a rule spec given inline, with fs a rule spec read
 * from a local file, and with wa or wp it builds the configuration from all or part of a named
 * workarea. exec wraps the whole sequence in a connection savepoint: success removes it, and any
 * Throwable rolls the connection back to it before the error is reported. Each helper opens a
 * RepositoryQueryObject on the shared connection, dispatches one jr_ package call and closes the
 * cursor in a finally block.
 */
package oracle.repos.tools.cmdline;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.tools.cmdline.util.CmdLineConnection;

public class MkconfigCommand extends BaseCommand 
{
        /* These are the parameters of this Command
         * class passed to setParameters.
         */
        private static String commandName = "MKCONFIG";
	/**
	 * These values are only passed to setParameters in the constructor. exec tests the options in
	 * the order ru, fs, wa, wp and acts on the first one present, creating an empty configuration
	 * when none is given.
	 */
	private static int minArgs = 1;
	private static int maxArgs = 1;
	private static int minOpts = 0;
	private static int maxOpts = 1;
	private static String cmdUse = "MKCONFIG_USAGE";
	private static char type = 'R';
	private static boolean interactive = false;

	public MkconfigCommand()
	{
		setParameters(commandName,
			      minArgs,maxArgs,minOpts,maxOpts,
			      cmdUse,type,interactive);
	}

	public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs) throws Exception
	{
		int ret_code = 0;

		// Without a connection exec returns 0 before any savepoint is taken.
		if (!isConnected(prefs)) return ret_code;
		CmdLineConnection repCon = prefs.repCon;
		
		// savepoint mechanism
		Object savept = null;
		
                try
                {
                	// The savepoint is set before anything is created, so a failure in
                	// populateFromRule after createConfig succeeded still undoes the new
                	// configuration.
                	savept = repCon.setSavepoint();
		    
                	RID cfgid = null;
                	String cfgname = (String) cmdProps.getArgProperty("arg1");
                	print(prefs,new StringBuffer().append(
                		prefs.resPicker.formatString(
                			prefs.resPicker.getString("creating_config"),
                			new String[] { cfgname } )).append(" ").toString());
		
                	if (cmdProps.containsOptKey("ru"))
                	{
                    		cfgid = createConfig(repCon, cfgname);
                    		populateFromRule(repCon,cfgid, 
                    			(String) cmdProps.getOptProperty("ru"));
                	}
                	else if (cmdProps.containsOptKey("fs"))
                	{
                    		// The file is read before createConfig, so a missing, unreadable or
                    		// empty file fails before any repository call is dispatched.
                    		String spec =  readRuleSpecFromFile((String) cmdProps.getOptProperty("fs"));
                    		cfgid = createConfig(repCon, cfgname);
                    		populateFromRule(repCon, cfgid, spec);
                	}
                	else if (cmdProps.containsOptKey("wa")) //From the entire workarea
                	{
                    		// createFromWorkarea creates and names the configuration itself, so
                    		// createConfig is not called on this path. The final true or false
                    		// picks the whole-workarea or partial variant of the package call.
                    		createFromWorkarea(repCon, cfgname , 
                    		      (String)cmdProps.getOptProperty("wa"), true);
                	}
                	else if (cmdProps.containsOptKey("wp")) //From part of a workarea
                	{
                    		createFromWorkarea(repCon, cfgname , 
                    		      (String)cmdProps.getOptProperty("wp"), false);
                	}
                	else
                	{
                    		cfgid = createConfig(repCon, cfgname );
                	}
			
			// final cleanup
			Object back_savept = savept;
			// savept is cleared before removeSavepoint so that, if removal throws, the catch block
			// sees null and does not roll back work that already succeeded.
			savept = null;
				
			// remove savepoint
			repCon.removeSavepoint(back_savept);
			println(prefs,prefs.resPicker.getString("done"));
			
                }catch (Throwable e) {
                	// Rollback failures are ignored so that the original error is the one
                	// reported.
                	ret_code = -1;
			if (savept != null) {
        			// rollback to initial state
        			try {
					repCon.rollback(savept);
				}
				catch (Exception ee) {
				}
			}
                        reportError(prefs, e);
                }
		return ret_code;
	}

	private static RID createConfig(
		RepositoryConnection repCon, String name) 
			throws
				Exception
	{
		RID ret_rid = null;
		RepositoryQueryObject cur = 
			new RepositoryQueryObject(repCon);
		try {

			// The name is inlined as an escaped literal, and the two ? are the out parameters for
			// the new irid and ivid. A name x'y yields create_configuration('x''y',?,?);
			String sql = new StringBuffer().append(
				"jr_configuration_def.create_configuration('")
					.append(escapeQuotes(name))
					.append("',?,?);").toString();

			Integer irid_key = new Integer(1);

			cur.addOutputBind(irid_key, new GID(0));

			Integer ivid_key = new Integer(2);

			cur.addOutputBind(ivid_key, new GID(0));

			cur.doDispatch(sql);

			GID irid = (GID)cur.getOutputBind(irid_key);

			GID ivid = (GID)cur.getOutputBind(ivid_key);

			// This pair of ids forms the RID that populateFromRule later reads the ivid from.
			ret_rid = new RID(irid,ivid);

		} finally {
			try {
				cur.close();
			} catch (Throwable t) {
			}
		}
		return ret_rid;
	}

        public static void populateFromRule(
        	RepositoryConnection repCon, RID cfgid, String ruletxt)
        		throws Exception
        {
                // The ivid is appended as text and the whole rule text is inlined as one escaped
                // literal, so no binds are used. A rule a='b' becomes
                // populate_from_spec(<ivid>,'a=''b''');
                String sql = new StringBuffer()
                	.append("jr_configuration_def.populate_from_spec(")
                	.append(cfgid.getIVID() )
                	.append(",'" )
                	.append(escapeQuotes(ruletxt) )
                	.append("');").toString();
                	
                RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
                try
                {
                    cur.doDispatch(sql);
                }
                finally
                {
                    try
                    {
                        cur.close();
                    }
                    catch(Throwable t) {}
                }
        }
	
	private static RID createFromWorkarea(
		RepositoryConnection repCon,
		String cfgname,
		String wkaname,
		boolean entire_wka)
			throws
				Exception
	{
		RID ret = null;
		// If any argument is null, nothing is dispatched and null is returned without an error.
		if (repCon != null && 
		    cfgname != null && 
		    wkaname != null)
		{
			RepositoryQueryObject cur = 
				new RepositoryQueryObject(repCon);
			try {

                                GID wkaid = getWorkareaID(repCon,wkaname);
                                // An unknown workarea name raises error 14029 before the
                                // configuration call, leaving nothing in the repository to undo.
                                if (wkaid == null) {
                                	throw (Exception) error(
                                		"oracle.repos.tools.cmdline.MkconfigCommand", 
                                		"14029", new String[] {wkaname});
	                        }

				String sql_entire = 
					"jr_workarea.CREATE_CONFIG_FROM_WORKAREA(?, ?, ?, ?, null, true);";
				String sql_part = 
					"jr_workarea.CREATE_CONFIG_FROM_WORKAREA(?, ?, ?, ?, null, false);";

    				String sql = entire_wka 
    						? sql_entire 
    						: sql_part;

				// Binds 1 and 2 are inputs for the workarea id and the configuration name, while 3
				// and 4 receive the new irid and ivid. The fifth package argument is written as
				// null directly in the SQL text.
				cur.addInputBind(new Integer(1),wkaid);

				cur.addInputBind(new Integer(2),cfgname);

				Integer irid_key = new Integer(3);

				cur.addOutputBind(irid_key, new GID(0));

				Integer ivid_key = new Integer(4);

				cur.addOutputBind(ivid_key, new GID(0));

				cur.doDispatch(sql);

				GID irid = (GID)cur.getOutputBind(irid_key);

				GID ivid = (GID)cur.getOutputBind(ivid_key);

				ret = new RID(irid,ivid);

			} finally {
				try {
					cur.close();
				} catch (Throwable t) {
				}
			}
		}
		return ret;
	}
        private static GID getWorkareaID(
        	RepositoryConnection repCon, String wkaname )
        		throws
        			Exception
        {
                GID gid = null;
                if (wkaname != null && repCon != null)
                {
                        RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
                        try
                        {
                                String sql = new StringBuffer()
                                        .append("Select irid from I$sdd_workareas where name='")
                                        .append(escapeQuotes(wkaname))
                                        .append("'").toString();
                                       
                                cur.doQuery(sql);
                                        
                                if (cur.fetch()) {
                                        // Column 1 is irid. With no matching row gid stays null,
                                        // which createFromWorkarea reports as error 14029.
                                        gid = (GID)cur.getQueryData(1);
                                }
                        }
                 finally
                 {
                     try
                     {
                         cur.close();
                     }
                     catch(Throwable t) {}
                         
                     }

                }
                return gid;
        }
        public static String readRuleSpecFromFile(String fname)
                throws Exception
        {
                File file = new File(fname);
                if(!file.exists() )
                {
                        throw (Exception) error("oracle.repos.tools.cmdline.MkconfigCommand", "14009", new String[] {fname});
                }
                else if(!file.canRead())
                {
                        throw (Exception) error("oracle.repos.tools.cmdline.MkconfigCommand", "14010", new String[] {fname});
                }
                // Empty files are rejected with 14011, and files at or above the upper bound with
                // 14012. Because of that bound, the casts of len to int below cannot overflow.
                long len = file.length();
                if(len <= 0)
                {
                        throw (Exception) error("oracle.repos.tools.cmdline.MkconfigCommand", "14011", new String[] {fname});
                }
                else if(len >= 0x3fffffff)
                {
                        throw (Exception) error("oracle.repos.tools.cmdline.MkconfigCommand", "14012", new String[] {fname});
                }
                BufferedReader reader = new BufferedReader(new FileReader(file));
                char data[] = new char[(int)len];
                // One read call fills at most len chars, and only the ct chars it returns are
                // used. A 40-char file read in full yields a 40-char string, while a ct of 0 or -1
                // raises 14035.
                int ct = reader.read(data, 0, (int)len);
                if(ct <= 0)
                {
                        throw (Exception) error("oracle.repos.tools.cmdline.MkconfigCommand", "14035", new String[] {fname});
                } else
                {
                        return new String(data, 0, ct);
                }
        }

        // doubles single quotes so the value stays inside its SQL string literal
        private static String escapeQuotes(String value)
        {
                // O'Brien becomes O''Brien, and null is returned unchanged.
                return value == null ? null : value.replace("'", "''");
        }
}
