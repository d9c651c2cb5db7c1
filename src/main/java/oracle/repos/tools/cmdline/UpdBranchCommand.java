/*
 * Renames a version branch or replaces its notes, as the UPDBRANCH command. exec first turns the
 * branch name into a GID. A second argument triggers renameBranch, and -nt triggers updateNotes.
 * Each one sends a jr_version PL/SQL call whose string argument is quoted through escapeQuotes.
 * The rename runs first, so the notes message already shows the new name.
 */
package oracle.repos.tools.cmdline;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryQueryObject;

public class UpdBranchCommand extends BaseCommand
{

/////////////////////////////////////////////////////////////////////////////
    public UpdBranchCommand()
    {
        setParameters( "UPDBRANCH",    // name
                            1,       // minimum arguments
                            2,       // maximum arguments
                            0,       // min multiple occurrences
                            1,       // max multiple occurrences
                            "UPDBRANCH_USAGE",  // usage string tag
                            'R',     // always requires a repository connection
                                     // and a Global ID
                            false 
                            ); 
    }

/////////////////////////////////////////////////////////////////////////////
    public int exec( ParsedLineProperties cmdProps, CommandLinePreference prefs )
                        throws Exception
    { 
        String branchName = cmdProps.getArgProperty( "arg1" ); 
        GID branchID = null;
        String newName = "";
        String notes = "";
        int argCount = cmdProps.getArgCount();
        int ret_code = 0;

        // The notes text is read up front, but it is used only after the branch lookup succeeds.
        boolean updateNotes = cmdProps.containsOptKey( "nt" );
        if( updateNotes == true )
        {
            notes = cmdProps.getOptProperty( "nt" );
        }

        if( isConnected( prefs ) == true )
        {
            try
            {
                // The branch is resolved by its current name before any change. A failed lookup
                // goes to the catch below and gives -1.
                branchID =  prefs.vs.getBranchID( branchName );
                if( argCount == 2 )
                {
                    newName = cmdProps.getArgProperty( "arg2" ); 
                    renameBranch( branchID, newName, prefs.repCon );                                                                        
                     println( prefs, prefs.resPicker.formatString( 
                        prefs.resPicker.getString( "rename_br" ), new
                    String[]{ branchName, newName }) + " " ); 

                    // Later messages refer to the branch by its new name.
                    branchName = newName;
                } 
                if( updateNotes == true )
                {
                    updateNotes( branchID, notes, prefs.repCon );
                    println( prefs, prefs.resPicker.getString( "upd_br_notes" )
                        + " " + branchName );
                }

            }
            catch( Throwable t )
            {
                ret_code = -1;
                reportError( prefs, t );
            } 
        }
        return ret_code;
    }

/////////////////////////////////////////////////////////////////////////////
    private void renameBranch( GID branchID, String newName, RepositoryConnection repCon )
        throws Exception 
    {
        // The GID is concatenated as its string form and the label is put inside single quotes.
        // The cursor is closed in finally even when the dispatch fails.
        String sql = "jr_version.change_branch_label(" + branchID + ", " +
        "'" + escapeQuotes( newName ) + "');";

        RepositoryQueryObject cur = new RepositoryQueryObject( repCon );
        try {
            cur.doDispatch( sql );
        } finally {
            cur.close();
        }
    } 

/////////////////////////////////////////////////////////////////////////////
    private void updateNotes( GID branchID, String notes, RepositoryConnection repCon )
        throws Exception 
    {
        String sql = "jr_version.change_branch_label_notes(" + branchID + ", " +
        "'" + escapeQuotes( notes ) + "');";

        RepositoryQueryObject cur = new RepositoryQueryObject( repCon );
        cur.doDispatch( sql );
        cur.close(); 
    } 

/////////////////////////////////////////////////////////////////////////////
    // doubles single quotes so the value stays inside its SQL string literal
    private static String escapeQuotes( String value )
    {
        if( value == null )
            return null;
        return value.replace( "'", "''" );
    }

} // end UpdBranchCommand
