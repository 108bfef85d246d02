/*
 * Supplies the French text for the UltraLite plugin's dialogs, wizards, property sheets and
 * preference pages as a ListResourceBundle. The bundle is one static table of key/text pairs,
 * grouped by the dialog or wizard that uses them. getContents hands that table to the
 * ResourceBundle machinery, which looks up each text by its String key. Whether this table is
 * chosen for a French locale, and where keys missing from it are resolved, is decided by the
 * ResourceBundle lookup rules. The file has no other logic.
 */
package welredex.ultralite.plugin.lang;

import java.util.ListResourceBundle;

public class ULResourceBundle2_fr extends ListResourceBundle implements ULResourceConstants {

  /**
  * The contents: each entry maps a String key to its French text.
  */
  static final Object[][] contents = {

    // COMMON strings used in dialogs

    { "UTILITY_WIZ_CHKB_DO_NOT_SHOW_AGAIN",                   "&Ne plus afficher cette page" },

    // UTILITY strings

    { "UTILITY_MESSAGES_DLG_LBCM_MESSAGES",                   "&Messages :" },
    { "UTILITY_MESSAGES_DLG_CHKB_CLOSE_WHEN_COMPLETED",       "&Fermer cette fen\u00EAtre une fois l'op\u00E9ration termin\u00E9e" },
    { "UTILITY_MESSAGES_DLG_SENE_WORKING",                    "Traitement en cours..." },
    { "UTILITY_MESSAGES_DLG_SENT_COMPLETED",                  "Termin\u00E9." },
    { "UTILITY_MESSAGES_DLG_SENT_FAILED",                     "Echec." },
    { "UTILITY_MESSAGES_DLG_SENT_COMMAND_LINE",               "Ligne de commande :" },

    // COMMON strings used in wizard panels

    { "COMMON_WIZ_RADB_SELECTED_DATABASE",                    "Base d\u00E9j\u00E0 &connect\u00E9e" },
    { "COMMON_WIZ_SNCM_CONNECTED_DATABASE",                   "Nom de la b&ase de donn\u00E9es :" },
    { "COMMON_WIZ_RADB_EXISTING_DATABASE",                    "Base &existante \u00E0 laquelle vous n'\u00EAtes pas connect\u00E9" },
    { "COMMON_WIZ_RADB_NEW_DATABASE",                         "Nouvelle base de &donn\u00E9es" }, 
    { "COMMON_WIZ_BTTN_EXIST_DB_INFO",                        "&Base de donn\u00E9es..." },

    // DATABASE strings

    { "DATABASE_WIZ_WINT",                                    "Assistant de cr\u00e9ation de base de donn\u00e9es" },
    { "DATABASE_WIZ_TITLE_WELCOME",                           "Bienvenue" },
    { "DATABASE_WIZ_DESCR_WELCOME",                           "Cet assistant vous permet de cr\u00e9er une base de donn\u00e9es SQL Anywhere UltraLite." },
    { "DATABASE_WIZ_SENT_WELCOME",                            "Lors de la cr\u00e9ation d'une base de donn\u00e9es, vous fournissez plusieurs attributs. Vous indiquez notamment si la distinction majuscules/minuscules s'applique \u00e0 la base ou si celle-ci est crypt\u00e9e, le format des dates et heures, ainsi que la pr\u00e9cision des calculs num\u00e9riques." },
    { "DATABASE_WIZ_SENT_INTRO",                              "Pour cr\u00e9er une base de donn\u00e9es, vous devez d\u00e9signer le fichier du syst\u00e8me d'exploitation dans lequel la base sera enregistr\u00e9e." },
    { "DATABASE_WIZ_TITLE_DATABASE_FILE",                     "Nom de fichier de la nouvelle base de donn\u00e9es" },
    { "DATABASE_WIZ_DESCR_DATABASE_FILE",                     "Indiquez le nom du fichier et le r\u00e9pertoire dans lequel vous souhaitez enregistrer le fichier de base de donn\u00e9es sur cet ordinateur." },
    { "DATABASE_WIZ_SENT_DATABASE_FILE",                      "Cet assistant va cr\u00e9er la base de donn\u00e9es dans un dossier sur cet ordinateur. Si vous \u00eates connect\u00e9 \u00e0 un appareil Microsoft Windows Mobile, vous pouvez cr\u00e9er le fichier directement dessus en utilisant le pr\u00e9fixe {0} (par exemple, \"{1}\\Temp\\mabdd.udb\")." },
    { "DATABASE_WIZ_SNCM_DATABASE_FILE",                      "&Nom du fichier de base de donn\u00e9es :" }, 
    { "DATABASE_WIZ_BTTE_BROWSE_DATABASE_FILE",               "Pa&rcourir..." },
    { "DATABASE_WIZ_TITLE_SETTINGS",                          "Param\u00e8tres d'enregistrement de la nouvelle base de donn\u00e9es" }, 
    { "DATABASE_WIZ_DESCR_SETTINGS",                          "Indiquez les param\u00e8tres d'enregistrement qui seront utilis\u00e9s pour cr\u00e9er la base de donn\u00e9es '{0}'." },
    { "DATABASE_WIZ_CHKB_ENCRYPT",                            "&Crypter la base de donn\u00e9es" },
    { "DATABASE_WIZ_RADB_USE_SIMPLE_ENCRYPTION",              "Uti&liser le cryptage simple (brouillage)" }, 
    { "DATABASE_WIZ_RADB_USE_STRONG_ENCRYPTION",              "&Utiliser le cryptage fort" },
    { "DATABASE_WIZ_RADB_AES",                                "&AES" },
    { "DATABASE_WIZ_RADB_AES_FIPS",                           "AES certifi\u00e9 FI&PS" },
    { "DATABASE_WIZ_LBCM_ENCRYPTION_KEY",                     "Cl\u00e9 de cr&yptage :" }, 
    { "DATABASE_WIZ_LBCM_CONFIRM_ENCRYPTION_KEY",             "Co&nfirmer la cl\u00e9 de cryptage :" },
    { "DATABASE_WIZ_BTTN_UL_DEFAULTS",                        "&Valeurs par d\u00e9faut d'UltraLite" }, 
    { "DATABASE_WIZ_QUES_PAGE_SIZE",                          "Quelle taille de page la base de donn\u00e9es doit-elle utiliser ?" }, 
    { "DATABASE_WIZ_RADB_1024_BYTES",                         "&1024 octets" }, 
    { "DATABASE_WIZ_RADB_2048_BYTES",                         "&2048 octets" }, 
    { "DATABASE_WIZ_RADB_4096_BYTES",                         "&4096 octets" }, 
    { "DATABASE_WIZ_RADB_8192_BYTES",                         "&8192 octets" }, 
    { "DATABASE_WIZ_RADB_16384_BYTES",                        "1&6384 octets" },
    { "DATABASE_WIZ_LBCM_MAX_HASH_SIZE",                      "Taille ma&ximale de hachage des index par d\u00E9faut :" }, 
    { "DATABASE_WIZ_LBCM_CHECKSUM_LEVEL",                     "Niveau de c&hecksum des pages de base de donn\u00E9es :" }, 
    { "DATABASE_WIZ_TITLE_COLLATION",                         "Classement et jeu de caract\u00E8res de la nouvelle base de donn\u00E9es" }, 
    { "DATABASE_WIZ_DESCR_COLLATION",                         "Indiquez comment la nouvelle base de donn\u00E9es '{0}' stockera et comparera les cha\u00EEnes." }, 
    { "DATABASE_WIZ_QUES_COLLATION",                          "Quelle s\u00E9quence de classement la base de donn\u00E9es doit-elle utiliser ?" }, 
    { "DATABASE_WIZ_RADC_DEFAULT_COLLATION",                  "Utiliser le classement par &d\u00E9faut" },
    { "DATABASE_WIZ_RADC_SUPPLIED_COLLATION",                 "Utiliser le &classement suivant :" }, 
    { "DATABASE_WIZ_CHKB_CASE_SENSITIVE_VALUES",              "Distinction &majuscules/minuscules pour les comparaisons de cha\u00EEne" }, 
    { "DATABASE_WIZ_QUES_CHAR_SET",                           "Pour qu'UltraLite fonctionne correctement, le jeu de caract\u00E8res de la base de donn\u00E9es doit correspondre \u00E0 celui de la plate-forme cible. Si cette derni\u00E8re utilise Unicode ou un codage UTF-8, ou si vous souhaitez stocker des caract\u00E8res non inclus dans le jeu de caract\u00E8res du classement, choisissez le codage UTF-8 pour votre base de donn\u00E9es." }, 
    { "DATABASE_WIZ_RADB_DEFAULT_CHAR_SET",                   "&Ne pas appliquer de codage UTF-8 aux caract\u00E8res de la base" }, 
    { "DATABASE_WIZ_RADB_UTF8_CHAR_SET",                      "&Appliquer un codage UTF-8 aux caract\u00E8res de la base" }, 
    { "DATABASE_WIZ_TITLE_OPTIONS",                           "Param\u00E8tres de cr\u00E9ation de la base de donn\u00E9es" }, 
    { "DATABASE_WIZ_DESCR_OPTIONS",                           "Indiquez les param\u00E8tres de cr\u00E9ation avec lesquels la base de donn\u00E9es '{0}' doit \u00EAtre initialis\u00E9e." }, 
    { "DATABASE_WIZ_LBCM_DATE_FORMAT",                        "Format de &date :" }, 
    { "DATABASE_WIZ_LBCM_DATE_ORDER",                         "&Ordre de date :" }, 
    { "DATABASE_WIZ_LBCM_NEAREST_CENTURY",                    "Si\u00E8&cle le plus proche :" }, 
    { "DATABASE_WIZ_LBCM_PRECISION",                          "P&r\u00E9cision :" }, 
    { "DATABASE_WIZ_LBCM_SCALE",                              "Ec&helle :" }, 
    { "DATABASE_WIZ_LBCM_TIME_FORMAT",                        "&Format d'heure :" }, 
    { "DATABASE_WIZ_LBCM_TIMESTAMP_FORMAT",                   "For&mat d'estampille :" }, 
    { "DATABASE_WIZ_LBCM_TIMESTAMPZ_FORMAT",                  "Format d'estampille avec fuseau &horaire :" }, 
    { "DATABASE_WIZ_LBCM_TIMESTAMP_INCREMENT",                "&Incr\u00E9mentation d'estampille :" }, 
    { "DATABASE_WIZ_CHKB_DATABASE_ID",                        "Sp\u00E9cifier un ID de b&ase de donn\u00E9es initial" }, 
    { "DATABASE_WIZ_LBCM_DATABASE_ID",                        "ID d&e base de donn\u00E9es :" }, 
    { "DATABASE_WIZ_TITLE_CERTIFICATES",                      "Param\u00E8tres de synchronisation s\u00E9curis\u00E9e de la nouvelle base de donn\u00E9es" }, 
    { "DATABASE_WIZ_DESCR_CERTIFICATES",                      "Si cette base de donn\u00E9es n\u00E9cessite une synchronisation s\u00E9curis\u00E9e, sp\u00E9cifiez le fichier de certificat d'origine s\u00E9curis\u00E9. Ce type de certificat sert \u00E0 l'authentification du serveur." }, 
    { "DATABASE_WIZ_TITLE2_CERTIFICATES",                     "Remplacement des param\u00E8tres de synchronisation s\u00E9curis\u00E9e" },
    { "DATABASE_WIZ_DESCR2_CERTIFICATES",                     "Pour remplacer les options de synchronisation s\u00E9curis\u00E9e de la base de donn\u00E9es en cours de d\u00E9chargement, sp\u00E9cifiez le fichier de certificat d'origine s\u00E9curis\u00E9. Ce type de certificat sert \u00E0 l'authentification du serveur." }, 
    { "DATABASE_WIZ_SNCM_CERTIFICATE_FILE",                   "&Charger les certificats d'origine s\u00E9curis\u00E9s depuis le fichier suivant :" }, 
    { "DATABASE_WIZ_BTTE_BROWSE_CERTIFICATE_FILE",            "Pa&rcourir..." }, 
    { "DATABASE_WIZ_SNCM_IDENTITY_FILE",                      "Charger l'&identit\u00E9 SSL depuis le fichier suivant :" }, 
    { "DATABASE_WIZ_BTTE_BROWSE_IDENTITY_FILE",               "P&arcourir..." }, 
    { "DATABASE_WIZ_LBCM_IDENTITY_PWD",                       "Saisir le mot de &passe de l'identit\u00E9 SSL :" }, 
    { "DATABASE_WIZ_TITLE_CONNECT",                           "Se connecter \u00E0 la nouvelle base de donn\u00E9es" }, 
    { "DATABASE_WIZ_DESCR_CONNECT",                           "Cochez la case pour vous connecter \u00E0 la base de donn\u00E9es nouvellement cr\u00E9\u00E9e." }, 
    { "DATABASE_WIZ_CHKB_CONNECT",                            "Se &connecter \u00E0 la nouvelle base de donn\u00E9es" }, 
    { "DATABASE_WIZ_LBCM_DATABASE_NAME",                      "Nom &de la base de donn\u00E9es :" }, 
    { "DATABASE_WIZ_SENT_FINISH",                             "Cliquez sur Terminer pour cr\u00E9er la base de donn\u00E9es." }, 
    { "DATABASE_MESSAGES_DLG_WINT",                           "Cr\u00E9er la base de donn\u00E9es" }, 
    { "DATABASE_MESSAGES_DLG_ERRM_CREATE_FAILED",             "Impossible de cr\u00E9er le fichier de base de donn\u00E9es '{0}'." }, 

    // BACKUP strings

    { "BACKUP_WIZ_CHKB_BACKUP",                               "&Cr\u00E9er une sauvegarde de la base de donn\u00E9es cible" },
    { "BACKUP_WIZ_BTTE_BROWSE_BACKUP_FILE",                   "Pa&rcourir..." }, 
    { "BACKUP_WIZ_SNCM_BACKUP_FILE",                          "&Fichier de sauvegarde :" }, 

    // LOAD_DATABASE strings

    { "LOAD_DATABASE_WIZ_WINT",                               "Assistant de chargement de base de donn\u00E9es" }, 
    { "LOAD_DATABASE_WIZ_SENT_INTRO",                         "Vous pouvez cr\u00E9er une base de donn\u00E9es avec les donn\u00E9es XML ou charger les donn\u00E9es XML dans une base existante. Pour modifier le classement ou les options, ou ajouter des certificats SSL, quittez cet assistant et cr\u00E9ez une base avec le classement et les options souhait\u00E9s, puis chargez les donn\u00E9es XML dans la nouvelle base cr\u00E9\u00E9e.\n\nLorsque vous chargez une base de donn\u00E9es, vous devez d\u00E9signer la base et le fichier XML dont SQL Central chargera les donn\u00E9es." }, 
    { "LOAD_DATABASE_WIZ_TITLE_INTRO",                        "Bienvenue" }, 
    { "LOAD_DATABASE_WIZ_DESCR_INTRO",                        "Cet assistant permet de charger les donn\u00E9es d'un fichier XML dans une base de donn\u00E9es UltraLite." }, 
    { "LOAD_DATABASE_WIZ_BTTE_BROWSE_XML_FILE",               "Pa&rcourir..." },
    { "LOAD_DATABASE_WIZ_SNCM_XML_FILE",                      "&Indiquez le nom du fichier contenant les donn\u00E9es XML :" }, 
    { "LOAD_DATABASE_WIZ_TITLE_XML",                          "Fichier XML" }, 
    { "LOAD_DATABASE_WIZ_DESCR_XML",                          "Une base de donn\u00E9es UltraLite peut \u00EAtre enregistr\u00E9e au format XML. Indiquez l'emplacement du fichier XML \u00E0 charger." }, 
    { "LOAD_DATABASE_WIZ_TITLE_DBF",                          "Base de donn\u00E9es cible" }, 
    { "LOAD_DATABASE_WIZ_DESCR_DBF",                          "Choisissez une cible pour les donn\u00E9es de {0}. Vous pouvez charger les donn\u00E9es dans une base nouvelle ou existante." }, 
    { "LOAD_DATABASE_WIZ_QUEM_DATABASE",                      "D\u00E9signez la base de donn\u00E9es dans laquelle effectuer le chargement :" }, 
    { "LOAD_DATABASE_WIZ_EXIST_DB_INFO_WINT",                 "Charger une base de donn\u00E9es" }, 
    { "LOAD_DATABASE_WIZ_TITLE_OPTIONS",                      "Options XML" }, 
    { "LOAD_DATABASE_WIZ_DESCR_OPTIONS",                      "Indiquez les options qui d\u00E9termineront comment le fichier XML sera charg\u00E9 dans la base de donn\u00E9es cible." }, 
    { "LOAD_DATABASE_WIZ_SNCM_DIRECTORY",                     "Indiquez le &r\u00E9pertoire des donn\u00E9es stock\u00E9es dans des fichiers externes :" }, 
    { "LOAD_DATABASE_WIZ_SENT_LOAD_MODE",                     "Indiquez le type d'informations \u00E0 charger depuis le fichier XML dans la base de donn\u00E9es :" }, 
    { "LOAD_DATABASE_WIZ_RADB_LOAD_DATA",                     "&Donn\u00E9es seulement" }, 
    { "LOAD_DATABASE_WIZ_RADB_LOAD_SCHEMA",                   "S&ch\u00E9ma seulement" }, 
    { "LOAD_DATABASE_WIZ_RADB_LOAD_BOTH",                     "D&onn\u00E9es et sch\u00E9ma" }, 
    { "LOAD_DATABASE_WIZ_CHKB_INSERT_FOR_UPLOAD",             "&Inclure les lignes ins\u00E9r\u00E9es dans la prochaine synchronisation avec t\u00E9l\u00E9chargement" }, 
    { "LOAD_DATABASE_WIZ_SENT_CONNECT",                       "Indiquez si vous voulez vous connecter \u00E0 la base de donn\u00E9es apr\u00E8s son chargement :" }, 
    { "LOAD_DATABASE_WIZ_CHKB_CONNECT",                       "Se &connecter \u00E0 la base de donn\u00E9es" }, 
    { "LOAD_DATABASE_WIZ_SENT_FINISH",                        "Cliquez sur Terminer pour charger la base de donn\u00E9es." }, 
    { "LOAD_DATABASE_MESSAGES_DLG_WINT",                      "Chargement de la base de donn\u00E9es" }, 
    { "LOAD_DATABASE_MESSAGES_DLG_ERRM_LOAD_FAILED",          "Le fichier de base de donn\u00E9es '{0}' n'a pas pu \u00EAtre charg\u00E9." }, 
    { "LOAD_DATABASE_WIZ_TITLE_CONNECT",                      "Se connecter \u00E0 la base de donn\u00E9es charg\u00E9e" }, 
    { "LOAD_DATABASE_WIZ_DESCR_CONNECT",                      "Vous pouvez choisir de vous connecter \u00E0 la base de donn\u00E9es apr\u00E8s son chargement." }, 

    // SYNC_DATABASE strings

    { "SYNC_DATABASE_WIZ_WINT",                               "Assistant de synchronisation de base de donn\u00E9es" }, 
    { "SYNC_DATABASE_WIZ_TITLE_INTRO",                        "Bienvenue" },
    { "SYNC_DATABASE_WIZ_DESCR_INTRO",                        "Cet assistant vous permet de synchroniser une base de donn\u00E9es UltraLite avec une base de donn\u00E9es consolid\u00E9e." },
    { "SYNC_DATABASE_WIZ_SENT_INTRO",                         "Pour effectuer la synchronisation, vous devez indiquer les donn\u00E9es \u00E0 synchroniser (tout ou partie de la base de donn\u00E9es) ainsi que le protocole r\u00E9seau et les informations de flux requises pour contacter le serveur MobiLink." },
    { "SYNC_DATABASE_MESSAGES_DLG_WINT",                      "Synchronisation de la base de donn\u00E9es" }, 
    { "SYNC_DATABASE_MESSAGES_DLG_ERRM_SYNC_FAILED",          "La base de donn\u00E9es '{0}' n'a pas pu \u00EAtre synchronis\u00E9e." }, 
    { "SYNC_DATABASE_WIZ_TITLE_DATABASE",                     "Base de donn\u00E9es \u00E0 synchroniser" }, 
    { "SYNC_DATABASE_WIZ_DESCR_DATABASE",                     "Indiquez la base de donn\u00E9es UltraLite \u00E0 synchroniser." }, 
    { "SYNC_DATABASE_WIZ_QUEM_DATABASE",                      "Base de donn\u00E9es \u00E0 synchroniser :" }, 
    { "SYNC_DATABASE_WIZ_BTTN_EXIST_DB_INFO",                 "&Base de donn\u00E9es" }, 
    { "SYNC_DATABASE_WIZ_EXIST_DB_INFO_WINT",                 "Synchroniser la base de donn\u00E9es" }, 
    { "SYNC_DATABASE_WIZ_TITLE_PROFILE",                      "Profil de synchronisation" }, 
    { "SYNC_DATABASE_WIZ_DESCR_PROFILE",                      "Vous pouvez choisir un profil de synchronisation pr\u00E9configur\u00E9. Les pages suivantes permettent d'ajouter ou de mettre \u00E0 jour les champs du profil s\u00E9lectionn\u00E9." }, 
    { "SYNC_DATABASE_WIZ_RADB_PROFILE",                       "&Utiliser les param\u00E8tres du profil de synchronisation suivant :" }, 
    { "SYNC_DATABASE_WIZ_RADB_NO_PROFILE",                    "&Ne pas utiliser de profil de synchronisation" }, 
    { "SYNC_DATABASE_WIZ_TITLE_OPTIONS1",                     "Param\u00E8tres de synchronisation des donn\u00E9es" }, 
    { "SYNC_DATABASE_WIZ_DESCR_OPTIONS1",                     "Les options ci-apr\u00E8s permettent de choisir les donn\u00E9es \u00E0 synchroniser ainsi que le mode de synchronisation. Si un profil de synchronisation a \u00E9t\u00E9 s\u00E9lectionn\u00E9, les options d\u00E9finies ici remplacent et compl\u00E8tent celles du profil." }, 
    { "SYNC_DATABASE_WIZ_TITLE_CONNECT",                      "Se connecter \u00E0 la base de donn\u00E9es synchronis\u00E9e" }, 
    { "SYNC_DATABASE_WIZ_DESCR_CONNECT",                      "Vous pouvez choisir de vous connecter \u00E0 la base de donn\u00E9es apr\u00E8s sa synchronisation." }, 
    { "SYNC_DATABASE_WIZ_CHKB_CONNECT",                       "Se &connecter \u00E0 la base de donn\u00E9es" }, 
    { "SYNC_DATABASE_WIZ_SENT_FINISH",                        "Cliquez sur Terminer pour synchroniser la base de donn\u00E9es." }, 

    // ERASE_DATABASE strings

    { "ERASE_DATABASE_WIZ_WINT",                              "Assistant de suppression de base de donn\u00E9es" }, 
    { "ERASE_DATABASE_WIZ_SENT_INTRO",                        "Lorsque vous supprimez une base de donn\u00E9es, vous devez fournir les informations la concernant. Vous ne pouvez pas supprimer une base de donn\u00E9es en cours d'utilisation." }, 
    { "ERASE_DATABASE_WIZ_TITLE_INTRO",                       "Bienvenue" }, 
    { "ERASE_DATABASE_WIZ_DESCR_INTRO",                       "Cet assistant permet de supprimer un fichier de base de donn\u00E9es UltraLite." }, 
    { "ERASE_DATABASE_WIZ_TITLE_FILE",                        "Fichier de base de donn\u00E9es" }, 
    { "ERASE_DATABASE_WIZ_DESCR_FILE",                        "D\u00E9signez le fichier de base de donn\u00E9es UltraLite \u00E0 supprimer. L'assistant supprimera tous les fichiers associ\u00E9s." }, 
    { "ERASE_DATABASE_WIZ_QUEM_FILE",                         "Indiquez la base de donn\u00E9es \u00E0 supprimer :" }, 
    { "ERASE_DATABASE_WIZ_SENT_FINISH",                       "Cliquez sur Terminer pour supprimer les fichiers de base de donn\u00E9es." },
    { "ERASE_DATABASE_WIZ_EXIST_DB_INFO_WINT",                "Supprimer la base de donn\u00E9es" }, 
    { "ERASE_DATABASE_WIZ_BTTE_BROWSE",                       "Pa&rcourir..." }, 

    { "ERASE_MESSAGES_DLG_ERRM_DROP_FAILED",                  "Le fichier de base de donn\u00E9es {0} n'a pas pu \u00EAtre supprim\u00E9 : {1}" }, 

    // UNLOAD strings

    { "UNLOAD_WIZ_WINT",                                      "Assistant de d\u00E9chargement de base de donn\u00E9es" }, 
    { "UNLOAD_WIZ_TITLE_INTRO",                               "Bienvenue" }, 
    { "UNLOAD_WIZ_DESCR_INTRO",                               "Cet assistant permet de d\u00E9charger le contenu d'une base de donn\u00E9es." }, 
    { "UNLOAD_WIZ_SENT_INTRO",                                "Le d\u00E9chargement d'une base de donn\u00E9es cr\u00E9e un fichier XML, appel\u00E9 fichier de rechargement, contenant les informations n\u00E9cessaires pour reconstituer le sch\u00E9ma de la base et recharger ses donn\u00E9es. De plus, cette m\u00E9thode peut g\u00E9n\u00E9rer une s\u00E9rie de fichiers BLOB, qui contiennent chacun les donn\u00E9es d'une colonne d\u00E9passant la taille maximale des donn\u00E9es BLOB.\n\nVous pouvez \u00E9galement utiliser cet assistant pour d\u00E9charger une base de donn\u00E9es dans un fichier de commandes SQL, ou pour d\u00E9charger et recharger une base de donn\u00E9es directement dans une autre base, sans cr\u00E9er de fichier de rechargement ou BLOB." }, 
    { "UNLOAD_WIZ_TITLE_FROM_ULDB",                           "Base de donn\u00E9es \u00E0 d\u00E9charger" }, 
    { "UNLOAD_WIZ_DESCR_FROM_ULDB",                           "Indiquez la base de donn\u00E9es UltraLite \u00E0 d\u00E9charger." }, 
    { "UNLOAD_WIZ_SENT_SELECT_FROM_DB",                       "Indiquez le type de base de donn\u00E9es \u00E0 d\u00E9charger :" }, 
    { "UNLOAD_WIZ_EXIST_DB_INFO_WINT",                        "D\u00E9charger la base de donn\u00E9es" }, 
    { "UNLOAD_WIZ_TITLE_TYPE",                                "Type de d\u00E9chargement" }, 
    { "UNLOAD_WIZ_DESCR_TYPE",                                "Indiquez si la base de donn\u00E9es doit \u00EAtre d\u00E9charg\u00E9e dans un fichier de rechargement, un fichier de commandes SQL ou une autre base." }, 
    { "UNLOAD_WIZ_SENT_RELOAD_TYPE",                          "Indiquez la cible du d\u00E9chargement :" }, 
    { "UNLOAD_WIZ_RADB_RELOAD_FILE",                          "D\u00E9charger dans un fichier de rechargement &XML" }, 
    { "UNLOAD_WIZ_SENT_RELOAD_FILE",                          "Cr\u00E9e un fichier XML que vous pouvez utiliser pour reconstituer la base et en recharger les donn\u00E9es." }, 
    { "UNLOAD_WIZ_RADB_RELOAD_SQL",                           "&D\u00E9charger dans un fichier de commandes SQL" }, 
    { "UNLOAD_WIZ_SENT_RELOAD_SQL",                           "Cr\u00E9e un fichier SQL que vous pouvez utiliser pour reconstituer la base et en recharger les donn\u00E9es. Les options de base de donn\u00E9es, la s\u00E9quence de classement et le jeu de caract\u00E8res ne seront pas enregistr\u00E9s." }, 
    { "UNLOAD_WIZ_RADB_NEW_DATABASE",                         "D\u00E9&charger et recharger dans une nouvelle base de donn\u00E9es" }, 
    { "UNLOAD_WIZ_SENT_NEW_DATABASE",                         "Cr\u00E9e une base de donn\u00E9es sur l'ordinateur local et y recharge directement la base de donn\u00E9es." }, 
    { "UNLOAD_WIZ_RADB_EXISTING_DATABASE",                    "D\u00E9c&harger et recharger dans une base de donn\u00E9es existante" }, 
    { "UNLOAD_WIZ_SENT_EXISTING_DATABASE",                    "Recharge directement la base de donn\u00E9es dans une autre base." }, 
    { "UNLOAD_WIZ_TITLE_TOPTIONS",                            "Options de d\u00E9chargement de tables" }, 
    { "UNLOAD_WIZ_DESCR_TOPTIONS",                            "Choisissez l'\u00E9l\u00E9ment \u00E0 d\u00E9charger.\n\nRemarque : il est impossible de d\u00E9charger uniquement les donn\u00E9es dans une base existante dont le sch\u00E9ma est diff\u00E9rent." }, 
    { "UNLOAD_WIZ_QUES_STRUCTURE_OR_DATA",                    "Indiquez si vous voulez d\u00E9charger le sch\u00E9ma de la base, les donn\u00E9es ou les deux :" }, 
    { "UNLOAD_WIZ_RADB_STRUCTURE_AND_DATA",                   "D&onn\u00E9es et sch\u00E9ma" }, 
    { "UNLOAD_WIZ_RADB_STRUCTURE_ONLY",                       "S&ch\u00E9ma seulement" }, 
    { "UNLOAD_WIZ_RADB_DATA_ONLY",                            "&Donn\u00E9es seulement" }, 
    { "UNLOAD_WIZ_QUES_TABLES",                               "Indiquez si vous voulez d\u00E9charger les lignes de donn\u00E9es de toutes les tables de la base de donn\u00E9es ou d'un sous-ensemble de tables seulement." }, 
    { "UNLOAD_WIZ_RADB_UNLOAD_ALL_OBJECTS",                   "D\u00E9char&ger toutes les tables" }, 
    { "UNLOAD_WIZ_RADC_UNLOAD_SELECTED_TABLES",               "D\u00E9charger &les tables s\u00E9lectionn\u00E9es uniquement :" }, 
    { "UNLOAD_WIZ_SNCM_AVAILABLE_TABLES",                     "Tables disponi&bles :" }, 
    { "UNLOAD_WIZ_BTTN_ADD_ARROWS",                           "&Ajouter >>" }, 
    { "UNLOAD_WIZ_BTTN_ADD_ALL_ARROWS",                       "A&jouter tout >>" }, 
    { "UNLOAD_WIZ_BTTN_REMOVE_ARROWS",                        "<< Ret&irer" }, 
    { "UNLOAD_WIZ_BTTN_REMOVE_ALL_ARROWS",                    "<< &Retirer tout" }, 
    { "UNLOAD_WIZ_SNCM_SELECTED_TABLES",                      "Tabl&es s\u00E9lectionn\u00E9es :" }, 
    { "UNLOAD_WIZ_TITLE_XMLFILE",                             "Fichier de sortie" }, 
    { "UNLOAD_WIZ_DESCR_XMLFILE",                             "Indiquez l'emplacement d'enregistrement du fichier de rechargement XML." }, 
    { "UNLOAD_WIZ_DESCR_SQLFILE",                             "Indiquez l'emplacement d'enregistrement du fichier de commandes SQL." }, 
    { "UNLOAD_WIZ_SENT_RELOAD_FILE_NAME",                     "Indiquez le r\u00E9pertoire et le nom sous lequel vous souhaitez enregistrer le fichier." }, 
    { "UNLOAD_WIZ_SNCM_RELOAD_FILE_NAME",                     "&D\u00E9charger les donn\u00E9es dans le fichier suivant :" }, 
    { "UNLOAD_WIZ_BTTE_BROWSE_RELOAD_FILE_NAME",              "Pa&rcourir..." }, 
    { "UNLOAD_WIZ_TITLE_BOPTIONS",                            "Options de d\u00E9chargement dans un fichier XML" }, 
    { "UNLOAD_WIZ_DESCR_BOPTIONS",                            "Indiquez la taille maximale des cha\u00EEnes et donn\u00E9es binaires ins\u00E9r\u00E9es dans le fichier de rechargement '{0}', ainsi que le r\u00E9pertoire des donn\u00E9es d\u00E9passant la taille maximale." }, 

    { "UNLOAD_MESSAGES_DLG_ERRM_BLOB_SIZE",                   "Taille de BLOB incorrecte." }, 

    { "UNLOAD_WIZ_QUES_BLOB_SIZE",                            "Taille &maximale des donn\u00E9es stock\u00E9es dans le fichier de rechargement XML (en octets) :" }, 
    { "UNLOAD_WIZ_QUES_BLOB_DIR",                             "R\u00E9pertoire &des donn\u00E9es de taille excessive :" }, 
    { "UNLOAD_WIZ_SENT_FINISH",                               "Cliquez sur Terminer pour d\u00E9charger la base de donn\u00E9es." }, 
    { "UNLOAD_WIZ_TITLE_EXISTDBF",                            "Fichier de base de donn\u00E9es de rechargement existant" }, 
    { "UNLOAD_WIZ_DESCR_EXISTDBF",                            "Indiquez une base existante dans laquelle les donn\u00E9es seront recharg\u00E9es." }, 
    { "UNLOAD_WIZ_QUEM_EXISTING_DATABASE",                    "Indiquez la base de donn\u00E9es dans laquelle vous souhaitez recharger les donn\u00E9es :" }, 
    { "UNLOAD_WIZ_ERRM_CANNOT_RELOAD_INTO_SAME_DATABASE",     "Vous ne pouvez pas proc\u00E9der au d\u00E9chargement et au rechargement dans la m\u00EAme base de donn\u00E9es. S\u00E9lectionnez une autre base." }, 

    { "UNLOAD_WIZ_TITLE_BACKUPDB",                            "Sauvegarder une base de donn\u00E9es existante" }, 
    { "UNLOAD_WIZ_DESCR_BACKUPDB",                            "Si la base de donn\u00E9es que vous vous appr\u00EAtez \u00E0 d\u00E9charger n'est pas vide, il est vivement conseill\u00E9 de la sauvegarder." }, 
    { "UNLOAD_WIZ_SENT_BACKUP_DATABASE",                      "Un \u00E9chec, peu probable, du rechargement pourrait alt\u00E9rer la base de donn\u00E9es cible et vous contraindre \u00E0 restaurer votre base de donn\u00E9es depuis ce fichier. Si vous ne disposez pas d'une sauvegarde de votre base de donn\u00E9es cible, l'assistant peut en cr\u00E9er une pour vous." }, 

    { "UNLOAD_WIZ_TITLE_CONNECT",                             "Se connecter \u00E0 une base de donn\u00E9es recharg\u00E9e" }, 
    { "UNLOAD_WIZ_DESCR_CONNECT",                             "Cochez cette case pour vous connecter \u00E0 la base de donn\u00E9es apr\u00E8s son rechargement." }, 
    { "UNLOAD_WIZ_CHKB_CONNECT",                              "Se &connecter \u00E0 la base dans laquelle les donn\u00E9es et/ou le sch\u00E9ma ont \u00E9t\u00E9 recharg\u00E9s" }, 

    { "UNLOAD_MESSAGES_DLG_WINT",                             "D\u00E9charger la base de donn\u00E9es" }, 
    { "UNLOAD_MESSAGES_DLG_ERRM_WORKDIR_FAILED",              "Echec du d\u00E9chargement : impossible de cr\u00E9er le r\u00E9pertoire de travail temporaire '{0}'." }, 
    { "UNLOAD_MESSAGES_DLG_ERRM_UNLOAD_FAILED",               "Le fichier de base de donn\u00E9es '{0}' n'a pas pu \u00EAtre d\u00E9charg\u00E9." }, 
    { "BACKUP_MESSAGES_DLG_DOING_BACKUP",                     "Sauvegarde du fichier de base de donn\u00E9es '{0}' dans le fichier '{1}'." }, 

    // EXTRACT_DATABASE strings

    { "EXTRACT_DATABASE_WIZ_WINT",                            "Assistant d'extraction de base de donn\u00E9es" }, 
    { "EXTRACT_DATABASE_WIZ_TITLE_INTRO",                     "Bienvenue" }, 
    { "EXTRACT_DATABASE_WIZ_DESCR_INTRO",                     "Cet assistant permet de cr\u00E9er une base de donn\u00E9es UltraLite dont le sch\u00E9ma initial repose sur une base de donn\u00E9es SQL Anywhere existante." }, 
    { "EXTRACT_DATABASE_WIZ_SENT_INTRO",                      "Cet assistant va se connecter \u00E0 une base de donn\u00E9es SQL Anywhere \u00E0 partir de laquelle vous allez pouvoir cr\u00E9er une base UltraLite. Il copie les d\u00E9finitions de table, d'index et de publication (lorsqu'elles sont compatibles avec UltraLite).\n\nIl permet \u00E9galement de d\u00E9finir les param\u00E8tres de cr\u00E9ation de la base de donn\u00E9es." }, 
    
    { "EXTRACT_DATABASE_WIZ_TITLE_REFERENCE",                 "Base de donn\u00E9es SQL Anywhere de r\u00E9f\u00E9rence" }, 
    { "EXTRACT_DATABASE_WIZ_DESCR_REFERENCE",                 "Connectez-vous \u00E0 une base de donn\u00E9es SQL Anywhere contenant le sch\u00E9ma \u00E0 cr\u00E9er dans la nouvelle base UltraLite." }, 

    { "EXTRACT_DATABASE_WIZ_TITLE_PUBLICATION",               "Nouveau sch\u00E9ma de base de donn\u00E9es" }, 
    { "EXTRACT_DATABASE_WIZ_DESCR_PUBLICATION",               "Indiquez les tables \u00E0 extraire pour la base de donn\u00E9es UltraLite. Vous pouvez utiliser des publications pour s\u00E9lectionner un sous-ensemble de tables et de colonnes, ou extraire toutes les tables." }, 
    { "EXTRACT_DATABASE_WIZ_QUES_TABLES",                     "D\u00E9signez les tables \u00E0 extraire :" }, 
    { "EXTRACT_DATABASE_WIZ_RADC_ALL_TABLES",                 "Toutes les t&ables" }, 
    { "EXTRACT_DATABASE_WIZ_RADC_FROM_PUBS",                  "Ta&bles des publications suivantes :" }, 
    { "EXTRACT_DATABASE_WIZ_QUEM_PUBLICATION",                "Publication" }, 
    { "EXTRACT_DATABASE_WIZ_QUEM_TABLES",                     "Tables" }, 
    { "EXTRACT_DATABASE_WIZ_QUEM_EXTRACT",                    "Extraire" }, 
    { "EXTRACT_DATABASE_WIZ_SNCM_AVAILABLE_PUBS",             "Publi&cations disponibles :" }, 
    { "EXTRACT_DATABASE_WIZ_BTTN_SELECT_ALL",                 "S\u00E9lectio&nner toutes les publications" }, 

    { "EXTRACT_DATABASE_WIZ_NOT_CONN_DB",                     "Non connect\u00E9 \u00E0 la base de donn\u00E9es !" }, 
    { "EXTRACT_DATABASE_WIZ_REF_TITLE",                       "Base de donn\u00E9es SQL Anywhere de r\u00E9f\u00E9rence" }, 
    { "EXTRACT_DATABASE_WIZ_TITLE_SYNC",                      "Publications" }, 
    { "EXTRACT_DATABASE_WIZ_DESCR_SYNC",                      "Vous pouvez copier des d\u00E9finitions de publication de la base de donn\u00E9es SQL Anywhere et les utiliser dans UltraLite pour configurer la synchronisation avec MobiLink." }, 
    { "EXTRACT_DATABASE_WIZ_QUEM_SYNCHRONIZE",                "Synchronisation" }, 
    { "EXTRACT_DATABASE_WIZ_INVALID_PUBS",                    "Avertissement : les publications {0} dont le nom n'est pas unique ont \u00E9t\u00E9 ignor\u00E9es." }, 
    { "EXTRACT_DATABASE_WIZ_TITLE_TABLES",                    "Sp\u00E9cifier les tables" }, 
    { "EXTRACT_DATABASE_WIZ_DESCR_TABLES",                    "Vous pouvez exclure ici certaines tables de la s\u00E9lection effectu\u00E9e sur la page pr\u00E9c\u00E9dente." }, 
    { "EXTRACT_DATABASE_WIZ_INFO_TABLES",                     "Les tables SQL Anywhere dont les propri\u00E9taires sont diff\u00E9rents peuvent avoir le m\u00EAme nom. Toutefois, comme UltraLite ne parvient pas \u00E0 les extraire, elles ne peuvent pas \u00EAtre s\u00E9lectionn\u00E9es dans la liste.\n\nNotez que lors de l'extraction d'une table, vous devez v\u00E9rifier que toutes les tables qu'elle r\u00E9f\u00E9rence figurent \u00E9galement dans la liste." }, 
    { "EXTRACT_DATABASE_WIZ_SNCM_SELECTED_TABLES",            "S\u00E9lectionne&z les tables \u00E0 extraire :" }, 
    { "EXTRACT_DATABASE_WIZ_QUEM_INCLUDE",                    "Inclure" }, 
    { "EXTRACT_DATABASE_WIZ_QUEM_TABLE",                      "Table" }, 
    { "EXTRACT_DATABASE_MESSAGES_DLG_WINT",                   "Extraction de la base de donn\u00E9es" }, 
    { "EXTRACT_DATABASE_MESSAGES_DLG_ERRM_EXTRACT_FAILED",    "Echec de l'extraction du fichier de base de donn\u00E9es '{0}'." }, 

    // TABLE strings

    { "TABLE_WIZ_WINT_TABLE",                                 "Assistant de cr\u00E9ation de table" }, 
    { "TABLE_WIZ_SENT_INTRO_TABLE",                           "Une table contient des donn\u00E9es permanentes. La table et ses donn\u00E9es continuent d'exister tant que vous ne les supprimez pas." }, 
    { "TABLE_WIZ_QUEM_NAME",                                  "&Indiquez le nom de la nouvelle table :" }, 
    { "TABLE_WIZ_TITLE_NAME",                                 "Bienvenue" }, 
    { "TABLE_WIZ_DESCR_NAME",                                 "Cet assistant permet de cr\u00E9er une table. UltraLite utilise les tables pour stocker les donn\u00E9es dans la base de donn\u00E9es." }, 

    // PKEY strings

    { "PKEY_WIZ_WINT",                                        "Assistant de d\u00E9finition de cl\u00E9 primaire" }, 
    { "PKEY_WIZ_TITLE_COLUMNS",                               "Bienvenue" }, 
    { "PKEY_WIZ_DESCR_COLUMNS",                               "Cet assistant permet de d\u00E9finir la cl\u00E9 primaire pour une table UltraLite.\n\nSp\u00E9cifiez les colonnes et leur ordre index\u00E9. Seules les colonnes qui n'admettent par les valeurs NULL et dont le type n'est ni long varchar ni long binary peuvent faire partie de la cl\u00E9 primaire." }, 
    { "PKEY_WIZ_QUEM_COLUMNS",                                "Quelles &colonnes doivent participer \u00E0 la contrainte d'unicit\u00E9 ?" }, 
    { "PKEY_WIZ_TITLE_MAX_HASH_SIZE",                         "Taille de hachage maximale de la cl\u00E9 primaire" }, 
    { "PKEY_WIZ_DESCR_MAX_HASH_SIZE",                         "Le hachage consiste \u00E0 optimiser l'index en transformant ses entr\u00E9es en cl\u00E9s. Toutefois, plus la taille de hachage est importante, plus le nombre de pages d'index requis est \u00E9lev\u00E9. Sur certains appareils, un trop grand nombre de pages d'index peut amoindrir les performances de la base de donn\u00E9es, donc annuler les avantages apport\u00E9s par les autres mesures d'optimisation." }, 
    { "PKEY_WIZ_LBCM_MAX_HASH_SIZE",                          "Taille de &hachage maximale pour la cl\u00E9 primaire :" }, 
    { "PKEY_WIZ_SENT_FINISH",                                 "Cliquez sur Terminer pour cr\u00E9er la cl\u00E9 primaire." }, 

    // FKEY strings

    { "FKEY_WIZ_WINT",                                        "Assistant de cr\u00E9ation de cl\u00E9 \u00E9trang\u00E8re" }, 
    { "FKEY_WIZ_TITLE_NAME",                                  "Bienvenue" }, 
    { "FKEY_WIZ_DESCR_NAME",                                  "Cet assistant permet de cr\u00E9er une cl\u00E9 \u00E9trang\u00E8re. UltraLite utilise les cl\u00E9s \u00E9trang\u00E8res pour \u00E9tablir des relations entre les tables." }, 
    { "FKEY_WIZ_SENT_INTRO",                                  "Une cl\u00E9 \u00E9trang\u00E8re est une restriction portant sur une colonne ou un ensemble de colonnes, qui sp\u00E9cifie les relations entre les donn\u00E9es d'une table et celles d'une autre table. Lorsqu'une contrainte de cl\u00E9 \u00E9trang\u00E8re est impos\u00E9e sur un ensemble de colonnes, ces derni\u00E8res deviennent la cl\u00E9 \u00E9trang\u00E8re." }, 
    { "FKEY_WIZ_QUEM_TABLE",                                  "&Quelle table cette cl\u00E9 \u00E9trang\u00E8re doit-elle r\u00E9f\u00E9rencer ?" }, 
    { "FKEY_WIZ_QUEM_NAME",                                   "&Indiquez le nom de la nouvelle cl\u00E9 \u00E9trang\u00E8re :" }, 
    { "FKEY_WIZ_TITLE_REFERENCE",                             "R\u00E9f\u00E9rencer une contrainte et des colonnes" }, 
    { "FKEY_WIZ_DESCR_REFERENCE",                             "Dans la plupart des cas, une cl\u00E9 \u00E9trang\u00E8re r\u00E9f\u00E9rence une cl\u00E9 primaire, m\u00EAme si vous pouvez en cr\u00E9er une qui r\u00E9f\u00E9rence une contrainte d'unicit\u00E9." }, 
    { "FKEY_WIZ_QUES_REFERENCES",                             "Cette cl\u00E9 \u00E9trang\u00E8re doit-elle r\u00E9f\u00E9rencer la cl\u00E9 primaire ou une contrainte d'unicit\u00E9 ?" }, 
    { "FKEY_WIZ_RADB_PRIMARY_KEY",                            "&Cl\u00E9 primaire" }, 
    { "FKEY_WIZ_RADC_UNIQUE_CONSTRAINT",                      "Contrainte d'&unicit\u00E9 :" }, 
    { "FKEY_WIZ_SENT_COLUMNS",                                "Vous devez sp\u00E9cifier les colonnes (\u00E9trang\u00E8res) de cette table qui r\u00E9f\u00E9rencent celles de la contrainte de la table r\u00E9f\u00E9renc\u00E9e (colonnes primaires). Cliquez sur un nom de colonne ou un ordre ci-dessous pour modifier la valeur. Si la liste ne contient aucune colonne \u00E9trang\u00E8re, cela signifie qu'aucune colonne \u00E9trang\u00E8re ne correspond au type des colonnes primaires et qu'aucune cl\u00E9 \u00E9trang\u00E8re ne peut \u00EAtre cr\u00E9\u00E9e pour cette contrainte." }, 
    { "FKEY_WIZ_TITLE_OPTIONS",                               "Options de cl\u00E9 \u00E9trang\u00E8re" }, 
    { "FKEY_WIZ_DESCR_OPTIONS",                               "D\u00E9finissez les options de la nouvelle cl\u00E9 \u00E9trang\u00E8re" }, 
    { "FKEY_WIZ_SENT_ALLOWS_NULL",                            "Vous pouvez choisir d'interdire les valeurs NULL dans les colonnes cl\u00E9s \u00E9trang\u00E8res. Une valeur NULL dans une cl\u00E9 \u00E9trang\u00E8re signifie qu'aucune ligne de la table primaire ne correspond \u00E0 cette ligne de la table \u00E9trang\u00E8re." }, 
    { "FKEY_WIZ_QUES_ALLOWS_NULL",                            "Voulez-vous que l'une ou la totalit\u00E9 des colonnes cl\u00E9s \u00E9trang\u00E8res puissent contenir des valeurs NULL ?" }, 
    { "FKEY_WIZ_CHKB_ALLOWS_NULL",                            "Valeurs &NULL autoris\u00E9es" }, 
    { "FKEY_WIZ_NOTE_ALLOWS_NULL_MUST_BE_TRUE",               "Cette cl\u00E9 doit autoriser les valeurs NULL car vous avez ajout\u00E9 des colonnes dans une table non vide." }, 
    { "FKEY_WIZ_NOTE_ALLOWS_NULL_MUST_BE_FALSE",              "Les valeurs NULL doivent \u00EAtre interdites par cette cl\u00E9 car elles le sont par les colonnes \u00E9trang\u00E8res." }, 
    { "FKEY_WIZ_SENT_CHECK_ON_COMMIT",                        "Vous pouvez retarder le contr\u00F4le d'int\u00E9grit\u00E9 de cette cl\u00E9 \u00E9trang\u00E8re jusqu'\u00E0 la validation des op\u00E9rations de base de donn\u00E9es, plut\u00F4t que de l'effectuer imm\u00E9diatement apr\u00E8s la mise \u00E0 jour des colonnes de la cl\u00E9 \u00E9trang\u00E8re." }, 
    { "FKEY_WIZ_CHKB_CHECK_ON_COMMIT",                        "V\u00E9&rifier seulement lors d'une validation" }, 
    { "FKEY_WIZ_SENT_FINISH",                                 "Cliquez sur Terminer pour cr\u00E9er la cl\u00E9 \u00E9trang\u00E8re." }, 

    // UNIQUE strings

    { "UNIQUE_WIZ_WINT",                                      "Assistant de cr\u00E9ation de contrainte d'unicit\u00E9" }, 
    { "UNIQUE_WIZ_TITLE_INTRO",                               "Bienvenue" }, 
    { "UNIQUE_WIZ_DESCR_INTRO",                               "Cet assistant permet de cr\u00E9er une contrainte d'unicit\u00E9 sur une table. UltraLite utilise les contraintes d'unicit\u00E9 pour emp\u00EAcher plusieurs lignes d'une table de contenir des valeurs identiques dans une colonne ou un ensemble de colonnes." }, 
    { "UNIQUE_WIZ_SENT_INTRO",                                "Une contrainte d'unicit\u00E9 s'apparente \u00E0 une cl\u00E9 primaire en ceci qu'elle impose une restriction sur une colonne ou un ensemble de colonnes dont toutes les valeurs doivent \u00EAtre diff\u00E9rentes et non-NULL. Plusieurs contraintes d'unicit\u00E9 peuvent \u00EAtre d\u00E9finies pour une table." }, 
    { "UNIQUE_WIZ_SNCM_NAME",                                 "Comment souhaitez-vous &nommer la contrainte d'unicit\u00E9 ?" }, 
    { "UNIQUE_WIZ_TITLE_COLUMNS",                             "Colonnes de contrainte d'unicit\u00E9" }, 
    { "UNIQUE_WIZ_DESCR_COLUMNS",                             "Indiquez les colonnes et leur ordre index\u00E9. Seules les colonnes qui n'admettent par les valeurs NULL et dont le type n'est ni long varchar ni long binary peuvent faire partie d'une contrainte d'unicit\u00E9." }, 
    { "UNIQUE_WIZ_QUEM_COLUMNS",                              "Indiquez les colonnes qui doivent faire partie de la contrainte d'unicit\u00E9 :" }, 
    { "UNIQUE_WIZ_TITLE_MAX_HASH_SIZE",                       "Taille de hachage maximale pour la contrainte d'unicit\u00E9" }, 
    { "UNIQUE_WIZ_DESCR_MAX_HASH_SIZE",                       "Le hachage consiste \u00E0 optimiser l'index en transformant ses entr\u00E9es en cl\u00E9s. Toutefois, plus la taille de hachage est importante, plus le nombre de pages d'index requis est \u00E9lev\u00E9. Sur certains appareils, un trop grand nombre de pages d'index peut amoindrir les performances de la base de donn\u00E9es, donc annuler les avantages apport\u00E9s par les autres mesures d'optimisation." }, 
    { "UNIQUE_WIZ_LBCM_MAX_HASH_SIZE",                        "Taille de &hachage maximale pour la contrainte d'unicit\u00E9 :" }, 
    { "UNIQUE_WIZ_SENT_FINISH",                               "Cliquez sur Terminer pour cr\u00E9er la contrainte d'unicit\u00E9." }, 

    // INDEX strings

    { "INDEX_WIZ_WINT",                                       "Assistant de cr\u00E9ation d'index" }, 
    { "INDEX_WIZ_TITLE_NAME",                                 "Bienvenue" }, 
    { "INDEX_WIZ_DESCR_NAME",                                 "Cet assistant permet de cr\u00E9er un index pour une table. UltraLite utilise les index pour am\u00E9liorer les performances des recherches." }, 
    { "INDEX_WIZ_SENT_INTRO",                                 "Les index peuvent am\u00E9liorer consid\u00E9rablement les performances des recherches sur la ou les colonnes index\u00E9es. Toutefois, ils occupent de l'espace au sein de la base de donn\u00E9es et ralentissent les op\u00E9rations d'insertion, de mise \u00E0 jour et de suppression." }, 
    { "INDEX_WIZ_QUEM_NAME",                                  "&Indiquez le nom du nouvel index :" }, 
    { "INDEX_WIZ_QUEM_TABLE",                                 "Indi&quez la table pour laquelle vous voulez cr\u00E9er l'index :" }, 
    { "INDEX_WIZ_QUES_COLUMNS",                               "Indiquez les colonnes qui doivent faire partie de l'index :" }, 
    { "INDEX_WIZ_SNCM_AVAILABLE_COLUMNS",                     "&Colonnes disponibles :" }, 
    { "INDEX_WIZ_BTTN_DETAILS",                               "&D\u00E9tails" }, 
    { "INDEX_WIZ_BTTN_ADD_ASC_ARROWS",                        "A&jout croissant >>" }, 
    { "INDEX_WIZ_BTTN_ADD_DESC_ARROWS",                       "Ajout d\u00E9croissa&nt >>" }, 
    { "INDEX_WIZ_BTTN_REMOVE_ARROWS",                         "<< Ret&irer" }, 
    { "INDEX_WIZ_TTIP_MOVE_UP",                               "D\u00E9placer vers le haut" }, 
    { "INDEX_WIZ_TTIP_MOVE_DOWN",                             "D\u00E9placer vers le bas" }, 
    { "INDEX_WIZ_TITLE_COLUMNS",                              "Colonnes d'index" }, 
    { "INDEX_WIZ_DESCR_COLUMNS",                              "Choisissez les colonnes et leur ordre de tri pour l'index. Seules les colonnes qui ne sont pas de type long varchar ni long binary peuvent faire partie de l'index." }, 
    { "INDEX_WIZ_SNCM_SELECTED_COLUMNS",                      "C&olonnes s\u00E9lectionn\u00E9es :" }, 
    { "INDEX_WIZ_TITLE_UNIQUE",                               "Unicit\u00E9 de l'index" }, 
    { "INDEX_WIZ_DESCR_UNIQUE",                               "Cr\u00E9er un index unique garantit qu'une table ne contiendra pas deux lignes pr\u00E9sentant des valeurs identiques dans toutes les colonnes de l'index." }, 
    { "INDEX_WIZ_SENT_UNIQUE",                                "Voulez-vous cr\u00E9er un index unique ?" }, 
    { "INDEX_WIZ_CHKB_UNIQUE",                                "&Cr\u00E9er un index unique" }, 
    { "INDEX_WIZ_TITLE_MAX_HASH_SIZE",                        "Taille de hachage maximale de l'index" }, 
    { "INDEX_WIZ_DESCR_MAX_HASH_SIZE",                        "Le hachage consiste \u00E0 optimiser l'index en transformant ses entr\u00E9es en cl\u00E9s. Toutefois, plus la taille de hachage est importante, plus le nombre de pages d'index requis est \u00E9lev\u00E9. Sur certains appareils, un trop grand nombre de pages d'index peut amoindrir les performances de la base de donn\u00E9es, donc annuler les avantages apport\u00E9s par les autres mesures d'optimisation." }, 
    { "INDEX_WIZ_LBCM_MAX_HASH_SIZE",                         "Taille de &hachage maximale pour l'index :" }, 
    { "INDEX_WIZ_SENT_FINISH",                                "Cliquez sur Terminer pour cr\u00E9er l'index." }, 

    // USER strings

    { "USER_WIZ_WINT_USER",                                   "Assistant de cr\u00E9ation d'utilisateur" }, 
    { "USER_WIZ_TITLE_NAME",                                  "Bienvenue" }, 
    { "USER_WIZ_DESCR_NAME",                                  "Cet assistant permet de cr\u00E9er un utilisateur de base de donn\u00E9es. UltraLite se sert des utilisateurs de base de donn\u00E9es pour authentifier les connexions." }, 
    { "USER_WIZ_SENT_INTRO_USER",                             "Lorsque vous vous connectez \u00E0 une base de donn\u00E9es UltraLite, vous devez toujours fournir un nom d'utilisateur. La distinction majuscules/minuscules ne s'applique jamais aux noms d'utilisateur." }, 
    { "USER_WIZ_QUEM_NAME_USER",                              "&Indiquez le nom du nouvel utilisateur :" }, 
    { "USER_WIZ_TITLE_PWD",                                   "Mot de passe de l'utilisateur" }, 
    { "USER_WIZ_DESCR_PWD",                                   "Lorsque vous vous connectez \u00E0 une base de donn\u00E9es UltraLite, vous devez syst\u00E9matiquement fournir un mot de passe. La distinction majuscules/minuscules s'applique toujours aux mots de passe." }, 
    { "USER_WIZ_LBCM_PWD",                                    "Mot de &passe :" }, 
    { "USER_WIZ_LBCM_CONFIRM_PWD",                            "C&onfirmation :" }, 

    // PUB strings

    { "PUB_WIZ_WINT",                                         "Assistant de cr\u00E9ation de publication" }, 
    { "PUB_WIZ_SENT_INTRO",                                   "Lors de la synchronisation de donn\u00E9es entre bases, UltraLite utilise des publications." }, 
    { "PUB_WIZ_QUEM_NAME",                                    "&Indiquez le nom de la nouvelle publication :" }, 
    { "PUB_WIZ_TITLE_NAME",                                   "Bienvenue" }, 
    { "PUB_WIZ_DESCR_NAME",                                   "Cet assistant permet de cr\u00E9er une publication. UltraLite utilise des publications lors de la synchronisation avec des bases de donn\u00E9es consolid\u00E9es." }, 
    { "PUB_WIZ_QUES_ARTICLES",                                "Quelles tables (articles) voulez-vous inclure dans cette publication ?" }, 
    { "PUB_WIZ_SENT_FINISH",                                  "Cliquez sur Terminer pour cr\u00E9er la publication." }, 
    { "PUB_WIZ_TITLE_ARTICLE",                                "Articles" }, 
    { "PUB_WIZ_DESCR_ARTICLE",                                "Cr\u00E9ez des articles facultatifs pour chaque table de la publication. Les articles peuvent servir \u00E0 repr\u00E9senter un sous-ensemble d'une table." }, 

    // ARTICLE strings

    { "ARTICLE_WIZ_WINT",                                     "Assistant de cr\u00E9ation d'article" }, 
    { "ARTICLE_WIZ_SENT_INTRO",                               "UltraLite utilise des articles pour repr\u00E9senter une table compl\u00E8te ou un sous-ensemble de lignes d'une table de publication." }, 
    { "ARTICLE_WIZ_QUEM_TABLE",                               "&Indiquez la table \u00E0 utiliser pour cet article :" }, 
    { "ARTICLE_WIZ_TITLE_TABLE",                              "Bienvenue" }, 
    { "ARTICLE_WIZ_DESCR_TABLE",                              "Cet assistant permet de cr\u00E9er un article pour une publication." }, 
    { "ARTICLE_WIZ_SNTM_WHERE_CLAUSE",                        "&Vous pouvez d\u00E9finir une clause WHERE pour cet article." }, 
    { "ARTICLE_WIZ_TITLE_WHERE",                              "Articles" }, 
    { "ARTICLE_WIZ_DESCR_WHERE",                              "Cr\u00E9ez un article pour les tables s\u00E9lectionn\u00E9es. Les articles peuvent servir \u00E0 repr\u00E9senter un sous-ensemble d'une table." }, 
    { "ARTICLE_WIZ_SENT_FINISH",                              "Cliquez sur Terminer pour cr\u00E9er l'article." }, 

    // VALIDATE_DATABASE strings

    { "VALIDATE_DATABASE_WIZ_WINT",                           "Assistant de validation de base de donn\u00E9es" }, 
    { "VALIDATE_DATABASE_WIZ_TITLE_INTRO",                    "Bienvenue" }, 
    { "VALIDATE_DATABASE_WIZ_DESCR_INTRO",                    "Cet assistant permet de valider le contenu d'une base de donn\u00E9es." }, 
    { "VALIDATE_DATABASE_WIZ_INTRO",                          "Le processus de validation consiste \u00E0 v\u00E9rifier le contenu du fichier de la base de donn\u00E9es afin de garantir que cette derni\u00E8re n'est pas corrompue." }, 
    { "VALIDATE_DATABASE_WIZ_TITLE_DATABASE",                 "Base de donn\u00E9es \u00E0 valider" }, 
    { "VALIDATE_DATABASE_WIZ_DESCR_DATABASE",                 "Indiquez la base de donn\u00E9es UltraLite \u00E0 valider." }, 
    { "VALIDATE_DATABASE_WIZ_QUEM_DATABASE",                  "Indiquez la base de donn\u00E9es \u00E0 valider :" }, 
    { "VALIDATE_DATABASE_WIZ_EXIST_DB_INFO_WINT",             "Valider la base de donn\u00E9es" }, 
    { "VALIDATE_DATABASE_MESSAGES_DLG_WINT",                  "Valider la base de donn\u00E9es" }, 
    { "VALIDATE_DATABASE_MESSAGES_DLG_ERRM_FAILED",           "Echec de la validation." }, 

    // SYNCPROF strings

    { "SYNCPROF_WIZ_WINT",                                    "Assistant de cr\u00E9ation de profil de synchronisation" }, 
    { "SYNCPROF_WIZ_TITLE_NAME",                              "Bienvenue" }, 
    { "SYNCPROF_WIZ_DESCR_NAME",                              "Cet assistant permet de cr\u00E9er un profil de synchronisation dans la base de donn\u00E9es. Les profils de synchronisation contiennent des informations sur le mode de synchronisation des donn\u00E9es UltraLite avec MobiLink." }, 
    { "SYNCPROF_WIZ_SENT_INTRO",                              "Les profils de synchronisation contiennent une description compl\u00E8te ou partielle du mode de synchronisation d'UltraLite avec MobiLink. Ces informations peuvent \u00EAtre r\u00E9f\u00E9renc\u00E9es par la commande SQL SYNCHRONIZE pour le lancement d'une synchronisation. Les donn\u00E9es du profil de synchronisation peuvent \u00EAtre compl\u00E9t\u00E9es ou annul\u00E9es par celles de l'instruction SYNCHRONIZE." }, 
    { "SYNCPROF_WIZ_QUEM_NAME",                               "&Indiquez le nom du nouveau profil de synchronisation :" }, 
    { "SYNCPROF_WIZ_TITLE_OPTIONS1",                          "Options de synchronisation" }, 
    { "SYNCPROF_WIZ_DESCR_OPTIONS1",                          "Les options ci-apr\u00E8s permettent de choisir les donn\u00E9es \u00E0 synchroniser ainsi que le mode de synchronisation. S\u00E9lectionnez les options communes \u00E0 tous les utilisateurs de ce profil." }, 
    { "SYNCPROF_WIZ_TITLE_OPTIONS2",                          "Options de protocole" }, 
    { "SYNCPROF_WIZ_DESCR_OPTIONS2",                          "Les options ci-apr\u00E8s permettent de d\u00E9finir le mode de connexion de l'application \u00E0 MobiLink. S\u00E9lectionnez les options communes \u00E0 tous les utilisateurs de ce profil." }, 

    // PLUGIN PROPERTIES strings

    { "PLUGINPREF_PROP_WINT",                                 "Pr\u00E9f\u00E9rences relatives au module de connexion UltraLite" }, 
    { "PLUGINPREF_PROP_LBCM_SETTINGS",                        "Para&m\u00E8tres :" }, 
    { "PLUGINPREF_PROP_BTTN_RESTORE_DEFAULTS",                "&R\u00E9tablir les valeurs par d\u00E9faut" }, 
    { "PLUGINPREF_PROP_TBLC_CONFIRM_DELETE_ROW",              "Confirmer les suppressions en cas de modification des donn\u00E9es d'une table" }, 
    { "PLUGINPREF_PROP_TBLC_CONFIRM_UPDATE_ROW",              "Confirmer les mises \u00E0 jour en cas de modification des donn\u00E9es d'une table" }, 
    { "PLUGINPREF_PROP_TBLC_CONFIRM_IMPLICIT_UPDATE_ROW",     "Confirmer les mises \u00E0 jour implicites en cas de modification des donn\u00E9es d'une table" }, 
    { "PLUGINPREF_PROP_TBLC_CONFIRM_CANCEL_ROW",              "Confirmer les annulations en cas de modification des donn\u00E9es d'une table" }, 
    { "PLUGINPREF_PROP_TBLC_SHOW_DATABASE_WIZ_INTRO",         "Afficher la page d'introduction de l'assistant de cr\u00E9ation de base de donn\u00E9es" }, 
    { "PLUGINPREF_PROP_TBLC_SHOW_LOAD_WIZ_INTRO",             "Afficher la page d'introduction de l'assistant de chargement de base de donn\u00E9es" }, 
    { "PLUGINPREF_PROP_TBLC_SHOW_UNLOAD_WIZ_INTRO",           "Afficher la page d'introduction de l'assistant de d\u00E9chargement de base de donn\u00E9es" }, 
    { "PLUGINPREF_PROP_TBLC_SHOW_EXTRACT_WIZ_INTRO",          "Afficher la page d'introduction de l'assistant d'extraction de base de donn\u00E9es" }, 
    { "PLUGINPREF_PROP_TBLC_SHOW_ERASE_WIZ_INTRO",            "Afficher la page d'introduction de l'assistant de suppression de base de donn\u00E9es" }, 
    { "PLUGINPREF_PROP_TBLC_SHOW_SYNC_WIZ_INTRO",             "Afficher la page d'introduction de l'assistant de synchronisation de base de donn\u00E9es" }, 
    { "PLUGINPREF_PROP_TBLC_SHOW_VALIDATE_WIZ_INTRO",         "Afficher la page d'introduction de l'assistant de validation de base de donn\u00E9es" }, 
    { "PLUGINPREF_PROP_TBLC_CLOSE_WIZ_MESSAGES_WINDOW",       "Fermer la fen\u00EAtre de messages de l'assistant \u00E0 la fin du processus" }, 
    { "PLUGINPREF_PROP_DATA_WHICH_FONT",                      "Indiquez la police que vous souhaitez utiliser pour afficher les donn\u00E9es des tables :" }, 
    { "PLUGINPREF_PROP_DATA_SYSTEM_FONT",                     "&Syst\u00E8me" }, 
    { "PLUGINPREF_PROP_DATA_EDITOR_FONT",                     "&Editeur" }, 
    { "PLUGINPREF_PROP_DATA_CUSTOM_FONT",                     "&Personnalis\u00E9" }, 
    { "PLUGINPREF_PROP_DATA_BROWSE_FONT",                     "P&arcourir..." }, 

    // DATABASE PROPERTIES strings

    { "DATABASE_PROP_WINT",                                   "Propri\u00E9t\u00E9s de la base de donn\u00E9es {0}" }, 
    { "DATABASE_PROP_LABL_BYTES",                             "{0} octets" }, 
    { "DATABASE_PROP_SYNC_INFO_LABEL",                        "Informations de synchronisation" }, 
    { "DATABASE_PROP_SYNC_INFO_LABEL_DESCR",                  "Informations de synchronisation les plus r\u00E9centes :" }, 
    { "DATABASE_PROP_SYNC_STATUS",                            "Code de la derni\u00E8re erreur" }, 
    { "DATABASE_PROP_SYNC_STATUS_DESC",                       "Sqlcode renvoy\u00E9 par la derni\u00E8re synchronisation. Le chiffre z\u00E9ro signifie qu'aucune erreur ne s'est produite." }, 
    { "DATABASE_PROP_SYNC_ERROR",                             "Dernier message d'erreur" }, 
    { "DATABASE_PROP_SYNC_ERROR_DESC",                        "Message d'erreur provenant de la derni\u00E8re synchronisation." }, 
    { "DATABASE_PROP_SYNC_STREAM_CODE",                       "Code d'erreur de flux de la derni\u00E8re synchronisation" }, 
    { "DATABASE_PROP_SYNC_STREAM_CODE_DESC",                  "Code d'erreur de flux provenant de la derni\u00E8re synchronisation. Pour conna\u00EEtre les valeurs possibles, reportez-vous \u00E0 l'\u00E9num\u00E9ration ss_error_code." }, 
    { "DATABASE_PROP_SYNC_SYS_CODE",                          "Code d'erreur syst\u00E8me de la derni\u00E8re synchronisation" }, 
    { "DATABASE_PROP_SYNC_SYS_CODE_DESC",                     "Code d'erreur syst\u00E8me provenant de la derni\u00E8re synchronisation. Pour en savoir plus, consultez la documentation pour votre plate-forme." }, 
    { "DATABASE_PROP_SYNC_STREAM_ERROR",                      "Message d'erreur de flux de la derni\u00E8re synchronisation" }, 
    { "DATABASE_PROP_SYNC_STREAM_ERROR_DESC",                 "Message d'erreur de flux provenant de la derni\u00E8re synchronisation." }, 
    { "DATABASE_PROP_LAST_SYNC",                              "Derni\u00E8re synchronisation" }, 
    { "DATABASE_PROP_LAST_SYNC_DESC",                         "Date et heure de la derni\u00E8re synchronisation." }, 
    { "DATABASE_PROP_UPLOAD_OK",                              "Etat du t\u00E9l\u00E9chargement" }, 
    { "DATABASE_PROP_UPLOAD_OK_DESC",                         "Indique si le t\u00E9l\u00E9chargement de la derni\u00E8re synchronisation a r\u00E9ussi." }, 
    { "DATABASE_PROP_IGNORED",                                "Lignes ignor\u00E9es" }, 
    { "DATABASE_PROP_IGNORED_DESC",                           "Indique si des lignes t\u00E9l\u00E9charg\u00E9es ont \u00E9t\u00E9 ignor\u00E9es sur le serveur lors de la derni\u00E8re synchronisation. Des lignes ont pu \u00EAtre ignor\u00E9es par MobiLink si aucun script n'a \u00E9t\u00E9 \u00E9crit pour les g\u00E9rer." }, 
    { "DATABASE_PROP_AUTH_STATUS",                            "Authentification" }, 
    { "DATABASE_PROP_AUTH_STATUS_DESC",                       "R\u00E9sultat de la derni\u00E8re authentification de cette base de donn\u00E9es avec le serveur MobiLink." }, 
    { "DATABASE_PROP_AUTH_VALUE",                             "Valeur d'authentification" }, 
    { "DATABASE_PROP_AUTH_VALUE_DESC",                        "Valeur utilis\u00E9e par le serveur MobiLink pour d\u00E9terminer l'\u00E9tat de l'authentification." }, 
    { "DATABASE_PROP_AUTH_INFO",                              "Message d'authentification" }, 
    { "DATABASE_PROP_AUTH_INFO_DESC",                         "Message d'authentification renvoy\u00E9 par le script d'authentification des utilisateurs MobiLink." }, 
    { "DATABASE_PROP_PARTIAL",                                "Transfert partiel conserv\u00E9" }, 
    { "DATABASE_PROP_PARTIAL_DESC",                           "Une synchronisation peut \u00EAtre configur\u00E9e pour conserver les transferts partiels en cas de panne r\u00E9seau. Si cette valeur est true, cela signifie qu'un transfert partiel a \u00E9t\u00E9 conserv\u00E9 et que la synchronisation suivante poursuivra le transfert." }, 
    { "DATABASE_PROP_SENT_BYTES",                             "Octets envoy\u00E9s" }, 
    { "DATABASE_PROP_SENT_BYTES_DESC",                        "Nombre d'octets envoy\u00E9s par le client au serveur MobiLink lors de la derni\u00E8re synchronisation." }, 
    { "DATABASE_PROP_SENT_INS",                               "Insertions envoy\u00E9es" }, 
    { "DATABASE_PROP_SENT_INS_DESC",                          "Nombre de lignes ins\u00E9r\u00E9es envoy\u00E9es \u00E0 MobiLink lors de la derni\u00E8re synchronisation." }, 
    { "DATABASE_PROP_SENT_UPD",                               "Mises \u00E0 jour envoy\u00E9es" }, 
    { "DATABASE_PROP_SENT_UPD_DESC",                          "Nombre de lignes mises \u00E0 jour envoy\u00E9es \u00E0 MobiLink lors de la derni\u00E8re synchronisation.." }, 
    { "DATABASE_PROP_SENT_DEL",                               "Suppressions envoy\u00E9es" }, 
    { "DATABASE_PROP_SENT_DEL_DESC",                          "Nombre de lignes supprim\u00E9es envoy\u00E9es \u00E0 MobiLink lors de la derni\u00E8re synchronisation." }, 
    { "DATABASE_PROP_RECV_BYTES",                             "Octets re\u00E7us" }, 
    { "DATABASE_PROP_RECV_BYTES_DESC",                        "Nombre d'octets re\u00E7us de MobiLink par le client lors de la derni\u00E8re synchronisation." }, 
    { "DATABASE_PROP_RECV_INS",                               "Insertions re\u00E7ues" }, 
    { "DATABASE_PROP_RECV_INS_DESC",                          "Nombre de lignes ins\u00E9r\u00E9es re\u00E7ues par le client lors de la derni\u00E8re synchronisation." }, 
    { "DATABASE_PROP_RECV_UPD",                               "Mises \u00E0 jour re\u00E7ues" }, 
    { "DATABASE_PROP_RECV_UPD_DESC",                          "Nombre de lignes mises \u00E0 jour re\u00E7ues par le client lors de la derni\u00E8re synchronisation." }, 
    { "DATABASE_PROP_RECV_IUPD",                              "Mises \u00E0 jour ignor\u00E9es re\u00E7ues" }, 
    { "DATABASE_PROP_RECV_IUPD_DESC",                         "Nombre de lignes en double re\u00E7ues par le client lors de la derni\u00E8re synchronisation." }, 
    { "DATABASE_PROP_RECV_DEL",                               "Suppressions re\u00E7ues" }, 
    { "DATABASE_PROP_RECV_DEL_DESC",                          "Nombre de lignes supprim\u00E9es re\u00E7ues par le client lors de la derni\u00E8re synchronisation." }, 
    { "DATABASE_PROP_RECV_IDEL",                              "Suppressions ignor\u00E9es re\u00E7ues" }, 
    { "DATABASE_PROP_RECV_IDEL_DESC",                         "Nombre de lignes d\u00E9j\u00E0 supprim\u00E9es re\u00E7ues par le client lors de la derni\u00E8re synchronisation." }, 
    { "DATABASE_PROP_RECV_TDEL",                              "Suppressions tronqu\u00E9es re\u00E7ues" }, 
    { "DATABASE_PROP_RECV_TDEL_DESC",                         "Nombre de lignes supprim\u00E9es par une op\u00E9ration de troncature re\u00E7ues par le client lors de la derni\u00E8re synchronisation." }, 
    { "DATABASE_PROP_ALL_SYNC",                               "Tables toujours synchronis\u00E9es" }, 
    { "DATABASE_PROP_ALL_SYNC_DESC",                          "Nombre de tables de la base de donn\u00E9es dont les donn\u00E9es sont toujours synchronis\u00E9es (m\u00EAme si les lignes n'ont pas \u00E9t\u00E9 modifi\u00E9es)" }, 
    { "DATABASE_PROP_NO_SYNC",                                "Tables exclues de la synchronisation" }, 
    { "DATABASE_PROP_NO_SYNC_DESC",                           "Nombre de tables de la base de donn\u00E9es toujours exclues de la synchronisation (m\u00EAme si des lignes ont \u00E9t\u00E9 modifi\u00E9es)." }, 
    { "DATABASE_PROP_AUTH_STATUS_VALID",                      "Correcte" }, 
    { "DATABASE_PROP_AUTH_STATUS_UNKNOWN",                    "Inconnu" }, 
    { "DATABASE_PROP_AUTH_STATUS_VALID_EXPIRES_SOON",         "Correcte mais en passe d'expirer" }, 
    { "DATABASE_PROP_AUTH_STATUS_EXPIRED",                    "Echec : le mot de passe ou l'ID utilisateur a expir\u00E9." }, 
    { "DATABASE_PROP_AUTH_STATUS_INVALID",                    "Echec : le mot de passe ou l'ID utilisateur est incorrect." }, 
    { "DATABASE_PROP_AUTH_STATUS_IN_USE",                     "Echec : l'ID utilisateur est d\u00E9j\u00E0 utilis\u00E9." }, 

    // TABLE PROPERTIES strings

    { "TABLE_PROP_WINT_TABLE",                                "Propri\u00E9t\u00E9s de la table {0}" }, 
    { "TABLE_PROP_BTTE_SET_PRIMARY_KEY_NOW",                  "D\u00E9finir la cl\u00E9 &primaire maintenant..." }, 
    { "TABLE_PROP_SNCM_COLUMNS",                              "&Cette table contient les colonnes suivantes :" }, 
    { "TABLE_PROP_BTTN_DETAILS",                              "&D\u00E9tails" }, 
    { "TABLE_PROP_SYNC_TYPE_TITLE",                           "Type de synchronisation" }, 
    { "TABLE_PROP_SYNC_TYPE_NORMAL",                          "&Normal" }, 
    { "TABLE_PROP_SYNC_TYPE_ALWAYS",                          "Tou&jours" }, 
    { "TABLE_PROP_SYNC_TYPE_DOWNLOAD_ONLY",                   "&Transfert uniquement" }, 
    { "TABLE_PROP_SYNC_TYPE_NEVER",                           "Ja&mais" }, 

    // COLUMN PROPERTIES strings

    { "COLUMN_PROP_WINT",                                     "Propri\u00E9t\u00E9s de la colonne {0}" }, 
    { "COLUMN_PROP_WINT_UNNAMED",                             "Propri\u00E9t\u00E9s de la colonne" }, 
    { "COLUMN_PROP_RADC_BUILTIN_TYPE",                        "T&ype pr\u00E9d\u00E9fini :" }, 
    { "COLUMN_PROP_LBCM_SIZE",                                "&Taille :" }, 
    { "COLUMN_PROP_LBCM_SCALE",                               "&Echelle :" }, 
    { "COLUMN_PROP_RADB_NO_DEFAULT",                          "Aucu&ne valeur par d\u00E9faut" }, 
    { "COLUMN_PROP_RADC_DEFAULT_VALUE",                       "&Valeur par d\u00E9faut :" }, 
    { "COLUMN_PROP_RADC_USER_DEFINED",                        "&Utilisateur :" }, 
    { "COLUMN_PROP_CHKB_LITERAL_STRING",                      "Cha\u00EEne &litt\u00E9rale" }, 
    { "COLUMN_PROP_RADC_SYSTEM_DEFINED",                      "&Syst\u00E8me :" }, 
    { "COLUMN_PROP_LBCM_PARTITION_SIZE",                      "&Facteur d'incr\u00E9mentation :" }, 

    // FOREIGN KEY PROPERTIES strings

    { "FKEY_PROP_WINT",                                       "Propri\u00E9t\u00E9s de la cl\u00E9 \u00E9trang\u00E8re {0}" }, 
    { "FKEY_PROP_SNCM_COLUMNS",                               "&Cette cl\u00E9 \u00E9trang\u00E8re contient les colonnes suivantes :" }, 
    { "FKEY_PROP_BTTN_DETAILS",                               "&D\u00E9tails" }, 

    // PRIMARY KEY PROPERTIES strings

    { "PKEY_PROP_WINT",                                       "Propri\u00E9t\u00E9s de la cl\u00E9 primaire {0}" }, 
    { "PKEY_PROP_SNCM_COLUMNS",                               "Cette cl\u00E9 &primaire contient les colonnes suivantes :" }, 

    // UNIQUE PROPERTIES strings

    { "UNIQUE_PROP_WINT",                                     "Propri\u00E9t\u00E9s de la contrainte d'unicit\u00E9 {0}" }, 
    { "UNIQUE_PROP_SNCM_COLUMNS",                             "&Cette contrainte d'unicit\u00E9 contient les colonnes suivantes :" }, 

    // INDEX PROPERTIES strings

    { "INDEX_PROP_WINT",                                      "Propri\u00E9t\u00E9s de l'index {0}" }, 
    { "INDEX_PROP_SNCM_COLUMNS",                              "&Cet index contient les colonnes suivantes :" }, 
    { "INDEX_PROP_BTTN_DETAILS",                              "&D\u00E9tails" }, 

    // USER PROPERTIES strings

    { "USER_PROP_WINT_USER",                                  "Propri\u00E9t\u00E9s de l'utilisateur {0}" }, 
    { "USER_PROP_SENT_PWD",                                   "Saisissez un nouveau mot de passe pour cet utilisateur. La distinction majuscules/minuscules s'applique toujours aux mots de passe." }, 
    { "USER_PROP_LBCM_PWD",                                   "Mot de &passe :" }, 
    { "USER_PROP_LBCM_CONFIRM_PWD",                           "C&onfirmation :" }, 
    { "USER_PROP_ERRM_DELETING_CURRENT_UID",                  "Vous ne pouvez pas supprimer l'utilisateur dont vous vous servez actuellement pour vous connecter. Pour supprimer cet utilisateur, d\u00E9connectez-vous et reconnectez-vous sous un autre nom d'utilisateur." }, 

    // PUB PROPERTIES strings

    { "PUB_PROP_WINT",                                        "Propri\u00E9t\u00E9s de la publication {0}" }, 
    { "PUB_PROP_SENC_ARTICLES",                               "Cette publication contient les articles suivants :" }, 

    // ARTICLE PROPERTIES strings

    { "ARTICLE_PROP_WINT",                                    "Propri\u00E9t\u00E9s de l'article {0}" }, 
    { "ARTICLE_PROP_SNCM_WHERE_CLAUSE",                       "&Cet article pr\u00E9sente la clause WHERE suivante :" }, 

    // SYNC PROFILE PROPERTIES strings

    { "SYNCPROF_PROP_WINT",                                   "Propri\u00E9t\u00E9s du profil de synchronisation {0}" }, 
    { "SYNCPROF_DESC_UID",                                    "Cha\u00EEne utilis\u00E9e par le serveur MobiLink pour identifier un utilisateur MobiLink unique." },
    { "SYNCPROF_DESC_PWD",                                    "Cha\u00EEne sp\u00E9cifiant le mot de passe MobiLink associ\u00E9 au nom d'utilisateur." },
    { "SYNCPROF_DESC_VER",                                    "The MobiLink script version. The script version determines which scripts are run by MobiLink on the consolidated database during synchronization. If not specified, \"default\" is used." },
    { "SYNCPROF_DESC_PUBLICATIONS",                           "Liste des publications, s\u00e9par\u00e9es par une virgule. Les publications d\u00e9terminent les tables de la base de donn\u00e9es distante qui sont impliqu\u00e9es dans une synchronisation. Si ce param\u00e8tre n'est pas d\u00e9fini (valeur par d\u00e9faut), toutes les tables sont synchronis\u00e9es. Si la valeur du param\u00e8tre est l'ast\u00e9risque (*), toutes les publications sont synchronis\u00e9es." },
    { "SYNCPROF_DESC_SEND_ACK",                               "Indique au serveur MobiLink si le client fournit ou non un accus\u00e9 de r\u00e9ception de transfert. Par d\u00e9faut, aucun accus\u00e9 de r\u00e9ception n'est fourni." },
    { "SYNCPROF_DESC_PING",                                   "V\u00e9rifie les communications entre le client UltraLite et le serveur MobiLink. Lorsque la valeur de ce param\u00e8tre est \"oui\", aucune synchronisation ne se produit." },
    { "SYNCPROF_DESC_DONLY",                                  "Ne t\u00e9l\u00e9charge pas les modifications de la base de donn\u00e9es UltraLite pendant cette synchronisation." },
    { "SYNCPROF_DESC_UONLY",                                  "Ne transf\u00e8re pas les modifications de la base de donn\u00e9es consolid\u00e9e pendant cette synchronisation." },
    { "SYNCPROF_DESC_NEW_PWD",                                "Nouveau mot de passe de cet utilisateur MobiLink. Utilisez cette option lorsque vous souhaitez modifier un mot de passe." },
    { "SYNCPROF_DESC_AUTH_PARMS",                             "Liste de param\u00e8tres d'authentification s\u00e9par\u00e9s par des virgules \u00e0 envoyer au serveur MobiLink. Ces param\u00e8tres peuvent \u00eatre utilis\u00e9s \u00e0 des fins d'authentification personnalis\u00e9e dans des scripts MobiLink." },
    { "SYNCPROF_DESC_KEEP_DOWNLOAD",                          "Assure un transfert partiel en cas d'erreur de communication. Par d\u00e9faut, UltraLite annulera les modifications partiellement transf\u00e9r\u00e9es." },
    { "SYNCPROF_DESC_CONT_DOWNLOAD",                          "Reprend un transfert qui a \u00e9chou\u00e9. Lors de la reprise, aucune modification n'est t\u00e9l\u00e9charg\u00e9e ; seules les modifications qui devaient \u00eatre transf\u00e9r\u00e9es quand la synchronisation a \u00e9chou\u00e9 sont re\u00e7ues. Par d\u00e9faut, UltraLite ne poursuit pas les transferts." },

    { "SYNCPROF_TABP_CONNECTION",                             "Connexion" }, 

    { "SYNCPROF_DESC_HOST",                                   "Nom d'h\u00f4te ou adresse IP de l'ordinateur sur lequel le serveur MobiLink est ex\u00e9cut\u00e9. Sous Windows Mobile, la valeur par d\u00e9faut est l'adresse IP de l'ordinateur auquel l'appareil est associ\u00e9. Pour tous les autres appareils, il s'agit de localhost." },
    { "SYNCPROF_DESC_PORT",                                   "Num\u00e9ro de port du socket du serveur MobiLink. La valeur par d\u00e9faut est 2439 pour TCP/IP, 80 pour HTTP et 443 pour HTTPS." },
    { "SYNCPROF_DESC_NETWORK_LEAVE_OPEN",                     "Lorsque la valeur on est attribu\u00e9e \u00e0 cette option, la connexion r\u00e9seau reste ouverte \u00e0 la fin de la synchronisation. La valeur par d\u00e9faut est \"off\"." },
    { "SYNCPROF_DESC_CERTIFICATE_COMPANY",                    "Lorsqu'elle est sp\u00e9cifi\u00e9e, cette valeur doit correspondre au champ Soci\u00e9t\u00e9 des certificats de serveur pour que ces derniers soient accept\u00e9s par l'application." },
    { "SYNCPROF_OTHER",                                       "(autre)" },
    { "SYNCPROF_DESC_OTHER",                                  "Autres param\u00e8tres non trouv\u00e9s dans la liste. Saisissez les param\u00e8tres suppl\u00e9mentaires en les s\u00e9parant par des points-virgules et en respectant le format suivant : nom_param\u00e8tre=valeur_param\u00e8tre." },
    { "SYNCPROF_DESC_PROXY_HOST",                             "Nom d'h\u00f4te ou adresse IP du serveur proxy." },
    { "SYNCPROF_DESC_PROXY_PORT",                             "Num\u00e9ro de port du serveur proxy." },
    { "SYNCPROF_DESC_BUFFER_SIZE",                            "Nombre maximal d'octets \u00e0 mettre en buffer avant l'envoi sur le r\u00e9seau. Les unit\u00e9s sont exprim\u00e9es en octets, mais le symbole K peut \u00eatre utilis\u00e9 pour d\u00e9signer des kilo-octets. La valeur par d\u00e9faut est 16K sur CE et 64K sur toutes les autres plates-formes. La valeur maximale est 1G." },
    { "SYNCPROF_DESC_HTTP_USERID",                            "ID utilisateur assurant l'authentification aupr\u00e8s des passerelles et serveurs HTTP tiers. Cette fonction supporte l'authentification Basic et Digest (RFC 2617)." }, 
    { "SYNCPROF_DESC_HTTP_PWD",                               "Mot de passe assurant l'authentification aupr\u00e8s des passerelles et serveurs HTTP tiers. Cette fonction supporte l'authentification Basic et Digest (RFC 2617)." }, 
    { "SYNCPROF_DESC_HTTP_PROXY_USERID",                      "ID utilisateur assurant l'authentification aupr\u00e8s de serveurs proxy HTTP tiers. Cette fonction supporte l'authentification Basic et Digest (RFC 2617)." }, 
    { "SYNCPROF_DESC_HTTP_PROXY_PWD",                         "Mot de passe assurant l'authentification aupr\u00e8s des serveurs proxy HTTP tiers. Cette fonction supporte l'authentification Basic et Digest (RFC 2617)." }, 
    { "SYNCPROF_DESC_CLIENT_PORT",                            "Intervalle de ports de communication clients au format \"nnnnn[-mmmmm]\". Si une seule valeur est indiqu\u00e9e (nnnnn), la derni\u00e8re valeur de l'intervalle lui sera 100 fois sup\u00e9rieure, pour un total de 101 ports." },
    { "SYNCPROF_DESC_COMPRESSION",                            "Indique si le flux de synchronisation entre UltraLite et le serveur MobiLink doit \u00eatre compact\u00e9. Par d\u00e9faut, UltraLite n'utilise pas le compactage." }, 
    { "SYNCPROF_DESC_ZLIB_DOWNLOAD_WINDOW_SIZE",              "Si la valeur de l'option de compactage est ZLIB, vous pouvez utiliser cette option pour sp\u00e9cifier la taille de la fen\u00eatre de compactage du transfert. La valeur par d\u00e9faut est 12 pour Windows Mobile et 15 pour toutes les autres plates-formes." },
    { "SYNCPROF_DESC_ZLIB_UPLOAD_WINDOW_SIZE",                "Si la valeur de l'option de compactage est ZLIB, vous pouvez utiliser cette option pour sp\u00e9cifier la taille de la fen\u00eatre de compactage du t\u00e9l\u00e9chargement. La valeur par d\u00e9faut est 12 pour Windows Mobile et 15 pour toutes les autres plates-formes." },
    { "SYNCPROF_DESC_NETWORK_NAME",                           "Nom du r\u00e9seau \u00e0 d\u00e9marrer en cas d'\u00e9chec d'une tentative de connexion au r\u00e9seau. Sous CE, pour utiliser les valeurs par d\u00e9faut de l'appareil, sp\u00e9cifiez default_internet ou default_work comme nom de r\u00e9seau." },
    { "SYNCPROF_DESC_TIMEOUT",                                "Dur\u00e9e, en secondes, pendant laquelle le client attend que les op\u00e9rations r\u00e9seau aboutissent. La valeur par d\u00e9faut est 240 secondes." },
    { "SYNCPROF_DESC_CUSTOM_HEADER",                          "En-t\u00eate HTTP personnalis\u00e9. Le client inclut les en-t\u00eates HTTP personnalis\u00e9s dans toutes les demandes HTTP envoy\u00e9es. Pour sp\u00e9cifier plusieurs en-t\u00eates personnalis\u00e9s, saisissez custom_header=valeur autant de fois que n\u00e9cessaire (en s\u00e9parant les \u00e9l\u00e9ments par des points-virgules) dans le champ \"(autre)\"." },
    { "SYNCPROF_DESC_PERSISTENT",                             "Indique si au cours d'une synchronisation, une seule connexion TCP/IP doit \u00eatre utilis\u00e9e pour toutes les demandes HTTP. Par d\u00e9faut, les connexions ne sont pas permanentes." },
    { "SYNCPROF_DESC_VERSION",                                "Version du protocole HTTP \u00e0 utiliser pour la synchronisation. Les valeurs peuvent \u00eatre 1.0 ou 1.1. La valeur par d\u00e9faut est 1.1." },
    { "SYNCPROF_DESC_SET_COOKIE",                             "Cookies HTTP personnalis\u00e9s \u00e0 d\u00e9finir dans les demandes HTTP utilis\u00e9es pendant la synchronisation. S'il existe plusieurs paires nom/valeur, elles doivent \u00eatre s\u00e9par\u00e9es par des virgules." },
    { "SYNCPROF_DESC_URL_SUFFIX",                             "Suffixe \u00e0 ajouter \u00e0 l'URL sur la premi\u00e8re ligne de chaque demande HTTP envoy\u00e9e pendant la synchronisation. La valeur par d\u00e9faut est MobiLink." },
    { "SYNCPROF_DESC_FIPS",                                   "Indique si des impl\u00e9mentations de cryptage certifi\u00e9es FIPS doivent \u00eatre utilis\u00e9es pour crypter les communications. FIPS est uniquement support\u00e9 pour le cryptage RSA. Par d\u00e9faut, UltraLite n'utilise pas d'impl\u00e9mentation certifi\u00e9e FIPS." },
    { "SYNCPROF_DESC_TLS_TYPE",                               "Chiffrement de cryptage \u00e0 utiliser pour la synchronisation. La valeur par d\u00e9faut est RSA." },
    { "SYNCPROF_DESC_TRUSTED_CERTIFICATES",                   "Fichier contenant une liste de certificats d'origine s\u00e9curis\u00e9s garantissant la s\u00e9curit\u00e9 de la synchronisation." },
    { "SYNCPROF_DESC_CERTIFICATE_NAME",                       "Lorsqu'elle est sp\u00e9cifi\u00e9e, cette valeur doit correspondre au champ Nom commun des certificats de serveur pour que ces derniers soient accept\u00e9s par l'application." },
    { "SYNCPROF_DESC_CERTIFICATE_UNIT",                       "Lorsqu'elle est sp\u00e9cifi\u00e9e, cette valeur doit correspondre au champ Unit\u00e9 d'organisation des certificats de serveur pour que ces derniers soient accept\u00e9s par l'application." },
    { "SYNCPROF_DESC_E2EE_TYPE",                              "Algorithme asym\u00e9trique \u00e0 appliquer \u00e0 l'\u00e9change de cl\u00e9s pour le cryptage de bout en bout. Cette valeur doit correspondre \u00e0 la valeur sp\u00e9cifi\u00e9e sur le serveur." },
    { "SYNCPROF_DESC_E2EE_PUBLIC_KEY",                        "Fichier contenant la cl\u00e9 publique du serveur cod\u00e9e en PEM ou le certificat public X.509 pour le cryptage de bout en bout." },
    { "SYNCPROF_DESC_SKIP_CERTIFICATE_NAME_CHECK",            "D\u00e9termine si le nom est v\u00e9rifi\u00e9 sur le certificat du serveur." },

    // Choose tables dialog

    { "CHOOSE_TABLES_DLG_WINT",                               "Choisir les tables du diagramme ER" }, 
    { "CHOOSE_DATABASE_DLG_LABL",                             "D\u00E9signez les tables \u00E0 afficher dans le diagramme ER :" },
    { "CHOOSE_DATABASE_DLG_AVAILABLE_TABLES_LABC",            "&Tables disponibles :" },
    { "CHOOSE_DATABASE_DLG_SELECTED_TABLES_LABC",             "Tables &s\u00E9lectionn\u00E9es :" },
    { "CHOOSE_DATABASE_DLG_ADD_BTTN",                         "&Ajouter >>" },
    { "CHOOSE_DATABASE_DLG_REMOVE_BTTN",                      "<< Ret&irer" },

    // Duplicate objects dialog

    { "TABLE_DUP_DLG_WINT_TABLE",                             "Dupliquer une table" }, 
    { "TABLE_DUP_DLG_LBCM_NAME",                              "&Nom :" }, 
    { "SYNC_PROF_DUP_DLG_WINT",                               "Dupliquer un profil de synchronisation" }, 

    // Misc dialogs

    { "COLUMN_DETAILS_DLG_WINT",                              "D\u00E9tails de la colonne" }, 
    { "DATABASE_OPTIONS_DLG_WINT",                            "Options de base de donn\u00E9es" }, 
    { "DATABASE_OPTIONS_DLG_SENC_OPTIONS_DATABASE",           "Cette base de donn\u00E9es pr\u00E9sente les options suivantes :" }, 
    { "DATABASE_OPTIONS_DLG_BTTN_SET_NOW",                    "&Appliquer maintenant" }, 
    { "DATABASE_OPTIONS_DLG_BTTN_RESET_NOW",                  "&R\u00E9initialiser maintenant" }, 
    { "DATABASE_OPTIONS_DLG_LBCM_VALUE",                      "&Valeur :" }, 
    { "PUB_DUP_DLG_WINT",                                     "Dupliquer une publication" }, 
    { "PUB_DUP_DLG_LBCM_NAME",                                "&Nom :" }, 
    { "DELETE_OBJECTS_DLG_WINT_DELETE",                       "Confirmer la suppression" }, 
    { "DELETE_OBJECTS_DLG_WINT_CUT",                          "Confirmer l'op\u00E9ration couper" }, 
    { "DELETE_OBJECTS_DLG_QUES_CONFIRM_DELETE",               "Etes-vous s\u00FBr de vouloir supprimer les objets suivants ?" }, 
    { "DELETE_OBJECTS_DLG_QUES_CONFIRM_CUT",                  "Etes-vous s\u00FBr de vouloir copier les objets suivants dans le Presse-papiers et de les supprimer ensuite ?" }, 
    { "DELETE_OBJECTS_DLG_BTTN_YES",                          "&Oui" }, 
    { "DELETE_OBJECTS_DLG_BTTN_NO",                           "&Non" }, 
    { "PASTE_OBJECTS_DLG_WINT",                               "Confirmer l'op\u00E9ration coller" }, 
    { "PASTE_OBJECTS_DLG_BTTN_CONTINUE",                      "&Continuer" }, 
    { "PASTE_OBJECTS_DLG_BTTN_STOP",                          "&Arr\u00EAter" }, 
    { "PASTE_OBJECTS_DLG_ERROR_LIST",                         "Liste des erreurs de l'objet que vous \u00EAtes sur le point de coller." }, 
    { "PASTE_OBJECTS_DLG_ARTICLE_WARNING",                    "L'article '{0}' ne peut pas \u00EAtre coll\u00E9 dans la publication '{1}'." }, 
    { "PASTE_OBJECTS_DLG_COL_WARNING",                        "La colonne '{0}' contient des valeurs non support\u00E9es. Si vous continuez, elles seront remplac\u00E9es par les valeurs par d\u00E9faut du module de connexion UltraLite." }, 
    { "PASTE_OBJECTS_DLG_PUB_WARNING",                        "La publication '{0}' contient des articles incorrects. Si vous continuez, ils seront supprim\u00E9s de la publication." }, 
    { "PASTE_OBJECTS_DLG_TABLE_WARNING",                      "La table '{0}' contient une ou plusieurs lignes avec des valeurs non support\u00E9es. Si vous continuez, elles seront remplac\u00E9es par les valeurs par d\u00E9faut du module de connexion UltraLite." }, 

    // Sync profile publications dialog

    { "CHOOSE_PUBS_DLG_WINT",                                 "Publications \u00E0 synchroniser" }, 
    { "CHOOSE_PUBS_AVAIL_LABL",                               "Publications disponibles :" }, 
    { "CHOOSE_PUBS_CHOSEN_LABL",                              "Publications s\u00e9lectionn\u00e9es :" }, 
    { "CHOOSE_PUBS_RADC_SYNC_ALL_TABLES",                     "Synchroniser toutes les &tables (except\u00e9 celles signal\u00e9es comme ne devant jamais \u00eatre synchronis\u00e9es)" }, 
    { "CHOOSE_PUBS_RADC_SYNC_ALL_PUBS",                       "Synchroniser toutes les &publications (les tables qui ne figurent dans aucune publication ne seront pas synchronis\u00e9es)" }, 
    { "CHOOSE_PUBS_RADC_SYNC_SELECT",                         "Synchroniser les publications sui&vantes :" }, 

    };

  
  /**
  * Returns the contents of this ResourceBundle.
  */
  @Override
  public Object[][] getContents() {
    // Returns the shared static table itself rather than a copy. ListResourceBundle calls this
    // once, on the first lookup or key listing, and copies each pair into its own map. Later
    // changes to the array are therefore not seen by a bundle instance that has already built that
    // map. The order of the rows affects only which duplicate wins, not lookup speed.
    return contents;
  }

}
