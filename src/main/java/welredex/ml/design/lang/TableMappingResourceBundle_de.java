/*
 * Supplies German texts for the table-mapping message keys as a ListResourceBundle, which
 * ResourceBundle.getBundle picks for German locales by the _de suffix. The pair table is its only
 * state; getContents hands it to the base class, and the inherited getString then looks keys up,
 * falling back to any parent bundle in the chain.
 */
package welredex.ml.design.lang;

import java.util.ListResourceBundle;

/** German resources for the TableMapping class
 */
public class TableMappingResourceBundle_de extends ListResourceBundle {
    /**
     * Each row is a {key, message} pair, and the same thirteen keys appear in each language bundle
     * here. {0} is the column or table name and {1} is a second argument, such as the type code or
     * the table.
     */
    private Object[][] _contents = {
            {"TABLEMAPPING_NO_REMOTE_TABLE", "Keine entfernte Tabelle vorhanden"},
            {"TABLEMAPPING_INVALID_REMOTE_TABLE", "Entfernte Tabelle '{0}' ist ung\u00fcltig"},
            {"TABLEMAPPING_INVALID_CONSOLIDATED_TABLE", "Konsolidierte Tabelle '{0}' ist ung\u00fcltig"},
            {"TABLEMAPPING_CONSOLIDATED_TABLE_NO_PKEYS", "Konsolidierte Tabelle '{0}' hat keine Prim\u00e4rschl\u00fcsselspalten"},
            {"TABLEMAPPING_REMOTE_TABLE_NO_PKEYS", "Entfernte Tabelle '{0}' enth\u00e4lt keine Prim\u00e4rschl\u00fcsselspalten"},
            {"TABLEMAPPING_NO_PKEY_MAPPING", "Entfernte Prim\u00e4rschl\u00fcsselspalte '{0}' ist nicht zugeordnet"},
            {"TABLEMAPPING_PKEY_NOT_ENABLED", "Konsolidierte Prim\u00e4rschl\u00fcsselspalte '{0}' ist nicht zugeordnet"},
            {"TABLEMAPPING_REMOTE_COLUMN_MISSING", "Der konsolidierten Prim\u00e4rschl\u00fcsselspalte '{0}' ist kein Wert zugeordnet"},
            {"TABLEMAPPING_SPATIAL_MISMATCH", "Spaltenzuordnung f\u00fcr Spalte '{0}' ordnet einer nicht-r\u00e4umlichen Spalte eine r\u00e4umliche Spalte zu."},
            {"TABLEMAPPING_UNKNOWN_JDBC_TYPE", "Unbekannter JDBC-Typ '{0}' (Typcode: {1})"},
            {"TABLEMAPPING_COLUMN_TYPE_CONVERSION_ERROR", "Konvertierungsfehler von JDBC-Typ in Spalte '{0}' in Tabelle '{1}'"},
            {"TABLEMAPPING_PCOLUMN_TYPE_CONVERSION_ERROR", "Konvertierungsfehler von JDBC-Typ in Spalte '{0}' in Prozedur '{1}'"},
            {"TABLEMAPPING_COL_DETECTION_WITH_LOB_ERROR", "Spaltenbasierte Konflikterkennung kann nicht verwendet werden, weil Spalte '{0}' einen gro\u00dfen Typ hat."}
    };
    
    /**
     * The base class calls this on the first lookup and copies the pairs into its own map; a null
     * key or value makes that load throw NullPointerException.
     */
    @Override
    protected Object[][] getContents() {
        return _contents;
    }
}
