package welredex.sa;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import javax.swing.SwingUtilities;

/**
 * Represents a database.
 */
public class SADatabase {

    protected SAServer _server;
    protected SAConnection _saConnection;
    protected List<SADatabaseListener> _listeners;
    protected boolean _isConnected, _isUtility;
    protected SATableSet _tableSet;
    protected SAViewSet _viewSet;
    protected SAViewDependencySet _viewDependencySet;
    protected SACheckConstraintSet _checkConstraintSet;
    protected SAIndexSet _indexSet;
    protected SATextIndexSet _textIndexSet;
    protected SATextConfigurationSet _textConfigurationSet;
    protected SATriggerSet _triggerSet;
    protected SASystemTriggerSet _systemTriggerSet;
    protected SAProcedureSet _procedureSet;
    protected SAEventSet _eventSet;
    protected SADomainSet _domainSet;
    protected SASequenceGeneratorSet _sequenceGeneratorSet;
    protected SAVariableSet _variableSet;
    protected SASpatialReferenceSystemSet _spatialReferenceSystemSet;
    protected SAUnitOfMeasureSet _unitOfMeasureSet;
    protected SAExternalEnvSet _externalEnvSet;
    protected SAExternalEnvObjectSet _externalEnvObjectSet;
    protected SAJavaClassSet _javaClassSet;
    protected SAJarFileSet _jarFileSet;
    protected SAUserSet _userSet;
    protected SAPrivSet _privSet;
    protected SAMembershipSet _membershipSet;
    protected SALoginPolicySet _loginPolicySet;
    protected SALoginMappingSet _loginMappingSet;
    protected SALDAPServerSet _ldapServerSet;
    protected SASQLRemoteMessageTypeSet _sqlRemoteMessageTypeSet;
    protected SAMobiLinkUserSet _mobiLinkUserSet;
    protected SAPublicationSet _publicationSet;
    protected SASQLRemoteSubscriptionSet _sqlRemoteSubscriptionSet;
    protected SAMobiLinkSubscriptionSet _mobiLinkSubscriptionSet;
    protected SASyncProfileSet _syncProfileSet;
    protected SADbspaceSet _dbspaceSet;
    protected SARemoteServerSet _remoteServerSet;
    protected SADirectoryServerSet _directoryServerSet;
    protected SAExternalLoginSet _externalLoginSet;
    protected SAWebServiceSet _webServiceSet;
    protected SAODataProducerSet _odataProducerSet;
    protected SACertificateSet _certificateSet;
    protected SAMutexSemaphoreSet _mutexSemaphoreSet;
    protected SATimezoneSet _timezoneSet;
    protected SAMaintPlanSet _maintPlanSet;
    protected SATablePermSet _tablePermSet;
    protected SAViewPermSet _viewPermSet;
    protected SAProcedurePermSet _procedurePermSet;
    protected SASequenceGeneratorPermSet _sequenceGeneratorPermSet;
    protected SADbspacePermSet _dbspacePermSet;
    protected SAConnectedUserSet _connectedUserSet;
    protected SAFragmentationSet _fragmentationSet;
    protected SATablePageUsageSet _tablePageUsageSet;
    protected SATableLockSet _tableLockSet;
    protected SAPredefinedSRSSet _predefinedSRSSet;
    protected SAPredefinedUOMSet _predefinedUOMSet;
    protected Set<String> _filteredOwners;

    /**
     * Returns the sequence generator permission set for the current database.
     */
    public SASequenceGeneratorPermSet getSequenceGeneratorPermSet() {

        // The two permission getters below refuse to run on a utility or disconnected database.
        // The other lazy getters build their sets without this check.
        if (_isUtility || !_isConnected) {
            throw new UnsupportedOperationException("Database is utility or not connected");
        }
        // Each set is created once and then reused until this database object goes away. markDirty
        // refreshes the set's contents in place rather than replacing it.
        if (_sequenceGeneratorPermSet != null) {
            return _sequenceGeneratorPermSet;
        }
        _sequenceGeneratorPermSet = new SASequenceGeneratorPermSet(this);
        return _sequenceGeneratorPermSet;
    }

