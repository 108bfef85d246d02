package welredex.ml.design.jdbc;

/**
 * Removes procedures with certain properties.
 */
public interface ProcedureFilter {
    /**
     * Returning false drops the procedure from the listing.
     */
    public boolean includeProcedure(ProcedureMetaData proc);
}
