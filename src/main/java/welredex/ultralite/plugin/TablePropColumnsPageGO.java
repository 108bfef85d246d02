/*
 * Lays out the columns page as a caption, a scrolling two-column table of names and data types,
 * and a Details button below it; the table and button fields are package-visible, and nothing here
 * fills the table or handles the button.
 */
package welredex.ultralite.plugin;

import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;

/**
 * Columns page of the table properties: the table's columns with their data types, and a
 * Details button.
 */
class TablePropColumnsPageGO extends SQLAnyGridBagPanel {

    SQLAnyTable columnsTable;
    SybButton detailsButton;

    TablePropColumnsPageGO() {
        super();
        // Each column gets a header and a tooltip text from Support.getString.
        columnsTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] {
            new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
            new SQLAnyTableColumnInfo(Support.getString("TBLH_DATA_TYPE"), Support.getString("TBLH_DATA_TYPE_TTIP"))});
        // The preferred size of 350 by 250 is set on the scroll pane, which is what the grid
        // holds, not on the table itself.
        columnsTable.getScrollPane().setPreferredSize(new Dimension(350, 250));
        SybLabel columnsTextLabel = new SybLabel(Support.getString("TABLE_PROP_SNCM_COLUMNS"));
        columnsTextLabel.setLabelFor(columnsTable);
        add(columnsTextLabel, 0, 0, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
        add(columnsTable.getScrollPane(), 0, 1, 1, 1, 1, 1,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS, 0, 0);
        detailsButton = new SybButton(Support.getString("TABLE_PROP_BTTN_DETAILS"));
        // An EAST anchor with no fill keeps the button at its own size at the right of row 2.
        add(detailsButton, 0, 2, 1, 1, 0, 0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
    }
}