    /**
     * Returns the dbspace permission set for the current database.
     */
    public SADbspacePermSet getDbspacePermSet() {

        if (_isUtility || !_isConnected) {
            throw new UnsupportedOperationException("Database is utility or not connected");
        }
        if (_dbspacePermSet != null) {
            return _dbspacePermSet;
        }
        _dbspacePermSet = new SADbspacePermSet(this);
        return _dbspacePermSet;
    }

    /**
     * Returns the connected user set for the current database.
     */
    public SAConnectedUserSet getConnectedUserSet() {

        // No connection check is made here, so this set is created even when the database is not
        // connected.
        if (_connectedUserSet != null) {
            return _connectedUserSet;
        }
        _connectedUserSet = new SAConnectedUserSet(this);
        return _connectedUserSet;
    }

    /**
     * Returns the fragmentation information set for the current database.
     */
    public SAFragmentationSet getFragmentationSet() {

        if (_fragmentationSet != null) {
            return _fragmentationSet;
        }
        _fragmentationSet = new SAFragmentationSet(this);
        return _fragmentationSet;
    }

    /**
     * Returns the table page usage information set for the current database.
     */
    public SATablePageUsageSet getTablePageUsageSet() {

        if (_tablePageUsageSet != null) {
            return _tablePageUsageSet;
        }
        _tablePageUsageSet = new SATablePageUsageSet(this);
        return _tablePageUsageSet;
    }

    /**
     * Returns the table lock information set for the current database.
     */
    public SATableLockSet getTableLockSet() {

        if (_tableLockSet != null) {
            return _tableLockSet;
        }
        _tableLockSet = new SATableLockSet(this);
        return _tableLockSet;
    }

    /**
     * Returns the predefined spatial reference system information set for the current database.
     */
    public SAPredefinedSRSSet getPredefinedSRSSet() {

        if (_predefinedSRSSet != null) {
            return _predefinedSRSSet;
        }
        _predefinedSRSSet = new SAPredefinedSRSSet(this);
        return _predefinedSRSSet;
    }

    /**
     * Returns the predefined unit of measure information set for the current database.
     */
    public SAPredefinedUOMSet getPredefinedUOMSet() {

        if (_predefinedUOMSet != null) {
            return _predefinedUOMSet;
        }
        _predefinedUOMSet = new SAPredefinedUOMSet(this);
        return _predefinedUOMSet;
    }

