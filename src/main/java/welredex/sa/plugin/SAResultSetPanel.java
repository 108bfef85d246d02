/*
 * Shows the rows of a table or view, or the vocabulary of a text index, in a ResultSetTable, and
 * lets the user edit a table's rows. openQuery first calls _canOpenQuery, which checks privileges
 * and may offer to refresh or recompile the object. It then builds a SELECT with an optional ORDER
 * BY, opens it with date/time values returned as strings, and gives the result set to the table
 * inside a CancelableTask run by CancelableTaskRunner. Edits go through the inner
 * SAPluginResultSetTableClient, which asks for confirmation and resets date_order around each
 * statement. closeQuery and cancelQuery share the _isQueryOpen, _query and _statement state and
 * commit afterwards so row locks are released.
 */
package welredex.sa.plugin;

import com.sybase.resultSetTable.ResultSetTable;
import com.sybase.resultSetTable.ResultSetTableClient;
import com.sybase.resultSetTable.ResultSetTableEvent;
import com.sybase.resultSetTable.SAResultSetTableClient;
import com.sybase.resultSetTable.ScrollableResultSet;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyResultSetPanel;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetListener;

import welredex.sa.SAConnection;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAPredefinedRole;
import welredex.sa.SAQuery;
import welredex.sa.SASecureFeature;
import welredex.sa.SATable;
import welredex.sa.SATextIndex;
import welredex.sa.SAView;
import welredex.sa.plugin.dialogs.TextIndexRefreshDataDialog;
import welredex.sa.plugin.dialogs.ViewRefreshDataDialog;

import java.awt.Window;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.EnumSet;

import javax.swing.JOptionPane;
import javax.swing.RowSorter;
import javax.swing.SortOrder;

/**
 * One instance serves exactly one database object; the constructor that is called fixes _type and
 * sets the one matching object field, and the other two object fields stay null.
 */
