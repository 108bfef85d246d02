package welredex.sa.plugin.debugger;

import com.sybase.util.UIUtils;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

//------------------------------------------------------------------
class QueryTable
    extends JTable
{
    // instance variables
    boolean _setColumnWidths;


    //--------------------------------------------------------------
    QueryTable()
    {
        super();
        getTableHeader().setReorderingAllowed( false );

        // Enable use of scrolling to display query results.
        setAutoResizeMode( JTable.AUTO_RESIZE_OFF );

        // Initialize column widths at the first table change event.
        _setColumnWidths = true;
    } // QueryTable
    

    //--------------------------------------------------------------
    public Dimension getPreferredScrollableViewportSize()
    {
        // Calculate the default size
        Dimension d = super.getPreferredScrollableViewportSize();

        // What is the height of a row in pixels?
        int rowHeight = getRowHeight();

        // Display at most 8 rows
        if ( d.height > (rowHeight * 8) )
        {
            // For example, with a 16-pixel row height the preferred viewport height is capped at
            // 128 pixels.
            d.height = rowHeight * 8;
        }

        return d;
    } // getPreferredScrollableViewportSize
    

    //--------------------------------------------------------------
    public void setModel( TableModel model )
    {
        super.setModel( model );
        // The flag is set again after super.setModel, so the next model gets its columns sized as
        // well. The structure event from super.setModel is not an UPDATE, so it does not clear the
        // flag.
        _setColumnWidths = true;
    } // setModel
    

    //--------------------------------------------------------------
    public void tableChanged( TableModelEvent tableModelEvent )
    {
        super.tableChanged( tableModelEvent );

        // If this is the first table change event, then perform
        // some extra initialization on the table.
        // Do not do this if invoked from setModel
        if ( tableModelEvent.getType() == TableModelEvent.UPDATE 
             && tableModelEvent.getFirstRow() >= 0
             && tableModelEvent.getLastRow() >= 0
             && _setColumnWidths )
        {
            _setColumnWidths = false;
            setInitialColumnWidths();
        }
    } // tableChanged
    

    //--------------------------------------------------------------
    protected void setInitialColumnWidths()
    {
        // Width the columns using the UIUtils routine;
        // this takes into account the header width.

        // What is the number of rows that can fit?
        int viewportHeight = getPreferredScrollableViewportSize().height;
        // For example, a viewport height of 128 pixels with 16-pixel rows gives 8 visible rows.
        int visibleRows = viewportHeight/getRowHeight();

        // What is the total number of rows we have?
        int totalRows = getRowCount();

        int rowCount = Math.min( totalRows, visibleRows );

        // We want to show a minimum of 10 rows in our width estimate.
        if ( (rowCount < 10) && (totalRows >= 10) )
            rowCount = 10;

        // A column is never made wider than the screen.
        int maxWidth = Toolkit.getDefaultToolkit().getScreenSize().width;

        UIUtils.sizeTableColumnsToFit( this, rowCount, maxWidth, 2 );
    } // setInitialColumnWidths
    

    //--------------------------------------------------------------
    protected boolean dbgEnabled()
    {
        return false;
    } // dbgEnabled
} // QueryTable
