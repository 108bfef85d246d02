/*
 * Shows and edits, as a Swing table, the grants between one role or user and other roles, users or
 * system privileges, taken from the database's privilege set. The EditorType chosen at
 * construction fixes which side is edited, which model columns appear, how rows are matched and
 * which privileges belong. Rows are sorted inside the PrivEditorTableModel, so FakeRowSorter maps
 * rows one to one and sends header sort requests to sort(). Edits stay in row states until save
 * deletes, then modifies, then creates. Once addObjectSetListener is called, privilege-set events
 * keep rows current. destroy detaches everything and must come last.
 */
package welredex.sa.plugin.priveditor;

import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetListener;
import com.sybase.util.ClipboardManager;
import com.sybase.util.Dbg;
import com.sybase.util.SybRowHeader;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAInheritedPriv;
import welredex.sa.SAPredefinedRole;
import welredex.sa.SAPriv;
import welredex.sa.SAPrivSet;
import welredex.sa.SASystemPrivilege;
import welredex.sa.SAUser;
import welredex.sa.plugin.PrivEditorPanel;
import welredex.sa.plugin.RoleSetTC;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.SystemPrivilegeSetTC;
import welredex.sa.plugin.UserRoleTC;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.ActionMap;
import javax.swing.DefaultRowSorter;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The privilege editor for role/user properties.
 */
