/*
 * Runs a two-page wizard that builds one new Publication and creates it in the database. The outer
 * controller owns the Publication and the publication set, and both inner pages write to that
 * shared object: the name page sets its name in verify and the articles page replaces its article
 * list in deploy. When the wizard finishes, the outer deploy creates the publication, adds a
 * business object for it to the set and selects it. Each page's proceed buttons follow its input
 * through document or editor change listeners.
 */
package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybLabel;
import com.sybase.util.SybMultiLineLabel;

import welredex.ultralite.Article;
import welredex.ultralite.Publication;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Two-page wizard (name, articles) that creates a publication when the wizard finishes.
 */
class PublicationWizard extends SQLAnyBaseWizardDialogController
{
    private static final Icon ICON_PUB_WIZ = SQLAnyImageLoader.getImageIcon("publicationwiz", 1005);

    private PublicationSetBO _publicationSetBO;
    private Publication _publication;
    /**
     * Passed unchanged to PublicationBO.select after creation, naming where the new publication is
     * selected.
     */
    private byte _componentForSelection;

    /**
     * Opens the modal wizard; the new publication is selected in the component the caller names.
     */
    static boolean showDialog(Window parent, PublicationSetBO publicationSetBO, byte componentForSelection)
    {
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        // Building the wizard can fail because the articles page constructor throws
        // SQLAnyException; the error is then shown and false returned without rendering.
        try {
            dialogSupport.setDialogController(new PublicationWizard(dialogSupport, publicationSetBO, componentForSelection));
        }
        catch (SQLAnyException e) {
            Support.handleSQLAnyException(parent, e, publicationSetBO.getDatabaseBO().getDatabase());
            return false;
        }
        dialogSupport.setTitle(Support.getString("PUB_WIZ_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);

        return dialogSupport.render();
    }

    private PublicationWizard(SCDialogSupport dialogSupport, PublicationSetBO publicationSetBO, byte componentForSelection)
        throws SQLAnyException
    {
        // Two slots, filled below in page order: index 0 is the name page, index 1 the articles
        // page.
        super(dialogSupport, new SCPageController[2]);

        _publicationSetBO = publicationSetBO;
        _componentForSelection = componentForSelection;
        // A new publication starts with no articles; the articles page edits that list.
        _publication = new Publication(publicationSetBO.getDatabaseBO().getDatabase());
        _publication.setArticles(new ArrayList<Article>());

        // The pages are built after the fields are set because their constructors use them: the
        // articles page hands the set's database and _publication to its editor.
        _pageControllers[0] = new PublicationWizNamePage(dialogSupport);
        _pageControllers[1] = new PublicationWizArticlesPage(dialogSupport);
    }

    /**
     * Creates the publication, adds it to the set and selects it. If creation fails, the error is
     * shown and false keeps the wizard open.
     */
    public boolean deploy()
    {
        try {
            // Relies on the pages having set the name and the article list on _publication first;
            // if create throws, nothing is added to the set or selected.
            _publication.create();
            PublicationBO publicationBO = new PublicationBO(_publicationSetBO, _publication);
            _publicationSetBO.addItem(publicationBO, true);
            publicationBO.select(_componentForSelection);
            return true;
        }
        catch (SQLException e) {
            // The error is shown on the wizard's dialog and false keeps it open, so the user can
            // change the input and finish again.
            Support.showSQLException(getJDialog(), e, Support.getString("PUB_ERRM_CREATE_FAILED"));
            return false;
        }
    }

    public void releaseResources()
    {
        // Clearing the references lets the publication and the set be collected once the wizard is
        // gone.
        _publicationSetBO = null;
        _publication = null;
        super.releaseResources();
    }

    private class PublicationWizNamePage extends SQLAnyBaseWizardPageController implements DocumentListener
    {
        private SQLAnyTextField _nameTextField;

        private PublicationWizNamePage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, ICON_PUB_WIZ, Support.getString("PUB_WIZ_TITLE_NAME"), Support.getString("PUB_WIZ_DESCR_NAME"));

            _panel.add(new SybMultiLineLabel(Support.getString("PUB_WIZ_SENT_INTRO")), 0, 0, GridBagConstraints.REMAINDER, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            _nameTextField = new SQLAnyTextField();
            _nameTextField.setPreferredWidth(500);
            SybLabel nameTextLabel = new SybLabel(Support.getString("PUB_WIZ_QUEM_NAME"));
            nameTextLabel.setLabelFor(_nameTextField);
            _panel.add(nameTextLabel, 0, 1, GridBagConstraints.REMAINDER, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameTextField, 0, 2, GridBagConstraints.REMAINDER, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // Glue in the last row takes all spare height (weighty 1.0), keeping the intro, label
            // and field at the top.
            _panel.add(Box.createGlue(), 0, 3, GridBagConstraints.REMAINDER, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);

            // Every edit of the name runs enableComponents through the three DocumentListener
            // methods below.
            _nameTextField.getDocument().addDocumentListener(this);
        }

        public void enableComponents()
        {
            // Proceed is allowed only for a name with non-blank text; for example "  " trims to
            // length 0 and disables it.
            setProceedButtonsEnabled(_nameTextField.getText().trim().length() > 0);
        }

        /**
         * Rejects a name that a publication of this database already has.
         */
        public boolean verify()
        {
            // The name is trimmed before both the duplicate check and setName, so " Sales " is
            // checked and stored as "Sales".
            String name = _nameTextField.getText().trim();
            try {
                // A non-null item from the set means the name is taken; the error is shown, focus
                // returns to the field and the wizard stays on this page.
                if (_publicationSetBO.getItem(name) != null) {
                    Support.showError(getJDialog(), Support.getString("PUB_ERRM_NAME_AND_OWNER_EXISTS"));
                    _nameTextField.requestFocusInWindow();
                    return false;
                }
            }
            catch (SQLAnyException e) {
                // A failed lookup also keeps the page, since the name could not be checked.
                Support.showSQLAnyException(getJDialog(), e);
                return false;
            }
            _publication.setName(name);
            return true;
        }

        public void releaseResources()
        {
            // Removing the listener stops the text field's document from calling back into this
            // page after release.
            _nameTextField.getDocument().removeDocumentListener(this);
            super.releaseResources();
        }

        public void changedUpdate(DocumentEvent e) {
            enableComponents();
        }

        public void insertUpdate(DocumentEvent e) {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent e) {
            enableComponents();
        }
    }

    private class PublicationWizArticlesPage extends SQLAnyBaseWizardPageController implements ULPublicationChangeListener
    {
        private ULPublicationEditor _editor;

        private PublicationWizArticlesPage(SCDialogSupport dialogSupport) throws SQLAnyException
        {
            super(dialogSupport, ICON_PUB_WIZ, Support.getString("PUB_WIZ_TITLE_ARTICLE"), Support.getString("PUB_WIZ_DESCR_ARTICLE"), 16777280);

            _panel.add(new SybLabel(Support.getString("PUB_WIZ_QUES_ARTICLES")), 0, 0, GridBagConstraints.REMAINDER, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _editor = new ULPublicationEditor();
            _panel.add(_editor, 0, 1, GridBagConstraints.REMAINDER, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(new SybLabel(Support.getString("PUB_WIZ_SENT_FINISH")), 0, 2, GridBagConstraints.REMAINDER, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_WIZARD_FINISH);

            // The editor works directly on the wizard's shared publication, whose article list
            // starts empty.
            _editor.initialize(_publicationSetBO.getDatabaseBO(), _publication);
            _editor.addPublicationChangeListener(this);
        }

        public void enableComponents()
        {
            // At least one selected table is needed to proceed, matching the check in verify.
            setProceedButtonsEnabled(_editor.getSelectedTableCount() > 0);
        }

        public boolean verify()
        {
            if (_editor.getSelectedTableCount() == 0) {
                Support.showError(getJDialog(), Support.getString("PUB_ERRM_NO_TABLES"));
                // Turns the editor to its page 0 before returning false, so the user is shown that
                // page of the editor.
                _editor.selectPage(0);
                return false;
            }
            return true;
        }

        public boolean deploy()
        {
            // Replaces the empty list set in the wizard's constructor with the editor's batched
            // additions.
            _publication.setArticles(_editor.getBatchedAdditions());
            return true;
        }

        public void releaseResources()
        {
            _editor.releaseResources();
            _editor.removePublicationChangeListener(this);
            super.releaseResources();
        }

        public void valueChanged(ULPublicationChangeEvent e)
        {
            enableComponents();
        }
    }
}
