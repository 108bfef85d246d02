package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybLabel;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;
import com.sybase.util.SybTextArea;

import welredex.ultralite.Database;
import welredex.ultralite.SyncProfile;
import welredex.ultralite.SyncProfileSet;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** This is the main wizard for sync'ing a database. */
class SyncDatabaseWizard extends SQLAnyBaseWizardDialogController {
    private static final Icon WIZARD_ICON
        = SQLAnyImageLoader.getImageIcon("syncdbwiz", 1005);

    /** The user choices and result from running the wizard */
    private SyncParameters _syncParameters;

    /** The list of publications of the current database */
    private String[] _availablePubsList;

    /** The list of sync profiles for the current database */
    private SyncProfile[] _syncProfileList;

    /** True if user told us to connect to the database */
    private boolean _connect;

    /** Used when no profile is selected */
    private SyncProfile _syncProfileDummy = new SyncProfile(null);

    /** The selected or dummy profile */
    private SyncProfile _syncProfileSelected = null;

    // The wizard pages
    private SQLAnyBaseWizardPageController _databaseFilePage;
    private SQLAnyBaseWizardPageController _profilePage;
    private SQLAnyBaseWizardPageController _syncOptionsPage;
    private SQLAnyBaseWizardPageController _syncProtocolPage;
    private SQLAnyBaseWizardPageController _connectPage;

    // Page mask flags
    private static final int SHOW_FIRST_PAGE = 1;
    private static final int SHOW_DB_PAGE = 2;

    /** Returns true if the user completed the wizard and synced */
    static boolean showDialog(Window window) {
        return showDialog(window, null);
    }

    /** Returns true if the user completed the wizard and synced */
    static boolean showDialog(Window window, Database db) {
        return showDialog(window, db, null);
    }

