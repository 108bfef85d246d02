/*
 * Maps fixed message keys to English text for reporting differences between two versions of
 * database objects: tables, columns, foreign keys, procedures, parameters and triggers.
 * ListResourceBundle calls getContents on the first lookup and builds its key table from the
 * returned pairs. Acts as the base bundle that the _de and _fr variants fall back to for any key
 * they lack.
 */
package welredex.ml.design.lang;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this bundle and its locale variants by class name. Moving or
 * renaming it would cut the link to the suffixed classes and to their fallback.
 */
public class DiffResourceBundle extends ListResourceBundle
{
	@Override
	protected Object[][] getContents() {
		// Returns the same array on every call rather than a copy. The superclass reads it once
		// while building its lookup table, so later changes to the array are not seen by a bundle
		// that has already loaded.
		return _contents;
	}

	/**
	 * Each row is a key and its text. {0} names the object or holds the old value, and {1} holds
	 * the new value; for example DIFF_COLUMN_ALTERED_TYPE with INT and BIGINT reads "type from INT
	 * to BIGINT". The _ALTERED rows name the changed object, and each _ALTERED_* row describes one
	 * attribute change. A null key or value makes the superclass throw NullPointerException. If a
	 * key repeats, the later row wins.
	 */
	private Object[][] _contents = {
	       {"DIFF_COLUMN_ADDED", "Column '{0}' has been added"},
	       {"DIFF_COLUMN_ALTERED", "Column '{0}' has changed:"},
	       {"DIFF_COLUMN_ALTERED_DEFAULT", "default from {0} to {1}"},
		   {"DIFF_COLUMN_ALTERED_NAME", "name from {0} to {1}"},
	       {"DIFF_COLUMN_ALTERED_TYPE", "type from {0} to {1}"},
		   {"DIFF_COLUMN_ALTERED_PKEY", "primary key from {0} to {1}"},
		   {"DIFF_COLUMN_ALTERED_NULLABLE", "nullable from {0} to {1}"},
		   {"DIFF_COLUMN_ALTERED_ORDINAL", "ordinal from {0} to {1}"},
		   {"DIFF_COLUMN_DELETED", "Column '{0}' has been deleted"},		
		   {"DIFF_FOREIGN_KEY_ADDED", "Foreign key '{0}' has been added"},
		   {"DIFF_FOREIGN_KEY_ALTERED", "Foreign key '{0}' has changed:"},
		   {"DIFF_FOREIGN_KEY_ALTERED_DEFERRABILITY", "deferrability from {0} to {1}"},
		   {"DIFF_FOREIGN_KEY_ALTERED_DELETE", "delete rule from {0} to {1}"},
		   {"DIFF_FOREIGN_KEY_ALTERED_FK", "foreign columns from '{0}' to '{1}'"},
           {"DIFF_FOREIGN_KEY_ALTERED_FK_NAME", "foreign key name from '{0}' to '{1}'"},
		   {"DIFF_FOREIGN_KEY_ALTERED_PK", "primary columns from '{0}' to '{1}'"},
		   {"DIFF_FOREIGN_KEY_ALTERED_UPDATE", "update rule from {0} to {1}"},
		   {"DIFF_FOREIGN_KEY_DELETED", "Foreign key '{0}' has been deleted"},
		   {"DIFF_PCOLUMN_ADDED", "Parameter '{0}' has been added"},
		   {"DIFF_PCOLUMN_ALTERED", "Parameter '{0}' has changed:"},
		   {"DIFF_PCOLUMN_ALTERED_NAME", "name from {0} to {1}"},
		   {"DIFF_PCOLUMN_ALTERED_ORDINAL", "ordinal from {0} to {1}"},
		   {"DIFF_PCOLUMN_ALTERED_TYPE", "type from {0} to {1}"},	
		   {"DIFF_PCOLUMN_DELETED", "Parameter '{0}' has been deleted"},
		   {"DIFF_PROCEDURE_ADDED", "Procedure '{0}' has been added"},
		   {"DIFF_PROCEDURE_ALTERED", "Procedure '{0}' has changed:"},
		   {"DIFF_PROCEDURE_DELETED", "Procedure '{0}' has been deleted"},
		   {"DIFF_TABLE_ADDED", "Table '{0}' has been added"},
		   {"DIFF_TABLE_ALTERED", "Table '{0}' has changed:"},
		   {"DIFF_TABLE_DELETED", "Table '{0}' has been deleted"},
	       {"DIFF_TABLE_TRIGGERS_UNAVAILABLE_ALTERED", "IQ store from {0} to {1}"},
		   {"DIFF_TRIGGER_ADDED", "Trigger '{0}' has been added"},
		   {"DIFF_TRIGGER_ALTERED", "Trigger '{0}' has changed"},
		   {"DIFF_TRIGGER_DELETED", "Trigger '{0}' has been deleted"},		   
		   {"DIFF_TRIGGER_ALTERED_NAME", "name from {0} to {1}"},
	       {"DIFF_TRIGGER_ALTERED_TYPE", "type from {0} to {1}"},
		   {"DIFF_TRIGGER_ALTERED_TIME", "time from {0} to {1}"},
		   {"DIFF_TRIGGER_ALTERED_EVENTS", "events from {0} to {1}"},
		   {"DIFF_TRIGGER_ALTERED_DESCRIPTION", "description from {0} to {1}"},
		   {"DIFF_TRIGGER_ALTERED_BODY", "body from {0} to {1}"},
		   {"DIFF_TRIGGER_ALTERED_WHEN_CLAUSE", "when clause from {0} to {1}"}	   
	};

}
