/*
 * Works out, for each command of a database administration plugin, whether the current user can
 * run it, checking system privileges, object permissions and role administration rights, and
 * builds a localized message naming what is missing. Each constant carries a CommandType and a
 * numeric command id, and ONE constants also carry a fixed privilege set, any one of which is
 * enough; the other constants override _getRequiredSystemPrivileges or
 * _getInsufficientPrivilegesMessage with checks that depend on the server, database, object set,
 * object or parent object passed in. The public getInsufficientPrivilegesMessage and
 * reportInsufficientPrivileges overloads first return early for a database without role-based
 * security, then all lead into _getInsufficientPrivilegesMessage. reportInsufficientPrivileges
 * turns a non-null message into an error dialog and returns false. A static map filled once all
 * constants exist lets decode turn a command id back into its constant.
 */
package welredex.sa.plugin;
import com.sybase.sqlanywhere.util.MessageText;

import welredex.sa.SAArticle;
import welredex.sa.SACertificate;
import welredex.sa.SACheckConstraint;
import welredex.sa.SAColumn;
import welredex.sa.SAConnection;
import welredex.sa.SACurrentUserCache;
import welredex.sa.SADatabase;
import welredex.sa.SADbspace;
import welredex.sa.SADirectoryServer;
import welredex.sa.SADirectoryServerSet;
import welredex.sa.SADomain;
import welredex.sa.SADomainSet;
import welredex.sa.SAEvent;
import welredex.sa.SAEventSet;
import welredex.sa.SAException;
import welredex.sa.SAExternalEnv;
import welredex.sa.SAExternalEnvObject;
import welredex.sa.SAExternalLogin;
import welredex.sa.SAFragmentation;
import welredex.sa.SAIndex;
import welredex.sa.SAJarFile;
import welredex.sa.SAJavaClass;
import welredex.sa.SALDAPServer;
import welredex.sa.SALDAPServerSet;
import welredex.sa.SALoginMapping;
import welredex.sa.SALoginMappingSet;
import welredex.sa.SALoginPolicy;
import welredex.sa.SALoginPolicySet;
import welredex.sa.SAMaintPlan;
import welredex.sa.SAMaintPlanReport;
import welredex.sa.SAMaintPlanReportSet;
import welredex.sa.SAMaintPlanSet;
import welredex.sa.SAMobiLinkSubscription;
import welredex.sa.SAMobiLinkUser;
import welredex.sa.SAMobiLinkUserSet;
import welredex.sa.SAMutexSemaphore;
import welredex.sa.SAMutexSemaphoreSet;
import welredex.sa.SAODataProducer;
import welredex.sa.SAODataProducerSet;
import welredex.sa.SAObject;
import welredex.sa.SAObjectSet;
import welredex.sa.SAPermType;
import welredex.sa.SAPredefinedRole;
import welredex.sa.SAProcedure;
import welredex.sa.SAProcedureSet;
import welredex.sa.SAPublication;
import welredex.sa.SAPublicationSet;
import welredex.sa.SARemoteServer;
import welredex.sa.SARemoteServerSet;
import welredex.sa.SASQLRemoteMessageType;
import welredex.sa.SASQLRemoteSubscription;
import welredex.sa.SASchedule;
import welredex.sa.SASequenceGenerator;
import welredex.sa.SASequenceGeneratorSet;
import welredex.sa.SAServer;
import welredex.sa.SASpatialReferenceSystem;
import welredex.sa.SASyncProfile;
import welredex.sa.SASyncProfileSet;
import welredex.sa.SASystemPrivilege;
import welredex.sa.SATable;
import welredex.sa.SATableLockSet;
import welredex.sa.SATablePageUsageSet;
import welredex.sa.SATableSet;
import welredex.sa.SATextConfiguration;
import welredex.sa.SATextConfigurationSet;
import welredex.sa.SATextIndex;
import welredex.sa.SATimezone;
import welredex.sa.SATimezoneSet;
import welredex.sa.SATrigger;
import welredex.sa.SAUnitOfMeasure;
import welredex.sa.SAUser;
import welredex.sa.SAUserSet;
import welredex.sa.SAVariable;
import welredex.sa.SAVariableSet;
import welredex.sa.SAView;
import welredex.sa.SAViewColumn;
import welredex.sa.SAViewSet;
import welredex.sa.SAWebService;
import welredex.sa.SAWebServiceSet;

import java.awt.Window;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.Set;

import javax.swing.JDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import welredex.sa.SAListener;
import java.awt.datatransfer.Transferable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration of SA plugin commands.
 * 
 * <p>Each command either carries the system privileges it requires, or overrides the checks to
 * build its own insufficient-privileges message for the current user.
 */
