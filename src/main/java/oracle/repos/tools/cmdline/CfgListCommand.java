/*
 * Lists repository configurations whose names match a user pattern, as the "CL" command with
 * exactly one argument and an optional -m member pattern. exec checks the login and work area
 * first, turns '*' into the SQL '%' wildcard, and has listMatchingConfigs fill a shared Vector
 * with the matching names. Without -m it prints one name per line. With -m it prints a header
 * block for each matched configuration and returns early.
 */
package oracle.repos.tools.cmdline;

import java.util.Vector;

import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryQueryObject;

public class CfgListCommand extends BaseCommand {

	/**
	 * exec2 calls this before exec. The empty body means this listing never opens a repository
	 * activity.
	 */
	public void openFirstActivity(CommandLinePreference prefs)
	{
		//Do nothing
	}

	public CfgListCommand() {
		//				name ,min,max,minop,maxop, hlp, type, interactivePerm
		setParameters("CL",  1,  1,  0,    1,   "CL_USAGE", 'R', false);
	}
	
	public int exec(ParsedLineProperties cmdProps,
					CommandLinePreference prefs) {

		Vector verLabelVec = new Vector(0);
		Vector rids = new Vector(0);
        Vector configNamesVec = new Vector(0);
		Vector configMemberNamesVec = new Vector(0);

		try {
			// isConnected and isWorkareaSet throw rather than return false, so these failures end
			// up in the catch below.
			if(!isConnected(prefs)) return 0;
			if(!isWorkareaSet(prefs)) return 0;

            String configName = cmdProps.getArgProperty("arg1");
            // '*' becomes the SQL '%' wildcard; a name without one is looked up as it is.
            configName = configName.replace('*','%');
            listMatchingConfigs(configName, prefs, configNamesVec);
			// The return at the end of this block skips the plain name listing below.
			if(cmdProps.containsOptKey("m")){
                String memberMatchStr = cmdProps.getOptProperty("m");
                memberMatchStr = memberMatchStr.replace('*','%');
                for ( int configIndx=0; configIndx < configNamesVec.size(); configIndx++ )
                {
                        System.out.println("Members of configuration: " + configNamesVec.elementAt(configIndx));
                        System.out.println("--------------------------------------");
				        listMatchingConfigMembers(memberMatchStr, (String)configNamesVec.elementAt(configIndx), prefs);
                        for ( int memIndx=0; memIndx < configMemberNamesVec.size(); memIndx++ )
                        {
                            System.out.println("  " + configMemberNamesVec.elementAt(memIndx));
                        }
                }
				return 0;
			}
			for ( int configIndx=0; configIndx < configNamesVec.size(); configIndx++ )
				System.out.println(configNamesVec.elementAt(configIndx));
		} catch (Exception e) {
            // Any failure is printed and exec still returns 0.
            System.out.println(e);
	    }
		return 0;
	}

	private void listMatchingConfigs(String configMatchName, CommandLinePreference prefs,
							                  Vector configNamesVec )
    {
		try{
             // quotes are doubled so the pattern stays a single SQL literal
             String sqlStr = "select name from sdd_configurations where name like '"+configMatchName.replace("'", "''")+"'";
             RepositoryQueryObject cur = new RepositoryQueryObject(prefs.repCon);
			 // For example, the argument "A*" arrives here as "A%". A name containing O'Neil
			 // becomes O''Neil in the SQL text.
			 cur.doQuery(sqlStr);

			 // Each fetched row adds its NAME column to the caller's Vector, in the order the
			 // query returns them.
			 while(cur.fetch())
                 configNamesVec.addElement(cur.getQueryData("NAME"));

			 cur.close();
		} catch (ReposServiceException re ) {
		    System.out.println(re);
		}
	}

    private void listMatchingConfigMembers( String memberMatchStr, String configName, CommandLinePreference prefs )
    {
        String sqlStr = "select name from sdd_configuration con, sdd_configuration_member mem";
    }

}
