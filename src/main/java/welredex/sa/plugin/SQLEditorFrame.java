/*
 * Gives a window for editing the SQL source of a view, materialized view, trigger, procedure,
 * function, remote procedure or database event, and writes the edited text back to that object. A
 * createInstance overload builds the frame. Its constructor wraps the object in an SQLEditorObject
 * adapter, and _setup reads the source, builds the menus and text completion, loads the text
 * through _populate and registers listeners. A save goes through editorSaveRequested, which calls
 * the adapter's save and reloads the text if the server's stored version differs. Each adapter
 * watches its object set and calls _repopulate on outside changes to the same key; the shared
 * _isModifyingSemanticObject flag makes it skip changes raised during its own save.
 */
package welredex.sa.plugin;

import com.welredex.textCompleter.SATextCompleterClient;
import com.welredex.textCompleter.TextCompleter;
import com.welredex.textCompleter.TextCompleterCustomizationPage;
import com.sybase.central.editor.EditorEvent;
import com.sybase.central.editor.EditorListener;
import com.sybase.central.editor.SCEditor;
import com.sybase.central.editor.WsqlParser;
import com.sybase.customization.CustomizationPage;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyFileFilter;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyEditorFrame;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetListener;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SwingFileFilter;

import welredex.sa.SADatabase;
import welredex.sa.SAEvent;
import welredex.sa.SAException;
import welredex.sa.SAProcedure;
import welredex.sa.SATrigger;
import welredex.sa.SAUtils;
import welredex.sa.SAView;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.StringReader;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.AbstractDocument;

/**
 * An SQL Editor Frame allows the editing of Views, Triggers, Procedures
 * and Events. The editor keeps itself synchronized with the underlying
 * object: when the object is changed elsewhere, the editor reloads its
 * text, asking the user first if there are unsaved changes. If the object
 * has been dropped, the user is shown an error message.
 */
@SuppressWarnings("serial")
public class SQLEditorFrame extends SQLAnyEditorFrame implements EditorListener {

    /**
     * Adapter for the edited object. Every object-specific step (source, save, icon, messages,
     * listening) goes through it. Each constructor sets it, and destroy clears it.
     */
    protected SQLEditorObject _sqlEditorObject;
    /**
     * Database that owns the edited object. It supplies the connection for the query editor and
     * the text completer, the title-bar names, and the object sets used to find the object again
     * by name.
     */
    protected SADatabase _database;
    /**
     * Present only for materialized views. When _setupDocumentFilter builds a replacement, it
     * passes along this filter's _hasAnsweredYes, so the user's earlier answer is kept.
     */
    protected SQLEditorDocumentFilter _documentFilter;
    /**
     * Replaced by a fresh page on each call to getCustomizationPages; acceptChanges reads its
     * settings.
     */
    protected TextCompleterCustomizationPage _textCompleterCustomizationPage;
    // _isPopulating is set while the editor text is being (re)loaded
    protected boolean _isModifyingSemanticObject, _isPopulating;


    /**
     * Each createInstance overload builds the frame for one object kind and runs _setup. If
     * reading the source fails, _setup reports the error and returns before create(). The frame is
     * still returned, but it is neither built nor registered with Support.
     */
    public static SQLEditorFrame createInstance(SAView view) {
        SQLEditorFrame sqlEditorFrame = new SQLEditorFrame(view);
        _setup(sqlEditorFrame);
        return sqlEditorFrame;
    }
    /**
     * Trigger variant; the frame wraps the trigger in a SQLEditorTrigger adapter.
     */
    public static SQLEditorFrame createInstance(SATrigger trigger) {
        SQLEditorFrame sqlEditorFrame = new SQLEditorFrame(trigger);
        _setup(sqlEditorFrame);
        return sqlEditorFrame;
    }
    /**
     * Procedure variant; the adapter sorts the object into PROC, FUNC or REMPROC by its type.
     */
    public static SQLEditorFrame createInstance(SAProcedure procedure) {
        SQLEditorFrame sqlEditorFrame = new SQLEditorFrame(procedure);
        _setup(sqlEditorFrame);
        return sqlEditorFrame;
    }
    /**
     * Event variant; the adapter edits the event's handler source rather than a full statement.
     */
    public static SQLEditorFrame createInstance(SAEvent event) {
        SQLEditorFrame sqlEditorFrame = new SQLEditorFrame(event);
        _setup(sqlEditorFrame);
        return sqlEditorFrame;
    }


