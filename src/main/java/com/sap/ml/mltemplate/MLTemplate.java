/*
 * Parses the command line of a template utility with four modes (new, import, gen, modify) and
 * runs the chosen one. The static main picks a subclass from the first argument and resolves the
 * install directory. It then calls handleParameters, which sends each argument beginning with '-'
 * to the subclass's handleOption, the first other argument to modelFile and any later ones to
 * handleParameter, and finally calls validateOptions. Each subclass keeps its options in private
 * fields, and its main hands them to ModelBuilder, TableImporter or JSBridge. Usage errors print a
 * message plus the mode's own help or the general help; other failures are logged through
 * JSBridge.
 */
package com.sap.ml.mltemplate;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.FileHandler;
import java.util.logging.Level;

import javax.script.ScriptException;

/**
 * Holds the state shared by all modes: the raw argument array, plus the project file, install
 * directory and log file filled in before or during parsing. Subclasses implement the abstract
 * hooks, and the base class fixes the order in which they are called.
 */
public abstract class MLTemplate {
    /**
     * Set from the first argument after the mode that does not begin with '-'. handleParameters
     * throws if it is still null, so every mode's main can rely on it being set.
     */
    String modelFile;
    /**
     * Built by setInstallDir from the environment before any argument is parsed, and passed to
     * every ModelBuilder.
     */
    String mlTemplateDir;
    /**
     * Set by -log. When non-null, the static main opens a file log after parsing succeeds and
     * closes it in its finally block.
     */
    String logFile;
    /**
     * The full command line, with the mode at index 0. Option handlers read their values at i + 1
     * (and i + 2), and check the array bounds before doing so.
     */
    final String[] args;

    /** mltemplate new <projectfile> [ options ] */
    static class New extends MLTemplate {
        /**
         * Gets one entry per -t in command-line order; duplicates are kept.
         */
        private List<String> templateRoots = new LinkedList<String>();
        /**
         * Gets one entry per -js in command-line order.
         */
        private List<String> templateHelpers = new LinkedList<String>();

        /**
         * Used when -s is not given.
         */
        private String scriptVer = "v1";
        /**
         * Fields left null here mean the option was not given, and ModelBuilder receives that null
         * as is.
         */
        private String remType = null;
        private String consType = null;
        /**
         * Set by -y and passed to saveNewModel, which decides whether an existing project file may
         * be replaced.
         */
        private boolean overwrite = false;
        private String outFile = null;

        /**
         * Private, so instances are created only by the static main once the mode is known; the
         * same holds for the other modes.
         */
        private New(String[] args) { super(args); }

        /**
         * Printed by the static main after a usage error for this mode that is not marked general.
         */
        @Override
        protected void specificUsage() {
            System.out.println("Usage: mltemplate new <projectFile> [options]");
            System.out.println();
            System.out.println(
                "Creates a synchronization project file and populates it using the options specified.");
            System.out.println();
            System.out.println(
                "Any options not set by \"mltemplate new\" can be modified later in the project file.");
            System.out.println();
            System.out.println("Options:");
            System.out.println(
                "  -t <templateRoot>    Set directory where template files are stored. This option can");
            System.out.println("                       be specified multiple times.");
            System.out.println(
                "  -js <helperFile>     Add reference to a JavaScript file containing template helpers.");
            System.out.println("                       This option can be specified multiple times.");
            System.out.println("  -s <scriptVersion>   Set global template variable scriptVersion.");
            System.out.println("  -o <outFile>         Set global output file for \"mltemplate gen\".");
            System.out.println(
                "  -remType <databaseType>");
            System.out.println("                       Set remote database type (SQLA or UL).");
            System.out.println("  -consType <databaseType>");
            System.out.println(
                "                       Set consolidated database type for column type mappings.");
            System.out.println(
                "                       Values are SQLA, HANA, ASE, DB2, MSS, MYS, ORA or IQ.");
            System.out.println(
                "  -y                   Replace existing project file without confirmation.");
            System.out.println("  -verbose             Output extra information.");
        }

