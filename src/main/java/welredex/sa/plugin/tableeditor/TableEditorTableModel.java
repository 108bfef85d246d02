package welredex.sa.plugin.tableeditor;

import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.EmbeddedMnemonic;

import welredex.sa.SABuiltinType;
import welredex.sa.SABuiltinTypes;
import welredex.sa.SAColumn;
import welredex.sa.SADomain;
import welredex.sa.SADomainSet;
import welredex.sa.SAException;
import welredex.sa.plugin.Support;

import java.util.Collections;
import java.util.Vector;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

/**
 * This class implements the table model for the column table in the table editor.
 */
public class TableEditorTableModel extends AbstractTableModel {
	
	//--------------------------------------------------------------------------
	// Column tab definitions
	//--------------------------------------------------------------------------
	
	/** The total number of columns in the tab. */
	public static final int COLUMN_COUNT = 12;
	
	/** The primary key checkbox column (boolean). */
	public static final int COL_PKEY = 0;
	
	/** The name column (String). */
	public static final int COL_NAME = 1;
	
	/** The column id (long). */
	public static final int COL_ID = 2;
	
	/** The object id (String). */
	public static final int COL_OBJECT_ID = 3;
	
	/** The type column (String). */
	public static final int COL_TYPE = 4;
	
	/** The size column (long). */
	public static final int COL_SIZE = 5;
	
	/** The scale column (short). */
	public static final int COL_SCALE = 6;
	
	/** The compressed check box column (boolean). */
	public static final int COL_COMPRESSED = 7;
	
	/** The nulls check box column (boolean). */
	public static final int COL_NULLS = 8;
	
	/** The uniques check box column (boolean). */
	public static final int COL_UNIQUE = 9;
	
	/** The value column (String). */
	public static final int COL_VALUE = 10;
	
	/** The comment column (String). */
	public static final int COL_COMMENT = 11;
	
	//--------------------------------------------------------------------------
	// End of column tab definitions
	//--------------------------------------------------------------------------
	
	/** The sort menu items (full column names with embedded mnemonics) for the table. */
	protected static final String[] COLUMN_SORT_MENU_ITEMS = {
		Support.getString("COLUMN_TABP_SORT_MENU_PRIMARY_KEY"),
		Support.getString("COLUMN_TABP_SORT_MENU_NAME"),
		Support.getString("COLUMN_TABP_SORT_MENU_ID"),
		Support.getString("COLUMN_TABP_SORT_MENU_OBJECT_ID"),
		Support.getString("COLUMN_TABP_SORT_MENU_DATA_TYPE"),
		Support.getString("COLUMN_TABP_SORT_MENU_SIZE"),
		Support.getString("COLUMN_TABP_SORT_MENU_SCALE"),
		Support.getString("COLUMN_TABP_SORT_MENU_COMPRESSED"),
		Support.getString("COLUMN_TABP_SORT_MENU_ALLOWS_NULL"),
		Support.getString("COLUMN_TABP_SORT_MENU_UNIQUE"),
		Support.getString("COLUMN_TABP_SORT_MENU_VALUE"),
		Support.getString("COLUMN_TABP_SORT_MENU_COMMENT")
	};
	
	/** The column names (abbreviated) for the table. */
	protected static final String[] COLUMN_ABBREVIATIONS = {
		Support.getString("COLUMN_TABP_TBLH_ABRV_PRIMARY_KEY"),
		Support.getString("COLUMN_TABP_TBLH_ABRV_NAME"),
		Support.getString("COLUMN_TABP_TBLH_ABRV_ID"),
		Support.getString("COLUMN_TABP_TBLH_ABRV_OBJECT_ID"),
		Support.getString("COLUMN_TABP_TBLH_ABRV_DATA_TYPE"),
		Support.getString("COLUMN_TABP_TBLH_ABRV_SIZE"),
		Support.getString("COLUMN_TABP_TBLH_ABRV_SCALE"),
		Support.getString("COLUMN_TABP_TBLH_ABRV_COMPRESSED"),
		Support.getString("COLUMN_TABP_TBLH_ABRV_ALLOWS_NULL"),
		Support.getString("COLUMN_TABP_TBLH_ABRV_UNIQUE"),
		Support.getString("COLUMN_TABP_TBLH_ABRV_VALUE"),
		Support.getString("COLUMN_TABP_TBLH_ABRV_COMMENT")
	};
	
