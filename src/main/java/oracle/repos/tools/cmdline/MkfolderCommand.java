package oracle.repos.tools.cmdline;

import java.util.StringTokenizer;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.tools.cmdline.util.ObjectListFromNameSpec;

/**
 * Creates a folder path, relative paths resolved against the current repository folder, creating
 * each missing level. A connection and a current workarea are required.
 */
public class MkfolderCommand extends BaseCommand {
	
	/* These are the parameters of this Command
	* class passed to setParameters.
	*/
	private static String commandName = "MKFOLDER";
	private static int minArgs = 1;
	private static int maxArgs = 1;
	private static int minOpts = 0;
	private static int maxOpts = 0;
	private static String cmdUse = "MKFOLDER_USAGE";
	private static char type = 'R';
	private static boolean interactive = false;
        
	/* Basic constructor sets all necessary parameters including the
	* minimum and maximum number of parameters, command use, and so
	* on.
	*/
	public MkfolderCommand()
	{
		setParameters(commandName,
			      minArgs,maxArgs,minOpts,maxOpts,
			      cmdUse,type,interactive);
	}

	public int exec(ParsedLineProperties cmdProps, 
		CommandLinePreference prefs) throws Exception
	{
		int ret_code = 0;

		if (!isConnected(prefs)) return ret_code;
		if (!isWorkareaSet(prefs)) return ret_code;

		RepositoryConnection repCon = prefs.repCon;
		
		try
		{
		  	String foldername = ObjectListFromNameSpec.getAbsoluteNameSpec(
	  			(String)cmdProps.getArgProperty("arg1"), 
	  			prefs.getFolderPath('r'));
	  			
			createFolder(repCon,prefs,foldername);
		}catch (Exception e) {
      ret_code = -1;
			reportError(prefs, e);
	    	}
		return ret_code;
	}
  
        private static void createFolder(
          RepositoryConnection repCon, CommandLinePreference prefs, String name)
        throws Exception
        {
          String status=null;
          String slash_str= System.getProperty("file.separator");

          //if the system property file.separator is not set
          if (slash_str==null) slash_str="/";
          // Both \ and / separate levels. StringTokenizer skips empty segments, so "a//b\c" gives
          // a, b, c.
          StringTokenizer tokenizer= new StringTokenizer(name,"\\/");
          GID parent= new GID(0);
          // A null parent registers the first level at the top. Each later level uses the irid
          // returned for the level before it.
          parent.setNull();
          String sql= "jr_folder.register_folder(?,?,?,?,?);";

          String folderName="";
          RepositoryQueryObject cur= new RepositoryQueryObject(repCon);
          //Since all the folders in 'name' may not be newly created
          //need to go thru each folder and display appropriate messages:
          //newly created folders are reported as created, existing
          //intermediate folders as skipped; an existing last folder
          //is an error
          
          try {
          while  (tokenizer.hasMoreElements())
          {
            status= null;
            String subFolder= (String) tokenizer.nextElement();
            // Built only for messages, with the platform separator. With "/", levels a and b print
            // as "/a/b".
            folderName+=slash_str+subFolder;  //construct full path of folder
                                              //to be printed on com. line
            
            cur.addInputBind(new Integer(1),subFolder);             // folder name

            Integer irid_key = new Integer(2);
	    cur.addOutputBind(irid_key, new GID(0));                // irid

            Integer ivid_key = new Integer(3);
	    cur.addOutputBind(ivid_key, new GID(0));                //ivid

            Integer pref_key = new Integer(4);
            cur.addInputBind(pref_key, parent);                     //parentgid

          Integer stat_key = new Integer(5);
          cur.addOutputBind(stat_key, new String());           //status
          
          cur.doDispatch(sql);
          parent=(GID) cur.getOutputBind(irid_key);     //get irid as parent for the
                                                        //next iteration
          
          status= (String) cur.getOutputBind(stat_key);  //status on folder
                                                         //registration
          if (status.equals("N"))   // a new folder being created
          {
            print(prefs, new StringBuffer().append(prefs.
              resPicker.formatString(prefs.resPicker.getString("creating_folder"),
                                     new String[]{folderName})).append(" ").toString());
            println(prefs, prefs.resPicker.getString("done"));
          }

          if (status!=null && (!status.equals("N")))
          {  
            if (tokenizer.hasMoreTokens())  //if not the last token
            {
               println(prefs,prefs.resPicker.formatString(prefs.resPicker.getString("skipping_folder"),
                             new String[]{folderName}));
            }
            else  //last token and this folder already exists
            {
               throw (Exception) error("oracle.repos.tools.cmdline.tools.MkfolderCommand",
                                       "14073",new String[] {name});
            }
          }
        }
          } finally {
            cur.close();
          }
    }
}
