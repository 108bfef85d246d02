package welredex.ml.system;

import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.system.installupgrade.AsaConnectionWriterFactory;
import welredex.ml.system.installupgrade.AseConnectionWriterFactory;
import welredex.ml.system.installupgrade.ConnectionWriterFactory;
import welredex.ml.system.installupgrade.Db2ConnectionWriterFactory;
import welredex.ml.system.installupgrade.MssConnectionWriterFactory;
import welredex.ml.system.installupgrade.MysConnectionWriterFactory;
import welredex.ml.system.installupgrade.OraConnectionWriterFactory;

import java.io.File;

/**
 * A DBEngine is associated with a database kind and contains database specific
 * information and logic needed by the QAF.
 * DBEngines should be thought of as a static singleton, QAF instances
 * just refer to the specific engine instances.
 */
public class DBEngine {
    /**
     * Each DBEngine is configured with an instance of a VersionRange
     * that tells the the QAF on how to select the appropriate
     * scripts. This design ensures that there is no need to change
     * the DBEngine when new scripts files are added and both new
     * and old function identically.
     * <p>
     * Version range are expressed using the major and minor version numbers.
     * Patches (to the minor version) are ignored. Use only specific version
     * cutoffs when ml/db engines change in a non backward compatible way.
     */
    private interface VersionRange {
        /**
         * Returns true when the version falls in this range; only then are the range's script
         * names used.
         */
        boolean includes(Version v);
        String getInstallScriptName(File dir, DBEngine e);
        String getUpgradeScriptName(File dir, MLVersion mlVers, DBEngine e);
    }
    
    /** A version range that never matches anything. */
    private static class NoVersionRange implements VersionRange {
        @Override
        public boolean includes(Version v) {
            return false;
        }

        @Override
        public String getInstallScriptName(File dir, DBEngine e) {
            return null;
        }

        @Override
        public String getUpgradeScriptName(File dir, MLVersion mlVers, DBEngine e) {
            return null;
        }
    }
    
    /**
     * The range starts at the given version and is open above, so any version at or after it
     * matches.
     */
    private static class StringVersionRange implements VersionRange {
        protected final Version _comp;      // _version converted to a Version
        protected final String _version;    // Start of next script version range 

        /** version is the start verion of the range */
        public StringVersionRange(final String version) {
            // Parses the start version once, so includes() does not have to parse it on every
            // call.
            _comp = new DBVersion(new Utils.VersionFromString(version));
            _version = version;
        }
        
        @Override
        /** Determines if the input version is >= _version. */
        public boolean includes(final Version consVersion) {
            if (consVersion == null) {
                return false;
            }
            
            // Passes when the start version is at or below the input; for example, with a start of
            // 12.0, versions 12.0 and 16.1 match and 11.0 does not.
            return _comp.compareTo(consVersion) <= 0; 
        }

        /**
         * Prefers a version-specific file such as "sync" + abbrev + "12.0.sql" and falls back to
         * the generic "sync" + abbrev + ".sql". The fallback is not checked for existence.
         */
        protected static String installScriptName(final File dir, final DBEngine dbe, final String vers) {
            String scriptName = "sync" + dbe._abbrev + vers + ".sql";
            File scriptFile = new File(dir, scriptName);
            if (!scriptFile.exists()) {     // Check simple case first
                scriptName =  "sync" + dbe._abbrev + ".sql"; 
                PackageLogger.logger.info("Can't find most appropriate install file " 
                    + scriptFile + " trying next best choice instead.");
            }
            
            return scriptName;
        }
        
        @Override
        public String getInstallScriptName(File dir, DBEngine dbe) {
            return installScriptName(dir, dbe, _version);
        }

