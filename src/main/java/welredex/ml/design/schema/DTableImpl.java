package welredex.ml.design.schema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.logging.Logger;

/**
 * Table backed by arrays that grow by reallocation on every add. _pkeys caches the primary key
 * columns and must be kept in step with _columns by every mutator.
 */
public abstract class DTableImpl extends DObjectImpl implements DTable {
	private static final Logger logger = PackageLogger.logger;

	private static final String ERROR_NULL_TABLE_NAME = "Null or empty table name";

	private DColumn[] _columns;
	private DForeignKey[] _foreignKeys;
	private DTrigger[] _triggers;
	private DColumn[] _pkeys;
	private DTableReference _ref;
	private boolean _triggersUnavailable;
	private String _type;

	//
	// Constructors
	//
	protected DTableImpl(String catalog, String owner, String tableName, String type, boolean triggersUnavailable, DColumn[] columns,
			DForeignKey[] foreignKeys, DTrigger[] triggers) {
		
		// An empty or null name is rejected before any state is set, and the error is logged
		// first.
		if (tableName == null || tableName.length() == 0) {
			RuntimeException re = new IllegalArgumentException(ERROR_NULL_TABLE_NAME);
			logger.severe(re.toString());
			throw re;
		}
		_ref = new DTableReference(catalog, owner, tableName);
		_triggersUnavailable = triggersUnavailable;
		// Null arrays become empty ones so getters never return null from construction.
		if (columns == null) {
			_columns = new DColumn[0];
			_pkeys = new DColumn[0];
		} else {
			_columns = columns;
			List<DColumn> pkeys = new ArrayList<DColumn>(columns.length);
			for (DColumn column : columns)
				if (column.isPrimaryKey())
					pkeys.add(column);
			_pkeys = pkeys.toArray(new DColumn[pkeys.size()]);
		}
		_foreignKeys = (foreignKeys != null) ? foreignKeys : new DForeignKey[0];
		_triggers = (triggers != null) ? triggers : new DTrigger[0];
		// Type is lowercased so later checks such as isSystemTable can match lowercase constants.
		_type = (type != null) ? type.toLowerCase() : TYPE_TABLE;
	}

	//
	//	Methods
	//

	/**
	 * Adds a column to the table
	 * <p>
	 * @param column  the column to add
	 */	
	public void addColumn(DColumn column) {
		addColumns(column);
	}

	/*
	 * @see welredex.ml.design.schema.DTable#addColumns(welredex.ml.design.schema.DColumn[])
	 */
	public void addColumns(DColumn... columns) {
		int destIndex = 0;
		int pkCount = 0;

		// Get factory
		Factory factory = getFactory();

		// Grow array and append column
		destIndex = _columns.length;
		DColumn[] oldColumns = _columns;
		// Arrays come from the factory so their runtime type matches what the factory's tables
		// expect.
		_columns = factory.createColumnArray(_columns.length + columns.length);
		System.arraycopy(oldColumns, 0, _columns, 0, oldColumns.length);
		
		// Append new columns
		for (DColumn column : columns) {
			// Insert column
			_columns[destIndex++] = column;

			// Keep track of primary keys
			if (column.isPrimaryKey()) pkCount++;
		}

		// Update primary keys if necessary
		if (pkCount > 0) {
			// Grow the primary key array
			destIndex = _pkeys.length;
			oldColumns = _pkeys;
			_pkeys = factory.createColumnArray(_pkeys.length + pkCount);
			System.arraycopy(oldColumns, 0, _pkeys, 0, oldColumns.length);
			
			// Insert the new primary keys
			for (DColumn column : columns) {
				if (column.isPrimaryKey()) {
					_pkeys[destIndex++] = column;
					pkCount--;
				}
				
				if (pkCount == 0) break;
			}
		}
	}
	
	/**
	 * Adds a foreign key to the list of foreign keys of the current instance
	 * <p>
	 * @param foreignKey the foreign key to add to the list of foreign keys of the current instance
	 */	
	public void addForeignKey(DForeignKey foreignKey) {
		addForeignKeys(foreignKey);
	}
	
	/*
	 * @see welredex.ml.design.schema.DTable#addForeignKeys(welredex.ml.design.schema.DForeignKey[])
	 */
	public void addForeignKeys(DForeignKey... keys) {
		// Expand foreign key array
		DForeignKey[] newForeignKeys = getFactory().createForeignKeyArray(_foreignKeys.length + keys.length);

		// Copy old nodes
		System.arraycopy(_foreignKeys, 0, newForeignKeys, 0, _foreignKeys.length);

		// Add all new keys
		int newForeignKeysLength = _foreignKeys.length;
		for (DForeignKey key : keys)
			newForeignKeys[newForeignKeysLength++] = key;

		// Update foreign keys array
		_foreignKeys = newForeignKeys;
	}