    /**
     * The source is read first, so a failure stops setup before any window, menu, completer or
     * listener is made. The steps after that are ordered: create the window, attach actions and
     * the completer to its editor, load the text, then start listening.
     */
    protected static void _setup(SQLEditorFrame frame) {
        // Populate

        String source;
        try {
            // ALTER is requested here, but the view adapter swaps in CREATE for materialized
            // views.
            source = frame._sqlEditorObject.getSource(SADatabase.Verb.ALTER);
        } catch(SAException exception) {
            Support.handleSAException(exception);
            return;
        }
        // create() and newFile() must run before getEditor() is used below, because the completer
        // and the populated text both attach to that editor.
        frame.create();
        frame.newFile();

        // Set up the menu

        frame.addAction(QueryEditorAction.createAction(
                Support.getString("SQLEDIT_CTXT_MENU_QUERY_EDITOR"), frame,
                frame._database.getConnection()), null);
        // The action array and the keystroke array are paired by index. The object-specific help
        // has no shortcut, and the SQL syntax help is bound to F1.
        frame.addHelpAction(
            new HelpMenuItemAction[] {
                frame._sqlEditorObject.getHelpMenuItemAction(),
                HelpMenuItemAction.createAction(
                        frame,
                        Support.getString("SQLEDIT_MENU_SQL_SYNTAX_HELP"),
                        Support.getString("SQLEDIT_TTIP_SQL_SYNTAX_HELP"),
                        Support.getString("SQLEDIT_MHNT_SQL_SYNTAX_HELP"),
                        "HELP_SA_SQL_SYNTAX_EDIT")
            },
            new KeyStroke[] {
                null,    // No shortcut for the object-specific help
                KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0)
            }, true);

        // Enable text completion

        new TextCompleter((SCEditor)frame.getEditor(),
            new SATextCompleterClient(frame._database.getConnection()));

        // The text is loaded before the frame registers as its own editor listener, so this frame
        // is not yet listening while the first text goes in.
        _populate(frame, source);
        // The frame listens to its own editor and receives the save and close requests handled in
        // the EditorListener section.
        frame.addEditorListener(frame);

        // Listen for object set changes

