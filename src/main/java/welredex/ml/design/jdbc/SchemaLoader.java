package welredex.ml.design.jdbc;

import welredex.ml.design.filter.NoSystemTablesFilter;
import welredex.ml.design.jdbc.FullProcedureName.DottedName;
import welredex.ml.design.lang.ResourceSupport;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DForeignKey;
import welredex.ml.design.schema.DPColumn;
import welredex.ml.design.schema.DProcedure;
import welredex.ml.design.schema.DPublication;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DTable;
import welredex.ml.design.schema.DTrigger;
import welredex.ml.design.schema.Factory;
import welredex.ml.design.schema.generic.GenericNumericType;
import welredex.ml.design.schema.ora.ORAColumn;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;

/**
 * Loads schema information from a JDBC {@link java.sql.Connection} object.
 * <p>
 * To use <code>SchemaLoader</code>, you should typically:</p>
 * <ol>
 * <li>Instantiate the <code>SchemaLoader</code></li>
 * <li>Set the catalog, owner pattern, and/or table pattern(s) that indicate
 * exactly how much or how little schema to load.</li>
 * <li>Invoke one of the <code>readXXFromJDBC()</code> methods.</li>
 * </ol>
 * <p>
 * The four <code>readXXFromJDBC()</code> methods are:</p>
 * <ol>
 * <li><code>readColumnsFromJDBC()</code> - load a set of columns</li>
 * <li><code>readForeignKeysFromJDBC()</code> - load a set of foreign keys</li>
 * <li><code>readPublicationsFromJDBC()</code> - load a set of publications</li>
 * <li><code>readSchemaFromJDBC()</code> and
 * <code>readTablesFromJDBC()</code> - load a set of tables</li>
 * </ol>
 *
 * @see #readSchemaFromJDBC
 * @see #readTablesFromJDBC
 * @see #readColumnsFromJDBC
 * @see #readForeignKeysFromJDBC
 * @see #readPublicationsFromJDBC
 *
 */
public class SchemaLoader
{
  // constructors ///////////////////////////////////////////////////////////

  /**
   * Construct a schema loader which does not load system tables.
   * This is equivalent to <code>SchemaLoader(factory, true)</code>.
   * @param factory The Factory to use in creating new objects for the
   * db schema (tables, columns, etc.)
   */
  public SchemaLoader(Factory factory)
  {
    this(factory, true);
  }

  /**
   * Construct a schema loader which optionally restricts loading of system tables.
   * @param factory The Factory to use in creating new objects for the
   * db schema (tables, columns, etc.)
   * @param filterSystemTables If true then restrict loading of system tables
   */
  public SchemaLoader(Factory factory, boolean filterSystemTables)
  {
    _factory = factory;
    _procedurePattern = "";
    _readTriggers = false;
    _readFKeys = true;
    _readPColumns = true;
    _listProcedures = ProcedureLister.RECOMMENDED;
    _fkFilter = new ValidForeignKeyFilter();
    if (filterSystemTables)
      _tFilter = new NoSystemTablesFilter(factory.getDatabaseKind());

  }

  /**
   * Get the catalog name used to construct the DSchema.  The catalog name
   * is typically only used to limit the scope of the tables that are retrieved
   * from the connection.
   * @see DSchema#getCatalog
   */
  public String getCatalogName()
  {
    return _catalogName;
  }

  /**
   * Get the filter used to determine which columns should be created in the
   * DSchema.
   */
  public ColumnFilter getColumnFilter()
  {
    return _cFilter;
  }

  /**
   * Get the filter used to determine which foreign keys should be built.
   */
  public ForeignKeyFilter getForeignKeyFilter()
  {
    return _fkFilter;
  }

  /**
   * Get the owner pattern used to construct the DSchema.
   * @see DTable#getOwnerName
   */
  public String getOwnerPattern()
  {
    return _ownerPattern;
  }

  /**
   *  Get the array of schemas to load.
   *  @return Array of owners to load.
   */
  public String[] getOwnerArray()
  {
    return _multipleOwnerPatterns;
  }

  /**
   * Returns an array of loaderpatterns to use to load individual DTables.
   * @see #setLoaderPatterns
   */
  public LoaderPattern[] getLoaderPatterns()
  {
    return _multipleLoaderPatterns;
  }

  /**
   * Get the "lister" that will provide the database meta data that will be
   * used to create the DProcedures.
   */
  public ProcedureLister getProcedureLister()
  {
    return _listProcedures;
  }

  /**
   * Determine whether or not the loader will attempt to load foreign key
   * information from the JDBC connection.
   */
  public boolean getReadFKeys()
  {
    return _readFKeys;
  }

  /**
   * Determine whether or not the loader will attempt to load procedure arguments
   * from the JDBC connection.
   */
  public boolean getReadPColumns()
  {
    return _readPColumns;
  }

  /**
   * Determine whether trigger information will be loaded when the tables are
   * created.
   * @see #setReadTriggers(boolean)
   */
  public boolean getReadTriggers()
  {
    return _readTriggers;
  }

  /**
   * Get the filter used to determine which tables should be built.
   */
  public TableFilter getTableFilter()
  {
    return _tFilter;
  }

