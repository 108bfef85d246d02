/*
 * Shows and edits the rows of one UltraLite table on a Data tab. openQuery builds a SELECT from
 * the table, orders it by the chosen sort key or else by the table's default clause, opens it
 * through a query from the table's database and hands the result set to the grid. closeQuery
 * closes it again, but only once any pending cell edit can be finished. Grid edits pass through
 * the inner client, which asks for confirmation on inserts, updates and deletes, logs each
 * statement it runs and commits after a completed operation to release locks. The _isQueryOpen and
 * _isQueryOpening flags keep the query from being opened twice.
 */
package welredex.ultralite.plugin;

import com.sybase.resultSetTable.ResultSetTable;
import com.sybase.resultSetTable.ResultSetTableClient;
import com.sybase.resultSetTable.ResultSetTableEvent;
import com.sybase.resultSetTable.SAResultSetTableClient;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyResultSetPanel;

import welredex.ultralite.Database;
import welredex.ultralite.SQLQuery;
import welredex.ultralite.Table;

import java.awt.Font;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.RowSorter;
import javax.swing.SortOrder;

/**
 * The Data tab for an UltraLite table.
 *
 */
public class ULResultSetPanel extends SQLAnyResultSetPanel {

    /**
     * Utility function to tell if the table data panel is active.
     * 
     * @return true if the table data panel is active, false otherwise.
     */
    public static boolean isDataDetailsTabSelected() {
        return Support.isDetailsTabSelected(Support.getString
            ("TABP_DATA"));
    }

    /**
     * Set in the constructor and cleared by destroy, so code that runs after destroy must expect
     * null here.
     */
    protected Table _dbTable;
    protected String _objectName;
    protected Database _database;
    protected SQLQuery _query;
    protected boolean _isQueryOpen;
    /**
     * True only while openQuery runs, so a nested call made during the open returns at once.
     */
    protected boolean _isQueryOpening;
    
    public ULResultSetPanel(Table table) {
        super(Support.getString("TABP_DATA"));
        _dbTable = table;
        _objectName = _dbTable.getName();
        _database = _dbTable.getDatabase();
    }

    @Override
    public void destroy() {
        // Skips all teardown, including the superclass destroy, when _isDestroyed is already set.
        if (_isDestroyed) {
            return;
        }
        super.destroy();
        _dbTable = null;
        _objectName = null;
        _database = null;
        _query = null;
    }
    
    /**
     * The constructor takes its connection from the enclosing panel's _database, so a client can
     * be made only while the panel holds a database, that is, before destroy.
     */
    protected class ULPluginResultSetTableClient extends SAResultSetTableClient {
        protected ULPluginResultSetTableClient() {
            super(ULResultSetPanel.this._database.getULConnection().getConnection(), Support.getViewerFrame());
        }

        /**
         * Deletes and multiple deletes ask with code 1, inserts with 0 and updates with 2, and any
         * other operation runs without asking. A refusal on a multiple delete returns CANCEL_ALL
         * and on any other operation CANCEL. An accepted statement is logged and then run by the
         * superclass.
         */
        @Override
        public NextAction executeSQL(ResultSetTable table,
                Operation op, String sql, Object[] values, int[] types) {

            Boolean confirm;
            if (op == Operation.DELETE || op == Operation.MULTIPLE_DELETE) {
                confirm = confirmOperation(1);
            } else if (op == Operation.INSERT) {
                confirm = confirmOperation(0);
            } else if (op == Operation.UPDATE) {
                confirm = confirmOperation(2);
            } else {
            	confirm = Boolean.TRUE;
            }

            NextAction ret;
            if (confirm == null) {
                ret = NextAction.RETRY;
            } else if (!confirm) {
                ret = (op == Operation.MULTIPLE_DELETE) ? NextAction.CANCEL_ALL : NextAction.CANCEL;
            } else {
                _logSQLStatement(sql);
                ret = super.executeSQL(table, op, sql, values, types);
            }

            // Only a completed operation commits, and the commit releases the locks the statement
            // took.
            if (ret == NextAction.COMPLETE) {
                clearDatabaseLocks();
            }

            if (ret != NextAction.RETRY) {
                _updateViewerSelection();
            }
            return ret;
        }

		/**
		 * Refetch statements are logged but never need confirmation.
		 */
		@Override
		public boolean executeRefetchSQL(ResultSetTable table,
				Operation op, String sql, Object[] values, int[] types,
				RefetchCallback callback) {

			_logSQLStatement(sql);
			return super.executeRefetchSQL(table, op, sql, values, types,
					callback);
		}
    }
    
    public Database getDatabase() {
        return _database;
    }
    
    public boolean isQueryOpen() {
        return _isQueryOpen;
    }
    
    // **************************************************************
    // ResultSetPanel overridden methods
    // **************************************************************
	public ResultSetTableClient getResultSetTableClient() {
		return new ULPluginResultSetTableClient();
	}
    
	public void initTable() {
		// Set the font for the table from the data font preference:
		// follow the system font, follow the editor font, or a custom font.
		String data_font = Support.getProfile().readString(
				"TableDataFont");
		// A missing preference is treated the same as the system font, giving mode 0 with no font
		// object.
		if (data_font == null
				|| data_font.equals("SYSTEM")) {
			_table.setFont(0, null);
		} else if (data_font.equals("EDITOR")) {
			_table.setFont(1, null);
		} else {
			Font font = PluginPreferencesProperties.parseFontDescription(data_font);
			_table.setFont(2, font);
		}
	}

