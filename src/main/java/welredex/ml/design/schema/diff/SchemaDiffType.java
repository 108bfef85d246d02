/*
 * Enumerates every kind of schema difference the differs can report and maps each registered pair
 * of kind and operation to a resource name through one shared DiffResources table. Kinds for whole
 * objects (tables, procedures, columns, foreign keys, triggers, procedure columns) get names for
 * ADDITION, DELETION and CHANGE, while the registered attribute-level kinds get only a REPLACEMENT
 * name. The column, foreign-key and procedure-column differs in this package tag their changes
 * with these constants.
 */
package welredex.ml.design.schema.diff;

import welredex.ml.design.common.diff.DiffOpType;
import welredex.ml.design.common.diff.DiffResources;
import welredex.ml.design.common.diff.DiffTypeId;

public enum SchemaDiffType implements DiffTypeId {
	/**
	 * Kinds for objects that can be added, deleted or altered as a whole; each attribute kind
	 * below belongs to the object named by its prefix.
	 */
	TABLE,
	TABLE_TRIGGERS_UNAVAILABLE,
	PROCEDURE,
	COLUMN,
	COLUMN_DEFAULT,
	COLUMN_NAME,
	COLUMN_NULLABLE,
	COLUMN_ORDINAL,
	COLUMN_PKEY,
	COLUMN_TYPE,
	FOREIGN_KEY,
	FOREIGN_KEY_COLUMNS,
	FOREIGN_KEY_NAME,
	FOREIGN_KEY_PKEY_COLUMNS,
	FOREIGN_KEY_UPDATE_RULE,
	FOREIGN_KEY_DELETE_RULE,
	FOREIGN_KEY_DEFERRABILITY,
	TRIGGER,
	TRIGGER_NAME,
	TRIGGER_TYPE,
	TRIGGER_TIME,
	TRIGGER_EVENTS,
	TRIGGER_DESCRIPTION,
	TRIGGER_BODY,
	TRIGGER_WHEN_CLAUSE,
	/**
	 * PCOLUMN is the kind ProcedureDiffer passes to DiffUtil.diffByClosest for procedure columns;
	 * the three after it are the attributes PColumnDiffer reports.
	 */
	PCOLUMN,
	PCOLUMN_NAME,
	PCOLUMN_TYPE,
	PCOLUMN_ORDINAL,
	TYPE,
	TYPE_NAME,
	TYPE_JDBC_NAME,
	TYPE_JDBC_NUMBER;

	/**
	 * Returns the one table built in the static block; callers share it, so a put on it changes
	 * names for all of them.
	 */
	public static DiffResources getResources() {
		return _res;
	}
	
