/*
 * Runs a modal two-tab property sheet for one publication: showDialog builds the dialog around
 * this controller, whose constructor creates the General and Articles pages and then opens a
 * modify session on the shared Publication. Each page checks its input in verify and copies its
 * edits into that Publication in its own deploy. The sheet's deploy commits them with doModify and
 * refreshes the displayed object, while cancel calls cancelModify. Both pages mark the sheet
 * modified whenever their editors report a change.
 */
package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyException;

import welredex.ultralite.Publication;

import java.awt.Window;
import java.sql.SQLException;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The controller for the publication property sheet.  It has a PublicationPropGeneralPage
 * for the general properties tab and a PublicationPropArticlesPage for the
 * Articles tab.
 */
class PublicationProperties extends SQLAnyBasePropertiesDialogController {

    /**
     * Returns false without rendering when building the controller throws; otherwise returns the
     * result of rendering the modal sheet.
     */
    static boolean showDialog(Window parent, PublicationBO publication) {

        SCDialogSupport sheet =
            Support.createDialogSupport(parent);

        try {
            sheet.setDialogController(new PublicationProperties(sheet, publication));

        } catch(SQLAnyException e) {
            Support.handleSQLAnyException(parent, e, publication.getPublication().getDatabase());
            return false;
        }
        sheet.setTitle(MessageText.format(
            Support.getString("PUB_PROP_WINT"), new Object[] {publication.getDisplayName()}));
        sheet.setResizable(true);
        sheet.setStandardButtons(true);
        sheet.setModal(true);
        return sheet.render();
    }

    PublicationProperties(SCDialogSupport sheet, PublicationBO publication) throws SQLAnyException {
        // Two page slots, filled as index 0 General and index 1 Articles; the Articles page is
        // also kept in _articlesPage so deploy can reach its editor.
        super(sheet, new SCPageController[2]);
        _publicationBO = publication;
        _publication = publication.getPublication();
        _pageControllers[0] = new PublicationPropGeneralPage(sheet, new PublicationPropGeneralPageGO());
        _pageControllers[1] = _articlesPage = new PublicationPropArticlesPage(sheet, new PublicationPropArticlesPageGO());
        // Runs only after both pages are built, so if the Articles editor throws SQLAnyException
        // no modify session is started and showDialog reports the error instead.
        _publication.beginModify();
    }

    public boolean deploy() {

        try {
            // The display name and view are refreshed only when doModify returns true, but the
            // editor's batched changes and the modified flag are cleared in either case, so the
            // next apply starts from an empty batch.
            if (_publication.doModify()) {
                _publicationBO.setDisplayName(PublicationBO.getDisplayName(_publication));
                _publicationBO.redisplay();
                _publicationBO.refresh();
            }
            _articlesPage._go.editor.clearBatchedChanges();
            clearModified();
            return true;
        } catch(SQLException e) {
            Support.showSQLException(getJDialog(), e, Support.getString("PUB_ERRM_MODIFY_FAILED"));
            return false;
        }
    }

    public boolean cancel() {
        // Discards the modify session opened in the constructor; always lets the sheet close.
        _publication.cancelModify();
        return true;
    }

    public void releaseResources() {
        _publicationBO = null;
        _publication = null;
        _articlesPage = null;

        super.releaseResources();
    }

    private PublicationBO _publicationBO;
    private Publication _publication;
    private PublicationPropArticlesPage _articlesPage = null;

    class PublicationPropGeneralPage extends SQLAnyBasePropertiesPageController implements DocumentListener
    {

        PublicationPropGeneralPage(SCDialogSupport sheet, PublicationPropGeneralPageGO go) {
            super(sheet, go, Support.getString("TABP_GENERAL"));
            _go = go;

            _init();
        }

        private void _init() {
            _go.publicationNameTextField.setText(_publication.getName());
            // Listening starts after the initial text is set, so loading the name does not itself
            // mark the page modified.
            _go.publicationNameTextField.getDocument().addDocumentListener(this);
        }

        public boolean verify() {

            // Whitespace-only names are rejected; deploy stores the trimmed text, so "  Pub1 " is
            // saved as "Pub1".
            if(_go.publicationNameTextField.getText().trim().length() == 0) {
                Support.showError(getJDialog(), Support.getString("PUB_ERRM_NAME_EMPTY"));
                _go.publicationNameTextField.requestFocusInWindow();
                return false;
            }
            return true;
        }

        public boolean deploy() {

            _publication.setName(_go.publicationNameTextField.getText().trim());
            return true;
        }

        public void showHelp() {
            Support.showHelpIndex("HELP_UL_PUB_PROP_GENERAL", _dialogSupport);
        }

        public void releaseResources() {
            // The listener is removed while _go is still set, since the text field is reached
            // through it.
            _go.publicationNameTextField.getDocument().removeDocumentListener(this);
            _go = null;
            super.releaseResources();
        }

        /**
         * Insertions, removals and attribute changes all mark the page modified.
         */
        public void changedUpdate(DocumentEvent e) {
            setModified(true);
        }

        public void insertUpdate(DocumentEvent e) {
            setModified(true);
        }

        public void removeUpdate(DocumentEvent e) {
            setModified(true);
        }

        private PublicationPropGeneralPageGO _go;
    }


    class PublicationPropArticlesPage extends SQLAnyBasePropertiesPageController implements ULPublicationChangeListener
    {

        PublicationPropArticlesPage(SCDialogSupport sheet, PublicationPropArticlesPageGO go) throws SQLAnyException {
            super(sheet, go, Support.getString("TABP_ARTICLES"));
            _go = go;

            _init();
        }

        private void _init() throws SQLAnyException {
            _go.editor.initialize(_publicationBO.getPublicationSetBO().getDatabaseBO(), _publication);
            _go.editor.addPublicationChangeListener(this);
        }

        public boolean verify() {

            // look to see if there are any tables selected
            if(_go.editor.getSelectedTableCount() == 0) {
                Support.showError(getJDialog(), Support.getString("PUB_ERRM_NO_TABLES"));
                _go.editor.requestFocusInWindow();
                // Switches the editor to its first page after focusing it.
                _go.editor.selectPage(0);
                return false;
            }
            return true;
        }

        public boolean deploy() {
            // Hands the editor's additions, modifications and deletions to the Publication;
            // nothing reaches the database until the sheet's deploy calls doModify.
            _publication.setArticlesAdded(_go.editor.getBatchedAdditions());
            _publication.setArticlesModified(_go.editor.getBatchedModifications());
            _publication.setArticlesDeleted(_go.editor.getBatchedDeletions());
            return true;
        }

        public void showHelp() {
            Support.showHelpIndex("HELP_UL_PUB_PROP_ARTICLES", _dialogSupport);
        }

        public void releaseResources() {
            // Both editor calls go through _go, so it is nulled only after they finish.
            _go.editor.releaseResources();
            _go.editor.removePublicationChangeListener(this);
            _go = null;

            super.releaseResources();
        }

        /**
         * Any publication change reported by the editor marks the page modified.
         */
        public void valueChanged(ULPublicationChangeEvent e) {
            setModified(true);
        }

        private PublicationPropArticlesPageGO _go;
    }
}
