package welredex.ml.design.jdbc;

import welredex.ml.design.common.StringHelper;
import welredex.ml.design.schema.DTableName;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * Identifies the kind of database server behind some JDBC connection.
 */
public abstract class DatabaseKind implements Comparable
{
    // Statics
    /**
     * This kind can't be determined or isn't one of the known kinds.
     */
    public static final DatabaseKind GENERIC = new GenericKind();
    /**
     * SQL Anywhere
     */
    public static final DatabaseKind SA = new SAKind();
    /**
     * Sybase Adaptive Server Enterprise
     */
    public static final DatabaseKind ASE = new ASEKind();
    /**
     * DB2 Mainframe
     */
    public static final DatabaseKind D2M = new D2MKind();
    /**
     * IBM DB2
     */
    public static final DatabaseKind DB2 = new DB2Kind();
    /**
     * Sybase IQ
     */
    public static final DatabaseKind IQ = new IQKind();
    /**
     * Microsoft SQL Server
     */
    public static final DatabaseKind MSS = new MSSKind();
    /**
     * MySQL
     */
    public static final DatabaseKind MYS = new MYSKind();
    /**
     * Oracle
     */
    public static final DatabaseKind ORA = new ORAKind();
    /**
     * UltraLite
     */
    public static final DatabaseKind UL = new ULKind();
    /**
     * HANA
     */
    public static final DatabaseKind HANA = new HANAKind();

    /**
     * This is an alias for {@link #SA}.
     */
    public static final DatabaseKind ASA = SA;
    
    /**
     * Driver name prefix of the DataDirect DB2 driver.
     */
    private static final String DRVNAME_DATADIRECT_DB2 = "IVDB2";
    
    /**
     * Driver name prefix of the welreDex DB2 driver.
     */
    private static final String DRVNAME_WELREDEX_DB2 = "WQDB2";
    
    /**
     * The logger for this class.
     */
    private static final Logger logger = PackageLogger.logger;
    
    /**
     * Adapt for use as comparable.
     */
    @Override public int compareTo( Object obj )
    {
        // Orders kinds by declaration order; ordinals are small, so the subtraction cannot
        // overflow.
        return _ordinal - ((DatabaseKind)obj)._ordinal;
    }

    /**
     * Makes a number of adjustments to a username to make it work properly in
     * the database for this kind.
     * @return The altered username.
     */
    public abstract String fixUserName(String userName);

    /**
     * Gets the long name of this kind of database.
     */
    public String getLongName()
    {
        return _longName;
    }
    
    /**
     * Gets the ordinal of the database kind.
     */
    public int getOrdinal()
    {
        return _ordinal;
    }
    
    /**
     * Gets the short name of this kind of database.
     */
    public String getShortName()
    {
        return _shortName;
    }

    /**
     * Return whether the table name given is a MobiLink system table.
     */
    public boolean isMobiLinkTable(DTableName tableName)
    {
        // This is implemented to merely look for ML_* table names.

        if (tableName == null) return false;

        // Matching is case-insensitive, so "ML_USER" and "ml_user" both count.
        String tblName = tableName.getTableName();
        if (StringHelper.isEmptyOrNull(tblName)) return false;

        return tblName.toLowerCase().startsWith("ml_");
    }

    /**
     * Whether this database kind is a supported consolidated database.
     */
    public boolean isSupportedConsolidated()
    {
        // The following consolidated database types are supported
        if (this != SA &&
            this != ASE &&
            this != DB2 &&
            this != IQ &&
            this != MYS &&
            this != MSS &&
            this != ORA) {
                // Only GENERIC, D2M, UL and HANA fall through here as unsupported.
                return false;
        }

        return true;
    }

    /**
     * Returns true if the given table is a system table.
     */
    public abstract boolean isSystemTable(DTableName tableName);

    
    /**
     * Gets the number of DatabaseKinds.
     */
    public static int numberDatabaseKinds()
    {
        // Must list every kind; a kind left out of VALUES is never found by name lookup.
        return VALUES.length;
    }
    
