package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An object for representing the entire set of view dependencies in a database.
 */
public class SAViewDependencySet extends SAObjectSet<SAViewDependency>
{
    /**
     * Result set column positions are 1-based and must follow the order of the SELECT list in
     * SQL_SELECT.
     */
    protected static final int RSC_DEP_VIEW_ID    = 1;    // dep_view_id
    protected static final int RSC_DEP_OWNER_ID   = 2;    // dep_owner_id
	protected static final int RSC_DEP_VIEW_NAME  = 3;    // dep_view_name
    protected static final int RSC_DEP_VIEW_OWNER = 4;    // dep_view_owner
    protected static final int RSC_DEP_VIEW_TYPE  = 5;    // dep_view_type
    protected static final int RSC_REF_TABLE_ID   = 6;    // ref_table_id
    protected static final int RSC_REF_OWNER_ID   = 7;    // ref_owner_id
    protected static final int RSC_REF_OBJECT_NAME = 8;   // ref_object_name
    protected static final int RSC_REF_OBJECT_OWNER = 9;  // ref_object_owner
    protected static final int RSC_REF_OBJECT_TYPE  = 10; // ref_object_type
    protected static final int RSC_REF_EXISTING     = 11; // ref_object_existing
    protected static final int RSC_REF_COLUMNS      = 12; // ref_column_names
    /**
     * dep_type is 1 for a direct dependency and 0 for one reached through the recursion; MAX keeps
     * 1 whenever any direct path exists.
     */
    protected static final int RSC_IS_DIRECT        = 13; // dep_type

    /**
     * The query to retrieve all direct and indirect view dependencies in the
     * database, excluding objects owned by users in dbx_filter_list.
     */
    protected static final String SQL_SELECT =
        // Recursively compute the transitive dependencies for views.
        "WITH RECURSIVE recursive_dependencies( dep_object_id, ref_object_id, dep_type ) AS (" +
        " SELECT dep_object_id, ref_object_id, 1 FROM SYS.SYSDEPENDENCY" +
        " UNION ALL" +
        " SELECT R.dep_object_id, D.ref_object_id, 0 FROM SYS.SYSDEPENDENCY D" +
        " JOIN recursive_dependencies R ON R.ref_object_id = D.dep_object_id" +
        " ), distinct_dependencies AS (" +
        " SELECT DISTINCT dep_object_id, ref_object_id, dep_type FROM recursive_dependencies )" +
        // Now the actual complex query...
        " SELECT DT.table_id AS dep_view_id," +
        " DT.creator AS dep_owner_id," +
        " DT.table_name AS dep_view_name," +
        " DU.user_name AS dep_view_owner," +
        " DT.table_type AS dep_view_type," +
        " ISNULL( RT.table_id, RCT.table_id ) AS ref_table_id," +
        " ISNULL( RT.creator, RCT.creator ) AS ref_owner_id," +
        " ISNULL( RT.table_name, RCT.table_name ) AS ref_object_name," +
        " ISNULL( RTU.user_name, RCU.user_name ) AS ref_object_owner," +
        " ISNULL( RT.table_type, RCT.table_type ) AS ref_object_type," +
        " ISNULL( RTP.existing_obj, RCTP.existing_obj ) AS ref_object_existing," +
        " LIST( DISTINCT RC.column_name, ', ' ORDER BY RC.column_id ) AS ref_column_names," +
        " MAX( D.dep_type ) AS dep_type" +
        " FROM distinct_dependencies D" +
        " JOIN SYS.SYSTAB DT ON DT.object_id = D.dep_object_id" +
        " JOIN SYS.SYSUSER DU ON DU.user_id = DT.creator" +
        " LEFT OUTER JOIN ( SYS.SYSTAB RT JOIN SYS.SYSUSER RTU ON RTU.user_id = RT.creator LEFT OUTER JOIN SYS.SYSPROXYTAB RTP ON RTP.table_object_id = RT.object_id ) ON RT.object_id = D.ref_object_id" +
        " LEFT OUTER JOIN ( SYS.SYSTABCOL RC JOIN SYS.SYSTAB RCT ON RCT.table_id = RC.table_id JOIN SYS.SYSUSER RCU ON RCU.user_id = RCT.creator LEFT OUTER JOIN SYS.SYSPROXYTAB RCTP ON RCTP.table_object_id = RCT.object_id ) ON RC.object_id = D.ref_object_id" +
        " WHERE DU.user_id NOT IN ( SELECT creator FROM dbx_filter_list )" +
        " AND ISNULL( RTU.user_id, RCU.user_id ) NOT IN ( SELECT creator FROM dbx_filter_list )";
    