        /**
         * Matches the option name with its leading '-' removed and lower-cased, so -remType and
         * -REMTYPE both reach case "remtype". Options that take a value return 2 so the value is
         * skipped, and flags return 1. Any other name falls through to handleCommonOptions, which
         * throws for names it does not know.
         */
        @Override
        protected int handleOption(int i) throws UsageException {
            switch (args[i].substring(1).toLowerCase()) {
            case "s":
                // Guards the value index. With args {"new", "p.json", "-s"}, i is 2 and i + 1
                // equals the length 3, so a usage error is raised instead of an index exception.
                if (i + 1 >= args.length)
                    throw new UsageException("-s expects a script version", false);
                scriptVer = args[i + 1];
                return 2;
            case "t":
                if (i + 1 >= args.length)
                    throw new UsageException("-t expects a template root path", false);
                templateRoots.add(args[i + 1]);
                return 2;
            case "js":
                if (i + 1 >= args.length)
                    throw new UsageException("-js expects a JavaScript file", false);
                templateHelpers.add(args[i + 1]);
                return 2;
            case "o":
                if (i + 1 >= args.length) throw new UsageException("-o expects an output file", false);
                outFile = args[i + 1];
                return 2;
            case "remtype":
                if (i + 1 >= args.length) throw new UsageException("-remType expects a remote database type", false);
                remType = args[i + 1];
                return 2;
            case "constype":
                if (i + 1 >= args.length) throw new UsageException("-consType expects a consolidated database type", false);
                consType = args[i + 1];
                return 2;
            case "y":
                overwrite = true;
                return 1;
            case "jdbc":
                throw new UsageException("Option -jdbc not implemented yet", true);
            case "odbc":
                throw new UsageException("Option -odbc not implemented yet", true);
            default:
                return handleCommonOptions(i);
            }
        }

        /**
         * Takes no extra positional arguments. Returning 0 makes handleParameters report any
         * argument after the project file as unexpected.
         */
        @Override
        protected int handleParameter(int i) throws UsageException {
            return 0;
        }

        /**
         * This mode has no checks across options, because every option is optional.
         */
        @Override
        protected void validateOptions() throws UsageException {
        }

        /**
         * Builds a fresh model from the parsed options and writes it to modelFile; overwrite is
         * what allows an existing file to be replaced.
         */
        @Override
        protected void main() throws HandledException {
            ModelBuilder builder;
            builder = new ModelBuilder(modelFile, mlTemplateDir, consType, remType, outFile, scriptVer,
                    templateRoots, templateHelpers);
            builder.saveNewModel(overwrite);
        }
    }

    /** mltemplate import <projectfile> [ options ] */
    static class Import extends MLTemplate {
        /**
         * Stays true only when none of -t, -p, -f or -re is given. Any one of them narrows the
         * import to the selected tables.
         */
        private boolean importAll = true;
        private boolean reImport = false;
        /**
         * The rule that new tables join. -rule none turns it into null, meaning the tables join no
         * rule.
         */
        private String rule = "default";
        private String regex = null;
        private String file = null;
        private List<String> tablesToImport = new LinkedList<String>();
        private List<String> excludedColumns = new LinkedList<String>();
        private String jdbcConnStr = null;
        private String schema = null;
        private String catalog = null;
        private String consType = null;
        /**
         * Toggled by -cons and -rem, so the last of the two on the command line wins.
         */
        private boolean importFromConsDB = false;
        private String remSchema;
        private String consSchema;
        private String consCatalog;
        /**
         * When set, main uses it in preference to jdbcConnStr.
         */
        private String odbcConnStr;
        private String odbcUID;
        private String odbcPWD;

        private Import(String[] args) { super(args); }

