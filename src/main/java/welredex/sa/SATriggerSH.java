package welredex.sa;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

/**
 * The object model of a trigger search hit.
 */
public class SATriggerSH extends SAObject<SATriggerSH>
{
	// Local enumeration
	/**
	 *	Types of hits possible in a search.
	 */
	public enum HitType
	{
		/**
		 *	Type is a trigger.
		 */
		TRIGGER((byte)1,"trigger",SAUtils.getLocalizedString("TRIGGER_TYPE_TRIGGER")),
		/**
		 *	Type is a trigger SQL statement.
		 */
		SQL((byte)2,"new",SAUtils.getLocalizedString("SQLSTMT_TYPE_SQLSTMT"));
		
		protected byte _hitType;
		protected String _imageName;
		protected String _localizedName;	// The localized name for the hit type
		
		/**
		 *	Decodes the given hit type from the database returning the corresponding
		 *	hit type instance.
		 */
		protected static HitType _decode(byte hitType)
		{
			// An unknown code returns null; the icon and display-type lookups then fail on the
			// null hit type.
			return HIT_TYPE_MAP.get(hitType);
		}
		
		HitType(byte hitType, String imageName, String localizedName)
		{
			this._hitType = hitType;
			this._imageName = imageName;
			this._localizedName = localizedName;
		}
	}

	// Class members
	protected static final Map<Byte,HitType> HIT_TYPE_MAP;	// Map of possible hit types

	// Static initializer
	static
	{
		HIT_TYPE_MAP = new HashMap<Byte,HitType>();
		// Each hit type's byte code must be unique, since a duplicate would replace the earlier
		// entry in the map.
		for( HitType hitType : HitType.values() ) HIT_TYPE_MAP.put(hitType._hitType,hitType);
	}

	// Instance members
	protected String _triggerName;
	protected String _objectName;
	protected String _objectOwner;
	protected HitType _hitType;
	protected String _sql;
	
	/**
	 *	Constructs a trigger search hit for the given database.
	 */
	public SATriggerSH(
		SADatabase database	// The database on which the search was run
		)
	{
		super(database);
	}
	
	/**
	 * Destroys this object and all components.
	 */
	public void destroy()
	{
		// If this object is destroyed, return
		if( _isDestroyed ) return;
		
		_triggerName = null;
		_objectName = null;
		_objectOwner = null;
		_hitType = null;
		_sql = null;

		// The fields are cleared before the superclass runs, and the early return keeps a second
		// call from repeating the work.
		super.destroy();
	}
	
	/**
	 *	Returns the name of the trigger object.
	 */
	public String getTriggerName()
	{
		return _triggerName;
	}
	
	/**
	 *	Returns the name of the object to which the trigger belongs.
	 */
	public String getObjectName()
	{
		return _objectName;
	}
	
	/**
	 *	Returns the name of the object owner to which the trigger belong.
	 */
	public String getObjectOwner()
	{
		return _objectOwner;
	}
	
	/**
	 *	Returns the type of search hit within the source - trigger or the hit in the source itself.
	 */
	public HitType getHitType()
	{
		return _hitType;
	}
	
	/**
	 *	Returns the SQL statement in which the hit was found.
	 */
	public String getSQL()
	{
		return _sql;
	}
	
	/*
		SAObject abstract implementation
	*/

	/**
	 * Loads the properties for the object given its key.
	 */
	public void load(boolean deep) throws SAException
	{
		// Search hits exist only as rows of a set query, so there is no key to load a single hit
		// by.
		throw new UnsupportedOperationException("Can't load an individual trigger search hit (use SATriggerSHSet.getObjects() to load them all instead)");
	}

	/**
	 * Loads the properties for the object given the current
	 * position of the given query.
	 */
	public void load(SAQuery query) throws SAException
	{
		// Local (display) information for the search hit
		_triggerName = query.getString(SATriggerSHSet.RSC_TRIGGER_NAME);
		_objectName = query.getString(SATriggerSHSet.RSC_OBJECT_NAME);
		_objectOwner = query.getString(SATriggerSHSet.RSC_OBJECT_OWNER);
		// Column 4 is the literal 1 or 2 written into the set's query, matching TRIGGER or SQL.
		byte hitType = query.getByte(SATriggerSHSet.RSC_HIT_TYPE);
				
		// Set the SQL statement
		_sql = query.getStringViaReader(SATriggerSHSet.RSC_SQL);
		
		// Decode the hit type
		this._hitType = HitType._decode(hitType);
	
		// The search hit is now loaded
		_isLoaded = true;
	}

	/**
	 * Unloads the property page for the object.
	 */
	public void unload() throws SAException
	{
		_isLoaded = false;
	}

	/**
	 * Creates the object in the database.
	 */
	public void create() throws SAException
	{
		throw new UnsupportedOperationException("Can't create a trigger search hit");
	}

	/**
	 * Modifies the object in the database with property page content.
	 */
	public boolean modify() throws SAException
	{
		throw new UnsupportedOperationException("Can't modify a trigger search hit");
	}

	/**
	 * Reverts all modifications.
	 */
	public void revert()
	{
		throw new UnsupportedOperationException("Can't modify a trigger search hit");
	}

	/**
	 * Deletes the object from the database.
	 */
	public void delete() throws SAException
	{
		throw new UnsupportedOperationException("Can't delete a trigger search hit");
	}

	/**
	 * Duplicates the object in the database.
	 */
	public SATriggerSH duplicate() throws SAException
	{
		throw new UnsupportedOperationException("Can't duplicate a trigger search hit");
	}

	/**
	 * Returns the image for a trigger search hit.
	 */
	public Icon getIcon(boolean large)
	{
		// Return the image
		return SAUtils.getIcon(_hitType._imageName, large);
	}

	/**
	 * Returns the name by which the trigger search hit is displayed.
	 */
	public String getDisplayName()
	{
		return SATrigger.getDisplayName(_triggerName, _objectName, _objectOwner);
	}
	
	/**
	 * Returns the type of the this trigger search hit in a displayable format.
	 */
	public String getDisplayType()
	{
		// Throws if the hit type is null, for example after destroy or when the stored code is
		// unknown.
		return _hitType._localizedName;
	}

	/**
	 * Returns the key of a trigger search hit which uniquely identifies a trigger search hit.
	 */
	public Object getKey()
	{
		// A hit has no identifying key, so both key forms return null.
		return null;
	}

	/**
	 * Returns the key as a string used for indexing this object in an array.
	 */
	public String getKeyString()
	{
		return null;
	}

	/**
	 * Returns the script of a trigger search hit used for scripting.
	 */
	public String getScript() throws SAException
	{
		// Not applicable for search hits
		return null;
	}
}