    /**
     * {0} is replaced with the comma-separated list of dependent view ids.
     */
    protected static final String SQL_WHERE_DEPENDENT_VIEW_IDS = 
        " AND dep_view_id IN ( {0} )";
        
    /**
     * GROUP BY is required because LIST and MAX aggregate the column names and dependency type per
     * dependent view and referenced object.
     */
    protected static final String SQL_GROUP_BY = 
        " GROUP BY dep_view_id, dep_owner_id, dep_view_name, dep_view_owner, dep_view_type, ref_table_id, ref_owner_id, ref_object_name, ref_object_owner, ref_object_type, ref_object_existing";
        
    /**
     * Sorts the rows by dependent view, then by referenced table.
     */
    protected static final String SQL_ORDER_BY = " ORDER BY dep_view_id, ref_table_id";
        
    /**
     * Creates a new SAViewDependencySet object for a specific SADatabase object.
     *
     * @param database The SADatabase object to which this SAViewDependencySet object belongs.
     */
    public SAViewDependencySet(SADatabase database)
    {
        super(database);
    }
    
    /**
     * Returns the SQL which is used to load all of the view dependencies in the
     * database into this object.
     *
     * @return The SQL which is used to load all of the view dependencies in the
     * database into this object.
     */    
    @Override
    public String getQuerySQL()
    {
        return getQuerySQL(null);
    }
    
    /**
     * Returns the dependency query, restricted to the given dependent view ids
     * when the set is neither null nor empty.
     */
    public static String getQuerySQL(Set<Long> dependentViewIds)
    {
        // Null or empty means no restriction, so the query covers every view dependency in the
        // database.
        if(dependentViewIds == null || dependentViewIds.isEmpty())
            return SQL_SELECT + SQL_GROUP_BY + SQL_ORDER_BY;
            
        // Builds a comma list of the ids in iteration order, e.g. {12, 40} gives "12, 40".
        StringBuilder viewIdsString = new StringBuilder();
        for(Long viewId : dependentViewIds)
        {
            if(viewIdsString.length() > 0)
                viewIdsString.append(", ");
                
            viewIdsString.append(String.valueOf(viewId));
        }
        
        // The filter goes after the last WHERE condition and before GROUP BY, so it must start
        // with AND.
        return SQL_SELECT + MessageText.format(SQL_WHERE_DEPENDENT_VIEW_IDS, new Object[]{viewIdsString.toString()}) + 
            SQL_GROUP_BY + SQL_ORDER_BY;
    }
    
    /**
     * Returns the exception message to use when an exception is encountered
     * while loading this object.
     *
     * @return The exception message to use when an exception is encountered
     * while loading this object.
     */
    @Override
    public String getQueryExceptionMessage()
    {
        return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_VIEWDEP_SET_FAILED");
    }
    
    /**
     * Creates and returns a new instance of SAViewDependency.
     *
     * @return A new instance of SAViewDependency.
     */
    @Override
    public SAViewDependency getObjectInstance()
    {
        return new SAViewDependency(_database);
    }
    
    protected static void _prepareForUpdateViewDependencies(SADatabase database) throws SAException
    {
        SAViewDependencySet sViewDependencySet = database.getViewDependencySet();
        // Loads the set so that the following update works on the current dependencies of the
        // database.
        sViewDependencySet._loadObjects();
    }
    
