package welredex.ml.design.mapping;

import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DTable;

import java.util.List;

/**
 * Generates table and column mappings between a remote and a consolidated
 * database schema.
 */
public interface TableMappingGenerator {

	// Action method(s)

	/**
	 * Generates {@link TableMapping}s for the given schemas.
	 * 
	 * @param rSchema
	 *            a <code>DSchema</code> representing the remote database
	 *            schema.
	 * @param cSchema
	 *            a <code>DSchema</code> representing the consolidated
	 *            database schema.
	 * @return an array of {@link TableMapping}s.
	 */
	public TableMapping[] generateTableMappings(DSchema rSchema,
	    DSchema cSchema, boolean generateUpload);

	/**
	 * Generates the list of {@link ColumnMapping}s for tables mapped to
	 * each other.
	 * 
	 * @param cTable
	 *            a <code>DTable</code> representing the consolidated table.
	 * @param rTable
	 *            a <code>DTable</code> representing the remote table.
	 * @return an array of {@link ColumnMapping}s.
	 * @throws TableMappingFailedException
	 *                if the mapping could not be generated.
	 */
	public ColumnMapping[] generateColumnMappings(DTable cTable,
	    DTable rTable, boolean generateForUpload) throws TableMappingFailedException;

	/**
	 * Generates the list of {@link ColumnMapping}s for lists of columns
	 * mapped to each other.
	 * 
	 * @param cCols
	 *            a List<DColumn> representing the consolidated columns.
	 * @param rCols
	 *            a List<DColumn> representing the remote columns.
	 * @return an array of {@link ColumnMapping}s.
	 * @throws TableMappingFailedException
	 *                if the mapping could not be generated.
	 */
	public ColumnMapping[] generateColumnMappings(
	    List<DColumn> cCols, List<DColumn> rCols, boolean generateForUpload) throws TableMappingFailedException;

}
