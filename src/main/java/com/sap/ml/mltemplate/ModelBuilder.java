package com.sap.ml.mltemplate;

import java.io.File;
import java.util.List;

import javax.script.ScriptException;

/**
 * An object that manages the syncModel object that these
 * classes import tables into.  It loads a project file and saves the
 * results after tables are imported.
 *
 */

public class ModelBuilder {

    private String modelFileName;
    private boolean helpersImported;

    /**
     * Loads a model (project file) specified by <code>modelFileName</code>
     * @param installDir the directory where MobiLink Template Tool is installed
     * @param modelFileName the name of the project file
     * @throws HandledException when any error is encountered
     */
    public ModelBuilder( String installDir, String modelFileName )
            throws HandledException {
        // A name given without its extension still finds "name.json" on disk, but only when the
        // bare name is not itself a file and does not already end in ".json"; otherwise the name
        // is used as given.
        if( !(new File( modelFileName )).isFile()
                && !modelFileName.endsWith(".json")
                && (new File(modelFileName + ".json")).isFile() ) {
            modelFileName = modelFileName + ".json";
        }
        // This name is stored after any extension is added, so saveModel() and saveNewModel()
        // write to the same path that was loaded.
        this.modelFileName = modelFileName;
        // The bridge must be initialised before any eval or makeStringLiteral call that follows.
        JSBridge.init( installDir );
        // The file name is passed as a quoted string literal rather than pasted in raw, so quotes
        // or backslashes in a path cannot break the script text.
        String quotedName = JSBridge.makeStringLiteral( modelFileName );
        try {
            JSBridge.eval("loadModel( " + quotedName + " )");
        } catch (ScriptException e) {
            JSBridge.logError("Error loading project file: " + modelFileName);
            JSBridge.logError( e.getMessage() );
            throw new HandledException( e );
        }
    }

    /**
     * Creates a new project (in memory only)
     * @param modelFileName the name of the project file that will be used as the default
     *      name the next time "save" is called
     * @param installDir the directory where MobiLink Template Tool is installed
     * @param consType the consolidated database type ("sqla", "iq", etc)
     * @param remType the remote database type ("sqla", "ul", etc)
     * @param outFile  the output file of the script generated from the templates, may
     *      be null if this is not applicable
     * @param scriptVersion  the <code>@@scriptVersion</code> of the script generated from
     *      the templates
     * @param templateRoots a list of templates or template directories that might
     *      be used or accessed by <code>generateTemplates()</code>.  These are added
     *      to the project.
     * @param helperFiles a list of JavaScript helper files that might be used or
     *      accessed by <code>generateTemplates()</code>.  These are added
     *      to the project.
     * @throws HandledException when any error is encountered
     */
    public ModelBuilder( String modelFileName,
                         String installDir,
                         String consType,
                         String remType,
                         String outFile,
                         String scriptVersion,
                         List<String> templateRoots,
                         List<String> helperFiles )
            throws HandledException {

        // Only a name with no dot at all gets ".json" added, so "proj" becomes "proj.json" while
        // "proj.v1" is left unchanged.
        if( !modelFileName.contains( "." ) ) {
            modelFileName = modelFileName + ".json";
        }
        this.modelFileName = modelFileName;
        JSBridge.init( installDir );
        try {
            // newModel() has to run first, because every setter below writes into the syncModel
            // that it creates.
            JSBridge.eval("newModel();");
        } catch( ScriptException ex ) {
            throw new RuntimeException( "Unexpected JS exception in newModel()" );
        }

        // A null type leaves that field unset on the new model. getConsType() later fails on a
        // missing consDBType, while getRemType() falls back to SQL Anywhere.
        if( consType != null ) {
            setConsType( consType );
        }
        if( remType != null ) {
            setRemType( remType );
        }

        // syncModel.outFile
        if( outFile != null ) {
            String quoted = JSBridge.makeStringLiteral( outFile );
            try {
                JSBridge.eval("syncModel.outFile = " + quoted + ";");
            } catch (ScriptException e) {
                throw new RuntimeException( "Unexpected JS error setting syncModel.outFile", e );
            }
        }
        if( scriptVersion != null ) {
            // Backslashes become forward slashes before quoting, so "1\2" is stored as "1/2".
            String quotedVersion = JSBridge.makeStringLiteral( scriptVersion.replaceAll( "\\\\", "/" ) );
            try {
                JSBridge.eval("setGlobalVariable( 'scriptVersion', " + quotedVersion + " );" );
            } catch( ScriptException e ) {
                throw new RuntimeException( "Unexpected JS error in setGlobalVariable()", e );
            }
        }

        // Template roots
        if( templateRoots != null ) {
            for( String templateRoot : templateRoots ) {
                String quotedRoot = JSBridge.makeStringLiteral( templateRoot );
                try {
                    JSBridge.eval("addTemplateRoot( " + quotedRoot + " );");
                } catch( ScriptException e ) {
                    throw new RuntimeException( "Unexpected JS error in addTemplateRoot()", e );
                }
            }
        }

        // Helper file(s)
        if( helperFiles != null ) {
            for( String helperFile : helperFiles ) {
                String quotedFile = JSBridge.makeStringLiteral( helperFile );

                // We do this directly... we are not using importJSHelpers()
                try {
                    // The file is only recorded in the project here; nothing is loaded, and
                    // helpersImported stays false.
                    JSBridge.eval("addHelperFile( " + quotedFile + " );");
                } catch( ScriptException e ) {
                    throw new RuntimeException( "Unexpected JS error in addHelperFile()", e );
                }
            }
        }
    }