    /**
     * Filled in the static block below, which runs after the enum constants exist because Java
     * initializes an enum's constants before later static fields and blocks, so referencing TABLE
     * and the rest there is valid.
     */
    private static final DiffResources _res;
    static {
    	_res = new DiffResources();
		// Object kinds register three names, one each for ADDITION, DELETION and CHANGE.
		_res.putResourceName(TABLE, DiffOpType.ADDITION, "DIFF_TABLE_ADDED");
    	_res.putResourceName(TABLE, DiffOpType.DELETION, "DIFF_TABLE_DELETED");
		_res.putResourceName(TABLE, DiffOpType.CHANGE, "DIFF_TABLE_ALTERED");
		// Attribute kinds register a single REPLACEMENT name; no ADDITION, DELETION or CHANGE name
		// is put for them.
		_res.putResourceName(TABLE_TRIGGERS_UNAVAILABLE, DiffOpType.REPLACEMENT, "DIFF_TABLE_TRIGGERS_UNAVAILABLE_ALTERED");
		_res.putResourceName(PROCEDURE, DiffOpType.ADDITION, "DIFF_PROCEDURE_ADDED");
    	_res.putResourceName(PROCEDURE, DiffOpType.DELETION, "DIFF_PROCEDURE_DELETED");
		_res.putResourceName(PROCEDURE, DiffOpType.CHANGE, "DIFF_PROCEDURE_ALTERED");
		_res.putResourceName(COLUMN, DiffOpType.ADDITION, "DIFF_COLUMN_ADDED");
		_res.putResourceName(COLUMN, DiffOpType.DELETION, "DIFF_COLUMN_DELETED");
		_res.putResourceName(COLUMN, DiffOpType.CHANGE, "DIFF_COLUMN_ALTERED");
		_res.putResourceName(COLUMN_DEFAULT, DiffOpType.REPLACEMENT, "DIFF_COLUMN_ALTERED_DEFAULT");
		_res.putResourceName(COLUMN_NAME, DiffOpType.REPLACEMENT, "DIFF_COLUMN_ALTERED_NAME");
    	_res.putResourceName(COLUMN_NULLABLE, DiffOpType.REPLACEMENT, "DIFF_COLUMN_ALTERED_NULLABLE");
    	_res.putResourceName(COLUMN_ORDINAL, DiffOpType.REPLACEMENT, "DIFF_COLUMN_ALTERED_ORDINAL");
    	_res.putResourceName(COLUMN_PKEY, DiffOpType.REPLACEMENT, "DIFF_COLUMN_ALTERED_PKEY");
		_res.putResourceName(COLUMN_TYPE, DiffOpType.REPLACEMENT, "DIFF_COLUMN_ALTERED_TYPE");
		_res.putResourceName(FOREIGN_KEY, DiffOpType.ADDITION, "DIFF_FOREIGN_KEY_ADDED");
		_res.putResourceName(FOREIGN_KEY, DiffOpType.DELETION, "DIFF_FOREIGN_KEY_DELETED");
		_res.putResourceName(FOREIGN_KEY, DiffOpType.CHANGE, "DIFF_FOREIGN_KEY_ALTERED");
		_res.putResourceName(FOREIGN_KEY_COLUMNS, DiffOpType.REPLACEMENT, "DIFF_FOREIGN_KEY_ALTERED_FK");
		_res.putResourceName(FOREIGN_KEY_NAME, DiffOpType.REPLACEMENT, "DIFF_FOREIGN_KEY_ALTERED_FK_NAME");
		_res.putResourceName(FOREIGN_KEY_PKEY_COLUMNS, DiffOpType.REPLACEMENT, "DIFF_FOREIGN_KEY_ALTERED_PK");
		_res.putResourceName(FOREIGN_KEY_UPDATE_RULE, DiffOpType.REPLACEMENT, "DIFF_FOREIGN_KEY_ALTERED_UPDATE");
		_res.putResourceName(FOREIGN_KEY_DELETE_RULE, DiffOpType.REPLACEMENT, "DIFF_FOREIGN_KEY_ALTERED_DELETE");
		_res.putResourceName(FOREIGN_KEY_DEFERRABILITY, DiffOpType.REPLACEMENT, "DIFF_FOREIGN_KEY_ALTERED_DEFERRABILITY");
		_res.putResourceName(TRIGGER, DiffOpType.ADDITION, "DIFF_TRIGGER_ADDED");
		_res.putResourceName(TRIGGER, DiffOpType.DELETION, "DIFF_TRIGGER_DELETED");
		_res.putResourceName(TRIGGER, DiffOpType.CHANGE, "DIFF_TRIGGER_ALTERED");
		_res.putResourceName(TRIGGER_NAME, DiffOpType.REPLACEMENT, "DIFF_TRIGGER_ALTERED_NAME");
		_res.putResourceName(TRIGGER_TYPE, DiffOpType.REPLACEMENT, "DIFF_TRIGGER_ALTERED_TYPE");
		_res.putResourceName(TRIGGER_TIME, DiffOpType.REPLACEMENT, "DIFF_TRIGGER_ALTERED_TIME");
		_res.putResourceName(TRIGGER_EVENTS, DiffOpType.REPLACEMENT, "DIFF_TRIGGER_ALTERED_EVENTS");
		_res.putResourceName(TRIGGER_DESCRIPTION, DiffOpType.REPLACEMENT, "DIFF_TRIGGER_ALTERED_DESCRIPTION");
		_res.putResourceName(TRIGGER_BODY, DiffOpType.REPLACEMENT, "DIFF_TRIGGER_ALTERED_BODY");
		_res.putResourceName(TRIGGER_WHEN_CLAUSE, DiffOpType.REPLACEMENT, "DIFF_TRIGGER_ALTERED_WHEN_CLAUSE");
		_res.putResourceName(PCOLUMN, DiffOpType.ADDITION, "DIFF_PCOLUMN_ADDED");
    	_res.putResourceName(PCOLUMN, DiffOpType.DELETION, "DIFF_PCOLUMN_DELETED");
		_res.putResourceName(PCOLUMN, DiffOpType.CHANGE, "DIFF_PCOLUMN_ALTERED");
		_res.putResourceName(PCOLUMN_NAME, DiffOpType.REPLACEMENT, "DIFF_PCOLUMN_ALTERED_NAME");
    	_res.putResourceName(PCOLUMN_ORDINAL, DiffOpType.REPLACEMENT, "DIFF_PCOLUMN_ALTERED_ORDINAL");
    	_res.putResourceName(PCOLUMN_TYPE, DiffOpType.REPLACEMENT, "DIFF_PCOLUMN_ALTERED_TYPE");
    }
}
