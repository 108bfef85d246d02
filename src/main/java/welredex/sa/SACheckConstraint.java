package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;

/**
 * A table or column-level check constraint.
 *
 * @see  SACheckConstraintSet
 */
public class SACheckConstraint extends SAObject<SACheckConstraint>
{
  /** Constraint type. */
  public enum ConstraintType
  {
    /**
     * The code character of each constant must be unique, since CONSTRAINT_TYPE_MAP is keyed on it
     * and a duplicate would silently replace the earlier entry.
     */
    TABLE_CHECK("tablecheck", //NON-NLS-1$
                SAUtils.getLocalizedString("CHECK_TYPE_TABLECHECK"), //NON-NLS-1$
                'T',
                SAUtils.getLocalizedString("CHECK_ERRM_LOAD_FAILED_TABLECHECK"), //NON-NLS-1$
                SAUtils.getLocalizedString("CHECK_ERRM_CREATE_FAILED_TABLECHECK"), //NON-NLS-1$
                SAUtils.getLocalizedString("CHECK_ERRM_MODIFY_FAILED_TABLECHECK"), //NON-NLS-1$
                SAUtils.getLocalizedString("CHECK_ERRM_RENAME_FAILED_TABLECHECK"), //NON-NLS-1$
                SAUtils.getLocalizedString("CHECK_ERRM_DELETE_FAILED_TABLECHECK"), //NON-NLS-1$
                SAUtils.getLocalizedString("CHECK_ERRM_WAS_DELETED_TABLECHECK")), //NON-NLS-1$

    COLUMN_CHECK("columncheck", //NON-NLS-1$
                 SAUtils.getLocalizedString("CHECK_TYPE_COLUMNCHECK"), //NON-NLS-1$
                 'C',
                 SAUtils.getLocalizedString("CHECK_ERRM_LOAD_FAILED_COLUMNCHECK"), //NON-NLS-1$
                 SAUtils.getLocalizedString("CHECK_ERRM_CREATE_FAILED_COLUMNCHECK"), //NON-NLS-1$
                 SAUtils.getLocalizedString("CHECK_ERRM_MODIFY_FAILED_COLUMNCHECK"), //NON-NLS-1$
                 SAUtils.getLocalizedString("CHECK_ERRM_RENAME_FAILED_COLUMNCHECK"), //NON-NLS-1$
                 SAUtils.getLocalizedString("CHECK_ERRM_DELETE_FAILED_COLUMNCHECK"), //NON-NLS-1$
                 SAUtils.getLocalizedString("CHECK_ERRM_WAS_DELETED_COLUMNCHECK")); //NON-NLS-1$


    /** Decodes a constraint type character. */
    protected static ConstraintType _decode(final char constraintType)
    {
      // The lookup depends on CONSTRAINT_TYPE_MAP, which the outer class's static initializer
      // fills. An unknown code returns null, and the assert only catches this when assertions are
      // enabled.
      final ConstraintType decoded = CONSTRAINT_TYPE_MAP.get(Character.valueOf(constraintType));
      // With assertions disabled, a null result reaches callers, and dereferencing it for a
      // message or icon would throw NullPointerException.
      assert(decoded != null) : "Unexpected SYS.ISYSCONSTRAINT.constraint_type: '" + constraintType + '\''; //NON-NLS-1$

      return decoded;
    }

    /** The image resource name. */
    protected String _imageName;
    /** The localized name. */
    protected String _localizedName;
    /** The constraint type. */
    protected char _constraintType;
    /** Constraint load failed error message. */
    protected String _errmLoadFailed;
    /** Constraint create failed error message. */
    protected String _errmCreateFailed;
    /** Constraint modify failed error message. */
    protected String _errmModifyFailed;
    /** Constraint rename failed error message. */
    protected String _errmRenameFailed;
    /** Constraint delete failed error message. */
    protected String _errmDeleteFailed;
    /** Constraint was deleted error message. */
    protected String _errmWasDeleted;


