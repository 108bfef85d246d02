/*
 * Shows a modal properties dialog for one SALDAPServer, with a General tab for state, immediate
 * state changes and a comment, and a Settings tab for search and authentication URLs, access
 * account, password, TLS, timeout, retries, clearing cached user DNs and a connection test. Both
 * inner page controllers read and write the outer _ldapServer field, so it must be set before they
 * are built and is nulled on release. Each page's deploy() copies control values into the server
 * object, the dialog-level deploy() saves them with modify(true), and cancel() calls revert().
 * Document, item, change and action listeners mark pages modified, and two password flags decide
 * whether the password is written at all.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyLongSpinner;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPasswordField;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;

import welredex.sa.SAException;
import welredex.sa.SALDAPServer;
import welredex.sa.SALDAPServer.State;
import welredex.sa.SALDAPServer.StateChange;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.dialogs.LDAPServerTestConnectionDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class LDAPServerProperties
    extends SQLAnyBasePropertiesDialogController
{

	/**
	 * Convenience overload that passes false, so the dialog opens on the General tab and never
	 * runs the one-time settings check for a connection test.
	 */
	public static boolean showDialog(Window parent, SALDAPServer ldapServer)
	{
		return showDialog(parent, ldapServer, false);
	}


	/**
	 * Builds the dialog support and attaches a new controller to it; if the controller constructor
	 * throws SAException the error is reported against the parent and false is returned before any
	 * title is set or anything is rendered. Otherwise the result is whatever render() returns for
	 * the modal, resizable dialog with standard buttons.
	 */
	public static boolean showDialog(Window parent, SALDAPServer ldapServer, boolean handleInsufficientSettingsForTestConnection)
	{
        SCDialogSupport dialog = Support.createDialogSupport(parent);
        try {
            LDAPServerProperties propController = new LDAPServerProperties(dialog, ldapServer, handleInsufficientSettingsForTestConnection);
            dialog.setDialogController(propController);
        } catch(SAException ioe) {
            Support.handleSAException(parent, ioe);
            return false;
        }
        String title = MessageText.format(Support.getString("LDAPSERVER_PROP_WINT"), new Object[]{ldapServer.getDisplayName()});
        dialog.setTitle(title);
        dialog.setResizable(true);
        dialog.setStandardButtons(true);
        dialog.setModal(true);
        return dialog.render();
	}


    /**
     * The page array has exactly two slots: index 0 is General and index 1 is Settings, which
     * getInitialPageNumber() relies on. _ldapServer must be assigned before the pages are
     * constructed, because each page constructor calls its _init(), which reads the server
     * immediately and would fail on a null field.
     */
    protected LDAPServerProperties(SCDialogSupport dialogSupport, SALDAPServer ldapServer, boolean handleInsufficientSettingsForTestConnection)
        throws SAException
    {
        super(dialogSupport, new SCPageController[2]);
        _ldapServer = ldapServer;
        _handleInsufficientSettingsForTestConnection = handleInsufficientSettingsForTestConnection;
        _pageControllers[0] = _generalPage = new GeneralPage(dialogSupport);
        _pageControllers[1] = new SettingsPage(dialogSupport);
    }

	
	/**
	 * When the server's state is ACTIVE, a warning with a "do not show again" option is shown
	 * first, remembered in the profile under the key WarnWhenModifyingActiveLDAPServer; cancelling
	 * it returns false without saving. After modify(true) the General page's state labels are
	 * reloaded from the server. On SAException the error is shown, false is returned and
	 * clearModified() is skipped, so the dialog still counts as modified.
	 */
	public boolean deploy()
	{
		try {
			if (_ldapServer.getState() == State.ACTIVE && !DoNotShowAgainDialog.showWarningOkCancelDialog(getJDialog(), Support.getString("LDAPSERVER_PROP_WARN_WHEN_MODIFYING_ACTIVE_LDAP_SERVER"), Support.getProfile(), "WarnWhenModifyingActiveLDAPServer", true)) {
				return false;
			}
			_ldapServer.modify(true);
			_generalPage._updateStateAndLastStateChangeTime();
		} catch (SAException e) {
			Support.showSAException(getJDialog(), e);
			return false;
		}
		clearModified();
		return true;
	}
	

	/**
	 * Calls revert() on the server object, which matters because Test Connection may already have
	 * copied Settings values into it through the page's deploy(). Always returns true, so this
	 * method never blocks cancelling.
	 */
	public boolean cancel()
	{
		_ldapServer.revert();
		return true;
	}
	

	public int getInitialPageNumber()
	{
		// Start on the 'Settings' page when insufficient settings for a test connection must be reported
		return _handleInsufficientSettingsForTestConnection ? 1 : 0;
	}


	/**
	 * Drops the references held by this controller before delegating; the page methods in this
	 * file read _ldapServer, so none of them may run after this.
	 */
	@Override
	public void releaseResources()
	{
		_ldapServer = null;
		_generalPage = null;
		super.releaseResources();
	}


    /**
     * Shared by both inner pages; setters called from their deploy() methods change this object in
     * memory, and only modify(true) or revert() in the outer controller save or undo them.
     */
    protected SALDAPServer _ldapServer;
	/**
	 * True when the caller wants the dialog to open on Settings and to report, once, which setting
	 * blocks a connection test.
	 */
	protected boolean _handleInsufficientSettingsForTestConnection;

	
	/**
	 * General tab: shows read-only identity and state, lets the user activate, suspend or refresh
	 * the server at once (without waiting for OK), and edits the comment, which is the only value
	 * its deploy() writes.
	 */
	protected class GeneralPage
		extends SQLAnyBasePropertiesPageController
		implements DocumentListener, ActionListener
	{

		/**
		 * Grid layout by row: 0 icon and name, 1 separator, 2 type, 3 separator, 4 state, 5 last
		 * state change time, 6 glue plus the three state buttons, 7 separator, 8 comment. A grid
		 * width of 0 is GridBagConstraints.REMAINDER, so those cells span the rest of their row;
		 * the comment scroll pane has weights 1.0/1.0 so it absorbs extra space when the dialog is
		 * resized.
		 */
		protected GeneralPage(SCDialogSupport dialog)
		{
			super(dialog, Support.getString("TABP_GENERAL"));
            _panel.add(_iconLabel, 0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameLabel, 1, 0, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(new JSeparator(), 0, 1, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel();
            _panel.add(_typeTextLabel, 0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_typeLabel, 1, 2, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(new JSeparator(), 0, 3, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _stateTextLabel = new SQLAnyLabel(Support.getString("LABC_STATE"));
            _stateLabel = new SQLAnyLabel();
            _panel.add(_stateTextLabel, 0, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_stateLabel, 1, 4, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _lastStateChangeTimeTextLabel = new SQLAnyLabel(Support.getString("LABC_LAST_STATE_CHANGE_TIME"));
            _lastStateChangeTimeLabel = new SQLAnyLabel();
            _panel.add(_lastStateChangeTimeTextLabel, 0, 5, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_lastStateChangeTimeLabel, 1, 5, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _activateNowButton = new SybButton(Support.getString("LDAPSERVER_PROP_BTTN_ACTIVATE_NOW"));
            _suspendNowButton = new SybButton(Support.getString("LDAPSERVER_PROP_BTTN_SUSPEND_NOW"));
            _refreshNowButton = new SybButton(Support.getString("LDAPSERVER_PROP_BTTN_REFRESH_NOW"));
            _panel.add(Box.createGlue(), 0, 6, 2, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(_activateNowButton, 2, 6, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_suspendNowButton, 3, 6, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_refreshNowButton, 4, 6, 0, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(new JSeparator(), 0, 7, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _commentTextArea = new SQLAnyTextArea();
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(250, 75));
            _commentTextLabel = new SQLAnyLabel(Support.getString("LDAPSERVER_PROP_LBCM_COMMENT"));
            _commentTextLabel.setLabelFor(_commentTextArea);
            _panel.add(_commentTextLabel, 0, 8, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(), 1, 8, 0, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            // Runs last because it fills components created above.
            _init();
		}


        /**
         * Values are loaded before listeners are attached, so filling the comment text does not
         * fire insertUpdate and mark the page modified on open.
         */
        protected void _init()
        {
			_iconLabel.setIcon(_ldapServer.getLargeIcon());
			_nameLabel.setText(_ldapServer.getName());
			_typeLabel.setText(_ldapServer.getDisplayType());
			_updateStateAndLastStateChangeTime();
			_commentTextArea.setText(_ldapServer.getComment());
			_activateNowButton.addActionListener(this);
			_suspendNowButton.addActionListener(this);
			_refreshNowButton.addActionListener(this);
			_commentTextArea.getDocument().addDocumentListener(this);
        }
        

        /**
         * Called from _init(), from the outer deploy() after saving and from _changeState(), so
         * the labels always show the server object's latest state and timestamp rather than what
         * the dialog first read.
         */
        protected void _updateStateAndLastStateChangeTime()
        {
			_stateLabel.setText(_ldapServer.getState().getLocalizedName());
			_lastStateChangeTimeLabel.setText(SQLAnyUtils.getDisplayUTCTimestamp(_ldapServer.getLastStateChangeTime(), true));            
        }


		@Override
		public void enableComponents()
		{
            // Enable per state-change
			_activateNowButton.setEnabled(_ldapServer.canChangeState(StateChange.ACTIVATE));
			_suspendNowButton.setEnabled(_ldapServer.canChangeState(StateChange.SUSPEND));
			_refreshNowButton.setEnabled(_ldapServer.canChangeState(StateChange.REFRESH));
		}


		/**
		 * Only copies the comment into the server object; saving happens in the outer controller's
		 * deploy() via modify(true).
		 */
		@Override
		public boolean deploy()
		{
			_ldapServer.setComment(_commentTextArea.getText());
			return true;
		}

		
		/**
		 * Adds the insufficient-privileges warning box to the panel before the base class
		 * initialisation runs.
		 */
		@Override
	    public void onInitDialog()
        {
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(getJDialog(), _panel, SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(getJDialog(), _ldapServer));
            super.onInitDialog();
        }
        
        
		@Override
		public void showHelp()
		{
			Support.showHelpIndex("HELP_SA_LDAPSERVER_PROP_GENERAL", _dialogSupport);
		}
		

		/**
		 * Listeners are removed before the components are nulled, because removal needs the
		 * component and document references.
		 */
		@Override
		public void releaseResources()
		{
			_activateNowButton.removeActionListener(this);
			_suspendNowButton.removeActionListener(this);
			_refreshNowButton.removeActionListener(this);
			_commentTextArea.getDocument().removeDocumentListener(this);

			_iconLabel = null;
			_nameLabel = null;
			_typeTextLabel = null;
			_typeLabel = null;
			_stateTextLabel = null;
			_stateLabel = null;
			_lastStateChangeTimeTextLabel = null;
			_lastStateChangeTimeLabel = null;
			_activateNowButton = null;
			_suspendNowButton = null;
			_refreshNowButton = null;
			_commentTextLabel = null;
			_commentTextArea = null;
			super.releaseResources();
		}
		

		/**
		 * Maps the requested change to its plugin command only to check privileges; when
		 * reportInsufficientPrivileges() returns false nothing is changed. The change itself is
		 * applied to the server at once. Even when changeState() throws and the error is shown,
		 * the labels and button states are refreshed, so the page reflects whatever state the
		 * server object now reports.
		 */
		protected void _changeState(StateChange stateChange)
		{
            SAPluginCommand command;
            switch (stateChange) {
                case ACTIVATE:
                    command = SAPluginCommand.LDAPSERVER_ACTIVATE;
                    break;
                case SUSPEND:
                    command = SAPluginCommand.LDAPSERVER_SUSPEND;
                    break;
                case REFRESH:
                    command = SAPluginCommand.LDAPSERVER_REFRESH;
                    break;
                default:
                    // Any StateChange value other than the three handled is treated as a
                    // programming error.
                    throw new AssertionError("Unexpected state change: " + stateChange);
            }
            if (!command.reportInsufficientPrivileges(getJDialog(), _ldapServer)) {
                return;
            }
				
			try {
				_ldapServer.changeState(stateChange);
			}
			catch (SAException e) {
				Support.showSAException(getJDialog(), e);
			}

            _updateStateAndLastStateChangeTime();
			enableComponents();
		}
		
		
		/**
		 * Only the comment document is registered with this page, so every text change here means
		 * the comment changed.
		 */
		@Override
		public void changedUpdate(DocumentEvent docEvent)
		{
			setModified(true);
		}


		@Override
		public void insertUpdate(DocumentEvent docEvent)
		{
			setModified(true);
		}


		@Override
		public void removeUpdate(DocumentEvent docEvent)
		{
			setModified(true);
		}


		/**
		 * One listener serves all three buttons; the source identity selects the state change, and
		 * events from any other source are ignored.
		 */
		@Override
		public void actionPerformed(ActionEvent actionEvent)
		{
			Object source = actionEvent.getSource();
			if (source == _activateNowButton) {
				_changeState(StateChange.ACTIVATE);
			} else if (source == _suspendNowButton) {
				_changeState(StateChange.SUSPEND);
			} else if (source == _refreshNowButton) {
				_changeState(StateChange.REFRESH);
			}
		}
		
		
	    /**
	     * Created at field initialisation because the constructor adds these two labels to the
	     * panel before creating the other components.
	     */
	    protected SQLAnyLabel _iconLabel = new SQLAnyLabel();
	    protected SQLAnyLabel _nameLabel = new SQLAnyLabel();
	    protected SQLAnyLabel _typeTextLabel;
	    protected SQLAnyLabel _typeLabel;
	    protected SQLAnyLabel _stateTextLabel;
	    protected SQLAnyLabel _stateLabel;
	    protected SQLAnyLabel _lastStateChangeTimeTextLabel;
	    protected SQLAnyLabel _lastStateChangeTimeLabel;
	    protected SybButton _activateNowButton;
	    protected SybButton _suspendNowButton;
	    protected SybButton _refreshNowButton;
	    protected SQLAnyLabel _commentTextLabel;
	    protected SQLAnyTextArea _commentTextArea;
		
	};
	
	
	/**
	 * Settings tab: edits connection settings, clears cached user DNs and runs a connection test;
	 * its listeners mark the page modified and keep track of whether the password must be written.
	 */
	protected class SettingsPage
		extends SQLAnyBasePropertiesPageController
		implements ItemListener, DocumentListener, ChangeListener, ActionListener
	{

		/**
		 * Grid rows: 0 search URL, 1 access DN, 2 password checkbox and field, 3 separator, 4
		 * authentication URL, 5 TLS checkbox, 6 timeout spinner (1 to 3600000) with its units
		 * combo, 7 retries spinner (1 to 60), 8 separator, 9 a nested panel with Clear Cached on
		 * the left and Test Connection on the right, 10 vertical glue that takes the remaining
		 * height.
		 */
		protected SettingsPage(SCDialogSupport dialog)
		{
			super(dialog, Support.getString("TABP_SETTINGS"));
			
	        _searchURLTextLabel = new SQLAnyLabel(Support.getString("LDAPSERVER_PROP_LBCM_SEARCH_URL"));
	        _searchURLTextLabel.setLabelFor(_searchURLTextField);
	        _panel.add(_searchURLTextLabel, 0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
	        _panel.add(_searchURLTextField, 1, 0, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
	        _accessDNTextField = new SQLAnyTextField();
	        _accessDNTextLabel = new SQLAnyLabel(Support.getString("LDAPSERVER_PROP_LBCM_ACCESS_DN"));
	        _accessDNTextLabel.setLabelFor(_accessDNTextField);
	        _panel.add(_accessDNTextLabel, 0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
	        _panel.add(_accessDNTextField, 1, 1, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
	        _hasPasswordCheckBox = new SybCheckBox(Support.getString("LDAPSERVER_PROP_CHKC_ACCESS_PWD"));
	        _passwordTextField = new SQLAnyPasswordField();
	        _passwordTextField.setPreferredWidth(200);
	        _panel.add(_hasPasswordCheckBox, 0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
	        _panel.add(_passwordTextField, 1, 2, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
	        _panel.add(new JSeparator(), 0, 3, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
	        _authenticationURLTextField = new SQLAnyTextField();
	        _authenticationURLTextLabel = new SQLAnyLabel(Support.getString("LDAPSERVER_PROP_LBCM_AUTHENTICATION_URL"));
	        _authenticationURLTextLabel.setLabelFor(_authenticationURLTextField);
	        _panel.add(_authenticationURLTextLabel, 0, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
	        _panel.add(_authenticationURLTextField, 1, 4, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
	        _useTLSCheckBox = new SybCheckBox(Support.getString("LDAPSERVER_PROP_CHKB_USE_TLS"));
	        _panel.add(_useTLSCheckBox, 0, 5, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
	        _connectionTimeoutSpinner = new SQLAnyLongSpinner(1L, 3600000L);
	        _connectionTimeoutTextLabel = new SQLAnyLabel(Support.getString("LDAPSERVER_PROP_LBCM_CONNECTION_TIMEOUT"));
	        _connectionTimeoutTextLabel.setLabelFor(_connectionTimeoutSpinner);
	        _connectionTimeoutUnitsComboBox = new SQLAnyComboBox<String>();
	        _panel.add(_connectionTimeoutTextLabel, 0, 6, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
	        _panel.add(_connectionTimeoutSpinner, 1, 6, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
	        _panel.add(_connectionTimeoutUnitsComboBox, 2, 6, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
	        _connectionRetriesSpinner = new SQLAnyIntegerSpinner(1, 60);
	        _connectionRetriesTextLabel = new SQLAnyLabel(Support.getString("LDAPSERVER_PROP_LBCM_CONNECTION_RETRIES"));
	        _connectionRetriesTextLabel.setLabelFor(_connectionRetriesSpinner);
	        _panel.add(_connectionRetriesTextLabel, 0, 7, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
	        _panel.add(_connectionRetriesSpinner, 1, 7, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
	        _panel.add(new JSeparator(), 0, 8, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
	        SQLAnyGridBagPanel gbPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
	        _clearCachedUserDNsNowButton = new SybButton(Support.getString("LDAPSERVER_PROP_BTTN_CLEAR_CACHED_USER_DNS_NOW"));
	        _testConnectionButton = new SybButton(Support.getString("LDAPSERVER_PROP_BTTE_TEST_CONNECTION"));
	        gbPanel.add(_clearCachedUserDNsNowButton, 0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
	        gbPanel.add(Box.createGlue(), 1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
	        gbPanel.add(_testConnectionButton, 2, 0, 0, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
	        _panel.add(gbPanel, 0, 9, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
	        _panel.add(Box.createGlue(), 0, 10, 0, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
	        
	        _init();
		}


		/**
		 * Combo items are added before any setSelectedItem() call so the selection can match them.
		 * All values, including the "***" placeholder, are set before any listener is attached, so
		 * the initial fill neither marks the page modified nor sets the password flags, and
		 * deploy() therefore never saves the placeholder.
		 */
		protected void _init()
		{
			boolean hasPassword = _ldapServer.hasEncryptedPassword();
	        long timeout = _ldapServer.getConnectionTimeout();
            _connectionTimeoutUnitsComboBox.addItem(Support.getString("LDAPSERVER_WIZ_TIMEOUT_UNITS_MILLISECONDS"));
            _connectionTimeoutUnitsComboBox.addItem(Support.getString("LDAPSERVER_WIZ_TIMEOUT_UNITS_SECONDS"));

	        _searchURLTextField.setText(_ldapServer.getSearchURL());
	        _accessDNTextField.setText(_ldapServer.getAccessAccount());
	        _hasPasswordCheckBox.setSelected(hasPassword);
	        if (hasPassword) {
	            // Display some asterisks as a placeholder for the existing password
	            _passwordTextField.setText("***");
	        }
	        _authenticationURLTextField.setText(_ldapServer.getAuthenticationURL());
	        _useTLSCheckBox.setSelected(_ldapServer.getStartTLS());
	        // A whole number of seconds is shown in seconds, otherwise in milliseconds: 30000 ms
	        // shows as 30 with the seconds unit, while 1500 ms shows as 1500 with the milliseconds
	        // unit.
	        if ((timeout % 1000) == 0) {
	            timeout = timeout / 1000;
	            _connectionTimeoutUnitsComboBox.setSelectedItem(Support.getString("LDAPSERVER_WIZ_TIMEOUT_UNITS_SECONDS"));
	        } else {
	            _connectionTimeoutUnitsComboBox.setSelectedItem(Support.getString("LDAPSERVER_WIZ_TIMEOUT_UNITS_MILLISECONDS"));
	        }
	        _connectionTimeoutSpinner.setValue(timeout);
	        _connectionRetriesSpinner.setValue(_ldapServer.getConnectionRetries());

	        _searchURLTextField.getDocument().addDocumentListener(this);
	        _accessDNTextField.getDocument().addDocumentListener(this);
	        _hasPasswordCheckBox.addItemListener(this);
	        _passwordTextField.getDocument().addDocumentListener(this);
	        _authenticationURLTextField.getDocument().addDocumentListener(this);
	        _useTLSCheckBox.addItemListener(this);
	        _connectionTimeoutSpinner.addChangeListener(this);
	        // Each spinner gets both a change listener and a listener on its text field's
	        // document, so typing marks the page modified before the typed value is committed as
	        // the spinner value.
	        _connectionTimeoutSpinner.getTextField().getDocument().addDocumentListener(this);
	        _connectionTimeoutUnitsComboBox.addItemListener(this);
	        _connectionRetriesSpinner.addChangeListener(this);
	        _connectionRetriesSpinner.getTextField().getDocument().addDocumentListener(this);
	        _clearCachedUserDNsNowButton.addActionListener(this);
	        _testConnectionButton.addActionListener(this);
		}


		/**
		 * The password field is enabled only while its checkbox is selected. The Clear Cached User
		 * DNs button is enabled only when the server reports cached DNs; if that query fails, the
		 * error is shown and the button is left as it was.
		 */
		@Override
		public void enableComponents()
		{
	        _passwordTextField.setEnabled(_hasPasswordCheckBox.isSelected());
			try {
                _clearCachedUserDNsNowButton.setEnabled(_ldapServer.hasCachedUserDNs());
			} catch (SAException saException) {
                Support.showSAException(getJDialog(), saException);
			}
		}
		

		/**
		 * Checks privileges through the login-policy clear command, clears the cache on the server
		 * immediately (not on OK), reports any SAException, and then re-evaluates enablement so
		 * the button turns off once the cache is empty.
		 */
		protected void _clearCachedUserDNs()
		{
            if (!SAPluginCommand.LOGINPOL_CLEAR_CACHED_USER_DNS.reportInsufficientPrivileges(getJDialog(), _ldapServer)) {
                return;
            }
            try {
				_ldapServer.clearCachedUserDNs();
			} catch (SAException saException) {
                Support.showSAException(getJDialog(), saException);
			}
			enableComponents();
		}
		
		
		/**
		 * The deploy() called here is this page's own method, which only copies field values into
		 * the server object; nothing is saved, so a later Cancel reverts those values.
		 */
		protected void _testConnection()
		{
            if (!SAPluginCommand.LDAPSERVER_VALIDATE.reportInsufficientPrivileges(getJDialog(), _ldapServer)) {
                return;
            }
            // We need to put the LDAPServer into a state that's suitable for testing the connection:
            // 1) First make sure that the page is in a valid state for LDAPServerProperties.deploy()
            // 2) Next, deploy to the LDAPServer
            // 3) Finally check values sufficient to warrant testing the connection
            if (!verify() || !deploy()) {
                return;
            }
			// Validates the values just copied into the server object, so the check sees the
			// current field contents.
			if (_checkSettingsForTestConnection(false)) {
				LDAPServerTestConnectionDialog.showDialog(getJDialog(), _ldapServer);
			}
		}
		
		
		/**
		 * Checks the values in order and reports only the first problem: search URL, access DN,
		 * password, then authentication URL; null and empty strings both count as missing. For the
		 * password, an edited password needs the checkbox selected, while an unedited one needs
		 * the server to already hold an encrypted password. On failure the matching error is
		 * shown, focus moves to the offending field and false is returned.
		 */
		protected boolean _checkSettingsForTestConnection(boolean invokeLater)
		{
			String errorMsgRsrc;
            final JComponent componentForFocus;
			String searchURL;
			if ((searchURL = _ldapServer.getSearchURL()) == null || searchURL.isEmpty()) {
				errorMsgRsrc = "LDAPSERVER_ERRM_SEARCH_URL_EMPTY";
				componentForFocus = _searchURLTextField;
			} else {
				String accessAccount;
				if ((accessAccount = _ldapServer.getAccessAccount()) == null || accessAccount.isEmpty()) {
					errorMsgRsrc = "LDAPSERVER_ERRM_ACCESS_DN_EMPTY";
					componentForFocus = _accessDNTextField;
				} else if (_isPasswordModified && !_hasPasswordCheckBox.isSelected()) {
                    errorMsgRsrc = "LDAPSERVER_ERRM_ACCESS_PWD_EMPTY";
                    componentForFocus = _passwordTextField;
                } else if (!_isPasswordModified && !_ldapServer.hasEncryptedPassword()) {
                    errorMsgRsrc = "LDAPSERVER_ERRM_ACCESS_PWD_EMPTY";
                    componentForFocus = _passwordTextField;
                } else {
                    String authenticationURL;
                    if ((authenticationURL = _ldapServer.getAuthenticationURL()) == null || authenticationURL.isEmpty()) {
                        errorMsgRsrc = "LDAPSERVER_ERRM_AUTHENTICATION_URL_EMPTY";
                        componentForFocus = _authenticationURLTextField;
                    } else {
                    	return true;
                    }
                }
            }
			// The deferred path is used from onSetActive(), so the error and the focus change run
			// on the event queue after tab activation has returned; the immediate path moves focus
			// before showing the error.
			if (invokeLater) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run()
					{
						Support.showError(getJDialog(), Support.getString(errorMsgRsrc));
						_setErrorComponentFocus(componentForFocus);
					}
				});
			} else {
				_setErrorComponentFocus(componentForFocus);
				Support.showError(getJDialog(), Support.getString(errorMsgRsrc));
			}
			return false;
		}

		
		/**
		 * Selecting the password checkbox fires itemStateChanged(), whose enableComponents() call
		 * enables the password field before focus is requested; a disabled field could not take
		 * focus.
		 */
		protected void _setErrorComponentFocus(JComponent componentForFocus)
		{
            if (componentForFocus == _passwordTextField) {
                // The field is disabled while the "hasPassword" checkbox is cleared; select it to enable the field
                _hasPasswordCheckBox.setSelected(true);
            }
            componentForFocus.requestFocusInWindow();
		}


		/**
		 * Text values are trimmed before being stored. The password is written only when
		 * _isPasswordModified is set: the typed text when the checkbox is selected, null when it
		 * is cleared. A timeout in seconds is scaled to milliseconds (45 becomes 45000), and
		 * retries are cast to short, which the 1 to 60 spinner range keeps within bounds. Always
		 * returns true.
		 */
		@Override
		public boolean deploy()
		{
	        long connectionTimeout = _connectionTimeoutSpinner.getLongValue();
	        _ldapServer.setSearchURL(_searchURLTextField.getText().trim());
	        _ldapServer.setAccessAccount(_accessDNTextField.getText().trim());
	        if (_isPasswordModified) {
		        if (_hasPasswordCheckBox.isSelected()) {
		            _ldapServer.setPassword(new String(_passwordTextField.getPassword()));
		        } else {
		            _ldapServer.setPassword((String)null);
		        }
	        }
	        _ldapServer.setAuthenticationURL(_authenticationURLTextField.getText().trim());
	        _ldapServer.setStartTLS(_useTLSCheckBox.isSelected());
	        // The unit is identified by comparing the selected item with the same localized string
	        // that _init() added to the combo.
	        if (_connectionTimeoutUnitsComboBox.getSelectedString().equals(Support.getString("LDAPSERVER_WIZ_TIMEOUT_UNITS_SECONDS"))) {
	            connectionTimeout = connectionTimeout * 1000L;
	        }
	        _ldapServer.setConnectionTimeout(connectionTimeout);
	        _ldapServer.setConnectionRetries((short)_connectionRetriesSpinner.getIntValue());
			return true;
		}


		/**
		 * On the first activation only, when the dialog was opened to report missing settings, the
		 * check runs with deferred error display; the flag stops it repeating on later tab
		 * switches.
		 */
		@Override
        public boolean onSetActive()
        {
			if (_handleInsufficientSettingsForTestConnection && !_hasHandledInsufficientSettingsForTestConnection) {
				_checkSettingsForTestConnection(true);
				_hasHandledInsufficientSettingsForTestConnection = true;
				// No need to return false, our custom handling here won't try to activate a different tab (e.g. the first tab)
    			// and doesn't affect what this page is trying to do
			}
			return super.onSetActive();
        }


        @Override
		public void showHelp()
		{
			Support.showHelpIndex("HELP_SA_LDAPSERVER_PROP_SETTINGS", _dialogSupport);
		}
		
		
		/**
		 * Listeners are removed first, mirroring their registration in _init(), and then the
		 * component references are dropped.
		 */
		@Override
		public void releaseResources()
		{
			_searchURLTextField.getDocument().removeDocumentListener(this);
	        _accessDNTextField.getDocument().removeDocumentListener(this);
	        _hasPasswordCheckBox.removeItemListener(this);
	        _passwordTextField.getDocument().removeDocumentListener(this);
	        _authenticationURLTextField.getDocument().removeDocumentListener(this);
	        _useTLSCheckBox.removeItemListener(this);
	        _connectionTimeoutSpinner.removeChangeListener(this);
	        _connectionTimeoutSpinner.getTextField().getDocument().removeDocumentListener(this);
	        _connectionTimeoutUnitsComboBox.removeItemListener(this);
	        _connectionRetriesSpinner.removeChangeListener(this);
	        _connectionRetriesSpinner.getTextField().getDocument().removeDocumentListener(this);
	        _clearCachedUserDNsNowButton.removeActionListener(this);
	        _testConnectionButton.removeActionListener(this);

	        _searchURLTextLabel = null;
	        _searchURLTextField = null;
	        _accessDNTextLabel = null;
	        _accessDNTextField = null;
	        _hasPasswordCheckBox = null;
	        _passwordTextField = null;
	        _authenticationURLTextLabel = null;
	        _authenticationURLTextField = null;
	        _useTLSCheckBox = null;
	        _connectionTimeoutTextLabel = null;
	        _connectionTimeoutSpinner = null;
	        _connectionTimeoutUnitsComboBox = null;
	        _connectionRetriesTextLabel = null;
	        _connectionRetriesSpinner = null;
	        _clearCachedUserDNsNowButton = null;
	        _testConnectionButton = null;
			super.releaseResources();
		}


		/**
		 * Every item change from either checkbox or the units combo marks the page modified and
		 * re-runs enableComponents(), which also queries the server for cached DNs.
		 */
		@Override
		public void itemStateChanged(ItemEvent itemEvent)
		{
			// Clearing the checkbox counts as a password change even when no text was typed. This
			// is what lets deploy() clear the password when the box is unchecked. Selecting it again
			// counts only if the password text was edited, so the placeholder is never saved.
			if (itemEvent.getSource() == _hasPasswordCheckBox) {
				_isPasswordModified = _isPasswordTextModified || !_hasPasswordCheckBox.isSelected();
			}
			setModified(true);
			enableComponents();
		}
		
		
		@Override
		public void changedUpdate(DocumentEvent docEvent)
		{
			_handleDocumentEvent(docEvent);
		}


		@Override
		public void insertUpdate(DocumentEvent docEvent)
		{
			_handleDocumentEvent(docEvent);
		}


		@Override
		public void removeUpdate(DocumentEvent docEvent)
		{
			_handleDocumentEvent(docEvent);
		}

		
		/**
		 * Only password edits set both password flags. For example, clearing the checkbox sets
		 * _isPasswordModified; selecting it again without typing resets it to false, so deploy()
		 * leaves the stored password untouched. Once text is typed, _isPasswordTextModified stays
		 * true and the password is always written.
		 */
		protected void _handleDocumentEvent(DocumentEvent docEvent)
		{
			Document document = docEvent.getDocument();
			if (document == _passwordTextField.getDocument()) {
				_isPasswordModified = true;
				_isPasswordTextModified = true;
				setModified(true);
			} else if (document == _searchURLTextField.getDocument()
						|| document == _accessDNTextField.getDocument()
						|| document == _authenticationURLTextField.getDocument()) {
				setModified(true);
			} else if (!SQLAnyUtils.isJFormattedTextFieldHandlingFocusEvent()
			           && (document == _connectionTimeoutSpinner.getTextField().getDocument() || document == _connectionRetriesSpinner.getTextField().getDocument())) {
				// Spinner text edits only count while the formatted field isn't handling a focus event
				setModified(true);
			}
		}
		
		
		/**
		 * Fired by either spinner when its committed value changes.
		 */
		@Override
		public void stateChanged(ChangeEvent changeEvent)
		{
			setModified(true);
		}


		/**
		 * One listener serves both buttons; events from any other source are ignored.
		 */
		@Override
		public void actionPerformed(ActionEvent actionEvent)
		{
			Object source = actionEvent.getSource();
			if (source == _clearCachedUserDNsNowButton) {
				_clearCachedUserDNs();
			} else if (source == _testConnectionButton) {
				_testConnection();
			}
		}


	    /**
	     * Set after the one-time settings check in onSetActive() so it runs only once per dialog.
	     */
	    protected boolean _hasHandledInsufficientSettingsForTestConnection;
		/**
		 * Decides whether deploy() writes the password at all; set by password text edits and by
		 * clearing the checkbox.
		 */
		protected boolean _isPasswordModified;
		/**
		 * Becomes true on the first password text edit and is never reset in this class.
		 */
		private boolean _isPasswordTextModified;

	    protected SQLAnyLabel _searchURLTextLabel;
	    /**
	     * Created at field initialisation because the constructor's first statements pass it to
	     * setLabelFor() and add it to the panel, before any other field is created.
	     */
	    protected SQLAnyTextField _searchURLTextField = new SQLAnyTextField();
	    protected SQLAnyLabel _accessDNTextLabel;
	    protected SQLAnyTextField _accessDNTextField;
	    protected SybCheckBox _hasPasswordCheckBox;
	    protected SQLAnyPasswordField _passwordTextField;
	    protected SQLAnyLabel _authenticationURLTextLabel;
	    protected SQLAnyTextField _authenticationURLTextField;
	    protected SybCheckBox _useTLSCheckBox;
	    protected SQLAnyLabel _connectionTimeoutTextLabel;
	    protected SQLAnyLongSpinner _connectionTimeoutSpinner;
	    protected SQLAnyComboBox<String> _connectionTimeoutUnitsComboBox;
	    protected SQLAnyLabel _connectionRetriesTextLabel;
	    protected SQLAnyIntegerSpinner _connectionRetriesSpinner;
	    protected SybButton _clearCachedUserDNsNowButton;
	    protected SybButton _testConnectionButton;
	    
	};

	
    /**
     * Kept so the dialog-level deploy() can refresh the state labels after saving.
     */
    protected GeneralPage _generalPage;

}
