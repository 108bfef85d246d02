/*
 * Supplies German text for the same diff message keys as the base bundle, and is picked when a
 * lookup asks for a German locale. The superclass reads its entries through getContents into a
 * lookup table. A key missing here is resolved from the parent DiffResourceBundle instead of
 * failing.
 */
package welredex.ml.design.lang;

import java.util.ListResourceBundle;

/**
 * The _de suffix ties this class to German locales and makes DiffResourceBundle its parent, so the
 * part before the suffix must match the base class name exactly.
 */
public class DiffResourceBundle_de extends ListResourceBundle {

	@Override
	protected Object[][] getContents() {
		// Hands back the instance array directly. The superclass copies its pairs into a map on
		// first access, so the array is read only once per bundle object.
		return _contents;
	}

	/**
	 * Keys must be spelled exactly as in the base bundle, or the German row is never found and the
	 * English text from the parent is shown instead. Each row must keep the same placeholder
	 * numbers, because {0} and {1} carry the old and new values whatever the word order. For
	 * example, DIFF_COLUMN_ALTERED_TYPE with INT and BIGINT reads "Typ von INT in BIGINT
	 * geändert", with the verb after both values. Every key here also appears in the base bundle.
	 */
	private Object[][] _contents = {
			{"DIFF_COLUMN_ADDED", "Spalte '{0}' wurde hinzugefügt"},
			{"DIFF_COLUMN_ALTERED", "Spalte '{0}' wurde geändert:"},
			{"DIFF_COLUMN_ALTERED_DEFAULT", "Standardwert von {0} in {1} geändert"},
			{"DIFF_COLUMN_ALTERED_NAME", "Name von {0} in {1} geändert"},
			{"DIFF_COLUMN_ALTERED_TYPE", "Typ von {0} in {1} geändert"},		   
			{"DIFF_COLUMN_ALTERED_PKEY", "Primärschlüssel von {0} in {1} geändert"},
			{"DIFF_COLUMN_ALTERED_NULLABLE", "Nullwertfähig von {0} bis {1}"},
			{"DIFF_COLUMN_ALTERED_ORDINAL", "Ordinalzahl von {0} in {1} geändert"},
			{"DIFF_COLUMN_DELETED", "Spalte '{0}' wurde gelöscht"},		
			{"DIFF_FOREIGN_KEY_ADDED", "Fremdschlüssel '{0}' wurde hinzugefügt"},
			{"DIFF_FOREIGN_KEY_ALTERED", "Fremdschlüssel '{0}' wurde geändert:"},
			{"DIFF_FOREIGN_KEY_ALTERED_DEFERRABILITY", "Aufschiebbarkeit von {0} in {1} geändert"},
			{"DIFF_FOREIGN_KEY_ALTERED_DELETE", "Löschregel von {0} in {1} geändert"},
			{"DIFF_FOREIGN_KEY_ALTERED_FK", "Fremdspalten von '{0}' in '{1}' geändert"},
			{"DIFF_FOREIGN_KEY_ALTERED_FK_NAME", "Fremdschlüsselname von '{0}' in '{1}' geändert"},
			{"DIFF_FOREIGN_KEY_ALTERED_PK", "Primärspalten von '{0}' in '{1}' geändert"},
			{"DIFF_FOREIGN_KEY_ALTERED_UPDATE", "Aktualisierungsregel von {0} in {1} geändert"},
			{"DIFF_FOREIGN_KEY_DELETED", "Fremdschlüssel '{0}' wurde gelöscht"},
			{"DIFF_PCOLUMN_ADDED", "Parameter '{0}' wurde hinzugefügt"},
			{"DIFF_PCOLUMN_ALTERED", "Parameter '{0}' wurde geändert:"},
			{"DIFF_PCOLUMN_ALTERED_NAME", "Name von {0} bis {1}"},
			{"DIFF_PCOLUMN_ALTERED_ORDINAL", "Ordinalzahl von {0} bis {1}"},
			{"DIFF_PCOLUMN_ALTERED_TYPE", "Typ von {0} bis {1}"},	
			{"DIFF_PCOLUMN_DELETED", "Parameter '{0}' wurde gelöscht"},
			{"DIFF_PROCEDURE_ADDED", "Prozedur '{0}' wurde hinzugefügt"},
			{"DIFF_PROCEDURE_ALTERED", "Prozedur '{0}' wurde geändert:"},
			{"DIFF_PROCEDURE_DELETED", "Prozedur '{0}' wurde gelöscht"},
			{"DIFF_TABLE_ADDED", "Tabelle '{0}' wurde hinzugefügt"},
			{"DIFF_TABLE_ALTERED", "Tabelle '{0}' wurde geändert:"},
			{"DIFF_TABLE_DELETED", "Tabelle '{0}' wurde gelöscht"},
			{"DIFF_TABLE_TRIGGERS_UNAVAILABLE_ALTERED", "IQ-Speicher von {0} bis {1}"},
			{"DIFF_TRIGGER_ADDED", "Trigger '{0}' wurde hinzugefügt"},
			{"DIFF_TRIGGER_ALTERED", "Trigger '{0}' wurde geändert"},
			{"DIFF_TRIGGER_DELETED", "Trigger '{0}' wurde gelöscht"},		   
			{"DIFF_TRIGGER_ALTERED_NAME", "Name von {0} bis {1}"},
			{"DIFF_TRIGGER_ALTERED_TYPE", "Typ von {0} bis {1}"},
			{"DIFF_TRIGGER_ALTERED_TIME", "Zeit von {0} bis {1}"},
			{"DIFF_TRIGGER_ALTERED_EVENTS", "Ereignisse von {0} bis {1}"},
			{"DIFF_TRIGGER_ALTERED_DESCRIPTION", "Beschreibung von {0} bis {1}"},
			{"DIFF_TRIGGER_ALTERED_BODY", "Hauptteil von {0} bis {1}"},
			{"DIFF_TRIGGER_ALTERED_WHEN_CLAUSE", "WHEN-Klausel von {0} bis {1}"}	   
	};
}
