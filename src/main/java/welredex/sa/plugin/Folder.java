package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCProfile;
import com.sybase.sqlanywhere.plugin.DeleteObjectsDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSet;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SADatabase;
import welredex.sa.SADatabaseEvent;
import welredex.sa.SADomain;
import welredex.sa.SAEvent;
import welredex.sa.SAException;
import welredex.sa.SAExternalEnv;
import welredex.sa.SAExternalEnvObject;
import welredex.sa.SAIndex;
import welredex.sa.SAJarFile;
import welredex.sa.SAJavaClass;
import welredex.sa.SAMutexSemaphore;
import welredex.sa.SAODataProducer;
import welredex.sa.SAObject;
import welredex.sa.SAObjectSet;
import welredex.sa.SAProcedure;
import welredex.sa.SASequenceGenerator;
import welredex.sa.SASystemTrigger;
import welredex.sa.SATable;
import welredex.sa.SATextConfiguration;
import welredex.sa.SATextIndex;
import welredex.sa.SATimezone;
import welredex.sa.SATrigger;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.SAVariable;
import welredex.sa.SAView;
import welredex.sa.SAWebService;
import welredex.sa.plugin.folders.FolderParent;
import welredex.sa.plugin.folders.UserFolder;
import welredex.sa.plugin.folders.editor.SmartFolderEditorHighlighter;
import welredex.sa.plugin.folders.expression.Attribute;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * <p><font face="arial,sans-serif" size="-1">
 * This class is an abstract superclass for specific folder types.
 * </font></p>
 *
 */
abstract public class Folder extends SQLAnyBaseContainer {

  /**
   * The kinds of user folders.
   * <p>
   */
  public enum FolderType {

    PLAIN("FOLDER_TYPE_FOLDER"),
    SMART("FOLDER_TYPE_SMART_FOLDER");

    /** The localized folder type. */
    protected String _localizedFolderType;

    /**
     * Return a readable string representation of this folder type.
     * <p>
     */
    public static String encode(FolderType folderType) {
      return folderType.name();
    }

    /**
     * Decode a folder type string.
     * <p>
     *
     * @param str the folder type string for which to return the folder type
     * @return    the type indicated by {@code str}, or {@code null} if
     *            {@code str} doesn't denote any folder type
     *
     */
    public static FolderType decode(String str) {
      FolderType folderType = null;
      try {
        // The lookup ignores case by uppercasing with the English locale, so results do not depend
        // on the default locale. A null str throws NullPointerException rather than returning
        // null.
        folderType = Enum.valueOf(FolderType.class,
                                  str.toUpperCase(Locale.ENGLISH));
      } catch (IllegalArgumentException iae) {
        // non-existent named enum constant specified
      }

      return folderType;
    }

    /**
     * Constructor to create constants for values with the given localization
     * properties file key for the localized folder type.
     * <p>
     */
    FolderType(String localizationKey) {
      // The label is resolved once, when the enum class loads, so a later change of locale is not
      // reflected.
      _localizedFolderType = Support.getString(localizationKey);
    }

    /**
     * Get the localized folder type.
     * <p>
     */
    public String getLocalizedFolderType() {
      return _localizedFolderType;
    }
  }

  
  /**
   * These are the types of objects that can be placed in a folder.
   * <p>
   *
   */
  public enum ObjectType {
  
    FOLDER("folderclosed", "FOLDER_FOLD_FLDR_FOLDERS", null, null) {
      @Override
      protected Folder _newFolderInstance(SQLAnyBaseContainer parent,
                                          UserFolder userFolder)
                                                        throws SAException {
        return FolderSetTC.newInstance(parent, userFolder);
      }
      @Override
      protected Class _getPastableClass() {
        return FolderSetTC.class;
      }
      @Override
      public Set<SAObject> getAvailableObjects(SADatabase database)
                                                        throws SAException {
        // Folders are never listed as available objects, so these methods are not expected to be
        // called for FOLDER.
        throw new AssertionError("Unexpected invocation of "
                                 + "FOLDER.getAvailableObjects()");
      }
      @Override
      public Object[] getAvailableObjectColumnValues(SAObject object) {
        throw new AssertionError("Unexpected invocation of "
                                 + "FOLDER.getAvailableObjectColumnValues()");
      }
      @Override
      public Object[] getUnknownObjectColumnValues(String keyString) {
        throw new AssertionError("Unexpected invocation of "
                                 + "FOLDER.getUnknownObjectColumnValues()");
      }
    },

    TABLE("table", "TABLE_FOLD_FLDR_TABLES",
          SADatabaseEvent.ObjectType.TABLE, HEADINGS_OWNED) {
      @Override
      protected Folder _newFolderInstance(SQLAnyBaseContainer parent,
                                          UserFolder userFolder)
                                                        throws SAException {
        return TableSetTC.newInstance(parent, userFolder);
      }
      @Override
      protected Class _getPastableClass() {
        return TableSetTC.class;
      }
      @Override
      public Set<SATable> getAvailableObjects(SADatabase database)
                                                        throws SAException {
        return database.getTableSet().getObjects();
      }
      @Override
      public Object[] getAvailableObjectColumnValues(SAObject object) {
        final SATable table = (SATable)object;
        return new Object[] {
          new SQLAnyIconTextUserData(table.getIcon(), table.getName(),
                                     table.getKeyString()),
          table.getOwner() };
      }
      @Override
      public Object[] getUnknownObjectColumnValues(String keyString) {
        // Table and view keys parse to [owner, name]; the unknown row shows the name with a
        // warning icon and the owner second.
        final List list = SAUtils.parseKeyString(keyString);
        return new Object[]{
          new SQLAnyIconTextUserData(ICON_UNKNOWN, (String)list.get(1),
                                     keyString),
          list.get(0) };
      }
    },

    VIEW("view", "VIEW_FOLD_FLDR_VIEWS",
         SADatabaseEvent.ObjectType.VIEW, HEADINGS_OWNED) {
      @Override
      protected Folder _newFolderInstance(SQLAnyBaseContainer parent,
                                          UserFolder userFolder)
                                                        throws SAException {
        return ViewSetTC.newInstance(parent, userFolder);
      }
      @Override
      protected Class _getPastableClass() {
        return ViewSetTC.class;
      }
      @Override
      public Set<SAView> getAvailableObjects(SADatabase database)
                                                        throws SAException {
        return database.getViewSet().getObjects();
      }
      @Override
      public Object[] getAvailableObjectColumnValues(SAObject object) {
        final SAView view = (SAView)object;
        return new Object[] {
          new SQLAnyIconTextUserData(view.getIcon(), view.getName(),
                                     view.getKeyString()),
          view.getOwner() };
      }
      @Override
      public Object[] getUnknownObjectColumnValues(String keyString) {
        final List list = SAUtils.parseKeyString(keyString);
        return new Object[]{
          new SQLAnyIconTextUserData(ICON_UNKNOWN, (String)list.get(1),
                                     keyString),
          list.get(0) };
      }
    },

    INDEX("index", "INDEX_FOLD_FLDR_INDEXES",
          SADatabaseEvent.ObjectType.INDEX, HEADINGS_TRIPLE) {
      @Override
      protected Folder _newFolderInstance(SQLAnyBaseContainer parent,
                                          UserFolder userFolder)
                                                        throws SAException {
        return IndexSetTC.newInstance(parent, userFolder);
      }
      @Override
      protected Class _getPastableClass() {
        return IndexSetTC.class;
      }
      @Override
      public Set<SAIndex> getAvailableObjects(SADatabase database)
                                                        throws SAException {
        return database.getIndexSet().getObjects();
      }
      @Override
      public Object[] getAvailableObjectColumnValues(SAObject object) {
        final SAIndex index = (SAIndex)object;
        return new Object[] {
          new SQLAnyIconTextUserData(index.getIcon(), index.getIndexName(),
                                     index.getKeyString()),
          index.getObjectName(),
          index.getObjectOwner() };
      }
      @Override
      public Object[] getUnknownObjectColumnValues(String keyString) {
        // Index keys parse to [owner, object, index name]; the columns are filled in reverse order
        // to match the Name, Object name, Object owner headings.
        final List list = SAUtils.parseKeyString(keyString);
        return new Object[]{
          new SQLAnyIconTextUserData(ICON_UNKNOWN, (String)list.get(2),
                                     keyString),
          list.get(1),
          list.get(0) };
      }
    },

    TXTINDEX("txtindex", "TXTINDEX_FOLD_FLDR_TEXT_INDEXES",
             SADatabaseEvent.ObjectType.TXTINDEX, HEADINGS_TRIPLE) {
      @Override
      protected Folder _newFolderInstance(SQLAnyBaseContainer parent,
                                          UserFolder userFolder)
                                                        throws SAException {
        return TextIndexSetTC.newInstance(parent, userFolder);
      }
      @Override
      protected Class _getPastableClass() {
        return TextIndexSetTC.class;
      }
      @Override
      public Set<SATextIndex> getAvailableObjects(SADatabase database)
                                                        throws SAException {
        return database.getTextIndexSet().getObjects();
      }
      @Override
      public Object[] getAvailableObjectColumnValues(SAObject object) {
        final SATextIndex index = (SATextIndex)object;
        return new Object[] {
          new SQLAnyIconTextUserData(index.getIcon(), index.getIndexName(),
                                     index.getKeyString()),
          index.getObjectName(),
          index.getObjectOwner() };
      }
      @Override
      public Object[] getUnknownObjectColumnValues(String keyString) {
        final List list = SAUtils.parseKeyString(keyString);
        return new Object[]{
          new SQLAnyIconTextUserData(ICON_UNKNOWN, (String)list.get(2),
                                     keyString),
          list.get(1),
          list.get(0) };
      }
    },

