package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  An SAPredefinedSRSSet object provides access to the set of all spatial reference systems that are
 *  predefined in the database server.
 */
public class SAPredefinedSRSSet extends SAObjectSet<SAPredefinedSRS> {
    
    /**
     *  The set of possible 'match' types from findMatchesFromWKT().
     */
    public static enum MatchType {
        /**
         * Localized names are resolved once, when the class is initialized, so a later change of
         * locale is not picked up.
         */
        DEFINITION( SAUtils.getLocalizedString( "SPATIALREFSYS_MATCH_TYPE_DEFINITION" ) ),
        NAME( SAUtils.getLocalizedString( "SPATIALREFSYS_MATCH_TYPE_NAME" ) ),
        ORGANIZATION_ID( SAUtils.getLocalizedString( "SPATIALREFSYS_MATCH_TYPE_ORGANIZATION_ID" ) ),
        SRS_TYPE( SAUtils.getLocalizedString( "SPATIALREFSYS_MATCH_TYPE_SRS_TYPE" ) ),
        LINEAR_UNIT( SAUtils.getLocalizedString( "SPATIALREFSYS_MATCH_TYPE_LINEAR_UNIT" ) ),
        ANGULAR_UNIT( SAUtils.getLocalizedString( "SPATIALREFSYS_MATCH_TYPE_ANGULAR_UNIT" ) );
        
        protected String _localizedName;
        
        private MatchType( String localizedName ) {
            _localizedName = localizedName;
        }
        
        /**
         * Joins the localized names of the given match types into one display list and puts it
         * into the SPATIALREFSYS_MATCH_TYPES message. The names follow enum declaration order,
         * because EnumSet iterates in that order.
         */
        public static String getLocalizedString( EnumSet<MatchType> enumSet ) {
            List<String> list = new ArrayList<String>();
            for ( MatchType type : enumSet ) {
                list.add( type._localizedName );
            }
            String typeList = SQLAnyUtils.buildDisplayStringList( list );
            return MessageText.format( SAUtils.getLocalizedString( "SPATIALREFSYS_MATCH_TYPES" ),
                                       new Object[] { typeList } );
        }
    }

    /**
     * This maps each SRS name to its object, for fast lookup by name. _addObject and _removeObject
     * keep it in step with the base set's list.
     */
    protected Map<String, SAPredefinedSRS> _predefinedSRSMap 
            = new HashMap<String, SAPredefinedSRS>();
    
    // Resultset column numbers
    
    protected static final int RSC_SRS_NAME                     = 1;
    /**
     * These column numbers are 1-based JDBC indexes and must stay in step with the column order of
     * SQL_SELECT. SAPredefinedSRS.load reads them.
     */
    protected static final int RSC_SRS_ID                       = 2;
    protected static final int RSC_SRS_TYPE                     = 3;
    protected static final int RSC_ROUND_EARTH                  = 4;
    protected static final int RSC_SEMI_MAJOR_AXIS              = 5;
    protected static final int RSC_SEMI_MINOR_AXIS              = 6;
    protected static final int RSC_INV_FLATTENING               = 7;
    protected static final int RSC_MIN_X                        = 8;
    protected static final int RSC_MAX_X                        = 9;
    protected static final int RSC_MIN_Y                        = 10;
    protected static final int RSC_MAX_Y                        = 11;
    protected static final int RSC_MIN_Z                        = 12;
    protected static final int RSC_MAX_Z                        = 13;
    protected static final int RSC_MIN_M                        = 14;
    protected static final int RSC_MAX_M                        = 15;
    protected static final int RSC_ORGANIZATION                 = 16;
    protected static final int RSC_ORGANIZATION_COORDSYS_ID     = 17;
    protected static final int RSC_LINEAR_UNIT_OF_MEASURE       = 18;
    protected static final int RSC_ANGULAR_UNIT_OF_MEASURE      = 19;
    protected static final int RSC_DEFINITION                   = 20;
    protected static final int RSC_TRANSFORM_DEFINITION         = 21;
    