	/**
	 * Adds a trigger to the table.
	 * <p>
	 * @param trigger  the trigger to add
	 */
	public void addTrigger(DTrigger trigger) {
		addTriggers(trigger);
	}

	public void addTriggers(DTrigger... triggers) {
		// Get factory
		Factory factory = getFactory();
		
		// Grow array and append trigger
		int destIndex = _triggers.length;
		DTrigger[] oldTriggers = _triggers;
		_triggers = factory.createTriggerArray(_triggers.length + triggers.length);
		System.arraycopy(oldTriggers, 0, _triggers, 0, oldTriggers.length);

		// Append triggers
		for (DTrigger trigger : triggers) {
			_triggers[destIndex++] = trigger;
		}
	}

	/**
	 * Obtain this table as a reference
	 * @see welredex.ml.design.schema.DObject#asTableReference()
	 */
	public DTableReference asTableReference() {
		return _ref;
	}

	/**
	 * Indicates whether some other Object is "equal to" this one.
	 * <p>
	 * See the {@link Object#equals} description for more information.
	 *
	 * @param obj The Object to compare with this Object.
	 * @return <code>true</code> if the objects are the same;  <code>false</code> otherwise.
	 */
    public abstract boolean equals(Object obj);   

    /**
	 * @see welredex.ml.design.schema.DTable#findColumn(welredex.ml.design.schema.DColumnName, boolean)
	 */
	public DColumn findColumn(DColumnName columnName, boolean unquoteName) {
		DColumn[] columns = getColumns();
		if (columns != null)
			for (DColumn column : columns)
				if (column != null && column.asColumnReference().matchesName(columnName, unquoteName)) return column;
		return null;
	}

	/**
	 * @see welredex.ml.design.schema.DTableName#getCatalog()
	 */
	public String getCatalog() {
		return _ref.getCatalog();
	}
	
	/* 
	 * @see welredex.ml.design.schema.DTable#getColumnCount()
	 */
	public int getColumnCount() {
		return (_columns != null) ? _columns.length : 0;
	}
	
	/**
     * Returns the columns of the table.
     *
     * @return the columns of the table.
     */
	public DColumn[] getColumns() {
		return _columns;
	}
	
    /* 
     * @see welredex.ml.design.schema.DTable#getColumnsAsList()
     */
	public List<DColumn> getColumnsAsList() {
		// Get count
		int columnCount = getColumnCount();

		// Allocate space for the result
		ArrayList<DColumn> result = new ArrayList<DColumn>(columnCount);

		// Copy values
		result.addAll(Arrays.asList(_columns).subList(0, columnCount));
		
		// Done
		return result;
	}

	/**
	 * @see welredex.ml.design.schema.DTable#getForeignKeyCount()
	 */
	public int getForeignKeyCount() {
		return (_foreignKeys != null) ? _foreignKeys.length : 0; 
	}
	
	/**
     * Returns the foreign keys of the table.
     *
     * @return the foreign keys of the table.
     */
	public DForeignKey[] getForeignKeys() {
		return _foreignKeys;
	}
		
	/**
	 * @see welredex.ml.design.schema.DTable#getForeignKeysAsList()
	 */
	public List<DForeignKey> getForeignKeysAsList() {
		// Get count
		int foreignKeyCount = getForeignKeyCount();

		// Allocate space for the result
		ArrayList<DForeignKey> result = new ArrayList<DForeignKey>(foreignKeyCount);

		// Copy values
		result.addAll(Arrays.asList(_foreignKeys).subList(0, foreignKeyCount));
		
		// Done
		return result;
	}
	
	/*
	 * @see welredex.ml.design.schema.DTable#getFullName()
	 */
	public String getFullName() {
		return _ref.getFullName();
	}
	
	/**
	 * @see welredex.ml.design.schema.DObject#getOwnerName()
	 */
	public String getOwnerName() {
		return _ref.getOwnerName();
	}
	
	/**
	 * Returns the table's primary key columns.
	 * 
	 * @return the table's primary key columns.
	 */
	public DColumn[] getPrimaryKeyColumns() {
		return _pkeys;
	}
	
	/**
	 * @see welredex.ml.design.schema.DObject#getTableName()
	 */
	public String getTableName() {
		return _ref.getTableName();
	}
		
	/**
     * Returns the triggers of the table.
     *
     * @return the triggers of the table.
     */
	public DTrigger[] getTriggers(){
		return _triggers;
	}
	
	/*
	 * @see welredex.ml.design.schema.DTable#getTriggersUnavailable()
	 */
	public boolean getTriggersUnavailable() {
		return _triggersUnavailable;
	}
	
	/*
	 * @see welredex.ml.design.schema.DTable#getType()
	 */
	public String getType() {
		return _type;
	}

	/**
	 * Returns a hashcode for this Object.  Override of <code>Object.hashCode</code>.
	 * <p>
	 * See the {@link Object#hashCode} description for more information.
	 *
	 * @return A hash code for this Object.
	 */
    public abstract int hashCode();

