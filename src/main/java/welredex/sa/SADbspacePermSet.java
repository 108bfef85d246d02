/*
 * Loads dbspace permission grants, one SAPerms per dbspace and grantee pair, and keeps them in two
 * indexes beside the inherited object list: one keyed by dbspace id, the other keyed by grantee
 * name. _addObject and _removeObject keep both indexes in step with the base set. The
 * inherited-permission queries first load this set and the database's privilege set, then walk
 * privilege maps recursively. Each step pushes a privilege onto a shared deque and pops it in a
 * finally block, so the deque holds exactly the chain leading to the current step.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.util.Dbg;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SADbspacePermSet extends SAObjectSet<SAPerms>
{ 
   //__________________________________________________ Column Resultset Ordinals _

   protected static final int RSC_DBSPACE_ID = 1;
   /**
    * Ordinals are 1-based positions in the SQL_SELECT column list, so reordering that list
    * requires renumbering these.
    */
   protected static final int RSC_DBSPACE_NAME = 2;
   protected static final int RSC_GRANTEE_ID = 3;
   protected static final int RSC_GRANTEE_NAME = 4;

   //_____________________________________________________________ SQL Templates _

   protected static final String SQL_SELECT = "SELECT "
      + "D.dbspace_id, "
      + "D.dbspace_name, "
      + "P.grantee, "
      + "E.user_name AS grantee_name "
      + "FROM SYS.SYSDBSPACEPERM P "
      + "JOIN SYS.SYSDBSPACE D ON D.dbspace_id = P.dbspace_id "
      + "JOIN SYS.SYSUSER E ON E.user_id = P.grantee";

   /**
    * Filters to one dbspace and grantee; getQuerySQL fills {0} and {1} with prepareString results,
    * inside the quotes written here.
    */
   protected static final String SQL_SELECT_DBSPACE_PERM = SQL_SELECT
      + " WHERE D.dbspace_name = '{0}' AND grantee_name = '{1}'";

   protected static final String SQL_SELECT_DBSPACE_PERMS = SQL_SELECT
      + " ORDER BY D.dbspace_name, grantee_name";

   //______________________________________________________ Query-Related Code _

   public static String getQuerySQL( SADatabase d, String dbspaceName, String granteeName )
   {
      // Only the all-or-nothing combinations are accepted: both null selects every grant and both
      // set selects one grant, while for example dbspace "x" with a null grantee throws.
      boolean isBothNull = ( dbspaceName == null && granteeName == null );
      boolean isBothNonNull = ( dbspaceName != null && granteeName != null );
      if( !isBothNull && !isBothNonNull )
         throw new IllegalArgumentException( "Dbspace name and grantee name "
            + "must be either both null or both non-null" );

      String sql;
      if( dbspaceName == null )
         sql = SQL_SELECT_DBSPACE_PERMS;
      else
         sql = MessageText.format( SQL_SELECT_DBSPACE_PERM,
            new Object[] {
            d.prepareString( dbspaceName ),
            d.prepareString( granteeName ) } );
      return sql;
   }

   //_______________________________________________________________ Attributes _

   protected Map<Short, Set<SAPerms>> _granteePermsMap
      = new HashMap<Short, Set<SAPerms>>();
   /**
    * _granteePermsMap is keyed by dbspace id and this map by grantee name; each value keeps its
    * SAPerms in insertion order, and a key is present only while its set is non-empty.
    */
   protected Map<String, Set<SAPerms>> _dbspacePermsMap
      = new HashMap<String, Set<SAPerms>>();

   //______________________________________________________________ Operations _

   public SADbspacePermSet( SADatabase d )
   {
      super( d );
   }

   public void destroy()
   {
      // Repeat calls return early; the base set is torn down before the indexes are dropped.
      if( _isDestroyed )
         return;
      super.destroy();

      _granteePermsMap = null;
      _dbspacePermsMap = null;
   }

   public List<SAInheritedPerms> getInheritedPermsForGrantee( String granteeName )
      throws SAException
   {
      // Both loads come first because the recursive helpers read _dbspacePermsMap and the
      // privilege set's maps directly as fields, so those must be populated before the walk
      // starts.
      _loadObjects();
      _database.getPrivSet()._loadObjects();

      Deque<SAPriv> privStack = new ArrayDeque<SAPriv>();
      List<SAInheritedPerms> inheritedSet = new ArrayList<SAInheritedPerms>();
      // The result is empty, not null, when the grantee has no qualifying privileges.
      _addInheritedPermsForGrantee( granteeName, privStack, inheritedSet );
      return inheritedSet;
   }

   public List<SAInheritedPerms> getInheritedPermsForDbspace( Short dbspaceId )
      throws SAException
   {
      _loadObjects();
      _database.getPrivSet()._loadObjects();

      Deque<SAPriv> privStack = new ArrayDeque<SAPriv>();
      List<SAInheritedPerms> inheritedSet = new ArrayList<SAInheritedPerms>();

      // _granteePermsMap is keyed by dbspace id, so this yields every direct grant on the dbspace;
      // each grant's grantee seeds its own walk, and the shared deque is empty again between
      // grantees.
      Set<SAPerms> dbPermSet = _granteePermsMap.get( dbspaceId );
      _database.getDbspaceSet().getDbspace( dbspaceId );
      if( dbPermSet != null )
      {
         for( SAPerms p : dbPermSet )
         {
            String granteeName = p.getGranteeName();
            _addInheritedPermsForDbspace( p, granteeName, privStack, inheritedSet );
         }
      }
      return inheritedSet;
   }

   //___________________________________ Overridden SAObjectSet Abstract Methods _

   public String getQuerySQL()
   {
      return getQuerySQL( _database, null, null );
   }
   public String getQueryExceptionMessage()
   {
      return SAUtils.getLocalizedString(
         "DATABASE_ERRM_LOAD_DBSPACEPERM_SET_FAILED" );
   }
   public SAPerms getObjectInstance()
   {
      return new SAPerms( _database, SAPerms.ObjectType.DBSPACE );
   }
   protected void _addObject( SAPerms p, boolean check, int ndx )
   {
      // The object id is cast to Short to match the index key type; perms are appended to both
      // indexes before the base set sees them, so each LinkedHashSet keeps the query order of
      // dbspace name, then grantee name.
      Short dbspaceId = (Short) p.getObjectId();
      String granteeName = p.getGranteeName();

      Set<SAPerms> granteePerms = _granteePermsMap.get( dbspaceId );
      Set<SAPerms> dbspacePerms = _dbspacePermsMap.get( granteeName );
      
      if( granteePerms == null )
      {
         granteePerms = new LinkedHashSet<SAPerms>();
         _granteePermsMap.put( dbspaceId, granteePerms );
      }
      granteePerms.add( p );
      
      if( dbspacePerms == null )
      {
         dbspacePerms = new LinkedHashSet<SAPerms>();
         _dbspacePermsMap.put( granteeName, dbspacePerms );
      }
      dbspacePerms.add( p );
      
      super._addObject( p, check, ndx );
   }

   protected void _removeObject( SAPerms p, boolean destroy, int ndx )
   {
      Short dbspaceId = (Short) p.getObjectId();
      String granteeName = p.getGranteeName();

      Set<SAPerms> granteePerms = _granteePermsMap.get( dbspaceId );
      Set<SAPerms> dbspacePerms = _dbspacePermsMap.get( granteeName );

      // Assertions check that both indexes agree with the base set; emptied sets are removed so
      // that a null lookup means no grants for that key.
      assert granteePerms != null : "Dbspace \"" + dbspaceId + "\" entry "
         + "not present in grantee perms map";
      assert granteePerms.contains( p ) : "Perms \"" + p.getDisplayName() + "\" "
         + "not present in grantee perms map for dbspace \"" + dbspaceId + "\"";
      
      granteePerms.remove( p );
      if( granteePerms.isEmpty() )
         _granteePermsMap.remove( dbspaceId );
      
      assert dbspacePerms != null : "Grantee \"" + granteeName + "\" entry "
         + "not present in dbspace perms map";
      assert dbspacePerms.contains( p ) : "Perms \"" + p.getDisplayName() + "\" "
         + "not present in dbspace perms map for grantee \"" + granteeName + "\"";
      
      dbspacePerms.remove( p );
      if( dbspacePerms.isEmpty() )
         _dbspacePermsMap.remove( granteeName );
      
      super._removeObject( p, destroy, ndx );
   }

   //___________________________ Protected/Private Attributes and Operations _

   protected static boolean _isMessageTypeEnabled()
   {
      // Reports whether the inherited-permission debug message type is enabled in Dbg.
      return Dbg.isMessageTypeEnabled(
         "welredex.sa.SADbspacePermSet.+inherited" );
   }

   protected void _addInheritedPermsForGrantee(
      String roleName, Deque<SAPriv> privPath, List<SAInheritedPerms> result )
   {
      // Reads privileges from _rolePrivMap under roleName and skips those lacking exercise as well
      // as role system privileges; each kept privilege's role is checked for dbspace grants and
      // then walked further.
      Set<SAPriv> privSet = _database.getPrivSet()._rolePrivMap.get( roleName );
      if( privSet == null )
         return;

      int depth = privPath.size();
      for( SAPriv priv : privSet )
      {
         if( !priv.hasExercise() || priv.isRoleSystemPrivilege() )
            continue;
         try
         {
            // Pushing at the front makes the deque list the newest privilege first, so a two-step
            // chain p1 then p2 is recorded as [p2, p1].
            privPath.addFirst( priv );

            String currentRoleName = priv.getRoleName();
            Set<SAPerms> currentRolePermSet;
            if( ( currentRolePermSet =
               _dbspacePermsMap.get( currentRoleName ) ) != null )
            {
               // The copy freezes the path, since the deque keeps changing as the walk continues;
               // all perms of this role share that one copy.
               List<SAPriv> privPathCopy = new ArrayList<SAPriv>( privPath );

               for( SAPerms p : currentRolePermSet )
                  result.add( new SAInheritedPerms( privPathCopy, p ) );
            }
            _addInheritedPermsForGrantee( currentRoleName, privPath, result );
         }
         finally
         {
            // Pops in finally so the deque returns to its entry size even if the recursion throws.
            privPath.removeFirst();
         }
      }
   }

   protected void _addInheritedPermsForDbspace( SAPerms dbspacePerm,
      String granteeName, Deque<SAPriv> privPath, List<SAInheritedPerms> result )
   {
      // Walks outward through _granteePrivMap and records an inherited entry for the same dbspace
      // grant at every exercisable step, not only where new grants exist.
      Set<SAPriv> privSet = _database.getPrivSet()._granteePrivMap.get( granteeName );
      if( privSet == null )
         return;

      int depth = privPath.size();
      for( SAPriv priv : privSet )
      {
         if( !priv.hasExercise() )
            continue;
         try
         {
            privPath.addFirst( priv );
            String currentRoleGranteeName = priv.getGranteeName();

            List<SAPriv> privPathCopy = new ArrayList<SAPriv>( privPath );
            // Reversed so the recorded path runs oldest first: a chain of p1 then p2 becomes [p1,
            // p2], the opposite order from the grantee walk.
            Collections.reverse( privPathCopy );
            result.add( new SAInheritedPerms( privPathCopy, dbspacePerm ) );

            _addInheritedPermsForDbspace( dbspacePerm,
               currentRoleGranteeName, privPath, result );
         }
         finally
         {
            privPath.removeFirst();
         }
      }
   }

   protected void _addPublicForDbspace( String dbspaceName ) throws SAException
   {
      // Does nothing before the set is loaded, since there is no loaded list to keep in step.
      if( !_isLoaded )
         return;

      try
      {
         _query.open(
            getQuerySQL( _database, dbspaceName, SAPredefinedRole.PUBLIC.getRoleName() ) );
         // At most the first matching row is added; no row means PUBLIC holds no grant on this
         // dbspace.
         if( _query.next() )
         {
            SAPerms p = new SAPerms( _database, SAPerms.ObjectType.DBSPACE );
            p.load( _query );
            _addObject( p );
         }
      }
      catch( SAException ae )
      {
         // Failures are relabelled with the same message as a failed full load and rethrown, and
         // the query is closed on every path.
         ae.setLocalizedMessage(
            SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_DBSPACEPERM_SET_FAILED" ) );
         throw ae;
      }
      finally
      {
         _query.close();
      }
   }

   protected void _removeAllForDbspace( short dbspaceId ) throws SAException
   {
      if( !_isLoaded )
         return;

      // Iterates a copy because _removeAndDestroyObject changes _objects during the loop; the
      // short id is boxed to Short, so equals matches the stored Short object ids.
      Set<SAPerms> thisObjectSet = new LinkedHashSet<SAPerms>( _objects );
      for( SAPerms p : thisObjectSet )
         if( p.getObjectId().equals( dbspaceId ) )
            _removeAndDestroyObject( p );
   }

   protected void _removeAllForUser( long userId ) throws SAException
   {
      if( !_isLoaded )
         return;

      Set<SAPerms> thisObjectSet = new LinkedHashSet<SAPerms>( _objects );
      // Matches on the numeric grantee id, removing every grant held by that user across all
      // dbspaces.
      for( SAPerms p : thisObjectSet )
         if( p.getGranteeId() == userId )
            _removeAndDestroyObject( p );
   }
}
