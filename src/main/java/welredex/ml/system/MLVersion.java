package welredex.ml.system;

/**
 * A class that contains a version number for a database and the cooresponding
 * consolidated database. ML databases have an XXX.YYYY.MMMM version number
 * where the client version is XXX.YY and the consolidated version is
 * YYYY.MMMM. 
 * <p>
 * Even though versions are expressed as 12.0.0.3144 the we store it
 * as a 12.0.3144.0 version or better yet as 12.0.0/3144.0.0 to make
 * it clear that the two version numbers are different.
 */
public class MLVersion extends VersionImpl {
    
    /** Constructs a new object with the input state. */
    public MLVersion(final int client_major, 
                     final int client_minor, 
                     final int client_rev,
                     final int consol_major, 
                     final int consol_minor,
                     final int consol_rev) { 
        // The first three numbers are the client version, and the rest form a separate
        // consolidated DBVersion.
        super(client_major, client_minor, client_rev);
        _consolidated = new DBVersion(consol_major, consol_minor, consol_rev);
    }
    
    /** Constructs a new instance that is a copy of the input values. */
    public MLVersion(final Version remoteVers, final Version consolidatedVers) { 
        super(remoteVers);
        _consolidated = new DBVersion(consolidatedVers);
    }
    
    @Override
    public int compareTo(final Version p) {
        // Against a plain Version only the client part is compared, so the result can be 0 even
        // when the consolidated versions differ.
        if (!(p instanceof MLVersion)) {
            return super.compareTo(p);
        }
        
        MLVersion o = (MLVersion) p;
        
        int cmp = super.compareTo(o);
        if (cmp != 0) {
            return cmp;
        }
        
        // Breaks ties between equal client versions by the consolidated version.
        return _consolidated.compareTo(o._consolidated);
    }
    
    @Override
    public boolean equals(final Object p) {
        if (p == null) {
            return false;
        }
        
        if (p == this) {
            return true;
        }
        
        // A plain Version is equal when the client parts match, ignoring the consolidated part.
        if (!(p instanceof MLVersion)) {
            return super.equals(p);
        }
        
        MLVersion o = (MLVersion) p;
        
        return super.equals(o) && _consolidated.equals(o._consolidated);
    }
    
    /**
     * Returns the consolidated version (YYYY/MMMM).
     * @return The consolidated version.
     */
    public DBVersion getConsolidated() { return _consolidated; }

    @Override
    public int hashCode() {
        // Uses only the client hash, since a plain Version with the same client parts is equal.
        return super.hashCode();
    }
    
    @Override
    public String toString() {
        String base = super.toString();
        String cons = _consolidated.toString();
        // Formats as "client/consolidated", for example "12.0.0/3144.0.0", and drops the slash
        // when the consolidated string is empty.
        return cons.length() > 0 ? base + "/" + cons : base;
    }
    
    protected DBVersion _consolidated;                      // Consolidated database version  
}