    TXTCONFIG("txtconfig", "TXTCONFIG_FOLD_FLDR_TEXT_CONFIGURATION_OBJECTS",
              SADatabaseEvent.ObjectType.TXTCONFIG, HEADINGS_OWNED) {
      @Override
      protected Folder _newFolderInstance(SQLAnyBaseContainer parent,
                                          UserFolder userFolder)
                                                        throws SAException {
        return TextConfigurationSetTC.newInstance(parent, userFolder);
      }
      @Override
      protected Class _getPastableClass() {
        return TextConfigurationSetTC.class;
      }
      @Override
      public Set<SATextConfiguration> getAvailableObjects(SADatabase database)
                                                        throws SAException {
        return database.getTextConfigurationSet().getObjects();
      }
      @Override
      public Object[] getAvailableObjectColumnValues(SAObject object) {
        final SATextConfiguration textConfig = (SATextConfiguration)object;
        return new Object[] {
          new SQLAnyIconTextUserData(textConfig.getIcon(), textConfig.getName(),
                                     textConfig.getKeyString()),
          textConfig.getOwner() };
      }
      @Override
      public Object[] getUnknownObjectColumnValues(String keyString) {
        final List list = SAUtils.parseKeyString(keyString);
        return new Object[]{
          new SQLAnyIconTextUserData(ICON_UNKNOWN, (String)list.get(1),
                                     keyString),
          list.get(0) };
      }
    },

    TRIGGER("trigger", "TRIGGER_FOLD_FLDR_TRIGGERS",
            SADatabaseEvent.ObjectType.TRIGGER, HEADINGS_TRIPLE) {
      @Override
      protected Folder _newFolderInstance(SQLAnyBaseContainer parent,
                                          UserFolder userFolder)
                                                        throws SAException {
        return TriggerSetTC.newInstance(parent, userFolder);
      }
      @Override
      protected Class _getPastableClass() {
        return TriggerSetTC.class;
      }
      @Override
      public Set<SATrigger> getAvailableObjects(SADatabase database)
                                                        throws SAException {
        return database.getTriggerSet().getObjects();
      }
      @Override
      public Object[] getAvailableObjectColumnValues(SAObject object) {
        final SATrigger trigger = (SATrigger)object;
        return new Object[] {
          new SQLAnyIconTextUserData(trigger.getIcon(),
                                     trigger.getTriggerName(),
                                     trigger.getKeyString()),
          trigger.getObjectName(),
          trigger.getObjectOwner() };
      }
      @Override
      public Object[] getUnknownObjectColumnValues(String keyString) {
        final List list = SAUtils.parseKeyString(keyString);
        return new Object[]{
          new SQLAnyIconTextUserData(ICON_UNKNOWN, (String)list.get(2),
                                     keyString),
          list.get(1),
          list.get(0) };
      }
    },

    SYSTRIG("fkey", "SYSTRIG_FOLD_FLDR_SYSTEM_TRIGGERS",
            SADatabaseEvent.ObjectType.SYSTRIG, HEADINGS_SYSTRIG) {
      @Override
      protected Folder _newFolderInstance(SQLAnyBaseContainer parent,
                                          UserFolder userFolder)
                                                        throws SAException {
        return SystemTriggerSetTC.newInstance(parent, userFolder);
      }
      @Override
      protected Class _getPastableClass() {
        return SystemTriggerSetTC.class;
      }
      @Override
      public Set<SASystemTrigger> getAvailableObjects(SADatabase database)
                                                        throws SAException {
        return database.getSystemTriggerSet().getObjects();
      }
      @Override
      public Object[] getAvailableObjectColumnValues(SAObject object) {
        final SASystemTrigger trigger = (SASystemTrigger)object;
        return new Object[] {
          new SQLAnyIconTextUserData(trigger.getIcon(),
                                     trigger.getConstraintName(),
                                     trigger.getKeyString()),
          trigger.getForeignTableName(),
          trigger.getForeignTableOwner(),
          trigger.getEvent().getLocalizedName() };
      }
      @Override
      public Object[] getUnknownObjectColumnValues(String keyString) {
        final List list = SAUtils.parseKeyString(keyString);
        // The fourth key component names the event. If valueOf returns null, the unknown-label
        // fallback is shown instead of an event name.
        final SASystemTrigger.Event event
                = SASystemTrigger.Event.valueOf((String)list.get(3));
        return new Object[]{
          new SQLAnyIconTextUserData(ICON_UNKNOWN, (String)list.get(2),
                                     keyString),
          list.get(1),
          list.get(0),
          event != null ? event.getLocalizedName()
                        : Support.getString ("LABL_UNKNOWN_PARENTHESIZED") };
      }
    },

    PROC("proc", "PROC_FOLD_FLDR_PROCEDURES_AND_FUNCTIONS",
         SADatabaseEvent.ObjectType.PROC, HEADINGS_OWNED) {
      @Override
      protected Folder _newFolderInstance(SQLAnyBaseContainer parent,
                                          UserFolder userFolder)
                                                        throws SAException {
        return ProcedureSetTC.newInstance(parent, userFolder);
      }
      @Override
      protected Class _getPastableClass() {
        return ProcedureSetTC.class;
      }
      @Override
      public Set<SAProcedure> getAvailableObjects(SADatabase database)
                                                        throws SAException {
        return database.getProcedureSet().getObjects();
      }
      @Override
      public Object[] getAvailableObjectColumnValues(SAObject object) {
        final SAProcedure proc = (SAProcedure)object;
        return new Object[] {
          new SQLAnyIconTextUserData(proc.getIcon(), proc.getName(),
                                     proc.getKeyString()),
          proc.getOwner() };
      }
      @Override
      public Object[] getUnknownObjectColumnValues(String keyString) {
        final List list = SAUtils.parseKeyString(keyString);
        return new Object[]{
          new SQLAnyIconTextUserData(ICON_UNKNOWN, (String)list.get(1),
                                     keyString),
          list.get(0) };
      }
    },

    EVENT("event", "EVENT_FOLD_FLDR_EVENTS",
          SADatabaseEvent.ObjectType.EVENT) {
      @Override
      protected Folder _newFolderInstance(SQLAnyBaseContainer parent,
                                          UserFolder userFolder)
                                                        throws SAException {
        return EventSetTC.newInstance(parent, userFolder);
      }
      @Override
      protected Class _getPastableClass() {
        return EventSetTC.class;
      }
      @Override
      public Set<SAEvent> getAvailableObjects(SADatabase database)
                                                        throws SAException {
        return database.getEventSet().getObjects();
      }
      @Override
      public Object[] getAvailableObjectColumnValues(SAObject object) {
        final SAEvent event = (SAEvent)object;
        return new Object[] {
          new SQLAnyIconTextUserData(event.getIcon(),
                                     event.getName(),
                                     event.getKeyString()) };
      }
      @Override
      public Object[] getUnknownObjectColumnValues(String keyString) {
        final List list = SAUtils.parseKeyString(keyString);
        // Single-part keys carry only the name, matching the one-column Name heading.
        return new Object[]{
          new SQLAnyIconTextUserData(ICON_UNKNOWN, (String)list.get(0),
                                     keyString) };
      }
    },

    DOMAIN("domain", "DOMAIN_FOLD_FLDR_DOMAINS",
           SADatabaseEvent.ObjectType.DOMAIN) {
      @Override
      protected Folder _newFolderInstance(SQLAnyBaseContainer parent,
                                          UserFolder userFolder)
                                                        throws SAException {
        return DomainSetTC.newInstance(parent, userFolder);
      }
      @Override
      protected Class _getPastableClass() {
        return DomainSetTC.class;
      }
      @Override
      public Set<SADomain> getAvailableObjects(SADatabase database)
                                                        throws SAException {
        return database.getDomainSet().getObjects();
      }
      @Override
      public Object[] getAvailableObjectColumnValues(SAObject object) {
        final SADomain domain = (SADomain)object;
        return new Object[] {
          new SQLAnyIconTextUserData(domain.getIcon(),
                                     domain.getName(),
                                     domain.getKeyString()) };
      }
      @Override
      public Object[] getUnknownObjectColumnValues(String keyString) {
        final List list = SAUtils.parseKeyString(keyString);
        return new Object[]{
          new SQLAnyIconTextUserData(ICON_UNKNOWN, (String)list.get(0),
                                     keyString) };
      }
    },

    SEQUENCEGEN("sequencegen", "SEQUENCEGEN_FOLD_FLDR_SEQUENCE_GENERATORS",
                SADatabaseEvent.ObjectType.SEQUENCEGEN, HEADINGS_OWNED) {
      @Override
      protected Folder _newFolderInstance(SQLAnyBaseContainer parent,
                                          UserFolder userFolder)
                                                        throws SAException {
        return SequenceGeneratorSetTC.newInstance(parent, userFolder);
      }
      @Override
      protected Class _getPastableClass() {
        return SequenceGeneratorSetTC.class;
      }
      @Override
      public Set<SASequenceGenerator> getAvailableObjects(SADatabase database)
                                                        throws SAException {
        return database.getSequenceGeneratorSet().getObjects();
      }
      @Override
      public Object[] getAvailableObjectColumnValues(SAObject object) {
        final SASequenceGenerator seqGen = (SASequenceGenerator)object;
        return new Object[] {
          new SQLAnyIconTextUserData(seqGen.getIcon(),
                                     seqGen.getName(),
                                     seqGen.getKeyString()),
          seqGen.getOwner() };
      }
      @Override
      public Object[] getUnknownObjectColumnValues(String keyString) {
        final List list = SAUtils.parseKeyString(keyString);
        return new Object[]{
          new SQLAnyIconTextUserData(ICON_UNKNOWN, (String)list.get(1),
                                     keyString),
          list.get(0) };
      }
    },