    /**
     * Marks all instantiated object sets as dirty.
     */
    public void markDirty() throws SAException {

        // Only sets that have already been created are touched. Sets never requested stay null and
        // are built fresh on first use.
        if (_tableSet != null) {
            _tableSet.markDirty();
        }
        if (_viewSet != null) {
            _viewSet.markDirty();
        }
        if (_viewDependencySet != null) {
            _viewDependencySet.markDirty();
        }
        if (_checkConstraintSet != null) {
            _checkConstraintSet.markDirty();
        }
        if (_indexSet != null) {
            _indexSet.markDirty();
        }
        if (_textIndexSet != null) {
            _textIndexSet.markDirty();
        }
        if (_textConfigurationSet != null) {
            _textConfigurationSet.markDirty();
        }
        if (_triggerSet != null) {
            _triggerSet.markDirty();
        }
        if (_systemTriggerSet != null) {
            _systemTriggerSet.markDirty();
        }
        if (_procedureSet != null) {
            _procedureSet.markDirty();
        }
        if (_eventSet != null) {
            _eventSet.markDirty();
        }
        if (_domainSet != null) {
            _domainSet.markDirty();
        }
        if (_sequenceGeneratorSet != null) {
            _sequenceGeneratorSet.markDirty();
        }
        if (_variableSet != null) {
            _variableSet.markDirty();
        }
        if (_spatialReferenceSystemSet != null) {
            _spatialReferenceSystemSet.markDirty();
        }
        if (_unitOfMeasureSet != null) {
            _unitOfMeasureSet.markDirty();
        }
        if (_externalEnvSet != null) {
            _externalEnvSet.markDirty();
        }
        if (_externalEnvObjectSet != null) {
            _externalEnvObjectSet.markDirty();
        }
        if (_javaClassSet != null) {
            _javaClassSet.markDirty();
        }
        if (_jarFileSet != null) {
            _jarFileSet.markDirty();
        }
        if (_userSet != null) {
            _userSet.markDirty();
        }
        if (_privSet != null) {
            _privSet.markDirty();
        }
        if (_membershipSet != null) {
            _membershipSet.markDirty();
        }
        if (_loginPolicySet != null) {
            _loginPolicySet.markDirty();
        }
        if (_loginMappingSet != null) {
            _loginMappingSet.markDirty();
        }
        if (_ldapServerSet != null) {
            _ldapServerSet.markDirty();
        }
        if (_sqlRemoteMessageTypeSet != null) {
            _sqlRemoteMessageTypeSet.markDirty();
        }
        if (_mobiLinkUserSet != null) {
            _mobiLinkUserSet.markDirty();
        }
        if (_publicationSet != null) {
            _publicationSet.markDirty();
        }
        if (_sqlRemoteSubscriptionSet != null) {
            _sqlRemoteSubscriptionSet.markDirty();
        }
        if (_mobiLinkSubscriptionSet != null) {
            _mobiLinkSubscriptionSet.markDirty();
        }
        if (_syncProfileSet != null) {
            _syncProfileSet.markDirty();
        }
        if (_dbspaceSet != null) {
            _dbspaceSet.markDirty();
        }
        if (_remoteServerSet != null) {
            _remoteServerSet.markDirty();
        }
        if (_directoryServerSet != null) {
            _directoryServerSet.markDirty();
        }
        if (_externalLoginSet != null) {
            _externalLoginSet.markDirty();
        }
        if (_webServiceSet != null) {
            _webServiceSet.markDirty();
        }
        if (_odataProducerSet != null) {
            _odataProducerSet.markDirty();
        }
        if (_certificateSet != null) {
            _certificateSet.markDirty();
        }
        if (_mutexSemaphoreSet != null) {
            _mutexSemaphoreSet.markDirty();
        }
        if (_timezoneSet != null) {
            _timezoneSet.markDirty();
        }
        if (_maintPlanSet != null) {
            _maintPlanSet.markDirty();
        }
        if (_tablePermSet != null) {
            // The table permission set is refreshed through its own table-and-column method rather
            // than markDirty.
            _tablePermSet.markTableAndColumnPermsDirty();
        }
        if (_viewPermSet != null) {
            _viewPermSet.markDirty();
        }
        if (_procedurePermSet != null) {
            _procedurePermSet.markDirty();
        }
        if (_sequenceGeneratorPermSet != null) {
            _sequenceGeneratorPermSet.markDirty();
        }
        if (_dbspacePermSet != null) {
            _dbspacePermSet.markDirty();
        }
        // The fragmentation set is marked stale rather than dirty.
        if (_fragmentationSet != null) {
            _fragmentationSet.markStale();
        }
        if (_tablePageUsageSet != null) {
            _tablePageUsageSet.markDirty();
        }
        if (_tableLockSet != null) {
            _tableLockSet.markDirty();
        }

        // These reloads query the database, so they are skipped for a utility database or a
        // disconnected one.
        if (_isConnected && !_isUtility) {
            _clearCurrentUserCache();
            _loadSynchronizationSchemaChangeSettings();
            loadIsProfiling();
        }
    }

    /**
     * Returns whether any database listeners are registered.
     */
    public boolean hasDatabaseListeners() {
        return !_listeners.isEmpty();
    }

    /**
     * Registers a database listener.
     */
    public void addDatabaseListener(SADatabaseListener listener) {

        _listeners.add(listener);
    }

    /**
     * Removes a registered database listener.
     */
    public void removeDatabaseListener(SADatabaseListener listener) {

        _listeners.remove(listener);
    }

    /**
     * Notify the Database listeners that an object is about to change in a specific way.
     */
    public void fireDatabaseObjectChanging(SADatabaseEvent.EventType eventType, SADatabaseEvent.ObjectType objectType, SAObject object) {

        fireDatabaseObjectChanging(eventType, objectType, object, null, null);
    }

