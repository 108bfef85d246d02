package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import javax.swing.Icon;

/**
* Definition of a SQL Remote subscription.
* <p>
* Subscriptions pertain to subscribed users (in the SQL Remote sense of the word),
* and they're necessarily associated with existing publications.  Accordingly, the
* {@link #setPublicationName}, {@link #setPublicationOwner}, {@link #setUserName} and
* {@link #setSubscriptionValue} methods can't be used when the object is loaded, and
* the {@link #getPublicationId}, {@link #getPublicationOwnerId} and {@link #getUserId}
* methods can't be used when the object isn't loaded.  The {@link #getUserName},
* {@link #getPublicationName}, {@link #getPublicationOwner} and {@link #getSubscriptionValue}
* methods can be used in either case, and return the non-qualified names corresponding
* to the user, publication, publication owner and subscription value associated with a
* SQL Remote subscription.
*/
public class SASQLRemoteSubscription
extends SAObject<SASQLRemoteSubscription> {

//##################################################
// NESTED TYPES

/**
 * Predefined SQL Remote subscription operation codes.
 */
public static enum Operation {

// ENUMERATION ELEMENTS

	START("START", true, SAUtils.getLocalizedString("SRSUB_ERRM_START_FAILED")),
	STOP("STOP", false, SAUtils.getLocalizedString("SRSUB_ERRM_STOP_FAILED")),
	/**
	 * A null started status marks an operation that does not change whether the subscription is
	 * started.
	 */
	SYNCHRONIZE("SYNCHRONIZE", null, SAUtils.getLocalizedString("SRSUB_ERRM_SYNC_FAILED"));

// ATTRIBUTES

	/** The SQL keyword associated with this operation. */
	protected String _sqlKeyword;

	/** The subscription's status after this operation succeeded, or null if unchanged. */
	protected Boolean _isStarted;

	/** The localized text of the exception message to be used when this operation fails. */
	protected String _errmOperationFailed;

// CONSTRUCTORS

	/**
	 * Prevents external instantiation of the enumeration elements.
	 * 
	 * @param sqlKeyword the SQL keyword associated with this operation.
	 * @param isStarted the subscription's status after this operation succeeded.
	 * @param errmOperationFailed the localized text of the exception message to
	 * be used when this operation fails.
	 */
	private Operation(String sqlKeyword, Boolean isStarted, String errmOperationFailed) {

		_sqlKeyword = sqlKeyword;
		_isStarted = isStarted;
		_errmOperationFailed = errmOperationFailed;

	} /* End of Operation(String, Boolean, String) */

} /* End of SASQLRemoteSubscription.Operation enumeration */

//##################################################
// ATTRIBUTES

/** The ID of the subscription's publication. */
protected long _publicationId;

/** The ID of the subscription publication's owner. */
protected long _publicationOwnerId;

/** The name of the subscription's publication. */
protected String _publicationName;

/** The name of the subscription publication's owner. */
protected String _publicationOwner;

/** The ID of the subscribed user. */
protected long _userId;

/** The name of the subscribed user. */
protected String _userName;

/**
 * The subscription value, as specified in the <b>CREATE SUBSCRIPTION</b> statement.
 * <p>
 * <i>Notes:</i> A null or empty value means that no subscription value is specified.
 */
protected String _subscriptionValue;

/** Whether the subscription has been started. */
protected boolean _isStarted;

//##################################################
// STATIC METHODS

/**
 * Returns the display name of an SQL Remote subscription, composed from its publication,
 * its publication's owner, the subscribed user and its value.
 * 
 * @param publicationName the publication name.
 * @param publicationOwner the publication owner's name.
 * @param userName the subscribed user's name.
 * @param subscriptionValue the subscription value; may be null or empty.
 * @return the display name.
 */
public static String getDisplayName(String publicationName, String publicationOwner, String userName,
	String subscriptionValue) {

	StringBuilder sbName = new StringBuilder(128);
	sbName.append(SQLAnyUtils.buildNameWithOwnerWithUser(publicationName, publicationOwner, userName));
	// An empty value is treated like null and adds nothing, so "P", "O", "U" with value "east" end
	// with " (east)".
	if (subscriptionValue != null && !subscriptionValue.isEmpty()) {
		sbName.append(' ');
		sbName.append('(');
		sbName.append(subscriptionValue);
		sbName.append(')');
	} /* End if */
	return sbName.toString();

} /* End of getDisplayName(String, String, String, String) */

//##################################################
// PUBLIC METHODS

/**
 * Creates a SQL Remote subscription object.
 * 
 * @param database the database to which the subscription object belongs.
 */
public SASQLRemoteSubscription(SADatabase database) {

	super(database);

} /* End of SASQLRemoteSubscription(SADatabase) */

/**
 * Frees the subscription object's resources.
 */
@Override
public void destroy() {

	// Calling destroy() a second time does nothing.
	if (_isDestroyed)
		return;

	_publicationName = null;
	_publicationOwner = null;
	_userName = null;
	_subscriptionValue = null;

	super.destroy();

} /* End of destroy() */

/**
 * Returns the ID of the subscription's publication.
 */
public long getPublicationId() {

	// IDs come only from the catalog row read in load(SAQuery), so they have no meaning before
	// loading.
	if (!_isLoaded)
		throw new UnsupportedOperationException("Can't obtain a new SQL Remote subscription's publication id");

	return _publicationId;

} /* End of getPublicationId() */

/**
 * Returns the ID of the subscription publication's owner.
 */
public long getPublicationOwnerId() {

	if (!_isLoaded)
		throw new UnsupportedOperationException("Can't obtain a new SQL Remote subscription's publication owner id");

	return _publicationOwnerId;

} /* End of getPublicationOwnerId() */

/**
 * Gets the name of the publication to which the subscription pertains.
 */
public String getPublicationName() {

	return _publicationName;

} /* End of getPublicationName() */

/**
 * Sets the name of the publication to which the subscription pertains.
 * 
 * @param publicationName the new publication name; may not be null.
 */
public void setPublicationName(String publicationName) {

	if (_isLoaded)
		throw new UnsupportedOperationException("Can't modify an existing SQL Remote subscription's publication");

	_publicationName = publicationName;

} /* End of setPublicationName(String) */

/**
 * Gets the name of the publication's owner.
 */
public String getPublicationOwner() {

	return _publicationOwner;

} /* End of getPublicationOwner() */

/**
 * Sets the name of the publication's owner.
 * 
 * @param publicationOwner the new name of the publication's owner; may not be null.
 */
public void setPublicationOwner(String publicationOwner) {

	if (_isLoaded)
		throw new UnsupportedOperationException("Can't modify an existing SQL Remote subscription's publication");

	_publicationOwner = publicationOwner;

} /* End of setPublicationOwner(String) */

/**
 * Returns the ID of the subscribed user.
 */
public long getUserId() {

	if (!_isLoaded)
		throw new UnsupportedOperationException("Can't obtain a new SQL Remote subscription's user id");

	return _userId;

} /* End of getUserId() */

/**
 * Gets the name of the subscribed user.
 */
public String getUserName() {

	return _userName;

} /* End of getUserName() */

/**
 * Sets the name of the subscribed user.
 * 
 * @param userName the new subscribed user name; may not be null.
 */
public void setUserName(String userName) {

	if (_isLoaded)
		throw new UnsupportedOperationException("Can't modify an existing SQL Remote subscription's user");

	_userName = userName;

} /* End of setUserName(String) */

/**
 * Gets the subscription value.
 * <p>
 * <i>Notes:</i> A null or empty value means that no subscription value is specified.
 */
public String getSubscriptionValue() {

	return _subscriptionValue;

} /* End of getSubscriptionValue() */

/**
 * Sets the subscription value.
 * 
 * @param subscriptionValue the new subscription value; may be null or empty.
 */
public void setSubscriptionValue(String subscriptionValue) {

	if (_isLoaded)
		throw new UnsupportedOperationException(
			"Can't modify an existing SQL Remote subscription's subscription value");

	_subscriptionValue = subscriptionValue;

} /* End of setSubscriptionValue(String) */

/**
 * Returns whether the subscription has been started.
 */
public boolean isStarted() {

	return _isStarted;

} /* End of isStarted() */

/**
 * Returns the localized subscription status to be displayed.
 */
public String getDisplayStatus() {

	return SAUtils.getLocalizedString(_isStarted ? "SRSUB_STATUS_STARTED" : "SRSUB_STATUS_STOPPED");

} /* End of getDisplayStatus() */

/**
 * Starts the subscription.
 * 
 * @throws SAException if the subscription couldn't be started.
 */
public void start()
throws SAException {

	_executeOperation(Operation.START);

} /* End of start() */

/**
 * Stops the subscription.
 * 
 * @throws SAException if the subscription couldn't be stopped.
 */
public void stop()
throws SAException {

	_executeOperation(Operation.STOP);

} /* End of stop() */

/**
 * Synchronizes the subscription's publication to the subscribed user.
 * 
 * @throws SAException if the publication couldn't be synchronized.
 */
public void synchronize()
throws SAException {

	_executeOperation(Operation.SYNCHRONIZE);

} /* End of synchronize() */

//================= SAObject methods implementations =================

@Override
public void load(boolean reload)
throws SAException {

	boolean wasLoaded = _isLoaded;
	SAQuery query = _database.createQuery();
	SASQLRemoteSubscriptionSet sqlRemoteSubscriptionSet = _database.getSQLRemoteSubscriptionSet();

	// Unloading first means that, if the row has vanished, _isLoaded stays false and the removal
	// branch below runs instead of the change branch.
	if (reload && wasLoaded)
		unload();

	// Reload the subscription object
	try {

		// The lookup is keyed by names and subscription value rather than IDs, so it also works
		// for an object that has never been loaded, such as one just created.
		query.open(SASQLRemoteSubscriptionSet.getQuerySQL(_database, _publicationName, _publicationOwner, _userName, _subscriptionValue));
		// Only the first row is used; when no row matches, _isLoaded stays false and the code
		// below reports the subscription as deleted.
		if (query.next())
			load(query);
		else
			_isLoaded = false;

	} catch (SAException e) {
		// The database error is kept but its message is replaced, so callers see which
		// subscription failed to load.
		e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("SRSUB_ERRM_LOAD_FAILED"), new Object[] {getDisplayName()}));
		throw e;
	} finally {
		query.close();
	} /* End try/catch/finally */

	// Update the collection containing the subscription object
	if (_isLoaded) {
		// A subscription loaded for the first time, for example right after create(), is added to
		// the set; one that was already loaded is only reported as changed.
		if (wasLoaded)
			sqlRemoteSubscriptionSet.objectChanged(this);
		else
			sqlRemoteSubscriptionSet.objectAdded(this);
		return;
	} /* End if */

	// The subscription no longer exists
	if (wasLoaded)
		sqlRemoteSubscriptionSet.objectRemoved(this);
	// Reached when the query found no row, whether or not the object had been loaded before; a
	// never-loaded object is not removed from the set because it was never added.
	throw new SAException(
		MessageText.format(SAUtils.getLocalizedString("SRSUB_ERRM_WAS_DELETED"), new Object[] {getDisplayName()}));

} /* End of load(boolean) */

