package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

/**
 * The SAODataProducer class represents an OData producer in a SQL Anywhere database.
 */
public class SAODataProducer extends SAObject<SAODataProducer> {

    /**
     * Enumeration of the options that can be specified when defining an OData producer.
     */
    public static enum Option {
        
        /**
         * This option specifies the maximum number of additional OData producer connections that may be made by the
         * current connection when an operation on the OData service requires the use of a different connection.
         */
        CONNECTION_POOL_MAXIMUM(
            SAUtils.getLocalizedString( "ODATAPRODUCER_OPTION_NAME_CONNECTION_POOL_MAXIMUM" ),
            SAUtils.getLocalizedString( "ODATAPRODUCER_OPTION_DESC_CONNECTION_POOL_MAXIMUM" ),
            "ConnectionPoolMaximum",
            OptionType.OPT_INTEGER ),
        
        /**
         * This option specifies the number of requests in a client session for which the client should reuse the same CSRF token. A value of zero enables per-request
         * tokens while a non-zero value is the time in seconds between refreshing CSRF tokens.
         */
        CSRF_TOKEN_TIMEOUT(
            SAUtils.getLocalizedString( "ODATAPRODUCER_OPTION_NAME_CSRF_TOKEN_TIMEOUT" ),
            SAUtils.getLocalizedString( "ODATAPRODUCER_OPTION_DESC_CSRF_TOKEN_TIMEOUT" ),
            "CSRFTokenTimeout",
            OptionType.OPT_INTEGER,
            Integer.valueOf( 0 ),
            Integer.valueOf( 1800 ) ),

        /**
         * This option controls the maximum number of items that are returned in a single response to a collection request.
         */
        PAGE_SIZE(
            SAUtils.getLocalizedString( "ODATAPRODUCER_OPTION_NAME_PAGE_SIZE" ),
            SAUtils.getLocalizedString( "ODATAPRODUCER_OPTION_DESC_PAGE_SIZE" ),
            "PageSize",
            OptionType.OPT_INTEGER,
            Integer.valueOf( 1 ),
            null ),

        /**
         * This option sets the OData producer to be a read-only service. If set to true, no operations that modify data will be accepted through the OData
         * producer.
         */
        READ_ONLY(
            SAUtils.getLocalizedString( "ODATAPRODUCER_OPTION_NAME_READ_ONLY" ),
            SAUtils.getLocalizedString( "ODATAPRODUCER_OPTION_DESC_READ_ONLY" ),
            "ReadOnly",
            OptionType.OPT_BOOLEAN ),

        /**
         * This option controls the 'retry-after' period that is returned in OData requests if a throttling limit was exceeded. Valid values are between 1 and 31
         * inclusively.
         */
        REPEAT_REQUEST_FOR_DAYS(
            SAUtils.getLocalizedString( "ODATAPRODUCER_OPTION_NAME_REPEAT_REQUEST_FOR_DAYS" ),
            SAUtils.getLocalizedString( "ODATAPRODUCER_OPTION_DESC_REPEAT_REQUEST_FOR_DAYS" ),
            "RepeatRequestForDays",
            OptionType.OPT_INTEGER,
            Integer.valueOf( 1 ),
            Integer.valueOf( 31 ) ),

        /**
         * This option indicates whether the DataServices endpoint of the ServerAPI service and the OData producer rejects requests sent over an unencrypted
         * connection and only accepts connections secured by TLS.
         */
        SECURE_ONLY(
            SAUtils.getLocalizedString( "ODATAPRODUCER_OPTION_NAME_SECURE_ONLY" ),
            SAUtils.getLocalizedString( "ODATAPRODUCER_OPTION_DESC_SECURE_ONLY" ),
            "SecureOnly",
            OptionType.OPT_BOOLEAN ),

        /**
         * This option controls whether the actual database columns names are used in the OData model for representing columns or not.
         */
        SERVICE_OPERATIONS_COLUMN_NAMES(
            SAUtils.getLocalizedString( "ODATAPRODUCER_OPTION_NAME_SERVICE_OPERATIONS_COLUMN_NAMES" ),
            SAUtils.getLocalizedString( "ODATAPRODUCER_OPTION_DESC_SERVICE_OPERATIONS_COLUMN_NAMES" ),
            "ServiceOperationColumnNames",
            OptionType.OPT_STRING,
            new String[] { "generate", "database" } ),
        
        /**
         * This option captures any unknown options passed in.
         */
        OTHER(
            SAUtils.getLocalizedString( "ODATAPRODUCER_OPTION_NAME_OTHER" ),
            SAUtils.getLocalizedString( "ODATAPRODUCER_OPTION_DESC_OTHER" ),
            "",
            OptionType.OPT_STRING );

