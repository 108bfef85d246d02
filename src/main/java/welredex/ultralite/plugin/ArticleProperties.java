package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyEditor;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.SybLabel;

import welredex.ultralite.Article;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.sql.SQLException;
import java.util.regex.Matcher;

import javax.swing.Box;
import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The <code>ArticleProperties</code> class posts an ArticleBO's Property Dialog.
 */
class ArticleProperties extends SQLAnyBasePropertiesDialogController {

    //references to properties target
    private ArticleBO _articleBO;
    private Article _article;

    // ////////////////////////////////////////////
    //
    // SHOWING THE PROPERTY DIALOG
    //
    // ////////////////////////////////////////////
    /**
     * Displays this item's property dialog.
     * 
     * @param owner parent window
     * @param articleBO article to display properties for
     */
    static boolean showDialog(Window owner, ArticleBO articleBO) {

        // Create an SCDialogSupport
        SCDialogSupport dialog = Support.createDialogSupport(owner);

        try {
            // Instantiate this class to control this object's property dialog
            dialog.setDialogController(new ArticleProperties(dialog, articleBO));
        } catch (SQLAnyException ex) {
            // The controller failed to build, so no dialog is shown and false is returned.
            Support.handleSQLAnyException(owner, ex, articleBO.getArticle().getDatabase());
            return false;
        }

        dialog.setTitle(MessageText.format(
                Support.getString("ARTICLE_PROP_WINT"), //$NON-NLS-1$
                new Object[]{articleBO.getDisplayName()}));
        dialog.setResizable(true);
        dialog.setStandardButtons(true);
        dialog.setModal(true);

        // The dialog is modal, so render() blocks until it is closed and returns its outcome.
        return dialog.render();
    }

    // ////////////////////////////////////////////
    //
    // CONSTRUCTOR
    //
    // ////////////////////////////////////////////
    /**
     * Constructs a new instance of this class.
     * 
     * @param dialogSupport <code>SCDialogSupport</code> instance
     * @param articleBO this article's business object
     * @throws SQLAnyException if an SQL error occurs
     */
    ArticleProperties(SCDialogSupport dialogSupport, ArticleBO articleBO) throws SQLAnyException {

        // Two page slots, filled in the constructor body: General at 0 and Where Clause at 1.
        super(dialogSupport, new SCPageController[2]);

        //record references to properties target
        _articleBO = articleBO;
        _article = articleBO.getArticle();

        // Add the dialog's page controllers
        _pageControllers[0] = new ArticlePropGeneralPage(dialogSupport);
        // Each page's _init() runs in its constructor and reads _articleBO or _article, so those
        // fields must be assigned first, as they are above.
        _pageControllers[1] = new ArticlePropWherePage(dialogSupport);

        // Start the property transaction
        _article.beginModify();
    }

    // ////////////////////////////////////////////
    //
    // OVERRIDES OF SCDIALOGCONTROLLER METHODS
    //
    // ////////////////////////////////////////////
    /**
     * Perform deploy tasks.
     * 
     * @return <code>true</code>, if successful; <code>false</code>,
     *         otherwise
     */
    public boolean deploy() {

        try {
            // Apply the modifications; redisplay if anything was changed
            if (_article.doModify()) {
                _articleBO.redisplay();
            }

            // Indicate to the dialog that we successfully processed the OK
            // button
            clearModified();

        } catch (SQLException e) {
            Support.showSQLException(getJDialog(), e, Support.getString("ARTICLE_ERRM_MODIFY_FAILED")); //$NON-NLS-1$
            // Returning false keeps the dialog open after a failed modify so the user can correct
            // the clause.
            return false;
        }

        return true;
    }

    /**
     * Cancels any modifications made to controlled properties.
     * 
     * @return <code>true</code>, if successful; <code>false</code>,
     *         otherwise
     */
    public boolean cancel() {
        // Cancel the modification of properties
        _article.cancelModify();

        // Indicate to the dialog that we successfully processed the Cancel
        // button
        return true;
    }

    /**
     * Release any internal state and member variables back to their default
     * uninitialized values. This method is called to free up memory.
     */
    public void releaseResources() {
        _articleBO = null;
        _article = null;

        // then call inherited function
        super.releaseResources();
    }

    // ////////////////////////////////////////////
    //
    //        PROPERTIES FOR THE GENERAL PAGE
    //
    // ////////////////////////////////////////////
    /**
     * The article's properties General Page.
     */
    class ArticlePropGeneralPage extends SQLAnyBasePropertiesPageController {

        /** The articles name in the GENERAL tab header */
        SybLabel articleNameLabel;

        /** The image that appears next to the article name */
        SybLabel articleIconLabel;

        /** The name of the publication containing this article */
        SybLabel publicationLabel;

        SybLabel typeLabel;
        SybLabel typeTextLabel;
        SybLabel publicationTextLabel;

        /**
         * Constructs a new <code>ArticlePropGeneralPage</code> object.
         * 
         * @param dialogSupport SCDialogSupport object
         */