public enum SAPluginCommand
{
	/**
	 * Opening a folder is checked only for the object sets tested below, each of which reads
	 * catalog or maintenance tables. Any other set falls through to the base implementation, and
	 * since OPEN was built without privileges that returns null. The set branches dereference
	 * database without a null test, so the database argument must be non-null whenever one of
	 * these sets is passed.
	 */
	OPEN												(CommandType.VIEWER, 100) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			String text;
			if (objectSet instanceof SATablePageUsageSet) {
				final SASystemPrivilege privilege = SASystemPrivilege.MANAGE_ANY_DBSPACE;
				// The result is null when the privilege is exercisable; otherwise the localized
				// format string gets the privilege name list as its only argument. The same
				// ternary shape is used by nearly every check in this file.
				text = (database.isExercisable(privilege) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(privilege)}));
			}
			else if (objectSet instanceof SATableLockSet) {
				// Lock information is shown only to users who can exercise MONITOR; there is no
				// per-table alternative.
				final SASystemPrivilege privilege = SASystemPrivilege.MONITOR;
				text = (database.isExercisable(privilege) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(privilege)}));
			}
			else if (objectSet instanceof SALoginMappingSet) {
				final String schema = "SYS";
				final String name = "SYSLOGINMAP";
				// isSelectable on SYS.SYSLOGINMAP decides. The message offers SELECT ANY TABLE or
				// the SELECT permission on that view as the two ways to qualify, naming the view
				// through SAView.getDisplayName.
				text = (database.isSelectable(schema, name) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV_OR_PERM_ON_SYSVIEW"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.SELECT_ANY_TABLE), SAPermType.SELECT.getSQLKeyword(), SAView.getDisplayName(name, schema)}));
			}
			else if (objectSet instanceof SAMutexSemaphoreSet) {
				// Both MONITOR and UPDATE ANY MUTEX SEMAPHORE must be held, hence
				// areAllExercisable and the ALL_SYSPRIVS key instead of the any-of test used
				// elsewhere.
				EnumSet<SASystemPrivilege> privileges = EnumSet.of(SASystemPrivilege.MONITOR, SASystemPrivilege.UPDATE_ANY_MUTEX_SEMAPHORE);
				text = (database.areAllExercisable(privileges) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ALL_SYSPRIVS"), new Object[] {buildSystemPrivilegeList(privileges)}));
			}
			else if (objectSet instanceof SAMaintPlanSet) {
				// The create-or-update test is asked of the set's own database, while privileges
				// are tested on the database argument. When the plan tables still have to be
				// created or updated, SELECT ANY TABLE is needed plus either both CREATE ANY TABLE
				// and CREATE ANY INDEX, or CREATE ANY OBJECT; the message gets these three groups
				// as separate arguments in that order.
				if (objectSet.getDatabase().isCreateOrUpdateMaintPlanTablesRequired()) {
					text = ((database.isExercisable(SASystemPrivilege.SELECT_ANY_TABLE) && (database.areAllExercisable(EnumSet.of(SASystemPrivilege.CREATE_ANY_TABLE, SASystemPrivilege.CREATE_ANY_INDEX)) || database.isExercisable(SASystemPrivilege.CREATE_ANY_OBJECT))) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_MAINTPLANS_CREATE_OR_UPDATE_TABLES"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.SELECT_ANY_TABLE), buildSystemPrivilegeList(SASystemPrivilege.CREATE_ANY_TABLE, SASystemPrivilege.CREATE_ANY_INDEX), buildSystemPrivilegeList(SASystemPrivilege.CREATE_ANY_OBJECT)}));
				}
				else {
					final String schema = "dbo";
					final String name = "maint_plan";
					final String reportName = "maint_plan_report";
					final String statusName = "maint_plan_status";
					// With the tables already in place, all three dbo tables must be selectable.
					// If any one fails, the message names all three, passed through
					// buildObjectNameList.
					text = ((database.isSelectable(schema, name) && database.isSelectable(schema, reportName) && database.isSelectable(schema, statusName)) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV_OR_PERM_ON_TABLES"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.SELECT_ANY_TABLE), SAPermType.SELECT.getSQLKeyword(), buildObjectNameList(SATable.getDisplayName(name, schema), SATable.getDisplayName(reportName, schema), SATable.getDisplayName(statusName, schema))}));
				}
			}
			else if (objectSet instanceof SAMaintPlanReportSet) {
				final String schema = "dbo";
				final String name = "maint_plan_report";
				// Only the report table is read for this set, so SELECT on dbo.maint_plan_report
				// is the only condition.
				text = (database.isSelectable(schema, name) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV_OR_PERM_ON_TABLE"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.SELECT_ANY_TABLE), SAPermType.SELECT.getSQLKeyword(), SAView.getDisplayName(name, schema)}));
			}
			else {
				// Any other set uses the base check; OPEN has no privileges of its own, so that
				// call yields null.
				text = super._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
			}
			return text;
		}
	},
	/**
	 * CUT removes the source object, so it is held to exactly the rules DELETE applies, with the
	 * same arguments passed through.
	 */
	CUT													(CommandType.VIEWER, 101) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			return DELETE._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
		}
	},
	/**
	 * COPY has no override and no privileges, so every check for it returns null.
	 */
	COPY												(CommandType.VIEWER, 102),
	/**
	 * PASTE is checked against the destination: either an object set that receives the pasted
	 * object or a parent object it is attached to. Most branches reuse the matching NEW_* command,
	 * so pasting an object needs the same privileges as creating it by hand.
	 */
	PASTE												(CommandType.VIEWER, 103) {
		@Override
		public boolean reportInsufficientPrivileges(Window parent, Enumeration objs) {
			return true;
		}

		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			// These assertions state the precondition: something is always being pasted, and a
			// destination is given as a set or a parent object. With assertions off, a null
			// objectSet simply takes the parent-object branch.
			assert (object != null);
			assert ((objectSet != null) || (parentObject != null));

			// Null is the default: any set and object pairing, or parent and object pairing, not
			// matched below needs no privilege for paste.
			String text = null;

			// Each test pairs the receiving set's type with the pasted object's type, so an object
			// pasted into a set of another kind matches nothing and passes.
			if (objectSet != null) {
				// These commands are for paste on a possible object set.
				if ((objectSet instanceof SATableSet) && (object instanceof SATable)) {
					// If we are copying a proxy table, check that privilege rather than normal
					// create table privilege.
					text = (((SATable)object).isProxy() ? NEW_PROXY._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject) : NEW_TABLE._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject));
				}
				else if ((objectSet instanceof SAViewSet) && (object instanceof SAView)) {
					// Materialized views are judged by NEW_MATVIEW and plain views by NEW_VIEW,
					// the same split the table branch makes between proxy and regular tables.
					text = (((SAView)object).isMaterialized() ? NEW_MATVIEW._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject) : NEW_VIEW._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject));
				}
				else if ((objectSet instanceof SATextConfigurationSet) && (object instanceof SATextConfiguration)) {
					text = NEW_TXTCONFIG._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
				}
				else if ((objectSet instanceof SAProcedureSet) && (object instanceof SAProcedure)) {
					// Procedures pasted into a procedure set use NEW_PROC's privileges: CREATE
					// PROCEDURE, CREATE ANY PROCEDURE or CREATE ANY OBJECT.
					text = NEW_PROC._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
				}
				else if ((objectSet instanceof SAEventSet) && (object instanceof SAEvent)) {
					text = NEW_EVENT._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
				}
				else if ((objectSet instanceof SADomainSet) && (object instanceof SADomain)) {
					text = NEW_DOMAIN._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
				}
				else if ((objectSet instanceof SASequenceGeneratorSet) && (object instanceof SASequenceGenerator)) {
					text = NEW_SEQUENCEGEN._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
				}
				else if ((objectSet instanceof SAVariableSet) && (object instanceof SAVariable)) {
					text = NEW_VARIABLE._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
				}
				else if ((objectSet instanceof SAUserSet) && (object instanceof SAUser)) {
					// Users are split three ways: a role uses NEW_ROLE, a remote or consolidated
					// user uses NEW_SRUSER, which needs both MANAGE ANY USER and MANAGE
					// REPLICATION, and any other user uses NEW_USER. The role test runs first, so
					// a role is never judged as a replication user.
					final SAUser user = (SAUser)object;
					if (user.isRole()) {
						text = NEW_ROLE._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
					}
					else if (user.isRemote() || user.isConsolidated()) {
						text = NEW_SRUSER._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
					}
					else {
						text = NEW_USER._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
					}
				}
				else if ((objectSet instanceof SALoginPolicySet) && (object instanceof SALoginPolicy)) {
					text = NEW_LOGINPOL._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
				}
				else if ((objectSet instanceof SALoginMappingSet) && (object instanceof SALoginMapping)) {
					text = NEW_LOGINMAP._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
				}
				else if ((objectSet instanceof SALDAPServerSet) && (object instanceof SALDAPServer)) {
					text = NEW_LDAPSERVER._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
				}
				else if ((objectSet instanceof SAMobiLinkUserSet) && (object instanceof SAMobiLinkUser)) {
					text = NEW_MLUSER._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
				}
				else if ((objectSet instanceof SAPublicationSet) && (object instanceof SAPublication)) {
					text = NEW_PUB._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
				}
				else if ((objectSet instanceof SASyncProfileSet) && (object instanceof SASyncProfile)) {
					text = NEW_SYNCPROF._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
				}
				else if (((objectSet instanceof SARemoteServerSet) && (object instanceof SARemoteServer)) || ((objectSet instanceof SADirectoryServerSet) && (object instanceof SADirectoryServer))) {
					// Remote and directory servers share one inline rule here: SERVER OPERATOR
					// alone. This does not delegate to NEW_REMSERVER, which would also demand
					// MANAGE ANY USER.
					final SASystemPrivilege privilege = SASystemPrivilege.SERVER_OPERATOR;
					text = (database.isExercisable(privilege) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(privilege)}));
				}
				else if ((objectSet instanceof SAWebServiceSet) && (object instanceof SAWebService)) {
					text = NEW_WEBSERVICE._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
				}
				else if ((objectSet instanceof SAODataProducerSet) && (object instanceof SAODataProducer)) {
					text = NEW_ODATAPRODUCER._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
				}
				else if ((objectSet instanceof SAMutexSemaphoreSet) && (object instanceof SAMutexSemaphore)) {
					// Mutexes and semaphores pasted into their set need CREATE ANY MUTEX
					// SEMAPHORE, the privilege NEW_MUTEX was built with.
					text = NEW_MUTEX._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
				}
				else if ((objectSet instanceof SATimezoneSet) && (object instanceof SATimezone)) {
					text = NEW_TIMEZONE._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
				}
				else if ((objectSet instanceof SAMaintPlanSet) && (object instanceof SAMaintPlan)) {
					text = NEW_MAINTPLAN._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
				}
			}
			else {
				// Pasting onto a parent object.
				if (parentObject instanceof SATable) {
					// A column pasted onto a table: an unloaded table is not checked at all, the
					// table's owner passes without any privilege, and anyone else needs both ALTER
					// on the table and one of five create, alter or comment privileges.
					if (object instanceof SAColumn) {
						final SATable table = (SATable)parentObject;
						if (!table.isLoaded()) {
							// Nothing to check.
						}
						else if (table.getOwnerId() == database.getCurrentUserId().longValue()) {
							// User owns the table, has all privs for their own.
						}
						else {
							// Both conditions must hold. The message lists ALTER ANY TABLE and
							// ALTER ANY OBJECT, the ALTER keyword, the table's display name and
							// then the five privileges of anyPrivs.
							final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.CREATE_ANY_TABLE, SASystemPrivilege.CREATE_ANY_OBJECT, SASystemPrivilege.ALTER_ANY_TABLE, SASystemPrivilege.ALTER_ANY_OBJECT, SASystemPrivilege.COMMENT_ANY_OBJECT);
							text = ((database.isAlterable(table.getOwner(), table.getName()) && database.areAnyExercisable(anyPrivs)) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV_OR_PERM_ON_TABLE_COMMENTS_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.ALTER_ANY_TABLE, SASystemPrivilege.ALTER_ANY_OBJECT), SAPermType.ALTER.getSQLKeyword(), table.getDisplayName(), buildSystemPrivilegeList(anyPrivs)}));
						}
					}
					else if (object instanceof SACheckConstraint) {
						final SATable table = (SATable)parentObject;
						// A check constraint needs only ALTER on the table. Unlike the column
						// branch there is no loaded test and no owner shortcut, so even the
						// owner's result depends on isAlterable.
						text = (database.isAlterable(table.getOwner(), table.getName()) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV_OR_PERM_ON_TABLE"), new Object[] {buildSystemPrivilegeList(EnumSet.of(SASystemPrivilege.ALTER_ANY_TABLE, SASystemPrivilege.ALTER_ANY_OBJECT)), SAPermType.ALTER.getSQLKeyword(), SATable.getDisplayName(table.getName(), table.getOwner())}));
					}
					else if (object instanceof SAUser) {
						// A user dropped onto a table needs no privilege from this method; text is
						// already null, and the assignment only makes the case explicit.
						text = null;
					}
				}
				else if ((parentObject instanceof SAView) && (object instanceof SAUser)) {
					// No privilege check needed.
				}
				else if ((parentObject instanceof SAProcedure) && (object instanceof SAUser)) {
					// No privilege check needed.
				}
				else if ((parentObject instanceof SASequenceGenerator) && (object instanceof SAUser)) {
					// No privilege check needed.
				}
				else if ((parentObject instanceof SADbspace) && (object instanceof SAUser)) {
					// No privilege check needed.
				}
				else if ((parentObject instanceof SAUser) && (object instanceof SAUser)) {
					// Requires administration rights on the parent role or system privilege.
					final SAUser user = (SAUser)parentObject;
					// The parent node may stand for a role or a system privilege. The matching
					// isAdministerable overload is chosen: the privilege itself for a system
					// privilege, the name otherwise. The message names the parent by getName in
					// both cases.
					text = ((user.isSystemPrivilege() ? database.isAdministerable(user.getSystemPrivilege()) : database.isAdministerable(user.getName())) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ADMIN_RIGHTS_ON_ROLE"), new Object[] {user.getName()}));
				}
				else if ((parentObject instanceof SAEvent) && (object instanceof SASchedule)) {
					// Schedules belong to events, so pasting one onto an event is checked with
					// NEW_SCHEDULE's privileges, MANAGE ANY EVENT or ALTER ANY OBJECT.
					text = NEW_SCHEDULE._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
				}
				else if (parentObject instanceof SAPublication) {
					// A table dropped onto a publication becomes an article, so tables and
					// articles both go to NEW_ARTICLE, whose requirement depends on who owns the
					// publication found through parentObject.
					if (object instanceof SAArticle || object instanceof SATable) {
						text = NEW_ARTICLE._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
					}
					else if (object instanceof SAUser) {
						// We are pasting a remote subscription.
						text = NEW_SRSUB._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
					}
					else if (object instanceof SAMobiLinkUser) {
						// We are pasting a mobilink subscription.
						text = NEW_MLSUB._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
					}
				}
			}
			// A parent type not matched above, or an object type not matched under a matched
			// parent, leaves text null.
			return text;
		}
	},
	/**
	 * PASTE_MOVE and PASTE_LINK forward both overloads to PASTE, so any change to PASTE's rules
	 * applies to them as well.
	 */
	PASTE_MOVE											(CommandType.VIEWER, 104) {
		@Override
		public boolean reportInsufficientPrivileges(Window parent, Enumeration objs) {
			return PASTE.reportInsufficientPrivileges(parent, objs);
		}

		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			return PASTE._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
		}
	},
	PASTE_LINK											(CommandType.VIEWER, 105) {
		@Override
		public boolean reportInsufficientPrivileges(Window parent, Enumeration objs) {
			return PASTE.reportInsufficientPrivileges(parent, objs);
		}

		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			return PASTE._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
		}
	},
	/**
	 * DELETE maps each object type to what dropping it requires. The common pattern is that the
	 * owner needs nothing, while others need a DROP ANY privilege for that kind of object or DROP
	 * ANY OBJECT. CUT calls this method too.
	 */
	DELETE												(CommandType.VIEWER, 106) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			String text = null;
			// The test ignores database, so any call with a server and no object lands here,
			// including a database-only call, since the public overloads fill server from
			// database.getServer(). The selection loop passes a listener this way: server set,
			// database and object null.
			if ((server != null) && (object == null)) {
				// We are deleting a listener (server != null)
				final SASystemPrivilege privilege = SASystemPrivilege.MANAGE_LISTENERS;
				// Determine which database this server is connected to, if any. If there isn't one
				// then we can't really inform them about requirements, just let them try and fail.
				final SAConnection con = server.getSAConnection();
				// The privilege is tested on whichever database the server's connection is
				// attached to, not on the database argument.
				final SADatabase connectedDatabase = SAConnection.findConnectedDatabase(con);
				if (connectedDatabase != null) {
					if (!connectedDatabase.isExercisable(privilege)) {
						// The message also names the connected database, so the user can see where
						// MANAGE LISTENERS is missing.
						text = MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_DELETE_LISTENER"), new Object[] {buildSystemPrivilegeList(privilege), connectedDatabase.getDisplayName()});
					}
				}
			}
			else if (object == null) {
				// Nothing to check.
			}
			else if (object instanceof SATable) {
				final SATable table = (SATable)object;
				// An unloaded table passes before its owner id is compared.
				if (!table.isLoaded()) {
					text = null;
				}
				else if (table.getOwnerId() == database.getCurrentUserId().longValue()) {
					// User owns the table, has all privs for their own.
					text = null;
				}
				else {
					// Another user's table can be dropped with DROP ANY TABLE or DROP ANY OBJECT;
					// areAnyExercisable passes if either is held.
					final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.DROP_ANY_TABLE, SASystemPrivilege.DROP_ANY_OBJECT);
					text = database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)});
				}
			}
			else if (object instanceof SAColumn) {
				final SAColumn column = (SAColumn)object;
				final SATable table = column.getTable();
				// Deleting a column alters its table, so ALTER on the table decides, with ALTER
				// ANY TABLE and ALTER ANY OBJECT named as the privilege alternatives. There is no
				// owner shortcut in this branch.
				text = database.isAlterable(table.getOwner(), table.getName()) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV_OR_PERM_ON_TABLE"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.ALTER_ANY_TABLE, SASystemPrivilege.ALTER_ANY_OBJECT), SAPermType.ALTER.getSQLKeyword(), table.getDisplayName()});
			}
			else if (object instanceof SACheckConstraint) {
				// The variable is named fkRelation but holds the check constraint being deleted;
				// the check is ALTER on the constraint's table, located by its table owner and
				// table name.
				final SACheckConstraint fkRelation = (SACheckConstraint)object;
				text = database.isAlterable(fkRelation.getTableOwner(), fkRelation.getTableName()) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV_OR_PERM_ON_TABLE"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.ALTER_ANY_TABLE, SASystemPrivilege.ALTER_ANY_OBJECT), SAPermType.ALTER.getSQLKeyword(), SATable.getDisplayName(fkRelation.getTableName(), fkRelation.getTableOwner())});
			}
			else if (object instanceof SAView) {
				final SAView view = (SAView)object;
				if (view.getOwnerId() == database.getCurrentUserId().longValue()) {
					text = null;
				}
				else {
					// The first privilege depends on the view kind: DROP ANY MATERIALIZED VIEW for
					// a materialized view, DROP ANY VIEW otherwise, with DROP ANY OBJECT as the
					// alternative in both cases. For example, another user's plain view passes if
					// DROP ANY VIEW is exercisable.
					final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(view.isMaterialized() ? SASystemPrivilege.DROP_ANY_MATERIALIZED_VIEW : SASystemPrivilege.DROP_ANY_VIEW, SASystemPrivilege.DROP_ANY_OBJECT);
					text = database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)});
				}
			}
			else if (object instanceof SAIndex) {
				final SAIndex index = (SAIndex)object;
				// If index belongs to the user, drop away (even if index is for a table owned by
				// someone else). But if index belongs to another owner, we need to look at whether
				// it's a constraint index or a stock index to figure out the correct "can be
				// dropped" logic.
				if (index.getOwnerId() == database.getCurrentUserId().longValue()) {
					text = null;
				}
				else {
					// Another owner's index is judged by its kind: primary key, foreign key and
					// unique constraint indexes need ALTER on the indexed object, a plain index is
					// judged by what it indexes, and any other kind throws.
					switch (index.getIndexType()) {
						case PRIMARY_KEY:
						case FOREIGN_KEY:
						case UNIQUE_CONSTRAINT:
							// For constraint index, simple alter is fine.
							text = database.isAlterable(index.getObjectOwner(), index.getObjectName()) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV_OR_PERM_ON_TABLE"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.ALTER_ANY_TABLE, SASystemPrivilege.ALTER_ANY_OBJECT), SAPermType.ALTER.getSQLKeyword(), SATable.getDisplayName(index.getObjectName(), index.getObjectOwner())});
							break;
						case INDEX:
							// For a plain index on a base, global temporary or proxy table,
							// isReferenceable with the DROP operation decides, and the message
							// offers DROP ANY INDEX or DROP ANY OBJECT, or REFERENCES on the
							// table. On a materialized view only the two privileges count.
							final EnumSet<SASystemPrivilege> dropPrivs = EnumSet.of(SASystemPrivilege.DROP_ANY_INDEX, SASystemPrivilege.DROP_ANY_OBJECT);
							switch (index.getObjectType()) {
								case BASE:
								case GBLTEMP:
								case PROXY:
									text = database.isReferenceable(index.getObjectOwner(), index.getObjectName(), SACurrentUserCache.ReferencesOperation.DROP) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV_OR_PERM_ON_TABLE"), new Object[] {buildSystemPrivilegeList(dropPrivs), SAPermType.REFERENCES.getSQLKeyword(), SATable.getDisplayName(index.getObjectName(), index.getObjectOwner())});
									break;

								case MATVIEW:
									text = database.areAnyExercisable(dropPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(dropPrivs)});
									break;

								default:
									// These AssertionErrors are thrown explicitly, so unlike
									// assert statements they fire even when assertions are
									// disabled; an object type reaching this switch without its
									// own case stops the check with an error.
									throw new AssertionError("Unexpected object type: " + index.getObjectType());
							}
							break;

						default:
							throw new AssertionError("Unexpected index type: " + index.getIndexType());
					}
				}
			}
			else if (object instanceof SATextIndex) {
				final SATextIndex index = (SATextIndex)object;
				// If index belongs to the user, drop away (even if index is for a table owned by
				// someone else). Otherwise a drop privilege or REFERENCES permission on the indexed
				// object is needed.
				if (index.getOwnerId() == database.getCurrentUserId().longValue()) {
					text = null;
				}
				else {
					final EnumSet<SASystemPrivilege> dropPrivs = EnumSet.of(SASystemPrivilege.DROP_ANY_INDEX, SASystemPrivilege.DROP_ANY_OBJECT);
					// Only base tables and materialized views are handled for text indexes; any
					// other indexed object type throws.
					switch (index.getObjectType()) {
						case BASE:
							text = database.isReferenceable(index.getObjectOwner(), index.getObjectName(), SACurrentUserCache.ReferencesOperation.DROP) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV_OR_PERM_ON_TABLE"), new Object[] {buildSystemPrivilegeList(dropPrivs), SAPermType.REFERENCES.getSQLKeyword(), SATable.getDisplayName(index.getObjectName(), index.getObjectOwner())});
							break;

						case MATVIEW:
							text = database.areAnyExercisable(dropPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(dropPrivs)});
							break;

						default:
							throw new AssertionError("Unexpected object type: " + index.getObjectType());
					}
				}
			}
			else if (object instanceof SATextConfiguration) {
				final SATextConfiguration textConfiguration = (SATextConfiguration)object;
				// Owners drop their own text configurations freely; others need DROP ANY TEXT
				// CONFIGURATION or DROP ANY OBJECT.
				if (textConfiguration.getOwnerId() == database.getCurrentUserId().longValue()) {
					text = null;
				}
				else {
					final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.DROP_ANY_TEXT_CONFIGURATION, SASystemPrivilege.DROP_ANY_OBJECT);
					text = database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)});
				}
			}
			else if (object instanceof SATrigger) {
				// The variable triggeredObject holds the trigger itself; its object type, object
				// owner and object name identify the table or view it is defined on.
				final SATrigger triggeredObject = (SATrigger)object;
				if (triggeredObject.getOwnerId() == database.getCurrentUserId().longValue()) {
					text = null;
				}
				else {
					// Dropping another user's trigger on a base or global temporary table needs
					// ALTER on that table. On a view it needs ALTER ANY VIEW or ALTER ANY OBJECT,
					// and no per-view permission is consulted.
					switch (triggeredObject.getObjectType()) {
						case BASE:
						case GBLTEMP:
							text = database.isAlterable(triggeredObject.getObjectOwner(), triggeredObject.getObjectName()) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV_OR_PERM_ON_TABLE"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.ALTER_ANY_TABLE, SASystemPrivilege.ALTER_ANY_OBJECT), SAPermType.ALTER.getSQLKeyword(), SATable.getDisplayName(triggeredObject.getObjectName(), triggeredObject.getObjectOwner())});
							break;

						case VIEW:
							final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.ALTER_ANY_VIEW, SASystemPrivilege.ALTER_ANY_OBJECT);
							text = database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)});
							break;

						default:
							throw new AssertionError("Unexpected triggered object type: " + triggeredObject.getObjectType());
					}
				}
			}
			else if (object instanceof SAProcedure) {
				final SAProcedure proc = (SAProcedure)object;
				// Procedures and functions share this rule: the owner passes, others need DROP ANY
				// PROCEDURE or DROP ANY OBJECT.
				if (proc.getOwnerId() == database.getCurrentUserId().longValue()) {
					text = null;
				}
				else {
					final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.DROP_ANY_PROCEDURE, SASystemPrivilege.DROP_ANY_OBJECT);
					text = database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)});
				}
			}
			else if (object instanceof SAEvent) {
				// The requirement for Drop Event is MANAGE_ANY_EVENT, or alternatively
				// DROP_ANY_OBJECT.
				final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.MANAGE_ANY_EVENT, SASystemPrivilege.DROP_ANY_OBJECT);
				// No owner test comes before this check, so even the event's owner must hold one
				// of the two privileges.
				text = database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)});
			}
			else if (object instanceof SASchedule) {
				// Deleting a schedule changes its event, so the alternatives are MANAGE ANY EVENT
				// or ALTER ANY OBJECT rather than a drop privilege.
				final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.MANAGE_ANY_EVENT, SASystemPrivilege.ALTER_ANY_OBJECT);
				text = database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)});
			}
			else if (object instanceof SADomain) {
				// Domains also have no owner shortcut: DROP DATATYPE or DROP ANY OBJECT is
				// required of everyone.
				final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.DROP_DATATYPE, SASystemPrivilege.DROP_ANY_OBJECT);
				text = database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)});
			}
			else if (object instanceof SASequenceGenerator) {
				final SASequenceGenerator generator = (SASequenceGenerator)object;
				// A sequence generator's owner passes; others need DROP ANY SEQUENCE or DROP ANY
				// OBJECT.
				if (generator.getOwnerId() == database.getCurrentUserId().longValue()) {
					text = null;
				}
				else {
					final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.DROP_ANY_SEQUENCE, SASystemPrivilege.DROP_ANY_OBJECT);
					text = database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)});
				}
			}
			else if (object instanceof SAVariable) {
				final SAVariable variable = (SAVariable)object;
				if (variable.getOwnerId() == database.getCurrentUserId().longValue()) {
					text = null;
				}
				else {
					// Another user's variable needs MANAGE ANY DATABASE VARIABLE, and DROP ANY
					// OBJECT is not offered as an alternative here.
					final SASystemPrivilege privilege = SASystemPrivilege.MANAGE_ANY_DATABASE_VARIABLE;
					text = (database.isExercisable(privilege) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(privilege)}));
				}
			}
			else if ((object instanceof SASpatialReferenceSystem) || (object instanceof SAUnitOfMeasure)) {
				// Spatial reference systems and units of measure share one rule: MANAGE ANY
				// SPATIAL OBJECT or DROP ANY OBJECT, with no owner test.
				final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.MANAGE_ANY_SPATIAL_OBJECT, SASystemPrivilege.DROP_ANY_OBJECT);
				text = database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)});
			}
			else if ((object instanceof SAExternalEnvObject) || (object instanceof SAJavaClass) || (object instanceof SAJarFile)) {
				// External environment objects, Java classes and JAR files all need the single
				// privilege MANAGE ANY EXTERNAL OBJECT, hence the SYSPRIV key.
				final SASystemPrivilege privilege = SASystemPrivilege.MANAGE_ANY_EXTERNAL_OBJECT;
				text = database.isExercisable(privilege) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(privilege)});
			}
			else if (object instanceof SAUser) {
				final SAUser user = (SAUser)object;
				if (user.isRole()) {
					final SASystemPrivilege privilege = SASystemPrivilege.MANAGE_ROLES;
					// The conditional operator binds more loosely than ||, so the whole
					// disjunction picks null or the message: MANAGE ROLES, or administration
					// rights on the role by name, is enough to drop a role.
					text = (database.isExercisable(privilege) || database.isAdministerable(user.getName()) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV_OR_ADMIN_ON_ROLE"), new Object[] {buildSystemPrivilegeList(privilege), user.getName()}));
				}
				else {
					// Users that are not roles need MANAGE ANY USER, with no owner shortcut.
					final SASystemPrivilege privilege = SASystemPrivilege.MANAGE_ANY_USER;
					text = (database.isExercisable(privilege) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(privilege)}));
				}
			}
			else if (object instanceof SALoginPolicy) {
				final SASystemPrivilege privilege = SASystemPrivilege.MANAGE_ANY_LOGIN_POLICY;
				// Login policies need MANAGE ANY LOGIN POLICY.
				text = (database.isExercisable(privilege) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(privilege)}));
			}
			else if (object instanceof SALoginMapping) {
				// Login mappings are checked as user management, so MANAGE ANY USER applies.
				final SASystemPrivilege privilege = SASystemPrivilege.MANAGE_ANY_USER;
				text = (database.isExercisable(privilege) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(privilege)}));
			}
			else if (object instanceof SALDAPServer) {
				final SASystemPrivilege privilege = SASystemPrivilege.MANAGE_ANY_LDAP_SERVER;
				text = (database.isExercisable(privilege) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(privilege)}));
			}
			else if ((object instanceof SASQLRemoteMessageType) || (object instanceof SAMobiLinkUser) || (object instanceof SASQLRemoteSubscription) || (object instanceof SAMobiLinkSubscription) || (object instanceof SASyncProfile)) {
				// SQL Remote message types and subscriptions, MobiLink users and subscriptions,
				// and synchronization profiles all require MANAGE REPLICATION, with no ownership
				// test.
				final SASystemPrivilege privilege = SASystemPrivilege.MANAGE_REPLICATION;
				text = (database.isExercisable(privilege) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(privilege)}));
			}
			else if (object instanceof SAPublication) {
				final SAPublication publication = (SAPublication)object;
				// The publication's owner deletes it freely; others need MANAGE REPLICATION.
				if (publication.getOwnerId() == database.getCurrentUserId().longValue()) {
					text = null;
				}
				else {
					final SASystemPrivilege privilege = SASystemPrivilege.MANAGE_REPLICATION;
					text = (database.isExercisable(privilege) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(privilege)}));
				}
			}
			else if (object instanceof SAArticle) {
				final SAArticle article = (SAArticle)object;
				// An article is judged by its publication's owner, reached through getPublication,
				// so the owner of the publication may drop any of its articles.
				if (article.getPublication().getOwnerId() == database.getCurrentUserId().longValue()) {
					text = null;
				}
				else {
					final SASystemPrivilege privilege = SASystemPrivilege.MANAGE_REPLICATION;
					text = (database.isExercisable(privilege) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(privilege)}));
				}
			}
			else if (object instanceof SADbspace) {
				final SASystemPrivilege privilege = SASystemPrivilege.MANAGE_ANY_DBSPACE;
				// Dbspaces need MANAGE ANY DBSPACE for every user.
				text = (database.isExercisable(privilege) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(privilege)}));
			}
			else if (object instanceof SARemoteServer) {
				SARemoteServer remoteServer = (SARemoteServer)object;
				final SASystemPrivilege privilege = SASystemPrivilege.SERVER_OPERATOR;
				// SERVER OPERATOR is needed in every case. When the server still has proxy tables
				// owned by other users, one of DROP ANY TABLE or DROP ANY OBJECT is needed as
				// well, and the message then lists both groups using the SYSPRIV_AND_ANY_SYSPRIV
				// key.
				if (remoteServer.hasOtherOwnerProxyTables()) {
					// Proxy tables of other owners also need a drop privilege.
					final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.DROP_ANY_TABLE, SASystemPrivilege.DROP_ANY_OBJECT);
					text = (database.isExercisable(privilege) && database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV_AND_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(privilege), buildSystemPrivilegeList(anyPrivs)}));
				}
				else {
					text = (database.isExercisable(privilege) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(privilege)}));
				}
			}
			else if (object instanceof SADirectoryServer) {
				SADirectoryServer directoryServer = (SADirectoryServer)object;
				final SASystemPrivilege privilege = SASystemPrivilege.SERVER_OPERATOR;
				// Directory servers follow the same two-level rule as remote servers, with the
				// extra drop privilege needed only while proxy tables of other owners exist.
				if (directoryServer.hasOtherOwnerProxyTables()) {
					// Proxy tables of other owners also need a drop privilege.
					final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.DROP_ANY_TABLE, SASystemPrivilege.DROP_ANY_OBJECT);
					text = (database.isExercisable(privilege) && database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV_AND_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(privilege), buildSystemPrivilegeList(anyPrivs)}));
				}
				else {
					text = (database.isExercisable(privilege) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(privilege)}));
				}
			}
			else if (object instanceof SAExternalLogin) {
				final SAExternalLogin externalLogin = (SAExternalLogin)object;
				// The default external login is governed by SERVER OPERATOR, any other external
				// login by MANAGE ANY USER.
				final SASystemPrivilege privilege = (externalLogin.isDefault() ? SASystemPrivilege.SERVER_OPERATOR : SASystemPrivilege.MANAGE_ANY_USER);
				text = (database.isExercisable(privilege) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(privilege)}));
			}
			else if (object instanceof SAWebService) {
				final SASystemPrivilege privilege = SASystemPrivilege.MANAGE_ANY_WEB_SERVICE;
				text = (database.isExercisable(privilege) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(privilege)}));
			}
			else if (object instanceof SAODataProducer) {
				final SASystemPrivilege privilege = SASystemPrivilege.MANAGE_ODATA;
				// OData producers need MANAGE ODATA, certificates below need MANAGE CERTIFICATES,
				// and neither has an owner test.
				text = (database.isExercisable(privilege) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(privilege)}));
			}
			else if (object instanceof SACertificate) {
				final SASystemPrivilege privilege = SASystemPrivilege.MANAGE_CERTIFICATES;
				text = (database.isExercisable(privilege) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(privilege)}));
			}
			else if (object instanceof SAMutexSemaphore) {
				SAMutexSemaphore mutexSemaphore = (SAMutexSemaphore)object;
				// A mutex or semaphore's owner passes; others need DROP ANY MUTEX SEMAPHORE.
				if (mutexSemaphore.getOwnerId() == database.getCurrentUserId().longValue()) {
					text = null;
				}
				else {
					final SASystemPrivilege privilege = SASystemPrivilege.DROP_ANY_MUTEX_SEMAPHORE;
					text = (database.isExercisable(privilege) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(privilege)}));
				}
			}
			else if (object instanceof SATimezone) {
				final SASystemPrivilege privilege = SASystemPrivilege.MANAGE_TIME_ZONE;
				// Time zones need MANAGE TIME ZONE.
				text = (database.isExercisable(privilege) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(privilege)}));
			}
			else if (object instanceof SAMaintPlan) {
				final SASystemPrivilege maintPlanPrivilege = SASystemPrivilege.MANAGE_ANY_EVENT;
				final String schema = "dbo";
				final String name = "maint_plan";
				// Both MANAGE ANY EVENT and DELETE on dbo.maint_plan are needed. The message lists
				// MANAGE ANY EVENT first, then DELETE ANY TABLE or the DELETE permission on that
				// table as the second requirement.
				text = (database.isExercisable(maintPlanPrivilege) && database.isDeletable(schema, name) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV_SYSPRIV_OR_PERM_ON_TABLE"), new Object[] {buildSystemPrivilegeList(maintPlanPrivilege), buildSystemPrivilegeList(SASystemPrivilege.DELETE_ANY_TABLE), SAPermType.DELETE.getSQLKeyword(), SATable.getDisplayName(name, schema)}));
			}
			else if (object instanceof SAMaintPlanReport) {
				final String schema = "dbo";
				final String name = "maint_plan_report";
				// Report rows live in dbo.maint_plan_report, so only DELETE on that table is
				// tested.
				text = (database.isDeletable(schema, name) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV_OR_PERM_ON_TABLE"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.DELETE_ANY_TABLE), SAPermType.DELETE.getSQLKeyword(), SATable.getDisplayName(name, schema)}));
			}
			// Any object type matched by no branch keeps the initial null, so this method never
			// blocks deleting it.
			return text;
		}
	},
	/**
	 * PROPERTIES checks whether the user may edit an object's properties. Several branches also
	 * fill shownPrivs and commentPrivs; when the user fails, the block before the return appends a
	 * paragraph naming the further privileges from commentPrivs.
	 */
	PROPERTIES											(CommandType.VIEWER, 107) {
		@Override
		public boolean reportInsufficientPrivileges(Window parent, Enumeration objs) {
			return true;
		}

		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			String text;
			// Set only by the checks whose message is followed by the further privileges that
			// allow commenting on the object.
			Set<SASystemPrivilege> shownPrivs = null;
			// When set, commentPrivs must be non-empty and contain every element of shownPrivs;
			// the final block asserts this and subtracts shownPrivs from it.
			Set<SASystemPrivilege> commentPrivs = null;
			// Server properties, with no database or object, need SERVER OPERATOR on the database
			// the server's connection reaches. Because the null test is part of the passing
			// condition, a server with no connected database gets the message.
			if ((server != null) && (database == null) && (object == null)) {
				final SADatabase connectedDatabase = SAConnection.findConnectedDatabase(server.getSAConnection());
				final SASystemPrivilege privilege = SASystemPrivilege.SERVER_OPERATOR;
				text = ((connectedDatabase != null) && connectedDatabase.isExercisable(privilege) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(privilege)}));
			}
			else if ((server != null) && (database != null) && (object == null)) {
				// Applies to database options.
				final SADatabase connectedDatabase = (database.isConnected() ? database : SAConnection.findConnectedDatabase(server.getSAConnection()));
				// Database options are checked on the given database if it is connected, otherwise
				// on the one the server's connection reaches; if neither exists, the message is
				// returned.
				final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.SET_ANY_SECURITY_OPTION, SASystemPrivilege.SET_ANY_SYSTEM_OPTION, SASystemPrivilege.SERVER_OPERATOR, SASystemPrivilege.MANAGE_REPLICATION);
				// Any one of the four privileges is enough. Holding none of them produces the
				// message.
				text = ((connectedDatabase != null) && connectedDatabase.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)}));
			}
			else if (object instanceof SATable) {
				final SATable table = (SATable)object;
				// Owners edit their tables freely. Another user's proxy table passes with any one
				// of a five-privilege set that contains ALTER ANY VIEW. A regular table needs
				// ALTER on the table and one of a five-privilege set that contains ALTER ANY
				// TABLE.
				if (table.getOwnerId() == database.getCurrentUserId().longValue()) {
					text = null;
				}
				else {
					if (table.isProxy()) {
						final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.CREATE_ANY_TABLE, SASystemPrivilege.CREATE_ANY_OBJECT, SASystemPrivilege.ALTER_ANY_VIEW, SASystemPrivilege.ALTER_ANY_OBJECT, SASystemPrivilege.COMMENT_ANY_OBJECT);
						text = (database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)}));
					}
					else {
						final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.CREATE_ANY_TABLE, SASystemPrivilege.CREATE_ANY_OBJECT, SASystemPrivilege.ALTER_ANY_TABLE, SASystemPrivilege.ALTER_ANY_OBJECT, SASystemPrivilege.COMMENT_ANY_OBJECT);
						text = (database.isAlterable(table.getOwner(), table.getName()) && database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV_OR_PERM_ON_TABLE_COMMENT_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.ALTER_ANY_TABLE, SASystemPrivilege.ALTER_ANY_OBJECT), SAPermType.ALTER.getSQLKeyword(), table.getDisplayName(), buildSystemPrivilegeList(anyPrivs)}));
					}
				}
			}
			else if (object instanceof SAColumn) {
				// A column is judged by its table, with the same owner, proxy and regular-table
				// rules as the table branch above.
				final SAColumn column = (SAColumn)object;
				final SATable table = column.getTable();
				if (table.getOwnerId() == database.getCurrentUserId().longValue()) {
					text = null;
				}
				else {
					if (table.isProxy()) {
						final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.CREATE_ANY_TABLE, SASystemPrivilege.CREATE_ANY_OBJECT, SASystemPrivilege.ALTER_ANY_VIEW, SASystemPrivilege.ALTER_ANY_OBJECT, SASystemPrivilege.COMMENT_ANY_OBJECT);
						text = (database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)}));
					}
					else {
						final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.CREATE_ANY_TABLE, SASystemPrivilege.CREATE_ANY_OBJECT, SASystemPrivilege.ALTER_ANY_TABLE, SASystemPrivilege.ALTER_ANY_OBJECT, SASystemPrivilege.COMMENT_ANY_OBJECT);
						text = (database.isAlterable(table.getOwner(), table.getName()) && database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV_OR_PERM_ON_TABLE_COMMENT_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.ALTER_ANY_TABLE, SASystemPrivilege.ALTER_ANY_OBJECT), SAPermType.ALTER.getSQLKeyword(), table.getDisplayName(), buildSystemPrivilegeList(anyPrivs)}));
					}
				}
			}
			else if (object instanceof SACheckConstraint) {
				final SACheckConstraint checkConstraint = (SACheckConstraint)object;
				// The constraint's own owner passes; anyone else needs ALTER on the constraint's
				// table.
				if (checkConstraint.getOwnerId() == database.getCurrentUserId().longValue()) {
					text = null;
				}
				else {
					text = database.isAlterable(checkConstraint.getTableOwner(), checkConstraint.getTableName()) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV_OR_PERM_ON_TABLE"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.ALTER_ANY_TABLE, SASystemPrivilege.ALTER_ANY_OBJECT), SAPermType.ALTER.getSQLKeyword(), SATable.getDisplayName(checkConstraint.getTableName(), checkConstraint.getTableOwner())});
				}
			}
			else if (object instanceof SAView) {
				final SAView view = (SAView)object;
				if (view.getOwnerId() == database.getCurrentUserId().longValue()) {
					text = null;
				}
				else {
					// Another user's plain view passes with any one of five view or object
					// privileges. For a materialized view only ALTER ANY MATERIALIZED VIEW or
					// ALTER ANY OBJECT is tested, and the wider set is kept in commentPrivs so the
					// added paragraph can name CREATE ANY MATERIALIZED VIEW, CREATE ANY OBJECT and
					// COMMENT ANY OBJECT.
					if (!view.isMaterialized()) {
						final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.CREATE_ANY_VIEW, SASystemPrivilege.CREATE_ANY_OBJECT, SASystemPrivilege.ALTER_ANY_VIEW, SASystemPrivilege.ALTER_ANY_OBJECT, SASystemPrivilege.COMMENT_ANY_OBJECT);
						text = (database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)}));
					}
					else {
						shownPrivs = EnumSet.of(SASystemPrivilege.ALTER_ANY_MATERIALIZED_VIEW, SASystemPrivilege.ALTER_ANY_OBJECT);
						commentPrivs = EnumSet.of(SASystemPrivilege.CREATE_ANY_MATERIALIZED_VIEW, SASystemPrivilege.CREATE_ANY_OBJECT, SASystemPrivilege.ALTER_ANY_MATERIALIZED_VIEW, SASystemPrivilege.ALTER_ANY_OBJECT, SASystemPrivilege.COMMENT_ANY_OBJECT);
						text = (database.areAnyExercisable(shownPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(shownPrivs)}));
					}
				}
			}
			else if (object instanceof SAViewColumn) {
				final SAViewColumn viewColumn = (SAViewColumn)object;
				final SAView view = viewColumn.getView();
				// A view column is judged by its view's owner. For another user's view the
				// five-privilege set is chosen by view kind, and unlike the view branch no
				// shownPrivs split is made.
				if (view.getOwnerId() == database.getCurrentUserId().longValue()) {
					text = null;
				}
				else {
					final EnumSet<SASystemPrivilege> anyPrivs;
					if (view.isMaterialized()) {
						anyPrivs = EnumSet.of(SASystemPrivilege.CREATE_ANY_MATERIALIZED_VIEW, SASystemPrivilege.CREATE_ANY_OBJECT, SASystemPrivilege.ALTER_ANY_MATERIALIZED_VIEW, SASystemPrivilege.ALTER_ANY_OBJECT, SASystemPrivilege.COMMENT_ANY_OBJECT);
					}
					else {
						anyPrivs = EnumSet.of(SASystemPrivilege.CREATE_ANY_VIEW, SASystemPrivilege.CREATE_ANY_OBJECT, SASystemPrivilege.ALTER_ANY_VIEW, SASystemPrivilege.ALTER_ANY_OBJECT, SASystemPrivilege.COMMENT_ANY_OBJECT);
					}
					text = (database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)}));
				}
			}
			else if (object instanceof SAIndex) {
				final SAIndex index = (SAIndex)object;
				if (index.getOwnerId() == database.getCurrentUserId().longValue()) {
					text = null;
				}
				else {
					// The cast below needs parent to be a JDialog, and its title is read on every
					// path for an index owned by someone else.
					assert (parent instanceof JDialog);
					// Check we're explicitly for a key so that we know we're not checking referring
					// table requirements for a ALTER INDEX.
					final String dialogTitle = ((JDialog)parent).getTitle();
					// Each constraint kind compares the title with its own formatted title key. An
					// exact match selects the check for ALTER on the table; any other title
					// selects REFERENCES with the ALTER operation, with ALTER ANY INDEX or ALTER
					// ANY OBJECT named as the alternatives. Both paths also need one of the five
					// privileges in anyPrivs.
					switch (index.getIndexType()) {
						case PRIMARY_KEY: {
							// For example, the title is compared with PKEY_PROP_WINT formatted
							// with the constraint's display name; if the dialog carries any other
							// title, pkeyProperties is false and the REFERENCES check is used
							// instead.
							final boolean pkeyProperties = dialogTitle.equals(MessageText.format(Support.getString("PKEY_PROP_WINT"), new Object[] {SAIndex.getDisplayConstraintName(index)}));
							final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.CREATE_ANY_TABLE, SASystemPrivilege.CREATE_ANY_OBJECT, SASystemPrivilege.ALTER_ANY_TABLE, SASystemPrivilege.ALTER_ANY_OBJECT, SASystemPrivilege.COMMENT_ANY_OBJECT);
							if (pkeyProperties) {
								// Properties, so table alter
								text = (database.isAlterable(index.getObjectOwner(), index.getObjectName()) && database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV_OR_PERM_ON_TABLE_COMMENT_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.ALTER_ANY_TABLE, SASystemPrivilege.ALTER_ANY_OBJECT), SAPermType.ALTER.getSQLKeyword(), SATable.getDisplayName(index.getObjectName(), index.getObjectOwner()), buildSystemPrivilegeList(anyPrivs)}));
							}
							else {
								// Not properties, so reffing table alter
								text = (database.isReferenceable(index.getObjectOwner(), index.getObjectName(), SACurrentUserCache.ReferencesOperation.ALTER) && database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV_OR_PERM_ON_TABLE_COMMENT_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.ALTER_ANY_INDEX, SASystemPrivilege.ALTER_ANY_OBJECT), SAPermType.REFERENCES.getSQLKeyword(), SATable.getDisplayName(index.getObjectName(), index.getObjectOwner()), buildSystemPrivilegeList(anyPrivs)}));
							}
						}
							break;

						case FOREIGN_KEY: {
							final boolean relationshipProperties = dialogTitle.equals(MessageText.format(Support.getString("FKEY_PROP_WINT"), new Object[] {SAIndex.getDisplayConstraintName(index)}));
							final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.CREATE_ANY_TABLE, SASystemPrivilege.CREATE_ANY_OBJECT, SASystemPrivilege.ALTER_ANY_TABLE, SASystemPrivilege.ALTER_ANY_OBJECT, SASystemPrivilege.COMMENT_ANY_OBJECT);
							if (relationshipProperties) {
								// Properties, so table alter
								text = (database.isAlterable(index.getObjectOwner(), index.getObjectName()) && database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV_OR_PERM_ON_TABLE_COMMENT_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.ALTER_ANY_TABLE, SASystemPrivilege.ALTER_ANY_OBJECT), SAPermType.ALTER.getSQLKeyword(), SATable.getDisplayName(index.getObjectName(), index.getObjectOwner()), buildSystemPrivilegeList(anyPrivs)}));
							}
							else {
								// Not properties, so reffing table alter
								text = (database.isReferenceable(index.getObjectOwner(), index.getObjectName(), SACurrentUserCache.ReferencesOperation.ALTER) && database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV_OR_PERM_ON_TABLE_COMMENT_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.ALTER_ANY_INDEX, SASystemPrivilege.ALTER_ANY_OBJECT), SAPermType.REFERENCES.getSQLKeyword(), SATable.getDisplayName(index.getObjectName(), index.getObjectOwner()), buildSystemPrivilegeList(anyPrivs)}));
							}
						}
							break;

						case UNIQUE_CONSTRAINT: {
							final boolean uniqueProperties = dialogTitle.equals(MessageText.format(Support.getString("UNIQUE_PROP_WINT"), new Object[] {SAIndex.getDisplayConstraintName(index)}));
							// For unique constraints the five-privilege set holds index
							// privileges, CREATE ANY INDEX and ALTER ANY INDEX, where primary and
							// foreign keys use the table ones.
							final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.CREATE_ANY_INDEX, SASystemPrivilege.CREATE_ANY_OBJECT, SASystemPrivilege.ALTER_ANY_INDEX, SASystemPrivilege.ALTER_ANY_OBJECT, SASystemPrivilege.COMMENT_ANY_OBJECT);
							if (uniqueProperties) {
								// Properties, so table alter
								text = (database.isAlterable(index.getObjectOwner(), index.getObjectName()) && database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV_OR_PERM_ON_TABLE_COMMENT_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.ALTER_ANY_TABLE, SASystemPrivilege.ALTER_ANY_OBJECT), SAPermType.ALTER.getSQLKeyword(), SATable.getDisplayName(index.getObjectName(), index.getObjectOwner()), buildSystemPrivilegeList(anyPrivs)}));
							}
							else {
								// Not properties, so reffing table alter
								text = (database.isReferenceable(index.getObjectOwner(), index.getObjectName(), SACurrentUserCache.ReferencesOperation.ALTER) && database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV_OR_PERM_ON_TABLE_COMMENT_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.ALTER_ANY_INDEX, SASystemPrivilege.ALTER_ANY_OBJECT), SAPermType.REFERENCES.getSQLKeyword(), SATable.getDisplayName(index.getObjectName(), index.getObjectOwner()), buildSystemPrivilegeList(anyPrivs)}));
							}
						}
							break;

						// A plain index on a base, global temporary or proxy table needs
						// REFERENCES with the ALTER operation and one of the five privileges in
						// anyPrivs. On a materialized view only ALTER ANY INDEX or ALTER ANY
						// OBJECT is tested, and the wider set goes to commentPrivs for the added
						// paragraph.
						case INDEX:
							final EnumSet<SASystemPrivilege> alterPrivs = EnumSet.of(SASystemPrivilege.ALTER_ANY_INDEX, SASystemPrivilege.ALTER_ANY_OBJECT);
							final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.CREATE_ANY_INDEX, SASystemPrivilege.CREATE_ANY_OBJECT, SASystemPrivilege.ALTER_ANY_INDEX, SASystemPrivilege.ALTER_ANY_OBJECT, SASystemPrivilege.COMMENT_ANY_OBJECT);
							switch (index.getObjectType()) {
								case BASE:
								case GBLTEMP:
								case PROXY:
									text = (database.isReferenceable(index.getObjectOwner(), index.getObjectName(), SACurrentUserCache.ReferencesOperation.ALTER) && database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV_OR_PERM_ON_TABLE_COMMENT_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(alterPrivs), SAPermType.REFERENCES.getSQLKeyword(), SATable.getDisplayName(index.getObjectName(), index.getObjectOwner()), buildSystemPrivilegeList(anyPrivs)}));
									break;

								case MATVIEW:
									shownPrivs = alterPrivs;
									commentPrivs = anyPrivs;
									text = (database.areAnyExercisable(alterPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(alterPrivs)}));
									break;

								default:
									throw new AssertionError("Unexpected object type: " + index.getObjectType());
							}
							break;

						default:
							throw new AssertionError("Unexpected index type: " + index.getIndexType());
					}
				}
			}
			else if (object instanceof SATextIndex) {
				final SATextIndex txtIndex = (SATextIndex)object;
				if (txtIndex.getOwnerId() == database.getCurrentUserId().longValue()) {
					text = null;
				}
				else {
					// Text indexes follow the plain-index rules, limited to base tables and
					// materialized views.
					final EnumSet<SASystemPrivilege> alterPrivs = EnumSet.of(SASystemPrivilege.ALTER_ANY_INDEX, SASystemPrivilege.ALTER_ANY_OBJECT);
					final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.CREATE_ANY_INDEX, SASystemPrivilege.CREATE_ANY_OBJECT, SASystemPrivilege.ALTER_ANY_INDEX, SASystemPrivilege.ALTER_ANY_OBJECT, SASystemPrivilege.COMMENT_ANY_OBJECT);
					switch (txtIndex.getObjectType()) {
						case BASE:
							text = (database.isReferenceable(txtIndex.getObjectOwner(), txtIndex.getObjectName(), SACurrentUserCache.ReferencesOperation.ALTER) && database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV_OR_PERM_ON_TABLE_COMMENT_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(alterPrivs), SAPermType.REFERENCES.getSQLKeyword(), SATable.getDisplayName(txtIndex.getObjectName(), txtIndex.getObjectOwner()), buildSystemPrivilegeList(anyPrivs)}));
							break;

						case MATVIEW:
							shownPrivs = alterPrivs;
							commentPrivs = anyPrivs;
							text = (database.areAnyExercisable(alterPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(alterPrivs)}));
							break;

						default:
							throw new AssertionError("Unexpected object type: " + txtIndex.getObjectType());
					}
				}
			}
			else if (object instanceof SATextConfiguration) {
				final SATextConfiguration textConfiguration = (SATextConfiguration)object;
				final EnumSet<SASystemPrivilege> createExternalReferencePrivs = EnumSet.of(SASystemPrivilege.CREATE_EXTERNAL_REFERENCE);
				// Even the owner needs CREATE EXTERNAL REFERENCE; testing a one-element set with
				// areAnyExercisable is the same as testing that single privilege.
				if (textConfiguration.getOwnerId() == database.getCurrentUserId().longValue()) {
					text = (database.areAnyExercisable(createExternalReferencePrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(createExternalReferencePrivs)}));
				}
				else {
					final EnumSet<SASystemPrivilege> alterPrivs = EnumSet.of(SASystemPrivilege.ALTER_ANY_TEXT_CONFIGURATION, SASystemPrivilege.ALTER_ANY_OBJECT);
					final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.CREATE_ANY_TEXT_CONFIGURATION, SASystemPrivilege.CREATE_ANY_OBJECT, SASystemPrivilege.ALTER_ANY_TEXT_CONFIGURATION, SASystemPrivilege.ALTER_ANY_OBJECT, SASystemPrivilege.COMMENT_ANY_OBJECT);
					// Another owner's text configuration needs all three groups together: CREATE
					// EXTERNAL REFERENCE, one of the two alter privileges and one of the five in
					// anyPrivs. The message lists the alter group, then the external-reference
					// one, then the five.
					text = (database.areAnyExercisable(createExternalReferencePrivs) && database.areAnyExercisable(alterPrivs) && database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV_SYSPRIV_COMMENT_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(alterPrivs), buildSystemPrivilegeList(createExternalReferencePrivs), buildSystemPrivilegeList(anyPrivs)}));
				}
			}
			else if (object instanceof SATrigger) {
				final SATrigger trigger = (SATrigger)object;
				if (trigger.getOwnerId() == database.getCurrentUserId().longValue()) {
					text = null;
				}
				else {
					// A trigger's owner passes; others need any one of five trigger or object
					// privileges.
					final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.CREATE_ANY_TRIGGER, SASystemPrivilege.CREATE_ANY_OBJECT, SASystemPrivilege.ALTER_ANY_TRIGGER, SASystemPrivilege.ALTER_ANY_OBJECT, SASystemPrivilege.COMMENT_ANY_OBJECT);
					text = (database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)}));
				}
			}
			else if (object instanceof SAProcedure) {
				final SAProcedure proc = (SAProcedure)object;
				if (proc.getOwnerId() == database.getCurrentUserId().longValue()) {
					text = null;
				}
				else {
					// Procedures use the same owner-or-five-privileges pattern, with CREATE ANY
					// PROCEDURE and ALTER ANY PROCEDURE as the kind-specific members.
					final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.CREATE_ANY_PROCEDURE, SASystemPrivilege.CREATE_ANY_OBJECT, SASystemPrivilege.ALTER_ANY_PROCEDURE, SASystemPrivilege.ALTER_ANY_OBJECT, SASystemPrivilege.COMMENT_ANY_OBJECT);
					text = (database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)}));
				}
			}
			else if (object instanceof SAEvent) {
				// Events have no owner test. Only MANAGE ANY EVENT or ALTER ANY OBJECT is tested;
				// after subtraction, commentPrivs leaves CREATE ANY OBJECT and COMMENT ANY OBJECT
				// for the added paragraph.
				shownPrivs = EnumSet.of(SASystemPrivilege.MANAGE_ANY_EVENT, SASystemPrivilege.ALTER_ANY_OBJECT);
				commentPrivs = EnumSet.of(SASystemPrivilege.MANAGE_ANY_EVENT, SASystemPrivilege.CREATE_ANY_OBJECT, SASystemPrivilege.ALTER_ANY_OBJECT, SASystemPrivilege.COMMENT_ANY_OBJECT);
				text = (database.areAnyExercisable(shownPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(shownPrivs)}));
			}
			else if (object instanceof SASchedule) {
				final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.MANAGE_ANY_EVENT, SASystemPrivilege.ALTER_ANY_OBJECT);
				text = (database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)}));
			}
			else if (object instanceof SASequenceGenerator) {
				final SASequenceGenerator generator = (SASequenceGenerator)object;
				if (generator.getOwnerId() == database.getCurrentUserId().longValue()) {
					text = null;
				}
				else {
					// Another user's sequence generator is tested only against the two alter
					// privileges; the create and comment privileges are carried in commentPrivs
					// for the added paragraph.
					shownPrivs = EnumSet.of(SASystemPrivilege.ALTER_ANY_SEQUENCE, SASystemPrivilege.ALTER_ANY_OBJECT);
					commentPrivs = EnumSet.of(SASystemPrivilege.CREATE_ANY_SEQUENCE, SASystemPrivilege.CREATE_ANY_OBJECT, SASystemPrivilege.ALTER_ANY_SEQUENCE, SASystemPrivilege.ALTER_ANY_OBJECT, SASystemPrivilege.COMMENT_ANY_OBJECT);
					text = (database.areAnyExercisable(shownPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(shownPrivs)}));
				}
			}
			else if (object instanceof SAVariable) {
				final SAVariable variable = (SAVariable)object;
				if (variable.getOwnerId() == database.getCurrentUserId().longValue()) {
					text = null;
				}
				else {
					// A database variable owned by someone else needs MANAGE ANY DATABASE
					// VARIABLE; the one-element set is tested any-of, which equals testing that
					// privilege.
					final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.MANAGE_ANY_DATABASE_VARIABLE);
					text = (database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)}));
				}
			}
			else if (object instanceof SASpatialReferenceSystem) {
				final SASpatialReferenceSystem srs = (SASpatialReferenceSystem)object;
				// A protected spatial reference system is shown without any check; others are
				// tested on MANAGE ANY SPATIAL OBJECT or ALTER ANY OBJECT, with create and comment
				// privileges kept for the added paragraph.
				if (srs.isProtected()) {
					text = null;
				}
				else {
					shownPrivs = EnumSet.of(SASystemPrivilege.MANAGE_ANY_SPATIAL_OBJECT, SASystemPrivilege.ALTER_ANY_OBJECT);
					commentPrivs = EnumSet.of(SASystemPrivilege.MANAGE_ANY_SPATIAL_OBJECT, SASystemPrivilege.CREATE_ANY_OBJECT, SASystemPrivilege.ALTER_ANY_OBJECT, SASystemPrivilege.COMMENT_ANY_OBJECT);
					text = (database.areAnyExercisable(shownPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(shownPrivs)}));
				}
			}
			else if (object instanceof SAUnitOfMeasure) {
				final SAUnitOfMeasure unitOfMeasure = (SAUnitOfMeasure)object;
				// A restricted unit of measure is shown without any check; otherwise the rule
				// matches the spatial reference system branch, with the same split.
				if (unitOfMeasure.isRestricted()) {
					text = null;
				}
				else {
					shownPrivs = EnumSet.of(SASystemPrivilege.MANAGE_ANY_SPATIAL_OBJECT, SASystemPrivilege.ALTER_ANY_OBJECT);
					commentPrivs = EnumSet.of(SASystemPrivilege.MANAGE_ANY_SPATIAL_OBJECT, SASystemPrivilege.CREATE_ANY_OBJECT, SASystemPrivilege.ALTER_ANY_OBJECT, SASystemPrivilege.COMMENT_ANY_OBJECT);
					text = (database.areAnyExercisable(shownPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(shownPrivs)}));
				}
			}
			else if (object instanceof SAExternalEnv) {
				// External environments need MANAGE ANY EXTERNAL ENVIRONMENT; the objects and Java
				// items below need MANAGE ANY EXTERNAL OBJECT.
				final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.MANAGE_ANY_EXTERNAL_ENVIRONMENT);
				text = (database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)}));
			}
			else if (object instanceof SAExternalEnvObject) {
				final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.MANAGE_ANY_EXTERNAL_OBJECT);
				text = (database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)}));
			}
			else if ((object instanceof SAJavaClass) || (object instanceof SAJarFile)) {
				final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.MANAGE_ANY_EXTERNAL_OBJECT);
				text = (database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)}));
			}
			else if (object instanceof SAUser) {
				final SAUser user = (SAUser)object;
				// isLoginCandidate separates users from roles. For one's own user, any of the
				// listed privileges passes, and a remote or consolidated user also accepts MANAGE
				// REPLICATION. For another login candidate all privileges are required: MANAGE ANY
				// USER and CHANGE PASSWORD, plus MANAGE REPLICATION for remote or consolidated
				// users.
				if (user.isLoginCandidate()) {
					if (user.getUserId() == database.getCurrentUserId().longValue()) {
						final EnumSet<SASystemPrivilege> anyPrivs;
						if (user.isRemote() || user.isConsolidated()) {
							anyPrivs = EnumSet.of(SASystemPrivilege.MANAGE_ANY_USER, SASystemPrivilege.MANAGE_REPLICATION);
						}
						else {
							anyPrivs = EnumSet.of(SASystemPrivilege.MANAGE_ANY_USER);
						}
						text = (database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)}));
					}
					else {
						final EnumSet<SASystemPrivilege> allPrivs;
						if (user.isRemote() || user.isConsolidated()) {
							allPrivs = EnumSet.of(SASystemPrivilege.MANAGE_ANY_USER, SASystemPrivilege.CHANGE_PASSWORD, SASystemPrivilege.MANAGE_REPLICATION);
						}
						else {
							allPrivs = EnumSet.of(SASystemPrivilege.MANAGE_ANY_USER, SASystemPrivilege.CHANGE_PASSWORD);
						}
						text = (database.areAllExercisable(allPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ALL_SYSPRIVS"), new Object[] {buildSystemPrivilegeList(allPrivs)}));
					}
				}
				else {
					final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.MANAGE_ROLES);
					// For a role or system privilege node, MANAGE ROLES passes, or administration
					// rights on it; the isAdministerable overload is chosen the same way as in
					// PASTE. The conditional operator binds more loosely than ||, so the whole
					// disjunction decides.
					text = (database.areAnyExercisable(anyPrivs) || (user.isSystemPrivilege() ? database.isAdministerable(user.getSystemPrivilege()) : database.isAdministerable(user.getName())) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV_OR_ADMIN_ON_ROLE"), new Object[] {buildSystemPrivilegeList(anyPrivs), user.getName()}));
				}
			}
			else if (object instanceof SALoginPolicy) {
				final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.MANAGE_ANY_LOGIN_POLICY);
				text = (database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)}));
			}
			else if (object instanceof SALoginMapping) {
				final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.MANAGE_ANY_USER);
				text = (database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)}));
			}
			else if (object instanceof SALDAPServer) {
				final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.MANAGE_ANY_LDAP_SERVER);
				text = (database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)}));
			}
			else if ((object instanceof SASQLRemoteMessageType) || (object instanceof SASyncProfile)) {
				// SQL Remote message types and synchronization profiles need MANAGE REPLICATION.
				final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.MANAGE_REPLICATION);
				text = (database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)}));
			}
			else if ((object instanceof SAMobiLinkUser) || (object instanceof SAMobiLinkSubscription)) {
				// MobiLink users and subscriptions likewise need MANAGE REPLICATION, with no owner
				// test.
				final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.MANAGE_REPLICATION);
				text = (database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)}));
			}
			else if (object instanceof SAPublication) {
				final SAPublication publication = (SAPublication)object;
				// Publications and their articles use the publication owner, as in DELETE: the
				// owner passes, others need MANAGE REPLICATION.
				if (publication.getOwnerId() == database.getCurrentUserId().longValue()) {
					text = null;
				}
				else {
					final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.MANAGE_REPLICATION);
					text = (database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)}));
				}
			}
			else if (object instanceof SAArticle) {
				final SAArticle article = (SAArticle)object;
				if (article.getPublication().getOwnerId() == database.getCurrentUserId().longValue()) {
					text = null;
				}
				else {
					final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.MANAGE_REPLICATION);
					text = (database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)}));
				}
			}
			else if (object instanceof SADbspace) {
				final SADbspace ds = (SADbspace)object;
				// System and temporary dbspaces are shown without a check; others need MANAGE ANY
				// DBSPACE.
				if (ds.isSystem() || ds.isTemporary()) {
					text = null;
				}
				else {
					final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.MANAGE_ANY_DBSPACE);
					text = (database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)}));
				}
			}
			else if (object instanceof SARemoteServer) {
				// Remote servers need SERVER OPERATOR; unlike DELETE, proxy tables owned by others
				// play no part here.
				final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.SERVER_OPERATOR);
				text = (database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)}));
			}
			else if (object instanceof SAWebService) {
				final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.MANAGE_ANY_WEB_SERVICE);
				text = (database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)}));
			}
			else if (object instanceof SAODataProducer) {
				final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.MANAGE_ODATA);
				text = (database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)}));
			}
			else if (object instanceof SACertificate) {
				final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.MANAGE_CERTIFICATES);
				text = (database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)}));
			}
			else if (object instanceof SAMutexSemaphore) {
				final SAMutexSemaphore mutexSemaphore = (SAMutexSemaphore)object;
				// A temporary mutex or semaphore is not checked. The owner passes, and anyone else
				// needs both CREATE ANY MUTEX SEMAPHORE and DROP ANY MUTEX SEMAPHORE, hence the
				// ALL_SYSPRIVS key.
				if (mutexSemaphore.isTemporary()) {
					text = null;
				}
				else if (mutexSemaphore.getOwnerId() == database.getCurrentUserId().longValue()) {
					text = null;
				}
				else {
					final EnumSet<SASystemPrivilege> allPrivs = EnumSet.of(SASystemPrivilege.CREATE_ANY_MUTEX_SEMAPHORE, SASystemPrivilege.DROP_ANY_MUTEX_SEMAPHORE);
					text = (database.areAllExercisable(allPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ALL_SYSPRIVS"), new Object[] {buildSystemPrivilegeList(allPrivs)}));
				}
			}
			else if (object instanceof SATimezone) {
				final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.MANAGE_TIME_ZONE);
				text = (database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)}));
			}
			else if (object instanceof SAMaintPlan) {
				final EnumSet<SASystemPrivilege> maintPlanPrivileges = EnumSet.of(SASystemPrivilege.MANAGE_ANY_EVENT);
				final String schema = "dbo";
				final String name = "maint_plan";
				// Editing a maintenance plan needs MANAGE ANY EVENT and UPDATE on dbo.maint_plan;
				// the message names UPDATE ANY TABLE or the UPDATE permission as the second
				// requirement.
				text = (database.areAnyExercisable(maintPlanPrivileges) && database.isUpdatable(schema, name) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV_SYSPRIV_OR_PERM_ON_TABLE"), new Object[] {buildSystemPrivilegeList(maintPlanPrivileges), buildSystemPrivilegeList(SASystemPrivilege.UPDATE_ANY_TABLE), SAPermType.UPDATE.getSQLKeyword(), SATable.getDisplayName(name, schema)}));
			}
			else {
				// No privilege check for other objects.
				text = null;
			}
			// The extra paragraph is added only when a check failed and set commentPrivs. Example:
			// for another user's sequence generator, shownPrivs holds ALTER ANY SEQUENCE and ALTER
			// ANY OBJECT; removing them from the five in commentPrivs leaves CREATE ANY SEQUENCE,
			// CREATE ANY OBJECT and COMMENT ANY OBJECT. That is three entries against two, so the
			// ANY_SYSPRIV_OR_ANY_SYSPRIV key is chosen and those three names are appended after a
			// blank line.
			if ((text != null) && (commentPrivs != null)) {
				assert (!commentPrivs.isEmpty());
				assert (commentPrivs.containsAll(shownPrivs));
				// removeAll changes commentPrivs in place; every branch builds a fresh EnumSet on
				// each call, so no set shared between calls is altered.
				commentPrivs.removeAll(shownPrivs);
				// If nothing is left after subtraction, the message stays exactly as the branch
				// built it.
				if (commentPrivs.isEmpty()) {
					// Nothing further to list.
				}
				else {
					final StringBuilder sb = new StringBuilder(256);
					sb.append(text).append("\n\n");

					final String key;
					// The key encodes the number of entries in both lists: the part after ABOVE
					// follows shownPrivs, with ANY_SYSPRIV for more than one entry and SYSPRIV for
					// one, and the part after OR follows the remaining commentPrivs the same way.
					if (commentPrivs.size() > 1) {
						if (shownPrivs.size() > 1) {
							key = "PRIVS_REQUIRED_INFO_COMMENT_ABOVE_ANY_SYSPRIV_OR_ANY_SYSPRIV";
						}
						else {
							key = "PRIVS_REQUIRED_INFO_COMMENT_ABOVE_SYSPRIV_OR_ANY_SYSPRIV";
						}
					}
					else {
						if (shownPrivs.size() > 1) {
							key = "PRIVS_REQUIRED_INFO_COMMENT_ABOVE_ANY_SYSPRIV_OR_SYSPRIV";
						}
						else {
							key = "PRIVS_REQUIRED_INFO_COMMENT_ABOVE_SYSPRIV_OR_SYSPRIV";
						}
					}

					// Only the remaining commentPrivs are formatted here; the shownPrivs names are
					// already in the first paragraph.
					sb.append(MessageText.format(Support.getString(key), new Object[] {buildSystemPrivilegeList(commentPrivs)}));
					text = sb.toString();
				}
			}
			return text;
		}
	},
	/**
	 * These VIEWER commands have no override and no privileges, so the base check always returns
	 * null for them.
	 */
	REDO												(CommandType.VIEWER, 108),
	UNDO												(CommandType.VIEWER, 109),
	CLOSE												(CommandType.VIEWER, 200),
	TREE_EXPAND											(CommandType.VIEWER, 201),
	TREE_COLLAPSE										(CommandType.VIEWER, 202),
	TREE_SELECT											(CommandType.VIEWER, 203),
	TREE_DESELECT										(CommandType.VIEWER, 204),
	SORT												(CommandType.VIEWER, 205),
	REFRESH_FOLDER										(CommandType.VIEWER, 206),
	TAB_SELECTED_DETAILS								(CommandType.VIEWER, 207),
	TAB_SELECTED										(CommandType.VIEWER, 208),
	DETAILS_SELECTION_CHANGE							(CommandType.VIEWER, 209),
	TASK_LIST_EXPANDED									(CommandType.VIEWER, 210),
	TASK_LIST_COLLAPSED									(CommandType.VIEWER, 211),
	REFRESH_ALL											(CommandType.VIEWER, 212),
	TAB_DESELECTED										(CommandType.VIEWER, 213),
	TAB_DESELECTED_DETAILS								(CommandType.VIEWER, 214),
	REFRESHING_ALL										(CommandType.VIEWER, 215),
	OPENING												(CommandType.VIEWER, 216),
	/**
	 * Commands of type NONE have no privileges, and the constructor's assertion forbids giving
	 * them any. Without an override, every check for them returns null.
	 */
	NEW_SERVICE											(CommandType.NONE, 3001),
	SERVICE_START										(CommandType.NONE, 3011),
	SERVICE_STOP										(CommandType.NONE, 3012),
	SERVICE_PAUSE										(CommandType.NONE, 3013),
	SERVICE_CONTINUE									(CommandType.NONE, 3014),
	/**
	 * The object is cast to SATable, so this command is only ever checked against a table. Adding
	 * a row needs insert permission, which the message describes as INSERT ANY TABLE or the INSERT
	 * permission on the table.
	 */
	DATA_ADD_ROW										(CommandType.CUSTOM, 3021) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			final SATable table = (SATable)object;
			return database.isInsertable(table.getOwner(), table.getName()) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV_OR_PERM_ON_TABLE"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.INSERT_ANY_TABLE), SAPermType.INSERT.getSQLKeyword(), table.getDisplayName()});
		}
	},
	DATA_EDIT_ROW										(CommandType.CUSTOM, 3022) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			// Editing rows needs update permission on the table, described as UPDATE ANY TABLE or
			// the UPDATE permission.
			final SATable table = (SATable)object;
			return database.isUpdatable(table.getOwner(), table.getName()) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV_OR_PERM_ON_TABLE"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.UPDATE_ANY_TABLE), SAPermType.UPDATE.getSQLKeyword(), table.getDisplayName()});
		}
	},
	DATA_DELETE_ROW										(CommandType.CUSTOM, 3023) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			// Deleting rows needs delete permission on the table, described as DELETE ANY TABLE or
			// the DELETE permission.
			final SATable table = (SATable)object;
			return database.isDeletable(table.getOwner(), table.getName()) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV_OR_PERM_ON_TABLE"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.DELETE_ANY_TABLE), SAPermType.DELETE.getSQLKeyword(), table.getDisplayName()});
		}
	},
	DATA_UPDATE_ROW										(CommandType.NONE, 3024),
	DATA_CANCEL_ROW										(CommandType.NONE, 3025),
	DESIGN												(CommandType.NONE, 4001),
	DEBUG												(CommandType.CUSTOM, 4002) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			// Debugging is checked on every connected database of the registered connections, not
			// on the database argument. The loop returns at the first database lacking DEBUG ANY
			// PROCEDURE, naming it; with two connected databases where only the second lacks it,
			// the message names the second. No connected database at all means null.
			final SASystemPrivilege privilege = SASystemPrivilege.DEBUG_ANY_PROCEDURE;
			for (SADatabase db : SAConnection.getAllConnectedDatabasesForRegisteredConnections(false)) {
				if (!db.isExercisable(privilege)) {
					return MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_DEBUG"), new Object[] {buildSystemPrivilegeList(privilege), db.getDisplayName()});
				}
			}
			return null;
		}
	},
	/**
	 * Database tools and external program launchers are NONE commands, so no privilege message is
	 * ever produced for them here.
	 */
	CREATE_DATABASE										(CommandType.NONE, 4101),
	UPGRADE_DATABASE									(CommandType.NONE, 4102),
	BACKUP_DATABASE										(CommandType.NONE, 4103),
	RESTORE_DATABASE									(CommandType.NONE, 4104),
	CREATE_BACKUP_IMAGES								(CommandType.NONE, 4105),
	UNLOAD_DATABASE										(CommandType.NONE, 4106),
	EXTRACT_DATABASE									(CommandType.NONE, 4107),
	VALIDATE_DATABASE									(CommandType.NONE, 4108),
	TRANSLATE_LOG_FILE									(CommandType.NONE, 4109),
	CHANGE_LOG_FILE_SETTINGS							(CommandType.NONE, 4110),
	ERASE_DATABASE										(CommandType.NONE, 4111),
	MIGRATE_DATABASE									(CommandType.NONE, 4112),
	COMPARE_DATABASE_SCHEMAS							(CommandType.NONE, 4113),
	GENERATE_SQLDOC										(CommandType.NONE, 4114),
	OPEN_ISQL											(CommandType.NONE, 4115),
	OPEN_ODBC_ADMIN										(CommandType.NONE, 4116),
	PREFERENCES											(CommandType.NONE, 4119),
	OPEN_SQLA_COCKPIT									(CommandType.NONE, 4120),
	OPEN_SQLA_PROFILER									(CommandType.NONE, 4121),
	NEW_CLOUD											(CommandType.NONE, 4201),
	/**
	 * Commands of type ONE list the privileges, any one of which is enough. For example, NEW_TABLE
	 * has three, so a failing user sees the ANY_SYSPRIV message listing all three, while NEW_USER
	 * has one and gets the single SYSPRIV message.
	 */
	NEW_TABLE											(CommandType.ONE, 4202, SASystemPrivilege.CREATE_TABLE, SASystemPrivilege.CREATE_ANY_TABLE, SASystemPrivilege.CREATE_ANY_OBJECT),
	NEW_GBLTEMP											(CommandType.ONE, 4203, SASystemPrivilege.CREATE_TABLE, SASystemPrivilege.CREATE_ANY_TABLE, SASystemPrivilege.CREATE_ANY_OBJECT),
	NEW_PROXY											(CommandType.ONE, 4204, SASystemPrivilege.CREATE_PROXY_TABLE, SASystemPrivilege.CREATE_ANY_TABLE, SASystemPrivilege.CREATE_ANY_OBJECT),
	/**
	 * Creating columns, keys, checks and indexes is type NONE and is not checked through this
	 * command.
	 */
	NEW_COLUMN											(CommandType.NONE, 4205),
	NEW_FKEY											(CommandType.NONE, 4206),
	NEW_UNIQUE											(CommandType.NONE, 4207),
	NEW_TABLECHECK										(CommandType.NONE, 4208),
	NEW_COLUMNCHECK										(CommandType.NONE, 4209),
	NEW_VIEW											(CommandType.ONE, 4210, SASystemPrivilege.CREATE_VIEW, SASystemPrivilege.CREATE_ANY_VIEW, SASystemPrivilege.CREATE_ANY_OBJECT),
	NEW_MATVIEW											(CommandType.ONE, 4211, SASystemPrivilege.CREATE_MATERIALIZED_VIEW, SASystemPrivilege.CREATE_ANY_MATERIALIZED_VIEW, SASystemPrivilege.CREATE_ANY_OBJECT),
	NEW_INDEX											(CommandType.NONE, 4212),
	NEW_TXTINDEX										(CommandType.NONE, 4213),
	NEW_TXTCONFIG										(CommandType.ONE, 4214, SASystemPrivilege.CREATE_TEXT_CONFIGURATION, SASystemPrivilege.CREATE_ANY_TEXT_CONFIGURATION, SASystemPrivilege.CREATE_ANY_OBJECT),
	NEW_TRIGGER											(CommandType.ONE, 4215, SASystemPrivilege.CREATE_ANY_TRIGGER, SASystemPrivilege.CREATE_ANY_OBJECT),
	NEW_PROC											(CommandType.ONE, 4216, SASystemPrivilege.CREATE_PROCEDURE, SASystemPrivilege.CREATE_ANY_PROCEDURE, SASystemPrivilege.CREATE_ANY_OBJECT),
	NEW_FUNC											(CommandType.ONE, 4217, SASystemPrivilege.CREATE_PROCEDURE, SASystemPrivilege.CREATE_ANY_PROCEDURE, SASystemPrivilege.CREATE_ANY_OBJECT),
	NEW_REMPROC											(CommandType.ONE, 4218, SASystemPrivilege.CREATE_PROCEDURE, SASystemPrivilege.CREATE_ANY_PROCEDURE, SASystemPrivilege.CREATE_ANY_OBJECT),
	NEW_EVENT											(CommandType.ONE, 4219, SASystemPrivilege.MANAGE_ANY_EVENT, SASystemPrivilege.CREATE_ANY_OBJECT),
	NEW_SCHEDULE										(CommandType.ONE, 4220, SASystemPrivilege.MANAGE_ANY_EVENT, SASystemPrivilege.ALTER_ANY_OBJECT),
	NEW_DOMAIN											(CommandType.ONE, 4221, SASystemPrivilege.CREATE_DATATYPE, SASystemPrivilege.CREATE_ANY_OBJECT),
	NEW_SEQUENCEGEN										(CommandType.ONE, 4222, SASystemPrivilege.CREATE_ANY_SEQUENCE, SASystemPrivilege.CREATE_ANY_OBJECT),
	NEW_SPATIALREFSYS									(CommandType.ONE, 4223, SASystemPrivilege.MANAGE_ANY_SPATIAL_OBJECT, SASystemPrivilege.CREATE_ANY_OBJECT),
	NEW_UNITOFMEASURE									(CommandType.ONE, 4224, SASystemPrivilege.MANAGE_ANY_SPATIAL_OBJECT, SASystemPrivilege.CREATE_ANY_OBJECT),
	NEW_EXTENVOBJ										(CommandType.ONE, 4225, SASystemPrivilege.MANAGE_ANY_EXTERNAL_OBJECT),
	NEW_JAVACLASS										(CommandType.ONE, 4226, SASystemPrivilege.MANAGE_ANY_EXTERNAL_OBJECT),
	NEW_JARFILE											(CommandType.ONE, 4227, SASystemPrivilege.MANAGE_ANY_EXTERNAL_OBJECT),
	NEW_USER											(CommandType.ONE, 4228, SASystemPrivilege.MANAGE_ANY_USER),
	NEW_ROLE											(CommandType.ONE, 4229, SASystemPrivilege.MANAGE_ROLES),
	NEW_GROUP											(CommandType.NONE, 4230),
	NEW_MEMBERS											(CommandType.NONE, 4231),
	NEW_MEMBERSHIPS										(CommandType.NONE, 4232),
	NEW_LOGINPOL										(CommandType.ONE, 4233, SASystemPrivilege.MANAGE_ANY_LOGIN_POLICY),
	NEW_LOGINMAP										(CommandType.ONE, 4234, SASystemPrivilege.MANAGE_ANY_USER),
	NEW_LDAPSERVER										(CommandType.ONE, 4235, SASystemPrivilege.MANAGE_ANY_LDAP_SERVER),
	/**
	 * A SQL Remote user needs both MANAGE ANY USER and MANAGE REPLICATION; a fixed any-of list
	 * could not state this, so the command is CUSTOM.
	 */
	NEW_SRUSER											(CommandType.CUSTOM, 4236) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			final EnumSet<SASystemPrivilege> allPrivs = EnumSet.of(SASystemPrivilege.MANAGE_ANY_USER, SASystemPrivilege.MANAGE_REPLICATION);
			return database.areAllExercisable(allPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ALL_SYSPRIVS"), new Object[] {buildSystemPrivilegeList(allPrivs)});
		}
	},
	NEW_SRMSGTYPE										(CommandType.ONE, 4237, SASystemPrivilege.MANAGE_REPLICATION),
	NEW_MLUSER											(CommandType.ONE, 4238, SASystemPrivilege.MANAGE_REPLICATION),
	NEW_PUB												(CommandType.ONE, 4239, SASystemPrivilege.MANAGE_REPLICATION),
	NEW_ARTICLE											(CommandType.ONE_CD, 4240) {
		@Override
		protected Set<SASystemPrivilege> _getRequiredSystemPrivileges(SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) {
			final SAPublication publication;

			// The publication is looked for in order: the parent object, then the object itself,
			// then an article's publication; the first match is used. With none found, no
			// privilege is required.
			final boolean pub = (parentObject instanceof SAPublication);
			if (pub) {
				publication = (SAPublication)parentObject;
			}
			else if (object instanceof SAPublication) {
				publication = (SAPublication)object;
			}
			else if (object instanceof SAArticle) {
				publication = ((SAArticle)object).getPublication();
			}
			else {
				publication = null;
			}

			final Set<SASystemPrivilege> requiredSystemPrivileges;
			if (publication == null) {
				// When no publication can be found, no system privilege is required.
				requiredSystemPrivileges = Collections.emptySet();
			}
			else {
				// The publication's owner may add articles without a privilege; anyone else needs
				// MANAGE REPLICATION.
				if (publication.getOwnerId() == database.getCurrentUserId().longValue()) {
					requiredSystemPrivileges = Collections.emptySet();
				}
				else {
					requiredSystemPrivileges = EnumSet.of(SASystemPrivilege.MANAGE_REPLICATION);
				}
			}
			return requiredSystemPrivileges;
		}
	},
	NEW_SRSUB											(CommandType.ONE, 4241, SASystemPrivilege.MANAGE_REPLICATION),
	NEW_MLSUB											(CommandType.ONE, 4242, SASystemPrivilege.MANAGE_REPLICATION),
	NEW_SYNCPROF										(CommandType.ONE, 4243, SASystemPrivilege.MANAGE_REPLICATION),
	NEW_DBSPACE											(CommandType.ONE, 4244, SASystemPrivilege.MANAGE_ANY_DBSPACE),
	NEW_REMSERVER										(CommandType.CUSTOM, 4245) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			// Creating a remote server needs both SERVER OPERATOR and MANAGE ANY USER.
			final EnumSet<SASystemPrivilege> allPrivs = EnumSet.of(SASystemPrivilege.SERVER_OPERATOR, SASystemPrivilege.MANAGE_ANY_USER);
			return database.areAllExercisable(allPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ALL_SYSPRIVS"), new Object[] {buildSystemPrivilegeList(allPrivs)});
		}
	},
	/**
	 * Directory servers reuse the remote server check unchanged, so both privileges are required.
	 */
	NEW_DIRSERVER										(CommandType.CUSTOM, 4246) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			// Use remote server requirement.
			return NEW_REMSERVER._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
		}
	},
	NEW_EXTLOGIN										(CommandType.ONE, 4247, SASystemPrivilege.MANAGE_ANY_USER),
	NEW_WEBSERVICE										(CommandType.ONE, 4248, SASystemPrivilege.MANAGE_ANY_WEB_SERVICE),
	NEW_CERTIFICATE										(CommandType.ONE, 4249, SASystemPrivilege.MANAGE_CERTIFICATES),
	NEW_MAINTPLAN										(CommandType.CUSTOM, 4250) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			final SASystemPrivilege maintPlanPrivilege = SASystemPrivilege.MANAGE_ANY_EVENT;
			final String schema = "dbo";
			final String name = "maint_plan";
			// A new maintenance plan needs MANAGE ANY EVENT and insert permission on
			// dbo.maint_plan; DESIGN_NEW_MAINTPLAN reuses this check.
			return (database.isExercisable(maintPlanPrivilege) && database.isInsertable(schema, name)) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV_SYSPRIV_OR_PERM_ON_TABLE"), new Object[] {buildSystemPrivilegeList(maintPlanPrivilege), buildSystemPrivilegeList(SASystemPrivilege.INSERT_ANY_TABLE), SAPermType.INSERT.getSQLKeyword(), SATable.getDisplayName(name, schema)});
		}
	},
	NEW_PRIVS											(CommandType.NONE, 4251),
	NEW_PERMS											(CommandType.NONE, 4252),
	NEW_FOLDER											(CommandType.NONE, 4253),
	NEW_ODATAPRODUCER									(CommandType.ONE, 4254, SASystemPrivilege.MANAGE_ODATA),
	NEW_TIMEZONE										(CommandType.ONE, 4255, SASystemPrivilege.MANAGE_TIME_ZONE),
	NEW_MUTEX											(CommandType.ONE, 4256, SASystemPrivilege.CREATE_ANY_MUTEX_SEMAPHORE),
	NEW_SEMAPHORE										(CommandType.ONE, 4257, SASystemPrivilege.CREATE_ANY_MUTEX_SEMAPHORE),
	/**
	 * Listeners are managed through the server's connection; server must be non-null because its
	 * connection is read unconditionally.
	 */
	NEW_LISTENER										(CommandType.CUSTOM, 4258) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			final SASystemPrivilege privilege = SASystemPrivilege.MANAGE_LISTENERS;
			// Determine which database this server is connected to, if any. If there isn't one
			// then we can't really inform them about requirements, just let them try and fail.
			final SAConnection con = server.getSAConnection();
			final SADatabase connectedDatabase = SAConnection.findConnectedDatabase(con);
			final String text;
			// With no connected database there is nothing to test against, so null lets the
			// command run.
			if (connectedDatabase == null) {
				text = null;
			}
			else {
				text = connectedDatabase.isExercisable(privilege) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_NEW_LISTENER"), new Object[] {buildSystemPrivilegeList(privilege), connectedDatabase.getDisplayName()});
			}
			return text;
		}
	},
	/**
	 * NEW_VARIABLE is ONE, so either CREATE DATABASE VARIABLE or MANAGE ANY DATABASE VARIABLE is
	 * enough.
	 */
	NEW_VARIABLE										(CommandType.ONE, 4259, SASystemPrivilege.CREATE_DATABASE_VARIABLE, SASystemPrivilege.MANAGE_ANY_DATABASE_VARIABLE),
	/**
	 * Navigation commands are NONE and are never blocked here.
	 */
	GO_TO_TABLE											(CommandType.NONE, 4301),
	GO_TO_PRIMARY_TABLE									(CommandType.NONE, 4302),
	GO_TO_VIEW											(CommandType.NONE, 4303),
	GO_TO_INDEX											(CommandType.NONE, 4304),
	GO_TO_TXTINDEX										(CommandType.NONE, 4305),
	GO_TO_TRIGGER										(CommandType.NONE, 4306),
	GO_TO_SYSTRIG										(CommandType.NONE, 4307),
	GO_TO_PROC											(CommandType.NONE, 4308),
	GO_TO_EVENT											(CommandType.NONE, 4309),
	GO_TO_SEQUENCEGEN									(CommandType.NONE, 4310),
	GO_TO_USERGROUP										(CommandType.NONE, 4311),
	GO_TO_USER											(CommandType.NONE, 4312),
	GO_TO_ROLE											(CommandType.NONE, 4313),
	GO_TO_SYSPRIV										(CommandType.NONE, 4314),
	GO_TO_SRUSER										(CommandType.NONE, 4315),
	GO_TO_MLUSER										(CommandType.NONE, 4316),
	GO_TO_PUB											(CommandType.NONE, 4317),
	GO_TO_DBSPACE										(CommandType.NONE, 4318),
	GO_TO_REMSERVER										(CommandType.NONE, 4319),
	GO_TO_DIRSERVER										(CommandType.NONE, 4320),
	GO_TO_MUTEX											(CommandType.NONE, 4321),
	GO_TO_CONNECTION									(CommandType.NONE, 4322),
	CONNECT												(CommandType.NONE, 4401),
	SERVER_START_DATABASE								(CommandType.CUSTOM, 4402) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			final SAConnection con = server.getSAConnection();
			// Determine which database this server is connected to, if any. If there isn't one then
			// we can't really inform them about requirements, just let them try and fail.
			final SADatabase connectedDatabase = SAConnection.findConnectedDatabase(con);
			final SASystemPrivilege privilege = SASystemPrivilege.SERVER_OPERATOR;
			// Starting a database needs SERVER OPERATOR on the database the server's connection
			// reaches; with none connected the check passes, and the message names the connected
			// database.
			return ((connectedDatabase == null) || connectedDatabase.isExercisable(privilege)) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_START_DATABASE"), new Object[] {buildSystemPrivilegeList(privilege), connectedDatabase.getDisplayName()});
		}
	},
	CLOUD_TEST_CONNECTION								(CommandType.NONE, 4403),
	CLOUD_REMOVE_FROM_LIST								(CommandType.NONE, 4404),
	DATABASE_CONNECT									(CommandType.NONE, 4405),
	DATABASE_DISCONNECT									(CommandType.NONE, 4406),
	DATABASE_STOP										(CommandType.CUSTOM, 4407) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			final SAConnection con = server.getSAConnection();
			final SADatabase connectedDatabase = SAConnection.findConnectedDatabase(con);
			final SASystemPrivilege privilege = SASystemPrivilege.SERVER_OPERATOR;
			// Stopping a database uses the same rule as starting one, differing only in the
			// message key.
			return ((connectedDatabase == null) || connectedDatabase.isExercisable(privilege)) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_STOP_DATABASE"), new Object[] {buildSystemPrivilegeList(privilege), connectedDatabase.getDisplayName()});
		}
	},
	DATABASE_FILTER_OBJECTS_BY_OWNER					(CommandType.NONE, 4408),
	DATABASE_CONFIGURE_OWNER_FILTER						(CommandType.NONE, 4409),
	DATABASE_FILTER_OBJECTS_BY_TYPE						(CommandType.NONE, 4410),
	DATABASE_CONFIGURE_TYPE_FILTER						(CommandType.NONE, 4411),
	DATABASE_START_LOGGING_DATABASE_CHANGES				(CommandType.NONE, 4418),
	DATABASE_STOP_LOGGING_DATABASE_CHANGES				(CommandType.NONE, 4419),
	/**
	 * The synchronization schema change commands each need MANAGE REPLICATION.
	 */
	DATABASE_START_SYNC_SCHEMA_CHANGE					(CommandType.ONE, 4420, SASystemPrivilege.MANAGE_REPLICATION),
	DATABASE_CONTINUE_SYNC_SCHEMA_CHANGE				(CommandType.ONE, 4421, SASystemPrivilege.MANAGE_REPLICATION),
	DATABASE_STOP_SYNC_SCHEMA_CHANGE					(CommandType.ONE, 4422, SASystemPrivilege.MANAGE_REPLICATION),
	CONNUSER_FETCH										(CommandType.CUSTOM, 4423) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			// Use the given database if connected, otherwise the database the server is connected to.
			final SADatabase connectedDatabase = ((database != null) && database.isConnected() ? database : SAConnection.findConnectedDatabase(server.getSAConnection()));
			// Listing connected users needs any one of SERVER OPERATOR, MONITOR or DROP CONNECTION
			// on the chosen database; with no connected database the check passes.
			final EnumSet<SASystemPrivilege> privilegeSet = EnumSet.of(SASystemPrivilege.SERVER_OPERATOR, SASystemPrivilege.MONITOR, SASystemPrivilege.DROP_CONNECTION);
			return ((connectedDatabase == null) || connectedDatabase.areAnyExercisable(privilegeSet)) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_FETCH_CONNUSERS"), new Object[] {buildSystemPrivilegeList(privilegeSet), connectedDatabase.getDisplayName()});
		}
	},
	CONNUSER_DISCONNECT									(CommandType.CUSTOM, 4424) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			final SASystemPrivilege privilege = SASystemPrivilege.DROP_CONNECTION;
			// Disconnecting a user is tested on the database argument directly, which must
			// therefore be non-null, and needs DROP CONNECTION.
			return (database.isExercisable(privilege) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_TERMINATE_CONNECTION"), new Object[] {buildSystemPrivilegeList(privilege), database.getDisplayName()}));
		}
	},
	SERVERSTAT_ADD										(CommandType.NONE, 4425),
	SERVERSTAT_REMOVE									(CommandType.NONE, 4426),
	SERVERSTAT_REMOVEALL								(CommandType.NONE, 4427),
	/**
	 * Populating the database diagram needs MANAGE ANY DBSPACE.
	 */
	DBDIAGRAM_POPULATE									(CommandType.ONE, 4428, SASystemPrivilege.MANAGE_ANY_DBSPACE),
	DBDIAGRAM_PRINT										(CommandType.NONE, 4429),
	FRAGMENT_ZOOM_OUT									(CommandType.NONE, 4430),
	FRAGMENT_ZOOM_IN									(CommandType.NONE, 4431),
	FRAGMENT_ZOOM_1_TO_1								(CommandType.NONE, 4432),
	FRAGMENT_ZOOM_64KB_TO_1								(CommandType.NONE, 4433),
	FRAGMENT_ZOOM_FIT_TO_WINDOW							(CommandType.NONE, 4434),
	FRAGMENT_REORGANIZE									(CommandType.ONE_CD, 4435) {
		@Override
		protected Set<SASystemPrivilege> _getRequiredSystemPrivileges(SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) {
			// The fragmentation object's owner may reorganize without a privilege; anyone else
			// needs REORGANIZE ANY OBJECT.
			return ((SAFragmentation)object).getOwnerId() == database.getCurrentUserId().longValue() ? Collections.<SASystemPrivilege> emptySet() : EnumSet.of(SASystemPrivilege.REORGANIZE_ANY_OBJECT);
		}
	},
	/**
	 * Checkpointing from the fragmentation view needs CHECKPOINT.
	 */
	FRAGMENT_CHECKPOINT_AND_REFRESH						(CommandType.ONE, 4436, SASystemPrivilege.CHECKPOINT),
	ERDIAGRAM_CHOOSE_TABLES								(CommandType.NONE, 4437),
	ERDIAGRAM_PRINT										(CommandType.NONE, 4438),
	ERDIAGRAM_EXPORT									(CommandType.NONE, 4439),
	ERDIAGRAM_IMPORT									(CommandType.NONE, 4440),
	DATABASE_EXPORT_FOLDERS								(CommandType.NONE, 4444),
	DATABASE_IMPORT_FOLDERS								(CommandType.NONE, 4445),
	FOLDER_NEW_FOLDER_FROM_SELECTION					(CommandType.NONE, 4446),
	FOLDER_ADD_TO_FOLDER								(CommandType.NONE, 4447),
	FOLDER_REMOVE_FROM_FOLDER							(CommandType.NONE, 4448),
	DATABASE_SCHEMA_ANALYSIS_RUN						(CommandType.NONE, 4449),
	DATABASE_SCHEMA_ANALYSIS_OPEN						(CommandType.NONE, 4450),

	TABLE_VIEW_DATA_IN_ISQL								(CommandType.CUSTOM, 4501) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			final SATable table = (SATable)object;
			// Viewing table data needs SELECT on the table; TABLE_CALC_ROW_COUNT and
			// EXAMINE_EDIT_TABLE_DATA reuse this check.
			return (database.isSelectable(table.getOwner(), table.getName()) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV_OR_PERM_ON_TABLE"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.SELECT_ANY_TABLE), SAPermType.SELECT.getSQLKeyword(), table.getDisplayName()}));
		}
	},
	TABLE_UNLOAD_DATA									(CommandType.CUSTOM, 4502) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			final SASystemPrivilege privilege = SASystemPrivilege.SELECT_ANY_TABLE;
			// Unloading needs the system privilege SELECT ANY TABLE itself; a SELECT permission on
			// one table is not tested. VIEW_UNLOAD_DATA reuses this.
			return database.isExercisable(privilege) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[] {buildSystemPrivilegeList(privilege)});
		}
	},
	/**
	 * Validation commands need VALIDATE ANY OBJECT.
	 */
	TABLE_VALIDATE										(CommandType.ONE, 4503, SASystemPrivilege.VALIDATE_ANY_OBJECT),
	TABLE_SET_PKEY										(CommandType.CUSTOM, 4504) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			// The object may be a table, an index or a check constraint; schema, name and
			// displayName are filled only when a check is needed, and schema stays null for an
			// owned or unloaded object or any other type.
			String schema = null;
			String name = null;
			String displayName = null;
			if (object instanceof SATable) {
				final SATable table = (SATable)object;
				if (!table.isLoaded()) {
					// Nothing to check.
				}
				else if (table.getOwnerId() == database.getCurrentUserId().longValue()) {
					// Do nothing as we own the table.
				}
				else {
					schema = table.getOwner();
					name = table.getName();
					displayName = table.getDisplayName();
				}
			}
			else if (object instanceof SAIndex) {
				final SAIndex index = (SAIndex)object;
				if (index.getOwnerId() == database.getCurrentUserId().longValue()) {
					// Do nothing as owns the index.
				}
				else {
					schema = index.getObjectOwner();
					name = index.getObjectName();
					displayName = SATable.getDisplayName(name, schema);
				}
			}
			else if (object instanceof SACheckConstraint) {
				final SACheckConstraint fkRelation = (SACheckConstraint)object;
				if (fkRelation.getOwnerId() == database.getCurrentUserId().longValue()) {
					// Do nothing as owns the constraint.
				}
				else {
					schema = fkRelation.getTableOwner();
					name = fkRelation.getTableName();
					displayName = SATable.getDisplayName(name, schema);
				}
			}

			final String text;
			// A null schema means no check was needed, so null is returned.
			if (schema == null) {
				text = null;
			}
			else {
				final SASystemPrivilege alterObjectPriv = SASystemPrivilege.ALTER_ANY_OBJECT;
				final EnumSet<SASystemPrivilege> alterPrivs = EnumSet.of(SASystemPrivilege.ALTER_ANY_TABLE, SASystemPrivilege.ALTER_ANY_INDEX);
				final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.CREATE_ANY_TABLE, SASystemPrivilege.CREATE_ANY_OBJECT, SASystemPrivilege.COMMENT_ANY_OBJECT);
				// Three alternatives pass: ALTER ANY OBJECT alone; both ALTER ANY TABLE and ALTER
				// ANY INDEX; or ALTER and REFERENCES on the table together with one of CREATE ANY
				// TABLE, CREATE ANY OBJECT or COMMENT ANY OBJECT.
				text = (database.isExercisable(alterObjectPriv) || database.areAllExercisable(alterPrivs) || (database.isAlterable(schema, name) && database.isReferenceable(schema, name, SACurrentUserCache.ReferencesOperation.ALTER) && database.areAnyExercisable(anyPrivs)) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV_OR_ALL_SYSPRIVS_OR_PERMS_ON_TABLE_AND_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(alterObjectPriv), buildSystemPrivilegeList(alterPrivs), SAPermType.ALTER.getSQLKeyword(), SAPermType.REFERENCES.getSQLKeyword(), displayName, buildSystemPrivilegeList(anyPrivs)}));
			}
			return text;
		}
	},
	TABLE_SET_CLUSTERED_INDEX							(CommandType.CUSTOM, 4505) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			final SATable table = (SATable)object;
			// Choosing the clustered index needs REFERENCES on the table with the ALTER operation,
			// described with ALTER ANY INDEX or ALTER ANY OBJECT as the privilege alternatives.
			return database.isReferenceable(table.getOwner(), table.getName(), SACurrentUserCache.ReferencesOperation.ALTER) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV_OR_PERM_ON_TABLE"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.ALTER_ANY_INDEX, SASystemPrivilege.ALTER_ANY_OBJECT), SAPermType.REFERENCES.getSQLKeyword(), table.getDisplayName()});
		}
	},
	TABLE_CHANGE_OWNER									(CommandType.CUSTOM, 4506) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			final SATable table = (SATable)object;
			final SASystemPrivilege privilege = SASystemPrivilege.ALTER_ANY_OBJECT_OWNER;
			// Changing a table's owner needs ALTER ANY OBJECT OWNER and also ALTER on the table;
			// failing either produces one message naming both requirements.
			return (database.isExercisable(privilege) && database.isAlterable(table.getOwner(), table.getName())) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV_AND_ANY_SYSPRIV_OR_PERM_ON_TABLE"), new Object[] {buildSystemPrivilegeList(privilege), buildSystemPrivilegeList(EnumSet.of(SASystemPrivilege.ALTER_ANY_TABLE, SASystemPrivilege.ALTER_ANY_OBJECT)), SAPermType.ALTER.getSQLKeyword(), table.getDisplayName()});
		}
	},
	TABLE_CALC_ROW_COUNT								(CommandType.CUSTOM, 4507) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			// Counting rows reads the table, so it reuses the SELECT check for viewing data.
			return TABLE_VIEW_DATA_IN_ISQL._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
		}
	},
	VIEW_SAVE											(CommandType.CUSTOM, 4508) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			final SAView view = (SAView)object;
			final String text;
			// The view's owner saves freely. For another user's materialized view, either both
			// CREATE and DROP ANY MATERIALIZED VIEW, or both CREATE and DROP ANY OBJECT, must be
			// held; a plain view needs ALTER ANY VIEW or ALTER ANY OBJECT.
			if (view.getOwnerId() == database.getCurrentUserId().longValue()) {
				text = null;
			}
			else {

				if (view.isMaterialized()) {
					final EnumSet<SASystemPrivilege> privilegeSet1 = EnumSet.of(SASystemPrivilege.CREATE_ANY_MATERIALIZED_VIEW, SASystemPrivilege.DROP_ANY_MATERIALIZED_VIEW);
					final EnumSet<SASystemPrivilege> privilegeSet2 = EnumSet.of(SASystemPrivilege.CREATE_ANY_OBJECT, SASystemPrivilege.DROP_ANY_OBJECT);
					text = (database.areAllExercisable(privilegeSet1) || database.areAllExercisable(privilegeSet2)) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ALL_SYSPRIVS_OR_ALL_SYSPRIVS"), new Object[] {buildSystemPrivilegeList(privilegeSet1), buildSystemPrivilegeList(privilegeSet2)});
				}
				else {
					final EnumSet<SASystemPrivilege> privilegeSet = EnumSet.of(SASystemPrivilege.ALTER_ANY_VIEW, SASystemPrivilege.ALTER_ANY_OBJECT);
					text = database.areAnyExercisable(privilegeSet) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(privilegeSet)});
				}
			}
			return text;
		}
	},
	VIEW_VIEW_DATA_IN_ISQL								(CommandType.CUSTOM, 4509) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			final SAView view = (SAView)object;
			final String text;
			// A password view needs all of SADatabase.SYSPRIVS_PWD. A view counts as one only if
			// the database offers such views, its owner equals the SYS role name and its name is
			// in SYSVIEWS_PWD. Any other view needs SELECT on it.
			if (database.arePasswordViewsAvailable() && view.getOwner().equals(SAPredefinedRole.SYS.getRoleName()) && SADatabase.SYSVIEWS_PWD.contains(view.getName())) {
				// Special requirement.
				text = database.areAllExercisable(SADatabase.SYSPRIVS_PWD) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ALL_SYSPRIVS"), new Object[] {buildSystemPrivilegeList(SADatabase.SYSPRIVS_PWD)});
			}
			else {
				// The message key follows the view kind, so materialized and plain views get their
				// own wording.
				text = database.isSelectable(view.getOwner(), view.getName()) ? null : MessageText.format(Support.getString(view.isMaterialized() ? "PRIVS_REQUIRED_INFO_SYSPRIV_OR_PERM_ON_MATVIEW" : "PRIVS_REQUIRED_INFO_SYSPRIV_OR_PERM_ON_VIEW"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.SELECT_ANY_TABLE), SAPermType.SELECT.getSQLKeyword(), view.getDisplayName()});
			}
			return text;
		}
	},
	VIEW_UNLOAD_DATA									(CommandType.CUSTOM, 4510) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			// Unloading a view reuses the table unload check, so only SELECT ANY TABLE is tested.
			return TABLE_UNLOAD_DATA._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
		}
	},
	VIEW_REFRESH_DATA									(CommandType.CUSTOM, 4511) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			final SAView materializedView = (SAView)object;
			// Refreshing a materialized view writes rows into it, so insert permission on the view
			// is required.
			return (database.isInsertable(materializedView.getOwner(), materializedView.getName()) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV_OR_PERM_ON_MATVIEW"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.INSERT_ANY_TABLE), SAPermType.INSERT.getSQLKeyword(), materializedView.getDisplayName()}));
		}
	},
	VIEW_TRUNCATE_DATA									(CommandType.ONE_CD, 4512) {
		@Override
		protected Set<SASystemPrivilege> _getRequiredSystemPrivileges(SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) {
			final SAView materializedView = (SAView)object;
			// The owner truncates freely; anyone else needs one of TRUNCATE ANY TABLE, ALTER ANY
			// TABLE or ALTER ANY OBJECT.
			return (materializedView.getOwnerId() == database.getCurrentUserId().longValue()) ? Collections.<SASystemPrivilege> emptySet() : EnumSet.of(SASystemPrivilege.TRUNCATE_ANY_TABLE, SASystemPrivilege.ALTER_ANY_TABLE, SASystemPrivilege.ALTER_ANY_OBJECT);
		}
	},
	VIEW_VALIDATE										(CommandType.ONE, 4513, SASystemPrivilege.VALIDATE_ANY_OBJECT),
	VIEW_SET_CLUSTERED_INDEX							(CommandType.ONE_CD, 4514) {
		@Override
		protected Set<SASystemPrivilege> _getRequiredSystemPrivileges(SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) {
			final SAView view = (SAView)object;
			// Another user's view needs ALTER ANY INDEX or ALTER ANY OBJECT to set its clustered
			// index.
			return (view.getOwnerId() == database.getCurrentUserId().longValue()) ? Collections.<SASystemPrivilege> emptySet() : EnumSet.of(SASystemPrivilege.ALTER_ANY_INDEX, SASystemPrivilege.ALTER_ANY_OBJECT);
		}
	},
	VIEW_RECOMPILE_AND_ENABLE							(CommandType.ONE_CD, 4515) {
		@Override
		protected Set<SASystemPrivilege> _getRequiredSystemPrivileges(SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) {
			final SAView view = (SAView)object;
			// Another user's view needs the alter privilege for its kind, or ALTER ANY OBJECT;
			// VIEW_DISABLE and VIEW_SHOW_IMMEDIATE_ERROR_MSGS reuse this set.
			return view.getOwnerId() == database.getCurrentUserId().longValue() ? Collections.<SASystemPrivilege> emptySet() : (view.isMaterialized() ? EnumSet.of(SASystemPrivilege.ALTER_ANY_MATERIALIZED_VIEW, SASystemPrivilege.ALTER_ANY_OBJECT) : EnumSet.of(SASystemPrivilege.ALTER_ANY_VIEW, SASystemPrivilege.ALTER_ANY_OBJECT));
		}
	},
	VIEW_DISABLE										(CommandType.ONE_CD, 4516) {
		@Override
		protected Set<SASystemPrivilege> _getRequiredSystemPrivileges(SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) {
			return VIEW_RECOMPILE_AND_ENABLE._getRequiredSystemPrivileges(server, database, objectSet, object, parentObject);
		}
	},
	VIEW_SHOW_IMMEDIATE_ERROR_MSGS						(CommandType.ONE_CD, 4517) {
		@Override
		protected Set<SASystemPrivilege> _getRequiredSystemPrivileges(SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) {
			return VIEW_RECOMPILE_AND_ENABLE._getRequiredSystemPrivileges(server, database, objectSet, object, parentObject);
		}
	},
	VIEW_CALC_ROW_COUNT									(CommandType.CUSTOM, 4518) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			// Counting view rows reuses the view data check, including its password-view rule.
			return VIEW_VIEW_DATA_IN_ISQL._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
		}
	},
	FKEY_CHANGE_SETTINGS								(CommandType.CUSTOM, 4519) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			final SAIndex relationship = (SAIndex)object;
			final long currUserId = database.getCurrentUserId().longValue();
			final boolean ownsRelationship = relationship.getOwnerId() == currUserId;
			// Two ownership flags, for the foreign key and for the referenced primary table,
			// select one of four cases; owning both needs nothing. getPrimaryOwnerId is unboxed,
			// so it must not return null.
			final boolean ownsReferencedObject = relationship.getPrimaryOwnerId().longValue() == currUserId;
			final String text;
			// With neither owned, the message appears if either half fails. First half: no ALTER
			// ANY TABLE or ALTER ANY OBJECT, and either no ALTER on the foreign table or none of
			// the three create or comment privileges. Second half: no CREATE ANY INDEX or CREATE
			// ANY OBJECT, and no REFERENCES on the primary table for the CREATE operation.
			if (!ownsRelationship && !ownsReferencedObject) {
				final EnumSet<SASystemPrivilege> alterPrivs = EnumSet.of(SASystemPrivilege.ALTER_ANY_TABLE, SASystemPrivilege.ALTER_ANY_OBJECT);
				final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.CREATE_ANY_TABLE, SASystemPrivilege.CREATE_ANY_OBJECT, SASystemPrivilege.COMMENT_ANY_OBJECT);
				final EnumSet<SASystemPrivilege> createPrivs = EnumSet.of(SASystemPrivilege.CREATE_ANY_INDEX, SASystemPrivilege.CREATE_ANY_OBJECT);
				// Logic is that we need to... ALTER ANY TABLE or ALTER owned FK table AND CREATE
				// ANY OBJECT to CREATE FK constraint on FK table AND CREATE ANY INDEX, or
				// REFERENCES PK table.
				text = (!database.areAnyExercisable(alterPrivs) && (!database.isAlterable(relationship.getObjectOwner(), relationship.getObjectName()) || !database.areAnyExercisable(anyPrivs))) || (!database.areAnyExercisable(createPrivs) && !database.isReferenceable(relationship.getPrimaryTableOwner(), relationship.getPrimaryTableName(), SACurrentUserCache.ReferencesOperation.CREATE)) ? MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV_OR_PERM_ON_TABLE_AND_ANY_SYSPRIV_AND_ANY_SYSPRIV_OR_PERM_ON_TABLE"), new Object[] {buildSystemPrivilegeList(alterPrivs), SAPermType.ALTER.getSQLKeyword(), SATable.getDisplayName(relationship.getObjectName(), relationship.getObjectOwner()), buildSystemPrivilegeList(anyPrivs), buildSystemPrivilegeList(createPrivs), SAPermType.REFERENCES.getSQLKeyword(), SATable.getDisplayName(relationship.getPrimaryTableName(), relationship.getPrimaryTableOwner())}) : null;
			}
			else if (!ownsRelationship && ownsReferencedObject) {
				// Owns the PK table so just need ALTER
				final EnumSet<SASystemPrivilege> alterPrivs = EnumSet.of(SASystemPrivilege.ALTER_ANY_TABLE, SASystemPrivilege.ALTER_ANY_OBJECT);
				final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.CREATE_ANY_TABLE, SASystemPrivilege.CREATE_ANY_OBJECT, SASystemPrivilege.COMMENT_ANY_OBJECT);
				// Owning only the primary table leaves just the first half: an alter privilege, or
				// ALTER on the foreign table plus one of the three create or comment privileges.
				text = (database.areAnyExercisable(alterPrivs) || (database.isAlterable(relationship.getObjectOwner(), relationship.getObjectName()) && database.areAnyExercisable(anyPrivs)) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV_OR_PERM_ON_TABLE_AND_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(alterPrivs), SAPermType.ALTER.getSQLKeyword(), SATable.getDisplayName(relationship.getObjectName(), relationship.getObjectOwner()), buildSystemPrivilegeList(anyPrivs)}));
			}
			else if (ownsRelationship && !ownsReferencedObject) {
				final EnumSet<SASystemPrivilege> createPrivs = EnumSet.of(SASystemPrivilege.CREATE_ANY_INDEX, SASystemPrivilege.CREATE_ANY_OBJECT);
				// Owning only the foreign key leaves just the second half: CREATE ANY INDEX,
				// CREATE ANY OBJECT or REFERENCES on the primary table.
				text = database.areAnyExercisable(createPrivs) || database.isReferenceable(relationship.getPrimaryTableOwner(), relationship.getPrimaryTableName(), SACurrentUserCache.ReferencesOperation.CREATE) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV_OR_PERM_ON_TABLE"), new Object[] {buildSystemPrivilegeList(createPrivs), SAPermType.REFERENCES.getSQLKeyword(), SATable.getDisplayName(relationship.getPrimaryTableName(), relationship.getPrimaryTableOwner())});
			}
			else {
				text = null;
			}
			return text;
		}
	},
	INDEX_VALIDATE										(CommandType.ONE, 4520, SASystemPrivilege.VALIDATE_ANY_OBJECT),
	INDEX_REBUILD										(CommandType.CUSTOM, 4521) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			final SAIndex index = (SAIndex)object;
			final EnumSet<SASystemPrivilege> alterPrivs = EnumSet.of(SASystemPrivilege.ALTER_ANY_INDEX, SASystemPrivilege.ALTER_ANY_OBJECT);
			final String text;
			// Rebuilding an index on a base, global temporary or proxy table needs REFERENCES with
			// the ALTER operation on it; on a materialized view ALTER ANY INDEX or ALTER ANY
			// OBJECT; any other object type throws.
			switch (index.getObjectType()) {
				case BASE:
				case GBLTEMP:
				case PROXY:
					text = (database.isReferenceable(index.getObjectOwner(), index.getObjectName(), SACurrentUserCache.ReferencesOperation.ALTER) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV_OR_PERM_ON_TABLE"), new Object[] {buildSystemPrivilegeList(alterPrivs), SAPermType.REFERENCES.getSQLKeyword(), SATable.getDisplayName(index.getObjectName(), index.getObjectOwner())}));
					break;

				case MATVIEW:
					text = (database.areAnyExercisable(alterPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(alterPrivs)}));
					break;

				default:
					throw new AssertionError("Unexpected object type: " + index.getObjectType());
			}
			return text;
		}
	},
	TXTINDEX_VIEW_VOCABULARY_IN_ISQL					(CommandType.CUSTOM, 4522) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			final SATextIndex index = (SATextIndex)object;
			final String schema = index.getObjectOwner();
			final String name = index.getObjectName();
			final String text;
			// Vocabulary is read from the indexed object, so SELECT on that table or materialized
			// view is required, with the message worded for its kind.
			switch (index.getObjectType()) {
				case BASE:
					text = (database.isSelectable(schema, name) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV_OR_PERM_ON_TABLE"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.SELECT_ANY_TABLE), SAPermType.SELECT.getSQLKeyword(), SATable.getDisplayName(name, schema)}));
					break;

				case MATVIEW:
					text = (database.isSelectable(schema, name) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV_OR_PERM_ON_MATVIEW"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.SELECT_ANY_TABLE), SAPermType.SELECT.getSQLKeyword(), SAView.getDisplayName(name, schema)}));
					break;

				default:
					throw new AssertionError("Unexpected indexed object type: " + index.getObjectType());
			}
			return text;
		}
	},
	TXTINDEX_REFRESH_DATA								(CommandType.CUSTOM, 4523) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			final SATextIndex index = (SATextIndex)object;
			final EnumSet<SASystemPrivilege> createAndAlterPrivs = EnumSet.of(SASystemPrivilege.CREATE_ANY_INDEX, SASystemPrivilege.CREATE_ANY_OBJECT, SASystemPrivilege.ALTER_ANY_INDEX, SASystemPrivilege.ALTER_ANY_OBJECT);
			final String text;
			switch (index.getObjectType()) {
				case BASE: {
					final String schema = index.getObjectOwner();
					final String name = index.getObjectName();
					// Both the CREATE and ALTER operations are passed to isReferenceable here; on
					// a materialized view any one of the four create or alter privileges passes
					// instead.
					text = (database.isReferenceable(schema, name, SACurrentUserCache.ReferencesOperation.CREATE, SACurrentUserCache.ReferencesOperation.ALTER) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV_OR_PERM_ON_TABLE"), new Object[] {buildSystemPrivilegeList(createAndAlterPrivs), SAPermType.REFERENCES.getSQLKeyword(), SATable.getDisplayName(name, schema)}));
				}
					break;

				case MATVIEW:
					text = (database.areAnyExercisable(createAndAlterPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(createAndAlterPrivs)}));
					break;

				default:
					throw new AssertionError("Unexpected object type: " + index.getObjectType());
			}
			return text;
		}
	},
	TXTINDEX_TRUNCATE_DATA								(CommandType.CUSTOM, 4524) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			final SATextIndex index = (SATextIndex)object;
			final String schema = index.getObjectOwner();
			final String name = index.getObjectName();
			// Truncating is assumed to be offered only for text indexes on base tables; the check
			// is ALTER on that table.
			assert (index.getObjectType() == SATextIndex.IndexedObjectType.BASE);
			return database.isAlterable(schema, name) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV_OR_PERM_ON_TABLE"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.ALTER_ANY_TABLE, SASystemPrivilege.ALTER_ANY_OBJECT), SAPermType.ALTER.getSQLKeyword(), SATable.getDisplayName(name, schema)});
		}
	},
	TXTINDEX_VALIDATE									(CommandType.ONE, 4525, SASystemPrivilege.VALIDATE_ANY_OBJECT),
	TRIGGER_SAVE										(CommandType.CUSTOM, 4526) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			final SATrigger trigger = (SATrigger)object;
			final String text;
			// Even the trigger's owner needs ALTER ANY TRIGGER or ALTER ANY OBJECT to save it.
			if (trigger.getOwnerId() == database.getCurrentUserId().longValue()) {
				// If owned, ALTER ANY TRIGGER or ALTER ANY OBJECT is enough.
				final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.ALTER_ANY_TRIGGER, SASystemPrivilege.ALTER_ANY_OBJECT);
				text = database.areAnyExercisable(anyPrivs) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(anyPrivs)});
			}
			else {
				switch (trigger.getObjectType()) {
					case BASE:
					case GBLTEMP:
						final SASystemPrivilege alterObjectPriv = SASystemPrivilege.ALTER_ANY_OBJECT;
						final EnumSet<SASystemPrivilege> alterPrivs = EnumSet.of(SASystemPrivilege.ALTER_ANY_TRIGGER, SASystemPrivilege.ALTER_ANY_TABLE);
						final SASystemPrivilege createPriv = SASystemPrivilege.ALTER_ANY_TRIGGER;
						// createPriv holds ALTER ANY TRIGGER. For a trigger on another user's
						// table, ALTER ANY OBJECT passes, or both ALTER ANY TRIGGER and ALTER ANY
						// TABLE, or ALTER ANY TRIGGER together with ALTER on the table.
						text = database.isExercisable(alterObjectPriv) || database.areAllExercisable(alterPrivs) || (database.isExercisable(createPriv) && database.isAlterable(trigger.getObjectOwner(), trigger.getObjectName())) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV_OR_ALL_SYSPRIVS_OR_SYSPRIV_AND_PERM_ON_TABLE"), new Object[] {buildSystemPrivilegeList(alterObjectPriv), buildSystemPrivilegeList(alterPrivs), buildSystemPrivilegeList(createPriv), SAPermType.ALTER.getSQLKeyword(), SATable.getDisplayName(trigger.getObjectName(), trigger.getObjectOwner())});
						break;

					case VIEW:
						final EnumSet<SASystemPrivilege> privilegeSet1 = EnumSet.of(SASystemPrivilege.ALTER_ANY_TRIGGER, SASystemPrivilege.ALTER_ANY_VIEW);
						final SASystemPrivilege privilege2 = SASystemPrivilege.ALTER_ANY_OBJECT;
						// For a trigger on a view, both ALTER ANY TRIGGER and ALTER ANY VIEW pass,
						// or ALTER ANY OBJECT alone.
						text = database.areAllExercisable(privilegeSet1) || database.isExercisable(privilege2) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV_OR_ALL_SYSPRIVS"), new Object[] {buildSystemPrivilegeList(privilege2), buildSystemPrivilegeList(privilegeSet1)});
						break;

					default:
						throw new AssertionError("Unexpected triggered object type: " + trigger.getObjectType());
				}
			}
			return text;
		}
	},
	PROC_SAVE											(CommandType.ONE_CD, 4527) {
		@Override
		protected Set<SASystemPrivilege> _getRequiredSystemPrivileges(SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) {
			final SAProcedure proc = (SAProcedure)object;
			// The procedure's owner saves freely; anyone else needs ALTER ANY PROCEDURE or ALTER
			// ANY OBJECT.
			return (proc.getOwnerId() == database.getCurrentUserId().longValue()) ? Collections.<SASystemPrivilege> emptySet() : EnumSet.of(SASystemPrivilege.ALTER_ANY_PROCEDURE, SASystemPrivilege.ALTER_ANY_OBJECT);
		}
	},
	PROC_EXECUTE_FROM_ISQL								(CommandType.CUSTOM, 4528) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			final SAProcedure proc = (SAProcedure)object;
			final String text;
			// Execution permission decides, and the message key follows whether the object is a
			// function or a procedure; EXECUTE ANY PROCEDURE is named as the privilege
			// alternative.
			if (database.isExecutable(proc.getOwner(), proc.getName())) {
				text = null;
			}
			else {
				text = MessageText.format(Support.getString(proc.isFunction() ? "PRIVS_REQUIRED_INFO_SYSPRIV_OR_PERM_ON_FUNC" : "PRIVS_REQUIRED_INFO_SYSPRIV_OR_PERM_ON_PROC"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.EXECUTE_ANY_PROCEDURE), SAPermType.EXECUTE.getSQLKeyword(), proc.getDisplayName()});
			}
			return text;
		}
	},
	/**
	 * Saving or enabling an event needs MANAGE ANY EVENT or ALTER ANY OBJECT, while triggering one
	 * needs MANAGE ANY EVENT alone.
	 */
	EVENT_SAVE											(CommandType.ONE, 4529, SASystemPrivilege.MANAGE_ANY_EVENT, SASystemPrivilege.ALTER_ANY_OBJECT),
	EVENT_TRIGGER										(CommandType.ONE, 4530, SASystemPrivilege.MANAGE_ANY_EVENT),
	EVENT_ENABLED										(CommandType.ONE, 4531, SASystemPrivilege.MANAGE_ANY_EVENT, SASystemPrivilege.ALTER_ANY_OBJECT),
	SEQUENCE_RESTART									(CommandType.ONE_CD, 4532) {
		@Override
		protected Set<SASystemPrivilege> _getRequiredSystemPrivileges(SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) {
			final SASequenceGenerator sequenceGenerator = (SASequenceGenerator)object;
			// The sequence owner restarts freely; anyone else needs ALTER ANY SEQUENCE or ALTER
			// ANY OBJECT.
			return (sequenceGenerator.getOwnerId() == database.getCurrentUserId().longValue()) ? Collections.<SASystemPrivilege> emptySet() : EnumSet.of(SASystemPrivilege.ALTER_ANY_SEQUENCE, SASystemPrivilege.ALTER_ANY_OBJECT);
		}
	},
	EXTENV_TEST_CONFIGURATION							(CommandType.ONE, 4533, SASystemPrivilege.MANAGE_ANY_EXTERNAL_ENVIRONMENT),
	EXTENVOBJ_UPDATE									(CommandType.ONE, 4534, SASystemPrivilege.MANAGE_ANY_EXTERNAL_OBJECT),
	USER_SET_USER										(CommandType.CUSTOM, 4535) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			final SAUser user = (SAUser)object;
			final SASystemPrivilege privilege = SASystemPrivilege.MANAGE_ROLES;
			final String text;
			// Granting a role to a user needs MANAGE ROLES or administration rights on the
			// object's name.
			if (database.isExercisable(privilege) || database.isAdministerable(user.getName())) {
				text = null;
			}
			else {
				text = MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV_OR_ADMIN_ON_ROLE"), new Object[] {buildSystemPrivilegeList(privilege), user.getName()});
			}
			return text;
		}
	},
	USER_SET_USEREXTROLE								(CommandType.ONE, 4536, SASystemPrivilege.MANAGE_ROLES),
	USER_SET_GROUP										(CommandType.NONE, 4537),
	/**
	 * Publisher changes need SET ANY SYSTEM OPTION, and remote or consolidated changes need MANAGE
	 * REPLICATION.
	 */
	USER_SET_PUBLISHER									(CommandType.ONE, 4538, SASystemPrivilege.SET_ANY_SYSTEM_OPTION),
	USER_SET_REMOTE										(CommandType.ONE, 4539, SASystemPrivilege.MANAGE_REPLICATION),
	USER_SET_CONSOLIDATED								(CommandType.ONE, 4540, SASystemPrivilege.MANAGE_REPLICATION),
	USER_REVOKE_PUBLISHER								(CommandType.ONE, 4541, SASystemPrivilege.SET_ANY_SYSTEM_OPTION),
	USER_REVOKE_REMOTE									(CommandType.ONE, 4542, SASystemPrivilege.MANAGE_REPLICATION),
	USER_REVOKE_CONSOLIDATED							(CommandType.ONE, 4543, SASystemPrivilege.MANAGE_REPLICATION),
	USER_EXTRACT										(CommandType.NONE, 4544),
	USER_MIGRATE_TO_USER_DEFINED_ROLE					(CommandType.ONE, 4545, SASystemPrivilege.MANAGE_ANY_USER),
	USER_OPTIONS										(CommandType.NONE, 4546),
	USER_SET_PUBLIC_OPTION								(CommandType.ONE_CD, 4547) {
		@Override
		protected Set<SASystemPrivilege> _getRequiredSystemPrivileges(SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) {
			final SAUser user = (SAUser)object;
			// Setting options on one's own user needs no privilege; for another user each option
			// kind needs its matching SET ANY option privilege, here SET ANY PUBLIC OPTION.
			return (user.getUserId() == database.getCurrentUserId().longValue()) ? Collections.<SASystemPrivilege> emptySet() : EnumSet.of(SASystemPrivilege.SET_ANY_PUBLIC_OPTION);
		}
	},
	USER_SET_SECURITY_OPTION							(CommandType.ONE_CD, 4548) {
		@Override
		protected Set<SASystemPrivilege> _getRequiredSystemPrivileges(SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) {
			final SAUser user = (SAUser)object;
			return (user.getUserId() == database.getCurrentUserId().longValue()) ? Collections.<SASystemPrivilege> emptySet() : EnumSet.of(SASystemPrivilege.SET_ANY_SECURITY_OPTION);
		}
	},
	USER_SET_SYSTEM_OPTION								(CommandType.ONE_CD, 4549) {
		@Override
		protected Set<SASystemPrivilege> _getRequiredSystemPrivileges(SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) {
			final SAUser user = (SAUser)object;
			return (user.getUserId() == database.getCurrentUserId().longValue()) ? Collections.<SASystemPrivilege> emptySet() : EnumSet.of(SASystemPrivilege.SET_ANY_SYSTEM_OPTION);
		}
	},
	USER_SET_USER_DEFINED_OPTION						(CommandType.ONE_CD, 4550) {
		@Override
		protected Set<SASystemPrivilege> _getRequiredSystemPrivileges(SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) {
			final SAUser user = (SAUser)object;
			return (user.getUserId() == database.getCurrentUserId().longValue()) ? Collections.<SASystemPrivilege> emptySet() : EnumSet.of(SASystemPrivilege.SET_ANY_USER_DEFINED_OPTION);
		}
	},
	/**
	 * Unlocking a user and clearing a distinguished name each need MANAGE ANY USER.
	 */
	USER_UNLOCK											(CommandType.ONE, 4551, SASystemPrivilege.MANAGE_ANY_USER),
	USER_CLEAR_DN										(CommandType.ONE, 4552, SASystemPrivilege.MANAGE_ANY_USER),
	USER_REMOVE_MEMBERS									(CommandType.NONE, 4553),
	USER_REMOVE_MEMBERSHIPS								(CommandType.NONE, 4554),
	ROLE_SHOW_DESCRIPTION								(CommandType.NONE, 4555),
	SYSPRIV_SHOW_DESCRIPTION							(CommandType.NONE, 4556),
	/**
	 * Login policy and LDAP server actions need their matching MANAGE privilege.
	 */
	LOGINPOL_CLEAR_CACHED_USER_DNS						(CommandType.ONE, 4557, SASystemPrivilege.MANAGE_ANY_LOGIN_POLICY),
	LDAPSERVER_VALIDATE									(CommandType.ONE, 4558, SASystemPrivilege.MANAGE_ANY_LDAP_SERVER),
	LDAPSERVER_ACTIVATE									(CommandType.ONE, 4559, SASystemPrivilege.MANAGE_ANY_LDAP_SERVER),
	LDAPSERVER_SUSPEND									(CommandType.ONE, 4560, SASystemPrivilege.MANAGE_ANY_LDAP_SERVER),
	LDAPSERVER_REFRESH									(CommandType.ONE, 4561, SASystemPrivilege.MANAGE_ANY_LDAP_SERVER),
	SRSUB_START											(CommandType.ONE, 4562, SASystemPrivilege.MANAGE_REPLICATION),
	SRSUB_STOP											(CommandType.ONE, 4563, SASystemPrivilege.MANAGE_REPLICATION),
	SRSUB_SYNCHRONIZE									(CommandType.ONE, 4564, SASystemPrivilege.MANAGE_REPLICATION),
	SYNCPROF_SYNCHRONIZE								(CommandType.CUSTOM, 4565) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			// Synchronizing passes with MANAGE REPLICATION or with the RUN_REPLICATION role, which
			// is tested through the isExercisable overload that takes a role name.
			return (database.isExercisable(SASystemPrivilege.MANAGE_REPLICATION) || database.isExercisable(SAPredefinedRole.RUN_REPLICATION.getRoleName())) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV_OR_SYSROLE"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.MANAGE_REPLICATION), SAPredefinedRole.RUN_REPLICATION.getRoleName()});
		}
	},
	DBSPACE_PREALLOCATE									(CommandType.ONE, 4566, SASystemPrivilege.MANAGE_ANY_DBSPACE),
	REMSERVER_TEST_CONNECTION							(CommandType.NONE, 4567),
	WEBSERVICE_ENABLED									(CommandType.ONE, 4568, SASystemPrivilege.MANAGE_ANY_WEB_SERVICE),
	CERTIFICATE_UPDATE									(CommandType.ONE, 4569, SASystemPrivilege.MANAGE_CERTIFICATES),
	/**
	 * Running a plan now needs MANAGE ANY EVENT, and sending a test email needs SEND EMAIL.
	 */
	MAINTPLAN_RUN_NOW									(CommandType.ONE, 4570, SASystemPrivilege.MANAGE_ANY_EVENT),
	MAINTPLAN_SEND_TEST_EMAIL							(CommandType.ONE, 4571, SASystemPrivilege.SEND_EMAIL),
	ODATAPRODUCER_ENABLED								(CommandType.ONE, 4572, SASystemPrivilege.MANAGE_ODATA),
	ODATAPRODUCER_UPDATE_MODEL							(CommandType.ONE, 4573, SASystemPrivilege.MANAGE_ODATA),
	TIMEZONE_CURRENT									(CommandType.ONE, 4574, SASystemPrivilege.MANAGE_TIME_ZONE),
	USER_SET_TIMEZONE_OPTION							(CommandType.ONE_CD, 4575) {
		@Override
		protected Set<SASystemPrivilege> _getRequiredSystemPrivileges(SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) {
			// The object is not consulted: setting the time zone option always needs MANAGE TIME
			// ZONE, even for one's own user.
			return EnumSet.of(SASystemPrivilege.MANAGE_TIME_ZONE);
		}
	},
	DESIGN_EXAMINE_ER_DIAGRAM							(CommandType.NONE, 4601),
	/**
	 * The design shortcuts use the same privileges as the NEW_* commands they stand for.
	 */
	DESIGN_NEW_TABLE									(CommandType.ONE, 4602, SASystemPrivilege.CREATE_TABLE, SASystemPrivilege.CREATE_ANY_TABLE, SASystemPrivilege.CREATE_ANY_OBJECT),
	DESIGN_NEW_PROC										(CommandType.ONE, 4603, SASystemPrivilege.CREATE_PROCEDURE, SASystemPrivilege.CREATE_ANY_PROCEDURE, SASystemPrivilege.CREATE_ANY_OBJECT),
	DESIGN_NEW_USER										(CommandType.ONE, 4604, SASystemPrivilege.MANAGE_ANY_USER),
	DESIGN_NEW_MAINTPLAN								(CommandType.CUSTOM, 4605) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			return NEW_MAINTPLAN._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
		}
	},
	/**
	 * Debug entry points are NONE; the separate DEBUG command carries the privilege check.
	 */
	DEBUG_TRIGGER										(CommandType.NONE, 4606),
	DEBUG_PROC											(CommandType.NONE, 4607),
	DEBUG_EVENT											(CommandType.NONE, 4608),
	EXAMINE_EDIT_TABLE_DATA								(CommandType.CUSTOM, 4625) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			return TABLE_VIEW_DATA_IN_ISQL._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
		}
	},
	EXAMINE_VIEW_DATA									(CommandType.CUSTOM, 4626) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			// Examining view data reuses the view data check, including its password-view rule.
			return VIEW_VIEW_DATA_IN_ISQL._getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, parentObject);
		}
	},
	/**
	 * Work-with, navigation and help entries are NONE commands and are never blocked here.
	 */
	WORK_WITH_SERVER									(CommandType.NONE, 4627),
	WORK_WITH_DB										(CommandType.NONE, 4628),
	WORK_WITH_ANOTHER_DB								(CommandType.NONE, 4629),
	WORK_WITH_ANOTHER_TABLE								(CommandType.NONE, 4630),
	WORK_WITH_ANOTHER_VIEW								(CommandType.NONE, 4631),
	WORK_WITH_ANOTHER_INDEX								(CommandType.NONE, 4632),
	WORK_WITH_ANOTHER_TXTINDEX							(CommandType.NONE, 4633),
	WORK_WITH_ANOTHER_TRIGGER							(CommandType.NONE, 4634),
	WORK_WITH_ANOTHER_SYSTRIG							(CommandType.NONE, 4635),
	WORK_WITH_ANOTHER_PROC								(CommandType.NONE, 4636),
	WORK_WITH_ANOTHER_EVENT								(CommandType.NONE, 4637),
	WORK_WITH_ANOTHER_SEQUENCEGEN						(CommandType.NONE, 4638),
	WORK_WITH_ANOTHER_EXTENV							(CommandType.NONE, 4639),
	WORK_WITH_ANOTHER_EXTENVOBJ							(CommandType.NONE, 4640),
	WORK_WITH_ANOTHER_JAVAOBJ							(CommandType.NONE, 4641),
	WORK_WITH_ANOTHER_USER								(CommandType.NONE, 4642),
	WORK_WITH_ANOTHER_ROLE								(CommandType.NONE, 4643),
	WORK_WITH_ANOTHER_SYSPRIV							(CommandType.NONE, 4644),
	WORK_WITH_ANOTHER_USER_OR_GROUP						(CommandType.NONE, 4645),
	WORK_WITH_ANOTHER_SRUSER							(CommandType.NONE, 4646),
	WORK_WITH_ANOTHER_MLUSER							(CommandType.NONE, 4647),
	WORK_WITH_ANOTHER_PUB								(CommandType.NONE, 4648),
	WORK_WITH_ANOTHER_ARTICLE							(CommandType.NONE, 4649),
	WORK_WITH_ANOTHER_DBSPACE							(CommandType.NONE, 4650),
	WORK_WITH_ANOTHER_REMSERVER							(CommandType.NONE, 4651),
	WORK_WITH_ANOTHER_DIRSERVER							(CommandType.NONE, 4652),
	WORK_WITH_ANOTHER_MAINTPLAN							(CommandType.NONE, 4653),
	BACK_TO_THE_TOP										(CommandType.NONE, 4654),
	OTHER_SA_TASKS										(CommandType.NONE, 4655),
	HELP												(CommandType.NONE, 4701),
	HELP_RESOURCES										(CommandType.NONE, 4702),
	HELP_CHECK_FOR_SOFTWARE_UPDATES						(CommandType.NONE, 4703),
	HELP_CONFIGURE_UPDATE_CHECKER						(CommandType.NONE, 4704),
	HELP_ON_SQLANY										(CommandType.NONE, 4705),
	HELP_ON_TABLES										(CommandType.NONE, 4706),
	HELP_ON_VIEWS										(CommandType.NONE, 4707),
	HELP_ON_INDEXES										(CommandType.NONE, 4708),
	HELP_ON_TXTINDEXES									(CommandType.NONE, 4709),
	HELP_ON_TXTCONFIGS									(CommandType.NONE, 4710),
	HELP_ON_TRIGGERS									(CommandType.NONE, 4711),
	HELP_ON_SYSTRIGS									(CommandType.NONE, 4712),
	HELP_ON_PROCS										(CommandType.NONE, 4713),
	HELP_ON_EVENTS										(CommandType.NONE, 4714),
	HELP_ON_DOMAINS										(CommandType.NONE, 4715),
	HELP_ON_SEQUENCEGENS								(CommandType.NONE, 4716),
	HELP_ON_SPATIALREFSYSS								(CommandType.NONE, 4717),
	HELP_ON_EXTENVS										(CommandType.NONE, 4718),
	HELP_ON_EXTENVOBJS									(CommandType.NONE, 4719),
	HELP_ON_JAVACLASSES									(CommandType.NONE, 4720),
	HELP_ON_JARFILES									(CommandType.NONE, 4721),
	HELP_ON_USERS										(CommandType.NONE, 4722),
	HELP_ON_PUBLISHERS									(CommandType.NONE, 4723),
	HELP_ON_SRUSERS										(CommandType.NONE, 4724),
	HELP_ON_CONSUSERS									(CommandType.NONE, 4725),
	HELP_ON_ROLES										(CommandType.NONE, 4726),
	HELP_ON_SYSPRIVS									(CommandType.NONE, 4727),
	HELP_ON_GROUPS										(CommandType.NONE, 4728),
	HELP_ON_LOGINPOLS									(CommandType.NONE, 4729),
	HELP_ON_LOGINMAPS									(CommandType.NONE, 4730),
	HELP_ON_LDAPSERVERS									(CommandType.NONE, 4731),
	HELP_ON_MLUSERS										(CommandType.NONE, 4732),
	HELP_ON_PUBS										(CommandType.NONE, 4733),
	HELP_ON_ARTICLES									(CommandType.NONE, 4734),
	HELP_ON_SRSUBS										(CommandType.NONE, 4735),
	HELP_ON_MLSUBS										(CommandType.NONE, 4736),
	HELP_ON_SYNCPROFS									(CommandType.NONE, 4737),
	HELP_ON_DBSPACES									(CommandType.NONE, 4738),
	HELP_ON_REMSERVERS									(CommandType.NONE, 4739),
	HELP_ON_DIRSERVERS									(CommandType.NONE, 4740),
	HELP_ON_EXTLOGINS									(CommandType.NONE, 4741),
	HELP_ON_WEBSERVICES									(CommandType.NONE, 4742),
	HELP_ON_CERTIFICATES								(CommandType.NONE, 4743),
	HELP_ON_MAINTPLANS									(CommandType.NONE, 4744),
	HELP_ON_FOLDERS										(CommandType.NONE, 4745),
	HELP_ON_ODATAPRODUCERS								(CommandType.NONE, 4746),
	HELP_ON_TIMEZONES									(CommandType.NONE, 4747),
	HELP_ON_MUTEXES										(CommandType.NONE, 4748),
	HELP_ON_SEMAPHORES									(CommandType.NONE, 4749),
	HELP_ON_VARIABLES									(CommandType.NONE, 4750),
	TABLEEDIT_SAVE										(CommandType.CUSTOM, 4801) {
		@Override
		protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) throws SAException {
			final SATable table = (SATable)object;
			final String text;
			// The check applies only to a loaded table owned by someone else; it needs ALTER on
			// the table and one of five create, alter or comment privileges. The assertion records
			// that a proxy table is never edited here.
			if (table.isLoaded() && (table.getOwnerId() != database.getCurrentUserId().longValue())) {
				final EnumSet<SASystemPrivilege> anyPrivs = EnumSet.of(SASystemPrivilege.CREATE_ANY_TABLE, SASystemPrivilege.CREATE_ANY_OBJECT, SASystemPrivilege.ALTER_ANY_TABLE, SASystemPrivilege.ALTER_ANY_OBJECT, SASystemPrivilege.COMMENT_ANY_OBJECT);
				assert (!table.isProxy());
				text = (database.isAlterable(table.getOwner(), table.getName()) && database.areAnyExercisable(anyPrivs)) ? null : MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV_OR_PERM_ON_TABLE_COMMENTS_ANY_SYSPRIV"), new Object[] {buildSystemPrivilegeList(SASystemPrivilege.ALTER_ANY_TABLE, SASystemPrivilege.ALTER_ANY_OBJECT), SAPermType.ALTER.getSQLKeyword(), table.getDisplayName(), buildSystemPrivilegeList(anyPrivs)});
			}
			else {
				text = null;
			}
			return text;
		}
	},
	/**
	 * Editor toolbar commands, including saving privilege and permission edits, are NONE and not
	 * checked here.
	 */
	TABLEEDIT_REVERT									(CommandType.NONE, 4802),
	SQLEDIT_REVERT										(CommandType.NONE, 4811),
	SQLEDIT_PRINT										(CommandType.NONE, 4812),
	SQLEDIT_PRINT_BATCHED								(CommandType.NONE, 4813),
	SQLEDIT_EDIT_IN_NEW_WINDOW							(CommandType.NONE, 4814),
	SQLEDIT_FIND_REPLACE								(CommandType.NONE, 4815),
	SQLEDIT_FIND_NEXT									(CommandType.NONE, 4816),
	SQLEDIT_GO_TO										(CommandType.NONE, 4817),
	SQLEDIT_DECREASE_INDENT								(CommandType.NONE, 4818),
	SQLEDIT_INCREASE_INDENT								(CommandType.NONE, 4819),
	SQLEDIT_ADD_REMOVE_DOUBLE_HYPHEN_COMMENT			(CommandType.NONE, 4820),
	SQLEDIT_ADD_REMOVE_DOUBLE_SLASH_COMMENT				(CommandType.NONE, 4821),
	SQLEDIT_QUERY_EDITOR								(CommandType.NONE, 4822),
	SQLEDIT_TRANSLATE_TO_WATCOM_SQL						(CommandType.NONE, 4823),
	SQLEDIT_TRANSLATE_TO_TRANSACT_SQL					(CommandType.NONE, 4824),
	SQLEDIT_CUSTOMIZE									(CommandType.NONE, 4825),
	SQLEDIT_RUN_TO_CURSOR								(CommandType.NONE, 4826),
	PRIVEDIT_SAVE										(CommandType.NONE, 4841),
	PRIVEDIT_REVERT										(CommandType.NONE, 4842),
	PRIVEDIT_SHOW_INHERITED								(CommandType.NONE, 4843),
	PRIVEDIT_SHOW_DESCRIPTION							(CommandType.NONE, 4844),
	PRIVEDIT_GRANT_EXERCISE								(CommandType.NONE, 4845),
	PRIVEDIT_GRANT_ADMIN								(CommandType.NONE, 4846),
	PRIVEDIT_REVOKE_EXERCISE							(CommandType.NONE, 4847),
	PRIVEDIT_REVOKE_ADMIN								(CommandType.NONE, 4848),
	PRIVEDIT_OPTIONS									(CommandType.NONE, 4849),
	PERMEDIT_SAVE										(CommandType.NONE, 4851),
	PERMEDIT_REVERT										(CommandType.NONE, 4852),
	PERMEDIT_SHOW_INHERITED								(CommandType.NONE, 4853),
	PERMEDIT_GRANT_ALL									(CommandType.NONE, 4855),
	PERMEDIT_GRANT_SELECT								(CommandType.NONE, 4856),
	PERMEDIT_GRANT_INSERT								(CommandType.NONE, 4857),
	PERMEDIT_GRANT_DELETE								(CommandType.NONE, 4858),
	PERMEDIT_GRANT_UPDATE								(CommandType.NONE, 4859),
	PERMEDIT_GRANT_ALTER								(CommandType.NONE, 4860),
	PERMEDIT_GRANT_REFERENCES							(CommandType.NONE, 4861),
	PERMEDIT_GRANT_LOAD									(CommandType.NONE, 4862),
	PERMEDIT_GRANT_TRUNCATE								(CommandType.NONE, 4863),
	PERMEDIT_GRANT_EXECUTE								(CommandType.NONE, 4864),
	PERMEDIT_GRANT_USAGE								(CommandType.NONE, 4865),
	PERMEDIT_GRANT_CREATE								(CommandType.NONE, 4866),
	PERMEDIT_GRANT_WITH_OPTION_ALL						(CommandType.NONE, 4867),
	PERMEDIT_GRANT_WITH_OPTION_SELECT					(CommandType.NONE, 4868),
	PERMEDIT_GRANT_WITH_OPTION_INSERT					(CommandType.NONE, 4869),
	PERMEDIT_GRANT_WITH_OPTION_DELETE					(CommandType.NONE, 4870),
	PERMEDIT_GRANT_WITH_OPTION_UPDATE					(CommandType.NONE, 4871),
	PERMEDIT_GRANT_WITH_OPTION_ALTER					(CommandType.NONE, 4872),
	PERMEDIT_GRANT_WITH_OPTION_REFERENCES				(CommandType.NONE, 4873),
	PERMEDIT_GRANT_WITH_OPTION_LOAD						(CommandType.NONE, 4874),
	PERMEDIT_GRANT_WITH_OPTION_TRUNCATE					(CommandType.NONE, 4875),
	PERMEDIT_REVOKE_ALL									(CommandType.NONE, 4876),
	PERMEDIT_REVOKE_SELECT								(CommandType.NONE, 4877),
	PERMEDIT_REVOKE_INSERT								(CommandType.NONE, 4878),
	PERMEDIT_REVOKE_DELETE								(CommandType.NONE, 4879),
	PERMEDIT_REVOKE_UPDATE								(CommandType.NONE, 4880),
	PERMEDIT_REVOKE_ALTER								(CommandType.NONE, 4881),
	PERMEDIT_REVOKE_REFERENCES							(CommandType.NONE, 4882),
	PERMEDIT_REVOKE_LOAD								(CommandType.NONE, 4883),
	PERMEDIT_REVOKE_TRUNCATE							(CommandType.NONE, 4884),
	PERMEDIT_REVOKE_EXECUTE								(CommandType.NONE, 4885),
	PERMEDIT_REVOKE_USAGE								(CommandType.NONE, 4886),
	PERMEDIT_REVOKE_CREATE								(CommandType.NONE, 4887),
	PERMEDIT_SHOW_DESCRIPTION							(CommandType.NONE, 4888),

	// Dynamic commands have no command id.
	DYNAMIC_DATABASE									(CommandType.DYNAMIC, -1),
	/**
	 * A dynamic menu item on a user needs MANAGE ANY USER; with no object or any other object none
	 * is required. Being DYNAMIC rather than ONE, it may build this set itself even though it was
	 * constructed without privileges.
	 */
	DYNAMIC_MENU_ITEM									(CommandType.DYNAMIC, -1) {
		@Override
		protected Set<SASystemPrivilege> _getRequiredSystemPrivileges(SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object, SAObject parentObject) {
			final Set<SASystemPrivilege> requiredSystemPrivileges;
			if (object == null) {
				requiredSystemPrivileges = Collections.<SASystemPrivilege> emptySet();
			}
			else if (object instanceof SAUser) {
				requiredSystemPrivileges = EnumSet.of(SASystemPrivilege.MANAGE_ANY_USER);
			}
			else {
				// No defined privileges currently.
				requiredSystemPrivileges = Collections.<SASystemPrivilege> emptySet();
			}
			return requiredSystemPrivileges;
		}
	};


    /**
     * Command id ranges reserved for dynamic database and dynamic menu item commands.
     */
    protected static final int DYNAMIC_DATABASE_CMD_ID_FIRST = 5000;
    /**
     * Ids 5000 to 5999 decode to DYNAMIC_DATABASE and 6000 to 6999 to DYNAMIC_MENU_ITEM, above
     * every fixed id used by the constants.
     */
    protected static final int DYNAMIC_DATABASE_CMD_ID_LAST = 5999;
    protected static final int DYNAMIC_MENU_ITEM_CMD_ID_FIRST = 6000;
    protected static final int DYNAMIC_MENU_ITEM_CMD_ID_LAST = 6999;
    /**
     * Equals the first id of the dynamic database range.
     */
    public static final int FIRST_DYNAMIC_CMD_ID = 5000;
    
    /**
     * Enum constructors cannot touch non-constant static fields, so the map is filled in the
     * static block, which runs after every constant is built and after this field is initialized.
     */
    protected static final Map<Integer, SAPluginCommand> CMD_ID_MAP = new HashMap<Integer, SAPluginCommand>();
    protected static boolean SANITY_CHECK = false;

    
    static {
        // Dynamic commands are skipped because both share id -1 and are reached through the range
        // tests in decode instead.
        for (SAPluginCommand command : values()) {
            if (command._type != CommandType.DYNAMIC) {
                SAPluginCommand previous = CMD_ID_MAP.put(command._cmdId, command);
                // A duplicate id is reported only with assertions enabled; otherwise the later
                // constant silently replaces the earlier one in the map.
                assert previous == null : previous + " and " + command + " share the same cmdId of " + command._cmdId;
            }
        }
    }

    /**
     * Returns the SAPluginCommand for the specified command ID.  Throws an AssertionError if
     * the command ID is unknown.
     */
    public static SAPluginCommand decode(int cmdId) {
        // The map is tried first, then the two dynamic ranges. For example, 4202 returns
        // NEW_TABLE, 5123 returns DYNAMIC_DATABASE, 6500 returns DYNAMIC_MENU_ITEM, and 7000
        // throws.
        SAPluginCommand command = CMD_ID_MAP.get(cmdId);
        if (command != null) {
            return command;
        } else if (cmdId >= DYNAMIC_DATABASE_CMD_ID_FIRST && cmdId <= DYNAMIC_DATABASE_CMD_ID_LAST) {
            return DYNAMIC_DATABASE;
        } else if (cmdId >= DYNAMIC_MENU_ITEM_CMD_ID_FIRST && cmdId <= DYNAMIC_MENU_ITEM_CMD_ID_LAST) {
            return DYNAMIC_MENU_ITEM;
        } else {
            throw new AssertionError("Can't decode cmdId: " + cmdId);
        }
    }
    
    public static String buildSystemPrivilegeList(SASystemPrivilege... systemPrivileges) {
        // EnumSet.copyOf on a plain collection throws IllegalArgumentException when it is empty,
        // so at least one privilege must be passed.
        return buildSystemPrivilegeList(EnumSet.copyOf(Arrays.asList(systemPrivileges)));
    }
    
    public static String buildSystemPrivilegeList(Set<SASystemPrivilege> systemPrivileges) {
        StringBuilder sb = new StringBuilder(128);
        // EnumSet iterates in declaration order, so the names appear in SASystemPrivilege's order
        // rather than the order given. They are joined with newlines and no trailing newline; an
        // empty set gives an empty string.
        for (SASystemPrivilege sp : systemPrivileges) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(sp.getPrivilegeName());
        }
        return sb.toString();
    }
    
    public static String buildObjectNameList(String... objectNames) {
        // The names are handed to SQLAnyUtils.buildStringList together with a newline string.
        return SQLAnyUtils.buildStringList(objectNames, "\n", (char)0, (char)0, false, false);
    }
    
    protected int _cmdId;
    protected CommandType _type;
    /**
     * Holds the constructor privileges, any one of which is enough; empty for every type but ONE.
     */
    protected Set<SASystemPrivilege> _requiredSystemPrivileges;

    /**
     * Constructor for an SAPluginCommand with the specified type and
     * cmd ID.  Required system privileges are given only for commands of type ONE.
     */
    SAPluginCommand(CommandType type, int cmdId, SASystemPrivilege... requiredSystemPrivileges) {
        // The assertion ties privileges to type: a ONE command must list some, and every other
        // type must list none.
        assert (requiredSystemPrivileges.length > 0) == (type == CommandType.ONE) : name();
        _type = type;
        _cmdId = cmdId;
        // The empty case uses Collections.emptySet, since EnumSet.copyOf cannot build a set from
        // an empty list.
        _requiredSystemPrivileges = (requiredSystemPrivileges.length > 0)
                ? EnumSet.copyOf(Arrays.asList(requiredSystemPrivileges))
                : Collections.<SASystemPrivilege>emptySet();
    }

    /**
     * Returns the command ID that was assigned during construction.
     */
    public int cmdId() {
        return _cmdId;
    }

    /**
     * Returns a message describing the privileges this command requires if the connection to the specified
     * server lacks them, otherwise null.
     */
    public String getInsufficientPrivilegesMessage(Window parent, SAServer server) {
        // A server without a connected database is still checked, whereas one whose connected
        // database lacks role-based security is skipped. An SAException is shown to the user and
        // treated as no message.
        SADatabase database = SAConnection.findConnectedDatabase(server.getSAConnection());
        if (database != null && !database.isRoleBasedSecurityAvailable()) {
            return null;
        }
        try {
            return _getInsufficientPrivilegesMessage(parent, server, null, null, null, null);
        } catch (SAException e) {
            Support.showSAException(parent, e);
            return null;
        }
    }

    /**
     * Returns a message describing the privileges this command requires if the connection to the specified
     * database lacks them, otherwise null.
     */
    public String getInsufficientPrivilegesMessage(Window parent, SADatabase database) {
        if (!database.isRoleBasedSecurityAvailable()) {
            return null;
        }
        try {
            // The database's own server is passed as well, so checks that look only at the server
            // still see it.
            return _getInsufficientPrivilegesMessage(parent, database.getServer(), database, null, null, null);
        } catch (SAException e) {
            Support.showSAException(parent, e);
            return null;
        }
    }

    /**
     * Returns a message describing the privileges this command requires for the specified object set if the
     * connection lacks them, otherwise null.
     */
    public String getInsufficientPrivilegesMessage(Window parent, SAObjectSet objectSet) {
        // The set's own database decides whether role-based security applies and is passed along
        // with the set.
        SADatabase database = objectSet.getDatabase();
        if (!database.isRoleBasedSecurityAvailable()) {
            return null;
        }
        try {
            return _getInsufficientPrivilegesMessage(parent, database.getServer(), database, objectSet, null, null);
        } catch (SAException e) {
            Support.showSAException(parent, e);
            return null;
        }
    }

    /**
     * Returns a message describing the privileges this command requires for the specified object if the
     * connection lacks them, otherwise null.
     */
    public String getInsufficientPrivilegesMessage(Window parent, SAObject object) {
        // The object's database supplies the database and server context for the check.
        SADatabase database = object.getDatabase();
        if (!database.isRoleBasedSecurityAvailable()) {
            return null;
        }
        try {
            return _getInsufficientPrivilegesMessage(parent, database.getServer(), database, null, object, null);
        } catch (SAException e) {
            Support.showSAException(parent, e);
            return null;
        }
    }

    /**
     * Shows an error dialog if the privileges required by this command are missing.  Returns false only
     * when that dialog was shown.
     */
    public boolean reportInsufficientPrivileges(Window parent) {
        // With every argument null, the base check finds no database to test against and passes,
        // so only overrides that ignore their arguments, such as DEBUG, can fail here.
        return _reportInsufficientPrivileges(parent, null, null, null, null, null);
    }

    /**
     * Shows an error dialog if the connection to the specified server lacks the privileges required by this
     * command.  Returns false only when that dialog was shown.
     */
    public boolean reportInsufficientPrivileges(Window parent, SAServer server) {
        // Returning true means no dialog was needed; a connected database without role-based
        // security counts as allowed.
        SADatabase database = SAConnection.findConnectedDatabase(server.getSAConnection());
        if (database != null && !database.isRoleBasedSecurityAvailable()) {
            return true;
        }
        return _reportInsufficientPrivileges(parent, server, null, null, null, null);
    }

    /**
     * Shows an error dialog if the connection to the specified database lacks the privileges required by this
     * command.  Returns false only when that dialog was shown.
     */
    public boolean reportInsufficientPrivileges(Window parent, SADatabase database) {
        if (!database.isRoleBasedSecurityAvailable()) {
            return true;
        }
        return _reportInsufficientPrivileges(parent, database.getServer(), database, null, null, null);
    }

    /**
     * Shows an error dialog if the privileges required by this command for the specified object set are
     * missing.  Returns false only when that dialog was shown.
     */
    public boolean reportInsufficientPrivileges(Window parent, SAObjectSet objectSet) {
        SADatabase database = objectSet.getDatabase();
        if (!database.isRoleBasedSecurityAvailable()) {
            return true;
        }
        return _reportInsufficientPrivileges(parent, database.getServer(), database, objectSet, null, null);
    }

    /**
     * Shows an error dialog if the privileges required by this command for the specified object are missing.
     * Returns false only when that dialog was shown.
     */
    public boolean reportInsufficientPrivileges(Window parent, SAObject object) {
        SADatabase database = object.getDatabase();
        if (!database.isRoleBasedSecurityAvailable()) {
            return true;
        }
        return _reportInsufficientPrivileges(parent, database.getServer(), database, null, object, null);
    }

    /**
     * Shows an error dialog if the privileges required by this command for the specified objects are missing.
     * Returns false only when that dialog was shown.
     */
    public boolean reportInsufficientPrivileges(Window parent, SADatabase database, SAObjectSet objectSet, SAObject object,
            SAObject object2) {
        // object2 reaches the checks as the parent object, which PASTE and NEW_ARTICLE read.
        if (!database.isRoleBasedSecurityAvailable()) {
            return true;
        }
        return _reportInsufficientPrivileges(parent, database.getServer(), database, objectSet, object, object2);
    }

    /**
     * Checks each selected item and shows an error dialog for the first one whose connection lacks the
     * privileges required by this command.  Returns false only when that dialog was shown.
     */
    public boolean reportInsufficientPrivileges(Window parent, Enumeration selectedObjects) {
        // Items are checked one at a time, stopping at the first whose check fails. A Transferable
        // is unwrapped to its item, a details container gives its parent item, and any other
        // element is skipped.
        while (selectedObjects.hasMoreElements()) {
            Object obj = selectedObjects.nextElement();
            SQLAnyBaseItem item;
            if (obj instanceof Transferable) {
                item = SQLAnyBaseItem.getItemFromTransferable((Transferable) obj);
            } else if (obj instanceof SQLAnyBaseItem) {
                item = (SQLAnyBaseItem) obj;
            } else if (obj instanceof SQLAnyBaseDetailsContainer) {
                item = ((SQLAnyBaseDetailsContainer) obj).getParent();
            } else {
                continue;
            }
            SAServer server = null;
            SADatabase database = null;
            SAObject object = null;
            // The server, database and object are derived from the item: a server node gives the
            // server, a database node gives the database and its server, a listener gives its
            // server, an SAObject gives itself and its database, and any other node falls back to
            // its DatabaseTC ancestor, if one exists.
            if (item instanceof ServerTC) {
                server = ((ServerTC) item).getServer();
            } else if (item instanceof DatabaseTC) {
                database = ((DatabaseTC) item).getDatabase();
                server = database.getServer();
            } else {
                SQLAnySemanticObject semanticObject;
                if ((semanticObject = item.getSemanticObject()) instanceof SAListener) {
                    server = ((SAListener) semanticObject).getServer();
                } else if (semanticObject instanceof SAObject) {
                    object = (SAObject) semanticObject;
                    database = object.getDatabase();
                    server = database.getServer();
                } else {
                    DatabaseTC parentDatabaseTC;
                    if ((parentDatabaseTC = (DatabaseTC) item.getAncestor(DatabaseTC.class)) != null) {
                        database = parentDatabaseTC.getDatabase();
                        server = database.getServer();
                    }
                }
            }
            // Finding a database without role-based security returns true for the whole selection,
            // so the remaining items are not checked.
            if (database != null) {
                if (!database.isRoleBasedSecurityAvailable()) {
                    return true;
                }
            } else if (server != null) {
                SADatabase connectedDatabase = SAConnection.findConnectedDatabase(server.getSAConnection());
                if (connectedDatabase != null && !connectedDatabase.isRoleBasedSecurityAvailable()) {
                    return true;
                }
            }
            // The item's object is passed with no object set or parent object.
            if (!_reportInsufficientPrivileges(parent, server, database, null, object, null)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the system privileges, any one of which allows running this command.
     */
    protected Set<SASystemPrivilege> _getRequiredSystemPrivileges(SAServer server, SADatabase database,
            SAObjectSet objectSet, SAObject object, SAObject object2) {
        // ONE_CD commands must override this; their privileges depend on the object, so the
        // constructor set would be empty.
        assert database == null || database.isRoleBasedSecurityAvailable();
        assert _type != CommandType.ONE_CD : name()
                + " doesn't override _getRequiredSystemPrivileges()";
        return _requiredSystemPrivileges;
    }

    /**
     * Returns a description of required privileges to use this command that is suitable for displaying to the user; null
     * means there are sufficient privileges.
     */
    protected String _getInsufficientPrivilegesMessage(Window parent, SAServer server, SADatabase database,
            SAObjectSet objectSet, SAObject object, SAObject object2) throws SAException {
        assert database == null || database.isRoleBasedSecurityAvailable();
        assert _type != CommandType.CUSTOM : name()
                + " doesn't override _getInsufficientPrivilegesMessage()";
        // CUSTOM commands must override this. The default passes when the required privileges are
        // held and otherwise formats them as a message.
        return _hasSufficientPrivileges(server, database, objectSet, object, object2) ? null : _getRequiredPrivilegesMessage(
                server, database, objectSet, object, object2);
    }

    protected boolean _reportInsufficientPrivileges(Window parent, SAServer server, SADatabase database,
            SAObjectSet objectSet, SAObject object, SAObject object2) {
        assert database == null || database.isRoleBasedSecurityAvailable();
        String msg;
        try {
            // An SAException is shown and then treated as allowed, so the command is not blocked
            // by a failed lookup.
            msg = _getInsufficientPrivilegesMessage(parent, server, database, objectSet, object, object2);
        } catch (SAException e) {
            Support.showSAException(parent, e);
            return true;
        }
        if (msg == null) {
            return true;
        }
        // The dialog text is the generic insufficient-privileges line, a blank line, then the
        // specific message.
        Support.showError(parent, Support.getString("PRIVS_INSUFFICIENT_ERRM") + "\n\n" + msg);
        return false;
    }

    private boolean _hasSufficientPrivileges(SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object,
            SAObject object2) throws SAException {
        assert database == null || database.isRoleBasedSecurityAvailable();
        Set<SASystemPrivilege> requiredSystemPrivileges = _getRequiredSystemPrivileges(server, database, objectSet, object,
                object2);
        SADatabase connectedDatabase;
        // An empty set passes at once. Otherwise the given database is used if connected, then the
        // server's connected database; with neither, the check passes because there is nothing to
        // test against.
        if (requiredSystemPrivileges.isEmpty()) {
            return true;
        } else if (database != null && database.isConnected()) {
            return database.areAnyExercisable(requiredSystemPrivileges);
        } else if (server != null
                && (connectedDatabase = SAConnection.findConnectedDatabase(server.getSAConnection())) != null) {
            return connectedDatabase.areAnyExercisable(requiredSystemPrivileges);
        } else {
            // No connected database to check the privileges against
            return true;
        }
    }

    private String _getRequiredPrivilegesMessage(SAServer server, SADatabase database, SAObjectSet objectSet, SAObject object,
            SAObject object2) {
        assert database == null || database.isRoleBasedSecurityAvailable();
        String msg;
        // The required set is computed again here rather than passed in. One privilege gives the
        // SYSPRIV wording and several the any-of wording; an empty set gives null.
        Set<SASystemPrivilege> sp = _getRequiredSystemPrivileges(server, database, objectSet, object, object2);
        if (sp.isEmpty()) {
            msg = null;
        } else if (sp.size() == 1) {
            msg = MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"), new Object[]{buildSystemPrivilegeList(sp)});
        } else {
            msg = MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"), new Object[]{buildSystemPrivilegeList(sp)});
        }
        return msg;
    }

	/**
	 * Each constant's type decides which methods it must override: ONE uses its constructor
	 * privileges, ONE_CD overrides _getRequiredSystemPrivileges, CUSTOM overrides
	 * _getInsufficientPrivilegesMessage, and the rest have no privileges unless they override a
	 * method.
	 */
	protected enum CommandType {
		/**
		 * VIEWER marks commands of the viewer itself; they carry no constructor privileges, and
		 * several override the message method.
		 */
		VIEWER,
		/** No required system privileges are given. */
		NONE,
		/** The given system privileges are required. */
		ONE,
		/**
		 * The required system privileges depend on the object, usually on whether the current user
		 * owns it.
		 */
		ONE_CD,
		/** Custom logic is required for the command. */
		CUSTOM,
		/**
		 * DYNAMIC commands share id -1, stay out of the id map, and are reached by range in
		 * decode.
		 */
		DYNAMIC
	}
}
