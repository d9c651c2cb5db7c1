/*
 * Parses a CONNECT string of the forms user/password@connection, user@connection, user, "/" or
 * "/@connection", and prompts for a missing user or password unless "/" selects operating-system
 * login. It then opens a CmdLineConnection with a server API value read from stored settings,
 * keeps it in the shared CommandLinePreference, checks the CONNECT_VIA_CLI privilege, and loads
 * services, policies and variables. For a repository without versioning it also fixes the workarea
 * through SetCommand. The two exec overloads differ only in where the connect string comes from.
 * Both report any failure and return -1.
 */
package oracle.repos.tools.cmdline;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.tools.cmdline.util.CmdLineConnection;
import oracle.repos.tools.cmdline.util.UserInput;
import oracle.repos.tools.cws.persist.CWILeaf;
import oracle.repos.tools.cws.persist.settings.CWSettings;

/**
 * The CONNECT command connects to the enterprise content repository.
 * <p>
 * For reference see {@link BaseCommand base class} 
 * 
 */
public class ConnectCommand extends BaseCommand
{
  /**
   * Set to true only by the exec overload called from the interactive loop; runConnect itself
   * consults prefs.isInteractive() instead.
   */
  boolean isInteractive = false;

  // **************************************
  // * openFirstActivity
  // **************************************
  public void openFirstActivity(CommandLinePreference prefs)
  {
  }

  // **************************************
  // * Connect
  // **************************************
  public ConnectCommand()
  {
    setParameters("CONNECT", 0, 0, 0, 0, "CONNECT_USAGE", 'S', true);
  }

