/*
 * Builds the general properties page of a table as a grid: an icon label beside an editable name,
 * a separator, a type row, a primary-key row with a button under it, a titled box of four
 * sync-type radio buttons, and glue at the bottom. The constructor only creates and places the
 * components. The labels start empty, and the fields are package-private so other code in the
 * package can fill them and read the chosen options. No listeners are attached here.
 */
package welredex.ultralite.plugin;

import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;
import com.sybase.util.SybRadioButton;

import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JSeparator;

/**
 * General page of the table properties: icon and name, type, primary key and the
 * synchronization type.
 */
class TablePropGeneralPageGO extends SQLAnyGridBagPanel {

    /**
     * The icon and the name share row 0, and the name field spans to the end of the row and
     * stretches horizontally.
     */
    SybLabel tableIconLabel;
    SQLAnyTextField tableNameTextField;
    SybLabel typeLabel;
    SybLabel pkeyColumnsLabel;
    SybButton setPrimaryKeyNowButton;

    SybRadioButton normalSync;
    SybRadioButton alwaysSync;
    SybRadioButton downloadOnlySync;
    SybRadioButton neverSync;

    TablePropGeneralPageGO() {
        super();
        tableIconLabel = new SybLabel();
        tableNameTextField = new SQLAnyTextField();
        // Arguments follow the GridBagConstraints order: x, y, width, height, weightx, weighty,
        // anchor, fill, insets, ipadx, ipady. A width of 0 equals GridBagConstraints.REMAINDER, so
        // such a cell runs to the end of its row.
        add(tableIconLabel, 0, 0, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
        add(tableNameTextField, 1, 0, 0, 1, 1, 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

        add(new JSeparator(), 0, 1, 0, 1, 1, 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

        typeLabel = new SybLabel();
        add(new SybLabel(Support.getString("LABC_TYPE")), 0, 2, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
        add(typeLabel, 1, 2, 0, 1, 1, 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

        pkeyColumnsLabel = new SybLabel();
        setPrimaryKeyNowButton = new SybButton(Support.getString("TABLE_PROP_BTTE_SET_PRIMARY_KEY_NOW"));
        add(new SybLabel(Support.getString("LABC_PRIMARY_KEY")), 0, 3, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
        add(pkeyColumnsLabel, 1, 3, 0, 1, 1, 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);
        // The button sits in column 1 under the key columns with fill NONE, so it keeps its
        // preferred size instead of stretching.
        add(setPrimaryKeyNowButton, 1, 4, 0, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);

        normalSync = new SybRadioButton(Support.getString("TABLE_PROP_SYNC_TYPE_NORMAL"));
        alwaysSync = new SybRadioButton(Support.getString("TABLE_PROP_SYNC_TYPE_ALWAYS"));
        downloadOnlySync = new SybRadioButton(Support.getString("TABLE_PROP_SYNC_TYPE_DOWNLOAD_ONLY"));
        neverSync = new SybRadioButton(Support.getString("TABLE_PROP_SYNC_TYPE_NEVER"));
        // Grouping the four buttons lets at most one of them be selected at a time.
        SQLAnyButtonGroup.createButtonGroup(normalSync, alwaysSync, downloadOnlySync, neverSync);

        SQLAnyGridBagPanel syncPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
        syncPanel.setBorder(BorderFactory.createTitledBorder(Support.getString("TABLE_PROP_SYNC_TYPE_TITLE")));
        syncPanel.add(normalSync, 0, 0, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
        syncPanel.add(alwaysSync, 0, 1, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
        syncPanel.add(downloadOnlySync, 0, 2, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
        // Only the last radio button has weightx 1, which gives the single column the spare width
        // while the WEST anchor keeps every button at the left.
        syncPanel.add(neverSync, 0, 3, 1, 1, 1, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
        add(syncPanel, 0, 5, 0, 1, 1, 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

        // The glue has weighty 1, the only vertical weight in the panel, so it takes all extra
        // height and keeps the rows above packed at the top.
        add(Box.createGlue(), 0, 6, 0, 1, 0, 1,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE, 0, 0);
    }
}
