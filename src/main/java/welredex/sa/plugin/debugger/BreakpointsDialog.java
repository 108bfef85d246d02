/*
 * Shows a modal dialog that lists the caller's breakpoints in a table and lets the user edit,
 * enable, disable, remove or add them, or jump to the routine a breakpoint sits in. showDialog
 * builds the dialog support and a controller whose only page keeps the caller's list. onInitDialog
 * fills one table row per list entry, and each row's first cell carries its BreakpointInfo as user
 * data. Button, key and mouse handlers change the list and the table together, and enableButtons
 * is rerun after each change. On close or cancel, updateBreakpoints rebuilds the list from the
 * table rows in their current order.
 */
package welredex.sa.plugin.debugger;

import com.sybase.asa.debugger.DebugException;
import com.sybase.asa.debugger.ProcedureInfo;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.central.editor.SCEditorImageLoader;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.Dbg;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;

import welredex.sa.SAConnection;
import welredex.sa.plugin.DatabaseTC;
import welredex.sa.plugin.EventTC;
import welredex.sa.plugin.ProcedureTC;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.TriggerTC;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This is the Breakpoints dialog
 *
 */
class BreakpointsDialog extends SQLAnyBaseDialogController {

    /**
     * Icons for column 0 show the breakpoint's state. The edit, enable and disable actions swap
     * between this icon and the disabled one.
     */
    protected final static ImageIcon ENABLED_BREAKPOINT_ICON =
        SCEditorImageLoader.getImageIcon( "breakpoint", 1001 );
    protected final static ImageIcon DISABLED_BREAKPOINT_ICON =
        SCEditorImageLoader.getImageIcon( "disabledbreakpoint", 1001 );
    /**
     * Used as the header of the icon column and as the text for a line that could not be found.
     */
    final static String ONE_SPACE = " ";
    /**
     * Action commands for the Enter and Delete keystrokes registered on the table. actionPerformed
     * tells them apart from button clicks by command string, not by source.
     */
    protected static final String ENTER_KEY_RELEASE = "ENTER_KEY_RELEASE";
    protected static final String DELETE_KEY_RELEASE = "DELETE_KEY_RELEASE";
    /**
     * A bottom gap of 15 ends a button group, a gap of 5 keeps the next button in the same group.
     * Enable sits close above Disable, which is followed by Remove.
     */
    protected final static Insets INSETS_BREAK = new Insets( 0, 10, 15, 0 );
    protected final static Insets INSETS_NORM = new Insets( 0, 10, 5, 0 );
    protected final static Insets INSETS_LIST = new Insets( 0, 5, 5, 0 );


    /**
     * The base class gets a one-element page array, which is filled right after super returns. The
     * page holds the same list object the caller passed in.
     */
    protected BreakpointsDialog( SCDialogSupport dialogSupport, ArrayList<BreakpointInfo> aBreakpoints  )
    {
        super( dialogSupport, new SCPageController[1] );
        _pageControllers[0] = new BreakpointsDialogPage( dialogSupport, aBreakpoints  );
    }

    /**
     * Shows the modal Breakpoints dialog and returns the result of rendering it.
     */
    static boolean showDialog( Window parent, ArrayList<BreakpointInfo> aBreakpoints  )
    {
        // Standard buttons are turned off because the page lays out its own Close and Help
        // buttons. render blocks while the modal dialog is open and returns its result.
        final SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        dialogSupport.setDialogController( new BreakpointsDialog( dialogSupport, aBreakpoints  ) );
        dialogSupport.setTitle(Support.getString("DEBUG_BREAKPOINTS_DLG_WINT"));
        dialogSupport.setResizable( true );
        dialogSupport.setStandardButtons( false );
        dialogSupport.setModal( true );
        return dialogSupport.render();
    }


    /**
     * Called when this object is no longer used. Inheriting classes should
     * always call the super class's implementation.
     */
    public void releaseResources()
    {
        // Only delegates. The page releases its own listeners in its own releaseResources.
        super.releaseResources();
    }

    /**
     * Controller for the dialog's only page.
     *
     */
    static class BreakpointsDialogPage extends SQLAnyBasePageController implements ActionListener, MouseListener, ListSelectionListener {

