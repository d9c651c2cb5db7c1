/*
 * Undoes checkouts for the UNDOCHECKOUT command. exec reads the options and resolves the single
 * path argument to a Vector of ReposObject entries. Those entries are configurations matched by
 * name, the root folder's contents, or one folder's contents. doUndoCheckout then walks that list,
 * and recurses into containers. For each checked-out match it calls UndoCheckout and commits every
 * m_nCommitFreq undos. The m_nNumObjects and m_nNumUndone counters are fields, so the recursive
 * calls add to the same totals that exec prints. A workarea sync runs last, through
 * SynchronizeCommand.doSync, if it is still enabled.
 */
package oracle.repos.tools.cmdline;

import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.file.FileService;
import oracle.repos.services.file.FileServiceException;
import oracle.repos.services.file.Wildcard;
import oracle.repos.services.version.VersionService;
import oracle.repos.tools.cmdline.util.FolderContentsFromPath;
import oracle.repos.tools.cmdline.util.Names;
import oracle.repos.tools.cmdline.util.ObjectListEnum;
import oracle.repos.tools.cmdline.util.ObjectListFromNameSpec;
import oracle.repos.tools.cmdline.util.PathObject;
import oracle.repos.tools.cmdline.util.ReposObject;
import oracle.repos.tools.cmdline.util.UserInput;

public class UndoCheckoutCommand extends BaseCommand
{
    /**
     * Separator used by doUndoCheckout to join a context folder and an object name into the
     * repository path that is shown and passed down on recursion.
     */
    String fileSep = System.getProperty("file.separator");

    // options
    boolean m_bRecurse = false;
    boolean m_bPrompt = false;
    boolean m_bFilterByType = false;
    boolean m_bSync = false;
    boolean m_bWildcard = false;
    /**
     * Set by the first periodic commit and not cleared afterwards. From then on doUndoCheckout
     * opens an activity before every remaining object, and because this is a field the recursive
     * calls do the same.
     */
    boolean m_bCommitted = false;
    /**
     * True when the -ty type resolves to CONFIGURATION. exec then searches configurations by name
     * instead of folder contents, and it needs no workarea.
     */
    boolean m_bCheckinCfg = false;

    /**
     * Number of undos between commits, taken from -frq or else the preference. Zero or less turns
     * off both periodic commits and the commit at the end of exec.
     */
    int m_nCommitFreq = 0;

    // counter members
    int m_nNumObjects = 0;
    /**
     * Counts only objects whose checkout was actually undone. m_nNumObjects also counts objects
     * the user declined at the prompt, so with three matches and one "no" the totals print 3 and
     * 2.
     */
    int m_nNumUndone = 0;