  /**
   * Get the table pattern used to determine which tables should be built.
   * @see DTable#getTableName
   * @see #setTablePattern
   */
  public String getTablePattern()
  {
    return _tablePattern;
  }

  /**
   * Return the types of tables to load.  For instance, this might return "TABLE"
   * to indicate that only tables should be loaded.  Returns the most recently
   * specified value passed to {@link #setTableTypes} or an array whose single
   * element is "TABLE" if <code>setTableTypes()</code> was never called.
   */
  public String[] getTableTypes()
  {
    return _tableTypes;
  }

  // public actions /////////////////////////////////////////////////////////

  /**
   * Retrieve a set of columns from a JDBC connection.
   */
  public DColumn[] readColumnsFromJDBC(Connection jdbcConnection)
          throws SQLException
  {
    List lst = ColumnMetaData.listColumns(jdbcConnection.getMetaData(),
                                          _cFilter, _catalogName, _ownerPattern,
                                          _tablePattern, null, _callback);
    return readColumnsFromJDBC(jdbcConnection, lst.iterator());
  }

  /**
   * Retrieve a set of columns from a JDBC connection using the specified filters.
   */
  public DColumn[] readColumnsFromJDBC(Connection jdbcConnection,
                                       ColumnFilter filter, String catalog,
                                       String owner,
                                       String columnPattern) throws SQLException
  {
    return readColumnsFromJDBC(jdbcConnection, filter, catalog, owner, columnPattern, null);
  }

  /**
   * Retrieve a set of columns from a JDBC connection using the specified filters.
   */
  public DColumn[] readColumnsFromJDBC(Connection jdbcConnection,
                                       ColumnFilter filter,
                                       String catalog, String owner,
                                       String tablePattern,
                                       Map<String, List<DColumn>> columnMap) throws SQLException
  {
    List lst = ColumnMetaData.listColumns(jdbcConnection.getMetaData(), filter,
                                          catalog, owner, tablePattern, null, _callback);

    return readColumnsFromJDBC(jdbcConnection, lst.iterator(), new HashMap(), columnMap);
  }

  /**
   * Retrieve a set of columns from the current column metadata.
   */
  private DColumn[] readColumnsFromJDBC(Connection jdbcConnection,
                                        Iterator theColumns) throws SQLException
  {
    return readColumnsFromJDBC(jdbcConnection, theColumns, new HashMap(), null);
  }

  /**
   * Retrieve a set of columns from the current column metadata, optionally
   * collecting the loaded columns per table in columnMap.
   */
  private DColumn[] readColumnsFromJDBC(Connection jdbcConnection,
                                        Iterator theColumns,
                                        Map<String, List<PrimaryKeyMetaData>> primaryKeyMetaDataPerTable,
                                        Map<String, List<DColumn>> columnMap) throws SQLException
  {
    DatabaseKind dbKind = DatabaseKind.kindOf(jdbcConnection);
    List colList = new ArrayList();

    while (theColumns.hasNext())
    {
      // Read column meta data.
      ColumnMetaData cmd = (ColumnMetaData)theColumns.next();
      String columnName = cmd.getColumn();
      String fullTableName = cmd.getFullTableName();
      boolean primaryKeyCol = false;

      //check if this column is part of the primary key
      List keyMetaDataInfo = (List)(primaryKeyMetaDataPerTable.get(fullTableName));
      // Primary keys are looked up once per table and cached under the full table name, so a table
      // with 20 columns costs one listPrimaryKeys call instead of 20. The cache is keyed by full
      // table name, so two tables that format to the same full name would share one key list.
      if (keyMetaDataInfo == null)
      {
        //create a list of all key metadata for this column's table
        keyMetaDataInfo = PrimaryKeyMetaData.listPrimaryKeys(jdbcConnection.getMetaData(),
                                                             null //    filter
                                                             , cmd.getCatalog(),
                                                             cmd.getSchema(),
                                                             cmd.getTable(),
                                                             _callback);
        //add this key info for this column's table, in case we later hit another column from this table
        //and we can avoid the expense of calling listPrimaryKeys again
        primaryKeyMetaDataPerTable.put(fullTableName, keyMetaDataInfo);
      }

      //scan the list of pk meta data for this table for the column we're trying to load
      Iterator iter = keyMetaDataInfo.iterator();
      // A column counts as a key column when its name exactly matches a key column of its own
      // table. The comparison is case-sensitive and takes the driver's spelling as it stands.
      while (iter.hasNext())
      {
        PrimaryKeyMetaData pk_md = (PrimaryKeyMetaData)iter.next();
        if (pk_md.getColumn().equals(columnName))
        {
          //we found it! It is part of the primary key, so set the bool to true
          //and stop searching
          primaryKeyCol = true;
          break;
        }
      }

      try
      {
        DColumn col;

        // An Oracle NUMBER that the driver reports as FLOAT or DOUBLE is not passed to the
        // factory. It is built as an ORAColumn with a fixed precision of 38 and scale of 10.
        if (dbKind == DatabaseKind.ORA && cmd.getTypeName().equals("NUMBER") &&
            (cmd.getType() == Types.FLOAT || cmd.getType() == Types.DOUBLE))
        {
          // The JDBC type is looked up from the type name "NUMBER", not from the reported FLOAT or
          // DOUBLE code.
          JDBCType type = JDBCType.typeOf(cmd.getTypeName());
          GenericNumericType gnt = new GenericNumericType(type, 38, 10, type.getName(),
                                                          _factory);
          col = new ORAColumn(cmd.getColumn(), cmd.getOrdinal(), gnt, primaryKeyCol,
                              cmd.getNullable() == DatabaseMetaData.columnNullable,
                              cmd.getDefault());
        }
        else
          col = _factory.createColumn(cmd, primaryKeyCol);

        colList.add(col);

        // When columnMap is given, each column is also appended to its table's list. The lists
        // keep the order in which the metadata iterator returned the columns.
        if (columnMap != null)
        {
          List lst = columnMap.get(fullTableName);
          if (lst == null)
          {
            lst = new ArrayList();
            columnMap.put(fullTableName, lst);
          }

          lst.add(col);
        }

      }
      catch (JDBCUnknownTypeException ute)
      {
        // Can't map the data type for this column so throw exception.

        String msg = ResourceSupport.getString("TABLEMAPPING_COLUMN_TYPE_CONVERSION_ERROR");
        msg = ResourceSupport.format(msg, cmd.getFullColumnName(),
                                     cmd.getFullTableName());

        // A column whose type cannot be mapped aborts the whole load. Columns already built in
        // this call are discarded and not returned.
        throw new RuntimeException(msg, ute);
      }
    }
    // The primary key cache is cleared when the call ends, so a map passed in by a caller comes
    // back empty. Key data is never reused across calls.
    primaryKeyMetaDataPerTable.clear();
    return (DColumn[]) colList.toArray(_factory.createColumnArray(colList.size()));
  }

