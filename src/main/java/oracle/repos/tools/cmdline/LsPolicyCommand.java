/*
 * Prints a two-column table of policy names and their settings, filtered by a case-insensitive
 * wildcard pattern. exec loads the policies into prefs.setPolicies and walks its keys. For each
 * matching key it adds the name and value to two parallel column vectors that already begin with a
 * header row and an underline row, and widens that column's width if needed. Those rows are then
 * printed side by side, followed by a count of matches.
 */
package oracle.repos.tools.cmdline;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.repos.services.file.Wildcard;

public class LsPolicyCommand extends BaseCommand
{	
	// default constructor
	  public LsPolicyCommand()  
	  {
	    // Zero or one argument, no options, type 'R', not interactive.
	    setParameters("LSPOLICY",0,1,0,0,"LSPOLICY_USAGE",'R',false);
	  }
	  
	  public void openFirstActivity(CommandLinePreference prefs) {
		  //  nothing to do 
		  return;
	  }
	  
	  public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs) throws Exception {
		    int     ret_code  = 0;
		    int     argCount  = cmdProps.getArgCount();	        
		    String  polMatch    = (argCount == 0)
		    							  ? "*" : cmdProps.getArgProperty("arg1");		          
		    
		    // Starting column widths; a longer name or setting raises them, but they never shrink
		    // below these values.
		    int		polMax	  = 11;		    							 
		    int		setMax	  = 9;		   
		    
		    String  polName    = "";
		    String  polSet = "";          
		    		    
		    // Both vectors keep the same index for the same table row: index 0 is the header,
		    // index 1 is the underline and each later index is one matched policy.
		    Hashtable	columnsTab	= new Hashtable();
            
		    columnsTab.put("polName", new Vector());
            ((Vector)columnsTab.get("polName")).addElement(prefs.resPicker.getString("name_header"));
            ((Vector)columnsTab.get("polName")).addElement(LsFolderCommand.getUnderline(prefs.resPicker.getString("name_header").length()));
            		    
            columnsTab.put("polSet", new Vector());		             
            ((Vector)columnsTab.get("polSet")).addElement(prefs.resPicker.getString("onoff_header"));
            ((Vector)columnsTab.get("polSet")).addElement(LsFolderCommand.getUnderline(prefs.resPicker.getString("onoff_header").length()));
            		   
		   if (isConnected(prefs)){
		       try {
		            // Called before the prefs.setPolicies table is read below.
		            prefs.setPolicies();
		            
		            String thisPolicy = "", strSet = "";
		            int rowsRead   = 0;
		            int rowsMatched = 0;
		            boolean match = false;		            
		            
		            // Hashtable key enumeration has no defined order, so the listing is not
		            // sorted.
		            Enumeration e = prefs.setPolicies.keys();
		            
		            while(e.hasMoreElements()){
		                    thisPolicy = (String)e.nextElement();
		                    rowsRead++;		              		
		                    
						  // Both sides are uppercased, so matching ignores case; for example, the
						  // pattern "a*" matches the policy "Abc".
						  if(Wildcard.match(polMatch.toUpperCase(),thisPolicy.toUpperCase())){
							rowsMatched++;	
                               ((Vector)columnsTab.get("polName")).addElement(thisPolicy);
                               
                               if(thisPolicy.length() > polMax){
							  	  polMax = thisPolicy.length();
								}                                                                
							 strSet = (String) prefs.setPolicies.getProperty(thisPolicy);
							 ((Vector)columnsTab.get("polSet")).addElement(strSet);
							
							if(strSet.length() > setMax){
							 	  setMax = strSet.length();
							}									
						  }							
                        
		            }
		            
		            println(prefs, null);
		            
		            // With no matches, even the header and underline are skipped and only the
		            // count is printed.
		            if(rowsMatched > 0){

		              // the two extra rows are the header and its underline
		              for(int indx = 0; indx < rowsMatched + 2; indx++){                    
				  			// Each cell is formatted with one more than its column's widest entry
				  			// as the width.
				  			polName = LsFolderCommand.format(((Vector)columnsTab.get("polName")).elementAt(indx), polMax+1);
				  			polSet = LsFolderCommand.format(((Vector)columnsTab.get("polSet")).elementAt(indx), setMax+1);
					          println(prefs," " + polName + polSet);
				  			} 

		            }
		            println(prefs, null);
		            // The count is printed even when it is zero.
		            println(prefs, " " + + rowsMatched + " " + prefs.resPicker.getString("matching_policies"));
		            println(prefs, null);    
		        }
		        catch (Exception e) {
		          // A failure while loading or printing returns -1 after reporting the error.
		          ret_code = -1;
		          reportError(prefs, e); 
		        }
		   }
		   return ret_code;
		  }
		}