        ArticlePropGeneralPage(SCDialogSupport dialogSupport) {

            super(dialogSupport, Support.getString("TABP_GENERAL")); //$NON-NLS-1$

            // Labels

            articleIconLabel = new SybLabel(SQLAnyImageLoader.getImageIcon("article", 1002));
            articleNameLabel = new SybLabel();

            _panel.add(articleIconLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(articleNameLabel, 1, 0, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(new JSeparator(), 0, 1, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            typeTextLabel = new SybLabel(Support.getString("LABC_TYPE")); //$NON-NLS-1$
            typeLabel = new SybLabel(Support.getString("LABL_ARTICLE")); //$NON-NLS-1$

            _panel.add(typeTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(typeLabel, 1, 2, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);

            publicationTextLabel = new SybLabel(Support.getString("LABC_PUBLICATION")); //$NON-NLS-1$
            publicationLabel = new SybLabel();

            _panel.add(publicationTextLabel, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(publicationLabel, 1, 3, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);

            // Add the Glue component to soak up the excess real estate
            _panel.add(Box.createGlue(), 0, 4, GridBagConstraints.REMAINDER, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                       GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            // Initialize the General Page's fields
            _init();
        }

        // /////////////////////////////////////////////////////////////
        //
        // INITIALIZES THE GENERAL PAGE
        //
        // /////////////////////////////////////////////////////////////
        /** Initializes the General Page's fields. */
        private void _init() {
            articleNameLabel.setText(_articleBO.getDisplayName());
            publicationLabel.setText(_articleBO.getPublicationBO().getDisplayName());
        }

        // ///////////////////////////////////////////////////
        //
        // OVERRIDES OF SCPAGECONTROLLER
        //
        // ///////////////////////////////////////////////////
        /** Display this dialogs online help page. */
        public void showHelp() {
            Support.showHelpIndex("HELP_UL_ARTICLE_PROP_GENERAL",
                                  _dialogSupport); //$NON-NLS-1$
        }

        /**
         * Release any internal state and member variables back to their
         * default uninitialized values. This method is called to free up
         * memory.
         */
        public void releaseResources() {
            super.releaseResources();
        }
    }

    /**
     * The Where Clause Page for the article's properties dialog.
     */
    class ArticlePropWherePage extends SQLAnyBasePropertiesPageController implements DocumentListener {

        /** Label placed above the where clause editor. */
        SybLabel whereClauseTextLabel;

        /** Editor containing the article's where clause */
        SQLAnyEditor whereClauseEditor;

        // ///////////////////////////////////////////////////
        //
        // CONSTRUCTOR
        //
        // ///////////////////////////////////////////////////
        /**
         * Constructs a new <code>ArticlePropWherePage</code> object.
         * 
         * @param dialogSupport <code>SCDialogSupport</code> instance to
         *        which dialogs will be posted
         */
        ArticlePropWherePage(SCDialogSupport dialogSupport) {

            super(dialogSupport, Support.getString("TABP_WHERE_CLAUSE")); //$NON-NLS-1$
            whereClauseEditor = new SQLAnyEditor();
            whereClauseEditor.getScrollPane().setPreferredSize(new Dimension(350, 200));
            whereClauseTextLabel = new SybLabel(Support.getString("ARTICLE_PROP_SNCM_WHERE_CLAUSE")); //$NON-NLS-1$
            whereClauseTextLabel.setLabelFor(whereClauseEditor);

            _panel.add(whereClauseTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(whereClauseEditor.getScrollPane(), 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                       GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS, 0, 0);
            // Initialize the fields of the Where Clause Page
            _init();
        }

        // ///////////////////////////////////////////////////
        //
        // INITIALIZATION METHODS
        //
        // ///////////////////////////////////////////////////
        /** Initializes the Where Clause Page. */
        private void _init() {
            whereClauseEditor.setText(_article.getWhereClause());
            // The listener is added after setText so loading the current clause does not mark the
            // page modified.
            whereClauseEditor.getDocument().addDocumentListener(this);
        }

        // ///////////////////////////////////////////////////
        //
        // OVERRIDES OF SCPAGECONTROLLER
        //
        // ///////////////////////////////////////////////////
        /**
         * Sets the article's where clause from the editor text, removing any
         * leading part matched by <code>REGEX_WHERE</code>.
         * 
         * @return <code>true</code>
         */
        public boolean deploy() {
            String text = whereClauseEditor.getText();
            // Trimming comes first so that a leading keyword after whitespace is still matched and
            // removed.
            text = text.trim();
            Matcher m = ULPublicationEditor.REGEX_WHERE.matcher(text);
            if (m.find()) {
                // Only the leading match is cut; for example, if REGEX_WHERE matches "WHERE ",
                // then "WHERE a = 1" is stored as "a = 1".
                text = text.substring(m.end());
            }
            // An empty editor stores an empty clause; this only stages the value until the
            // dialog's deploy calls doModify().
            _article.setWhereClause(text);

            return true;
        }

        /** Display this dialogs online help page. */
        public void showHelp() {
            Support.showHelpIndex("HELP_UL_ARTICLE_PROP_WHERE",
                                  _dialogSupport); //$NON-NLS-1$
        }

        /**
         * Release any internal state and member variables back to their
         * default uninitialized values. Done to free up memory.
         */
        public void releaseResources() {

            // remove document listener
            whereClauseEditor.getDocument().removeDocumentListener(this);

            // destroy text editor
            whereClauseEditor.destroy();

            // then call inherited function
            super.releaseResources();
        }

        // ///////////////////////////////////////////////////
        //
        // OVERRIDES OF DOCUMENTLISTENER
        //
        // ///////////////////////////////////////////////////
        /* (non-Javadoc)
         * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
         */
        public void changedUpdate(DocumentEvent event) {
            // Any edit, including attribute changes, marks the page modified so OK will deploy it.
            setModified(true);
        }

        /* (non-Javadoc)
         * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
         */
        public void insertUpdate(DocumentEvent event) {
            setModified(true);
        }

        /* (non-Javadoc)
         * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
         */
        public void removeUpdate(DocumentEvent event) {
            setModified(true);
        }

    } // class ArticlePropWherePage
}
