package welredex.sa.plugin;

import com.sybase.central.SCProfile;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAPredefinedRole;
import welredex.sa.SAServer;
import welredex.sa.SAUtils;

import java.awt.Window;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Filtering objects by owner or type.
 */
public class Filters {
    /**
     * The enumeration of all possible object types that can be
     * filtered.
     */
    public static enum ObjectType {
        TABLE("table", Support.getString("TABLE_FOLD_FLDR_TABLES")),                                            //NON-NLS-1
        VIEW("view", Support.getString("VIEW_FOLD_FLDR_VIEWS")),                                                //NON-NLS-1
        INDEX("index", Support.getString("INDEX_FOLD_FLDR_INDEXES")),                                           //NON-NLS-1
        TXTINDEX("txtindex", Support.getString("TXTINDEX_FOLD_FLDR_TEXT_INDEXES")),                             //NON-NLS-1
        TXTCONFIG("txtconfig", Support.getString("TXTCONFIG_FOLD_FLDR_TEXT_CONFIGURATION_OBJECTS")),            //NON-NLS-1
        TRIGGER("trigger", Support.getString("TRIGGER_FOLD_FLDR_TRIGGERS")),                                    //NON-NLS-1
        SYSTRIG("fkey", Support.getString("SYSTRIG_FOLD_FLDR_SYSTEM_TRIGGERS")),                                //NON-NLS-1
        PROC("proc", Support.getString("PROC_FOLD_FLDR_PROCEDURES_AND_FUNCTIONS")),                             //NON-NLS-1
        EVENT("event", Support.getString("EVENT_FOLD_FLDR_EVENTS")),                                            //NON-NLS-1
        DOMAIN("domain", Support.getString("DOMAIN_FOLD_FLDR_DOMAINS")),                                        //NON-NLS-1
        SEQUENCEGEN("sequencegen", Support.getString("SEQUENCEGEN_FOLD_FLDR_SEQUENCE_GENERATORS")),            //NON-NLS-1
        /**
         * The predicate for this constant lives in an overriding method body; constants without a
         * body fall back to the base isApplicable, which always returns true.
         */
        VARIABLE("variable", Support.getString("VARIABLE_FOLD_FLDR_VARIABLES")) {                               //NON-NLS-1
            public boolean isApplicable(SADatabase db) {
                return (db.areVariablesAvailable());
            }
        },
        SPATIALREFSYS("spatialrefsys", Support.getString("SPATIALREFSYS_FOLD_FLDR_SPATIAL_REFERENCE_SYSTEMS")) { //NON-NLS-1
            public boolean isApplicable(SADatabase db) {
                return (db.areSpatialTypesAvailable());
            }
        },
        EXTENV("extenv", Support.getString("EXTENV_FOLD_FLDR_EXTERNAL_ENVIRONMENTS")) {                         //NON-NLS-1
            public boolean isApplicable(SADatabase db) {
                return (db.getServer().areExternalEnvironmentsSupported());
            }
        },
        /**
         * USERGROUP and USER share the "user" image name; their isApplicable results are
         * complementary, so for any given database only one of the two is applicable.
         */
        USERGROUP("user", Support.getString("USERGROUP_FOLD_FLDR_USERS_AND_GROUPS")) {                          //NON-NLS-1
            public boolean isApplicable(SADatabase db) {
                return !db.isRoleBasedSecurityAvailable();
            }
        },
        USER("user", Support.getString("USER_FOLD_FLDR_USERS")) {                                               //NON-NLS-1
            public boolean isApplicable(SADatabase db) {
                return db.isRoleBasedSecurityAvailable();
            }
        },
        ROLE("role", Support.getString("ROLE_FOLD_FLDR_ROLES")) {                                               //NON-NLS-1
            public boolean isApplicable(SADatabase db) {
                return db.isRoleBasedSecurityAvailable();
            }
        },
        SYSPRIV("syspriv", Support.getString("SYSPRIV_FOLD_FLDR_SYSTEM_PRIVILEGES")) {                          //NON-NLS-1
            public boolean isApplicable(SADatabase db) {
                return db.isRoleBasedSecurityAvailable();
            }
        },
        LOGINPOL("loginpolicy", Support.getString("LOGINPOL_FOLD_FLDR_LOGIN_POLICIES")),                        //NON-NLS-1
        LOGINMAP("loginmap", Support.getString("LOGINMAP_FOLD_FLDR_LOGIN_MAPPINGS")) {                          //NON-NLS-1
            public boolean isApplicable(SADatabase db) {
                SAServer server = db.getServer();
                return server.areIntegratedLoginsSupported() || server.areKerberosLoginsSupported();
            }
        },
        LDAPSERVER("ldapserver", Support.getString("LDAPSERVER_FOLD_FLDR_LDAP_SERVERS")) {                      //NON-NLS-1
            public boolean isApplicable(SADatabase db) {
                return (db.areLDAPServersAvailable());
            }
        },
        SRUSER("sruser", Support.getString("SRUSER_FOLD_FLDR_SQL_REMOTE_USERS")),                               //NON-NLS-1
        MLUSER("mluser", Support.getString("MLUSER_FOLD_FLDR_MOBILINK_USERS")),                                 //NON-NLS-1
        PUB("publication", Support.getString("PUB_FOLD_FLDR_PUBLICATIONS")),                                    //NON-NLS-1
        SRSUB("srsub", Support.getString("SRSUB_FOLD_FLDR_SQL_REMOTE_SUBSCRIPTIONS")),                          //NON-NLS-1
        MLSUB("mlsub", Support.getString("MLSUB_FOLD_FLDR_SYNCHRONIZATION_SUBSCRIPTIONS")),                    //NON-NLS-1
        SYNCPROF("syncprof", Support.getString("SYNCPROF_FOLD_FLDR_SYNCHRONIZATION_PROFILES")),                 //NON-NLS-1
        DBSPACE("dbspace", Support.getString("DBSPACE_FOLD_FLDR_DBSPACES")),                                    //NON-NLS-1
        REMSERVER("remserver", Support.getString("REMSERVER_FOLD_FLDR_REMOTE_SERVERS")) {                       //NON-NLS-1
            public boolean isApplicable(SADatabase db) {
                return (db.getServer().isRemoteDataAccessSupported());
            }
        },
        DIRSERVER("dirserver", Support.getString("DIRSERVER_FOLD_FLDR_DIRECTORY_ACCESS_SERVERS")) {            //NON-NLS-1
            public boolean isApplicable(SADatabase db) {
                return (db.getServer().isRemoteDataAccessSupported());
            }
        },
        EXTLOGIN("extlogin", Support.getString("EXTLOGIN_FOLD_FLDR_EXTERNAL_LOGINS")) {                         //NON-NLS-1
            public boolean isApplicable(SADatabase db) {
                return (db.getServer().isRemoteDataAccessSupported());
            }
        },
        WEBSERVICE("webservice", Support.getString("WEBSERVICE_FOLD_FLDR_WEB_SERVICES")),                       //NON-NLS-1
        ODATAPRODUCER("odataproducer", Support.getString("ODATAPRODUCER_FOLD_FLDR_ODATA_PRODUCERS")) {          //NON-NLS-1
            public boolean isApplicable(SADatabase db) {
                return (db.areODataProducersAvailable());
            }
        },
        CERTIFICATE("certificate", Support.getString("CERTIFICATE_FOLD_FLDR_CERTIFICATES")) {                   //NON-NLS-1
            public boolean isApplicable(SADatabase db) {
                return (db.areCertificatesAvailable());
            }
        },
        MUTEXSEMAPHORE("mutex", Support.getString("MUTEXSEMAPHORE_FOLD_FLDR_MUTEXES_AND_SEMAPHORES")) {         //NON-NLS-1
            public boolean isApplicable(SADatabase db) {
                return (db.areMutexesAndSemaphoresAvailable());
            }
        },
        TIMEZONE("timezone", Support.getString("TIMEZONE_FOLD_FLDR_TIME_ZONES")) {                              //NON-NLS-1
            public boolean isApplicable(SADatabase db) {
                return (db.areTimezonesAvailable());
            }
        },
        MAINTPLAN("maintplan", Support.getString("MAINTPLAN_FOLD_FLDR_MAINTENANCE_PLANS"));                     //NON-NLS-1

