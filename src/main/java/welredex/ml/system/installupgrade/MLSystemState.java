package welredex.ml.system.installupgrade;

import welredex.ml.design.common.StringHelper;
import welredex.ml.design.common.diff.Addition;
import welredex.ml.design.common.diff.Deletion;
import welredex.ml.design.common.diff.Diff;
import welredex.ml.design.common.diff.DiffOp;
import welredex.ml.design.common.diff.Differ;
import welredex.ml.design.common.diff.SelectiveDiffer;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.jdbc.SchemaLoader;
import welredex.ml.design.lang.ResourceSupport;
import welredex.ml.design.schema.DNumericType;
import welredex.ml.design.schema.DProcedure;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DStringType;
import welredex.ml.design.schema.DTable;
import welredex.ml.design.schema.DType;
import welredex.ml.design.schema.Factory;
import welredex.ml.design.schema.diff.ColumnDiffer;
import welredex.ml.design.schema.diff.ForeignKeyDiffer;
import welredex.ml.design.schema.diff.PColumnDiffer;
import welredex.ml.design.schema.diff.ProcedureDiffer;
import welredex.ml.design.schema.diff.SchemaDiffer;
import welredex.ml.design.schema.diff.TableDiffer;
import welredex.ml.design.schema.diff.TriggerDiffer;
import welredex.ml.design.schema.diff.TypeDiffer;
import welredex.ml.design.schema.generic.GenericFactory;
import welredex.ml.design.schema.mss.MSSFactory;
import welredex.ml.design.schema.mys.MYSFactory;
import welredex.ml.system.DBEngine;
import welredex.ml.system.DBVersion;
import welredex.ml.system.MLVersion;
import welredex.ml.system.RefSchema;
import welredex.ml.system.RefSchemaLoadException;
import welredex.ml.system.Utils;
import welredex.ml.system.Version;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

public class MLSystemState {

    /**
     * This describes the type of schema we have detected.  The version
     * ML was last installed or upgraded to is specified by the reference
     * schema.
     */
    public static enum DetectedSchemaType {

        /** schema present but not recognized */
        CORRUPT {
            String description(MLSystemState state) {
                return ResourceSupport.getString("ML_SYS_STATE_SCHEMA_CORRUPT");
            }
            // A schema that matches no reference schema cannot be installed over or upgraded, so
            // no SQL is written and setup stops here.
            void printSQL(MLSystemState state, Info info, PrintWriter out,
                UserMessageDeliverer dlv) throws MLCorruptSetupException {

                throw new MLCorruptSetupException();
            }
        },

        /** no MobiLink schema detected, a fresh install is necessary */
        NONE {
            String description(MLSystemState state) {
                return ResourceSupport.getString("ML_SYS_STATE_SCHEMA_NONE");
            }
            void printSQL(MLSystemState state, Info info, PrintWriter out,
            UserMessageDeliverer dlv) throws MLSetupException {
                // The install script is picked by the engine from the "setup" directory for the
                // server version; no existence check is made here, so a missing file surfaces from
                // printScript as "Can't find".
                File f_db = new File(info.scriptDir, "setup");
                String vname = info.dbEng.getInstallScriptName(f_db, info.dbVersion);
                File f_script = new File(f_db, vname);
                MLSystemState.printScript(f_script, out, dlv, "Install MobiLink system");
            }
        },

