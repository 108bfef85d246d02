/*
 * Runs a modal three-page wizard that gathers a name and two groups of options for a new sync
 * profile, then creates that profile and adds it to a profile set. showDialog builds the dialog
 * support and this controller. The controller makes one SyncProfile, which all three pages write
 * into as their verify methods pass. The name page checks the trimmed name against the set, and
 * the two option pages hand their work to panels bound to the same profile. deploy then creates
 * the profile, wraps it in a business object, adds it to the set and selects it, and
 * releaseResources drops the held references.
 */
package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybLabel;
import com.sybase.util.SybMultiLineLabel;

import welredex.ultralite.Database;
import welredex.ultralite.SyncProfile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.sql.SQLException;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

// wizard for creating new sync profiles.
class SyncProfileWizard extends SQLAnyBaseWizardDialogController
{

    /**
     * Returns false without showing anything if building the controller fails; otherwise it
     * returns whatever render reports for the finished dialog.
     */
    static boolean showDialog(Window      owner, 
                              SyncProfileSetBO setBO, 
                              Database    database,
                              byte        componentForSelection)
    {
        SCDialogSupport dlgSupport;

        dlgSupport = Support.createDialogSupport(owner);

        try 
        {
            SyncProfileWizard wizController;

            // The constructor also builds all three pages, so a failure in any page constructor
            // lands in the catch below and no dialog is shown.
            wizController = new SyncProfileWizard(dlgSupport, setBO, database, componentForSelection);
            dlgSupport.setDialogController(wizController);
        } 
        catch(SQLAnyException e) 
        {
            // The error is reported against the owner window and the database before giving up.
            Support.handleSQLAnyException(owner, e, database);
            return(false);
        }

        dlgSupport.setTitle(Support.getString("SYNCPROF_WIZ_WINT"));
        dlgSupport.setResizable(true);
        dlgSupport.setStandardButtons(true);
        dlgSupport.setHelpButton(false);
        dlgSupport.setModal(true);

        return(dlgSupport.render());
    }

    SyncProfileWizard(SCDialogSupport support, 
                      SyncProfileSetBO setBO, 
                      Database     database, 
                      byte         componentForSelection)
        throws SQLAnyException
    {
        // The array has one slot for each page assigned below, and the index gives each page's
        // place in the wizard.
        super(support, new SCPageController[3]);

        _syncProfileSetBO = setBO;
        _componentForSelection = componentForSelection;
        _database = database;
        // The profile must exist before the pages are built, because both option page constructors
        // read _syncProfile.
        _syncProfile = new SyncProfile(_database);
        // Called once, before any page writes a name or options into the profile.
        _syncProfile.beginModify();

        _pageControllers[0] = new SyncProfWizNamePage(support);
        _pageControllers[1] = new SyncProfWizOptions1Page(support);
        _pageControllers[2] = new SyncProfWizOptions2Page(support);
    }

