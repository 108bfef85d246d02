/*
 * Shows a modal, resizable dialog that copies an existing directory server under a new name into a
 * database. The new object is returned through an output parameter. The page shows the original
 * name and a proposed copy name, and a document listener keeps OK enabled only while the name is
 * not blank. On OK the page validates the name as an identifier, checks it against reserved words
 * and existing directory server names, then duplicates, renames and creates the copy. An
 * SAException while building the page stops the dialog from opening; one while deploying is shown
 * to the user.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyGroupBoxGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import welredex.sa.SADatabase;
import welredex.sa.SADirectoryServer;
import welredex.sa.SAException;
import welredex.sa.SAUtils;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The <b><code>DirectoryServerDuplicateDialog</code></b> class is the plugin
 * dialog used to duplicate directory server.
 */
public class DirectoryServerDuplicateDialog extends SQLAnyBaseDialogController
{
    /**
     * This static method shows the dialog to duplicate a directory server.
     *
     * @param   owner - the parent window for the dialog.
     * @param   directoryServer - the current directory server.
     * @param   database - the current database.
     * @param   newObject - the output parameter with the newly created
     *          directory server object.
     * @return  <code>true</code> if valid data was entered and the user
     *          clicked on the OK button, and <code>false</code> otherwise.
     */
    public static boolean showDialog(
            Window owner,
            SADirectoryServer directoryServer,
            SADatabase database,
            OutputParm<SQLAnySemanticObject> newObject)
    {
        // The controller constructor can throw SAException while the page reads the server name
        // and the existing directory servers. In that case the error is handled and false is
        // returned without showing the dialog.
        SCDialogSupport dialogSupport = Support.createDialogSupport(owner);

        try
        {
            dialogSupport.setDialogController(
                    new DirectoryServerDuplicateDialog(
                            dialogSupport,
                            directoryServer,
                            database,
                            newObject));
        }
        catch (SAException ex)
        {
            Support.handleSAException(owner, ex);
            return false;
        }

        dialogSupport.setTitle(Support.getString(
                "DIRSERVER_DUP_DLG_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        // The help button is turned off; this page defines no showHelp.
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);

        return dialogSupport.render();
    }

    /**
     * The current directory server.
     */
    protected SADirectoryServer                 _directoryServer;

    /**
     * The current database.
     */
    protected SADatabase                        _database;

    /**
     * The output parameter with the newly-created directory server.
     */
    protected OutputParm<SQLAnySemanticObject>  _newObject;

    /**
     * Constructs a <code>DirectoryServerDuplicateDialog</code> object.
     *
     * @param   dialogSupport - the underlying support object for the dialog.
     * @param   directoryServer - the current directory server.
     * @param   database - the current database.
     * @param   newObject - the output parameter with the newly created
     *          directory server object.
     */
    protected DirectoryServerDuplicateDialog(
            SCDialogSupport                 dialogSupport,
            SADirectoryServer               directoryServer,
            SADatabase                      database,
            OutputParm<SQLAnySemanticObject>   newObject)
            throws SAException
    {
        super(dialogSupport, new SCPageController[1]);

        // These fields must be set before the page is built, because its _init reads
        // _directoryServer and _database.
        _directoryServer = directoryServer;
        _database = database;
        _newObject = newObject;

        _pageControllers[0] = new DialogPage(dialogSupport);
    }

    /**
     * Releases the resources held by this object.
     */
    public void releaseResources()
    {
        _directoryServer = null;
        _database = null;
        _newObject = null;

        super.releaseResources();
    }

    /**
     * The <b><code>DialogPage</code></b> class is the page that the user
     * interacts with.
     */
    protected class DialogPage extends SQLAnyBasePageController
            implements DocumentListener
    {
        protected SQLAnyLabel                   _iconLabel;
        protected SQLAnyGroupBoxGridBagPanel    _originalPanel;
        protected SQLAnyLabel                   _originalNameTextLabel;
        protected SQLAnyLabel                   _originalNameLabel;
        protected SQLAnyGroupBoxGridBagPanel    _copyPanel;
        protected SQLAnyLabel                   _copyNameTextLabel;
        protected SQLAnyTextField               _copyNameTextField;

        /**
         * Constructs a <code>DialogPage</code> object.
         *
         * @param   dialogSupport - the underlying support object for the dialog.
         */
        protected DialogPage(SCDialogSupport dialogSupport) throws SAException
        {
            super(dialogSupport);

            _iconLabel = new SQLAnyLabel();
            // The icon sits alone in column 0. The panels added below start in column 1 with a
            // grid width of 0 (GridBagConstraints.REMAINDER), so each fills the rest of its row.
            _panel.add(_iconLabel,  0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _originalPanel = new SQLAnyGroupBoxGridBagPanel(
                    Support.getString("TPNL_ORIGINAL"));
            _originalNameTextLabel = new SQLAnyLabel(
                    Support.getString("LABC_NAME"));
            _originalNameLabel = new SQLAnyLabel();
            _originalPanel.add(_originalNameTextLabel,  0, 0, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
            _originalPanel.add(_originalNameLabel,      1, 0, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
            // Horizontal glue with weight 1.0 takes up the extra width, so the name label keeps
            // its natural size on the left.
            _originalPanel.add(Box.createGlue(),        2, 0, 1, 1,
                    1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(_originalPanel,                  1, 0, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        SQLAnyPanelConstants.INSETS_NONE);

            _copyPanel = new SQLAnyGroupBoxGridBagPanel(
                    Support.getString("TPNL_COPY"));
            _copyNameTextField = new SQLAnyTextField();
            _copyNameTextField.setPreferredWidth(200);
            _copyNameTextLabel = new SQLAnyLabel(Support.getString(
                    "DIRSERVER_DUP_DLG_LBCM_NAME"));
            _copyNameTextLabel.setLabelFor(_copyNameTextField);
            _copyPanel.add(_copyNameTextLabel,          0, 0, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        SQLAnyPanelConstants.INSETS_LAST);
            _copyPanel.add(_copyNameTextField,          1, 0, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        SQLAnyPanelConstants.INSETS_LAST);
            _panel.add(_copyPanel,                      1, 1, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE);

            // Vertical glue on the last row absorbs extra height on resize, keeping both panels at
            // the top.
            _panel.add(Box.createGlue(),                0, 2, 0, 1,
                    0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }

        /**
         * Initializes the GUI of this dialog.
         */
        protected void _init() throws SAException
        {
            String originalName = _directoryServer.getName();
            // The proposed copy name is generated by SAUtils from the original name and the
            // database's existing directory server set.
            String copyName = SAUtils.generateDuplicateObjectName(
                    _database.getDirectoryServerSet(), originalName);

            _iconLabel.setIcon(_directoryServer.getLargeIcon());
            _originalNameLabel.setText(originalName);
            _copyNameTextField.setText(copyName);
            // The listener is attached after the proposal is filled in, so setting the initial
            // text does not trigger enableComponents.
            _copyNameTextField.getDocument().addDocumentListener(this);
        }

        public void enableComponents()
        {
            // OK is enabled only while the trimmed name is non-empty. For example, "  " disables
            // it and " a " enables it.
            setOkButtonEnabled(_copyNameTextField.getText().trim().length() > 0);
        }

        /**
         * Deploys data from the dialog to the server.
         *
         * @return  true if the deployment was successful and false otherwise.
         */
        public boolean deploy()
        {
            // The name is trimmed, as in enableComponents, so surrounding spaces never become part
            // of the new name.
            String copyName = _copyNameTextField.getText().trim();

            // Each failed check puts focus back in the name field and returns false, so the user
            // can edit the name.
            if (Support.errorIfIdentifierInvalid(getJDialog(), _database, copyName))
            {
                _copyNameTextField.requestFocusInWindow();
                return false;
            }

            // The name is rejected whenever warnIfSQLReservedWord returns true.
            if (Support.warnIfSQLReservedWord(getJDialog(), _database, copyName))
            {
                _copyNameTextField.requestFocusInWindow();
                return false;
            }

            try
            {
                // Names are compared without regard to case, so "Ldap1" clashes with an existing
                // "LDAP1". The set is read as it stands when OK is pressed.
                Iterator iterator = _database.getDirectoryServerSet().getObjects().iterator();
                while (iterator.hasNext())
                {
                    SADirectoryServer directoryServer = (SADirectoryServer) iterator.next();
                    if (directoryServer.getName().equalsIgnoreCase(copyName))
                    {
                        Support.showError(getJDialog(), Support.getString(
                                "DIRSERVER_ERRM_NAME_EXISTS"));

                        _copyNameTextField.requestFocusInWindow();
                        return false;
                    }
                }

                // The copy is made from the original, attached to the target database and renamed
                // before create is called, so it is created under the new name.
                SADirectoryServer newDirectoryServer = _directoryServer.duplicate();
                newDirectoryServer.setDatabase(_database);
                newDirectoryServer.setName(copyName);
                newDirectoryServer.create();

                // The output parameter is filled only after create succeeds; when an SAException
                // is thrown it is left unassigned by this method.
                _newObject.value = newDirectoryServer;

                return true;
            }
            catch (SAException ex)
            {
                // Failures in the lookup, the duplicate or the create are shown to the user, and
                // false is returned.
                Support.showSAException(getJDialog(), ex);
                return false;
            }
        }

        public void releaseResources() {
            // Removes the page from the document before the field is dropped.
            _copyNameTextField.getDocument().removeDocumentListener(this);

            _iconLabel = null;
            _originalPanel = null;
            _originalNameTextLabel = null;
            _originalNameLabel = null;
            _copyPanel = null;
            _copyNameTextLabel = null;
            _copyNameTextField = null;

            super.releaseResources();
        }

        /**
         * All three document callbacks re-check whether OK should be enabled.
         */
        public void changedUpdate(DocumentEvent event)
        {
            enableComponents();
        }

        public void insertUpdate(DocumentEvent event)
        {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent event)
        {
            enableComponents();
        }
    }
}
