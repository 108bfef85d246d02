/*
 * Builds the body of a delete-confirmation dialog: a warning icon beside a first message label, a
 * second label across the row below, a scrollable list of icon-and-text items that takes any extra
 * height, and a centred pair of equal-width yes and no buttons. The fields are package-visible so
 * the owning dialog can fill the labels and list and attach listeners to the buttons. Nothing in
 * this class sets label text, adds list items or registers listeners.
 */
package welredex.ultralite.plugin;

import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextData;
import com.sybase.sqlanywhere.util.SQLAnyList;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;
import com.sybase.util.SybMultiLineLabel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.ImageIcon;

class DeleteObjectsDialogPageGO extends SQLAnyGridBagPanel {

    /**
     * Each button gets 5 pixels on top, left and bottom and none on the right.
     */
    private static final Insets INSETS_BUTTON = new Insets(5, 5, 5, 0);


    SybMultiLineLabel firstLabel;
    SybMultiLineLabel secondLabel;


    SQLAnyList<SQLAnyIconTextData> itemsList;


    SybButton yesButton;
    SybButton noButton;


    DeleteObjectsDialogPageGO() { 
	super();
	SybLabel iconLabel = new SybLabel(new ImageIcon(Support.getWarningImage()));
	firstLabel = new SybMultiLineLabel();
        secondLabel = new SybMultiLineLabel();

	add(iconLabel, 0, 0, 1, 1, 0, 0,
	     GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
	     SQLAnyPanelConstants.INSETS, 0, 0);

	add(firstLabel, 1, 0, 1, 1, 1, 0,
	     GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
	     SQLAnyPanelConstants.INSETS, 0, 0);
        // A grid width of 0 is GridBagConstraints.REMAINDER, so this label spans the whole row
        // under the icon and the first label.
        add(secondLabel, 0, 1, 0, 1, 1, 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            SQLAnyPanelConstants.INSETS, 0, 0);

        itemsList = new SQLAnyList<SQLAnyIconTextData>();
        // The size is set on the scroll pane rather than the list because the pane is the
        // component placed in the grid. It gives the list a 250 by 100 starting size.
        itemsList.getScrollPane().setPreferredSize(new Dimension(250, 100));

	// This is the only cell with a vertical weight, so every pixel of extra panel height goes to
	// the list.
	add(itemsList.getScrollPane(), 0, 2, 0, 1, 1, 1,
	     GridBagConstraints.WEST, GridBagConstraints.BOTH,
	     SQLAnyPanelConstants.INSETS, 0, 0);

        SQLAnyGridBagPanel buttonsPanel = 
              new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
        yesButton = new SybButton(Support.getString("DELETE_OBJECTS_DLG_BTTN_YES"));
	noButton = new SybButton(Support.getString("DELETE_OBJECTS_DLG_BTTN_NO"));

        // Both buttons get one width whatever the lengths of their localised labels.
        DialogUtils.makeComponentsSameWidth(new SybButton[] {yesButton, noButton});

        // Each button takes half the horizontal weight and is anchored toward the other one (EAST
        // here, WEST for no), so the pair meets in the middle of the row.
        buttonsPanel.add(yesButton, 0, 0, 1, 1, 0.5, 0,
		     GridBagConstraints.EAST, GridBagConstraints.NONE,
		     INSETS_BUTTON, 0, 0);

        buttonsPanel.add(noButton, 1, 0, 1, 1, 0.5, 0,
		     GridBagConstraints.WEST, GridBagConstraints.NONE,
		     INSETS_BUTTON, 0, 0);

        add(buttonsPanel, 0, 3, 0, 1, 1, 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            SQLAnyPanelConstants.INSETS_NONE, 0, 0);
    }

}