        /**
         * an upgrade of the MobiLink schema is necessary
         */
        OLD {
            void printSQL(MLSystemState state, Info info, PrintWriter out,
                UserMessageDeliverer dlv) throws MLSetupException {

                Version detected = state.detectedVersion();
                File f_db = new File(info.scriptDir, "upgrade");
                if (!f_db.isDirectory()) {
                    throw new MLSetupException("Can't find MobiLink upgrade scripts: "
                        + f_db.getPath() + " is not a directory");
                }
                // Only directories whose names start with the detected major version and a dot are
                // candidates, e.g. "9." matches "9.0.1" and "9.x" but not "90.0".
                final String prefix = state.detectedVersion().getMajor() + ".";
                FileFilter ff = new FileFilter() {
                    public boolean accept(File pathname) {
                        return pathname.isDirectory() && pathname.getName().startsWith(prefix);
                    }
                };
                // list of all directories for the detected major version
                List<File> allVsrc = Arrays.asList(f_db.listFiles(ff));
                // In order, try the full version, minor version,
                // and major version...
                File[] sources = new File[] {
                    new File(f_db, detected.getMajor() + "." + detected.getMinor() + "." + detected.getRevision()),
                    new File(f_db, detected.getMajor() + "." + detected.getMinor() + ".x"),
                    new File(f_db, detected.getMajor() + ".x")
                };
                // Tries the most specific directory first, e.g. for 9.0.1 it checks "9.0.1", then
                // "9.0.x", then "9.x"; the first one holding the engine's script wins and the rest
                // are skipped.
                for (File f_vsrc : sources) {
                    if (allVsrc.contains(f_vsrc)) {
                        String vname = info.dbEng.getUpgradeScriptName(
                            f_vsrc, state.detectedMLVersion(), info.dbVersion);
                        File f_script = new File(f_vsrc, vname);
                        if (f_script.isFile()) {
                            String title = "Upgrade from ML system schema version " + state.detectedVersion();
                            MLSystemState.printScript(f_script, out, dlv, title);
                            return;
                        }
                    }
                }
                // The error names the exact-version directory even when the fallback directories
                // were also tried.
                String vname = info.dbEng.getUpgradeScriptName(
                    sources[0], state.detectedMLVersion(), info.dbVersion);
                throw new MLSetupException("Can't find upgrade script "
                    + vname + " in " + sources[0]);
            }
        },

        /** schema detected as the latest */
        UP_TO_DATE {
            // An up-to-date schema needs no SQL, so nothing is written and setup does nothing.
            void printSQL(MLSystemState state, Info info, PrintWriter out,
            UserMessageDeliverer dlv) {
                // do not print schema in this case;
            }
        }
        ;

        abstract void printSQL(MLSystemState state, Info info, PrintWriter out,
            UserMessageDeliverer dlv) throws MLSetupException;

        /**
         * Default description for OLD and UP_TO_DATE, showing the detected version; CORRUPT and
         * NONE override it.
         */
        String description(MLSystemState state) {
            return ResourceSupport.format(ResourceSupport.getString("ML_SYS_STATE_SCHEMA_VERSION"),
                state.detectedVersion());
        }
    }

    private final DetectedSchemaType _type;
    private final RefSchema _detected;
    private final Diff<DSchema> _diff;
    private final Info _info;


    /**
     * Constructs a system state using the given schema type, reference
     * schema, difference between that reference schema and the schema
     * to be upgraded, and supporting information.
     * @param type type of schema
     * @param schema the reference schema detected/matching; or null
     * @param diff difference between the reference schema and what is
     * present in the database.
     * @param info information about the scripts and database kind/version
     */
    private MLSystemState(
        DetectedSchemaType type,
        RefSchema schema,
        Diff<DSchema> diff,
        Info info) {

        assert type != null : type;
        assert diff != null : diff;
        assert info != null : info;
        _type = type;
        _detected = schema;
        _diff = diff;
        _info = info;
    }

    /**
     * Returns the detected schema type.
     */
    public DetectedSchemaType detectedSchemaType() {
        return _type;
    }

    /**
     * Returns the MobiLink schema version of detected schema.  If
     * the schema cannot be detected, a null version is returned.
     */
    public Version detectedVersion() {
        return _detected == null ? null : _detected.mlVersion();
    }

    /**
     * The second argument is passed as null, so this value carries only the schema version for
     * choosing an upgrade script.
     */
    private MLVersion detectedMLVersion() {
        return new MLVersion(detectedVersion(), null);
    }

    /** Returns the detected reference schema */
    public DSchema referenceSchema() {
        return _detected == null ? null : _detected.schema();
    }

