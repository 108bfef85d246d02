/*
 * Defines an abstract MobiLink administration back end and the command-line modes that drive it.
 * Concrete subclasses supply storage through the abstract add, delete and filtered get methods.
 * The public no-argument getters pass null for every filter to mean all items, and the single-item
 * getters run the filtered query and insist on exactly one hit. registerMLAdminParms builds the
 * parser's mode tree: abstract modes bundle shared options, real modes inherit them, and most real
 * modes register a handler that reads its options, calls one back-end method and logs a message
 * through the shared AdminReport. Nested value classes carry users, scripts, properties and other
 * records between handlers and back ends, and some have tabular dump helpers for the list modes.
 */
package welredex.ml.admin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Vector;

/**
 * Subclasses implement the abstract storage methods; every getter and handler in this class
 * reaches the data only through those methods.
 */
public abstract class MLAdmin
{
    /**
     * Shared message sink for the whole instance. It is public so the anonymous mode handlers can
     * log through state._reporter after fetching the instance from the parser.
     */
    public AdminReport _reporter;

    /**
     * The reporter is stored as given and used by every handler below for its success message.
     */
    protected MLAdmin(AdminReport reporter) {
        _reporter = reporter;
    }

    // Persist the changes made prior to commiting.  
    public abstract void commitChanges() throws AdminException;
  
    // TODO: Allow existing items to be replaced?
    public abstract void addUser(MLUserInfo ml_user_info) throws AdminException;
    /**
     * Each add method takes a fully built value object; the handlers construct these from
     * command-line options before calling in.
     */
    public abstract void addTableScript(MLTableScript script) throws AdminException;
    public abstract void addConnectionScript(MLConnectionScript script) throws AdminException;
    public abstract void addProperty(MLProperty prop) throws AdminException;
    public abstract void addLDAPServer(MLLDAPServer server) throws AdminException;
    public abstract void addAuthPolicy(MLAuthPolicy policy) throws AdminException;
    public abstract void addCertificatesFile(String filename) throws AdminException;
    
    /**
     * The delete methods take plain keys rather than value objects. deleteTableScript takes (ver,
     * event, table), which differs from the (version, table, event) order of getTableScripts, so
     * callers must match each signature separately.
     */
    public abstract void deleteConnectionScript(String ver, String event) throws AdminException;
    public abstract void deleteTableScript(String ver, String event, String table) throws AdminException;
    public abstract void deleteRemoteID(String remote_id) throws AdminException;
    public abstract void deleteUserState(String ml_user) throws AdminException;
    public abstract void deleteUser(String ml_user) throws AdminException;
    public abstract void deleteSyncState(String ml_user, String rid) throws AdminException;
    /**
     * resetSyncState takes the same user and remote id pair as deleteSyncState; the dss and rss
     * modes differ only in which of the two they call and in the message logged.
     */
    public abstract void resetSyncState(String ml_user, String rid) throws AdminException;
    /**
     * Receives the Timestamp that the dssb handler parses from its date and optional time options.
     */
    public abstract void deleteSyncStateBefore(Timestamp t) throws AdminException;
    public abstract void deleteAllMLStateAndConfig() throws AdminException;

    /**
     * Each non-null argument narrows the result. The single-item getters below depend on a fully
     * specified filter matching at most one row; a partly null filter can match several and make
     * them fail.
     */
    public abstract Vector<MLTableScript> getTableScripts(String version, 
			String table, String event) throws AdminException;
    public abstract Vector<MLConnectionScript> getConnScripts(String version,
			String event) throws AdminException;
    public abstract Vector<MLSubscriptionInfo> getSubscriptions(String 
			ml_user, String remote_id, String 
			publication_name) throws AdminException;
    public abstract Vector<MLProperty> getProperties(String comp_name,
            String prop_set, String prop_name) throws AdminException;
    public abstract Vector<String> getCertificateFiles() throws AdminException;
    public abstract Vector<String> getManagedMLServers() throws AdminException;

	/**
	 * These filtered lookups are protected, so outside callers reach them only through the public
	 * no-argument and single-item wrappers in this class.
	 */
	protected abstract Vector<MLRemoteDBInfo> getRemoteDBs(String
			remote_id) throws AdminException;
    protected abstract Vector<MLLDAPServer> getLDAPServers(String
			ldsrv_name) throws AdminException;
    protected abstract Vector<MLAuthPolicy> getAuthPolicies(String
			policy_name) throws AdminException;
    protected abstract Vector<MLUserInfo> getUsers(String ml_user) throws AdminException;

    // Assumption: when a null specifier is provided, that means to
    // return all items, otherwise return the unique item.
	// No specifier: Get all users
    public Vector<MLUserInfo> getUsers() throws AdminException {
        return getUsers(null);
    }

    // No specifiers: Give table scripts for all versions, events and tables
    public Vector<MLTableScript> getTableScripts() throws AdminException {
        return getTableScripts(null, null, null);
    }

    // No specifiers: Give connection scripts for all versions and events
    public Vector<MLConnectionScript> getConnScripts() throws AdminException {
        return getConnScripts(null, null);
    }

