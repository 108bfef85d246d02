/*
 * Builds and runs a modal dialog that unloads the data of selected tables or of selected views,
 * then hands the work to UnloadDatabaseMessagesDialog. The static showDialog finds the database
 * from the first item, fills an UnloadParms with fixed defaults and the table or view list, and
 * renders a one-page dialog. The DialogPage collects the unload directory, internal or external
 * unload, and, for tables only, row ordering, a reload script path and internal or external
 * reload. Paired "updating" and "changed" flags let the page fill default paths when the
 * connection or radio choice changes, until the user has typed in a field. deploy checks and
 * creates directories on the client, completes the shared parms object, and starts the unload.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyGroupBoxGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.Platform;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SADatabase;
import welredex.sa.SAServerUtils;
import welredex.sa.plugin.Connections;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.TableI;
import welredex.sa.plugin.TableTC;
import welredex.sa.plugin.ViewI;
import welredex.sa.plugin.ViewTC;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Dialog controller with a single page; the database, the table/view mode and the parms object are
 * fixed when it is built and shared with the inner DialogPage.
 */
public class TableUnloadDataDialog extends SQLAnyBaseDialogController
{
    // ******************************************************************
    // Member Variables
    // ******************************************************************
    
    protected List              _items;
    /**
     * Database that owns the selected items; used for its server, its file name and a unique
     * connection name.
     */
    protected SADatabase        _database;
    /**
     * True when the items are tables, false when they are views; it decides which controls the
     * page builds and which checks deploy runs.
     */
    protected boolean           _isUnloadingTables;
    /**
     * Parameter object built in showDialog and completed by deploy before being passed to the
     * messages dialog.
     */
    protected SAServerUtils.UnloadParms _parms;
    /**
     * Whether the database server runs on this machine, read once when the dialog is built and not
     * refreshed after that.
     */
    protected boolean           _isConnectionLocal;
    /**
     * Base for the default local unload directory and the default reload script path.
     */
    protected String            _userFilesDirectory;
    
    
    // ******************************************************************
    // Constructors
    // ******************************************************************
    