public class PrivEditor extends JTable
    implements FocusListener, MouseListener, ActionListener,
            SQLAnySemanticObjectSetListener<SAPriv> {
  //
  //  Nested types.
  //

  public static enum EditorType {
    /**
     * Edits a role: one row per grantee holding that role, matched by grantee id, with the view
     * showing model columns 2 to 6 in that order.
     */
    GRANTEES(
        new int [] { // _viewToModelColumnIndexes
            2, 3, 4, 5, 6
        }
      ) {

      //
      //  Implementation of abstract base class methods.
      //

      protected int _findRow(PrivEditor privEditor, SAUser grantee) {
        // Passing -1 as the role id makes the shared static search match on grantee id instead.
        return _findRow(privEditor, -1, grantee.getUserId());
      }
      protected int _findRow(PrivEditor privEditor, SAInheritedPriv inheritedPriv) {
        // An inherited grant is placed on the row of the grantee named in its grantee-side
        // privilege.
        return _findRow(privEditor, -1, inheritedPriv.getGranteePriv().getGranteeId());
      }

      protected SAPriv _createPrivs(PrivEditor privEditor, SAUser grantee) {
        // Builds a privilege from the edited role to the chosen grantee; _addInheritedPrivs clears
        // its exercise and admin flags when it uses one for an inherited-only row.
        return new SAPriv(grantee.getDatabase(), privEditor._role, grantee);
      }

      protected boolean _isApplicable(PrivEditor privEditor, SAPriv priv) {
        // Only privileges whose role is the edited role concern this editor; objectSetChanged uses
        // this to skip other events.
        return priv.getRoleId() == privEditor._role.getUserId();
      }

      protected List<SAInheritedPriv> _getInheritedPrivs(PrivEditor privEditor)
          throws SAException {
        // Inherited grants are asked of the privilege set by the edited role's name.
        return privEditor.getDatabase().getPrivSet().getInheritedPrivsForRole(
          privEditor.getRole().getName(), true, true
        );
      }
      protected SAUser _getUserFromInheritedPriv(SAInheritedPriv inheritedPriv)
          throws SAException {
        SAPriv granteePriv = inheritedPriv.getGranteePriv();
        // The grantee is resolved by name through the database's user set; _addInheritedPrivs
        // asserts that the result is not null.
        return granteePriv.getDatabase().getUserSet().getObjectByName(
          granteePriv.getGranteeName()
        );
      }

      protected String _getOptionsDialogTitle(SAPriv priv) {
        // This type has no options column, so an options dialog title has no meaning here and the
        // call fails at once.
        throw new AssertionError("_getOptionsDialogTitle() not valid for EditorType.GRANTEES");
      }
    },
    /**
     * Same as GRANTEES with model column 7 appended to the view; every hook except the dialog
     * title delegates to GRANTEES.
     */
    GRANTEES_WITH_OPTIONS(
        new int [] { // _viewToModelColumnIndexes
            2, 3, 4, 5, 6, 7
        }
      ) {

      //
      //  Implementation of abstract base class methods.
      //

      protected int _findRow(PrivEditor privEditor, SAUser grantee) {
        return GRANTEES._findRow(privEditor, grantee);
      }
      protected int _findRow(PrivEditor privEditor, SAInheritedPriv inheritedPriv) {
        return GRANTEES._findRow(privEditor, inheritedPriv);
      }

      protected SAPriv _createPrivs(PrivEditor privEditor, SAUser grantee) {
        return GRANTEES._createPrivs(privEditor, grantee);
      }

      protected boolean _isApplicable(PrivEditor privEditor, SAPriv priv) {
        return GRANTEES._isApplicable(privEditor, priv);
      }

      protected List<SAInheritedPriv> _getInheritedPrivs(PrivEditor privEditor)
          throws SAException {
        return GRANTEES._getInheritedPrivs(privEditor);
      }
      protected SAUser _getUserFromInheritedPriv(SAInheritedPriv inheritedPriv)
          throws SAException {
        return GRANTEES._getUserFromInheritedPriv(inheritedPriv);
      }

      protected String _getOptionsDialogTitle(SAPriv priv) {
        // The options dialog for a grantee row is titled with the grantee's display name.
        return priv.getDisplayGranteeName();
      }
    },
    /**
     * Edits a grantee: one row per role granted to it, matched by role id, with the view showing
     * model columns 0, 1 and 4 to 6.
     */
    GRANTED_ROLES(
        new int [] { // _viewToModelColumnIndexes
            0, 1, 4, 5, 6
        }
      ) {
      //
      //  Abstract base class overrides.
      //

      protected int _findRow(PrivEditor privEditor, SAUser role) {
        // The chosen user must belong to the role set; with -1 as grantee id the shared search
        // matches on role id.
        assert RoleSetTC.isMemberOfSet(role);
        return _findRow(privEditor, role.getUserId(), -1);
      }
      protected int _findRow(PrivEditor privEditor, SAInheritedPriv inheritedPriv) {
        // An inherited grant lands on the row of the role named in its role-side privilege.
        return _findRow(privEditor, inheritedPriv.getRolePriv().getRoleId(), -1);
      }

      protected SAPriv _createPrivs(PrivEditor privEditor, SAUser role) {
        assert RoleSetTC.isMemberOfSet(role);
        // Builds a privilege granting the chosen role to the edited grantee.
        return new SAPriv(role.getDatabase(), role, privEditor._grantee);
      }

      protected boolean _isApplicable(PrivEditor privEditor, SAPriv priv) {
        // Takes the grantee's privileges whose role is not a system privilege;
        // GRANTED_SYSPRIVS_WITH_OPTIONS takes the rest, so the two editors split one grantee's
        // grants between them.
        return !priv.isRoleSystemPrivilege() &&
               priv.getGranteeId() == privEditor._grantee.getUserId();
      }

      protected List<SAInheritedPriv> _getInheritedPrivs(PrivEditor privEditor)
          throws SAException {
        // Asks the privilege set for the grantee's inherited grants by name; the boolean pair here
        // is the reverse of the one the system-privilege editor passes.
        return privEditor.getDatabase().getPrivSet().getInheritedPrivsForGrantee(
          privEditor.getGrantee().getName(), true, false
        );
      }
      protected SAUser _getUserFromInheritedPriv(SAInheritedPriv inheritedPriv)
          throws SAException {
        SAPriv rolePriv = inheritedPriv.getRolePriv();
        // The role is resolved by its name through the user set, which returns roles as SAUser
        // objects.
        return rolePriv.getDatabase().getUserSet().getObjectByName(
          rolePriv.getRoleName()
        );
      }

      protected String _getOptionsDialogTitle(SAPriv priv) {
        // No options column in this type, so this hook fails at once.
        throw new AssertionError("_getOptionsDialogTitle() not valid for EditorType.GRANTED_ROLES");
      }
    },
    /**
     * GRANTED_ROLES with model column 7 appended to the view; all hooks but the dialog title
     * delegate to it.
     */
    GRANTED_ROLES_WITH_OPTIONS(
        new int [] { // _viewToModelColumnIndexes
            0, 1, 4, 5, 6, 7
        }
      ) {
      //
      //  Abstract base class overrides.
      //

      protected int _findRow(PrivEditor privEditor, SAUser role) {
        return GRANTED_ROLES._findRow(privEditor, role);
      }
      protected int _findRow(PrivEditor privEditor, SAInheritedPriv inheritedPriv) {
        return GRANTED_ROLES._findRow(privEditor, inheritedPriv);
      }

      protected SAPriv _createPrivs(PrivEditor privEditor, SAUser role) {
        return GRANTED_ROLES._createPrivs(privEditor, role);
      }

      protected boolean _isApplicable(PrivEditor privEditor, SAPriv priv) {
        return GRANTED_ROLES._isApplicable(privEditor, priv);
      }

      protected List<SAInheritedPriv> _getInheritedPrivs(PrivEditor privEditor)
          throws SAException {
        return GRANTED_ROLES._getInheritedPrivs(privEditor);
      }
      protected SAUser _getUserFromInheritedPriv(SAInheritedPriv inheritedPriv)
          throws SAException {
        return GRANTED_ROLES._getUserFromInheritedPriv(inheritedPriv);
      }

      protected String _getOptionsDialogTitle(SAPriv priv) {
        // The options dialog for a role row is titled with the role's display name.
        return priv.getDisplayRoleName();
      }
    },
    /**
     * Edits the system privileges held by a grantee, showing model columns 0 and 4 to 7; each row
     * is keyed by the system privilege's id, which sits in the role position.
     */
    GRANTED_SYSPRIVS_WITH_OPTIONS(
        new int [] { // _viewToModelColumnIndexes
            0, 4, 5, 6, 7
        }
      ) {
      //
      //  Abstract base class overrides.
      //

      protected int _findRow(PrivEditor privEditor, SAUser sysPriv) {
        // System privileges arrive as SAUser objects that must belong to the system-privilege set,
        // and their id is matched as a role id.
        assert SystemPrivilegeSetTC.isMemberOfSet(sysPriv);
        return _findRow(privEditor, sysPriv.getUserId(), -1);
      }
      protected int _findRow(PrivEditor privEditor, SAInheritedPriv inheritedPriv) {
        return _findRow(privEditor, inheritedPriv.getRolePriv().getRoleId(), -1);
      }

      protected SAPriv _createPrivs(PrivEditor privEditor, SAUser sysPriv) {
        assert SystemPrivilegeSetTC.isMemberOfSet(sysPriv);
        // The system privilege takes the role position of the new privilege and the edited grantee
        // takes the grantee position.
        return new SAPriv(sysPriv.getDatabase(), sysPriv, privEditor._grantee);
      }

      protected boolean _isApplicable(PrivEditor privEditor, SAPriv priv) {
        // Keeps only the grantee's privileges whose role is a system privilege, the complement of
        // what GRANTED_ROLES keeps for the same grantee.
        return priv.isRoleSystemPrivilege() &&
               priv.getGranteeId() == privEditor._grantee.getUserId();
      }

      protected List<SAInheritedPriv> _getInheritedPrivs(PrivEditor privEditor)
          throws SAException {
        // Same query as GRANTED_ROLES with the two booleans swapped.
        return privEditor.getDatabase().getPrivSet().getInheritedPrivsForGrantee(
          privEditor.getGrantee().getName(), false, true
        );
      }
      protected SAUser _getUserFromInheritedPriv(SAInheritedPriv inheritedPriv)
          throws SAException {
        // Resolving the role-side name works the same for roles and system privileges, so the
        // GRANTED_ROLES lookup is reused.
        return GRANTED_ROLES._getUserFromInheritedPriv(inheritedPriv);
      }

      protected String _getOptionsDialogTitle(SAPriv priv) {
        return priv.getDisplayRoleName();
      }
    };

    //
    //  Instance constructors.
    //

    private EditorType(int [] viewToModelColumnIndexes) {
      // The array index is the view column and the value is the model column; for GRANTED_ROLES,
      // view 2 is model 4.
      this._viewToModelColumnIndexes = viewToModelColumnIndexes;
      // Stores a model index, that of the first visible column, e.g. model 2 for GRANTEES;
      // getDefaultSortColumn converts it back to a view index.
      this._defaultSortColumn = viewToModelColumnIndexes[0];
      this._viewColumnCount = viewToModelColumnIndexes.length;

      // Temporary reverse map from model column to view column, used to fill the fixed-size array
      // below.
      final Map map = new HashMap();
      boolean isOptionsSupported = false;
      for (int iView = 0; iView < _viewColumnCount; iView++) {
        map.put(this._viewToModelColumnIndexes[iView], iView);
        // A type supports options exactly when its view includes the model's options column.
        if (this._viewToModelColumnIndexes[iView] == PrivEditorTableModel.COL_OPTIONS) // options column
          isOptionsSupported = true;
      }

      // The model has 8 columns; those not shown map to -1.
      this._modelToViewColumnIndexes = new int [8];
      // Fills the reverse table; for GRANTED_ROLES, model 4 maps to view 2 while models 2, 3 and 7
      // map to -1.
      for (int iModel = 0; iModel < 8; iModel++) {
        Integer i;
        this._modelToViewColumnIndexes[iModel] =
          ((i = (Integer) map.get(iModel)) != null)
            ? i.intValue()
            : -1;
      }
      this._isOptionsSupported = isOptionsSupported;
    }

    //
    //  Non-public enumeration methods.
    //

    protected abstract int _findRow(PrivEditor privEditor, SAUser user);
    /**
     * Each overload returns the table row that should hold the given user or inherited grant, or
     * -1 when no row matches yet.
     */
    protected abstract int _findRow(PrivEditor privEditor, SAInheritedPriv inheritedPriv);

    /**
     * Creates a fresh privilege that pairs the edited role or grantee with the given user.
     */
    protected abstract SAPriv _createPrivs(PrivEditor privEditor, SAUser user);

    /**
     * Decides whether a privilege-set event concerns this editor.
     */
    protected abstract boolean _isApplicable(PrivEditor privEditor, SAPriv priv);

    /**
     * Fetches the inherited grants to merge into the table; an exception is reported by
     * _addInheritedPrivs.
     */
    protected abstract List<SAInheritedPriv> _getInheritedPrivs(PrivEditor privEditor)
        throws SAException;
    /**
     * Maps an inherited grant to the user, role or system privilege whose row should show it.
     */
    protected abstract SAUser _getUserFromInheritedPriv(SAInheritedPriv inheritedPriv)
        throws SAException;

    /**
     * Title for the options dialog; only the types with an options column give a real answer.
     */
    protected abstract String _getOptionsDialogTitle(SAPriv priv);

    /**
     * Linear search shared by the per-type lookups: exactly one id is given and the other is -1,
     * and the first row whose privilege matches that id wins.
     */
    protected static int _findRow(PrivEditor privEditor, long roleId, long granteeId) {
      // Enforces the one-id-only rule, since with both or neither given the choice of field to
      // compare would be arbitrary.
      assert (roleId == -1) != (granteeId == -1);

      final PrivEditorTableModel model = (PrivEditorTableModel) privEditor.getModel();
      if (roleId != -1) {
        // The table's row count comes through FakeRowSorter and equals the model's row count, so
        // row i of the table is row i of the model.
        final int rowCount = privEditor.getRowCount();
        for (int iRow = 0; iRow < rowCount; iRow++) {
          if (model.getRow(iRow).getPriv().getRoleId() == roleId)
            return iRow;
        }
      } else {
        final int rowCount = privEditor.getRowCount();
        for (int iRow = 0; iRow < rowCount; iRow++) {
          if (model.getRow(iRow).getPriv().getGranteeId() == granteeId)
            return iRow;
        }
      }
      // -1 tells callers to create a new row.
      return -1;
    }

    //
    //  Public enumeration methods.
    //

    public int getDefaultSortColumn() {
      // Converts the stored model index to a view index; for GRANTEES, model 2 becomes view 0.
      return _modelToViewColumnIndexes[_defaultSortColumn];
    }
    public boolean isOptionsSupported() {
      return _isOptionsSupported;
    }

    //
    //  EditorType member variables.
    //

    protected int [] _viewToModelColumnIndexes;
    /**
     * Reverse of the view map, always 8 entries, with -1 for model columns this type hides.
     */
    protected int [] _modelToViewColumnIndexes;
    /**
     * Model index of the first view column.
     */
    protected int    _defaultSortColumn;
    /**
     * Number of view columns; sizes the per-column arrays in _init.
     */
    protected int    _viewColumnCount;
    protected boolean _isOptionsSupported;
  }

  //
  //  Constants.
  //

  protected static final String ACTN_CHANGE_VALUE = "0";

  /**
   * Tooltips over the table appear after 100 ms and reshow after 100 ms, and the dismiss delay of
   * Integer.MAX_VALUE keeps them up while the pointer stays; mouseEntered installs these and
   * mouseExited restores the earlier values.
   */
  protected static final int TOOLTIP_INITIAL_DELAY = 100; // ms / integer
                                                          // - ToolTipManager default == 750 ms
  protected static final int TOOLTIP_DISMISS_DELAY = Integer.MAX_VALUE;
                                                          // ms / integer
                                                          // - ToolTipManager default == 4000 ms
  protected static final int TOOLTIP_RESHOW_DELAY  = 100; // ms / integer
                                                          // - ToolTipManager default == 500 ms

  //
  //  Constructors.
  //

  public PrivEditor(UserRoleTC userRoleTC, EditorType editorType) {
    // _editorType must be set before _init runs, because column conversion there reads its tables.
    this._userRoleTC = userRoleTC;
    this._editorType = editorType;

    // Each branch fills either the role side or the grantee side and sets the other side's id to
    // -1.
    switch (editorType) {
      case GRANTEES:                  // No break.
      case GRANTEES_WITH_OPTIONS:     // No break.

        //  Editing a role.
        this._role                 = userRoleTC.getUser();
        this._roleId               = this._role.getUserId();

        this._granteeId            = -1;
        this._database             = this._role.getDatabase();
        // A role's grantee list is always editable, with new grants allowed.
        this._isNewPrivilegesEnabled = true;

        this._isEditable = true;

        break;
      case GRANTED_ROLES:                   // No break.
      case GRANTED_ROLES_WITH_OPTIONS:
        //  Editing the roles granted to a grantee.
        this._grantee              = userRoleTC.getUser();

        this._roleId               = -1;
        this._granteeId            = this._grantee.getUserId();
        this._database             = this._grantee.getDatabase();

        // For a grantee's roles, editing and adding are both off when the grantee's predefined
        // role set is immutable.
        this._isNewPrivilegesEnabled =
          this._isEditable = !_grantee.isPredefinedRoleSetImmutable();

        break;
      case GRANTED_SYSPRIVS_WITH_OPTIONS:
        // Editing the system privileges granted to a grantee.
        this._grantee              = userRoleTC.getUser();

        this._roleId               = -1;
        this._granteeId            = this._grantee.getUserId();
        this._database             = this._grantee.getDatabase();

        // Editing system privileges is off when the grantee's predefined system-privilege set is
        // immutable.
        this._isEditable = !_grantee.isPredefinedSystemPrivilegeSetImmutable();

        // New grants also require that the grantee is not the UPGRADE ROLE system privilege, even
        // while editing is on.
        this._isNewPrivilegesEnabled = 
          this._isEditable && this._grantee.getSystemPrivilege() != SASystemPrivilege.UPGRADE_ROLE;
        break;
      default:
        // Guards against a constant that has no branch above.
        throw new IllegalArgumentException("Unexpected editor type: " + editorType);
    }
    // _database is set in every branch, so the privilege set can only be read after the switch.
    this._privSet = this._database.getPrivSet();
    _init();
  }

  //
  //  Initialization.
  //

  protected void _init() {
    // The scroll pane is created around the table here and is also a source of mouse events
    // handled below.
    this._scrollPane = new JScrollPane(this);

    // Set up the table header.
    this._header = getTableHeader();
    // Column reordering is off because the view-to-model mapping comes from the fixed EditorType
    // tables, not from the column model.
    this._header.setReorderingAllowed(false);
    this._headerRenderer = new PrivEditorTableHeaderRenderer(this);
    this._header.setDefaultRenderer(this._headerRenderer);

    // Set up the row header.
    this._rowHeader = new SybRowHeader(this);
    // Row-header cells of type Integer are drawn by the editor's own renderer.
    this._rowHeader.setDefaultRenderer(Integer.class, new PrivEditorRowHeaderTableCellRenderer(this));
    this._scrollPane.setRowHeaderView(this._rowHeader);

    // Set up the table model.
    this._model = new PrivEditorTableModel(this);
    // Turning off auto-creation before setModel stops JTable from building a column for every
    // model column; only the type's view columns are added below.
    setAutoCreateColumnsFromModel(false);
    setModel(this._model);

    // Sorting is controlled via the PrivEditor object.
    this._fakeRowSorter = new FakeRowSorter();

    // Set up the columns.
    final int columnCount = this._editorType._viewColumnCount;
    this._columnModel = getColumnModel();
    this._cellRenderer = new PrivEditorTableCellRenderer(this);
    this._sortMenuNames = new String[columnCount];
    this._sortMenuMnemonics = new char[columnCount];
    this._sortMenuMnemonicIndexes = new int [columnCount];

    // For each view column, adds a TableColumn bound to its model index with that column's
    // preferred width and the shared renderer, and copies its sort-menu name and mnemonic data
    // into view order.
    for (int viewColumn = 0; viewColumn < columnCount; viewColumn++) {
      // Uses the overridden conversion, which reads the EditorType table rather than the column
      // model that is still being filled.
      final int modelColumn = convertColumnIndexToModel(viewColumn);
      addColumn(new TableColumn(
        modelColumn,
        PrivEditorTableModel.COLUMN_WIDTHS[modelColumn], // preferredWidth
        this._cellRenderer,
        null        // cellEditor
      ));

      this._sortMenuNames[viewColumn] =
        PrivEditorTableModel.COLUMN_SORT_MENU_NAMES[modelColumn];
      this._sortMenuMnemonics[viewColumn] =
        PrivEditorTableModel.COLUMN_SORT_MENU_MNEMONICS[modelColumn];
      this._sortMenuMnemonicIndexes[viewColumn] =
        PrivEditorTableModel.COLUMN_SORT_MENU_MNEMONIC_INDEXES[modelColumn];
    }

    // Configure selection behavior.
    setRowSelectionAllowed(true);
    setColumnSelectionAllowed(false);

    // Configure automatic column resizing.  We don't want JTable to control the
    // resizing since we're controlling the column widths.
    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    // Display the table grid.
    setShowGrid(true);

    this._defaultRowHeight = getRowHeight();

    this._optionsButton = new PrivEditorOptionsButton(this);

    // Buffers for column widths at a header press and at its release, one slot per view column.
    this._mousePressedWidths = new int [this._editorType._viewColumnCount];
    this._mouseReleasedWidths = new int [this._editorType._viewColumnCount];

    // Install key handlers.
    final InputMap inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    final ActionMap actionMap = getActionMap();

    // Add an accelerator for undo as CTRL+Z.
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_MASK), "undo");
    // Undo, copy and delete each get their own clipboard key listener, told apart by the code
    // passed in.
    this._undoListener = new PrivEditorClipboardKeyListener(this, 109);
    actionMap.put("undo", this._undoListener);

    // Install the copy action.
    this._copyListener = new PrivEditorClipboardKeyListener(this, 102);
    // No keystroke is added for copy; only the action stored under the name "copy" is replaced, so
    // any existing binding to that name now reaches this listener.
    actionMap.put("copy", this._copyListener);

    // Add an accelerator for delete as the DELETE key.
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delete");
    this._deleteListener = new PrivEditorClipboardKeyListener(this, 106);
    actionMap.put("delete", this._deleteListener);

    // Listen for focus and mouse events on the entire table and on the scrollpane, table
    // header, and row header.
    addFocusListener(this);
    // Mouse events from the table, scroll pane, header and row header all reach the same handlers,
    // which branch on the event source.
    addMouseListener(this);
    this._scrollPane.addMouseListener(this);
    this._header.addMouseListener(this);
    this._rowHeader.addMouseListener(this);

    // Install a keyboard action to allow Space to change the value of the current
    // selection.
    registerKeyboardAction(this, ACTN_CHANGE_VALUE, KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), JComponent.WHEN_FOCUSED);

    // Listen for option button events.
    this._optionsButton.addActionListener(this);
  }

  //
  //  Privilege management and related methods.
  //

  public void populate() {
    try {
      // Replaces every row with rows built from all objects in the privilege set; inherited rows
      // are added separately by repopulateInheritedPrivs. If this throws, the old rows stay and
      // the error is shown.
      this._model.setDataVector(PrivEditorRow.createRows(this, this._privSet.getObjects()));
    } catch (SAException e) {
      Support.showSAException(e);
    }
  }

  public void repopulateInheritedPrivs(boolean resortAfter) {
    // Inherited grants are always stripped first, so hiding them in the panel takes effect; they
    // come back only when the panel shows them, and rows are re-sorted only when asked.
    this._removeInheritedPrivs();
    if (PrivEditorPanel.isShowingInherited()) {
      this._addInheritedPrivs();
      if (resortAfter)
        resort();
    }
  }

  //
  //  Clean-up and destruction.
  //

  public void destroy() {
    // A second or later call returns at once.
    if (this._isDestroyed)
      return;

    // Stop listening for events.
    removeFocusListener(this);
    // Listeners are detached before the helpers are destroyed, so no event reaches an editor that
    // is half taken apart.
    removeMouseListener(this);
    this._scrollPane.removeMouseListener(this);
    this._header.removeMouseListener(this);
    this._rowHeader.removeMouseListener(this);
    unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0));
    this._optionsButton.removeActionListener(this);

    if (this._headerRenderer != null)
      this._headerRenderer.destroy();
    if (this._rowHeader != null)
      this._rowHeader.destroy();
    if (this._model != null)
      this._model.destroy();
    if (this._cellRenderer != null)
      this._cellRenderer.destroy();
    if (this._optionsButton != null)
      this._optionsButton.destroy();
    if (this._undoListener != null)
      this._undoListener.destroy();
    if (this._copyListener != null)
      this._copyListener.destroy();
    if (this._deleteListener != null)
      this._deleteListener.destroy();

    // Dropping references lets the collaborators be collected; the editor must not be used after
    // this point.
    this._listeners = null;
    this._userRoleTC = null;
    this._editorType = null;
    this._role = null;
    this._grantee = null;
    this._database = null;
    this._privSet = null;
    this._scrollPane = null;
    this._header = null;
    this._headerRenderer = null;
    this._rowHeader = null;
    this._model = null;
    this._fakeRowSorter = null;
    this._columnModel = null;
    this._cellRenderer = null;
    this._optionsButton = null;
    this._sortMenuNames = null;
    this._sortMenuMnemonics = null;
    this._sortMenuMnemonicIndexes = null;
    this._mousePressedWidths = null;
    this._mouseReleasedWidths = null;
    this._undoListener = null;
    this._copyListener = null;
    this._deleteListener = null;

    // objectSetChanged checks this flag and ignores events that arrive afterwards.
    this._isDestroyed = true;
  }

  //
  //  Property accessor methods.
  //

  public SADatabase getDatabase() {
    return this._database;
  }
  public PrivEditor.EditorType getEditorType() {
    return this._editorType;
  }
  public boolean isEditable() {
    return this._isEditable;
  }
  public boolean isNewPrivilegesEnabled() {
    return _isNewPrivilegesEnabled;
  }
  public SAUser getRole() {
    return this._role;
  }
  public SAUser getGrantee() {
    return this._grantee;
  }
  public JScrollPane getScrollPane() {
    return this._scrollPane;
  }

  public SybRowHeader getRowHeader() {
    return this._rowHeader;
  }

  /**
   * Returns an array of the column names of the privilege editor displayed in the sort menu.
   * The order of the elements matches with the view model order of the table.
   */
  public String [] getSortMenuNames() {
    return this._sortMenuNames;
  }

  /**
   * Returns an array of the mnemonics of the column names of the privilege editor displayed
   * in the sort menu.  The order of the elements matches with the view model order of the
   * table.
   */
  public char [] getSortMenuMnemonics() {
    return this._sortMenuMnemonics;
  }

  public int [] getSortMenuMnemonicIndexes() {
    return this._sortMenuMnemonicIndexes;
  }

  public boolean isModified() {
    // True when any row has a pending change: new, modified or marked for deletion; a row in any
    // other state than these and NONE throws AssertionError.
    final int rowCount = getRowCount();
    for (int iRow = 0; iRow < rowCount; iRow++) {
      switch (this._model.getRow(iRow).getRowState()) {
        case NEW:                 // No break.
        case MODIFIED:            // No break.
        case MARKED_FOR_DELETION:
          return true;
        case NONE:
          // no action.
          break;
        default:
          throw new AssertionError("Unexpected row state: " + this._model.getRow(iRow).getRowState());
      }
    }
    return false;
  }

  public boolean isActive() {
    return this._isActive;
  }
  public void setActive(boolean isActive) {
    // Only the change to active rebuilds inherited rows and re-sorts; becoming inactive just
    // clears the flag.
    if (isActive == this._isActive)
      return;
    if (!(this._isActive = isActive))
      return;

    repopulateInheritedPrivs(true);
  }
  public boolean isSaving() {
    return this._isSaving;
  }
  public boolean isRepopulating() {
    return this._isRepopulating;
  }
  public boolean isDestroyed() {
    return this._isDestroyed;
  }

  //
  //  Public editing methods.
  //

  public void newPrivs() {
    this._newPrivs();
  }

  public boolean save() {
    // Returns false when a save pass fails; see _savePrivs.
    return this._savePrivs();
  }

  /**
   * Reverts all outstanding modifications, deletions, and additions, optionally asking
   * for confirmation first.
   */
  public void revert(boolean confirm) {
    // With nothing modified, no question is asked and nothing changes.
    if (!isModified())
      return;

    // Without confirmation the answer counts as yes; with it, the question defaults to No.
    final int confirmation =
      confirm
        ? Support.showQuestionYesNo(
            Support.getString("PRIVEDIT_QUES_CONFIRM_REVERT"),
            JOptionPane.NO_OPTION
          )
        : JOptionPane.YES_OPTION;
    if (confirmation == JOptionPane.YES_OPTION) {
      // Each row drops its own changes before the table is rebuilt from the privilege set.
      for (Iterator i = this._model.getDataVector().iterator(); i.hasNext(); )
        ((PrivEditorRow) i.next()).revert();
      try {
        // isRepopulating reports true only while rows are rebuilt, and the finally block resets it
        // even when rebuilding throws.
        this._isRepopulating = true;
        populate();
        repopulateInheritedPrivs(true);
      } finally {
        this._isRepopulating = false;
      }
    }
  }

  public void undo() {
    this._undoPrivs();
  }

  public void copy() {
    this._copyPrivs();
  }

  public void delete() {
    this._clearPrivs();
  }

  public void showOptions() {
    this._showOptions();
  }

  //
  //  Public selection methods.
  //

  public void selectAllItems() {
    selectAll();
  }

  /**
   * Inverts the current selection of privileges in the table.
   */
  public void invertSelectedItems() {
    // Each row is toggled on its own; no row is removed, so walking from the last row changes
    // nothing about the indexes.
    for (int row = getRowCount() - 1; row >= 0; row--) {
      if (isRowSelected(row))
        removeRowSelectionInterval(row, row);
      else
        addRowSelectionInterval(row, row);
    }
  }

  /**
   * Return true if all selected privileges support exercise and the editable
   * exercise value.
   */
  public boolean isSelectedExerciseMutable() {
    // An empty selection counts as not mutable, so anything relying on this stays off.
    final int selectedRowCount = getSelectedRowCount();

    if (selectedRowCount == 0)
      return false;

    final int[] selectedRows = getSelectedRows();
    // Every selected row must allow changing exercise; the first that does not ends the check.
    for (int i = 0; i < selectedRowCount; i++)
      if (!_model.getRow(selectedRows[i]).getPriv().isExerciseMutable())
        return false;

    return true;
  }

  /**
   * Return true if all selected privileges support admin and the editable admin
   * value.
   */
  public boolean isSelectedAdminMutable() {
    // Same rule as isSelectedExerciseMutable, applied to the admin flag.
    final int selectedRowCount = getSelectedRowCount();

    if (selectedRowCount == 0)
      return false;

    final int[] selectedRows = getSelectedRows();
    for (int i = 0; i < selectedRowCount; i++)
      if (!_model.getRow(selectedRows[i]).getPriv().isAdminMutable())
        return false;

    return true;
  }

  /**
   * Sets the value of the given model column for all selected privileges.
   */
  public void setSelectedPrivValue(int column, boolean newValue) {
    // The column is a model column and goes to the model unchanged; with no selection nothing
    // happens.
    final int selectedRowCount = getSelectedRowCount();

    if (selectedRowCount == 0)
      return;

    final int[] selectedRows = getSelectedRows();
    for (int i = 0; i < selectedRowCount; i++)
      _model.setValueAt(newValue, selectedRows[i], column);
  }

  public boolean canUndo() {
    final int[] rows;
    // No selection means nothing to undo.
    if ((rows = getSelectedRows()) == null || rows.length == 0)
      return false;

    for (int row : rows
         ) {
      // A single selected row with no pending change makes undo unavailable for the whole
      // selection.
      if (_model.getRow(row).getRowState() == PrivEditorRow.RowState.NONE)
        return false;
    }

    return true;
  }
  public boolean canCopy() {
    return getSelectedRowCount() > 0;
  }

  /**
   * Delete is allowed only when every selected row passes all four checks below.
   */
  public boolean canDelete() {
    final int[] rows;
    if ((rows = getSelectedRows()) == null || rows.length == 0)
      return false;

    for (int row : rows) {
      final PrivEditorRow rowData;
      final SAPriv        priv;

      rowData = this._model.getRow(row);
      priv = rowData.getPriv();

      // A flag that is held but cannot be changed blocks deletion, e.g. an admin grant that is not
      // mutable.
      if (priv.hasExercise() && !priv.isExerciseMutable())
        return false;
      if (priv.hasAdmin() && !priv.isAdminMutable())
        return false;
      // Rows that exist only to show inherited grants have nothing of their own to delete.
      if (rowData.isInheritedOnly())
        return false;
      // Rows already marked for deletion cannot be marked again.
      if (rowData.getRowState() == PrivEditorRow.RowState.MARKED_FOR_DELETION)
        return false;
    }

    return true;
  }
  public boolean canShowOptions() {
    // Options need every selected row to have options and none of them to be marked for deletion.
    final int[] rows;
    if ((rows = getSelectedRows()) == null || rows.length == 0)
      return false;

    for (int row : rows) {
      final PrivEditorRow rowData;

      rowData = this._model.getRow(row);

      if (rowData.getRowState() == PrivEditorRow.RowState.MARKED_FOR_DELETION
         ) {
        return false;
      }

      if (!rowData.hasOptions())
        return false;
    }

    return true;
  }

  /**
   * Returns the column number that is currently used for sorting.
   */
  public int getSortColumn() {
    // The model keeps its sort column as a model index; it is converted to the view index callers
    // use.
    return convertColumnIndexToView(_model.getSortColumn());
  }

  /**
   * Returns true if the sort order is currently ascending.
   */
  public boolean isAscending() {
    return _model.isAscending();
  }

  /**
   * sort rows
   * @param column - view column index in privs editor
   * @param ascending - boolean true for ascending, false for descending
   */
  public void sort(int column, boolean ascending) {
    // Converts the view column to a model column, sorts the model's rows in place and repaints the
    // header before header listeners are told.
    this._model.sort(convertColumnIndexToModel((column)), ascending);
    this._header.repaint();

    //  Notify listeners, since the sort column and/or direction has changed.
    firePrivEditorSortingChanged(column, ascending);
  }

  /**
   * Re-sorts rows according to the previously set criteria.
   */
  public void resort() {
    // Reapplies the model's current column and direction, e.g. after rows were added.
    this.sort(getSortColumn(), isAscending());
  }

  //
  //  Event listener helper methods.
  //

  public void addPrivEditorPopupListener(PrivEditorPopupListener listener) {
    // Popup and header listeners share one EventListenerList, each tagged by its class.
    this._listeners.add(PrivEditorPopupListener.class, listener);
  }
  public void removePrivEditorPopupListener(PrivEditorPopupListener listener) {
    this._listeners.remove(PrivEditorPopupListener.class, listener);
  }
  public void firePrivEditorPopupMenuRequested(int row, int column, MouseEvent event) {
    // EventListenerList stores class and listener in alternating slots, so the loop steps by two
    // from the end; the event is built once, only if a popup listener exists, and all of them
    // share it.
    final Object [] listeners = this._listeners.getListenerList();
    PrivEditorPopupEvent privEditorPopupEvent = null;

    // Note that we process the listener list form back to front.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == PrivEditorPopupListener.class) {
        if (privEditorPopupEvent == null)
          privEditorPopupEvent =
            new PrivEditorPopupEvent(this, row, column, event);
        ((PrivEditorPopupListener) listeners[i+1]).popupMenuRequested(privEditorPopupEvent);
      }
    }
  }

  public void addPrivEditorHeaderListener(PrivEditorHeaderListener listener) {
    this._listeners.add(PrivEditorHeaderListener.class, listener);
  }
  public void removePrivEditorHeaderListener(PrivEditorHeaderListener listener) {
    this._listeners.remove(PrivEditorHeaderListener.class, listener);
  }
  public void firePrivEditorColumnWidthsChanged(int [] columnWidths) {
    // Sent when a header press and release or click leaves some column with a different preferred
    // width; the array given is the editor's own release buffer.
    final Object [] listeners = this._listeners.getListenerList();
    PrivEditorHeaderEvent privEditorHeaderEvent = null;

    // Note that we process the listener list form back to front.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == PrivEditorHeaderListener.class) {
        if (privEditorHeaderEvent == null)
          privEditorHeaderEvent =
            new PrivEditorHeaderEvent(this, columnWidths);
        ((PrivEditorHeaderListener) listeners[i+1]).columnWidthsChanged(privEditorHeaderEvent);
      }
    }
  }
  public void firePrivEditorSortingChanged(int column, boolean ascending) {
    // Sent by sort() with the view column and direction.
    final Object [] listeners = this._listeners.getListenerList();
    PrivEditorHeaderEvent privEditorHeaderEvent = null;

    // Note that we process the listener list form back to front.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == PrivEditorHeaderListener.class) {
        if (privEditorHeaderEvent == null)
          privEditorHeaderEvent =
            new PrivEditorHeaderEvent(this, column, ascending);
        ((PrivEditorHeaderListener) listeners[i+1]).sortingChanged(privEditorHeaderEvent);
      }
    }
  }

  //
  //  Object set methods.
  //

  public void addObjectSetListener() {
    // Until this is called, privilege-set changes do not reach objectSetChanged;
    // removeObjectSetListener stops them again.
    this._privSet.addObjectSetListener(this);
  }
  public void removeObjectSetListener() {
    this._privSet.removeObjectSetListener(this);
  }

  //
  //  Java language and GUI overrides.
  //

  public String toString() {
    return super.toString();
  }

  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // The header is null until _init runs and after destroy, hence the check; it is enabled and
    // disabled along with the table.
    if (this._header != null)
      this._header.setEnabled(enabled);
  }

  public String getColumnName(int viewIndex) {
    // Names come from the model's name table through the view-to-model map, so for GRANTED_ROLES
    // view 2 gets model 4's name.
    final int modelIndex = convertColumnIndexToModel(viewIndex);
    return PrivEditorTableModel.COLUMN_NAMES[modelIndex];
  }

  public int convertColumnIndexToModel(int viewIndex) {
    // Uses the EditorType table instead of the column model, so the mapping holds even while _init
    // is still adding columns.
    return this._editorType._viewToModelColumnIndexes[viewIndex];
  }
  public int convertColumnIndexToView(int modelIndex) {
    // Model columns the type hides map to -1.
    return this._editorType._modelToViewColumnIndexes[modelIndex];
  }

  public boolean editCellAt(int row, int column, EventObject evtObj) {
    final Point point;

    // Records the top of the cell in screen coordinates; mouseReleased compares it later to tell
    // whether the row moved under the pointer, e.g. by scrolling or re-sorting.
    point = new Point(0, getCellRect(row, column, true).y);
    SwingUtilities.convertPointToScreen(point, this);

    this._editRow = row;
    this._editColumn = column;
    this._editYOnScreen = point.y;

    return super.editCellAt(row, column, evtObj);
  }

  public void valueChanged(ListSelectionEvent evt) {
    // The options button's position is recomputed whenever the row selection changes, before the
    // table handles the change.
    this._optionsButton.updatePosition();
    super.valueChanged(evt);
  }
  public void columnSelectionChanged(ListSelectionEvent evt) {
    this._optionsButton.updatePosition();
    super.columnSelectionChanged(evt);
  }

  public void columnMarginChanged(ChangeEvent evt) {
    // Column width changes also move the options button.
    this._optionsButton.updatePosition();
    super.columnMarginChanged(evt);
  }

  public RowSorter getRowSorter() {
    // Anything that asks the table for its sorter gets the FakeRowSorter, so JTable's row counts
    // and row conversions see an identity mapping over the model.
    return this._fakeRowSorter;
  }

  //
  //  FocusListener methods.
  //

  public void focusGained(FocusEvent focusEvent) {
    // Only focus changes of the table itself move the options button.
    if (focusEvent.getSource() == this)
      this._optionsButton.updatePosition();
  }
  public void focusLost(FocusEvent focusEvent) {
    if (focusEvent.getSource() == this)
      this._optionsButton.updatePosition();
  }

  //
  //  MouseListener methods.
  //

  public void mousePressed(MouseEvent evt) {
    final Object source;

    // A disabled editor ignores mouse presses.
    if (!isEnabled()) {
      return;
    }

    source = evt.getSource();
    if (source == this || source == this._scrollPane || source == this._rowHeader) {
      // Popup triggers are checked on both press and release, since platforms differ on which of
      // the two carries the trigger.
      if (evt.isPopupTrigger())
        _handlePopupTrigger(evt);
      else if (source == this) {
        // Remembers the pressed cell; mouseReleased changes a value only when the release happens
        // on the same cell.
        final Point point = evt.getPoint();
        this._mousePressedRow    = rowAtPoint(point);
        this._mousePressedColumn = columnAtPoint(point);
      }
    } else if (source == this._header) {
      // A press on the header records every column's width so that the release can tell whether a
      // column was resized.
      final int columnCount = getColumnCount();
      for (int iColumn = 0; iColumn < columnCount; iColumn++)
        this._mousePressedWidths[iColumn] =
          this._columnModel.getColumn(iColumn).getPreferredWidth();
      // The header column under the pointer goes into the same field the table uses for its
      // pressed column.
      this._mousePressedColumn = this._columnModel.getColumnIndexAtX(evt.getX());
    }
  }

  public void mouseReleased(MouseEvent evt) {
    final Object source;

    if (!isEnabled()) {
      return;
    }

    source = evt.getSource();
    if (source == this || source == this._scrollPane || source == this._rowHeader) {
      if (evt.isPopupTrigger()) {
        _handlePopupTrigger(evt);
      } else if (source == this) {
        final Point point;

        final int row, column;

        point  = evt.getPoint();
        row    = rowAtPoint(point);
        column = columnAtPoint(point);

        // Change the value only if the mouse was released in the same row/column
        // where it was pressed.  We also require that the cell was the editing cell
        // before the mouse was released.
        if (row >= 0 && column >= 0 &&
            row == this._mousePressedRow && column == this._mousePressedColumn &&
            row == this._editRow && column == this._editColumn) {
          // Recomputes the cell's screen y; if it differs from the value saved in editCellAt, the
          // cell moved and no value is changed.
          final Point point2;
          point2 = new Point(0, getCellRect(row, column, true).y);

          SwingUtilities.convertPointToScreen(point2, this);

          if (point2.y == this._editYOnScreen)
            _changeValue(row, column, evt);
        }
      } else if (source == this._scrollPane) {
        // A release inside the scroll pane but outside the table clears the selection.
        clearSelection();
      }
    } else if (source == this._header) {
      // Widths at release are compared with those at press; e.g. press {100, 80} and release {120,
      // 80} reports the new widths.
      final int columnCount = getColumnCount();
      for (int iColumn = 0; iColumn < columnCount; iColumn++)
        this._mouseReleasedWidths[iColumn] =
          this._columnModel.getColumn(iColumn).getPreferredWidth();
      if (!Arrays.equals(this._mousePressedWidths, this._mouseReleasedWidths))
        firePrivEditorColumnWidthsChanged(this._mouseReleasedWidths);
    }
  }

  public void mouseClicked(MouseEvent evt) {
    if (!isEnabled()) {
      return;
    }

    // A header click repeats the comparison against the widths from the last press.
    if (evt.getSource() == this._header) {
      // Report the column widths if they differ from those at the last mouse press.
      final int columnCount = getColumnCount();
      for (int iColumn = 0; iColumn < columnCount; iColumn++)
        this._mouseReleasedWidths[iColumn] =
          this._columnModel.getColumn(iColumn).getPreferredWidth();
      if (!Arrays.equals(this._mousePressedWidths, this._mouseReleasedWidths))
        firePrivEditorColumnWidthsChanged(this._mouseReleasedWidths);
    }
  }           // mouseClicked().

  public void mouseEntered(MouseEvent evt) {
    if (evt.getSource() == this) {
      // The tooltip manager is shared by every component, so its delays are saved on entry and
      // restored in mouseExited.
      this._savedInitialDelay = this._toolTipManager.getInitialDelay();
      this._savedDismissDelay = this._toolTipManager.getDismissDelay();
      this._savedReshowDelay = this._toolTipManager.getReshowDelay();

      this._toolTipManager.setInitialDelay(TOOLTIP_INITIAL_DELAY);
      this._toolTipManager.setDismissDelay(TOOLTIP_DISMISS_DELAY);
      this._toolTipManager.setReshowDelay(TOOLTIP_RESHOW_DELAY);
    }
  }
  public void mouseExited(MouseEvent evt) {
    if (evt.getSource() == this) {
      // Puts back the delays saved by mouseEntered.
      this._toolTipManager.setInitialDelay(this._savedInitialDelay);
      this._toolTipManager.setDismissDelay(this._savedDismissDelay);
      this._toolTipManager.setReshowDelay(this._savedReshowDelay);
    }
  }

  //
  //  ActionListener methods.
  //

  public void actionPerformed(ActionEvent evt) {
    final Object source;
    final String actionCommand;

    // A disabled editor ignores the Space key and the options button.
    if (!isEnabled()) {
      return;
    }

    source = evt.getSource();
    actionCommand = evt.getActionCommand();

    // Runs for the Space key binding, recognised by its action command, and for presses of the
    // options button.
    if ((source == this && actionCommand != null && actionCommand.equals(ACTN_CHANGE_VALUE)) ||
        source == this._optionsButton) {
      // Acts on the lead selected cell; both lead indexes must exist, so nothing happens with an
      // empty selection.
      final int row = getSelectionModel().getLeadSelectionIndex();
      final int column = getColumnModel().getSelectionModel().getLeadSelectionIndex();
      if (row >= 0 && column >= 0)
        _changeValue(row, column, evt);
    }
  }     // actionPerformed().

  //
  //  SQLAnySemanticObjectSetListener methods.
  //

  public void objectSetChanged(SQLAnySemanticObjectSetEvent objectSetEvent) {

    // Events can still arrive after destroy, until this editor is removed as a listener from the
    // set.
    if (isDestroyed()) {
      return;
    }

    final SQLAnySemanticObject object = objectSetEvent.getObject();

    if (object instanceof SAPriv) {
      final SAPriv priv = (SAPriv) object;

      // Only privileges that belong to this editor change its own rows.
      if (this._editorType._isApplicable(this, priv))
        _handlePrivsChanged(objectSetEvent);

      // While active, inherited rows are rebuilt for every privilege event, applicable or not,
      // without re-sorting.
      if (this._isActive)
        repopulateInheritedPrivs(false);
    } else {
      // The privilege set is only expected to report SAPriv objects.
      throw new AssertionError("Unexpected object type: " + ((Object) object).getClass().getName());
    }
  }

  //
  //  Internal methods.
  //

  protected void _addInheritedPrivs() {
    try {
      // Merges each inherited grant into the row for its user: a placeholder row is created if
      // none exists, otherwise the grant is attached to the existing row and that row redrawn.
      final List<SAInheritedPriv> inheritedPrivs =
        this._editorType._getInheritedPrivs(this);
      for (SAInheritedPriv inheritedPriv : inheritedPrivs) {
        final int row;

        if ((row = this._editorType._findRow(this, inheritedPriv)) == -1) {
          // Create a new row.
          final PrivEditorRow   newRow;
          final SAPriv          newPriv;

          // The user, role or system privilege named in the grant supplies the other side of the
          // placeholder privilege.
          final SAUser correspondingUser =
            this._editorType._getUserFromInheritedPriv(inheritedPriv);
          assert correspondingUser != null;

          newPriv = this._editorType._createPrivs(this, correspondingUser);
          // The placeholder holds no direct exercise or admin, so the row carries only inherited
          // grants unless direct ones are added.
          newPriv.setHasExercise(false);
          newPriv.setHasAdmin(false);

          newRow = new PrivEditorRow(this, newPriv);
          newRow.addInheritedPriv(inheritedPriv);
          this._model.addRow(newRow);
        } else {
          // An existing privilege set was found.
          this._model.getRow(row).addInheritedPriv(inheritedPriv);
          this._model.fireTableRowsUpdated(row, row);
        }
      }
    } catch (SAException e) {
      // An error stops the merge, and rows added before it remain.
      Support.showSAException(e);
    }
  }     // _addInheritedPrivs().

  protected void _removeInheritedPrivs() {
    // Walks from the last row so that removing a row does not shift rows not yet visited.
    for (int row = getRowCount() - 1; row >= 0; row--) {
      final PrivEditorRow rowData;

      // Clear any inherited privileges.
      rowData = this._model.getRow(row);
      rowData.clearInheritedPrivs();

      // If there are no altered privileges or inherited privileges, then remove this
      // row.
      if (rowData.getRowState() != PrivEditorRow.RowState.MARKED_FOR_DELETION &&
          !rowData.getPriv().hasPrivileges() &&
          !rowData.hasInheritedPrivs()) {
        // Deselects before removing and then destroys the row; e.g. an inherited-only row with no
        // direct privileges ends up here.
        removeRowSelectionInterval(row, row);
        this._model.removeRow(row);
        rowData.destroy();
      }
    }
  }     // _removeInheritedPrivs().

  protected void _newPrivs() {
    final List<SAUser> users = new ArrayList<SAUser>();
    final TreeSet<Integer> indexes = new TreeSet<Integer>();

    // Index the next appended row is expected to take, starting after the current last row.
    int freeRow = getRowCount();

    // The dialog fills users with the chosen entries; a false result returns without changes.
    if (!PrivEditorNewPrivsDialog.showDialog(Support.getViewerFrame(), this, users))
      return;

    for (SAUser user : users) {
      final int row;
      if ((row = this._editorType._findRow(this, user)) == -1) {
        // A user with no row gets a new row appended at freeRow.
        final PrivEditorRow newRow = new PrivEditorRow(this, this._editorType._createPrivs(this, user));
        this._model.addRow(newRow);
        indexes.add(freeRow++);
      } else {
        // An existing privilege set was found, so add the role or grantee
        // authority.
        _addPrivs(this._model.getRow(row).getPriv());
        // A user that already has a row gets grants added to that privilege through _addPrivs, and
        // the row is redrawn.
        this._model.fireTableRowsUpdated(row, row);
        // The TreeSet keeps the affected indexes sorted and unique, so first() and last() bound
        // the block to scroll to.
        indexes.add(row);
      }
    }

    // Scroll to newly selected entries
    if (!indexes.isEmpty()) {
      // Focus and scroll.
      final Rectangle rect;
      // Takes focus and selects exactly the affected rows, replacing the previous selection.
      requestFocusInWindow();
      this.selectionModel.clearSelection();
      for (int i : indexes) {
        this.selectionModel.addSelectionInterval(i, i);
      }
      final Rectangle firstRow = getCellRect(indexes.first(), 0, true);
      final Rectangle lastRow = getCellRect(indexes.last(), 0, true);
      // If the block from first to last row fits in the visible height it is shown whole,
      // otherwise only the last row; e.g. first y 0, last y 160 and height 16 need 176 pixels,
      // which fits a 200-pixel view.
      if (lastRow.y + lastRow.height - firstRow.y <=
          getVisibleRect().height) {
        rect =
          new Rectangle(
              firstRow.x, firstRow.y, firstRow.width,
              lastRow.y + lastRow.height - firstRow.y
            );
      } else {
        rect = lastRow;
      }

      scrollRectToVisible(rect);
    }
  }     // _newPrivs().

  protected void _addPrivs(SAPriv priv) {
    // Decides what to add to an existing privilege when it is picked again; a flag already held is
    // never cleared.
    boolean grantExercise = false;
    boolean grantAdmin    = false;

    SASystemPrivilege system;
    // A grantee that is a system privilege gets only admin.
    if ((system = priv.getGranteeSystemPrivilege()) != null) {
      //  The grantee is the MANAGE ROLES or UPGRADE ROLE system privilege; only
      //  admin is granted.
      assert system == SASystemPrivilege.MANAGE_ROLES ||
             system == SASystemPrivilege.UPGRADE_ROLE;

      if (!priv.hasAdmin())
        grantAdmin = true;
    } else {
      // For a legacy authority, grant only what the authority includes; otherwise
      // grant exercise.
      final SAPredefinedRole predefinedRole;
      // A legacy-authority role grants exercise and admin only as far as that authority includes
      // them; any other role gets exercise.
      if ((predefinedRole = priv.getRolePredefinedRole()) != null &&
          predefinedRole.isLegacyAuthority()) {
        if (!priv.hasExercise() && predefinedRole.getLegacyAuthorityHasExercise())
          grantExercise = true;
        if (!priv.hasAdmin() && predefinedRole.getLegacyAuthorityHasAdmin())
          grantAdmin = true;
      } else if (!priv.hasExercise()) {
        grantExercise = true;
      }
    }

    // Flags are set together at the end, after the rules have decided.
    if (grantExercise) priv.setHasExercise(true);
    if (grantAdmin) priv.setHasAdmin(true);
  }   // _addPrivs().

  protected boolean _savePrivs() {
    // Remove any new privilege sets without any grants.
    for (int row = getRowCount() - 1; row >= 0; row--) {
      final PrivEditorRow rowData;

      rowData = this._model.getRow(row);

      // A new row with no direct or inherited grants is dropped instead of being saved.
      if (rowData.getRowState() == PrivEditorRow.RowState.NEW &&
          !rowData.getPriv().hasPrivileges() &&
          !rowData.hasInheritedPrivs()) {
        removeRowSelectionInterval(row, row);
        this._model.removeRow(row);
        rowData.destroy();
      }
    }

    try {
      Set set;
      PrivEditorRow rowData;

      // isSaving reports true for the three passes, and the finally block clears it.
      this._isSaving = true;

      // Iterate over copies of the data vector, since rows may change while saving.

      // Delete any rows marked for deletion.
      set = new LinkedHashSet(this._model.getDataVector());
      // Each pass walks a snapshot of the rows in order, since the model's rows can change while a
      // row is saved.
      for (Iterator i = set.iterator(); i.hasNext(); ) {
        rowData = (PrivEditorRow) i.next();
        if (rowData.isDestroyed())
          continue; // must be reverted
        if (rowData.getRowState() == PrivEditorRow.RowState.MARKED_FOR_DELETION) {
          try {
            // Deletions run first, then modifications, then creations, and a failure in any pass
            // ends the save.
            rowData.delete();
          } catch (SAException e) {
            final int index;

            // On failure the row is found again by its role and grantee ids, selected and the
            // error shown; returning false skips the remaining passes, while work already done
            // stays done.
            requestFocusInWindow();
            if ((index = _findRow(rowData.getPriv())) != -1)
              setRowSelectionInterval(index, index);

            Support.showSAException(e);
            return false;
          }
        }
      } // for row marked for delete

      // Modify any modified rows.
      set = new LinkedHashSet(this._model.getDataVector());
      for (Iterator i = set.iterator(); i.hasNext(); ) {
        rowData = (PrivEditorRow) i.next();
        if (rowData.isDestroyed())
          continue; // must be reverted
        if (rowData.getRowState() == PrivEditorRow.RowState.MODIFIED) {
          try {
            // Saves the changes of a row marked modified; failure is handled as in the deletion
            // pass.
            rowData.modify();
          } catch (SAException e) {
            final int index;

            requestFocusInWindow();
            if ((index = _findRow(rowData.getPriv())) != -1)
              setRowSelectionInterval(index, index);

            Support.showSAException(e);
            return false;
          }
        }
      } // for row marked modified

      // Create any new rows.
      set = new LinkedHashSet(this._model.getDataVector());
      for (Iterator i = set.iterator(); i.hasNext(); ) {
        rowData = (PrivEditorRow) i.next();
        if (rowData.isDestroyed())
          continue; // must be reverted
        if (rowData.getRowState() == PrivEditorRow.RowState.NEW) {
          try {
            // Creates the privilege of a new row; failure is handled as in the deletion pass.
            rowData.create();
          } catch (SAException e) {
            final int index;

            requestFocusInWindow();
            if ((index = _findRow(rowData.getPriv())) != -1)
              setRowSelectionInterval(index, index);

            Support.showSAException(e);
            return false;
          }
        }
      } // for row marked new

      return true;
    } finally {
      this._isSaving = false;
      // Rows are re-sorted after success and failure alike.
      resort();

      // If nothing is left to save and the node's own privilege is gone or no longer
      // has exercise, select the parent node and remove this node.
      SAPriv priv;
      // When no change remains and the tree node's own privilege is destroyed or lacks exercise,
      // the parent node is selected and this node removed.
      if (!isModified() &&
          (priv = this._userRoleTC.getPriv()) != null &&
          (priv.isDestroyed() || !priv.hasExercise())) {
        this._userRoleTC.getParent().select();
        this._userRoleTC.remove();
      }
    }
  }     // _savePrivs().

  protected int _findRow(SAPriv priv) {
    // Finds the row whose privilege has the same role id and grantee id, or returns -1.
    final int rowCount = getRowCount();
    for (int row = 0; row < rowCount; row++) {
      final SAPriv rowPriv;

      rowPriv = this._model.getRow(row).getPriv();
      if (rowPriv.getRoleId() == priv.getRoleId() &&
          rowPriv.getGranteeId() == priv.getGranteeId())
        return row;
    }
    return -1;
  }

  protected boolean _undoPrivs() {

    // getSelectedRows is in ascending order, so walking it backwards removes higher rows first and
    // keeps the remaining indexes valid.
    final int[] rows = getSelectedRows();

    for (int j = rows.length - 1; j >= 0; j--) {
      final int row = rows[j];
      final PrivEditorRow rowData = this._model.getRow(row);
      // A new row without inherited grants is removed, since there is nothing to return it to; any
      // other row reverts its own changes.
      if (rowData.getRowState() == PrivEditorRow.RowState.NEW &&
          !rowData.hasInheritedPrivs()) {
        this._model.removeRow(row);
        rowData.destroy();
      } else {
        rowData.revert();
        this._model.fireTableRowsUpdated(row, row);
      }
    }
    // Rows may have moved or vanished, so the options button is repositioned.
    this._optionsButton.updatePosition();
    return true;
  }     // _undoPrivs().

  protected boolean _copyPrivs() {

    final int[] rows = getSelectedRows();
    final StringBuilder sb = new StringBuilder(512);

    try {

      for (int row : rows) {
        // Concatenates each selected privilege's script in selection order; with no selection an
        // empty string is copied.
        sb.append(this._model.getRow(row).getPriv().getScript());
      }

      // The selection also serves as clipboard owner; a false result from ClipboardManager means
      // the clipboard could not be used.
      StringSelection content = new StringSelection(sb.toString());
      boolean success =
        ClipboardManager.setContents(
          Toolkit.getDefaultToolkit().getSystemClipboard(),
          content,
          content);
      if (!success)
        Support.showError(Support.getString("ERRM_CLIPBOARD_INACCESSIBLE"));
      return success;
    } catch (SAException e) {
      // A script that cannot be produced shows an error and copies nothing.
      Support.showDetailsError(e, Support.getString("ERRM_COPY_FAILED"));
      return false;
    }
  }     // _copyPrivs().

  protected boolean _clearPrivs() {

    final int[] rows = getSelectedRows();

    // Same backwards walk as _undoPrivs; new rows without inherited grants are removed, and others
    // are cleared and redrawn.
    for (int j = rows.length - 1; j >= 0; j--) {
      final int row = rows[j];
      final PrivEditorRow rowData = this._model.getRow(row);
      if (rowData.getRowState() == PrivEditorRow.RowState.NEW &&
          !rowData.hasInheritedPrivs()) {
        this._model.removeRow(row);
        rowData.destroy();
      } else {
        rowData.clear();
        this._model.fireTableRowsUpdated(row, row);
      }
    }
    // Rows may have moved or vanished, so the options button is repositioned.
    this._optionsButton.updatePosition();
    return true;
  }     // _clearPrivs().

  protected boolean _showOptions() {

    final int[] rows = getSelectedRows();

    // One options dialog per selected row, in order, with each row redrawn after its dialog.
    for (int row : rows) {
      final PrivEditorRow rowData;

      rowData = this._model.getRow(row);

      // Display the dialog.
      PrivEditorOptionsDialog.showDialog(
        Support.getViewerFrame(),
        rowData
      );
      this._model.fireTableRowsUpdated(row, row);
    }

    return true;
  }     // _showOptions().

  protected void _handlePopupTrigger(MouseEvent evt) {
    final Point point;

    final Object source;
    final int row, column;

    source = evt.getSource();

    point  = evt.getPoint();
    // Row and column are -1 when the pointer is not over a cell.
    row    = rowAtPoint(point);
    column = columnAtPoint(point);

    final Rectangle rect = getCellRect(row, 0, true);
    final Rectangle visibleRect = getVisibleRect();

    if (source == this || source == this._rowHeader) {
      // Right-clicking an unselected row selects it alone and scrolls it into view vertically,
      // keeping the horizontal position; a row already selected keeps the whole selection for the
      // menu.
      if (row != -1 && !isRowSelected(row)) {
        setRowSelectionInterval(row, row);
        visibleRect.setBounds(visibleRect.x, rect.y, visibleRect.width, rect.height);
        scrollRectToVisible(visibleRect);
      }
    } else if (source == this._scrollPane) {
      // A trigger outside the table clears the selection.
      clearSelection();
    }
    // Listeners get the event in every case, even with row -1.
    firePrivEditorPopupMenuRequested(row, column, evt);
  }     // _handlePopupTrigger().

  protected void _changeValue(int row, int column, EventObject eventObject) {
    final int convertedColumn;

    // The column comes in as a view index, and the switch works on model indexes.
    convertedColumn = convertColumnIndexToModel(column);
    switch (convertedColumn) {
      case PrivEditorTableModel.COL_ROLE_NAME: // No break.
      case PrivEditorTableModel.COL_ROLE_TYPE: // No break.
      case PrivEditorTableModel.COL_GRANTEE_NAME: // No break.
      case PrivEditorTableModel.COL_GRANTEE_TYPE: // No break.
      case PrivEditorTableModel.COL_GRANTOR: // nothing to do
        break;
      case PrivEditorTableModel.COL_EXERCISE: // exercise
        final PrivEditorRow exerciseRow = this._model.getRow(row);

        final SAPriv.ImmutableReason exerciseReason =
          exerciseRow.getPriv().getExerciseImmutableReason();
        // When exercise cannot be changed, the reason is shown instead of toggling.
        if (exerciseReason != null) {
          Support.showError(exerciseReason.getLocalizedDescription());
        } else {
          exerciseRow.togglePrivValue(convertedColumn);
          this._model.fireTableRowsUpdated(row, row);
        }
        break;
      case PrivEditorTableModel.COL_ADMIN: // admin
        final PrivEditorRow adminRow = this._model.getRow(row);

        final SAPriv.ImmutableReason adminReason =
          adminRow.getPriv().getAdminImmutableReason();
        // When admin cannot be changed, the reason is shown instead of toggling.
        if (adminReason != null) {
          Support.showError(adminReason.getLocalizedDescription());
        } else {
          adminRow.togglePrivValue(convertedColumn);
          this._model.fireTableRowsUpdated(row, row);
        }
        break;
      case PrivEditorTableModel.COL_OPTIONS: // options
        // Display the options dialog on a double click or an action event.
        if ((eventObject instanceof MouseEvent &&
             ((MouseEvent) eventObject).getClickCount() > 1) ||
            (eventObject instanceof ActionEvent)) {
          // Single clicks on this column do nothing; the dialog opens on a double click, the Space
          // key or the options button, and only for rows that have options.
          final PrivEditorRow optionsRow = this._model.getRow(row);
          if (optionsRow.hasOptions()) {
            PrivEditorOptionsDialog.showDialog(
                Support.getViewerFrame(),
                optionsRow
              );
            // The row is redrawn only when its exercise flag is mutable.
            if (optionsRow.getPriv().isExerciseMutable())
              this._model.fireTableRowsUpdated(row, row);
          }
        }
        break;
      default:
        // The message names the view column that was passed in.
        throw new AssertionError("Unexpected column index: " + column);
    }
  }     // _changeValue().

  protected void _handlePrivsChanged(SQLAnySemanticObjectSetEvent objectSetEvent) {
    final int row;
    final SAPriv priv;
    final PrivEditorRow rowData;

    // Reached from objectSetChanged only for an applicable SAPriv.
    priv = (SAPriv) objectSetEvent.getObject();

    switch (objectSetEvent.getEventType()) {
      case ADD:
        // An added privilege gets a new row, or if a row with the same role and grantee ids
        // exists, it replaces that row's privilege when the row held only inherited grants.
        if ((row = _findRow(priv)) == -1) {
          rowData = new PrivEditorRow(this, priv);
          this._model.addRow(rowData);
        } else {
          // An existing entry was found in the model so ideally this should be an
          // inherited privilege.  Set or update the priv object.
          rowData = this._model.getRow(row);
          if (rowData.isInheritedOnly())
            rowData.setPriv(priv);
          this._model.fireTableRowsUpdated(row, row);
        }
        break;
      case CHANGE:
        // A changed privilege with no row is ignored; otherwise its row is redrawn.
        if ((row = _findRow(priv)) == -1)
          return;

        this._model.fireTableRowsUpdated(row, row);
        break;
      case REMOVE:
        if ((row = _findRow(priv)) == -1)
          return;

        rowData = this._model.getRow(row);

        // While active, a removed privilege whose row has unsaved edits keeps its row, now holding
        // a new SAPriv built from the removed one; otherwise the row is removed and destroyed.
        if (this._isActive && rowData.getPriv().isModified()) {
          // The privilege was removed while it has unsaved modifications; keep the
          // row with a copy of the removed privilege.
          rowData.setPriv(new SAPriv(priv));
          this._model.fireTableRowsUpdated(row, row);
        } else {
          // No particular action required for this row; simply remove it.
          removeRowSelectionInterval(row, row);
          this._model.removeRow(row);
          rowData.destroy();
        }
        break;
      default:
        throw new AssertionError("Unexpected event type: " + objectSetEvent.getEventType());
    }
  }     // _handlePrivsChanged().

  //
  //  Debugging routines.
  //

  protected void _printDebugObjectSetListenerMessage(String message) {
    // Prints only when this message type is enabled in Dbg.
    if (!Dbg.isMessageTypeEnabled("welredex.sa.plugin.priveditor.PrivEditor.+objectSetListener"))
      return;
    Dbg.println("PrivEditor: " + message);
  }

  //
  //  Nested types.
  //

  protected class FakeRowSorter extends DefaultRowSorter {

    //
    //  RowSorter methods.
    //

    /**
     * Toggle sort order.
     */
    public void toggleSortOrder(int modelColumnIndex) {
      // Clicking the column that is already ascending sorts descending; any other case sorts
      // ascending, so a new column always starts ascending.
      PrivEditor.this.sort(
        // Sort the privs editor.
        PrivEditor.this.convertColumnIndexToView(modelColumnIndex),
        !(_model.getSortColumn() == modelColumnIndex && _model.isAscending())
      );
    }

    /**
     * Rows are sorted inside the model, so view and model row indexes are the same.
     */
    public int convertRowIndexToModel(int viewRowIndex) {
      return viewRowIndex;
    }
    public int convertRowIndexToView(int modelRowIndex) {
      return modelRowIndex;
    }

    public int getViewRowCount() {
      // The view has exactly the model's rows, since nothing is filtered.
      return _model.getRowCount();
    }

    public List getSortKeys() {
      // Reports one key in model terms; with sort column -1 it reports column 0 as unsorted.
      final int sortColumn = _model.getSortColumn();
      return Collections.singletonList(
        (sortColumn == -1)
          ? new RowSorter.SortKey(0, SortOrder.UNSORTED)
          : new RowSorter.SortKey(
              sortColumn,
              _model.isAscending() ? SortOrder.ASCENDING : SortOrder.DESCENDING
            )
      );
    }
  }

  //
  //  Member variables.
  //

  // Instance variables.
  protected ToolTipManager _toolTipManager = ToolTipManager.sharedInstance();
  /**
   * Shared tooltip delays found on entry, restored on exit.
   */
  protected int            _savedInitialDelay;
  protected int            _savedDismissDelay;
  protected int            _savedReshowDelay;
  /**
   * Holds popup and header listeners; destroy sets it to null.
   */
  protected EventListenerList _listeners = new EventListenerList(); // Popup and header listeners
  /**
   * Tree node whose user is edited; _savePrivs may remove it from its parent.
   */
  protected UserRoleTC     _userRoleTC;
  protected EditorType     _editorType;
  /**
   * Fixed at construction from the type and the grantee's immutability flags.
   */
  protected boolean        _isEditable;
  protected boolean        _isNewPrivilegesEnabled;
  protected SAUser         _role;
  protected SAUser         _grantee;
  /**
   * Id of the edited role, or -1 when a grantee is edited; _granteeId holds the reverse.
   */
  protected long           _roleId;
  protected long           _granteeId;
  protected SADatabase     _database;
  protected SAPrivSet      _privSet;
  protected JScrollPane    _scrollPane;
  protected JTableHeader   _header;
  protected PrivEditorTableHeaderRenderer _headerRenderer;
  protected SybRowHeader   _rowHeader;
  protected PrivEditorTableModel _model;
  protected RowSorter      _fakeRowSorter;
  protected TableColumnModel _columnModel;
  protected PrivEditorTableCellRenderer _cellRenderer;
  protected String []      _sortMenuNames;
  protected char []        _sortMenuMnemonics;
  protected int []         _sortMenuMnemonicIndexes;
  protected int            _defaultRowHeight;
  protected PrivEditorOptionsButton _optionsButton;
  /**
   * Set by editCellAt and checked by mouseReleased before a click toggles a value.
   */
  protected int            _editRow;            // The 'cached' edit event row information
  protected int            _editColumn;         // The 'cached' edit event column information
  protected int            _editYOnScreen;      // The on-screen y location of the cell
                                                // when editing was started.
  protected int            _mousePressedRow;    // The row of the most recent mouse press.
  protected int            _mousePressedColumn; // The column of the most recent mouse press.
  /**
   * One slot per view column, compared to detect header resizing.
   */
  protected int []         _mousePressedWidths, _mouseReleasedWidths;
  protected PrivEditorClipboardKeyListener _undoListener,
                                           _copyListener,
                                           _deleteListener;
  /**
   * Set by setActive; gates inherited-row rebuilding on events and whether an edited row survives
   * removal of its privilege.
   */
  protected boolean        _isActive;
  protected boolean        _isSaving;
  /**
   * True only while revert rebuilds the rows.
   */
  protected boolean        _isRepopulating;
  protected boolean        _isDestroyed;
  protected String         _debugString;
}
