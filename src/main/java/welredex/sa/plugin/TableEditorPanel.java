/*
 * Shows a table's columns as an editable grid inside a viewer details pane, and connects that grid
 * to the viewer's selection, menus, toolbar, status bar and search. The constructor decides from
 * save privileges whether the grid is editable and whether a warning box is shown above it.
 * onSetActive loads the grid, restores saved column widths and sort order from the profile, and
 * registers the panel as a listener; onKillActive reverses this. Every grid event goes through
 * updateSelection, which reports the single TableEditorItem as selected or not, and that item
 * builds the context menus and sends commands to the editor. onKillActiveNotification and
 * canModeChange ask the user to save unsaved edits before the panel is left.
 */
package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCDetailsContainer;
import com.sybase.central.SCDetailsPanel8;
import com.sybase.central.SCItem;
import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCSearchHit;
import com.sybase.central.SCToolBarButton;
import com.sybase.central.SCViewerManager;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnySearchHit;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.DialogUtils;
import com.sybase.util.UIUtils;

import welredex.sa.SAColumn;
import welredex.sa.SADatabase;
import welredex.sa.SATable;
import welredex.sa.plugin.tableeditor.TableEditor;
import welredex.sa.plugin.tableeditor.TableEditorCaretEvent;
import welredex.sa.plugin.tableeditor.TableEditorCaretListener;
import welredex.sa.plugin.tableeditor.TableEditorHeaderEvent;
import welredex.sa.plugin.tableeditor.TableEditorHeaderListener;
import welredex.sa.plugin.tableeditor.TableEditorPopupEvent;
import welredex.sa.plugin.tableeditor.TableEditorPopupListener;
import welredex.sa.plugin.tableeditor.TableEditorSearchHit;
import welredex.sa.plugin.tableeditor.TableEditorTableModel;

import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

/**
 * Details panel that also listens to its own TableEditor for focus, selection, model, caret, popup
 * and header events, and listens to the mode manager; these listeners are attached only while the
 * panel is active.
 */
