/*
 * Builds and runs a modal properties dialog for a database external environment, with a single
 * General page. showDialog creates the dialog support, constructs the controller, sets the title
 * and renders the dialog. The constructor reads the environment's built-in type and stores three
 * flags. The page reads these flags to decide which widgets to create, which get listeners and
 * which are later released. Edits mark the page modified. The page's deploy copies scope, location
 * and comment into the environment object, the dialog's deploy commits them with modify, and
 * cancel reverts them. The Test Configuration button may commit pending edits before it runs the
 * test.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.util.SybButton;
import com.sybase.util.SybRadioButton;

import welredex.sa.SAException;
import welredex.sa.SAExternalEnv;
import welredex.sa.SASecureFeature;
import welredex.sa.plugin.ExternalEnvTC;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Dialog controller holding one General page, with the environment and capability flags shared
 * with that page.
 */
public class ExternalEnvProperties extends SQLAnyBasePropertiesDialogController {

    //////////////////////////////////////////////////////////////////////////////
    // Static  MEMBERs
    //////////////////////////////////////////////////////////////////////////////

    /**
     * Shows the external environment properties dialog.
     *
     * @param  parent         Parent of the properties dialog.
     * @param  externalEnvIn  External environment.
     *
     * @return  If true, the properties were successfully modified.
     */
    public static boolean showDialog( Window parent, SAExternalEnv externalEnvIn ) {

        SCDialogSupport dialogSupport = Support.createDialogSupport( parent );

        // The constructor can throw SAException, from reading the built-in type or from the page's
        // initial load. In that case the error is reported, false is returned and the dialog is
        // never shown. An AssertionError from an unexpected scope is not caught here.
        try {
            dialogSupport.setDialogController( new ExternalEnvProperties( dialogSupport, externalEnvIn ) );
        }
        catch( SAException e ) {
            Support.handleSAException( parent, e );
            return( false );
        }

        // The resource pattern receives the environment's display name as its only argument.
        dialogSupport.setTitle( MessageText.format( Support.getString( "EXTENV_PROP_WINT" ), new Object[] { externalEnvIn.getDisplayName() } ) ); //$NON-NLS-1$
        dialogSupport.setResizable( true );
        dialogSupport.setStandardButtons( true );
        dialogSupport.setModal( true );

        // Returns whatever render reports, which the javadoc describes as true when the properties
        // were modified.
        return( dialogSupport.render() );
    }

    //////////////////////////////////////////////////////////////////////////////
    // PROTECTED MEMBERs
    //////////////////////////////////////////////////////////////////////////////

    /** External environment. */
    protected SAExternalEnv  _externalEnv;

    /** Built-in external environment type or null for a custom external environment. */
    protected SAExternalEnv.EnvType _builtinEnvType;

    /** True if external environment support single instance environments. */
    protected boolean    _isSingleInstanceSupported;

    /** True if external environment supports defining the location of a single instance environment. */
    protected boolean    _isSingleInstanceLocationSupported;

    /** True if the configuration of the external environment can be tested. */
    protected boolean    _isTestConfigurationSupported;

    //////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORs
    //////////////////////////////////////////////////////////////////////////////

    /**
     * Constructor.
     *
     * @param  dialogSupport  The dialog support for this dialog.
     * @param  externalEnv    The external environment.
     *
     * @throws  SAException  Thrown by the external environment's method.
     */
    protected ExternalEnvProperties( SCDialogSupport dialogSupport, SAExternalEnv externalEnv ) throws SAException {

        // The single page slot stays empty until the end of the constructor, because the page must
        // see the flags set below.
        super( dialogSupport, new SCPageController[1] );

        _externalEnv = externalEnv;
        // A null type marks a custom environment.
        _builtinEnvType = _externalEnv.getBuiltinEnvType();
        // For a custom environment the first two flags come out false and the test flag true. The
        // page then shows the scope as a plain label and still offers the Test Configuration
        // button.
        _isSingleInstanceSupported = ( _builtinEnvType != null && _builtinEnvType.isSingleInstanceSupported() );
        _isSingleInstanceLocationSupported = ( _builtinEnvType != null && _builtinEnvType.isSingleInstanceLocationSupported() );
        _isTestConfigurationSupported = ( _builtinEnvType == null || _builtinEnvType.isTestConfigurationSupported() );

        // Built last because the page's constructor reads _externalEnv and all three flags.
        _pageControllers[0] = new GeneralPage( dialogSupport );
    }

