package welredex.sa;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

/** 
 * A search hit in an event name, schedule name or event SQL statement.
 */
public class SAEventSH extends SAObject<SAEventSH>
{
	/**
	 * Maps the byte read from the hit type result column back to its enum constant; filled once
	 * when the class loads.
	 */
	protected static final Map<Byte, HitType> HIT_TYPE_MAP = new HashMap<Byte, HitType>();
	static
	{
		for ( HitType hitType : HitType.values() )
		{
			HIT_TYPE_MAP.put( hitType._hitType, hitType );
		}
	}

	public enum HitType
	{
		EVENT( (byte)1, null, SAUtils.getLocalizedString("EVENT_TYPE_EVENT") )
		{
			// The event icon depends on whether the event is enabled, so it ignores the image
			// name, which is null for EVENT.
			protected Icon _getIcon( SAEventSH eventSH, boolean open ) { return SAUtils.getIcon( eventSH._isEventEnabled ? "event" : "eventdisabled", open ); }
		},
		SCHEDULE( (byte)2, "schedule", SAUtils.getLocalizedString("SCHEDULE_TYPE_SCHEDULE") )
		{
			// A schedule hit shows the schedule name; the other hit types show the event name.
			protected String _getDisplayName( SAEventSH eventSH ) { return eventSH._scheduleName; }
		},
		SQL( (byte)3, "new", SAUtils.getLocalizedString("SQLSTMT_TYPE_SQLSTMT") );
		
		protected byte _hitType;
		protected String _imageName;
		protected String _localizedName;
		
		protected static HitType _decode( byte hitType )
		{
			// Returns null for a byte that matches no hit type, and getIcon and getDisplayName
			// would then throw.
			return HIT_TYPE_MAP.get( hitType );
		}
		
		HitType( byte hitType, String imageName, String localizedName ) { _hitType = hitType; _imageName = imageName; _localizedName = localizedName; }
		
		// helper methods
		protected Icon _getIcon( SAEventSH object, boolean open ) { return SAUtils.getIcon( _imageName, open ); }
		protected String _getDisplayName( SAEventSH object ) { return object._eventName; }
	}

protected String _eventName;
protected HitType _hitType;
protected boolean _isEventEnabled;
protected String _scheduleName;
protected String _sql;

public SAEventSH( SADatabase database )
{
	super( database );
}

public void destroy()
{
	if ( _isDestroyed )
		return;
	_eventName = null;
	_hitType = null;
	_scheduleName = null;
	_sql = null;
	super.destroy();
}

/**
 * Returns the name of the event the SQL statement is in.
 * @return java.lang.String
 */
public String getEventName()
{
	return _eventName;
}

/**
 * Returns the search hit type, one of EVENT, SCHEDULE or SQL.
 * @return HitType
 */
public HitType getHitType()
{
	return _hitType;
}

/**
 * Returns true if the event the SQL statement is in is enabled.
 * @return boolean
 */
public boolean isEventEnabled()
{
	return _isEventEnabled;
}

/**
 * Returns the schedule name if the search hit type is SCHEDULE, otherwise returns null.
 * @return java.lang.String
 */
public String getScheduleName()
{
	return _scheduleName;
}

/**
 * Returns the SQL statement text if the search hit type is SQL, otherwise returns null;
 * @return java.lang.String
 */
public String getSQL()
{
	return _sql;
}

public void load( boolean force ) throws SAException
{
	// Hits exist only as rows of the combined search query, so there is nothing to load one at a
	// time.
	throw new UnsupportedOperationException( "Can't load an individual event search hit (use SAEventSHSet.getObjects() to load them all instead)" );
}

public void load( SAQuery query ) throws SAException
{
	// Columns are read by ordinal; only the column matching the hit type is non-null, the others
	// are NULL in the query.
	_eventName = query.getString( SAEventSHSet.RSC_EVENT_NAME );
	byte hitType = query.getByte( SAEventSHSet.RSC_HIT_TYPE );
	_isEventEnabled = query.isYes( SAEventSHSet.RSC_ENABLED );
	_scheduleName = query.getString( SAEventSHSet.RSC_SCHEDULE_NAME );
	// The SQL column is read through a reader, since event source text can be long.
	_sql = query.getStringViaReader( SAEventSHSet.RSC_SQL );
	
	_hitType = HitType._decode( hitType );

	_isLoaded = true;
}

public void unload() throws SAException
{
	_isLoaded = false;
}

public void create() throws SAException
{
	throw new UnsupportedOperationException( "Can't create an event search hit" );
}

public boolean modify() throws SAException
{
	throw new UnsupportedOperationException( "Can't modify an event search hit" );
}

public void revert()
{
	throw new UnsupportedOperationException( "Can't modify an event search hit" );
}

public void delete() throws SAException
{
	throw new UnsupportedOperationException( "Can't delete an event search hit" );
}

public SAEventSH duplicate() throws SAException
{
	throw new UnsupportedOperationException( "Can't duplicate an event search hit" );
}

@Override
public Icon getIcon( boolean open )
{
	return _hitType._getIcon( this, open );
}

public Object getKey()
{
	// A hit has no database key, so both key accessors return null.
	return null;
}

public String getKeyString()
{
	return null;
}

public String getDisplayType()
{
	return _hitType._localizedName;
}

@Override
public String getDisplayName()
{
	return _hitType._getDisplayName( this );
}

public String getScript() throws SAException
{
	return null;
}

}
