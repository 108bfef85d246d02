package welredex.sa;

import java.util.Locale;
import java.util.Set;

public enum SASecureFeature
{
	BACKUP, DATABASE, DBSPACE, DIRECTORY, JAVA, REMOTE_DATA_ACCESS,
	RESTORE, REQUEST_LOG, SEND_EMAIL, WEB_SERVICE_CLIENT;

	/**
	 * Builds a newline-separated list of secure feature display names.
	 *
	 * @param	setFeatures	A set of secure features
	 *
	 * @return	A string containing the display names
	 */
	public static String buildDisplaySecureFeatureList( Set<SASecureFeature> setFeatures)
	{
		// Items are separated only between entries, so an empty set yields an empty string and no
		// trailing newline.
		StringBuilder	strbFeatures = new StringBuilder( 128);

		for( SASecureFeature secureFeature : setFeatures ) {
			if( strbFeatures.length() > 0 ) {
				strbFeatures.append( '\n');
			}
			strbFeatures.append( secureFeature.getDisplayName());
		}

		return strbFeatures.toString();
	}

	/**
	 * Builds a comma-separated list of secure feature names suitable for SQL statements.
	 *
	 * @param	setFeatures	A set of secure features
	 *
	 * @return	A string containing the SQL names
	 */
	public static String buildSQLSecureFeatureList( Set<SASecureFeature> setFeatures)
	{
		StringBuilder	strbFeatures = new StringBuilder( 128);

		// Comma-separated with no spaces or trailing comma, so one feature yields its name alone.
		for( SASecureFeature secureFeature : setFeatures ) {
			if( strbFeatures.length() > 0 ) {
				strbFeatures.append( ',');
			}
			strbFeatures.append( secureFeature.getSQLName());
		}

		return strbFeatures.toString();
	}

	private SASecureFeature()
	{
		// Both names derive from the constant, lowercased with a fixed locale so results do not
		// depend on the default locale; REMOTE_DATA_ACCESS becomes "remote_data_access".
		_displayName = _sqlName = name().toLowerCase( Locale.ENGLISH);
	}

	public String getDisplayName()	{ return _displayName; }

	public String getSQLName()	{ return _sqlName; }

	protected String	_displayName;
	protected String	_sqlName;
}