    /**
     * The error message strings are format patterns. Argument {0} receives the constraint's
     * display name when they are formatted with MessageText.
     */
    private ConstraintType(final String imageName, final String localizedName, final char constraintType,
                           final String errmLoadFailed, final String errmCreateFailed,
                           final String errmModifyFailed, final String errmRenameFailed,
                           final String errmDeleteFailed, final String errmWasDeleted)
    {
      _imageName = imageName;
      _localizedName = localizedName;
      _constraintType = constraintType;
      _errmLoadFailed = errmLoadFailed;
      _errmCreateFailed = errmCreateFailed;
      _errmModifyFailed = errmModifyFailed;
      _errmRenameFailed = errmRenameFailed;
      _errmDeleteFailed = errmDeleteFailed;
      _errmWasDeleted = errmWasDeleted;
    }


    /** Returns the localized name. */
    public String getLocalizedName()
    {
      return _localizedName;
    }
  }


  /** Constrained table type. */
  public enum ConstrainedTableType
  {
    /**
     * These short codes are the table_type values accepted from the catalog. Any other value
     * decodes to null.
     */
    BASE(SAUtils.getLocalizedString("TABLE_TYPE_TABLE"), (short)1), //NON-NLS-1$
    GBLTEMP(SAUtils.getLocalizedString("TABLE_TYPE_GBLTEMP"), (short)3); //NON-NLS-1$


    /** Decodes a table type. */
    protected static ConstrainedTableType _decode(final short tableType)
    {
      // This has the same contract as ConstraintType._decode: it returns null for an unlisted
      // code, and the assert only fires when assertions are enabled.
      final ConstrainedTableType decoded = CONSTRAINED_TABLE_TYPE_MAP.get(Short.valueOf(tableType));
      assert(decoded != null) : "Unexpected SYS.ISYSTAB.table_type: " + tableType; //NON-NLS-1$

      return decoded;
    }


    /** The localized name. */
    protected String _localizedName;
    /** The table type. */
    protected short _tableType;


    private ConstrainedTableType(final String localizedName, final short tableType)
    {
      _localizedName = localizedName;
      _tableType = tableType;
    }


    /** Returns the localized name. */
    public String getLocalizedName()
    {
      return _localizedName;
    }
  }


  // Class members ----

  /** A mapping from constraint type codes to ConstraintType instances. */
  protected static final Map<Character, ConstraintType> CONSTRAINT_TYPE_MAP = new HashMap<Character, ConstraintType>();

  /**
   * This runs after the enum constants exist, so the map holds every constant and is ready before
   * any row is decoded.
   */
  static
  {
    for (ConstraintType ct : ConstraintType.values())
    {
      CONSTRAINT_TYPE_MAP.put(Character.valueOf(ct._constraintType), ct);
    }
  }

  /** A mapping from constrained table type codes to ConstrainedTableType instances. */
  protected static final Map<Short, ConstrainedTableType> CONSTRAINED_TABLE_TYPE_MAP = new HashMap<Short, ConstrainedTableType>();

  static
  {
    for (ConstrainedTableType ctt : ConstrainedTableType.values())
    {
      CONSTRAINED_TABLE_TYPE_MAP.put(Short.valueOf(ctt._tableType), ctt);
    }
  }

  /** The template string for the default check constraint. */
  public static final String STR_DEFAULT_CHECK_CONSTRAINT = "CHECK(  )"; //NON-NLS-1$
  /** The text cursor placement index for {@link #STR_DEFAULT_CHECK_CONSTRAINT}. */
  public static final int CARET_DEFAULT_CHECK_CONSTRAINT = 7;


  /** A regular expression to match the definition of a check constraint. */
  protected static final Pattern REGEX_DEFINITION = Pattern.compile("\\A\\s*CHECK\\s*\\((.*)\\)\\z", Pattern.DOTALL | Pattern.CASE_INSENSITIVE); //NON-NLS-1$

