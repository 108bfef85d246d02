package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.Platform;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.swing.Icon;

/**
 * A Java class embedded in a database.
 * 
 *  @see				SAJavaClassSet
 */
public class SAJavaClass extends SAObject<SAJavaClass> {

	// Methods for reading classes out of class files
	
	public static String retrieveClassNameFromFile( String filePath ) throws SAException {
		
		// A fresh File is opened on each of the three passes below, because the this_class index
		// only appears after the whole constant pool has been read.
		File f = new File( filePath );
		
		// Constant pool indices start at 1, so 0 matches no entry on the first pass. That pass
		// only skips the pool and then reads this_class.
		short thisClassIndex = 0;
		// This stays 0 until the second pass reaches the Class entry at thisClassIndex. After that
		// the matching Utf8 entry returns the name. This happens on the second pass if the entry
		// comes later in the pool, and on the third pass otherwise.
		short classNameIndex = 0;
		
		// If the magic number does not match, each pass reads nothing more. The loop then ends and
		// the invalid-class-file exception at the end is thrown.
		try {
			// The first pass finds the this_class index, the second the name index, the third the name itself.
			for( int i = 0; i < 3; ++i ) {
				// Closing both streams at the end of each pass keeps the file from being held open
				// across passes.
				try( FileInputStream fis = new FileInputStream( f ) ) {
					try( DataInputStream dis = new DataInputStream( fis ) ) {
						if( dis.readInt() == 0xcafebabe ) { 
							dis.readShort(); // minor
							dis.readShort(); // major
							// The count is one more than the number of usable slots, so the loop
							// runs from 1 to constantPoolSize - 1.
							short constantPoolSize = dis.readShort();
							for( short j = 1; j < constantPoolSize; ++j ) {
								switch( dis.readByte() ) {
									case TYPE_CLASS:
										// The Class entry holds the constant pool index of the
										// Utf8 entry with the class's internal name.
										if( j == thisClassIndex ) classNameIndex = dis.readShort(); 
										else dis.readShort();
										break;
									case TYPE_FIELD_REF:
									case TYPE_METHOD_REF:
									case TYPE_INTERFACE_METHOD_REF:
									case TYPE_NAME_AND_TYPE:
									case TYPE_DYNAMIC:
									case TYPE_INVOKE_DYNAMIC:
										dis.readShort();
										dis.readShort();
										break;
									case TYPE_STRING:
									case TYPE_METHOD_TYPE:
									case TYPE_MODULE:
									case TYPE_PACKAGE:
										dis.readShort();
										break;
									case TYPE_METHOD_HANDLE:
										dis.readByte();
										dis.readShort();
										break;
									case TYPE_INTEGER:
										dis.readInt();
										break;
									case TYPE_FLOAT:
										dis.readFloat();
										break;
									// Long and double entries take two constant pool slots, so j
									// is advanced an extra time to keep the indices aligned.
									case TYPE_LONG:
										dis.readLong();
										++j;
										break;
									case TYPE_DOUBLE:
										dis.readDouble();
										++j;
										break;
									case TYPE_UTF8:
										// readUTF reads a two-byte length followed by modified
										// UTF-8, which is the layout of a Utf8 constant pool
										// entry.
										String utf8 = dis.readUTF();
										if( j == classNameIndex ) {
											// Internal names use slashes, for example
											// "java/lang/String" becomes "java.lang.String".
											return utf8.replace( '/', '.' );
										}
										break;
									// Any tag not listed above ends the scan as an invalid class
									// file, because its length is unknown and the rest of the pool
									// can't be skipped.
									default:
										throw new SAException( MessageText.format( SAUtils.getLocalizedString("JAVACLASS_ERRM_INVALID_CLASS_FILE"), new Object[] { filePath } ) );
								}
							}
							// The access flags come right after the pool, and this_class follows
							// them.
							dis.readShort(); // access flags
							thisClassIndex = dis.readShort();
						}
					}
				}
			}
		} catch( FileNotFoundException ex ) {
			throw new SAException( MessageText.format( SAUtils.getLocalizedString("JAVACLASS_ERRM_FILE_NOT_FOUND"), new Object[] { filePath } ), ex );
		} catch( IOException ex ) {
			throw new SAException( MessageText.format( SAUtils.getLocalizedString("JAVACLASS_ERRM_CANT_READ_FILE"), new Object[] { filePath } ), ex );
		}
		// This is reached when the magic number never matched or no Utf8 entry matched the name
		// index.
		throw new SAException( MessageText.format( SAUtils.getLocalizedString("JAVACLASS_ERRM_INVALID_CLASS_FILE"), new Object[] { filePath } ) );
	}
	
