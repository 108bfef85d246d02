package welredex.ml.system;

import welredex.ml.design.common.Predicate;
import welredex.ml.design.common.Predicates;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.Factory;
import welredex.ml.design.schema.FactoryLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;

/**
 * A pairing of the version of the remote database that generated
 * the xml file (from which we load) and the loaded DSchema.
 */
public class RefSchema {
    public RefSchema(final Version recordVers,
            final DatabaseKind dbk, final DSchema schema)
    {
        _version = recordVers;
        _consKind = dbk;
        _schema = schema;
        
        // The fields are assigned before the null checks, but the object is never returned when a
        // check throws.
        if (_version == null) {
            throw new NullPointerException("null version");
        }
        
        if (_consKind == null) {
            throw new NullPointerException("null consolidated kind");
        }
        
        if (_schema == null) {
            throw new NullPointerException("null schema");
        }
    }
    
    public Version mlVersion() { return _version; }
    
    public DatabaseKind consolidatedKind() { return _consKind; }
    
    public DSchema schema() { return _schema; }
    
    /**
     * Returns a list of every reference schema including the index
     * but sorted so that the latest version is first.
     * @param dbk Filter (only consolidated of this kind accepted).
     * @param dbv Filter (remote which must <= this version).
     * @param dir The resource directory to load the files from.
     * @return the list of reference schemas sorted in reverse version order.
     * @throws RefSchemaLoadException
     */
    public static List<RefSchema> loadAllReverse(final DatabaseKind dbk,
        final DBVersion dbv, final String dir) throws RefSchemaLoadException
    {
        List<RefSchema> res = loadAll(dbk, dbv, dir);
        Collections.sort(res,
            new Comparator<RefSchema>() {
                @Override
                public int compare(final RefSchema a, final RefSchema b) {
                    // Negated comparison puts the newest ML version first.
                    return -a.mlVersion().compareTo(b.mlVersion());
                }
            }
        );
        
        return res;
    }
    
    /**
     * Returns a list of every reference schema including the index.
     * @param dbk Filter (only consolidated of this kind accepted).
     * @param dbv Filter (remote which must <= this version).
     * @param dir The resource directory to load the files from.
     * @return the list of schemas.
     * @throws RefSchemaLoadException any problem unmarshalling
     */

    public static List<RefSchema> loadAll(final DatabaseKind dbk,
        final DBVersion dbv, final String dir) throws RefSchemaLoadException
    {
        // Accepts every remote version; only the kind and the consolidated-version filters apply.
        Predicate<Version> vrs = Predicates.alwaysAccept();
        
        try { return loadAllVersionPred(vrs, dbk, dbv, dir);
        } catch (IOException e) {
            throw new RefSchemaLoadException(e);
        } catch (XMLStreamException e) {
            throw new RefSchemaLoadException(e);
        }       
    }
    
    private static Logger logger = Logger.getLogger("welredex.ml.system");

    /**
     * Returns the reference schema matching the given remote database version
     * and consolidated database kind.
     * @param p the remote database version that must match.
     * @param dbk the consolidated database kind.
     * @param conVers also limit the schemas matched to those produced by this ASA version.
     * @param dir The direrectory for the schemas.
     * @return the reference schema.
     * @throws RefSchemaLoadException
     */
    public static RefSchema load(final Version p, final DatabaseKind dbk, 
                             final DBVersion conVers, final String dir) 
        throws RefSchemaLoadException
    {
        final Version filterVersion = p;
        try {
            List<RefSchema> caps = loadAllVersionPred(new Predicate<Version>() {
                @Override
                public boolean accept(final Version candidate) {
                    // Uses equals on the stored VersionImpl, so the match is on the client version
                    // only.
                    return candidate.equals(filterVersion);
                }},
            dbk, conVers, dir);
            

           // An empty result is an error here, unlike loadAll, which returns an empty list.
           if (caps.size() == 0) {
               throw new RefSchemaLoadException(String.format(
                   "%s (version %s, %s)", "Couldn't find the requested reference schema",
                     p, dbk));
               
           }

           if (caps.size() > 1) {
               logger.warning(String.format(
                   "found %d reference schemas looking for version %s, %s -- using first",
                   caps.size(), p, dbk));  
           }
           
           // When several match, the result depends on the order of entries in index.txt.
           return caps.get(0);
            
        } catch (IOException e) {
            throw new RefSchemaLoadException(e);
        } catch (XMLStreamException e) {
            throw new RefSchemaLoadException(e);
        }
    }
    
