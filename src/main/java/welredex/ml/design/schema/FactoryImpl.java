package welredex.ml.design.schema;

import welredex.ml.design.jdbc.ColumnMetaData;
import welredex.ml.design.jdbc.CreateType;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.jdbc.ForeignKeyMetaData;
import welredex.ml.design.jdbc.JDBCType;
import welredex.ml.design.jdbc.JDBCUnknownTypeException;
import welredex.ml.design.jdbc.PColumnMetaData;
import welredex.ml.design.jdbc.ProcedureMetaData;
import welredex.ml.design.jdbc.TableMetaData;
import welredex.ml.design.jdbc.TriggerMetaData;

import java.util.List;

/**
 * Provides object creation functionality.
 */
public
abstract
class FactoryImpl
implements Factory
{
	/**
	 * Creates an unknown column with the given name.
	 * The type is left unset.
	 *
	 * @param column The column name
	 *
	 * @return The unknown column
	 */
	public
	DColumn createColumn(
		String column
		)
		throws JDBCUnknownTypeException
	{
		// Ordinal 0 and a null type mark the column as unresolved, so later code can tell it apart
		// from one built from metadata.
		return(createColumn(
			column, 0, null, false, false, null
			));
	}

	/**
	 * Creates a column.
	 *
	 * @param data The basic column meta data
	 * @param isKey <code>true</code> indicates a primary key;
	 *  <code>false</code> indicates no
	 *
	 * @return The column
	 */
	public
	DColumn createColumn(
		ColumnMetaData data,
		boolean isKey
		)
		throws JDBCUnknownTypeException
	{
		// Only a nullable code of exactly 1 maps to true; any other code, including an unknown
		// one, is treated as not nullable.
		return(createColumn(
			data.getColumn(),
			data.getOrdinal(),
			createType(data),
			isKey,
			(data.getNullable() == 1),
			data.getDefault()
			));
	}

	/**
	 * Creates a column with the given name.
	 *
	 * @param column The column name
	 * @param ordinal The column ordinal
	 * @param type The column type
	 * @param isKey <code>true</code> indicates a primary key;
	 * <code>false</code> indicates no
	 * @param nullability <code>true</code> if the column is nullable
	 * @param defvalue The column default value
	 *
	 * @return The column
	 */
	public abstract
	DColumn createColumn(
		String column,
		int ordinal,
		DType type,
		boolean isKey,
		boolean nullability,
		String defvalue
		)
		throws JDBCUnknownTypeException;

	/**
	 * Creates a column array.
	 *
	 * @param size The array size
	 *
	 * @return The column array
	 */
	public abstract
	DColumn[] createColumnArray(
		int size
		);

	/**
	 * Creates a foreign key by combining the key metadata.
	 * <p>
	 * <strong>NOTE:</strong> It is assumed that the ordered
	 * key metadata represents a single foreign key.
         *
         * @param keys foreign keys of an existing table
         *
         * @return DForeignKey if foreign keys exist
	 */
	public
	DForeignKey createForeignKey(
		List<ForeignKeyMetaData> keys
		)
	{
		// Each list entry contributes one column pair, and list order sets the order of both
		// arrays. For entries (a,x),(b,y) the result is pktable {a,b} and fktable {x,y}.
		int j = 0;
		// Both arrays are sized from the list so index j lines up across them; a shorter or longer
		// array would misalign the column pairs.
		String pktable[] = new String[keys.size()];
		String fktable[] = new String[keys.size()];
		ForeignKeyMetaData key = null;

		for (ForeignKeyMetaData k : keys) {
			// Table names, rules, name and deferrability come from the first entry only. Any
			// differing values in later entries are ignored.
			if (j == 0) {
				key = k;
			}
			pktable[j] = k.getPKColumnName();
			fktable[j] = k.getFKColumnName();
			j++;
		}

		// An empty list leaves key null, so this call throws NullPointerException; callers must
		// pass at least one entry.
		return(
			createForeignKey(
				key.getPKTableCatalog(),
				key.getPKTableSchema(),
				key.getPKTableName(),
				pktable,
				key.getFKTableCatalog(),
				key.getFKTableSchema(),
				key.getFKTableName(),
				fktable,
				key.getUpdateRule(),
				key.getDeleteRule(),
				key.getFKName(),
				key.getDeferrability()
				));
	}

	/**
	 * Creates a foreign key by cloning the given foreign key.
	 *
	 * @param foreignkey The foreign key
	 *
	 * @return The foreign key clone
	 */
	public
	DForeignKey createForeignKey(
		DForeignKey foreignkey
		)
	{
		// The column name arrays are passed as returned by the source key. Whether the clone
		// shares them depends on the concrete factory and the getters.
		return(createForeignKey(
			foreignkey.getPKTableCatalog(),
			foreignkey.getPKTableSchema(),
			foreignkey.getPKTableName(),
			foreignkey.getPKColumnNames(),
			foreignkey.getFKTableCatalog(),
			foreignkey.getFKTableSchema(),
			foreignkey.getFKTableName(),
			foreignkey.getFKColumnNames(),
			foreignkey.getUpdateRule(),
			foreignkey.getDeleteRule(),
			foreignkey.getFKName(),
			foreignkey.getDeferrability()
			));
	}

	/**
	 * Creates a foreign key.
	 *
	 * @param pktablecat The primary key table catalog
	 * @param pktableschem The primary key table schema
	 * @param pktablename The primary key table name
	 * @param pkcolumnnames The primary key table column array
	 * @param fktablecat The foreign key table catalog
	 * @param fktableschem The foreign key table schema
	 * @param fktablename The foreign key table name
	 * @param fkcolumnnames The foreign key table column array
	 * @param updaterule The update rule for the foreign key
	 * @param deleterule The delete rule for the foreign key
	 * @param fkname The foreign key name
	 * @param deferrability The foreign key deferrability
	 *
	 * @return The foreign key
	 */
	public abstract
	DForeignKey createForeignKey(
		String pktablecat,
		String pktableschem,
		String pktablename,
		String pkcolumnnames[],
		String fktablecat,
		String fktableschem,
		String fktablename,
		String fkcolumnnames[],
		short updaterule,
		short deleterule,
		String fkname,
		short deferrability
		);

	/**
	 * Creates a foreign key array.
	 *
	 * @param size The array size
	 *
	 * @return The foreign key array
	 */
	public abstract
	DForeignKey[] createForeignKeyArray(
		int size
		);

	/**
	 * Creates a procedure parameter column.
	 *
	 * @param data The basic procedure parameter meta data
	 *
	 * @return The procedure parameter column
	 */
	public
	DPColumn createPColumn(
		PColumnMetaData data
		)
		throws JDBCUnknownTypeException
	{
		// Type resolution runs before the abstract factory call, so an unmappable parameter type
		// throws JDBCUnknownTypeException and no column is built.
		return(createPColumn(
			data.getPColumn(),
			data.getOrdinal(),
			createType(data),
			data.getColumnType()
			));
	}

	/**
	 * Creates a procedure parameter column.
	 *
	 * @param column The column name
	 * @param ordinal The column ordinal
	 * @param type The column type
	 * @param columntype The type of parameter. Valid
	 * values include <code>DatabaseMetaData.procedureColumnIn</code>,
	 * <code>DatabaseMetaData.procedureColumnInOut</code>,
	 * and/or <code>DatabaseMetaData.procedureColumnOut</code>.
	 *
	 * @return The procedure parameter column
	 */
	public abstract
	DPColumn createPColumn(
		String column,
		int ordinal,
		DType type,
		short columntype
		)
		throws JDBCUnknownTypeException;

	/**
	 * Creates a procedure parameter column array.
	 *
	 * @param size The array size
	 *
	 * @return The procedure parameter column array
	 */
	public abstract
	DPColumn[] createPColumnArray(
		int size
		);

	/**
	 * Creates a procedure.
	 *
	 * @param data The basic procedure meta data
	 * @param prmcolumns The procedure parameter column array
	 *
	 * @return The procedure
	 */
	public
	DProcedure createProcedure(
		ProcedureMetaData data,
		DPColumn prmcolumns[]
		)
	{
		return(createProcedure(
			data.getCatalog(),
			data.getSchema(),
			data.getProcedure(),
			prmcolumns
			));
	}

	/**
	 * Creates a procedure.
	 *
	 * @param catalog The procedure catalog
	 * @param schema The procedure schema
	 * @param procedure The procedure name
	 * @param prmcolumns The procedure parameter column array
	 *
	 * @return The procedure
	 */
	public abstract
	DProcedure createProcedure(
		String catalog,
		String schema,
		String procedure,
		DPColumn prmcolumns[]
		);

	/**
	 * Creates a procedure array.
	 *
	 * @param size The array size
	 *
	 * @return The procedure array
	 */
	public abstract
	DProcedure[] createProcedureArray(
		int size
		);

	/**
	 * Creates a numerical type.
	 *
	 * @param jtype The JDBC type
	 * @param precision The column precision
	 * @param scale The column scale
	 * @param name The type name
	 *
	 * @return The type
	 */
	public abstract
	DNumericType createNumericType(
		JDBCType jtype,
		int precision,
		int scale,
		String name
		);

	/**
	 * Creates a miscellaneous type.
	 *
	 * @param jtype The JDBC type
	 * @param name The type name
	 *
	 * @return The type
	 */
	public abstract
	DOtherType createOtherType(
		JDBCType jtype,
		String name
		);

	/**
	 * Creates a schema with the designated name.
	 *
	 * @param name The schema name
	 *
	 * @return The schema
	 */
	public
	DSchema createSchema(
		String name
		)
	{
		// Null tables, publications and procedures are passed through as is. How they are read
		// depends on the concrete factory.
		return(createSchema(
			name, null, null, null
			));
	}

	/**
	 * Creates a schema with the given name, table array and
	 * publication array.
	 *
	 * @param name The schema name
	 * @param tables The table array
	 * @param publications The publication array
	 *
	 * @return The schema
	 */
	public
	DSchema createSchema(
		String name,
		DTable tables[],
		DPublication publications[]
		)
	{
		return(createSchema(
			name, tables, publications, null
			));
	}

	/**
	 * Creates a schema with the given name, table array,
	 * publication array and procedure array.
	 *
	 * @param name The schema name
	 * @param tables The table array
	 * @param publications The publication array
	 * @param procedures The procedure array
	 *
	 * @return The schema
	 */
	public abstract
	DSchema createSchema(
		String name,
		DTable tables[],
		DPublication publications[],
		DProcedure procedures[]
		);

	/**
	 * Creates a string type.
	 *
	 * @param jtype The JDBC type
	 * @param length The column length
	 * @param name The type name
	 *
	 * @return The type
	 */
	public abstract
	DStringType createStringType(
		JDBCType jtype,
		int length,
		String name
		);

	/**
	 * Creates an unknown table of the given name.
	 *
	 * @param table The table name, optionally prefixed by a schema
	 *
	 * @return The table
	 */
	public
	DTable createTable(
		String table
		)
	{
		// Only the text after the last dot is the table name, and everything before it becomes the
		// schema. For "a.b.c" the schema is "a.b" and the table is "c". The catalog is never set
		// here.
		int index = 0;
		String catalog = null, schema = null, 
			table2 = table;
		// A null name is passed on unchanged with a null schema rather than failing here.
		if (table != null) {
			index = table.lastIndexOf('.');
			if (index > -1) {
				schema = table.substring(0, index);
				table2 = table.substring(index + 1);
			}
		}
		return(createTable(catalog, schema, table2, null));
	}

	/**
	 * Creates an unknown table from the given meta data.
	 * <p>
	 * <strong>NOTE:</strong> The resulting table has no
	 * columns or triggers.
	 *
	 * @param data The basic table meta data
	 *
	 * @return The table
	 */
	public
	DTable createTable(
		TableMetaData data
		)
	{
		// Null columns and triggers are passed through; no empty arrays are made.
		return(createTable(data, null, null));
	}

	/**
	 * Creates an unknown table from the given meta data
	 * and columns.
	 * <p>
	 * <strong>NOTE:</strong> The resulting table has no
	 * triggers.
	 *
	 * @param data The basic table meta data
	 * @param columns The columns
	 *
	 * @return The table
	 */
	public
	DTable createTable(
		TableMetaData data,
		DColumn columns[]
		)
	{
		return(createTable(data, columns, null));
	}

	/**
	 * Creates an unknown table from the given meta data,
	 * columns and triggers.
	 *
	 * @param data The basic table meta data
	 * @param columns The columns
	 * @param triggers The table triggers
	 *
	 * @return The table
	 */
	public
	DTable createTable(
		TableMetaData data,
		DColumn columns[],
		DTrigger triggers[]
		)
	{
		// Unlike the name-based overloads, this keeps the metadata's own table type and trigger
		// availability instead of "table" and false.
		return(createTable(
			data.getCatalog(),
			data.getSchema(),
			data.getTable(),
			data.getType(),
			data.getTriggersUnavailable(),
			columns,
			triggers
			));
	}

	/**
	 * Creates a table of the given name.
	 *
	 * @param catalog The table catalog
	 * @param schema The table schema
	 * @param name The table name
	 * @param columns The table columns
	 *
	 * @return The table
	 */
	public
	DTable createTable(
		String catalog,
		String schema,
		String name,
		DColumn columns[]
		)
	{
		// The name-based overloads fix the type to "table" and mark triggers as available.
		return(createTable(
			catalog, schema, name, "table", columns, null
			));
	}

	/**
	 * Creates a table of the given name.
	 *
	 * @param catalog The table catalog
	 * @param schema The table schema
	 * @param name The table name
	 * @param columns The table columns
	 * @param triggers The table triggers
	 *
	 * @return The table
	 */
	public
	DTable createTable(
		String catalog,
		String schema,
		String name,
		DColumn columns[],
		DTrigger triggers[]
		)
	{
		return(createTable(
			catalog, schema, name, "table", columns, triggers
			));
	}

	/**
	 * Creates a table of the given name.
	 *
	 * @param catalog The table catalog
	 * @param schema The table schema
	 * @param name The table name
	 * @param type The table type
	 * @param columns The table columns
	 * @param triggers The table triggers
	 *
	 * @return The table
	 */
	public
	DTable createTable(
		String catalog,
		String schema,
		String name,
		String type,
		DColumn columns[],
		DTrigger triggers[]
		)
	{
		return(createTable(
			catalog, schema, name,
			type, columns, null, triggers
			));
	}

	/**
	 * Creates a table of the given name.
	 *
	 * @param catalog The table catalog
	 * @param schema The table schema
	 * @param name The table name
	 * @param type The table type
	 * @param columns The table columns
	 * @param foreignkeys The table foreign keys
	 * @param triggers The table triggers
	 *
	 * @return The table
	 */
	public
	DTable createTable(
		String catalog,
		String schema,
		String name,
		String type,
		DColumn columns[],
		DForeignKey foreignkeys[],
		DTrigger triggers[]
		)
	{
		// Triggers are assumed available here. Use the overload with a boolean to say otherwise.
		return(createTable(
			catalog,
			schema,
			name,
			type,
			false,
			columns,
			foreignkeys,
			triggers
			));
	}

	/**
	 * Creates a table of the given name without foreign keys.
	 *
	 * @param catalog The table catalog
	 * @param schema The table schema
	 * @param name The table name
	 * @param type The table type
	 * @param noTrigger If triggers are unavailable on the table
	 * @param columns The table columns
	 * @param triggers The table triggers
	 *
	 * @return The table
	 */
	public
	DTable createTable(
		String catalog,
		String schema,
		String name,
		String type,
                boolean noTrigger,
		DColumn columns[],
                DTrigger triggers[]
		)
	{
		// Foreign keys are always null on this path, so this overload never attaches any.
		return(createTable(
			catalog,
			schema,
			name,
			type,
                        noTrigger,
			columns,
                        null,
			triggers
			));
	}

	/**
	 * Creates a table of the given name.
	 *
	 * @param catalog The table catalog
	 * @param schema The table schema
	 * @param name The table name
	 * @param type The table type
	 * @param triggersUnavailable If triggers are unavailable on the table
	 * @param columns The table columns
	 * @param foreignkeys The table foreign keys
	 * @param triggers The table triggers
	 *
	 * @return The table
	 */
	public abstract
	DTable createTable(
		String catalog,
		String schema,
		String name,
		String type,
		boolean triggersUnavailable,
		DColumn columns[],
                DForeignKey foreignkeys[],
		DTrigger triggers[]
		);

	/**
	 * Creates a table array.
	 *
	 * @param size The array size
	 *
	 * @return The table array
	 */
	public abstract
	DTable[] createTableArray(
		int size
		);

	/**
	 * Creates a trigger.
	 *
	 * @param data The basic trigger meta data
	 *
	 * @return The trigger
	 */
	public
	DTrigger createTrigger(
		TriggerMetaData data
		)
	{
		return(createTrigger(
			data.getName(),
			data.getTime(),
			data.getEvents(),
			data.getType(),
			data.getDescription(),
			data.getBody(),
			data.getWhenClause()
			));
	}

	/**
	 * Creates a trigger with the given name, time-of-event,
	 * events, type, description, body and when clause.
	 *
	 * @param name The trigger name
	 * @param timeof The trigger time-of-event
	 * @param events The trigger event combination
	 * @param eventtype The trigger type
	 * @param eventclause The trigger description
	 * @param body The trigger body
	 * @param whenclause The trigger when clause
	 *
	 * @return The trigger
	 */
	public abstract
	DTrigger createTrigger(
		String name,
		short timeof,
		short events,
		String eventtype,
		String eventclause,
		String body,
		String whenclause
		);

	/**
	 * Creates a trigger array.
	 *
	 * @param size The array size
	 *
	 * @return The trigger array
	 */
	public abstract
	DTrigger[] createTriggerArray(
		int size
		);

	/**
	 * Determine a JDBC type based on its JDBC name and
	 * type. The JDBC name takes precedence over the type
	 * (from <code>java.sql.Types</code>).
	 *
	 * @param type The object whose JDBC and type name
	 * properties are used.
	 *
	 * @return The model type
	 *
	 * @throws JDBCUnknownTypeException No JDBC type
	 * corresponding to the given name or type could
	 * be found
	 */
	public
	DType createType(
		CreateType type
		)
		throws JDBCUnknownTypeException
	{
		// The type name is tried first, because one java.sql.Types code can stand for several
		// vendor types. The numeric code is only a fallback.
		JDBCType jtype = JDBCType.typeOf(
			type.getTypeName()
			);
		if (jtype == null) {
			jtype = JDBCType.typeOf(
				type.getType()
				);
		}
		// Both lookups failed. The exception carries the name and the code so the unmapped type
		// can be found.
		if (jtype == null) {
			throw(new JDBCUnknownTypeException(
				type.getTypeName(), type.getType()
				));
		}
		return(createType(
			jtype, type.getSize(), type.getScale()
			));
	}

	/**
	 * Creates a model JDBC type based on the JDBC type
	 * constant, size and scale.
	 *
	 * @param jtype The JDBC type
	 * @param size The size of the type
	 * @param scale The scale of the type
	 *
	 * @return The model type
	 *
	 * @throws JDBCUnknownTypeException The JDBC type
	 * belongs to no supported category
	 */
	public
	DType createType(
		JDBCType jtype,
		int size,
		int scale
		)
		throws JDBCUnknownTypeException
	{
		// The model type is named after the JDBC type, not after the vendor type name from the
		// metadata.
		final String name = jtype.getName();
		DType type;

		// The order of the checks decides the category: a type that is both string and numeric is
		// made a string type.
		if (jtype.isString())
		{
			type = createStringType(
				jtype, size, name
				);
		}
		else if (
			jtype.isNumeric()
			|| jtype.isBinary()
			)
		{
			// Binary types go through the numeric factory too, so their size is stored as the
			// precision.
			type = createNumericType(
				jtype, size, scale, name
				);
		}
		else if (jtype.isSpatial())
		{
			// The scale carries the SRID, if a size is given
			Integer srid;

			// A size of 0 means no SRID, even when the scale is set. Otherwise a scale of 0 gives
			// an SRID of 0, not null.
			if (size == 0)
				srid = null;
			else
				srid = new Integer(scale);

			type = createSpatialType(
				jtype, name, srid
				);
		}
		else if (
                        jtype.isOther()
                 || jtype.isPeriod()
                 )
		{
			type = createOtherType(
				jtype, name
				);
		}
		else
		{
System.out.println("returned null!!!");
			// Any type outside the string, numeric, binary, spatial, other and period categories
			// is rejected rather than built as a generic type.
			throw(new JDBCUnknownTypeException(
				jtype
				));
		}

		return(type);
	}

	/**
	 * Returns the column marshaller.
	 */
	public
	DColumnMarshaller getColumnMarshaller()
	{
		// Each marshaller is created on first use and then reused. This check is not synchronized,
		// so concurrent first calls may create more than one.
		if (_columnMarshaller == null) {
			_columnMarshaller = loadColumnMarshaller();
		}
		return(_columnMarshaller);
	}

	/**
	 * Returns the foreign key marshaller.
	 */
	public
	DForeignKeyMarshaller getForeignKeyMarshaller()
	{
		if (_foreignKeyMarshaller == null) {
			_foreignKeyMarshaller = loadForeignKeyMarshaller();
		}
		return(_foreignKeyMarshaller);
	}

	/**
	 * Returns the procedure parameter column marshaller.
	 */
	public
	DPColumnMarshaller getPColumnMarshaller()
	{
		if (_pcolumnMarshaller == null) {
			_pcolumnMarshaller = loadPColumnMarshaller();
		}
		return(_pcolumnMarshaller);
	}

	/**
	 * Returns the database kind.
	 */
	public abstract
	DatabaseKind getDatabaseKind();

	/**
	 * Returns the procedure marshaller.
	 */
	public
	DProcedureMarshaller getProcedureMarshaller()
	{
		if (_procedureMarshaller == null) {
			_procedureMarshaller = loadProcedureMarshaller();
		}
		return(_procedureMarshaller);
	}

	/**
	 * Returns <code>true</code> if the factory is case sensitive.
	 */
	public abstract
	boolean isCaseSensitive();

	/**
	 * Returns <code>true</code> iff the given table name represents a
         * MobiLink table.
	 */
	public
	boolean isMobiLinkTable(
		DTableName table
		)
	{
		// Table classification is delegated to the database kind, so subclasses change it through
		// getDatabaseKind.
		return(getDatabaseKind().isMobiLinkTable(table));
	}

	/**
	 * Returns <code>true</code> iff the given table name represents a
         * system table.
	 */
	public
	boolean isSystemTable(
		DTableName table
		)
	{
		return(getDatabaseKind().isSystemTable(table));
	}

	/**
	 * Returns the schema marshaller.
	 */
	public
	DSchemaMarshaller getSchemaMarshaller()
	{
		if (_schemaMarshaller == null) {
			_schemaMarshaller = loadSchemaMarshaller();
		}
		return(_schemaMarshaller);
	}

	/**
	 * Returns the table marshaller.
	 */
	public
	DTableMarshaller getTableMarshaller()
	{
		if (_tableMarshaller == null) {
			_tableMarshaller = loadTableMarshaller();
		}
		return(_tableMarshaller);
	}

	/**
	 * Returns the trigger marshaller.
	 */
	public
	DTriggerMarshaller getTriggerMarshaller()
	{
		if (_triggerMarshaller == null) {
			_triggerMarshaller = loadTriggerMarshaller();
		}
		return(_triggerMarshaller);
	}

	/**
	 * Returns the type marshaller.
	 */
	public
	DTypeMarshaller getTypeMarshaller()
	{
		if (_typeMarshaller == null) {
			_typeMarshaller = loadTypeMarshaller();
		}
		return(_typeMarshaller);
	}

	/**
	 * Creates a column marshaller.
	 */
	protected
	DColumnMarshaller loadColumnMarshaller()
	{
		// Subclasses may override the load methods to supply their own marshaller; each getter
		// calls its load method at most once per cached instance.
		return(new DColumnMarshaller(this));
	}

	/**
	 * Creates a foreign key marshaller.
	 */
	protected
	DForeignKeyMarshaller loadForeignKeyMarshaller()
	{
		return(new DForeignKeyMarshaller(this));
	}

	/**
	 * Creates a procedure parameter column marshaller.
	 */
	protected
	DPColumnMarshaller loadPColumnMarshaller()
	{
		return(new DPColumnMarshaller(this));
	}

	/**
	 * Creates a procedure marshaller.
	 */
	protected
	DProcedureMarshaller loadProcedureMarshaller()
	{
		return(new DProcedureMarshaller(this));
	}

	/**
	 * Creates a schema marshaller.
	 */
	protected
	DSchemaMarshaller loadSchemaMarshaller()
	{
		return(new DSchemaMarshaller(this));
	}

	/**
	 * Creates a table marshaller.
	 */
	protected
	DTableMarshaller loadTableMarshaller()
	{
		return(new DTableMarshaller(this));
	}

	/**
	 * Creates a trigger marshaller.
	 */
	protected
	DTriggerMarshaller loadTriggerMarshaller()
	{
		return(new DTriggerMarshaller(this));
	}

	/**
	 * Creates a type marshaller.
	 */
	protected
	DTypeMarshaller loadTypeMarshaller()
	{
		return(new DTypeMarshaller(this));
	}

	/**
	 * Returns <code>true</code> if publications are supported.
	 */
	public abstract
	boolean supportsPublications();

	/**
	 * The column marshaller.
	 */
	private
	DColumnMarshaller _columnMarshaller;

	/**
	 * The foreign key marshaller.
	 */
	private
	DForeignKeyMarshaller _foreignKeyMarshaller;

	/**
	 * The procedure parameter column marshaller.
	 */
	private
	DPColumnMarshaller _pcolumnMarshaller;
	
	/**
	 * The procedure marshaller.
	 */
	private
	DProcedureMarshaller _procedureMarshaller;

	/**
	 * The schema marshaller.
	 */
	private
	DSchemaMarshaller _schemaMarshaller;

	/**
	 * The table marshaller.
	 */
	private
	DTableMarshaller _tableMarshaller;

	/**
	 * The trigger marshaller.
	 */
	private
	DTriggerMarshaller _triggerMarshaller;

	/**
	 * The type marshaller.
	 */
	private
	DTypeMarshaller _typeMarshaller;
}
