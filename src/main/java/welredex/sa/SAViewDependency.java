/*
 * Holds one row describing a view dependency: a dependent view, an object it references (table,
 * proxy table, global temporary table, view or materialized view), the referenced column list and
 * whether the dependency is direct. Fields are filled only by load(SAQuery), which reads result
 * columns in a fixed order and then decodes numeric type codes into enums. Loading one object by
 * itself, and create, modify, revert, delete and duplicate, all throw
 * UnsupportedOperationException. The key pairs the dependent view id with the referenced table id,
 * and the script is just the display name.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.SQLAnyUtils;

import javax.swing.Icon;

public class SAViewDependency extends SAObject<SAViewDependency>
{
	/**
	 * Each constant carries the icon image name used by getReferencedObjectIcon and a localized
	 * name resolved once when the enum is initialized.
	 */
	public static enum RefObjectType
	{
		BASE("table", SAUtils.getLocalizedString("TABLE_TYPE_TABLE")),
		GBLTEMP("gbltemptable", SAUtils.getLocalizedString("TABLE_TYPE_GBLTEMP")),
		PROXY("proxytable", SAUtils.getLocalizedString("TABLE_TYPE_PROXY")),
		VIEW("view", SAUtils.getLocalizedString("VIEW_TYPE_VIEW")),
		MATVIEW("matview", SAUtils.getLocalizedString("VIEW_TYPE_MATVIEW"));

		protected String _imageName;
		protected String _localizedName;

		/**
		 * Get referenced object type from type code and proxy table flag.
		 * @param typeCode Table type code.
		 * @param isProxy True if object is a proxy table (ignored if object is not a table).
		 * @return Enumerated type.
		 */
		protected static RefObjectType _decode(short typeCode, char isProxy)
		{
			// Code 1 is a table, where a proxy flag of 0 gives BASE and any other char gives
			// PROXY; 2 gives MATVIEW, 3 gives GBLTEMP and 21 gives VIEW. For example, (1, 'Y')
			// yields PROXY, while (21, 'Y') yields VIEW because the flag is only checked for code
			// 1.
			switch (typeCode)
			{
				case 1: return (isProxy != 0) ? PROXY : BASE;
				case 2: return MATVIEW;
				case 3: return GBLTEMP;
				case 21: return VIEW;
			}

			// Any other code, such as 4, ends with an AssertionError, not a null result.
			throw new AssertionError("Unexpected table type: " + typeCode);
		}

		/** Constructor */
		private RefObjectType(String imageName, String localizedName)
		{
			_imageName = imageName;
			_localizedName = localizedName;
		}

		/** Get a localized string representing this table type.
		 * @return displayable type name
		*/
		public String getLocalizedName()
		{
			return _localizedName;
		}
	}

	// Dependent view info
	protected long _depViewId;
	protected long _depOwnerId;
	protected String _depViewName;
	protected String _depViewOwner;
	protected SAView.ViewType _depViewType;

	// Referenced table info
	protected long _refTableId;
	protected long _refOwnerId;
	protected String _refObjectName;
	protected String _refObjectOwner;
	protected RefObjectType _refObjectType;

	// Misc info
	protected String _refDisplayColumnList;
	protected boolean _isDirect;

	/** Create a Dependency object.
	 * @param database Parent Database.
	 */
	public SAViewDependency(SADatabase database)
	{
		super(database);
	}

	public void destroy()
	{
		// Repeated destroy calls return here, so the references are cleared and super.destroy runs
		// only once.
		if (_isDestroyed)
			return;

		_depViewName = null;
		_depViewOwner = null;
		_depViewType = null;

		_refObjectName = null;
		_refObjectOwner = null;
		_refObjectType = null;
		_refDisplayColumnList = null;

		super.destroy();
	}

	public long getDependentViewId() { return _depViewId; }
	public long getDependentOwnerId() { return _depOwnerId; }
	public String getDependentViewName() { return _depViewName; }
	public String getDependentViewOwner() { return _depViewOwner; }
	public SAView.ViewType getDependentViewType() { return _depViewType; }

	public long getReferencedTableId() { return _refTableId; }
	public long getReferencedOwnerId() { return _refOwnerId; }
	public String getReferencedObjectName() { return _refObjectName; }
	public String getReferencedObjectOwner() { return _refObjectOwner; }
	public RefObjectType getReferencedObjectType() { return _refObjectType; }

	public String getReferencedDisplayColumnList() { return _refDisplayColumnList; }
	public boolean isDirectDependency() { return _isDirect; }
	public String getDisplayDependencyType() { return SAUtils.getLocalizedString(_isDirect ? "VIEWDEP_DEPENDENCY_TYPE_DIRECT": "VIEWDEP_DEPENDENCY_TYPE_INDIRECT"); }

	/**
	 * Both icon getters read enum fields set by load, so they depend on a prior successful load.
	 */
	public javax.swing.Icon getDependentViewIcon(boolean largeIcon) { return SAUtils.getIcon(_depViewType._validImageName, largeIcon); }
	public javax.swing.Icon getReferencedObjectIcon(boolean largeIcon) { return SAUtils.getIcon(_refObjectType._imageName, largeIcon); }

	public void load(boolean edit) throws SAException
	{
		// Dependencies are loaded only as rows of the set's query, each passed to load(SAQuery).
		throw new UnsupportedOperationException("Can't load an individual view dependency (use SAViewDependencySet.getObjects() to load them all instead)");
	}

	public void load(SAQuery rowIt) throws SAException
	{
		// The column order must match the query used to load the dependency set.
		int col = 1;

		// Dependent view info
		_depViewId = rowIt.getLong(col++);
		_depOwnerId = rowIt.getLong(col++);
		_depViewName = rowIt.getString(col++);
		_depViewOwner = rowIt.getString(col++);
		// Type codes are held in locals and decoded only after every column has been read.
		short depViewTableType = rowIt.getShort(col++);

		// Referenced table info
		_refTableId = rowIt.getLong(col++);
		_refOwnerId = rowIt.getLong(col++);
		_refObjectName = rowIt.getString(col++);
		_refObjectOwner= rowIt.getString(col++);
		short refObjectTableType = rowIt.getShort(col++);
		// The proxy flag is read for every row but only matters when the referenced type code is
		// 1.
		char refObjectProxyFlag = rowIt.getChar(col++);

		// Misc info
		_refDisplayColumnList = rowIt.getString(col++);
		byte isDirect = rowIt.getByte(col++);

		// If either decode throws, the id and name fields already hold the new row while the enum
		// fields and _isLoaded keep their old values.
		_depViewType = SAView.ViewType._decode(depViewTableType);
		_refObjectType = RefObjectType._decode(refObjectTableType, refObjectProxyFlag);
		// Only a byte value of exactly 1 counts as direct; 0 or any other value is reported as
		// indirect.
		_isDirect = (isDirect == 1);
		_isLoaded = true;
	}

	public void unload() throws SAException
	{
		// Only the flag is cleared; the loaded field values remain until destroy.
		_isLoaded = false;
	}

	public void create() throws SAException
	{
		throw new UnsupportedOperationException("Can't create a view dependency");
	}

	public boolean modify() throws SAException
	{
		throw new UnsupportedOperationException("Can't modify a view dependency");
	}

	public void revert()
	{
		throw new UnsupportedOperationException("Can't modify a view dependency");
	}

	public void delete() throws SAException
	{
		throw new UnsupportedOperationException("Can't delete a view dependency");
	}

	public SAViewDependency duplicate() throws SAException
	{
		throw new UnsupportedOperationException("Can't duplicate a view dependency");
	}

	public javax.swing.Icon getIcon(boolean largeIcon) { return null; }

	public String getDisplayName() { return SAView.getDisplayName(_depViewName, _depViewOwner) + " - " + SQLAnyUtils.buildNameWithOwner(_refObjectName, _refObjectOwner); }

	public String getDisplayType() { return SAUtils.getLocalizedString("VIEWDEP_TYPE_VIEWDEP"); }

	/**
	 * For dependent view 12 and referenced table 34 the key is "12:34", so a view referencing the
	 * same table twice yields equal keys.
	 */
	public Object getKey() { return String.valueOf(_depViewId) + ':' + _refTableId; }

	public String getKeyString() { return null; }

	public String getScript() throws SAException { return getDisplayName(); }
}