        /**
         * The caller's list, assigned at construction without copying. While the dialog is open,
         * entry i matches table model row i, because rows are added, appended and removed in step
         * with it. Lookups therefore go through convertRowIndexToModel.
         */
        protected ArrayList<BreakpointInfo> _breakpoints;
        /**
         * Column 0 holds an SQLAnyIconTextUserData whose user data is the row's BreakpointInfo.
         * updateBreakpoints and breakpointsTableSelect read rows back through that object.
         */
        protected SQLAnyTable breakpointsTable;
        protected SybButton closeBtn;
        protected SybButton editBtn;
        protected SybButton viewCodeBtn;
        protected SybButton enableBtn;
        protected SybButton disableBtn;
        protected SybButton removeBtn;
        protected SybButton newBreakpointBtn;
        protected SybButton helpBtn;
        protected SQLAnyLabel label;

        protected BreakpointsDialogPage( SCDialogSupport dialogSupport, ArrayList<BreakpointInfo> aBreakpoints )
        {
            super( dialogSupport );

            _breakpoints = aBreakpoints;

            label = new SQLAnyLabel( Support.getString( "DEBUG_BREAKPOINTS_DLG_LBCM_BREAKPOINTS" ) );
            _panel.add( label, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0 );

            breakpointsTable = new SQLAnyTable( new String[]  {
                                    ONE_SPACE,
                                    Support.getString( "DEBUG_BREAKPOINTS_DLG_TBLH_PROCEDURE" ),
                                    Support.getString( "DEBUG_BREAKPOINTS_DLG_TBLH_CONTEXT" ),
                                    Support.getString( "DEBUG_BREAKPOINTS_DLG_TBLH_CONDITION" ),
                                    Support.getString( "DEBUG_BREAKPOINTS_DLG_TBLH_COUNT" ),
                                    Support.getString( "TBLH_DATABASE" ),
                                    Support.getString( "TBLH_SERVER" ),
                                    Support.getString( "TBLH_COMPUTER" )
                                } );
            label.setLabelFor( breakpointsTable );

            // A preferred size of 760 by 250 sets the starting table area, and BOTH fill with
            // weight 1.0 lets it grow when the resizable dialog is enlarged.
            breakpointsTable.getScrollPane().setPreferredSize( new Dimension(760, 250) );
            _panel.add( breakpointsTable.getScrollPane(), 0, 1, 1, 0, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, INSETS_LIST, 0, 0 );

            closeBtn = new SybButton( Support.getString( "BTTN_CLOSE" ) );
            editBtn = new SybButton( Support.getString( "DEBUG_BREAKPOINTS_DLG_BTTN_EDIT" ) );
            viewCodeBtn = new SybButton( Support.getString( "DEBUG_BREAKPOINTS_DLG_BTTN_VIEW_CODE" ) );
            enableBtn = new SybButton( Support.getString( "DEBUG_BREAKPOINTS_DLG_BTTN_ENABLE" ) );
            disableBtn = new SybButton( Support.getString( "DEBUG_BREAKPOINTS_DLG_BTTN_DISABLE" ) );
            removeBtn = new SybButton( Support.getString( "DEBUG_BREAKPOINTS_DLG_BTTN_REMOVE" ) );
            newBreakpointBtn = new SybButton( Support.getString( "DEBUG_BREAKPOINTS_DLG_BTTN_NEW_BREAKPOINT" ) );
            helpBtn = new SybButton( Support.getString( "BTTN_HELP" ) );
            final SybButton btns[] =
            {
                closeBtn, editBtn, viewCodeBtn, enableBtn,disableBtn, removeBtn, newBreakpointBtn, helpBtn
            };
            // Gives all eight buttons in the right-hand column a common width before they are laid
            // out.
            DialogUtils.makeComponentsSameWidth( btns );

            _panel.add( closeBtn, 1, 1, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, INSETS_BREAK, 0, 0 );
            _panel.add( editBtn, 1, 2, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, INSETS_BREAK, 0, 0 );
            _panel.add( viewCodeBtn, 1, 3, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, INSETS_BREAK, 0, 0 );
            _panel.add( enableBtn, 1, 4, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, INSETS_NORM, 0, 0 );
            _panel.add( disableBtn, 1, 5, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, INSETS_NORM, 0, 0 );
            _panel.add( removeBtn, 1, 6, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, INSETS_BREAK, 0, 0 );
            _panel.add( newBreakpointBtn, 1, 7, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, INSETS_BREAK, 0, 0 );
            _panel.add( helpBtn, 1, 8, 0, 0, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, INSETS_NORM, 0, 0 );
        }