  /** A statement template for checking a check constraint definition. */
  protected static final String SQL_CHECK_DEFINITION_SYNTAX = "ALTER TABLE dummy.dummy ADD CONSTRAINT {0}"; //NON-NLS-1$


  /**
   * Returns a string suitable for displaying a constraint name that may be combined with a table name and possibly
   * an owner name.
   *
   * @param  constraintName  the constraint name
   * @param  tableName       the table name
   * @param  tableOwner      the table owner name
   * @return                 a string for displaying the constraint
   */
  public static String getDisplayName(final String constraintName, final String tableName, final String tableOwner)
  {
    return SQLAnyUtils.buildNameWithNameWithOwner(constraintName, tableName, tableOwner);
  }

  /**
   * Determines whether a check constraint definition is empty.
   *
   * @param  definition  the check constraint definition, e.g. "CHECK(price > 0.0)"
   * @return             {@code true} if the definition is empty; otherwise, {@code false}
   */
  public static boolean isCheckConstraintEmpty(final String definition)
  {
    // A null or blank definition counts as empty, so the caller can treat a missing condition the
    // same as an untouched template.
    if (definition == null || definition.trim().isEmpty())
      return true;

    final Matcher matcher = REGEX_DEFINITION.matcher(definition);
    // Text that is not in the CHECK(...) form is reported as non-empty. This lets the syntax check
    // reject it instead of it being skipped as empty.
    if (!matcher.matches())
      return false;

    // For the template "CHECK(  )", group 1 is two spaces, which trim to empty, so the method
    // returns true.
    final String condition = matcher.group(1);
    return (condition == null || condition.trim().isEmpty());
  }

  /**
   * Verifies the syntax of a check constraint and throws an SAException with an appropriate localized
   * error message on failure. Returns normally on success.
   *
   * @param   database   the database
   * @param   definition the check constraint definition to verify
   * @throws  SAException if the check constraint definition is invalid
   */
  public static void verifyCheckConstraintSyntax(final SADatabase database, final String definition) throws SAException
  {
    // A null definition is not handled here; the matcher call would throw NullPointerException.
    if (!REGEX_DEFINITION.matcher(definition).matches())
      throw new SAException(SAUtils.getLocalizedString("CHECK_ERRM_DEFINITION_INVALID")); //NON-NLS-1$

    try
    {
      database.verifySyntax(MessageText.format(SQL_CHECK_DEFINITION_SYNTAX, new Object[] { definition }));
    }
    catch (final SAException e)
    {
      // The original server exception is rethrown with a generic localized message, so the caller
      // sees one consistent error text.
      e.setLocalizedMessage(SAUtils.getLocalizedString("CHECK_ERRM_DEFINITION_SYNTAX_INVALID")); //NON-NLS-1$
      throw e;
    }
  }


  // Instance members ----

  // Public properties

  /** The constraint ID. */
  protected long _constraintId;
  /** The table ID. */
  protected long _tableId;
  /** The owner (user) ID. */
  protected long _ownerId;
  /** The constraint name. */
  protected String _constraintName;
  /** The table name. */
  protected String _tableName;
  /** The table owner (user) name. */
  protected String _tableOwner;
  /** The table type. */
  protected ConstrainedTableType _tableType;
  /** The constraint type. */
  protected ConstraintType _constraintType;
  /** The column ID, or null for table constraints. */
  protected Long _columnId;
  /** The column name, or null for table constraints. */
  protected String _columnName;
  /** The check constraint definition, e.g. "CHECK(price > 0.0)". */
  protected String _definition;


  // Cached properties -- The values as last loaded, used to detect changes on modify.

  /** The cached constraint name. */
  protected String _constraintNameCache;
  /** The cached definition. */
  protected String _definitionCache;


  /**
   * Constructs a new CheckConstraint that can be used to create a new check constraint in the database.
   *
   * @param  database  the database on which the check constraint is used
   */
  public SACheckConstraint(final SADatabase database)
  {
    super(database);
  }

