package welredex.sa;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import java.sql.Timestamp;

/**
 * Facade over one database. Each object set is created on first request, then cached in its field
 * and reused. Every set getter requires a non-utility, connected database. The property readers
 * below instead switch the query form on _isConnected.
 */
public class SADatabase {
    /**
     * Only used when _isConnected is false, as the second argument to DB_PROPERTY, so the property
     * is read for this database id rather than for the connection's own database.
     */
    protected int _databaseId;
    protected boolean _isConnected;
    protected boolean _isUtility;
    /**
     * When false, the timestamp query overrides the timestamp format so the value read back can be
     * parsed; see getLastCheckpointTime.
     */
    protected boolean _areFormattedTimestampsParsable;
    
    // Root objects 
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
    
    // Security objects.
    protected SAUserSet _userSet;
    protected SAPrivSet _privSet;
    protected SAMembershipSet _membershipSet;
    protected SALoginPolicySet _loginPolicySet;
    protected SALoginMappingSet _loginMappingSet;
    protected SALDAPServerSet _ldapServerSet;
    
    // SQL Remote and MobiLink object sets.
    protected SASQLRemoteMessageTypeSet _sqlRemoteMessageTypeSet;
    protected SAMobiLinkUserSet _mobiLinkUserSet;
    protected SAPublicationSet _publicationSet;
    protected SASQLRemoteSubscriptionSet _sqlRemoteSubscriptionSet;
    protected SAMobiLinkSubscriptionSet _mobiLinkSubscriptionSet;
    protected SASyncProfileSet _syncProfileSet;
    
    // Other objects.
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
    
    // Permission sets.
    protected SATablePermSet _tablePermSet;
    protected SAColumnPermSet _columnPermSet;
    protected SAViewPermSet _viewPermSet;
    protected SAProcedurePermSet _procedurePermSet;

    /**
     * Never throws. If the count cannot be read, a localized "unknown" text is returned in place
     * of the formatted number, so callers can show the result as is.
     */
    public String getDisplayConnectionCount() {
        try {
            return SQLAnyUtils.formatInteger(getConnectionCount());
        }
        catch (SAException exception) {
            return SAUtils.getLocalizedString("MISC_UNKNOWN_PARENTHESIZED");    // NON-NLS
        }
    }

    /** @return The last checkpoint time of this database */
    
    public Timestamp getLastCheckpointTime() throws SAException {
        // The query is created before the try block, so close in finally runs only for a query
        // that was created. Every query method below follows this pattern, and the query is closed
        // on both success and failure.
        SAQuery query = createQuery();
        
        try {
            // Set before open so the format override applies to this query. The override is
            // switched on exactly when formatted timestamps are not parsable.
            query.setOverrideTimestampFormat(!_areFormattedTimestampsParsable);
            // The {0} slot is empty when connected, so DB_PROPERTY reads the connection's
            // database. Otherwise it becomes ", <id>"; for example, with _databaseId 3 the text
            // becomes DB_PROPERTY( 'LastCheckpointTime', 3 ). The CAST makes the column readable
            // by getTimestamp.
            query.open(MessageText.format("SELECT CAST( DB_PROPERTY( 'LastCheckpointTime'{0} ) AS TIMESTAMP )", new Object[]{_isConnected ? "" : ", " + String.valueOf(_databaseId)}));  // NON-NLS
            // The return value of next is not checked. The code relies on the scalar SELECT always
            // yielding one row.
            query.next();
            return query.getTimestamp(1);
        }
        finally {
            query.close();
        }
    }
    
    /** @return The checkpoint count of this database */
    
    public int getCheckpointCount() throws SAException {
        SAQuery query = createQuery();
        
        try {
            // Same connected/by-id switch as in getLastCheckpointTime; only the property name
            // differs.
            query.open(MessageText.format("SELECT DB_PROPERTY( 'Chkpt'{0} )", new Object[]{_isConnected ? "" : ", " + String.valueOf(_databaseId)}));    // NON-NLS
            query.next();
            return query.getInt(1);
        }
        finally {
            query.close();
        }
    }
    
    /** @return The checkpoint urgency of this database */
    
    public int getCheckpointUrgency() throws SAException {
        SAQuery query = createQuery();
        
        try {
            // Same connected/by-id switch as the other DB_PROPERTY readers.
            query.open(MessageText.format("SELECT DB_PROPERTY( 'CheckpointUrgency'{0} )", new Object[]{_isConnected ? "" : ", " + String.valueOf(_databaseId)}));    // NON-NLS
            query.next();
            return query.getInt(1);
        }
        finally {
            query.close();
        }
    }
    
