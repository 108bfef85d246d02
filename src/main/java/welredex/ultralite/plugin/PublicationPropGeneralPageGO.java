/*
 * Shows the publication's icon beside an editable name field, with glue below so both stay at the
 * top of the page.
 */
package welredex.ultralite.plugin;

import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybLabel;

import java.awt.GridBagConstraints;

import javax.swing.Box;

/**
 * General page of the publication properties: the publication's icon and name.
 */
class PublicationPropGeneralPageGO extends SQLAnyGridBagPanel {

    SQLAnyTextField publicationNameTextField;

    PublicationPropGeneralPageGO() {
        super();
        SybLabel publicationIconLabel = new SybLabel(SQLAnyImageLoader.getImageIcon("publication", 1002));
        publicationNameTextField = new SQLAnyTextField();
        add(publicationIconLabel, 0, 0, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
        // Grid width 0 (REMAINDER) and weight 1 let the name field stretch across the rest of the
        // first row.
        add(publicationNameTextField, 1, 0, 0, 1, 1, 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);
        // The glue spans row 1 with a vertical weight of 1, so it absorbs the extra height instead
        // of the field; INSETS_NONE keeps it from adding margins.
        add(Box.createGlue(), 0, 1, 0, 1, 0, 1,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE, 0, 0);
    }
}