    VARIABLE("variable", "VARIABLE_FOLD_FLDR_VARIABLES",
             SADatabaseEvent.ObjectType.VARIABLE) {
      @Override
      protected Folder _newFolderInstance(SQLAnyBaseContainer parent,
                                          UserFolder userFolder)
                                                        throws SAException {
        return VariableSetTC.newInstance(parent, userFolder);
      }
      @Override
      protected Class _getPastableClass() {
        return VariableSetTC.class;
      }
      @Override
      public Set<SAVariable> getAvailableObjects(SADatabase database)
                                                        throws SAException {
        return database.getVariableSet().getObjects();
      }
      @Override
      public Object[] getAvailableObjectColumnValues(SAObject object) {
        final SAVariable variable = (SAVariable)object;
        return new Object[] {
          new SQLAnyIconTextUserData(variable.getIcon(),
                                     variable.getName(),
                                     variable.getKeyString()),
          variable.getOwner() };
      }
      @Override
      public Object[] getUnknownObjectColumnValues(String keyString) {
        final List list = SAUtils.parseKeyString(keyString);
        return new Object[]{
          new SQLAnyIconTextUserData(ICON_UNKNOWN, (String)list.get(1),
                                     keyString),
          list.get(0) };
      }
    },

    JAVACLASS("javaclass", "JAVACLASS_FOLD_FLDR_JAVA_CLASSES",
              SADatabaseEvent.ObjectType.JAVACLASS) {
      @Override
      protected Folder _newFolderInstance(SQLAnyBaseContainer parent,
                                          UserFolder userFolder)
                                                        throws SAException {
        return JavaClassSetTC.newInstance(parent, userFolder);
      }
      @Override
      protected Class _getPastableClass() {
        return JavaClassSetTC.class;
      }
      @Override
      public Set<SAJavaClass> getAvailableObjects(SADatabase database)
                                                        throws SAException {
        return database.getJavaClassSet().getObjects();
      }
      @Override
      public Object[] getAvailableObjectColumnValues(SAObject object) {
        final SAJavaClass javaClass = (SAJavaClass)object;
        return new Object[] {
          new SQLAnyIconTextUserData(javaClass.getIcon(),
                                     javaClass.getName(),
                                     javaClass.getKeyString()) };
      }
      @Override
      public Object[] getUnknownObjectColumnValues(String keyString) {
        final List list = SAUtils.parseKeyString(keyString);
        return new Object[]{
          new SQLAnyIconTextUserData(ICON_UNKNOWN, (String)list.get(0),
                                     keyString) };
      }
    },

    JARFILE("jarfile", "JARFILE_FOLD_FLDR_JAR_FILES",
            SADatabaseEvent.ObjectType.JARFILE) {
      @Override
      protected Folder _newFolderInstance(SQLAnyBaseContainer parent,
                                          UserFolder userFolder)
                                                        throws SAException {
        return JarFileSetTC.newInstance(parent, userFolder);
      }
      @Override
      protected Class _getPastableClass() {
        return JarFileSetTC.class;
      }
      @Override
      public Set<SAJarFile> getAvailableObjects(SADatabase database)
                                                        throws SAException {
        return database.getJarFileSet().getObjects();
      }
      @Override
      public Object[] getAvailableObjectColumnValues(SAObject object) {
        final SAJarFile jarFile = (SAJarFile)object;
        return new Object[] {
          new SQLAnyIconTextUserData(jarFile.getIcon(),
                                     jarFile.getName(),
                                     jarFile.getKeyString()) };
      }
      @Override
      public Object[] getUnknownObjectColumnValues(String keyString) {
        final List list = SAUtils.parseKeyString(keyString);
        return new Object[]{
          new SQLAnyIconTextUserData(ICON_UNKNOWN, (String)list.get(0),
                                     keyString) };
      }
    },

    JS("extenvobj", "JS_FOLD_FLDR_JAVASCRIPT_FILES",
       SADatabaseEvent.ObjectType.EXTENVOBJ) {
      @Override
      protected Folder _newFolderInstance(SQLAnyBaseContainer parent,
                                          UserFolder userFolder)
                                                        throws SAException {
        DatabaseTC dbTC = null;
        // A null parent, or one with no DatabaseTC ancestor, passes a null environment to the
        // container.
        if (parent != null) {
          dbTC = parent instanceof DatabaseTC ? (DatabaseTC)parent
                                              : (DatabaseTC)parent.getAncestor(
                                                   DatabaseTC.class);
        }
        return ExternalEnvTC.newInstance(
                                dbTC != null
                                  ? dbTC.getDatabase().getExternalEnvSet()
                                    .getObjectByName(
                                        SAExternalEnv.EnvType.JS
                                                     .getLocalizedName())
                                  : null,
                                SAExternalEnv.EnvType.JS, parent, userFolder);
      }
      @Override
      protected Class _getPastableClass() {
        return ExternalEnvTC.class;
      }
      @Override
      public Set<SAExternalEnvObject> getAvailableObjects(SADatabase database)
                                                        throws SAException {
        final Set<SAExternalEnvObject> set = new HashSet<>();
        for (SAExternalEnvObject object
                : database.getExternalEnvObjectSet().getObjects()) {
          // Only objects whose built-in environment is JavaScript are included; the shared object
          // set also holds other environments.
          if (object.getBuiltinEnvType() == SAExternalEnv.EnvType.JS) {
            set.add(object);
          }
        }

        return set;
      }
      @Override
      public Object[] getAvailableObjectColumnValues(SAObject object) {
        final SAExternalEnvObject extEnvObj = (SAExternalEnvObject)object;
        return new Object[] {
          new SQLAnyIconTextUserData(extEnvObj.getIcon(),
                                     extEnvObj.getName(),
                                     extEnvObj.getKeyString()) };
      }
      @Override
      public Object[] getUnknownObjectColumnValues(String keyString) {
        final List list = SAUtils.parseKeyString(keyString);
        return new Object[]{
          new SQLAnyIconTextUserData(ICON_UNKNOWN, (String)list.get(0),
                                     keyString) };
      }
      @Override
      public boolean isSupported(SADatabase database) {
        return database.isJavaScriptExternalEnvironmentAvailable();
      }
    },

    PERL("extenvobj", "PERL_FOLD_FLDR_PERL_SCRIPTS",
         SADatabaseEvent.ObjectType.EXTENVOBJ) {
      @Override
      protected Folder _newFolderInstance(SQLAnyBaseContainer parent,
                                          UserFolder userFolder)
                                                        throws SAException {
        DatabaseTC dbTC = null;
        if (parent != null) {
          dbTC = parent instanceof DatabaseTC ? (DatabaseTC)parent
                                              : (DatabaseTC)parent.getAncestor(
                                                   DatabaseTC.class);
        }
        return ExternalEnvTC.newInstance(
                                dbTC != null
                                  ? dbTC.getDatabase().getExternalEnvSet()
                                    .getObjectByName(
                                        SAExternalEnv.EnvType.PERL
                                                     .getLocalizedName())
                                  : null,
                                SAExternalEnv.EnvType.PERL, parent, userFolder);
      }
      @Override
      protected Class _getPastableClass() {
        return ExternalEnvTC.class;
      }
      @Override
      public Set<SAExternalEnvObject> getAvailableObjects(SADatabase database)
                                                        throws SAException {
        final Set<SAExternalEnvObject> set = new HashSet<>();
        for (SAExternalEnvObject object
                : database.getExternalEnvObjectSet().getObjects()) {
          if (object.getBuiltinEnvType() == SAExternalEnv.EnvType.PERL) {
            set.add(object);
          }
        }

        return set;
      }
      @Override
      public Object[] getAvailableObjectColumnValues(SAObject object) {
        final SAExternalEnvObject extEnvObj = (SAExternalEnvObject)object;
        return new Object[] {
          new SQLAnyIconTextUserData(extEnvObj.getIcon(),
                                     extEnvObj.getName(),
                                     extEnvObj.getKeyString()) };
      }
      @Override
      public Object[] getUnknownObjectColumnValues(String keyString) {
        final List list = SAUtils.parseKeyString(keyString);
        return new Object[]{
          new SQLAnyIconTextUserData(ICON_UNKNOWN, (String)list.get(0),
                                     keyString) };
      }
    },

    PHP("extenvobj", "PHP_FOLD_FLDR_PHP_SCRIPTS",
        SADatabaseEvent.ObjectType.EXTENVOBJ) {
      @Override
      protected Folder _newFolderInstance(SQLAnyBaseContainer parent,
                                          UserFolder userFolder)
                                                        throws SAException {
        DatabaseTC dbTC = null;
        if (parent != null) {
          dbTC = parent instanceof DatabaseTC ? (DatabaseTC)parent
                                              : (DatabaseTC)parent.getAncestor(
                                                   DatabaseTC.class);
        }
        return ExternalEnvTC.newInstance(
                                dbTC != null
                                  ? dbTC.getDatabase().getExternalEnvSet()
                                    .getObjectByName(
                                        SAExternalEnv.EnvType.PHP
                                                     .getLocalizedName())
                                  : null,
                                SAExternalEnv.EnvType.PHP, parent, userFolder);
      }
      @Override
      protected Class _getPastableClass() {
        return ExternalEnvTC.class;
      }
      @Override
      public Set<SAExternalEnvObject> getAvailableObjects(SADatabase database)
                                                        throws SAException {
        final Set<SAExternalEnvObject> set = new HashSet<>();
        for (SAExternalEnvObject object
                : database.getExternalEnvObjectSet().getObjects()) {
          if (object.getBuiltinEnvType() == SAExternalEnv.EnvType.PHP) {
            set.add(object);
          }
        }

        return set;
      }
      @Override
      public Object[] getAvailableObjectColumnValues(SAObject object) {
        final SAExternalEnvObject extEnvObj = (SAExternalEnvObject)object;
        return new Object[] {
          new SQLAnyIconTextUserData(extEnvObj.getIcon(),
                                     extEnvObj.getName(),
                                     extEnvObj.getKeyString()) };
      }
      @Override
      public Object[] getUnknownObjectColumnValues(String keyString) {
        final List list = SAUtils.parseKeyString(keyString);
        return new Object[]{
          new SQLAnyIconTextUserData(ICON_UNKNOWN, (String)list.get(0),
                                     keyString) };
      }
    },