@Override
public void load(SAQuery query)
throws SAException {

	// The column order here must match the SELECT list in SASQLRemoteSubscriptionSet.SQL_SELECT.
	_publicationId = query.getLong(SASQLRemoteSubscriptionSet.RSC_PUB_ID);
	_publicationOwnerId = query.getLong(SASQLRemoteSubscriptionSet.RSC_PUB_OWNER_ID);
	_publicationName = query.getString(SASQLRemoteSubscriptionSet.RSC_PUB_NAME);
	_publicationOwner = query.getString(SASQLRemoteSubscriptionSet.RSC_PUB_OWNER);
	_userId = query.getLong(SASQLRemoteSubscriptionSet.RSC_USER_ID);
	_userName = query.getString(SASQLRemoteSubscriptionSet.RSC_USER_NAME);
	_subscriptionValue = query.getString(SASQLRemoteSubscriptionSet.RSC_SUBSCRIBE_BY);
	// Column 8 is computed as IFNULL(started, 'N', 'Y'), so a null started value reads as not
	// started.
	_isStarted = query.isYes(SASQLRemoteSubscriptionSet.RSC_STARTED);

	_isLoaded = true;

} /* End of load(SAQuery) */

@Override
public void unload()
throws SAException {

	_isLoaded = false;

} /* End of unload() */

