/*
 * Supplies German text for the SQL Anywhere plug-in's preference pages, property sheets and
 * dialogs as a table of string keys and localized values. The class extends
 * java.util.ListResourceBundle, so it only has to hand back the key/value table from getContents;
 * the base class turns that table into a lookup map and answers getString and getObject calls from
 * it. Because the class name ends in _de, ResourceBundle.getBundle picks it when the base name
 * welredex.sa.plugin.lang.SAPluginResourceBundle3 is requested for a German locale. Keys it does
 * not hold are passed on to the parent bundle, if one is set. No state is kept besides the one
 * static table, and the class makes no calls of its own.
 */
package welredex.sa.plugin.lang;

import java.util.ListResourceBundle;

/**
 * Only getContents is overridden, so all lookup behaviour comes from ListResourceBundle. On the
 * first lookup, the base class reads the table once and copies every pair into a hash map held by
 * this instance. Later calls use that map, so a lookup costs the same whatever the entry's
 * position in the table. If a key is not in the map, handleGetObject returns null. ResourceBundle
 * then asks the parent chain, for example a base-name bundle with no locale suffix. If no bundle
 * in the chain has the key, getString throws MissingResourceException.
 */
public class SAPluginResourceBundle3_de extends ListResourceBundle
{

    /**
     * ResourceBundle.getBundle creates class-based bundles by reflection through a public
     * no-argument constructor. The constructor must therefore stay public and parameterless, or
     * the German bundle can no longer be loaded and lookups fall back to other candidate bundles.
     * It needs no body, because the table is static and the base class builds its lookup map
     * lazily.
     */
    public SAPluginResourceBundle3_de()
    {
    }

    /**
     * ListResourceBundle calls this when it builds its lookup map. It expects an array of
     * two-element rows, with the key at index 0 and the value at index 1. The key is cast to
     * String, so a non-String key fails with ClassCastException. A null key or null value makes
     * the base class throw NullPointerException while the map is built. If a key appears twice,
     * the later row overwrites the earlier one in the map. Apart from that, row order has no
     * effect on lookups.
     */
    public Object[][] getContents()
    {
        // Returns the shared static array itself, so every call and every instance sees the same
        // object. Each ListResourceBundle instance reads it only once, when it first builds its
        // map. Changes to the array after that point reach only instances that have not loaded
        // yet.
        return contents;
    }

