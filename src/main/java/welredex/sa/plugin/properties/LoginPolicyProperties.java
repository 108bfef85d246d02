/*
 * Builds and runs a modal properties dialog for one login policy, with General, Options and Users
 * pages that all read and write the shared _loginPolicy held by the outer controller. showDialog
 * creates the controller, whose constructor caches the database and user set and then builds the
 * three pages. Each page fills its widgets in its own _init and only afterwards attaches
 * listeners, so loading values never marks a page modified. On accept, the General and Options
 * pages write edits into the in-memory policy, and the outer deploy sends that policy to the
 * database with modify(); cancel reverts it instead. Until releaseResources runs, the controller
 * also listens to the database's user set and forwards changed users to the Users page.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyDescriptionPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPropertyData;
import com.sybase.sqlanywhere.util.SQLAnyPropertyTable;
import com.sybase.sqlanywhere.util.SQLAnyPropertyTableChangeEvent;
import com.sybase.sqlanywhere.util.SQLAnyPropertyTableChangeListener;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetListener;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SALDAPServer;
import welredex.sa.SALoginPolicy;
import welredex.sa.SAUser;
import welredex.sa.SAUserSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The page classes below are inner, non-static classes, so each one reads _loginPolicy, _isRoot,
 * _database and _userSet directly from this controller instance rather than receiving them as
 * arguments.
 */
