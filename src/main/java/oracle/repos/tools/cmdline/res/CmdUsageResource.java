/*
 * Holds the full help text for each command-line command as key/value pairs in a standard Java
 * resource bundle. Each key names one command's usage entry, such as "MERGE_USAGE" or "CI_USAGE".
 * Each value is one string built from concatenated literals, made up of a heading, mode, needs,
 * synopsis, description, arguments, options and examples. The Java resource-bundle machinery gets
 * the pairs through getContents. A caller then looks up one entry by key, for example with
 * getString("SET_USAGE"), and prints the returned text as it stands. Nothing here formats, pages
 * or checks the text.
 */
package oracle.repos.tools.cmdline.res;

import java.util.ListResourceBundle;

/**
 * This class holds usage details for the Cmd commands.
 */
public class CmdUsageResource extends ListResourceBundle
{
  /**
   * Supplies the key/value table that ListResourceBundle uses to answer lookups such as getObject,
   * getString and getKeys. It returns the static contents array itself rather than a copy, so
   * every call, and every bundle instance, sees the same inner arrays. Each inner array must be a
   * pair: a String key first and its value second. A lookup of a key that is not present fails
   * with MissingResourceException. Keys are matched exactly, so "Download_USAGE" and
   * "Upload_USAGE" must be requested in that mixed case; "DOWNLOAD_USAGE" would not be found.
   */
  public Object[][] getContents ()
  {
    // The bundle reads this table to build its lookup, so the pairs, and not their order, decide
    // what can be found. If a key appears twice, only one value survives, so each key is kept
    // unique. The order of entries in the array has no effect on lookups, and getKeys does not
    // promise to return keys in this order. A help listing therefore cannot rely on the order in
    // which commands are written below. For example, getString("EXIT_USAGE") returns the exit text
    // wherever that entry sits in the array.
    return contents;
  }
  
