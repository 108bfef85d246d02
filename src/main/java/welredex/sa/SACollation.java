package welredex.sa;

import com.sybase.sqlanywhere.util.NativeSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/// Represents a collation.
public class SACollation {
    /// @return List of non-deprecated collations for char data.
    public static SACollation[] getCharCollations() {
        // The same array instance is returned on every call, so a caller that writes into it
        // changes the result for all later callers.
        return CHAR_COLLATIONS;
    }

    /// The server is ignored; same as the version with no parameters.
    /// @see SACollation#getCharCollations()
    public static SACollation[] getCharCollations(SAServer server) {
        return CHAR_COLLATIONS;
    }

    /// @return List of collations for nchar data.
    public static SACollation[] getNcharCollations() {
        return NCHAR_COLLATIONS;
    }

    /// The server is ignored; same as the version with no parameters.
    /// @see SACollation#getNcharCollations()
    public static SACollation[] getNcharCollations(SAServer server) {
        return NCHAR_COLLATIONS;
    }

    /// Returns true if the collation is locale-aware (ICU).
    public static boolean isICU(String collationName) {
        // Only the exact, case-sensitive name "UCA" counts as ICU; null yields false rather than
        // throwing.
        return (collationName != null && collationName.equals("UCA"));
    }

    /// Returns true if the collation is Korean.
    public static boolean isKorean(String collationName) {
        // Unlike isICU, this throws NullPointerException on a null name; the same holds for
        // isJapanese and isChinese.
        return collationName.equals("949KOR") ||
               collationName.equals("EUC_KOREA");
    }

    /// Returns true if the collation is Japanese.
    public static boolean isJapanese(String collationName) {
        return collationName.equals("932JPN") ||
               collationName.equals("EUC_JAPAN") ||
               collationName.equals("SJIS") ||
               collationName.equals("SJIS2");
    }

    /// Returns true if the collation is Chinese.
    public static boolean isChinese(String collationName) {
        return collationName.equals("936ZHO") ||
               collationName.equals("950ZHO_HK") ||
               collationName.equals("950ZHO_TW") ||
               collationName.equals("EUC_CHINA") ||
               collationName.equals("EUC_TAIWAN") ||
               collationName.equals("950TWN");
    }

    /**
     * Package-private, so instances come only from the static loader below or from code in this
     * package.
     */
    SACollation(String name, boolean isDeprecated, String description) {
        _name = name;
        _description = description;
        _isDeprecated = isDeprecated;
    }
    /**
     * Clears the name and description, after which getName and getDescription return null; entries
     * in the shared static arrays should not be destroyed.
     */
    void destroy() {
        _name = null;
        _description = null;
    }

    // Property getters.
    /// @return The collation's name.
    public String getName() { return _name; }
    /// @return Whether or not the collation is deprecated.
    public boolean isDeprecated() { return _isDeprecated; }
    /// Read-only. The collation's description.
    public String getDescription() { return _description; }

    //--------------
    // @section Static (Class) Members
    //--------------

    protected static final SACollation[] ALL_COLLATIONS_CURRENT_VERSION;

    /// The non-deprecated collations for char data.
    protected static final SACollation[] CHAR_COLLATIONS;
    /**
     * Holds the subset of all collations whose names appear in NCHAR_COLLATION_NAMES, kept in the
     * order of the native list rather than the name list.
     */
    protected static final SACollation[] NCHAR_COLLATIONS;
    protected static final List<String> NCHAR_COLLATION_NAMES =
        Arrays.asList("UCA", "UTF8BIN");

    // Load collations statically from the SA JNI.
    static {
        // Load the list of all server collations.
        List<String> strings = NativeSupport.getCollations();
        // The whole class fails to initialize if the native call throws or returns null, because
        // this runs during class loading.
        int nColl = strings.size();
        ALL_COLLATIONS_CURRENT_VERSION = new SACollation[nColl];

        // Build an array of the collations.
        // Each entry: name in columns 0-9, '+' in column 10 if deprecated, description after.
        String item;
        String name, description;
        boolean isDeprecated;
        for (int i = 0; i < nColl; ++i) {
            item = strings.get(i);

            // Each item must be at least 11 characters long. For example, "UCA       +Old one"
            // gives name "UCA", deprecated true and description "Old one"; a shorter item throws
            // and aborts class initialization.
            name = item.substring(0, 10).trim();
            isDeprecated = (item.charAt(10) == '+');
            description = item.substring(11).trim();

            ALL_COLLATIONS_CURRENT_VERSION[i] = new SACollation(name, isDeprecated, description);
        }

        // These must run after the loop, since both helpers read ALL_COLLATIONS_CURRENT_VERSION.
        CHAR_COLLATIONS = _getNonDeprecatedCollations();
        NCHAR_COLLATIONS = _getCollations(NCHAR_COLLATION_NAMES);
    }

    /**
     * Keeps the native order. If every collation is deprecated, the result is an empty array,
     * never null.
     */
    protected static SACollation[] _getNonDeprecatedCollations() {
        List<SACollation> collations = new ArrayList<>(ALL_COLLATIONS_CURRENT_VERSION.length);
        for (SACollation c : ALL_COLLATIONS_CURRENT_VERSION) {
            if (!c.isDeprecated()) collations.add(c);
        }
        return collations.toArray(new SACollation[collations.size()]);
    }

    /**
     * Names that match no loaded collation are silently skipped. A collation listed twice in the
     * native data would be added twice.
     */
    protected static SACollation[] _getCollations(List<String> names) {
        List<SACollation> collations = new ArrayList<>(names.size());
        for (SACollation c : ALL_COLLATIONS_CURRENT_VERSION) {
            if (names.contains(c.getName())) collations.add(c);
        }
        return collations.toArray(new SACollation[collations.size()]);
    }

    //--------------
    // @section Data Members
    //--------------

    protected String _name;
    protected String _description;
    protected boolean _isDeprecated;
}
