/*
 * Shows a modal properties dialog for one connected user taken from a connected-user set, built
 * from a General page and, unless the server connection is a utility connection, an Extended Info
 * page. Both pages are inner classes that read the outer instance's _connectedUser, so it must be
 * assigned before they are built. The controller listens on the set from construction until
 * releaseResources. A CHANGE event for the same object refreshes only the General page's request
 * and blocking labels. The Extended Info page lists connection-level properties with a description
 * panel, and its values are re-fetched on the Refresh button or F5.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyDescriptionPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetListener;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;

import welredex.sa.SAConnectedUser;
import welredex.sa.SAConnectedUserSet;
import welredex.sa.SAException;
import welredex.sa.SAProperty;
import welredex.sa.SAUtils;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ConnectedUserProperties extends SQLAnyBasePropertiesDialogController implements SQLAnySemanticObjectSetListener<SAConnectedUser> {

    //################################################################
    //# Statics
    //################################################################

    protected static final ImageIcon ICON_PROPERTIES = SAUtils.getIcon("properties");

    //################################################################
    //# Members
    //################################################################

    protected SAConnectedUserSet   _connectedUserSet;
    /**
     * The object every page reads from; objectSetChanged matches events against it by reference,
     * not by equality.
     */
    protected SAConnectedUser      _connectedUser;
    /**
     * Kept apart from the page array so objectSetChanged can reach the General page without
     * indexing or casting; it is always stored at index 0 as well.
     */
    protected GeneralPage          _generalPage;

    //################################################################
    //# Factory
    //################################################################

    public static boolean showDialog(Window parentWindow, SAConnectedUserSet connectedUserSet, SAConnectedUser connectedUser) {

        //create dialog support
        SCDialogSupport dialog = Support.createDialogSupport(parentWindow);

        //is this a utility connection?
        boolean isUtility = connectedUser.getServer().getSAConnection().isUtility();

        //create and initialize dialog controller
        try {
            // The constructor can throw because the Extended Info page fetches properties while it
            // is built; in that case the error is shown and false is returned without rendering
            // any dialog.
            dialog.setDialogController(new ConnectedUserProperties(dialog, connectedUserSet, connectedUser, isUtility));
        } catch (SAException e) {
            Support.handleSAException(parentWindow, e); return false;
        }

        //set up dialog
        dialog.setTitle(MessageText.format(Support.getString("CONNUSER_PROP_WINT"), new Object[] { String.valueOf(connectedUser.getConnectionId())}));
        dialog.setResizable(true);
        dialog.setStandardButtons(true);
        dialog.setModal(true);

        //render and return result
        return dialog.render();
    }

    //################################################################
    //# Construction/destruction
    //################################################################

    protected ConnectedUserProperties(SCDialogSupport dialogSupport, SAConnectedUserSet connectedUserSet, SAConnectedUser connectedUser, boolean isUtility) throws SAException {
        // A utility connection gets a one-slot page array and so only the General page; any other
        // connection gets two slots, and slot 1 is filled below.
        super(dialogSupport, new SCPageController[isUtility ? 1 : 2]);

        //keep handle to model
        _connectedUserSet = connectedUserSet;
        // Both fields must be set before the pages are created, since each page constructor calls
        // its _init, which reads _connectedUser at once.
        _connectedUser = connectedUser;

        //create pages
        _pageControllers[0] = _generalPage = new GeneralPage(dialogSupport);
        // Must match the array size chosen in the super call: filling slot 1 for a utility
        // connection would overrun the one-slot array.
        if ( ! isUtility)
           _pageControllers[1] = new ExtendedInfoPage(dialogSupport);

        //add object set listener
        _connectedUserSet.addObjectSetListener(this);
    }

    /**
     * Undoes the listener registration made in the constructor, so the set no longer calls back
     * into a dialog whose pages are being torn down.
     */
    @Override
    public void releaseResources() {
        // The null check lets a repeated call skip the removal, because the set reference is
        // cleared right after it.
        if (_connectedUserSet != null)
            _connectedUserSet.removeObjectSetListener(this);
        // Cleared only after the listener is removed, so no event can arrive and find _generalPage
        // or _connectedUser already null.
        _connectedUserSet = null;
        _connectedUser = null;
        _generalPage = null;
        super.releaseResources();
    }

    //################################################################
    //# Interface: SQLAnySemanticObjectSetListener<SAConnectedUser>
    //################################################################

    public void objectSetChanged(SQLAnySemanticObjectSetEvent<SAConnectedUser> event) {
        // Other event types are ignored, so changes to the set's membership never touch the open
        // dialog.
        if (event.getEventType() != SQLAnySemanticObjectSetEvent.EventType.CHANGE)
            return;
        SAConnectedUser object = event.getObject();
        // Events for other connected users in the same set are ignored; only the shown object's
        // changes refresh the labels.
        if (object == _connectedUser) {
            //connection has changed
            _generalPage._refreshDynamicValues();
        }
    }

    //################################################################
    //# Classes: Pages
    //################################################################

    protected class GeneralPage extends SQLAnyBasePropertiesPageController {

        /**
         * Created at field initialisation, so they already exist when the constructor body adds
         * them as the first layout row.
         */
        protected SQLAnyLabel _iconLabel = new SQLAnyLabel();
        protected SQLAnyLabel _connectionIdLabel = new SQLAnyLabel();

        /**
         * Each field pair is a caption label with fixed text and a value label that _init or
         * _refreshDynamicValues fills.
         */
        protected SQLAnyLabel _typeTextLabel;
        protected SQLAnyLabel _typeLabel;

        protected SQLAnyLabel _userNameTextLabel;
        protected SQLAnyLabel _userNameLabel;

        protected SQLAnyLabel _connectionNameTextLabel;
        protected SQLAnyLabel _connectionNameLabel;

        protected SQLAnyLabel _communicationLinkTextLabel;
        protected SQLAnyLabel _communicationLinkLabel;

        protected SQLAnyLabel _nodeAddressTextLabel;
        protected SQLAnyLabel _nodeAddressLabel;

        protected SQLAnyLabel _lastRequestTypeTextLabel;
        protected SQLAnyLabel _lastRequestTypeLabel;

        protected SQLAnyLabel _lastRequestTimeTextLabel;
        protected SQLAnyLabel _lastRequestTimeLabel;

        protected SQLAnyLabel _blockedOnConnectionTextLabel;
        protected SQLAnyLabel _blockedOnConnectionLabel;

        protected GeneralPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, Support.getString("TABP_GENERAL"));

            // row is incremented before each new caption row or separator, so every pair and every
            // separator gets its own grid row.
            int row = 0;
            _panel.add(_iconLabel, 0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_connectionIdLabel, 1, row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(new JSeparator(), 0, ++row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel();
            _panel.add(_typeTextLabel, 0, ++row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_typeLabel, 1, row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _userNameTextLabel = new SQLAnyLabel(Support.getString("LABC_USER"));
            _userNameLabel = new SQLAnyLabel();
            _panel.add(_userNameTextLabel, 0, ++row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_userNameLabel, 1, row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(new JSeparator(), 0, ++row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _connectionNameTextLabel = new SQLAnyLabel(Support.getString("LABC_CONNECTION_NAME"));
            _connectionNameLabel = new SQLAnyLabel();
            _panel.add(_connectionNameTextLabel, 0, ++row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_connectionNameLabel, 1, row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _communicationLinkTextLabel = new SQLAnyLabel(Support.getString("LABC_COMMUNICATION_LINK"));
            _communicationLinkLabel = new SQLAnyLabel();
            _panel.add(_communicationLinkTextLabel, 0, ++row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_communicationLinkLabel, 1, row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _nodeAddressTextLabel = new SQLAnyLabel(Support.getString("LABC_NODE_ADDRESS"));
            _nodeAddressLabel = new SQLAnyLabel();
            _panel.add(_nodeAddressTextLabel, 0, ++row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nodeAddressLabel, 1, row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(new JSeparator(), 0, ++row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _lastRequestTypeTextLabel = new SQLAnyLabel(Support.getString("LABC_LAST_REQUEST_TYPE"));
            _lastRequestTypeLabel = new SQLAnyLabel();
            _panel.add(_lastRequestTypeTextLabel, 0, ++row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_lastRequestTypeLabel, 1, row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _lastRequestTimeTextLabel = new SQLAnyLabel(Support.getString("LABC_LAST_REQUEST_TIME"));
            _lastRequestTimeLabel = new SQLAnyLabel();
            _panel.add(_lastRequestTimeTextLabel, 0, ++row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_lastRequestTimeLabel, 1, row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _blockedOnConnectionTextLabel = new SQLAnyLabel(Support.getString("LABC_BLOCKED_ON_CONNECTION"));
            _blockedOnConnectionLabel = new SQLAnyLabel();
            _panel.add(_blockedOnConnectionTextLabel, 0, ++row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_blockedOnConnectionLabel, 1, row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // The glue goes two rows past the last pair and takes the spare space, keeping the
            // rows packed at the top; traced, the icon is row 0, the separators are rows 1, 4 and
            // 8, the blocked-on pair is row 11, and the glue is row 13.
            _panel.add(Box.createGlue(), 0, row + 2, 0, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);

            // Runs last, once every value label exists.
            _init();
        }

        /**
         * Fills the values that are set once per dialog: icon, id, type, user, connection name,
         * link and node address.
         */
        protected void _init() {
            _iconLabel.setIcon(_connectedUser.getIcon(true));
            _connectionIdLabel.setText(String.valueOf(_connectedUser.getConnectionId()));

            _typeLabel.setText(_connectedUser.getDisplayType());
            _userNameLabel.setText(_connectedUser.getDisplayUserName());

            _connectionNameLabel.setText(_connectedUser.getConnectionName());

            _communicationLinkLabel.setText(_connectedUser.getCommunicationLink());
            _nodeAddressLabel.setText(_connectedUser.getNodeAddress());

            // The changing values share one method with objectSetChanged, so the first display and
            // later refreshes format them the same way.
            _refreshDynamicValues();
        }

        /**
         * Rewrites only the three labels that can change while the dialog is open; it reads the
         * current state of _connectedUser each time it is called.
         */
        protected void _refreshDynamicValues() {
            _lastRequestTypeLabel.setText(_connectedUser.getLastRequestType());
            _lastRequestTimeLabel.setText(_connectedUser.getLastRequestTime());

            // The blocking connection id goes through SQLAnyUtils.toString before it is set as
            // text, unlike the connection id, which uses String.valueOf.
            _blockedOnConnectionLabel.setText(SQLAnyUtils.toString(_connectedUser.getBlockedOnConnectionId()));
        }

        public void showHelp() {
            // Opens the help topic for this page under its own key; the Extended Info page uses a
            // different one.
            Support.showHelpIndex("HELP_SA_CONNUSER_PROP_GENERAL", _dialogSupport);
        }

        @Override
        public void releaseResources() {
            // Drops the label references before the base class releases its own resources.
            _iconLabel = null;
            _connectionIdLabel = null;

            _typeTextLabel = null;
            _typeLabel = null;

            _userNameTextLabel = null;
            _userNameLabel = null;

            _connectionNameTextLabel = null;
            _connectionNameLabel = null;

            _communicationLinkTextLabel = null;
            _communicationLinkLabel = null;

            _nodeAddressTextLabel = null;
            _nodeAddressLabel = null;

            _lastRequestTypeTextLabel = null;
            _lastRequestTypeLabel = null;

            _lastRequestTimeTextLabel = null;
            _lastRequestTimeLabel = null;

            _blockedOnConnectionTextLabel = null;
            _blockedOnConnectionLabel = null;

            super.releaseResources();
        }
    }

    /**
     * The same instance serves as the Refresh button's action listener, as the F5 handler, and as
     * the table's selection listener.
     */
    protected class ExtendedInfoPage extends SQLAnyBasePropertiesPageController implements ActionListener, ListSelectionListener {

        protected SQLAnyLabel _propertiesTextLabel;
        /**
         * Column 0 holds the name with an icon and carries the description as user data; column 1
         * holds the raw value, which _refreshProperties rewrites.
         */
        protected SQLAnyTable _propertiesTable = new SQLAnyTable(
            new SQLAnyTableColumnInfo[] {
                new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_VALUE"), Support.getString("TBLH_VALUE_TTIP")), });
        protected SybButton _refreshButton;

        protected SQLAnyDescriptionPanel _descriptionPanel;

        /**
         * Throws because _init fetches the properties from the connected user while the page is
         * being built.
         */
        protected ExtendedInfoPage(SCDialogSupport dialogSupport) throws SAException {
            super(dialogSupport, Support.getString("TABP_EXTENDED_INFO"));

            // Single selection means the description panel always describes at most one property.
            _propertiesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _propertiesTable.getScrollPane().setPreferredSize(new Dimension(500, 300));
            _propertiesTextLabel = new SQLAnyLabel(Support.getString("CONNUSER_PROP_SNCM_PROPERTIES"));
            _propertiesTextLabel.setLabelFor(_propertiesTable);

            _refreshButton = new SybButton(Support.getString("CONNUSER_PROP_BTTN_REFRESH"));

            int row = 0;
            _panel.add(_propertiesTextLabel, 0, row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_propertiesTable.getScrollPane(), 0, ++row, 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            // The button sits in column 1, under the table, at the top-right of its cell.
            _panel.add(_refreshButton, 1, ++row, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _descriptionPanel = new SQLAnyDescriptionPanel();
            _panel.add(_descriptionPanel, 0, ++row, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _init();
        }

        protected void _init() throws SAException {

            // Rows are added in the order the properties are returned; _refreshProperties later
            // writes values back by that same position.
            for (SAProperty property : _connectedUser.getConnectionLevelProperties()) {
                _propertiesTable.addRow(
                        new Object[] {
                            new SQLAnyIconTextUserData(ICON_PROPERTIES, property.name, property.description),
                            property.value
                        }
                );
            }
            // Nothing is selected yet, so this clears the description panel by passing null for
            // both name and description.
            _updatePropertyDescription();

            // The listeners are attached only after the table is filled, and releaseResources
            // removes each of them again.
            _propertiesTable.addListSelectionListener(this);
            _refreshButton.addActionListener(this);
            // Bound for the whole focused window, so F5 triggers a refresh even when the button
            // has no focus.
            _refreshButton.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        }

        /**
         * Takes the name and description from column 0 of the selected row, or nulls when nothing
         * is selected.
         */
        protected void _updatePropertyDescription() {
            int selectedRow = _propertiesTable.getSelectedRow();
            String name = null;
            String description = null;
            if (selectedRow != -1) {
                name = _propertiesTable.getTextAt(selectedRow, 0);
                // The description is the third argument given to SQLAnyIconTextUserData in _init,
                // read back as the cell's user data.
                description = (String) _propertiesTable.getUserDataAt(selectedRow, 0);
                // A null or blank description, or one that just repeats the name, is replaced by
                // the no-description text; for example, a property whose description equals its
                // own name gets the placeholder.
                if (description == null || description.trim().isEmpty() || description.equals(name)) {
                    description = Support.getString("LABL_NO_DESCRIPTION_AVAILABLE");
                }
            }

            // With no selection both values are null, so the panel shows neither a name nor a
            // description.
            _descriptionPanel.setName(name);
            _descriptionPanel.setDescription(description);
        }

        protected void _refreshProperties() {
            // A destroyed connection cannot be queried, so an error naming its connection id is
            // shown and the table keeps its last values.
            if (_connectedUser.isDestroyed()) {
                Support.showError(
                        getJDialog(),
                        MessageText.format(Support.getString("CONNUSER_PROP_ERRM_CONNECTION_CLOSED"),
                                new Object[] { String.valueOf(_connectedUser.getConnectionId()) }
                        ));
                return;
            }

            //refresh properties
            int rowIndex = 0;
            // rowIndex counts model rows in fetch order and is converted to a view index, so
            // values still land in the right row if the view order differs from the model order.
            try {
                //refresh latest information
                for (SAProperty property : _connectedUser.getConnectionLevelProperties()) {
                    int viewIndex = _propertiesTable.convertRowIndexToView(rowIndex++);
                    // Only the value column is rewritten; names, icons and descriptions stay as
                    // _init set them.
                    _propertiesTable.setValueAt(property.value, viewIndex, 1);
                }
            } catch (SAException e) {
                // A failure partway through leaves the earlier rows updated and the later rows
                // with their old values.
                Support.showSAException(getJDialog(), e);
            }
        }

        @Override
        public boolean onSetActive() {
            // Selects the first row when the page is shown with nothing selected, so the
            // description panel has a property to describe; an empty table is left as it is.
            if (_propertiesTable.getRowCount() > 0 && _propertiesTable.getSelectedRow() == -1)
                _propertiesTable.selectRow(0);
            return super.onSetActive();
        }

        public void showHelp() {
            Support.showHelpIndex("HELP_SA_CONNUSER_PROP_EXTENDED", _dialogSupport);
        }

        @Override
        public void releaseResources() {
            // Every listener and the F5 binding are removed before the table is destroyed, so no
            // callback can reach the fields cleared below.
            _propertiesTable.removeListSelectionListener(this);
            _refreshButton.removeActionListener(this);
            _refreshButton.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
            _propertiesTable.destroy();

            _propertiesTextLabel = null;
            _propertiesTable = null;
            _refreshButton = null;

            _descriptionPanel = null;

            super.releaseResources();
        }

        //################################################################
        //# Interface: ActionListener
        //################################################################

        public void actionPerformed(ActionEvent event) {
            //refresh property values
            _refreshProperties();
        }

        //################################################################
        //# Interface: ListSelectionListener
        //################################################################

        public void valueChanged(ListSelectionEvent event) {
            //update property description
           _updatePropertyDescription();
        }
    }
}
