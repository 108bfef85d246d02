package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyGroupBoxGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import welredex.sa.SADatabase;
import welredex.sa.SAEvent;
import welredex.sa.SAException;
import welredex.sa.SAMaintPlan;
import welredex.sa.SASchedule;
import welredex.sa.SAUtils;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * MaintPlanDuplicateDialog is an Sybase Central dialog that displays
 * information about a specific Sybase Central SAMaintPlan object, and
 * allows a user to enter a new name for a duplicate of that SAMaintPlan
 * object.
 * <p>
 * To show the dialog, call the static {@link MaintPlanDuplicateDialog#showDialog}
 * method. After the dialog has been closed, check the given output parameter
 * and, if it holds a new SAMaintPlan object, use it accordingly.
 */
public class MaintPlanDuplicateDialog
  extends SQLAnyBaseDialogController
{
  // data members

  /**
   * The specific SAMaintPlan object to duplicate.
   */
  protected SAMaintPlan _maintPlan;

  /**
   * The database in which to create the new SAMaintPlan object.
   */
  protected SADatabase _database;

  /**
   * The new SAMaintPlan object.
   */
  protected OutputParm<SQLAnySemanticObject> _newObject;

  // constructors

  /**
   * Constructs and shows a modal MaintPlanDuplicateDialog in a dialog box.
   * After the dialog has been closed, check the value stored in the given
   * 'newMaintPlan' output parameter and, if it contains an SAMaintPlan
   * object, use it accordingly.
   *
   * @param owner
   *  the parent Dialog or Frame that owns the dialog, or null.
   * @param maintPlan
   *  The specific maintenance plan to duplicate.
   * @param database
   *  the database in which to create the new maintenance plan.
   * @param newMaintPlan
   *  an OutputParm that will be set to the newly created SAMaintPlan object;
   *  left unchanged if the user cancelled.
   *
   * @return
   *  the result of rendering the dialog; false if the dialog could not
   *  be created.
   */
  public static boolean showDialog( Window owner, SAMaintPlan maintPlan, SADatabase database, OutputParm<SQLAnySemanticObject> newMaintPlan )
  {
    SCDialogSupport dialogSupport = Support.createDialogSupport( owner );

    try
    {
      // The page reads the plan and database while being built, so construction can throw; the
      // error is shown and no dialog appears.
      MaintPlanDuplicateDialog dialog = new MaintPlanDuplicateDialog( dialogSupport, maintPlan, database, newMaintPlan );
      dialogSupport.setDialogController( dialog );
    }
    catch( SAException saException )
    {
      Support.handleSAException( owner, saException );
      return false;
    }

    dialogSupport.setTitle( Support.getString( "MAINTPLAN_DUP_DLG_WINT" ) );
    dialogSupport.setResizable( true );
    dialogSupport.setStandardButtons( true );
    dialogSupport.setHelpButton( false );
    dialogSupport.setModal( true );

    return dialogSupport.render();
  }

  /**
   * Protected constructor.
   */
  protected MaintPlanDuplicateDialog( SCDialogSupport dialogSupport, SAMaintPlan maintPlan, SADatabase database, OutputParm<SQLAnySemanticObject> newMaintPlan )
    throws SAException
  {
    super( dialogSupport, new SCPageController[ 1 ] );

    // save members
    _maintPlan = maintPlan;
    _database = database;
    _newObject = newMaintPlan;

    // Created after the fields are saved, because the page reads _maintPlan and _database in its
    // constructor.
    _pageControllers[ 0 ] = new DialogPage( dialogSupport );
  }

  // public methods

  /**
   * Invoked by Sybase Central to release memory used by this object.
   */
  public void releaseResources()
  {
    _maintPlan = null;
    _database = null;
    _newObject = null;

    super.releaseResources();
  }

  // MaintPlanDuplicateDialog.DialogPage class

  /**
   * DialogPage is the page controller for this dialog.
   */
  protected class DialogPage
    extends SQLAnyBasePageController
    implements DocumentListener
  {
    // data members

    protected SQLAnyLabel _iconLabel;

    protected SQLAnyGroupBoxGridBagPanel _originalPanel;
    protected SQLAnyLabel _originalNameTextLabel;
    protected SQLAnyLabel _originalNameLabel;

    protected SQLAnyGroupBoxGridBagPanel _copyPanel;
    protected SQLAnyLabel _copyNameTextLabel;
    protected SQLAnyTextField _copyNameTextField;

    // constructor

    /**
     * Protected constructor.
     */
    protected DialogPage( SCDialogSupport dialogSupport )
      throws SAException
    {
      super( dialogSupport );

      _iconLabel = new SQLAnyLabel( );
      _panel.add( _iconLabel,
                  0, 0, 1, 1,
                  0, 0,
                  GridBagConstraints.NORTH,
                  GridBagConstraints.NONE,
                  SQLAnyPanelConstants.INSETS );

      _originalPanel = new SQLAnyGroupBoxGridBagPanel( Support.getString( "TPNL_ORIGINAL" ) );
      _originalNameTextLabel = new SQLAnyLabel( Support.getString( "LABC_NAME" ) );
      _originalNameLabel = new SQLAnyLabel( );
      _originalPanel.add( _originalNameTextLabel,
                          0, 0, 1, 1,
                          0, 0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS_LAST );
      _originalPanel.add( _originalNameLabel,
                          1, 0, 0, 1,
                          0, 0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS_LAST );
      _originalPanel.add( Box.createGlue( ),
                          2, 0, 1, 1,
                          1, 0,
                          GridBagConstraints.CENTER,
                          GridBagConstraints.HORIZONTAL,
                          SQLAnyPanelConstants.INSETS_NONE );
      _panel.add( _originalPanel,
                  1, 0, 0, 1,
                  1, 0,
                  GridBagConstraints.WEST,
                  GridBagConstraints.HORIZONTAL,
                  SQLAnyPanelConstants.INSETS_NONE );

      _copyPanel = new SQLAnyGroupBoxGridBagPanel( Support.getString( "TPNL_COPY" ) );
      _copyNameTextField = new SQLAnyTextField( );
      _copyNameTextField.setPreferredWidth( 200 );
      _copyNameTextLabel = new SQLAnyLabel( Support.getString( "MAINTPLAN_DUP_DLG_LBCM_NAME" ) );
      _copyNameTextLabel.setLabelFor( _copyNameTextField );
      _copyPanel.add( _copyNameTextLabel,
                      0, 0, 1, 1,
                      0, 0,
                      GridBagConstraints.WEST,
                      GridBagConstraints.NONE,
                      SQLAnyPanelConstants.INSETS_LAST );
      _copyPanel.add( _copyNameTextField,
                      1, 0, 0, 1,
                      1, 0,
                      GridBagConstraints.WEST,
                      GridBagConstraints.HORIZONTAL,
                      SQLAnyPanelConstants.INSETS_LAST );
      _panel.add( _copyPanel,
                  1, 1, 0, 1,
                  1, 0,
                  GridBagConstraints.WEST,
                  GridBagConstraints.HORIZONTAL,
                  SQLAnyPanelConstants.INSETS_NONE );

      _panel.add( Box.createGlue( ),
                  0, 2, 0, 1,
                  0, 1,
                  GridBagConstraints.CENTER,
                  GridBagConstraints.VERTICAL,
                  SQLAnyPanelConstants.INSETS_NONE );

      // initialize the page
      _init( );
    }

    // protected methods

    /**
     * Initializes the page.
     */
    protected void _init( )
      throws SAException
    {
      String sourceName = _maintPlan.getPlanName( );
      // The proposed copy name is the source name made unique within the database's plan set, so
      // the field starts with a name that does not clash.
      String newName = SAUtils.generateDuplicateObjectName( _database.getMaintPlanSet( ), sourceName );

      _iconLabel.setIcon( _maintPlan.getLargeIcon( ) );

      _originalNameLabel.setText( sourceName );

      _copyNameTextField.setText( newName );
      // The listener is added after setText, so filling in the initial name does not fire
      // enableComponents.
      _copyNameTextField.getDocument( ).addDocumentListener( this );
    }

    // overridden methods

    /**
     * Enables/disables components on the page depending on
     * the values of components on the page.
     */
    public void enableComponents( )
    {
      // OK is enabled only when the name has at least one non-blank character; a name of spaces
      // only counts as empty.
      setOkButtonEnabled( _copyNameTextField.getText( ).trim( ).length( ) > 0 );
    }

    /**
     * Creates the new SAMaintPlan object.
     */
    public boolean deploy( )
    {
      String oldName = _maintPlan.getPlanName( );
      String copyName = _copyNameTextField.getText( ).trim( );

      JDialog jdialog = getJDialog( );

      // Each check that fails keeps the dialog open and returns focus to the name field so the
      // user can correct it.
      if ( Support.errorIfIdentifierInvalid( jdialog, _database, copyName ) )
      {
        _copyNameTextField.requestFocusInWindow( );
        return false;
      }

      if ( Support.warnIfSQLReservedWord( jdialog, _database, copyName ) )
      {
        _copyNameTextField.requestFocusInWindow( );
        return false;
      }

      try
      {
        // Plan names are compared case-insensitively, so "Nightly" and "NIGHTLY" count as the same
        // name and the copy is refused.
        for ( Iterator i = _database.getMaintPlanSet( ).getObjects( ).iterator( ); i.hasNext( ); )
        {
          if ( ( ( SAMaintPlan ) i.next( ) ).getPlanName( ).equalsIgnoreCase( copyName ) )
          {
            Support.showError( jdialog, Support.getString( "MAINTPLAN_ERRM_NAME_EXISTS" ) );
            _copyNameTextField.requestFocusInWindow( );
            return false;
          }
        }

        SAMaintPlan newMaintPlan = _maintPlan.duplicate( );

        newMaintPlan.setDatabase( _database );
        newMaintPlan.setPlanName( copyName );

        SAEvent event = newMaintPlan.getEvent( );

        if ( event != null )
        {
          // The event name is derived from the copy name plus "_event" and made unique within the
          // database's event set. For copy "Nightly" that gives "Nightly_event" or, if that is
          // taken, a variant from generateDuplicateObjectName.
          String newEventName = SAUtils.generateDuplicateObjectName( _database.getEventSet( ), copyName + "_event" );

          event.setName( newEventName );
          event.setOwner( _database.getCurrentUser( ) );

          // The plan keeps the event's name, so it must be set to the same generated name given to
          // the event above.
          newMaintPlan.setEventName( newEventName );

          // change the names of the event schedules

          for ( SASchedule schedule : event.getSchedules( ) )
          {
            String name = schedule.getName( );

            // Only a schedule name that begins with the old plan name gets the new plan name in
            // place of that prefix; other names stay as they are. For example, with plan "Weekly"
            // copied to "Nightly", schedule "Weekly_sched1" becomes "Nightly_sched1".
            if ( name.startsWith( oldName ) )
              schedule.setName( copyName + name.substring( oldName.length( ) ) );
          }

          // change the maintenance plan statement in the event declaration

          OutputParm<String> declaration = new OutputParm<String>( );
          // The handler source is rebuilt from the renamed plan, so it has to run after
          // setPlanName and setEventName. getPlanSource returns one value and fills 'declaration'
          // with the other.
          event.setHandlerSource( newMaintPlan.getPlanSource( declaration ), declaration.value );

          event.setEnabled( true );

          // The event is created before the plan itself. If creating the event throws, the plan is
          // never created and the output parameter stays unchanged.
          event.create( );
        }

        newMaintPlan.create( );

        // Set only after both creates succeed; on any SAException or early return the caller's
        // output parameter keeps its prior value.
        _newObject.value = newMaintPlan;

        return true;
      }
      catch ( SAException saException )
      {
        Support.showSAException( jdialog, saException );
        return false;
      }
    }

    /**
     * Invoked by Sybase Central to release memory used by this object.
     */
    public void releaseResources( )
    {
      // remove document listener from text components
      _copyNameTextField.getDocument( ).removeDocumentListener( this );

      _iconLabel = null;

      _originalPanel = null;
      _originalNameTextLabel = null;
      _originalNameLabel = null;

      _copyPanel = null;
      _copyNameTextLabel = null;
      _copyNameTextField = null;

      super.releaseResources( );
    }

    // DocumentListener interface methods

    /**
     * Enables/disables components on the page.
     */
    public void changedUpdate( DocumentEvent documentEvent )
    {
      enableComponents( );
    }

    /**
     * Enables/disables components on the page.
     */
    public void insertUpdate( DocumentEvent documentEvent )
    {
      enableComponents( );
    }

    /**
     * Enables/disables components on the page.
     */
    public void removeUpdate( DocumentEvent documentEvent )
    {
      enableComponents( );
    }
  }
}
