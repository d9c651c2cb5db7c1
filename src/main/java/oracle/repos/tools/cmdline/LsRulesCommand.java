/*
 * Lists rules whose names match a pattern, printing each as a syntax-like string that shows its
 * parameters. exec queries i$sdd_rules in name order. For each row, getRuleSpec dispatches one
 * PL/SQL block to fetch up to three parameter names and calls getParamType for parameters that are
 * neither container elements nor configurations. The pseudo-rule INCLUDE_CONFIG is printed after
 * the table rows when the pattern contains a wildcard and matches that name. Each method creates
 * its own query object and closes it in a finally block.
 */
package oracle.repos.tools.cmdline;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.services.file.Wildcard;
import oracle.repos.tools.cmdline.util.ObjectListFromNameSpec;

public class LsRulesCommand extends BaseCommand {
	// Commandline definition

	  private static String commandName   =  "LSRULE";          // Name of the command
	  private static int minArgs          =  0;                 // Minimum number of arguments
	  private static int maxArgs          =  1;                 // Maximum number of arguments
	  private static int minOpts          =  0;                 // Minimum number of options
	  private static int maxOpts          =  0;                 // Maximum number of options
	  private static String cmdUse        =  "LSRULES_USAGE";   // Resource bundle key for Usage Information
	  private static char type            =  'R';               // type of command (Remote or Local)
	  private static boolean interactive  =  true;              // true if command can be invoked interactivly

	  // constructor class  

	  public LsRulesCommand()  
	  {
	    // Registers the static definition above: zero or one argument, no options, type 'R',
	    // interactive use allowed.
	    setParameters(commandName,minArgs,maxArgs,minOpts,maxOpts,cmdUse,type,interactive);
	  }

		public void openFirstActivity(CommandLinePreference prefs) {
			// nothing to do
			return;
		}	  

	  public int exec(ParsedLineProperties cmdProps, CommandLinePreference prefs) throws Exception {
	    int ret_code = 0;	        
	    // Only decides whether the INCLUDE_CONFIG pseudo-rule can be listed.
	    boolean wildcard = false;
		String ruleSpec = "";
	            
		int argc = cmdProps.getArgCount();
		
		if(argc>=1)
			ruleSpec = cmdProps.getArgProperty("arg1");
		
		// A missing or blank argument becomes "*" below, which lists every rule.
		ruleSpec = ruleSpec.trim();
		
		if (ruleSpec.length() <= 0)
		    ruleSpec = "*";
        
        // Only '?' and '*' count as wildcards, so an exact "INCLUDE_CONFIG" is looked up in the
        // table alone and, if it is absent there, raises error 14007.
        if (ruleSpec.indexOf("?") != -1 || ruleSpec.indexOf("*") != -1)
            wildcard = true;
                
		if (isConnected(prefs)) {	     
              RepositoryConnection repCon = prefs.repCon; 
              // Created before the try so that the finally block can close it on every path.
              RepositoryQueryObject cur = new RepositoryQueryObject(repCon);                                                                        	                   
	          try {
	              
	              // lsrules <name-spec>
          		     String sql = "select irid, name from i$sdd_rules where name " + ObjectListFromNameSpec.getNamelikeFromWildCards(ruleSpec) + " order by name";
          		     // The condition after "name" comes from ObjectListFromNameSpec, and "order by
          		     // name" sorts the printed rules.
          		     cur.doQuery(sql);
          		     // No matching row, and no INCLUDE_CONFIG below, is reported as error 14007, not as
          		     // an empty list. A successful fetch already holds the first row, hence the
          		     // do-while below.
          		     boolean rowFound = cur.fetch();
          		     if (!rowFound && !(wildcard && Wildcard.match(ruleSpec,"INCLUDE_CONFIG")))
          				 throw error(this, "14007", new String[]{"rule",ruleSpec});
          			             			     			             			 
          			 // The header is printed only after the no-match check, so an unmatched name
          			 // prints nothing but the error.
          			 println(prefs, null);
          			 println(prefs, " " + prefs.resPicker.getString("rules_header"));
                       println(prefs, " ----------------------------------------");
          			 // Counts table rules plus the INCLUDE_CONFIG line, if that line is printed.
          			 int numRules = 0;
          			 GID irid;
          			 String name,spec;
          			 // rowFound is false here only when INCLUDE_CONFIG matched, in which case the
          			 // loop is skipped.
          			 if (rowFound) do {     
          				// Column 1 holds the rule irid as a GID and column 2 holds its name.
          				irid = (GID) cur.getQueryData(1); 	// rule irid
          				name = (String) cur.getQueryData(2); 	// rule name
          			 
          				// Each rule costs one extra dispatch, plus one more for each parameter
          				// whose type is looked up.
          				spec = getRuleSpec(repCon, prefs, irid, name);
          				println(prefs, " " + spec);                    			 
          				numRules++;
          			     			     } while(cur.fetch());               

	              // For example, "INC*" or "*" prints INCLUDE_CONFIG after any table rows even
	              // though it is not a table entry.
	              if(wildcard && Wildcard.match(ruleSpec,"INCLUDE_CONFIG")){

	                  println(prefs, " " + "INCLUDE_CONFIG(<" + prefs.resPicker.getString("configuration") + ">)");
	                  numRules++;		                  

	              }	              

                println(prefs, null);                            
    			    println(prefs, " " + numRules + " " + prefs.resPicker.getString("matching_rules"));                                                                        
                println(prefs, null);			             
	          }             
	          catch (Throwable t) {
	            ret_code = -1;
	            reportError(prefs, t);              
	          }
	          finally {
	    		// Close errors are ignored so that they cannot replace the result or an earlier
	    		// reported error.
	    		try { cur.close(); }
	    		catch (Throwable t) {}
	    	  }            
	        }

	    return ret_code;
    }      
	  
