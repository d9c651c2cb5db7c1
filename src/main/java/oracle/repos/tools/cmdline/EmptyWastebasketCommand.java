package oracle.repos.tools.cmdline;

import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;

/**
 * <p>Title: EmptyWastebasketCommand</p>
 * <p>Description: Cleanup deleted objects from the repository</p>
 */

public class EmptyWastebasketCommand extends BaseCommand {
    /**
     * constructor 
     */
    public EmptyWastebasketCommand() {
        setParameters("EMPTYWASTEBASKET", 0, 0, 0, 0, "EMPTYWB_USAGE", 'S', false);
    }

    /**
     * exec
     * @param cmdProps a ParsedLineProperties object
     * @param prefs the CommandLinePreference object
     * @return 0 if there are not errors othwerwise -1
     * @throws Exception returned by exec
     */
    public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs)
        throws Exception {

        int ret_code = 0;
        RepositoryConnection repCon = prefs.repCon;

        // When either check fails, exec returns 0 and nothing is removed.
        if (isConnected(prefs) && isWorkareaSet(prefs)) {
            try {

                print(prefs,prefs.resPicker.getString("emptying_wb")+" ");
                // The repository's wastebasket cleanup runs as a single dispatched call.
                String sqlStr = "jr_wastebasket.clean_up;";

                RepositoryCursor cur = new RepositoryCursor(repCon);
                cur.doDispatch(sqlStr);

                // "done" is printed only if the dispatch returns normally. On failure the
                // "emptying" text is left without it and -1 is returned.
                println(prefs,prefs.resPicker.getString("done"));
            }

            catch (Exception e) {
                reportError(prefs, e);
                ret_code = -1;
            }
        }
        return ret_code;
    }

}
