/*
 * Shows one jar file of a database as a container node whose children are the Java classes with
 * the same jar id as the jar. That jar-id test (_isMemberOfSet) is applied when the node opens,
 * when class-set change events arrive, and when a search walks the classes. Creation menus,
 * toolbar buttons, details panels and the context menu are built on first request and then cached
 * in inherited fields. Commands are decoded through SAPluginCommand: onCommandNotification gates
 * them, onCommand carries them out, and unhandled ones go to the database controller.
 * releaseResources clears the references, so event handling stops once it has run.
 */
package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCSearchHit;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnySearchHit;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAJarFile;
import welredex.sa.SAJavaClass;
import welredex.sa.SASecureFeature;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.FolderAddToFolderDialog;
import welredex.sa.plugin.dialogs.FolderDeleteItemsDialog;
import welredex.sa.plugin.dialogs.FolderNewFromSelectionDialog;
import welredex.sa.plugin.dialogs.JarFileUpdateDialog;
import welredex.sa.plugin.properties.JarFileProperties;
import welredex.sa.plugin.wizards.JarFileWizard;
import welredex.sa.plugin.wizards.JavaClassWizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * Tree controller for JarFile objects within the external environment object set.
 */
public class JarFileTC extends SQLAnyBaseContainer
{
    /**
     * Parent set controller; it is null for an unparented copy made by getDuplicateItem, which
     * builds a JarFileTC with a null parent.
     */
    protected JarFileSetTC _jarFileSetTC;
    protected SAJarFile    _jarFile;
    protected SADatabase   _database;

    public JarFileTC(JarFileSetTC jarFileSetTC, SAJarFile jarFile) {
        // The database's Java class set is given to the base class as the object set this node
        // hears events from. It is found through the parent, so with no parent none is passed.
        super(jarFile.getName(), true, jarFileSetTC, jarFile, jarFileSetTC != null ? jarFileSetTC.getDatabaseTC().getDatabase().getJavaClassSet() : null);
        _jarFileSetTC = jarFileSetTC;
        _jarFile = jarFile;
        _database = _jarFile.getDatabase();
        // Headings for the list of contained classes; each entry pairs a sort-menu label with a
        // column label, and the numeric arguments and the trailing int array and 1 are passed to
        // the base class as given.
        setHeadingInfo(new SQLAnyHeader[] {
            // 0Ref
            SQLAnyHeader.getInstance(Support.getString("JAVACLASS_TABP_SORT_MENU_NAME"), Support.getString("JAVACLASS_TABP_TBLH_ABRV_NAME"), 1, 300),
            // 1Ref
            SQLAnyHeader.getInstance(Support.getString("JAVACLASS_TABP_SORT_MENU_ID"), Support.getString("JAVACLASS_TABP_TBLH_ABRV_ID"), 2, 50, true),
            // 2Ref
            SQLAnyHeader.getInstance(Support.getString("JAVACLASS_TABP_SORT_MENU_OBJECT_ID"), Support.getString("JAVACLASS_TABP_TBLH_ABRV_OBJECT_ID"), 3, 50, true),
            // 3Ref
            SQLAnyHeader.getInstance(Support.getString("JAVACLASS_TABP_SORT_MENU_CREATOR"), Support.getString("JAVACLASS_TABP_TBLH_ABRV_CREATOR"), 4, 100),
            // 4Ref
            SQLAnyHeader.getInstance(Support.getString("JAVACLASS_TABP_SORT_MENU_CREATOR_ID"), Support.getString("JAVACLASS_TABP_TBLH_ABRV_CREATOR_ID"), 5, 50, true),
            // 5Ref
            SQLAnyHeader.getInstance(Support.getString("JAVACLASS_TABP_SORT_MENU_DATE_CREATED"), Support.getString("JAVACLASS_TABP_TBLH_ABRV_DATE_CREATED"), 10, 150),
            // 6Ref
            SQLAnyHeader.getInstance(Support.getString("JAVACLASS_TABP_SORT_MENU_DATE_MODIFIED"), Support.getString("JAVACLASS_TABP_TBLH_ABRV_DATE_MODIFIED"), 11, 150),
            // 7Ref
            SQLAnyHeader.getInstance(Support.getString("JAVACLASS_TABP_SORT_MENU_COMMENT"), Support.getString("JAVACLASS_TABP_TBLH_ABRV_COMMENT"), 12, 150)
          }, new int[] { 1, 4, 11 }, 1);
    }

