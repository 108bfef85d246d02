/*
 * Builds a two-page modal properties dialog for an SQL Remote message type. The General page edits
 * the publisher address and comment. The Users page lists the remote or consolidated users whose
 * message type names this one. The dialog fetches the database's user set once and shares it with
 * the Users page. It also listens on that set, so a changed user is re-checked and its row
 * updated, added or removed. Page deploy methods stage values on the message type; the dialog's
 * deploy calls modify and cancel calls revert. Building the pages can throw SAException, which
 * showDialog reports before returning false.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetListener;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;

import welredex.sa.SAException;
import welredex.sa.SASQLRemoteMessageType;
import welredex.sa.SAUser;
import welredex.sa.SAUserSet;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SQLRemoteMessageTypeProperties extends SQLAnyBasePropertiesDialogController
implements SQLAnySemanticObjectSetListener<SAUser> {

    /**
     * The message type being edited, shared with both inner pages.
     */
    protected SASQLRemoteMessageType    _messageType;
    /**
     * The database's user set; UsersPage reads it to fill its table, and this controller listens
     * on it for user changes.
     */
    protected SAUserSet             _userSet;
    /**
     * Kept so objectSetChanged can forward changed users to the Users page.
     */
    protected UsersPage         _usersPage;

    public static boolean showDialog(Window p, SASQLRemoteMessageType messageType) {

        SCDialogSupport ds = Support.createDialogSupport(p);
        SQLRemoteMessageTypeProperties mtp;
        // Building the Users page reads the user set and can throw; no dialog is shown in that
        // case.
        try {
            mtp = new SQLRemoteMessageTypeProperties(ds, messageType);
        } catch( SAException e ) {
            Support.handleSAException(p, e);
            return false;
        }
        ds.setDialogController(mtp);
        String title = Support.getString("SRMSGTYPE_PROP_WINT"); //NOI18N
        Object[] args = new Object[] { messageType.getDisplayName() };
        title = MessageText.format(title, args);
        ds.setTitle(title);
        ds.setResizable(true);
        ds.setStandardButtons(true);
        ds.setModal(true);
        // Returns whatever the dialog support reports from rendering the dialog.
        return ds.render();
    }

    protected SQLRemoteMessageTypeProperties(SCDialogSupport ds, SASQLRemoteMessageType messageType) throws SAException {

        // Two page slots: General at index 0, Users at index 1.
        super(ds, new SCPageController[2]);
        _messageType = messageType;
        // _userSet must be assigned before UsersPage is created, because its _init iterates it.
        _userSet = _messageType.getDatabase().getUserSet();
        _pageControllers[0] = new GeneralPage(ds);
        _pageControllers[1] = _usersPage = new UsersPage(ds);
        // Registered only after both pages exist, since objectSetChanged dereferences _usersPage.
        _userSet.addObjectSetListener(this);
    }

    public boolean deploy() {

        try {
            // Writes the staged address and comment; on SAException the error is shown and false
            // returned, and the modified state is left as it was.
            _messageType.modify();
            clearModified();
            return true;
        } catch( SAException e ) {
            Support.showSAException(getJDialog(), e);
            return false;
        }
    }

    public boolean cancel() {

        // Drops values staged by the General page's deploy.
        _messageType.revert();
        return true;
    }

    public void releaseResources() {

        // The listener is removed while _userSet is still referenced; nulling first would leave
        // this controller registered on the set.
        _userSet.removeObjectSetListener(this);
        _messageType = null;
        _userSet = null;
        _usersPage = null;
        super.releaseResources();
    }

    /**
     * Refreshes the users page when a user in the user set changes.
     */
    public void objectSetChanged(SQLAnySemanticObjectSetEvent<SAUser> event) {

        // Only CHANGE events are handled; additions to and removals from the set do not touch the
        // table here, and events whose flags equal 1 are skipped.
        SQLAnySemanticObjectSetEvent.EventType et = event.getEventType();
        if( et != SQLAnySemanticObjectSetEvent.EventType.CHANGE ) {
            return;
        }
        if( event.getFlags() == 1 ) {
            return;
        }
        // The Users page decides whether the changed user's row is updated, added or removed.
        _usersPage._updateUser(event.getObject());
    }


    protected class GeneralPage extends SQLAnyBasePropertiesPageController implements DocumentListener {

        protected SQLAnyLabel                        _iconLabel = new SQLAnyLabel();
        protected SQLAnyLabel                        _nameLabel = new SQLAnyLabel();
        protected SQLAnyLabel                        _typeTextLabel;
        protected SQLAnyLabel                        _typeLabel;
        protected SQLAnyLabel                        _publisherAddressTextLabel;
        protected SQLAnyTextField                    _publisherAddressTextField;
        protected SQLAnyLabel                        _commentTextLabel;
        protected SQLAnyTextArea                     _commentTextArea;

        protected GeneralPage(SCDialogSupport ds) {

            super(ds, Support.getString("TABP_GENERAL"));

            int row = 0;

            // Column 0 holds captions; column 1 widgets use gridwidth 0
            // (GridBagConstraints.REMAINDER) and span the rest of the row.
            _panel.add(_iconLabel, 0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameLabel, 1, row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            row++;

            _panel.add(new JSeparator(), 0, row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            row++;

            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel();

            _panel.add(_typeTextLabel, 0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_typeLabel, 1, row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            row++;

            _panel.add(new JSeparator(), 0, row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            row++;

            _publisherAddressTextField = new SQLAnyTextField();
            _publisherAddressTextField.setPreferredWidth(250);
            _publisherAddressTextLabel = new SQLAnyLabel(Support.getString("SRMSGTYPE_PROP_LBCM_PUBLISHER_ADDRESS"));
            _publisherAddressTextLabel.setLabelFor(_publisherAddressTextField);

            _panel.add(_publisherAddressTextLabel, 0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // weightx 1 with HORIZONTAL fill lets the address field widen with the dialog beyond
            // its preferred width of 250.
            _panel.add(_publisherAddressTextField, 1, row, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            row++;

            _panel.add(new JSeparator(), 0, row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            row++;

            _commentTextArea = new SQLAnyTextArea();
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(250, 100));
            _commentTextLabel = new SQLAnyLabel(Support.getString("SRMSGTYPE_PROP_LBCM_COMMENT"));
            _commentTextLabel.setLabelFor(_commentTextArea);

            _panel.add(_commentTextLabel, 0, row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // Weights of 1 in both directions with BOTH fill give the comment area all spare space
            // when the dialog is resized.
            _panel.add(_commentTextArea.getScrollPane(), 1, row, 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            _init();
        }

        protected void _init() {

            _iconLabel.setIcon(_messageType.getLargeIcon());
            _nameLabel.setText(_messageType.getDisplayName());
            _typeLabel.setText(_messageType.getDisplayType());
            _publisherAddressTextField.setText(_messageType.getPublisherAddress());
            _commentTextArea.setText(_messageType.getComment());

            // Both documents share this page as listener, so an edit in either field marks the
            // page modified; attaching after setText keeps the initial load from doing so.
            _publisherAddressTextField.getDocument().addDocumentListener(this);
            _commentTextArea.getDocument().addDocumentListener(this);
        }

        public boolean deploy() {

            // The address is trimmed before it is staged, so "  abc " is stored as "abc", while
            // the comment is copied unchanged.
            String address = _publisherAddressTextField.getText().trim();
            _messageType.setPublisherAddress(address);
            _messageType.setComment(_commentTextArea.getText());
            return true;
        }

        public void onInitDialog() {

            // Adds the insufficient-privileges warning for this message type before the base class
            // initialises the dialog.
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(getJDialog(),
                    _panel,SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(getJDialog(), _messageType));
            super.onInitDialog();
        }

        public void showHelp() {

            Support.showHelpIndex("HELP_SA_MSGTYPE_PROP_GENERAL", _dialogSupport);
        }

        public void releaseResources() {

            // Both document listeners are removed before the fields are nulled.
            _publisherAddressTextField.getDocument().removeDocumentListener(this);
            _commentTextArea.getDocument().removeDocumentListener(this);

            _iconLabel = null;
            _nameLabel = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _publisherAddressTextLabel = null;
            _publisherAddressTextField = null;
            _commentTextLabel = null;
            _commentTextArea = null;

            super.releaseResources();
        }

        /**
         * Sent when the document has been changed.
         */
        public void changedUpdate(DocumentEvent event) {

            // Any document change in either field marks the page modified.
            setModified(true);
        }

        /**
         * Sent when the document has received an insertion.
         */
        public void insertUpdate(DocumentEvent event) {

            setModified(true);
        }

        /**
         * Sent when the document has received a removal.
         */
        public void removeUpdate(DocumentEvent event) {

            setModified(true);
        }
    };

    protected class UsersPage extends SQLAnyBasePropertiesPageController
    implements ListSelectionListener, MouseListener, ActionListener {

        protected SQLAnyLabel               _usersTextLabel;
        /**
         * Three columns: name, address and comment. Column 0 holds the item built by
         * Support.createITU, whose user data _showProperties reads back as the SAUser.
         */
        protected SQLAnyTable               _usersTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] {
                new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_ADDRESS"), Support.getString("TBLH_ADDRESS_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_COMMENT"), Support.getString("TBLH_COMMENT_TTIP"))
        });
        protected SybButton             _propertiesButton;

        /**
         * Propagates SAException from _init when the user set cannot be read.
         */
        protected UsersPage(SCDialogSupport ds) throws SAException {

            super(ds, Support.getString("TABP_SQL_REMOTE_USERS"));

            _usersTable.getScrollPane().setPreferredSize(new Dimension(350, 250));

            _usersTextLabel = new SQLAnyLabel(Support.getString("SRMSGTYPE_PROP_SNCM_REMOTE_USERS"));
            _usersTextLabel.setLabelFor(_usersTable);

            // The label sits in row 0 and the table in row 1 with weights of 1, so it takes all
            // spare space; the button sits alone at the right of row 2.
            _panel.add(_usersTextLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_usersTable.getScrollPane(), 0, 1, 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            _propertiesButton = new SybButton(Support.getString("SRMSGTYPE_PROP_BTTN_PROPERTIES"));
            _panel.add(_propertiesButton, 0, 2, 0, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _init();
        }

        protected void _init() throws SAException {

            // Walks every user in the set but keeps only remote or consolidated ones whose message
            // type matches this type's name, ignoring case.
            for( Iterator<SAUser> i = _userSet.getObjects().iterator(); i.hasNext(); ) {
                SAUser user = i.next();
                if( user.isRemote() || user.isConsolidated() ) {
                    if( user.getMessageType().equalsIgnoreCase(_messageType.getName()) ) {
                        // Whitespace in the comment is compressed so it fits one table cell; the
                        // same row shape is built in _updateUser.
                        _usersTable.addRow(new Object[] {
                                Support.createITU(user),
                                user.getAddress(),
                                SQLAnyUtils.compressWhitespace(user.getComment())
                        });
                    }
                }
            }

            // Listeners are attached after the rows are loaded, so filling the table fires no
            // selection handling.
            _usersTable.addListSelectionListener(this);
            _usersTable.addMouseListener(this);
            _propertiesButton.addActionListener(this);
        }

        protected void _updateUser(SAUser user) {

            // Rows are located by display name; -1 means the user is not listed yet.
            int row = _usersTable.findRow(user.getDisplayName());
            // This match is case-sensitive and does not check the remote or consolidated flags
            // that _init tests.
            boolean applies = user.getMessageType().equals(_messageType.getName());
            // Three outcomes: a matching listed user has its row rewritten, a matching unlisted
            // user gets a new row, and a listed user that no longer matches is removed.
            if( applies ) {
                if( row != -1 ) {
                    _usersTable.setRow(row, new Object[] {
                            Support.createITU(user),
                            user.getAddress(),
                            SQLAnyUtils.compressWhitespace(user.getComment())
                    });
                } else {
                    _usersTable.addRow(new Object[] {
                            Support.createITU(user),
                            user.getAddress(),
                            SQLAnyUtils.compressWhitespace(user.getComment())
                    });
                }
            } else {
                if( row != -1 ) {
                    _usersTable.removeRow(row);
                }
            }
        }

        /**
         * Called to indicate that page's components' enablement needs to be
         * updated.
         */
        public void enableComponents() {

            // The Properties button is enabled only while at least one row is selected.
            _propertiesButton.setEnabled( _usersTable.getSelectedRowCount() > 0 );
        }

        protected void _showProperties() {

            // All selected users are collected before any dialog opens. A user dialog can change a
            // user and, through objectSetChanged, rewrite or remove rows, so reading indices
            // afterward could pick the wrong users.
            int[] rows = _usersTable.getSelectedRows();
            List<SAUser> users = new ArrayList<SAUser>(rows.length);
            for( int row : _usersTable.getSelectedRows() ) {
                SAUser user = (SAUser) _usersTable.getUserDataAt(row, 0);
                users.add(user);
            }
            for( Iterator<SAUser> i = users.iterator(); i.hasNext(); ) {
                SAUser user = i.next();
                // Opens one user properties dialog for each selected user, in selection order.
                UserProperties.showDialog(getJDialog(), user);
            }
        }

        public void showHelp() {

            Support.showHelpIndex("HELP_SA_MSGTYPE_PROP_REMUSERS", _dialogSupport);
        }

        public void releaseResources() {

            _usersTable.removeListSelectionListener(this);
            _usersTable.removeMouseListener(this);
            _propertiesButton.removeActionListener(this);
            // The table is destroyed only after all of this page's listeners are removed from it.
            _usersTable.destroy();

            _usersTextLabel = null;
            _usersTable = null;
            _propertiesButton = null;

            super.releaseResources();
        }

        /**
         * Sent when the selection changes on the row or columns selection
         * models.
         */
        public void valueChanged(ListSelectionEvent event) {

            // Re-evaluates the button enablement on every selection change.
            enableComponents();
        }

        /**
         * Sent when a mouse button is pressed and released on the same component.
         * In this implementation, we check for a double-click, which happens when
         * clickCount is two.
         */
        public void mouseClicked(MouseEvent event) {

            // A click count above one, such as a double-click, opens properties for every selected
            // row, not just the clicked one.
            if( event.getClickCount() > 1 ) {
                _showProperties();
            }
        }

        /**
         * Sent when the mouse enters a component.
         */
        public void mouseEntered(MouseEvent event) {
            // Default implementation does nothing.
        }

        /**
         * Sent when the mouse exits a component.
         */
        public void mouseExited(MouseEvent event) {
            // Default implementation does nothing.
        }

        /**
         * Sent when a mouse button is pressed.
         */
        public void mousePressed(MouseEvent event) {
            // Default implementation does nothing.
        }

        /**
         * Sent when a mouse button is released.
         */
        public void mouseReleased(MouseEvent event) {
            // Default implementation does nothing.
        }

        /**
         * Invoked when an action is performed.
         */
        public void actionPerformed(ActionEvent event) {

            // The only action source registered here is the Properties button.
            _showProperties();
        }
    };
}
