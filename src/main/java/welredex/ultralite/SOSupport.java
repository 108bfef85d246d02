package welredex.ultralite;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 *
 *	@exclude 
 */
public class SOSupport
	implements ULSOResourceConstants
{
	/** Name of the properties file */
	private	static final			String	STR_RESOURCE_BUNDLE	= "ULSOResourceBundle";
	/** Instance of the Bundle class for the properties file */
	private	static BundleManager			_bundleManager = null;

	/** Returns the localized text for the given key, or null if unavailable. **/
	static String getString( String key )
	{
		
		String localizedString = null;
		
		// The bundle is created lazily on first use; if loading fails, null is returned and the
		// load is tried again on the next call.
		if( _bundleManager == null ) {
			try {
				_bundleManager = new BundleManager( STR_RESOURCE_BUNDLE );
			}
			catch( Exception e ) {
				return null;
			}
		}
		
		localizedString = _bundleManager.getString( key );
		
		if( localizedString != null ) {
			return	localizedString;
		}
				
		return null;
	}

	// local class to manage the bundle
	static class	BundleManager{

		/** Resource bundle name */
		private	ResourceBundle	_bundle = null;
		/** Package name (used to load resource bundle) */
		private static final String PKG_NAME = "welredex.ultralite";

		BundleManager( String bundleName )
			throws Exception
		{
			// Load the resource bundle
			_bundle = ResourceBundle.getBundle( PKG_NAME + "." + bundleName );
		}

		// Get the string resource bundle.
		String	getString( String strMessage )
		{
			String	localizedMessage = null;
			try{
				if( _bundle == null ) {
					return null;
				}
				// A missing key gives MissingResourceException, which is turned into null below.
				localizedMessage = _bundle.getString( strMessage );
				return localizedMessage;
			}
			catch( MissingResourceException ex )
			{
				return null;
			}
		}
	}
}