    //////////////////////////////////////////////////////////////////////////////
    // PUBLIC METHODs
    //////////////////////////////////////////////////////////////////////////////

    /** Called when the "OK" button is selected to deploy the changes. */
    public boolean deploy() {
        // modify commits the values the page copied into the environment. clearModified runs only
        // after a successful commit, so a failure leaves the dialog still marked modified.
        try {
            _externalEnv.modify();
            clearModified();
            return( true );
        }
        catch( SAException e ) {
            // The error is shown over this dialog, and false tells the caller that the commit
            // failed.
            Support.showSAException( getJDialog(), e );
            return( false );
        }
    }

    /** Called when the "Cancel" button hit. */
    public boolean cancel() {
        // Discards property changes held in the environment object that were never committed. It
        // always reports success.
        _externalEnv.revert();
        return( true );
    }

    /** Called to release all resources. */
    @Override
    public void releaseResources() {

        // Drops the references. The page's own releaseResources uses these fields and the flags,
        // so nothing should touch the page after this call.
        _externalEnv = null;
        _builtinEnvType = null;

        super.releaseResources();
    }

    //////////////////////////////////////////////////////////////////////////////
    // PROTECTED CLASSes
    //////////////////////////////////////////////////////////////////////////////

    protected class GeneralPage extends SQLAnyBasePropertiesPageController implements ItemListener, DocumentListener, ActionListener {

        protected SQLAnyLabel _iconLabel;

        protected SQLAnyLabel _nameLabel;

        protected SQLAnyLabel _typeTextLabel;
        protected SQLAnyLabel _typeLabel;

        protected SQLAnyLabel _scopeTextLabel;
        /**
         * Created only when single instance environments are supported; otherwise they stay null
         * and _scopeLabel is used instead.
         */
        protected SybRadioButton _scopeDatabaseRadioButton;
        protected SybRadioButton _scopeServerRadioButton;
        protected SQLAnyLabel _scopeLabel;

        protected SQLAnyLabel _locationTextLabel;
        /**
         * Editor for the environment's location; its trimmed text is written back by deploy.
         */
        protected SQLAnyFileNameEditor _locationFileNameEditor;

        protected SQLAnyLabel _supportsResultSetsTextLabel;
        protected SQLAnyLabel _supportsResultSetsLabel;

        protected SQLAnyLabel _commentTextLabel;
        protected SQLAnyTextArea _commentTextArea;

        /**
         * Null unless configuration testing is supported.
         */
        protected SybButton _testConfigurationButton;

