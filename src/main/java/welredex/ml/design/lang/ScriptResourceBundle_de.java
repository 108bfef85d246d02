/*
 * Supplies German text for the messages, comment headings, errors, warnings and prompts used when
 * scripts are generated, through Java's standard resource-bundle lookup. ResourceBundle.getBundle
 * picks this class for a German locale by its _de suffix. ListResourceBundle then builds its
 * key-to-string table from the pairs that getContents returns. The class holds no logic of its
 * own. Placeholders such as {0} stay in the text as written, so filling them in is up to whoever
 * fetches the string. A key that is absent here is looked up in the parent bundle, if one is set;
 * failing that, getString throws MissingResourceException.
 */
package welredex.ml.design.lang;

import java.util.ListResourceBundle;

/**
 * Resource bundle for German
 */
public class ScriptResourceBundle_de extends ListResourceBundle
{
    /**
     * Each row has exactly two elements: a String key, then its value. ListResourceBundle rejects
     * a null key or value with a NullPointerException when it loads the table. Placeholder numbers
     * refer to argument positions, not to their order in the text. For example, the install header
     * uses {0}, then {2}, {3} and finally {1}, so the second argument appears last.
     * SCRIPT_CREATE_SUBSCRIPTION_COMM needs three arguments, {0} to {2}. SCRIPT_SQL_COMM is just
     * "{0}", so its single argument passes through unchanged. Some values embed \n\n paragraph
     * breaks or a leading \t indent, which become part of the output text.
     */
    private Object[][] _contents = 
    {
        { "SCRIPT_SQL_COMM",                      "{0}" },                   // dynamic contents
        { "SCRIPT_COL_DETECTION_WITH_LOB_ERRM",   "Fehler: Spaltenbasierte Konflikterkennung kann für Tabelle '{0}' nicht verwendet werden, weil Spalte '{1}' einen großen Typ hat." },
        { "SCRIPT_CONSOLIDATED_STRING",           "Konsolidiert" },
        { "SCRIPT_CONSOLIDATED_CONNECTION_STRING","Verbindungszeichenfolge {0} in Anführungszeichen für die Verbindung mit der konsolidierten Datenbank (z. B. \"DSN=mein_DSN;UID=my_user;PWD=mein_Kwt\")." },
        { "SCRIPT_CONSOLIDATED_CONNECTION_STRING_ORA",    "sqlplus-Verbindungszeichenfolge in Anführungszeichen für die konsolidierte Datenbank (z. B. \"Benutzer/Kwt@server\")" },
        { "SCRIPT_CREATE_INDEX_FOR_SCRIPT_COMM",                    "Einen Index für das Skript '{0}' erstellen." },
        { "SCRIPT_CREATE_SCHEMA_FOR_TABLE_COMM",                    "Schema für die Tabelle '{0}' wird erstellt." },
        { "SCRIPT_CREATE_SHADOW_DELETE_TABLE_COMM",                 "Lösch-Schattentabelle '{0}' erstellen." },
        { "SCRIPT_CREATE_SHADOW_DELETE_TRIGGER_COMM",               "Lösch-Schattentrigger '{0}' erstellen." },
        { "SCRIPT_CREATE_SHADOW_TIMESTAMP_TABLE_COMM",              "Zeitstempel-Schattentabelle '{0}' erstellen." },
        { "SCRIPT_CREATE_SHADOW_TIMESTAMP_TRIGGER_COMM",            "Zeitstempel-Schattentrigger '{0}' erstellen." },
        { "SCRIPT_CREATE_DELETE_TRACKING_COL_COMM",                 "Protokollierungsspalte für Löschungen '{0}' erstellen." },
        { "SCRIPT_CREATE_UNIQUE_CONSTRAINT_FOR_FK_COMM",            "Von Fremdschlüsseln mit Referenz zu Tabelle '{0}' benötigte Eindeutigkeits-Integritätsregeln erstellen." },
        { "SCRIPT_CREATE_FOREIGN_KEY_COMM",                         "Fremdschlüssel für Tabelle '{0}' erstellen." },
        { "SCRIPT_CREATE_PUBLICATION_COMM",                         "Publikation '{0}' erstellen." },
        { "SCRIPT_CREATE_SUBSCRIPTION_COMM",                        "Subskription von '{0}' bis '{1}' für '{2}' erstellen." },
        { "SCRIPT_CREATE_SYNC_PROFILE_COMM",                        "Synchronisationsprofil '{0}' erstellen." },
        { "SCRIPT_CREATE_TABLE_COMM",                               "Tabelle '{0}' erstellen." },
        { "SCRIPT_CREATE_TIMESTAMP_COL_COMM",                       "Zeitstempelspalte '{0}' erstellen." },
        { "SCRIPT_CREATE_TIMESTAMP_COL_MYS17392_COMM",              "Behelfslösung für MySQL-Bug Nr. 17392." },
        { "SCRIPT_CREATE_TIMESTAMP_TRIGGER_COMM",                   "Zeitstempel-Trigger '{0}' erstellen." },
        { "SCRIPT_CREATE_SUBSET_COL_COMM",                          "Teilmengen-Spalte '{0}' erstellen." },
        { "SCRIPT_CREATE_USER_COMM",                                "Benutzer '{0}' erstellen." },
        { "SCRIPT_CUSTOM_CONFLICT_RESOULTION_COMM",                 "Positionieren Sie Ihre benutzerdefinierte Konfliktlösungslogik hier. Sie können die alten Zeilenwerte der entfernten Datenbanken folgendermaßen abfragen:\n\n{0}\n\nDie neuen Zeilenwerte der entfernten Datenbanken können Sie wie folgt abfragen:\n\n{1}" },
        { "SCRIPT_CUSTOM_TABLE_SCRIPT_WARN",                        "WARNUNG: Das Skript '{0}' für Tabelle '{1}' muss überschrieben werden." },
        { "SCRIPT_DATABASE_DOES_NOT_SUPPORT_SQL_COMM",              "{0} unterstützt Anweisung '{1}' nicht." },
        { "SCRIPT_DELETE_ROW_FROM_CONSOLIDATED_DATABASE_COMM",      "Zeile aus der konsolidierten Datenbank löschen." },
        { "SCRIPT_DELETE_ROW_FROM_SHADOW_DELETE_TABLE_COMM",        "Zeile aus der Schatten-Löschtabelle löschen. (Dieser Trigger wird nur benötigt, wenn gelöschte Primärschlüssel nicht wieder eingefügt werden können.)" },
        { "SCRIPT_DELETE_ROW_FROM_SHADOW_TIMESTAMP_TABLE_COMM",     "Zeile aus der Schatten-Zeitstempeltabelle löschen." },
        { "SCRIPT_DISPLAY_USAGE_COMM",                              "Syntax anzeigen" },
        { "SCRIPT_DROP_DELETE_TRACKING_COL_COMM",                   "Protokollierungsspalte für Löschungen '{0}' löschen." },
        { "SCRIPT_DROP_INDEX_FOR_SCRIPT_COMM",                      "Index für das Skript '{0}' löschen." },
        { "SCRIPT_DROP_PUBLICATION_COMM",                           "Publikation '{0}' löschen." },
        { "SCRIPT_DROP_SCHEMA_FOR_TABLE_COMM",                      "Schema für die Tabelle '{0}' wird gelöscht." },
        { "SCRIPT_DROP_SHADOW_DELETE_TABLE_COMM",                   "Lösch-Schattentabelle '{0}' löschen." },
        { "SCRIPT_DROP_SHADOW_DELETE_TRIGGER_COMM",                 "Lösch-Schattentrigger '{0}' löschen." },
        { "SCRIPT_DROP_SHADOW_TIMESTAMP_TRIGGER_COMM",              "Zeitstempel-Schattentrigger '{0}' löschen." },
        { "SCRIPT_DROP_SHADOW_TIMESTAMP_TABLE_COMM",                "Zeitstempel-Schattentabelle '{0}' löschen." },
        { "SCRIPT_DROP_SUBSCRIPTION_COMM",                          "Subskription '{0}' und alle anderen Subskriptionen für MobiLink-Benutzer '{1}' für Publikation '{2}' löschen." },
        { "SCRIPT_DROP_SYNC_PROFILE_COMM",                          "Synchronisationsprofil '{0}' löschen." },
        { "SCRIPT_DROP_TABLE_COMM",                                 "Tabelle '{0}' löschen." },
        { "SCRIPT_DROP_TIMESTAMP_COL_COMM",                         "Zeitstempelspalte löschen." },
        { "SCRIPT_DROP_TIMESTAMP_TRIGGER_COMM",                     "Zeitstempel-Trigger '{0}' löschen." },
        { "SCRIPT_DROP_USER_COMM",                                  "Benutzer '{0}' löschen." },
        { "SCRIPT_DROP_SUBSET_COL_COMM",                            "Teilmengen-Spalte '{0}' löschen." },
        { "SCRIPT_DUPLICATE_MAPPINGS_FROM_CONSOLIDATED_ERRM",       "FEHLER: Die konsolidierte Tabelle '{0}' hat eine Spalte, die zwei oder mehreren entfernten Spalten zugeordnet ist." },
        { "SCRIPT_EXECUTING_COMMANDS_COMM",                         "Befehle werden ausgeführt . . ." },
        { "SCRIPT_FAILED_TO_GENERATE_SHADOW_DELETE_TRIGGER_ERRM",   "FEHLER: Lösch-Schattentrigger konnte nicht generiert werden." },
        { "SCRIPT_FAILED_TO_GENERATE_SHADOW_TIMESTAMP_TRIGGER_ERRM","FEHLER: Zeitstempel-Schattentrigger konnte nicht generiert werden." },
        { "SCRIPT_FAILED_TO_GENERATE_SQL_STATEMENT_ERRM",           "FEHLER: Anweisung '{0}' konnte nicht generiert werden." },
        { "SCRIPT_FLAG_ROW_AS_DELETED_COMM",                        "Zeile in der konsolidierten Datenbank als gelöscht markieren." },
        { "SCRIPT_FOR_CONNECTION_CONTAINS_ERRORS_ERRM",             "FEHLER: Ereignis '{0}' enthält Fehler." },    
        { "SCRIPT_FOR_TABLE_CONTAINS_ERRORS_ERRM",                  "FEHLER: Ereignis '{0}' für Tabelle '{1}' enthält Fehler." },   
        { "SCRIPT_GENERATE_CONNECTION_EVENT",                       "Verbindungsereignis '{0}' wird neu generiert." },
        { "SCRIPT_GENERATE_TABLE_EVENT",                            "Tabellenereignis '{0}' für Tabelle '{1}' wird neu generiert." },
        { "SCRIPT_HEADER_INSTALL_COMM",                             "ML Installationsskript hat {0} für {2} ({3}) von {1} generiert" },
        { "SCRIPT_HEADER_UNINSTALL_COMM",                           "ML Deinstallationsskript hat {0} für {2} ({3}) von {1} generiert" },
        { "SCRIPT_IGNORE_UPLOADED_ROW_CONS_WINS_COMM",              "Dieses Skript wird absichtlich ignoriert, sodass die konsolidierten Werte gewinnen." },
        { "SCRIPT_IGNORE_UPLOAD_CONFLICT_ROW_COMM",                 "Dieses Skript wird absichtlich ignoriert, um die gewählte Konfliktlösung zu implementieren." },
        { "SCRIPT_INSERT_ROW_INTO_CONSOLIDATED_DATABASE_COMM",      "Die neue Zeile in die konsolidierte Datenbank einfügen." },
        { "SCRIPT_INSERT_ROW_INTO_SHADOW_DELETE_TABLE_COMM",        "Die Zeile in die Lösch-Schattentabelle einfügen." },
        { "SCRIPT_INSERT_ROW_INTO_SHADOW_TIMESTAMP_TABLE_COMM",     "Die Zeile in die Zeitstempel-Schattentabelle einfügen." },
        { "SCRIPT_INSERT_ROW_INTO_TEMP_TABLE_COMM",                 "Die Zeile in die temporäre Tabelle einfügen." },
        { "SCRIPT_INVALID_DELETE_TRACKING_MODE_ERRM",               "Fehler: Der Protokollmodus für Löschungen '{0}' ist ungültig." },
        { "SCRIPT_INVALID_DOWNLOAD_MODE_ERRM",                      "FEHLER: Der Download-Modus '{0}' ist ungültig." },
        { "SCRIPT_INVALID_TABLE_MAPPING_ERRM",                      "FEHLER: Die Tabellenzuordnung von '{0}' zu '{1}' ist ungültig." },
        { "SCRIPT_INVALID_SUBSET_MODE_ERRM",                        "FEHLER: Der Teilgruppen-Modus '{0}' ist ungültig." },
        { "SCRIPT_NO_COLUMNS_TO_UPDATE_COMM",                       "Keine Spalten zu aktualisieren." },
        { "SCRIPT_NO_SCRIPTS_TO_DEPLOY_WARN",                       "WARNUNG: Keine Skripten bereitzustellen." },
        { "SCRIPT_PRIMARY_KEY_NOT_IN_CONSOLIDATED_ERRM",            "FEHLER: Die konsolidierte Tabelle '{0}' hat keinen Primärschlüssel." },
        { "SCRIPT_PRIMARY_KEY_NOT_IN_REMOTE_ERRM",                  "FEHLER: Die entfernte Tabelle '{0}' hat keinen Primärschlüssel." },
        { "SCRIPT_PRIMARY_KEY_UNMAPPED_FOR_CONSOLIDATED_ERRM",      "FEHLER: Nicht alle Primärschlüsselspalten der konsolidierten Tabelle '{0}' sind zugeordnet:" },
        { "SCRIPT_PRIMARY_KEY_UNMAPPED_FOR_REMOTE_ERRM",            "FEHLER: Nicht alle Primärschlüsselspalten der entfernten Tabelle '{0}' sind zugeordnet:" },
        { "SCRIPT_PRIMARY_KEY_UNMAPPED_GENERAL",                    "\tDie Primärschlüsselspalte '{0}' ist nicht zugeordnet." },
        { "SCRIPT_RDBA_CONNECT_STRING",                             "Die REMOTE DBA-Verbindungszeichenfolge für die Synchronisation der entfernten Datenbank (z.B. \"DBF=meine_DB.db;UID=mein_SynchroBenutzer;PWD=mein_SynchKennwort\"). Siehe auch \"GRANT REMOTE DBA-Anweisung\" in der Dokumentation." },
        { "SCRIPT_REMOTE_STRING",                                   "Entfernt" },
        { "SCRIPT_REMOTE_CONNECTION_STRING",                        "Die Verbindungszeichenfolge in Anführungszeichen für die Verbindung mit der entfernten Datenbank (z.B. \"DBF=meine_DB.db;UID=mein_Benutzer;PWD=mein_Kwt\")." },
        { "SCRIPT_REMOTE_UL_CONNECTION_STRING",                     "Die Verbindungszeichenfolge in Anführungszeichen für die entfernte Datenbank (z.B. \"DBF=meine_db.udb;UID=mein_user;PWD=mein_Kwt\")" },
        { "SCRIPT_REMOTE_ENCRYPTION_STRING",                        "Geben Sie den Chiffrierschlüssel ein (wenn die Datenbank verschlüsselt ist): " },
        { "SCRIPT_REMOTE_PASSWORD_STRING",                          "Geben Sie das Kennwort zum Herstellen der Verbindung mit der entfernten Datenbank ein: " },
        { "SCRIPT_SETTING_VARIABLES_COMM",                          "Variablen werden festgelegt..." },
        { "SCRIPT_SHADOW_DELETES_WITH_PK_MISMATCH_ERRM",            "FEHLER: download_delete_cursor kann nicht mit einer Schattentabelle für die entfernte Tabelle '{0}' erstellt werden, da ihr Primärschlüssel nicht mit dem der konsolidierten Tabelle übereinstimmt.  Sie müssen download_delete_cursor überschreiben oder logische Löschungen verwenden." },
        { "SCRIPT_START_MLSERVER_CERTIFICATE_STRING",               "Geben Sie das Kennwort für das Identitätszertifikat ein: "},
        { "SCRIPT_SYNCHRONIZE_WITH_USER_PUBLICATION_AND_OPTIONS_COMM",
                                                                    "Diesen Client mit Benutzer '{0}', Publikation '{1}' und Optionen '{2}' synchronisieren." },
        { "SCRIPT_UNABLE_TO_GENERATE_INDEX_ERRM",                   "FEHLER: Index kann nicht generiert werden." },
        { "SCRIPT_UNKNOWN_ERROR_ERRM",                              "FEHLER: Unerwarteter Fehler beim Generieren des Ereignisses." },
        { "SCRIPT_UPDATE_COL_IN_MODIFIED_ROW_COMM",                 "Die Spalte {0} in der geänderten Zeile aktualisieren." },
        { "SCRIPT_UPDATE_ROW_IN_CONSOLIDATED_DATABASE_COMM",        "Die Zeile in der konsolidierten Datenbank aktualisieren." },
        { "SCRIPT_UPDATE_ROW_IN_SHADOW_TIMESTAMP_TABLE_COMM",       "Die Zeile in der Zeitstempel-Schattentabelle aktualisieren." },
        { "SCRIPT_USAGE_STRING",                                    "Syntax:" }
        
    };

    /**
     * ListResourceBundle calls this override to get the entries for its lookup table. It is
     * protected because callers read strings through getString or getObject, not through this
     * method.
     */
    protected Object[][] getContents()
    {
        // The field itself is returned, not a copy, so the superclass reads exactly the array
        // above. Any key added to the array literal becomes visible through the bundle without
        // further registration.
        return( _contents );
    }
}
