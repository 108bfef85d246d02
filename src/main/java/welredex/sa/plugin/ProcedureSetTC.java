/*
 * Shows a database's procedures and functions as a folder node, either for the whole database or
 * filtered through a user folder. The two factory methods find the owning DatabaseTC and pass its
 * procedure set to Folder, and the constructor then sets up the nine table columns. Opening walks
 * the procedure set and hands each procedure to the inherited open-or-update handler, while
 * getItemInstance wraps each one in a ProcedureTC. The creation menu, toolbar buttons, details
 * panels and context menu are built on first request and kept in inherited fields. Unhandled
 * commands go to the DatabaseTC. Search loads procedure search hits, keeps those in this folder,
 * matches names or SQL source against one pattern and builds a path for each hit.
 */
package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCMenu;
import com.sybase.central.SCSearchHit;
import com.sybase.central.SCSearchOption;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnySearchHit;
import com.sybase.sqlanywhere.plugin.SQLAnySearchOption;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.ImageUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAProcedure;
import welredex.sa.SAProcedureSH;
import welredex.sa.SAProcedureSHSet;
import welredex.sa.SAProcedureSet;
import welredex.sa.SASecureFeature;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.ProcedureDuplicateDialog;
import welredex.sa.plugin.folders.UserFolder;
import welredex.sa.plugin.properties.FolderProperties;
import welredex.sa.plugin.wizards.ProcedureWizard;
import welredex.sa.plugin.wizards.RemoteProcedureWizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Folder that lists the database's procedures and functions.
 */