        /**
         * Returns the trimmed text of the breakpoint's line for the Context column. The key id
         * picks one of four kinds. A stored procedure, trigger or event is found in the server
         * tree and its definition or handler text is scanned. A Java class is read from the
         * debugger's source lines. Any lookup failure is caught and logged only when dbgEnabled is
         * true. If nothing is found the result is ONE_SPACE, so it is never null.
         */
        protected String getLineInProcedure( BreakpointInfo info )
        {
            String procedure = null;
            String lineInProc = null;
            int lineNum = 0;
            StringTokenizer token = null;

            // The ids start at -1 so that a debug message shows -1 when the id conversion threw
            // before assignment.
            long storedProcedureId = -1L;
            long triggerId = -1L;
            long eventId = -1L;

            long procedureKeyId = info.bi.getProcedureKeyId();
            if( ProcedureInfo.isStoredProcedure( procedureKeyId ) ) {

                try {
                    storedProcedureId = ProcedureInfo.getStoredProcedureIdForProcedureKeyId( procedureKeyId );

                    // The server is resolved by machine and server name, and the database by the
                    // display name built from database name and user id.
                    DatabaseTC databaseTC = Support.getProviderTC().getServerTC( info.machineName, info.serverName ).getDatabaseTC( DatabaseTC.getDisplayName( info.databaseName, info.userId ) );
                    // The database node and then its procedure folder are expanded before
                    // findItemByKey searches the folder by stored procedure id. A missing item
                    // leaves procedure null and falls through to the ONE_SPACE result.
                    databaseTC.expand();

                    databaseTC.getProcedureSetTC().expand();
                    ProcedureTC procedureTC = (ProcedureTC)databaseTC.getProcedureSetTC().findItemByKey( storedProcedureId );
                    if( procedureTC != null ) {
                        procedure = procedureTC.getProcedure().getDefinition();
                    }

                } catch( Exception ex ) {
                    if( dbgEnabled() ) Dbg.println( "!!! ERROR: Could not locate the procedure. server name: "+info.serverName+
                                                        "  database name: "+info.databaseName+"  userId: "+info.userId+
                                                        "  stored procedure id: "+storedProcedureId );
                }

            } else if( ProcedureInfo.isTrigger( procedureKeyId ) ) {

                try {
                    triggerId = ProcedureInfo.getTriggerIdForProcedureKeyId( procedureKeyId );

                    // Same lookup as the procedure branch, but in the trigger folder, keyed by
                    // trigger id, reading the trigger definition.
                    DatabaseTC databaseTC = Support.getProviderTC().getServerTC( info.machineName, info.serverName ).getDatabaseTC( DatabaseTC.getDisplayName( info.databaseName, info.userId ) );
                    databaseTC.expand();

                    databaseTC.getTriggerSetTC().expand();
                    TriggerTC triggerTC = (TriggerTC)databaseTC.getTriggerSetTC().findItemByKey( triggerId );
                    if( triggerTC != null ) {
                        procedure = triggerTC.getTrigger().getDefinition();
                    }

                } catch( Exception ex ) {
                    if( dbgEnabled() ) Dbg.println( "!!! ERROR: Could not locate the trigger. server name: "+info.serverName+
                                                        "  database name: "+info.databaseName+"  userId: "+info.userId+
                                                        "  trigger id: "+triggerId );
                }

            } else if( ProcedureInfo.isEvent( procedureKeyId ) ) {
                try {
                    eventId = ProcedureInfo.getEventIdForProcedureKeyId( procedureKeyId );

                    DatabaseTC databaseTC = Support.getProviderTC().getServerTC( info.machineName, info.serverName ).getDatabaseTC( DatabaseTC.getDisplayName( info.databaseName, info.userId ) );
                    databaseTC.expand();

                    databaseTC.getEventSetTC().expand();
                    EventTC eventTC = (EventTC)databaseTC.getEventSetTC().findItemByKey( eventId );
                    if( eventTC != null ) {
                        // Events use the handler action text rather than a definition, and it is
                        // scanned line by line below like the other kinds.
                        procedure = eventTC.getEvent().getHandlerAction();
                    }

                } catch( Exception ex ) {
                    if( dbgEnabled() ) Dbg.println( "!!! ERROR: Could not locate the event. server name: "+info.serverName+
                                                        "  database name: "+info.databaseName+"  userId: "+info.userId+
                                                        "  event id: "+eventId );
                }

            } else if( ProcedureInfo.isJavaClass( procedureKeyId ) ) {
                // Java classes bypass the tree. The source comes from the active debugger for this
                // machine, server and database, and is null when no such debugger exists.
                DatabaseDebugger databaseDebugger = Support.getModeManager().getDatabaseDebugger( info.machineName, info.serverName, info.databaseName );
                if( databaseDebugger != null ) {
                    try {
                        String source[] = databaseDebugger.getDebugger().getSource( procedureKeyId );
                        if( source != null && source.length > (info.bi.getLine()-1) ) {
                            lineInProc = source[info.bi.getLine()-1].trim();
                            return lineInProc;
                        }
                    } catch( DebugException ign ) {
                    }

                }
                if( dbgEnabled() ) Dbg.println( "!!! ERROR: Could not locate the java class. server name: "+info.serverName+
                                                    "  database name: "+info.databaseName+"  userId: "+info.userId+
                                                    "  java class id: "+procedureKeyId );
            }

            if( procedure != null ) {
                procedure = SQLAnyUtils.removeCarriageReturns( procedure );
                // With returnDelims true, every newline comes back as its own token and is
                // counted, so blank lines keep their place in the line numbering.
                token = new StringTokenizer( procedure, "\n", true );
                lineNum = 1;
                while( token.hasMoreElements() ) {
                    String line = (String) token.nextElement();
                    if( line.equals( "\n" ) ) {
                        lineNum++;
                    } else if( lineNum == info.bi.getLine() ) {
                        lineInProc = line.trim();
                        break;
                    }
                }
            }

            // Any unmatched case, including an unknown kind of key id, ends here.
            if( lineInProc == null ) {
                lineInProc = ONE_SPACE;
            }

            return lineInProc;
        }

