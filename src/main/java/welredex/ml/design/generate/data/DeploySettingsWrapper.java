/*
 * Presents a DeploySettings object to the generators, passing most getters straight through and
 * deriving a few values. The derived values are a semicolon-separated client stream option string,
 * the deploy time as text, File objects for file-based deploy locations, and DeployItem lookup by
 * name. Every call reads the wrapped settings at that moment, so later changes to them show
 * through.
 */
package welredex.ml.design.generate.data;

import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.deploy.DeployItem;
import welredex.ml.design.deploy.DeployLocation;
import welredex.ml.design.deploy.DeploySettings;
import welredex.ml.design.deploy.FileLocation;
import welredex.ml.design.deploy.MobiLinkClientVerbosity;
import welredex.ml.design.deploy.StreamType;
import welredex.ml.design.generate.FileGenerator;
import welredex.ml.design.generate.formatter.SQLWriterEscapes;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.schema.ConnectionInfo;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * Wrapper around {@link DeploySettings} exposing its values to the generators.
 */
public class DeploySettingsWrapper {

	/**
	 * Set once by the constructor and never replaced; no null check is made, so a null settings
	 * object fails with NullPointerException on the first getter.
	 */
	private final DeploySettings _ds;
	
	/**
	 * Each call builds a new wrapper with nothing cached; equals is inherited, so two wrappers of
	 * the same settings are unequal even though hashCode, delegated to the settings, matches.
	 */
	public synchronized static DeploySettingsWrapper wrap(DeploySettings ds) {
		
		return new DeploySettingsWrapper(ds);
	}

	private DeploySettingsWrapper(DeploySettings settings) {
		_ds = settings;
	}
	

	public String getClientHost() {
		return _ds.getClientHost();
	}

	public String getClientPort() {
		return _ds.getClientPort();
	}

    public String getClientStreamOptions() {
    	
    	StringBuilder builder = new StringBuilder();
    	
		// Each part is skipped when null or empty, so host h, no port and params a=1 give
		// host=h;a=1;, which is trimmed to host=h;a=1. When every part is empty the result is an
		// empty string.
		_appendIfNonEmpty(builder, "host=", getClientHost(), ";"); 
		_appendIfNonEmpty(builder, "port=", getClientPort(), ";");
		// Stream parameters get no key prefix and are copied as given.
		_appendIfNonEmpty(builder, "", getClientStreamParams(), ";");
		
		// drop the trailing delimiter
	    if(builder.length() > 0) {
	    	builder.setLength(builder.length() - 1);
	    }
	    
		return builder.toString();
    }
    
    public String getClientStreamParams() {
		return _ds.getClientStreamParams();
	}

	public DeploySettings.DeployType getConsDeploy() {
		return _ds.getConsDeploy();
	}

    public String getProjectConsolidatedDatabaseName() {
    	return _ds.getProjectConsolidatedDatabaseName();
    }

    /**
     * Returns a file representing the consolidated SQL file location.
     * 
     * @return a <code>File</code> or <code>null</code> if no consolidated deploy location is specified.
     */
    public File getConsolidatedSQLFile() {
    	
        // The cast to FileLocation throws ClassCastException when the item's location is of
        // another DeployLocation type.
        return _fileLocationPath((FileLocation)_ds.getDeployLocation(DeployItem.CONSOLIDATED_FILE));
    }
    
	public boolean getCreateIndex() {
		return _ds.getCreateIndex();
	}

	public File getDbmlsyncLogFile() {
		return _ds.getDbmlsyncLogFile();
	}

    public String getDbmlsyncParams() {
		return _ds.getDbmlsyncParams();
	}

    public MobiLinkClientVerbosity getDbmlsyncVerbosity() {
    	return _ds.getDbmlsyncVerbosity();
    }
    
    public int getDeployInstallationVersion() {
    	return _ds.getDeployInstallationVersion();
    }
    
    public DeployLocation getDeployLocation(DeployItem item) {
    	
    	return _ds.getDeployLocation(item);
    }
    
    public String getDeploymentName() {
		return _ds.getDeploymentName();
	}

    public String getDeployTime() {
        // A new SimpleDateFormat per call avoids sharing an instance of that non-thread-safe
        // class; the pattern gives a four-digit year, two-digit month and day, and 24-hour time in
        // the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(_ds.getDeployTime());
    }

    public SQLWriterEscapes getEscapes() {
    	
    	return _ds.getEscapes();
    }