    USER("user", "USER_FOLD_FLDR_USERS",
         SADatabaseEvent.ObjectType.USER) {
      @Override
      protected Folder _newFolderInstance(SQLAnyBaseContainer parent,
                                          UserFolder userFolder)
                                                        throws SAException {
        return UserSetTC.newInstance(parent, userFolder);
      }
      @Override
      protected Class _getPastableClass() {
        return UserSetTC.class;
      }
      @Override
      public Set<SAUser> getAvailableObjects(SADatabase database)
                                                        throws SAException {
        final Set<SAUser> set = new HashSet<>();
        for (SAUser user : database.getUserSet().getObjects()) {
          // Users and roles share one set; UserSetTC decides which count as users.
          if (UserSetTC.isMemberOfSet(user)) {
            set.add(user);
          }
        }
        return set;
      }
      @Override
      public Object[] getAvailableObjectColumnValues(SAObject object) {
        final SAUser user = (SAUser)object;
        return new Object[] {
          new SQLAnyIconTextUserData(user.getIcon(),
                                     user.getName(),
                                     user.getKeyString()) };
      }
      @Override
      public Object[] getUnknownObjectColumnValues(String keyString) {
        final List list = SAUtils.parseKeyString(keyString);
        return new Object[]{
          new SQLAnyIconTextUserData(ICON_UNKNOWN, (String)list.get(0),
                                     keyString) };
      }
      @Override
      public boolean isSupported(SADatabase database) {
        return database.isRoleBasedSecurityAvailable();
      }
    },

    ROLE("role", "ROLE_FOLD_FLDR_ROLES",
         SADatabaseEvent.ObjectType.USER) {
      @Override
      protected Folder _newFolderInstance(SQLAnyBaseContainer parent,
                                          UserFolder userFolder)
                                                        throws SAException {
        return RoleSetTC.newInstance(parent, userFolder);
      }
      @Override
      protected Class _getPastableClass() {
        return RoleSetTC.class;
      }
      @Override
      public Set<SAUser> getAvailableObjects(SADatabase database)
                                                        throws SAException {
        final Set<SAUser> set = new HashSet<>();
        for (SAUser user : database.getUserSet().getObjects()) {
          // RoleSetTC decides which entries of the shared user set count as roles.
          if (RoleSetTC.isMemberOfSet(user)) {
            set.add(user);
          }
        }
        return set;
      }
      @Override
      public Object[] getAvailableObjectColumnValues(SAObject object) {
        final SAUser user = (SAUser)object;
        return new Object[] {
          new SQLAnyIconTextUserData(user.getIcon(),
                                     user.getName(),
                                     user.getKeyString()) };
      }
      @Override
      public Object[] getUnknownObjectColumnValues(String keyString) {
        final List list = SAUtils.parseKeyString(keyString);
        return new Object[]{
          new SQLAnyIconTextUserData(ICON_UNKNOWN, (String)list.get(0),
                                     keyString) };
      }
      @Override
      public boolean isSupported(SADatabase database) {
        return database.isRoleBasedSecurityAvailable();
      }
    },

    WEBSERVICE("webservice", "WEBSERVICE_FOLD_FLDR_WEB_SERVICES",
               SADatabaseEvent.ObjectType.WEBSERVICE) {
      @Override
      protected Folder _newFolderInstance(SQLAnyBaseContainer parent,
                                          UserFolder userFolder)
                                                        throws SAException {
        return WebServiceSetTC.newInstance(parent, userFolder);
      }
      @Override
      protected Class _getPastableClass() {
        return WebServiceSetTC.class;
      }
      @Override
      public Set<SAWebService> getAvailableObjects(SADatabase database)
                                                        throws SAException {
        return database.getWebServiceSet().getObjects();
      }
      @Override
      public Object[] getAvailableObjectColumnValues(SAObject object) {
        final SAWebService webService = (SAWebService)object;
        return new Object[] {
          new SQLAnyIconTextUserData(webService.getIcon(),
                                     webService.getName(),
                                     webService.getKeyString()) };
      }
      @Override
      public Object[] getUnknownObjectColumnValues(String keyString) {
        final List list = SAUtils.parseKeyString(keyString);
        return new Object[]{
          new SQLAnyIconTextUserData(ICON_UNKNOWN, (String)list.get(0),
                                     keyString) };
      }
    },

    ODATAPRODUCER("odataproducer", "ODATAPRODUCER_FOLD_FLDR_ODATA_PRODUCERS",
                  SADatabaseEvent.ObjectType.ODATAPRODUCER) {
      @Override
      protected Folder _newFolderInstance(SQLAnyBaseContainer parent,
                                          UserFolder userFolder)
                                                        throws SAException {
        return ODataProducerSetTC.newInstance(parent, userFolder);
      }
      @Override
      protected Class _getPastableClass() {
        return ODataProducerSetTC.class;
      }
      @Override
      public Set<SAODataProducer> getAvailableObjects(SADatabase database)
                                                        throws SAException {
        return database.getODataProducerSet().getObjects();
      }
      @Override
      public Object[] getAvailableObjectColumnValues(SAObject object) {
        final SAODataProducer oDataProducer = (SAODataProducer)object;
        return new Object[] {
          new SQLAnyIconTextUserData(oDataProducer.getIcon(),
                                     oDataProducer.getName(),
                                     oDataProducer.getKeyString()) };
      }
      @Override
      public Object[] getUnknownObjectColumnValues(String keyString) {
        final List list = SAUtils.parseKeyString(keyString);
        return new Object[]{
          new SQLAnyIconTextUserData(ICON_UNKNOWN, (String)list.get(0),
                                     keyString) };
      }
      @Override
      public boolean isSupported(SADatabase database) {
        return database.areODataProducersAvailable();
      }
    },

    MUTEXSEMAPHORE("mutex", "MUTEXSEMAPHORE_FOLD_FLDR_MUTEXES_AND_SEMAPHORES",
         SADatabaseEvent.ObjectType.MUTEXSEMAPHORE, HEADINGS_OWNED) {
      @Override
      protected Folder _newFolderInstance(SQLAnyBaseContainer parent,
                                          UserFolder userFolder)
                                                        throws SAException {
        return MutexSemaphoreSetTC.newInstance(parent, userFolder);
      }
      @Override
      protected Class _getPastableClass() {
        return MutexSemaphoreSetTC.class;
      }
      @Override
      public Set<SAMutexSemaphore> getAvailableObjects(SADatabase database)
                                                        throws SAException {
        return database.getMutexSemaphoreSet().getObjects();
      }
      @Override
      public Object[] getAvailableObjectColumnValues(SAObject object) {
        final SAMutexSemaphore mutexSemaphore = (SAMutexSemaphore)object;
        return new Object[] {
          new SQLAnyIconTextUserData(mutexSemaphore.getIcon(),
                                     mutexSemaphore.getName(),
                                     mutexSemaphore.getKeyString()),
          mutexSemaphore.getOwner() };
      }
      @Override
      public Object[] getUnknownObjectColumnValues(String keyString) {
        final List list = SAUtils.parseKeyString(keyString);
        return new Object[]{
          new SQLAnyIconTextUserData(ICON_UNKNOWN, (String)list.get(1),
                                     keyString),
          list.get(0) };
      }
    },
    
    TIMEZONE("timezone", "TIMEZONE_FOLD_FLDR_TIME_ZONES",
             SADatabaseEvent.ObjectType.TIMEZONE) {
      @Override
      protected Folder _newFolderInstance(SQLAnyBaseContainer parent,
                                          UserFolder userFolder)
                                                        throws SAException {
        return TimezoneSetTC.newInstance(parent, userFolder);
      }
      @Override
      protected Class _getPastableClass() {
        return TimezoneSetTC.class;
      }
      @Override
      public Set<SATimezone> getAvailableObjects(SADatabase database)
                                                        throws SAException {
        return database.getTimezoneSet().getObjects();
      }
      @Override
      public Object[] getAvailableObjectColumnValues(SAObject object) {
        final SATimezone timezone = (SATimezone)object;
        return new Object[] {
          new SQLAnyIconTextUserData(timezone.getIcon(),
                                     timezone.getName(),
                                     timezone.getKeyString()) };
      }
      @Override
      public Object[] getUnknownObjectColumnValues(String keyString) {
        final List list = SAUtils.parseKeyString(keyString);
        return new Object[]{
          new SQLAnyIconTextUserData(ICON_UNKNOWN, (String)list.get(0),
                                     keyString) };
      }
      @Override
      public boolean isSupported(SADatabase database) {
        return database.areTimezonesAvailable();
      }
    };

      
    /**
     * Return a new {@code Folder} instance for this object type.
     * <p>
     */
    protected abstract Folder _newFolderInstance(SQLAnyBaseContainer parent,
                                                 UserFolder userFolder)
                                                        throws SAException;

