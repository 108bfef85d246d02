package welredex.ml.design.lang;

import java.util.ListResourceBundle;

/** Japanese strings for the TableMapping class
 */
public class TableMappingResourceBundle_ja extends ListResourceBundle {
    /**
     * Each row pairs a key with its message, using the same keys as the other language bundles.
     * Word order differs from the other languages, so arguments are matched by number, not by
     * position: in the column conversion error, {1} (the table) comes before {0} (the column) in
     * the text. The spatial-mismatch row writes {0} without the single quotes the other rows put
     * around it. The trailing comma after the last row adds no element.
     */
    private Object[][] _contents = {
            {"TABLEMAPPING_NO_REMOTE_TABLE", "\u30ea\u30e2\u30fc\u30c8\u30c6\u30fc\u30d6\u30eb\u304c\u3042\u308a\u307e\u305b\u3093\u3002"} ,
            {"TABLEMAPPING_INVALID_REMOTE_TABLE", "\u30ea\u30e2\u30fc\u30c8\u30c6\u30fc\u30d6\u30eb '{0}' \u306f\u7121\u52b9\u3067\u3059\u3002"} ,
            {"TABLEMAPPING_INVALID_CONSOLIDATED_TABLE", "\u7d71\u5408\u30c6\u30fc\u30d6\u30eb '{0}' \u304c\u7121\u52b9\u3067\u3059\u3002"} ,
            {"TABLEMAPPING_CONSOLIDATED_TABLE_NO_PKEYS", "\u7d71\u5408\u30c6\u30fc\u30d6\u30eb '{0}' \u306b\u306f\u30d7\u30e9\u30a4\u30de\u30ea\u30ad\u30fc\u30ab\u30e9\u30e0\u304c\u3042\u308a\u307e\u305b\u3093\u3002"} ,
            {"TABLEMAPPING_REMOTE_TABLE_NO_PKEYS", "\u30c6\u30fc\u30d6\u30eb '{0}' \u306b\u306f\u30d7\u30e9\u30a4\u30de\u30ea\u30ad\u30fc\u30ab\u30e9\u30e0\u304c\u3042\u308a\u307e\u305b\u3093\u3002"} ,
            {"TABLEMAPPING_NO_PKEY_MAPPING", "\u30ea\u30e2\u30fc\u30c8\u30d7\u30e9\u30a4\u30de\u30ea\u30ad\u30fc\u30ab\u30e9\u30e0 '{0}' \u306f\u30de\u30c3\u30d7\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002"} ,
            {"TABLEMAPPING_PKEY_NOT_ENABLED", "\u7d71\u5408\u30d7\u30e9\u30a4\u30de\u30ea\u30ad\u30fc\u30ab\u30e9\u30e0 '{0}' \u306f\u30de\u30c3\u30d7\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002"} ,
            {"TABLEMAPPING_REMOTE_COLUMN_MISSING", "\u7d71\u5408\u30d7\u30e9\u30a4\u30de\u30ea\u30ad\u30fc\u30ab\u30e9\u30e0 '{0}' \u306b\u30de\u30c3\u30d7\u3055\u308c\u3066\u3044\u308b\u5024\u304c\u3042\u308a\u307e\u305b\u3093\u3002"} ,
            {"TABLEMAPPING_SPATIAL_MISMATCH", "\u30ab\u30e9\u30e0 {0} \u306e\u30ab\u30e9\u30e0\u30de\u30c3\u30d4\u30f3\u30b0\u3067\u7a7a\u9593\u30ab\u30e9\u30e0\u304c\u975e\u7a7a\u9593\u30ab\u30e9\u30e0\u306b\u30de\u30c3\u30d7\u3055\u308c\u3066\u3044\u307e\u3059\u3002"} ,
            {"TABLEMAPPING_UNKNOWN_JDBC_TYPE", "\u4e0d\u660e\u306a JDBC \u30bf\u30a4\u30d7 '{0}' (\u30bf\u30a4\u30d7\u30b3\u30fc\u30c9 : {1})"} ,
            {"TABLEMAPPING_COLUMN_TYPE_CONVERSION_ERROR", "\u30c6\u30fc\u30d6\u30eb '{1}' \u306e\u30ab\u30e9\u30e0 '{0}' \u3067 JDBC \u30bf\u30a4\u30d7\u5909\u63db\u30a8\u30e9\u30fc"} ,
            {"TABLEMAPPING_PCOLUMN_TYPE_CONVERSION_ERROR", "\u30d7\u30ed\u30b7\u30fc\u30b8\u30e3 '{1}' \u306e\u30ab\u30e9\u30e0 '{0}' \u3067 JDBC \u30bf\u30a4\u30d7\u5909\u63db\u30a8\u30e9\u30fc"} ,
            {"TABLEMAPPING_COL_DETECTION_WITH_LOB_ERROR", "\u30ab\u30e9\u30e0 '{0}' \u306b\u5927\u304d\u3044\u30bf\u30a4\u30d7\u304c\u542b\u307e\u308c\u308b\u305f\u3081\u3001\u30ab\u30e9\u30e0\u30d9\u30fc\u30b9\u306e\u7af6\u5408\u691c\u51fa\u3092\u4f7f\u7528\u3067\u304d\u307e\u305b\u3093\u3002"} ,
    };
    
    /**
     * ListResourceBundle invokes this once, when it first builds its lookup map from the pairs.
     */
    @Override
    protected Object[][] getContents() {
        // The same array instance is returned on every call.
        return _contents;
    }
}