    /**
     * Save the model being managed to the disk.
     * @param modelFileName the file name to save the model to
     * @throws HandledException when any error is encountered
     */
    public void saveModel( String modelFileName ) throws HandledException {
        try {
            String quoted = JSBridge.makeStringLiteral( modelFileName );
            JSBridge.eval("saveModel( " + quoted + " );");
            JSBridge.logInfo("Project file saved: " + modelFileName );
        } catch( ScriptException e ) {
            JSBridge.logError("JavaScript exception raised while saving project file.");
            JSBridge.logError( e.getMessage() );
            throw new HandledException( e );
        }
    }

    /**
     * Save the model being managed to the disk.  It is saved with the
     * same file name it had when it was loaded or created.
     * @throws HandledException when any error is encountered
     */
    public void saveModel() throws HandledException {
        saveModel( modelFileName );
    }

    /**
     * Save the model being managed if and only if <code>overwrite</code>
     * is <b>true</b> or the file does not exist.
     * @param overwrite if <b>false</b>, do not overwrite the existing file
     * @throws HandledException when any error is encountered
     */
    public void saveNewModel( boolean overwrite ) throws HandledException {
        // Without overwrite, an existing file is never replaced; a message is printed and nothing
        // is saved, and no exception is raised.
        if( !overwrite && (new File(modelFileName)).isFile() ) {
            System.out.println( "The file " + this.modelFileName + " already exists.  Use -y to overwrite.");
        } else {
            saveModel();
        }
    }

    /**
     * Import the JavaScript helper files necessary for typical syncModel
     * JavaScript objects.  This is done automatically when templates are generated
     * and therefore it is not usually called directly.
     * @throws HandledException when any error is encountered
     */
    public void importJSHelpers() throws HandledException {
        try {
            // The flag makes loading happen at most once per builder, so both generateTemplates
            // overloads can call this on every run. The flag is set only after loadHelpers
            // succeeds, so a failed load is retried on the next call.
            if( ! helpersImported ) {
                String quoted = JSBridge.makeStringLiteral( JSBridge.getInstallDir() );
                JSBridge.eval( "loadHelpers( syncModel, " + quoted + " )" );
                helpersImported = true;
            }
        } catch( ScriptException e ) {
            JSBridge.logError("Exception occurred while loading JavaScript helper files");
            JSBridge.logError( e.getMessage() );
            throw new HandledException( e );
        }
    }

    /**
     * Change the remote database type.  This value is recorded in the syncModel's
     * <code>syncModel.remoteDBType</code> field.
     * @param remTypeName  the remote database type, one of <b>sqla</b> or <b>ul</b>
     * @throws HandledException when any error is encountered
     */
    public void setRemType( String remTypeName ) throws HandledException {
        // kindOf returns null for an unknown name. The null check is folded into the test below,
        // so remType.longName is reached only for UL or SQLA.
        ReferenceDatabase.Kind remType = ReferenceDatabase.Kind.kindOf( remTypeName );
        try {
            if( remType != ReferenceDatabase.Kind.UL
                    && remType != ReferenceDatabase.Kind.SQLA ) {
                JSBridge.logError( "Cannot set the remoteDBType to "
                        + (remType == null ? remTypeName : remType.longName)
                        + ".  Must be either SQLA or UL.");
                // A HandledException is thrown with no cause; the reason has already been logged
                // above.
                throw new HandledException( null );
            }
            // The long name, for example "UltraLite", is stored rather than the short name; kindOf
            // normalises either form when the value is read back.
            String longName = JSBridge.makeStringLiteral( remType.longName );
            JSBridge.eval("syncModel.remoteDBType = " + longName + ";");
        } catch( ScriptException e ) {
            throw new RuntimeException(
                    "Unexpected JS error while setting syncModel.remoteDBType",
                    e );
        }
    }