public class
TableEditorPanel
    extends SQLAnyGridBagPanel
    implements SCDetailsPanel8,
               FocusListener,
               ListSelectionListener,
               TableModelListener,
               TableEditorCaretListener,
               TableEditorPopupListener,
               TableEditorHeaderListener,
               ModeChangeListener
{
    /**
     * True only when the selected details tab carries the Columns panel name and the viewer
     * reports no details panel type for that selected panel.
     */
    public static boolean
    isColumnDetailsTabSelected()
    {
        return Support.isDetailsTabSelected( STR_PANEL_NAME_COLUMNS ) &&
               Support.getViewerSupport().getSCViewerDetailsPanelTypeForSelectedDetailsPanel() == null;
    } // isColumnDetailsTabSelected()

    /**
     * Builds the panel for one table container; the table and database are taken from it once and
     * kept until destroy.
     */
    public
    TableEditorPanel( TableTC tc )
    {
        super( SQLAnyPanelConstants.INSETS_NONE ); // no padding around the table

        _tableTC = tc;
        _table = tc.getTable();
        _database = _table.getDatabase();

        // Uses the same resource key as STR_PANEL_NAME_COLUMNS, so the name matches what
        // isColumnDetailsTabSelected compares against unless setPanelName replaces it.
        _panelName = Support.getString( "TABP_COLUMNS" );

        // A null message means the user may save this table; any non-null message adds the warning
        // box and makes the editor read-only below.
        String insufficientPrivilegesMessage =
            SAPluginCommand.TABLEEDIT_SAVE.getInsufficientPrivilegesMessage( Support.getViewerFrame(),
                                                                             _table );
        if( insufficientPrivilegesMessage != null )
        {
            _warningBox = new InsufficientPrivilegesWarningBox(
                Support.getViewerFrame(),
                Support.getString( "PRIVS_INSUFFICIENT_ERRM_MODIFY_OBJECT" ),
                insufficientPrivilegesMessage
            );
            // The warning box goes in the top row with horizontal weight only, so it keeps its
            // height while the editor below takes the extra space.
            add(
                _warningBox, // component
                0, 0,
                0, 1,
                1.0, 0.0, // weight
                10,
                2,
                new Insets( 2, 0, 2, 2 ) // insets
            );
        }

        // The second argument makes the editor editable exactly when no insufficient-privileges
        // message was produced.
        _tableEditor = new TableEditor( tc,  insufficientPrivilegesMessage == null );
        // The editor's scroll pane sits below the warning row and takes both weights, so it fills
        // all remaining space whether or not the warning box exists.
        add(
            _tableEditor.getScrollPane(), // component
            0, 1,
            0, 0,
            1.0, 1.0, // weight
            10,
            1,
            SQLAnyPanelConstants.INSETS_NONE  // insets
        );

        // A single item stands for the whole editor selection; the one-element array is kept so
        // updateSelection can pass it to the viewer manager without allocating each time.
        _tableEditorItem = new TableEditorItem();
        _tableEditorItemArray = new SCItem[] { _tableEditorItem };
        // Created after _panelName and _tableTC are assigned because the container's constructor
        // reads both.
        _tableEditorDetailsContainer = new TableEditorDetailsContainer();
    } // TableEditorPanel( TableTC )

    /**
     * Tears the panel down once; a second call returns at once because _isDestroyed is set at the
     * end, and areResourcesReleased reports that same flag.
     */
    public void
    destroy()
    { // SCDetailsPanel
        if( _isDestroyed ) return;

        _viewerManager = null;
        _panelName = null;
        if( _warningBox != null )
        {
            _warningBox.destroy();
            _warningBox = null;
        }

        if( _tableEditor != null )
        {
            // Detaches the listeners while _tableEditor is still set; if the editor were nulled
            // first, onKillActive's null check would skip the listener removal.
            onKillActive();
            _tableEditor.destroy();
            _tableEditor = null;
        }

        // The item and container release their resources before the references are cleared, so
        // nothing else can reach them afterwards.
        if( _tableEditorItem != null ) _tableEditorItem.releaseResources();
        if( _tableEditorDetailsContainer != null ) _tableEditorDetailsContainer.releaseResources();

        _tableEditorItem = null;
        _tableEditorItemArray = null;
        _tableEditorDetailsContainer = null;
        _tableTC = null;
        _table = null;
        _database = null;
        _cutPopupMenuItem = null;
        _cutContextMenuItem = null;
        _copyPopupMenuItem = null;
        _copyContextMenuItem = null;
        _deletePopupMenuItem = null;
        _deleteContextMenuItem = null;
        _pastePopupMenuItem = null;
        _pasteContextMenuItem = null;
        _propertiesPopupMenuItem = null;
        _propertiesContextMenuItem = null;

        DialogUtils.removeComponents( this );

        _isDestroyed = true;
    } //  destroy()

    public SADatabase
    getDatabase()
    {
        return _database;
    } // getDatabase()

    public TableEditor
    getTableEditor()
    {
        return _tableEditor;
    } // getTableEditor()

    public TableEditorItem
    getTableEditorItem()
    {
        return _tableEditorItem;
    } // getTableEditorItem()

    public boolean
    isActive()
    {
        return _isActive;
    } // isActive()

    /**
     * Reports the editor item as selected whenever a cell is being edited or any row is selected;
     * otherwise it clears the viewer's details selection. Every listener callback and most edit
     * commands call this to keep the viewer in step with the grid.
     */
    public void
    updateSelection()
    { // SCDetailsPanel
        if( _tableEditor == null ) return;

        if( _tableEditor.isEditing() || _tableEditor.getSelectedRow() != -1 )
            _viewerManager.setSelectedDetailsItems( _tableEditorItemArray );
        else
            _viewerManager.setSelectedDetailsItems( null );
    } // updateSelection()

    public void
    setViewerManager( SCViewerManager viewerManager )
    { // SCDetailsPanel
        _viewerManager = viewerManager;
    } // setViewerManager( SCViewerManager )

    /**
     * Activation is guarded in both directions: _isActive stops a repeat, and _isActivating stops
     * a re-entrant call made while the setup below is still running.
     */
    public void
    onSetActive()
    { // SCDetailsPanel
        if( _isActive ||
            _isActivating // ignore spurious event
            ) return;

        _isActivating = true;

        // Populates before applying preferences, so the column count used to clamp stored widths
        // and sort indexes is the loaded one.
        _tableEditor.populate();

        _applyHeaderWidthsPreference();
        _applySortIndexPreference();

        // Listeners are added only after populate and the stored sort have run, so the events
        // those steps raise do not reach updateSelection or rewrite the profile through
        // sortingChanged.
        _tableEditor.addFocusListener( this );
        _tableEditor.getSelectionModel().addListSelectionListener( this );
        _tableEditor.getModel().addTableModelListener( this );
        _tableEditor.addTableEditorCaretListener( this );
        _tableEditor.addTableEditorPopupListener( this );
        _tableEditor.addTableEditorHeaderListener( this );

        // Registers with the shared panel list and the mode manager; onKillActive removes both, so
        // the two methods must stay paired.
        Support.addTableEditorPanel( this );
        
        Support.getModeManager().addModeChangeListener(this);

        _isActive = true;
        _isActivating = false;
    } // onSetActive()

    /**
     * Mirror of onSetActive: it runs only when active and not already deactivating, and it checks
     * the editor for null because destroy may have begun tearing things down.
     */
    public void
    onKillActive()
    { // SCDetailsPanel
        if( !_isActive ||
            _isDeactivating // ignore spurious event
            ) return;

        _isDeactivating = true;

        if( _tableEditor != null )
        {
            _tableEditor.removeFocusListener( this );
            _tableEditor.getSelectionModel().removeListSelectionListener( this );
            _tableEditor.getModel().removeTableModelListener( this );
            _tableEditor.removeTableEditorCaretListener( this );
            _tableEditor.removeTableEditorPopupListener( this );
            _tableEditor.removeTableEditorHeaderListener( this );
        }

        Support.removeTableEditorPanel( this );

        Support.getModeManager().removeModeChangeListener(this);

        _isActive = false;
        _isDeactivating = false;
    } // onKillActive()

    public String
    getPanelName()
    { // SCDetailsPanel
        return _panelName;
    } // getPanelName()

    public void
    setPanelName( String panelName )
    { // SCDetailsPanel
        _panelName = panelName;
    } // setPanelName( String )

    public void
    onOpen( SCContainer container )
    { // SCDetailsPanel8
    } // onOpen( SCContainer )

    public void
    refresh()
    { // SCDetailsPanel
    } // refresh()

    public void
    releaseResources()
    { // SCDetailsPanel
    } // releaseResources()

    public JComponent
    getJComponent()
    { // SCDetailsPanel
        return this;
    } // getJComponent()

    public void
    redisplayItem( SCItem item )
    { // SCDetailsPanel
    } // redisplayItem( SCItem )

    public void
    addItem( SCItem item )
    { // SCDetailsPanel
    } // addItem( SCItem )

    public void
    deleteItem( SCItem item )
    { // SCDetailsPanel
    } // deleteItem( SCItem )

    /**
     * Returns whether the panel may be left. Any pending cell edit is committed first so that
     * isModified sees it. The save prompt is skipped while the editor is repopulating or being
     * removed, and when nothing is modified.
     */
    public boolean 
    onKillActiveNotification()
    { // SCDetailsPanel
        if( _tableEditor == null )
            return true;
    
        if( _tableEditor.isEditing() )
            _tableEditor.stopCellEditing();
    
        if( !_tableEditor.isRepopulating() &&
            !_tableEditor.isRemoving() &&
            _tableEditor.isModified() )
        {
            switch( Support.showQuestionYesNoCancel(
                        MessageText.format( Support.getString( "TABLEEDIT_QUES_CONFIRM_SAVE" ),
                                            new Object[] { _table.getDisplayName() } ) ) )
            {
             case JOptionPane.YES_OPTION:
                // Yes: leaving is allowed only if the save succeeds, so a failed save keeps the
                // user on the panel.
                return _tableEditor.save( Support.getViewerFrame() );
    
             // No: a table that is not loaded has its container removed outright; a loaded table
             // is reverted, and the second argument passes false to revert.
             case JOptionPane.NO_OPTION:
                if( !_table.isLoaded() )
                {
                    // The removing flag is set before remove() so that any later call to this
                    // method sees isRemoving() and does not prompt again.
                    _tableEditor.setRemoving( true );
                    _tableTC.remove();
                }
                else _tableEditor.revert( Support.getViewerFrame(), false );
                return true;
    
             // Any answer other than yes or no, including cancel, keeps the panel active.
             default: // cancel
                return false;
            }
        }
        return true;
    } // onKillActiveNotification()

    public SCDetailsContainer
    getSCDetailsContainer()
    { // SCDetailsPanel
        return _tableEditorDetailsContainer;
    } // getSCDetailsContainer()

    public void
    selectAllItems()
    { // SCDetailsPanel
        _tableEditor.selectAllItems();
    } // selectAllItems()

    public void
    invertSelectedItems()
    { // SCDetailsPanel
        _tableEditor.invertSelectedItems();
    } // invertSelectedItems()

    public void
    setSCDetailsContainer( SCDetailsContainer detailsContainer )
    { // SCDetailsPanel8
    } // setSCDetailsContainer( SCDetailsContainer )

    public void
    selectFirstItem()
    { // SCDetailsPanel
    } // selectFirstItem()

    public boolean
    selectItemByName( String name )
    { // SCDetailsPanel
        return false;
    } // selectItemByName( String )

    public Icon
    getIcon()
    { // SCDetailsPanel
        return null;
    } // getIcon()

    public void
    deselectAllItems()
    { // SCDetailsPanel
    } // deselectAllItems()

    public boolean
    areResourcesReleased()
    { // SCDetailsPanel
        return _isDestroyed;
    } // areResourcesReleased()

    /**
     * The column names, mnemonics and mnemonic indexes for the sort menu all come from the table
     * model's constants and are returned without change; no name hints are supplied.
     */
    public String[]
    getColumnNames()
    { // SCSortableDetailsPanel
        return TableEditorTableModel.COLUMN_SORT_MENU_NAMES;
    } // getColumnNames()

    public String[]
    getColumnNameHints()
    { // SCSortableDetailsPanel
        return null;
    } // getColumnNameHints()

    public char[]
    getColumnMnemonics()
    { // SCSortableDetailsPanel
        return TableEditorTableModel.COLUMN_SORT_MENU_MNEMONICS;
    } // getColumnMnemonics()

    public int[]
    getColumnMnemonicIndexes()
    { // SCSortableDetailsPanel
        return TableEditorTableModel.COLUMN_SORT_MENU_MNEMONIC_INDEXES;
    } // getColumnMnemonicIndexes()

    /**
     * Encodes the sort state as a signed 1-based column: positive for ascending, negative for
     * descending. For example, model column 2 descending gives -3, and an unsorted model column of
     * -1 gives 0.
     */
    public int
    getSortedColumn()
    { // SCSortableDetailsPanel
        TableEditorTableModel model =
            (TableEditorTableModel)
            _tableEditor.getModel();

        int sortedColumn = model.getSortColumn() + 1; // 1-based column id
        if( model.isAscending() )
            return sortedColumn;
        return -sortedColumn;
    } // getSortedColumn()

    /**
     * Only command 205 is handled here; every other id is ignored.
     */
    public void
    onCommand( int commandId, int column )
    { // SCSortableDetailsPanel
        switch( commandId )
        {
         case 205: // column sort command
            TableEditorTableModel model =
                (TableEditorTableModel)
                _tableEditor.getModel();

            // The incoming column is signed and 1-based, like the value from getSortedColumn; for
            // example -3 becomes model column 2.
            column = Math.abs( column ) - 1; // 0-based column

            // Choosing the column that is already sorted flips its direction; choosing any other
            // column always starts ascending.
            boolean ascending =
                ( model.getSortColumn() == column ? !model.isAscending() : true );
            _tableEditor.sort( column, ascending );

            break;

         default:
            break;
        }
    } // onCommand( int, int )

    /**
     * Counts the selected rows when there are any, and otherwise the total number of rows; the
     * singular resource key is used only when the count is exactly 1.
     */
    public String
    getStatusBarText()
    { // SCDetailsPanel8
        int count = _tableEditor.getSelectedRowCount();
        String resourceKey;

        if( count > 0 )
        {
            resourceKey = ( count == 1 ?
                            "TABLEEDIT_STATUS_N_COLUMN_SELECTED" :
                            "TABLEEDIT_STATUS_N_COLUMNS_SELECTED" );

        }
        else
        {
            // Reuses count for the total, so with no selection and 5 rows the message is built
            // from N_COLUMNS with 5.
            resourceKey = ( ( count = _tableEditor.getRowCount() ) == 1 ?
                            "TABLEEDIT_STATUS_N_COLUMN" :
                            "TABLEEDIT_STATUS_N_COLUMNS" );
        }

        return MessageText.format( Support.getString( resourceKey ),
                                   new Object[] { Integer.valueOf( count ) } );
    } // getStatusBarText()

    public int
    getNumberOfObjects()
    { // SCDetailsPanel8
        return -1;
    } // getNumberOfObjects()

    public int
    getNumberOfSelectedObjects()
    { // SCDetailsPanel8
        return -1;
    } // getNumberOfSelectedObjects()

    /**
     * Focus, selection, model and caret events all lead to updateSelection, so the viewer's
     * selected item follows whatever the grid last did.
     */
    public void
    focusGained( FocusEvent e )
    { // FocusListener
        updateSelection();
    } // focusGained( FocusEvent )

    public void
    focusLost( FocusEvent e )
    { // FocusListener
    } // focusLost( FocusEvent )

    public void
    valueChanged( ListSelectionEvent e )
    { // ListSelectionListener
        updateSelection();
    } // valueChanged( ListSelectionEvent )

    public void
    tableChanged( TableModelEvent e )
    { // TableModelListener
        updateSelection();
    } // tableChanged( TableModelEvent )

    public void
    caretUpdate( TableEditorCaretEvent e )
    { // TableEditorCaretListener
        updateSelection();
    } // caretUpdate( TableEditorCaretEvent )

    /**
     * The selection is updated before the menu is built, so the viewer manager's context items
     * match the current grid state.
     */
    public void
    popupMenuRequested( TableEditorPopupEvent e )
    { // TableEditorPopupListener
        updateSelection();
        _showPopupMenu( e );
    } // popupMenuRequested( TableEditorPopupEvent )

    /**
     * Stores the new widths as an integer list under the per-class widths key;
     * _applyHeaderWidthsPreference reads it back on the next activation.
     */
    public void
    columnWidthsChanged( TableEditorHeaderEvent e )
    { // TableEditorHeaderListener
        int[] widths = e.getColumnWidths();

        PROFILE.writeString( _widthsProfileKey, SQLAnyUtils.buildProfileIntegerList( widths ) );
    } // columnWidthsChanged( TableEditorHeaderEvent )

    /**
     * Stores the sort as 0 for unsorted, +n for ascending and -n for descending, with n 1-based.
     * For example, column 0 descending is stored as -1, and column 2 ascending as 3.
     */
    public void
    sortingChanged( TableEditorHeaderEvent e )
    { // TableEditorHeaderListener
        int column = e.getSortColumn();     // 0-based column
        boolean ascending = e.isAscending();
        int sortIndex;

        if( column == -1 ) sortIndex = 0;
        else
            sortIndex = ascending ? column + 1 : -column - 1; //  1-based column

        PROFILE.writeString( _sortProfileKey, String.valueOf( sortIndex ) );
    } // sortingChanged( TableEditorHeaderEvent )

    /**
     * A mode change is allowed only if the same save-or-discard prompt used when leaving the panel
     * lets it go.
     */
    public boolean canModeChange() {
		return onKillActiveNotification();
	}

	public void modeChanged(boolean beforeModeChange) {
	}

	public void modeChanged(ModeManager.Mode oldMode, ModeManager.Mode newMode) {
	}

    /**
     * Builds a Swing popup from the viewer manager's context items, where a null entry becomes a
     * separator. Nothing is shown when there is no manager or no items.
     */
    protected void
    _showPopupMenu( TableEditorPopupEvent e )
    {
        JMenuItem[] popupMenuItems;
    
        if( _viewerManager == null ||
            ( popupMenuItems = _viewerManager.buildContextMenuItems() ) == null )
        {
            return;
        }
    
        JPopupMenu popupMenu = new JPopupMenu( null );
    
        MouseEvent event = e.getMouseEvent();
    
        for( int i = 0; i < popupMenuItems.length; i++ )
        {
            JMenuItem field = popupMenuItems[ i ];
    
            if( field == null )
                popupMenu.addSeparator();
            else
                popupMenu.add( field );
        }
    
        // The popup is handed to the viewer manager before it is shown, and the display is wrapped
        // in startWait and endWait.
        _viewerManager.setPopupMenu( popupMenu );
        _viewerManager.startWait();
    
        // The popup opens at the mouse point, relative to the component that raised the event;
        // that source is cast to JComponent.
        UIUtils.showJPopupMenu(
            popupMenu,
            (JComponent) event.getSource(),
            event.getPoint()
        );
    
        _viewerManager.endWait();
    } // _showPopupMenu( TableEditorPopupEvent )

    /**
     * Restores the saved column widths when a profile entry exists. Extra stored widths beyond the
     * column count are ignored, and columns with no stored width keep their current width.
     */
    protected void
    _applyHeaderWidthsPreference()
    {
        String widthsString;
        if( _tableEditor != null &&
            ( widthsString = PROFILE.readString( _widthsProfileKey ) ) != null )
        {
            int[] widths = SQLAnyUtils.parseProfileIntegerList( widthsString );
            int widthsLength = widths.length;
    
            int tableColumnCount = _tableEditor.getColumnCount();
            TableColumnModel columnModel = _tableEditor.getColumnModel();
    
            if( widthsLength > tableColumnCount )
            {
                int[] tmpArray = new int[ tableColumnCount ]; 
                System.arraycopy( widths, 0, tmpArray, 0, tableColumnCount );
                widths = tmpArray;
            }
    
            // Iterates over the smaller of the two counts, so the loop never indexes beyond either
            // the array or the column model.
            int max = Math.min( widthsLength, tableColumnCount );
            for( int i = 0; i < max; i++ )
            {
                // Each width is clamped to the range 15 to 4000; for example, a stored list of
                // 10,200,9000 is applied as 15,200,4000.
                int w = widths[ i ];
                // clamp the stored width to a sane range
                if( w < 15 ) w = 15;
                else
                if( w > 4000 ) w = 4000;
    
                columnModel.getColumn( i ).setPreferredWidth( w );
            }
        }
    } // _applyHeaderWidthsPreference()

    /**
     * Restores the saved sort index written by sortingChanged. A missing, unparsable or
     * out-of-range value leaves the editor's sort unchanged.
     */
    protected void
    _applySortIndexPreference()
    {
        String sortIndexString;
        if( ( sortIndexString = PROFILE.readString( _sortProfileKey ) ) == null )
            return;

        int sortIndex;
        try
        {
            sortIndex = Integer.parseInt( sortIndexString );
            // A value whose magnitude exceeds the column count is rejected here, so a list with
            // fewer columns than when it was saved cannot sort on a missing column.
            if( Math.abs( sortIndex ) > _tableEditor.getColumnCount() ) return;
        }
        catch( NumberFormatException nfe )
        {
            return;
        }

        boolean ascending = true;
        int column;
        // Zero maps to column -1 and ascending; otherwise, for example, -2 becomes column 1
        // descending and 3 becomes column 2 ascending.
        if( sortIndex == 0 )
        {
            column = -1;
        }
        else
        {
            column = Math.abs( sortIndex ) - 1; // 0-based column
            ascending = ( sortIndex > 0 ? true : false );
        }

        _tableEditor.sort( column, ascending );
    } // _applySortIndexPreference()

    protected static final String        STR_PANEL_NAME_COLUMNS = Support.getString( "TABP_COLUMNS" );
    protected static final SCProfile     PROFILE                = Support.getProfile();
    /**
     * The profile keys are built from the runtime class name, so a subclass keeps its widths and
     * sort separately from this class.
     */
    protected              String        _widthsProfileKey      = getClass().getName() + ".widths";
    protected              String        _sortProfileKey        = getClass().getName() + ".sort";

    /**
     * Supplied by setViewerManager and used by updateSelection and _showPopupMenu; destroy sets it
     * to null.
     */
    protected SCViewerManager                    _viewerManager;
    protected String                             _panelName;
    /**
     * _isActive is true between a completed onSetActive and onKillActive; the two in-progress
     * flags block re-entrant calls while either method runs.
     */
    protected boolean                            _isActive;
    protected boolean                            _isActivating;
    protected boolean                            _isDeactivating;
    protected boolean                            _isDestroyed;

    protected TableTC                            _tableTC;
    protected SATable                            _table;
    protected SADatabase                         _database;

    /**
     * Present only when the user lacks save privileges.
     */
    protected InsufficientPrivilegesWarningBox   _warningBox;
    protected TableEditor                        _tableEditor;

    protected TableEditorItem                    _tableEditorItem;
    protected SCItem[]                           _tableEditorItemArray;
    protected TableEditorDetailsContainer        _tableEditorDetailsContainer;

    /**
     * Enabled-state handles for the two cached menus built by TableEditorItem.getContextMenu: the
     * Popup set belongs to the menu used when the editor has focus, and the Context set belongs to
     * the other.
     */
    protected SQLAnyMenuItem                     _cutPopupMenuItem;
    protected SQLAnyMenuItem                     _cutContextMenuItem;
    protected SQLAnyMenuItem                     _copyPopupMenuItem;
    protected SQLAnyMenuItem                     _copyContextMenuItem;
    protected SQLAnyMenuItem                     _deletePopupMenuItem;
    protected SQLAnyMenuItem                     _deleteContextMenuItem;
    protected SQLAnyMenuItem                     _pastePopupMenuItem;
    protected SQLAnyMenuItem                     _pasteContextMenuItem;
    protected SQLAnyMenuItem                     _propertiesPopupMenuItem;
    protected SQLAnyMenuItem                     _propertiesContextMenuItem;

    /**
     * The single item that stands for the editor's current selection. It shares the outer panel's
     * editor and table, builds the menus, reports toolbar state and runs edit commands.
     */
    public class
    TableEditorItem
        extends SQLAnyBaseItem
    {
        TableEditorItem() {
            super( "", _tableTC, _table );
        }

        /**
         * Keeps two lazily built menus, chosen by whether the editor has focus, and builds each at
         * most once. Save and Revert appear only in the unfocused menu, and only if the editor was
         * editable when that menu was first built. The enabled state of the cached items is
         * refreshed on every call.
         */
        public SCMenu
        getContextMenu( boolean   tableEditorHasFocus,
                        Enumeration selection )
        { // SCItem
    
            if( _tableEditor == null ) return null;
    
            boolean isEditMode = _tableEditor.isEditable();
    
            if(  ( tableEditorHasFocus && _popupMenu   == null ) ||
                 (!tableEditorHasFocus && _contextMenu == null ) )
            {
                SQLAnyMenu contextMenu = new SQLAnyMenu();
    
                if( !tableEditorHasFocus && isEditMode )
                {
                    contextMenu.addItem( new SQLAnyMenuItem(                        SAPluginCommand.TABLEEDIT_SAVE.cmdId(),
                                Support.ICON_SAVE_TO_DB,
                                Support.getString( "TABLEEDIT_CTXT_MENU_SAVE" ),
                                Support.getString( "TABLEEDIT_CTXT_MHNT_SAVE" ),
                                KeyStroke.getKeyStroke(
                                    KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
                                ) // accelerator
                            ) );
                    contextMenu.addItem( new SQLAnyMenuItem( SAPluginCommand.TABLEEDIT_REVERT.cmdId(),
                                Support.getString( "TABLEEDIT_CTXT_MENU_REVERT" ),
                                Support.getString( "TABLEEDIT_CTXT_MHNT_REVERT" )
                            ) );
                    contextMenu.addItem( new SQLAnyMenuItem() );
                }
    
                // The last constructor argument sets the initial enabled state from edit mode; the
                // setEnabled calls below overwrite it on every call.
                SQLAnyMenuItem cut = new SQLAnyMenuItem( 101,
                        Support.ICON_CUT,
                        Support.getString( "TABLEEDIT_CTXT_MENU_CUT" ),
                        Support.getString( "MHNT_CUT" ),
                        null, // accelerator
                        isEditMode
                    );
                contextMenu.addItem( cut );
                SQLAnyMenuItem copy = new SQLAnyMenuItem( 102,
                        Support.ICON_COPY,
                        Support.getString( "TABLEEDIT_CTXT_MENU_COPY" ),
                        Support.getString( "MHNT_COPY" )
                    );
                contextMenu.addItem( copy );
                SQLAnyMenuItem delete = new SQLAnyMenuItem( 106,
                        Support.ICON_DELETE,
                        Support.getString( "TABLEEDIT_CTXT_MENU_DELETE" ),
                        Support.getString( "MHNT_DELETE" ),
                        null, // accelerator
                        isEditMode
                    );
                contextMenu.addItem( delete );
                contextMenu.addItem( new SQLAnyMenuItem() );
                SQLAnyMenuItem paste = new SQLAnyMenuItem( 103,
                        Support.ICON_PASTE,
                        Support.getString( "TABLEEDIT_CTXT_MENU_PASTE" ),
                        Support.getString( "MHNT_PASTE" ),
                        null, // accelerator
                        isEditMode
                    );
                contextMenu.addItem( paste );
                contextMenu.addItem( new SQLAnyMenuItem() );
                SQLAnyMenuItem properties = new SQLAnyMenuItem( 107,
                        Support.ICON_PROPERTIES,
                        Support.getString( "TABLEEDIT_CTXT_MENU_PROPERTIES" ),
                        Support.getString( "MHNT_PROPERTIES" )
                    );
                contextMenu.addItem( properties );

                // The new menu and its item handles are stored together, so the refresh below
                // always updates the same menu that is returned.
                if( tableEditorHasFocus )
                {
                    _popupMenu = contextMenu;
                    _cutPopupMenuItem = cut;
                    _copyPopupMenuItem = copy;
                    _deletePopupMenuItem = delete;
                    _pastePopupMenuItem = paste;
                    _propertiesPopupMenuItem = properties;
                }
                else
                {
                    _contextMenu = contextMenu;
                    _cutContextMenuItem = cut;
                    _copyContextMenuItem = copy;
                    _deleteContextMenuItem = delete;
                    _pasteContextMenuItem = paste;
                    _propertiesContextMenuItem = properties;
                }
            }

            if( tableEditorHasFocus ) 
            {
                _cutPopupMenuItem.setEnabled( _tableEditor.canCut() );
                _copyPopupMenuItem.setEnabled( _tableEditor.canCopy() );
                _deletePopupMenuItem.setEnabled( _tableEditor.canDelete() );
                _pastePopupMenuItem.setEnabled( _tableEditor.canPaste() );
                _propertiesPopupMenuItem.setEnabled( _tableEditor.canShowColumnProperties() );
            }
            else
            {
                _cutContextMenuItem.setEnabled( _tableEditor.canCut() );
                _copyContextMenuItem.setEnabled( _tableEditor.canCopy() );
                _deleteContextMenuItem.setEnabled( _tableEditor.canDelete() );
                _pasteContextMenuItem.setEnabled( _tableEditor.canPaste() );
                _propertiesContextMenuItem.setEnabled( _tableEditor.canShowColumnProperties() );
            }

            return tableEditorHasFocus ? _popupMenu : _contextMenu;
        } // getContextMenu( boolean, Enumeration )

        /**
         * Returns a bit mask with one bit for each capability the editor currently reports; for
         * example, if only copy and paste are possible the result is 0x08 | 0x10 = 0x18. Returns 0
         * after destroy.
         */
        public int
        getEnabledViewerToolBarButtons( Enumeration selection )
        { // SCItem
    
            if( _tableEditor == null ) return 0;
    
            int enabledToolbarButtons = 0;

            if( _tableEditor.canUndo() ) enabledToolbarButtons |= 0x80;
            if( _tableEditor.canCut() ) enabledToolbarButtons |= 0x04;
            if( _tableEditor.canCopy() ) enabledToolbarButtons |= 0x08;
            if( _tableEditor.canDelete() ) enabledToolbarButtons |= 0x20;
            if( _tableEditor.canPaste() ) enabledToolbarButtons |= 0x10;
            if( _tableEditor.canShowColumnProperties() ) enabledToolbarButtons |= 0x40;

            return enabledToolbarButtons;
        } // getEnabledViewerToolBarButtons( Enumeration )

        /**
         * Save and New Column are offered only while the editor is editable; otherwise null. The
         * details container returns this same result.
         */
        public int[]
        getEnabledContextCmdIds()
        { // SCItem
            return( _tableEditor != null && _tableEditor.isEditable() ?
                    new int[] { SAPluginCommand.TABLEEDIT_SAVE.cmdId() , SAPluginCommand.NEW_COLUMN.cmdId() } :
                    null );
        }

        /**
         * The decoded command performs the privilege check, and its result is returned to the
         * caller unchanged.
         */
        public boolean
        onCommandNotification( JFrame frame, int commandId, Enumeration selection, int flags )
        { // SCItem8
            return SAPluginCommand.decode( commandId ).reportInsufficientPrivileges( frame, selection );
        } // onCommandNotification( JFrame, int, Enumeration, int )
    
        /**
         * Commands that change rows or the clipboard state refresh the viewer selection
         * afterwards; New Column, Save, Revert and Properties do not.
         */
        public void
        onCommand( JFrame frame, int commandId, Enumeration selection, int flags)
        { // SCItem8
            switch( SAPluginCommand.decode( commandId ) )
            {
             case NEW_COLUMN:
                _tableEditor.newColumn();
                break;
    
             case TABLEEDIT_SAVE:
                _tableEditor.save( frame );
                break;
    
             case TABLEEDIT_REVERT:
                _tableEditor.revert( frame, true );
                break;
    
             case UNDO:
                _tableEditor.undo( frame );
                TableEditorPanel.this.updateSelection();
                break;
    
             case CUT:
                _tableEditor.cut( frame );
                TableEditorPanel.this.updateSelection();
                break;
    
             case COPY:
                _tableEditor.copy( frame );
                TableEditorPanel.this.updateSelection();
                break;
    
             case PASTE:
                _tableEditor.paste( frame );
                TableEditorPanel.this.updateSelection();
                break;
    
             case DELETE:
                _tableEditor.delete( frame );
                TableEditorPanel.this.updateSelection();
                break;
    
             case PROPERTIES:
                _tableEditor.showColumnProperties( frame );
                break;

             default:
                break;
            }
        } // onCommand( JFrame, int, Enumeration, int )

        /**
         * Returns this same instance rather than a new item.
         */
        public SCItem4
        getDuplicateItem()
        { // SCItem4
            return this;
        } // getDuplicateItem()
    } // TableEditorItem class

    /**
     * Details container for the panel. It defers menus, creation buttons and commands to the table
     * container, and its populate does nothing because the editor loads its own rows.
     */
    class
    TableEditorDetailsContainer
        extends SQLAnyBaseDetailsContainer    
    {
    	public boolean open() {
    		return true;
    	}

        public void
        populate()
            throws SQLAnyException
        { // SCDetailsContainer
        } // populate()

        TableEditorDetailsContainer()
        {
            super( _panelName, _tableTC );
        } // TableEditorDetailsContainer()
    
        public SCMenu
        getContextMenu( boolean tableEditorHasFocus, Enumeration selection )
        { // SCDetailsContainer
            return _tableTC.getContextMenu( tableEditorHasFocus, selection );
        } // getContextMenu( boolean, Enumeration )
    
        public SCMenu
        getCreationMenu()
        { // SCDetailsContainer
            return _tableTC.getCreationMenu();
        } // getCreationMenu()
    
        public SCToolBarButton[]
        getCreationToolBarButtons()
        { // SCDetailsContainer
            return _tableTC.getCreationToolBarButtons();
        } // getCreationToolBarButtons()

        /**
         * Returns no buttons while the editor is read-only; otherwise it builds a single Save
         * button once and reuses it.
         */
        public SCToolBarButton[]
        getContextToolBarButtons()
        { // SCDetailsContainer8
            if( _tableEditor == null || !_tableEditor.isEditable() ) return null;

            if( _contextToolBar != null ) return _contextToolBar;

            _contextToolBar = new SQLAnyToolBarButton[] { new SQLAnyToolBarButton( SAPluginCommand.TABLEEDIT_SAVE.cmdId(),
                                                                                   Support.ICON_SAVE_TO_DB,
                                                                                   Support.getString( "TABLEEDIT_CTXT_TTIP_SAVE" )
                                                                                 ) };

            return _contextToolBar;
        } // getContextToolBarButtons()

        public int[]
        getEnabledContextCmdIds()
        { // SCDetailsContainer
            return _tableEditorItem.getEnabledContextCmdIds();
        } // getEnabledContextCmdIds()

        public boolean
        onCommandNotification( JFrame frame, int commandId, Enumeration selection, int flags )
        { // SCDetailsContainer8
            return _tableTC.onCommandNotification( frame, commandId, selection, flags );
        } // onCommandNotification( JFrame, int, Enumeration, int )

        public void
        onCommand( JFrame frame, int commandId, Enumeration selection, int flags )
        { // SCDetailsContainer
            _tableTC.onCommand( frame, commandId, selection, flags );
        } // onCommand( JFrame, int, Enumeration, int )

        public SCProfile
        getSCProfile()
        { // SCDetailsContainer
            return Support.getProfile();
        } // getSCProfile()

        /**
         * Matches each column name against a regular expression built from the pattern and flags,
         * using find so a match anywhere in the name counts. Matches are sent to the viewer in one
         * batch, then the search is marked complete; the method returns true in every case.
         */
        public boolean
        search( String pattern, int[] flags, String[] columnTypes, SCContainer container )
        { // SCDetailsContainer8
            // When skipSearch says so, it returns at once without searching or marking the search
            // complete.
            if( Connections.skipSearch( this ) ) return true;

            Pattern searchPattern = SQLAnySearchHit.getPattern( pattern, flags );

            // Columns come from the editor's model, which is populated first if it has no data
            // yet, so a search can run before the panel has been activated.
            Vector tableColumnSnapshot = _getTableColumns();

            ArrayList hits = null;
            String[] parentFullDisplayName = null;
            Iterator iter = tableColumnSnapshot.iterator();

            while( iter.hasNext() )
            {
                SAColumn column = (SAColumn) iter.next();
                String name = column.getName();

                if( searchPattern.matcher( name ).find() )
                {
                    // The hit list and the parent display name are created only on the first
                    // match, so a search with no matches adds no hits.
                    if( hits == null )
                    {
                        hits = new ArrayList();
                        parentFullDisplayName = _tableTC.getFullDisplayNameAsStringArray();
                    }

                    hits.add(
                        new TableEditorSearchHit(
                            column.getIcon(),
                            name,
                            column.getDisplayType(),
                            new String[] { Support.getString( "TABP_COLUMNS" ) },
                            Support.getProviderTC(),
                            parentFullDisplayName
                        )
                    );
                }
            } // loop over columns

            if( hits != null )
                Support.getViewerSupport().addSearchHits(
                    (SCSearchHit[])
                    hits.toArray( new SCSearchHit[ hits.size() ] )
                );

            Support.getViewerSupport().searchComplete( this );

            return true;
        } // search( String, int[], String[], SCContainer )
    } // TableEditorDetailsContainer class

    /**
     * Returns the model's data vector; if it is null, the editor is populated once and the vector
     * is read again.
     */
    protected Vector<SAColumn>
    _getTableColumns()
    { // internal
        TableEditorTableModel model = (TableEditorTableModel) _tableEditor.getModel();

        Vector<SAColumn> columns = model.getDataVector();
        if( columns != null ) return columns;

        _tableEditor.populate();

        return model.getDataVector();
    } // _getTableColumns()
} // TableEditorPanel class
