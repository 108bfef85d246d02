/*
 * Represents one column of an index as a browser item, reading everything it shows from the
 * wrapped IndexColumn. Its parent is the owning IndexBO, its icons show whether the column is part
 * of the primary key, and getDisplayName maps a column index to text for the details view.
 */
package welredex.ultralite.plugin;

import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;

import welredex.ultralite.IndexColumn;

import javax.swing.Icon;

/**
 * Browser item wrapping one column of an index; the details columns follow the headings that
 * IndexBO sets.
 */
class IndexColumnBO extends SQLAnyBaseItem
{
    private IndexBO _indexBO;
    private IndexColumn _column;

    IndexColumnBO(IndexBO indexBO, IndexColumn column)
    {
        super(column.getName(), indexBO);

        _indexBO = indexBO;
        _column = column;
    }

    IndexBO getIndexBO()
    {
        return _indexBO;
    }

    IndexColumn getColumn()
    {
        return _column;
    }

    public Icon getLargeImage()
    {
        // Primary key columns get the key icon, and all other columns get the plain column icon;
        // getImage below makes the same choice in the small size.
        return _column.isInPrimaryKey() ? Constants.ICON_PKEY_L : Constants.ICON_COLUMN_L;
    }

    public Icon getImage(boolean selected)
    {
        return _column.isInPrimaryKey() ? Constants.ICON_PKEY : Constants.ICON_COLUMN;
    }

    /**
     * The sort order of the column, as a label or as table text.
     */
    String getDisplayOrder(boolean isLabel)
    {
        // isLabel picks the LABL_ or TBLC_ form of the same word.
        if (_column.isAscending())
            return Support.getString(isLabel ? "LABL_ASCENDING" : "TBLC_ASCENDING");
        return Support.getString(isLabel ? "LABL_DESCENDING" : "TBLC_DESCENDING");
    }

    public String getDisplayName(int idx)
    {
        switch(idx)
        {
        // Index 0 always returns the name. Because Java rejects duplicate case labels, COL_NAME
        // cannot also be 0.
        case 0:
        case IndexBO.COL_NAME:
            return _column.getName();
        case IndexBO.COL_ID:
            return String.valueOf(_column.getId());
        case IndexBO.COL_SEQ:
            return String.valueOf(_column.getSequence());
        case IndexBO.COL_ORDER:
            return getDisplayOrder(false);
        case IndexBO.COL_DATA_TYPE:
            return _column.getDisplayDataType();
        case IndexBO.COL_NULLS:
            return Support.getYesNoTableString(_column.isNullAllowed());
        case IndexBO.COL_UNIQUE:
            return Support.getYesNoTableString(_column.isUnique());
        // Any index not listed here shows an empty cell rather than failing.
        default:
            return "";
        }
    }
}
