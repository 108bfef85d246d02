/*
 * Supplies Simplified Chinese texts for the table-mapping message keys; ResourceBundle.getBundle
 * chooses it for the zh_CN locale by its suffix, and lookups go through zh to a base bundle when a
 * key is absent. getContents hands the pair table to ListResourceBundle, which serves getString
 * from it.
 */
package welredex.ml.design.lang;

import java.util.ListResourceBundle;

public class TableMappingResourceBundle_zh_CN extends ListResourceBundle {
    private Object[][] _contents = {
    		{"TABLEMAPPING_NO_REMOTE_TABLE", "\u6ca1\u6709\u8fdc\u7a0b\u8868\u3002"},
    		{"TABLEMAPPING_INVALID_REMOTE_TABLE", "\u8fdc\u7a0b\u8868 '{0}' \u65e0\u6548"},
    		{"TABLEMAPPING_INVALID_CONSOLIDATED_TABLE", "\u7edf\u4e00\u8868 '{0}' \u65e0\u6548"},
    		{"TABLEMAPPING_CONSOLIDATED_TABLE_NO_PKEYS", "\u7edf\u4e00\u8868 '{0}' \u6ca1\u6709\u4e3b\u952e\u5217"},
    		{"TABLEMAPPING_REMOTE_TABLE_NO_PKEYS", "\u8fdc\u7a0b\u8868 '{0}' \u6ca1\u6709\u4e3b\u952e\u5217"},
    		{"TABLEMAPPING_NO_PKEY_MAPPING", "\u8fdc\u7a0b\u4e3b\u952e\u5217 '{0}' \u672a\u6620\u5c04"},
    		{"TABLEMAPPING_PKEY_NOT_ENABLED", "\u7edf\u4e00\u4e3b\u952e\u5217 '{0}' \u672a\u6620\u5c04"},
    		{"TABLEMAPPING_REMOTE_COLUMN_MISSING", "\u6ca1\u6709\u503c\u6620\u5c04\u5230\u7edf\u4e00\u4e3b\u952e\u5217 '{0}'"},
    		{"TABLEMAPPING_SPATIAL_MISMATCH", "\u5217 '{0}' \u7684\u5217\u6620\u5c04\u7528\u975e\u7a7a\u95f4\u5217\u6620\u5c04\u7a7a\u95f4\u5217\u3002"},
    		{"TABLEMAPPING_UNKNOWN_JDBC_TYPE", "\u672a\u77e5\u7684 JDBC \u7c7b\u578b '{0}'\uff08\u7c7b\u578b\u4ee3\u7801: {1}\uff09"},
    		{"TABLEMAPPING_COLUMN_TYPE_CONVERSION_ERROR", "\u8868 '{1}' \u7684\u5217 '{0}' \u4e2d\uff0c\u5b58\u5728 JDBC \u7c7b\u578b\u8f6c\u6362\u9519\u8bef"},
    		{"TABLEMAPPING_PCOLUMN_TYPE_CONVERSION_ERROR", "\u8fc7\u7a0b '{1}' \u7684\u5217 '{0}' \u4e2d\uff0c\u5b58\u5728 JDBC \u7c7b\u578b\u8f6c\u6362\u9519\u8bef"},
    		{"TABLEMAPPING_COL_DETECTION_WITH_LOB_ERROR", "\u65e0\u6cd5\u4f7f\u7528\u57fa\u4e8e\u5217\u7684\u51b2\u7a81\u68c0\u6d4b\uff0c\u56e0\u4e3a\u5217 '{0}' \u5177\u6709\u8f83\u5927\u7c7b\u578b\u3002"},
    };
    
    /**
     * The base class reads this on first lookup; a null key or value would make that load throw
     * NullPointerException.
     */
    @Override
    protected Object[][] getContents() {
        return _contents;
    }
}
