package welredex.sa.plugin.dialogs;

import com.sybase.asa.logon.ASAConnect;
import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyList;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPulseLabel;
import com.sybase.util.DialogUtils;
import com.sybase.util.SwingWorker;
import com.sybase.util.SybButton;
import com.sybase.util.SybChangeNotificationListener;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybListSelectionModel;

import welredex.sa.SADatabase;
import welredex.sa.SAServerUtils;
import welredex.sa.plugin.Connections;
import welredex.sa.plugin.ServerTC;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;

//#########################################################################################
//##
//##  CLASS:      UnloadDatabaseMessagesDialog
//##
//##  OVERVIEW:   This dialog is used to show the progress of an Unload Database.
//##              In addition, the dialog is also used to stop the database first.
//##
//#########################################################################################
public class UnloadDatabaseMessagesDialog extends SQLAnyBaseDialogController
{
    //=========================================================================================
    // CONSTANTS
    //=========================================================================================

    protected static final int PULSE_DELAY =                100;
    protected static final int PULSES_PER_MSG_FLUSH =       2;
    protected static final int MAX_MSG_COUNT =              10000;

    //=========================================================================================
    // ENUMERATIONS
    //=========================================================================================

    protected static enum Operation { STOP, UNLOAD };

    //=========================================================================================
    // PROTECTED VARIABLES
    //=========================================================================================

    /**
     *  Used to collect and display messages from the different utility operations.
     */
    protected final List<String> _messages = Collections.synchronizedList(new ArrayList<String>());

    /**
     *  Used to keep track of how many times the timer has pulsed in order to
     *  control when to call _flushMessages().
     */
    protected int _messagesPulseCount;

    /**
     *  Holds on to the parameters used to perform the unload.  Used for the unload data and
     *  unload database operations.
     */
    protected SAServerUtils.UnloadParms _unloadParameters;

    /**
     *  True if just the data is being unloaded, false if the entire database is being unloaded.
     */
    protected boolean _dataOnly;

    /**
     *  If non-null, this is the database that should be stopped before the unload operation.
     */
    protected SADatabase _stopDatabase;

    //#*****************************************************************************************
    //##
    //##  METHOD:     showDialog()
    //##
    //##  OVERVIEW:   This method is used to show this dialog modally.
    //##
    //#*****************************************************************************************
    public static boolean showDialog( //               [ATTRIBUTES]
                                    Window  parentWindow,
                                    SAServerUtils.UnloadParms  unloadParameters, //  This is the unload attributes.
                                    boolean  dataOnly,  //             This tells whether just the data is being unloaded.
                                    SADatabase  stopDatabase ) //      Keeps track of the databse that is supposed to be stopped before the unloading.
    //#*****************************************************************************************
    {
        SCDialogSupport f_dialogSupport = Support.createDialogSupport( parentWindow );

        UnloadDatabaseMessagesDialog f_dialog = new UnloadDatabaseMessagesDialog( f_dialogSupport,unloadParameters,dataOnly,stopDatabase );
        f_dialogSupport.setDialogController( f_dialog );
        f_dialogSupport.setTitle( Support.getString( dataOnly ? "UNLOAD_MESSAGES_DLG_WINT_UNLOADING_DATA" : "UNLOAD_MESSAGES_DLG_WINT_UNLOADING_DATABASE" ) );
        f_dialogSupport.setResizable( true );
        // The standard buttons are turned off because the page supplies its own Cancel/Close
        // button.
        f_dialogSupport.setStandardButtons( false );

        // Modal, so showDialog() does not return until the dialog closes.
        f_dialogSupport.setModal( true );

        boolean f_result = f_dialogSupport.render();

        return f_result;
    }

    //=========================================================================================
    // CONSTRUCTOR
    //=========================================================================================

