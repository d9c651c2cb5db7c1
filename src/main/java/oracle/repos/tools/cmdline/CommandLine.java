/*
 * Runs the command-line tool in interactive mode and in one-shot mode. run first reads the startup
 * arguments: -c connect string, -w workarea, -da_classpath, @script, or a plain word that starts a
 * command with its own arguments. It then connects, sets the workarea and runs any script. After
 * that it loops, reading a line from the console or from the top script reader in prefs. It
 * rewrites HELP and multi-line SQL input into one command line, parses it with CommandLineParser,
 * and looks up and runs the command through CommandsStorage. Session state lives in static fields,
 * chiefly prefs, which every command receives and which holds the script stack, spool,
 * rest-of-line text and exit code.
 */
package oracle.repos.tools.cmdline;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Properties;
import java.util.Stack;
import java.util.Vector;

import oracle.repos.services.OracleDateConvert;
import oracle.repos.services.diffmerge.typeAdapters.CDevFormDeltaMgr;
import oracle.repos.tools.cws.version.CWJarVersion;
import oracle.repos.tools.cws.version.CWJarVersionInfo;

public class CommandLine
{

    /**
     * Trimmed copy of the most recent line read in the command loop; run only writes it.
     */
    static String cmdLine = "";
    static String connString = "";
    /**
     * Session state, replaced at the start of each run and passed to every command and to the
     * parser.
     */
    static CommandLinePreference prefs;
    static OracleDateConvert odc = new OracleDateConvert();
    static boolean inComment = false;
    /**
     * Created by run only on systems whose os.name does not start with Win; a failure to create it
     * is reported and the run goes on.
     */
    static CDevFormDeltaMgr tempFormDM = null;



    /**
     * Filled by printBanner on first use so the class lookup by name happens once.
     */
    static Class commandLineClass;


