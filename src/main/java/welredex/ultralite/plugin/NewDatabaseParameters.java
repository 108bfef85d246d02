package welredex.ultralite.plugin;

import com.sybase.asa.logon.UltraLiteConnectionInfo;

/**
 * Abstract class that holds those parameters which
 *  are used in creating a new UltraLite database.
 * Used to gather together what's needed for a
 *  dialog and also for action parameters.
 */
abstract class NewDatabaseParameters extends UtilityMessagesSource
{
    /**
     * Creates a new instance.
     *
     * @param owningObjectID a String that identifies the object
     *              which owns this instance.
     */
    protected NewDatabaseParameters( String owningObjectID )
    {
        // owningObjectID is passed straight to UtilityMessagesSource.
        super( owningObjectID );
    }
    /**
     * Connection string
     * ---------------------------
     */
    String databaseFileName;

    /**
     * Encryption parameters
     * ---------------------------
     */
    boolean encrypt = false;
    String encryptionKey = null;
    int encryptionAlgorithm = 0;

    /**
     * Database options
     * ---------------------------
     */
    int pageSize            = 4096;
    String checksumLevel    = "0";
    int maxHashSize         = 4;
    boolean caseSensitiveValues = false;
    String collationName    = null;
    boolean useUTF8CharSet  = true;

    /**
     * A negative value means no database ID. ulCreate and ulLoad then leave out database_id.
     */
    long databaseID         = -1;      // negative means not set

    String certificateFileName = null;
    String identityFileName    = null;
    String identityPassword    = null;

    String dateFormat          = "YYYY-MM-DD";
    String dateOrder           = "YMD";
    int    nearestCentury      = 50;
    int    precision           = 30;
    int    scale               = 6;
    String timeFormat          = "HH:NN:SS.SSS";
    String timestampFormat     = "YYYY-MM-DD HH:NN:SS.SSS";
    String timestampTZFormat   = "YYYY-MM-DD HH:NN:SS.SSS+HH:NN";
    /**
     * The fields below hold the int options as text. checkForDefaults() sets each to null when its
     * int still equals the default shown above.
     */
    int    timestampIncrement  = 1;

    String nearestCenturyString;
    String precisionString;
    String scaleString;


    @Override
    abstract boolean doUtil( Object       connection );

	/**
	 * Nulls every option that still equals the default above, so the native create receives only
	 * the changed values. Trimming lets " YMD " also count as the default, and dateOrder is
	 * compared without regard to case. This is not idempotent for the int options: each call
	 * rebuilds their strings from the current ints.
	 */
	void checkForDefaults( ) {

    	if( (dateFormat != null) && dateFormat.trim().equals( "YYYY-MM-DD" ) ) {
    		dateFormat = null;
		}
    	if( (dateOrder != null) && dateOrder.trim().equalsIgnoreCase( "YMD" ) ) {
    		dateOrder = null;
		}
    	if( nearestCentury != 50 ) {
    		nearestCenturyString = String.valueOf(nearestCentury);
		} else {
			nearestCenturyString = null;
		}
    	if( precision != 30 ) {
    		precisionString = String.valueOf(precision);
		} else {
			precisionString = null;
		}
    	if( scale != 6 ) {
    		scaleString = String.valueOf(scale);
		} else {
			scaleString = null;
		}
    	if( (timeFormat != null) && timeFormat.trim().equals("HH:NN:SS.SSS") ) {
    		timeFormat = null;
		}
    	if( timestampFormat != null ) {
    		String temp = timestampFormat.trim();
    		// Only the plain timestamp pattern counts as a default here, so a time-zone pattern
    		// entered as the plain timestamp format is kept.
    		if( temp.equals( "YYYY-MM-DD HH:NN:SS.SSS" ) ) {
	    		timestampFormat = null;
			}
		}
		if( (checksumLevel != null) && checksumLevel.trim().equals("0") ) {
    		checksumLevel = null;
		}
	}

    String buildConnectionString()
    {
        StringBuilder strBuf = new StringBuilder(1024);

        // The user ID and password are fixed literals. Only DBF and the optional dbkey vary.
        strBuf.append( "UID=DBA;PWD=sql;DBF=" );
        strBuf.append( UltraLiteConnectionInfo.quoteIfNeeded(databaseFileName) );

        if( encrypt && encryptionKey != null ) {
       		strBuf.append( ";dbkey=" );
            strBuf.append( UltraLiteConnectionInfo.quoteIfNeeded(encryptionKey) );
        }

        return strBuf.toString();
    }

    String buildCreateOptionStrings()
    {
        StringBuilder strBuf = new StringBuilder();

        //Page size
        strBuf.append( "page_size=" ).append( pageSize ).append( ";" );

        //Encryption
        if( encrypt )
        {
			if( encryptionKey == null ) {
		        strBuf.append( "obfuscate=1;" );
			} else if( encryptionAlgorithm != 2 ) {
		        strBuf.append( "fips=1;" );
			}
        }
        
        //Checksum level
        if (checksumLevel != null) {
		    // checksum_level is always written. A null level, which checkForDefaults() sets for
		    // "0", is written as 0.
		    strBuf.append( "checksum_level=" ).append( checksumLevel ).append( ";" );
		}
		else {
			strBuf.append( "checksum_level=" ).append( "0" ).append( ";" );
		}

        strBuf.append( "max_hash_size=" ).append( maxHashSize ).append( ";" );

        // Only the non-default setting is written. UTF-8 on adds nothing.
        if( ! useUTF8CharSet )
        {
        	strBuf.append( "utf8_encoding=" ).append( "off" ).append( ";" );
        }
        
        return strBuf.toString();
	}
}
