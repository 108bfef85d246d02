/*
 * Holds the catalog details of one column of a remote table. These are its type, width, scale,
 * spatial reference, nullability and whether it is supported. The primary-key flag is set after
 * construction and picks the icon. getDisplayDataType walks from the table to its remote server
 * and database, and lets that database's builtin types format the type; destroy drops the
 * references.
 */
package welredex.sa;

import javax.swing.Icon;

public class SARemoteColumn
{

	protected SARemoteTable _table;

	protected String _name;

	protected SABuiltinType _builtinType;

	protected long _width;

	protected short _scale;

	protected Integer _srsId;

	protected String _srsName;

	protected boolean _isNullAllowed;

	protected boolean _isSupported;

	protected boolean _isInPrimaryKey;


	public SARemoteColumn(
		SARemoteTable table,
		String name,
		SABuiltinType builtinType,
		long width,
		short scale,
		Integer srsId,
		String srsName,
		boolean isNullAllowed,
		boolean isSupported)
	{
		_table = table;
		_name = name;
		_builtinType = builtinType;
		_width = width;
		_scale = scale;
		_srsId = srsId;
		_srsName = srsName;
		_isNullAllowed = isNullAllowed;
		_isSupported = isSupported;
	}

	public void destroy()
	{
		_table = null;
		_name = null;
		_builtinType = null;
		_srsId = null;
		_srsName = null;
	}

	public SARemoteTable getRemoteTable()
	{
		return _table;
	}

	public Icon getIcon(boolean isLarge)
	{
		// Shows the primary-key icon only after setInPrimaryKey(true); otherwise it shows the
		// plain column icon.
		return SAUtils.getIcon(_isInPrimaryKey ? "pkey" : "column", isLarge);
	}

	public String getName()
	{
		return _name;
	}

	public String getDisplayDataType()
	{
		// Null builtin type, including after destroy, gives the localized unknown text without
		// touching _table. Otherwise the type is formatted with width and scale; for example width
		// 10 and scale 2 go into the formatter unchanged.
		return _builtinType == null ? SAUtils.getLocalizedString("MISC_UNKNOWN_PARENTHESIZED") : _table.getRemoteServer().getDatabase().getBuiltinTypes().getDisplayString(_builtinType, _width, _scale, Boolean.valueOf(false), _srsId);
	}

	public SABuiltinType getBuiltinType()
	{
		return _builtinType;
	}

	public long getWidth()
	{
		return _width;
	}

	public short getScale()
	{
		return _scale;
	}

	public Integer getSRSId()
	{
		return _srsId;
	}

	public String getSRSName()
	{
		return _srsName;
	}

	public boolean isNullAllowed()
	{
		return _isNullAllowed;
	}

	public boolean isSupported()
	{
		return _isSupported;
	}

	public boolean isInPrimaryKey()
	{
		return _isInPrimaryKey;
	}

	public void setInPrimaryKey(boolean inPrimaryKey)
	{
		_isInPrimaryKey = inPrimaryKey;
	}
}
