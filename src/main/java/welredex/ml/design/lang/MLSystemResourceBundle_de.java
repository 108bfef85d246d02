/*
 * Supplies the German system setup messages as a ListResourceBundle. ResourceBundle.getBundle
 * picks this class for any locale whose language is de, including de_DE and de_AT. This works
 * because the _de candidate is searched right after the country-specific one.
 */
package welredex.ml.design.lang;

import java.util.ListResourceBundle;

/**
 *  Resource bundle that represents the German formatting for
 *  the MobiLink system setup messages, in German.
 */
public class MLSystemResourceBundle_de extends ListResourceBundle {

    /**
     * Each row repeats a key from the English base bundle with a German text. If a key is left out
     * here, the English text is served through the parent chain instead of the lookup failing. As
     * in the base bundle, progress texts end with a colon. {0} in the state version entry takes
     * the version value.
     */
    private Object[][] _contents = new Object[][] {
	// Progress Messages
	{"ML_SYS_SENC_EXECUTING_STATEMENT",	"Anweisung ausführen:"},
	{"ML_SYS_SENC_IGNORED_ERROR",		"Harmlosen Fehler ignorieren:"},
	{"ML_SYS_SENC_ROWS_UPDATED",		"Aktualisierte Zeilen:"},
	{"ML_SYS_SENC_RUNNING_COMMAND",		"Befehl ausführen:"},
	{"ML_SYS_SENC_RUNNING_SQL_SCRIPT",	"SQL-Skript ausführen:"},
	{"ML_SYS_SENT_MISSING_OBJECTS",		"In der konsolidierten Datenbank fehlen aktuelle Verisonen dieser Objekte der MobiLink-Systemeinrichtung."},
	{"ML_SYS_SENT_NO_CONFLICT",		"Einige Objekte in der konsolidierten Datenbank verwenden das Präfix 'ML_' und können das Upgrade auf künftige Versionen der MobiLink-Systemeinrichtung."},
	{"ML_SYS_SENT_OTHER_CONFLICT",		"Einige Objekte in der konsolidierten Datenbank gehören zu älteren Versionen der MobiLink-Systemeinrichtung und sollten entfernt werden, um Probleme zu vermeiden."},
	{"ML_SYS_SENT_UPGRADE_CONFLICT",	"Einige Objekte in der konsolidierten Datenbank können sich auf Installation/Upgrade der MobiLink-Systemeinführung auswirken und sollten entfernt werden, bevor Sie fortfahren."},
	{"ML_SYS_STATE_SCHEMA_CORRUPT",		"MobiLink-Systemkonfiguration beschädigt"},
	{"ML_SYS_STATE_SCHEMA_NONE",		"Keine MobiLink-Systemkonfiguration"},
	{"ML_SYS_STATE_SCHEMA_VERSION",		"MobiLink-Systemkonfiguration Version {0}"},

	// Error Messages
	{"ML_SYS_ERRM_CANNOT_UPGRADE_CORRUPT",	"Upgrade von einer beschädigten MobiLink-Systemkonfiguration ist nicht möglich."},
	{"ML_SYS_ERRM_CLOSING_CONNECTION",	"Datenbankfehler beim Schließen der Datenbankverbindung."},
	{"ML_SYS_ERRM_RUNNING_SQL",		"Datenbankfehler beim Ausführen von SQL auf der Datenbankverbindung."},

	// Warning Messages
	{"ML_SYS_WARN_SET_EXECUTABLE_FAILED",	"Hinweis: Berechtigung zur Ausführung konnte für Datei '{0}' nicht eingestellt werden."},

	// Other User Messages
	{ "UNSUPPORTED_MODEL_FILE_SPEC_ERRM",   "Nicht unterstützte Version '{0}' der Synchronisationsmodelldatei."},
    };

    /**
     * Hands ListResourceBundle the table for its one-time load into a lookup map. Every row must
     * have a String key in the first position.
     */
    protected Object[][] getContents() {
	return _contents;
    }

}