    // No specifiers: Get all subscriptions
    // TODO: indicate in exception what element was entered
    public Vector<MLSubscriptionInfo> getSubscriptions() throws AdminException {
        return getSubscriptions(null, null, null);
    }

    // No specifiers: Get all properties
    // TODO: indicate in exception what element was entered
    public Vector<MLProperty> getProperties() throws AdminException {
        return getProperties(null, null, null);
    }
    
    // No specifiers: Get info for all remote_ids
    // TODO: indicate in exception what element was entered
    public Vector<MLRemoteDBInfo> getRemoteDBs() throws AdminException {
        return getRemoteDBs(null);
    }
    
    // No specifiers: Get info for all servers
    public Vector<MLLDAPServer> getLDAPServers() throws AdminException {
        return getLDAPServers(null);
    }
    
    // No specifiers: Get info for all policies
    public Vector<MLAuthPolicy> getAuthPolicies() throws AdminException {
        return getAuthPolicies(null);
    }

    // Return the single element of vec; fail if it is empty or holds several
    private <T> T checkUniqueLookup(Vector<T> vec,
            AdminException.Context ctxt) throws AdminException {  
        // vec must be non-null, since size() is called on it directly. The Context passed by each
        // caller is attached to the exception, so a failure names which lookup produced no match
        // or several matches.
        if (vec.size() >= 2) {
            throw new AdminException(AdminException.Reason.NOT_UNIQUE, ctxt);
        } else if (vec.size() == 0) {
            throw new AdminException(AdminException.Reason.NOT_FOUND, ctxt);
        }
        return vec.elementAt(0);
    }

    /**
     * Delegates to the filtered getTableScripts and keeps only a unique hit. For example, passing
     * a version and event but a null table matches that event's script for every table, and the
     * call fails with NOT_UNIQUE unless just one table has one.
     */
    public MLTableScript getTableScript(String version, String table, 
            String event) throws AdminException 
    {
        return checkUniqueLookup(getTableScripts(version, table, event),
                AdminException.Context.QUERY_TABLE_SCRIPT);
    }

    public MLConnectionScript getConnScript(String version, String event) 
            throws AdminException {
        return checkUniqueLookup(getConnScripts(version, event),
                AdminException.Context.QUERY_CONN_SCRIPT);
    }

	public MLRemoteDBInfo getRemoteDB(String remote_id) throws AdminException {
        return checkUniqueLookup(getRemoteDBs(remote_id),
                AdminException.Context.QUERY_REMOTE_DBS);
	}

    /**
     * Needs the user, remote id and publication together to pin down one subscription; with any of
     * them null the match set can grow and the lookup then fails with NOT_UNIQUE.
     */
    public MLSubscriptionInfo getSubscription(String ml_user, String remote_id,
            String pub_name) throws AdminException {
        return checkUniqueLookup(getSubscriptions(ml_user, remote_id, pub_name),
                AdminException.Context.QUERY_SUBS);
    }

    public MLProperty getProperty(String comp_name, String prop_set, 
            String prop_name) throws AdminException {
        return checkUniqueLookup(getProperties(comp_name, prop_set, prop_name),
                AdminException.Context.QUERY_ML_PROPERTY); 
    }

    public MLLDAPServer getLDAPServer(String ldsrv_name) 
            throws AdminException {
        return checkUniqueLookup(getLDAPServers(ldsrv_name),
                AdminException.Context.QUERY_LDAP_SERVERS); 
    }
    
    public MLAuthPolicy getAuthPolicy(String auth_policy) throws AdminException
    {
        return checkUniqueLookup(getAuthPolicies(auth_policy),
                AdminException.Context.QUERY_AUTH_POLICIES); 
    }

    ///////////////////////////////////////////////////////////   

