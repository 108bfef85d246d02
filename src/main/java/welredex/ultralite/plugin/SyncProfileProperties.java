/*
 * Modal two-tab properties dialog for a sync profile. The constructor builds the General and
 * Connection pages and then calls beginModify so edits are staged on the profile. deploy commits
 * with doModify, refreshes the parent set if anything changed and starts a new modify session so a
 * later apply works; cancel discards with cancelModify. When either page's panel reports a change,
 * both pages are marked modified, so deploy reaches both.
 */
package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.SybLabel;

import welredex.ultralite.SyncProfile;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.sql.SQLException;

import javax.swing.JSeparator;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SyncProfileProperties extends SQLAnyBasePropertiesDialogController {

    private SyncProfileSetBO _syncProfileSetBO;
    private SyncProfile _syncProfile;

    /**
     * Returns false if the controller cannot be built, after reporting the error against the
     * profile's database; otherwise it returns what render returns. The title includes the item's
     * display name.
     */
    static boolean showDialog(Window owner, SyncProfileBO sBO) {

        SCDialogSupport dialog = Support.createDialogSupport(owner);
        try {
            dialog.setDialogController(new SyncProfileProperties(dialog, sBO));
        } 
        catch(SQLAnyException ex) {
            Support.handleSQLAnyException(owner, ex, sBO.getSyncProfile().getDatabase());
            return false;
        }
        dialog.setTitle(MessageText.format(Support.getString("SYNCPROF_PROP_WINT"),
                new Object[] { sBO.getDisplayName() }));
        dialog.setResizable(true);
        dialog.setStandardButtons(true);
        dialog.setModal(true);
        return dialog.render();
    }

    SyncProfileProperties(SCDialogSupport dialog, SyncProfileBO bo) throws SQLAnyException {
        // Two page slots, filled below. The order matters: each page's stateChanged casts index 0
        // to the General page and index 1 to the Connection page.
        super(dialog, new SCPageController[2]);

        _syncProfileSetBO = bo.getSyncProfileSetBO();
        _syncProfile = bo.getSyncProfile();

        _pageControllers[0] = new SyncProfPropGeneralPage(dialog);
        _pageControllers[1] = new SyncProfPropProtocolPage(dialog);

        // Called last, after both pages have been built from the profile's current values.
        _syncProfile.beginModify();
    }

    /**
     * When doModify reports a change, the parent set is refreshed so the tree shows the new
     * values. clearModified and a fresh beginModify let a later apply start clean. On SQLException
     * the error is shown, false is returned, and the modified state and open session are kept.
     */
    public boolean deploy() {
        try {
            if(_syncProfile.doModify()) {
                _syncProfileSetBO.refresh();
            }
            clearModified();
            _syncProfile.beginModify();
            return true;
        } 
        catch(SQLException ex) {
            Support.showSQLException(getJDialog(), ex,
                                     Support.getString("SYNCPROF_ERRM_MODIFY_FAILED"));
            return false;
        }
    }

    /**
     * cancelModify discards the staged changes, and the dialog is always allowed to close.
     */
    public boolean cancel() {
        _syncProfile.cancelModify();
        return true;
    }

    public void releaseResources() {
        _syncProfileSetBO = null;
        _syncProfile = null;
        super.releaseResources();
    }


    // ==========================================================================
    class SyncProfPropGeneralPage extends SQLAnyBasePropertiesPageController implements ChangeListener {
        /**
         * Header widgets for the icon, the profile name and the type row; they are nulled in
         * releaseResources.
         */
        private SybLabel _spIconLabel;
        private SybLabel _spNameLabel;
        private SybLabel _typeLabel;
        private SybLabel _typeTextLabel;
        private SyncProfileOptionsPanel _optionsPanel;

        /**
         * Publication names are read from the database once, here, and are not refreshed while the
         * dialog is open.
         */
        SyncProfPropGeneralPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, Support.getString("TABP_GENERAL"));

            _optionsPanel = new SyncProfileOptionsPanel(dialogSupport, 
                _syncProfile, SyncProfileOptionsPanel.getPublicationList(_syncProfile.getDatabase()));

            // init runs before createUI, which adds the panel returned by getPanel; initFields
            // then fills the name label and the table.
            _optionsPanel.init();
            createUI();
            initFields();
        }

        private void createUI() {

            _spIconLabel = new SybLabel(SQLAnyImageLoader.getImageIcon("syncprof", 1002));
            _spNameLabel = new SybLabel();

            // Layout rows: 0 holds the icon and name, 1 a separator, 2 the type caption and value,
            // 3 a separator, and 4 the options table.
            _panel.add(_spIconLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);

            _panel.add(_spNameLabel, 1, 0, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);

            _panel.add(new JSeparator(), 0, 1, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);


            _typeTextLabel = new SybLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SybLabel(Support.getString("LABL_SYNCPROF"));

            _panel.add(_typeTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);

            _panel.add(_typeLabel, 1, 2, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);

            _panel.add(new JSeparator(), 0, 3, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            // The options table spans all remaining columns and rows with weights of 1.0, so it
            // takes any extra space when the dialog is resized.
            _panel.add(_optionsPanel.getPanel(), 0, 4, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, 1.0, 1.0, GridBagConstraints.WEST,
                       GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            _optionsPanel.addChangeListener(this);
        }

        /**
         * Returns false when the options table rejects its values.
         */
        public boolean deploy() {
            return _optionsPanel.updateFromFields();
        }

        public void showHelp() {
            Support.showHelpIndex("HELP_UL_SYNCPROF_PROP_GENERAL", _dialogSupport);
        }

        public void releaseResources() {
            _spIconLabel = null;
            _spNameLabel = null;
            _typeLabel = null;
            _typeTextLabel = null;
            _optionsPanel.releaseResources();
            super.releaseResources();
        }

        /**
         * Marks the Connection page modified too, using the fixed page order set in the
         * constructor.
         */
        public void stateChanged(ChangeEvent e) {
            ((SyncProfPropProtocolPage)_dialogController.getPageControllers()[1]).setModified(true);
            setModified(true);
        }

        private void initFields() {
            _spNameLabel.setText(_syncProfile.getName());
            _optionsPanel.initFields();
        }
    }

    // ==========================================================================
    class SyncProfPropProtocolPage extends SQLAnyBasePropertiesPageController implements ChangeListener {
        private SyncProfileProtocolPanel _protocolPanel;

        SyncProfPropProtocolPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, Support.getString("SYNCPROF_TABP_CONNECTION"));

            // Same order as the General page: init, then createUI adds the panel, then initFields
            // loads the values.
            _protocolPanel = new SyncProfileProtocolPanel(_syncProfile);

            _protocolPanel.init();
            createUI();
            _protocolPanel.initFields();
        }
        
        private void createUI() {
            _panel.add(_protocolPanel.getPanel(), 0, 0, 1, 1, 1.0, 1.0,
                       GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            _protocolPanel.addChangeListener(this);       
        }

        public boolean deploy() {
            // Returns false when the protocol panel rejects its values.
            return _protocolPanel.updateFromFields();
        }


        /**
         * Mirrors the General page's listener by also marking page 0 modified.
         */
        public void stateChanged(ChangeEvent e) {
            ((SyncProfPropGeneralPage)_dialogController.getPageControllers()[0]).setModified(true);
            setModified(true);
        }

        public void showHelp() {
            Support.showHelpIndex("HELP_UL_SYNCPROF_PROP_OPTIONS", _dialogSupport);
        }

        public void releaseResources() {
            // Releases the panel's resources before the base controller's own.
            _protocolPanel.releaseResources();
            super.releaseResources();
        }
    }
}