  /** Releases this check constraint's properties. Does nothing if already destroyed. */
  public void destroy()
  {
    // Calling this again does nothing because it returns early; it only clears fields once.
    if (_isDestroyed)
      return;

    _constraintName = null;
    _tableName = null;
    _tableOwner = null;
    _tableType = null;
    _constraintType = null;
    _columnId = null;
    _columnName = null;
    _definition = null;
    _constraintNameCache = null;
    _definitionCache = null;

    // The superclass is destroyed last, after this class has released its own fields.
    super.destroy();
  }


  // Accessors/mutators ----

  /**
   * [Framework-use-only] Returns the constraint ID.
   *
   * @throws UnsupportedOperationException if this check constraint has not yet been saved and therefore has no ID
   */
  public long getConstraintId()
  {
    // Server-assigned IDs exist only after a successful load. Before that, reading one throws
    // instead of returning a meaningless zero.
    if (!_isLoaded)
      throw new UnsupportedOperationException("Can't obtain a new check constraint's constraint id"); //NON-NLS-1$

    return _constraintId;
  }

  /**
   * [Framework-use-only] Returns the table ID.
   *
   * @throws  UnsupportedOperationException if this check constraint has not yet been saved and therefore has no table ID
   */
  public long getTableId()
  {
    if (!_isLoaded)
      throw new UnsupportedOperationException("Can't obtain a new check constraint's table id"); //NON-NLS-1$

    return _tableId;
  }

  /**
   * [Framework-use-only] Returns the table owner (user) ID.
   *
   * @throws  UnsupportedOperationException if this check constraint has not yet been saved and therefore has no table owner ID
   */
  public long getOwnerId()
  {
    if (!_isLoaded)
      throw new UnsupportedOperationException("Can't obtain a new check constraint's table's owner id"); //NON-NLS-1$

    return _ownerId;
  }

  /** Returns the constraint name. */
  public String getConstraintName()
  {
    return _constraintName;
  }

  /**
   * Sets the constraint name.
   *
   * @param  constraintName  the new constraint name
   */
  public void setConstraintName(final String constraintName)
  {
    _constraintName = constraintName;
  }

  /** Returns the table name. */
  public String getTableName()
  {
    return _tableName;
  }

  /**
   * Sets the name of the table to which this check constraint applies.
   *
   * The name can be modified only before an object is saved.
   *
   * @param  tableName  the table name
   *
   * @throws  UnsupportedOperationException if this check constraint has already been saved
   */
  public void setTableName(final String tableName)
  {
    if (_isLoaded)
      throw new UnsupportedOperationException("Can't modify an existing check constraint's table name"); //NON-NLS-1$

    _tableName = tableName;
  }

  /** Returns the table owner (user) name. */
  public String getTableOwner()
  {
    return _tableOwner;
  }

  /**
   * Sets the name of the table owner who owns the table to which this check constraint applies.
   *
   * The table owner's name can be modified only before an object is saved.
   *
   * @param  tableOwner    the table owner's name
   *
   * @throws  UnsupportedOperationException if this check constraint has already been saved
   */
  public void setTableOwner(final String tableOwner)
  {
    if (_isLoaded)
      throw new UnsupportedOperationException("Can't modify an existing check constraint's table owner"); //NON-NLS-1$

    _tableOwner = tableOwner;
  }

  /** Returns the type of the table to which this check constraint applies. */
  public ConstrainedTableType getConstrainedTableType()
  {
    // The table type is also filled only by load(SAQuery), so it is not available on a new,
    // unsaved object.
    if (!_isLoaded)
      throw new UnsupportedOperationException("Can't obtain a new check constraint's table type"); //NON-NLS-1$

    return _tableType;
  }

  /** Returns the constraint type. */
  public ConstraintType getConstraintType()
  {
    return _constraintType;
  }

