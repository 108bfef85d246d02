/*
 * Presents one row of a view dependency, either an object a view references or a view that depends
 * on another object, as an item in a plugin's object tree. The constructor reads the container
 * type of the owning ViewDependencySetDC once to decide which side of the dependency this item
 * stands for. That flag then picks the icons, the single context-menu command and the target of
 * navigation. Navigation goes through the DatabaseTC ancestor found at construction, which
 * onCommand asks to open the tree container holding the named table or view. releaseResources
 * clears the stored references, after which the item cannot navigate.
 */
package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;

import welredex.sa.SATable;
import welredex.sa.SAView;
import welredex.sa.SAViewDependency;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class ViewDependencyI extends SQLAnyBaseItem {
    /**
     * Owning container; its container type fixes _isReferencedObjectSet.
     */
    protected ViewDependencySetDC _viewDependencySetDC;
    /**
     * Ancestor database container used by onCommand to jump to a table or view.
     */
    protected DatabaseTC _databaseTC;
    protected SAViewDependency _viewDependency;
    /**
     * True when the owning container is of type VIEW_REF, so the item shows the referenced object;
     * false means it shows the dependent view. Set once and never changed.
     */
    protected boolean _isReferencedObjectSet;

    public ViewDependencyI(ViewDependencySetDC dc, SAViewDependency dep) {
        super(dep.getDisplayName(), dc, dep);
        _viewDependencySetDC = dc;
        // Looked up by class through the container's ancestors; the cast assumes one is returned.
        _databaseTC = (DatabaseTC) dc.getAncestor(DatabaseTC.class);
        _viewDependency = dep;
        _isReferencedObjectSet = _viewDependencySetDC.getContainerType() == ViewDependencySetDC.ContainerType.VIEW_REF;
    }

    public DatabaseTC getDatabaseTC() {
        return _databaseTC;
    }

    public SAViewDependency getViewDependency() {
        return _viewDependency;
    }

    /**
     * Passing true asks for the large icon of whichever side this item represents.
     */
    public Icon getLargeImage() {
        return _isReferencedObjectSet ? _viewDependency.getReferencedObjectIcon(true) : _viewDependency
                .getDependentViewIcon(true);
    }

    public Icon getImage(boolean forResultPane) {
        return _isReferencedObjectSet ? _viewDependency.getReferencedObjectIcon(false) : _viewDependency
                .getDependentViewIcon(false);
    }

    public String getSCItemType() {
        return _viewDependency.getDisplayType();
    }

    /**
     * Indexes 0 to 12 cover the display name, five dependent-view fields (name, id, owner, owner
     * id, type), five referenced-object fields, the referenced column list and the dependency
     * type; any other index yields null.
     */
    public String getDisplayName(int col) {
        switch (col) {
            case 0:
                return _viewDependency.getDisplayName();

            case 1:
                return _viewDependency.getDependentViewName();

            case 2:
                return String.valueOf(_viewDependency.getDependentViewId());

            case 3:
                return _viewDependency.getDependentViewOwner();

            case 4:
                return String.valueOf(_viewDependency.getDependentOwnerId());

            case 5:
                return _viewDependency.getDependentViewType().getLocalizedName();

            case 6:
                return _viewDependency.getReferencedObjectName();

            case 7:
                return String.valueOf(_viewDependency.getReferencedTableId());

            case 8:
                return _viewDependency.getReferencedObjectOwner();

            case 9:
                return String.valueOf(_viewDependency.getReferencedOwnerId());

            case 10:
                return _viewDependency.getReferencedObjectType().getLocalizedName();

            case 11:
                return _viewDependency.getReferencedDisplayColumnList();

            case 12:
                return _viewDependency.getDisplayDependencyType();
        }
        return null;
    }

    /**
     * Built once and cached, so the flag and object types are only read on the first call.
     */
    public SCMenu getContextMenu(boolean selectContextItem, Enumeration items) {
        if (_contextMenu != null) {
            return _contextMenu;
        }
        _contextMenu = new SQLAnyMenu();
        SAPluginCommand command;
        String titleKey, menuKey;
        // On the referenced side, the three table kinds (global temporary, base, proxy) all map to
        // GO_TO_TABLE and differ only in their label keys, while views and materialized views map
        // to GO_TO_VIEW; any other type throws AssertionError.
        if (_isReferencedObjectSet) {
            switch (_viewDependency.getReferencedObjectType()) {
                case GBLTEMP:
                    command = SAPluginCommand.GO_TO_TABLE;
                    titleKey = "VIEWDEP_CTXT_MENU_GO_TO_GLOBAL_TEMPORARY_TABLE";
                    menuKey = "VIEWDEP_CTXT_MHNT_GO_TO_GLOBAL_TEMPORARY_TABLE";
                    break;
                case BASE:
                    command = SAPluginCommand.GO_TO_TABLE;
                    titleKey = "VIEWDEP_CTXT_MENU_GO_TO_TABLE";
                    menuKey = "VIEWDEP_CTXT_MHNT_GO_TO_TABLE";
                    break;
                case PROXY:
                    command = SAPluginCommand.GO_TO_TABLE;
                    titleKey = "VIEWDEP_CTXT_MENU_GO_TO_PROXY_TABLE";
                    menuKey = "VIEWDEP_CTXT_MHNT_GO_TO_PROXY_TABLE";
                    break;
                case VIEW:
                    command = SAPluginCommand.GO_TO_VIEW;
                    titleKey = "VIEWDEP_CTXT_MENU_GO_TO_VIEW";
                    menuKey = "VIEWDEP_CTXT_MHNT_GO_TO_VIEW";
                    break;
                case MATVIEW:
                    command = SAPluginCommand.GO_TO_VIEW;
                    titleKey = "VIEWDEP_CTXT_MENU_GO_TO_MATERIALIZED_VIEW";
                    menuKey = "VIEWDEP_CTXT_MHNT_GO_TO_MATERIALIZED_VIEW";
                    break;
                default:
                    throw new AssertionError("Unexpected referenced object type: "
                            + _viewDependency.getReferencedObjectType());
            }
        } else {
            // The dependent side can only be a view or materialized view, so only GO_TO_VIEW is
            // possible here; any other type throws AssertionError.
            switch (_viewDependency.getDependentViewType()) {
                case VIEW:
                    command = SAPluginCommand.GO_TO_VIEW;
                    titleKey = "VIEWDEP_CTXT_MENU_GO_TO_VIEW";
                    menuKey = "VIEWDEP_CTXT_MHNT_GO_TO_VIEW";
                    break;
                case MATVIEW:
                    command = SAPluginCommand.GO_TO_VIEW;
                    titleKey = "VIEWDEP_CTXT_MENU_GO_TO_MATERIALIZED_VIEW";
                    menuKey = "VIEWDEP_CTXT_MHNT_GO_TO_MATERIALIZED_VIEW";
                    break;
                default:
                    throw new AssertionError("Unexpected dependent object type: "
                            + _viewDependency.getDependentViewType());
            }
        }
        // The single item uses G with the platform's menu shortcut modifier, for example Ctrl+G on
        // Windows or Cmd+G on macOS.
        _contextMenu.addItem(new SQLAnyMenuItem(command.cmdId(), Support.getString(titleKey), Support
                .getString(menuKey), KeyStroke.getKeyStroke(KeyEvent.VK_G,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
        return _contextMenu;
    }

    /**
     * Returns zero whatever the selection.
     */
    public int getEnabledViewerToolBarButtons(Enumeration items) {
        return 0;
    }

    /**
     * Returns this same instance rather than a copy.
     */
    public SCItem4 getDuplicateItem() {
        return this;
    }

    public boolean onCommandNotification(JFrame frame, int commandId, Enumeration items, int modifiers) {
        return SAPluginCommand.decode(commandId).reportInsufficientPrivileges(frame, items);
    }

    public void onCommand(JFrame frame, int commandId, Enumeration items, int modifiers) {
        SAPluginCommand command = SAPluginCommand.decode(commandId);

        switch (command) {
            // Tables only appear on the referenced side, so the referenced name and owner are
            // always used here.
            case GO_TO_TABLE:
                _databaseTC.goToTreeContainer(Filters.ObjectType.TABLE, SATable.getDisplayName(_viewDependency
                        .getReferencedObjectName(), _viewDependency.getReferencedObjectOwner()));
                break;

            // Uses the flag to pick the referenced or the dependent view's name and owner, so the
            // jump goes to the object this row shows.
            case GO_TO_VIEW:
                _databaseTC.goToTreeContainer(Filters.ObjectType.VIEW,
                        _isReferencedObjectSet ? SAView.getDisplayName(_viewDependency.getReferencedObjectName(),
                                _viewDependency.getReferencedObjectOwner()) : SAView.getDisplayName(
                                _viewDependency.getDependentViewName(), _viewDependency.getDependentViewOwner()));
                break;
        }
    }

    /**
     * The flag is not cleared, but with the dependency and database container gone, later icon,
     * menu or navigation calls have nothing to work on.
     */
    public void releaseResources() {
        _viewDependencySetDC = null;
        _databaseTC = null;
        _viewDependency = null;
        super.releaseResources();
    }
}
