package welredex.ml.design.generate;

import welredex.ml.design.DatabaseSyncModel;
import welredex.ml.design.auth.AuthSettings;
import welredex.ml.design.auth.AuthType;
import welredex.ml.design.common.StatusCallback;
import welredex.ml.design.event.MLProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PropertyGenerator {
	
	private static class PropertyGeneratorLazyInitializer {
		public static final PropertyGenerator INSTANCE = new PropertyGenerator();		
	}
	public static PropertyGenerator getInstance() {
		return PropertyGeneratorLazyInitializer.INSTANCE;
	}
	protected PropertyGenerator() {
		
	}
	/**
	 * Existing properties are copied into a new list first, so updating auth properties never
	 * changes the model's array in place.
	 */
	public void updateMLProperties( DatabaseSyncModel sync, StatusCallback sc ) {
		List<MLProperty> customProperties = new ArrayList<MLProperty>();
		MLProperty existing[] = sync.getProperties();
		if( existing != null ) {
		  Collections.addAll(customProperties, existing );
		}
		updateMLAuthProperties( sync, customProperties, sc );
		// An empty list leaves the model's properties untouched rather than setting an empty
		// array.
		if( customProperties.size() > 0 ) {
		  sync.setProperties( customProperties.toArray( new MLProperty[customProperties.size()] ) );
		}
	}
	private void updateMLAuthProperties( DatabaseSyncModel sync, List<MLProperty> customProperties, StatusCallback sc ) {
		AuthSettings as = sync.getAuthSettings();
		MLProperty prop = null;
		String scriptName = sync.getScriptVersion();
		
		// Disabled auth adds nothing, even if the type is set.
		if( ! as.isEnabled() ) {
		  // No auth to set (property set to false)
		  return;
		} else if( as.getType() == AuthType.POP3 ) {
		  // getProperty reuses a property that has the same ids, so only its generated value
		  // changes and any user setting on it is kept.
		  prop = getProperty( customProperties, new MLProperty("ScriptVersion", scriptName, "mail.pop3.host" ) );
		  prop.setGeneratedValue( as.getHost() );
		  prop = getProperty( customProperties, new MLProperty("ScriptVersion", scriptName, "mail.pop3.port" ) );
		  prop.setGeneratedValue( as.getPort() );
		} else if ( as.getType() == AuthType.IMAP ) {
		  prop = getProperty( customProperties, new MLProperty("ScriptVersion", scriptName, "mail.imap.host" ) );
		  prop.setGeneratedValue( as.getHost() );
		  prop = getProperty( customProperties, new MLProperty("ScriptVersion", scriptName, "mail.imap.port" ) );
		  prop.setGeneratedValue( as.getPort() );
		} else if ( as.getType() == AuthType.LDAP ) {
		  // LDAP sets only the provider URL from the host; the port is not written as a separate
		  // property.
		  prop = getProperty( customProperties, new MLProperty("ScriptVersion", scriptName, "java.naming.provider.url" ) );
		  prop.setGeneratedValue(  as.getHost() );
		} else {
		  // Any other auth type stops property generation with an unchecked exception.
		  throw new RuntimeException( "Authentication type '" + as.getType() + "' not supported." );
		}
	}
	/**	
	 * 
	 * Search for the specified property (by its ids) and return it if it exists,
	 * otherwise, add the given property to the end of the properties list and return it.
	 * @param props List of existing properties
	 * @param processedProp MLProperty to add if no property with equal ids exists.
	 * @return MLProperty either the existing property with equal ids or the specified processedProp
	 */
	private MLProperty getProperty( List<MLProperty> props,  MLProperty processedProp ) {
		// Linear search, the first property with equal ids wins; with no match the new property is
		// appended to the end of the list.
		for( int i=0; i < props.size(); i++ ) {
			MLProperty existingProp = props.get( i );
			if( MLProperty.areEqualIds( processedProp, existingProp ) ) {
				// Always use the existing property
				return existingProp;
			}
		}
		props.add( processedProp );
		return processedProp;
	}
}
