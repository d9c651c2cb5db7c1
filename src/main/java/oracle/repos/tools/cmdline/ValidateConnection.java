/*
 * Checks whether one connect string opens a repository connection, printing the outcome and
 * exiting with 0 on success, 1 on failure and -1 on a wrong argument count.
 */
package oracle.repos.tools.cmdline;

import oracle.repos.services.connection.RepositoryConnection;

public class ValidateConnection {

  public ValidateConnection() {
  }
  public static void main(String[] args) {
      if (args.length != 1) {
          System.out.println("usage: ValidateConnection <connect string>");
          System.
                  exit(-1);
      }
      System.out.println("ValidateConnection : " + args[0]);

    try {
      new RepositoryConnection(args[0]);
      System.out.println("Connected");
      System.
       exit(0);

    } catch (Exception ex) {
        System.out.println("Failed with " + ex);
        System.
          exit(1);

    }


  }
}