        /**
         * Convenience method to convert the given string's enumeration
         * constant name to an object type.
         * 
         * @param name
         *        The string's enumeration constant name to convert to an
         *        object type.
         * @return The object type corresponding to a particular enumeration
         *         constant name, or <code>null</code> if the name
         *         supplied is not a valid object type enumeration
         *         constant name.
         */
        protected static ObjectType _decode(String name) {
            ObjectType result;

            try {
                // Lookup is by enum constant name, not by image name, so stored values must match
                // name() as written by _encode. Upper-casing with Locale.ENGLISH keeps the
                // conversion stable under locales with different case rules. A null name throws
                // NullPointerException here, since only IllegalArgumentException is caught.
                result = Enum.valueOf(ObjectType.class, name.toUpperCase(Locale.ENGLISH));
            } catch (IllegalArgumentException ignore) {
                // Unknown names map to null, which lets _loadTypeFilter skip entries saved under
                // types that no longer exist instead of failing the whole load.
                result = null;
            }

            return (result);
        }

        /**
         * Convenience method to get the enumeration constant name that
         * corresponds to a particular object type.
         * 
         * @param type
         *        The object type for which to get the enumeration
         *        constant name.
         * @return The enumeration constant name that corresponds to a
         *         particular object type.
         */
        protected static String _encode(ObjectType type) {
            // The inverse of _decode: the saved form is the constant name, so renaming a constant
            // makes previously saved entries decode to null and drop out of the filter.
            return (type.name());
        }