    //#*****************************************************************************************
    //##
    //##  METHOD:     UnloadDatabaseMessagesDialog()
    //##
    //##  OVERVIEW:   Protected constructor to enforce the use of the static showDialog() method.
    //##
    //#*****************************************************************************************
    protected UnloadDatabaseMessagesDialog( //                          [ATTRIBUTES]
                                          SCDialogSupport  dialogSupport, //          The dialog support for this dialog.
                                          SAServerUtils.UnloadParms  unloadParameters, //          This is the parameters used to perform the unload.
                                          boolean  dataOnly, //                      This holds whether just the data is being unloaded.
                                          SADatabase  stopDatabase ) //               If not null, this is the database to stop before the unloading of the database.
    //#*****************************************************************************************
    {
        // A single page slot is reserved; it is filled in once the fields are set.
        super( dialogSupport, new SCPageController[ 1 ] );
        _unloadParameters = unloadParameters;
        _dataOnly = dataOnly;
        _stopDatabase = stopDatabase;

        // The page must be built only after the three fields above are set, because the DialogPage
        // constructor starts the worker right away and the worker reads _stopDatabase,
        // _unloadParameters and _dataOnly.
        _pageControllers[ 0 ]  =
            _page = new DialogPage( dialogSupport );
    }

    //#*****************************************************************************************
    //##
    //##  METHOD:     addMessage()
    //##
    //##  OVERVIEW:   Adds the specified message to the collection for display.
    //##
    //#*****************************************************************************************
    void addMessage( //                                 [ATTRIBUTES]
                   String  message ) // This is the message to add.
    //#*****************************************************************************************
    {
        synchronized( _messages )
        {
            // Messages are only queued here; they appear in the list on the next flush, on the UI
            // thread.
            _messages.add( message );
        }
    }

    //#*****************************************************************************************
    //##
    //##  METHOD:     _closeDialog()
    //##
    //##  OVERVIEW:   Special implementation used when the _cancelCloseButton is pressed OR
    //##              the dialog completes without errors and the _closeWhenCompletedCheckBox
    //##              check box is selected.
    //##
    //#*****************************************************************************************
    protected void _closeDialog()
    //#*****************************************************************************************
    {
        // This method can be reached from the button, from onCancel() and from finished(); the
        // guard makes any call after the first do nothing.
        if( areResourcesReleased() )
            return; //- already released resources so do nothing

        // The unload is cancelled only while it is still running; after completion the worker has
        // nothing to interrupt.
        if( !_hasCompleted )
            _page._cancelUnload();

        _page._saveProfileSetting();
        // The dialog result passed here becomes the return value of render() in showDialog(), so
        // the caller gets true only on success.
        _dialogSupport.closeDialog( _wasSuccessful );
        _dialogSupport.releaseResources();
    }

    //#*****************************************************************************************
    //##
    //##  METHOD:     onCancel()
    //##
    //##  OVERVIEW:   Closes the dialog, cancelling the unload if it has not yet completed.
    //##
    //#*****************************************************************************************
    public boolean onCancel()
    //#*****************************************************************************************
    {
        _closeDialog();
        return super.onCancel();
    }

    //#*****************************************************************************************
    //##
    //##  METHOD:     releaseResources()
    //##
    //##  OVERVIEW:   Called when we want to release any acquired resources. Once this method is
    //##              called, this object cannot be used for anything else.
    //##
    //#*****************************************************************************************
    public void releaseResources()
    //#*****************************************************************************************
    {
        // After this the outer dialog's unload parameters, operation and page are gone, so nothing
        // may call _closeDialog() work that uses them; the areResourcesReleased() guard covers
        // that.
        _unloadParameters = null;
        _operation = null;
        _page = null;
        super.releaseResources();
    }


    //=========================================================================================
    // PUBLIC METHODS
    //=========================================================================================

    public void messageReceived( String  message )
    {

       // Incoming messages go through the same queue as the dialog's own messages.
       addMessage(message);
    }

    //=========================================================================================
    // PROTECTED VARIABLES
    //=========================================================================================

    /**
     *  The operation currently being performed: stopping the database before unloading,
     *  or the unload itself.
     */
    protected Operation _operation;

    /**
     *  Indicates when the operation has finished performing its actions.  This is
     *  true if the operation failed or succeeded.
     */
    protected boolean _hasCompleted;

    /**
     *  True if the operation was successful.
     */
    protected boolean _wasSuccessful;

    /**
     *  Indicates if the user hit the cancel button.
     */
    protected boolean _wasCancelled;

    /**
     *  The single page of this dialog.
     */
    protected DialogPage _page;

    //=========================================================================================
    // PROTECTED INNER CLASSES
    //=========================================================================================

