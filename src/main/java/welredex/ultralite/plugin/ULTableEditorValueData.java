package welredex.ultralite.plugin;

import java.text.Collator;

/**
 * ULTableEditorValueData is the Java
 * bean used to store and hold the value data of a column.
 */
class ULTableEditorValueData implements Comparable {
    //#############################################################################
    //#                             Instance Data
    //#############################################################################

    protected static final Collator  COLLATOR = Collator.getInstance();

    /**
     * the type of this value data
     */
    public Byte type;

    /**
     * the value of this value data
     */
    public String  value;

    /**
     * whether this value data is a literal string
     */
    public Boolean isLiteralString;

    
    //#############################################################################
    //#                    Constructors and Instance Methods
    //#############################################################################

    /**
     * construct the ULTableEditorValueData for the given column value data
     * @param type the value type of the column
     * @param value the value of the column
     * @param isLiteralString whether the value is a literal string
     */
    public ULTableEditorValueData(byte type, String value, boolean isLiteralString) {
        // The primitives are boxed into the wrapper fields, which destroy later sets to null.
        this.type            = type;
        this.value           = value;
        this.isLiteralString = isLiteralString;
    }

    /**
     * clean up this value so it can be garbage collected
     */
    public void destroy() {
        // After destroy, compareTo and equals treat this object as having a null value, and
        // toString returns null.
        type            = null;
        value           = null;
        isLiteralString = null;
    }

    /**
     * @return a String representation of this object
     */
    public String toString() {
        // This returns null when the value is null.
        return value;
    }

    /**
     * Determine whether this ULTableEditorValueData is equal to the specified object 
     * 
     * @return true if the object is a ULTableEditorValueData and
     *         its value is equal to this ULTableEditorValueData's value.
     */
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // An exact class match is required rather than instanceof, so a subclass instance is never
        // equal to this one even with the same value.
        if (object == null  ||  !object.getClass().equals(getClass())) {
            return false;
        }
        // Equality ignores type and isLiteralString; two values with the same collation compare
        // equal, which matches how hashCode hashes only the value.
        return compareTo(object) == 0;
    }

    /**
     * @return a hashcode for this ULTableEditorValueData
     */
    public int hashCode() {
        // Hashing the collation key keeps hashCode consistent with equals, because strings the
        // collator finds equal get equal keys. For example, a null value gives 31 * 17 + 0 = 527.
        int hash = 17;
        // hash on the value, not the type
        hash = (31 * hash) + (value != null ? COLLATOR.getCollationKey(value).hashCode() : 0);
        return hash;
    }

    //#############################################################################
    //#                        Implementation of Comparable
    //#############################################################################

    /**
     * compare by value using the collator, null values sorting first
     */
    public int compareTo(Object object) {
        if (object == this) {
            return 0;
        }
        if (!(object instanceof ULTableEditorValueData)) {
            // A null argument fails on object.toString() with a NullPointerException before this
            // message is built.
            throw new ClassCastException("Object \"" + object.toString() +
                                         "\" is not an instance of ULTableEditorValueData");
        }
        ULTableEditorValueData that = (ULTableEditorValueData)object;
        // Two null values are equal, and a null value sorts before any non-null one.
        if (this.value == null  &&  that.value == null) {
            return 0;
        }
        if (this.value == null) {
            return -1;
        }
        if (that.value == null) {
            return 1;
        }
        // The comparison uses the default locale's collator, so the ordering can differ from
        // String.compareTo and between locales.
        return COLLATOR.compare(this.value, that.value);
    }

}