@Override
public void create()
throws SAException {

	// The statement runs before loading, so IDs and the started flag are filled in from the
	// catalog only after the subscription exists.
	_executeCreateSubscription();
	load(false);

} /* End of create() */

@Override
public boolean modify()
throws SAException {

	throw new UnsupportedOperationException("Can't modify a SQL Remote subscription");

} /* End of modify() */

@Override
public void revert() {

	throw new UnsupportedOperationException("Can't modify a SQL Remote subscription");

} /* End of revert() */

@Override
public void delete()
throws SAException {

	// The statement is dropped in the database before the set is updated; if the drop throws, the
	// object stays in the set and intact.
	_executeDropSubscription();
	_database.getSQLRemoteSubscriptionSet().objectRemoved(this);
	unload();
	// destroy() clears the names, so it must come after objectRemoved and unload, which may still
	// need them.
	destroy();

} /* End of delete() */

@Override
public SASQLRemoteSubscription duplicate()
throws SAException {

	throw new UnsupportedOperationException("Can't duplicate a SQL Remote subscription");

} /* End of duplicate() */

@Override
public Icon getIcon(boolean small) {

	return SAUtils.getIcon("srsub", small);

} /* End of getIcon(boolean) */

@Override
public String getDisplayName() {

	return getDisplayName(_publicationName, _publicationOwner, _userName, _subscriptionValue);

} /* End of getDisplayName() */