    public String getGeneratedBy() {
    	return _ds.getGeneratedBy();
    }
    
    public String getMobiLinkPassword() {
		return _ds.getMobiLinkPassword();
	}

	public String getMobiLinkUser() {
		return _ds.getMobiLinkUser();
	}

	public ConnectionInfo getRemoteConnectionInfo() {
		return _ds.getRemoteConnectionInfo();
	}
	
	public DatabaseKind getRemoteDatabaseKind() {
		return _ds.getRemoteDatabaseKind();
	}

	public DeploySettings.DeployType getRemoteDeploy() {
		return _ds.getRemoteDeploy();
	}

	public File getSARemoteDatabaseFile() {
	    // Same FileLocation cast and null handling as getConsolidatedSQLFile.
	    return _fileLocationPath((FileLocation)_ds.getDeployLocation(DeployItem.SA_REMOTE_DATABASE_FILE)) ;
	}

	public File getSARemoteSQLFile() {
	    return _fileLocationPath((FileLocation)_ds.getDeployLocation(DeployItem.SA_REMOTE_FILE)); 
	}

	public String getServerConnectStr() {
		return _ds.getServerConnectStr();
	}

	public String getServerParams() {
		return _ds.getServerParams();
	}

    public FileGenerator.ShellType getShellType(DeployItem item) {
    	return _ds.getShellType(item);
    }

    public StreamType getClientStreamType() {
		return _ds.getClientStreamType();
	}
    
	public String getSubscriptionName() {
		return _ds.getSubscriptionName();
	}
	
	public String getSubscriptionExtendedOptions() {
		return _ds.getSubscriptionExtendedOptions();
	}

	public String getSyncProfileName() {
		return _ds.getSyncProfileName();
	}

	public String getSyncProfileParams() {	
		return _ds.getSyncProfileParams();
	}

	public File getULRemoteDatabaseFile() {
		return _fileLocationPath((FileLocation)_ds.getDeployLocation(DeployItem.UL_REMOTE_DATABASE_FILE));
	}

	public File getULRemoteSQLFile() {
		return _fileLocationPath((FileLocation)_ds.getDeployLocation(DeployItem.UL_REMOTE_FILE));
	}

    public String getUlsyncParams() {
		return _ds.getUlsyncParams();
	}
    
    public XMLMarshaller getXMLMarshaller() {
    	return _ds.getXMLMarshaller();
    }
    
    @Override
	public int hashCode() {
		// Delegates to the settings, so a wrapper hashes like the object it wraps.
		return _ds.hashCode();
	}

	public boolean isAutoRegisterMobiLinkUser() {
		return _ds.isAutoRegisterMobiLinkUser();
	}

	public boolean isCreateNewRemote() {
		return _ds.isCreateNewRemote();
	}
	
	public boolean isDbmlsyncSaveLog() {
		return _ds.isDbmlsyncSaveLog();
	}

    public boolean isDeployEnabled(String name) {
    	
    	// The string is turned into a DeployItem with valueOf, so callers pass the constant's
    	// name, such as CONSOLIDATED_FILE.
    	return _ds.isDeployEnabled(DeployItem.valueOf(name));
    }

	public boolean isDeployToConsolidated() {
		
		return _ds.isDeployToConsolidated();
	}

	public boolean isDeployToMobiLinkServer() {
		
		return _ds.isDeployToMobiLinkServer();
	}

	public boolean isDeployToRemote() {
		return _ds.isDeployToRemote();
	}
		
	public boolean isServerSaveLog() {
		return _ds.isServerSaveLog();
	}

	private void _appendIfNonEmpty(StringBuilder b, String prefix,
			Object value, String delim) {
		
		// A null value, or one whose text is empty, adds nothing, not even the delimiter.
		if (value == null)
			return;
		
		String v = value.toString();
		if (v.length() == 0)
			return;
		
		b.append(prefix);
		b.append(value);
		
		// The delimiter follows every appended part, leaving a trailing one for
		// getClientStreamOptions to cut off.
		b.append(delim);
	}
	
    /**
	 * Helper method which returns the location of a FileLocation
	 * 
	 * @param fileLocation
	 *            the FileLocation object
	 * @return <code>File</code> or <code>null</code> if fileLocation is <code>null</code>.
	 */
	private File _fileLocationPath(FileLocation fileLocation) {
		
		if (fileLocation == null)
			return null;
		
		return fileLocation.getLocation();
	}
}
