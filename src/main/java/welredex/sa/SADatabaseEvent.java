package welredex.sa;

import java.util.EventObject;

/**
 * Event describing a change to a database object.
 */
public class SADatabaseEvent extends EventObject {
  //-----------------------------------------------------------------------------------
  /// Constants
  
  public enum EventType { RENAME, DELETE }
  
  /**
   * Types of database objects; some types override loadDependentSets to load the sets that depend on them.
   */
  public enum ObjectType {
    TABLE
    {
      // Deleting or renaming a table affects its indexes, text indexes and triggers, so these sets
      // are fully loaded first so they can be updated consistently.
      @Override
      public void loadDependentSets( SADatabase database, SAObject object ) throws SAException
      {
        /// Force all dependent sets to be completely loaded.
        database.getIndexSet       ().forceLoaded();
        database.getTextIndexSet   ().forceLoaded();
        database.getTriggerSet     ().forceLoaded();
        database.getSystemTriggerSet().forceLoaded();
      }
    },
    VIEW
    {
      @Override
      public void loadDependentSets( SADatabase database, SAObject object ) throws SAException
      {
        /// Force all dependent sets to be completely loaded.
        if ( ( (SAView) object ).isMaterialized() )
        {
          database.getIndexSet     ().forceLoaded();
          database.getTextIndexSet ().forceLoaded();
        }
        else
        {
          database.getTriggerSet   ().forceLoaded();
        }
      }
    },
    INDEX
    {
      @Override
      public void loadDependentSets( SADatabase database, SAObject object ) throws SAException
      {
        // For foreign-key indexes, force loading of system triggers.
        if ( ( (SAIndex) object ).getCategory() == SAIndex.Category.FOREIGN )
            database.getSystemTriggerSet().forceLoaded();
      }
    },
    TXTINDEX, TXTCONFIG, TRIGGER, SYSTRIG, PROC, EVENT, DOMAIN, SEQUENCEGEN, VARIABLE, JAVACLASS,
    JARFILE
    {
      @Override
      public void loadDependentSets( SADatabase database, SAObject object ) throws SAException
      {
        /// Force all dependent sets to be completely loaded.
        database.getJavaClassSet().forceLoaded();
      }
    },
    EXTENVOBJ,
    /**
     * A user owns objects of many kinds, so every set that can hold user-owned objects is loaded
     * before the user changes.
     */
    USER
    {
      @Override
      public void loadDependentSets( SADatabase database, SAObject object ) throws SAException
      {
        /// Force all dependent sets to be completely loaded.
        database.getTableSet         ().forceLoaded();
        database.getViewSet          ().forceLoaded();
        database.getIndexSet         ().forceLoaded();
        database.getTextIndexSet     ().forceLoaded();
        database.getTriggerSet       ().forceLoaded();
        database.getSystemTriggerSet ().forceLoaded();
        database.getProcedureSet     ().forceLoaded();
        database.getEventSet         ().forceLoaded();
        database.getSequenceGeneratorSet().forceLoaded();
        database.getVariableSet      ().forceLoaded();
        database.getWebServiceSet    ().forceLoaded();
      }
    },
    WEBSERVICE, ODATAPRODUCER, MUTEXSEMAPHORE, TIMEZONE;
    
    /**
     * By default nothing depends on the object. Constants with dependents override this method.
     */
    public void loadDependentSets( SADatabase database, SAObject object ) throws SAException {}
  }
  
  //-----------------------------------------------------------------------------------
  /// Member variables
  
  protected EventType        _eventType;
  protected ObjectType       _objectType;
  protected SAObject         _object;
  protected String           _oldKeyString;
  protected String           _newKeyString;
  protected boolean          _isDestroyed;
  
  //-----------------------------------------------------------------------------------
  /// Constructors
  
  /**
   * Creates an event to be fired by the specified source.
   * 
   * @param  source
   *         Source that fired the event.
   * @param  eventType
   *         Type of event being fired.
   * @param  objectType
   *         Type of database object being affected.
   * @param  object
   *         Database object being affected.
   * @param oldKeyString
   *        Key string under which the object used to be known.
   * @param newKeyString
   *        Key string under which the object is now known.
   */
  public SADatabaseEvent( Object source, EventType eventType, ObjectType objectType, SAObject object, String oldKeyString, String newKeyString )
  {
    super( source );
    _eventType    = eventType;
    _objectType   = objectType;
    _object       = object;
    _oldKeyString = oldKeyString;
    _newKeyString = newKeyString;
  }
  
  //-----------------------------------------------------------------------------------
  /// Public methods
  
  public void       destroy          () 
  { 
    // Repeated calls have no effect. The object type and key strings stay readable after destroy.
    if (_isDestroyed) return;

    // Dropping the object reference lets the changed object be collected even if this event is
    // still held. getObject returns null afterwards.
    _eventType = null;
    _object    = null;
    _isDestroyed = true;
  }

  public EventType  getEventType     () { return _eventType; }
  public ObjectType getObjectType    () { return _objectType; }
  public SAObject   getObject        () { return _object; }
  public String     getOldKeyString  () { return _oldKeyString; }
  public String     getNewKeyString  () { return _newKeyString; }
  public boolean    isDestroyed      () { return _isDestroyed; }
}
