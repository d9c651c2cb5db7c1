/*
 * Turns a named repository policy on or off. exec parses an on/off word, picks the policy by name
 * and sends a procedure call through a RepositoryQueryObject on the session connection.
 * AUTOBRANCH, STRICT_LOCKING and AUTOMATIC_VLABEL each have their own jr_version procedure taking
 * TRUE or FALSE; the other three go through jr_policy.set_policy with 'Y' or 'N'. Four of the six
 * also copy the new value into CommandLinePreference, and only after the repository call returns
 * without error.
 */
package oracle.repos.tools.cmdline;

import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryQueryObject;

/**
 Command to set policies.
	 @see CommandLinePreference
 */
public class SetPolicyCommand extends BaseCommand
{
     /**
            Default constructor.
    */
	public SetPolicyCommand()
	{
		setParameters("SETPOLICY",2,2,0, 0, "SETPOLICY_USAGE",'R',true);
	}

    /**
            exec, which is called inherits from super when the command is to be executed.
            @param cmdProps the ParsedLineProperties from the command line.
            @param prefs the CommandLinePreferences for the session.
            @return a 0 if all goes well, less than 0 if an error.
    */
	public int exec(ParsedLineProperties cmdProps,
                    CommandLinePreference prefs) throws Exception
	{
		int ret_code=0;
		String policy = cmdProps.getArgProperty("arg1");
		String setValue = cmdProps.getArgProperty("arg2");
		boolean setTo = false;

		// When isConnected is false the body is skipped and ret_code stays 0.
		if (isConnected(prefs))
		{
			try
			{
				print(prefs, prefs.resPicker.formatString(prefs.resPicker.getString("setting_policy"),
                                                          new String[] { policy, setValue }) + " ");
				// The value is matched without regard to case; anything other than ON, TRUE, OFF
				// or FALSE raises 14076 before any policy is touched.
				if (setValue.toUpperCase().equals("ON") ||
					setValue.toUpperCase().equals("TRUE"))
				{
					setTo = true;
				}
				else if (setValue.toUpperCase().equals("OFF") ||
					     setValue.toUpperCase().equals("FALSE"))
				{
					setTo = false;
				}
				else throw error(this,"14076",new String[] { setValue });

				/* The following policies are set on the repository and also stored in the preferences:
				   AUTOBRANCH, STRICT_LOCKING and AUTOMATIC_VLABEL.
				 */
				if (policy.toUpperCase().equals("AUTOBRANCH"))
				{
					// The repository call comes first, so if it throws, the preference keeps its
					// old value.
					setAutoBranchPolicy(prefs.repCon, setTo);
					prefs.setAutoBranch(setTo);
				}
				else if (policy.toUpperCase().equals("STRICT_LOCKING"))
				{
					setStrictLockingPolicy(prefs.repCon, setTo);
					prefs.setStrictLocking(setTo);
				}
				else if (policy.toUpperCase().equals("AUTOMATIC_VLABEL"))
				{
					setAutoVlabelPolicy(prefs.repCon, setTo);
					prefs.setAutoVlabel(setTo);
				}
				/* The following are set through jr_policy on the repository. */
				else if (policy.toUpperCase().equals("COPY_DEPENDENCIES_ON_VERSIONING"))
				{
					// The uppercased name is passed, so the SQL text carries the exact policy name
					// matched here.
					setPolicy(prefs.repCon, policy.toUpperCase(), setTo);
					prefs.setCopyVersionDeps(setTo);
				}
				else if (policy.toUpperCase().equals("COPY_DEPENDENCIES_ON_COPYING"))
				{
					setPolicy(prefs.repCon, policy.toUpperCase(), setTo);
				}
				else if (policy.toUpperCase().equals("CASE_SENSITIVE_FILENAMES"))
				{
					setPolicy(prefs.repCon, policy.toUpperCase(), setTo);
				}
				else
					throw error(this,"14075",new String[] { policy });

				println(prefs, prefs.resPicker.getString("done"));
			}
			catch (Exception e)
			{
				println(prefs, null);
				ret_code = -1;
				reportError(prefs, e);
			}
		}
		return ret_code;
	}

	/**
	 * Each of these three helpers puts a TRUE or FALSE literal into a jr_version call and
	 * dispatches it; setTo true here, for example, gives jr_version.autobranch_policy(TRUE);. The
	 * cursor is closed in finally whether or not the call fails.
	 */
	private void setAutoBranchPolicy(RepositoryConnection repCon, boolean setTo ) throws Exception
	{
		String setValue = "";
		if (setTo)
			setValue = "TRUE";
		else
			setValue = "FALSE";

		String sql = "jr_version.autobranch_policy(" + setValue + ");";
		RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
		try {
			cur.doDispatch(sql);
		} finally {
			cur.close();
		}
	}

	private void setStrictLockingPolicy(RepositoryConnection repCon, boolean setTo ) throws Exception
	{
		String setValue = "";
		if (setTo)
			setValue = "TRUE";
		else
			setValue = "FALSE";

		String sql = "jr_version.strict_lock_policy(" + setValue + ");";
		RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
		try {
			cur.doDispatch(sql);
		} finally {
			cur.close();
		}
	}

	private void setAutoVlabelPolicy(RepositoryConnection repCon, boolean setTo ) throws Exception
	{
		String setValue = "";
		if (setTo)
			setValue = "TRUE";
		else
			setValue = "FALSE";

		String sql = "jr_version.automatic_vlabel_policy(" + setValue + ");";
		RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
		try {
			cur.doDispatch(sql);
		} finally {
			cur.close();
		}
	}

	/**
	 * Unlike the jr_version helpers, this one passes quoted 'Y' or 'N' strings; for example,
	 * COPY_DEPENDENCIES_ON_COPYING off yields
	 * jr_policy.set_policy('COPY_DEPENDENCIES_ON_COPYING','N');.
	 */
	private void setPolicy(RepositoryConnection repCon, String policy, boolean setTo ) throws Exception
	{
		String setValue = "";
		if (setTo)
			setValue = "Y";
		else
			setValue = "N";

		String sql = "jr_policy.set_policy('" + policy + "','" + setValue + "');";
		RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
		try {
			cur.doDispatch(sql);
		} finally {
			cur.close();
		}
	}

}
