package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCDetailsContainer;
import com.sybase.central.SCDetailsPanel8;
import com.sybase.central.SCItem;
import com.sybase.central.SCViewerManager;
import com.sybase.sqlanywhere.util.SQLAnyDescriptionPanel;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybTitledPanelCloseEvent;
import com.sybase.util.SybTitledPanelCloseListener;

import welredex.sa.SAUser;

import java.awt.GridBagConstraints;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 *  This class defines the SCDetailsPanel for the {@link SystemPrivilegeSetTC}.
 */
public class SystemPrivilegeDetailsPanel extends SQLAnyGridBagPanel
    implements SCDetailsPanel8, SybTitledPanelCloseListener {

    // Constants
    //
    protected static final String PROFKEY_SHOW = SystemPrivilegeDetailsPanel.class.getName() + ".show";
    /**
     * Profile keys are prefixed with the class name so they do not collide with other panels'
     * keys.
     */
    protected static final String PROFKEY_DIVIDER = SystemPrivilegeDetailsPanel.class.getName() + ".divider";
    /**
     * The default divider location in pixels. It is also capped at run time so the lower panel
     * keeps its preferred height.
     */
    protected static final int DEFVAL_DIVIDER = 400; // Used as the upper limit
                // when the actual divider location is computed from the
                // height of the split pane.
    protected static final int INVISIBLE_DIVIDER_SIZE = 0;
    protected static final Border INVISIBLE_BORDER = new EmptyBorder(0, 0, 0, 0);
    
    // Static variables
    //
    protected static Boolean _showDescription;

    /**
     * Checks whether the system privileges tab is currently selected.
     *
     * @return       True if it is; otherwise, false
     */
    public static boolean isSystemPrivilegesTabSelected() {
        return Support.isDetailsTabSelected(
            Support.getString("TABP_SYSTEM_PRIVILEGES"));
    }
    
    // Instance data
    //
    protected SystemPrivilegeSetTC _systemPrivilegeSetTC;
    protected JSplitPane _splitPane;
    protected int _splitPaneDividerSize;
    protected Border _splitPaneBorder;
    protected SQLAnyDescriptionPanel _descriptionPanel;
    protected boolean _isActive;
    protected boolean _isActivating;
    protected boolean _isDeactivating;
    protected boolean _isDestroyed;
    protected SAUser _systemPrivilege;

    /**
     *  Constructor.
     *
     *  @param  systemPrivilegeSetTC  The container that this panel is part of.
     */
    public SystemPrivilegeDetailsPanel(SystemPrivilegeSetTC systemPrivilegeSetTC) {
        super(SQLAnyPanelConstants.INSETS_NONE);
        _systemPrivilegeSetTC = systemPrivilegeSetTC;
        _init();
    }

    /**
     *  Initialize the panel.
     */
    protected void _init() {
        _splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        // A resize weight of 1.0 gives all extra height to the top component, so the description
        // pane keeps its height.
        _splitPane.setResizeWeight(1.0);
        // The original divider size and border are saved here so _applyDescriptionVisible can
        // restore them after hiding.
        _splitPaneDividerSize = _splitPane.getDividerSize();
        _splitPaneBorder = _splitPane.getBorder();
        _descriptionPanel = new SQLAnyDescriptionPanel(true);
        _descriptionPanel.setInstructions(Support.getString("SYSPRIV_TABP_SENT_SELECT_TO_VIEW_DESCRIPTION"));
        _descriptionPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        add(_descriptionPanel, 0, 0, 0, 0, 1.0, 1.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            SQLAnyPanelConstants.INSETS_NONE);
        _updateComponents();
        _descriptionPanel.addCloseListener(this);
    }

    /**
     *  Stops listening to the container and closes the panel.
     */
    public void destroy() {
        // Calling destroy a second time does nothing.
        if (_isDestroyed) {
            return;
        }
        // Deactivating first saves the divider location while the split pane still exists.
        if (_isActive) {
            onKillActive();
        }
        // The listener is removed before the null check, so _descriptionPanel must still be set at
        // this point. _isDestroyed guarantees this on a second call.
        _descriptionPanel.removeCloseListener(this);
        if (_descriptionPanel != null) {
            _descriptionPanel.destroy();
        }
        _systemPrivilegeSetTC = null;
        _splitPane = null;
        _splitPaneBorder = null;
        _descriptionPanel = null;
        _systemPrivilege = null;
        DialogUtils.removeComponents(this);
        _isDestroyed = true;
    }
    
    /**
     *  Gets the {@link SystemPrivilegeSetTC} object that this panel was
     *  created with.
     *
     *  @return                 The associated TC object
     */
    public SystemPrivilegeSetTC getSystemPrivilegeSetTC() {
        return _systemPrivilegeSetTC;
    }
    
    /**
     *  Gets the JSplitPane into which the panel is located in the custom
     *  Details Panel tab.
     *
     *  @return                 The JSplitPane
     */
    public JSplitPane getSplitPane() {
        return _splitPane;
    }

    /**
     *  Sets the System Privilege whose description is shown.
     *
     *  @param systemPrivilege  The System Privilege, or null if none is
     *                          selected
     */
    public void setSystemPrivilege(SAUser systemPrivilege) {
        // Only null or a member of the system privilege set is accepted.
        assert systemPrivilege == null
            || SystemPrivilegeSetTC.isMemberOfSet(systemPrivilege);
        _systemPrivilege = systemPrivilege;
        _updateComponents();
    }
    
    /**
     *  Gets whether the panel for viewing description is currently showing.
     *  
     *  @return                 True if the panel is showing, false otherwise.
     */
    public static boolean isShowingDescription() {
        // The profile is read only once per run. After that the static field wins over the stored
        // value.
        if (_showDescription == null) {
            _showDescription = Support.getBooleanPreference(Support.getProfile(),
                    PROFKEY_SHOW, true);
        }
        return _showDescription;
    }

    /**
     *  Toggles whether the panel for viewing a description is showing in the
     *  custom details tab.
     */
    public void toggleShowingDescription() {
        // isShowingDescription() must have run first. _applyDescriptionVisible via onSetActive
        // does that.
        assert _showDescription != null;
        _showDescription = !_showDescription;
        Support.setBooleanPreference(Support.getProfile(), PROFKEY_SHOW,
            _showDescription);
        // The order matters. Showing must make the panel visible before loading the divider
        // location, because loading skips hidden panels. Hiding must save the location while still
        // visible, because saving skips hidden panels.
        if (_showDescription) {
            // Move to toggled show state
            _applyDescriptionVisible();
            _loadDividerLocationPreference();
        } else {
            // Move to toggled hidden state
            _saveDividerLocationPreference();
            _applyDescriptionVisible();
        }
    }

    
    /*************************************************************************
     *  <code>SCDetailsPanel</code> interface methods
     *************************************************************************/

    /**
     *  Not supported; always throws an <code>AssertionError</code>.
     *
     *  @param viewer           The viewer for this object
     */
    public void setViewerManager(SCViewerManager viewer) {
        throw new AssertionError(
            "Unexpected invocation of SCDetailsPanel.setViewerManager()");
    }

    /**
     *  Notifies this panel that it has be come the active panel.  This
     *  will be called either when the panel is opened or when the user
     *  switches to it by clicking on its tab in the viewer.
     */
    public void onSetActive() {
        // These flags guard against re-entrant calls while activation is in progress.
        if (_isActive || _isActivating) {
            return;
        }
        _isActivating = true;
        _applyDescriptionVisible();
        _loadDividerLocationPreference();
        _isActive = true;
        _isActivating = false;
    }

    /**
     *  Notifies this panel that it is no longer the active panel.  This
     *  will be called either when a new tab is selected or when the viewer
     *  closes this panel.
     */
    public void onKillActive() {
        // Deactivation only saves the divider location when the panel was active, and not during a
        // re-entrant call.
        if (!_isActive || _isDeactivating) {
            return;
        }
        _isDeactivating = true;
        _saveDividerLocationPreference();
        _isActive = false;
        _isDeactivating = false;
    }

    /**
     *  Sets the name of this panel.  Not used.
     *
     *  @param str              The name to assign to this panel
     */
    public void setPanelName(String str) {
    }

    /**
     *  Gets the name of this panel.
     *
     *  @return                 The name for this panel
     */
    public String getPanelName() {
        return "";
    }

    /**
     *  Called when the panel is initially opened.  Not used.
     *
     *  @param container            The container into which this panel is being
     *                              loaded
     */
    public void onOpen(SCContainer container) {
    }

    /**
     *  Requests that this panel refresh its contents.  Not used.
     */
    public void refresh() {
    }

    /**
     *  Indicates that this object is being released and should release all 
     *  resources.
     */
    public void releaseResources() {
    }

    /**
     *  Gets the <code>JComponent</code> for this panel.
     *
     *  @return                 The <code>JComponent</code>
     */
    public JComponent getJComponent() {
        return this;
    }

    /**
     *  Used to redisplay the database item.  Not used.
     *
     *  @param item             The database item to redisplay
     */
    public void redisplayItem(SCItem item) {
    }

    /**
     *  Notification that an item has been added.  Not used.
     *
     *  @param addedItem        The SCItem that was added
     */
    public void addItem(SCItem addedItem) {
    }

    /**
     *  Notification that an item has been deleted.  Not used.
     *
     *  @param deletedItem      The SCItem that was deleted
     */
    public void deleteItem(SCItem deletedItem) {
    }

    /**
     *  Asks whether this panel may be deactivated.
     *
     *  @return                 Always true
     */
    public boolean onKillActiveNotification() {
        return true;
    }

    /**
     *  Not supported; always throws an <code>AssertionError</code>.
     */
    public SCDetailsContainer getSCDetailsContainer() {
        throw new AssertionError(
            "Unexpected invocation of SCDetailsPanel4.getSCDetailsContainer()");
    }

    /**
     *  Sets the <code>SCDetailsContainer</code> for this object.  Not used.
     *
     *  @param container        The details container for this object
     */
    public void setSCDetailsContainer(SCDetailsContainer container) {
    }

    /**
     *  Not used.
     */
    public void selectFirstItem() {
    }

    /**
     *  Not used.
     */
    public void selectAllItems() {
    }

    /**
     *  Not used.
     */
    public void invertSelectedItems() {
    }

    /**
     *  Not used.
     */
    public boolean selectItemByName(String name) {
        return true;
    }

    /**
     *  Gets an icon for the details panel.
     *
     *  @return                 Always null
     */
    public Icon getIcon() {
        return null;
    }

    /**
     *  Not used.
     */
    public void deselectAllItems() {
    }

    /**
     *  Checks whether the plugin has released all resources.
     */
    public boolean areResourcesReleased() {
        return _isDestroyed;
    }

    /**
     *  Get the column names for the viewer.
     *
     *  @return String[]         Always null
     */
    public String[] getColumnNames() {
        return null;
    }

    /**
     *  Get the column name hints for the viewer.
     *
     *  @return                  Always null
     */
    public String[] getColumnNameHints() {
        return null;
    }

    /**
     *  Gets the mnemonics to use for the header columns in the viewer.
     *
     *  @return char[]           Always null
     */
    public char[] getColumnMnemonics() {
        return null;
    }

    /**
     *  Gets the indexes for the mnemonics used for the header columns in the
     *  viewer.
     *
     *  @return int[]            Always null
     */
    public int[] getColumnMnemonicIndexes() {
        return null;
    }

    /**
     *  Indicates which column in the viewer should be sorted by default.
     *
     *  @return int              The column index to be sorted
     */
    public int getSortedColumn() {
        return 0;
    }

    /**
     *  Called when the user selects a File, Edit, or View menu item, or a 
     *  toolbar button.  Not used.
     *
     *  @param commandId        The numeric command ID
     *  @param flags            Any flags for the command
     */
    public void onCommand(int commandId, int flags) {
    }

    /**
     *  Gets the current text to display in the status bar.
     *
     *  @return String           Always null
     */
    public String getStatusBarText() {
        return null;
    }

    /**
     *  Gets the number of objects this panel describes.
     *
     *  @return int              Always -1
     */
    public int getNumberOfObjects() {
        return -1;
    }

    /**
     *  Gets the number of objects within this panel that are "selected".
     *
     *  @return                 Always -1
     */
    public int getNumberOfSelectedObjects() {
        return -1;
    }


    /*************************************************************************
     *  <code>SybTitledPanelCloseListener</code> interface methods
     *************************************************************************/

    /**
     * Responds to the description pane being closed.
     */
    @Override
    public void closeRequested(SybTitledPanelCloseEvent event) {
        toggleShowingDescription();
    }


    /*************************************************************************
     *  Instance methods
     *************************************************************************/

    /**
     *  Updates the description panel for the selected System Privilege. 
     */
    protected void _updateComponents() {
        if (_systemPrivilege != null) {
            _descriptionPanel.setInstructionsVisible(false);
            _descriptionPanel.setIcon(_systemPrivilege.getIcon());
            _descriptionPanel.setName(_systemPrivilege.getDisplayName());
            String roleDescription = _systemPrivilege.getRoleDescription();
            // Either part may be null or empty. The blank-line separator is added only when both
            // are present. When neither is present, the description is empty.
            boolean hasRoleDescription
                = (roleDescription != null) && !roleDescription.isEmpty();
            String comment = _systemPrivilege.getComment();
            boolean hasComment = (comment != null) && !comment.isEmpty();
            _descriptionPanel.setDescription(
                (hasRoleDescription ? (Support.getString("LABC_DESCRIPTION") + '\n' + roleDescription) : "")
                + ((hasRoleDescription && hasComment) ? "\n\n" : "")
                + (hasComment ? (Support.getString("LABC_COMMENT") + '\n' + comment) : "") );
        } else {
            // When nothing is selected, the instructions are shown again. The previous name and
            // description are left unchanged.
            _descriptionPanel.setInstructionsVisible(true);
        }
    }

    /**
     *  Depending on whether the panel is currently showing the description
     *  pane, update the GUI to reflect the required state.
     */
    public void _applyDescriptionVisible() {
        if (isShowingDescription()) {
            // Ensure visible
            _splitPane.setDividerSize(_splitPaneDividerSize);
            _splitPane.setBorder(_splitPaneBorder);
            setVisible(true);
        } else {
            // Ensure invisible
            setVisible(false);
            _splitPane.setDividerSize(INVISIBLE_DIVIDER_SIZE);
            _splitPane.setBorder(INVISIBLE_BORDER);
        }
    }

    /**
     *  Loads the preferences for the splitpane divider.
     */
    protected void _loadDividerLocationPreference() {
        if (!isVisible()) {
            return;
        }
        int dividerLocation = DEFVAL_DIVIDER;
        String loadValue;
        // A missing or non-numeric stored value falls back to DEFVAL_DIVIDER.
        if ((loadValue = Support.getProfile().readString(PROFKEY_DIVIDER)) != null) {
            try {
                dividerLocation = Integer.parseInt(loadValue);
            } catch (NumberFormatException nfe) {}
        }
        final int finalDividerLocation = dividerLocation; // Required for inner to access
        // The work is deferred so the split pane height reflects the current layout. For example,
        // a height of 600 with a divider of 5 and a preferred height of 150 gives a cap of 445, so
        // a stored 500 becomes 445.
        SwingUtilities.invokeLater(
            new Runnable() {
                @Override
                public void run() {
                    int lowerComponentHeight = getPreferredSize().height;
                    int maxDividerLocation =
                        _splitPane.getHeight() -
                        _splitPane.getDividerSize() -
                        lowerComponentHeight;
                    _splitPane.setDividerLocation(
                        Math.min(finalDividerLocation, maxDividerLocation));
                }
            });
    }

    /**
     *  Saves the preferences for the splitpane divider.
     */
    protected void _saveDividerLocationPreference() {
        // A hidden pane has a meaningless divider location, so it is not saved.
        if (!isVisible()) {
            return;
        }
        Support.getProfile().writeString(PROFKEY_DIVIDER,
            String.valueOf(_splitPane.getDividerLocation()));
    }
}