    /** Returns the difference between the inventory and the reference schema */
    public Diff<DSchema> diff() {
        return _diff;
    }

    /** Returns a human-readable description of this detected schema */
    public String description() {
        return _type.description(this);
    }

    /**
     * Performs setup on the connection, according to this state.
     * @param con connection to operate on
     * @param dlv recipient of progress and messages
     */
    public void performSetup(Connection con, UserMessageDeliverer dlv)
    throws MLSetupException {

        // The engine is looked up from the product name; the XACT_ABORT setting below runs only
        // for MSS servers.
        DBEngine eng = null;
        try {
            DatabaseMetaData md = con.getMetaData();
            eng = DBEngine.find(md.getDatabaseProductName());
            // do not abort the transaction on errors, if MSS
            if (eng.getDBKind() == DatabaseKind.MSS) {
                // With this OFF, one failing statement does not abort the whole transaction, so
                // later script statements still run.
                con.createStatement().execute("SET XACT_ABORT OFF");
            }
        }
        catch (SQLException ex) {
            throw new MLSetupSQLException(ex);
        }
        // SQL printed to this writer goes to the parser, which runs it on the connection, so
        // printing the script performs the setup.
        MetaSqlParser psc = eng._cwf.createWriter(con, false, true);
        psc.setMessageDeliverer(dlv);
        PrintWriter out = new PrintWriter(psc);
        printSetupSQL(out, dlv);
        try {
            // Closing flushes the rest of the script to the connection; an Unhandled raised at
            // close is ignored on purpose, while other failures still propagate.
            out.close();
        }
        catch (AbstractConnectionWriter.Unhandled ex) {
            // ignore this case
        }
    }

    /**
     * Writes the SQL for this state to out without running it; UP_TO_DATE writes nothing and
     * CORRUPT throws.
     */
    public void printSetupSQL(PrintWriter out, UserMessageDeliverer dlv)
    throws MLSetupException {
        _type.printSQL(this, _info, out, dlv);
    }

    /**
     * Gets the schema differ.  Clients will not modify the returned object.
     * The returned differ will omit differences in a number of areas
     * that are uninformative.  This includes column ordering and
     * nullability, and trigger definitions.
     */
    public static Differ<DSchema> getSchemaDiffer(DSchema schema) {

        // Engine-specific leniency wraps the base type differ, so column and procedure-column
        // diffs share the same type equivalences.
        Differ<DType> base = new TypeDiffer();

        // the diff needs to be lenient on the definition types
        Factory factory = schema.getFactory();
        if (factory instanceof MSSFactory) {
            base = getMssTypeDiffer(base);
        }
        else if (factory instanceof MYSFactory) {
            base = getMysTypeDiffer(base);
        }

        // columns should not care about order or nullability
        ColumnDiffer cols = new ColumnDiffer(base,
            ColumnDiffer.Ignore.ORDINAL, ColumnDiffer.Ignore.NULLABLE);

        // ignore the trigger definitions
        TriggerDiffer trigs = new TriggerDiffer(
            TriggerDiffer.Ignore.TYPE,
            TriggerDiffer.Ignore.TIME,
            TriggerDiffer.Ignore.EVENTS,
            TriggerDiffer.Ignore.DESCRIPTION,
            TriggerDiffer.Ignore.BODY,
            TriggerDiffer.Ignore.WHEN_CLAUSE);

        ForeignKeyDiffer fks = new ForeignKeyDiffer();
        PColumnDiffer procCols = new PColumnDiffer(base);
        // Tables and procedures are matched by name, so a renamed object shows as one deletion
        // plus one addition.
        return new SchemaDiffer(
            SchemaDiffer.KEY_TABLES_ON_NAME,
            new TableDiffer(cols, fks, trigs),
            SchemaDiffer.KEY_PROCS_ON_NAME,
            new ProcedureDiffer(procCols));
    }