    /**
     * Change the consolidated database type.  This value is recorded in the syncModel's
     * <code>syncModel.consDBType</code> field.
     * @param consTypeName  the database consolidated database type -- e.g., <b>sqla</b>
     * @throws HandledException when any error is encountered
     */
    public void setConsType( String consTypeName ) throws HandledException {
        ReferenceDatabase.Kind consType = ReferenceDatabase.Kind.kindOf( consTypeName );
        try {
            // Unknown names are rejected before the UltraLite check so that consType is never null
            // when its long name is read.
            if( consType == null ) {
                JSBridge.logError( "Invalid consolidated database type: " + consTypeName );
                throw new HandledException( null );
            }
            if( consType == ReferenceDatabase.Kind.UL ) {
                JSBridge.logError( "UltraLite cannot be used as a consolidated database type." );
                throw new HandledException( null );
            }
            String longName = JSBridge.makeStringLiteral( consType.longName );
            JSBridge.eval("syncModel.consDBType = " + longName + ";");
        } catch( ScriptException e ) {
            throw new RuntimeException(
                    "Unexpected JS exception while setting syncModel.consDBType",
                    e );
        }
    }

    /**
     * Returns the database type of the remote database.
     * @return the remote database type
     * @throws HandledException when any error is encountered
     */
    public ReferenceDatabase.Kind getRemType() throws HandledException {
        String result = null;
        try {
            Object jsValue = JSBridge.eval("syncModel.remoteDBType");
            result = (jsValue == null) ? null : jsValue.toString();
        } catch (ScriptException e) {
            throw new RuntimeException( "Unexpected JS exception reading syncModel.remoteDBType" );
        }
        ReferenceDatabase.Kind kind = ReferenceDatabase.Kind.kindOf( result );
        // Any stored value other than SQLA or UL, including a missing one, is reported as SQLA and
        // only a warning is logged; the model itself is not changed.
        if( kind == null
                || (kind != ReferenceDatabase.Kind.SQLA
                        && kind != ReferenceDatabase.Kind.UL) ) {
            JSBridge.logWarning( "Assuming the remote database type is SQL Anywhere" );
            kind = ReferenceDatabase.Kind.SQLA;
        }
        return kind;
    }

    /**
     * Returns the database type of the consolidated database.
     * @return the consolidated database type
     * @throws HandledException when any error is encountered
     */
    public ReferenceDatabase.Kind getConsType() throws HandledException {
        String result = null;
        try {
            Object jsValue = JSBridge.eval("syncModel.consDBType");
            result = (jsValue == null) ? null : jsValue.toString();
        } catch (ScriptException e) {
            throw new RuntimeException( "Unexpected JS exception reading syncModel.consDBType" );
        }
        // Unlike the remote type, a missing consolidated type is an error, because no default is
        // assumed here.
        if( result == null ) {
            JSBridge.logError("The consolidated database type has not been specified");
            throw new HandledException( null );
        }
        ReferenceDatabase.Kind kind = ReferenceDatabase.Kind.kindOf( result );
        if( kind == null ) {
            JSBridge.logError("Invalid consolidated database type: " + result );
            throw new HandledException( null );
        }
        if( kind == ReferenceDatabase.Kind.UL ) {
            JSBridge.logError("UltraLite cannot be used as a consolidated database.  Fix consDBType in the project file.");
            throw new HandledException( null );
        }
        return kind;
    }