    private class SyncProfWizNamePage 
        extends SQLAnyBaseWizardPageController
        implements DocumentListener
    {
        SyncProfWizNamePage(SCDialogSupport dlgSupport)
            throws SQLAnyException
        {
            super(dlgSupport, 
                  ICON_SYNCPROF_WIZ,
                  Support.getString("SYNCPROF_WIZ_TITLE_NAME"),
                  Support.getString("SYNCPROF_WIZ_DESCR_NAME"),
                  16777312);

            GridBagConstraints gbc;
            JPanel             topPanel;
            JPanel             spacer;

            String[]           instructions = 
            { 
                Support.getString("SYNCPROF_WIZ_SENT_INTRO"),
            };

            topPanel = new JPanel(new GridBagLayout());
            spacer = new JPanel();
            gbc = new GridBagConstraints();

            
            // The instructions array holds a single entry, so only index 0 is used.
            _introTextMultiLineLabel = new SybMultiLineLabel(instructions[0]);

            _spNameTextField = new SQLAnyTextField();
            _spNameTextField.setPreferredWidth(500); 

            SybLabel spNameLabel = new SybLabel(Support.getString("SYNCPROF_WIZ_QUEM_NAME"));
            spNameLabel.setLabelFor(_spNameTextField);

            // One constraints object is reused for the three rows of topPanel (gridy 0, 1 and 2),
            // with fields changed between adds.
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill= GridBagConstraints.BOTH;
            gbc.gridheight = 1;
            gbc.gridwidth = 1;
            gbc.ipadx = 0;
            gbc.ipady = 0;
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.insets = new Insets(5, 5, 5, 5);

            topPanel.add(_introTextMultiLineLabel,
                         (GridBagConstraints) gbc.clone());

            // The label row keeps its natural size: no fill and zero horizontal weight.
            gbc.fill= GridBagConstraints.NONE;
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.weightx = 0.0;
            
            topPanel.add(spNameLabel,
                         (GridBagConstraints) gbc.clone());

            // The text field row stretches across the panel width.
            gbc.fill= GridBagConstraints.HORIZONTAL;
            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.weightx = 1.0;

            topPanel.add(_spNameTextField,
                         (GridBagConstraints) gbc.clone());

            _panel.add(topPanel, 
                       0, 0, 1, 1, 1.0, 0.0,
                       GridBagConstraints.NORTHWEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS);

            // The spacer takes all extra vertical space (weighty 1.0), which keeps topPanel pinned
            // at the top.
            _panel.add(spacer,
                       0, 1, 1, 1, 1.0, 1.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.BOTH,
                       SQLAnyPanelConstants.INSETS);

            // This lets each edit re-evaluate the proceed buttons; releaseResources removes the
            // listener again.
            _spNameTextField.getDocument().addDocumentListener(this);
 
        }

        public void enableComponents()
        {
            // The trimmed length is used, so a name of only blanks such as "   " (trimmed length
            // 0) keeps the proceed buttons disabled.
            setProceedButtonsEnabled(_spNameTextField.getText().trim().length() > 0);
        }

        public boolean verify()
        {
            String name;

            // The same trimmed text is checked and stored, so " Sales " is saved as "Sales".
            name = _spNameTextField.getText().trim();

            try 
            {
                // A non-null item means a profile with this name already exists in the set. The
                // page then stays open, focus goes back to the field, and the profile is not
                // changed.
                if (_syncProfileSetBO.getItem(name) != null)
                {
                    Support.showError(getJDialog(),
                                      Support.getString("SYNCPROF_ERRM_NAME_EXISTS"));
                    _spNameTextField.requestFocusInWindow();
                    return(false);
                }
            }
            catch (SQLAnyException e)
            {
                Support.showSQLAnyException(getJDialog(), e);
                return(false);
            }
                
            // The name is written only after the duplicate check has passed.
            _syncProfile.setName(name);

            return(true);
        }

        /**
         * Nothing is created at page level; creation happens in the outer deploy.
         */
        public boolean deploy()
        {
            return(true);
        }
        public void releaseResources()
        {
            // The listener is detached before the field reference is cleared, because the field is
            // needed to reach its document.
            _spNameTextField.getDocument().removeDocumentListener(this);
            _spNameTextField = null;

            super.releaseResources();
        }

        // re-check the proceed buttons whenever the name text changes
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

        private SybMultiLineLabel _introTextMultiLineLabel;

        private SQLAnyTextField _spNameTextField;


    }