    /**
     * Gets the MSS differ for DType objects. This differ treats varchar
     * of length 0 as text and varbinary of 0 digits as image.
     * 
     * @param base - base class differ
     * @return the differ for MSS.
     */
    private static Differ<DType> getMssTypeDiffer(Differ<DType> base){
        // varchar of length 0 is equivalent to text
        SelectiveDiffer<DType> strings = new SelectiveDiffer<DType>(base) {
            // Direction matters: only a reference varchar of length 0 matches a database text, not
            // the other way round.
            public boolean equivalent(DType a, DType b) {
                if (!a.getType().isString()) return false;
                if (!b.getType().isString()) return false;
                DStringType as = (DStringType)a;
                DStringType bs = (DStringType)b;
                return as.getTypeName().equalsIgnoreCase("varchar")
                    && as.getLength() == 0
                    && bs.getTypeName().equalsIgnoreCase("text");
            }
        };
        // varbinary of 0 digits is equivalent to image
        return new SelectiveDiffer<DType>(strings) {
            // This wraps the string rule, so both equivalences apply; the numeric cast relies on
            // binary types being DNumericType.
            public boolean equivalent(DType a, DType b) {
                if (!a.getType().isBinary()) return false;
                if (!b.getType().isBinary()) return false;
                DNumericType as = (DNumericType)a;
                DNumericType bs = (DNumericType)b;
                return as.getTypeName().equalsIgnoreCase("varbinary")
                    && as.getDigits() == 0
                    && bs.getTypeName().equalsIgnoreCase("image");
            }
        };
        
    }
    
    /**
     * Gets the MYS differ for DType objects.  We ignore the n prefix for char/varchar,
     * so char/varchar is equivalent to nchar/nvarchar.
     * @param base - base class differ
     * @return the differ for MYS
     */
    private static Differ<DType> getMysTypeDiffer(Differ<DType> base){
        return new SelectiveDiffer<DType>(base) {
            // Only char to nchar and varchar to nvarchar count as equal, in that direction;
            // lengths are still compared by the base differ.
            public boolean equivalent(DType a, DType b) {
                if (!a.getType().isString()) return false;
                if (!b.getType().isString()) return false;
                if (a.getTypeName().equalsIgnoreCase("char") 
                        && b.getTypeName().equalsIgnoreCase("nchar"))
                    return true;
                if (a.getTypeName().equalsIgnoreCase("varchar") 
                        && b.getTypeName().equalsIgnoreCase("nvarchar"))
                    return true;
                return false;
            }
        };
    }
    
    
    /**
     * Constructs an schema installation information based on an installation
     * directory and local schema.  It can be used to aid in installation or upgrade.
     * @param scriptDir top level of installation directory
     * @param con connection to the MobiLink database
     * @see #getInfo(File, Connection)
     * @see #newInstance(DSchema, Info)
     */
    public static MLSystemState newInstance(File scriptDir, Connection con,
    String schema) throws MLSchemaDetectionSQLException, MLSchemaDetectionRefException {
        return newInstance(scriptDir, con, schema, null);
    }

    /**
     * Constructs an schema installation information based on an installation
     * directory and local schema.  It can be used to aid in installation or upgrade.
     * The callback allows the caller to hook another schema loader.
     * @param scriptDir top level of installation directory
     * @param con connection to the MobiLink database
     * @param schema local schema name corresponding to the MobiLink system tables
     * @param cb if non null, a callback allowing the user/caller to hook another schema loader.
     * @see #getInfo(File, Connection)
     * @see #newInstance(DSchema, Info)
     */
    public static MLSystemState newInstance(File scriptDir, Connection con,
    String schema, SchemaLoader.Callback cb) 
    throws MLSchemaDetectionSQLException, MLSchemaDetectionRefException {

        // Server info is read before the schema is loaded, so a metadata failure is reported
        // before any schema loading.
        try {
            Info info = getInfo(scriptDir, con);
            return newInstance(Utils.loadSchema(con, schema, cb), info);
        }
        catch (SQLException ex) {
            throw new MLSchemaDetectionSQLException(ex);
        }
    }

