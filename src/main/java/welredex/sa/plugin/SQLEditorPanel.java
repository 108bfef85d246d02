/*
 * Shows the source or description of one database object in a text editor inside a details tab,
 * and lets the user edit and save it for the kinds that allow it. Each constructor wraps its tree
 * container's object in an SQLEditorObject adapter, which supplies the text, parser, editability,
 * save and revert, and debugger hooks. _init builds the editor, loads the text through _populate
 * and subscribes to the object set, so outside changes reach _repopulate. onSetActive and
 * onKillActive attach and detach the editor listeners, the status bar and mode listening; in
 * debugging mode the panel relays gutter breakpoint changes to a DatabaseDebugger. destroy ends
 * the panel's life by nulling the fields the other methods read.
 */
package welredex.sa.plugin;

import com.welredex.textCompleter.SATextCompleterClient;
import com.sybase.asa.QueryEditor.DefaultQueryModel;
import com.sybase.asa.QueryEditor.ParseException;
import com.sybase.asa.QueryEditor.QueryEditor;
import com.sybase.asa.QueryEditor.QueryEditorDialog;
import com.sybase.asa.QueryEditor.QueryEditorEvent;
import com.sybase.asa.QueryEditor.QueryEditorListener;
import com.sybase.asa.debugger.BreakInfo;
import com.sybase.asa.debugger.DebugException;
import com.sybase.asa.debugger.DebugPositionInfo;
import com.sybase.asa.debugger.Debugger;
import com.sybase.asa.debugger.ProcedureInfo;
import com.sybase.central.SCContainer;
import com.sybase.central.SCDetailsContainer;
import com.sybase.central.SCDetailsPanel8;
import com.sybase.central.SCItem;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCSearchHit;
import com.sybase.central.SCToolBarButton;
import com.sybase.central.SCViewerManager;
import com.sybase.central.editor.BreakPointClient;
import com.sybase.central.editor.BreakPointEvent;
import com.sybase.central.editor.BreakPointListener;
import com.sybase.central.editor.JavaParser;
import com.sybase.central.editor.Parser;
import com.sybase.central.editor.PlainParser;
import com.sybase.central.editor.SCEditor;
import com.sybase.central.editor.ToolTipClient;
import com.sybase.central.editor.WsqlParser;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.PrintingDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnySearchHit;
import com.sybase.sqlanywhere.plugin.SQLAnySearchOption;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyEditor;
import com.sybase.sqlanywhere.util.SQLAnyEditorPopupMenuGenerator;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetListener;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.DialogUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAEvent;
import welredex.sa.SAException;
import welredex.sa.SAExternalEnvObject;
import welredex.sa.SAJavaClass;
import welredex.sa.SAObject;
import welredex.sa.SAProcedure;
import welredex.sa.SASpatialReferenceSystem;
import welredex.sa.SASystemTrigger;
import welredex.sa.SATrigger;
import welredex.sa.SAUtils;
import welredex.sa.SAView;
import welredex.sa.plugin.debugger.BreakpointInfo;
import welredex.sa.plugin.debugger.DatabaseDebugger;
import welredex.sa.plugin.debugger.EditBreakpointDialog;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Caret;

public class SQLEditorPanel extends SQLAnyGridBagPanel implements SCDetailsPanel8, CaretListener, FocusListener, UndoableEditListener, SQLAnyEditorPopupMenuGenerator, BreakPointListener, BreakPointClient, ToolTipClient, ModeChangeListener, QueryEditorListener {
    /**
     * Icon given to each search hit that SQLEditorDetailsContainer.search reports; it is loaded
     * once in the static initializer.
     */
    static final ImageIcon ICON_STATEMENT_HIT;
    
    /**
     * Localized tab names, set in the static initializer. The adapters' getPanelName returns one
     * of them, and the static is...TabSelected helpers look up the tab by the same string.
     */
    protected static final String STR_PANEL_NAME_SQL;
    protected static final String STR_PANEL_NAME_DESCRIPTION;
    protected static final String STR_PANEL_NAME_CONTENTS;
    protected static final String STR_PANEL_NAME_DEFINITION;
    protected static final String STR_1 = "1";
    protected static final String STR_99999 = "99999";
    /**
     * The tree node that owns this panel. It supplies display names for prompts and titles, is
     * redisplayed when the changed flag flips, and receives any command the item does not handle
     * itself.
     */
    protected SQLAnyBaseContainer _treeContainer;
    /**
     * Adapter over the edited object. Every type-specific choice goes through it: source text,
     * parser, editability, debugger, save command and change listening. The constructor sets it
     * once and destroy nulls it.
     */
    protected SQLEditorObject _sqlEditorObject;
    protected SADatabase _database;
    /**
     * The panel's single details item. _itemArray wraps it once, so _updateViewerItemSelection can
     * pass an array on every caret move without allocating one.
     */
    protected SQLEditorItem _item;
    protected SQLEditorItem[] _itemArray;
    protected SQLEditorDetailsContainer _detailsContainer;
    protected String _panelName;
    /**
     * Created only when the object is normally editable in this mode but the privilege check
     * returned a message; otherwise it stays null, and destroy checks for that.
     */
    protected InsufficientPrivilegesWarningBox _warningBox;
    protected SQLEditorPanelEditor _editor;
    /**
     * Set only for MATVIEW adapters; for every other type it stays null and the document has no
     * filter.
     */
    protected SQLEditorDocumentFilter _documentFilter;
    protected SQLAnyGridBagPanel _statusBarPanel;
    protected SQLAnyLabel _lineLabel;
    protected SQLAnyLabel _columnLabel;
    protected SCViewerManager _viewerManager;
    /**
     * The boolean that the adapter's save returned on the last successful save. onSetActive resets
     * it to false on every activation.
     */
    protected boolean _wasModified;
    protected boolean _isActive;
    /**
     * Re-entrancy guards. While onSetActive or onKillActive is already running, a nested call
     * returns at once instead of attaching or detaching listeners a second time.
     */
    protected boolean _isActivating;
    protected boolean _isDeactivating;
    /**
     * Ascending line numbers where the debugger allows breakpoints for this object. Null means the
     * list is not known; canBreakOnLine and breakPointChanged then accept any line.
     */
    protected int[] _breakLines;
    /**
     * True only while an adapter's modify call runs, so objectSetChanged ignores the change event
     * caused by this panel's own save instead of offering to reload.
     */
    protected boolean _isModifyingSemanticObject;
    /**
     * True while _populate loads text. SQLEditorPanelEditor.setChanged then skips its own
     * redisplay, because _populate redisplays the tree node once in its finally block.
     */
    protected boolean _isPopulating;
    /**
     * Set at the end of destroy. It makes a second destroy a no-op, is what areResourcesReleased
     * reports, and stops late object-set events from repopulating a torn-down panel.
     */
    protected boolean _isDestroyed;
    
    /**
     * Each of these helpers asks Support whether the details tab with the matching localized name
     * is selected.
     */
    public static boolean isSQLDetailsTabSelected() {
        return Support.isDetailsTabSelected(SQLEditorPanel.STR_PANEL_NAME_SQL);
    }
    
    public static boolean isDefinitionDetailsTabSelected() {
        return Support.isDetailsTabSelected(SQLEditorPanel.STR_PANEL_NAME_DEFINITION);
    }
    
    public static boolean isContentsDetailsTabSelected() {
        return Support.isDetailsTabSelected(SQLEditorPanel.STR_PANEL_NAME_CONTENTS);
    }
    
    public static boolean isDescriptionDetailsTabSelected() {
        return Support.isDetailsTabSelected(SQLEditorPanel.STR_PANEL_NAME_DESCRIPTION);
    }
    
    /**
     * Prints several texts as one document in a throwaway SCEditor set to the given parser. Each
     * non-empty text is made to end with a newline, and a blank line follows every entry except
     * the last. For example, ["a", "b\n"] becomes "a\n\nb\n". Null or empty entries add nothing,
     * and an empty list returns before any editor or dialog is created.
     */
    public static void print(final JFrame frame, final String title, final List<String> sources, final Parser type) {
        final int size = sources.size();
        if (size == 0)
            return;
        final SCEditor scEditor = new SCEditor();
        scEditor.setEditorType(type);
        for (int i = 0; i < size; ++i) {
            final String value = sources.get(i);
            int length;
            // The length is captured in the condition so the last-character check below never
            // indexes an empty string.
            if (value != null && (length = value.length()) != 0) {
                scEditor.append(value);
                if (value.charAt(length - 1) != '\n')
                    scEditor.append("\n");
                // The separator depends only on the entry's position, not on whether later entries
                // are empty, so ["a", null] prints "a\n\n".
                if (i < size - 1)
                    scEditor.append("\n");
            }
        }
        scEditor.print(frame, title, PrintingDialog.create(frame, title, scEditor));
    }
    
    /**
     * Each constructor takes the object from its tree container, wraps it in the matching adapter,
     * takes the database from the object and then calls _init. _treeContainer and _sqlEditorObject
     * must be set before _init, because the SQLEditorItem constructor reads both.
     */
    public SQLEditorPanel(final ViewTC treeContainer) {
        super(SQLAnyPanelConstants.INSETS_NONE);
        final SAView view = treeContainer.getView();
        this._treeContainer = treeContainer;
        this._sqlEditorObject = new SQLEditorView(view);
        this._database = view.getDatabase();
        this._init();
    }
    
    /**
     * Same sequence as the view constructor, using the trigger adapter.
     */
    public SQLEditorPanel(final TriggerTC treeContainer) {
        super(SQLAnyPanelConstants.INSETS_NONE);
        final SATrigger trigger = treeContainer.getTrigger();
        this._treeContainer = treeContainer;
        this._sqlEditorObject = new SQLEditorTrigger(trigger);
        this._database = trigger.getDatabase();
        this._init();
    }
    
    /**
     * Same sequence, using the read-only system-trigger adapter.
     */
    public SQLEditorPanel(final SystemTriggerTC treeContainer) {
        super(SQLAnyPanelConstants.INSETS_NONE);
        final SASystemTrigger systemTrigger = treeContainer.getSystemTrigger();
        this._treeContainer = treeContainer;
        this._sqlEditorObject = new SQLEditorSystemTrigger(systemTrigger);
        this._database = systemTrigger.getDatabase();
        this._init();
    }
    
    /**
     * Same sequence; the procedure adapter itself accepts only the PROC, FUNC and REMPROC types.
     */
    public SQLEditorPanel(final ProcedureTC treeContainer) {
        super(SQLAnyPanelConstants.INSETS_NONE);
        final SAProcedure procedure = treeContainer.getProcedure();
        this._treeContainer = treeContainer;
        this._sqlEditorObject = new SQLEditorProcedure(procedure);
        this._database = procedure.getDatabase();
        this._init();
    }
    
    /**
     * Same sequence, using the event adapter, whose text is the event handler.
     */
    public SQLEditorPanel(final EventTC treeContainer) {
        super(SQLAnyPanelConstants.INSETS_NONE);
        final SAEvent event = treeContainer.getEvent();
        this._treeContainer = treeContainer;
        this._sqlEditorObject = new SQLEditorEvent(event);
        this._database = event.getDatabase();
        this._init();
    }
    
    /**
     * Same sequence, using the read-only spatial-reference-system adapter.
     */
    public SQLEditorPanel(final SpatialReferenceSystemTC treeContainer) {
        super(SQLAnyPanelConstants.INSETS_NONE);
        final SASpatialReferenceSystem spatialReferenceSystem = treeContainer.getSpatialReferenceSystem();
        this._treeContainer = treeContainer;
        this._sqlEditorObject = new SQLEditorSpatialReferenceSystem(spatialReferenceSystem);
        this._database = spatialReferenceSystem.getDatabase();
        this._init();
    }
    
    /**
     * Same sequence, using the read-only Java class adapter.
     */
    public SQLEditorPanel(final JavaClassTC treeContainer) {
        super(SQLAnyPanelConstants.INSETS_NONE);
        final SAJavaClass javaClass = treeContainer.getJavaClass();
        this._treeContainer = treeContainer;
        this._sqlEditorObject = new SQLEditorJavaClass(javaClass);
        this._database = javaClass.getDatabase();
        this._init();
    }
    
    /**
     * Same sequence, using the read-only external-environment-object adapter.
     */
    public SQLEditorPanel(final ExternalEnvObjectTC treeContainer) {
        super(SQLAnyPanelConstants.INSETS_NONE);
        final SAExternalEnvObject externalEnvObject = treeContainer.getExternalEnvObject();
        this._treeContainer = treeContainer;
        this._sqlEditorObject = new SQLEditorExternalEnvObject(externalEnvObject);
        this._database = externalEnvObject.getDatabase();
        this._init();
    }
    
    /**
     * Builds the panel in a fixed order: item and details container, the optional warning row at
     * grid row 0, the editor at row 1, then the document filter, status bar and completer, then
     * the first text load. The object-set listener is registered last, so objectSetChanged never
     * runs against an editor that has not been filled yet.
     */
    protected void _init() {
        this._item = new SQLEditorItem();
        this._itemArray = new SQLEditorItem[] { this._item };
        this._detailsContainer = new SQLEditorDetailsContainer();
        this._panelName = this._sqlEditorObject.getPanelName();
        String insufficientPrivilegesMessage;
        // The warning appears only when the object would be editable in the current mode but the
        // privilege check gave a message. The adapter's isEditable then returns false for the same
        // reason, so the editor below is read-only.
        if (this._sqlEditorObject.isNormallyEditable() && (insufficientPrivilegesMessage = this._sqlEditorObject.getInsufficientPrivilegesMessage()) != null) {
            this._warningBox = new InsufficientPrivilegesWarningBox(Support.getViewerFrame(), Support.getString("PRIVS_INSUFFICIENT_ERRM_MODIFY_OBJECT"), insufficientPrivilegesMessage);
            this.add(this._warningBox, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 2));
        }
        (this._editor = new SQLEditorPanelEditor()).setEditable(this._sqlEditorObject.isEditable());
        // Weights of 1.0 in both directions give the editor all the space left below the warning
        // row.
        this.add(this._editor.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
        this._setupDocumentFilter();
        this._setupStatusBarPanel();
        this._setupTextCompleter();
        // _populate reads _editor and _treeContainer, so it can run only after both exist.
        this._populate();
        this._sqlEditorObject.addObjectSetListener();
    }
    