	/** The abbreviated column names for the table. */
	public static final String[] COLUMN_NAMES;
	
	/** The column tooltips (full column names) for the table. */
	public static final String[] COLUMN_TOOLTIPS;
	
	/** The sort menu names. */
	public static final String[] COLUMN_SORT_MENU_NAMES;
	
	/** The sort menu mnemonics. */
	public static final char[] COLUMN_SORT_MENU_MNEMONICS;
	
	/** The sort menu mnemonic indexes. */
	public static final int[] COLUMN_SORT_MENU_MNEMONIC_INDEXES;
	
	/** The column widths for the table. */
	public static final int[] COLUMN_WIDTHS = {
		45, 100, 45, 55, 125, 50, 50, 45, 45, 45, 100, 150
	};
	
	/** The column alignments for the table. */
	public static final int[] COLUMN_ALIGNMENTS = {
		SwingConstants.CENTER, SwingConstants.LEFT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.LEFT, SwingConstants.LEFT
	};
	
	static {
		
		// Every per-column array is sized from the sort menu items, so that array, the
		// abbreviations, COLUMN_WIDTHS and COLUMN_ALIGNMENTS must all hold COLUMN_COUNT entries in
		// COL_* order.
		int columnCount = COLUMN_SORT_MENU_ITEMS.length;
		
		COLUMN_NAMES = new String[columnCount];
		COLUMN_TOOLTIPS = new String[columnCount];
		COLUMN_SORT_MENU_NAMES = new String[columnCount];
		COLUMN_SORT_MENU_MNEMONICS = new char[columnCount];
		COLUMN_SORT_MENU_MNEMONIC_INDEXES = new int[columnCount];
		
		for(int i = 0; i < columnCount; ++i) {
			
			// The sort menu string carries the mnemonic marker; the tooltip uses the raw text
			// while the menu name drops the marker.
			EmbeddedMnemonic em = EmbeddedMnemonic.getEmbeddedMnemonic(COLUMN_SORT_MENU_ITEMS[i]);
			String name = em.getTextWithoutMnemonic();
			String tooltip = em.getRawText();
			char mnemonic = em.getMnemonic();
			int index = em.getIndex();
			
			// Note: If the abbreviation is null or empty,
			// then use the tooltip rather than the abbreviation.
			
			String abbreviation = COLUMN_ABBREVIATIONS[i];
			// A null or empty abbreviation falls back to the full name so no header is blank.
			COLUMN_NAMES[i] = abbreviation != null && abbreviation.isEmpty() == false ? abbreviation : tooltip;
			COLUMN_TOOLTIPS[i] = tooltip;
			COLUMN_SORT_MENU_NAMES[i] = name;
			COLUMN_SORT_MENU_MNEMONICS[i] = mnemonic;
			COLUMN_SORT_MENU_MNEMONIC_INDEXES[i] = index;
		}
	}
	
	/** The comparator. */
	protected TableEditorComparator _comparator;
	
	/** The currently sorted column. */
	protected int _sortColumn;
	
	/** True if the sort is ascending. */
	protected boolean _isAscending;
	
	/** The table editor. */
	protected TableEditor _tableEditor;
	
	/** The built-in types. */
	protected SABuiltinTypes _builtinTypes;
	
	/** The domain set. */
	protected SADomainSet _domainSet;
	
	/** The columns (instances of {@link SAColumn}). */
	protected Vector<SAColumn> _columns;
	
	/**
	 * TableEditorTableModel constructor.
	 * 
	 * @param tableEditor The table editor.
	 */
	public TableEditorTableModel(TableEditor tableEditor) {
		
		// The comparator is given this model so it can read the sort column and direction at
		// comparison time.
		_comparator = new TableEditorComparator(this);
		// Rows start sorted ascending by column id.
		_sortColumn = COL_ID;
		_isAscending = true;
		
		_tableEditor = tableEditor;
		_builtinTypes = tableEditor.getBuiltinTypes();
		// The domain set is captured once; setValueAt resolves typed names against it before
		// trying built-in types.
		_domainSet = _tableEditor.getDatabase().getDomainSet();
	}
	