    public static boolean showDialog( Window owner,
                                      List items )
    {
        // Opens the dialog for a non-empty list of items that are all tables or all views, and
        // returns the value of ds.render(), or false if the result-set panel queries could not be
        // closed.
        SCDialogSupport ds;
        boolean         result;
        
        // The dialog support is created before the queries are closed; if closing fails, the
        // method returns and the dialog is never shown.
        ds = Support.createDialogSupport( owner );
        
        // Open result-set panel queries must be closed first, and they are reopened only after
        // render returns.
        if( !Support.closeResultSetPanelQueries() )
        {
            return false;
        }
        
        // Get the database for any one of the items.
        SADatabase db;
        boolean isUnloadingTables;
        // The first item alone decides the database and the mode. An empty list makes List.get
        // throw IndexOutOfBoundsException, and a later item of the other kind fails in the loops
        // below.
        Object item = items.get( 0 );
        if( item instanceof TableTC )
        {
            db = ( (TableTC)item ).getTable().getDatabase();
            isUnloadingTables = true;
        }
        else if( item instanceof TableI )
        {
            db = ( (TableI)item ).getTable().getDatabase();
            isUnloadingTables = true;
        }
        else if( item instanceof ViewTC )
        {
            db = ( (ViewTC)item ).getView().getDatabase();
            isUnloadingTables = false;
        }
        else if( item instanceof ViewI )
        {
            db = ( (ViewI)item ).getView().getDatabase();
            isUnloadingTables = false;
        }
        else
        {
            // An explicit throw, so it fires whether or not assertions are enabled; any item that
            // is not one of the four handled types ends the call here.
            throw new AssertionError( "Unexpected item type: " +
                                      item.getClass().getName() );
        }
        
        
        // 
        // Initialize the unload parms with defaults that are not changeable
        // by the user in this dialog.   The user intput parms will be added
        // later on.
        //
        SAServerUtils.UnloadParms parms = new SAServerUtils.UnloadParms();
        // Fixed settings for a data-only unload of these objects: ids kept, no auxiliary output,
        // no reload run. The user's choices are added in deploy.
        parms.preserveIds = true;
        parms.makeAuxiliary = false;
        parms.profilingUsesSingleDBspace = false;
        parms.database = db;
        parms.reloadType = SAServerUtils.ReloadType.NO_RELOAD;
        parms.unloadData = true;
        
        // Only one of tables or views is set on the parms. For example, two TableI items and one
        // TableTC give a three-entry tables list with views left untouched.
        if( isUnloadingTables )
        {
            parms.tables = new ArrayList();
            
            for( Iterator iter = items.iterator(); iter.hasNext(); )
            {
                item = iter.next();
                if( item instanceof TableTC )
                {
                    parms.tables.add( ( (TableTC)item ).getTable() );
                }
                else if( item instanceof TableI )
                {
                    parms.tables.add( ( (TableI)item ).getTable() );
                }
                else
                {
                    throw new AssertionError( "Unexpected item type: " +
                                              item.getClass().getName() );
                }
            }
        }
        else
        {
            parms.views = new ArrayList();
            
            for( Iterator iter = items.iterator(); iter.hasNext(); )
            {
                item = iter.next();
                if( item instanceof ViewTC )
                {
                    parms.views.add( ( (ViewTC)item ).getView() );
                }
                else if( item instanceof ViewI )
                {
                    parms.views.add( ( (ViewI)item ).getView() );
                }
                else
                {
                    throw new AssertionError( "Unexpected item type: " +
                                              item.getClass().getName() );
                }
            }            
        }
                                                      
        // The controller gets the same parms instance that was filled here, so deploy adds to it
        // rather than starting anew.
        ds.setDialogController( new TableUnloadDataDialog( ds,
                                                           db,
                                                           isUnloadingTables,
                                                           parms ) );
        ds.setTitle( Support.getString( "TABLE_UNLOAD_DLG_WINT" ) );
        ds.setResizable( true );
        ds.setStandardButtons( true );
        ds.setModal( true );
        // The dialog is modal, so render blocks until it closes, and the reload of queries below
        // runs only after that.
        result = ds.render();

        Support.openResultSetPanelQueries();
        return result;
    }
    
    
    /**
     * Builds a controller with a one-slot page array; the slot is filled at the end of the
     * constructor, after the fields that DialogPage reads have been set.
     */
    protected TableUnloadDataDialog( SCDialogSupport ds,
                                     SADatabase db,
                                     boolean isUnloadingTables,
                                     SAServerUtils.UnloadParms parms )
    {
        super( ds, new SCPageController[1] );
        
        _database = db;
        _isUnloadingTables = isUnloadingTables;
        _parms = parms;
        // The locality flag must be set before DialogPage is built, because the page's _init uses
        // it to pick default paths.
        _isConnectionLocal = _database.getServer().isLocal();
        _userFilesDirectory = Platform.getUserFilesDirectory();

        _pageControllers[0] = new DialogPage( ds );
    }

    
    /**
     * Drops the references to the database, the parms and the paths before the base class releases
     * its own resources.
     */
    public void releaseResources()
    {
        _items = null;
        _database = null;
        _parms = null;
        _userFilesDirectory = null;

        super.releaseResources();            
    }
    
    
    // ******************************************************************
    // Member Classes
    // ******************************************************************
    