    /**
     * Display the sync database wizard
     * @param window the owner window
     * @param db to use
     * @param profile to start up using, can be null
     * @return true if the user completed the wizard and synced
     */
    static boolean showDialog(Window window, Database db, SyncProfile profile) {
        SCDialogSupport dialogSupport = Support.createDialogSupport(window);

        int mask = 0, numberOfPages = 4; // Default is valid db, has profile
        String preferenceKey = "ShowSyncDatabaseWizIntro";
        boolean showIntroPage = Support.getBooleanPreference(Support.getProfile(), preferenceKey, true);
		if (showIntroPage) { // If we should show the intro page, turn on the page mask
			mask |= SHOW_FIRST_PAGE;
			numberOfPages++;
		}
        if (profile == null) { // Maybe we don't have one to use yet so show the page
            mask |= SHOW_DB_PAGE;
            numberOfPages++;
        }

        dialogSupport.setDialogController(new SyncDatabaseWizard(dialogSupport, mask, numberOfPages, db, profile));
        dialogSupport.setTitle(Support.getString("SYNC_DATABASE_WIZ_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);

        if (dialogSupport.render()) {
			return true;
		}
		
		return false;
    }

    /**
     * The main constructor
     * @param dialogSupport Support class to create the wizard
     * @param mask describing which page to display or not
     * @param pages number of pages to create
     * @param db to use, can be null
     * @param syncProfile to use, can be null
     */
    SyncDatabaseWizard(SCDialogSupport dialogSupport, int mask, int pages, Database db, SyncProfile syncProfile) {
        super(dialogSupport, new SCPageController[pages]);
		int index = 0;

		_syncParameters = new SyncParameters();

        if ((mask & SHOW_FIRST_PAGE) != 0) {
			_pageControllers[index++] = new SyncDatabaseWizIntroPage(dialogSupport);
        }
		
		// Always create the database page, even if it is not shown
		_databaseFilePage = new SyncDatabaseWizULDatabasePage(dialogSupport, _syncParameters.uldb, db);
		
        if ((mask & SHOW_DB_PAGE) != 0) {
			_pageControllers[index++] = _databaseFilePage;
		}
		
		_pageControllers[index++] = _profilePage = new SyncDatabaseWizChooseProfile(dialogSupport, syncProfile);
		
		_pageControllers[index++] = _syncOptionsPage = new SyncDatabaseWizOptions1Page(dialogSupport);
		_pageControllers[index++] = _syncProtocolPage = new SyncDatabaseWizOptions2Page(dialogSupport);
		_pageControllers[index++] = _connectPage = new SyncDatabaseWizConnectPage(dialogSupport);
		
		if ((mask & SHOW_DB_PAGE) == 0) {
			// The database page is not shown, so set up the dependent pages here
			_databaseFilePage.verify();
			_profilePage.refresh();
			_syncProtocolPage.refresh();
		}
    }

    /** Run the synchronization and close the wizard on success */
    public boolean deploy() {
		_syncParameters.parms = _syncProfileSelected.getModifiedOptionsAsString();
		_syncParameters.uldb.beginDeploy();

        boolean success = UtilityMessagesDialog.showDialog(getJDialog(), _syncParameters);

		_syncParameters.uldb.endDeploy(getJDialog(), _connect && success, _syncParameters.databaseName);

		// There was an error, keep wizard open
		if (!success) {
			return false;
		}
        
		return Support.closeOnSuccess(_dialogSupport, success);
    }

	/** Allow the wizard to close */
	public boolean cancel() {
		_syncParameters.uldb.release(); // Close the db conn we may have opened
		
		return true;
	}

    /** Does nothing here */
    void populateLists() {
    }

    /** Feel free to help the GC */
    public void releaseResources() {
        _databaseFilePage = null;
        _connectPage = null;
        _profilePage = null;

        super.releaseResources();
    }

    /** The custom intro page for the wizard. */
    static class SyncDatabaseWizIntroPage extends SQLAnyBaseWizardPageController {
        /** Lets the user choose to ignore this panel in the future */
        SybCheckBox doNotShowAgainCheckBox;

        /** Constructor */
        SyncDatabaseWizIntroPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, WIZARD_ICON, Support.getString("SYNC_DATABASE_WIZ_TITLE_INTRO"),
                Support.getString("SYNC_DATABASE_WIZ_DESCR_INTRO"));

            int row = 0;
            SybMultiLineLabel descriptionLabel = new SybMultiLineLabel(Support.getString("SYNC_DATABASE_WIZ_SENT_INTRO"));

            _panel.add(descriptionLabel, 1, row++, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            // Add some vertical space
            _panel.add(Box.createGlue(), 1, row++, GridBagConstraints.REMAINDER, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            // Don't show me again...
            doNotShowAgainCheckBox = new SybCheckBox(Support.getString("UTILITY_WIZ_CHKB_DO_NOT_SHOW_AGAIN"));

            _panel.add(doNotShowAgainCheckBox, 1, row++, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
        }

        /** Update the preference on the way out */
        public boolean deploy() {
            Support.setBooleanPreference(Support.getProfile(), "ShowSyncDatabaseWizIntro", !doNotShowAgainCheckBox.isSelected());
            return true;
        }

        /** Free them upstairs */
        public void releaseResources() {
            super.releaseResources();
        }

    }// SyncDatabaseWizIntroPage



    /**
     * The database page of the wizard, which loads the publications and sync profiles
     * of the selected database
     */
    class SyncDatabaseWizULDatabasePage extends CommonWizOpenDatabasePage {

        /** Flags if we should refresh sync profiles and call other pages that deal with this data */
        private boolean _isConnInfoDifferent;

       /** Constructor */
        SyncDatabaseWizULDatabasePage(SCDialogSupport dialogSupport, CommonWizExistingDatabase uldb, Database db) {
            super(dialogSupport, WIZARD_ICON, "SYNC_DATABASE_WIZ_TITLE_DATABASE", "SYNC_DATABASE_WIZ_DESCR_DATABASE",
				"SYNC_DATABASE_WIZ_QUEM_DATABASE", "SYNC_DATABASE_WIZ_EXIST_DB_INFO_WINT",
 				GUI_NO_NEW_DATABASE,
				32, db, uldb);
        }

		/** Refresh our field and flag that the connection info will be different */
		protected void databaseSelected(Database db) {
            ArrayList profileList = new ArrayList();

			// First, see if the connection info is actually different
			if (_syncParameters.databaseName != null && db.getName().equals(_syncParameters.databaseName)) {
				_isConnInfoDifferent = false; // Flag that we don't need to do anything
				return;
			} else { // Update the database
				_syncParameters.databaseName = db.getName();
			}
			
			// Get the list of publications that the options panel will allow the user to pick from
			_availablePubsList = SyncProfileOptionsPanel.getPublicationList(db);

			// Get the list of profiles and refresh based on that
			SyncProfileSet syncProfiles = new SyncProfileSet(db);
			try {
				syncProfiles.open();
				while (syncProfiles.hasNext()) {
					SyncProfile profile = syncProfiles.next();
					profileList.add(profile);
					profile.detachFromDatabase();
				}
			} catch (SQLException e) {
				// Keep the profiles read so far
			} finally {
				try {
					syncProfiles.close();
				} catch(SQLException ce) {
				}
			}
			_syncProfileList = (SyncProfile[])profileList.toArray(new SyncProfile[profileList.size()]);
			_isConnInfoDifferent = true;
		}

  		/** If the connection values have changed, refresh the child pages */
        public int onWizardNext() {
			if (super.onWizardNext() < 0) {
				return -1;
			}
			
			if (!_isConnInfoDifferent) {
				return 0;
			}
			
			if (_connectPage != null) {
				_connectPage.refresh();
			}
			
			if (_syncProtocolPage != null) {
				_syncProtocolPage.refresh();
			}
			
			if (_profilePage != null) {
				_profilePage.refresh();
			}
			
			return 0;
        }
		
    }// SyncDatabaseWizULDatabasePage

    class SyncDatabaseWizChooseProfile extends SQLAnyBaseWizardPageController implements ChangeListener, ItemListener {
        // Which profile group should be selected
        private SybRadioButton _btnNoProfile;
        private SybRadioButton _btnProfile;

        private SQLAnyComboBox<SQLAnyIconTextUserData> _comboProfiles;
        private SybTextArea _profileText;

        // The profile name that should get selected by default if passed in
        private String _initialName;
        
        // Quick flag to say if the selected database has profiles or not
        private boolean _isDbWithProfiles;

        /** Constructor, allow for a profile to get passed in */
        SyncDatabaseWizChooseProfile(SCDialogSupport dialogSupport, SyncProfile profile) {
            super(dialogSupport, WIZARD_ICON,
                Support.getString("SYNC_DATABASE_WIZ_TITLE_PROFILE"),
                Support.getString("SYNC_DATABASE_WIZ_DESCR_PROFILE"), 16777312);

			if (profile != null) {
				_initialName = profile.getName();
			}

			createUI();
        }

		private void createUI() {
            JPanel clear;
			SybLabel label = new SybLabel();
			
            _btnProfile = new SybRadioButton(Support.getString("SYNC_DATABASE_WIZ_RADB_PROFILE"));
            _btnNoProfile = new SybRadioButton(Support.getString("SYNC_DATABASE_WIZ_RADB_NO_PROFILE"));
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{_btnProfile, _btnNoProfile}, -1);

            _comboProfiles = new SQLAnyComboBox();

            _panel.add(_btnProfile, 0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);

			// Choose a profile combo box
			_panel.add(_comboProfiles, 0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_INDENT, 0, 0);

            _profileText = new SybTextArea(" ", 4, 30);
			_profileText.setTabMovesFocus(false);
            _profileText.setEnabled(false);
            _profileText.setEditable(false);
            _profileText.setLineWrap(true);
            _profileText.setWrapStyleWord(true);

			_profileText.setFont(label.getFont().deriveFont(Font.PLAIN));
            _profileText.setBackground(label.getBackground());
			_profileText.setOpaque(false);
			
            JScrollPane scrollPane = new JScrollPane(_profileText);
			scrollPane.setBorder(BorderFactory.createEmptyBorder());
			scrollPane.getViewport().setOpaque(false);
			scrollPane.setOpaque(false);

			_panel.add(scrollPane, 0, 2, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT);

            // No Profile does not need any options
			_panel.add(_btnNoProfile, 0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // Vertical filler
            clear = new JPanel();
            _panel.add(clear, 0, 4, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _btnProfile.addChangeListener(this);
            _btnNoProfile.addChangeListener(this);
            _comboProfiles.addItemListener(this);
            
            // Select the profile radio button by default
            _btnProfile.setSelected(true);
		}

        /** Repopulate the combo values */
        public void refresh() {
			_comboProfiles.clear();
            _isDbWithProfiles = false;

			if (_syncProfileList != null) {
				for (SyncProfile p : _syncProfileList) {
					_comboProfiles.addItem(new SQLAnyIconTextUserData(Constants.ICON_SYNC_PROFILE, p.getName(), p));
				}

				// Select the default selected value if we passed in a profile
				if (_syncProfileList.length > 0) {
					if (_initialName != null && _initialName.length() > 0) {
						_comboProfiles.setSelectedItem(_initialName);
					} else {
						_comboProfiles.setSelectedIndex(0);
					}
                    _isDbWithProfiles = true;
				}
			}
        }

		public boolean onSetActive() {
			boolean isActive = super.onSetActive();
            
            if (_isDbWithProfiles) { // If it has profiles, enable the button
                _btnProfile.setEnabled(true);
            } else {                 // Otherwise disable it, not going to confuse the user
                _btnProfile.setEnabled(false);
				_btnNoProfile.setSelected(true);
				_profileText.setText(""); // No profile
            }

            enableComponents();
            setProceedButtonsEnabled(true);
			
            return isActive;
		}

        /** Make sure they've selected something */
        public boolean verify() {
            SyncProfile syncProfile;

			if (_btnProfile.isSelected()) {
                _syncParameters.profileName = _comboProfiles.getSelectedString();
				syncProfile = getSelectedProfile();
            } else {
                _syncParameters.profileName = null;
                syncProfile = _syncProfileDummy;
            }

			if (syncProfile != _syncProfileSelected) {
				// If it's a different profile, reset the options and the protocol combo box
                _syncProfileSelected = syncProfile;
                _syncProfileSelected.beginModify();
                
				_syncOptionsPage.refresh();
				_syncProtocolPage.refresh();
			}
			
            // All is swell
            return true;
        }

        /** Free up all our UI components so the GC can release them later. */
        public void releaseResources() {
			_btnNoProfile.removeChangeListener(this);
			_btnProfile.removeChangeListener(this);
			_comboProfiles.removeItemListener(this);
			_comboProfiles.clear();
            _btnNoProfile = null;
            _btnProfile = null;
            _comboProfiles = null;
            super.releaseResources();
        }

		/** Enable only the relevant components, and set the proceed buttons */
        public void enableComponents() {
			if (_btnProfile.isSelected()) {
                _comboProfiles.setEnabled(true);
                _profileText.setEnabled(true);
				setProceedButtonMask(16777312);
			} else { // No profile
                _comboProfiles.setEnabled(false);
                _profileText.setEnabled(false);
				setProceedButtonMask(32);
			}

			setProceedButtonsEnabled(true);
		}

        /** Allows us to update any enabled flags. */
        public void stateChanged(ChangeEvent e) {
            enableComponents();
        }

        /** To select the correct profile text below */
        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                _profileText.setText(getSelectedProfile().getProfileString());
            }
        }

        /** Get the SyncProfile object of the selected string */
        private SyncProfile getSelectedProfile() {
            return (SyncProfile)((SQLAnyIconTextUserData) _comboProfiles.getSelectedItem()).getUserData();
        }
    }



	// The "now let's customize your profile and other options..." page
	private class SyncDatabaseWizOptions1Page extends SQLAnyBaseWizardPageController {

        /** The UL sync profile options panel */
        private SyncProfileOptionsPanel _optionsPanel;

		SyncDatabaseWizOptions1Page(SCDialogSupport dialogSupport) {
            super(dialogSupport, WIZARD_ICON,
                Support.getString("SYNC_DATABASE_WIZ_TITLE_OPTIONS1"),
                Support.getString("SYNC_DATABASE_WIZ_DESCR_OPTIONS1"), 16777312);

			// Create the options panel
            _optionsPanel = new SyncProfileOptionsPanel(dialogSupport, _syncProfileDummy, _availablePubsList);
			_optionsPanel.init();
			_panel.add(_optionsPanel.getPanel(), 0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
		}

        public boolean verify() {
			return _optionsPanel.updateFromFields();
		}

		public boolean onSetActive() {
			boolean isActive = super.onSetActive();
			_optionsPanel.setPublications(_availablePubsList); // those of the database picked last
			if (_syncParameters.profileName != null) {
				setProceedButtonMask(16777312);
			} else { // No profile
				setProceedButtonMask(32);
			}

			setProceedButtonsEnabled(true);
			return isActive;
		}
		
		/** Set the new profile we're customizing */
        public void refresh() {
			if (_syncProfileSelected != null) {
				_optionsPanel.setNewProfile(_syncProfileSelected);
			}
        }

		public void releaseResources() {
			_optionsPanel.releaseResources();
			super.releaseResources();
		}
	}



	// The "now let's customize your profile and other options..." page
	private class SyncDatabaseWizOptions2Page extends SQLAnyBaseWizardPageController implements ChangeListener {

        /** The UL sync profile protocol panel */
        private SyncProfileProtocolPanel _optionsPanel;
		private SybLabel _finishLabel;

		SyncDatabaseWizOptions2Page(SCDialogSupport dialogSupport) {
            super(dialogSupport, WIZARD_ICON, Support.getString("SYNC_DATABASE_WIZ_TITLE_OPTIONS1"),
				Support.getString("SYNC_DATABASE_WIZ_DESCR_OPTIONS1"), 16777312);

			createUI();
		}
		
		private void createUI() {
			// Create the protocol panel
            _optionsPanel = new SyncProfileProtocolPanel(_syncProfileDummy);
			_optionsPanel.init();
			_panel.add(_optionsPanel.getPanel(), 0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

			_optionsPanel.initFields();
			
			// This is just an info label
			_finishLabel = new SybLabel(Support.getString("SYNC_DATABASE_WIZ_SENT_FINISH"));
			_panel.add(_finishLabel, 0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_WIZARD_FINISH);

			_optionsPanel.addChangeListener(this);
		}

        public boolean verify() {
			return _optionsPanel.updateFromFields();
		}
		
		/** Set the new profile we're customizing */
        public void refresh() {
			if (_syncProfileSelected != null) {
				_optionsPanel.setNewProfile(_syncProfileSelected);
			}

            enableComponents();
        }
		
		public void enableComponents() {
			if (_syncParameters.uldb.isConnectedDatabase()) {
				setProceedButtonMask(16777280);
				_finishLabel.setVisible(true);
			} else {
				setProceedButtonMask(16777312);
				_finishLabel.setVisible(false);
			}
			
			setProceedButtonsEnabled(_optionsPanel.isProtocolSelected());
		}

        /** Allows us to update any enabled flags. */
        public void stateChanged(ChangeEvent e) {
            enableComponents();
        }

		public void releaseResources() {
			_optionsPanel.releaseResources();
			_finishLabel = null;
			super.releaseResources();
		}
	}

    /**
     * The class that allows the user to indicate if we should connect to the database after the wizard finishes.
     */
    class SyncDatabaseWizConnectPage extends SQLAnyBaseWizardPageController implements DocumentListener, ItemListener {
        /** The check box that indicates if we should connect to the database after synchronizing. */
        SybCheckBox connectCheckBox;

        // The text field and label that indicate which UL database to connect to.
        SQLAnyTextField databaseNameTextField;
        SybLabel databaseNameTextLabel;

        /** Constructor */
        SyncDatabaseWizConnectPage(SCDialogSupport dialogSupport) {
            super(dialogSupport,
                WIZARD_ICON,
                Support.getString("SYNC_DATABASE_WIZ_TITLE_CONNECT"),
                Support.getString("SYNC_DATABASE_WIZ_DESCR_CONNECT"), 16777280);

            int row = 0;

            // The "Open connection after synch" check box
            connectCheckBox = new SybCheckBox(Support.getString("SYNC_DATABASE_WIZ_CHKB_CONNECT"));
            _panel.add(connectCheckBox, 1, row++, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);

            // The database name field and label
            databaseNameTextField = new SQLAnyTextField();
            databaseNameTextField.setPreferredWidth(200);
            databaseNameTextLabel = new SybLabel(Support.getString("DATABASE_WIZ_LBCM_DATABASE_NAME"));
            databaseNameTextLabel.setLabelFor(databaseNameTextField);
            _panel.add(databaseNameTextLabel, 1, row, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT, 0, 0);
            _panel.add(databaseNameTextField, 2, row++, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            // Add some vertical space
            _panel.add(Box.createGlue(), 1, row++, GridBagConstraints.REMAINDER, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            // Finish wizard text
            SybLabel finishText = new SybLabel(Support.getString("SYNC_DATABASE_WIZ_SENT_FINISH"));
            _panel.add(finishText, 1, row++, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_WIZARD_FINISH, 0, 0);

            _init();
        }

        /** Set up UI and listeners */
        private void _init() {
            _setULDefaults();

            // Always listen to the connect check box
            connectCheckBox.addItemListener(this);

            // Listen to the text field to update the Finish button enablement
            databaseNameTextField.getDocument().addDocumentListener(this);
        }

        /** Set up the default UltraLite choices. */
        private void _setULDefaults() {
            connectCheckBox.setSelected(true);
        }

        public void refresh() {
			if (_syncParameters.databaseName != null) {
				databaseNameTextField.setText(_syncParameters.databaseName);
			}
        }
		
        /**
         * Enable the finish button if the user is not opening the database connection,
         * or if a database name was entered.
         */
        public void enableComponents() {
            boolean showDatabaseGroup = connectCheckBox.isSelected();

            databaseNameTextLabel.setEnabled(showDatabaseGroup);
            databaseNameTextField.setEnabled(showDatabaseGroup);

            // Enable Finish button only if a database name was entered when connecting
            setProceedButtonsEnabled(!showDatabaseGroup || (databaseNameTextField.getText().trim().length() > 0));
        }

        public boolean deploy() {
			// Remember whether to connect and with which database name
			if (connectCheckBox.isSelected()) {
				_connect = true;
				_syncParameters.databaseName = databaseNameTextField.getText().trim();
            } else { // The user chose not to connect
				_connect = false;
				_syncParameters.databaseName = null;
            }

			// All is well
			return true;
        }

        /** Clean up our refs for faster GC. */
        public void releaseResources() {
            connectCheckBox.removeItemListener(this);
            databaseNameTextField.getDocument().removeDocumentListener(this);

            super.releaseResources();
        }

        /** Update the enabled state when the check box changes */
        public void itemStateChanged(ItemEvent e) {
            enableComponents();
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
    }// SyncDatabaseWizConnectPage

};