public class LoginPolicyProperties extends SQLAnyBasePropertiesDialogController
    implements SQLAnySemanticObjectSetListener<SAUser>
{
    /**
     * Opens the login policy properties dialog.
     *
     * @param	parent
     *              The owner window of the dialog
     * @param	loginPolicy
     *              whose properties are shown
     * @return  the result of rendering the dialog, or false if it could not be created
     */
    public static boolean showDialog( final Window parent, final SALoginPolicy loginPolicy )
    {
        // The dialog support is created first because the controller constructor takes it and
        // hands the same instance to each of the three pages.
        final SCDialogSupport ds = Support.createDialogSupport( parent );

        try
        {
            // Building the controller also builds all three pages, and those query the database
            // for options, LDAP servers and users, so any SAException from that work ends up in
            // the catch below.
            ds.setDialogController( new LoginPolicyProperties( ds, loginPolicy ) );
        }
        catch ( final SAException ex )
        {
            // On failure the error is reported against the parent window and no dialog is
            // rendered, so the caller simply receives false.
            Support.handleSAException( parent, ex );

            return false;
        }

        // The localized title pattern receives the policy's display name as its single argument.
        ds.setTitle( MessageText.format( Support.getString( "LOGINPOL_PROP_WINT" ), //$NON-NLS-1$
                                         new Object[] { loginPolicy.getDisplayName() } ) );
        ds.setResizable( true );
        ds.setStandardButtons( true );
        ds.setModal( true );

        // The result of render is passed back unchanged as this method's result.
        return ds.render();
    }

    /**
     * Integer values to use as combo box choices for the root policy
     */
    public static final String[] STRS_ROOT_POLICY_INTEGER_VALUES =
        { SAUtils.getLocalizedString( "LOGINPOL_VALUE_UNLIMITED" ) //$NON-NLS-1$
        };

    /**
     * Integer values to use as combo box choices for non root policies
     */
    public static final String[] STRS_OTHER_POLICY_INTEGER_VALUES =
        { " ", //$NON-NLS-1$
          SAUtils.getLocalizedString( "LOGINPOL_VALUE_UNLIMITED" ) //$NON-NLS-1$
        };

    /**
     * Boolean values to use as combo box choices for the root policy.
     */
    public static final String[] STRS_ROOT_POLICY_BOOLEAN_VALUES =
        { SAUtils.getLocalizedString( "MISC_OFF" ), // OFF //$NON-NLS-1$
          SAUtils.getLocalizedString( "MISC_ON" )   // ON //$NON-NLS-1$
        };

    /**
     * Boolean values to use as combo box choices for non root policies
     */
    public static final String[] STRS_OTHER_POLICY_BOOLEAN_VALUES =
        { " ", //$NON-NLS-1$
          SAUtils.getLocalizedString( "MISC_OFF" ), // OFF //$NON-NLS-1$
          SAUtils.getLocalizedString( "MISC_ON" )   // ON //$NON-NLS-1$
        };

    /**
     * The login policy object
     */
    protected SALoginPolicy _loginPolicy;

    /**
     * Is this the root login policy?
     */
    protected boolean _isRoot;

    /**
     * Database object
     */
    protected SADatabase _database;

    /**
     * User object set
     */
    protected SAUserSet _userSet;

    /**
     * Are LDAP servers available
     */
    protected boolean _areLDAPServersAvailable;

    /**
     * Users property page
     */
    protected UsersPage _usersPage;

    /**
     * Class constructor.
     *
     * @param   ds
     *              The controller's dialog support object
     *
     * @param   sel
     *              The login policy to edit.
     *
     *  @throws SAException
     */
    protected LoginPolicyProperties( final SCDialogSupport ds, final SALoginPolicy sel )
        throws SAException
    {
        // The page array is sized for exactly three controllers, and indexes 0 to 2 are filled
        // below.
        super( ds, new SCPageController[3] );

        _loginPolicy = sel;
        // _isRoot is fixed here once, and it must be set before the pages are created, because the
        // OptionsPage constructor branches on it to choose its table layout.
        _isRoot = sel.isRoot();

        _database = sel.getDatabase();
        // _userSet must be assigned before UsersPage is built, since UsersPage._init iterates it
        // to find the users of this policy.
        _userSet = _database.getUserSet();
        // Cached once here; OptionsPage._init uses it to decide whether to collect LDAP server
        // names at all.
        _areLDAPServersAvailable = _database.areLDAPServersAvailable();

        _pageControllers[0] = new GeneralPage( ds );
        _pageControllers[1] = new OptionsPage( ds );
        // The Users page is also kept in _usersPage so that objectSetChanged can reach its
        // _updateUser method directly.
        _pageControllers[2] = _usersPage = new UsersPage( ds );

        // Registered only after _usersPage has been assigned, so a change event can never reach
        // objectSetChanged while _usersPage is still null.
        _userSet.addObjectSetListener( this );
    }

    /**
     * Deploys the login policy to the database.
     */
    public boolean deploy()
    {
        try
        {
            // The pages' deploy methods only write values into this in-memory policy; modify() is
            // the step that applies those values to the database.
            _loginPolicy.modify();
            // Modified flags are cleared only after modify succeeds, so when it throws, the dialog
            // keeps its unsaved state and this method returns false.
            clearModified();
        }
        catch ( final SAException ex )
        {
            // The exception is shown against this dialog rather than against the parent window
            // that showDialog received.
            Support.showSAException( getJDialog(), ex );

            return false;
        }

        return true;
    }

    /**
     * Reverts the login policy back to its current state from the database.
     */
    public boolean cancel()
    {
        // Discards every edit the pages have written into the shared policy object, so anything
        // that reads this policy afterwards sees its database state again.
        _loginPolicy.revert();

        return true;
    }

    /**
     * Release resources used by the dialog and its pages.
     */
    @Override
    public void releaseResources()
    {
        // The listener is removed before the fields are cleared, so no user change event can
        // arrive afterwards and dereference _usersPage once it has been set to null below.
        _userSet.removeObjectSetListener( this );

        _loginPolicy = null;
        _database = null;
        _userSet = null;
        _usersPage = null;

        // Clean up the super.
        super.releaseResources();
    }

    /**
     * @see com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetListener#objectSetChanged(com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent)
     */
    public void objectSetChanged( final SQLAnySemanticObjectSetEvent<SAUser> evt )
    {
        // Only CHANGE events are handled; every other event type falls through to the default
        // branch and leaves the Users table unchanged.
        switch ( evt.getEventType() )
        {
        case CHANGE:
            // Every changed user is forwarded, whatever its login policy, because _updateUser
            // itself decides whether that user belongs in the table, needs its row replaced or
            // must be removed.
            _usersPage._updateUser( evt.getObject() );
            break;

        default:
            break;
        }
    }

    /**
     * Property page showing login policy options.
     */
    protected class OptionsPage
        extends SQLAnyBasePropertiesPageController
        implements ListSelectionListener,
                   ActionListener,
                   SQLAnyPropertyTableChangeListener
    {
        /**
         * Options text label.
         */
        protected SQLAnyLabel _optionsTextLabel;

        /**
         * Options property table.
         */
        protected SQLAnyPropertyTable _optionsPropertyTable;

        /**
         * Option description panel.
         */
        protected SQLAnyDescriptionPanel _descriptionPanel;

        /**
         * Clear all overridden values button.
         */
        protected SybButton _clearAllOverriddenValuesButton;

        /**
         * Reset to SQL Anywhere defaults button.
         */
        protected SybButton _resetToSQLAnywhereDefaultsButton;

        /**
         * Constructor.
         *
         * @param ds the dialog support instance
         * @throws SAException
         *               if a database error occurs
         */
        protected OptionsPage( final SCDialogSupport ds )
            throws SAException
        {
            super( ds, Support.getString( "TABP_OPTIONS" ) ); //$NON-NLS-1$

            // The root policy table has two columns, name and value; any other policy gets a third
            // column that shows the root policy's value beside its own overridden value, and _init
            // builds each row to match whichever layout is chosen here.
            if ( _isRoot )
            {
                // Create table.
                _optionsPropertyTable = new SQLAnyPropertyTable( new SQLAnyTableColumnInfo[] {
                    new SQLAnyTableColumnInfo( Support.getString( "TBLH_NAME" ), //$NON-NLS-1$
                                               Support.getString( "TBLH_NAME_TTIP" ) ), //$NON-NLS-1$
                    new SQLAnyTableColumnInfo( Support.getString( "TBLH_VALUE" ), //$NON-NLS-1$
                                               Support.getString( "TBLH_VALUE_TTIP" ) ) //$NON-NLS-1$
                } );
            }
            else
            {
                // Create table.
                _optionsPropertyTable = new SQLAnyPropertyTable( new SQLAnyTableColumnInfo[] {
                    new SQLAnyTableColumnInfo( Support.getString( "TBLH_NAME" ), //$NON-NLS-1$
                                               Support.getString( "TBLH_NAME_TTIP" ) ), //$NON-NLS-1$
                    new SQLAnyTableColumnInfo( Support.getString( "TBLH_OVERRIDDEN_VALUE" ), //$NON-NLS-1$
                                               Support.getString( "TBLH_OVERRIDDEN_VALUE_TTIP" ) ), //$NON-NLS-1$
                    new SQLAnyTableColumnInfo( Support.getString( "TBLH_ROOT_POLICY_VALUE" ), //$NON-NLS-1$
                                               Support.getString( "TBLH_ROOT_POLICY_VALUE_TTIP" ) ) //$NON-NLS-1$
                } );
            }

            _optionsPropertyTable.getScrollPane().setPreferredSize( new Dimension( 600, 375 ) );

            _optionsTextLabel = new SQLAnyLabel( Support.getString( "LOGINPOL_PROP_SNCM_OPTIONS" ) ); //$NON-NLS-1$
            // The label is tied to the property table, so the label and the table are associated
            // as one control for the user.
            _optionsTextLabel.setLabelFor( _optionsPropertyTable );

            _descriptionPanel = new SQLAnyDescriptionPanel();

            _panel.add( _optionsTextLabel,
                    0, 0,
                    0, 1,
                    0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS );

            _panel.add( _optionsPropertyTable.getScrollPane(),
                    0, 1,
                    0, 1,
                    1.0d, 1.0d,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS );

            _panel.add( _descriptionPanel,
                    0, 2,
                    0, 1,
                    1.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS );

            // Create and add buttons.
            _clearAllOverriddenValuesButton = new SybButton( Support.getString( "LOGINPOL_PROP_BTTN_CLEAR_ALL_OVERRIDDEN_VALUES" ) ); //$NON-NLS-1$
            _resetToSQLAnywhereDefaultsButton = new SybButton( Support.getString( "LOGINPOL_PROP_BTTN_RESET_TO_SQL_ANYWHERE_DEFAULTS" ) ); //$NON-NLS-1$

            _panel.add( Box.createGlue(),
                    0, 3,
                    1, 1,
                    1.00d, 0.0d,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE );

            _panel.add( _clearAllOverriddenValuesButton,
                    1, 3,
                    1, 1,
                    0.00d, 0.0d,
                    GridBagConstraints.EAST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS );

            _panel.add( _resetToSQLAnywhereDefaultsButton,
                    2, 3,
                    0, 1,
                    0.00d, 0.0d,
                    GridBagConstraints.EAST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS );

            // _init runs last, after every widget and both buttons exist, because it selects the
            // first row, fills the description panel and attaches listeners to the table and the
            // buttons.
            _init();
        }

        /**
         * Initialize.
         *
         * @throws SAException
         *               if a database error occurs
         */
        protected void _init()
            throws SAException
        {
            // Stays null for the root policy; only the non-root branch of the row loop below reads
            // it.
            SALoginPolicy rootLoginPolicy = null;
            String[] ldapServerNames = null;

            // The 'root' policy values are not shown for the root policy, so
            // it is only necessary to fetch it for the non root policy.
            if ( !_isRoot )
            {
                // Looked up by the fixed name root; the non-root branch below calls
                // getDisplayOptionValue on the result, so it relies on a policy with exactly this
                // name being present in the set.
                rootLoginPolicy = _database.getLoginPolicySet().getObjectByName( "root" ); //$NON-NLS-1$
            }

            // Get the names of the LDAP servers.
            if ( _areLDAPServersAvailable )
            {
                // When LDAP servers are not available this block is skipped, ldapServerNames stays
                // null, and an LDAP server name row then gets a null list of combo choices.
                final List<String> names = new ArrayList<String>();

                for ( final SALDAPServer server : _database.getLDAPServerSet().getObjects() )
                {
                    names.add( server.getName() );
                }

                // The list is copied into an array because SQLAnyPropertyData takes its combo
                // choices as a String array.
                ldapServerNames = names.toArray( new String[ names.size() ] );
            }

            // Populate the options property table.
            for ( final SALoginPolicy.Option option : SALoginPolicy.Option.getApplicableOptions( _database,
                                                                                                 _isRoot ) )
            {
                // Property editor type of the value cell.
                int optValueType;
                String[] comboBoxValues;
                // Each option type maps to a property editor type code and, for some types, to a
                // fixed list of combo choices; root and non-root policies get different lists, and
                // each non-root list has an extra blank entry in front of its other choices.
                switch ( option.getOptionType() )
                {
                case OPT_STRING:
                    optValueType = 2;
                    comboBoxValues = null;
                    break;

                case OPT_INTEGER:
                    optValueType = 3;
                    comboBoxValues = null;
                    break;

                case OPT_INTEGER_OR_UNLIMITED:
                    optValueType = 5;
                    // For example, a non-root integer-or-unlimited row offers a blank choice plus
                    // the localized unlimited word, while the same row for the root policy offers
                    // only the unlimited word.
                    comboBoxValues = _isRoot ? STRS_ROOT_POLICY_INTEGER_VALUES : STRS_OTHER_POLICY_INTEGER_VALUES;
                    break;

                case OPT_BOOLEAN:
                    optValueType = 4;
                    // Boolean rows offer the localized OFF and ON words, preceded by a blank entry
                    // for non-root policies.
                    comboBoxValues = _isRoot ? STRS_ROOT_POLICY_BOOLEAN_VALUES : STRS_OTHER_POLICY_BOOLEAN_VALUES;
                    break;

                case OPT_LDAP_SERVER_NAME:
                    optValueType = 5;
                    comboBoxValues = ldapServerNames;
                    break;

                // An option type outside the five handled cases stops loading with an
                // AssertionError instead of adding a row that has no editor type.
                default:
                    // This should never happen.
                    throw new AssertionError( "Unexpected option type: " + option.getOptionType() ); //$NON-NLS-1$
                }

                // Every row carries the Option itself as user data in column 0;
                // _updateDescriptionPanel, _setValues, verify and deploy read it back with
                // getUserDataAt to know which option the row edits.
                if ( _isRoot )
                {
                    _optionsPropertyTable.addRow( new Object[] {
                        new SQLAnyTextUserData( option.getLocalizedName(), option ),
                        new SQLAnyPropertyData( optValueType,
                                                _loginPolicy.getDisplayOptionValue( option ),
                                                comboBoxValues )
                    } );
                }
                else
                {
                    // The third cell holds the root policy's display value directly, not wrapped
                    // in SQLAnyPropertyData; verify, deploy and _setValues only ever read column
                    // 1.
                    _optionsPropertyTable.addRow( new Object[] {
                        new SQLAnyTextUserData( option.getLocalizedName(), option ),
                        new SQLAnyPropertyData( optValueType,
                                                _loginPolicy.getDisplayOptionValue( option ),
                                                comboBoxValues ),
                        rootLoginPolicy.getDisplayOptionValue( option )
                    } );
                }
            }

            // With no applicable options the table stays empty, nothing is selected, and the
            // description panel is left in its initial state.
            if ( _optionsPropertyTable.getRowCount() > 0 )
            {
                // Select the first row and set the description text for
                // the table model.
                _optionsPropertyTable.selectRow( 0 );
                // Called directly here because the selection listener is not yet attached, so
                // selecting row 0 alone would not update the panel.
                _updateDescriptionPanel();
            }

            // Listeners are attached only after all rows are added and the first row is selected,
            // so populating the table neither calls setModified nor triggers the selection
            // handler.
            _optionsPropertyTable.addPropertyTableChangeListener( this );
            _optionsPropertyTable.addListSelectionListener( this );
            _clearAllOverriddenValuesButton.addActionListener( this );
            _resetToSQLAnywhereDefaultsButton.addActionListener( this );
        }

        /**
         * Enables the clear button only for non root policies.
         */
        @Override
        public void enableComponents()
        {
            // Only the clear button is tied to the policy kind; the reset button is not touched
            // here, so it stays enabled for the root policy too.
            _clearAllOverriddenValuesButton.setEnabled( !_isRoot );
        }

        /**
         * Update the description panel.
         */
        protected void _updateDescriptionPanel()
        {
            // getSelectedRow gives -1 when no row is selected; in that case both the name and the
            // description are cleared by passing null.
            final int selPropIdx = _optionsPropertyTable.getSelectedRow();

            if ( selPropIdx != -1 )
            {
                // The cast relies on column 0 user data always being the Option stored by _init.
                final SALoginPolicy.Option option =
                    (SALoginPolicy.Option) _optionsPropertyTable.getUserDataAt( selPropIdx, 0 );

                _descriptionPanel.setName( option.getLocalizedName() );
                _descriptionPanel.setDescription( option.getDescription() );
            }
            else
            {
                _descriptionPanel.setName( null );
                _descriptionPanel.setDescription( null );
            }
        }

        /**
         * Clear all overridden values or set the table values to the SQL
         * Anywhere defaults.
         *
         * @param clearAll
         *               true to clear all overridden values, or
         *               false to reset all values to the SQL Anywhere defaults
         */
        protected void _setValues( final boolean clearAll )
        {
            // Any open cell editor is stopped first, so the loop works on committed values and no
            // editor stays open over a cell whose value is about to be replaced.
            _optionsPropertyTable.stopCellEditing();

            final int rowCount = _optionsPropertyTable.getRowCount();
            for ( int i = 0; i < rowCount; i++ )
            {
                final SALoginPolicy.Option option =
                    (SALoginPolicy.Option) _optionsPropertyTable.getUserDataAt( i, 0 );

                // The existing SQLAnyPropertyData object in column 1 is modified in place, which
                // keeps its editor type and combo choices intact.
                final SQLAnyPropertyData value =
                    (SQLAnyPropertyData) _optionsPropertyTable.getValueAt( i, 1 );

                // Clearing sets the value to null; resetting uses the option's display default.
                // For example, with clearAll false, a row whose option has a display default of 10
                // ends up holding that default rather than whatever was typed.
                value.value = clearAll ? null : option.getDisplayDefaultValue();

                // The same object is written back through setValueAt so the change passes through
                // the table's own cell handling for that row.
                _optionsPropertyTable.setValueAt( value, i, 1 );
            }
        }

        /**
         * Validates the integer and integer-or-unlimited values.
         */
        @Override
        public boolean verify()
        {
            /*
             * Do some validation on the integer and integer unlimited values.
             */

            // Stop cell editing.
            _optionsPropertyTable.stopCellEditing();

            // Go through the table.
            final int rowCount = _optionsPropertyTable.getRowCount();
            // Rows are checked in table order and the method returns at the first invalid integer
            // row, so later rows are not examined until that one is corrected.
            for ( int i = 0; i < rowCount; i++ )
            {
                final SALoginPolicy.Option option =
                    (SALoginPolicy.Option) _optionsPropertyTable.getUserDataAt( i, 0 );

                switch ( option.getOptionType() )
                {
                case OPT_INTEGER:
                case OPT_INTEGER_OR_UNLIMITED:
                    final SQLAnyPropertyData propData =
                        (SQLAnyPropertyData) _optionsPropertyTable.getValueAt( i, 1 );

                    // The cell value is cast to String, so integer rows are expected to hold their
                    // values as text, whether typed or chosen from the combo list.
                    String value = (String) propData.value;

                    // Just in case the value contains whitespace.
                    if ( value != null )
                    {
                        // After trimming, a value of only spaces becomes empty, which the next
                        // step treats like a missing value.
                        value = value.trim();
                    }

                    // An empty value is invalid for the root policy.
                    boolean invalid = _isRoot &&
                                        ( value == null || value.isEmpty() );

                    // Check for validity.
                    if ( !invalid && value != null && !value.isEmpty() &&
                         !value.equalsIgnoreCase( SAUtils.getLocalizedString( "LOGINPOL_VALUE_UNLIMITED" ) ) ) //$NON-NLS-1$
                    {
                        // Parsing runs only for a nonblank value that differs from the localized
                        // unlimited word, compared ignoring case. Traced: for the root policy, "
                        // " trims to empty and is invalid; for other policies an empty value
                        // passes untouched; "-5" parses below zero and is invalid; "abc" and
                        // "2147483648" throw NumberFormatException and are invalid; "30" passes.
                        try
                        {
                            if ( Integer.parseInt( value ) < 0 )
                            {
                                invalid = true;
                            }
                        }
                        catch ( final NumberFormatException ex )
                        {
                            invalid = true;
                        }
                    }

                    // For the first invalid row the table gets focus, that row is selected and its
                    // value cell is opened for editing, so the user lands on the bad entry when
                    // the error box closes.
                    if ( invalid )
                    {
                        // Select and popup editor for this invalid entry.
                        _optionsPropertyTable.requestFocusInWindow();
                        _optionsPropertyTable.setRowSelectionInterval( i, i );
                        _optionsPropertyTable.editCellAt( i, 1 );

                        // Show an error and try again.
                        String errMsg;
                        // The message key depends on both the option type and _isRoot; the
                        // integer-or-unlimited messages also receive the localized unlimited word
                        // as a second argument, next to the option name.
                        switch ( option.getOptionType() )
                        {
                        case OPT_INTEGER:
                            errMsg = MessageText.format
                                ( Support.getString
                                  ( _isRoot ? "LOGINPOL_ERRM_INTEGER_VAL_INVALID_ROOT_POLICY" : //$NON-NLS-1$
                                              "LOGINPOL_ERRM_INTEGER_VAL_INVALID_OTHER_POLICY" ), //$NON-NLS-1$
                                            new Object[]
                                    { option.getLocalizedName() } );
                            break;

                        case OPT_INTEGER_OR_UNLIMITED:
                            errMsg = MessageText.format
                                ( Support.getString
                                  ( _isRoot ? "LOGINPOL_ERRM_INTEGER_OR_UNLIMITED_VAL_INVALID_ROOT_POLICY" : //$NON-NLS-1$
                                              "LOGINPOL_ERRM_INTEGER_OR_UNLIMITED_VAL_INVALID_OTHER_POLICY" ), //$NON-NLS-1$
                                  new Object[]
                                  { option.getLocalizedName(),
                                    SAUtils.getLocalizedString( "LOGINPOL_VALUE_UNLIMITED" ) // $NON-NLS-1$
                                  } );
                            break;

                        default:
                            // This should never happen.
                            throw new AssertionError( "Unexpected option type: " + option.getOptionType() ); //$NON-NLS-1$
                        }

                        Support.showError( getJDialog(), errMsg );

                        // Returning false tells the caller that this page's values are not
                        // acceptable yet.
                        return false;
                    }
                    break;

                // String, boolean and LDAP server name values are accepted here as they are, with
                // no checks.
                case OPT_STRING:
                case OPT_BOOLEAN:
                case OPT_LDAP_SERVER_NAME:
                    // Nothing to do here.
                    break;

                default:
                    // This should never happen.
                    throw new AssertionError( "Unexpected option type: " + option.getOptionType() ); //$NON-NLS-1$
                }
            }

            // Reached only when every integer and integer-or-unlimited row has passed the checks
            // above.
            return true;
        }

        /**
         * Copies the table values into the local copy of the login policy.
         */
        public boolean deploy()
        {
            // Stop cell editing.
            _optionsPropertyTable.stopCellEditing();

            // Go through the table and update the local copy of the login
            // policy object. It will actually be deployed when the owning
            // dialog controller deploys the login policy object.
            final int rowCount = _optionsPropertyTable.getRowCount();

            // Every row is written back, whether it changed or not, so the local policy ends up
            // holding exactly the column 1 values of the table, trimmed of surrounding whitespace,
            // with null left as null.
            for ( int i = 0; i < rowCount; i++ )
            {
                final SALoginPolicy.Option option =
                    (SALoginPolicy.Option) _optionsPropertyTable.getUserDataAt( i, 0 );

                final SQLAnyPropertyData propData =
                    (SQLAnyPropertyData) _optionsPropertyTable.getValueAt( i, 1 );

                // Just in case the value contains whitespace.
                String value = (String) propData.value;
                if ( value != null )
                {
                    value = value.trim();
                }

                // Nothing reaches the database here; the values stay in the shared policy until
                // the outer controller's deploy calls modify().
                _loginPolicy.setOptionValue( option, value );
            }

            return true;
        }

        public void showHelp()
        {
            // Each page passes its own help key, so the help shown depends on which page is
            // active.
            Support.showHelpIndex( "HELP_SA_LOGINPOL_PROP_OPTIONS", _dialogSupport ); //$NON-NLS-1$
        }

        /**
         * Release resources used by the page.
         */
        @Override
        public void releaseResources()
        {
            // Listeners are detached before destroy and before the fields are cleared, so no late
            // table or button event can run a handler that would touch a null field.
            _optionsPropertyTable.removePropertyTableChangeListener( this );
            _optionsPropertyTable.removeListSelectionListener( this );
            _clearAllOverriddenValuesButton.removeActionListener( this );
            _resetToSQLAnywhereDefaultsButton.removeActionListener( this );

            _optionsPropertyTable.destroy();

            _optionsTextLabel = null;
            _optionsPropertyTable = null;
            _descriptionPanel = null;
            _clearAllOverriddenValuesButton = null;
            _resetToSQLAnywhereDefaultsButton = null;

            // Clean up the super.
            super.releaseResources();
        }

        /**
         * Any edit reported by the property table marks the page modified; this listener is
         * attached only after _init has filled the rows, so loading values does not count as an
         * edit.
         */
        public void valueChanged( final SQLAnyPropertyTableChangeEvent evt )
        {
            setModified( true );
        }

        /**
         * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
         */
        @Override
        public void valueChanged( final ListSelectionEvent evt )
        {
            // Keeps the description panel matched to whichever row is currently selected,
            // including clearing it when no row is selected.
            _updateDescriptionPanel();
        }

        /**
         * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
         */
        @Override
        public void actionPerformed( final ActionEvent evt )
        {
            // Both buttons rewrite every value cell: the clear button through _setValues(true) and
            // the reset button through _setValues(false).
            final Object source = evt.getSource();

            if ( source == _clearAllOverriddenValuesButton )
            {
                _setValues( true );
            }
            else if ( source == _resetToSQLAnywhereDefaultsButton )
            {
                _setValues( false );
            }

            // Mark the page as modified.
            setModified( true );
        }
    }

    /**
     * Property page showing a list of users associated with the login policy.
     */
    protected class UsersPage
        extends SQLAnyBasePropertiesPageController
        implements ActionListener,
                   ListSelectionListener,
                   MouseListener
    {
        /**
         * Users text label.
         */
        protected SQLAnyLabel _usersTextLabel;

        /**
         * Users table.
         */
        protected SQLAnyTable _usersTable;

        /**
         * Properties button.
         */
        protected SybButton _propertiesButton;

        /**
         * Constructor.
         *
         * @param ds the dialog support instance
         * @throws SAException
         *               if a database error occurs
         */
        protected UsersPage( final SCDialogSupport ds )
            throws SAException
        {
            // Creates a page titled with the localized users tab string; its table is filled by
            // _init from the shared user set.
            super( ds, Support.getString( "TABP_USERS" ) ); //$NON-NLS-1$

            // Create table.
            _usersTable = new SQLAnyTable( new SQLAnyTableColumnInfo[]
              {
                new SQLAnyTableColumnInfo( Support.getString( "TBLH_NAME" ), //$NON-NLS-1$
                                           Support.getString( "TBLH_NAME_TTIP" ) ), //$NON-NLS-1$
                new SQLAnyTableColumnInfo( Support.getString( "TBLH_TYPE" ), //$NON-NLS-1$
                                           Support.getString( "TBLH_TYPE_TTIP" ) ), //$NON-NLS-1$
                new SQLAnyTableColumnInfo( Support.getString( "TBLH_COMMENT" ), 	//$NON-NLS-1$
                                           Support.getString( "TBLH_COMMENT_TTIP" ) ) //$NON-NLS-1$
              } );

            // Sets only the initial preferred size of the table's scroll pane.
            _usersTable.getScrollPane().setPreferredSize( new Dimension( 350, 250 ) );

            _usersTextLabel = new SQLAnyLabel( Support.getString( "LOGINPOL_PROP_SNCM_USERS" ) ); //$NON-NLS-1$
            _usersTextLabel.setLabelFor( _usersTable );

            _panel.add( _usersTextLabel,
                    0, 0,
                    1, 1,
                    0.00d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS );

            _panel.add( _usersTable.getScrollPane(),
                    0, 1,
                    0, 1,
                    1.00d, 1.0d,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS );

            // Create properties button.
            _propertiesButton = new SybButton( Support.getString( "LOGINPOL_PROP_BTTN_PROPERTIES" ) ); //$NON-NLS-1$

            _panel.add( _propertiesButton,
                    0, 2,
                    0, 1,
                    0.00d, 0.0d,
                    GridBagConstraints.EAST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS );

            // _init runs after the table and the Properties button exist, because it fills the
            // table and attaches listeners to both.
            _init();
        }

        /**
         * Initialize.
         *
         * @throws SAException
         *               if a database error occurs
         */
        protected void _init()
            throws SAException
        {
            // Every user in the set is examined, and only those linked to this policy get a row.
            for ( final SAUser user : _userSet.getObjects() )
            {
                final String userLoginPolicy = user.getLoginPolicy();
                // A user appears only when its login policy name equals this policy's name
                // exactly, compared with case-sensitive equals; users whose login policy is null
                // are skipped.
                if ( userLoginPolicy != null &&
                      userLoginPolicy.equals( _loginPolicy.getName() ) )
                {
                    // Column 0 holds the object from Support.createITU; _showProperties later
                    // reads column 0 user data and casts it to SAUser, so that object must carry
                    // the user as its user data.
                    _usersTable.addRow(
                        new Object[]
                          {
                            Support.createITU( user ),
                            user.getDisplayType(),
                            SQLAnyUtils.compressWhitespace( user.getComment() ),
                          } );
                }
            }

            // Listeners are attached after the rows are added, so building the table does not
            // trigger selection handling.
            _usersTable.addListSelectionListener( this );
            _usersTable.addMouseListener( this );
            _propertiesButton.addActionListener( this );
        }

        /**
         * Enables the properties button when users are selected.
         */
        @Override
        public void enableComponents()
        {
            // The button is enabled whenever one or more rows are selected and disabled when
            // nothing is selected.
            _propertiesButton.setEnabled( _usersTable.getSelectedRowCount() > 0 );
        }

        /**
         * Show properties of the selected users.
         */
        protected void _showProperties()
        {
            // Reset the select user list.
            final int[] indices = _usersTable.getSelectedRows();
            // The selected users are gathered into a list before any dialog opens, and then one
            // properties dialog is opened per user, in the order the selected rows are returned.
            final List<SAUser> users = new ArrayList<SAUser>( indices.length );

            // Update the selected user list.
            for ( final int index : _usersTable.getSelectedRows() )
            {
                // Relies on the column 0 user data being an SAUser, as set up by Support.createITU
                // in _init and _updateUser.
                users.add( (SAUser) _usersTable.getUserDataAt( index, 0 ) );
            }

            // Show the properties for the selected objects.
            for ( final SAUser user : users )
            {
                // Each call opens a separate UserProperties dialog, owned by this properties
                // dialog's window.
                UserProperties.showDialog( getJDialog(), user );
            }
        }

        /**
         * Update a user in the table.
         *
         * @param   user
         *              The updated user.
         */
        protected void _updateUser( final SAUser user )
        {
            // Rows are found by the user's display name, and -1 means that no row has that name.
            final int row = _usersTable.findRow( user.getDisplayName() );
            final String userLoginPolicy = user.getLoginPolicy();

            // There are three outcomes: the user belongs to this policy and already has a row, so
            // the row is replaced; it belongs but has no row, so one is added; or it no longer
            // belongs, including a null policy name, so any existing row is removed.
            if ( userLoginPolicy != null && userLoginPolicy.equals( _loginPolicy.getName() ) )
            {
                if ( row != -1 )
                {
                    _usersTable.setRow( row,
                          new Object[]
                            {
                              Support.createITU( user ),
                              user.getDisplayType(),
                              SQLAnyUtils.compressWhitespace( user.getComment() )
                            } );
                }
                else
                {
                    _usersTable.addRow(
                        new Object[]
                          {
                            Support.createITU( user ),
                            user.getDisplayType(),
                            SQLAnyUtils.compressWhitespace( user.getComment() )
                          } );
                }
            }
            else
            {
                // For example, a user moved from this policy to another one still has a row but
                // fails the name test above, so its row is removed here; a user that was never
                // listed has no row, and nothing happens.
                if ( row != -1 )
                {
                    _usersTable.removeRow( row );
                }
            }
        }

        public void showHelp()
        {
            // Opens the help entry for the Users page.
            Support.showHelpIndex( "HELP_SA_LOGINPOL_PROP_USERS", _dialogSupport ); //$NON-NLS-1$
        }

        /**
         * Release resources used by the page.
         */
        @Override
        public void releaseResources()
        {
            // Listeners are detached before the table is destroyed and the fields are cleared, so
            // no late event can reach a handler that would touch a null field.
            _usersTable.removeListSelectionListener( this );
            _usersTable.removeMouseListener( this );
            _propertiesButton.removeActionListener( this );

            _usersTable.destroy();

            _usersTextLabel = null;
            _usersTable = null;
            _propertiesButton = null;

            // Clean up the super.
            super.releaseResources();
        }

        /**
         * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
         */
        @Override
        public void valueChanged( final ListSelectionEvent evt )
        {
            // A selection change only recomputes whether the Properties button is enabled.
            enableComponents();
        }

        @Override
        public void mouseClicked( final MouseEvent evt )
        {
            // A click count above one, such as a double click, opens properties for every selected
            // row, not only the row that was clicked.
            if ( evt.getClickCount() > 1 )
            {
                _showProperties();
            }
        }

        /**
         * Only clicks are handled; the remaining MouseListener callbacks are required by the
         * interface and have empty bodies.
         */
        @Override
        public void mouseReleased( final MouseEvent evt )
        {
            // Not used.
        }

        @Override
        public void mousePressed( final MouseEvent evt )
        {
            // Not used.
        }

        @Override
        public void mouseExited( final MouseEvent evt )
        {
            // Not used.
        }

        @Override
        public void mouseEntered( final MouseEvent evt )
        {
            // Not used.
        }

        /**
         * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
         */
        @Override
        public void actionPerformed( final ActionEvent evt )
        {
            // The Properties button is the only action source registered with this listener, so
            // any action opens properties for the current selection.
            _showProperties();
        }
    }

    /**
     * Property page to show basic properties about the login policy.
     */
    protected class GeneralPage
        extends SQLAnyBasePropertiesPageController
        implements DocumentListener
    {
        /**
         * Icon label.
         */
        protected SQLAnyLabel _iconLabel;

        /**
         * Name label.
         */
        protected SQLAnyLabel _nameLabel;

        /**
         * Type text label.
         */
        protected SQLAnyLabel _typeTextLabel;

        /**
         * Type label.
         */
        protected SQLAnyLabel _typeLabel;

        /**
         * Comment text label.
         */
        protected SQLAnyLabel _commentTextLabel;

        /**
         * Comment text area.
         */
        protected SQLAnyTextArea _commentTextArea;

        /**
         * Constructor.
         *
         * @param ds the dialog support instance
         * @throws SAException
         *               if a database error occurs
         */
        protected GeneralPage( final SCDialogSupport ds )
            throws SAException
        {
            // The General page shows fixed facts about the policy, and only the comment can be
            // edited.
            super( ds, Support.getString( "TABP_GENERAL" ) ); //$NON-NLS-1$

            _iconLabel = new SQLAnyLabel();
            _nameLabel = new SQLAnyLabel();

            _panel.add( _iconLabel,
                    0, 0,
                    1, 1,
                    0.00d, 0.00d,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS );

            _panel.add( _nameLabel,
                    1, 0,
                    0, 1,
                    0.00d, 0.00d,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS );

            // The separators run across the full width of the page, splitting the name row, the
            // type row and the comment area.
            _panel.add( new JSeparator(),
                    0, 1,
                    0, 1,
                    0.00d, 0.00d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS );

            _typeTextLabel = new SQLAnyLabel( Support.getString( "LABC_TYPE" ) ); //$NON-NLS-1$
            _typeLabel = new SQLAnyLabel();

            _panel.add( _typeTextLabel,
                    0, 2,
                    1, 1,
                    0.00d, 0.00d,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS );

            _panel.add( _typeLabel,
                    1, 2,
                    0, 1,
                    0.00d, 0.00d,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS );

            _panel.add( new JSeparator(),
                    0, 3,
                    0, 1,
                    0.00d, 0.00d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS );

            // The comment text area is added through its scroll pane.
            _commentTextArea = new SQLAnyTextArea();

            _commentTextArea.getScrollPane().setPreferredSize( new Dimension( 250, 50 ) );

            _commentTextLabel = new SQLAnyLabel( Support.getString( "LOGINPOL_PROP_LBCM_COMMENT" ) ); //$NON-NLS-1$
            _commentTextLabel.setLabelFor( _commentTextArea );

            _panel.add( _commentTextLabel,
                    0, 4,
                    1, 1,
                    0.00d, 0.00d,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS );

            _panel.add( _commentTextArea.getScrollPane(),
                    1, 4,
                    0, 1,
                    1.00d, 1.00d,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS );

            // _init fills the labels and the comment area only after they have all been added to
            // the panel.
            _init();
        }

        /**
         * Initialize.
         *
         * @throws SAException
         *               if a database error occurs
         */
        protected void _init()
            throws SAException
        {
            // All values are read from the shared policy object.
            _iconLabel.setIcon( _loginPolicy.getLargeIcon() );
            _nameLabel.setText( _loginPolicy.getDisplayName() );
            _typeLabel.setText( _loginPolicy.getDisplayType() );
            // setText runs before the document listener is attached, so loading the existing
            // comment does not mark the page modified.
            _commentTextArea.setText( _loginPolicy.getComment() );

            // From here on, every change to the comment text marks the page modified.
            _commentTextArea.getDocument().addDocumentListener( this );
        }

        /**
         * Copies the comment into the local copy of the login policy.
         */
        public boolean deploy()
        {
            // Just update the login policy's local copy. It will be deployed
            // when the owning dialog deploys the login policy object.
            _loginPolicy.setComment( _commentTextArea.getText() );

            // Returns true in every case; unlike option values in OptionsPage.deploy, the comment
            // text is stored as typed, without trimming.
            return true;
        }

        /**
         * Adds the insufficient privileges warning to the page.
         */
        @Override
        public void onInitDialog()
        {
            /*
             * Show a warning if the user has insufficient privileges.
             */
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet( getJDialog(),
                                                                           _panel,
                                                                           SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage( getJDialog(),
                                                                                                                                        _loginPolicy ) );

            // The warning box is added to _panel before the base onInitDialog runs.
            super.onInitDialog();
        }

        public void showHelp()
        {
            // Opens the help entry for the General page.
            Support.showHelpIndex( "HELP_SA_LOGINPOL_PROP_GENERAL", _dialogSupport ); //$NON-NLS-1$
        }

        /**
         * Release resources used by the page.
         */
        @Override
        public void releaseResources()
        {
            // Only the document listener needs detaching here, since this page attaches no other
            // listeners to its widgets.
            _commentTextArea.getDocument().removeDocumentListener( this );

            _iconLabel = null;
            _nameLabel = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _commentTextLabel = null;
            _commentTextArea = null;

            // Clean up the super.
            super.releaseResources();
        }

        /**
         * All three document callbacks mark the page modified, so attribute changes as well as
         * typing or deleting in the comment count as edits.
         */
        @Override
        public void changedUpdate( final DocumentEvent evt )
        {
            setModified( true );
        }

        /**
         * Called when text is inserted, including pasted text.
         */
        @Override
        public void insertUpdate( final DocumentEvent evt )
        {
            setModified( true );
        }

        /**
         * Called when text is removed; clearing the whole comment still counts as a change, and
         * deploy then stores the empty text.
         */
        @Override
        public void removeUpdate( final DocumentEvent evt )
        {
            setModified( true );
        }
    }
}
