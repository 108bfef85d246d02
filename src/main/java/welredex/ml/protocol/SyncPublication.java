/*
 * Holds a publication's status in public mutable fields, which default to zero or empty; set
 * assigns all six at once.
 */
package welredex.ml.protocol;

/**
 * The status of a publication
 */
public final class SyncPublication {
    public int log_id = 0;
    public int phys_id = 0;
    public String name = "";
    public long download_timestamp = 0;
    public int last_sync_sent= 0;
    public int last_sync_confirmed= 0;
    
    public void set(int l, int p, String n, long dt, int lssent, int lsconf) {
        log_id = l;
        phys_id = p;
        name = n;
        download_timestamp = dt;
        last_sync_sent = lssent;
        last_sync_confirmed = lsconf;
    }
}
