// Stand-in for the query editor library: the query being edited, kept as SQL text; a query must be a SELECT (or WITH ... SELECT).
package com.sybase.asa.QueryEditor;

public class DefaultQueryModel
{
    private String _sql;

    public DefaultQueryModel()
    {
        _sql = "";
    }

    public DefaultQueryModel( String sql ) throws ParseException
    {
        String s = sql == null ? "" : sql.trim();
        if( !s.matches( "(?is)(SELECT|WITH)\\b.*" ) ) {
            throw new ParseException( "Not a query: " + s );
        }
        _sql = s;
    }

    public String getSQLQuery()
    {
        return _sql;
    }

    void setSQLQuery( String sql )
    {
        _sql = sql;
    }
}