    /**
     * Installs a confirmation filter on the document for materialized views only; all other types
     * return before touching the document.
     */
    protected void _setupDocumentFilter() {
        if (this._sqlEditorObject.getType() != SQLEditorObjectType.MATVIEW) {
            return;
        }
        // The last argument carries over whether the user already answered yes on the previous
        // filter, so running this again from customize does not ask a second time. On the first
        // call _documentFilter is null and false is passed.
        this._documentFilter = new SQLEditorDocumentFilter(Support.getViewerFrame(), this, this._documentFilter != null && this._documentFilter._hasAnsweredYes);
        ((AbstractDocument)this._editor.getDocument()).setDocumentFilter(this._documentFilter);
    }
    
    /**
     * Builds the line and column readout that onSetActive puts into the viewer's status bar. Both
     * values start at "1", which matches a caret at the start of the text.
     */
    protected void _setupStatusBarPanel() {
        this._statusBarPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
        final SQLAnyLabel lineCaptionLabel = new SQLAnyLabel(Support.getString("SQLEDIT_LABC_LINE"));
        this._lineLabel = new SQLAnyLabel("1");
        final SQLAnyLabel columnCaptionLabel = new SQLAnyLabel(Support.getString("SQLEDIT_LABC_COLUMN"));
        this._columnLabel = new SQLAnyLabel("1");
        // Only the first caption has a horizontal weight of 1.0, so it absorbs the extra width and
        // keeps the four labels pressed to the right edge.
        this._statusBarPanel.add(lineCaptionLabel, 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 2);
        this._statusBarPanel.add(this._lineLabel, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE, 0, 2);
        // The 10-pixel left inset separates the column caption from the line number before it.
        this._statusBarPanel.add(columnCaptionLabel, 2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 2);
        this._statusBarPanel.add(this._columnLabel, 3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE, 0, 2);
    }
    
    protected void _setupTextCompleter() {
        // Completion uses this database's connection.
        this._editor.setTextCompleterClient(new SATextCompleterClient(this._database.getConnection()));
    }
    
    /**
     * Tears the panel down once. It unsubscribes from the object set, deactivates, destroys the
     * warning box and editor, and drops every reference; the guard makes repeated calls harmless.
     */
    public void destroy() {
        if (this._isDestroyed) {
            return;
        }
        // Unsubscribing first stops object-set events from arriving while the fields below are
        // being cleared.
        this._sqlEditorObject.removeObjectSetListener();
        // Must run before _editor is nulled, because onKillActive detaches listeners from the
        // editor. It returns at once if the panel is not active.
        this.onKillActive();
        if (this._warningBox != null) {
            this._warningBox.destroy();
        }
        this._editor.destroy();
        this._treeContainer = null;
        this._sqlEditorObject = null;
        this._database = null;
        this._item = null;
        this._itemArray = null;
        this._detailsContainer = null;
        this._panelName = null;
        this._warningBox = null;
        this._editor = null;
        this._statusBarPanel = null;
        this._lineLabel = null;
        this._columnLabel = null;
        this._viewerManager = null;
        this._breakLines = null;
        DialogUtils.removeComponents(this);
        // Set only after everything is cleared; from then on objectSetChanged in each adapter
        // returns early.
        this._isDestroyed = true;
    }
    
    public SADatabase getDatabase() {
        return this._database;
    }
    
    public SQLAnyBaseContainer getSQLAnyBaseContainer() {
        return this._treeContainer;
    }
    
    public SQLAnyEditor getEditor() {
        return this._editor;
    }
    
    public SQLEditorItem getSCItem() {
        return this._item;
    }
    
    public boolean isActive() {
        return this._isActive;
    }
    
    /**
     * Delegates to the editor's changed flag, which _populate, save and translate set explicitly.
     */
    public boolean isChanged() {
        return this._editor.isChanged();
    }
    
    public boolean wasModified() {
        return this._wasModified;
    }
    
    /**
     * Key used to match debugger breakpoints and positions to this object. Adapters without
     * debugging return 0.
     */
    public long getProcedureKeyId() {
        return this._sqlEditorObject.getDebugProcedureKeyId();
    }
    
