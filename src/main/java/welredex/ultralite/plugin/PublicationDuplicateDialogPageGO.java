/*
 * Lays out the copy-publication page as a two-row grid: a caption with the original publication's
 * name, and a labeled text field for the copy's name.
 */
package welredex.ultralite.plugin;

import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybLabel;

import java.awt.GridBagConstraints;

/**
 * Page of the copy publication dialog: the original publication's name and the name of the copy.
 */
class PublicationDuplicateDialogPageGO extends SQLAnyGridBagPanel {

    SybLabel originalNameLabel;
    SQLAnyTextField copyNameTextField;

    PublicationDuplicateDialogPageGO() {
        super();
        // Created with no text; nothing in this class sets the original name into it.
        originalNameLabel = new SybLabel();
        add(new SybLabel(Support.getString("LABC_PUBLICATION")), 0, 0, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
        // A grid width of 0 is GridBagConstraints.REMAINDER, so the name fills the rest of the
        // row, and its horizontal weight of 1 lets it take any extra width.
        add(originalNameLabel, 1, 0, 0, 1, 1, 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

        copyNameTextField = new SQLAnyTextField();
        copyNameTextField.setPreferredWidth(300);
        SybLabel copyNameLabel = new SybLabel(Support.getString("PUB_DUP_DLG_LBCM_NAME"));
        // Ties the caption to the field, so the label's mnemonic and accessible name point at the
        // copy-name field.
        copyNameLabel.setLabelFor(copyNameTextField);
        add(copyNameLabel, 0, 1, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
        add(copyNameTextField, 1, 1, 0, 1, 1, 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);
    }
}
