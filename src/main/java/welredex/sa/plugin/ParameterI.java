/*
 * Represents one procedure parameter (an SAParameter) as a leaf item under a ProcedureTC. Its
 * icons, type text and column values are read from the parameter on each call. Its context menu is
 * built on first request and then reused. Commands are decoded through SAPluginCommand: privilege
 * reporting goes to the decoded command, and only the open and properties commands open the
 * parameter's properties dialog.
 */
package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;

import welredex.sa.SAParameter;
import welredex.sa.plugin.properties.ParameterProperties;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

public class ParameterI extends SQLAnyBaseItem {


    //////////////////
    // Construction //
    //////////////////


    /** @hidden */
    public ParameterI(
            ProcedureTC procedureTC,
            SAParameter parameter) {
        // The parameter's display name becomes the item label, with procedureTC as parent and the
        // parameter as the backing semantic object.
        super(parameter.getDisplayName(), procedureTC, parameter);
        _procedureTC = procedureTC;
        _parameter = parameter;
    }


    //////////////////////
    // Public Functions //
    //////////////////////


    /** @hidden */
    public ProcedureTC getProcedureTC() {
        return _procedureTC;
    }


    /** @hidden */
    public SAParameter getParameter() {
        return _parameter;
    }


    ////////////////////////////////////
    // com.sybase.central.SCItem3 Api //
    ////////////////////////////////////


    /** @hidden */
    public Icon getLargeImage() {
        return _parameter.getLargeIcon();
    }


    /** @hidden */
    public Icon getImage(
            boolean isCurrent) {
        return _parameter.getIcon();
    }


    /** @hidden */
    public String getSCItemType() {
        return _parameter.getDisplayType();
    }


    /** @hidden */
    public String getDisplayName(
            int infoType) {
        String retVal = null;

        // Maps a column index to text; for example 2 yields the parameter id as a string such as
        // "3". Any index outside 0 to 5 leaves retVal null.
        switch (infoType) {
            case 0:
                retVal = _parameter.getDisplayName();
                break;

            case 1:
                retVal = _parameter.getName();
                break;

            case 2:
                retVal = String.valueOf(_parameter.getParameterId());
                break;

            case 3:
                retVal = _parameter.getDisplayDataType();
                break;

            case 4:
                retVal = _parameter.getParameterType().getLocalizedName();
                break;

            case 5:
                retVal = _parameter.getMode().getLocalizedName();
                break;
        }

        return retVal;
    }


    /** @hidden */
    public SCMenu getContextMenu(
            boolean forMainMenu,
            Enumeration selItems) {
        // Use the cached menu, if applicable.
        if (_contextMenu != null) {
            return _contextMenu;
        }

        // Built once and cached, so later calls return this same menu whatever forMainMenu or
        // selItems are.
        _contextMenu = new SQLAnyMenu();
        // The entry's command id 107 is what onCommand later receives and decodes.
        _contextMenu.addItem(new SQLAnyMenuItem(
            107,
            Support.ICON_PROPERTIES,
            Support.getString("PROCPARM_CTXT_MENU_PROPERTIES"),
            Support.getString("MHNT_PROPERTIES")));

        return _contextMenu;
    }


    /** @hidden */
    public int getEnabledViewerToolBarButtons(
            Enumeration selItems) {
        // A fixed mask, independent of the selection.
        return 64;
    }


    /** @hidden */
    public SCItem4 getDuplicateItem() {
        // This item is not copied; a reference to itself is returned.
        return this;
    }


    /** @hidden */
    public boolean onCommandNotification(
            JFrame parent,
            int command,
            Enumeration selItems,
            int modifiers) {
        // Whether the command may proceed is decided by the decoded command's own privilege
        // report.
        return SAPluginCommand.decode(command).reportInsufficientPrivileges(
            parent, selItems);
    }


    /** @hidden */
    public void onCommand(
            JFrame parent,
            int command,
            Enumeration selItems,
            int modifiers) {
        // Only OPEN and PROPERTIES act; every other decoded command is ignored here.
        switch (SAPluginCommand.decode(command)) {
            case OPEN:
            case PROPERTIES:
                ParameterProperties.showDialog(parent, _parameter);
                break;

        }
    }


    /** @hidden */
    public void releaseResources() {
        // Dropping both references before the superclass release leaves the getters returning null
        // afterwards.
        _procedureTC = null;
        _parameter = null;

        super.releaseResources();
    }


    ////////////////////////
    // Protected Variable //
    ////////////////////////


    /** @hidden */
    protected ProcedureTC _procedureTC;

    /** @hidden */
    protected SAParameter _parameter;
}