        protected String _imageName;
        protected String _localizedName;

        private ObjectType(String imageName, String localizedName) {
            _imageName = imageName;
            _localizedName = localizedName;
        }

        /**
         * Get the icon for the type.
         * 
         * @return The icon for the type.
         */
        public Icon getIcon() {
            return (SAUtils.getIcon(_imageName));
        }

        /**
         * Get the locale-specific name of the type.
         * <p>
         * A locale-specific name is the human-readable string name of a
         * type translated into a language and country specified by a
         * particular locale.
         * 
         * @return The locale-specific name of the type.
         */
        public String getLocalizedName() {
            return (_localizedName);
        }

        /**
         * Get whether or not the type is applicable to a particular
         * database based on that database's environment configuration.
         * 
         * @param database
         *        The database whose environment is needed to determine
         *        whether or not the type is applicable.
         * 
         * @return <code>true</code> if the type is applicable to a
         *         particular database based on that database's
         *         environment configuration, <code>false</code> if the
         *         type is not applicable to that database.
         */
        public boolean isApplicable(SADatabase database) {
            return (true);
        }
    }

    /**
     * The owner names used to filter objects by default.
     */
    public static final Set<String> DEFAULT_OWNER_FILTER = new TreeSet<String>(Arrays.asList(new String[] {
        SAPredefinedRole.SYS.getRoleName(), SAPredefinedRole.DBO.getRoleName(),
        SAPredefinedRole.SA_DEBUG.getRoleName(), SAPredefinedRole.RS_SYSTABGROUP.getRoleName(), "ml_server" })); //NON-NLS-1

    /**
     * The types to filter objects by default.
     */
    public static final EnumSet<ObjectType> DEFAULT_TYPE_FILTER = EnumSet.noneOf(ObjectType.class);

    protected static final String STR_OWNER_FILTER = "OwnerFilter";  //NON-NLS-1
    protected static final String STR_TYPE_FILTER = "TypeFilter";    //NON-NLS-1

    protected static final String STR_OWNERS = "owners";       //NON-NLS-1
    protected static final String STR_TYPES = "types";         //NON-NLS-1
    protected static final String STR_ENABLED = "enabled";     //NON-NLS-1
    protected static final String STR_DEFAULT = "default";     //NON-NLS-1

    /**
     * Load the set of currently-defined filtered owner names for the
     * given database.
     * 
     * @param database
     *        The database whose currently-defined set of filtered owner
     *        names is needed.
     * @return The set of currently-defined filtered owner names for the
     *         given database.
     */
    public static Set<String> loadOwnerFilter(SADatabase database) {
        return (_loadOwnerFilter(database));
    }