    /**
     * Get the class of items which may be pasted into {@code Folder}
     * instances for this object type.
     * <p>
     */
    protected abstract Class _getPastableClass();

    /**
     * Get the set of objects of this type available in the given database.
     * <p>
     */
    public abstract Set<? extends SAObject> getAvailableObjects(
                                                        SADatabase database)
                                                        throws SAException;

    /**
     * Get table column values for a table cell for the given object.
     * <p>
     */
    public abstract Object[] getAvailableObjectColumnValues(SAObject object);

    /**
     * Get table column values for a table cell for the unknown object with
     * the given key string.
     * <p>
     */
    public abstract Object[] getUnknownObjectColumnValues(String keyString);


    /**
     * Return a readable string representation of this object type.
     * <p>
     */
    public static String encode(ObjectType objectType)  {
      return objectType.name();
    }

    /**
     * Decode an object type string.
     * An object type string may be that of one of the enum constants for this
     * class.
     * <p>
     *
     * @param str the object type string for which to return the described
     *            object type
     * @return    the type indicated by {@code str}, or {@code null} if
     *            {@code str} doesn't denote any type of object
     *
     */
    public static ObjectType decode(String str) {
      ObjectType objectType = null;
      try {
        // The lookup ignores case by uppercasing with the English locale. Unknown names give null,
        // but a null str throws NullPointerException.
        objectType = Enum.valueOf(ObjectType.class,
                                  str.toUpperCase(Locale.ENGLISH));
      } catch (IllegalArgumentException iae) {
        // non-existent named enum constant specified
      }

      return objectType;
    }

    
    /**
     * Constructor to create constants for values with the given image file
     * name, localization properties file key for the localized content type,
     * database object type, and the standard name-only column headings.
     * <p>
     */
    ObjectType(String imageName, String localizationKey,
               SADatabaseEvent.ObjectType dbEventObjectType) {
      // Types with no owner or parent object use the single Name column.
      this(imageName, localizationKey, dbEventObjectType, HEADINGS_NAME);
    }

    /**
     * Constructor to create constants for values with the given image file
     * name, localization properties file key for the localized content type,
     * database object type, and column headings.
     * <p>
     */
    ObjectType(String imageName, String localizationKey,
               SADatabaseEvent.ObjectType dbEventObjectType,
               String[] columnHeadings) {
      _imageName = imageName;
      _localizedContentType = Support.getString(localizationKey);
      _databaseObjectType = dbEventObjectType;
      _columnHeadings = columnHeadings;
    }


    /** The image file name. */
    protected String _imageName;

    /** The localized content type. */
    protected String _localizedContentType;

    /** The database object type. */
    protected SADatabaseEvent.ObjectType _databaseObjectType;

    /** The column headings. */
    protected String[] _columnHeadings;

    /** The attributes. */
    protected Map<String, Attribute> _attributes;

    /** The smart folder editor highlighter. */
    protected SmartFolderEditorHighlighter _highlighter;

    
    /**
     * Get the image file name.
     * <p>
     *
     * @return the name of the image for this value
     *
     */
    public String getImageName() {
      return _imageName;
    }

    /**
     * Get the localized content type.
     * <p>
     *
     * @return the localized content type for this value
     *
     */
    public String getLocalizedContentType() {
      return _localizedContentType;
    }

    /**
     * Get the database object type.
     * <p>
     *
     * @return the object type of this value corresponding to the Database
     *         event object type value declared for this value, or null if
     *         this value doesn't identify a Database object type
     *
     */
    public SADatabaseEvent.ObjectType getDatabaseObjectType() {
      return _databaseObjectType;
    }

    /**
     * Get the column headings.
     * <p>
     *
     * @return the headings for the columns in which table cells for objects
     *         of this type should be presented
     *
     */
    public String[] getColumnHeadings() {
      return _columnHeadings;
    }

    /**
     * Get the attributes which are defined for this object type.
     * <p>
     *
     * @return a map of lowercase {@code Attribute} expression strings to
     *         {@code Attribute} instances for these defined attributes; this
     *         map cannot be modified
     *
     */
    public Map<String, Attribute> getAttributes() {
      // The map is built lazily on first use; the caller receives a read-only view of it.
      if (_attributes == null) _initAttributes();
      return Collections.unmodifiableMap(_attributes);
    }

    /**
     * Get the {@code Attribute} instance for the given attribute expression
     * string.
     * <p>
     *
     * @param exprStr the string for which to return the {@code Attribute}
     *                instance
     * @return        the {@code Attribute} instance indicated by
     *                {@code exprStr}, or {@code null} if {@code exprStr}
     *                doesn't denote a type attribute
     *
     */
    public Attribute getAttribute(String exprStr) {
      if (_attributes == null) _initAttributes();
      // Lookup ignores case because keys are stored lowercased with the English locale, for
      // example "Name" and "NAME" match the same entry.
      return _attributes.get(exprStr.toLowerCase(Locale.ENGLISH));
    }
    
    /**
     * Get the highlighter for the expression editor used for smart folders
     * of this object type.
     * <p>
     *
     * @return the highlighter 
     *
     */
    public SmartFolderEditorHighlighter getHighlighter() {
      if (_highlighter == null) _initHighlighter();
      return _highlighter;
    }
    
    /**
     * Indicate whether this object type is supported by the given database.
     * Returns true by default.
     * <p>
     * 
     * @param database the {@code SADatabase} against which to run the test
     * @return         true if this object type is supported or false otherwise
     * 
     */
    public boolean isSupported (SADatabase database) {
      return true;
    }


    /**
     * Initialize the attributes map.
     * <p>
     */
    protected void _initAttributes() {
      final Map<String, Attribute> attrs = new LinkedHashMap<>();
      final String enumName = this.name();
      // An attribute belongs to this type when its constant name starts with this constant's name.
      // LinkedHashMap keeps declaration order, so the highlighter sees the keys in a stable order.
      for (Attribute attr : Attribute.values())
        if (attr.name().startsWith(enumName))
          attrs.put(attr.getExprString().toLowerCase(Locale.ENGLISH), attr);
      _attributes = attrs;
    }

    /**
     * Initialize the highlighter.
     *  <p>
     */
    protected void _initHighlighter() {
      // The highlighter is built from the attribute keys, which forces the attributes to be
      // initialized first.
      _highlighter = SmartFolderEditorHighlighter.newInstance(
                                                     getAttributes().keySet());
    }
  }

  
  /** Icon for objects which could not be found. */
  public static final Icon ICON_UNKNOWN = SAUtils.getIcon("warn");

  /**
   * Sole column heading.
   * <p>
   */
  protected static final String[]
                HEADINGS_NAME = { Support.getString("TBLH_NAME") };

  /**
   * Two-column headings.
   * <p>
   */
  protected static final String[]
                HEADINGS_OWNED = { Support.getString("TBLH_NAME"),
                                   Support.getString("TBLH_OWNER") };

  /**
   * Three-column headings.
   * <p>
   */
  protected static final String[]
        HEADINGS_TRIPLE = { Support.getString("TBLH_NAME"),
                            Support.getString("TBLH_OBJECT_NAME"),
                            Support.getString("TBLH_OBJECT_OWNER") };

  /**
   * System trigger headings.
   * <p>
   */
  protected static final String[]
                HEADINGS_SYSTRIG = { Support.getString("TBLH_CONSTRAINT"),
                                     Support.getString("TBLH_FOREIGN_TABLE"),
                                     Support.getString("TBLH_FOREIGN_TABLE_OWNER"),
                                     Support.getString("TBLH_EVENT") };

  /** The DatabaseTC of this folder. */
  protected DatabaseTC _databaseTC;

  /**
   * The user folder definition of this folder, or {@code null} for a system
   * folder.
   * <p>
   */
  protected UserFolder _userFolder;

  /**
   * Set of class names of items which may be pasted into this folder.
   * <p>
   */
  protected String[] _pastableClassNames;

  /**
   * Set of class names of items which may be pasted into this folder as
   * links.
   * <p>
   */
  protected String[] _pastableLinkClassNames;

  /** The database of this folder. */
  protected SADatabase _database;

  /** The paste menu item. */
  protected SQLAnyMenuItem _pasteMenuItem;

  /** The paste shortcut menu item. */
  protected SQLAnyMenuItem _pasteShortcutMenuItem;

  
  /**
   * Creates a new folder of an appropriate type for the given parent
   * container and user folder definition.
   * <p>
   *
   * @param parent     the parent container for this folder
   * @param userFolder the user folder object whose definition backs this
   *                   folder
   * @return           the new folder
   * @exception        SAException if the new folder object could not be
   *                   constructed
   *
   */
  public static Folder newInstance(SQLAnyBaseContainer parent, UserFolder userFolder)
                                                        throws SAException {
    // Dispatches on the object type stored in the definition, so each type builds its own
    // container class; userFolder must not be null.
    return userFolder.getObjectType()._newFolderInstance(parent, userFolder);
  }

