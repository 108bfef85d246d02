/*
 * Shows a modal dialog that copies a remote server definition within the same database under a new
 * name. showDialog builds the controller, whose single DialogPage shows the original's name
 * read-only beside an editable proposed copy name. Each edit to that name re-checks whether OK may
 * be enabled. On OK, deploy validates the name and rejects one any remote server already uses,
 * then duplicates and creates the copy and returns it through the output parameter.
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
import welredex.sa.SAException;
import welredex.sa.SARemoteServer;
import welredex.sa.SAUtils;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class RemoteServerDuplicateDialog
    extends SQLAnyBaseDialogController
{

    /**
     * Read by the inner page through the outer instance; _newObject is filled only after the copy
     * has been created.
     */
    protected SARemoteServer                          _remoteServer;
    protected SADatabase                              _database;
    protected OutputParm<SQLAnySemanticObject>        _newObject;

    /**
     * Returns false without showing the dialog when the page cannot be built, since DialogPage
     * queries the database in its constructor; otherwise returns the value of render().
     */
    public static boolean showDialog(Window window,
                                     SARemoteServer remoteServer,
                                     SADatabase database,
                                     OutputParm<SQLAnySemanticObject> newObject)
    {
        SCDialogSupport dialog_support = Support.createDialogSupport(window);
        RemoteServerDuplicateDialog dialog_controller;

        try
        {
            dialog_controller = new RemoteServerDuplicateDialog(dialog_support,
                remoteServer,
                database,
                newObject);
        }
        catch( SAException e )
        {
            Support.handleSAException(window, e);
            return false;
        }

        dialog_support.setDialogController(dialog_controller);
        dialog_support.setTitle(Support.getString("REMSERVER_DUP_DLG_WINT"));
        dialog_support.setResizable(true);
        dialog_support.setStandardButtons(true);
        dialog_support.setHelpButton(false);
        dialog_support.setModal(true);

        return dialog_support.render();
    }

    protected RemoteServerDuplicateDialog(SCDialogSupport dialogSupport,
                                          SARemoteServer remoteServer,
                                          SADatabase database,
                                          OutputParm<SQLAnySemanticObject> newObject)
        throws SAException
    {
        // The one page slot is filled after the fields are assigned, because DialogPage's
        // constructor calls _init, which reads _remoteServer and _database.
        super(dialogSupport, new SCPageController[1]);

        _remoteServer = remoteServer;
        _database = database;
        _newObject = newObject;

        _pageControllers[0] = new DialogPage(dialogSupport);
    }

    @Override
    public void releaseResources()
    {
        // After this the page can no longer reach the server or database, so it must not be
        // deployed again.
        _remoteServer = null;
        _database = null;
        _newObject = null;

        super.releaseResources();
    }

    /**
     * There is no owner picker here, so the name field alone drives both the OK button and the
     * clash check.
     */
    protected class DialogPage
        extends SQLAnyBasePageController
        implements DocumentListener
    {

        protected SQLAnyLabel                            _iconLabel = new SQLAnyLabel();
        protected SQLAnyGroupBoxGridBagPanel             _originalPanel;
        protected SQLAnyLabel                            _originalNameTextLabel;
        protected SQLAnyLabel                            _originalNameLabel;
        protected SQLAnyGroupBoxGridBagPanel             _copyPanel;
        protected SQLAnyLabel                            _copyNameTextLabel;
        protected SQLAnyTextField                        _copyNameTextField;

        protected DialogPage(SCDialogSupport dialogSupport)
            throws SAException
        {
            super(dialogSupport);

            _panel.add(_iconLabel,
                0, 0,
                1, 1,
                0, 0,
                GridBagConstraints.NORTH, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            _originalPanel = new SQLAnyGroupBoxGridBagPanel(
                Support.getString("TPNL_ORIGINAL"));
            _originalNameTextLabel = new SQLAnyLabel(Support.getString("LABC_NAME"));
            _originalNameLabel = new SQLAnyLabel();
            _originalPanel.add(_originalNameTextLabel,
                0, 0,
                1, 1,
                0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_LAST);
            _originalPanel.add(_originalNameLabel,
                1, 0,
                0, 1,
                0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_LAST);
            // Glue in column 2 takes the spare width so the original name stays left-aligned.
            _originalPanel.add(Box.createGlue(),
                2, 0,
                1, 1,
                1, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(_originalPanel,
                1, 0,
                0, 1,
                1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_NONE);

            _copyPanel = new SQLAnyGroupBoxGridBagPanel(
                Support.getString("TPNL_COPY"));
            _copyNameTextField = new SQLAnyTextField();
            _copyNameTextField.setPreferredWidth(200);
            _copyNameTextLabel = new SQLAnyLabel(Support.getString("REMSERVER_DUP_DLG_LBCM_NAME"));
            _copyNameTextLabel.setLabelFor(_copyNameTextField);
            _copyPanel.add(_copyNameTextLabel,
                0, 0,
                1, 1,
                0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_LAST);
            // A width of 0, equal to GridBagConstraints.REMAINDER, lets the name field fill the
            // rest of its row, and its weight makes it widen with the dialog.
            _copyPanel.add(_copyNameTextField,
                1, 0,
                0, 1,
                1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_LAST);
            _panel.add(_copyPanel,
                1, 1,
                0, 1,
                1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_NONE);

            // Vertical glue in row 2 absorbs extra height so both group boxes stay at the top.
            _panel.add(Box.createGlue(),
                0, 2,
                0, 1,
                0, 1,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }

        protected void _init()
            throws SAException
        {
            String remoteServerName = _remoteServer.getName();
            // The suggested name comes from the original name and the existing remote server set;
            // the user may replace it, and deploy checks whatever is typed.
            String duplicateRemoteServerName = SAUtils.generateDuplicateObjectName(
                _database.getRemoteServerSet(),
                remoteServerName);

            _iconLabel.setIcon(_remoteServer.getLargeIcon());

            _originalNameLabel.setText(remoteServerName);

            _copyNameTextField.setText(duplicateRemoteServerName);

            // Added after setText, so placing the suggestion does not call enableComponents.
            _copyNameTextField.getDocument().addDocumentListener(this);
        }

        public void enableComponents()
        {
            // OK is enabled only when the trimmed name is non-empty; a name of only spaces leaves
            // it disabled.
            setOkButtonEnabled(_copyNameTextField.getText().trim().length() > 0);
        }

        public boolean deploy()
        {
            String destDuplicateRemoteServerName = _copyNameTextField.getText().trim();

            // Identifier syntax is checked first, then reserved words; either failure returns
            // false with focus back in the name field and nothing created.
            if( Support.errorIfIdentifierInvalid(
                getJDialog(), _database, destDuplicateRemoteServerName) )
            {
                _copyNameTextField.requestFocusInWindow();
                return false;
            }

            if( Support.warnIfSQLReservedWord(
                getJDialog(), _database, destDuplicateRemoteServerName) )
            {
                _copyNameTextField.requestFocusInWindow();
                return false;
            }

            try
            {
                Iterator iterator = _database.getRemoteServerSet().getObjects().iterator();

                while( iterator.hasNext() )
                {
                    SARemoteServer remoteServer = (SARemoteServer)iterator.next();

                    // Names clash ignoring case, with no owner involved: with "Remote1" present,
                    // "REMOTE1" is rejected, while "Remote2" goes on to be copied.
                    if( remoteServer.getName().equalsIgnoreCase(
                        destDuplicateRemoteServerName) )
                    {
                        Support.showError(getJDialog(),
                            Support.getString("REMSERVER_ERRM_NAME_EXISTS"));
                        _copyNameTextField.requestFocusInWindow();
                        return false;
                    }
                }

                // Renamed before create(), so the new server is created under the chosen name
                // rather than the original's.
                SARemoteServer duplicate = _remoteServer.duplicate();

                duplicate.setDatabase(_database);
                duplicate.setName(destDuplicateRemoteServerName);
                duplicate.create();

                // Set only after create() succeeds; the catch below leaves the holder untouched.
                _newObject.value = duplicate;

                return true;
            }
            catch( SAException e )
            {
                Support.showSAException(getJDialog(), e);

                return false;
            }
        }

        public void releaseResources()
        {
            // Removed while the field still exists, because the document is reached only through
            // it.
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

        /*-- Begin DocumentListener Interface Implementation --*/

        public void changedUpdate(DocumentEvent e)
        {
            // Every kind of document change re-evaluates the OK button.
            enableComponents();
        }

        public void insertUpdate(DocumentEvent e)
        {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent e)
        {
            enableComponents();
        }

        /*-- End DocumentListener Interface Implementation --*/

    }

}
