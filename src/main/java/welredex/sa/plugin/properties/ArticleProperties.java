/*
 * Builds and runs a modal, tabbed properties dialog for one publication article. showDialog picks
 * two pages or four from the publication's sync type, builds the controller, and renders the
 * dialog. The constructor looks up the article's table and decides whether its column list may
 * change before it builds any page. The General and Columns pages always exist; the WHERE clause
 * and subscribe-by restriction pages are added only in the four-page case. Pages that take input
 * fill their widgets from the shared article in _init and register listeners afterwards; their
 * deploy methods stage values on the article through setters, the controller's deploy commits them
 * with modify(), and cancel calls revert().
 */
package welredex.sa.plugin.properties;

import com.welredex.textCompleter.SATextCompleterClient;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyCheckIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyCheckTable;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyEditor;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTableCheckEvent;
import com.sybase.sqlanywhere.util.SQLAnyTableCheckListener;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybRadioButton;

import welredex.sa.SAArticle;
import welredex.sa.SAColumn;
import welredex.sa.SAException;
import welredex.sa.SATable;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.publicationeditor.PublicationEditor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

import javax.swing.Box;
import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

@SuppressWarnings( { "serial", "synthetic-access" } )
public class ArticleProperties
extends SQLAnyBasePropertiesDialogController
{

    // The article being edited. Every page reads its initial values from it and writes staged
    // changes to it, and releaseResources sets it to null.
    protected SAArticle _article;
    // True when the database's synchronization schema change is active or the publication's
    // hasSysSyncRow() is false. When false, the Columns page shows the choice without letting it
    // change, skips verification and writes nothing on deploy.
    protected boolean _canChangeSelectedColumns;
    // The article's base table, looked up once by table id. Its columns fill both the column check
    // table and the subscribe-by column combo box.
    protected SATable _table;

    /**
     * Constructor.
     */
    protected ArticleProperties( SCDialogSupport dialogSupport, SAArticle article, int pageCount )
    throws SAException
    {
        // The caller sizes the page array at 2 or 4 slots, matching the pages filled below.
        super( dialogSupport, new SCPageController[ pageCount ] );
        _article = article;
        // Computed before any page is built, because the ColumnsPage constructor reads it to
        // decide on the warning label and on the flags of each table row.
        _canChangeSelectedColumns = article.getDatabase().isSynchronizationSchemaChangeActive() ||
                                    !article.getPublication().hasSysSyncRow();
        // Must be set before the page constructors run, because ColumnsPage._init and
        // SubscribeByRestrictionPage._init iterate its columns. An SAException from here or from
        // those methods propagates out to showDialog.
        _table = article.getDatabase().getTableSet().getObjectByKey( article.getTableId() );

        // Slots 0 and 1 are filled for every accepted sync type.
        _pageControllers[ 0 ] = new GeneralPage( dialogSupport );
        _pageControllers[ 1 ] = new ColumnsPage( dialogSupport );

        if( pageCount == 4 ) // Log-Scan sync type
        {
            // Only the four-page case creates these two pages. With pageCount 2 the WHERE clause
            // and subscribe-by restriction are neither shown nor written.
            _pageControllers[ 2 ] = new WhereClausePage( dialogSupport );
            _pageControllers[ 3 ] = new SubscribeByRestrictionPage( dialogSupport );
        } // if
    } // constructor(SCDialogSupport,SAArticle,int)

    // ====================================================================
    // PUBLIC METHODS
    // ====================================================================
    /**
     * Launch the properties dialog for the SQL Anywhere Article passed in as
     * an argument. The sync type of the article's publication must be:
     *    PublicationSyncType.DOWNLOAD_ONLY
     *    PublicationSyncType.LOGSCAN
     *    PublicationSyncType.SCRIPTED_UPLOAD
     *
     * @param window  The parent window of the properties dialog.
     * @param article The article whose properties are being shown.
     * @return        true if the deploy() method is called on the controller
     *                (ie, the user clicks the OK or Apply button); otherwise,
     *                return false.
     */
    public static boolean showDialog( Window window, SAArticle article )
    {
        // Create dialog support.
        SCDialogSupport dialogSupport = Support.createDialogSupport( window );

        // Choose the number of pages from the publication's sync type.
        int numPages;
        // Maps the sync type to a page count: DOWNLOAD_ONLY and SCRIPTED_UPLOAD give 2, and
        // LOGSCAN gives 4. Any other value throws an AssertionError before a controller or dialog
        // is built.
        switch( article.getPublication().getSyncType() )
        {
            case DOWNLOAD_ONLY:
            case SCRIPTED_UPLOAD:
            {
                numPages = 2;
                break;
            } // case
            case LOGSCAN:
            {
                numPages = 4;
                break;
            } // case
            default:
            {
                throw new AssertionError( "Unexpected publication sync type: " +
                    article.getPublication().getSyncType() );
            } // case
        } // switch
        // If building the controller fails, the error is reported against the parent window and
        // false is returned, so nothing is rendered.
        try
        {
            dialogSupport.setDialogController( new ArticleProperties( dialogSupport, article, numPages ) );
        } // try
        catch( SAException exception )
        {
            // Building the pages reads from the database (e.g. column data types), which may fail.
            Support.handleSAException( window, exception );
            return false;
        } // catch

        // Setup dialog.
        dialogSupport.setTitle( MessageText.format( Support.getString( "ARTICLE_PROP_WINT" ),
            new Object[] { article.getDisplayName() } ) );
        dialogSupport.setResizable( true );
        dialogSupport.setStandardButtons( true );
        dialogSupport.setModal( true );

        // Because the dialog is modal, this call blocks until the user closes it, and its result
        // is handed straight back to the caller.
        return dialogSupport.render();
    } // showDialog(Window,SAArticle)

    /**
     * Deploy all pages by modifying the article.
     * @return False if an error occurs while modifying the article, otherwise true.
     */
    public boolean deploy()
    {
        try
        {
            // Commits in one call everything the pages staged through the article's setters.
            // clearModified runs only when modify succeeds. On an SAException the error is shown
            // over this dialog, the modified state is left alone, and false is returned.
            _article.modify();
            clearModified();
            return true;
        } // try
        catch( SAException exception )
        {
            Support.showSAException( getJDialog(), exception );
            return false;
        } // catch
    } // deploy()

    /**
     * Revert the article's pending changes.
     * @return True if the dialog can continue, otherwise false.
     */
    public boolean cancel()
    {
        // Discards whatever the pages staged on the article. It always returns true, so cancelling
        // is never blocked.
        _article.revert();
        return true;
    } // cancel()

    /**
     * Release resources.
     */
    public void releaseResources()
    {
        // Drops the article and table references before the base class releases the pages, so
        // neither may be used after this call.
        _article = null;
        _table = null;
        super.releaseResources();
    } // releaseResources()

    // ====================================================================
    // INNER CLASSES
    // ====================================================================

       //////////////////////////////
      //                          //
     // class: ArticleProperties //
    // class: GeneralPage       //
   //                          //
  //////////////////////////////

    protected class GeneralPage
    extends SQLAnyBasePropertiesPageController
    {

        protected SQLAnyLabel _iconLabel = new SQLAnyLabel();
        protected SQLAnyLabel _nameLabel = new SQLAnyLabel();
        /**
         * Each ...TextLabel holds a fixed caption from the resource strings, and its partner label
         * gets its text from the article in _init.
         */
        protected SQLAnyLabel _typeTextLabel;
        protected SQLAnyLabel _typeLabel;
        protected SQLAnyLabel _publicationTextLabel;
        protected SQLAnyLabel _publicationLabel;

        /**
         * Constructor.
         */
        protected GeneralPage( SCDialogSupport dialogSupport )
        {
            // A display-only page: it has no listeners and no deploy, so it never marks the dialog
            // modified.
            super( dialogSupport, Support.getString( "TABP_GENERAL" ) );

            // Add components.
            _panel.add( _iconLabel, 0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS );
            _panel.add( _nameLabel, 1, 0, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS );
            // A separator on its own row divides the icon and name heading from the detail rows
            // below.
            _panel.add( new JSeparator(), 0, 1, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS );

            _typeTextLabel = new SQLAnyLabel( Support.getString( "LABC_TYPE" ) );
            _typeLabel = new SQLAnyLabel();
            _panel.add( _typeTextLabel, 0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS );
            _panel.add( _typeLabel, 1, 2, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS );

            _publicationTextLabel = new SQLAnyLabel( Support.getString( "LABC_PUBLICATION" ) );
            _publicationLabel = new SQLAnyLabel();
            _panel.add( _publicationTextLabel, 0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS );
            _panel.add( _publicationLabel, 1, 3, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS );

            // Glue in the last row fills both ways and takes up spare space, so the label rows
            // stay packed at the top.
            _panel.add( Box.createGlue(), 0, 4, 0, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS_NONE );

            // Runs after every label has been created and added, because _init writes into them.
            _init();
            
        } // constructor(SCDialogSupport)

        // ====================================================================
        // OVERRIDDEN METHODS
        // ====================================================================
        /**
         * Show help.
         */
        public void showHelp()
        {
            Support.showHelpIndex( "HELP_SA_ARTICLE_PROP_GENERAL", _dialogSupport );
        } // showHelp()

        /**
         * Release resources.
         */
        public void releaseResources()
        {
            _iconLabel = null;
            _nameLabel = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _publicationTextLabel = null;
            _publicationLabel = null;
            super.releaseResources();
        } // releaseResources()

        // ====================================================================
        // PROTECTED METHODS
        // ====================================================================
        /**
         * Initialize the page.
         */
        protected void _init()
        {
            // Every value is read from the article and its publication once, at build time.
            // Nothing refreshes them while the dialog is open.
            _iconLabel.setIcon( _article.getLargeIcon() );
            _nameLabel.setText( _article.getDisplayName() );
            _typeLabel.setText( _article.getDisplayType() );
            _publicationLabel.setText( _article.getPublication().getDisplayName() );
        } // _init()

        /**
         * Adds the warning message that the PROPERTIES command produces for this article to the
         * page's panel. It does this before the base class initialises the dialog.
         */
        public void onInitDialog()
        {
            // Add a message for users without the privileges necessary to alter an article option.
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(
                this.getJDialog(), this._panel, SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(
                this.getJDialog(), _article ) );
            super.onInitDialog();    
        } // onInitDialog()

    } // class: GeneralPage

       /////////////////////////////////
      //                             //
     // class: ArticleProperties    //
    // class: ColumnsPage          //
   //                             //
  /////////////////////////////////

    protected class ColumnsPage
    extends SQLAnyBasePropertiesPageController
    implements ActionListener, ItemListener, SQLAnyTableCheckListener
    {

        protected SQLAnyLabel _columnsTextLabel = new SQLAnyLabel( Support.getString( "ARTICLE_PROP_SENC_COLUMNS" ) );

        /**
         * The two radio buttons are grouped below, so choosing one deselects the other. The choice
         * drives both enableComponents and deploy.
         */
        protected SybRadioButton _allColumnsRadioButton;
        protected SybRadioButton _selectedColumnsRadioButton;
        protected SQLAnyCheckTable _columnsCheckTable;
        protected SybButton _selectAllButton;
        protected SybButton _clearAllButton;
        /**
         * Created and added only when the columns cannot be changed. Otherwise it stays null.
         */
        protected SQLAnyMultiLineLabel _cantChangeSelectedColumnsTextMultiLineLabel;

        /**
         * Constructor.
         */
        protected ColumnsPage( SCDialogSupport dialogSupport )
        throws SAException
        {
            super( dialogSupport, Support.getString( "TABP_COLUMNS" ) );

            _panel.add( _columnsTextLabel, 0, 0, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS );

            _allColumnsRadioButton =
                new SybRadioButton( Support.getString( "ARTICLE_PROP_RADB_ALL_COLUMNS" ) );
            _selectedColumnsRadioButton =
                new SybRadioButton( Support.getString( "ARTICLE_PROP_RADC_SELECTED_COLUMNS" ) );
            // Grouping lets only one mode be chosen. Each toggle reaches itemStateChanged once
            // _init has registered the listeners.
            SQLAnyButtonGroup.createButtonGroup(
                new SybRadioButton[] { _allColumnsRadioButton, _selectedColumnsRadioButton } );
            _panel.add( _allColumnsRadioButton, 0, 1, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_FIRST );
            _panel.add( _selectedColumnsRadioButton, 0, 2, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_LAST );

            // The table has four columns: the name cell (check box, icon, name, and the SAColumn
            // as user data), a Long id, the display data type, and the comment. deploy reads names
            // back from column 0.
            _columnsCheckTable = new SQLAnyCheckTable(
                new SQLAnyTableColumnInfo[] {
                    new SQLAnyTableColumnInfo( Support.getString( "TBLH_NAME" ),
                        Support.getString( "TBLH_NAME_TTIP" ) ),
                    new SQLAnyTableColumnInfo( Support.getString( "TBLH_ID" ),
                        Support.getString( "TBLH_ID_TTIP" ), Long.class ),
                    new SQLAnyTableColumnInfo( Support.getString( "TBLH_DATA_TYPE" ),
                        Support.getString( "TBLH_DATA_TYPE_TTIP" ) ),
                    new SQLAnyTableColumnInfo( Support.getString( "TBLH_COMMENT" ),
                        Support.getString( "TBLH_COMMENT_TTIP" ) ) } );
            // Sets only the initial viewport size of the scroll pane.
            _columnsCheckTable.getScrollPane().setPreferredSize( new Dimension( 350, 230 ) );
            // The table spans grid rows 3 and 4, so the Select All and Clear All buttons added at
            // those rows stack beside it.
            _panel.add( _columnsCheckTable.getScrollPane(), 0, 3, 1, 2, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS_INDENT );

            _selectAllButton = new SybButton( Support.getString( "ARTICLE_PROP_BTTN_SELECT_ALL" ) );
            _clearAllButton = new SybButton( Support.getString( "ARTICLE_PROP_BTTN_CLEAR_ALL" ) );
            _panel.add( _selectAllButton, 1, 3, 0, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS );
            _panel.add( _clearAllButton, 1, 4, 0, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS );

            // Explains why the selection is frozen. It is added only when
            // _canChangeSelectedColumns is false.
            if( !_canChangeSelectedColumns )
            {
                _cantChangeSelectedColumnsTextMultiLineLabel =
                    new SQLAnyMultiLineLabel( Support.getString( "ARTICLE_ERRM_CANT_CHANGE_COLS_SYNCH_SCHEMA_CHANGE_NOT_ACTIVE" ) );
                _panel.add( _cantChangeSelectedColumnsTextMultiLineLabel, 0, 5, 0, 0, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS );
            } // if

            // Runs last because it fills the table and selects one of the radio buttons created
            // above. It may throw SAException while reading the table's columns.
            _init();
        } // constructor(SCDialogSupport)

        // ====================================================================
        // OVERRIDDEN METHODS
        // ====================================================================
        /**
         * Callback which handles the dialog framework's enable components event and propagates it to the subcomponents
         * on this property page.
         */
        public void enableComponents()
        {
            // The table follows only the selected-columns button, even when changes are blocked,
            // so a saved selection stays visible. The two buttons also need
            // _canChangeSelectedColumns.
            boolean isEnabled = _selectedColumnsRadioButton.isSelected();

            // A radio button stays enabled if it is selected, or if the selected columns may be changed.
            _allColumnsRadioButton.setEnabled( _allColumnsRadioButton.isSelected() || _canChangeSelectedColumns );
            // Example with changes blocked and all columns chosen: all-columns stays enabled,
            // while selected-columns, the table and both buttons are disabled. With changes
            // allowed and selected columns chosen, everything is enabled.
            _selectedColumnsRadioButton.setEnabled( _selectedColumnsRadioButton.isSelected() || _canChangeSelectedColumns );

            _columnsCheckTable.setEnabled( isEnabled );
            _selectAllButton.setEnabled( isEnabled && _canChangeSelectedColumns );
            _clearAllButton.setEnabled( isEnabled && _canChangeSelectedColumns );
            
        } // enableComponents()

        /**
         * Release resources.
         */
        public void releaseResources()
        {
            // Listeners are detached before the widgets are set to null and the table is
            // destroyed, so no event handler runs against a half-released page.
            _allColumnsRadioButton.removeItemListener( this );
            _selectedColumnsRadioButton.removeItemListener( this );
            _columnsCheckTable.removeTableCheckListener( this );
            _selectAllButton.removeActionListener( this );
            _clearAllButton.removeActionListener( this );
            _columnsCheckTable.destroy();
            _columnsTextLabel = null;
            _allColumnsRadioButton = null;
            _selectedColumnsRadioButton = null;
            _columnsCheckTable = null;
            _selectAllButton = null;
            _clearAllButton = null;
            super.releaseResources();
        } // releaseResources()

        // ====================================================================
        // ActionListener's METHODS
        // ====================================================================
        /**
         * Listen for changes in the dialog's widgets.
         */
        public void actionPerformed( ActionEvent evt )
        {
            // Only the Select All and Clear All buttons register this listener. Either one marks
            // the page modified after its bulk change.
            Object source = evt.getSource();
            if( source == _selectAllButton )
            {
                _selectAllColumns();
            } // if
            else if( source == _clearAllButton )
            {
                _clearAllColumns();
            } // else

            // Some data must have changed.
            setModified( true );
        } // actionPerformed(ActionEvent)

        // ====================================================================
        // ItemListener's METHODS
        // ====================================================================
        /**
         * Listen for changes in the dialog's widgets.
         */
        public void itemStateChanged( ItemEvent event )
        {
            // Fires for both radio buttons as the group toggles. enableComponents rereads the
            // current selection, so the order of the two events does not matter.
            enableComponents();
            setModified( true );
        } // itemStateChanged(ItemEvent)

        // ====================================================================
        // SQLAnyTableCheckListener's METHODS
        // ====================================================================
        /**
         * Listen for changes in the dialog's widgets.
         */
        public void valueChanged( SQLAnyTableCheckEvent evt )
        {
            // Any check or uncheck marks the page modified. The checked rows themselves are read
            // only in deploy.
            setModified( true );
        } // valueChanged(SQLAnyTableCheckEvent)

        /**
         * Show help.
         */
        public void showHelp()
        {
            Support.showHelpIndex( "HELP_SA_ARTICLE_PROP_COLUMNS", _dialogSupport );
        } // showHelp()
        
        /**
         * Verify the components on this deployment page of the article properties dialog controller. 
         * 
         * @return return true if the components are all valid; false otherwise. 
         */
        public boolean verify()
        {
            // If the user cannot change the selected columns for this article, don't do any verification. 
            if( !_canChangeSelectedColumns )
            {
                // When changes are blocked, deploy writes nothing, so there is nothing to
                // validate.
                return true;
            } // if
            
            // Verify that at least one column is specified in the case that the user has selected which columns he 
            // wants.                            
            if( _selectedColumnsRadioButton.isSelected() && 
                _columnsCheckTable.getCheckedRowCount() == 0 )
            {
                // The error is shown over this dialog, focus moves to the table, and false is
                // returned. Example: selected-columns mode with 0 checked rows fails, 1 checked
                // row passes, and all-columns mode always passes.
                Support.showError( this.getJDialog(), Support.getString( "ARTICLE_ERRM_NO_COLUMNS" ) );
                _columnsCheckTable.requestFocusInWindow();
                return false;                    
            } // if
            
            return true;
        } // verify()

        /**
         * Saves values for objects on this page.
         * @return True if the values were successfully set, otherwise false.
         */
        public boolean deploy()
        {
            // Nothing to save if the selected columns cannot be changed.
            if (!_canChangeSelectedColumns)
            {
                // Returning without a setter call leaves the article's column list exactly as it
                // was loaded.
                return true;
            } // if
            
            if( _allColumnsRadioButton.isSelected() )
            {
                // A null list stands for all columns, which matches _init treating null or empty
                // as all columns.
                _article.setColumnNames( null );
            } // if
            else
            {
                // Names come from column 0 of each checked row, in table order. Example: with rows
                // 0 and 2 of three checked, the list holds the first and third column names,
                // whatever order the article held before.
                int[] checkedRows = _columnsCheckTable.getCheckedRows();
                List columnList = new ArrayList();
                for( int z = 0; z < checkedRows.length; z++ )
                {
                    columnList.add( _columnsCheckTable.getTextAt( checkedRows[ z ], 0 ) );
                } // for
                _article.setColumnNames( columnList );
            } // else

            return true;
        } // deploy()

        // ====================================================================
        // PROTECTED METHODS
        // ====================================================================
        /**
         * Fill the columns page and add listeners to its components.
         */
        protected void _init()
        throws SAException
        {
            // Fill out the columns checktable.
            List selectedColumns = _article.getColumnNames();                        
            // Adds one row per table column. Each row starts unchecked, carries
            // _canChangeSelectedColumns as its second flag, and keeps the SAColumn as user data.
            for( SAColumn column : _table.getColumns() )
            {
                _columnsCheckTable.addRow( new Object[] {
                    new SQLAnyCheckIconTextUserData( false, _canChangeSelectedColumns,
                        column.getIcon(), column.getName(), column ),
                    column.getColumnId(),
                     // data type
                    column.getDisplayDataType(),
                     // comment; replace all whitespace by a single space
                    SQLAnyUtils.compressWhitespace( column.getComment() ) } );
            } // for
            // Sizes the id column, index 1, to fit its contents.
            _columnsCheckTable.setColumnWidthToFit( 1 );
            
            // First, determine whether the article uses selected columns or all columns.
            if( selectedColumns == null || selectedColumns.size() == 0)
            {
                // An article whose stored column list is null or empty is shown in all-columns
                // mode.
                _allColumnsRadioButton.setSelected( true );                
            } // if
            else
            {                                
                _selectedColumnsRadioButton.setSelected( true );

                // Next, set the selected columns that are to be synchronized by calling SQLAnyCheckTable#setCheckedAt().
                for( Iterator iterator = selectedColumns.iterator(); iterator.hasNext(); )
                {
                    String columnName = ( String ) iterator.next();
                    int rowPosition;
                    // A stored name with no matching row is skipped. A duplicate name just checks
                    // the same row again.
                    if( ( rowPosition = _columnsCheckTable.findRow( columnName ) ) != -1 )
                    {
                        _columnsCheckTable.setCheckedAt( true, rowPosition, 0 );
                    } // if
                } // for
            } // else
            
            // Register listeners.
            _allColumnsRadioButton.addItemListener( this );
            // Listeners are added only after the table and radio buttons hold the article's
            // values, so loading them never calls setModified.
            _selectedColumnsRadioButton.addItemListener( this );
            _columnsCheckTable.addTableCheckListener( this );
            _selectAllButton.addActionListener( this );
            _clearAllButton.addActionListener( this );
        } // _init()

        /**
         * Select all columns.
         */
        protected void _selectAllColumns()
        {
            // Checks every row. actionPerformed then marks the page modified.
            _columnsCheckTable.checkAllRows();
        } // _selectAllColumns()

        /**
         * Clear all columns.
         */
        protected void _clearAllColumns()
        {
            // Unchecks every row. If deploy were allowed to run with the table empty, verify would
            // first reject selected-columns mode.
            _columnsCheckTable.uncheckAllRows();
        } // _clearAllColumns()

    } // class: ColumnsPage

       //////////////////////////////
      // class: ArticleProperties //
     // class: WhereClausePage   //
    //                          //
   //////////////////////////////

    protected class WhereClausePage
    extends SQLAnyBasePropertiesPageController
    implements DocumentListener
    {

        protected SQLAnyLabel _whereClauseTextLabel;
        /**
         * Created when the field is declared, so the constructor can attach the completer and size
         * the scroll pane right away.
         */
        protected SQLAnyEditor _whereClauseEditor = new SQLAnyEditor();

        /**
         * Constructor.
         */
        protected WhereClausePage( SCDialogSupport dialogSupport )
        {
            super( dialogSupport, Support.getString( "TABP_WHERE_CLAUSE" ) );
            
            // Gives the editor a text completer bound to the article's database connection, so a
            // connection must already exist when the page is built.
            _whereClauseEditor.setTextCompleterClient( new SATextCompleterClient(
            	        _article.getDatabase().getSAConnection().getConnection() ) );
            _whereClauseEditor.getScrollPane().setPreferredSize( new Dimension( 350, 200 ) );
            _whereClauseTextLabel = new SQLAnyLabel( Support.getString( "ARTICLE_PROP_SNCM_WHERE_CLAUSE" ) );
            _whereClauseTextLabel.setLabelFor( _whereClauseEditor );
            
            _panel.add( _whereClauseTextLabel, 0, 0, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS );
            _panel.add( _whereClauseEditor.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS );

            // _init loads the stored clause before adding the document listener, so the initial
            // text does not mark the page modified.
            _init();
        } // constructor(SCDialogSupport)

        // ====================================================================
        // OVERRIDDEN METHODS
        // ====================================================================
        /**
         * Release resources.
         */
        public void releaseResources()
        {
            // The document listener is detached before the editor is destroyed and set to null.
            _whereClauseEditor.getDocument().removeDocumentListener( this );
            _whereClauseEditor.destroy();
            _whereClauseTextLabel = null;
            _whereClauseEditor = null;
            super.releaseResources();
        } // releaseResources()

        // ====================================================================
        // DocumentListener's METHODS
        // ====================================================================
        /**
         * Listen for changes in the dialog's widgets.
         */
        public void changedUpdate( DocumentEvent evt )
        {
            // Attribute changes, insertions and removals all count as modifications, so any edit
            // enables saving.
            setModified( true );
        } // changedUpdate(DocumentEvent)

        /**
         * Listen for changes in the dialog's widgets.
         */
        public void insertUpdate( DocumentEvent evt )
        {
            setModified( true );
        } // insertUpdate(DocumentEvent)

        /**
         * Listen for changes in the dialog's widgets.
         */
        public void removeUpdate( DocumentEvent evt )
        {
            setModified( true );
        } // removeUpdate(DocumentEvent)

        /**
         * Saves values for objects on this page.
         * @return True if the values were successfully set, otherwise false.
         */
        public boolean deploy()
        {
            // The text is trimmed, and if find() locates PublicationEditor.REGEX_WHERE anywhere,
            // everything up to the match end is dropped. Example: a match ending at offset 6 keeps
            // only characters from offset 6 on. With no match, the trimmed text is stored
            // unchanged.
            String whereClause = _whereClauseEditor.getText().trim();
            Matcher matcher = PublicationEditor.REGEX_WHERE.matcher( whereClause );
           
            if( matcher.find() )
            {
                whereClause = whereClause.substring( matcher.end() );
            } // if
            
            // An editor that is blank after trimming stores an empty string, not null.
            _article.setWhereClause( whereClause );
            return true;
        } // deploy()

        /**
         * Show help.
         */
        public void showHelp()
        {
            Support.showHelpIndex( "HELP_SA_ARTICLE_PROP_WHERE", _dialogSupport );
        } // showHelp()

        // ====================================================================
        // PROTECTED METHODS
        // ====================================================================
        /**
         * Fill the where clause editor and add a listener to it.
         */
        protected void _init()
        {
            // The text is set before the listener is attached, so loading does not count as an
            // edit.
            _whereClauseEditor.setText( _article.getWhereClause() );
            _whereClauseEditor.getDocument().addDocumentListener( this );            
        } // _init()

    } // class: WhereClausePage

       /////////////////////////////////////////
      //                                     //
     // class: ArticleProperties            //
    // class: SubscribeByRestrictionPage   //
   //                                     //
  /////////////////////////////////////////

    protected class SubscribeByRestrictionPage
    extends SQLAnyBasePropertiesPageController
    implements ItemListener, DocumentListener
    {

        protected SQLAnyLabel _subscribeByRestrictionTextLabel = new SQLAnyLabel( Support.getString( "ARTICLE_PROP_SENC_SUBSCRIBE_BY_RESTRICTION" ) );
        protected SybRadioButton _subscribeByNoneRadioButton;
        protected SybRadioButton _subscribeByColumnRadioButton;
        /**
         * One entry per table column, built by Support.createITU. In column mode deploy stores the
         * selected entry's string.
         */
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _subscribeByColumnComboBox;
        protected SybRadioButton _subscribeByExpressionRadioButton;
        protected SQLAnyEditor _subscribeByExpressionEditor;
        
        /**
         * Constructor.
         */
        protected SubscribeByRestrictionPage( SCDialogSupport dialogSupport )
        throws SAException
        {
            super( dialogSupport, Support.getString( "TABP_SUBSCRIBE_BY_RESTRICTION" ) );
            
            _panel.add( _subscribeByRestrictionTextLabel, 0, 0, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS );
            
            _subscribeByNoneRadioButton = new SybRadioButton(
                Support.getString( "ARTICLE_PROP_RADB_SUBSCRIBE_BY_NONE" ) );            
            _panel.add( _subscribeByNoneRadioButton, 0, 1, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_FIRST );
            
            _subscribeByColumnRadioButton = new SybRadioButton(
                Support.getString( "ARTICLE_PROP_RADC_SUBSCRIBE_BY_COLUMN" ) );
            // The combo starts empty. _init fills it from the table's columns.
            _subscribeByColumnComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();            
            _panel.add( _subscribeByColumnRadioButton, 0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_MIDDLE );
            _panel.add( _subscribeByColumnComboBox, 1, 2, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS );
            
            _subscribeByExpressionRadioButton = new SybRadioButton(
                Support.getString( "ARTICLE_PROP_RADC_SUBSCRIBE_BY_EXPRESSION" ) );
            _subscribeByExpressionEditor = new SQLAnyEditor();
            // The expression editor gets its own text completer on the article's database
            // connection, like the WHERE clause editor.
            _subscribeByExpressionEditor.setTextCompleterClient( new SATextCompleterClient(
            	        _article.getDatabase().getSAConnection().getConnection() ) );
            _subscribeByExpressionEditor.getScrollPane().setPreferredSize( new Dimension( 300, 150 ) );
            _panel.add( _subscribeByExpressionRadioButton, 0, 3, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_LAST );
            _panel.add( _subscribeByExpressionEditor.getScrollPane(), 0, 4, 0, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS_INDENT );
            
            // The three radio buttons form one group. deploy checks none, then column, and treats
            // the expression button as the remaining case.
            SQLAnyButtonGroup.createButtonGroup( new SybRadioButton[] {
                _subscribeByNoneRadioButton, _subscribeByColumnRadioButton, _subscribeByExpressionRadioButton } );
            // Runs after grouping, so selecting a button in _init deselects the others. It may
            // throw SAException while reading the table's columns.
            _init();
        } // constructor(SCDialogSupport)
        
        // ====================================================================
        // OVERRIDDEN METHODS
        // ====================================================================
        /**
         * Callback which handles the dialog framework's enable components event and propagates it to the subcomponents
         * on this property page.
         */
        public void enableComponents()
        {
            // The combo and the editor are each enabled only while their own radio button is
            // selected. In none mode both are disabled.
            _subscribeByColumnComboBox.setEnabled( _subscribeByColumnRadioButton.isSelected() );
            _subscribeByExpressionEditor.setEnabled( _subscribeByExpressionRadioButton.isSelected() );
        }
        /**
         * Release resources.
         */
        public void releaseResources()
        {
            // Detaches all five listeners that _init registered (four item listeners and one
            // document listener) before destroying the editor and setting the fields to null.
            _subscribeByNoneRadioButton.removeItemListener( this );
            _subscribeByColumnRadioButton.removeItemListener( this );
            _subscribeByColumnComboBox.removeItemListener( this );
            _subscribeByExpressionRadioButton.removeItemListener( this );
            _subscribeByExpressionEditor.getDocument().removeDocumentListener( this );
            _subscribeByExpressionEditor.destroy();
            _subscribeByRestrictionTextLabel = null;
            _subscribeByNoneRadioButton = null;
            _subscribeByColumnRadioButton = null;
            _subscribeByColumnComboBox = null;
            _subscribeByExpressionRadioButton = null;
            _subscribeByExpressionEditor = null;
            super.releaseResources();
        } // releaseResources()

        // ====================================================================
        // ItemListener's METHODS
        // ====================================================================
        /**
         * Listen for changes in the dialog's widgets.
         */
        public void itemStateChanged( ItemEvent event )
        {
            // Fires for radio button toggles and for combo selection changes. Each one refreshes
            // the enabled state and counts as a modification.
            enableComponents();
            setModified( true );
        } // itemStateChanged(ItemEvent)

        // ====================================================================
        // DocumentListener's METHODS
        // ====================================================================
        /**
         * Listen for changes in the dialog's widgets.
         */
        public void changedUpdate( DocumentEvent evt )
        {
            // Any edit of the expression text marks the page modified, even when expression mode
            // is not selected.
            setModified( true );
        } // changedUpdate(DocumentEvent)

        /**
         * Listen for changes in the dialog's widgets.
         */
        public void insertUpdate( DocumentEvent evt )
        {
            setModified( true );
        } // insertUpdate(DocumentEvent)

        /**
         * Listen for changes in the dialog's widgets.
         */
        public void removeUpdate( DocumentEvent evt )
        {
            setModified( true );
        } // removeUpdate(DocumentEvent)

        /**
         * Saves values for objects on this page.
         * @return True if the values were successfully set, otherwise false.
         */
        public boolean deploy()
        {
            // None mode stores null, which _init later reads back as none mode.
            if( _subscribeByNoneRadioButton.isSelected() )
            {
                _article.setSubscribeByRestriction( null );
            } // if
            else if( _subscribeByColumnRadioButton.isSelected() )
            {
                // Column mode stores the combo's selected string exactly as shown, with no quoting
                // added here.
                _article.setSubscribeByRestriction( _subscribeByColumnComboBox.getSelectedString() );
            } // else
            else
            {
                // Expression mode trims the text and drops everything up to the end of the first
                // PublicationEditor.REGEX_SUBSCRIBE_BY match. Example: a blank editor stores an
                // empty string, which _init later shows as none mode because its length is 0.
                String restriction = _subscribeByExpressionEditor.getText().trim();
                Matcher matcher = PublicationEditor.REGEX_SUBSCRIBE_BY.matcher( restriction );
               
                if( matcher.find() )
                {
                	restriction = restriction.substring( matcher.end() );
                } // if
                _article.setSubscribeByRestriction( restriction );
            } // else
            return true;
        } // deploy()

        /**
         * Show help.
         */
        public void showHelp()
        {
            Support.showHelpIndex( "HELP_SA_ARTICLE_PROP_SUBSCRIBE", _dialogSupport );
        } // showHelp()

        // ====================================================================
        // PROTECTED METHODS
        // ====================================================================
        /**
         * Initialize the page.
         */
        protected void _init()
        throws SAException
        {
            // First, populate the subscribe by column combo box.
            for( SAColumn column : _table.getColumns() )
            {
                // One entry per table column, in the order the table returns them.
                _subscribeByColumnComboBox.addItem( Support.createITU( column ) );
            } // for
            
            // Next, select the appropriate button.
            String subscribeByRestriction = _article.getSubscribeByRestriction();
            // A null or empty stored restriction selects none mode and leaves the combo and editor
            // untouched.
            if( subscribeByRestriction == null || subscribeByRestriction.length() == 0 )
            {
                _subscribeByNoneRadioButton.setSelected( true );
            } // if
            else
            {                              
                // The restriction is passed through SQLAnyUtils.unquote with the double-quote
                // character and then looked up among the combo entries. A hit selects column mode
                // and that entry.
                int index = _subscribeByColumnComboBox.findItem( SQLAnyUtils.unquote( subscribeByRestriction, '"', Character.MIN_VALUE, true, true ) );
                if( index != -1 )
                {
                    _subscribeByColumnRadioButton.setSelected( true );
                    _subscribeByColumnComboBox.setSelectedIndex( index );
                } // if
                else
                {
                    _subscribeByExpressionRadioButton.setSelected( true );
                    // With no matching column, expression mode shows the stored text as it is, not
                    // the unquoted form.
                    _subscribeByExpressionEditor.setText( subscribeByRestriction );
                } // else
            } // else
            
            // Finally, register listeners.
            _subscribeByNoneRadioButton.addItemListener( this );
            // Listeners are registered only after the buttons, combo and editor hold the article's
            // values, so loading never calls setModified.
            _subscribeByColumnRadioButton.addItemListener( this );
            _subscribeByColumnComboBox.addItemListener( this );
            _subscribeByExpressionRadioButton.addItemListener( this );
            // The document listener marks later edits to the expression as modifications.
            _subscribeByExpressionEditor.getDocument().addDocumentListener( this );
        } // _init()

    } // class: SubscribeByRestrictionPage

} // class: ArticleProperties
