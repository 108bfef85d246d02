/*
 * Holds a secure feature name and its authorization key; both fields are final and set only in the
 * constructor.
 */
package welredex.sa;

public class SASecureFeatureKey
{
	public SASecureFeatureKey( String strName, String strAuthKey)
	{
		_name = strName;
		_authKey = strAuthKey;
	}

	public String getName()	{ return _name; }

	public String getAuthKey()	{ return _authKey; }

	protected final String	_name;
	protected final String	_authKey;
}
