/*
 * Supplies German text for the UltraLite plug-in as a `ListResourceBundle`, so the table of
 * key/value pairs is the whole behaviour. `ResourceBundle.getBundle` picks this class by its `_de`
 * suffix when a German locale is asked for. On the first lookup, `ListResourceBundle` calls
 * `getContents` and builds its key map from the table. After that, `getString` and `getObject`
 * answer from that map. No state is kept beyond the static table, so lookups need no particular
 * call order.
 */
package welredex.ultralite.plugin.lang;

import java.util.ListResourceBundle;

/**
 * German translation of the UltraLite plug-in's resources.
 */
public class ULResourceBundle2_de extends ListResourceBundle implements ULResourceConstants {

    static final Object[][] contents =
    {
        {"UTILITY_WIZ_CHKB_DO_NOT_SHOW_AGAIN", "&Ab jetzt diese Seite nicht mehr anzeigen."},
        {"UTILITY_MESSAGES_DLG_LBCM_MESSAGES", "&Meldungen:"},
        {"UTILITY_MESSAGES_DLG_CHKB_CLOSE_WHEN_COMPLETED", "&Dieses Fenster schlie\u00dfen, wenn der Vorgang abgeschlossen ist."},
        {"UTILITY_MESSAGES_DLG_SENE_WORKING", "Vorgang l\u00e4uft..."},
        {"UTILITY_MESSAGES_DLG_SENT_COMPLETED", "Abgeschlossen."},
        {"UTILITY_MESSAGES_DLG_SENT_FAILED", "Fehlgeschlagen."},
        {"UTILITY_MESSAGES_DLG_SENT_COMMAND_LINE", "Befehlszeile:"},

        {"COMMON_WIZ_RADB_SELECTED_DATABASE", "&Verwenden einer bereits verbundenen Datenbank"},
        {"COMMON_WIZ_SNCM_CONNECTED_DATABASE", "&Datenbankname:"},
        {"COMMON_WIZ_RADB_EXISTING_DATABASE", "V&erwenden einer vorhandenen Datenbank, mit der Sie nicht verbunden sind"},
        {"COMMON_WIZ_RADB_NEW_DATABASE", "&Neue Datenbank"},
        {"COMMON_WIZ_BTTN_EXIST_DB_INFO", "Daten&bank..."},

        {"DATABASE_WIZ_WINT", "Assistent zum Erstellen einer Datenbank"},
        {"DATABASE_WIZ_TITLE_WELCOME", "Willkommen"},
        {"DATABASE_WIZ_DESCR_WELCOME", "Mit diesem Assistenten k\u00f6nnen Sie eine neue SQL Anywhere UltraLite-Datenbank erstellen."},
        {"DATABASE_WIZ_SENT_WELCOME", "Wenn Sie eine neue Datenbank erstellen, legen Sie eine Reihe von Datenbankattributen fest, wie etwa ob die Datenbank zwischen Gro\u00df- und Kleinschreibung unterscheidet oder ob sie verschl\u00fcsselt ist. Sie bestimmen das Format von Datums- und Uhrzeitangaben sowie die Gesamtstellenzahl bei nummerischen Berechnungen."},
        {"DATABASE_WIZ_SENT_INTRO", "Um eine neue Datenbank zu erstellen, m\u00fcssen Sie die Betriebssystemdatei angeben, in der die Datenbank gespeichert werden soll."},
        {"DATABASE_WIZ_TITLE_DATABASE_FILE", "Dateiname der neuen Datenbank"},
        {"DATABASE_WIZ_DESCR_DATABASE_FILE", "Geben Sie den Namen des Verzeichnisses und der Datei zum Speichern der Datenbankdatei relativ zu diesem Computer an."},
        {"DATABASE_WIZ_SENT_DATABASE_FILE", "Der Assistent erstellt die Datenbank in einem Ordner relativ zu diesem Computer. Wenn Sie mit einem Microsoft Windows Mobile-Ger\u00e4t verbunden sind, k\u00f6nnen Sie die Datei direkt auf dem Ger\u00e4t erstellen, indem Sie dem Namen das Pr\u00e4fix {0} voranstellen (z. B. \"{1}\\Temp\\meinedb.udb\")."},
        {"DATABASE_WIZ_SNCM_DATABASE_FILE", "&Datenbankdateiname:"},
        {"DATABASE_WIZ_BTTE_BROWSE_DATABASE_FILE", "D&urchsuchen..."},
        {"DATABASE_WIZ_TITLE_SETTINGS", "Einstellungen f\u00fcr die Speicherung der neuen Datenbank"},
        {"DATABASE_WIZ_DESCR_SETTINGS", "Geben Sie die Speichereinstellungen an, die zum Erstellen der neuen Datenbank '{0}' verwendet werden sollen."},
        {"DATABASE_WIZ_CHKB_ENCRYPT", "&Datenbank verschl\u00fcsseln"},
        {"DATABASE_WIZ_RADB_USE_SIMPLE_ENCRYPTION", "&Einfache Verschl\u00fcsselung (Verschleierung) verwenden"},
        {"DATABASE_WIZ_RADB_USE_STRONG_ENCRYPTION", "Starke &Verschl\u00fcsselung verwenden"},
        {"DATABASE_WIZ_RADB_AES", "&AES"},
        {"DATABASE_WIZ_RADB_AES_FIPS", "AES FI&PS-zertifiziert"},
        {"DATABASE_WIZ_LBCM_ENCRYPTION_KEY", "&Chiffrierschl\u00fcssel:"},
        {"DATABASE_WIZ_LBCM_CONFIRM_ENCRYPTION_KEY", "Ch&iffrierschl\u00fcssel best\u00e4tigen:"},
        {"DATABASE_WIZ_BTTN_UL_DEFAULTS", "&UltraLite-Standardeinstellungen"},
        {"DATABASE_WIZ_QUES_PAGE_SIZE", "Welche Seitengr\u00f6\u00dfe soll die Datenbank verwenden?"},
        {"DATABASE_WIZ_RADB_1024_BYTES", "&1024 Byte"},
        {"DATABASE_WIZ_RADB_2048_BYTES", "&2048 Byte"},
        {"DATABASE_WIZ_RADB_4096_BYTES", "&4096 Byte"},
        {"DATABASE_WIZ_RADB_8192_BYTES", "&8192 Byte"},
        {"DATABASE_WIZ_RADB_16384_BYTES", "1&6384 Byte"},
        {"DATABASE_WIZ_LBCM_MAX_HASH_SIZE", "Standardm\u00e4\u00dfige ma&ximale Hash-Gr\u00f6\u00dfe f\u00fcr Indizes:"},
        {"DATABASE_WIZ_LBCM_CHECKSUM_LEVEL", "Pr\u00fcf&summenstufe f\u00fcr Datenbankseiten:"},
        {"DATABASE_WIZ_TITLE_COLLATION", "Kollatierung und Zeichensatz der neuen Datenbank"},
        {"DATABASE_WIZ_DESCR_COLLATION", "Legen Sie fest, wie die neue Datenbank '{0}' Zeichenfolgen speichert und vergleicht."},
        {"DATABASE_WIZ_QUES_COLLATION", "Welche Kollatierungssequenz wollen Sie verwenden?"},
        {"DATABASE_WIZ_RADC_DEFAULT_COLLATION", "&Standardkollatierung verwenden:"},
        {"DATABASE_WIZ_RADC_SUPPLIED_COLLATION", "F&olgende Kollatierung verwenden:"},
        {"DATABASE_WIZ_CHKB_CASE_SENSITIVE_VALUES", "Gro\u00df-/&Kleinschreibung bei Zeichenfolgenvergleichen ber\u00fccksichtigen"},
        {"DATABASE_WIZ_QUES_CHAR_SET", "Bei UltraLite muss der Zeichensatz der Datenbank mit dem der Zielplattform \u00fcbereinstimmen. Wenn Ihre Zielplattform Unicode oder eine UTF-8-Kodierung verwendet oder wenn Sie Zeichen speichern m\u00f6chten, die nicht im Zeichensatz der Kollatierung enthalten sind, sollten Sie die UTF-8-Kodierung f\u00fcr die Datenbank verwenden."},
        {"DATABASE_WIZ_RADB_DEFAULT_CHAR_SET", "Keine U&TF-8-Kodierung als Zeichensatz der Datenbank verwenden."},
        {"DATABASE_WIZ_RADB_UTF8_CHAR_SET", "&UTF8 als Zeichensatz der Datenbank verwenden."},
        {"DATABASE_WIZ_TITLE_OPTIONS", "Parameter f\u00fcr die Erstellung der neuen Datenbank"},
        {"DATABASE_WIZ_DESCR_OPTIONS", "Legen Sie die Parameter f\u00fcr die Erstellung fest, mit denen die neue Datenbank '{0}' initialisiert werden soll."},
        {"DATABASE_WIZ_LBCM_DATE_FORMAT", "&Datumsformat:"},
        {"DATABASE_WIZ_LBCM_DATE_ORDER", "Datums&reihenfolge:"},
        {"DATABASE_WIZ_LBCM_NEAREST_CENTURY", "N\u00e4chstes &Jahrhundert:"},
        {"DATABASE_WIZ_LBCM_PRECISION", "&Gesamtstellenzahl:"},
        {"DATABASE_WIZ_LBCM_SCALE", "Dezi&malstellen:"},
        {"DATABASE_WIZ_LBCM_TIME_FORMAT", "Z&eitformat:"},
        {"DATABASE_WIZ_LBCM_TIMESTAMP_FORMAT", "Zeit&stempelformat:"},
        {"DATABASE_WIZ_LBCM_TIMESTAMPZ_FORMAT", "Zeitstempel mit &Zeitzonenformat:"},
        {"DATABASE_WIZ_LBCM_TIMESTAMP_INCREMENT", "Zeitstem&pel-Inkrementierungsstufe:"},
        {"DATABASE_WIZ_CHKB_DATABASE_ID", "Anf\u00e4ngliche Datenbank-ID &angeben"},
        {"DATABASE_WIZ_LBCM_DATABASE_ID", "Datenbank-&ID:"},
        {"DATABASE_WIZ_TITLE_CERTIFICATES", "Einstellungen f\u00fcr die sichere Synchronisation der neuen Datenbank"},
        {"DATABASE_WIZ_DESCR_CERTIFICATES", "Wenn diese Datenbank eine sichere Synchronisation erfordert, geben Sie die Datei f\u00fcr das vertrauensw\u00fcrdige Stammzertifikat an. Vertrauensw\u00fcrdige Stammzertifikate dienen zur Serverauthentifizierung."},
        {"DATABASE_WIZ_TITLE2_CERTIFICATES", "Einstellungen f\u00fcr die sichere Synchronisation ersetzen"},
        {"DATABASE_WIZ_DESCR2_CERTIFICATES", "Um die Optionen f\u00fcr die sichere Synchronisation aus der zu entladenden Datenbank zu ersetzen, geben Sie die Datei f\u00fcr das vertrauensw\u00fcrdige Stammzertifikat an. Vertrauensw\u00fcrdige Stammzertifikate dienen zur Serverauthentifizierung."},
        {"DATABASE_WIZ_SNCM_CERTIFICATE_FILE", "&Vertrauensw\u00fcrdige Stammzertifikate aus der folgenden Datei laden:"},
        {"DATABASE_WIZ_BTTE_BROWSE_CERTIFICATE_FILE", "&Durchsuchen..."},
        {"DATABASE_WIZ_SNCM_IDENTITY_FILE", "SSL-&Identit\u00e4t aus der folgenden Datei laden:"},
        {"DATABASE_WIZ_BTTE_BROWSE_IDENTITY_FILE", "D&urchsuchen..."},
        {"DATABASE_WIZ_LBCM_IDENTITY_PWD", "&Kennwort f\u00fcr SSL-Identit\u00e4t eingeben:"},
        {"DATABASE_WIZ_TITLE_CONNECT", "Mit der neuen Datenbank verbinden"},
        {"DATABASE_WIZ_DESCR_CONNECT", "Aktivieren Sie das Feld, um sich mit der neu erstellten Datenbank zu verbinden."},
        {"DATABASE_WIZ_CHKB_CONNECT", "&Mit der neuen Datenbank verbinden"},
        {"DATABASE_WIZ_LBCM_DATABASE_NAME", "&Datenbankname:"},
        {"DATABASE_WIZ_SENT_FINISH", "Klicken Sie auf 'Fertig stellen', um die Datenbank zu erstellen."},

        {"DATABASE_MESSAGES_DLG_WINT", "Datenbank wird erstellt"},
        {"DATABASE_MESSAGES_DLG_ERRM_CREATE_FAILED", "Die Datenbankdatei '{0}' konnte nicht erstellt werden."},

        {"BACKUP_WIZ_CHKB_BACKUP", "Sicherung der Zieldatenbank &erstellen"},
        {"BACKUP_WIZ_BTTE_BROWSE_BACKUP_FILE", "&Durchsuchen..."},
        {"BACKUP_WIZ_SNCM_BACKUP_FILE", "&Sicherungsdatei:"},

        {"LOAD_DATABASE_WIZ_WINT", "Assistent zum Laden einer Datenbank"},
        {"LOAD_DATABASE_WIZ_SENT_INTRO", "Sie k\u00f6nnen eine neue Datenbank mit den XML-Daten erstellen oder die XML-Daten in eine vorhandene Datenbank laden. Wenn Sie die Kollation oder Optionen \u00e4ndern oder SSL-Zertifikate hinzuf\u00fcgen m\u00f6chten, verlassen Sie diesen Assistenten und erstellen Sie eine neue Datenbank mit der gew\u00fcnschten Kollation und den gew\u00fcnschten Optionen. Laden Sie anschlie\u00dfend die XML-Daten in die neu erstellte Datenbank.\n\nBeim Laden einer Datenbank m\u00fcssen Sie die Datenbank und die XML-Datei angeben, aus denen SQL Central die Daten laden soll."},
        {"LOAD_DATABASE_WIZ_TITLE_INTRO", "Willkommen"},
        {"LOAD_DATABASE_WIZ_DESCR_INTRO", "Mit diesem Assistenten k\u00f6nnen Sie Daten aus einer XML-Datei in eine UltraLite-Datenbank laden."},
        {"LOAD_DATABASE_WIZ_BTTE_BROWSE_XML_FILE", "&Durchsuchen..."},
        {"LOAD_DATABASE_WIZ_SNCM_XML_FILE", "Wie &lautet der Name der Datei mit den XML-Daten?"},
        {"LOAD_DATABASE_WIZ_TITLE_XML", "XML-Datei"},
        {"LOAD_DATABASE_WIZ_DESCR_XML", "Eine UltraLite-Datenbank kann im XML-Format gespeichert sein. Geben Sie den Speicherort der zu ladenden XML-Datei an."},
        {"LOAD_DATABASE_WIZ_TITLE_DBF", "Zieldatenbank"},
        {"LOAD_DATABASE_WIZ_DESCR_DBF", "W\u00e4hlen Sie ein Ziel f\u00fcr die Daten in {0}. Sie k\u00f6nnen sie in eine neue Datenbank oder in eine vorhandene Datenbank laden."},
        {"LOAD_DATABASE_WIZ_QUEM_DATABASE", "Geben Sie die Datenbank an, in die geladen werden soll:"},
        {"LOAD_DATABASE_WIZ_EXIST_DB_INFO_WINT", "Datenbank laden"},
        {"LOAD_DATABASE_WIZ_TITLE_OPTIONS", "XML-Optionen"},
        {"LOAD_DATABASE_WIZ_DESCR_OPTIONS", "Geben Sie die Optionen an, die steuern werden, wie die XML-Datei in die Zieldatenbank geladen wird."},
        {"LOAD_DATABASE_WIZ_SNCM_DIRECTORY", "Geben Sie das &Verzeichnis der Dateien an, in der Daten extern gespeichert sind."},
        {"LOAD_DATABASE_WIZ_SENT_LOAD_MODE", "Welchen Typ von Informationen m\u00f6chten Sie aus der XML-Datei in die Datenbank laden?"},
        {"LOAD_DATABASE_WIZ_RADB_LOAD_DATA", "Nur D&aten"},
        {"LOAD_DATABASE_WIZ_RADB_LOAD_SCHEMA", "Nur &Schema"},
        {"LOAD_DATABASE_WIZ_RADB_LOAD_BOTH", "S&owohl Daten als auch Schema"},
        {"LOAD_DATABASE_WIZ_CHKB_INSERT_FOR_UPLOAD", "&Eingef\u00fcgte Zeilen in n\u00e4chste Upload-Synchronisation einbeziehen."},
        {"LOAD_DATABASE_WIZ_SENT_CONNECT", "Soll eine Verbindung mit der Datenbank hergestellt werden, wenn sie geladen wurde?"},
        {"LOAD_DATABASE_WIZ_CHKB_CONNECT", "&Mit der Datenbank verbinden"},
        {"LOAD_DATABASE_WIZ_SENT_FINISH", "Klicken Sie auf 'Fertig stellen', um die Datenbank zu laden."},

        {"LOAD_DATABASE_MESSAGES_DLG_WINT", "Datenbank wird geladen"},
        {"LOAD_DATABASE_MESSAGES_DLG_ERRM_LOAD_FAILED", "Die Datenbankdatei '{0}' konnte nicht geladen werden."},

        {"LOAD_DATABASE_WIZ_TITLE_CONNECT", "Mit geladener Datenbank verbinden"},
        {"LOAD_DATABASE_WIZ_DESCR_CONNECT", "Sie k\u00f6nnen w\u00e4hlen, nach dem Laden der Datenbank eine Verbindung mit ihr herzustellen."},

        {"SYNC_DATABASE_WIZ_WINT", "Assistent zum Synchronisieren einer Datenbank"},
        {"SYNC_DATABASE_WIZ_TITLE_INTRO", "Willkommen"},
        {"SYNC_DATABASE_WIZ_DESCR_INTRO", "Mit dem Assistenten k\u00f6nnen Sie eine UltraLite-Datenbank mit einer konsolidierten Datenbank synchronisieren."},
        {"SYNC_DATABASE_WIZ_SENT_INTRO", "F\u00fcr die Synchronisation m\u00fcssen Sie angeben, welche Daten synchronisiert werden sollen (die ganze Datenbank oder ein Teil davon) und welche Netzwerkprotokoll- und Datenstrominformationen erforderlich sind, um erfolgreich eine Verbindung mit dem MobiLink-Server herzustellen."},

        {"SYNC_DATABASE_MESSAGES_DLG_WINT", "Datenbank wird synchronisiert"},
        {"SYNC_DATABASE_MESSAGES_DLG_ERRM_SYNC_FAILED", "Die Datenbank '{0}' konnte nicht synchronisiert werden."},

        {"SYNC_DATABASE_WIZ_TITLE_DATABASE", "Zu synchronisierende Datenbank"},
        {"SYNC_DATABASE_WIZ_DESCR_DATABASE", "Geben Sie an, welche UltraLite-Datenbank synchronisiert werden soll."},
        {"SYNC_DATABASE_WIZ_QUEM_DATABASE", "Welche Datenbank soll synchronisiert werden?"},
        {"SYNC_DATABASE_WIZ_BTTN_EXIST_DB_INFO", "Daten&bank"},
        {"SYNC_DATABASE_WIZ_EXIST_DB_INFO_WINT", "Datenbank synchronisieren"},
        {"SYNC_DATABASE_WIZ_TITLE_PROFILE", "Synchronisationsprofil"},
        {"SYNC_DATABASE_WIZ_DESCR_PROFILE", "Sie k\u00f6nnen ein vorkonfiguriertes Synchronisationsprofil w\u00e4hlen. Auf den nachfolgenden Seiten des Assistenten k\u00f6nnen Sie die Felder des ausgew\u00e4hlten Profils hinzuf\u00fcgen oder aktualisieren."},
        {"SYNC_DATABASE_WIZ_RADB_PROFILE", "Parameter aus dem folgenden Synchronisationsprofil &verwenden:"},
        {"SYNC_DATABASE_WIZ_RADB_NO_PROFILE", "&Kein Synchronisationsprofil verwenden"},
        {"SYNC_DATABASE_WIZ_TITLE_OPTIONS1", "Parameter f\u00fcr Datensynchronisation"},
        {"SYNC_DATABASE_WIZ_DESCR_OPTIONS1", "Die im Folgenden aufgelisteten Optionen steuern, welche Daten wie synchronisiert werden. Wenn ein Synchronisationsprofil ausgew\u00e4hlt wurde, haben die hier festgelegten Optionen Priorit\u00e4t vor den Optionen im Profil bzw. erg\u00e4nzen diese."},
        {"SYNC_DATABASE_WIZ_TITLE_CONNECT", "Mit der synchronisierten Datenbank verbinden"},
        {"SYNC_DATABASE_WIZ_DESCR_CONNECT", "Sie k\u00f6nnen w\u00e4hlen, eine Verbindung mit der Datenbank herzustellen, nachdem sie synchronisiert wurde."},
        {"SYNC_DATABASE_WIZ_CHKB_CONNECT", "&Mit der Datenbank verbinden"},
        {"SYNC_DATABASE_WIZ_SENT_FINISH", "Klicken Sie auf 'Fertig stellen', um die Datenbank zu synchronisieren."},

        {"ERASE_DATABASE_WIZ_WINT", "Assistent zum L\u00f6schen einer Datenbank"},
        {"ERASE_DATABASE_WIZ_SENT_INTRO", "Wenn Sie eine Datenbank l\u00f6schen, m\u00fcssen Sie die entsprechenden Datenbankinformationen angeben. Sie k\u00f6nnen keine Datenbank l\u00f6schen, die benutzt wird."},
        {"ERASE_DATABASE_WIZ_TITLE_INTRO", "Willkommen"},
        {"ERASE_DATABASE_WIZ_DESCR_INTRO", "Mit diesem Assistenten k\u00f6nnen Sie eine UltraLite-Datenbankdatei l\u00f6schen."},
        {"ERASE_DATABASE_WIZ_TITLE_FILE", "Datenbankdatei"},
        {"ERASE_DATABASE_WIZ_DESCR_FILE", "Geben Sie den Namen der UltraLite-Datenbankdatei an, die Sie l\u00f6schen m\u00f6chten. Der Assistent l\u00f6scht dann alle mit dieser Datei verkn\u00fcpften Dateien."},
        {"ERASE_DATABASE_WIZ_QUEM_FILE", "Welche Datenbank soll gel\u00f6scht werden?"},
        {"ERASE_DATABASE_WIZ_SENT_FINISH", "Klicken Sie auf 'Fertig stellen', um die Datenbankdateien zu l\u00f6schen."},
        {"ERASE_DATABASE_WIZ_EXIST_DB_INFO_WINT", "Datenbank l\u00f6schen"},
        {"ERASE_DATABASE_WIZ_BTTE_BROWSE", "&Durchsuchen..."},

        {"ERASE_MESSAGES_DLG_ERRM_DROP_FAILED", "Die Datenbankdatei '{0}' konnte nicht gel\u00f6scht werden: {1}"},

        {"UNLOAD_WIZ_WINT", "Assistent zum Entladen einer Datenbank"},
        {"UNLOAD_WIZ_TITLE_INTRO", "Willkommen"},
        {"UNLOAD_WIZ_DESCR_INTRO", "Mit diesem Assistenten k\u00f6nnen Sie den Inhalt einer Datenbank entladen."},
        {"UNLOAD_WIZ_SENT_INTRO", "Beim Entladen einer Datenbank wird eine XML-Datei erstellt, die als Reload-Datei bezeichnet wird und die Informationen enth\u00e4lt, die zum Neuerstellen des Datenbankschemas und zum Neuladen seiner Daten erforderlich sind. Zus\u00e4tzlich k\u00f6nnen BLOB-Dateien erstellt werden, die jeweils den Inhalt einer Spalte enthalten, wenn er gr\u00f6\u00dfer als die maximale BLOB-Gr\u00f6\u00dfe ist.\n\nAlternativ dazu k\u00f6nnen Sie mit dem Assistenten eine Datenbank in eine SQL-Befehlsdatei entladen oder eine Datenbank direkt in eine andere Datenbank entladen und neu laden, ohne Reload- oder BLOB-Dateien zu erstellen."},
        {"UNLOAD_WIZ_TITLE_FROM_ULDB", "Zu entladende Datenbank"},
        {"UNLOAD_WIZ_DESCR_FROM_ULDB", "Geben Sie an, welche UltraLite-Datenbank entladen wird."},
        {"UNLOAD_WIZ_SENT_SELECT_FROM_DB", "Welche Datenbank soll entladen werden?"},
        {"UNLOAD_WIZ_EXIST_DB_INFO_WINT", "Datenbank entladen"},
        {"UNLOAD_WIZ_TITLE_TYPE", "Entladetyp"},
        {"UNLOAD_WIZ_DESCR_TYPE", "Geben Sie an, ob die Datenbank in eine Reload-Datei, eine SQL-Befehlsdatei oder eine andere Datenbank entladen werden soll."},
        {"UNLOAD_WIZ_SENT_RELOAD_TYPE", "Wohin soll entladen werden?"},
        {"UNLOAD_WIZ_RADB_RELOAD_FILE", "In eine &XML-Reload-Datei entladen"},
        {"UNLOAD_WIZ_SENT_RELOAD_FILE", "Dabei wird eine XML-Datei erstellt, mit der Sie die Datenbank neu erstellen und ihre Daten neu laden k\u00f6nnen."},
        {"UNLOAD_WIZ_RADB_RELOAD_SQL", "In eine &SQL-Befehlsdatei entladen"},
        {"UNLOAD_WIZ_SENT_RELOAD_SQL", "Dabei wird eine SQL-Datei erstellt, mit der Sie die Datenbank neu erstellen und ihre Daten neu laden k\u00f6nnen. Datenbankoptionen, Kollatierungssequenz und Zeichensatz werden nicht aufgezeichnet."},
        {"UNLOAD_WIZ_RADB_NEW_DATABASE", "Entladen und in eine &neue Datenbank laden"},
        {"UNLOAD_WIZ_SENT_NEW_DATABASE", "Dabei wird eine Datenbank auf dem lokalen Computer erstellt. Dann wird die Datenbank direkt in die neue Datenbank geladen."},
        {"UNLOAD_WIZ_RADB_EXISTING_DATABASE", "&Entladen und in eine vorhandende Datenbank laden"},
        {"UNLOAD_WIZ_SENT_EXISTING_DATABASE", "Dabei wird die Datenbank direkt in eine andere Datenbank geladen."},
        {"UNLOAD_WIZ_TITLE_TOPTIONS", "Optionen zum Entladen von Tabellen"},
        {"UNLOAD_WIZ_DESCR_TOPTIONS", "W\u00e4hlen Sie, was entladen werden soll.\n\nHINWEIS: Es ist nicht m\u00f6glich, 'nur Daten' in eine vorhandene Datenbank zu entladen, die nicht dasselbe Datenbankschema hat."},
        {"UNLOAD_WIZ_QUES_STRUCTURE_OR_DATA", "Wollen Sie das Datenbankschema, die Daten oder beides entladen?"},
        {"UNLOAD_WIZ_RADB_STRUCTURE_AND_DATA", "S&owohl Daten als auch Schema"},
        {"UNLOAD_WIZ_RADB_STRUCTURE_ONLY", "Nur &Schema"},
        {"UNLOAD_WIZ_RADB_DATA_ONLY", "Nur &Daten"},
        {"UNLOAD_WIZ_QUES_TABLES", "Sollen alle Zeilendaten f\u00fcr alle Datenbanktabellen oder nur f\u00fcr eine Teilmenge von Tabellen entladen werden?"},
        {"UNLOAD_WIZ_RADB_UNLOAD_ALL_OBJECTS", "&Alle Datenbanktabellen entladen"},
        {"UNLOAD_WIZ_RADC_UNLOAD_SELECTED_TABLES", "Nur die ausgew\u00e4hlten &Tabellen entladen:"},
        {"UNLOAD_WIZ_SNCM_AVAILABLE_TABLES", "&Verf\u00fcgbare Tabellen:"},
        {"UNLOAD_WIZ_BTTN_ADD_ARROWS", "&Hinzuf\u00fcgen >>"},
        {"UNLOAD_WIZ_BTTN_ADD_ALL_ARROWS", "Alle h&inzuf\u00fcgen >>"},
        {"UNLOAD_WIZ_BTTN_REMOVE_ARROWS", "<< &Entfernen"},
        {"UNLOAD_WIZ_BTTN_REMOVE_ALL_ARROWS", "<< A&lle entfernen"},
        {"UNLOAD_WIZ_SNCM_SELECTED_TABLES", "Aus&gew\u00e4hlte Tabellen:"},
        {"UNLOAD_WIZ_TITLE_XMLFILE", "Ausgabedatei"},
        {"UNLOAD_WIZ_DESCR_XMLFILE", "Geben Sie den Speicherort f\u00fcr die XML-Reload-Datei an."},
        {"UNLOAD_WIZ_DESCR_SQLFILE", "Geben Sie den Speicherort f\u00fcr die SQL-Befehlsdatei an."},
        {"UNLOAD_WIZ_SENT_RELOAD_FILE_NAME", "Sie m\u00fcssen den Namen des Verzeichnisses und der Datei angeben, in die die Datenbank entladen werden soll."},
        {"UNLOAD_WIZ_SNCM_RELOAD_FILE_NAME", "Daten in folgende Datei &entladen:"},
        {"UNLOAD_WIZ_BTTE_BROWSE_RELOAD_FILE_NAME", "&Durchsuchen..."},
        {"UNLOAD_WIZ_TITLE_BOPTIONS", "Optionen f\u00fcr das Entladen in XML"},
        {"UNLOAD_WIZ_DESCR_BOPTIONS", "Geben Sie die maximale Gr\u00f6\u00dfe der Zeichenfolgen und Bin\u00e4rdaten an, die direkt in der Reload-Datei '{0}' gespeichert werden, und geben Sie das Verzeichnis f\u00fcr Daten gr\u00f6\u00dferen Umfangs an."},
        {"UNLOAD_MESSAGES_DLG_ERRM_BLOB_SIZE", "Ung\u00fcltige Blob-Gr\u00f6\u00dfe."},
        {"UNLOAD_WIZ_QUES_BLOB_SIZE", "&Maximale Gr\u00f6\u00dfe (in Byte) der in der XML-Reload-Datei gespeicherten Daten:"},
        {"UNLOAD_WIZ_QUES_BLOB_DIR", "&Verzeichnis f\u00fcr Daten mit \u00dcbergr\u00f6\u00dfe:"},
        {"UNLOAD_WIZ_SENT_FINISH", "Klicken Sie auf 'Fertig stellen', um die Datenbank zu entladen"},
        {"UNLOAD_WIZ_TITLE_EXISTDBF", "Vorhandene Datenbank f\u00fcr das Neuladen"},
        {"UNLOAD_WIZ_DESCR_EXISTDBF", "Geben Sie eine vorhandene Datenbank an, in die die Daten neu geladen werden sollen."},
        {"UNLOAD_WIZ_QUEM_EXISTING_DATABASE", "In welche Datenbank sollen die Daten neu geladen werden?"},
        {"UNLOAD_WIZ_ERRM_CANNOT_RELOAD_INTO_SAME_DATABASE", "Sie k\u00f6nnen nicht in dieselbe Datenbank laden, aus der Sie entladen. W\u00e4hlen Sie eine andere Datenbank."},
        {"UNLOAD_WIZ_TITLE_BACKUPDB", "Vorhandene Datenbank sichern"},
        {"UNLOAD_WIZ_DESCR_BACKUPDB", "Wenn die Datenbank, in die geladen werden soll, nicht leer ist, wird dringend empfohlen, eine Sicherung der Datenbank zu erstellen."},
        {"UNLOAD_WIZ_SENT_BACKUP_DATABASE", "Falls der unwahrscheinliche Fall eintritt, dass das Neuladen fehlschl\u00e4gt, kann die Zieldatenbank ung\u00fcltig werden. In diesem Fall m\u00fcssen Sie die Datenbank aus dieser Datei wiederherstellen. Wenn Sie derzeit keine Sicherungskopie der Zieldatenbank haben, kann der Assistent eine Sicherung f\u00fcr Sie erstellen."},
        {"UNLOAD_WIZ_TITLE_CONNECT", "Mit der neu geladenen Datenbank verbinden"},
        {"UNLOAD_WIZ_DESCR_CONNECT", "Aktivieren Sie das Feld, um nach Abschluss des Vorgangs eine Verbindung mit der neu geladenen Datenbank herzustellen."},
        {"UNLOAD_WIZ_CHKB_CONNECT", "Eine &Verbindung mit der Datenbank herstellen, in die die Daten und/oder das Schema neu geladen wurden."},

        {"UNLOAD_MESSAGES_DLG_WINT", "Datenbank entladen"},
        {"UNLOAD_MESSAGES_DLG_ERRM_WORKDIR_FAILED", "Entladevorgang ist fehlgeschlagen: Tempor\u00e4res Verzeichnis '{0}' konnte nicht erstellt werden."},
        {"UNLOAD_MESSAGES_DLG_ERRM_UNLOAD_FAILED", "Die Datenbankdatei '{0}' konnte nicht entladen werden."},

        {"BACKUP_MESSAGES_DLG_DOING_BACKUP", "Sicherung der Datenbankdatei '{0}' in der Datei '{1}'."},

        {"EXTRACT_DATABASE_WIZ_WINT", "Assistent zum Extrahieren einer Datenbank"},
        {"EXTRACT_DATABASE_WIZ_TITLE_INTRO", "Willkommen"},
        {"EXTRACT_DATABASE_WIZ_DESCR_INTRO", "Mit diesem Assistenten k\u00f6nnen Sie eine UltraLite-Datenbank mit einem Ausgangsschema erstellen, das auf einer vorhandenen SQL Anywhere-Datenbank basiert."},
        {"EXTRACT_DATABASE_WIZ_SENT_INTRO", "Dieser Assistent stellt eine Verbindung mit einer SQL Anywhere-Datenbank her, auf deren Basis Sie eine UltraLite-Datenbank erstellen k\u00f6nnen. Das Dienstprogramm kopiert Tabellen-, Index- und Publikationsdefinitionen (sofern sie mit UltraLite kompatibel sind).\n\nAu\u00dferdem k\u00f6nnen Sie die Erstellungsparameter f\u00fcr die UltraLite-Datenbank festlegen."},
        {"EXTRACT_DATABASE_WIZ_TITLE_REFERENCE", "SQL Anywhere-Referenzdatenbank"},
        {"EXTRACT_DATABASE_WIZ_DESCR_REFERENCE", "Stellen Sie eine Verbindung zu einer SQL Anywhere-Datenbank her, die das Schema enth\u00e4lt, das Sie in der neuen UltraLite-Datenbank erstellen wollen."},
        {"EXTRACT_DATABASE_WIZ_TITLE_PUBLICATION", "Neues Datenbankschema"},
        {"EXTRACT_DATABASE_WIZ_DESCR_PUBLICATION", "Geben Sie die Tabellen an, die f\u00fcr die UltraLite-Datenbank extrahiert werden sollen. Mithilfe von Publikationen kann eine Teilmenge von Tabellen und Spalten ausgew\u00e4hlt werden, oder es werden alle Tabellen extrahiert."},
        {"EXTRACT_DATABASE_WIZ_QUES_TABLES", "Welche Tabellen sollen extrahiert werden?"},
        {"EXTRACT_DATABASE_WIZ_RADC_ALL_TABLES", "A&lle Tabellen"},
        {"EXTRACT_DATABASE_WIZ_RADC_FROM_PUBS", "&Tabellen aus den folgenden Publikationen:"},
        {"EXTRACT_DATABASE_WIZ_QUEM_PUBLICATION", "Publikation"},
        {"EXTRACT_DATABASE_WIZ_QUEM_TABLES", "Tabellen"},
        {"EXTRACT_DATABASE_WIZ_QUEM_EXTRACT", "Extrahieren"},
        {"EXTRACT_DATABASE_WIZ_SNCM_AVAILABLE_PUBS", "&Verf\u00fcgbare Publikationen:"},
        {"EXTRACT_DATABASE_WIZ_BTTN_SELECT_ALL", "Alle Publikationen &ausw\u00e4hlen"},
        {"EXTRACT_DATABASE_WIZ_NOT_CONN_DB", "Keine Verbindung mit Datenbank!"},
        {"EXTRACT_DATABASE_WIZ_REF_TITLE", "SQL Anywhere-Referenzdatenbank"},
        {"EXTRACT_DATABASE_WIZ_TITLE_SYNC", "Publikationen"},
        {"EXTRACT_DATABASE_WIZ_DESCR_SYNC", "Sie k\u00f6nnen Publikationsdefinitionen aus der SQL Anywhere-Datenbank kopieren. Diese k\u00f6nnen in UltraLite zum Konfigurieren der Synchronisation mit MobiLink verwendet werden."},
        {"EXTRACT_DATABASE_WIZ_QUEM_SYNCHRONIZE", "Synchronisation"},

        {"EXTRACT_DATABASE_WIZ_INVALID_PUBS", "Warnung: {0} Publikationen ohne eindeutigen Namen wurden ignoriert."},

        {"EXTRACT_DATABASE_WIZ_TITLE_TABLES", "Tabellen angeben"},
        {"EXTRACT_DATABASE_WIZ_DESCR_TABLES", "Ihre Auswahl auf der vorigen Seite umfasst die folgenden Tabellen. Hier k\u00f6nnen Sie einige der Tabellen aus der Liste ausschlie\u00dfen."},
        {"EXTRACT_DATABASE_WIZ_INFO_TABLES" , "SQL Anywhere l\u00e4sst doppelte Namen f\u00fcr Tabellen zu, die unterschiedliche Eigent\u00fcmer haben. UltraLite kann diese Tabellen nicht extrahieren, sodass sie nicht aus der Liste ausgew\u00e4hlt werden k\u00f6nnen.\n\nAchten Sie daher beim Extrahieren einer Tabelle darauf, dass alle von dieser referenzierten Tabellen ebenfalls in der Liste enthalten sind."},
        {"EXTRACT_DATABASE_WIZ_SNCM_SELECTED_TABLES", "Zu extrahierende &Tabellen ausw\u00e4hlen:"},
        {"EXTRACT_DATABASE_WIZ_QUEM_INCLUDE", "Einbeziehen"},
        {"EXTRACT_DATABASE_WIZ_QUEM_TABLE", "Tabelle"},

        {"EXTRACT_DATABASE_MESSAGES_DLG_WINT", "Datenbank extrahieren"},
        {"EXTRACT_DATABASE_MESSAGES_DLG_ERRM_EXTRACT_FAILED", "Die Datenbankdatei '{0}' konnte nicht extrahiert werden."},

        {"TABLE_WIZ_WINT_TABLE", "Assistent zum Erstellen einer Tabelle"},
        {"TABLE_WIZ_SENT_INTRO_TABLE", "Eine Tabelle enth\u00e4lt best\u00e4ndige Daten. Die Tabelle und ihre Daten bestehen solange, bis Sie sie explizit l\u00f6schen."},
        {"TABLE_WIZ_QUEM_NAME", "W&ie lautet der Name der neuen Tabelle?"},
        {"TABLE_WIZ_TITLE_NAME", "Willkommen"},
        {"TABLE_WIZ_DESCR_NAME", "Dieser Assistent unterst\u00fctzt Sie beim Erstellen einer neuen Tabelle. UltraLite verwendet Tabellen, um die Daten in der Datenbank zu speichern."},

        {"PKEY_WIZ_WINT", "Assistent zum Definieren eines Prim\u00e4rschl\u00fcssels"},
        {"PKEY_WIZ_TITLE_COLUMNS", "Willkommen"},
        {"PKEY_WIZ_DESCR_COLUMNS", "Dieser Assistent unterst\u00fctzt Sie beim Festlegen des Prim\u00e4rschl\u00fcssels f\u00fcr eine UltraLite-Tabelle.\n\nGeben Sie die Spalten und ihre Indexrichtung an. Nur Spalten, die keine Nullwerte zulassen und nicht vom Typ 'long varchar' oder 'long binary' sind, k\u00f6nnen als Prim\u00e4rschl\u00fcssel festgelegt werden."},
        {"PKEY_WIZ_QUEM_COLUMNS", "Welche S&palten sollen zur Eindeutigkeits-Integrit\u00e4tsregel geh\u00f6ren?"},
        {"PKEY_WIZ_TITLE_MAX_HASH_SIZE", "Maximale Hash-Gr\u00f6\u00dfe f\u00fcr Prim\u00e4rschl\u00fcssel"},
        {"PKEY_WIZ_DESCR_MAX_HASH_SIZE", "Ein Hash ist eine Indexoptimierung, bei der Indexeintr\u00e4ge in Schl\u00fcssel transformiert werden. Je h\u00f6her die Hash-Gr\u00f6\u00dfe, desto mehr Indexseiten sind erforderlich. Auf einigen Ger\u00e4ten kann dies zu einer Verschlechterung der Performance f\u00fchren und so anderweitige Optimierungen aufheben."},
        {"PKEY_WIZ_LBCM_MAX_HASH_SIZE", "Maximale &Hash-Gr\u00f6\u00dfe f\u00fcr Prim\u00e4rschl\u00fcssel:"},
        {"PKEY_WIZ_SENT_FINISH", "Klicken Sie auf 'Fertig stellen', um den Prim\u00e4rschl\u00fcssel zu erstellen."},

        {"FKEY_WIZ_WINT", "Assistent zum Erstellen eines Fremdschl\u00fcssels"},
        {"FKEY_WIZ_TITLE_NAME", "Willkommen"},
        {"FKEY_WIZ_DESCR_NAME", "Dieser Assistent bietet Unterst\u00fctzung bei der Erstellung von Fremdschl\u00fcsseln. UltraLite verwendet Fremdschl\u00fcssel, um Beziehungen zwischen Tabellen herzustellen."},
        {"FKEY_WIZ_SENT_INTRO", "Ein Fremdschl\u00fcssel ist eine Einschr\u00e4nkung einer Spalte oder Gruppe von Spalten, die festlegt, in welcher Beziehung die Daten mit den Daten in einer anderen Tabelle oder derselben Tabelle stehen. Durch das Festlegen einer Fremdschl\u00fcssel-Integrit\u00e4tsregel f\u00fcr eine Gruppe von Spalten werden diese Spalten zum Fremdschl\u00fcssel."},
        {"FKEY_WIZ_QUEM_TABLE", "&Auf welche Tabelle soll sich dieser Fremdschl\u00fcssel beziehen?"},
        {"FKEY_WIZ_QUEM_NAME", "Wie lautet der &Name des neuen Fremdschl\u00fcssels?"},
        {"FKEY_WIZ_TITLE_REFERENCE", "Referenzierte Integrit\u00e4tsregel und Spalten"},
        {"FKEY_WIZ_DESCR_REFERENCE", "In den meisten F\u00e4llen referenziert ein Fremdschl\u00fcssel einen Prim\u00e4rschl\u00fcssel, obwohl Sie auch einen Fremdschl\u00fcssel erstellen k\u00f6nnen, der eine Eindeutigkeits-Integrit\u00e4tsregel referenziert."},
        {"FKEY_WIZ_QUES_REFERENCES", "Soll dieser Fremdschl\u00fcssel den Prim\u00e4rschl\u00fcssel oder eine Eindeutigkeits-Integrit\u00e4tsregel referenzieren?"},
        {"FKEY_WIZ_RADB_PRIMARY_KEY", "&Prim\u00e4rschl\u00fcssel"},
        {"FKEY_WIZ_RADC_UNIQUE_CONSTRAINT", "&Eindeutigkeits-Integrit\u00e4tsregel:"},
        {"FKEY_WIZ_SENT_COLUMNS", "Sie m\u00fcssen w\u00e4hlen, welche Spalten in dieser Tabelle (Fremdspalten) die Spalten in der Integrit\u00e4tsregel der referenzierten Tabelle (Prim\u00e4rspalten) referenzieren. Klicken Sie unten auf einen Spaltennamen oder eine Folge, um den Wert zu \u00e4ndern. Wenn keine Fremdspalten aufgelistet werden, sind keine vorhanden, die zum Typ der Prim\u00e4rspalten passen, und ein Fremdschl\u00fcssel kann f\u00fcr diese Integrit\u00e4tsregel nicht erstellt werden."},
        {"FKEY_WIZ_TITLE_OPTIONS", "Fremdschl\u00fcsseloptionen"},
        {"FKEY_WIZ_DESCR_OPTIONS", "Geben Sie Optionen f\u00fcr den neuen Fremdschl\u00fcssel an"},
        {"FKEY_WIZ_SENT_ALLOWS_NULL", "Sie k\u00f6nnen festlegen, dass Nullwerte in den Fremdschl\u00fcsselspalten nicht zugelassen sind. Ein Nullwert in einem Fremdschl\u00fcssel bedeutet, dass keine Zeile in der Prim\u00e4rtabelle mit dieser Zeile in der Fremdtabelle \u00fcbereinstimmt."},
        {"FKEY_WIZ_QUES_ALLOWS_NULL", "Wollen Sie zulassen, dass Fremdspalten Nullwerte enthalten?"},
        {"FKEY_WIZ_CHKB_ALLOWS_NULL", "N&ullwerte zulassen"},
        {"FKEY_WIZ_NOTE_ALLOWS_NULL_MUST_BE_TRUE", "Hinweis: Der Fremdschl\u00fcssel muss Nullwerte zulassen, weil Sie eine oder mehr Spalten einer nicht leeren Tabelle hinzugef\u00fcgt haben."},
        {"FKEY_WIZ_NOTE_ALLOWS_NULL_MUST_BE_FALSE", "Hinweis: Der Fremdschl\u00fcssel darf keine Nullwerte zulassen, weil alle ausgew\u00e4hlten Fremdspalten ebenfalls keine Nullwerte zulassen."},
        {"FKEY_WIZ_SENT_CHECK_ON_COMMIT", "Sie k\u00f6nnen die Integrit\u00e4tspr\u00fcfung dieses Fremdschl\u00fcssels aufschieben, bis die Datenbankvorg\u00e4nge festgeschrieben sind, anstatt die Pr\u00fcfung sofort vorzunehmen, sobald die Spalten im Fremdschl\u00fcssel aktualisiert sind."},
        {"FKEY_WIZ_CHKB_CHECK_ON_COMMIT", "&Nur beim Festschreiben pr\u00fcfen"},
        {"FKEY_WIZ_SENT_FINISH", "Klicken Sie auf 'Fertig stellen', um den Fremdschl\u00fcssel zu erstellen."},

        {"UNIQUE_WIZ_WINT", "Assistent zum Erstellen einer Eindeutigkeits-Integrit\u00e4tsregel"},
        {"UNIQUE_WIZ_TITLE_INTRO", "Willkommen"},
        {"UNIQUE_WIZ_DESCR_INTRO", "Mit diesem Assistenten k\u00f6nnen Sie eine neue Eindeutigkeits-Integrit\u00e4tsregel f\u00fcr eine Tabelle erstellen. UltraLite verwendet Eindeutigkeits-Integrit\u00e4tsregeln, um zu verhindern, dass zwei oder mehr Zeilen in einer Tabelle identische Werte f\u00fcr eine Spalte oder Reihe von Spalten enthalten."},
        {"UNIQUE_WIZ_SENT_INTRO", "Eine Eindeutigkeits-Integrit\u00e4tsregel \u00e4hnelt einem Prim\u00e4rschl\u00fcssel insofern, als sie die Einschr\u00e4nkung vorgibt, dass eine Spalte oder eine Gruppe nur unterschiedliche Werte und keine Nullwerte enth\u00e4lt. Eine Tabelle kann mehrere Eindeutigkeits-Integrit\u00e4tsregeln haben."},
        {"UNIQUE_WIZ_SNCM_NAME", "Wie soll der &Name der neuen Eindeutigkeits-Integrit\u00e4tsregel lauten?"},
        {"UNIQUE_WIZ_TITLE_COLUMNS", "Spalten mit Eindeutigkeits-Integrit\u00e4tsregeln"},
        {"UNIQUE_WIZ_DESCR_COLUMNS", "Geben Sie die Spalten und ihre Indexrichtung an. Nur Spalten, die keine Nullwerte zulassen und nicht vom Typ 'long varchar' oder 'long binary' sind, k\u00f6nnen zu einer Eindeutigkeits-Integrit\u00e4tsregel geh\u00f6ren."},
        {"UNIQUE_WIZ_QUEM_COLUMNS", "Welche Spalten sollen zur Eindeutigkeits-Integrit\u00e4tsregel geh\u00f6ren?"},
        {"UNIQUE_WIZ_TITLE_MAX_HASH_SIZE", "Maximale Hash-Gr\u00f6\u00dfe f\u00fcr Eindeutigkeits-Integrit\u00e4tsregel"},
        {"UNIQUE_WIZ_DESCR_MAX_HASH_SIZE", "Ein Hash ist eine Indexoptimierung, bei der Indexeintr\u00e4ge in Schl\u00fcssel transformiert werden. Je h\u00f6her die Hash-Gr\u00f6\u00dfe, desto mehr Indexseiten sind erforderlich. Auf einigen Ger\u00e4ten kann dies zu einer Verschlechterung der Performance f\u00fchren und so anderweitige Optimierungen aufheben."},
        {"UNIQUE_WIZ_LBCM_MAX_HASH_SIZE", "Maximale &Hash-Gr\u00f6\u00dfe f\u00fcr Eindeutigkeits-Integrit\u00e4tsregel:"},
        {"UNIQUE_WIZ_SENT_FINISH", "Klicken Sie auf 'Fertig stellen', um die Eindeutigkeits-Integrit\u00e4tsregel zu erstellen."},

        {"INDEX_WIZ_WINT", "Assistent zum Erstellen von Indizes"},
        {"INDEX_WIZ_TITLE_NAME", "Willkommen"},
        {"INDEX_WIZ_DESCR_NAME", "Dieser Assistent bietet Unterst\u00fctzung bei der Erstellung eines neuen Index f\u00fcr eine Tabelle. UltraLite verwendet Indizes, um die Performance von Suchvorg\u00e4ngen zu verbessern."},
        {"INDEX_WIZ_SENT_INTRO", "Indizes k\u00f6nnen die Performance von Suchvorg\u00e4ngen in der/den indizierten Spalte(n) erheblich verbessern. Allerdings beanspruchen Indizes Platz innerhalb der Datenbank und verlangsamen Einf\u00fcgungs-, Aktualisierungs- und L\u00f6schvorg\u00e4nge."},
        {"INDEX_WIZ_QUEM_NAME", "Wie lautet der &Name des neuen Indexes?"},
        {"INDEX_WIZ_QUEM_TABLE", "F\u00fcr w&elche Tabelle wollen Sie den Index erstellen?"},
        {"INDEX_WIZ_QUES_COLUMNS", "Welche Spalten sollen zu dem Index geh\u00f6ren?"},
        {"INDEX_WIZ_SNCM_AVAILABLE_COLUMNS", "&Verf\u00fcgbare Spalten:"},
        {"INDEX_WIZ_BTTN_DETAILS", "&Details"},
        {"INDEX_WIZ_BTTN_ADD_ASC_ARROWS", "&Aufst. hinzu >>"},
        {"INDEX_WIZ_BTTN_ADD_DESC_ARROWS", "A&bst. hinzu >>"},
        {"INDEX_WIZ_BTTN_REMOVE_ARROWS", "<< &Entfernen"},
        {"INDEX_WIZ_TTIP_MOVE_UP", "Aufw\u00e4rts"},
        {"INDEX_WIZ_TTIP_MOVE_DOWN", "Abw\u00e4rts"},
        {"INDEX_WIZ_TITLE_COLUMNS", "Indexspaltenseite"},
        {"INDEX_WIZ_DESCR_COLUMNS", "W\u00e4hlen Sie Spalten und ihre Sortierrichtung f\u00fcr den Index aus. Nur Spalten, die nicht vom Typ 'long varchar' oder 'long binary' sind, k\u00f6nnen Teil des Indexes sein."},
        {"INDEX_WIZ_SNCM_SELECTED_COLUMNS", "Ausgew\u00e4hlte &Spalten:"},
        {"INDEX_WIZ_TITLE_UNIQUE", "Eindeutigkeit des Indexes"},
        {"INDEX_WIZ_DESCR_UNIQUE", "Das Erstellen eines eindeutigen Indexes stellt sicher, dass es keine Zeilen in der Tabelle mit identischen Werten in allen Spalten im Index gibt."},
        {"INDEX_WIZ_SENT_UNIQUE", "Wollen Sie einen eindeutigen Index erstellen?"},
        {"INDEX_WIZ_CHKB_UNIQUE", "&Eindeutigen Index erstellen"},
        {"INDEX_WIZ_TITLE_MAX_HASH_SIZE", "Maximale Hash-Gr\u00f6\u00dfe des Indexes"},
        {"INDEX_WIZ_DESCR_MAX_HASH_SIZE", "in Hash ist eine Indexoptimierung, bei der Indexeintr\u00e4ge in Schl\u00fcssel transformiert werden. Je h\u00f6her die Hash-Gr\u00f6\u00dfe, desto mehr Indexseiten sind erforderlich. Auf einigen Ger\u00e4ten kann dies zu einer Verschlechterung der Performance f\u00fchren und so anderweitige Optimierungen aufheben."},
        {"INDEX_WIZ_LBCM_MAX_HASH_SIZE", "Maximale &Hash-Gr\u00f6\u00dfe f\u00fcr Index:"},
        {"INDEX_WIZ_SENT_FINISH", "Klicken Sie auf 'Fertig stellen', um den Index zu erstellen."},

        {"USER_WIZ_WINT_USER", "Assistent zum Erstellen von Benutzern"},
        {"USER_WIZ_TITLE_NAME", "Willkommen"},
        {"USER_WIZ_DESCR_NAME", "Mit diesem Assistenten k\u00f6nnen Sie einen neuen Datenbankbenutzer erstellen. UltraLite verwendet Datenbankbenutzer, um Verbindungen zu authentifizieren."},
        {"USER_WIZ_SENT_INTRO_USER", "Beim Herstellen der Verbindung zu einer UltraLite-Datenbank muss immer ein Benutzer angegeben werden. Benutzernamen unterscheiden nicht zwischen Gro\u00df- und Kleinschreibung."},
        {"USER_WIZ_QUEM_NAME_USER", "Wie &lautet der Name des neuen Benutzers?"},
        {"USER_WIZ_TITLE_PWD", "Benutzerkennwort"},
        {"USER_WIZ_DESCR_PWD", "Beim Herstellen der Verbindung zu einer UltraLite-Datenbank muss immer ein Kennwort angegeben werden. Kennw\u00f6rter unterscheiden immer zwischen Gro\u00df- und Kleinschreibung."},
        {"USER_WIZ_LBCM_PWD", "&Kennwort:"},
        {"USER_WIZ_LBCM_CONFIRM_PWD", "Kennwort &best\u00e4tigen:"},

        {"PUB_WIZ_WINT", "Assistent zum Erstellen von Publikationen"},
        {"PUB_WIZ_SENT_INTRO", "UltraLite verwendet bei der Synchronisation zwischen Datenbanken Publikationen."},
        {"PUB_WIZ_QUEM_NAME", "Wie &lautet der Name der neuen Publikation?"},
        {"PUB_WIZ_TITLE_NAME", "Willkommen"},
        {"PUB_WIZ_DESCR_NAME", "Mit diesem Assistenten k\u00f6nnen Sie eine neue Publikation erstellen. UltraLite verwendet Publikationen beim Synchronisieren mit konsolidierten Datenbanken."},
        {"PUB_WIZ_QUES_ARTICLES", "Welche Tabellen (Artikel) sollen in diese Publikation aufgenommen werden?"},
        {"PUB_WIZ_SENT_FINISH", "Klicken Sie auf 'Fertig stellen', um die Publikation zu erstellen."},
        {"PUB_WIZ_TITLE_ARTICLE", "Artikel"},
        {"PUB_WIZ_DESCR_ARTICLE", "Erstellen Sie f\u00fcr jede Tabelle in der Publikation optionale Artikel. Mit Artikeln kann eine Teilmenge einer Tabelle dargestellt werden."},

        {"ARTICLE_WIZ_WINT", "Assistent zum Erstellen von Artikeln"},
        {"ARTICLE_WIZ_SENT_INTRO", "UltraLite verwendet Artikel zur Repr\u00e4sentation einer ganzen Tabelle oder einer Teilmenge von Zeilen einer Tabelle in einer Publikation."},
        {"ARTICLE_WIZ_QUEM_TABLE", "Welche &Tabelle wollen Sie f\u00fcr diesen Artikel verwenden?"},
        {"ARTICLE_WIZ_TITLE_TABLE", "Willkommen"},
        {"ARTICLE_WIZ_DESCR_TABLE", "Mit diesem Assistenten k\u00f6nnen Sie einen neuen Artikel erstellen."},
        {"ARTICLE_WIZ_SNTM_WHERE_CLAUSE", "&Sie k\u00f6nnen eine WHERE-Klausel f\u00fcr diesen Artikel festlegen."},
        {"ARTICLE_WIZ_TITLE_WHERE", "Artikel"},
        {"ARTICLE_WIZ_DESCR_WHERE", "Erstellen Sie einen Artikel f\u00fcr die ausgew\u00e4hlten Tabellen. Mit Artikeln kann eine Teilmenge einer Tabelle dargestellt werden."},
        {"ARTICLE_WIZ_SENT_FINISH", "Klicken Sie auf 'Fertig stellen', um den Artikel zu erstellen."},

        {"VALIDATE_DATABASE_WIZ_WINT", "Assistent zum Validieren einer Datenbank"},
        {"VALIDATE_DATABASE_WIZ_TITLE_INTRO", "Willkommen"},
        {"VALIDATE_DATABASE_WIZ_DESCR_INTRO", "Mit diesem Assistenten k\u00f6nnen Sie den Inhalt einer Datenbank validieren."},
        {"VALIDATE_DATABASE_WIZ_INTRO", "Beim Validieren einer Datenbank wird der Inhalt der Datenbankdatei \u00fcberpr\u00fcft. Mit der Validierung kann sichergestellt werden, dass die Datenbank nicht besch\u00e4digt wurde."},
        {"VALIDATE_DATABASE_WIZ_TITLE_DATABASE", "Zu validierende Datenbank"},
        {"VALIDATE_DATABASE_WIZ_DESCR_DATABASE", "Geben Sie an, welche UltraLite-Datenbank validiert werden soll."},
        {"VALIDATE_DATABASE_WIZ_QUEM_DATABASE", "Welche Datenbank soll validiert werden?"},
        {"VALIDATE_DATABASE_WIZ_EXIST_DB_INFO_WINT", "Datenbank validieren"},
        {"VALIDATE_DATABASE_MESSAGES_DLG_WINT", "Datenbank wird validiert"},

        {"VALIDATE_DATABASE_MESSAGES_DLG_ERRM_FAILED", "Validierung ist fehlgeschlagen."},

        // Synchronization profile wizard

        { "SYNCPROF_WIZ_WINT", "Assistent zum Erstellen eines Synchronisationsprofils"},

        { "SYNCPROF_WIZ_TITLE_NAME", "Willkommen"},
        { "SYNCPROF_WIZ_DESCR_NAME", "Dieser Assistent unterst\u00fctzt Sie beim Erstellen eines neuen Synchronisationsprofils in der Datenbank. Synchronisationsprofile enthalten Informationen dar\u00fcber, wie UltraLite Daten mit MobiLink synchronisieren soll."},
        { "SYNCPROF_WIZ_SENT_INTRO", "Synchronisationsprofile enthalten eine Beschreibung oder eine teilweise Beschreibung, wie UltraLite eine Synchronisation mit MobiLink durchf\u00fchren soll. Diese Informationen k\u00f6nnen vom SQL-Befehl SYNCHRONIZE referenziert werden, um eine Synchronisation zu initiieren. Die Informationen im Synchronisationsprofil k\u00f6nnen durch die Informationen in der SYNCHRONIZE-Anweisung erg\u00e4nzt oder aufgehoben werden." },
        { "SYNCPROF_WIZ_QUEM_NAME", "Wie &lautet der Name des neuen Synchronisationsprofils?" },

        { "SYNCPROF_WIZ_TITLE_OPTIONS1", "Synchronisationsoptionen" },
        { "SYNCPROF_WIZ_DESCR_OPTIONS1", "Die aufgelisteten Optionen steuern, welche Daten wie synchronisiert werden. Geben Sie Optionen ein, die f\u00fcr alle Benutzer dieses Profils gelten." },
        { "SYNCPROF_WIZ_TITLE_OPTIONS2", "Protokolloptionen" },
        { "SYNCPROF_WIZ_DESCR_OPTIONS2", "Die aufgelisteten Optionen steuern, wie die Anwendung eine Verbindung mit MobiLink herstellt. Geben Sie Optionen ein, die f\u00fcr alle Benutzer dieses Profils gelten." },

        // UltraLite Preferences property page

        { "PLUGINPREF_PROP_WINT", "Voreinstellungen des UltraLite Plug-Ins" },
        { "PLUGINPREF_PROP_LBCM_SETTINGS", "&Einstellungen:" },
        { "PLUGINPREF_PROP_BTTN_RESTORE_DEFAULTS", "&Standardwerte wiederherstellen" },
        { "PLUGINPREF_PROP_TBLC_CONFIRM_DELETE_ROW", "Beim Bearbeiten von Tabellendaten Best\u00e4tigung von L\u00f6schbefehlen anfordern" },
        { "PLUGINPREF_PROP_TBLC_CONFIRM_UPDATE_ROW", "Beim Bearbeiten von Tabellendaten Best\u00e4tigung von Aktualisierungen anfordern" },
        { "PLUGINPREF_PROP_TBLC_CONFIRM_IMPLICIT_UPDATE_ROW", "Beim Bearbeiten von Tabellendaten Best\u00e4tigung von impliziten Aktualisierungen anfordern" },
        { "PLUGINPREF_PROP_TBLC_CONFIRM_CANCEL_ROW", "Beim Bearbeiten von Tabellendaten Best\u00e4tigung von Abbruchbefehlen anfordern" },
        { "PLUGINPREF_PROP_TBLC_SHOW_DATABASE_WIZ_INTRO", "Einleitungsseite des Assistenten 'Datenbank erstellen' anzeigen" },
        { "PLUGINPREF_PROP_TBLC_SHOW_LOAD_WIZ_INTRO", "Einleitungsseite des Assistenten 'Datenbank laden' anzeigen" },
        { "PLUGINPREF_PROP_TBLC_SHOW_UNLOAD_WIZ_INTRO", "Einleitungsseite des Assistenten 'Datenbank entladen' anzeigen" },
        { "PLUGINPREF_PROP_TBLC_SHOW_EXTRACT_WIZ_INTRO", "Einleitungsseite des Assistenten 'Datenbank extrahieren' anzeigen" },
        { "PLUGINPREF_PROP_TBLC_SHOW_ERASE_WIZ_INTRO", "Einleitungsseite des Assistenten 'Datenbank l\u00f6schen' anzeigen" },
        { "PLUGINPREF_PROP_TBLC_SHOW_SYNC_WIZ_INTRO", "Einleitungsseite des Assistenten 'Datenbank synchronisieren' anzeigen" },
        { "PLUGINPREF_PROP_TBLC_SHOW_VALIDATE_WIZ_INTRO", "Einleitungsseite des Assistenten 'Datenbank validieren' anzeigen" },
        { "PLUGINPREF_PROP_TBLC_CLOSE_WIZ_MESSAGES_WINDOW", "Nach Abschluss Meldungsfenster der Assistenten schlie\u00dfen" },
        { "PLUGINPREF_PROP_DATA_WHICH_FONT", "Welche Schriftart wollen Sie f\u00fcr die Anzeige der Tabellendaten verwenden?" },
        { "PLUGINPREF_PROP_DATA_SYSTEM_FONT", "&System" },
        { "PLUGINPREF_PROP_DATA_EDITOR_FONT", "&Editor" },
        { "PLUGINPREF_PROP_DATA_CUSTOM_FONT", "Benut&zerdefiniert" },
        { "PLUGINPREF_PROP_DATA_BROWSE_FONT", "&Durchsuchen..." },

        // Database property page

        { "DATABASE_PROP_WINT", "Eigenschaften der Datenbank {0}" },
        { "DATABASE_PROP_LABL_BYTES",	"{0} Byte" },

        // Synchronization information pages.
        { "DATABASE_PROP_SYNC_INFO_LABEL", "Synchronisationsinformationen"},
        { "DATABASE_PROP_SYNC_INFO_LABEL_DESCR", "Dies sind die neuesten Synchronisationsinformationen:"},

        {"DATABASE_PROP_SYNC_STATUS", "Letzter Fehlercode"},
        {"DATABASE_PROP_SYNC_STATUS_DESC", "Von der letzten Synchronisation zur\u00fcckgegebener Sqlcode. Null bedeutet, dass kein Fehler aufgetreten ist."},

         { "DATABASE_PROP_SYNC_ERROR", "Letzte Fehlermeldung"},
         { "DATABASE_PROP_SYNC_ERROR_DESC", "Die Fehlermeldung aus der letzten Synchronisation."},

         { "DATABASE_PROP_SYNC_STREAM_CODE", "Letzter Synchronisationsdatenstrom-Fehlercode"},
         { "DATABASE_PROP_SYNC_STREAM_CODE_DESC", "Der Datenstrom-Fehlercode aus der letzten Synchronisation. M\u00f6gliche Werte finden Sie in der ss_error_code-Enumeration."},

         { "DATABASE_PROP_SYNC_SYS_CODE", "Letzter System-Fehlercode f\u00fcr Synchronisation"},
         { "DATABASE_PROP_SYNC_SYS_CODE_DESC", "Der System-Fehlercode aus der letzten Synchronisation. Weitere Hinweise finden Sie in der Dokumentation Ihrer Plattform."},

         { "DATABASE_PROP_SYNC_STREAM_ERROR", "Letzte Synchronisationsdatenstrom-Fehlermeldung"},
         { "DATABASE_PROP_SYNC_STREAM_ERROR_DESC", "Die Datenstrom-Fehlermeldung aus der letzten Synchronisation."},

         { "DATABASE_PROP_LAST_SYNC", "Letzte Synchronisation"},
         { "DATABASE_PROP_LAST_SYNC_DESC", "Datum und Uhrzeit der letzten Synchronisation."},

         { "DATABASE_PROP_UPLOAD_OK", "Upload-Status"},
         { "DATABASE_PROP_UPLOAD_OK_DESC", "Gibt an, ob der Upload der letzten Synchronisation erfolgreich war."},

         { "DATABASE_PROP_IGNORED", "Ignorierte Zeilen"},
         { "DATABASE_PROP_IGNORED_DESC", "Gibt an, ob hochgeladene Zeilen w\u00e4hrend der letzten Synchronisation auf dem Server ignoriert wurden. Zeilen k\u00f6nnen von MobiLink ignoriert werden, wenn keine Skripten f\u00fcr ihre Verarbeitung geschrieben wurden."},

         { "DATABASE_PROP_AUTH_STATUS", "Authentifizierung"},
         { "DATABASE_PROP_AUTH_STATUS_DESC", "Das Ergebnis der letzten Authentifizierung dieser Datenbank beim MobiLink-Server."},

         { "DATABASE_PROP_AUTH_VALUE", "Authentifizierungswert"},
         { "DATABASE_PROP_AUTH_VALUE_DESC", "Der vom MobiLink-Server verwendete Wert, um das Ergebnis der Authentifizierung zu ermitteln."},

         { "DATABASE_PROP_AUTH_INFO", "Authentifizierungsnachricht"},
         { "DATABASE_PROP_AUTH_INFO_DESC", "Die vom MobiLink-Benutzerauthentifizierungsskript zur\u00fcckgegebene Authentifizierungsnachricht."},

         { "DATABASE_PROP_PARTIAL", "Teil-Download beibehalten"},
         { "DATABASE_PROP_PARTIAL_DESC", "Eine Synchronisation kann so konfiguriert werden, dass sie im Fall einer Netzwerkunterbrechung Teil-Downloads beibeh\u00e4lt. Wenn dieser Wert \"wahr\" ist, wurde ein Teil-Download beibehalten und bei der n\u00e4chsten Synchronisation wird der Download fortgesetzt."},

         { "DATABASE_PROP_SENT_BYTES", "Gesendete Byte"},
         { "DATABASE_PROP_SENT_BYTES_DESC", "Anzahl der bei der letzten Synchronisation vom Client an den MobiLink-Server gesendeten Byte."},

         { "DATABASE_PROP_SENT_INS", "Gesendete Einf\u00fcgungen"},
         { "DATABASE_PROP_SENT_INS_DESC", "Anzahl der bei der letzten Synchronisation an den MobiLink-Server gesendeten Einf\u00fcgungen."},

         { "DATABASE_PROP_SENT_UPD", "Gesendete Aktualisierungen"},
         { "DATABASE_PROP_SENT_UPD_DESC", "Anzahl der bei der letzten Synchronisation an den MobiLink-Server gesendeten Aktualisierungen."},

         { "DATABASE_PROP_SENT_DEL", "Gesendete L\u00f6schungen"},
         { "DATABASE_PROP_SENT_DEL_DESC", "Anzahl der bei der letzten Synchronisation an den MobiLink-Server gesendeten L\u00f6schungen."},

         { "DATABASE_PROP_RECV_BYTES", "Empfangene Byte"},
         { "DATABASE_PROP_RECV_BYTES_DESC", "Anzahl der bei der letzten Synchronisation im Client vom MobiLink-Server empfangenen Byte."},

         { "DATABASE_PROP_RECV_INS", "Empfangene Einf\u00fcgungen"},
         { "DATABASE_PROP_RECV_INS_DESC", "Anzahl der eingef\u00fcgten Zeilen, die vom Client bei der letzten Synchronisation empfangen wurden."},

         { "DATABASE_PROP_RECV_UPD", "Empfangene Aktualisierungen"},
         { "DATABASE_PROP_RECV_UPD_DESC", "Anzahl der aktualisierten Zeilen, die vom Client bei der letzten Synchronisation empfangen wurden."},

         { "DATABASE_PROP_RECV_IUPD", "Empfangene Aktualisierungen wurden ignoriert"},
         { "DATABASE_PROP_RECV_IUPD_DESC", "Anzahl der doppelten Zeilen, die vom Client bei der letzten Synchronisation empfangen wurden."},

         { "DATABASE_PROP_RECV_DEL", "Empfangene L\u00f6schungen"},
         { "DATABASE_PROP_RECV_DEL_DESC", "Anzahl der gel\u00f6schten Zeilen, die vom Client bei der letzten Synchronisation empfangen wurden."},

         { "DATABASE_PROP_RECV_IDEL", "Empfangene L\u00f6schungen wurden ignoriert"},
         { "DATABASE_PROP_RECV_IDEL_DESC", "Anzahl der bereits gel\u00f6schten Zeilen, die vom Client bei der letzten Synchronisation empfangen wurden."},

         { "DATABASE_PROP_RECV_TDEL", "Empfangene L\u00f6schungen wurden gek\u00fcrzt"},
         { "DATABASE_PROP_RECV_TDEL_DESC", "Anzahl der durch einen K\u00fcrzungsvorgang vom Client bei der letzten Synchronisation gel\u00f6schten Zeilen."},

         { "DATABASE_PROP_ALL_SYNC", "Alle Synchronisationstabellen"},
         { "DATABASE_PROP_ALL_SYNC_DESC", "Die Anzahl von Tabellen in der Datenbank, deren Daten immer synchronisiert werden (auch wenn Zeilen nicht ge\u00e4ndert wurden)."},

         { "DATABASE_PROP_NO_SYNC", "Keine Synchronisationstabellen"},
         { "DATABASE_PROP_NO_SYNC_DESC", "Die Anzahl von Tabellen in der Datenbank, die von der Synchronisation immer ausgeschlossen werden (auch wenn sich die Zeilen ge\u00e4ndert haben)."},

         // Authentication statuses
         { "DATABASE_PROP_AUTH_STATUS_VALID", "G\u00fcltig" },
         { "DATABASE_PROP_AUTH_STATUS_UNKNOWN", "Unbekannt" },
         { "DATABASE_PROP_AUTH_STATUS_VALID_EXPIRES_SOON", "G\u00fcltig, l\u00e4uft aber demn\u00e4chst ab" },
         { "DATABASE_PROP_AUTH_STATUS_EXPIRED", "Fehlgeschlagen: Benutzer-ID oder Kennwort abgelaufen" },
         { "DATABASE_PROP_AUTH_STATUS_INVALID", "Fehlgeschlagen: Ung\u00fcltige Benutzer-ID oder falsches Kennwort" },
         { "DATABASE_PROP_AUTH_STATUS_IN_USE", "Fehlgeschlagen: Benutzer-ID bereits verwendet" },

         // Table property page

         { "TABLE_PROP_WINT_TABLE", "Eigenschaften der Tabelle {0}" },
         { "TABLE_PROP_BTTE_SET_PRIMARY_KEY_NOW", "&Prim\u00e4rschl\u00fcssel jetzt festlegen..." },
         { "TABLE_PROP_SNCM_COLUMNS", "Diese &Tabelle enth\u00e4lt folgende Spalten:" },
         { "TABLE_PROP_BTTN_DETAILS", "&Details" },
         { "TABLE_PROP_SYNC_TYPE_TITLE", "Synchronisationstyp" },
         { "TABLE_PROP_SYNC_TYPE_NORMAL", "&Normal" },
         { "TABLE_PROP_SYNC_TYPE_ALWAYS", "&Immer" },
         { "TABLE_PROP_SYNC_TYPE_DOWNLOAD_ONLY", "Nur Do&wnload" },
         { "TABLE_PROP_SYNC_TYPE_NEVER", "&Nie" },

         // Column property p/s

         { "COLUMN_PROP_WINT", "Eigenschaften der Spalte {0}" },
         { "COLUMN_PROP_WINT_UNNAMED", "Spalteneigenschaften" },
         { "COLUMN_PROP_RADC_BUILTIN_TYPE", "&Integrierter Typ:" },
         { "COLUMN_PROP_LBCM_SIZE", "&Gr\u00f6\u00dfe:" },
         { "COLUMN_PROP_LBCM_SCALE", "&Dezimalstellen:" },
         { "COLUMN_PROP_RADB_NO_DEFAULT", "&Kein Standardwert" },
         { "COLUMN_PROP_RADC_DEFAULT_VALUE", "&Standardwert:" },
         { "COLUMN_PROP_RADC_USER_DEFINED", "Benut&zerdefiniert:" },
         { "COLUMN_PROP_CHKB_LITERAL_STRING", "&Literalzeichenfolge" },
         { "COLUMN_PROP_RADC_SYSTEM_DEFINED", "System&definiert:" },
         { "COLUMN_PROP_LBCM_PARTITION_SIZE", "&Partitionsgr\u00f6\u00dfe:" },

         // Foreign key dialog

         { "FKEY_PROP_WINT", "Eigenschaften des Fremdschl\u00fcssels {0}" },
         { "FKEY_PROP_SNCM_COLUMNS", "Dieser &Fremdschl\u00fcssel enth\u00e4lt folgende Spalten:" },
         { "FKEY_PROP_BTTN_DETAILS", "&Details" },

         // Primary key property page dialog

         { "PKEY_PROP_WINT", "Eigenschaften des Prim\u00e4rschl\u00fcssels {0}" },
         { "PKEY_PROP_SNCM_COLUMNS", "Dieser &Prim\u00e4rschl\u00fcssel enth\u00e4lt die folgenden Spalten:" },

         // Unique constraint property page dialog

         { "UNIQUE_PROP_WINT", "Eigenschaften der Eindeutigkeits-Integrit\u00e4tsregel {0}" },
         { "UNIQUE_PROP_SNCM_COLUMNS", "Diese &Eindeutigkeits-Integrit\u00e4tsregel enth\u00e4lt folgende Spalten:" },

         // Index property page dialog

         { "INDEX_PROP_WINT", "Eigenschaften des Indexes {0}" },
         { "INDEX_PROP_SNCM_COLUMNS", "Dieser &Index enth\u00e4lt folgende Spalten:" },
         { "INDEX_PROP_BTTN_DETAILS", "&Details" },

         // User property page dialog

         { "USER_PROP_WINT_USER", "Eigenschaften des Benutzers {0}" },
         { "USER_PROP_SENT_PWD", "Geben Sie ein neues Kennwort f\u00fcr diesen Benutzer ein. Kennw\u00f6rter unterscheiden immer zwischen Gro\u00df- und Kleinschreibung." },
         { "USER_PROP_LBCM_PWD", "&Kennwort:" },
         { "USER_PROP_LBCM_CONFIRM_PWD", "Kennwort &best\u00e4tigen:" },

         { "USER_PROP_ERRM_DELETING_CURRENT_UID", "Sie k\u00f6nnen nicht den Benutzer l\u00f6schen, der f\u00fcr die aktuelle Verbindung verwendet wird. Um diesen Benutzer zu l\u00f6schen, trennen Sie die Verbindung und stellen Sie eine neue Verbindung unter Verwendung eines anderen Benutzers her." },

         // Publication property page dialog

         { "PUB_PROP_WINT", "Eigenschaften der Publikation {0}" },
         { "PUB_PROP_SENC_ARTICLES", "Diese Publikation hat folgende Artikel:" },

         // Article property page dialog

         { "ARTICLE_PROP_WINT", "Eigenschaften des Artikels {0}" },
         { "ARTICLE_PROP_SNCM_WHERE_CLAUSE", "&Dieser Artikel hat folgende WHERE-Klausel:" },

         // Synchronization profile property p/s

         { "SYNCPROF_PROP_WINT", "Eigenschaften des Synchronisationsprofils {0}" },

         //  Synchronization property descriptions

         {  "SYNCPROF_DESC_UID", "Eine Zeichenfolge, die der MobiLink-Server verwendet, um einen MobiLink-Benutzer eindeutig zu kennzeichnen." },
         {  "SYNCPROF_DESC_PWD", "Eine Zeichenfolge, die das vorhandene MobiLink-Kennwort festlegt, das mit dem Benutzernamen verbunden ist." },
         {  "SYNCPROF_DESC_VER", "Die MobiLink-Skriptversion. Die Skriptversion legt fest, welche Skripte w\u00e4hrend der Synchronisation von MobiLink in der konsolidierten Datenbank ausgef\u00fchrt werden. Wenn nicht angegeben, wird \"default\" verwendet." },
         {  "SYNCPROF_DESC_PUBLICATIONS", "Eine kommagetrennte Liste von Publikationen. Die Publikationen legen fest, welche Tabellen auf dem Fremdserver an der Synchronisation teilnehmen. Wenn dieser Parameter leer ist (Standard), werden alle Tabellen synchronisiert. Wenn dieser Parameter ein Sternchen (*) ist, werden alle Publikationen synchronisiert." },
         {  "SYNCPROF_DESC_SEND_ACK", "Teilt dem MobiLink-Server mit, ob der Client eine Downloadbest\u00e4tigung bereitstellt. Standardm\u00e4\u00dfig ist dies nicht der Fall." },
         {  "SYNCPROF_DESC_PING", "Best\u00e4tigt die Kommunikation zwischen dem UltraLite-Client und dem MobiLink-Server. Wenn dieser Parameter \"yes\" lautet, findet keine Datensynchronisation statt." },
         {  "SYNCPROF_DESC_DONLY", "Keine \u00c4nderungen von der UltraLite-Datenbank w\u00e4hrend dieser Synchronisation heraufladen." },
         {  "SYNCPROF_DESC_UONLY", "Keine \u00c4nderungen von der konsolidierten Datenbank w\u00e4hrend dieser Synchronisation herunterladen." },
         {  "SYNCPROF_DESC_NEW_PWD", "Ein neues Kennwort f\u00fcr diesen MobiLink-Benutzer. Verwenden Sie diese Option, wenn Sie ein vorhandenes Kennwort \u00e4ndern m\u00f6chten." },
         {  "SYNCPROF_DESC_AUTH_PARMS", "Eine kommagetrennte Liste von Authentifizierungsparametern, die an den MobiLink-Server gesendet werden sollen. Authentifizierungsparameter k\u00f6nnen verwendet werden, um eine benutzerdefinierte Authentifizierung in MobiLink-Skripten durchzuf\u00fchren." },
         {  "SYNCPROF_DESC_KEEP_DOWNLOAD", "Ein Teil-Download wird beibehalten, wenn ein Kommunikationsfehler auftritt. Standardm\u00e4\u00dfig setzt UltraLite teilweise heruntergeladene \u00c4nderungen zur\u00fcck." },
         {  "SYNCPROF_DESC_CONT_DOWNLOAD", "Nimmt einen zuvor fehlgeschlagenen Download wieder auf. Beim Fortsetzen eines Downloads werden keine \u00c4nderungen hochgeladen, sondern nur die \u00c4nderungen empfangen, die bei der fehlgeschlagenen Synchronisation heruntergeladen werden sollten. Standardm\u00e4\u00dfig setzt UltraLite Downloads nicht fort." },

         // Connectivity property descriptions

         { "SYNCPROF_TABP_CONNECTION", "Verbindung" },
         { "SYNCPROF_DESC_HOST", "Hostname oder IP-Adresse f\u00fcr den Computer, auf dem der MobiLink-Server ausgef\u00fchrt wird. F\u00fcr Windows Mobile ist der Standardwert die IP-Adresse des Computers, mit dem das Ger\u00e4t eine Partnerschaft hat. Auf allen anderen Ger\u00e4ten ist er \"localhost\"." },
         {  "SYNCPROF_DESC_PORT", "Die Socket-Portnummer des MobiLink-Servers. Der Standardwert ist 2439 f\u00fcr TCP/IP, 80 f\u00fcr HTTP und 443 f\u00fcr HTTPS." },
         {  "SYNCPROF_DESC_NETWORK_LEAVE_OPEN", "Bei der Einstellung \"off\" bleibt die Netzwerkkonnektivit\u00e4t nach Abschluss der Synchronisation ge\u00f6ffnet. Der Standardwert lautet \"off\"." },
         {  "SYNCPROF_DESC_CERTIFICATE_COMPANY", "Wenn angegeben, akzeptiert die Anwendung nur Serverzertifikate, wenn das Feld \"Organisation\" auf dem Zertifikat mit diesem Wert \u00fcbereinstimmt." },
         {  "SYNCPROF_OTHER", "(Andere)" },
         {  "SYNCPROF_DESC_OTHER", "Zusatzparameter wurden in der Liste nicht gefunden. Geben Sie Zusatzparameter als durch Semikola getrennte Liste in der Form Parametername=Parameterwert ein." },
         {  "SYNCPROF_DESC_PROXY_HOST", "Der Hostname oder die IP-Adresse des Proxy-Servers." },
         {  "SYNCPROF_DESC_PROXY_PORT", "Die Portnummer des Proxy-Servers." },
         {  "SYNCPROF_DESC_BUFFER_SIZE", "Die maximale Anzahl von Byte, die vor dem Schreiben im Netzwerk gepuffert werden soll. Einheiten sind in Byte, aber \"K\" kann zur Angabe von Kilobyte verwendet werden. F\u00fcr Windows CE ist der Standardwert \"16K\" und auf allen anderen Plattformen ist der Standardwert \"64K\". Der Maximalwert ist \"1G\"." },
         {  "SYNCPROF_DESC_HTTP_USERID", "Die Benutzer-ID f\u00fcr die Authentifizierung bei HTTP-Servern und Gateways anderer Hersteller. Diese Funktion unterst\u00fctzt Basic- und Digest-Authentifizierung, wie in RFC 2617 beschrieben." },
         {  "SYNCPROF_DESC_HTTP_PWD", "Das Kennwort f\u00fcr die Authentifizierung bei HTTP-Servern und Gateways anderer Hersteller. Diese Funktion unterst\u00fctzt Basic- und Digest-Authentifizierung, wie in RFC 2617 beschrieben." },
         {  "SYNCPROF_DESC_HTTP_PROXY_USERID", "Die Benutzer-ID f\u00fcr die Authentifizierung bei HTTP-Proxys anderer Hersteller. Diese Funktion unterst\u00fctzt Basic- und Digest-Authentifizierung, wie in RFC 2617 beschrieben." },
         {  "SYNCPROF_DESC_HTTP_PROXY_PWD", "Das Kennwort f\u00fcr die Authentifizierung bei HTTP-Proxys anderer Hersteller. Diese Funktion unterst\u00fctzt Basic- und Digest-Authentifizierung, wie in RFC 2617 beschrieben." },
         {  "SYNCPROF_DESC_CLIENT_PORT", "Ein Bereich von Client-Ports f\u00fcr die Kommunikation in der Form \"nnnnn[-mmmmm]\". Wenn nur ein Wert angegeben wird (nnnnn), ist das Ende des Bereichs um 100 gr\u00f6\u00dfer als der Anfangswert, sodass sich eine Gesamtzahl von 101\u00a0Ports ergibt." },
         {  "SYNCPROF_DESC_COMPRESSION", "Gibt an, ob der Synchronisationsdatenstrom zwischen UltraLite und dem MobiLink-Server komprimiert werden soll. Standardm\u00e4\u00dfig verwendet UltraLite keine Komprimierung." },
         {  "SYNCPROF_DESC_ZLIB_DOWNLOAD_WINDOW_SIZE", "Wenn die Komprimierung auf ZLIB gesetzt ist, k\u00f6nnen Sie mit dieser Option die Gr\u00f6\u00dfe des Komprimierungsfensters f\u00fcr den Download festlegen. Der Standardwert ist unter Windows Mobile 12 und f\u00fcr alle anderen Plattformen 15." },
         {  "SYNCPROF_DESC_ZLIB_UPLOAD_WINDOW_SIZE", "Wenn die Komprimierung auf ZLIB gesetzt ist, k\u00f6nnen Sie mit dieser Option die Gr\u00f6\u00dfe des Komprimierungsfensters f\u00fcr den Upload festlegen. Der Standardwert ist unter Windows Mobile 12 und f\u00fcr alle anderen Plattformen 15." },
         {  "SYNCPROF_DESC_NETWORK_NAME", "Der Name des Netzwerks, das gestartet werden soll, wenn ein Verbindungsversuch zum Netzwerk fehlschl\u00e4gt. Um unter Windows CE die Standardwerte des Ger\u00e4ts zu verwenden, legen Sie den Namen auf default_internet oder default_work fest." },
         {  "SYNCPROF_DESC_TIMEOUT", "Die Zeitdauer in Sekunden, die der Client auf den Erfolg von Netzwerkvorg\u00e4ngen wartet. Der Standardwert ist 240 Sekunden." },
         {  "SYNCPROF_DESC_CUSTOM_HEADER", "Ein benutzerdefinierter HTTP-Header. Wenn Sie benutzerdefinierte HTTP-Header angeben, bezieht der Client die Header in jede gesendete HTTP-Anforderung ein. Um mehrere benutzerdefinierte Header festzulegen, geben Sie unten weitere custom_header=Wert-Paare in das Feld \"(Andere)\" ein (durch Semikola getrennt)." },
         {  "SYNCPROF_DESC_PERSISTENT", "Gibt an, ob f\u00fcr alle HTTP-Anforderungen in einer Synchronisation eine einzelne TCP/IP-Verbindung verwendet werden soll. Standardm\u00e4\u00dfig sind Verbindungen nicht best\u00e4ndig." },
         {  "SYNCPROF_DESC_VERSION", "Die f\u00fcr die Synchronisation zu verwendende Version von HTTP. Werte k\u00f6nnen 1.0 oder 1.1 sein. Der Standardwert ist 1.1." },
         {  "SYNCPROF_DESC_SET_COOKIE", "Benutzerdefinierte HTTP-Cookies, die in den HTTP-Anforderungen w\u00e4hrend der Synchronisation festgelegt werden sollen. Wenn Sie mehrere Name/Wert-Paare haben, trennen Sie diese durch Kommata." },
         {  "SYNCPROF_DESC_URL_SUFFIX", "Das Suffix, das der URL in der ersten Zeile jeder bei der Synchronisation gesendeten HTTP-Anforderung hinzugef\u00fcgt werden soll. Der Standardwert ist MobiLink." },
         {  "SYNCPROF_DESC_FIPS", "Gibt an, ob FIPS-zertifizierte Verschl\u00fcsselungsimplementierungen f\u00fcr die Verschl\u00fcsselung der Kommunikation verwendet werden sollen. FIPS wird nur f\u00fcr RSA-Verschl\u00fcsselung unterst\u00fctzt. UltraLite verwendet standardm\u00e4\u00dfig keine FIPS-zertifizierten Implementierungen." },
         {  "SYNCPROF_DESC_TLS_TYPE", "Das f\u00fcr die Synchronisation zu verwendende Verschl\u00fcsselungsverfahren. Standardwert ist RSA." },
         {  "SYNCPROF_DESC_TRUSTED_CERTIFICATES", "Eine Datei, die eine Liste von vertrauensw\u00fcrdigen Stammzertifikaten f\u00fcr die sichere Synchronisation enth\u00e4lt." },
         {  "SYNCPROF_DESC_CERTIFICATE_NAME", "Wenn angegeben, akzeptiert die Anwendung nur Serverzertifikate, wenn das Feld \"Name\" auf dem Zertifikat mit diesem Wert \u00fcbereinstimmt." },
         {  "SYNCPROF_DESC_CERTIFICATE_UNIT", "Wenn angegeben, akzeptiert die Anwendung nur Serverzertifikate, wenn das Feld \"Organisationseinheit\" auf dem Zertifikat mit diesem Wert \u00fcbereinstimmt." },
        {  "SYNCPROF_DESC_E2EE_TYPE",           "Der asymmetrische Algorithmus f\u00fcr den Schl\u00fcsselaustausch bei Ende-zu-Ende-Verschl\u00fcsselung. Dieser Wert muss mit dem auf dem Server definierten Wert \u00fcbereinstimmen." },
        { "SYNCPROF_DESC_E2EE_PUBLIC_KEY",             "Die Datei mit dem PEM-kodierten \u00f6ffentlichen Schl\u00fcssel oder dem \u00f6ffentlichen X.509-Zertifikat des Servers f\u00fcr die durchg\u00e4ngige Verschl\u00fcsselung." },
        { "SYNCPROF_DESC_SKIP_CERTIFICATE_NAME_CHECK", "Steuert, ob f\u00fcr das Zertifikat des Servers eine Namens\u00fcberpr\u00fcfung durchgef\u00fchrt wird" },

         // Choose tables dialog

         { "CHOOSE_TABLES_DLG_WINT", "ER-Diagrammtabellen w\u00e4hlen" },
         { "CHOOSE_DATABASE_DLG_LABL", "Welche Tabellen sollen im ER-Diagramm angezeigt werden?" },
         { "CHOOSE_DATABASE_DLG_AVAILABLE_TABLES_LABC", "&Verf\u00fcgbare Tabellen:" },
         { "CHOOSE_DATABASE_DLG_SELECTED_TABLES_LABC", "&Ausgew\u00e4hlte Tabellen:" },
         { "CHOOSE_DATABASE_DLG_ADD_BTTN", "&Hinzuf\u00fcgen >>" },
         { "CHOOSE_DATABASE_DLG_REMOVE_BTTN", "<< &Entfernen" },

         // Table duplication dialog

         { "TABLE_DUP_DLG_WINT_TABLE", "Tabelle duplizieren" },
         { "TABLE_DUP_DLG_LBCM_NAME", "&Name:" },

         // Synchronization profile duplication dialog

         { "SYNC_PROF_DUP_DLG_WINT", "Doppeltes Synchronisationsprofil" },

         // Column detail dialog

         { "COLUMN_DETAILS_DLG_WINT", "Informationen zur Spalte" },

         // Database options dialog

         { "DATABASE_OPTIONS_DLG_WINT", "Datenbankoptionen" },
         { "DATABASE_OPTIONS_DLG_SENC_OPTIONS_DATABASE", "Diese Datenbank hat die folgenden Optionseinstellungen:" },
         { "DATABASE_OPTIONS_DLG_BTTN_SET_NOW", "&Jetzt festlegen" },
         { "DATABASE_OPTIONS_DLG_BTTN_RESET_NOW", "Jetzt &zur\u00fccksetzen" },
         { "DATABASE_OPTIONS_DLG_LBCM_VALUE", "&Wert:" },

         // Publication duplication dialog

         { "PUB_DUP_DLG_WINT", "Publikation duplizieren" },
         { "PUB_DUP_DLG_LBCM_NAME", "&Name:" },

         // Delete/Paste confirmation dialogs

         { "DELETE_OBJECTS_DLG_WINT_DELETE", "L\u00f6schen best\u00e4tigen" },
         { "DELETE_OBJECTS_DLG_WINT_CUT", "Ausschneiden best\u00e4tigen" },
         { "DELETE_OBJECTS_DLG_QUES_CONFIRM_DELETE", "Wollen Sie die folgenden Objekte wirklich l\u00f6schen?" },
         { "DELETE_OBJECTS_DLG_QUES_CONFIRM_CUT", "Sind Sie sicher, dass Sie die folgenden Objekte in die Zwischenablage kopieren und danach l\u00f6schen wollen?" },
         { "DELETE_OBJECTS_DLG_BTTN_YES", "&Ja" },
         { "DELETE_OBJECTS_DLG_BTTN_NO", "&Nein" },

         { "PASTE_OBJECTS_DLG_WINT", "Einf\u00fcgen best\u00e4tigen" },
         { "PASTE_OBJECTS_DLG_BTTN_CONTINUE", "&Weiter" },
         { "PASTE_OBJECTS_DLG_BTTN_STOP", "&Stopp" },
         { "PASTE_OBJECTS_DLG_ERROR_LIST", "Die Liste der Fehler im Objekt, das Sie einf\u00fcgen wollen." },

         { "PASTE_OBJECTS_DLG_ARTICLE_WARNING", "Der Artikel '{0}' kann nicht in die Publikation '{1}' eingef\u00fcgt werden." },
         { "PASTE_OBJECTS_DLG_COL_WARNING", "Die Spalte '{0}' enth\u00e4lt nicht unterst\u00fctzte Werte. Wenn Sie fortfahren, werden alle nicht unterst\u00fctzten Werte auf die Standardwerte des UltraLite Plug-Ins gesetzt." },
         { "PASTE_OBJECTS_DLG_PUB_WARNING", "Die Publikation '{0}' enth\u00e4lt mindestens einen ung\u00fcltigen Artikel. Wenn Sie fortfahren, werden alle ung\u00fcltigen Artikel aus der Publikation entfernt." },
         { "PASTE_OBJECTS_DLG_TABLE_WARNING", "Die Tabelle '{0}' enth\u00e4lt eine oder mehrere Zeilen mit nicht unterst\u00fctzten Werten. Wenn Sie fortfahren, werden alle nicht unterst\u00fctzten Zeilenwerte auf die Standardwerte des UltraLite Plug-Ins gesetzt." },

         // Choose Publications dialog

         { "CHOOSE_PUBS_DLG_WINT", "Zu synchronisierende Publikationen" },
         { "CHOOSE_PUBS_AVAIL_LABL", "Verf\u00fcgbare Publikationen:" },
         { "CHOOSE_PUBS_CHOSEN_LABL", "Ausgew\u00e4hlte Publikationen:" },
         { "CHOOSE_PUBS_RADC_SYNC_ALL_TABLES", "Alle &Tabellen synchronisieren (au\u00dfer Tabellen mit Markierung \"Nie synchronisieren\")" },
         { "CHOOSE_PUBS_RADC_SYNC_ALL_PUBS", "Alle &Publikationen synchronisieren (Tabellen, die in keiner Publikation enthalten sind, werden nicht synchronisiert)" },
         { "CHOOSE_PUBS_RADC_SYNC_SELECT", "&Folgende Publikationen synchronisieren:" },
    };

    /**
     * @see ListResourceBundle#getContents
     */

     @Override
     public Object[][] getContents() {
         // Returns the static array itself, not a copy, so every instance and every caller shares
         // the same rows. `ListResourceBundle` calls this when it first needs its lookup map. Any
         // change made to the array before that point would show up in later lookups.
         return contents;
     }
}
