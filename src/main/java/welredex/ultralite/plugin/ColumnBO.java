package welredex.ultralite.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.db.DBColumn;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;

import welredex.ultralite.Column;

import java.sql.SQLException;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * Browser item wrapping one column of a table, also exposed through the DBColumn interface.
 */
class ColumnBO extends SQLAnyBaseItem implements DBColumn
{
    ColumnBO(TableBO tableBO, Column col)
    {
        // The parent table item is passed to the base item as the owner, and the name is taken
        // from the column once at construction.
        super(col.getName(), tableBO, new ULScriptable(col));

        _tableBO = tableBO;
        _column = col;
    }

    TableBO getTableBO()
    {
        return _tableBO;
    }

    Column getColumn()
    {
        return _column;
    }

    public Icon getLargeImage()
    {
        return _column.isInPrimaryKey() ? Constants.ICON_PKEY_L : Constants.ICON_COLUMN_L;
    }

    public Icon getImage(boolean selected)
    {
        return _column.isInPrimaryKey() ? Constants.ICON_PKEY : Constants.ICON_COLUMN;
    }

    public String getComment()
    {
        return null;
    }

    /**
     * Cases 0 and 1 both show the column name; 2 is its object id, 3 the data type, 4 a yes/no for
     * nullability; any other index shows nothing.
     */
    public String getDisplayName(int idx)
    {
        switch(idx)
        {
        case 0:
            return _column.getName();
        case 1:
            return _column.getName();
        case 2:
            return String.valueOf(_column.getObjectId());
        case 3:
            return _column.getDataType();
        case 4:
            return Support.getYesNoTableString(_column.isNullAllowed());
        default:
        return "";
        }
    }

    /**
     * Returns the item's context menu, building it on first use.
     * <p>
     * @param hasSelectedChildren <code>true</code> if the user has selected
     *      owned items.
     * @param selected an enumeration <code>SCItem4</code> elements that are
     *      currently selected.
     * @return the menu that represents the item's actions.
     */
    public SCMenu getContextMenu(boolean hasSelectedChildren, Enumeration selected)
    {
        // The menu is built once and reused, so its contents do not depend on the selection
        // arguments.
        if(_contextMenu != null)
            return _contextMenu;

        _contextMenu = new SQLAnyMenu();

        // Command id 102 is handled in onCommand as copy, and 107 as properties.
        _contextMenu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY,
                Support.getString("COLUMN_CTXT_MENU_COPY"), Support.getString("MHNT_COPY")));

        _contextMenu.addItem(new SQLAnyMenuItem());

        _contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES,
                Support.getString("COLUMN_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES")));

        return _contextMenu;
    }

    /**
     * Returns the mask of available buttons for the viewer.
     * @param selected An enumeration of the currently selected elements inside the content area.
     * @return the mask of buttons that should be displayed in the viewer
     */
    public int getEnabledViewerToolBarButtons(Enumeration selected)
    {
        // Fixed button mask returned for every selection.
        return 72;
    }

    public void onCommand(JFrame frame, int command, Enumeration selected, int modifiers)
    {
        switch(command)
        {
        case 102:
            copyItems(frame, selected);
            break;
        case 107:
        // Id 100 opens the same properties dialog as 107.
        case 100:
            ColumnProperties.showDialog(frame, this);
            break;
        }
    }

    /**
     * Returns null when the duplicate cannot be made, after the error has been reported.
     */
    public SCItem4 getDuplicateItem()
    {
        try
        {
            Column newColumn = _column.duplicate();
            return new ColumnBO(_tableBO, newColumn);
        }
        catch(SQLException ex)
        {
            Support.handleSQLException(ex, _column.getDatabase(), Support.getString("ERRM_COPY_FAILED"));
            return null;
        }
    }

    /** Release all resources. */
    public void releaseResources()  
    {
        _tableBO = null;
        _column = null;
        
        super.releaseResources();
    }

    //-------------------------------------------------
    // DBColumn interface implementation.
    //-------------------------------------------------
    public String getName()
    {
        return _column.getName();
    }

    public String getBaseType()
    {
        return _column.getDataType();
    }

    public int getWidth()
    {
        return _column.getSize();
    }

    public short getScale()
    {
        return _column.getScale();
    }

    public boolean isNullAllowed()
    {
        return _column.isNullAllowed();
    }

    /**
     * Returns the column's type of value: NONE, VALUE or FUNCTION.
     * @return Column's value type.
     */
    public byte getValueType()
    {
        switch(_column.getValueType())
        {
        case 0:
            return 0;
        case 1:
            return 1;
        case 2:
            return 2;
        }
        throw new AssertionError("Unexpected value type: "+_column.getValueType());
    }

    /**
     * Returns the column's value.
     * @return Column's value.
     */
    public String getValue()
    {
        return _column.getValue();
    }

    /**
     * Determines whether or not the default value of this column is a literal 
     * string (meaning that it must be surrounded by quotes).
     * @return <code>true</code> if the default value of this column is a literal
     * string. <code>false</code> otherwise.
     */
    public boolean isValueLiteralString()
    {
        // A null answer from the column is read as false.
        Boolean val = _column.isValueLiteralString();
        return val != null && val.booleanValue();
    }  


    //---------------------------------------------------------------
    // Data members of the class.
    //---------------------------------------------------------------

    /** Owning table object. */
    private TableBO _tableBO;
    private Column _column;
}