        /**
         * Lays out rows from top to bottom: icon and name, type, scope, location, result-set
         * support, comment, and an optional test button, with separators between groups. It then
         * loads values through _init, whose SAException propagates to showDialog.
         */
        protected GeneralPage( SCDialogSupport dialogSupport ) throws SAException {

            super( dialogSupport, Support.getString( "TABP_GENERAL" ) ); //$NON-NLS-1$

            _iconLabel = new SQLAnyLabel();
            _panel.add( _iconLabel,
                          0, 0, 1, 1, 0, 0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS );

            _nameLabel = new SQLAnyLabel();
            _panel.add( _nameLabel,
                          1, 0, 0, 1, 0, 0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS );

            _panel.add( new JSeparator(),
                          0, 1, 0, 1, 0, 0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.HORIZONTAL,
                          SQLAnyPanelConstants.INSETS );

            _typeTextLabel = new SQLAnyLabel( Support.getString( "LABC_TYPE" ) ); //$NON-NLS-1$
            _typeLabel = new SQLAnyLabel();
            _panel.add( _typeTextLabel,
                          0, 2, 1, 1, 0, 0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS );

            _panel.add( _typeLabel,
                          1, 2, 0, 1, 0, 0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS );

            _panel.add( new JSeparator(),
                          0, 3, 0, 1, 0, 0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.HORIZONTAL,
                          SQLAnyPanelConstants.INSETS );

            _scopeTextLabel = new SQLAnyLabel( Support.getString( "LABC_SCOPE" ) ); //$NON-NLS-1$
            _panel.add( _scopeTextLabel,
                          0, 4, 1, 1, 0, 0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS );

            // The scope can be changed only when single instance environments are supported. The
            // two radio buttons then replace the read-only scope label.
            if( _isSingleInstanceSupported ) {

                _scopeDatabaseRadioButton = new SybRadioButton( Support.getString( "EXTENV_PROP_RADB_DATABASE" ) ); //$NON-NLS-1$
                _scopeServerRadioButton = new SybRadioButton( Support.getString( "EXTENV_PROP_RADB_SERVER" ) ); //$NON-NLS-1$
                // Grouping makes the two scopes mutually exclusive, so deploy can decide from the
                // server button alone.
                SQLAnyButtonGroup.createButtonGroup( new AbstractButton[] { _scopeDatabaseRadioButton, _scopeServerRadioButton } );

                _panel.add( _scopeDatabaseRadioButton,
                              1, 4, 1, 1, 0, 0,
                              GridBagConstraints.WEST,
                              GridBagConstraints.NONE,
                              SQLAnyPanelConstants.INSETS );

                _panel.add( _scopeServerRadioButton,
                              2, 4, 1, 1, 0, 0,
                              GridBagConstraints.WEST,
                              GridBagConstraints.HORIZONTAL,
                              SQLAnyPanelConstants.INSETS );
            }
            else {

                _scopeLabel = new SQLAnyLabel();
                _panel.add( _scopeLabel,
                              1, 4, 0, 1, 0, 0,
                              GridBagConstraints.WEST,
                              GridBagConstraints.NONE,
                              SQLAnyPanelConstants.INSETS );
            }

            _locationFileNameEditor = new SQLAnyFileNameEditor( Support.getString( "EXTENV_PROP_BTTE_BROWSE" ), //$NON-NLS-1$
                                                                4,
                                                                8L,
                                                                "exe" ); //$NON-NLS-1$
            _locationFileNameEditor.setDialogSupport( _dialogSupport );
            _locationFileNameEditor.getTextField().setPreferredWidth( 300 );

            _locationTextLabel = new SQLAnyLabel( Support.getString( "EXTENV_PROP_LBCM_LOCATION" ) ); //$NON-NLS-1$
            // Linking the label to the text field lets the label's mnemonic move focus into the
            // location field.
            _locationTextLabel.setLabelFor( _locationFileNameEditor.getTextField() );
            _locationFileNameEditor.alignLeftLabel( _locationTextLabel );
            _panel.add( _locationTextLabel,
                          0, 5, 1, 1, 0, 0,
                          GridBagConstraints.NORTHWEST,
                          GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS );

            // A horizontal weight of 1 gives the location editor the extra width when the dialog
            // is resized.
            _panel.add( _locationFileNameEditor,
                          1, 5, 0, 1, 1, 0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.HORIZONTAL,
                          SQLAnyPanelConstants.INSETS_NONE );

            _supportsResultSetsTextLabel = new SQLAnyLabel( Support.getString( "LABC_SUPPORTS_RESULT_SETS" ) ); //$NON-NLS-1$
            _supportsResultSetsLabel = new SQLAnyLabel();
            _panel.add( _supportsResultSetsTextLabel,
                          0, 6, 1, 1, 0, 0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS );

            _panel.add( _supportsResultSetsLabel,
                          1, 6, 0, 1, 0, 0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS );

            _panel.add( new JSeparator(),
                          0, 7, 0, 1, 0, 0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.HORIZONTAL,
                          SQLAnyPanelConstants.INSETS );

            _commentTextArea = new SQLAnyTextArea();
            _commentTextArea.getScrollPane().setPreferredSize( new Dimension( 250, 100 ) );
            _commentTextLabel = new SQLAnyLabel( Support.getString( "EXTENV_PROP_LBCM_COMMENT" ) ); //$NON-NLS-1$
            _commentTextLabel.setLabelFor( _commentTextArea ); // required for mnemonics to work
            _panel.add( _commentTextLabel,
                          0, 8, 1, 1, 0, 0,
                          GridBagConstraints.NORTHWEST,
                          GridBagConstraints.NONE,
                          SQLAnyPanelConstants.INSETS );

            // The comment area has weight in both directions and BOTH fill, so it absorbs all
            // extra space of the resizable dialog.
            _panel.add( _commentTextArea.getScrollPane(),
                          1, 8, 0, 1, 1, 1,
                          GridBagConstraints.WEST,
                          GridBagConstraints.BOTH,
                          SQLAnyPanelConstants.INSETS );

            // The test row and its separator exist only when testing is supported. Otherwise
            // _testConfigurationButton stays null.
            if( _isTestConfigurationSupported ) {

                _panel.add( new JSeparator(),
                              0, 9, 0, 1, 0, 0,
                              GridBagConstraints.WEST,
                              GridBagConstraints.HORIZONTAL,
                              SQLAnyPanelConstants.INSETS );

                _testConfigurationButton = new SybButton( Support.getString( "EXTENV_PROP_BTTN_TEST_CONFIGURATION" ) ); //$NON-NLS-1$

                _panel.add( _testConfigurationButton,
                              0, 10, 0, 1, 0, 0,
                              GridBagConstraints.EAST,
                              GridBagConstraints.NONE,
                              SQLAnyPanelConstants.INSETS );
            }

            // Runs only after every component exists, because _init fills and wires all of them.
            _init();
        }