        /**
         * @param option_name option name
         * @return Option object with given name if found; null otherwise
         */
        protected static Option _decode( String option_name ) {
            // The lookup is case-sensitive and returns null for unknown names. The caller then
            // routes the entry to OTHER.
            return OPTION_MAP.get( option_name );
        }

        /**
         * Localized option name
         */
        protected String _localizedName;
        
        /**
         * Option description
         */
        protected String _description;
        
        /**
         * Option name
         */
        protected String _optionName;
        
        /**
         * Option type
         */
        protected OptionType _optionType;
        
        /**
         * The possible values for option types of string
         */
        protected List<String> _optionValues;
        
        /** 
         * Minimum value for integer option types
         */
        protected Integer _minimumValue;

        /** 
         * Maximum value for integer option types
         */
        protected Integer _maximumValue;

        private Option( String localizedName, String description, String optionName, OptionType optionType ) {
            this( localizedName, description, optionName, optionType, null, null, null );
        }
        
        private Option( String localizedName, String description, String optionName, OptionType optionType, String[] optionValues ) {
            this( localizedName, description, optionName, optionType, optionValues, null, null );
        }
        
        private Option( String localizedName, String description, String optionName, OptionType optionType, Integer minimumValue, Integer maximumValue ) {
            this( localizedName, description, optionName, optionType, null, minimumValue, maximumValue );
        }
        
        private Option( String localizedName, String description, String optionName, OptionType optionType, String[] optionValues, Integer minimumValue, Integer maximumValue ) {
            _localizedName = localizedName;
            _description = description;
            _optionName = optionName;
            _optionType = optionType;
            // The list is fixed-size and backed by the array. getOptionValues hands it out only
            // wrapped as read-only.
            _optionValues = optionValues != null ? Arrays.asList( optionValues ) : null;
            _minimumValue = minimumValue;
            _maximumValue = maximumValue;
        }

        /**
         * @return The localized option name
         */
        public String getLocalizedName() {
            return _localizedName;
        }
        
        /**
         * @return The description of the option
         */
        public String getDescription() {
            return _description;
        }

        /**
         * @return OptionType object for option
         */
        public OptionType getOptionType() {
            return _optionType;
        }
        
        /**
         * @return List of possible String values for enumerated option values; null if not applicable
         */
        public List<String> getOptionValues() {
            return _optionValues != null ? Collections.unmodifiableList( _optionValues ) : null;
        }
        
        /**
         * @param value value to be validated
         * @return null if value is valid; non-null validation error message otherwise
         */
        public String getValidationErrorMessage( String value ) {
            return _optionType._getValidationErrorMessage( this, value );
        }
    }

    /**
     * Enumerate to characterize the type an option represents
     *
     */
    public static enum OptionType {
        
        OPT_STRING {

            @Override
            protected String _decodeValue( String value_string ) {
                // Empty strings are normalised to null, so an empty value behaves exactly like an
                // unset option and _getOptionsSQL skips it.
                return value_string == null || value_string.isEmpty() ? null : value_string;
            }

            @Override
            protected String _encodeValue( Object value ) {
                String value_string = (String)value;
                return value_string == null || value_string.isEmpty() ? null : value_string;
            }

            @Override
            protected String _decodeDisplayValue( String display_value_string ) {
                return display_value_string == null || display_value_string.isEmpty() ? null : display_value_string;
            }

            @Override
            protected String _encodeDisplayValue( Object value ) {
                String value_string = (String)value;
                return value_string == null || value_string.isEmpty() ? null : value_string;
            }

            @Override
            protected String _getValidationErrorMessage( Option option, String value ) {
                // An empty value is always valid. An option with no list of allowed values accepts
                // any string; otherwise a case-insensitive match against the list is required.
                if(    value == null || value.isEmpty() 
                    || option._optionValues == null || option._optionValues.isEmpty() ) {
                    return null;
                }
                for( String optionValue : option._optionValues ) {
                    if( value.equalsIgnoreCase( optionValue ) ) {
                        return null;
                    }
                }
                return MessageText.format(
                    SAUtils.getLocalizedString( "ODATAPRODUCER_OPTION_ERRM_INVALID_STRING_VALUE" ),
                    new Object[] { SQLAnyUtils.buildDisplayStringList( option._optionValues ) } );
            }
        },
        