public class ProcedureSetTC
    extends Folder
{
    //----------------------------------------------------------------------------------------
    //                                    Member Data
    //----------------------------------------------------------------------------------------

    // Column numbers

    protected static final int COL_NAME = 1;

    /**
     * Column numbers run consecutively from COL_NAME at 1 to COL_COMMENT at 9. The constructor
     * registers a header for each number in this same order, so a new column needs both a constant
     * and a header.
     */
    protected static final int COL_PROC_ID = 2;

    protected static final int COL_OBJECT_ID = 3;

    protected static final int COL_OWNER = 4;

    protected static final int COL_OWNER_ID = 5;

    protected static final int COL_TYPE = 6;

    protected static final int COL_DIALECT = 7;

    protected static final int COL_REMSERVER = 8;

    /**
     * COL_COMMENT is the highest column number. A column added after it would take 10 and needs
     * its own SQLAnyHeader entry in the constructor.
     */
    protected static final int COL_COMMENT = 9;

    //----------------------------------------------------------------------------------------

    /** The creation procedure icon. */
    protected static final ImageIcon ICON_NEW_PROC = ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("proc"));

    /** The creation function icon. */
    protected static final ImageIcon ICON_NEW_FUNC = ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("func"));

    /** The creation remote procedure icon. */
    protected static final ImageIcon ICON_NEW_REMPROC = ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("remproc"));

    /** The task list. */
    protected static final SQLAnyTaskList TASKS = new SQLAnyTaskList(Support.getString("TSKL_PROC_DESIGN"),
                                                                     new SQLAnyTaskItem[] {
                                                                         new SQLAnyTaskItem(SAPluginCommand.NEW_PROC.cmdId(),
                                                                                            ImageUtils.addNewOverlay(SAUtils.getTaskIcon("proc")),
                                                                                            Support.getString("TASK_CREATE_PROC")),
                                                                         new SQLAnyTaskItem(SAPluginCommand.NEW_FUNC.cmdId(),
                                                                                            ImageUtils.addNewOverlay(SAUtils.getTaskIcon("func")),
                                                                                            Support.getString("TASK_CREATE_FUNC")),
                                                                         new SQLAnyTaskItem(SAPluginCommand.NEW_REMPROC.cmdId(),
                                                                                            ImageUtils.addNewOverlay(SAUtils.getTaskIcon("remproc")),
                                                                                            Support.getString("TASK_CREATE_REMPROC"))
                                                                     }
        );

    /** The class names of types this node can paste. */
    protected static final String[] PASTABLE_CLASS_NAMES = {
        "welredex.sa.plugin.ProcedureTC",
        "welredex.sa.plugin.ProcedureI"
    };

    //----------------------------------------------------------------------------------------
    //                               Member Variables
    //----------------------------------------------------------------------------------------

    /** The procedure set. */
    protected SAProcedureSet _procedureSet = (_database != null)
                                             ? _database.getProcedureSet() : null;

    //----------------------------------------------------------------------------------------
    //                               Constructors
    //----------------------------------------------------------------------------------------

    /**
     * Convenience method to create a ProcedureSetTC for the database.
     *
     * @param   tc  The parent database.
     * @return  The ProcedureSetTC.
     */
    public static ProcedureSetTC newInstance(DatabaseTC tc)
    {
        // The DatabaseTC serves as both parent and database node here, and the user folder is
        // null. Within this class, isMemberOfFolder and the user-folder checks therefore see a
        // folder that is not a user folder.
        return new ProcedureSetTC(Support.getString("PROC_FOLD_FLDR_PROCEDURES_AND_FUNCTIONS"),
                                  tc,
                                  tc,
                                  null
        );
    }

    /**
     * Convenience method to create a ProcedureSetTC for a UserFolder.
     *
     * @param   parent      The folder's container.
     * @param   userFolder  The user folder.
     * @return  The folder.
     */
    public static ProcedureSetTC newInstance(SQLAnyBaseContainer parent,
                                             UserFolder userFolder)
    {
        // A DatabaseTC parent is used directly; any other parent is searched upward for a
        // DatabaseTC ancestor. A null parent leaves databaseTC null, and the constructor then
        // passes a null procedure set to Folder.
        final DatabaseTC databaseTC = (parent != null)
                                      ? ((parent instanceof DatabaseTC)
                                         ? (DatabaseTC)parent
                                         : (DatabaseTC)parent.getAncestor(DatabaseTC.class)) : null;

        // Only a non-null parent without a DatabaseTC ancestor is rejected. A null parent is still
        // allowed through.
        if (parent != null && databaseTC == null) {
            throw new IllegalArgumentException("parent does not have a DatabaseTC ancestor");
        }

        // The folder takes the user folder's name as its display name, so userFolder must be
        // non-null here even when parent is null.
        return new ProcedureSetTC(userFolder.getName(),
                                  parent,
                                  databaseTC,
                                  userFolder
        );
    }

    /**
     * Constructor.
     *
     * @param   name    The folder's display name.
     * @param   parent  Parent container. May be null.
     * @param   tc      The DatabaseTC instance.
     * @param   usrFldr The user folder whose contents are to be shown by this
     *                  ProcedureSetTC. May be null.
     */
    protected ProcedureSetTC(String name,
                             SQLAnyBaseContainer parent,
                             DatabaseTC tc,
                             UserFolder usrFldr)
    {
        // The procedure set is read from tc's database only when tc is non-null. The boolean
        // argument and PASTABLE_CLASS_NAMES are handed to Folder unchanged. The _procedureSet
        // field initializer runs only after this call returns, so it sees whatever _database the
        // superclass constructor left.
        super(name,
              true,
              parent,
              ((tc != null) ? tc.getDatabase().getProcedureSet() : null),
              tc,
              usrFldr,
              PASTABLE_CLASS_NAMES
        );

        // Set table headings.

        setHeadingInfo(new SQLAnyHeader[]{
                           SQLAnyHeader.getInstance(Support.getString("PROC_TABP_SORT_MENU_NAME"),
                                                    Support.getString("PROC_TABP_TBLH_ABRV_NAME"),
                                                    COL_NAME,
                                                    150
                           ),
                           SQLAnyHeader.getInstance(Support.getString("PROC_TABP_SORT_MENU_ID"),
                                                    Support.getString("PROC_TABP_TBLH_ABRV_ID"),
                                                    COL_PROC_ID,
                                                    50,
                                                    true
                           ),
                           SQLAnyHeader.getInstance(Support.getString("PROC_TABP_SORT_MENU_OBJECT_ID"),
                                                    Support.getString("PROC_TABP_TBLH_ABRV_OBJECT_ID"),
                                                    COL_OBJECT_ID,
                                                    50,
                                                    true
                           ),
                           SQLAnyHeader.getInstance(Support.getString("PROC_TABP_SORT_MENU_OWNER"),
                                                    Support.getString("PROC_TABP_TBLH_ABRV_OWNER"),
                                                    COL_OWNER,
                                                    150
                           ),
                           SQLAnyHeader.getInstance(Support.getString("PROC_TABP_SORT_MENU_OWNER_ID"),
                                                    Support.getString("PROC_TABP_TBLH_ABRV_OWNER_ID"),
                                                    COL_OWNER_ID,
                                                    50,
                                                    true
                           ),
                           SQLAnyHeader.getInstance(Support.getString("PROC_TABP_SORT_MENU_TYPE"),
                                                    Support.getString("PROC_TABP_TBLH_ABRV_TYPE"),
                                                    COL_TYPE,
                                                    100
                           ),
                           SQLAnyHeader.getInstance(Support.getString("PROC_TABP_SORT_MENU_DIALECT"),
                                                    Support.getString("PROC_TABP_TBLH_ABRV_DIALECT"),
                                                    COL_DIALECT,
                                                    75
                           ),
                           SQLAnyHeader.getInstance(Support.getString("PROC_TABP_SORT_MENU_REMOTE_SERVER"),
                                                    Support.getString("PROC_TABP_TBLH_ABRV_REMOTE_SERVER"),
                                                    COL_REMSERVER,
                                                    150
                           ),
                           SQLAnyHeader.getInstance(Support.getString("PROC_TABP_SORT_MENU_COMMENT"),
                                                    Support.getString("PROC_TABP_TBLH_ABRV_COMMENT"),
                                                    COL_COMMENT,
                                                    150
                           )
                       },
                       new int[] {
                           COL_NAME,
                           COL_OWNER,
                           COL_TYPE,
                           COL_COMMENT
                       },
                       COL_NAME
        );
    }

    //----------------------------------------------------------------------------------------
    //                                 Instance Methods
    //----------------------------------------------------------------------------------------

    /**
     * Get the procedure set.
     *
     * @return  The procedure set.
     */
    public SAProcedureSet getProcedureSet()
    {
        // The value is the one the field initializer read from _database. It is null when there
        // was no database and after releaseResources has run.
        return _procedureSet;
    }

    //----------------------------------------------------------------------------------------
    // ContainerTC Method Overrides
    //----------------------------------------------------------------------------------------

    /** {@inheritDoc} */
    public boolean open()
    {
        // The opened state is captured once, before the loop, so every _handleOpenOrUpdate call
        // sees the state from before this call, even if handling the first object changes it.
        final boolean isOpened = isOpened();

        // A folder that is already open normally needs no reload. A smart user folder with a
        // relative timestamp is re-walked on each open, because the set of matching procedures can
        // change over time.
        if (isOpened() && !isSmartUserFolderWithRelativeTimestamp()) {
            return true;
        }

        try {
            // Each procedure in the set is passed to the shared handler, together with the earlier
            // opened flag, so the handler can tell a first fill from an update.
            for (SAProcedure obj: _procedureSet.getObjects()) {
                _handleOpenOrUpdate(isOpened, obj);
            }

            return true;
        } catch (SAException saExc) {
            // Any SAException from fetching the objects stops the loop. The error is reported and
            // the method returns false, so a partial fill is possible when the failure comes
            // midway.
            Support.handleSAException(saExc);
            return false;
        }
    }

    /** {@inheritDoc} */
    @Override
    public ProcedureTC getItemInstance(SQLAnySemanticObject item)
    {
        // The item is cast to SAProcedure, so this folder expects only procedure semantic objects.
        // Anything else raises ClassCastException.
        return new ProcedureTC(this,
                               (SAProcedure)item
        );
    }

    //----------------------------------------------------------------------------------------
    // SQLAnyBaseContainer Method Overrides
    //----------------------------------------------------------------------------------------

    /** {@inheritDoc} */
    @Override
    public boolean onNotify(JFrame frame,
                            int notification,
                            Enumeration items,
                            int parameter)
    {
        // One notification code is handled here. Every other code goes to the superclass.
        switch (notification) {
            case 206: {
                // Refresh the whole database rather than just this folder.
                _databaseTC.refresh();
                // Returning false follows the whole-database refresh, and the superclass handler
                // is not consulted for this code.
                return false;
            }

            default: {
                return super.onNotify(frame, notification, items, parameter);
            }
        }
    }

    //----------------------------------------------------------------------------------------
    // SQLAnyCmdContainer Method Overrides
    //----------------------------------------------------------------------------------------

    /** {@inheritDoc} */
    @Override
    public SCMenu getCreationMenu()
    {
        // Create a new creation menu if we don't have one already.

        if (_creationMenu == null) {
            // The menu is built only when _creationMenu is null. Later calls return the cached
            // instance, so its items stay fixed after the first call.
            _creationMenu = new SQLAnyMenu();
            _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_PROC.cmdId(),
                                                     ICON_NEW_PROC,
                                                     Support.getString("PROC_TABP_CREA_MENE_PROCEDURE"),
                                                     Support.getString("CREA_MHNT_NEW_PROCEDURE")
            ));
            _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_FUNC.cmdId(),
                                                     ICON_NEW_FUNC,
                                                     Support.getString("PROC_TABP_CREA_MENE_FUNCTION"),
                                                     Support.getString("CREA_MHNT_NEW_FUNCTION")
            ));
            // The last argument comes from whether the server supports remote data access. It is
            // read only when the menu is first built and is not checked again on later calls.
            _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_REMPROC.cmdId(),
                                                     ICON_NEW_REMPROC,
                                                     Support.getString("PROC_TABP_CREA_MENE_REMOTE_PROCEDURE"),
                                                     Support.getString("CREA_MHNT_NEW_REMOTE_PROCEDURE"),
                                                     null,
                                                     _database.getServer().isRemoteDataAccessSupported()
            ));
        }

        return _creationMenu;
    }

    /** {@inheritDoc} */
    @Override
    public SCToolBarButton[] getCreationToolBarButtons()
    {
        // Create the creation toolbar buttons if we don't have them already.

        if (_creationToolBar != null) {
            return _creationToolBar;
        }

        // The three buttons use the same command ids and icons as the creation menu. As with the
        // menu, the remote-procedure button's extra flag is read from the server only once, when
        // the array is created.
        _creationToolBar = new SQLAnyToolBarButton[] {
            new SQLAnyToolBarButton(SAPluginCommand.NEW_PROC.cmdId(),
                                    ICON_NEW_PROC,
                                    Support.getString("CREA_TTIP_NEW_PROCEDURE")
            ),
            new SQLAnyToolBarButton(SAPluginCommand.NEW_FUNC.cmdId(),
                                    ICON_NEW_FUNC,
                                    Support.getString("CREA_TTIP_NEW_FUNCTION")
            ),
            new SQLAnyToolBarButton(SAPluginCommand.NEW_REMPROC.cmdId(),
                                    ICON_NEW_REMPROC,
                                    Support.getString("CREA_TTIP_NEW_REMOTE_PROCEDURE"),
                                    _database.getServer().isRemoteDataAccessSupported()
            )
        };


        return _creationToolBar;
    }

    //----------------------------------------------------------------------------------------
    // AbstractSCDetailsContainer Method Overrides
    //----------------------------------------------------------------------------------------

    /** {@inheritDoc} */
    public Object[] getDetailsPanels(JFrame owner)
    {
        // Create the details panels if we don't have them already.

        if (_detailsPanels != null) {
            // The cached array is returned as is, so callers share the same panel objects across
            // calls.
            return _detailsPanels;
        }

        // A single list panel titled with the same string key that _getSearchHitDetailsTabName
        // returns for PROCEDURE hits, so procedure-name hits point at this tab.
        _detailsPanels = new Object[] {
            Support.createDetailsListPanel(Support.getString("TABP_PROCEDURES_AND_FUNCTIONS"))
        };

        return _detailsPanels;
    }

    //----------------------------------------------------------------------------------------
    // SQLAnyPlugin Method Overrides
    //----------------------------------------------------------------------------------------
    /** {@inheritDoc} */
    public SCTaskList[] getSCTaskLists()
    {
        // tlsi hands out consecutive expansion-state slots, one per task list actually shown. In
        // DESIGN mode the design list takes slot 0, connected databases slot 1 and the other list
        // slot 2. In DEBUG mode, connected databases takes 0 and the other list takes 1.
        int tlsi = 0;
        SQLAnyTaskList tl;

        switch (ModeManager.getMode()) {
            case DESIGN: {
                // TASKS is a static list shared by every ProcedureSetTC, so setting its expansion
                // here changes the state for all instances.
                tl = TASKS;
                tl.setExpanded(getTaskListExpansionState(tlsi++));
                break;
            }

            case DEBUG: {
                tl = null;
                break;
            }

            default: {
                // Any mode other than DESIGN or DEBUG always throws here, whether or not Java
                // assertions are enabled, because the AssertionError is created and thrown
                // directly.
                throw new AssertionError("Unexpected mode: " + ModeManager.getMode());
            }
        }

        final SQLAnyTaskList connectedDatabasesTaskList = Support.getConnectedDatabasesTaskList(getTaskListExpansionState(tlsi++),
                                                                                                _database
        );
        final SQLAnyTaskList otherTL = Support.getOtherTaskList(getTaskListExpansionState(tlsi++),
                                                                null,
                                                                _database,
                                                                new SQLAnyTaskItem(SAPluginCommand.HELP_ON_PROCS.cmdId(),
                                                                                   SAUtils.getMiscIcon("help16"),
                                                                                   Support.getString("TASK_HELP_ON_PROCS")
                                                                )
        );

        // The design task list leads the array only when one was chosen. In DEBUG mode the result
        // has two entries instead of three.
        return (tl != null)
               ? new SCTaskList[] {
                   tl,
                   connectedDatabasesTaskList,
                   otherTL
               }
               : new SCTaskList[] {
                   connectedDatabasesTaskList,
                   otherTL
               };
    }

    //----------------------------------------------------------------------------------------
    // Plugin Method Overrides
    //----------------------------------------------------------------------------------------

    /** {@inheritDoc} */
    @Override
    public Icon getLargeImage()
    {
        // return the appropriate icon for procedures
        return SAUtils.getIcon("proc", true);
    }

    /** {@inheritDoc} */
    public Comparable<?> getComparable(int colNdx)
    {
        // Only the object-id column has a comparable, the PROC content type. This gives every row
        // in this folder the same value for that column. Every other column index returns null.
        switch (colNdx) {
            case COL_OBJECT_ID: {
                return DatabaseTC.ContentType.PROC;
            }

            default: {
                return null;
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean pasteItem(JFrame frame,
                             Object item,
                             int plugin_id,
                             int type,
                             OutputParm<SQLAnySemanticObject> newSemObject)
    {
        // Paste as a link?

        if (_asLink(plugin_id,
                    type)) {
            // Link pastes are left entirely to the superclass. The procedure-specific checks below
            // run only for real copies.
            return super.pasteItem(frame,
                                   item,
                                   plugin_id,
                                   type,
                                   newSemObject
            );
        }

        // Paste the procedure

        assert ((item instanceof ProcedureTC)
                || (item instanceof ProcedureI)) : "Unexpected item class: " + item.getClass().getName();

        // The item is unwrapped to its semantic object, which must be an SAProcedure. The
        // assertion above only holds when Java assertions are enabled, so a different item class
        // fails here with ClassCastException instead.
        final SAProcedure oldObject = (SAProcedure)((SQLAnyBaseItem)item).getSemanticObject();

        // The privilege check comes before the remote check and the dialog, so a user without
        // rights gets no security prompt and no duplicate dialog.
        if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(frame,
                                                                _database,
                                                                _procedureSet,
                                                                oldObject,
                                                                null
        )) {
            return false;
        }

        // Copying a remote procedure needs both remote data access and the web service client
        // feature. If either cannot be enabled, or an error is raised, the paste ends with false
        // and no dialog.
        if (oldObject.isRemote()) {
            try {
                if (!_database.unsecureFeatures(EnumSet.of(SASecureFeature.REMOTE_DATA_ACCESS,
                                                           SASecureFeature.WEB_SERVICE_CLIENT
                ))) {
                    return false;
                }
            } catch (SAException exc) {
                Support.handleSAException(frame,
                                          exc
                );
                return false;
            }
        }

        // The dialog decides the result and fills newSemObject with the created object, through
        // the OutputParm passed in.
        return ProcedureDuplicateDialog.showDialog(frame,
                                                   oldObject,
                                                   this,
                                                   newSemObject
        );
    }

    //----------------------------------------------------------------------------------------
    // SAPlugin Method Overrides
    //----------------------------------------------------------------------------------------

    /** {@inheritDoc} */
    public Icon getImage(boolean opened)
    {
        return SAUtils.getIcon("proc",
                               false
        );
    }

    /** {@inheritDoc} */
    @Override
    public SCMenu getContextMenu(boolean isMultiSelect,
                                 Enumeration semObjects)
    {
        // The enumeration is copied into a list because it is read twice below, once per paste
        // item, and an Enumeration can be walked only once. Each use makes a new enumeration from
        // the list.
        final List<?> semObjectList = (semObjects != null) ? SQLAnyUtils.list(semObjects) : null;

        // Create a new context menu if we don't have one already.

        if (_contextMenu == null) {
            // The menu's layout is fixed on the first call from isUserFolder and
            // isPlainUserFolder. Later calls reuse it and only refresh the enabled states below.
            _contextMenu = new SQLAnyMenu();

            if (isUserFolder()) {
                _contextMenu.addItem(new SQLAnyMenuItem(101,
                                                        Support.ICON_CUT,
                                                        Support.getString("PROC_FOLD_CTXT_MENU_CUT"),
                                                        Support.getString("MHNT_CUT")
                ));
                _contextMenu.addItem(new SQLAnyMenuItem(102,
                                                        Support.ICON_COPY,
                                                        Support.getString("PROC_FOLD_CTXT_MENU_COPY"),
                                                        Support.getString("MHNT_COPY")
                ));
                _contextMenu.addItem(new SQLAnyMenuItem(106,
                                                        Support.ICON_DELETE,
                                                        Support.getString("PROC_FOLD_CTXT_MENU_DELETE"),
                                                        Support.getString("MHNT_DELETE")
                ));
                // The no-argument item is added right after the cut, copy and delete items, so it
                // falls between that group and the paste items.
                _contextMenu.addItem(new SQLAnyMenuItem());
            }

            _pasteMenuItem = new SQLAnyMenuItem(103,
                                                Support.ICON_PASTE,
                                                Support.getString("PROC_FOLD_CTXT_MENU_PASTE"),
                                                Support.getString("MHNT_PASTE")
            );
            _contextMenu.addItem(_pasteMenuItem);

            // The paste-shortcut item exists only for a plain user folder. _pasteShortcutMenuItem
            // is therefore only assigned, and only enabled further down, under the same test.
            if (isPlainUserFolder()) {
                _pasteShortcutMenuItem = new SQLAnyMenuItem(105,
                                                            Support.getString("PROC_FOLD_CTXT_MENU_PASTE_SHORTCUT"),
                                                            Support.getString("MHNT_PASTE_SHORTCUT")
                );
                _contextMenu.addItem(_pasteShortcutMenuItem);
            }

            if (isUserFolder()) {
                _contextMenu.addItem(new SQLAnyMenuItem());
                _contextMenu.addItem(new SQLAnyMenuItem(107,
                                                        Support.ICON_PROPERTIES,
                                                        Support.getString("PROC_FOLD_CTXT_MENU_PROPERTIES"),
                                                        Support.getString("MHNT_PROPERTIES")
                ));
            }
        }

        // Enabled states are recomputed on every call from the current selection. The last
        // argument is false for an ordinary paste and true for a paste shortcut.
        _pasteMenuItem.setEnabled(arePastable((semObjectList != null)
                                              ? SQLAnyUtils.enumeration(semObjectList) : null,
                                              PASTABLE_CLASS_NAMES,
                                              false
        ));

        // This test must match the one used when the menu was built. Otherwise
        // _pasteShortcutMenuItem could still be null at this point.
        if (isPlainUserFolder()) {
            _pasteShortcutMenuItem.setEnabled(arePastable((semObjectList != null)
                                                          ? SQLAnyUtils.enumeration(semObjectList) : null,
                                                          PASTABLE_CLASS_NAMES,
                                                          true
            ));
        }

        return _contextMenu;
    }

    /** {@inheritDoc} */
    @Override
    public void onCommand(JFrame frame,
                          int command,
                          Enumeration items,
                          int mods)
    {
        // The raw int command is decoded into an SAPluginCommand. The raw value is still passed on
        // to pasteItems, updateTaskListExpansionStates and the DatabaseTC.
        switch (SAPluginCommand.decode(command)) {
            case NEW_PROC: {
                // The third argument separates the two creation wizards: false for a procedure,
                // and true for a function in the NEW_FUNC case below.
                ProcedureWizard.showDialog(frame,
                                           this,
                                           false
                );
                break;
            }

            case NEW_FUNC: {
                ProcedureWizard.showDialog(frame,
                                           this,
                                           true
                );
                break;
            }

            case NEW_REMPROC: {
                RemoteProcedureWizard.showDialog(frame,
                                                 this,
                                                 null
                );
                break;
            }

            case CUT: {
                cutItems(frame,
                         items
                );
                break;
            }

            case COPY: {
                copyItems(frame,
                          items
                );
                break;
            }

            case DELETE: {
                deleteItems(frame,
                            items
                );
                break;
            }

            case PASTE:
            case PASTE_MOVE:
            // All three paste variants go through one pasteItems call. The original command value
            // and modifiers tell the paste apart, and pasteItem above then sends link pastes to
            // the superclass.
            case PASTE_LINK: {
                pasteItems(frame,
                           items,
                           PASTABLE_CLASS_NAMES,
                           command,
                           mods,
                           null
                );
                break;
            }

            case PROPERTIES: {
                FolderProperties.showDialog(frame,
                                            this
                );
                break;
            }

            case HELP_ON_PROCS: {
                Support.showHelpIndex("HELP_SA_PROC_TASK",
                                      frame
                );
                break;
            }

            case TASK_LIST_EXPANDED:
            case TASK_LIST_COLLAPSED: {
                // Expansion changes are recorded against the same slot numbering that
                // getSCTaskLists hands out.
                updateTaskListExpansionStates(command,
                                              mods
                );
                break;
            }

            default: {
                // Commands this folder does not handle go to the owning database node, so
                // database-level commands also work while this folder is selected.
                _databaseTC.onCommand(frame,
                                      command,
                                      items,
                                      mods
                );
                break;
            }
        }
    }

    //----------------------------------------------------------------------------------------
    // SQLAnyPlugin Method Overrides
    //----------------------------------------------------------------------------------------

    /** {@inheritDoc} */
    @Override
    public void releaseResources()
    {
        // The procedure set reference is cleared before the superclass releases its own resources.
        // After this, open would fail on the null set.
        _procedureSet = null;

        super.releaseResources();
    }

    //----------------------------------------------------------------------------------------
    // SQLAnySearchableItem Method Overrides
    //----------------------------------------------------------------------------------------

    /** {@inheritDoc} */
    public boolean search(String text,
                          int options[],
                          String path[],
                          SCContainer container)
    {
        // When Connections says to skip this folder, the method returns at once. Neither
        // addSearchHits nor searchComplete is called for this folder.
        if (Connections.skipSearch(this)) {
            return true;
        }

        // All hits are collected first and added in one call, and only then is completion
        // signalled, so the viewer gets a folder's hits before it hears that the folder is done.
        Support.getViewerSupport()
               .addSearchHits(_getSearchHits(text,
                                             options,
                                             path,
                                             container
               ));
        Support.getViewerSupport()
               .searchComplete(this);

        return true;
    }

    /** {@inheritDoc} */
    public SCSearchOption[] getSCSearchOptions()
    {
        // Reuses the provider's SQL search option set, so ProviderTC.SEARCH_OPTION_SQL, tested in
        // _getSearchHits, is among the options offered.
        return SQLAnySupport.loadSearchOptions(getSCProfile(),
                                               ProviderTC.SEARCH_OPTIONS_SQL
        );
    }

    /**
     * Get the array of SCSearchHits that match the search expression.
     * <p>
     * Matches are performed against the search hits' names. The search performed includes the
     * procedure source SQL, if the search option is selected.
     * </p>
     *
     * @param   expression      The pattern to find a match for.
     * @param   searchOptions   The search options:
     *                          <ul>
     *                              <li>Search for SQL</li>
     *                              <li>Match case</li>
     *                              <li>Use pattern matching</li>
     *                              <li>Match whole words</li>
     *                          </ul>
     * @param   parent          The names of this folder's ancestors stored from parent to
     *                          child as shown in the tree.
     * @param   excludeParent   The folder (if any) recursion should stop at
     * @return the array of SCSearchHits.
     */
    protected SCSearchHit[] _getSearchHits(String expression,
                                           int[] searchOptions,
                                           String[] parent,
                                           SCContainer excludeParent)
    {
        // The pattern is compiled once from the expression and options. The same pattern is then
        // used for the folder name, for procedure names and for SQL source.
        final var searchHits = new ArrayList<SCSearchHit>();
        final var pattern = SQLAnySearchHit.getPattern(expression,
                                                       searchOptions
        );
        final var providerName = Support.getProviderTC();
        final var thisFullName = getFullDisplayNameAsStringArray();
        boolean checkProcedureForm = false;
        boolean searchOriginalSQL = false;

        // With the SQL option off, both flags stay false. With it on, debug mode searches the
        // stored original SQL, and any other mode searches the source in its ALTER form instead;
        // the two flags are never both true.
        if (SQLAnySearchOption.isOptionSelected(ProviderTC.SEARCH_OPTION_SQL,
                                                searchOptions)) {
            searchOriginalSQL = ModeManager.isDebugging();
            checkProcedureForm = (!searchOriginalSQL);
        }

        try {
            // This folder's own name is matched, and added to the path, only when this folder is
            // not the one the search should stop at.
            if (excludeParent != this) {
                final var name = getDisplayName();

                if (pattern.matcher(name)
                           .find()) {
                    // The tree path for the folder hit is the folder's full name minus its last
                    // entry. For example, a full name of three names gives a two-element path to
                    // its container.
                    searchHits.add(new SQLAnySearchHit(getImage(),
                                                       name,
                                                       getSCItemType(),
                                                       parent,
                                                       providerName,
                                                       Arrays.copyOf(thisFullName,
                                                                     thisFullName.length - 1
                                                       ),
                                                       Support.getString("TABP_FOLDERS"),
                                                       false
                    ));
                }

                // The path is copied before it grows, so the caller's array is never changed. For
                // example, ["Db","Dir"] becomes ["Db","Dir",thisFolderName], and every procedure
                // hit below builds on this longer path.
                parent = Arrays.copyOf(parent,
                                       parent.length + 1
                );
                parent[parent.length - 1] = getDisplayName();
            }

            // One search-hit set is loaded for the whole database with both flags. Hits from
            // procedures outside this folder are dropped right after, by owner and name key.
            for (SAProcedureSH sh : new SAProcedureSHSet(_database,
                                                         checkProcedureForm,
                                                         searchOriginalSQL
            ).getObjects()) {
                String displayName = sh.getDisplayName();
                String sql;

                // For the whole-database folder, as created by the first factory method, this
                // folder test is expected to pass for every procedure. For a user folder, it keeps
                // only that folder's members.
                if (!isMemberOfFolder(SAUtils.buildKeyString(sh.getProcedureOwner(),
                                                             sh.getProcedureName()
                ))) {
                    continue;
                }

                switch (sh.getHitType()) {
                    case SQL: {
                        sql = sh.getSQL();

                        // Outside debug mode, match against the source with an ALTER prefix.

                        if (checkProcedureForm) {
                            // Outside debug mode, the stored source has its leading clause
                            // rewritten to an ALTER statement for this owner, name and type, and
                            // matching runs on the rewritten text.
                            final String alterSQL = SAProcedure.replacePrefixOfSource(_database,
                                                                                      SADatabase.Verb.ALTER,
                                                                                      sh.getProcedureType(),
                                                                                      sh.getProcedureOwner(),
                                                                                      sh.getProcedureName(),
                                                                                      sql
                            );

                            sql = alterSQL;
                        }

                        final Matcher m = pattern.matcher(sql);

                        // A single find decides whether any hit exists. SQLSearchHit then expands
                        // the matcher over the full SQL into one or more hits for this procedure.
                        if (m.find()) {
                            searchHits.addAll(SQLSearchHit.getSearchHits(m,
                                                                         sql,
                                                                         sh.getIcon(),
                                                                         displayName,
                                                                         sh.getDisplayType(),
                                                                         _getSearchHitContext(sh,
                                                                                              parent
                                                                         ),
                                                                         providerName,
                                                                         _getSearchHitTreeContainerNames(sh,
                                                                                                         thisFullName
                                                                         ),
                                                                         _getSearchHitDetailsTabName(sh),
                                                                         _isSearchHitInDetailsContainer(sh)
                            ));
                        }

                        break;
                    }

                    default: {
                        // PROCEDURE and PARAMETER hits are matched only on their display name,
                        // never on SQL.
                        if (pattern.matcher(displayName)
                                   .find()) {
                            searchHits.add(new SQLAnySearchHit(sh.getIcon(),
                                                               displayName,
                                                               sh.getDisplayType(),
                                                               _getSearchHitContext(sh,
                                                                                    parent
                                                               ),
                                                               providerName,
                                                               _getSearchHitTreeContainerNames(sh,
                                                                                               thisFullName
                                                               ),
                                                               _getSearchHitDetailsTabName(sh),
                                                               _isSearchHitInDetailsContainer(sh)
                            ));
                        }

                        break;
                    }
                }
            }
        } catch (SAException exc) {
            // An error while loading or reading hits is reported, and the hits collected so far
            // are still returned rather than discarded.
            Support.handleSAException(exc);
        }

        // An empty list gives an empty array, never null, so callers can always iterate the
        // result.
        return searchHits.toArray(new SCSearchHit[searchHits.size()]);
    }

    /**
     * Get the array of names of ancestors of a search hit.
     *
     * @param   sh      The search hit.
     * @param   parent  The names of the search hit's ancestors.
     * @return the list of ancestor names.
     */
    protected String[] _getSearchHitContext(SAProcedureSH sh,
                                            String[] parent)
    {
        // A PROCEDURE hit keeps the given path. PARAMETER and SQL hits add the procedure's display
        // name and then the details tab name. For example, [..,"Folder"] becomes
        // [..,"Folder",procName,tabName].
        switch (sh.getHitType()) {
            case PROCEDURE: {
                break;
            }

            case PARAMETER:
            case SQL: {
                // The array is copied with two extra slots, so the caller's path array, which is
                // shared by every hit in the loop, stays unchanged.
                parent = Arrays.copyOf(parent,
                                       parent.length + 2
                );
                parent[parent.length - 2] = SAProcedure.getDisplayName(sh.getProcedureName(),
                                                                       sh.getProcedureOwner()
                );
                parent[parent.length - 1] = _getSearchHitDetailsTabName(sh);
                break;
            }

            default: {
                // Any hit type other than the three listed always throws, whatever the assertion
                // settings. The other helpers below do the same.
                throw new AssertionError("Unexpected procedure search hit type: " + sh.getHitType());
            }
        }

        return parent;
    }

    /**
     * Gets the array of names of containers between the search hit and this node inclusive.
     *
     * @param   sh      The search hit.
     * @param   parent  The array of ancestor names.
     * @return the list of names of containers in tree.
     */
    protected String[] _getSearchHitTreeContainerNames(SAProcedureSH sh,
                                                       String[] parent)
    {
        // Unlike the context path, this adds only the procedure's display name, with no tab name.
        // For example, a three-name full name becomes four names for PARAMETER and SQL hits.
        switch (sh.getHitType()) {
            case PROCEDURE: {
                break;
            }

            case PARAMETER:
            case SQL: {
                // Copying keeps the shared thisFullName array unchanged between hits.
                parent = Arrays.copyOf(parent,
                                       parent.length + 1
                );
                parent[parent.length - 1] = SAProcedure.getDisplayName(sh.getProcedureName(),
                                                                       sh.getProcedureOwner()
                );
                break;
            }

            default: {
                throw new AssertionError("Unexpected procedure search hit type: " + sh.getHitType());
            }
        }

        return parent;
    }

    /**
     * Gets the name of the details tab a search hit should be displayed in in the tree.
     *
     * @param   sh  The search hit.
     * @return the name of the details tab the hit occurs in.
     */
    protected String _getSearchHitDetailsTabName(SAProcedureSH sh)
    {
        // Each hit type maps to one tab title. PROCEDURE uses the same key as the details panel
        // built in getDetailsPanels.
        switch (sh.getHitType()) {
            case PROCEDURE: {
                return Support.getString("TABP_PROCEDURES_AND_FUNCTIONS");
            }

            case PARAMETER: {
                return Support.getString("TABP_PARAMETERS");
            }

            case SQL: {
                return Support.getString("TABP_SQL");
            }

            default: {
                throw new AssertionError("Unexpected procedure search hit type: " + sh.getHitType());
            }
        }
    }

    /**
     * Gets a flag whether the search hit occurs in the details container.
     *
     * @param   sh  The search hit.
     * @return {@code true} if the hit is to be displayed in the details container.
     */
    protected boolean _isSearchHitInDetailsContainer(SAProcedureSH sh)
    {
        // Only SQL hits are shown in the details container. Procedure and parameter hits return
        // false.
        switch (sh.getHitType()) {
            case PROCEDURE:
            case PARAMETER: {
                return false;
            }

            case SQL: {
                return true;
            }

            default: {
                throw new AssertionError("Unexpected procedure search hit type: " + sh.getHitType());
            }
        }
    }
}

// EOF