  /**
   * Sets the constraint type.
   *
   * The constraint type can be modified only before an object is saved.
   *
   * @param  constraintType  the constraint type
   *
   * @throws  UnsupportedOperationException if this check constraint has already been saved
   */
  public void setConstraintType(final ConstraintType constraintType)
  {
    if (_isLoaded)
      throw new UnsupportedOperationException("Can't modify an existing check constraint's type"); //NON-NLS-1$

    _constraintType = constraintType;
  }

  /** Returns the column ID. */
  public Long getColumnId()
  {
    // The column ID stays null for table-level constraints even after loading, because the LEFT
    // OUTER JOIN produces no column row.
    if (!_isLoaded)
      throw new UnsupportedOperationException("Can't obtain a new check constraint's column id"); //NON-NLS-1$

    return _columnId;
  }

  /** Returns the column name. */
  public String getColumnName()
  {
    return _columnName;
  }

  /**
   * Sets the column name.
   *
   * The column name can be modified only before an object is saved.
   *
   * @param  columnName    the column name
   *
   * @throws  UnsupportedOperationException if this check constraint has already been saved
   */
  public void setColumnName(final String columnName)
  {
    if (_isLoaded)
      throw new UnsupportedOperationException("Can't modify an existing check constraint's column"); //NON-NLS-1$

    _columnName = columnName;
  }

  /** Returns the definition. */
  public String getDefinition()
  {
    return _definition;
  }

  /**
   * Sets the check constraint definition.
   *
   * @param  definition  the check constraint definition
   */
  public void setDefinition(final String definition)
  {
    _definition = definition;
  }


  // Implementation of SAObject interface ----

  /**
   * Loads or reloads the current properties of the check constraint from the database.
   * If the check constraint was not loaded before, it is added to the parent ObjectSet;
   * otherwise, changed is invoked on its parent ObjectSet.
   *
   * @param  reload  if true, unloads a loaded check constraint first
   * @throws SAException if an error occurred or the check constraint no longer exists
   */
  public void load(final boolean reload) throws SAException
  {
    // The loaded state is captured before any unload, so afterwards the code can tell whether to
    // report this object to the set as added or as changed.
    final boolean wasLoaded = _isLoaded;

    // The query is created before the try block, so the finally block can always close it.
    final SAQuery query = _database.createQuery();
    final SACheckConstraintSet checks = _database.getCheckConstraintSet();

    if (reload && wasLoaded)
    {
      unload();
    }

    try
    {
      // This needs all three of name, table and owner non-null, or all null. Mixing null and
      // non-null makes getQuerySQL throw IllegalArgumentException.
      query.open(SACheckConstraintSet.getQuerySQL(_database, _constraintName, _tableName, _tableOwner));
      if (query.next())
      {
        load(query);
      }
      else
      {
        _isLoaded = false;
      }
    }
    catch (SAException e)
    {
      // This runs only for query failures. A missing row is not an exception; it is handled below.
      e.setLocalizedMessage(MessageText.format(_constraintType._errmLoadFailed, new Object[] { getDisplayName() }));
      throw e;
    }
    finally
    {
      query.close();
    }

    // If no row came back, _isLoaded is false: the constraint no longer exists.
    if (_isLoaded)
    {
      if (wasLoaded)
        checks.objectChanged(this);
      else
        checks.objectAdded(this);
    }
    else
    {
      // An object the set already held is removed from the set before the "was deleted" error is
      // thrown.
      if (wasLoaded)
        checks.objectRemoved(this);

      throw new SAException(MessageText.format(_constraintType._errmWasDeleted, new Object[] { getDisplayName() }));
    }
  }

