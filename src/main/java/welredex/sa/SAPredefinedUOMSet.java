package welredex.sa;

/**
 *  An SAPredefinedUOMSet object provides access to the set of all units of measure that are
 *  predefined in the database server.
 */
public class SAPredefinedUOMSet extends SAObjectSet<SAPredefinedUOM> {
    
    // Resultset column numbers
    
    protected static final int RSC_UNIT_NAME = 1;
    /**
     * These column numbers must follow the column order of SQL_SELECT. SAPredefinedUOM.load uses
     * the same positions as literal numbers, so both must change together.
     */
    protected static final int RSC_UNIT_TYPE = 2;
    protected static final int RSC_CONVERSION_FACTOR = 3;
    
    // Query constants
    
    protected static final String SQL_SELECT = 
            "SELECT unit_name, unit_type, conversion_factor "
        +   "FROM dbo.st_geometry_predefined_uom() "
        +   "ORDER BY unit_name";
    
    // Constructors
    
    /**
     *  Constructs a new SAPredefinedUOMSet object.
     *
     *  @param database The SADatabase object to which this set of pre-defined unit of measure 
     *  objects belongs.
     */
    public SAPredefinedUOMSet( SADatabase database ) {
        super( database );
    }
        
    // Implementation of SAObject abstract methods

    /** 
     *  Returns a string containing the SQL command for obtaining the predefined UOM objects.
     *  This method implements the method in the base class.
     * 
     *  @return The SQL SELECT command 
     */
    @Override
    public String getQuerySQL() {
        // Objects are added in unit_name order, because of the ORDER BY.
        return SQL_SELECT;
    }
    
    /**
     *  Returns the localized exception message for errors while loading the set of predefined UOM
     *  objects.
     *  This method implements the method in the base class.
     * 
     *  @return The localized exception message 
     */
    @Override
    public String getQueryExceptionMessage() {
        return SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_PREDEFINEDUOM_SET_FAILED" );
    }

    /**
     *  Obtains a new instance of an SAPredefinedUOM object.
     *  This method implements the method in the base class.
     *
     *  @return The new predefined UOM object
     */
    @Override
    public SAPredefinedUOM getObjectInstance() {
        // Each row of the query fills a new instance through SAPredefinedUOM.load(SAQuery).
        return new SAPredefinedUOM( _database );
    }
}
