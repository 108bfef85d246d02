package welredex.ultralite;

import java.util.ListResourceBundle;

/**
 * The German resource bundle for formatting user interface strings.
 * 
 */
public class ULSOResourceBundle_de extends ListResourceBundle implements ULSOResourceConstants {
    
    /**
     * The German resources.
     */
    static final Object[][] contents = new Object[][] {
 
        /**
         * Article property error messages.
         */
        {"ARTICLE_ERRM_ARTICLE_EXISTS", "Ein Artikel f\u00fcr die angegebene Tabelle ist f\u00fcr diese Publikation bereits vorhanden."},
        {"ARTICLE_ERRM_ARTICLE_TABLE_DONT_EXISTS", "Die Tabelle '{0}' ist nicht vorhanden. Daher kann sie kein g\u00fcltiger Artikel sein."},
        
        /**
         * Column property error messages.
         */
        {"COLUMN_ERRM_PASTE_SYS_DEFINED_VAL", "Die Zeile '{0}' hat einen nicht unterst\u00fctzten systemdefinierten Wert '{1}'."},
        {"COLUMN_ERRM_PASTE_USER_DEFINED_VAL", "Die Zeile '{0}' hat einen nicht unterst\u00fctzten benutzerdefinierten Wert '{1}'."},
        {"COLUMN_ERRM_PASTE_COMPUTED_VAL", "Die Zeile '{0}' hat einen nicht unterst\u00fctzten berechneten Wert '{1}'."},
        {"COLUMN_ERRM_PASTE_DATA_TYPE", "Die Zeile '{0}' hat einen nicht unterst\u00fctzten Datentyp '{1}'."},
        {"COLUMN_ERRM_PASTE_SIZE_OUT_OF_RANGE", "Der Wert von Zeile '{0}' liegt au\u00dferhalb des G\u00fcltigkeitsbereichs (1 bis 127)."},
        {"COLUMN_ERRM_PASTE_SCALE_OUT_OF_RANGE", "Die Dezimalstellen von Zeile '{0}' liegen au\u00dferhalb des G\u00fcltigkeitsbereichs (0 bis 127)."},

        /**
         * Publication property error messages.
         */
        {"PUB_ERRM_PASTE_NO_VALID_ARTICLES", "Die Publikation '{0}' hat null Artikel."},

        /**
         * Table property error messages.
         */
        {"TABLE_ERRM_PASTE_NO_PRIMARY_KEY", "Die Tabelle '{0}' hat keinen Prim\u00e4rschl\u00fcssel."},

         /**
         * Connection property descriptions.
         */
        {"PROPERTY_DESC_CASE_SENSITIVE", "Steuert, wie Zeichenfolgen in der Datenbank verglichen werden sollen.  Wenn aktiviert, wird 'A' nicht gleich wie 'a' behandelt.  Wenn deaktiviert, wird 'A' gleich wie 'a' behandelt."},
        {"PROPERTY_DESC_CHAR_SET", "Der Zeichensatz der Datenbank.  Dieser Wert ist UTF8 oder derselbe wie die Kollatierung."},
        {"PROPERTY_DESC_CHECKSUM_LEVEL", "Die Ebene der Validierung der f\u00fcr die Datenbank aktivierten Datenbankseiten-Pr\u00fcfsummen"},
        {"PROPERTY_DESC_COLLATION", "Name der f\u00fcr Zeichenfolgenvergleiche verwendeten Kollatierung."},
        {"PROPERTY_DESC_DATE_FORMAT", "Steuert, wie Werte f\u00fcr die DATE-Spalten interpretiert werden."},
        {"PROPERTY_DESC_DATE_ORDER", "Steuert die Reihenfolge der Datumskomponenten in einem Datumswert."},
        {"PROPERTY_DESC_ENCRYPTION", "Der Typ der f\u00fcr die Datenbank angewendeten Verschl\u00fcsselung.  None bedeutet, dass die Datenbank nicht verschl\u00fcsselt ist, Simple bedeutet, dass die Datenbank verschleiert ist, AES bedeutet, dass die Datenbank verschl\u00fcsselt ist."},
        {"PROPERTY_DESC_FILE", "Der Name der Datenbankdatei auf der Festplatte."},
        {"PROPERTY_DESC_GLOBAL_DB_ID", "Steuert den Anfangswert f\u00fcr DEFAULT GLOBAL AUTOINCREMENT-Spalten."},
        {"PROPERTY_DESC_IDENTITY", "Die TLS-Identit\u00e4t w\u00e4hrend der sicheren Synchronisation."},
        {"PROPERTY_DESC_IDENTITY_PWD", "Das w\u00e4hrend der sicheren Synchronisation verwendete TLS-Identit\u00e4tskennwort."},
        {"PROPERTY_DESC_MAX_HASH_SIZE", "Die Standard-Maximalanzahl der Byte von Zeilendaten, die mit einem Indexwert gespeichert werden.  Die Hash-Gr\u00f6\u00dfen-Einstellung kann verwendet werden, um die Abfrageleistung zu verbessern."},
        {"PROPERTY_DESC_NAME", "Der Name der Datenbank."},
        {"PROPERTY_DESC_NEAREST_CENTURY", "Steuert die Interpretation von zweistelligen Jahresangaben in Umwandlungen aus Zeichenfolgen in Datumswerte."},
        {"PROPERTY_DESC_PAGE_SIZE", "Die Seitengr\u00f6\u00dfe der Datenbank."},
        {"PROPERTY_DESC_PRECISION", "Die maximale Anzahl von Ziffern in Dezimalarithmetik."},
        {"PROPERTY_DESC_REMOTE_ID", "Die ID der entfernten MobiLink-Datenbank.  Wenn dies nicht eingestellt wird, weist UltraLite bei der ersten Synchronisation einen UUID-Wert zu."},
        {"PROPERTY_DESC_SCALE", "Die Mindestanzahl von Ziffern nach dem Dezimalzeichen."},
        {"PROPERTY_DESC_TIME_FORMAT", "Steuert, wie Werte f\u00fcr die TIME-Spalten interpretiert werden."},                
        {"PROPERTY_DESC_TIMESTAMP_FORMAT", "Steuert, wie Werte f\u00fcr die TIMESTAMP-Spalten interpretiert werden."},
        {"PROPERTY_DESC_TIMESTAMP_TZ_FORMAT", "Steuert, wie Werte f\u00fcr die TIMESTAMP WITH TIME ZONE-Spalten interpretiert werden."},
        {"PROPERTY_DESC_TIMESTAMP_INCREMENT", "Steuert die Aufl\u00f6sung der TIMESTAMP-Werte.  Wenn Zeitstempel in die Datenbank eingef\u00fcgt werden, k\u00fcrzt UltraLite sie, damit sie zu diesem Inkrement passen."},     
        {"PROPERTY_DESC_TRUSTED_CERTIFICATES", "Listet die vertrauensw\u00fcrdigen Stammzertifikate auf, die bei der sicheren Synchronisation verwendet werden."},             

        /**
         * Connection property labels.
         */
        {"PROPERTY_LABL_ENCRYPTION_NONE", "Keine"},
        {"PROPERTY_LABL_ENCRYPTION_SIMPLE", "Einfach"},
        {"PROPERTY_LABL_UNKNOWN_PARENTHESIZED", "(unbekannt)"},

    };

    /**
     * {@inheritDoc}
     */
    @Override
    public Object[][] getContents()
    {
        // Returns the shared static array itself rather than a copy. ListResourceBundle reads it
        // once, on the first lookup, to build its key table, so later changes to the array are not
        // seen by lookups. Each row must hold a non-null String key and a non-null value, or
        // building the table throws NullPointerException. If a key appears twice, the later row
        // overwrites the earlier one. For example, getString("PROPERTY_LABL_ENCRYPTION_NONE") on
        // this bundle yields "Keine".
        return contents;
    }

}
