/*
 * Provides the units-of-measure details pane beneath a SpatialReferenceSystemSetTC, filling it
 * with one UnitOfMeasureI for each unit in the database's unit-of-measure set. The constructor
 * reaches that set through the parent's spatial reference system set and declares five column ids,
 * which UnitOfMeasureI uses to choose the text and sort value for each cell. open loads the rows
 * once, while the creation toolbar and creation menu are built on first request and then cached.
 * onCommand handles the two creation commands by opening wizards on the database and passes every
 * other command to the parent container.
 */
package welredex.sa.plugin;

import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.util.ImageUtils;

import welredex.sa.SAException;
import welredex.sa.SAUnitOfMeasure;
import welredex.sa.SAUnitOfMeasureSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.wizards.SpatialReferenceSystemWizard;
import welredex.sa.plugin.wizards.UnitOfMeasureWizard;

import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

//=====================================================================
//== UnitOfMeasureSetDC.java
//=====================================================================
public class UnitOfMeasureSetDC extends SQLAnyBaseDetailsContainer {
    //=====================================================================
    //== Constants
    //=====================================================================
    protected static final int COL_NAME                = 1 ;
    /**
     * Declared as a column and given a header, but UnitOfMeasureI has no display text for this id,
     * and it is left out of the column list passed to setHeadingInfo.
     */
    protected static final int COL_OBJECT_ID           = 2 ;
    protected static final int COL_TYPE                = 3 ;
    protected static final int COL_CONVERSION_FACTOR   = 4 ;
    protected static final int COL_COMMENT             = 5 ;