        @Override
        protected void specificUsage() {
            System.out.println("Usage: mltemplate import <projectFile> [options]");
            System.out.println();
            System.out.println("Import schema definitions from a database into the project file");
            System.out.println();
            System.out.println("Options:");
            System.out.println("  -odbc <connection-string>");
            System.out.println("                 ODBC connection string for the database.");
            System.out.println("                 Example: DSN=mydsn;UID=user;PWD=pwd");
            System.out.println("  -jdbc <connection-string>");
            System.out.println("                 JDBC connection string for the database. Example:");
            System.out.println("                 jdbc:sqlanywhere:DBF=mydb.db;UID=user;PWD=pwd;SERVER=mydb");
            System.out.println("                 For databases other than SQL Anywhere, use the MLTEMPLATE_JARS");
            System.out.println("                 environment variable to include the JDBC driver.");
            System.out.println("  -cons          Specify that the database is the consolidated database.");
            System.out.println("  -rem           Specify that the database is the remote database. This is ");
            System.out.println("                 the default.");
            System.out.println("  -consType <databaseType>");
            System.out.println("                 Specify the consolidated database type used for type mappings.");
            System.out.println("                 Valid databaseType values are SQLA, HANA, ASE, DB2, MSS,");
            System.out.println("                 MYS, ORA or IQ.");
            System.out.println("  -t <tableName> Import schema from tableName. This option can be specified");
            System.out.println("                 multiple times.");
            System.out.println("  -p <regex>     Import schema from tables whose name matches the regular");
            System.out.println("                 expression.");
            System.out.println("  -f < file>      Import schema from the tables listed in file.");
            System.out.println("                 Tables must be listed one per line.");
            System.out.println("  -re            Re-import existing table schemas for tables already listed");
            System.out.println("                 in the project.");
            System.out.println(
                "  -schema <schemaName>");
            System.out.println(
                "                 Specify the name of the schema to which table(s) belong. By default");
            System.out.println(
                "                 tables are imported from all schemas.");
            System.out.println(
                "  -catalog <catalogName>");
            System.out.println(
                "                 Specify the name of the catalog to which table(s) belong. By default");
            System.out.println("                 all catalogs are considered.");
            System.out.println(
                "  -remSchema <schemaName>");
            System.out.println(
                "                 Specify the target remote schema name for imported tables.");
            System.out.println(
                "                 This overrides the schema name from the source database.");
            System.out.println(
                "  -consSchema <schemaName>");
            System.out.println(
                "                 Specify the target consolidated schema name for imported tables.");
            System.out.println(
                "                 This overrides the schema name from the source database.");
            System.out.println(
                "  -consCatalog <catalogName>");
            System.out.println(
                "                 Specify the target consolidated catalog name for imported tables.");
            System.out.println(
                "                 This overrides the catalog name from the source database.");
            System.out.println("  -xc <columnName>");
            System.out.println(
                "                 Exclude column with the given name. This option can be specified");
            System.out.println("                 multiple times");
            System.out.println(
                "  -rule <ruleName>");
            System.out.println(
                "                 Specify the rule to which newly imported tables should be added.");
            System.out.println(
                "                 If not specified, new tables are added to the rule \"default\".");
            System.out.println("                 If ruleName is none, then tables are not added to any rules.");
            System.out.println("  -verbose       Output extra information.");
        }

        /**
         * Uses the same dispatch scheme as New: the name after '-' is lower-cased, options with a
         * value return 2 and flags return 1.
         */
        @Override
        protected int handleOption(int i) throws UsageException {
            switch (args[i].substring(1).toLowerCase()) {
            case "cons":
                importFromConsDB = true;
                return 1;
            case "rem":
                importFromConsDB = false;
                return 1;
            // Each -t adds one table and switches off the import-all default.
            case "t":
                if (i + 1 >= args.length) throw new UsageException("-t expects a tableName", false);
                tablesToImport.add(args[i + 1]);
                importAll = false;
                return 2;
            case "xc":
                if (i + 1 >= args.length) throw new UsageException("-xc expects a columnName", false);
                excludedColumns.add(args[i + 1]);
                return 2;
            // Only the last -p is kept, because each one overwrites regex.
            case "p":
                if (i + 1 >= args.length) throw new UsageException("-p expects a regex", false);
                regex = args[i + 1];
                importAll = false;
                return 2;
            case "f":
                if (i + 1 >= args.length) throw new UsageException("-f expects a file", false);
                file = args[i + 1];
                importAll = false;
                return 2;
            case "re":
                reImport = true;
                importAll = false;
                return 1;
            case "schema":
                if (i + 1 >= args.length) throw new UsageException("-schema expects a schema name", false);
                schema = args[i + 1];
                return 2;
            case "catalog":
                if (i + 1 >= args.length) throw new UsageException("-catalog expects a catalog name", false);
                catalog = args[i + 1];
                return 2;
            case "rule":
                if (i + 1 >= args.length) throw new UsageException("-rule expects a rule name", false);
                rule = args[i + 1];
                // The comparison ignores case, so NONE and None also mean no rule.
                if (rule.equalsIgnoreCase("none")) rule = null;
                return 2;
            case "remschema":
                if (i + 1 >= args.length) throw new UsageException("-remSchema expects a schema name", false);
                remSchema = args[i + 1];
                return 2;
            case "consschema":
                if (i + 1 >= args.length) throw new UsageException("-consSchema expects a schema name", false);
                consSchema = args[i + 1];
                return 2;
            case "conscatalog":
                if (i + 1 >= args.length) throw new UsageException("-consCatalog expects a catalog name", false);
                consCatalog = args[i + 1];
                return 2;
            case "constype":
                if (i + 1 >= args.length)
                    throw new UsageException("-consType expects a consolidated database type", false);
                consType = args[i + 1];
                return 2;
            case "jdbc":
                if (i + 1 >= args.length) throw new UsageException("-jdbc expects a jdbc connection string", false);
                jdbcConnStr = args[i + 1];
                return 2;
            case "odbc":
                if (i + 1 >= args.length) throw new UsageException("-odbc expects an odbc connection string", false);
                odbcConnStr = args[i + 1];
                return 2;
            default:
                return handleCommonOptions(i);
            }
        }

