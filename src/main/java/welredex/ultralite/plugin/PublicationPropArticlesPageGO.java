/*
 * Places a caption above a publication editor on the articles page; the package-visible editor
 * field lets other code in the package reach it.
 */
package welredex.ultralite.plugin;

import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.SybLabel;

import java.awt.GridBagConstraints;

/**
 * Articles page of the publication properties: the publication editor.
 */
class PublicationPropArticlesPageGO extends SQLAnyGridBagPanel {

    ULPublicationEditor editor;

    PublicationPropArticlesPageGO() {
        super();
        editor = new ULPublicationEditor();
        add(new SybLabel(Support.getString("PUB_PROP_SENC_ARTICLES")), 0, 0, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
        // Weights of 1 in both directions with BOTH fill give the editor all spare space as the
        // page grows.
        add(editor, 0, 1, 1, 1, 1, 1,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS, 0, 0);
    }
}
