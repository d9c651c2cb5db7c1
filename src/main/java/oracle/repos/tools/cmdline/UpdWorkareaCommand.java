/*
 * Changes an existing workarea, as the UPDWORKAREA command. exec resolves the workarea name, where
 * "." means the current one, to its ID. It can rename the workarea and update the prompt if it is
 * the current one. It can also redefine the workarea's spec from a file, a repository object or a
 * rule, and set its default branch. With -rf it recompiles the workarea and then, unless sync is
 * off, syncs the whole workarea using option bits built from the command line. Each step depends
 * on workareaIrid being resolved first, and errors are reported and give -1.
 */
package oracle.repos.tools.cmdline;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.tools.cmdline.util.Names;
import oracle.repos.tools.cmdline.util.PathObject;

public class UpdWorkareaCommand extends BaseCommand
{   

/////////////////////////////////////////////////////////////////////////////
    public UpdWorkareaCommand()
    {
        setParameters( "UPDWORKAREA",    // name
                            1,       // minimum arguments
                            2,       // maximum arguments
                            0,       // min multiple occurrences
                            10,       // max multiple occurrences
                            "UPDWORKAREA_USAGE",  // usage string tag
                            'R',     // always requires a repository connection
                                     // and a Global ID
                            false 
                            ); 
    }

/////////////////////////////////////////////////////////////////////////////
    public int exec( ParsedLineProperties cmdProps, CommandLinePreference prefs )
                        throws Exception
    {
        int ret_code = 0;
        int argCount = cmdProps.getArgCount();
        boolean fromFile = cmdProps.containsOptKey( "fs" );
        boolean refresh = cmdProps.containsOptKey( "rf" );
        boolean fromRule = cmdProps.containsOptKey( "ru" );
        boolean setBranch = cmdProps.containsOptKey( "br" );
        boolean useRepos = cmdProps.containsOptKey( "rp" );
        boolean sync = !cmdProps.containsOptKey( "nosync" );

        String workareaName = cmdProps.getArgProperty( "arg1" ); 
        String newName = "";
        String pwa = "";
        
        if( isConnected( prefs ) )
        {
            try
            {
                // operations requiring autobranch
                if( setBranch == true )
                {
                    // Setting a branch with -br is refused with error 14104 when the autobranch
                    // policy is "off", before any other change is made.
                    if( prefs.setPolicies.getProperty( "autobranch" ).equals( "off" ) )
                       throw error( this, "14104" ); 
                }
    
                RepositoryConnection repCon = prefs.repCon;
                GID workareaIrid = null;
    
                // With no current workarea, the workarea service is taken from the connection so
                // the later calls through prefs.was have one. "." cannot be resolved in that case
                // and fails with 14029.
                if( !prefs.isWorkareaSet() )
                {
        
                    prefs.was = prefs.repCon.getWorkareaService();
                    if( workareaName.equals( "." ) )
                    {                   
                        throw error( this, "14029", new String[]{ workareaName } );
                    }
                } 
                else 
                {
                    if( workareaName.equals( "." ) )
                    {                   
                        workareaName = prefs.getPresentWorkarea();
                    }
                    // The current workarea's name is kept so a rename of that same workarea can
                    // also update the prompt.
                    pwa = prefs.getPresentWorkarea();
                }
                workareaIrid = Names.getWorkareaID( repCon, workareaName );
                if( sync == true )
                {
                    // A sync runs only if getWorkareaKeyCount finds keys for this workarea. With
                    // zero keys, refreshing still happens, but without the sync.
                    if( LsfoldermapCommand.getWorkareaKeyCount( workareaIrid, prefs ) == 0 )
                    {
                        sync = false;
                    }
                }
                if( argCount == 2 )
                {
                    newName = cmdProps.getArgProperty( "arg2" );
                    // A name that does not resolve is rejected only on the rename path. The spec,
                    // branch and refresh steps are passed the ID as it is.
                    if( workareaIrid == null )
                    {
                        throw error( this, "14029", new String[]{ workareaName } );
                    }
                    prefs.was.renameWorkarea( workareaIrid, newName );
                    println( prefs, prefs.resPicker.formatString( 
                        prefs.resPicker.getString( "rename_wa" ), new
                    String[]{ workareaName, newName }) + " " ); 

                    if( prefs.isWorkareaSet() && 
                        workareaName.equals( pwa ) )
                    {
                       // The prompt is rebuilt as the base prompt followed by the new name and
                       // ">", but only when the renamed workarea is the current one.
                       prefs.setPresentPrompt( prefs.getPrompt() + newName + ">" );         
                    }
                }

                // The spec sources are exclusive in this order: -fs, then -rp, then -ru. If
                // several are given, only the first one present is used.
                if( fromFile == true )
                {
                    String fileStr = cmdProps.getOptProperty( "fs" );
                    print( prefs, prefs.resPicker.getString( "wa_spec_updated" ) );
                    MkWorkareaCommand.defineSpecFromFile( workareaIrid, fileStr, prefs );
                    println( prefs, prefs.resPicker.getString( "done" ) );
                }
    
                else if( useRepos == true )
                {
                    String reposStr = cmdProps.getOptProperty( "rp" );

                    // The -rp value is resolved as a repository path. A separator is put in front
                    // of it to open the object, and a missing object gives error 14009.
                    PathObject path = new PathObject( reposStr, 'r', prefs );
                    reposStr = path.getFullPath(); 


                    // try repository for spec file
                    CommandFile file = new CommandFile();
    
                    print( prefs, prefs.resPicker.getString( "wa_spec_updated" ) );
                    if (file.tryOpenReposFile( System.getProperty( "file.separator" ) + reposStr, prefs ) == true )
                        MkWorkareaCommand.defineSpecFromRepos( workareaIrid, file, reposStr, prefs );          
                    else
                        throw error( this, "14009", new String[]{ reposStr } );

                    println( prefs, prefs.resPicker.getString( "done" ) );
                }
    
               else if( fromRule == true )
               {
                   String ruleName = cmdProps.getOptProperty( "ru" );
                   print( prefs, prefs.resPicker.getString( "wa_spec_updated" ) );
                   MkWorkareaCommand.defineSpec( workareaIrid, ruleName, prefs );
                   println( prefs, prefs.resPicker.getString( "done" ) );
               }
    
               if( setBranch == true )
               {
                   String branchName = cmdProps.getOptProperty( "br" );
                   MkWorkareaCommand.setWorkareaBranch( branchName, workareaIrid, prefs );
                   println( prefs, prefs.resPicker.getString( "default_br_set" ) + " "
                        + branchName );
               }
    
               if( refresh == true )
               {
                   // After a rename, the refresh message shows the new name.
                   if( !newName.equals( "" ))
                       workareaName = newName;
    
                   print( prefs, prefs.resPicker.formatString( 
                   prefs.resPicker.getString( "refreshing_wa" ), 
                        new String[]{ workareaName })
                        + " " );  
    
                   prefs.was.compileWorkarea( workareaIrid );
                   println( prefs, prefs.resPicker.getString( "done" ) );
    
                   if( sync )
                   {
                       // determine commit freq
                       if( prefs.getCommitFreq() > 0)
                       {
                           if( bFirstActivityOpened == true )
                           {
                               prefs.repCon.closeActivity();
                               bFirstActivityOpened = false;
                           }
                       }
                       else
                           super.openFirstActivity( prefs );
    
                       // Recursion is always on. The options add their own bits, for example -vp
                       // with -nonew absent gives 1|2|4 = 7, and adding -wtxt makes it 0x17.
                       int flags = 1; // recurse
    
                       // sync flags
                       if( cmdProps.containsOptKey( "vp" ) )
                           flags |= 2;
                       if( !(cmdProps.containsOptKey( "nonew" ) ) )
                       {
                           flags |= 4;
    
                       }
    
                       if( cmdProps.containsOptKey( "wtxt" ) )
                       {
                           flags |= 0x10;
                       }
    
                       if( cmdProps.containsOptKey( "utxt" ) )
                       {
                           flags |= 0x20;
                       }
    
                       if( cmdProps.containsOptKey( "delos" ) )
                       {
                           flags |= 0x40;
                       }
    
                       // unlock, delete
                       if( cmdProps.containsOptKey( "ul" ) )
                       {
                           flags |= 0x4000;
                       }
    
                       if( cmdProps.containsOptKey( "dl" ) )
                       {
                           flags |= 0x8000;
                       }

                       if( cmdProps.containsOptKey( "co" ) )
                       {
                           flags |= 0x10000;
                       }

    
                       // An empty folder path and the "*" match name make the sync cover the whole
                       // workarea.
                       SynchronizeCommand.doSync( prefs, "", "*", flags );
                   }
               }
           }
           catch( Exception e )
           {         
               // Prints a line break before the error so the report does not share a line with any
               // message printed with print but not yet ended.
               println( prefs, null );
               ret_code = -1;
               reportError( prefs, e );
           }
        }
        return ret_code;
    }

} // end UpdWorkareaCommand