  /**
   * Retrieve a set of foreign keys from a JDBC connection.
   *
   * @see #readForeignKeysFromJDBC(Connection, ForeignKeyFilter, String, String,
   * String)
   */
  public DForeignKey[] readForeignKeysFromJDBC(Connection jdbcConnection) throws SQLException
  {
    return readForeignKeysFromJDBC(jdbcConnection, _fkFilter, _catalogName,
                                   _ownerPattern, _tablePattern);
  }

  /**
   * Retrieve a set of foreign keys from a JDBC connection.
   */
  public DForeignKey[] readForeignKeysFromJDBC(Connection jdbcConnection, ForeignKeyFilter filter,String catalogName, String ownerPattern, String tablePattern) throws SQLException
  {
    // A null table pattern still loads foreign keys. Only the empty string means there are no
    // tables and returns an empty array.
    if ((tablePattern != null) && tablePattern.equals(""))
    {
      // No tables therefore there can be no foreign keys.
      return _factory.createForeignKeyArray(0);
    }
    // Drivers take a table name, not a pattern, for imported keys, so a null pattern loads the
    // foreign keys of each listed table in turn.
    if (tablePattern == null)
    {
      List<DForeignKey> all = new ArrayList<DForeignKey>();
      List tables = TableMetaData.listTables(jdbcConnection.getMetaData(), _tFilter, catalogName,
                                             ownerPattern, null, _tableTypes, _callback);
      for (Iterator iter = tables.iterator(); iter.hasNext();)
      {
        TableMetaData tmd = (TableMetaData) iter.next();
        for (DForeignKey fk : readForeignKeysFromJDBC(jdbcConnection, filter, tmd.getCatalog(),
                                                      tmd.getSchema(), tmd.getTable()))
          all.add(fk);
      }
      return all.toArray(_factory.createForeignKeyArray(all.size()));
    }
    // Load foreign key meta data.
    List fkNameMap = ForeignKeyMetaData.listForeignKeys(jdbcConnection, filter, catalogName, ownerPattern, tablePattern, _callback);
    // The raw rows are grouped into one list per foreign key. Each group becomes one DForeignKey,
    // so the array length equals the number of groups, not the number of rows.
    fkNameMap = ForeignKeyMetaData.listGroupedForeignKeyMetaData(fkNameMap);

    if ((fkNameMap == null) || (fkNameMap.size() == 0))
    {
      // No foreign keys.
      return _factory.createForeignKeyArray(0);
    }

    // Convert foreign key meta data into foreign key objects.
    DForeignKey[] fkeys = _factory.createForeignKeyArray(fkNameMap.size());
    int fkIdx = 0;

    for (Iterator fkIter = fkNameMap.iterator(); fkIter.hasNext();fkIdx++)
    {
      fkeys[fkIdx] = _factory.createForeignKey((List)fkIter.next());
    }

    return fkeys;
  }