        @Override
        public String getUpgradeScriptName(File dir, MLVersion mlVers, DBEngine dbe) {
            if (mlVers.getConsolidated().compareTo(_comp) < 0) {
                
            }
            // Same fallback pattern as the install script: the versioned upgrade file first, then
            // the generic one.
            String scriptName = "upgrade_" + dbe._abbrev + _version + ".sql";
            File scriptFile = new File(dir, scriptName);
            if (!scriptFile.exists()) {     // Check simple case first
                scriptName =  "upgrade_" + dbe._abbrev + ".sql"; 
                PackageLogger.logger.info("Can't find most appropriate upgrade file " 
                    + scriptFile + " trying next best choice instead.");
            }
            
            return scriptName;
        }
        
    }
    

    
    /** A DBEngine with appropiate behavior for ASA */
    @SuppressWarnings("boxing")
    private static class AsaDBEngine extends DBEngine {
        /**
         * SQL Anywhere uses fixed script names and ignores the version range and the directory.
         */
        public AsaDBEngine(final DatabaseKind kind, final String name, final String abbrev,
            final String ml, final String ul, final String sp, final VersionRange vr,
            final ConnectionWriterFactory cwf)
        {
            super(kind, name, abbrev, ml, ul, sp, vr, cwf);
        }
        
        @Override
        public String getInstallScriptName(File dir, DBVersion conVersion) {
            return "syncsa.sql";
        }
        
        @Override
        public String getUpgradeScriptName(File dir, MLVersion mlVers, DBVersion consVers) {
            // ML versions below major 10 use the old asa upgrade script, and later versions use
            // the sa one.
            if (mlVers.getMajor() < 10) {
                return "upgrade_asa.sql";
            } 

            return "upgrade_sa.sql";
        }
    }
    
    /**
     * Shared by all engines that have no versioned scripts.
     */
    private static final VersionRange _vrNoRange = new NoVersionRange();

    /**
     * These are initialized on demand and provide a way to switch from
     * a database kind to the engine.
     */
    private static DBEngine[] _map = null;

    // List of all currently known engines.
    private static final DBEngine[] _knownEngines =
        new DBEngine[] {
            new AsaDBEngine(DatabaseKind.ASA, "SQL Anywhere", "asa", "ml", "ul", "sp",
                 _vrNoRange, AsaConnectionWriterFactory.INSTANCE),
            new DBEngine(DatabaseKind.ASE, "SQL Server", "ase", "ml", "ul", "sp",
                _vrNoRange, AseConnectionWriterFactory.INSTANCE),
            new DBEngine(DatabaseKind.DB2, "DB2", "db2", "ML", "UL", "SP",
                _vrNoRange, Db2ConnectionWriterFactory.INSTANCE),
            new DBEngine(DatabaseKind.IQ, "Sybase IQ", "iq", "ml", "ul", "sp",
                 _vrNoRange, AsaConnectionWriterFactory.INSTANCE),
            new DBEngine(DatabaseKind.MSS, "Microsoft SQL Server", "mss", "ml", "ul", "sp",
                 _vrNoRange, MssConnectionWriterFactory.INSTANCE),
            new DBEngine(DatabaseKind.MYS, "MySQL Server", "mys", "ml", "ul", "sp",
                 _vrNoRange, MysConnectionWriterFactory.INSTANCE),
            new DBEngine(DatabaseKind.ORA, "Oracle", "ora", "ML",  "UL",  "SP",
                 _vrNoRange, OraConnectionWriterFactory.INSTANCE),
            new DBEngine(DatabaseKind.UL, "UltraLite", "ul", null, null, null,
                 null, AsaConnectionWriterFactory.INSTANCE),                     
            new AsaDBEngine(DatabaseKind.GENERIC, "Generic", "asa", "ml", "ul", "sp",
                 _vrNoRange, AsaConnectionWriterFactory.INSTANCE)
        };
    
    private DBEngine(final DatabaseKind kind, final String name,
                     final String abbrev,  final String ml,
                     final String ul,  final String sp,
                     final VersionRange vr,
                     final ConnectionWriterFactory cwf) {
        _kind = kind;
        _fullName = name;
        _abbrev = abbrev;
        _ml = ml;
        _ul = ul;
        _sp = sp;
        _vr = vr;
        _cwf = cwf;
    }
    
