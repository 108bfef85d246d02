/*
 * Describes one table column: its name, its sync type, whether it is a primary key and whether it
 * may be null, all fixed at construction.
 */
package welredex.ml.protocol;

/**
 * SyncColumn. Define column for a given table.
 */
public final class SyncColumn {
    /*
     * Constructors...attempts to fill out all details based on args supplied.
     */
    public SyncColumn(String name, SyncType type) {
        // The shorter forms default to neither primary key nor nullable.
        this(name, type, false, false);
    }
    public SyncColumn(String name, SyncType type, boolean is_pkey) {
        this(name, type, is_pkey, false);
    }
    public SyncColumn(String name, SyncType type,
                                        boolean is_pkey, boolean is_nullable) {
        _name = name;
        _type = type;
        _pkey = is_pkey;
        // A primary key column is never nullable, whatever is_nullable says.
        _nullable = (is_pkey ? false : is_nullable);
    }

    public final boolean isNullable() {
        return _nullable;
    }
    public final boolean isPrimaryKey() {
        return _pkey;
    }
    public final String getName() {
        return _name;
    }
    public final SyncType getType() {
        return _type;
    }
    public final Debug.PrettyPrinter toPrettyPrinter(Debug.PrettyPrinter pp) {
        // Creates a printer when none is given and returns it, so toString and other callers can
        // chain output; the text has the form column(name,type,pkey=...,nullable=...).
        if (pp == null)
            pp = new Debug.PrettyPrinter();
        pp.print("column(");
        pp.print(this._name);
        pp.print(',');
        this._type.toPrettyPrinter(pp);
        pp.print(",pkey=");
        pp.print(this._pkey);
        pp.print(",nullable=");
        pp.print(this._nullable);
        pp.print(')');
        return pp;
    }
    @Override
    public final String toString() {
        return toPrettyPrinter(null).toString();
    }

    private final String _name;
    private final SyncType _type;
    private final boolean _nullable;
    private final boolean _pkey;
}
