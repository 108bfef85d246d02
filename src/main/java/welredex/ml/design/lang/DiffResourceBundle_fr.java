/*
 * Supplies French text for the diff message keys of the base bundle, and is selected for French
 * locales. The superclass loads the pairs from getContents on first use. Any key absent here falls
 * back to the English parent bundle, so a gap shows English text rather than raising an error.
 */
package welredex.ml.design.lang;

import java.util.ListResourceBundle;

/**
 * The _fr suffix binds this class to French locales under the DiffResourceBundle base name, so
 * renaming either class breaks that link.
 */
public class DiffResourceBundle_fr extends ListResourceBundle {

	@Override
	protected Object[][] getContents() {
		// Returns the array that the field initializer builds for this bundle object, not a copy.
		// The superclass reads it once when it builds its lookup table.
		return _contents;
	}

	/**
	 * Each row keeps the base key and the same placeholders, while the French wording moves around
	 * them. For example, DIFF_COLUMN_ALTERED_TYPE with INT and BIGINT reads "type INT remplacé par
	 * BIGINT". Header rows end with a space before the colon, following French spacing. The
	 * column, key and parameter change rows use "remplacé par", while the trigger rows and the IQ
	 * store row use "de {0} à {1}". A misspelled key silently falls back to the English text.
	 */
	private Object[][] _contents = {
			{"DIFF_COLUMN_ADDED", "La colonne '{0}' a été ajoutée"},
			{"DIFF_COLUMN_ALTERED", "La colonne '{0}' a été modifiée :"},
			{"DIFF_COLUMN_ALTERED_DEFAULT", "valeur par défaut {0} remplacée par {1}"},
			{"DIFF_COLUMN_ALTERED_NAME", "nom {0} remplacé par {1}"},
			{"DIFF_COLUMN_ALTERED_TYPE", "type {0} remplacé par {1}"},		   
			{"DIFF_COLUMN_ALTERED_PKEY", "clé primaire {0} remplacée par {1}"},
			{"DIFF_COLUMN_ALTERED_NULLABLE", "accepte les valeurs NULL de {0} à {1}"},
			{"DIFF_COLUMN_ALTERED_ORDINAL", "ordinal {0} remplacé par {1}"},
			{"DIFF_COLUMN_DELETED", "La colonne '{0}' a été supprimée"},		
			{"DIFF_FOREIGN_KEY_ADDED", "La clé étrangère '{0}' a été ajoutée"},
			{"DIFF_FOREIGN_KEY_ALTERED", "La clé étrangère '{0}' a été modifiée :"},
			{"DIFF_FOREIGN_KEY_ALTERED_DEFERRABILITY", "décalage {0} remplacé par {1}"},
			{"DIFF_FOREIGN_KEY_ALTERED_DELETE", "règle de suppression {0} remplacée par {1}"},
			{"DIFF_FOREIGN_KEY_ALTERED_FK", "colonnes étrangères '{0}' remplacées par '{1}'"},
			{"DIFF_FOREIGN_KEY_ALTERED_FK_NAME", "nom de clé étrangère '{0}' remplacé par '{1}'"},
			{"DIFF_FOREIGN_KEY_ALTERED_PK", "colonnes primaires '{0}' remplacées par '{1}'"},
			{"DIFF_FOREIGN_KEY_ALTERED_UPDATE", "règle de mise à jour {0} remplacée par {1}"},
			{"DIFF_FOREIGN_KEY_DELETED", "La clé étrangère '{0}' a été supprimée"},
			{"DIFF_PCOLUMN_ADDED", "Le paramètre '{0}' a été ajouté"},
			{"DIFF_PCOLUMN_ALTERED", "Le paramètre '{0}' a été modifié :"},
			{"DIFF_PCOLUMN_ALTERED_NAME", "nom {0} remplacé par {1}"},
			{"DIFF_PCOLUMN_ALTERED_ORDINAL", "ordinal {0} remplacé par {1}"},
			{"DIFF_PCOLUMN_ALTERED_TYPE", "type {0} remplacé par {1}"},	
			{"DIFF_PCOLUMN_DELETED", "Le paramètre '{0}' a été supprimé"},
			{"DIFF_PROCEDURE_ADDED", "La procédure '{0}' a été ajoutée"},
			{"DIFF_PROCEDURE_ALTERED", "La procédure '{0}' a été modifiée :"},
			{"DIFF_PROCEDURE_DELETED", "La procédure '{0}' a été supprimée"},
			{"DIFF_TABLE_ADDED", "La table '{0}' a été ajoutée"},
			{"DIFF_TABLE_ALTERED", "La table '{0}' a été modifiée :"},
			{"DIFF_TABLE_DELETED", "La table '{0}' a été supprimée"},
			{"DIFF_TABLE_TRIGGERS_UNAVAILABLE_ALTERED", "stockage IQ de {0} à {1}"},
			{"DIFF_TRIGGER_ADDED", "Le trigger '{0}' a été ajouté"},
			{"DIFF_TRIGGER_ALTERED", "Le trigger '{0}' a été modifié"},
			{"DIFF_TRIGGER_DELETED", "Le trigger '{0}' a été supprimé"},		   
			{"DIFF_TRIGGER_ALTERED_NAME", "nom de {0} à {1}"},
			{"DIFF_TRIGGER_ALTERED_TYPE", "type de {0} à {1}"},
			{"DIFF_TRIGGER_ALTERED_TIME", "heure de {0} à {1}"},
			{"DIFF_TRIGGER_ALTERED_EVENTS", "événements de {0} à {1}"},
			{"DIFF_TRIGGER_ALTERED_DESCRIPTION", "description de {0} à {1}"},
			{"DIFF_TRIGGER_ALTERED_BODY", "corps de {0} à {1}"},
			{"DIFF_TRIGGER_ALTERED_WHEN_CLAUSE", "clause when de {0} à {1}"}	   
	};
}