  // **************************************
  // * Connect from INI or RC files.
  // **************************************
  public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs)
      throws Exception
  {
    int ret_code = 0;
    // Defaults to "" so that CONNECT with no argument falls through to prompting for user and
    // password in runConnect.
    String connStr = "";
    try
    {
      if (cmdProps.getArgCount() >= 1)
      {
        connStr = cmdProps.getArgProperty("arg1");
      }
      runConnect(connStr, prefs);

    }
    catch (Exception e)
    {
      // Any failure from parsing, prompting, connecting or the privilege check is reported here
      // and turned into return code -1 rather than rethrown.
      reportError(prefs, e);
      ret_code = (-1);
    }
    return ret_code;
  }

  // **************************************
  // * Connect from interactive loop.
  // **************************************
  public int exec(String connStr, CommandLinePreference prefs)
      throws Exception
  {
    int ret_code = 0;
    try
    {
      // isInteractive indicates whether this is being run from the interactive loop
      isInteractive = true;
      runConnect(connStr, prefs);

    }
    catch (Exception e)
    {
      reportError(prefs, e);
      ret_code = (-1);
    }
    return ret_code;
  }

  // **************************************
  // * runConnect
  // **************************************
  public void runConnect(String connStr, CommandLinePreference prefs)
      throws Exception 
  {
    String user = "";
    String pass = "";
    String conn = "";

    boolean isOpsLogin = false;
    // Clear current user, if logged in.
    if (prefs.isInteractive())
    {
      // When running interactively, an existing session is dropped before the new one is
      // attempted.
      DisconnectCommand dis = new DisconnectCommand();
      dis.runDisconnect(prefs);
    }

    // A bare "/" selects operating-system login: no password is parsed or prompted for, and conn
    // stays empty.
    if (connStr.equals("/"))
    {
      // In case of operating system account
      user = "/";
      isOpsLogin = true;
    }
    else if (connStr.startsWith("/@"))
    {
      // "/@connection" is operating-system login against a named connection; for "/@db" the
      // substring from index 2 gives conn "db", while "/@" alone leaves conn empty.
      isOpsLogin = true;
      user = "/";
      if(connStr.length()>2)
      {
        conn = connStr.substring(2, connStr.length());
      }
    }
    else if (!connStr.equals(""))
    {
      // Trace for "usr/pw@db": user becomes "usr" and the remainder "pw@db" has '@' at index 2,
      // giving pass "pw" and conn "db". The test is > 0, so in "usr/@db" the remainder "@db" is
      // taken whole as the password.
      if (connStr.indexOf('/') != -1)
      {
        // U/p(@CS)
        // Get the user name.
        user = connStr.substring(0, connStr.indexOf('/'));
        connStr = connStr.substring(user.length() + 1, connStr.length());
        if (connStr.indexOf('@') > 0)
        {
          //Get the password.
          pass = connStr.substring(0, connStr.indexOf('@'));
          connStr = connStr.substring(pass.length() + 1, connStr.length());
          // Get the connection.
          conn = connStr;
        }
        else
        {
          // pass is still "" here, so the substring starts at 0 and the whole remainder becomes
          // the password; "usr/pw" gives "pw".
          pass = connStr.substring(pass.length(), connStr.length());
        }
      }
      else
      {
        // Without a slash, only user@connection or a bare user name is accepted; "usr@db" gives
        // user "usr" and conn "db" and leaves the password to be prompted for.
        if (connStr.indexOf('@') != -1)
        {
          user = connStr.substring(0, connStr.indexOf('@'));
          conn = connStr.substring(user.length() + 1, connStr.length());
        }
        else
        {
          user = connStr;
        }
      }
    }

    if (!isOpsLogin)
    {
      // If no user name, ask for one.
      if (user.equals(""))
      {
        // The user prompt accepts the same user/password@connection syntax as the argument, so a
        // password and connection can be given on the same line.
        connStr = UserInput.getInputLine(prefs, prefs.resPicker
            .getString("user_prompt")
            + " ");
        if (connStr.indexOf('/') != -1)
        {
          // U/p
          user = connStr.substring(0, connStr.indexOf('/'));
          connStr = connStr.substring(user.length() + 1, connStr.length());
          if (connStr.indexOf('@') > 0)
          {
            pass = connStr.substring(0, connStr.indexOf('@'));
            connStr = connStr.substring(pass.length() + 1, connStr.length());
            conn = connStr;
          }
          else
          {
            pass = connStr.substring(pass.length(), connStr.length());
          }
        }
        else
        {
          user = connStr;
        }
      }

      // If no password, ask for one.
      if (pass.equals(""))
      {
        pass = UserInput.getInputLine(prefs, prefs.resPicker
            .getString("password_prompt")
            + " ");
        // A connection may be appended to the typed password: "pw@db" yields conn "db" and pass
        // "pw". conn is taken first because both substrings are cut from the unmodified input.
        if (pass.indexOf("@") != -1)
        {
          // U/p@CS
          conn = pass.substring(pass.indexOf('@') + 1, pass.length());
          pass = pass.substring(0, pass.indexOf('@'));
        }
      }
    }

    // username and password were supplied or prompted for.
    if ((!user.equals("") && !pass.equals("")) || isOpsLogin)
    {

      // Fetch the server API.
      CWSettings reg = new CWSettings();
      
      // The server API value handed to CmdLineConnection comes from the stored settings entry read
      // under this context.
      reg.setContext("repadm61");  
      
      oracle.repos.tools.cws.persist.CWILeaf leaf = 
        (CWILeaf) reg.readObjectFromContainer("SERVER_API_COMMAND_LINE61");
      
      String validServerAPI = (String)leaf.getValue();

      // The connection is kept in the shared prefs so later commands reuse it.
      prefs.repCon = new CmdLineConnection(user, pass, conn, validServerAPI);
      prefs.myConnection = prefs.repCon.getConnection();
      // The user name is re-read from the live connection, so the messages and the privilege error
      // use the name the connection reports; this matters for operating-system login, where user
      // was only "/".
      user = prefs.repCon.getConnectDetails().getUserName();
      // Opening the connection is not enough: the account must also pass hasPrivilege, otherwise
      // error 14052 is raised with the user name.
      if (!hasPrivilege(prefs.repCon))
      {
        throw error(this, "14052", new String[] { user });
      }
      // set variable
      prefs.setServices();
      prefs.setPolicies();
      // Interactive sessions print the repository and code versions; otherwise "connected as user"
      // is printed, with "@connection" appended only when a connection was given.
      if (prefs.isInteractive())
      {
        println(prefs, prefs.resPicker.getString("connected_to") + " "
            + getVersionInfo(prefs.repCon));
      }
      else
      {
        print(prefs, prefs.resPicker.getString("connected_as") + " " + user);
        if (!conn.equals(""))
        {
          println(prefs, "@" + conn);
        }
        else
        {
          // println with null only ends the line started by the print above.
          println(prefs, null);
        }
      }
      prefs.setLoggedOn(true);

      //If is a non-versioned repository, only support one workarea.
      if (!prefs.repCon.isVersioningSupported())
      {

        // Without versioning, the non-versioned flag is set and the workarea is fixed to the first
        // name that getGlobalWorkarea returns.
        println(prefs, prefs.resPicker
            .getString("non_versioned_repos"));

        SetCommand set = new SetCommand();
        prefs.setNonVersioned(true);
        set.setWorkarea(getGlobalWorkarea(prefs.repCon), prefs, false);

      }
      else
      {
        prefs.setNonVersioned(false);
      }

      prefs.setVariables();
      
      prefs.setLoggedOn(true);
    }
    else
    {
      // Reached when a login that is not an operating-system login still lacks a user name or
      // password after prompting, e.g. an empty answer to either prompt.
      throw error(this, "14021");
    }
  }

  // @return String
  public static String getVersionInfo(RepositoryConnection repCon)
      throws Exception
  {
    String version_info = "";
    String reposVers = "";
    String codeVers = "";

    RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
    // Only the first fetched row is read. With no row an empty string is returned; otherwise the
    // two values are joined by a newline and print on separate lines.
    String sqlStr = "select repository_version, code_version" + " from rm$repositories";
    cur.doQuery(sqlStr);
    if (cur.fetch())
    {
      reposVers = cur.getQueryString(1);
      codeVers = cur.getQueryString(2);
      version_info = reposVers + "\n" + codeVers;
    }
    cur.close();
    return version_info;
  }

  public boolean hasPrivilege(RepositoryConnection repCon) throws Exception
  {
    boolean hasPriv = false;
    RepositoryCursor cur = new RepositoryCursor(repCon);
    // Quotes in the user name are doubled so it stays a single literal.
    String userName = repCon.getConnectDetails().getUserName();
    // The anonymous PL/SQL block turns the privilege function's boolean into 1 or 0 and returns it
    // through the single output bind.
    String sql = "declare x number; begin if jr_sys_privs.has_privilege('"
        + (userName == null ? null : userName.replace("'", "''")) + "'" + ", '"
        + "CONNECT_VIA_CLI') = TRUE then x := 1; else x := 0;" + " end if; ? := x; end;";
    Integer priv_key = new Integer(1);
    // The output bind under key 1 is preset to GID(0) and read back under the same key after
    // dispatch; only a value equal to GID(1) grants the privilege.
    cur.addOutputBind(priv_key, new GID(0));
    cur.doDispatch(sql);
    GID GIDPriv = (GID) cur.getOutputBind(priv_key);
    if (GIDPriv.equals(new GID(1)))
    {
      hasPriv = true;
    }
    cur.close();
    return hasPriv;
  }

  // @return boolean
  public boolean isNonVersioned(RepositoryConnection repCon) throws Exception
  {
    boolean nonVersioned = false;
    String strVers = "";

    RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
    String sqlStr = "select supports_version" + " from rm$repositories";
    cur.doQuery(sqlStr);
    if (cur.fetch())
    {
      strVers = cur.getQueryString(1);
      // Only an exact "N" in supports_version marks the repository non-versioned; any other value,
      // or no row, yields false.
      if (strVers.equals("N"))
      {
        nonVersioned = true;
      }
    }
    cur.close();

    return nonVersioned;
  }

  // @return String
  public String getGlobalWorkarea(RepositoryConnection repCon) throws Exception
  {
    String waName = "";
    RepositoryQueryObject cur = new RepositoryQueryObject(repCon);
    // With no WHERE clause, the name in the first fetched row is used, and "" when the table is
    // empty.
    String sqlStr = "select name from sdd_workareas";
    cur.doQuery(sqlStr);
    if (cur.fetch())
    {
      waName = cur.getQueryString(1);
    }
    cur.close();
    return waName;
  }
}
