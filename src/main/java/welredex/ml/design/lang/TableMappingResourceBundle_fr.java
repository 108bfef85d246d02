/*
 * Supplies French texts for the same table-mapping message keys, and ResourceBundle.getBundle
 * selects it for French locales by the _fr suffix. getContents exposes the pair table to
 * ListResourceBundle, which answers getString calls from it and defers keys it lacks to a parent
 * bundle.
 */
package welredex.ml.design.lang;

import java.util.ListResourceBundle;

/** French strings for the TableMapping class
 */
public class TableMappingResourceBundle_fr extends ListResourceBundle {
    /**
     * Rows are {key, message} pairs with the same keys as the German, Japanese and Chinese
     * bundles. The comma after the last row is legal Java and adds no element. A key that is
     * missing here fails over to a parent bundle rather than erroring at once.
     */
    private Object[][] _contents = {
            {"TABLEMAPPING_NO_REMOTE_TABLE", "Il n'existe aucune table distante"},
            {"TABLEMAPPING_INVALID_REMOTE_TABLE", "La table distante '{0}' est incorrecte"} ,
            {"TABLEMAPPING_INVALID_CONSOLIDATED_TABLE", "La table consolid\u00e9e '{0}' est incorrecte"} ,
            {"TABLEMAPPING_CONSOLIDATED_TABLE_NO_PKEYS", "La table consolid\u00e9e '{0}' ne poss\u00e8de aucune colonne cl\u00e9 primaire"} ,
            {"TABLEMAPPING_REMOTE_TABLE_NO_PKEYS", "La table distante '{0}' ne comporte aucune colonne cl\u00e9 primaire"} ,
            {"TABLEMAPPING_NO_PKEY_MAPPING", "La colonne cl\u00e9 primaire distante '{0}' n'est pas mapp\u00e9e"} ,
            {"TABLEMAPPING_PKEY_NOT_ENABLED", "La colonne cl\u00e9 primaire consolid\u00e9e '{0}' n'est pas mapp\u00e9e"} ,
            {"TABLEMAPPING_REMOTE_COLUMN_MISSING", "Aucune valeur n'est mapp\u00e9e sur la colonne cl\u00e9 primaire consolid\u00e9e '{0}'"} ,
            {"TABLEMAPPING_SPATIAL_MISMATCH", "Le mappage appliqu\u00e9 \u00e0 la colonne '{0}' mappe une colonne spatiale sur une colonne non spatiale."} ,
            {"TABLEMAPPING_UNKNOWN_JDBC_TYPE", "Type JDBC '{0}' inconnu (code du type : {1})"} ,
            {"TABLEMAPPING_COLUMN_TYPE_CONVERSION_ERROR", "Erreur de conversion du type JDBC dans la colonne '{0}' de la table '{1}'"} ,
            {"TABLEMAPPING_PCOLUMN_TYPE_CONVERSION_ERROR", "Erreur de conversion du type JDBC dans la colonne '{0}' de la proc\u00e9dure '{1}'"} ,
            {"TABLEMAPPING_COL_DETECTION_WITH_LOB_ERROR", "La d\u00e9tection de conflit bas\u00e9e sur les colonnes ne fonctionne pas car la colonne '{0}' est volumineuse."} ,
    };
    
    /**
     * Read lazily by ListResourceBundle on first use; every key and value must be non-null, or
     * loading throws NullPointerException.
     */
    @Override
    protected Object[][] getContents() {
        return _contents;
    }
}