	/**
	 * Destroys these data members.
	 */
	public void destroy() {
		_comparator = null;
		_tableEditor = null;
		_builtinTypes = null;
		_domainSet = null;
		_columns = null;
	}
	
	/**
	 * Gets the vector of data.
	 * 
	 * @return The vector of data.
	 */
	public Vector<SAColumn> getDataVector() {
		return _columns;
	}
	
	/**
	 * Assigns the vector of data and sorts it.
	 * 
	 * @param columns The vector of columns (instances of {@link SAColumn}).
	 */
	public void setDataVector(Vector<SAColumn> columns) {
		// The vector is kept, not copied, and is sorted in place, so the caller's vector is
		// reordered.
		_columns = columns;
		_sortDataVector();
	}
	
	/**
	 * Gets a particular row.
	 * 
	 * @param index The index of the row.
	 * @return The row (instance of {@link SAColumn}).
	 */
	public SAColumn getRow(int index) {
		// A null data vector yields null; an index out of range still throws from the vector.
		return _columns == null ? null : _columns.get(index);
	}
	
	/**
	 * Adds a row.
	 * 
	 * @param column The column (instance of {@link SAColumn}).
	 */
	public void addRow(SAColumn column) {
		// Rows are appended without re-sorting, so a new row stays at the end until the next sort.
		int index = _columns.size();
		_columns.add(column);
		fireTableRowsInserted(index, index);
	}
	
	/**
	 * Removes a row.
	 * 
	 * @param index The index of the row to remove.
	 */
	public void removeRow(int index) {
		_columns.remove(index);
		fireTableRowsDeleted(index, index);
	}
	
	/**
	 * Gets the index of the current sort column.
	 * 
	 * @return The index of the current sort column.
	 */
	public int getSortColumn() {
		return _sortColumn;
	}
	
	/**
	 * Gets whether or not the sort is ascending.
	 * 
	 * @return True if the sort is ascending.
	 */
	public boolean isAscending() {
		return _isAscending;
	}
	
	/**
	 * Sorts the model using the specified column index and sort direction.
	 * 
	 * @param column The index of the column to sort on.
	 * @param isAscending True if ascending or false if descending.
	 */
	public void sort(int column, boolean isAscending) {
		_sortColumn = column;
		_isAscending = isAscending;
		_sortDataVector();
	}
	
