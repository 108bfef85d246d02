/*
 * Mutable record of the CPU count and the client and database-connection limits.
 */
package welredex.ml.protocol;

public class MLServerInfo {
    public long numCPUs;
    public long maxNumClients;
    public long maxNumDbConns;

    /**
     * Leaves all three values at zero.
     */
    public MLServerInfo() {
    }

    public MLServerInfo(long numCPUs, long maxNumClients, long maxNumDbConns) {
        this.numCPUs = numCPUs;
        this.maxNumClients = maxNumClients;
        this.maxNumDbConns = maxNumDbConns;
    }
}
