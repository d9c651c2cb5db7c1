/*
 * Splits one command line into a command name, options and arguments held in a
 * ParsedLineProperties. The name is the text before the first whitespace or dash. After it, a dash
 * starts an option that runs to the next whitespace or dash, and any other text is an argument
 * that runs to the next whitespace; single or double quotes let either hold spaces. Lines starting
 * with @, EXEC or HOST are handled before the scan, and an empty line yields the NULL command.
 */
package oracle.repos.tools.cmdline;

import java.util.Vector;

public class CommandLineParser
{

    /**
     * This method returns a ParsedLineProperties object which contains
     * all the information retrieved from the command line.  In order for
     * this method to parse a command correctly, there should be a space
     * character between all command's arguments and/or options.
     */


  public ParsedLineProperties parseLine( String strLine , CommandLinePreference prefs )
    throws Exception
  {
    boolean inQuotes = false;
    boolean inDoubleQuotes = false;
    boolean inSingleQuotes = false;
    String option = "";
    String arg = "";
    String optPart = "";
	boolean commandRead = false;
	ParsedLineProperties cmdProps = new ParsedLineProperties();
    Vector cmdOpts = cmdProps.getCmdOptsVector();


	    strLine = strLine.trim();


		if (strLine.length() < 1) {
		  cmdProps.setCommandName( "NULL" );
		}
		else {
          cmdProps.setCommandName( strLine );
          // @name gives the FILE command with everything after the @, spaces included, as its one
          // argument; clearing strLine skips the scan.
          if ( strLine.charAt(0) == '@' )
          {
		    cmdProps.setCommandName( "FILE" );
            cmdProps.addArgument( strLine.substring( 1 , strLine.length() ) );


            commandRead = true;
            strLine = "";
          }

          // The single EXEC argument is taken from the rest of line kept in prefs, not from
          // strLine, so it holds whatever the caller stored there.
          if ( strLine.toUpperCase().startsWith("EXEC")  || strLine.toUpperCase().startsWith("HOST") )
		  {

            cmdProps.setCommandName("EXEC");

            String rol = prefs.getRestOfLine();
            if ( rol.length() > 0 )
              cmdProps.addArgument(rol);
            // all theres left, string wise, is an arg even if there are more spaces in
            // the argument.

            commandRead = true;
            strLine = "";

          }
		}

      while (strLine.length() != 0)
      {
        // Each pass of the outer loop takes one token from the front of strLine and breaks back
        // out, so strLine shrinks until it is empty.
        for (int nIdx=0; nIdx < strLine.length() ;nIdx++) {
          char presentChar = strLine.charAt(nIdx);
          // A dash as the last character has no option name, so the line is flagged as an error
          // and scanning stops; this also keeps the option loop below from reading past the end.
          if (presentChar == '-' && (strLine.length() < 2 || strLine.length() <= nIdx+1)) {
              strLine = "";
              cmdProps.errorFound();
              break;
          }
          if ( !Character.isWhitespace(presentChar) && presentChar != '-' ) {
            if ( commandRead ) {
              // Whitespace inside quotes stays in the argument, e.g. 'a b' is one argument.
              while ( ( !Character.isWhitespace(strLine.charAt(nIdx)) ) || inQuotes ) {
				if (strLine.charAt(nIdx) == '"' || strLine.charAt(nIdx) == '\'') {
					// Inside one kind of quotes the other kind is an ordinary character.
					if (strLine.charAt(nIdx) == '"' && !inSingleQuotes) {
						if (!inDoubleQuotes) {
							inDoubleQuotes = true;
							inQuotes = true;
						}
						else {
							inDoubleQuotes = false;
							inQuotes = false;
						}
					}
					else if (strLine.charAt(nIdx) == '\'' && !inDoubleQuotes) {
						if (!inSingleQuotes) {
							inSingleQuotes = true;
							inQuotes = true;
						}
						else {
							inSingleQuotes = false;
							if (!inDoubleQuotes) {
								inQuotes = false;
							}
						}
					}
				}
                arg = arg + strLine.charAt(nIdx);
                nIdx++;
                if (nIdx == strLine.length())
                  break;
              }

			  // A one-character argument is kept as is, since a lone quote would otherwise count
			  // as both the opening and the closing quote; matching outer quotes are dropped, e.g.
			  // "a b" gives a b, and quotes elsewhere are kept.
			  if ( arg.length() == 1 )
                cmdProps.addArgument(arg);
              else if (arg.charAt(0) == '"' && arg.charAt(arg.length()-1) == '"')
                cmdProps.addArgument( arg.substring(1,arg.length()-1) );
              else if (arg.charAt(0) == '\'' && arg.charAt(arg.length()-1) == '\'')
                cmdProps.addArgument( arg.substring(1,arg.length()-1) );
              else
                cmdProps.addArgument(arg);

              arg = "";

              strLine = strLine.substring( nIdx , strLine.length() );
              strLine = strLine.trim();
              break;
            }
            else {
              // Reached only before the name is read, on a line with no whitespace or dash; the
              // whole line, already set as the name above, is the command.
              if (nIdx == strLine.length()-1) {
                strLine = "";
                break;
              }
            }
          }
          else {
            // the command name ends at the first whitespace or option
            if (!commandRead) {
              // E.g. CHECKIN -f x gives the name CHECKIN, and the scan then restarts on -f x.
              cmdProps.setCommandName(strLine.substring( 0 , nIdx ) );
              commandRead = true;
            }
            if (presentChar == '-') {
              nIdx++;

              // A dash outside quotes starts the next option, so -a-b gives a and b; quote
              // characters stay in the option text.
              while ( (strLine.charAt(nIdx) != '-' && (!Character.isWhitespace(strLine.charAt(nIdx)))) || inQuotes) {
				if (strLine.charAt(nIdx) == '"' || strLine.charAt(nIdx) == '\'') {
					// Inside one kind of quotes the other kind is an ordinary character.
					if (strLine.charAt(nIdx) == '"' && !inSingleQuotes) {
						if (!inDoubleQuotes) {
							inDoubleQuotes = true;
							inQuotes = true;
						}
						else {
							inDoubleQuotes = false;
							inQuotes = false;
						}
					}
					else if (strLine.charAt(nIdx) == '\'' && !inDoubleQuotes) {
						if (!inSingleQuotes) {
							inSingleQuotes = true;
							inQuotes = true;
						}
						else {
							inSingleQuotes = false;
							if (!inDoubleQuotes) {
								inQuotes = false;
							}
						}
					}
				}
		  		option = option + strLine.charAt(nIdx);
		  		nIdx++;
		  		if (nIdx == strLine.length())
		    	break;
              }
			  cmdOpts.addElement(option);
			  option = "";
            }

            strLine = strLine.substring( nIdx , strLine.length() );
            strLine = strLine.trim();
            break;
          }
        }
      }

    // Quotes left open at the end of the line raise error 14099 instead of returning a result.
    if (inQuotes)
      throw BaseCommand.error(this, "14099");

    return cmdProps;

  }

}
