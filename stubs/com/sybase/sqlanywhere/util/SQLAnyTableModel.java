// Stand-in for the plug-in utility library's table model: a DefaultTableModel whose cells the user doesn't edit, with a class per column.
package com.sybase.sqlanywhere.util;

import javax.swing.table.DefaultTableModel;

public class SQLAnyTableModel extends DefaultTableModel
{
    protected Class<?>[] _columnClasses;

    public SQLAnyTableModel()
    {
    }

    public SQLAnyTableModel( Object[] columnNames, int rowCount )
    {
        super( columnNames, rowCount );
    }

    public SQLAnyTableModel( SQLAnyTableColumnInfo[] columns )
    {
        _columnClasses = new Class<?>[ columns.length ];
        Object[] names = new Object[ columns.length ];
        for( int i = 0; i < columns.length; i++ ) {
            names[ i ] = columns[ i ].name;
            _columnClasses[ i ] = columns[ i ].columnClass;
        }
        setColumnIdentifiers( names );
    }

    @Override
    public Class<?> getColumnClass( int column )
    {
        return _columnClasses != null && column < _columnClasses.length ? _columnClasses[ column ] : Object.class;
    }

    @Override
    public boolean isCellEditable( int row, int column )
    {
        return false;
    }
}