    /** @return The recovery urgency of this database */
    
    public int getRecoveryUrgency() throws SAException {
        SAQuery query = createQuery();
        
        try {
            // Same connected/by-id switch as the other DB_PROPERTY readers.
            query.open(MessageText.format("SELECT DB_PROPERTY( 'RecoveryUrgency'{0} )", new Object[]{_isConnected ? "" : ", " + String.valueOf(_databaseId)}));    // NON-NLS
            query.next();
            return query.getInt(1);
        }
        finally {
            query.close();
        }
    }
    
    /** @return The count of SQL Remote subscriptions in the current connection */
    
    public int getSQLRemoteSubscriptionCount() throws SAException {
        SAQuery query = createQuery();
        
        try {
            // Unlike the DB_PROPERTY readers, the catalog count queries below have no database id.
            // They always count rows in the database of the current connection, whatever
            // _isConnected says.
            query.open("SELECT COUNT(*) FROM SYS.SYSSUBSCRIPTION");    // NON-NLS
            query.next();
            return query.getInt(1);
        }
        finally {
            query.close();
        }
    }
    
    /** @return The count of started SQL Remote subscriptions in the current connection */
    
    public int getStartedSQLRemoteSubscriptionCount() throws SAException {
        SAQuery query = createQuery();
        
        try {
            // A subscription counts as started when its started column is not NULL.
            query.open("SELECT COUNT(*) FROM SYS.SYSSUBSCRIPTION WHERE started IS NOT NULL");    // NON-NLS
            query.next();
            return query.getInt(1);
        }
        finally {
            query.close();
        }
    }
    
    /** @return The count of publications in the current connection */
    
    public int getPublicationCount() throws SAException {
        SAQuery query = createQuery();
        
        try {
            query.open("SELECT COUNT(*) FROM SYS.SYSPUBLICATION");    // NON-NLS
            query.next();
            return query.getInt(1);
        }
        finally {
            query.close();
        }
    }
    
    /** @return The count of SQL Remote users in the current connection */
    
    public int getSQLRemoteUserCount() throws SAException {
        SAQuery query = createQuery();
        
        try {
            query.open("SELECT COUNT(*) FROM SYS.SYSREMOTEUSER");    // NON-NLS
            query.next();
            return query.getInt(1);
        }
        finally {
            query.close();
        }
    }
    
    /** @return The count of MobiLink users in the current connection */
    
    public int getMobiLinkUserCount() throws SAException {
        SAQuery query = createQuery();
        
        try {
            // Counts SYSPUBLICATION rows that have a site name but no publication id. These rows
            // are counted as MobiLink users, not as publications, even though getPublicationCount
            // counts the same table without this filter.
            query.open("SELECT COUNT(*) FROM SYS.SYSPUBLICATION WHERE site_name IS NOT NULL AND publication_id IS NULL");    // NON-NLS
            query.next();
            return query.getInt(1);
        }
        finally {
            query.close();
        }
    }
    
    /** @return The object set that manages tables */
    
