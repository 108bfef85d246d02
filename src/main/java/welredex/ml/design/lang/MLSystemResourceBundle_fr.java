/*
 * Supplies the French system setup messages as a ListResourceBundle. ResourceBundle.getBundle
 * picks this class for any locale whose language is fr, such as fr_FR or fr_CA. English texts from
 * the parent bundle fill any key that is absent here.
 */
package welredex.ml.design.lang;

import java.util.ListResourceBundle;

/**
 *  Resource bundle that represents the French formatting for
 *  the MobiLink system setup messages, in French.
 */
public class MLSystemResourceBundle_fr extends ListResourceBundle {

    /**
     * Keys must match the base bundle exactly, or the French text never overrides the English one.
     * French typography puts a space before a colon, so the progress texts end with " :" rather
     * than ":". In the warning entry, {0} sits where the text names the file.
     */
    private Object[][] _contents = new Object[][] {
	// Progress Messages
	{"ML_SYS_SENC_EXECUTING_STATEMENT",	"Exécution de l'instruction :"},
	{"ML_SYS_SENC_IGNORED_ERROR",		"Ignorer une erreur sans conséquence :"},
	{"ML_SYS_SENC_ROWS_UPDATED",		"Lignes mises à jour :"},
	{"ML_SYS_SENC_RUNNING_COMMAND",		"Exécution de la commande :"},
	{"ML_SYS_SENC_RUNNING_SQL_SCRIPT",	"Exécution du script SQL :"},
	{"ML_SYS_SENT_MISSING_OBJECTS",		"Il manque dans la base de données consolidée les versions en cours de ces objets de la configuration système MobiLink."},
	{"ML_SYS_SENT_NO_CONFLICT",		"Certains objets de la base de données consolidée utilisent le préfixe 'ML_', ce qui pourrait compromettre la mise à niveau vers des versions futures de la configuration système MobiLink."},
	{"ML_SYS_SENT_OTHER_CONFLICT",		"Certains objets de la base de données consolidée, qui appartiennent à d'anciennes versions de la configuration système MobiLink, devraient être supprimés pour éviter toute confusion."},
	{"ML_SYS_SENT_UPGRADE_CONFLICT",	"Avant de continuer, vous devriez supprimer certains objets de la base de données consolidée, qui pourraient perturber l'installation ou la mise à niveau de la configuration système MobiLink."},
	{"ML_SYS_STATE_SCHEMA_CORRUPT",		"Configuration système MobiLink altérée"},
	{"ML_SYS_STATE_SCHEMA_NONE",		"Absence de configuration système MobiLink"},
	{"ML_SYS_STATE_SCHEMA_VERSION",		"Version de la configuration système MobiLink : {0}"},

	// Error Messages
	{"ML_SYS_ERRM_CANNOT_UPGRADE_CORRUPT",	"Impossible de mettre à niveau une configuration système MobiLink altérée."},
	{"ML_SYS_ERRM_CLOSING_CONNECTION",	"Erreur de base de données pendant la fermeture de la connexion à la base de données."},
	{"ML_SYS_ERRM_RUNNING_SQL",		"Erreur de base de données pendant l'exécution du SQL sur la connexion à la base de données."},

	// Warning Messages
	{"ML_SYS_WARN_SET_EXECUTABLE_FAILED",	"Avertissement : impossible de définir l'autorisation exécutable pour le fichier '{0}'."},

	// Other User Messages
	{ "UNSUPPORTED_MODEL_FILE_SPEC_ERRM",   "Version de fichier de modèle de synchronisation '{0}' non supportée."},
    };

    /**
     * Returns the field itself, which ListResourceBundle reads when it first builds its lookup
     * map.
     */
    protected Object[][] getContents() {
	return _contents;
    }

}
