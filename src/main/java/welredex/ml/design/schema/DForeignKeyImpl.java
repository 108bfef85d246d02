/*
 * Base implementation that keeps all foreign-key values in fields, which the constructor sets and
 * the protected setters can change. Getters return the stored values, and the column-name arrays
 * come back as the same array objects, not copies. The two full-name methods build dotted names by
 * adding a catalog, schema and table prefix to each column. Subclasses supply equals and
 * getFactory.
 */
package welredex.ml.design.schema;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public abstract class DForeignKeyImpl  extends DObjectImpl 
                                       implements DForeignKey 
{
    private static final Logger logger = PackageLogger.logger;

    private String _fkName;

    /**
     * Parallel arrays: the marshaller writes the i-th primary-key column and the i-th foreign-key
     * column as one pair.
     */
    private String _pkColumnNames[];
    private String _fkColumnNames[];
    private String _pkTableCatalog;
    private String _pkTableSchema;
    private String _pkTableName;
    private String _fkTableCatalog;
    private String _fkTableSchema;
    private String _fkTableName;
    private short  _updateRule;
    private short  _deleteRule;
    private short  _deferrability;

    protected DForeignKeyImpl(
        final String pkTableCatalog,
        final String pkTableSchema,
        final String pkTableName,
        final String pkColumnNames[],
        final String fkTableCatalog,
        final String fkTableSchema,
        final String fkTableName,
        final String fkColumnNames[],
        final short  updateRule,
        final short  deleteRule,
        final String fkName,
        final short  deferrability) 
    {

        super();

        _pkTableCatalog = pkTableCatalog;
        _pkTableSchema = pkTableSchema;
        _pkTableName = pkTableName;
        // The arrays are stored by reference, so later changes a caller makes to them show through
        // the getters.
        _pkColumnNames = pkColumnNames;
        
        _fkTableCatalog = fkTableCatalog;
        _fkTableSchema = fkTableSchema;
        _fkTableName = fkTableName;
        _fkColumnNames = fkColumnNames;
        
        _updateRule = updateRule;
        _deleteRule = deleteRule;
        _fkName = fkName;
        _deferrability = deferrability;

    } //ctor

    public abstract boolean equals(final Object o);

    public short getDeferrability() 
    {
        return _deferrability;
    }

    public short getDeleteRule() 
    {
        return _deleteRule;
    }

    public String[] getFKColumnNames() 
    {
        return  _fkColumnNames;
    }

    /**
     * Builds "catalog.schema.table.column" for each foreign-key column, leaving out a null catalog
     * or schema. Example: catalog null, schema "s", table "t", columns {"a","b"} give
     * {"s.t.a","s.t.b"}.
     */
    public String[] getFKFullColumnNames() 
    {
        
        StringBuilder sbPrefix = new StringBuilder();
        
        if (this.getFKTableCatalog() != null) 
        {
            sbPrefix.append(this.getFKTableCatalog() + ".");
        }
        if (this.getFKTableSchema() != null) 
        {
            sbPrefix.append(this.getFKTableSchema() + ".");
        }
        // The table part is always added. A null table name becomes "null." through string
        // concatenation.
        sbPrefix.append(this.getFKTableName() + ".");
        String prefix = sbPrefix.toString();
        
        List<String> result = new ArrayList<String>();
        
        // The column array must be non-null, or the loop throws NullPointerException. An empty
        // array gives an empty result.
        for (final String columnName: this.getFKColumnNames()) 
        {
            // Each entry starts from a copy of the shared prefix, so no column name carries into
            // the next entry.
            StringBuilder sbColumn = new StringBuilder(prefix);
            sbColumn.append(columnName);
            
            result.add(sbColumn.toString());
            
        } //for

        return result.toArray(new String[result.size()]);
    }

    public String getFKName() 
    {
        return _fkName;
    }

    public String getFKTableCatalog() 
    {
        return _fkTableCatalog;
    }

    public String getFKTableName() 
    {
        return _fkTableName;
    }

    public String getFKTableSchema() 
    {
        return _fkTableSchema;
    }

    public String[] getPKColumnNames() 
    {
        return  _pkColumnNames;
    }

    /**
     * Same scheme for the primary-key side. Example: catalog "c", schema null, table "p", columns
     * {"id"} give {"c.p.id"}.
     */
    public String[] getPKFullColumnNames() 
    {
        
        StringBuilder sbPrefix = new StringBuilder();
        
        if (this.getPKTableCatalog() != null) 
        {
            sbPrefix.append(this.getPKTableCatalog() + ".");
        }
        if (this.getPKTableSchema() != null) 
        {
            sbPrefix.append(this.getPKTableSchema() + ".");
        }
        sbPrefix.append(this.getPKTableName() + ".");
        String prefix = sbPrefix.toString();
        
        List<String> result = new ArrayList<String>();
        
        for (final String columnName: this.getPKColumnNames()) {
            
            StringBuilder sbColumn = new StringBuilder(prefix);
            sbColumn.append(columnName);
            
            result.add(sbColumn.toString());
            
        } //for

        return result.toArray(new String[result.size()]);
    }

    public String getPKTableCatalog() 
    {
        return _pkTableCatalog;
    }

    public String getPKTableName() 
    {
        return _pkTableName;
    }

    public String getPKTableSchema() 
    {
        return _pkTableSchema;
    }

    public short getUpdateRule() 
    {
        return _updateRule;
    }

    /**
     * Setters are protected so that only subclasses can change a key after it is built.
     */
    protected void setDeferrability(short deferrability) 
    {
        _deferrability = deferrability;
    }

    protected void setDeleteRule(short deleteRule) 
    {
        _deleteRule = deleteRule;
    }

    protected void setFKColumnNames(String fkColumnNames[]) 
    {
        _fkColumnNames = fkColumnNames;
    }

    protected void setFKName(String fkName) 
    {
        _fkName = fkName;
    }

    protected void setFKTableCatalog(String fkTableCatalog) 
    {
        _fkTableCatalog = fkTableCatalog;
    }

    protected void setFKTableName(String fkTableName) 
    {
        _fkTableName = fkTableName;
    }

    protected void setFKTableSchema(String fkTableSchema) 
    {
        _fkTableSchema = fkTableSchema;
    }

    protected void setPKColumnNames(String pkColumnNames[]) 
    {
        _pkColumnNames = pkColumnNames;
    }

    protected void setPKTableCatalog(String pkTableCatalog) 
    {
        _pkTableCatalog = pkTableCatalog;
    }

    protected void setPKTableName(String pkTableName) 
    {
        _pkTableName = pkTableName;
    }

    protected void setPKTableSchema(String pkTableSchema) 
    {
        _pkTableSchema = pkTableSchema;
    }

    protected void setUpdateRule(short updateRule) 
    {
        _updateRule = updateRule;
    }
    
};//class