    /**
     * Returns a list of every reference schema including the index.
     * @param vPred Filter (remote versions that don't match are excluded). This 
     *          which must be true (can't be null).
     * @param dbkFilter Filter (only consolidated of this kind accepted). This
     *                  must match (can't be null).
     * @param dv The filter (remote <= this version or if invalid excluded).
     * @param dirName The directory name to load the schemas from.
     * @return the list of reference schemas.
     * @throws IOException We have a problem reading files
     * @throws XMLStreamException We have a problem parsing XML
     */
    private static List<RefSchema> loadAllVersionPred(final Predicate<? super Version> vPred, 
        final DatabaseKind dbkFilter, final DBVersion dv, final String dirName)
        throws IOException, XMLStreamException
    {
        String lcDirName = dirName;
        // Adds a trailing slash so the file names from the index append cleanly. An empty name is
        // left as is.
        if (lcDirName.length() != 0 && !lcDirName.endsWith("/")) {
            lcDirName += "/";
        }
        
        String fnDBKind = dbkFilter.toString().toLowerCase();
        // The SA kind's files are named with the "asa" prefix.
        if (fnDBKind.equals("sa")) {
            fnDBKind = "asa";
        }
       
        Factory factory = FactoryLoader.load(dbkFilter);
        
        // Resources are resolved relative to Utils' package unless the directory name starts with
        // "/".
        InputStream is = Utils.class.getResourceAsStream(lcDirName + "index.txt");
        if (is == null) {
            throw new IllegalArgumentException(String.format("Can't find %s in resource directory %s",
                "index.txt", lcDirName));
        }
        
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        
        try {
            List<RefSchema> res = new ArrayList<RefSchema>();
            FilenameFilter fnf = new SchemaFileFilter(fnDBKind, dv.toString());
            String line = null;
            while ((line = in.readLine()) != null) {
                // Skips index lines for another kind, non-xml lines, and schemas newer than dv.
                if (!fnf.accept(null, line)) { continue; }
                String path = lcDirName + line;
                InputStream ris = Utils.class.getResourceAsStream(path);
                try {
                    if (ris == null) {
                        throw new IllegalArgumentException(String.format(
                            "Can't find %s in directory %s ", line, lcDirName));
                    }
                    
                    MLVersion rv = Utils.versionFromFilename(line, fnDBKind);                  
                    // Keeps only the client part of the file-name version, so the predicate
                    // compares client versions.
                    VersionImpl remVers = new VersionImpl(rv);
                    if (vPred.accept(remVers)) {
                        DSchema sch = Utils.loadSchema(ris, factory);                  
                        RefSchema refSch = new RefSchema(remVers, dbkFilter, sch);
                        res.add(refSch);
                    }
                } finally {
                    if (ris != null) {
                        ris.close();
                    }
                }
            }
            
            if (res.size() == 0) {
                logger.warning("found no reference schema files in the index " + lcDirName + "index.txt");
            }
            
            return res;
        } finally {
            in.close();
        }
    }
        
    /**
     * A file filter that accepts a file only if
     * <ul>
     * <li> it starts with a given prefix and
     * <li> ends with ".xml".
     * <li> it's version is <= the given db version
     * </ul>
     */
    protected static class SchemaFileFilter implements FilenameFilter {
        public SchemaFileFilter(final String prefix, final String dbVers) {
            _prefix = prefix.toLowerCase();
            _vers = Utils.versionFromJdbcString(dbVers);
        }
        
        @Override
        public boolean accept(final File dir, final String name) {
            String fname = name.toLowerCase();
            if (fname.startsWith(_prefix) && fname.endsWith(_suffix)) {
                Version ver = Utils.versionFromFilename(fname, _prefix).getConsolidated();
                // An invalid dv means no version limit: every file of the right kind is accepted.
                if (!_vers.valid() || ver.compareTo(_vers) <= 0) {
                    return true;
                }
            }
            return false;
        }
        
        protected static final String _suffix = ".xml";
        protected String _prefix;
        protected DBVersion _vers;
    }
    
    /** The version of the remote database */
    private final Version _version;
    /** The database kind (of consolidated database) */
    private final DatabaseKind _consKind;
    /** The schema */
    private final DSchema _schema;

}