        @Override
        protected int handleParameter(int i) throws UsageException {
            return 0;
        }

        /**
         * At least one connection string is required. Both may be given, and then main uses ODBC.
         */
        @Override
        protected void validateOptions() throws UsageException {
            if (jdbcConnStr == null && odbcConnStr == null)
                throw new UsageException("An ODBC or JDBC connection parameter must be specified", false);
        }

        /**
         * Opens the existing project, connects through ODBC or JDBC, imports the selected schema
         * and saves the project. The importer is closed in finally even when importSchema or
         * saveModel throws.
         */
        @Override
        protected void main() throws HandledException, UsageException {
            ModelBuilder builder = new ModelBuilder(mlTemplateDir, modelFile);
            // A -consType value is stored in the model only when importing from the remote
            // database. With -cons it is not applied here.
            if (consType != null && !importFromConsDB) builder.setConsType(consType);

            TableImporter importer = null;
            try {
                if (odbcConnStr == null) {
                    importer = new TableImporter(builder, jdbcConnStr, importFromConsDB, schema, catalog,
                            rule, excludedColumns, remSchema, consSchema, consCatalog);
                } else {
                    // The ODBC path also receives the install root from getSQLADir, which throws a
                    // general UsageException when none of its environment variables is set.
                    importer = new TableImporter(builder, getSQLADir(), odbcConnStr, importFromConsDB, schema, catalog,
                            rule, excludedColumns, remSchema, consSchema, consCatalog);
                }

                // With importAll true every table is imported. Otherwise the table list, regex,
                // file and reImport flag choose which tables are imported.
                importer.importSchema(importAll, reImport, tablesToImport, regex, file);
                builder.saveModel();
            } finally {
                if (importer != null) importer.close();
            }
        }
    }

    /** mltemplate gen <projectfile> [ options ] */
    static class Gen extends MLTemplate {
        /**
         * null means no filter. The list is created on the first -rule, and tables and templates
         * work the same way.
         */
        private List<String> rules = null;
        private List<String> tables = null;
        private List<String> templates = null;
        /**
         * Object-literal text built up from the -v pairs. It stays unclosed until main appends "
         * }".
         */
        private String variables = null;
        private String outFile = null;
        private String outDir = null;
        private boolean dumpVariables = false;

        private Gen(String[] args) { super(args); }

