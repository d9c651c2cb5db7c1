package oracle.repos.tools.cmdline;

import java.util.Vector;

import oracle.repos.services.GID;

/**
 * Holds one command line: the upper-cased command name and its raw arguments. After stripConnArgs
 * it also holds the connection settings, split apart from the other arguments.
 */
public class Command {
    String cmdName;
    String pass = "";
    String user = "";
    String connStr = "";
    String waName = "";
    int numArgs;
    int numStrippedArgs;
    GID wa_irid;
    String[] cmdArgsArray;
    Vector   cmdArgsVector;

    // constructor, initalizes the cmdName an arg array
    public Command(String[] arrArgs) {
      // the first item in the string array is the command name
      cmdName = arrArgs[0].toUpperCase();
      // the rest of the parameters are arguments of that line
      cmdArgsArray = new String[ arrArgs.length - 1 ];

      // populate the CmdArgsArray with the rest of the arguments
      for (int nIdx = 1; nIdx < arrArgs.length; nIdx++)
        cmdArgsArray[ nIdx-1 ] = arrArgs[nIdx];

      // save the number of the arguments that we have
      numArgs = cmdArgsArray.length;

      // Stays empty until stripConnArgs runs.
      cmdArgsVector = new Vector(10);
    }

    // a way for us to strip out the connection information from the
    // arguments array.  We traverse the CmdArgsArray and look for
    // keywords.  Then, we can assign the values to their appropriate
    // variable; all other arguments are collected in cmdArgsVector.
    public void stripConnArgs() {
        if (cmdArgsArray == null) {
          System.out.println("No arguments passed! Action aborted.");
          return;
        }

        for (int i=0; i<cmdArgsArray.length; i++) {
            // Keys match in any case, but values keep their case. Arguments that are not
            // recognised are upper-cased. If a key repeats, the last value wins.
            if ( cmdArgsArray[i].toUpperCase().startsWith("WA_IRID=") ) {
              // strip out the name of the irid
              waName = cmdArgsArray[i].substring(8);
            } else if ( cmdArgsArray[i].toUpperCase().startsWith("USER=") ) {
              // strip out the username
              user = cmdArgsArray[i].substring(5);
            } else if ( cmdArgsArray[i].toUpperCase().startsWith("PASS=") ) {
              // strip out the password
              pass = cmdArgsArray[i].substring(5);
            } else if ( cmdArgsArray[i].toUpperCase().startsWith("CONN=") ) {
              // strip out the connection connect string
              connStr = cmdArgsArray[i].substring(5);
            } else {
              // add it back as a command argument, converting to cap case
              cmdArgsVector.addElement( cmdArgsArray[i].toUpperCase() );
            }
        }
    }

    public int getCmdArgsVectorSize() {
      return cmdArgsVector.size();
    }

    public Vector getCmdArgsVector() {
      return cmdArgsVector;
    }

    public String[] getCmdArgsArray( ) {
      return cmdArgsArray;
    }

    public String getCmdName() {
      return cmdName;
    }

    public String getUser() {
      return user;
    }

    public String getPass() {
      return pass;
    }

    public String getConnStr() {
      return connStr;
    }

    public String getWaName() {
      return waName;
    }
}