    // version state used when searching for objects
    int m_nState = 2;

/////////////////////////////////////////////////////////////////////////////
    public UndoCheckoutCommand()
    {
        setParameters( "UNDOCHECKOUT",    // name
                            1,       // minimum arguments
                            1,       // maximum arguments
                            0,       // min multiple occurrences
                            4,       // max multiple occurrences
                            "UNDOCO_USAGE",  // usage string tag
                            'R',     // requires repository connection
                                     // and GID.
                            false 
                            ); 
    }

/////////////////////////////////////////////////////////////////////////////
    public int exec( ParsedLineProperties cmdProps, CommandLinePreference prefs )
                        throws Exception
    {
        int ret_code = 0;
        RID            contextReposRID = null; // context repository folder
        String         clPath = cmdProps.getArgProperty( "arg1" ); 

        String         fullName = "";      // command line
        String         matchName = "";     // command line
        String         pathName = "";      // command line
        String fileSep = System.getProperty( "file.separator" );
        String typeOf = "";
        String nlsTypeOf = "";
        Vector contents = new Vector();    // contents of folder

        m_bRecurse = cmdProps.containsOptKey( "s" );
        m_bPrompt = cmdProps.containsOptKey( "p" );
        m_bFilterByType = cmdProps.containsOptKey( "ty" );
        // Sync is on by default and turned off only by -nosync. The type filter and the path
        // checks below can also turn it off.
        m_bSync = !cmdProps.containsOptKey( "nosync" );
        m_bWildcard = Names.containsWildcards( clPath );

        if( prefs.isPromptingOn() )
            m_bPrompt = true;

        if( cmdProps.containsOptKey( "frq" ) )
        {
            // A non-numeric -frq value throws NumberFormatException here, before the try block, so
            // it leaves exec instead of going through reportError.
            Integer i = new Integer( cmdProps.getOptProperty( "frq" ) );
            m_nCommitFreq = i.intValue();
        }
        else
            m_nCommitFreq = prefs.getCommitFreq();

        if( isConnected( prefs ) )
        {
            try
            {
                if( m_bFilterByType )
                {
                    nlsTypeOf = cmdProps.getOptProperty("ty"); 
                    typeOf = Names.getTypeFromNLSName( prefs.repCon, nlsTypeOf );
                    // Sync is kept only when the NLS type name is exactly "File". Any other type,
                    // including a configuration, turns it off.
                    if( !nlsTypeOf.equals( "File" ))
                    {
                        m_bSync = false; // can only sync type file
                    }
                    if( Names.getTypeFromNLSName( prefs.repCon, nlsTypeOf ).equals( "CONFIGURATION" ))
                    {
                        m_bCheckinCfg = true;
                        m_bSync = false;
                    }
                }
                // Configuration mode goes ahead without a current workarea. Every other mode needs
                // one, and if none is set the command returns -1 without searching.
                if( (m_bCheckinCfg) || (isWorkareaSet( prefs )) ) 
                {
                    // set up var names and handles
                    RepositoryConnection repCon = prefs.repCon;
                    VersionService vs = new VersionService( repCon );

                    PathObject path = new PathObject( clPath, 'r', prefs );
                    fullName = path.getFullPath();
                    pathName = path.getFolderPath();
                    matchName = path.getMatchName();

                    // Can be null when the folder part does not resolve. Only the named-folder
                    // branch checks this, and it reports error 14005 in that case.
                    contextReposRID = Names.getRIDFromName( pathName, prefs.repCon );

                    if( m_bCheckinCfg )
                    {
                        StringBuffer inlist = new StringBuffer();
                        RID          elementRID = null;
                        boolean      first = true;

                        // Builds a parenthesised, comma-separated list of version IDs for
                        // getMatchingCfgs, for example "(101,102)" for two matches. The first flag
                        // keeps a comma from going before the first entry.
                        inlist.append( "(" );
                        ObjectListFromNameSpec list = new ObjectListFromNameSpec(
                            prefs.repCon, matchName + "=CFG" );

                        ObjectListEnum ole = list.elements();

                        // No configuration matches the name, so the command stops with error 14022
                        // before it builds the list.
                        if( ole.size() == 0 )
                            throw error( this, "14022", new String[]{ prefs.resPicker.getString( "configuration" ),
                            fullName});

                        while( ole.hasMoreElements() )
                        {
                            if( !first )
                                inlist.append( "," );
                            elementRID = ole.nextRID(); 
                            if( elementRID != null )
                            {
                                inlist.append( elementRID.getIVID().toString() );
                            }
                            first = false;
                        }
                        inlist.append( ")" );

                        contents  = FolderContentsFromPath.getMatchingCfgs(
                        prefs.repCon, m_nState, inlist.toString() );
                    }
                    else if( pathName.equals( "" ) )
                    {
                        println( prefs,
                        prefs.resPicker.formatString(
                        prefs.resPicker.getString( "undo_searching_container" ),
                            new String[]{ prefs.resPicker.getString( "root_folder" ), fileSep })
                            ); 

                        contents = FolderContentsFromPath.getRootFolderContents(
                        prefs.repCon, m_nState, nlsTypeOf,
                        matchName, m_bRecurse, false, false );
                    }
                    else
                    {
                        if( contextReposRID == null )
                            throw error( this, "14005", new String[]{ fileSep + pathName } );

                        println( prefs,
                            prefs.resPicker.formatString(
                            prefs.resPicker.getString( "undo_searching_container" ),
                            new String[]{ prefs.resPicker.getString( "container"), fileSep + pathName })
                        ); 

                        contents = FolderContentsFromPath.getFolderContents(
                            prefs.repCon, contextReposRID.getIRID(), m_nState,
                            nlsTypeOf, matchName, m_bRecurse, false, false );

                    } 

                    // Nothing matched the search, so the command stops with error 14008 before any
                    // activity is opened.
                    if( contents.size() == 0 )
                    {
                        throw error( this, "14008", new String[]{ fileSep + fullName } );
                    }

                    // Opens an activity so the undos below run inside it. Periodic commits in
                    // doUndoCheckout depend on bFirstActivityOpened being set here.
                    super.openFirstActivity( prefs ); // open an activity

                    ret_code = doUndoCheckout( prefs.repCon, prefs, contents,
                        matchName, nlsTypeOf, pathName );
                           

                    // Commits whatever is left since the last periodic commit. For example, with a
                    // frequency of 3 and 7 undos, doUndoCheckout commits after the 3rd and 6th,
                    // and this commit covers the 7th.
                    if( m_nCommitFreq > 0 )
                    {
                        // commit if bFirstActivityOpened true
                        if( bFirstActivityOpened == true )
                            commit( prefs );
                    }

                    println( prefs, null );

                    println( prefs, " " + m_nNumObjects + " "
                        + prefs.resPicker.getString( "match_criteria" ) );
                    println( prefs, " " + m_nNumUndone + " "
                        + prefs.resPicker.getString( "objs_undone" ) );
                    println( prefs, null );

                    // sync
                    if( m_bSync == true ) // sync if still true
                    {
                        String OSFullName = null;
                        // Syncing the root needs -s. A named path syncs only if it maps to an OS
                        // location in the current workarea, and an empty mapping string turns sync
                        // off.
                        if( pathName.equals( "" ))
                        {
                            if( m_bRecurse == false )
                                m_bSync = false;
                        }
                        else 
                        {
                            OSFullName = Names.getOSMappingNoError(
                            prefs.repCon, fullName, prefs.getWorkareaID() );   

                            if( OSFullName.equals( "" ))
                                m_bSync = false;
                        }

                        if( m_bSync == true )
                        {
                            // With periodic commits the open activity is closed before the sync.
                            // Otherwise openFirstActivity is called instead.
                            if( m_nCommitFreq > 0 )
                            {
                                if( bFirstActivityOpened == true )
                                {
                                    prefs.repCon.closeActivity();
                                    bFirstActivityOpened = false;
                                }
                            }
                            else
                                super.openFirstActivity( prefs );

                            FileService fs = null;
                            try
                            {
                                fs = new FileService( prefs.repCon, prefs.spoolWriter );
                                fs.setCommitFreq( m_nCommitFreq );
                                int flags = 0;

                                // sync option flags
                                flags |= 0x20000;
                                flags |= 0x200000;                
                                if( m_bRecurse == true )
                                    flags |= 1; // recurse

                                SynchronizeCommand.doSync( prefs, pathName, matchName, flags );
                            }
                            catch( FileServiceException fsx )
                            {
                                // Rethrows a FileServiceException as the exception that
                                // getCWException returns. The outer catch then reports it and sets
                                // -1.
                                throw(fsx.getCWException());
                            }
                            finally
                            {
                                // Closing the FileService in finally releases it even when doSync
                                // throws. A failure while closing is converted the same way as one
                                // from the sync.
                                try
                                {
                                    if( fs != null )
                                        fs.close();
                                }
                                catch( FileServiceException fsx )
                                {
                                    throw(fsx.getCWException());
                                }
                            }
                        }
                    }
                }
                else
                {
                    ret_code = -1;
                }
            }
            catch( Exception e )
            {
                // Every failure inside the connected branch ends up here, including errors raised
                // by error(...). It is reported and gives -1, so exec returns a code instead of
                // throwing.
                ret_code = -1;
                reportError( prefs, e );
            }
        }
        return ret_code;
    }

/////////////////////////////////////////////////////////////////////////////
    public int doUndoCheckout( RepositoryConnection repCon, 
                               CommandLinePreference prefs, 
                               Vector contents, 
                               String filterMatch, 
                               String typeOf,
                               String contextFolder )
        throws Exception
    {
        Vector subContents = new Vector();

        ReposObject obj = new ReposObject();
        RID nameRID = null;
        GID nameIrid = null;
        GID nameIvid = null;

        String reposName = "";
        String fileSysName = "";

        int ret_code = 0;
        // The value of m_nNumUndone at the last periodic commit. It keeps a declined or skipped
        // object from committing again at the same count: after a commit at 3 undos, a declined
        // object leaves the count at 3, which equals this value, so no second commit follows.
        int numCommitted = 0;

        PathObject objPath = null;
        boolean advance = true;

        for( int coIndx = 0; coIndx < contents.size(); coIndx++ )
        {
            obj = (ReposObject)contents.elementAt( coIndx );

            if( m_bCommitted == true )
                super.openFirstActivity( prefs ); // open an activity

            // Builds the repository path for messages and for the next level of recursion, for
            // example folder "a" and object "b" give "a" + separator + "b".
            if( contextFolder.equals( "" ) )
                reposName = obj.getName();
            else
                reposName = contextFolder + fileSep + obj.getName();

            nameIrid = obj.getIrid();
            nameIvid = obj.getIvid();
            nameRID = new RID( nameIrid, nameIvid ); 

            // check type 
            if( typeOf.equals( "" ) == true )
            {
                advance = true;
            }
            else 
            {    
                advance = obj.getNLSType().equals( typeOf );
            }

            // filter by matching criteria
            if( advance == true )
            {
                // Only containers are tested against the wildcard here. Other objects pass this
                // step on the type check alone.
                if( obj.isContainer() == true )
                {
                    advance = Wildcard.match( filterMatch, obj.getName() );
                }
            } 

            // check if checked out
            if( advance == true )
            {
                // Objects in state "I" are skipped and are neither counted nor undone. Any other
                // state is treated as checked out.
                if( !obj.getState().equals( "I" ))
                {
                    try
                    {
                        m_nNumObjects++;
                        boolean fdelete = true;

                        // prompt
                        if( m_bPrompt == true )
                        {
                            // The object is undone only after a yes answer. A declined object
                            // still counts in m_nNumObjects.
                            fdelete = UserInput.getYesNo( prefs,
                                prefs.resPicker.formatString(
                                prefs.resPicker.getString( "are_you_sure_prompt" ),
                                new String[]{ prefs.resPicker.getString( "undo_co" ),
                                fileSep + reposName } ) );   
                        }
                        if( fdelete == true )
                        {
                            print( prefs, prefs.resPicker.formatString(
                                " >> " + prefs.resPicker.getString( "undoing_co" ),
                                new String[]{ fileSep + reposName } ) + " " );

                            UndoCheckout( prefs.repCon, nameRID );
                            println( prefs, prefs.resPicker.getString( "done" ) );
        
                            m_nNumUndone++;
                        }
                        // The modulo runs only when the frequency is positive, which avoids
                        // dividing by zero. A commit happens each time the undone count reaches a
                        // multiple of the frequency, for example 4 and 8 with a frequency of 4.
                        if( numCommitted != m_nNumUndone )
                        {
                            if( m_nCommitFreq > 0 )
                            {
                                if( m_nNumUndone % m_nCommitFreq == 0 )
                                {
                                    println( prefs, " >> " + m_nCommitFreq + " "
                                        + prefs.resPicker.getString( "undo_committed")
                                        + " " );
    
                                    // commit if bFirstActivityOpened true
                                    if( bFirstActivityOpened == true )
                                        commit( prefs );
    
                                    m_bCommitted = true;
                                    numCommitted = m_nNumUndone;
    
                                    println( prefs, prefs.resPicker.getString( "done" ) );
                                }
                            } 
                        }
                                
                    }
                    catch( Exception e )
                    {
                        // A failure on one object is reported and the loop continues with the next
                        // object. The -2 result records that at least one failure happened.
                        println( prefs, null );
                        reportError( prefs, e );
    
                        ret_code = -2;
                    }
                }
            }

            // recursive - for contents
            if( m_bRecurse == true && obj.isContainer() )
            {
                println( prefs, 
                        prefs.resPicker.formatString(
                        prefs.resPicker.getString( "undo_searching_container" ),
                            new String[]{ obj.getNLSType(), fileSep + reposName } ) ); 

                // The subfolder's contents are fetched with the same state, type and match
                // filters, and reposName becomes the context path at the next level.
                subContents = FolderContentsFromPath.getFolderContents( repCon,
                    obj.getIrid(), m_nState, typeOf, filterMatch, m_bRecurse, false, false );

                doUndoCheckout( repCon, prefs, subContents, filterMatch, typeOf, reposName );

            }
        }

        return ret_code;
    }

/////////////////////////////////////////////////////////////////////////////
    public static void UndoCheckout( RepositoryConnection  repCon, RID rid )
        throws Exception
    {
        // STACK <- irid, ivid
        RepositoryCursor  cur = new RepositoryCursor( repCon );
        try
        {
            String sql = "jr_version.undo_checkout(" +
                rid.getIRID() + "," + rid.getIVID() + ");";
            cur.doDispatch( sql );
        }
        finally
        {
            // Errors while closing the cursor are swallowed, so they cannot replace an exception
            // already thrown by doDispatch.
            try
            {
                cur.close();
            }
            catch( Throwable t )
            {}
        }
    }

/////////////////////////////////////////////////////////////////////////////
    public static boolean isCheckedOut( RepositoryConnection repCon, RID rid )
        throws Exception
    {
        boolean isCOed = false;

        GID retGID;
        RepositoryCursor cur = new RepositoryCursor( repCon );

        String sql = "? := jr_version.checked_out_in_workarea(" +
            rid.getIRID() + ");";

        Integer ret_key = new Integer( 1 );
        try {
        cur.addOutputBind( ret_key, new GID(0) );
        cur.doDispatch( sql ); 

        retGID = (GID)cur.getOutputBind( ret_key );
        if( retGID.intValue() == 1 )
            isCOed = true;
        } finally {
            cur.close();
        }

        return isCOed;
    }
}