    // Query constants
    
    protected static final String SQL_SELECT = 
            "SELECT srs_name, "
        +   "srs_id, "
        +   "ST_SpatialRefSys::ST_ParseWKT( 'srs_type', definition ) AS srs_type, "
        +   "round_earth, "
        +   "STRING( semi_major_axis ), "
        +   "STRING( semi_minor_axis ), "
        +   "STRING( inv_flattening ), "
        +   "STRING( xlo ), "
        +   "STRING( xhi ), "
        +   "STRING( ylo ), "
        +   "STRING( yhi ), "
        +   "STRING( zlo ), "
        +   "STRING( zhi ), "
        +   "STRING( mlo ), "
        +   "STRING( mhi ), "
        +   "organization, "
        +   "organization_coordsys_id, "
        +   "linear_unit_of_measure, "
        +   "angular_unit_of_measure, "
        +   "definition, "
        +   "transform_definition "
        +   "FROM dbo.st_geometry_predefined_srs() "
        +   "ORDER BY srs_name";
    
    /**
     *  This is the SQL command executed to fetch SRS matches based on the specified WKT.
     */
    protected static final String SQL_SELECT_MATCHES = 
            "SELECT P.srs_name, "
        +   "IF ST_SpatialRefSys::ST_CompareWKT( definition, W.wkt ) = 1 THEN "
        +   "'Y' "
        +   "ELSE 'N' "
        +   "END IF AS definition_match, "
        +   "IF ST_SpatialRefSys::ST_ParseWKT( 'srs_name', W.wkt ) = P.srs_name THEN "
        +   "'Y' "
        +   "ELSE 'N' "
        +   "END IF AS name_match, "
        +   "IF ST_SpatialRefSys::ST_ParseWKT( 'organization_id', W.wkt ) = "
        +   "P.organization_coordsys_id THEN "
        +   "'Y' "
        +   "ELSE 'N' "
        +   "END IF AS id_match, "
        +   "IF ST_SpatialRefSys::ST_ParseWKT( 'srs_type', W.wkt ) = "
        +   "ST_SpatialRefSys::ST_ParseWKT( 'srs_type', P.definition ) THEN "
        +   "'Y' "
        +   "ELSE 'N' "
        +   "END IF AS type_match, "
        +   "IF ISNULL( ST_SpatialRefSys::ST_ParseWKT( 'linear_unit_of_measure', W.wkt ), "
        +   "'metre' ) = "
        +   "P.linear_unit_of_measure THEN "
        +   "'Y' "
        +   "ELSE 'N' "
        +   "END IF AS linear_match, "
        +   "IF ( ST_SpatialRefSys::ST_ParseWKT( 'srs_type', W.wkt ) != 'GEOGRAPHIC' AND "
        +   "ST_SpatialRefSys::ST_ParseWKT( 'srs_type', P.definition ) != "
        +   "'GEOGRAPHIC' AND "
        +   "ST_SpatialRefSys::ST_ParseWKT( 'angular_unit_of_measure', W.wkt ) IS NULL "
        +   "AND "
        +   "P.angular_unit_of_measure IS NULL ) OR "
        +   "( ST_SpatialRefSys::ST_ParseWKT( 'srs_type', W.wkt ) = 'GEOGRAPHIC' AND "
        +   "ST_SpatialRefSys::ST_ParseWKT( 'srs_type', P.definition ) = "
        +   "'GEOGRAPHIC' AND "
        +   "ISNULL( ST_SpatialRefSys::ST_ParseWKT( 'angular_unit_of_measure', W.wkt ), "
        +   "'degree' ) = "
        +   "ISNULL( P.angular_unit_of_measure, 'degree' ) ) THEN "
        +   "'Y' "
        +   "ELSE 'N' "
        +   "END IF AS angular_match "
        +   "FROM dbo.st_geometry_predefined_srs() P, "
        +   "(SELECT '{0}' as wkt) W "
        +   "WHERE name_match = 'Y' OR id_match = 'Y'  OR definition_match = 'Y' "
        +   "ORDER BY srs_name";
    