        OPT_INTEGER {

            @Override
            protected Integer _decodeValue( String value_string ) {
                // Stored text that is not a valid int throws NumberFormatException from here; it
                // is not caught.
                return value_string == null || value_string.isEmpty() ? null : Integer.valueOf( Integer.parseInt( value_string ) );
            }

            @Override
            protected String _encodeValue( Object value ) {
                Integer value_integer = (Integer)value;
                return value_integer == null ? null : String.valueOf( value_integer ); 
            }

            @Override
            protected Integer _decodeDisplayValue( String display_value_string ) {
                return display_value_string == null || display_value_string.isEmpty() ? null : Integer.valueOf( Integer.parseInt( display_value_string ) );
            }

            @Override
            protected String _encodeDisplayValue( Object value ) {
                Integer value_integer = (Integer)value;
                return value_integer == null ? null : String.valueOf( value_integer ); 
            }

            @Override
            protected String _getValidationErrorMessage( Option option, String value ) {
                if( value == null || value.isEmpty() ) {
                    return null;
                }
                
                // Without declared bounds, values must lie between 0 and Integer.MAX_VALUE.
                // PAGE_SIZE has a minimum of 1 and no maximum, so its range is 1 to 2147483647.
                int min_value = option._minimumValue != null ? option._minimumValue.intValue() : 0;
                int max_value = option._maximumValue != null ? option._maximumValue.intValue() : Integer.MAX_VALUE;
                try {
                    int int_value = Integer.parseInt( value );
                    if( int_value < min_value || int_value > max_value ) {
                        return MessageText.format(
                            SAUtils.getLocalizedString( "ODATAPRODUCER_OPTION_ERRM_INVALID_INTEGER_VALUE" ),
                            new Object[] { SQLAnyUtils.formatInteger( min_value ), SQLAnyUtils.formatInteger( max_value ) } );
                    }
                }
                catch( NumberFormatException e ) {
                    return MessageText.format(
                        SAUtils.getLocalizedString( "ODATAPRODUCER_OPTION_ERRM_INVALID_INTEGER_VALUE" ),
                        new Object[] { SQLAnyUtils.formatInteger( min_value ), SQLAnyUtils.formatInteger( max_value ) } );
                }

                return null;
            }
        },
        
        OPT_BOOLEAN {

            @Override
            protected Boolean _decodeValue( String value_string ) {
                // Only "true" and "false" are accepted, ignoring case. Any other stored text is
                // treated as impossible and raises an AssertionError.
                if( value_string == null || value_string.isEmpty() ) {
                    return null;
                }
                else if( value_string.equalsIgnoreCase( SAODataProducer.STR_FALSE ) ) {
                    return Boolean.valueOf( false );
                }
                else if( value_string.equalsIgnoreCase( SAODataProducer.STR_TRUE ) ) {
                    return Boolean.valueOf( true );
                }
                else {
                    throw new AssertionError( "Unexpected value for boolean option: \"" + value_string + '"' );
                }
            }

            @Override
            protected String _encodeValue( Object value ) {
                Boolean value_boolean = (Boolean)value;
                return value_boolean == null ? null : value_boolean.booleanValue() ? SAODataProducer.STR_TRUE : SAODataProducer.STR_FALSE;
            }

            @Override
            protected Boolean _decodeDisplayValue( String display_value_string ) {
                if( display_value_string == null || display_value_string.isEmpty() ) {
                    return null;
                }
                else if( display_value_string.equals( SAUtils.getLocalizedString( "MISC_FALSE" ) ) ) {
                    return Boolean.valueOf( false );
                }
                else if( display_value_string.equals( SAUtils.getLocalizedString( "MISC_TRUE" ) ) ) {
                    return Boolean.valueOf( true );
                }
                else {
                    throw new AssertionError( "Unexpected display text value for boolean option: \"" + display_value_string + '"' );
                }
            }

            @Override
            protected String _encodeDisplayValue( Object value ) {
                Boolean value_boolean = (Boolean)value;
                return value_boolean == null ? null : value_boolean.booleanValue() ? SAUtils.getLocalizedString( "MISC_TRUE" ) : SAUtils.getLocalizedString( "MISC_FALSE" );
            }

            @Override
            protected String _getValidationErrorMessage( Option option, String value ) {
                return null;
            }
        };
        
        /**
         * Decodes option value
         * 
         * @param value_string value
         * @return decoded value
         */
        protected abstract Object _decodeValue( String value_string );
        
        /**
         * Encodes option value
         * 
         * @param value value to be encoded
         * @return encoded value
         */
        protected abstract String _encodeValue( Object value );
        
        /**
         * Decodes option display value
         * 
         * @param display_value_string display value
         * @return decoded value
         */
        protected abstract Object _decodeDisplayValue( String display_value_string );
        
        /**
         * Encodes option display value
         * 
         * @param value value to be encoded
         * @return encoded value
         */
        protected abstract String _encodeDisplayValue( Object value );
        
        /**
         * @param option Option object to be validated
         * @param value value to be validated for the option
         * @return null if value is valid; non-null validation error message otherwise
         */
        protected abstract String _getValidationErrorMessage( Option option, String value );
    }
        