    /**
     * Shared by every instance: the toolbar unit-of-measure icon with a "new" overlay added, used
     * by both the creation toolbar and the creation menu.
     */
    protected static final ImageIcon ICON_NEW_UNITOFMEASURE = ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("unitofmeasure"));

    //=====================================================================
    //== Instance variables
    //=====================================================================
    protected SpatialReferenceSystemSetTC _spatialReferenceSystemSetTC;
    protected SAUnitOfMeasureSet          _unitOfMeasureSet;

    //=====================================================================
    //== Constructor(s)
    //=====================================================================
    public UnitOfMeasureSetDC(SpatialReferenceSystemSetTC spatialReferenceSystemSetTC) {
        // The unit-of-measure set is found by going from the parent's spatial reference system set
        // to its database; the same chain is repeated on the next lines to fill the field.
        super(Support.getString("TABP_UNITS_OF_MEASURE"), spatialReferenceSystemSetTC, spatialReferenceSystemSetTC.getSpatialReferenceSystemSet().getDatabase().getUnitOfMeasureSet());

        _spatialReferenceSystemSetTC = spatialReferenceSystemSetTC;
        _unitOfMeasureSet            = spatialReferenceSystemSetTC.getSpatialReferenceSystemSet().getDatabase().getUnitOfMeasureSet();

        // Five headers are defined, one per column id. The int array lists four of them, leaving
        // out COL_OBJECT_ID, and COL_NAME is passed as the final argument.
        setHeadingInfo(new SQLAnyHeader[] {
                         SQLAnyHeader.getInstance(Support.getString("UNITOFMEASURE_TABP_SORT_MENU_NAME"),            Support.getString("UNITOFMEASURE_TABP_TBLH_ABRV_NAME"),            COL_NAME,              150),
                         SQLAnyHeader.getInstance(Support.getString("UNITOFMEASURE_TABP_SORT_MENU_OBJECT_ID"),       Support.getString("UNITOFMEASURE_TABP_TBLH_ABRV_OBJECT_ID"),       COL_OBJECT_ID,         55, true),
                         SQLAnyHeader.getInstance(Support.getString("UNITOFMEASURE_TABP_SORT_MENU_TYPE"),            Support.getString("UNITOFMEASURE_TABP_TBLH_ABRV_TYPE"),            COL_TYPE,              100),
                         SQLAnyHeader.getInstance(Support.getString("UNITOFMEASURE_TABP_SORT_MENU_CONVERSION_FACTOR"), Support.getString("UNITOFMEASURE_TABP_TBLH_ABRV_CONVERSION_FACTOR"), COL_CONVERSION_FACTOR, 150, true),
                         SQLAnyHeader.getInstance(Support.getString("UNITOFMEASURE_TABP_SORT_MENU_COMMENT"),         Support.getString("UNITOFMEASURE_TABP_TBLH_ABRV_COMMENT"),         COL_COMMENT,           350),
                      }, new int[]{ COL_NAME, COL_TYPE, COL_CONVERSION_FACTOR, COL_COMMENT }, COL_NAME);
    }

    //=====================================================================
    //== Methods
    //=====================================================================
    public SpatialReferenceSystemSetTC getSpatialReferenceSystemSetTC() { return _spatialReferenceSystemSetTC; }
    public SAUnitOfMeasureSet          getUnitOfMeasureSet()            { return _unitOfMeasureSet;            }

    //=====================================================================
    //== Methods to support Item/DC interface
    //=====================================================================
    public boolean open() {
        // Calling open again after a successful open does nothing, so items are not added twice.
        if (isOpened()) return true;

        try {
            // An SAException from getObjects, or from a later step, is reported and makes open
            // return false. Any items added before the failure remain in the container.
            for (SAUnitOfMeasure unitOfMeasure : _unitOfMeasureSet.getObjects()) {
                addItem(new UnitOfMeasureI(this, unitOfMeasure));
            }

            return true;

        } catch (SAException exception) {
            Support.handleSAException(exception);
            return false;
        }

    }

    public UnitOfMeasureI   getItemInstance(SQLAnySemanticObject semanticObject) {
        // The semantic object must be an SAUnitOfMeasure, or the cast throws.
        return new UnitOfMeasureI(this, (SAUnitOfMeasure)semanticObject);
    }

    public SCProfile        getSCProfile()            { return Support.getProfile();                             }
    public SCToolBarButton[] getCreationToolBarButtons() {
        // The buttons are created once; later calls return the same array.
        if (_creationToolBar != null) return _creationToolBar;

        // On the toolbar the spatial reference system button comes first, while the creation menu
        // below places the unit-of-measure entry first.
        _creationToolBar = new SQLAnyToolBarButton[] {
        new SQLAnyToolBarButton(SAPluginCommand.NEW_SPATIALREFSYS.cmdId(), SpatialReferenceSystemSetTC.ICON_NEW_SPATIALREFSYS, Support.getString("CREA_TTIP_NEW_SPATIAL_REFERENCE_SYSTEM")),
        null, // Separator
        new SQLAnyToolBarButton(SAPluginCommand.NEW_UNITOFMEASURE.cmdId(), ICON_NEW_UNITOFMEASURE, Support.getString("CREA_TTIP_NEW_UNIT_OF_MEASURE")),
        };

        return _creationToolBar;
    }

    public SCMenu getCreationMenu() {
        if (_creationMenu != null) return _creationMenu;

        _creationMenu = new SQLAnyMenu();

        _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_UNITOFMEASURE.cmdId(),  ICON_NEW_UNITOFMEASURE,                         Support.getString("UNITOFMEASURE_TABP_CREA_MENE_UNIT_OF_MEASURE"),         Support.getString("CREA_MHNT_NEW_UNIT_OF_MEASURE")));
        // An empty menu item separates the two creation entries.
        _creationMenu.addItem(new SQLAnyMenuItem());
        _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_SPATIALREFSYS.cmdId(), SpatialReferenceSystemSetTC.ICON_NEW_SPATIALREFSYS, Support.getString("UNITOFMEASURE_TABP_CREA_MENE_SPATIAL_REFERENCE_SYSTEM"), Support.getString("CREA_MHNT_NEW_SPATIAL_REFERENCE_SYSTEM")));

        return _creationMenu;
    }

    public boolean onCommandNotification(JFrame frame, int command, Enumeration items, int modifiers) {
        SAPluginCommand saCommand = SAPluginCommand.decode(command);

        // As in UnitOfMeasureI, the command proceeds only if the privilege check on the items
        // reports nothing.
        return saCommand.reportInsufficientPrivileges(frame, items);
    }

    public void onCommand(JFrame frame, int command, Enumeration items, int modifiers) {
        SAPluginCommand saCommand = SAPluginCommand.decode(command);

        switch(saCommand) {
            case NEW_UNITOFMEASURE:
                // Both wizards are given the database that owns the unit-of-measure set, not the
                // set itself.
                UnitOfMeasureWizard.showDialog(frame, _unitOfMeasureSet.getDatabase());
                break;
            case NEW_SPATIALREFSYS:
                SpatialReferenceSystemWizard.showDialog(frame, _unitOfMeasureSet.getDatabase());
                break;
            default:
                // Every other command id goes to the parent container.
                _spatialReferenceSystemSetTC.onCommand(frame, command, items, modifiers);
        }

    }

    /**
     * The parent link and the set are cleared before the base class releases its own resources, so
     * open and onCommand cannot be used after this.
     */
    public void releaseResources() {
        _spatialReferenceSystemSetTC = null;
        _unitOfMeasureSet            = null;

        super.releaseResources();
    }

}