  /**
   * Creates an independent copy of the given source folder for the given
   * parent container.
   * <p>
   *
   * @param parent the parent container for copy
   * @param folder the source folder to copy
   * @return       the copied folder
   * @exception SAException if an SA exception occurs while creating the copied
   *                        folder
   *
   */
  public static Folder newInstance(SQLAnyBaseContainer parent, Folder folder)
                                                        throws SAException {
    final UserFolder userFolder = folder._userFolder;
    final Folder copyFolder;
    // If subfolders are already loaded, the definition is copied in memory. Otherwise it is read
    // again from the profile by display name, so the copy is detached from the source's definition
    // object either way.
    if (userFolder.areSubFoldersLoaded())
      copyFolder = newInstance(parent, new UserFolder(userFolder));
    else {
      copyFolder = newInstance(parent
                               , UserFolder.loadFolderDefinition(folder
                                                                 .getParentProfile()
                                                                 , folder
                                                                   .getDisplayName()
                                                                 , true));
    }

      
    return copyFolder;
 }

  
  /**
   * Constructor to create and/or initialize this Folder instance.
   * <p>
   *
   * @param name               the name of this folder
   * @param leaf               a value which indicates whether or not this
   *                           folder is a leaf
   * @param parent             the parent container for this folder or
   *                           {@code null} for none
   * @param semanticObjectSet  the object set shown by this folder
   * @param databaseTC         the database of which this folder is part
   * @param userFolder         the user folder definition object describing
   *                           this folder, or {@code null} for a system folder
   * @param pastableClassNames the class names of items which may be pasted
   *                           into this folder, also used for links
   *
   */
  protected Folder(String name, boolean leaf, SQLAnyBaseContainer parent,
                   SQLAnySemanticObjectSet semanticObjectSet, DatabaseTC databaseTC
                   , UserFolder userFolder, String[] pastableClassNames) {
    // The same class names serve for both ordinary and link pastes.
    this(name, leaf, parent, semanticObjectSet, databaseTC, userFolder
         , pastableClassNames, pastableClassNames);
  }


  /**
   * Constructor to create and/or initialize this Folder instance.
   * <p>
   *
   * @param name               the name of this folder
   * @param leaf               a value which indicates whether or not this
   *                           folder is a leaf
   * @param parent             the parent container for this folder or
   *                           {@code null} for none
   * @param semanticObjectSet  the object set shown by this folder
   * @param databaseTC         the database of which this folder is part
   * @param userFolder         the user folder definition object describing
   *                           this folder, or {@code null} for a system folder
   * @param pastableClassNames the class names of items which may be pasted
   *                           into this folder
   * @param pastableLinkClassNames 
   *                     the class names of link items which may be pasted into
   *                     this folder
   *
   */
  protected Folder(String name, boolean leaf, SQLAnyBaseContainer parent,
                   SQLAnySemanticObjectSet semanticObjectSet, DatabaseTC databaseTC
                   , UserFolder userFolder, String[] pastableClassNames
                   , String[] pastableLinkClassNames) {
    // The base container is given no semantic object here; one specific to this folder is set just
    // below.
    super(name, leaf, parent, null, semanticObjectSet);
    _databaseTC = databaseTC;
    _userFolder = userFolder;
    _pastableClassNames = pastableClassNames;
    _pastableLinkClassNames = pastableLinkClassNames;
    // _database is null when no DatabaseTC is given, so code using it must allow for null.
    _database = _databaseTC != null ? _databaseTC.getDatabase() : null;

    // this folder gets a semantic object of its own
    setSemanticObject(new SQLAnySemanticObjectImpl());
  }


  /** Get the folder parent to which this folder belongs. */
  public FolderParent getFolderParent() {
    final SQLAnyBaseContainer parent = getParent();
    // Any parent must be a FolderParent; a null parent yields null here, and getParentProfile then
    // throws NullPointerException.
    assert parent == null || parent instanceof FolderParent;
    return (FolderParent)parent;
  }

  /** Get the profile to which this item belongs. */
  public SCProfile getParentProfile() {
    return getFolderParent().getProfile();
  }

  /** Get the DatabaseTC associated with this folder. */
  public DatabaseTC getDatabaseTC() {
    return _databaseTC;
  }

  /**
   * Return the user folder definition object describing this folder.
   * <p>
   *
   * @return the user folder object, or {@code null} if this instance does
   *         not represent a user folder
   *
   */
  public UserFolder getUserFolder() {
    return _userFolder;
  }

  /**
   * Returns true if this instance represents a user folder.
   * <p>
   *
   * @return true if this folder is a user-defined folder, false if it is a
   *         system folder
   *
   */
  public boolean isUserFolder() {
    return _userFolder != null;
  }

  /**
   * Returns true if this instance represents a plain user folder.
   * <p>
   */
  public boolean isPlainUserFolder() {
    return _userFolder != null ? _userFolder.isPlain() : false;
  }

  /**
   * Returns true if this instance represents a smart user folder.
   * <p>
   */
  public boolean isSmartUserFolder() {
    return _userFolder != null ? _userFolder.isSmart() : false;
  }

  /**
   * Returns true if this instance represents a smart user folder whose
   * definition references a relative timestamp.
   * <p>
   */
  public boolean isSmartUserFolderWithRelativeTimestamp() {
    return _userFolder != null
           && _userFolder.isSmart()
           && _userFolder.getExpression().hasRelativeTimestamp();
  }

  
  /**
   * Returns true if the given semantic object is "in" this folder.
   * <p>
   *
   * @param  object the object to test
   * @return true if {@code object} is a member of this folder
   *
   */
  public boolean isMemberOfFolder(SQLAnySemanticObject object) {
    // A system folder holds every object of its set, so membership is always true.
    if (!isUserFolder()) return true;
    switch (_userFolder.getFolderType()) {
      case PLAIN:
        return _isMemberOfPlainFolder(object);
      case SMART:
        return _isMemberOfSmartFolder(object);
      default:
        // This is reached only if a new FolderType constant is added without handling it here.
        throw new AssertionError("Unexpected folder type: "
                                 + _userFolder.getFolderType());
    }
  }

  /**
   * Returns true if the object identified by the given key string is "in" this
   * folder.
   * <p>
   *
   * @param  keyString the key string of the object to test
   * @return true if the object denoted by {@code keyString} is a member of
   *         this folder
   *
   */
  public boolean isMemberOfFolder(String keyString) throws SAException {
    if (!isUserFolder()) return true;
    switch (_userFolder.getFolderType()) {
      case PLAIN:
        return _isMemberOfPlainFolder(keyString);
      case SMART:
        return _isMemberOfSmartFolder(keyString);
      default:
        throw new AssertionError("Unexpected folder type: "
                                 + _userFolder.getFolderType());
    }
  }


  /**
   * Adds the given object's key to this folder's definition object.
   * <p>
   *
   * @param  keyString the key string for the object to add
   * @param  sync      true if the folder definitions object backing store
   *                   should be syncronized immediately
   *
   */
  public void addObjectKey(String keyString, boolean sync) {
    // Only valid for user folders, because _userFolder is dereferenced. With sync false, the
    // change stays in memory until a later save.
    _userFolder.addObjectKey(keyString);
    if (sync) UserFolder.saveFolderDefinition(getParentProfile(), _userFolder
                                              , false);
  }

  /**
   * Removes the given object's key from this folder's definition object.
   * <p>
   *
   * @param  keyString the key string for the object to remove
   * @param  sync      true if the folder definitions object backing store
   *                   should be syncronized immediately
   *
   */
  public void removeObjectKey(String keyString, boolean sync) {
    _userFolder.removeObjectKey(keyString);
    if (sync) UserFolder.saveFolderDefinition(getParentProfile(), _userFolder
                                              , false);
  }


  public Object getItemByName (String name) {
    // The container is first notified so it can load its items. If it refuses, null is returned
    // without looking up the name.
    if (!onNotify(Support.getViewerFrame(), 100, null, 0)) {
      return null;
    }
    try {
      // A lookup failure is treated the same as "not found", so callers only ever see null.
      return getItem(name);
    } catch(SQLAnyException se) {
    }
    return null;
  }

  /**
   * Adds an item for the given object to this folder.
   * <p>
   *
   * @param object the object to add
   * @return the associated viewer item, or {@code null} if none was added
   *
   */
  public SQLAnyBaseItem addObject(SQLAnySemanticObject object) {
    final String keyStr = object.getKeyString();
    SQLAnyBaseItem item = null;

    // Add item for object only if folder is opened.
    if (isOpened()) {
      // The existing item is searched for first, so adding an object that is already shown does
      // not create a second item.
      item = findItemByKeyString(object);
      if (item == null) {
        item = getItemInstance(object);
        addItem(item, true, false);
      }
    }

    // Add key even to non-opened folder.
    addObjectKey(keyStr, true);

    return item;
  }

  /**
   * Removes the table items specified in the given enumeration from this
   * folder.
   * <p>
   *
   * @param items the items to remove
   *
   */
  public void removeObjects (Enumeration items) {
    while (items.hasMoreElements()) {
      final SQLAnyBaseItem item = (SQLAnyBaseItem)items.nextElement();
      // The key is read before item.remove(), while the item still has its semantic object.
      final String keyStr = item.getSemanticObject().getKeyString();
      item.remove();
      // Remove key even for non-opened folder.
      removeObjectKey(keyStr, true);
    }
  }

  /**
   * Adds this folder to its container and adds its folder definition to the
   * backing store.
   * <p>
   *
   * @see UserFolder#saveFolderDefinition(SCProfile, UserFolder, boolean)
   *
   */
  public void add() {
    // The definition is saved before the folder is added to its parent, so a listener reacting to
    // the addition finds the definition already stored.
    UserFolder.saveFolderDefinition(getParentProfile(), _userFolder, true);
    getParent().addItem(this, true, true);
  }

  /**
   * Renames the folder to the new name and updates the backing store.
   * <p>
   *
   * @param newName the new name for the folder
   *
   */
  public void rename(String newName) {
    // The stored definition is renamed under the old display name before the in-memory name
    // changes. Reversing these steps would look up the definition under the new name.
    UserFolder.renameFolderDefinition(getParentProfile(), getDisplayName()
                                      , newName);
    setDisplayName(newName);
    redisplay();
  }
  
  @Override
  public void remove() {
    // The definition is deleted by display name before super.remove(), while this folder still has
    // its parent and therefore its profile.
    UserFolder.deleteFolderDefinition(getParentProfile(), getDisplayName());
    super.remove();
  }

