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
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarCheckBox;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.DialogUtils;
import com.sybase.util.ImageUtils;
import com.sybase.util.SybTitledPanelCloseEvent;
import com.sybase.util.SybTitledPanelCloseListener;
import com.sybase.util.UIUtils;

import welredex.sa.SADatabase;
import welredex.sa.SADbspace;
import welredex.sa.SAException;
import welredex.sa.SAObject;
import welredex.sa.SAPermType;
import welredex.sa.SAPermValue;
import welredex.sa.SAPerms;
import welredex.sa.SAProcedure;
import welredex.sa.SASequenceGenerator;
import welredex.sa.SATable;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.SAView;
import welredex.sa.plugin.permeditor.PermEditor;
import welredex.sa.plugin.permeditor.PermEditorHeaderEvent;
import welredex.sa.plugin.permeditor.PermEditorHeaderListener;
import welredex.sa.plugin.permeditor.PermEditorPopupEvent;
import welredex.sa.plugin.permeditor.PermEditorPopupListener;
import welredex.sa.plugin.permeditor.PermEditorRow;
import welredex.sa.plugin.permeditor.PermEditorTableModel;
import welredex.sa.plugin.permeditor.SplitPermEditor;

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
 * Permissions editor that appears in the SQL Anywhere plug-in when the user selects a permissions tab
 * in a container. Wraps a {@linkplain PermEditor} or {@linkplain SplitPermEditor} for display and a
 * {@linkplain PermEditorDescriptionPanel} for the description of the selected row.
 */
