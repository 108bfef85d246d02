/*
 * Models one MobiLink synchronization subscription. It loads its row through
 * SAMobiLinkSubscriptionSet's query and issues CREATE, ALTER and DROP SYNCHRONIZATION SUBSCRIPTION
 * statements through the database. The name, script version, server type, address and options are
 * editable. A cached copy of each, taken on load and after a successful alter, lets revert undo
 * edits and lets modify send only the clauses that changed. The ids and times are readable only
 * after a load, while publication, owner and user can be set only before one. Each load, create,
 * modify and delete reports the result to the database's subscription set.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.sql.Timestamp;

import javax.swing.Icon;

public class SAMobiLinkSubscription extends SAObject<SAMobiLinkSubscription>
{
    /**
     * A sentinel value: a stored last upload time equal to it is exposed as null by load(SAQuery).
     */
    protected static final Timestamp DEFAULT_LAST_UPLOAD_TIME = Timestamp
            .valueOf("1900-01-01 00:00:00.000000000");

    /**
     * Fields marked "not persisted" are filled only from a loaded row and are never written back
     * in a statement.
     */
    protected long _syncId; // Not modified; not persisted.
    protected long _publicationId; // Not modified; not persisted.
    protected long _publicationOwnerId; // Not modified; not persisted.
    protected String _subscriptionName; // Modified; persisted.
    protected String _publicationName; // Not modified; persisted.
    protected String _publicationOwner; // Not modified; persisted.
    protected String _userName; // Not modified; persisted.
    protected String _scriptVersion; // Modified; persisted.
    protected String _serverConnType; // Modified; persisted.
    protected String _serverConnect; // Modified; persisted.
    protected String _options; // Modified; persisted.
    protected String _displayObfuscatedOptions; // Not modified; not persisted.
    protected Timestamp _lastDownloadTime; // Not modified; not persisted.
    protected Timestamp _lastUploadTime; // Not modified; not persisted.
    protected Integer _generationNumber; // Not modified; not persisted.

    // Caches
    protected String _subscriptionNameCache; // Initial value of
                                             // _subscriptionName.
    protected String _scriptVersionCache; // Initial value of _scriptVersion.
    /**
     * The cached copies are set in load(SAQuery) and after a successful ALTER. They are the
     * baseline that revert restores and that _executeAlterSynchronizationSubscription compares
     * against.
     */
    protected String _serverConnTypeCache; // Initial value of _serverConnType.
    protected String _serverConnectCache; // Initial value of _serverConnect.
    protected String _optionsCache; // Initial value of _options.

    /**
     * A non-empty subscription name wins. A null or empty name falls back to a name built by
     * SQLAnyUtils from the publication, its owner and the user.
     */
    public static String getDisplayName(String subscriptionName,
            String publicationName, String publicationOwner, String userName) {
        String displayName;

        if (subscriptionName != null && !subscriptionName.isEmpty()) {
            displayName = subscriptionName;
        } else {
            displayName = SQLAnyUtils.buildNameWithOwnerWithUser(publicationName,
                    publicationOwner, userName);
        }

        return displayName;
    }

    /**
     * A null or empty name is shown as the localized "unnamed" label.
     */
    public static String getDisplaySubscriptionName(String subscriptionName) {
        String displaySubscriptionName;

        if (subscriptionName != null && !subscriptionName.isEmpty()) {
            displaySubscriptionName = subscriptionName;
        } else {
            displaySubscriptionName = SAUtils.getLocalizedString("MISC_UNNAMED_PARENTHESIZED");
        }

        return displaySubscriptionName;
    }

    public SAMobiLinkSubscription(SADatabase database) {
        super(database);
    }

    /**
     * Returns at once if the object is already destroyed. Otherwise it clears the object and
     * cached references and then runs the superclass teardown.
     */
    @Override
    public void destroy() {
        if (_isDestroyed) {
            return;
        }

        _subscriptionName = null;
        _publicationName = null;
        _publicationOwner = null;
        _userName = null;
        _scriptVersion = null;
        _serverConnType = null;
        _serverConnect = null;
        _options = null;
        _displayObfuscatedOptions = null;
        _lastDownloadTime = null;
        _lastUploadTime = null;
        _generationNumber = null;

        _subscriptionNameCache = null;
        _scriptVersionCache = null;
        _serverConnTypeCache = null;
        _serverConnectCache = null;
        _optionsCache = null;

        super.destroy();
    }

    /**
     * These ids exist only in a loaded catalog row, so asking a new, unloaded object for them
     * throws.
     */
    public long getSyncId() {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new MobiLink subscription's sync id");
        }

        return _syncId;
    }

    public long getPublicationId() {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new MobiLink subscription's publication id");
        }

        return _publicationId;
    }

    public long getPublicationOwnerId() {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new MobiLink subscription's publication owner id");
        }

        return _publicationOwnerId;
    }

    public String getDisplaySubscriptionName() {
        return getDisplaySubscriptionName(_subscriptionName);
    }

    public String getSubscriptionName() {
        return _subscriptionName;
    }

    public void setSubscriptionName(String subscriptionName) {
        _subscriptionName = subscriptionName;
    }

    public String getPublicationName() {
        return _publicationName;
    }

    /**
     * Publication, owner and user are fixed once the object is loaded. They can only be chosen on
     * a new object before create.
     */
    public void setPublicationName(String publicationName) {
        if (_isLoaded) {
            throw new UnsupportedOperationException("Can't modify an existing MobiLink subscription's publication");
        }

        _publicationName = publicationName;
    }

    public String getPublicationOwner() {
        return _publicationOwner;
    }

    public void setPublicationOwner(String publicationOwner) {
        if (_isLoaded) {
            throw new UnsupportedOperationException("Can't modify an existing MobiLink subscription's publication");
        }

        _publicationOwner = publicationOwner;
    }

    public String getUserName() {
        return _userName;
    }

    public void setUserName(String userName) {
        if (_isLoaded) {
            throw new UnsupportedOperationException("Can't modify an existing MobiLink subscription's user");
        }

        _userName = userName;
    }

    public String getScriptVersion() {
        return _scriptVersion;
    }

    public void setScriptVersion(String scriptVersion) {
        _scriptVersion = scriptVersion;
    }

    public String getServerConnType() {
        return _serverConnType;
    }

    public void setServerConnType(String type) {
        _serverConnType = type;
    }

    public String getServerConnect() {
        return _serverConnect;
    }

    /**
     * Without SELECT access to SYSSYNC, the localized permission-denied text is returned instead
     * of the address.
     */
    public String getDisplayServerConnect() {
        return _database.isSYSSYNCSelectable() ? _serverConnect
                : SAUtils.getLocalizedString("MISC_PERMISSION_DENIED_PARENTHESIZED");
    }

    public void setServerConnect(String serverConnect) {
        _serverConnect = serverConnect;
    }

    public String getOptions() {
        return _options;
    }

    public void setOptions(String options) {
        _options = options;
    }

    public String getDisplayObfuscatedOptions() {
        return _database.isSYSSYNCSelectable() ? _displayObfuscatedOptions :
                SAUtils.getLocalizedString("MISC_PERMISSION_DENIED_PARENTHESIZED");
    }

    public Timestamp getLastDownloadTime() {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new MobiLink subscription's last download time");
        }

        return _lastDownloadTime;
    }

    public Timestamp getLastUploadTime() {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new MobiLink subscription's last upload time");
        }

        return _lastUploadTime;
    }

    public Integer getGenerationNumber() {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new MobiLink subscription's generation number");
        }

        return _generationNumber;
    }

    /**
     * The set is fetched before the query runs. With reload on an already loaded object, unload
     * first clears _isLoaded, so the flag afterwards shows only whether this query found the row.
     * Note that the lookup uses the current, possibly edited, _subscriptionName.
     */
    @Override
    public void load(boolean reload) throws SAException {
        boolean wasLoaded = _isLoaded;

        SAQuery query = _database.createQuery();
        SAMobiLinkSubscriptionSet mobiLinkSubscriptionSet = _database
                .getMobiLinkSubscriptionSet();

        if (reload && wasLoaded) {
            unload();
        }

        try {
            String sql = SAMobiLinkSubscriptionSet.getQuerySQL(_database, _subscriptionName);
            query.open(sql);

            // When no row comes back, the object is marked unloaded. The steps below then report
            // it removed from the set and throw "was deleted".
            if (query.next()) {
                load(query);
            } else {
                _isLoaded = false;
            }
        } catch (SAException exception) {
            exception.setLocalizedMessage(MessageText.format(
                    SAUtils.getLocalizedString("MLSUB_ERRM_LOAD_FAILED"),
                    new Object[] { getDisplayName() }));
            throw exception;
        } finally {
            query.close();
        }

        // Notification depends on the state before and after the load: loaded to loaded means
        // changed, new to loaded means added, and loaded to missing means removed.
        if (_isLoaded) {
            if (wasLoaded) {
                mobiLinkSubscriptionSet.objectChanged(this);
            } else {
                mobiLinkSubscriptionSet.objectAdded(this);
            }
        } else {
            if (wasLoaded) {
                mobiLinkSubscriptionSet.objectRemoved(this);
            }

            throw new SAException(MessageText.format(
                    SAUtils.getLocalizedString("MLSUB_ERRM_WAS_DELETED"),
                    new Object[] { getDisplayName() }));
        }
    }

    /**
     * Reads 14 columns by position, so it depends on the column order of the query it is given. It
     * marks the object loaded and takes fresh cached copies of the editable fields.
     */
    @Override
    public void load(SAQuery query) throws SAException {
        _syncId = query.getLong(1);
        _publicationId = query.getLong(2);
        _publicationOwnerId = query.getLong(3);
        _subscriptionName = query.getString(4);
        _publicationName = query.getString(5);
        _publicationOwner = query.getString(6);
        _userName = query.getString(7);
        _scriptVersion = query.getString(8);

        // Read into a local so that a null server type can default to TCPIP before it is stored.
        String serverConnType = query.getString(9);
        _serverConnect = query.getString(10);
        _options = query.getString(11);
        _lastDownloadTime = query.getTimestamp(12);

        Timestamp lastUploadTime = query.getTimestamp(13);

        _generationNumber = query.getIntegerObject(14);

        // A missing server type defaults to TCPIP.
        if (serverConnType != null) {
            _serverConnType = serverConnType;
        } else {
            _serverConnType = "TCPIP";
        }

        // With SYSSYNC access, the display text comes from SAMobiLinkSettings' display form of the
        // options. Without it, the raw options are kept.
        _displayObfuscatedOptions = _database.isSYSSYNCSelectable() ? SAMobiLinkSettings
                .getDisplayObfuscatedExtendedOptions(_options) : _options;

        // A timestamp equal to DEFAULT_LAST_UPLOAD_TIME is turned into null. Any other value,
        // including null, is stored unchanged.
        if (lastUploadTime != null && lastUploadTime.equals(DEFAULT_LAST_UPLOAD_TIME)) {
            lastUploadTime = null;
        }

        _lastUploadTime = lastUploadTime;

        _isLoaded = true;

        // Caches
        _subscriptionNameCache = _subscriptionName;
        _scriptVersionCache = _scriptVersion;
        _serverConnTypeCache = _serverConnType;
        _serverConnectCache = _serverConnect;
        _optionsCache = _options;
    }

    /**
     * Clears only the loaded flag. The field values stay until they are reloaded or destroyed.
     */
    @Override
    public void unload() throws SAException {
        _isLoaded = false;
    }

    /**
     * After the CREATE, load(false) runs on a not-yet-loaded object. A found row therefore raises
     * objectAdded, and a missing one throws "was deleted".
     */
    @Override
    public void create() throws SAException {
        _executeCreateSynchronizationSubscription();
        load(false);
    }

    /**
     * Returns false with no reload when no editable field differs from its cached copy. Otherwise
     * it alters and then reloads from the catalog.
     */
    @Override
    public boolean modify() throws SAException {
        if (!_executeAlterSynchronizationSubscription()) {
            return false;
        }

        load(false);
        return true;
    }

    /**
     * Restores only the five editable fields from their cached copies. Loaded ids, times and the
     * fixed publication, owner and user are left as they are.
     */
    @Override
    public void revert() {
        _subscriptionName = _subscriptionNameCache;
        _scriptVersion = _scriptVersionCache;
        _serverConnType = _serverConnTypeCache;
        _serverConnect = _serverConnectCache;
        _options = _optionsCache;
    }

    /**
     * Order matters here. The DROP must succeed before the set is told of the removal, and
     * destroy, which nulls the fields, runs last.
     */
    @Override
    public void delete() throws SAException {
        _executeDropSynchronizationSubscription();

        _database.getMobiLinkSubscriptionSet().objectRemoved(this);

        unload();
        destroy();
    }

    @Override
    public SAMobiLinkSubscription duplicate() throws SAException {
        throw new UnsupportedOperationException("Can't duplicate a MobiLink subscription");
    }

    @Override
    public Icon getIcon(boolean large) {
        return SAUtils.getIcon("mlsub", large);
    }

    @Override
    public String getDisplayName() {
        return getDisplayName(_subscriptionName, _publicationName,
                _publicationOwner, _userName);
    }

    public String getDisplayType() {
        return SAUtils.getLocalizedString("MLSUB_TYPE_MLSUB");
    }

    /**
     * Combines the publication id and the sync id with a colon. Example: 5 and 12 give "5:12".
     */
    @Override
    public Object getKey() {
        return String.valueOf(_publicationId) + ':' + String.valueOf(_syncId);
    }

    /**
     * A named subscription is keyed by its name, and an unnamed one by owner, publication and
     * user.
     */
    @Override
    public String getKeyString() {
        return (_subscriptionName != null && !_subscriptionName.isEmpty()) ? SAUtils
                .buildKeyString(_subscriptionName) : SAUtils.buildKeyString(
                _publicationOwner, _publicationName, _userName);
    }

    /**
     * Rebuilds the CREATE statement and uses the formatted form when one is produced, then stores
     * the result in _script and returns it.
     */
    @Override
    public String getScript() throws SAException {
        if (_isLoaded || _database != null) {
            OutputParm<String> formattedScriptParm = new OutputParm<String>();
            String script = _getCreateSynchronizationSubscriptionStatement(formattedScriptParm);

            if (formattedScriptParm.value != null) {
                script = formattedScriptParm.value;
            }

            _script = SQLAnyUtils.buildScript(new String[] { script });
        }

        return _script;
    }

    /**
     * Passes both the plain statement and its formatted form, which may be null, to the database.
     */
    protected void _executeCreateSynchronizationSubscription() throws SAException {
        OutputParm<String> formattedScriptParm = new OutputParm<String>();
        String script = _getCreateSynchronizationSubscriptionStatement(formattedScriptParm);

        try {
            _database.execute(script, formattedScriptParm.value, null);
        } catch (SAException exception) {
            exception.setLocalizedMessage(MessageText.format(
                    SAUtils.getLocalizedString("MLSUB_ERRM_CREATE_FAILED"),
                    new Object[] { getDisplayName() }));
            throw exception;
        }
    }

    /**
     * Builds clauses in the order of the syntax comment below. TYPE is added only for a non-empty
     * server type. Without SYSSYNC access, a SQL comment with the permission-denied text replaces
     * the ADDRESS and OPTION clauses, and formattedScriptParm stays unset.
     */
    protected String _getCreateSynchronizationSubscriptionStatement(
            OutputParm<String> formattedScriptParm) {
        StringBuilder buffer = new StringBuilder(128);
        buffer.append("CREATE SYNCHRONIZATION SUBSCRIPTION ");
        buffer.append(_database.quoteIdentifier(_subscriptionName));
        buffer.append(" TO ");
        buffer.append(_database.quoteIdentifier(_publicationOwner));
        buffer.append('.');
        buffer.append(_database.quoteIdentifier(_publicationName));
        buffer.append(" FOR ");
        buffer.append(_database.quoteIdentifier(_userName));

        // "CREATE SYNCHRONIZATION SUBSCRIPTION subscription_name TO
        // publication_name FOR user_name [ sasl-auth-clause ] [ TYPE server_type
        // ] [ ADDRESS 'server_connect' ] [ OPTION (SYNC OPTIONS) = (key=value,
        // key=value)] [ SCRIPT VERSION ''scriptversion'']"

        if (_serverConnType != null && !_serverConnType.isEmpty()) {
            buffer.append(" TYPE ");
            buffer.append(_database.quoteString(_serverConnType));
        }

        String script;

        if (_database.isSYSSYNCSelectable()) {
            if (_serverConnect != null && !_serverConnect.isEmpty()) {
                buffer.append(" ADDRESS ");
                buffer.append(_database.quoteString(_serverConnect));
            }

            // SAMobiLinkSettings appends the options clause to the text built so far and may also
            // fill formattedScriptParm with a formatted variant.
            script = SAMobiLinkSettings.appendExtendedOptionsSQL(buffer.toString(),
                    false, _options, false, formattedScriptParm);
        } else { // !_database.isSYSSYNCSelectable()
            buffer.append(" /* ADDRESS ");
            buffer.append(SAUtils.getLocalizedString("MISC_PERMISSION_DENIED_PARENTHESIZED"));
            buffer.append(" OPTION ");
            buffer.append(SAUtils.getLocalizedString("MISC_PERMISSION_DENIED_PARENTHESIZED"));
            buffer.append(" */");

            script = buffer.toString();
        }

        // The SCRIPT VERSION clause is appended to both the plain and the formatted text, so the
        // two stay the same statement.
        if (_scriptVersion != null && !_scriptVersion.isEmpty()) {
            String scriptVersionClause = " SCRIPT VERSION "
                    + _database.quoteString(_scriptVersion);

            script += scriptVersionClause;

            if (formattedScriptParm.value != null) {
                formattedScriptParm.value += scriptVersionClause;
            }
        }

        return script;
    }

    /**
     * Type, address and options count as changed only when SYSSYNC is selectable. Without that
     * access, edits to them are ignored, and if nothing else changed, no ALTER is sent.
     */
    protected boolean _executeAlterSynchronizationSubscription() throws SAException {
        boolean isExtendedOptionsSettable = _database.isSYSSYNCSelectable();
        boolean subscriptionNameChanged = !SQLAnyUtils.equals(_subscriptionName,
                _subscriptionNameCache);
        boolean scriptVersionChanged = !SQLAnyUtils.equals(_scriptVersion,
                _scriptVersionCache);
        boolean serverConnTypeChanged = isExtendedOptionsSettable
                && !SQLAnyUtils.equals(_serverConnType, _serverConnTypeCache);
        boolean serverConnectChanged = isExtendedOptionsSettable
                && !SQLAnyUtils.equals(_serverConnect, _serverConnectCache);
        boolean optionsChanged = isExtendedOptionsSettable
                && !SQLAnyUtils.equals(_options, _optionsCache);

        if (!subscriptionNameChanged && !scriptVersionChanged
                && !serverConnTypeChanged && !serverConnectChanged && !optionsChanged) {
            return false;
        }

        OutputParm<String> formattedScriptParm = new OutputParm<String>();
        StringBuilder buffer = new StringBuilder(128);
        buffer.append("ALTER SYNCHRONIZATION SUBSCRIPTION ");
        // The subscription is named by its cached name, which is the one now in the database.
        // Example: cached "s1" and edited "s2" give ALTER SYNCHRONIZATION SUBSCRIPTION "s1" RENAME
        // "s2".
        buffer.append(_database.quoteIdentifier(_subscriptionNameCache));

        if (subscriptionNameChanged) {
            buffer.append(" RENAME ");
            buffer.append(_database.quoteIdentifier(_subscriptionName));
        }

        if (serverConnTypeChanged) {
            buffer.append(" TYPE ");
            buffer.append(_database.quoteString(_serverConnType));
        }

        if (serverConnectChanged) {
            buffer.append(" ADDRESS ");
            buffer.append(_database.quoteString(_serverConnect));
        }

        String script;

        // The options clause is appended only when the options themselves changed. Otherwise the
        // statement is the text built so far.
        if (optionsChanged) {
            script = SAMobiLinkSettings.appendExtendedOptionsSQL(buffer.toString(),
                    true, _options, optionsChanged, formattedScriptParm);
        } else {
            script = buffer.toString();
        }

        // ALTER uses the SET SCRIPT VERSION = form, while CREATE uses plain SCRIPT VERSION. The
        // clause goes onto both the plain and the formatted text.
        if (scriptVersionChanged) {
            String scriptVersionClause = " SET SCRIPT VERSION = "
                    + _database.quoteString(_scriptVersion);

            script += scriptVersionClause;

            if (formattedScriptParm.value != null) {
                formattedScriptParm.value += scriptVersionClause;
            }
        }

        try {
            _database.execute(script, formattedScriptParm.value, null);
        } catch (SAException exception) {
            exception.setLocalizedMessage(MessageText.format(
                    SAUtils.getLocalizedString("MLSUB_ERRM_MODIFY_FAILED"),
                    new Object[] { getDisplayName() }));
            throw exception;
        }

        // Update the caches.
        _subscriptionNameCache = _subscriptionName;
        // The cached copies are refreshed only after the ALTER succeeds. A failed statement throws
        // first, leaving the old baseline for revert or a retry.
        _scriptVersionCache = _scriptVersion;
        _serverConnTypeCache = _serverConnType;
        _serverConnectCache = _serverConnect;
        _optionsCache = _options;

        return true;
    }

    /**
     * The subscription is dropped by its current _subscriptionName, not the cached one.
     */
    protected void _executeDropSynchronizationSubscription() throws SAException {
        StringBuilder buffer = new StringBuilder(128);
        buffer.append("DROP SYNCHRONIZATION SUBSCRIPTION ");
        buffer.append(_database.quoteIdentifier(_subscriptionName));
        String statement = buffer.toString();

        try {
            _database.execute(statement);
        } catch (SAException exception) {
            exception.setLocalizedMessage(MessageText.format(
                    SAUtils.getLocalizedString("MLSUB_ERRM_DELETE_FAILED"),
                    new Object[] { getDisplayName() }));
            throw exception;
        }
    }
}