  @Override
  public void setDisplayName(String name) {
    super.setDisplayName(name);
    // The user folder definition's name is kept in step with the display name, so later saves use
    // the current name.
    if (_userFolder != null) _userFolder.setName(name);
  }

  
  /* -------------- Event context method -------------------------- */

  /** Respond to a change to the object set of this folder's database object. */
  @Override
  public void objectSetChanged(SQLAnySemanticObjectSetEvent e) {
    // System folders show every object of the set, so the default handling is used; only user
    // folders filter events by membership.
    if (!isUserFolder()) {
      super.objectSetChanged(e);
      return;
    }
    
    final SQLAnySemanticObjectSetEvent.EventType eventType = e.getEventType();
    final SQLAnySemanticObject object = e.getObject();
    final SQLAnyBaseItem item = findItem(object);
    // Membership is evaluated against the object's current state, so for CHANGE a smart folder's
    // result reflects the edit.
    final boolean isInFolder = isMemberOfFolder(object);
    switch (eventType) {
      case ADD:
        // ADD expects no existing item; in release builds, where assertions are off, a duplicate
        // event would add a second item.
        assert item == null : "ADD: Item for object \"" + object.getKey()
                              + "\" already exists";
        if (isInFolder) {
          final SQLAnyBaseItem objItem = getItemInstance(object);
          assert objItem != null : "ADD: Null item returned by getItemInstance()";
          addItem(objItem, true, false);  // add item without searching in folder
        }
        break;
      // A change can move an object into or out of a smart folder. Depending on whether an item
      // exists and whether the object still matches, this redisplays it, removes it or adds it.
      case CHANGE:
        if (item != null) {
          if (isInFolder) {
            // item is changed, so redisplay it
            redisplayItem(item);
            break;
          }
          // item is no longer in folder, so remove it
          removeItem(item);
          break;
        }
        if (isInFolder) {
          // no item yet but object is now in folder, so add it
          final SQLAnyBaseItem objItem = getItemInstance(object);
          assert objItem != null : "ADD: Null item returned by getItemInstance()";
          addItem(objItem, true, false);  // add item without searching in folder
        }
      // This break sits outside the if blocks, so CHANGE never falls through to REMOVE.
      break;
      case REMOVE:
        // REMOVE ignores membership; any shown item for the object is dropped.
        if (item != null) removeItem(item);
        break;
      default:
        // otherwise, do nothing
    }
  }


  public SCProfile getSCProfile() {
    return Support.getProfile();
  }

  /**
   * Deletes the folder items in the list.
   * If requested, the user is first asked to confirm the deletion.
   * <p>
   *
   * @param frame the frame to which a dialog that queries the user for
   *              confirmation for the operation, if required, should be
   *              parented
   * @param deleteItems an {@code ArrayList} containing all of the items to
   *                    be deleted
   * @param showDialog  true if the confirmation dialog should be shown
   *
   */
  public void deleteItems(JFrame frame, ArrayList deleteItems, boolean showDialog) {
    if (showDialog) {
      // If the user cancels the confirmation dialog, nothing is deleted.
      if (!DeleteObjectsDialog.showDialog(frame, deleteItems)) return;
    }
    // Every item in deleteItems must be a Folder; any other element causes a ClassCastException
    // partway through, after earlier folders have already been removed.
    for (Folder folder : (ArrayList<Folder>)deleteItems) folder.remove();
  }


  public boolean isPastable(Object object, boolean paste) {
    // A plain (non-link) paste is always accepted here. All the checks below apply only to pasting
    // as a link.
    if (!paste) return true;

    // must be a plain user folder to drop items as links
    if (!isPlainUserFolder()) return false;

    assert isPlainUserFolder() && paste;

    if (!(object instanceof SQLAnyBaseItem)) return false;
    
    final SQLAnySemanticObject semObj
            = ((SQLAnyBaseItem)object).getSemanticObject();
    if (!(semObj instanceof SAObject)) return false;
    
    final SAObject dbObj = (SAObject)semObj;
    
    final String objDatabaseKey = dbObj.getDatabaseKey();
    if (objDatabaseKey == null) return false;

    final SQLAnySemanticObjectSet items = getSemanticObjectSet();
    if (!(items instanceof SAObjectSet)) {
      return false;
    }

    final SAObjectSet dbObjSet = (SAObjectSet)items;

    final SADatabase db = dbObjSet.getDatabase();
    if (db == null) return false;
    
    final String dbKey = db.getKey();
    if (dbKey == null) return false;
    
    // The object must belong to this folder's database. Key strings are only meaningful inside one
    // database, so a link from another database would point to the wrong object.
    if (!objDatabaseKey.equals(dbKey)) return false;  // not a member of database of this folder
    
    try {
      // The name is looked up again in this folder's set, so only objects this folder's set can
      // resolve by display name are linkable.
      return dbObjSet.getObjectByName(dbObj.getDisplayName()) != null;
    } catch (SAException se) {
      Support.handleSAException(se);
      return false;
    }
  }

  
  /**
   * Pastes the given item into this user folder as a link.
   * If an item of the same name is already present in this folder, nothing
   * is added.
   * <p>
   *
   * @param frame     the parent frame
   * @param source    the item to paste
   * @param op        the paste command
   * @param eventType the drop action, or 0 if not a drop
   * @param objRef    receives the pasted object
   * @return {@code true} if the item is in this folder afterwards
   *
   */
  public boolean pasteItem(JFrame frame, Object source, int op, int eventType
                          , OutputParm<SQLAnySemanticObject> objRef) {
    final boolean isLink = _asLink(op, eventType);
    // Only link pastes into user folders reach this method; the assertion documents that
    // precondition rather than enforcing it in release builds.
    assert isUserFolder() && isLink;

    if (!isPastable(source, isLink)) {
      return false;
    }

    if (!(source instanceof SQLAnyBaseItem)) return false;
    
    final SQLAnySemanticObject semObj
            = ((SQLAnyBaseItem)source).getSemanticObject();
    
    if (!(semObj instanceof SAObject)) return false;
    
    final String objectName = semObj.getDisplayName();
    
    if (objectName == null) return false;

    // If an item of the same name is already shown, the paste counts as a success without adding a
    // duplicate key.
    if (getItemByName(objectName) != null) return true;

    final SQLAnySemanticObjectSet objSet = getSemanticObjectSet();
    if (!(objSet instanceof SAObjectSet)) return false;
    final SAObjectSet dbObjSet = (SAObjectSet)objSet;
    SAObject dbObj;  // the source object for the paste operation
    try {
      dbObj = dbObjSet.getObjectByName(objectName);
      if (dbObj == null) return false;
    } catch (SAException se) {
      Support.handleSAException(se);
      return false;
    }
    // addObject both shows the item (when the folder is open) and saves the key to the backing
    // store right away.
    addObject(dbObj);
    objRef.value = dbObj;

    return true;
  }


  /** Gets the String to display for the item for the specified column. */
  @Override
  public String getDisplayName(int columnNumber) {
    // System folders take their column text from DatabaseTC. User folders show: columns 0 and 1
    // the name, 2 the folder type, 3 the content type. Any other column returns null.
    if (!isUserFolder()) return DatabaseTC._getDisplayName(this, columnNumber);

    switch (columnNumber) {
      case 0:
      case 1:
        return getDisplayName();
      case 2:
        return getSCItemType();
      case 3:
        return _userFolder.getObjectType().getLocalizedContentType();
    }
    return null;
  }

  
  /**
   * Return the user-displayed name for the type of this folder.
   * <p>
   */
  @Override
  public String getSCItemType() {
    return isUserFolder() ? _userFolder.getFolderType()
                                    .getLocalizedFolderType()
                          : Support.getString("FOLDER_TYPE_SYSTEM_FOLDER");
  }
    


  /* -------------- Toolbar Buttons --------------------------- */

  /**
   * Returns the toolbar buttons to enable for the given items: the item
   * buttons (108) for user folders, paste (0x10) and paste link (0x200) when
   * the items are pastable.
   * <p>
   */
  public int getEnabledViewerToolBarButtons(Enumeration itr) {
    // The item buttons (108) are shown only for user folders. Paste (0x10) and paste link (0x200)
    // are ORed in separately, so each can be enabled alone.
    final int itemButtons = isUserFolder() ? 108 : 0;
    // The enumeration is copied into a list first because each arePastable call consumes its own
    // enumeration. Passing the original twice would leave the second call with nothing.
    final List items = itr != null ? SQLAnyUtils.list(itr) : null;
    // paste button enabled
    final int firstButton = arePastable(items != null ? SQLAnyUtils.enumeration(items)
                                                         : null
                                        , _pastableClassNames, false) ? 0x10 : 0;
    return itemButtons | firstButton
           | (arePastable(items != null
                            ? SQLAnyUtils.enumeration(items) : null
                          , _pastableLinkClassNames, true) ? 0x200 : 0);
  }

