package welredex.ml.design.common;

/**
 * Null-safe string tests and connection string editing.
 */
public final class StringHelper {

    private StringHelper() {
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * Compares two strings with every run of white space taken as one space and the ends trimmed.
     */
    public static boolean equalsNormalizeWhitespace(String a, String b) {
        // null equals only null.
        if (a == null || b == null) return a == b;
        return normalizeWhitespace(a).equals(normalizeWhitespace(b));
    }

    private static String normalizeWhitespace(String s) {
        // Example: "  a \t b " becomes "a b".
        return s.trim().replaceAll("\\s+", " ");
    }

    public static boolean isEmptyOrNull(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmptyOrNull(s);
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Removes every <code>tag=value</code> item (tag matched without case) from a
     * semicolon-separated connection string.
     */
    public static String removeTag(String connStr, String tag) {
        // null stays null; an empty string gives an empty string.
        if (connStr == null) return null;
        StringBuilder result = new StringBuilder();
        // split drops trailing empty items, so a trailing ';' is not kept. Example:
        // "UID=dba;PWD=sql;DBF=field.db" without "pwd" gives "UID=dba;DBF=field.db".
        for (String item : connStr.split(";")) {
            int eq = item.indexOf('=');
            // An item without '=' is compared as a whole against the tag.
            String name = eq < 0 ? item : item.substring(0, eq);
            if (name.trim().equalsIgnoreCase(tag)) continue;
            if (result.length() > 0) result.append(';');
            result.append(item);
        }
        return result.toString();
    }
}
