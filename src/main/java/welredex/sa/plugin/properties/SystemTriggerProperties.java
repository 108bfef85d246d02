/*
 * Builds and shows a modal, resizable properties dialog for a system trigger that has a single
 * General page and only displays values. showDialog creates the dialog support, installs a
 * controller that holds the trigger, sets a title formatted with the trigger's display name, and
 * renders the dialog. The controller stores the trigger before it creates the page. The page's
 * constructor lays out pairs of caption and value labels, then calls _init, which reads the
 * trigger through the enclosing instance to fill the value labels. The page has no editable
 * controls. Both releaseResources methods only drop references before delegating to their
 * superclasses.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;

import welredex.sa.SASystemTrigger;
import welredex.sa.SATable;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.JSeparator;

/** 
 * The properties dialog for system trigger objects.
 */
public class SystemTriggerProperties
       extends SQLAnyBasePropertiesDialogController
{
    /**
     * Displays the properties dialog for a system trigger.
     * 
     * @param   owner           the owner of the dialog
     * @param   systemTrigger   the system trigger object.
     * @return  true if the properties are accepted and the objects
     *          attributes changed; false if canceled.
     */
    public static boolean showDialog( final Window owner, final SASystemTrigger systemTrigger )
    {
        // The dialog support is tied to the given owner window, so the dialog opens over that
        // window.
        SCDialogSupport dialog = Support.createDialogSupport( owner );
        // Building the controller here also builds and fills the General page, so every label
        // already has its value before render is called.
        dialog.setDialogController( new SystemTriggerProperties( dialog, systemTrigger ) );
        // The title resource is formatted with one argument, the trigger's display name.
        dialog.setTitle( MessageText.format( Support.getString( "SYSTRIG_PROP_WINT" ),
                                             new Object[]{ systemTrigger.getDisplayName() } ) );
        dialog.setResizable( true );
        dialog.setStandardButtons( true );
        dialog.setModal( true );
        // The boolean from render is passed straight back to the caller as this method's result.
        return dialog.render();
    }


    //================================================================================
    // Instance class members
    //
    /** The system trigger. */
    protected SASystemTrigger _systemTrigger;


    /**
     * Constructor.
     *
     * @param   dialog          the dialog support for the system trigger properties dialog.
     * @param   systemTrigger   the system trigger.
     */
    protected SystemTriggerProperties( SCDialogSupport  dialog,
                                       SASystemTrigger  systemTrigger )
    {
        // The array length sets the page count to one, and slot 0 is filled below once the trigger
        // is stored.
        super( dialog, new SCPageController[ 1 ] );
        // This assignment must come before the page is created. GeneralPage's constructor calls
        // _init, which dereferences _systemTrigger, so reversing the two lines would throw a
        // NullPointerException.
        _systemTrigger = systemTrigger;
        _pageControllers[ 0 ] = new GeneralPage( dialog );
    }


    /**
     *  Releases allocated resources.
     */
    public void releaseResources()
    {
        // The trigger reference is cleared first, then the superclass releases its own state,
        // which includes the page controllers it holds.
        _systemTrigger = null;
        super.releaseResources();
    }


    //================================================================================
    // Protected inner classes
    //
    /**
     * The properties page controller for the general page.
     */
    protected class GeneralPage
              extends SQLAnyBasePropertiesPageController
    {
        /**
         * Fields ending in TextLabel hold fixed captions from resource strings, and their partner
         * fields hold the values that _init sets. The icon and name labels have no caption.
         */
        protected SQLAnyLabel  _iconLabel;
        protected SQLAnyLabel  _nameLabel;
        protected SQLAnyLabel  _typeTextLabel;
        protected SQLAnyLabel  _typeLabel;
        protected SQLAnyLabel  _foreignTableTextLabel;
        protected SQLAnyLabel  _foreignTableLabel;
        protected SQLAnyLabel  _primaryTableTextLabel;
        protected SQLAnyLabel  _primaryTableLabel;
        protected SQLAnyLabel  _eventTextLabel;
        protected SQLAnyLabel  _eventLabel;
        protected SQLAnyLabel  _timingTextLabel;
        protected SQLAnyLabel  _timingLabel;
        protected SQLAnyLabel  _actionTextLabel;
        protected SQLAnyLabel  _actionLabel;


        protected GeneralPage( final SCDialogSupport dialog )
        {
            // The page's tab title comes from the TABP_GENERAL resource.
            super( dialog, Support.getString( "TABP_GENERAL" ) );

            _iconLabel = new SQLAnyLabel();
            _nameLabel = new SQLAnyLabel();
            // The add arguments are column, row, width, height, x weight, y weight, anchor, fill
            // and insets. A width of 0 is the value of GridBagConstraints.REMAINDER, so value
            // labels take the rest of their row.
            _panel.add( _iconLabel, 0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            _panel.add( _nameLabel, 1, 0, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            // This separator spans the full row and stretches horizontally under the name row.
            _panel.add( new JSeparator(), 0, 1, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );

            _typeTextLabel = new SQLAnyLabel( Support.getString( "LABC_TYPE" ) );
            _typeLabel = new SQLAnyLabel();
            _panel.add( _typeTextLabel, 0, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            _panel.add( _typeLabel, 1, 2, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );

            // The foreign and primary table rows take their values from names and owners that
            // _init combines through SATable.getDisplayName.
            _foreignTableTextLabel = new SQLAnyLabel( Support.getString( "LABC_FOREIGN_TABLE" ) );
            _foreignTableLabel = new SQLAnyLabel();
            _panel.add( _foreignTableTextLabel, 0, 3, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            _panel.add( _foreignTableLabel, 1, 3, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );

            _primaryTableTextLabel = new SQLAnyLabel( Support.getString( "LABC_PRIMARY_TABLE" ) );
            _primaryTableLabel = new SQLAnyLabel();
            _panel.add( _primaryTableTextLabel, 0, 4, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            _panel.add( _primaryTableLabel, 1, 4, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            // The separator in row 5 divides the table rows from the event, timing and action
            // rows.
            _panel.add( new JSeparator(), 0, 5, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );

            _eventTextLabel = new SQLAnyLabel( Support.getString( "LABC_EVENT" ) );
            _eventLabel = new SQLAnyLabel();
            _panel.add( _eventTextLabel, 0, 6, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            _panel.add( _eventLabel, 1, 6, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );

            _timingTextLabel = new SQLAnyLabel( Support.getString( "LABC_TIMING" ) );
            _timingLabel = new SQLAnyLabel();
            _panel.add( _timingTextLabel, 0, 7, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            _panel.add( _timingLabel, 1, 7, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );

            _actionTextLabel = new SQLAnyLabel( Support.getString( "LABC_ACTION" ) );
            _actionLabel = new SQLAnyLabel();
            _panel.add( _actionTextLabel, 0, 8, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            _panel.add( _actionLabel, 1, 8, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );

            // This fixed 300 by 100 area in column 1 of row 9 gives the page a base size, because
            // it has zero weight and does not stretch.
            _panel.add( Box.createRigidArea( new Dimension( 300, 100 ) ), 1, 9, 0, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE );

            // push everything to the upper left
            _panel.add( Box.createGlue(), 0, 10, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE );

            // _init runs last so that every label it writes to already exists.
            this._init();
        }


        /**
         * Initializes the page controller within an initDialog context.
         */
        protected void _init()
        {
            // The name row shows getConstraintName, not the display name used in the dialog title.
            _iconLabel.setIcon( _systemTrigger.getLargeIcon() );
            _nameLabel.setText( _systemTrigger.getConstraintName() );
            _typeLabel.setText( _systemTrigger.getDisplayType() );
            // Each table is shown through SATable.getDisplayName, which takes the table name and
            // its owner.
            _foreignTableLabel.setText( SATable.getDisplayName( _systemTrigger.getForeignTableName(),
                                                                _systemTrigger.getForeignTableOwner() ) );
            _primaryTableLabel.setText( SATable.getDisplayName( _systemTrigger.getPrimaryTableName(),
                                                                _systemTrigger.getPrimaryTableOwner() ) );
            // The event, timing and action values each need a non-null object, because
            // getLocalizedName is called on it directly.
            _eventLabel.setText( _systemTrigger.getEvent().getLocalizedName() );
            _timingLabel.setText( _systemTrigger.getTiming().getLocalizedName() );
            _actionLabel.setText( _systemTrigger.getAction().getLocalizedName() );
        }


        //============================================================================
        // Implement SCPageController
        //

        /**
         * Called during initDialog to allow the page to show the insufficient privileges warning.
         */
        public void onInitDialog()
        {
            // The warning text comes from the PROPERTIES command for this trigger and is added to
            // the panel before the superclass handles onInitDialog.
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet( getJDialog(), _panel,
                    SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage( getJDialog(), _systemTrigger ) );
            super.onInitDialog();
        }
        
        /**
         * Show help.
         */
        public void showHelp()
        {
            // The help key is specific to this page and is shown through the dialog support.
            Support.showHelpIndex( "HELP_SA_SYSTRIG_PROP_GENERAL", _dialogSupport );
        }


        /**
         * Release resources held by this object.
         */
        public void releaseResources()
        {
            // Only the references are cleared. The labels are not removed from _panel, which the
            // superclass release handles or keeps.
            _iconLabel = null;
            _nameLabel = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _foreignTableTextLabel = null;
            _foreignTableLabel = null;
            _primaryTableTextLabel = null;
            _primaryTableLabel = null;
            _eventTextLabel = null;
            _eventLabel = null;
            _timingTextLabel = null;
            _timingLabel = null;
            _actionTextLabel = null;
            _actionLabel = null;
            super.releaseResources();
        }
    }
}