  /**
   * Retrieve a set of owners from a JDBC connection.
   * @param jdbcConnection jdbc connection from which to load owners
   * @return array of owner names
   * @exception SQLException thrown if an SQL error occurs while loading the
   * owner names from the connection
   */
  public String[] readOwnersFromJDBC(Connection jdbcConnection)
          throws SQLException
  {
    // The owner pattern is passed as null here so that owners are collected across every schema
    // matching the catalog and table pattern.
    List tableList = TableMetaData.listTables(jdbcConnection.getMetaData(), _tFilter, _catalogName, null, _tablePattern, _tableTypes, _callback);
    TreeSet set = new TreeSet();
    DTable dtable;
    int i = 0;

    for (Iterator iter = tableList.iterator(); iter.hasNext(); i++)
    {
      dtable = _factory.createTable((TableMetaData)iter.next());
      String ownerName = dtable.getOwnerName();

      // A table with no owner is recorded under its catalog name instead. This covers databases
      // that report catalogs rather than schemas.
      if (ownerName == null)
	ownerName = dtable.getCatalog();
      
      // The TreeSet removes duplicate owners and returns them in sorted order. A null catalog for
      // an ownerless table would make the add throw.
      set.add(ownerName);

      if (_callback != null)
      {
        // Progress is i divided by the total, so it runs from 0 up to (n-1)/n and never reports
        // 1.0. For example, with 4 tables it reports 0, 0.25, 0.5 and 0.75.
        double fractionDone = (double)i / (double)tableList.size();
        _callback.setProgress(fractionDone);
        _callback.loadedTable(dtable);

        // Cancellation is checked only after a table has been handled, so the table in progress is
        // finished first.
        if (_callback.cancelLoading())
          throw new CancelledSchemaLoadingException();
      }
    }
    
    String[] owners = new String[set.size()];
    set.toArray(owners);
    return owners;
  }

  /**
   * Retrieve a set of procedure arguments from a JDBC connection.
   * @param jdbcConnection jdbc connection from which to load procedure
   * arguments
   * @return array of procedure arguments
   * @exception SQLException thrown if an SQL error occurs while loading the
   * procedure arguments from the connection
   */
  public DPColumn[] readPColumnsFromJDBC(Connection jdbcConnection)
          throws SQLException
  {
    return readPColumnsFromJDBC(jdbcConnection,
                                PColumnMetaData.listPColumns(jdbcConnection,
                                                             _pcFilter,
                                                             _catalogName,
                                                             _ownerPattern,
                                                             _procedurePattern,
                                                             null).iterator(),
                                null);
  }

  /**
   * Retrieve a set of procedure arguments from a JDBC connection.
   * @param jdbcConnection jdbc connection from which to load procedure
   * columns
   * @param filter filter controlling which procedure arguments are loaded
   * @param catalog catalog pattern limiting which procedure arguments are
   * loaded.  null values indicate no restriction
   * @param owner schema pattern limiting which procedure arguments are loaded
   * @param procedurePattern procedure name pattern limiting which
   * procedure columns are loaded
   * @return array of procedure arguments
   * @exception SQLException thrown if an SQL error occurs while loading the
   * columns from the connection
   */
  public DPColumn[] readPColumnsFromJDBC(Connection jdbcConnection,
                                         PColumnFilter filter,
                                         String catalog, String owner,
                                         String procedurePattern)
  throws SQLException
  {
    return readPColumnsFromJDBC(jdbcConnection, filter, catalog, owner, procedurePattern, null);
  }

  /**
   * Retrieve a set of procedure arguments from a JDBC connection.
   * @param jdbcConnection jdbc connection from which to load procedure
   * columns
   * @param filter filter controlling which procedure arguments are loaded
   * @param catalog catalog pattern limiting which procedure arguments are
   * loaded.  null values indicate no restriction
   * @param owner schema pattern limiting which procedure arguments are loaded
   * @param procedurePattern procedure name pattern limiting which
   * procedure columns are loaded
   * @param dpcolumnsByProcedure map from FullProcedureName.DottedName to a list of DPColumns
   * @return array of procedure arguments
   * @exception SQLException thrown if an SQL error occurs while loading the
   * columns from the connection
   */
  public DPColumn[] readPColumnsFromJDBC(Connection jdbcConnection,
                                         PColumnFilter filter,
                                         String catalog, String owner,
                                         String procedurePattern,
                                         Map<DottedName, List<DPColumn>> dpcolumnsByProcedure)

          throws SQLException
  {
    List lst = PColumnMetaData.listPColumns(jdbcConnection, filter, catalog,
                                            owner, procedurePattern, null);
    return readPColumnsFromJDBC(jdbcConnection, lst.iterator(), dpcolumnsByProcedure);
  }

  /**
   * Retrieve a set of procedure arguments from the current procedure column
   * metadata, optionally collecting them per procedure in dpcolumnsByProcedure.
   */
  private DPColumn[] readPColumnsFromJDBC(Connection jdbcConnection,
                                          Iterator thePColumns,
                                          Map<DottedName, List<DPColumn>> dpcolumnsByProcedure)
          throws SQLException
  {
    List pcolList = new ArrayList();
    while (thePColumns.hasNext())
    {
      PColumnMetaData pcmd = (PColumnMetaData)thePColumns.next();
      try
      {
        DPColumn pcol = _factory.createPColumn(pcmd);
        pcolList.add(pcol);

        if (dpcolumnsByProcedure != null)
        {
          DottedName procName = pcmd.getFullProcedureName();
          List lst = dpcolumnsByProcedure.get(procName);
          if (lst == null)
          {
            lst = new ArrayList();
            dpcolumnsByProcedure.put(procName, lst);
          }

          lst.add(pcol);
        }
      }
      catch (JDBCUnknownTypeException ute)
      {
        // Can't map the data type for this argument so throw exception.

        String msg = ResourceSupport.getString("TABLEMAPPING_PCOLUMN_TYPE_CONVERSION_ERROR");
        msg = ResourceSupport.format(msg, pcmd.getFullPColumnName(),
                                     pcmd.getFullProcedureName());

        throw new RuntimeException(msg, ute);
      }
    }
    return (DPColumn[]) pcolList.toArray(_factory.createPColumnArray(pcolList.size()));
  }

