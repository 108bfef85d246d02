/*
 * Builds a copy of a table for a target schema and factory. Columns, foreign keys and triggers are
 * each filtered by an include hook and copied by a per-kind copier, then the factory creates the
 * new table. Owner and catalog may be remapped between database kinds. Subclasses can change which
 * members survive by overriding the include and add hooks, and the optional foreign key filter is
 * set after construction.
 */
package welredex.ml.design.schema;

import welredex.ml.design.common.StringHelper;
import welredex.ml.design.jdbc.DatabaseKind;

import java.util.ArrayList;
import java.util.List;

public class DTableCopier {

	private DColumnCopier _columnCopier;
	private DForeignKeyCopier _foreignKeyCopier;
	private DForeignKeyFilter _foreignKeyFilter;
	private DTriggerCopier _triggerCopier;

	public DTableCopier() {
		this(null, null, null);
	}

	public DTableCopier(DColumnCopier columnCopier) {
		this(columnCopier, null, null);
	}

	public DTableCopier(DForeignKeyCopier foreignKeyCopier) {
		this(null, foreignKeyCopier, null);
	}

	public DTableCopier(DTriggerCopier triggerCopier) {
		this(null, null, triggerCopier);
	}

	/**
	 * Any null copier is replaced by a default instance, so the add hooks never need null checks.
	 */
	public DTableCopier(DColumnCopier columnCopier,
			DForeignKeyCopier foreignKeyCopier, DTriggerCopier triggerCopier) {
		// Create default copiers
		if (columnCopier == null)
			columnCopier = new DColumnCopier();
		if (foreignKeyCopier == null)
			foreignKeyCopier = new DForeignKeyCopier();
		if (triggerCopier == null)
			triggerCopier = new DTriggerCopier();

		// Save settings
		_columnCopier = columnCopier;
		_foreignKeyCopier = foreignKeyCopier;
		_triggerCopier = triggerCopier;
	}

	protected void addColumn(DColumn column, DTable output, DSchema schema,
			List<DColumn> values, Factory factory) {
		values.add(_columnCopier.copy(column, output, schema, factory));
	}

	protected void addForeignKey(DForeignKey key, DTable output,
			DSchema schema, List<DForeignKey> values, Factory factory) {
		values.add(_foreignKeyCopier.copy(key, output, schema, factory));
	}

	protected void addTrigger(DTrigger trigger, DTable output, DSchema schema,
			List<DTrigger> values, Factory factory) {
		values.add(_triggerCopier.copy(trigger, output, schema, factory));
	}

	/**
	 * The shorter overloads pass null for the factory and default owner; a null factory means the
	 * source table's own factory is used.
	 */
	public DTable copy(DTable input, DSchema output) {
		return copy(input, output, null, null);
	}

	public DTable copy(DTable input, DSchema output, Factory factory) {
		return copy(input, output, factory, null);
	}

	public DTable copy(DTable input, DSchema output, Factory factory,
			String defaultOwner) {
		DColumn[] columns = null;
		DForeignKey[] keys = null;
		DTrigger[] triggers = null;

		// Assume same factory type unless specified
		if (factory == null)
			factory = input.getFactory();

		// Copy the columns
		DColumn[] inputColumns = input.getColumns();
		// A null member array stays null in the created table, while an array whose members are
		// all excluded becomes an empty one.
		if (inputColumns != null) {
			List<DColumn> columnList = new ArrayList<DColumn>(
					inputColumns.length);

			// For every column...
			for (DColumn column : inputColumns)
				// If we should include this column...
				if (includeColumn(column, input, output))
					// Add it
					addColumn(column, input, output, columnList, factory);

			// Save new arrays
			columns = factory.createColumnArray(columnList.size());
			columnList.toArray(columns);
		}

		// Copy the foreign keys
		DForeignKey[] inputKeys = input.getForeignKeys();
		if (inputKeys != null) {
			List<DForeignKey> keyList = new ArrayList<DForeignKey>(
					inputKeys.length);

			// For every foreign key...
			for (DForeignKey key : inputKeys)
				// If we should include this foreign key...
				if (includeForeignKey(key, input, output, factory))
					// Add it
					addForeignKey(key, input, output, keyList, factory);

			// Save new arrays
			keys = factory.createForeignKeyArray(keyList.size());
			keyList.toArray(keys);
		}

		// Copy the triggers
		DTrigger[] inputTriggers = input.getTriggers();
		if (inputTriggers != null) {
			List<DTrigger> triggerList = new ArrayList<DTrigger>(
					inputTriggers.length);

			// For every trigger...
			for (DTrigger trigger : inputTriggers)
				// If we should include this trigger...
				if (includeTrigger(trigger, input, output, factory))
					// Add it
					addTrigger(trigger, input, output, triggerList, factory);

			// Save new arrays
			triggers = factory.createTriggerArray(triggerList.size());
			triggerList.toArray(triggers);
		}

		// Create output table
		String owner = input.getOwnerName();
		String catalog = input.getCatalog();
		// The default owner only fills a null or empty owner, and this happens before the remap
		// below. So a DatabaseKind.MYS table given a default owner is not remapped.
		if (StringHelper.isEmptyOrNull(owner))
			owner = defaultOwner;

		// When the owner is empty (MySQL) or "dbo" (MSS/ASE) and the target is
		// ASA, the catalog becomes the owner.
		DatabaseKind db = input.getFactory().getDatabaseKind();
		// The source kind comes from the input's factory, the target kind from the resolved
		// factory. For example, a DatabaseKind.MYS table with empty owner and catalog shop, copied
		// with a DatabaseKind.ASA factory, gets owner shop and a null catalog. An MSS or ASE table
		// owned by DBO is handled the same way, since the owner test ignores case.
		if (((db == DatabaseKind.MYS) && StringHelper.isEmptyOrNull(owner))
				|| (((db == DatabaseKind.MSS) || (db == DatabaseKind.ASE)) && "dbo"
						.equalsIgnoreCase(owner))) {
			if (factory.getDatabaseKind() == DatabaseKind.ASA
					&& !StringHelper.isEmptyOrNull(catalog)) {
				owner = catalog;
				catalog = null;
			}
		}

		return factory.createTable(catalog, owner, input.getTableName(),
				input.getType(), input.getTriggersUnavailable(), columns, keys,
				triggers);
	}

	/**
	 * A hook for subclasses; here every column is kept.
	 */
	protected boolean includeColumn(DColumn column, DTable table, DSchema schema) {
		return true;
	}

	protected boolean includeForeignKey(DForeignKey key, DTable table,
			DSchema schema, Factory factory) {
		// With no filter set, every foreign key is kept.
		if (_foreignKeyFilter == null)
			return true;
		else
			return _foreignKeyFilter.includeForeignKey(key, table, schema);
	}

	/**
	 * Factory is the resolved target here. For DatabaseKind.UL every trigger is excluded, which
	 * leaves an empty trigger array when the source had one.
	 */
	protected boolean includeTrigger(DTrigger trigger, DTable table,
			DSchema schema, Factory factory) {
		// Triggers are not copied to UltraLite
		if (factory.getDatabaseKind() == DatabaseKind.UL)
			return false;

		return true;
	}

	public void setForeignKeyFilter(DForeignKeyFilter filter) {
		_foreignKeyFilter = filter;
	}
}