    static final Object contents[][] = {
        {
            "PLUGINPREF_PROP_WINT", "Voreinstellungen f\374r das SQL Anywhere {0}-Plug-In"
        }, {
            "PLUGINPREF_PROP_LBCM_SETTINGS", "&Einstellungen:"
        }, {
            "PLUGINPREF_PROP_BTTN_RESTORE_DEFAULTS", "&Standardwerte wiederherstellen"
        }, {
            "PLUGINPREF_PROP_TBLC_WARN_IF_DATABASE_READ_ONLY", "Warnung bei der Verbindung mit einer schreibgesch\374tzten Datenbank"
        }, {
            "PLUGINPREF_PROP_TBLC_WARN_IF_USER_NOT_PUBLIC", "Warnung ausgeben, wenn eine Verbindung als Benutzer ohne PUBLIC-Systemrolle hergestellt wird (nur f\374r Datenbanken ab Version 16)"
        }, {
            "PLUGINPREF_PROP_TBLC_WARN_IF_USER_NOT_DBA", "Warnung ausgeben, wenn eine Verbindung ohne DBA-Berechtigung hergestellt wird (nur f\374r Datenbanken bis Version 12)"
        }, {
            "PLUGINPREF_PROP_TBLC_WARN_APPROX_DATATYPE_IN_INDEX_OR_TXTIDX", "Warnung, wenn eine Spalte mit einem ann\344hernden Datentyp in einen Index oder Textindex einbezogen wird"
        }, {
            "PLUGINPREF_PROP_TBLC_WARN_SPATIAL_DATATYPE_IN_TXTINDEX", "Warnung, wenn eine Spalte mit einem r\344umlichen Datentyp in einen Textindex einbezogen wird"
        }, {
            "PLUGINPREF_PROP_TBLC_WARN_NAME_IS_SQL_RESERVED_WORD", "Beim Erstellen oder Umbenennen eines Objekts warnen, wenn ein reserviertes SQL-Wort als Objektname verwendet wird"
        }, {
            "PLUGINPREF_PROP_TBLC_WARN_WHEN_MODIFYING_MATVIEW_SQL", "Warnung, wenn der SQL-Code f\374r die materialisierte Ansicht ge\344ndert wird"
        }, {
            "PLUGINPREF_PROP_TBLC_WARN_WHEN_MODIFYING_ACTIVE_LDAP_SERVER", "Warnung ausgeben, wenn ein aktiver LDAP-Server ge\344ndert wird"
        }, {
            "PLUGINPREF_PROP_TBLC_WARN_DEPRECATED_JDBC_REMSERVER", "Warnung bei Auswahl des JDBC-Verbindungstyps f\374r einen Fremdserver, wenn die JDBC-Unterst\374tzung auf dem Datenbankserver nicht mehr empfohlen wird"
        }, {
            "PLUGINPREF_PROP_TBLC_INFORM_WHEN_SQL_REFORMATTED", "Information, wenn der SQL-Editor automatisch den Beginn einer SQL-Anweisung neu formatiert"
        }, {
            "PLUGINPREF_PROP_TBLC_INFORM_OF_BREAKPOINT_HIT", "Bei der Fehlersuche warnen, wenn ein Breakpoint angetroffen wird"
        }, {
            "PLUGINPREF_PROP_TBLC_INFORM_OF_BREAKPOINT_CANCEL", "Information, wenn eine Anweisung bei der Fehlersuche abgebrochen wird"
        }, {
            "PLUGINPREF_PROP_TBLC_CONFIRM_ADD_USER_TO_GROUP", "Hinzuf\374gen eines Benutzers zu einer Gruppe \374ber Zwischenablage und Drag-Drop-Vorg\344nge best\344tigen"
        }, {
            "PLUGINPREF_PROP_TBLC_CONFIRM_GRANT_ROLES", "Erteilung von Rollen \374ber Zwischenablage und Drag-Drop-Vorg\344nge best\344tigen"
        }, {
            "PLUGINPREF_PROP_TBLC_CONFIRM_GRANT_PERMS", "Erteilung von Objektberechtigungen \374ber Zwischenablage und Drag-Drop-Vorg\344nge best\344tigen"
        }, {
            "PLUGINPREF_PROP_TBLC_CONFIRM_CREATE_SQLREMOTE_SUB", "Erstellung von SQL Remote-Subskriptionen \374ber Zwischenablage und Drag-Drop-Vorg\344nge best\344tigen"
        }, {
            "PLUGINPREF_PROP_TBLC_CONFIRM_DELETE_ROW", "Beim Bearbeiten von Tabellendaten Best\344tigung von L\366schbefehlen anfordern"
        }, {
            "PLUGINPREF_PROP_TBLC_CONFIRM_UPDATE_ROW", "Beim Bearbeiten von Tabellendaten Best\344tigung von Aktualisierungen anfordern"
        }, {
            "PLUGINPREF_PROP_TBLC_CONFIRM_INSERT_ROW", "Einf\374gungen beim Bearbeiten von Tabellendaten best\344tigen"
        }, {
            "PLUGINPREF_PROP_TBLC_CONFIRM_IMPLICIT_UPDATE_ROW", "Beim Bearbeiten von Tabellendaten implizite Aktualisierungen best\344tigen"
        }, {
            "PLUGINPREF_PROP_TBLC_CONFIRM_CANCEL_ROW", "Beim Bearbeiten von Tabellendaten Best\344tigung von Abbruchbefehlen anfordern"
        }, {
            "PLUGINPREF_PROP_TBLC_SHOW_CURRENT_TIMEZONE_CHANGED_DIALOG", "Aktuellen Zeitstempel anzeigen, wenn die aktuelle Zeitzone der Datenbank ge\344ndert wird."
        }, {
            "PLUGINPREF_PROP_TBLC_SHOW_MAINTPLAN_STARTED_DIALOG", "Information ausgeben, wenn ein Wartungsplan gestartet wird"
        }, {
            "PLUGINPREF_PROP_TBLC_SHOW_MAINTPLAN_WARNING_DIALOG", "Warnung ausgeben, wenn ein mit einem Wartungsplan verbundenes Ereignis ge\344ndert oder gel\366scht wird"
        }, {
            "PLUGINPREF_PROP_TBLC_INFORM_NON_EDITABLE_PERM_CLICKED", "Information ausgeben, wenn versucht wird, eine nicht-bearbeitbare Objektberechtigung zu \344ndern"
        }, {
            "PLUGINPREF_PROP_TBLC_INFORM_CASCADING_PERM_REVOKED", "Information ausgeben, wenn durch das Entziehen einer Objektberechtigung f\374r einen Benutzer diese automatisch auch anderen Benutzern entzogen wird"
        }, {
            "PLUGINPREF_PROP_TBLC_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER", "Warnung ausgeben, wenn ein Objekt aus einem intelligenten Ordner erstellt wird und das Objekt nicht mit dem Ausdruck des Ordners \374bereinstimmt"
        }, {
            "PLUGINPREF_PROP_TBLC_SHOW_DATABASE_WIZ_INTRO", "Einleitungsseite des Assistenten 'Datenbank erstellen' anzeigen"
        }, {
            "PLUGINPREF_PROP_TBLC_SHOW_UPGRADE_WIZ_INTRO", "Einleitungsseite des Assistenten 'Upgrade einer Datenbank' anzeigen"
        }, {
            "PLUGINPREF_PROP_TBLC_SHOW_BACKUP_WIZ_INTRO", "Einleitungsseite des Assistenten 'Datenbank sichern' anzeigen"
        }, {
            "PLUGINPREF_PROP_TBLC_SHOW_RESTORE_WIZ_INTRO", "Einleitungsseite des Assistenten 'Datenbank wiederherstellen' anzeigen"
        }, {
            "PLUGINPREF_PROP_TBLC_SHOW_CREATE_IMAGES_WIZ_INTRO", "Einleitungsseite des Assistenten 'Sicherungskopie erstellen' anzeigen"
        }, {
            "PLUGINPREF_PROP_TBLC_SHOW_UNLOAD_WIZ_INTRO", "Einleitungsseite des Assistenten 'Datenbank entladen' anzeigen"
        }, {
            "PLUGINPREF_PROP_TBLC_SHOW_EXTRACT_WIZ_INTRO", "Einleitungsseite des Assistenten 'Datenbank extrahieren' anzeigen"
        }, {
            "PLUGINPREF_PROP_TBLC_SHOW_VALIDATE_WIZ_INTRO", "Einleitungsseite des Assistenten 'Datenbank validieren' anzeigen"
        }, {
            "PLUGINPREF_PROP_TBLC_SHOW_TRANSLATE_LOG_WIZ_INTRO", "Einleitungsseite des Assistenten 'Log \374bersetzen' anzeigen"
        }, {
            "PLUGINPREF_PROP_TBLC_SHOW_CHANGE_LOG_WIZ_INTRO", "Einleitungsseite des Assistenten 'Logeinstellungen \344ndern' anzeigen"
        }, {
            "PLUGINPREF_PROP_TBLC_SHOW_ERASE_WIZ_INTRO", "Einleitungsseite des Assistenten 'Datenbank l\366schen' anzeigen"
        }, {
            "PLUGINPREF_PROP_TBLC_SHOW_MIGRATE_WIZ_INTRO", "Einleitungsseite des Assistenten 'Datenbank migrieren' anzeigen"
        }, {
            "PLUGINPREF_PROP_TBLC_SHOW_SQLDOC_WIZ_INTRO", "Einleitungsseite des Assistenten 'Datenbankdokumentation' anzeigen"
        }, {
            "PLUGINPREF_PROP_TBLC_SHOW_SCHEMA_CHANGE_WIZ_INTRO", "Einleitungsseite des Assistenten f\374r den Start einer \304nderung des Synchronisationsschemas anzeigen"
        }, {
            "PLUGINPREF_PROP_TBLC_CLOSE_WIZ_MESSAGES_WINDOW", "Nach Abschluss Meldungsfenster der Assistenten schlie\337en"
        }, {
            "PLUGINPREF_PROP_TBLC_WARN_DEPRECATED_PAGE_SIZE", "Warnung ausgeben, wenn beim Erstellen einer Datenbank eine nicht mehr empfohlene Seitengr\366\337e angegeben wird"
        }, {
            "PLUGINPREF_PROP_TBLC_WARN_UNLOAD_RUNNING_DATABASE", "Beim Entladen einer laufenden Datenbank mit angegebenem Datenbankdateinamen Warnung anzeigen"
        }, {
            "PLUGINPREF_PROP_DATA_WHICH_FONT", "Welche Schriftart wollen Sie f\374r die Anzeige der Tabellendaten verwenden?"
        }, {
            "PLUGINPREF_PROP_DATA_SYSTEM_FONT", "&System"
        }, {
            "PLUGINPREF_PROP_DATA_EDITOR_FONT", "&Editor"
        }, {
            "PLUGINPREF_PROP_DATA_CUSTOM_FONT", "Benutzer&definiert"
        }, {
            "PLUGINPREF_PROP_DATA_BROWSE_FONT", "D&urchsuchen..."
        }, {
            "PLUGINPREF_PROP_SENT_AUTO_REFRESH", "SQL Central kann automatisch dynamische Objekte, z.B. Verbindungen, sowie dynamische Eigenschaften, z.B. die Eigenschaften 'L\344uft' und 'N\344chster Ausl\366sezeitpunkt' f\374r Ereignisse, aktualisieren."
        }, {
            "PLUGINPREF_PROP_CHKB_ENABLE_AUTO_REFRESH", "&Automatische Aktualisierung aktivieren"
        }, {
            "PLUGINPREF_PROP_LBLM_REFRESH_EVERY", "A&ktualisierung alle"
        }, {
            "PLUGINPREF_PROP_LABL_SECONDS", "Sekunden"
        }, {
            "PLUGINPREF_PROP_LABL_MINIMUM_REFRESH_TIME", "(Die unterst\374tzte Mindestaktualisierungszeit ist 10 Sekunden.)"
        }, {
            "PLUGINPREF_PROP_NOTE_AUTO_REFRESH", "Die automatische Aktualisierung wird f\374r folgende Objekte unterst\374tzt:\n\n\u2022 Verbindungen\n\u2022 Sperren\n\u2022 Mutex und Semaphore\n\nund f\374r folgende Eigenschaften:\n\n\u2022 Ereignisse: 'L\344uft' und 'N\344chster Ausl\366sezeitpunkt'\n\u2022 Benutzer: 'Kennwort-Erstellungszeitpunkt', 'Kennwort abgelaufen', 'Zeit des letzten Logins', 'Fehlgeschlagene Login-Versuche' und 'Gesperrt'\n\u2022 LDAP-Server: 'Zustand' und 'Zeit der letzten Zustands\344nderung'\n\u2022 Wartungspl\344ne: 'L\344uft', 'Status', 'N\344chster Ausf\374hrungszeitpunkt', 'Letzte Ausf\374hrung', 'Dauer' und 'Erfolgreich'\n\u2022 Windows-Dienste: 'Status'\n"
        }, {
            "SERVER_PROP_WINT", "Eigenschaften des Servers {0}"
        }, {
            "SERVER_PROP_SNCM_PROPERTIES", "D&ieser Server hat folgende Eigenschaften:"
        }, {
            "SERVER_PROP_BTTN_REFRESH_PROPERTIES", "&Aktualisieren"
        }, {
            "SERVER_PROP_BTTN_REFRESH_TIME", "&Aktualisieren"
        }, {
            "SERVER_PROP_LBCM_QUITTING_TIME", "Beendi&gungszeit"
        }, {
            "SERVER_PROP_CHKB_DISABLE_NEW_CONN", "&Neue Verbindungen deaktivieren"
        }, {
            "SERVER_PROP_CHKB_REM_LAST_STAT", "Letzte ausgef\374hrte Anweisung bei &jeder Verbindung merken"
        }, {
            "SERVER_PROP_SENT_COCKPIT", "Das SQL Anywhere-Cockpit ist eine webbasierte Anwendung, die Fehlerbehebungs- und Administrationsfunktionen f\374r einen Server und seine Datenbanken bereitstellt."
        }, {
            "SERVER_PROP_BTTE_START_COCKPIT_NOW", "Cockpit jetzt &starten..."
        }, {
            "SERVER_PROP_BTTN_OPEN_COCKPIT_NOW", "Cockpit &jetzt \366ffnen"
        }, {
            "SERVER_PROP_BTTN_STOP_COCKPIT_NOW", "Cock&pit jetzt stoppen"
        }, {
            "SERVER_PROP_LBCM_COCKPIT_URLS", "&Cockpit-URLs:"
        }, {
            "CONNUSER_PROP_WINT", "Verbindungseigenschaften von {0}"
        }, {
            "CONNUSER_PROP_ERRM_UTILITY_DB_CONNECTION", "Sie k\366nnen die erweiterten Informationen f\374r diese Verbindung nicht anzeigen, da Sie nur mit der Dienstprogrammdatenbank verbunden sind."
        }, {
            "CONNUSER_PROP_SNCM_PROPERTIES", "Diese &Verbindung hat folgende Eigenschaften:"
        }, {
            "CONNUSER_PROP_BTTN_REFRESH", "&Aktualisieren"
        }, {
            "CONNUSER_PROP_ERRM_CONNECTION_CLOSED", "Die Verbindung {0} wurde geschlossen."
        }, {
            "LISTENER_PROP_WINT", "Eigenschaften des Listeners {0}"
        }, {
            "DATABASE_PROP_WINT", "Eigenschaften der Datenbank {0}"
        }, {
            "DATABASE_PROP_LABL_BYTES", "{0} Byte"
        }, {
            "DATABASE_PROP_BTTN_REFRESH", "&Aktualisieren"
        }, {
            "DATABASE_PROP_SNCM_PROPERTIES", "Diese &Datenbank hat folgende Eigenschaften:"
        }, {
            "DATABASE_PROP_BTTN_REFRESH_PROPERTIES", "&Aktualisieren"
        }, {
            "DATABASE_PROP_TPNL_PUBLISHER", "Publikationseigent\374mer"
        }, {
            "DATABASE_PROP_CHKB_ENABLE_PUBLISHER", "Diese Datenbank hat einen &Publikationseigent\374mer"
        }, {
            "DATABASE_PROP_BTTE_CHANGE_PUBLISHER", "\304nde&rn..."
        }, {
            "DATABASE_PROP_TPNL_CONSOLIDATED_DB", "Konsolidierte Datenbank"
        }, {
            "DATABASE_PROP_CHKB_ENABLE_CONSOLIDATED_DB", "Diese entfern&te Datenbank hat eine korrespondierende konsolidierte Datenbank"
        }, {
            "DATABASE_PROP_BTTE_CHANGE_USER", "\304n&dern..."
        }, {
            "DATABASE_PROP_LBCM_MESSAGE_TYPE", "&Nachrichtentyp:"
        }, {
            "DATABASE_PROP_LBCM_ADDRESS", "&Adresse:"
        }, {
            "DATABASE_PROP_RADB_SEND_THEN_CLOSE", "Senden, dann s&chlie\337en"
        }, {
            "DATABASE_PROP_RADB_SEND_EVERY", "S&endeintervall"
        }, {
            "DATABASE_PROP_RADB_SEND_DAILY", "T\344&glich senden um"
        }, {
            "FOLDER_PROP_WINT", "Eigenschaften des Ordners {0}"
        }, {
            "FOLDER_PROP_LABC_CONTENT_TYPE", "Inhaltstyp:"
        }, {
            "TABLE_PROP_WINT_TABLE", "Eigenschaften der Tabelle {0}"
        }, {
            "TABLE_PROP_WINT_GLOBAL_TEMPORARY_TABLE", "Eigenschaften der globalen tempor\344ren Tabelle {0}"
        }, {
            "TABLE_PROP_WINT_PROXY_TABLE", "Eigenschaften der Proxy-Tabelle {0}"
        }, {
            "TABLE_PROP_BTTE_CHANGE_OWNER_NOW", "&Eigent\374mer jetzt \344ndern..."
        }, {
            "TABLE_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "TABLE_PROP_SNCM_COLUMNS", "Diese &Tabelle enth\344lt folgende Spalten:"
        }, {
            "TABLE_PROP_BTTN_DETAILS", "&Details"
        }, {
            "TABLE_PROP_LABL_APPROXIMATE_ROW_COUNT", "{0} (ca.)"
        }, {
            "TABLE_PROP_BTTN_CALCULATE", "B&erechnen"
        }, {
            "TABLE_PROP_NOTE_NUMBER_OF_ROWS", "Hinweis: Berechnen einer genauen Zeilenanzahl kann l\344nger dauern."
        }, {
            "TABLE_PROP_RADB_PCTFREE_DEFAULT", "&Standardwert"
        }, {
            "TABLE_PROP_RABC_PCTFREE_PERCENTAGE", "&Prozentsatz:"
        }, {
            "TABLE_PROP_LABL_BYTES_PER_PAGE", "{0} Byte reserviert/Tabellenseite"
        }, {
            "TABLE_PROP_CHKB_TABLE_IS_ENCRYPTED", "Tabellendaten werden &verschl\374sselt"
        }, {
            "COLUMN_PROP_WINT", "Eigenschaften der Spalte {0}"
        }, {
            "COLUMN_PROP_WINT_UNNAMED", "Spalteneigenschaften"
        }, {
            "COLUMN_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "COLUMN_PROP_RADC_BUILTIN_TYPE", "&Integrierter Typ:"
        }, {
            "COLUMN_PROP_LBCM_SIZE", "&Gr\366\337e:"
        }, {
            "COLUMN_PROP_LBCM_UNITS", "&Einheiten:"
        }, {
            "COLUMN_PROP_LBCM_SCALE", "&Dezimalstellen:"
        }, {
            "COLUMN_PROP_CHKB_SPATIAL_REFERENCE_SYSTEM", "R\344umliches &Bezugssystem festlegen:"
        }, {
            "COLUMN_PROP_RADC_DOMAIN", "Do&m\344ne:"
        }, {
            "COLUMN_PROP_CHKB_COMPRESSED", "Werte &komprimieren"
        }, {
            "COLUMN_PROP_CHKB_BLOBS_INDEXED", "&BLOB-Indizes f\374r gro\337e Werte aufrechterhalten"
        }, {
            "COLUMN_PROP_RADB_NO_DEFAULT_OR_COMPUTED", "&Kein Standardwert oder berechneter Wert"
        }, {
            "COLUMN_PROP_RADC_DEFAULT_VALUE", "Stan&dardwert:"
        }, {
            "COLUMN_PROP_RADC_USER_DEFINED", "&Benutzerdefiniert:"
        }, {
            "COLUMN_PROP_CHKB_LITERAL_STRING", "&Literalzeichenfolge"
        }, {
            "COLUMN_PROP_RADC_SYSTEM_DEFINED", "&Systemdefiniert:"
        }, {
            "COLUMN_PROP_LBCM_PARTITION_SIZE", "&Partitionsgr\366\337e:"
        }, {
            "COLUMN_PROP_RADC_COMPUTED_VALUE", "Bere&chneter Wert:"
        }, {
            "COLUMN_PROP_RADB_NULL", "Werte k\366nnen &Null sein"
        }, {
            "COLUMN_PROP_RADB_NOT_NULL", "Werte &k\366nnen nicht Null sein"
        }, {
            "COLUMN_PROP_RADB_UNIQUE", "Werte k\366nnen nicht Null und m\374ssen &eindeutig sein"
        }, {
            "PKEY_PROP_WINT", "Eigenschaften des Prim\344rschl\374ssels {0}"
        }, {
            "PKEY_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "PKEY_PROP_SNCM_COLUMNS", "Dieser &Prim\344rschl\374ssel enth\344lt folgende Spalten:"
        }, {
            "PKEY_PROP_BTTN_DETAILS", "&Details"
        }, {
            "FKEY_PROP_WINT", "Eigenschaften des Fremdschl\374ssels {0}"
        }, {
            "FKEY_PROP_QUES_FKEY_DELETED", "Der Fremdschl\374ssel wurde gel\366scht, aber beim Wiedererstellen ist ein Fehler aufgetreten. Wenn Sie dieses Fenster schlie\337en, m\374ssen Sie daher den Fremdschl\374ssel neu erstellen. Wollen Sie dieses Fenster wirklich schlie\337en?"
        }, {
            "FKEY_PROP_BTTE_CHANGE", "\304n&dern..."
        }, {
            "FKEY_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "FKEY_PROP_SNCM_COLUMNS", "D&ieser Fremdschl\374ssel enth\344lt folgende Spalten:"
        }, {
            "FKEY_PROP_BTTN_DETAILS", "&Details"
        }, {
            "UNIQUE_PROP_WINT", "Eigenschaften der Eindeutigkeits-Integrit\344tsregel {0}"
        }, {
            "UNIQUE_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "UNIQUE_PROP_SNCM_COLUMNS", "Diese &Eindeutigkeits-Integrit\344tsregel enth\344lt folgende Spalten:"
        }, {
            "UNIQUE_PROP_BTTN_DETAILS", "&Details"
        }, {
            "CHECK_PROP_WINT_TABLE", "Eigenschaften der Tabellen-Pr\374f-Integrit\344tsregel {0}"
        }, {
            "CHECK_PROP_WINT_COLUMN", "Eigenschaften der Spalten-Pr\374f-Integrit\344tsregel {0}"
        }, {
            "CHECK_PROP_SNCM_DEFINITION", "Diese &Pr\374f-Integrit\344tsregel hat folgende Definition:"
        }, {
            "VIEW_PROP_WINT_VIEW", "Eigenschaften der Ansicht {0}"
        }, {
            "VIEW_PROP_WINT_MATERIALIZED_VIEW", "Eigenschaften der materialisierten Ansicht {0}"
        }, {
            "VIEW_PROP_BTTN_RECOMPILE_NOW", "Jetzt &rekompilieren und aktivieren"
        }, {
            "VIEW_PROP_BTTN_DISABLE_NOW", "Jetzt &deaktivieren"
        }, {
            "VIEW_PROP_CHKB_USED_IN_OPTIMIZATION", "&In der Optimierung verwendet"
        }, {
            "VIEW_PROP_BTTE_REFRESH_NOW", "Jetzt &aktualisieren"
        }, {
            "VIEW_PROP_BTTN_TRUNCATE_NOW", "Je&tzt k\374rzen"
        }, {
            "VIEW_PROP_RADB_MANUAL", "&Manuell"
        }, {
            "VIEW_PROP_RADB_IMMEDIATE", "&Sofort"
        }, {
            "VIEW_PROP_SENC_IMMEDIATE_INCOMPATIBLE", "Der Aktualisierungstyp f\374r die materialisierte Ansicht '{0}' kann aus folgenden Gr\374nden nicht auf 'Sofort' eingestellt werden:"
        }, {
            "VIEW_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "VIEW_PROP_SNCM_COLUMNS_VIEW", "Diese &Ansicht enth\344lt folgende Spalten:"
        }, {
            "VIEW_PROP_SNCM_COLUMNS_MATVIEW", "Diese &materialisierte Ansicht enth\344lt folgende Spalten:"
        }, {
            "VIEW_PROP_SNCM_OPTIONS", "Diese &materialisierte Ansicht wurde mit den folgenden Optionseinstellungen erstellt:"
        }, {
            "VIEW_PROP_LABL_APPROXIMATE_ROW_COUNT", "{0} (ca.)"
        }, {
            "VIEW_PROP_BTTN_CALCULATE", "B&erechnen"
        }, {
            "VIEW_PROP_NOTE_NUMBER_OF_ROWS", "Hinweis: Berechnen einer genauen Zeilenanzahl kann l\344nger dauern."
        }, {
            "VIEW_PROP_RADB_PCTFREE_DEFAULT", "&Standardwert"
        }, {
            "VIEW_PROP_RABC_PCTFREE_PERCENTAGE", "&Prozentsatz:"
        }, {
            "VIEW_PROP_LABL_BYTES_PER_PAGE", "{0} Byte reserviert/Ansichtsseite"
        }, {
            "VIEW_PROP_CHKB_VIEW_IS_ENCRYPTED", "Ansichtsdaten werden &verschl\374sselt"
        }, {
            "VIEWCOL_PROP_WINT", "Eigenschaften der Spalte {0}"
        }, {
            "VIEWCOL_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "INDEX_PROP_WINT", "Eigenschaften des Indexes {0}"
        }, {
            "INDEX_PROP_BTTE_SET_CLUSTERED_INDEX_NOW", "Clustered-Index &jetzt definieren..."
        }, {
            "INDEX_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "INDEX_PROP_SNCM_COLUMNS", "Dieser &Index enth\344lt folgende Spalten:"
        }, {
            "INDEX_PROP_BTTN_DETAILS", "&Details"
        }, {
            "TXTINDEX_PROP_WINT", "Eigenschaften des Textindexes {0}"
        }, {
            "TXTINDEX_PROP_RADB_MANUAL", "&Manuell"
        }, {
            "TXTINDEX_PROP_RADC_AUTOMATIC", "A&utomatisch:"
        }, {
            "TXTINDEX_PROP_LABL_EVERY", "Jeweils nach"
        }, {
            "TXTINDEX_PROP_BTTE_REFRESH_NOW", "Jetzt &aktualisieren..."
        }, {
            "TXTINDEX_PROP_BTTN_TRUNCATE_NOW", "Je&tzt k\374rzen"
        }, {
            "TXTINDEX_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "TXTINDEX_PROP_SNCM_COLUMNS", "Dieser Te&xtindex enth\344lt folgende Spalten:"
        }, {
            "TXTINDEX_PROP_BTTN_DETAILS", "&Details"
        }, {
            "TXTCONFIG_PROP_WINT", "Eigenschaften des Textkonfigurationsobjekts {0}"
        }, {
            "TXTCONFIG_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "TXTCONFIG_PROP_RADB_GENERIC", "&Generisch"
        }, {
            "TXTCONFIG_PROP_RADB_NGRAM", "&N-Gramm"
        }, {
            "TXTCONFIG_PROP_LBCM_MINIMUM_TERM_LENGTH", "Be&griff-Mindestl\344nge:"
        }, {
            "TXTCONFIG_PROP_LBCM_MAXIMUM_TERM_LENGTH", "Beg&riff-H\366chstl\344nge:"
        }, {
            "TXTCONFIG_PROP_CHKB_USE_EXTERNAL_TERM_BREAKER", "Externen &Begriffsegmentierer verwenden"
        }, {
            "TXTCONFIG_PROP_LBCM_EXTERNAL_TERM_BREAKER_FUNC_AND_LIB", "&Funktion und Bibliothek:"
        }, {
            "TXTCONFIG_PROP_CHKB_USE_EXTERNAL_PREFILTER", "Externen &Vorfilter verwenden"
        }, {
            "TXTCONFIG_PROP_LBCM_EXTERNAL_PREFILTER_FUNC_AND_LIB", "Fun&ktion und Bibliothek:"
        }, {
            "TXTCONFIG_PROP_SENT_STOP_LIST", "Die Stoppliste gibt die Begriffe an, die beim Erstellen des Textindexes ignoriert werden sollen. Die in dieser Liste definierten Begriffe werden auch in einer Abfrage ignoriert. Geben Sie die Begriffe nachstehend ein, und trennen Sie sie durch Leerzeichen (ein mehrteiliger Begriff mit Leerzeichen ist nicht m\366glich)."
        }, {
            "TXTCONFIG_PROP_LBCM_STOP_LIST", "Diese &Stoppliste des Textkonfigurationsobjekts enth\344lt folgende Begriffe:"
        }, {
            "TXTCONFIG_PROP_BTTN_SORT_TERMS", "Begriffe s&ortieren"
        }, {
            "TXTCONFIG_PROP_SNCM_OPTIONS", "Dieses &Textkonfigurationsobjekt wurde mit den folgenden Optionseinstellungen erstellt:"
        }, {
            "TRIGGER_PROP_WINT", "Eigenschaften des Triggers {0}"
        }, {
            "TRIGGER_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "SYSTRIG_PROP_WINT", "Eigenschaften des Systemtriggers {0}"
        }, {
            "PROC_PROP_WINT_PROCEDURE", "Eigenschaften der Prozedur {0}"
        }, {
            "PROC_PROP_WINT_FUNCTION", "Eigenschaften der Funktion {0}"
        }, {
            "PROC_PROP_WINT_REMOTE_PROCEDURE", "Eigenschaften der entfernten Prozedur {0}"
        }, {
            "PROC_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "PROC_PROP_SNCM_PARAMETERS_PROCEDURE", "&Diese Prozedur hat folgende Parameter:"
        }, {
            "PROC_PROP_SNCM_PARAMETERS_FUNCTION", "&Diese Funktion hat folgende Parameter:"
        }, {
            "PROC_PROP_SNCM_PARAMETERS_REMOTE_PROCEDURE", "&Diese entfernte Prozedur hat folgende Parameter:"
        }, {
            "PROCPARM_PROP_WINT", "Eigenschaften des Parameters {0}"
        }, {
            "EVENT_PROP_WINT", "Eigenschaften des Ereignisses {0}"
        }, {
            "EVENT_PROP_CHKB_ENABLED", "&Aktiviert"
        }, {
            "EVENT_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "EVENT_PROP_CHKC_SYSTEM_EVENT", "&Dieses Ereignis wird ausgel\366st, wenn folgendes Systemereignis auftritt:"
        }, {
            "EVENT_PROP_CHKC_TRIGGER_CONDITIONS", "&Und beim Eintritt folgender Ausl\366sebedingungen:"
        }, {
            "EVENT_PROP_BTTE_NEW_TRIGGER_CONDITION", "&Neu..."
        }, {
            "EVENT_PROP_BTTN_EDIT_TRIGGER_CONDITION", "B&earbeiten"
        }, {
            "EVENT_PROP_BTTN_DELETE_TRIGGER_CONDITION", "&L\366schen"
        }, {
            "SCHEDULE_PROP_WINT", "Eigenschaften des Zeitplans {0}"
        }, {
            "SCHEDULE_PROP_RADB_START_AT", "U&m"
        }, {
            "SCHEDULE_PROP_RADB_START_BETWEEN", "Zw&ischen"
        }, {
            "SCHEDULE_PROP_LBLM_AND", "&und"
        }, {
            "SCHEDULE_PROP_CHKC_START_DATE", "&Startdatum:"
        }, {
            "SCHEDULE_PROP_CHKB_REPEAT_EVERY", "Wiederholen &jeweils in"
        }, {
            "SCHEDULE_PROP_CHKC_TRIGGER_ON", "&Ausl\366sen an folgenden:"
        }, {
            "SCHEDULE_PROP_RADC_DAYS_OF_THE_WEEK", "Wo&chentagen:"
        }, {
            "SCHEDULE_PROP_RADC_DAYS_OF_THE_MONTH", "Monatsta&gen:"
        }, {
            "DOMAIN_PROP_WINT", "Eigenschaften der Dom\344ne {0}"
        }, {
            "DOMAIN_PROP_SNCM_CHECK_CONSTRAINT", "&Diese Dom\344ne hat folgende Pr\374f-Integrit\344tsregel:"
        }, {
            "SEQUENCEGEN_PROP_WINT", "{0} - Sequenzgeneratoreigenschaften"
        }, {
            "SEQUENCEGEN_PROP_LBCM_MINIMUM_VALUE", "&Mindestwert:"
        }, {
            "SEQUENCEGEN_PROP_LBCM_MAXIMUM_VALUE", "&H\366chstwert:"
        }, {
            "SEQUENCEGEN_PROP_LBCM_START_VALUE", "&Startwert:"
        }, {
            "SEQUENCEGEN_PROP_BTTN_RESTART_NOW", "&Jetzt neu starten"
        }, {
            "SEQUENCEGEN_PROP_LBCM_INCREMENT_VALUE", "&Inkrementwert:"
        }, {
            "SEQUENCEGEN_PROP_CHKB_CYCLE", "Z&yklische Werte"
        }, {
            "SEQUENCEGEN_PROP_CHKC_CACHE_SIZE", "Cac&hegr\366\337e:"
        }, {
            "SEQUENCEGEN_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "VARIABLE_PROP_WINT", "Eigenschaften der Variablen {0}"
        }, {
            "VARIABLE_PROP_RADC_BUILTIN_TYPE", "&Integrierter Typ:"
        }, {
            "VARIABLE_PROP_LBCM_SIZE", "&Gr\366\337e:"
        }, {
            "VARIABLE_PROP_LBCM_UNITS", "&Einheiten:"
        }, {
            "VARIABLE_PROP_LBCM_SCALE", "&Dezimalstellen:"
        }, {
            "VARIABLE_PROP_CHKB_SPATIAL_REFERENCE_SYSTEM", "R\344umliches &Bezugssystem festlegen:"
        }, {
            "VARIABLE_PROP_RADC_DOMAIN", "Do&m\344ne:"
        }, {
            "VARIABLE_PROP_CHKB_INITIAL_VALUE", "Diese &Variable hat einen Anfangswert"
        }, {
            "VARIABLE_PROP_RADC_USER_DEFINED", "&Benutzerdefiniert:"
        }, {
            "VARIABLE_PROP_CHKB_LITERAL_STRING", "&Literalzeichenfolge"
        }, {
            "VARIABLE_PROP_RADC_SYSTEM_DEFINED", "System&definiert:"
        }, {
            "SPATIALREFSYS_PROP_WINT", "{0} - Eigenschaften des r\344umlichen Bezugssystems"
        }, {
            "SPATIALREFSYS_PROP_LBCM_SPATIAL_REFERENCE_SYSTEM_ID", "&ID des r\344umlichen Bezugssystems:"
        }, {
            "SPATIALREFSYS_PROP_LBCM_ORGANIZATION", "&Organisation:"
        }, {
            "SPATIALREFSYS_PROP_LBCM_ORGANIZATION_COORD_REF_SYS_ID", "ID des Organisations-Koordinationenbe&zugssystems:"
        }, {
            "SPATIALREFSYS_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "SPATIALREFSYS_PROP_RADB_ROUND_EARTH", "&Gew\366lbte Erddarstellung"
        }, {
            "SPATIALREFSYS_PROP_RADB_PLANAR", "&Planare Erddarstellung"
        }, {
            "SPATIALREFSYS_PROP_RADB_COUNTERCLOCKWISE", "&Gegen UZS"
        }, {
            "SPATIALREFSYS_PROP_RADB_CLOCKWISE", "I&m UZS"
        }, {
            "SPATIALREFSYS_PROP_RADB_EVEN_ODD", "&GeradeUngerade"
        }, {
            "SPATIALREFSYS_PROP_RADB_INTERNAL", "Inter&n"
        }, {
            "SPATIALREFSYS_PROP_RADB_ORIGINAL", "&Original"
        }, {
            "SPATIALREFSYS_PROP_RADB_MIXED", "Gemis&cht"
        }, {
            "SPATIALREFSYS_PROP_LABM_X_BOUNDED_BETWEEN_MINIMUM", "Geb&unden zwischen Mindestwert"
        }, {
            "SPATIALREFSYS_PROP_LABM_LAT_BOUNDED_BETWEEN_NORTH", "Gebunden z&wischen Nord"
        }, {
            "SPATIALREFSYS_PROP_LABM_X_AND_MAXIMUM", "und H\366c&hstwert"
        }, {
            "SPATIALREFSYS_PROP_LABM_LAT_AND_SOUTH", "und &S\374d"
        }, {
            "SPATIALREFSYS_PROP_LABM_X_LAT_UNBOUNDED", "Un&gebunden"
        }, {
            "SPATIALREFSYS_PROP_LABM_Y_BOUNDED_BETWEEN_MINIMUM", "Geb&unden zwischen Mindestwert"
        }, {
            "SPATIALREFSYS_PROP_LABM_LONG_BOUNDED_BETWEEN_WEST", "Gebunden zwischen &West"
        }, {
            "SPATIALREFSYS_PROP_LABM_Y_AND_MAXIMUM", "und H\366c&hstwert"
        }, {
            "SPATIALREFSYS_PROP_LABM_LONG_AND_EAST", "und &Ost"
        }, {
            "SPATIALREFSYS_PROP_LABM_Y_LONG_UNBOUNDED", "Un&gebunden"
        }, {
            "SPATIALREFSYS_PROP_LABM_Z_BOUNDED_BETWEEN_MINIMUM", "Geb&unden zwischen Mindestwert"
        }, {
            "SPATIALREFSYS_PROP_LABM_Z_AND_MAXIMUM", "und H\366c&hstwert"
        }, {
            "SPATIALREFSYS_PROP_LABM_Z_UNBOUNDED", "Un&gebunden"
        }, {
            "SPATIALREFSYS_PROP_LABM_M_BOUNDED_BETWEEN_MINIMUM", "Geb&unden zwischen Mindestwert"
        }, {
            "SPATIALREFSYS_PROP_LABM_M_AND_MAXIMUM", "und H\366c&hstwert"
        }, {
            "SPATIALREFSYS_PROP_LABM_M_UNBOUNDED", "Un&gebunden"
        }, {
            "SPATIALREFSYS_PROP_LBCM_SNAP_TO_GRID", "&Am Raster ausrichten:"
        }, {
            "SPATIALREFSYS_PROP_LBCM_TOLERANCE", "&Toleranz:"
        }, {
            "SPATIALREFSYS_PROP_LBCM_LINEAR_UNIT_OF_MEASURE", "&Lineare Ma\337einheit:"
        }, {
            "SPATIALREFSYS_PROP_LBCM_ANGULAR_UNIT_OF_MEASURE", "&Winkelma\337einheit:"
        }, {
            "SPATIALREFSYS_PROP_SNCM_TRANSFORM_DEFINITION", "Dieses &r\344umliche Bezugssystem hat folgende Transformationsdefinition:"
        }, {
            "UNITOFMEASURE_PROP_WINT", "{0} - Eigenschaften der Ma\337einheit"
        }, {
            "UNITOFMEASURE_PROP_RADB_LINEAR", "&Lineare Ma\337einheit"
        }, {
            "UNITOFMEASURE_PROP_RADB_ANGULAR", "W&inkel"
        }, {
            "UNITOFMEASURE_PROP_LBCM_CONVERSION_FACTOR", "&Konvertierungsfaktor:"
        }, {
            "UNITOFMEASURE_PROP_LABL_UNITS", "{0}/{1}"
        }, {
            "UNITOFMEASURE_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "EXTENV_PROP_WINT", "Eigenschaften der externen Umgebung {0}"
        }, {
            "EXTENV_PROP_RADB_DATABASE", "&Datenbank"
        }, {
            "EXTENV_PROP_RADB_SERVER", "&Server"
        }, {
            "EXTENV_PROP_LBCM_LOCATION", "&Speicherort:"
        }, {
            "EXTENV_PROP_BTTE_BROWSE", "D&urchsuchen..."
        }, {
            "EXTENV_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "EXTENV_PROP_BTTN_TEST_CONFIGURATION", "&Konfiguration testen"
        }, {
            "EXTENVOBJ_PROP_WINT", "Eigenschaften des externen Umgebungsobjekts {0}"
        }, {
            "EXTENVOBJ_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "EXTENVOBJ_PROP_BTTE_UPDATE_NOW", "&Jetzt aktualisieren..."
        }, {
            "JAVACLASS_PROP_WINT", "Eigenschaften der Java-Klasse {0}"
        }, {
            "JAVACLASS_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "JAVACLASS_PROP_BTTE_UPDATE_NOW", "&Jetzt aktualisieren..."
        }, {
            "JARFILE_PROP_WINT", "Eigenschaften der JAR-Datei {0}"
        }, {
            "JARFILE_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "JARFILE_PROP_BTTE_UPDATE_NOW", "&Jetzt aktualisieren..."
        }, {
            "USER_PROP_WINT_USER", "Eigenschaften des Benutzers {0}"
        }, {
            "USER_PROP_WINT_GROUP", "Eigenschaften der Gruppe {0}"
        }, {
            "USER_PROP_WINT_PUBLISHER", "Eigenschaften des Publikationseigent\374mers {0}"
        }, {
            "USER_PROP_WINT_REMOTE_USER", "Eigenschaften des entfernten Benutzers {0}"
        }, {
            "USER_PROP_WINT_CONSOLIDATED_USER", "Eigenschaften des konsolidierten Benutzers {0}"
        }, {
            "USER_PROP_WINT_USER_EXTENDED_ROLE", "Eigenschaften der vom Benutzer erweiterten Rolle {0}"
        }, {
            "USER_PROP_WINT_SYSTEM_ROLE", "Eigenschaften der Systemrolle {0}"
        }, {
            "USER_PROP_LBCM_LOGIN_POLICY", "L&ogin-Richtlinie:"
        }, {
            "USER_PROP_CHKB_HAS_PWD_USER", "Dieser &Benutzer hat ein Kennwort"
        }, {
            "USER_PROP_CHKB_HAS_PWD_GROUP", "Diese &Gruppe hat ein Kennwort"
        }, {
            "USER_PROP_CHKB_HAS_PWD_PUBLISHER", "Dieser &Publikationseigent\374mer hat ein Kennwort"
        }, {
            "USER_PROP_CHKB_HAS_PWD_REMOTE_USER", "Dieser &entfernte Benutzer hat ein Kennwort"
        }, {
            "USER_PROP_CHKB_HAS_PWD_CONSOLIDATED_USER", "Dieser &konsolidierte Benutzer hat ein Kennwort"
        }, {
            "USER_PROP_CHKB_HAS_PWD_USER_EXTENDED_ROLE", "Diese &vom Benutzer erweiterte Rolle hat ein Kennwort"
        }, {
            "USER_PROP_CHKB_HAS_PWD_SYSTEM_ROLE", "Diese &Systemrolle hat ein Kennwort"
        }, {
            "USER_PROP_LBCM_PWD", "&Kennwort:"
        }, {
            "USER_PROP_LBCM_CONFIRM_PWD", "Kennwort &best\344tigen:"
        }, {
            "USER_PROP_NOTE_CHANGE_PWD_DUAL_CONTROL", "Hinweis: Sie k\366nnen das Kennwort nicht \374ber SQL Central \344ndern, weil f\374r die ausgew\344hlte Login-Richtlinie die Login-Richtlinienoption 'change_password_dual_control' aktiviert ist."
        }, {
            "USER_PROP_CHKB_FORCE_PWD_CHANGE", "Beim n\344chsten &Login muss ein neues Kennwort gew\344hlt werden"
        }, {
            "USER_PROP_BTTN_UNLOCK_NOW", "&Jetzt entsperren"
        }, {
            "USER_PROP_BTTN_CLEAR_NOW", "&Jetzt l\366schen"
        }, {
            "USER_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "USER_PROP_SENC_AUTHORITIES_USER", "Dieser Benutzer hat folgende Datenbankberechtigungen:"
        }, {
            "USER_PROP_SENC_AUTHORITIES_GROUP", "Diese Gruppe hat folgende Datenbankberechtigungen:"
        }, {
            "USER_PROP_SENC_AUTHORITIES_PUBLISHER", "Dieser Publikationseigent\374mer hat folgende Datenbankberechtigungen:"
        }, {
            "USER_PROP_SENC_AUTHORITIES_REMOTE_USER", "Dieser entfernte Benutzer hat folgende Datenbankberechtigungen:"
        }, {
            "USER_PROP_SENC_AUTHORITIES_CONSOLIDATED_USER", "Dieser konsolidierte Benutzer hat folgende Datenbankberechtigungen:"
        }, {
            "USER_PROP_CHKB_DBA_AUTHORITY", "&DBA"
        }, {
            "USER_PROP_LABL_DBA_AUTHORITY", "(erforderlich f\374r die vollst\344ndige Adminstration der Datenbank)"
        }, {
            "USER_PROP_CHKB_RESOURCE_AUTHORITY", "&Ressource"
        }, {
            "USER_PROP_LABL_RESOURCE_AUTHORITY", "(erforderlich f\374r das Erstellen von Datenbankobjekten)"
        }, {
            "USER_PROP_CHKB_REMOTE_DBA_AUTHORITY", "&Entfernter DBA"
        }, {
            "USER_PROP_LABL_REMOTE_DBA_AUTHORITY", "(erforderlich f\374r SQL Remote-Nachrichtenagent und MobiLink-Client-Dienstprogramm)"
        }, {
            "USER_PROP_CHKB_BACKUP_AUTHORITY", "S&icherung"
        }, {
            "USER_PROP_LABL_BACKUP_AUTHORITY", "(erforderlich f\374r das Ausf\374hren von Sicherungen)"
        }, {
            "USER_PROP_CHKB_VALIDATE_AUTHORITY", "&Validieren"
        }, {
            "USER_PROP_LABL_VALIDATE_AUTHORITY", "(erforderlich f\374r das Validieren von Tabellen, materialisierten Ansichten und Indizes)"
        }, {
            "USER_PROP_CHKB_PROFILE_AUTHORITY", "&Profil"
        }, {
            "USER_PROP_LABL_PROFILE_AUTHORITY", "(erforderlich f\374r die Anwendungs- und Prozedur-Profilerstellung und Analyse des Anforderungsprotokolls sowie f\374r den Indexberater)"
        }, {
            "USER_PROP_CHKB_READFILE_AUTHORITY", "Datei &lesen"
        }, {
            "USER_PROP_LABL_READFILE_AUTHORITY", "(erforderlich f\374r das Ausf\374hren einer SELECT-Anweisung mit einer Datei unter Verwendung der OPENSTRING-Klausel)"
        }, {
            "USER_PROP_CHKB_READCLIENTFILE_AUTHORITY", "&Clientdatei lesen"
        }, {
            "USER_PROP_LABL_READCLIENTFILE_AUTHORITY", "(erforderlich f\374r das Lesen aus einer Datei auf dem Clientcomputer, beispielsweise beim Laden von Daten)"
        }, {
            "USER_PROP_CHKB_WRITECLIENTFILE_AUTHORITY", "Clientdatei &schreiben"
        }, {
            "USER_PROP_LABL_WRITECLIENTFILE_AUTHORITY", "(erforderlich, um in eine Datei auf dem Clientcomputer zu schreiben, etwa beim Entladen von Daten)"
        }, {
            "USER_PROP_NOTE_REMOVING_AUTHORITIES", "Hinweis: Wenn Sie die Datenbankberechtigungen des aktuellen Benutzers entfernen, k\366nnen Sie m\366glicherweise die Datenbankobjekte nicht mehr bearbeiten."
        }, {
            "USER_PROP_SENC_SQL_REMOTE_REMOTE_USER", "Dieser entfernte Benutzer hat folgende SQL Remote-Einstellungen:"
        }, {
            "USER_PROP_SENC_SQL_REMOTE_CONSOLIDATED_USER", "Dieser konsolidierte Benutzer hat folgende SQL Remote-Einstellungen:"
        }, {
            "USER_PROP_LBCM_MESSAGE_TYPE", "&Nachrichtentyp:"
        }, {
            "USER_PROP_LBCM_ADDRESS", "&Adresse:"
        }, {
            "USER_PROP_RADB_SEND_THEN_CLOSE", "&Senden, dann schlie\337en"
        }, {
            "USER_PROP_RADB_SEND_EVERY", "S&endeintervall"
        }, {
            "USER_PROP_RADB_SEND_DAILY", "T\344&glich senden um"
        }, {
            "ROLE_PROP_WINT_ROLE", "Eigenschaften der Rolle {0}"
        }, {
            "ROLE_PROP_WINT_COMPATROLE", "Eigenschaften der Kompatibilit\344tsrolle {0}"
        }, {
            "ROLE_PROP_WINT_SYSROLE", "Eigenschaften der Systemrolle {0}"
        }, {
            "ROLE_PROP_WINT_SYSPRIV", "Eigenschaften der Systemberechtigung {0}"
        }, {
            "ROLE_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "LOGINPOL_PROP_WINT", "Eigenschaften der Login-Richtlinie {0}"
        }, {
            "LOGINPOL_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "LOGINPOL_PROP_SNCM_OPTIONS", "Diese &Login-Richtlinie hat folgende Eigenschaften:"
        }, {
            "LOGINPOL_PROP_BTTN_CLEAR_ALL_OVERRIDDEN_VALUES", "Alle aufgehobenen Werte &l\366schen"
        }, {
            "LOGINPOL_PROP_BTTN_RESET_TO_SQL_ANYWHERE_DEFAULTS", "Auf &SQL Anywhere-Standardwerte zur\374cksetzen"
        }, {
            "LOGINPOL_PROP_SNCM_USERS", "Diese Login-&Richtlinie ist folgenden Benutzern zugewiesen:"
        }, {
            "LOGINPOL_PROP_BTTN_PROPERTIES", "&Eigenschaften"
        }, {
            "LOGINMAP_PROP_WINT", "Eigenschaften der Login-Zuordnung {0}"
        }, {
            "LOGINMAP_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "LDAPSERVER_PROP_WINT", "Eigenschaften des LDAP-Servers {0}"
        }, {
            "LDAPSERVER_PROP_WARN_WHEN_MODIFYING_ACTIVE_LDAP_SERVER", "Dieser LDAP-Server ist derzeit aktiv (in Verwendung). Das \304ndern eines aktiven LDAP-Servers erfordert ein vor\374bergehendes Aussetzen. Dies kann ein Failover auf einen LDAP-Sekund\344rserver bewirken.\n\nM\366chten Sie diesen LDAP-Server wirklich \344ndern?"
        }, {
            "LDAPSERVER_PROP_BTTN_ACTIVATE_NOW", "Jetzt &aktivieren"
        }, {
            "LDAPSERVER_PROP_BTTN_SUSPEND_NOW", "&Jetzt aussetzen"
        }, {
            "LDAPSERVER_PROP_BTTN_REFRESH_NOW", "Jetzt ak&tualisieren"
        }, {
            "LDAPSERVER_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "LDAPSERVER_PROP_LBCM_SEARCH_URL", "&Such-URL:"
        }, {
            "LDAPSERVER_PROP_LBCM_ACCESS_DN", "&Definierter Name f\374r den Zugriff:"
        }, {
            "LDAPSERVER_PROP_CHKC_ACCESS_PWD", "&Kennwort f\374r den Zugriff:"
        }, {
            "LDAPSERVER_PROP_LBCM_AUTHENTICATION_URL", "Authentifizierungs-&URL:"
        }, {
            "LDAPSERVER_PROP_CHKB_USE_TLS", "T&LS verwenden"
        }, {
            "LDAPSERVER_PROP_LBCM_CONNECTION_TIMEOUT", "Verbindungs&zeitlimit:"
        }, {
            "LDAPSERVER_PROP_LBCM_CONNECTION_RETRIES", "Verbindungs&neuversuche:"
        }, {
            "LDAPSERVER_PROP_BTTE_TEST_CONNECTION", "Verbindung &testen..."
        }, {
            "LDAPSERVER_PROP_BTTN_CLEAR_CACHED_USER_DNS_NOW", "Jetzt definierte Benutzernamen aus &Cache l\366schen"
        }, {
            "SRMSGTYPE_PROP_WINT", "Eigenschaften des Nachrichtentyps {0}"
        }, {
            "SRMSGTYPE_PROP_LBCM_PUBLISHER_ADDRESS", "&Adresse des Publikationseigent\374mers:"
        }, {
            "SRMSGTYPE_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "SRMSGTYPE_PROP_SNCM_REMOTE_USERS", "Dieser &Nachrichtentyp wird von folgenden Benutzern verwendet:"
        }, {
            "SRMSGTYPE_PROP_BTTN_PROPERTIES", "E&igenschaften"
        }, {
            "MLUSER_PROP_WINT", "Eigenschaften des MobiLink-Benutzers {0}"
        }, {
            "PUB_PROP_WINT", "Eigenschaften der Publikation {0}"
        }, {
            "PUB_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "ARTICLE_PROP_WINT", "Eigenschaften des Artikels {0}"
        }, {
            "ARTICLE_PROP_SENC_COLUMNS", "Dieser Artikel enth\344lt folgende Spalten:"
        }, {
            "ARTICLE_PROP_RADB_ALL_COLUMNS", "Alle S&palten"
        }, {
            "ARTICLE_PROP_RADC_SELECTED_COLUMNS", "Aus&gew\344hlte Spalten:"
        }, {
            "ARTICLE_PROP_BTTN_SELECT_ALL", "&Alle ausw\344hlen"
        }, {
            "ARTICLE_PROP_BTTN_CLEAR_ALL", "Alle abw\344h&len"
        }, {
            "ARTICLE_PROP_SNCM_WHERE_CLAUSE", "Dieser &Artikel hat folgende WHERE-Klausel:"
        }, {
            "ARTICLE_PROP_SENC_SUBSCRIBE_BY_RESTRICTION", "Dieser Artikel hat folgende Einschr\344nkung durch eine SUBSCRIBE BY-Klausel:"
        }, {
            "ARTICLE_PROP_RADB_SUBSCRIBE_BY_NONE", "&Keine"
        }, {
            "ARTICLE_PROP_RADC_SUBSCRIBE_BY_COLUMN", "&Spalte:"
        }, {
            "ARTICLE_PROP_RADC_SUBSCRIBE_BY_EXPRESSION", "&Ausdruck:"
        }, {
            "SRSUB_PROP_WINT", "Eigenschaften der SQL Remote-Subskription {0}"
        }, {
            "SRSUB_PROP_TPNL_START_SUBSCRIPTION", "Subskription starten"
        }, {
            "SRSUB_PROP_SENT_START_SUBSCRIPTION", "In den meisten F\344llen sollten Sie das Extraktionsprogramm alle Subskriptionen automatisch starten lassen. Sie k\366nnen sie hier aber auch manuell starten."
        }, {
            "SRSUB_PROP_BTTN_START_NOW", "&Jetzt starten"
        }, {
            "SRSUB_PROP_TPNL_STOP_SUBSCRIPTION", "Subskription stoppen"
        }, {
            "SRSUB_PROP_SENT_STOP_SUBSCRIPTION", "Sie k\366nnen eine gestartete Subskription stoppen."
        }, {
            "SRSUB_PROP_BTTN_STOP_NOW", "Jetzt &stoppen"
        }, {
            "SRSUB_PROP_TPNL_SYNCH_SUBSCRIPTION", "Subskription synchronisieren"
        }, {
            "SRSUB_PROP_SENT_SYNCH_SUBSCRIPTION", "In den meisten F\344llen sollten Sie das Extraktionsprogramm alle Subskriptionen automatisch synchronisieren lassen. Sie k\366nnen sie hier aber auch manuell synchronisieren."
        }, {
            "SRSUB_PROP_BTTN_SYNCH_NOW", "Jetzt s&ynchronisieren"
        }, {
            "MLSUB_PROP_WINT", "Eigenschaften der Synchronisationssubskription {0}"
        }, {
            "MLSUB_PROP_LBCM_SCRIPT_VERSION", "&Skriptversion:"
        }, {
            "SYNCPROF_PROP_WINT", "Eigenschaften des Synchronisationsprofils {0}"
        }, {
            "SYNCPROF_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "DBSPACE_PROP_WINT", "Eigenschaften des DBSpaces {0}"
        }, {
            "DBSPACE_PROP_LBCM_FILE", "&Datei:"
        }, {
            "DBSPACE_PROP_BTTE_BROWSE", "D&urchsuchen..."
        }, {
            "DBSPACE_PROP_BTTE_PREALLOCATE_SPACE_NOW", "&Speicherplatz jetzt vorbelegen..."
        }, {
            "REMSERVER_PROP_WINT", "Eigenschaften des Fremdservers {0}"
        }, {
            "REMSERVER_PROP_CHKB_READ_ONLY", "Schreib&gesch\374tzt"
        }, {
            "REMSERVER_PROP_TPNL_SERVER_CLASS", "Serverklasse"
        }, {
            "REMSERVER_PROP_LBCM_SERVER_TYPE", "&Servertyp"
        }, {
            "REMSERVER_PROP_LABL_ODBC", "Open Database Connectivity (ODBC)"
        }, {
            "REMSERVER_PROP_RADB_ODBC", "Open Database &Connectivity (ODBC)"
        }, {
            "REMSERVER_PROP_RADB_JDBC", "&Java Database Connectivity (JDBC)"
        }, {
            "REMSERVER_PROP_LBCM_CONNECTION_INFO", "Verb&indungsinformationen:"
        }, {
            "REMSERVER_PROP_BTTN_TEST_CONNECTION", "&Verbindung testen"
        }, {
            "DIRSERVER_PROP_WINT", "Eigenschaften des Verzeichniszugriffsservers {0}"
        }, {
            "EXTLOGIN_PROP_WINT", "Eigenschaften des externen Logins {0}"
        }, {
            "WEBSERVICE_PROP_WINT", "Eigenschaften des Webdienstes {0}"
        }, {
            "WEBSERVICE_PROP_LBCM_SERVICE_TYPE", "Dienst&typ:"
        }, {
            "WEBSERVICE_PROP_RADB_OFF", "&Aus"
        }, {
            "WEBSERVICE_PROP_RADB_ON", "&Ein"
        }, {
            "WEBSERVICE_PROP_RADB_ELEMENTS", "E&lemente"
        }, {
            "WEBSERVICE_PROP_LBCM_FORMAT", "&Format:"
        }, {
            "WEBSERVICE_PROP_CHKB_EXPLICIT", "E&xplizites Antwortobjekt bereitstellen"
        }, {
            "WEBSERVICE_PROP_LBCM_DATA_TYPE", "&Datentypisierung:"
        }, {
            "WEBSERVICE_PROP_LBCM_SERVICE_NAME_PREFIX", "&Pr\344fix des Dienstnamens:"
        }, {
            "WEBSERVICE_PROP_CHKB_HEAD", "&HEAD"
        }, {
            "WEBSERVICE_PROP_CHKB_GET", "&GET"
        }, {
            "WEBSERVICE_PROP_CHKB_POST", "&POST"
        }, {
            "WEBSERVICE_PROP_CHKB_PUT", "P&UT"
        }, {
            "WEBSERVICE_PROP_CHKB_DELETE", "&DELETE"
        }, {
            "WEBSERVICE_PROP_CHKB_AUTHORIZATION_REQUIRED", "A&utorisierung erforderlich:"
        }, {
            "WEBSERVICE_PROP_CHKB_SECURITY_REQUIRED", "&Sicherheit erforderlich"
        }, {
            "WEBSERVICE_PROP_CHKC_USER", "Benut&zer:"
        }, {
            "WEBSERVICE_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "WEBSERVICE_PROP_WARN_SQL_STATEMENT_WILL_BE_DELETED", "Wenn die Dienstart auf 'DISH' ge\344ndert wird, l\366scht dies die SQL-Anweisung dieses Webdienstes."
        }, {
            "WEBSERVICE_PROP_CHKC_SQL_STATEMENT", "Dieser &Webdienst enth\344lt folgende SQL-Anweisung:"
        }, {
            "ODATAPRODUCER_PROP_WINT", "Eigenschaften des OData Producers {0}"
        }, {
            "ODATAPRODUCER_PROP_CHKB_ENABLED", "&Aktiviert"
        }, {
            "ODATAPRODUCER_PROP_LBCM_SERVICE_ROOT", "&Root-Benutzer:"
        }, {
            "ODATAPRODUCER_PROP_CHKC_AUTHENTICATION_USER", "A&uthentifizierungsbenutzer:"
        }, {
            "ODATAPRODUCER_PROP_CHKC_ADMIN_USER", "A&dmin-Benutzer:"
        }, {
            "ODATAPRODUCER_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "ODATAPRODUCER_PROP_SNCM_MODEL", "&Dieser OData Producer hat das folgende Dienstmodell:"
        }, {
            "ODATAPRODUCER_PROP_BTTE_UPDATE_MODEL_NOW", "Dienstmodell &jetzt aktualisieren..."
        }, {
            "ODATAPRODUCER_PROP_SNCM_OPTIONS", "Dieser OData Producer hat die folgenden &Optionen:"
        }, {
            "CERTIFICATE_PROP_WINT", "Eigenschaften des Zertifikats {0}"
        }, {
            "CERTIFICATE_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "CERTIFICATE_PROP_BTTE_UPDATE_NOW", "&Jetzt aktualisieren..."
        }, {
            "CERTIFICATE_PROP_SNCM_ATTRIBUTES", "Dieses &Zertifikat hat folgende Attribute:"
        }, {
            "MUTEXSEMAPHORE_PROP_WINT_MUTEX", "Eigenschaften des Mutex {0}"
        }, {
            "MUTEXSEMAPHORE_PROP_WINT_SEMAPHORE", "Eigenschaften des Semaphors {0}"
        }, {
            "MUTEXSEMAPHORE_PROP_RADB_CONNECTION", "&Verbindung"
        }, {
            "MUTEXSEMAPHORE_PROP_RADB_TRANSACTION", "&Transaktion"
        }, {
            "MUTEXSEMAPHORE_PROP_LBCM_START_VALUE", "&Startwert:"
        }, {
            "MUTEXSEMAPHORE_PROP_SENC_OWNING_CONNECTIONS", "&Die folgenden Verbindungen haben dieses Mutex gesperrt:"
        }, {
            "MUTEXSEMAPHORE_PROP_SENC_WAITING_CONNECTIONS_MUTEX", "Die folgenden Verbindungen &warten auf dieses Mutex:"
        }, {
            "MUTEXSEMAPHORE_PROP_SENC_WAITING_CONNECTIONS_SEMAPHORE", "Die folgenden Verbindungen &warten auf diesen Semaphor:"
        }, {
            "TIMEZONE_PROP_WINT", "Eigenschaften der Zeitzone {0}"
        }, {
            "TIMEZONE_PROP_CHKB_CURRENT", "A&ktuell"
        }, {
            "TIMEZONE_PROP_LBCM_OFFSET", "&Offset:"
        }, {
            "TIMEZONE_PROP_LBCM_COMMENT", "&Kommentar:"
        }, {
            "TIMEZONE_PROP_CHKB_DST", "&In dieser Zeitzone wird auf Sommerzeit umgestellt"
        }, {
            "TIMEZONE_PROP_LBCM_DST_OFFSET", "&Sommerzeit-Offset"
        }, {
            "TIMEZONE_PROP_TPNL_START", "Anfang"
        }, {
            "TIMEZONE_PROP_LBCM_START_MONTH", "&Monat:"
        }, {
            "TIMEZONE_PROP_LABC_START_DAY", "Tag:"
        }, {
            "TIMEZONE_PROP_RADB_START_DAY_DAY", "T&ag"
        }, {
            "TIMEZONE_PROP_LABL_START_DAY_DAY", "des Monats"
        }, {
            "TIMEZONE_PROP_RADB_START_DAY_FIRST", "&Erster"
        }, {
            "TIMEZONE_PROP_LABM_START_DAY_FIRST", "&an oder nach dem"
        }, {
            "TIMEZONE_PROP_LABL_START_DAY_FIRST", "des Monats"
        }, {
            "TIMEZONE_PROP_RADB_START_DAY_LAST", "&Letzter"
        }, {
            "TIMEZONE_PROP_LABL_START_DAY_LAST", "des Monats"
        }, {
            "TIMEZONE_PROP_LBCM_START_TIME", "&Uhrzeit:"
        }, {
            "TIMEZONE_PROP_TPNL_END", "Ende"
        }, {
            "TIMEZONE_PROP_LBCM_END_MONTH", "Mo&nat:"
        }, {
            "TIMEZONE_PROP_LABC_END_DAY", "Tag:"
        }, {
            "TIMEZONE_PROP_RADB_END_DAY_DAY", "Ta&g"
        }, {
            "TIMEZONE_PROP_LABL_END_DAY_DAY", "des Monats"
        }, {
            "TIMEZONE_PROP_RADB_END_DAY_FIRST", "E&rster"
        }, {
            "TIMEZONE_PROP_LABM_END_DAY_FIRST", "an &oder nach dem"
        }, {
            "TIMEZONE_PROP_LABL_END_DAY_FIRST", "des Monats"
        }, {
            "TIMEZONE_PROP_RADB_END_DAY_LAST", "Le&tzter"
        }, {
            "TIMEZONE_PROP_LABL_END_DAY_LAST", "des Monats"
        }, {
            "TIMEZONE_PROP_LBCM_END_TIME", "U&hrzeit:"
        }, {
            "MAINTPLANREPORT_PROP_WINT", "Eigenschaften des Wartungsplanberichts {0}"
        }, {
            "MAINTPLANREPORT_PROP_LBCM_DETAILS", "&Details:"
        }, {
            "SERVER_START_COCKPIT_DLG_WINT", "SQL Anywhere-Cockpit starten"
        }, {
            "SERVER_START_COCKPIT_DLG_SENT_COCKPIT", "Das SQL Anywhere-Cockpit ist eine webbasierte Anwendung, die Fehlerbehebungs- und Administrationsfunktionen f\374r einen Server und seine Datenbanken bereitstellt."
        }, {
            "SERVER_START_COCKPIT_DLG_QUES_COCKPIT_DATABASE", "Das SQL Anywhere-Cockpit verwendet eine eigene Datenbankdatei, um Alarm-Schwellenwerte und Informationen zum Alarm-Verlauf zu speichern. Sie k\366nnen f\374r das Cockpit eine tempor\344re Datenbankdatei verwenden. In diesem Fall gehen Alarm-Schwellenwerte und Informationen zum Alarm-Verlauf verloren, sobald Sie den Server herunterfahren oder das Cockpit stoppen. Wenn Sie diese Einstellungen beibehalten m\366chten, erstellen Sie eine permanente Cockpit-Datenbank und geben Sie diese Datenbank bei jedem Start des Cockpits an."
        }, {
            "SERVER_START_COCKPIT_DLG_RADB_COCKPIT_DATABASE_TEMPORARY", "Tempor\344re Datenbankdatei verwenden"
        }, {
            "SERVER_START_COCKPIT_DLG_RADB_COCKPIT_DATABASE_NEW", "Neue Datenbank in dieser Datei erstellen:"
        }, {
            "SERVER_START_COCKPIT_DLG_BTTE_COCKPIT_DATABASE_NEW", "&Durchsuchen..."
        }, {
            "SERVER_START_COCKPIT_DLG_RADB_COCKPIT_DATABASE_EXISTING", "Diese vorhandene Datenbankdatei verwenden:"
        }, {
            "SERVER_START_COCKPIT_DLG_BTTE_COCKPIT_DATABASE_EXISTING", "D&urchsuchen..."
        }, {
            "SERVER_START_DATABASE_DLG_WINT", "Datenbank starten"
        }, {
            "SERVER_START_DATABASE_DLG_SENC_START", "Geben Sie eine Datenbankdatei an, die sich auf dem Computer befindet, auf dem der Server l\344uft. Optional k\366nnen Sie einen Datenbanknamen angeben:"
        }, {
            "SERVER_START_DATABASE_DLG_LBCM_DATABASE_FILE", "&Datenbankdatei:"
        }, {
            "SERVER_START_DATABASE_DLG_BTTE_BROWSE", "D&urchsuchen..."
        }, {
            "SERVER_START_DATABASE_DLG_LBCM_ENCRYPTION_KEY", "&Chiffrierschl\374ssel:"
        }, {
            "SERVER_START_DATABASE_DLG_LBCM_DATABASE_NAME", "Datenbank&name:"
        }, {
            "SERVER_START_DATABASE_DLG_CHKB_STOP", "Da&tenbank nach der letzten getrennten Verbindung herunterfahren"
        }, {
            "CONNUSER_DISCONNECT_DLG_WINT", "Benutzer trennen"
        }, {
            "CONNUSER_DISCONNECT_DLG_SENT_DISCONNECT", "Sie sind derzeit nicht mit der Datenbank \"{0}\" verbunden. Um Verbindungen zu dieser Datenbank zu trennen, m\374ssen Sie sich \374ber ein Konto mit der Systemberechtigung DROP CONNECTION oder der DBA-Berechtigung mit der Datenbank verbinden. Geben Sie die Benutzer-ID und das Kennwort f\374r dieses Konto ein und klicken Sie auf \"OK\", um die Verbindungen zu beenden."
        }, {
            "CONNUSER_DISCONNECT_DLG_LBCM_USER_ID", "&Benutzer-ID:"
        }, {
            "CONNUSER_DISCONNECT_DLG_LBCM_PWD", "&Kennwort:"
        }, {
            "DATABASE_CONFIG_OWNER_FILTER_DLG_WINT", "Eigent\374merfilter konfigurieren"
        }, {
            "DATABASE_CONFIG_OWNER_FILTER_DLG_SNCM_USERS_AND_GROUPS", "W\344hlen Sie die Benutzer und &Gruppen aus, deren Objekte Sie anzeigen m\366chten:"
        }, {
            "DATABASE_CONFIG_OWNER_FILTER_DLG_SNCM_USERS_AND_ROLES", "W\344hlen Sie die Benutzer und &Rollen aus, deren Objekte Sie anzeigen m\366chten:"
        }, {
            "DATABASE_CONFIG_OWNER_FILTER_DLG_BTTN_SELECT_ALL", "&Alle ausw\344hlen"
        }, {
            "DATABASE_CONFIG_OWNER_FILTER_DLG_BTTN_CLEAR_ALL", "Alle abw\344h&len"
        }, {
            "DATABASE_CONFIG_OWNER_FILTER_DLG_BTTN_RESTORE", "&Standardwerte wiederherstellen"
        }, {
            "DATABASE_CONFIG_TYPE_FILTER_DLG_WINT", "Typfilter konfigurieren"
        }, {
            "DATABASE_CONFIG_TYPE_FILTER_DLG_SNCM_TYPES", "W\344hlen Sie die &Objekttypen zur Ansicht aus:"
        }, {
            "DATABASE_CONFIG_TYPE_FILTER_DLG_BTTN_SELECT_ALL", "&Alle ausw\344hlen"
        }, {
            "DATABASE_CONFIG_TYPE_FILTER_DLG_BTTN_CLEAR_ALL", "Alle abw\344h&len"
        }, {
            "DATABASE_CONFIG_TYPE_FILTER_DLG_CHKB_MAKE_DEFAULT", "Dies soll der S&tandardfilter f\374r neue Datenbanken werden"
        }, {
            "DATABASE_SCHEMA_ANALYSIS_DLG_WINT", "{0} \226 Schemaanalyse"
        }, {
            "DATABASE_SCHEMA_ANALYSIS_DLG_INFO_NO_RECOMMENDATIONS", "F\374r diese Datenbank sind keine Empfehlungen vorhanden."
        }, {
            "DATABASE_SCHEMA_ANALYSIS_DLG_QUES_SAVE_NEW", "M\366chten Sie die Empfehlungen speichern?"
        }, {
            "DATABASE_SCHEMA_ANALYSIS_DLG_QUES_SAVE_CHANGES", "M\366chten Sie die \304nderungen an den Empfehlungen speichern?"
        }, {
            "DATABASE_SCHEMA_ANALYSIS_DLG_LBCM_RECOMMENDATIONS", "&Empfehlungen:"
        }, {
            "DATABASE_SCHEMA_ANALYSIS_DLG_BTTN_DELETE", "&L\366schen"
        }, {
            "DATABASE_SCHEMA_ANALYSIS_DLG_SENT_SELECT_TO_VIEW_DETAILS", "W\344hlen Sie eine Empfehlung aus, um ihre Details anzuzeigen."
        }, {
            "DATABASE_SCHEMA_ANALYSIS_DLG_LABC_SUBJECT", "Betreff:"
        }, {
            "DATABASE_SCHEMA_ANALYSIS_DLG_LABC_DESCRIPTION", "Beschreibung:"
        }, {
            "DATABASE_SCHEMA_ANALYSIS_DLG_LABC_SQL", "S&QL:"
        }, {
            "DATABASE_SCHEMA_ANALYSIS_DLG_LABC_COMMANDS", "&Befehle:"
        }, {
            "DATABASE_SCHEMA_ANALYSIS_DLG_LABC_DETAILS", "&Details:"
        }, {
            "DATABASE_SCHEMA_ANALYSIS_MESSAGES_DLG_WINT", "Schemaanalyse wird ausgef\374hrt"
        }, {
            "DATABASE_SCHEMA_ANALYSIS_MESSAGES_DLG_ERRM_FAILED", "Die Schemaanalyse f\374r die Datenbank '{0}' konnte nicht abgeschlossen werden."
        }, {
            "CHOOSE_TABLES_DLG_WINT", "ER-Diagrammtabellen w\344hlen"
        }, {
            "CHOOSE_DATABASE_DLG_LABL", "Welche Tabellen sollen im ER-Diagramm angezeigt werden?"
        }, {
            "CHOOSE_DATABASE_DLG_AVAILABLE_TABLES_LABC", "&Verf\374gbare Tabellen:"
        }, {
            "CHOOSE_DATABASE_DLG_SELECTED_TABLES_LABC", "Ausgew\344hlte &Tabellen:"
        }, {
            "CHOOSE_DATABASE_DLG_ADD_BTTN", "&Hinzuf\374gen >>"
        }, {
            "CHOOSE_DATABASE_DLG_REMOVE_BTTN", "<< &Entfernen"
        }, {
            "FOLDER_NEW_FROM_SELECTION_DLG_WINT", "Neuer Ordner"
        }, {
            "FOLDER_NEW_FROM_SELECTION_DLG_QUEM_NAME", "&Wie soll der Name des neuen Ordners lauten?"
        }, {
            "FOLDER_NEW_FROM_SELECTION_DLG_QUEM_LOCATION", "Wo soll der neue &Ordner gespeichert werden?"
        }, {
            "FOLDER_ADD_TO_FOLDER_DLG_WINT", "Zu Ordner hinzuf\374gen"
        }, {
            "FOLDER_ADD_TO_FOLDER_DLG_QUES_CREATE_NONE_OF_TYPE", "Es sind keine Ordner vorhanden, die Objekte vom ausgew\344hlten Typ enthalten. M\366chten Sie einen neuen Ordner erstellen?"
        }, {
            "FOLDER_ADD_TO_FOLDER_DLG_QUES_CREATE_NO_OTHERS_OF_TYPE", "Es sind keine weiteren Ordner vorhanden, die Objekte vom ausgew\344hlten Typ enthalten. M\366chten Sie einen neuen Ordner erstellen?"
        }, {
            "FOLDER_ADD_TO_FOLDER_DLG_QUEM_WHICH_FOLDER", "Zu &welchem Ordner m\366chten Sie die ausgew\344hlten Ordner hinzuf\374gen?"
        }, {
            "FOLDER_DELETE_ITEMS_DLG_QUES_CONFIRM_DELETE", "Sind Sie sicher, dass Sie die folgenden Objekte aus der Datenbank l\366schen m\366chten, oder m\366chten Sie sie nur aus diesem Ordner entfernen?"
        }, {
            "FOLDER_DELETE_ITEMS_DLG_BTTN_REMOVE_FROM_FOLDER", "Aus Ordner &entfernen"
        }, {
            "FOLDER_DELETE_ITEMS_DLG_BTTN_DELETE", "&L\366schen"
        }, {
            "TABLE_DUP_DLG_WINT_TABLE", "Tabelle duplizieren"
        }, {
            "TABLE_DUP_DLG_WINT_GBLTEMP", "Globale tempor\344re Tabelle duplizieren"
        }, {
            "TABLE_DUP_DLG_WINT_PROXY", "Proxy-Tabelle duplizieren"
        }, {
            "TABLE_DUP_DLG_LBCM_NAME", "&Name:"
        }, {
            "TABLE_DUP_DLG_LBCM_OWNER", "&Eigent\374mer:"
        }, {
            "TABLE_DUP_DLG_LBCM_DBSPACE", "&DBSpace:"
        }, {
            "TABLE_UNLOAD_DLG_WINT", "Daten entladen"
        }, {
            "TABLE_UNLOAD_DLG_TPNL_DATA_FILES", "Datendateien"
        }, {
            "TABLE_UNLOAD_DLG_RADB_INTERNAL_UNLOAD", "Datendateien mit UNLOAD-Anweisungen auf dem &Servercomputer speichern"
        }, {
            "TABLE_UNLOAD_DLG_RADB_EXTERNAL_UNLOAD", "Datendateien mit &OUTPUT-Anweisungen auf dem lokalen Computer speichern"
        }, {
            "TABLE_UNLOAD_DLG_SNCM_UNLOAD_DIRECTORY", "Datendateien im folgenden &Verzeichnis speichern:"
        }, {
            "TABLE_UNLOAD_DLG_BTTE_BROWSE_UNLOAD_DIRECTORY", "D&urchsuchen..."
        }, {
            "TABLE_UNLOAD_DLG_CHKB_ORDER_DATA", "Daten nach &Prim\344rschl\374sselwert sortieren"
        }, {
            "TABLE_UNLOAD_DLG_TPNL_RELOAD_FILE", "Reload-Datei"
        }, {
            "TABLE_UNLOAD_DLG_SNCM_RELOAD_FILE_NAME", "&Reload-Datei mit folgendem Dateinamen auf dem lokalen Computer speichern:"
        }, {
            "TABLE_UNLOAD_DLG_BTTE_BROWSE_RELOAD_FILE_NAME", "Dur&chsuchen..."
        }, {
            "TABLE_UNLOAD_DLG_RADB_INTERNAL_RELOAD", "&LOAD-Anweisungen zum Neuladen der Daten vom Servercomputer verwenden"
        }, {
            "TABLE_UNLOAD_DLG_RADB_EXTERNAL_RELOAD", "&INPUT-Anweisungen zum Neuladen der Daten vom lokalen Computer verwenden"
        }, {
            "TABLE_SET_CLUSTERED_DLG_WINT", "Clustered-Index definieren..."
        }, {
            "TABLE_SET_CLUSTERED_DLG_CHKB_CLUSTERED", "Index f\374r diese Tabelle als &Clustered definieren"
        }, {
            "TABLE_SET_CLUSTERED_DLG_LBCM_INDEXES", "&Indizes:"
        }, {
            "TABLE_CHANGE_OWNER_DLG_WINT", "Eigent\374mer \344ndern"
        }, {
            "TABLE_CHANGE_OWNER_DLG_LBCM_NEW_OWNER", "&Neuer Eigent\374mer:"
        }, {
            "TABLE_CHANGE_OWNER_DLG_SENT_PRESERVE", "Sie k\366nnen w\344hlen, ob die Tabellen- und Spaltenberechtigungen f\374r die Tabelle sowie Fremdschl\374ssel f\374r die Tabelle beibehalten werden sollen. Standardm\344\337ig werden Berechtigungen und Fremdschl\374ssel nicht beibehalten."
        }, {
            "TABLE_CHANGE_OWNER_DLG_CHKB_PRESERVE_PERMISSIONS", "&Tabellen- und Spaltenberechtigungen beibehalten"
        }, {
            "TABLE_CHANGE_OWNER_DLG_SENT_PRESERVE_PERMISSIONS", "Gew\344hrleistet, dass explizit erteilte Tabellen- und Spaltenberechtigungen beibehalten werden, nachdem der Eigent\374mer der Tabelle ge\344ndert wurde."
        }, {
            "TABLE_CHANGE_OWNER_DLG_CHKB_PRESERVE_FOREIGN_KEYS", "&Fremdschl\374ssel beibehalten"
        }, {
            "TABLE_CHANGE_OWNER_DLG_SENT_PRESERVE_FOREIGN_KEYS", "Gew\344hrleistet, dass alle Fremdschl\374ssel f\374r die Tabelle und alle Fremdschl\374ssel, die die Tabelle referenzieren, beibehalten werden, nachdem der Eigent\374mer der Tabelle ge\344ndert wurde."
        }, {
            "COLUMN_DUP_DLG_WINT", "Spalte duplizieren"
        }, {
            "COLUMN_DUP_DLG_LBCM_NAME", "&Name:"
        }, {
            "COLUMN_DETAILS_DLG_WINT", "Informationen zur Spalte"
        }, {
            "FKEY_CHANGE_SETTINGS_DLG_WINT", "Einstellungen \344ndern"
        }, {
            "FKEY_CHANGE_SETTINGS_DLG_NOTE_DELETED", "Hinweis: Wenn Sie eine der folgenden Einstellungen \344ndern, wird der Fremdschl\374ssel gel\366scht und neu erstellt."
        }, {
            "FKEY_CHANGE_SETTINGS_DLG_CHKB_CHECK_ON_COMMIT", "&Nur beim Festschreiben pr\374fen"
        }, {
            "FKEY_CHANGE_SETTINGS_DLG_CHKB_ALLOWS_NULL", "N&ullwerte zulassen"
        }, {
            "FKEY_CHANGE_SETTINGS_DLG_LABC_MATCH_TYPE", "Typ abgleichen:"
        }, {
            "FKEY_CHANGE_SETTINGS_DLG_RADB_SIMPLE", "Ein&fach"
        }, {
            "FKEY_CHANGE_SETTINGS_DLG_RADB_FULL", "&Vollst\344ndig"
        }, {
            "FKEY_CHANGE_SETTINGS_DLG_TPNL_UPDATE_ACTION", "Aktualisierungsvorgang"
        }, {
            "FKEY_CHANGE_SETTINGS_DLG_RADB_UPDATE_NOT_PERMITTED", "N&icht zul\344ssig"
        }, {
            "FKEY_CHANGE_SETTINGS_DLG_RADB_UPDATE_CASCADE_VALUES", "Werte &kaskadieren"
        }, {
            "FKEY_CHANGE_SETTINGS_DLG_RADB_UPDATE_SET_NULL", "W&erte auf Null setzen"
        }, {
            "FKEY_CHANGE_SETTINGS_DLG_RADB_UPDATE_SET_DEFAULT", "Werte auf &Standard setzen"
        }, {
            "FKEY_CHANGE_SETTINGS_DLG_TPNL_DELETE_ACTION", "L\366schvorgang"
        }, {
            "FKEY_CHANGE_SETTINGS_DLG_RADB_DELETE_NOT_PERMITTED", "Ni&cht zul\344ssig"
        }, {
            "FKEY_CHANGE_SETTINGS_DLG_RADB_DELETE_CASCADE_VALUES", "Werte k&askadieren"
        }, {
            "FKEY_CHANGE_SETTINGS_DLG_RADB_DELETE_SET_NULL", "We&rte auf Null setzen"
        }, {
            "FKEY_CHANGE_SETTINGS_DLG_RADB_DELETE_SET_DEFAULT", "Werte auf S&tandard setzen"
        }, {
            "CHECK_DUP_DLG_WINT_TABLE", "Tabellen-Integrit\344tsregel duplizieren"
        }, {
            "CHECK_DUP_DLG_WINT_COLUMN", "Spalten-Integrit\344tsregel duplizieren"
        }, {
            "CHECK_DUP_DLG_LBCM_NAME", "&Name:"
        }, {
            "VIEW_DUP_DLG_WINT_VIEW", "Ansicht duplizieren"
        }, {
            "VIEW_DUP_DLG_WINT_MATERIALIZED_VIEW", "Materialisierte Ansicht duplizieren"
        }, {
            "VIEW_DUP_DLG_LBCM_NAME", "&Name:"
        }, {
            "VIEW_DUP_DLG_LBCM_OWNER", "&Eigent\374mer:"
        }, {
            "VIEW_REFRESH_DLG_WINT", "Daten aktualisieren"
        }, {
            "VIEW_REFRESH_DLG_SENC_ISOLATION_LEVEL", "W\344hlen Sie eine Isolationsstufe f\374r den Aktualisierungsvorgang:"
        }, {
            "VIEW_REFRESH_DLG_RADB_READ_UNCOMMITTED", "Nicht festgeschriebene Daten lesen (Stufe &0)"
        }, {
            "VIEW_REFRESH_DLG_RADB_READ_COMMITTED", "Festgeschriebene Daten lesen (Stufe &1)"
        }, {
            "VIEW_REFRESH_DLG_RADB_REPEATABLE_READ", "Wiederholbare Lesevorg\344nge (Stufe &2)"
        }, {
            "VIEW_REFRESH_DLG_RADB_SERIALIZABLE", "Serialisierbar (Stufe &3)"
        }, {
            "VIEW_REFRESH_DLG_RADB_SNAPSHOT", "&Snapshot"
        }, {
            "VIEW_REFRESH_DLG_RADB_SHARE_MODE", "&Gemeinsamer Modus"
        }, {
            "VIEW_REFRESH_DLG_RADB_EXCLUSIVE_MODE", "&Exklusiver Modus"
        }, {
            "TXTINDEX_REFRESH_DLG_WINT", "Daten aktualisieren"
        }, {
            "TXTINDEX_REFRESH_DLG_SENC_ISOLATION_LEVEL", "W\344hlen Sie eine Isolationsstufe f\374r den Aktualisierungsvorgang:"
        }, {
            "TXTINDEX_REFRESH_DLG_RADB_READ_UNCOMMITTED", "Nicht festgeschriebene Daten lesen (Stufe &0)"
        }, {
            "TXTINDEX_REFRESH_DLG_RADB_READ_COMMITTED", "Festgeschriebene Daten lesen (Stufe &1)"
        }, {
            "TXTINDEX_REFRESH_DLG_RADB_REPEATABLE_READ", "Wiederholbare Lesevorg\344nge (Stufe &2)"
        }, {
            "TXTINDEX_REFRESH_DLG_RADB_SERIALIZABLE", "Serialisierbar (Stufe &3)"
        }, {
            "TXTINDEX_REFRESH_DLG_RADB_SNAPSHOT", "&Snapshot"
        }, {
            "TXTINDEX_REFRESH_DLG_RADB_SHARE_MODE", "&Gemeinsamer Modus"
        }, {
            "TXTINDEX_REFRESH_DLG_RADB_EXCLUSIVE_MODE", "&Exklusiver Modus"
        }, {
            "TXTCONFIG_DUP_DLG_WINT", "Textkonfigurationsobjekt duplizieren"
        }, {
            "TXTCONFIG_DUP_DLG_LBCM_NAME", "&Name:"
        }, {
            "TXTCONFIG_DUP_DLG_LBCM_OWNER", "&Eigent\374mer:"
        }, {
            "PROC_DUP_DLG_WINT_PROCEDURE", "Prozedur duplizieren"
        }, {
            "PROC_DUP_DLG_WINT_FUNCTION", "Funktion duplizieren"
        }, {
            "PROC_DUP_DLG_WINT_REMOTE_PROCEDURE", "Entfernte Prozedur duplizieren"
        }, {
            "PROC_DUP_DLG_LBCM_NAME", "&Name:"
        }, {
            "PROC_DUP_DLG_LBCM_OWNER", "&Eigent\374mer:"
        }, {
            "PROC_CALL_DLG_WINT", "Aufruf von {0}"
        }, {
            "PROC_CALL_DLG_ENTER_VALUES", "Werte f\374r die &Prozedurparameter eingeben:"
        }, {
            "EVENT_DUP_DLG_WINT", "Ereignis duplizieren"
        }, {
            "EVENT_DUP_DLG_LBCM_NAME", "&Name:"
        }, {
            "EVENT_DUP_DLG_LBCM_OWNER", "&Eigent\374mer:"
        }, {
            "EVENT_TRIGGER_DLG_WINT", "Ereignis ausl\366sen"
        }, {
            "EVENT_TRIGGER_DLG_SENT_PARAMETERS", "Sie k\366nnen optional einen oder mehrere Ereignisparameter eingeben, um einen Kontext f\374r den Event-Handler zu simulieren."
        }, {
            "EVENT_TRIGGER_DLG_LBCM_PARAMETERS", "&Parameter:"
        }, {
            "EVENT_TRIGGER_DLG_SENE_PARAMETERS_EXAMPLE", "Beispiel: Param1=Wert1,Param2=Wert2,..."
        }, {
            "EVENT_TRIGGER_COND_DLG_WINT_CREATE", "Ausl\366sebedingung erstellen"
        }, {
            "EVENT_TRIGGER_COND_DLG_WINT_EDIT", "Ausl\366sebedingung bearbeiten"
        }, {
            "EVENT_TRIGGER_COND_DLG_LBCM_CONDITION", "&Bedingung:"
        }, {
            "EVENT_TRIGGER_COND_DLG_LBCM_OPERATOR", "&Operator:"
        }, {
            "EVENT_TRIGGER_COND_DLG_LBCM_VALUE", "&Wert:"
        }, {
            "SCHEDULE_DUP_DLG_WINT", "Zeitplan duplizieren"
        }, {
            "SCHEDULE_DUP_DLG_LBCM_NAME", "&Name:"
        }, {
            "DOMAIN_DUP_DLG_WINT", "Dom\344ne duplizieren"
        }, {
            "DOMAIN_DUP_DLG_LBCM_NAME", "&Name:"
        }, {
            "SEQUENCEGEN_DUP_DLG_WINT", "Doppelter Sequenzgenerator"
        }, {
            "SEQUENCEGEN_DUP_DLG_LBCM_NAME", "&Name:"
        }, {
            "SEQUENCEGEN_DUP_DLG_LBCM_OWNER", "&Eigent\374mer:"
        }, {
            "VARIABLE_DUP_DLG_WINT", "Variable duplizieren"
        }, {
            "VARIABLE_DUP_DLG_LBCM_NAME", "&Name:"
        }, {
            "VARIABLE_DUP_DLG_LBCM_OWNER", "&Eigent\374mer:"
        }, {
            "EXTENVOBJ_UPDATE_DLG_WINT", "Externes Umgebungsobjekt aktualisieren"
        }, {
            "EXTENVOBJ_UPDATE_DLG_QUEM_LOCATION", "Wo befindet sich das aktualisierte externe &Umgebungsobjekt '{0}'?"
        }, {
            "EXTENVOBJ_UPDATE_DLG_BTTE_BROWSE", "D&urchsuchen..."
        }, {
            "JAVACLASS_UPDATE_DLG_WINT", "Java-Klasse aktualisieren"
        }, {
            "JAVACLASS_UPDATE_DLG_QUEM_LOCATION", "Wo &befindet sich die aktualisierte Java-Klassendatei '{0}'?"
        }, {
            "JAVACLASS_UPDATE_DLG_BTTE_BROWSE", "D&urchsuchen..."
        }, {
            "JAVACLASS_UPDATE_DLG_QUES_PROCEED", "Die Datei '{0}' entspricht nicht der Java-Klasse, die Sie aktualisieren. Wenn die Klasse neu ist, wird sie der Datenbank hinzugef\374gt. Wenn nicht, erfolgt eine Aktualisierung. Wollen Sie fortsetzen?"
        }, {
            "JARFILE_UPDATE_DLG_WINT", "JAR-Datei aktualisieren"
        }, {
            "JARFILE_UPDATE_DLG_QUEM_LOCATION", "Wo &befindet sich die aktualisierte JAR-Datei '{0}'?"
        }, {
            "JARFILE_UPDATE_DLG_BTTE_BROWSE", "D&urchsuchen..."
        }, {
            "JARFILE_UPDATE_DLG_RADB_ALL", "Alle Klassen &installieren"
        }, {
            "JARFILE_UPDATE_DLG_RADC_SELECTED", "Aus&gew\344hlte Klassen installieren:"
        }, {
            "JARFILE_UPDATE_DLG_BTTN_SELECT_ALL", "&Alle ausw\344hlen"
        }, {
            "JARFILE_UPDATE_DLG_BTTN_CLEAR_ALL", "Alle abw\344h&len"
        }, {
            "USER_DUP_DLG_WINT_USER", "Benutzer duplizieren"
        }, {
            "USER_DUP_DLG_WINT_GROUP", "Gruppe duplizieren"
        }, {
            "USER_DUP_DLG_WINT_PUBLISHER", "Publikationseigent\374mer duplizieren"
        }, {
            "USER_DUP_DLG_WINT_REMOTE", "Entfernten Benutzer duplizieren"
        }, {
            "USER_DUP_DLG_WINT_CONSOLIDATED", "Konsolidierten Benutzer duplizieren"
        }, {
            "USER_DUP_DLG_WINT_ROLE", "Rolle duplizieren"
        }, {
            "USER_DUP_DLG_WINT_USEREXTROLE", "Vom Benutzer erweiterte Rolle duplizieren"
        }, {
            "USER_DUP_DLG_WINT_COMPATROLE", "Kompatibilit\344tsrolle duplizieren"
        }, {
            "USER_DUP_DLG_WINT_SYSROLE", "Systemrolle duplizieren"
        }, {
            "USER_DUP_DLG_LBCM_NAME", "&Name:"
        }, {
            "USER_DUP_DLG_CHKB_ASSIGN_PWD_USER", "Diesem &Benutzer ein Kennwort zuordnen"
        }, {
            "USER_DUP_DLG_CHKB_ASSIGN_PWD_GROUP", "Dieser &Gruppe ein Kennwort zuordnen"
        }, {
            "USER_DUP_DLG_CHKB_ASSIGN_PWD_REMOTE_USER", "Diesem &entfernten Benutzer ein Kennwort zuordnen"
        }, {
            "USER_DUP_DLG_CHKB_ASSIGN_PWD_CONSOLIDATED_USER", "Diesem &konsolidierten Benutzer ein Kennwort zuordnen"
        }, {
            "USER_DUP_DLG_CHKB_ASSIGN_PWD_USER_EXTENDED_ROLE", "Dieser benutzererweiterten &Rolle ein Kennwort zuordnen"
        }, {
            "USER_DUP_DLG_LBCM_PWD", "&Kennwort:"
        }, {
            "USER_DUP_DLG_LBCM_CONFIRM_PWD", "Kennwort &best\344tigen:"
        }, {
            "USER_LIST_DLG_WINT_SET_PUBLISHER", "Publikationseigent\374mer hinzuf\374gen"
        }, {
            "USER_LIST_DLG_WINT_SET_CONSOLIDATED_USER", "Konsolidierten Benutzer setzen"
        }, {
            "USER_LIST_DLG_WINT_NEW_MEMBERS", "Neue Mitglieder"
        }, {
            "USER_LIST_DLG_WINT_NEW_MEMBERSHIPS", "Neue Mitgliedschaften"
        }, {
            "USER_LIST_DLG_SNCM_CHOOSE_PUBLISHER", "&Neuen Publikationseigent\374mer aus der Liste w\344hlen:"
        }, {
            "USER_LIST_DLG_SNCM_CHOOSE_CONSOLIDATED_USER", "&Neuen konsolidierten Benutzer aus der Liste w\344hlen:"
        }, {
            "USER_LIST_DLG_SNCM_CHOOSE_USERS", "&Einen oder mehrere Benutzer und Gruppen aus der Liste w\344hlen:"
        }, {
            "USER_LIST_DLG_SNCM_CHOOSE_GROUPS", "&Eine oder mehrere Gruppen aus der Liste w\344hlen:"
        }, {
            "USER_OPTIONS_DLG_WINT_DATABASE", "Datenbankoptionen"
        }, {
            "USER_OPTIONS_DLG_WINT_USER", "Benutzeroptionen"
        }, {
            "USER_OPTIONS_DLG_WINT_GROUP", "Gruppenoptionen"
        }, {
            "USER_OPTIONS_DLG_WINT_PUBLISHER", "Optionen des Publikationseigent\374mers"
        }, {
            "USER_OPTIONS_DLG_WINT_REMOTE_USER", "Optionen des entfernten Benutzers"
        }, {
            "USER_OPTIONS_DLG_WINT_CONSOLIDATED_USER", "Optionen des konsolidierten Benutzers"
        }, {
            "USER_OPTIONS_DLG_WINT_ROLE", "Rollenoptionen"
        }, {
            "USER_OPTIONS_DLG_WINT_USEREXTROLE", "Optionen f\374r vom Benutzer erweiterte Rollen"
        }, {
            "USER_OPTIONS_DLG_WINT_SYSROLE", "Optionen f\374r Systemrollen"
        }, {
            "USER_OPTIONS_DLG_SENC_OPTIONS_DATABASE", "Diese Datenbank hat folgende permanente Optionseinstellungen (tempor\344re Optionseinstellungen werden in dieser Tabelle nicht gezeigt):"
        }, {
            "USER_OPTIONS_DLG_SENC_OPTIONS_USER", "Dieser Benutzer hat folgende permanente Optionseinstellungen (tempor\344re Optionseinstellungen werden in dieser Tabelle nicht gezeigt):"
        }, {
            "USER_OPTIONS_DLG_SENC_OPTIONS_GROUP", "Diese Gruppe hat folgende permanente Optionseinstellungen (tempor\344re Optionseinstellungen werden in dieser Tabelle nicht gezeigt):"
        }, {
            "USER_OPTIONS_DLG_SENC_OPTIONS_PUBLISHER", "Dieser Publikationseigent\374mer hat folgende permanente Optionseinstellungen (tempor\344re Optionseinstellungen werden in dieser Tabelle nicht gezeigt):"
        }, {
            "USER_OPTIONS_DLG_SENC_OPTIONS_REMOTE_USER", "Dieser entfernte Benutzer hat folgende permanente Optionseinstellungen (tempor\344re Optionseinstellungen werden in dieser Tabelle nicht gezeigt):"
        }, {
            "USER_OPTIONS_DLG_SENC_OPTIONS_CONSOLIDATED_USER", "Dieser konsolidierte Benutzer hat folgende permanente Optionseinstellungen (tempor\344re Optionseinstellungen werden in dieser Tabelle nicht gezeigt):"
        }, {
            "USER_OPTIONS_DLG_SENC_OPTIONS_ROLE", "Diese Rolle hat folgende permanente Optionseinstellungen (Tabelle ohne tempor\344re Optionseinstellungen):"
        }, {
            "USER_OPTIONS_DLG_SENC_OPTIONS_USEREXTROLE", "Diese vom Benutzer erweiterte Rolle hat folgende permanente Optionseinstellungen (Tabelle ohne tempor\344re Optionseinstellungen):"
        }, {
            "USER_OPTIONS_DLG_SENC_OPTIONS_SYSROLE", "Diese Systemrolle hat folgende permanente Optionseinstellungen (Tabelle ohne tempor\344re Optionseinstellungen):"
        }, {
            "USER_OPTIONS_DLG_LBCM_SHOW", "&Anzeigen:"
        }, {
            "USER_OPTIONS_DLG_CMBO_ALL_OPTIONS", "Alle Optionen"
        }, {
            "USER_OPTIONS_DLG_CMBO_DATABASE_OPTIONS", "Datenbankoptionen"
        }, {
            "USER_OPTIONS_DLG_CMBO_REPLICATION_OPTIONS", "Replikationsoptionen"
        }, {
            "USER_OPTIONS_DLG_CMBO_USER_DEFINED_OPTIONS", "Benutzerdefinierte Optionen"
        }, {
            "USER_OPTIONS_DLG_BTTE_NEW", "&Neu..."
        }, {
            "USER_OPTIONS_DLG_BTTN_REMOVE_NOW", "&Jetzt entfernen"
        }, {
            "USER_OPTIONS_DLG_BTTN_SET_PERMANENT_NOW", "Jetzt &permanent setzen"
        }, {
            "USER_OPTIONS_DLG_LBCM_VALUE", "&Wert:"
        }, {
            "USER_OPTIONS_DLG_LABC_VALUE", "Wert:"
        }, {
            "USER_OPTIONS_DLG_RADB_OFF", "A&us"
        }, {
            "USER_OPTIONS_DLG_RADB_ON", "&Ein"
        }, {
            "USER_CREATE_OPTION_DLG_WINT", "\326ffentliche Option erstellen"
        }, {
            "USER_CREATE_OPTION_DLG_SENC_NEW_OPTION", "Geben Sie einen Namen f\374r die Option und einen Anfangswert ein:"
        }, {
            "USER_CREATE_OPTION_DLG_LBCM_OPTION_NAME", "&Optionsname:"
        }, {
            "USER_CREATE_OPTION_DLG_LBCM_OPTION_VALUE", "Options&wert:"
        }, {
            "USER_CREATE_OPTION_DLG_BTTN_SET_PERMANENT_NOW", "Jetzt &permanent setzen"
        }, {
            "USER_CHANGE_REMOTE_DLG_WINT_CONSOLIDATED", "Benutzer in einen konsolidierten Benutzer verwandeln"
        }, {
            "USER_CHANGE_REMOTE_DLG_WINT_REMOTE", "Benutzer in einen entfernten Benutzer verwandeln"
        }, {
            "USER_CHANGE_REMOTE_DLG_LBCM_MESSAGE_TYPE", "&Nachrichtentyp:"
        }, {
            "USER_CHANGE_REMOTE_DLG_LBCM_ADDRESS", "&Adresse:"
        }, {
            "USER_CHANGE_REMOTE_DLG_RADB_SEND_THEN_CLOSE", "Senden, dann s&chlie\337en"
        }, {
            "USER_CHANGE_REMOTE_DLG_RADB_SEND_EVERY", "S&endeintervall"
        }, {
            "USER_CHANGE_REMOTE_DLG_RADB_SEND_DAILY", "T\344&glich senden um"
        }, {
            "USER_REMOVE_MEMBERS_DLG_QUES_CONFIRM_DELETE", "Sind Sie sicher, dass Sie die folgenden Benutzer aus der Datenbank l\366schen wollen, oder wollen Sie sie nur als Mitglieder aus dieser Gruppe entfernen?"
        }, {
            "USER_REMOVE_MEMBERS_DLG_BTTN_REMOVE_MEMBERS", "&Mitglieder entfernen"
        }, {
            "USER_REMOVE_MEMBERS_DLG_BTTN_DELETE_USERS", "&L\366schen"
        }, {
            "USER_REMOVE_MEMBERSHIPS_DLG_QUES_CONFIRM_DELETE", "Sind Sie sicher, dass Sie die folgenden Gruppen aus der Datenbank entfernen wollen, oder wollen Sie nur die Mitgliedschaft dieses Benutzers in diesen Gruppen l\366schen?"
        }, {
            "USER_REMOVE_MEMBERSHIPS_DLG_BTTN_REMOVE_MEMBERSHIPS", "&Mitgliedschaft l\366schen"
        }, {
            "USER_REMOVE_MEMBERSHIPS_DLG_BTTN_DELETE_USERS", "&L\366schen"
        }, {
            "ROLE_MIGRATE_DLG_WINT_ROLE", "Kompatibilit\344tsrolle migrieren"
        }, {
            "ROLE_MIGRATE_DLG_WINT_ROLES", "Kompatibilit\344tsrollen migrieren"
        }, {
            "ROLE_MIGRATE_DLG_TPNL_COMPATIBILITY_ROLE", "Kompatibilit\344tsrolle"
        }, {
            "ROLE_MIGRATE_DLG_TPNL_COMPATIBILITY_ROLES", "Kompatibilit\344tsrollen"
        }, {
            "ROLE_MIGRATE_DLG_TPNL_USER_DEFINED_ROLE", "Benutzerdefinierte Rolle"
        }, {
            "ROLE_MIGRATE_DLG_TPNL_USER_DEFINED_ROLES", "Benutzerdefinierte Rollen"
        }, {
            "ROLE_MIGRATE_DLG_LBCM_NAME", "&Name:"
        }, {
            "ROLE_MIGRATE_DLG_LBCM_NAMES", "&Namen:"
        }, {
            "ROLE_MIGRATE_DLG_MISC_USER_DEFINED_ROLE_NAME_SUFFIX", "_Rolle"
        }, {
            "LOGINPOL_DUP_DLG_WINT", "Login-Richtlinie duplizieren"
        }, {
            "LOGINPOL_DUP_DLG_LBCM_NAME", "&Name:"
        }, {
            "LDAPSERVER_DUP_DLG_WINT", "LDAP-Server duplizieren"
        }, {
            "LDAPSERVER_DUP_DLG_LBCM_NAME", "&Name:"
        }, {
            "LDAPSERVER_DUP_DLG_SENT_ACCESS_PWD", "SQL Central kann das Kennwort f\374r den Zugriff auf den urspr\374nglichen LDAP-Server nicht aus der Datenbank abrufen, weil Sie keine Berechtigung zum Lesen von Datenbankkennw\366rtern haben. (Ihnen m\374ssen die Systemprivilegien SELECT ANY TABLE und ACCESS USER PASSWORD erteilt werden.) Geben Sie das Kennwort f\374r den Zugriff auf den neuen LDAP-Server an."
        }, {
            "LDAPSERVER_DUP_DLG_SENT_ACCESS_PWD_NO_AUP", "SQL Central kann das Kennwort f\374r den Zugriff auf den urspr\374nglichen LDAP-Server nicht aus der Datenbank abrufen, weil Sie keine Berechtigung zum Lesen von Datenbankkennw\366rtern haben. (Ihnen muss das SELECT ANY TABLE-Systemprivileg erteilt werden.) Geben Sie das Kennwort f\374r den Zugriff auf den neuen LDAP-Server an."
        }, {
            "LDAPSERVER_DUP_DLG_LBCM_ACCESS_PWD", "&Kennwort f\374r den Zugriff:"
        }, {
            "LDAPSERVER_TEST_CONNECTION_DLG_WINT", "Verbindung zum LDAP-Server testen"
        }, {
            "LDAPSERVER_TEST_CONNECTION_DLG_SENT_TEST_CONNECTION", "Klicken Sie auf \"Verbindung testen\", um die Such-URL, den definierten Namen und das Kennwort f\374r den Zugriff sowie die Authentifizierungs-URL des LDAP-Servers zu testen.\n\nAlternativ k\366nnen Sie einen Benutzernamen angeben, um das Vorhandensein des Benutzers auf dem LDAP-Server zu pr\374fen, und optional einen definierten Namen angeben, um zu \374berpr\374fen, welcher Wert f\374r den entsprechenden Benutzer zur\374ckgegeben wird."
        }, {
            "LDAPSERVER_TEST_CONNECTION_DLG_CHKC_LDAP_USER", "&LDAP-Benutzer:"
        }, {
            "LDAPSERVER_TEST_CONNECTION_DLG_LBCM_EXPECTED_DN", "&Erwarteter definierter Name:"
        }, {
            "LDAPSERVER_TEST_CONNECTION_DLG_LABL_EXAMPLE", "Beispiel: ou=myuser,ou=People,dc=mycompany,dc=com"
        }, {
            "LDAPSERVER_TEST_CONNECTION_DLG_SENT_ACCESS_PWD", "Das Kennwort f\374r den Zugriff auf den LDAP-Server ist zum Testen der Verbindung erforderlich. SQL Central kann jedoch das Kennwort f\374r den Zugriff nicht aus der Datenbank abrufen, weil Sie keine Berechtigung zum Lesen von Datenbankkennw\366rtern haben. (Ihnen m\374ssen die Systemprivilegien SELECT ANY TABLE und ACCESS USER PASSWORD erteilt werden.) Geben Sie das Kennwort f\374r den Zugriff an."
        }, {
            "LDAPSERVER_TEST_CONNECTION_DLG_SENT_ACCESS_PWD_NO_AUP", "Das Kennwort f\374r den Zugriff auf den LDAP-Server ist zum Testen der Verbindung erforderlich. SQL Central kann jedoch das Kennwort f\374r den Zugriff nicht aus der Datenbank abrufen, weil Sie keine Berechtigung zum Lesen von Datenbankkennw\366rtern haben. (Ihnen muss das SELECT ANY TABLE-Systemprivileg erteilt werden.) Geben Sie das Kennwort f\374r den Zugriff an."
        }, {
            "LDAPSERVER_TEST_CONNECTION_DLG_LBCM_ACCESS_PWD", "&Kennwort f\374r den Zugriff:"
        }, {
            "LDAPSERVER_TEST_CONNECTION_DLG_BTTN_TEST_CONNECTION", "Verbindung &testen"
        }, {
            "LDAPSERVER_TEST_CONNECTION_DLG_WINT_CONNECTING", "Verbindung mit '{0}'"
        }, {
            "LDAPSERVER_TEST_CONNECTION_DLG_ERRM_LDAP_USER_EMPTY", "Sie m\374ssen eine LDAP-Benutzer angeben."
        }, {
            "MLUSER_DUP_DLG_WINT", "MobiLink-Benutzer duplizieren"
        }, {
            "MLUSER_DUP_DLG_LBCM_NAME", "&Name:"
        }, {
            "PUB_DUP_DLG_WINT", "Publikation duplizieren"
        }, {
            "PUB_DUP_DLG_LBCM_NAME", "&Name:"
        }, {
            "PUB_DUP_DLG_LBCM_OWNER", "&Eigent\374mer:"
        }, {
            "PUB_CREATE_SRSUB_DLG_QUES_VALUE_REMOTE", "Entfernten Benutzer '{0}' f\374r Publikation '{1}' subskribieren? (Ein Subskriptionswert ist erforderlich.)"
        }, {
            "PUB_CREATE_SRSUB_DLG_QUES_VALUE_CONSOLIDATED", "Konsolidierten Benutzer '{0}' f\374r Publikation '{1}' subskribieren? (Ein Subskriptionswert ist erforderlich.)"
        }, {
            "PUB_CREATE_SRSUB_DLG_QUES_NO_VALUE_REMOTE", "Entfernten Benutzer '{0}' f\374r Publikation '{1}' subskribieren? (Ein Subskriptionswert ist nicht erforderlich.)"
        }, {
            "PUB_CREATE_SRSUB_DLG_QUES_NO_VALUE_CONSOLIDATED", "Konsolidierten Benutzer '{0}' f\374r Publikation '{1}' subskribieren? (Ein Subskriptionswert ist nicht erforderlich.)"
        }, {
            "PUB_CREATE_SRSUB_DLG_CHKB_DO_NOT_ASK_AGAIN", "&Diese Frage nicht mehr stellen, wenn kein Subskriptionswert erforderlich ist."
        }, {
            "PUB_CREATE_SRSUB_DLG_LBCM_SUBSCRIPTION_VALUE", "&Subskriptionswert:"
        }, {
            "PUB_CREATE_SRSUB_DLG_BTTN_YES", "&Ja"
        }, {
            "PUB_CREATE_SRSUB_DLG_BTTN_NO", "&Nein"
        }, {
            "PUB_CREATE_MLSUB_DLG_QUES_NAME", "MobiLink-Benutzer \"{0}\" bei Publikation \"{1}\" subskribieren?"
        }, {
            "PUB_CREATE_MLSUB_DLG_LBCM_SUBSCRIPTION_NAME", "&Subskriptionsname:"
        }, {
            "PUB_CREATE_MLSUB_DLG_LBCM_SCRIPT_VERSION", "Skript&version:"
        }, {
            "PUB_CREATE_MLSUB_DLG_BTTN_YES", "&Ja"
        }, {
            "PUB_CREATE_MLSUB_DLG_BTTN_NO", "&Nein"
        }, {
            "SYNCPROF_DUP_DLG_WINT", "Doppeltes Synchronisationsprofil"
        }, {
            "SYNCPROF_DUP_DLG_LBCM_NAME", "&Name:"
        }, {
            "SYNCPROF_SYNCHRONIZE_DLG_WINT", "Mithilfe des Synchronisationsprofils synchronisieren"
        }, {
            "SYNCPROF_SYNCHRONIZE_DLG_LBCM_PORT", "&Port:"
        }, {
            "SYNCPROF_SYNCHRONIZE_DLG_RADB_LOW", "&Niedrig (Start- und Stoppereignisse, Warnungen und Fehler)"
        }, {
            "SYNCPROF_SYNCHRONIZE_DLG_RADB_NORMAL", "&Normal (Niedrig plus Informationsmeldungen)"
        }, {
            "SYNCPROF_SYNCHRONIZE_DLG_RADB_HIGH", "&Hoch (Normal plus Fortschrittsmeldungen)"
        }, {
            "SYNCPROF_SYNCHRONIZE_DLG_LBLM_REFRESH_EVERY", "Abruf von &Nachrichten alle"
        }, {
            "SYNCPROF_SYNCHRONIZE_DLG_LABL_SECONDS", "Sekunden"
        }, {
            "SYNCPROF_SYNCHRONIZE_MESSAGES_DLG_WINT", "Datenbank wird synchronisiert"
        }, {
            "SYNCPROF_SYNCHRONIZE_MESSAGES_DLG_ERRM_SYNCHRONIZE_FAILED", "Die Datenbank '{0}' konnte nicht synchronisiert werden."
        }, {
            "SYNCPROF_SYNCHRONIZE_MESSAGES_DLG_ERRM_CANT_CONNECT_NO_MSGS", "SQL Central ben\366tigt eine zus\344tzliche Verbindung zur Datenbank, um Nachrichten abzurufen, w\344hrend die Datenbank synchronisiert wird. Es konnte aber keine Verbindung eingerichtet werden.\n\nDie Nachrichten werden erst angezeigt, wenn der Synchronisationsvorgang abgeschlossen ist."
        }, {
            "SYNCPROF_SYNCHRONIZE_MESSAGES_DLG_LABL_SYNCH_STARTED", "Synchronisation gestartet"
        }, {
            "SYNCPROF_SYNCHRONIZE_MESSAGES_DLG_LABL_SYNCH_COMPLETED", "Synchronisation abgeschlossen: R\374ckgabecode {0}"
        }, {
            "SYNCPROF_SYNCHRONIZE_MESSAGES_DLG_LABL_SYNCH_SUCCEEDED", "Synchronisation erfolgreich"
        }, {
            "SYNCPROF_SYNCHRONIZE_MESSAGES_DLG_LABL_SYNCH_FAILED", "Synchronisation fehlgeschlagen"
        }, {
            "DBSPACE_PREALLOCATE_DLG_WINT", "Speicherplatz f\374r DBSpace vorbelegen"
        }, {
            "DBSPACE_PREALLOCATE_DLG_QUEM_AMOUNT", "&Wie viel Speicherplatz m\366chten Sie f\374r den DBSpace '{0}' vorbelegen?"
        }, {
            "REMSERVER_DUP_DLG_WINT", "Fremdserver duplizieren"
        }, {
            "REMSERVER_DUP_DLG_LBCM_NAME", "&Name:"
        }, {
            "REMSERVER_TEST_CONNECTION_DLG_WINT", "Verbindung zum Fremdserver testen"
        }, {
            "REMSERVER_TEST_CONNECTION_DLG_SENT_EXTLOGIN_PWD", "Das Kennwort f\374r das externe Login '{0}' ist zum Testen der Verbindung erforderlich. SQL Central kann jedoch das Kennwort nicht aus der Datenbank abrufen, weil Sie keine Berechtigung zum Lesen von Datenbankkennw\366rtern haben. (Ihnen m\374ssen die Systemprivilegien SELECT ANY TABLE und ACCESS USER PASSWORD erteilt werden.) Geben Sie das Kennwort f\374r den Zugriff an."
        }, {
            "REMSERVER_TEST_CONNECTION_DLG_SENT_EXTLOGIN_PWD_NO_AUP", "Das Kennwort f\374r das externe Login '{0}' ist zum Testen der Verbindung erforderlich. SQL Central kann jedoch das Kennwort nicht aus der Datenbank abrufen, weil Sie keine Berechtigung zum Lesen von Datenbankkennw\366rtern haben. (Ihnen muss das SELECT ANY TABLE-Systemprivileg erteilt werden.) Geben Sie das Kennwort an."
        }, {
            "REMSERVER_TEST_CONNECTION_DLG_LBCM_PWD", "&Kennwort:"
        }, {
            "DIRSERVER_DUP_DLG_WINT", "Verzeichniszugriffsserver duplizieren"
        }, {
            "DIRSERVER_DUP_DLG_LBCM_NAME", "&Name:"
        }, {
            "WEBSERVICE_DUP_DLG_WINT", "Webdienst duplizieren"
        }, {
            "WEBSERVICE_DUP_DLG_LBCM_NAME", "&Name:"
        }, {
            "ODATAPRODUCER_DUP_DLG_WINT", "OData Producer duplizieren"
        }, {
            "ODATAPRODUCER_DUP_DLG_LBCM_NAME", "&Name:"
        }, {
            "ODATAPRODUCER_UPDATE_MODEL_DLG_WINT", "Dienstmodell des OData Producers aktualisieren"
        }, {
            "ODATAPRODUCER_UPDATE_MODEL_DLG_QUEM_LOCATION", "&Wo ist das aktualisierte Dienstmodell f\374r den OData Producer '{0}' gespeichert?"
        }, {
            "ODATAPRODUCER_UPDATE_MODEL_DLG_BTTE_BROWSE", "&Durchsuchen..."
        }, {
            "CERTIFICATE_UPDATE_DLG_WINT", "Zertifikat aktualisieren"
        }, {
            "CERTIFICATE_UPDATE_DLG_QUEM_LOCATION", "&Wo befindet sich das aktualisierte {0}-Zertifikat?"
        }, {
            "CERTIFICATE_UPDATE_DLG_BTTE_BROWSE", "D&urchsuchen..."
        }, {
            "MUTEXSEMAPHORE_DUP_DLG_WINT_MUTEX", "Mutex duplizieren"
        }, {
            "MUTEXSEMAPHORE_DUP_DLG_WINT_SEMAPHORE", "Semaphor duplizieren"
        }, {
            "MUTEXSEMAPHORE_DUP_DLG_LBCM_NAME", "&Name:"
        }, {
            "MUTEXSEMAPHORE_DUP_DLG_LBCM_OWNER", "&Eigent\374mer:"
        }, {
            "TIMEZONE_DUP_DLG_WINT", "Zeitzone duplizieren"
        }, {
            "TIMEZONE_DUP_DLG_LBCM_NAME", "&Name:"
        }, {
            "MAINTPLAN_DUP_DLG_WINT", "Wartungsplan duplizieren"
        }, {
            "MAINTPLAN_DUP_DLG_LBCM_NAME", "&Name:"
        }, {
            "SECURE_FEATURE_KEY_DLG_WINT", "Schl\374ssel f\374r gesicherte Funktionen erforderlich."
        }, {
            "SECURE_FEATURE_KEY_DLG_LBCM_NAME", "&Name:"
        }, {
            "SECURE_FEATURE_KEY_DLG_LBCM_AUTH_KEY", "&Autorisierungsschl\374ssel:"
        }, {
            "SECURE_FEATURE_KEY_DLG_QUES_KEY_NAME_AND_KEY_PRECHECK_ONE", "SQL Central muss die folgende gesicherte Funktion verwenden:\n\n{0}\n\nDiese Funktion ist derzeit gesichert (deaktiviert). Geben Sie einen Schl\374ssel f\374r gesicherte Funktionen ein, um die Funktion f\374r diese Verbindung wieder zu aktivieren."
        }, {
            "SECURE_FEATURE_KEY_DLG_QUES_KEY_NAME_AND_KEY_PRECHECK_MANY", "SQL Central muss die folgenden gesicherten Funktionen verwenden:\n\n{0}\n\nMindestens eine dieser Funktionen ist derzeit gesichert (deaktiviert). Geben Sie einen Schl\374ssel f\374r gesicherte Funktionen ein, um diese Funktionen f\374r diese Verbindung wieder zu aktivieren."
        }, {
            "SECURE_FEATURE_KEY_DLG_QUES_KEY_NAME_AND_KEY", "SQL Central versucht, eine gesicherte (deaktivierte) Funktion zu verwenden. Um die gesicherte Funktion f\374r diese Verbindung wieder zu aktivieren, m\374ssen Sie einen Schl\374ssel f\374r gesicherte Funktionen angeben."
        }, {
            "SECURE_FEATURE_KEY_DLG_QUES_KEY_KEY_ONLY", "SQL Central versucht, eine gesicherte (deaktivierte) Funktion zu verwenden. Um alle gesicherten Funktionen f\374r diese Verbindung wieder zu aktivieren, m\374ssen Sie den Schl\374ssel des Servers f\374r gesicherte Funktionen angeben."
        }, {
            "SECURE_FEATURE_KEY_DLG_ERRM_KEY_INCORRECT", "Der angegebene Schl\374ssel f\374r gesicherte Funktionen ist falsch. Versuchen Sie es erneut."
        }
    };

}
