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
 * The <code>SCDetailsPanel</code> implementation for roles.
 */
public class RoleDetailsPanel extends SQLAnyGridBagPanel
    implements SCDetailsPanel8, SybTitledPanelCloseListener {

    /**
     * Returns true if the Roles tab is currently selected in the
     * details view, false otherwise.  The tab is looked up by its name.
     */
    public static boolean isRolesTabSelected() {
        // The tab is found by its localized title, so the lookup follows the current language's
        // text.
        return Support.isDetailsTabSelected(Support.getString("TABP_ROLES"));
    }

    /**
     * Name of preference key which stores whether or not the description
     * panel is displayed.
     */
    protected static final String PROFKEY_SHOW = 
        RoleDetailsPanel.class.getName() + ".show";

    /**
     * Name of preference key which stores the description splitter location.
     */
    protected static final String PROFKEY_DIVIDER = 
        RoleDetailsPanel.class.getName() + ".divider";

    /** Default description splitter location. */
    protected static final int DEFVAL_DIVIDER = 400;

    /** Invisible divider size. */
    protected static final int INVISIBLE_DIVIDER_SIZE = 0;

    /** Invisible border. */
    protected static final Border INVISIBLE_BORDER = new EmptyBorder(0, 0, 0, 0);

    /**
     * Whether to show the description panel.  This value is initialized
     * from a preference, and generally changed via the
     * <code>toggleShowingDescription</code> method.
     */
    protected static Boolean _showDescription;

    /**
     * Creates a new <code>RoleDetailsPanel</code> for the specified
     * role set.
     */
    public RoleDetailsPanel(RoleSetTC roleSetTC) {
        // Fields must be assigned before _init(), which reads them while building components.
        super(SQLAnyPanelConstants.INSETS_NONE);
        _roleSetTC = roleSetTC;
        _init();
    }

    /**
     * Creates and initializes the components.
     */ 
    protected void _init() {
        // Create the split pane that will separate the description from
        // the Details panels.
        _splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

        // Remember the standard divider size and border so they can be
        // restored after the description has been hidden.
        _splitPane.setResizeWeight(1.0);
        // The original divider size and border are saved before any hiding, because
        // _applyDescriptionVisible() overwrites them with invisible values.
        _splitPaneDividerSize = _splitPane.getDividerSize();
        _splitPaneBorder = _splitPane.getBorder();

        // Add the description panel.
        _descriptionPanel = new SQLAnyDescriptionPanel(true);
        _descriptionPanel.setInstructions(Support.
                getString("ROLE_TABP_SENT_SELECT_TO_VIEW_DESCRIPTION"));
        // No outer border, so the description sits flush against the split pane.
        _descriptionPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        add(_descriptionPanel, 0, 0, 0, 0, 1, 1, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);

        // Update panel components with new default values.
        _updateComponents();

        // Add ourself as a close listener to close the description panel.
        _descriptionPanel.addCloseListener(this);
    }


    /**
     * Destroy this details panel by disconnecting all references and
     * resources.
     *
     */
    public void destroy() {
        // Calling destroy() again does nothing.
        if (_isDestroyed)
            return;

        // Deactivating first saves the divider location while the split pane still exists.
        if (_isActive)
            onKillActive();

        // The listener is removed before the null check on the panel; the panel must still be
        // present at this point.
        _descriptionPanel.removeCloseListener(this);

        if (_descriptionPanel != null)
            _descriptionPanel.destroy();

        _roleSetTC = null;
        _splitPane = null;
        _splitPaneBorder = null;
        _descriptionPanel = null;
        _role = null;

        DialogUtils.removeComponents(this);

        _isDestroyed = true;
    }

    /**
     * Get the <code>RoleSetTC</code> we are tied to.
     *
     * @return the corresponding <code>RoleSetTC</code>
     */
    public RoleSetTC getRoleSetTC() {
        return _roleSetTC;
    }

    /**
     * Gets the JSplitPane for this details view.
     *
     * @return The <code>JSplitPane</code> that
     *         contains this details view.
     */
    public JSplitPane getSplitPane() {
        return _splitPane;
    }

    /**
     * Clients call this to change the particular Role whose details are to
     * be shown from the previous setting. A null Role means no Roles are to 
     * be shown. You can also call this if you know that the current Roles
     * may have been changed (such as by refresh operations). In
     * this case, all details will be refreshed.
     *
     * @param role the new Role whose details are now to be shown
     */
    public void setRole(SAUser role) {
        // Only null or a member of the role set is accepted; with assertions off, nothing is
        // checked.
        assert role == null || RoleSetTC.isMemberOfSet(role);
        _role = role;
        _updateComponents();
    }

    /**
     * Returns whether or not the description panel is being shown
     * while on the "Roles" tab.
     * @return true if description panel is being shown while
     *              on the "Roles" tab, false otherwise.
     */
    public static boolean isShowingDescription() {
        // Read lazily from the profile once, defaulting to shown, then kept in a static shared by
        // every instance.
        if (_showDescription == null) {
            _showDescription = Support.
                getBooleanPreference(Support.getProfile(),
                        PROFKEY_SHOW, true);
        }
        return _showDescription;
    }

    /**
     * Toggles the visibility of the description panel while on the
     * "Roles" tab.
     */
    public void toggleShowingDescription() {
        // The flag must already be loaded, such as by isShowingDescription() during activation, or
        // the toggle below fails to unbox null.
        assert _showDescription != null;
        _showDescription = !_showDescription;
        Support.setBooleanPreference(Support.getProfile(), PROFKEY_SHOW,
                _showDescription);
        // When showing, the panel is made visible before loading, because loading skips hidden
        // panels; when hiding, the location is saved while still visible, then hidden.
        if (_showDescription) {
            _applyDescriptionVisible();
            _loadDividerLocationPreference();
        } else {
            _saveDividerLocationPreference();
            _applyDescriptionVisible();
        }
    }

    public void setViewerManager(SCViewerManager viewerManager) {
        // This panel is never meant to be given a viewer manager; a call indicates a wiring error.
        throw new AssertionError("Unexpected invocation of SCDetailsPanel" +
                ".setViewerManager()");
    }

    // Invoked when panel is activated.
    public void onSetActive() {
        // The activating and deactivating flags guard against re-entry while layout changes
        // trigger the same callbacks.
        if (_isActive || _isActivating)
            return;
        _isActivating = true;
        _applyDescriptionVisible();
        _loadDividerLocationPreference();
        _isActive = true;
        _isActivating = false;
    }

    // Invoked when panel is de-activated.
    public void onKillActive() {
        if (!_isActive || _isDeactivating)
            return;
        _isDeactivating = true;
        _saveDividerLocationPreference();
        _isActive = false;
        _isDeactivating = false;
    }

    // Details panel methods that this panel does not use.

    public String getPanelName()                                {return "";}

    public void onOpen(SCContainer container)                   {}
    public void setPanelName(String name)                       {}
    /**
     * These details-panel operations have no meaning for a single description view and are left
     * empty.
     */
    public void refresh()                                       {}
    public void releaseResources()                              {}

    public JComponent getJComponent()                           {return this;}
    public void redisplayItem(SCItem item)                      {}
    public void addItem(SCItem scItem)                          {}
    public void deleteItem(SCItem scItem)                       {}
    public boolean onKillActiveNotification()                   {return true;}

    public SCDetailsContainer getSCDetailsContainer()           {throw new AssertionError("Unexpected invocation of SCDetailsPanel4" +
                                                                ".getSCDetailsContainer()");}
    public void setSCDetailsContainer(SCDetailsContainer detailsContainer)
                                                                    {}
    public void selectFirstItem()                               {}
    public void selectAllItems()                                {}
    public void invertSelectedItems()                           {}
    public boolean selectItemByName(String name)                {return true;}
    public Icon getIcon()                                       {return null;}

    public void deselectAllItems()                              {}
    /**
     * Resources count as released only once destroy() has run.
     */
    public boolean areResourcesReleased()                       {return _isDestroyed;}

    public String[] getColumnNames()                            {return null;}
    public String[] getColumnNameHints()                        {return null;}
    public char[] getColumnMnemonics()                          {return null;}
    public int[] getColumnMnemonicIndexes()                     {return null;}

    public int getSortedColumn()                                {return 0;}

    public void onCommand(int cmd, int hint)                    {}
    public String getStatusBarText()                            {return null;}
    /**
     * -1 reports that this panel holds no countable objects.
     */
    public int getNumberOfObjects()                             {return -1;}
    public int getNumberOfSelectedObjects()                     {return -1;}


    // Implements SybTitledPanelCloseListener.closeRequested.
    @Override
    public void closeRequested(SybTitledPanelCloseEvent e) {
        // Hide the panel since the close button was pressed.
        toggleShowingDescription();
    }
    

    // Updates the description panel contents.
    protected void _updateComponents() {
        // If a non-null role has been specified, show the description
        //  panel with icon and name filled in, along with any
        // description and comment.
        // Otherwise, just show the panel instructions.
        if (_role != null) {
            _descriptionPanel.setInstructionsVisible(false);
            _descriptionPanel.setIcon(_role.getIcon());
            _descriptionPanel.setName(_role.getDisplayName());

            String desc = _role.getRoleDescription();
            // Null and empty text are both treated as absent.
            boolean hasDesc = desc != null && !desc.isEmpty();
            String comment = _role.getComment();
            boolean hasComment = comment != null && !comment.isEmpty();

            // For example, with both present the text reads description label, description, a
            // blank line, comment label, comment; with neither it is empty.
            String descPanelDescription = (hasDesc ? Support.
                    getString("LABC_DESCRIPTION") + '\n' + desc : "")
                    + (hasDesc && hasComment ? "\n\n" : "")
                    + (hasComment ? Support.getString("LABC_COMMENT") + '\n' +
                            comment : "");
            
            _descriptionPanel.setDescription(descPanelDescription);
        } else {
            _descriptionPanel.setInstructionsVisible(true);
        }
    }


    /**
     * Shows or hides components based on whether the description panel
     * is customarily visible or not.
     */
    public void _applyDescriptionVisible() {
        // Hiding zeroes the divider size and border so the table fills the space; showing restores
        // the sizes saved at creation.
        if (isShowingDescription()) {
            _splitPane.setDividerSize(_splitPaneDividerSize);
            _splitPane.setBorder(_splitPaneBorder);
            setVisible(true);
        } else {
            setVisible(false);
            _splitPane.setDividerSize(INVISIBLE_DIVIDER_SIZE);
            _splitPane.setBorder(INVISIBLE_BORDER);
        }
    }


    /**
     * Loads and applys the saved description splitter location, so long
     * as the panel is visible; otherwise, this method does nothing.
     */
    protected void _loadDividerLocationPreference() {
        if (!isVisible())
            return;

        // Determine desired splitter location.
        int dividerLocation = DEFVAL_DIVIDER;
        String val;
        // A missing or unparsable saved value falls back to the 400-pixel default.
        if ((val = Support.getProfile().readString(PROFKEY_DIVIDER)) != null) {
            try {
                dividerLocation = Integer.parseInt(val);
            } catch (NumberFormatException nex) {
            }
        }

        // Now need to ensure that the divider location is not so
        // large as to hide the details table (so that the splitter
        // does not end up being hidden if the preferred location does
        // not fit, e.g., at lower resolutions).

        final int finalDividerLocation = dividerLocation;

        // Will do the actual work in an SwingUtilities.invokeLater,
        // so that its control layout is complete and any parent
        // containers are properly sized.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The cap keeps the panel's preferred height below the divider; for example, a
                // 600-pixel pane with an 8-pixel divider and a 100-pixel panel caps the location
                // at 492.
                int maxLocation = _splitPane.getHeight() -
                    _splitPane.getDividerSize() -
                    RoleDetailsPanel.this.getPreferredSize().height;
                _splitPane.setDividerLocation(Math.min(finalDividerLocation,
                            maxLocation));
            }
        });
    }


    /**
     * Persists the current description splitter location, so long
     * as the panel is visible; otherwise, this method does nothing.
     */ 
    protected void _saveDividerLocationPreference() {
        // Nothing is saved while hidden, so the last visible position survives in the profile.
        if (!isVisible())
            return;
        Support.getProfile().writeString(PROFKEY_DIVIDER,
                String.valueOf(_splitPane.getDividerLocation()));
    }


    /** The <code>RoleSetTC</code> for the role set for this details pane. */
    protected RoleSetTC _roleSetTC;

    /** Split pane that manages the description and Roles table. */
    protected JSplitPane _splitPane;

    /**
     * The standard divider size used by the split pane.  This size is temporarily
     * set to zero when the description panel is hidden.
     */
    protected int _splitPaneDividerSize;

    /**
     * The standard border used by the split pane.  When the description panel is hidden,
     * the split pane's border is temporarily set to an invisible border to cause
     * the table to occupy all the available panel space.
     */
    protected Border _splitPaneBorder;

    /** Whether we are currently activated (onSetActive was last invoked). */
    protected boolean _isActive;
    protected boolean _isActivating;
    protected boolean _isDeactivating;

    /** Whether we are destroyed. */
    protected boolean _isDestroyed;

    /** The description panel. */
    protected SQLAnyDescriptionPanel _descriptionPanel;

    /** The current Role whose details are being shown. */
    protected SAUser _role;

}