    /**
     * Gets the kind corresponding to the connection.
     */
    public static DatabaseKind kindOf(Connection connection)
    {
        try
        {
            // A failure to get metadata degrades to GENERIC instead of propagating.
            return kindOf(connection.getMetaData());
        }
        catch (SQLException sqle)
        {
            logger.log(Level.WARNING, "Could not obtain database metadata, " +
                                      "assuming GENERIC",
                                      sqle);
            return GENERIC;
        }
    }

    
    /**
     * Gets the kind corresponding to the metadata.
     *
     * A DB2 product reached through a driver other than the welreDex (WQDB2)
     * or DataDirect (IVDB2) DB2 drivers is treated as DB2 Mainframe.
     */
    public static DatabaseKind kindOf( DatabaseMetaData meta )
    {
        try
        {
            String  dbName = meta.getDatabaseProductName();
            // Only an exact "db2" product name checks the driver; other DB2 product names go to
            // the name search below.
            if ( dbName.equalsIgnoreCase( "db2" ) )
            {
                String driverName = meta.getDriverName();
                // Case-insensitive prefix test on the driver name, for example "wqdb2..." counts
                // as the welreDex driver.
                if ( !driverName.regionMatches(true, 0, DRVNAME_WELREDEX_DB2, 0, DRVNAME_WELREDEX_DB2.length()) &&
                     !driverName.regionMatches(true, 0, DRVNAME_DATADIRECT_DB2, 0, DRVNAME_DATADIRECT_DB2.length())
                     )
                {
                    return D2M;
                }
            }
            
            // A null product name from the driver becomes GENERIC via the empty check below.
            return kindOf( dbName );
        }
        catch (SQLException sqle)
        {
            logger.log(Level.WARNING, "Could not obtain database product " +
                                      "name, assuming GENERIC", sqle);
            return GENERIC;
        }
    }


    /**
     * Gets the DatabaseKind that matches the database product name provided.
     * If none match, this method returns DatabaseKind.GENERIC.
     */
    public static DatabaseKind kindOf(String productName)
    {
        return kindOf(productName, GENERIC);
    }
    
        
    /**
     * Given the full name of some database kind, this method returns the
     * DatabaseKind it represents.
     * @param defaultKind This is the DatabaseKind to assume if the database
     * product name doesn't represent a known kind of database.
     */
    public static DatabaseKind kindOf(String productName,
                                      DatabaseKind defaultKind)
    {
        if(StringHelper.isEmptyOrNull(productName))
        {
            return defaultKind;
        }

        // Lowercased so short names, which are all lowercase, can be compared with equals.
        productName = productName.toLowerCase();

        // Check the short and long names first.
        for(int index = 0; index < VALUES.length; index++)
        {
            DatabaseKind kind = VALUES[index];
            // An exact name match wins before any substring search, so "oracle" returns ORA
            // directly.
            if(kind.getShortName().equals(productName) ||
               kind.getLongName().equalsIgnoreCase(productName))
            {
                return kind;
            }
        }

        // Searches for SA, and ASA, because SA can also be equivalent of ASA.
        if ((productName.indexOf("adaptive server anywhere")!=-1) ||
            (productName.equals("asa")) )
        {
            return SA;
        }
        // Searches for Ultralite
        else if ( productName.indexOf( "ultralite" ) != -1 )
        {
            return UL;
        }
        // Searches for MSS
        else if( productName.indexOf("microsoft") != -1 )
        {
            return MSS;
        }
        // Searches for DB2
        else if((productName.indexOf("ibm") != -1) ||
                (productName.indexOf("db2") != -1) ||
                (productName.indexOf("udb") != -1))
        {
            return DB2;
        }
        // Searches for ASE
        else if( productName.indexOf("sql server") != -1 )
        {
            return ASE;
        }
        // Searches for Oracle
        else if( productName.indexOf("oracle") != -1 )
        {
            return ORA;
        }
        // Searches for MYS
        else if( productName.indexOf("mysql") != -1 )
        {
            return MYS;
        }
        // Searches for HANA, whose driver reports the product name "HDB"
        else if( productName.equals("hdb") || productName.indexOf("hana") != -1 )
        {
            return HANA;
        }
        // Searches for IQ
        else if( (productName.indexOf("sybase iq") != -1) ||
                 (productName.indexOf("adaptive server iq") != -1) ||
                 (productName.indexOf("sap iq") != -1)) 
        {
            return IQ;
        }
        else
        {
            logger.warning("Unknown database kind " + productName +
                           ", using " + defaultKind);
            return defaultKind;
        }
    }
    
    /**
     * Gets this DatabaseKind as a String.
     */
    @Override public String toString()
    {
        return _shortName;
    }

    
    // Constructors
    /**
     * Creates a new instance of DatabaseKind.
     */
    private DatabaseKind( String shortName, String longName )
    {
        _shortName = shortName;
        _longName = longName;
    }

    
    // Fields
    
    /**
     * The next unused ordinal.
     */
    private static int _nextOrdinal = 0;
    
    /**
     * The long name of the database kind.
     */
    private final String _longName;
    
    /**
     * The ordinal of this.
     */
    private final int _ordinal = _nextOrdinal ++;
    
    /**
     * The short name of the database kind.
     */
    private final String _shortName;
    