    /**
     * Register command line parameters applicable to MLAdmin mode
     */
    public static void registerMLAdminParms(ModalCmdLineParser p, 
					boolean sync_to_sap) throws AdminException
    {
		// Abstract modes; just for inheritance from real modes
        p.registerAbstractMode("MLAdmin", "ML Administration", false);
        // Inheriting from MLConn pulls that mode's options into MLAdmin, and through it into every
        // real mode that inherits MLAdmin.
        p.inheritFrom("MLAdmin", "MLConn");
        
        // Each abstract mode here holds one or two options. Real modes reuse them with
        // inheritFrom, so an option such as -u is declared once and shared by au, du, dus, dss and
        // rss.
        p.registerAbstractMode("MLUser", "MobiLink user", false);
        p.registerOption("MLUser", "u", "username", true, null, "Name of " 
                + "the ml_user");

        p.registerAbstractMode("MLPassword", "MobiLink password", false);
        p.registerOption("MLPassword", "p", "password", false, null, "Password for " 
                + "the ml_user");
	
        p.registerAbstractMode("RemoteID", "Remote database identifier", false);
        p.registerOption("RemoteID", "rid", "remote id", true, null, 
                "Remote database identifier");
				
        p.registerAbstractMode("MLScriptVer", "Script Version", false);
        p.registerOption("MLScriptVer", "ver", "version", true, null, 
                "Name of the script version");
				
        p.registerAbstractMode("MLScript", "MobiLink Script", false);
        // The chain MLTableScript to MLScript to MLScriptVer means a mode inheriting MLTableScript
        // accepts -table, -event and -ver together.
        p.inheritFrom("MLScript", "MLScriptVer");
        p.registerOption("MLScript", "event", "event", true, null, 
                "Name of the MobiLink event");

        p.registerAbstractMode("MLTableScript", "MobiLink Script", false);
        p.inheritFrom("MLTableScript", "MLScript");
        p.registerOption("MLTableScript", "table", "table", true, null, 
                "Name of the table");
		
		// A script definition can be provided
        // in several different ways.  One and only one may be used at a time.
        p.registerAbstractMode("MLScriptDef", "MobiLink Script", false);

		// The same sync_to_sap flag is captured by the ats and acs handlers and passed to
		// loadScript. It then reads the "bapi" option in this case and "file" or "script"
		// otherwise, matching the options registered here.
		if (sync_to_sap) {
			p.registerOption("MLScriptDef", "bapi", "BAPI name", 
				true, null, "Name of the BAPI function");
		} else {
			p.registerOption("MLScriptDef", "file", "filename", 
				false, null, "File containing the script");
			p.registerOption("MLScriptDef", "script", "script", 
				false, null, "Text of the script");

			// Choice of script language
			p.registerOption("MLScriptDef", "sql", null, false, null, 
					"Specify sql as the script language (default)");
            p.registerOption("MLScriptDef", "java", null, false, null, 
					"Specify java as the script language");
            p.registerOption("MLScriptDef", "dnet", null, false, null, 
					"Specify .net as the script language");
		}

        //////////////////////////////////////////////////////////////////////
		// "Real" modes
        //////////////////////////////////////////////////////////////////////

		//
		// TODO: passwords are hashed here, but not upper-cased --- why?
        //
		p.registerMode("au", "Add ML User", null, "Define a MobiLink user");
        p.inheritFrom("au", "MLAdmin");
        p.inheritFrom("au", "MLUser");
        p.inheritFrom("au", "MLPassword");
        p.registerOption("au", "n", "policy", false, null, "Authentication policy name");
        
        // Each handler pulls the MLAdmin instance stored under the "MLAdmin" state key and casts
        // it, so the parser must have that state set before any handler runs.
        p.registerHandler("au", new ModalCmdLineParser.ModeHandler ()
        { 
            public void handle() throws AdminException {
                MLAdmin state = (MLAdmin) p.getState("MLAdmin");
				String ml_user = p.getOptionValue("u");
				byte[] hashed_password = null;
				// The password is optional. Without -p the user is stored with a null hash, which
				// the user listing later shows as "No" in the "Has pwd" column.
				if (p.hasOption("p")) {
					hashed_password = 
                        MLAdmin.hashMLPassword(ml_user,
                            p.getOptionValue("p"));
				}
				// The policy is optional too; a null policy name is stored as is and listed as
				// "(no policy)".
				String policy_name = p.getOptionValue("n");
				state.addUser(new MLUserInfo(ml_user, hashed_password,
						policy_name));
				state._reporter.logMessage("User added.");
			}
		});

		p.registerMode("ats", "Add table script", null, 
					"Register a script for a MobiLink table event");
        p.inheritFrom("ats", "MLAdmin");
        p.inheritFrom("ats", "MLTableScript");
        p.inheritFrom("ats", "MLScriptDef");
        p.registerHandler("ats", new ModalCmdLineParser.ModeHandler ()
        { 
            public void handle() throws AdminException {
                MLAdmin state = (MLAdmin) p.getState("MLAdmin");
				String version = p.getOptionValue("ver");
				String table = p.getOptionValue("table");
				String event = p.getOptionValue("event");
				String script_lang = state.getScriptLang(p);
				// loadScript throws INVALID_PARAMETER when both -file and -script are given, or
				// neither, so the table script is never added in that case.
				String script = state.loadScript(p, sync_to_sap);
				String check_sum = null; // TODO support check_sum
				state.addTableScript(new MLTableScript(version, table, event,
						script_lang, script, check_sum));
				state._reporter.logMessage("Script added.");
			}
		});
		
		p.registerMode("acs", "Add conn script", null, "Register a script " + 
                    "for a MobiLink connection event");
        p.inheritFrom("acs", "MLAdmin");
        p.inheritFrom("acs", "MLScript");
        p.inheritFrom("acs", "MLScriptDef");
        p.registerHandler("acs", new ModalCmdLineParser.ModeHandler ()
        { 
            public void handle() throws AdminException {
                MLAdmin state = (MLAdmin) p.getState("MLAdmin");
				String version = p.getOptionValue("ver");
				String event = p.getOptionValue("event");
				String script_lang = state.getScriptLang(p);
				String script = state.loadScript(p, sync_to_sap);
				String check_sum = null; // TODO support check_sum
				state.addConnectionScript(new MLConnectionScript(version, event,
								script_lang, script, check_sum));
				state._reporter.logMessage("Script added.");
			}
		});

		// Unlike the other add modes, this one declares its own four options directly instead of
		// inheriting them from an abstract mode.
		p.registerMode("ap", "Add property", null, "Add a MobiLink property");
        p.inheritFrom("ap", "MLAdmin");
        p.registerOption("ap", "comp_name", "name", true, null, "Enter the component name");
        p.registerOption("ap", "prop_set", "name", true, null, "Enter the property set name");
        p.registerOption("ap", "prop_name", "name", true, null, "Enter the property name");
        p.registerOption("ap", "val", "value", true, null, "Enter the property value");
        p.registerHandler("ap", new ModalCmdLineParser.ModeHandler ()
        { 
            public void handle() throws AdminException {
                MLAdmin state =  (MLAdmin) p.getState("MLAdmin");
                String comp_name = p.getOptionValue("comp_name");
                String prop_set = p.getOptionValue("prop_set");
                String prop_name = p.getOptionValue("prop_name");
                String prop_value = p.getOptionValue("val");
                state.addProperty(new MLProperty(comp_name, prop_set, prop_name, 
                        		prop_value));
                state._reporter.logMessage("Property added.");
            }
        });

		p.registerMode("aldap", "NYI Add LDAP server", null, "NYI Add an LDAP server");
        p.inheritFrom("aldap", "MLAdmin");
        p.registerHandler("aldap", new ModalCmdLineParser.ModeHandler ()
        { 
            public void handle() throws AdminException {
                MLAdmin state =  (MLAdmin) p.getState("MLAdmin");
				// TODO: not implemented
                throw new RuntimeException("not implemented");
            }
        });

		p.registerMode("apol", "NYI Add policy", null, "NYI Add an authentication policy");
        p.inheritFrom("apol", "MLAdmin");
        p.registerHandler("apol", new ModalCmdLineParser.ModeHandler ()
        { 
            public void handle() throws AdminException {
                MLAdmin state = (MLAdmin) p.getState("MLAdmin");
				throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
            }
        });

		p.registerMode("acert", "NYI Add certificates", "cert files", 
						"NYI Add certificate file(s)");
        p.inheritFrom("acert", "MLAdmin");
        p.registerHandler("acert", new ModalCmdLineParser.ModeHandler ()
        { 
            public void handle() throws AdminException {
                MLAdmin state = (MLAdmin) p.getState("MLAdmin");
				throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
            }
        });

        // Lists every user by calling getUsers() with no filter and printing the table built by
        // MLUserInfo.dumpUsers.
        p.registerMode("lu", "List Users", null, "List all ML Users defined");
        p.inheritFrom("lu", "MLAdmin");
        p.registerHandler("lu", new ModalCmdLineParser.ModeHandler ()
        { 
            public void handle() throws AdminException {
                MLAdmin state = (MLAdmin) p.getState("MLAdmin");
                Vector<MLUserInfo> users = state.getUsers();
                state._reporter.logMessage(MLUserInfo.dumpUsers(users));
            }
        });

		p.registerMode("ls", "List events with scripts", null, 
                "List of MobiLink events that have a script defined");
        p.inheritFrom("ls", "MLScriptVer");
        p.registerHandler("ls", new ModalCmdLineParser.ModeHandler ()
        { 
            public void handle() throws AdminException {
                MLAdmin state = (MLAdmin) p.getState("MLAdmin");
				throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
            }
        });

		// Shows one table script through getTableScript, so NOT_FOUND or NOT_UNIQUE from
		// checkUniqueLookup reaches the caller unchanged.
		p.registerMode("lts", "Show table script", null, 
                "List the contents of a table script");
        p.inheritFrom("lts", "MLAdmin");
        p.inheritFrom("lts", "MLTableScript");
        p.registerHandler("lts", new ModalCmdLineParser.ModeHandler ()
        { 
            public void handle() throws AdminException {
                MLAdmin state = (MLAdmin) p.getState("MLAdmin");
				String version = p.getOptionValue("ver");
				String table = p.getOptionValue("table");
				String event = p.getOptionValue("event");
				MLTableScript script = state.getTableScript(version, table, event);
                // MLTableScript.toString gives the table, version, event and language, but not the
                // script body itself.
                state._reporter.logMessage(script.toString());
            }
        });

		p.registerMode("lcs", "Show connection script", null, 
                "List the contents of a connection script");
        p.inheritFrom("lcs", "MLAdmin");
        p.inheritFrom("lcs", "MLScript");
        p.registerHandler("lcs", new ModalCmdLineParser.ModeHandler ()
        { 
            public void handle() throws AdminException {
                MLAdmin state = (MLAdmin) p.getState("MLAdmin");
				throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
            }
        });

		p.registerMode("lsub", "List subscriptions", null, "List all subscription information");
        p.inheritFrom("lsub", "MLAdmin");
        p.registerHandler("lsub", new ModalCmdLineParser.ModeHandler ()
        { 
            public void handle() throws AdminException {
                MLAdmin state =  (MLAdmin) p.getState("MLAdmin");
				throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
            }
        });

		p.registerMode("lldap", "NYI List LDAP servers", null, "NYI List all LDAP servers defined");
        p.inheritFrom("lldap", "MLAdmin");
        p.registerHandler("lldap", new ModalCmdLineParser.ModeHandler ()
        { 
            public void handle() throws AdminException {
                MLAdmin state =  (MLAdmin) p.getState("MLAdmin");
				throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
            }
        });

		// Prints all properties by calling getProperties() with null filters and passing the
		// result to MLProperty.dumpProperties.
		p.registerMode("lp", "List properties", null, "List all MobiLink properties defined");
        p.inheritFrom("lp", "MLAdmin");
        p.registerHandler("lp", new ModalCmdLineParser.ModeHandler ()
        { 
            public void handle() throws AdminException {
                MLAdmin state = (MLAdmin) p.getState("MLAdmin");
				Vector<MLProperty> props = state.getProperties();
				state._reporter.logMessage(MLProperty.dumpProperties(props));
            }
        });

		p.registerMode("lcert", "NYI List certificates", null, "NYI List all certificate files");
        p.inheritFrom("lcert", "MLAdmin");
        p.registerHandler("lcert", new ModalCmdLineParser.ModeHandler ()
        { 
            public void handle() throws AdminException {
                MLAdmin state = (MLAdmin) p.getState("MLAdmin");
				throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
            }
        });

		p.registerMode("lpol", "NYI List policies", null, "NYI List all authentication policies");
        p.inheritFrom("lpol", "MLAdmin");
        p.registerHandler("lpol", new ModalCmdLineParser.ModeHandler ()
        { 
            public void handle() throws AdminException {
                MLAdmin state =  (MLAdmin) p.getState("MLAdmin");
				throw new AdminException(AdminException.Reason.FEATURE_UNSUPPORTED);
            }
        });

        // Deletes a connection script keyed by the -ver and -event options it gets from MLScript.
        p.registerMode("dcs", "Delete connection script", null, 
                "Delete a MobiLink connection event script");
        p.inheritFrom("dcs", "MLAdmin");
        p.inheritFrom("dcs", "MLScript");
        p.registerHandler("dcs", new ModalCmdLineParser.ModeHandler ()
        { 
            public void handle() throws AdminException { 
                MLAdmin state =  (MLAdmin) p.getState("MLAdmin");
				String version = p.getOptionValue("ver");
				String event = p.getOptionValue("event");
				state.deleteConnectionScript(version, event);
                state._reporter.logMessage("Script deleted.");
            }
        });

        p.registerMode("dts", "Delete table script", null, 
                "Delete a MobiLink connection event script");
        p.inheritFrom("dts", "MLAdmin");
        p.inheritFrom("dts", "MLTableScript");
        p.inheritFrom("dts", "MLScript");
        p.registerHandler("dts", new ModalCmdLineParser.ModeHandler ()
        { 
            public void handle() throws AdminException {
                MLAdmin state = (MLAdmin) p.getState("MLAdmin");
				String version = p.getOptionValue("ver");
				String event = p.getOptionValue("event");
				String table = p.getOptionValue("table");
				// Arguments are passed as version, event, table to match the deleteTableScript
				// signature, not the order in which the options were read.
				state.deleteTableScript(version, event, table);
                state._reporter.logMessage("Script deleted.");
            }
        });

        // Removes stored state for a single remote database named by -rid.
        p.registerMode("dr", "Delete remote_id", null, 
                "Delete a remote database's state information");
        p.inheritFrom("dr", "MLAdmin");
        p.inheritFrom("dr", "RemoteID");
        p.registerHandler("dr", new ModalCmdLineParser.ModeHandler ()
        { 
            public void handle() throws AdminException {
                MLAdmin state = (MLAdmin) p.getState("MLAdmin");
				String remote_id = p.getOptionValue("rid");
                state.deleteRemoteID(remote_id);
                state._reporter.logMessage("Remote deleted.");
            }
        });

        // du removes the MobiLink user itself, while dus below removes only that user's state
        // information.
        p.registerMode("du", "Delete user", null, "Delete a MobiLink user");
        p.inheritFrom("du", "MLAdmin");
        p.inheritFrom("du", "MLUser");
        p.registerHandler("du", new ModalCmdLineParser.ModeHandler ()
        { 
            public void handle() throws AdminException { 
                MLAdmin state =  (MLAdmin) p.getState("MLAdmin");
				String ml_user = p.getOptionValue("u");
				state.deleteUser(ml_user);
                state._reporter.logMessage("User deleted.");
            }
        });

        p.registerMode("dus", "Delete user state", null, 
                "Delete a user's state information");
        p.inheritFrom("dus", "MLAdmin");
        p.inheritFrom("dus", "MLUser");

		p.registerHandler("dus", new ModalCmdLineParser.ModeHandler ()
		{
            public void handle() throws AdminException {
                MLAdmin state = (MLAdmin) p.getState("MLAdmin");
				String ml_user = p.getOptionValue("u");
                state.deleteUserState(ml_user);
                state._reporter.logMessage("User state deleted.");
            }
		});

        // Needs both -u and -rid, inherited from MLUser and RemoteID, to name the single sync
        // state to delete.
        p.registerMode("dss", "Delete sync state", null, 
                "Delete synchronization state for a database");
        p.inheritFrom("dss", "MLAdmin");
        p.inheritFrom("dss", "MLUser");
        p.inheritFrom("dss", "RemoteID");
        p.registerHandler("dss", new ModalCmdLineParser.ModeHandler ()
        { 
            public void handle() throws AdminException { 
                MLAdmin state =  (MLAdmin) p.getState("MLAdmin");
				String user = p.getOptionValue("u");
				String remote_id = p.getOptionValue("rid");
                state.deleteSyncState(user, remote_id);
                state._reporter.logMessage("Synchronization state deleted.");
            }
        });

        // Takes the same -u and -rid pair as dss, but calls resetSyncState instead of deleting.
        p.registerMode("rss", "Reset sync state", null, 
                "Reset synchronization state for a database");
        p.inheritFrom("rss", "MLAdmin");
        p.inheritFrom("rss", "MLUser");
        p.inheritFrom("rss", "RemoteID");
        p.registerHandler("rss", new ModalCmdLineParser.ModeHandler ()
        { 
            public void handle() throws AdminException { 
                MLAdmin state =  (MLAdmin) p.getState("MLAdmin");
				String user = p.getOptionValue("u");
				String remote_id = p.getOptionValue("rid");
                state.resetSyncState(user, remote_id);
                state._reporter.logMessage("Synchronization state reset.");
            }
        });

        p.registerMode("dssb", "Delete sync state before", null, 
						"Delete all synchronization state before given time");
        p.inheritFrom("dssb", "MLAdmin");
        p.registerOption("dssb", "d", "date", true, null, 
						"The date specified as YYYYMMDD");
        p.registerOption("dssb", "t", "time", false, null, 
						"The time specified as HHMM");
        p.registerHandler("dssb", new ModalCmdLineParser.ModeHandler ()
        { 
            public void handle() throws AdminException { 
                MLAdmin state =  (MLAdmin) p.getState("MLAdmin");
				// The pattern grows together with the input, so both always have the same shape. A
				// date alone is 8 digits read as yyyyMMdd; adding -t appends 4 more digits and
				// HHmm, giving 12 digits read as yyyyMMddHHmm.
				String date = p.getOptionValue("d");
				String pattern = "yyyyMMdd";
				if (p.hasOption("t")) {
					date += p.getOptionValue("t");
					pattern += "HHmm";
				}
				
				try {
					// SimpleDateFormat is made strict, so out-of-range fields such as month 13
					// fail instead of rolling over into the next year. DateFormat.parse(String)
					// also ignores trailing characters after a successful match. Text that
					// cannot be parsed or holds out-of-range fields reaches the catch below.
					SimpleDateFormat fmt = new SimpleDateFormat(pattern);
					fmt.setLenient(false);
					// The parse uses the JVM's default time zone, and a date given without -t
					// becomes midnight of that day.
					Timestamp ts = new java.sql.Timestamp(fmt.parse(date).getTime());
					state.deleteSyncStateBefore(ts);
					state._reporter.logMessage("Old synchronization state deleted.");
				} catch (java.text.ParseException e) {
					// Any parse failure surfaces as INVALID_PARAMETER; the ParseException itself
					// is not attached to the AdminException.
					throw new AdminException(AdminException.Reason.INVALID_PARAMETER);
				}

            }
        });

        // Removes all MobiLink configuration and state in one back-end call, and takes no options
        // beyond those inherited from MLAdmin.
        p.registerMode("dall", "Delete all", null,
                "Delete all MobiLink configuration and state");
        p.inheritFrom("dall", "MLAdmin");
        p.registerHandler("dall", new ModalCmdLineParser.ModeHandler ()
        { 
            public void handle() throws AdminException { 
                MLAdmin state =  (MLAdmin) p.getState("MLAdmin");
				state.deleteAllMLStateAndConfig();
				state._reporter.logMessage("All MobiLink state and configuration deleted.");
            }
        });
	}