        /**
         * Selects the breakpoint's routine in the server tree and reports whether it was found.
         * The first three kinds use the same expand-then-findItemByKey path as getLineInProcedure.
         * Java classes are found by the name the debugger reports, under the external
         * environment's Java class folder. On failure an error naming info.procName is shown over
         * the viewer frame and false is returned. breakpointsTableSelect closes the dialog only on
         * true.
         */
        protected boolean selectProcedure( BreakpointInfo info )
        {
            SQLAnyBaseContainer container = null;
            long storedProcedureId = -1L;
            long triggerId = -1L;
            long eventId = -1L;

            long procedureKeyId = info.bi.getProcedureKeyId();
            if( ProcedureInfo.isStoredProcedure( procedureKeyId ) ) {

                try {
                    storedProcedureId = ProcedureInfo.getStoredProcedureIdForProcedureKeyId( procedureKeyId );

                    DatabaseTC databaseTC = Support.getProviderTC().getServerTC( info.machineName, info.serverName ).getDatabaseTC( DatabaseTC.getDisplayName( info.databaseName, info.userId ) );
                    databaseTC.expand();

                    databaseTC.getProcedureSetTC().expand();
                    container = (SQLAnyBaseContainer)databaseTC.getProcedureSetTC().findItemByKey( storedProcedureId );
                    if( container != null ) {
                        container.selectInTree();
                    }

                } catch( Exception ignore ) {
                }
                if( container == null ) {

                    if( dbgEnabled() ) Dbg.println( "!!! ERROR: Could not locate the procedure. server name: "+info.serverName+
                                                        "  database name: "+info.databaseName+"  userId: "+info.userId+
                                                        "  stored procedure id: "+storedProcedureId );
                }

            } else if( ProcedureInfo.isTrigger( procedureKeyId ) ) {

                try {
                    triggerId = ProcedureInfo.getTriggerIdForProcedureKeyId( procedureKeyId );

                    DatabaseTC databaseTC = Support.getProviderTC().getServerTC( info.machineName, info.serverName ).getDatabaseTC( DatabaseTC.getDisplayName( info.databaseName, info.userId ) );
                    databaseTC.expand();

                    databaseTC.getTriggerSetTC().expand();
                    container = (SQLAnyBaseContainer)databaseTC.getTriggerSetTC().findItemByKey( triggerId );
                    if( container != null ) {
                        container.selectInTree();
                    }

                } catch( Exception ignore ) {
                }
                if( container == null ) {

                    if( dbgEnabled() ) Dbg.println( "!!! ERROR: Could not locate the trigger. server name: "+info.serverName+
                                                        "  database name: "+info.databaseName+"  userId: "+info.userId+
                                                        "  trigger id: "+triggerId );
                }

            } else if( ProcedureInfo.isEvent( procedureKeyId ) ) {

                try {
                    eventId = ProcedureInfo.getEventIdForProcedureKeyId( procedureKeyId );

                    DatabaseTC databaseTC = Support.getProviderTC().getServerTC( info.machineName, info.serverName ).getDatabaseTC( DatabaseTC.getDisplayName( info.databaseName, info.userId ) );
                    databaseTC.expand();

                    databaseTC.getEventSetTC().expand();
                    container = (SQLAnyBaseContainer)databaseTC.getEventSetTC().findItemByKey( eventId );
                    if( container != null ) {
                        container.selectInTree();
                    }

                } catch( Exception ignore ) {
                }
                if( container == null ) {

                    if( dbgEnabled() ) Dbg.println( "!!! ERROR: Could not locate the event. server name: "+info.serverName+
                                                        "  database name: "+info.databaseName+"  userId: "+info.userId+
                                                        "  event id: "+eventId );
                }

            } else if( ProcedureInfo.isJavaClass( procedureKeyId ) ) {

                DatabaseDebugger databaseDebugger = Support.getModeManager().getDatabaseDebugger( info.machineName, info.serverName, info.databaseName );
                if( databaseDebugger != null ) {
                    try {
                        // Finds the class by the procedure name the debugger reports for this key
                        // id, not by numeric key.
                        container = (SQLAnyBaseContainer)Support.getProviderTC().getServerTC( info.machineName, info.serverName ).getDatabaseTC( DatabaseTC.getDisplayName( info.databaseName, info.userId ) ).
                                                        getExternalEnvSetTC().getJavaObjectSetTC().getJavaClassSetTC().findItem( databaseDebugger.getDebugger().getProcedureName( procedureKeyId ) );
                        if( container != null ) {
                            container.selectInTree();
                        }
                    } catch( Exception ignore ) {
                        // Unlike the other branches, a failure here resets container to null, so
                        // an exception from selectInTree also counts as not found.
                        container = null;
                    }

                }
                if( container == null ) {

                    if( dbgEnabled() ) Dbg.println( "!!! ERROR: Could not locate the java class. server name: "+info.serverName+
                                                        "  database name: "+info.databaseName+"  userId: "+info.userId+
                                                        "  java class id: "+procedureKeyId );
                }
            }

            // The error text depends only on whether the key is a Java class. Every other kind,
            // including an unknown one, gets the procedure message.
            if( container == null ) {

                if( ProcedureInfo.isJavaClass( procedureKeyId ) ) {
                    Support.showError( Support.getViewerFrame(), MessageText.format( Support.getString("DEBUG_ERRM_COULD_NOT_SHOW_JAVA_FOR_BREAK"), new Object[]{ info.procName } )  );
                } else {
                    Support.showError( Support.getViewerFrame(), MessageText.format( Support.getString("DEBUG_ERRM_COULD_NOT_SHOW_PROC_FOR_BREAK"), new Object[]{ info.procName } ) );
                }

            }

            return container != null;
        }

