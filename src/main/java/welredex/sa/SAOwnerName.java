/*
 * Pairs an owner with a name and orders pairs by owner, then by name, using the default locale's
 * Collator. equals and hashCode both follow that collator: names it treats as equal compare as
 * equal and hash alike through their collation keys.
 */
package welredex.sa;

import java.text.Collator;

/**
 * Represents an owned or qualified named object in a SQL Anywhere database.
**/
public class SAOwnerName implements Comparable<SAOwnerName> {
    protected static final Collator COLLATOR = Collator.getInstance();

    protected final String _owner;
    protected final String _name;

    public SAOwnerName(String owner, String name) {
        _owner = owner;
        _name = name;
    }

    public String getOwner() {
        return _owner;
    }

    public String getName() {
        return _name;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o == null || !o.getClass().equals(this.getClass())) return false;
        return compareTo((SAOwnerName)o) == 0;
    }

    @Override
    public int hashCode() {
        int hashCode = 17;
        hashCode = 31 * hashCode + COLLATOR.getCollationKey(_owner).hashCode();
        hashCode = 31 * hashCode + COLLATOR.getCollationKey(_name).hashCode();
        return hashCode;
    }

    @Override
    public String toString() {
        // The two parts are joined with a dot and no quoting, so owner "DBA" and name "T" give
        // "DBA.T".
        return _owner + '.' + _name;
    }

    public int compareTo(SAOwnerName other) {
        if (other == this) return 0;

        // First compare owners
        int comp = COLLATOR.compare(_owner, other._owner);
        if (comp != 0) return comp;

        // Then compare names
        return COLLATOR.compare(_name, other._name);
    }
}