public class SAResultSetPanel
    extends SQLAnyResultSetPanel
    implements ModeChangeListener, SQLAnySemanticObjectSetListener
{
    /* Type */

    public static enum ObjectType
    {
        /**
         * The kind chosen here selects the object field, the SELECT statement, the ORDER BY rules
         * and the privilege checks that openQuery and _canOpenQuery use.
         */
        TABLE,
        VIEW,
        TEXT_INDEX
    }

    /* Static operations */

    public static boolean isDataDetailsTabSelected()
    {
        // Compares the selected details tab with the localized TABP_DATA title, the same title the
        // table and view constructors pass to the superclass.
        return Support.isDetailsTabSelected( Support.getString( "TABP_DATA" ) );
    }


    /**
     * Same check against TABP_VOCABULARY, the title the text index constructor passes to the
     * superclass.
     */
    public static boolean isVocabularyDetailsTabSelected()
    {
        return Support.isDetailsTabSelected( Support.getString( "TABP_VOCABULARY" ) );
    }


    /* Instance variables */

    protected ObjectType _type;

    /**
     * Only the field matching _type is non-null until destroy clears all three.
     */
    protected SATable _dbTable;
    protected SAView _dbView;
    protected SATextIndex _dbTextIndex;

    /**
     * Taken from the database object at construction; every query, commit, option change and SQL
     * trace in this class goes through it.
     */
    protected SADatabase _database;

    /**
     * _statement is read and written under the lock on this, so cancelQuery can cancel the
     * statement that openQuery is executing.
     */
    protected SAQuery _query;
    protected Statement _statement;
    /**
     * _isQueryOpen becomes true only once a result set has been obtained; _isQueryOpening blocks a
     * second openQuery until the first one has finished.
     */
    protected boolean _isQueryOpen;
    protected boolean _isQueryOpening;

    /**
     * Non-null only while openQuery is loading data; handleException reads its flags to decide
     * whether to report errors and whether to close the progress dialog.
     */
    protected CancelableTask _task;


    /* Operations */

    public SAResultSetPanel( SATable dbTable )
    {
        super( Support.getString( "TABP_DATA" ) );
        _type = ObjectType.TABLE;
        _dbTable = dbTable;
        _database = _dbTable.getDatabase();
        // Registers the table as the semantic object of the inherited _scItem; the view and text
        // index constructors do the same with their own objects.
        _scItem.setSemanticObject( dbTable );
    }


    public SAResultSetPanel( SAView dbView )
    {
        super( Support.getString( "TABP_DATA" ) );
        _type = ObjectType.VIEW;
        _dbView = dbView;
        _database = _dbView.getDatabase();
        _scItem.setSemanticObject( dbView );
    }


    public SAResultSetPanel( SATextIndex dbTextIndex )
    {
        // Text indexes get the vocabulary tab title, so isVocabularyDetailsTabSelected matches
        // these panels rather than isDataDetailsTabSelected.
        super( Support.getString( "TABP_VOCABULARY" ) );
        _type = ObjectType.TEXT_INDEX;
        _dbTextIndex = dbTextIndex;
        _database = _dbTextIndex.getDatabase();
        _scItem.setSemanticObject( dbTextIndex );
    }


    /* #destroy() declared in superclass */
    @Override
    public synchronized void destroy()
    {
        // Repeat calls return here. After the fields below are cleared, methods that switch on
        // _type must not be called, because switching on a null enum throws NullPointerException.
        if( _isDestroyed ) return;
        super.destroy();

        _type = null;
        _dbTable = null;
        _dbView = null;
        _dbTextIndex = null;
        _database = null;
        _query = null;
        _statement = null;
        _task = null;
    }


    public ObjectType getObjectType()
    {
        return _type;
    }


    public String getIndexName()
    {
        // Returns null for table and view panels, since only the text index constructor sets
        // _dbTextIndex.
        return( _dbTextIndex != null ? _dbTextIndex.getIndexName() : null );
    }


    public String getObjectName()
    {
        // For a text index this is the name of the indexed table or view, not the index name;
        // getIndexName supplies the index name.
        switch( _type )
        {
            case TABLE:      return _dbTable.getName();
            case VIEW:       return _dbView.getName();
            case TEXT_INDEX: return _dbTextIndex.getObjectName();
            default:         throw new AssertionError( "Unexpected object type:" + _type );
        }
    }


    /**
     * Same mapping as getObjectName; _isSystemObject relies on it to compare the owner with the
     * DBO role name.
     */
    public String getObjectOwner()
    {
        switch( _type )
        {
            case TABLE:      return _dbTable.getOwner();
            case VIEW:       return _dbView.getOwner();
            case TEXT_INDEX: return _dbTextIndex.getObjectOwner();
            default:         throw new AssertionError( "Unexpected object type:" + _type );
        }
    }


    public SADatabase getDatabase()
    {
        return _database;
    }


    /* Returns true if the query is open; false otherwise. */
    public boolean isQueryOpen()
    {
        return _isQueryOpen;
    }


    /**
     * Each call builds a new client, whose constructor reads the connection from _database, so the
     * panel must not be destroyed yet.
     */
    public ResultSetTableClient getResultSetTableClient()
    {
        return new SAPluginResultSetTableClient();
    }


    public void initTable()
    {
        // Apply the table data font preference.
        String table = Support.getProfile().readString( "TableDataFont" );
        // A missing preference is handled like "SYSTEM"; any value other than "SYSTEM" or "EDITOR"
        // is parsed as a font description and passed with selector 2.
        if(( table == null ) || table.equals( "SYSTEM" ))
        {
            _table.setFont( 0, null );
        }
        else if( table.equals( "EDITOR" ))
        {
            _table.setFont( 1, null );
        }
        else
        {
            _table.setFont( 2, PluginPreferencesProperties.parseFontDescription( table ));
        }
    }


    public void addListeners( boolean detached )
    {
        // A detached panel registers nothing, so removeListeners must be called with the same flag
        // for the add and remove calls to pair up.
        if( !detached )
        {
            Support.addResultSetPanel( this );
            Support.getModeManager().addModeChangeListener( this );
            _addObjectSetListener();
        }
    }


    public void removeListeners( boolean detached )
    {
        if( !detached )
        {
            // Unregisters in the reverse order of addListeners.
            _removeObjectSetListener();
            Support.getModeManager().removeModeChangeListener( this );
            Support.removeResultSetPanel( this );
        }
    }


    public void openQuery( final RowSorter.SortKey sortKey, final boolean userRequested )
    {
        // A second call made while a query is open or still opening does nothing; closeQuery or
        // cancelQuery must clear _isQueryOpen first.
        if(( _isQueryOpen ) || ( _isQueryOpening ))
            return;

        try
        {
            // Set _isQueryOpening while opening so that a nested call returns immediately.

            _isQueryOpening = true;

            // On refusal the finally block still runs with _task null, so the table is hidden.
            if( !_canOpenQuery( userRequested ))
                return;

            // Build the SELECT statement for the object.

            StringBuilder buf = new StringBuilder( 128 );
            switch( _type )
            {
                case TABLE:
                {
                    buf.append( _dbTable.getSelectStatement() );

                    // Configure the statement to show the ORDER BY clause if the
                    // user clicked a column header. Otherwise, apply the default
                    // ORDER BY clause if there is one.

                    if( sortKey != null )
                    {
                        // Sort keys count columns from zero and SQL ordinals from one; for example
                        // column 2 sorted descending gives " ORDER BY 3 DESC".
                        buf.append( " ORDER BY " ).append( String.valueOf( sortKey.getColumn() + 1 ));
                        if( sortKey.getSortOrder() == SortOrder.DESCENDING ) buf.append( " DESC" );
                    }
                    else
                    {
                        // Null and empty defaults are skipped, so the table's SELECT runs unsorted
                        // when no column header was clicked.
                        String defaultOrderBy = _dbTable.getDefaultOrderByClause();
                        if(( defaultOrderBy != null ) && !defaultOrderBy.isEmpty() )
                            buf.append( ' ' ).append( defaultOrderBy );
                    }
                    break;
                }
                case VIEW:
                {
                    // Views take no default ORDER BY; without a sort key their SELECT runs as
                    // returned by getSelectStatement.
                    buf.append( _dbView.getSelectStatement() );

                    // Configure the statement to show the ORDER BY clause if the
                    // user clicked a column header.

                    if( sortKey != null )
                    {
                        buf.append( " ORDER BY " ).append( String.valueOf( sortKey.getColumn() + 1 ));
                        if( sortKey.getSortOrder() == SortOrder.DESCENDING ) buf.append( " DESC" );
                    }
                    break;
                }
                case TEXT_INDEX:
                {
                    buf.append( _dbTextIndex.getVocabularySelectStatement() );

                    // Configure the statement to show the ORDER BY clause if the
                    // user clicked a column header. Otherwise, apply the default
                    // ORDER BY clause of the vocabulary.

                    if( sortKey != null )
                    {
                        buf.append( " ORDER BY " ).append( String.valueOf( sortKey.getColumn() + 1 ));
                        if( sortKey.getSortOrder() == SortOrder.DESCENDING ) buf.append( " DESC" );
                    }
                    else
                    {
                        // The vocabulary default is appended without a null or empty check, unlike
                        // the table default above.
                        buf.append( ' ' ).append( _dbTextIndex.getVocabularyDefaultOrderByClause() );
                    }
                    break;
                }
                default:
                    throw new AssertionError( "Unexpected object type:" + _type );
            }
            
            // Declared final so the anonymous task below can hand it to the table.
            final ResultSet resultSet;

            // Temporarily return date/time values as strings while the result set is opened.
            
            try
            {
                // The finally block sets the option to Off rather than restoring any earlier
                // value.
                _setReturnDateTimeAsString( true );

                // The statement is kept so that cancelQuery() can cancel it.

                _query = _database.createQuery();
                // Creating the statement and running the query under the lock means cancelQuery
                // either sees no statement or the one that produced this result set.
                synchronized( this )
                {
                    _statement = _database.createStatement();
                    resultSet = _query.getResultSet( buf.toString(), _statement );
                }
                // Stays false when getResultSet throws, so a later openQuery can try again.
                _isQueryOpen = true;
            }
            finally
            {
                // Restore return_date_time_as_string=OFF.
                
                _setReturnDateTimeAsString( false );
            }

            // The data can be edited only for base tables whose result set is editable.
            
            ScrollableResultSet rSet = new ScrollableResultSet(
                _database.getConnection(), resultSet, -1, 2 );
            // Views and text index vocabularies are always read-only; a table is editable only if
            // the scrollable result set reports that it is.
            _table.setEditable( ( _type == ObjectType.TABLE ) && rSet.isEditable() );

            // Set up the task that loads the data into the table and waits until it is available.
            
            _task = new CancelableTask()
            {
                // Hands the result set to the table and then blocks on _dataAvailableLock; the
                // task ends only when that lock is notified or the thread is interrupted.
                @Override
                public void run() throws SAException
                {
                    // Exceptions while loading are ignored here.
                    try
                    {
                        synchronized (_dataAvailableLock)
                        {
                            try
                            {
                                _table.setResultSet( _database.getConnection(), resultSet, getObjectOwner(),
                                        getObjectName(), null, true);
                                _dataAvailableLock.wait();
                            }
                            catch (InterruptedException e) { }
                        }
                    }
                    catch (Throwable t) { }
                }

                // Cancelling from the progress UI goes through cancelQuery, which cancels the
                // running statement and hides the table.
                @Override
                public void cancel() { cancelQuery(); }

                @Override
                public SAConnection getProgressConnection() { return null; }

                @Override
                public boolean handleError( Window owner, Throwable e ) { return false; }
            };
            // Once this returns, the finally block reads the task's hasCompleted, wasSuccessful
            // and wasCancelled flags to decide whether the table is shown.
            CancelableTaskRunner.runTask( Support.getViewerFrame(),
                Support.getString( "DATA_TABP_WINT_LOADING_DATA" ),
                Support.getString( "LBLE_LOADING" ),
                _task );
        }
        catch( SAException ex )
        {
            // Exceptions with no localized message are shown with the generic cannot-get-row text
            // instead.
            if( ex.getLocalizedMessage() != null )
                Support.showSAException( ex );
            else
                Support.showSAException( ex, Support.getString( "ERRM_CANNOT_GET_ROW" ));
        }
        finally
        {
            // A destroyed panel is left as it is; _task and _isQueryOpening are not reset.
            if( !_isDestroyed )
            {
                // Show the table only if loading completed successfully.
                
                _table.setVisible( ( _task != null ) && _task.hasCompleted.get()
                    && _task.wasSuccessful.get() && !_task.wasCancelled.get() );
                // Cleared so that later table events reaching handleException do not see a
                // finished task.
                _task = null;
                _isQueryOpening = false;
            }
        }
    }


    /**
     * Does nothing if no query is open. If the current edit cannot be completed, focus goes back
     * to the table and the query stays open, yet the finally block still commits.
     */
    public void closeQuery()
    {
        if( _isDestroyed || !_isQueryOpen )
            return;

        try
        {
            if( !_table.completeEditing() )
            {
                _table.requestFocusInWindow();
                return;
            }

            // Close ResultSetTable and set it invisible.

            _table.interrupt();
            _table.setVisible( false );
            // _isQueryOpen is cleared only together with a non-null _query.
            if( _query != null )
            {
                _query.close();
                _isQueryOpen = false;
                _query = null;
            }
        }
        finally
        {
            clearDatabaseLocks();
        }
    }


    /**
     * Differs from closeQuery in that it cancels the running statement instead of closing the
     * query, and it clears _isQueryOpen even when no statement is held.
     */
    public void cancelQuery()
    {
        if( _isDestroyed || !_isQueryOpen )
            return;

        try
        {
            if( !_table.completeEditing() )
            {
                _table.requestFocusInWindow();
                return;
            }

            // Interrupt ResultSetTable and set it invisible.

            _table.interrupt();
            _table.setVisible( false );
            synchronized( this )
            {
                if( _statement != null )
                {
                    try
                    {
                        // Any failure while cancelling is ignored, and the finally block drops the
                        // statement so it is not cancelled twice.
                        _statement.cancel();
                    }
                    catch( Throwable ex )
                    {
                    }
                    finally
                    {
                        _statement = null;
                    }
                }
            }
            _isQueryOpen = false;
            _query = null;
        }
        finally
        {
            clearDatabaseLocks();
        }
    }


    /* Commits the current transaction to release the locks held on the data.
     */
    public void clearDatabaseLocks()
    {
        // Skipped when the panel is destroyed or disconnected; a failed commit is ignored, so
        // callers cannot tell whether locks were released.
        if(( _database != null ) && _database.isConnected() )
        {
            try
            {
                _database.commit();
            }
            catch( SAException ex )
            {
            }
        }
    }

    /**
     * Reflects the flag openQuery sets, which can only be true for base tables.
     */
    public boolean isEditable()
    {
    	return _table.isEditable();
    }


    /* Operation 0 is insert, 1 delete, 2 update and 3 cancel. */
    public boolean confirmOperation( int operation )
    {
        // Each case shows a yes/no dialog whose do-not-show-again choice is stored in the profile
        // under its own key, such as "ConfirmDeleteRow" for 1, and returns the user's answer.
        switch( operation )
        {
            case 0:
            {
                return DoNotShowAgainDialog.showQuestionYesNoDialog( _viewerManager.getViewerFrame(),
                        Support.getString( "DATA_TABP_QUES_CONFIRM_INSERT" ),
                        Support.getProfile(), "ConfirmInsertRow", true );
            }
            case 1:
            {
                return DoNotShowAgainDialog.showQuestionYesNoDialog( _viewerManager.getViewerFrame(),
                        Support.getString( "DATA_TABP_QUES_CONFIRM_DELETE" ),
                        Support.getProfile(), "ConfirmDeleteRow", true );
            }
            case 2:
            {
                return DoNotShowAgainDialog.showQuestionYesNoDialog( _viewerManager.getViewerFrame(),
                        Support.getString( "DATA_TABP_QUES_CONFIRM_UPDATE" ),
                        Support.getProfile(), "ConfirmUpdateRow", true );
            }
            case 3:
            {
                return DoNotShowAgainDialog.showQuestionYesNoDialog( _viewerManager.getViewerFrame(),
                        Support.getString( "DATA_TABP_QUES_CONFIRM_CANCEL" ),
                        Support.getProfile(), "ConfirmCancelRow", true );
            }
        }
        
        // Any code other than 0 to 3 reaches this line.
        throw new AssertionError( "Unexpected operation type: " + operation );
    }


    /**
     * Always returns true. When the loading task has been cancelled, errors are suppressed
     * entirely.
     */
    public boolean handleException( ResultSetTableEvent evt )
    {
        // Do not report errors after the task was cancelled.

        if(( _task != null ) && _task.wasCancelled.get() )
        {
            return true;
        }

        // Report the exception.

        Exception ex = evt.getException();
        // Non-SQL exceptions, and any exception after destroy has cleared _database, are shown as
        // detail errors without a rollback.
        if(( _database == null ) || !( ex instanceof SQLException ))
        {
            Support.showDetailsError( ex, Support.getString( "ERRM_CANNOT_GET_ROW" ));
        }
        else
        {
            SQLException se = ( SQLException )ex;
            Support.showSQLException( se, Support.getString( "ERRM_CANNOT_GET_ROW" ));

            String sqlstate = se.getSQLState();
            int errorcode = se.getErrorCode();
            // Only this exact pairing of SQLSTATE and vendor error code triggers a rollback; a
            // rollback failure is shown rather than ignored.
            if(( sqlstate != null ) && sqlstate.equals( "HY000" ) && ( errorcode == -660 ))
            {
                // Roll back after error -660.
                try
                {
                    _database.rollback();
                }
                catch( SAException ex1 )
                {
                    Support.showSAException( ex1 );
                }
            }
        }

        // Close the progress dialog.

        if(( _task != null ) && !_task.hasCompleted.get() && ( _task.runner != null ) && ( _task.runner._dialog != null ))
            _task.runner._dialog._cancel();

        // After reporting, the progress dialog of a task that has not completed is cancelled
        // through its runner, so the load does not keep waiting.
        return true;
    }


    /* #canModeChange() declared in interface */
    public boolean canModeChange()
    {
        // Leaving the current mode is allowed only if the inherited onKillActiveNotification
        // agrees.
        return( onKillActiveNotification() );
    }


    /* #modeChanged(boolean) declared super interface */
    public void modeChanged( boolean isActive )
    {
    }


    /* #modeChanged(Mode, Mode) declared super interface */
    public void modeChanged( ModeManager.Mode previousMode, ModeManager.Mode activeMode )
    {
    }


    /* #objectSetChanged(SQLAnySemanticObjectSetEvent) declared in super interface */
    public void objectSetChanged( SQLAnySemanticObjectSetEvent evt )
    {
        // If the panel is active, ignore the event.

        if( _isActive )
            return;

        // Otherwise close the query, since the column set changed.

        closeQuery();
    }


    /* Inner class that derives from SAResultSetTableClient. It confirms changes and
     * adjusts connection options around the statements it executes.
     */
    protected class SAPluginResultSetTableClient
        extends SAResultSetTableClient
    {
        /* Operations */

        protected SAPluginResultSetTableClient()
        {
            // Reads the connection through _database, so the client must be built before destroy
            // clears that field.
            super( _database.getSAConnection().getConnection(), Support.getViewerFrame() );
        }


        /* #executeSQL(ResultSetTable,Operation,String,Object[],int[]) declared in superclass */
        @Override
        public NextAction executeSQL( ResultSetTable sender, ResultSetTableClient.Operation operation, String sql,
                                      Object[] data, int[] types )
        {
            // Prompt user as needed to confirm table update for INSERT, DELETE and UPDATE.

            Boolean wereTableChangesConfirmed = null;
            // For each row-changing operation, objects owned by the DBO role get the system-table
            // prompt and all others get confirmOperation; an operation that is not a delete,
            // insert or update is treated as confirmed without a prompt.
            if(( operation == ResultSetTableClient.Operation.DELETE ) ||
               ( operation == ResultSetTableClient.Operation.MULTIPLE_DELETE ))
            {
                // System objects use a separate confirmation prompt.
                wereTableChangesConfirmed = ( _isSystemObject() && _promptForSystemTableChange() ) ||
                                            ( !_isSystemObject() && confirmOperation( 1 ));
            }
            else if( operation == ResultSetTableClient.Operation.INSERT )
            {
                // System objects use a separate confirmation prompt.
                wereTableChangesConfirmed = ( _isSystemObject() && _promptForSystemTableChange() ) ||
                                            ( !_isSystemObject() && confirmOperation( 0 ));
            }
            else if( operation == ResultSetTableClient.Operation.UPDATE )
            {
                // System objects use a separate confirmation prompt.
                wereTableChangesConfirmed = ( _isSystemObject() && _promptForSystemTableChange() ) ||
                                            ( !_isSystemObject() && confirmOperation( 2 ));
            }
            else
            {
                wereTableChangesConfirmed = Boolean.TRUE;
            }

            NextAction result;
            if( wereTableChangesConfirmed == null )
            {
                result = NextAction.RETRY;
            }
            else if( wereTableChangesConfirmed == false )
            {
                // Declining stops only the current row, except for a multiple delete, where
                // CANCEL_ALL stops the rest of the batch as well.
                result = ( operation == ResultSetTableClient.Operation.MULTIPLE_DELETE )
                        ? NextAction.CANCEL_ALL
                        : NextAction.CANCEL;
            }
            else
            {
                // Reset the date order temporarily while the statement executes.
                String savedDateOrder = _getDateOrder();
                try
                {
                    // Statements run with date_order reset to its default. The saved value is
                    // restored afterwards; if reading it failed, it is null and the restore resets
                    // the option again.
                    _setDateOrder( null );
                    _logSQLStatement( sql );
                    // The statement is logged to the connection's SQL trace before the superclass
                    // runs it.
                    result = super.executeSQL( sender, operation, sql, data, types );
                }
                finally
                {
                    _setDateOrder( savedDateOrder );
                }
            }
            
            // If update of the row has been completed, then the lock on the
            // modified rows may be released.
            
            if( result == NextAction.COMPLETE )
                clearDatabaseLocks();
            
            // Update the viewer selection unless the operation is to be retried.
            
            if( result != NextAction.RETRY )
                _updateViewerSelection();
            
            // A COMPLETE result has already committed to release row locks, and the viewer
            // selection has been updated for every result except RETRY.
            return result;
        }
        
        
        /* #executeRefetchSQL(ResultSetTable,Operation,String,Object[],int[],RefetchCallback) declared in superclass */
        @Override
        public boolean executeRefetchSQL( ResultSetTable sender, ResultSetTableClient.Operation operation, String sql,
                                          Object[] data, int[] types, RefetchCallback callback )
        {
            // Reset the date order temporarily while the statement executes.
            String savedDateOrder = _getDateOrder();
            // The date order is restored in the outer finally, after the inner finally has
            // switched date/time-as-string back to Off.
            try
            {
                _setDateOrder( null );
                try
                {
                    _setReturnDateTimeAsString( true );
                    _logSQLStatement( sql );
                    // The refetch runs with date/time values returned as strings, matching how
                    // openQuery opened the result set.
                    return super.executeRefetchSQL( sender, operation, sql, data, types, callback );
                }
                finally
                {
                    _setReturnDateTimeAsString( false );
                }
            }
            finally
            {
                _setDateOrder( savedDateOrder );
            }            
        }
    }


    /* Operations */

    /* Adds listener to current object set. */

    protected void _addObjectSetListener()
    {
        // Text index panels register no listener here, so a column change reaches objectSetChanged
        // only for tables and views.
        switch( _type )
        {
            case TABLE:      _dbTable.getColumnSet().addObjectSetListener( this );      break;
            case VIEW:       _dbView.getColumnSet().addObjectSetListener( this );       break;
            case TEXT_INDEX: break;
            default:         throw new AssertionError( "Unexpected object type: " + _type );
        }
    }


    /* Removes listener from current object set. */

    protected void _removeObjectSetListener()
    {
        // A disconnected database skips the removal entirely.
        if( !_database.isConnected() )
            return;

        switch( _type )
        {
            case TABLE:      _dbTable.getColumnSet().removeObjectSetListener( this );      break;
            case VIEW:       _dbView.getColumnSet().removeObjectSetListener( this );       break;
            case TEXT_INDEX: break;
            default:         throw new AssertionError( "Unexpected object type: " + _type );
        }
    }


    /* Returns true if the query can be opened, after checking privileges and
     * prompting to recompile or refresh the object as needed; returns false
     * otherwise. A fatal exception will be thrown if an unexpected object type
     * is encountered.
     */
    protected boolean _canOpenQuery( boolean userRequested )
    {
        // Every path that returns false has already shown a message or a declined prompt, or it
        // was an automatic open of an object that is not ready, which fails silently.
        switch( _type )
        {
            case TABLE:
            {
                // When not requested by the user, only check that the table
                // is selectable.
                
                if( userRequested )
                {
                    // A user-requested open reports missing privileges through the command; only
                    // then does control reach the proxy check below.
                    if( !SAPluginCommand.TABLE_VIEW_DATA_IN_ISQL.reportInsufficientPrivileges( Support.getViewerFrame(), _dbTable ))
                    {
                        return( false );
                    }
                }
                else
                {
                    try
                    {
                        // Automatic opens only check that the table can be selected, and the break
                        // below leaves the switch, skipping the proxy authorization check.
                        if( !_database.isSelectable( _dbTable.getOwner(), _dbTable.getName() ))
                        {
                            return( false );
                        }
                    }
                    catch( SAException ex )
                    {
                        Support.handleSAException( ex );
                        return( false );
                    }
                    break;
                }

                // If this is a table presentation for a directory or remote
                // server, then the appropriate authorization is required.
                
                if( _dbTable.isProxy() )
                {
                    try
                    {
                        // Directory-server proxies need both DIRECTORY and REMOTE_DATA_ACCESS
                        // unlocked; every other proxy needs only REMOTE_DATA_ACCESS.
                        EnumSet<SASecureFeature> authRequired = ( _dbTable.getServerType() == SATable.ServerType.DIRSERVER )
                                ? EnumSet.of( SASecureFeature.DIRECTORY, SASecureFeature.REMOTE_DATA_ACCESS )
                                : EnumSet.of( SASecureFeature.REMOTE_DATA_ACCESS );
                        
                        // A false result, or an exception handled below, stops the open.
                        if( !_database.unsecureFeatures( authRequired ))
                        {
                            return( false );
                        }
                    }
                    catch( SAException ex )
                    {
                        Support.handleSAException( ex );
                        return( false );
                    }
                }
                break;
            }

            case TEXT_INDEX:
            {
                // Same split as for tables: an automatic open tests selectability quietly, while a
                // user request reports missing privileges.
                if( !userRequested )
                {
                    try
                    {
                        if( !_database.isSelectable( _dbTextIndex.getObjectOwner(), _dbTextIndex.getObjectName() ))
                        {
                            return( false );
                        }
                    }
                    catch( SAException ex )
                    {
                        Support.handleSAException( ex );
                        return( false );
                    }
                }
                else
                {
                    if( !SAPluginCommand.TXTINDEX_VIEW_VOCABULARY_IN_ISQL.reportInsufficientPrivileges( Support.getViewerFrame(), _dbTextIndex ))
                    {
                        return( false );
                    }
                }
                
                // Determine whether the text index or its materialized view
                // must be refreshed before the vocabulary can be shown.
                
                boolean refreshView = false, refreshTxtIndex = false;
                SAView view = null;
                
                // The two refresh flags are set in separate branches, so at most one of them ends
                // up true.
                switch( _dbTextIndex.getRefreshType() )
                {
                    case MANUAL:
                    case AUTO:
                    {
                        // An index that has not been initialized must be
                        // refreshed first.
                        
                        if( !_dbTextIndex.isInitialized() )
                        {
                            // Manual and auto indexes that were never initialized cannot be shown
                            // automatically; a user is asked to refresh, and a refresh privilege
                            // check follows a yes answer.
                            if( !userRequested ) return false;
                            if( Support.showQuestionYesNo( Support.getString( "DATA_TABP_QUES_REFRESH_TXTINDEX" )) != JOptionPane.YES_OPTION )
                                return false;
                            if( !SAPluginCommand.TXTINDEX_REFRESH_DATA.reportInsufficientPrivileges( Support.getViewerFrame(), _dbTextIndex ))
                                return false;
                            
                            refreshTxtIndex = true;
                        }
                        break;
                    }
                    case IMMEDIATE:
                    {
                        switch( _dbTextIndex.getObjectType() )
                        {
                            case BASE:
                            {
                                // Immediate refresh text indices on base tables
                                // are expected to be initialized.

                                assert _dbTextIndex.isInitialized();
                                break;
                            }
                            case MATVIEW:
                            {
                                // An uninitialized index on a materialized view
                                // is populated by refreshing the view.
                                
                                if( !_dbTextIndex.isInitialized() )
                                {
                                    if( !userRequested )
                                        return false;
                                    
                                    try
                                    {
                                        // The materialized view is looked up by the index's table
                                        // id, and the refresh is applied to that view rather than
                                        // to the index.
                                        view = _database.getViewSet().getView( _dbTextIndex.getTableId() );
                                        assert( view != null );
                                    }
                                    catch( SAException ex )
                                    {
                                        Support.handleSAException( ex );
                                        return false;
                                    }
                                    
                                    if( Support.showQuestionYesNo( Support.getString( "DATA_TABP_QUES_REFRESH_TXTINDEX_VIA_MATVIEW" )) != JOptionPane.YES_OPTION )
                                        return false;
                                    if( !SAPluginCommand.VIEW_REFRESH_DATA.reportInsufficientPrivileges( Support.getViewerFrame(), view ))
                                        return false;
                                    
                                    refreshView = true;
                                }
                                break;
                            }
                            default:
                            {
                                throw new AssertionError( "Unexpected indexed object type: " + _dbTextIndex.getObjectType() );
                            }
                        }
                        break;
                    }
                    default:
                    {
                        throw new AssertionError( "Unexpected text index refresh type: " + _dbTextIndex.getRefreshType() );
                    }
                }
                
                // When a refresh is needed, the dialog's result decides whether the vocabulary is
                // opened.
                if( refreshView )
                {
                    return ViewRefreshDataDialog.showDialog( Support.getViewerFrame(), view );
                }
                else if( refreshTxtIndex )
                {
                    return TextIndexRefreshDataDialog.showDialog( Support.getViewerFrame(), _dbTextIndex );
                }
                
                break;
            }

            case VIEW:
            {
                // The view checks mirror the text index checks, with an automatic open testing
                // selectability and a user request reporting missing privileges.
                if( !userRequested )
                {
                    try
                    {
                        if( !_database.isSelectable( _dbView.getOwner(), _dbView.getName() ))
                        {
                            return( false );
                        }
                    }
                    catch( SAException ex )
                    {
                        Support.handleSAException( ex );
                        return( false );
                    }
                }
                else
                {
                    if( !SAPluginCommand.VIEW_VIEW_DATA_IN_ISQL.reportInsufficientPrivileges( Support.getViewerFrame(), _dbView ))
                    {
                        return( false );
                    }
                }
                
                // Determine whether the view must be recompiled and/or
                // refreshed before its data can be shown.
                
                boolean needsRecompile = false, refreshView = false;
                // Read once, because the status cases below choose prompt texts and refresh needs
                // from it.
                boolean isMaterialized = _dbView.isMaterialized();

                switch( _dbView.getStatus() )
                {
                    // A valid or enabled view opens directly unless it is materialized and was
                    // never initialized, which needs a refresh.
                    case VALID:
                    case ENABLED:
                    {
                        // A materialized view that has not been initialized
                        // must be refreshed first.
                        
                        if( isMaterialized && !_dbView.isInitialized() )
                        {
                            if( !userRequested ) return false;
                            if( Support.showQuestionYesNo( Support.getString( "DATA_TABP_QUES_REFRESH_MATVIEW" )) != JOptionPane.YES_OPTION )
                                return false;
                            if( !SAPluginCommand.VIEW_REFRESH_DATA.reportInsufficientPrivileges( Support.getViewerFrame(), _dbView ))
                                return false;
                            
                            refreshView = true;
                        }
                        break;
                    }
                    // An invalid view is only recompiled; no refresh follows.
                    case INVALID:
                    {
                        assert( !_dbView.isMaterialized() );
                        if( !userRequested ) return false;
                        if( Support.showQuestionYesNo( Support.getString( "DATA_TABP_QUES_RECOMP_INVALID_VIEW" )) != JOptionPane.YES_OPTION )
                            return false;
                        if( !SAPluginCommand.VIEW_RECOMPILE_AND_ENABLE.reportInsufficientPrivileges( Support.getViewerFrame(), _dbView ))
                            return false;
                        
                        needsRecompile = true;
                        refreshView = false;

                        break;
                    }
                    // A disabled view is recompiled; a materialized one is also refreshed, so it
                    // needs both the recompile and the refresh privilege.
                    case DISABLED:
                    {
                        if( !userRequested ) return false;
                        if( Support.showQuestionYesNo( Support.getString(( isMaterialized )
                            ? "DATA_TABP_QUES_RECOMP_AND_REFRESH_DISABLED_MATVIEW"
                            : "DATA_TABP_QUES_RECOMP_DISABLED_VIEW" )) != JOptionPane.YES_OPTION )
                        {
                            return false;
                        }
                        if( !SAPluginCommand.VIEW_RECOMPILE_AND_ENABLE.reportInsufficientPrivileges( Support.getViewerFrame(), _dbView ))
                            return false;
                        if( isMaterialized &&
                            !SAPluginCommand.VIEW_REFRESH_DATA.reportInsufficientPrivileges( Support.getViewerFrame(), _dbView ))
                        {
                            return false;
                        }
                        
                        needsRecompile = true;
                        refreshView = isMaterialized;

                        break;
                    }
                    default:
                    {
                        throw new AssertionError( "Unexpected view status: " + _dbView.getStatus() );
                    }
                }
                
                // Recompiling comes before any refresh, and a recompile failure stops the open
                // before the refresh dialog can appear.
                if( needsRecompile )
                {
                    try
                    {
                        _dbView.recompile();
                    }
                    catch( SAException ex )
                    {
                        Support.handleSAException( ex );
                        return false;
                    }
                }
                
                if( refreshView )
                {
                    // For a disabled materialized view, the query opens only if the refresh dialog
                    // reports success.
                    return ViewRefreshDataDialog.showDialog( Support.getViewerFrame(), _dbView );
                }
                
                break;
            }
            
            default:
            {
                throw new AssertionError( "Unexpected object type: " + _type );
            }
        }
        
        // Reached by objects that need no dialog, and by tables once their checks pass.
        return( true );
    }
    

    /* Returns the current date order of the connection, or null on error. */

    protected String _getDateOrder()
    {
        // The query is closed in the finally block on every path; any SAException turns into a
        // null result.
        SAQuery query = _database.createQuery();
        try
        {
            query.open( "SELECT CONNECTION_PROPERTY( 'date_order' )" );
            query.next();
            return( query.getString( 1 ));
        }
        catch( SAException ex )
        {
            return( null );
        }
        finally
        {
            query.close();
        }
    }


    /* Sets the date order of the connection; null resets the option. */

    protected void _setDateOrder( String dateOrder )
    {
        try
        {
            // For example "DMY" gives "SET TEMPORARY OPTION date_order = 'DMY'", while null leaves
            // the right side empty, which resets the option. Failures are ignored.
            _database.execute( "SET TEMPORARY OPTION date_order =" + ( dateOrder != null ? " '" + dateOrder + '\'' : "" ));
        }
        catch( SAException ex )
        {
        }
    }
    
    
    /* Sets whether the connection returns date/time values as strings. */

    protected void _setReturnDateTimeAsString( boolean isOn )
    {
        try
        {
            // For example true gives "SET TEMPORARY OPTION \"return_date_time_as_string\" = 'On'".
            // Failures are ignored.
            _database.execute( "SET TEMPORARY OPTION \"return_date_time_as_string\" = '" + ( isOn ? "On" : "Off" ) + '\'' );
        }
        catch( SAException ex )
        {
        }
    }


    /* Returns true if the object is owned by the DBO role; returns false otherwise.
     */
    protected boolean _isSystemObject()
    {
        // Compared through getObjectOwner, so for a text index the owner of the indexed object is
        // what counts.
        return( getObjectOwner().equals( SAPredefinedRole.DBO.getRoleName() ));
    }


    /* Returns true if the user chose to continue changing the system table;
     * returns false if the user elected not to change or cancelled the action.
     */
    protected boolean _promptForSystemTableChange()
    {
        // Only an explicit yes counts; any other dialog result is treated as declining the change.
        return( Support.showQuestionYesNo( Support.getString( "DATA_TABP_QUES_CONFIRM_SYS_TABLE_CHANGE" )) == JOptionPane.YES_OPTION );
    }


    /* Adds the statement to the SQL trace of the connection. */

    protected void _logSQLStatement( String sql )
    {
        // Skipped once destroy has cleared _database.
        if( _database != null )
            _database.getSAConnection().addTracedSQL( sql, null, null, false, false );
    }
}