    /**
     * Returns a databases engine for the input name. The name is a either
     * an engine abbreviation, or a connection url schema.
     * @param name an abbreviation or schema
     * @return the DBEngine or null if the kind is unknown.
     */
    public static DBEngine find(final String name) {
        return find(DatabaseKind.kindOf(name));
    }
    
    /**
     * Returns a databases engine for the input kind.
     * @param kind the database kind
     * @return the DBEngine or null if the kind is unknown.
     */
    public static DBEngine find(final DatabaseKind kind) {
        // The table is built lazily without synchronization, so concurrent first calls may each
        // build it. Each build gives the same contents.
        if (_map == null) {
            // Kinds with no entry in the known-engine list stay null, so find returns null for
            // them.
            _map = new DBEngine[DatabaseKind.numberDatabaseKinds()];
            for (DBEngine e: _knownEngines) {
                _map[e._kind.getOrdinal()] = e; 
            }
        }
        
        int ordinal = kind.getOrdinal();        
        // Guards against ordinals outside the table, such as negative ones, by returning null.
        if (ordinal < 0 || ordinal >= _map.length) {
            return null;
        }
        
        return _map[ordinal];
    }
    
    /** Returns the database kind's abbreviation. */
    public String getAbbrev() { return _abbrev; }
    
    /** Returns the kind of databases represented by this instance. */
    public DatabaseKind getDBKind() { return _kind; }

    /**
     * The result depends on the input consolidated database version.
     * @param dir Directory where the files are located.
     * @param consVers the version of the consolidated database.
     * @return the name of the file that contains the ml sync schema to
     *         install in the consolidated database.
     */
    public String getInstallScriptName(final File dir, final DBVersion consVers) {
        // Only a matching range supplies a versioned name; otherwise the name is "sync" + abbrev +
        // ".sql", for example "syncmss.sql".
        return _vr.includes(consVers)
            ? _vr.getInstallScriptName(dir, this) : "sync" + getAbbrev() + ".sql";
    }
    
    /** The English name of this database engine */
    public String getName() { return _fullName; }
    
    /**
     * Returns the schema name the ML scripts are kept in.
     */
    public String getML() { return _ml; }
    
    
    /**
     * Returns the schema name the script procs are kept in.
     */
   public String getSP() { return _sp; }
    
   /** Schema for the centralized MLUser tables */
    public String getUL() { return _ul; }
    
    /**
     * The result depends on the input database version (for roundtrip testing
     * the version is the same as the consolidated version).
     * @param dir Directory where the files are located.
     * @param mlVers the version of the remote database.
     * @param dbVers the version of the  database.
     * @return the name of the file that contains the ml sync schema to
     *         install in the consolidated database.
     */
    public String getUpgradeScriptName(final File dir, final MLVersion mlVers, final DBVersion dbVers) {
        // Only a matching range supplies a versioned name; otherwise the name is "upgrade_" +
        // abbrev + ".sql".
        return _vr.includes(dbVers)
            ? _vr.getUpgradeScriptName(dir, mlVers, this) : "upgrade_" + getAbbrev() + ".sql";
    }
    
    @Override
    public String toString() { return getName() + "(" + getAbbrev() + ")"; }

    public final DatabaseKind _kind;                        // Database kind
    public final String _abbrev;                            // Used to special some files
    public final ConnectionWriterFactory _cwf;              // Used to create the proper connection writer.
    public final String _fullName;                          // The English name of this database engine
    public final String _ml;                                // Schema for the ML tables  
    public final String _ul;                                // Schema for the centralized MLUser tables
    public final String _sp;                                // Schemas for the script procedures tables
    public final VersionRange _vr;                          // Defines the version range for the class
}