    public SATableSet getTableSet() {
        // This guard is repeated in every set getter below. A utility or disconnected database
        // throws an UnsupportedOperationException rather than returning null, so check the state
        // first if the caller cannot handle the exception. The lazy creation has no
        // synchronization, so concurrent first calls may each build their own instance.
        if (!_isUtility && _isConnected) {
            if (_tableSet != null) {
                return _tableSet;
            }
            else {
                // The set is built with this database as its owner and cached. Later calls return
                // the same instance for as long as the field is not cleared.
                _tableSet = new SATableSet(this); 
                return _tableSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages views */
    
    public SAViewSet getViewSet() {
        if (!_isUtility && _isConnected) {
            if (_viewSet != null) {
                return _viewSet;
            }
            else {
                _viewSet = new SAViewSet(this); 
                return _viewSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages view dependencies */
    
    public SAViewDependencySet getViewDependencySet() {
        if (!_isUtility && _isConnected) {
            if (_viewDependencySet != null) {
                return _viewDependencySet;
            }
            else {
                _viewDependencySet = new SAViewDependencySet(this); 
                return _viewDependencySet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages check constraints */
    
    public SACheckConstraintSet getCheckConstraintSet() {
        if (!_isUtility && _isConnected) {
            if (_checkConstraintSet != null) {
                return _checkConstraintSet;
            }
            else {
                _checkConstraintSet = new SACheckConstraintSet(this); 
                return _checkConstraintSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages indexes */
    
    public SAIndexSet getIndexSet() {
        if (!_isUtility && _isConnected) {
            if (_indexSet != null) {
                return _indexSet;
            }
            else {
                _indexSet = new SAIndexSet(this); 
                return _indexSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages text indexes */
    
    public SATextIndexSet getTextIndexSet() {
        if (!_isUtility && _isConnected) {
            if (_textIndexSet != null) {
                return _textIndexSet;
            }
            else {
                _textIndexSet = new SATextIndexSet(this); 
                return _textIndexSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages text configs */
    
    public SATextConfigurationSet getTextConfigurationSet() {
        if (!_isUtility && _isConnected) {
            if (_textConfigurationSet != null) {
                return _textConfigurationSet;
            }
            else {
                _textConfigurationSet = new SATextConfigurationSet(this); 
                return _textConfigurationSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages triggers */
    
    public SATriggerSet getTriggerSet() {
        if (!_isUtility && _isConnected) {
            if (_triggerSet != null) {
                return _triggerSet;
            }
            else {
                _triggerSet = new SATriggerSet(this); 
                return _triggerSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages system triggers */
    
    public SASystemTriggerSet getSystemTriggerSet() {
        if (!_isUtility && _isConnected) {
            if (_systemTriggerSet != null) {
                return _systemTriggerSet;
            }
            else {
                _systemTriggerSet = new SASystemTriggerSet(this); 
                return _systemTriggerSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages procedures */
    
    public SAProcedureSet getProcedureSet() {
        if (!_isUtility && _isConnected) {
            if (_procedureSet != null) {
                return _procedureSet;
            }
            else {
                _procedureSet = new SAProcedureSet(this); 
                return _procedureSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages events */
    
    public SAEventSet getEventSet() {
        if (!_isUtility && _isConnected) {
            if (_eventSet != null) {
                return _eventSet;
            }
            else {
                _eventSet = new SAEventSet(this); 
                return _eventSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages domains */
    
    public SADomainSet getDomainSet() {
        if (!_isUtility && _isConnected) {
            if (_domainSet != null) {
                return _domainSet;
            }
            else {
                _domainSet = new SADomainSet(this); 
                return _domainSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages sequence generators */
    
    public SASequenceGeneratorSet getSequenceGeneratorSet() {
        if (!_isUtility && _isConnected) {
            if (_sequenceGeneratorSet != null) {
                return _sequenceGeneratorSet;
            }
            else {
                _sequenceGeneratorSet = new SASequenceGeneratorSet(this); 
                return _sequenceGeneratorSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages SQL variables */
    
    public SAVariableSet getVariableSet() {
        if (!_isUtility && _isConnected) {
            if (_variableSet != null) {
                return _variableSet;
            }
            else {
                _variableSet = new SAVariableSet(this); 
                return _variableSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages spatial reference systems */
    
    public SASpatialReferenceSystemSet getSpatialReferenceSystemSet() {
        if (!_isUtility && _isConnected) {
            if (_spatialReferenceSystemSet != null) {
                return _spatialReferenceSystemSet;
            }
            else {
                _spatialReferenceSystemSet = new SASpatialReferenceSystemSet(this); 
                return _spatialReferenceSystemSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages units of measure */
    
    public SAUnitOfMeasureSet getUnitOfMeasureSet() {
        if (!_isUtility && _isConnected) {
            if (_unitOfMeasureSet != null) {
                return _unitOfMeasureSet;
            }
            else {
                _unitOfMeasureSet = new SAUnitOfMeasureSet(this); 
                return _unitOfMeasureSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages external environments */
    
    public SAExternalEnvSet getExternalEnvSet() {
        if (!_isUtility && _isConnected) {
            if (_externalEnvSet != null) {
                return _externalEnvSet;
            }
            else {
                _externalEnvSet = new SAExternalEnvSet(this); 
                return _externalEnvSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages external environment objects */
    
    public SAExternalEnvObjectSet getExternalEnvObjectSet() {
        if (!_isUtility && _isConnected) {
            if (_externalEnvObjectSet != null) {
                return _externalEnvObjectSet;
            }
            else {
                _externalEnvObjectSet = new SAExternalEnvObjectSet(this); 
                return _externalEnvObjectSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages Java classes */
    
    public SAJavaClassSet getJavaClassSet() {
        if (!_isUtility && _isConnected) {
            if (_javaClassSet != null) {
                return _javaClassSet;
            }
            else {
                _javaClassSet = new SAJavaClassSet(this); 
                return _javaClassSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages jar files */
    
    public SAJarFileSet getJarFileSet() {
        if (!_isUtility && _isConnected) {
            if (_jarFileSet != null) {
                return _jarFileSet;
            }
            else {
                _jarFileSet = new SAJarFileSet(this); 
                return _jarFileSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages users */
    
    public SAUserSet getUserSet() {
        if (!_isUtility && _isConnected) {
            if (_userSet != null) {
                return _userSet;
            }
            else {
                _userSet = new SAUserSet(this); 
                return _userSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages granted privileges */
    
    public SAPrivSet getPrivSet() {
        // Privileges and group membership are mutually exclusive. The privilege set is only meant
        // for databases with role-based security, and getMembershipSet asserts the opposite. The
        // assertion is checked only when assertions are enabled; otherwise the set is created
        // regardless.
        assert isRoleBasedSecurityAvailable();
        
        if (!_isUtility && _isConnected) {
            if (_privSet != null) {
                return _privSet;
            }
            else {
                _privSet = new SAPrivSet(this); 
                return _privSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages group membership */
    
    public SAMembershipSet getMembershipSet() {
        // Mirror of the check in getPrivSet. Group membership applies only when role-based
        // security is not available.
        assert !isRoleBasedSecurityAvailable();
        
        if (!_isUtility && _isConnected) {
            if (_membershipSet != null) {
                return _membershipSet;
            }
            else {
                _membershipSet = new SAMembershipSet(this); 
                return _membershipSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages login policies */
    
    public SALoginPolicySet getLoginPolicySet() {
        if (!_isUtility && _isConnected) {
            if (_loginPolicySet != null) {
                return _loginPolicySet;
            }
            else {
                _loginPolicySet = new SALoginPolicySet(this); 
                return _loginPolicySet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages login mappings */
    
    public SALoginMappingSet getLoginMappingSet() {
        if (!_isUtility && _isConnected) {
            if (_loginMappingSet != null) {
                return _loginMappingSet;
            }
            else {
                _loginMappingSet = new SALoginMappingSet(this); 
                return _loginMappingSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages LDAP servers */
    
    public SALDAPServerSet getLDAPServerSet() {
        if (!_isUtility && _isConnected) {
            if (_ldapServerSet != null) {
                return _ldapServerSet;
            }
            else {
                _ldapServerSet = new SALDAPServerSet(this); 
                return _ldapServerSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages SQL Remote message types */
    
    public SASQLRemoteMessageTypeSet getSQLRemoteMessageTypeSet() {
        if (!_isUtility && _isConnected) {
            if (_sqlRemoteMessageTypeSet != null) {
                return _sqlRemoteMessageTypeSet;
            }
            else {
                _sqlRemoteMessageTypeSet = new SASQLRemoteMessageTypeSet(this); 
                return _sqlRemoteMessageTypeSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages MobiLink users */
    
    public SAMobiLinkUserSet getMobiLinkUserSet() {
        if (!_isUtility && _isConnected) {
            if (_mobiLinkUserSet != null) {
                return _mobiLinkUserSet;
            }
            else {
                _mobiLinkUserSet = new SAMobiLinkUserSet(this); 
                return _mobiLinkUserSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages publications */
    
    public SAPublicationSet getPublicationSet() {
        if (!_isUtility && _isConnected) {
            if (_publicationSet != null) {
                return _publicationSet;
            }
            else {
                _publicationSet = new SAPublicationSet(this); 
                return _publicationSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages SQL Remote subscriptions */
    
    public SASQLRemoteSubscriptionSet getSQLRemoteSubscriptionSet() {
        if (!_isUtility && _isConnected) {
            if (_sqlRemoteSubscriptionSet != null) {
                return _sqlRemoteSubscriptionSet;
            }
            else {
                _sqlRemoteSubscriptionSet = new SASQLRemoteSubscriptionSet(this); 
                return _sqlRemoteSubscriptionSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages MobiLink subscriptions */
    
    public SAMobiLinkSubscriptionSet getMobiLinkSubscriptionSet() {
        if (!_isUtility && _isConnected) {
            if (_mobiLinkSubscriptionSet != null) {
                return _mobiLinkSubscriptionSet;
            }
            else {
                _mobiLinkSubscriptionSet = new SAMobiLinkSubscriptionSet(this); 
                return _mobiLinkSubscriptionSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages sync profiles */
    
    public SASyncProfileSet getSyncProfileSet() {
        if (!_isUtility && _isConnected) {
            if (_syncProfileSet != null) {
                return _syncProfileSet;
            }
            else {
                _syncProfileSet = new SASyncProfileSet(this); 
                return _syncProfileSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages dbspaces */
    
    public SADbspaceSet getDbspaceSet() {
        if (!_isUtility && _isConnected) {
            if (_dbspaceSet != null) {
                return _dbspaceSet;
            }
            else {
                _dbspaceSet = new SADbspaceSet(this); 
                return _dbspaceSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages remote servers */
    
    public SARemoteServerSet getRemoteServerSet() {
        if (!_isUtility && _isConnected) {
            if (_remoteServerSet != null) {
                return _remoteServerSet;
            }
            else {
                _remoteServerSet = new SARemoteServerSet(this); 
                return _remoteServerSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages directory servers */
    
    public SADirectoryServerSet getDirectoryServerSet() {
        if (!_isUtility && _isConnected) {
            if (_directoryServerSet != null) {
                return _directoryServerSet;
            }
            else {
                _directoryServerSet = new SADirectoryServerSet(this); 
                return _directoryServerSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages external logins */
    
    public SAExternalLoginSet getExternalLoginSet() {
        if (!_isUtility && _isConnected) {
            if (_externalLoginSet != null) {
                return _externalLoginSet;
            }
            else {
                _externalLoginSet = new SAExternalLoginSet(this); 
                return _externalLoginSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages web services */
    
    public SAWebServiceSet getWebServiceSet() {
        if (!_isUtility && _isConnected) {
            if (_webServiceSet != null) {
                return _webServiceSet;
            }
            else {
                _webServiceSet = new SAWebServiceSet(this); 
                return _webServiceSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages OData producers */
    
    public SAODataProducerSet getODataProducerSet() {
        if (!_isUtility && _isConnected) {
            if (_odataProducerSet != null) {
                return _odataProducerSet;
            }
            else {
                _odataProducerSet = new SAODataProducerSet(this); 
                return _odataProducerSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages certificates */
    
    public SACertificateSet getCertificateSet() {
        if (!_isUtility && _isConnected) {
            if (_certificateSet != null) {
                return _certificateSet;
            }
            else {
                _certificateSet = new SACertificateSet(this); 
                return _certificateSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages mutexes and semaphores */
    
    public SAMutexSemaphoreSet getMutexSemaphoreSet() {
        if (!_isUtility && _isConnected) {
            if (_mutexSemaphoreSet != null) {
                return _mutexSemaphoreSet;
            }
            else {
                _mutexSemaphoreSet = new SAMutexSemaphoreSet(this); 
                return _mutexSemaphoreSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages timezones */
    
    public SATimezoneSet getTimezoneSet() {
        if (!_isUtility && _isConnected) {
            if (_timezoneSet != null) {
                return _timezoneSet;
            }
            else {
                _timezoneSet = new SATimezoneSet(this); 
                return _timezoneSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages maintenance plans */
    
    public SAMaintPlanSet getMaintPlanSet() {
        if (!_isUtility && _isConnected) {
            if (_maintPlanSet != null) {
                return _maintPlanSet;
            }
            else {
                _maintPlanSet = new SAMaintPlanSet(this); 
                return _maintPlanSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages table permissions */
    
    public SATablePermSet getTablePermSet() {
        if (!_isUtility && _isConnected) {
            if (_tablePermSet != null) {
                return _tablePermSet;
            }
            else {
                _tablePermSet = new SATablePermSet(this); 
                return _tablePermSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages column permissions */
    
    public SAColumnPermSet getColumnPermSet() {
        if (!_isUtility && _isConnected) {
            if (_columnPermSet != null) {
                return _columnPermSet;
            }
            else {
                _columnPermSet = new SAColumnPermSet(this); 
                return _columnPermSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages view permissions */
    
    public SAViewPermSet getViewPermSet() {
        if (!_isUtility && _isConnected) {
            if (_viewPermSet != null) {
                return _viewPermSet;
            }
            else {
                _viewPermSet = new SAViewPermSet(this); 
                return _viewPermSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages procedure permissions */
    
    public SAProcedurePermSet getProcedurePermSet() {
        if (!_isUtility && _isConnected) {
            if (_procedurePermSet != null) {
                return _procedurePermSet;
            }
            else {
                _procedurePermSet = new SAProcedurePermSet(this); 
                return _procedurePermSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

}