        @Override
        protected void specificUsage() {
            System.out.println("Usage: mltemplate gen <projectFile> [options] ");
            System.out.println();
            System.out.println("Generate output from the project file and handlebars templates.");
            System.out.println("By default all rules in the project file are executed.");
            System.out.println();
            System.out.println("Options:");
            System.out.println(
                    "  -d <outDir>         Set the output directory for the completed templates,");
            System.out.println("                      overriding any outDir specified in the project file.");
            System.out.println("  -dump               Write a JSON file containing the input variables");
            System.out.println("                      for each template executed.");
            System.out.println(
                    "  -o <outFile>        Set the output file for the completed templates,");
            System.out.println("                      overriding any outFile declared in the project file.");
            System.out.println(
                    "  -rule <ruleName>    Generate template only for the specified rule.");
            System.out.println(
                    "  -table <tableName>  Generate template only for the specified table.");
            System.out.println("  -template <templateName>");
            System.out.println("                      Generate only the specified templates.");
            System.out.println(
                    "  -v <name> <value>   Specify a global variable for use in your templates.");
            System.out.println("  -verbose            Output extra information.");
            System.out.println("Options -rule, -table, -template and -v can be specified multiple times.");
        }

        @Override
        protected int handleOption(int i) throws UsageException {
            switch (args[i].substring(1).toLowerCase()) {
            // Clears any -rule, -table and -template seen earlier, restoring the no-filter state.
            // Filters given after -a start new lists.
            case "a":
                rules = null;
                tables = null;
                templates = null;
                return 1;
            case "dump":
                dumpVariables = true;
                return 1;
            case "o":
                if (i + 1 >= args.length) throw new UsageException("-o expects an output file", false);
                outFile = args[i + 1];
                return 2;
            case "d":
                if (i + 1 >= args.length) throw new UsageException("-d expects an output directory", false);
                outDir = args[i + 1];
                return 2;
            case "v": {
                // Needs two following arguments. With args of length 5 and -v at index 3, i + 2 is
                // 5, so the value is missing and a usage error follows.
                if (i + 2 >= args.length) throw new UsageException("-v expects a name and value", false);
                // The first pair opens the literal with "{ ", and each later pair is preceded by
                // ", ".
                if (variables == null)
                    variables = "{ ";
                else
                    variables += ", ";
                // Name and value are each turned into a script string literal through JSBridge. So
                // "-v a 1 -v b 2" builds "{ A : B, C : D", where A to D are the literal forms of
                // a, 1, b and 2. Returns 3 to cover the option and its two arguments.
                variables += JSBridge.makeStringLiteral(args[i + 1]) + " : "
                        + JSBridge.makeStringLiteral(args[i + 2]);
                return 3;
                }
            case "rule":
                if (i + 1 >= args.length) throw new UsageException("-rule expects a rule name", false);
                if (rules == null)
                    rules = new LinkedList<String>();
                rules.add(args[i + 1]);
                return 2;
            case "table":
                if (i + 1 >= args.length) throw new UsageException("-table expects a table name", false);
                if (tables == null)
                    tables = new LinkedList<String>();
                tables.add(args[i + 1]);
                return 2;
            case "template":
                if (i + 1 >= args.length) throw new UsageException("-template expects a template name", false);
                if (templates == null)
                    templates = new LinkedList<String>();
                templates.add(args[i + 1]);
                return 2;
            default:
                return handleCommonOptions(i);
            }
        }

        @Override
        protected int handleParameter(int i) throws UsageException {
            return 0;
        }

        @Override
        protected void validateOptions() throws UsageException {
            // Nothing special to validate
        }

        @Override
        protected void main() throws HandledException {
            ModelBuilder builder = new ModelBuilder(mlTemplateDir, modelFile);
            // Closes the literal only when some -v was given; otherwise null is passed on.
            if (variables != null) variables += " }";
            // Null rule, table and template lists mean that no filtering is applied to that kind.
            builder.generateTemplates(rules, tables, templates, variables, outDir, outFile, dumpVariables);
        }
    }

    /** mltemplate modify file.json <jsStatement> */
    static class Modify extends MLTemplate {
        /**
         * Holds every positional argument after the project file, joined with single spaces.
         */
        private String jsStatement;

        private Modify(String[] args) { super(args); }

        @Override
        protected void specificUsage() {
            System.out.println("Usage: mltemplate modify <projectFile> <jsExpr>");
            System.out.println();
            System.out.println("This command executes the following steps");
            System.out.println(
                    "    - Load the JSON project file into a JavaScript global variable named syncModel.");
            System.out.println(
                    "    - Execute the JavaScript expression provided on the command line.");
            System.out.println("    - Save the modified project file.");
            System.out.println();
        }