    /**
     * Get whether or not a set of filtered owner names for the
     * given database is defined.
     * 
     * @param database
     *        The database against which to determine whether or not a
     *        set of filtered owner names is defined.
     * @return <code>true</code> if a set of filtered owner names for the
     *         given database is defined, <code>false</code>
     *         otherwise.
     */
    public static boolean isOwnerFilterDefined(SADatabase database) {
        Set<String> filterOwners = _loadOwnerFilter(database);
        // A null or empty set both count as not defined; the toggle and enabled checks rely on the
        // same rule.
        return (filterOwners != null && !filterOwners.isEmpty());
    }

    /**
     * Get whether or not a set of filtered owner names for the
     * given database is enabled.
     * 
     * @param database
     *        The database against which to determine whether or not a
     *        set of filtered owner names is enabled.
     * @return <code>true</code> if a set of filtered owner names for the
     *         given database is enabled, <code>false</code>
     *         otherwise.
     */
    public static boolean isOwnerFilterEnabled(SADatabase database) {
        return (isOwnerFilterDefined(database) && _loadOwnerFilterEnabled(database));
    }

    /**
     * Load and apply the set of currently-defined filtered owner names for
     * the given database.
     * 
     * @param owner
     *        The window to use as the owner of any new dialog or
     *        window that may need to be spawned.
     * @param database
     *        The database whose currently-defined set of filtered owner
     *        names is needed.
     */
    public static void loadAndApplyOwnerFilter(Window owner, SADatabase database) {
        Set<String> filterOwners = _loadOwnerFilter(database);
        // Enabled requires a non-empty set; an enabled flag stored for an empty set is ignored.
        boolean enabled = filterOwners != null && !filterOwners.isEmpty() && _loadOwnerFilterEnabled(database);
        // The prompt may remove the current user from filterOwners in place. The result is
        // persisted only when that happens, so an unchanged filter is not rewritten on every load.
        if (_removedCurrentUser(owner, database, filterOwners)) {
            // If removing the current user emptied the set, the filter becomes disabled, because
            // an empty filter is treated as undefined.
            enabled &= !filterOwners.isEmpty();
            _saveOwnerFilter(database, filterOwners);
            _saveOwnerFilterEnabled(database, enabled);
        }
        
        // When not enabled, nothing is applied, and the database keeps whatever owner filter it
        // already had.
        if (enabled) {
            // The given set of filtered owner names is enabled.
            _applyOwnerFilter(database, filterOwners);
        }
    }

    /**
     * Save and apply the set of currently-defined filtered owner names for
     * the given database.
     * 
     * @param owner
     *        The window to use as the owner of any new dialog or
     *        window that may need to be spawned.
     * @param database
     *        The database for which to save a particular set of filtered
     *        owner names.
     * @param filterOwners
     *        The set of filtered owner names to save.
     */
    public static void saveAndApplyOwnerFilter(Window owner, SADatabase database, Set<String> filterOwners) {
        // A null set is accepted here: it is saved and applied as given, with enabled set to
        // false.
        boolean enabled = filterOwners != null && !filterOwners.isEmpty();
        if (_removedCurrentUser(owner, database, filterOwners)) {
            // Recomputed because _removedCurrentUser may have just emptied the set.
            enabled = filterOwners != null && !filterOwners.isEmpty();
        }
        
        _saveOwnerFilter(database, filterOwners);
        _saveOwnerFilterEnabled(database, enabled);
        _applyOwnerFilter(database, filterOwners);
    }

    /**
     * Toggle whether or not a set of filtered owner names for the
     * given database is enabled.
     * 
     * @param database
     *        The database whose set of filtered owner names enabled
     *        setting is toggled.
     */
    public static void toggleOwnerFilterEnabled(SADatabase database) {
        Set<String> filterOwners = _loadOwnerFilter(database);
        if (filterOwners == null || filterOwners.isEmpty()) {
            // The given set of filtered owner names is not defined.
            return;
        } else {
            // The given set of filtered owner names is defined.
            boolean enabled = !_loadOwnerFilterEnabled(database);
            // Applying null clears the owner filter on the database without discarding the saved
            // set, so toggling back restores it.
            _applyOwnerFilter(database, enabled ? filterOwners : null);
            _saveOwnerFilterEnabled(database, enabled);
        }
    }

