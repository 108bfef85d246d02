/*
 * Supplies the French text for a resource bundle whose base name is
 * welredex.sa.plugin.lang.SAPluginResourceBundle3, as a fixed table of key and string pairs. The
 * class extends ListResourceBundle, so ResourceBundle.getBundle can select it by its _fr suffix
 * when a French locale is requested. The only link between the class and the library is
 * getContents, which hands back one static two-column array. ListResourceBundle reads that array
 * on the first lookup and answers later getString or getObject calls from the result. If a key has
 * no entry here, the lookup falls through to the bundle's parent chain, which the library builds
 * from the other bundles it finds for the same base name.
 */
package welredex.sa.plugin.lang;

import java.util.ListResourceBundle;

/**
 * The class holds no instance state. Every instance reads the same static table, so no
 * construction order or setup call is needed before lookups.
 */
public class SAPluginResourceBundle3_fr extends ListResourceBundle
{
	/**
	 * ListResourceBundle calls this when it first needs its lookup table and builds the table from
	 * the pairs it returns. Any key added, renamed or removed in the array therefore takes effect
	 * only through this method.
	 */
	public Object[][] getContents()
	{
		// Returns the shared static array itself, not a copy. Its rows are the pairs the library
		// reads, and a change to any row would be seen by every later call.
		return contents;
	}
	