    protected static final Map<String,Option>   OPTION_MAP   = new HashMap<String,Option>();
    
    public static final String                  STR_TRUE = "true";
    public static final String                  STR_FALSE = "false";

    static {
        for( Option option : Option.values() ) {
            // OTHER has an empty option name and is kept out of the lookup map, so _decode never
            // returns it.
            if( option != Option.OTHER ) {
                OPTION_MAP.put( option._optionName, option );
            }
        }
    }

    ///////////////////////////////////////////////////////////////

    protected BigDecimal                        _objectId;
    protected String                            _name;
    protected String                            _adminUser;
    protected String                            _authenticationUser;
    protected boolean                           _isEnabled;
    protected String                            _model;
    protected String                            _serviceRoot;
    protected EnumMap<Option,Object>            _options       = new EnumMap<Option,Object>( Option.class );
    protected String                            _comment;
    protected String                            _modelFileName;
    
    /////////////////////////////////////////////////////////////// 

    protected String                            _adminUserCache;
    protected String                            _authenticationUserCache;
    protected boolean                           _isEnabledCache;
    protected String                            _modelCache;
    protected String                            _serviceRootCache;
    protected EnumMap<Option,Object>            _optionsCache;
    protected String                            _commentCache;

    ///////////////////////////////////////////////////////////////

    /**
     * @see SAObject#SAObject(SADatabase)
     * @param database parent of the OData producer; may be null for duplicated OData producers
     */
    public SAODataProducer( SADatabase database ) {
        super( database );
    }
    
    @Override
    public void destroy() {
        // Repeated calls do nothing once the object is destroyed.
        if( _isDestroyed ) {
            return;
        }

        _objectId = null;
        _name = null;
        _adminUser = null;
        _authenticationUser = null;
        _model = null;
        _serviceRoot = null;
        _options = null;
        _comment = null;
        _modelFileName = null;
        
        _adminUserCache = null;
        _authenticationUserCache = null;
        _modelCache = null;
        _serviceRootCache = null;
        _optionsCache = null;
        _commentCache = null;

        super.destroy();
    }

    /**
     * @return Object id of the OData producer
     * @throws UnsupportedOperationException if OData producer has not been loaded (in which case it is considered newly
     *      created)
     */
    public BigDecimal getObjectId() {
        // An object that has not been loaded has no id in the database yet.
        if( !_isLoaded ) {
            throw new UnsupportedOperationException( "Can't obtain a new OData producer's object id" );
        }
        
        return _objectId;
    }

    /**
     * @return Name of the OData producer
     */
    public String getName() {
        return _name;
    }

    /**
     * @param name Name of the OData producer
     * @exception UnsupportedOperationException if OData producer already exists (i.e., has been loaded)
     */
    public void setName( String name ) {
        // The name identifies the producer in every statement, so it is fixed once the producer is
        // loaded.
        if( _isLoaded ) {
            throw new UnsupportedOperationException( "Can't modify an existing OData producer's name" );
        }

        _name = name;
    }

    /**
     * @return Admin user of the OData producer
     */
    public String getAdminUser() {
        return _adminUser;
    }

    /**
     * @param adminUser Admin user of the OData producer; null or empty string implies none
     */
    public void setAdminUser( String adminUser ) {
        _adminUser = adminUser;
    }

    /**
     * @return Authentication user of the OData producer
     */
    public String getAuthenticationUser() {
        return _authenticationUser;
    }

    /**
     * @param authenticationUser Authentication user of the OData producer; null or empty string implies none
     */
    public void setAuthenticationUser( String authenticationUser ) {
        _authenticationUser = authenticationUser;
    }

    /**
     * @return True if this OData producer is enabled; false otherwise
     */
    public boolean isEnabled() {
        return _isEnabled;
    }

    /**
     * @param enabled Set to true to enable this OData producer; false to disable
     */
    public void setEnabled( boolean enabled ) {
        _isEnabled = enabled;
    }

    /**
     * @return OData producer model value; if a file name was specified then it will be returned by method getModelFileName
     */
    public String getModel() {
        return _model;
    }

    /**
     * @param model Expert users clause specifying the OData producer's model
     */
    public void setModel( String model ) {
        // The model value and the model file name are mutually exclusive; setting one clears the
        // other.
        _model = model;
        _modelFileName = null;
    }

    /**
     * @return Service root of the OData producer
     */
    public String getServiceRoot() {
        return _serviceRoot;
    }

    /**
     * @param serviceRoot Service root of the OData producer
     */
    public void setServiceRoot( String serviceRoot ) {
        _serviceRoot = serviceRoot;
    }