	/**
	 * These are the constant pool tag values checked by retrieveClassNameFromFile.
	 */
	protected static final int TYPE_UTF8 = 1;
	protected static final int TYPE_INTEGER = 3;
	protected static final int TYPE_FLOAT = 4;
	protected static final int TYPE_LONG = 5;
	protected static final int TYPE_DOUBLE = 6;
	protected static final int TYPE_CLASS = 7;
	protected static final int TYPE_STRING = 8;
	protected static final int TYPE_FIELD_REF = 9;
	protected static final int TYPE_METHOD_REF = 10;
	protected static final int TYPE_INTERFACE_METHOD_REF = 11;
	protected static final int TYPE_NAME_AND_TYPE = 12;
	protected static final int TYPE_METHOD_HANDLE = 15;
	protected static final int TYPE_METHOD_TYPE = 16;
	protected static final int TYPE_DYNAMIC = 17;
	protected static final int TYPE_INVOKE_DYNAMIC = 18;
	protected static final int TYPE_MODULE = 19;
	protected static final int TYPE_PACKAGE = 20;

	/**
	 * {0} must already be prepared as a string literal; _loadDescription passes it through
	 * prepareString.
	 */
	protected static final String SQL_SELECT_DESCRIPTION = "SELECT dbo.sybase_sql_ASAUtils_retrieveClassDescription( '{0}' )"; // class_name

	/**
	 * Generates and returns a new SAJavaClass object.
	 * 
	 * @param database		The SADatabase object to which the new class belongs.
	 */
	public SAJavaClass( SADatabase database ) {
		super( database );
	}
	
	/**
	 * Closes the class and releases any system resources associated with the class.
	 */
	public void destroy() {
		// A second call does nothing, so destroy is safe to repeat after delete.
		if( this._isDestroyed ) return;
		this._objectId = null;
		this._name = null;
		this._creator = null;
		this._packageName = null;
		this._className = null;
		this._fileName = null;
		this._jarId = null;
		this._jarCreatorId = null;
		this._jarName = null;
		this._jarCreator = null;
		this._createTime = null;
		this._updateTime = null;
		this._comment = null;
		this._description = null;
		this._commentCache = null;
		super.destroy();
	}
	
	/**
	 * Returns the class ID of the class.
	 * 
	 * @special				Accessor
	 * @return				The class ID of the class.
	 */
	public int getClassId() {
		// The IDs and the file name getters need a catalog row, so they throw for a class that has
		// not been loaded yet.
		if(!( this._isLoaded )) throw new UnsupportedOperationException( "Can't obtain a new Java class's class id" );
		return this._classId;
	}
	
	/**
	 * Returns the creator ID of the class.
	 * 
	 * @special				Accessor
	 * @return				The creator ID of the class.
	 */
	public long getCreatorId() {
		if(!( this._isLoaded )) throw new UnsupportedOperationException( "Can't obtain a new Java class's creator id" );
		return this._creatorId;
	}
	
	/**
	 * Returns the object ID of the class.
	 * 
	 * @special				Accessor
	 * @return				The object ID of the class.
	 */
	public BigDecimal getObjectId() {
		if(!( this._isLoaded )) throw new UnsupportedOperationException( "Can't obtain a new Java class's object id" );
		return this._objectId;
	}
	
	/**
	 * Returns the name of the class.
	 * 
	 * @see					setName
	 * @special				Accessor
	 * @return				The name of the class.
	 */
	public String getName() {
		return this._name;
	}
	
	/**
	 * Sets the name of the class.
	 * 
	 * @param name			The new name of the class.
	 * @special				Modifier
	 */
	public void setName( String name ) {
		// The name can only be set before the class exists in the catalog. Setting it also
		// recomputes the package and simple class names, so a null name fails there.
		if( this._isLoaded ) throw new UnsupportedOperationException( "Can't modify an existing Java class's name" );
		this._name = name;
		this._setPackageAndClassNames();
	}
	
	/**
	 * Returns the creator of the class.
	 * 
	 * @special				Accessor
	 * @return				The creator of the class.
	 */
	public String getCreator() {
		return this._creator;
	}
	
