/*
 * Runs a modal properties dialog for one MobiLink user with three tab pages: General, Connection
 * and Extended Options. The constructor reads the database's isSYSSYNCSelectable result once into
 * _hasSettingsEditor, and only when it is true does it build a shared MobiLinkSettingsEditor. The
 * editor's connection and extended-options sub-pages are hosted by the second and third pages;
 * without the editor, those pages show an insufficient-privileges warning instead. Change events
 * from the hosted sub-pages mark their page modified. deploy copies the editor's values into the
 * user object and calls modify, cancel calls revert, and releaseResources destroys the editor.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;

import welredex.sa.SAException;
import welredex.sa.SAMobiLinkUser;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.mobilinksettingseditor.MobiLinkSettingsChangeEvent;
import welredex.sa.plugin.mobilinksettingseditor.MobiLinkSettingsChangeListener;
import welredex.sa.plugin.mobilinksettingseditor.MobiLinkSettingsEditor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.JSeparator;

/**
 * Dialog which shows the properties of a single SAMobiLinkUser.
 *
 */
public class MobiLinkUserProperties extends SQLAnyBasePropertiesDialogController {
    //--------------------------------------------------------------------------
    // CONSTRUCTORS
    //--------------------------------------------------------------------------
    /**
     * Constructor, called by static showDialog().
     */
    protected MobiLinkUserProperties(SCDialogSupport dialogSupport, SAMobiLinkUser mobiLinkUser) {
        // Three empty page slots are passed to the superclass and filled at the end of this
        // constructor, so the array size must match the number of pages created below.
        super(dialogSupport, new SCPageController[3]); // 3 pages

        _mobiLinkUser = mobiLinkUser;
        // The flag and the editor must be set before any page is built, because the page
        // constructors read both; without the editor, getConnectionPage would be called on null.
        _hasSettingsEditor = _mobiLinkUser.getDatabase().isSYSSYNCSelectable();

        if(_hasSettingsEditor) {
            _settingsEditor = new MobiLinkSettingsEditor(_mobiLinkUser);
        }

        // Create pages
        _pageControllers[0] = new GeneralPage(dialogSupport);
        // The pages are inner classes, so they read _hasSettingsEditor, _settingsEditor and
        // _mobiLinkUser directly from this outer instance.
        _pageControllers[1] = new ConnectionPage(dialogSupport);
        _pageControllers[2] = new ExtendedOptionsPage(dialogSupport);
    }

    //--------------------------------------------------------------------------
    // SHOW DIALOG
    //--------------------------------------------------------------------------
    
    /**
     * Shows the dialog with a <code>SAMobiLinkUser</code>'s properties as the default values.
     */
    public static boolean showDialog(Window parent, SAMobiLinkUser mobiLinkUser) {
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        // The controller is registered before the title and flags are set and before render is
        // called.
        dialogSupport.setDialogController(new MobiLinkUserProperties(dialogSupport, mobiLinkUser));

		// The message template is formatted with a single argument, the user's display name.
		String name = MessageText.format(Support.getString("MLUSER_PROP_WINT"), new Object[] { mobiLinkUser.getDisplayName() });
        dialogSupport.setTitle(name);
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);

