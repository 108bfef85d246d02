/*
 * Models one group membership, a member inside a group, for databases without role-based security,
 * and grants or revokes it with GRANT/REVOKE MEMBERSHIP statements. A new membership gets its
 * group and member names through the setters. create() then grants it and reads it back by those
 * names. Once loaded, the names are frozen and the ids become readable. load() keeps the
 * database's membership set in step by reporting the membership as added, changed or removed.
 * Modify, revert and duplicate always throw.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import javax.swing.Icon;

public class SAMembership extends SAObject<SAMembership> {

  /**
   * The ids are filled only by load(SAQuery), and their getters throw until the membership is
   * loaded.
   */
  protected long _groupId;
  protected String _groupName;

  protected long _memberId;
  protected String _memberName;

  public static String getDisplayName( String groupName, String memberName ) {
    // For example, "Sales" and "bob" give "Sales:bob". A null name appears as the text "null".
    return groupName + ':' + memberName;
  }

  public SAMembership( SADatabase database ) {
    super( database );
    // The assertion is checked only when the JVM runs with assertions enabled.
    assert( !database.isRoleBasedSecurityAvailable() );
  }

  @Override
  public void destroy() {
    // Makes destroy idempotent, so a second call does not reach super.destroy().
    if( _isDestroyed )
      return;
    _groupName = null;
    _memberName = null;
    super.destroy();
  }

  public long getGroupId() {
    if( !_isLoaded )
      throw new UnsupportedOperationException( "Can't obtain a new membership's group id" );
    return _groupId;
  }

  public String getGroupName() {
    return _groupName;
  }

  public void setGroupName( String newGroupName ) {
    // The two names are the lookup key for load(boolean), so they can only be set before the first
    // successful load.
    if( _isLoaded )
      throw new UnsupportedOperationException( "Can't modify an existing membership's group name" );
    _groupName = newGroupName;
  }

  public long getMemberId() {
    if( !_isLoaded )
      throw new UnsupportedOperationException( "Can't obtain a new membership's member id" );
    return _memberId;
  }

  public String getMemberName() {
    return _memberName;
  }

  public void setMemberName( String newMemberName ) {
    if( _isLoaded )
      throw new UnsupportedOperationException( "Can't modify an existing membership's member name" );
    _memberName = newMemberName;
  }

  @Override
  public void load( boolean reload ) throws SAException {
    // Captured before any unload, so the notifications below can tell a new membership from an
    // existing one.
    boolean isAlreadyLoaded = _isLoaded;
    SAQuery query = _database.createQuery();
    SAMembershipSet membershipSet = _database.getMembershipSet();

    if( reload && isAlreadyLoaded )
      unload();

    // Load membership data.
    try {
      query.open( SAMembershipSet.getQuerySQL( _database, _groupName, _memberName ) );
      // Only the first row is used. No row means the membership does not exist.
      if( query.next() )
        load( query );
      else
        _isLoaded = false;
    } catch( SAException ex ) {
      ex.setLocalizedMessage( MessageText.format(
        SAUtils.getLocalizedString( "MEMBERSHIP_ERRM_LOAD_FAILED" ), new Object[] { getDisplayName() } ) );
      throw ex;
    } finally {
      query.close();
    }

    // Loaded now and before, it reports a change. Loaded only now, it reports an add. Loaded
    // before but no longer found, it reports a removal and throws. Never loaded and not found, it
    // only throws.
    if( _isLoaded ) {
      if( isAlreadyLoaded )
        membershipSet.objectChanged( this );
      else
        membershipSet.objectAdded( this );
    } else {
      if( isAlreadyLoaded )
        membershipSet.objectRemoved( this );
      throw new SAException( MessageText.format( SAUtils.getLocalizedString( "MEMBERSHIP_ERRM_WAS_DELETED" ),
        new Object[] { getDisplayName() } ) );
    }
  }

  @Override
  public void load( SAQuery query ) throws SAException {
    // Reads by position: group id, group name, member id and member name must be columns 1 to 4 of
    // SAMembershipSet's query.
    _groupId = query.getLong( 1 );
    _groupName = query.getString( 2 );

    _memberId = query.getLong( 3 );
    _memberName = query.getString( 4 );
    _isLoaded = true;
  }

  @Override
  public void unload() throws SAException {
    _isLoaded = false;
  }

  @Override
  public void create() throws SAException {
    // When the grant succeeds but the row cannot be read back, load(false) throws the "was
    // deleted" error instead of adding the membership.
    _executeGrantMembership();
    load( false );
  }

  @Override
  public boolean modify() throws SAException {
    throw new UnsupportedOperationException( "Can't modify a membership" );
  }

  @Override
  public void revert() {
    throw new UnsupportedOperationException( "Can't modify a membership" );
  }

  @Override
  public void delete() throws SAException {
    // The revoke runs first, so when it throws, the set and this object are left unchanged.
    _executeRevokeMembership();
    _database.getMembershipSet().objectRemoved( this );
    unload();
    destroy();
  }

  @Override
  public SAMembership duplicate() throws SAException {
    throw new UnsupportedOperationException( "Can't duplicate a membership" );
  }

  @Override
  public Icon getIcon( boolean isExpanded ) {
    return null;
  }

  @Override
  public String getDisplayName() {
    return getDisplayName( _groupName, _memberName );
  }

  public String getDisplayType() {
    return SAUtils.getLocalizedString( "MEMBERSHIP_TYPE_MEMBERSHIP" );
  }

  @Override
  public Object getKey() {
    // Built from the ids, not the names. For example, group 5 and member 12 give "5:12".
    return String.valueOf( _groupId ) + ':' + String.valueOf( _memberId );
  }

  @Override
  public String getKeyString() {
    return null;
  }

  @Override
  public String getScript() throws SAException {
    if( _isLoaded || _database != null )
      _script = SQLAnyUtils.buildScript( new String[] { _getGrantMembershipStatement() } );
    return _script;
  }

  protected void _executeGrantMembership() throws SAException {
    try {
      _database.execute( _getGrantMembershipStatement() );
    } catch( SAException ex ) {
      ex.setLocalizedMessage( MessageText.format(
        SAUtils.getLocalizedString( "MEMBERSHIP_ERRM_CREATE_FAILED" ), new Object[] { _memberName, _groupName } ) );
      throw ex;
    }
  }

  protected String _getGrantMembershipStatement() throws SAException {
    StringBuilder statement = new StringBuilder( 128 );
    // Both names go through quoteIdentifier. getScript and create() reuse this one statement.
    statement.append( "GRANT MEMBERSHIP IN GROUP " );
    statement.append( _database.quoteIdentifier( _groupName ) );
    statement.append( " TO " );
    statement.append( _database.quoteIdentifier( _memberName ) );
    return statement.toString();
  }

  protected void _executeRevokeMembership() throws SAException {
    StringBuilder statement = new StringBuilder( 128 );
    statement.append( "REVOKE MEMBERSHIP IN GROUP " );
    statement.append( _database.quoteIdentifier( _groupName ) );
    statement.append( " FROM " );
    statement.append( _database.quoteIdentifier( _memberName ) );
    try {
      _database.execute( statement.toString() );
    } catch( SAException ex ) {
      ex.setLocalizedMessage( MessageText.format(
        SAUtils.getLocalizedString( "MEMBERSHIP_ERRM_DELETE_FAILED" ), new Object[] { _memberName, _groupName } ) );
      throw ex;
    }
  }

}