        protected void _init() throws SAException {

            _locationFileNameEditor.setConnectionLocal( _externalEnv.getDatabase().getServer().isLocal() );
            _locationFileNameEditor.setAutoAppendDefaultExtensionEnabled( false );

            _iconLabel.setIcon( _externalEnv.getLargeIcon() );
            _nameLabel.setText( _externalEnv.getDisplayName() );
            _typeLabel.setText( _externalEnv.getDisplayType() );
            // Chooses between the radio buttons and the label using the same flag that decided
            // which of them were created.
            if( _isSingleInstanceSupported ) {

                // Only DATABASE and SERVER can be shown as a selection. Any other scope fails with
                // an AssertionError rather than leaving both buttons unselected.
                switch( _externalEnv.getScope() ) {

                    case DATABASE:
                        _scopeDatabaseRadioButton.setSelected( true );
                        break;

                    case SERVER:
                        _scopeServerRadioButton.setSelected( true );
                        break;

                    default:
                        throw new java.lang.AssertionError( "Unexpected scope:" + _externalEnv.getScope() ); //$NON-NLS-1$
                }
            }
            else {

                // A fixed scope is shown as its localized name.
                _scopeLabel.setText( _externalEnv.getScope().getLocalizedName() );
            }
            _locationFileNameEditor.setFileName( _externalEnv.getLocation() );
            _supportsResultSetsLabel.setText( Support.getYesNoString( _externalEnv.getSupportsResultSets() ) );
            _commentTextArea.setText( _externalEnv.getComment() );

            // Listeners are attached only after the values are loaded. Otherwise setSelected and
            // setText would fire events and mark the page modified before the user changes
            // anything.
            if( _isSingleInstanceSupported ) {

                _scopeDatabaseRadioButton.addItemListener( this );
                _scopeServerRadioButton.addItemListener( this );
            }

            _locationFileNameEditor.addDocumentListener( this );
            _commentTextArea.getDocument().addDocumentListener( this );
            // The listener is added only when the button exists, matching the condition that
            // created it.
            if( _isTestConfigurationSupported ) {

                _testConfigurationButton.addActionListener( this );
            }
        }

        /**
         * Called again on every scope change. The server radio button is enabled only when the
         * server reports support for single JVM and CLR instances.
         */
        @Override
        public void enableComponents() {

            if( _isSingleInstanceSupported ) {

                _scopeServerRadioButton.setEnabled( _externalEnv.getDatabase().getServer().areSingleJVMAndCLRSupported() );
            }
        }