    /**
     * Asks Yes/No/Cancel only when the panel is active; an inactive panel reports true, so the
     * caller goes ahead. Yes (0) returns the result of save. No (1) discards the edits without a
     * second prompt and returns true. Cancel, or any other result, returns false so the caller
     * stops.
     */
    public boolean promptToSave() {
        if (!this._isActive) {
            return true;
        }
        // The question comes from the object type with the node's display name substituted; for
        // example PROC uses its own confirm-save string.
        switch (Support.showQuestionYesNoCancel(MessageText.format(this._sqlEditorObject.getType()._quesConfirmSave, new Object[] { this._treeContainer.getDisplayName() }))) {
            case 0: {
                return this.save();
            }
            case 1: {
                this.revert(false);
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Sends the current text to the adapter, clears the changed flag, and then compares the
     * server's ALTER source with the text that was sent. If they differ, the editor is reloaded
     * and an optional notice, controlled by the InformWhenSQLReformatted profile key, says the SQL
     * was reformatted. Returns false when an SAException is thrown.
     */
    public boolean save() {
        final String text = this._editor.getText();
        try {
            // Only editable adapters implement save; the read-only ones throw
            // UnsupportedOperationException, which this method does not catch. If the save throws,
            // setChanged is never reached, so the edits stay marked as unsaved.
            this._wasModified = this._sqlEditorObject.save(text);
            this._editor.setChanged(false);
            if (!SQLAnyUtils.equals(this._sqlEditorObject.getSource(SADatabase.Verb.ALTER, SADatabase.Dialect.DEFAULT), text)) {
                this._populate();
                DoNotShowAgainDialog.showInfoDialog(Support.getViewerFrame(), Support.getString("SQLEDIT_INFO_SQL_REFORMATTED"), Support.getProfile(), "InformWhenSQLReformatted");
            }
        }
        catch (SAException ex) {
            Support.showSAException(ex);
            return false;
        }
        finally {
            // Focus goes back to the editor on every path, including after an error dialog.
            this._editor.requestFocusInWindow();
        }
        return true;
    }
    
    /**
     * When confirm is true the user confirms first; 1 is passed as the default button. Nothing happens
     * when there are no unsaved changes or after destroy has cleared _editor.
     */
    public void revert(final boolean confirm) {
        if (this._editor != null && this._editor.isChanged()) {
            // Any answer other than Yes (0) leaves the edits in place. The 1 makes No the default
            // button.
            if (confirm && Support.showQuestionYesNo(MessageText.format(this._sqlEditorObject.getType()._quesConfirmRevert, new Object[] { this._treeContainer.getDisplayName() }), 1) != 0) {
                return;
            }
            // The adapter's revert runs before _populate, so the reload reads the object after it
            // has been reverted; _populate then also clears the undo history and the changed flag.
            this._sqlEditorObject.revert();
            this._populate();
            return;
        }
        else {
            return;
        }
    }
    
    public void print() {
        // Prints the editor's whole text, titled with the tree node's display name.
        this._editor.print(Support.getViewerFrame(), this._treeContainer.getDisplayName(), PrintingDialog.create(Support.getViewerFrame(), this._treeContainer.getDisplayName(), this._editor));
    }
    
    /**
     * Does nothing when the object has no debugger. A communication failure is shown in an error
     * dialog instead of propagating.
     */
    public void runToCursor() {
        final DatabaseDebugger databaseDebugger = this._sqlEditorObject.getDatabaseDebugger();
        try {
            if (databaseDebugger != null) {
                databaseDebugger.runToCursor();
            }
        }
        catch (DebugException ex) {
            Support.showDetailsError(ex, Support.getString("DEBUG_ERRM_COMM_FAILED"));
        }
    }
    
    /**
     * Opens the query builder on the selected text, or on an empty query when nothing is selected.
     * If the selection does not parse, the user can continue with an empty query or stop. When the
     * dialog returns 0, the built SQL replaces the selection.
     */
    public void showQueryEditor() {
        // Returns quietly once destroy has cleared the editor.
        if (this._editor == null || this._editor.getDocument() == null) {
            return;
        }
        final String selectedText = this._editor.getSelectedText();
        DefaultQueryModel defaultQueryModel;
        if (selectedText == null || selectedText.length() <= 0) {
            defaultQueryModel = new DefaultQueryModel();
        }
        else {
            try {
                defaultQueryModel = new DefaultQueryModel(selectedText);
            }
            catch (ParseException ex) {
                // Only a Yes (0) continues, with an empty model; any other answer abandons the
                // query editor.
                if (Support.showQuestionYesNo(Support.getString("ERRM_QUERY_PARSE_FAILED")) != 0) {
                    return;
                }
                defaultQueryModel = new DefaultQueryModel();
            }
        }
        final QueryEditorDialog queryEditorDialog = new QueryEditorDialog(Support.getViewerFrame(), this._database.getConnection(), QueryEditor.DatabaseType.SQL_ANYWHERE);
        // The panel listens only while the dialog is open, so help requests made inside it reach
        // helpPerformed. The listener is removed right after open returns, whatever the result.
        queryEditorDialog.getQueryEditor().addQueryEditorListener(this);
        queryEditorDialog.setModel(defaultQueryModel);
        final int open = queryEditorDialog.open();
        queryEditorDialog.getQueryEditor().removeQueryEditorListener(this);
        if (open == 0) {
            this._editor.replaceSelection(queryEditorDialog.getModel().getSQLQuery());
        }
    }
    
    /**
     * Replaces the text with the object's ALTER source in the requested dialect. If there are
     * unsaved edits, the user is asked first, with No as the default. The undo history is cleared
     * so undo cannot step back into the old text, and the changed flag is set so the translated
     * text counts as an unsaved edit.
     */
    public void translate(final SADatabase.Dialect dialect) {
        if (this._editor.isChanged() && Support.showQuestionYesNo(MessageText.format(this._sqlEditorObject.getType()._quesConfirmTranslate, new Object[] { this._treeContainer.getDisplayName() }), 1) != 0) {
            return;
        }
        try {
            this._editor.setText(this._sqlEditorObject.getSource(SADatabase.Verb.ALTER, dialect));
            this._editor.getUndoManager().discardAllEdits();
            this._editor.setChanged(true);
        }
        catch (SAException ex) {
            // On failure the editor keeps whatever text it had, and the error is shown.
            Support.showSAException(ex);
        }
    }
    
    /**
     * After the customize dialog, the document filter is installed again. For MATVIEW this creates
     * a new filter that carries over any earlier yes answer; for other types nothing happens.
     */
    public void customize() {
        this._editor.customizeActionPerformed();
        this._setupDocumentFilter();
    }
    
    /**
     * Switches the editor between debugging and normal mode. Debugging needs both a debugger for
     * this object and ModeManager in debugging mode. In that case it fetches the lines that allow
     * breakpoints and registers the panel as breakpoint listener, breakpoint client and tooltip
     * client; otherwise all three are detached.
     */
    protected void _setupEditor() {
        final DatabaseDebugger databaseDebugger = this._sqlEditorObject.getDatabaseDebugger();
        if (databaseDebugger != null && ModeManager.isDebugging()) {
            this._editor.setDebuggingEditor(true);
            try {
                final Debugger debugger = databaseDebugger.getDebugger();
                // If this throws, the error is shown and _breakLines keeps its previous value; the
                // listeners below are still attached.
                this._breakLines = debugger.getProcedureLineNumbers(this.getProcedureKeyId());
                if (this._breakLines != null) {
                    // Sorted because canBreakOnLine, breakPointChanged and _restoreBreakpoints
                    // look lines up with Arrays.binarySearch, which needs ascending order.
                    Arrays.sort(this._breakLines);
                }
            }
            catch (DebugException ex) {
                Support.showDetailsError(ex, Support.getString("DEBUG_ERRM_SETUP_FAILED"));
            }
            this._editor.addBreakPointListener(this);
            this._editor.setBreakPointClient(this);
            this._editor.setToolTipClient(this);
        }
        else {
            this._editor.setDebuggingEditor(false);
            this._editor.removeBreakPointListener(this);
            this._editor.setBreakPointClient(null);
            this._editor.setToolTipClient(null);
        }
    }
    
    /**
     * Brings debugger state into the editor after activation or a mode change. In debugging mode
     * it resets the debugger buttons to WAIT_STATE, registers this panel as the one showing
     * current code, redraws breakpoints and places the execution pointer. The order matters:
     * _restorePointer may raise the buttons to BREAKPOINT_STATE, and that must come after the
     * reset.
     */
    protected void _updateEditor() {
        if (ModeManager.isDebugging()) {
            Support.getModeManager().enableDebuggerButtonsAndMenus(ModeManager.WAIT_STATE);
            final DatabaseDebugger databaseDebugger = this._sqlEditorObject.getDatabaseDebugger();
            if (databaseDebugger != null) {
                databaseDebugger.setCurrentCodeDetailsPanel(this);
                // Cleared first so markers left from an earlier activation do not remain beside
                // the restored ones.
                this._editor.clearAllBreakPoints();
                this._restoreBreakpoints();
                this._restorePointer();
            }
            else {
                // No debugger exists for this object, so the editor drops its debugging look even
                // though the application is in debugging mode.
                this._editor.setDebuggingEditor(false);
            }
        }
        else {
            this._editor.setDebuggingEditor(false);
            Support.getModeManager().enableDebuggerButtonsAndMenus(ModeManager.DISABLED_STATE);
        }
    }
    
    /**
     * Draws this object's breakpoints from the debugger's list into the gutter. The panel stops
     * listening while drawing, so setBreakPoint does not come back through breakPointChanged and
     * set the same breakpoints on the server again.
     */
    protected void _restoreBreakpoints() {
        final DatabaseDebugger databaseDebugger = this._sqlEditorObject.getDatabaseDebugger();
        if (databaseDebugger != null) {
            final long procedureKeyId = this.getProcedureKeyId();
            final ArrayList<BreakpointInfo> breakpoints = databaseDebugger.getBreakpoints();
            this._editor.removeBreakPointListener(this);
            // Walks from the end; if clearBreakpoint removes the current entry from this list, the
            // entries not yet visited keep their indices.
            for (int i = breakpoints.size() - 1; i >= 0; --i) {
                final BreakpointInfo breakpointInfo = breakpoints.get(i);
                if (breakpointInfo.bi.getProcedureKeyId() == procedureKeyId) {
                    // A stored breakpoint on a line that is not in _breakLines is cleared on the
                    // server instead of drawn, and a failure there is ignored. When _breakLines is
                    // null, every matching breakpoint is drawn.
                    if (this._breakLines != null && Arrays.binarySearch(this._breakLines, breakpointInfo.bi.getLine()) < 0) {
                        try {
                            databaseDebugger.clearBreakpoint(this._database.getName(), breakpointInfo.bi);
                        }
                        catch (DebugException ex) {}
                    }
                    else if (breakpointInfo.bi.isEnabled()) {
                        // Gutter state 0 draws an enabled marker and 1 a disabled one;
                        // breakPointChanged reads back the same codes.
                        this._editor.setBreakPoint(breakpointInfo.bi.getLine(), 0);
                    }
                    else {
                        this._editor.setBreakPoint(breakpointInfo.bi.getLine(), 1);
                    }
                }
            }
            this._editor.addBreakPointListener(this);
        }
    }
    
    /**
     * Shows the current-line marker only when the debugged connection is stopped at a breakpoint
     * inside this object. In every other case, including no current connection, the marker is
     * cleared with -1.
     */
    protected void _restorePointer() {
        final DatabaseDebugger databaseDebugger = this._sqlEditorObject.getDatabaseDebugger();
        if (databaseDebugger != null) {
            final long procedureKeyId = this.getProcedureKeyId();
            if (databaseDebugger.getCurrentConn() != null) {
                try {
                    final Debugger debugger = databaseDebugger.getDebugger();
                    if (debugger.atBreakpoint(databaseDebugger.getCurrentConn().id)) {
                        final DebugPositionInfo debugPosition = debugger.getDebugPosition(databaseDebugger.getCurrentConn().id);
                        if (debugPosition.getProcedureKeyId() == procedureKeyId) {
                            // The debugger buttons are raised from WAIT_STATE to BREAKPOINT_STATE
                            // only when execution is paused in this object.
                            Support.getModeManager().enableDebuggerButtonsAndMenus(ModeManager.BREAKPOINT_STATE);
                            // When the debugger reports RETURNING_LINE_POSITION, the pointer is
                            // put on the last line of the text instead.
                            if (debugPosition.getLine() != DebugPositionInfo.RETURNING_LINE_POSITION) {
                                // y is the line at the top of the visible area: the viewport's
                                // position is mapped to a document offset and then to a line.
                                final int y = this._editor.getCaretLineAndColumn(this._editor.viewToModel(this._editor.getScrollPane().getViewport().getViewPosition())).y;
                                this._editor.setCurrentLine(debugPosition.getLine());
                                if (y < debugPosition.getLine()) {
                                    this._editor.goTo(debugPosition.getLine() + 3);
                                }
                                else {
                                    this._editor.goTo(debugPosition.getLine());
                                }
                            }
                            else {
                                this._editor.setCurrentLine(this._editor.getLineCount());
                                this._editor.goTo(this._editor.getLineCount());
                            }
                        }
                        else {
                            this._editor.setCurrentLine(-1);
                        }
                    }
                    else {
                        this._editor.setCurrentLine(-1);
                    }
                }
                catch (DebugException ex) {
                    Support.showDetailsError(ex, Support.getString("DEBUG_ERRM_RESTORE_POINTER_FAILED"));
                }
            }
            else {
                this._editor.setCurrentLine(-1);
            }
        }
    }
    
    /**
     * Must be set before activation: the caret, focus and edit listeners attached in onSetActive
     * call _updateViewerItemSelection, which uses this field without a null check.
     */
    public void setViewerManager(final SCViewerManager viewerManager) {
        this._viewerManager = viewerManager;
    }
    
    /**
     * Activation hooks the editor's caret, focus and undo events, registers the panel with
     * Support, shows the line/column status bar and starts listening for mode changes. The
     * editor's debugging setup is rebuilt only when it no longer matches ModeManager; then
     * _updateEditor redraws breakpoints and the pointer. _wasModified starts false on each
     * activation.
     */
    public void onSetActive() {
        if (this._isActive || this._isActivating) {
            return;
        }
        this._isActivating = true;
        this._editor.addCaretListener(this);
        this._editor.addFocusListener(this);
        this._editor.getDocument().addUndoableEditListener(this);
        Support.addSQLEditorPanel(this);
        Support.getViewerSupport().setStatusBarJComponent(this._statusBarPanel, Support.getSAPlugin());
        Support.getModeManager().addModeChangeListener(this);
        // A mode change that happened while the panel was inactive is noticed here, because
        // modeChanged only reaches active panels.
        if (ModeManager.isDebugging() != this._editor.isDebuggingEditor()) {
            this._setupEditor();
        }
        else if (this._editor.isDebuggingEditor()) {
            // onKillActive detached these, so they are attached again without a full rebuild.
            this._editor.addBreakPointListener(this);
            this._editor.setBreakPointClient(this);
            this._editor.setToolTipClient(this);
        }
        this._updateEditor();
        this._wasModified = false;
        this._isActive = true;
        this._isActivating = false;
    }
    
    /**
     * Reverses onSetActive: closes the completer, detaches every editor listener, unregisters from
     * Support, clears the status bar, stops mode listening and releases the debugger's
     * current-code panel. The null checks let it run even when the editor or adapter is already
     * gone.
     */
    public void onKillActive() {
        if (!this._isActive || this._isDeactivating) {
            return;
        }
        this._isDeactivating = true;
        if (this._editor != null) {
            if (ModeManager.isDebugging()) {
                // In debugging mode the debugger buttons drop to WAIT_STATE before this panel
                // gives up being the current-code panel.
                Support.getModeManager().enableDebuggerButtonsAndMenus(ModeManager.WAIT_STATE);
            }
            this._editor.closeCompleter();
            this._editor.removeBreakPointListener(this);
            this._editor.setBreakPointClient(null);
            this._editor.setToolTipClient(null);
            this._editor.removeCaretListener(this);
            this._editor.removeFocusListener(this);
            this._editor.getDocument().removeUndoableEditListener(this);
        }
        Support.removeSQLEditorPanel(this);
        Support.getViewerSupport().setStatusBarJComponent(null, Support.getSAPlugin());
        Support.getModeManager().removeModeChangeListener(this);
        DatabaseDebugger databaseDebugger;
        if (this._sqlEditorObject != null && (databaseDebugger = this._sqlEditorObject.getDatabaseDebugger()) != null) {
            databaseDebugger.setCurrentCodeDetailsPanel(null);
        }
        this._isActive = false;
        this._isDeactivating = false;
    }
    
    /**
     * The empty and constant-return methods below fulfil SCDetailsPanel8 for a panel that has no
     * list of items: column, count and selection-by-name queries return null, 0, -1 or false.
     */
    public void onOpen(final SCContainer scContainer) {
    }
    
    public String getPanelName() {
        return this._panelName;
    }
    
    public void setPanelName(final String panelName) {
        this._panelName = panelName;
    }
    
    public void refresh() {
    }
    
    public void releaseResources() {
    }
    
    public JComponent getJComponent() {
        return this;
    }
    
    public void redisplayItem(final SCItem scItem) {
    }
    
    public void addItem(final SCItem scItem) {
    }
    
    public void deleteItem(final SCItem scItem) {
    }
    
    /**
     * Lets deactivation go ahead without asking when the editor is gone or has no unsaved changes;
     * otherwise promptToSave decides, and its false vetoes the switch.
     */
    public boolean onKillActiveNotification() {
        return this._editor == null || !this._editor.isChanged() || this.promptToSave();
    }
    
    public SCDetailsContainer getSCDetailsContainer() {
        return this._detailsContainer;
    }
    
    public void setSCDetailsContainer(final SCDetailsContainer scDetailsContainer) {
    }
    
    public void selectFirstItem() {
    }
    
    public void selectAllItems() {
        // Select-all selects the whole text.
        this._editor.selectAll();
    }
    
    /**
     * With a selection, invert collapses it to the caret (setDot moves both dot and mark to the
     * same place); with no selection it selects everything.
     */
    public void invertSelectedItems() {
        final Caret caret = this._editor.getCaret();
        final int dot = caret.getDot();
        if (dot != caret.getMark()) {
            caret.setDot(dot);
        }
        else {
            this._editor.selectAll();
        }
    }
    
    public boolean selectItemByName(final String name) {
        return false;
    }
    
    public Icon getIcon() {
        return null;
    }
    
    public void deselectAllItems() {
        // Moving the caret to where it already is drops any selection.
        this._editor.setCaretPosition(this._editor.getCaretPosition());
    }
    
    public boolean areResourcesReleased() {
        return this._isDestroyed;
    }
    
    public String[] getColumnNames() {
        return null;
    }
    
    public String[] getColumnNameHints() {
        return null;
    }
    
    public char[] getColumnMnemonics() {
        return null;
    }
    
    public int[] getColumnMnemonicIndexes() {
        return null;
    }
    
    public int getSortedColumn() {
        return 0;
    }
    
    public void onCommand(final int commandId, final int source) {
    }
    
    public String getStatusBarText() {
        return null;
    }
    
    public int getNumberOfObjects() {
        return -1;
    }
    
    public int getNumberOfSelectedObjects() {
        return -1;
    }
    
    /**
     * Each caret move marks this panel's item as selected in the viewer and refreshes the
     * line/column readout from the new caret offset.
     */
    public void caretUpdate(final CaretEvent caretEvent) {
        this._updateViewerItemSelection();
        this._updateLineAndColumnLabel(caretEvent.getDot());
    }
    
    /**
     * Focus gain and every undoable edit also reselect the item, so viewer commands act on this
     * editor.
     */
    public void focusGained(final FocusEvent focusEvent) {
        this._updateViewerItemSelection();
    }
    
    public void focusLost(final FocusEvent focusEvent) {
    }
    
    public void undoableEditHappened(final UndoableEditEvent undoableEditEvent) {
        this._updateViewerItemSelection();
    }
    
    /**
     * Builds the editor's popup from the viewer's context items, turning a null entry into a
     * separator. Returns null when no viewer manager is set or it supplies no items.
     */
    public JPopupMenu getEditorPopupMenu() {
        if (this._viewerManager != null) {
            final JMenuItem[] buildContextMenuItems;
            if ((buildContextMenuItems = this._viewerManager.buildContextMenuItems()) != null) {
                final JPopupMenu popupMenu = new JPopupMenu(null);
                for (final JMenuItem jMenuItem : buildContextMenuItems) {
                    if (jMenuItem == null) {
                        popupMenu.addSeparator();
                    }
                    else {
                        popupMenu.add(jMenuItem);
                    }
                }
                return popupMenu;
            }
        }
        return null;
    }
    
    /**
     * Mirrors a gutter change onto the server. State 0 (enabled) sets a breakpoint if the line is
     * allowed and the object is debuggable; otherwise the marker is forced to state 2 and the
     * breakpoint cleared. State 1 (disabled) clears and sets it again disabled, and any other
     * state clears it. Any exception becomes one error dialog.
     */
    public void breakPointChanged(final BreakPointEvent breakPointEvent) {
        final int line = breakPointEvent.getLine();
        final int state = breakPointEvent.getBreakPoint().getState();
        try {
            final DatabaseDebugger databaseDebugger = this._sqlEditorObject.getDatabaseDebugger();
            if (databaseDebugger != null) {
                final String displayName = this._treeContainer.getDisplayName(0);
                // New breakpoint description for this object and line, created enabled; the state
                // 1 branch turns it off.
                final BreakInfo breakInfo = new BreakInfo(this.getProcedureKeyId(), line, null, 0, true);
                if (state == 0) {
                    // With no known line list, state 0 is accepted on any line without the
                    // debuggable check.
                    if (this._breakLines == null) {
                        databaseDebugger.setBreakpoint(this._database.getName(), displayName, breakInfo);
                    }
                    else if (Arrays.binarySearch(this._breakLines, line) >= 0 && this._sqlEditorObject.isDebuggable()) {
                        databaseDebugger.setBreakpoint(this._database.getName(), displayName, breakInfo);
                    }
                    else {
                        // State 2 is the same value that the final branch treats as clearing, so
                        // the marker and the server agree that there is no breakpoint.
                        breakPointEvent.getBreakPoint().setState(2);
                        databaseDebugger.clearBreakpoint(this._database.getName(), breakInfo);
                    }
                }
                else if (state == 1) {
                    // A disabled breakpoint replaces the existing one: clear it, mark the
                    // description disabled, then set it again.
                    databaseDebugger.clearBreakpoint(this._database.getName(), breakInfo);
                    breakInfo.setEnabled(false);
                    databaseDebugger.setBreakpoint(this._database.getName(), displayName, breakInfo);
                }
                else {
                    databaseDebugger.clearBreakpoint(this._database.getName(), breakInfo);
                }
            }
        }
        catch (Exception ex) {
            Support.showDetailsError(ex, Support.getString("DEBUG_ERRM_UPDATE_BREAK_FAILED"));
        }
    }
    
    public String getToolTipForBreakPoint(final int line) {
        final long procedureKeyId = this.getProcedureKeyId();
        final DatabaseDebugger databaseDebugger = this._sqlEditorObject.getDatabaseDebugger();
        if (databaseDebugger != null) {
            final ArrayList<BreakpointInfo> breakpoints = databaseDebugger.getBreakpoints();
            for (int i = breakpoints.size() - 1; i >= 0; --i) {
                final BreakpointInfo breakpointInfo = breakpoints.get(i);
                if (breakpointInfo.bi.getProcedureKeyId() == procedureKeyId && breakpointInfo.bi.getLine() == line) {
                    return MessageText.format(Support.getString("DEBUG_INFO_TTIP_BREAKPOINT"), new Object[] { this._treeContainer.getDisplayName(0) + ':' + String.valueOf(breakpointInfo.bi.getLine()) });
                }
            }
        }
        return null;
    }
    
    /**
     * Opens the breakpoint dialog for the breakpoint on this line. When the dialog returns true,
     * the gutter marker is redrawn to match the edited enabled flag, and the change is sent to the
     * debugger. Listening pauses during the redraw so breakPointChanged does not also push it.
     */
    public void showProperties(final int line) {
        final DatabaseDebugger databaseDebugger = this._sqlEditorObject.getDatabaseDebugger();
        if (databaseDebugger != null) {
            // Probe made from this object's key and the line; breakpoints are matched against it
            // through BreakInfo.equals.
            final DebugPositionInfo debugPositionInfo = new DebugPositionInfo(0, this.getProcedureKeyId(), line);
            final ArrayList<BreakpointInfo> breakpoints = databaseDebugger.getBreakpoints();
            for (final BreakpointInfo breakpointInfo : breakpoints) {
                if (breakpointInfo.bi.equals(debugPositionInfo) && EditBreakpointDialog.showDialog(Support.getViewerFrame(), breakpointInfo)) {
                    this._editor.removeBreakPointListener(this);
                    if (breakpointInfo.bi.isEnabled()) {
                        this._editor.setBreakPoint(breakpointInfo.bi.getLine(), 0);
                    }
                    else {
                        this._editor.setBreakPoint(breakpointInfo.bi.getLine(), 1);
                    }
                    this._editor.addBreakPointListener(this);
                    try {
                        databaseDebugger.updateBreakpoint(breakpointInfo);
                    }
                    catch (DebugException ex) {
                        Support.showDetailsError(ex, Support.getString("DEBUG_ERRM_UPDATE_BREAK_FAILED"));
                    }
                }
            }
        }
    }
    
    /**
     * Allows every line when the list of valid lines is unknown; otherwise only lines found in the
     * sorted list.
     */
    public boolean canBreakOnLine(final int line) {
        return this._breakLines == null || Arrays.binarySearch(this._breakLines, line) >= 0;
    }
    
    /**
     * Hover tooltip while debugging: evaluates the hovered text on the current connection and
     * shows the value. Debugger.NULL_VALUE is shown as "(NULL)" and Debugger.JAVA_VALUE as
     * "(JAVA)". No debugger, no connection, a null result or a DebugException all give no tooltip.
     */
    public String getToolTipForString(final String text) {
        final DatabaseDebugger databaseDebugger;
        if ((databaseDebugger = this._sqlEditorObject.getDatabaseDebugger()) != null && databaseDebugger.getCurrentConn() != null) {
            try {
                final String evaluateSourceExpression = databaseDebugger.getDebugger().evaluateSourceExpression(text, databaseDebugger.getCurrentConn().id);
                if (evaluateSourceExpression == null) {
                    return null;
                }
                if (evaluateSourceExpression.equals(Debugger.NULL_VALUE)) {
                    return "(NULL)";
                }
                if (!evaluateSourceExpression.equals(Debugger.JAVA_VALUE)) {
                    return evaluateSourceExpression;
                }
                return "(JAVA)";
            }
            catch (DebugException ex) {
                return null;
            }
        }
        return null;
    }
    
    /**
     * Mode-switch veto that uses the same save prompt as deactivation. Focus listening pauses
     * meanwhile, so focus moves caused by the prompt dialog do not reach focusGained; it is
     * restored before the answer is returned.
     */
    public boolean canModeChange() {
        if (this._editor != null) {
            this._editor.removeFocusListener(this);
        }
        final boolean onKillActiveNotification = this.onKillActiveNotification();
        if (this._editor != null) {
            this._editor.addFocusListener(this);
        }
        return onKillActiveNotification;
    }
    
    /**
     * After any mode change the editor's debugging setup is rebuilt and synced again; this is
     * skipped once destroy has cleared the editor.
     */
    public void modeChanged(final boolean debuggingModeChanged) {
        if (this._editor != null) {
            this._setupEditor();
            this._updateEditor();
        }
    }
    
    public void modeChanged(final ModeManager.Mode oldMode, final ModeManager.Mode newMode) {
    }
    
    /**
     * Loads the adapter's ALTER source in the default dialect with the adapter's parser, then
     * clears the undo history and the changed flag, so the loaded text becomes the new baseline.
     * _isPopulating suppresses the per-change redisplay, and the finally block redisplays the tree
     * node once, even when loading failed and an error was shown.
     */
    protected void _populate() {
        try {
            this._isPopulating = true;
            // The arguments are evaluated left to right, so getSource runs before getParser; an
            // adapter can still change its parser during getSource and have it apply to this load.
            this._editor.setText(this._sqlEditorObject.getSource(SADatabase.Verb.ALTER, SADatabase.Dialect.DEFAULT), this._sqlEditorObject.getParser());
            this._editor.getUndoManager().discardAllEdits();
            this._editor.setChanged(false);
        }
        catch (SAException ex) {
            Support.showSAException(ex);
        }
        finally {
            this._treeContainer.redisplay();
            this._isPopulating = false;
        }
    }
    
    /**
     * Reloads after an outside change. If there are unsaved edits, the user is asked whether to
     * discard them, with No as the default; any answer other than Yes keeps the edits and skips
     * the reload.
     */
    protected void _repopulate() {
        if (this.isChanged() && Support.showQuestionYesNo(MessageText.format(this._sqlEditorObject.getType()._quesConfirmDiscardOutOfDate, new Object[] { this._treeContainer.getDisplayName() }), 1) != 0) {
            return;
        }
        this._populate();
    }
    
    protected void _updateViewerItemSelection() {
        // Tells the viewer that this panel's single item is selected.
        this._viewerManager.setSelectedDetailsItems(this._itemArray);
    }
    
    protected void _updateLineAndColumnLabel(final int offset) {
        // Point.y holds the line and Point.x the column, both shown as returned by
        // getCaretLineAndColumn.
        final Point caretLineAndColumn = this._editor.getCaretLineAndColumn(offset);
        this._lineLabel.setText(String.valueOf(caretLineAndColumn.y));
        this._columnLabel.setText(String.valueOf(caretLineAndColumn.x));
    }
    
    public void helpPerformed(final QueryEditorEvent queryEditorEvent) {
        // Help requested inside the query editor opens the help index at that request's ID.
        Support.showHelpIndex(queryEditorEvent.getHelpID(), Support.getViewerFrame());
    }
    
    static {
        ICON_STATEMENT_HIT = SAUtils.getIcon("new");
        STR_PANEL_NAME_SQL = Support.getString("TABP_SQL");
        STR_PANEL_NAME_DESCRIPTION = Support.getString("TABP_DESCRIPTION");
        STR_PANEL_NAME_CONTENTS = Support.getString("TABP_CONTENTS");
        STR_PANEL_NAME_DEFINITION = Support.getString("TABP_DEFINITION");
    }
    
    /**
     * Editor that redraws the tree node whenever its changed flag really flips outside _populate;
     * during _populate it only records the flag.
     */
    protected class SQLEditorPanelEditor extends SQLAnyEditor
    {
        protected SQLEditorPanelEditor() {
            super(SQLEditorPanel.this);
        }
        
        @Override
        public void setChanged(final boolean changed) {
            if (SQLEditorPanel.this._isPopulating) {
                super.setChanged(changed);
            }
            else {
                final boolean wasChanged = super.isChanged();
                super.setChanged(changed);
                // Redisplays only on a real transition, false to true or true to false, so
                // repeated calls with the same value do no redraw.
                if (changed != wasChanged) {
                    SQLEditorPanel.this._treeContainer.redisplay();
                }
            }
        }
    }
    
    /**
     * Details container that passes menus, creation buttons and commands through to the tree
     * container, and supplies the editor's own context toolbar and enabled command IDs.
     */
    class SQLEditorDetailsContainer extends SQLAnyBaseDetailsContainer
    {
        /**
         * Cache for getEnabledContextCmdIds; once built it is returned as is, even if editability
         * changes later.
         */
        int[] _enabledContextCmdIds;
        
        SQLEditorDetailsContainer() {
            super(SQLEditorPanel.this._panelName, SQLEditorPanel.this._treeContainer);
        }
        
        SQLAnyEditor getEditor() {
            return SQLEditorPanel.this._editor;
        }
        
        public boolean open() {
            return true;
        }
        
        public void populate() throws SQLAnyException {
        }
        
        public SCProfile getSCProfile() {
            return Support.getProfile();
        }
        
        public SCMenu getContextMenu(final boolean details, final Enumeration items) {
            return SQLEditorPanel.this._treeContainer.getContextMenu(details, items);
        }
        
        public SCMenu getCreationMenu() {
            return SQLEditorPanel.this._treeContainer.getCreationMenu();
        }
        
        public SCToolBarButton[] getCreationToolBarButtons() {
            return SQLEditorPanel.this._treeContainer.getCreationToolBarButtons();
        }
        
        /**
         * Builds the context toolbar once and caches it in _contextToolBar. It holds Save only
         * when editable, then Print, a separator (the null entry), Find/Replace, and Query Editor
         * when the adapter supports it.
         */
        public SCToolBarButton[] getContextToolBarButtons() {
            if (this._contextToolBar != null) {
                return this._contextToolBar;
            }
            final List buttons = new ArrayList();
            if (SQLEditorPanel.this._editor.isEditable()) {
                buttons.add(new SQLAnyToolBarButton(SQLEditorPanel.this._sqlEditorObject.getSaveCommand().cmdId(), Support.ICON_SAVE_TO_DB, Support.getString("SQLEDIT_CTXT_TTIP_SAVE")));
            }
            buttons.add(new SQLAnyToolBarButton(SAPluginCommand.SQLEDIT_PRINT.cmdId(), Support.ICON_PRINT, Support.getString("TTIP_PRINT")));
            buttons.add(null);
            buttons.add(new SQLAnyToolBarButton(SAPluginCommand.SQLEDIT_FIND_REPLACE.cmdId(), Support.ICON_FIND_IN_TEXT, Support.getString("SQLEDIT_CTXT_TTIP_FIND_REPLACE")));
            if (SQLEditorPanel.this._sqlEditorObject.supportsQueryEditor()) {
                buttons.add(new SQLAnyToolBarButton(SAPluginCommand.SQLEDIT_QUERY_EDITOR.cmdId(), QueryEditorAction.ICON_QUERY_EDITOR_TOOLBAR, Support.getString("SQLEDIT_CTXT_TTIP_QUERY_EDITOR")));
            }
            // The list is raw-typed, so the array is cast back to SQLAnyToolBarButton[].
            this._contextToolBar = (SQLAnyToolBarButton[])buttons.toArray(new SQLAnyToolBarButton[buttons.size()]);
            return this._contextToolBar;
        }
        
        public int[] getEnabledContextCmdIds() {
            if (this._enabledContextCmdIds != null) {
                return this._enabledContextCmdIds;
            }
            // Sized for the most commands possible: save, print, find/replace and query editor.
            // The array is trimmed to count and cached.
            final int[] cmdIds = new int[4];
            int count = 0;
            if (SQLEditorPanel.this._editor.isEditable()) {
                cmdIds[count++] = SQLEditorPanel.this._sqlEditorObject.getSaveCommand().cmdId();
            }
            cmdIds[count++] = SAPluginCommand.SQLEDIT_PRINT.cmdId();
            cmdIds[count++] = SAPluginCommand.SQLEDIT_FIND_REPLACE.cmdId();
            if (SQLEditorPanel.this._sqlEditorObject.supportsQueryEditor()) {
                cmdIds[count++] = SAPluginCommand.SQLEDIT_QUERY_EDITOR.cmdId();
            }
            // Copies only the used slots. For example, an editable view gives save, print, find
            // and query (count 4), while a Java class gives print and find (count 2).
            System.arraycopy(cmdIds, 0, this._enabledContextCmdIds = new int[count], 0, count);
            return this._enabledContextCmdIds;
        }
        
        public boolean onCommandNotification(final JFrame frame, final int command, final Enumeration items, final int modifiers) {
            return SQLEditorPanel.this._treeContainer.onCommandNotification(frame, command, items, modifiers);
        }
        
        public void onCommand(final JFrame frame, final int command, final Enumeration items, final int modifiers) {
            SQLEditorPanel.this._treeContainer.onCommand(frame, command, items, modifiers);
        }
        
        /**
         * Searches the editor text when the SQL search option is selected. A match adds hits whose
         * path is the incoming path plus this panel's name. searchComplete is then reported and
         * true returned, whether or not anything matched.
         */
        public boolean search(final String searchText, final int[] options, final String[] path, final SCContainer container) {
            // When Connections.skipSearch says so, the method returns true at once, without
            // searching and without calling searchComplete.
            if (Connections.skipSearch(this)) {
                return true;
            }
            if (SQLAnySearchOption.isOptionSelected(ProviderTC.SEARCH_OPTION_SQL, options)) {
                final String text = SQLEditorPanel.this._editor.getText();
                final Matcher matcher = SQLAnySearchHit.getPattern(searchText, options).matcher(text);
                if (matcher.find()) {
                    final ArrayList<String> hitPath = new ArrayList<String>();
                    // A null or empty incoming path adds nothing, so the hit path is then just the
                    // panel name.
                    if (path != null && path.length > 0) {
                        hitPath.addAll(Arrays.asList(path));
                    }
                    hitPath.add(SQLEditorPanel.this._panelName);
                    final String[] fullDisplayNameAsStringArray = SQLEditorPanel.this._treeContainer.getFullDisplayNameAsStringArray();
                    final ArrayList hits = new ArrayList();
                    // The matcher is passed on after its first successful find, together with the
                    // full text, to build the hit list.
                    hits.addAll(SQLSearchHit.getSearchHits(matcher, text, SQLEditorPanel.ICON_STATEMENT_HIT, SQLEditorPanel.this._treeContainer.getDisplayName(), Support.getString("TBLC_SQL_STATEMENT"), hitPath.toArray(new String[hitPath.size()]), Support.getProviderTC(), fullDisplayNameAsStringArray, SQLEditorPanel.this._panelName, true));
                    Support.getViewerSupport().addSearchHits((SCSearchHit[])hits.toArray(new SCSearchHit[hits.size()]));
                }
            }
            Support.getViewerSupport().searchComplete(this);
            return true;
        }
    }
    
    /**
     * The one selectable item that stands for the editor. Its menu, toolbar state and command
     * handling are built from the editor's state at the time of each call.
     */
    public class SQLEditorItem extends SQLAnyBaseItem
    {
        SQLEditorItem() {
            // Empty name; the item represents the whole object rather than a row.
            super("", SQLEditorPanel.this._treeContainer, SQLEditorPanel.this._sqlEditorObject.getObject());
        }
        
        /**
         * Rebuilds the context menu on every call. When selectContextItem is false, it starts with
         * Save and Revert (only if editable) and Print. Run to Cursor appears only while the
         * debugged connection is stopped inside this object. Cut, copy, delete and paste are
         * enabled from the editor state read at the start.
         */
        public SCMenu getContextMenu(final boolean selectContextItem, final Enumeration items) {
            final boolean canCutOrDelete = SQLEditorPanel.this._editor != null && SQLEditorPanel.this._editor.canCutOrDelete();
            final boolean canCopy = SQLEditorPanel.this._editor != null && SQLEditorPanel.this._editor.canCopy();
            final boolean canPaste = SQLEditorPanel.this._editor != null && SQLEditorPanel.this._editor.canPaste();
            final DatabaseDebugger databaseDebugger = SQLEditorPanel.this._sqlEditorObject.getDatabaseDebugger();
            this._contextMenu = new SQLAnyMenu();
            if (!selectContextItem) {
                if (SQLEditorPanel.this._editor.isEditable()) {
                    this._contextMenu.addItem(new SQLAnyMenuItem(SQLEditorPanel.this._sqlEditorObject.getSaveCommand().cmdId(), Support.ICON_SAVE_TO_DB, Support.getString("SQLEDIT_CTXT_MENU_SAVE"), SQLEditorPanel.this._sqlEditorObject.getType()._ctxtMhntSave, KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
                    this._contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_REVERT.cmdId(), Support.getString("SQLEDIT_CTXT_MENU_REVERT"), SQLEditorPanel.this._sqlEditorObject.getType()._ctxtMhntRevert));
                    this._contextMenu.addItem(new SQLAnyMenuItem());
                }
                this._contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_PRINT.cmdId(), Support.ICON_PRINT, Support.getString("SQLEDIT_CTXT_MENE_PRINT"), Support.getString("SQLEDIT_CTXT_MHNT_PRINT"), KeyStroke.getKeyStroke(KeyEvent.VK_P, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
                this._contextMenu.addItem(new SQLAnyMenuItem());
            }
            try {
                // All conditions must hold: a debugger, a current connection, stopped at a
                // breakpoint, and the position's key equal to this object's. A DebugException
                // while probing shows an error, but the rest of the menu is still built.
                if (databaseDebugger != null && (databaseDebugger.getCurrentConn() != null && databaseDebugger.getDebugger().atBreakpoint(databaseDebugger.getCurrentConn().id) && databaseDebugger.getDebugger().getDebugPosition(databaseDebugger.getCurrentConn().id).getProcedureKeyId() == SQLEditorPanel.this.getProcedureKeyId())) {
                    this._contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_RUN_TO_CURSOR.cmdId(), SQLAnyImageLoader.getImageIcon("runtocursor", 1004), Support.getString("DEBUG_MENU_RUN_TO_CURSOR"), Support.getString("DEBUG_MENU_RUN_TO_CURSOR"), ModeManager.RUN_TO_CURSOR_KS));
                    this._contextMenu.addItem(new SQLAnyMenuItem());
                }
            }
            catch (DebugException ex) {
                Support.showDetailsError(ex, Support.getString("DEBUG_ERRM_RESTORE_POINTER_FAILED"));
            }
            this._contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_FIND_REPLACE.cmdId(), Support.ICON_FIND_IN_TEXT, Support.getString("SQLEDIT_CTXT_MENE_FIND_REPLACE"), Support.getString("SQLEDIT_CTXT_MHNT_FIND_REPLACE"), KeyStroke.getKeyStroke(KeyEvent.VK_F, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
            this._contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_FIND_NEXT.cmdId(), Support.getString("SQLEDIT_CTXT_MENU_FIND_NEXT"), Support.getString("SQLEDIT_CTXT_MHNT_FIND_NEXT"), KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0)));
            this._contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_GO_TO.cmdId(), Support.getString("SQLEDIT_CTXT_MENE_GO_TO"), Support.getString("SQLEDIT_CTXT_MHNT_GO_TO"), KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
            final SQLAnyMenu sqlAnyMenu = new SQLAnyMenu(Support.getString("SQLEDIT_MENU_ADVANCED"));
            final int menuShortcutKeyMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
            this._contextMenu.addItem(sqlAnyMenu);
            // The indent and comment commands are always listed but disabled when the editor is
            // read-only, through the last constructor argument.
            sqlAnyMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_INCREASE_INDENT.cmdId(), null, Support.getString("SQLEDIT_CTXT_MENE_INCREASE_INDENT"), Support.getString("SQLEDIT_CTXT_MHNT_INCREASE_INDENT"), KeyStroke.getKeyStroke(KeyEvent.VK_PERIOD, menuShortcutKeyMask | InputEvent.SHIFT_MASK), SQLEditorPanel.this._editor.isEditable()));
            sqlAnyMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_DECREASE_INDENT.cmdId(), null, Support.getString("SQLEDIT_CTXT_MENE_DECREASE_INDENT"), Support.getString("SQLEDIT_CTXT_MHNT_DECREASE_INDENT"), KeyStroke.getKeyStroke(KeyEvent.VK_COMMA, menuShortcutKeyMask | InputEvent.SHIFT_MASK), SQLEditorPanel.this._editor.isEditable()));
            sqlAnyMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_ADD_REMOVE_DOUBLE_HYPHEN_COMMENT.cmdId(), null, Support.getString("SQLEDIT_CTXT_MENE_ADD_REMOVE_DOUBLE_HYPHEN_COMMENT"), Support.getString("SQLEDIT_CTXT_MHNT_ADD_REMOVE_DOUBLE_HYPHEN_COMMENT"), KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, menuShortcutKeyMask), SQLEditorPanel.this._editor.isEditable()));
            sqlAnyMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_ADD_REMOVE_DOUBLE_SLASH_COMMENT.cmdId(), null, Support.getString("SQLEDIT_CTXT_MENE_ADD_REMOVE_DOUBLE_SLASH_COMMENT"), Support.getString("SQLEDIT_CTXT_MHNT_ADD_REMOVE_DOUBLE_SLASH_COMMENT"), KeyStroke.getKeyStroke(KeyEvent.VK_SLASH, menuShortcutKeyMask), SQLEditorPanel.this._editor.isEditable()));
            this._contextMenu.addItem(new SQLAnyMenuItem());
            if (SQLEditorPanel.this._sqlEditorObject.supportsQueryEditor()) {
                this._contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_QUERY_EDITOR.cmdId(), QueryEditorAction.ICON_QUERY_EDITOR_TOOLBAR, Support.getString("SQLEDIT_CTXT_MENU_QUERY_EDITOR"), Support.getString("SQLEDIT_CTXT_MHNT_QUERY_EDITOR")));
                this._contextMenu.addItem(new SQLAnyMenuItem());
            }
            if (SQLEditorPanel.this._sqlEditorObject.supportsTranslation()) {
                this._contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_TRANSLATE_TO_WATCOM_SQL.cmdId(), Support.getString("SQLEDIT_CTXT_MENU_TRANSLATE_TO_WATCOM_SQL"), Support.getString("SQLEDIT_CTXT_MHNT_TRANSLATE_TO_WATCOM_SQL")));
                this._contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_TRANSLATE_TO_TRANSACT_SQL.cmdId(), Support.getString("SQLEDIT_CTXT_MENU_TRANSLATE_TO_TRANSACT_SQL"), Support.getString("SQLEDIT_CTXT_MHNT_TRANSLATE_TO_TRANSACT_SQL")));
                this._contextMenu.addItem(new SQLAnyMenuItem());
            }
            this._contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_CUSTOMIZE.cmdId(), Support.getString("SQLEDIT_CTXT_MENE_CUSTOMIZE_EDITOR"), Support.getString("SQLEDIT_CTXT_MHNT_CUSTOMIZE_EDITOR")));
            this._contextMenu.addItem(new SQLAnyMenuItem());
            // Cut and Delete share the canCutOrDelete flag; Copy and Paste each use their own
            // flag.
            this._contextMenu.addItem(new SQLAnyMenuItem(101, Support.ICON_CUT, Support.getString("SQLEDIT_CTXT_MENU_CUT"), Support.getString("MHNT_CUT"), null, canCutOrDelete));
            this._contextMenu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY, Support.getString("SQLEDIT_CTXT_MENU_COPY"), Support.getString("MHNT_COPY"), null, canCopy));
            this._contextMenu.addItem(new SQLAnyMenuItem(106, Support.ICON_DELETE, Support.getString("SQLEDIT_CTXT_MENU_DELETE"), Support.getString("MHNT_DELETE"), null, canCutOrDelete));
            this._contextMenu.addItem(new SQLAnyMenuItem());
            this._contextMenu.addItem(new SQLAnyMenuItem(103, Support.ICON_PASTE, Support.getString("SQLEDIT_CTXT_MENU_PASTE"), Support.getString("MHNT_PASTE"), null, canPaste));
            this._contextMenu.addItem(new SQLAnyMenuItem());
            this._contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES, Support.getString("SQLEDIT_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES")));
            return this._contextMenu;
        }
        
        /**
         * Returns a bit mask of viewer toolbar buttons to enable, or 0 after destroy. 64 is always
         * set, and more bits are added per editor capability. For example, with undo and copy
         * available the result is 64 | 0x80 | 0x8 = 0xC8 (200).
         */
        public int getEnabledViewerToolBarButtons(final Enumeration items) {
            if (SQLEditorPanel.this._editor == null) {
                return 0;
            }
            int buttons = 64;
            if (SQLEditorPanel.this._editor.canUndo()) {
                buttons |= 0x80;
            }
            if (SQLEditorPanel.this._editor.canRedo()) {
                buttons |= 0x100;
            }
            if (SQLEditorPanel.this._editor.canCutOrDelete()) {
                // Cut/delete availability sets two bits at once (0x24 = 0x20 | 0x04).
                buttons |= 0x24;
            }
            if (SQLEditorPanel.this._editor.canCopy()) {
                buttons |= 0x8;
            }
            if (SQLEditorPanel.this._editor.canPaste()) {
                buttons |= 0x10;
            }
            return buttons;
        }
        
        public int[] getEnabledContextCmdIds() {
            // Shares the details container's cached command list, so the item and the container
            // enable the same commands.
            return SQLEditorPanel.this._detailsContainer.getEnabledContextCmdIds();
        }
        
        public boolean onCommandNotification(final JFrame frame, final int command, final Enumeration items, final int modifiers) {
            // Delegates to the decoded command's privilege report for the given frame and items.
            return SAPluginCommand.decode(command).reportInsufficientPrivileges(frame, items);
        }
        
        /**
         * Closes the completer, then dispatches the decoded command to a panel or editor method.
         * Anything not listed goes to the tree container, and nothing happens after destroy.
         */
        public void onCommand(final JFrame frame, final int command, final Enumeration items, final int modifiers) {
            if (SQLEditorPanel.this._editor == null) {
                return;
            }
            SQLEditorPanel.this._editor.closeCompleter();
            switch (SAPluginCommand.decode(command)) {
                // All four save commands end in the same save; the adapter decides what is
                // written.
                case VIEW_SAVE:
                case TRIGGER_SAVE:
                case PROC_SAVE:
                case EVENT_SAVE: {
                    SQLEditorPanel.this.save();
                    break;
                }
                case SQLEDIT_REVERT: {
                    SQLEditorPanel.this.revert(true);
                    break;
                }
                case SQLEDIT_PRINT: {
                    SQLEditorPanel.this.print();
                    break;
                }
                case SQLEDIT_RUN_TO_CURSOR: {
                    SQLEditorPanel.this.runToCursor();
                    break;
                }
                case SQLEDIT_FIND_REPLACE: {
                    SQLEditorPanel.this._editor.findReplaceActionPerformed();
                    break;
                }
                case SQLEDIT_FIND_NEXT: {
                    SQLEditorPanel.this._editor.findNextActionPerformed();
                    break;
                }
                case SQLEDIT_GO_TO: {
                    SQLEditorPanel.this._editor.goToLineActionPerformed();
                    break;
                }
                case SQLEDIT_QUERY_EDITOR: {
                    SQLEditorPanel.this.showQueryEditor();
                    break;
                }
                case SQLEDIT_TRANSLATE_TO_WATCOM_SQL: {
                    SQLEditorPanel.this.translate(SADatabase.Dialect.WATCOM_SQL);
                    break;
                }
                case SQLEDIT_TRANSLATE_TO_TRANSACT_SQL: {
                    SQLEditorPanel.this.translate(SADatabase.Dialect.TRANSACT_SQL);
                    break;
                }
                case SQLEDIT_CUSTOMIZE: {
                    SQLEditorPanel.this.customize();
                    break;
                }
                case UNDO: {
                    SQLEditorPanel.this._editor.undo();
                    break;
                }
                case REDO: {
                    SQLEditorPanel.this._editor.redo();
                    break;
                }
                case CUT: {
                    SQLEditorPanel.this._editor.cutActionPerformed();
                    break;
                }
                case COPY: {
                    SQLEditorPanel.this._editor.copyActionPerformed();
                    break;
                }
                case DELETE: {
                    SQLEditorPanel.this._editor.deleteSelection();
                    break;
                }
                case PASTE: {
                    SQLEditorPanel.this._editor.pasteActionPerformed();
                    break;
                }
                case SQLEDIT_INCREASE_INDENT: {
                    SQLEditorPanel.this._editor.indentText(true);
                    break;
                }
                case SQLEDIT_DECREASE_INDENT: {
                    SQLEditorPanel.this._editor.indentText(false);
                    break;
                }
                case SQLEDIT_ADD_REMOVE_DOUBLE_HYPHEN_COMMENT: {
                    SQLEditorPanel.this._editor.addRemoveComment("--");
                    break;
                }
                case SQLEDIT_ADD_REMOVE_DOUBLE_SLASH_COMMENT: {
                    SQLEditorPanel.this._editor.addRemoveComment("//");
                    break;
                }
                default: {
                    SQLEditorPanel.this._treeContainer.onCommand(frame, command, items, modifiers);
                    break;
                }
            }
        }
    }
    
    /**
     * Localized strings for each object type: the save and revert menu hints and the save, revert,
     * translate and discard-out-of-date prompts. The types with read-only adapters (SYSTRIG,
     * SPATIALREFSYS, EXTENVOBJ, JAVACLASS) carry only nulls. VIEW, MATVIEW and EVENT have no
     * translate prompt, and their adapters' supportsTranslation is false, so the translate
     * commands are never offered for them.
     */
    protected enum SQLEditorObjectType
    {
        VIEW(Support.getString("VIEW_CTXT_MHNT_SAVE_VIEW"), Support.getString("VIEW_CTXT_MHNT_REVERT_VIEW"), Support.getString("VIEW_QUES_CONFIRM_SAVE_VIEW"), Support.getString("VIEW_QUES_CONFIRM_REVERT_VIEW"), null, Support.getString("VIEW_QUES_CONFIRM_DISCARD_OUT_OF_DATE_VIEW")), 
        MATVIEW(Support.getString("VIEW_CTXT_MHNT_SAVE_MATVIEW"), Support.getString("VIEW_CTXT_MHNT_REVERT_MATVIEW"), Support.getString("VIEW_QUES_CONFIRM_SAVE_MATVIEW"), Support.getString("VIEW_QUES_CONFIRM_REVERT_MATVIEW"), null, Support.getString("VIEW_QUES_CONFIRM_DISCARD_OUT_OF_DATE_MATVIEW")), 
        TRIGGER(Support.getString("TRIGGER_CTXT_MHNT_SAVE"), Support.getString("TRIGGER_CTXT_MHNT_REVERT"), Support.getString("TRIGGER_QUES_CONFIRM_SAVE"), Support.getString("TRIGGER_QUES_CONFIRM_REVERT"), Support.getString("TRIGGER_QUES_CONFIRM_TRANSLATE"), Support.getString("TRIGGER_QUES_CONFIRM_DISCARD_OUT_OF_DATE")), 
        SYSTRIG(null, null, null, null, null, null), 
        PROC(Support.getString("PROC_CTXT_MHNT_SAVE_PROC"), Support.getString("PROC_CTXT_MHNT_REVERT_PROC"), Support.getString("PROC_QUES_CONFIRM_SAVE_PROC"), Support.getString("PROC_QUES_CONFIRM_REVERT_PROC"), Support.getString("PROC_QUES_CONFIRM_TRANSLATE_PROC"), Support.getString("PROC_QUES_CONFIRM_DISCARD_OUT_OF_DATE_PROC")), 
        FUNC(Support.getString("PROC_CTXT_MHNT_SAVE_FUNC"), Support.getString("PROC_CTXT_MHNT_REVERT_FUNC"), Support.getString("PROC_QUES_CONFIRM_SAVE_FUNC"), Support.getString("PROC_QUES_CONFIRM_REVERT_FUNC"), Support.getString("PROC_QUES_CONFIRM_TRANSLATE_FUNC"), Support.getString("PROC_QUES_CONFIRM_DISCARD_OUT_OF_DATE_FUNC")), 
        REMPROC(Support.getString("PROC_CTXT_MHNT_SAVE_REMPROC"), Support.getString("PROC_CTXT_MHNT_REVERT_REMPROC"), Support.getString("PROC_QUES_CONFIRM_SAVE_REMPROC"), Support.getString("PROC_QUES_CONFIRM_REVERT_REMPROC"), Support.getString("PROC_QUES_CONFIRM_TRANSLATE_REMPROC"), Support.getString("PROC_QUES_CONFIRM_DISCARD_OUT_OF_DATE_REMPROC")), 
        EVENT(Support.getString("EVENT_CTXT_MHNT_SAVE"), Support.getString("EVENT_CTXT_MHNT_REVERT"), Support.getString("EVENT_QUES_CONFIRM_SAVE"), Support.getString("EVENT_QUES_CONFIRM_REVERT"), null, Support.getString("EVENT_QUES_CONFIRM_DISCARD_OUT_OF_DATE")), 
        SPATIALREFSYS(null, null, null, null, null, null), 
        EXTENVOBJ(null, null, null, null, null, null), 
        JAVACLASS(null, null, null, null, null, null);
        
        protected String _ctxtMhntSave;
        protected String _ctxtMhntRevert;
        protected String _quesConfirmSave;
        protected String _quesConfirmRevert;
        protected String _quesConfirmTranslate;
        protected String _quesConfirmDiscardOutOfDate;
        
        /**
         * Argument order: save hint, revert hint, save prompt, revert prompt, translate prompt,
         * discard-out-of-date prompt.
         */
        private SQLEditorObjectType(final String ctxtMhntSave, final String ctxtMhntRevert, final String quesConfirmSave, final String quesConfirmRevert, final String quesConfirmTranslate, final String quesConfirmDiscardOutOfDate) {
            this._ctxtMhntSave = ctxtMhntSave;
            this._ctxtMhntRevert = ctxtMhntRevert;
            this._quesConfirmSave = quesConfirmSave;
            this._quesConfirmRevert = quesConfirmRevert;
            this._quesConfirmTranslate = quesConfirmTranslate;
            this._quesConfirmDiscardOutOfDate = quesConfirmDiscardOutOfDate;
        }
    }
    
    /**
     * Contract that each kind of edited object implements. The panel reads, saves and watches the
     * object only through these methods.
     */
    protected interface SQLEditorObject
    {
        SAObject getObject();
        
        SQLEditorObjectType getType();
        
        String getPanelName();
        
        Parser getParser();
        
        /**
         * Editable right now: in the right mode and with privileges.
         */
        boolean isEditable();
        
        /**
         * Editable in the current mode before privileges are checked; _init uses it to decide
         * whether a privilege warning is shown.
         */
        boolean isNormallyEditable();
        
        boolean isDebuggable();
        
        boolean supportsQueryEditor();
        
        boolean supportsTranslation();
        
        /**
         * Adapters may ignore either argument; for example, views drop the dialect and system
         * triggers ignore both.
         */
        String getSource(final SADatabase.Verb verb, final SADatabase.Dialect dialect) throws SAException;
        
        /**
         * Null means the user may save; a non-null message makes isEditable false.
         */
        String getInsufficientPrivilegesMessage();
        
        DatabaseDebugger getDatabaseDebugger();
        
        /**
         * Key compared with debugger breakpoint and position data; adapters without debugging
         * return 0.
         */
        long getDebugProcedureKeyId();
        
        SAPluginCommand getSaveCommand();
        
        /**
         * Returns the object's modify result, which the panel keeps in _wasModified.
         */
        boolean save(final String source) throws SAException;
        
        void revert();
        
        /**
         * Subscribes the adapter to its database object set, so outside changes reach its
         * objectSetChanged; types with nothing to watch leave it empty.
         */
        void addObjectSetListener();
        
        void removeObjectSetListener();
    }
    
    /**
     * Adapter for plain and materialized views. It is editable only in design mode with
     * privileges, and never debuggable or translatable. It listens to the database's view set and
     * offers a reload when another party changes this view.
     */
    protected class SQLEditorView implements SQLEditorObject, SQLAnySemanticObjectSetListener<SAView>
    {
        SAView view;
        SQLEditorObjectType sqlEditorObjectType;
        String insufficientPrivilegesMessage;
        
        SQLEditorView(final SAView view) {
            this.view = view;
            // Only VIEW and MATVIEW are accepted; any other view type fails at once with
            // AssertionError.
            switch (view.getType()) {
                case VIEW: {
                    this.sqlEditorObjectType = SQLEditorObjectType.VIEW;
                    break;
                }
                case MATVIEW: {
                    this.sqlEditorObjectType = SQLEditorObjectType.MATVIEW;
                    break;
                }
                default: {
                    throw new AssertionError((Object)("Unexpected view type: " + (Object)view.getType()));
                }
            }
        }
        
        @Override
        public SAObject getObject() {
            return this.view;
        }
        
        @Override
        public SQLEditorObjectType getType() {
            return this.sqlEditorObjectType;
        }
        
        @Override
        public String getPanelName() {
            return SQLEditorPanel.STR_PANEL_NAME_SQL;
        }
        
        @Override
        public Parser getParser() {
            return WsqlParser.getInstance();
        }
        
        @Override
        public boolean isEditable() {
            return this.isNormallyEditable() && this.getInsufficientPrivilegesMessage() == null;
        }
        
        @Override
        public boolean isNormallyEditable() {
            return ModeManager.isDesign();
        }
        
        @Override
        public boolean isDebuggable() {
            return false;
        }
        
        @Override
        public boolean supportsQueryEditor() {
            return this.isEditable();
        }
        
        @Override
        public boolean supportsTranslation() {
            return false;
        }
        
        @Override
        public String getSource(final SADatabase.Verb verb, final SADatabase.Dialect dialect) throws SAException {
            // Materialized views always load CREATE source whatever verb is asked for; plain views
            // use the given verb, and the dialect is never passed on.
            return this.view.getSource((this.sqlEditorObjectType == SQLEditorObjectType.MATVIEW) ? SADatabase.Verb.CREATE : verb);
        }
        
        @Override
        public String getInsufficientPrivilegesMessage() {
            // The privilege message is computed once and cached. A null result is not cached, so
            // the check runs again on the next call until it yields a message.
            if (this.insufficientPrivilegesMessage == null) {
                this.insufficientPrivilegesMessage = this.getSaveCommand().getInsufficientPrivilegesMessage(Support.getViewerFrame(), this.view);
            }
            return this.insufficientPrivilegesMessage;
        }
        
        @Override
        public DatabaseDebugger getDatabaseDebugger() {
            return null;
        }
        
        @Override
        public long getDebugProcedureKeyId() {
            return 0L;
        }
        
        @Override
        public SAPluginCommand getSaveCommand() {
            return SAPluginCommand.VIEW_SAVE;
        }
        
        @Override
        public boolean save(final String source) throws SAException {
            this.view.setSource(source);
            try {
                // The flag covers only the modify call and is cleared in finally even when modify
                // throws, so later outside changes are still noticed.
                SQLEditorPanel.this._isModifyingSemanticObject = true;
                return this.view.modify();
            }
            finally {
                SQLEditorPanel.this._isModifyingSemanticObject = false;
            }
        }
        
        @Override
        public void revert() {
            this.view.revert();
        }
        
        @Override
        public void addObjectSetListener() {
            SQLEditorPanel.this._database.getViewSet().addObjectSetListener(this);
        }
        
        @Override
        public void removeObjectSetListener() {
            // Unsubscribes only while the database is connected.
            if (!SQLEditorPanel.this._database.isConnected()) {
                return;
            }
            SQLEditorPanel.this._database.getViewSet().removeObjectSetListener(this);
        }
        
        /**
         * Ignores events after destroy, during this panel's own save, of any type other than
         * CHANGE, and for views with a different key; any remaining event leads to a confirmed
         * reload.
         */
        @Override
        public void objectSetChanged(final SQLAnySemanticObjectSetEvent sqlAnySemanticObjectSetEvent) {
            if (SQLEditorPanel.this._isDestroyed) {
                return;
            }
            if (SQLEditorPanel.this._isModifyingSemanticObject) {
                return;
            }
            if (sqlAnySemanticObjectSetEvent.getEventType() != SQLAnySemanticObjectSetEvent.EventType.CHANGE) {
                return;
            }
            final SAView view = (SAView)sqlAnySemanticObjectSetEvent.getObject();
            if (!this.view.getKey().equals(view.getKey())) {
                return;
            }
            SQLEditorPanel.this._repopulate();
        }
    }
    
    /**
     * Trigger adapter. Editability follows design mode and privileges as for views; debugging
     * support comes from the trigger itself, and translation is offered whenever the editor is
     * editable.
     */
    protected class SQLEditorTrigger implements SQLEditorObject, SQLAnySemanticObjectSetListener<SATrigger>
    {
        SATrigger trigger;
        String insufficientPrivilegesMessage;
        
        SQLEditorTrigger(final SATrigger trigger) {
            this.trigger = trigger;
        }
        
        @Override
        public SAObject getObject() {
            return this.trigger;
        }
        
        @Override
        public SQLEditorObjectType getType() {
            return SQLEditorObjectType.TRIGGER;
        }
        
        @Override
        public String getPanelName() {
            return SQLEditorPanel.STR_PANEL_NAME_SQL;
        }
        
        @Override
        public Parser getParser() {
            return WsqlParser.getInstance();
        }
        
        @Override
        public boolean isEditable() {
            return this.isNormallyEditable() && this.getInsufficientPrivilegesMessage() == null;
        }
        
        @Override
        public boolean isNormallyEditable() {
            return ModeManager.isDesign();
        }
        
        @Override
        public boolean isDebuggable() {
            return this.trigger.isDebuggable();
        }
        
        @Override
        public boolean supportsQueryEditor() {
            return this.isEditable();
        }
        
        @Override
        public boolean supportsTranslation() {
            return this.isEditable();
        }
        
        @Override
        public String getSource(final SADatabase.Verb verb, final SADatabase.Dialect dialect) throws SAException {
            // In debugging mode the editor shows the trigger's stored definition; the verb and
            // dialect matter only outside debugging.
            return ModeManager.isDebugging() ? this.trigger.getDefinition() : this.trigger.getSource(verb, dialect);
        }
        
        @Override
        public String getInsufficientPrivilegesMessage() {
            if (this.insufficientPrivilegesMessage == null) {
                this.insufficientPrivilegesMessage = this.getSaveCommand().getInsufficientPrivilegesMessage(Support.getViewerFrame(), this.trigger);
            }
            return this.insufficientPrivilegesMessage;
        }
        
        @Override
        public DatabaseDebugger getDatabaseDebugger() {
            return Support.getModeManager().getDatabaseDebugger(this.trigger);
        }
        
        @Override
        public long getDebugProcedureKeyId() {
            // The debugger key is derived from the trigger ID, narrowed to int, and its table ID.
            return ProcedureInfo.getProcedureKeyIdForTriggerIdAndTableId((int)this.trigger.getTriggerId(), this.trigger.getTableId());
        }
        
        @Override
        public SAPluginCommand getSaveCommand() {
            return SAPluginCommand.TRIGGER_SAVE;
        }
        
        @Override
        public boolean save(final String source) throws SAException {
            this.trigger.setSource(source);
            try {
                SQLEditorPanel.this._isModifyingSemanticObject = true;
                // As for views, the flag is set only around modify and cleared in finally.
                return this.trigger.modify();
            }
            finally {
                SQLEditorPanel.this._isModifyingSemanticObject = false;
            }
        }
        
        @Override
        public void revert() {
            this.trigger.revert();
        }
        
        @Override
        public void addObjectSetListener() {
            SQLEditorPanel.this._database.getTriggerSet().addObjectSetListener(this);
        }
        
        @Override
        public void removeObjectSetListener() {
            if (!SQLEditorPanel.this._database.isConnected()) {
                return;
            }
            SQLEditorPanel.this._database.getTriggerSet().removeObjectSetListener(this);
        }
        
        @Override
        public void objectSetChanged(final SQLAnySemanticObjectSetEvent sqlAnySemanticObjectSetEvent) {
            if (SQLEditorPanel.this._isDestroyed) {
                return;
            }
            if (SQLEditorPanel.this._isModifyingSemanticObject) {
                return;
            }
            if (sqlAnySemanticObjectSetEvent.getEventType() != SQLAnySemanticObjectSetEvent.EventType.CHANGE) {
                return;
            }
            final SATrigger trigger = (SATrigger)sqlAnySemanticObjectSetEvent.getObject();
            if (!this.trigger.getKey().equals(trigger.getKey())) {
                return;
            }
            SQLEditorPanel.this._repopulate();
        }
    }
    
    /**
     * Adapter for system triggers: read-only definition text with no change listening. save and
     * revert throw UnsupportedOperationException; no save command is offered because isEditable is
     * false.
     */
    protected class SQLEditorSystemTrigger implements SQLEditorObject
    {
        SASystemTrigger systemTrigger;
        
        SQLEditorSystemTrigger(final SASystemTrigger systemTrigger) {
            this.systemTrigger = systemTrigger;
        }
        
        @Override
        public SAObject getObject() {
            return this.systemTrigger;
        }
        
        @Override
        public SQLEditorObjectType getType() {
            return SQLEditorObjectType.SYSTRIG;
        }
        
        @Override
        public String getPanelName() {
            return SQLEditorPanel.STR_PANEL_NAME_SQL;
        }
        
        @Override
        public Parser getParser() {
            return WsqlParser.getInstance();
        }
        
        @Override
        public boolean isEditable() {
            return false;
        }
        
        @Override
        public boolean isNormallyEditable() {
            return false;
        }
        
        @Override
        public boolean isDebuggable() {
            return false;
        }
        
        @Override
        public boolean supportsQueryEditor() {
            return false;
        }
        
        @Override
        public boolean supportsTranslation() {
            return false;
        }
        
        @Override
        public String getSource(final SADatabase.Verb verb, final SADatabase.Dialect dialect) throws SAException {
            return this.systemTrigger.getDefinition();
        }
        
        @Override
        public String getInsufficientPrivilegesMessage() {
            return null;
        }
        
        @Override
        public DatabaseDebugger getDatabaseDebugger() {
            return null;
        }
        
        @Override
        public long getDebugProcedureKeyId() {
            return 0L;
        }
        
        @Override
        public SAPluginCommand getSaveCommand() {
            return null;
        }
        
        @Override
        public boolean save(final String source) throws SAException {
            throw new UnsupportedOperationException("Can't modify a system trigger");
        }
        
        @Override
        public void revert() {
            throw new UnsupportedOperationException("Can't modify a system trigger");
        }
        
        @Override
        public void addObjectSetListener() {
        }
        
        @Override
        public void removeObjectSetListener() {
        }
    }
    
    /**
     * Procedure adapter for the PROC, FUNC and REMPROC types. Editability follows design mode and
     * privileges, debugging support comes from the procedure, and translation is offered when
     * editable.
     */
    protected class SQLEditorProcedure implements SQLEditorObject, SQLAnySemanticObjectSetListener<SAProcedure>
    {
        SAProcedure procedure;
        SQLEditorObjectType sqlEditorObjectType;
        String insufficientPrivilegesMessage;
        
        SQLEditorProcedure(final SAProcedure procedure) {
            this.procedure = procedure;
            // Any other procedure type fails at once with AssertionError, so getType below is
            // never null.
            switch (procedure.getType()) {
                case PROC: {
                    this.sqlEditorObjectType = SQLEditorObjectType.PROC;
                    break;
                }
                case FUNC: {
                    this.sqlEditorObjectType = SQLEditorObjectType.FUNC;
                    break;
                }
                case REMPROC: {
                    this.sqlEditorObjectType = SQLEditorObjectType.REMPROC;
                    break;
                }
                default: {
                    throw new AssertionError((Object)("Unexpected procedure type: " + (Object)procedure.getType()));
                }
            }
        }
        
        @Override
        public SAObject getObject() {
            return this.procedure;
        }
        
        @Override
        public SQLEditorObjectType getType() {
            return this.sqlEditorObjectType;
        }
        
        @Override
        public String getPanelName() {
            return SQLEditorPanel.STR_PANEL_NAME_SQL;
        }
        
        @Override
        public Parser getParser() {
            return WsqlParser.getInstance();
        }
        
        @Override
        public boolean isEditable() {
            return this.isNormallyEditable() && this.getInsufficientPrivilegesMessage() == null;
        }
        
        @Override
        public boolean isNormallyEditable() {
            return ModeManager.isDesign();
        }
        
        @Override
        public boolean isDebuggable() {
            return this.procedure.isDebuggable();
        }
        
        @Override
        public boolean supportsQueryEditor() {
            return this.isEditable();
        }
        
        @Override
        public boolean supportsTranslation() {
            return this.isEditable();
        }
        
        @Override
        public String getSource(final SADatabase.Verb verb, final SADatabase.Dialect dialect) throws SAException {
            // As for triggers: the stored definition while debugging, otherwise source for the
            // given verb and dialect.
            return ModeManager.isDebugging() ? this.procedure.getDefinition() : this.procedure.getSource(verb, dialect);
        }
        
        @Override
        public String getInsufficientPrivilegesMessage() {
            if (this.insufficientPrivilegesMessage == null) {
                this.insufficientPrivilegesMessage = this.getSaveCommand().getInsufficientPrivilegesMessage(Support.getViewerFrame(), this.procedure);
            }
            return this.insufficientPrivilegesMessage;
        }
        
        @Override
        public DatabaseDebugger getDatabaseDebugger() {
            return Support.getModeManager().getDatabaseDebugger(this.procedure);
        }
        
        @Override
        public long getDebugProcedureKeyId() {
            // The debugger key is derived from the stored procedure ID.
            return ProcedureInfo.getProcedureKeyIdForStoredProcedureId(this.procedure.getProcedureId());
        }
        
        @Override
        public SAPluginCommand getSaveCommand() {
            return SAPluginCommand.PROC_SAVE;
        }
        
        @Override
        public boolean save(final String source) throws SAException {
            this.procedure.setSource(source);
            try {
                SQLEditorPanel.this._isModifyingSemanticObject = true;
                return this.procedure.modify();
            }
            finally {
                SQLEditorPanel.this._isModifyingSemanticObject = false;
            }
        }
        
        @Override
        public void revert() {
            this.procedure.revert();
        }
        
        @Override
        public void addObjectSetListener() {
            SQLEditorPanel.this._database.getProcedureSet().addObjectSetListener(this);
        }
        
        @Override
        public void removeObjectSetListener() {
            if (!SQLEditorPanel.this._database.isConnected()) {
                return;
            }
            SQLEditorPanel.this._database.getProcedureSet().removeObjectSetListener(this);
        }
        
        @Override
        public void objectSetChanged(final SQLAnySemanticObjectSetEvent sqlAnySemanticObjectSetEvent) {
            if (SQLEditorPanel.this._isDestroyed) {
                return;
            }
            if (SQLEditorPanel.this._isModifyingSemanticObject) {
                return;
            }
            if (sqlAnySemanticObjectSetEvent.getEventType() != SQLAnySemanticObjectSetEvent.EventType.CHANGE) {
                return;
            }
            final SAProcedure procedure = (SAProcedure)sqlAnySemanticObjectSetEvent.getObject();
            if (!this.procedure.getKey().equals(procedure.getKey())) {
                return;
            }
            SQLEditorPanel.this._repopulate();
        }
    }
    
    /**
     * Event adapter: the editor holds the event's handler. It is always reported debuggable,
     * translation is never offered, and editability follows design mode and privileges.
     */
    protected class SQLEditorEvent implements SQLEditorObject, SQLAnySemanticObjectSetListener<SAEvent>
    {
        SAEvent event;
        String insufficientPrivilegesMessage;
        
        SQLEditorEvent(final SAEvent event) {
            this.event = event;
        }
        
        @Override
        public SAObject getObject() {
            return this.event;
        }
        
        @Override
        public SQLEditorObjectType getType() {
            return SQLEditorObjectType.EVENT;
        }
        
        @Override
        public String getPanelName() {
            return SQLEditorPanel.STR_PANEL_NAME_SQL;
        }
        
        @Override
        public Parser getParser() {
            return WsqlParser.getInstance();
        }
        
        @Override
        public boolean isEditable() {
            return this.isNormallyEditable() && this.getInsufficientPrivilegesMessage() == null;
        }
        
        @Override
        public boolean isNormallyEditable() {
            return ModeManager.isDesign();
        }
        
        @Override
        public boolean isDebuggable() {
            return true;
        }
        
        @Override
        public boolean supportsQueryEditor() {
            return this.isEditable();
        }
        
        @Override
        public boolean supportsTranslation() {
            return false;
        }
        
        @Override
        public String getSource(final SADatabase.Verb verb, final SADatabase.Dialect dialect) throws SAException {
            // While debugging, the handler action is shown; otherwise the handler source.
            return ModeManager.isDebugging() ? this.event.getHandlerAction() : this.event.getHandlerSource();
        }
        
        @Override
        public String getInsufficientPrivilegesMessage() {
            if (this.insufficientPrivilegesMessage == null) {
                this.insufficientPrivilegesMessage = this.getSaveCommand().getInsufficientPrivilegesMessage(Support.getViewerFrame(), this.event);
            }
            return this.insufficientPrivilegesMessage;
        }
        
        @Override
        public DatabaseDebugger getDatabaseDebugger() {
            return Support.getModeManager().getDatabaseDebugger(this.event);
        }
        
        @Override
        public long getDebugProcedureKeyId() {
            // The debugger key is derived from the event ID, narrowed to int.
            return ProcedureInfo.getProcedureKeyIdForEventId((int)this.event.getEventId());
        }
        
        @Override
        public SAPluginCommand getSaveCommand() {
            return SAPluginCommand.EVENT_SAVE;
        }
        
        @Override
        public boolean save(final String handlerSource) throws SAException {
            // Saving writes the editor text as the handler source, then runs modify with the
            // own-save flag set.
            this.event.setHandlerSource(handlerSource);
            try {
                SQLEditorPanel.this._isModifyingSemanticObject = true;
                return this.event.modify();
            }
            finally {
                SQLEditorPanel.this._isModifyingSemanticObject = false;
            }
        }
        
        @Override
        public void revert() {
            this.event.revert();
        }
        
        @Override
        public void addObjectSetListener() {
            SQLEditorPanel.this._database.getEventSet().addObjectSetListener(this);
        }
        
        @Override
        public void removeObjectSetListener() {
            if (!SQLEditorPanel.this._database.isConnected()) {
                return;
            }
            SQLEditorPanel.this._database.getEventSet().removeObjectSetListener(this);
        }
        
        @Override
        public void objectSetChanged(final SQLAnySemanticObjectSetEvent sqlAnySemanticObjectSetEvent) {
            if (SQLEditorPanel.this._isDestroyed) {
                return;
            }
            if (SQLEditorPanel.this._isModifyingSemanticObject) {
                return;
            }
            if (sqlAnySemanticObjectSetEvent.getEventType() != SQLAnySemanticObjectSetEvent.EventType.CHANGE) {
                return;
            }
            final SAEvent event = (SAEvent)sqlAnySemanticObjectSetEvent.getObject();
            if (!this.event.getKey().equals(event.getKey())) {
                return;
            }
            // Unlike the other adapters, a CHANGE event whose flags equal 1 does not lead to a
            // reload.
            if (sqlAnySemanticObjectSetEvent.getFlags() == 1) {
                return;
            }
            SQLEditorPanel.this._repopulate();
        }
    }
    
    /**
     * Adapter for spatial reference systems: a read-only definition under the Definition tab,
     * highlighted with the plain parser. It still listens to its object set so an outside change
     * reloads the text.
     */
    protected class SQLEditorSpatialReferenceSystem implements SQLEditorObject, SQLAnySemanticObjectSetListener<SASpatialReferenceSystem>
    {
        SASpatialReferenceSystem spatialReferenceSystem;
        
        SQLEditorSpatialReferenceSystem(final SASpatialReferenceSystem spatialReferenceSystem) {
            this.spatialReferenceSystem = spatialReferenceSystem;
        }
        
        @Override
        public SAObject getObject() {
            return this.spatialReferenceSystem;
        }
        
        @Override
        public SQLEditorObjectType getType() {
            return SQLEditorObjectType.SPATIALREFSYS;
        }
        
        @Override
        public String getPanelName() {
            return SQLEditorPanel.STR_PANEL_NAME_DEFINITION;
        }
        
        @Override
        public Parser getParser() {
            return PlainParser.getInstance();
        }
        
        @Override
        public boolean isEditable() {
            return false;
        }
        
        @Override
        public boolean isNormallyEditable() {
            return false;
        }
        
        @Override
        public boolean isDebuggable() {
            return false;
        }
        
        @Override
        public boolean supportsQueryEditor() {
            return false;
        }
        
        @Override
        public boolean supportsTranslation() {
            return false;
        }
        
        @Override
        public String getSource(final SADatabase.Verb verb, final SADatabase.Dialect dialect) throws SAException {
            // The verb and dialect are ignored; the definition is always loaded as is.
            return this.spatialReferenceSystem.getDefinition();
        }
        
        @Override
        public String getInsufficientPrivilegesMessage() {
            return null;
        }
        
        @Override
        public DatabaseDebugger getDatabaseDebugger() {
            return null;
        }
        
        @Override
        public long getDebugProcedureKeyId() {
            return 0L;
        }
        
        @Override
        public SAPluginCommand getSaveCommand() {
            return null;
        }
        
        @Override
        public boolean save(final String source) throws SAException {
            throw new UnsupportedOperationException("Can't modify a spatial reference system's definition via a SQLEditorPanel");
        }
        
        @Override
        public void revert() {
            throw new UnsupportedOperationException("Can't modify a spatial reference system's definition via a SQLEditorPanel");
        }
        
        @Override
        public void addObjectSetListener() {
            SQLEditorPanel.this._database.getSpatialReferenceSystemSet().addObjectSetListener(this);
        }
        
        @Override
        public void removeObjectSetListener() {
            if (!SQLEditorPanel.this._database.isConnected()) {
                return;
            }
            SQLEditorPanel.this._database.getSpatialReferenceSystemSet().removeObjectSetListener(this);
        }
        
        @Override
        public void objectSetChanged(final SQLAnySemanticObjectSetEvent sqlAnySemanticObjectSetEvent) {
            if (SQLEditorPanel.this._isDestroyed) {
                return;
            }
            if (SQLEditorPanel.this._isModifyingSemanticObject) {
                return;
            }
            if (sqlAnySemanticObjectSetEvent.getEventType() != SQLAnySemanticObjectSetEvent.EventType.CHANGE) {
                return;
            }
            final SASpatialReferenceSystem spatialReferenceSystem = (SASpatialReferenceSystem)sqlAnySemanticObjectSetEvent.getObject();
            if (!this.spatialReferenceSystem.getKey().equals(spatialReferenceSystem.getKey())) {
                return;
            }
            SQLEditorPanel.this._repopulate();
        }
    }
    
    /**
     * Adapter for external environment objects: read-only contents shown as a string under the
     * Contents tab with the plain parser. It listens to its object set and reloads on change.
     */
    protected class SQLEditorExternalEnvObject implements SQLEditorObject, SQLAnySemanticObjectSetListener<SAExternalEnvObject>
    {
        SAExternalEnvObject externalEnvObject;
        
        SQLEditorExternalEnvObject(final SAExternalEnvObject externalEnvObject) {
            this.externalEnvObject = externalEnvObject;
        }
        
        @Override
        public SAObject getObject() {
            return this.externalEnvObject;
        }
        
        @Override
        public SQLEditorObjectType getType() {
            return SQLEditorObjectType.EXTENVOBJ;
        }
        
        @Override
        public String getPanelName() {
            return SQLEditorPanel.STR_PANEL_NAME_CONTENTS;
        }
        
        @Override
        public Parser getParser() {
            return PlainParser.getInstance();
        }
        
        @Override
        public boolean isEditable() {
            return false;
        }
        
        @Override
        public boolean isNormallyEditable() {
            return false;
        }
        
        @Override
        public boolean isDebuggable() {
            return false;
        }
        
        @Override
        public boolean supportsQueryEditor() {
            return false;
        }
        
        @Override
        public boolean supportsTranslation() {
            return false;
        }
        
        @Override
        public String getSource(final SADatabase.Verb verb, final SADatabase.Dialect dialect) throws SAException {
            return this.externalEnvObject.getContentsAsString();
        }
        
        @Override
        public String getInsufficientPrivilegesMessage() {
            return null;
        }
        
        @Override
        public DatabaseDebugger getDatabaseDebugger() {
            return null;
        }
        
        @Override
        public long getDebugProcedureKeyId() {
            return 0L;
        }
        
        @Override
        public SAPluginCommand getSaveCommand() {
            return null;
        }
        
        @Override
        public boolean save(final String source) throws SAException {
            throw new UnsupportedOperationException("Can't modify an external environment object's contents via a SQLEditorPanel");
        }
        
        @Override
        public void revert() {
            throw new UnsupportedOperationException("Can't modify an external environment object's contents via a SQLEditorPanel");
        }
        
        @Override
        public void addObjectSetListener() {
            SQLEditorPanel.this._database.getExternalEnvObjectSet().addObjectSetListener(this);
        }
        
        @Override
        public void removeObjectSetListener() {
            if (!SQLEditorPanel.this._database.isConnected()) {
                return;
            }
            SQLEditorPanel.this._database.getExternalEnvObjectSet().removeObjectSetListener(this);
        }
        
        @Override
        public void objectSetChanged(final SQLAnySemanticObjectSetEvent sqlAnySemanticObjectSetEvent) {
            if (SQLEditorPanel.this._isDestroyed) {
                return;
            }
            if (sqlAnySemanticObjectSetEvent.getEventType() != SQLAnySemanticObjectSetEvent.EventType.CHANGE) {
                return;
            }
            final SAExternalEnvObject externalEnvObject = (SAExternalEnvObject)sqlAnySemanticObjectSetEvent.getObject();
            if (!this.externalEnvObject.getKey().equals(externalEnvObject.getKey())) {
                return;
            }
            SQLEditorPanel.this._repopulate();
        }
    }
    
    /**
     * Adapter for Java classes: a read-only description under the Description tab, highlighted
     * with the Java parser unless loading the description fails.
     */
    protected class SQLEditorJavaClass implements SQLEditorObject, SQLAnySemanticObjectSetListener<SAJavaClass>
    {
        SAJavaClass javaClass;
        /**
         * Kept in a field because getSource sets it to null when the description cannot be loaded.
         */
        Parser parser;
        
        SQLEditorJavaClass(final SAJavaClass javaClass) {
            this.javaClass = javaClass;
            this.parser = JavaParser.getInstance();
        }
        
        @Override
        public SAObject getObject() {
            return this.javaClass;
        }
        
        @Override
        public SQLEditorObjectType getType() {
            return SQLEditorObjectType.JAVACLASS;
        }
        
        @Override
        public String getPanelName() {
            return SQLEditorPanel.STR_PANEL_NAME_DESCRIPTION;
        }
        
        @Override
        public Parser getParser() {
            return this.parser;
        }
        
        @Override
        public boolean isEditable() {
            return false;
        }
        
        @Override
        public boolean isNormallyEditable() {
            return false;
        }
        
        @Override
        public boolean isDebuggable() {
            return false;
        }
        
        @Override
        public boolean supportsQueryEditor() {
            return false;
        }
        
        @Override
        public boolean supportsTranslation() {
            return false;
        }
        
        @Override
        public String getSource(final SADatabase.Verb verb, final SADatabase.Dialect dialect) throws SAException {
            // On failure, the error text becomes the editor content: the parser is set to null and
            // word wrapping is turned on, so the message shows as wrapped prose. _populate calls
            // getSource before getParser, so the null parser already applies to this same load.
            try {
                return this.javaClass.getDescription();
            }
            catch (SAException ex) {
                final String exceptionMessage = this._getExceptionMessage(ex);
                this.parser = null;
                SQLEditorPanel.this._editor.setLineWrap(true);
                SQLEditorPanel.this._editor.setWrapStyleWord(true);
                return exceptionMessage;
            }
        }
        
        @Override
        public String getInsufficientPrivilegesMessage() {
            return null;
        }
        
        @Override
        public DatabaseDebugger getDatabaseDebugger() {
            return null;
        }
        
        @Override
        public long getDebugProcedureKeyId() {
            return 0L;
        }
        
        @Override
        public SAPluginCommand getSaveCommand() {
            return null;
        }
        
        @Override
        public boolean save(final String source) throws SAException {
            throw new UnsupportedOperationException("Can't modify a Java class");
        }
        
        @Override
        public void revert() {
            throw new UnsupportedOperationException("Can't modify a Java class");
        }
        
        @Override
        public void addObjectSetListener() {
            SQLEditorPanel.this._database.getJavaClassSet().addObjectSetListener(this);
        }
        
        @Override
        public void removeObjectSetListener() {
            if (!SQLEditorPanel.this._database.isConnected()) {
                return;
            }
            SQLEditorPanel.this._database.getJavaClassSet().removeObjectSetListener(this);
        }
        
        @Override
        public void objectSetChanged(final SQLAnySemanticObjectSetEvent sqlAnySemanticObjectSetEvent) {
            if (SQLEditorPanel.this._isDestroyed) {
                return;
            }
            if (sqlAnySemanticObjectSetEvent.getEventType() != SQLAnySemanticObjectSetEvent.EventType.CHANGE) {
                return;
            }
            final SAJavaClass javaClass = (SAJavaClass)sqlAnySemanticObjectSetEvent.getObject();
            if (!this.javaClass.getKey().equals(javaClass.getKey())) {
                return;
            }
            SQLEditorPanel.this._repopulate();
        }
        
        /**
         * Builds the error text: the exception's localized message, a newline, then the cause's
         * message, or a generic unknown-error string when there is no cause or its message is null
         * or empty. For example, "Load failed" with cause "class not found" gives "Load
         * failed\nclass not found".
         */
        protected String _getExceptionMessage(final SAException ex) {
            final StringBuilder sb = new StringBuilder(128);
            final Throwable cause = ex.getCause();
            sb.append(ex.getLocalizedMessage()).append('\n');
            String message;
            if (cause != null && (message = cause.getMessage()) != null && message.length() > 0) {
                sb.append(message);
            }
            else {
                sb.append(SQLAnySupport.getString("ERRM_UNKNOWN_ERROR"));
            }
            return sb.toString();
        }
    }
}