  /**
   * The table of command help entries, one two-element array per entry. Every value is a String,
   * which matters because getString casts the stored object to String. Each value is a single
   * compile-time constant joined from literals with "+". Most values start with "\n" and end their
   * lines with " \n", so a caller can print them directly and get a leading blank line and one
   * line per literal. Backslashes in example paths are written as "\\" and quotes as "\"" so that
   * the printed help shows a single backslash or quote. The field has package access and is static
   * and final. The array reference cannot be reassigned, but its elements are not protected from
   * change.
   */
  static final Object[][] contents =
    {
			{ "MERGE_USAGE"  ,
"\n" +
"  merge - Merge command \n" +
"  --------------------- \n" +
"  \n" +
"  Mode:  Interactive or one-shot \n" +
"  Needs: Versioned repository \n" +
"  \n" +
"     Merges two versions of the same object, using as a base a specified \n" +
"     version or the common ancestor of the two versions. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     merge <target> <source> [<base>] [-p] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The merge command takes two contributor object version, the <target> \n" +
"  and the <source>, compares them to a base version. From the \n" +
"  comparison, the merge creates a result version. The result is the \n" +
"  target version updated and still checked out. The target version \n" +
"  becomes available as a new version only when it is checked in. \n" +
"  \n" +
"  By default, the base used for the comparison is the common ancestor of \n" +
"  the two versions. Using the merge command, you can specify that the \n" +
"  merge is to use a different <base> version. \n" +
"  \n" +
"  If you need to merge in changes only from the final stages of a \n" +
"  branch, using the merge command, you can specify a different base for \n" +
"  the merge.  \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <target> \n" +
"     The object version into which the merge is to take place. It can \n" +
"     take one of the following forms: \n" +
"  \n" +
"     <name> \n" +
"     This identifies an object. The version of the object currently \n" +
"     available in the workarea is used. \n" +
"     <name(spec)> \n" +
"     This identifies an object version. \n" +
"  \n" +
"     The target object must be checked out. \n" +
"  \n" +
"  <source> \n" +
"     The object version whose changes are to be merged into the <target> \n" +
"     version. It must be in the form of a <name(spec)>. \n" +
"  \n" +
"  <base> \n" +
"     The base version to be used for the merge instead of the common \n" +
"     ancestor that would be used by default. It must be in the form of a \n" +
"     <name(spec)>. If this argument is not specified, the common \n" +
"     ancestor is used as the base. \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -p \n" +
"     Display merge details graphically. The details are displayed in the \n" +
"     Merge window. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"  The following merges the changes made so far to file report.txt on the \n" +
"  fix06 branch to file report.txt on the MAIN branch: \n" +
"  \n" +
"     merge doc/report.txt{MAIN;LATEST} doc/report.txt{fix06;LATEST} \n" +
"  \n" +
"  The following merges the changes made on the fix06 branch to file \n" +
"  myfile between versions 1.1.1.3 and 1.1.1.4 to the latest version on \n" +
"  the MAIN branch. The <source> is version 1.1.1.4 and the <base> is \n" +
"  version 1.1.1.3. \n" +
"  \n" +
"  merge myfile{MAIN;LATEST} myfile{fix06;1.1.1.4} myfile{fix06;1.1.1.3} \n" +
"  \n" +
" "
			},
			
			{ "MKWORKAREA_USAGE",
"\n" +
"  mkworkarea (mkwa) - Make Workarea command \n" +
"  ----------------------------------------- \n" +
"  \n" +
"  Mode: Interactive or one-shot \n" +
"  Needs: Versioned repository, connection \n" +
"  \n" +
"     Creates a workarea.  \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     mkworkarea <workarea-name> \n" +
"     [-fs<filename>|-rp<repos-file>|-ru<rule>] [-br<branch-name>] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The mkworkarea command creates a workarea. The workarea can be an \n" +
"  empty workarea, based on no rules, or it can be a workarea defined by \n" +
"  a workarea specification contained in a file system file or in a \n" +
"  repository file, or by a specified rule. \n" +
"  \n" +
"  To see a list of all valid rules, use the lsrules command. For a \n" +
"  description of the rule formats, see Workarea and configuration \n" +
"  specification repository rules. \n" +
"  \n" +
"  The lsworkarea command can output a workarea specification to a file; \n" +
"  use the -fs option. The file can then be used, either as is or edited, \n" +
"  as the <filename> for the -fs option as the specification for the new \n" +
"  workarea. \n" +
"  \n" +
"  You can specify what the default checkin branch is to be for the new \n" +
"  workarea using the -br<branch-name> option. \n" +
"  \n" +
"  The workarea created is private. You can share the workarea by giving \n" +
"  other users access to it. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <workarea-name> \n" +
"     Name of the workarea to be created. \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -fs<filename> \n" +
"     Base the new workarea on the workarea specification in the \n" +
"     specified file system file. The file can be a file output from the \n" +
"     lsworkarea command. The file must consist of rules \n" +
"     and configurations defining the makeup of the workarea. \n" +
"  \n" +
"  -rp<repos-file> \n" +
"     Base the new workarea on the workarea specification in the \n" +
"     specified repository file. The file can be a file output from the \n" +
"     lsworkarea command and then uploaded to the repository. The file \n" +
"     must consist of rules and configurations defining the makeup of the \n" +
"     workarea. \n" +
"  \n" +
"  -ru<rule> \n" +
"     Base the new workarea on the specified rule. \n" +
"  \n" +
"     The file should contain a list of valid rules, with each rule on a \n" +
"     separate line. To see a list of all valid rules, use the lsrules \n" +
"     command. \n" +
"  \n" +
"     Comments can be included in the file. \n" +
"  \n" +
"  -br<branch-name> \n" +
"     Use the specified <branch-name> label as the default checkin branch \n" +
"     for the workarea. \n" +
"  \n" +
"  Access rights and repository privileges \n" +
"  \n" +
"  To create new workareas, the MANAGE_WORKAREA repository privilege is \n" +
"  needed. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     mkworkarea myworkarea \n" +
"     mkworkarea myworkarea -fs\"myworkarea_spec.txt\" -brfix06 \n" +
"     mkworkarea myworkarea \n" +
"        -ru\"FOLDER_LATEST_CONTENTS(reports{1.2.1.1}=Folder,fix06)\" \n" +
"  \n" +
" "
			},
			
			{ "CONNECT_USAGE",
"\n" +
"  connect (conn) - Connect command \n" +
"  -------------------------------- \n" +
"  \n" +
"  Mode: Interactive \n" +
"  Connects to a repository. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     connect <username>/<password>[@<alias>] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The connect command connects to a repository. If the repository \n" +
"  resides in a remote database, or in a local database with a name other \n" +
"  than ORCL, you will need to supply the database <alias>, which is \n" +
"  defined in the TNSNAMES.ORA file. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  The argument can be given in any of the following forms: \n" +
"  \n" +
"  <username>/<password> \n" +
"     Connect to local database with name ORCL. If the local database has \n" +
"     a different name, use one of the other forms of the command. \n" +
"  \n" +
"  <username>/<password>@<alias> \n" +
"     Connect to the database identified by the <alias>. \n" +
"  \n" +
"  <username>@<database-alias> \n" +
"     Connect to the database identified by the <alias>. You are prompted \n" +
"     for a password. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     connect dev/password \n" +
"     connect buildera/manager@build \n" +
"  \n" +
""
			},
			
			{ "RMWORKAREA_USAGE",
"\n" +
"  rmworkarea (rmwa) - Remove Workarea command \n" +
"  ------------------------------------------- \n" +
"  \n" +
"  Mode: Interactive or one-shot \n" +
"  Needs: Versioned repository and connection \n" +
"  \n" +
"     Removes workareas.  \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     rmworkarea <pattern> [-p]  \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The rmworkarea command removes the workareas specified by the \n" +
"  <pattern>. Workareas can be removed only if there are no checked-out \n" +
"  objects and no new (non-versioned) objects in them. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <pattern> \n" +
"     Pattern identifying the workareas that are to be removed.  \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -p \n" +
"     Prompt the user before removing each workarea. The prompt allows \n" +
"     you to cancel the operation.   \n" +
"  \n" +
"  Access rights and repository privileges \n" +
"  \n" +
"  The MANAGE_WORKAREA repository privilege is needed. Delete access \n" +
"  rights are needed on the workareas to be removed. \n" +
"  Example \n" +
"     rmworkarea guest-wa -p \n" +
"  \n" +
" "
			},
			
			{ "LSDIAG_USAGE"  ,
"\n" +
"  lsdiagnostic (lsdiag) - List Diagnostics command \n" +
"  ------------------------------------------------ \n" +
" \n" +
"  This command should not be used unless requested to do so by your Oracle  \n" +
"  customer support representative. If you inadvertently set any of the  \n" +
"  diagnostic options you may find that the tool's performance is affected. \n" +
"   \n" +
""
			},
			
			{ "LSCHECKIN_USAGE",
"\n" +
"  lscheckin (lsci) - List Checkins command \n" +
"  ---------------------------------------- \n" +
"  \n" +
"  Mode: Interactive or one-shot \n" +
"  Needs: Versioned repository, connection and workarea \n" +
"  \n" +
"     Lists objects that are presently checked in. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     lscheckin [<name(spec)>|<pattern>] [-wa<workarea>] \n" +
"     [-br<branch-name>] [-o[<owner>]] [-s] [-vl] [-bs] [-nt] [-c] \n" +
"     [-ir] [-iv] [-nh] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The lscheckin command lists specified details for specified objects \n" +
"  that are checked in in the repository. If a <name(spec)> or <pattern> \n" +
"  is given, only objects matching that are listed. Otherwise, all \n" +
"  objects checked in in the workarea are listed. Objects are listed in \n" +
"  relation to the context workarea unless the -wa<workarea> option is  \n" +
"  specified in which case the workarea given is the context. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <name(spec)>|<pattern> \n" +
"     If this argument is specified, only objects whose names match the \n" +
"     <name(spec)> or the <pattern> are displayed. If the argument is not \n" +
"     given, all objects are considered for listing. \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -wa<workarea> \n" +
"     List only objects in the specified <workarea>. \n" +
"  \n" +
"  -br<branch-name> \n" +
"     List only objects checked in on the specified branch in the \n" +
"     workarea context (or workarea specified). \n" +
"  \n" +
"  -o[<owner>] \n" +
"     If an <owner> is given, list only objects owned by that <owner>. If \n" +
"     no <owner> is given, show the owner of each checkin. \n" +
"  \n" +
"  -s \n" +
"     List objects by recursing through all subcontainers and their \n" +
"     contents as well as the top level contents. \n" +
"  \n" +
"  -vl \n" +
"     Show the version labels of the objects. \n" +
"  \n" +
"  -bs \n" +
"     Show the branch and sequence of the checkins. \n" +
"  \n" +
"  -nt \n" +
"     Show the checkin notes. \n" +
"  \n" +
"  -c \n" +
"     Show the date the checkin was created. \n" +
"  \n" +
"  -ir \n" +
"     Show the IRIDs of the objects. \n" +
"  \n" +
"  -iv \n" +
"     Show the IVIDs of the objects. \n" +
"  \n" +
"  -nh \n" +
"     Do not show headings in the display. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     lscheckin fol1{main;latest}\\bob{main;latest} -o -nt \n" +
"     lsci -nh \n" +
"     lscheckin fol1\\*.* -brMybranch -o -vl -nt -c  \n" +
"     lscheckin dave.txt -nt \n" +
"  \n" +
""
			},
			
			{ "LOCKCHECKOUT_USAGE",
"\n" +
"  lockcheckout (lkco) - Lock Checkout command \n" +
"  ------------------------------------------- \n" +
"  \n" +
"  Mode: Interactive or one-shot \n" +
"  Needs: Versioned repository, connection and workarea \n" +
"  \n" +
"     Locks an object that has been checked out without a lock. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     lockcheckout <name> \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The lockcheckout command is used for objects that are checked out \n" +
"  without a lock. It locks the object so that other users are prevented \n" +
"  from either locking it or from checking it back in to the same branch \n" +
"  until the lock is removed. \n" +
"  \n" +
"  Note: You can change the lock status only if a strict locking policy \n" +
"  is not in force. \n" +
"  \n" +
"  To remove the lock from a checkout, use the rmlockcheckout command. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <name> \n" +
"     The object whose checkout is to be locked, expressed as an absolute \n" +
"     path or in relation to the repository context container. \n" +
"  \n" +
"  Access rights and repository privileges \n" +
"  \n" +
"  Version access rights are needed on the parent container of the object \n" +
"  that is to be updated. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     lockcheckout myfile.txt \n" +
"  \n" +
""
			},
			
			{ "RUN_USAGE"    ,
"\n" +
"  run - Run command \n" +
"  ----------------- \n" +
"  \n" +
"  Mode: Interactive or one-shot \n" +
"  Needs: The Java system property oracle.repos.CmdLine.runEnable \n" +
"  \n" +
"     Runs a command given by the name of its class. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     run <class-name> [<argument> ...] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The run command loads the named command class and runs it with the \n" +
"  arguments that follow the class name. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <class-name> \n" +
"     The full name of the command class. \n" +
"  \n" +
"  <argument> \n" +
"     An argument passed on to the command. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     run oracle.repos.tools.cmdline.ShowCommand \n" +
"  \n" +
""
			},
			
			{ "EXIT_USAGE"   ,
"\n" +
"  exit (quit) - Exit command \n" +
"  -------------------------- \n" +
"  \n" +
"  Mode: Interactive \n" +
"     Exits from the interactive session. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     exit [<return-code>] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The exit command commits all changes and exits from the Command Line \n" +
"  Tool interactive session. If a <return-code> is given, it is passed \n" +
"  back to the calling environment. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <return-code> \n" +
"     An integer to be passed back to the calling environment. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     exit 1 \n" +
"     exit \n" +
"  \n" +
""
			},
			
			{ "//" , ""},
			
			{ "FILE_USAGE",
"\n" +
"  @ - Execute file command \n" +
"  ------------------------ \n" +
"  \n" +
"  Mode: Interactive or one-shot \n" +
"  \n" +
"     Runs commands contained in the specified file. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     @<filename> \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The @ command runs commands contained in the file specified by the \n" +
"  <filename> argument. \n" +
"  \n" +
"  The <filename> argument specifies the path of a command file, which is \n" +
"  a text file containing a single command on each line. \n" +
"  \n" +
"  The command file can contain further @ commands; in this way command \n" +
"  files can be nested. \n" +
"  \n" +
"  Comments can be included in the file. Comment indicators are: \n" +
"  \n" +
"  - At the beginning of  each comment line, any of the following: \n" +
"      // \n" +
"      -- \n" +
"      rem \n" +
"  - For comments over more than one line,  /* and */ enclosing the \n" +
"    comment. \n" +
"  \n" +
"  By convention, the filename extension used is .rcl. \n" +
"  \n" +
"  To locate the file, the current position in the file system is \n" +
"  searched first; if the file is not found there, the current position \n" +
"  in the repository workarea is searched. The first file found is used. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <filename> \n" +
"     File containing the commands to run. By default, the filename \n" +
"     extension is assumed to be .rcl. The file can be either a file \n" +
"     system file or a file in the repository. Commands must be specified \n" +
"     in the same way as if they were being entered in an interactive \n" +
"     mode session with the tool. Commands must be on separate lines, one \n" +
"     command on each line.  \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     @c:\\my_commands.rcl \n" +
"     @\\fix_batch.rcl \n" +
"     @\\fixes\\fix_batch.txt \n" +
"  \n" +
""
			},
			
			{ "LSCHECKOUTS_USAGE",
"\n" +
"  lscheckout (lsco) - List Checkouts command \n" +
"  ------------------------------------------ \n" +
"  \n" +
"  Mode: Interactive or one-shot \n" +
"  Needs: Versioned repository, connection and workarea \n" +
"  \n" +
"     Lists objects that are checked out. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     lscheckout [<name> | <pattern>] [-wa<workarea>] [-br<branch-name>] \n" +
"     [-o[<owner>]] [-s] [-vl] [-bs] [-lk] [-nt] [-c] [-ir] [-iv] [-nh] \n" +
"     [<redirect-output>]  \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The lscheckout command lists objects that are checked out. By default, \n" +
"  full path names are listed. To list IVIDs for the checked out objects, \n" +
"  use the -iv option; to list the IRIDs, use the -ir option. \n" +
"  \n" +
"  The lscheckout command can write a list of the IRID/IVID pairs for the \n" +
"  checked-out objects to a file, which can then be used later to check \n" +
"  the files in again. To create such an output file, use the <redirect- \n" +
"  output> feature. All the details you have requested are displayed on \n" +
"  the screen, but only IRID/IVID pairs are written to the file. The file \n" +
"  can then be used as input to a checkin command. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <name> | <pattern> \n" +
"     If this argument is specified, only objects whose names match the \n" +
"     name or the pattern are displayed. If the argument is not given, \n" +
"     all objects are considered for listing. \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -wa<workarea> \n" +
"     List only objects in the specified <workarea>. \n" +
"  \n" +
"  -br<branch-name> \n" +
"     List only checkouts on the specified branch. \n" +
"  \n" +
"  -o[<owner>] \n" +
"     If an <owner> is given, list only objects owned by that <owner>. If \n" +
"     no <owner> is given, show the owner of each checkout. \n" +
"  \n" +
"  -s \n" +
"     List objects by recursing through all subcontainers and their \n" +
"     contents as well as the top level contents. \n" +
"  \n" +
"  -vl \n" +
"     Show the version labels of the objects. \n" +
"  \n" +
"  -bs \n" +
"     Show the branch and sequence of the checkouts. \n" +
"  \n" +
"  -lk \n" +
"     Show the lock status of the checkouts. \n" +
"  \n" +
"  -nt \n" +
"     Show the checkout notes. \n" +
"  \n" +
"  -c \n" +
"     Show the creation date for the objects. \n" +
"  \n" +
"  -ir \n" +
"     Show the IRIDs of the objects. \n" +
"  \n" +
"  -iv \n" +
"     Show the IVIDs of the objects. \n" +
"  \n" +
"  -nh \n" +
"     Do not show headings in the display. \n" +
"   \n" +
"  \n" +
"  File redirection \n" +
"  \n" +
"  <redirect-output> \n" +
"     The lscheckout command can output a file containing a list of \n" +
"     IRID/IVID pairs for the objects that have been checked out. The \n" +
"     file can then be used as input to a checkin command to check the \n" +
"     objects in again. To create such a file, the filename is preceded \n" +
"     by the redirection indicator which for output is a > symbol.  \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     lscheckout *.* \n" +
"     lsco \n" +
"     lscheckout fix06* -o -wa\"release\" \n" +
"     lscheckout * -lk \n" +
"     lscheckout *.txt -nh > all_co.txt \n" +
"  \n" +
""
			},

			{ "IMPORT_USAGE",
"\n" +
"  import (imp) - Import command \n" +
"  ----------------------------- \n" +
"  \n" +
"  Mode: Interactive \n" +
"  Needs: Connection and workarea \n" +
"  \n" +
"     Imports contents of a database export file to the current context \n" +
"     in the connected repository. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     import <dump-file> <import-name> -div|-mrg|-rep [-log<filename>] \n" +
"     [-rbs<rollback>] [-tbs<tablespace>] [-p] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The import command imports data from a database export file identified \n" +
"  in the <dump-file> argument. The data to be imported can consist of a \n" +
"  workarea, a configuration, or a container. The database export file \n" +
"  has the file extension .dmp. You specify the destination of the \n" +
"  imported data using the <import-name> argument. \n" +
"  \n" +
"  The Command Line Tool cannot remove from the imported data references \n" +
"  to objects that do not exist in the repository into which the data is \n" +
"  being imported. \n" +
"  \n" +
"  A log file with extension .err is created and placed in the current \n" +
"  file system context container. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <dump-file> \n" +
"     The database export file that contains the data to be imported. \n" +
"  \n" +
"  <import-name> \n" +
"     The new name to be used for the workarea, when it has been \n" +
"     imported.  \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -div|-mrg|-rep \n" +
"     Specifies whether the data is to be imported as new objects or \n" +
"     object versions, or as updates to existing objects. For more \n" +
"     details of each option, click the link text. \n" +
"  \n" +
"     -div \n" +
"     diverge - create brand new objects \n" +
"  \n" +
"     -mrg \n" +
"     Versioned repository only. \n" +
"     merge - create new versions where objects exist \n" +
"  \n" +
"     -rep \n" +
"     replicate - update existing object versions \n" +
"  \n" +
"  -log<filename> \n" +
"     Specifies the path and name of the file to be used to contain the \n" +
"     error log data from the import operation. If this option is not \n" +
"     specified, a file called errlog.err is used, in the current file \n" +
"     system context folder. \n" +
"  \n" +
"  -rbs<rollback> \n" +
"     Specifies a rollback segment to use for the import operation. Note \n" +
"     that an export or import operation operating on large volumes of \n" +
"     data may require a large rollback segment. If this option is not \n" +
"     specified, a default rollback segment is used; if the session \n" +
"     variable ROLLBACK_SEGMENT is set, that is used. \n" +
"  \n" +
"  -tbs<tablespace> \n" +
"     Specifies a tablespace to store the temporary tables (also known as \n" +
"     the XT tables) used by the operation, together with their indexes. \n" +
"  \n" +
"  -p \n" +
"     Prompt the user for details when needed. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     import entitypack -mrg -p \n" +
"  \n" +
""
			},
			
			{ "REMOVE_USAGE" ,
"\n" +
"  remove (rm) - Remove command \n" +
"  ---------------------------- \n" +
"  \n" +
"  Mode: Interactive \n" +
"  Needs: Connection \n" +
"  \n" +
"     Removes objects from the repository. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     remove <name(spec)>|<pattern> [-s] [-ty<element-type>] [-nosync] \n" +
"     [-p]   \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The remove command removes objects from the repository. You can delete \n" +
"  a non-versioned object or a checked-in versioned object. You can do so \n" +
"  only from within a particular workarea, and you must have Delete \n" +
"  access rights for that workarea and the container that owns the \n" +
"  object. If the container is under version control, the container must \n" +
"  be checked out. \n" +
"  \n" +
"  By default, any mapped file system or folder is also removed. To \n" +
"  specify that mapped files and folders are not removed, use the -nosync \n" +
"  option. \n" +
"  \n" +
"  You cannot delete a root container (one that is not a subcontainer) \n" +
"  that is checked in; to do this, you must use the purge command. \n" +
"  If you remove a checked-in versioned object, only the object version \n" +
"  that is visible in the workarea is removed. \n" +
"  \n" +
"  You cannot delete a primary access controlled (PAC) element of a \n" +
"  versioned object that is currently checked out. You must first either \n" +
"  check the object in or undo the checkout. \n" +
"  \n" +
"  You cannot remove a secondary access controlled (SAC) element \n" +
"  explicitly using the Command Line Tool. You can remove SAC elements \n" +
"  only implicitly, when removing the owning PAC. \n" +
"  \n" +
"  To remove containers, use the rmfolder command. To remove all the \n" +
"  versions of an object, use the purge command. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <name(spec)> \n" +
"     The object to be removed. Can be specified as a relative path name \n" +
"     (in relation to repository context) or an absolute path name. \n" +
"  \n" +
"  <pattern> \n" +
"     Pattern identifying the names of the objects to be removed. Can be \n" +
"     used with the -s option to recurse subcontainers. \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -s \n" +
"     To find objects to remove, recurse through all subcontainers and \n" +
"     their contents as well as the top level contents. Use only with the \n" +
"     <pattern> argument. \n" +
"  \n" +
"  -ty<element-type> \n" +
"     Remove only objects of the specified element type. To see the \n" +
"     element types of objects, use the lsfolder command with the -ty \n" +
"     option. \n" +
"  \n" +
"  -nosync \n" +
"     Do not synchronize with a mapped file system, that is, do not also \n" +
"     delete the mapped file system files. \n" +
"  \n" +
"  -p \n" +
"     Prompt the user before removing objects. The prompt allows you to \n" +
"     cancel the remove operation. \n" +
"  \n" +
"  Access rights and repository privileges \n" +
"  \n" +
"  To remove objects, Delete access rights are required for the workarea \n" +
"  and the container that owns the objects to be removed. \n" +
"  \n" +
"  To remove a SAC element of any object when removing its PAC, you must \n" +
"  have Update access rights for the appropriate workarea and container.  \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     remove FixDetails.txt -p -nosync \n" +
"  \n" +
" "
			},
			
			{ "DIFF_USAGE",
"\n" +
"  compare (difference) (diff) - Compare command \n" +
"  --------------------------------------------- \n" +
"  Mode: Interactive or one-shot \n" +
"  Needs: Connection \n" +
"  Compares two object versions and shows the differences. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     compare -rp<contributor>|-lo<contributor> [-rp<base>|-lo<base>] \n" +
"     [-fs<output-filename>] [-p] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The compare command compares two object versions: the <contributor> \n" +
"  and the <base>. The <base> object version is the version with which \n" +
"  the <contributor> object version is compared. The <base> and the \n" +
"  <contributor> need not be different versions of the same object; \n" +
"  different objects of the same type can be compared. \n" +
"  \n" +
"  The contributor and base can be: \n" +
"  -  a file in the file system; in this case, only files stored as text \n" +
"     files can be compared \n" +
"  -  a version of a file in the repository \n" +
"  -  a version of a repository object \n" +
"  \n" +
"  If a single repository object version is specified (as the \n" +
"  <contributor>), that is, if no <base> object version is specified, the \n" +
"  <contributor>object is compared with its immediate predecessor, if one \n" +
"  exists. \n" +
"  \n" +
"  To display the differences found by the compare operation graphically, \n" +
"  use the -p option; the differences are displayed in the Compare \n" +
"  window. To write the differences to a file as well as displaying them \n" +
"  on the screen, use the -fs option. \n" +
"  \n" +
"  If you are comparing Oracle Forms, (files with the .fmb, .olb or .mmb \n" +
"  extension), you need to provide some additional information for those \n" +
"  Forms that use subclassing or referenced objects for sharing common \n" +
"  objects and properties across your modules. For those forms, either \n" +
"  prompting must be on (set using the set prompting on command) or you \n" +
"  must specify the -p option because additional information needs to be \n" +
"  supplied using the graphical interface. \n" +
"  \n" +
"  Forms that do not use subclassing or referenced objects can be \n" +
"  compared in a similar way to other repository objects. \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -rp|-lo \n" +
"     Specifies whether the object to be compared is a file system object \n" +
"     or a repository object. \n" +
"     -rp  Repository object \n" +
"     -lo  File system object \n" +
"  \n" +
"  <contributor> \n" +
"  <base> \n" +
"     These identify the object versions that are to be compared. Each \n" +
"     can take either of the following forms: \n" +
"  \n" +
"     <name>  Identifies an object. The version of the object currently \n" +
"     available in the workarea is used. \n" +
"     <name(spec)>  Identifies an object version. \n" +
"  \n" +
"  -fs<output-filename> \n" +
"     Save the output of the differences between the two versions to the \n" +
"     specified file. \n" +
"  \n" +
"  -p \n" +
"     Show output graphically. If -p is specified or prompting is on (see \n" +
"     set prompt), this command displays the Compare window for the user \n" +
"     to inspect differences between the base and the contributor. \n" +
"     Otherwise, the differences are displayed in textual form.  \n" +
"  \n" +
"  Access rights and repository privileges \n" +
"  \n" +
"  Only workareas for which the user has Select access rights are \n" +
"  available for comparison. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"  The following finds the differences between the latest version of file \n" +
"  FixDetails.txt visible in the workarea with the previous version: \n" +
"  \n" +
"     compare Reports\\FixDetails.txt \n" +
"  \n" +
"  The following does the same comparison as the previous example, \n" +
"  displays the results of the comparison graphically and writes the  \n" +
"  results to file d:\\progress\\Updates.txt: \n" +
"  \n" +
"     diff Reports\\FixDetails.txt -p -fsd:\\progress\\Updates.txt \n" +
"  \n" +
"  The following example compares the version of the repository folder  \n" +
"  Reports currently available in the workarea with the latest version  \n" +
"  of the same folder on branch fix06: \n" +
"  \n" +
"     difference -rpReports -rpReports{fix06;LATEST} \n" +
"  \n" +
"  The following compares the latest version of file FixDetails.txt on  \n" +
"  branch fix06 with the latest version of the file MainDetails.txt on  \n" +
"  the MAIN branch: \n" +
"  \n" +
"     compare -rpReports{fix06;LATEST}\\FixDetails.txt{fix06;LATEST} \n" +
"        -rpReports{MAIN;LATEST}\\MainDetails.txt{MAIN;LATEST} \n" +
"  \n" +
""
			},
			
			{ "SQL_USAGE",
"\n" +
"  sql - SQL command \n" +
"  ----------------- \n" +
"  \n" +
"  Mode: Interactive \n" +
"  \n" +
"     Executes SQL queries.  \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     sql <SQL-string> \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The sql command executes SQL queries, including the DESC command. The \n" +
"  SQL can be split over several lines and does not need to be delimited \n" +
"  by quotation marks. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <SQL-string> \n" +
"     The SQL statement to execute. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     sql select * from big_table; \n" +
"  \n" +
"  "
			},
			
			{ "SETPOLICY_USAGE",
"\n" +
"  setpolicy (setpol) - Set Repository Policy command \n" +
"  -------------------------------------------------- \n" +
"  \n" +
"  Mode: Interactive \n" +
"  Needs: Versioned repository and connection \n" +
"  \n" +
"     Switches a repository policy on or off. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     setpolicy <policy-name> on|off \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The setpolicy command switches one of the following repository \n" +
"  policies on or off: \n" +
"     AUTOBRANCH \n" +
"     STRICT_LOCKING  \n" +
"     AUTOMATIC_VLABEL \n" +
"     COPY_DEPENDENCIES_ON_VERSIONING  \n" +
"     COPY_DEPENDENCIES_ON_COPYING  \n" +
"     CASE_SENSITIVE_FILENAMES \n" +
"  \n" +
"  To see the current settings of policies, use the lspolicy command. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <policy-name> \n" +
"     Name of the policy to be switched on or off. \n" +
"  \n" +
"  on | off \n" +
"     Switch the <policy-name> on or off.  \n" +
"  \n" +
"  Access rights and repository privileges \n" +
"  \n" +
"  To use this command, the user must have the SET_POLICY repository \n" +
"  privilege. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     setpolicy automatic_vlabel on \n" +
"  \n" +
" "
			},
			
			{ "SET_USAGE",
"\n" +
"  set - Set Session Variable command \n" +
"  ---------------------------------- \n" +
"  \n" +
"  Mode:  Interactive \n" +
"  Needs: Connection. Some session variables are relevant only for a \n" +
"  versioned repository. \n" +
"  \n" +
"     Sets a value for a session variable or sets a session variable \n" +
"     on or off. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     set <session-variable> [<value>]  [on|off] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The set command sets a value in a specified session variable or \n" +
"  switches a specified session variable on or off. \n" +
"  \n" +
"  To display the current values of session variables, use the show \n" +
"  command. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <session-variable> \n" +
"     The session variable whose value is to be set. \n" +
"  \n" +
"  <value> \n" +
"     An appropriate value for the session variable being set. \n" +
"  \n" +
"  on | off \n" +
"     Used for some session variables to switch a feature on or off. \n" +
"  \n" +
"  Session variables summary \n" +
"  \n" +
"  Variables that apply for the session \n" +
"  \n" +
"  Session variable       Value                  On/off \n" +
"                                                available \n" +
"  COMMIT_FREQUENCY       number \n" +
"  DA_CLASSPATH           class-path \n" +
"  HEADING                                       Yes \n" +
"  MATCH_CASE                                    Yes \n" +
"  ON_ERROR               stop|continue \n" +
"  PAUSE                  number-of-lines        Yes \n" +
"  PROMPT                 prompt-string \n" +
"  PROMPTING                                     Yes \n" +
"  ROLLBACK_SEGMENT       rollback-segment \n" +
"  SPOOL                  spool-filename         Yes \n" +
"  \n" +
"  Variables that apply for the current workarea \n" +
"  \n" +
"  Session variable       Value                  On/off \n" +
"                                                available \n" +
"  BRANCH                 branch-name \n" +
"  NOTES                  notes-string           Yes \n" +
"  WORKAREA               [workarea-name]  \n" +
"  \n" +
" \n" +
"  Examples \n" +
" \n" +
"     set branch fix06 \n" +
"     set branch MAIN \n" +
"   \n" +
"     set commit_frequency 50 \n" +
"     set commit_frequency 0 \n" +
"   \n" +
"     set da_classpath \\reports \n" +
"   \n" +
"     set heading on\n" +
" \n" +
"     set on_error stop \n" +
"     set on_error continue \n" +
"  \n" +
"     set notes \"to fix bug 999\" \n" +
"     set notes off \n" +
"   \n" +
"     set pause 20 \n" +
"     set pause 0 \n" +
"   \n" +
"     set prompt \"fix08 bug 789 \" \n" +
"   \n" +
"     set rollback_segment DailyCheckins \n" +
"     show roll* \n" +
"   \n" +
"     set spool d:\\fix06\\trail1.txt \n" +
"     set spool off \n" +
"   \n" +
"     set workarea fix09 \n" +
"     set workarea \n" +
"   \n" +
"     set match_case on \n" +
"  \n" +
""
			},
			
			{ "RMLOCKCHECKOUT_USAGE",
"\n" +
"  rmlockcheckout (rmlk) - Remove Lock from a Checkout command \n" +
"  ----------------------------------------------------------- \n" +
"  \n" +
"  Mode: Interactive or one-shot \n" +
"  Needs: Versioned repository, connection, and workarea and, where \n" +
"  appropriate, container. \n" +
"  \n" +
"     Changes the status of a locked checkout to unlocked. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     rmlockcheckout <name(spec)> [-p]  \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The rmlockcheckout command is used for checked-out objects that are \n" +
"  locked. It removes the lock so that other users can check out that \n" +
"  version or any other version from the same branch. \n" +
"  \n" +
"  Note: You can change the lock status only if a strict locking policy \n" +
"  is not in force. \n" +
"  \n" +
"  To lock a checkout, use the lockcheckout command. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <name(spec)> \n" +
"     The object whose checkout lock is to be removed. Can be specified \n" +
"     as a relative path name (in relation to repository context) or an \n" +
"     absolute path name.  \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -p \n" +
"     Prompt the user before changing the lock status of the checkout. \n" +
"     The prompt allows you to cancel the operation.    \n" +
"  \n" +
"  Access rights and repository privileges \n" +
"  \n" +
"  The user must have Version access rights to the workarea and parent \n" +
"  container. \n" +
"  \n" +
"  Example \n" +
"  \n" +
"     rmlockcheckout ENTITY3{1.2} -p \n" +
"  \n" +
" "
			},
			
			{ "LSLAF_USAGE",
"\n" +
"  lslostandfound (lslaf) - List Lost and Found command \n" +
"  ---------------------------------------------------- \n" +
"  \n" +
"  Mode: Interactive \n" +
"  Needs: Versioned repository \n" +
"  \n" +
"     Lists all objects in the repository Lost+Found storage area. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     lslostandfound [-ir ] [-iv] [-vl] [-bs] [-ty] [-st] [-lk] [-nh] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The lslostandfound command lists all objects in the repository \n" +
"  Lost+Found storage area, which is a storage area for those objects \n" +
"  that have no owning container anywhere in the repository. \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -ir \n" +
"     Show the IRIDs of the objects. \n" +
"  \n" +
"  -iv \n" +
"     Show the IVIDs of the objects. \n" +
"  \n" +
"  -vl \n" +
"     Versioned repository only. \n" +
"     Show the version labels of the objects. \n" +
"  \n" +
"  -bs \n" +
"     Versioned repository only. \n" +
"     Show the branch and sequence of the objects. \n" +
"  \n" +
"  -ty \n" +
"     Show the element type of the objects. \n" +
"  \n" +
"  -st \n" +
"     Versioned repository only. \n" +
"     Show the object state for the objects. \n" +
"  \n" +
"  -lk \n" +
"     Versioned repository only. \n" +
"     For checked-out objects, list the lock status. \n" +
"  \n" +
"  -nh \n" +
"     Do not show headings in the display. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     lslostandfound -ty -vl -lk \n" +
"     lslaf \n" +
"  \n" +
""
			},
			
			{ "COPY_USAGE"   ,
"\n" +
"  copy (cp) - Copy command \n" +
"  ------------------------ \n" +
"  \n" +
"  Mode: Interactive or one-shot \n" +
"  Needs: Connection and workarea \n" +
"  \n" +
"     Copies an object from one container to another. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     copy <object-name> [<destination-folder-name>] [-s] [-dp] [-cpdeps] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The copy command copies the specified object from one container to \n" +
"  another container in the same workarea. You can specify the \n" +
"  destination-folder-name, that is, the new folder to which the object \n" +
"  is to be copied. You can copy the object to the root, in which case \n" +
"  you do not specify a destination-folder-name. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <object-name> \n" +
"     Name of the repository object to copy. Can be specified as a \n" +
"     relative path name (in relation to repository context) or an \n" +
"     absolute path name. \n" +
"  \n" +
"  <destination-folder-name> \n" +
"     Name of the container to which the object is to be copied. This \n" +
"     container must be in the same workarea as the container from which \n" +
"     the object is being copied. \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -s \n" +
"     If you are copying a container, copies the contents of any of its \n" +
"     subcontainers as well. \n" +
"  \n" +
"  -dp \n" +
"     Deep copy, which means that the PAC element and all of its children \n" +
"     are copied as well (for example, for a table definition, the \n" +
"     columns, unique keys, check constraints etc. are also copied). \n" +
"     If this option is not used, only the PAC element itself is copied. \n" +
"  \n" +
"  -cpdeps \n" +
"     Copy dependencies, which means that any dependency information for \n" +
"     the object that has been created by the Dependency Manager tool is \n" +
"     also copied. If this option is not used, no dependency information \n" +
"     is copied. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     copy folder1/mytable folder2 -dp -s \n" +
"   \n" +
""
			},
			
			{ "UNDOCO_USAGE" ,
"\n" +
"  undocheckout (undoco) - Undo Checkout command \n" +
"  --------------------------------------------- \n" +
"  \n" +
"  Mode: Interactive or one-shot \n" +
"  Needs: Versioned repository , connection, and workarea \n" +
"  \n" +
"     Undoes checkouts. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     undocheckout <name(spec)>|<pattern> [-s] [-nosync] \n" +
"     [-ty<element-type>] [-p]  \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The undocheckout command undoes the checkout of a single object \n" +
"  identified as <name(spec)> or of all objects whose names match the \n" +
"  specified <pattern>. \n" +
"  \n" +
"  Undoing a checkout reverts the object to the state it was in before \n" +
"  being checked out. Any changes made to the object since it was checked \n" +
"  out are lost. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <name(spec)> \n" +
"     Identifies the object whose checkout is to be undone; it can be \n" +
"     expressed as: \n" +
"     - an absolute path \n" +
"     - a path relative to the repository context \n" +
"     - a fully qualified version-resolved name \n" +
"  \n" +
"  <pattern>  \n" +
"     Pattern identifying the names of the objects whose checkouts are to \n" +
"     be undone. Can be used with the -s option to recurse through \n" +
"     subcontainers. \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  \n" +
"  -s \n" +
"     To find objects whose checkouts are to be undone, recurse through \n" +
"     all subcontainers and their contents as well as the top level \n" +
"     contents. Use only with the <pattern> argument. \n" +
"  \n" +
"  -nosync \n" +
"     If there is a mapping to the file system, do not synchronize mapped \n" +
"     files. \n" +
"  \n" +
"  -ty<element-type> \n" +
"     Undo the checkouts of objects of the specified type only. To see \n" +
"     the element types of objects, use the lsfolder command with the -ty \n" +
"     option. \n" +
"  \n" +
"  -p \n" +
"     Prompt the user for details when needed. \n" +
"  \n" +
"  Access rights and repository privileges \n" +
"  \n" +
"  The user must have Version access rights on the object's container and \n" +
"  the workarea. \n" +
"  \n" +
"  Example \n" +
"  \n" +
"     undocheckout fol1/myfile.txt \n" +
"  \n" +
"  "
			},
			
			{ "RLS_USAGE"    ,
"\n" +
"  lsfolder (lsf) (ls) (dir) - List Folder command \n" +
"  ----------------------------------------------- \n" +
"  \n" +
"  Mode: Interactive \n" +
"  Needs: For working with repository objects, connection and workarea \n" +
"  needed \n" +
"  \n" +
"     Lists containers and their contents. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     lsfolder [<container-pattern>|<pattern>] [-rp|-lo] [-pth] [-s] \n" +
"     [-ir] [-iv] [-vl] [-bs] [-c] [-u] [-st] [-lk] [-o] [-ty] [-nh] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The lsfolder command lists objects within a repository container or a \n" +
"  file system directory. By default, the contents of the current context \n" +
"  are displayed. Either all objects are listed or only those specified \n" +
"  by the <container-pattern> or <pattern>. \n" +
"  \n" +
"  By default, the repository contents are listed (option -rp). To show \n" +
"  the file system contents, use the -lo option. \n" +
"  \n" +
"  Using other options, you can select the sorts of detail to be listed \n" +
"  about the folder contents. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <container-pattern> \n" +
"     List the contents of the container or directory specified by its \n" +
"     full or relative path; if a wildcard is used in the specification, \n" +
"     list only contents whose names match the pattern. \n" +
"  \n" +
"  <pattern> \n" +
"     List only the contents whose names match the specified pattern. \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -rp | -lo \n" +
"     Specifies whether the list is for the repository or the file \n" +
"     system: \n" +
"     -rp  (the default) Repository. \n" +
"     -lo  File system. \n" +
"  \n" +
"  -pth \n" +
"     Show the full paths of the contents. Otherwise, names are shown \n" +
"     relative to the parent container or directory. \n" +
"  \n" +
"  -s  \n" +
"     List objects by recursing through all subcontainers and their \n" +
"     contents as well as the top level contents. \n" +
"  \n" +
"  -ir  \n" +
"     Show the IRIDs of the objects. \n" +
"  \n" +
"  -iv  \n" +
"     Show the IVIDs of the objects. \n" +
"  \n" +
"  -vl  \n" +
"     Versioned repository only. \n" +
"     Show the version labels for the objects. \n" +
"  \n" +
"  -bs \n" +
"     Versioned repository only. \n" +
"     Show the branch and sequence of the objects. \n" +
"  \n" +
"  -c  \n" +
"     Show the creation date for the objects. \n" +
"  \n" +
"  -u  \n" +
"     Show the last updated date for the objects.  \n" +
"  \n" +
"  -st \n" +
"     Versioned repository only. \n" +
"     Show the object state for the objects. \n" +
"  \n" +
"  -lk \n" +
"     Versioned repository only. \n" +
"     For checked-out objects, show the lock status. \n" +
"  \n" +
"  -o  \n" +
"     Show the owners of the objects. \n" +
"  \n" +
"  -ty \n" +
"     Show the element type of the objects. \n" +
"  \n" +
"  -nh \n" +
"     Do not show headings in the display. \n" +
"  \n" +
"  Access rights and repository privileges \n" +
"  \n" +
"  Only objects for which the user has Select access rights are visible. \n" +
"  The user may have Select access rights and be able to view objects but \n" +
"  may not be able to perform updates, inserts or deletes, depending on \n" +
"  other rights and privileges. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     lsfolder -rp *.* -nh \n" +
"     lsfolder -lo folder1 \n" +
"     lsfolder /folder1/folder2/03.* -rp -ir -iv -vl -lk -o -u -c -ty \n" +
"     lsfolder folder2/folder3 -s \n" +
"  \n" +
""
			},
			
			{ "Download_USAGE",
"\n" +
"     download (dl) - Download command \n" +
"  ----------------------------------- \n" +
"  \n" +
"  Mode: Interactive or one-shot \n" +
"  Needs: Connection and workarea \n" +
"  \n" +
"     Downloads files and containers from the repository to the file \n" +
"     system.  \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     download <repos-pattern> <file-system-path> [-s] [-ow] [-upd] \n" +
"     [-utxt|-wtxt] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The download command downloads files and containers with names \n" +
"  matching the <repos-pattern> from the repository to the file system, \n" +
"  without creating new versions of the downloaded files and containers. \n" +
"  No mapping between the repository and the file system is needed. To \n" +
"  specify what action is to be taken if the files already exist in the \n" +
"  file system at the specified destination, use the -ow (overwrite) and \n" +
"  -upd (update) options. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <repos-pattern> \n" +
"     The repository path (relative or absolute) and name pattern \n" +
"     identifying the files and containers to be downloaded.  \n" +
"  \n" +
"  <file-system-path> \n" +
"     The operating system path to which the files and containers are to \n" +
"     be downloaded. \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -s \n" +
"     To find the files and containers to download, through all \n" +
"     subcontainers and their contents as well as the top level contents. \n" +
"  \n" +
"  -ow \n" +
"     Overwrite all corresponding files in the file system, whether they \n" +
"     are different or not. \n" +
"  \n" +
"  -upd \n" +
"     Overweight (update) corresponding files in the file system only if \n" +
"     the file system copy is different from the repository copy. \n" +
"  \n" +
"  -utxt \n" +
"     Download in UNIX text format (overrides mapping default). \n" +
"  \n" +
"  -wtxt \n" +
"     Download in Windows text format (overrides mapping default).  \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"  The following downloads all files with the extension .txt from folder \n" +
"  fol1 and its subfolders to the specified file system directory: \n" +
"  \n" +
"     download fol1\\*.txt c:\\fol1 -s \n" +
"  \n" +
"  The following examples illustrate the use of the -ow and -upd options. \n" +
"  They all download file report/x.txt. \n" +
"  \n" +
"  Using the following, if there is already a version of this file in the \n" +
"  file system, it is not overwritten because neither the -ow nor the - \n" +
"  upd option is given: \n" +
"  \n" +
"     download report/x.txt d:\\repts \n" +
"  \n" +
"  Using the following, if there is a version in the file system, it is \n" +
"  overwritten by the downloaded version, regardless of whether the two \n" +
"  versions are different or not: \n" +
"  \n" +
"     download report/x.txt d:\\repts -ow \n" +
"  \n" +
"  Using the following, if there is a version in the file system, it is \n" +
"  overwritten by the downloaded version only if the two versions are \n" +
"  different. The repository version is downloaded to update the file \n" +
"  system version: \n" +
"  \n" +
"     download report/x.txt d:\\repts -upd \n" +
"  \n" +
""
			},
			
			{ "EMPTYWB_USAGE",
"\n" +
"  emptywastebasket (emptywb) - Empty Wastebasket command \n" +
"  ------------------------------------------------------ \n" +
"  \n" +
"  Mode: Interactive \n" +
"  Needs: Connection and Workarea \n" +
"  \n" +
"     Empties the wastebasket of the current context workarea. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     emptywastebasket \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The emptywastebasket command empties the wastebasket of the current \n" +
"  context workarea, permanently removing the wastebasket contents from \n" +
"  the repository. \n" +
"  \n" +
"  Note: Once the contents have been removed from the wastebasket using \n" +
"  this command, they cannot be restored. \n" +
"  \n" +
""
			},
			
			{ "LSWB_USAGE"   ,
"\n" +
"  lswastebasket (lswb) - List Wastebasket command \n" +
"  ----------------------------------------------- \n" +
"  \n" +
"  Mode: Interactive \n" +
"  Needs: Connection \n" +
"  \n" +
"     Lists objects in wastebasket for the context workarea.  \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     lswastebasket [-vl] [-ir] [-iv] [-dt] [-by] [-ty] [-st] [-lk] [-nh] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The lswastebasket command lists the objects that have been placed in \n" +
"  the wastebasket for the context workarea.  All the details specified \n" +
"  by the options are listed. The wastebasket for a workarea is an area \n" +
"  into which repository objects are placed when they are deleted. \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -vl \n" +
"     Versioned repository only. \n" +
"     Show the version label for objects. \n" +
"  \n" +
"  -ir \n" +
"     Show the IRID for objects. \n" +
"  \n" +
"  -iv \n" +
"     Show the IVID for objects. \n" +
"  \n" +
"  -dt \n" +
"     Show the delete date for objects. \n" +
"  \n" +
"  -by \n" +
"     Show the user who deleted the objects. \n" +
"  \n" +
"  -ty  \n" +
"     Show the element type for objects. \n" +
"  \n" +
"  -st \n" +
"     Versioned repository only. \n" +
"     Show the object state for objects. \n" +
"  \n" +
"  -lk \n" +
"     Versioned repository only. \n" +
"     For checked-out objects, show the lock status. \n" +
"  \n" +
"  -nh \n" +
"     Do not show headings in the display. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     lswastebasket -vl -ty \n" +
"  \n" +
" "
			},
			
			{ "LSCONFIG_USAGE",
"\n" +
"  lsconfig (lscfg) - List Configurations command \n" +
"  ---------------------------------------------- \n" +
"  \n" +
"  Mode: Interactive or one-shot \n" +
"  Needs: Versioned repository and connection \n" +
"  \n" +
"     Lists configurations. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     lsconfig [<pattern>] [-br<branch-name>] [-t] [-m] [-nh] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The lsconfig command lists configurations; is a <pattern> is \n" +
"  specified,  only those whose names match the pattern are listed; \n" +
"  otherwise, all configurations are listed. To list only configurations \n" +
"  for a particular branch, use the -br<branch-name> option. The members \n" +
"  of a configuration can be listed; use the -m option. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <pattern> \n" +
"     Only configurations whose names match the specified pattern are \n" +
"     listed. \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -br<branch-name> \n" +
"     List only configurations on the specified branch. See branch rules. \n" +
"  \n" +
"  -t \n" +
"     List only the latest configurations. \n" +
"  \n" +
"  -m \n" +
"     List configuration members. \n" +
"  \n" +
"  -nh \n" +
"     Do not show headings in the display. \n" +
"  \n" +
"  Access rights and repository privileges \n" +
"  \n" +
"  Branches are available to all users. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     lsconfig \"Build Config\" -m \n" +
"     lsconfig pjh* -brpjh_branch -t \n" +
"  \n" +
""
			},
			
			{ "LSBRANCH_USAGE",
"\n" +
"  lsbranch (lsbr) - List Branch Labels command \n" +
"  -------------------------------------------- \n" +
"  \n" +
"  Mode: Interactive or one-shot \n" +
"  Needs: Versioned repository and connection \n" +
"  \n" +
"     Lists branch labels. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     lsbranch [<pattern>] [-nt] [-nh] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The lsbranch command lists all available branch labels matching the \n" +
"  pattern specified in the <pattern> argument or, if no argument is \n" +
"  given, lists all available branch labels. A branch is always \n" +
"  identified by its label. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <pattern> \n" +
"     If a <pattern> is specified, only branch labels that match the \n" +
"     pattern are listed. Otherwise, all branch labels are listed. \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -nt \n" +
"     Show notes for the branch labels. \n" +
"  \n" +
"  -nh \n" +
"     Do not show headings in the display. \n" +
"   \n" +
"  \n" +
"  Access rights and repository privileges \n" +
"  \n" +
"  Only branch labels on which the user has Select access rights are \n" +
"  visible. The user may have Select access rights and will be able to \n" +
"  use the branch label but may not be able to perform updates, inserts \n" +
"  or deletes, depending on other rights and privileges. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"  The following lists all branches with names starting with mybranch: \n" +
"  \n" +
"     lsbranch mybranch* \n" +
"  \n" +
"  The following lists all available branch labels but the listing does \n" +
"  not include headings and formatting: \n" +
"  \n" +
"     lsbranch -nh \n" +
"  \n" +
""
			},
			
			{ "ROLLBACK_USAGE",
"\n" +
"  rollback - Rollback command \n" +
"  --------------------------- \n" +
"  \n" +
"  Mode: Interactive \n" +
"  Needs: Connection \n" +
"  \n" +
"     Rolls back (or undoes) uncommitted changes. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     rollback [<savepoint-name>] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The rollback command used without an argument rolls back all changes \n" +
"  made since last commit and deletes all savepoints.  If there has been \n" +
"  no commit in this session so far, all changes made in the session are \n" +
"  rolled back. \n" +
"  \n" +
"  The rollback command used with a <savepoint-name> argument rolls back \n" +
"  all changes made since the specified <savepoint-name> was defined. The \n" +
"  savepoint is not deleted; it is retained so that it can be used again. \n" +
"   \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <savepoint-name> \n" +
"     The savepoint to which changes are to be rolled back. To see a list \n" +
"     of savepoints currently defined, use the savepoint command with no \n" +
"     argument. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     rollback \n" +
"     rollback start-checkins \n" +
"  \n" +
" "
			},
			
			{ "DISCONNECT_USAGE",
"\n" +
"  disconnect (disconn) - Disconnect command \n" +
"  ----------------------------------------- \n" +
"  \n" +
"  Mode: Interactive \n" +
"  Needs: Connection \n" +
"  \n" +
"     Disconnects the current database connection. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     disconnect \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The disconnect command commits all data and disconnects the current \n" +
"  database connection. \n" +
"  \n" +
""
			},
			
			{ "RMFOLDERMAP_USAGE",
"\n" +
"  rmfoldermap (rmfm) - Remove Folder Mapping command \n" +
"  -------------------------------------------------- \n" +
"  \n" +
"  Mode: Interactive \n" +
"  Needs: Connection \n" +
"  \n" +
"     Removes a mapping between a repository container and the file \n" +
"     system. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     rmfoldermap <pattern> [-p] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The rmfoldermap command removes a mapping between a repository \n" +
"  container and a file system directory. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <pattern> \n" +
"     Pattern identifying the containers whose mappings to the file \n" +
"     system are to be removed. Can be specified as a relative path name \n" +
"     (in relation to repository context) or an absolute path name.  \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -p \n" +
"     Prompt the user before removing the mappings. The prompt allows you \n" +
"     to cancel the remove operation.  \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     rmfoldermap reports -p \n" +
"  \n" +
" "
			},
			
			{ "UPDWORKAREA_USAGE",
"\n" +
"  updworkarea (updwa) - Update Workarea command \n" +
"  --------------------------------------------- \n" +
"  \n" +
"  Mode: Interactive or one-shot \n" +
"  Needs: Versioned repository and connection \n" +
"  \n" +
"     Updates a workarea in one or more of the following ways: \n" +
"     - Rename the workarea \n" +
"     - Update the workarea specification \n" +
"     - Refresh the workarea \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     updworkarea <name> [<new-name>] \n" +
"     [-fs<filename>|-rp<repos-file>|-ru<rule>] [-br<branch-name>] [-rf] \n" +
"     [-nosync] [-nonew] [-vp] [-delos] [-co] [-ul|-dl] [-utxt|-wtxt] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The updworkarea command updates the specified workarea in one or more \n" +
"  of the following ways: \n" +
"  \n" +
"  - Rename the workarea \n" +
"    To do this, specify the new name in the <new-name> argument. \n" +
"  \n" +
"  - Update the workarea specification \n" +
"    Members to be added to or removed from the workarea can be defined \n" +
"    by a single rule given using the -ru option or a set of rules \n" +
"    contained in a file identified using the -fs option or the -rp \n" +
"    option. To see a list of all valid rules, use the lsrules command. \n" +
"  \n" +
"  - Refresh the workarea \n" +
"    To do this, use the -rf option. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <name> \n" +
"     Name of the workarea to update. \n" +
"  \n" +
"  <new-name> \n" +
"     New name for the workarea. \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -fs<filename> \n" +
"     Update workarea specification using the workarea specification \n" +
"     contained in the file specified by the <filename>. This could be \n" +
"     the modified output of an lsworkarea command or a newly created \n" +
"     file. The file must consist of rules and configurations defining \n" +
"     the makeup of the workarea. \n" +
"  \n" +
"  -rp<repos-file> \n" +
"     Base the new workarea on the workarea specification in the \n" +
"     specified repository file. The file can be a file output from the \n" +
"     lsworkarea command and then uploaded to the repository. The file \n" +
"     must consist of rules and configurations defining the makeup of the \n" +
"     workarea. \n" +
"  \n" +
"  -ru<rule> \n" +
"     Update the workarea according to the specified rule. To see a list \n" +
"     of all valid rules, use the lsrules command. \n" +
"  \n" +
"  -br<branch-name> \n" +
"     Update the workarea to use the specified <branch-name> label as the \n" +
"     default checkin branch. \n" +
"  \n" +
"  -rf \n" +
"     Refresh the workarea. \n" +
"  \n" +
"  Synchronization options \n" +
"  \n" +
"  -nosync \n" +
"     Do not synchronize files with the mapped file system. \n" +
"  \n" +
"  The following options are for use when synchronization is being used, \n" +
"  that is, when the -nosync option is not used. \n" +
"  \n" +
"  -nonew \n" +
"     Do not synchronize new objects. \n" +
"  \n" +
"  -vp  \n" +
"     If new files exist on the file system that have not been \n" +
"     synchronized to the repository, create a new version of the parent \n" +
"     container by checking it out when checking the files in. (The \n" +
"     container remains checked out so that you can undo the changes if \n" +
"     required.) \n" +
"  \n" +
"  -delos \n" +
"     Delete operating system files that have been removed from the \n" +
"     workarea. \n" +
"  \n" +
"  -co \n" +
"     Check out a checked-in file if an upload is needed. \n" +
"  \n" +
"  Synchronization options and upload and download options \n" +
"  \n" +
"  If a file has changed in both the repository and file system, the \n" +
"  synchronization direction cannot be resolved. \n" +
"  \n" +
"  The default resolution strategy is to rename the operating system file \n" +
"  to <name>.KEEP and download the file. Alternatively, the -ul and -dl \n" +
"  options can be used. \n" +
"  \n" +
"  -ul \n" +
"     If the synchronization cannot be resolved, upload the file. \n" +
"  \n" +
"  -dl \n" +
"     If the synchronization cannot be resolved, download the file. \n" +
"  \n" +
"  Options for text conversion of downloaded files \n" +
"  \n" +
"  -utxt \n" +
"     Download in UNIX text format (overrides mapping default). \n" +
"  \n" +
"  -wtxt \n" +
"     Download in Windows text format (overrides mapping default).  \n" +
"  \n" +
"  Access rights and repository privileges \n" +
"  \n" +
"  The MANAGE_WORKAREA repository privilege is needed. To rename the \n" +
"  workarea, Update access rights are needed to the workarea. To change \n" +
"  the specification, Update Spec access rights are needed.  \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     updworkarea myworkarea -fs\"my workarea spec\" \n" +
"     updworkarea myworkarea -rf  \n" +
"     updwa pcj_wa amw_wa \n" +
"  \n" +
"  "
			},
			
			{ "PURGE_USAGE",
"\n" +
"  purge - Purge command \n" +
"  --------------------- \n" +
"  \n" +
"  Mode: Interactive \n" +
"  Needs: Versioned repository and connection  \n" +
"  \n" +
"     Purges specified object versions from the repository. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     purge <name(spec)>|<pattern> [-all] [ -insig ] [-br<branch-name>] \n" +
"     [-s] [-ty<element-type>] [-p ] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The purge command removes some or all versions of specified objects \n" +
"  and places them in a wastebasket. The objects must be checked in. \n" +
"  When you purge a version of an object, that part of its version \n" +
"  history is also removed. \n" +
"  \n" +
"  To distinguish between objects of different element types, use the -ty \n" +
"  option. \n" +
"  \n" +
"  To purge configurations, identify the version to be purged. \n" +
"  \n" +
"  You cannot purge a non-versioned object. \n" +
"  \n" +
"  You cannot purge a secondary access controlled (SAC) element \n" +
"  independently. You can purge SAC elements only implicitly, when \n" +
"  purging the owning PAC. \n" +
"  \n" +
"  You cannot purge an element if it is used in other workareas, or if it \n" +
"  is used in a configuration. You cannot purge a significant version, \n" +
"  that is, a version that is the root version in the history (unless it \n" +
"  is the only version in the history), the  first version on a branch \n" +
"  (unless it is the only version on the branch), the source of a branch, \n" +
"  or the source of a checkout. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <name(spec)> \n" +
"     The object to be purged. Can be specified as a relative path name \n" +
"     (in relation to repository context) or an absolute path name. \n" +
"  \n" +
"  <pattern> \n" +
"     Pattern identifying the names of the objects to be purged. Can be \n" +
"     used with the -s option to recurse subcontainers. \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -all \n" +
"     Purge all versions of the selected objects. \n" +
"  \n" +
"   -insig \n" +
"     Purge only insignificant versions. An insignificant version is one \n" +
"     that is: \n" +
"     - not a tip node (the end of a branch) \n" +
"     - not the root node in the object's version history \n" +
"     - not the first node on a branch \n" +
"     - not the source or target of a merge \n" +
"     - not the source of a checkout \n" +
"  \n" +
"  -br<branch-name> \n" +
"     Used only in conjunction with the -insig option. Purge \n" +
"     insignificant versions on the specified branch. \n" +
"  \n" +
"  -s \n" +
"     To find objects to purge, recurse through all subcontainers and \n" +
"     their contents as well as the top level contents. Use only with the \n" +
"     <pattern> argument. \n" +
"  \n" +
"  -ty<element-type> \n" +
"     Purge only object versions of the specified element type. To see \n" +
"     the element types of objects, use the lsfolder command with the -ty \n" +
"     option. \n" +
"  \n" +
"  -p \n" +
"     Prompt the user before purging objects. The prompt allows you to \n" +
"     cancel the purge operation. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"  The following purges all insignificant versions of the file FixDetails \n" +
"  on branch fix06 only, and prompts the user to confirm the purge before \n" +
"  purging the versions: \n" +
"  \n" +
"     purge FixDetails.txt -insig -brfix06 -p \n" +
"  \n" +
"  The following purges all File objects with names matching the pattern \n" +
"  GTN* and prompts the user to confirm before purging the versions: \n" +
"  \n" +
"     purge GTN* -tyFile -all -p \n" +
"  \n" +
"  The following purges version 1.1 of the configuration fix06-config: \n" +
"  \n" +
"     purge fix06-config{1.1} \n" +
"  \n" +
" "
			},
			
			{ "MKCONFIG_USAGE",
"\n" +
"  mkconfig (mkcfg) - Make Configuration command \n" +
"  --------------------------------------------- \n" +
"  \n" +
"  Mode: Interactive or one-shot \n" +
"  Needs: Connection and versioned repository \n" +
"  \n" +
"     Creates a configuration.  \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     mkconfig <config-name> [-wa<workarea-name>|-ru<rule>|-fs<filename>] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The mkconfig command creates a configuration. The new configuration \n" +
"  can be an empty configuration, based on no rules, or it can be a \n" +
"  configuration based on the contents of an existing workarea, on a rule \n" +
"  or on a group of rules contained in a file. \n" +
"  \n" +
"  To see a list of all valid rules, use the lsrules command. By \n" +
"  redirecting the output from the lsrules command to a file using the \n" +
"  set spool feature, the output from lsrules can be used as a template \n" +
"  for creating a new set of rules. \n" +
"  \n" +
"  Once the configuration has been created, further rules and members can \n" +
"  be added using the updconfig command. \n" +
"  \n" +
"  Members to be included in the configuration must be checked in. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <config-name> \n" +
"     The name for the new configuration. \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -wa<workarea-name> \n" +
"     Base the new configuration on the checkins in the specified \n" +
"     workarea. \n" +
"  \n" +
"  -ru<rule> \n" +
"     Base the new configuration on the specified rule. To see a list of \n" +
"     all valid rules, use the lsrules command. \n" +
"  \n" +
"  -fs<filename> \n" +
"     Base the new configuration on the rules in the specified file. \n" +
"  \n" +
"     The file should contain a list of valid rules, with each rule on a \n" +
"     separate line. \n" +
"  \n" +
"     To see a list of all valid rules, use the lsrules command. \n" +
"  \n" +
"     To copy the rules from another configuration so that they can be \n" +
"     modified to be used for the new configuration, use the lsconfig \n" +
"     command with the -spec option and the -fs<filename> option. \n" +
"  \n" +
"     Comments can be included in the file. \n" +
"  \n" +
"  -clear \n" +
"     Removes all the current members and comments from the configuration. \n" +
"  \n" +
"  Access rights and repository privileges \n" +
"  \n" +
"  The MANAGE_CONFIGURATION repository privilege is needed. Update access \n" +
"  rights are needed on the configuration. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     updconfig myConfig;vlabel1 -fsConfigmembers.txt \n" +
"     updccfg myConfig;vlabel1 \n" +
"          -fsfolder1{main;latest}\\myFile.txt{main;latest} \n" +
"     updconfig myConfig;vlabel -fsfolder1\\myFile \n" +
"     updconfig myConfig;latest -ru\"LATEST(MAIN)\" -clear \n" +
"  \n" +
" "
			},
			
			{ "MKBRANCH_USAGE",
"\n" +
"  mkbranch (mkbr) - Make Branch command \n" +
"  ------------------------------------- \n" +
"  \n" +
"  Mode: Interactive or one-shot \n" +
"  Needs: Versioned repository and connection \n" +
"  \n" +
"     Creates a branch label. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     mkbranch <branch-label> [-nt<branch-notes>] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The mkbranch command creates a new branch label, optionally with notes \n" +
"  to be associated with it. \n" +
"  \n" +
"  When you create a new workarea using the mkworkarea command, you can \n" +
"  set the default check-in branch for the workarea. To set the new \n" +
"  branch to be the default check-in branch for an existing workarea, use \n" +
"  the updworkarea command. \n" +
"  \n" +
"  To set the branch as the default check-in branch for the session, set \n" +
"  the BRANCH session variable using a set branch command. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <branch-label> \n" +
"     The branch label to be created. \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -nt<branch-notes> \n" +
"     Notes to be associated with the new branch label. \n" +
"  \n" +
"  Access rights and repository privileges \n" +
"  \n" +
"  To create new branch labels, the MANAGE_BRANCH_LABEL repository \n" +
"  privilege is needed. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     mkbranch mybranch \n" +
"     mkbranch milestone3 \"Work for milestone 3\" \n" +
"  \n" +
" "
			},
			
			{ "VEV_USAGE",
"\n" +
"  vev - Version Event Viewer command \n" +
"  ---------------------------------- \n" +
"  \n" +
"  Mode:  Interactive or one-shot \n" +
"  Needs: Versioned repository \n" +
"  \n" +
"     Starts the Version Event Viewer. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     vev <name>  \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The vev command starts the Version Event Viewer, a tool that displays \n" +
"  details of all the events that have occurred for an object that is \n" +
"  under version control. \n" +
"  \n" +
"  The Version Event Viewer is started as a separate process. When the \n" +
"  process ends, any instances of the Version Event Viewer also end. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <name> \n" +
"     The object whose version events are to be displayed in the Version \n" +
"     Event Viewer. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     vev VALID_NAMES \n" +
"  \n" +
"  "
			},
			
			{ "Upload_USAGE" ,
"\n" +
"  upload (ul) - Upload from the File System command \n" +
"  ------------------------------------------------- \n" +
"  \n" +
"  Mode: Interactive or one-shot \n" +
"  Needs: Connection and workarea \n" +
"  \n" +
"     Uploads files from the file system to the repository without \n" +
"     versioning. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     upload <file-system-pattern> <repos-path> [-s] [-ow] [-upd] [-vp]  \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  Uploads files from the file system whose names match the specified \n" +
"  <file-system-pattern> to the repository, without versioning. No file \n" +
"  system mapping is needed. To specify what action is to be taken if the \n" +
"  files already exist in the repository at the specified destination, \n" +
"  use the -ow (overwrite) and -upd (update) options. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <file-system-pattern> \n" +
"     The file system path (relative or absolute) and name pattern \n" +
"     identifying the file system files and directories to be uploaded. \n" +
"  \n" +
"  <repos-path> \n" +
"     The repository path (relative or absolute) to which the files and \n" +
"     directories are to be uploaded.  \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -s \n" +
"     Search recursively through all subdirectories and their contents as \n" +
"     well as the top level contents to find the files and directories to \n" +
"     upload. \n" +
"  \n" +
"  -ow \n" +
"     Overweight all corresponding files in the repository, whether they \n" +
"     are different or not. \n" +
"  \n" +
"  -upd \n" +
"     Overweight (update) corresponding files in the repository only if \n" +
"     the file system copy is different from the repository copy. \n" +
"  \n" +
"  -vp \n" +
"     Versioned repository only. \n" +
"     If new files exist on the file system that have not been \n" +
"     synchronized to the repository, create a new version of the parent \n" +
"     container by checking it out when checking the files in. (The \n" +
"     container remains checked out so that you can undo the changes if \n" +
"     required.) \n" +
"  \n" +
"  Access rights and repository privileges \n" +
"  \n" +
"  Insert access rights are needed on the container to which the object \n" +
"  is being added as well as to the workarea. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"  The following uploads all files with the extension .txt from directory  \n" +
"  fixreports and its subfolders to the specified repository folder, \n" +
"  creating a new version of the parent folders of any new files that are \n" +
"  added to the folder: \n" +
"  \n" +
"     upload d:\\fixreports\\fix06*.txt reports -s -vp \n" +
"  \n" +
"  The following examples illustrate the use of the -ow and -upd options. \n" +
"  They all upload file d:\\repts\\x.txt. \n" +
"  \n" +
"  Using the following, if there is already a version of this file in the \n" +
"  repository, it is not overwritten because neither the -ow nor the -upd \n" +
"  option is given: \n" +
"  \n" +
"     upload d:\\repts\\x.txt reports  \n" +
"  \n" +
"  Using the following, if there is a version in the repository, it is \n" +
"  overwritten by the uploaded version, regardless of whether the two \n" +
"  versions are different or not: \n" +
"  \n" +
"     upload d:\\repts\\x.txt reports -ow \n" +
"  \n" +
"  Using the following, if there is a version in the repository, it is \n" +
"  overwritten by the uploaded version only if the two versions are \n" +
"  different. The file system version is uploaded to update the file \n" +
"  system version: \n" +
"  \n" +
"     upload d:\\repts\\x.txt reports -upd \n" +
"  \n" +
"  "
			},
			
			{ "LSFOLDERMAP_USAGE",
"\n" +
"  lsfoldermap (lsfm) - List Folder Mappings command \n" +
"  ------------------------------------------------- \n" +
"  \n" +
"  Mode: Interactive \n" +
"  Needs: Connection and workarea \n" +
"     Lists mappings between the repository and the file system for the \n" +
"     context workarea. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     lsfoldermap [<pattern>] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The lsfoldermap command lists mappings between the repository and the \n" +
"  file system for the context workarea, either all mappings or only \n" +
"  those for repository containers whose names match the specified \n" +
"  <pattern>. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <pattern> \n" +
"     List only the mappings for repository containers whose names match \n" +
"     the specified pattern.  \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     lsfoldermap davefol* \n" +
"  \n" +
""
			},
			
			{ "RMCONFIG_USAGE",
"\n" +
"  rmconfig (rmcfg) - Remove Configuration command \n" +
"  ----------------------------------------------- \n" +
"  \n" +
"  Mode: Interactive or one-shot \n" +
"  Needs: Versioned repository and connection \n" +
"  \n" +
"    Removes non-versioned configurations.  \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     rmconfig <name> [-p]  \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The rmconfig command removes the specified non-versioned \n" +
"  configurations. \n" +
"  \n" +
"  To remove specific versions of a versioned configuration, use the \n" +
"  purge command, with the -ty option. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <name> \n" +
"     The configuration to be removed. \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -p \n" +
"     Prompt the user before removing the specified configuration. The \n" +
"     prompt allows you to cancel the remove operation.  \n" +
"  \n" +
"  Access rights and repository privileges \n" +
"  \n" +
"  The MANAGE_CONFIGURATION repository privilege is needed. Delete access \n" +
"  rights are needed on the configuration to be removed. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     rmconfig tempCon*{1.0} -p \n" +
"  \n" +
" "
			},
			
			{ "MKFOLDER_USAGE",
"\n" +
"  mkfolder (mkfol) - Make Folder command \n" +
"  -------------------------------------- \n" +
"  \n" +
"  Mode: Interactive or one-shot \n" +
"  Needs: Connection, workarea \n" +
"  \n" +
"     Creates a folder. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     mkfolder <folder-name> \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The mkfolder command creates a new folder with the specified name with \n" +
"  the path defined or implied by the folder path specified. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <folder-name> \n" +
"     Name of the folder to be created. It can be given as an absolute \n" +
"     path or as a path relative to the context repository folder. \n" +
"  \n" +
"  Access rights and repository privileges \n" +
"  \n" +
"  To create new containers, the MANAGE_CONTAINER repository privilege is \n" +
"  needed. The user must have Insert access rights on the parent \n" +
"  container, if it is not a root folder, and on the workarea. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     mkfolder folder2 \n" +
"     mkfolder /folder1/folder2 \n" +
"  \n" +
" "
			},
			
			{ "RMBRANCH_USAGE",
"\n" +
"  rmbranch (rmbr) - Remove Branch Label command \n" +
"  --------------------------------------------- \n" +
"  \n" +
"  Mode: Interactive or one-shot \n" +
"  Needs: Connection  \n" +
"  \n" +
"     Removes specified branch labels.  \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     rmbranch <pattern> [-p] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The rmbranch command removes specified branch labels. Generally, \n" +
"  branch labels should be deleted only if they were created in error. \n" +
"  Branch labels that are in use cannot be deleted. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <pattern> \n" +
"     Pattern identifying the branch labels to be removed.  \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -p \n" +
"     Prompt the user before removing branch labels. The prompt allows \n" +
"     you to cancel the remove operation.  \n" +
"  \n" +
"  Access rights and repository privileges \n" +
"  \n" +
"  The MANAGE_BRANCH_LABEL repository privilege is needed. Delete access \n" +
"  rights are needed on the specified branch labels. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     rmbranch fox06 -p \n" +
"  \n" +
" "
			},

			{ "PAUSE_USAGE",
"\n"+
"  pause - Pause command \n" +
"  ---------------------------------------------- \n" +
"  \n" +
"  Mode:  Interactive or one-shot \n" +
" "
			},
			
			{ "SHOW_USAGE"   ,
"\n" +
"  show - Show Session Variables command \n" +
"  ------------------------------------- \n" +
"  \n" +
"  Mode: Interactive \n" +
"  Needs: Connection and workarea \n" +
"  \n" +
"     Lists the session variables whose names match the specified pattern \n" +
"     together with other session details. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     show [<pattern>] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The show command lists all the session variables whose names match the \n" +
"  <pattern>. The command also lists the variable settings, and displays \n" +
"  other session information such as the Command Line Tool version number \n" +
"  in use. \n" +
"  \n" +
"  To display all the settings, use the show command with no argument. \n" +
"  \n" +
"  To set session variables, use the set command. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <pattern> \n" +
"     Pattern identifying the session variables whose settings are to be \n" +
"     listed. \n" +
"  \n" +
"  Session variables summary \n" +
"  \n" +
"  The session variables you can display are the following. \n" +
"     BRANCH (versioned repository only) \n" +
"     COMMIT_FREQUENCY \n" +
"     DA_CLASSPATH \n" +
"     HEADING \n" +
"     NOTES (versioned repository only) \n" +
"     ON_ERROR \n" +
"     PAUSE \n" +
"     PROMPTING \n" +
"     ROLLBACK_SEGMENT \n" +
"     SPOOL \n" +
"     WORKAREA (versioned repository only) \n" +
"  \n" +
"  Information is also displayed showing the values being used for \n" +
"  features such as prompting, notes and branching. \n" +
"  \n" +
"  Other information displayed about the session includes: \n" +
"  \n" +
"     Command Line Tool version number \n" +
"     User for the session \n" +
"  \n" +
"  "
			},
			
			{ "COMMIT_USAGE" ,
"\n" +
"  commit - Commit command \n" +
" ------------------------ \n" +
"  \n" +
"  Mode: Interactive \n" +
"  Needs: Connection \n" +
"  \n" +
"     Commits updates since beginning of session or last commit. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     commit \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The commit command commits to the repository changes that have been \n" +
"  made since the beginning of the session or since the previous commit. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     commit \n" +
"  \n" +
""
			},
			
			{ "LWF_USAGE"    ,
"\n" +
"  lsworkingfolder (lswf) - List (Show) Context Workarea command \n" +
"  ------------------------------------------------------------- \n" +
"  \n" +
"  Mode: Interactive \n" +
"  Needs: For -rp option, needs connection and workarea. For -lo option, \n" +
"  needs folder. \n" +
"  \n" +
"     Lists the path of the current repository container or file system \n" +
"     directory. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     lsworkingfolder [-rp|-lo] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The lsworkingfolder command lists the path of either the current \n" +
"  repository container or the current file system directory. \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -rp | -lo \n" +
"     Specifies whether the list is for the repository or the file \n" +
"     system: \n" +
"     -rp  (the default) Repository. \n" +
"     -lo  File system.  \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     lsworkingfolder -lo \n" +
"     lswf -rp \n" +
"  \n" +
" "
			},
			
			{ "RMFOLDER_USAGE",
"\n" +
"  rmfolder (rmfol) - Remove Folder command \n" +
"  ---------------------------------------- \n" +
"  \n" +
"  Mode: Interactive or one-shot \n" +
"  Needs: Connection and workarea \n" +
"  \n" +
"     Removes containers and container contents. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     rmfolder <pattern> [-s] [-nosync] [-p]  \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The rmfolder command removes the specified container and container \n" +
"  contents. If the container contains other containers, use the -s \n" +
"  option to specify that the inner containers and their contents are to \n" +
"  be removed first. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <name> \n" +
"     Name of container to be removed. Can be specified as a relative \n" +
"     path name (in relation to repository context) or an absolute \n" +
"     path name.  \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -s \n" +
"     Remove container contents recursively before removing containers. \n" +
"  \n" +
"  -p  \n" +
"     Prompt the user before removing the containers. The prompt allows \n" +
"     you to cancel the remove operation. \n" +
"  \n" +
"  -nosync \n" +
"     Do not synchronize with a mapped file system, that is, do not also \n" +
"     delete the mapped file system directories or their contents. \n" +
"  \n" +
"  Access rights and repository privileges \n" +
"  \n" +
"  The MANAGE_CONTAINER repository privilege is needed. Delete access \n" +
"  rights are needed on the specified objects and on the workarea. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     rmfolder \"temp-files\" -nosync -p \n" +
"     rmfol temp\\fol1 -s -p \n" +
"  \n" +
" "
			},
			
			{ "MKFOLDERMAP_USAGE",
"\n" +
"  mkfoldermap (mkfm) - Make Folder Mapping command \n" +
"  ------------------------------------------------ \n" +
"  \n" +
"  Mode: Interactive \n" +
"  Needs: Connection \n" +
"  \n" +
"     Creates a mapping between a repository container and a file system \n" +
"     directory. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     mkfoldermap <repos-container> <file-system-directory> [-utxt|-wtxt] \n" +
"     [-ow] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The mkfoldermap command maps a repository container to a file system \n" +
"  directory. \n" +
"  \n" +
"  If creating the mapping would require an existing mapping to be \n" +
"  overwritten, the mapping is not created and a message is displayed. To \n" +
"  overwrite any existing mappings, use the -ow option. \n" +
"  \n" +
"  If neither of the -utxt and -wtxt options is specified, no default \n" +
"  text conversion is defined for the mapping. To define the sort of text \n" +
"  conversion to be carried out on files that are downloaded to the file \n" +
"  system, use the -utxt or -wtxt option. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <repos-container> \n" +
"     The repository container that is to be mapped to the specified \n" +
"     <file-system-directory>. \n" +
"  \n" +
"  <file-system-directory> \n" +
"     The file system directory that is to be mapped to the \n" +
"     <repos-container>. \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -utxt|-wtxt \n" +
"     These options specify what the default text conversion setting is \n" +
"     to be for the mapping. This setting is used by default for all \n" +
"     downloads from the repository to the file system for this mapping. \n" +
"     The setting can be overridden for individual operations that \n" +
"     involve a download, such as checkin. See Text conversion on \n" +
"     download. \n" +
"  \n" +
"     -utxt \n" +
"     Define the default text conversion for the mapping to be download \n" +
"     in UNIX text format. \n" +
"  \n" +
"     -wtxt \n" +
"     Define the default text conversion for the mapping to be download \n" +
"     in Windows text format. \n" +
"  \n" +
"  -ow \n" +
"     Overwrite any existing mapping for the specified repository \n" +
"     directory. \n" +
"  \n" +
"  Access rights and repository privileges \n" +
"  \n" +
"  The MANAGE_WORKAREA repository privilege is needed and Version access \n" +
"  rights are needed on the root container that is to be mapped. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     mkfoldermap reports c:/project_z/progress/reports -utxt \n" +
"     mkfm common/scripts d:/scripts -ow \n" +
"  \n" +
" "
			},
			
			{ "EXEC_USAGE"   ,
"\n" +
"  exec (host) - Execute command \n" +
"  ----------------------------- \n" +
"  \n" +
"  Mode: Interactive \n" +
"  \n" +
"     Executes an operating system command or invokes the operating \n" +
"     system shell. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     exec [<os-command>] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The exec command executes the specified operating system command or, \n" +
"  if no operating system command is specified, invokes the operating \n" +
"  system shell. \n" +
"  \n" +
"  If an <os-command> is specified, that command is executed. \n" +
"  \n" +
"  If no <os-command> is specified, control passes to the operating \n" +
"  system shell. To return from the operating system shell to the Command \n" +
"  Line Tool, use the operating system's exit command. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <os-command> \n" +
"     The operating system command, with any switches and arguments, that \n" +
"     is to be run. The operating system command must be specified \n" +
"     without a filename extension. \n" +
"  \n" +
"     The process started by this command is run independently of the \n" +
"     Command Line Tool. Multiple processes can be started. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     exec notepad \n" +
"  \n" +
""
			},
			
			{ "SAVEPOINT_USAGE",
"\n" +
"  savepoint - Make or List Savepoint command \n" +
"  ------------------------------------------ \n" +
"  \n" +
"  Mode: Interactive \n" +
"  Needs: Connection \n" +
"  \n" +
"     Does one of the following: \n" +
"     - Lists all savepoints. \n" +
"     - Creates a new savepoint. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     savepoint [<savepoint-name>] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The savepoint command used with an argument giving a new savepoint \n" +
"  <name> creates that new savepoint. If the specified savepoint already \n" +
"  exists, a message is displayed explaining this. \n" +
"  \n" +
"  The savepoint command used with no argument lists the savepoints that \n" +
"  have been created so far in this session. \n" +
"  \n" +
"  During an interactive session, changes are not committed to the \n" +
"  database until a commit command is issued or the session ends. Using \n" +
"  the rollback command you can undo any uncommitted changes made since \n" +
"  the previous commit. Using the rollback command in conjunction with a \n" +
"  savepoint, you can rollback any changes made since a particular \n" +
"  savepoint was defined using a savepoint command. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <savepoint-name> \n" +
"     Name to be used for a new savepoint. If no argument is specified, \n" +
"     all existing savepoints are listed. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     savepoint start-checkins \n" +
"  \n" +
" "
			},
			
			{ "SYNC_USAGE"   , 
"\n" +
"  synchronize (sync) - Synchronize Repository with File System command \n" +
"  -------------------------------------------------------------------- \n" +
"  \n" +
"  Mode: Interactive \n" +
"  Needs: Connection, workarea, and a file system mapping. \n" +
"  \n" +
"     Synchronizes the repository and the file system. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     synchronize <container>\\<pattern> [-s] [-vp] [-nonew] [-delos] \n" +
"     [-co] [-ul|-dl] [-utxt|-wtxt]  \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The synchronize command synchronizes the repository with changes from \n" +
"  the file system. \n" +
"  \n" +
"  New objects can be added to a repository container without that \n" +
"  container having to be checked out. The parent container is checked \n" +
"  out only to check in added objects. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <container>\\<pattern> \n" +
"     The repository path name (relative or absolute) and pattern \n" +
"     identifying the objects to be refreshed from the mapped file \n" +
"     system. \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -s \n" +
"     To find objects to be synchronized, search recursively through all \n" +
"     subcontainers and their contents as well as the top level contents. \n" +
"  \n" +
"  -vp \n" +
"     If new files exist on the file system that are to be synchronized \n" +
"     to the repository, create a new version of the parent container by \n" +
"     checking it out when checking the files in. (The container remains \n" +
"     checked out so that you can undo the changes if required.) \n" +
"  \n" +
"  -nonew \n" +
"     Do not synchronize new (non-versioned) files, that is, synchronize \n" +
"     only objects that are checked out. \n" +
"  \n" +
"  -delos \n" +
"     Use this option to specify that, as part of the synchronization, if \n" +
"     a file has been removed from the workarea (by deletion, or by an \n" +
"     exclusion rule), that file should be deleted from the file system. \n" +
"  \n" +
"     The file must have been synchronized before being removed from the \n" +
"     repository; otherwise it is considered to be a new file (and \n" +
"     uploaded accordingly). \n" +
"  \n" +
"     If you choose not to delete a file, it continues to be marked as a \n" +
"     removed file (unless the repository file reappears in the \n" +
"     workarea). To get the file uploaded to the repository again, you \n" +
"     need explicitly to upload it. To process a number of removed files \n" +
"     in this way, upload a parent folder with the recurse option -s and \n" +
"     with file overwrite disabled so that only new files are uploaded. \n" +
"  \n" +
"     Currently, removed containers cannot be processed in this way. \n" +
"  \n" +
"  -co \n" +
"     If an upload is needed, check out the objects. \n" +
"  \n" +
"  Synchronization and upload and download options \n" +
"  \n" +
"  If a file has changed in both the repository and file system, the \n" +
"  synchronization direction cannot be resolved. Additionally, for \n" +
"  checkin, file synchronization cannot be resolved if the file to be \n" +
"  checked in has been modified only in the repository. \n" +
"  \n" +
"  The default resolution strategy is to rename the operating system file \n" +
"  to <name>.KEEP and download the file. Alternatively, the -ul and -dl \n" +
"  options can be used. \n" +
"  \n" +
"  -ul \n" +
"     If the synchronization cannot be resolved, upload the file. \n" +
"  \n" +
"  -dl \n" +
"     If the synchronization cannot be resolved, download the file. \n" +
"  \n" +
"  Options for text conversion of downloaded files \n" +
"  \n" +
"  -utxt \n" +
"     Download in UNIX text format (overrides mapping default). \n" +
"  \n" +
"  -wtxt \n" +
"     Download in Windows text format (overrides mapping default).  \n" +
"  \n" +
"  Access rights and repository privileges \n" +
"  \n" +
"  The user needs Insert access rights on any containers to which objects \n" +
"  are added as well as to the workarea. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     synchronize fol1\\*.txt -s -vp \n" +
"     sync fol1\\*.txt -s -nonew \n" +
"  \n" +
"  " +
""
			},
			
			{ "CF_USAGE"     , 
"\n" +
"  changefolder (cf) (cd) - Change Folder command \n" +
"  ---------------------------------------------- \n" +
"  \n" +
"  Mode: Interactive \n" +
"  Needs: Connection, workarea and folder \n" +
"  \n" +
"     Sets the specified folder as the repository context or the file \n" +
"     system context. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     changefolder <folder-name> [-rp|-lo]  \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The changefolder command sets the context in either the repository or \n" +
"  the file system. The folder specified in the <folder-name> argument is \n" +
"  used as the new context. A session variable is maintained for the \n" +
"  context in each of the   repository and the file system. When the \n" +
"  changefolder command is used, the appropriate session variable is \n" +
"  updated. To display the current context in the repository or in the \n" +
"  file system, use the lsworkingfolder command. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <folder-name> \n" +
"     Name of the folder to become the new context. Can be specified as a \n" +
"     relative or an absolute path. The folder must be a folder in the \n" +
"     context workarea. \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -rp | -lo  \n" +
"     Change the context in the repository or in the file system: \n" +
"     -rp  (the default) Repository. \n" +
"     -lo   File system.  \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     changefolder -lo reports \n" +
"     cf -rp ../fix06/reports \n" +
"     changefolder -rp /project/fixes/fix06 \n" +
"     cd -lo ../../reports \n" +
"  \n" +
""
			},
			
			{ "CI_USAGE"     ,
"\n" +
"  checkin (ci) - Checkin command \n" +
"  ------------------------------ \n" +
"  \n" +
"  Mode: Interactive or one-shot \n" +
"  Needs: Versioned repository, connection and workarea \n" +
"  \n" +
"     Checks in the specified checked-out and previously non-versioned \n" +
"     objects and automatically synchronizes them with any mapped \n" +
"     directories. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     checkin <name(spec)>|<pattern>|<IVID> [-s] [-iv] \n" +
"     [-br[<branch-Name>]] [-nt[<notes-string>]] [-vl<vlabel-string>] \n" +
"     [-ty<element-type>] [-co] [-p] [-nosync] [-vp] [-nonew] [-ul|-dl] \n" +
"     [-utxt|-wtxt] [<redirect-input>] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  Checks in the specified objects and automatically synchronizes them \n" +
"  with any mapped directories. \n" +
"  \n" +
"  Any objects that were not previously versioned that are identified to \n" +
"  be checked in are added to version control. \n" +
"  \n" +
"  Note that checking in an object does not automatically check in the \n" +
"  container for the object as well. \n" +
"  \n" +
"  The objects can be identified using a name, a pattern to match the \n" +
"  names of all the objects, an IVID or as a redirected file containing a \n" +
"  list of the IRID/IVIDs of all the objects to be checked in. If IVIDs \n" +
"  are being used to identify objects, the -iv option must be used, to \n" +
"  indicate that the objects are identified by numbers (rather than \n" +
"  names). If a list of IRID/IVID pairs for objects to check in is \n" +
"  contained in a file, use the <redirect-input> feature. \n" +
"  \n" +
"  To distinguish between objects of different element types, use the -ty \n" +
"  option. \n" +
"  \n" +
"  To check in configurations, include the -ty option giving the element \n" +
"  type for configurations. \n" +
"  \n" +
"  To switch off synchronization, use the -nosync option. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <name(spec)> \n" +
"     The objects to check in; it can be expressed as: \n" +
"     - an absolute path \n" +
"     - a path relative to the repository context \n" +
"     - a fully qualified version-resolved name \n" +
"  \n" +
"  <pattern> \n" +
"     Pattern identifying the names of the objects to be checked in. Can \n" +
"     be used with the -s option to recurse subfolders. \n" +
"  \n" +
"  <IVID> \n" +
"     The IVID of the object to be checked in. The -iv option must be \n" +
"     specified. \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -s \n" +
"     To find objects to check in, recurse through all subcontainers and \n" +
"     their contents as well as the top level contents. Use only with the \n" +
"     <pattern> argument. \n" +
"  \n" +
"  -iv  \n" +
"     The argument used to identify the object to be checked in uses an \n" +
"     IVID, not a name. \n" +
"  \n" +
"     If the <redirect-input> feature is used, to use a file of \n" +
"     IVIDs, this option is required to indicate that the content is to \n" +
"     be treated as a set of numbers. \n" +
"  \n" +
"  -br[<branch-name>] \n" +
"     Check in on the specified branch.  \n" +
"  \n" +
"  -nt[<notes-string>]  \n" +
"     Use the specified string as the checkin notes.  \n" +
"  \n" +
"  -vl<vlabel-string> \n" +
"     Check in with the specified version label. \n" +
"  \n" +
"  -ty<element-type> \n" +
"     Check in only objects of the specified type. To check in \n" +
"     configurations, always include this option. To see the element \n" +
"     types of objects, use the lsfolder command with the -ty option. \n" +
"  \n" +
"  -co \n" +
"     Check in the objects and then check them out again. \n" +
"  \n" +
"  -p  \n" +
"     Prompt the user to supply the checkin details. \n" +
"  \n" +
"  Synchronization options \n" +
"  \n" +
"  -nosync \n" +
"     Do not synchronize the files with the mapped file system before \n" +
"     checking them in. \n" +
"  \n" +
"  The following options are for use when synchronization is being used, \n" +
"  that is, when the -nosync option is not used. \n" +
"  \n" +
"  -vp  \n" +
"     If new files exist on the file system that have not been    \n" +
"  synchronized to the repository, create a new version of the parent    \n" +
"  container by checking it out when checking the files in. (The    \n" +
"  container remains checked out so that you can undo the changes if    \n" +
"  required.) \n" +
"  \n" +
"  -nonew \n" +
"     Do not upload new files from the file system. \n" +
"  \n" +
"  Synchronization and upload and download options \n" +
"  \n" +
"  If a file has changed in both the repository and file system, the \n" +
"  synchronization direction cannot be resolved. Additionally, for \n" +
"  checkin, file synchronization cannot be resolved if the file to be \n" +
"  checked in has been modified only in the repository. \n" +
"  The default resolution strategy is to rename the operating system file \n" +
"  to <name>.KEEP and download the file. Alternatively, the -ul and -dl \n" +
"  options can be used. \n" +
"  \n" +
"  -ul \n" +
"     If the synchronization cannot be resolved, upload the file. \n" +
"  \n" +
"  -dl \n" +
"     If the synchronization cannot be resolved, download the file. \n" +
"  \n" +
"  Options for text conversion of downloaded files \n" +
"  \n" +
"  -utxt \n" +
"     Download in UNIX text format (overrides mapping default). \n" +
"  \n" +
"  -wtxt \n" +
"     Download in Windows text format (overrides mapping default). \n" +
"   \n" +
"  \n" +
"  Access rights and repository privileges \n" +
"  \n" +
"  \n" +
"  Version access rights are needed on the container and workarea to \n" +
"  which the objects are being checked in. If a new object from the file \n" +
"  system is being checked in for the first time, Insert access rights \n" +
"  are also needed on the container and workarea for the objects. \n" +
"   \n" +
"  \n" +
"  File redirection \n" +
"  \n" +
"  <redirect-input> \n" +
"     Objects to be checked in can be identified in a file containing \n" +
"     IRID/IVID pairs. The file must contain a list of IRID/IVID pairs \n" +
"     for the objects to be checked in, such as a file created by a \n" +
"     checkout or an lscheckout command. The filename is preceded by the \n" +
"     redirection indicator which for input is a < symbol. See example. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     checkin myfile.txt \n" +
"     checkin folder1/*.txt -br\"my branch\" -nt\"some notes\" \n" +
"     checkin fix06-config -ty=Configuration \n" +
"     checkin fol1\\myfile.txt -nt -br -vllabelone -s -vp \n" +
"     ci folder1{branch;1}/myfile.txt{branch;1} -nt\"more notes\" \n" +
"     checkin -iv < all_co.txt \n" +
"     ci -iv 341668 \n" +
"  \n" +
""
			},
			
			{ "REATTACH_USAGE",
"\n" +
"  reattach - Reattach Lost+Found command \n" +
"  -------------------------------------- \n" +
"  \n" +
"  Mode: Interactive \n" +
"  \n" +
"     Attaches an object version from the Lost+Found storage area to a \n" +
"     new parent container.   \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     reattach <name>|<IVID> <attach-container> [-iv] [-ty<element-type>] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The reattach command attaches a specified object from the Lost+Found \n" +
"  storage area to a new specified parent container. The container must N  be either non-versioned or checked out.\n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <name>|<IVID> \n" +
"     The object to be attached to the specified <attach-container>: the \n" +
"     name of the object or the IVID of the object. If an IVID is given, \n" +
"     the -iv option must be specified. To identify a particular object \n" +
"     among several with the same name, use the -ty option. \n" +
"  \n" +
"  <attach-container> \n" +
"     The container to which the object is to be attached.  \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -ty<element-type> \n" +
"     The element type of the object to be reattached. To see the element \n" +
"     types of objects, use the lslostandfound command with the -ty \n" +
"     option. \n" +
"  \n" +
"  -iv \n" +
"     The argument used to identify the object to be reattached uses an \n" +
"     IVID, not a name. \n" +
"   \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     reattach test_data -tyFile \n" +
"  \n" +
" "
			},
			
			{ "LSRULES_USAGE",
"\n" +
"  lsrules (lsru) - List Repository Rules command \n" +
"  ---------------------------------------------- \n" +
"  \n" +
"  Mode: Interactive \n" +
"  Needs: Versioned repository and connection \n" +
"  \n" +
"     Lists all rules available for specifying workareas and \n" +
"     configurations. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     lsrules [<pattern>] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The lsrules command lists rules available for specifying workareas and \n" +
"  configurations, either all rules or only rules whose names match the \n" +
"  specified <pattern>. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <pattern> \n" +
"     Only rules whose names match the specified pattern are listed. \n" +
"  \n" +
"  Access rights and repository privileges \n" +
"  \n" +
"  Rules are available to all users. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     lsrule *LATEST* \n" +
"     lsru EXCLUDE* \n" +
"  \n" +
""
			},
			
			{ "CO_USAGE"     ,
"\n" +
"  checkout (co) - Checkout command \n" +
"  -------------------------------- \n" +
"  \n" +
"  Mode: Interactive or one-shot \n" +
"  Needs: Versioned repository, connection and workarea \n" +
"     Checks out objects and automatically synchronizes them with mapped    \n" +
"     folders. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     checkout <name(spec)>|<pattern>|<IVID> [-lk] [-s] [-iv] \n" +
"     [-nt[<notes-string>]] [-ty<element-type>]   [-cpdeps] [-nosync] \n" +
"     [-ul|-dl] [-utxt|-wtxt] [<redirect-output>]  \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The checkout command checks out the checked-in object versions \n" +
"  identified in the argument and automatically synchronizes them with \n" +
"  any mapped folders. \n" +
"  \n" +
"  The object versions can be identified using a name, a pattern to match \n" +
"  the names of all the objects, or an IVID. If an IVID is being used to \n" +
"  identify object version, the -iv option must be used, to indicate that \n" +
"  the object is identified using a number (rather than a name). \n" +
"  \n" +
"  To distinguish between objects of different element types, use the -ty \n" +
"  option. \n" +
"  \n" +
"  To check out configurations, identify the version of the configuration \n" +
"  and include the -ty option giving the element type for configurations. \n" +
"  To switch off synchronization, use the -nosync option. \n" +
"  \n" +
"  The checkout command can write a list of the IRID/IVID pairs for the \n" +
"  checked-out objects to a file, which can then be used later to check \n" +
"  the files in again. To create such an output file, use the <redirect- \n" +
"  output> feature. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <name(spec)> \n" +
"     Identifies the object version to check out; it can be expressed as: \n" +
"     - an absolute path \n" +
"     - a path relative to the repository context folder \n" +
"     - a fully qualified version-resolved name \n" +
"  \n" +
"  <pattern>  \n" +
"     Pattern identifying the names of the objects to be checked out. Can \n" +
"     be used with the -s option to recurse through subcontainers. \n" +
"  \n" +
"  <IVID> \n" +
"     The object to be checked out is identified using an IVID. The -iv \n" +
"     option must be specified.  \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -lk \n" +
"     Lock the object when it is checked out, preventing anyone else from \n" +
"     checking in another version of the object onto the same branch \n" +
"     until the lock is removed. If a strict locking policy is in force, \n" +
"     every checkout is automatically locked. \n" +
"  \n" +
"  -s \n" +
"     To find objects to check out, recurse through all subcontainers and \n" +
"     their contents as well as the top level contents. Use only with the \n" +
"     <pattern> argument. \n" +
"  \n" +
"  -iv \n" +
"     The argument used to identify the object to be checked out uses an \n" +
"     IVID, not a name. \n" +
"  \n" +
"  -nt[<notes-string>] \n" +
"     Checkout notes. If new notes are supplied when the objects are \n" +
"     checked in again, the checkin notes override the checkout notes. \n" +
"  \n" +
"  -ty<element-type> \n" +
"     Check out only objects of the specified type. To check out \n" +
"     configurations, always include this option. To see the element \n" +
"     types of objects, use the lsfolder command with the -ty option. \n" +
"  \n" +
"  -cpdeps \n" +
"     The dependency links to any objects referenced by this object are \n" +
"     also to be updated (though not the referenced objects themselves). \n" +
"  \n" +
"  Synchronization and upload and download options \n" +
"  \n" +
"  -nosync \n" +
"     Do not synchronize files with the mapped file system before \n" +
"     checking them out. \n" +
"  \n" +
"  The following options are for use when synchronization is being used, \n" +
"  that is, when the -nosync option is not used. \n" +
"  \n" +
"  If a file has changed in both the repository and file system, the \n" +
"  synchronization direction cannot be resolved. Additionally for \n" +
"  checkout, file synchronization cannot be resolved if the file to be \n" +
"  checked out has been modified in the file system only. \n" +
"  \n" +
"  The default resolution strategy is to rename the operating system file \n" +
"  to <name>.KEEP and download the file. Alternatively, the -ul and -dl \n" +
"  options can be used. \n" +
"  \n" +
"  -ul \n" +
"     If the synchronization cannot be resolved, upload the file. \n" +
"  \n" +
"  -dl \n" +
"     If the synchronization cannot be resolved, download the file. \n" +
"  \n" +
"  Options for text conversion of downloaded files \n" +
"  \n" +
"  -utxt \n" +
"     Download in UNIX text format (overrides mapping default). \n" +
"  \n" +
"  -wtxt \n" +
"     Download in Windows text format (overrides mapping default).  \n" +
"  \n" +
"  Access rights and repository privileges \n" +
"  \n" +
"  Version access rights are needed on the container and workarea to \n" +
"  which the object is being checked out. \n" +
"  \n" +
"  File redirection \n" +
"  \n" +
"  <redirect-output> \n" +
"     The checkout command can output a file containing a list of \n" +
"     IRID/IVID pairs for the objects that have been checked out. The \n" +
"     file can then be used as input to a checkin command to check the \n" +
"     objects in again. To create such a file, the filename is preceded \n" +
"     by the redirection indicator which for output is a > symbol. See \n" +
"     examples. \n" +
"   \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     checkout myfile.txt \n" +
"     co folder1/myfile.txt -nt\"some notes\" \n" +
"     checkout -iv -lk 104567 \n" +
"     checkout fix06-config{1.1} \n" +
"     co *.htm* > co_files.txt \n" +
"  \n" +
""
			},
			
			{ "VHV_USAGE"    ,
"\n" +
"  vhv - Version History Viewer command \n" +
"  ------------------------------------ \n" +
"  \n" +
"  Mode:  Interactive or one-shot \n" +
"  Needs: Versioned repository \n" +
"  \n" +
"     Starts the Version History Viewer. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     vhv <name> \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The vhv command starts the Version History Viewer, a tool that \n" +
"  displays the version history of an object in the graphical form of a \n" +
"  version tree. Using the Version History Viewer, you can check in, \n" +
"  check out, compare, and merge versions of an object. \n" +
"  \n" +
"  The Version History Viewer is started as a separate process. When the \n" +
"  process ends, any instances of the Version History Viewer also end. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <name> \n" +
"     The object for which the version history is to be displayed. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     vhv FixPlan.txt \n" +
"     vhv myEntity \n" +
"  \n" +
"  " +
""
			},
			
			{ "DA_USAGE"     ,
"\n" +
"  dependencyanalyze (da) - Dependency Analyze command \n" +
"  --------------------------------------------------- \n" +
" \n" +
"  Mode: Interactive or one-shot \n" +
"  Needs: Connection and workarea \n" +
" \n" +
"     Analyzes the dependencies of the specified objects. \n" +
" \n" +
"  Synopsis \n" +
"     dependencyanalyze <name>|<pattern> [-s] [-inc<file-list>] \n" +
"     [-def<pairs-list>] [-ty<element-type>] [-x<XML-DTD-file>] \n" +
"     [-mf<map-file>] [-rd] [-fd<filename>] [-ni] [-pa] [-keepxml] \n" +
"     [-cpth[<class-path>]] [-nosync] [-nonew] [-vp] [-delos] [-co] \n" +
"     [-ul|-dl] [-utxt|-wtxt] [-noref]\n" +
" \n" +
"  Description \n" +
" \n" +
"  The dependencyanalyze command analyzes the dependencies of the objects \n" +
"  identified in the <name> or <pattern> argument. Parsers are used to \n" +
"  find the dependencies for files and structured element types. Only \n" +
"  objects that have not changed since they were last parsed, or have not \n" +
"  yet been parsed at all, are parsed. However, you can use the -pa \n" +
"  option to force all objects, whether they have changed or not, to be \n" +
"  parsed. \n" +
"  \n" +
"  If you are to analyze objects of type File, there must be a mapping \n" +
"  between the containers of the files and the file system. The command \n" +
"  synchronizes the repository and the file system, unless you use the \n" +
"  -nosync option. \n" +
"  \n" +
"  For structured element types, which are repository based, the \n" +
"  structured parser extracts the dependencies directly from the \n" +
"  repository. \n" +
"  \n" +
"  For files, a parser interprets the file by extracting details of the \n" +
"  things that the file uses, and the things that the file defines which \n" +
"  may be used by another file or object. \n" +
"  \n" +
"  Arguments \n" +
" \n" +
"  <name> \n" +
"     Name of the repository object to analyze. Can be specified as a \n" +
"     relative path name (in relation to repository context) or an \n" +
"     absolute path name. \n" +
" \n" +
"  <pattern> \n" +
"     Pattern identifying the names of the objects whose dependencies are \n" +
"     to be analyzed. Can be used with the -s option to recurse through \n" +
"     subcontainers. \n" +
" \n" +
"  Options \n" +
" \n" +
"  -s \n" +
"     To find objects to parse, recurse through all subcontainers and \n" +
"     their contents as well as the top level contents. Use only with the \n" +
"     <pattern> argument. \n" +
" \n" +
"  -inc<file-list> \n" +
"     Used only for parsing C and Pro*C objects. \n" +
" \n" +
"     Use to specify a comma-separated list of the file system folders \n" +
"     that are required by C program files. Include directories for the C \n" +
"     preprocessor. If there are spaces in any of the directory names, \n" +
"     enclose the list of names in quotation marks, for example: \n" +
" \n" +
"     \"myprog.h,main headers.h,header.h\". \n" +
" \n" +
"  -def<pairs-list> \n" +
"     Used only for parsing C and Pro*C objects. \n" +
" \n" +
"     Use to specify a comma-separated list of the NAME=VALUE pairs that \n" +
"     are required by C program files. If any spaces exist in any of the \n" +
"     pair names, enclose the list in quotation marks, for example: \n" +
" \n" +
"     \"one=two,three=four,five=a lot\". \n" +
" \n" +
"  -ty<element-type> \n" +
"     Parse only objects of the specified <element-type>. To see the \n" +
"     element types of objects, use the lsfolder command with the -ty \n" +
"     option. \n" +
" \n" +
"  -x<XML-DTD-file> \n" +
"     Use to specify that an XML DTD file other than the default is to be \n" +
"     used. The XML DTD file provides information needed to interpret the \n" +
"     dependency analysis information. The file used by default is the \n" +
"     one identified on Windows systems by the registry setting: \n" +
" \n" +
"     <My Computer>\\HKEY_LOCAL_MACHINE\\SOFTWARE\\ORACLE\\repcom61\\IADTD61 \n" +
" \n" +
"     and on UNIX systems by the Dependency Analyzer entry \n" +
"     repcom61.IADTD61 in the repository.ora file. \n" +
" \n" +
"  -mf<map-file>  \n" +
"     Use to specify that a parser mapping file other than the default is \n" +
"     to be used. The parser mapping file specifies which parser is to be \n" +
"     used to parse objects, files or blocks of text. The file used by \n" +
"     default is the one identified on Windows systems by the registry \n" +
"     setting: \n" +
" \n" +
"     <My Computer>\\HKEY_LOCAL_MACHINE\\SOFTWARE\\ORACLE\\repcom61\\IAMAP61 \n" +
" \n" +
"     and on UNIX systems by the Dependency Analyzer entry \n" +
"     repcom61.IAMAP61 in the repository.ora file. \n" +
" \n" +
"  -rd \n" +
"     For objects that are being parsed, this option removes existing \n" +
"     dependencies before analyzing. Only dependencies that are not \n" +
"     permanent are removed. Unless the -pa option is also used, the \n" +
"     objects that are being parsed are objects that have not yet been \n" +
"     parsed or objects that have changed since they were last parsed. \n" +
"  \n" +
"     You can use the -pa option to force all objects to be parsed; in \n" +
"     this case, if you also use the -rd option, the existing \n" +
"     dependencies for all objects will be removed before the objects are \n" +
"     parsed. \n" +
"  \n" +
"     For objects that have not changed since they were last parsed, this \n" +
"     -rd option has no effect if used on its own, without the -pa \n" +
"     option. \n" +
"  \n" +
"  -fd<filename>  \n" +
"     Use to specify the file containing the rules to be used to filter \n" +
"     dependencies before they are imported into the repository. The file \n" +
"     used by default is the one identified on Windows systems by the \n" +
"     registry setting: \n" +
" \n" +
"    <My Computer>\\HKEY_LOCAL_MACHINE\\SOFTWARE\\ORACLE\\repcom61\\IAFILTER61 \n" +
" \n" +
"     and on UNIX systems by the Dependency Analyzer entry  \n" +
"     repcom61.IAFILTER61 in the repository.ora file. \n" +
" \n" +
"  -ni \n" +
"     Use the -ni option to prevent the import stage being called when \n" +
"     dependencies are analyzed. You could use this option if, for \n" +
"     example, you want to examine the XML import file before it is \n" +
"     imported into the repository. \n" +
" \n" +
"  -pa \n" +
"     Parse all objects, regardless of whether or not they have changed \n" +
"     since they were last parsed. \n" +
" \n" +
"  -keepxml \n" +
"     Do not clean up the XML file after import. \n" +
" \n" +
"  -cpth[<class-path>] \n" +
"     For Java parsing only. Use to specify the class path to be used for \n" +
"     Java parsing. If the option is not included, no class path is \n" +
"     defined. To use the class path set up in the DA_CLASSPATH session \n" +
"     variable, include the -cpth option without an associated \n" +
"     <class-path>. \n" +
" \n" +
" -noref \n" +
"     Do not analyze references to objects.\n" +
" \n" +
"  Synchronization options \n" +
" \n" +
"  -nosync \n" +
"     Do not synchronize files with the mapped file system before \n" +
"     analyzing dependencies. \n" +
" \n" +
"  The following options are for use when synchronization is being used, \n" +
"  that is, when the -nosync option is not used. \n" +
" \n" +
"  -nonew \n" +
"     Do not upload non-versioned files from the file system. \n" +
" \n" +
"  -vp \n" +
"     Versioned repository only. \n" +
"     If new files exist on the file system that have not been \n" +
"     synchronized to the repository, create a new version of the parent \n" +
"     container by checking it out when checking the files in. (The \n" +
"     container remains checked out so that you can undo the changes if \n" +
"     required.) \n" +
" \n" +
"  -delos \n" +
"     Delete operating system files that have been removed from the \n" +
"     workarea. \n" +
" \n" +
"  -co \n" +
"     Versioned repository only. \n" +
"     Check out a checked-in file if an upload is needed. \n" +
" \n" +
"  Synchronization options and upload and download options \n" +
" \n" +
"  If a file has changed in both the repository and file system, the \n" +
"  synchronization direction cannot be resolved. \n" +
" \n" +
"  The default resolution strategy is to rename the operating system file \n" +
"  to <name>.KEEP and download the file. Alternatively, the -ul and -dl \n" +
"  options can be used. \n" +
" \n" +
"  -ul \n" +
"     If the synchronization cannot be resolved, upload the file. \n" +
" \n" +
"  -dl \n" +
"     If the synchronization cannot be resolved, download the file. \n" +
" \n" +
"  Options for text conversion of downloaded files: \n" +
" \n" +
"  -utxt \n" +
"     Download in UNIX text format (overrides mapping default). \n" +
" \n" +
"  -wtxt \n" +
"     Download in Windows text format (overrides mapping default). \n" +
"  \n" +
" \n" +
"  Access rights and repository privileges \n" +
" \n" +
" \n" +
"  If synchronization is be being used, Version access rights are needed \n" +
"  on the container and workarea to which files are being uploaded and \n" +
"  Insert access rights are needed on the container. \n" +
" \n" +
"  Examples \n" +
" \n" +
"  The following performs an analysis on all .c file in the folder repos1 \n" +
"  and any subfolders. The files c:\\headers and d:\\more headers that are \n" +
"  needed by the C program files are identified. Some NAME=VALUE pairs \n" +
"  that are required by C program files are defined. \n" +
" \n" +
"     dependencyanalyze \\repos1\\*.c -s -inc\"c:\\headers,d:\\more headers\" \n" +
"     -def\"ONE=TWO,TWO=ONE\" \n" +
" \n" +
"  The following analyzes the dependencies of all objects of element type \n" +
"  Table Definition in the folder Project Y and its subfolders. \n" +
" \n" +
"     dependencyanalyze \"\\Project Y\\*\" -ty=\"Table Definition\" -s \n" +
" \n" +
"  In the following, the analysis is performed on all files in the \n" +
"  current context folder and its subfolders that have a name beginning \n" +
"  with emp. The parser mapping file used is d:\\mappings\\mapping.pmf, \n" +
"  rather than the default. \n" +
" \n" +
"      da emp* -s -mf\"d:\\mappings\\mapping.pmf\" \n" +
" \n" +
"  The following performs an analysis on the object called big_module. \n" +
"  The resulting XML is interpreted against a DTD held on the local file \n" +
"  system, instead of using the default DTD. \n" +
" \n" +
"     dependencyanalyze big_module -x\"c:\\my_DTD.dtd\" \n" +
"  \n" +
""
			},
			
			{ "HELP_USAGE"   ,
"\n" +
"  help - Help command \n" +
"  ------------------- \n" +
"  \n" +
"  Mode: Interactive \n" +
"     Displays help on Command Line Tool commands. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     help [<command-name>] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  Used without an argument, the help command displays a list of the \n" +
"  Command Line Tool commands. \n" +
"  \n" +
"  Used with an argument specifying a particular Command Line Tool \n" +
"  command, the help command displays details of the command, its \n" +
"  synopsis, arguments and options. \n" +
"   \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <command-name> \n" +
"     Specifies the Command Line Tool command for which help information \n" +
"     is to be displayed. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     help \n" +
"     help checkin \n" +
"     help ci \n" +
"  \n" +
""
			},
			
			{ "EXPORT_USAGE" ,
"\n" +
"  export (exp) - Export command \n" +
"  ----------------------------- \n" +
"  \n" +
"  Mode: Interactive \n" +
"  Needs: Versioned repository, connection and workarea \n" +
"  \n" +
"     Exports the specified objects to a database export file. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     export <name> [<dump-file>] [<error-file>] -wa|-cfg|-fol [-s] \n" +
"     [-res|-unres|-co|-all] [-rbs<rollback>] [-tbs<tablespace>] [-dep] \n" +
"     [-p] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The export command exports specified objects from a workarea, a \n" +
"  configuration, or a container, into a database export file. You \n" +
"  specify whether to export a workarea, a configuration, or a container.  \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <name> \n" +
"     The name of the workarea, configuration, or container to be \n" +
"     exported. \n" +
"  \n" +
"  <dump-file> \n" +
"     The file to which the exported objects are written. \n" +
"  \n" +
"     If this argument is not specified, the database export file has the \n" +
"     name of the exported object and file extension .dmp. It is placed \n" +
"     in the file system context folder. \n" +
"  \n" +
"  <error-file> \n" +
"     The file to be used as a log file for the export operation. \n" +
"  \n" +
"     If this argument is not specified, a log file with extension .err \n" +
"     is also placed in the file system context container. \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -wa |-cfg|-fol \n" +
"     Specifies what is being exported: \n" +
"  \n" +
"     -wa \n" +
"     Export a workarea. Use this in conjunction with the -res|-unres \n" +
"     options, the -co option, and the -all option. \n" +
"  \n" +
"     -cfg \n" +
"     Versioned repository only. Export a configuration. \n" +
"  \n" +
"     -fol \n" +
"     Export a container. Use this in conjunction with the -s option. \n" +
"  \n" +
"  -s \n" +
"     Used in conjunction with the -fol option. Export all members of the \n" +
"     container, including subcontainers and all their contents. If this \n" +
"     option is not specified, all members of the container including the \n" +
"     subcontainers are exported, but not the contents of the \n" +
"     subcontainers. \n" +
"  \n" +
"  -res|-unres|-co|-all \n" +
"     Used in conjunction with the -wa option. One and only one of these \n" +
"     options must be specified to define which objects are to be \n" +
"     exported: \n" +
"  \n" +
"     -res \n" +
"     Export only versions visible in a resolved view. This exports all \n" +
"     objects or object versions defined by the workarea specification, \n" +
"     but not the specification itself. \n" +
"  \n" +
"     -unres  \n" +
"     Versioned repository only. \n" +
"     Export all versions included in all rules or configurations. This \n" +
"     exports all objects or object versions defined by the workarea \n" +
"     specification, together with the specification itself. \n" +
"  \n" +
"     -co  \n" +
"     Versioned repository only. \n" +
"     Export only checked-out objects and objects not under version \n" +
"     control, but not the workarea specification. Containers are \n" +
"     exported irrespective of state, because they are required to give \n" +
"     context to the other checked-out objects. \n" +
"  \n" +
"     -all  \n" +
"     Versioned repository only. \n" +
"     Export all versions of all objects. This exports the entire version \n" +
"     history of every object defined by the workarea specification, \n" +
"     together with the specification itself. \n" +
"  \n" +
"  -rbs<rollback> \n" +
"     Specifies a rollback segment to use for the export operation. Note \n" +
"     that an export or import operation operating on large volumes of \n" +
"     data may require a large rollback segment. If this option is not \n" +
"     specified, a default rollback segment is used; if the session \n" +
"     variable ROLLBACK_SEGMENT is set, that is used. \n" +
"  \n" +
"  -tbs<tablespace> \n" +
"     Specifies a tablespace to store the temporary tables (also known as \n" +
"     the XT tables) used by the operation, together with their indexes. \n" +
"  \n" +
"  -dep \n" +
"     Export any dependency information for the exported objects that has \n" +
"     been created by the Dependency Analyzer tool. Note that including \n" +
"     dependency information could result in exporting a very large \n" +
"     amount of repository data. \n" +
"  \n" +
"  -p \n" +
"     Prompt the user for details when needed. \n" +
"   \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"  \n" +
"  The following exports the folder entitypack and exports subfolders and \n" +
"  their contents. Where necessary, it prompts the user for information. \n" +
"  \n" +
"     export -fol entitypack -s -p \n" +
"  \n" +
""
			},
			
			{ "UPDCONFIG_USAGE",
"\n" +
"  updconfig (updcfg) - Update Configuration command \n" +
"  ------------------------------------------------- \n" +
"  \n" +
"  Mode: Interactive or one-shot \n" +
"  Needs: Versioned repository, connection, and workarea \n" +
"  \n" +
"     Updates a configuration by adding and removing members. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     updconfig <name(spec)> -ru<rule>|-fs<filename>  \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The updconfig command updates the specified configuration by adding \n" +
"  and removing members. \n" +
"  \n" +
"  The members to be added to or removed from the configuration can be \n" +
"  defined by a single rule given using the -ru option or a set of rules \n" +
"  contained in a file identified using the -fs option. \n" +
"  \n" +
"  To see a list of all valid rules, use the lsrules command. By using \n" +
"  the set spool feature to redirect the output from the lsrules command \n" +
"  to a file, the output from lsrules can be used as a template for \n" +
"  creating a new set of rules. \n" +
"  \n" +
"  There is no concept of order or resolution in configurations. If there \n" +
"  is already a version of an object, another version cannot be added; \n" +
"  the first version must first be removed. \n" +
"  \n" +
"  The configuration must currently be checked out. \n" +
"  \n" +
"  Members to be included in the configuration must be checked in. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <name(spec)> \n" +
"     The configuration to be updated. \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -ru<rule> \n" +
"     Update the configuration according to the specified rule. To see a \n" +
"     list of all valid rules, use the lsrules command. \n" +
"  \n" +
"  -fs<filename> \n" +
"     The rules to be used to update the configuration are contained in \n" +
"     the specified file. \n" +
"  \n" +
"     The file should contain a list of valid rules, with each rule on a \n" +
"     separate line. To see a list of all valid rules, use the lsrules \n" +
"     command. \n" +
"  \n" +
"     Comments can be included in the file. \n" +
"  \n" +
"  Access rights and repository privileges \n" +
"  \n" +
"  The MANAGE_CONFIGURATION repository privilege is needed. Update access \n" +
"  rights are needed on the configuration. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     updconfig myConfig;vlabel1 -fsConfigmembers.txt \n" +
"     updccfg myConfig;vlabel1 \n" +
"          -fsfolder1{main;latest}\\myFile.txt{main;latest} \n" +
"     updconfig myConfig;vlabel -fsfolder1\\myFile \n" +
"     updconfig myConfig;latest -ru\"LATEST(MAIN)\" \n" +
"  \n" +
"  "
			},
			
			{ "UPDBRANCH_USAGE",
"\n" +
"  updbranch (updbr) - Update Branch Label Details command \n" +
"  ------------------------------------------------------- \n" +
"  \n" +
"  Mode: Interactive or one-shot \n" +
"  Needs: Versioned repository and connection \n" +
"  \n" +
"     Changes a branch label or notes.  \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     updbranch <branch-label> [<new-branch-label>] [-nt<notes-string>] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The updbranch command updates a branch either by changing the label \n" +
"  itself globally or by changing its notes. \n" +
"  \n" +
"  If a branch is currently being used by any object version, it cannot \n" +
"  be updated. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <branch-label> \n" +
"     The branch to be updated. \n" +
"  \n" +
"  <new-branch-label> \n" +
"     New label for the branch. \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -nt<notes-string> \n" +
"     New notes for the branch. \n" +
"  \n" +
"  Access rights and repository privileges \n" +
"  \n" +
"  The MANAGE_BRANCH_LABEL repository privilege is needed. \n" +
"  \n" +
"  Example \n" +
"  \n" +
"     updbranch mybranch \"old branch\" -nt\"old label\" \n" +
"  \n" +
"  "
			},
			
			{ "SETDIAG_USAGE",
"\n" +
"  setdiagnostics - Set Diagnostics command \n" +
"  ---------------------------------------- \n" +
" \n" +
"  This command should not be used unless requested to do so by your Oracle  \n" +
"  customer support representative. If you inadvertently set any of the  \n" +
"  diagnostic options you may find that the tool's performance is affected. \n" +
"   \n" +
""
			},
			
			{ "MOVE_USAGE",
"\n" +
"  move (mv) - Move command \n" +
"  ------------------------ \n" +
" \n" +
"  Mode: Interactive or one-shot \n" +
"  Needs: Connection and workarea \n" +
" \n" +
"     Moves an object from one container to another. \n" +
" \n" +
"  Synopsis \n" +
" \n" +
"     move <object-name> [<destination-folder-name>] \n" +
" \n" +
"  Description \n" +
" \n" +
"  The move command moves the specified object from one container to \n" +
"  another container in the same workarea. You can specify the \n" +
"  destination-folder-name, that is, the new folder to which the object \n" +
"  is to be moved. In this case, the destination folder becomes the new \n" +
"  owning container for the object. You can move the object to the root, \n" +
"  in which case you do not specify a destination-folder-name. \n" +
" \n" +
"  Arguments \n" +
" \n" +
"  <object-name> \n" +
"     Name of the repository object to move. Can be specified as a \n" +
"     relative path name (in relation to repository context) or an \n" +
"     absolute path name. \n" +
" \n" +
"  <destination-folder-name> \n" +
"     Name of the container to which the object is to be moved. This \n" +
"     container must be in the same workarea as the container from which \n" +
"     the object is being moved. \n" +
" \n" +
"  Examples \n" +
" \n" +
"     move folder1mytext.txt folder2 \n" +
"     move folder \n" +
"   \n" +
""
			},
			
			{ "LSWORKAREA_USAGE",
"\n" +
"  lsworkarea (lswa) - List Workareas command \n" +
"  ------------------------------------------ \n" +
"  \n" +
"  Mode: Interactive or one-shot \n" +
"  Needs: Versioned repository and connection \n" +
"  \n" +
"     Does one or both of the following: \n" +
"  \n" +
"     - Lists workareas accessible to the present user, optionally \n" +
"       including the workarea specifications. \n" +
"  \n" +
"     - Writes the workarea specification of a single workarea to a file. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     lsworkarea [<pattern>] [-spec] [-fs<filename>] [-br] [-desc] \n" +
"     [-kind] [-o] [-nh]  \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The lsworkarea command lists workareas accessible to the present user. \n" +
"  The workarea specifications for the workareas can be included in the \n" +
"  list using the -spec option. \n" +
"  \n" +
"  Using the -fs<filename> option, a single workarea specification can be \n" +
"  written to a file. If the <pattern> identifies a single workarea, the \n" +
"  specification of that workarea is written to the file; otherwise, the \n" +
"  specification of the first workarea listed is written to the file. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <pattern> \n" +
"     List workareas whose names match the specified pattern. If no \n" +
"     <pattern> is given, all workareas are listed. \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -spec \n" +
"     Show the workarea specifications in the list. \n" +
"  \n" +
"  -fs<filename> \n" +
"     Output a workarea specification to a file. The specification \n" +
"     written to the file is that for the only or the first workarea \n" +
"     identified by the <pattern> argument. \n" +
"  \n" +
"  -br \n" +
"     Versioned repository only. \n" +
"     Show the default branch for each workarea. \n" +
"  \n" +
"  -desc \n" +
"     Show the workarea description for each workarea. \n" +
"  \n" +
"  -kind \n" +
"     Shows whether the workarea is private or shared. \n" +
"  \n" +
"  -o \n" +
"     Show the owner of each workarea. \n" +
"  \n" +
"  -nh \n" +
"     Do not show headings in the display. \n" +
"  \n" +
"  Access rights and repository privileges \n" +
"  \n" +
"  Only workareas to which the user has Select access rights are visible. \n" +
"  The user may have Select access rights and be able to view the \n" +
"  workarea but may not be able to perform updates, inserts or deletes, \n" +
"  depending on other rights and privileges. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     lsworkarea -spec \n" +
"     lsworkarea *fix06* \n" +
"     lsworkarea fix06_pjh > c:\\fixworkspec.txt  \n" +
"     lswa -nh \n" +
"  \n" +
" "
			},
			
			{ "LSPOLICY_USAGE",
"\n" +
"  lspolicy (lspol) - List Policy Settings command \n" +
"  ----------------------------------------------- \n" +
"  \n" +
"  Mode: Interactive \n" +
"  Needs: Connection \n" +
"  \n" +
"     Lists policies and their settings. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     lspolicy [<pattern>] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The lspolicy command lists policies, either all policies or only those \n" +
"  whose names match the specified pattern, and for each, lists whether \n" +
"  it is currently switched on or off. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <pattern> \n" +
"     Only policies whose names match the specified pattern are listed.  \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     lspol \n" +
"     lspolicy auto* \n" +
"  \n" +
""
			},
			
			{ "UPDFOLDER_USAGE",
"\n" +
"  updfolder (updfol) - Update (Rename) a Folder command \n" +
"  ----------------------------------------------------- \n" +
"  \n" +
"  Mode: Interactive or one-shot \n" +
"  Needs: Connection and workarea \n" +
"  \n" +
"     Updates folder details. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     updfolder <old-name> <new-name> \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The updfolder command changes the name of the specified folder. The \n" +
"  folder must be checked out. \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <old-name> \n" +
"     The folder whose name is to be changed, expressed as an absolute \n" +
"     path or relative to the context repository folder. \n" +
"  \n" +
"  <new-name> \n" +
"     The new name for the folder. \n" +
"  \n" +
"  Access rights and repository privileges \n" +
"  \n" +
"  The MANAGE_CONTAINER repository privilege is needed. Update access \n" +
"  rights are needed on the folder. \n" +
"  \n" +
"  Example \n" +
"  \n" +
"     updfolder fix06 ProjectY_fix06 \n" +
"  \n" +
"  " +
""
			},
			
			{ "RESTORE_USAGE",
"\n" +
"  restore - Restore Object command \n" +
"  -------------------------------- \n" +
"  \n" +
"  Mode: Interactive \n" +
"  Needs: Connection \n" +
"  \n" +
"     Restores selected objects from the wastebasket. \n" +
"  \n" +
"  Synopsis \n" +
"  \n" +
"     restore <name>|<pattern>|<IVID> [-iv] [-ty] [-nosync] [-ul|-dl] \n" +
"     [-co] \n" +
"  \n" +
"  Description \n" +
"  \n" +
"  The restore command restores selected objects from the wastebasket. \n" +
"  The objects are restored to the place from which they were removed. \n" +
"  Objects with names matching the specified <name> or <pattern>, or \n" +
"  objects identified by their IVIDs, are restored. To restore objects of \n" +
"  only a particular element type, use the -ty option.  \n" +
"  \n" +
"  Arguments \n" +
"  \n" +
"  <name> \n" +
"     The wastebasket object to be restored. \n" +
"  \n" +
"  <pattern> \n" +
"     Pattern identifying the names of the objects to be restored. \n" +
"  \n" +
"  <IVID> \n" +
"     IVIDs of the objects to be restored. The -iv option must be \n" +
"     specified.  \n" +
"  \n" +
"  Options \n" +
"  \n" +
"  -iv \n" +
"     The argument used to identify the object to be restored uses an \n" +
"     IVID, not a name. \n" +
"  \n" +
"  -ty \n" +
"     Restore only objects of the specified element type. To see the \n" +
"     element types of objects, use the lswastebasket command with the \n" +
"     -ty option. \n" +
"  \n" +
"  Synchronization and upload and download options \n" +
"  \n" +
"  -nosync \n" +
"     For mapped files, do not synchronize the restored files with the \n" +
"     mapped file system. \n" +
"  \n" +
"  If a file has changed in both the repository and file system, the \n" +
"  synchronization direction cannot be resolved. \n" +
"  \n" +
"  The default resolution strategy is to rename the operating system file \n" +
"  to <name>.KEEP and download the file. Alternatively, the following \n" +
"  options can be used. \n" +
"  \n" +
"  -ul \n" +
"     If the synchronization cannot be resolved, upload the file. \n" +
"  \n" +
"  -dl \n" +
"     If the synchronization cannot be resolved, download the file. \n" +
"  \n" +
"  -co \n" +
"     If an upload is needed, check out the file. \n" +
"  \n" +
"  Examples \n" +
"  \n" +
"     restore NewItem -tyEntity -co \n" +
"  \n" +
" "
			},
			
			{ "", "" }
    };
}