  /**
   * Returns the valid operations that may be performed on the dragged items.
   *
   * @param dragAction the dragging action requested by the user
   * @param dragFormats the various {@code DataFlavor}s of the data
   * @param itr an enumeration over the items to be dropped
   *
   */
  public int queryDropItems(int dragAction, DataFlavor[] dragFormats, Enumeration itr) {
    final List dragItems = SQLAnyUtils.list(itr);

    final boolean pastable = arePastable(SQLAnyUtils.enumeration(dragItems)
                                         , _pastableClassNames, false);

    final boolean linkPastable
            = isPlainUserFolder() && arePastable(SQLAnyUtils.enumeration(dragItems)
                                                 , _pastableLinkClassNames
                                                 , true);

    if (!(pastable || linkPastable)) return DnDConstants.ACTION_NONE;

    // compute possible operations
    
    int cmd = pastable && linkPastable
                  ? isUserFolder() && !_areSourceItemsInDestinationFolder(SQLAnyUtils.enumeration(dragItems))
                                       ? DnDConstants.ACTION_LINK
                                       : DnDConstants.ACTION_COPY
                  : pastable
                        ? DnDConstants.ACTION_COPY
                        : DnDConstants.ACTION_LINK;
    // This guard can only fire if the default above picked an action whose pastable flag is false;
    // as the expression stands, each branch picks an action whose flag is true.
    if ((cmd == DnDConstants.ACTION_COPY && !pastable)
        || (cmd == DnDConstants.ACTION_LINK && !linkPastable)) return DnDConstants.ACTION_NONE;
    
    // The user's requested action may override the default, but only towards an action that is
    // actually allowed. MOVE keeps the default, and any other action value is treated as a
    // programming error.
    switch (dragAction) {
        case DnDConstants.ACTION_COPY:
          cmd = pastable ? DnDConstants.ACTION_COPY : DnDConstants.ACTION_LINK;
          break;
        case DnDConstants.ACTION_MOVE:
          break;
        case DnDConstants.ACTION_LINK:
          cmd = linkPastable ? DnDConstants.ACTION_LINK : DnDConstants.ACTION_COPY;
          break;
        default:
          throw new AssertionError("Unexpected action: " + dragAction);
      }
    
    return cmd;
  }
  
  
  /**
   * Return the creation script for this folder; folders have none.
   * <p>
   */
  @Override
  public String getItemScript() {
    return null;
  }

  
  /**
   * Return a duplicate of this folder item, or {@code null} for system
   * folders or if the copy could not be created.
   * <p>
   */
  public SCItem4 getDuplicateItem() {
    if (!isUserFolder()) return null;
    try {
      // The copy has no parent. A failure to build it yields null rather than an exception.
      return newInstance(null, this);
    } catch (SAException se) {
    }
    return null;
  }
  
  @Override
  public boolean onCommandNotification(JFrame parentFrame, int command, Enumeration viewerItems, int flags) {
	// Every command is handed to the matching plugin command just to report insufficient
	// privileges; the result decides the notification.
	return SAPluginCommand.decode(command).reportInsufficientPrivileges(parentFrame, viewerItems);
  }

  @Override
  public void releaseResources() {
    // References are cleared before the superclass releases its own, so this folder holds nothing
    // after release; it must not be used afterwards.
    _databaseTC  = null;
    _userFolder  = null;
    _pastableClassNames = null;
    _pastableLinkClassNames = null;
    _database    = null;
    _pasteMenuItem = null;
    _pasteShortcutMenuItem = null;
    super.releaseResources();
  }

  // ---------------------- protected methods ---------------------------

  /**
   * Returns true if the given semantic object is a member of this "plain"
   * folder.
   * <p>
   */
  protected boolean _isMemberOfPlainFolder(SQLAnySemanticObject object) {
    return _isMemberOfPlainFolder(object.getKeyString());
  }

  /**
   * Returns true if the object identified by the string is a member of this
   * "plain" folder.
   * <p>
   */
  protected boolean _isMemberOfPlainFolder(String keyString) {
    return _userFolder.getObjectKeys().contains(keyString);
  }

  /**
   * Returns true if the given semantic object is a member of this "smart"
   * folder.
   * <p>
   */
  protected boolean _isMemberOfSmartFolder(SQLAnySemanticObject object) {
    // a null result counts as not a member
    final Boolean eval = _userFolder.getExpression()
                                .evaluate((SAObject)object);
    
    // A null evaluation result (the expression cannot decide) counts as not a member.
    return eval != null && eval;
  }

  /**
   * Returns true if the given object is a member of this "smart" folder.
   * <p>
   */
  protected boolean _isMemberOfSmartFolder(String keyString) throws SAException {
    // Assumes this folder's set is an SAObjectSet. A key with no matching object is not a member.
    final SAObjectSet objectSet = (SAObjectSet)getSemanticObjectSet();
    final SAObject object = objectSet.getObjectByKeyString(keyString);
    if (object == null) return false;

    return _isMemberOfSmartFolder(object);
  }


  /**
   * Performs requested processing of the object represented by the given
   * semantic object.
   * <p>
   *
   * @param isUpdate true if the object is being updated; otherwise it is
   *                 being added
   *
   */
  protected void _handleOpenOrUpdate(boolean isUpdate, SQLAnySemanticObject object) {
    // find out if new obj is in folder
    final boolean isInFolder = isMemberOfFolder(object);
    // On open, objects are only added. On update, an existing item is removed if it no longer
    // matches, and a missing one is added if it now matches.
    if (!isUpdate) {  // add new item to folder
      if (isInFolder) addItem(getItemInstance(object));
    } else {
      final SQLAnyBaseItem item = findItemByKeyString(object);
      if (item != null) {  // object was already in folder
        if (!isInFolder) removeItem(item);  // update folder to remove object that is no longer in folder
      } else {  // object was not previously in folder
        if (isInFolder) addItem(getItemInstance(object), true);
      }
    }
  }

  // a drop pastes as link for the link action; otherwise command 105 does
  protected boolean _asLink(int op, int eventType) {
    // When eventType is non-zero this is a drop, and only ACTION_LINK counts as a link; eventType
    // 0 means a menu or keyboard paste, where op 105 is the paste-as-link command.
    return eventType != 0 ? eventType == DnDConstants.ACTION_LINK
                          : op == 105;
  }

  protected boolean _areSourceItemsInDestinationFolder (Enumeration dragItems) {
    // check whether the first dragged item is already in this folder
    final SQLAnyBaseItem srcItem = getFirstItemFromTransferables(dragItems);

    // Only the first transferable is checked, so a mixed selection is judged by its first item.
    // Without a first item the result is false, which makes LINK the default.
    return !(srcItem == null || srcItem.getParent() != this);
  }


////////////// inner classes
  
  /**
   * SQLAnySemanticObject implementation.
   * <p>
   */
  protected class SQLAnySemanticObjectImpl implements SQLAnySemanticObject {

    /** Returns the key for this object. */
    @Override
    public Object getKey() {
      return Folder.this.getKey();
    }

    @Override
    public Icon getIcon(boolean expanded) {
      return null;
    }

    @Override
    public String getDisplayName() {
      return null;
    }

    public String getDisplayType() {
      return null;
    }

    @Override
    public String getKeyString() {
      return null;
    }

    @Override
    public String getScript() throws SAException {
      return null;
    }
  }
  
  public static class FolderPath implements Comparable<FolderPath> {

    /** The collator to use to compare two non-equal {@code FolderPath} instances. */
    protected static final Collator COLLATOR = Collator.getInstance();


    /**
     * Constructor to create this Class instance.
     * <p>
     *
     * @param components the path for this instance expressed as a list of path
     *                   components starting at the root component and ending at
     *                   the leaf component
     *
     */
    public FolderPath(List<String> components) {
      // The list is copied, so later changes to the caller's list do not affect this path.
      _components = new ArrayList<String>(components);
    }


    /** The components of this path. */
    protected final List<String> _components;
    
  /**
   * Get the components of this path.
   * <p>
   *
   * @return the non-modifiable list of components for this path
   *
   */
  public List<String> getComponents() {
    return Collections.unmodifiableList(_components);
  }

    
    /**
     * Creates a readable string representation of this path.
     * <p>
     */
    @Override
    public String toString() {
      // This joins the components with "/" and a leading slash, for example ["a","b"] gives
      // "/a/b"; an empty path gives "/".
      return '/' + SQLAnyUtils.buildStringList(_components, "/", '\0', '\0', false , false);
    }

    /**
     * Compares the specified object with this object for equality.
     * <p>
     *
     * @param that the {@code Object} to compare to this object
     * @return     {@code true} if {@code that} represents the same path as
     *             this path; {@code false} otherwise
     *
     */
    @Override
    public boolean equals(Object that) {
      if (that == this) return true;
      // The classes must match exactly, so a subclass instance is never equal to a FolderPath.
      if (that == null || !that.getClass().equals(getClass())) return false;
      return _components.equals(((FolderPath)that)._components);
    }

    /**
     * Return the hash code for this path.
     * <p>
     *
     * @return the hash code for this path
     *
     */
    @Override
    public int hashCode() {
      int hashCode = 17;
      // This is consistent with equals, since both depend only on the component list.
      hashCode = hashCode * 31 + _components.hashCode();
      return hashCode;
    }

    /**
     * Compares this {@code FolderPath} object to the specified object for
     * order.
     * <p>
     *
     * @param other the object to be compared
     * @return      a negative integer, zero, or a positive integer as this
     *              object is lexicographically less than, equal to, or greater
     *              than the specified object.
     *
     */
    @Override
    public int compareTo(FolderPath other) {
      if (other == this) return 0;

        // compare components
      final int it1Size = _components.size();
      final int it2Size = other._components.size();
      int iLimit = Math.min(it1Size, it2Size);
      int compareValue;
      for (int i = 0; i < iLimit; i++) {
        // Components are compared with the default-locale collator, so ordering can differ from
        // equals; two different strings the collator treats as equal compare as 0.
        if ((compareValue = COLLATOR.compare(_components.get(i)
                                                   , other._components.get(i)))
            != 0) return compareValue;
      }
      // When one path is a prefix of the other, the shorter sorts first; for example /a sorts
      // before /a/b.
      if (it1Size == it2Size) return 0;
      else return it1Size < it2Size ? -1 : 1;  // one path is a prefix of the other
    }
  }

}
