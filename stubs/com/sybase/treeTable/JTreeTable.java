// Stand-in for the UI library's tree table: a JTable whose rows are the visible rows of a JTree drawn in the tree column.
package com.sybase.treeTable;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

import com.sybase.util.UIUtils;

public class JTreeTable extends JTable
{
    private final TreeTableModel _treeTableModel;
    private final TreeRenderer _tree;
    private final Adapter _adapter;
    private final List<TreeTableEditorListener> _editorListeners = new ArrayList<TreeTableEditorListener>();
    private final ListSelectionListener _selectionFollower;
    private final MouseAdapter _expander;

    /** Draws the tree's row for the table row being painted. */
    private class TreeRenderer extends JTree implements TableCellRenderer
    {
        private int _visibleRow;

        TreeRenderer( TreeTableModel model )
        {
            super( model );
        }

        @Override
        public void setBounds( int x, int y, int w, int h )
        {
            super.setBounds( x, 0, w, JTreeTable.this.getHeight() );
        }

        @Override
        public void paint( Graphics g )
        {
            g.translate( 0, -_visibleRow * getRowHeight() );
            super.paint( g );
        }

        public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
                                                        boolean hasFocus, int row, int column )
        {
            setBackground( isSelected ? table.getSelectionBackground() : table.getBackground() );
            _visibleRow = row;
            return this;
        }
    }

    /** The table model: a row per visible tree row, the values from the tree table model. */
    private class Adapter extends AbstractTableModel implements TreeExpansionListener, TreeModelListener
    {
        private Object _node( int row )
        {
            TreePath path = _tree.getPathForRow( row );
            return path == null ? null : path.getLastPathComponent();
        }

        public int getRowCount()
        {
            return _tree.getRowCount();
        }

        public int getColumnCount()
        {
            return _treeTableModel.getColumnCount();
        }

        @Override
        public String getColumnName( int column )
        {
            return _treeTableModel.getColumnName( column );
        }

        @Override
        public Class<?> getColumnClass( int column )
        {
            return _treeTableModel.getColumnClass( column );
        }

        public Object getValueAt( int row, int column )
        {
            Object node = _node( row );
            return node == null ? null : _treeTableModel.getValueAt( node, column );
        }

        @Override
        public boolean isCellEditable( int row, int column )
        {
            Object node = _node( row );
            return node != null && getColumnClass( column ) != TreeTableModel.class
                   && _treeTableModel.isCellEditable( node, column );
        }

        @Override
        public void setValueAt( Object value, int row, int column )
        {
            Object node = _node( row );
            if( node != null ) {
                _treeTableModel.setValueAt( value, node, column );
            }
        }

        private void _later()
        {
            SwingUtilities.invokeLater( this::fireTableDataChanged );
        }

        public void treeExpanded( TreeExpansionEvent e )            { fireTableDataChanged(); }
        public void treeCollapsed( TreeExpansionEvent e )           { fireTableDataChanged(); }
        public void treeNodesChanged( TreeModelEvent e )            { _later(); }
        public void treeNodesInserted( TreeModelEvent e )           { _later(); }
        public void treeNodesRemoved( TreeModelEvent e )            { _later(); }
        public void treeStructureChanged( TreeModelEvent e )        { _later(); }
    }

    public JTreeTable( TreeTableModel model )
    {
        _treeTableModel = model;
        _tree = new TreeRenderer( model );
        _adapter = new Adapter();
        _tree.addTreeExpansionListener( _adapter );
        model.addTreeModelListener( _adapter );
        setModel( _adapter );
        setDefaultRenderer( TreeTableModel.class, _tree );
        setShowGrid( false );
        _tree.setRowHeight( getRowHeight() );
        _selectionFollower = e -> _tree.setSelectionRows( getSelectedRows() );
        getSelectionModel().addListSelectionListener( _selectionFollower );
        _expander = new MouseAdapter()
        {
            @Override
            public void mousePressed( MouseEvent e )
            {
                int row = rowAtPoint( e.getPoint() ), column = columnAtPoint( e.getPoint() );
                if( row < 0 || column < 0 || getColumnClass( column ) != TreeTableModel.class ) {
                    return;
                }
                Rectangle cell = getCellRect( row, column, false );
                Rectangle node = _tree.getRowBounds( row );
                boolean onHandle = node != null && e.getX() - cell.x < node.x;
                if( onHandle || ( e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton( e ) ) ) {
                    if( _tree.isExpanded( row ) ) {
                        _tree.collapseRow( row );
                    } else {
                        _tree.expandRow( row );
                    }
                }
            }
        };
        addMouseListener( _expander );
    }

    @Override
    public void setRowHeight( int rowHeight )
    {
        super.setRowHeight( rowHeight );
        if( _tree != null ) {
            _tree.setRowHeight( rowHeight );
        }
    }

    public JTree getTree()
    {
        return _tree;
    }

    public void addTreeTableEditorListener( TreeTableEditorListener listener )
    {
        _editorListeners.add( listener );
    }

    public void removeTreeTableEditorListener( TreeTableEditorListener listener )
    {
        _editorListeners.remove( listener );
    }

    @Override
    public void editingStopped( ChangeEvent e )
    {
        int row = getEditingRow();
        Object value = getCellEditor() == null ? null : getCellEditor().getCellEditorValue();
        super.editingStopped( e );
        TreeTableCellTextChangeEvent event = new TreeTableCellTextChangeEvent( this, row, value );
        for( TreeTableEditorListener l : new ArrayList<TreeTableEditorListener>( _editorListeners ) ) {
            l.editingStopped( event );
        }
    }

    @Override
    public void editingCanceled( ChangeEvent e )
    {
        super.editingCanceled( e );
        TreeTableEditorEvent event = new TreeTableEditorEvent( this );
        for( TreeTableEditorListener l : new ArrayList<TreeTableEditorListener>( _editorListeners ) ) {
            l.editingCanceled( event );
        }
    }

    /** Sizes each column to its header and the visible rows. */
    public void setInitialColumnWidths()
    {
        UIUtils.sizeTableColumnsToFit( this, getRowCount(), 400, 12 );
    }

    public void releaseResources()
    {
        removeMouseListener( _expander );
        getSelectionModel().removeListSelectionListener( _selectionFollower );
        _tree.removeTreeExpansionListener( _adapter );
        _treeTableModel.removeTreeModelListener( _adapter );
        _editorListeners.clear();
    }
}