    /**
     * @param option option
     * @return Value for option; null if the option was not specified
     */
    public Object getOptionValue( Option option ) {
        return _options.get( option );
    }
    
    /**
     * @param option option
     * @return Display value for option; null if the option was not specified
     */
    public String getDisplayOptionValue( Option option ) {
        return option._optionType._encodeDisplayValue( getOptionValue( option ) ); 
    }

    /**
     * @param option option
     * @param value value to set for option
     */
    public void setOptionValue( Option option, Object value ) {
        _options.put( option, value );
    }

    /**
     * @param option - option
     * @param display_value_string - value
     */
    public void setOptionValue( Option option, String display_value_string ) {
        // A String argument selects this overload over the Object one, so the text is decoded as
        // display text rather than stored as is. Example: the localized "true" text for READ_ONLY
        // is stored as Boolean.TRUE.
        _options.put( option, option._optionType._decodeDisplayValue( display_value_string ) );
    }

    /**
     * @return Comment for the object
     */
    public String getComment() {
        return _comment;
    }

    /**
     * Set the comment for the object.
     * 
     * @param comment Comment to set
     */
    public void setComment( String comment ) {
        _comment = comment;
    }

    /**
     * @return File name if the OData producer model is specified with one; null otherwise
     */
    public String getModelFileName() {
        return _modelFileName;
    }

    /**
     * Sets the OData producer model file
     * 
     * @param modelFileName model file
     */
    public void setModelFileName( String modelFileName ) {
        // Clears the model value, so the CREATE and ALTER statements emit MODEL FILE instead of
        // MODEL VALUE.
        _modelFileName = modelFileName;
        _model = null;
    }

    @Override
    public void load( boolean unload_first ) throws SAException {
        boolean was_loaded = _isLoaded;
        SAQuery query = _database.createQuery();
        SAODataProducerSet odataproducers = _database.getODataProducerSet();
        
        // Unloading first clears _isLoaded, so after the query it is true only when load(query)
        // actually found a row.
        if( unload_first && was_loaded ) {
            unload();
        }
        
        try {
            // Only the first row returned is used.
            query.open( SAODataProducerSet.getQuerySQL( _database, _name ) );        
            if( query.next() ) {
                load( query );
            } else {
                _isLoaded = false;
            }
        }
        catch( SAException e ) {
            e.setLocalizedMessage( 
                MessageText.format( 
                    SAUtils.getLocalizedString( "ODATAPRODUCER_ERRM_LOAD_FAILED" ),
                    new Object[] { getDisplayName() } ) );
            throw e;
        }
        finally {
            query.close();
        }
        
        // If the row was found, the set is told whether this producer is new or changed. If no row
        // was found, the producer no longer exists in the database: it is removed from the set
        // when it had been loaded, and the call fails.
        if( _isLoaded ) {
            if( was_loaded ) {
                odataproducers.objectChanged( this );
            }
            else {
                odataproducers.objectAdded( this );
            }
        }
        else {
            if( was_loaded ) {
                odataproducers.objectRemoved( this );
            }
            throw new SAException(
                MessageText.format( 
                    SAUtils.getLocalizedString( "ODATAPRODUCER_ERRM_WAS_DELETED" ), new Object[] { getDisplayName() } ) );
        }
    }

    @Override
    public void load( SAQuery query ) throws SAException {
        _objectId = query.getBigDecimal( 1 );
        _name = query.getString( 2 );
        _adminUser = query.getString( 3 );
        _authenticationUser = query.getString( 4 );
        _isEnabled = query.isYes( 5 );
        _model = query.getString( 6 );
        _serviceRoot = query.getString( 7 );
        String optionstring = query.getString( 8 );
        _comment = query.getString( 9 );

        // Every option is reset to null before parsing, so options missing from the stored string
        // read back as null rather than keeping earlier values.
        _initializeOptions( _options );
        String[] options = optionstring != null ? optionstring.split( ";" ) : null;
        if( options != null && options.length > 0 ) {
            for( String optionstmt : options ) {
                if( !optionstmt.isEmpty() ) {
                    int equals = optionstmt.indexOf( '=' );
                    if( equals != -1 ) {
                        String key = optionstmt.substring( 0, equals );
                        String value = optionstmt.substring( equals + 1 );
                        // Both the key and the value must be non-empty, so entries such as
                        // "PageSize=" or "=5" are dropped. Entries without '=' were already
                        // skipped above.
                        if( !(key.isEmpty() | value.isEmpty()) ) {
                            Option option = Option._decode( key );
                            if( option != null ) {
                                _options.put( option, option._optionType._decodeValue( value ) );
                            }
                            else {
                                // Unrecognised entries keep their full "key=value" text and
                                // accumulate in OTHER, joined by ';'. Example: "Foo=1" then
                                // "Bar=2" gives "Foo=1;Bar=2", which _getOptionsSQL writes back
                                // verbatim.
                                String oldval = (String)_options.get( Option.OTHER );
                                _options.put( Option.OTHER, oldval == null ? optionstmt : oldval + ';' + optionstmt );
                            }
                        }
                    }
                }
            }
        }

        _isLoaded = true;
        _modelFileName = null;

        _adminUserCache = _adminUser;
        _authenticationUserCache = _authenticationUser;
        _isEnabledCache = _isEnabled;
        _modelCache = _model;
        _serviceRootCache = _serviceRoot;
        // The cache gets its own map so later edits to _options do not change it. The values are
        // Integer, Boolean or String and are immutable, so a shallow copy is enough.
        _optionsCache = _duplicateOptions( _options );
        _commentCache = _comment;
    }