        // The dialog is modal, so this returns only once the dialog finishes, passing on whatever
        // render reports.
        return dialogSupport.render();
    }

    //--------------------------------------------------------------------------
    // SCDialogController OVERRIDES
    //--------------------------------------------------------------------------
    
    /**
     * Applies whatever the user has selected in the dialog to the
     * SAMobiLinkUser.
     */
    public boolean deploy() {
        try {
            if(_hasSettingsEditor) {
                // The three values are copied only when the editor exists; otherwise modify still
                // runs, with the user's settings unchanged by this dialog.
                _mobiLinkUser.setServerConnType(_settingsEditor.getServerConnType());
                _mobiLinkUser.setServerConnect(_settingsEditor.getServerConnect());
                _mobiLinkUser.setOptions(_settingsEditor.getExtendedOptions());
            }
            
            // clearModified runs only if modify succeeds; a thrown SAException skips it, shows the
            // error on this dialog and returns false.
            _mobiLinkUser.modify();
            clearModified();
            return true;
        } catch (SAException internal) {
            Support.showSAException(getJDialog(), internal);
            return false;
        }
    }

    /**
     * Reverts any changes made during the dialog.
     */
    public boolean cancel() {
        // Discards any pending changes on the user object; this always reports success.
        _mobiLinkUser.revert();
        return true;
    }

    /**
     * Release any resources created by this dialog
     */
    public void releaseResources() {
        // The editor exists only when _hasSettingsEditor was true, hence the null check before
        // destroy.
        if(_settingsEditor != null) _settingsEditor.destroy();

        _mobiLinkUser = null;
        _settingsEditor = null;

        // The superclass cleanup runs last, after this dialog's own references are dropped.
        super.releaseResources();
    }

    //--------------------------------------------------------------------------
    // INTERNALS
    //--------------------------------------------------------------------------

    protected SAMobiLinkUser _mobiLinkUser;
    /**
     * Set once in the constructor; every page branches on it to decide between hosting the
     * editor's sub-pages and showing a warning.
     */
    protected boolean _hasSettingsEditor;
    /**
     * Shared by the Connection and Extended Options pages; deploy reads the combined result from
     * it.
     */
    protected MobiLinkSettingsEditor _settingsEditor;

    //--------------------------------------------------------------------------
    // PAGES
    //--------------------------------------------------------------------------
    /**
     * The "General" page, contains information on the SAMobiLinkUser.
     *
     */
    protected class GeneralPage extends SQLAnyBasePropertiesPageController {
        /**
         * Created empty here and filled by _init once the layout is built.
         */
        protected SQLAnyLabel _iconLabel = new SQLAnyLabel();
        protected SQLAnyLabel _nameLabel = new SQLAnyLabel();

        protected SQLAnyLabel _typeTextLabel;
        protected SQLAnyLabel _typeLabel;
        
        protected GeneralPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, Support.getString("TABP_GENERAL"));

            _panel.add(_iconLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameLabel, 1, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _panel.add(new JSeparator(), 0, 1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));

            _typeLabel = new SQLAnyLabel();

            _panel.add(_typeTextLabel, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_typeLabel, 1, 2, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _panel.add(Box.createGlue(), 0, 3, 0, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE); // to force to top

            // Fills the labels from the outer _mobiLinkUser, which the outer constructor has
            // already set.
            _init();
        }

        //----------------------------------------------------------------------
        // HELPERS
        //----------------------------------------------------------------------
        
        protected void _init() {
            _iconLabel.setIcon(_mobiLinkUser.getLargeIcon());
            _nameLabel.setText(_mobiLinkUser.getDisplayName());
            _typeLabel.setText(_mobiLinkUser.getDisplayType());
        }
        
        //----------------------------------------------------------------------
        // SCPageController OVERRIDES
        //----------------------------------------------------------------------
        public void onInitDialog() {
            // The warning box gets its message from the PROPERTIES command for this user and is
            // added before the superclass initialisation runs.
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(getJDialog(),
            		_panel,
            		SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(getJDialog(), _mobiLinkUser));
            super.onInitDialog();
        }

        public boolean onSetActive() {
            // Each time this page becomes active, it gives the editor the dialog as its parent
            // window; this is skipped when there is no editor.
            if(_hasSettingsEditor) _settingsEditor.setParentWindow(getJDialog());
            return super.onSetActive();
        }
        
        public void showHelp() {
            Support.showHelpIndex("HELP_SA_MLUSER_PROP_GENERAL", _dialogSupport);
        }
        
        public void releaseResources() {
            // Drops label references before the superclass cleanup.
            _iconLabel = null;
            _nameLabel = null;

            _typeTextLabel = null;
            _typeLabel = null;

            super.releaseResources();
        }
    } // class GeneralPage

    /**
     * The "Connection" page, contains connection settings for the mobilinkuser.
     *
     */
    protected class ConnectionPage extends SQLAnyBasePropertiesPageController implements MobiLinkSettingsChangeListener {
        /**
         * Exactly one of these two fields is set, depending on _hasSettingsEditor; the other stays
         * null.
         */
        protected MobiLinkSettingsEditor.Page _editorConnectionPage;
        protected InsufficientPrivilegesWarningBox _warningBox;
        
        protected ConnectionPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, Support.getString("TABP_CONNECTION"));

            if(_hasSettingsEditor) {
                // The sub-page belongs to the shared editor; this page only places it, filling the
                // whole panel.
                _editorConnectionPage = _settingsEditor.getConnectionPage();
                _panel.add(_editorConnectionPage, 0, 0, 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
            } else {
                // Without the editor, a warning names the privileges the database requires instead
                // of showing settings.
                _warningBox = new InsufficientPrivilegesWarningBox(getJDialog(),
                		Support.getString("PRIVS_INSUFFICIENT_ERRM_VIEW_PROPERTIES"),
                		MobiLinkSettingsEditor.getRequiredPrivilegesMessage(_mobiLinkUser.getDatabase()));
                _panel.add(_warningBox,
                		0, 0, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
                                // The fixed 450 by 100 area below the warning gives the page a
                                // minimum size even though it has no real content.
                                _panel.add(Box.createRigidArea(new Dimension(450, 100)), 0, 1, 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
            }

            if(_hasSettingsEditor) {
                // Registering this page makes every edit on the hosted sub-page call valueChanged.
                _editorConnectionPage.addSettingsChangeListener(this);
            }
        }

        public boolean verify() {
            // With no editor there are no inputs, so the page always passes verification;
            // otherwise the hosted sub-page decides.
            if(!_hasSettingsEditor) return true;
            return _editorConnectionPage.verify();
        }

        public void showHelp() {
            Support.showHelpIndex("HELP_SA_MLUSER_PROP_CONNECTION", _dialogSupport);
        }

        public void releaseResources() {
            // The listener was added only when the editor exists, so removal is guarded the same
            // way.
            if(_hasSettingsEditor) _editorConnectionPage.removeSettingsChangeListener(this);
            _editorConnectionPage = null;
            _warningBox = null;

            super.releaseResources();
        }
        
        public void valueChanged(MobiLinkSettingsChangeEvent e) {
            // Any change event marks the page modified; the event's contents are not inspected.
            setModified(true);
        }
        
    } // class ConnectionPage

    /**
     * The "Extended Options" page, contains the extended option settings for the mobilinkuser.
     *
     */
    protected class ExtendedOptionsPage extends SQLAnyBasePropertiesPageController implements MobiLinkSettingsChangeListener  {
        /**
         * As on the Connection page, exactly one of these is set, chosen by _hasSettingsEditor.
         */
        protected MobiLinkSettingsEditor.Page _editorExtendedOptionsPage;
        protected InsufficientPrivilegesWarningBox _warningBox;
        
        protected ExtendedOptionsPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, Support.getString("TABP_EXTENDED_OPTIONS"));

            if(_hasSettingsEditor) {
                // This is the same shared editor that supplies the Connection page, so deploy
                // reads both pages' values from one object.
                _editorExtendedOptionsPage = _settingsEditor.getExtendedOptionsPage();
                _panel.add(_editorExtendedOptionsPage, 0, 0, 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
            } else {
                // Shows the same insufficient-privileges text and required-privileges message as
                // the Connection page.
                _warningBox = new InsufficientPrivilegesWarningBox(getJDialog(),
                		Support.getString("PRIVS_INSUFFICIENT_ERRM_VIEW_PROPERTIES"),
                		MobiLinkSettingsEditor.getRequiredPrivilegesMessage(_mobiLinkUser.getDatabase()));
                _panel.add(_warningBox,
                		0, 0, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
                                _panel.add(Box.createRigidArea(new Dimension(450, 100)), 0, 1, 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
            }

            if(_hasSettingsEditor) {
                // Listens for option edits so the dialog marks this page modified.
                _editorExtendedOptionsPage.addSettingsChangeListener(this);
            }
        }

        public boolean verify() {
            // This page is always valid without an editor; otherwise the hosted options sub-page's
            // verify result is used.
            if(!_hasSettingsEditor) return true;
            return _editorExtendedOptionsPage.verify();
        }

        public void showHelp() {
            Support.showHelpIndex("HELP_SA_MLUSER_PROP_OPTIONS", _dialogSupport);
        }

        public void releaseResources() {
            // Guarded by the flag because the sub-page reference is null when no editor was
            // created.
            if(_hasSettingsEditor) _editorExtendedOptionsPage.removeSettingsChangeListener(this);
            _editorExtendedOptionsPage = null;
            _warningBox = null;

            super.releaseResources();
        }
        
        public void valueChanged(MobiLinkSettingsChangeEvent e) {
            // Flags the page as modified on any change from the options sub-page, enabling deploy
            // to apply it.
            setModified(true);
        }
        
    } // class ExtendedOptionsPage
    
}