    /**
     * Constructs an schema installation information based on an installation
     * directory and connection.  It can be used to aid in installation or upgrade.
     * @param base top level of installation directory
     * @param con connection to the MobiLink database
     * @see #newInstance(DSchema, Info)
     */
    private static Info getInfo(File base, Connection con)
    throws MLSchemaDetectionSQLException {

        // Fails fast here, before the null directory could surface later while building script
        // paths.
        if (base == null)
            throw new NullPointerException("null script directory");

        try {
            DatabaseMetaData md = con.getMetaData();
            String pnm = md.getDatabaseProductName();
            String ver = md.getDatabaseProductVersion();
            DatabaseKind kind = DatabaseKind.kindOf(pnm);
            DBVersion version = Utils.versionFromJdbcString(ver);
            return new Info(base, kind, version);
        }
        catch (SQLException ex) {
            throw new MLSchemaDetectionSQLException(ex);
        }
    }

    /**
     * Constructs a MobiLink system state based on installation information
     * and a schema.
     * @param schema schema to check for installation or upgrade
     * @see getSchemaDiffer(DSchema)
     */
    private static MLSystemState newInstance(DSchema schema, Info info)
        throws MLSchemaDetectionRefException {

        Differ<DSchema> differ = getSchemaDiffer(schema);
        // Diffing against an empty schema lists every object present, so its size counts all
        // tables and procedures found.
        Diff<DSchema> newTables = differ.diff(_emptySchema, schema);
        // if the schema is empty, declare we have not set up
        if (newTables.size() == 0) {
            return new MLSystemState(
                DetectedSchemaType.NONE, null, newTables, info);
        }

        // Try to inventory the installation with reference schemas.
        // At first, keep track of only the refschema with the least
        // diff size.
        RefSchema bestSchema = null;
        // bestDiff is set together with bestSchema on the first pass, so it is non-null whenever
        // bestSchema is.
        Diff<DSchema> bestDiff = null;

        // set when the schema has a table or procedure that a later
        // reference schema dropped
        boolean typeIsUnsalvageable = false;

        List<RefSchema> refSchemas;
        try {
            refSchemas = loadReferenceSchemas(info);
        }
        catch (RefSchemaLoadException swallow) {
            throw new MLSchemaDetectionRefException(swallow);
        }
        // Reference schemas are loaded newest first, so index 0 is the current version and a match
        // there means UP_TO_DATE.
        for (int i = 0; i < refSchemas.size(); ++i) {
            Diff<DSchema> d = differ.diff(refSchemas.get(i).schema(), schema);
            if (bestSchema == null || d.size() < bestDiff.size()) {
                bestSchema = refSchemas.get(i);
                bestDiff = d;
            }
            // take the best if the diff is all additions
            boolean recognized = true;
            // A diff made only of additions means the database holds everything from this
            // reference schema plus extra objects, so it counts as that version; an empty diff
            // matches too.
            for (DiffOp<DSchema> op : d)
                if (!(op instanceof Addition)) {
                    recognized = false;
                    break;
                }
            if (recognized) {
                DetectedSchemaType t = DetectedSchemaType.OLD;
                if (i == 0) t = DetectedSchemaType.UP_TO_DATE;
                return new MLSystemState(t, refSchemas.get(i), d, info);
            }

            // if the table is different than....
            DSchema atNeg1 = _emptySchema;
            // Compares this reference schema with the next older one; the oldest is compared with
            // the empty schema, so all its objects count as dropped.
            if (i + 1 < refSchemas.size()) {
                atNeg1 = refSchemas.get(i + 1).schema();
            }
            Diff<DSchema> otherMinusNeg1 = differ.diff(
                refSchemas.get(i).schema(), atNeg1);
            // ... the version at -1 then we do not have transitional schema
            for (DiffOp<DSchema> op : otherMinusNeg1) {
                // A database object with the name of something absent from the older schema makes
                // the state unsalvageable, so it is reported as CORRUPT instead of NONE.
                if (op instanceof Deletion) {
                    Deletion<?, ?, DSchema> del = (Deletion<?, ?, DSchema>)op;
                    if (del.getDeleted() instanceof DTable) {
                        DTable t = (DTable)del.getDeleted();
                        if (hasTableNamed(schema, t.getTableName())) {
                            typeIsUnsalvageable = true;
                        }
                    }
                    else if (del.getDeleted() instanceof DProcedure) {
                        DProcedure p = (DProcedure)del.getDeleted();
                        if (hasProcedureNamed(schema, p.getProcedureName())) {
                            typeIsUnsalvageable = true;
                        }
                    }
                }
            }
        }
        // Unmatched objects that no reference schema defines are treated as unrelated, so a fresh
        // install is still offered.
        if (!typeIsUnsalvageable) {
            return new MLSystemState(
                DetectedSchemaType.NONE, null, newTables, info);
        }

        // If an empty baseline explains the schema with a smaller diff than any reference, no
        // reference schema is reported.
        if (bestDiff == null || newTables.size() < bestDiff.size()) {
            bestSchema = null;
            bestDiff = newTables;
        }

        // unrecognizeable schema at this point
        return new MLSystemState(
            DetectedSchemaType.CORRUPT, bestSchema, bestDiff, info);
    }