// implements SybTitledPanelCloseListener in order to respond to events triggered when the user closes the
// description panel
public class PermEditorPanel
extends JPanel
implements SCDetailsPanel8, ChangeListener, FocusListener, MouseListener, ListSelectionListener,
           TableModelListener, PermEditorPopupListener, PermEditorHeaderListener,
           SybTitledPanelCloseListener, ModeChangeListener {

	// *************************
	// *          Icons        *
	// *************************

	protected static final ImageIcon ICON_NEW_PERMISSIONS = ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("newpermissions"));

	// *************************
	// *      Preferences      *
	// *************************

	/** The profile key used to get/set the user's preference for the split pane divider location (for the
	 *   permission editor and the description panel) */
	protected static final String PROFKEY_DIVIDER_DESCRIPTION = PermEditorPanel.class.getName()+".divider";

	/** The default value for the splitter location setting of the split pane */
	protected static final int DEFVAL_DIVIDER_DESCRIPTION = 400;

	/** The default value for the splitter location setting of the split permission editor */
	protected static final int DEFVAL_DIVIDER_SPLITPERMEDITOR = 200;

	// *************************
	// *      Constants        *
	// *************************

	/** The divider size to use when the description panel is not visible */
	protected static final int INVISIBLE_DIVIDER_SIZE = 0;

	/** The border to use when the description panel is not visible */
	protected static final Border INVISIBLE_BORDER = new EmptyBorder(0, 0, 0, 0);

	// *************************
	// *           Data        *
	// *************************

	/** The container in the tree that owns this {@code PermEditorPanel} */
	protected SQLAnyBaseContainer _treeContainer;

	/** The {@linkplain DatabaseTC}, retrieved from the tree container's ancestor at initialization time */
	protected DatabaseTC _databaseTC;

	/** The database */
	protected SADatabase _database;

	/** The {@linkplain PermEditor} in this editor panel */
	protected PermEditor _permEditor;

	/** The {@linkplain SplitPermEditor} in this editor panel */
	protected SplitPermEditor _splitPermEditor;

	/** The {@linkplain SCItem} for the {@linkplain PermEditor} in this editor panel */
	protected PermEditorItem _permEditorItem;

	/** The {@linkplain SCItem} array for the {@linkplain PermEditor} in this editor panel. The array
	 *   contains a single element, {@linkplain #_permEditorItem}. This is used by updateViewerSelection() */
	protected SCItem[] _permEditorItemArray;

	/** The {@linkplain SCDetailsContainer} in this editor panel, which represents the contents of the
	 *   "Details" view when this editor panel is displayed */
	protected PermEditorDetailsContainer _permEditorDetailsContainer;

	/** The description panel in this editor panel */
	protected PermEditorDescriptionPanel _permEditorDescriptionPanel;

	/** The split pane which wraps the permission editor and the {@linkplain #_permEditorDescriptionPanel}. */
	protected JSplitPane _splitPane;

	/** The cached value of the split pane's divider size */
	protected int _splitPaneDividerSize;

	/** The cached value of the split pane's border */
	protected Border _splitPaneBorder;

	/** The profile key used to load/save selected column widths for the primary editor */
	protected String _primaryWidthsProfileKey;

	/** The profile key used to load/save sorting preferences for the primary editor */
	protected String _primarySortProfileKey;

	/** The profile key used to load/save selected column widths for the secondary editor */
	protected String _secondaryWidthsProfileKey;

	/** The profile key used to load/save sorting preferences for the secondary editor */
	protected String _secondarySortProfileKey;

	/** The profile key used to load/save the split pane divider location for the editors
	 * displayed in a split editor */
	protected String _splitPermEditorDividerProfileKey;

	/** The {@linkplain SCViewerManager} that manages this panel, given in the {@linkplain #setViewerManager}
	 *   method call */
	protected SCViewerManager _viewerManager;

	/** The string shown on the tab when this {@linkplain PermEditorPanel} is displayed for a container */
	protected String _panelName;

	/** Set to true when this {@linkplain PermEditorPanel} is the currently-selected panel */
	protected boolean _isActive;

	/** Set to true when {@linkplain #onSetActive} is running */
	protected boolean _isActivating;

	/** Set to true when {@linkplain #onKillActive} is running */
	protected boolean _isDeactivating;

	/** Set to true when {@linkplain #destroy} has completed */
	protected boolean _isDestroyed;

	// *************************
	// *     Toggle States     *
	// *************************

	/**
	 * Returns true if "Show Inherited" mode is active.
	 * @return true if "Show Inherited" mode is active
	 */
	public static boolean isShowingInherited() {
		// The show-inherited state is shared with PrivEditorPanel, so toggling it in one editor
		// affects both.
		return PrivEditorPanel.isShowingInherited();
	}

	/**
	 * Toggles the "Show Inherited" state between true and false.
	 */
	public static void toggleShowingInherited() {
		PrivEditorPanel.toggleShowingInherited();
	}

	/**
	 * Returns true if "Show Description" mode is active.
	 * @return true if "Show Description" mode is active
	 */
	public static boolean isShowingDescription() {
		return PrivEditorPanel.isShowingDescription();
	}

	/**
	 * Toggles the "Show Description" state between true and false. After toggling the state, changes the
	 * visibility of the description panel for the specified {@linkplain PermEditorPanel}.
	 * @param permEditorPanel the {@linkplain PermEditorPanel} whose description panel visibility is
	 * to be toggled
	 */
	public static void toggleShowingDescription(PermEditorPanel permEditorPanel) {
		// The Boolean is unboxed on the next line. A null value would throw there, so it must
		// already have been loaded from the profile.
		assert(PrivEditorPanel._showDescription != null);
		// The flag lives in PrivEditorPanel, so this toggle also changes the state every other
		// panel reads through isShowingDescription(). Only the panel passed in has its layout
		// updated here.
		PrivEditorPanel._showDescription = !PrivEditorPanel._showDescription;
		Support.setBooleanPreference(
				Support.getProfile(),
				PrivEditorPanel.PROFKEY_SHOW_DESCRIPTION,
				PrivEditorPanel._showDescription);
		// The order of the two calls differs by direction. When showing, the panel must become
		// visible first, because the divider load returns early for an invisible panel. When
		// hiding, the location must be saved while the panel is still visible, for the same
		// reason.
		if(PrivEditorPanel._showDescription) {
			// Showing the panel
			permEditorPanel._applyDescriptionVisible();
			permEditorPanel._loadDescriptionDividerLocationPreference();
		} else {
			// Hiding the panel
			permEditorPanel._saveDescriptionDividerLocationPreference();
			permEditorPanel._applyDescriptionVisible();
		}
	}

	// *************************
	// *      Tab Selection    *
	// *************************

	public static boolean isObjectPermissionsTabSelected() {
		// The permissions tab is recognised by its localized title, so these checks depend on the
		// same string keys used for the tab names in _init().
		return Support.isDetailsTabSelected(Support.getString("TABP_PERMISSIONS"));
	}
	public static boolean isUserPermissionsTabSelected() {
		return isUserTablePermissionsTabSelected() ||
		   isUserViewPermissionsTabSelected() ||
		   isUserProcedurePermissionsTabSelected() ||
		   isUserSequenceGeneratorPermissionsTabSelected() ||
		   isUserDbspacePermissionsTabSelected();
	}
	public static boolean isUserTablePermissionsTabSelected() {
		return Support.isDetailsTabSelected(Support.getString("TABP_TABLE_PERMISSIONS"));
	}
	public static boolean isUserViewPermissionsTabSelected() {
		return Support.isDetailsTabSelected(Support.getString("TABP_VIEW_PERMISSIONS"));
	}
	public static boolean isUserProcedurePermissionsTabSelected() {
		return Support.isDetailsTabSelected(Support.getString("TABP_PROCEDURE_AND_FUNCTION_PERMISSIONS"));
	}
	public static boolean isUserSequenceGeneratorPermissionsTabSelected() {
		return Support.isDetailsTabSelected(Support.getString("TABP_SEQUENCE_GENERATOR_PERMISSIONS"));
	}
	public static boolean isUserDbspacePermissionsTabSelected() {
		return Support.isDetailsTabSelected(Support.getString("TABP_DBSPACE_PERMISSIONS"));
	}

	// *************************
	// *        Factories      *
	// *************************

	public static PermEditorPanel newInstance(TableTC container) {
		// Table permissions use a split editor of table and column permissions. The other object
		// types use a single editor.
		return new PermEditorPanel(
				container,
				// Primary editor
				null,
				// Secondary editor
				new SplitPermEditor(container));
	}
	public static PermEditorPanel newInstance(ViewTC container) {
		return new PermEditorPanel(
				container,
				// Primary editor
				new PermEditor(container),
				// Secondary editor
				null);
	}
	public static PermEditorPanel newInstance(ProcedureTC container) {
		return new PermEditorPanel(
				container,
				// Primary editor
				new PermEditor(container),
				// Secondary editor
				null);
	}
	public static PermEditorPanel newInstance(SequenceGeneratorTC container) {
		return new PermEditorPanel(
				container,
				// Primary editor
				new PermEditor(container),
				// Secondary editor
				null);
	}
	public static PermEditorPanel newInstance(DbspaceTC container) {
		return new PermEditorPanel(
				container,
				// Primary editor
				new PermEditor(container),
				// Secondary editor
				null);
	}
	public static PermEditorPanel newInstance(UserRoleTC container, PermEditor.EditorType primaryType) {
		PermEditor primaryEditor;
		SplitPermEditor secondaryEditor;
		// For a user or role, only the table type gets a split editor. Any type outside these
		// cases fails the assertion.
		switch(primaryType) {
		case TABLES_FOR_USER:
			primaryEditor = null;
			secondaryEditor = new SplitPermEditor(container);
			break;
		case VIEWS_FOR_USER:
		case PROCS_FOR_USER:
		case SEQUENCEGENS_FOR_USER:
		case DBSPACES_FOR_USER:
			primaryEditor = new PermEditor(container, primaryType);
			secondaryEditor = null;
			break;
		default:
			throw new AssertionError("Unexpected primary editor type: "+primaryType);
		}

		return new PermEditorPanel(container, primaryEditor, secondaryEditor);
	}
	public static PermEditorPanel newInstance(UserGroupTC container, PermEditor.EditorType primaryType) {
		PermEditor primaryEditor;
		SplitPermEditor secondaryEditor;
		// For groups, the table editor must be the no-load-truncate variant. The plain
		// TABLES_FOR_USER type is rejected.
		switch(primaryType) {
		case VIEWS_FOR_USER:
		case PROCS_FOR_USER:
		case SEQUENCEGENS_FOR_USER:
		case DBSPACES_FOR_USER:
			primaryEditor = new PermEditor(container, primaryType);
			secondaryEditor = null;
			break;
		case TABLES_FOR_USER_NO_LOAD_TRUNCATE:
			primaryEditor = null;
			secondaryEditor = new SplitPermEditor(container);
			break;
		default:
			throw new AssertionError("Unexpected primary editor type: "+primaryType);
		}

		return new PermEditorPanel(container, primaryEditor, secondaryEditor);
	}

	// *************************
	// *         Methods       *
	// *************************

	/**
	 * Constructs a {@linkplain PermEditorPanel} for the specified tree container. Exactly one of the
	 * {@code permEditor} or {@code splitPermEditor} parameters must be non-{@code null}.
	 * @param treeContainer the container in the tree that owns this {@code PermEditorPanel}
	 * @param permEditor the {@linkplain PermEditor} associated with this {@code PermEditorPanel}, or
	 * {@code null} if a split editor is used
	 * @param splitPermEditor the {@linkplain SplitPermEditor} associated with this {@code PermEditorPanel},
	 * or {@code null} if a single editor is used
	 */
	protected PermEditorPanel(
			SQLAnyBaseContainer treeContainer,
			PermEditor permEditor,
			SplitPermEditor splitPermEditor) {
		super();
		// This assertion enforces the invariant that the rest of the class relies on. Code
		// elsewhere chooses between the split and single paths with a plain null check on the
		// split editor.
		assert((permEditor == null) != (splitPermEditor == null)) : "Exactly one of permEditor and splitPermEditor must be non-null";
		this._treeContainer = treeContainer;
		// The database tree container is looked up once and kept. Go-to navigation uses it after
		// construction without looking it up again.
		this._databaseTC = (DatabaseTC)this._treeContainer.getAncestor(DatabaseTC.class);
		this._database = ((SAObject)this._treeContainer.getSemanticObject()).getDatabase();
		this._permEditor = permEditor;
		this._splitPermEditor = splitPermEditor;
		// The item and details container are inner classes that read _treeContainer in their
		// constructors, so they must be created after that field is set.
		this._permEditorItem = new PermEditorItem();
		this._permEditorItemArray = new SCItem[]{this._permEditorItem};
		// _panelName is still null at this point because _init() has not yet run. The details
		// container therefore receives null as its name.
		this._permEditorDetailsContainer = new PermEditorDetailsContainer();
		// _init() runs last because it reads the editors, the tree container and the description
		// panel it creates.
		this._init();
	}

	/**
	 * Initializes the contents of this {@linkplain PermEditorPanel}.
	 */
	protected void _init() {
		// The primary editor is the table editor of the split editor when one exists, otherwise
		// the single editor. The constructor guarantees that exactly one of these is present.
		PermEditor primaryEditor = this._getPrimaryPermEditor();
		PermEditor.EditorType primaryEditorType = primaryEditor.getEditorType();
		// Profile keys are built from the runtime class name plus the editor type name. As a
		// result, each editor type keeps its own widths and sort order, and a subclass gets keys
		// separate from this class.
		String primaryKeyPrefix = this.getClass().getName()+'.'+primaryEditorType.name();
		PermEditor secondaryEditor = this._getSecondaryPermEditor();
		String secondaryKeyPrefix;

		// Create the description panel
		this._permEditorDescriptionPanel = new PermEditorDescriptionPanel(primaryEditor);

		// Add the split pane. Put the permission editor on top and the description panel on the bottom.
		// Only allow the permission editor to resize when the split pane resizes.
		this._splitPane = new JSplitPane(
				JSplitPane.VERTICAL_SPLIT,
				// Top component
				this._splitPermEditor != null ? this._splitPermEditor : this._permEditor.getScrollPane(),
				// Bottom component
				this._permEditorDescriptionPanel);
		// A resize weight of 1.0 gives all extra or lost height to the top editor, so the
		// description panel keeps its height when the window changes size.
		this._splitPane.setResizeWeight(1.0);
		// We need to keep track of this value so that we can restore it after the description becomes hidden
		// and revisible
		this._splitPaneDividerSize = this._splitPane.getDividerSize();

		// We need to keep track of this value so that we can restore it when the description panel is hidden
		// and rerevealed
		this._splitPaneBorder = this._splitPane.getBorder();

		this.setLayout(new BorderLayout());
		this.add(this._splitPane, BorderLayout.CENTER);

		// Compute all profile keys used for storing/loading divider locations and widths/sorting
		// preferences for the editors in this panel
		this._primaryWidthsProfileKey = primaryKeyPrefix+".widths";
		this._primarySortProfileKey = primaryKeyPrefix+".sort";
		// The secondary keys and the split divider key are only set when a split editor exists.
		// They stay null otherwise, and every use of them is guarded by a secondary-editor null
		// check.
		if(secondaryEditor != null) {
			PermEditor.EditorType secondaryEditorType = secondaryEditor.getEditorType();
			secondaryKeyPrefix = this.getClass().getName()+'.'+secondaryEditorType.name();
			this._secondaryWidthsProfileKey = secondaryKeyPrefix+".widths";
			this._secondarySortProfileKey = secondaryKeyPrefix+".sort";
			this._splitPermEditorDividerProfileKey = secondaryKeyPrefix+".divider";
		}

		// Determine the value for the tab name
		String tabKey;
		switch(primaryEditorType) {
		case TABLES_FOR_USER:
		case TABLES_FOR_USER_NO_LOAD_TRUNCATE:
			tabKey = "TABP_TABLE_PERMISSIONS";
			break;
		case VIEWS_FOR_USER:
			tabKey = "TABP_VIEW_PERMISSIONS";
			break;
		case PROCS_FOR_USER:
			tabKey = "TABP_PROCEDURE_AND_FUNCTION_PERMISSIONS";
			break;
		case SEQUENCEGENS_FOR_USER:
			tabKey = "TABP_SEQUENCE_GENERATOR_PERMISSIONS";
			break;
		case DBSPACES_FOR_USER:
			tabKey = "TABP_DBSPACE_PERMISSIONS";
			break;
		case USERS_FOR_TABLE:
		case USERS_FOR_TABLE_NO_LOAD_TRUNCATE:
		case USERS_FOR_VIEW:
		case USERS_FOR_PROC:
		case USERS_FOR_SEQUENCEGEN:
		case USERS_FOR_DBSPACE:
			tabKey = "TABP_PERMISSIONS";
			break;
		case COLUMN_PERMS:
			// Column permissions only appear as the secondary half of a split editor, never as the
			// primary type.
			throw new AssertionError("COLUMN_PERMS is not a valid primary editor type");
		default:
			throw new AssertionError("Unexpected primary editor type: "+primaryEditorType);
		}
		this._panelName = Support.getString(tabKey);

		// Populate the primary editor.
		this._getPrimaryPermEditor().populate();

		// Force the description panel to show the current selection.
		this._updateDescriptionPanel();

		// Attach listeners to the object sets of the editors.
		this._getPrimaryPermEditor().addObjectSetListener();
		if(secondaryEditor != null) {
			secondaryEditor.addObjectSetListener();
		}

		// Watch for a close request on the description panel.
		this._permEditorDescriptionPanel.addCloseListener(this);
	}

	/**
	 * Releases resources held by this {@linkplain PermEditorPanel} and ensures that it can be safely
	 * garbage collected.
	 */
	public void destroy() {
		// This makes destroy() idempotent, so a second call does nothing.
		if(this._isDestroyed) {
			return;
		}
		PermEditor secondaryEditor = this._getSecondaryPermEditor();
		PermEditor primaryEditor = this._getPrimaryPermEditor();
		// Stop listening to the object sets.
		primaryEditor.removeObjectSetListener();
		if(secondaryEditor != null) {
			secondaryEditor.removeObjectSetListener();
		}
		this._permEditorDescriptionPanel.removeCloseListener(this);
		if(this._permEditor != null) {
			// Deactivation must run before the editor is destroyed, because onKillActive detaches
			// listeners from the editor and saves divider locations. The second call in the split
			// branch returns early once the panel is inactive.
			this.onKillActive();
			this._permEditor.destroy();
			this._permEditor = null;
		}
		if(this._splitPermEditor != null) {
			this.onKillActive();
			this._splitPermEditor.destroy();
			this._splitPermEditor = null;
		}
		if(this._permEditorItem != null) {
			this._permEditorItem.releaseResources();
		}
		if(this._permEditorDetailsContainer != null) {
			this._permEditorDetailsContainer.releaseResources();
		}
		this._treeContainer = null;
		this._database = null;
		this._permEditor = null;
		this._splitPermEditor = null;
		this._permEditorItem = null;
		this._permEditorItemArray = null;
		this._permEditorDetailsContainer = null;
		this._permEditorDescriptionPanel = null;
		this._splitPane = null;
		this._splitPaneBorder = null;
		this._primaryWidthsProfileKey = null;
		this._primarySortProfileKey = null;
		this._secondaryWidthsProfileKey = null;
		this._secondarySortProfileKey = null;
		this._splitPermEditorDividerProfileKey = null;
		this._viewerManager = null;
		this._panelName = null;
		// Child components are removed so the Swing tree no longer holds the editors or the split
		// pane after destroy().
		DialogUtils.removeComponents(this);
		// This flag is set last so that any runnable deferred by the divider load sees a fully
		// cleared panel and returns.
		this._isDestroyed = true;
	}

	/**
	 * Returns the {@linkplain SADatabase} in which this <code>PermEditorPanel</code> is contained.
	 * @return the database
	 */
	public SADatabase getDatabase() {
		return this._database;
	}

	/**
	 * Returns the {@linkplain PermEditor} wrapped by this {@linkplain PermEditorPanel}.
	 * @return the {@linkplain PermEditor} wrapped by this {@linkplain PermEditorPanel}
	 */
	public PermEditor getPermEditor() {
		return this._permEditor;
	}

	/**
	 * Returns the {@linkplain PermEditorItem} associated with the {@linkplain PermEditor} wrapped by this
	 * {@linkplain PermEditorPanel}.
	 * @return the {@linkplain PermEditorItem} associated with the {@linkplain PermEditor} wrapped by this
	 * {@linkplain PermEditorPanel}
	 */
	public PermEditorItem getPermEditorItem() {
		return this._permEditorItem;
	}

	/**
	 * Returns {@code true} if this {@linkplain PermEditorPanel} is active, i.e. it is the selected panel.
	 * @return {@code true} if this {@linkplain PermEditorPanel} is active
	 */
	public boolean isActive() {
		return this._isActive;
	}

	/**
	 * Checks whether the primary editor is modified. If so, displays a confirmation dialog letting the
	 * user optionally save the modifications. Returns false if the user cancels the operation.
	 * @return false if the user cancels the operation in the confirmation dialog
	 */
	public boolean promptToSave() {
		// An inactive panel never prompts and reports success, so callers may proceed.
		if(!this._isActive) {
			return true;
		}
		PermEditor primaryEditor = this._getPrimaryPermEditor();
		// Only prompt to save if the editor is not being repopulated and they've made modifications.
		if(!primaryEditor.isRepopulating() && primaryEditor.isModified()) {
			// 0 is Yes and saves, and the save result decides whether the caller may continue. 1
			// is No, which discards the changes. Anything else, including closing the dialog,
			// cancels and returns false.
			switch(Support.showQuestionYesNoCancel(Support.getString("PERMEDIT_QUES_CONFIRM_SAVE"))) {
			case 0:
				// Yes
				return primaryEditor.save();
			case 1:
				// No
				primaryEditor.revert(false);
				return true;
			default:
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * Causes the active {@linkplain PermEditor} to update the {@linkplain SCViewerManager} with the selection.
	 */
	public void updateViewerSelection() {
		PermEditor activeEditor = this._getActivePermEditor();
		// This guard covers the case of no active editor, such as after destroy().
		if(activeEditor == null) {
			return;
		}
		// Tell the viewer manager that the selection has changed and provide our items as the selected items
		this._viewerManager.setSelectedDetailsItems(activeEditor.getSelectedRowCount() > 0 ? this._permEditorItemArray : null);
	}

	// *************************
	// *   SCDetailsPanel8     *
	// *************************

	public void setViewerManager(SCViewerManager vm) {
		this._viewerManager = vm;
	}

	public String getPanelName() {
		return this._panelName;
	}

	public void setPanelName(String name) {
		this._panelName = name;
	}

	// Does nothing
	public void refresh() {}

	// Called when this panel is selected.
	public void onSetActive() {
		// When the panel becomes active, load column widths, sorting and divider locations from the user's
		// preferences, apply the description visibility, and add listeners for selection changes, focus
		// changes, popup menu requests, and header changes.
		if(this._isActive || this._isActivating) {
			return;
		}
		this._isActivating = true;
		PermEditor primaryEditor = this._getPrimaryPermEditor();
		PermEditor secondaryEditor = this._getSecondaryPermEditor();

		// Stored widths and sort order are applied before the listeners are attached. This way the
		// header listener does not write these restored values back to the profile as if the user
		// had changed them.
		this._loadHeaderWidthsPreference(primaryEditor, _primaryWidthsProfileKey);
		this._loadSortIndexPreference(primaryEditor, _primarySortProfileKey);
		if(secondaryEditor != null) {
			this._loadHeaderWidthsPreference(secondaryEditor, _secondaryWidthsProfileKey);
			this._loadSortIndexPreference(secondaryEditor, _secondarySortProfileKey);
			this._loadSplitPermEditorDividerLocationPreference();
		}
		// Visibility must be applied before the divider load, because the load skips a hidden
		// description panel.
		this._applyDescriptionVisible();
		this._loadDescriptionDividerLocationPreference();
		primaryEditor.addFocusListener(this);
		primaryEditor.addMouseListener(this);
		primaryEditor.getSelectionModel().addListSelectionListener(this);
		primaryEditor.getModel().addTableModelListener(this);
		primaryEditor.addPermEditorPopupListener(this);
		primaryEditor.addPermEditorHeaderListener(this);
		if(secondaryEditor != null) {
			// Only the split editor reports which half is active, through its change events, so
			// only it gets a change listener.
			this._splitPermEditor.addChangeListener(this);
			secondaryEditor.addFocusListener(this);
			secondaryEditor.getSelectionModel().addListSelectionListener(this);
			secondaryEditor.getModel().addTableModelListener(this);
			secondaryEditor.addPermEditorPopupListener(this);
			secondaryEditor.addPermEditorHeaderListener(this);
		}
		Support.addPermEditorPanel(this);
		Support.getModeManager().addModeChangeListener(this);
		// The editor is activated once everything else is prepared.
		primaryEditor.setActive(true);
		// _isActive is set after all setup, so promptToSave and onKillActive treat a
		// half-activated panel as inactive.
		this._isActive = true;
		this._isActivating = false;
	}

	// Called when this panel is deselected.
	public void onKillActive() {
		// When this panel is deselected, we save the divider locations and remove the listeners.
		if(!this._isActive || this._isDeactivating) {
			return;
		}
		this._isDeactivating = true;
		PermEditor primaryEditor = this._getPrimaryPermEditor();
		PermEditor secondaryEditor = this._getSecondaryPermEditor();
		if(secondaryEditor != null) {
			// Divider locations are saved before any teardown while the split panes still reflect
			// the user's layout.
			this._saveSplitPermEditorDividerLocationPreference();
		}
		this._saveDescriptionDividerLocationPreference();
		// The selection is cleared before the listeners are removed, so the resulting selection
		// event still updates the description and the viewer selection.
		primaryEditor.clearSelection();
		primaryEditor.removeFocusListener(this);
		primaryEditor.removeMouseListener(this);
		primaryEditor.getSelectionModel().removeListSelectionListener(this);
		primaryEditor.getModel().removeTableModelListener(this);
		primaryEditor.removePermEditorPopupListener(this);
		primaryEditor.removePermEditorHeaderListener(this);
		if(secondaryEditor != null) {
			this._splitPermEditor.removeChangeListener(this);
			secondaryEditor.removeFocusListener(this);
			secondaryEditor.getSelectionModel().removeListSelectionListener(this);
			secondaryEditor.getModel().removeTableModelListener(this);
			secondaryEditor.removePermEditorPopupListener(this);
			secondaryEditor.removePermEditorHeaderListener(this);
		}
		Support.removePermEditorPanel(this);
		Support.getModeManager().removeModeChangeListener(this);
		// The editor is deactivated last.
		primaryEditor.setActive(false);
		this._isActive = false;
		this._isDeactivating = false;
	}

	// Does nothing
	public void onOpen(SCContainer container) {}

	public void releaseResources() {}

	public void redisplayItem(SCItem item) {}

	public void addItem(SCItem item) {}

	public void deleteItem(SCItem item) {}

	public JComponent getJComponent() {
		return this;
	}

	/**
	 * The viewer asks before switching away. Returning false from promptToSave keeps this panel
	 * selected.
	 */
	public boolean onKillActiveNotification() {
		return this.promptToSave();
	}

	/**
	 * Returns the {@linkplain SCDetailsContainer} for this {@linkplain PermEditorPanel}.
	 * @return the {@linkplain SCDetailsContainer} for this {@linkplain PermEditorPanel}
	 */
	public SCDetailsContainer getSCDetailsContainer() {
		return this._permEditorDetailsContainer;
	}

	/**
	 * {@inheritDoc}
	 * <p>The active {@linkplain PermEditor} selects all of its items.
	 */
	public void selectAllItems() {
		this._getActivePermEditor().selectAllItems();
	}

	/**
	 * {@inheritDoc}
	 * <p>The active {@linkplain PermEditor} inverts its selection.
	 */
	public void invertSelectedItems() {
		this._getActivePermEditor().invertSelectedItems();
	}

	/**
	 * {@inheritDoc}
	 * <p>Does nothing. The permissions editor panel displays a fixed details container.
	 */
	public void setSCDetailsContainer(SCDetailsContainer detailsCont) {}

	/**
	 * {@inheritDoc}
	 * <p>Does nothing.
	 */
	public void selectFirstItem() {}

	/**
	 * {@inheritDoc}
	 * <p>Returns false. The permissions editor does not select items by name.
	 */
	public boolean selectItemByName(String itemName) {
		return false;
	}

	/**
	 * {@inheritDoc}
	 * <p>Returns null.
	 */
	public Icon getIcon() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 * <p>The active {@linkplain PermEditor} deselects all of its selected rows.
	 */
	public void deselectAllItems() {
		this._getActivePermEditor().clearSelection();
	}

	/**
	 * {@inheritDoc}
	 * <p>Returns true once this panel has been destroyed.
	 */
	public boolean areResourcesReleased() {
		return this._isDestroyed;
	}

	/**
	 * {@inheritDoc}
	 * <p>Returns the names of the columns displayed in the active editor.
	 */
	public String[] getColumnNames() {
		return this._getActivePermEditor().getSortMenuNames();
	}

	/**
	 * {@inheritDoc}
	 * <p>Always returns {@code null}.
	 */
	public String[] getColumnNameHints() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 * <p>Returns the mnemonics associated with the columns displayed in the active editor.
	 */
	public char[] getColumnMnemonics() {
		return this._getActivePermEditor().getSortMenuMnemonics();
	}

	/**
	 * {@inheritDoc}
	 * <p>Returns the mnemonic indexes associated with the columns displayed in the active editor.
	 */
	public int[] getColumnMnemonicIndexes() {
		return this._getActivePermEditor().getSortMenuMnemonicIndexes();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getSortedColumn() {
		PermEditor activeEditor = this._getActivePermEditor();
		// There will only ever be one column sorted
		int column = activeEditor.getSortColumn() + 1;
		return activeEditor.isAscending() ? column : -column;
	}

	/**
	 * {@inheritDoc}
	 * <p>Handles the sort command (205); the parameter holds the 1-based column to sort by. Sorting by the
	 * column that is already sorted reverses the direction.
	 */
	public void onCommand(int commandId, int column) {
		// Every command id other than 205 is ignored here.
		if(commandId != 205) {
			return;
		}
		PermEditor activeEditor = this._getActivePermEditor();
		// The incoming column is 1-based and may carry a sign. Math.abs drops the direction, so
		// the direction comes only from the toggle below.
		int sortColumn = Math.abs(column) - 1;
		// Choosing the column that is already sorted flips the direction. Any other column always
		// starts ascending.
		activeEditor.sort(sortColumn, activeEditor.getSortColumn() == sortColumn ? !activeEditor.isAscending() : true);
	}

	/**
	 * {@inheritDoc}
	 * <p>Returns null. Status bar text is not shown.
	 */
	public String getStatusBarText() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 * <p>Returns the number of rows in the active editor.
	 */
	public int getNumberOfObjects() {
		return this._getActivePermEditor().getRowCount();
	}

	/**
	 * {@inheritDoc}
	 * <p>Returns the number of selected rows in the active editor.
	 */
	public int getNumberOfSelectedObjects() {
		return this._getActivePermEditor().getSelectedRowCount();
	}

	// *************************
	// *    ChangeListener     *
	// *************************

	/**
	 * Updates the description text and selection.
	 */
	public void stateChanged(ChangeEvent ce) {
		this._updateDescriptionPanel();
		this.updateViewerSelection();
	}

	// *************************
	// *    FocusListener      *
	// *************************

	/**
	 * Updates the selection.
	 */
	public void focusGained(FocusEvent fe) {
		this.updateViewerSelection();
	}

	/**
	 * Does nothing.
	 */
	public void focusLost(FocusEvent fe) {}

	// *************************
	// *    MouseListener      *
	// *************************

	public void mouseClicked(MouseEvent me) {
		PermEditor primaryEditor = this._getPrimaryPermEditor();
		if(me.getSource() == primaryEditor) {
			// Only the primary editor has a mouse listener. Only a double click in column 0
			// navigates, so clicks on permission cells keep their own behaviour.
			if(primaryEditor.columnAtPoint(me.getPoint()) == 0 && me.getClickCount() > 1) {
				// A double click on the first column goes to the object of the row
				this._goToTreeContainer();
			}
		}
	}

	/**
	 * Does nothing.
	 */
	public void mouseEntered(MouseEvent me) {}

	/**
	 * Does nothing.
	 */
	public void mouseExited(MouseEvent me) {}

	/**
	 * Does nothing.
	 */
	public void mousePressed(MouseEvent me) {}

	/**
	 * Does nothing.
	 */
	public void mouseReleased(MouseEvent me) {}

	// *************************
	// *  ListSelectionListener*
	// *************************

	/**
	 * Updates the description panel and the viewer selection.
	 */
	public void valueChanged(ListSelectionEvent lse) {
		// The description follows only the active editor. Events from the other half of a split
		// editor still refresh the viewer selection.
		if(lse.getSource() == this._getActivePermEditor().getSelectionModel()) {
			this._updateDescriptionPanel();
		}
		this.updateViewerSelection();
	}

	// *************************
	// *    TableModelListener *
	// *************************

	/**
	 * Updates the description panel and the viewer selection.
	 */
	public void tableChanged(TableModelEvent tme) {
		// Only model changes of the active editor refresh the description. The viewer selection is
		// always refreshed.
		if(tme.getSource() == this._getActivePermEditor().getModel()) {
			this._updateDescriptionPanel();
		}
		this.updateViewerSelection();
	}

	// *****************************
	// *    PermEditorPopupListener*
	// *****************************

	/**
	 * Updates the viewer selection and shows the user a context menu.
	 */
	public void popupMenuRequested(PermEditorPopupEvent pepe) {
		this.updateViewerSelection();
		this._showPopupMenu(pepe);
	}

	// *****************************
	// *    PermEditorHeaderListener
	// *****************************

	/**
	 * Saves the new column widths in the user's profile with the appropriate key.
	 */
	public void columnWidthsChanged(PermEditorHeaderEvent event) {
		Object source = event.getSource();
		int[] columnWidths = event.getColumnWidths();
		String profileKey;
		// The event source picks the profile key, because the same listener serves both editors. A
		// source that is neither editor is an assertion failure.
		if(source == this._getPrimaryPermEditor()) {
			profileKey = this._primaryWidthsProfileKey;
		} else if(source == this._getSecondaryPermEditor()) {
			profileKey = this._secondaryWidthsProfileKey;
		} else {
			// An unexpected event source is an assertion failure rather than a write under some
			// other key.
			throw new AssertionError("Unexpected event source: "+source);
		}
		Support.getProfile().writeString(
				profileKey,
				SQLAnyUtils.buildProfileIntegerList(columnWidths));
	}

	/**
	 * Saves the new sorting preferences in the user's profile with the appropriate key.
	 */
	public void sortingChanged(PermEditorHeaderEvent event) {
		Object source = event.getSource();
		int sortColumn = event.getSortColumn();
		boolean isAscending = event.isAscending();
		String profileKey;
		if(source == this._getPrimaryPermEditor()) {
			profileKey = this._primarySortProfileKey;
		} else if(source == this._getSecondaryPermEditor()) {
			profileKey = this._secondarySortProfileKey;
		} else {
			throw new AssertionError("Unexpected event source: "+source);
		}
		int sortValue;
		// A sort column of -1 means unsorted and is stored as 0. Any other column is stored
		// 1-based and signed by direction. For example, column 2 ascending is stored as 3 and
		// descending as -3. _loadSortIndexPreference reverses this encoding.
		if(sortColumn == -1) {
			sortValue = 0;
		} else {
			sortValue = isAscending ? sortColumn + 1 : - (sortColumn + 1);
		}
		Support.getProfile().writeString(
				profileKey,
				String.valueOf(sortValue));
	}

	// *****************************
	// *    SybTitledPanelCloseListener
	// *****************************

	// Respond to a close request on the description panel
	public void closeRequested(SybTitledPanelCloseEvent stpce) {
		// Closing the description panel is the same as toggling "Show Description", so the shared
		// preference is updated too.
		PermEditorPanel.toggleShowingDescription(this);
	}

	@Override
	public boolean canModeChange() {
		// A mode change is vetoed under the same rule as leaving the panel: the user may cancel
		// the save prompt.
		return this.onKillActiveNotification();
	}

	@Override
	public void modeChanged(boolean isActive) {
		// no-op
	}

	@Override
	public void modeChanged(ModeManager.Mode oldMode, ModeManager.Mode newMode) {
		// no-op
	}

	// *************************
	// *        Utilities      *
	// *************************

	/**
	 * Returns the primary {@linkplain PermEditor} wrapped by this {@linkplain PermEditorPanel}.
	 * @return the primary {@linkplain PermEditor} wrapped by this {@linkplain PermEditorPanel}
	 */
	protected PermEditor _getPrimaryPermEditor() {
		// The primary editor is the split editor's table editor when a split editor exists. The
		// secondary editor is its column editor. This matches the profile keys built in _init().
		return this._splitPermEditor != null
		   ? this._splitPermEditor.getTablePermEditor()
		   : this._permEditor;
	}

	/**
	 * Returns the split (secondary) {@linkplain PermEditor} wrapped by this {@linkplain PermEditorPanel}.
	 * @return the split {@linkplain PermEditor} wrapped by this {@linkplain PermEditorPanel} or {@code null}
	 */
	protected PermEditor _getSecondaryPermEditor() {
		return this._splitPermEditor != null
		   ? this._splitPermEditor.getColumnPermEditor()
		   : null;
	}

	/**
	 * Returns the active {@linkplain PermEditor} wrapped by this {@linkplain PermEditorPanel}.
	 * @return the active {@linkplain PermEditor} wrapped by this {@linkplain PermEditorPanel}
	 */
	protected PermEditor _getActivePermEditor() {
		// The active editor is whichever half of the split editor is active. Without a split
		// editor it is always the single editor.
		return this._splitPermEditor != null
		   ? this._splitPermEditor.getActivePermEditor()
		   : this._permEditor;
	}

	/**
	 * Calls the {@linkplain DatabaseTC#goToTreeContainer} method for the selection in the primary table editor.
	 */
	protected void _goToTreeContainer() {
		PermEditor primaryEditor = this._getPrimaryPermEditor();
		Filters.ObjectType type;
		String objectName;
		switch(primaryEditor.getEditorType()) {
		case TABLES_FOR_USER:
		case TABLES_FOR_USER_NO_LOAD_TRUNCATE:
			SATable table;
			if((table = this._getGoToMenuItemTable()) == null) {
				return;
			}
			type = Filters.ObjectType.TABLE;
			objectName = table.getDisplayName();
			break;
		case VIEWS_FOR_USER:
			SAView view;
			if((view = this._getGoToMenuItemView()) == null) {
				return;
			}
			type = Filters.ObjectType.VIEW;
			objectName = view.getDisplayName();
			break;
		case PROCS_FOR_USER:
			SAProcedure procedure;
			if((procedure = this._getGoToMenuItemProcedure()) == null) {
				return;
			}
			type = Filters.ObjectType.PROC;
			objectName = procedure.getDisplayName();
			break;
		case SEQUENCEGENS_FOR_USER:
			SASequenceGenerator sequenceGenerator;
			if((sequenceGenerator = this._getGoToMenuItemSequenceGenerator()) == null) {
				return;
			}
			type = Filters.ObjectType.SEQUENCEGEN;
			objectName = sequenceGenerator.getDisplayName();
			break;
		case DBSPACES_FOR_USER:
			SADbspace dbspace;
			if((dbspace = this._getGoToMenuItemDbspace()) == null) {
				return;
			}
			type = Filters.ObjectType.DBSPACE;
			objectName = dbspace.getDisplayName();
			break;
		case USERS_FOR_TABLE:
		case USERS_FOR_TABLE_NO_LOAD_TRUNCATE:
		case USERS_FOR_VIEW:
		case USERS_FOR_PROC:
		case USERS_FOR_SEQUENCEGEN:
		case USERS_FOR_DBSPACE:
			SAUser user;
			if((user = this._getGoToMenuItemUser()) == null) {
				return;
			}
			switch(user.getType()) {
			case USER:
			case PUBLISHER:
			case REMOTE:
			case CONSOLIDATED:
				// Without role-based security, plain users, publishers, remote and consolidated
				// users are found under the user/group node. With it, they are found under the
				// user node.
				type = this._database.isRoleBasedSecurityAvailable() ? Filters.ObjectType.USER : Filters.ObjectType.USERGROUP;
				break;
			case GROUP:
				type = Filters.ObjectType.USERGROUP;
				break;
			// A user that is also an extended role is navigated to as a user here. The context
			// menu separately offers going to it as a role.
			case USEREXTROLE:
				type = Filters.ObjectType.USER;
				break;
			case ROLE:
			case SYSROLE:
				type = Filters.ObjectType.ROLE;
				break;
			default:
				throw new AssertionError("Unexpected user type: "+user.getType());
			}
			objectName = user.getDisplayName();
			break;
		case COLUMN_PERMS:
		default:
			throw new AssertionError("Unexpected primary editor type: "+primaryEditor.getEditorType());
		}
		this._databaseTC.goToTreeContainer(type, objectName);
	}

	/**
	 * Returns the selected {@linkplain SATable} in the primary table editor. If there is no valid table
	 * selected, returns {@code null}.
	 * @return the selected {@linkplain SATable} in the primary table editor or {@code null} if there is no
	 * valid table selected
	 */
	protected SATable _getGoToMenuItemTable() {
		PermEditor primaryEditor = this._getPrimaryPermEditor();
		int selectedRow = primaryEditor.getSelectedRow();
		// The upper bound guards against a stale selection index after rows were removed.
		if(selectedRow < 0 || selectedRow >= primaryEditor.getRowCount()) {
			return null;
		}
		PermEditorTableModel model = (PermEditorTableModel)primaryEditor.getModel();
		PermEditorRow row = model.getRow(selectedRow);
		SAPerms permissions = row.getPerms();

		try {
			// Tables are looked up by the display name built from name and owner. A lookup failure
			// is shown to the user and treated as no selection.
			return this._database.getTableSet().getObjectByName(SATable.getDisplayName(permissions.getObjectName(), permissions.getObjectOwner()));
		} catch(SAException e) {
			Support.showSAException(e);
		}
		return null;
	}

	/**
	 * Returns the selected {@linkplain SAView} in the primary table editor. If there is no valid view
	 * selected, returns {@code null}.
	 * @return the selected {@linkplain SAView} in the primary table editor or {@code null} if there is no
	 * valid view selected
	 */
	protected SAView _getGoToMenuItemView() {
		PermEditor primaryEditor = this._getPrimaryPermEditor();
		int selectedRow = primaryEditor.getSelectedRow();
		if(selectedRow < 0 || selectedRow >= primaryEditor.getRowCount()) {
			return null;
		}
		PermEditorTableModel model = (PermEditorTableModel)primaryEditor.getModel();
		PermEditorRow row = model.getRow(selectedRow);
		SAPerms permissions = row.getPerms();

		try {
			return this._database.getViewSet().getObjectByName(SAView.getDisplayName(permissions.getObjectName(), permissions.getObjectOwner()));
		} catch(SAException e) {
			Support.showSAException(e);
		}
		return null;
	}

	/**
	 * Returns the selected {@linkplain SAProcedure} in the primary table editor. If there is no valid procedure
	 * selected, returns {@code null}.
	 * @return the selected {@linkplain SAProcedure} in the primary table editor or {@code null} if there is no
	 * valid procedure selected
	 */
	protected SAProcedure _getGoToMenuItemProcedure() {
		PermEditor primaryEditor = this._getPrimaryPermEditor();
		int selectedRow = primaryEditor.getSelectedRow();
		if(selectedRow < 0 || selectedRow >= primaryEditor.getRowCount()) {
			return null;
		}
		PermEditorTableModel model = (PermEditorTableModel)primaryEditor.getModel();
		PermEditorRow row = model.getRow(selectedRow);
		SAPerms permissions = row.getPerms();

		try {
			return this._database.getProcedureSet().getObjectByName(SAProcedure.getDisplayName(permissions.getObjectName(), permissions.getObjectOwner()));
		} catch(SAException e) {
			Support.showSAException(e);
		}
		return null;
	}

	/**
	 * Returns the selected {@linkplain SASequenceGenerator} in the primary table editor. If there is no valid
	 * sequence generator selected, returns {@code null}.
	 * @return the selected {@linkplain SASequenceGenerator} in the primary table editor or {@code null} if
	 * there is no valid sequence generator selected
	 */
	protected SASequenceGenerator _getGoToMenuItemSequenceGenerator() {
		PermEditor primaryEditor = this._getPrimaryPermEditor();
		int selectedRow = primaryEditor.getSelectedRow();
		if(selectedRow < 0 || selectedRow >= primaryEditor.getRowCount()) {
			return null;
		}
		PermEditorTableModel model = (PermEditorTableModel)primaryEditor.getModel();
		PermEditorRow row = model.getRow(selectedRow);
		SAPerms permissions = row.getPerms();

		try {
			return this._database.getSequenceGeneratorSet().getObjectByName(SASequenceGenerator.getDisplayName(permissions.getObjectName(), permissions.getObjectOwner()));
		} catch(SAException e) {
			Support.showSAException(e);
		}
		return null;
	}

	/**
	 * Returns the selected {@linkplain SADbspace} in the primary table editor. If there is no valid dbspace
	 * selected, returns {@code null}.
	 * @return the selected {@linkplain SADbspace} in the primary table editor or {@code null} if there is no
	 * valid dbspace selected
	 */
	protected SADbspace _getGoToMenuItemDbspace() {
		PermEditor primaryEditor = this._getPrimaryPermEditor();
		int selectedRow = primaryEditor.getSelectedRow();
		if(selectedRow < 0 || selectedRow >= primaryEditor.getRowCount()) {
			return null;
		}
		PermEditorTableModel model = (PermEditorTableModel)primaryEditor.getModel();
		PermEditorRow row = model.getRow(selectedRow);
		SAPerms permissions = row.getPerms();

		try {
			// Dbspaces are looked up by plain object name, without an owner.
			return this._database.getDbspaceSet().getObjectByName(permissions.getObjectName());
		} catch(SAException e) {
			Support.showSAException(e);
		}
		return null;
	}

	/**
	 * Returns the selected {@linkplain SAUser} in the primary table editor. If there is no valid user
	 * selected, returns {@code null}.
	 * @return the selected {@linkplain SAUser} in the primary table editor or {@code null} if there is no
	 * valid user selected
	 */
	protected SAUser _getGoToMenuItemUser() {
		PermEditor primaryEditor = this._getPrimaryPermEditor();
		int selectedRow = primaryEditor.getSelectedRow();
		if(selectedRow < 0 || selectedRow >= primaryEditor.getRowCount()) {
			return null;
		}
		PermEditorTableModel model = (PermEditorTableModel)primaryEditor.getModel();
		PermEditorRow row = model.getRow(selectedRow);
		SAPerms permissions = row.getPerms();

		try {
			// For the users-for-object editors, each row's grantee is the user to navigate to.
			return this._database.getUserSet().getObjectByName(permissions.getGranteeName());
		} catch(SAException e) {
			Support.showSAException(e);
		}
		return null;
	}

	/**
	 * Updates the {@linkplain PermEditorDescriptionPanel} to display the current selection in the active
	 * {@linkplain PermEditor}.
	 */
	protected void _updateDescriptionPanel() {
		PermEditor activeEditor = this._getActivePermEditor();
		PermEditorRow row;
		int selectedRow = activeEditor.getSelectedRow();
		// An out-of-range or missing selection clears the description by passing null.
		if(selectedRow >= 0 && selectedRow < activeEditor.getRowCount()) {
			PermEditorTableModel model = (PermEditorTableModel)activeEditor.getModel();
			row = model.getRow(selectedRow);
		} else {
			row = null;
		}
		this._permEditorDescriptionPanel.setPermEditorRow(row);
	}

	/**
	 * Shows the user a context menu at the point where the user right-clicked.
	 * @param pepe the {@linkplain PermEditorPopupEvent} containing the details of the right-click
	 */
	protected void _showPopupMenu(PermEditorPopupEvent pepe) {
		// No menu can be built before the viewer manager is set in setViewerManager().
		if(this._viewerManager == null) {
			return;
		}

		// Get the popup menu items from the viewer manager
		JMenuItem[] menuItems = this._viewerManager.buildContextMenuItems();

		// Create a popup menu and add the menu items to it; null items become separators
		JPopupMenu popupMenu;
		// A null item array shows no menu at all. Null entries inside the array become separators.
		if(menuItems != null) {
			popupMenu = new JPopupMenu(null);
			MouseEvent me = pepe.getMouseEvent();
			for(JMenuItem menuItem : menuItems) {
				if(menuItem == null) {
					popupMenu.addSeparator();
				} else {
					popupMenu.add(menuItem);
				}
			}

			// Set the viewer manager's popup menu
			this._viewerManager.setPopupMenu(popupMenu);
			// The popup is shown between startWait and endWait, and the menu is registered first
			// so the viewer can route its commands.
			this._viewerManager.startWait();

			// Show the popup menu
			UIUtils.showJPopupMenu(popupMenu, (JComponent)me.getSource(), me.getPoint());

			this._viewerManager.endWait();
		}
	}

	/**
	 * Loads column width preferences from the user's profile preferences.
	 * @param permEditor the {@linkplain PermEditor} whose column widths are to be set
	 * @param profileKey the profile key to query. This key is used to get a string of comma-delimited
	 * integers from which the column widths are loaded
	 */
	protected void _loadHeaderWidthsPreference(PermEditor permEditor, String profileKey) {
		if(permEditor == null) {
			return;
		}
		String widthsListString;
		// A missing key leaves the editor's current widths untouched. There is no fallback array.
		if((widthsListString = Support.getProfile().readString(profileKey)) == null) {
			// No preference saved; keep the default column widths.
			return;
		}

		// Parse the list of column widths into an array.
		int[] columnWidths = SQLAnyUtils.parseProfileIntegerList(widthsListString);
		int savedColumnCount = columnWidths.length;
		int actualColumnCount = permEditor.getColumnCount();
		TableColumnModel columnModel = permEditor.getColumnModel();

		// Drop saved widths for columns that the table does not have.
		if(savedColumnCount > actualColumnCount) {
			int[] temp = new int[actualColumnCount];
			System.arraycopy(columnWidths, 0, temp, 0, actualColumnCount);
			columnWidths = temp;
		}

		// Ensure that each value lies in the range [minimumValue, maximumValue].
		int minimumValue = 15;
		int maximumValue = 4000;
		// The loop stops at the smaller of the two counts. When fewer widths were saved than there
		// are columns, the extra columns keep their default widths.
		for(int i = 0, end = Math.min(savedColumnCount, actualColumnCount); i < end; i++) {
			int columnWidth = columnWidths[i];
			if(columnWidth < minimumValue) {
				columnWidth = minimumValue;
			} else if(columnWidth > maximumValue) {
				columnWidth = maximumValue;
			}
			columnModel.getColumn(i).setPreferredWidth(columnWidth);
		}
	}

	/**
	 * Loads sorting preferences from the user's profile preferences.
	 * @param permEditor the {@linkplain PermEditor} whose sorting preferences are to be applied
	 * @param profileKey the profile key to query. This key is used to get an int from which the sort
	 * column and direction are loaded
	 */
	protected void _loadSortIndexPreference(PermEditor permEditor, String profileKey) {
		int sortIndex;
		boolean ascending = true;

		// Start with the default sort column.
		sortIndex =  permEditor.getEditorType().getDefaultSortColumn();

		// See if we can load a different value from the user's preferences.
		String sortIndexString;
		if((sortIndexString = Support.getProfile().readString(profileKey)) != null) {
			try {
				int sortIndexPreference = Integer.parseInt(sortIndexString);
				// Ignore values that are out of range and behave as if the preference didn't exist.
				if(Math.abs(sortIndexPreference) <= permEditor.getColumnCount()) {
					// Zero is the stored form of "no sort", which sortingChanged writes when the
					// sort column is -1.
					if(sortIndexPreference == 0) {
						// No sorting
						sortIndex = -1;
						ascending = true;
					} else {
						// One column is selected for sorting.
						sortIndex = Math.abs(sortIndexPreference) - 1;
						ascending = sortIndexPreference > 0;
					}
				}
			} catch(@SuppressWarnings("unused") NumberFormatException e) {
				// Ignore; this will happen if the user's preferences are corrupted. We act as if the
				// preference does not exist.
			}
		}

		// Apply the sort to the permissions editor
		permEditor.sort(sortIndex, ascending);
	}

	/**
	 * Updates the description panel visibility based on the current "Show Description" setting.
	 */
	public void _applyDescriptionVisible() {
		// When the description panel is hidden, the divider and the border of the split pane are hidden too;
		// both are restored when the description panel is shown again.
		if(isShowingDescription()) {
			// The cached divider size and border are restored. These were captured in _init()
			// before anything could hide them.
			this._splitPane.setDividerSize(this._splitPaneDividerSize);
			this._splitPane.setBorder(this._splitPaneBorder);
			this._permEditorDescriptionPanel.setVisible(true);
			this._updateDescriptionPanel();
		} else {
			this._permEditorDescriptionPanel.setVisible(false);
			// A zero-size divider and an empty border make the hidden description take no space
			// and show no frame.
			this._splitPane.setDividerSize(INVISIBLE_DIVIDER_SIZE);
			this._splitPane.setBorder(INVISIBLE_BORDER);
		}
	}

	/**
	 * Loads the location of the splitter between the primary {@linkplain PermEditor} and the description
	 * panel.
	 */
	protected void _loadDescriptionDividerLocationPreference() {
		// A hidden description panel has no meaningful divider, so its location is neither loaded
		// nor saved. The same guard in the save method keeps the stored value from being
		// overwritten with the zero-size divider state.
		if(!this._permEditorDescriptionPanel.isVisible()) {
			return;
		}
		int splitterLocation = DEFVAL_DIVIDER_DESCRIPTION;
		String splitterLocationString;
		if((splitterLocationString = Support.getProfile().readString(PROFKEY_DIVIDER_DESCRIPTION)) != null) {
			try {
				splitterLocation = Integer.parseInt(splitterLocationString);
			} catch(@SuppressWarnings("unused") NumberFormatException e) {
				// Ignore; this will happen if the user's preferences are corrupted. We act as if the
				// preference does not exist.
			}
		}
		// The location is applied at once so the pane has a sensible split before layout. The
		// deferred step below can only lower it, never raise it.
		this._splitPane.setDividerLocation(splitterLocation);
		// The anonymous runnable can only capture an effectively final local, so the parsed or
		// default location is copied here.
		final int finalSplitterLocation = splitterLocation;

		// Invoke the following later in the event queue. By deferring the following, we are able to base our
		// calculations on the final size of the JSplitPane.
		SwingUtilities.invokeLater(
				new Runnable() {
					public void run() {
						// The runnable can run after destroy() has nulled these fields. Without
						// this check the deferred layout step would dereference a released split
						// pane or description panel.
						if(PermEditorPanel.this._isDestroyed || PermEditorPanel.this._splitPane == null || PermEditorPanel.this._permEditorDescriptionPanel == null) {
							// This PermEditorPanel may have been destroyed in the meantime.
							return;
						}
						// The usable height excludes the divider itself. For example, a 600-pixel
						// split pane with a 5-pixel divider and a 150-pixel preferred description
						// height gives 595 usable pixels and a largest divider location of 445.
						int actualHeight = PermEditorPanel.this._splitPane.getHeight() - PermEditorPanel.this._splitPane.getDividerSize();
						int maximumSplitterLocation = actualHeight - PermEditorPanel.this._permEditorDescriptionPanel.getPreferredSize().height;
						// Keep the description panel at its preferred height.
						if(finalSplitterLocation > maximumSplitterLocation) {
							PermEditorPanel.this._splitPane.setDividerLocation(maximumSplitterLocation);
						}
					}
		});
	}

	/**
	 * Saves the location of the splitter between the primary {@linkplain PermEditor} and the description
	 * panel.
	 */
	protected void _saveDescriptionDividerLocationPreference() {
		// Saving only while the panel is visible keeps the user's last visible split.
		// toggleShowingDescription relies on this by saving before it hides the panel.
		if(!this._permEditorDescriptionPanel.isVisible()) {
			return;
		}
		int splitterLocation = this._splitPane.getDividerLocation();
		Support.getProfile().writeString(PROFKEY_DIVIDER_DESCRIPTION, String.valueOf(splitterLocation));
	}

	/**
	 * Loads the location of the splitter between the two {@linkplain PermEditor}s in the split editor
	 * displayed in this panel.
	 */
	protected void _loadSplitPermEditorDividerLocationPreference() {
		int splitterLocation = DEFVAL_DIVIDER_SPLITPERMEDITOR;
		String splitterLocationString;
		// This key is non-null only for split editors, and both this method and the save method
		// are called only when a secondary editor exists.
		if((splitterLocationString = Support.getProfile().readString(this._splitPermEditorDividerProfileKey)) != null) {
			try {
				splitterLocation = Integer.parseInt(splitterLocationString);
			} catch(@SuppressWarnings("unused") NumberFormatException e) {
				// Ignore; this will happen if the user's preferences are corrupted. We act as if the
				// preference does not exist.
			}
		}
		this._splitPermEditor.getSplitPane().setDividerLocation(splitterLocation);
	}

	/**
	 * Saves the location of the splitter between the two {@linkplain PermEditor}s in the split editor
	 * displayed in this panel.
	 */
	protected void _saveSplitPermEditorDividerLocationPreference() {
		int splitterLocation = this._splitPermEditor.getSplitPane().getDividerLocation();
		Support.getProfile().writeString(this._splitPermEditorDividerProfileKey, String.valueOf(splitterLocation));
	}

	// *************************
	// *  PermEditorItem       *
	// *************************

	/**
	 * An {@linkplain SCItem} implementation that exposes certain menu items and commands that apply to a
	 * {@link PermEditor} owned by the {@linkplain PermEditorPanel}.
	 */
	public class PermEditorItem extends SQLAnyBaseItem {

		// *************************
		// *      Constructor      *
		// *************************

		PermEditorItem() {
			// The item has an empty name and shares the tree container's semantic object. It
			// exists only to carry the editor's menus and commands.
			super("", PermEditorPanel.this._treeContainer, PermEditorPanel.this._treeContainer.getSemanticObject());
		}

		// *************************
		// *      Methods          *
		// *************************

		/**
		 * {@inheritDoc}
		 * <p>Fills the context menu with the permission editor's commands, such as "Save", "Revert",
		 * "Show Inherited", "Show Description", "Go To", grant and revoke commands, "Copy" and "Delete".
		 */
		public SCMenu getContextMenu(boolean extended, Enumeration items) {
			PermEditor activeEditor = PermEditorPanel.this._getActivePermEditor();

			if(activeEditor == null) {
				// No editor available
				return null;
			}
			SQLAnyMenu contextMenu = new SQLAnyMenu();
			SAPerms.ObjectType objectType = activeEditor.getEditorType().getObjectType();
			SQLAnyMenuItem menuItem;
			SQLAnyMenu menu;
			SQLAnyMenu menu1;
			SQLAnyMenu menu2;

			boolean roleBasedSecurityAvailable = PermEditorPanel.this._database.isRoleBasedSecurityAvailable();
			// Without role-based security, inherited permissions are always shown as off, whatever
			// the shared toggle holds.
			boolean showInherited = roleBasedSecurityAvailable
			                         ? PermEditorPanel.isShowingInherited()
			                         : false;

			// The extended menu omits the save, revert and toggle entries and keeps only the
			// object-specific commands.
			if(!extended) {
				contextMenu.addItem(new SQLAnyMenuItem(
						SAPluginCommand.PERMEDIT_SAVE.cmdId(),
						Support.ICON_SAVE_TO_DB,
						Support.getString("PERMEDIT_CTXT_MENU_SAVE"),
						Support.getString("PERMEDIT_CTXT_MHNT_SAVE"),
						KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
				contextMenu.addItem(new SQLAnyMenuItem(
						SAPluginCommand.PERMEDIT_REVERT.cmdId(),
						Support.getString("PERMEDIT_CTXT_MENU_REVERT"),
						Support.getString("PERMEDIT_CTXT_MHNT_REVERT")));
				contextMenu.addItem(new SQLAnyMenuItem());
				// 4 is the check box item state
				menuItem = new SQLAnyMenuItem(
						4,
						SAPluginCommand.PERMEDIT_SHOW_INHERITED.cmdId(),
						Support.getString("PERMEDIT_CTXT_MENU_SHOW_INHERITED"),
						Support.getString("PERMEDIT_CTXT_MHNT_SHOW_INHERITED"));
				menuItem.setSelected(showInherited);
				// The inherited toggle cannot be used without role-based security. It stays
				// visible but disabled.
				menuItem.setEnabled(roleBasedSecurityAvailable);
				contextMenu.addItem(menuItem);
				menuItem = new SQLAnyMenuItem(
						4,
						SAPluginCommand.PERMEDIT_SHOW_DESCRIPTION.cmdId(),
						Support.getString("PERMEDIT_CTXT_MENU_SHOW_DESCRIPTION"),
						Support.getString("PERMEDIT_CTXT_MHNT_SHOW_DESCRIPTION"));
				menuItem.setSelected(isShowingDescription());
				contextMenu.addItem(menuItem);
				contextMenu.addItem(new SQLAnyMenuItem());
			}

			SATable table;
			SAView view;
			SAProcedure procedure;
			SAUser user;

			switch(activeEditor.getEditorType()) {
			case TABLES_FOR_USER:
			case TABLES_FOR_USER_NO_LOAD_TRUNCATE:
				// Get the table for the currently-selected row
				if((table = PermEditorPanel.this._getGoToMenuItemTable()) != null) {
					switch(table.getType()) {
					case BASE:
						contextMenu.addItem(new SQLAnyMenuItem(
								SAPluginCommand.GO_TO_TABLE.cmdId(),
								Support.getString("PERMEDIT_CTXT_MENU_GO_TO_TABLE"),
								Support.getString("PERMEDIT_CTXT_MHNT_GO_TO_TABLE"),
								KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
						break;
					case GBLTEMP:
						contextMenu.addItem(new SQLAnyMenuItem(
								SAPluginCommand.GO_TO_TABLE.cmdId(),
								Support.getString("PERMEDIT_CTXT_MENU_GO_TO_GLOBAL_TEMPORARY_TABLE"),
								Support.getString("PERMEDIT_CTXT_MHNT_GO_TO_GLOBAL_TEMPORARY_TABLE"),
								KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
						break;
					case PROXY:
						contextMenu.addItem(new SQLAnyMenuItem(
								SAPluginCommand.GO_TO_TABLE.cmdId(),
								Support.getString("PERMEDIT_CTXT_MENU_GO_TO_PROXY_TABLE"),
								Support.getString("PERMEDIT_CTXT_MHNT_GO_TO_PROXY_TABLE"),
								KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
						break;
					default:
						throw new AssertionError("Unexpected table type: "+table.getType());
					}
					contextMenu.addItem(new SQLAnyMenuItem());
				}
				break;
			case VIEWS_FOR_USER:
				if((view = PermEditorPanel.this._getGoToMenuItemView()) != null) {
					switch(view.getType()) {
					case VIEW:
						contextMenu.addItem(new SQLAnyMenuItem(
								SAPluginCommand.GO_TO_VIEW.cmdId(),
								Support.getString("PERMEDIT_CTXT_MENU_GO_TO_VIEW"),
								Support.getString("PERMEDIT_CTXT_MHNT_GO_TO_VIEW"),
								KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
						break;
					case MATVIEW:
						contextMenu.addItem(new SQLAnyMenuItem(
								SAPluginCommand.GO_TO_VIEW.cmdId(),
								Support.getString("PERMEDIT_CTXT_MENU_GO_TO_MATERIALIZED_VIEW"),
								Support.getString("PERMEDIT_CTXT_MHNT_GO_TO_MATERIALIZED_VIEW"),
								KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
						break;
					default:
						throw new AssertionError("Unexpected view type: "+view.getType());
					}
					contextMenu.addItem(new SQLAnyMenuItem());
				}
				break;
			case PROCS_FOR_USER:
				if((procedure = PermEditorPanel.this._getGoToMenuItemProcedure()) != null) {
					switch(procedure.getType()) {
					case PROC:
						contextMenu.addItem(new SQLAnyMenuItem(
								SAPluginCommand.GO_TO_PROC.cmdId(),
								Support.getString("PERMEDIT_CTXT_MENU_GO_TO_PROCEDURE"),
								Support.getString("PERMEDIT_CTXT_MHNT_GO_TO_PROCEDURE"),
								KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
						break;
					case FUNC:
						contextMenu.addItem(new SQLAnyMenuItem(
								SAPluginCommand.GO_TO_PROC.cmdId(),
								Support.getString("PERMEDIT_CTXT_MENU_GO_TO_FUNCTION"),
								Support.getString("PERMEDIT_CTXT_MHNT_GO_TO_FUNCTION"),
								KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
						break;
					case REMPROC:
						contextMenu.addItem(new SQLAnyMenuItem(
								SAPluginCommand.GO_TO_PROC.cmdId(),
								Support.getString("PERMEDIT_CTXT_MENU_GO_TO_REMOTE_PROCEDURE"),
								Support.getString("PERMEDIT_CTXT_MHNT_GO_TO_REMOTE_PROCEDURE"),
								KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
						break;
					default:
						throw new AssertionError("Unexpected table type: "+procedure.getType());
					}
					contextMenu.addItem(new SQLAnyMenuItem());
				}
				break;
			case SEQUENCEGENS_FOR_USER:
				if(PermEditorPanel.this._getGoToMenuItemSequenceGenerator() != null) {
					contextMenu.addItem(new SQLAnyMenuItem(
							SAPluginCommand.GO_TO_SEQUENCEGEN.cmdId(),
							Support.getString("PERMEDIT_CTXT_MENU_GO_TO_SEQUENCE_GENERATOR"),
							Support.getString("PERMEDIT_CTXT_MHNT_GO_TO_SEQUENCE_GENERATOR"),
							KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
					contextMenu.addItem(new SQLAnyMenuItem());
				}
				break;
			case DBSPACES_FOR_USER:
				if(PermEditorPanel.this._getGoToMenuItemDbspace() != null) {
					contextMenu.addItem(new SQLAnyMenuItem(
							SAPluginCommand.GO_TO_DBSPACE.cmdId(),
							Support.getString("PERMEDIT_CTXT_MENU_GO_TO_DBSPACE"),
							Support.getString("PERMEDIT_CTXT_MHNT_GO_TO_DBSPACE"),
							KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
					contextMenu.addItem(new SQLAnyMenuItem());
				}
				break;
			case USERS_FOR_TABLE:
			case USERS_FOR_TABLE_NO_LOAD_TRUNCATE:
			case USERS_FOR_VIEW:
			case USERS_FOR_PROC:
			case USERS_FOR_SEQUENCEGEN:
			case USERS_FOR_DBSPACE:
				if((user = PermEditorPanel.this._getGoToMenuItemUser()) != null) {
					switch(user.getType()) {
					case USER:
						contextMenu.addItem(new SQLAnyMenuItem(
								roleBasedSecurityAvailable ? SAPluginCommand.GO_TO_USER.cmdId() : SAPluginCommand.GO_TO_USERGROUP.cmdId(),
								Support.getString("PERMEDIT_CTXT_MENU_GO_TO_USER"),
								Support.getString(roleBasedSecurityAvailable ? "USER_CTXT_MHNT_GO_TO_USER" : "USER_CTXT_MHNT_GO_TO_USER_USERGROUP"),
								KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
						break;
					case PUBLISHER:
						contextMenu.addItem(new SQLAnyMenuItem(
								roleBasedSecurityAvailable ? SAPluginCommand.GO_TO_USER.cmdId() : SAPluginCommand.GO_TO_USERGROUP.cmdId(),
								Support.getString("PERMEDIT_CTXT_MENU_GO_TO_PUBLISHER"),
								Support.getString(roleBasedSecurityAvailable ? "USER_CTXT_MHNT_GO_TO_PUBLISHER" : "USER_CTXT_MHNT_GO_TO_PUBLISHER_USERGROUP"),
								KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
						break;
					case REMOTE:
						contextMenu.addItem(new SQLAnyMenuItem(
								roleBasedSecurityAvailable ? SAPluginCommand.GO_TO_USER.cmdId() : SAPluginCommand.GO_TO_USERGROUP.cmdId(),
								Support.getString("PERMEDIT_CTXT_MENU_GO_TO_REMOTE_USER"),
								Support.getString(roleBasedSecurityAvailable ? "USER_CTXT_MHNT_GO_TO_REMOTE_USER" : "USER_CTXT_MHNT_GO_TO_REMOTE_USER_USERGROUP"),
								KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
						break;
					case CONSOLIDATED:
						contextMenu.addItem(new SQLAnyMenuItem(
								roleBasedSecurityAvailable ? SAPluginCommand.GO_TO_USER.cmdId() : SAPluginCommand.GO_TO_USERGROUP.cmdId(),
								Support.getString("PERMEDIT_CTXT_MENU_GO_TO_CONSOLIDATED_USER"),
								Support.getString(roleBasedSecurityAvailable ? "USER_CTXT_MHNT_GO_TO_CONSOLIDATED_USER" : "USER_CTXT_MHNT_GO_TO_CONSOLIDATED_USER_USERGROUP"),
								KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
						break;
					case GROUP:
						contextMenu.addItem(new SQLAnyMenuItem(
								SAPluginCommand.GO_TO_USERGROUP.cmdId(),
								Support.getString("PERMEDIT_CTXT_MENU_GO_TO_GROUP"),
								Support.getString("USER_CTXT_MHNT_GO_TO_GROUP"),
								KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
						break;
					// Extended-role users get two entries, with G for the user and R for the role,
					// so the shortcuts do not collide.
					case USEREXTROLE:
						contextMenu.addItem(new SQLAnyMenuItem(
								SAPluginCommand.GO_TO_USER.cmdId(),
								Support.getString("PERMEDIT_CTXT_MENU_GO_TO_USER"),
								Support.getString("USER_CTXT_MHNT_GO_TO_USER_EXTENDED_ROLE_USERS"),
								KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
						contextMenu.addItem(new SQLAnyMenuItem(
								SAPluginCommand.GO_TO_ROLE.cmdId(),
								Support.getString("PERMEDIT_CTXT_MENU_GO_TO_ROLE"),
								Support.getString("USER_CTXT_MHNT_GO_TO_USER_EXTENDED_ROLE_ROLES"),
								KeyStroke.getKeyStroke(KeyEvent.VK_R, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
						break;
					case ROLE:
						contextMenu.addItem(new SQLAnyMenuItem(
								SAPluginCommand.GO_TO_ROLE.cmdId(),
								Support.getString("PERMEDIT_CTXT_MENU_GO_TO_ROLE"),
								Support.getString("USER_CTXT_MHNT_GO_TO_ROLE"),
								KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
						break;
					case SYSROLE:
						contextMenu.addItem(new SQLAnyMenuItem(
								SAPluginCommand.GO_TO_ROLE.cmdId(),
								Support.getString("PERMEDIT_CTXT_MENU_GO_TO_SYSTEM_ROLE"),
								Support.getString("USER_CTXT_MHNT_GO_TO_SYSTEM_ROLE"),
								KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
						break;
					default:
						throw new AssertionError("Unexpected user type: "+user.getType());
					}
					contextMenu.addItem(new SQLAnyMenuItem());
				}
				break;
			// Column permission editors have no single object to go to, so no go-to entry is
			// added.
			case COLUMN_PERMS:
				break;
			default:
				throw new AssertionError("Unexpected editor type: "+activeEditor);
			}

			// Grant menus depend on the object type of the active editor, so the column half of a
			// split editor still gets the full table-style menus.
			switch(objectType) {
			case TABLE:
			case COLUMN:
			case VIEW:
				menu = new SQLAnyMenu(Support.getString("PERMEDIT_CTXT_MNAM_GRANT"));
				menu1 = new SQLAnyMenu(Support.getString("PERMEDIT_CTXT_MNAM_GRANT_WITH_GRANT_OPTION"));
				menu2 = new SQLAnyMenu(Support.getString("PERMEDIT_CTXT_MNAM_REVOKE"));
				//
				// Add commands for "all permissions"
				menu.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_GRANT_ALL.cmdId(),
				                             Support.getString("PERMEDIT_CTXT_MENU_ALL_PERMS"),
				                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_GRANT_ALL")));
				menu1.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_GRANT_WITH_OPTION_ALL.cmdId(),
				                             Support.getString("PERMEDIT_CTXT_MENU_ALL_PERMS"),
				                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_GRANT_WITH_GRANT_OPTION_ALL")));
				menu2.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_REVOKE_ALL.cmdId(),
				                             Support.getString("PERMEDIT_CTXT_MENU_ALL_PERMS"),
				                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_REVOKE_ALL")));
				//
				// Add a separator below the "all" command
				menu.addItem(new SQLAnyMenuItem());
				menu1.addItem(new SQLAnyMenuItem());
				menu2.addItem(new SQLAnyMenuItem());
				//
				// Add the "select" commands
				if(objectType.supportsPermType(PermEditorPanel.this._database, SAPermType.SELECT)) {
					menu.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_GRANT_SELECT.cmdId(),
					                             Support.getString("PERMEDIT_CTXT_MENU_SELECT_PERM"),
					                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_GRANT")));
					menu1.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_GRANT_WITH_OPTION_SELECT.cmdId(),
					                             Support.getString("PERMEDIT_CTXT_MENU_SELECT_PERM"),
					                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_GRANT_WITH_GRANT_OPTION")));
					menu2.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_REVOKE_SELECT.cmdId(),
					                             Support.getString("PERMEDIT_CTXT_MENU_SELECT_PERM"),
					                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_REVOKE")));
				}
				//
				// Add the "insert" commands
				if(objectType.supportsPermType(PermEditorPanel.this._database, SAPermType.INSERT)) {
					menu.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_GRANT_INSERT.cmdId(),
					                             Support.getString("PERMEDIT_CTXT_MENU_INSERT_PERM"),
					                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_GRANT")));
					menu1.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_GRANT_WITH_OPTION_INSERT.cmdId(),
					                             Support.getString("PERMEDIT_CTXT_MENU_INSERT_PERM"),
					                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_GRANT_WITH_GRANT_OPTION")));
					menu2.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_REVOKE_INSERT.cmdId(),
					                             Support.getString("PERMEDIT_CTXT_MENU_INSERT_PERM"),
					                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_REVOKE")));
				}
				//
				// Add the "delete" commands
				if(objectType.supportsPermType(PermEditorPanel.this._database, SAPermType.DELETE)) {
					menu.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_GRANT_DELETE.cmdId(),
					                             Support.getString("PERMEDIT_CTXT_MENU_DELETE_PERM"),
					                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_GRANT")));
					menu1.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_GRANT_WITH_OPTION_DELETE.cmdId(),
					                             Support.getString("PERMEDIT_CTXT_MENU_DELETE_PERM"),
					                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_GRANT_WITH_GRANT_OPTION")));
					menu2.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_REVOKE_DELETE.cmdId(),
					                             Support.getString("PERMEDIT_CTXT_MENU_DELETE_PERM"),
					                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_REVOKE")));
				}
				//
				// Add the "update" commands
				if(objectType.supportsPermType(PermEditorPanel.this._database, SAPermType.UPDATE)) {
					menu.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_GRANT_UPDATE.cmdId(),
					                             Support.getString("PERMEDIT_CTXT_MENU_UPDATE_PERM"),
					                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_GRANT")));
					menu1.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_GRANT_WITH_OPTION_UPDATE.cmdId(),
					                             Support.getString("PERMEDIT_CTXT_MENU_UPDATE_PERM"),
					                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_GRANT_WITH_GRANT_OPTION")));
					menu2.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_REVOKE_UPDATE.cmdId(),
					                             Support.getString("PERMEDIT_CTXT_MENU_UPDATE_PERM"),
					                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_REVOKE")));
				}
				//
				// Add the "alter" commands
				if(objectType.supportsPermType(PermEditorPanel.this._database, SAPermType.ALTER)) {
					menu.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_GRANT_ALTER.cmdId(),
					                             Support.getString("PERMEDIT_CTXT_MENU_ALTER_PERM"),
					                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_GRANT")));
					menu1.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_GRANT_WITH_OPTION_ALTER.cmdId(),
					                             Support.getString("PERMEDIT_CTXT_MENU_ALTER_PERM"),
					                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_GRANT_WITH_GRANT_OPTION")));
					menu2.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_REVOKE_ALTER.cmdId(),
					                             Support.getString("PERMEDIT_CTXT_MENU_ALTER_PERM"),
					                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_REVOKE")));
				}
				//
				// Add the "references" commands
				if(objectType.supportsPermType(PermEditorPanel.this._database, SAPermType.REFERENCES)) {
					menu.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_GRANT_REFERENCES.cmdId(),
					                             Support.getString("PERMEDIT_CTXT_MENU_REFERENCES_PERM"),
					                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_GRANT")));
					menu1.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_GRANT_WITH_OPTION_REFERENCES.cmdId(),
					                             Support.getString("PERMEDIT_CTXT_MENU_REFERENCES_PERM"),
					                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_GRANT_WITH_GRANT_OPTION")));
					menu2.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_REVOKE_REFERENCES.cmdId(),
					                             Support.getString("PERMEDIT_CTXT_MENU_REFERENCES_PERM"),
					                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_REVOKE")));
				}
				//
				// Add the "load" commands
				if(objectType.supportsPermType(PermEditorPanel.this._database, SAPermType.LOAD)) {
					menu.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_GRANT_LOAD.cmdId(),
					                             Support.getString("PERMEDIT_CTXT_MENU_LOAD_PERM"),
					                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_GRANT")));
					menu1.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_GRANT_WITH_OPTION_LOAD.cmdId(),
					                             Support.getString("PERMEDIT_CTXT_MENU_LOAD_PERM"),
					                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_GRANT_WITH_GRANT_OPTION")));
					menu2.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_REVOKE_LOAD.cmdId(),
					                             Support.getString("PERMEDIT_CTXT_MENU_LOAD_PERM"),
					                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_REVOKE")));
				}
				//
				// Add the "truncate" commands
				if(objectType.supportsPermType(PermEditorPanel.this._database, SAPermType.TRUNCATE)) {
					menu.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_GRANT_TRUNCATE.cmdId(),
					                             Support.getString("PERMEDIT_CTXT_MENU_TRUNCATE_PERM"),
					                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_GRANT")));
					menu1.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_GRANT_WITH_OPTION_TRUNCATE.cmdId(),
					                             Support.getString("PERMEDIT_CTXT_MENU_TRUNCATE_PERM"),
					                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_GRANT_WITH_GRANT_OPTION")));
					menu2.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_REVOKE_TRUNCATE.cmdId(),
					                             Support.getString("PERMEDIT_CTXT_MENU_TRUNCATE_PERM"),
					                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_REVOKE")));
				}
				contextMenu.addItem(menu);
				contextMenu.addItem(menu1);
				contextMenu.addItem(menu2);
				break;
			case PROC:
				contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_GRANT_EXECUTE.cmdId(),
				                             Support.getString("PERMEDIT_CTXT_MENU_GRANT_EXECUTE_PERM"),
				                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_GRANT")));
				contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_REVOKE_EXECUTE.cmdId(),
				                             Support.getString("PERMEDIT_CTXT_MENU_REVOKE_EXECUTE_PERM"),
				                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_REVOKE")));
				break;
			case SEQUENCEGEN:
				contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_GRANT_USAGE.cmdId(),
				                             Support.getString("PERMEDIT_CTXT_MENU_GRANT_USAGE_PERM"),
				                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_GRANT")));
				contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_REVOKE_USAGE.cmdId(),
				                             Support.getString("PERMEDIT_CTXT_MENU_REVOKE_USAGE_PERM"),
				                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_REVOKE")));
				break;
			case DBSPACE:
				contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_GRANT_CREATE.cmdId(),
				                             Support.getString("PERMEDIT_CTXT_MENU_GRANT_CREATE_PERM"),
				                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_GRANT")));
				contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_REVOKE_CREATE.cmdId(),
				                             Support.getString("PERMEDIT_CTXT_MENU_REVOKE_CREATE_PERM"),
				                             Support.getString("PERMEDIT_CTXT_MHNT_PERM_REVOKE")));
				break;
			default:
				throw new AssertionError("Unexpected object type: "+objectType);
			}
			contextMenu.addItem(new SQLAnyMenuItem());
			// 102 is the copy command, 106 the delete command
			menuItem = new SQLAnyMenuItem(102, Support.ICON_COPY, Support.getString("PERMEDIT_CTXT_MENU_COPY"), Support.getString("MHNT_COPY"));
			// Copy and delete are always listed, but they are enabled by the active editor's
			// state.
			menuItem.setEnabled(activeEditor.canCopy());
			contextMenu.addItem(menuItem);
			menuItem = new SQLAnyMenuItem(106, Support.ICON_DELETE, Support.getString("PERMEDIT_CTXT_MENU_DELETE"), Support.getString("MHNT_DELETE"));
			menuItem.setEnabled(activeEditor.canDelete());
			contextMenu.addItem(menuItem);
			return contextMenu;
		}

		/**
		 * {@inheritDoc}
		 */
		public int getEnabledViewerToolBarButtons(Enumeration items) {
			PermEditor activeEditor = PermEditorPanel.this._getActivePermEditor();

			if(activeEditor == null) {
				// No editor available
				return 0;
			}

			int enabledViewerToolBarButtons = 0;

			// Undo button
			if(activeEditor.canUndo()) {
				// The bits are toolbar flags: 0x80 for undo, 8 for copy and 0x20 for delete. They
				// are combined with OR, and 0 means all three are disabled.
				enabledViewerToolBarButtons |= 0x80;
			}
			// Copy button
			if(activeEditor.canCopy()) {
				enabledViewerToolBarButtons |= 8;
			}
			// Delete button
			if(activeEditor.canDelete()) {
				enabledViewerToolBarButtons |= 0x20;
			}

			return enabledViewerToolBarButtons;
		}

		/**
		 * {@inheritDoc}
		 * <p>Returns the "save" command, plus the "show inherited" command when role-based security is
		 * available.
		 */
		public int[] getEnabledContextCmdIds() {
			// The inherited toggle is enabled only with role-based security. This matches the
			// disabled menu item and the unchecked toolbar box.
			if(PermEditorPanel.this._database.isRoleBasedSecurityAvailable()) {
				// Return the "save" and the "show inherited" commands
				return new int[] {
						SAPluginCommand.PERMEDIT_SAVE.cmdId(),
						SAPluginCommand.PERMEDIT_SHOW_INHERITED.cmdId()
				};
			} else {
				// Return only the "save" command
				return new int[] {
						SAPluginCommand.PERMEDIT_SAVE.cmdId()
				};
			}
		}

		/**
		 * {@inheritDoc}
		 * <p>Reports insufficient privileges for the command.
		 */
		public boolean onCommandNotification(JFrame frame, int commandCode, Enumeration items, int modifiers) {
			// Command notifications only report insufficient privileges. The decoded command
			// decides what that check covers.
			return SAPluginCommand.decode(commandCode).reportInsufficientPrivileges(frame, items);
		}

		/**
		 * {@inheritDoc}
		 */
		public void onCommand(JFrame frame, int commandCode, Enumeration items, int modifiers) {
			SAPluginCommand cmd = SAPluginCommand.decode(commandCode);
			switch(cmd) {
			case NEW_PERMS:
				// Save, revert, new and the inherited repopulation always act on the primary
				// editor. Grant, revoke, undo, copy and delete act on whichever editor is active.
				PermEditorPanel.this._getPrimaryPermEditor().newPerms();
				break;
			case PERMEDIT_SAVE:
				// The primary editor is the one that gets saved
				PermEditorPanel.this._getPrimaryPermEditor().save();
				break;
			case PERMEDIT_REVERT:
				PermEditorPanel.this._getPrimaryPermEditor().revert(true);
				break;
			case PERMEDIT_SHOW_INHERITED:
				PermEditorPanel.toggleShowingInherited();
				// The primary editor is the one that does repopulation
				PermEditor primaryEditor = PermEditorPanel.this._getPrimaryPermEditor();
				// The selection is cleared before repopulating, because the rows it indexed are
				// about to change.
				primaryEditor.clearSelection();
				primaryEditor.repopulateInheritedPerms(true);
				break;
			case PERMEDIT_SHOW_DESCRIPTION:
				PermEditorPanel.toggleShowingDescription(PermEditorPanel.this);
				break;
			case GO_TO_TABLE:
				SATable table;
				if((table = PermEditorPanel.this._getGoToMenuItemTable()) != null) {
					PermEditorPanel.this._databaseTC.goToTreeContainer(Filters.ObjectType.TABLE, table.getDisplayName());
				}
				break;
			case GO_TO_VIEW:
				SAView view;
				if((view = PermEditorPanel.this._getGoToMenuItemView()) != null) {
					PermEditorPanel.this._databaseTC.goToTreeContainer(Filters.ObjectType.VIEW, view.getDisplayName());
				}
				break;
			case GO_TO_PROC:
				SAProcedure procedure;
				if((procedure = PermEditorPanel.this._getGoToMenuItemProcedure()) != null) {
					PermEditorPanel.this._databaseTC.goToTreeContainer(Filters.ObjectType.PROC, procedure.getDisplayName());
				}
				break;
			case GO_TO_SEQUENCEGEN:
				SASequenceGenerator sequenceGenerator;
				if((sequenceGenerator = PermEditorPanel.this._getGoToMenuItemSequenceGenerator()) != null) {
					PermEditorPanel.this._databaseTC.goToTreeContainer(Filters.ObjectType.SEQUENCEGEN, sequenceGenerator.getDisplayName());
				}
				break;
			case GO_TO_DBSPACE:
				SADbspace dbspace;
				if((dbspace = PermEditorPanel.this._getGoToMenuItemDbspace()) != null) {
					PermEditorPanel.this._databaseTC.goToTreeContainer(Filters.ObjectType.DBSPACE, dbspace.getDisplayName());
				}
				break;
			case GO_TO_USERGROUP:
				SAUser user;
				if((user = PermEditorPanel.this._getGoToMenuItemUser()) != null) {
					PermEditorPanel.this._databaseTC.goToTreeContainer(Filters.ObjectType.USERGROUP, user.getDisplayName());
				}
				break;
			case GO_TO_USER:
				if((user = PermEditorPanel.this._getGoToMenuItemUser()) != null) {
					PermEditorPanel.this._databaseTC.goToTreeContainer(Filters.ObjectType.USER, user.getDisplayName());
				}
				break;
			case GO_TO_ROLE:
				if((user = PermEditorPanel.this._getGoToMenuItemUser()) != null) {
					PermEditorPanel.this._databaseTC.goToTreeContainer(Filters.ObjectType.ROLE, user.getDisplayName());
				}
				break;
			case PERMEDIT_GRANT_ALL:
			case PERMEDIT_GRANT_WITH_OPTION_ALL:
				// The active editor is the one whose permissions are changed
				PermEditor activeEditor = PermEditorPanel.this._getActivePermEditor();
				// Grant all sets every permission type the database supports for this object type,
				// one at a time, on the selected rows.
				for(SAPermType permType : activeEditor.getEditorType().getObjectType().getSupportedPermTypes(PermEditorPanel.this._database)) {
					activeEditor.setSelectedPermValue(permType, this._getPermValueFromCommand(cmd));
				}
				break;
			case PERMEDIT_REVOKE_ALL:
				// Revoke all clears the selection's permissions, and unlike grant all it then
				// refreshes the viewer selection.
				PermEditorPanel.this._getActivePermEditor().clear();
				PermEditorPanel.this.updateViewerSelection();
				break;
			case PERMEDIT_GRANT_SELECT:
			case PERMEDIT_GRANT_INSERT:
			case PERMEDIT_GRANT_DELETE:
			case PERMEDIT_GRANT_UPDATE:
			case PERMEDIT_GRANT_ALTER:
			case PERMEDIT_GRANT_REFERENCES:
			case PERMEDIT_GRANT_LOAD:
			case PERMEDIT_GRANT_TRUNCATE:
			case PERMEDIT_GRANT_EXECUTE:
			case PERMEDIT_GRANT_USAGE:
			case PERMEDIT_GRANT_CREATE:
			case PERMEDIT_GRANT_WITH_OPTION_SELECT:
			case PERMEDIT_GRANT_WITH_OPTION_INSERT:
			case PERMEDIT_GRANT_WITH_OPTION_DELETE:
			case PERMEDIT_GRANT_WITH_OPTION_UPDATE:
			case PERMEDIT_GRANT_WITH_OPTION_ALTER:
			case PERMEDIT_GRANT_WITH_OPTION_REFERENCES:
			case PERMEDIT_GRANT_WITH_OPTION_LOAD:
			case PERMEDIT_GRANT_WITH_OPTION_TRUNCATE:
			case PERMEDIT_REVOKE_SELECT:
			case PERMEDIT_REVOKE_INSERT:
			case PERMEDIT_REVOKE_DELETE:
			case PERMEDIT_REVOKE_UPDATE:
			case PERMEDIT_REVOKE_ALTER:
			case PERMEDIT_REVOKE_REFERENCES:
			case PERMEDIT_REVOKE_LOAD:
			case PERMEDIT_REVOKE_TRUNCATE:
			case PERMEDIT_REVOKE_EXECUTE:
			case PERMEDIT_REVOKE_USAGE:
			case PERMEDIT_REVOKE_CREATE:
				// The active editor is the one whose permissions are changed
				activeEditor = PermEditorPanel.this._getActivePermEditor();
				activeEditor.setSelectedPermValue(this._getPermTypeFromCommand(cmd), this._getPermValueFromCommand(cmd));
				break;
			case UNDO:
				PermEditorPanel.this._getActivePermEditor().undo();
				PermEditorPanel.this.updateViewerSelection();
				break;
			case COPY:
				PermEditorPanel.this._getActivePermEditor().copy();
				PermEditorPanel.this.updateViewerSelection();
				break;
			case DELETE:
				PermEditorPanel.this._getActivePermEditor().delete();
				PermEditorPanel.this.updateViewerSelection();
				break;
			default:
				break;
			}
		}

		/** {@inheritDoc} */
		public SCItem4 getDuplicateItem() {
			// The item returns itself as its duplicate instead of creating a copy.
			return this;
		}

		// Returns the permission type associated with the specified command
		protected SAPermType _getPermTypeFromCommand(SAPluginCommand cmd) {
			// EXECUTE, USAGE and CREATE have no with-grant-option command. Commands for them map
			// only from plain grant and revoke.
			switch(cmd) {
			case PERMEDIT_GRANT_SELECT:
			case PERMEDIT_GRANT_WITH_OPTION_SELECT:
			case PERMEDIT_REVOKE_SELECT:
				return SAPermType.SELECT;
			case PERMEDIT_GRANT_INSERT:
			case PERMEDIT_GRANT_WITH_OPTION_INSERT:
			case PERMEDIT_REVOKE_INSERT:
				return SAPermType.INSERT;
			case PERMEDIT_GRANT_DELETE:
			case PERMEDIT_GRANT_WITH_OPTION_DELETE:
			case PERMEDIT_REVOKE_DELETE:
				return SAPermType.DELETE;
			case PERMEDIT_GRANT_UPDATE:
			case PERMEDIT_GRANT_WITH_OPTION_UPDATE:
			case PERMEDIT_REVOKE_UPDATE:
				return SAPermType.UPDATE;
			case PERMEDIT_GRANT_ALTER:
			case PERMEDIT_GRANT_WITH_OPTION_ALTER:
			case PERMEDIT_REVOKE_ALTER:
				return SAPermType.ALTER;
			case PERMEDIT_GRANT_REFERENCES:
			case PERMEDIT_GRANT_WITH_OPTION_REFERENCES:
			case PERMEDIT_REVOKE_REFERENCES:
				return SAPermType.REFERENCES;
			case PERMEDIT_GRANT_LOAD:
			case PERMEDIT_GRANT_WITH_OPTION_LOAD:
			case PERMEDIT_REVOKE_LOAD:
				return SAPermType.LOAD;
			case PERMEDIT_GRANT_TRUNCATE:
			case PERMEDIT_GRANT_WITH_OPTION_TRUNCATE:
			case PERMEDIT_REVOKE_TRUNCATE:
				return SAPermType.TRUNCATE;
			case PERMEDIT_GRANT_EXECUTE:
			case PERMEDIT_REVOKE_EXECUTE:
				return SAPermType.EXECUTE;
			case PERMEDIT_GRANT_USAGE:
			case PERMEDIT_REVOKE_USAGE:
				return SAPermType.USAGE;
			case PERMEDIT_GRANT_CREATE:
			case PERMEDIT_REVOKE_CREATE:
				return SAPermType.CREATE;
			default:
				throw new AssertionError("Unexpected command: "+cmd);
			}
		}

		// Returns a permission value associated with the specified command
		protected SAPermValue _getPermValueFromCommand(SAPluginCommand cmd) {
			// Every revoke command maps to NONE, and every command that is not a grant,
			// grant-with-option or revoke is an assertion failure.
			switch(cmd) {
			case PERMEDIT_GRANT_ALL:
			case PERMEDIT_GRANT_SELECT:
			case PERMEDIT_GRANT_INSERT:
			case PERMEDIT_GRANT_DELETE:
			case PERMEDIT_GRANT_UPDATE:
			case PERMEDIT_GRANT_ALTER:
			case PERMEDIT_GRANT_REFERENCES:
			case PERMEDIT_GRANT_LOAD:
			case PERMEDIT_GRANT_TRUNCATE:
			case PERMEDIT_GRANT_EXECUTE:
			case PERMEDIT_GRANT_USAGE:
			case PERMEDIT_GRANT_CREATE:
				return SAPermValue.GRANT;
			case PERMEDIT_GRANT_WITH_OPTION_ALL:
			case PERMEDIT_GRANT_WITH_OPTION_SELECT:
			case PERMEDIT_GRANT_WITH_OPTION_INSERT:
			case PERMEDIT_GRANT_WITH_OPTION_DELETE:
			case PERMEDIT_GRANT_WITH_OPTION_UPDATE:
			case PERMEDIT_GRANT_WITH_OPTION_ALTER:
			case PERMEDIT_GRANT_WITH_OPTION_REFERENCES:
			case PERMEDIT_GRANT_WITH_OPTION_LOAD:
			case PERMEDIT_GRANT_WITH_OPTION_TRUNCATE:
				return SAPermValue.GRANT_WITH_GRANT_OPTION;
			case PERMEDIT_REVOKE_ALL:
			case PERMEDIT_REVOKE_SELECT:
			case PERMEDIT_REVOKE_INSERT:
			case PERMEDIT_REVOKE_DELETE:
			case PERMEDIT_REVOKE_UPDATE:
			case PERMEDIT_REVOKE_ALTER:
			case PERMEDIT_REVOKE_REFERENCES:
			case PERMEDIT_REVOKE_LOAD:
			case PERMEDIT_REVOKE_TRUNCATE:
			case PERMEDIT_REVOKE_EXECUTE:
			case PERMEDIT_REVOKE_USAGE:
			case PERMEDIT_REVOKE_CREATE:
				return SAPermValue.NONE;
			default:
				throw new AssertionError("Unexpected command: "+cmd);
			}
		}
	}

	// *******************************
	// *  PermEditorDetailsContainer *
	// *******************************

	/**
	 * An {@linkplain SCDetailsContainer} implementation that represents the {@linkplain PermEditor}
	 * owned by the {@linkplain PermEditorPanel} in the Details pane.
	 */
	class PermEditorDetailsContainer extends SQLAnyBaseDetailsContainer {

		// *************************
		// *      Constructor      *
		// *************************

		PermEditorDetailsContainer() {
			// The name and tree container are read from the outer panel at construction. The name
			// passed is the value _panelName holds at that time.
			super(PermEditorPanel.this._panelName, PermEditorPanel.this._treeContainer);
		}

		// *************************
		// *      Methods          *
		// *************************

		/**
		 * Returns the {@linkplain SCProfile} used by this {@linkplain PermEditorDetailsContainer}.
		 */
		public SCProfile getSCProfile() {
			return Support.getProfile();
		}

		/**
		 * Always returns true.
		 */
		public boolean open() {
			return true;
		}

		/**
		 * {@inheritDoc}
		 * <p>Does nothing; a {@linkplain PermEditorPanel} does not display items.
		 */
		public void populate() throws SQLAnyException {}

		/**
		 * {@inheritDoc}
		 * <p>Returns the context menu of the tree container.
		 */
		public SCMenu getContextMenu(boolean extended, Enumeration items) {
			// Menus, toolbar creation buttons and commands for the details container are delegated
			// to the tree container. The context toolbar and enabled command ids come from this
			// panel.
			return PermEditorPanel.this._treeContainer.getContextMenu(extended, items);
		}

		/**
		 * {@inheritDoc}
		 * <p>Returns the creation menu of the tree container.
		 */
		public SCMenu getCreationMenu() {
			return PermEditorPanel.this._treeContainer.getCreationMenu();
		}

		/**
		 * {@inheritDoc}
		 * <p>Returns the creation toolbar buttons of the tree container.
		 */
		public SCToolBarButton[] getCreationToolBarButtons() {
			return PermEditorPanel.this._treeContainer.getCreationToolBarButtons();
		}

		/**
		 * {@inheritDoc}
		 * <p>Fills the context toolbar with the commands that apply to the {@linkplain PermEditor} owned
		 * by this {@linkplain PermEditorPanel}.
		 */
		public SCToolBarButton[] getContextToolBarButtons() {
			SQLAnyToolBarCheckBox toolbarCheckBox = new SQLAnyToolBarCheckBox(
					SAPluginCommand.PERMEDIT_SHOW_INHERITED.cmdId(),
					Support.getString("PERMEDIT_CHKB_SHOW_INHERITED"));

			// Initialize the check box to our static value
			toolbarCheckBox.setSelected(PermEditorPanel.this._database.isRoleBasedSecurityAvailable()
			                               ? PermEditorPanel.isShowingInherited()
			                               : false);

			// The null entry places a separator between the save button and the inherited check
			// box.
			return new SCToolBarButton[] {
					new SQLAnyToolBarButton(SAPluginCommand.PERMEDIT_SAVE.cmdId(),
					                      Support.ICON_SAVE_TO_DB,
					                      Support.getString("PERMEDIT_CTXT_TTIP_SAVE")),
					null,
					toolbarCheckBox
			};
		}

		/**
		 * {@inheritDoc}
		 * <p>Returns whichever commands the {@linkplain PermEditorItem} enables.
		 */
		public int[] getEnabledContextCmdIds() {
			return PermEditorPanel.this._permEditorItem.getEnabledContextCmdIds();
		}

		/**
		 * {@inheritDoc}
		 * <p>Passes the notification to the tree container.
		 */
		public boolean onCommandNotification(JFrame frame, int commandCode, Enumeration items, int modifiers) {
			return PermEditorPanel.this._treeContainer.onCommandNotification(frame, commandCode, items, modifiers);
		}

		/**
		 * {@inheritDoc}
		 * <p>Passes the command to the tree container.
		 */
		public void onCommand(JFrame frame, int commandCode, Enumeration items, int modifiers) {
			PermEditorPanel.this._treeContainer.onCommand(frame, commandCode, items, modifiers);
		}
	}
}
