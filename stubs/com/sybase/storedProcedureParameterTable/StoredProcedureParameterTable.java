// Stand-in for the UI library's procedure parameter table: the procedure's parameters from the JDBC metadata, with a value to type for each; builds the CALL statement.
package com.sybase.storedProcedureParameterTable;

import java.awt.BorderLayout;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class StoredProcedureParameterTable extends JPanel
{
    private static final int NAME = 0, VALUE = 2;

    private final String _owner;
    private final String _name;
    private final DefaultTableModel _model;
    private final JTable _table;

    /** Reads the IN and INOUT parameters of catalog.owner.name (a null catalog for any). */
    public StoredProcedureParameterTable( Connection connection, String catalog, String owner, String name )
        throws SQLException
    {
        super( new BorderLayout() );
        _owner = owner;
        _name = name;
        _model = new DefaultTableModel( new Object[] { "Parameter", "Type", "Value" }, 0 )
        {
            @Override
            public boolean isCellEditable( int row, int column )
            {
                return column == VALUE;
            }
        };
        DatabaseMetaData md = connection.getMetaData();
        try( ResultSet rs = md.getProcedureColumns( catalog, owner, name, "%" ) ) {
            while( rs.next() ) {
                int kind = rs.getInt( "COLUMN_TYPE" );
                if( kind == DatabaseMetaData.procedureColumnIn || kind == DatabaseMetaData.procedureColumnInOut ) {
                    _model.addRow( new Object[] { rs.getString( "COLUMN_NAME" ), rs.getString( "TYPE_NAME" ), "" } );
                }
            }
        }
        _table = new JTable( _model );
        add( new JScrollPane( _table ), BorderLayout.CENTER );
    }

    private static String _quote( String identifier )
    {
        return '"' + identifier.replace( "\"", "\"\"" ) + '"';
    }

    /** "CALL owner.name(p = value, ...)" with the values as typed (SQL expressions); parameters left empty take their defaults. */
    public String getCallStatement()
    {
        if( _table.isEditing() ) {
            _table.getCellEditor().stopCellEditing();
        }
        StringBuilder sb = new StringBuilder( "CALL " );
        if( _owner != null ) {
            sb.append( _quote( _owner ) ).append( '.' );
        }
        sb.append( _quote( _name ) ).append( '(' );
        boolean isFirst = true;
        for( int row = 0; row < _model.getRowCount(); row++ ) {
            String value = String.valueOf( _model.getValueAt( row, VALUE ) ).trim();
            if( !value.isEmpty() ) {
                sb.append( isFirst ? "" : ", " ).append( _quote( (String) _model.getValueAt( row, NAME ) ) )
                  .append( " = " ).append( value );
                isFirst = false;
            }
        }
        return sb.append( ')' ).toString();
    }
}
