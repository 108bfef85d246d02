package welredex.ml.design.lang;

import java.util.ListResourceBundle;

/**
 * Class containing localized strings used in the creation of consolidated and remote scripts.
 */
public class ScriptResourceBundle_fr extends ListResourceBundle {
    // french

    private Object[][] _contents = {
        {"SCRIPT_SQL_COMM",              "{0}"},
        {"SCRIPT_COL_DETECTION_WITH_LOB_ERRM", "ERREUR : La d\u00e9tection de conflit bas\u00e9e sur les colonnes ne fonctionne pas pour la table '{0}' car la colonne '{1}' est volumineuse."},
        {"SCRIPT_CONSOLIDATED_STRING",  "Consolid\u00e9e"},
        {"SCRIPT_CONSOLIDATED_CONNECTION_STRING", "cha\u00eene de connexion {0} \u00e0 la base de donn\u00e9es consolid\u00e9e entre guillemets (par exemple, \"DSN=mon_dsn;UID=mon_utilisateur;PWD=mon_mdp\")"},
        {"SCRIPT_CONSOLIDATED_CONNECTION_STRING_ORA", "cha\u00eene de connexion sqlplus \u00e0 la base de donn\u00e9es consolid\u00e9e entre guillemets (par exemple, \"user/pwd@server\")"},
        {"SCRIPT_CREATE_INDEX_FOR_SCRIPT_COMM", "Cr\u00e9e un index pour le script '{0}'."},
        {"SCRIPT_CREATE_SCHEMA_FOR_TABLE_COMM", "Cr\u00e9ation d\'un sch\u00e9ma li\u00e9 \u00e0 la table '{0}'."},
        {"SCRIPT_CREATE_SHADOW_DELETE_TABLE_COMM", "Cr\u00e9e la table de suppression fictive '{0}'."},
        {"SCRIPT_CREATE_SHADOW_DELETE_TRIGGER_COMM", "Cr\u00e9e le trigger de suppression fictif '{0}'."},
        {"SCRIPT_CREATE_SHADOW_TIMESTAMP_TABLE_COMM", "Cr\u00e9e la table timestamp fictive '{0}'."},
        {"SCRIPT_CREATE_SHADOW_TIMESTAMP_TRIGGER_COMM", "Cr\u00e9e le trigger timestamp fictif '{0}'."},
        {"SCRIPT_CREATE_DELETE_TRACKING_COL_COMM", "Cr\u00e9e la colonne de suivi des suppressions '{0}'."},
        {"SCRIPT_CREATE_UNIQUE_CONSTRAINT_FOR_FK_COMM", "Cr\u00e9e les contraintes d\'unicit\u00e9 requises par les cl\u00e9s \u00e9trang\u00e8res qui r\u00e9f\u00e9rencent la table '{0}'."},
        {"SCRIPT_CREATE_FOREIGN_KEY_COMM", "Cr\u00e9e des cl\u00e9s \u00e9trang\u00e8res pour la table '{0}'."},
        {"SCRIPT_CREATE_PUBLICATION_COMM", "Cr\u00e9e la publication '{0}'."},
        {"SCRIPT_CREATE_SUBSCRIPTION_COMM", "Cr\u00e9e la souscription '{0}' \u00e0 '{1}' pour '{2}'."},
        {"SCRIPT_CREATE_SYNC_PROFILE_COMM", "Cr\u00e9e le profil de synchronisation '{0}'."},
        {"SCRIPT_CREATE_TABLE_COMM", "Cr\u00e9e la table '{0}'."},
        {"SCRIPT_CREATE_TIMESTAMP_COL_COMM", "Cr\u00e9e la colonne timestamp '{0}'."},
        {"SCRIPT_CREATE_TIMESTAMP_COL_MYS17392_COMM", "Contournement du bug MySQL n\u00b017392."},
        {"SCRIPT_CREATE_TIMESTAMP_TRIGGER_COMM", "Cr\u00e9e le trigger timestamp '{0}'."},
        {"SCRIPT_CREATE_SUBSET_COL_COMM", "Cr\u00e9e la colonne de sous-ensemble '{0}'."},
        {"SCRIPT_CREATE_USER_COMM", "Cr\u00e9e l\'utilisateur '{0}'."},
        {"SCRIPT_CUSTOM_CONFLICT_RESOULTION_COMM", "Placez votre logique de r\u00e9solution de conflit personnalis\u00e9e ici. Vous pouvez obtenir d\'anciennes valeurs de ligne de la base distante comme celle-ci :\n\n{0}\n\nVous pouvez acc\u00e9der aux nouvelles valeurs de ligne distantes comme celle-ci :\n\n{1}"},
        {"SCRIPT_CUSTOM_TABLE_SCRIPT_WARN", "AVERTISSEMENT : le script '{0}' de la table '{1}' doit \u00eatre remplac\u00e9."},
        {"SCRIPT_DATABASE_DOES_NOT_SUPPORT_SQL_COMM", "{0} ne supporte pas l\'instruction {1}."},
        {"SCRIPT_DELETE_ROW_FROM_CONSOLIDATED_DATABASE_COMM", "Supprime la ligne de la base de donn\u00e9es consolid\u00e9e."},
        {"SCRIPT_DELETE_ROW_FROM_SHADOW_DELETE_TABLE_COMM", "Supprime la ligne de la table de suppression fictive. (Ce trigger est n\u00e9cessaire uniquement si les cl\u00e9s primaires supprim\u00e9es peuvent \u00eatre r\u00e9ins\u00e9r\u00e9es.)"},
        {"SCRIPT_DELETE_ROW_FROM_SHADOW_TIMESTAMP_TABLE_COMM", "Supprime la ligne de la table timestamp fictive."},
        {"SCRIPT_DISPLAY_USAGE_COMM", "Afficher la syntaxe"},
        {"SCRIPT_DROP_DELETE_TRACKING_COL_COMM", "Supprime la colonne de suivi des suppressions '{0}'."},
        {"SCRIPT_DROP_INDEX_FOR_SCRIPT_COMM", "Supprime l\'index du script '{0}'."},
        {"SCRIPT_DROP_PUBLICATION_COMM", "Supprime la publication '{0}'."},
        {"SCRIPT_DROP_SCHEMA_FOR_TABLE_COMM", "Suppression du sch\u00e9ma li\u00e9 \u00e0 la table '{0}'."},
        {"SCRIPT_DROP_SHADOW_DELETE_TABLE_COMM", "Supprime la table de suppression fictive '{0}'."},
        {"SCRIPT_DROP_SHADOW_DELETE_TRIGGER_COMM", "Supprime le trigger de suppression fictif '{0}'."},
        {"SCRIPT_DROP_SHADOW_TIMESTAMP_TRIGGER_COMM", "Supprime le trigger timestamp fictif '{0}'."},
        {"SCRIPT_DROP_SHADOW_TIMESTAMP_TABLE_COMM", "Supprime la table timestamp fictive '{0}'."},
        {"SCRIPT_DROP_SUBSCRIPTION_COMM", "Supprime la souscription '{0}' et toute autre souscription de l\'utilisateur MobiLink '{1}' \u00e0 la publication '{2}'."},
        {"SCRIPT_DROP_SYNC_PROFILE_COMM", "Supprime le profil de synchronisation '{0}'."},
        {"SCRIPT_DROP_TABLE_COMM", "Supprime la table '{0}'."},
        {"SCRIPT_DROP_TIMESTAMP_COL_COMM", "Supprime la colonne timestamp."},
        {"SCRIPT_DROP_TIMESTAMP_TRIGGER_COMM", "Supprime le trigger timestamp '{0}'."},
        {"SCRIPT_DROP_USER_COMM", "Supprime l\'utilisateur '{0}'."},
        {"SCRIPT_DROP_SUBSET_COL_COMM", "Supprime la colonne de sous-ensemble '{0}'."},
        {"SCRIPT_DUPLICATE_MAPPINGS_FROM_CONSOLIDATED_ERRM", "ERREUR : la table consolid\u00e9e '{0}' comporte une colonne mapp\u00e9e sur plusieurs colonnes distantes."},
        {"SCRIPT_EXECUTING_COMMANDS_COMM", "Ex\u00e9cution de commandes. . ."},
        {"SCRIPT_FAILED_TO_GENERATE_SHADOW_DELETE_TRIGGER_ERRM", "ERREUR : impossible de cr\u00e9er le trigger de suppression fictif."},
        {"SCRIPT_FAILED_TO_GENERATE_SHADOW_TIMESTAMP_TRIGGER_ERRM", "ERREUR : impossible de cr\u00e9er le trigger timestamp fictif."},
        {"SCRIPT_FAILED_TO_GENERATE_SQL_STATEMENT_ERRM", "ERREUR : impossible de cr\u00e9er l\'instruction '{0}'."},
        {"SCRIPT_FLAG_ROW_AS_DELETED_COMM", "Signale la ligne comme supprim\u00e9e de la base de donn\u00e9es consolid\u00e9e."},
        {"SCRIPT_FOR_CONNECTION_CONTAINS_ERRORS_ERRM", "ERREUR : l\'\u00e9v\u00e9nement '{0}' contient des erreurs."},
        {"SCRIPT_FOR_TABLE_CONTAINS_ERRORS_ERRM", "ERREUR : l\'\u00e9v\u00e9nement '{0}' portant sur la table '{1}' contient des erreurs."},
        {"SCRIPT_GENERATE_CONNECTION_EVENT", "Recr\u00e9ation de l\'\u00e9v\u00e9nement de connexion '{0}'."},
        {"SCRIPT_GENERATE_TABLE_EVENT", "Recr\u00e9ation de l\'\u00e9v\u00e9nement de table '{0}' pour la table '{1}'."},
        {"SCRIPT_HEADER_INSTALL_COMM",  "Script d\'installation ML cr\u00e9\u00e9 le {0} pour {2} ({3}) par {1}"},
        {"SCRIPT_HEADER_UNINSTALL_COMM", "Script de d\u00e9sinstallation ML cr\u00e9\u00e9 le {0} pour {2} ({3}) par {1}"},
        {"SCRIPT_IGNORE_UPLOADED_ROW_CONS_WINS_COMM", "Ce script est ignor\u00e9 intentionnellement, de sorte que les valeurs consolid\u00e9es sont prioritaires."},
        {"SCRIPT_IGNORE_UPLOAD_CONFLICT_ROW_COMM", "Ce script est ignor\u00e9 intentionnellement pour mettre en oeuvre la r\u00e9solution de conflit choisie."},
        {"SCRIPT_INSERT_ROW_INTO_CONSOLIDATED_DATABASE_COMM", "Ins\u00e8re la ligne dans la base de donn\u00e9es consolid\u00e9e."},
        {"SCRIPT_INSERT_ROW_INTO_SHADOW_DELETE_TABLE_COMM", "Ins\u00e8re la ligne dans la table de suppression fictive."},
        {"SCRIPT_INSERT_ROW_INTO_SHADOW_TIMESTAMP_TABLE_COMM", "Ins\u00e8re la ligne dans la table timestamp fictive."},
        {"SCRIPT_INSERT_ROW_INTO_TEMP_TABLE_COMM", "Ins\u00e8re la ligne dans la table temporaire."},
        {"SCRIPT_INVALID_DELETE_TRACKING_MODE_ERRM", "Erreur : le mode de suivi des suppressions '{0}' est incorrect."},
        {"SCRIPT_INVALID_DOWNLOAD_MODE_ERRM", "ERREUR : le mode de transfert '{0}' est incorrect."},
        {"SCRIPT_INVALID_TABLE_MAPPING_ERRM", "ERREUR : le mappage de tables de '{0}' sur '{1}' est incorrect."},
        {"SCRIPT_INVALID_SUBSET_MODE_ERRM", "ERREUR : le mode de sous-ensemble '{0}' est incorrect."},
        {"SCRIPT_NO_COLUMNS_TO_UPDATE_COMM", "Aucune colonne \u00e0 mettre \u00e0 jour."},
        {"SCRIPT_NO_SCRIPTS_TO_DEPLOY_WARN", "AVERTISSEMENT : aucun script \u00e0 d\u00e9ployer."},
        {"SCRIPT_PRIMARY_KEY_NOT_IN_CONSOLIDATED_ERRM", "ERREUR : la table consolid\u00e9e '{0}' ne comporte pas de cl\u00e9 primaire."},
        {"SCRIPT_PRIMARY_KEY_NOT_IN_REMOTE_ERRM", "ERREUR : la table distante '{0}' ne poss\u00e8de pas de cl\u00e9 primaire."},
        {"SCRIPT_PRIMARY_KEY_UNMAPPED_FOR_CONSOLIDATED_ERRM", "ERREUR : les colonnes cl\u00e9s primaires de la table consolid\u00e9e '{0}' ne sont pas toutes mapp\u00e9es :"},
        {"SCRIPT_PRIMARY_KEY_UNMAPPED_FOR_REMOTE_ERRM", "ERREUR : les colonnes cl\u00e9s primaires de la table distante '{0}' ne sont pas toutes mapp\u00e9es :"},
        {"SCRIPT_PRIMARY_KEY_UNMAPPED_GENERAL", "\tLa colonne cl\u00e9 primaire '{0}' n\'est pas mapp\u00e9e."},
        {"SCRIPT_RDBA_CONNECT_STRING",   "cha\u00eene de connexion REMOTE DBA permettant de synchroniser la base de donn\u00e9es distante (par exemple, \"DBF=ma_bd.db;UID=mon_utilisateur_synchro;PWD=mon_mdp_synchro\"). Voir aussi la section \"Instruction GRANT REMOTE DBA\" de la documentation."},
        {"SCRIPT_REMOTE_STRING",         "Distante"},
        {"SCRIPT_REMOTE_CONNECTION_STRING", "cha\u00eene de connexion \u00e0 la base de donn\u00e9es distante entre guillemets (par exemple, \"DBF=ma_bd.db;UID=mon_utilisateur;PWD=mon_mdp\")"},
        {"SCRIPT_REMOTE_UL_CONNECTION_STRING", "cha\u00eene de connexion \u00e0 la base de donn\u00e9es distante entre guillemets (par exemple, \"DBF=ma_bd.udb;UID=mon_utilisateur;PWD=mon_mdp\")"},
        {"SCRIPT_REMOTE_ENCRYPTION_STRING", "Saisissez la cl\u00e9 de cryptage (si la base de donn\u00e9es est crypt\u00e9e : "},
        {"SCRIPT_REMOTE_PASSWORD_STRING", "Saisissez le mot de passe pour vous connecter \u00e0 la base de donn\u00e9es distante : "},
        {"SCRIPT_SETTING_VARIABLES_COMM", "D\u00e9finition de variables. . ."},
        {"SCRIPT_SHADOW_DELETES_WITH_PK_MISMATCH_ERRM", "ERREUR : impossible de g\u00e9n\u00e9rer download_delete_cursor \u00e0 l\'aide d\'une table fictive pour la table distante '{0}' car sa cl\u00e9 primaire ne correspond pas \u00e0 celle de la table consolid\u00e9e. Vous devez remplacer download_delete_cursor ou utiliser des suppressions logiques."},
        {"SCRIPT_START_MLSERVER_CERTIFICATE_STRING", "Saisissez le mot de passe du certificat d\'identit\u00e9 : "},
        {"SCRIPT_SYNCHRONIZE_WITH_USER_PUBLICATION_AND_OPTIONS_COMM", "Synchronise ce client avec l\'utilisateur '{0}', la publication '{1}' et les options '{2}'."},
        {"SCRIPT_UNABLE_TO_GENERATE_INDEX_ERRM", "ERREUR : impossible de cr\u00e9er l\'index."},
        {"SCRIPT_UNKNOWN_ERROR_ERRM", "ERREUR : erreur inattendue d\u00e9tect\u00e9e lors de la cr\u00e9ation de l\'\u00e9v\u00e9nement."},
        {"SCRIPT_UPDATE_COL_IN_MODIFIED_ROW_COMM", "Met la colonne {0} \u00e0 jour dans la ligne modifi\u00e9e."},
        {"SCRIPT_UPDATE_ROW_IN_CONSOLIDATED_DATABASE_COMM", "Met la ligne \u00e0 jour dans la base de donn\u00e9es consolid\u00e9e."},
        {"SCRIPT_UPDATE_ROW_IN_SHADOW_TIMESTAMP_TABLE_COMM", "Met la ligne \u00e0 jour dans la table timestamp fictive."},
    {"SCRIPT_USAGE_STRING", "Syntaxe :"},
    };

    /**
     * ListResourceBundle calls this to build its key-to-value table and reads the array only as
     * pairs: index 0 of each row is the String key and index 1 is the value returned by getString
     * or getObject. A null key or null value in any row makes that table build fail with a
     * NullPointerException. If two rows share a key, the later row replaces the earlier one. Keys
     * not listed here are passed to a parent bundle only if one has been set. Keys ending in _ERRM
     * or _WARN hold messages that begin with an error or warning label, while _COMM keys hold
     * comment text.
     */
    @Override
    protected Object[][] getContents() {
        // Returns the field array itself, not a copy, so any caller that changes an entry changes
        // this bundle's source data as well. Some values rely on their exact layout: the
        // conflict-resolution text uses \n\n to put each inserted snippet, {0} and {1}, on its own
        // line with blank lines around it. The unmapped-column message begins with a tab, so it
        // reads as an indented item under the two messages ending in a colon that announce
        // unmapped primary-key columns. The connection-string prompts wrap their examples in
        // escaped double quotes so that the quotes appear in the output text.
        return _contents;
    }
}
