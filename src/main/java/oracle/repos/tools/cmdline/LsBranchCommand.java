/*
 * Lists branches whose names match a wildcard, optionally with their notes, through the shared
 * SQLCommand.doQuery output path. exec builds a select with localized column aliases and passes it
 * to doQuery with a localized title. It restores the header setting that it may have turned off
 * for -nh. It requires a connection; otherwise nothing prints and 0 is returned.
 */
package oracle.repos.tools.cmdline;

import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.tools.cmdline.util.ObjectListFromNameSpec;

/**
 * <b>Description:</b> The LsBranch command class is responsible for obtaining all the branch objects matching a given criteria. 
 *
 */
public class LsBranchCommand extends BaseCommand
{
    public LsBranchCommand()
    {
        setParameters( "LSBRANCH", 0, 1, 0, 2, "LSBRANCH_USAGE", 'R', false );
    }

    public void openFirstActivity(CommandLinePreference prefs)                                          {}
        
  /** 
   *  arg1 - name to match
   *  -nt  show branch notes 
   *  -nh  hide header columns 
   */
    public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs) throws Exception
    {
        int argc = cmdProps.getArgCount();
        // With no argument the pattern is "*", so "LSBRANCH" alone lists every branch.
        String matchName = (argc == 0) ? "*" : cmdProps.getArgProperty( "arg1" );
        int  linesPrinted = 0;
        int  ret_code = 0;
        boolean showNotes = cmdProps.containsOptKey( "nt" );
        boolean m_bNoHeaders =  cmdProps.containsOptKey( "nh" );
        boolean m_bSwitchHeadersBack = false;

        if ( isConnected( prefs ) )
        {
            RepositoryConnection repCon = prefs.repCon;
            RepositoryQueryObject cur = new RepositoryQueryObject(repCon);

            // Headers are turned off only if they were on, and the flag records that they must be
            // turned back on at the end. The restore runs even after an error, so -nh affects only
            // this listing.
            if ( m_bNoHeaders && prefs.printHeaders() )
            { 
                prefs.setPrintHeaders(false); 
                m_bSwitchHeadersBack = true;
            }
            
            try
            {
                // Setup some variables we may need for the SQLCommand doQuery() statement
                String thisBranchName = "";
                String sqlStr = "";
 
                // Column aliases come from the resource picker and are double-quoted so they can
                // hold spaces or mixed case. With -nt the text becomes select name "<branch
                // label>", notes "<notes label>" from sdd_branches where name, followed by the
                // like condition.
                StringBuffer sqlBuff = new StringBuffer(
                                           new StringBuffer().append("select name \"")
                                                             .append(prefs.resPicker.getString( "br_label" ))
                                                             .append("\"")
                                                             .toString()
                                       );

                if (showNotes) 
                    sqlBuff.append( new StringBuffer().append(", notes \"")
                                                      .append(prefs.resPicker.getString( "notes_label" ))
                                                      .append("\"")
                                                      .toString()
                                   );
                
                sqlBuff.append( new StringBuffer().append(" from sdd_branches where name ")
                                                  .append(ObjectListFromNameSpec.getNamelikeFromWildCards(matchName))
                                                  .toString()
                               );

                sqlStr = sqlBuff.toString();
                SQLCommand.doQuery(sqlStr, prefs, "", prefs.resPicker.getString( "matching_branches" ), false);
            }
            catch (Throwable t) 
            {
                // Throwable is caught, so any failure, including one raised inside doQuery, is
                // reported and returns -1.
                ret_code = -1;
                reportError(prefs,t);
            }
            finally
            {             
                try {
                    cur.close();
                } catch (Throwable t) {}                
            }
        }
        
        if ( m_bSwitchHeadersBack ) { prefs.setPrintHeaders(true); }
        return ret_code;
    }
}
