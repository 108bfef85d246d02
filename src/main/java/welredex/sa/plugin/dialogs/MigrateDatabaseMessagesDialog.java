package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.MessageEvent;
import com.sybase.sqlanywhere.util.MessageListener;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPulseLabel;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.util.DialogUtils;
import com.sybase.util.SwingWorker;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAServerUtils;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * MigrateDatabaseMessagesDialog is an Sybase Central dialog that migrates
 * a database in a background thread and shows the messages sent by the
 * server during the operation.
 * <p>
 * To show the dialog, call the static {@link MigrateDatabaseMessagesDialog#showDialog}
 * method. After the dialog has been closed, check whether the return value
 * is true.
 */
public class MigrateDatabaseMessagesDialog
  extends SQLAnyBaseDialogController
{
  // data members

  /**
   * The database to migrate.
   */
  protected SADatabase _database;

  /**
   * The parameters used to migrate the database.
   */
  protected SAServerUtils.MigrateDatabaseParms _parms;

  /**
   * The migration (or its cancellation) has finished.
   */
  protected boolean _hasCompleted;

  /**
   * The migration finished without error.
   */
  protected boolean _wasSuccessful;

  /**
   * The database migration was cancelled.
   */
  protected boolean _wasCancelled;

  /**
   * The page on the dialog.
   */
  protected DialogPage _page;

  // constructors

  /**
   * Constructs and shows a modal MigrateDatabaseMessagesDialog in a dialog
   * box.
   *
   * @param owner
   *  the parent Dialog or Frame that owns the dialog, or null.
   * @param database
   *  the database to migrate.
   * @param parms
   *  the parameters used to migrate the database.
   *
   * @return
   *  true if it successfully migrated the database file;
   *  false otherwise.
   */
  public static boolean showDialog( Window owner, SADatabase database, SAServerUtils.MigrateDatabaseParms parms )
  {
    SCDialogSupport dialogSupport = Support.createDialogSupport( owner );
    dialogSupport.setDialogController( new MigrateDatabaseMessagesDialog( dialogSupport, database, parms ) );

    dialogSupport.setTitle( Support.getString( "MIGRATE_MESSAGES_DLG_WINT" ) );
    dialogSupport.setResizable( true );
    dialogSupport.setStandardButtons( false );
    dialogSupport.setModal( true );

    return dialogSupport.render( );
  }

  /**
   * Protected constructor.
   */
  protected MigrateDatabaseMessagesDialog( SCDialogSupport dialogSupport, SADatabase database, SAServerUtils.MigrateDatabaseParms parms )
  {
    super( dialogSupport, new SCPageController[ 1 ] );

    // save members
    _database = database;
    _parms = parms;

    // The page is also kept in _page so _closeDialog can reach its cancel and preference methods.
    _pageControllers[ 0 ] = _page = new DialogPage( dialogSupport );
  }

  // protected methods

  /**
   * Closes the dialog, or starts cancelling the migration if it has not
   * completed yet.
   */
  protected boolean _closeDialog( )
  {
    // While migration or cancellation is still running, a close request starts the cancellation
    // instead and keeps the dialog open. The real close happens later from a worker's finished().
    if ( !_hasCompleted )
    {
      _page._startCancelWorker( );
      return false;
    }

    _page._saveProfileSetting( );
    // The dialog result is true only when the migration finished without an error.
    _dialogSupport.closeDialog( _wasSuccessful );
    _dialogSupport.releaseResources( );

    return true;
  }

  // public methods

  /**
   * Invoked whenever the "Cancel" button is pressed.
   */
  public boolean cancel( )
  {
    return _closeDialog( );
  }

  /**
   * Invoked by Sybase Central to release memory used by this object.
   */
  public void releaseResources( )
  {
    _database = null;
    _parms = null;
    _page = null;

    super.releaseResources( );
  }

  // MigrateDatabaseMessagesDialog.DialogPage class

  /**
   * DialogPage is the page controller for this dialog.
   */
  protected class DialogPage
    extends SQLAnyBasePageController
    implements MessageListener, ActionListener
  {
    // data members

    protected SwingWorker _worker;

    protected SwingWorker _cancelWorker;

    /**
     * The timer that is used to update the pulse label asynchronously
     * from the thread that migrates the database.
     */
    protected Timer _timer;

    protected SQLAnyLabel _messagesTextLabel;
    protected SQLAnyTextArea _messagesTextArea;

    protected SQLAnyLabel _statusTextLabel;
    protected SQLAnyLabel _statusLabel;
    protected SQLAnyPulseLabel _pulseLabel;

    protected SybCheckBox _closeWhenCompletedCheckBox;
    protected SybButton _cancelCloseButton;

    // constructor

    /**
     * Protected constructor.
     */
    protected DialogPage( SCDialogSupport dialogSupport )
    {
      super( dialogSupport );

      _messagesTextArea = new SQLAnyTextArea( );
      _messagesTextArea.setEditable( false );
      _messagesTextArea.getScrollPane( ).setPreferredSize( new Dimension( 400, 150 ) );
      _messagesTextLabel = new SQLAnyLabel( Support.getString( "UTILITY_MESSAGES_DLG_LBCM_MESSAGES" ) );
      _messagesTextLabel.setLabelFor( _messagesTextArea );
      _panel.add( _messagesTextLabel,
                  0, 0, 0, 1,
                  0, 0,
                  GridBagConstraints.WEST,
                  GridBagConstraints.NONE,
                  SQLAnyPanelConstants.INSETS );
      _panel.add( _messagesTextArea.getScrollPane( ),
                  0, 1, 0, 1,
                  1, 1,
                  GridBagConstraints.WEST,
                  GridBagConstraints.BOTH,
                  SQLAnyPanelConstants.INSETS );

      _statusTextLabel = new SQLAnyLabel( Support.getString( "LABC_STATUS" ) );
      _statusLabel = new SQLAnyLabel( );
      _pulseLabel = new SQLAnyPulseLabel( );
      _panel.add( _statusTextLabel,
                  0, 2, 1, 1,
                  0, 0,
                  GridBagConstraints.WEST,
                  GridBagConstraints.NONE,
                  SQLAnyPanelConstants.INSETS );
      _panel.add( _statusLabel,
                  1, 2, 1, 1,
                  0, 0,
                  GridBagConstraints.WEST,
                  GridBagConstraints.NONE,
                  SQLAnyPanelConstants.INSETS );
      _panel.add( _pulseLabel,
                  2, 2, 0, 1,
                  0, 0,
                  GridBagConstraints.WEST,
                  GridBagConstraints.NONE,
                  SQLAnyPanelConstants.INSETS );

      _closeWhenCompletedCheckBox = new SybCheckBox( Support.getString( "UTILITY_MESSAGES_DLG_CHKB_CLOSE_WHEN_COMPLETED" ) );
      _panel.add( _closeWhenCompletedCheckBox,
                  0, 3, 0, 1,
                  0, 0,
                  GridBagConstraints.WEST,
                  GridBagConstraints.NONE,
                  SQLAnyPanelConstants.INSETS );

      _cancelCloseButton = new SybButton( Support.getString( "BTTN_CANCEL" ) );
      DialogUtils.makeComponentsSameWidth( new SybButton[ ]
                                           {
                                             _cancelCloseButton,
                                             new SybButton( Support.getString( "BTTN_CLOSE" ) )
                                           } );
      _panel.add( _cancelCloseButton,
                  0, 4, 0, 1,
                  0, 0,
                  GridBagConstraints.CENTER,
                  GridBagConstraints.NONE,
                  SQLAnyPanelConstants.INSETS );

      // initialize the page
      _init( );

      // start the worker thread that migrates the database
      _startWorker( );
    }

    // protected methods

    /**
     * Initializes the page.
     */
    protected void _init( )
    {
      // The checkbox starts from the stored "CloseWizMessagesWindow" preference, which defaults to
      // false. It is saved back only when the dialog actually closes.
      _closeWhenCompletedCheckBox.setSelected( Support.getBooleanPreference( Support.getProfile( ), "CloseWizMessagesWindow", false ) );

      _cancelCloseButton.addActionListener( this );

      // Server messages from the connection appear in the text area until the migration or the
      // cancel finishes and removes this listener.
      _database.getSAConnection( ).addMessageListener( this );
    }

    protected void _startWorker( )
    {
      final SCDialogSupport dialogSupport = _dialogSupport;

      _statusLabel.setText( Support.getString( "LBLE_MIGRATING" ) );

      _worker = new SwingWorker( Thread.MIN_PRIORITY, false )
      {
        public Object construct( )
        {
          try
          {
            // Background SQL is turned off while the migration runs and turned back on in finally,
            // whether the migration succeeds or throws.
            Support.setBackgroundSQLEnabled( false );

            SAServerUtils.migrateDatabase( _database, _parms );
          }
          catch ( Throwable throwable )
          {
            // The error is returned rather than thrown so finished() can get it with get() and
            // report it on the event thread.
            return throwable;
          }
          finally
          {
            Support.setBackgroundSQLEnabled( true );
          }

          return null;
        }

        public void finished( )
        {
          // Once a cancel has started, the cancel worker owns cleanup and closing, so this
          // completion is ignored to avoid doing that work twice.
          if ( _wasCancelled )
            return;

          // The value is null on success, or the Throwable caught in construct().
          Throwable throwable = ( Throwable ) get( );

          _database.getSAConnection( ).removeMessageListener( DialogPage.this );

          _timer.stop( );
          _pulseLabel.clear( );

          if ( throwable == null )
          {
            _wasSuccessful = true;
            _statusLabel.setText( Support.getString( "UTILITY_MESSAGES_DLG_SENT_COMPLETED" ) );
          }
          else
          {
            String message = throwable.getMessage( );
            // Some Throwables have a null message, so their toString() is shown instead.
            _addMessage( message != null ? message : throwable.toString( ) );

            _statusLabel.setText( Support.getString( "UTILITY_MESSAGES_DLG_SENT_FAILED" ) );
          }

          // Set before the tables and indexes are marked dirty, so the Close button and
          // _closeDialog work even if marking fails.
          _hasCompleted = true;

          try
          {
            // Migration may have changed tables and indexes, so their cached sets are marked dirty
            // whether it succeeded or failed.
            _database.getTableSet( ).markDirty( );
            _database.getIndexSet( ).markDirty( );
          }
          catch ( SAException saException )
          {
            Support.showSAException( getJDialog( ), saException );
          }

          _cancelCloseButton.setText( Support.getString( "BTTN_CLOSE" ) );

          dialogSupport.getJDialog( ).getRootPane( ).setDefaultButton( _cancelCloseButton );

          // The dialog closes by itself only after a successful migration with the box checked. A
          // failure stays open so its message can be read.
          if ( _wasSuccessful && _closeWhenCompletedCheckBox.isSelected( ) )
            _closeDialog( );
        }
      };

      _worker.start( );

      // Created after the worker starts. finished() and the cancel path stop this timer, so it
      // must exist before they run.
      _timer = new Timer( 100, this );
      _timer.start( );
    }

    protected void _addMessage( final String message )
    {
      // Messages can arrive on non-UI threads, so appending is moved to the Swing event thread.
      SwingUtilities.invokeLater( new Runnable( )
      {
        public void run( )
        {
          try
          {
            _messagesTextArea.append( message );
            _messagesTextArea.append( "\n" );
          }
          catch ( Throwable throwable )
          {
            // ignore
          }
        }
      } );
    }

    protected void _updatePulseLabel( )
    {
      try
      {
        _pulseLabel.nextImage( );
      }
      catch ( Throwable throwable )
      {
        // ignore
      }
    }

    protected void _saveProfileSetting( )
    {
      Support.setBooleanPreference( Support.getProfile( ), "CloseWizMessagesWindow", _closeWhenCompletedCheckBox.isSelected( ) );
    }

    protected void _startCancelWorker( )
    {
      // Repeated cancel or close requests while a cancel is in progress are ignored. Disabling the
      // button also blocks them.
      if ( _wasCancelled )
        return;

      _wasCancelled = true;

      _cancelCloseButton.setEnabled( false );

      _statusLabel.setText( Support.getString( "LBLE_CANCELING" ) );

      _cancelWorker = new SwingWorker( Thread.MIN_PRIORITY, false )
      {
        public Object construct( )
        {
          try
          {
            Support.setBackgroundSQLEnabled( false );

            // This cancels the statement now running on the database, which ends the migration.
            // The migration worker's own finished() then returns early because _wasCancelled is
            // set.
            _database.cancelCurrentStatement( );
          }
          catch ( Throwable throwable )
          {
            return throwable;
          }
          finally
          {
            Support.setBackgroundSQLEnabled( true );
          }

          return null;
        }

        public void finished( )
        {
          _database.getSAConnection( ).removeMessageListener( DialogPage.this );

          _timer.stop( );

          _pulseLabel.clear( );

          _hasCompleted = true;

          try
          {
            _database.getTableSet( ).markDirty( );
            _database.getIndexSet( ).markDirty( );
          }
          catch ( SAException saException )
          {
            Support.showSAException( getJDialog( ), saException );
          }

          // _hasCompleted is already true here, so this call really closes the dialog. On a cancel
          // it closes with a false result because _wasSuccessful was never set.
          _closeDialog( );
        }
      };

      _cancelWorker.start( );
    }

    // overridden methods

    /**
     * Invoked by Sybase Central to release memory used by this object.
     */
    public void releaseResources( )
    {
      _cancelCloseButton.removeActionListener( this );

      _worker = null;
      _cancelWorker = null;
      _timer = null;

      _messagesTextLabel = null;
      _messagesTextArea = null;

      _statusTextLabel = null;
      _statusLabel = null;
      _pulseLabel = null;

      _closeWhenCompletedCheckBox = null;
      _cancelCloseButton = null;

      super.releaseResources( );
    }

    // MessageListener interface methods

    /**
     * Invoked when a message is received.
     */
    public boolean messageReceived( MessageEvent messageEvent )
    {
      // Messages of type -1 are not shown and are reported as not handled.
      if ( messageEvent.getType( ) == -1 )
        return false;

      _addMessage( messageEvent.getMessage( ) );

      return true;
    }

    // ActionListener interface methods

    public void actionPerformed( ActionEvent actionEvent )
    {
      Object source = actionEvent.getSource( );

      // One listener serves both the 100 ms pulse timer and the Cancel/Close button, so the event
      // source decides which action runs.
      if ( source == _timer )
      {
        _updatePulseLabel( );
      }
      else if ( source == _cancelCloseButton )
      {
        _closeDialog( );
      }
    }
  }
}
