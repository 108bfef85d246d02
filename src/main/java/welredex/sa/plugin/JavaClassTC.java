/*
 * Represents one Java class stored in a database as a node in a Sybase Central-style tree, and
 * supplies its labels, icons, column values, menus, task lists and command handling. The
 * constructor records the node's ancestors and folder kind, and those flags decide which creation
 * items, icons and folder commands appear. Creation menu, toolbar and details panels are built on
 * first request and cached, while the context menu is rebuilt on every call. Commands pass through
 * onCommandNotification, which checks privileges and the JAVA secure feature, before onCommand
 * handles them or forwards them to the owning DatabaseTC; close and releaseResources destroy the
 * description panel.
 */
package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.central.editor.JavaParser;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAJavaClass;
import welredex.sa.SASecureFeature;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.FolderAddToFolderDialog;
import welredex.sa.plugin.dialogs.FolderDeleteItemsDialog;
import welredex.sa.plugin.dialogs.FolderNewFromSelectionDialog;
import welredex.sa.plugin.dialogs.JavaClassUpdateDialog;
import welredex.sa.plugin.properties.JavaClassProperties;
import welredex.sa.plugin.wizards.JarFileWizard;
import welredex.sa.plugin.wizards.JavaClassWizard;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class JavaClassTC extends SQLAnyBaseContainer
{

    /** Items below a Java package set are named by their class name, all others by their full name */
    public static String getDisplayName(SQLAnyBaseContainer parent,
            SAJavaClass javaClass)
    {
        // A null parent falls through to the full name. The ancestor lookup also gives the short
        // class name to items nested several levels below a package set, not only to its direct
        // children.
        if ((parent != null) && ((parent instanceof JavaPackageSetTC) || (parent.getAncestor(JavaPackageSetTC.class) != null)))
            return javaClass.getClassName();
        else
            return javaClass.getName();
    }



    public JavaClassTC(SQLAnyBaseContainer parent, SAJavaClass javaClass)
    {
        // The label is computed by a static method because no instance fields are set yet when the
        // superclass constructor runs.
        super(getDisplayName(parent, javaClass), false, parent, javaClass, null);

        // A null parent, as getDuplicateItem passes, leaves _databaseTC null, so commands and
        // notifications that use it need a node placed in the tree.
        _databaseTC = parent != null ? (DatabaseTC)parent.getAncestor(DatabaseTC.class) : null;
        _javaClassSetTC = (parent instanceof JavaClassSetTC) ? (JavaClassSetTC)parent : null;
        // Unlike the two lines above, this asks this node for the ancestor, which relies on the
        // superclass constructor having stored the parent.
        _jarFileSetTC = (JarFileSetTC)getAncestor(JarFileSetTC.class);
        // Both folder flags stay false unless the direct parent is a JavaClassSetTC.
        _isInUserFolder = _javaClassSetTC != null && _javaClassSetTC.isUserFolder();
        _isInPlainUserFolder = _javaClassSetTC != null && _javaClassSetTC.isPlainUserFolder();
        _isInJarFileSetTC = _jarFileSetTC != null;
        _javaClass = javaClass;
        // Taken from the class object rather than the tree, so it is set even when there is no
        // parent.
        _database = _javaClass.getDatabase();
    }

    public DatabaseTC getDatabaseTC()
    {
        return _databaseTC;
    }

    public SAJavaClass getJavaClass()
    {
        return _javaClass;
    }

    public SQLEditorPanel getDescriptionDetailsPanel()
    {
        // Built once and reused until close or releaseResources destroys it and clears the field,
        // after which the next call builds a new panel.
        if (_descriptionDetailsPanel != null)
            return _descriptionDetailsPanel;

        _descriptionDetailsPanel = new SQLEditorPanel(this);
        return _descriptionDetailsPanel;
    }

    public SCProfile getSCProfile()
    {
        return Support.getProfile();
    }

    @Override
    public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter)
    {
        switch (notification)
        {
        default:
            return super.onNotify(frame, notification, items, parameter);

        // Only this notification is handled here: it refreshes the whole owning database node and
        // reports false, while every other notification goes to the base class.
        case 206:
            _databaseTC.refresh();
            break;
        }
        return false;
    }

    @Override
    public void close()
    {
        if (_descriptionDetailsPanel != null)
        {
            // The panel is destroyed before the superclass closes the node, and the field is
            // cleared so no destroyed panel is handed out later.
            _descriptionDetailsPanel.destroy();
        }
        _descriptionDetailsPanel = null;
        super.close();
    }

    @Override
    public String getContextString()
    {
        return _javaClass.getName();
    }

    @Override
    public SCMenu getCreationMenu()
    {
        // Cached on the first call, so the items reflect the folder flags as they were when the
        // constructor ran.
        if (_creationMenu != null)
            return _creationMenu;

        // With no jar file set above, only the Java class item is added; in a jar file set that is
        // not a user folder, both are added; in a jar file set that is a user folder, only the jar
        // file item is added.
        _creationMenu = new SQLAnyMenu();

        // Create a new Java class
        if (!_isInJarFileSetTC || !_jarFileSetTC.isUserFolder())
            _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_JAVACLASS.cmdId(), JavaObjectSetTC.ICON_NEW_JAVACLASS,
                                      Support.getString("JAVAOBJ_TABP_CREA_MENE_JAVA_CLASS"),
                                      Support.getString("CREA_MHNT_NEW_JAVA_CLASS")));

        // Create a new Jar file
        if (_isInJarFileSetTC)
            _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_JARFILE.cmdId(), JavaObjectSetTC.ICON_NEW_JARFILE,
                                      Support.getString("JAVAOBJ_TABP_CREA_MENE_JAR_FILE"),
                                      Support.getString("CREA_MHNT_NEW_JAR_FILE")));

        return _creationMenu;
    }

    @Override
    public SCToolBarButton[] getCreationToolBarButtons()
    {
        // The same conditions as the creation menu apply, so the array always holds one or two
        // buttons.
        if (_creationToolBar != null)
            return _creationToolBar;

        List toolbar = new ArrayList();

        // Create a new Java class
        if (!_isInJarFileSetTC || !_jarFileSetTC.isUserFolder())
            toolbar.add(new SQLAnyToolBarButton(SAPluginCommand.NEW_JAVACLASS.cmdId(), JavaObjectSetTC.ICON_NEW_JAVACLASS,
                                                Support.getString("CREA_TTIP_NEW_JAVA_CLASS")));

        // Create a new Jar file
        if (_isInJarFileSetTC)
            toolbar.add(new SQLAnyToolBarButton(SAPluginCommand.NEW_JARFILE.cmdId(), JavaObjectSetTC.ICON_NEW_JARFILE,
                                                Support.getString("CREA_TTIP_NEW_JAR_FILE")));

        // The array is sized to the list first so that toArray fills it and returns it with the
        // required element type.
        _creationToolBar = new SQLAnyToolBarButton[toolbar.size()];
        _creationToolBar = (SQLAnyToolBarButton[])toolbar.toArray(_creationToolBar);
        return _creationToolBar;
    }

    public Object[] getDetailsPanels(JFrame frame)
    {
        if (_detailsPanels != null)
            return _detailsPanels;

        _detailsPanels = new Object[] {
            getDescriptionDetailsPanel()
        };

        return _detailsPanels;
    }

    public SCTaskList[] getSCTaskLists()
    {
        // In design mode the task list shared through JavaClassSetTC is used, otherwise the
        // database debug list, so setting its expansion state also changes it for other users of
        // that list.
        SQLAnyTaskList tasklist = ModeManager.isDesign() ?
                JavaClassSetTC.TASKS
                : DatabaseTC.getDebugTaskList();

        // Indices 0, 1 and 2 hold the stored expansion states of the three lists returned, in this
        // order.
        tasklist.setExpanded(getTaskListExpansionState(0));
        return (new SCTaskList[] {
            tasklist, Support.getConnectedDatabasesTaskList(getTaskListExpansionState(1), _database),
            Support.getOtherTaskList(getTaskListExpansionState(2),
            new SQLAnyTaskItem(SAPluginCommand.WORK_WITH_ANOTHER_JAVAOBJ.cmdId(), SAUtils.getTaskIcon("javaclass"),
                Support.getString("TASK_WORK_WITH_JAVAOBJ")), _database, new SQLAnyTaskItem(SAPluginCommand.HELP_ON_JAVACLASSES.cmdId(),
                SAUtils.getMiscIcon("help16"),
                Support.getString("TASK_HELP_ON_JAVACLASSES")))
        });
    }

    @Override

    public Icon getLargeImage()
    {
        // Nodes inside a user folder show shortcut icons, as getImage does for the small icon.
        return _isInUserFolder ? _javaClass.getLargeShortcutIcon() : _javaClass.getLargeIcon();
    }

    public Comparable getComparable(int column)
    {
        switch (column)
        {
        // Columns 10 and 11 sort by the raw timestamps, while getDisplayName shows them formatted;
        // every other column returns null here.
        case 10:
            return _javaClass.getCreateTime();

        case 11:
            return _javaClass.getUpdateTime();
        }
        return null;
    }

    public void deleteItems(JFrame frame, ArrayList objectsToBeDeleted, boolean confirm)
    {
        // Starts false, so when confirm is false no dialog runs and the classes are deleted from
        // the database rather than removed from the folder.
        OutputParm removeFromFolder = new OutputParm(Boolean.valueOf(false));

        if (!confirm || FolderDeleteItemsDialog.showDialog(frame, objectsToBeDeleted, removeFromFolder))
        {
            // The dialog can set this flag, which turns the action into removal from the parent
            // folder only; that cast requires the parent to be a Folder.
            if ( ((Boolean)removeFromFolder.value).booleanValue())
            {
                ((Folder)getParent()).removeObjects(SQLAnyUtils.enumeration(objectsToBeDeleted));
            }
            else
{
    try
    {
        Iterator iterator = objectsToBeDeleted.iterator();
        // Every item must be a JavaClassTC. The first failing delete ends the loop, so items after
        // it are not attempted, and the error is reported once.
        while (iterator.hasNext())
        {
            JavaClassTC javaClassTC = (JavaClassTC)iterator.next();
            javaClassTC.getJavaClass().delete();
        }
    }
    catch (SAException sae)
    {
        Support.handleSAException(frame, sae);
    }
}
        }
    }

    public Icon getImage(boolean open)
    {
        return _isInUserFolder ? _javaClass.getShortcutIcon() : _javaClass.getIcon();
    }

    @Override
    public String getSCItemType()
    {
        return _javaClass.getDisplayType();
    }

    @Override
    public String getDisplayName(int column)
    {
        switch (column)
        {
        // Columns 0 and 1 both show the tree label; columns 2 to 12 come from the class and its
        // jar file; any other column gives null.
        case 2: // '\002'
            return String.valueOf(_javaClass.getClassId());

        case 3: // '\003'
            return String.valueOf(_javaClass.getObjectId());

        case 4: // '\004'
            return _javaClass.getCreator();

        case 5: // '\005'
            return String.valueOf(_javaClass.getCreatorId());

        case 0: // '\0'
        case 1: // '\001'
            return getDisplayName();

        case 6: // '\006'
            return _javaClass.getJarName();

        case 7: // '\007'
            return SQLAnyUtils.toString(_javaClass.getJarId());

        case 8: // '\b'
            return _javaClass.getJarCreator();

        case 9: // '\t'
            return SQLAnyUtils.toString(_javaClass.getJarCreatorId());

        case 10: // '\n'
            return SQLAnyUtils.getDisplayTimestamp(_javaClass.getCreateTime(), false);

        case 11: // '\013'
            return SQLAnyUtils.getDisplayTimestamp(_javaClass.getUpdateTime(), false);

        case 12: // '\f'
            return SQLAnyUtils.compressWhitespace(_javaClass.getComment());
        }
        return null;
    }

    @Override
    public SCMenu getContextMenu(boolean single, Enumeration selectedViewerItems)
    {
        // Rebuilt on every call so the print item follows the currently selected details tab.
        _contextMenu = new SQLAnyMenu();

        // With the description tab selected, plain print is offered, which onCommand forwards to
        // the description panel; otherwise the batched print, which prints every selected class.
        if (SQLEditorPanel.isDescriptionDetailsTabSelected())
            _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_PRINT.cmdId(), Support.ICON_PRINT, Support.getString("JAVACLASS_CTXT_MENE_PRINT"),
                                     Support.getString("MHNT_PRINT"), KeyStroke.getKeyStroke(KeyEvent.VK_P, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
        else
            _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_PRINT_BATCHED.cmdId(), Support.ICON_PRINT, Support.getString("JAVACLASS_CTXT_MENE_PRINT"),
                                     Support.getString("MHNT_PRINT"), KeyStroke.getKeyStroke(KeyEvent.VK_P, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
        // Argument-less items like this one are placed between the groups of commands.
        _contextMenu.addItem(new SQLAnyMenuItem());

        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.EXTENVOBJ_UPDATE.cmdId(),
                                 Support.getString("JAVACLASS_CTXT_MENE_UPDATE"),
                                 Support.getString("MHNT_UPDATE")));

        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(),
                                 Support.getString("JAVACLASS_CTXT_MENE_NEW_FOLDER_FROM_SELECTION"),
                                 Support.getString("MHNT_NEW_FOLDER_FROM_SELECTION")));
        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(),
                                 Support.getString("JAVACLASS_CTXT_MENE_ADD_TO_FOLDER"),
                                 Support.getString("MHNT_ADD_TO_FOLDER")));
        // Removal is offered only in a plain user folder, since that command casts the parent to
        // Folder.
        if (_isInPlainUserFolder)
            _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_REMOVE_FROM_FOLDER.cmdId(),
                                     Support.getString("JAVACLASS_CTXT_MENU_REMOVE_FROM_FOLDER"),
                                     Support.getString("MHNT_REMOVE_FROM_FOLDER")));
        _contextMenu.addItem(new SQLAnyMenuItem());

        _contextMenu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY, Support.getString("JAVACLASS_CTXT_MENU_COPY"),
                                 Support.getString("MHNT_COPY")));


        _contextMenu.addItem(new SQLAnyMenuItem(106, Support.ICON_DELETE, Support.getString("JAVACLASS_CTXT_MENU_DELETE"),
                                 Support.getString("MHNT_DELETE")));

        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES, Support.getString("JAVACLASS_CTXT_MENU_PROPERTIES"),
                                 Support.getString("MHNT_PROPERTIES")));
        
        return _contextMenu;
    }

    public int getEnabledViewerToolBarButtons(Enumeration items)
    {
        // The same value is returned whatever the selection holds.
        return 104;
    }

    @Override
    public boolean isOkToBatch(int command)
    {
        switch (SAPluginCommand.decode(command))
        {
        // These commands run once for the whole selection, using getBatchList in onCommand, rather
        // than once per item; anything else is left to the base class.
        case SQLEDIT_PRINT_BATCHED:
        case FOLDER_NEW_FOLDER_FROM_SELECTION:
        case FOLDER_ADD_TO_FOLDER:
        case FOLDER_REMOVE_FROM_FOLDER:
            return true;
        }
        return super.isOkToBatch(command);
    }

    public SCItem4 getDuplicateItem()
    {
        try
        {
            // The copy gets a node with no parent, so it is labelled by its full name, has no
            // DatabaseTC and has no folder flags set. On failure the error is reported and null
            // returned.
            SAJavaClass duplicatedJavaClass = _javaClass.duplicate();
            return new JavaClassTC(null, duplicatedJavaClass);
        }
        catch (SAException sae)
        {
            Support.handleSAException(sae);
        }
        return null;
    }

    @Override
    public boolean onCommandNotification(JFrame frame, int command, Enumeration selectedViewedItems, int modifiers)
    {
        SAPluginCommand cmd = SAPluginCommand.decode(command);

        // The privilege check comes first; if it reports a problem the command is cancelled before
        // any secure feature is asked for.
        if (!cmd.reportInsufficientPrivileges(frame, selectedViewedItems))
            return false;

        switch (cmd)
        {
        default:
            break;

        // The commands below need the JAVA secure feature to be unsecured
        case EXTENVOBJ_UPDATE:
        case DELETE:
            try
            {
                if (!_database.unsecureFeature(SASecureFeature.JAVA))
                    return false;
            }
            catch (SAException sae)
            {
                Support.handleSAException(frame, sae);
                return false;
            }
            break;
        }
        return true;
    }

    @Override
    public void onCommand(JFrame frame, int command, Enumeration items, int modifiers)
    {
        switch (SAPluginCommand.decode(command))
        {
        default:
            // Commands not handled by a Java class node, including those from shared menus, are
            // passed to the owning database node.
            _databaseTC.onCommand(frame, command, items, modifiers);
            break;

        case SQLEDIT_PRINT_BATCHED:
            _printItems(frame, getBatchList(SAPluginCommand.SQLEDIT_PRINT_BATCHED.cmdId(), items));
            break;

        case FOLDER_NEW_FOLDER_FROM_SELECTION:
            FolderNewFromSelectionDialog.showDialog(frame, _databaseTC,
                                                    Folder.ObjectType.JAVACLASS,
                                                    getBatchList(SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(), items));
            break;

        case FOLDER_ADD_TO_FOLDER:
            FolderAddToFolderDialog.showDialog(frame, _databaseTC,
                                               Folder.ObjectType.JAVACLASS,
                                               getBatchList(SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(), items));
            break;

        case FOLDER_REMOVE_FROM_FOLDER:
            ((Folder)getParent()).removeObjects(items);
            break;

        case EXTENVOBJ_UPDATE:
            JavaClassUpdateDialog.showDialog(frame, _javaClass);
            break;

        case DELETE:
            deleteItems(frame, items);
            break;

        case NEW_JAVACLASS:
        {
            // Outside a Java class set, the new class is created in the database's Java class set,
            // reached through the external environment and Java object nodes.
            JavaClassWizard.showDialog(frame, _javaClassSetTC != null ? _javaClassSetTC : _databaseTC.getExternalEnvSetTC().getJavaObjectSetTC().getJavaClassSetTC());
            break;
        }

        case NEW_JARFILE:
        {
            // _jarFileSetTC is null outside a jar file set, but the creation menu and toolbar
            // offer this command only inside one.
            JarFileWizard.showDialog(frame, _jarFileSetTC, (byte)1);
            break;
        }

        case SQLEDIT_FIND_REPLACE:
        case SQLEDIT_FIND_NEXT:
        case SQLEDIT_GO_TO:
        case SQLEDIT_PRINT:
        case SQLEDIT_CUSTOMIZE:
            // Editor commands go to the description panel, which getDescriptionDetailsPanel
            // creates first if needed.
            getDescriptionDetailsPanel().getSCItem().onCommand(frame, command, items, modifiers);
            break;

        case COPY:
            copyItems(frame, items);
            break;

        case PROPERTIES:
        {
            JavaClassProperties.showDialog(frame, _javaClass);
            break;
        }

        case WORK_WITH_ANOTHER_JAVAOBJ:
            _databaseTC.getExternalEnvSetTC().getJavaObjectSetTC().select();
            break;

        case HELP_ON_JAVACLASSES:
            Support.showHelpIndex("HELP_SA_JAVACLASS_TASK", frame);
            break;

        case TASK_LIST_EXPANDED:
        case TASK_LIST_COLLAPSED:
            // The modifiers argument is passed on together with the command when updating the
            // stored list states.
            updateTaskListExpansionStates(command, modifiers);
            break;
        }
    }

    @Override
    public void releaseResources()
    {
        // Destroys the panel and clears every reference before the superclass releases its own, so
        // this node holds no database objects afterwards.
        if (_descriptionDetailsPanel != null)
        {
            _descriptionDetailsPanel.destroy();
        }
        _descriptionDetailsPanel = null;
        _databaseTC = null;
        _javaClassSetTC = null;
        _jarFileSetTC = null;
        _javaClass = null;
        _database = null;
        super.releaseResources();
    }

    public boolean search(String text, int options[], String path[], SCContainer container)
    {
        // Both paths return true; a skipped node returns without reporting completion, and any
        // other node reports completion at once without matching text against the class.
        if (Connections.skipSearch(this))
        {
            return true;
        }

        Support.getViewerSupport().searchComplete(this);
        return true;
    }

    protected static void _printItems(JFrame frame, List javaClasses)
    {
        int count = javaClasses.size();
        // An empty list returns here, so the loop below appends at least one name and the trim
        // after it never gets a negative length.
        if (count == 0)
        {
            return;
        }
        
        
        StringBuilder names = new StringBuilder();
        List descriptions = new ArrayList(count);
        SAJavaClass javaClass = null;
        try
        {
            // Each entry must be a JavaClassTC. For classes A and B, names becomes "A B " and
            // descriptions holds their two texts in the same order.
            for (Iterator iterator = javaClasses.iterator(); iterator.hasNext();)
            {
                javaClass = ((JavaClassTC)iterator.next()).getJavaClass();
                names.append(javaClass.getDisplayName()).append(' ');
                descriptions.add(javaClass.getDescription());
            }

            // Drops the trailing space, turning "A B " into "A B".
            names.setLength(names.length() - 1);
            SQLEditorPanel.print(frame, names.toString(), descriptions, JavaParser.getInstance());
        }
        catch (SAException sae)
        {
            // javaClass still holds the class being read when the exception was thrown, so the
            // message names the class that failed.
            Support.handleSAException(frame, sae, MessageText.format(Support.getString("ERRM_COULD_NOT_PRINT"), new Object[] {
                javaClass.getDisplayName()
            }));
        }
    }

    /**
     * Owning database node, or null when the node was built without a parent.
     */
    protected DatabaseTC _databaseTC;
    /**
     * Set only when the direct parent is a Java class set; a new Java class is then created in
     * that set.
     */
    protected JavaClassSetTC _javaClassSetTC;
    /**
     * Nearest jar file set ancestor, or null outside one.
     */
    protected JarFileSetTC _jarFileSetTC;
    /**
     * True for nodes in a user-folder class set; selects the shortcut icons.
     */
    protected boolean _isInUserFolder;
    /**
     * True for nodes in a plain user folder; enables the remove-from-folder item.
     */
    protected boolean _isInPlainUserFolder;
    protected boolean _isInJarFileSetTC;
    protected SAJavaClass _javaClass;
    protected SADatabase _database;
    /**
     * Created on demand by getDescriptionDetailsPanel; destroyed and cleared by close and
     * releaseResources.
     */
    protected SQLEditorPanel _descriptionDetailsPanel;

}