    protected class DialogPage extends SQLAnyBasePageController
                               implements ItemListener,
                                          DocumentListener
    {
        // ******************************************************************
        // Member Variables
        // ******************************************************************
        
        protected SQLAnyGroupBoxGridBagPanel _dataFilesPanel;
        /**
         * These two buttons share one button group, so only one can be selected; internal unload
         * is the one passed to the parms.
         */
        protected SybRadioButton             _internalUnloadRadioButton;
        protected SybRadioButton             _externalUnloadRadioButton;
        
        protected SQLAnyLabel                _unloadDirectoryNameTextLabel;
        protected SQLAnyFileNameEditor       _unloadDirectoryNameEditor;
        
        /**
         * The order-data checkbox, the reload panel, its editor and its radio buttons are built
         * only for tables and stay null for views, so every use is guarded by _isUnloadingTables.
         */
        protected SybCheckBox                _orderDataCheckBox;
        
        protected SQLAnyGroupBoxGridBagPanel _reloadFilePanel;
        protected SQLAnyLabel                _reloadFileNameTextLabel;
        protected SQLAnyFileNameEditor       _reloadFileNameEditor;
        protected SybRadioButton             _internalReloadRadioButton;
        protected SybRadioButton             _externalReloadRadioButton;

        /**
         * Set to true only while code writes the unload editor, so that the document events it
         * fires are not taken as user edits.
         */
        protected boolean                    _isUpdatingUnloadDirectory;
        /**
         * Set on the first user edit of the unload directory and never cleared, so defaults stop
         * replacing it, even if the user empties the field.
         */
        protected boolean                    _wasUnloadDirectoryChanged;
        /**
         * Guards programmatic writes to the reload editor in the same way as the unload flag.
         */
        protected boolean                    _isUpdatingReloadFile;
        /**
         * Once true, the reload path no longer follows the unload directory.
         */
        protected boolean                    _wasReloadFileChanged;

        // ******************************************************************
        // Constructor
        // ******************************************************************
        
        protected DialogPage( SCDialogSupport ds )
        {
            // Lays out the data-files group in grid rows: the two unload radio buttons, the
            // directory label and editor, and, for tables only, the order checkbox; then the
            // reload group, then a filler.
            super( ds );
            
            _dataFilesPanel = new SQLAnyGroupBoxGridBagPanel( Support.getString( "TABLE_UNLOAD_DLG_TPNL_DATA_FILES" ) );

            _internalUnloadRadioButton = new SybRadioButton( Support.getString( "TABLE_UNLOAD_DLG_RADB_INTERNAL_UNLOAD" ) );
            _externalUnloadRadioButton = new SybRadioButton( Support.getString( "TABLE_UNLOAD_DLG_RADB_EXTERNAL_UNLOAD" ) );
            // Groups the buttons so that selecting one clears the other; the item events this
            // causes go to itemStateChanged once _init has registered the listener.
            SQLAnyButtonGroup.createButtonGroup( new SybRadioButton[] { _internalUnloadRadioButton,
                                                                        _externalUnloadRadioButton } );
            _dataFilesPanel.add( _internalUnloadRadioButton,
                                 0,
                                 0, 
                                 0,
                                 1, 
                                 0.0, 
                                 0.0,
                                 GridBagConstraints.WEST,
                                 GridBagConstraints.NONE,
                                 SQLAnyPanelConstants.INSETS_FIRST );
            _dataFilesPanel.add( _externalUnloadRadioButton,
                                 0,
                                 1, 
                                 0,
                                 1, 
                                 0.0, 
                                 0.0,
                                 GridBagConstraints.WEST,
                                 GridBagConstraints.NONE,
                                 SQLAnyPanelConstants.INSETS_LAST );
            
            // The editor that holds the unload directory; its connection-local mode is switched by
            // _updateUnloadDirectoryNameEditor.
            _unloadDirectoryNameEditor = new SQLAnyFileNameEditor( (byte) 2,
                                                                   Support.getString( "TABLE_UNLOAD_DLG_BTTE_BROWSE_UNLOAD_DIRECTORY" ),
                                                                   3 );
            _unloadDirectoryNameEditor.setDialogSupport( _dialogSupport );
            _unloadDirectoryNameEditor.getTextField().setPreferredWidth( 450 );
            _unloadDirectoryNameTextLabel = new SQLAnyLabel( Support.getString( "TABLE_UNLOAD_DLG_SNCM_UNLOAD_DIRECTORY" ) );
            _unloadDirectoryNameTextLabel.setLabelFor( _unloadDirectoryNameEditor.getTextField() );
            _dataFilesPanel.add( _unloadDirectoryNameTextLabel,
                                 0,
                                 2, 
                                 0,
                                 1, 
                                 0.0, 
                                 0.0,
                                 GridBagConstraints.NORTHWEST,
                                 GridBagConstraints.NONE,
                                 SQLAnyPanelConstants.INSETS );
            // The only component in this group with horizontal weight, so extra width goes to the
            // directory field.
            _dataFilesPanel.add( _unloadDirectoryNameEditor,
                                 0,
                                 3, 
                                 0,
                                 1, 
                                 1.0, 
                                 0.0,
                                 GridBagConstraints.WEST,
                                 GridBagConstraints.HORIZONTAL,
                                 SQLAnyPanelConstants.INSETS_NONE );

            // Row 4 is used only for tables; for views the data-files group ends at the directory
            // editor.
            if( _isUnloadingTables )
            {
                _orderDataCheckBox = new SybCheckBox( Support.getString( "TABLE_UNLOAD_DLG_CHKB_ORDER_DATA" ) );
                _dataFilesPanel.add( _orderDataCheckBox,
                                     0,
                                     4, 
                                     0,
                                     1, 
                                     0.0, 
                                     0.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     SQLAnyPanelConstants.INSETS );
            }
                       
            _panel.add( _dataFilesPanel,
                        0,
                        0, 
                        0,
                        1, 
                        1.0, 
                        0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL,
                        SQLAnyPanelConstants.INSETS );
            
            if( _isUnloadingTables )
            {
                _reloadFilePanel = new SQLAnyGroupBoxGridBagPanel( Support.getString( "TABLE_UNLOAD_DLG_TPNL_RELOAD_FILE" ) );
                
                // The reload script editor takes the "sql" extension; its path is seeded in _init
                // and may later follow the unload directory.
                _reloadFileNameEditor = new SQLAnyFileNameEditor( Support.getString( "TABLE_UNLOAD_DLG_BTTE_BROWSE_RELOAD_FILE_NAME" ),
                                                                  3,
                                                                  64L,
                                                                  "sql" );
                _reloadFileNameEditor.setDialogSupport( _dialogSupport );
                _reloadFileNameEditor.getTextField().setPreferredWidth( 450 );
                _reloadFileNameTextLabel = new SQLAnyLabel( Support.getString( "TABLE_UNLOAD_DLG_SNCM_RELOAD_FILE_NAME" ) );
                _reloadFileNameTextLabel.setLabelFor( _reloadFileNameEditor.getTextField() ); 

                _reloadFilePanel.add( _reloadFileNameTextLabel,
                                      0,
                                      0, 
                                      0,
                                      1, 
                                      0.0, 
                                      0.0,
                                      GridBagConstraints.WEST,
                                      GridBagConstraints.NONE,
                                      SQLAnyPanelConstants.INSETS );
                _reloadFilePanel.add( _reloadFileNameEditor,
                                      0,
                                      1, 
                                      0,
                                      1, 
                                      1.0, 
                                      0.0,
                                      GridBagConstraints.WEST,
                                      GridBagConstraints.HORIZONTAL,
                                      SQLAnyPanelConstants.INSETS_NONE );
                
                _internalReloadRadioButton = new SybRadioButton( Support.getString( "TABLE_UNLOAD_DLG_RADB_INTERNAL_RELOAD" ) );
                _externalReloadRadioButton = new SybRadioButton( Support.getString( "TABLE_UNLOAD_DLG_RADB_EXTERNAL_RELOAD" ) );
                SQLAnyButtonGroup.createButtonGroup( new SybRadioButton[] { _internalReloadRadioButton,
                                                                            _externalReloadRadioButton } );

                _reloadFilePanel.add( _internalReloadRadioButton,
                                      0,
                                      2, 
                                      0,
                                      1, 
                                      0.0, 
                                      0.0,
                                      GridBagConstraints.WEST,
                                      GridBagConstraints.NONE,
                                      SQLAnyPanelConstants.INSETS_FIRST );
                _reloadFilePanel.add( _externalReloadRadioButton,
                                      0,
                                      3, 
                                      0,
                                      1, 
                                      0.0, 
                                      0.0,
                                      GridBagConstraints.WEST,
                                      GridBagConstraints.NONE,
                                      SQLAnyPanelConstants.INSETS_LAST );

                // The reload group sits in row 1 of the page, between the data-files group and the
                // filler.
                _panel.add( _reloadFilePanel,
                            0,
                            1, 
                            0,
                            1, 
                            1.0, 
                            0.0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.HORIZONTAL,
                            SQLAnyPanelConstants.INSETS );
            }
            
            // Row 2 takes all spare vertical space with weight 1.0, so on resize the groups stay
            // at the top.
            _panel.add( Box.createGlue(),
                        0,
                        2, 
                        0,
                        1, 
                        1.0, 
                        1.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        SQLAnyPanelConstants.INSETS_NONE );
           
            // Defaults are set and listeners added only after every control exists, since _init
            // reads the radio buttons and editors.
            _init();
        }
        
        
        // ******************************************************************
        // Member Methods
        // ******************************************************************
        
        protected void _init()
        {
            // Update the file name editors based on the current connection and local/remote
            // settings.
            _updateUnloadDirectoryNameEditor();
            // Defaults for tables: ordering on, and the reload script in the user files directory,
            // not beside the unload directory, until the user edits the unload field.
            if( _isUnloadingTables )
            {
                _orderDataCheckBox.setSelected( true );
                _reloadFileNameEditor.setFileName( SQLAnyUtils.buildFullPathName( _userFilesDirectory,
                                                                                  "reload.sql" ) );
            }
            
            // Monitor changes to the unload and reload file name text fields.
            _internalUnloadRadioButton.addItemListener( this );
            // Listeners are added after the defaults are written, so the writes in this method
            // raise no events and do not set the changed flags.
            _externalUnloadRadioButton.addItemListener( this );
            _unloadDirectoryNameEditor.addDocumentListener( this );
            
            if( _isUnloadingTables )
            {
                _reloadFileNameEditor.addDocumentListener( this );
            }
        }
        
        
        /**
         * Puts the unload editor into local or server-side browsing mode and, if the user has not
         * edited the field, writes the default directory for the current mode.
         */
        protected void _updateUnloadDirectoryNameEditor()
        {
            // Set the file editor to be local or "remote" depending on whether
            // the connection is local or not.
            // If external unload is selected, always set editor to local to pick directory
            // on the client in either case.
            _unloadDirectoryNameEditor.setConnectionLocal( _isConnectionLocal ||
                                                           _externalUnloadRadioButton.isSelected() );
            
            // Don't update the unload directory name if it has already been changed by
            // the user.
            if( _wasUnloadDirectoryChanged )
            {
                // The browsing mode above is still updated on this path; only the default text is
                // skipped.
                return;
            }
                        
            // Brackets setFileName so that _handleDocumentEvent neither sets the changed flag nor
            // updates the reload path for this write.
            _isUpdatingUnloadDirectory = true;
            String unloadDirectoryName;
            // A local connection or an external unload uses a client path under the user files
            // directory; otherwise the path is built on the database file's directory. For a
            // database file in directory D, the default is D joined with "unload".
            if( _isConnectionLocal ||_externalUnloadRadioButton.isSelected() )
            {
                // The database is on the local system.  Use the user files directory.
                unloadDirectoryName = SQLAnyUtils.buildFullPathName( _userFilesDirectory,
                                                                     "unload" );
            }
            else
            {
                // The database is on a "remote" system.  Use the database directory.
                unloadDirectoryName = SQLAnyUtils.buildFullPathName( SQLAnyUtils.getDirectoryFromPath( _database.getFileName() ),
                                                                     "unload" );
            }
            _unloadDirectoryNameEditor.setFileName( unloadDirectoryName );
            _isUpdatingUnloadDirectory = false;
        }

        
        /**
         * Makes the reload script path follow a user-edited unload directory, unless the user has
         * already edited the reload path.
         */
        protected void _updateReloadFileNameEditor()
        {
            // We don't have a reload file if we are only unloading views.
            if( !_isUnloadingTables )
            {
                return;
            }
            
            // Don't update the reload file name if it has already been changed by the
            // user.
            if( _wasReloadFileChanged )
            {
                return;
            }
            
            _isUpdatingReloadFile = true;            
            // getDirectoryFromPath is applied to the unload directory name itself, the same call
            // that gives the database file's directory above, and reload.sql is joined to its
            // result.
            String unloadDirectory = SQLAnyUtils.getDirectoryFromPath( _unloadDirectoryNameEditor.getFileName() );
            String reloadFileName = SQLAnyUtils.buildFullPathName( unloadDirectory,
                                                                   "reload.sql" );
            // The updating flag is set around this write so the reload field is not marked as
            // user-changed.
            _reloadFileNameEditor.setFileName( reloadFileName );
            _isUpdatingReloadFile = false;            
        }
        
        
        // ******************************************************************
        // SCPageController Implementation
        // ******************************************************************

        public void enableComponents()
        {
            // OK is enabled only when every required path has some text other than spaces; tables
            // need both fields, views only the directory.
            if( _isUnloadingTables )
            {
                setOkButtonEnabled( _unloadDirectoryNameEditor.getFileName().trim().length() > 0 &&
                                    _reloadFileNameEditor.getFileName().trim().length() > 0 );
            }
            else
            {
                setOkButtonEnabled( _unloadDirectoryNameEditor.getFileName().trim().length() > 0 );            
            }
        }


        /**
         * Reads the inputs, checks and creates directories on the client, and fills _parms. Each
         * early false return leaves the remaining parms fields as they were.
         */
        public boolean deploy()
        {
            // Get the user inputs from the UI.
            String unloadDirectoryName = _unloadDirectoryNameEditor.getFileName().trim();
            // The same button decides both the parms flag and whether the client-side directory
            // check below runs.
            boolean internalUnload = _internalUnloadRadioButton.isSelected();
            boolean internalReload;
            String reloadFileName = null;
            
            // Create the unload directory if it doesn't exist, but only if the
            // connection is local or external unload is selected.
            if( ( _isConnectionLocal || !internalUnload ) &&
                !SQLAnyUtils.isExistingDirectory( unloadDirectoryName ) )
            {
                String confirmMessage = MessageText.format( Support.getString( "QUES_CONFIRM_CREATE_DIRECTORY" ),
                                                            new Object[] { unloadDirectoryName } );
                // If the user declines, nothing is created and no parms are set yet.
                if( Support.showQuestionYesNo( getJDialog(), confirmMessage )
                    != JOptionPane.YES_OPTION )
                {
                    return false;
                }
                
                if( !SQLAnyUtils.createDirectory( unloadDirectoryName ) )
                {
                    // On a failed create the user is told, focus goes back to the directory field,
                    // and deploy returns false.
                    Support.showError( getJDialog(),
                                       MessageText.format( Support.getString( "ERRM_CREATE_DIRECTORY_FAILED" ),
                                                           new Object[] { unloadDirectoryName } ) );
                    _unloadDirectoryNameEditor.getTextField().requestFocusInWindow();
                    return false;
                }
            }
            
            // These are written before the reload checks, so a later failure still leaves them
            // set; the next deploy overwrites them.
            _parms.internalUnload = internalUnload;
            _parms.unloadDirectoryName = unloadDirectoryName;
            
            // Create the directory of the reload file if it does not exist and
            // make sure the reload file is not an existing file.
            if( _isUnloadingTables )
            {
                reloadFileName = _reloadFileNameEditor.getFileName().trim();
                String reloadFileDirectoryName = SQLAnyUtils.getDirectoryFromPath( reloadFileName );
                
                internalReload = _internalReloadRadioButton.isSelected();
                
                // The reload script's directory is always checked and created on the client,
                // whichever reload mode is selected and whether or not the connection is local.
                if( !SQLAnyUtils.isExistingDirectory( reloadFileDirectoryName ) )
                {
                    String confirmMessage = MessageText.format( Support.getString( "QUES_CONFIRM_CREATE_DIRECTORY" ),
                                                                new Object[] { reloadFileDirectoryName } );
                    if( Support.showQuestionYesNo( getJDialog(), confirmMessage )
                        != JOptionPane.YES_OPTION )
                    {
                        return false;
                    }
                    
                    if( !SQLAnyUtils.createDirectory( reloadFileDirectoryName ) )
                    {
                        Support.showError( getJDialog(),
                                           MessageText.format( Support.getString( "ERRM_CREATE_DIRECTORY_FAILED" ),
                                                               new Object[] { reloadFileDirectoryName } ) );
                        _reloadFileNameEditor.getTextField().requestFocusInWindow();
                        return false;
                    }
                }
                
                // An existing reload script is refused rather than overwritten; the user must pick
                // another name.
                if( SQLAnyUtils.isExistingFile( reloadFileName ) )
                {
                    Support.showError( getJDialog(),
                                       MessageText.format( Support.getString( "ERRM_FILE_EXISTS" ),
                                                           new Object[] { reloadFileName } ) );
                    _reloadFileNameEditor.getTextField().requestFocusInWindow();
                    return false;
                }
                
                // Table-only settings are written only after every reload check has passed.
                _parms.orderData = _orderDataCheckBox.isSelected();
                _parms.reloadFileName = reloadFileName;
                _parms.internalReload = internalReload;
            }
            else
            {
                // Views have no reload script, so output that would go there is sent to the
                // platform's null device.
                _parms.reloadFileName = SQLAnyUtils.getNullDeviceFileName();
            }
            
            // Create a unique connection name to be used.
            _parms.connectionName = Connections.createUniqueConnectionName( _database );
            
            // The messages dialog receives the completed parms, and closeOnSuccess is given its
            // result.
            return Support.closeOnSuccess( _dialogSupport,
                                           UnloadDatabaseMessagesDialog.showDialog( getJDialog(),
                                                                                    _parms,
                                                                                    true,
                                                                                    null ) );
        }
        
        
        public void showHelp()
        {
            // Opens the help topic for this dialog.
            Support.showHelpIndex( "HELP_SA_TABLE_UNLOAD_DLG", _dialogSupport );
        }
        
        
        public void releaseResources()
        {
            // Removes exactly the listeners that _init added, with the same table-only guard for
            // the reload editor.
            _internalUnloadRadioButton.removeItemListener( this );
            _externalUnloadRadioButton.removeItemListener( this );
            _unloadDirectoryNameEditor.removeDocumentListener( this );
            if( _isUnloadingTables )
            {
                _reloadFileNameEditor.removeDocumentListener( this );
            }
            
            super.releaseResources();
        }
        
        // ******************************************************************
        // ItemListener Implementation
        // ******************************************************************

        public void itemStateChanged( ItemEvent ie )
        {
            // Both radio buttons notify this method, so switching between them can call it twice,
            // once for the deselect and once for the select. The update gives the same result each
            // time, so the repeat does nothing more.
            _updateUnloadDirectoryNameEditor();
        }

        // ******************************************************************
        // DocumentListener Implementation
        // ******************************************************************
        
        public void changedUpdate( DocumentEvent de )
        {
            // All three document callbacks go to one handler, so any text change updates the flags
            // and the OK button.
            _handleDocumentEvent( de );
        }


        public void insertUpdate( DocumentEvent de )
        {
            _handleDocumentEvent( de );
        }


        public void removeUpdate( DocumentEvent de )
        {
            _handleDocumentEvent( de );
        }


        /**
         * Tells the two text fields apart by their Document, records user edits, lets the reload
         * path follow the unload directory, and refreshes the OK button.
         */
        protected void _handleDocumentEvent( DocumentEvent de )
        {
            Document document = de.getDocument();
            // Document instances are compared by identity, so each event is matched to the field
            // that fired it.
            if( document == _unloadDirectoryNameEditor.getTextField().getDocument() )
            {
                // Writes made by _updateUnloadDirectoryNameEditor are skipped here, so only typing
                // or browsing marks the field as changed.
                if( !_isUpdatingUnloadDirectory )
                {
                    _wasUnloadDirectoryChanged = true;
                    // The reload path follows only a client-side unload directory; when the unload
                    // directory is on the server, the client reload default stays unchanged.
                    if( _isConnectionLocal || _externalUnloadRadioButton.isSelected() )
                    {
                        _updateReloadFileNameEditor();
                    }
                }
            }
            else if( _isUnloadingTables &&
                     document == _reloadFileNameEditor.getTextField().getDocument() )
            {
                // The same guard as above; once set, the reload changed flag stops
                // _updateReloadFileNameEditor from writing.
                if( !_isUpdatingReloadFile )
                {
                    _wasReloadFileChanged = true;
                }
            }
           
            // Runs for every change, programmatic ones included, so OK always reflects the current
            // text.
            enableComponents();
        }
    }
}