  /**
   * Retrieve a set of procedures from a JDBC connection.
   *
   * @param jdbcConnection jdbc connection from which to load procedures
   * @return array of procedures
   * @exception SQLException thrown if an SQL error occurs while loading the
   * procedures from the connection
   */
  public DProcedure[] readProceduresFromJDBC(Connection jdbcConnection)
          throws SQLException
  {
    // An empty procedure pattern means no procedures are read. A null pattern places no
    // restriction on which procedures are read.
    if (_procedurePattern != null && _procedurePattern.equals(""))
      return _factory.createProcedureArray(0);

    Map<DottedName, List<DPColumn>> pcolumnMap = new HashMap<DottedName, List<DPColumn>>();

    // load procedure columns from the database and set up a map of

    // procedure names to a list of the procedure's columns.

    if (_readPColumns)
      readPColumnsFromJDBC(jdbcConnection, null, _catalogName, _ownerPattern, _procedurePattern, pcolumnMap);

    List proceduremetadatas = _listProcedures.listProcedures(jdbcConnection, _pFilter, _catalogName, _ownerPattern, _procedurePattern, pcolumnMap);

    // This cross-check only logs names present on one side and not the other. It runs only at FINE
    // level and changes nothing.
    if (PackageLogger.logger.isLoggable(Level.FINE))
    {
      List<DottedName> fullnames = new ArrayList<DottedName>(proceduremetadatas.size());
      for (Iterator i = proceduremetadatas.iterator(); i.hasNext(); )
      {
        ProcedureMetaData pmd = (ProcedureMetaData)i.next();
        DottedName fullname = pmd.getFullProcedureName();
        fullnames.add(fullname);
      }

      Set pcolprocs = new HashSet(pcolumnMap.keySet());
      pcolprocs.removeAll(fullnames);
      if (pcolprocs.size() > 0)
      {
        PackageLogger.logger.fine("Got procedure columns for " + pcolprocs.size() + " more procedures than proceduremetadatas (maybe pmd's were filtered?): " + pcolprocs);
      }
      Set metaprocs = new HashSet(fullnames);
      metaprocs.removeAll(pcolumnMap.keySet());
      if (metaprocs.size() > 0)
        PackageLogger.logger.fine("Got " + metaprocs.size() + " more proceduremetadatas than procedures from pcolumns: " + metaprocs);
    }

    // for each ProcedureMetaData, create the properly linked list of procedure columns

    Iterator procDataIter = proceduremetadatas.iterator();
    DProcedure[] dprocs = new DProcedure[proceduremetadatas.size()];

    int i = 0;
    while (procDataIter.hasNext())
    {
      ProcedureMetaData pmd = (ProcedureMetaData)procDataIter.next();
      DottedName procName = pmd.getFullProcedureName();
      DPColumn[] pcol = null;

      // A procedure with no collected columns is created with a null column array, not an empty
      // one.
      List dpCols = (List)pcolumnMap.get(procName);
      if (dpCols != null)
      {
        pcol = _factory.createPColumnArray(dpCols.size());
        dpCols.toArray(pcol);
      }

      dprocs[i] = _factory.createProcedure(pmd, pcol);
      i++;
    }

    return dprocs;
  }

  /**
   * Retrieve a set of publications from a JDBC connection.
   * @param jdbcConnection jdbc connection from which to load publications
   * @return array of publications
   * @exception SQLException thrown if an SQL error occurs while loading the
   * publications from the connection
   */
  public DPublication[] readPublicationsFromJDBC(Connection jdbcConnection)
          throws SQLException
  {
    // Both branches return null, so callers must accept null publications.
    if (!_factory.supportsPublications())
      return null;
    else
    {
      return null;
    }
  }