        /**
         * This mode has no options of its own, so only the common ones are accepted.
         */
        @Override
        protected int handleOption(int i) throws UsageException {
            return handleCommonOptions(i);
        }

        @Override
        protected int handleParameter(int i) throws UsageException {
            // Joins the arguments in order. For "modify p.json syncModel.x = 1", the calls receive
            // "syncModel.x", "=" and "1", which gives "syncModel.x = 1". Returning 1 accepts each
            // argument, so none is reported as unexpected.
            if (jsStatement == null)
                jsStatement = args[i];
            else
                jsStatement = jsStatement + " " + args[i];
            return 1;
        }

        @Override
        protected void validateOptions() throws UsageException {
            // Fails when no positional argument followed the project file.
            if (jsStatement == null) throw new UsageException("A JavaScript statement must be specified", false);
        }

        @Override
        protected void main() throws HandledException {
            // The builder is created and the helpers are imported before eval, so the statement
            // runs after the project has been loaded.
            ModelBuilder builder = new ModelBuilder(mlTemplateDir, modelFile);
            builder.importJSHelpers();

            System.out.println("Executing JavaScript: " + jsStatement);
            try {
                Object result = JSBridge.eval(jsStatement);
                if (result != null) System.out.println("Result: " + result.toString());
                // Saved only when eval completes. A ScriptException skips the save, is logged, and
                // is rethrown as HandledException, so the static main then adds only the stack
                // trace at debug level.
                builder.saveModel();
            } catch (ScriptException e) {
                JSBridge.logError("JavaScript exception raised.");
                JSBridge.logError(e.getMessage());
                throw new HandledException(e);
            }
        }
    }

    /** Handles the option at index i and returns the number of arguments it consumed. */
    protected abstract int handleOption(int i) throws UsageException;

    /** Handles the parameter at index i and returns the number of arguments it consumed, or 0 if not accepted. */
    protected abstract int handleParameter(int i) throws UsageException;

    /** Called to validate options once all parameters and options have been initially processed. */
    protected abstract void validateOptions() throws UsageException;

    /**
     * Prints the help for one mode; the static main calls it after a usage error that is not
     * marked general.
     */
    protected abstract void specificUsage();

    /**
     * Runs the mode after parsing and validation. By then modelFile is set and any -log file is
     * already open.
     */
    protected abstract void main() throws Throwable;

    /**
     * Keeps the argument array; parsing happens later, in handleParameters.
     */
    protected MLTemplate(String[] args) { this.args = args; }

    /**
     * Shown when no valid mode was chosen or a usage error is marked general.
     */
    private static void generalUsage() {
        System.out.println("MobiLink Template utility");
        System.out.println("Usage:");
        System.out.println(
            "  mltemplate new [options]      Create a project file.");
        System.out.println(
            "  mltemplate import [options]   Import schema into a project file.");
        System.out.println(
            "  mltemplate gen [options]      Generate template output from project file");
        System.out.println("                                and templates.");
        System.out.println(
            "  mltemplate modify [options]   Execute JavaScript to modify the project file.");
        System.out.println();
        System.out.println("Type \"mltemplate <command>\" for help on options. Example: \"mltemplate new\".");
    }

    /**
     * Walks args from index 1, advancing by the count each handler reports as consumed, so options
     * may come before or after the project file. For "gen p.json -rule r1 -verbose": index 1 sets
     * modelFile, -rule consumes indices 2 and 3, -verbose consumes index 4, and the loop ends at
     * 5.
     */
    private void handleParameters() throws UsageException {
        int i = 1; // i == 0 is mode which is already set
        while (i < args.length) {
            // Null or blank arguments are skipped; this check also keeps charAt(0) from running on
            // an empty string.
            if (args[i] == null || args[i].trim().length() == 0) {
                ++i;
                continue;
            }
            // An argument starting with '-' is always treated as an option, even after the project
            // file.
            if (args[i].charAt(0) == '-') {
                i += handleOption(i);
            } else if (modelFile == null) {
                modelFile = args[i];
                ++i;
            } else {
                // A return of 0 means the subclass rejects the argument.
                int len = handleParameter(i);
                if (len == 0)
                    throw new UsageException("Unexpected parameter on command line: " + args[i], false);
                i += len;
            }
        }
        if (modelFile == null) throw new UsageException("A project file must be specified", false);
        // Runs only after every argument is consumed, so validation sees the final values.
        validateOptions();
    }

