/*
 * Holds up to four name patterns (catalog, schema, table, procedure) for selecting database
 * objects, each left null when unset. Constructors either take raw strings or copy chosen parts of
 * a table or procedure name, and setters can change any pattern afterwards. compareTo orders
 * patterns field by field with nulls first, and makeSchemaPatternArray builds one schema-only
 * pattern per name.
 */
package welredex.ml.design.jdbc;

import welredex.ml.design.schema.DProcedure;
import welredex.ml.design.schema.DTableName;

public class LoaderPattern {

    // private fields
    private String _catalogPattern = null;
    private String _schemaPattern = null;
    private String _tablePattern = null;
    private String _procedurePattern = null;



    // default constructor
    public LoaderPattern() {

    }

    
    public LoaderPattern( DTableName tableName ) {
        
        // Copies the catalog, owner and table name, leaving the procedure pattern null.
        this( tableName, true, true, true );
        
    }


    public LoaderPattern( String catalogPattern, String schemaPattern, String tablePattern, String procedurePattern ) {

        _catalogPattern = catalogPattern;
        _schemaPattern = schemaPattern;
        _tablePattern = tablePattern;
        _procedurePattern = procedurePattern;
        
    }

    /**
     * Each flag copies one part of the name, and a false flag leaves that pattern null; the
     * procedure pattern is never set here.
     */
    public LoaderPattern( DTableName tableName, boolean setCatalog, boolean setSchema, boolean setTable ) {
        
        if( setCatalog )
            _catalogPattern = tableName.getCatalog();
        
        if( setSchema )
            _schemaPattern = tableName.getOwnerName();
        
        if( setTable )
            _tablePattern = tableName.getTableName();
        
    }

    
    public LoaderPattern( DProcedure procedure ) {
        
        this( procedure, true, true, true );
        
    }

    public LoaderPattern( DProcedure procedure, boolean setCatalog, boolean setSchema, boolean setTable ) {
        
        if( setCatalog )
            _catalogPattern = procedure.getCatalog();
        
        if( setSchema )
            _schemaPattern = procedure.getOwnerName();
        
        // Here the setTable flag fills the procedure pattern, and the table pattern stays null.
        if( setTable )
            _procedurePattern = procedure.getProcedureName();
        
    }


    public void setCatalogPattern( String catalogPattern ) {

        _catalogPattern = catalogPattern;

    }

    
    public void setSchemaPattern( String schemaPattern ) {

        _schemaPattern = schemaPattern;

    }
        

    public void setTablePattern( String tablePattern ) {

        _tablePattern = tablePattern;

    }

    public void setProcedurePattern( String storedPattern ) {

        _procedurePattern = storedPattern;

    }

    public String getCatalogPattern() {

        return _catalogPattern;

    }    
        
    
    public String getSchemaPattern() {
        
        return _schemaPattern;
        
    }
    
    
    public String getTablePattern() {

        return _tablePattern;

    }

    public String getProcedurePattern() {

        return _procedurePattern;

    }


    /**
     * Compares catalog, then schema, then table, then procedure, and returns at the first
     * difference. For example, patterns with equal catalogs and schemas but tables "a" and "b"
     * give a negative result.
     */
    public int compareTo( LoaderPattern p ) {
        
        int result;
        
        result = strcmp( this._catalogPattern, p.getCatalogPattern() );
        
        if( result != 0 )
            return result;
        
        result = strcmp( this._schemaPattern, p.getSchemaPattern() );
        
        if( result != 0 )
            return result;
        
        result = strcmp( this._tablePattern, p.getTablePattern() );

        if( result != 0 )
            return result;
        
        return strcmp( this._procedurePattern, p.getProcedurePattern() );

    }


    // null-safe string comparison; null sorts before any string
    private int strcmp( String s1, String s2 ) {
        
        // Reference equality covers the case where both are null, and the same instance, before
        // either one is dereferenced.
        if( s1 == s2 ) {
            
            return 0;
            
        } else if( s1 == null ) {
            
            return -1;
            
        } else if( s2 == null ) {
            
            return 1;
            
        } else {
            
            return s1.compareTo( s2 );
            
        }
        
    }


    // builds one schema-only pattern per schema name
    public static LoaderPattern[] makeSchemaPatternArray( String[] schemaNames ) {

        // A null array gives null, and an empty one gives an empty array. A null element yields a
        // pattern whose four fields are all null.
        if( schemaNames == null ) {

            return null;

        }

        LoaderPattern[] patterns = new LoaderPattern[ schemaNames.length ];

        int index = 0;
        for( String schemaName : schemaNames ) {

            patterns[ index++ ] = new LoaderPattern( null, schemaName, null, null );

        }

        return patterns;

    }

}
