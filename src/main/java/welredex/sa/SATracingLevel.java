/*
 * Holds one tracing level setting (scope, identifier, level, condition, numeric value and enabled
 * flag) and renders it as the comma-separated value list for an SQL insert. Callers fill the
 * fields through the setters, and getStringForInsert reads them in a fixed order. isNew reports a
 * flag that starts true.
 */
package welredex.sa;

public class SATracingLevel {
    protected static final String NEW_PRIMARY_KEY = "DEFAULT";
    protected static final String NULL_STRING = "NULL";
    protected static final String DELIMITER = ", ";
    protected static final String QUOTE = "'";
    protected static final String NONE = "none";

    // Primary key of the tracing level
    protected int _tracingPrimaryKey = -1;
    
    protected String _scope;
    protected String _identifier;
    protected String _tracingLevel;
    protected String _traceCondition;
    protected int _value;    
    protected boolean _enabled = true;
    
    protected boolean _isNew = true;
    
    public boolean isNew() {
        return _isNew;
    }

    // Sets the primary key.
    public void setPrimaryKey( int primaryKey ) {
        _tracingPrimaryKey = primaryKey;
    }
    
    public String getScope() {
        return _scope;
    }
    
    public void setScope( String scope ) {
        _scope = scope;
    }
    
    public String getIdentifier() {
        return _identifier;
    }

    public void setIdentifier( String identifier ) {
        _identifier = identifier;
    }
    
    public String getTracingLevel() {
        return _tracingLevel;
    }

    public void setTracingLevel( String tracingLevel ) {
        _tracingLevel = tracingLevel;
    }
    
    public String getTraceCondition() {
        // Return "none" when no trace condition is set.
        if ( _traceCondition == null ) {
            return NONE;
        } else {
            return _traceCondition;
        }
    }

    public void setTraceCondition( String traceCondition ) {
        _traceCondition = traceCondition;
    }
    
    public int getValue() {
        return _value;
    }

    public void setValue( int value ) {
        _value = value;
    }
    
    public boolean getEnabled() {
        return _enabled;
    }

    public void setEnabled( boolean enabled ) {
        _enabled = enabled;
    }
    
    // Returns the comma-separated value list used to insert this tracing level.
    public String getStringForInsert() {
        // Example: key -1, scope "server", identifier null, level "volatile", no condition, value
        // 0 and enabled yields "DEFAULT, 'server', NULL, 'volatile', 'none', NULL, 1".
        String lvQueryText = "";
        
        // The key starts at -1, and any negative key writes DEFAULT so the insert uses the
        // column's default instead of a fixed key.
        if( _tracingPrimaryKey >= 0 ) {
            lvQueryText += _tracingPrimaryKey;
        } else {
            lvQueryText += NEW_PRIMARY_KEY;
        }
        lvQueryText += DELIMITER;
        // Each token carries its own trailing delimiter, so only the final enabled flag ends
        // without one.
        lvQueryText += getToken( _scope );
        lvQueryText += getTokenOrNullToken( _identifier );
        lvQueryText += getToken( _tracingLevel );
        lvQueryText += getToken( getTraceCondition() );
        // Zero or a negative value is written as an unquoted NULL.
        if ( _value > 0 ) {
            lvQueryText += _value + DELIMITER;
        } else {
            lvQueryText += getTokenOrNullToken( null );
        }
        // The flag is written as 1 or 0.
        if( _enabled ) {
            lvQueryText += 1;
        } else {
            lvQueryText += 0;
        }
        
        return lvQueryText;
    }
    
    // Quotes the value as an SQL string literal, doubling embedded quotes
    protected String getToken( String value ) {
        return QUOTE + ( value == null ? null : value.replace( QUOTE, QUOTE + QUOTE ) ) + QUOTE + DELIMITER;
    }
    
    protected String getTokenOrNullToken( String value ) {
        // A null value becomes an unquoted NULL, and anything else becomes a quoted token; for
        // example, it's becomes 'it''s', followed by the delimiter.
        return value == null ? NULL_STRING + DELIMITER : getToken( value );
    }
}
