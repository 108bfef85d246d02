/*
 * Builds and shows a modal, resizable two-tab property sheet for a stored procedure, function or
 * remote procedure. showDialog picks a title resource from the procedure type and builds the
 * controller. The controller picks help ids and a parameters label resource from the same type,
 * then creates a general page and a parameters page. The general page shows read-only facts and an
 * editable comment, and its deploy copies the comment into the procedure object. The controller's
 * deploy calls modify on the procedure, and cancel reverts it. Both inner pages read the outer
 * fields _procedure, _isSystem and the help and label strings, so those must be assigned before
 * the pages are constructed.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;

import welredex.sa.SAException;
import welredex.sa.SAParameter;
import welredex.sa.SAProcedure;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** The procedure properties controller */
public class ProcedureProperties
    extends SQLAnyBasePropertiesDialogController
{

    /** The procedure. */
    protected SAProcedure   _procedure;

    /** Is this a system procedure? */
    protected boolean       _isSystem;

    /** The general page help's help id. */
    protected String        _generalPageHelp;

    /** The parameters page help's help id. */
    protected String        _parametersPageHelp;

    /** The parameters page label resource. */
    protected String        _parametersPageLabelResource;

    /**
     * Returns false without rendering if building the controller throws SAException, after
     * reporting the error against owner; otherwise returns the result of render. An unknown
     * procedure type throws AssertionError before any controller exists.
     */
    public static boolean showDialog( Window owner, SAProcedure procedure )
    {
        SCDialogSupport dialogSupport = Support.createDialogSupport( owner );

        // Set the title according to the procedure type.
        String titleStr;
        // Each of the three types maps to its own title resource, which is formatted below with
        // the procedure's display name as its single argument.
        switch( procedure.getType() ) {

        case PROC:
            titleStr = "PROC_PROP_WINT_PROCEDURE";
            break;

        case FUNC:
            titleStr = "PROC_PROP_WINT_FUNCTION";
            break;

        case REMPROC:
            titleStr = "PROC_PROP_WINT_REMOTE_PROCEDURE";
            break;

        default:
            throw new AssertionError( "Unexpected procedure type: " +
                                      procedure.getType() );
        }

        // Set the dialog controller.
        try {
            // The constructor can throw SAException, for example from the parameters page loading
            // the parameter set, so a failure here ends the method before the title or buttons are
            // set.
            dialogSupport.setDialogController( new ProcedureProperties
                                               ( dialogSupport, procedure ) );
        } catch( SAException e ) {
            Support.handleSAException( owner, e );
            return false;
        }

        dialogSupport.setTitle( MessageText.format( Support.getString
                                                    ( titleStr ),
                                                    new Object[] {
                                                    procedure.getDisplayName()
                                                    } ) );

        // Use standard buttons and make the dialog resizable.
        dialogSupport.setResizable( true );
        dialogSupport.setStandardButtons( true );
        dialogSupport.setModal( true );

        return dialogSupport.render();
    }

    protected ProcedureProperties( SCDialogSupport dialogSupport,
                                   SAProcedure     procedure )
        throws SAException
    {
        // Two page slots are reserved and filled at the end of the constructor, after the fields
        // the inner pages read have been assigned.
        super( dialogSupport, new SCPageController[2] );

        _procedure = procedure;
        // Cached once here; GeneralPage.enableComponents uses it to keep the comment read-only for
        // system procedures.
        _isSystem = _procedure.isSystemProcedure();

        // Set help ids.
        switch( _procedure.getType() ) {

        case PROC:
            _generalPageHelp =
                    "HELP_SA_PROC_PROP_GENERAL_PROCEDURE";
            _parametersPageHelp =
                    "HELP_SA_PROC_PROP_PARAMETERS_PROCEDURE";
            _parametersPageLabelResource =
                    "PROC_PROP_SNCM_PARAMETERS_PROCEDURE";
            break;

        case FUNC:
            _generalPageHelp =
                    "HELP_SA_PROC_PROP_GENERAL_FUNCTION";
            _parametersPageHelp =
                    "HELP_SA_PROC_PROP_PARAMETERS_FUNCTION";
            _parametersPageLabelResource =
                    "PROC_PROP_SNCM_PARAMETERS_FUNCTION";
            break;

        case REMPROC:
            _generalPageHelp =
                    "HELP_SA_PROC_PROP_GENERAL_REMOTE_PROCEDURE";
            _parametersPageHelp =
                    "HELP_SA_PROC_PROP_PARAMETERS_REMOTE_PROCEDURE";
            _parametersPageLabelResource =
                    "PROC_PROP_SNCM_PARAMETERS_REMOTE_PROCEDURE";
            break;

        // Handles the same three types as showDialog, so a new type needs a case in both switches
        // or construction fails.
        default:
            throw new AssertionError( "Unexpected procedure type: " +
                                      procedure.getType() );
        }

        // Set the pages.
        _pageControllers[0] = new GeneralPage( dialogSupport );
        // An SAException from building this page propagates out of the constructor to showDialog.
        _pageControllers[1] = new ParametersPage( dialogSupport );
    }


    /**
     * Applies the changes held in _procedure by calling modify. On success it clears the modified
     * state and returns true; on failure it shows the error over the dialog and returns false,
     * leaving the modified state as it was.
     */
    public boolean deploy()
    {
        try {
            _procedure.modify();
            clearModified();
            return true;
        } catch( SAException e ) {
            Support.showSAException( getJDialog(), e );
            return false;
        }
    }


    /**
     * revert discards pending edits on the procedure object, such as a comment set by
     * GeneralPage.deploy; cancelling always succeeds.
     */
    public boolean cancel()
    {
        // Discard any changes made to the procedure.
        _procedure.revert();
        return true;
    }


    /**
     * Clears this controller's own references before handing over to the base class release.
     */
    public void releaseResources()
    {
        _procedure = null;
        _generalPageHelp = null;
        _parametersPageHelp = null;
        _parametersPageLabelResource = null;

        super.releaseResources();
    }


    //======  Page classes ====================================================

    protected class GeneralPage
        extends SQLAnyBasePropertiesPageController
        implements DocumentListener
    {

        /**
         * The icon and name labels are created at declaration with no text; _init fills them once
         * the layout is complete.
         */
        protected SQLAnyLabel           _iconLabel  = new SQLAnyLabel();
        protected SQLAnyLabel           _nameLabel  = new SQLAnyLabel();
        protected SQLAnyLabel           _typeTextLabel;
        protected SQLAnyLabel           _typeLabel;
        protected SQLAnyLabel           _ownerTextLabel;
        protected SQLAnyLabel           _ownerLabel;
        protected SQLAnyLabel           _dialectTextLabel;
        protected SQLAnyLabel           _dialectLabel;
        protected SQLAnyLabel           _remoteServerTextLabel;
        protected SQLAnyLabel           _remoteServerLabel;
        protected SQLAnyLabel           _commentTextLabel;
        protected SQLAnyTextArea        _commentTextArea;
        protected SQLAnyMultiLineLabel  _commentSQLDocMultiLineLabel;

        /**
         * Separators occupy rows 1, 4 and 7. Row 6 is filled only for remote procedures, so other
         * procedures show no remote server row.
         */
        protected GeneralPage( SCDialogSupport dialogSupport )
        {
            super( dialogSupport, Support.getString( "TABP_GENERAL" ) );

            _panel.add( _iconLabel, 0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        SQLAnyPanelConstants.INSETS );

            _panel.add( _nameLabel, 1, 0, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        SQLAnyPanelConstants.INSETS );

            _panel.add( new javax.swing.JSeparator(), 0, 1, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        SQLAnyPanelConstants.INSETS );

            // type
            _typeTextLabel = new SQLAnyLabel
                ( Support.getString( "LABC_TYPE" ) );
            _typeLabel = new SQLAnyLabel();
            _panel.add( _typeTextLabel, 0, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        SQLAnyPanelConstants.INSETS );
            _panel.add( _typeLabel, 1, 2, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        SQLAnyPanelConstants.INSETS );

            // owner
            _ownerTextLabel = new SQLAnyLabel
                ( Support.getString( "LABC_OWNER" ) );
            _ownerLabel = new SQLAnyLabel();
            _panel.add( _ownerTextLabel, 0, 3, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        SQLAnyPanelConstants.INSETS );
            _panel.add( _ownerLabel, 1, 3, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        SQLAnyPanelConstants.INSETS );

            _panel.add( new javax.swing.JSeparator(), 0, 4, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        SQLAnyPanelConstants.INSETS );

            // dialect
            _dialectTextLabel = new SQLAnyLabel
                ( Support.getString( "LABC_DIALECT" ) );
            _dialectLabel = new SQLAnyLabel();
            _panel.add( _dialectTextLabel, 0, 5, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        SQLAnyPanelConstants.INSETS );
            _panel.add( _dialectLabel, 1, 5, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        SQLAnyPanelConstants.INSETS );

            // remote server
            if( ProcedureProperties.this._procedure.isRemote() ) {
                _remoteServerTextLabel = new SQLAnyLabel
                    ( Support.getString( "LABC_REMOTE_SERVER" ) );
                _remoteServerLabel = new SQLAnyLabel();
                _panel.add( _remoteServerTextLabel, 0, 6, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            SQLAnyPanelConstants.INSETS );
                _panel.add( _remoteServerLabel, 1, 6, 0, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            SQLAnyPanelConstants.INSETS );
            }

            _panel.add( new javax.swing.JSeparator(), 0, 7, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        SQLAnyPanelConstants.INSETS );

            // comment
            _commentTextArea = new SQLAnyTextArea();
            // The comment scroll pane starts at 300 by 100 and is added with weights of 1.0 and
            // fill BOTH, so it takes up any extra space when the dialog is resized.
            _commentTextArea.getScrollPane().setPreferredSize
                ( new Dimension( 300, 100 ) );
            _commentTextLabel = new SQLAnyLabel
                ( Support.getString( "PROC_PROP_LBCM_COMMENT" ) );
            // Associates the caption with the text area, so the label describes that component.
            _commentTextLabel.setLabelFor( _commentTextArea );
            _commentSQLDocMultiLineLabel = new SQLAnyMultiLineLabel
                ( Support.getString( "SQLDOC_NOTE_COMMENT" ) );

            _panel.add( _commentTextLabel, 0, 8, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        SQLAnyPanelConstants.INSETS );
            _panel.add( _commentTextArea.getScrollPane(), 1, 8, 0, 1, 1.0, 1.0,
                        GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        SQLAnyPanelConstants.INSETS );
            _panel.add( _commentSQLDocMultiLineLabel, 1, 9, 0, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        SQLAnyPanelConstants.INSETS );

            // Values are loaded only after every component has been created and placed.
            _init();
        }


        protected void _init()
        {
            // Copies each displayed property from the procedure; only the comment can be edited.
            _iconLabel.setIcon( _procedure.getLargeIcon() );
            _nameLabel.setText( _procedure.getName() );
            _typeLabel.setText( _procedure.getDisplayType() );
            _ownerLabel.setText( _procedure.getOwner() );
            _dialectLabel.setText( _procedure.getDialect().getLocalizedName() );
            if( _procedure.isRemote() ) {
                // Guarded because _remoteServerLabel is null unless the procedure is remote.
                _remoteServerLabel.setText( _procedure.getRemoteServerName() );
            }
            _commentTextArea.setText( _procedure.getComment() );

            // The listener is added after setText, so loading the existing comment does not fire a
            // document event and mark the page modified on open.
            _commentTextArea.getDocument().addDocumentListener( this );
        }


        /**
         * Only the comment area is toggled, because every other field on this page is a plain
         * label.
         */
        public void enableComponents()
        {
            // comment
            _commentTextArea.setEnabled( !_isSystem );
        }


        /**
         * Copies the text even if it is unchanged, and always returns true. The text is stored
         * only in the procedure object until the controller's deploy calls modify.
         */
        public boolean deploy()
        {
            // comment
            _procedure.setComment( _commentTextArea.getText() );
            return true;
        }


        /**
         * Adds the insufficient-privileges warning to this page's panel before the base class
         * initialises the dialog.
         */
        public void onInitDialog()
        {
            // display warning box if user lacks necessary privileges to
            // access the property sheet.
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(
                getJDialog(),
                _panel,
                SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(
                    getJDialog(), _procedure ) );

            super.onInitDialog();
        }


        public void showHelp()
        {
            // Uses the help id chosen from the procedure type in the controller constructor.
            Support.showHelpIndex( _generalPageHelp, _dialogSupport );
        }


        public void releaseResources()
        {
            // The listener is removed first, while _commentTextArea still refers to the component;
            // nulling it first would make this call fail.
            _commentTextArea.getDocument().removeDocumentListener( this );

            _iconLabel = null;
            _nameLabel = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _ownerTextLabel = null;
            _ownerLabel = null;
            _dialectTextLabel = null;
            _dialectLabel = null;
            _remoteServerTextLabel = null;
            _remoteServerLabel = null;
            _commentTextLabel = null;
            _commentTextArea = null;
            _commentSQLDocMultiLineLabel = null;

            super.releaseResources();
        }


        //======  DocumentListener interface methods ======================

        public void changedUpdate( DocumentEvent e )
        {
            // Each of the three document events marks the page modified, so any insertion, removal
            // or attribute change counts as an edit, even if the text ends up as it was.
            setModified( true );
        }


        public void insertUpdate( DocumentEvent e )
        {
            setModified( true );
        }


        public void removeUpdate( DocumentEvent e )
        {
            setModified( true );
        }

    } // class GeneralPage

    /**
     * Shows the procedure's parameters in a table; the page has no editable fields and no deploy
     * of its own.
     */
    protected class ParametersPage
        extends SQLAnyBasePropertiesPageController
    {

        protected SQLAnyLabel _parametersTextLabel;
        protected SQLAnyTable _parametersTable;

        protected ParametersPage( SCDialogSupport dialogSupport )
            throws SAException
        {
            super( dialogSupport, Support.getString( "TABP_PARAMETERS" ) );

            List<String>                columnHeaders;
            SQLAnyTableColumnInfo       columns[];

            columnHeaders = new ArrayList<String>();

            // There are five columns: name, id (typed as Short), data type, parameter type and
            // mode. The mode column's index is 4 and the id column's index is 1, and the width
            // calls below rely on that order.
            columns = new SQLAnyTableColumnInfo[] {
                new SQLAnyTableColumnInfo
                ( Support.getString( "TBLH_NAME" ),
                  Support.getString( "TBLH_NAME_TTIP" ) ),
                new SQLAnyTableColumnInfo
                ( Support.getString( "TBLH_ID" ),
                  Support.getString( "TBLH_ID_TTIP" ), Short.class ),
                new SQLAnyTableColumnInfo
                ( Support.getString( "TBLH_DATA_TYPE" ),
                  Support.getString( "TBLH_DATA_TYPE_TTIP" ) ),
                new SQLAnyTableColumnInfo
                ( Support.getString( "TBLH_PARAMETER_TYPE" ),
                  Support.getString( "TBLH_PARAMETER_TYPE_TTIP" ) ),
                new SQLAnyTableColumnInfo
                ( Support.getString( "TBLH_MODE" ),
                  Support.getString( "TBLH_MODE_TTIP" ) ) };

            _parametersTable = new SQLAnyTable( columns );
            _parametersTable.getScrollPane().setPreferredSize
                ( new Dimension( 400, 250 ) );

            // Fit the mode column to its header and every mode name.
            columnHeaders.add( Support.getString( "TBLH_MODE" ) );
            // Sizing this from every Mode value instead of from the rows lets the column width
            // cover any mode, whatever the rows happen to contain.
            for( SAParameter.Mode value : SAParameter.Mode.values() ) {
                columnHeaders.add( value.getLocalizedName() );
            }
            _parametersTable.setColumnWidthToFit( 4,
                                                columnHeaders.toArray
                                                ( new String [
                                                 columnHeaders.size()] ) );

            _parametersTextLabel = new SQLAnyLabel();
            _parametersTextLabel.setLabelFor( _parametersTable );

            // The label sits in row 0 and the table's scroll pane in row 1, where weights of 1.0
            // let the table absorb any resize.
            _panel.add( _parametersTextLabel, 0, 0, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        SQLAnyPanelConstants.INSETS );
            _panel.add( _parametersTable.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0,
                        GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        SQLAnyPanelConstants.INSETS );

            _init();
        }


        /**
         * The label text comes from the resource chosen by procedure type in the controller
         * constructor. Reading the parameter set can throw SAException, which passes up through
         * this page's constructor.
         */
        protected void _init()
            throws SAException
        {
            _parametersTextLabel.setText
                ( Support.getString( _parametersPageLabelResource ) );

            // Add each parameter to the table.
            for( SAParameter parameter :
                 _procedure.getParameterSet().getObjects() )
            {
                // Cell values are listed in the same order as the column definitions; the name
                // cell is built from the parameter by Support.createITU, not from a plain string.
                _parametersTable.addRow( new Object[] {
                    Support.createITU( parameter ),
                    parameter.getParameterId(),
                    parameter.getDisplayDataType(),
                    parameter.getParameterType().getLocalizedName(),
                    parameter.getMode().getLocalizedName() } );
            }
            // The id column is fitted only after all rows are added, unlike the mode column, which
            // is fitted from fixed strings before any row exists.
            _parametersTable.setColumnWidthToFit( 1 );
        }


        public void showHelp()
        {
            // Uses the parameters help id chosen from the procedure type.
            Support.showHelpIndex( _parametersPageHelp, _dialogSupport );
        }


        public void releaseResources()
        {
            // The table is destroyed while the field still refers to it, before both references
            // are cleared.
            _parametersTable.destroy();
            _parametersTextLabel = null;
            _parametersTable = null;
            super.releaseResources();
        }

    } // class ParametersPage

} // class ProcedureProperties