	/*
	 * @see welredex.ml.design.schema.DTable#isMobiLinkTable()
	 */
	public boolean isMobiLinkTable() {
		return getFactory().isMobiLinkTable(this);
	}

	/**
	 * Both tables need at least one column and this one no more than the other. Each of my columns
	 * must match a distinct column of the other by name. When ordered, columns are sorted by
	 * ordinal and matched columns discard all earlier unmatched ones, so matches must appear in
	 * increasing order. Example: mine (A, C) against (A, B, C) passes; mine (C, A) fails once A
	 * has been discarded.
	 */
	public boolean isSubsetOf(DTable table, boolean isOrdered) {
		boolean result = false;

		// Get the columns for both input tables
		List<DColumn> myColumns = getColumnsAsList();
		List<DColumn> yourColumns = table.getColumnsAsList();
		
		// Check if there is anything to compare
		int myColumnsCount = myColumns.size();
		int yourColumnsCount = yourColumns.size();
		if ((myColumnsCount != 0) && (yourColumnsCount != 0) && (myColumnsCount <= yourColumnsCount)) {
			// If we are comparing order...
			if (isOrdered) {
				// Sort by ordinal position
				Collections.sort(myColumns, DColumn.ORDINAL_SORTER);
				Collections.sort(yourColumns, DColumn.ORDINAL_SORTER);
			}
			
			// Start with the columns for this table and work our way on
			for (DColumn myColumn : myColumns) {
				DColumn yourColumn = null;
				
				for (DColumn column : yourColumns) {
					// If same name then we found a column
					if (myColumn.matchesName(column, false)) {
						// Save the column and remove it from the list of columns
						yourColumn = column;
						if (isOrdered) {
							while (yourColumns.size() > 0) {
								DColumn removedColumn = yourColumns.remove(0);
								if (removedColumn == yourColumn) {
									break;
								}
							}						
						} else {
							yourColumns.remove(yourColumn);							
						}
						break;
					}
				}
				
				// If no match was found, this is not a subset
				if (yourColumn == null) {
					ListIterator<DColumn> it = yourColumns.listIterator();
					while (it.hasNext()) {
						DColumn remaining = it.next();
					}					
					return false;
				}
			}
			
			// If we made it all the way through then it's a pass
			result = true;
		}
				
		return result;
	}
	
	/*
	 * @see welredex.ml.design.schema.DTable#isSystemTable()
	 */
	public boolean isSystemTable() {
		// _type is never null after construction, so the factory path does not run for objects
		// built by this constructor.
		if (_type != null)
			return _type.contains(TYPE_SYSTEM_TABLE);
		else
			return getFactory().isSystemTable(this);
	}

	public boolean isTableNameValid() {
		return _ref.isTableNameValid();
	}
	
	/**
	 * @see welredex.ml.design.schema.DTableName#matchesName(welredex.ml.design.schema.DTableName, boolean)
	 */
	public boolean matchesName(DTableName tableName, boolean unquoteName) {
		return _ref.matchesName(tableName, unquoteName);
	}

	/*
	 * @see welredex.ml.design.schema.DTable#removeColumn(welredex.ml.design.schema.DColumnName, boolean)
	 */
	public void removeColumn(DColumnName columnName, boolean unquoteName) {
		boolean found = false;
		int position = 0;

		// Get factory
		Factory factory = getFactory();
		
		// Shrink the column array
		if (findColumn(columnName, unquoteName) == null) return;
		DColumn[] oldColumns = _columns;
		_columns = factory.createColumnArray(_columns.length - 1);

		// Copy over the columns except for the one to remove.
		for (DColumn column : oldColumns) {
			if (column != null) {
				DColumnName name = column.asColumnReference();
				if (name.matchesName(columnName, unquoteName)) {
					// A primary key column is matched again by name in _pkeys, so that array
					// shrinks by one too.
					if (column.isPrimaryKey())
						found = true;
				} else
					_columns[position++] = column;
			}
		}
		
		// If the removed column was a primary key...
		if (found) {
			// Save old keys and create new ones
			DColumn[] oldPKeys = _pkeys;
			_pkeys = factory.createColumnArray(_pkeys.length-1);
			
			// Copy over key columns, but skip the one to remove
			position = 0;
			for (DColumn pkColumn : oldPKeys) {
				if (pkColumn != null) {
					DColumnName name = pkColumn.asColumnReference();
					if (!name.matchesName(columnName, unquoteName)) {
						_pkeys[position++] = pkColumn;
					}
				}
			}
		}
	}

	/*
	 * @see welredex.ml.design.schema.DTable#setTriggersUnavailable(boolean)
	 */
	public void setTriggersUnavailable(boolean triggersUnavailable) {
		_triggersUnavailable = triggersUnavailable;
	}

}