    /**
     * Load the set of currently-defined filtered object types for
     * the given database.
     * 
     * @param database
     *        The database whose currently-defined set of filtered object
     *        types is needed.
     * @return The set of currently-defined filtered object types for the
     *         given database.
     */
    public static Set<ObjectType> loadTypeFilter(SADatabase database) {
        return (_loadTypeFilter(database));
    }

    /**
     * Get whether or not a set of filtered object types for the
     * given database is defined.
     * 
     * @param database
     *        The database against which to determine whether or not a
     *        set of filtered object types is defined.
     * @return <code>true</code> if a set of filtered object types for
     *         the given database is defined, <code>false</code>
     *         otherwise.
     */
    public static boolean isTypeFilterDefined(SADatabase database) {
        Set<ObjectType> filterTypes = _loadTypeFilter(database);
        return (filterTypes != null && !filterTypes.isEmpty());
    }

    /**
     * Get whether or not a set of filtered object types for the
     * given database is enabled.
     * 
     * @param database
     *        The database against which to determine whether or not a
     *        set of filtered object types is enabled.
     * @return <code>true</code> if a set of filtered object types for
     *         the given database is enabled, <code>false</code>
     *         otherwise.
     */
    public static boolean isTypeFilterEnabled(SADatabase database) {
        return (isTypeFilterDefined(database) && _loadTypeFilterEnabled(database));
    }

    /**
     * Load and apply the set of currently-defined filtered object types
     * for the given database.
     * 
     * @param database
     *        The database whose currently-defined set of filtered object
     *        types is needed.
     */
    public static void loadAndApplyTypeFilter(SADatabase database) {
        Set<ObjectType> filterTypes = _loadTypeFilter(database);
        // Unlike the owner path, the type filter is applied even when disabled, so the enabled
        // flag reaches the component in every case.
        boolean enabled = filterTypes != null && !filterTypes.isEmpty() && _loadTypeFilterEnabled(database);
        _applyTypeFilter(database, filterTypes, enabled);
    }

    /**
     * Save and apply the set of currently-defined filtered object types
     * for the given database.
     * 
     * @param database
     *        The database for which to save a particular set of filtered
     *        object types.
     * @param filterTypes
     *        The set of filtered object types to save.
     * @param saveAsDefault
     *        Whether to also save the filtered object types and their
     *        enabled setting as the global default.
     */
    public static void saveAndApplyTypeFilter(SADatabase database, Set<ObjectType> filterTypes, boolean saveAsDefault) {
        // Null is rejected explicitly, because an empty set is how a caller turns the filter off.
        if (filterTypes == null) {
            throw new NullPointerException("types cannot be null");
        }
        
        // Saving a non-empty set always enables it, and saving an empty set disables it.
        boolean enabled = !filterTypes.isEmpty();
        _saveTypeFilter(database, filterTypes, saveAsDefault);
        _saveTypeFilterEnabled(database, enabled, saveAsDefault);
        _applyTypeFilter(database, filterTypes, enabled);
    }

    /**
     * Toggle whether or not a set of filtered object types for the
     * given database is enabled.
     * 
     * @param database
     *        The database whose set of filtered object types enabled
     *        setting is toggled.
     */
    public static void toggleTypeFilterEnabled(SADatabase database) {
        Set<ObjectType> filterTypes = _loadTypeFilter(database);
        if (filterTypes == null || filterTypes.isEmpty()) {
            // The given set of filtered object types is not defined.
            return;
        } else {
            // The given set of filtered object types is defined.
            boolean enabled = !_loadTypeFilterEnabled(database);
            _saveTypeFilterEnabled(database, enabled, false);
            // When disabling, null is passed instead of the loaded set, together with enabled set
            // to false.
            _applyTypeFilter(database, enabled ? filterTypes : null, enabled);
        }
    }