	// returns a partial rule syntax from a rule name and its irid
		  private static String getRuleSpec(RepositoryConnection repCon, CommandLinePreference prefs, GID irid, String rulename) throws Exception {
		  
		  	// The bare rule name is returned unchanged when the first parameter name is null or
		  	// empty.
		  	String spec = rulename;
            RepositoryQueryObject cur = new RepositoryQueryObject(repCon);            
            int c;

		  	try {
		  		// get the rule parameters
		  		String sql = "jr_rule.GET_NLS_PARAM_NAMES(" + irid + ",?,?,?);" +
		  		             "jr_rule.GET_PARAM_NAMES(" + irid + ",?,?,?);"; 

                // Binds 1 to 6 fill the question marks in order: the first three take the names
                // from GET_NLS_PARAM_NAMES that are printed, and the last three take the names
                // from GET_PARAM_NAMES that choose each type marker.
                c = 1;
                Integer k1 = new Integer(c++);cur.addOutputBind(k1,new String());
                Integer k2 = new Integer(c++);cur.addOutputBind(k2,new String());
                Integer k3 = new Integer(c++);cur.addOutputBind(k3,new String());
                Integer k4 = new Integer(c++);cur.addOutputBind(k4,new String());
                Integer k5 = new Integer(c++);cur.addOutputBind(k5,new String());
                Integer k6 = new Integer(c++);cur.addOutputBind(k6,new String());

		  		// Runs both procedure calls in one dispatch, after which all six binds can be
		  		// read.
		  		cur.doDispatch(sql);
		  		
				String name1 = (String) cur.getOutputBind(k1);
				String name2 = (String) cur.getOutputBind(k2);
				String name3 = (String) cur.getOutputBind(k3);
				String rname1 = (String) cur.getOutputBind(k4);
				String rname2 = (String) cur.getOutputBind(k5);
				String rname3 = (String) cur.getOutputBind(k6);

		  		// build syntax string
		  		if(name1!=null && name1.length()>0){
		  			// Trace: rule "R" with name1 "OBJ" and rname1 "CONFIGURATION" and no second
		  			// name gives "R(<obj>)".
		  			spec += "(<" + name1.toLowerCase() + ">";
		  			
					String type;

	                // A container element gets a fixed container-type marker, a configuration gets
	                // none, and any other parameter is asked about through getParamType.
	                if(rname1.equals("CONTAINER_ELEMENT"))
						type = "[=<" + prefs.resPicker.getString("container_type") + ">]";
	                else if(rname1.equals("CONFIGURATION"))
	                    type = "";
	                else
						type = getParamType(repCon, prefs, irid, rname1);
	
					if (type!=null && type.length()>0) 
						spec += type;
						
		  			// The parameters are nested, so the second and third are only looked at when
		  			// every earlier name is present.
		  			if(name2!=null && name2.length()>0){
		  				spec += ",<" + name2.toLowerCase() + ">";
		  		
	                    if(rname2.equals("CONTAINER_ELEMENT"))
							type = "[=<" + prefs.resPicker.getString("container_type") + ">]";
	                    else if(rname2.equals("CONFIGURATION"))
	                        type = "";
	                    else
							type = getParamType(repCon, prefs, irid, rname2);
	
						if (type!=null && type.length()>0) 
							spec += type;
	
		  				if(name3!=null && name3.length()>0){
		  					spec += ",<" + name3.toLowerCase() + ">";
		  		
	                        if(rname3.equals("CONTAINER_ELEMENT"))
								type = "[=<" + prefs.resPicker.getString("container_type") + ">]";
                            else if(rname3.equals("CONFIGURATION"))
                                type = "";
		  		            else
								type = getParamType(repCon, prefs, irid, rname3);
								
							// Unlike the first two parameters, the third parameter's marker is
							// preceded by a space.
							if (type!=null && type.length()>0) 
								spec += " " + type;			  					
		  				}
		  			}
		  			
		  			// The closing parenthesis is added only when at least one parameter opened the
		  			// list.
		  			spec += ")";
		  		}
            }
            finally {
    		    try { cur.close(); }
    		    catch (Throwable t) {}
    	    }              
            return spec;
		    }
		  
		  // returns the NLS type marker if the parameter type is OBJECT_NAME, otherwise an empty string
		  private static String getParamType(RepositoryConnection repCon, CommandLinePreference prefs, 
		  				GID irid, String name) throws Exception {
		  
		  	// Returns the marker text, or an empty string that callers skip because of their
		  	// length check.
		  	String type = null;
            RepositoryQueryObject cur = new RepositoryQueryObject(repCon);            

		  	try {
		  		// The function result goes into bind 1, with the irid and the parameter name
		  		// inlined into the call text.
		  		String sql = "? :=jr_rule.GET_PARAM_TYPE(" + irid + ",'" + name + "');";
                Integer k1 = new Integer(1);cur.addOutputBind(k1,new String());
	
		  		cur.doDispatch(sql);
		  		
				type = (String) cur.getOutputBind(k1);

		  		// Only the type OBJECT_NAME yields a marker; any other type returns an empty
		  		// string.
		  		if(type.equals("OBJECT_NAME"))
		  			type = "[=<" + prefs.resPicker.getString("nls_type") + ">]";		  	
		  		else
		  			type = "";
			}
			finally {
    		    try { cur.close(); }
    		    catch (Throwable t) {}
    	    }              
		  	return type;
		  }
}