	/**
	 * Returns the package name of the class.
	 * 
	 * @special				Accessor
	 * @return				The package name of the class
	 */
	public String getPackageName() {
		return this._packageName;
	}
	
	/**
	 * Returns the simple class name (name without package).
	 * 
	 * @special				Accessor
	 * @return				The simple class name.
	 */
	public String getClassName() {
		return this._className;
	}
	
	/**
	 * Returns the filename of the class.
	 * 
	 * @special				Accessor
	 * @return				The filename of the class.
	 */
	public String getFileName() {
		if(!( this._isLoaded )) throw new UnsupportedOperationException( "Can't obtain a new Java class's file name" );
		return this._fileName;
	}
	
	/**
	 * Sets the filename of the class.
	 * 
	 * @param fileName		The fully qualified filename.
	 * @special				Modifier
	 */
	public void setFileName( String fileName ) {
		// Marking the file name as modified is what makes modify() issue an update. load(SAQuery)
		// clears that mark again.
		this._fileName = fileName;
		this._isFileNameModified = true;
		
	}
	
	/**
	 * Returns whether or not the class is a member of jar.
	 * 
	 * @special				Accessor
	 * @return				True if the class is a member, false otherwise.
	 */
	public boolean isMemberOfJar() {
		return this._jarId != null;
	}
	
	/**
	 * Returns the jar ID of the class.
	 * 
	 * @special				Accessor
	 * @return				The jar ID of the class
	 */
	public Integer getJarId() {
		if(!( this._isLoaded )) throw new UnsupportedOperationException( "Can't obtain a new Java class's Jar id" );
		return this._jarId;
	}
	
	/**
	 * Returns the creator ID of the class's Jar.
	 * 
	 * @special				Accessor
	 * @return				The creator ID of the class's Jar.
	 */
	public Long getJarCreatorId() {
		if(!( this._isLoaded )) throw new UnsupportedOperationException( "Can't obtain a new Java class's Jar creator id" );
		return this._jarCreatorId;
	}
	
	/**
	 * Returns the name of the class's Jar (if the class is a member of a Jar).
	 * 
	 * @special				Accessor
	 * @return				The name of the class's Jar, or null.
	 */
	public String getJarName() {
		return this._jarName;
	}
	
	/**
	 * Sets the name of the class's Jar.
	 * 
	 * @param jarName		The name of the Jar that contains this class (or null for none).
	 * @special				Modifier
	 */
	public void setJarName( String jarName ) {
		if( this._isLoaded ) throw new UnsupportedOperationException( "Can't modify an existing Java class's Jar name" );
		this._jarName = jarName;
	}
	
	/**
	 * Returns the creator of the class's Jar file (if the class is a member of a Jar).
	 * 
	 * @special				Accessor
	 * @return				The creator of the class's Jar file, or null.
	 */
	public String getJarCreator() {
		return this._jarCreator;
	}
	
	/**
	 * Sets the creator of the class's Jar file.
	 * 
	 * @param jarCreator	The creator of the Jar that contains this class (or null for none).
	 * @special				Modifier
	 */
	public void setJarCreator( String jarCreator ) {
		if( this._isLoaded ) throw new UnsupportedOperationException( "Can't modify an existing Java class's Jar creator" );
		this._jarCreator = jarCreator;
	}

	/**
	 * Returns the creation time of the class.
	 * 
	 * @special				Accessor
	 * @return				The creation time of the class.
	 */
	public Timestamp getCreateTime() {
		return this._createTime;
	}
	
	/**
	 * Returns the last update time of the class.
	 * 
	 * @special				Accessor
	 * @return				The last update time of the class.
	 */
	public Timestamp getUpdateTime() {
		return this._updateTime;
	}

	/**
	 * Returns the comment on the class.
	 * 
	 * @see					setComment
	 * @special				Accessor
	 * @return				The comment on the class.
	 */
	public String getComment() {
		return this._comment;
	}
	
	/**
	 * Sets the comment on the class.
	 * 
	 * @param comment		The new comment on the class.
	 * @special				Modifier
	 */
	public void setComment( String comment ) {
		this._comment = comment;
	}
	
	/**
	 * Returns the class description.
	 * 
	 * @special				Accessor
	 * @return				The class description.
	 */
	public String getDescription() throws SAException {
		// For an unloaded class no query is made, and the field is returned as is.
		if( this._isLoaded && !( this._isDescriptionLoaded )) this._loadDescription();
		return this._description;
	}
	