    /**
     * Remove an object type from the database's set of filtered object
     * types, so that objects of that type are shown again.
     * 
     * @param tc
     *        The database component whose set of filtered object types
     *        is modified if it is enabled and contains the given type.
     * @param type
     *        The object type to remove from the set of filtered object
     *        types.
     */
    public static void unfilterType(DatabaseTC tc, ObjectType type) {
        Set<ObjectType> typeFilter = tc.getFilteredTypes();
        // Does nothing while the filter is disabled, even if the type is in the saved set.
        if (tc.isTypeFilterEnabled() && typeFilter.contains(type)) {
            // The filter is enabled and currently contains the given
            // object type.  Create a copy of it and remove the object type
            // so that the filter no longer contains it.
            Set<ObjectType> newTypeFilter = EnumSet.copyOf(typeFilter);
            newTypeFilter.remove(type);

            SADatabase db = tc.getDatabase();
            // Only the per-database entry is written; the enabled flag stays true, even if the set
            // becomes empty after the removal.
            _saveTypeFilter(db, newTypeFilter, false);
            _applyTypeFilter(db, newTypeFilter, true);
        }
    }

    /**
     * Key path: "OwnerFilter:<machine>" then server name then database name, so identically named
     * databases on different servers or machines keep separate filters.
     */
    protected static SCProfile _getOwnerFilterProfile(SADatabase database) {
        SAServer server = database.getServer();
        SCProfile profile = Support.getProfile().openSubProfile(STR_OWNER_FILTER + ":" + server.getMachineName()); //NON-NLS-1
        profile = profile.openSubProfile(server.getName());
        profile = profile.openSubProfile(database.getName());

        return (profile);
    }

    protected static SCProfile _getTypeFilterProfile(SADatabase database) {
        // A null database selects the global default profile, which holds the fallback for every
        // database with no saved type filter.
        if (database == null) {
            // Get the global default set of filtered object types.
            SCProfile baseProfile = Support.getProfile();
            SCProfile profile = baseProfile.openSubProfile(STR_TYPE_FILTER + ":" + STR_DEFAULT); //NON-NLS-1
            return (profile);
        } else {
            // Get the specific set of filtered object types for a particular
            // database.
            SAServer server = database.getServer();
            SCProfile profile = Support.getProfile().openSubProfile(STR_TYPE_FILTER + ":" + server.getMachineName()); //NON-NLS-1
            profile = profile.openSubProfile(server.getName());
            profile = profile.openSubProfile(database.getName());
            return (profile);
        }
    }

    protected static Set<String> _loadOwnerFilter(SADatabase database) {
        SCProfile profile = _getOwnerFilterProfile(database);

        Set<String> result;
        String propValue = profile.readString(STR_OWNERS);
        // A saved but empty string list still yields an empty set here, so an explicitly cleared
        // filter does not fall back to the defaults.
        if (propValue != null) {
            // If the property exists from a previous save, de-serialize it
            // from a list of strings.
            String[] ownerNames = SQLAnyUtils.parseProfileStringList(propValue);
            result = new TreeSet<String>(Arrays.asList(ownerNames));
        } else {
            // Return a copy of the default owner filter, since callers may
            // modify the returned set.
            result = new TreeSet<String>(DEFAULT_OWNER_FILTER);
        }

        return (result);
    }

    protected static boolean _loadOwnerFilterEnabled(SADatabase database) {
        SCProfile profile = _getOwnerFilterProfile(database);
        // With no stored flag, a defined owner filter defaults to enabled.
        boolean result = Support.getBooleanPreference(profile, STR_ENABLED, true);
        return (result);
    }

    protected static void _saveOwnerFilter(SADatabase database, Set<String> ownerNames) {
        // Serialize owner names as a list of strings.
        String propValue = SQLAnyUtils.buildProfileStringList(ownerNames);

        SCProfile profile = _getOwnerFilterProfile(database);
        profile.writeString(STR_OWNERS, propValue);
    }

    protected static void _saveOwnerFilterEnabled(SADatabase database, boolean enabled) {
        SCProfile profile = _getOwnerFilterProfile(database);
        Support.setBooleanPreference(profile, STR_ENABLED, enabled);
    }

