/*
 * Shows a modal properties dialog for a trigger on a table, a global temporary table or a view,
 * where the comment is the only editable value. The constructor sorts the trigger's object type
 * into _isForTable and a caption, then builds the single General page, whose constructor reads
 * both fields to lay out its rows and calls _init to fill them. The order row exists only for
 * table triggers. Editing the comment marks the page modified through the DocumentListener
 * callbacks. The page's deploy copies the comment into the trigger with setComment, and the
 * dialog's deploy calls modify, showing any SAException and returning false. cancel calls revert
 * on the trigger.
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
import com.sybase.sqlanywhere.util.SQLAnyTextArea;

import welredex.sa.SAException;
import welredex.sa.SATable;
import welredex.sa.SATrigger;
import welredex.sa.SAView;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TriggerProperties
       extends SQLAnyBasePropertiesDialogController
{
    /**
     * Displays the properties dialog for a trigger.
     * 
     * @param   owner           the owner of the dialog
     * @param   trigger         the trigger object.
     * @return  true if the properties are accepted and the object's
     *          attributes changed; false if canceled.
     */
    public static boolean showDialog( final Window owner, final SATrigger trigger )
    {
        // The dialog support is tied to the given owner window.
        SCDialogSupport dialog = Support.createDialogSupport( owner );
        // Creating the controller also classifies the trigger and builds and fills the page, so an
        // unexpected object type fails here, before any title is set.
        dialog.setDialogController( new TriggerProperties( dialog, trigger ) );
        // The title resource is formatted with the trigger's display name as its one argument.
        dialog.setTitle( MessageText.format( Support.getString( "TRIGGER_PROP_WINT" ),
                                             new Object[]{ trigger.getDisplayName() } ) );
        dialog.setResizable( true );
        dialog.setStandardButtons( true );
        dialog.setModal( true );
        // The boolean from render is passed straight back to the caller.
        return dialog.render();
    }


    //================================================================================
    // Instance class members
    //
    /** The trigger. */
    protected SATrigger _trigger;

    /** True if the trigger is for a table; false if it's for a view. */
    protected boolean  _isForTable;

    /** The text to display for the object: table, global temporary table or view. */
    protected String   _objectTextLabelText;


    /**
     * Constructor.
     *
     * @param   dialog      the dialog support for the trigger properties dialog.
     * @param   trigger     the trigger.
     */
    protected TriggerProperties( SCDialogSupport  dialog,
                                 SATrigger        trigger )
    {
        // The array length sets the page count to one, and slot 0 is filled after the switch.
        super( dialog, new SCPageController[ 1 ] );
        _trigger = trigger;
        // The switch sets both _isForTable and the caption for the object row. BASE and GBLTEMP
        // differ only in caption, and VIEW alone sets _isForTable to false.
        switch( _trigger.getObjectType() )
        {
            case BASE:
                _isForTable = true;
                _objectTextLabelText = Support.getString( "LABC_TABLE" );
                break;
            case GBLTEMP:
                _isForTable = true;
                _objectTextLabelText = Support.getString( "LABC_GLOBAL_TEMPORARY_TABLE" );
                break;
            case VIEW:
                _isForTable = false;
                _objectTextLabelText = Support.getString( "LABC_VIEW" );
                break;
            default:
                // An AssertionError thrown explicitly occurs whether or not assertions are
                // enabled, so no dialog is built for any other object type.
                throw new AssertionError( "Unexpected object type: " + _trigger.getObjectType() );
        }
        // The page is created last because its constructor reads _trigger, _isForTable and
        // _objectTextLabelText.
        _pageControllers[ 0 ] = new GeneralPage( dialog );
    }


    //================================================================================
    // Override SQLAnyBasePropertiesDialogController
    //

    public boolean deploy()
    {
        try
        {
            // modify writes the trigger's pending changes, such as the comment the page set in its
            // deploy.
            _trigger.modify();
            // The modified state is cleared only after modify succeeds. On an SAException the
            // error is shown, the state stays set, and false is returned.
            clearModified();
            return true;
        }
        catch( SAException e )
        {
            Support.showSAException( getJDialog(), e );
        }
        return false;
    }

    
    public boolean cancel()
    {
        // revert drops changes held on the trigger object, and this method always returns true.
        _trigger.revert();
        return true;
    }
    

    /**
     *  Releases allocated resources.
     */
    public void releaseResources()
    {
        // Both fields are cleared before the superclass releases the page controllers.
        _trigger = null;
        _objectTextLabelText = null;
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
            implements DocumentListener
    {
        /**
         * Fields ending in TextLabel hold captions and their partners hold values. _orderTextLabel
         * and _orderLabel stay null for view triggers.
         */
        protected SQLAnyLabel        _iconLabel;
        protected SQLAnyLabel        _nameLabel;
        protected SQLAnyLabel        _typeTextLabel;
        protected SQLAnyLabel        _typeLabel;
        protected SQLAnyLabel        _objectTextLabel;
        protected SQLAnyLabel        _objectLabel;
        protected SQLAnyLabel        _dialectTextLabel;
        protected SQLAnyLabel        _dialectLabel;
        protected SQLAnyLabel        _eventsTextLabel;
        protected SQLAnyLabel        _eventsLabel;
        protected SQLAnyLabel        _timingTextLabel;
        protected SQLAnyLabel        _timingLabel;
        protected SQLAnyLabel        _levelTextLabel;
        protected SQLAnyLabel        _levelLabel;
        protected SQLAnyLabel        _orderTextLabel;
        protected SQLAnyLabel        _orderLabel;
        protected SQLAnyLabel        _commentTextLabel;
        protected SQLAnyTextArea     _commentTextArea;
        protected SQLAnyMultiLineLabel  _commentSQLDocMultiLineLabel;


        /**
         * The constructor depends on the outer fields set before the page was created:
         * _objectTextLabelText for the caption in row 3 and _isForTable for the order row.
         */
        protected GeneralPage( final SCDialogSupport dialog )
        {
            super( dialog, Support.getString( "TABP_GENERAL" ) );

            _iconLabel = new SQLAnyLabel();
            _nameLabel = new SQLAnyLabel();
            // The add arguments are column, row, width, height, x weight, y weight, anchor, fill
            // and insets. A width of 0 equals GridBagConstraints.REMAINDER, so value labels span
            // the rest of the row.
            _panel.add( _iconLabel, 0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            _panel.add( _nameLabel, 1, 0, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            _panel.add( new JSeparator(), 0, 1, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );

            _typeTextLabel = new SQLAnyLabel( Support.getString( "LABC_TYPE" ) );
            _typeLabel = new SQLAnyLabel();
            _panel.add( _typeTextLabel, 0, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            _panel.add( _typeLabel, 1, 2, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );

            // The caption says table, global temporary table or view, as chosen by the outer
            // constructor's switch.
            _objectTextLabel = new SQLAnyLabel( _objectTextLabelText );
            _objectLabel = new SQLAnyLabel();
            _panel.add( _objectTextLabel, 0, 3, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            _panel.add( _objectLabel, 1, 3, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            _panel.add( new JSeparator(), 0, 4, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );

            _dialectTextLabel = new SQLAnyLabel( Support.getString( "LABC_DIALECT" ) );
            _dialectLabel = new SQLAnyLabel();
            _panel.add( _dialectTextLabel, 0, 5, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            _panel.add( _dialectLabel, 1, 5, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );

            _eventsTextLabel = new SQLAnyLabel( Support.getString( "LABC_EVENTS" ) );
            _eventsLabel = new SQLAnyLabel();
            _panel.add( _eventsTextLabel, 0, 6, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            _panel.add( _eventsLabel, 1, 6, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );

            _timingTextLabel = new SQLAnyLabel( Support.getString( "LABC_TIMING" ) );
            _timingLabel = new SQLAnyLabel();
            _panel.add( _timingTextLabel, 0, 7, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            _panel.add( _timingLabel, 1, 7, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );

            _levelTextLabel = new SQLAnyLabel( Support.getString( "LABC_LEVEL" ) );
            _levelLabel = new SQLAnyLabel();
            _panel.add( _levelTextLabel, 0, 8, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            _panel.add( _levelLabel, 1, 8, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );

            // For a view no order row is added and row 9 stays empty. The order fields stay null,
            // so any code that touches them must check _isForTable, as _init does.
            if( _isForTable )
            {
                _orderTextLabel = new SQLAnyLabel( Support.getString( "LABC_ORDER" ) );
                _orderLabel = new SQLAnyLabel();
                _panel.add( _orderTextLabel, 0, 9, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
                _panel.add( _orderLabel, 1, 9, 0, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            }

            // The separator at row 10 is added in both cases, so the comment rows keep the same
            // positions.
            _panel.add( new JSeparator(), 0, 10, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );

            _commentTextArea = new SQLAnyTextArea();
            // The preferred size is set on the scroll pane because the scroll pane, not the text
            // area, is what gets added to the panel.
            _commentTextArea.getScrollPane().setPreferredSize( new Dimension( 300, 100 ) );
            _commentTextLabel = new SQLAnyLabel( Support.getString( "TRIGGER_PROP_LBCM_COMMENT" ) );
            // setLabelFor links the caption to the text area, so focus and accessibility treat the
            // caption as the area's label.
            _commentTextLabel.setLabelFor( _commentTextArea );
            _commentSQLDocMultiLineLabel =
                    new SQLAnyMultiLineLabel( Support.getString( "SQLDOC_NOTE_COMMENT" ) );
            _panel.add( _commentTextLabel, 0, 11, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            // The comment area is the only row with weight in both directions and it fills in both
            // directions, so it takes all extra space when the dialog is resized.
            _panel.add( _commentTextArea.getScrollPane(), 1, 11, 0, 1, 1.0, 1.0,
                        GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS );
            // The note sits under the comment area in row 12 and stretches across but not down.
            _panel.add( _commentSQLDocMultiLineLabel, 1, 12, 0, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );
    
            // _init runs after every control exists, including the comment area that receives the
            // listener.
            this._init();
        }


        /**
         * Initializes the page controller within an initDialog context.
         */
        protected void _init()
        {
            _iconLabel.setIcon( _trigger.getLargeIcon() );
            _nameLabel.setText( _trigger.getTriggerName() );
            _typeLabel.setText( _trigger.getDisplayType() );
            // Table and global temporary table triggers format the object through SATable, and
            // view triggers through SAView. Both take the object name and its owner.
            if( _isForTable )
            {
                _objectLabel.setText( SATable.getDisplayName( _trigger.getObjectName(),
                                                              _trigger.getObjectOwner() ) );
            }
            else
            {
                _objectLabel.setText( SAView.getDisplayName( _trigger.getObjectName(),
                                                             _trigger.getObjectOwner() ) );
            }
            _dialectLabel.setText( _trigger.getDialect().getLocalizedName() );
            // The trigger's full set of events is turned into one display string by the static
            // getLocalizedName, not by a method on a single event.
            _eventsLabel.setText( SATrigger.Event.getLocalizedName( _trigger.getEvents() ) );
            _timingLabel.setText( _trigger.getTiming().getLocalizedName() );
            _levelLabel.setText( _trigger.getLevel().getLocalizedName() );
            // This guard is required because _orderLabel is null for view triggers.
            if( _isForTable )
            {
                // The order number is shown as plain decimal text, so an order of 2 appears as
                // "2".
                _orderLabel.setText( String.valueOf( _trigger.getOrder() ) );
            }

            // The existing comment is loaded before the listener is added, so loading it does not
            // mark the page modified.
            _commentTextArea.setText( _trigger.getComment() );
            // This has to come after the setText() call to ensure modifications
            // made previously, aren't considered a change the user made.
            _commentTextArea.getDocument().addDocumentListener( this );
        }


        //============================================================================
        // Implement SCPageController
        //

        public boolean deploy()
        {
            // The whole text is copied each time deploy runs, even when it has not changed. The
            // trigger is not written until the dialog's deploy calls modify.
            _trigger.setComment( _commentTextArea.getText() );
            return true;
        }

        //============================================================================
        // Implement DocumentListener
        //

        public void changedUpdate( DocumentEvent event )
        {
            // Each kind of document change marks the page modified in the same way, whether it is
            // an attribute change, an insert or a removal.
            this.setModified( true );
        }

        public void insertUpdate( DocumentEvent event )
        {
            this.setModified( true );
        }

        public void removeUpdate( DocumentEvent event )
        {
            this.setModified( true );
        }


        //============================================================================
        // Implement SCPageController
        //

        /**
         * Called during initDialog to allow the page to show the insufficient privileges warning.
         */
        public void onInitDialog()
        {
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet( getJDialog(), _panel,
                    SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage( getJDialog(), _trigger ) );
            super.onInitDialog();
        }
        
        /**
         * Show help.
         */
        public void showHelp()
        {
            Support.showHelpIndex( "HELP_SA_TRIGGER_PROP_GENERAL", _dialogSupport );
        }


        /**
         * Release resources held by this object.
         */
        public void releaseResources()
        {
            // The listener must be removed before _commentTextArea is set to null, because this
            // line reads the field. Reversing the order would throw a NullPointerException.
            _commentTextArea.getDocument().removeDocumentListener( this );
            _iconLabel = null;
            _nameLabel = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _objectTextLabel = null;
            _objectLabel = null;
            _dialectTextLabel = null;
            _dialectLabel = null;
            _eventsTextLabel = null;
            _eventsLabel = null;
            _timingTextLabel = null;
            _timingLabel= null;
            _levelTextLabel = null;
            _levelLabel = null;
            _orderTextLabel = null;
            _orderLabel = null;
            _commentTextLabel = null;
            _commentTextArea = null;
            _commentSQLDocMultiLineLabel = null;
            super.releaseResources();
        }
    }
}