public String getDisplayType() {

	return SAUtils.getLocalizedString("SRSUB_TYPE_SRSUB");

} /* End of getDisplayType() */

@Override
public Object getKey() {

	// The key is built from IDs, so it is meaningful only once the object is loaded. An empty or
	// null value adds no suffix, so publication 12 and user 7 give "12:7", and with value "east"
	// they give "12:7:east".
	String key = String.valueOf(_publicationId) + ':' + String.valueOf(_userId);
	if (_subscriptionValue != null && !_subscriptionValue.isEmpty())
		key += ':' + _subscriptionValue;
	return key;

} /* End of getKey() */

@Override 
public String getKeyString() {

	// The value is appended only when present, which keeps this key in step with getKey().
	return _subscriptionValue != null && !_subscriptionValue.isEmpty() ?
	 SAUtils.buildKeyString(_publicationOwner, _publicationName, _userName, _subscriptionValue) :
	 SAUtils.buildKeyString(_publicationOwner, _publicationName, _userName);

} /* End of getKeyString() */

@Override
public String getScript()
throws SAException {

	// Without a database and before loading, the script is returned as it was last built or
	// assigned rather than regenerated.
	if (!_isLoaded && _database == null)
		return _script;

	_script = SQLAnyUtils.buildScript(new String[] {_getCreateSubscriptionStatement()});
	return _script;

} /* End of getScript() */

//##################################################
// PROTECTED METHODS

/**
 * Creates the associated SQL Remote subscription.
 * 
 * @throws SAException if the subscription could not be created.
 */
protected void _executeCreateSubscription()
throws SAException {

	try {
		_database.execute(_getCreateSubscriptionStatement());
	} catch (SAException e) {
		e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("SRSUB_ERRM_CREATE_FAILED"), new Object[] {getDisplayName()}));
		throw e;
	} /* End try/catch */

} /* End of _executeCreateSubscription() */