    @Override
    public void unload() throws SAException {
        _isLoaded = false;
    }

    @Override
    public void create() throws SAException {
        boolean success = false;
        try {
            // The comment statement runs only after the CREATE succeeds. If it then fails, the
            // finally block still reloads the created producer before the exception propagates.
            success = _executeCreateProducer();
            _executeSetComment( false );
        }
        finally {
            if( success ) {
                load( false );
            }
        }
    }

    @Override
    public boolean modify() throws SAException {
        // Both statements always run, with the ALTER first. The comment step is not skipped when
        // the ALTER had nothing to do, and a reload happens if either one executed.
        boolean all_false = !_executeAlterProducer();
        all_false &= !_executeSetComment( true );
        
        if( all_false ) {
            return false;
        }

        load( false );
        return true;
    }

    @Override
    public void revert() {
        _adminUser = _adminUserCache;
        _authenticationUser = _authenticationUserCache;
        _isEnabled = _isEnabledCache;
        _model = _modelCache;
        _serviceRoot = _serviceRootCache;
        _options = _duplicateOptions( _optionsCache );
        _comment = _commentCache;
    }

    @Override
    public void delete() throws SAException {
        _executeDropProducer();
        // The producer is removed from the set before destroy() nulls its fields, since the set
        // may still need its key.
        _database.getODataProducerSet().objectRemoved( this );
        unload();
        destroy();
    }

    @Override
    public SAODataProducer duplicate() throws SAException {
        // The copy has no parent database, so it cannot generate SQL itself. Its script is
        // captured below while this object can still build it.
        SAODataProducer dup = new SAODataProducer( null );
        dup.setDatabaseKey( _databaseKey );
        dup.setName( _name );
        dup.setAdminUser( _adminUser );
        dup.setAuthenticationUser( _authenticationUser );
        dup.setEnabled( _isEnabled );
        // setModel clears the model file name, so the duplicate carries only the model value and
        // never a file name.
        dup.setModel( _model );
        dup.setServiceRoot( _serviceRoot );
        // The copy gets its own options map, so edits to either object do not affect the other.
        dup._options = _duplicateOptions( _options );
        dup.setComment( _comment );

        dup._script = getScript();

        return dup;
    }

    @Override
    public Icon getIcon( boolean large ) {
        return SAUtils.getIcon( _isEnabled ? "odataproducer" : "odataproducerdisabled", large );
    }

    @Override
    public String getDisplayName() {
        return _name;
    }

    public String getDisplayType() {
        return SAUtils.getLocalizedString( "ODATAPRODUCER_TYPE_ODATAPRODUCER" );
    }

    @Override
    public Object getKey() {
        return _objectId;
    }

    @Override
    public String getKeyString() {
        return SAUtils.buildKeyString( _name );
    }

    @Override
    public String getScript() throws SAException {
        // The script is rebuilt only when the statements can be generated. A duplicate has no
        // database and is not loaded, so it returns the script captured when it was duplicated.
        if( _isLoaded || _database != null ) {
            _script = SQLAnyUtils.buildScript( new String[] {
                _getCreateProducerStatement(),
                _getSetCommentStatement( false )
            } );
        }
        return _script;
    }

    /**
     * Initialize OData producer option to a map by setting every option value to null
     * 
     * @param options map of options to be initialized
     * @return Initialized object
     */
    protected static EnumMap<Option,Object> _initializeOptions( EnumMap<Option,Object> options ) {
        if( options == null ) {
            return null;
        }
        
        options.clear();
        for( Option option : Option.values() ) {
            options.put( option, null );
        }
        
        return options;
    }
    
