/*
 * Keeps a read-only log of the SQL run on a connection and lets the user set up, save and clear
 * that log. The viewer registers as an SQL listener on the connection. traceSQL formats each
 * statement and queues it in _lines, and run() moves the queue into the editor on the Swing event
 * thread. Three options, timestamp, log queries and wrap lines, are read from the profile in the
 * constructor. Each setter writes its value back to the profile. The inner customization page
 * edits those options and tracing, applying them in acceptChanges and restoring them in
 * rejectChanges. releaseResources stops tracing before it drops the editor and the connection.
 */
package welredex.sa.plugin;

import com.sybase.central.editor.SCEditor;
import com.sybase.central.editor.WsqlParser;
import com.sybase.customization.Customizable;
import com.sybase.customization.CustomizationPage;
import com.sybase.customization.CustomizeDialog;
import com.sybase.customization.CustomizerHost;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLListener;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;

import welredex.sa.SAConnection;
import welredex.sa.SAUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * The UI and data model implementation for the SQL viewer.
 */
public class DBSQLViewer extends JPanel
                         implements SQLListener, Runnable, CustomizerHost {
        
    DBSQLViewer ( SAConnection pf ) {
        super();
        this._connection = pf;
        // The editor must exist before setWrapLines below, which configures it.
        _editor = new SQLViewerEditor(this);
        _editor.setEditorType(WsqlParser.getInstance());
        _editor.setEditable(false);

        JScrollPane scrollPane = new JScrollPane(_editor);
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
        
        // Each option defaults to its field's initial value (false) when the profile has no entry.
        // Calling the setter also writes the value back to the profile.
        setAddTimestamp(Support.getBooleanPreference(Support.getProfile(), STR_PROF_ADD_TIMESTAMP,
                                                     _addTimestamp));
        setLogQueries(Support.getBooleanPreference(Support.getProfile(), STR_PROF_LOG_QUERIES,
                                                   _logQueries));
        setWrapLines(Support.getBooleanPreference(Support.getProfile(), STR_PROF_WRAP_LINES,
                                                  _wrapLines));
        // Logging is on from the moment the viewer is created.
        startTracing();
    }
    
    void startTracing() {
        // The flag stops the viewer from registering twice on the connection, so repeated calls
        // are harmless.
        if (!_tracing) {
            _connection.addSQLListener(this);
            _tracing = true;
        }
    }
    
    void stopTracing() {
        if (_tracing) {
            // The flag is cleared before the listener is removed, so isTracing already reports
            // false.
            _tracing=false;
            _connection.removeSQLListener(this);
        }
    }

    boolean isTracing() {
        return _tracing;
    }

    boolean getAddTimestamp() {
        return _addTimestamp;
    }

    void setAddTimestamp(boolean addTimestamp) {
        this._addTimestamp = addTimestamp;
        Support.setBooleanPreference(Support.getProfile(), STR_PROF_ADD_TIMESTAMP, addTimestamp);
    }

    boolean getLogQueries() {
        return _logQueries;
    }

    void setLogQueries(boolean logQueries) {
        this._logQueries = logQueries;
        Support.setBooleanPreference(Support.getProfile(), STR_PROF_LOG_QUERIES, logQueries);
    }

    boolean getWrapLines() {
        return _wrapLines;
    }

    void setWrapLines(boolean wrapLines) {
        this._wrapLines = wrapLines;
        _editor.setLineWrap(wrapLines);
        // Word-boundary wrapping is always set, but it only takes effect while line wrap is on.
        _editor.setWrapStyleWord(true);
        Support.setBooleanPreference(Support.getProfile(), STR_PROF_WRAP_LINES, wrapLines);
    }
    
    void clear() {
        _editor.setText("");
        // Discarding edits means the clear cannot be undone back into the editor.
        _editor.getUndoManager().discardAllEdits();
    }

    void save() {
        boolean append = false;
        Writer fw = null;
        String oldPath = null;

        // The loop asks again for a file name after the user cancels the overwrite/append prompt.
        // oldPath stays null, so each prompt starts with no previous path.
        outer:
        while (true) {
            String path = Support.browseForNewFile(Support.getViewerFrame(),
                oldPath,
                64L);
            
            if (path == null)
            {
                // user pressed the cancel button
                return;
            }

            // add .sql if the filename has no extension
            int slashIndex = path.lastIndexOf(System.getProperty("file.separator")); 
            int pos = -1;
            if (slashIndex == -1) {
                pos = path.indexOf('.');
            } else {
                // start search for '.' after the last slash
                pos = path.indexOf('.', slashIndex);
            }
            if (pos == -1) {
                // add a new extension at the end
                path += ".sql";
            }

            File f = new File(path);
            if (f.exists()) {
                // 0 overwrites, 1 appends, and any other answer goes back to the file prompt.
                switch (SQLAnySupport.showOverwriteAppendCancelDialog(Support.getViewerFrame(), path)) {
                case 0:
                    append = false;
                    break;
                case 1:
                    append = true;
                    break;
                default:
                    continue outer;
                }
            }

            // write the logged SQL
            try {
                // In append mode the existing file content is kept and the log is written after
                // it.
                fw = new BufferedWriter(new FileWriter(f, append));
                _editor.write(fw);
            } catch (IOException e) {
                // A write failure is reported and ends the save, and the finally block still
                // closes the writer.
                Support.showError(MessageText.format(Support.getString("SQLVIEWER_ERRM_FILE_IO_ERROR"),
                    new Object [] { e.getLocalizedMessage() }));
                break outer;
            } finally {
                if (fw != null) {
                    try {
                        // A failure on close is reported on its own, so one save can show two
                        // error messages.
                        fw.close();
                    } catch (IOException ioe) {
                        Support.showError(MessageText.format(Support.getString("SQLVIEWER_ERRM_FILE_IO_ERROR"),
                            new Object [] { ioe.getLocalizedMessage() }));
                    }
                    fw = null;
                }
            }
            // A write that reaches here without error ends the loop.
            break;
        }
    }

    void releaseResources() {
        // Tracing stops first so no further traceSQL call reaches the editor after it is cleared.
        stopTracing();
        _dlg = null;
        if (_editor != null) {
            _editor.releaseResources();
            _editor = null;
        }
        _connection = null;
    }

    public void traceSQL(String sql, String displaySql, String[] params, boolean isQuery, boolean isSpecial) {
        // Statements flagged as queries are dropped unless query logging is on.
        if (isQuery && !_logQueries) {
            return;
        }
        
        if (displaySql != null)
            sql = displaySql;
        
        // Statements not flagged special get a semicolon if they lack one. "SELECT 1" becomes
        // "SELECT 1;", while "SELECT 1; " is kept with its trailing space.
        if (!isSpecial) {
            if (!sql.trim().endsWith(QUERY_SEMICOLON))
                sql += QUERY_SEMICOLON;
        }

        StringBuilder buf = new StringBuilder(128);
        // With timestamps on, each entry starts with a "// " line holding the current time from
        // Date.toString().
        if (_addTimestamp) {
            String ts = (new GregorianCalendar()).getTime().toString();
            buf.append("// ");
            buf.append(ts);
            buf.append("\r\n");
        }
        
        buf.append(sql);
        buf.append("\r\n");
        
        // Parameters are numbered from zero, one per line, each prefixed with PARM. With params
        // {"a","b"} this adds lines ending in 0: "a" and 1: "b".
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                buf.append(PARM);
                buf.append(" ");
                buf.append(Integer.toString(i));
                buf.append(": \"");
                buf.append(params[i]);
                buf.append("\"");
                buf.append("\r\n");
            }
        }
        
        String line = buf.toString();
        // traceSQL can be called off the event thread while run() reads the queue, so both lock
        // _lines.
        synchronized (_lines) {
            _lines.add(line);
        }
        
        // On the event thread the queue is drained at once; otherwise run() is scheduled there.
        if (SwingUtilities.isEventDispatchThread()) {
            run();
        } else {
            SwingUtilities.invokeLater(this);
        }
    }

    public void onStopTracing() {
    }
    
    public void run() {
        // this routine should always run on the AWT thread
        synchronized (_lines) {
            // Entries are moved in arrival order. A run() that finds the queue already emptied
            // only moves the caret.
            while (_lines.size() > 0) {
                String line = _lines.elementAt(0);
                _lines.remove(0);
                _editor.append(line);
            }
        }
        // Moving the caret to the end keeps the newest entry in view. Discarding edits stops undo
        // from removing log text.
        _editor.setCaretPosition(_editor.getDocument().getLength());
        _editor.getUndoManager().discardAllEdits();
    }
    
    /* CustomizerHost */
    public CustomizeDialog getCustomizeDialog(Window window) {
        // The dialog is built on first request and cached. Its owner is the enclosing Frame, or
        // null if the panel is in none.
        if (this._dlg == null) {
            Frame w = (Frame)SwingUtilities.getAncestorOfClass(Frame.class, this);
            this._dlg = new CustomizeDialog(w);
            DBSQLViewerCustomizationPage p = new DBSQLViewerCustomizationPage(this);
            this._dlg.addCustomizationPages(p);
        }
        return this._dlg;
    }

    /**
     * Editor whose customizer host is the viewer, so the editor's customize command opens the
     * viewer's dialog. releaseResources breaks that link again.
     */
    class SQLViewerEditor extends SCEditor {

        SQLViewerEditor(DBSQLViewer viewer) {
            _viewer = viewer;
            // Hooks up the CustomizeDialog
            setCustomizerHost(viewer);
        }

        void releaseResources() {
            setCustomizerHost(null);
            _viewer = null;
        }
        
        DBSQLViewer _viewer;
    }

    /**
     * Settings page for the log. Save and Clear act at once on the viewer; the checkboxes take
     * effect only in acceptChanges.
     */
    class DBSQLViewerCustomizationPage extends JPanel implements CustomizationPage, Customizable, ActionListener {
        
        // constructor
        DBSQLViewerCustomizationPage(DBSQLViewer panel) {
            super();
            _viewer = panel;
            createUI();
        }

        protected void createUI() {
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
            
            _enableLogging = new SybCheckBox(Support.getString("SQLVIEWER_CHKB_ENABLE_LOGGING"));
            // Checkboxes start from the viewer's current state so the page matches what is in use.
            _enableLogging.setSelected(_viewer.isTracing());
            _enableLogging.addActionListener(this);
            add(_enableLogging);
            
            int indent = 16;
            // A 16-pixel left indent marks the timestamp and query checkboxes as depending on the
            // logging checkbox.
            Border border = BorderFactory.createEmptyBorder(0, indent, 0, 0);
            
            _addTimestampCheckBox = new SybCheckBox(Support.getString("SQLVIEWER_CHKB_ADD_DATE_AND_TIME"));
            _addTimestampCheckBox.setBorder(border);
            _addTimestampCheckBox.setSelected(DBSQLViewer.this._addTimestamp);
            add(_addTimestampCheckBox);

            _logQueriesCheckBox = new SybCheckBox(Support.getString("SQLVIEWER_CHKB_LOG_QUERIES"));
            _logQueriesCheckBox.setBorder(border);
            _logQueriesCheckBox.setSelected(DBSQLViewer.this._logQueries);
            add(_logQueriesCheckBox);

            _wrapLinesCheckBox = new SybCheckBox(Support.getString("SQLVIEWER_CHKB_WRAP_TEXT"));
            // Wrap is not indented and stays enabled whether logging is on or off.
            _wrapLinesCheckBox.setSelected(DBSQLViewer.this._wrapLines);
            
            add(Box.createVerticalStrut(4));
            
            add(_wrapLinesCheckBox);
            
            add(Box.createVerticalStrut(8));            
            add(new JSeparator());            
            add(Box.createVerticalStrut(8));

			JPanel bp = new JPanel();
			bp.setLayout(new BoxLayout(bp, BoxLayout.X_AXIS));
			
            _saveButton = new SybButton(Support.getString("SQLVIEWER_BTTE_SAVE"));
            _saveButton.addActionListener(this);
            
            _clearButton = new SybButton(Support.getString("SQLVIEWER_BTTN_CLEAR"));
            _clearButton.addActionListener(this);

            // Gives Save and Clear equal widths.
            DialogUtils.makeComponentsSameWidth(new JComponent[]{_saveButton, _clearButton});

            bp.add(_saveButton);
            bp.add(Box.createHorizontalStrut(4));
            bp.add(_clearButton);
            bp.setAlignmentX(Component.LEFT_ALIGNMENT);
            add(bp);
            
            // Sets the dependent checkboxes' enabled state to match the logging checkbox at the
            // start.
            enableControls();
            
            add(Box.createVerticalGlue());
        }
        
        protected void enableControls() {
            // Only the timestamp and query checkboxes follow the logging checkbox; wrap is never
            // disabled.
            boolean enable = _enableLogging.isSelected();
            _addTimestampCheckBox.setEnabled(enable);
            _logQueriesCheckBox.setEnabled(enable);
        }
        
        public void actionPerformed(ActionEvent event) {
            Object src = event.getSource();
            if (src == _saveButton) {
                _viewer.save();
            } else if (src == _enableLogging) {
                enableControls();
            } else if (src == _clearButton) {
                _viewer.clear();
            }
        }

        //Customizable
        public CustomizationPage[] getCustomizationPages() {
            return new CustomizationPage[] { this };
        }
        public Icon getCustomizationGroupIcon() {
            return _viewer._editor.getCustomizationGroupIcon();
        }
        public String getCustomizationGroupTitle() {
            return Support.getString("SQLVIEWER_LABL_LOGGING");
        }
        public void acceptChanges() {
            // Each setter also saves to the profile, so accepted options persist.
            _viewer.setAddTimestamp(_addTimestampCheckBox.isSelected());
            _viewer.setLogQueries(_logQueriesCheckBox.isSelected());
            _viewer.setWrapLines(_wrapLinesCheckBox.isSelected());

            boolean fEnable = _enableLogging.isSelected();
            // start and stop check the tracing flag, so accepting with logging unchanged registers
            // nothing twice.
            if (fEnable)
                _viewer.startTracing();
            else
                _viewer.stopTracing();
        }
        public void rejectChanges() {
            // Restores every control from the viewer and recomputes enabled states, undoing
            // unaccepted edits.
            _enableLogging.setSelected(_viewer.isTracing());
            _addTimestampCheckBox.setSelected(_viewer.getAddTimestamp());
            _logQueriesCheckBox.setSelected(_viewer.getLogQueries());
            _wrapLinesCheckBox.setSelected(_viewer.getWrapLines());
            enableControls();
        }
        
        // CustomizationPage methods
        public CustomizerHost getCustomizerHost() {
            return _host;
        }
        
        public void setCustomizerHost( CustomizerHost host ) {
            _host = host;
        }
        
        public void initialize() {
        }
        
        public boolean  validateChanges() {
            return true;
        }
        
        public String getTitle() {
            return Support.getString("SQLVIEWER_LABL_LOGGING");
        }
        
        public void destroy() {
            // Listeners come off before the fields are nulled. The page cannot be used after
            // destroy.
            if (_enableLogging != null)
                _enableLogging.removeActionListener(this);
            if (_saveButton != null)
                _saveButton.removeActionListener(this);
            if (_clearButton != null)
                _clearButton.removeActionListener(this);

            _viewer = null;
            _host = null;
            _enableLogging = null;
            _addTimestampCheckBox = null;
            _logQueriesCheckBox = null;
            _wrapLinesCheckBox = null;
            _saveButton = null;
            _clearButton = null;
        }

        public void showHelp() {
            // Help opens relative to the enclosing dialog, if there is one.
            Support.showHelpIndex(HELP_ID, (JDialog)SwingUtilities.getAncestorOfClass(
                JDialog.class, this));
        }

        public Component getComponent() {
            return this;
        }

        protected DBSQLViewer _viewer;
        protected CustomizerHost _host;

        protected SybCheckBox  _enableLogging;
        protected SybCheckBox  _addTimestampCheckBox;
        protected SybCheckBox  _logQueriesCheckBox;
        protected SybCheckBox  _wrapLinesCheckBox;
        protected SybButton    _saveButton;
        protected SybButton    _clearButton;
    }
    
    /**
     * Whether this viewer is registered as a listener on _connection.
     */
    protected boolean _tracing = false;

    SQLViewerEditor _editor = null;

    protected SAConnection _connection = null;

    /**
     * Formatted entries waiting to be appended; shared between tracing threads and the event
     * thread.
     */
    protected final Vector<String> _lines = new Vector<String>();

    /**
     * Customization dialog cached by getCustomizeDialog.
     */
    protected CustomizeDialog _dlg = null;

    protected boolean _addTimestamp = false;
    protected boolean _logQueries = false;
    protected boolean _wrapLines = false;
    
    final static String HELP_ID = "HELP_SA_SQL_VIEWER";

    protected final static String QUERY_SEMICOLON  = ";";
    /**
     * Starts with "// ", so parameter lines read as comments in the saved SQL.
     */
    protected final static String PARM = "// " + SAUtils.getLocalizedString("MISC_PARAMETER");

    /**
     * Profile keys under which the three options are stored.
     */
    protected final static String STR_PROF_ADD_TIMESTAMP = "SQLViewer:AddTimestamp";
    protected final static String STR_PROF_LOG_QUERIES = "SQLViewer:LogQueries";
    protected final static String STR_PROF_WRAP_LINES = "SQLViewer:WrapLines";
}
