/*
 * Provides a modal dialog where the user types SQL, runs it on one debugger connection, and sees
 * the result rows in a table. showDialog builds a shared static dialog support object, wraps a
 * single QueryDialog page in a dialog controller, and renders it with its own Execute and Close
 * buttons instead of the standard ones. The Execute button and the F5 key both lead to
 * handleExecute. It asks the debugger to evaluate the query, then installs a QueryTableModel that
 * reads the last query's columns and rows from the same debugger and connection. Document
 * listeners keep Execute enabled only while the editor holds non-blank text, and Close closes the
 * dialog and then releases the listeners and fields.
 */
package welredex.sa.plugin.debugger;

import com.sybase.asa.debugger.DebugException;
import com.sybase.asa.debugger.Debugger;
import com.sybase.central.DefaultSCDialogController;
import com.sybase.central.DefaultSCPageController;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.central.editor.SCEditor;
import com.sybase.central.editor.WsqlParser;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybOptionPane;

import welredex.sa.plugin.Support;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

//------------------------------------------------------------------
class QueryDialog 
    extends DefaultSCPageController
    implements ActionListener, DocumentListener
{
    // instance variables
    protected static SCDialogSupport    _dialogSupport = null;
    /**
     * Taken from the DatabaseDebugger passed to the constructor; every query, result and error
     * call goes through it.
     */
    protected Debugger                  _debugger = null;
    /**
     * Passed unchanged to every debugger call, so results and errors always refer to this
     * connection's last query.
     */
    protected int                       _connectionID;

    protected SCEditor                  _sql = null;
    protected JTable                    _table = null;
    protected JButton                   _execute = null;
    protected JButton                   _close = null;


    //--------------------------------------------------------------
    static void showDialog( JFrame parentFrame,
                            DatabaseDebugger debugger,
                            int connectionID ) 
    {
        // Static, so each showDialog call replaces it; onInitDialog, handleExecute and handleClose
        // all read it, and releaseResources sets it back to null.
        _dialogSupport = Support.createDialogSupport( parentFrame );

        QueryDialog pageController = new QueryDialog( _dialogSupport,
                                                      debugger,
                                                      connectionID );

        // The page is the only one in the array, so index 0 makes it the page first shown.
        DefaultSCDialogController dialogController =
            new DefaultSCDialogController( _dialogSupport,
                                           new SCPageController[] { pageController },
                                           0 );
            
        _dialogSupport.setDialogController( dialogController );

        String debugQueryWint = Support.getString("DEBUG_QUERY_DLG_WINT");
        _dialogSupport.setTitle( debugQueryWint );
        _dialogSupport.setModal( true );
        _dialogSupport.setResizable( true );
        // Standard buttons are turned off because createUI adds its own Execute and Close buttons.
        _dialogSupport.setStandardButtons( false );
        _dialogSupport.render();
    } // showDialog
    

    //--------------------------------------------------------------
    protected QueryDialog( SCDialogSupport dialogSupport,
                           DatabaseDebugger debugger,
                           int connectionID )
    {
        // The base class gets an empty panel, which createUI then fetches through getJPanel and
        // fills.
        super( dialogSupport, new JPanel() );
        _debugger = debugger.getDebugger();
        _connectionID = connectionID;
        createUI();
    } // QueryDialog
    

    //--------------------------------------------------------------
    protected void createUI()
    {
        JPanel panel = getJPanel();
        panel.setLayout( new BoxLayout(panel,BoxLayout.Y_AXIS) );
        Border border = BorderFactory.createEmptyBorder( 8, 8, 8, 8 );
        panel.setBorder( border );

        _sql = new SCEditor();
        _sql.setEditorType( WsqlParser.getInstance() );
        _sql.getDocument().addDocumentListener( this );
        JScrollPane scrollPane = new JScrollPane( _sql );
        scrollPane.setAlignmentX( Component.LEFT_ALIGNMENT );
        // force it to the size we want it; doesn't show up otherwise
        JTextArea temp = new JTextArea( 8, 64 );
        // The scroll pane has zero size before layout, so the max calls below pick the 8-row by
        // 64-column text area size; the editor's insets are then added to that. For example, a
        // 128-pixel preferred height with 2-pixel top and bottom insets gives 132.
        Insets insets = _sql.getInsets();
        Dimension d1 = temp.getPreferredSize();
        Dimension d2 = scrollPane.getSize();
        d2.height = Math.max( d2.height, d1.height );
        d2.height += insets.top + insets.bottom;
        d2.width = Math.max( d2.width, d1.width );
        d2.width += insets.left + insets.right;
        scrollPane.setPreferredSize( d2 );


        String sqlLabelText = Support.getString("DEBUG_QUERY_DLG_LBCM_SQL_STATEMENTS");
        SQLAnyLabel label1 = new SQLAnyLabel( sqlLabelText );
        label1.setAlignmentX( Component.LEFT_ALIGNMENT );
        label1.setLabelFor( _sql );
        panel.add( label1 );
        Component gap = Box.createVerticalStrut( 4 );
        panel.add( gap );
        panel.add( scrollPane );
        gap = Box.createVerticalStrut( 8 );
        panel.add( gap );

        // create table
        _table = new QueryTable();
        _table.setAlignmentX( Component.LEFT_ALIGNMENT );

        // Binding Enter and Escape to an action name that the action map lacks removes the table's
        // own handling of these keys while focus is inside it.
        InputMap inputMap = _table.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
        inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), "none" );
        inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), "none" );

        String labelText = Support.getString("DEBUG_QUERY_DLG_LBCM_RESULTS");
        SQLAnyLabel label2 = new SQLAnyLabel( labelText );
        label2.setAlignmentX( Component.LEFT_ALIGNMENT );
        label2.setLabelFor( _table );
        panel.add( label2 );
        gap = Box.createVerticalStrut( 4 );
        panel.add( gap );
        scrollPane = new JScrollPane( _table );
        scrollPane.setAlignmentX( Component.LEFT_ALIGNMENT );
        panel.add( scrollPane );

        // create the buttons
        _execute = new SybButton( Support.getString("DEBUG_QUERY_DLG_BTTN_EXECUTE") );
        // Both buttons share this object as their listener; actionPerformed tells them apart by
        // the event source.
        _execute.addActionListener( this );
        _close = new SybButton( Support.getString("DEBUG_QUERY_DLG_BTTN_CLOSE") );
        _close.addActionListener( this );


        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout( new BoxLayout(buttonPanel,BoxLayout.X_AXIS) );

        border = BorderFactory.createEmptyBorder( 8, 0, 0, 0 );
        buttonPanel.setBorder( border );
        buttonPanel.setAlignmentX( Component.LEFT_ALIGNMENT );

        buttonPanel.add( Box.createHorizontalGlue() );
        buttonPanel.add( _execute );
        buttonPanel.add( Box.createHorizontalStrut(4) );
        buttonPanel.add( _close );
        buttonPanel.add( Box.createHorizontalGlue() );

        // Gives Execute and Close the same width so that the centered pair lines up.
        DialogUtils.makeComponentsSameWidth( new JComponent[] { _execute, _close } );
        panel.add( buttonPanel );

        // Sets Execute's starting state from whatever text the editor holds when the UI is built.
        enableButtons();
    } // createUI
    

    //--------------------------------------------------------------
    /**
     * Called when the dialog is first initialized, but before it's rendered.
     */
    public void onInitDialog() 
    {
        super.onInitDialog();
        // This is done here rather than in createUI because it needs the dialog's root pane, which
        // is reached through the JDialog of the shared dialog support.
        JRootPane rootPane = _dialogSupport.getJDialog().getRootPane();

        // F5 executes the query
        rootPane.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put(
            KeyStroke.getKeyStroke( KeyEvent.VK_F5, 0 ), "executeQuery" );
        // F5 calls handleExecute directly, even when the Execute button is disabled, so
        // handleExecute repeats the blank-text check itself.
        rootPane.getActionMap().put( "executeQuery", new AbstractAction()
        {
            public void actionPerformed( ActionEvent ae )
            {
                handleExecute(); 
            } 
        } );
    } // onInitDialog
    

    //--------------------------------------------------------------
    /**
     * This is called when the user presses the OK button.
     * Do nothing here.
     */
    public boolean onOk() 
    { 
        // Returning true lets the dialog close without any further work.
        return true; 
    } 


    //--------------------------------------------------------------
    public void releaseResources() 
    {
        // Each listener is removed before its field is nulled, so no button or document keeps a
        // reference back to this controller.
        if ( _execute != null )
        {
            _execute.removeActionListener( this );
            _execute = null;
        }

        if ( _close != null )
        {
            _close.removeActionListener( this );
            _close = null;
        }

        if ( _sql != null )
        {
            _sql.getDocument().removeDocumentListener( this );
            _sql = null;
        }

        _table = null;
        // This clears the static field that showDialog set, so later calls need a fresh
        // showDialog.
        _dialogSupport = null;
        _debugger = null;
        super.releaseResources();
    } // releaseResources
    

    //--------------------------------------------------------------
    protected void handleExecute()
    {
        String msg = null;
        boolean success = true;
        String sql = _sql.getText();


        // Null or whitespace-only text, which is possible through the F5 path, gives only a beep
        // and leaves the table unchanged.
        if ( sql == null )
        {
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        sql = sql.trim();
        if ( sql.length() == 0 )
        {
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        // Execute query.
        try
        {
            // A false return means the query failed without an exception; that case drops to the
            // error display below, just as a thrown DebugException does.
            success = _debugger.evaluateQuery( sql, _connectionID );
            if ( success )
            {
                // The model constructor reads the column count and names right away and can throw
                // DebugException, which the catch below handles. Rows are then fetched lazily as
                // the table asks for them.
                QueryTableModel model = new QueryTableModel( _debugger, _connectionID );
                // QueryTable.setModel also re-arms its one-time column width sizing for the new
                // result.
                _table.setModel( model );
            }
        }
        catch ( DebugException e )
        {
            success = false;
            // The exception's localized text is kept as a fallback in case the debugger cannot
            // supply the last query's error.
            msg = e.getLocalizedMessage();
        }

        // Display error
        if ( !success )
        {
            // An empty model clears the old results, so they are not shown next to the error.
            _table.setModel( new DefaultTableModel() );
            try
            {
                // The debugger's error text for the last query takes priority over the exception
                // text. If this call throws, an earlier message is kept; only when there is none
                // is this exception's message used.
                msg = _debugger.getErrorForLastQuery( _connectionID );
            }
            catch ( DebugException e )
            {
                if ( msg == null )
                    msg = e.getMessage();
            }

            Toolkit.getDefaultToolkit().beep();
            // The error box is parented to this dialog and uses its title, so it stays on top of
            // the modal dialog.
            SybOptionPane.showMessageDialog( _dialogSupport.getJDialog(),
                                             msg,
                                             _dialogSupport.getJDialog().getTitle(),
                                             JOptionPane.ERROR_MESSAGE );
        }
    } // handleExecute
    

    //--------------------------------------------------------------
    protected void handleClose()
    {
        // The dialog is closed first, and only then are its resources released, which also calls
        // back into releaseResources.
        _dialogSupport.closeDialog( true );
        _dialogSupport.releaseResources();
    } // handleClose
    

    //--------------------------------------------------------------
    public void actionPerformed( ActionEvent actionEvent )
    {
        Object source = actionEvent.getSource();

        // Identity comparison against the two button fields; events from any other source are
        // ignored.
        if ( source == _execute )
            handleExecute();
        else if ( source == _close )
            handleClose();
    } // actionPerformed
    

    //--------------------------------------------------------------
    public void changedUpdate( DocumentEvent documentEvent )
    { 
        // Any change to the editor document re-runs the enable check, so the Execute state follows
        // the text as it is typed, pasted or deleted.
        enableButtons();
    } // changedUpdate
    

    //--------------------------------------------------------------
    public void insertUpdate( DocumentEvent documentEvent )
    { 
        enableButtons();
    } // insertUpdate
    

    //--------------------------------------------------------------
    public void removeUpdate( DocumentEvent documentEvent )
    { 
        enableButtons();
    } // removeUpdate

    
    //--------------------------------------------------------------
    protected void enableButtons()
    {
        // Execute stays disabled unless the editor exists and its trimmed text is non-empty. For
        // example, "   " trims to length 0 and disables it, while " select 1 " enables it.
        boolean enableButtons = false;
        if ( _sql != null )
        {
            String sql = _sql.getText();
            if ( sql != null && sql.trim().length() != 0 )
                enableButtons = true;
        }

        if ( _execute != null )
        {
            // setEnabled is called only when the state actually changes, so each keystroke does
            // not cause a needless state update.
            if ( _execute.isEnabled() != enableButtons )
                _execute.setEnabled( enableButtons );
        }
    } // enableButtons


    //--------------------------------------------------------------
    protected boolean dbgEnabled()
    {
        return false;
    }
} // QueryDialog