  /**
   * Retrieve a schema, with its tables, publications and procedures, from a
   * JDBC connection. <p>Synchronization:</p> This method calls the
   * registered callback routines, so those callback methods should be
   * synchronized and the connection should NOT close for the duration of
   * this method.
   *
   * @param schemaName name to give to DSchema
   * @param jdbcConnection the JDBC connection from which to load the schema
   * @return the schema built from the loaded tables, publications and procedures
   * @exception SQLException thrown if an SQL error occurs while loading the
   * schema from the JDBC connection
   */
  public DSchema readSchemaFromJDBC(String schemaName,
                                    Connection jdbcConnection) throws SQLException
  {
    try
    {
      // Tables are read before publications and procedures. Cancel exceptions from the metadata
      // listers are rewrapped into one CancelledSchemaLoadingException type.
      DTable[] datatables = readTablesFromJDBC(jdbcConnection);
      DPublication [] publications = readPublicationsFromJDBC(jdbcConnection);
      DProcedure[] procedures = readProceduresFromJDBC(jdbcConnection);

      // use create schema with procedures
      return _factory.createSchema(schemaName, datatables, publications, procedures);
    }
    catch (TableMetaData.CancelledListTablesException clte)
    {
      throw new CancelledSchemaLoadingException(clte);
    }
    catch (ForeignKeyMetaData.CancelledListForeignKeysException clfte)
    {
      throw new CancelledSchemaLoadingException(clfte);
    }
    catch (PrimaryKeyMetaData.CancelledListPrimaryKeysException clpte)
    {
      throw new CancelledSchemaLoadingException(clpte);
    }
    catch (ColumnMetaData.CancelledListColumnsException clcte)
    {
      throw new CancelledSchemaLoadingException(clcte);
    }
  }

  /**
   * Retrieve a set of tables from a JDBC connection.
   * @param jdbcConnection jdbc connection from which to load tables
   * @return array of tables with column and foreign key information
   * @exception SQLException thrown if an SQL error occurs while loading the
   * tables from the connection
   */
  public DTable[] readTablesFromJDBC(Connection jdbcConnection)
          throws SQLException
  {
    // An empty table pattern returns no tables. A null pattern matches every table.
    if (_tablePattern != null && _tablePattern.equals(""))
      return _factory.createTableArray(0);

    // MySQL tables are listed without a schema pattern
    boolean MySysLA7patch = DatabaseKind.kindOf(jdbcConnection) == DatabaseKind.MYS;

    List tableList = new ArrayList();
    
    // Loader patterns take precedence over the owner array, and the owner array takes precedence
    // over the single owner pattern. Only the first non-empty source is used.
    if (_multipleLoaderPatterns != null && _multipleLoaderPatterns.length > 0)
    {
      DatabaseMetaData md = jdbcConnection.getMetaData();
      
      for (LoaderPattern pattern : _multipleLoaderPatterns)
      {
        // Results from several patterns are concatenated without removing duplicates. A table
        // matched by two patterns is loaded twice.
        tableList.addAll(TableMetaData.listTables(
                md, _tFilter, pattern.getCatalogPattern(),
                MySysLA7patch ? null : pattern.getSchemaPattern(),
                pattern.getTablePattern(), _tableTypes, _callback));
      }
    }
    else if (_multipleOwnerPatterns != null && _multipleOwnerPatterns.length > 0)
    {
      for (String owner : _multipleOwnerPatterns)
      {
        tableList.addAll(TableMetaData.listTables(
                jdbcConnection.getMetaData(), _tFilter, _catalogName,
                MySysLA7patch ? null : owner,
                _tablePattern, _tableTypes, _callback));
      }
    }
    else
    {
      tableList = TableMetaData.listTables(jdbcConnection.getMetaData(),
                                           _tFilter, _catalogName,
                                           MySysLA7patch ? null : _ownerPattern,
                                           _tablePattern, _tableTypes, _callback);
    }
    
    DTable[] dtables = new DTable[tableList.size()];
    int ii = 0;
    for (Iterator iter = tableList.iterator(); iter.hasNext(); ii++)
    {
      // The table's own catalog, owner and name are reused as exact patterns for its columns, keys
      // and triggers. A name containing pattern characters such as _ or % can therefore match
      // other tables too.
      dtables[ii] = _factory.createTable((TableMetaData)iter.next());
      String tmpCatName = dtables[ii].getCatalog();
      String tmpTblSchema = dtables[ii].getOwnerName();
      String tmpTblName =   dtables[ii].getTableName();
      String tmpTblType =   dtables[ii].getType();

      // Load table columns.
      dtables[ii].addColumns(readColumnsFromJDBC(jdbcConnection, null,
                                                 tmpCatName, tmpTblSchema,
                                                 tmpTblName, null));

      // Load foreign keys from referencing tables.
      if (_readFKeys && !tmpTblType.equalsIgnoreCase("VIEW"))
        dtables[ii].addForeignKeys(readForeignKeysFromJDBC(jdbcConnection,
                                                           _fkFilter,
                                                           tmpCatName,
                                                           tmpTblSchema,
                                                           tmpTblName));

      // Load triggers from the database
      if (_readTriggers)
        dtables[ii].addTriggers(readTriggersFromJDBC(jdbcConnection, null,
                                                     tmpCatName,
                                                     tmpTblSchema,
                                                     tmpTblName, null));

      if (_callback != null)
      {
        // Progress follows the same rule as in readOwnersFromJDBC: ii/n, which reaches at most
        // (n-1)/n.
        double fractionDone = (double)ii/(double)tableList.size();
        _callback.setProgress(fractionDone);
        _callback.loadedTable(dtables[ii]);

        if (_callback.cancelLoading())
          throw new CancelledSchemaLoadingException();
      }
    }
    return dtables;
  }