    /**
     * Must be declared after the kinds it lists; static initialisers run in text order, so placing
     * it earlier would fill it with nulls.
     */
    private static final DatabaseKind[] VALUES = new DatabaseKind[]
            {
                GENERIC,
                SA,
                ASE,
                D2M,
                DB2,
                IQ,
                MSS,
                MYS,
                ORA,
                UL,
                HANA
            };
    

private static class MYSKind extends DatabaseKind
{
    private MYSKind()
    {
        super("mys", "MySQL");
    }

    @Override
    public String fixUserName (String userName)
    {
        return userName;
    }
    
    @Override
    public boolean isSystemTable( DTableName tableName )
    {
        return false;
    }
}

private static class IQKind extends DatabaseKind
{
    private IQKind()
    {
        super("iq", "Sybase IQ");
    }

    @Override
    public String fixUserName (String userName)
    {
        return userName;
    }
    
    @Override
    public boolean isSystemTable( DTableName tableName )
    {
        return false;
    }
}

private static class MSSKind extends DatabaseKind
{
    private MSSKind()
    {
        super("mss", "Microsoft SQL Server");
    }

    @Override
    public String fixUserName (String userName)
    {
        return userName;
    }
    
    @Override
    public boolean isSystemTable( DTableName tableName )
    {
        return false;
    }
}

private static class ORAKind extends DatabaseKind
{
    private ORAKind()
    {
        super("ora", "Oracle");
    }

    @Override
    public String fixUserName (String userName)
    {
        return userName;
    }
    
    @Override
    public boolean isSystemTable( DTableName tableName )
    {
        // Exclude tables matching the system table name pattern
        if ( SYSTEM_TABLE_PATTERN.matcher(tableName.getTableName()).matches() )
            { return true; }

        // Exclude tables owned by system users
        if ( SYSTEM_OWNER_PATTERN.matcher(tableName.getOwnerName()).matches() )
            { return true; }
        
        return false;
    }
    
    private static  final   Pattern SYSTEM_TABLE_PATTERN = Pattern.compile( ".*\\$.*==.*\\$.*" );
    private static  final   Pattern SYSTEM_OWNER_PATTERN = Pattern.compile( "(CTXSYS)|(DBSNMP)|(DMSYS)|(EXFSYS)|(MDSYS)|(OLAPSYS)|(ORDSYS)|(OUTLN)|(SYS)|(SYSMAN)|(SYSTEM)|(WKSYS)|(WK_TEST)|(WMSYS)|(XDB)" );
}

private static class D2MKind extends DatabaseKind
{
    private D2MKind()
    {
        super("d2m", "DB2 Mainframe");
    }


    /**
     * Trims the given user name and converts it to upper case.
     */
    public String fixUserName( String userName )
    {
        // Upper-cased after trimming, so " joe " becomes "JOE"; a null name throws.
        userName = userName.trim();
        userName = userName.toUpperCase();

        return userName;
    }
    
    @Override
    public boolean isSystemTable (DTableName tableName)
    {
        return false;
    }

}

private static class DB2Kind extends DatabaseKind
{
    private DB2Kind()
    {
        super("db2", "DB2");
    }


    /**
     * Trims the given user name and converts it to upper case.
     */
    public String fixUserName( String userName )
    {
        userName = userName.trim();
        userName = userName.toUpperCase();

        return userName;
    }
    
    @Override
    public boolean isSystemTable (DTableName tableName)
    {
        return false;
    }
}

private static class ASEKind extends DatabaseKind
{
    private ASEKind()
    {
        super("ase", "Adaptive Server Enterprise");
    }
    
    @Override
    public String fixUserName (String userName)
    {
        return userName;
    }
    
    @Override
    public boolean isSystemTable( DTableName tableName )
    {
        return false;
    }

}

private static class ULKind extends DatabaseKind
{
    private ULKind()
    {
        super("ul", "UltraLite");
    }
    
    @Override
    public String fixUserName (String userName)
    {
        return userName;
    }
    
    @Override
    public boolean isSystemTable( DTableName tableName )
    {
        return false;
    }
}


private static class HANAKind extends DatabaseKind
{
    private HANAKind()
    {
        super("hana", "HANA");
    }

    @Override
    public String fixUserName (String userName)
    {
        return userName;
    }

    @Override
    public boolean isSystemTable( DTableName tableName )
    {
        return false;
    }
}

private static class SAKind extends DatabaseKind
{
    private SAKind()
    {
        super("sa", "SQL Anywhere");
    }


    public String fixUserName (String userName)
    {
        return userName;
    }
    
    public boolean isSystemTable( DTableName tableName )
    {
        return false;
    }
}

private static class GenericKind extends DatabaseKind
{
    private GenericKind()
    {
        super("generic", "Generic");
    }

    @Override
    public String fixUserName (String userName)
    {
        return userName;
    }
    
    @Override
    public boolean isSystemTable( DTableName tableName )
    {
        return false;
    }
}

}