    private class SyncProfWizOptions1Page 
        extends SQLAnyBaseWizardPageController
    {
        SyncProfWizOptions1Page(SCDialogSupport dlgSupport)
            throws SQLAnyException
        {
            super(dlgSupport, 
                  ICON_SYNCPROF_WIZ,
                  Support.getString("SYNCPROF_WIZ_TITLE_OPTIONS1"),
                  Support.getString("SYNCPROF_WIZ_DESCR_OPTIONS1"),
                  16777312);

            // The panel edits the shared profile, and its choice list comes from the publications
            // of the profile's own database.
            _optionsPanel = 
                new SyncProfileOptionsPanel(dlgSupport, 
                                            _syncProfile, 
                                            SyncProfileOptionsPanel.getPublicationList(
                                                _syncProfile.getDatabase()));

            // The order is init, then adding the panel to the page, then initFields.
            _optionsPanel.init();

            _panel.add(_optionsPanel.getPanel(),
                       0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 1.0,
                       GridBagConstraints.NORTHWEST,
                       GridBagConstraints.BOTH,
                       SQLAnyPanelConstants.INSETS);

            _optionsPanel.initFields();
        }

        public boolean verify()
        {
            // The page can be left only when the panel accepts its field values into the profile;
            // false keeps the user on this page.
            return (_optionsPanel.updateFromFields());

        }

        public boolean deploy()
        {
            return(true);
        }

        public void releaseResources()
        {
            _optionsPanel.releaseResources();
            super.releaseResources();
        }

        private SyncProfileOptionsPanel _optionsPanel;
    }

    private class SyncProfWizOptions2Page 
        extends SQLAnyBaseWizardPageController
    {
        SyncProfWizOptions2Page(SCDialogSupport dlgSupport)
            throws SQLAnyException
        {
            super(dlgSupport, 
                  ICON_SYNCPROF_WIZ,
                  Support.getString("SYNCPROF_WIZ_TITLE_OPTIONS2"),
                  Support.getString("SYNCPROF_WIZ_DESCR_OPTIONS2"),
                  16777280);

            // The protocol panel is bound to the same shared profile, so its values join the name
            // and options set on the earlier pages.
            _optionsPanel = new SyncProfileProtocolPanel(_syncProfile);

            _optionsPanel.init();

            _panel.add(_optionsPanel.getPanel(),
                       0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 1.0,
                       GridBagConstraints.NORTHWEST,
                       GridBagConstraints.BOTH,
                       SQLAnyPanelConstants.INSETS);

            _optionsPanel.initFields();
        }

        public boolean verify()
        {
            // As on the first options page, false keeps the user here.
            return (_optionsPanel.updateFromFields());
        }

        public boolean deploy()
        {
            return(true);
        }

        public void releaseResources()
        {
            _optionsPanel.releaseResources();
            super.releaseResources();
        }

        private SyncProfileProtocolPanel _optionsPanel;
    }

    private SyncProfileSetBO _syncProfileSetBO;
    private byte _componentForSelection;

    /**
     * Runs when the wizard finishes. The profile filled in by the pages is created, wrapped as
     * SyncProfileBO, added to the set and selected. A SQLException from any of these steps is
     * shown with a create-failed message, and false is returned.
     */
    public boolean deploy()
    {
        try 
        {
            // create the new sync profile
            _syncProfile.create();
            
            // now create and add the new syncprofiles bo
            SyncProfileBO spBO;

            spBO = new SyncProfileBO(_syncProfileSetBO, _syncProfile);

            _syncProfileSetBO.addItem(spBO, true, true);

            // Selection uses the component byte passed to showDialog by the caller.
            spBO.select(_componentForSelection);

        }
        catch(SQLException e)
        {
            Support.showSQLException(getJDialog(), 
                                            e, 
                                            Support.getString("SYNCPROF_ERRM_CREATE_FAILED"));
            return(false);
        }
        return(true);
    }

    public void releaseResources()
    {
        // The references are cleared so this controller no longer holds the set, the database or
        // the profile once the dialog is released.
        _syncProfileSetBO = null;
        _database = null;
        _syncProfile = null;

        super.releaseResources();
    }

    private Database _database;
    private SyncProfile _syncProfile;

    // resource management
    static private final Icon ICON_SYNCPROF_WIZ =
        SQLAnyImageLoader.getImageIcon("syncprofwiz", 1005);

}
