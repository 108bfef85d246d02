package welredex.ml.design.event;

import welredex.ml.design.common.StringHelper;

import java.util.logging.Logger;

/**
 * Represents Mobilink script type (e.g. Java or SQL).
 * 
 */
public class MLScriptType implements Comparable
{
    @Override
    public int compareTo(Object object) {
        // Orders types by creation order; this throws ClassCastException if the argument is not an
        // MLScriptType.
        return _ordinal - ((MLScriptType)object)._ordinal;
    }
    
    /**
     * @return name of this script type
     */
    public String getName() {
        return _name;
    }
    
    /**
     * @return integer ordinal of this script type
     */
    public int getOrdinal() {
        return _ordinal;
    }
    
    /**
     * @return optional synonym, or null if undefined.
     */
    public String getSynonym() {
        return _synonym;
    }
    
    /**
     * @return the number of script type values.
     */
    public static int numberScriptTypes() {
        return VALUES.length;
    }
    
    /**
     * @param name  name or synonym of a script type
     * @return {@link #SQL} if the name is empty, null or unknown,
     * the matching instance of {@link MLScriptType} otherwise
     */
    public static MLScriptType typeOf(String name) {
        // Names and synonyms are matched case-insensitively, so "DNET", "dnet" and ".NET" all
        // return DNET. Anything unknown falls back to SQL with a warning.
        if (StringHelper.isEmptyOrNull(name))
        {
            return SQL;
        }

        for (int i = 0; i < VALUES.length; i++) {
            MLScriptType type = VALUES[i];
            if (type.getName().equalsIgnoreCase(name)) return type;
            String synonym = type.getSynonym();
            if (synonym != null && synonym.equalsIgnoreCase(name)) return type;
        }
        logger.warning("Unknown script type " + name + ", using SQL");
        return SQL;
    }
    
    @Override
    public String toString() {
        return _name;
    }


    // the lone private constructor
    private MLScriptType(String name, String synonym) {
        _name = name;
        // Ordinals follow the order in which the constants are declared: SQL is 0, JAVA 1 and DNET
        // 2. _nextOrdinal must be declared before these constants so it is initialized first.
        _ordinal = _nextOrdinal++;
        _synonym = synonym;
    }

    private static int _nextOrdinal = 0;

    private final String _name;
    private final int _ordinal;
    private final String _synonym;

    private static final Logger logger = PackageLogger.logger;

    public static final MLScriptType SQL = new MLScriptType("sql", null);
    public static final MLScriptType JAVA = new MLScriptType("java", null);
    public static final MLScriptType DNET = new MLScriptType("dnet", ".net");

    /**
     * New types must be added here too, or typeOf and numberScriptTypes will not see them.
     */
    private static final MLScriptType[] VALUES = { SQL, JAVA, DNET };
}
