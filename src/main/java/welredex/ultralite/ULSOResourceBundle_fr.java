package welredex.ultralite;

import java.util.ListResourceBundle;

/**
 * The French resource bundle for formatting user interface strings.
 * 
 */
public class ULSOResourceBundle_fr extends ListResourceBundle implements ULSOResourceConstants {
    
    /**
     * The French resources.
     */
    static final Object[][] contents = new Object[][] {
 
        /**
         * Article property error messages.
         */
        {"ARTICLE_ERRM_ARTICLE_EXISTS", "Il existe d\u00e9j\u00e0 un article pour la table indiqu\u00e9e pour cette publication."},
        {"ARTICLE_ERRM_ARTICLE_TABLE_DONT_EXISTS", "Cet article ne peut pas \u00eatre correct puisque la table '{0}' n'existe pas."},
                
        /**
         * Column property error messages.
         */
        {"COLUMN_ERRM_PASTE_SYS_DEFINED_VAL", "La ligne '{0}' contient une valeur syst\u00e8me non support\u00e9e '{1}'."},
        {"COLUMN_ERRM_PASTE_USER_DEFINED_VAL", "La ligne '{0}' contient une valeur d\u00e9finie par l'utilisateur non support\u00e9e '{1}'."},
        {"COLUMN_ERRM_PASTE_COMPUTED_VAL", "La ligne '{0}' contient une valeur calcul\u00e9e non support\u00e9e '{1}'."},
        {"COLUMN_ERRM_PASTE_DATA_TYPE", "La ligne '{0}' contient un type de donn\u00e9es non support\u00e9 '{1}'."},
        {"COLUMN_ERRM_PASTE_SIZE_OUT_OF_RANGE", "La taille de la ligne '{0}' se situe hors de l'intervalle admis (1 \u00e0 127)."},
        {"COLUMN_ERRM_PASTE_SCALE_OUT_OF_RANGE", "L'\u00e9chelle de la ligne '{0}' se situe hors de l'intervalle admis (0 \u00e0 127)."},

        /**
         * Publication property error messages.
         */
        {"PUB_ERRM_PASTE_NO_VALID_ARTICLES", "La publication '{0}' ne contient aucun article."},

        /**
         * Table error messages.
         */
        {"TABLE_ERRM_PASTE_NO_PRIMARY_KEY", "La table '{0}' ne comporte pas de cl\u00e9 primaire."},
        
        /**
         * Connection property descriptions.
         */
        {"PROPERTY_DESC_CASE_SENSITIVE", "D\u00e9termine le mode de comparaison des cha\u00eenes dans la base de donn\u00e9es. Avec le param\u00e8tre ON, 'A' est consid\u00e9r\u00e9 diff\u00e9rent de 'a'. Avec le param\u00e8tre OFF, 'A' est \u00e9gal \u00e0 'a'."},  
        {"PROPERTY_DESC_CHAR_SET", "Jeu de caract\u00e8res de la base de donn\u00e9es. Cette valeur sera soit UTF8, soit identique au classement."},
        {"PROPERTY_DESC_CHECKSUM_LEVEL", "Niveau de validation de checksum des pages de base de donn\u00e9es activ\u00e9 pour la base de donn\u00e9es."},
        {"PROPERTY_DESC_COLLATION", "Nom du classement utilis\u00e9 pour les comparaisons de cha\u00eenes."},
        {"PROPERTY_DESC_DATE_FORMAT", "D\u00e9termine le mode d'interpr\u00e9tation des valeurs dans les colonnes DATE."},
        {"PROPERTY_DESC_DATE_ORDER", "D\u00e9termine l'ordre des composants de date dans une valeur date."},
        {"PROPERTY_DESC_ENCRYPTION", "Type de cryptage appliqu\u00e9 \u00e0 la base de donn\u00e9es. Aucun signifie que la base de donn\u00e9es n'est pas crypt\u00e9e, Simple qu'elle est brouill\u00e9e et AES qu'elle est crypt\u00e9e."},
        {"PROPERTY_DESC_FILE", "Nom du fichier de base de donn\u00e9es sur le disque."},
        {"PROPERTY_DESC_GLOBAL_DB_ID", "D\u00e9termine la valeur initiale des colonnes DEFAULT GLOBAL AUTOINCREMENT."},
        {"PROPERTY_DESC_IDENTITY", "Identit\u00e9 TLS utilis\u00e9e lors des synchronisations s\u00e9curis\u00e9es."},
        {"PROPERTY_DESC_IDENTITY_PWD", "Mot de passe de l'identit\u00e9 TLS utilis\u00e9 lors des synchronisations s\u00e9curis\u00e9es."},
        {"PROPERTY_DESC_MAX_HASH_SIZE", "Nombre maximal d'octets de donn\u00e9es de ligne \u00e0 stocker avec une valeur d'index. Le param\u00e9trage de la taille de hachage permet d'optimiser les requ\u00eates."},
        {"PROPERTY_DESC_NAME", "Nom de la base de donn\u00e9es."},   
        {"PROPERTY_DESC_NEAREST_CENTURY", "D\u00e9termine l'interpr\u00e9tation des ann\u00e9es \u00e0 deux chiffres dans les conversions de cha\u00eenes en dates."},
        {"PROPERTY_DESC_PAGE_SIZE", "Taille de page de la base de donn\u00e9es."},
        {"PROPERTY_DESC_PRECISION", "Nombre maximal de chiffres d'une op\u00e9ration arithm\u00e9tique d\u00e9cimale."},
        {"PROPERTY_DESC_REMOTE_ID", "ID de la base de donn\u00e9es distante MobiLink. S'il n'est pas d\u00e9fini, UltraLite attribue une valeur UUID lors de la premi\u00e8re synchronisation."},
        {"PROPERTY_DESC_SCALE", "Nombre minimal de chiffres apr\u00e8s un signe d\u00e9cimal."},  
        {"PROPERTY_DESC_TIME_FORMAT", "D\u00e9termine le mode d'interpr\u00e9tation des valeurs dans les colonnes TIME."},                
        {"PROPERTY_DESC_TIMESTAMP_FORMAT", "D\u00e9termine le mode d'interpr\u00e9tation des valeurs dans les colonnes TIMESTAMP."},
        {"PROPERTY_DESC_TIMESTAMP_TZ_FORMAT", "D\u00e9termine le mode d'interpr\u00e9tation des valeurs dans les colonnes TIMESTAMP WITH TIME ZONE."},
        {"PROPERTY_DESC_TIMESTAMP_INCREMENT", "D\u00e9termine la r\u00e9solution des valeurs TIMESTAMP. A mesure que les estampilles sont ins\u00e9r\u00e9es dans la base de donn\u00e9es, UltraLite les tronque pour respecter l'incr\u00e9ment."},
        {"PROPERTY_DESC_TRUSTED_CERTIFICATES", "Etablit la liste des certificats d'origine s\u00e9curis\u00e9s utilis\u00e9s lors des synchronisations s\u00e9curis\u00e9es."},
                
        /**
         * Connection property labels.
         */
        {"PROPERTY_LABL_ENCRYPTION_NONE", "Aucun"}, 
        {"PROPERTY_LABL_ENCRYPTION_SIMPLE", "Simple"}, 
        {"PROPERTY_LABL_UNKNOWN_PARENTHESIZED", "(inconnu)"}

    };

    /**
     * {@inheritDoc}
     */
    @Override
    public Object[][] getContents()
    {
        // Hands back the static contents array, which ListResourceBundle turns into its lookup
        // table once, on first access; the array is not copied, and edits made after that first
        // lookup change nothing that getString returns. Every row needs a String key and a
        // non-null value, or table building fails with NullPointerException. If a key appears
        // twice, the last row wins. For example, getString("PROPERTY_LABL_UNKNOWN_PARENTHESIZED")
        // returns "(inconnu)", while a key absent from every bundle in the chain raises
        // MissingResourceException.
        return contents;
    }

}