    protected class DialogPage
        extends SQLAnyBasePageController
        implements ActionListener, SybChangeNotificationListener
    {
        //=========================================================================================
        // PROTECTED VARIABLES
        //=========================================================================================

        /**
         *  THis is a worker thread to perform an entire operation required for this dialog.
         */
        protected SwingWorker _worker;

        /**
         *  This is the timer used to perform updates of the dialog asychronously.  It is also
         *  used to tell how long the operation is taking by it's pulse.
         */
        protected Timer _timer;

        /**
         *  These are all the widgets on this page.
         */
        protected SQLAnyLabel _messagesTextLabel;
        protected SQLAnyList<String> _messagesList =
            new SQLAnyList<String>();
        protected SQLAnyLabel _statusTextLabel;
        protected SQLAnyLabel _statusLabel;
        protected SQLAnyPulseLabel _pulseLabel;
        protected SybCheckBox _closeWhenCompletedCheckBox;
        protected SybButton _cancelCloseButton;

        //=========================================================================================
        // PROTECTED METHODS
        //=========================================================================================

        //#*****************************************************************************************
        //##
        //##  METHOD:     DialogPage()
        //##
        //##  OVERVIEW:   Lays out the components of the page and starts the worker thread.
        //##
        //#*****************************************************************************************
        protected DialogPage( //           [ATTRIBUTES]
                              SCDialogSupport  dialogSupport )
        //#*****************************************************************************************
        {
            super( dialogSupport );
            _messagesList.setSelectionModel( new SybListSelectionModel() );
            _messagesList.getScrollPane().setPreferredSize( new Dimension( 400,150 ) );

            _messagesTextLabel = new SQLAnyLabel( Support.getString( "UTILITY_MESSAGES_DLG_LBCM_MESSAGES" ) );
            _messagesTextLabel.setLabelFor( _messagesList );

            _panel.add( _messagesTextLabel,0, 0,0, 1, 0,0, GridBagConstraints.WEST,GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            _panel.add( _messagesList.getScrollPane(),0, 1,0, 1, 1,1, GridBagConstraints.WEST,GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS );


            _statusTextLabel = new SQLAnyLabel( Support.getString( "LABC_STATUS" ) );
            _statusLabel = new SQLAnyLabel();
            _pulseLabel = new SQLAnyPulseLabel();

            _panel.add( _statusTextLabel,0, 2,1, 1, 0,0, GridBagConstraints.WEST,GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            _panel.add( _statusLabel,1, 2,1, 1, 0,0, GridBagConstraints.WEST,GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            _panel.add( _pulseLabel,2, 2,0, 1, 0,0, GridBagConstraints.WEST,GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );

            _closeWhenCompletedCheckBox =
                new SybCheckBox( Support.getString( "UTILITY_MESSAGES_DLG_CHKB_CLOSE_WHEN_COMPLETED" ) );
            _panel.add( _closeWhenCompletedCheckBox,0, 3,0, 1, 0,0, GridBagConstraints.WEST,GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );

            _cancelCloseButton = new SybButton( Support.getString( "BTTN_CANCEL" ) );
            // Sizing against a Close button keeps the button width fixed when its label changes
            // from Cancel to Close.
            DialogUtils.makeComponentsSameWidth( new SybButton[ ] { _cancelCloseButton,new SybButton( Support.getString( "BTTN_CLOSE" ) ) } );
            _panel.add( _cancelCloseButton,0, 4,0, 1, 0,0, GridBagConstraints.CENTER,GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );

            // Settings and listeners are set up before the worker starts so the first pulse and
            // the final update find them in place.
            _init();
            _startWorker();
        }

        //#*****************************************************************************************
        //##
        //##  METHOD:     _init()
        //##
        //##  OVERVIEW:   This method calls various methods to initialize the components of this
        //##              dialog.
        //##
        //#*****************************************************************************************
        protected void _init()
        //#*****************************************************************************************
        {
            // This preference key is the one written back in _saveProfileSetting().
            _closeWhenCompletedCheckBox.setSelected( Support.getBooleanPreference( Support.getProfile(),"CloseWizMessagesWindow",false ) );
            _cancelCloseButton.addActionListener( this );

            //- add us as a listener so we can veto selection changes in the messages list
            //- while the timer is running
            ( ( SybListSelectionModel )_messagesList.getSelectionModel() ).addChangeNotificationListener( this );
        }

        //#*****************************************************************************************
        //##
        //##  METHOD:     _startWorker()
        //##
        //##  OVERVIEW:   Starts the worker thread that stops the database (if requested) and
        //##              then performs the unload, and starts the timer that updates the dialog.
        //##
        //#*****************************************************************************************
        protected void _startWorker()
        //#*****************************************************************************************
        {
             // The dialog support is copied to a final local so the anonymous worker and its
             // Runnables can use it.
             final SCDialogSupport  f_dialogSupport = _dialogSupport;
            _worker =
                new SwingWorker( Thread.NORM_PRIORITY, false )
                {
                    public Object construct()
                    {
                        // stop database
                        try
                        {
                            if( _stopDatabase != null)
                            {
                                //- set the operation field to stopping
                                _operation = Operation.STOP;

                                //- on the EDT, update the status label
                                SwingUtilities.invokeAndWait(

                                    new Runnable()
                                    {
                                        public void run()
                                        {
                                            _statusLabel.setText( Support.getString( "LBLE_STOPPING" ) );
                                        }
                                    } );

                                // setup and stop database
                                ASAConnectionInfo info = new ASAConnectionInfo();
                                info.userid = _unloadParameters.userId;
                                info.setPassword(_unloadParameters.password);
                                info.serverName = _stopDatabase.getServer().getName();
                                info.databaseName = _stopDatabase.getName();
                                // The encryption key is added only when present and non-empty.
                                if((_unloadParameters.encryptionKey != null)
                                   && (_unloadParameters.encryptionKey.length() > 0))
                                {
                                    info.setDatabaseEncryptionKey( _unloadParameters.encryptionKey );
                                }
                                // UNC=YES is appended after the generated string, so it comes last
                                // in the connection string handed to ASAConnect.stopDatabase().
                                String connectionString = info.getConnectionString() + ";" + "UNC=YES";

                                // This is read before the stop request so that the branch below
                                // acts on the connection state from before the database was
                                // stopped.
                                final boolean f_wasConnected = _stopDatabase.isConnected();

                                //- call static method to only stop the database and not unload
                                if(!ASAConnect.stopDatabase(connectionString))
                                {
                                    final String f_databaseName = info.databaseName;
                                    SwingUtilities.invokeAndWait(

                                        new Runnable()
                                        {
                                            public void run()
                                            {
                                                addMessage( MessageText.format(
                                                    Support.getString( "UNLOAD_MESSAGES_DLG_ERRM_STOP_DATABASE_FAILED" ),
                                                    new Object[ ] { f_databaseName } ) );
                                                // This flush runs on the UI thread right away so the
                                                // stop failure is visible without waiting for the
                                                // next pulse.
                                                _flushMessages();
                                            }
                                        } );
                                }

                                //- on the EDT, disconnect from the database to make sure the connections are
                                //- dropped, or otherwise refresh the server tree item
                                SwingUtilities.invokeAndWait(

                                    new Runnable()
                                    {
                                        public void run()
                                        {
                                            // A database that had a connection is disconnected;
                                            // otherwise only the server's tree item is refreshed,
                                            // and only if one is found.
                                            if( f_wasConnected )
                                                Connections.disconnect( f_dialogSupport.getJDialog(),_stopDatabase,true );
                                            else
                                            {
                                                ServerTC serverTC =
                                                    Support.getProviderTC().getServerTC(
                                                        _stopDatabase.getServer() );

                                                if( serverTC != null )
                                                    serverTC.refresh();
                                            }
                                        }
                                    } );
                            }


                            //- set the operation field to unloading
                            _operation = Operation.UNLOAD;

                            //- on the EDT, update the status label
                            SwingUtilities.invokeAndWait(

                                new Runnable()
                                {
                                    public void run()
                                    {
                                        _statusLabel.setText( Support.getString( "LBLE_UNLOADING" ) );
                                    }
                                } );

                            //- call static method to perform the unload
                            SAServerUtils.unloadDatabase( UnloadDatabaseMessagesDialog.this,_dataOnly,_unloadParameters );
                            return null;
                        }
                        catch( Throwable e )
                        {
                            // The Throwable is returned rather than thrown so that finished() can
                            // read it through get(); a null result means both steps succeeded.
                            return e;
                        }
                    }

                    public void finished()
                    {
                        // After a cancel, _closeDialog() has already closed the dialog and
                        // released resources, so the page widgets may be null; this early return
                        // keeps finished() from touching them.
                        if( _wasCancelled )
                            return; //- do nothing - the dialog was cancelled

                        Throwable e = ( Throwable )get();

                        // The timer is stopped before the final flush so that no further pulse
                        // flushes or advances the pulse label after completion.
                        _timer.stop();
                        _pulseLabel.clear();

                        if( e == null )
                        {
                            _wasSuccessful = true; //- we succeeded

                            // This final flush shows any messages queued since the last timer
                            // pulse.
                            _flushMessages();

                            _statusLabel.setText( Support.getString( "UTILITY_MESSAGES_DLG_SENT_COMPLETED" ) );
                        }
                        else
                        {
                            //- get the message or if null then get the whole thing as a String
                            String message = e.getMessage();
                            // Some exceptions carry no message, so toString() is used to still
                            // show the exception class.
                            addMessage( ( message != null ) ? message : e.toString() );
                            _flushMessages();

                            _statusLabel.setText( Support.getString( "UTILITY_MESSAGES_DLG_SENT_FAILED" ) );
                        }

                        // Once this is true, a later _closeDialog() from the Close button no
                        // longer calls _cancelUnload().
                        _hasCompleted = true; //- we are done - succeeded or not
                        // The same button is reused and still routes to _closeDialog(); only its
                        // label changes here.
                        _cancelCloseButton.setText( Support.getString( "BTTN_CLOSE" ) );

                        //- change the default button now to be "Close"
                        f_dialogSupport.getJDialog().getRootPane().setDefaultButton( _cancelCloseButton );

                        //- if the operation was successful AND the user requested the window to be
                        //- closed when completed, then close this dialog
                        if( _wasSuccessful && _closeWhenCompletedCheckBox.isSelected() )
                            _closeDialog();
                    }
                };

            // The worker starts before the timer exists; finished() runs later on the UI thread,
            // where _timer has been assigned.
            _worker.start();

            //- create the timer used to update the label's
            _timer = new Timer( PULSE_DELAY,this );
            // The page itself listens to the timer; actionPerformed() tells timer pulses from
            // button presses by their source.
            _timer.start();
        }

        //#*****************************************************************************************
        //##
        //##  METHOD:     _updateMessageDialog()
        //##
        //##  OVERVIEW:   Called whenever the _timer pulses - it advances the _pulseLabel and,
        //##              every PULSES_PER_MSG_FLUSH pulses, flushes the collected messages.
        //##
        //#*****************************************************************************************
        protected void _updateMessageDialog()
        //#*****************************************************************************************
        {
            try
            {
                _messagesPulseCount++; //- hold on to how many pulses we've received

                _pulseLabel.nextImage();

                // With PULSE_DELAY at 100 ms and PULSES_PER_MSG_FLUSH at 2, queued messages reach
                // the list about every 200 ms while the pulse label advances every 100 ms.
                if( _messagesPulseCount == PULSES_PER_MSG_FLUSH )
                {
                    _flushMessages();
                    // The count is reset only after a flush, so it cycles 1, 2, 1, 2 and never
                    // passes PULSES_PER_MSG_FLUSH.
                    _messagesPulseCount = 0;
                }
            }
            catch( Throwable e )
            {
                //  ignore and try to continue
            }
        }

        //#*****************************************************************************************
        //##
        //##  METHOD:     _flushMessages()
        //##
        //##  OVERVIEW:   This is a convenience method to display the contents of the _messages
        //##              list - it clears the _messages list after
        //##
        //#*****************************************************************************************
        protected void _flushMessages()
        {
            // This quick check avoids taking the lock on every pulse when nothing is queued;
            // size() on a synchronized list locks on its own.
            if( _messages.size() == 0 )
                return;

            // Iterating a synchronized list needs the list's own lock held; addMessage() locks the
            // same object, so no message can be added between the copy and clear() and then lost.
            synchronized( _messages )
            {
                for( String message : _messages )
                {
                    // The list holds at most MAX_MSG_COUNT (10000) lines; after that the oldest
                    // line is dropped for each new one, so 10005 messages leave lines 6 to 10005.
                    if( _messagesList.getItemCount() == MAX_MSG_COUNT )
                        _messagesList.removeItem( 0 );

                    _messagesList.addItem( message );
                }

                //- clear the _messages list
                _messages.clear();

                //- now have the _messagesList scroll to the added message
                int i = _messagesList.getItemCount() - 1;
                // The view scrolls to the last item so the newest message is visible.
                _messagesList.scrollRectToVisible( _messagesList.getCellBounds( i,i ) );
            }
        }

        //#*****************************************************************************************
        //##
        //##  METHOD:     _saveProfileSetting()
        //##
        //##  OVERVIEW:   This method is used to save our selection for the
        //##              "Close When Completed" check box so that the next time the user opens
        //##              the dialog, their selection will be remembered.
        //##
        //#*****************************************************************************************
        protected void _saveProfileSetting()
        //#*****************************************************************************************
        {
           // The same key is read in _init() the next time the dialog opens.
           Support.setBooleanPreference(Support.getProfile(),"CloseWizMessagesWindow",_closeWhenCompletedCheckBox.isSelected());


        }

        //#*****************************************************************************************
        //##
        //##  METHOD:     _cancelUnload()
        //##
        //##  OVERVIEW:   This method is used to drop the connection (and thus cancel the Unload
        //##              operation).
        //##
        //#*****************************************************************************************
        protected void _cancelUnload()
        //#*****************************************************************************************
        {
            // The timer is stopped first so that no pulse runs against a page that is about to be
            // released.
            _timer.stop();

            //- drop the named connection used to perform the unload operation if the
            //- unload is being done on a connected database
            if( _unloadParameters.isConnectedDatabase )
                Connections.dropNamedConnection( _unloadParameters.database,_unloadParameters.connectionName );

            //- set this flag indicating that we've been cancelled by the user so that our worker
            //- thread doesn't update the dialog once it's no longer blocked on a server call
            _wasCancelled = true;
        }

        //#*****************************************************************************************
        //##
        //##  METHOD:     releaseResources()
        //##
        //##  OVERVIEW:   This method is called to release any resources used by this Page
        //##              Controller and it's components.
        //##
        //#*****************************************************************************************
        public void releaseResources()
        //#*****************************************************************************************
        {
            // The listeners are detached before the fields are cleared so no event reaches a page
            // with null widgets.
            _cancelCloseButton.removeActionListener( this );
            ( ( SybListSelectionModel )_messagesList.getSelectionModel() ).removeChangeNotificationListener( this );

            _worker = null;
            _timer = null;
            _messagesTextLabel = null;
            _messagesList = null;
            _statusTextLabel = null;
            _statusLabel = null;
            _pulseLabel = null;
            _closeWhenCompletedCheckBox = null;
            _cancelCloseButton = null;

            super.releaseResources();
        }

        //=========================================================================================
        // OVERRIDDEN METHODS
        //=========================================================================================

        public void actionPerformed( //   [ATTRIBUTES]
                                     ActionEvent  event ) // Details of the event.
        {
            Object f_source = event.getSource();

            //- if _timer pulsed - then we want to update the appropriate dialog
            if( f_source == _timer )
                _updateMessageDialog();

            //- if the user pressed the cancel/close button
            else if( f_source == _cancelCloseButton )
                _closeDialog();
        }

        //#*****************************************************************************************
        //##
        //##  METHOD:     notifyChange()
        //##
        //##  OVERVIEW:   Sometimes the user can select/deselect an element in the _messagesList.
        //##              While the _timer is running, such selection changes are rejected.
        //##
        //#*****************************************************************************************
        public boolean notifyChange( //                      [ATTRIBUTES]
                                         ChangeEvent  event ) // Details of the event.
        {
            // While the timer runs, the list keeps being appended and scrolled to its end, so user
            // selection changes are vetoed; once the timer stops, selection is allowed.
            if( event.getSource() == _messagesList.getSelectionModel() && _timer.isRunning() )
                return false; //- reject the selection change while the timer is running

            return true; //- allow the selection change
        }
    }
}
