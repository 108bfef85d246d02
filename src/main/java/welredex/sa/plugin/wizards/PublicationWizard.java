/*
 * Runs a modal, multi-page wizard that builds one new publication for a database and then creates
 * it. It can also create stub upload procedures for it. Every page works on the same SAPublication
 * and on one PublicationEditor, whose table, column, where-clause and subscribe-by panels several
 * pages embed directly. Page verify and deploy methods copy the user's choices into that shared
 * publication. UploadScriptsPage reads the articles that TablesPage.deploy stores, so TablesPage
 * must be deployed first. The dialog's deploy then creates any generated procedures before the
 * publication, and the summary page's SQL lists them in the same order.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SAArticle;
import welredex.sa.SAColumn;
import welredex.sa.SAColumnSet;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAProcedure;
import welredex.sa.SAPublication;
import welredex.sa.SATable;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.ProviderTC;
import welredex.sa.plugin.PublicationSetTC;
import welredex.sa.plugin.PublicationTC;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.publicationeditor.PublicationChangeEvent;
import welredex.sa.plugin.publicationeditor.PublicationChangeListener;
import welredex.sa.plugin.publicationeditor.PublicationEditor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PublicationWizard extends SQLAnyBaseWizardDialogController
{
        // icons
    protected static final Icon ICON_PUBLICATION_WIZ = SAUtils.getWizardIcon("publicationwiz");

        // scripted upload types - internal use only
    protected static final byte UPLOAD_SCRIPT_TYPE_INSERT = 0;
    /**
     * These type codes pick the name suffix in _createProcedure. UPLOAD_SCRIPT_TYPE_UPDATE also
     * makes _buildProcedureSource list each column twice, with old_ and new_ prefixes.
     */
    protected static final byte UPLOAD_SCRIPT_TYPE_UPDATE = 1;
    protected static final byte UPLOAD_SCRIPT_TYPE_DELETE = 2;    

        // constants for auto-generating script names
    protected static final String UPLOAD_SCRIPT_SUFFIX_INSERT = "insert";
    protected static final String UPLOAD_SCRIPT_SUFFIX_UPDATE = "update";
    protected static final String UPLOAD_SCRIPT_SUFFIX_DELETE = "delete";

    /**
     * Shared state for all pages: the target database, the out-parameter that showDialog reads
     * after a successful finish, and the publication being built.
     */
    protected SADatabase _database;
    protected OutputParm<SAPublication> _publicationRef;
    protected SAPublication _publication;
    /**
     * Supplies the panels for the tables, columns, where and subscribe-by pages. TablesPage also
     * listens to it for selection changes.
     */
    protected PublicationEditor _publicationEditor;
    /**
     * Procedures generated by UploadScriptsPage.deploy. They are created, or scripted, only when
     * the sync type is still SCRIPTED_UPLOAD.
     */
    protected List<SAProcedure> _procedures;
    /**
     * Names already in use for the publication's owner, plus every name generated in the current
     * pass. Used to keep generated procedure names distinct.
     */
    protected Set<String> _procedureNames;
    
    protected TablesPage _wizardTablesPage;
    /**
     * Each of these holds the value of index after a page slot has been filled. The pages'
     * onWizardNext overrides return them to skip pages according to the sync type.
     */
    protected int _wherePageIndex;
    protected int _scriptsPageIndex;
    protected int _commentPageIndex;


    /**
     * Returns true only when the wizard finished and the publication was created; the new
     * publication is then found in the tree and selected with componentForSelection.
     */
    public static boolean showDialog(Window owner, SADatabase db, byte componentForSelection)
    {
        SCDialogSupport dialogSupport = Support.createDialogSupport(owner);
        OutputParm<SAPublication> publicationRef = new OutputParm<SAPublication>();

        try
        {
            // The constructor can throw while loading data, for example the owner list in
            // NamePage. The error is shown and no dialog appears.
            dialogSupport.setDialogController(new PublicationWizard(dialogSupport, db, publicationRef));
        }
        catch(SAException e)
        {
            Support.handleSAException(owner, e);
            return false;
        }

        dialogSupport.setTitle(Support.getString("PUB_WIZ_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);

        // render returns false when the wizard is cancelled or does not finish. In that case
        // publicationRef was never filled.
        if(!dialogSupport.render())
            return false;

        // Set only by deploy, after the publication was created in the database.
        SAPublication publication = publicationRef.value;
        PublicationSetTC publicationSetTC = ProviderTC.getDatabaseTC(db).getPublicationSetTC();
        publicationSetTC.expand();

        // The tree is searched by the publication's display name, so the node must exist once the
        // publication set is expanded.
        PublicationTC publicationTC = (PublicationTC)publicationSetTC.findItem(publication.getDisplayName());
        publicationTC.select(componentForSelection);

        return true;
    }


    protected PublicationWizard(SCDialogSupport dialogSupport, SADatabase db, OutputParm<SAPublication> publicationRef) throws SAException
    {
        // Nine slots, one for each page added below, in the order the wizard shows them.
        super(dialogSupport, new SCPageController[9]);
        int index = 0;
        _database = db;
        _publicationRef = publicationRef;
        // One SAPublication is shared by every page. Each page writes its part into it, and deploy
        // finally creates it.
        _publication = new SAPublication(_database);
        _publicationEditor = new PublicationEditor(_publication, true);
        _procedures = new ArrayList<SAProcedure>();
        _procedureNames = new HashSet<String>();       
        _pageControllers[index++] = new NamePage(dialogSupport);
        _pageControllers[index++] = new SyncTypePage(dialogSupport);
        _pageControllers[index++] = _wizardTablesPage = new TablesPage(dialogSupport);
        _pageControllers[index++] = new ColumnsPage(dialogSupport);
        _pageControllers[index++] = new WherePage(dialogSupport);
        _wherePageIndex = index;
        _pageControllers[index++] = new SubscribeByPage(dialogSupport);
        _pageControllers[index++] = new UploadScriptsPage(dialogSupport);
        _scriptsPageIndex = index;
        _pageControllers[index++] = new CommentPage(dialogSupport);
        _commentPageIndex = index;
        // The summary page gets the full page array and the shared publication, and it overrides
        // getSQL to preview the script.
        _pageControllers[index++] = new WizardSummaryPage(dialogSupport, ICON_PUBLICATION_WIZ, _pageControllers, Support.getString("PUB_WIZ_SENT_FINISH"), _publication)
        {
            public String getSQL() throws SAException
            {
                List<String> lines = new ArrayList<String>();

                // The sync-type guard matters because _procedures may still hold entries from an
                // earlier pass after the user went back and chose another type.
                if(PublicationWizard.this._publication.getSyncType() == SAPublication.SyncType.SCRIPTED_UPLOAD && PublicationWizard.this._procedures.size() > 0)
                {
                    for(SAProcedure procedure: PublicationWizard.this._procedures)
                        lines.add(procedure.getScript());
                }

                // The publication script comes after the procedure scripts, matching the creation
                // order in deploy.
                lines.add(PublicationWizard.this._publication.getScript());
                return SQLAnyUtils.buildScript(lines);
            }
        };

        // Registered here so table selection changes in the editor re-evaluate TablesPage's
        // proceed buttons. releaseResources removes the listener again.
        _publicationEditor.addPublicationChangeListener(_wizardTablesPage);
    }


    public boolean deploy()
    {
        try
        {
            // Procedures are created first because the articles were given their names and owners.
            // If one creation fails, the exception is shown and the publication is not created.
            if(_publication.getSyncType() == SAPublication.SyncType.SCRIPTED_UPLOAD && _procedures.size() > 0)
            {
                for(SAProcedure procedure: _procedures)
                    procedure.create();
            }

            _publication.create();
            // Only a successful create fills the out-parameter, which showDialog then uses to find
            // the new tree node.
            _publicationRef.value = _publication;
            return true;
        }
        catch(SAException e)
        {
            Support.showSAException(getJDialog(), e);
            return false;
        }
    }


    public void releaseResources()
    {
        // The listener is removed before the editor is destroyed, so no change event reaches a
        // page that is being released.
        _publicationEditor.removePublicationChangeListener(_wizardTablesPage);
        _publicationEditor.destroy();
        _procedureNames = null;
        _wizardTablesPage = null;       
        super.releaseResources();
    }


    /**
     * Asks for the publication name and owner. The proceed buttons stay disabled until the name is
     * non-blank and an owner is selected.
     */
    protected class NamePage extends SQLAnyBaseWizardPageController implements DocumentListener
    {
        protected SQLAnyLabel _nameTextLabel;
        protected SQLAnyTextField _nameTextField;
        protected SQLAnyLabel _ownerTextLabel;
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _ownerComboBox;


        protected NamePage(SCDialogSupport dialogSupport) throws SAException
        {
            super(dialogSupport, ICON_PUBLICATION_WIZ, Support.getString("PUB_WIZ_WIZT_NAME"), Support.getString("PUB_WIZ_WIZD_NAME"));
            _nameTextField = new SQLAnyTextField();
            _nameTextField.setPreferredWidth(550);
            _nameTextLabel = new SQLAnyLabel(Support.getString("PUB_WIZ_QUEM_NAME"));
            _nameTextLabel.setLabelFor(_nameTextField);
            _panel.add(_nameTextLabel, 0, 0, 0, 1, 0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameTextField, 0, 1, 0, 1, 1D, 0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _ownerComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
            _ownerTextLabel = new SQLAnyLabel(Support.getString("PUB_WIZ_QUEM_OWNER"));
            _ownerTextLabel.setLabelFor(_ownerComboBox);
            _panel.add(_ownerTextLabel, 0, 2, 0, 1, 0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_ownerComboBox, 0, 3, 0, 1, 0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(), 0, 4, 0, 1, 0D, 1D, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }


        protected void _init() throws SAException
        {
            // The owner combo box lists the users returned by getOwners(false), and the current
            // user is preselected.
            for(SAUser user: _database.getUserSet().getOwners(false))
                _ownerComboBox.addItem(Support.createITU(user));

            _ownerComboBox.setSelectedItem(_database.getCurrentUser());
            // The listener is added after the defaults are set, so each later edit re-runs
            // enableComponents.
            _nameTextField.getDocument().addDocumentListener(this);
        }


        public void enableComponents()
        {
            // Example: a name of "   " trims to length 0, so Next stays disabled even when an
            // owner is selected.
            setProceedButtonsEnabled(_nameTextField.getText().trim().length() > 0 && _ownerComboBox.getSelectedIndex() != -1);
        }


        public boolean verifyOnDeactivation()
        {
            // Warns about an SQL reserved word when the user leaves the page. Returning false
            // keeps the user on the page with focus on the name field.
            if(Support.warnIfSQLReservedWord(getJDialog(), _database, _nameTextField.getText().trim()))
            {
                _nameTextField.requestFocusInWindow();
                return false;
            }
            
            return true;
        }
        

        public boolean verify()
        {
            String name = _nameTextField.getText().trim();
            String owner = _ownerComboBox.getSelectedString(); 
            // The owner-qualified display name is used to look up an existing publication with the
            // same name and owner.
            String displayName = SAProcedure.getDisplayName(name, owner);

            if(Support.errorIfIdentifierInvalid(getJDialog(), _database, name))
            {
                _nameTextField.requestFocusInWindow();
                return false;
            }

            try
            {
                // The lookup ignores case, so a publication differing only in letter case also
                // counts as a duplicate.
                if(_database.getPublicationSet().getObjectByNameIgnoreCase(displayName) != null)
                {
                    Support.showError(getJDialog(), Support.getString("PUB_ERRM_NAME_AND_OWNER_EXISTS"));
                    _nameTextField.requestFocusInWindow();
                    return false;
                }
            }
            catch(SAException e)
            {
                Support.showSAException(getJDialog(), e);
                return false;
            }

            // Name and owner are copied into the publication only after every check has passed.
            _publication.setName(name);
            _publication.setOwner(owner);           
            return true;
        }


        public boolean onSetActive()
        {
            // Gives the editor the wizard's dialog window when the first page becomes active.
            _publicationEditor.setParentWindow(getJDialog());
            return super.onSetActive();
        }


        public void releaseResources()
        {
            _nameTextField.getDocument().removeDocumentListener(this);
            _nameTextLabel = null;
            _nameTextField = null;
            _ownerTextLabel = null;
            _ownerComboBox = null;
            super.releaseResources();
        }


        public void changedUpdate(DocumentEvent e)
        {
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
    }


    /**
     * Lets the user choose between log-scan, scripted-upload and download-only synchronization.
     * Later navigation and the upload-script steps depend on this choice.
     */
    protected class SyncTypePage extends SQLAnyBaseWizardPageController
    {
        protected SQLAnyLabel _typeTextLabel;
        protected SybRadioButton _logscanRadioButton;
        protected SQLAnyMultiLineLabel _logscanTextMultiLineLabel;
        protected SybRadioButton _scriptedUploadRadioButton;
        protected SQLAnyMultiLineLabel _scriptedUploadTextMultiLineLabel;
        protected SybRadioButton _downloadOnlyRadioButton;
        protected SQLAnyMultiLineLabel _downloadOnlyTextMultiLineLabel;


        protected SyncTypePage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, ICON_PUBLICATION_WIZ, Support.getString("PUB_WIZ_WIZT_TYPE"), Support.getString("PUB_WIZ_WIZD_TYPE"));
            _typeTextLabel = new SQLAnyLabel(Support.getString("PUB_WIZ_QUES_TYPE"));
            _panel.add(_typeTextLabel, 0, 0, 0, 1, 0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _logscanRadioButton = new SybRadioButton(Support.getString("PUB_WIZ_RADB_LOG_SCAN"));
            _logscanTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("PUB_WIZ_SENT_LOG_SCAN"));
            _panel.add(_logscanRadioButton, 0, 1, 0, 1, 0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_logscanTextMultiLineLabel, 0, 2, 0, 1, 1D, 0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);

            _scriptedUploadRadioButton = new SybRadioButton(Support.getString("PUB_WIZ_RADB_SCRIPTED_UPLOAD"));
            _scriptedUploadTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("PUB_WIZ_SENT_SCRIPTED_UPLOAD"));
            _panel.add(_scriptedUploadRadioButton, 0, 3, 0, 1, 0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_scriptedUploadTextMultiLineLabel, 0, 4, 0, 1, 1D, 0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);

            _downloadOnlyRadioButton = new SybRadioButton(Support.getString("PUB_WIZ_RADB_DOWNLOAD_ONLY"));
            _downloadOnlyTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("PUB_WIZ_SENT_DOWNLOAD_ONLY"));
            _panel.add(_downloadOnlyRadioButton, 0, 5, 0, 1, 0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_downloadOnlyTextMultiLineLabel, 0, 6, 0, 1, 1D, 0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);
            // The three buttons are grouped so at most one is selected. Nothing here selects one
            // up front.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {_logscanRadioButton, _scriptedUploadRadioButton, _downloadOnlyRadioButton});
            _panel.add(Box.createGlue(), 0, 7, 0, 1, 0D, 1D, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
        }


        public boolean verify()
        {
            SAPublication.SyncType syncType;

            // When no button is selected, the final else falls back to LOGSCAN, the same value as
            // the first branch.
            if(_logscanRadioButton.isSelected())
                syncType = SAPublication.SyncType.LOGSCAN;
            else if(_scriptedUploadRadioButton.isSelected())
                syncType = SAPublication.SyncType.SCRIPTED_UPLOAD;
            else if(_downloadOnlyRadioButton.isSelected())
                syncType = SAPublication.SyncType.DOWNLOAD_ONLY;
            else
                syncType = SAPublication.SyncType.LOGSCAN;

            _publication.setSyncType(syncType);            
            return true;
        }


        public void releaseResources()
        {
            _typeTextLabel = null;
            _logscanRadioButton = null;
            _logscanTextMultiLineLabel = null;
            _scriptedUploadRadioButton = null;
            _scriptedUploadTextMultiLineLabel = null;
            _downloadOnlyRadioButton = null;
            _downloadOnlyTextMultiLineLabel = null;
            super.releaseResources();
        }
    }


    /**
     * Embeds the editor's tables panel. This page is a PublicationChangeListener so its proceed
     * buttons follow the editor's table selection.
     */
    protected class TablesPage extends SQLAnyBaseWizardPageController implements PublicationChangeListener
    {
        protected SQLAnyGridBagPanel _tablesPage;


        protected TablesPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, ICON_PUBLICATION_WIZ, Support.getString("PUB_WIZ_WIZT_TABLES"), Support.getString("PUB_WIZ_WIZD_TABLES"), 0x01000060);
            _tablesPage = _publicationEditor.getTablesPage();
            _tablesPage.setPreferredSize(new Dimension(550, 350));
            _panel.add(_tablesPage, 0, 0, 0, 0, 1D, 1D, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
        }


        public void enableComponents()
        {
            setProceedButtonsEnabled(_publicationEditor.getSelectedTableCount() > 0);
        }


        public boolean verify()
        {
            // This repeats the check in enableComponents as a guard, in case verify runs while no
            // table is selected.
            if(_publicationEditor.getSelectedTableCount() == 0)
            {
                Support.showError(getJDialog(), Support.getString("PUB_ERRM_NO_TABLES"));
                _publicationEditor.getTablesPage().requestFocusInWindow();
                return false;
            }

            return true;
        }


        public boolean deploy()
        {
            // The tables chosen in the editor, gathered as batched additions, become the
            // publication's articles. UploadScriptsPage.deploy later iterates over exactly these
            // articles.
            _publication.setArticles(_publicationEditor.getBatchedAdditions());
            return true;
        }


        public void releaseResources()
        {
            _tablesPage = null;
            super.releaseResources();
        }


        public void valueChanged(PublicationChangeEvent e)
        {
            enableComponents();
        }
    }


    protected class ColumnsPage extends SQLAnyBaseWizardPageController
    {
        protected SQLAnyGridBagPanel _columnsPage;


        protected ColumnsPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, ICON_PUBLICATION_WIZ, Support.getString("PUB_WIZ_WIZT_COLUMNS"), Support.getString("PUB_WIZ_WIZD_COLUMNS"), 0x01000060);
            _columnsPage = _publicationEditor.getColumnsPage();
            _columnsPage.setPreferredSize(new Dimension(550, 350));
            _panel.add(_columnsPage, 0, 0, 0, 0, 1D, 1D, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
        }


        /**
         * After a successful base step, this picks the next page from the sync type set on
         * SyncTypePage. A -1 from the base class means navigation is refused, and it is passed on
         * unchanged.
         */
        public int onWizardNext()
        {
            if(super.onWizardNext() == -1)
                return -1;

            switch(_publication.getSyncType())
            {
            case LOGSCAN: 
                return _wherePageIndex;

            case SCRIPTED_UPLOAD: 
                return _scriptsPageIndex;

            case DOWNLOAD_ONLY: 
                return _commentPageIndex;

            // Any sync type not listed goes to the same page as DOWNLOAD_ONLY.
            default:
                return _commentPageIndex;            
            }
        }


        public void releaseResources()
        {
            _columnsPage = null;
            super.releaseResources();
        }
    }


    protected class WherePage extends SQLAnyBaseWizardPageController
    {
        protected SQLAnyGridBagPanel _wherePage;


        protected WherePage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, ICON_PUBLICATION_WIZ, Support.getString("PUB_WIZ_WIZT_WHERE"), Support.getString("PUB_WIZ_WIZD_WHERE"), 0x01000060);
            _wherePage = _publicationEditor.getWhereClausesPage();
            _wherePage.setPreferredSize(new Dimension(550, 350));
            _panel.add(_wherePage, 0, 0, 0, 0, 1D, 1D, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
        }


        public void releaseResources()
        {
            _wherePage = null;
            super.releaseResources();
        }
    }


    protected class SubscribeByPage extends SQLAnyBaseWizardPageController
    {
        protected SQLAnyGridBagPanel _subscribeByPage;


        protected SubscribeByPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, ICON_PUBLICATION_WIZ, Support.getString("PUB_WIZ_WIZT_SUBSCRIBE_BY"), Support.getString("PUB_WIZ_WIZD_SUBSCRIBE_BY"), 0x01000060);
            _subscribeByPage = _publicationEditor.getSubscribeByRestrictionsPage();
            _subscribeByPage.setPreferredSize(new Dimension(550, 350));
            _panel.add(_subscribeByPage, 0, 0, 0, 0, 1D, 1D, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
        }


        /**
         * Skips to the page stored in _commentPageIndex instead of moving to the next page in
         * order.
         */
        public int onWizardNext()
        {
            if(super.onWizardNext() == -1)
                return -1;

            return _commentPageIndex;
        }


        public void releaseResources()
        {
            _subscribeByPage = null;
            super.releaseResources();
        }
    }


    /**
     * Offers insert, update and delete checkboxes for scripted-upload publications. For each
     * checked box it generates one stub procedure per article and links it to that article.
     */
    protected class UploadScriptsPage extends SQLAnyBaseWizardPageController 
    {
        protected SQLAnyMultiLineLabel _uploadScriptsMultiLineLabel;
        protected SybCheckBox _insertCheckBox; 
        protected SybCheckBox _updateCheckBox; 
        protected SybCheckBox _deleteCheckBox; 


        protected UploadScriptsPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, ICON_PUBLICATION_WIZ, Support.getString("PUB_WIZ_WIZT_UPLOAD_SCRIPTS"), Support.getString("PUB_WIZ_WIZD_UPLOAD_SCRIPTS"), 0x01000060);
            _uploadScriptsMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("PUB_WIZ_SENC_UPLOAD_SCRIPTS"));
            _panel.add(_uploadScriptsMultiLineLabel, 0, 0, 0, 1, 1D, 0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _insertCheckBox = new SybCheckBox(Support.getString("PUB_WIZ_CHKB_INSERT"));
            _deleteCheckBox = new SybCheckBox(Support.getString("PUB_WIZ_CHKB_DELETE"));
            _updateCheckBox = new SybCheckBox(Support.getString("PUB_WIZ_CHKB_UPDATE")); 
            _panel.add(_insertCheckBox, 0, 1, 0, 1, 0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_updateCheckBox, 0, 2, 0, 1, 0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_deleteCheckBox, 0, 3, 0, 1, 0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST); 
            _panel.add(Box.createGlue(), 0, 4, 0, 1, 0D, 1D, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
        }


        public boolean deploy()
        {
            // Other sync types need no procedures. The method returns early and leaves _procedures
            // as it is, which is why deploy and getSQL check the sync type again.
            if(_publication.getSyncType() != SAPublication.SyncType.SCRIPTED_UPLOAD)
                return true;

            try
            {
                SAProcedure procedure;
                
                // Both collections are cleared so that running this again after navigating back
                // does not add duplicate procedures or keep stale reserved names.
                _procedures.clear();
                _procedureNames.clear();
                
                // Only procedures owned by the publication's owner are collected, because
                // generated procedures get that same owner.
                for(SAProcedure dbprocedure: _database.getProcedureSet().getObjects())
                {
                    if(dbprocedure.getOwner().equals(_publication.getOwner()))
                        _procedureNames.add(dbprocedure.getName());
                }
                
                // Example: two articles with insert and delete checked give four procedures in
                // _procedures. Each article records the name and owner of its own insert and
                // delete procedure.
                for(SAArticle article: _publication.getArticles())
                {
                    if(_insertCheckBox.isSelected())
                    {
                        procedure = _createProcedure(article, UPLOAD_SCRIPT_TYPE_INSERT);
                        article.setInsertProcedureName(procedure.getName());
                        article.setInsertProcedureOwner(procedure.getOwner());
                        _procedures.add(procedure);
                    }
                    
                    if(_updateCheckBox.isSelected())
                    {
                        procedure = _createProcedure(article, UPLOAD_SCRIPT_TYPE_UPDATE);
                        article.setUpdateProcedureName(procedure.getName());
                        article.setUpdateProcedureOwner(procedure.getOwner());
                        _procedures.add(procedure);
                    }
                    
                    if(_deleteCheckBox.isSelected())
                    {
                        procedure = _createProcedure(article, UPLOAD_SCRIPT_TYPE_DELETE);
                        article.setDeleteProcedureName(procedure.getName());
                        article.setDeleteProcedureOwner(procedure.getOwner());
                        _procedures.add(procedure);
                    }
                }

                return true;
            }
            catch(SAException e)
            {
                Support.showSAException(getJDialog(), e);
                return false;
            }           
        }    
        

        /**
         * Builds an in-memory SAProcedure of type PROC, owned by the publication owner, with a
         * unique name and stub source. Nothing is created in the database here.
         */
        protected SAProcedure _createProcedure(SAArticle article, byte type) throws SAException
        {
            String suffix = null;
            String name;
            SAProcedure procedure;
            
            switch(type)
            {
                case UPLOAD_SCRIPT_TYPE_INSERT:
                    suffix = UPLOAD_SCRIPT_SUFFIX_INSERT;
                    break;
                
                case UPLOAD_SCRIPT_TYPE_UPDATE:
                    suffix = UPLOAD_SCRIPT_SUFFIX_UPDATE;
                    break;
                
                case UPLOAD_SCRIPT_TYPE_DELETE:
                    suffix = UPLOAD_SCRIPT_SUFFIX_DELETE;
                    break;                
            }

            // Example: publication "pub", table "orders" and type UPLOAD_SCRIPT_TYPE_UPDATE give
            // the base name "pub_orders_update".
            name = _generateUniqueProcedureName(_publication.getName(), article.getTableName(), suffix);
            procedure = new SAProcedure(_database);
            procedure.setType(SAProcedure.ProcedureType.PROC);
            procedure.setName(name);
            procedure.setOwner(_publication.getOwner());    
            procedure.setSource(_buildProcedureSource(article, type));            
            return procedure;
        }
        
        
        /**
         * The name is returned as-is when it is unused and at most 128 characters long. Otherwise
         * a numeric counter is added. The result is always recorded in _procedureNames, so later
         * calls in the same pass avoid it too.
         */
        protected String _generateUniqueProcedureName(String publicationName, String tableName, String suffix)
        {
            String name = publicationName + '_' + tableName + '_' + suffix;
            int length = name.length();
            
            // on a clash or an over-long name, truncate the parts and append a counter
            if(_procedureNames.contains(name) || length > 128)
            {
                String prefix;
                int count = 1;
                int publicationNameLength = publicationName.length();
                int tableNameLength = tableName.length();
                // maxChars caps each name part. It reserves room for three underscores, the suffix
                // and the counter. For "insert": (128 - 9 - 6) / 2 = 56.
                int maxChars = (128 - 9 - suffix.length()) / 2;
 
                // Example: two 70-character names with suffix "insert" are each cut to 56
                // characters. The prefix is 56+1+56+1+6+1 = 121 characters, which leaves 7
                // characters for the counter.
                if(publicationNameLength + tableNameLength > maxChars)
                    prefix = publicationName.substring(0, Math.min(maxChars, publicationName.length())) + '_' + tableName.substring(0, Math.min(maxChars, tableName.length())) + '_' + suffix + '_';
                else
                    prefix = name + '_';
                    
                // Counts up from 1 until an unused name is found. For example, with "pub_t_insert"
                // and "pub_t_insert_1" taken, the result is "pub_t_insert_2".
                while(true)
                {
                    name = prefix + String.valueOf(count);
                           
                    if(_procedureNames.contains(name))
                        count++;
                    else
                        break;
                }
            }            
            
            _procedureNames.add(name);
            return name;
        }
        
        
         /**
          * Builds the procedure source: an empty parameter list, a RESULT clause declaring the
          * article's columns with their SQL types, and a body containing only a localized
          * placeholder comment.
          */
         protected String _buildProcedureSource(SAArticle article, byte type) throws SAException
        {
            List<String> columnNames = article.getColumnNames();
            String tableDisplayName = SATable.getDisplayName(article.getTableName(), article.getTableOwner());
            SATable table = _database.getTableSet().getObjectByName(tableDisplayName);
            SAColumnSet columnSet = table.getColumnSet();
            List<SAColumn> columns = new ArrayList<SAColumn>();
            StringBuilder sb = new StringBuilder(128);
            
            // An article with no column list covers the whole table, so every column of the table
            // is declared.
            if(columnNames == null || columnNames.size() == 0)
            {                                
                for(SAColumn column: columnSet.getObjects())
                    columns.add(column);
            }            
            else
            {            
                for(String columnName: article.getColumnNames())
                    columns.add(columnSet.getObjectByName(columnName));
            }            
            
            sb.append("()\nRESULT(");
                        
            // Update procedures declare each column twice. For columns id and name the order is
            // old_id, old_name, new_id, new_name.
            if(type == UPLOAD_SCRIPT_TYPE_UPDATE)
            {
                for(SAColumn column: columns)
                    _appendResultColumn(sb, column, "old_");
                    
                for(SAColumn column: columns)
                    _appendResultColumn(sb, column, "new_");                    
            }
            
            else
            {
                for(SAColumn column: columns)
                    _appendResultColumn(sb, column, null);
            }
            
            // Removes the comma left after the last column by _appendResultColumn.
            sb.setLength(sb.length() - 1);
            sb.append("\n)\nBEGIN\n\t/* ");
            sb.append(SAUtils.getLocalizedString("PROC_SRCGEN_TYPE_HERE_PROC"));
            sb.append(" */\nEND");
            return sb.toString();
        }

         
        /**
         * Appends one RESULT entry on its own indented line: the optional prefix, then the column
         * name, a space, the SQL data type and a trailing comma.
         */
        protected void _appendResultColumn(StringBuilder sb, SAColumn column, String prefix)
        {
            sb.append("\n\t");

            if(prefix != null)
                sb.append(prefix);

            sb.append(column.getName());
            sb.append(' ');
            sb.append(column.getSQLDataType());
            sb.append(',');
        }
        

        public void releaseResources()
        {
            _uploadScriptsMultiLineLabel = null;
            _insertCheckBox = null; 
            _updateCheckBox = null; 
            _deleteCheckBox = null; 
            super.releaseResources();
        }
    }


    /**
     * Collects a free-text comment for the publication.
     */
    protected class CommentPage extends SQLAnyBaseWizardPageController 
    {
        protected SQLAnyLabel _commentTextLabel;
        protected SQLAnyTextArea _commentTextArea;


        protected CommentPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, ICON_PUBLICATION_WIZ, Support.getString("PUB_WIZ_WIZT_COMMENT"), Support.getString("PUB_WIZ_WIZD_COMMENT"), 0x01000060);
            _commentTextArea = new SQLAnyTextArea();
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(550, 100));
            _commentTextLabel = new SQLAnyLabel(Support.getString("PUB_WIZ_SNTM_COMMENT"));
            _commentTextLabel.setLabelFor(_commentTextArea);
            _panel.add(_commentTextLabel, 0, 0, 0, 1, 0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(), 0, 1, 0, 1, 1D, 1D, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
        }


        public boolean deploy()
        {
            // The text is stored exactly as entered, including an empty comment.
            _publication.setComment(_commentTextArea.getText());
            return true;
        }


        public void releaseResources()
        {
            _commentTextLabel = null;
            _commentTextArea = null;
            super.releaseResources();
        }
    }
}
