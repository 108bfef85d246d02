/*
 * Runs database creation on a background SwingWorker while showing the server's messages, a status
 * line and an animated pulse label, all in a modal dialog. Creation starts from the page
 * constructor, so it begins as soon as the dialog is built. A single button acts as Cancel while
 * the work runs and as Close afterward. The outer flags _hasCompleted, _wasSuccessful and
 * _wasCancelled are shared between the two workers and _closeDialog. The result of showDialog is
 * _wasSuccessful as passed to closeDialog. Whichever worker finishes last removes the message
 * listener and stops the pulse timer.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.MessageEvent;
import com.sybase.sqlanywhere.util.MessageListener;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPulseLabel;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.util.DialogUtils;
import com.sybase.util.SwingWorker;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;

import welredex.sa.SAServer;
import welredex.sa.SAServerUtils;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

//
// Shows messages and status while creating a database.
//
public class CreateDatabaseMessagesDialog
    extends SQLAnyBaseDialogController
{
    //
    // Displays the messages dialog, returning true if the database
    // was created. The dialog is closed when the method returns.
    //
    public static boolean showDialog( Window owner, SAServer server,
                                      SAServerUtils.CreateDatabaseParms createDatabaseParms )
    {
        // Delegates to the overload with the default localized title.
        return showDialog( owner, server, createDatabaseParms,
                           Support.getString( "DATABASE_MESSAGES_DLG_WINT" ));
    }
    //
    // Extended version to allow customizing the dialog Title.
    //
    public static boolean showDialog( Window owner, SAServer server,
                                      SAServerUtils.CreateDatabaseParms createDatabaseParms,
                                      String dialogTitle )
    {
        SCDialogSupport dialogSupport = Support.createDialogSupport( owner );

        dialogSupport.setDialogController( new CreateDatabaseMessagesDialog(
            dialogSupport, server, createDatabaseParms ));

        dialogSupport.setTitle( dialogTitle );
        dialogSupport.setResizable( true );
        // The dialog has no standard buttons; the page's own Cancel/Close button and cancel() are
        // the only ways out.
        dialogSupport.setStandardButtons( false );
        dialogSupport.setModal( true );

        return dialogSupport.render();
    }

    protected CreateDatabaseMessagesDialog( SCDialogSupport dialogSupport, SAServer server, SAServerUtils.CreateDatabaseParms createDatabaseParms )
    {
        super( dialogSupport, new SCPageController[ 1 ] );

        _server = server;
        _parms = createDatabaseParms;

        // A typed reference is kept in _page because _closeDialog calls methods that exist only on
        // DialogPage.
        _pageControllers[ 0 ] = _page = new DialogPage( dialogSupport );
    }

    protected boolean _closeDialog()
    {
        // While work is running, this starts a cancel and returns false, so the dialog stays open.
        // The cancel worker's finished sets _hasCompleted and calls back here, and the call then
        // takes the close branch.
        if( _hasCompleted == false )
        {
            // Cancel.
            _page._startCancelWorker();
            return( false );
        }
        else
        {
            // The checkbox preference is saved only when the dialog really closes, not when a
            // cancel is requested.
            _page._saveProfileSetting();

            // After a failure or a cancel, _wasSuccessful is still false, so render returns false.
            _dialogSupport.closeDialog( _wasSuccessful );
            _dialogSupport.releaseResources();

            return( true );
        }
    }
    //
    // While the creation is still running, this starts cancelling it
    // and keeps the dialog open until the cancellation has finished.
    //
    public boolean cancel()
    {
        // Returns false while creation is running, because closing then waits for the cancel
        // worker.
        return( _closeDialog() );
    }

    public void releaseResources()
    {
        // Clears the server, the parameters and the page reference before the base class releases
        // its pages.
        _server = null;
        _parms = null;
        _page = null;

        super.releaseResources();
    }
    // MessagesDialog.DialogPage -----------------------------------------------------------------
    protected class DialogPage
        extends SQLAnyBasePageController
        implements MessageListener, ActionListener
    {
        protected DialogPage( SCDialogSupport dialogSupport )
        {
            super( dialogSupport );

            // Messages section.
            _messagesTextArea.setEditable( false );
            // Sets the starting size of the message area; it takes both weights of 1.0, so it
            // absorbs any resizing.
            _messagesTextArea.getScrollPane().setPreferredSize( new Dimension( 400, 150 ));

            _messagesTextLabel = new SQLAnyLabel( Support.getString( "UTILITY_MESSAGES_DLG_LBCM_MESSAGES" ));
            _messagesTextLabel.setLabelFor( _messagesTextArea );

            _panel.add( _messagesTextLabel, 0, 0, 0, 1, 0.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            _panel.add( _messagesTextArea.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS );

            // Status.
            _statusTextLabel = new SQLAnyLabel( Support.getString( "LABC_STATUS" ));
            _statusLabel = new SQLAnyLabel();
            _pulseLabel = new SQLAnyPulseLabel();

            _panel.add( _statusTextLabel, 0, 2, 1, 1, 0.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            _panel.add( _statusLabel, 1, 2, 1, 1, 0.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            // The pulse label ends row 2, after the status caption and text.
            _panel.add( _pulseLabel, 2, 2, 0, 1, 0.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );

            //
            // The checkbox and button.
            //
            _closeWhenCompletedCheckBox = new SybCheckBox( Support.getString( "UTILITY_MESSAGES_DLG_CHKB_CLOSE_WHEN_COMPLETED" ));
            _panel.add( _closeWhenCompletedCheckBox, 0, 3, 0, 1, 0.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );

            _cancelCloseButton = new SybButton( Support.getString( "BTTN_CANCEL" ));

            // Size the button to fit both its Cancel and Close captions.
            SybButton[] bttns = { _cancelCloseButton, new SybButton( Support.getString( "BTTN_CLOSE" )) };

            // Widens both buttons to the wider caption, so the button does not change size when
            // its text switches from Cancel to Close.
            DialogUtils.makeComponentsSameWidth( bttns );
            _panel.add( _cancelCloseButton, 0, 4, 0, 1, 0.0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );

            // _init must run before _startWorker so the message listener is in place before
            // creation can emit anything.
            _init();
            _startWorker();
        }

        protected void _init()
        {
            // Restores the checkbox from the profile, defaulting to false; _saveProfileSetting
            // writes it back on close.
            _closeWhenCompletedCheckBox.setSelected( Support.getBooleanPreference(
                Support.getProfile(), "CloseWizMessagesWindow", false ));

            _cancelCloseButton.addActionListener( this );

            // Server messages arrive through messageReceived; whichever worker's finished runs
            // removes this listener.
            _server.getSAConnection().addMessageListener( this );
        }

        protected void _startWorker()
        {
            // The captured final local gives the anonymous worker the dialog support it needs to
            // set the default button.
            final SCDialogSupport dialogSupport = _dialogSupport;
            _statusLabel.setText( Support.getString( "LBLE_CREATING" ) );

            _worker = new SwingWorker( Thread.MIN_PRIORITY, false )
            {
                public Object construct()
                {
                    try
                    {
                        // Background SQL is off for the duration of the creation, and the finally
                        // block turns it back on even when creation throws.
                        Support.setBackgroundSQLEnabled( false );

                        SAServerUtils.createDatabase( _server, _parms );
                    }
                    catch( Throwable t )
                    {
                        // A failure is returned as the worker's result instead of being thrown;
                        // finished reads it with get(), where null means success.
                        return( t );
                    }
                    finally
                    {
                        Support.setBackgroundSQLEnabled( true );
                    }

                    return( null );
                }
                public void finished()
                {
                    // Once a cancel has started, the cancel worker owns cleanup and closing, so
                    // this worker does nothing more.
                    if( _wasCancelled )
                    {
                        return;
                    }

                    Throwable t = (Throwable)get();

                    _server.getSAConnection().removeMessageListener( DialogPage.this );

                    _timer.stop();
                    _pulseLabel.clear();

                    if( t == null )
                    {
                        _wasSuccessful = true;
                        _statusLabel.setText( Support.getString( "UTILITY_MESSAGES_DLG_SENT_COMPLETED" ));
                    }
                    else
                    {
                        // Shows the exception message, or its toString when the message is null,
                        // followed by a line naming the database file that failed.
                        String msg = t.getMessage();
                        _addMessage( msg != null ? msg : t.toString() );

                        _addMessage( MessageText.format( Support.getString( "DATABASE_MESSAGES_DLG_ERRM_CREATE_FAILED" ),
                                                         new Object[]{ _parms.databaseFileName } ));

                        _statusLabel.setText( Support.getString( "UTILITY_MESSAGES_DLG_SENT_FAILED" ));
                    }

                    // From here on, _closeDialog closes the dialog instead of cancelling.
                    _hasCompleted = true;

                    // Change the cancel button to Close, and make it the default button.
                    _cancelCloseButton.setText( Support.getString( "BTTN_CLOSE" ) );
                    dialogSupport.getJDialog().getRootPane().setDefaultButton( _cancelCloseButton );

                    // The dialog closes on its own only after success with the box checked; after
                    // a failure it stays open so the messages can be read.
                    if( _wasSuccessful &&
                         _closeWhenCompletedCheckBox.isSelected() )
                    {
                        // Complete.
                        _closeDialog();
                    }
                }
            };
            _worker.start();

            // Start a timer to animate the pulse label.
            _timer = new Timer( 100, this );
            _timer.start();
        }
        //
        // Appends the message on the event thread; any failure while
        // appending is ignored.
        //
        protected void _addMessage( final String message )
        {
            // The append always runs on the event thread, whichever thread called _addMessage.
            SwingUtilities.invokeLater( new Runnable()
            {
                public void run()
                {
                    try
                    {
                        _messagesTextArea.append( message );
                        _messagesTextArea.append( "\n" );
                    }
                    catch( Throwable t )
                    {
                    }
                }
            } );
        }

        protected void _updatePulseLabel()
        {
            try
            {
                // Any failure while advancing the animation is ignored.
                _pulseLabel.nextImage();
            }
            catch( Throwable t )
            {
            }
        }

        protected void _saveProfileSetting()
        {
            Support.setBooleanPreference(
                Support.getProfile(), "CloseWizMessagesWindow",
                _closeWhenCompletedCheckBox.isSelected() );
        }
        //
        // Starts a worker to cancel the running statement. The dialog is
        // closed after the cancellation completes or fails.
        //
        protected void _startCancelWorker()
        {
            // Stops repeated Cancel clicks or close attempts from starting a second cancel worker;
            // the button is also disabled below.
            if( _wasCancelled )
            {
                return;
            }

            _wasCancelled = true;
            _cancelCloseButton.setEnabled( false );

            _statusLabel.setText( Support.getString( "LBLE_CANCELING" ) );

            _cancelWorker = new SwingWorker( Thread.MIN_PRIORITY, false )
            {
                public Object construct()
                {
                    try
                    {
                        Support.setBackgroundSQLEnabled( false );

                        // Asks the server to cancel the creation statement running on the other
                        // worker.
                        _server.cancelCurrentStatement();
                    }
                    catch( Throwable t )
                    {
                        return( t );
                    }
                    finally
                    {
                        Support.setBackgroundSQLEnabled( true );
                    }

                    return( null );
                }
                public void finished()
                {
                    _server.getSAConnection().removeMessageListener( DialogPage.this );

                    _timer.stop();
                    _pulseLabel.clear();

                    // finished does not read the worker's result, so the dialog closes whether or
                    // not the cancel succeeded. The creation worker returns early once
                    // _wasCancelled is set, so _wasSuccessful stays false here.
                    _hasCompleted = true;

                    _closeDialog();
                }
            };
            _cancelWorker.start();
        }

        public void releaseResources()
        {
            // Detaches the button listener and drops references to the workers, the timer and the
            // components.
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

            super.releaseResources();
        }

        // *** Messages Listener Interface. ----------------------------------------------------

        public boolean messageReceived( MessageEvent e )
        {
            // Events of type -1 return false and are not shown; every other message is appended
            // and returns true.
            if( e.getType() == -1 )
            {
                // Messages of type -1 are not handled here.
                return( false );
            }

            _addMessage( e.getMessage() );
            return( true );
        }

        // *** ActionListener Interface. -------------------------------------------------------

        public void actionPerformed( ActionEvent e )
        {
            Object source = e.getSource();

            // The timer and the button share this listener, so the source decides whether to
            // animate or to close (which cancels while the work is running).
            if( source == _timer )
            {
                _updatePulseLabel();
            }
            else if( source == _cancelCloseButton )
            {
                // Close.
                _closeDialog();
            }
        }

        // Messages.
        protected SwingWorker _worker;
        /**
         * Set only once a cancel is requested; it runs the cancel outside the event thread.
         */
        protected SwingWorker _cancelWorker;
        /**
         * Stopped by whichever worker's finished runs; it is not restarted.
         */
        protected Timer _timer;

        protected SQLAnyLabel _messagesTextLabel;
        /**
         * Created with the field, so its scroll pane can be laid out in the constructor.
         */
        protected SQLAnyTextArea _messagesTextArea = new SQLAnyTextArea();
        protected SQLAnyLabel _statusTextLabel;
        protected SQLAnyLabel _statusLabel;
        protected SQLAnyPulseLabel _pulseLabel;

        protected SybCheckBox _closeWhenCompletedCheckBox;
        /**
         * Reads Cancel until creation completes, then Close.
         */
        protected SybButton _cancelCloseButton;
    }
    // MessagesDialog ----------------------------------------------------------------------
    protected SAServer _server;
    protected SAServerUtils.CreateDatabaseParms _parms;

    protected CreateDatabaseMessagesDialog.DialogPage _page;
    /**
     * Set by either worker's finished; it decides whether _closeDialog cancels or closes.
     */
    protected boolean _hasCompleted;
    /**
     * Set only when creation finished without a throwable and no cancel was requested.
     */
    protected boolean _wasSuccessful;
    /**
     * Set by _startCancelWorker; it makes the creation worker's finished a no-op and blocks
     * further cancels.
     */
    protected boolean _wasCancelled;
}