    /**
     * Notify the Database listeners that an object is about to change in a specific way.
     */
    public void fireDatabaseObjectChanging(SADatabaseEvent.EventType eventType, SADatabaseEvent.ObjectType objectType, SAObject object, String name, String newName) {

        // A RENAME event must carry both the old and new names, and every other event type must
        // leave at least one of them null. This is checked only when assertions are enabled.
        assert (eventType == SADatabaseEvent.EventType.RENAME) == (name != null && newName != null);

        if (_listeners.size() == 0) {
            return;
        }
        // The loop runs over a snapshot, so a listener that adds or removes listeners during the
        // callback does not disturb the iteration.
        List<SADatabaseListener> listeners = new ArrayList<SADatabaseListener>(_listeners);
        final SADatabaseEvent event = new SADatabaseEvent(this, eventType, objectType, object, name, newName);
        for (final SADatabaseListener listener : listeners) {
            // Callbacks always run on the Swing event thread. On that thread they run
            // synchronously, before this method returns. From any other thread they are queued, so
            // they run after the change has already gone ahead.
            if (SwingUtilities.isEventDispatchThread()) {
                listener.databaseObjectChanging(event);
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        listener.databaseObjectChanging(event);
                    }
                });
            }
        }
    }

    /**
     * Notify the Database listeners that an object was changed in a specific way.
     */
    public void fireDatabaseObjectChanged(SADatabaseEvent.EventType eventType, SADatabaseEvent.ObjectType objectType, SAObject object) {

        fireDatabaseObjectChanged(eventType, objectType, object, null, null);
    }

    /**
     * Notify the Database listeners that an object was changed in a specific way.
     */
    public void fireDatabaseObjectChanged(SADatabaseEvent.EventType eventType, SADatabaseEvent.ObjectType objectType, SAObject object, String name, String newName) {

        // A RENAME event must carry both the old and new names, and every other event type must
        // leave at least one of them null. This is checked only when assertions are enabled.
        assert (eventType == SADatabaseEvent.EventType.RENAME) == (name != null && newName != null);

        if (_listeners.size() == 0) {
            return;
        }
        // The loop runs over a snapshot, so a listener that adds or removes listeners during the
        // callback does not disturb the iteration.
        List<SADatabaseListener> listeners = new ArrayList<SADatabaseListener>(_listeners);
        final SADatabaseEvent event = new SADatabaseEvent(this, eventType, objectType, object, name, newName);
        for (final SADatabaseListener listener : listeners) {
            // On the Swing event thread the notification is delivered right away. From other
            // threads it is queued with invokeLater and arrives later, in listener order.
            if (SwingUtilities.isEventDispatchThread()) {
                listener.databaseObjectChanged(event);
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        listener.databaseObjectChanged(event);
                    }
                });
            }
        }
    }

    /**
     * Does nothing.
     */
    protected void _dumpListeners() {
    }

    /**
     * Returns the owners to filter from the model.
     */
    public Set<String> getFilteredOwners() {

        return _filteredOwners;
    }

    /**
     * Sets the owners to filter from the model.
     */
    public void setFilteredOwners(Set<String> owners) throws SAException {

        // When the owner set is unchanged, the method returns early and skips both the table
        // rewrite and the full markDirty reload.
        if (SQLAnyUtils.equals(owners, _filteredOwners)) {
            return;
        }
        try {
            // Both statements run as one transaction, so the old filter rows are never removed
            // without the new ones being written. The DELETE is skipped when no owners were
            // filtered before, and the INSERT is skipped when the new set is null or empty.
            // Passing an empty set therefore only clears the table.
            executeTransaction(
                    (_filteredOwners == null || _filteredOwners.isEmpty()) ? null : "DELETE FROM dbx_filter_list",
                    (owners == null || owners.isEmpty()) ? null : MessageText.format("INSERT INTO dbx_filter_list ( creator ) SELECT user_id FROM SYS.SYSUSER WHERE user_name IN ( {0} )", new Object[]{SQLAnyUtils.buildSQLStringList(owners)}
            ));
            // The cached field and object sets are updated only after the transaction succeeds, so
            // a failed save leaves the in-memory filter matching the table.
            _filteredOwners = owners;
            markDirty();
        } catch (SAException e) {
            // The original exception is rethrown with a localized message replaced, so the caller
            // sees a save-specific error.
            e.setLocalizedMessage(SAUtils.getLocalizedString("DATABASE_ERRM_SAVE_FILTERED_OWNERS_FAILED"));
            throw e;
        }
    }

    /**
     * Converts the String to the form which is suitable for a SQL Identifier use.
     *
     * @param identifier the string to be converted
     * @return the converted string
     * @see SAConnection#prepareIdentifier
     */
    public String prepareIdentifier(String identifier) {

        return _getSAConnection().prepareIdentifier(identifier);
    }

    /**
     * Converts the String to the form which is suitable for a SQL String use.
     *
     * @param str the string to be converted
     * @return the converted string
     * @see SAConnection#prepareString
     */
    public String prepareString(String str) {

        return _getSAConnection().prepareString(str);
    }

    /**
     * Quotes a SQL identifier (such as a Table name) for use in an SQL statement.
     *
     * @param identifier the identifier to be quoted
     * @return the quoted identifier
     * @see SAConnection#quoteIdentifier
     */
    public String quoteIdentifier(String identifier) {

        return _getSAConnection().quoteIdentifier(identifier);
    }

    /**
     * Quotes a string for use in an SQL statement.
     *
     * @param str the string to be quoted
     * @return the quoted string
     * @see SAConnection#quoteString
     */
    public String quoteString(String str) {

        return _getSAConnection().quoteString(str);
    }

    /**
     * Creates a query on the database.
     */
    public SAQuery createQuery() {

        return _getSAConnection().createQuery();
    }

    /**
     * Creates a Statement object for sending SQL statements to the database.
     */
    public Statement createStatement() throws SAException {

        return _getSAConnection().createStatement();
    }

    /**
     * Creates a PreparedStatement object for sending parameterized SQL statements to the database.
     *
     * @param sql an SQL statement that may contain one or more '?' IN parameter placeholders
     * @return a new PreparedStatement object containing the pre-compiled statement.
     */
    public PreparedStatement prepareStatement(String sql) throws SAException {

        return _getSAConnection().prepareStatement(sql);
    }

    /**
     * Verify, that the SQL statement is valid.
     *
     * @param sql SQL statement to be checked
     * @throws SAException if the SQL statement is erroneous.
     */
    public void verifySyntax(String sql) throws SAException {

        _getSAConnection().verifySyntax(sql);
    }

    /**
     * Executes a SQL statement and returns the number of rows affected.
     *
     * @param sql the SQL statement to be executed
     * @return the number of rows affected
     */
    public int execute(String sql) throws SAException {

        return _getSAConnection().executeUpdate(sql, null, null);
    }

    /**
     * Executes a SQL statement and returns the number of rows affected. It also sets obfuscated SQL string and retains the Statement.
     *
     * @param sql           the SQL statement to be executed
     * @param obfuscatedSql obfuscated SQL statement for display
     * @param stmt          the statement to be retained
     * @return the number of rows affected
     */
    public int execute(String sql, String obfuscatedSql, Statement stmt) throws SAException {

        return _getSAConnection().executeUpdate(sql, obfuscatedSql, stmt);
    }

    /**
     * Executes one or more statements in a transaction.
     *
     * @return true if a transaction was actually performed
     */
    public boolean executeTransaction(String... sqls) throws SAException {

        return executeTransaction(sqls, null);
    }

    /**
     * Executes one or more statements in a transaction. Uses the specified SQL statements for execution and display purposes.
     *
     * @param sqls          the SQL statements to execute
     * @param obfuscatedSqls the obfuscated SQL statements to display
     * @return true if a transaction was actually performed
     * @throws IllegalArgumentException if the passed in SQL arrays are not the same length
     */
    public boolean executeTransaction(String[] sqls, String[] obfuscatedSqls) throws SAException {

        // Arrays must be null or the same size.
        if (obfuscatedSqls != null && obfuscatedSqls.length != sqls.length) {
            throw new IllegalArgumentException("Obfuscated SQL array must be null or the same size as the SQL array");
        }
        SAConnection connection = _getSAConnection();
        // The original mode is captured before any change so the finally block can put it back.
        boolean commitModeWasAuto = connection.getAutoCommit();
        boolean performedTransaction = false, commit = false;
        try {
            // Auto-commit is switched off so that all the statements commit or fail together. If
            // the connection was already in manual mode, the caller's open transaction absorbs
            // these statements.
            if (commitModeWasAuto) {
                connection.setAutoCommit(false);
            }
            // Null or empty entries are skipped, so callers can pass null for a step that has
            // nothing to do. For example, when no owners were filtered before, the DELETE slot is
            // null and only the INSERT runs. If every entry is null or empty, no statement runs,
            // nothing is committed, and the method returns false.
            for (int i = 0, count = sqls.length; i < count; i++) {
                String sql = sqls[i];
                String obfuscatedSql = (obfuscatedSqls != null) ? obfuscatedSqls[i] : null;
                if (sql != null && !sql.isEmpty()) {
                    connection.executeUpdate(sql, obfuscatedSql, null);
                    performedTransaction = true;
                }
            }
            if (performedTransaction) {
                connection.commit();
            }
            // This is set after the commit call, so an exception thrown by commit still leads to a
            // rollback.
            commit = true;
        } finally {
            try {
                // This rolls back only when at least one statement ran and the commit was not
                // reached. A failure on the first statement therefore issues no rollback, because
                // nothing was executed yet.
                if (!commit && performedTransaction) {
                    connection.rollback();
                }
            } finally {
                // This is nested inside a second finally so auto-commit is restored even when the
                // rollback itself throws. It is turned back on only if this method turned it off,
                // so a caller's manual transaction is left as it was.
                if (commitModeWasAuto) {
                    connection.setAutoCommit(true);
                }
            }
        }
        // True means at least one non-empty statement ran and was committed.
        return performedTransaction;
    }

    /**
     * Executes a SQL statement with a parameter obtained from a file.
     *
     * @param sql        the SQL statement to be executed
     * @param parameter1 the file having the contents for the parameter
     * @throws SAException
     */
    public void executeWithFileParameter(String sql, String parameter1) throws SAException {

        SAConnection connection = _getSAConnection();
        FileInputStream fR = null;
        try {
            File f = new File(parameter1);
            // The length is cast to int, so a file larger than Integer.MAX_VALUE bytes gives a
            // wrong length. A path that does not exist yields a length of 0, and the following
            // open throws FileNotFoundException.
            int len = (int) f.length();
            fR = new FileInputStream(f);
            PreparedStatement stmt = connection.prepareStatement(sql);
            // The file contents are bound as binary data to the first '?' placeholder in the
            // statement.
            stmt.setBinaryStream(1, fR, len);
            // The file path is passed as the displayed parameter text in place of the binary data.
            connection.executeUpdate(stmt, sql, new String[]{parameter1});
        } catch (SQLException e) {
            throw new SAException(e, _saConnection);
        } catch (FileNotFoundException e) {
            throw new SAException(e);
        } finally {
            // The stream is closed in every case, and a failure to close it is ignored so it
            // cannot hide an earlier exception.
            if (fR != null) {
                try {
                    fR.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Makes all changes made since the previous commit/rollback permanent
     *
     * @throws SAException
     *
     * @see SAConnection#commit
     */
    public void commit() throws SAException {

        _getSAConnection().commit();
    }

    /**
     * Undoes all changes made in the current transaction.
     *
     * @throws SAException
     * @see SAConnection#rollback
     */
    public void rollback() throws SAException {

        _getSAConnection().rollback();
    }

    /**
     * Forces a checkpoint in the database.
     *
     * @throws SAException
     * @see SAConnection#checkpoint
     */
    public void checkpoint() throws SAException {

        try {
            _getSAConnection().checkpoint();
        } catch (SAException e) {
            e.setLocalizedMessage(SAUtils.getLocalizedString("DATABASE_ERRM_CHECKPOINT_FAILED"));
            throw e;
        }
    }

    /**
     * Requests cancellation of the current statement.
     *
     * @see SAConnection#cancelCurrentStatement
     */
    public void cancelCurrentStatement() {

        _getSAConnection().cancelCurrentStatement();
    }

    /**
     * Returns whether the last statement was cancelled.
     *
     * @see SAConnection#wasLastStatementCancelled
     */
    public boolean wasLastStatementCancelled() {

        return _getSAConnection().wasLastStatementCancelled();
    }

    /**
     * Returns the last SQL statement that ran on this connection.
     */
    public String getLastSQL() {

        return _getSAConnection().getLastSQL();
    }

    /**
     * Returns the last SQL statement that ran into an error on this connection.
     */
    public String getLastErrorSQL() {

        return _getSAConnection().getLastErrorSQL();
    }

    /**
     * Returns whether the connection has the specified secured features; false if secure feature prechecks are not supported.
     */
    public boolean hasSecuredFeature(Set<SASecureFeature> features) throws SAException {

        // When the server does not support prechecks, this reports that the feature is not held,
        // without querying the connection.
        if (!_server.areSecureFeaturePrechecksSupported()) {
            return false;
        }
        return _getSAConnection().hasSecuredFeature(features);
    }

    /**
     * Returns whether the connection has the specified secure feature keys; false if secure feature prechecks are not supported.
     */
    public boolean hasSecureFeatureKey(Set<SASecureFeature> keys) throws SAException {

        if (!_server.areSecureFeaturePrechecksSupported()) {
            return false;
        }
        return _getSAConnection().hasSecureFeatureKey(keys);
    }

    /**
     * Should attempt to unsecure the specified feature.
     *
     * @param feature A secure feature that should be unsecured.
     *
     * @return <code>true</code> if the secure feature was unsecured, <code>false</code> if an error occurred and the secure feature is still secured.
     */
    public boolean unsecureFeature(SASecureFeature feature) throws SAException {

        // When the server does not support prechecks, this reports success without doing anything,
        // so callers go on as if the feature were unsecured.
        if (!_server.areSecureFeaturePrechecksSupported()) {
            return true;
        }
        return _getSAConnection().unsecureFeature(feature);
    }

    /**
     * Should attempt to unsecure all of the specified features.
     *
     * @param features A list of secure features to be unsecured.
     *
     * @return <code>true</code> if all of the secure features were unsecured, <code>false</code> if an error occurred and all of the secure features are still secured.
     */
    public boolean unsecureFeatures(Set<SASecureFeature> features) throws SAException {

        // When the server does not support prechecks, this reports success for the whole set
        // without doing anything.
        if (!_server.areSecureFeaturePrechecksSupported()) {
            return true;
        }
        return _getSAConnection().unsecureFeatures(features);
    }

    /**
     * Add a Java class to the database.
     */
    public void addJavaClass(String filepath) throws SAException {

        // The flag order is install, isJava, isJarFile. Here a new Java class is installed from a
        // file with no jar name.
        _addorUpdateExternalEnvObject(null, null, filepath, true, true, false, null, null);
    }

    /**
     * Update a Java class that already exists.
     */
    public void updateJavaClass(String filepath) throws SAException {

        _addorUpdateExternalEnvObject(null, null, filepath, false, true, false, null, null);
    }

    /**
     * Install a Jar File in the database.
     */
    public void addJarFile(String filepath, String jarName, List<String> jarObjects) throws SAException {

        // This installs a new Java jar. A null or empty jarObjects list installs every class in
        // the jar.
        _addorUpdateExternalEnvObject(null, null, filepath, true, true, true, jarName, jarObjects);
    }

    /**
     * Update a Jar File in the database.
     */
    public void updateJarFile(String filepath, String jarName, List<String> jarObjects) throws SAException {

        _addorUpdateExternalEnvObject(null, null, filepath, false, true, true, jarName, jarObjects);
    }

    /**
     * Install an External Object in the database.
     */
    public void addExternalEnvObject(String environment, String objectName, String filepath) throws SAException {

        // The external object path passes isJava as false, so the environment and objectName
        // arguments are the ones used.
        _addorUpdateExternalEnvObject(environment, objectName, filepath, true, false, false, null, null);
    }

    /**
     * Update an External Object.
     */
    public void updateExternalEnvObject(String environment, String objectName, String filepath) throws SAException {

        _addorUpdateExternalEnvObject(environment, objectName, filepath, false, false, false, null, null);
    }

    /**
     * Install or Update a Java or an External Object.
     */
    protected void _addorUpdateExternalEnvObject(String environment, String objectName, String filepath, boolean installOperation, boolean isJava, boolean isJarFile, String jarName, List<String> jarObjects) throws SAException {

        StringBuilder sql = new StringBuilder(128);
        boolean createdVar = false;
        // All the statements up to endSQLComment are grouped under one SQL comment. The inner
        // finally ends that grouping even if dropping the variable fails.
        _saConnection.beginSQLComment();
        try {
            // Create a local variable to receive the contents of the file.
            execute("CREATE VARIABLE byte_code LONG BINARY");
            // This flag is set only after CREATE succeeds, so the cleanup never tries to drop a
            // variable that does not exist.
            createdVar = true;

            // Set the contents of the local variable to the contents of the file.
            executeWithFileParameter("SET byte_code = ?", filepath);

            // Build and run the install statement.
            if (isJava) {
                sql.append("INSTALL JAVA ");
                sql.append(installOperation ? "NEW" : "UPDATE");
                if (isJarFile) {
                    sql.append(" JAR ");
                    sql.append(quoteString(jarName));
                    // With a null or empty list the ONLY clause is left out, so the whole jar is
                    // installed.
                    if (jarObjects != null && !jarObjects.isEmpty()) {
                        sql.append(" ONLY ");
                        sql.append(SQLAnyUtils.buildSQLIdentifierList(jarObjects));
                    }
                }
                sql.append(" FROM byte_code");
            } else {
                sql.append("INSTALL EXTERNAL OBJECT ");
                sql.append(quoteString(objectName));
                // For external objects the NEW or UPDATE keyword comes after the name, while for
                // Java it comes right after INSTALL JAVA.
                sql.append(installOperation ? " NEW" : " UPDATE");
                sql.append(" FROM VALUE byte_code ENVIRONMENT ");
                sql.append(quoteIdentifier(environment));
            }
            execute(sql.toString());
        } finally {
            try {
                // Drop our local variable
                if (createdVar) {
                    // The variable is dropped even when the install fails, so a later call can
                    // create it again.
                    execute("DROP VARIABLE byte_code");
                }
            } finally {
                _saConnection.endSQLComment();
            }
        }
    }

    /**
     * Add Certificate
     */
    public void addCertificate(String name, String filepath) throws SAException {

        _addorUpdateCertificate(name, filepath, true);
    }

    /**
     * Update Certificate
     */
    public void updateCertificate(String name, String filepath) throws SAException {

        _addorUpdateCertificate(name, filepath, false);
    }

    /**
     * Add or Update Certificate
     */
    protected void _addorUpdateCertificate(String name, String filepath, boolean addOperation) throws SAException {

        StringBuilder sql = new StringBuilder(128);
        boolean createdVar = false;
        // All the statements up to endSQLComment are grouped under one SQL comment. The inner
        // finally ends that grouping even if the drop fails.
        _saConnection.beginSQLComment();
        try {
            // Create a local variable to receive the contents of the file.
            execute("CREATE VARIABLE byte_code LONG BINARY");
            // This flag is set only after CREATE succeeds, so the cleanup never tries to drop a
            // variable that does not exist.
            createdVar = true;

            // Set the contents of the local variable to the contents of the file.
            executeWithFileParameter("SET byte_code = ?", filepath);

            // Create the Certificate in the database.
            sql.append("CREATE ");
            // An update uses CREATE OR REPLACE, while an add uses a plain CREATE, which is
            // expected to fail if a certificate with that name already exists.
            if (!addOperation) {
                sql.append("OR REPLACE ");
            }
            sql.append("CERTIFICATE ");
            sql.append(quoteIdentifier(name));
            sql.append(" FROM byte_code");
            execute(sql.toString());
        } finally {
            try {
                // Drop our local variable
                if (createdVar) {
                    // The variable is dropped even when creating the certificate fails, so a later
                    // call can create it again.
                    execute("DROP VARIABLE byte_code");
                }
            } finally {
                _saConnection.endSQLComment();
            }
        }
    }
}