        frame._sqlEditorObject.addObjectSetListener();
        // Registers the frame with Support. editorClosed undoes this together with the object-set
        // listener.
        Support.addSQLEditorFrame(frame);
    }


    /**
     * Only the materialized-view type gets a filter. For every other type the method returns at
     * once and leaves the document's filter untouched. On the first call _documentFilter is null,
     * so false is passed as the earlier answer. Later calls pass the previous filter's
     * _hasAnsweredYes.
     */
    protected static void _setupDocumentFilter(SQLEditorFrame frame) {
        // Only support document filter on materialized views.
        if (frame._sqlEditorObject.getType() != SQLEditorObjectType.MATVIEW) {
            return;
        }

        // The frame is passed twice, once in each of the filter's first two parameter roles.
        frame._documentFilter = new SQLEditorDocumentFilter(frame, frame,
                            frame._documentFilter != null &&
                            frame._documentFilter._hasAnsweredYes);

        ((AbstractDocument)frame.getEditor().getDocument()).
                setDocumentFilter(frame._documentFilter);
    }


    /**
     * Replaces the editor text with source and makes it the clean baseline. Undo history is
     * dropped, the dirty flag is cleared, the file name is reset and the materialized-view filter
     * is rebuilt. _setup, editorSaveRequested and _repopulate all load text through here.
     */
    protected static void _populate(SQLEditorFrame frame, String source) {
        /*
         * Mark the frame as populating while the text is loaded.
         */

        try {
            // True only while the load runs. The finally block clears it even if reload or a later
            // step throws.
            frame._isPopulating = true;
            // The WSQL parser type is set on the editor before the new text goes in.
            frame.getEditor().setEditorType(WsqlParser.getInstance());
            frame.getEditor().reload(new StringReader(source), 0);

            // Discard the UNDO/REDO list and set the "Changed" (dirty) off.

            ((SCEditor)frame.getEditor()).getUndoManager().discardAllEdits();
            // Clearing the flag after discarding edits makes the loaded text count as unchanged.
            // _repopulate relies on isChanged() to decide whether to ask before a reload.
            frame.setChanged(false);

            // Use the object's display name as the file name.

            frame.setFileName(frame._sqlEditorObject.getDisplayName());

            // If this is a materialized view, setup the document filter.
            _setupDocumentFilter(frame);
        } finally {
            frame._isPopulating = false;
        }
    }


    /**
     * Each constructor sets the adapter and the database before _init, because _init reads both
     * for the icon and the title. Adapters are inner classes, so their help actions can refer to
     * this frame.
     */
    protected SQLEditorFrame(SAView view) {
        _sqlEditorObject = new SQLEditorView(view);
        _database = view.getDatabase();
        _init();
    }
    protected SQLEditorFrame(SATrigger trigger) {
        _sqlEditorObject = new SQLEditorTrigger(trigger);
        _database = trigger.getDatabase();
        _init();
    }
    protected SQLEditorFrame(SAProcedure procedure) {
        _sqlEditorObject = new SQLEditorProcedure(procedure);
        _database = procedure.getDatabase();
        _init();
    }
    protected SQLEditorFrame(SAEvent event) {
        _sqlEditorObject = new SQLEditorEvent(event);
        _database = event.getDatabase();
        _init();
    }


    /**
     * Sets the window icon and title, the file filters, which File menu items show, and the labels
     * of Save and Exit. Save is rebound to S with the platform's menu shortcut modifier and saves
     * to the database object.
     */
    protected void _init() {
        // Set up the Editor frame (icon and title)

        setIconImage(((ImageIcon)_sqlEditorObject.getIcon()).getImage());
        // _titleBarText takes three arguments in this order: the object's display name, the
        // database's display name and the server's display name.
        setTitle(MessageText.format(_sqlEditorObject.getType()._titleBarText,
                new Object[] {
                    _sqlEditorObject.getDisplayName(),
                    _database.getDisplayName(),
                    _database.getServer().getDisplayName() }));

        // Set up the menus

        FileFilter[] fileFilter = SQLAnyFileFilter.createFileFilters(64L);
        // Every created filter is offered. The default extension is the first extension of the
        // first filter, so the array must be non-empty and its first element must be a
        // SwingFileFilter.
        for(FileFilter filter : fileFilter)
            addFileFilter(filter);
        setDefaultExtension(((SwingFileFilter)fileFilter[0]).
                getSybFileFilter().getExtensions()[0]);
        setShowNewFileItem(true);
        setShowOpenFileItem(true);
        // Close is hidden; the Exit item below is relabelled as Close.
        setShowCloseFileItem(false);
        setShowSaveFileItem(true);
        setShowSaveAsFileItem(true);
        setShowPrintFileItem(true);
        setShowExitFileItem(true);

        // Replace the built-in "Save" so that it saves the text back to
        // the database object.

        setSave(Support.getString("SQLEDIT_CTXT_MENU_SAVE"), (char)0,
            Support.ICON_SAVE_TO_DB,
            Support.getString("SQLEDIT_CTXT_TTIP_SAVE"),
            Support.getString("SQLEDIT_CTXT_MHNT_SAVE"),
            KeyStroke.getKeyStroke(KeyEvent.VK_S,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        // Exit keeps no mnemonic (char 0) and no icon and takes the close strings; the action key
        // is left as is.
        setExit(Support.getString("SQLEDIT_MENU_CLOSE"), (char)0, null,
            Support.getString("SQLEDIT_TTIP_CLOSE"),
            Support.getString("SQLEDIT_MHNT_CLOSE"));
    }


    /**
     * Drops this frame's references to the adapter, the database and the customization page, then
     * returns the superclass result.
     */
    @Override
    public synchronized boolean destroy() {
        _sqlEditorObject = null;
        _database = null;
        _textCompleterCustomizationPage = null;

        return super.destroy();
    }


    /**
     * Returns null once destroy has run.
     */
    public SADatabase getDatabase() {
        return _database;
    }


    /*
     * Re-install the document filter after customization.
     */

    @Override
    public void customizeActionPerformed() {
        // The superclass handles the customization first, and then the materialized-view filter is
        // rebuilt. That call carries over the user's earlier answer and does nothing for other
        // types.
        super.customizeActionPerformed();
        _setupDocumentFilter(this);
    }


    /*
     * Add the Text Completer Customization Page
     */

    @Override
    public CustomizationPage[] getCustomizationPages() {
        // Builds an array one longer than the superclass pages, copies them in order, and appends
        // a new completer page. For example, 3 superclass pages give 4, with the completer page at
        // index 3. The new page is kept so acceptChanges can read it.
        CustomizationPage[] super_pages = super.getCustomizationPages();
        CustomizationPage[] pages =
            new CustomizationPage[super_pages.length + 1];

        System.arraycopy(super_pages, 0, pages, 0, super_pages.length);
        _textCompleterCustomizationPage = new TextCompleterCustomizationPage();
        pages[super_pages.length] = _textCompleterCustomizationPage;

        return pages;
    }


    /*
     * After accepting these customization options, push the results to
     * TextCompleter.setSettings()
     */

    @Override
    public void acceptChanges() {
        // The settings are read from the page before super.acceptChanges runs. setSettings is
        // static, so the value goes to TextCompleter as a whole rather than to this frame's
        // completer instance.
        int newSettings =
                _textCompleterCustomizationPage.getSettings();

        super.acceptChanges();
        TextCompleter.setSettings(newSettings);
    }





    //-------------------------------------------------------------------------
    // EditorListener
    //-------------------------------------------------------------------------


    /**
     * Saves the editor text as the new source of the view/procedure/etc.
     */


    public void editorSaveRequested(EditorEvent he) {
        // If save returns false or throws, the method stops and the dirty flag stays set, so the
        // user's text still counts as unsaved. Exceptions are shown in a dialog owned by this
        // frame.
        String text = getText();
        try {
            if (!_sqlEditorObject.save(text))
                return;
        } catch(SAException exception) {
            Support.showSAException(this, exception);
            return;
        }
        // Cleared only after a successful save, before the read-back, so the text is clean even if
        // that read fails.
        setChanged(false);

        /*
         * Reload the source from the database; if the server reformatted
         * the text, show the new text and let the user know.
         */

        String source;
        try {
            // Reads back what the server stored, through the same adapter and verb used when the
            // editor was opened.
            source = _sqlEditorObject.getSource(SADatabase.Verb.ALTER);
        } catch(SAException exception) {
            Support.showSAException(this, exception);
            return;
        }

        // If the stored text differs from what was sent, _populate replaces the editor text and
        // resets undo. The user is then told, with a dialog that can be turned off under the
        // "InformWhenSQLReformatted" profile key. When they match, the editor keeps its text and
        // undo history.
        if (!SQLAnyUtils.equals(source, text)) {
            _populate(this, source);
            DoNotShowAgainDialog.showInfoDialog(this,
                Support.getString("SQLEDIT_INFO_SQL_REFORMATTED"),
                Support.getProfile(), "InformWhenSQLReformatted");
        }
    }


    /**
     * Undoes the registrations made in _setup: the editor listener, the object-set listener and
     * the Support entry.
     */
    public void editorClosed(EditorEvent he) {
        removeEditorListener(this);
        _sqlEditorObject.removeObjectSetListener();
        Support.removeSQLEditorFrame(this);
    }


    /**
     * Called by an adapter when its object changed outside this editor. With unsaved edits, the
     * user is asked with the type's out-of-date question, filled with the display name, and any
     * answer but YES keeps the edits. An unchanged editor reloads without asking.
     */
    protected void _repopulate() {
        // If the user has made changes to this editor's text, we have to
        // ask them if they want to lose any unsaved changes.


        if (isChanged() && Support.showQuestionYesNo(this,
            MessageText.format(
                _sqlEditorObject.getType()._quesConfirmDiscardOutOfDate,
                new Object[] { _sqlEditorObject.getDisplayName() }), 1)
            != JOptionPane.YES_OPTION)
            return;

        /*
         * If reading the source fails, just report the exception and
         * leave the editor as it is.
         */

        String source;
        try {
            // On failure the exception goes to handleSAException, which is not given this frame,
            // and the editor text stays as it was.
            source = _sqlEditorObject.getSource(SADatabase.Verb.ALTER);
        } catch(SAException exception) {
            Support.handleSAException(exception);
            return;
        }

        // Loading through _populate also resets undo and clears the dirty flag, so the reloaded
        // text becomes the new baseline.
        _populate(this, source);
    }





    /******************************************************************************************
     * Class SQLEditorObject
     ******************************************************************************************/

    protected interface SQLEditorObject {
        /**
         * Chooses the title pattern, the deleted-object error, the discard question and whether a
         * document filter is installed.
         */
        public SQLEditorObjectType getType();
        public Icon getIcon();
        /**
         * The name captured when the adapter was built. It is used in titles and messages and for
         * finding the object again after it is destroyed.
         */
        public String getDisplayName();
        public HelpMenuItemAction getHelpMenuItemAction();
        /**
         * Returns null when the object can no longer be found. In that case the adapter has
         * already shown the deleted-object error.
         */
        public String getSource(SADatabase.Verb verb) throws SAException;
        /**
         * Returns false when the object cannot be found; otherwise returns the result of the
         * object's modify call.
         */
        public boolean save(String input) throws SAException;
        /**
         * Registers the adapter on the object set of _database that matches its kind.
         * removeObjectSetListener removes it from the same set.
         */
        public void addObjectSetListener();
        public void removeObjectSetListener();
    }





    /******************************************************************************************
     * Enum SQLEditorObjectType
     ******************************************************************************************/

    protected enum SQLEditorObjectType {
        /**
         * Each constant holds three localized strings. The deleted-object errors come from
         * SAUtils.getLocalizedString and the title and question texts from Support.getString. All
         * are looked up once, when the enum is first initialized.
         */
        VIEW(Support.getString("SQLEDIT_WINT_VIEW"),
             SAUtils.getLocalizedString("VIEW_ERRM_WAS_DELETED_VIEW"),
             Support.getString("VIEW_QUES_CONFIRM_DISCARD_OUT_OF_DATE_VIEW")),
        MATVIEW(Support.getString("SQLEDIT_WINT_MATVIEW"),
             SAUtils.getLocalizedString("VIEW_ERRM_WAS_DELETED_MATVIEW"),
             Support.getString("VIEW_QUES_CONFIRM_DISCARD_OUT_OF_DATE_MATVIEW")),
        TRIGGER(Support.getString("SQLEDIT_WINT_TRIGGER"),
             SAUtils.getLocalizedString("TRIGGER_ERRM_WAS_DELETED"),
             Support.getString("TRIGGER_QUES_CONFIRM_DISCARD_OUT_OF_DATE")),
        PROC(Support.getString("SQLEDIT_WINT_PROC"),
             SAUtils.getLocalizedString("PROC_ERRM_WAS_DELETED_PROC"),
             Support.getString("PROC_QUES_CONFIRM_DISCARD_OUT_OF_DATE_PROC")),
        FUNC(Support.getString("SQLEDIT_WINT_FUNC"),
             SAUtils.getLocalizedString("PROC_ERRM_WAS_DELETED_FUNC"),
             Support.getString("PROC_QUES_CONFIRM_DISCARD_OUT_OF_DATE_FUNC")),
        REMPROC(Support.getString("SQLEDIT_WINT_REMPROC"),
             SAUtils.getLocalizedString("PROC_ERRM_WAS_DELETED_REMPROC"),
             Support.getString("PROC_QUES_CONFIRM_DISCARD_OUT_OF_DATE_REMPROC")),
        EVENT(Support.getString("SQLEDIT_WINT_EVENT"),
             SAUtils.getLocalizedString("EVENT_ERRM_WAS_DELETED"),
             Support.getString("EVENT_QUES_CONFIRM_DISCARD_OUT_OF_DATE"));

        /**
         * Arguments in order: title-bar pattern, deleted-object error pattern, out-of-date discard
         * question pattern.
         */
        SQLEditorObjectType(String titleBarText,
                          String errmWasDeleted, String quesConfirmDiscardOutOfDate) {
            _titleBarText = titleBarText;
            _errmWasDeleted = errmWasDeleted;
            _quesConfirmDiscardOutOfDate = quesConfirmDiscardOutOfDate;
        }
        /**
         * _titleBarText is formatted with three arguments in _init. The other two are formatted
         * with the display name as their only argument.
         */
        protected String _titleBarText, _errmWasDeleted, _quesConfirmDiscardOutOfDate;
    }





    /******************************************************************************************
     * Class SQLEditorView
     *
     * Remembers the view's display name so that the view can be looked up
     * again if the original object has been destroyed.
     ******************************************************************************************/

    protected class SQLEditorView implements SQLEditorObject,
                                SQLAnySemanticObjectSetListener<SAView> {
        /**
         * May be set to null by _getView, or replaced by a different object found under the same
         * name.
         */
        SAView view;
        /**
         * Captured once at construction and never updated; every lookup by name uses this value.
         */
        String displayName;
        SQLEditorObjectType sqlEditorObjectType;
        /**
         * Created once in the constructor. The trigger and event adapters instead build a new help
         * action on each call.
         */
        HelpMenuItemAction helpMenuItemAction;

        SQLEditorView(SAView view) {
            this.view = view;
            this.displayName = view.getDisplayName();
            // A plain view maps to VIEW with the ALTER VIEW help, and a materialized view to
            // MATVIEW with the CREATE help. Any other view type throws AssertionError.
            switch( view.getType() ) {
                case VIEW:
                    sqlEditorObjectType = SQLEditorObjectType.VIEW;
                    helpMenuItemAction = HelpMenuItemAction.createAction(SQLEditorFrame.this,
                            Support.getString("SQLEDIT_MENU_ALTER_VIEW_HELP"),
                            Support.getString("SQLEDIT_TTIP_ALTER_VIEW_HELP"),
                            Support.getString("SQLEDIT_MHNT_ALTER_VIEW_HELP"),
                            "HELP_SA_ALTER_VIEW_EDIT");
                    break;
                case MATVIEW:
                    sqlEditorObjectType = SQLEditorObjectType.MATVIEW;
                    helpMenuItemAction = HelpMenuItemAction.createAction(SQLEditorFrame.this,
                            Support.getString("SQLEDIT_MENU_CREATE_MATVIEW_HELP"),
                            Support.getString("SQLEDIT_TTIP_CREATE_MATVIEW_HELP"),
                            Support.getString("SQLEDIT_MHNT_CREATE_MATVIEW_HELP"),
                            "HELP_SA_CREATE_MATVIEW_EDIT");
                    break;
                default:
                    throw new AssertionError("Unexpected view type: " +
                            view.getType());
            }
        }

        /**
         * Returns the held view while it is not destroyed. Otherwise it looks the view up again by
         * displayName: a match is kept and returned, and no match shows the deleted-object error
         * and returns null. While the view stays missing, each call repeats the lookup and shows
         * the error again.
         */
        protected SAView _getView() {
            // Check if the view is destroyed. If it has been destroyed, try
            // and find a View with the same name and if that fails, the View
            // has been dropped.

            if (view == null || view.isDestroyed()) {
                // Cleared before the lookup, so if the lookup throws, the method returns null
                // after the exception is handled.
                view = null;
                try {
                    view = _database.getViewSet().getObjectByName(displayName);
                    if (view == null)
                        Support.showError(SQLEditorFrame.this,
                                MessageText.format(
                                        sqlEditorObjectType._errmWasDeleted,
                                        new Object[] { displayName }));
                } catch(SAException exception) {
                    Support.handleSAException(exception);
                }
            }
            return view;
        }

        public SQLEditorObjectType getType() { return sqlEditorObjectType; }
        public Icon getIcon() {
            SAView view = _getView();
            return view != null ? view.getIcon() : null;
        }
        public String getDisplayName() { return displayName; }
        public HelpMenuItemAction getHelpMenuItemAction() { return helpMenuItemAction; }
        public String getSource(SADatabase.Verb verb) throws SAException {
            SAView view = _getView();
            // Materialized views are always read with CREATE, whatever verb the caller asked for;
            // plain views use the requested verb.
            return view != null ? view.getSource(sqlEditorObjectType ==
                        SQLEditorObjectType.MATVIEW ? SADatabase.Verb.CREATE : verb) : null;
        }

        public boolean save(String input) throws SAException {
            SAView view = _getView();
            if (view == null)
                return false;
            // The source is set on the object first, and modify then applies it. The flag is set
            // only around modify, so objectSetChanged ignores notifications that arrive while this
            // save runs.
            view.setSource(input);
            try {
                _isModifyingSemanticObject = true;
                // The finally block resets the flag even when modify throws, so later outside
                // changes are not ignored.
                return view.modify();
            } finally {
                _isModifyingSemanticObject = false;
            }
        }

        public void addObjectSetListener() {
            _database.getViewSet().addObjectSetListener(this);
        }
        public void removeObjectSetListener() {
            _database.getViewSet().removeObjectSetListener(this);
        }

        /**
         * Reacts only to CHANGE events that do not come from this editor's own save. A reload
         * happens only when the changed view's key equals the key of the view this adapter holds
         * or finds again.
         */
        public void objectSetChanged(SQLAnySemanticObjectSetEvent event) {
            // Ignore notifications caused by our own save.

            if (_isModifyingSemanticObject)
                return;

            /*
             * Only changes to existing objects are of interest.
             */

            if (event.getEventType() != SQLAnySemanticObjectSetEvent.EventType.CHANGE)
                return;

            /*
             * An object has been modified; compare objects by key.
             */

            SAView view = (SAView)event.getObject();
            // This may run the relocate-by-name path. So a CHANGE to any view can bring up the
            // deleted-object error if the edited view is gone.
            SAView current = _getView();
            // The event object is cast to SAView. Views are matched by key rather than by
            // reference, because the held object may be a different instance after a relocate.
            if (current != null && current.getKey().equals(view.getKey())) {
                _repopulate();
                return;
            }
        }
    }





    /******************************************************************************************
     * Class SQLEditorTrigger
     ******************************************************************************************/

    protected class SQLEditorTrigger implements SQLEditorObject,
                                SQLAnySemanticObjectSetListener<SATrigger> {
        /**
         * May be set to null or replaced by a trigger found under the same name, as in the view
         * adapter.
         */
        SATrigger trigger;
        String displayName;

        /**
         * Triggers have one editor type, so no type mapping or stored help action is needed.
         */
        SQLEditorTrigger(SATrigger trigger) {
            this.trigger = trigger;
            this.displayName = trigger.getDisplayName();
        }

        /**
         * Same relocate-by-name logic as _getView, always using the TRIGGER error text.
         */
        protected SATrigger _getTrigger() {
            // Check if the object is destroyed. If it has been destroyed, try
            // and find an object with the same name and if that fails, the
            // trigger has been dropped.

            if (trigger == null || trigger.isDestroyed()) {
                trigger = null;
                try {
                    trigger = _database.getTriggerSet().getObjectByName(displayName);
                    if (trigger == null)
                        Support.showError(SQLEditorFrame.this,
                                MessageText.format(
                                        SQLEditorObjectType.TRIGGER._errmWasDeleted,
                                        new Object[] { displayName }));
                } catch(SAException exception) {
                    Support.handleSAException(exception);
                }
            }
            return trigger;
        }

        /**
         * Always TRIGGER, so no document filter is installed for triggers.
         */
        public SQLEditorObjectType getType() { return SQLEditorObjectType.TRIGGER; }
        public Icon getIcon() {
            SATrigger trigger = _getTrigger();
            return trigger != null ? trigger.getIcon() : null;
        }
        public String getDisplayName() { return displayName; }
        /**
         * Builds a new help action on each call.
         */
        public HelpMenuItemAction getHelpMenuItemAction() {
            return HelpMenuItemAction.createAction(SQLEditorFrame.this,
                        Support.getString("SQLEDIT_MENU_ALTER_TRIGGER_HELP"),
                        Support.getString("SQLEDIT_TTIP_ALTER_TRIGGER_HELP"),
                        Support.getString("SQLEDIT_MHNT_ALTER_TRIGGER_HELP"),
                        "HELP_SA_ALTER_TRIGGER_EDIT");
        }
        public String getSource(SADatabase.Verb verb) throws SAException {
            SATrigger trigger = _getTrigger();
            // Passes the caller's verb through with the DEFAULT dialect.
            return trigger != null ? trigger.getSource(verb,
                    SADatabase.Dialect.DEFAULT) : null;
        }

        public boolean save(String input) throws SAException {
            SATrigger trigger = _getTrigger();
            if (trigger == null)
                return false;
            // The flag is set only around modify, as in the view adapter, so notifications from
            // this save are skipped.
            trigger.setSource(input);
            try {
                _isModifyingSemanticObject = true;
                return trigger.modify();
            } finally {
                _isModifyingSemanticObject = false;
            }
        }

        public void addObjectSetListener() {
            _database.getTriggerSet().addObjectSetListener(this);
        }
        public void removeObjectSetListener() {
            _database.getTriggerSet().removeObjectSetListener(this);
        }

        /**
         * Same filtering as the view adapter: skip own saves and non-CHANGE events, then reload
         * only on a key match.
         */
        public void objectSetChanged(SQLAnySemanticObjectSetEvent event) {
            // Ignore notifications caused by our own save.

            if (_isModifyingSemanticObject)
                return;

            /*
             * Only changes to existing objects are of interest.
             */

            if (event.getEventType() != SQLAnySemanticObjectSetEvent.EventType.CHANGE)
                return;

            /*
             * An object has been modified; compare objects by key.
             */

            SATrigger trigger = (SATrigger)event.getObject();
            // Relocating here can show the deleted-object error on any trigger change while the
            // edited trigger is missing.
            SATrigger current = _getTrigger();
            if (current != null && current.getKey().equals(trigger.getKey())) {
                _repopulate();
                return;
            }
        }
    }





    /******************************************************************************************
     * Class SQLEditorProcedure
     ******************************************************************************************/

    protected class SQLEditorProcedure implements SQLEditorObject,
                                SQLAnySemanticObjectSetListener<SAProcedure> {
        /**
         * May be set to null or replaced by a procedure found under the same name.
         */
        SAProcedure procedure;
        String displayName;
        SQLEditorObjectType sqlEditorObjectType;
        HelpMenuItemAction helpMenuItemAction;

        SQLEditorProcedure(SAProcedure procedure) {
            this.procedure = procedure;
            this.displayName = procedure.getDisplayName();
            // REMPROC reuses the ALTER PROCEDURE help strings and topic that PROC uses; FUNC has
            // its own. Any other procedure type throws AssertionError.
            switch( procedure.getType() ) {
                case PROC:
                    sqlEditorObjectType = SQLEditorObjectType.PROC;
                    helpMenuItemAction = HelpMenuItemAction.createAction(SQLEditorFrame.this,
                            Support.getString("SQLEDIT_MENU_ALTER_PROC_HELP"),
                            Support.getString("SQLEDIT_TTIP_ALTER_PROC_HELP"),
                            Support.getString("SQLEDIT_MHNT_ALTER_PROC_HELP"),
                            "HELP_SA_ALTER_PROCEDURE_EDIT");
                    break;
                case FUNC:
                    sqlEditorObjectType = SQLEditorObjectType.FUNC;
                    helpMenuItemAction = HelpMenuItemAction.createAction(SQLEditorFrame.this,
                            Support.getString("SQLEDIT_MENU_ALTER_FUNC_HELP"),
                            Support.getString("SQLEDIT_TTIP_ALTER_FUNC_HELP"),
                            Support.getString("SQLEDIT_MHNT_ALTER_FUNC_HELP"),
                            "HELP_SA_ALTER_FUNCTION_EDIT");
                    break;
                case REMPROC:
                    sqlEditorObjectType = SQLEditorObjectType.REMPROC;
                    helpMenuItemAction = HelpMenuItemAction.createAction(SQLEditorFrame.this,
                            Support.getString("SQLEDIT_MENU_ALTER_PROC_HELP"),
                            Support.getString("SQLEDIT_TTIP_ALTER_PROC_HELP"),
                            Support.getString("SQLEDIT_MHNT_ALTER_PROC_HELP"),
                            "HELP_SA_ALTER_PROCEDURE_EDIT");
                    break;
                default:
                    throw new AssertionError("Unexpected procedure type: " +
                            procedure.getType());
            }
        }

        /**
         * Same relocate-by-name logic as the other adapters. The error text comes from the type
         * chosen in the constructor, so a missing function gets the function message.
         */
        protected SAProcedure _getProcedure() {
            // Check if the object is destroyed. If it has been destroyed, try
            // and find an object with the same name and if that fails, the
            // procedure has been dropped.

            if (procedure == null || procedure.isDestroyed()) {
                procedure = null;
                try {
                    procedure = _database.getProcedureSet().getObjectByName(displayName);
                    if (procedure == null)
                        Support.showError(SQLEditorFrame.this,
                                MessageText.format(
                                        sqlEditorObjectType._errmWasDeleted,
                                        new Object[] { displayName }));
                } catch(SAException exception) {
                    Support.handleSAException(exception);
                }
            }
            return procedure;
        }

        public SQLEditorObjectType getType() { return sqlEditorObjectType; }
        public Icon getIcon() {
            SAProcedure procedure = _getProcedure();
            return procedure != null ? procedure.getIcon() : null;
        }
        public String getDisplayName() { return displayName; }
        public HelpMenuItemAction getHelpMenuItemAction() { return helpMenuItemAction; }
        public String getSource(SADatabase.Verb verb) throws SAException {
            SAProcedure procedure = _getProcedure();
            // Passes the caller's verb through with the DEFAULT dialect.
            return procedure != null ? procedure.getSource(verb,
                    SADatabase.Dialect.DEFAULT) : null;
        }

        public boolean save(String input) throws SAException {
            SAProcedure procedure = _getProcedure();
            if (procedure == null)
                return false;
            // The flag is set only around modify, so the object-set notification from this save
            // does not start a reload.
            procedure.setSource(input);
            try {
                _isModifyingSemanticObject = true;
                return procedure.modify();
            } finally {
                _isModifyingSemanticObject = false;
            }
        }

        public void addObjectSetListener() {
            _database.getProcedureSet().addObjectSetListener(this);
        }
        public void removeObjectSetListener() {
            _database.getProcedureSet().removeObjectSetListener(this);
        }

        /**
         * Reloads only for a CHANGE that is not from this editor's own save, on a procedure whose
         * key matches the edited one.
         */
        public void objectSetChanged(SQLAnySemanticObjectSetEvent event) {
            // Ignore notifications caused by our own save.

            if (_isModifyingSemanticObject)
                return;

            /*
             * Only changes to existing objects are of interest.
             */

            if (event.getEventType() != SQLAnySemanticObjectSetEvent.EventType.CHANGE)
                return;

            /*
             * An object has been modified; compare objects by key.
             */

            SAProcedure procedure = (SAProcedure)event.getObject();
            SAProcedure current = _getProcedure();
            if (current != null && current.getKey().equals(procedure.getKey())) {
                _repopulate();
                return;
            }
        }
    }





    /******************************************************************************************
     * Class SQLEditorEvent
     ******************************************************************************************/

    protected class SQLEditorEvent implements SQLEditorObject,
                                SQLAnySemanticObjectSetListener<SAEvent> {
        /**
         * May be set to null or replaced by an event found under the same name.
         */
        SAEvent event;
        String displayName;

        SQLEditorEvent(SAEvent event) {
            this.event = event;
            this.displayName = event.getDisplayName();
        }

        /**
         * Same relocate-by-name logic as the other adapters, always using the EVENT error text.
         */
        protected SAEvent _getEvent() {
            // Check if the object is destroyed. If it has been destroyed, try
            // and find an object with the same name and if that fails, the
            // event has been dropped.

            if (event == null || event.isDestroyed()) {
                event = null;
                try {
                    event = _database.getEventSet().getObjectByName(displayName);
                    if (event == null)
                        Support.showError(SQLEditorFrame.this,
                                MessageText.format(
                                        SQLEditorObjectType.EVENT._errmWasDeleted,
                                        new Object[] { displayName }));
                } catch(SAException exception) {
                    Support.handleSAException(exception);
                }
            }
            return event;
        }

        public SQLEditorObjectType getType() { return SQLEditorObjectType.EVENT; }
        public Icon getIcon() {
            SAEvent event = _getEvent();
            return event != null ? event.getIcon() : null;
        }
        public String getDisplayName() { return displayName; }
        /**
         * Builds a new help action on each call.
         */
        public HelpMenuItemAction getHelpMenuItemAction() {
            return HelpMenuItemAction.createAction(SQLEditorFrame.this,
                        Support.getString("SQLEDIT_MENU_ALTER_EVENT_HELP"),
                        Support.getString("SQLEDIT_TTIP_ALTER_EVENT_HELP"),
                        Support.getString("SQLEDIT_MHNT_ALTER_EVENT_HELP"),
                        "HELP_SA_ALTER_EVENT_EDIT");
        }
        public String getSource(SADatabase.Verb verb) throws SAException {
            SAEvent event = _getEvent();
            // Ignores the verb and returns only the handler source, so the editor shows and saves
            // the handler body rather than a full statement.
            return event != null ? event.getHandlerSource() : null;
        }

        public boolean save(String input) throws SAException {
            SAEvent event = _getEvent();
            if (event == null)
                return false;
            // Saving replaces only the handler source before modify runs; the flag keeps the
            // resulting notification from causing a reload.
            event.setHandlerSource(input);
            try {
                _isModifyingSemanticObject = true;
                return event.modify();
            } finally {
                _isModifyingSemanticObject = false;
            }
        }

        public void addObjectSetListener() {
            _database.getEventSet().addObjectSetListener(this);
        }
        public void removeObjectSetListener() {
            _database.getEventSet().removeObjectSetListener(this);
        }

        /**
         * The parameter is named event_ so it does not hide the event field.
         */
        public void objectSetChanged(SQLAnySemanticObjectSetEvent event_) {
            // Ignore notifications caused by our own save.

            if (_isModifyingSemanticObject)
                return;

            /*
             * Only changes to existing objects are of interest.
             */

            if (event_.getEventType() != SQLAnySemanticObjectSetEvent.EventType.CHANGE)
                return;

            /*
             * An object has been modified; compare objects by key.
             */

            SAEvent event = (SAEvent)event_.getObject();
            SAEvent current = _getEvent();
            if (current != null && current.getKey().equals(event.getKey())) {
                // Changes flagged with 1 do not cause a reload
                if (event_.getFlags() == 1)
                    return;

                // The flag check above is made only in the event adapter. The other adapters
                // reload on any matching CHANGE.
                _repopulate();
                return;
            }
        }
    }

}