    /** Returns the list of reference schemas */
    private static List<RefSchema> loadReferenceSchemas(Info info)
    throws RefSchemaLoadException {
        return RefSchema.loadAllReverse(
            info.dbKind, info.dbVersion, "/ReferenceSchemas/");
    }

    /*
     * returns true if the schema has a table with this name
     */
    private static boolean hasTableNamed(DSchema s, String name) {
        for (DTable t : s.getTables()) {
            if (StringHelper.equals(t.getTableName(), name))
                return true;
        }
        return false;
    }

    /*
     * returns true if the schema has a procedure with this name
     */
    private static boolean hasProcedureNamed(DSchema s, String name) {
        for (DProcedure t : s.getProcedures()) {
            if (StringHelper.equals(t.getProcedureName(), name))
                return true;
        }
        return false;
    }

    /**
     * Logs and prints the contents to the PrintWriter.
     * @param f file containing SQL script
     * @param out sink to print out
     * @param dlv recipient of progress and messages
     */
    private static void printScript(File f, PrintWriter out,
    UserMessageDeliverer dlv, String description) throws MLSetupException {
        PackageLogger.logger.fine("reading file " + f);
        out.println(Utils.commentSql(description));
        // Total length is used only for the progress fraction; an empty file divides by zero and
        // gives NaN or infinity.
        long total = f.length();
        long total_read = 0;
        try (FileReader in = new FileReader(f)) {
             // allocate a small buffer
             char[] buf = new char[4096];
             int r = 0;
             // The first write has r = 0 and writes nothing; the final read adds -1 to total_read
             // before the loop ends, so progress ends one short of the byte count.
             while (r != -1) {
                out.write(buf, 0, r);
                r = in.read(buf);
                total_read += r;
                if (dlv != null) {
                    dlv.setProgress((double)total_read / total);
                }
             }
        }
        catch (FileNotFoundException ex) {
            throw new MLSetupException("Can't find " + f, ex);
        }
        catch (IOException ex) {
            throw new MLSetupException("Can't read from " + f, ex);
        }
    }


    /*
     * basic state information passed to each detected version
     */
    private static class Info {
        public final File scriptDir;
        public final DatabaseKind dbKind;
        public final DBVersion dbVersion;
        public final DBEngine dbEng;
        public Info(File scriptDir, DatabaseKind dbKind, DBVersion dbVersion) {
            this.scriptDir = scriptDir;
            this.dbKind = dbKind;
            this.dbVersion = dbVersion;
            this.dbEng = DBEngine.find(this.dbKind);
        }
    }

    /**
     * Shared empty baseline; diffing any schema against it lists all that schema's objects as
     * additions.
     */
    private static DSchema _emptySchema = GenericFactory.getInstance().createSchema(null);
}