    /**
     * Returns true only if the user agreed and the name was removed; in that case filterOwnerNames
     * has been mutated in place, so it must be a modifiable set.
     */
    protected static boolean _removedCurrentUser(Window owner, SADatabase database, Set<String> filterOwnerNames) {
        String currentUserName = database.getCurrentUser();
        if (filterOwnerNames != null && filterOwnerNames.contains(currentUserName)) {
            // The current user name is filtered.  Ask the user whether or
            // not to remove it from the filter.
            String message = MessageText.format(Support.getString("QUES_REMOVE_FROM_FILTER"), new Object[] { currentUserName });
            if (Support.showQuestionYesNo(owner, message) == JOptionPane.YES_OPTION) {
                filterOwnerNames.remove(currentUserName);
                return (true);
            }
        }

        return (false);
    }

    protected static void _applyOwnerFilter(SADatabase database, Set<String> filterOwners) {
        try {
            database.setFilteredOwners(filterOwners);
        } catch (SAException e) {
            Support.handleSAException(e);
        }
    }

    protected static Set<ObjectType> _loadTypeFilter(SADatabase database) {
        SCProfile profile = _getTypeFilterProfile(database);

        String propValue = profile.readString(STR_TYPES);
        // Falls back to the global default only when the per-database key is absent, not when it
        // is present but empty.
        if (propValue == null) {
            profile = _getTypeFilterProfile(null);
            propValue = profile.readString(STR_TYPES);
        }

        Set<ObjectType> result;
        if (propValue != null) {
            // Build the object types as a set.
            EnumSet<ObjectType> tmpResult = EnumSet.noneOf(ObjectType.class);

            // If the property exists from a previous save, de-serialize it
            // from a list of strings.
            String[] typeNames = SQLAnyUtils.parseProfileStringList(propValue);

            // Filter out any unknown object types.
            for (String typeName : typeNames) {
                ObjectType type = ObjectType._decode(typeName);
                if (type != null) {
                    tmpResult.add(type);
                }
            }

            // Use a copy of the collected set of filtered object types.
            if (tmpResult.isEmpty()) {
                result = EnumSet.noneOf(ObjectType.class);
            } else {
                result = EnumSet.copyOf(tmpResult);
            }
        } else {
            // Return the default type filter.
            result = DEFAULT_TYPE_FILTER;
        }

        return (result);
    }

    protected static boolean _loadTypeFilterEnabled(SADatabase database) {
        SCProfile profile = _getTypeFilterProfile(database);
        // A tri-state read: null means no stored value, which falls back to the global default and
        // then to false. This differs from the owner filter's default of true.
        Boolean value = Support.getBooleanPreference(profile, STR_ENABLED);
        if (value != null) {
            return (value.booleanValue());
        } else {
            profile = _getTypeFilterProfile(null);
            value = Support.getBooleanPreference(profile, STR_ENABLED);
            if (value != null) {
                return (value.booleanValue());
            } else {
                return (false);
            }
        }
    }

    protected static void _saveTypeFilter(SADatabase database, Set<ObjectType> types, boolean saveAsDefault) {
        // Serialize object types as a list of strings.  However,
        // build the list of strings so that it contains no duplicates.
        Set<String> typeNames = new LinkedHashSet<String>();
        for (ObjectType type : types) {
            typeNames.add(ObjectType._encode(type));
        }

        String propValue = SQLAnyUtils.buildProfileStringList(typeNames);

        SCProfile profile = _getTypeFilterProfile(database);
        profile.writeString(STR_TYPES, propValue);

        // The same serialized value goes to the global profile, so databases without their own
        // entry inherit it.
        if (saveAsDefault) {
            profile = _getTypeFilterProfile(null);
            profile.writeString(STR_TYPES, propValue);
        }
    }

    protected static void _saveTypeFilterEnabled(SADatabase database, boolean enabled, boolean saveAsDefault) {
        SCProfile profile = _getTypeFilterProfile(database);
        Support.setBooleanPreference(profile, STR_ENABLED, enabled);

        if (saveAsDefault) {
            profile = _getTypeFilterProfile(null);
            Support.setBooleanPreference(profile, STR_ENABLED, enabled);
        }
    }

    protected static void _applyTypeFilter(SADatabase database, Set<ObjectType> filterTypes, boolean filterTypesEnabled) {
        DatabaseTC tc = ProviderTC.getDatabaseTC(database);
        tc.setFilteredTypes(filterTypes, filterTypesEnabled);
    }
}