    protected static void _updateViewDependencies(SADatabase database,
                                                 long refTableId,
                                                 boolean includingTable)
            throws SAException
    {
        // Retrieve all of the dependencies for the supplied refTableId.
        // Use these to update the dependencies for the supplied view.

        Set<Long> dependentViewIds = new LinkedHashSet<Long>();
        SAViewDependencySet sViewDependencySet = database.getViewDependencySet();
        SAViewSet sViewSet = database.getViewSet();
        
        SAQuery query = database.createQuery();

        // Get ids of all views affected by this dependency.
        for(SAViewDependency sViewDep : sViewDependencySet.getObjects())
        {
            // Only the referenced id is compared; dependencies held by the table as a dependent
            // are handled only through includingTable.
            if(sViewDep.getReferencedTableId() == refTableId)
                dependentViewIds.add(sViewDep.getDependentViewId());
        }
        
        // Get ids of "refTableId", and all views affected by this dependency if applicable.
        Set<Long> idsToProcess;
        if(includingTable)
        {
            // A new set is built so dependentViewIds keeps only the dependent views; it is still
            // used below to decide which views to reload, and refTableId itself is not reloaded
            // there.
            idsToProcess = new LinkedHashSet<Long>(dependentViewIds);
            idsToProcess.add(refTableId);
        }
        else
        {
            idsToProcess = dependentViewIds;
        }

        // With no ids there is nothing to remove or reload, and an empty set passed to getQuerySQL
        // would select the dependencies of the whole database.
        if(idsToProcess.isEmpty()) return;
       
        // Remove existing versions of these dependencies in the dependency set
        // for the database. 
        Set<SAViewDependency> dependenciesToRemove = new LinkedHashSet<SAViewDependency>(sViewDependencySet.getObjects());
        for(SAViewDependency viewDependency : dependenciesToRemove)
        {
            if(idsToProcess.contains(viewDependency.getDependentViewId()))
            {
                sViewDependencySet._removeAndDestroyObject(viewDependency);
            }
        }
        
        // If the view collection is loaded, reload all of the views which
        // may have been affected by this dependency.
        if(sViewSet.isLoaded())
        {
            // Copied so that reloading a view cannot disturb this iteration over the view set.
            Set<SAView> vToRemove = new LinkedHashSet<SAView>(sViewSet.getObjects());

            for(SAView view : vToRemove)
            {
                // Only views depending on refTableId are reloaded, even when includingTable adds
                // the table itself to the ids processed.
                if(dependentViewIds.contains(view.getViewId()))
                {
                    view.load(false);
                }
            }
        }
                                                   
        // Reload the view dependency information for each of the views 
        // affected by this dependency.
        try
        {
            // Reloads rows for every processed id, including refTableId when includingTable is
            // set.
            query.open(getQuerySQL(idsToProcess));
                    
            while(query.next())
            {
                // Create objects to represent each view dependency and add 
                // it to the database's dependency set.
                SAViewDependency newDep = new SAViewDependency(database);
                newDep.load(query);
                // Each new row is added to the database's dependency set after its old entries
                // were removed above.
                database.getViewDependencySet()._addObject(newDep);
            }
        }
        catch(SAException e)
        {       
            // The same exception is rethrown with the load-failure message in place of its own.
            e.setLocalizedMessage(SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_VIEWDEP_SET_FAILED"));        
            throw e;
        }
        finally
        {
            // Closes the query on both success and failure.
            query.close();
        }        
    }

    /*
     * Replaces the old table id with the new one in all loaded dependencies
     * that refer to it as dependent view or referenced table.
     */    
    protected void _fixupAllForView(long oldRefTableId, long newRefTableId)
            throws SAException
    {
        // If the set has not been loaded there are no entries to fix up; a later load reads the
        // current ids.
        if(_isLoaded == false)
            return;
    
        // Iterate over a copy, because each matching dependency is removed from and re-added to
        // _objects inside the loop, which would break iteration over _objects itself.
        Set<SAViewDependency> fixupMarker = new LinkedHashSet<SAViewDependency>(_objects);

        for (SAViewDependency sTempDep : fixupMarker) {
            long oldDepViewId = sTempDep.getDependentViewId();
            long oldRefObjectId = sTempDep.getReferencedTableId();
            
            // If this key (even partially) contains the old view id, we have to rebuild the key.
            if (oldDepViewId == oldRefTableId || oldRefObjectId == oldRefTableId) {
                // The ids are part of the key, so the dependency is removed,
                // updated and added again to keep the set consistent.
                assert(_objects.contains(sTempDep));
                // The ids are part of the set key, so the dependency is taken out before they
                // change and put back afterwards; changing them in place would leave it stored
                // under its old key.
                _removeObject(sTempDep, false);
                assert(!_objects.contains(sTempDep));
                // Both ids may match the old id, so each is checked and updated on its own.
                if (oldDepViewId == oldRefTableId)
                    sTempDep._depViewId = newRefTableId;
                if (oldRefObjectId == oldRefTableId)
                    sTempDep._refTableId = newRefTableId;
                assert(!_objects.contains(sTempDep));
                _addObject(sTempDep, false);
                assert(_objects.contains(sTempDep));
                                            
                // Listeners are notified only after the dependency is back in the set under its
                // new key.
                objectChanged(sTempDep, 4);
            }
        }
    }    
}