    /**
     * The shared fallback for every mode's handleOption. -verbose and -log are accepted in any
     * mode and any position. Any other name ends parsing with a mode-specific usage error that
     * names the option and the mode.
     */
    protected int handleCommonOptions(int i) throws UsageException {
        switch (args[i].substring(1).toLowerCase()) {
        case "verbose":
            // Raises console output to every logging level through JSBridge.
            JSBridge.setConsoleVerbosity(Level.ALL);
            return 1;
        case "log":
            if (i + 1 >= args.length) throw new UsageException("-log expects a log file", false);
            logFile = args[i + 1];
            return 2;
        default:
            throw new UsageException(
                    "-" + args[i].substring(1).toLowerCase() + " is not a valid option for mode " + args[0].toLowerCase(), false);
        }
    }

    /**
     * Runs before parsing, so when getSQLADir finds no install variable the command stops with a
     * general usage error before any argument is examined.
     */
    private void setInstallDir() throws UsageException {
        mlTemplateDir = getSQLADir() + "/mobilink/mltemplate";
    }

    /**
     * Returns the value of the first set variable among the four environment variables, checked in
     * the order shown. The value is used as is, and setInstallDir appends the fixed subpath to it.
     */
    public static String getSQLADir() throws UsageException {
        String sqla;
        sqla = System.getenv("SQLANY17");
        if (sqla != null) return sqla;
        sqla = System.getenv("sqlany17");
        if (sqla != null) return sqla;
        sqla = System.getenv("SQLANY");
        if (sqla != null) return sqla;
        sqla = System.getenv("sqlany");
        if (sqla != null) return sqla;
        // Marked general, so the static main prints the general help rather than the mode's help.
        throw new UsageException("SQLANY17 environment variable must be set.", true);        
    }

    /**
     * Runs one mode from start to end: choose the subclass, resolve the install directory, parse,
     * open the log, run. Each kind of failure is reported differently, and an opened log file is
     * closed in finally.
     */
    public static void main(String[] args) {
        FileHandler fileHandler = null;
        MLTemplate obj = null;
        try {
            if (args.length < 1)
                throw new UsageException("One of {new, import, gen, modify} must be specified.", true);
            // The mode name is matched with its case intact, unlike option names, which are
            // lower-cased.
            switch (args[0]) {
            case "new":
                obj = new New(args);
                break;
            case "import":
                obj = new Import(args);
                break;
            case "gen":
                obj = new Gen(args);
                break;
            case "modify":
                obj = new Modify(args);
                break;
            default:
                throw new UsageException("Invalid mode: " + args[0], true);
            }
            // Must come before handleParameters; see setInstallDir.
            obj.setInstallDir();
            obj.handleParameters();
            // Opened only after parsing, so -log may appear anywhere. A usage error before this
            // point means no log file is created.
            if (obj.logFile != null) fileHandler = JSBridge.openLogFile(obj.logFile, Level.ALL);
            obj.main();
        } catch (UsageException ue) {
            System.out.println(ue.getMessage());
            // obj is null when the mode is missing or invalid, so only the general help can be
            // shown then.
            if (obj != null && !ue.isGeneral)
                obj.specificUsage();
            else
                generalUsage();
        } catch (HandledException he) {
            // HandledException means the failure has already been reported, so only its stack
            // trace goes to the debug log.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            he.printStackTrace(pw);
            JSBridge.logDebugInfo(sw.toString());
        } catch (Throwable t) {
            // Any other failure gets its full trace on standard error and its message in the error
            // log.
            t.printStackTrace();
            JSBridge.logError(t.getMessage());
        } finally {
            // Runs on every path, closing the log only if it was opened.
            if (fileHandler != null) JSBridge.closeLogFile(fileHandler);
        }
    }
}