    ///////////////////////////////////////////////////////////
    // Utility routines

	private String loadScript(ModalCmdLineParser p, boolean sync_to_sap)
			throws AdminException
	{
		// In SAP mode the "script" is just the BAPI name, returned as given with no file access.
		if (sync_to_sap) {
			return p.getOptionValue("bapi");
		}

		String script = p.getOptionValue("script");
		String filename = p.getOptionValue("file");

		// Exactly one source is allowed. -script alone returns its text at once, -file alone falls
		// through to the read below, and both or neither throws before any file is opened.
		if ((filename != null && script != null) || (filename == null && script == null)) {
			throw new AdminException(AdminException.Reason.INVALID_PARAMETER,
                    AdminException.Context.COMMAND_LINE_PARSING);
		} else if (script != null) {
			return script;
		}

		// readLine strips each line's terminator, whether it is \n, \r\n or \r, and a "\n" is
		// appended to every line. So a CRLF file comes back with plain LF endings and the text
		// always ends with a newline, unless the file is empty and "" is returned.
		try {
			File f = new File(filename);
			// FileReader decodes the file with the platform's default charset.
			BufferedReader reader = new BufferedReader(new FileReader(f));
			StringBuffer source = new StringBuffer();
			String l;
			while ((l = reader.readLine()) != null) {
				source.append(l+"\n");
			}
			reader.close();
			return source.toString();
		} catch (IOException e) {
			// A missing or unreadable file shows up here as an IOException and is passed on
			// through AdminException.wrap.
			throw AdminException.wrap(e);
		}
	}