  /**
   * [Framework-use-only] Loads this CheckConstraint's properties from the current row and
   * position of the passed SAQuery.  The SAQuery is neither opened nor closed.
   * Does not add this CheckConstraint to the parent ObjectSet.
   *
   * @param  query  an opened SAQuery on an SQL statement that returns the check constraint's properties
   *
   * @throws SAException   if an error occurs
   */
  public void load(final SAQuery query) throws SAException
  {
    // These are 1-based column offsets. They must stay in the same order as the SELECT list in
    // SACheckConstraintSet.SQL_SELECT.
    _constraintId = query.getLong(SACheckConstraintSet.RSC_CONSTRAINT_ID);
    _tableId = query.getLong(SACheckConstraintSet.RSC_TABLE_ID);
    _ownerId = query.getLong(SACheckConstraintSet.RSC_OWNER_ID);
    _constraintName = query.getString(SACheckConstraintSet.RSC_CONSTRAINT_NAME);
    _tableName = query.getString(SACheckConstraintSet.RSC_TABLE_NAME);
    _tableOwner = query.getString(SACheckConstraintSet.RSC_TABLE_OWNER);
    final short tableType = query.getShort(SACheckConstraintSet.RSC_TABLE_TYPE);
    final char constraintType = query.getChar(SACheckConstraintSet.RSC_CONSTRAINT_TYPE);
    _columnId = query.getLongObject(SACheckConstraintSet.RSC_COLUMN_ID);
    _columnName = query.getString(SACheckConstraintSet.RSC_COLUMN_NAME);
    _definition = query.getString(SACheckConstraintSet.RSC_CHECK_DEFN);

    // Decoding happens after every column has been read, so an unknown code can only leave the
    // type fields null.
    _tableType = ConstrainedTableType._decode(tableType);
    _constraintType = ConstraintType._decode(constraintType);

    _isLoaded = true;

    // The caches are set to the values just read. modify() and revert() compare against them to
    // find user edits.
    _constraintNameCache = _constraintName;
    _definitionCache = _definition;
  }

  /**
   * Marks the check constraint as unloaded. The object should still be present in the
   * list of items in the parent ObjectSet, but should be reloaded before access.
   *
   * @throws SAException if an error occurs
   */
  public void unload() throws SAException
  {
    _isLoaded = false;
  }

  /**
   * Creates a new CheckConstraint in the database from the properties in this object, then
   * loads it from the database.
   *
   * @throws SAException if a problem occurs creating the check constraint
   */
  public void create() throws SAException
  {
    // This must run before the DDL, so view dependencies can be updated afterwards using the table
    // ID that load supplies.
    SAViewDependencySet._prepareForUpdateViewDependencies(_database);

    _executeAddConstraint();
    // The object is loaded after creation to get its server-assigned IDs. Because it was not
    // loaded before, load(false) adds it to the set.
    load(false);

    SAViewDependencySet._updateViewDependencies(_database, _tableId, false);
  }

  /**
   * Saves in the database changes made to the properties in this object.
   * The object is reloaded after executing the update; thus, all properties in the object
   * will reflect the current state of the object in the database after this method
   * completes successfully.
   *
   * @return  {@code true} if the object was modified; {@code false} if not (e.g. this object had no changes
   *          to be saved)
   *
   * @throws SAException   if a problem occurs modifying the check constraint
   */
  public boolean modify() throws SAException
  {
    SAViewDependencySet._prepareForUpdateViewDependencies(_database);

    // The flag is true only while no statement has executed, so true here actually means "nothing
    // changed". The rename runs before the alter, so the alter can address the constraint by its
    // new name.
    boolean modified = true;
    modified &= !_executeRenameConstraint();
    modified &= !_executeAlterConstraint();

    // When neither name nor definition differs from its cache, no reload happens and false is
    // returned.
    if (modified)
      return false;

    load(false);
    SAViewDependencySet._updateViewDependencies(_database, _tableId, false);

    return true;
  }

  /**
   * Reverts the constraint name and definition to the values present when it was last loaded from the
   * database.
   */
  public void revert()
  {
    _constraintName = _constraintNameCache;
    _definition = _definitionCache;
  }