  /**
   * Retrieve a set of triggers from a JDBC connection.
   * @param conn the connection from which to build triggers
   * @param filter the filter limiting which triggers are built
   * @param catalog the catalog pattern limiting which triggers are built
   * @param owner the owner limiting which triggers are built
   * @param tablePattern the table pattern limiting which triggers are built
   * @param triggersByTable map from full table name to a List of DTriggers
   * associated with that table, or null
   * @return the triggers matching the filter
   * @throws java.sql.SQLException thrown if an SQL error occurs while loading
   * the triggers from the connection
   */
  public DTrigger[] readTriggersFromJDBC(Connection conn,
                                         TriggerFilter filter,
                                         String catalog, String owner,
                                         String tablePattern,
                                         Map<String, List<DTrigger>> triggersByTable) throws SQLException
  {
    // For MySQL the owner is dropped, which matches how tables are listed for MySQL.
    List lst = TriggerMetaData.listTriggers(conn, filter, catalog, (DatabaseKind.kindOf(conn) == DatabaseKind.MYS) ? null : owner, tablePattern, null);
    return readTriggersFromJDBC(conn, lst.iterator(), triggersByTable);
  }

  /**
   * Retrieve a set of triggers from the current meta data.
   * @param conn the connection from which the triggers in 'theTriggers' were loaded
   * @param theTriggers an Iterator over TriggerMetaData's
   * @param triggersByTable map from full table name to a List of DTriggers
   * associated with that table, or null
   * @return the triggers matching the filter
   * @throws java.sql.SQLException thrown if an SQL error occurs while loading
   * the triggers from the connection
   */
  private DTrigger[] readTriggersFromJDBC(Connection conn,
                                          Iterator theTriggers,
                                          Map<String, List<DTrigger>> triggersByTable)
          throws SQLException
  {
    List tList = new ArrayList();
    while (theTriggers.hasNext())
    {
      TriggerMetaData tmd = (TriggerMetaData)theTriggers.next();
      DTrigger tgr = _factory.createTrigger(tmd);
      tList.add(tgr);

      if (triggersByTable != null)
      {
        String fullTableName = tmd.getFullTableName();

        List lst = (List)triggersByTable.get(fullTableName);
        if (lst == null)
        {
          lst = new ArrayList();
          triggersByTable.put(fullTableName, lst);
        }

        lst.add(tgr);
      }
    }
    return (DTrigger[]) tList.toArray(_factory.createTriggerArray(tList.size()));
  }

  /**
   * Set a callback to inform the client about the loading process.  Only one
   * callback may be registered with a SchemaLoader at a time; passing null
   * clears the registered callback.
   * @param callback the callback to associate with this SchemaLoader
   * @throws RuntimeException if a callback is already registered with this
   * SchemaLoader and the specified callback is not null.
   */
  public synchronized void setCallback(Callback callback)
  {
    // Only one callback may be registered at a time. To replace it, first pass null to clear the
    // current one.
    if (_callback != null && callback != null)
      throw new RuntimeException("Callback already registered for SchemaLoader: " + this);
    _callback = callback;
  }

  /**
   * Assign the catalog name that is associated with the resulting DSchema.  By
   * default, the value is null.
   * @see #getCatalogName
   */
  public void setCatalogName(String catalog)
  {
    _catalogName = catalog;
  }

  /**
   * Set the filter to determine which columns are included in the Schema.
   *
   */
  public void setColumnFilter(ColumnFilter filter)
  {
    _cFilter = filter;
  }

  /**
   * Set the filter used to determine which foreign keys should be built.
   * @param filter the filter to use
   */
  public void setForeignKeyFilter(ForeignKeyFilter filter)
  {
    _fkFilter = filter;
  }

  /**
   * Assign the owner pattern that determines which tables are built from
   * the JDBC connection.
   * @see #getOwnerPattern
   */
  public void setOwnerPattern(String owner)
  {
    _ownerPattern = owner;
  }

  /**
   * Set all the owners to load tables for.  Using this method will override setOwnerPattern:
   * the pattern will be ignored.
   * @param owners array of owner names
   */
  public void setOwnerArray(String[] owners)
  {
    _multipleOwnerPatterns = owners;
  }

  /**
   * Sets the patterns that tables, procedures, and owners must match to be read in
   */
  public void setPatterns(LoaderPattern pattern)
  {
    // Every field is overwritten, including with null values from the pattern. A null procedure
    // pattern lifts the procedure restriction, and an empty one disables procedure loading.
    _tablePattern = pattern.getTablePattern();
    _procedurePattern = pattern.getProcedurePattern();
    _ownerPattern = pattern.getSchemaPattern();
    _catalogName = pattern.getCatalogPattern();
  }

  /**
   * Sets multiple patterns that tables and owners must match to be read in.
   */
  public void setLoaderPatterns(LoaderPattern[] patterns)
  {
    _multipleLoaderPatterns  = patterns;
  }

  /**
   * Assign the "lister" that will provide the database meta data that will
   * be used to create the DProcedures.
   */
  public void setProcedureLister(ProcedureLister pl)
  {
    _listProcedures = pl;
  }

  /**
   * Set the filter to determine which procedures are built from the
   * SchemaLoader.  The default behavior is to not restrict which
   * procedures are built.
   */
  public void setProcedureFilter(ProcedureFilter filter)
  {
    _pFilter = filter;
  }