/**
 * Returns the SQL statement to execute in order to create the associated subscription.
 */
protected String _getCreateSubscriptionStatement() {

	StringBuilder sbSQL = new StringBuilder(128);
	sbSQL.append("CREATE SUBSCRIPTION TO ");
	sbSQL.append(_database.quoteIdentifier(_publicationOwner));
	sbSQL.append('.');
	sbSQL.append(_database.quoteIdentifier(_publicationName));
	// A null or empty value omits the parenthesized clause entirely; the value is quoted as a
	// string literal, while owner, publication and user are quoted as identifiers.
	if (_subscriptionValue != null && !_subscriptionValue.isEmpty()) {
		sbSQL.append("( ");
		sbSQL.append(_database.quoteString(_subscriptionValue));
		sbSQL.append(" )");
	} /* End if */
	sbSQL.append(" FOR ");
	sbSQL.append(_database.quoteIdentifier(_userName));

	return sbSQL.toString();

} /* End of _getCreateSubscriptionStatement() */

/**
 * Executes the specified operation on the associated SQL Remote subscription.
 * 
 * @param operation the operation to execute.
 * @throws SAException if the specified operation couldn't be successfully executed.
 */
protected void _executeOperation(Operation operation)
throws SAException {

	StringBuilder sbSQL = new StringBuilder(128);
	sbSQL.append(operation._sqlKeyword);
	sbSQL.append(" SUBSCRIPTION TO ");
	sbSQL.append(_database.quoteIdentifier(_publicationOwner));
	sbSQL.append('.');
	sbSQL.append(_database.quoteIdentifier(_publicationName));
	if (_subscriptionValue != null && !_subscriptionValue.isEmpty()) {
		sbSQL.append("( ");
		sbSQL.append(_database.quoteString(_subscriptionValue));
		sbSQL.append(" )");
	} /* End if */
	sbSQL.append(" FOR ");
	sbSQL.append(_database.quoteIdentifier(_userName));

	try {
		_database.execute(sbSQL.toString());
	} catch (SAException e) {
		// Each operation supplies its own localized failure text, so a failed STOP reads
		// differently from a failed START.
		e.setLocalizedMessage(MessageText.format(operation._errmOperationFailed, new Object[] {getDisplayName()}));
		throw e;
	} /* End try/catch */

	// SYNCHRONIZE carries a null status, so a successful synchronize leaves the started flag as it
	// was.
	if (operation._isStarted != null)
		_isStarted = operation._isStarted.booleanValue();
	// Listeners are notified even for SYNCHRONIZE, although no field of the object changes in that
	// case.
	_database.getSQLRemoteSubscriptionSet().objectChanged(this);

} /* End of _executeOperation(Operation) */

/**
 * Drops the associated SQL Remote subscription.
 * 
 * @throws SAException if the subscription couldn't be dropped.
 */
protected void _executeDropSubscription()
throws SAException {

	StringBuilder sbSQL = new StringBuilder(128);
	sbSQL.append("DROP SUBSCRIPTION TO ");
	sbSQL.append(_database.quoteIdentifier(_publicationOwner));
	sbSQL.append('.');
	sbSQL.append(_database.quoteIdentifier(_publicationName));
	if (_subscriptionValue != null && !_subscriptionValue.isEmpty()) {
		sbSQL.append("( ");
		sbSQL.append(_database.quoteString(_subscriptionValue));
		sbSQL.append(" )");
	} /* End if */
	sbSQL.append(" FOR ");
	sbSQL.append(_database.quoteIdentifier(_userName));

	try {
		_database.execute(sbSQL.toString());
	} catch (SAException e) {
		e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("SRSUB_ERRM_DELETE_FAILED"), new Object[] {getDisplayName()}));
		throw e;
	} /* End try/catch */

} /* End of _executeDropSubscription() */

} /* End of SASQLRemoteSubscription class */