	/**
	 * Gets the comparable object for the specified column.
	 * 
	 * @param column The column (instance of {@link SAColumn}).
	 * @param col The column index.
	 * @return The column's value; or null if it is not known.
	 */
	public Comparable getComparable(SAColumn column, int col) {
		
		// These values must stay consistent with getValueAt so sorting matches what the table
		// shows.
		switch(col) {
			
			case COL_PKEY:
				return Boolean.valueOf(column.isInPrimaryKey());
			
			case COL_NAME:
				return column.getName();
			
			case COL_ID:
				// Unloaded columns have no id yet and return null, which the comparator must
				// accept.
				return column.isLoaded() ? Long.valueOf(column.getColumnId()) : null;
			
			case COL_OBJECT_ID:
				return column.isLoaded() ? column.getObjectId() : null;
			
			case COL_TYPE: {
				
				// Domains take precedence over built-in types, as in getValueAt.
				if(column.isDomain())
					return column.getDomainName();
				
				SABuiltinType builtinType;
				
				if((builtinType = column.getBuiltinType()) != null)
					return builtinType.getDisplayName();
				
				return null;
			}
			
			case COL_SIZE:
				return column.hasWidth() ? Long.valueOf(column.getWidth()) : null;
			
			case COL_SCALE:
				return column.hasScale() ? Short.valueOf(column.getScale()) : null;
			
			case COL_COMPRESSED:
				return Boolean.valueOf(column.isCompressed() != null && column.isCompressed());
			
			case COL_NULLS:
				return Boolean.valueOf(column.isNullAllowed());
			
			case COL_UNIQUE:
				return Boolean.valueOf(column.isUnique());
			
			case COL_VALUE:
				// A new wrapper is built each call, so it must compare by content rather than
				// identity.
				return new TableEditorValueData(column);
			
			case COL_COMMENT:
				return SQLAnyUtils.compressWhitespace(column.getComment());
			
			//
			// Sanity check.
			//
			
			default:
				throw new AssertionError("Unexpected column index: " + col);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getRowCount() {
		return _columns == null ? 0 : _columns.size();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getColumnCount() {
		return COLUMN_COUNT;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getValueAt(int row, int column) {
		
		if(_columns == null)
			return null;
		
		SAColumn tableColumn = _columns.get(row);
		
		switch(column) {
			
			case COL_PKEY:
				return Boolean.valueOf(tableColumn.isInPrimaryKey());
			
			case COL_NAME:
				return tableColumn.getName();
			
			case COL_ID:
				return tableColumn.isLoaded() ? Long.valueOf(tableColumn.getColumnId()) : null;
			
			case COL_OBJECT_ID:
				return tableColumn.isLoaded() ? tableColumn.getObjectId() : null;
			
			case COL_TYPE: {
				
				// Domains take precedence over built-in types.
				
				if(tableColumn.isDomain())
					return tableColumn.getDomainName();
				
				SABuiltinType builtinType;
				
				if((builtinType = tableColumn.getBuiltinType()) != null)
					return builtinType.getDisplayName();
				
				return null;
			}
			
			case COL_SIZE:
				return tableColumn.hasWidth() ? Long.valueOf(tableColumn.getWidth()) : null;
			
			case COL_SCALE:
				return tableColumn.hasScale() ? Short.valueOf(tableColumn.getScale()) : null;
			
			case COL_COMPRESSED:
				return Boolean.valueOf(tableColumn.isCompressed() != null && tableColumn.isCompressed());
			
			case COL_NULLS:
				return Boolean.valueOf(tableColumn.isNullAllowed());
			
			case COL_UNIQUE:
				return Boolean.valueOf(tableColumn.isUnique());
			
			case COL_VALUE:
				return new TableEditorValueData(tableColumn);
			
			case COL_COMMENT:
				return SQLAnyUtils.compressWhitespace(tableColumn.getComment());
			
			//
			// Sanity check.
			//
			
			default:
				throw new AssertionError("Unexpected column index: " + column);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setValueAt(Object value, int row, int column) {
		
		// Writes assume a data vector has been set; a null vector here throws.
		SAColumn tableColumn = _columns.get(row);
		boolean update = false;
		
		switch(column) {
			
			case COL_PKEY: {
				// A null value clears the flag; the update event fires only when the stored value
				// actually changes.
				boolean isInPrimaryKey = value != null && ((Boolean)value).booleanValue();
				if(tableColumn.isInPrimaryKey() != isInPrimaryKey) {
					tableColumn.setInPrimaryKey(isInPrimaryKey);
					update = true;
				}
				break;
			}
			
			case COL_NAME: {
				String name = value != null ? value.toString() : null;
				if(SQLAnyUtils.equals(tableColumn.getName(), name) == false) {
					tableColumn.setName(name);
					update = true;
				}
				break;
			}
			
			//
			// Note: Nothing happens for the immutable column ID and object ID columns.
			//
			
			case COL_ID:
			case COL_OBJECT_ID:
				break;
			
			case COL_TYPE: {
				
				String type = value != null ? value.toString() : null;
				String previousType;
				
				if(tableColumn.isDomain())
					previousType = tableColumn.getDomainName();
				else {
					SABuiltinType builtinType;
					if((builtinType = tableColumn.getBuiltinType()) != null)
						previousType = builtinType.getDisplayName();
					else
						previousType = null;
				}
				
				if(SQLAnyUtils.equals(previousType, type) == false) {
					
					// First see if the type matches a domain.
					
					if(type != null && type.length() != 0) {
						
						try {
							
							SADomain domain;
							
							// A name is matched against domains first, so a domain named like a
							// built-in type takes priority.
							if((domain = _domainSet.getObjectByName(type)) != null) {
								tableColumn.setDomain(domain);
								
							} else {
								
								SABuiltinType builtinType;
								
								if((builtinType = _builtinTypes.getBuiltinType(type)) != null)
									tableColumn.setBuiltinType(builtinType);
								else
									throw new AssertionError("Unexpected data type \"" + type + "\"");
							}
						}
						
						catch(SAException ex) {
							// On lookup failure the error is shown and the column is left
							// unchanged, with no update event.
							Support.showSAException(ex);
							break;
						}
						
					} else {
						
						// No type given, so clear the built-in type.
						tableColumn.setBuiltinType(null);
					}
					
					update = true;
				}
				
				break;
			}
			
			case COL_SIZE: {
				// The editor supplies an Integer here even though getValueAt returns a Long; null
				// is stored as width 0.
				int width = value != null ? ((Integer)value).intValue() : 0;
				if(tableColumn.getWidth() != width) {
					tableColumn.setWidth(width);
					update = true;
				}
				break;
			}
			
			case COL_SCALE: {
				// A null scale is stored as 0.
				short scale = value != null ? ((Short)value).shortValue() : 0;
				if(tableColumn.getScale() != scale) {
					tableColumn.setScale(scale);
					update = true;
				}
				break;
			}
			
			case COL_COMPRESSED: {
				boolean isCompressed = value != null && ((Boolean)value).booleanValue();
				if((tableColumn.isCompressed() != null && tableColumn.isCompressed().booleanValue()) != isCompressed) {
					tableColumn.setCompressed(isCompressed);
					update = true;
				}
				break;
			}
			
			case COL_NULLS: {
				boolean isNullAllowed = value != null && ((Boolean)value).booleanValue();
				if(tableColumn.isNullAllowed() != isNullAllowed) {
					tableColumn.setNullAllowed(isNullAllowed);
					update = true;
				}
				break;
			}
			
			case COL_UNIQUE: {
				boolean isUnique = value != null && ((Boolean)value).booleanValue();
				if(tableColumn.isUnique() != isUnique) {
					tableColumn.setUnique(isUnique);
					update = true;
				}
				break;
			}
			
			case COL_VALUE: {
				
				// The value cell always writes through and never fires a row update, even when the
				// data changed.
				TableEditorValueData valueData = value != null ? (TableEditorValueData)value : null;
				
				if(valueData == null) {
					tableColumn.setValueType(null);
					tableColumn.setValue(null);
					tableColumn.setValueLiteralString(null);
					
				} else {
					tableColumn.setValueType(valueData.type);
					tableColumn.setValue(valueData.value);
					tableColumn.setValueLiteralString(valueData.isLiteralString);
				}
				
				break;
			}
			
			case COL_COMMENT: {
				String comment = value != null ? value.toString() : null;
				if(SQLAnyUtils.equals(tableColumn.getComment(), comment) == false) {
					tableColumn.setComment(comment);
					update = true;
				}
				break;
			}
			
			//
			// Sanity check.
			//
			
			default:
				throw new AssertionError("Unexpected column index: " + column);
		}
		
		// Only changed rows are repainted; edits do not re-sort the data, so rows can fall out of
		// sort order.
		if(update)
			fireTableRowsUpdated(row, row);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		
		if (_columns == null) {
		    return false;
		}

		SAColumn tableColumn = _columns.get(row);
		
		// Marked columns stay visible but read-only until they are dropped.
		if(tableColumn.isMarkedForDeletion()) {
			// Nothing is editable if the column is going to be dropped.
			return false;
		}
		
		switch(column) {
			
			case COL_PKEY:
			case COL_UNIQUE:
				// Spatial columns cannot be key or unique, mirroring the disabled check boxes in
				// the renderer.
				return !_builtinTypes.isSpatial(tableColumn.getBuiltinType());
			
			case COL_NAME:
			case COL_TYPE:
			case COL_NULLS:
			case COL_VALUE:
			case COL_COMMENT:
				return true;
			
			case COL_ID:
			case COL_OBJECT_ID:
				return false;
			
			case COL_SIZE:
				return tableColumn.hasWidth();
			
			case COL_SCALE:
				return tableColumn.hasScale();
			
			case COL_COMPRESSED:
				return tableColumn.supportsCompression();
			
			//
			// Sanity check.
			//
			
			default:
				throw new AssertionError("Unexpected column index: " + column);
		}
	}
	
	/**
	 * Sort based on the column index (_sortColumn), and whether or not
	 * the sort is ascending (_isAscending).
	 */
	protected void _sortDataVector() {
		// The null checks let this run during setup or after destroy(); listeners are still told
		// the data changed.
		if (_columns != null && _comparator != null) {
		    Collections.sort(_columns, _comparator);
		}
		fireTableDataChanged();
	}
}