    // Constructors
    
    /**
     *  Constructs a new SAPredefinedSRSSet object.
     *
     *  @param database The SADatabase object to which this set of pre-defined SRS objects 
     *  belongs.
     */
    public SAPredefinedSRSSet( SADatabase database ) {
        // The name map is filled only through _addObject, as the base class loads objects.
        super( database );
    }
    
    // Destructor
    
    /**
     *  Causes the set to clean up and release any resources allocated to it.
     */
    @Override
    public void destroy() {
        if ( _isDestroyed ) {
            return;
        }
        // The base class is destroyed first, and its cleanup may call _removeObject, which needs
        // the map. The map is released only after that.
        super.destroy();
        _predefinedSRSMap = null;
    }
    
    // Accessor methods
    
    /**
     *  Obtains the predefined SRS with the given SRS name. The property values are loaded
     *  if they haven't been loaded already.
     */
    public SAPredefinedSRS getPredefinedSRS( String srsName ) throws SAException {
        // This loads the whole set on first use, so the first lookup by name costs a full query.
        // It returns null for an unknown name.
        _loadObjects();
        return _predefinedSRSMap.get( srsName );
    }
    
    /**
     *  Finds the predefined SRSs whose name, organization ID or definition match the given
     *  well-known text, together with the kinds of match found for each.
     *
     *  @param wkt The well-known text SRS definition
     *
     *  @return A map from each matching predefined SRS to its set of match types
     *
     *  @throws SAException Thrown when a database server error has occurred
     */
    public Map<SAPredefinedSRS, EnumSet<MatchType>> findMatchesFromWKT( String wkt ) 
            throws SAException {
        // The WKT is quoted through prepareString before being placed inside the literal '{0}' in
        // SQL_SELECT_MATCHES. Without that, a quote in the WKT would end the SQL string.
        Map<SAPredefinedSRS, EnumSet<MatchType>> matchesMap 
                = new HashMap<SAPredefinedSRS, EnumSet<MatchType>>();
        SAQuery query = _database.createQuery();
        // MessageText.format treats single quotes in the pattern specially, as MessageFormat does.
        // The result of formatting SQL_SELECT_MATCHES therefore depends on its quoting rules.
        String queryStr = MessageText.format( SQL_SELECT_MATCHES, 
                                              new Object[] { _database.prepareString( wkt ) } );
        try {
            query.open( queryStr );
            while ( query.next() ) {
                // Columns 2 to 7 are the Y/N flags in the SELECT order: definition, name, id,
                // type, linear unit, angular unit.
                String srsName = query.getString( 1 );
                boolean definitionMatch = query.isYes( 2 );
                boolean nameMatch = query.isYes( 3 );
                boolean idMatch = query.isYes( 4 );
                boolean typeMatch = query.isYes( 5 );
                boolean linearMatch = query.isYes( 6 );
                boolean angularMatch = query.isYes( 7 );
                // The set is loaded here inside the open query, so a second query may run while
                // this one is still being read.
                SAPredefinedSRS srs = getPredefinedSRS( srsName );
                // The assertion relies on both queries reading the same server function, so every
                // matched name also exists in the loaded set.
                assert srs != null;
                // Build 'match' enum set
                EnumSet<MatchType> matchItems = EnumSet.noneOf( MatchType.class );
                if ( definitionMatch ) {
                    matchItems.add( MatchType.DEFINITION );
                }
                if ( nameMatch ) {
                    matchItems.add( MatchType.NAME );
                }
                if ( idMatch ) {
                    matchItems.add( MatchType.ORGANIZATION_ID );
                }
                if ( typeMatch ) {
                    matchItems.add( MatchType.SRS_TYPE );
                }
                if ( linearMatch ) {
                    matchItems.add( MatchType.LINEAR_UNIT );
                }
                if ( angularMatch ) {
                    matchItems.add( MatchType.ANGULAR_UNIT );
                }
                // Add the SRS and its matches to the overall map
                matchesMap.put( srs, matchItems );
            }
        }
        catch ( SAException e ) {
            // The localized message is replaced, but the same exception object is re-thrown, and
            // finally still closes the query.
            e.setLocalizedMessage( SAUtils.getLocalizedString( 
                                    "SPATIALREFSYS_ERRM_LOAD_MATCHES_FAILED" ) );
            throw e; // re-throw the exception
        }
        finally {
            query.close();
        }        
        // This is a HashMap, so iteration order is not the srs_name order of the query. An empty
        // map means no predefined SRS matched.
        return matchesMap;
    }
    