  /**
   * Deletes this object from the database. The CheckConstraint is unloaded and immediately removed from
   * the database's list of check constraints. After deleting, the object should not be used for any other
   * purpose.
   *
   * @throws SAException if an error occurred removing the CheckConstraint from the database
   */
  public void delete() throws SAException
  {
    SAViewDependencySet._prepareForUpdateViewDependencies(_database);

    // The table ID has to be read before destroy(), although destroy() does not clear it.
    _executeDropConstraint();
    SAViewDependencySet._updateViewDependencies(_database, _tableId, false);
    _database.getCheckConstraintSet().objectRemoved(this);
    unload();
    // destroy() comes last because objectRemoved and unload may still need the object's fields.
    destroy();
  }

  /**
   * Creates a new CheckConstraint instance containing copies of certain property values from this
   * Object. The duplicate has no database set and is used simply as a template for construction
   * of a new CheckConstraint.
   *
   * @return  a new {@code SACheckConstraint} instance not yet created in the database
   *
   * @throws  SAException   if a problem occurs in the duplicate operation
   */
  public SACheckConstraint duplicate() throws SAException
  {
    // The copy is made with no database and is not loaded, so the setters guarded by _isLoaded
    // accept values.
    final SACheckConstraint dup = new SACheckConstraint(null);
    dup.setDatabaseKey(_databaseKey);
    dup.setConstraintName(_constraintName);
    dup.setTableName(_tableName);
    dup.setTableOwner(_tableOwner);
    dup.setConstraintType(_constraintType);
    dup.setColumnName(_columnName);
    dup.setDefinition(_definition);
    // The script is captured now while this object still has a database. On the copy, getScript()
    // returns this stored value.
    dup._script = getScript();

    return dup;
  }

  /** @return  an {@code Icon} for the check constraint */
  public Icon getIcon(final boolean open)
  {
    return SAUtils.getIcon(_constraintType._imageName, open);
  }

  /**
   * Returns the name to display in a list: the check constraint's name, combined with the
   * table's name and the table owner's name.
   *
   * @return  the check constraint's display name
   */
  public String getDisplayName()
  {
    return getDisplayName(_constraintName, _tableName, _tableOwner);
  }

  /** Returns a string description of the object's type, for display in list views, etc. */
  public String getDisplayType()
  {
    return _constraintType._localizedName;
  }

  /** Returns this check constraint's constraint ID. */
  public Object getKey()
  {
    return _constraintId;
  }

  /** Returns a string key collating all of the properties a check constraint must have to be unique. */
  public String getKeyString()
  {
    return SAUtils.buildKeyString(_tableOwner, _tableName, _constraintName);
  }

  /** Returns the object name portion to display when checking for duplicates. */
  public String getDuplicateObjectName()
  {
    return _constraintName;
  }

  /**
   * Returns the SQL script for creating the check constraint. If the object
   * is not loaded and has no database, the previously set script (for
   * example, by duplicate()) is returned, which may be null.
   *
   * @return  the check constraint's "creation" script, or {@code null} if none is available
   *
   */
  public String getScript() throws SAException
  {
    // When a database is available the script is rebuilt from the current properties. Otherwise
    // the last stored script is returned.
    if (_isLoaded || _database != null)
    {
      _script = SQLAnyUtils.buildScript(new String[] { _getAddConstraintStatement() });
    }

    return _script;
  }


  /**
   * Executes a statement to create this check constraint.
   *
   * @see #create
   */
  protected void _executeAddConstraint() throws SAException
  {
    try
    {
      _database.execute(_getAddConstraintStatement());
    }
    catch (final SAException e)
    {
      e.setLocalizedMessage(MessageText.format(_constraintType._errmCreateFailed, new Object[] { getDisplayName() }));
      throw e;
    }
  }