	/**
	 * Refreshes the class with information read from the catalog.
	 * 
	 * @param reload		Whether the SAObject is currently loaded and should be reloaded.
	 * @special				Modifier
	 */
	public void load( boolean reload ) throws SAException {
		boolean wasLoaded = this._isLoaded;
		SAQuery query = this._database.createQuery();
		SAJavaClassSet classSet = this._database.getJavaClassSet();
		// Afterwards _isLoaded shows whether the catalog row was found.
		if( reload && wasLoaded ) this.unload();
		try {
			query.open( SAJavaClassSet.getQuerySQL( this._database, null, this._name ) );
			if( query.next() ) this.load( query );
			else this._isLoaded = false;
		} catch( SAException ex ) {
			ex.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString("JAVACLASS_ERRM_LOAD_FAILED"), new Object[] { this.getDisplayName() } ) );
			throw ex;
		} finally {
			query.close();
		}
		// The class set is told whether the object was changed, newly added or removed. A missing
		// row always ends in the was-removed exception.
		if( this._isLoaded ) {
			if( wasLoaded ) classSet.objectChanged( this );
			else classSet.objectAdded( this );
		} else {
			if( wasLoaded ) classSet.objectRemoved( this );
			throw new SAException( MessageText.format( SAUtils.getLocalizedString("JAVACLASS_ERRM_WAS_REMOVED"), new Object[] { this.getDisplayName() } ) );
		}
	}
	
	/**
	 * Loads the class with information from the given SAQuery.
	 * 
	 * <p>The following columns are expected
	 * <br>1: welredex.sa.SAJavaClass.classId
	 * <br>2: welredex.sa.SAJavaClass.creatorId
	 * <br>3: welredex.sa.SAJavaClass.objectId
	 * <br>4: welredex.sa.SAJavaClass.name
	 * <br>5: welredex.sa.SAJavaClass.creator
	 * <br>6: welredex.sa.SAJavaClass.jarId
	 * <br>7: welredex.sa.SAJavaClass.jarCreatorId
	 * <br>8: welredex.sa.SAJavaClass.jarName
	 * <br>9: welredex.sa.SAJavaClass.jarCreator
	 * <br>10: welredex.sa.SAJavaClass.createTime
	 * <br>11: welredex.sa.SAJavaClass.updateTime
	 * <br>12: welredex.sa.SAJavaClass.comment
	 * 
	 * @param query			The SAQuery containing information to load the object.
	 * @special				Modifier
	 */
	public void load( SAQuery query ) throws SAException {
		// The column order must match the query built by SAJavaClassSet.getQuerySQL.
		int columnIndex = 1;
		this._classId = query.getInt( columnIndex++ );
		this._creatorId = query.getLong( columnIndex++ );
		this._objectId = query.getBigDecimal( columnIndex++ );
		this._name = query.getString( columnIndex++ );
		this._creator = query.getString( columnIndex++ );
		this._jarId = query.getIntegerObject( columnIndex++ );
		this._jarCreatorId = query.getLongObject( columnIndex++ );
		this._jarName = query.getString( columnIndex++ );
		this._jarCreator = query.getString( columnIndex++ );
		this._createTime = query.getTimestamp( columnIndex++ );
		this._updateTime = query.getTimestamp( columnIndex++ );
		this._comment = query.getString( columnIndex++ );
		this._setPackageAndClassNames();
		// For example "com.example.Foo" becomes "com/example/Foo.class", or
		// "com\example\Foo.class" on Windows.
		this._fileName = this._name.replace( '.', Platform.isWindows() ? '\\' : '/' ) + ".class";
		this._isLoaded = true;
		this._isFileNameModified = false;
		// This cache is the baseline that modify() compares against and revert() restores.
		this._commentCache = this._comment;
	}
	
	/**
	 * Marks the class unloaded so that its information is read from the catalog again.
	 * 
	 * @special				Modifier
	 */
	public void unload() throws SAException {
		this._isLoaded = false;
		this._isDescriptionLoaded = false;
	}
	
	/**
	 * Creates the class in the database.
	 * 
	 * @special				Modifier
	 */
	public void create() throws SAException {
		// The class is reloaded in the finally block if anything reached the database. So after a
		// successful add, a failed comment still leaves the object in step with the catalog.
		boolean changed = false;
		try {
			changed = this._executeAddJavaClass();
			changed |= this._executeSetComment( false ); // COMMENT ON
		} finally {
			if( changed ) this.load( false );
		}
	}
	
	/**
	 * Modifies the class in the database.
	 * 
	 * @return				True if some changes were made to the class.
	 * @special				Modifier
	 */
	public boolean modify() throws SAException {
		// Using &= rather than && makes both steps always run, even when the first one already
		// made a change.
		boolean noChanges = true; // Don't short circuit any of our checks.
		noChanges &= !this._executeUpdateJavaClass();
		noChanges &= !this._executeSetComment( true ); // COMMENT ON
		if( noChanges ) return false;
		
		this.load( false );
		return true;
	}
	
	/**
	 * Reverts the class to how it was last stored in the database.
	 * 
	 * @special				Modifier
	 */
	public void revert() {
		this._comment = this._commentCache;
	}
	
	/**
	 * Removes the class from the database.
	 * 
	 * @special				Modifier
	 */
	public void delete() throws SAException {
		// The set is notified only after the REMOVE statement succeeds. If it fails, the exception
		// leaves the object loaded and intact.
		this._executeRemoveJavaClass();
		this._database.getJavaClassSet().objectRemoved( this );
		this.unload();
		this.destroy();
	}
	
	/**
	 * Returns a duplicate of this object that is not part of the embedded database.
	 * 
	 * @return				A duplicate of this object that is not part of the embedded database.
	 * @special				Creator
	 */
	public SAJavaClass duplicate() throws SAException {
		// The copy has no database. Its script is just the class name.
		SAJavaClass duplicate = new SAJavaClass( null );
		duplicate.setDatabaseKey( this._databaseKey );
		duplicate.setName( this._name );
		duplicate._script = this.getScript();
		return duplicate;
	}


	/**
	 * Returns an icon representing the object.
	 * 
	 * @param large			Set True to get a large icon, False otherwise
	 * @return				Value of the icon, or null.
	 */
	public Icon getIcon(boolean large) {
		return SAUtils.getIcon( "javaclass", large );
	}
	
	/**
	 * Returns the display name of the object.
	 * 
	 * @return 				The name of the object as it would like to be presented.
	 */
	public String getDisplayName() {
		return this._name;
	}
	
	/**
	 * Returns the display type of the class.
	 * 
	 * @return				The localized display type of the class.
	 * @special				Accessor
	 */
	public String getDisplayType() {
		return SAUtils.getLocalizedString("JAVACLASS_TYPE_JAVACLASS");
	}
	
	/**
	 * Returns the key representation of the object, suitable for distinguishing
	 * between objects.
	 * 
	 * @return				The key representation of the object, suitable for distinguishing
	 * 						between objects.
	 */
	public Object getKey() {
		// This is the int class ID, boxed. For a class that has never been loaded it is 0.
		return this._classId;
	}
	
	/**
	 * Returns the key representation of the object, suitable for distinguishing
	 * between objects.
	 * 
	 * @special				Accessor
	 * @return				The key representation of the object, suitable for distinguishing
	 * 						between objects.
	 */
	public String getKeyString() {
		return SAUtils.buildKeyString( this._name );
	}
	
	/**
	 * Returns the script of the class, which is its name.
	 * 
	 * @return				The name of the class.
	 * @special				Accessor
	 */
	public String getScript() throws SAException {
		return this._name;
	}
	
	protected int _classId;
	protected long _creatorId;
	protected BigDecimal _objectId;
	protected String _name;
	protected String _creator;
	protected String _packageName;
	protected String _className;
	protected String _fileName;
	protected Integer _jarId;
	protected Long _jarCreatorId;
	protected String _jarName;
	protected String _jarCreator;
	protected Timestamp _createTime;
	protected Timestamp _updateTime;
	protected String _comment;
	protected String _description;
	protected boolean _isDescriptionLoaded;
	
	protected String _commentCache;
	protected boolean _isFileNameModified;

	/**
	 * Sets the package and classname based on the current name.
	 */
	protected void _setPackageAndClassNames() {
		int packageEnd;
		// For example "a.b.C" gives package "a.b" and class "C". A name without a dot has no
		// package.
		if(( packageEnd = this._name.lastIndexOf( '.' )) != -1 ) {
			this._packageName = this._name.substring( 0, packageEnd );
			this._className = this._name.substring( packageEnd + 1 );
		} else {
			this._packageName = null;
			this._className = this._name;
		}
	}
	
	/**
	 * Loads the class description from the catalog.
	 */
	protected void _loadDescription() throws SAException {
		SAQuery query = this._database.createQuery();
		boolean found = false;
		int columnIndex = 1;
		String sql = MessageText.format( SQL_SELECT_DESCRIPTION, new Object[] {
				this._database.prepareString( this._name ) // class_name
			} );
		try {
			query.open( sql );
			// The description is only marked loaded when a row comes back. No row is treated as
			// the class having been removed.
			if( found = query.next() ) this._description = query.getStringViaReader( columnIndex++ );
		} catch( SAException ex ) {
			ex.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString("JAVACLASS_ERRM_LOAD_DESCRIPTION_FAILED"), new Object[] { this.getDisplayName() } ) );
			throw ex;
		} finally {
			query.close();
		}
		if( found ) this._isDescriptionLoaded = true;
		else throw new SAException( MessageText.format( SAUtils.getLocalizedString("JAVACLASS_ERRM_WAS_REMOVED"), new Object[] { this.getDisplayName() } ) );
	}
	
	protected boolean _executeAddJavaClass() throws SAException {
		try {
			this._database.addJavaClass( this._fileName );
			return true;
		} catch( SAException ex ) {
			ex.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString("JAVACLASS_ERRM_ADD_FAILED"), new Object[] { this.getDisplayName() } ) );
			throw ex;
		}
	}
	
	protected boolean _executeUpdateJavaClass() throws SAException {
		// Without a new file name there is nothing to update, and the description stays cached.
		if( !this._isFileNameModified ) return false;
		
		try {
			this._database.updateJavaClass( this._fileName );
		} catch( SAException ex ) {
			ex.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString("JAVACLASS_ERRM_UPDATE_FAILED"), new Object[] { this.getDisplayName() } ) );
			throw ex;
		}
		
		// We need to refresh our description.
		this._isDescriptionLoaded = false;
		return true;
	}
	
	protected boolean _executeSetComment( boolean modifyOnly ) throws SAException {
		String statement = this._getSetCommentStatement( modifyOnly );
		if( statement == null ) return false;
		
		try {
			this._database.execute( statement );
		} catch( SAException ex ) {
			ex.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString("JAVACLASS_ERRM_SET_COMMENT_FAILED"), new Object[] { this.getDisplayName() } ) );
			throw ex;
		}
		// The cache is updated only after the statement succeeds, so a failed comment change is
		// retried on the next modify.
		this._commentCache = this._comment;
		return true;
	}
	
	/**
	 * Returns a COMMENT ON statement.
	 * 
	 * @param modifyOnly	if true return a statement to change a comment of an existing class, else
	 * 						return a statement to create a comment for an existing or new class
	 * @return				appropriate COMMENT ON statement or null if no statement needed
	 */
	protected String _getSetCommentStatement( boolean modifyOnly ) {
		// check for cases where no comment on statement is needed
		if( !modifyOnly && ( this._comment == null || this._comment.isEmpty() ) ) return null;
		else if( modifyOnly && SQLAnyUtils.equals( this._comment, this._commentCache ) ) return null;

		// On create, an empty or null comment needs no statement. On modify, a statement is needed
		// only when the comment differs from the cache. An empty comment is written as NULL, which
		// clears it.
		StringBuilder statement = new StringBuilder( 128 );
		statement.append( "COMMENT ON JAVA CLASS " );
		// The class name is quoted as a string here but as an identifier in REMOVE JAVA CLASS.
		statement.append( this._database.quoteString( this._name ) );
		statement.append( " IS " );
		// handle both the setting comment to a new value case and the deleting the comment case
		if( this._comment != null && !( this._comment.isEmpty() ) ) statement.append( this._database.quoteString( this._comment ) );
		else statement.append( "NULL" );
		return statement.toString();
	}
	
	protected void _executeRemoveJavaClass() throws SAException {
		StringBuilder statement = new StringBuilder( 128 );
		statement.append( "REMOVE JAVA CLASS " );
		statement.append( this._database.quoteIdentifier( this._name ) );

		// The changing event is always fired before the statement runs. The changed event is fired
		// only when the statement succeeds.
		this._database.fireDatabaseObjectChanging( SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.JAVACLASS, this );
		try {
			this._database.execute( statement.toString() );
		} catch( SAException ex ) {
			ex.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString("JAVACLASS_ERRM_REMOVE_FAILED"), new Object[] { this.getDisplayName() } ) );
			throw ex;
		}
		this._database.fireDatabaseObjectChanged( SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.JAVACLASS, this );
	}
}
