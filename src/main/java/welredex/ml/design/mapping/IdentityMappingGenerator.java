/*
 * Builds table and column mappings by matching a remote schema against a consolidated one by name.
 * generateTableMappings walks each remote table, finds its consolidated counterpart first by full
 * name and then by bare table name, and pairs their columns by identical name. Remote tables
 * without columns or without a match are left out. Consolidated columns missing on the remote side
 * are either dropped or kept as disabled mappings, depending on includeUnmatched.
 */
package welredex.ml.design.mapping;

import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DTable;
import welredex.ml.design.schema.DTableName;
import welredex.ml.design.schema.DTableReference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IdentityMappingGenerator
implements TableMappingGenerator {

    public TableMapping[] generateTableMappings(
	DSchema consolidated, DSchema remote, boolean includeUnmatched) {
	List mappingList = new LinkedList();
	DTable[] remTables = remote.getTables();
	for (int i = 0; i < remTables.length; i++) {
	    TableMapping mapping =
		generateMapping(remTables[i], consolidated, remote, includeUnmatched);
	    // Tables that produced no mapping are skipped, so the result can be shorter than the
	    // remote table list; its order follows getTables.
	    if (mapping != null) mappingList.add(mapping);
	}
	TableMapping[] mappings =
	    (TableMapping[])mappingList.toArray(new TableMapping[mappingList.size()]);
	return mappings;
    }

    private TableMapping generateMapping(
	DTable remoteTable, DSchema consolidated, DSchema remote, boolean includeUnmatched) {
	// A table whose column list is null yields no mapping rather than an empty one.
	if (remoteTable.getColumns() == null) return null;
	if (logger.isLoggable(Level.FINE))
	    logger.fine("Generating identity mapping for table " + remoteTable);
	DTable consolidatedTable =
	    findConsolidatedTable(remoteTable, consolidated);
	if (consolidatedTable == null) {
	    if (logger.isLoggable(Level.FINE))
		logger.fine("No matching table for " + remoteTable +
			    " found in the set of consolidated tables");
	    return null;
	}
	TableMapping tm = new TableMapping(remoteTable, consolidatedTable, null);
	ColumnMapping[] colMappings =
	    generateColumnMappings(consolidatedTable, remoteTable, includeUnmatched);
	for (int i = 0; i < colMappings.length; i++)
	    tm.addMapping(colMappings[i], remote);
	if (logger.isLoggable(Level.FINE)) {
	    logger.fine("An identity mapping for " + consolidatedTable + " was created");
	}
	return tm;
    }

    private DTable findConsolidatedTable(
	DTableName remoteTable,
	DSchema consolidated) {
	DTable[] possibleMatches = consolidated.getTables();
	// An empty or null consolidated table list short-circuits before either lookup.
	if (possibleMatches == null || possibleMatches.length == 0) return null;
	DTable dtab = consolidated.findTable(remoteTable, false);
	if (dtab != null) return dtab;
	// Fallback lookup with the other name parts null and only the table name kept, so a
	// consolidated table can match on bare name alone.
	dtab = consolidated.findTable(
	    new DTableReference(null, null, remoteTable.getTableName()), false);
	return dtab;
    }

    public ColumnMapping[] generateColumnMappings(
	DTable consolidatedTable, DTable remoteTable, boolean includeUnmatched) {
	List consColumns = consolidatedTable.getColumnsAsList();
	// With no remote table every consolidated column is unmatched, so the result is empty unless
	// includeUnmatched is set.
	List remoteColumns = (remoteTable != null) ? remoteTable.getColumnsAsList() : null;
	return generateColumnMappings(consColumns, remoteColumns, includeUnmatched);
    }

    public ColumnMapping[] generateColumnMappings(
	List<DColumn> consolidatedColumns, List<DColumn> remoteColumns, boolean includeUnmatched) {
	List cmList = new ArrayList(consolidatedColumns.size());
	// Keyed by column name in String ordering, so matching is exact and case-sensitive; if two
	// remote columns share a name, the later one replaces the earlier.
	Map remoteColumnMap = new TreeMap();
	if (remoteColumns != null) {
	    for (Iterator colIter = remoteColumns.iterator();
		 colIter.hasNext(); ) {
		DColumn column = (DColumn)colIter.next();
		remoteColumnMap.put(column.getName(), column);
	    }
	}
	for (Iterator colIter = consolidatedColumns.iterator();
	     colIter.hasNext(); ) {
	    DColumn consColumn = (DColumn)colIter.next();
	    DColumn remColumn = (DColumn)remoteColumnMap.get(consColumn.getName());
	    if (remColumn == null) {
		if (logger.isLoggable(Level.FINE))
		    logger.fine("Column " + consColumn.getName() +
				" is not found in remote table");
		// Example: consolidated columns id, name, ts against remote columns id, name give two
		// mappings. With includeUnmatched true they give three, with ts disabled and no remote
		// column.
		if (!includeUnmatched) continue;
	    }
	    ColumnMapping cm = new ColumnMapping();
	    cm.setConsolidatedColumn(consColumn);
	    if (remColumn != null)
		cm.setRemoteColumn(remColumn);
	    else
		cm.setEnabled(false);
	    cmList.add(cm);
	}
	ColumnMapping[] colmappings =
	    (ColumnMapping[])cmList.toArray(new ColumnMapping[cmList.size()]);
	return colmappings;
    }

    private static final Logger logger = PackageLogger.logger;
}