        /**
         * The test runs only after a privilege check, the unsecuring of the JAVA feature, and a
         * commit of any unsaved edits all succeed. A failure at any step ends it silently or after
         * the error has been shown.
         */
        protected void _testConfiguration() {

            // A false result ends the test without further action.
            if( !SAPluginCommand.EXTENV_TEST_CONFIGURATION.reportInsufficientPrivileges( getJDialog(), _externalEnv ) ) {

                return;
            }

            try {
                // A false result from unsecuring the JAVA feature stops the test. An SAException
                // is reported over the dialog and also stops it.
                if( !_externalEnv.getDatabase().unsecureFeature( SASecureFeature.JAVA ) ) {

                    return;
                }
            }
            catch( SAException e ) {
                Support.handleSAException( getJDialog(), e );
                return;
            }

            // Unmodified pages skip the commit, so the test then runs against the values already
            // stored.
            if( isModified() ) {

                // Invalid page input stops the test before anything is copied or committed.
                if( !verify() ) {

                    return;
                }

                // This copies the page's values, then calls the dialog's deploy, which commits
                // through modify; a failed commit has already shown its error, so the test is
                // skipped.
                if( !deploy() || !ExternalEnvProperties.this.deploy() ) {

                    return;
                }
            }

            // Runs against the environment as just committed or as already stored.
            ExternalEnvTC.testConfiguration( getJDialog(), _externalEnv );
        }

        /**
         * Always succeeds. The scope is written only when the radio buttons exist; otherwise the
         * environment keeps its current scope. The location is trimmed, so " env.exe " is stored
         * as "env.exe". The comment is stored as typed.
         */
        public boolean deploy() {
            if( _isSingleInstanceSupported ) {

                _externalEnv.setScope( _scopeServerRadioButton.isSelected() ? SAExternalEnv.Scope.SERVER : SAExternalEnv.Scope.DATABASE );
            }
            _externalEnv.setLocation( _locationFileNameEditor.getFileName().trim() );
            _externalEnv.setComment( _commentTextArea.getText() );

            return( true );
        }

        @Override
        public void onInitDialog() {
            // Adds a warning box to the panel built from the PROPERTIES command's
            // insufficient-privileges message for this environment, before the base initialization
            // runs.
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet( getJDialog(), _panel, SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage( getJDialog(), _externalEnv ) );

            super.onInitDialog();
        }

        public void showHelp() {
            Support.showHelpIndex( "HELP_SA_EXTENV_PROP_GENERAL", _dialogSupport ); //$NON-NLS-1$
        }

        /**
         * Listeners are removed under the same conditions _init used to add them, so no missing
         * button is dereferenced. The fields are then cleared.
         */
        @Override
        public void releaseResources() {

            if( _isSingleInstanceSupported ) {

                _scopeDatabaseRadioButton.removeItemListener( this );
                _scopeServerRadioButton.removeItemListener( this );
            }

            _locationFileNameEditor.removeDocumentListener( this );
            _commentTextArea.getDocument().removeDocumentListener( this );
            if( _isTestConfigurationSupported ) {

                _testConfigurationButton.removeActionListener( this );
            }

            _iconLabel = null;

            _nameLabel = null;

            _typeTextLabel = null;
            _typeLabel = null;

            _scopeTextLabel = null;
            _scopeDatabaseRadioButton = null;
            _scopeServerRadioButton = null;
            _scopeLabel = null;

            _locationTextLabel = null;
            _locationFileNameEditor = null;

            _supportsResultSetsTextLabel = null;
            _supportsResultSetsLabel = null;

            _commentTextLabel = null;
            _commentTextArea = null;

            _testConfigurationButton = null;

            super.releaseResources();
        }

        /**
         * Both the deselected and the newly selected button raise an event, so one scope switch
         * marks the page modified twice. enableComponents also re-runs on each event.
         */
        @Override
        public void itemStateChanged( ItemEvent e ) {

            setModified( true );
            enableComponents();
        }

        /**
         * Any document change marks the page modified, even when the text ends up equal to its
         * original value.
         */
        @Override
        public void changedUpdate( DocumentEvent e ) {

            setModified( true );
        }

        @Override
        public void insertUpdate( DocumentEvent e ) {

            setModified( true );
        }

        @Override
        public void removeUpdate( DocumentEvent e ) {

            setModified( true );
        }

        /**
         * The test button is the only component this page registers as an action source.
         */
        @Override
        public void actionPerformed( ActionEvent e ) {

            _testConfiguration();
        }
    }
}