    /**
     * Returns 0 whenever it returns; each command's result goes to prefs.setExitCode instead,
     * while an unknown startup switch, a failed connect or a failed workarea in one-shot mode end
     * the JVM with System.exit(-1).
     */
    public static int run(Properties cmdLineProps, String[] arrArgs)
        throws Exception
    {
        String strLine = "";
        // Console reader shared by the command prompt and by SQL continuation lines.
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in),
                                               1);
        ParsedLineProperties parsedProps = null;

        boolean bLoop = true;


        prefs = new CommandLinePreference();
        // A run in the same JVM as an earlier one (the file manager's programs) opens its own activity.
        BaseCommand.bFirstActivityOpened = false;
        // Fresh stack of open script readers; the top one is prefs.cmdReader while a script runs.
        prefs.cmdFileStack = new Stack();

        // With arguments the banner waits until parsing shows whether the session stays
        // interactive.
        if ( arrArgs.length == 0)
            printBanner();

        prefs.setInteractive( true );

        if (!System.getProperty("os.name").startsWith("Win"))
        {
            try
            {
                tempFormDM = new CDevFormDeltaMgr();
            }
            catch (Exception e)
            {
                BaseCommand.reportError(prefs, e);
            }
        }

        if (arrArgs.length != 0)
        {

            String argTemp = "";
            String fileName = "";
            boolean gotWA = false;
            boolean gotConn = false;
            boolean useFile = false;
            boolean bNeedAnExit = false;
            int argIndx;
            // argIndx is declared outside the loop so that, after the break on the first plain
            // word, it still indexes that word as the one-shot command name.
            for ( argIndx = 0; argIndx < arrArgs.length; argIndx++)
            {

                String arrayArg = arrArgs[argIndx].trim();
                argTemp = arrayArg;
                int argLen = arrayArg.length();


                // Arguments of one character or less are skipped.
                if (argLen > 1)
                {
                    // The value after each switch is wrapped in double quotes, e.g. -wMYWA becomes
                    // -w"MYWA"; the later substring(3, length - 1) takes back MYWA.
                    if (arrayArg.startsWith("-"))
                    {

                        // This switch is thirteen characters long, so its value starts at index
                        // 13, and after the added quote it is read from index 14.
                        if (arrayArg.startsWith("-da_classpath"))
                        {
                            arrayArg =
                                    arrayArg.substring(0, 13) + "\"" + arrayArg.substring(13,
                                                                                          argLen) +
                                    "\"";
                        }
                        else
                        {
                            arrayArg =
                                    arrayArg.substring(0, 2) + "\"" + arrayArg.substring(2,
                                                                                         argLen) +
                                    "\"";
                        }

                    }
                    else if (arrArgs[argIndx].startsWith("@"))
                    {
                        // The script is only remembered here; it runs after the connect and
                        // workarea steps.
                        useFile = true;
                        fileName = arrayArg.substring(1, argLen);
                    }
                    else
                    {
                        // The first plain word starts a one-shot command; it and everything after
                        // it are read below, not as startup options.
                        prefs.setInteractive(false);
                        break;
                    }

                    // execution of a script file is deferred until all other command line options are processed.
                    try
                    {
                        if ( !useFile)
                        {
                            // An empty -c or -w has argLen 2, still reaches this check as -c"" and
                            // is reported as an error without ending the run.
                            if (arrayArg.charAt(1) == 'c')
                            {
                                if ( argLen > 2)
                                {
                                    gotConn = true;
                                    prefs.setConnString(arrayArg.substring(3,
                                                                           (arrayArg.length() -
                                                                            1)));
                                }
                                else
                                {
                                    throw BaseCommand.error("oracle.repos.tools.cmdline.CommandLine",
                                                            "14038");

                                }
                            }
                            else if (arrayArg.charAt(1) == 'w')
                            {
                                if ( argLen > 2)
                                {
                                    gotWA = true;
                                    prefs.setWorkareaName(arrayArg.substring(3,
                                                                             (arrayArg.length() -
                                                                              1)));
                                }
                                else
                                {
                                    throw BaseCommand.error("oracle.repos.tools.cmdline.CommandLine",
                                                            "14039");
                                }
                            }
                            else if (arrayArg.startsWith("-da_classpath"))
                            {
                                // The length test uses the unquoted argument, so -da_classpath
                                // with nothing after it (13 characters) is rejected.
                                if ( argLen > 13)
                                {
                                    prefs.setClasspath(arrayArg.substring(14,
                                                                          (arrayArg.length() -
                                                                           1)));
                                    prefs.setClasspathOn(true);
                                }
                                else
                                {
                                    throw BaseCommand.error("oracle.repos.tools.cmdline.CommandLine",
                                                            "14019",
                                                            new String[] { "da_classpath" });
                                }
                            }
                            else
                            {
                                // Only an unknown switch ends the process; the other errors here
                                // are reported and parsing goes on with the next argument.
                                bNeedAnExit = true;
                                throw BaseCommand.error("oracle.repos.tools.cmdline.CommandLine",
                                                        "14015",
                                                        new String[] { argTemp });
                            }

                            argTemp = "";
                        }
                    }
                    catch (Exception e)
                    {
                        BaseCommand.reportError(prefs, e);
                        // If the command exec was called with the wrong parms exit with a -1;
                        if ( bNeedAnExit)
                            System.exit( -1);
                    }
                }
            }

            // Banner deferred from above, now that a plain word may have turned interactive mode
            // off.
            if (prefs.isInteractive())
                printBanner();

            // The workarea is set only inside this branch, so -w takes effect only together with a
            // -c connect string.
            if (gotConn)
            {

                // ---------- the users wants to connect ---------- //

                ConnectCommand conn = new ConnectCommand();
                // A failed connect ends the process in both modes.
                if ( conn.exec( prefs.getConnString() , prefs ) == -1 )
                    System.exit( -1 );

                if (gotWA)
                {

                    // ---------- the user wants to set a workarea ---------- //

                    SetCommand set = new SetCommand();

                    // A nonzero result is a failure; in interactive mode the user still gets the
                    // prompt.
                    if (set.setWorkarea(prefs.getWorkareaName(), prefs, true) != 0)
                    {
                        // Setting the workarea failed;
                        // when in interactive mode carry on
                        if (!prefs.isInteractive())
                        {
                            System.exit( -1 );
                        }
                    }
                    else
                    {
                        if (!prefs.isInteractive())
                            System.out.println("Workarea set to " +
                                               prefs.getWorkareaName());
                    }
                }
            }

        // The script command is built the same way CommandLineParser builds an @file line: the
        // name FILE with the file name as its one argument.
        if ( useFile )
        {
            ParsedLineProperties cmdProps = new ParsedLineProperties();
                  cmdProps.setCommandName("FILE");
          cmdProps.addArgument( fileName );

          FileCommand runFile  = new FileCommand();
          runFile.exec( cmdProps , prefs );

        }


            // In one-shot mode the command is built straight from the arguments without
            // CommandLineParser, so the loop below skips reading and runs it once.
            if ( !prefs.isInteractive() )
            {
                // ---------- the user gave an exec command line on startup, so go
                // ahead and execute it, and then terminate ---------- //

                parsedProps         = new ParsedLineProperties();
                // argIndx still points at the plain word that ended option parsing.
                parsedProps.setCommandName( arrArgs[argIndx++] );
                Vector cmdOpts      = parsedProps.getCmdOptsVector();
         int cmdIndx = argIndx++;

                for ( ; cmdIndx < arrArgs.length ;cmdIndx++)
                {
                    argTemp = arrArgs[cmdIndx];
                    // A leading dash marks an option stored without the dash, e.g. -f gives f;
                    // anything else is an argument, kept whole even if it holds spaces.
                    if ( argTemp.startsWith("-") )
                    {
                        cmdOpts.addElement(
                            argTemp.substring(1, argTemp.length()) );
                    }
                    else
                    {
                        parsedProps.addArgument( argTemp );
                    }
                }
            }

        }


        System.out.println("");

        // Each pass reads one command in interactive mode, runs it and repeats; in one-shot mode
        // it runs the prepared command once and leaves.
        do
        {

            if ( prefs.isInteractive() )
            {
                System.out.print(prefs.getPresentPrompt() + " ");

                // Script lines are echoed after the prompt so the transcript shows what ran.
                if (prefs.isCmdFileOn())
                {
                    strLine = prefs.cmdReader.readLine();
                    if (strLine != null)
                    {
                        System.out.println(strLine);

                        // Strip comments from command line
                        strLine = stripComments( strLine );

                    }
                    else
                    {
                        //skip previous command file..
                        prefs.cmdFileStack.pop();
                        // The finished reader has just been popped; with none left, script mode
                        // ends and strLine stays null, so the console is read below.
                        if (prefs.cmdFileStack.isEmpty())
                            prefs.setCmdFileOn(false);
                        else
                        {
                            // next in line ...
                            prefs.cmdReader =
                                    (BufferedReader)prefs.cmdFileStack.peek();
                            strLine = prefs.cmdReader.readLine();
                            // The script beneath may be at its end too; it is popped on the next pass.
                            if (strLine == null)
                                strLine = "";
                            inComment = false;
                            System.out.println(strLine);
                            strLine = stripComments(strLine);

                        }
                    }
                }
                // This covers both the case with no script and a script stack that has just
                // emptied.
                if (!prefs.isCmdFileOn())
                    strLine = in.readLine();
                // The end of the console input ends the tool; work not committed is not kept.
                if (strLine == null)
                    return 0;

                cmdLine = strLine.trim();

                try
                {
                    // These two forms are answered with error 14016 and then parsed as NULL.
                    if (strLine.equalsIgnoreCase("help null") ||
                        strLine.equalsIgnoreCase("null -?"))
                    {
                        throw BaseCommand.error("oracle.repos.tools.cmdline.CommandLine",
                                                "14016", new String[] { "NULL" });
                    }
                }
                catch (Exception e)
                {
                    BaseCommand.reportError(prefs, e);
                    strLine = "NULL";
                }
                //parse rol;
                if (strLine.indexOf(" ") != -1)
                    prefs.setRestOfLine(strLine.substring(strLine.indexOf(" "),
                                                         strLine.length()));
                else
                    prefs.setRestOfLine("");

                // The spool records the prompt and the raw line, before the HELP and SQL rewrites
                // below.
                if (prefs.isSpoolOn())
                {
                    prefs.spoolCom.write(prefs,
                                         prefs.getPresentPrompt() + " ", false);
                    prefs.spoolCom.write(prefs, strLine, true);
                }

                // The rest of line starts at the first space, so for HELP CHECKIN X it is "
                // CHECKIN X", trimmed to CHECKIN X; strLine becomes CHECKIN -? and the rest of
                // line becomes -?, which the help check further down relies on.
                if (strLine.toUpperCase().startsWith("HELP"))
                {
                    String rol = prefs.getRestOfLine().trim();
                    if (rol.equals(""))
                        strLine = "HELP";
                    else if (rol.indexOf(" ") == -1)
                    {
                        strLine = rol + " -?";
                        prefs.setRestOfLine("-?");
                    }
                    else
                    {
                        strLine =
                                rol.substring(0, rol.indexOf(" ")) + " -" + "?";
                        prefs.setRestOfLine("-?");
                    }
                }

                if (strLine.toUpperCase().startsWith("SQL"))
                {
                    // SQL -? asks for help and is passed on as typed.
                    if (!prefs.getRestOfLine().trim().equals("-?"))
                    {
                        /* collect sql statement till encountering the char ;   */

                        boolean noQuotes = false;
                        boolean treatAsPLSQL =
                            false; //as soon as "begin" or EXEC found..

                        String thisLine = "";
                        String thisLineToUpper = "";

                        // Continuation lines are numbered from 2, the first line being the SQL
                        // line itself.
                        int lineNo = 2;
                        int padding = 0;
                        int promptSize = prefs.getPresentPrompt().length();

                       /* drop a leading quote */
                        String restOfLine =
                            prefs.getRestOfLine().toUpperCase().trim();
                        // Only the keyword scan uses this uppercased copy; strLine keeps the
                        // user's case.
                        if (restOfLine.startsWith("\""))
                            restOfLine =
                                    restOfLine.substring(1, restOfLine.length());

                        //the assumption is that
                        // after a begin or declare, theres no "SELECT" statement
                        if (restOfLine.indexOf("BEGIN") != -1 ||
                            restOfLine.indexOf("DECLARE") != -1 ||
                            restOfLine.indexOf("EXEC") != -1)
                        {
                            treatAsPLSQL = true;
                        }


                        // Plain SQL ends as soon as any ';' or '/' appears anywhere in the joined
                        // text, the first line included; PL/SQL ends only on a line that is
                        // exactly / after trimming.
                        while ((!treatAsPLSQL &&
                                strLine.indexOf(';') == -1 &&
                                strLine.indexOf('/') == -1) ||
                               (treatAsPLSQL && !thisLine.equals("/")))
                        {
                            // The space separates the joined lines; in PL/SQL it is also the
                            // character cut off together with the final '/'.
                            strLine = strLine + " ";
                            thisLine = "";
                            thisLineToUpper = "";

                            StringBuffer display = new StringBuffer();

                            if ( lineNo > 9 && lineNo < 100)
                                padding = promptSize - 2;
                            else if ( lineNo >=100 && lineNo < 1000)
                                padding = promptSize - 3;
                            else
                                padding = promptSize - 1;

                            for (int indx = 0; indx < padding ; indx++)
                                display.append(" ");

                            display.append(lineNo + " ");
                            System.out.print(display);

                            if (prefs.isSpoolOn())
                                prefs.spoolCom.write(prefs,
                                                     display.toString(),
                                                     false);

                            // A script that ends in the middle of a statement falls back to the
                            // script beneath or, when none is left, to the console for the rest of
                            // the statement.
                            if (prefs.isCmdFileOn())
                            {
                                thisLine = prefs.cmdReader.readLine();
                                if (thisLine == null)
                                {
                                    //skip previous command file..
                                    prefs.cmdFileStack.pop();
                                    if (prefs.cmdFileStack.isEmpty())
                                        prefs.setCmdFileOn(false);
                                    else
                                    {
                                        // return the next line from the previous script file and continue where from last call was left
                                        prefs.cmdReader = (BufferedReader)prefs.cmdFileStack.peek();
                                    }

                                      // set the thisLine value to empty string to avoid NullPointerException.
                                    thisLine = "";
                                }
                                else
                                {
                                    thisLine = thisLine.trim();
                                }

                                strLine = strLine + thisLine;
                                // Script lines are echoed after the number; console lines were
                                // already shown as they were typed.
                                System.out.println(thisLine);
                                if (prefs.isSpoolOn())
                                    prefs.spoolCom.write(prefs,
                                                         thisLine, true);
                            }
                            else
                            {
                                thisLine = in.readLine();
                                // The end of the console input drops the statement and ends
                                // the tool.
                                if (thisLine == null)
                                    return 0;
                                thisLine = thisLine.trim();
                                if (prefs.isSpoolOn())
                                    prefs.spoolCom.write(prefs,
                                                         thisLine, true);

                                strLine = strLine + thisLine;
                            }

                            thisLineToUpper = thisLine.toUpperCase();

                            // A PL/SQL keyword on any later line switches the end rule to the lone
                            // / line.
                            if (!treatAsPLSQL &&
                                (thisLineToUpper.indexOf("BEGIN") != -1 ||
                                 thisLineToUpper.indexOf("DECLARE") != -1 ||
                                 thisLineToUpper.indexOf("EXEC") != -1))
                            {
                                treatAsPLSQL = true;
                            }

                            lineNo++;
                        }

                        // Plain SQL loses every ';', while PL/SQL is cut just before its final
                        // '/'; e.g. SQL select 1 followed by from dual; was joined as SQL select 1
                        // from dual; and leaves as sql "select 1 from dual ".
                        if (!treatAsPLSQL)
                            strLine = strLine.replace(';', ' ');
                        else
                            strLine =
                                    strLine.substring(0, strLine.lastIndexOf('/') -
                                                  1);

                        // Double quotes inside the statement become spaces, so the only quotes
                        // left are the pair wrapped around it, which CommandLineParser reads as
                        // one argument.
                        strLine = strLine.replace('"', ' ');
                        // The first four characters are the SQL keyword and its space, replaced by
                        // the lowercase keyword and the opening quote.
                        if (strLine.length() >= 4)
                            strLine =
                                    "sql \"" + strLine.substring(4, strLine.length());
                        strLine += "\"";
                    }
                }


                // A line that fails to parse, such as one with an unclosed quote, is reported and
                // replaced by the NULL command.
                try
                {
                    CommandLineParser cp = new CommandLineParser();
                    parsedProps = cp.parseLine( strLine , prefs );
                }
                catch (Exception e)
                {
                    BaseCommand.reportError(prefs, e);
                    CommandLineParser cp = new CommandLineParser();
                    parsedProps = cp.parseLine( "NULL" , prefs );
                }
            }

            // Both modes meet here; the command set is rebuilt on each pass from the repository
            // kind currently held in prefs.
            CommandsStorage cs = new CommandsStorage();

            boolean nonVersioned = prefs.isNonVersionedRepos();
            cs.setCommandSet(nonVersioned);
            cs.setCommandOptions(nonVersioned, prefs.resPicker);

            String cmdName = parsedProps.getCommandName().toUpperCase();
            int exitCode=0;

            try
            {     //Global Try Block
                if ( cs.isValid( cmdName, prefs ) )
                {

                    boolean noOpts = false;
                    boolean validOpts = false;
                    boolean showHelp = false;

                    // Commands listed in the valid-options table have their options checked; for
                    // the others, any option list that lacks ? is rejected with 14002.
                    if ( cs.getValidCmdHashtable().containsKey( cmdName ) )
                    {
                        if ( cs.optionsValid( cmdName , parsedProps , prefs) )
                            validOpts = true;
                    }
                    else
                    {
                        noOpts = true;
                        if ( ( parsedProps.cmdOptsVector.size() > 0 ) &&
                             !(parsedProps.cmdOptsVector.contains( "?"))  )
                            throw BaseCommand.error("oracle.repos.tools.cmdline.CommandLine",
                                                    "14002");
                    }

                    // Help is shown for a lone ? option with no arguments, or for a command
                    // without options whose rest of line is exactly -?, as the HELP rewrite above
                    // produces.
                    if (  (parsedProps.getOptCount() == 1 &&
                         parsedProps.getArgCount() == 0 &&
                         parsedProps.containsOptKey( "?" ) ) ||
                        ( noOpts && prefs.getRestOfLine().trim().equals("-?")     ))
                        showHelp = true;

                    if ( noOpts || validOpts )
                    {

                        cs.setCommandName( cmdName );
                        BaseCommand cmd  = cs.getCommand();


                        if ( showHelp )
                            cmd.showHelp(prefs);
                        else
                        {
                            // When parametersOK returns false, exec2 does not run and the exit
                            // code is left as it was.
                            if (   cmd.parametersOK( parsedProps.getArgCount() ,
                                                       parsedProps.getOptCount() ,
                                                       parsedProps.getLineSize() ,
                                                       prefs )     )
                            {
                                cmd.resetPause();
                                exitCode= cmd.exec2( parsedProps, prefs );
                                prefs.setExitCode(exitCode);
                            }
                        }

                    }
                }
            }
            catch(Throwable t)
            {
                // Catch-all for errors and runtime exceptions raised by any
                // command, so the command loop stays in a defined state
                BaseCommand.reportError(prefs, t);
                prefs.setExitCode(-1);
            }

            // One-shot mode stops after its single command.
            if ( !prefs.isInteractive() )
                break;

        } while ( true );



        // Reached only after a one-shot command, since the interactive loop never breaks (the end
        // of the console input returns above).
        if (prefs.repCon != null)
            prefs.repCon.closeActivity();

        return 0;
    }

    /**
     * Prints the title with the current date and time and the release line, and stores the version
     * in prefs; the version comes from the jar holding this class, or from a fixed string when
     * none is found.
     */
    private static void printBanner()
        throws Exception
    {
        java.util.Date now = new java.util.Date();
        CWJarVersionInfo info = null;



        // The class is loaded by name only on the first call and kept in commandLineClass.
        info = CWJarVersion.GetJarVersion( commandLineClass == null ? (commandLineClass =
                                        loadClassByName("oracle.repos.tools.cmdline.CommandLine")) :commandLineClass);

        String version = "";
        if (info == null)
            version = "6.5.25.0.0";
        else
        {
            version = info.getJarVersion();
        }

        prefs.setCmdLineVersion( version );
        String dateStr = odc.formatDateToDateAndTimeString(now);

        System.out.println("");
        System.out.print(prefs.resPicker.getString("banner.title") + " " +
                         dateStr);
        System.out.println("");
        System.out.println(prefs.resPicker.getString("banner.release") + " " +
                           version + " " +
                           prefs.resPicker.getString("banner.copyright"));
        System.out.println("");
    }

    private static String stripComments( String strLine )
        throws Exception
    {
        boolean commentLine = false;
        if (strLine.length() >= 3 &&
            strLine.substring(0, 3).equalsIgnoreCase("rem"))
            commentLine = true;
        if (strLine.length() >= 2)
        {

            if (strLine.startsWith("--") || strLine.startsWith("//"))
                commentLine = true;
            if ( strLine.startsWith("/*"))
                inComment = true;

            // The end marker counts only at the very end of a line and only inside a block, and
            // the closing line itself is blanked.
            if (strLine.substring(strLine.length() - 2,
                                  strLine.length()).equals("*/") &&
                inComment)
            {
                inComment = false;
                commentLine = true;
            }
        }
        if ( strLine.length() >= 1 &&  strLine.startsWith("#"))
            commentLine = true;

        if (commentLine || inComment)
            strLine = "";


        return strLine;

    }

    /**
     * Turns a missing class into an unchecked NoClassDefFoundError with the same message, so
     * callers need no catch.
     */
    static Class loadClassByName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