	private String getScriptLang(ModalCmdLineParser p) throws AdminException
	{
		String lang = "sql";
		// Only the MLODBCAdmin back end honors -java and -dnet; any other subclass always gets
		// "sql", whatever flags were given.
		if (this instanceof MLODBCAdmin) {
			if (p.hasOption("java")) {
				lang = "java";
			}
			// -dnet is checked after -java, so when both are given the result is "dnet".
			if (p.hasOption("dnet")) {
				lang = "dnet";
			}
		}
		return lang;
	}

    // hash the password with single sha-256 by concatenating the
    // username and password together, prior to converting the 
    // resulting string to Unicode and hashing.
	// TODO: remove the conversion to byte[] and just return a string.
    public static byte[] hashMLPassword(String ml_user, String pwd) {
		// A null password gives a null hash, which is how the au mode and the String constructor
		// of MLUserInfo store a user with no password. A null ml_user is turned into the text
		// "null" by the string concatenation below.
		if (pwd == null) return null;
		
		String str = ml_user + pwd;
		StringBuffer abuf = new StringBuffer();
		char chars[] = str.toCharArray();
		byte bytes[] = new byte[chars.length * 2];
		// Each char is written as two bytes, high byte first, which is UTF-16 big-endian with no
		// byte-order mark. For example, the user "ab" with password "c" gives 6 bytes: 00 61 00 62
		// 00 63.
		for (int i = 0; i < chars.length; i++) {
			// 0xff * 0x100 is 0xFF00, so this keeps the char's high byte before shifting it down
			// by 8.
			bytes[i * 2] = (byte)((chars[i] & (0xff * 0x100)) >> 8);
			bytes[i * 2 + 1] = (byte)(chars[i] & 0xff);
		}

		MessageDigest sha2 = null;
		try {
			// Every Java platform is required to provide SHA-256, so this catch is not expected to
			// run; if it does, the failure is rethrown unchecked.
			sha2 = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
		// The result is always a 32-byte SHA-256 digest, whatever the input length.
		return sha2.digest(bytes);
    } 

    // like 'getEnv' on the command line
    public static String getEnv(String k, String d) 
    {
        //getEnv in unix is case-sensitive
        //getEnv in win is not
        //call them both, try both upper and lower case to replicate win
        String ret = System.getenv(k);
        
        // For k = "Path", the lookups run in order as "Path", then "path", then "PATH", and the
        // default d is returned only when all three are unset.
        if (ret == null)
            ret = System.getenv(k.toLowerCase());
        if (ret == null)
            ret = System.getenv(k.toUpperCase());
        
        return (ret != null ? ret : d);
    }

    /**
     * A single MobiLink property row, identified by component, property set and name. The
     * constructor leaves last_modified null, so only a back end that assigns it gives it a value.
     */
    public static class MLProperty {
        
        public String component_name;
        public String prop_set_name;
        public String prop_name;
        public String prop_value;
        public Timestamp last_modified;

        public MLProperty(String component_name, String prop_set_name,
                String prop_name, String prop_value) 
        {
            this.component_name = component_name;
            this.prop_set_name  = prop_set_name;
            this.prop_name      = prop_name;
            this.prop_value     = prop_value; 
        }

        /**
         * Left-aligned columns padded to 12, 15 and 15 characters. Longer values are not cut off;
         * they just push the later columns to the right.
         */
        static final String row_format = "%-12s %-15s %-15s %s\n";
        public String getRowText() 
        {
            return String.format(row_format, 
                            this.component_name,
                            this.prop_set_name, 
                            this.prop_name,
                            this.prop_value);
        }

        public static String dumpProperties(List<MLProperty> props) {

            // The header row uses the same format as the data rows, so the column labels line up
            // with the values.
            String s = String.format(row_format, "Component", "Prop set", "Name", 
                            "Value");

            s += "----------------------------------------------------------------\n";
            
            // An empty list yields only the header and the dashed rule. A null list throws
            // NullPointerException when the loop starts.
            for (MLProperty p : props) {
                s += p.getRowText();
            }
            
            return s;
        }
    }
    
    /**
     * hashed_password holds the digest from hashMLPassword, or null when there is no password.
     * user_dn is never set by either constructor.
     */
    public static class MLUserInfo
    {
		public String ml_user;
		public byte[] hashed_password;
		public String policy_name;
		public String user_dn;

		public MLUserInfo(String ml_user, byte[] hashed_password, String policy_name) {
			this.ml_user = ml_user;
			this.hashed_password = hashed_password;
			this.policy_name = policy_name;
		}

		/**
		 * This overload hashes the plain password itself with hashMLPassword; the other
		 * constructor stores a hash that has already been computed.
		 */
		public MLUserInfo(String ml_user, String password, String policy_name) {
			this.ml_user = ml_user;
			this.hashed_password = MLAdmin.hashMLPassword(ml_user, password);
			this.policy_name = policy_name;
		}

        static final String row_format = "%-20s %-10s %s\n";
        public String getRowText() {

			// These locals shadow the fields so that the fields themselves stay untouched while
			// placeholder text is filled in for display.
			String policy_name = "(no policy)";
			String has_pwd = "No";
			if (this.policy_name != null) {
				policy_name = this.policy_name;
			}
			if (this.hashed_password != null) {
				has_pwd = "Yes";
			}

            return String.format(row_format, ml_user, has_pwd, policy_name);
        }

        public static String dumpUsers(List<MLUserInfo> users) {

            String s = String.format(row_format, "User name", "Has pwd", "Policy");
            s += "----------------------------------------------------------------\n";
            
            for (MLUserInfo u : users) {
                s += u.getRowText();
            }
				
            return s;
        }

    }

    /**
     * Plain data holder with no constructor; the fields start as null or 0 until a back end fills
     * them in.
     */
    public static class MLSubscriptionInfo {
        public String remote_id;
        public String subscription_id;
        public String ml_user;
        public long   progress;
        public String publication_name;
        public Timestamp last_upload_time;
        public Timestamp last_download_time;
	}

	/**
	 * Plain record for one remote database, filled in by a back end; seq_id is kept as raw bytes.
	 */
	public static class MLRemoteDBInfo {
        public String remote_id;
		public Timestamp script_last_download_time;
		public String description;
		public byte[] seq_id;
		public int seq_uploaded;
		public String sync_key;
	}
    
    /**
     * Common fields for connection and table scripts. script holds either the script text or, in
     * SAP mode, the BAPI name returned by loadScript.
     */
    public static abstract class MLScript
    {
        public String version;
        public String event;
        public String script_lang;
        public String script;
        public String check_sum;

        public MLScript(String version, String event, String script_lang, 
                String script, String check_sum) 
        {
            this.version = version;
            this.event = event;
            this.script_lang = script_lang;
            this.script = script;
            this.check_sum = check_sum;
        }

		/**
		 * event must be non-null, because toLowerCase is called on it directly. The script body is
		 * left out of this summary line.
		 */
		public String toString() {
			return ("Script Version: " + this.version +
					" Event: " + this.event.toLowerCase() +
					" Language: " + this.script_lang);
		}
    }

    public static class MLConnectionScript extends MLScript
    {
        public MLConnectionScript(String version, String event, String script_lang, 
                String script, String check_sum) 
        {
            super(version, event, script_lang, script, check_sum);
        }
        public String ToString() {
			return "ML connection script\n" + super.toString();
		}
    }

    public static class MLTableScript extends MLScript
    {
        public String table; 

        public MLTableScript(String version, String table, String event, String script_lang, 
                String script, String check_sum) 
        {
            super(version, event, script_lang, script, check_sum);
            this.table = table;
        }
        /**
         * Puts the table name on its own first line and adds the shared MLScript summary on the
         * line after it.
         */
        public String toString() {
			return "ML table script for table " + this.table + "\n" + super.toString();
		}
    }

    /**
     * Full LDAP server definition taken as a whole by addLDAPServer; the constructor sets every
     * field directly, with no checks.
     */
    public static class MLLDAPServer {
        public String ldsrv_name; 
        public String search_url;
        public String access_dn;
        public String access_dn_pwd;
        public String auth_url;
        public int    conn_retries;
        public int    conn_timeout;
        public boolean start_tls;

        public MLLDAPServer(String ldsrv_name, String search_url, 
            String access_dn, String access_dn_pwd, String auth_url, 
            int conn_retries, int conn_timeout, boolean start_tls)
        {
            this.ldsrv_name = ldsrv_name;
            this.search_url = search_url;
            this.access_dn = access_dn;
            this.access_dn_pwd = access_dn_pwd;
            this.auth_url = auth_url;
            this.conn_retries = conn_retries;
            this.conn_timeout = conn_timeout;
            this.start_tls = start_tls;
        }
    }

    /**
     * These fields are package-private, so code outside welredex.ml.admin can build a policy but
     * cannot read it back.
     */
    public static class MLAuthPolicy {
        String policy_name;
        String primary_ldsrv_name;
        String secondary_ldsrv_name;
        int    ldap_auto_failback_period;
        boolean ldap_failover_to_std;

        public MLAuthPolicy(String policy_name, String primary_ldsrv_name, 
            String secondary_ldsrv_name, int ldap_auto_failback_period, 
            boolean ldap_failover_to_std)
        {
            this.policy_name = policy_name;
            this.primary_ldsrv_name = primary_ldsrv_name;
            this.secondary_ldsrv_name = secondary_ldsrv_name;
            this.ldap_auto_failback_period = ldap_auto_failback_period;
            this.ldap_failover_to_std = ldap_failover_to_std;
        }
    }

}