        /**
         * Gates every Dbg.println in this page. Returning false switches them off unless a
         * subclass overrides it.
         */
        protected boolean dbgEnabled ()
        {
            return false;
        }

        /**
         * The row is a view index. A negative value, which rowAtPoint gives for a click below the
         * last row, does nothing. On success, closeDialog saves the table back into the list
         * before closing.
         */
        protected void breakpointsTableSelect( int row )
        {
            if( row >= 0 ) {
                SQLAnyIconTextUserData iconTextData = (SQLAnyIconTextUserData)breakpointsTable.getRowAsArray( row )[0];
                if( selectProcedure( (BreakpointInfo)iconTextData.getUserData() ) == true ) {
                    closeDialog();
                }
            }            
        }

        /**
         * rows are view indices in ascending order, as getSelectedRows returns them. Walking from
         * the last to the first keeps earlier indices valid. For selection {1, 3}, row 3 is
         * removed before row 1. The selection listener is detached during the loop, so
         * enableButtons cannot run while the list and the table are out of step.
         */
        protected void breakpointsTableDelete( int rows[] )
        {
            breakpointsTable.removeListSelectionListener( this );
            for( int i = rows.length-1; i >= 0; i-- ) {
                // The list entry is removed by model index before the view row goes. Converting
                // afterwards would map against the already shortened table.
                _breakpoints.remove( breakpointsTable.convertRowIndexToModel(rows[i]) );
                breakpointsTable.removeRow( rows[i] );
            }
            breakpointsTable.addListSelectionListener( this );
        }

