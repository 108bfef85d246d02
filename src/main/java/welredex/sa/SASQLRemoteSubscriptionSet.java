package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

import java.util.LinkedHashSet;

/**
 * A collection of SQL Remote subscriptions.
 */
public class SASQLRemoteSubscriptionSet
extends SAObjectSet<SASQLRemoteSubscription> {

//##################################################
// STATIC ATTRIBUTES

// Result set columns

/** ID of the subscription's publication. */
protected static final int RSC_PUB_ID = 1;

/** ID of the subscription publication's owner. */
protected static final int RSC_PUB_OWNER_ID = 2;

/** Name of the subscription's publication. */
protected static final int RSC_PUB_NAME = 3;

/** Name of the subscription publication's owner. */
protected static final int RSC_PUB_OWNER = 4;

/** ID of the subscribed user. */
protected static final int RSC_USER_ID = 5;

/** Name of the subscribed user. */
protected static final int RSC_USER_NAME = 6;

/**
 * Subscription value, as specified in the <b>CREATE SUBSCRIPTION</b> statement.
 */
protected static final int RSC_SUBSCRIBE_BY = 7;

/** Whether the subscription has been started. */
protected static final int RSC_STARTED = 8;

/** Base SQL SELECT statement to be used to query an SQL Remote subscription. */
protected static final String SQL_SELECT =
	"SELECT S.publication_id, P.creator, P.publication_name, PU.user_name, S.user_id, SU.user_name," +
	" S.subscribe_by, IFNULL( S.started, 'N', 'Y' )" +
	" FROM SYS.SYSSUBSCRIPTION S" +
	" JOIN SYS.SYSPUBLICATION P ON P.publication_id = S.publication_id" +
	" JOIN SYS.SYSUSER PU ON PU.user_id = P.creator" +
	" JOIN SYS.SYSUSER SU ON SU.user_id = S.user_id" +
	" WHERE PU.user_id NOT IN (SELECT creator FROM dbx_filter_list)";

/** SQL SELECT statement to be used to query a specific SQL Remote subscription. */
protected static final String SQL_SELECT_SRSUB =
	SQL_SELECT +
	" AND P.publication_name = '{0}'" +
	" AND PU.user_name = '{1}'" +
	" AND SU.user_name = '{2}'" +
	" AND S.subscribe_by = '{3}'";

/** SQL SELECT statement to be used to query subscriptions. */
protected static final String SQL_SELECT_SRSUBS =
	SQL_SELECT +
	" ORDER BY P.publication_name, PU.user_name, SU.user_name, S.subscribe_by";

//##################################################
// STATIC METHODS

/**
 * Builds the SQL SELECT statement to be used to query subscriptions, or one specific subscription.
 * <p>
 * The publication name, publication owner and user name must be either all null or all non-null.
 * 
 * @param database the database about which the subscriptions are to be queried.
 * @param publicationName the name of the publication for which to query the subscription, or
 * null if querying multiple subscriptions.
 * @param publicationOwner the name of the publication's owner for which to query the subscription,
 * or null if querying multiple subscriptions.
 * @param userName the name of the subscribed user for which to query the subscription,
 * or null if querying multiple subscriptions.
 * @param subscriptionValue the subscription value for which to query the subscription; null
 * is treated as an empty value.
 * @return the SQL SELECT statement.
 */
public static String getQuerySQL(SADatabase database, String publicationName, String publicationOwner,
	String userName, String subscriptionValue) {

	// Throws if only some of the three names are given; the subscription value is not checked.
	if (!(publicationName == null && publicationOwner == null && userName == null) &&
	    !(publicationName != null && publicationOwner != null && userName != null))
		throw new IllegalArgumentException("Publication name, publication owner and SQL Remote user name" +
		                                   " must be either all null or all non-null");
	String sql;
	// A null publication name alone selects the whole-set query, which the check above makes
	// equivalent to all three being null.
	if (publicationName == null)
		sql = SQL_SELECT_SRSUBS;
	else
		sql = MessageText.format(SQL_SELECT_SRSUB, new Object[] {
						database.prepareString(publicationName),
						database.prepareString(publicationOwner),
						database.prepareString(userName),
						subscriptionValue != null ? database.prepareString(subscriptionValue) : ""});

	return sql;

} /* End of getQuerySQL(SADatabase, String, String, String, String) */

//##################################################
// CONSTRUCTORS

/**
 * Creates a new collection of SQL Remote subscriptions.
 * 
 * @param database the database to which this collection belongs.
 */
public SASQLRemoteSubscriptionSet(SADatabase database) {

	super(database);

} /* End of SASQLRemoteSubscriptionSet(SADatabase) */

//##################################################
// PUBLIC METHODS

//================= SAObjectSet methods implementations =================

@Override
public String getQuerySQL() {

	return getQuerySQL(_database, null, null, null, null);

} /* End of getQuerySQL() */

@Override
public String getQueryExceptionMessage() {

	return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_SRSUB_SET_FAILED");

} /* End of getQueryExceptionMessage() */

@Override
public SASQLRemoteSubscription getObjectInstance() {

	return new SASQLRemoteSubscription(_database);

} /* End of getObjectInstance() */

//##################################################
// PROTECTED METHODS

/**
 * Removes and destroys the set's SQL Remote subscriptions that pertain to the specified user.
 * 
 * @param userId the SQL Remote user's ID.
 * @throws SAException if the user's subscriptions could not be removed.
 */
protected void _removeAllForUser(long userId)
throws SAException {

	// If the set was never loaded, it holds nothing to remove.
	if (!_isLoaded)
		return;

	// The loop iterates over a copy because _removeAndDestroyObject changes _objects during the
	// loop.
	for (SASQLRemoteSubscription subscription : new LinkedHashSet<SASQLRemoteSubscription>(_objects))
		if (subscription.getUserId() == userId)
			_removeAndDestroyObject(subscription);

} /* End of _removeAllForUser(long) */

/**
 * Removes and destroys the set's SQL Remote subscriptions that pertain to the specified publication.
 * 
 * @param publicationId the publication's ID.
 * @throws SAException if the publication's subscriptions could not be removed.
 */
protected void _removeAllForPublication(long publicationId)
throws SAException {

	if (!_isLoaded)
		return;

	// The loop iterates over a copy because removing objects while iterating over _objects
	// directly would break the iteration.
	for (SASQLRemoteSubscription subscription : new LinkedHashSet<SASQLRemoteSubscription>(_objects))
		if (subscription.getPublicationId() == publicationId)
			_removeAndDestroyObject(subscription);

} /* End of _removeAllForPublication(long) */

} /* End of SASQLRemoteSubscriptionSet class */