  /**
   * Set the procedure name pattern to determine which procedures are built from the
   * SchemaLoader.
   */
  public void setProcedurePattern(String procPattern)
  {
    _procedurePattern = procPattern;
  }

  /**
   * Determine whether or not the loader will attempt to load foreign key
   * information from the JDBC connection.
   */
  public void setReadFKeys(boolean readFKeys)
  {
    _readFKeys = readFKeys;
  }

  /**
   * Specify whether or not the procedure argument information will be loaded
   * while the schema is being created.
   * @see #getReadPColumns()
   * @see #readPColumnsFromJDBC
   */
  public void setReadPColumns(boolean value)
  {
    _readPColumns = value;
  }

  /**
   * Determine whether trigger information will be loaded when the tables are
   * created.
   * @see #getReadTriggers
   * @param readTriggers determines whether triggers will be loaded
   */
  public void setReadTriggers(boolean readTriggers)
  {
    _readTriggers = readTriggers;
  }

  /**
   * Set the filter to determine which tables are built from the SchemaLoader.
   * The default behavior is to restrict which tables are built so that certain
   * system tables of the database are not loaded.
   */
  public void setTableFilter(TableFilter filter)
  {
    _tFilter = filter;
  }

  /**
   * Assign the table pattern that determines which tables are built from
   * the JDBC connection.  By default, the value is null.
   * @see DTable#getTableName
   * @see #getTablePattern
   */
  public void setTablePattern(String table)
  {
    _tablePattern = table;
  }

  /**
   * Indicate the types of tables to load from the database.  By default, only
   * data tables are loaded.
   * @see #getTableTypes
   */
  public void setTableTypes(String[] stringArray)
  {
    _tableTypes = stringArray;
  }

  /**
   * The types of tables to load. @see #setTableTypes
   */
  private String[] _tableTypes = {"TABLE"};

  /**
   * Filters the foreign keys that are built.
   */
  private ForeignKeyFilter _fkFilter;
  /**
   * Filters the types columns from inclusion in the DSchema.
   */
  private ColumnFilter _cFilter;

  /**
   * The catalog name to insert into the DSchema.
   */
  private String _catalogName;
  /**
   * The owner pattern to set when retrieving tables.
   */
   private String _ownerPattern;
   /**
   * Array of owners to use to load tables.
   * Overrides the _ownerPattern field if non-null.
   */
   private String[] _multipleOwnerPatterns;
   /**
    * Patterns used to load tables.  Overrides the
    * catalog name, the single owner pattern and the
    * table pattern when loading tables.
    */
   private LoaderPattern[] _multipleLoaderPatterns;
  /**
   * The lister used to read procedure meta data.
   */
  private ProcedureLister _listProcedures;
  /**
   * The table pattern to set when retrieving tables.  An empty pattern
   * means no tables are read.
   */
  private String _tablePattern;

  /**
   * Flag to indicate that we should read triggers when the tables are created The
   * default value is 'false'.
   * @see #getReadTriggers
   */
  private boolean _readTriggers;
  /**
   * Flag to indicate that we should read foreign keys when the tables are created The
   * default value is currently 'true'.
   * @see #getReadFKeys
   */
  private boolean _readFKeys;
  /**
   * Flag to indicate that we should read procedure arguments when procedures are created. The
   * default value is currently 'true'.
   * @see #getReadPColumns
   */
  private boolean _readPColumns;
  /**
   * The procedure pattern to set when retrieving procedures.  An empty
   * pattern means no procedures are read.
   */
  private String _procedurePattern;
  /**
   * Callback for notifying clients of the schema loading process.
   */
  private Callback _callback;

  /**
   * The factory used by this loader to create new instances of the DSchema
   * hierarchy.
   */
  private Factory _factory;

  /**
   * The filter used to filter table metadata from the SchemaLoader.
   */
  private TableFilter _tFilter;

  /**
   * The filter used to filter procedure column metadata from the SchemaLoader.
   */
  private PColumnFilter _pcFilter;
  private ProcedureFilter _pFilter;

  /**
   * Callback objects can be registered with an SchemaLoader object to gather
   * progress information during the loading of the schema.  Note that not all
   * SchemaLoader implementations may allow the loading process to be cancelled.
   */
  public static interface Callback extends TableMetaData.Callback, ColumnMetaData.Callback, PrimaryKeyMetaData.Callback, ForeignKeyMetaData.Callback
  {
    public void loadedTable(DTable dTable);
    public void setProgress(double fractionDone);
  }

  /**
   * This is an inner, non-static class, so each instance is tied to the SchemaLoader that throws
   * it.
   */
  public class CancelledSchemaLoadingException extends RuntimeException
  {
    protected CancelledSchemaLoadingException()
    {
      super();
    }

    protected CancelledSchemaLoadingException(String s)
    {
      super(s);
    }

    protected CancelledSchemaLoadingException(String sCancelledByUser, Throwable throwable)
    {
      super(sCancelledByUser, throwable);
    }

    protected CancelledSchemaLoadingException(Throwable throwable)
    {
      super(throwable);
    }
  }
}