    /**
     * Generates all of the template output for the model being managed.
     * @param ruleNames the rules to generate for, or null for all of them
     * @param tableNames the tables to generate for, or null for all of them
     * @param templateNames the templates to generate, or null for all of them
     * @param extraVariables a JavaScript string that defines extra variables to use in the
     *      templates.
     * @param outputDir the output directory for the template-generated output
     * @param outFile the one output file for all templates, or null for the project's
     * @param dump a value indicating whether the variables of each template are written too
     * @throws HandledException when any error is encountered
     */
    public void generateTemplates( List<String> ruleNames,
                                   List<String> tableNames,
                                   List<String> templateNames,
                                   String extraVariables,
                                   String outputDir,
                                   String outFile,
                                   boolean dump )
            throws HandledException {

        // Helpers are loaded before generation. The flag makes a second call a no-op.
        importJSHelpers();

        // A null list becomes the JavaScript literal null instead of an empty array, so the script
        // can tell "not given" apart from "empty".
        String ruleNamesArrayJS = listToJSArray( ruleNames );
        String tableNamesArrayJS = listToJSArray( tableNames );
        String templateNamesArrayJS = listToJSArray( templateNames );

        String outFileLiteral = JSBridge.makeStringLiteral( outFile );
        String outputDirLiteral = JSBridge.makeStringLiteral( outputDir );
        String installDir = JSBridge.makeStringLiteral( JSBridge.getInstallDir() );

        try {
            if( extraVariables != null ) {
                // extraVariables is evaluated as raw JavaScript, not quoted, so it must be a valid
                // expression. It is defined as a global before generateTemplates reads it.
                JSBridge.eval("var extraVariables = " + extraVariables);
            }
            JSBridge.eval( "generateTemplates( " + ruleNamesArrayJS + ", "
                    + tableNamesArrayJS + ", "
                    + templateNamesArrayJS + ", "
                    + installDir + ", "
                    + outputDirLiteral + ", "
                    + outFileLiteral + ", "
                    + (dump ? "true" : "false") + " )" );
        } catch( ScriptException e ) {
            JSBridge.logError("Exception occurred while generating templates.");
            JSBridge.logError( e.getMessage() );
            throw new HandledException( e );
        }
    }

    /**
     * Generates all of the template output for the model being managed without
     * passing any rule files.
     * @param templateRoots a list of templates or template directories that might
     *      be used or accessed by <code>generateTemplates()</code>.
     * @param helperFiles a list of JavaScript helper files that might be used or
     *      accessed by <code>generateTemplates()</code>.
     * @param extraVariables a JavaScript string that defines extra variables to use in the
     *      templates.
     * @param outputDir the output directory for the template-generated output
     * @param projectDir the directory project file's directory (it is used for relative filenames)
     * @param force a value indicating whether or not existing output files can be overwritten
     * @throws HandledException when any error is encountered
     */
    public void generateTemplates( List<String> templateRoots,
                                   List<String> helperFiles,
                                   String extraVariables,
                                   String outputDir,
                                   String projectDir,
                                   boolean force )
            throws HandledException {

        importJSHelpers();

        String templateRootsArrayJS = listToJSArray( templateRoots );
        String helperFilesArrayJS = listToJSArray( helperFiles );

        String projectDirLiteral = JSBridge.makeStringLiteral( projectDir );
        String outputDirLiteral = JSBridge.makeStringLiteral( outputDir );
        String installDir = JSBridge.makeStringLiteral( JSBridge.getInstallDir() );

        try {
            // extraVariables is evaluated as raw JavaScript and becomes a global before generation
            // starts.
            if( extraVariables != null ) {
                JSBridge.eval("var extraVariables = " + extraVariables);
            }
            JSBridge.eval( "generateTemplatesWithoutRules( "
                    + templateRootsArrayJS + ", "
                    + helperFilesArrayJS + ", "
                    + installDir + ", "
                    + outputDirLiteral + ", "
                    + projectDirLiteral + ", "
                    + (force ? "true" : "false") + " )" );
        } catch( ScriptException e ) {
            JSBridge.logError("Exception occurred while generating templates.");
            JSBridge.logError( e.getMessage() );
            throw new HandledException( e );
        }
    }

    /**
     * This builds a JavaScript array literal of quoted strings, for example ["a", "b"]. An empty
     * list gives "[]" and a null list gives null.
     */
    private String listToJSArray( List<String> list ) {

        if( list == null ) {
            return null;
        }

        StringBuilder rootArrayLiteral = new StringBuilder();
        rootArrayLiteral.append("[");
        boolean first = true;

        for( String root : list ) {
            if( !first ) {
                rootArrayLiteral.append(", ");
            }
            rootArrayLiteral.append( JSBridge.makeStringLiteral( root ) );
            first = false;
        }
        rootArrayLiteral.append("]");

        return rootArrayLiteral.toString();
    }

}
