/*
 * Supplies English message patterns for table-mapping checks and JDBC type-conversion errors as a
 * ListResourceBundle. One field holds the key/value table, and getContents hands it to the JDK.
 * The class name has no locale suffix, so it is the base bundle for its name.
 * ResourceBundle.getBundle falls back to it for any locale that has no more specific class.
 */
package welredex.ml.design.lang;

import java.util.ListResourceBundle;

public class TableMappingResourceBundle extends ListResourceBundle {
   /**
    * Each row pairs a key with an unformatted pattern. TABLEMAPPING_UNKNOWN_JDBC_TYPE expects the
    * type name at {0} and its numeric code at {1}. The two conversion-error keys take the column
    * at {0} and the table or procedure at {1}.
    */
   private Object[][] _contents = {
		{"TABLEMAPPING_NO_REMOTE_TABLE", "There is no remote table"},
      {"TABLEMAPPING_INVALID_REMOTE_TABLE", "Remote table '{0}' is invalid"},
      {"TABLEMAPPING_INVALID_CONSOLIDATED_TABLE", "Consolidated table '{0}' is invalid"},
      {"TABLEMAPPING_CONSOLIDATED_TABLE_NO_PKEYS", "Consolidated table '{0}' does not have any primary key columns"},
      {"TABLEMAPPING_REMOTE_TABLE_NO_PKEYS", "Remote table '{0}' does not have any primary key columns"},
      {"TABLEMAPPING_NO_PKEY_MAPPING", "Remote primary key column '{0}' is not mapped"},
      {"TABLEMAPPING_PKEY_NOT_ENABLED", "Consolidated primary key column '{0}' is not mapped"},
      {"TABLEMAPPING_REMOTE_COLUMN_MISSING", "No value is mapped to consolidated primary key column '{0}'"},
      {"TABLEMAPPING_SPATIAL_MISMATCH", "Column mapping for column '{0}' maps a spatial column with a non-spatial column."},
      {"TABLEMAPPING_UNKNOWN_JDBC_TYPE", "Unknown JDBC type '{0}' (type code: {1})"},
      {"TABLEMAPPING_COLUMN_TYPE_CONVERSION_ERROR", "JDBC type conversion error in column '{0}' in table '{1}'"},
      {"TABLEMAPPING_PCOLUMN_TYPE_CONVERSION_ERROR", "JDBC type conversion error in column '{0}' in procedure '{1}'"},
      {"TABLEMAPPING_COL_DETECTION_WITH_LOB_ERROR", "Column-based conflict detection cannot be used because column '{0}' has a large type."}
    }; 

   protected Object[][] getContents() {
      return _contents;
   }
}