        /**
         * Rebuilds the caller's list from the table in view order, taking each BreakpointInfo from
         * column 0's user data. It detaches the selection listener and does not reattach it. It is
         * called from closeDialog and onCancel.
         */
        protected void updateBreakpoints()
        {
            breakpointsTable.removeListSelectionListener( this );
            _breakpoints.clear();
            for( int i = 0; i < breakpointsTable.getRowCount(); i++ ) {
                SQLAnyIconTextUserData iconTextData = (SQLAnyIconTextUserData)breakpointsTable.getRowAsArray( i )[0];
                _breakpoints.add( (BreakpointInfo)iconTextData.getUserData() );
            }
        }

        /**
         * Order matters. The list is saved first, then the dialog closes, then resources are
         * released, which sets _breakpoints to null.
         */
        protected void closeDialog()
        {            
            updateBreakpoints();
            _dialogSupport.closeDialog( true );
            _dialogSupport.releaseResources();
        }

        /**
         * Edit and View Code need exactly one selected row, because their handlers use rows[0]
         * alone. With one row, Enable and Disable mirror that breakpoint's state. With several
         * rows both are enabled, because the selection may mix states. New Breakpoint depends only
         * on whether any database is connected, whatever the selection.
         */
        protected void enableButtons()
        {
            final int rows[] = breakpointsTable.getSelectedRows();
            BreakpointInfo info = null;
    
            if( rows.length == 1 ) {    // one row should exist and be selected
                editBtn.setEnabled( true );
                viewCodeBtn.setEnabled( true );
                removeBtn.setEnabled( true );
                info = _breakpoints.get( breakpointsTable.convertRowIndexToModel(rows[0]) );
                if( info.bi.isEnabled() ) {
                    enableBtn.setEnabled( false );
                    disableBtn.setEnabled( true );
                } else {
                    enableBtn.setEnabled( true );
                    disableBtn.setEnabled( false );
                }
            } else if( rows.length > 1 ) { // more than one row should exist and some be selected
                editBtn.setEnabled( false );
                viewCodeBtn.setEnabled( false );
                removeBtn.setEnabled( true );
                enableBtn.setEnabled( true );
                disableBtn.setEnabled( true );
            } else {    // no rows exist or none are selected
                editBtn.setEnabled( false );
                viewCodeBtn.setEnabled( false );
                enableBtn.setEnabled( false );
                disableBtn.setEnabled( false );
                removeBtn.setEnabled( false );
            }

            if( !SAConnection.getAllConnectedDatabases( false ).isEmpty() ) {           
                newBreakpointBtn.setEnabled( true );
            } else {
                newBreakpointBtn.setEnabled( false );            
            }
        }