    public void addListeners(boolean isNew) {
        // Registers the panel with Support only when isNew is false, and removeListeners mirrors
        // this with its own flag.
        if (!isNew) {
            // Add listeners
            Support.addResultSetPanel(this);
        }
    }

    public void removeListeners(boolean isDestroyed) {
        if (!isDestroyed) {
            // Remove listeners
            Support.removeResultSetPanel(this);
        }
    }

    public void openQuery(RowSorter.SortKey key, boolean preserveNewRowSelection) {
        // Returns at once if a query is already open or being opened.
        if (_isQueryOpen || _isQueryOpening) {
            return;
        }

        try {
            _isQueryOpening = true;

            StringBuilder sql = new StringBuilder(128);
            sql.append(_dbTable.getSelectStatement());
            if (key != null) {
                // Orders by a 1-based column position taken from the 0-based sort key. For
                // example, a descending key on column 2 appends " ORDER BY 3 DESC".
                sql.append(" ORDER BY ").append(String.valueOf(key.getColumn() + 1));
                if (key.getSortOrder() == SortOrder.DESCENDING) {
                    sql.append(" DESC");
                }
            } else {
                // With no sort key, the table's own default ORDER BY clause, if it has one, is
                // appended after a space.
                String orderBy = _dbTable.getDefaultOrderByClause();
                if (orderBy != null && !orderBy.isEmpty()) {
                    sql.append(' ').append(orderBy);
                }
            }

            _query = _database.createQuery();
            ResultSet rs = _query.open(sql.toString());
            // Marked open before the grid gets the result set, so closeQuery can still close the
            // query if the grid setup fails later.
            _isQueryOpen = true;

            // Make sure to call this only after all or most of the initialization
            // has occurred
            _table.setEditable(true);
            _table.setResultSet(_database.getConnection(), rs, null, _objectName, null, true);
        } catch (SQLException ex) {
            Support.showSQLException(ex, Support.getString("DATA_TABP_ERRM_CANNOT_GET_ROW"));
        } finally {
            // The grid is shown again and the opening flag is cleared even when the query fails.
            _table.setVisible(true);
            _isQueryOpening = false;
        }
    }

    public void closeQuery() {
        if (_isDestroyed || !_isQueryOpen) {
            return;
        }

        try {
            // If the current edit cannot be completed, the query stays open and focus returns to
            // the grid so the user can fix the cell. The finally block commits in both cases.
            if (_table.completeEditing()) {
                _table.interrupt();
                _table.setVisible(false);

                if (_query != null) {
                    _query.close();
                    _isQueryOpen = false;
                    _query = null;
                }
            } else {
                _table.requestFocusInWindow();
            }
        } finally {
            clearDatabaseLocks();
        }
    }
    
    public void clearDatabaseLocks() {
        // Commit to release any locks held on the database.
        if (_database != null && _database.isConnected()) {
            try {
                _database.commit();
            }
            catch (SQLException ex){
            }
        }
    }
    
    public boolean isEditable() {
        return _table.isEditable();
    }
    
    /**
     * Codes 0 and 2 share one message and one profile key, so a "do not show again" choice for one
     * of them also covers the other. Any code other than 0 to 3 throws AssertionError.
     */
    public boolean confirmOperation(int operation) {
        switch (operation) {
            case 0:
            case 2:
                return DoNotShowAgainDialog.showQuestionYesNoDialog
                    ( _viewerManager.getViewerFrame() , 
                        Support.getString("DATA_TABP_QUES_CONFIRM_UPDATE"),
                        Support.getProfile(), "ConfirmUpdateRow", true ); 
  
            case 1:
                return DoNotShowAgainDialog.showQuestionYesNoDialog
                    ( _viewerManager.getViewerFrame() , 
                        Support.getString("DATA_TABP_QUES_CONFIRM_DELETE"),
                        Support.getProfile(), "ConfirmDeleteRow", true );  
            
            case 3: 
                return DoNotShowAgainDialog.showQuestionYesNoDialog
                    ( _viewerManager.getViewerFrame() , 
                        Support.getString("DATA_TABP_QUES_CONFIRM_CANCEL"),
                        Support.getProfile(), "ConfirmCancelRow", true );  
 
            default:
            	throw new AssertionError("Unexpected operation type: "+operation);
        }
    }

    /**
     * Always returns true. When the database is present, SQL errors are shown, and only the
     * SQLState HY000 with error code -660 also rolls the database back; a failure of that rollback
     * is shown too. Any other exception, or any exception after destroy, goes to the details error
     * dialog.
     */
    public boolean handleException(ResultSetTableEvent event) {
        Exception err = event.getException();
        if (_database != null && err instanceof SQLException) {
            SQLException ex = (SQLException) err;
            Support.showSQLException(ex, Support.getString("DATA_TABP_ERRM_CANNOT_GET_ROW"));
            String SQLState = ex.getSQLState();
            int intErrorCode = ex.getErrorCode();
            if (SQLState != null && SQLState.equals("HY000")
                   && intErrorCode == -660) {
                try {
                    _database.rollback();
                }
                catch (SQLException e){
                    Support.showSQLException(e, Support.getString("DATA_TABP_ERRM_CANNOT_GET_ROW"));
                }
            }
        } else {
            Support.showDetailsError(err, Support.getString("DATA_TABP_ERRM_CANNOT_GET_ROW"));
        }
        return true;		
    }
    
    protected void _logSQLStatement(String sql) {
        // Logs nothing once destroy has cleared _database.
        if (_database != null) {
            DesignDetails.getInstance().addStatementForDatabase(sql, _database);
        }
    }
}
