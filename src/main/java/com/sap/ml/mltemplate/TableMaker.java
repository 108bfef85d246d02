/*
 * Reads one table's metadata from a ReferenceDatabase through JDBC result sets and builds a
 * JavaScript object for it inside the script engine reached through JSBridge. makeTable creates
 * script globals (tempTable, tempColumn, pkeys, temp) one after another and links them by member,
 * so the Java-side JSObject handles keep earlier objects reachable after a global is reassigned.
 * useSize and useScale decide whether a column's size and scale are copied, excludeColumn filters
 * columns by name, and processDefault trims the default-value text for MSS.
 */
package com.sap.ml.mltemplate;

import java.sql.ResultSet;
import java.util.List;

import org.openjdk.nashorn.api.scripting.JSObject;

public class TableMaker {
	ReferenceDatabase.Kind		givenDB;		/* type of the given database */
	ReferenceDatabase.Kind		convertDB;
	ReferenceDatabase			refDB;
	boolean						isConsDB;
	/**
	 * May be null, which excludeColumn treats as excluding nothing.
	 */
	List<String>				excludedColumns;

	public TableMaker(ReferenceDatabase refDB, ReferenceDatabase.Kind convertDB, boolean isConsDB, List<String> excludedColumns) {
		super();
		this.refDB = refDB;
		this.isConsDB = isConsDB;
		this.excludedColumns = excludedColumns;
		// Read by processDefault to decide whether MSS parenthesis trimming applies.
		givenDB = refDB.getDBType();
		this.convertDB = convertDB;
	}
	/*	Does datatypeName require a size in the CREATE TABLE clause?
	 */
	private boolean useSize(String datatypeName){
		// A null type name yields false; matching ignores case, though makeTable already
		// upper-cases the name.
		if(datatypeName==null)
			return false;
		if(datatypeName.equalsIgnoreCase("CHAR"))
			return true;
		if(datatypeName.equalsIgnoreCase("VARCHAR"))
			return true;
		if(datatypeName.equalsIgnoreCase("DECIMAL"))
			return true;
		if(datatypeName.equalsIgnoreCase("FLOAT"))
			return true;
		if(datatypeName.equalsIgnoreCase("NUMERIC"))
			return true;
		if(datatypeName.equalsIgnoreCase("VARBIT"))
			return true;
		if(datatypeName.equalsIgnoreCase("BINARY"))
			return true;
		if(datatypeName.equalsIgnoreCase("VARBINARY"))
			return true;
		if(datatypeName.equalsIgnoreCase("UNICHAR"))
			return true;
		if(datatypeName.equalsIgnoreCase("NCHAR"))
			return true;
		if(datatypeName.equalsIgnoreCase("NVARCHAR"))
			return true;
		if(datatypeName.equalsIgnoreCase("UNIVARCHAR"))
			return true;
		if(datatypeName.equalsIgnoreCase("DATETIMEOFFSET"))  // MSS
			return true;
		if(datatypeName.equalsIgnoreCase("DATETIME2"))    //  MSS
			return true;
		if(datatypeName.equalsIgnoreCase("GRAPHIC"))
			return true;
		if(datatypeName.equalsIgnoreCase("VARGRAPHIC"))
			return true;
		if(datatypeName.equalsIgnoreCase("DATETIME2"))  // MSS
			return true;
		if(datatypeName.equalsIgnoreCase("NUMBER"))  // Oracle
			return true;
		return false;
	}
	/*	Does datatypeName require a scale in the CREATE TABLE clause?
	 */
	public boolean useScale(String datatypeName){
		// Every type here also passes useSize, so a column that gets a scale also gets a size.
		if(datatypeName.equalsIgnoreCase("DECIMAL"))
			return true;
		if(datatypeName.equalsIgnoreCase("NUMERIC"))
			return true;
		if(datatypeName.equalsIgnoreCase("NUMBER"))	/* Oracle */
			return true;
		return false;
	}
	/**
	 * Allows the tools to exclude columns that user does not want included
	 */
	private boolean excludeColumn(String columnName) {
		if (null != excludedColumns) {
			for (String col: excludedColumns) {
				// The match is exact and case-sensitive, so an entry "ID" does not exclude a
				// column named "id".
				if (col.equals(columnName)) return true;
			}
		}
		return false;
	}
/*	Process one table. Builds the JS object "tempTable" holding the
 *	table's name, schema, catalog, columns, primary key and foreign keys
 */	
	public void makeTable(ReferenceDatabase.TableMetaData table1 ) throws Exception {	
		// tempTable is a script global replaced on every call, so its handle is fetched straight
		// after creation.
		JSBridge.eval("var tempTable = { columns : [] };");
		JSObject table = (JSObject)JSBridge.eval("tempTable");
		table.setMember("tableName", table1.tableName);		
		table.setMember("schema", table1.schema);	
		table.setMember("catalog", table1.catalog);			
		
		// Indices read below follow the JDBC getColumns layout: 4 COLUMN_NAME, 6 TYPE_NAME, 7
		// COLUMN_SIZE, 9 DECIMAL_DIGITS, 11 NULLABLE, 13 COLUMN_DEF, 17 ORDINAL_POSITION.
		ResultSet columnResultSet = refDB.getColumns(table1);
		String columnName, datatypeName, defaultValue;
		
		JSObject columnsJSONArray = (JSObject) JSBridge.eval("tempTable.columns");
		// Counts only kept columns, so excluded ones leave no gaps; with columns 1, 2, 3 and
		// column 2 excluded, slots 0 and 1 hold ordinals 1 and 3.
		int columnCounter = 0;
		
		while( columnResultSet.next() ){
			columnName = columnResultSet.getString(4);
			// Check if column should be excluded
			if(excludeColumn(columnName)) continue;

			JSBridge.eval("var tempColumn = {};");
			JSObject column = (JSObject) JSBridge.eval("tempColumn");
			column.setMember("columnName", columnName);			
			
			datatypeName = columnResultSet.getString(6).toUpperCase();			
			column.setMember("domain", datatypeName);			
			
			// For example, VARCHAR(30) gives size 30 and scale null, DECIMAL(10,2) gives size 10
			// and scale 2, and INTEGER gives null for both.
			if(useSize(datatypeName))
				column.setMember("size", columnResultSet.getInt(7));
			else 
				column.setMember("size", null);
			
			if(useScale(datatypeName))
				column.setMember("scale", columnResultSet.getInt(9));				
			else 
				column.setMember("scale", null);					
				
			// The raw JDBC value is stored: 0 for no nulls, 1 for nullable, 2 for unknown.
			column.setMember("nullable", columnResultSet.getInt(11));				
			defaultValue = columnResultSet.getString(13);
			// wasNull refers to the COLUMN_DEF read just above, so a SQL NULL default stays null
			// and processDefault never gets null.
			if(columnResultSet.wasNull())	
				defaultValue = null;
			else {
				defaultValue = processDefault( defaultValue );
			}
			column.setMember("defaultValue", defaultValue);						
			
			column.setMember("ordinal", columnResultSet.getInt(17));				
			
			columnsJSONArray.setSlot(columnCounter++, column);	// JS and Java arrays are zero-indexed
		}
		columnResultSet.close();
		// Now, get the primary key columns
		ResultSet rsPKey = refDB.getPrimaryKeyColumns(table1);
		JSBridge.eval("pkeys = [];");
		JSObject pkeysJSONArray = (JSObject) JSBridge.eval("pkeys");
	    int addPKColumnCounter = 0;
		// JDBC returns the key's columns by name; index 5, KEY_SEQ, gives their order in the key.
		java.util.TreeMap<Short, String> keyColumns = new java.util.TreeMap<>();
		// The TreeMap orders columns by KEY_SEQ, so rows arriving as (B,2),(A,1) give the array
		// [A, B]; excluded key columns are only logged and dropped.
		while( rsPKey.next() ) {
			String columnX = rsPKey.getString(4);
			if(excludeColumn(columnX)) {
				JSBridge.logWarning("Primary key contains an excluded column: " + table1.tableName + '.' + columnX);
			}
			else {
				keyColumns.put(rsPKey.getShort(5), columnX);
			}
		}
		rsPKey.close();
		for (String columnX : keyColumns.values())
			pkeysJSONArray.setSlot(addPKColumnCounter++, columnX);
		table.setMember("primaryKeyColumns", pkeysJSONArray);							
		// Rows follow the JDBC imported-keys layout: 1 to 3 are the primary table's catalog,
		// schema and name, 4 PKCOLUMN_NAME, 8 FKCOLUMN_NAME, 12 FK_NAME.
		ResultSet rsFKeys = refDB.getForeignKeys(table1);
		JSBridge.eval("temp = [];");
		JSObject foreignKeys = (JSObject) JSBridge.eval("temp");	
		// The array is attached before it is filled; later setSlot calls write into that same
		// object, so they still show up in the table.
		table.setMember("foreignKeys", foreignKeys);				
		int addPKCounter = 0;
	    short idx;
	    JSObject foreignKey = null;
	    JSObject columns = null;
	    JSObject column = null;
	    // Holds each key's columns array under its identity string, so later rows of a key find it
	    // again even when rows of other keys come in between.
	    java.util.Map<String, JSObject> fkColumns = new java.util.HashMap<>();
		while(rsFKeys.next()){
	    	// Index 9 is KEY_SEQ, 1-based within each foreign key; rows are matched to their key by
	    	// primary table and key name, with sequence 1 seen first.
	    	idx = rsFKeys.getShort(9);
	    	// For example "cat.sch.ORDERS.FK_ORD": primary catalog, schema, table and foreign key
	    	// name.
	    	String fkKey = rsFKeys.getString(1) + '.' + rsFKeys.getString(2) + '.' + rsFKeys.getString(3) + '.' + rsFKeys.getString(12);
	    	if(idx != 1 && fkColumns.containsKey(fkKey))
	    		columns = fkColumns.get(fkKey);
	    	// key sequence 1 starts a new foreign key
	    	if(idx == 1) {
				// temp is reused for objects and arrays alike, so each handle is taken right after
				// its eval, before the next eval reassigns temp.
				JSBridge.eval("temp = {};");
				foreignKey = (JSObject) JSBridge.eval("temp");	    		
				foreignKeys.setSlot(addPKCounter++, foreignKey);
	    		foreignKey.setMember("primaryTableCatalog", rsFKeys.getString(1));	
	    		foreignKey.setMember("primaryTableSchema", rsFKeys.getString(2));	    			    		
	    		foreignKey.setMember("primaryTableName", rsFKeys.getString(3));	
	    		foreignKey.setMember("foreignKeyName", rsFKeys.getString(12));	    			    					
	    		
				JSBridge.eval("temp = [];");
				columns = (JSObject) JSBridge.eval("temp");	    		
				foreignKey.setMember("columns", columns );
				fkColumns.put(fkKey, columns);
	    	}
			JSBridge.eval("temp = {};");
			column = (JSObject) JSBridge.eval("temp");	    		    	
	    	column.setMember("primaryColumnName", rsFKeys.getString(4));							
	    	column.setMember("foreignColumnName", rsFKeys.getString(8));			    	
	    	// KEY_SEQ 2 lands in slot 1, so a key's columns sit in key order whatever order their
	    	// rows arrive in.
	    	columns.setSlot(idx-1, column);	    	
	    }
		rsFKeys.close();
	}
	
	// MSS wraps default values in parentheses; strip the matching outer pairs
	private String processDefault(String defaultT) {
		if(this.givenDB == ReferenceDatabase.Kind.MSS) {
			// Counts matching outer pairs from both ends and, at the first position that breaks
			// the pattern, keeps the middle; "((0))" matches at i=0 and i=1, fails at i=2, and
			// yields substring(2,3) = "0".
			for(int i=0; i<=defaultT.length()/2;i++) {
				if(!(defaultT.charAt(i) == '(' && defaultT.charAt(defaultT.length()-1-i) == ')')) {
					defaultT = defaultT.substring(i, defaultT.length() - i);
					break;
				}
			}
		}
		return defaultT;
	}
}