  /** Returns a statement to create this check constraint. */
  protected String _getAddConstraintStatement()
  {
    final StringBuilder buf = new StringBuilder(128);
    buf.append("ALTER TABLE "); //NON-NLS-1$
    buf.append(_database.quoteIdentifier(_tableOwner));
    buf.append('.');
    buf.append(_database.quoteIdentifier(_tableName));

    // A non-empty column name produces the column-level form "ALTER col ADD CONSTRAINT". Otherwise
    // the constraint is added to the table.
    if (_columnName != null && !_columnName.isEmpty())
    {
      buf.append(" ALTER "); //NON-NLS-1$
      buf.append(_database.quoteIdentifier(_columnName));
    }

    buf.append(" ADD CONSTRAINT "); //NON-NLS-1$
    buf.append(_database.quoteIdentifier(_constraintName));
    buf.append(' ');
    // The definition is appended verbatim, not quoted. It must be the complete "CHECK(...)"
    // clause.
    buf.append(_definition);

    return buf.toString();
  }

  /**
   * Executes a statement to rename this check constraint if changed.
   *
   * @return  {@code true} if the statement was executed; {@code false} if not
   */
  protected boolean _executeRenameConstraint() throws SAException
  {
    // The new name is compared with the loaded name. The old name from the cache identifies the
    // constraint being renamed.
    if (SQLAnyUtils.equals(_constraintName, _constraintNameCache))
      return false;

    final StringBuilder buf = new StringBuilder(128);
    buf.append("ALTER TABLE "); //NON-NLS-1$
    buf.append(_database.quoteIdentifier(_tableOwner));
    buf.append('.');
    buf.append(_database.quoteIdentifier(_tableName));
    buf.append(" RENAME CONSTRAINT "); //NON-NLS-1$
    buf.append(_database.quoteIdentifier(_constraintNameCache));
    buf.append(" TO "); //NON-NLS-1$
    buf.append(_database.quoteIdentifier(_constraintName));

    try
    {
      _database.execute(buf.toString());
    }
    catch (final SAException e)
    {
      e.setLocalizedMessage(MessageText.format(_constraintType._errmRenameFailed, new Object[] { getDisplayName() }));
      throw e;
    }

    // The cache is updated only after the rename succeeds. That way a later modify() after a
    // failure retries the same rename.
    _constraintNameCache = _constraintName;

    return true;
  }

  /**
   * Executes a statement to alter this check constraint if changed.
   *
   * @return  {@code true} if the statement was executed; {@code false} if not
   */
  protected boolean _executeAlterConstraint() throws SAException
  {
    // If the definition is unchanged, no ALTER is issued.
    if (SQLAnyUtils.equals(_definition, _definitionCache))
      return false;

    final StringBuilder buf = new StringBuilder(128);
    buf.append("ALTER TABLE "); //NON-NLS-1$
    buf.append(_database.quoteIdentifier(_tableOwner));
    buf.append('.');
    buf.append(_database.quoteIdentifier(_tableName));
    buf.append(" ALTER CONSTRAINT "); //NON-NLS-1$
    buf.append(_database.quoteIdentifier(_constraintName));
    buf.append(' ');
    buf.append(_definition);

    try
    {
      _database.execute(buf.toString());
    }
    catch (final SAException e)
    {
      e.setLocalizedMessage(MessageText.format(_constraintType._errmModifyFailed, new Object[] { getDisplayName() }));
      throw e;
    }

    // The cache is updated only on success, matching the rename.
    _definitionCache = _definition;

    return true;
  }

  /**
   * Executes a statement to delete this check constraint.
   */
  protected void _executeDropConstraint() throws SAException
  {
    final StringBuilder buf = new StringBuilder(128);
    buf.append("ALTER TABLE "); //NON-NLS-1$
    buf.append(_database.quoteIdentifier(_tableOwner));
    buf.append('.');
    buf.append(_database.quoteIdentifier(_tableName));
    buf.append(" DROP CONSTRAINT "); //NON-NLS-1$
    buf.append(_database.quoteIdentifier(_constraintName));

    try
    {
      _database.execute(buf.toString());
    }
    catch (final SAException e)
    {
      e.setLocalizedMessage(MessageText.format(_constraintType._errmDeleteFailed, new Object[] { getDisplayName() }));
      throw e;
    }
  }
}