        /**
         * Enter on the table is handled by its own keyboard action, but viewCodeBtn is the
         * dialog's default button elsewhere. Rows are added in list order so that row i matches
         * list entry i. The eight widths match the eight columns in order. Listeners are attached
         * only after the rows exist, and enableButtons then sets the starting button state.
         */
        public void onInitDialog()
        {
            _dialogSupport.getJDialog().getRootPane().setDefaultButton( viewCodeBtn );

            SQLAnyIconTextUserData iconTextData = null;
            BreakpointInfo info = null;
            for( int i = 0; i < _breakpoints.size(); i++ ) {
                info = _breakpoints.get( i );
                if( info.bi.isEnabled() ) {
                    iconTextData = new SQLAnyIconTextUserData( ENABLED_BREAKPOINT_ICON, null, info );
                } else {
                    iconTextData = new SQLAnyIconTextUserData( DISABLED_BREAKPOINT_ICON, null, info );
                }

                breakpointsTable.addRow( new Object[] {
                                                iconTextData,
                                                info.procName,
                                                getLineInProcedure( info ),
                                                info.bi.getCondition(),
                                                String.valueOf(info.bi.getCount()),
                                                info.databaseName,
                                                info.serverName,
                                                info.machineName
                                               } );
            }
            int widths[] =
            {
                18, 150, 200, 75, 55, 75, 90, 90
            };    // column widths
            breakpointsTable.setColumnWidths( widths );

            // Registered on the table with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so the keys fire
            // while focus is inside the table, including a cell component. They arrive in
            // actionPerformed with the table as source.
            breakpointsTable.registerKeyboardAction( this, ENTER_KEY_RELEASE, KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
            breakpointsTable.registerKeyboardAction( this, DELETE_KEY_RELEASE, KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
            breakpointsTable.addMouseListener( this );
            breakpointsTable.addListSelectionListener( this );
            closeBtn.addActionListener( this );
            editBtn.addActionListener( this );
            viewCodeBtn.addActionListener( this );
            enableBtn.addActionListener( this );
            disableBtn.addActionListener( this );
            removeBtn.addActionListener( this );
            newBreakpointBtn.addActionListener( this );
            helpBtn.addActionListener( this );

            enableButtons();

            super.onInitDialog();
        }

	    /**
	     * Cancel saves the table order back into the list just as Close does, so edits, removals
	     * and additions are kept either way.
	     */
	    public boolean onCancel()
	    {
            updateBreakpoints();
            return super.onCancel();
        }


        /**
         * Undoes every registration made in onInitDialog. It then drops the reference to the
         * caller's list, so no page method that reads _breakpoints may run after this.
         */
        public void releaseResources()
        {
            breakpointsTable.removeMouseListener( this );
            breakpointsTable.unregisterKeyboardAction( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ) );
            breakpointsTable.unregisterKeyboardAction( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ) );
            breakpointsTable.removeListSelectionListener( this );
            closeBtn.removeActionListener( this );
            editBtn.removeActionListener( this );
            viewCodeBtn.removeActionListener( this );
            enableBtn.removeActionListener( this );
            disableBtn.removeActionListener( this );
            removeBtn.removeActionListener( this );
            newBreakpointBtn.removeActionListener( this );
            helpBtn.removeActionListener( this );

            _breakpoints = null;
            super.releaseResources();
        }


        public void showHelp()
        {
    		Support.showHelpIndex( "HELP_SA_DEBUGGER_BREAKPOINTS_DLG", _dialogSupport );
        }

        //
        // <listener type='MouseListener'>
        //

        public void mouseReleased( MouseEvent ev )
        {
            // Only a double click, a click count above 1, on the table opens the routine under the
            // pointer. A single click just changes the selection.
            if( ev.getClickCount() > 1 && ev.getSource() == breakpointsTable ) {
                breakpointsTableSelect( breakpointsTable.rowAtPoint(new Point(ev.getX(),ev.getY()) ) );
            }
        }

        public void mousePressed( MouseEvent ev )
        {
        }

        public void mouseEntered( MouseEvent ev )
        {
        }

        public void mouseExited( MouseEvent ev )
        {
        }

        public void mouseClicked( MouseEvent ev )
        {
        }

        // </listener>

        //
        // <listener type='ActionListener'>
        //