    /**
     * Used to duplicate the provided map of options. Returns null if
     * passed a null map.
     * @param options map of options to clone
     * @return duplicated map
     */
    protected static EnumMap<Option,Object> _duplicateOptions( EnumMap<Option,Object> options ) {
        if( options == null ) {
            return null;
        }
        
        EnumMap<Option,Object> dup = new EnumMap<Option,Object>( options );
        return dup;
    }
    
    /**
     * Used to execute a create operation for the current OData producer
     * @throws SAException
     */
    protected boolean _executeCreateProducer() throws SAException {
        try {
            _database.execute( _getCreateProducerStatement() );
        }
        catch( SAException e ) {
            e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "ODATAPRODUCER_ERRM_CREATE_FAILED" ), new Object[] {
                getDisplayName()
            } ) );
            throw e;
        }
        
        return true;
    }

    /**
     * Used to retrieve the CREATE PRODUCER statement for the current OData producer
     */
    protected String _getCreateProducerStatement() {
        StringBuilder statement = new StringBuilder( 128 );

        statement.append( "CREATE ODATA PRODUCER " );
        // The name and user names are quoted as identifiers, while the model, file name, root and
        // options are quoted as string literals.
        statement.append( _database.quoteIdentifier( _name ) );
        if( _adminUser != null && !_adminUser.isEmpty() ) {
            statement.append( " ADMIN USER " );
            statement.append( _database.quoteIdentifier( _adminUser ) );
        }
        if( _authenticationUser != null && !_authenticationUser.isEmpty() ) {
            statement.append( " AUTHENTICATION USER " );
            statement.append( _database.quoteIdentifier( _authenticationUser ) );
        }
        if( !_isEnabled ) {
            statement.append( " NOT ENABLED" );
        }
        if( _modelFileName != null && !_modelFileName.isEmpty() ) {
            statement.append( " MODEL FILE " );
            statement.append( _database.quoteString( _modelFileName ) );
        }
        else if( _model != null && !_model.isEmpty() ) {
            statement.append( " MODEL VALUE " );
            statement.append( _database.quoteString( _model ) );
        }
        statement.append( " ROOT " );
        statement.append( _database.quoteString( _serviceRoot ) );
        statement.append( _getOptionsSQL( false ) );
        
        return statement.toString();
    }

    /**
     * Used to execute the ALTER PRODUCER statement for the current producer
     */
    protected boolean _executeAlterProducer() throws SAException {
        boolean adminUserChanged = !SQLAnyUtils.equals( _adminUser, _adminUserCache );
        boolean authenticationUserChanged = !SQLAnyUtils.equals( _authenticationUser, _authenticationUserCache );
        boolean enabledChanged = _isEnabled != _isEnabledCache;
        // A model file name always counts as a change, because the file's contents cannot be
        // compared with the cached model text. Any ALTER issued while a file name is set re-sends
        // MODEL FILE.
        boolean modelChanged = !SQLAnyUtils.equals( _model, _modelCache ) || (_modelFileName != null && !_modelFileName.isEmpty());
        boolean serviceRootChanged = !SQLAnyUtils.equals( _serviceRoot, _serviceRootCache );
        // EnumMap equality compares every key, including those mapped to null. It therefore
        // depends on both maps holding the same set of keys.
        boolean optionsChanged = !_options.equals( _optionsCache );
        
        if( !(adminUserChanged | authenticationUserChanged | enabledChanged | modelChanged | serviceRootChanged | optionsChanged) ) {
            return false;
        }

        StringBuilder statement = new StringBuilder( 128 );

        statement.append( "ALTER ODATA PRODUCER " );
        statement.append( _database.quoteIdentifier( _name ) );

        if( adminUserChanged ) {
            statement.append( " ADMIN USER " );
            // NULL removes the admin user when the new value is null or empty.
            if( _adminUser != null && !_adminUser.isEmpty() ) {
                statement.append( _database.quoteIdentifier( _adminUser ) );
            }
            else {
                statement.append( "NULL" );
            }
        }
        
        if( authenticationUserChanged ) {
            statement.append( " AUTHENTICATION " );
            if( _authenticationUser != null && !_authenticationUser.isEmpty() ) {
                statement.append( "USER " );
                statement.append( _database.quoteIdentifier( _authenticationUser ) );
            }
            else {
                // Clearing the authentication user switches to database authentication rather than
                // emitting NULL.
                statement.append( "DATABASE" );
            }
        }
        
        if( enabledChanged ) {
            if( !_isEnabled ) {
                statement.append( " NOT" );
            }
            statement.append( " ENABLED" );
        }
        
        if( modelChanged ) {
            if( _modelFileName != null && !_modelFileName.isEmpty() ) {
                statement.append( " MODEL FILE " );
                statement.append( _database.quoteString( _modelFileName ) );
            }
            else {
                statement.append( " MODEL VALUE " );
                if( _model != null && !_model.isEmpty() ) {
                    statement.append( _database.quoteString( _model ) );
                }
                else {
                    // A cleared model is sent as an empty MODEL VALUE.
                    statement.append( "''" );
                }
            }
        }
        
        if( serviceRootChanged ) {
            statement.append( " ROOT " );
            statement.append( _database.quoteString( _serviceRoot ) );
        }
        
        if( optionsChanged ) {
            statement.append( _getOptionsSQL( true ) );
        }
        
        try {
            _database.execute( statement.toString() );
        }
        catch( SAException e ) {
            e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "ODATAPRODUCER_ERRM_MODIFY_FAILED" ), new Object[] {
                getDisplayName()
            } ) );
            throw e;
        }

        // The caches are updated only after the ALTER succeeds, so a failed statement leaves
        // revert() and the next modify() comparing against the last known database state. The
        // comment cache is kept by _executeSetComment.
        _adminUserCache = _adminUser;
        _authenticationUserCache = _authenticationUser;
        _isEnabledCache = _isEnabled;
        _modelCache = _model;
        _serviceRootCache = _serviceRoot;
        _optionsCache = _duplicateOptions( _options );

        return true;
    }
    
    /**
     * Used to retrieve a semicolon delimited list of options
     * @param forAlter true if the options are to be used with an ALTER statement; false otherwise
     * @return Options clause for OData producer create and alter statements
     */
    protected String _getOptionsSQL( boolean forAlter ) {
        StringBuilder options = new StringBuilder( 128 );
        for( Option option : Option.values() ) {
            Object value = _options.get( option );
            String value_string = option._optionType._encodeValue( value );
            if( value_string == null || value_string.isEmpty() ) {
                continue;
            }

            if( options.length() > 0 ) {
                options.append( ';' );
            }
            // OTHER already holds complete key=value entries, so no name or '=' is prefixed here.
            if( option != Option.OTHER ) {
                options.append( option._optionName );
                options.append( '=' );
            }
            options.append( value_string );
        }

        // For ALTER the USING clause is always emitted, even when empty, so clearing every option
        // sends USING '' and replaces the stored options. For CREATE it is left out when no option
        // has a value. Example: PageSize=100 and ReadOnly=true give " USING
        // 'PageSize=100;ReadOnly=true'".
        return !forAlter && options.length() > 0 || forAlter
            ? ( " USING " + _database.quoteString( options.toString() ) )
            : "";
    }
    
    /**
     * Used to execute the SET COMMENT statement for the current producer
     */
    protected boolean _executeSetComment( boolean forModify ) throws SAException {
        String statement = _getSetCommentStatement( forModify );
        if( statement == null ) {
            return false;
        }
        
        try {
            _database.execute( statement );
        }
        catch( SAException e ) {
            e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "ODATAPRODUCER_ERRM_SET_COMMENT_FAILED" ), new Object[] {
                getDisplayName()
            } ) );
            throw e;
        }

        _commentCache = _comment;

        return true;
    }

    /**
     * Used to retrieve the statement for commenting on the producer
     * @param forModify True if the query is a modification statement; false otherwise
     */
    protected String _getSetCommentStatement( boolean forModify ) {
        // On create, no statement is issued for an empty comment. On modify, no statement is
        // issued when the comment is unchanged; a cleared comment is sent as NULL.
        if( !forModify && (_comment == null || _comment.isEmpty()) || forModify && SQLAnyUtils.equals( _comment, _commentCache ) ) {
            return null;
        }

        StringBuilder statement = new StringBuilder( 128 );

        statement.append( "COMMENT ON ODATA PRODUCER " );
        statement.append( _database.quoteIdentifier( _name ) );
        statement.append( " IS " );
        if( _comment != null && !_comment.isEmpty() ) {
            statement.append( _database.quoteString( _comment ) );
        }
        else {
            statement.append( "NULL" );
        }

        return statement.toString();
    }

    /**
     * Used to execute the DROP PRODUCER statement for the current producer
     */
    protected void _executeDropProducer() throws SAException {
        StringBuilder statement = new StringBuilder( 128 );
    
        statement.append( "DROP ODATA PRODUCER " );
        statement.append( _database.quoteIdentifier( _name ) );
        
        // Listeners are notified before the DROP statement runs.
        _database.fireDatabaseObjectChanging( SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.ODATAPRODUCER, this );
        try {
            _database.execute( statement.toString() );
        }
        catch( SAException e ) {
            e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "ODATAPRODUCER_ERRM_DELETE_FAILED" ), new Object[] {
                getDisplayName()
            } ) );
            throw e;
        }
        _database.fireDatabaseObjectChanged( SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.ODATAPRODUCER, this );
    }
}