    public JarFileSetTC getJarFileSetTC() {
        return _jarFileSetTC;
    }

    public SAJarFile getJarFile() {
        return _jarFile;
    }

    /**
     * Class-set events cover every Java class in the database, so only classes belonging to this
     * jar reach the base handler. The released-resources check comes first because after
     * releaseResources _jarFile is null and the membership test would dereference it.
     */
    public void objectSetChanged(SQLAnySemanticObjectSetEvent e) {
        if (areResourcesReleased()) return;

        // skip if JavaClass is not a member of this set.
        if (!_isMemberOfSet((SAJavaClass) e.getObject())) return;

        super.objectSetChanged(e);
    }

    /**
     * The isOpened guard keeps a second call from adding the same children again. Every class in
     * the database is scanned and only this jar's members become children. If fetching the set
     * fails, the error is reported and false is returned.
     */
    public boolean open() {
        if (isOpened()) return true;
        try {
            // populate the members of this set.
            for (SAJavaClass javaClass : _database.getJavaClassSet().getObjects()) {
                if (!_isMemberOfSet(javaClass)) continue;
                addItem(new JavaClassTC(this, javaClass));
            }
        } catch (SAException e) {
            Support.handleSAException(e);
            return false;
        }
        return true;
    }

    /**
     * Wraps any object handed in without checking membership; objectSetChanged has already
     * filtered out classes from other jars.
     */
    public JavaClassTC getItemInstance(SQLAnySemanticObject o) {
        return new JavaClassTC(this, (SAJavaClass) o);
    }

    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    /**
     * Notification 206 refreshes the whole database controller and reports it as not consumed by
     * returning false; every other notification goes to the base class.
     */
    public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter) {
        switch (notification) {
        case 206:
            _jarFileSetTC.getDatabaseTC().refresh();
            return false;
        default:
            return super.onNotify(frame, notification, items, parameter);
        }
    }

    /**
     * Built once and cached, so the user-folder test is read only on the first call. Inside a user
     * folder only the new-jar-file item is offered; elsewhere a new-Java-class item comes first.
     */
    public SCMenu getCreationMenu() {
        if (_creationMenu != null) return _creationMenu;

        _creationMenu = new SQLAnyMenu();
        if (!_jarFileSetTC.isUserFolder()) {
            _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_JAVACLASS.cmdId(),
                                                     JavaObjectSetTC.ICON_NEW_JAVACLASS,
                                                     Support.getString("JAVAOBJ_TABP_CREA_MENE_JAVA_CLASS"),
                                                     Support.getString("CREA_MHNT_NEW_JAVA_CLASS")));
        }
        _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_JARFILE.cmdId(),
                                                 JavaObjectSetTC.ICON_NEW_JARFILE,
                                                 Support.getString("JAVAOBJ_TABP_CREA_MENE_JAR_FILE"),
                                                 Support.getString("CREA_MHNT_NEW_JAR_FILE")));
        
        return _creationMenu;
    }

    /**
     * Same rule as the creation menu: one button inside a user folder, two otherwise, cached after
     * the first call.
     */
    public SCToolBarButton[] getCreationToolBarButtons() {
        if (_creationToolBar != null) return _creationToolBar;

        if (_jarFileSetTC.isUserFolder()) {
            _creationToolBar = new SQLAnyToolBarButton[] {
                // 0Ref
                new SQLAnyToolBarButton(SAPluginCommand.NEW_JARFILE.cmdId(),
                                        JavaObjectSetTC.ICON_NEW_JARFILE,
                                        Support.getString("CREA_TTIP_NEW_JAR_FILE"))
            };
        } else {
            _creationToolBar = new SQLAnyToolBarButton[] {
                // 0Ref
                new SQLAnyToolBarButton(SAPluginCommand.NEW_JAVACLASS.cmdId(),
                                        JavaObjectSetTC.ICON_NEW_JAVACLASS,
                                        Support.getString("CREA_TTIP_NEW_JAVA_CLASS")),
                // 1Ref
                new SQLAnyToolBarButton(SAPluginCommand.NEW_JARFILE.cmdId(),
                                        JavaObjectSetTC.ICON_NEW_JARFILE,
                                        Support.getString("CREA_TTIP_NEW_JAR_FILE"))
            };
        }
        return _creationToolBar;
    }

    /**
     * A single list panel titled with the Java classes label, created once and reused.
     */
    public Object[] getDetailsPanels(JFrame frame) {
        // use custom details panel.
        if (_detailsPanels != null) return _detailsPanels;

        // 0Ref
        _detailsPanels = new Object[] {
            Support.createDetailsListPanel(Support.getString("TABP_JAVA_CLASSES"))
        };

        return _detailsPanels;
    }

    /**
     * Rebuilt on every call. In design mode the parent's shared static list is used (the
     * user-folder variant when inside a folder); otherwise the database debug list is used. The
     * argument to getTaskListExpansionState matches each list's position in the returned array.
     */
    public SCTaskList[] getSCTaskLists() {
        SQLAnyTaskList tasks = null;
        if (ModeManager.isDesign()) { // if in Design mode
            tasks = _jarFileSetTC.isUserFolder() ? JarFileSetTC.TASKS_USER_FOLDER : JarFileSetTC.TASKS;
        } else {
            tasks = DatabaseTC.getDebugTaskList();
        }
        // The task list object is shared, so its expansion state is overwritten here with this
        // node's saved state each time.
        tasks.setExpanded(getTaskListExpansionState(0));
        
        return new SCTaskList[] {
            // 0Ref
            tasks,
            // 1Ref
            Support.getConnectedDatabasesTaskList(getTaskListExpansionState(1), _database),
            // 2Ref
            Support.getOtherTaskList(getTaskListExpansionState(2),
                                     new SQLAnyTaskItem(SAPluginCommand.WORK_WITH_ANOTHER_JAVAOBJ.cmdId(),
                                                        SAUtils.getTaskIcon("javaclass"),
                                                        Support.getString("TASK_WORK_WITH_JAVAOBJ")),
                                     _database,
                                     new SQLAnyTaskItem(SAPluginCommand.HELP_ON_JAVACLASSES.cmdId(),
                                                        SAUtils.getMiscIcon("help16"),
                                                        Support.getString("TASK_HELP_ON_JAVACLASSES")),
                                     new SQLAnyTaskItem(SAPluginCommand.HELP_ON_JARFILES.cmdId(),
                                                        SAUtils.getMiscIcon("help16"),
                                                        Support.getString("TASK_HELP_ON_JARFILES")))
        };
    }

    /**
     * Inside a user folder the node is shown with the jar's shortcut icon instead of its normal
     * icon.
     */
    public Icon getLargeImage() {
        return _jarFileSetTC.isUserFolder() ? _jarFile.getLargeShortcutIcon() : _jarFile.getLargeIcon();
    }

    /**
     * Only the date columns return the raw timestamps, so they sort by time and not by their
     * display text. Every other column returns null.
     */
    public Comparable getComparable(int columnRef) {
        switch (columnRef) {
        case 7: // Date Created
            return _jarFile.getCreateTime();
        case 8: // Date Modified
            return _jarFile.getUpdateTime();
        }
        return null;
    }

    /**
     * When cascading, the confirm dialog may cancel the delete, and it can also set forcedDelete.
     * When not cascading, no dialog appears and forcedDelete keeps its FALSE default, so the loop
     * below runs directly.
     */
    public void deleteItems(JFrame frame, ArrayList folderTCs, boolean cascading) {
        OutputParm forcedDelete = new OutputParm(Boolean.FALSE);
        if (cascading && !(FolderDeleteItemsDialog.showDialog(frame, folderTCs, forcedDelete)))
            return;

        // If user has agreed to forceable delete.
        if (((Boolean) forcedDelete.value).booleanValue()) {
            // On a forced delete the selected nodes are removed from the parent set controller and
            // no database delete is issued.
            _jarFileSetTC.removeObjects(SQLAnyUtils.enumeration(folderTCs));
            return;
        }

        // Each selected node must be a JarFileTC. Jars are deleted in list order; the first
        // SAException ends the loop, and jars deleted before it stay deleted.
        try {
            Iterator iterator = folderTCs.iterator();
            while (iterator.hasNext()) {
                JarFileTC jarFileTC = (JarFileTC) iterator.next();
                SAJarFile jarFile = jarFileTC.getJarFile();
                jarFile.delete();
            }
        } catch (SAException e) {
            Support.handleSAException(frame, e);
        }
    }

    /**
     * Same shortcut-icon rule as getLargeImage; the size flag is ignored.
     */
    public Icon getImage(boolean useSmallIcon) {
        return _jarFileSetTC.isUserFolder() ? _jarFile.getShortcutIcon() : _jarFile.getIcon();
    }

    public String getSCItemType() {
        return _jarFile.getDisplayType();
    }

    /**
     * Column 0 is the name for mode-independent views and column 1 the plain name. Numeric fields
     * are turned into text with String.valueOf, the date columns use the display timestamp format,
     * and the comment has its whitespace compressed. Any column outside 0 to 9 returns null.
     */
    public String getDisplayName(int column) {
        switch (column) {
        case 0: // name: in mode-independent context
            return _jarFile.getDisplayName();
        case 1: // name: in SA context
            return _jarFile.getName();
        case 2: // ID
            return String.valueOf(_jarFile.getJarId());
        case 3: // Object ID
            return String.valueOf(_jarFile.getObjectId());
        case 4: // Creator
            return _jarFile.getCreator();
        case 5: // Creator ID
            return String.valueOf(_jarFile.getCreatorId());
        case 6: // Path
            return _jarFile.getFileName();
        case 7: // Date Created
            return SQLAnyUtils.getDisplayTimestamp(_jarFile.getCreateTime(), false);
        case 8: // Date Modified
            return SQLAnyUtils.getDisplayTimestamp(_jarFile.getUpdateTime(), false);
        case 9: // Comment
            return SQLAnyUtils.compressWhitespace(_jarFile.getComment());
        }
        return null;
    }

    /**
     * Cached after the first build, so the plain-user-folder test is read only once. Each
     * no-argument SQLAnyMenuItem is a separator. The last three items use raw numeric command ids
     * together with icons.
     */
    public SCMenu getContextMenu(boolean selected, Enumeration items) {
        if (_contextMenu != null) return _contextMenu;

        _contextMenu = new SQLAnyMenu();
        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.EXTENVOBJ_UPDATE.cmdId(),
                                                Support.getString("JARFILE_CTXT_MENE_UPDATE"),
                                                Support.getString("MHNT_UPDATE")));
        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(),
                                                Support.getString("JARFILE_CTXT_MENE_NEW_FOLDER_FROM_SELECTION"),
                                                Support.getString("MHNT_NEW_FOLDER_FROM_SELECTION")));
        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(),
                                                Support.getString("JARFILE_CTXT_MENE_ADD_TO_FOLDER"),
                                                Support.getString("MHNT_ADD_TO_FOLDER")));
        if (_jarFileSetTC.isPlainUserFolder())
            _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_REMOVE_FROM_FOLDER.cmdId(),
                                                    Support.getString("JARFILE_CTXT_MENU_REMOVE_FROM_FOLDER"),
                                                    Support.getString("MHNT_REMOVE_FROM_FOLDER")));
        
        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY,
                                                Support.getString("JARFILE_CTXT_MENU_COPY"),
                                                Support.getString("MHNT_COPY")));
        _contextMenu.addItem(new SQLAnyMenuItem(106, Support.ICON_DELETE,
                                                Support.getString("JARFILE_CTXT_MENU_DELETE"),
                                                Support.getString("MHNT_DELETE")));
        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES,
                                                Support.getString("JARFILE_CTXT_MENU_PROPERTIES"),
                                                Support.getString("MHNT_PROPERTIES")));

        return _contextMenu;
    }

    /**
     * The same constant is returned whatever the selection.
     */
    public int getEnabledViewerToolBarButtons(Enumeration items) {
        return 104;
    }

    /**
     * Folder commands are accepted in batch, so a multi-selection can be collected with
     * getBatchList and handled in one dialog.
     */
    public boolean isOkToBatch(int cmd) {
        switch (SAPluginCommand.decode(cmd)) {
        case FOLDER_NEW_FOLDER_FROM_SELECTION:
        case FOLDER_ADD_TO_FOLDER:
        case FOLDER_REMOVE_FROM_FOLDER:
            return true;
        }
        return super.isOkToBatch(cmd);
    }

    /**
     * The copy is given no parent; on failure the error is reported and null is returned.
     */
    public SCItem4 getDuplicateItem() {
        try {
            SAJarFile dupItem = _jarFile.duplicate();
            return new JarFileTC(null, dupItem); // unparented
        } catch (SAException e) {
            Support.handleSAException(e);
            return null;
        }
    }

    /**
     * The privilege check runs first, and a failed check vetoes the command. Update and delete
     * also need the database's Java secure feature unsecured, and that call's result decides
     * whether they go ahead. Any other command is allowed.
     */
    public boolean onCommandNotification(JFrame frame, int cmd, Enumeration items, int modifiers) {
        SAPluginCommand command = SAPluginCommand.decode(cmd);
        if (!command.reportInsufficientPrivileges(frame, items))
            return false;

        // Every constant not listed here falls through the switch to the final return true.
        switch (command) {
        case EXTENVOBJ_UPDATE:
        case DELETE:
            try {
                return _database.unsecureFeature(SASecureFeature.JAVA);
            } catch (SAException e) {
                Support.handleSAException(frame, e);
                return false;
            }
        }
        return true;
    }

    /**
     * Commands this node handles itself are handled here; the task-list commands follow, and
     * everything else goes to the database controller.
     */
    public void onCommand(final JFrame frame, int cmd, Enumeration items, int modifiers) {
        switch (SAPluginCommand.decode(cmd)) {
            // Overridden Commands
        case FOLDER_NEW_FOLDER_FROM_SELECTION:
            // getBatchList gathers the whole batched selection, so one folder can be built from
            // several jar files.
            FolderNewFromSelectionDialog.showDialog(frame, _jarFileSetTC.getDatabaseTC(), Folder.ObjectType.JARFILE,
                                                    getBatchList(SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(), items));
            break;
        case FOLDER_ADD_TO_FOLDER:
            FolderAddToFolderDialog.showDialog(frame, _jarFileSetTC.getDatabaseTC(), Folder.ObjectType.JARFILE,
                                               getBatchList(SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(), items));
            break;
        // Removes the selected nodes only from the folder view through the parent set controller.
        case FOLDER_REMOVE_FROM_FOLDER:
            _jarFileSetTC.removeObjects(items);
            break;
        case EXTENVOBJ_UPDATE:
            JarFileUpdateDialog.showDialog(frame, _jarFile);
            break;
        case DELETE:
            deleteItems(frame, items);
            break;
        case NEW_JAVACLASS:
            // New classes are created in the database's main Java class set, found through the
            // external environment controllers, not under this jar.
            JavaClassWizard.showDialog(frame, _jarFileSetTC.getDatabaseTC().getExternalEnvSetTC().getJavaObjectSetTC().getJavaClassSetTC());
            break;
        case NEW_JARFILE:
            // The byte argument is passed to the wizard as given.
            JarFileWizard.showDialog(frame, _jarFileSetTC, (byte) 1);
            break;
        case COPY:
            copyItems(frame, items);
            break;
        case PROPERTIES:
            JarFileProperties.showDialog(frame, _jarFile);
            break;
            // Task List Commands
        case WORK_WITH_ANOTHER_JAVAOBJ:
            _jarFileSetTC.getDatabaseTC().getExternalEnvSetTC().getJavaObjectSetTC().select();
            break;
        case HELP_ON_JAVACLASSES:
            Support.showHelpIndex("HELP_SA_JAVACLASS_TASK", frame);
            break;
        case HELP_ON_JARFILES:
            Support.showHelpIndex("HELP_SA_JARFILE_TASK", frame);
            break;
        // Expanding or collapsing a task list only records the new state, which getSCTaskLists
        // reads on its next call.
        case TASK_LIST_EXPANDED:
        case TASK_LIST_COLLAPSED:
            updateTaskListExpansionStates(cmd, modifiers);
            break;
        default:
            // delegate to parent.
            _jarFileSetTC.getDatabaseTC().onCommand(frame, cmd, items, modifiers);
        }
    }

    /**
     * The fields are cleared before the base class releases its own resources. After this,
     * areResourcesReleased makes objectSetChanged ignore events.
     */
    public void releaseResources() {
        _jarFileSetTC = null;
        _jarFile = null;
        _database = null;
        super.releaseResources();
    }

    /**
     * When Connections.skipSearch says to skip this node, nothing is searched, but true is still
     * returned. Otherwise the hits are added and completion is signalled for this node.
     */
    public boolean search(String text, int[] options, String[] path, SCContainer container) {
        if (Connections.skipSearch(this)) return true;

        // add all search hits.
        Support.getViewerSupport().addSearchHits(_getSearchHits(text, options, path, container));
        // notify that the search effort is complete.
        Support.getViewerSupport().searchComplete(this);
        return true;
    }

    // -----------------------------------------------------------------
    // Protected & private helpers.

    protected boolean _isMemberOfSet(SAJavaClass sajc) {
        // A class with a null jar id is never a member. Otherwise its jar id must equal this jar's
        // id.
        Integer i = sajc.getJarId();
        return (i != null && i.equals(_jarFile.getJarId()));
    }

    /**
     * The pattern comes from the search text and options. When the search started elsewhere, this
     * jar's own name is matched first. Its location is its own full name without the last element,
     * under the jar files label.
     */
    protected SCSearchHit[] _getSearchHits(String str, int[] searchOptions, String[] fullDisplayNameSender, SCContainer physicalSender) {
        List hits = new ArrayList();
        Pattern pattern = SQLAnySearchHit.getPattern(str, searchOptions);
        String[] tempFullDisplayName = fullDisplayNameSender;
        ProviderTC providerTC = Support.getProviderTC();

        String[] myFullDisplayName = getFullDisplayNameAsStringArray();
        String clientSetDisplayName = Support.getString("TABP_JAVA_CLASSES");
        try {
            // match against us if we are not the physical sender.
            if (physicalSender != this) {
                String myDisplayName = getDisplayName();
                if (pattern.matcher(myDisplayName).find())
                    hits.add(new SQLAnySearchHit(getImage(), myDisplayName, getSCItemType(), fullDisplayNameSender, providerTC, Arrays.copyOf(myFullDisplayName, myFullDisplayName.length - 1), Support.getString("TABP_JAR_FILES"), false));
                // The sender's path is extended by one element so that class hits appear under
                // this jar. For example, a path of length 2 is copied to length N = 3, and index 2
                // gets the jar's display name. When this node is the physical sender, the sender's
                // path is used unchanged.
                int N = fullDisplayNameSender.length + 1;
                tempFullDisplayName = Arrays.copyOf(fullDisplayNameSender, N);
                tempFullDisplayName[N-1] = _jarFile.getDisplayName();
            }
            // now match against clientItems.
            for (SAJavaClass javaClass : _database.getJavaClassSet().getObjects()) {
                if (!_isMemberOfSet(javaClass)) continue;
                String displayName = javaClass.getDisplayName();
                if (pattern.matcher(displayName).find())
                    hits.add(new SQLAnySearchHit(javaClass.getIcon(), displayName, javaClass.getDisplayType(), tempFullDisplayName, providerTC, myFullDisplayName, clientSetDisplayName, false));
            }
        } catch (SAException e) {
            // A failed class fetch is reported, and the hits gathered before it are still
            // returned.
            Support.handleSAException(e);
        }
        return (SCSearchHit[]) hits.toArray(new SCSearchHit[hits.size()]);
    }
}