	/**
	 * Each row is a two-element Object array: a String key, then its French String value, and the
	 * library requires both to be non-null. Row order does not affect lookup, but keys are grouped
	 * by prefix, such as PLUGINPREF_PROP, TABLE_PROP or USER_DUP_DLG, so related labels sit
	 * together. The stored text is returned unchanged, including any & characters, \n line breaks
	 * and {n} placeholders. For example, getString("TABLE_PROP_WINT") yields "Propriétés de la
	 * table {0}", and UNITOFMEASURE_PROP_LABL_UNITS carries two placeholders, {0} and {1}. The
	 * final row has no trailing comma before the closing brace.
	 */
	static final Object[][] contents =
	{
		
		{ "PLUGINPREF_PROP_WINT", "Préférences du module de connexion SQL Anywhere {0}" },
		
		{ "PLUGINPREF_PROP_LBCM_SETTINGS", "P&aramètres :" },
		
		{ "PLUGINPREF_PROP_BTTN_RESTORE_DEFAULTS", "&Rétablir les valeurs par défaut" },
		
		
		{ "PLUGINPREF_PROP_TBLC_WARN_IF_DATABASE_READ_ONLY", "Avertir en cas de connexion à une base de données en lecture seule" },
		
		{ "PLUGINPREF_PROP_TBLC_WARN_IF_USER_NOT_PUBLIC", "Avertir en cas de connexion en tant qu'utilisateur ne disposant pas du rôle système PUBLIC (bases de données en version 16 et ultérieure uniquement)" },
				
		{ "PLUGINPREF_PROP_TBLC_WARN_IF_USER_NOT_DBA", "Avertir en cas de connexion en tant qu'utilisateur ne disposant pas des droits DBA (bases de données en version 12 et antérieure uniquement)" },
				
		{ "PLUGINPREF_PROP_TBLC_WARN_APPROX_DATATYPE_IN_INDEX_OR_TXTIDX", "Avertir en cas d'insertion dans un index ou un index textuel d'une colonne avec des données de type arrondi" },

		{ "PLUGINPREF_PROP_TBLC_WARN_SPATIAL_DATATYPE_IN_TXTINDEX", "Avertir en cas d'insertion dans un index textuel d'une colonne avec des données de type spatial" },
		
		{ "PLUGINPREF_PROP_TBLC_WARN_NAME_IS_SQL_RESERVED_WORD", "Informer lors de la création ou du changement de nom d'un objet si un mot-clé SQL est utilisé comme nom de l'objet" },
		
		{ "PLUGINPREF_PROP_TBLC_WARN_WHEN_MODIFYING_MATVIEW_SQL", "Avertir en cas de modification du code SQL d'une vue matérialisée" },

		{ "PLUGINPREF_PROP_TBLC_WARN_WHEN_MODIFYING_ACTIVE_LDAP_SERVER", "Avertir en cas de modification d'un serveur LDAP actif" },

		{ "PLUGINPREF_PROP_TBLC_WARN_DEPRECATED_JDBC_REMSERVER", "Avertir en cas de choix du type de connexion JDBC pour le serveur distant si le serveur de base de données en déconseille la prise en charge" },
				
		{ "PLUGINPREF_PROP_TBLC_INFORM_WHEN_SQL_REFORMATTED", "Informer lorsque l'éditeur SQL reformate automatiquement le début d'une instruction SQL" },

		{ "PLUGINPREF_PROP_TBLC_INFORM_OF_BREAKPOINT_HIT", "Informer lorsqu'un point d'arrêt est atteint en cours de débogage" },

		{ "PLUGINPREF_PROP_TBLC_INFORM_OF_BREAKPOINT_CANCEL", "Informer lorsqu'une instruction est annulée en cours de débogage" },
		
		{ "PLUGINPREF_PROP_TBLC_CONFIRM_ADD_USER_TO_GROUP", "Confirmer l'ajout d'un utilisateur dans un groupe à l'aide du Presse-papiers et d'opérations de glisser-déplacer" },
		
		{ "PLUGINPREF_PROP_TBLC_CONFIRM_GRANT_ROLES", "Confirmer l'octroi de rôles à l'aide du Presse-papiers et d'opérations de glisser-déplacer" },
		
		{ "PLUGINPREF_PROP_TBLC_CONFIRM_GRANT_PERMS", "Confirmer l'octroi de privilèges sur les objets à l'aide du Presse-papiers et d'opérations de glisser-déplacer" },
		
		{ "PLUGINPREF_PROP_TBLC_CONFIRM_CREATE_SQLREMOTE_SUB", "Confirmer la création de souscriptions SQL Remote à l'aide du Presse-papiers et d'opérations de glisser-déplacer" },
		
		{ "PLUGINPREF_PROP_TBLC_CONFIRM_DELETE_ROW", "Confirmer les suppressions en cas de modification des données d'une table" },
		
		{ "PLUGINPREF_PROP_TBLC_CONFIRM_UPDATE_ROW", "Confirmer les mises à jour en cas de modification des données d'une table" },
		
		{ "PLUGINPREF_PROP_TBLC_CONFIRM_INSERT_ROW", "Confirmer les insertions lors de l'ajout de données dans une table" },
		
		{ "PLUGINPREF_PROP_TBLC_CONFIRM_IMPLICIT_UPDATE_ROW", "Confirmer les mises à jour implicites en cas de modification des données d'une table" },
		
		{ "PLUGINPREF_PROP_TBLC_CONFIRM_CANCEL_ROW", "Confirmer les annulations en cas de modification des données d'une table" },
		
		{ "PLUGINPREF_PROP_TBLC_SHOW_CURRENT_TIMEZONE_CHANGED_DIALOG", "Afficher l'estampille actuelle lorsque le fuseau horaire de la base de données a changé." },
		
		{ "PLUGINPREF_PROP_TBLC_SHOW_MAINTPLAN_STARTED_DIALOG", "Informer du démarrage d'un plan de maintenance" },
		
		{ "PLUGINPREF_PROP_TBLC_SHOW_MAINTPLAN_WARNING_DIALOG", "Avertir en cas de modification ou de suppression d'un événement associé à un plan de maintenance" },
		
		{ "PLUGINPREF_PROP_TBLC_INFORM_NON_EDITABLE_PERM_CLICKED", "Prévenir en cas de tentative de modification d'un privilège sur un objet non modifiable" },
		
		{ "PLUGINPREF_PROP_TBLC_INFORM_CASCADING_PERM_REVOKED", "Prévenir si la révocation d'un privilège sur un objet pour un utilisateur entraîne automatiquement celle de tous les autres utilisateurs" },
		
		{ "PLUGINPREF_PROP_TBLC_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER", "Avertir en cas de création d'un objet à partir d'un dossier intelligent lorsque l'objet ne correspond pas à l'expression du dossier" },

		{ "PLUGINPREF_PROP_TBLC_SHOW_DATABASE_WIZ_INTRO", "Afficher la page d'introduction de l'assistant de création de base de données" },
		
		{ "PLUGINPREF_PROP_TBLC_SHOW_UPGRADE_WIZ_INTRO", "Afficher la page d'introduction de l'assistant de mise à niveau de base de données" },
		
		{ "PLUGINPREF_PROP_TBLC_SHOW_BACKUP_WIZ_INTRO", "Afficher la page d'introduction de l'assistant de sauvegarde de base de données" },
		
		{ "PLUGINPREF_PROP_TBLC_SHOW_RESTORE_WIZ_INTRO", "Afficher la page d'introduction de l'assistant de restauration de base de données" },
		
		{ "PLUGINPREF_PROP_TBLC_SHOW_CREATE_IMAGES_WIZ_INTRO", "Afficher la page d'introduction de l'assistant de création de sauvegarde d'image" },
		
		{ "PLUGINPREF_PROP_TBLC_SHOW_UNLOAD_WIZ_INTRO", "Afficher la page d'introduction de l'assistant de déchargement de base de données" },
		
		{ "PLUGINPREF_PROP_TBLC_SHOW_EXTRACT_WIZ_INTRO", "Afficher la page d'introduction de l'assistant d'extraction de base de données" },
		
		{ "PLUGINPREF_PROP_TBLC_SHOW_VALIDATE_WIZ_INTRO", "Afficher la page d'introduction de l'assistant de validation de base de données" },
		
		{ "PLUGINPREF_PROP_TBLC_SHOW_TRANSLATE_LOG_WIZ_INTRO", "Afficher la page d'introduction de l'assistant de conversion de journal de transactions" },
		
		{ "PLUGINPREF_PROP_TBLC_SHOW_CHANGE_LOG_WIZ_INTRO", "Afficher la page d'introduction de l'assistant de modification des paramètres de journal de transactions" },
		
		{ "PLUGINPREF_PROP_TBLC_SHOW_ERASE_WIZ_INTRO", "Afficher la page d'introduction de l'assistant de suppression de base de données" },
		
		{ "PLUGINPREF_PROP_TBLC_SHOW_MIGRATE_WIZ_INTRO", "Afficher la page d'introduction de l'assistant de migration de base de données" },
		
		{ "PLUGINPREF_PROP_TBLC_SHOW_SQLDOC_WIZ_INTRO", "Afficher la page d'introduction de l'assistant de documentation de la base de données" },

		{ "PLUGINPREF_PROP_TBLC_SHOW_SCHEMA_CHANGE_WIZ_INTRO", "Afficher la page d'introduction de l'assistant de démarrage d'une modification du schéma de synchronisation" },
		
		{ "PLUGINPREF_PROP_TBLC_CLOSE_WIZ_MESSAGES_WINDOW", "Fermer la fenêtre de messages de l'assistant à la fin du processus" },
				
		{ "PLUGINPREF_PROP_TBLC_WARN_DEPRECATED_PAGE_SIZE", "Avertir à la création d'une base de données lorsque la taille de page spécifiée est déconseillée." },

		{ "PLUGINPREF_PROP_TBLC_WARN_UNLOAD_RUNNING_DATABASE", "Avertir en cas de déchargement d'une base de données active lorsque son nom de fichier est indiqué" },

		{ "PLUGINPREF_PROP_DATA_WHICH_FONT", "Indiquez la police que vous souhaitez utiliser pour afficher les données des tables :" },
		{ "PLUGINPREF_PROP_DATA_SYSTEM_FONT", "&Système" },
		{ "PLUGINPREF_PROP_DATA_EDITOR_FONT", "&Editeur" },
		{ "PLUGINPREF_PROP_DATA_CUSTOM_FONT", "&Personnalisé" },
		{ "PLUGINPREF_PROP_DATA_BROWSE_FONT", "Pa&rcourir..." },

		{ "PLUGINPREF_PROP_SENT_AUTO_REFRESH", "SQL Central peut actualiser automatiquement les objets dynamiques tels que les connexions, ainsi que les propriétés dynamiques telles que les propriétés des événements en cours d'exécution et des prochains événements planifiés." },

		{ "PLUGINPREF_PROP_CHKB_ENABLE_AUTO_REFRESH", "&Activer l'actualisation automatique" },

		{ "PLUGINPREF_PROP_LBLM_REFRESH_EVERY", "A&ctualiser toutes les" },
		{ "PLUGINPREF_PROP_LABL_SECONDS", "secondes" },
		{ "PLUGINPREF_PROP_LABL_MINIMUM_REFRESH_TIME", "(La durée minimale d'actualisation prise en charge est de 10 secondes.)" },

		{ "PLUGINPREF_PROP_NOTE_AUTO_REFRESH", "L'actualisation est prise en charge pour les objets suivants :\n\n• Connexions\n• Verrous\n• Mutex et sémaphores\net les propriétés suivantes :\n\n• Evénements : En cours d'exécution et Prochaine heure planifiée\n• Utilisateurs : Heure de création du mot de passe, Mot de passe périmé, Heure de la dernière connexion, Tentatives de connexion ayant échoué et Verrouillé\n• Serveurs LDAP : Etat et Heure de la dernière modification d'état\n• Plans de maintenance : En cours d'exécution, Etat, Prochaine exécution, Dernière exécution, Durée et Réussite\n• Services Windows : Etat\n" },
		
				
		{ "SERVER_PROP_WINT", "Propriétés du serveur {0}" },
						
		{ "SERVER_PROP_SNCM_PROPERTIES", "Ce serveur p&ossède les propriétés suivantes :" },
		
		{ "SERVER_PROP_BTTN_REFRESH_PROPERTIES", "A&ctualiser" },
		
		{ "SERVER_PROP_BTTN_REFRESH_TIME", "A&ctualiser" },
		
		{ "SERVER_PROP_LBCM_QUITTING_TIME", "&Heure de fin :" },
		
		{ "SERVER_PROP_CHKB_DISABLE_NEW_CONN", "&Désactiver les nouvelles connexions" },
		
		{ "SERVER_PROP_CHKB_REM_LAST_STAT", "&Mémoriser la dernière instruction exécutée lors de chaque connexion" },
		
				
		{ "SERVER_PROP_SENT_COCKPIT", "Le poste de pilotage SQL Anywhere est une application Web permettant d'administrer un serveur et ses bases de données et de détecter et résoudre les problèmes." },

		{ "SERVER_PROP_BTTE_START_COCKPIT_NOW", "Démarrer maintenant le po&ste de pilotage..." },

		{ "SERVER_PROP_BTTN_OPEN_COCKPIT_NOW", "&Ouvrir maintenant le poste de pilotage" },
		
		{ "SERVER_PROP_BTTN_STOP_COCKPIT_NOW", "Arrê&ter maintenant le poste de pilotage" },
		
		{ "SERVER_PROP_LBCM_COCKPIT_URLS", "&URL du poste de pilotage :" },
				
				
		{ "CONNUSER_PROP_WINT", "Propriétés de la connexion {0}" },
		
		{ "CONNUSER_PROP_ERRM_UTILITY_DB_CONNECTION", "Vous ne pouvez pas afficher les informations étendues relatives à cette connexion car vous n'êtes connecté qu'à la base de données utility." },
		
		{ "CONNUSER_PROP_SNCM_PROPERTIES", "Cette conne&xion possède les propriétés suivantes :" },
		
		{ "CONNUSER_PROP_BTTN_REFRESH", "A&ctualiser" },
		
		{ "CONNUSER_PROP_ERRM_CONNECTION_CLOSED", "La connexion {0} a été fermée." },

				
		{ "LISTENER_PROP_WINT", "Propriétés du récepteur {0}" },

		{ "DATABASE_PROP_WINT", "Propriétés de la base de données {0}" },

		{ "DATABASE_PROP_LABL_BYTES", "{0} octets" },
		
		{ "DATABASE_PROP_BTTN_REFRESH", "&Actualiser" },

		{ "DATABASE_PROP_SNCM_PROPERTIES", "&Cette base de données présente les propriétés suivantes :" },
		
		{ "DATABASE_PROP_BTTN_REFRESH_PROPERTIES", "&Actualiser" },
		
		{ "DATABASE_PROP_TPNL_PUBLISHER", "Editeur" },
		{ "DATABASE_PROP_CHKB_ENABLE_PUBLISHER", "Cette &base de données possède un éditeur" },
		{ "DATABASE_PROP_BTTE_CHANGE_PUBLISHER", "M&odifier..." },

		{ "DATABASE_PROP_TPNL_CONSOLIDATED_DB", "Base consolidée" },
		{ "DATABASE_PROP_CHKB_ENABLE_CONSOLIDATED_DB", "Cette base de données distante possède une base consolidée co&rrespondante" },
		{ "DATABASE_PROP_BTTE_CHANGE_USER", "Mo&difier..." },
		
		{ "DATABASE_PROP_LBCM_MESSAGE_TYPE", "Type de &message :" },

		{ "DATABASE_PROP_LBCM_ADDRESS", "&Adresse :" },

		{ "DATABASE_PROP_RADB_SEND_THEN_CLOSE", "En&voyer et fermer" },

		{ "DATABASE_PROP_RADB_SEND_EVERY", "&Envoyer toutes les" },
		
		{ "DATABASE_PROP_RADB_SEND_DAILY", "Envo&yer quotidiennement à" },

		{ "FOLDER_PROP_WINT", "Propriétés du dossier {0}" },
		
		{ "FOLDER_PROP_LABC_CONTENT_TYPE", "Type de contenu :" },
		
				
		{ "TABLE_PROP_WINT_TABLE", "Propriétés de la table {0}" },
		{ "TABLE_PROP_WINT_GLOBAL_TEMPORARY_TABLE", "Propriétés de la table temporaire globale {0}" },
		{ "TABLE_PROP_WINT_PROXY_TABLE", "Propriétés de la table proxy {0}" },

		{ "TABLE_PROP_BTTE_CHANGE_OWNER_NOW", "Changer de pr&opriétaire maintenant..." },

		{ "TABLE_PROP_LBCM_COMMENT", "&Commentaire :" },
		{ "TABLE_PROP_SNCM_COLUMNS", "Cette &table contient les colonnes suivantes :" },
		{ "TABLE_PROP_BTTN_DETAILS", "&Détails" },
		{ "TABLE_PROP_LABL_APPROXIMATE_ROW_COUNT", "{0} (approximatif)" },
		{ "TABLE_PROP_BTTN_CALCULATE", "Ca&lculer" },
		{ "TABLE_PROP_NOTE_NUMBER_OF_ROWS", "Remarque : le calcul précis du nombre de lignes risque d'être long." },
		{ "TABLE_PROP_RADB_PCTFREE_DEFAULT", "Par &défaut" },
		{ "TABLE_PROP_RABC_PCTFREE_PERCENTAGE", "Pourcenta&ge :" },
		{ "TABLE_PROP_LABL_BYTES_PER_PAGE", "{0} octets réservés/page de table" },
		{ "TABLE_PROP_CHKB_TABLE_IS_ENCRYPTED", "L&es données de la table sont cryptées" },

				
		{ "COLUMN_PROP_WINT", "Propriétés de la colonne {0}" },
		
		{ "COLUMN_PROP_WINT_UNNAMED", "Propriétés de la colonne" },
		
		{ "COLUMN_PROP_LBCM_COMMENT", "&Commentaire :" },
		{ "COLUMN_PROP_RADC_BUILTIN_TYPE", "&Type prédéfini :" },
		{ "COLUMN_PROP_LBCM_SIZE", "T&aille :" },
		{ "COLUMN_PROP_LBCM_UNITS", "&Unités :" },
		{ "COLUMN_PROP_LBCM_SCALE", "Eche&lle :" },
		{ "COLUMN_PROP_CHKB_SPATIAL_REFERENCE_SYSTEM", "Définir le systè&me de référence spatiale :" },
		{ "COLUMN_PROP_RADC_DOMAIN", "&Domaine :" },
		{ "COLUMN_PROP_CHKB_COMPRESSED", "&Compacter les valeurs" },
		{ "COLUMN_PROP_CHKB_BLOBS_INDEXED", "Gérer les &index BLOB pour les valeurs élevées" },
		{ "COLUMN_PROP_RADB_NO_DEFAULT_OR_COMPUTED", "Pas de &valeur par défaut ni calculée" },
		{ "COLUMN_PROP_RADC_DEFAULT_VALUE", "Valeur par &défaut :" },
		{ "COLUMN_PROP_RADC_USER_DEFINED", "&Utilisateur :" },
		{ "COLUMN_PROP_CHKB_LITERAL_STRING", "Chaîne &littérale" },
		{ "COLUMN_PROP_RADC_SYSTEM_DEFINED", "&Système :" },
		{ "COLUMN_PROP_LBCM_PARTITION_SIZE", "Fac&teur d'incrémentation :" },
		{ "COLUMN_PROP_RADC_COMPUTED_VALUE", "Valeur &calculée :" },
		{ "COLUMN_PROP_RADB_NULL", "Les &valeurs peuvent être NULL" },
		{ "COLUMN_PROP_RADB_NOT_NULL", "Les va&leurs ne peuvent pas être NULL" },
		{ "COLUMN_PROP_RADB_UNIQUE", "Les valeurs ne peuvent pas être NULL et doivent être &uniques" },
		
				
		{ "PKEY_PROP_WINT", "Propriétés de la clé primaire {0}" },

		{ "PKEY_PROP_LBCM_COMMENT", "&Commentaire :" },
		{ "PKEY_PROP_SNCM_COLUMNS", "Cette clé &primaire contient les colonnes suivantes :" },
		{ "PKEY_PROP_BTTN_DETAILS", "&Détails" },
		
				
		{ "FKEY_PROP_WINT", "Propriétés de la clé étrangère {0}" },

		{ "FKEY_PROP_QUES_FKEY_DELETED", "La clé étrangère a été supprimée, mais une erreur s'est produite lors de sa tentative de recréation. La fermeture de cette fenêtre vous obligera à recréer la clé étrangère. Etes-vous sûr de vouloir la fermer ?" },
		
		{ "FKEY_PROP_BTTE_CHANGE", "Mo&difier..." },

		{ "FKEY_PROP_LBCM_COMMENT", "&Commentaire :" },
		{ "FKEY_PROP_SNCM_COLUMNS", "&Cette clé étrangère contient les colonnes suivantes :" },
		{ "FKEY_PROP_BTTN_DETAILS", "&Détails" },
		
				
		{ "UNIQUE_PROP_WINT", "Propriétés de la contrainte d'unicité {0}" },

		{ "UNIQUE_PROP_LBCM_COMMENT", "&Commentaire :" },
		{ "UNIQUE_PROP_SNCM_COLUMNS", "&Cette contrainte d'unicité contient les colonnes suivantes :" },
		{ "UNIQUE_PROP_BTTN_DETAILS", "&Détails" },
		
				
		{ "CHECK_PROP_WINT_TABLE", "Propriétés de la contrainte de vérification de la table {0}" },

		{ "CHECK_PROP_WINT_COLUMN", "Propriétés de la contrainte de vérification de la colonne {0}" },

		{ "CHECK_PROP_SNCM_DEFINITION", "&Cette contrainte de vérification contient la définition suivante :" },
		
		{ "VIEW_PROP_WINT_VIEW", "Propriétés de la vue {0}" },
				
		{ "VIEW_PROP_WINT_MATERIALIZED_VIEW", "Propriétés de la vue matérialisée {0}" },
		
		{ "VIEW_PROP_BTTN_RECOMPILE_NOW", "R&ecompiler et activer maintenant" },
		
		{ "VIEW_PROP_BTTN_DISABLE_NOW", "&Désactiver maintenant" },
		
		{ "VIEW_PROP_CHKB_USED_IN_OPTIMIZATION", "&Utilisée pour l'optimisation" },
		
		{ "VIEW_PROP_BTTE_REFRESH_NOW", "&Actualiser maintenant..." },
		
		{ "VIEW_PROP_BTTN_TRUNCATE_NOW", "&Tronquer maintenant" },
		
		{ "VIEW_PROP_RADB_MANUAL", "&Manuelle" },
		
		{ "VIEW_PROP_RADB_IMMEDIATE", "Immé&diate" },
		
		{ "VIEW_PROP_SENC_IMMEDIATE_INCOMPATIBLE", "Le type d'actualisation de la vue matérialisée '{0}' ne peut pas être \"Immédiate\" pour les raisons suivantes :" },
		
		{ "VIEW_PROP_LBCM_COMMENT", "&Commentaire :" },
		
		{ "VIEW_PROP_SNCM_COLUMNS_VIEW", "&Cette vue contient les colonnes suivantes :" },
		
		{ "VIEW_PROP_SNCM_COLUMNS_MATVIEW", "&Cette vue matérialisée contient les colonnes suivantes :" },
		
		{ "VIEW_PROP_SNCM_OPTIONS", "&Cette vue matérialisée a été créée avec les options suivantes :" },
		
		{ "VIEW_PROP_LABL_APPROXIMATE_ROW_COUNT", "{0} (approximatif)" },
		
		{ "VIEW_PROP_BTTN_CALCULATE", "Ca&lculer" },
		
		{ "VIEW_PROP_NOTE_NUMBER_OF_ROWS", "Remarque : le calcul précis du nombre de lignes risque d'être long." },

		{ "VIEW_PROP_RADB_PCTFREE_DEFAULT", "Par &défaut" },

		{ "VIEW_PROP_RABC_PCTFREE_PERCENTAGE", "Pourcenta&ge :" },
		
		{ "VIEW_PROP_LABL_BYTES_PER_PAGE", "{0} octets réservés/page de la vue" },

		{ "VIEW_PROP_CHKB_VIEW_IS_ENCRYPTED", "L&es données de la vue sont cryptées" },

				
		{ "VIEWCOL_PROP_WINT", "Propriétés de la colonne {0}" },
		
		{ "VIEWCOL_PROP_LBCM_COMMENT", "&Commentaire :" },

				
		{ "INDEX_PROP_WINT", "Propriétés de l'index {0}" },

		{ "INDEX_PROP_BTTE_SET_CLUSTERED_INDEX_NOW", "&Définir l'index clusterisé maintenant..." },

		{ "INDEX_PROP_LBCM_COMMENT", "&Commentaire :" },
		{ "INDEX_PROP_SNCM_COLUMNS", "&Cet index contient les colonnes suivantes :" },
		{ "INDEX_PROP_BTTN_DETAILS", "&Détails" },
		
				
		{ "TXTINDEX_PROP_WINT", "Propriétés de l'index textuel {0}" },

		{ "TXTINDEX_PROP_RADB_MANUAL", "&Manuelle" },
		
		{ "TXTINDEX_PROP_RADC_AUTOMATIC", "A&utomatique :" },

		{ "TXTINDEX_PROP_LABL_EVERY", "Toutes les" },

		{ "TXTINDEX_PROP_BTTE_REFRESH_NOW", "&Actualiser maintenant..." },
		
		{ "TXTINDEX_PROP_BTTN_TRUNCATE_NOW", "&Tronquer maintenant" },

		{ "TXTINDEX_PROP_LBCM_COMMENT", "&Commentaire :" },
		{ "TXTINDEX_PROP_SNCM_COLUMNS", "Cet &index textuel contient les colonnes suivantes :" },
		{ "TXTINDEX_PROP_BTTN_DETAILS", "&Détails" },

				
		{ "TXTCONFIG_PROP_WINT", "Propriétés de l'objet de configuration de texte {0}" },

		{ "TXTCONFIG_PROP_LBCM_COMMENT", "&Commentaire :" },
		
		{ "TXTCONFIG_PROP_RADB_GENERIC", "&Générique" },

		{ "TXTCONFIG_PROP_RADB_NGRAM", "&N-gram" },
				
		{ "TXTCONFIG_PROP_LBCM_MINIMUM_TERM_LENGTH", "Longueur &minimale des termes :" },
		{ "TXTCONFIG_PROP_LBCM_MAXIMUM_TERM_LENGTH", "Longueur ma&ximale des termes :" },

		{ "TXTCONFIG_PROP_CHKB_USE_EXTERNAL_TERM_BREAKER", "U&tiliser l'outil de césure de termes externe" },
		
		{ "TXTCONFIG_PROP_LBCM_EXTERNAL_TERM_BREAKER_FUNC_AND_LIB", "&Fonction et bibliothèque :" },
		
		{ "TXTCONFIG_PROP_CHKB_USE_EXTERNAL_PREFILTER", "Utiliser le &préfiltre externe" },

		{ "TXTCONFIG_PROP_LBCM_EXTERNAL_PREFILTER_FUNC_AND_LIB", "Fon&ction et bibliothèque :" },
		
		{ "TXTCONFIG_PROP_SENT_STOP_LIST", "La liste d'exclusion répertorie les termes à ignorer lors de la création d'un index textuel et de l'exécution d'une requête. Les termes ci-dessous doivent être séparés par un espace (les termes eux-mêmes ne peuvent pas contenir d'espace)." },
		
		{ "TXTCONFIG_PROP_LBCM_STOP_LIST", "&La liste d'exclusion de cet objet de configuration de texte contient les termes suivants :" },
		
		{ "TXTCONFIG_PROP_BTTN_SORT_TERMS", "&Trier les termes" },

		{ "TXTCONFIG_PROP_SNCM_OPTIONS", "&Cet objet de configuration de texte a été créé avec les options suivantes :" },
		
		{ "TRIGGER_PROP_WINT", "Propriétés du trigger {0}" },

		{ "TRIGGER_PROP_LBCM_COMMENT", "&Commentaire :" },
		
				
		{ "SYSTRIG_PROP_WINT", "Propriétés du trigger du sytème {0}" },

				
		{ "PROC_PROP_WINT_PROCEDURE", "Propriétés de la procédure {0}" },
		
		{ "PROC_PROP_WINT_FUNCTION", "Propriétés de la fonction {0}" },
		
		{ "PROC_PROP_WINT_REMOTE_PROCEDURE", "Propriétés de la procédure distante {0}" },

		{ "PROC_PROP_LBCM_COMMENT", "&Commentaire :" },
		
		{ "PROC_PROP_SNCM_PARAMETERS_PROCEDURE", "C&ette procédure présente les paramètres suivants :" },
		
		{ "PROC_PROP_SNCM_PARAMETERS_FUNCTION", "C&ette fonction présente les paramètres suivants :" },
		
		{ "PROC_PROP_SNCM_PARAMETERS_REMOTE_PROCEDURE", "C&ette procédure distante présente les paramètres suivants :" },

				
		{ "PROCPARM_PROP_WINT", "Propriétés du paramètre {0}" },
		
		
		{ "EVENT_PROP_WINT", "Propriétés de l'événement {0}" },

		{ "EVENT_PROP_CHKB_ENABLED", "&Activé" },

		{ "EVENT_PROP_LBCM_COMMENT", "&Commentaire :" },

		{ "EVENT_PROP_CHKC_SYSTEM_EVENT", "Ce&t événement est déclenché lorsque l'événement système suivant se produit :" },
		
		{ "EVENT_PROP_CHKC_TRIGGER_CONDITIONS", "Et que les &conditions de trigger suivantes sont réunies :" },
		
		{ "EVENT_PROP_BTTE_NEW_TRIGGER_CONDITION", "&Nouveau..." },

		{ "EVENT_PROP_BTTN_EDIT_TRIGGER_CONDITION", "Modifi&er" },

		{ "EVENT_PROP_BTTN_DELETE_TRIGGER_CONDITION", "&Supprimer" },

		{ "SCHEDULE_PROP_WINT", "Propriétés de la planification {0}" },

		{ "SCHEDULE_PROP_RADB_START_AT", "&A" },

		{ "SCHEDULE_PROP_RADB_START_BETWEEN", "&Entre" },

		{ "SCHEDULE_PROP_LBLM_AND", "e&t" },

		{ "SCHEDULE_PROP_CHKC_START_DATE", "&Date de début :" },

		{ "SCHEDULE_PROP_CHKB_REPEAT_EVERY", "&Répéter toutes les" },

		{ "SCHEDULE_PROP_CHKC_TRIGGER_ON", "&Déclencher tous les :" },

		{ "SCHEDULE_PROP_RADC_DAYS_OF_THE_WEEK", "Jour&s de la semaine :" },

		{ "SCHEDULE_PROP_RADC_DAYS_OF_THE_MONTH", "Jours du &mois :" },

				
		{ "DOMAIN_PROP_WINT", "Propriétés du domaine {0}" },

		{ "DOMAIN_PROP_SNCM_CHECK_CONSTRAINT", "Ce &domaine présente la contrainte de vérification suivante :" },
		
				
		{ "SEQUENCEGEN_PROP_WINT", "Propriétés du générateur de séquence {0}" },

		{ "SEQUENCEGEN_PROP_LBCM_MINIMUM_VALUE", "Valeur &minimale :" },
		{ "SEQUENCEGEN_PROP_LBCM_MAXIMUM_VALUE", "Valeur ma&ximale :" },
		{ "SEQUENCEGEN_PROP_LBCM_START_VALUE", "Valeur de &démarrage :" },
		{ "SEQUENCEGEN_PROP_BTTN_RESTART_NOW", "&Redémarrer maintenant" },
		{ "SEQUENCEGEN_PROP_LBCM_INCREMENT_VALUE", "Valeur d'&incrémentation :" },
		{ "SEQUENCEGEN_PROP_CHKB_CYCLE", "Valeurs de c&ycle" },
		{ "SEQUENCEGEN_PROP_CHKC_CACHE_SIZE", "Taille du cac&he :" },
		{ "SEQUENCEGEN_PROP_LBCM_COMMENT", "&Commentaire :" },
		
				
		{ "VARIABLE_PROP_WINT", "Propriétés de la variable {0}" },

		{ "VARIABLE_PROP_RADC_BUILTIN_TYPE", "T&ype prédéfini :" },
		{ "VARIABLE_PROP_LBCM_SIZE", "T&aille :" },
		{ "VARIABLE_PROP_LBCM_UNITS", "&Unités :" },
		{ "VARIABLE_PROP_LBCM_SCALE", "Eche&lle :" },
		{ "VARIABLE_PROP_CHKB_SPATIAL_REFERENCE_SYSTEM", "Définir le systè&me de référence spatiale :" },
		{ "VARIABLE_PROP_RADC_DOMAIN", "&Domaine :" },
		{ "VARIABLE_PROP_CHKB_INITIAL_VALUE", "Ce&tte variable possède une valeur initiale" },
		{ "VARIABLE_PROP_RADC_USER_DEFINED", "&Utilisateur :" },
		{ "VARIABLE_PROP_CHKB_LITERAL_STRING", "Chaîne &littérale" },
		{ "VARIABLE_PROP_RADC_SYSTEM_DEFINED", "&Système :" },
		
				
		{ "SPATIALREFSYS_PROP_WINT", "Propriétés du système de référence spatiale {0}" },

		{ "SPATIALREFSYS_PROP_LBCM_SPATIAL_REFERENCE_SYSTEM_ID", "&ID du système de référence spatiale :" },
		{ "SPATIALREFSYS_PROP_LBCM_ORGANIZATION", "&Organisation :" },
		{ "SPATIALREFSYS_PROP_LBCM_ORGANIZATION_COORD_REF_SYS_ID", "ID du &système de référence des coordonnées de l'organisation :" },
		{ "SPATIALREFSYS_PROP_LBCM_COMMENT", "&Commentaire :" },
		{ "SPATIALREFSYS_PROP_RADB_ROUND_EARTH", "&Géodésique" },
		{ "SPATIALREFSYS_PROP_RADB_PLANAR", "&Planaire" },
		{ "SPATIALREFSYS_PROP_RADB_COUNTERCLOCKWISE", "Sens anti-&horaire" },
		{ "SPATIALREFSYS_PROP_RADB_CLOCKWISE", "&Sens horaire" },
		{ "SPATIALREFSYS_PROP_RADB_EVEN_ODD", "Pair-&impair" },
		{ "SPATIALREFSYS_PROP_RADB_INTERNAL", "Int&erne" },
		{ "SPATIALREFSYS_PROP_RADB_ORIGINAL", "&Original" },
		{ "SPATIALREFSYS_PROP_RADB_MIXED", "&Mixte" },
		{ "SPATIALREFSYS_PROP_LABM_X_BOUNDED_BETWEEN_MINIMUM", "Compris entre la borne &minimale" },
		{ "SPATIALREFSYS_PROP_LABM_LAT_BOUNDED_BETWEEN_NORTH", "Compris entre la borne &nord" },
		{ "SPATIALREFSYS_PROP_LABM_X_AND_MAXIMUM", "et la borne ma&ximale" },
		{ "SPATIALREFSYS_PROP_LABM_LAT_AND_SOUTH", "et la borne &sud" },
		{ "SPATIALREFSYS_PROP_LABM_X_LAT_UNBOUNDED", "Pas de &borne" },
		{ "SPATIALREFSYS_PROP_LABM_Y_BOUNDED_BETWEEN_MINIMUM", "Compris entre la borne &minimale" },
		{ "SPATIALREFSYS_PROP_LABM_LONG_BOUNDED_BETWEEN_WEST", "Compris entre la borne &ouest" },
		{ "SPATIALREFSYS_PROP_LABM_Y_AND_MAXIMUM", "et la borne ma&ximale" },
		{ "SPATIALREFSYS_PROP_LABM_LONG_AND_EAST", "et la borne &est" },
		{ "SPATIALREFSYS_PROP_LABM_Y_LONG_UNBOUNDED", "Pas de &borne" },
		{ "SPATIALREFSYS_PROP_LABM_Z_BOUNDED_BETWEEN_MINIMUM", "Compris entre la borne &minimale" },
		{ "SPATIALREFSYS_PROP_LABM_Z_AND_MAXIMUM", "et la borne ma&ximale" },
		{ "SPATIALREFSYS_PROP_LABM_Z_UNBOUNDED", "Pas de &borne" },
		{ "SPATIALREFSYS_PROP_LABM_M_BOUNDED_BETWEEN_MINIMUM", "Compris entre la borne &minimale" },
		{ "SPATIALREFSYS_PROP_LABM_M_AND_MAXIMUM", "et la borne ma&ximale" },
		{ "SPATIALREFSYS_PROP_LABM_M_UNBOUNDED", "Pas de &borne" },
		{ "SPATIALREFSYS_PROP_LBCM_SNAP_TO_GRID", "&Aligner sur la grille" },
		{ "SPATIALREFSYS_PROP_LBCM_TOLERANCE", "&Tolérance :" },
		{ "SPATIALREFSYS_PROP_LBCM_LINEAR_UNIT_OF_MEASURE", "Unité de mesure &linéaire :" },
		{ "SPATIALREFSYS_PROP_LBCM_ANGULAR_UNIT_OF_MEASURE", "Unité de mesure angulai&re :" },
		{ "SPATIALREFSYS_PROP_SNCM_TRANSFORM_DEFINITION", "Ce sys&tème de référence spatiale possède la définition de transformation suivante :" },
		
				
		{ "UNITOFMEASURE_PROP_WINT", "Propriétés de l'unité de mesure {0}" },

		{ "UNITOFMEASURE_PROP_RADB_LINEAR", "&Linéaire" },

		{ "UNITOFMEASURE_PROP_RADB_ANGULAR", "A&ngulaire" },

		{ "UNITOFMEASURE_PROP_LBCM_CONVERSION_FACTOR", "Facteur de con&version :" },

		{ "UNITOFMEASURE_PROP_LABL_UNITS", "{0}/{1}" },

		{ "UNITOFMEASURE_PROP_LBCM_COMMENT", "&Commentaire :" },

				
		{ "EXTENV_PROP_WINT", "Propriétés de l'environnement externe {0}" },

		{ "EXTENV_PROP_RADB_DATABASE", "Base &de données" },
		{ "EXTENV_PROP_RADB_SERVER", "&Serveur" },
		{ "EXTENV_PROP_LBCM_LOCATION", "Emp&lacement :" },
		{ "EXTENV_PROP_BTTE_BROWSE", "&Parcourir..." },
		{ "EXTENV_PROP_LBCM_COMMENT", "&Commentaire :" },
		{ "EXTENV_PROP_BTTN_TEST_CONFIGURATION", "&Tester la configuration" },
				
				
		{ "EXTENVOBJ_PROP_WINT", "Propriétés de l'objet d'environnement externe {0}" },

		{ "EXTENVOBJ_PROP_LBCM_COMMENT", "&Commentaire :" },

		{ "EXTENVOBJ_PROP_BTTE_UPDATE_NOW", "Mettre à &jour maintenant..." },
		
				
		{ "JAVACLASS_PROP_WINT", "Propriétés de la classe Java {0}" },

		{ "JAVACLASS_PROP_LBCM_COMMENT", "&Commentaire :" },

		{ "JAVACLASS_PROP_BTTE_UPDATE_NOW", "Mettre à &jour maintenant..." },
		
				
		{ "JARFILE_PROP_WINT", "Propriétés du fichier JAR {0}" },

		{ "JARFILE_PROP_LBCM_COMMENT", "&Commentaire :" },

		{ "JARFILE_PROP_BTTE_UPDATE_NOW", "Mettre à &jour maintenant..." },
		
				
		{ "USER_PROP_WINT_USER", "Propriétés de l'utilisateur {0}" },
		{ "USER_PROP_WINT_GROUP", "Propriétés du groupe {0}" },
		{ "USER_PROP_WINT_PUBLISHER", "Propriétés de l'éditeur {0}" },
		{ "USER_PROP_WINT_REMOTE_USER", "Propriétés de l'utilisateur distant {0}" },
		{ "USER_PROP_WINT_CONSOLIDATED_USER", "Propriétés de l'utilisateur consolidé {0}" },
		{ "USER_PROP_WINT_USER_EXTENDED_ROLE", "Propriétés du rôle d'utilisateur étendu {0}" },
		{ "USER_PROP_WINT_SYSTEM_ROLE", "Propriétés du rôle système {0}" },

		{ "USER_PROP_LBCM_LOGIN_POLICY", "Stratégie de &login :" },

		{ "USER_PROP_CHKB_HAS_PWD_USER", "U&tilisateur possédant un mot de passe" },
		{ "USER_PROP_CHKB_HAS_PWD_GROUP", "Groupe possédan&t un mot de passe" },
		{ "USER_PROP_CHKB_HAS_PWD_PUBLISHER", "Edi&teur possédant un mot de passe" },
		{ "USER_PROP_CHKB_HAS_PWD_REMOTE_USER", "U&tilisateur distant possédant un mot de passe" },
		{ "USER_PROP_CHKB_HAS_PWD_CONSOLIDATED_USER", "U&tilisateur consolidé possédant un mot de passe" },
		{ "USER_PROP_CHKB_HAS_PWD_USER_EXTENDED_ROLE", "Rôle d'u&tilisateur étendu possédant un mot de passe" },
		{ "USER_PROP_CHKB_HAS_PWD_SYSTEM_ROLE", "Rôle sys&tème possédant un mot de passe" },

		{ "USER_PROP_LBCM_PWD", "Mot de &passe :" },

		{ "USER_PROP_LBCM_CONFIRM_PWD", "Co&nfirmation :" },

		{ "USER_PROP_NOTE_CHANGE_PWD_DUAL_CONTROL", "Remarque : vous ne pouvez pas modifier le mot de passe depuis SQL Central car l'option de stratégie de login 'change_password_dual_control' est activée pour la stratégie de login sélectionnée." },

		{ "USER_PROP_CHKB_FORCE_PWD_CHANGE", "Exige&r un nouveau mot de passe lors de la prochaine connexion" },

		{ "USER_PROP_BTTN_UNLOCK_NOW", "&Déverrouiller maintenant" },

		{ "USER_PROP_BTTN_CLEAR_NOW", "&Effacer maintenant" },

		{ "USER_PROP_LBCM_COMMENT", "Co&mmentaire :" },

		{ "USER_PROP_SENC_AUTHORITIES_USER", "Cet utilisateur possède les droits suivants :" },
		{ "USER_PROP_SENC_AUTHORITIES_GROUP", "Ce groupe possède les droits suivants :" },
		{ "USER_PROP_SENC_AUTHORITIES_PUBLISHER", "Cet éditeur possède les droits suivants :" },
		{ "USER_PROP_SENC_AUTHORITIES_REMOTE_USER", "Cet utilisateur distant possède les droits suivants :" },
		{ "USER_PROP_SENC_AUTHORITIES_CONSOLIDATED_USER", "Cet utilisateur consolidé possède les droits suivants :" },

		{ "USER_PROP_CHKB_DBA_AUTHORITY", "&DBA" },
		{ "USER_PROP_LABL_DBA_AUTHORITY", "(administration complète de la base de données)" },
		{ "USER_PROP_CHKB_RESOURCE_AUTHORITY", "&RESOURCE" },
		{ "USER_PROP_LABL_RESOURCE_AUTHORITY", "(création d'objets de base de données)" },
		{ "USER_PROP_CHKB_REMOTE_DBA_AUTHORITY", "REMO&TE DBA" },
		{ "USER_PROP_LABL_REMOTE_DBA_AUTHORITY", "(requis par l'agent de messages SQL Remote et l'utilitaire client MobiLink)" },
		{ "USER_PROP_CHKB_BACKUP_AUTHORITY", "&BACKUP" },
		{ "USER_PROP_LABL_BACKUP_AUTHORITY", "(création de sauvegardes)" },
		{ "USER_PROP_CHKB_VALIDATE_AUTHORITY", "&VALIDATE" },
		{ "USER_PROP_LABL_VALIDATE_AUTHORITY", "(validation de tables, de vues matérialisées et d'index)" },
		{ "USER_PROP_CHKB_PROFILE_AUTHORITY", "&PROFILE" },
		{ "USER_PROP_LABL_PROFILE_AUTHORITY", "(requis pour le profilage des applications et procédures, pour la création et l'analyse des journaux des demandes et par l'assistant de paramétrage d'index)" },
		{ "USER_PROP_CHKB_READFILE_AUTHORITY", "READ&FILE" },
		{ "USER_PROP_LABL_READFILE_AUTHORITY", "(requis pour l'exécution d'une instruction SELECT sur un fichier à l'aide de la clause OPENSTRING)" },
		{ "USER_PROP_CHKB_READCLIENTFILE_AUTHORITY", "READ&CLIENTFILE" },
		{ "USER_PROP_LABL_READCLIENTFILE_AUTHORITY", "(requis pour la lecture d'un fichier sur l'ordinateur client, notamment lors du chargement de données)" },
		{ "USER_PROP_CHKB_WRITECLIENTFILE_AUTHORITY", "&WRITECLIENTFILE" },
		{ "USER_PROP_LABL_WRITECLIENTFILE_AUTHORITY", "(requis pour l'écriture d'un fichier sur l'ordinateur client, notamment lors du déchargement de données)" },
		{ "USER_PROP_NOTE_REMOVING_AUTHORITIES", "Remarque : la suppression des droits de l'utilisateur actuel peut vous empêcher de modifier les objets de base de données." },
		
		{ "USER_PROP_SENC_SQL_REMOTE_REMOTE_USER", "Les paramètres SQL Remote de cet utilisateur distant sont les suivants :" },

		{ "USER_PROP_SENC_SQL_REMOTE_CONSOLIDATED_USER", "Les paramètres SQL Remote de cet utilisateur consolidé sont les suivants :" },
		
		{ "USER_PROP_LBCM_MESSAGE_TYPE", "&Type de message :" },

		{ "USER_PROP_LBCM_ADDRESS", "&Adresse :" },

		{ "USER_PROP_RADB_SEND_THEN_CLOSE", "&Envoyer et fermer" },

		{ "USER_PROP_RADB_SEND_EVERY", "Envo&yer toutes les" },

		{ "USER_PROP_RADB_SEND_DAILY", "E&nvoyer quotidiennement à" },

				
		{ "ROLE_PROP_WINT_ROLE", "Propriétés du rôle {0}" },
		{ "ROLE_PROP_WINT_COMPATROLE", "Propriétés du rôle de compatibilité {0}" },
		{ "ROLE_PROP_WINT_SYSROLE", "Propriétés du rôle système {0}" },
		{ "ROLE_PROP_WINT_SYSPRIV", "Propriétés du privilège système {0}" },

				
		{ "ROLE_PROP_LBCM_COMMENT", "&Commentaire :" },

				
		{ "LOGINPOL_PROP_WINT", "Propriétés de la stratégie de login {0}" },

		{ "LOGINPOL_PROP_LBCM_COMMENT", "&Commentaire :" },
				
		{ "LOGINPOL_PROP_SNCM_OPTIONS", "Les op&tions de cette stratégie de login sont les suivantes :" },
		
		{ "LOGINPOL_PROP_BTTN_CLEAR_ALL_OVERRIDDEN_VALUES", "Effa&cer toutes les valeurs remplacées" },

		{ "LOGINPOL_PROP_BTTN_RESET_TO_SQL_ANYWHERE_DEFAULTS", "&Rétablir les valeurs par défaut de SQL Anywhere" },

		{ "LOGINPOL_PROP_SNCM_USERS", "Ce&tte stratégie de login est affectée aux utilisateurs suivants :" },

		{ "LOGINPOL_PROP_BTTN_PROPERTIES", "&Propriétés" },

		{ "LOGINMAP_PROP_WINT", "Propriétés du mappage de login {0}" },
		
		{ "LOGINMAP_PROP_LBCM_COMMENT", "&Commentaire :" },

		{ "LDAPSERVER_PROP_WINT", "Propriétés du serveur LDAP {0}" },


		{ "LDAPSERVER_PROP_WARN_WHEN_MODIFYING_ACTIVE_LDAP_SERVER", "Ce serveur LDAP est actuellement actif (en cours d'utilisation). Pour modifier un serveur LDAP actif, il faut le suspendre temporairement, ce qui peut entraîner la reprise sur un serveur LDAP secondaire.\n\nEtes-vous sûr de vouloir modifier ce serveur LDAP ?" },
		
		{ "LDAPSERVER_PROP_BTTN_ACTIVATE_NOW", "Ac&tiver maintenant" },
		
		{ "LDAPSERVER_PROP_BTTN_SUSPEND_NOW", "&Suspendre maintenant" },
		
		{ "LDAPSERVER_PROP_BTTN_REFRESH_NOW", "Actualise&r maintenant" },
		
		{ "LDAPSERVER_PROP_LBCM_COMMENT", "&Commentaire :" },			

		{ "LDAPSERVER_PROP_LBCM_SEARCH_URL", "UR&L de recherche :" },			
		
		{ "LDAPSERVER_PROP_LBCM_ACCESS_DN", "Nom &distinctif d'accès :" },			
		
		{ "LDAPSERVER_PROP_CHKC_ACCESS_PWD", "Mot de &passe d'accès :" },			

		{ "LDAPSERVER_PROP_LBCM_AUTHENTICATION_URL", "URL d'aut&hentification :" },			

		{ "LDAPSERVER_PROP_CHKB_USE_TLS", "Utiliser T&LS" },
		
		{ "LDAPSERVER_PROP_LBCM_CONNECTION_TIMEOUT", "Délai de conne&xion :" },			
		
		{ "LDAPSERVER_PROP_LBCM_CONNECTION_RETRIES", "&Tentatives de connexion :" },			

		{ "LDAPSERVER_PROP_BTTE_TEST_CONNECTION", "Tester la &connexion..." },			

		{ "LDAPSERVER_PROP_BTTN_CLEAR_CACHED_USER_DNS_NOW", "Effacer maintenant les noms distinctifs d'&utilisateur en cache" },			
				
		{ "SRMSGTYPE_PROP_WINT", "Propriétés du type de message {0}" },

		{ "SRMSGTYPE_PROP_LBCM_PUBLISHER_ADDRESS", "A&dresse de l'éditeur :" },			
		
		{ "SRMSGTYPE_PROP_LBCM_COMMENT", "&Commentaire :" },			
				
		{ "SRMSGTYPE_PROP_SNCM_REMOTE_USERS", "Ce &type de message est utilisé par les utilisateurs suivants :" },			

		{ "SRMSGTYPE_PROP_BTTN_PROPERTIES", "&Propriétés" },

		{ "MLUSER_PROP_WINT", "Propriétés de l'utilisateur MobiLink {0}" },
		
		{ "PUB_PROP_WINT", "Propriétés de la publication {0}" },

		{ "PUB_PROP_LBCM_COMMENT", "&Commentaire :" },			
		
		{ "ARTICLE_PROP_WINT", "Propriétés de l'article {0}" },

		{ "ARTICLE_PROP_SENC_COLUMNS", "Cet article contient les colonnes suivantes :" },			

		{ "ARTICLE_PROP_RADB_ALL_COLUMNS", "Toutes &les colonnes" },

		{ "ARTICLE_PROP_RADC_SELECTED_COLUMNS", "&Colonnes sélectionnées :" },
		
		{ "ARTICLE_PROP_BTTN_SELECT_ALL", "Sélectio&nner tout" },
		
		{ "ARTICLE_PROP_BTTN_CLEAR_ALL", "&Désélectionner tout" },
		
		{ "ARTICLE_PROP_SNCM_WHERE_CLAUSE", "&Cet article présente la clause WHERE suivante :" },			

		{ "ARTICLE_PROP_SENC_SUBSCRIBE_BY_RESTRICTION", "Cet article présente la restriction SUBSCRIBE BY suivante :" },

		{ "ARTICLE_PROP_RADB_SUBSCRIBE_BY_NONE", "&Aucune" },
		
		{ "ARTICLE_PROP_RADC_SUBSCRIBE_BY_COLUMN", "&Colonne :" },
		
		{ "ARTICLE_PROP_RADC_SUBSCRIBE_BY_EXPRESSION", "&Expression :" },
		
		{ "SRSUB_PROP_WINT", "Propriétés de la souscription SQL Remote {0}" },

		{ "SRSUB_PROP_TPNL_START_SUBSCRIPTION", "Démarrer la souscription" },
		
		{ "SRSUB_PROP_SENT_START_SUBSCRIPTION", "Dans la plupart des cas, laissez l'utilitaire d'extraction démarrer automatiquement les souscriptions. Vous pouvez toutefois les démarrer manuellement ici." },

		{ "SRSUB_PROP_BTTN_START_NOW", "&Démarrer maintenant" },

		{ "SRSUB_PROP_TPNL_STOP_SUBSCRIPTION", "Arrêter la souscription" },
		
		{ "SRSUB_PROP_SENT_STOP_SUBSCRIPTION", "Vous pouvez arrêter une souscription qui a été démarrée." },

		{ "SRSUB_PROP_BTTN_STOP_NOW", "Arrêter &maintenant" },

		{ "SRSUB_PROP_TPNL_SYNCH_SUBSCRIPTION", "Synchroniser la souscription" },
		
		{ "SRSUB_PROP_SENT_SYNCH_SUBSCRIPTION", "Dans la plupart des cas, laissez l'utilitaire d'extraction synchroniser automatiquement les souscriptions. Vous pouvez néanmoins les synchroniser manuellement ici." },

		{ "SRSUB_PROP_BTTN_SYNCH_NOW", "Sync&hroniser maintenant" },

		{ "MLSUB_PROP_WINT", "Propriétés de la souscription de synchronisation {0}" },

		{ "MLSUB_PROP_LBCM_SCRIPT_VERSION", "Version du &script:" },

		{ "SYNCPROF_PROP_WINT", "Propriétés du profil de synchronisation {0}" },

		{ "SYNCPROF_PROP_LBCM_COMMENT", "&Commentaire :" },

		{ "DBSPACE_PROP_WINT", "Propriétés du dbspace {0}" },

		{ "DBSPACE_PROP_LBCM_FILE", "&Fichier :" },

		{ "DBSPACE_PROP_BTTE_BROWSE", "Pa&rcourir..." },

		{ "DBSPACE_PROP_BTTE_PREALLOCATE_SPACE_NOW", "&Préallouer de l'espace maintenant..." },

		{ "REMSERVER_PROP_WINT", "Propriétés du serveur distant {0}" },

		{ "REMSERVER_PROP_CHKB_READ_ONLY", "Lectu&re seule" },

		{ "REMSERVER_PROP_TPNL_SERVER_CLASS", "Classe du serveur" },

		{ "REMSERVER_PROP_LBCM_SERVER_TYPE", "Type de &serveur :" },

		{ "REMSERVER_PROP_LABL_ODBC", "Connectivité ODBC" },

		{ "REMSERVER_PROP_RADB_ODBC", "C&onnectivité ODBC" },
		
		{ "REMSERVER_PROP_RADB_JDBC", "Connectivité &Java" },

		{ "REMSERVER_PROP_LBCM_CONNECTION_INFO", "In&formations de connexion :" },
		
		{ "REMSERVER_PROP_BTTN_TEST_CONNECTION", "&Tester la connexion" },
		
		{ "DIRSERVER_PROP_WINT", "Propriétés du serveur d'accès aux répertoires {0}" },
		
		{ "EXTLOGIN_PROP_WINT", "Propriétés du login externe {0}" },

		{ "WEBSERVICE_PROP_WINT", "Propriétés du service Web {0}" },

		{ "WEBSERVICE_PROP_LBCM_SERVICE_TYPE", "&Type de service :" },
		{ "WEBSERVICE_PROP_RADB_OFF", "Désacti&vé" },
		{ "WEBSERVICE_PROP_RADB_ON", "&Activé" },
		{ "WEBSERVICE_PROP_RADB_ELEMENTS", "&Eléments" },
		{ "WEBSERVICE_PROP_LBCM_FORMAT", "&Format :" },
		
		{ "WEBSERVICE_PROP_CHKB_EXPLICIT", "E&xposer un objet de réponse explicite" },
		{ "WEBSERVICE_PROP_LBCM_DATA_TYPE", "T&ype de données :" },
		
		{ "WEBSERVICE_PROP_LBCM_SERVICE_NAME_PREFIX", "P&réfixe du nom de service :" },
				
		{ "WEBSERVICE_PROP_CHKB_HEAD", "&HEAD" },
		{ "WEBSERVICE_PROP_CHKB_GET", "&GET" },
		{ "WEBSERVICE_PROP_CHKB_POST", "&POST" },
		{ "WEBSERVICE_PROP_CHKB_PUT", "P&UT" },
		{ "WEBSERVICE_PROP_CHKB_DELETE", "&DELETE" },

		{ "WEBSERVICE_PROP_CHKB_AUTHORIZATION_REQUIRED", "Aut&orisation requise" },
		{ "WEBSERVICE_PROP_CHKB_SECURITY_REQUIRED", "&Sécurité requise" },
		{ "WEBSERVICE_PROP_CHKC_USER", "&Utilisateur :" },
		{ "WEBSERVICE_PROP_LBCM_COMMENT", "&Commentaire :" },
		{ "WEBSERVICE_PROP_WARN_SQL_STATEMENT_WILL_BE_DELETED", "Si vous optez pour le type de service 'DISH', l'instruction SQL de ce service Web sera supprimée." },
		{ "WEBSERVICE_PROP_CHKC_SQL_STATEMENT", "&Ce service Web contient l'instruction SQL suivante :" },

		
		{ "ODATAPRODUCER_PROP_WINT", "Propriétés du producteur OData {0}" },
		{ "ODATAPRODUCER_PROP_CHKB_ENABLED", "&Activé" },
		{ "ODATAPRODUCER_PROP_LBCM_SERVICE_ROOT", "Racine du &service :" },
		{ "ODATAPRODUCER_PROP_CHKC_AUTHENTICATION_USER", "&Utilisateur d'authentification :" },
		{ "ODATAPRODUCER_PROP_CHKC_ADMIN_USER", "Utilisateur a&dministrateur :" },
		{ "ODATAPRODUCER_PROP_LBCM_COMMENT", "&Commentaire :" },
		{ "ODATAPRODUCER_PROP_SNCM_MODEL", "Ce produc&teur OData possède le modèle de service suivant :" },
		{ "ODATAPRODUCER_PROP_BTTE_UPDATE_MODEL_NOW", "&Mettre à jour le modèle de service maintenant..." },
		{ "ODATAPRODUCER_PROP_SNCM_OPTIONS", "Ce produc&teur OData possède les options suivantes :" },

		{ "CERTIFICATE_PROP_WINT", "Propriétés du certificat {0}" },
		{ "CERTIFICATE_PROP_LBCM_COMMENT", "&Commentaire :" },
		{ "CERTIFICATE_PROP_BTTE_UPDATE_NOW", "Mettre à jo&ur maintenant..." },
		{ "CERTIFICATE_PROP_SNCM_ATTRIBUTES", "Ce cer&tificat possède les attributs suivants :" },

		{ "MUTEXSEMAPHORE_PROP_WINT_MUTEX", "Propriétés du mutex {0}" },
		{ "MUTEXSEMAPHORE_PROP_WINT_SEMAPHORE", "Propriétés du sémaphore {0}" },
		{ "MUTEXSEMAPHORE_PROP_RADB_CONNECTION", "&Connexion" },
		{ "MUTEXSEMAPHORE_PROP_RADB_TRANSACTION", "&Transaction" },
		{ "MUTEXSEMAPHORE_PROP_LBCM_START_VALUE", "Valeur de &démarrage :" },
		{ "MUTEXSEMAPHORE_PROP_SENC_OWNING_CONNECTIONS", "&Les connexions suivantes ont verrouillé ce mutex :" },
		{ "MUTEXSEMAPHORE_PROP_SENC_WAITING_CONNECTIONS_MUTEX", "Les conne&xions suivantes attendent ce mutex :" },
		{ "MUTEXSEMAPHORE_PROP_SENC_WAITING_CONNECTIONS_SEMAPHORE", "&Les connexions suivantes attendent ce sémaphore :" },

		{ "TIMEZONE_PROP_WINT", "Propriétés du fuseau horaire {0}" },
		{ "TIMEZONE_PROP_CHKB_CURRENT", "Act&uel" },
		{ "TIMEZONE_PROP_LBCM_OFFSET", "Décala&ge :" },
		{ "TIMEZONE_PROP_LBCM_COMMENT", "&Commentaire :" },
		{ "TIMEZONE_PROP_CHKB_DST", "Ce &fuseau horaire respecte l'heure d'été" },
		{ "TIMEZONE_PROP_LBCM_DST_OFFSET", "Décalage de l'heure d'é&té :" },
		{ "TIMEZONE_PROP_TPNL_START", "Début" },
		{ "TIMEZONE_PROP_LBCM_START_MONTH", "&Mois :" },
		{ "TIMEZONE_PROP_LABC_START_DAY", "Jour :" },
		{ "TIMEZONE_PROP_RADB_START_DAY_DAY", "&Jour" },
		{ "TIMEZONE_PROP_LABL_START_DAY_DAY", "du mois" },
		{ "TIMEZONE_PROP_RADB_START_DAY_FIRST", "&Premier" },
		{ "TIMEZONE_PROP_LABM_START_DAY_FIRST", "&le ou après le" },
		{ "TIMEZONE_PROP_LABL_START_DAY_FIRST", "du mois" },
		{ "TIMEZONE_PROP_RADB_START_DAY_LAST", "Der&nier" },
		{ "TIMEZONE_PROP_LABL_START_DAY_LAST", "du mois" },
		{ "TIMEZONE_PROP_LBCM_START_TIME", "Heu&re :" },
		{ "TIMEZONE_PROP_TPNL_END", "Fin" },
		{ "TIMEZONE_PROP_LBCM_END_MONTH", "Mo&is :" },
		{ "TIMEZONE_PROP_LABC_END_DAY", "Jour :" },
		{ "TIMEZONE_PROP_RADB_END_DAY_DAY", "J&our" },
		{ "TIMEZONE_PROP_LABL_END_DAY_DAY", "du mois" },
		{ "TIMEZONE_PROP_RADB_END_DAY_FIRST", "Pr&emier" },
		{ "TIMEZONE_PROP_LABM_END_DAY_FIRST", "le ou &après le" },
		{ "TIMEZONE_PROP_LABL_END_DAY_FIRST", "du mois" },
		{ "TIMEZONE_PROP_RADB_END_DAY_LAST", "&Dernier" },
		{ "TIMEZONE_PROP_LABL_END_DAY_LAST", "du mois" },
		{ "TIMEZONE_PROP_LBCM_END_TIME", "&Heure :" },

		{ "MAINTPLANREPORT_PROP_WINT", "Propriétés du rapport de plan de maintenance {0}" },
		{ "MAINTPLANREPORT_PROP_LBCM_DETAILS", "&Détails :" },
		
		{ "SERVER_START_COCKPIT_DLG_WINT", "Démarrer le poste de pilotage SQL Anywhere" },
		
		{ "SERVER_START_COCKPIT_DLG_SENT_COCKPIT", "Le poste de pilotage SQL Anywhere est une application Web permettant d'administrer un serveur et ses bases de données et de détecter et résoudre les problèmes." },
		
		{ "SERVER_START_COCKPIT_DLG_QUES_COCKPIT_DATABASE", "Le poste de pilotage SQL Anywhere utilise son propre fichier de base de données pour stocker les seuils des alertes à déclencher et les informations relatives aux alertes dans l'historique. Vous pouvez l'utiliser avec un fichier de base de données temporaire, mais dans ce cas, vous perdrez les seuils et les informations à l'arrêt du serveur ou à la fermeture du poste de pilotage. Pour conserver ces paramètres, créez une base de données permanente dédiée au poste de pilotage dont vous spécifierez le nom à chaque démarrage de ce dernier." },
		
		{ "SERVER_START_COCKPIT_DLG_RADB_COCKPIT_DATABASE_TEMPORARY", "Utiliser un fichier de base de données temporaire"},
		
		{ "SERVER_START_COCKPIT_DLG_RADB_COCKPIT_DATABASE_NEW", "Créer une base de données vers ce fichier :" },
		
		{ "SERVER_START_COCKPIT_DLG_BTTE_COCKPIT_DATABASE_NEW", "P&arcourir..." },
		
		{ "SERVER_START_COCKPIT_DLG_RADB_COCKPIT_DATABASE_EXISTING", "Utiliser ce fichier de base de données existant :" },
		
		{ "SERVER_START_COCKPIT_DLG_BTTE_COCKPIT_DATABASE_EXISTING", "&Parcourir..." },
		
		{ "SERVER_START_DATABASE_DLG_WINT", "Démarrer la base de données" },

		{ "SERVER_START_DATABASE_DLG_SENC_START", "Indiquez un fichier de base de données relatif à l'ordinateur qui exécute le serveur, ainsi qu'un nom de base de données facultatif :" },

		{ "SERVER_START_DATABASE_DLG_LBCM_DATABASE_FILE", "Fichier de base de &données :" },

		{ "SERVER_START_DATABASE_DLG_BTTE_BROWSE", "Pa&rcourir..." },

		{ "SERVER_START_DATABASE_DLG_LBCM_ENCRYPTION_KEY", "Clé de crypta&ge :" },

		{ "SERVER_START_DATABASE_DLG_LBCM_DATABASE_NAME", "Nom de la &base de données :" },

		{ "SERVER_START_DATABASE_DLG_CHKB_STOP", "&Arrêter la base de données à la dernière déconnexion" },

		{ "CONNUSER_DISCONNECT_DLG_WINT", "Déconnecter les utilisateurs" },
		
		{ "CONNUSER_DISCONNECT_DLG_SENT_DISCONNECT", "Vous n'êtes pas connecté actuellement à la base de données '{0}'. Pour mettre fin aux connexions à cette base de données, vous devez vous y connecter à l'aide d'un compte disposant du privilège système DROP CONNECTION ou des droits DBA. Veuillez indiquer l'ID utilisateur et le mot de passe de ce compte et appuyer sur OK pour mettre fin aux connexions." },
		
		{ "CONNUSER_DISCONNECT_DLG_LBCM_USER_ID", "ID &utilisateur :" },
		
		{ "CONNUSER_DISCONNECT_DLG_LBCM_PWD", "Mot de &passe :" },
		
		{ "DATABASE_CONFIG_OWNER_FILTER_DLG_WINT", "Configurer le filtrage par propriétaire..." },
		
		{ "DATABASE_CONFIG_OWNER_FILTER_DLG_SNCM_USERS_AND_GROUPS", "Sé&lectionnez les utilisateurs et les groupes dont vous voulez afficher les objets :" },
		
		{ "DATABASE_CONFIG_OWNER_FILTER_DLG_SNCM_USERS_AND_ROLES", "Sé&lectionnez les utilisateurs et les rôles dont vous voulez afficher les objets :" },
		
		{ "DATABASE_CONFIG_OWNER_FILTER_DLG_BTTN_SELECT_ALL", "&Sélectionner tout" },
		
		{ "DATABASE_CONFIG_OWNER_FILTER_DLG_BTTN_CLEAR_ALL", "&Désélectionner tout" },
		
		{ "DATABASE_CONFIG_OWNER_FILTER_DLG_BTTN_RESTORE", "&Rétablir les valeurs par défaut" },
		
		{ "DATABASE_CONFIG_TYPE_FILTER_DLG_WINT", "Configurer le filtrage par type" },
		
		{ "DATABASE_CONFIG_TYPE_FILTER_DLG_SNCM_TYPES", "Sé&lectionnez les types d'objet à afficher :" },
		
		{ "DATABASE_CONFIG_TYPE_FILTER_DLG_BTTN_SELECT_ALL", "&Sélectionner tout" },
		
		{ "DATABASE_CONFIG_TYPE_FILTER_DLG_BTTN_CLEAR_ALL", "&Désélectionner tout" },
		
		{ "DATABASE_CONFIG_TYPE_FILTER_DLG_CHKB_MAKE_DEFAULT", "En faire le &filtrage par type par défaut des nouvelles bases de données" },
		
		{ "DATABASE_SCHEMA_ANALYSIS_DLG_WINT", "{0} - Analyse du schéma" },
		
		{ "DATABASE_SCHEMA_ANALYSIS_DLG_INFO_NO_RECOMMENDATIONS", "Aucune recommandation pour cette base de données." },
		
		{ "DATABASE_SCHEMA_ANALYSIS_DLG_QUES_SAVE_NEW", "Voulez-vous enregistrer les recommandations ?" },
		
		{ "DATABASE_SCHEMA_ANALYSIS_DLG_QUES_SAVE_CHANGES", "Voulez-vous enregistrer les modifications apportées aux recommandations ?" },
		
		{ "DATABASE_SCHEMA_ANALYSIS_DLG_LBCM_RECOMMENDATIONS", "&Recommandations :" },
		
		{ "DATABASE_SCHEMA_ANALYSIS_DLG_BTTN_DELETE", "S&upprimer" },
		
		{ "DATABASE_SCHEMA_ANALYSIS_DLG_SENT_SELECT_TO_VIEW_DETAILS", "Sélectionnez une recommandation pour en consulter les détails." },
		
		{ "DATABASE_SCHEMA_ANALYSIS_DLG_LABC_SUBJECT", "Sujet :" },
		
		{ "DATABASE_SCHEMA_ANALYSIS_DLG_LABC_DESCRIPTION", "Description :" },
		
		{ "DATABASE_SCHEMA_ANALYSIS_DLG_LABC_SQL", "S&QL :" },
		
		{ "DATABASE_SCHEMA_ANALYSIS_DLG_LABC_COMMANDS", "&Commandes :" },
		
		{ "DATABASE_SCHEMA_ANALYSIS_DLG_LABC_DETAILS", "&Détails :" },
		
		{ "DATABASE_SCHEMA_ANALYSIS_MESSAGES_DLG_WINT", "Exécuter l'analyse du schéma" },
		
		{ "DATABASE_SCHEMA_ANALYSIS_MESSAGES_DLG_ERRM_FAILED", "L'analyse du schéma de la base de données '{0}' n'a pas être achevée." },
				
		{ "CHOOSE_TABLES_DLG_WINT", "Choisir les tables du diagramme ER" },
		
		{ "CHOOSE_DATABASE_DLG_LABL", "Désignez les tables à afficher dans le diagramme ER :" },
		
		{ "CHOOSE_DATABASE_DLG_AVAILABLE_TABLES_LABC", "&Tables disponibles :" },
		
		{ "CHOOSE_DATABASE_DLG_SELECTED_TABLES_LABC", "Tables &sélectionnées :" },
		
		{ "CHOOSE_DATABASE_DLG_ADD_BTTN", "&Ajouter >>" },
		
		{ "CHOOSE_DATABASE_DLG_REMOVE_BTTN", "<< Ret&irer" },
				
		{ "FOLDER_NEW_FROM_SELECTION_DLG_WINT", "Nouveau dossier" },
		
		{ "FOLDER_NEW_FROM_SELECTION_DLG_QUEM_NAME", "Indiquez le &nom du nouveau dossier :" },
		
		{ "FOLDER_NEW_FROM_SELECTION_DLG_QUEM_LOCATION", "Indiquez l'&emplacement du nouveau dossier :" },
		
		{ "FOLDER_ADD_TO_FOLDER_DLG_WINT", "Ajouter dans le dossier" },
		
		{ "FOLDER_ADD_TO_FOLDER_DLG_QUES_CREATE_NONE_OF_TYPE", "Il n'existe pas de dossier contenant des objets du type sélectionné. Souhaitez-vous en créer un ?" },
		
		{ "FOLDER_ADD_TO_FOLDER_DLG_QUES_CREATE_NO_OTHERS_OF_TYPE", "Il n'existe pas d'autre dossier contenant des objets du type sélectionné. Souhaitez-vous en créer un ?" },
		
		{ "FOLDER_ADD_TO_FOLDER_DLG_QUEM_WHICH_FOLDER", "Indiquez le &dossier dans lequel ajouter les objets sélectionnés:" },
		
		{ "FOLDER_DELETE_ITEMS_DLG_QUES_CONFIRM_DELETE", "Etes-vous sûr de vouloir supprimer les objets suivants de la base de données, ou voulez-vous seulement les retirer de ce dossier ?" },
		
		{ "FOLDER_DELETE_ITEMS_DLG_BTTN_REMOVE_FROM_FOLDER", "Retirer du d&ossier" },
		
		{ "FOLDER_DELETE_ITEMS_DLG_BTTN_DELETE", "&Supprimer" },
		
		{ "TABLE_DUP_DLG_WINT_TABLE", "Dupliquer une table" },
		{ "TABLE_DUP_DLG_WINT_GBLTEMP", "Dupliquer une table temporaire globale" },
		{ "TABLE_DUP_DLG_WINT_PROXY", "Dupliquer une table proxy" },

		{ "TABLE_DUP_DLG_LBCM_NAME", "&Nom :" },
		{ "TABLE_DUP_DLG_LBCM_OWNER", "Pr&opriétaire :" },

		{ "TABLE_DUP_DLG_LBCM_DBSPACE", "&Dbspace :" },

		{ "TABLE_UNLOAD_DLG_WINT", "Décharger les données" },
		
		{ "TABLE_UNLOAD_DLG_TPNL_DATA_FILES", "Fichiers de données" },
		
		{ "TABLE_UNLOAD_DLG_RADB_INTERNAL_UNLOAD", "Enregistrer les fichiers de données sur l'ordinateur &serveur à l'aide des instructions UNLOAD" },
		
		{ "TABLE_UNLOAD_DLG_RADB_EXTERNAL_UNLOAD", "Enregistrer les fichiers de données sur l'ordinateur lo&cal à l'aide des instructions OUTPUT" },

		{ "TABLE_UNLOAD_DLG_SNCM_UNLOAD_DIRECTORY", "Enregistrer les fichiers de &données dans le répertoire suivant :" },

		{ "TABLE_UNLOAD_DLG_BTTE_BROWSE_UNLOAD_DIRECTORY", "Pa&rcourir..." },

		{ "TABLE_UNLOAD_DLG_CHKB_ORDER_DATA", "Trier les d&onnées par clé primaire" },

		{ "TABLE_UNLOAD_DLG_TPNL_RELOAD_FILE", "Recharger le fichier" },
		
		{ "TABLE_UNLOAD_DLG_SNCM_RELOAD_FILE_NAME", "Enregistrer le fichier de recharge&ment dans le fichier suivant sur l'ordinateur local :" },

		{ "TABLE_UNLOAD_DLG_BTTE_BROWSE_RELOAD_FILE_NAME", "P&arcourir..." },

		{ "TABLE_UNLOAD_DLG_RADB_INTERNAL_RELOAD", "Utiliser des instructions &LOAD pour recharger les données à partir de l'ordinateur serveur" },
		
		{ "TABLE_UNLOAD_DLG_RADB_EXTERNAL_RELOAD", "Utiliser des instructions &INPUT pour recharger les données à partir de l'ordinateur local" },
		
		{ "TABLE_SET_CLUSTERED_DLG_WINT", "Définir un index clusterisé" },
				
		{ "TABLE_SET_CLUSTERED_DLG_CHKB_CLUSTERED", "&Spécifier un index sur cette table à clusteriser" },
		
		{ "TABLE_SET_CLUSTERED_DLG_LBCM_INDEXES", "In&dex :" },
				
		{ "TABLE_CHANGE_OWNER_DLG_WINT", "Changer de propriétaire" },
		
		{ "TABLE_CHANGE_OWNER_DLG_LBCM_NEW_OWNER", "&Nouveau propriétaire :" },
		
		{ "TABLE_CHANGE_OWNER_DLG_SENT_PRESERVE", "Vous pouvez choisir de préserver les privilèges sur la table et ses colonnes, ainsi que les clés étrangères qui font référence à cette table. Par défaut, les privilèges et les clés étrangères ne sont pas préservés." },
		
		{ "TABLE_CHANGE_OWNER_DLG_CHKB_PRESERVE_PERMISSIONS", "Préserver les privilèges sur la &table et les colonnes" },
				
		{ "TABLE_CHANGE_OWNER_DLG_SENT_PRESERVE_PERMISSIONS", "Garantit que tout privilège octroyé explicitement sur la table et ses colonnes est préservé lorsque la table change de propriétaire." },
		
		{ "TABLE_CHANGE_OWNER_DLG_CHKB_PRESERVE_FOREIGN_KEYS", "Préserver les &clés étrangères" },
						
		{ "TABLE_CHANGE_OWNER_DLG_SENT_PRESERVE_FOREIGN_KEYS", "Garantit que toutes les clés étrangères sur la table et toutes celles qui la référencent sont préservéées lorsque la table change de propriétaire." },
		
		{ "COLUMN_DUP_DLG_WINT", "Dupliquer une colonne" },
		
		{ "COLUMN_DUP_DLG_LBCM_NAME", "&Nom :" },
		
		{ "COLUMN_DETAILS_DLG_WINT", "Détails de la colonne" },

		{ "FKEY_CHANGE_SETTINGS_DLG_WINT", "Modifier des paramètres" },

		{ "FKEY_CHANGE_SETTINGS_DLG_NOTE_DELETED", "Remarque : la modification de l'un des paramètres suivants entraînera la suppression et la recréation de la clé étrangère." },
		
		{ "FKEY_CHANGE_SETTINGS_DLG_CHKB_CHECK_ON_COMMIT", "Vérifier seule&ment lors d'une validation" },

		{ "FKEY_CHANGE_SETTINGS_DLG_CHKB_ALLOWS_NULL", "&Autoriser les valeurs NULL" },

		{ "FKEY_CHANGE_SETTINGS_DLG_LABC_MATCH_TYPE", "Type de correspondance :" },
		{ "FKEY_CHANGE_SETTINGS_DLG_RADB_SIMPLE", "&Simple" },
		{ "FKEY_CHANGE_SETTINGS_DLG_RADB_FULL", "&Complète" },

		{ "FKEY_CHANGE_SETTINGS_DLG_TPNL_UPDATE_ACTION", "Action de mise à jour" },
		{ "FKEY_CHANGE_SETTINGS_DLG_RADB_UPDATE_NOT_PERMITTED", "&Non autorisée" },
		{ "FKEY_CHANGE_SETTINGS_DLG_RADB_UPDATE_CASCADE_VALUES", "Valeurs en casca&de" },
		{ "FKEY_CHANGE_SETTINGS_DLG_RADB_UPDATE_SET_NULL", "Attribuer NULL aux &valeurs" },
		{ "FKEY_CHANGE_SETTINGS_DLG_RADB_UPDATE_SET_DEFAULT", "Utiliser les vale&urs par défaut" },

		{ "FKEY_CHANGE_SETTINGS_DLG_TPNL_DELETE_ACTION", "Action de suppression" },
		{ "FKEY_CHANGE_SETTINGS_DLG_RADB_DELETE_NOT_PERMITTED", "Non auto&risée" },
		{ "FKEY_CHANGE_SETTINGS_DLG_RADB_DELETE_CASCADE_VALUES", "Va&leurs en cascade" },
		{ "FKEY_CHANGE_SETTINGS_DLG_RADB_DELETE_SET_NULL", "Attribuer NULL au&x valeurs" },
		{ "FKEY_CHANGE_SETTINGS_DLG_RADB_DELETE_SET_DEFAULT", "Utiliser les val&eurs par défaut" },

		{ "CHECK_DUP_DLG_WINT_TABLE", "Dupliquer une contrainte de vérification de table" },
		{ "CHECK_DUP_DLG_WINT_COLUMN", "Dupliquer une contrainte de vérification de colonne" },

		{ "CHECK_DUP_DLG_LBCM_NAME", "&Nom :" },

		{ "VIEW_DUP_DLG_WINT_VIEW", "Dupliquer une vue" },
		{ "VIEW_DUP_DLG_WINT_MATERIALIZED_VIEW", "Dupliquer une vue matérialisée" },

		{ "VIEW_DUP_DLG_LBCM_NAME", "&Nom :" },

		{ "VIEW_DUP_DLG_LBCM_OWNER", "Pr&opriétaire :" },

		{ "VIEW_REFRESH_DLG_WINT", "Actualiser les données" },
		
		{ "VIEW_REFRESH_DLG_SENC_ISOLATION_LEVEL", "Choisissez le niveau d'isolement à utiliser pour l'opération d'actualisation :" },
		
		{ "VIEW_REFRESH_DLG_RADB_READ_UNCOMMITTED", "RU (Read Uncommitted) - niveau &0" },
		
		{ "VIEW_REFRESH_DLG_RADB_READ_COMMITTED", "RC (Read Committed) - niveau &1" },
		
		{ "VIEW_REFRESH_DLG_RADB_REPEATABLE_READ", "RR (Repeatable Read) - niveau &2" },
		
		{ "VIEW_REFRESH_DLG_RADB_SERIALIZABLE", "Sérialisable - niveau &3" },
		
		{ "VIEW_REFRESH_DLG_RADB_SNAPSHOT", "&Cliché" },
			
		{ "VIEW_REFRESH_DLG_RADB_SHARE_MODE", "Mode &partagé" },
		
		{ "VIEW_REFRESH_DLG_RADB_EXCLUSIVE_MODE", "Mod&e exclusif" },

		{ "TXTINDEX_REFRESH_DLG_WINT", "Actualiser les données" },
		
		{ "TXTINDEX_REFRESH_DLG_SENC_ISOLATION_LEVEL", "Choisissez le niveau d'isolement à utiliser pour l'opération d'actualisation :" },
		
		{ "TXTINDEX_REFRESH_DLG_RADB_READ_UNCOMMITTED", "RU (Read Uncommitted) - niveau &0" },
		
		{ "TXTINDEX_REFRESH_DLG_RADB_READ_COMMITTED", "RC (Read Committed) - niveau &1" },
		
		{ "TXTINDEX_REFRESH_DLG_RADB_REPEATABLE_READ", "RR (Repeatable Read) - niveau &2" },
		
		{ "TXTINDEX_REFRESH_DLG_RADB_SERIALIZABLE", "Sérialisable - niveau &3" },
		
		{ "TXTINDEX_REFRESH_DLG_RADB_SNAPSHOT", "&Cliché" },
			
		{ "TXTINDEX_REFRESH_DLG_RADB_SHARE_MODE", "Mode &partagé" },
		
		{ "TXTINDEX_REFRESH_DLG_RADB_EXCLUSIVE_MODE", "Mode &exclusif" },
		
		{ "TXTCONFIG_DUP_DLG_WINT", "Dupliquer l'objet de configuration de texte" },

		{ "TXTCONFIG_DUP_DLG_LBCM_NAME", "&Nom :" },

		{ "TXTCONFIG_DUP_DLG_LBCM_OWNER", "Pr&opriétaire :" },

		{ "PROC_DUP_DLG_WINT_PROCEDURE", "Dupliquer une procédure" },
		{ "PROC_DUP_DLG_WINT_FUNCTION", "Dupliquer une fonction" },
		{ "PROC_DUP_DLG_WINT_REMOTE_PROCEDURE", "Dupliquer une procédure distante" },

		{ "PROC_DUP_DLG_LBCM_NAME", "&Nom :" },

		{ "PROC_DUP_DLG_LBCM_OWNER", "Pr&opriétaire :" },

		{ "PROC_CALL_DLG_WINT", "Appel de {0}" },
		
		{ "PROC_CALL_DLG_ENTER_VALUES", "&Saisir les valeurs pour les paramètres de procédure :" },
		
		{ "EVENT_DUP_DLG_WINT", "Dupliquer un événement" },

		{ "EVENT_DUP_DLG_LBCM_NAME", "&Nom :" },
		{ "EVENT_DUP_DLG_LBCM_OWNER", "Pr&opriétaire :" },
		
		{ "EVENT_TRIGGER_DLG_WINT", "Déclencher un événement" },
		
		{ "EVENT_TRIGGER_DLG_SENT_PARAMETERS", "Vous pouvez spécifier un ou plusieurs paramètres d'événement pour simuler un contexte pour la routine de gestion d'événement." },

		{ "EVENT_TRIGGER_DLG_LBCM_PARAMETERS", "Para&mètres :" },
		
		{ "EVENT_TRIGGER_DLG_SENE_PARAMETERS_EXAMPLE", "Exemple : param1=valeur1,param2=valeur2,..." },
		
		{ "EVENT_TRIGGER_COND_DLG_WINT_CREATE", "Créer une condition de trigger" },

		{ "EVENT_TRIGGER_COND_DLG_WINT_EDIT", "Modifier la condition de trigger" },

		{ "EVENT_TRIGGER_COND_DLG_LBCM_CONDITION", "&Condition :" },
		
		{ "EVENT_TRIGGER_COND_DLG_LBCM_OPERATOR", "&Opérateur :" },

		{ "EVENT_TRIGGER_COND_DLG_LBCM_VALUE", "&Valeur :" },

		{ "SCHEDULE_DUP_DLG_WINT", "Dupliquer une planification" },

		{ "SCHEDULE_DUP_DLG_LBCM_NAME", "&Nom :" },

		{ "DOMAIN_DUP_DLG_WINT", "Dupliquer un domaine" },

		{ "DOMAIN_DUP_DLG_LBCM_NAME", "&Nom :" },

		{ "SEQUENCEGEN_DUP_DLG_WINT", "Dupliquer un générateur de séquence" },

		{ "SEQUENCEGEN_DUP_DLG_LBCM_NAME", "&Nom :" },
		{ "SEQUENCEGEN_DUP_DLG_LBCM_OWNER", "Pr&opriétaire :" },
		
		{ "VARIABLE_DUP_DLG_WINT", "Dupliquer une variable" },

		{ "VARIABLE_DUP_DLG_LBCM_NAME", "&Nom :" },
		{ "VARIABLE_DUP_DLG_LBCM_OWNER", "Pr&opriétaire :" },
		
		{ "EXTENVOBJ_UPDATE_DLG_WINT", "Mettre à jour l'objet d'environnement externe" },
		
		{ "EXTENVOBJ_UPDATE_DLG_QUEM_LOCATION", "&Indiquez l'emplacement de l'objet d'environnement externe '{0}' mis à jour :" },
		
		{ "EXTENVOBJ_UPDATE_DLG_BTTE_BROWSE", "&Parcourir..." },
		
		{ "JAVACLASS_UPDATE_DLG_WINT", "Mettre à jour la classe Java" },
		
		{ "JAVACLASS_UPDATE_DLG_QUEM_LOCATION", "Indi&quez l'emplacement du fichier de classe Java '{0}' mis à jour :" },
		
		{ "JAVACLASS_UPDATE_DLG_BTTE_BROWSE", "Pa&rcourir..." },
		
		{ "JAVACLASS_UPDATE_DLG_QUES_PROCEED", "Le fichier '{0}' ne correspond pas à la classe Java que vous mettez à jour. S'il s'agit d'une nouvelle classe, elle sera ajoutée dans la base de données. Sinon, une mise à jour aura lieu. Voulez-vous continuer ?" },
		
		{ "JARFILE_UPDATE_DLG_WINT", "Mettre à jour le fichier JAR" },
		
		{ "JARFILE_UPDATE_DLG_QUEM_LOCATION", "Indi&quez l'emplacement du fichier JAR '{0}' mis à jour :" },
		
		{ "JARFILE_UPDATE_DLG_BTTE_BROWSE", "Pa&rcourir..." },
		
		{ "JARFILE_UPDATE_DLG_RADB_ALL", "Installer toutes les cl&asses" },
		
		{ "JARFILE_UPDATE_DLG_RADC_SELECTED", "Installer les classes sé&lectionnées :" },
		
		{ "JARFILE_UPDATE_DLG_BTTN_SELECT_ALL", "&Sélectionner tout" },
		
		{ "JARFILE_UPDATE_DLG_BTTN_CLEAR_ALL", "&Désélectionner tout" },

		{ "USER_DUP_DLG_WINT_USER", "Dupliquer un utilisateur" },
		{ "USER_DUP_DLG_WINT_GROUP", "Dupliquer un groupe" },
		{ "USER_DUP_DLG_WINT_PUBLISHER", "Dupliquer un éditeur" },
		{ "USER_DUP_DLG_WINT_REMOTE", "Dupliquer un utilisateur distant" },
		{ "USER_DUP_DLG_WINT_CONSOLIDATED", "Dupliquer un utilisateur consolidé" },
		{ "USER_DUP_DLG_WINT_ROLE", "Dupliquer un rôle" },
		{ "USER_DUP_DLG_WINT_USEREXTROLE", "Dupliquer un rôle d'utilisateur étendu" },
		{ "USER_DUP_DLG_WINT_COMPATROLE", "Dupliquer un rôle de compatibilité" },
		{ "USER_DUP_DLG_WINT_SYSROLE", "Dupliquer un rôle système" },

		{ "USER_DUP_DLG_LBCM_NAME", "&Nom :" },

		{ "USER_DUP_DLG_CHKB_ASSIGN_PWD_USER", "&Attribuer un mot de passe à cet utilisateur" },
		{ "USER_DUP_DLG_CHKB_ASSIGN_PWD_GROUP", "&Attribuer un mot de passe à ce groupe" },
		{ "USER_DUP_DLG_CHKB_ASSIGN_PWD_REMOTE_USER", "&Attribuer un mot de passe à cet utilisateur distant" },
		{ "USER_DUP_DLG_CHKB_ASSIGN_PWD_CONSOLIDATED_USER", "&Attribuer un mot de passe à cet utilisateur consolidé" },
		{ "USER_DUP_DLG_CHKB_ASSIGN_PWD_USER_EXTENDED_ROLE", "&Attribuer un mot de passe à ce rôle d'utilisateur étendu" },

		{ "USER_DUP_DLG_LBCM_PWD", "Mot de &passe :" },

		{ "USER_DUP_DLG_LBCM_CONFIRM_PWD", "C&onfirmation :" },

		{ "USER_LIST_DLG_WINT_SET_PUBLISHER", "Définir l'éditeur" },

		{ "USER_LIST_DLG_WINT_SET_CONSOLIDATED_USER", "Définir l'utilisateur consolidé" },

		{ "USER_LIST_DLG_WINT_NEW_MEMBERS", "Nouveaux membres" },

		{ "USER_LIST_DLG_WINT_NEW_MEMBERSHIPS", "Nouvelles appartenances" },

		{ "USER_LIST_DLG_SNCM_CHOOSE_PUBLISHER", "&Choisissez le nouvel éditeur dans la liste :" },

		{ "USER_LIST_DLG_SNCM_CHOOSE_CONSOLIDATED_USER", "&Choisissez le nouvel utilisateur consolidé dans la liste :" },

		{ "USER_LIST_DLG_SNCM_CHOOSE_USERS", "&Choisissez un ou plusieurs groupes d'utilisateurs dans la liste :" },

		{ "USER_LIST_DLG_SNCM_CHOOSE_GROUPS", "&Choisissez un ou plusieurs groupes dans la liste :" },

		{ "USER_OPTIONS_DLG_WINT_DATABASE", "Options de base de données" },

		{ "USER_OPTIONS_DLG_WINT_USER", "Options de l'utilisateur" },

		{ "USER_OPTIONS_DLG_WINT_GROUP", "Options de groupe" },

		{ "USER_OPTIONS_DLG_WINT_PUBLISHER", "Options d'éditeur" },

		{ "USER_OPTIONS_DLG_WINT_REMOTE_USER", "Options de l'utilisateur distant" },

		{ "USER_OPTIONS_DLG_WINT_CONSOLIDATED_USER", "Options de l'utilisateur consolidé" },

		{ "USER_OPTIONS_DLG_WINT_ROLE", "Options du rôle" },

		{ "USER_OPTIONS_DLG_WINT_USEREXTROLE", "Options du rôle d'utilisateur étendu " },

		{ "USER_OPTIONS_DLG_WINT_SYSROLE", "Options du rôle système " },

		{ "USER_OPTIONS_DLG_SENC_OPTIONS_DATABASE", "Les options paramétrées de façon permanente pour cette base de données sont les suivantes (les options temporaires ne figurent pas dans ce tableau) :" },
		{ "USER_OPTIONS_DLG_SENC_OPTIONS_USER", "Les options paramétrées de façon permanente pour cet utilisateur sont les suivantes (les options temporaires ne figurent pas dans ce tableau) :" },
		{ "USER_OPTIONS_DLG_SENC_OPTIONS_GROUP", "Les options paramétrées de façon permanente pour ce groupe sont les suivantes (les options temporaires ne figurent pas dans ce tableau) :" },
		{ "USER_OPTIONS_DLG_SENC_OPTIONS_PUBLISHER", "Les options paramétrées de façon permanente pour cet éditeur sont les suivantes (les options temporaires ne figurent pas dans ce tableau) :" },
		{ "USER_OPTIONS_DLG_SENC_OPTIONS_REMOTE_USER", "Les options paramétrées de façon permanente pour cet utilisateur distant sont les suivantes (les options temporaires ne figurent pas dans ce tableau) :" },
		{ "USER_OPTIONS_DLG_SENC_OPTIONS_CONSOLIDATED_USER", "Les options paramétrées de façon permanente pour cet utilisateur consolidé sont les suivantes (les options temporaires ne figurent pas dans ce tableau) :" },
		{ "USER_OPTIONS_DLG_SENC_OPTIONS_ROLE", "Les options paramétrées de façon permanente pour ce rôle sont les suivantes (les options temporaires ne figurent pas dans ce tableau) :" },
		{ "USER_OPTIONS_DLG_SENC_OPTIONS_USEREXTROLE", "Les options paramétrées de façon permanente pour ce rôle d'utilisateur étendu sont les suivantes (les options temporaires ne figurent pas dans ce tableau) :" },
		{ "USER_OPTIONS_DLG_SENC_OPTIONS_SYSROLE", "Les options paramétrées de façon permanente pour ce rôle système sont les suivantes (les options temporaires ne figurent pas dans ce tableau) :" },

		{ "USER_OPTIONS_DLG_LBCM_SHOW", "Affich&er :" },

		{ "USER_OPTIONS_DLG_CMBO_ALL_OPTIONS", "Toutes les options" },

		{ "USER_OPTIONS_DLG_CMBO_DATABASE_OPTIONS", "Options de base de données" },

		{ "USER_OPTIONS_DLG_CMBO_REPLICATION_OPTIONS", "Options de réplication" },

		{ "USER_OPTIONS_DLG_CMBO_USER_DEFINED_OPTIONS", "Options définies par l'utilisateur" },

		{ "USER_OPTIONS_DLG_BTTE_NEW", "&Nouveau..." },

		{ "USER_OPTIONS_DLG_BTTN_REMOVE_NOW", "&Supprimer maintenant" },

		{ "USER_OPTIONS_DLG_BTTN_SET_PERMANENT_NOW", "Pe&rmanent" },

		{ "USER_OPTIONS_DLG_LBCM_VALUE", "&Valeur :" },

		{ "USER_OPTIONS_DLG_LABC_VALUE", "Valeur :" },

		{ "USER_OPTIONS_DLG_RADB_OFF", "&Désactivé" },

		{ "USER_OPTIONS_DLG_RADB_ON", "A&ctivé" },

		{ "USER_CREATE_OPTION_DLG_WINT", "Créer une option publique" },

		{ "USER_CREATE_OPTION_DLG_SENC_NEW_OPTION", "Spécifiez un nom identifiant l'option et sa valeur initiale :" },

		{ "USER_CREATE_OPTION_DLG_LBCM_OPTION_NAME", "&Nom de l'option :" },

		{ "USER_CREATE_OPTION_DLG_LBCM_OPTION_VALUE", "&Valeur de l'option :" },

		{ "USER_CREATE_OPTION_DLG_BTTN_SET_PERMANENT_NOW", "P&ermanent" },

		{ "USER_CHANGE_REMOTE_DLG_WINT_CONSOLIDATED", "Opter pour le type Utilisateur consolidé" },

		{ "USER_CHANGE_REMOTE_DLG_WINT_REMOTE", "Opter pour le type Utilisateur distant" },

		{ "USER_CHANGE_REMOTE_DLG_LBCM_MESSAGE_TYPE", "&Type de message :" },

		{ "USER_CHANGE_REMOTE_DLG_LBCM_ADDRESS", "&Adresse :" },

		{ "USER_CHANGE_REMOTE_DLG_RADB_SEND_THEN_CLOSE", "&Envoyer et fermer" },

		{ "USER_CHANGE_REMOTE_DLG_RADB_SEND_EVERY", "En&voyer toutes les" },

		{ "USER_CHANGE_REMOTE_DLG_RADB_SEND_DAILY", "Envoyer &quotidiennement à" },

		{ "USER_REMOVE_MEMBERS_DLG_QUES_CONFIRM_DELETE", "Etes-vous sûr de vouloir supprimer les utilisateurs suivants de la base de données, ou voulez-vous seulement supprimer les membres de ce groupe ?" },

		{ "USER_REMOVE_MEMBERS_DLG_BTTN_REMOVE_MEMBERS", "S&upprimer les membres" },

		{ "USER_REMOVE_MEMBERS_DLG_BTTN_DELETE_USERS", "Su&pprimer" },

		{ "USER_REMOVE_MEMBERSHIPS_DLG_QUES_CONFIRM_DELETE", "Etes-vous sûr de vouloir supprimer les groupes suivants de la base de données, ou voulez-vous seulement supprimer les appartenances de cet utilisateur à ces groupes ?" },

		{ "USER_REMOVE_MEMBERSHIPS_DLG_BTTN_REMOVE_MEMBERSHIPS", "S&upprimer les appartenances" },

		{ "USER_REMOVE_MEMBERSHIPS_DLG_BTTN_DELETE_USERS", "Su&pprimer" },

		{ "ROLE_MIGRATE_DLG_WINT_ROLE", "Faire migrer le rôle de compatibilité" },
		{ "ROLE_MIGRATE_DLG_WINT_ROLES", "Faire migrer les rôles de compatibilité" },

		{ "ROLE_MIGRATE_DLG_TPNL_COMPATIBILITY_ROLE", "Rôle de compatibilité" },
		{ "ROLE_MIGRATE_DLG_TPNL_COMPATIBILITY_ROLES", "Rôles de compatibilité" },

		{ "ROLE_MIGRATE_DLG_TPNL_USER_DEFINED_ROLE", "Rôle défini par l'utilisateur" },
		{ "ROLE_MIGRATE_DLG_TPNL_USER_DEFINED_ROLES", "Rôles définis par l'utilisateur" },

		{ "ROLE_MIGRATE_DLG_LBCM_NAME", "&Nom :" },

		{ "ROLE_MIGRATE_DLG_LBCM_NAMES", "&Noms :" },

		{ "ROLE_MIGRATE_DLG_MISC_USER_DEFINED_ROLE_NAME_SUFFIX", "_role" },

		{ "LOGINPOL_DUP_DLG_WINT", "Dupliquer une stratégie de login" },

		{ "LOGINPOL_DUP_DLG_LBCM_NAME", "&Nom :" },

		{ "LDAPSERVER_DUP_DLG_WINT", "Dupliquer un serveur LDAP" },

		{ "LDAPSERVER_DUP_DLG_LBCM_NAME", "&Nom :" },

		{ "LDAPSERVER_DUP_DLG_SENT_ACCESS_PWD", "SQL Central ne peut pas obtenir le mot de passe d'accès au serveur LDAP d'origine depuis la base de données car vous ne disposez pas de l'autorisation requise pour lire les mots de passe des bases de données (vous devez disposer pour cela des deux privilèges système SELECT ANY TABLE et ACCESS USER PASSWORD). Veuillez vérifier le mot de passe d'accès au nouveau serveur LDAP." },
		
		{ "LDAPSERVER_DUP_DLG_SENT_ACCESS_PWD_NO_AUP", "SQL Central ne peut pas obtenir le mot de passe d'accès au serveur LDAP d'origine depuis la base de données car vous ne disposez pas de l'autorisation requise pour lire les mots de passe des bases de données (vous devez disposer pour cela du privilège système SELECT ANY TABLE). Veuillez vérifier le mot de passe d'accès au nouveau serveur LDAP." },
		
		{ "LDAPSERVER_DUP_DLG_LBCM_ACCESS_PWD", "Mot de passe d'&accès :" },

		{ "LDAPSERVER_TEST_CONNECTION_DLG_WINT", "Tester la connexion au serveur LDAP" },
						
		{ "LDAPSERVER_TEST_CONNECTION_DLG_SENT_TEST_CONNECTION", "Cliquez sur Tester la connexion pour valider l'URL de recherche du serveur LDAP, le nom et le mot de passe du nom distinctif et l'URL d'authentification.\n\nSinon, vous pouvez spécifier un nom d'utilisateur pour vérifier l'existence de ce dernier sur le serveur LDAP et spécifier éventuellement un nom distinctif pour vérifier la valeur renvoyée pour cet utilisateur spécifique." },
				
		{ "LDAPSERVER_TEST_CONNECTION_DLG_CHKC_LDAP_USER", "Utilisateur &LDAP :" },
				
		{ "LDAPSERVER_TEST_CONNECTION_DLG_LBCM_EXPECTED_DN", "Nom distinctif att&endu :" },
				
		{ "LDAPSERVER_TEST_CONNECTION_DLG_LABL_EXAMPLE", "Exemple : ou=utilisateur,ou=People,dc=société,dc=com" },
		
		{ "LDAPSERVER_TEST_CONNECTION_DLG_SENT_ACCESS_PWD", "Le mot de passe d'accès au serveur LDAP est nécessaire pour tester la connexion, mais SQL Central ne peut pas l'obtenir depuis la base de données car vous ne disposez pas de l'autorisation requise pour lire les mots de passe des bases de données (vous devez disposer pour cela des deux privilèges système SELECT ANY TABLE et ACCESS USER PASSWORD). Veuillez vérifier le mot de passe d'accès." },
		
		{ "LDAPSERVER_TEST_CONNECTION_DLG_SENT_ACCESS_PWD_NO_AUP", "Le mot de passe d'accès au serveur LDAP est nécessaire pour tester la connexion, mais SQL Central ne peut pas l'obtenir depuis la base de données car vous ne disposez pas de l'autorisation requise pour lire les mots de passe des bases de données (vous devez disposer pour cela du privilège système SELECT ANY TABLE). Veuillez vérifier le mot de passe d'accès." },
		
		{ "LDAPSERVER_TEST_CONNECTION_DLG_LBCM_ACCESS_PWD", "Mot de passe d'&accès :" },

		{ "LDAPSERVER_TEST_CONNECTION_DLG_BTTN_TEST_CONNECTION", "&Tester la connexion" },
						
		{ "LDAPSERVER_TEST_CONNECTION_DLG_WINT_CONNECTING", "Connexion à '{0}'" },
						
		{ "LDAPSERVER_TEST_CONNECTION_DLG_ERRM_LDAP_USER_EMPTY", "Vous devez spécifier un utilisateur LDAP." },

		{ "MLUSER_DUP_DLG_WINT", "Dupliquer un utilisateur MobiLink" },

		{ "MLUSER_DUP_DLG_LBCM_NAME", "&Nom :" },

		{ "PUB_DUP_DLG_WINT", "Dupliquer une publication" },

		{ "PUB_DUP_DLG_LBCM_NAME", "&Nom :" },
		{ "PUB_DUP_DLG_LBCM_OWNER", "Pr&opriétaire :" },

		{ "PUB_CREATE_SRSUB_DLG_QUES_VALUE_REMOTE", "Faire souscrire l'utilisateur distant '{0}' à la publication '{1}' ? (Une valeur de souscription est obligatoire.)" },

		{ "PUB_CREATE_SRSUB_DLG_QUES_VALUE_CONSOLIDATED", "Faire souscrire l'utilisateur consolidé '{0}' à la publication '{1}' ? (Une valeur de souscription est obligatoire.)" },

		{ "PUB_CREATE_SRSUB_DLG_QUES_NO_VALUE_REMOTE", "Faire souscrire l'utilisateur distant '{0}' à la publication '{1}' ? (La valeur de souscription est facultative.)" },

		{ "PUB_CREATE_SRSUB_DLG_QUES_NO_VALUE_CONSOLIDATED", "Faire souscrire l'utilisateur consolidé '{0}' à la publication '{1}' ? (Une valeur de souscription est facultative.)" },

		{ "PUB_CREATE_SRSUB_DLG_CHKB_DO_NOT_ASK_AGAIN", "Ne &plus poser cette question si la valeur de souscription est facultative" },

		{ "PUB_CREATE_SRSUB_DLG_LBCM_SUBSCRIPTION_VALUE", "Valeur de &souscription :" },

		{ "PUB_CREATE_SRSUB_DLG_BTTN_YES", "&Oui" },

		{ "PUB_CREATE_SRSUB_DLG_BTTN_NO", "&Non" },

		{ "PUB_CREATE_MLSUB_DLG_QUES_NAME", "Faire souscrire l'utilisateur MobiLink '{0}' à la publication '{1}' ?" },

		{ "PUB_CREATE_MLSUB_DLG_LBCM_SUBSCRIPTION_NAME", "Nom de la &souscription :" },

		{ "PUB_CREATE_MLSUB_DLG_LBCM_SCRIPT_VERSION", "&Version du script :" },

		{ "PUB_CREATE_MLSUB_DLG_BTTN_YES", "&Oui" },

		{ "PUB_CREATE_MLSUB_DLG_BTTN_NO", "&Non" },

		{ "SYNCPROF_DUP_DLG_WINT", "Dupliquer un profil de synchronisation" },

		{ "SYNCPROF_DUP_DLG_LBCM_NAME", "&Nom :" },

		{ "SYNCPROF_SYNCHRONIZE_DLG_WINT", "Synchroniser à l'aide d'un profil de synchronisation" },

		{ "SYNCPROF_SYNCHRONIZE_DLG_LBCM_PORT", "&Port :" },

		{ "SYNCPROF_SYNCHRONIZE_DLG_RADB_LOW", "&Limité (événements de début et de fin, avertissements et erreurs)" },

		{ "SYNCPROF_SYNCHRONIZE_DLG_RADB_NORMAL", "&Normal (Limité plus événements d'information)" },

		{ "SYNCPROF_SYNCHRONIZE_DLG_RADB_HIGH", "&Elevé (Normal plus événements de progression)" },

		{ "SYNCPROF_SYNCHRONIZE_DLG_LBLM_REFRESH_EVERY", "&Vérifier les messages toutes les" },

		{ "SYNCPROF_SYNCHRONIZE_DLG_LABL_SECONDS", "secondes" },

		{ "SYNCPROF_SYNCHRONIZE_MESSAGES_DLG_WINT", "Synchronisation de la base de données" },

		{ "SYNCPROF_SYNCHRONIZE_MESSAGES_DLG_ERRM_SYNCHRONIZE_FAILED", "La base de données '{0}' n'a pas pu être synchronisée." },

		{ "SYNCPROF_SYNCHRONIZE_MESSAGES_DLG_ERRM_CANT_CONNECT_NO_MSGS", "SQL Central exige une connexion supplémentaire à la base de données pour récupérer les messages pendant la synchronisation de la base. A défaut, aucune connexion ne pourra être établie.\n\nLes messages ne s'afficheront qu'à l'issue de l'opération de synchronisation." },

		{ "SYNCPROF_SYNCHRONIZE_MESSAGES_DLG_LABL_SYNCH_STARTED", "Synchronisation démarrée" },

		{ "SYNCPROF_SYNCHRONIZE_MESSAGES_DLG_LABL_SYNCH_COMPLETED", "Synchronisation terminée : code de retour {0}" },

		{ "SYNCPROF_SYNCHRONIZE_MESSAGES_DLG_LABL_SYNCH_SUCCEEDED", "Synchronisation réussie" },

		{ "SYNCPROF_SYNCHRONIZE_MESSAGES_DLG_LABL_SYNCH_FAILED", "Echec de la synchronisation" },
		
		{ "DBSPACE_PREALLOCATE_DLG_WINT", "Préallouer de l'espace pour le dbspace" },

		{ "DBSPACE_PREALLOCATE_DLG_QUEM_AMOUNT", "&Indiquez l'espace que vous voulez préallouer pour le dbspace '{0}' :" },
		
		{ "REMSERVER_DUP_DLG_WINT", "Dupliquer un serveur distant" },

		{ "REMSERVER_DUP_DLG_LBCM_NAME", "&Nom :" },

		{ "REMSERVER_TEST_CONNECTION_DLG_WINT", "Tester la connexion au serveur distant" },

		{ "REMSERVER_TEST_CONNECTION_DLG_SENT_EXTLOGIN_PWD", "Le mot de passe du login externe '{0}' est nécessaire pour tester la connexion, mais SQL Central ne peut pas l'obtenir depuis la base de données car vous ne disposez pas de l'autorisation requise pour lire les mots de passe des bases de données (vous devez disposer pour cela des deux privilèges système SELECT ANY TABLE et ACCESS USER PASSWORD). Veuillez vérifier le mot de passe." },
		
		{ "REMSERVER_TEST_CONNECTION_DLG_SENT_EXTLOGIN_PWD_NO_AUP", "Le mot de passe du login externe '{0}' est nécessaire pour tester la connexion, mais SQL Central ne peut pas l'obtenir depuis la base de données car vous ne disposez pas de l'autorisation requise pour lire les mots de passe des bases de données (vous devez disposer pour cela du privilège système SELECT ANY TABLE). Veuillez vérifier le mot de passe." },
		
		{ "REMSERVER_TEST_CONNECTION_DLG_LBCM_PWD", "Mot de &passe :" },

		{ "DIRSERVER_DUP_DLG_WINT", "Dupliquer un serveur d'accès aux répertoires" },

		{ "DIRSERVER_DUP_DLG_LBCM_NAME", "&Nom :" },

		{ "WEBSERVICE_DUP_DLG_WINT", "Dupliquer un service Web" },

		{ "WEBSERVICE_DUP_DLG_LBCM_NAME", "&Nom :" },
	
		
		{ "ODATAPRODUCER_DUP_DLG_WINT", "Dupliquer un producteur OData" },
		
		{ "ODATAPRODUCER_DUP_DLG_LBCM_NAME", "&Nom :" },
		
		{ "ODATAPRODUCER_UPDATE_MODEL_DLG_WINT", "Mettre à jour le modèle de service du producteur OData" },
		
		{ "ODATAPRODUCER_UPDATE_MODEL_DLG_QUEM_LOCATION", "&Indiquez l'emplacement du modèle de service mis à jour pour le producteur OData '{0}' :" },
		
		{ "ODATAPRODUCER_UPDATE_MODEL_DLG_BTTE_BROWSE", "P&arcourir..." },
		
		{ "CERTIFICATE_UPDATE_DLG_WINT", "Mettre à jour le certificat" },
		
		{ "CERTIFICATE_UPDATE_DLG_QUEM_LOCATION", "&Où se trouve le certificat '{0}' mis à jour ?" },
		
		{ "CERTIFICATE_UPDATE_DLG_BTTE_BROWSE", "Pa&rcourir..." },
		
		{ "MUTEXSEMAPHORE_DUP_DLG_WINT_MUTEX", "Dupliquer un mutex" },

		{ "MUTEXSEMAPHORE_DUP_DLG_WINT_SEMAPHORE", "Dupliquer un sémaphore" },

		{ "MUTEXSEMAPHORE_DUP_DLG_LBCM_NAME", "&Nom :" },

		{ "MUTEXSEMAPHORE_DUP_DLG_LBCM_OWNER", "Pr&opriétaire :" },

		{ "TIMEZONE_DUP_DLG_WINT", "Dupliquer un fuseau horaire" },

		{ "TIMEZONE_DUP_DLG_LBCM_NAME", "&Nom :" },

		{ "MAINTPLAN_DUP_DLG_WINT", "Dupliquer un plan de maintenance" },

		{ "MAINTPLAN_DUP_DLG_LBCM_NAME", "&Nom :" },

		{ "SECURE_FEATURE_KEY_DLG_WINT", "Clé des fonctionnalités de sécurité requise" },
		
		{ "SECURE_FEATURE_KEY_DLG_LBCM_NAME", "&Nom :" },
		
		{ "SECURE_FEATURE_KEY_DLG_LBCM_AUTH_KEY", "&Clé d'autorisation :" },
		
		{ "SECURE_FEATURE_KEY_DLG_QUES_KEY_NAME_AND_KEY_PRECHECK_ONE", "SQL Central doit utiliser la fonctionnalité de sécurité suivante :\n\n{0}\n\nCette fonctionnalité est actuellement sécurisée (désactivée). Pour la réactiver pour cette connexion, veuillez spécifier une clé de fonctionnalités de sécurité." },
		
		{ "SECURE_FEATURE_KEY_DLG_QUES_KEY_NAME_AND_KEY_PRECHECK_MANY", "SQL Central doit utiliser les fonctionnalités de sécurité suivantes :\n\n{0}\n\nUne ou plusieurs de ces fonctionnalités sont actuellement sécurisées (désactivées). Pour les réactiver pour cette connexion, veuillez spécifier une clé de fonctionnalités de sécurité." },
		
		{ "SECURE_FEATURE_KEY_DLG_QUES_KEY_NAME_AND_KEY", "SQL Central tente d'utiliser une fonctionnalité de sécurité qui est désactivée. Pour la réactiver pour cette connexion, veuillez spécifier une clé de fonctionnalités de sécurité." },
		
		{ "SECURE_FEATURE_KEY_DLG_QUES_KEY_KEY_ONLY", "SQL Central tente d'utiliser une fonctionnalité de sécurité qui est désactivée. Pour réactiver l'ensemble des fonctionnalités de sécurité pour cette connexion, veuillez spécifier la clé des fonctionnalités de sécurité du serveur." },
		
		{ "SECURE_FEATURE_KEY_DLG_ERRM_KEY_INCORRECT", "La clé des fonctionnalités de sécurité spécifiée est incorrecte. Veuillez réessayer." }
	};
}