    // Implementation of SAObject abstract methods

    /** 
     *  Returns a string containing the SQL command for obtaining the predefined SRS objects.
     *  This method implements the method in the base class.
     * 
     *  @return The SQL SELECT command 
     */
    @Override
    public String getQuerySQL() {
        // The order by srs_name sets the order in which objects are added to the set.
        return SQL_SELECT;
    }
    
    /**
     *  Returns the localized exception message for errors while loading the set of predefined SRS
     *  objects.
     *  This method implements the method in the base class.
     * 
     *  @return The localized exception message 
     */
    @Override
    public String getQueryExceptionMessage() {
        return SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_PREDEFINEDSRS_SET_FAILED" );
    }

    /**
     *  Obtains a new instance of an SAPredefinedSRS object.
     *  This method implements the method in the base class.
     *
     *  @return The new predefined SRS object
     */
    @Override
    public SAPredefinedSRS getObjectInstance() {
        return new SAPredefinedSRS( _database );
    }
    
    /**
     *  Adds the given predefined SRS object to this set, optionally triggering the appropriate
     *  event to notify listeners.
     *  This method does not check for invalid parameters.
     *  This method overrides the method in the base class.
     * 
     *  @param srs The predefined SRS object to be added
     *  @param notify Whether or not to trigger notification
     *  @param index The location at which to add the object (set to -1 if you want to append 
     *      the object to the end of the set)
     */
    @Override
    protected void _addObject( SAPredefinedSRS srs, boolean notify, int index ) {
        String srsName = srs.getSRSName();
        // Names must be unique. A duplicate would overwrite the map entry while the base list kept
        // both objects.
        assert !_predefinedSRSMap.containsKey( srsName ) : "SRS \"" + srsName 
                                                           + "\" already present in pre-defined " 
                                                           + "SRS map";
        // Add the SRS object to the set
        _predefinedSRSMap.put( srsName, srs );
        super._addObject( srs, notify, index );
    }
    
    /**
     *  Removes the given predefined SRS object from this set, optionally triggering the
     *  appropriate event to notify listeners.
     *  This method does not check for invalid parameters.
     *  This method overrides the method in the base class.
     * 
     *  @param srs The predefined SRS object to be removed
     *  @param notify Whether or not to trigger notification
     *  @param index The location at which to remove the object (set to -1 if you want to
     *      remove the object from the end of the set)
     */
    @Override
    protected void _removeObject( SAPredefinedSRS srs, boolean notify, int index ) {
        String srsName = srs.getSRSName();
        // Removal is by name, so the SRS name must not change while the object is in the set.
        assert _predefinedSRSMap.containsKey( srsName ) : "SRS \"" + srsName 
                                                           + "\" not present in pre-defined SRS "
                                                           + "map";
        // Remove the SRS object from the set
        _predefinedSRSMap.remove( srsName );
        super._removeObject( srs, notify, index );
    }
}