        public void actionPerformed( ActionEvent ev )
        {
            // rows holds view indices of the current selection. Edit and View Code use rows[0],
            // which enableButtons allows only when exactly one row is selected.
            final int rows[] = breakpointsTable.getSelectedRows();

            if( ev.getActionCommand().equals( ENTER_KEY_RELEASE ) ) {
                if( ev.getSource() == breakpointsTable && rows.length > 0 ) {
                    breakpointsTableSelect( rows[0] );
                }
            } else if( ev.getActionCommand().equals( DELETE_KEY_RELEASE ) ) {
                if( ev.getSource() == breakpointsTable && rows.length > 0 ) {
                    breakpointsTableDelete( rows );
                    enableButtons();
                }
            } else if( ev.getSource() == closeBtn ) {
                closeDialog();
            } else if( ev.getSource() == editBtn ) {
                // The BreakpointInfo is edited in place by EditBreakpointDialog. On OK the same
                // view row is rewritten, and the Context text is looked up again because the line
                // may have changed.
                BreakpointInfo info = _breakpoints.get( breakpointsTable.convertRowIndexToModel(rows[0]) );
                if( EditBreakpointDialog.showDialog( Support.getViewerFrame(), info ) == true ) {
                    SQLAnyIconTextUserData iconTextData = null;
                    if( info.bi.isEnabled() ) {
                        iconTextData = new SQLAnyIconTextUserData( ENABLED_BREAKPOINT_ICON, null, info );
                    } else {
                        iconTextData = new SQLAnyIconTextUserData( DISABLED_BREAKPOINT_ICON, null, info );
                    }

                    breakpointsTable.setRow( rows[0], new Object[] {
                                                            iconTextData,
                                                            info.procName,
                                                            getLineInProcedure( info ),
                                                            info.bi.getCondition(),
                                                            String.valueOf(info.bi.getCount()),
                                                            info.databaseName,
                                                            info.serverName,
                                                            info.machineName
                                                           } );
                    enableButtons();
                }
            } else if( ev.getSource() == viewCodeBtn ) {
                breakpointsTableSelect( rows[0] );
            } else if( ev.getSource() == enableBtn ) {
                // Each selected row's breakpoint is switched on, and only the icon in column 0 of
                // that view row is replaced.
                for( int i : rows ) {
                    BreakpointInfo info = _breakpoints.get( breakpointsTable.convertRowIndexToModel(i) );
                    info.bi.setEnabled( true );

                    breakpointsTable.setIconAt( ENABLED_BREAKPOINT_ICON, i, 0 );
                }
                enableButtons();
            } else if( ev.getSource() == disableBtn ) {
                for( int i : rows ) {
                    BreakpointInfo info = _breakpoints.get( breakpointsTable.convertRowIndexToModel(i) );
                    info.bi.setEnabled( false );

                    breakpointsTable.setIconAt( DISABLED_BREAKPOINT_ICON, i, 0 );
                }
                enableButtons();
            } else if( ev.getSource() == removeBtn ) {
                breakpointsTableDelete( rows );
                enableButtons();
            } else if( ev.getSource() == newBreakpointBtn ) {
                // A blank BreakpointInfo is filled in by EditBreakpointDialog. On OK it is
                // appended to both the list and the table, keeping their indices aligned.
                // enableButtons runs again whether or not OK was pressed.
                BreakpointInfo info = new BreakpointInfo( null, null, null, null, null, null );
                if( EditBreakpointDialog.showDialog( Support.getViewerFrame(), info ) == true ) {
                    _breakpoints.add( info );
                    SQLAnyIconTextUserData iconTextData = null;
                    if( info.bi.isEnabled() ) {
                        iconTextData = new SQLAnyIconTextUserData( ENABLED_BREAKPOINT_ICON, null, info );
                    } else {
                        iconTextData = new SQLAnyIconTextUserData( DISABLED_BREAKPOINT_ICON, null, info );
                    }
                    breakpointsTable.addRow( new Object[] {
                                                    iconTextData,
                                                    info.procName,
                                                    getLineInProcedure( info ),
                                                    info.bi.getCondition(),
                                                    String.valueOf(info.bi.getCount()),
                                                    info.databaseName,
                                                    info.serverName,
                                                    info.machineName
                                                   } );
                    enableButtons();
                }
                enableButtons();
            } else if( ev.getSource() == helpBtn ) {
                // Routed through onHelp, which in turn calls showHelp above.
                onHelp();
            }

        }

        // </listener>

        //
        // <listener type='ListSelectionListener'>
        //
        public void valueChanged( ListSelectionEvent event )
        {
            // Any selection change, including one caused by adding or removing rows, recomputes
            // which buttons are enabled.
            enableButtons();
        }

        // </listener>

    }

}
