package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCDetailsContainer;
import com.sybase.central.SCDetailsPanel8;
import com.sybase.central.SCItem;
import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCToolBarButton;
import com.sybase.central.SCViewerManager;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarCheckBox;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.DialogUtils;
import com.sybase.util.ImageUtils;
import com.sybase.util.SybTitledPanel;
import com.sybase.util.SybTitledPanelCloseEvent;
import com.sybase.util.SybTitledPanelCloseListener;
import com.sybase.util.UIUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAObject;
import welredex.sa.SAPriv;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.priveditor.PrivEditor;
import welredex.sa.plugin.priveditor.PrivEditorHeaderEvent;
import welredex.sa.plugin.priveditor.PrivEditorHeaderListener;
import welredex.sa.plugin.priveditor.PrivEditorPopupEvent;
import welredex.sa.plugin.priveditor.PrivEditorPopupListener;
import welredex.sa.plugin.priveditor.PrivEditorRow;
import welredex.sa.plugin.priveditor.PrivEditorTableModel;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

/**
 * This simply creates a single priv editor, adds it to a Sybase Central details
 * panel, and wraps all Sybase Central commands and events (menus, toolbars,
 * selection/focus handling, context menu actions, etc.) to the priv editor.
 */
public class PrivEditorPanel extends JPanel implements SCDetailsPanel8,
    ChangeListener, FocusListener, MouseListener, ListSelectionListener,
    TableModelListener, PrivEditorPopupListener, PrivEditorHeaderListener,
    SybTitledPanelCloseListener, ModeChangeListener {
    
    //##############################################################
    // Static data members
    //##############################################################

    /** Icon for the new privileges command */
    protected static final ImageIcon ICON_NEW_PRIVILEGES = ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("newprivileges"));

    /** Special divider size (zero) used for hiding the description panel */
    protected static final int INVISIBLE_DIVIDER_SIZE = 0;
    
    /** Cached special empty border (zero insets) used for hiding the description panel */
    protected static final Border INVISIBLE_BORDER = new EmptyBorder(0, 0, 0, 0);
    
    //##############################################################
    // Static pref keys
    //##############################################################

    /** Stores the Boolean preference value indicating whether inherited/built-in priv editor rows should be shown */
    protected static final String PROFKEY_SHOW_INHERITED = PrivEditorPanel.class.getName()+".showInherited";

    /** Stores the Boolean preference value indicating whether a priv-specific description panel should be shown */
    protected static final String PROFKEY_SHOW_DESCRIPTION = PrivEditorPanel.class.getName()+".showDescription";

    /** Stores the split pane divider location for all priv editor detail panels */
    protected static final String PROFKEY_DIVIDER = PrivEditorPanel.class.getName()+".divider";

    //##############################################################
    // Static preference defaults/cache
    //##############################################################

    /** The default split pane divider location, if not explicitly set by the preferences */
    protected static final int DEFVAL_DIVIDER = 400;
    
    /** Caches PROFKEY_SHOW_INHERITED profile preference. Do not access directly; use the <code>isShowingInherited</code> method instead */
    protected static Boolean _showInherited;

    /** Caches PROFKEY_SHOW_DESCRIPTION profile preference. Do not access directly; use the <code>isShowingDescription</code> method instead */
    protected static Boolean _showDescription;

    //##############################################################
    // Static methods
    //##############################################################

    /**
     * Returns <code>true</code> if inherited/built-in priv editor rows should
     * be shown to the user.
     *
     * <p>This essentially caches the application-wide shared profile preference
     * indicating whether inherited rows should be shown or hidden. Updating this
     * preference requires a call to <code>toggleShowingInherited</code>,
     * which saves the new value to the profile.
     */
    public static boolean isShowingInherited() {
        // The value is read from the profile once and then cached for every panel. It defaults to
        // hidden.
        if (_showInherited == null) {
            _showInherited = Support.getBooleanPreference(Support.getProfile(), PROFKEY_SHOW_INHERITED, false);
        }
        return _showInherited;
    }

    /**
     * Toggles <code>true</code> to <code>false</code> and <code>false</code> to
     * <code>true</code> for the application-wide to-be-shared preference
     * indicating whether inherited/built-in priv editor rows should be shown or
     * hidden. This method will save the value to the profile immediately after
     * it is toggled.
     */
    public static void toggleShowingInherited() {
        // The cached value must already be loaded because unboxing a null Boolean would throw.
        assert _showInherited != null: "<code>isShowingInherited</code> should be called before this method is called";
        _showInherited = !_showInherited.booleanValue();
        Support.setBooleanPreference(Support.getProfile(), PROFKEY_SHOW_INHERITED, _showInherited);
    }

    /**
     * Returns <code>true</code> if a priv-specific description panel should
     * be shown to the user.
     *
     * <p>This essentially caches the shared profile preference indicating
     * whether the description panel should be shown. Updating this preference
     * requires a call to <code>toggleShowingDescription</code>, which saves the
     * new value to the profile.
     */
    public static boolean isShowingDescription() {
        // The value is read from the profile once and then cached for every panel. It defaults to
        // shown.
        if (_showDescription == null) {
            _showDescription = Support.getBooleanPreference(Support.getProfile(), PROFKEY_SHOW_DESCRIPTION, true);
        }
        return _showDescription;
    }

    /**
     * Toggles <code>true</code> to <code>false</code> and <code>false</code> to
     * <code>true</code> for the shared preference indicating whether a
     * priv-specific description panel should be shown to the user. This method
     * will save the value to the profile immediately after it is toggled. This
     * method will also ensure the divider location is preserved, if the visible
     * state of the description panel is changed.
     */
    public static void toggleShowingDescription(PrivEditorPanel editor) {
        // The cached value must already be loaded because unboxing a null Boolean would throw.
        assert _showDescription != null: "<code>isShowingDescription</code> should be called before this method is called";
        _showDescription = !_showDescription.booleanValue();
        Support.setBooleanPreference(Support.getProfile(), PROFKEY_SHOW_DESCRIPTION, _showDescription);
        // When showing, the panel is made visible before the divider is loaded because loading
        // returns early while the panel is hidden. When hiding, the divider is saved while the
        // panel is still visible for the same reason. Swapping either order loses the stored
        // location.
        if (_showDescription) {
            editor._applyDescriptionVisible();
            editor._loadDividerLocationPreference();
        } else {
            editor._saveDividerLocationPreference();
            editor._applyDescriptionVisible();
        }
    }

    /**
     * Returns true if any priv editor viewer tab is currently selected.
     */
    public static boolean isPrivEditorTabSelected() {
        return isGranteesTabSelected() || isRolesTabSelected() || isSystemPrivilegesTabSelected();
    }

    /**
     * Returns true if the 'Grantees' viewer tab is currently selected.
     */
    public static boolean isGranteesTabSelected() {
        return _isPrivEditorTabSelected(Support.getString("TABP_GRANTEES"));
    }

    /**
     * Returns true if the 'Roles' viewer tab is currently selected.
     */
    public static boolean isRolesTabSelected() {
        return _isPrivEditorTabSelected(Support.getString("TABP_ROLES"));
    }
    
    /**
     * Returns true if the 'System Privileges' viewer tab is currently selected.
     */
    public static boolean isSystemPrivilegesTabSelected() {
        return _isPrivEditorTabSelected(Support.getString("TABP_SYSTEM_PRIVILEGES"));
    }

    /**
     * Should be called only by one of the other isXXXTabSelected methods.
     * Returns false when the specified tab is not currently selected.
     */
    protected static boolean _isPrivEditorTabSelected(String tabName) {
        SCDetailsContainer selectedDetailsContainer = Support.getViewerSupport().getDetailsContainerForSelectedDetailsPanel();
        // The tab name alone is not enough, because other details containers can have tabs with
        // the same name.
        return selectedDetailsContainer instanceof PrivEditorDetailsContainer && Support.isDetailsTabSelected(tabName);
    }

    /**
     * Returns a new priv editor panel for the specified user/role and editor type.
     */
    public static PrivEditorPanel newInstance(UserRoleTC userRoleTC, PrivEditor.EditorType editorType) {
        // The tab and the title resource key both depend on the editor type and the user type. Any
        // pairing that is not listed fails fast with an AssertionError. For example, a GRANTEES
        // editor for a USER has no case.
        SAUser.UserType userType = userRoleTC.getUser().getType();
        String detailsTabId, detailsTitle;
        switch (editorType) {
            case GRANTEES:
            case GRANTEES_WITH_OPTIONS: {
                detailsTabId = "TABP_GRANTEES";
                switch (userType) {
                    case ROLE: detailsTitle = "PRIVEDIT_TPNL_ROLE_GRANTEES"; break;
                    case USEREXTROLE: detailsTitle = "PRIVEDIT_TPNL_USEREXTROLE_GRANTEES"; break;
                    case COMPATROLE: detailsTitle = "PRIVEDIT_TPNL_COMPATROLE_GRANTEES"; break;
                    case SYSROLE: detailsTitle = "PRIVEDIT_TPNL_SYSROLE_GRANTEES"; break;
                    case SYSPRIV: detailsTitle = "PRIVEDIT_TPNL_SYSPRIV_GRANTEES"; break;
                    default: throw new AssertionError("Unexpected user type: "+userType);
                }
            } break;
            case GRANTED_ROLES:
            case GRANTED_ROLES_WITH_OPTIONS: {
                detailsTabId = "TABP_ROLES";
                switch (userType) {
                    case ROLE: detailsTitle = "PRIVEDIT_TPNL_ROLE_GRANTED_ROLES"; break;
                    case USEREXTROLE: detailsTitle = "PRIVEDIT_TPNL_USEREXTROLE_GRANTED_ROLES"; break;
                    case COMPATROLE: detailsTitle = "PRIVEDIT_TPNL_COMPATROLE_GRANTED_ROLES"; break;
                    case SYSROLE: detailsTitle = "PRIVEDIT_TPNL_SYSROLE_GRANTED_ROLES"; break;
                    case SYSPRIV: detailsTitle = "PRIVEDIT_TPNL_SYSPRIV_GRANTED_ROLES"; break;
                    case USER: detailsTitle = "PRIVEDIT_TPNL_USER_GRANTED_ROLES"; break;
                    case PUBLISHER: detailsTitle = "PRIVEDIT_TPNL_PUBLISHER_GRANTED_ROLES"; break;
                    case REMOTE: detailsTitle = "PRIVEDIT_TPNL_REMOTE_GRANTED_ROLES"; break;
                    case CONSOLIDATED: detailsTitle = "PRIVEDIT_TPNL_CONSOLIDATED_GRANTED_ROLES"; break;
                    default: throw new AssertionError("Unexpected user type: "+userType);
                }
            } break;
            case GRANTED_SYSPRIVS_WITH_OPTIONS: {
                detailsTabId = "TABP_SYSTEM_PRIVILEGES";
                switch (userType) {
                    case ROLE: detailsTitle = "PRIVEDIT_TPNL_ROLE_GRANTED_SYSPRIVS"; break;
                    case USEREXTROLE: detailsTitle = "PRIVEDIT_TPNL_USEREXTROLE_GRANTED_SYSPRIVS"; break;
                    case COMPATROLE: detailsTitle = "PRIVEDIT_TPNL_COMPATROLE_GRANTED_SYSPRIVS"; break;
                    case SYSROLE: detailsTitle = "PRIVEDIT_TPNL_SYSROLE_GRANTED_SYSPRIVS"; break;
                    case SYSPRIV: detailsTitle = "PRIVEDIT_TPNL_SYSPRIV_GRANTED_SYSPRIVS"; break;
                    case USER: detailsTitle = "PRIVEDIT_TPNL_USER_GRANTED_SYSPRIVS"; break;
                    case PUBLISHER: detailsTitle = "PRIVEDIT_TPNL_PUBLISHER_GRANTED_SYSPRIVS"; break;
                    case REMOTE: detailsTitle = "PRIVEDIT_TPNL_REMOTE_GRANTED_SYSPRIVS"; break;
                    case CONSOLIDATED: detailsTitle = "PRIVEDIT_TPNL_CONSOLIDATED_GRANTED_SYSPRIVS"; break;
                    default: throw new AssertionError("Unexpected user type: "+userType);
                }
            } break;
            default: throw new AssertionError("Unexpected editor type: "+editorType);
        }
        return new PrivEditorPanel(
            userRoleTC,
            Support.getString(detailsTabId),
            MessageText.format(Support.getString(detailsTitle), new Object[] { userRoleTC.getUser().getDisplayName() }),
            new PrivEditor(userRoleTC, editorType));
    }

    //##############################################################
    // Data members
    //##############################################################

    /** The user/role tree container whose privileges are being edited */
    protected UserRoleTC _userRoleTC;

    /** Cached from the parent TreeContainer to avoid chasing the object hierarchy all the time */
    protected DatabaseTC _databaseTC;
    
    /** Cached from the parent SAObject to avoid chasing the object hierarchy all the time */    
    protected SADatabase _database;

    /** The priv editor shown in the details panel */
    protected PrivEditor _privEditor;

    /** The titled panel wrapping the priv editor */
    protected SybTitledPanel _privEditorTitledPanel;

    /** The priv-specific description panel */
    protected PrivEditorDescriptionPanel _privEditorDescriptionPanel;

    /** The priv editor-created SCItem */
    protected PrivEditorItem _privEditorItem;

    /** The singular priv editor-created SCItem wrapped in an array */
    protected SCItem[] _privEditorItemArray;

    /** The priv editor-created SCDetailsContainer */
    protected PrivEditorDetailsContainer _privEditorDetailsContainer;

    /** The split pane containing the description panel */
    protected JSplitPane _splitPane;

    /** Caches the JSplitPane divider size to ensure it can be safely modified and later restored */
    protected int _splitPaneDividerSize;

    /** Caches the JSplitPane border to ensure it can be safely modified and later restored */
    protected Border _splitPaneBorder;

    /** The profile key used to store the column width preference (stored whenever the column widths change) */
    protected String _widthsProfileKey;

    /** The profile key used to store the column sort preference (stored whenever the sorting changes) */
    protected String _sortProfileKey;

    /** The Sybase Central viewer manager (required in order to build context menus in response to panel mouse clicks) */
    protected SCViewerManager _viewerManager;

    /** The SCDetailsPanel8 name, to be returned from the <code>getPanelName()</code> method */
    protected String _panelName;

    /** <code>true</code> if this panel is currently active (i.e. <code>onSetActive()</code> has been called) */
    protected boolean _isActive;

    /** <code>true</code> if this panel is currently in the process of being activated (i.e. in <code>onSetActive()</code>) */
    protected boolean _isActivating;

    /** <code>true</code> if this panel is currently in the process of being deactivated (i.e. in <code>onKillActive()</code>) */
    protected boolean _isDeactivating;

    /** <code>true</code> once the panel has been destroyed and its resources released, preventing it from being modified further */
    protected boolean _isDestroyed;

    /**
     * Should be constructed by the <code>newInstance</code> method above.
     */
    protected PrivEditorPanel(UserRoleTC userRoleTC, String panelName, String panelTitle, PrivEditor privEditor) {
        _userRoleTC = userRoleTC;
        _databaseTC = (DatabaseTC)_userRoleTC.getAncestor(DatabaseTC.class);
        _database = ((SAObject)_userRoleTC.getSemanticObject()).getDatabase();
        _panelName = panelName;
        _privEditor = privEditor;
        _privEditorTitledPanel = new SybTitledPanel(_privEditor.getScrollPane(), panelTitle, false);
        _privEditorDescriptionPanel = new PrivEditorDescriptionPanel();
        _privEditorItem = new PrivEditorItem();
        _privEditorItemArray = new SCItem[] { _privEditorItem };
        _privEditorDetailsContainer = new PrivEditorDetailsContainer();
        _init();
    }

    protected void _init() {
        PrivEditor.EditorType editorType = _privEditor.getEditorType();
        // The width and sort keys are per class and per editor type, so each editor type keeps its
        // own column layout.
        String keyRoot = getClass().getName()+'.'+editorType.name();
        _splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, _privEditorTitledPanel, _privEditorDescriptionPanel);
        // A resize weight of 1.0 gives all extra height to the editor, so the description panel
        // keeps its size when the window is resized.
        _splitPane.setResizeWeight(1.0);
        // The original divider size and border are captured here so they can be restored after
        // hiding sets them to zero.
        _splitPaneDividerSize = _splitPane.getDividerSize();
        _splitPaneBorder = _splitPane.getBorder();
        setLayout(new BorderLayout());
        add(_splitPane, BorderLayout.CENTER);
        _widthsProfileKey = keyRoot+".widths";
        _sortProfileKey = keyRoot+".sort";
        
        // The editor is populated before the description is updated so that the initial selection
        // refers to real rows.
        _privEditor.populate();
        
        // Set the description panel to the initial selection state
        _updateDescriptionPanel();
        _privEditor.addObjectSetListener();
        _privEditorDescriptionPanel.addCloseListener(this);
    }

    /**
     * Releases resources created/held by this priv editor panel. Once this
     * method is called, the panel should not be used for anything.
     */
    public void destroy() {
        // Calling destroy again does nothing.
        if (_isDestroyed) return;
        _privEditor.removeObjectSetListener();
        _privEditorDescriptionPanel.removeCloseListener(this);
        // Deactivation runs before the editor is destroyed because onKillActive still uses the
        // editor to save the divider and remove listeners.
        if (_privEditor != null) {
            onKillActive();
            _privEditor.destroy();
            _privEditor = null;
        }
        if (_privEditorTitledPanel != null) {
            _privEditorTitledPanel.releaseResources();
        }
        if (_privEditorItem != null) {
            _privEditorItem.releaseResources();
        }
        if (_privEditorDetailsContainer != null) {
            _privEditorDetailsContainer.releaseResources();
        }
        _userRoleTC = null;
        _databaseTC = null;
        _database = null;
        _privEditor = null;
        _privEditorTitledPanel = null;
        _privEditorDescriptionPanel = null;
        _privEditorItem = null;
        _privEditorItemArray = null;
        _privEditorDetailsContainer = null;
        _splitPane = null;
        _splitPaneBorder = null;
        _widthsProfileKey = null;
        _sortProfileKey = null;
        _viewerManager = null;
        _panelName = null;
        // The destroyed flag is set last. Deferred divider tasks check it.
        DialogUtils.removeComponents(this);
        _isDestroyed = true;
    }

    /**
     * Returns the database of the user/role being edited.
     */
    public SADatabase getDatabase() {
        return _database;
    }

    /**
     * Returns the priv editor contained in the details panel.
     */
    public PrivEditor getPrivEditor() {
        return _privEditor;
    }

    /**
     * Returns the SCItem wrapper for the priv editor.
     */
    public PrivEditorItem getPrivEditorItem() {
        return _privEditorItem;
    }

    /**
     * Returns <code>true</code> if this panel is currently active.
     */
    public boolean isActive() {
        return _isActive;
    }

    /**
     * Prompts the user to save their changes to the priv editor prior to
     * continuing, if there are unsaved editor changes.
     *
     * <p>This method should be called prior to any operation that will cause the
     * underlying data to be modified, unloaded, or refreshed.
     *
     * @return <code>true</code> if it is safe to modify or refresh data that is
     * subject to save/revert functions
     */
    public boolean promptToSave() {
        // An inactive panel never prompts.
        if (!_isActive) return true;
        else if (_privEditor.isRepopulating() || !_privEditor.isModified()) return true;
        switch (Support.showQuestionYesNoCancel(Support.getString("PRIVEDIT_QUES_CONFIRM_SAVE"))) {
            case JOptionPane.YES_OPTION: {
                // Continuing is only allowed if the save succeeds.
                return _privEditor.save();
            }
            case JOptionPane.NO_OPTION: {
                _privEditor.revert(false);
                return true;
            }
            // Cancel or closing the dialog blocks the pending operation.
            default: return false;
        }
    }

    /**
     * Synchronizes the viewer's selected details items with the row selection
     * of the priv editor.
     */
    public void updateViewerSelection() {
        if (_privEditor == null) {
            return;
        }
        // A null selection tells the viewer that no item is selected. Otherwise the single wrapper
        // item stands for all selected rows.
        _viewerManager.setSelectedDetailsItems(_privEditor.getSelectedRowCount() > 0 ? _privEditorItemArray : null);
    }

    /**
     * Associates the SCViewerManager with this details panel.
     */
    public void setViewerManager(SCViewerManager viewerManager) {
        _viewerManager = viewerManager;
    }

    //##############################################################
    // SCDetailsPanel methods
    //##############################################################

    /**
     * See the class comments for the <code>SCDetailsPanel8</code> interface.
     */
    public String getPanelName() {
        return _panelName;
    }


    /**
     * See the class comments for the <code>SCDetailsPanel8</code> interface.
     */
    public void setPanelName(String panelName) {
        _panelName = panelName;
    }

    /**
     * Loads the column width/sorting preferences, applies the description
     * panel visibility and installs the listeners.
     *
     * <p>Does nothing if this panel is currently active.
     */
    public void onSetActive() {
        // The guard makes the call idempotent and blocks re-entry while listeners are being added.
        if (_isActive || _isActivating) return;
        _isActivating = true;
        // Saved widths and sorting are applied before the listeners are attached, so that loading
        // them is not written straight back as a change.
        _loadHeaderWidthsPreference(_privEditor, _widthsProfileKey);
        _loadSortIndexPreference(_privEditor, _sortProfileKey);
        _applyDescriptionVisible();
        _loadDividerLocationPreference();
        _privEditor.addFocusListener(this);
        _privEditor.addMouseListener(this);
        _privEditor.getSelectionModel().addListSelectionListener(this);
        _privEditor.getModel().addTableModelListener(this);
        _privEditor.addPrivEditorPopupListener(this);
        _privEditor.addPrivEditorHeaderListener(this);
        Support.addPrivEditorPanel(this);
        Support.getModeManager().addModeChangeListener(this);
        _privEditor.setActive(true);
        _isActive = true;
        _isActivating = false;
    }

    /**
     * Saves the divider location preference and removes the listeners
     * installed by <code>onSetActive</code>.
     *
     * <p>Does nothing if this panel is currently inactive.
     */
    public void onKillActive() {
        // The guard makes the call idempotent and blocks re-entry, for example when destroy calls
        // this method.
        if (!_isActive || _isDeactivating) return;
        _isDeactivating = true;
        // The divider is saved before anything is torn down, while the description panel still has
        // its visible state.
        _saveDividerLocationPreference();
        // The selection is cleared while the selection listener is still attached, so the viewer
        // is told that nothing is selected.
        _privEditor.clearSelection();
        _privEditor.removeFocusListener(this);
        _privEditor.removeMouseListener(this);
        _privEditor.getSelectionModel().removeListSelectionListener(this);
        _privEditor.getModel().removeTableModelListener(this);
        _privEditor.removePrivEditorPopupListener(this);
        _privEditor.removePrivEditorHeaderListener(this);
        Support.removePrivEditorPanel(this);
        Support.getModeManager().removeModeChangeListener(this);
        _privEditor.setActive(false);
        _isActive = false;
        _isDeactivating = false;
    }

    /**
     * See the class comments for the <code>SCDetailsPanel8</code> interface.
     */
    public void onOpen(SCContainer scContainer) {
    }
        
    /**
     * See the class comments for the <code>SCDetailsPanel8</code> interface.
     */
    public void refresh() {
    }

    /**
     * See the class comments for the <code>SCDetailsPanel8</code> interface.
     */
    public void releaseResources() {
    }

    /**
     * See the class comments for the <code>SCDetailsPanel8</code> interface.
     */
    public JComponent getJComponent() {
        return this;
    }

    /**
     * See the class comments for the <code>SCDetailsPanel8</code> interface.
     */
    public void redisplayItem(SCItem scItem) {
    }
  
    /**
     * See the class comments for the <code>SCDetailsPanel8</code> interface.
     */
    public void addItem(SCItem scItem) {
    }
  
    /**
     * See the class comments for the <code>SCDetailsPanel8</code> interface.
     */
    public void deleteItem(SCItem scItem) {
    }

    /**
     * See the class comments for the <code>SCDetailsPanel8</code> interface.
     */
    public boolean onKillActiveNotification() {
        return promptToSave();
    }

    /**
     * See the class comments for the <code>SCDetailsPanel8</code> interface.
     */
    public SCDetailsContainer getSCDetailsContainer() {
        return _privEditorDetailsContainer;
    }

    /**
     * See the class comments for the <code>SCDetailsPanel8</code> interface.
     */
    public void selectAllItems() {
        _privEditor.selectAllItems();
    }

    /**
     * See the class comments for the <code>SCDetailsPanel8</code> interface.
     */
    public void invertSelectedItems() {
        _privEditor.invertSelectedItems();
    }
  
    /**
     * See the class comments for the <code>SCDetailsPanel8</code> interface.
     */
    public void setSCDetailsContainer(SCDetailsContainer scDetailsContainer) {
    }
    
    /**
     * See the class comments for the <code>SCDetailsPanel8</code> interface.
     */
    public void selectFirstItem() {
    }
    
    /**
     * See the class comments for the <code>SCDetailsPanel8</code> interface.
     */
    public boolean selectItemByName(String scItemName) {
        return false;
    }

    /**
     * See the class comments for the <code>SCDetailsPanel8</code> interface.
     */
    public Icon getIcon() {
        return null;
    }

    /** See the class comments for the <code>SCDetailsPanel8</code> interface. */
    public void deselectAllItems() {
        _privEditor.clearSelection();
    }

    //##############################################################
    // SCTableAdapter methods
    //##############################################################

    /** See the class comments for the <code>SCTableAdapter</code> interface. */
    public boolean areResourcesReleased() {
        return _isDestroyed;
    }

    /** See the class comments for the <code>SCTableAdapter</code> interface. */
    public String[] getColumnNames() {
        // Use the same text from the editor's sort menu
        return _privEditor.getSortMenuNames();
    }

    /** See the class comments for the <code>SCTableAdapter</code> interface. */
    public String[] getColumnNameHints() {
        return null;
    }

    /** See the class comments for the <code>SCTableAdapter</code> interface. */
    public char[] getColumnMnemonics() {
        // Use the same characters from the editor's sort menu
        return _privEditor.getSortMenuMnemonics();
    }

    /** See the class comments for the <code>SCTableAdapter</code> interface. */
    public int[] getColumnMnemonicIndexes() {
        // Use the same positions from the editor's sort menu
        return _privEditor.getSortMenuMnemonicIndexes();
    }

    /** See the class comments for the <code>SCTableAdapter</code> interface. */
    public int getSortedColumn() {
        // The sort value is 1-based and negated for descending order. For example, column 2
        // descending gives -3. An unsorted column of -1 gives 0.
        int sortIndex = _privEditor.getSortColumn() + 1;
        return _privEditor.isAscending() ? sortIndex : -sortIndex;
    }

    /** See the class comments for the <code>SCTableAdapter</code> interface. */
    public void onCommand(int cmd, int index) {
        // Only the sort command is handled here.
        if (cmd != 205) return; // sort command
        int oldSortColumn = _privEditor.getSortColumn();
        boolean oldSortOrder = _privEditor.isAscending();
        // The index uses the same signed 1-based form. Choosing the current column again flips the
        // order, and a new column starts ascending.
        int newSortColumn = Math.abs(index) - 1;
        boolean newSortOrder = oldSortColumn == newSortColumn ? !oldSortOrder : true;
        _privEditor.sort(newSortColumn, newSortOrder);
    }

    /** See the class comments for the <code>SCTableAdapter</code> interface. */
    public String getStatusBarText() {
        return null;
    }

    /** See the class comments for the <code>SCTableAdapter</code> interface. */
    public int getNumberOfObjects() {
        return _privEditor.getRowCount();
    }

    /** See the class comments for the <code>SCTableAdapter</code> interface. */
    public int getNumberOfSelectedObjects() {
        return _privEditor.getSelectedRowCount();
    }

    //##############################################################
    // ChangeListener sink methods
    //##############################################################

    /**
     * Updates the viewer selection.
     */
    public void stateChanged(ChangeEvent e) {
        updateViewerSelection();
    }

    //##############################################################
    // FocusListener sink methods
    //##############################################################

    /**
     * Updates the viewer selection when focus is given to the table.
     */
    public void focusGained(FocusEvent e) {
        updateViewerSelection();
    }

    /** Denotes that focus was taken away from the table. */
    public void focusLost(FocusEvent e) {}

    //##############################################################
    // MouseListener sink methods
    //##############################################################

    /**
     * Jumps to the appropriate tree container object if column 0 was
     * double clicked.
     */
    public void mouseClicked(MouseEvent e) {
        // Only a double click on the name column of the editor itself triggers navigation.
        if (e.getSource() == _privEditor &&
            _privEditor.columnAtPoint(e.getPoint()) == 0 &&
            e.getClickCount() > 1) {
            _goToTreeContainer();
        }
    }

    /**
     * Ignored.
     */
    public void mousePressed(MouseEvent e) {}

    /**
     * Ignored.
     */
    public void mouseReleased(MouseEvent e) {}

    /**
     * Ignored.
     */
    public void mouseEntered(MouseEvent e) {}

    /**
     * Ignored.
     */
    public void mouseExited(MouseEvent e) {}

    //##############################################################
    // ListSelectionListener sink methods
    //##############################################################

    /**
     * Updates the description and viewer selection for selection changes.
     */
    public void valueChanged(ListSelectionEvent e) {
        _updateDescriptionPanel();
        updateViewerSelection();
    }

    //##############################################################
    // TableModelListener sink methods
    //##############################################################

    /**
     * Updates the description and viewer selection for table changes.
     */
    public void tableChanged(TableModelEvent e) {
        _updateDescriptionPanel();
        updateViewerSelection();
    }

    //##############################################################
    // PrivEditorPopupListener sink methods
    //##############################################################

    /**
     * Shows the context menu for this wrapping details panel.
     */
    public void popupMenuRequested(PrivEditorPopupEvent e) {
        updateViewerSelection();
        _showPopupMenu(e);
    }

    //##############################################################
    // PrivEditorHeaderListener sink methods
    //##############################################################

    /**
     * Stores the new column widths during a resize or reset event.
     */
    public void columnWidthsChanged(PrivEditorHeaderEvent e) {
        Object source = e.getSource();
        int[] columnWidths = e.getColumnWidths();
        // Events are only expected from this panel's own editor. Any other source fails fast.
        if (source == _privEditor) {
            Support.getProfile().writeString(_widthsProfileKey, SQLAnyUtils.buildProfileIntegerList(columnWidths));
        } else {
            throw new AssertionError("Unexpected event source: "+source);
        }
    }

    /**
     * Stores the new sort index during a header button click or menu action.
     */
    public void sortingChanged(PrivEditorHeaderEvent e) {
        Object source = e.getSource();
        int columnIndex = e.getSortColumn();
        boolean ascending = e.isAscending();
        if (source == _privEditor) {
            // 0 means unsorted; otherwise the 1-based column, negated for descending order
            Support.getProfile().writeString(_sortProfileKey,
                String.valueOf(columnIndex == -1 ? 0 : ascending ? columnIndex + 1 : -columnIndex - 1));
        } else {
            throw new AssertionError("Unexpected event source: "+source);
        }
    }

    //##############################################################
    // SybTitledPanelCloseListener sink methods
    //##############################################################

    /**
     * This is fired if the user presses the close button in the titled
     * panel of the description panel.
     */
    public void closeRequested(SybTitledPanelCloseEvent e) {
        // The close button is equivalent to turning the description toggle off.
        toggleShowingDescription(PrivEditorPanel.this);
    }

    //##############################################################
    // ModeChangeListener sink methods
    //##############################################################

    /** See the class comments for the <code>ModeChangeListener</code> interface. */
    public boolean canModeChange() {
        // A mode change has the same prompt-to-save veto as leaving the panel.
        return onKillActiveNotification();
    }
    
    /** See the class comments for the <code>ModeChangeListener</code> interface. */
    public void modeChanged(boolean enabling) {
    }
    
    /** Ignored. */
    public void modeChanged(ModeManager.Mode oldMode, ModeManager.Mode newMode) {
    }

    //##############################################################
    // Internal methods
    //##############################################################

    protected void _goToTreeContainer() {
        SAUser user = _getGoToMenuItemUser();
        if (user == null) return;
        Filters.ObjectType objectType;
        // The kind of tree folder to jump to follows from the user type. Role-like types go to
        // roles and user-like types go to users.
        switch (user.getType()) {
            case SYSPRIV: objectType = Filters.ObjectType.SYSPRIV; break;
            case ROLE:
            case COMPATROLE:
            case SYSROLE: objectType = Filters.ObjectType.ROLE; break;
            case USER:
            case USEREXTROLE:
            case PUBLISHER:
            case REMOTE:
            case CONSOLIDATED: objectType = Filters.ObjectType.USER; break;
            default: throw new AssertionError("Unexpected user type: "+user.getType());
        }
        _databaseTC.goToTreeContainer(objectType, user.getDisplayName());
    }

    protected SAUser _getGoToMenuItemUser() {
        int selectedRow = _privEditor.getSelectedRow();
        // The row is checked against the row count, so a stale selection index yields no target.
        if (selectedRow < 0 || selectedRow >= _privEditor.getRowCount()) return null;
        SAPriv priv = ((PrivEditorTableModel)_privEditor.getModel()).getRow(selectedRow).getPriv();
        try {
            // Grantee editors navigate to the grantee, while the other editor types navigate to
            // the granted role or privilege.
            switch (_privEditor.getEditorType()) {
                case GRANTEES:
                case GRANTEES_WITH_OPTIONS: return _database.getUserSet().getObjectByName(priv.getGranteeName());
                case GRANTED_ROLES:
                case GRANTED_ROLES_WITH_OPTIONS:
                case GRANTED_SYSPRIVS_WITH_OPTIONS: return _database.getUserSet().getObjectByName(priv.getRoleName());
                default: throw new AssertionError("Unexpected editor type: "+_privEditor.getEditorType());
            }
        } catch (SAException e) {
            // A lookup failure is reported to the user and treated as having no target.
            Support.showSAException(e);
            return null;
        }
    }

    /**
     * Shows the selected priv editor row in the description panel, or
     * clears it when no row is selected.
     */
    protected void _updateDescriptionPanel() {
        int selectedRow = _privEditor.getSelectedRow();
        // Any selection that is missing or out of range clears the description.
        PrivEditorRow privEditorRow = selectedRow >= 0 && selectedRow < _privEditor.getRowCount()
            ? ((PrivEditorTableModel)_privEditor.getModel()).getRow(selectedRow)
            : null;
        _privEditorDescriptionPanel.setPrivEditorRow(privEditorRow);
    }

    //##############################################################
    // Context menu methods
    //##############################################################

    /**
     * Shows the context menu built by the SCViewerManager at the mouse
     * location of the popup event.
     */
    protected void _showPopupMenu(PrivEditorPopupEvent e) {
        // No menu is shown until a viewer manager has been attached.
        if (_viewerManager == null) return;
        JMenuItem[] jMenuItems = _viewerManager.buildContextMenuItems();
        if (jMenuItems == null) return;
        JPopupMenu jPopupMenu = new JPopupMenu(null);
        MouseEvent mouseEvent = e.getMouseEvent();
        for (int i = 0; i < jMenuItems.length; i++) {
            JMenuItem jMenuItem = jMenuItems[i];
            // A null entry in the item list becomes a separator.
            if (jMenuItem == null) { // null entries denote separators
                jPopupMenu.addSeparator();
            } else {
                jPopupMenu.add(jMenuItem);
            }
        }
        _viewerManager.setPopupMenu(jPopupMenu);
        // The wait state covers the display of the popup.
        _viewerManager.startWait();
        UIUtils.showJPopupMenu(jPopupMenu, (JComponent)mouseEvent.getSource(), mouseEvent.getPoint());
        _viewerManager.endWait();
    }

    //##############################################################
    // Preference methods
    //##############################################################

    /**
     * Loads any stored preferences for the column widths.
     */
    protected void _loadHeaderWidthsPreference(PrivEditor editor, String widthsProfileKey) {
        if (editor == null) return;
        String profileWidths = Support.getProfile().readString(widthsProfileKey);
        // If there is no stored value, the table's own widths are kept.
        if (profileWidths == null) return;
        int[] parsedWidths = SQLAnyUtils.parseProfileIntegerList(profileWidths);             
        int parsedWidthCount = parsedWidths.length;
        int columnCount = editor.getColumnCount();
        TableColumnModel tableColumnModel = editor.getColumnModel();
        // Extra stored widths, from a layout with more columns, are dropped. Fewer stored widths
        // leave the remaining columns unchanged.
        if (parsedWidthCount > columnCount) {
            int[] widths = new int[columnCount];
            System.arraycopy(parsedWidths, 0, widths, 0, columnCount);
            parsedWidths = widths;
        }
        int columnIndex;
        int minimumWidth = 15;
        int maximumWidth = 4000;
        int width;
        for (columnIndex = 0, parsedWidthCount = Math.min(parsedWidthCount, columnCount); columnIndex < parsedWidthCount; columnIndex++) {
            width = parsedWidths[columnIndex];
            // Each width is clamped to between 15 and 4000. For example, a stored 3 becomes 15 and
            // a stored 9000 becomes 4000.
            if (width < minimumWidth) width = minimumWidth;
            else if (width > maximumWidth) width = maximumWidth;
            tableColumnModel.getColumn(columnIndex).setPreferredWidth(width);
        }
    }

    /**
     * Loads any stored preferences for the sorting.
     */
    protected void _loadSortIndexPreference(PrivEditor editor, String sortProfileKey) {
        PrivEditor.EditorType editorType = editor.getEditorType();
        int sortColumn = editorType.getDefaultSortColumn();
        int columnCount = editor.getColumnCount();
        boolean ascending = true;
        String profileSort = Support.getProfile().readString(sortProfileKey);
        if (profileSort != null) {
            // 0 means unsorted; otherwise the 1-based column, negative for descending order
            try {
                int sortIndex = Integer.parseInt(profileSort);
                // An out-of-range value falls back to the editor type's default column in
                // ascending order. For example, -7 with 6 columns is ignored.
                if (Math.abs(sortIndex) <= columnCount) {
                    if (sortIndex == 0) sortColumn = -1; // none
                    else {
                        sortColumn = Math.abs(sortIndex) - 1; // column
                        ascending = sortIndex > 0; // order
                    }
                }
            } catch (NumberFormatException nfe) {} // keep the default sorting
        }
        editor.sort(sortColumn, ascending);
    }

    /** Shows or hides the description panel according to the preference. */
    public void _applyDescriptionVisible() {
        if (isShowingDescription()) {
            // The saved divider size and border are restored so the split looks as it did when
            // constructed.
            _splitPane.setDividerSize(_splitPaneDividerSize);
            _splitPane.setBorder(_splitPaneBorder);
            _privEditorDescriptionPanel.setVisible(true);
            // The description is refreshed because selection changes made while it was hidden are
            // not shown yet.
            _updateDescriptionPanel();
        } else {
            _privEditorDescriptionPanel.setVisible(false);
            // A zero divider and empty border remove every visible trace of the split, so the
            // editor fills the whole pane.
            _splitPane.setDividerSize(INVISIBLE_DIVIDER_SIZE);
            _splitPane.setBorder(INVISIBLE_BORDER);
        }
    }

    /**
     * Loads the split pane divider location preference for this details panel.
     * If the stored location would push the description panel partially out of
     * view, the divider is moved up once the split pane has been laid out.
     */
    protected void _loadDividerLocationPreference() {
        // A hidden description panel has a zero divider, so its location carries no meaning and is
        // neither loaded nor stored.
        if (!_privEditorDescriptionPanel.isVisible()) return;
        int dividerLocation = DEFVAL_DIVIDER;
        String profileLocation = Support.getProfile().readString(PROFKEY_DIVIDER);
        if (profileLocation != null) {
            try {
                dividerLocation = Integer.parseInt(profileLocation);
            } catch (NumberFormatException e) { } // keep the default location
        }
        // The stored location is applied unclamped first and corrected later, once the real height
        // is known.
        _splitPane.setDividerLocation(dividerLocation);
        
        // Run after the pending layout updates so the split pane height is known
        final int finalDividerLocation = dividerLocation;
        // The split pane height is only correct after layout, so the clamp is deferred until the
        // pending layout has run.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // This runs after the current event, so the panel may have been destroyed by then
                // and its fields set to null.
                if (_isDestroyed) return;
                if (_splitPane == null || _privEditorDescriptionPanel == null) return;
                // The highest divider position that still shows the whole description panel is the
                // split pane height minus the divider and the panel's preferred height. For
                // example, a height of 600 with a divider of 5 and a panel of 120 gives 475, so a
                // stored 500 is pulled up to 475.
                int maxLocation = _splitPane.getHeight() - _splitPane.getDividerSize() - _privEditorDescriptionPanel.getPreferredSize().height;
                if (finalDividerLocation > maxLocation) _splitPane.setDividerLocation(maxLocation);
            }
        });
    }

    /**
     * Stores the split pane divider location, if the description panel is visible.
     */
    protected void _saveDividerLocationPreference() {
        if (!_privEditorDescriptionPanel.isVisible()) return;
        Support.getProfile().writeString(PROFKEY_DIVIDER, String.valueOf(_splitPane.getDividerLocation()));
    }

    //##############################################################
    // Inner class for the sake of handling plug-in menu items
    //##############################################################

    public class PrivEditorItem extends SQLAnyBaseItem {
        PrivEditorItem() {
            // The item has an empty name and stands for the edited user or role itself.
            super("", _userRoleTC, _userRoleTC.getSemanticObject());
        }
        
        public SCMenu getContextMenu(boolean forMenuBar, Enumeration enumTCs) {
            // Once the panel is destroyed no menu is offered.
            if (_privEditor == null) return null;
            boolean editable = _privEditor.isEditable();

            _contextMenu = new SQLAnyMenu();
            // Save, revert and the two toggles appear only in the context menu, not in the menu
            // bar.
            if (!forMenuBar) {
                _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.PRIVEDIT_SAVE.cmdId(),
                    Support.ICON_SAVE_TO_DB, Support.getString("PRIVEDIT_CTXT_MENU_SAVE"),
                    Support.getString("PRIVEDIT_CTXT_MHNT_SAVE"), KeyStroke.getKeyStroke(KeyEvent.VK_S,
                        Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), editable));
                _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.PRIVEDIT_REVERT.cmdId(),
                    null, Support.getString("PRIVEDIT_CTXT_MENU_REVERT"),
                    Support.getString("PRIVEDIT_CTXT_MHNT_REVERT"), null, editable));
                _contextMenu.addItem(new SQLAnyMenuItem());
                // 4 is the check box menu item type
                SQLAnyMenuItem menuItem = new SQLAnyMenuItem(4, SAPluginCommand.PRIVEDIT_SHOW_INHERITED.cmdId(),
                    Support.getString("PRIVEDIT_CTXT_MENU_SHOW_INHERITED"), Support.getString("PRIVEDIT_CTXT_MHNT_SHOW_INHERITED"));
                // The check box shows the shared cached preference, so every panel displays the
                // same state.
                menuItem.setSelected(PrivEditorPanel.isShowingInherited());
                _contextMenu.addItem(menuItem);
                menuItem = new SQLAnyMenuItem(4, SAPluginCommand.PRIVEDIT_SHOW_DESCRIPTION.cmdId(),
                    Support.getString("PRIVEDIT_CTXT_MENU_SHOW_DESCRIPTION"), Support.getString("PRIVEDIT_CTXT_MHNT_SHOW_DESCRIPTION"));
                menuItem.setSelected(PrivEditorPanel.isShowingDescription());
                _contextMenu.addItem(menuItem);
                _contextMenu.addItem(new SQLAnyMenuItem());
            }
            SAUser user = _getGoToMenuItemUser();
            // A navigation entry is added only when the selected row resolves to a user or role.
            if (user != null) {
                String toolTip;
                switch (user.getType()) {
                    case ROLE:
                        toolTip = Support.getString("USER_CTXT_MHNT_GO_TO_ROLE");
                        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.GO_TO_ROLE.cmdId(),
                            Support.getString("PRIVEDIT_CTXT_MENU_GO_TO_ROLE"),
                            toolTip, KeyStroke.getKeyStroke(KeyEvent.VK_G,
                            Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
                        break;
                    case COMPATROLE:
                        toolTip = Support.getString("USER_CTXT_MHNT_GO_TO_COMPATIBILITY_ROLE");
                        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.GO_TO_ROLE.cmdId(),
                            Support.getString("PRIVEDIT_CTXT_MENU_GO_TO_COMPATIBILITY_ROLE"),
                            toolTip, KeyStroke.getKeyStroke(KeyEvent.VK_G,
                            Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
                        break;
                    case SYSROLE:
                        toolTip = Support.getString("USER_CTXT_MHNT_GO_TO_SYSTEM_ROLE");
                        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.GO_TO_ROLE.cmdId(),
                            Support.getString("PRIVEDIT_CTXT_MENU_GO_TO_SYSTEM_ROLE"),
                            toolTip, KeyStroke.getKeyStroke(KeyEvent.VK_G,
                            Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
                        break;
                    case SYSPRIV:
                        toolTip = Support.getString("USER_CTXT_MHNT_GO_TO_SYSTEM_PRIVILEGE");
                        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.GO_TO_SYSPRIV.cmdId(),
                            Support.getString("PRIVEDIT_CTXT_MENU_GO_TO_SYSTEM_PRIVILEGE"),
                            toolTip, KeyStroke.getKeyStroke(KeyEvent.VK_G,
                            Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
                        break;
                    // A user-extended role can be both a user and a role, so it gets two
                    // navigation entries, using G and R as the shortcut letters.
                    case USEREXTROLE:
                        toolTip = Support.getString("USER_CTXT_MHNT_GO_TO_USER_EXTENDED_ROLE_USERS");
                        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.GO_TO_USER.cmdId(),
                            Support.getString("PRIVEDIT_CTXT_MENU_GO_TO_USER"),
                            toolTip, KeyStroke.getKeyStroke(KeyEvent.VK_G,
                            Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
                        toolTip = Support.getString("USER_CTXT_MHNT_GO_TO_USER_EXTENDED_ROLE_ROLES");
                        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.GO_TO_ROLE.cmdId(),
                            Support.getString("PRIVEDIT_CTXT_MENU_GO_TO_ROLE"),
                            toolTip, KeyStroke.getKeyStroke(KeyEvent.VK_R,
                            Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
                        break;
                    case USER:
                        toolTip = Support.getString("USER_CTXT_MHNT_GO_TO_USER");
                        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.GO_TO_USER.cmdId(),
                            Support.getString("PRIVEDIT_CTXT_MENU_GO_TO_USER"),
                            toolTip, KeyStroke.getKeyStroke(KeyEvent.VK_G,
                            Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
                        break;
                    case PUBLISHER:
                        toolTip = Support.getString("USER_CTXT_MHNT_GO_TO_PUBLISHER");
                        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.GO_TO_USER.cmdId(),
                            Support.getString("PRIVEDIT_CTXT_MENU_GO_TO_PUBLISHER"),
                            toolTip, KeyStroke.getKeyStroke(KeyEvent.VK_G,
                            Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
                        break;
                    case REMOTE:
                        toolTip = Support.getString("USER_CTXT_MHNT_GO_TO_REMOTE_USER");
                        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.GO_TO_USER.cmdId(),
                            Support.getString("PRIVEDIT_CTXT_MENU_GO_TO_REMOTE_USER"),
                            toolTip, KeyStroke.getKeyStroke(KeyEvent.VK_G,
                            Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
                        break;
                    case CONSOLIDATED:
                        toolTip = Support.getString("USER_CTXT_MHNT_GO_TO_CONSOLIDATED_USER");
                        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.GO_TO_USER.cmdId(),
                            Support.getString("PRIVEDIT_CTXT_MENU_GO_TO_CONSOLIDATED_USER"),
                            toolTip, KeyStroke.getKeyStroke(KeyEvent.VK_G,
                            Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
                        break;
                    default: throw new AssertionError("Unexpected user type: "+user.getType());
                }
                _contextMenu.addItem(new SQLAnyMenuItem());
            }

            SQLAnyMenu grantSubMenu = new SQLAnyMenu(Support.getString("PRIVEDIT_CTXT_MNAM_GRANT"));
            SQLAnyMenu revokeSubMenu = new SQLAnyMenu(Support.getString("PRIVEDIT_CTXT_MNAM_REVOKE"));
            // Grant and revoke for each privilege column share one enabled state, taken from the
            // selection.
            boolean exerciseMutable = _privEditor.isSelectedExerciseMutable();
            grantSubMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.PRIVEDIT_GRANT_EXERCISE.cmdId(),
                null, Support.getString("PRIVEDIT_CTXT_MENU_EXERCISE"),
                Support.getString("PRIVEDIT_CTXT_MHNT_GRANT_EXERCISE"),
                null, exerciseMutable));
            revokeSubMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.PRIVEDIT_REVOKE_EXERCISE.cmdId(),
                null, Support.getString("PRIVEDIT_CTXT_MENU_EXERCISE"),
                Support.getString("PRIVEDIT_CTXT_MHNT_REVOKE_EXERCISE"),
                null, exerciseMutable));
            boolean adminMutable = _privEditor.isSelectedAdminMutable();
            grantSubMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.PRIVEDIT_GRANT_ADMIN.cmdId(),
                null, Support.getString("PRIVEDIT_CTXT_MENU_ADMIN"),
                Support.getString("PRIVEDIT_CTXT_MHNT_GRANT_ADMIN"),
                null, adminMutable));
            revokeSubMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.PRIVEDIT_REVOKE_ADMIN.cmdId(),
                null, Support.getString("PRIVEDIT_CTXT_MENU_ADMIN"),
                Support.getString("PRIVEDIT_CTXT_MHNT_REVOKE_ADMIN"),
                null, adminMutable));
            _contextMenu.addItem(grantSubMenu);
            _contextMenu.addItem(revokeSubMenu);

            _contextMenu.addItem(new SQLAnyMenuItem());
            // The options entry is only present for editor types that support options.
            if (_privEditor.getEditorType().isOptionsSupported()) {
                SQLAnyMenuItem menuItem = new SQLAnyMenuItem(SAPluginCommand.PRIVEDIT_OPTIONS.cmdId(),
                    Support.getString("PRIVEDIT_CTXT_MENE_SET_OPTIONS"), Support.getString("MHNT_OPTIONS"));
                menuItem.setEnabled(_privEditor.canShowOptions());
                _contextMenu.addItem(menuItem);
                _contextMenu.addItem(new SQLAnyMenuItem());
            }

            // 102 and 106 are the copy and delete commands
            SQLAnyMenuItem menuItem = new SQLAnyMenuItem(102,
                Support.ICON_COPY, Support.getString("PRIVEDIT_CTXT_MENU_COPY"), Support.getString("MHNT_COPY"));
            menuItem.setEnabled(_privEditor.canCopy());
            _contextMenu.addItem(menuItem);
            menuItem = new SQLAnyMenuItem(106,
                Support.ICON_DELETE, Support.getString("PRIVEDIT_CTXT_MENU_DELETE"), Support.getString("MHNT_DELETE"));
            menuItem.setEnabled(_privEditor.canDelete());
            _contextMenu.addItem(menuItem);
            
            return _contextMenu;
        }

        /**
         * Returns the flags of the enabled viewer toolbar buttons.
         */
        public int getEnabledViewerToolBarButtons(Enumeration enumTCs) {
            // A destroyed panel enables no buttons.
            if (_privEditor == null) return 0;
            int buttonsEnabledFlags = 0;
            // Each flag is a separate bit, so several buttons can be enabled at once.
            if (_privEditor.canUndo()) buttonsEnabledFlags |= 0x80;  // undo
            if (_privEditor.canCopy()) buttonsEnabledFlags |= 8;     // copy
            if (_privEditor.canDelete()) buttonsEnabledFlags |= 0x20;  // delete
            return buttonsEnabledFlags;
        }

        /**
         * Returns the enabled context command ids.
         */
        public int[] getEnabledContextCmdIds() {
            // Show-inherited is always available. Save is only added when the editor is editable.
            if (_privEditor.isEditable()) {
                return new int[] { SAPluginCommand.PRIVEDIT_SAVE.cmdId(), SAPluginCommand.PRIVEDIT_SHOW_INHERITED.cmdId() };
            } else {
                return new int[] { SAPluginCommand.PRIVEDIT_SHOW_INHERITED.cmdId() };
            }
        }

        public boolean onCommandNotification(JFrame frame, int commandId, Enumeration items, int modifiers) {
            // A command can be refused before it runs when the user lacks the required privileges.
            return SAPluginCommand.decode(commandId).reportInsufficientPrivileges(frame, items);
        }

        public void onCommand(JFrame frame, int commandId, Enumeration items, int modifiers) {
            switch (SAPluginCommand.decode(commandId)) {
                case NEW_PRIVS: {
                    _privEditor.newPrivs();
                    break;
                }
                case PRIVEDIT_SAVE: {
                    _privEditor.save();
                    break;
                }
                case PRIVEDIT_REVERT: {
                    _privEditor.revert(true);
                    break;
                }
                case PRIVEDIT_SHOW_INHERITED: {
                    toggleShowingInherited();
                    // The selection is cleared before repopulating because the rows change when
                    // inherited entries are shown or hidden.
                    _privEditor.clearSelection();
                    _privEditor.repopulateInheritedPrivs(true);
                    break;
                }
                case PRIVEDIT_SHOW_DESCRIPTION: {
                    toggleShowingDescription(PrivEditorPanel.this);
                    break;
                }
                case GO_TO_USER: {
                    SAUser goToUser;
                    if ((goToUser = _getGoToMenuItemUser()) != null) {
                        _databaseTC.goToTreeContainer(Filters.ObjectType.USER, goToUser.getDisplayName());
                    }
                    break;
                }
                case GO_TO_ROLE: {
                    SAUser goToUser;
                    if ((goToUser = _getGoToMenuItemUser()) != null) {
                        _databaseTC.goToTreeContainer(Filters.ObjectType.ROLE, goToUser.getDisplayName());
                    }
                    break;
                }
                case GO_TO_SYSPRIV: {
                    SAUser goToUser;
                    if ((goToUser = _getGoToMenuItemUser()) != null) {
                        _databaseTC.goToTreeContainer(Filters.ObjectType.SYSPRIV, goToUser.getDisplayName());
                    }
                    break;
                }
                // Column 5 holds the exercise privilege and column 6 the admin privilege
                case PRIVEDIT_GRANT_EXERCISE: {
                    _privEditor.setSelectedPrivValue(5, true);
                    break;
                }
                case PRIVEDIT_GRANT_ADMIN: {
                    _privEditor.setSelectedPrivValue(6, true);
                    break;
                }
                case PRIVEDIT_REVOKE_EXERCISE: {
                    _privEditor.setSelectedPrivValue(5, false);
                    break;
                }
                case PRIVEDIT_REVOKE_ADMIN: {
                    _privEditor.setSelectedPrivValue(6, false);
                    break;
                }
                case PRIVEDIT_OPTIONS: {
                    _privEditor.showOptions();
                    // The viewer selection is synchronised again after the editor changes its
                    // rows.
                    updateViewerSelection();
                    break;
                }
                case UNDO: {
                    _privEditor.undo();
                    updateViewerSelection();
                    break;
                }
                case COPY: {
                    _privEditor.copy();
                    updateViewerSelection();
                    break;
                }
                case DELETE: {
                    _privEditor.delete();
                    updateViewerSelection();
                    break;
                }
                default:
                    break;
            }
        }

        public SCItem4 getDuplicateItem() {
            // The item is its own duplicate, so the viewer keeps operating on this live item.
            return this;
        }
    } // end of class PrivEditorItem

    //##############################################################
    // Inner class
    //##############################################################

    /** The plug-in-specific <code>SCDetailsContainer</code> implementation. */
    class PrivEditorDetailsContainer extends SQLAnyBaseDetailsContainer {

        PrivEditorDetailsContainer() {
            super(_panelName, _userRoleTC);
        }

        public boolean open() {
            return true;
        }
        
        public void populate() throws SQLAnyException {
            // everything needed was done in _init
        }
        
        public SCProfile getSCProfile() {
            return Support.getProfile();
        }

        public SCMenu getContextMenu(boolean forMenuBar, Enumeration enumTCs) {
            // The container's menus and commands are delegated to the user/role tree container.
            return _userRoleTC.getContextMenu(forMenuBar, enumTCs);
        }

        public SCMenu getCreationMenu() {
            return _userRoleTC.getCreationMenu();
        }

        public SCToolBarButton[] getCreationToolBarButtons() {
            return _userRoleTC.getCreationToolBarButtons();
        }

        public SCToolBarButton[] getContextToolBarButtons () {   // for the viewer toolbar
            SQLAnyToolBarCheckBox showInherited = new SQLAnyToolBarCheckBox(
                SAPluginCommand.PRIVEDIT_SHOW_INHERITED.cmdId(), Support.getString("PRIVEDIT_CHKB_SHOW_INHERITED"));
            showInherited.setSelected(PrivEditorPanel.isShowingInherited());
            // A null entry is the separator between the save button and the check box.
            return new SCToolBarButton[] {
                new SQLAnyToolBarButton(SAPluginCommand.PRIVEDIT_SAVE.cmdId(), Support.ICON_SAVE_TO_DB,
                    Support.getString("PRIVEDIT_CTXT_TTIP_SAVE")), /* separator */ null, showInherited
            };
        }

        public int[] getEnabledContextCmdIds() {
            return _privEditorItem.getEnabledContextCmdIds();
        }

        public boolean onCommandNotification(JFrame frame, int commandId, Enumeration items, int modifiers) {
            return _userRoleTC.onCommandNotification(frame, commandId, items, modifiers);
        }

        public void onCommand(JFrame frame, int commandId, Enumeration items, int modifiers) {
            _userRoleTC.onCommand(frame, commandId, items, modifiers);
        }
    } // end of inner class PrivEditorDetailsContainer
}
