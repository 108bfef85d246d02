/*
 * Loads the database's dbspaces, with each row joining the dbspace catalog to its file name and to
 * the file size and free page count read through DB_EXTENDED_PROPERTY. The base SAObjectSet runs
 * getQuerySQL() and builds rows from getObjectInstance(). The lookups here filter that loaded set
 * by id or by the temporary flag.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

import java.util.LinkedHashSet;
import java.util.Set;

public class SADbspaceSet extends SAObjectSet<SADbspace>
{
   //__________________________________________________ Column Resultset Ordinals _

   protected static final int RSC_DBSPACE_ID = 1;
   /**
    * Ordinals follow the SQL_SELECT column order, starting at 1 for dbspace_id.
    */
   protected static final int RSC_OBJECT_ID = 2;
   protected static final int RSC_NAME = 3;
   protected static final int RSC_FILE_NAME = 4;
   protected static final int RSC_PAGE_COUNT = 5;
   protected static final int RSC_FREE_PAGE_COUNT = 6;

   //_____________________________________________________________ SQL Templates _

   protected static final String SQL_SELECT = "SELECT "
      + "D.dbspace_id, "
      + "D.object_id, "
      + "D.dbspace_name, "
      + "F.file_name, "
      + "CAST( DB_EXTENDED_PROPERTY( 'FileSize', dbspace_name ) AS INTEGER ) AS page_count, "
      + "CAST( DB_EXTENDED_PROPERTY( 'FreePages', dbspace_name ) AS INTEGER ) AS free_page_count "
      + "FROM SYS.SYSDBSPACE D "
      + "JOIN SYS.SYSDBFILE F ON F.dbspace_id = D.dbspace_id";

   /**
    * {0} receives the prepareString form of a dbspace name.
    */
   protected static final String SQL_SELECT_DBSPACE = SQL_SELECT + " WHERE D.dbspace_name = '{0}'";

   protected static final String SQL_SELECT_DBSPACES = SQL_SELECT + " ORDER BY D.dbspace_name";

   //______________________________________________________ Query-Related Code _

   public static String getQuerySQL( SADatabase d, String tempName )
   {
      String sql;
      // A null name selects all dbspaces ordered by name; otherwise the query selects one dbspace
      // by exact name.
      if( tempName == null )
         sql = SQL_SELECT_DBSPACES;
      else
         sql = MessageText.format( SQL_SELECT_DBSPACE,
            new Object[] { d.prepareString( tempName ) } );
      return sql;
   }

   //______________________________________________________________ Operations _

   public SADbspaceSet( SADatabase d )
   {
      super( d );
   }

   public SADbspace getDbspace( short dbspaceId ) throws SAException
   {
      // Linear scan of getObjects(); returns null when no dbspace has the given id.
      for( SADbspace dbspace : getObjects() )
         if( dbspace.getDbspaceId() == dbspaceId )
            return dbspace;
      return null;
   }

   public Set<SADbspace> getObjects( boolean allDbspaces ) throws SAException
   {
      // With true the base set is returned unchanged; with false a new insertion-ordered set keeps
      // only the non-temporary dbspaces, so edits to it leave the base set untouched.
      Set<SADbspace> allObjects = super.getObjects();
      if( allDbspaces )
         return allObjects;
      
      Set<SADbspace> result = new LinkedHashSet<SADbspace>();
      for( SADbspace dbspace : allObjects )
         if( !dbspace.isTemporary() )
            result.add( dbspace );
      return result;
   }

   public String getQuerySQL()
   {
      return getQuerySQL( _database, null );
   }
   public String getQueryExceptionMessage()
   {
      return SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_DBSPACE_SET_FAILED" );
   }
   public SADbspace getObjectInstance()
   {
      return new SADbspace( _database );
   }
}
