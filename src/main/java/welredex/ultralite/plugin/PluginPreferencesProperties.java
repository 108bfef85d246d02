package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.central.SCProfile;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.SQLAnyCheckIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyTableCheckEvent;
import com.sybase.sqlanywhere.util.SQLAnyTableCheckListener;
import com.sybase.util.SybFontChooser;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Property sheets to configure UltraLite plugin preferences.
 */
@SuppressWarnings( "serial" )
class PluginPreferencesProperties
    extends SQLAnyBasePropertiesDialogController
    implements  PluginPreferences
{
    //////////////////////////////////////////////////////////////////////
    //  Inner Classes
    //////////////////////////////////////////////////////////////////////

    /**
     * Page of the Property sheet corresponding to all the plugin preferences.
     */
    class PluginPreferencesPropGeneralPage
        extends SQLAnyBasePropertiesPageController
        implements SQLAnyTableCheckListener,
                   ActionListener
    {
        /**
         * Constructs an instance of this page of the Property sheet.
         *
         * @param dialogSupport the DialogSupport object for this page
         * @param page the visual display object for this page
         */
        PluginPreferencesPropGeneralPage( final SCDialogSupport dialogSupport,
                                          final PluginPreferencesPropGeneralPageGO page
        )
        {
            super( dialogSupport, page, Support.getString( "TABP_GENERAL" ) );

            _go = page;

            _init();
        }

        /**
         * Initializes this instance.
         */
        private void _init()
        {
            // Row i of the table matches GENERAL_PREFS[i]; _restoreDefaults and deploy rely on
            // that order.
            for ( PrefInfo pref : GENERAL_PREFS )
            {
                final boolean isChecked;

                // A preference not yet stored shows its default value.
                isChecked = Support.getBooleanPreference(
                    PluginPreferencesProperties.this._profile,
                    pref.name,
                    pref.defaultValue
                    );

                _go.settingsCheckTable.addRow(
                     new Object[] {
                        new SQLAnyCheckIconTextUserData(
                            isChecked,
                            true,
                            null,
                            Support.getString( pref.description ),
                            null
                            )
                        }
                     );
            }

            // resize 1st column
            _go.settingsCheckTable.setColumnWidthToFit( 0 );

            // The listener is added after the rows are filled so loading them does not mark the
            // page modified.
            _go.settingsCheckTable.addTableCheckListener( this );
            _go.restoreDefaultsButton.addActionListener( this );
        }


        /**
         * Restores the default settings.
         */
        private void _restoreDefaults()
        {
            final int len = GENERAL_PREFS.length;

            for ( int ii = 0; ii < len; ++ii )
            {
                _go.settingsCheckTable.setRowChecked(
                    ii,
                    GENERAL_PREFS[ ii ].defaultValue
                    );
            }
        }

        /**
         * Deploys the preferences to the profile
         *
         * @return true if the deploy was successful, else false.
         */
        public boolean deploy()
        {
            final int len = GENERAL_PREFS.length;

            for ( int ii = 0; ii < len; ++ii )
            {
                // Every preference is written on deploy, changed or not.
                Support.setBooleanPreference(
                    PluginPreferencesProperties.this._profile,
                    GENERAL_PREFS[ ii ].name,
                    _go.settingsCheckTable.isRowChecked( ii )
                    );
            }

            return true;
        }

        /**
         * Displays context help for this page.
         */
        public void showHelp()
        {
            Support.showHelpIndex(
                "HELP_UL_PLUGINPREF_PROP_GENERAL",
                _dialogSupport
                );
        }

        /**
         * Cleans up object references for the garbage collector.
         */
        public void releaseResources()
        {
            // Listeners are removed before _go is cleared so no event reaches the page after
            // release.
            _go.settingsCheckTable.removeTableCheckListener( this );
            _go.restoreDefaultsButton.removeActionListener( this );
            _go.settingsCheckTable.destroy();

            _go = null;

            super.releaseResources();
        }

        ////////////////////////////////////////////////////////////////////
        //  Interface Implementations
        ////////////////////////////////////////////////////////////////////

        /**
         * Handle a change in the JCheckBoxes.
         */
        public void valueChanged( SQLAnyTableCheckEvent e )
        {
            setModified( true );
        }

        ////////////////////////////////////////////////////////////////////
        // ActionListener methods.
        ////////////////////////////////////////////////////////////////////

        /**
         * Handle press of the Restore Defaults button.  Reset all checkboxes to
         * their default state.
         */
        public void actionPerformed( final ActionEvent e )
        {
            _restoreDefaults();
        }

        //////////////////////////////////////////////////////////////////////
        //  Instance Data
        //////////////////////////////////////////////////////////////////////

        private PluginPreferencesPropGeneralPageGO _go;
    }

    /**
     * Page of the Property sheet corresponding to all the plugin utility preferences.
     */
    class PluginPreferencesPropUtilitiesPage
        extends SQLAnyBasePropertiesPageController
        implements SQLAnyTableCheckListener,
                   ActionListener
    {
        /**
         * Constructs an instance of this page of the Property sheet.
         *
         * @param dialogSupport the DialogSupport object for this page
         * @param page the visual display object for this page
         */
        PluginPreferencesPropUtilitiesPage( final SCDialogSupport dialogSupport,
                                            final PluginPreferencesPropUtilitiesPageGO page
        )
        {
            super( dialogSupport, page, Support.getString( "TABP_UTILITIES" ) );
            _go = page;

            _init();
        }

        /**
         * Initializes this instance.
         */
        private void _init()
        {
            // Rows are added in this order, and deploy and _restoreDefaults index _utilityPrefList
            // by row, so the list and the table must stay aligned.
            final ArrayList<PrefInfo> tempPrefList = new ArrayList<PrefInfo>( 10 );

            // assemble the default list of preferences
            tempPrefList.add( new PrefInfo(
                "ShowCreateDatabaseWizIntro",
                "PLUGINPREF_PROP_TBLC_SHOW_DATABASE_WIZ_INTRO",
                true
                ) );

            tempPrefList.add( new PrefInfo(
                "ShowEraseDatabaseWizIntro",
                "PLUGINPREF_PROP_TBLC_SHOW_ERASE_WIZ_INTRO",
                true
                ) );

            tempPrefList.add( new PrefInfo(
                "ShowExtractDatabaseWizIntro",
                "PLUGINPREF_PROP_TBLC_SHOW_EXTRACT_WIZ_INTRO",
                true
                ) );

            tempPrefList.add( new PrefInfo(
                "ShowLoadDatabaseWizIntro",
                "PLUGINPREF_PROP_TBLC_SHOW_LOAD_WIZ_INTRO",
                true
                ) );

            tempPrefList.add( new PrefInfo(
                "ShowSyncDatabaseWizIntro",
                "PLUGINPREF_PROP_TBLC_SHOW_SYNC_WIZ_INTRO",
                true
                ) );

            tempPrefList.add( new PrefInfo(
                "ShowUnloadDatabaseWizIntro",
                "PLUGINPREF_PROP_TBLC_SHOW_UNLOAD_WIZ_INTRO",
                true
                ) );

            tempPrefList.add( new PrefInfo(
                "ShowValidDatabaseWizIntro",
                "PLUGINPREF_PROP_TBLC_SHOW_VALIDATE_WIZ_INTRO",
                true
                ) );

            // Unlike the intro prompts, this option is off by default.
            tempPrefList.add( new PrefInfo(
                "CloseWizMessagesWindow",
                "PLUGINPREF_PROP_TBLC_CLOSE_WIZ_MESSAGES_WINDOW",
                false
                ) );

            // create the final list with the array of preferences
            _utilityPrefList = tempPrefList.toArray( new PrefInfo[ tempPrefList.size() ] );

            for ( PrefInfo pref : _utilityPrefList )
            {
                final boolean isChecked;

                isChecked = Support.getBooleanPreference(
                    PluginPreferencesProperties.this._profile,
                    pref.name,
                    pref.defaultValue
                    );

                _go.settingsCheckTable.addRow(
                     new Object[] {
                        new SQLAnyCheckIconTextUserData(
                            isChecked,
                            true,
                            null,
                            Support.getString( pref.description ),
                            null
                            )
                        }
                     );
            }

            // resize 1st column
            _go.settingsCheckTable.setColumnWidthToFit( 0 );

            // Added after the rows so building the table does not mark the page modified.
            _go.settingsCheckTable.addTableCheckListener( this );
            _go.restoreDefaultsButton.addActionListener( this );
        }


        /**
         * Restores the default settings.
         */
        private void _restoreDefaults()
        {
            final int len = _utilityPrefList.length;

            for ( int ii = 0; ii < len; ++ii )
            {
                _go.settingsCheckTable.setRowChecked(
                    ii,
                    _utilityPrefList[ ii ].defaultValue
                    );
            }
        }

        /**
         * Deploys the preferences to the profile
         *
         * @return true if the deploy was successful, else false.
         */
        public boolean deploy()
        {
            final int len = _utilityPrefList.length;

            for ( int ii = 0; ii < len; ++ii )
            {
                Support.setBooleanPreference(
                    PluginPreferencesProperties.this._profile,
                    _utilityPrefList[ ii ].name,
                    _go.settingsCheckTable.isRowChecked( ii )
                    );
            }

            return true;
        }

        /**
         * Displays context help for this page.
         */
        public void showHelp()
        {
            Support.showHelpIndex(
                "HELP_UL_PLUGINPREF_PROP_UTILITIES",
                _dialogSupport
                );
        }

        /**
         * Cleans up object references for the garbage collector.
         */
        public void releaseResources()
        {
            _go.settingsCheckTable.removeTableCheckListener( this );
            _go.restoreDefaultsButton.removeActionListener( this );
            _go.settingsCheckTable.destroy();

            _go = null;

            super.releaseResources();
        }

        ////////////////////////////////////////////////////////////////////
        //  Interface Implementations
        ////////////////////////////////////////////////////////////////////

        /**
         * Handle a change in the JCheckBoxes.
         */
        public void valueChanged( SQLAnyTableCheckEvent e )
        {
            setModified( true );
        }

        ////////////////////////////////////////////////////////////////////
        // ActionListener methods.
        ////////////////////////////////////////////////////////////////////

        /**
         * Handle press of the Restore Defaults button.  Reset all checkboxes to
         * their default state.
         */
        public void actionPerformed( final ActionEvent e )
        {
            _restoreDefaults();
        }

        //////////////////////////////////////////////////////////////////////
        //  Instance Data
        //////////////////////////////////////////////////////////////////////

        private PluginPreferencesPropUtilitiesPageGO    _go;
        private PrefInfo[]                              _utilityPrefList;
    }


    /**
     * Sheet for the data property.
     */
    static final class PluginPreferencesPropDataPage
        extends SQLAnyBasePropertiesPageController
        implements  ActionListener, ItemListener
    {
        /**
         * Creates a new data page.
         *
         * @param dialogSupport the dialog support of this sheet
         * @param page the GO
         */
        PluginPreferencesPropDataPage( SCDialogSupport dialogSupport,
                                       PluginPreferencesPropDataPageGO page )
        {
            super( dialogSupport, page, Support.getString( "TABP_TABLE_DATA" ) );

            _go = page;

            _init();
        }

        /**
         * Initializes the sheet.
         */
        private void _init()
        {
            final String fontDesc = Support.getProfile().readString( "TableDataFont" );

            // A missing setting is shown as the system font, the same value deploy writes when no
            // custom font was chosen.
            if ( fontDesc == null || fontDesc.equals( SYSTEM_FONT ) )
            {
                _go.systemFont.setSelected( true );
            }
            else if ( fontDesc.equals( EDITOR_FONT ) )
            {
                _go.editorFont.setSelected( true );
            }
            else if ( fontDesc != null )
            {
                _go.customFont.setSelected( true );

                // parseFontDescription returns null for a malformed string, which leaves the
                // custom option selected with an empty description.
                _customFontObject = PluginPreferencesProperties.parseFontDescription( fontDesc );
                _setFontDescription();
            }


            // Listeners are added only after the initial selection so setting it does not mark the
            // page modified.
            _go.systemFont.addItemListener( this );
            _go.editorFont.addItemListener( this );
            _go.customFont.addItemListener( this );

            _go.browseFont.addActionListener( this );
        }

        /**
         * Handles the browse font button.
         */
        private void _handleBrowseFont()
        {
            final Dialog parentDialog = (Dialog) SwingUtilities.getAncestorOfClass(Dialog.class, _go);
            final Font oldFont;

            if ( _customFontObject != null )
            {
                oldFont = _customFontObject;
            }
            else
            {
                // get the default for the table
                final JTable sampleTable = new JTable();

                oldFont = sampleTable.getFont();
            }

            // invoke the font picker
            final Font newFont = SybFontChooser.create( parentDialog, oldFont );

            // A null result means the chooser was cancelled, so the current font and modified
            // state are kept.
            if ( newFont != null )
            {
                // user clicked OK, not "Cancel"
                _customFontObject = newFont;

                // set the font description and make modified
                _setFontDescription();
                setModified( true );
            }
        }

        /**
         * Sets the font description given the font object.
         */
        private void _setFontDescription()
        {
            if ( _customFontObject == null )
            {
                _go.fontName.setText( "" );
            }
            else
            {
                final StringBuffer desc = new StringBuffer( 64 );

                // convert to points
                desc.append( (_customFontObject.getSize() * 3 + 2 ) / 4 );
                // _COMMA holds ".", so the short text reads like "12.Dialog".
                desc.append( _COMMA );
                desc.append( _customFontObject.getFamily() );

                final String fontDesc = desc.toString();

                // for the short font description used in the property sheet
                _go.fontName.setText( fontDesc );
            }
        }

        /**
         * Sets the enabled state of the font name description.
         */
        public void enableComponents()
        {
            // The name field and browse button are only usable while the custom font option is
            // selected.
            final boolean enable = _go.customFont.isSelected();

            _go.fontName.setEnabled(enable);
            _go.browseFont.setEnabled(enable);
        }

        /**
         * Creates the font description as a string.
         *
         * <pre>
         *      size;family;style
         * </pre>
         */
        private String _createFontDescription( final Font fontObj )
        {
            // Writes size;family;style, the three-token form parseFontDescription reads back; for
            // example "12.0;Dialog;1".
            StringBuffer desc = new StringBuffer( 64 );
            desc.append( Float.toString( fontObj.getSize2D() ) );
            desc.append( ';' );
            desc.append( fontObj.getName() );
            desc.append( ';' );
            desc.append( Integer.toString( fontObj.getStyle() ) );

            return desc.toString();
        }

        /**
         * Deploys the preferences to the profile.
         */
        public boolean deploy()
        {
            // A custom choice with no font picked is stored as the system font so the setting is
            // never left as an unreadable value.
            if ( _go.customFont.isSelected() )
            {
                if ( _customFontObject != null )
                {
                    Support.getProfile().writeString(
                        "TableDataFont",
                        _createFontDescription( _customFontObject )
                        );
                }
                else
                {
                   Support.getProfile().writeString( "TableDataFont", SYSTEM_FONT );
                }
            }
            else if ( _go.systemFont.isSelected() )
            {
                Support.getProfile().writeString( "TableDataFont", SYSTEM_FONT );
            }
            else // editor font selected
            {
                Support.getProfile().writeString( "TableDataFont", EDITOR_FONT );
            }

            return true;
        }

        /**
         * Displays context help for this page.
         */
        public void showHelp()
        {
            Support.showHelpIndex("HELP_UL_PLUGINPREF_PROP_DATA", _dialogSupport);
        }

        /**
         * Cleans up object references for garbage collector.
         */
        public void releaseResources()
        {
            _go.systemFont.removeItemListener( this );
            _go.editorFont.removeItemListener( this );
            _go.customFont.removeItemListener( this );
            _go.browseFont.removeActionListener( this );

            _go = null;

            super.releaseResources();
        }

        //////////////////////////////////////////////////////////////////////
        //  Interface Implementations
        //////////////////////////////////////////////////////////////////////

        /**
         * Handles a font choice selection to set modified and update enabled states.
         */
        public void itemStateChanged( final ItemEvent event )
        {
            // Radio buttons also fire DESELECTED for the option left, so only SELECTED is acted on
            // to avoid handling each switch twice.
            if ( event.getStateChange() == ItemEvent.SELECTED )
            {
                setModified( true );
                enableComponents();
            }
        }

        /**
         * The browse font button was pressed.
         */
        public void actionPerformed( final ActionEvent event )
        {
            _handleBrowseFont();
        }

        //////////////////////////////////////////////////////////////////////
        //  Instance Data
        //////////////////////////////////////////////////////////////////////

        private PluginPreferencesPropDataPageGO _go;
        private Font                            _customFontObject;
    }

    //////////////////////////////////////////////////////////////////////
    //  Constructors
    //////////////////////////////////////////////////////////////////////

    /**
     * Constructs an instance of this class.
     *
     * @param dialogSupport object describing this dialog
     */
    PluginPreferencesProperties( SCDialogSupport dialogSupport )
    {
        // The array is sized for exactly the three pages filled in below; the order sets the tab
        // order.
        super(
            dialogSupport,
            new SCPageController[ 3 ]
            );

        _pageControllers[ 0 ] = new PluginPreferencesPropGeneralPage(
            dialogSupport,
            new PluginPreferencesPropGeneralPageGO()
            );

        _pageControllers[ 1 ] = new PluginPreferencesPropUtilitiesPage(
            dialogSupport,
            new PluginPreferencesPropUtilitiesPageGO()
            );

        _pageControllers[ 2 ] = new PluginPreferencesPropDataPage(
            dialogSupport,
            new PluginPreferencesPropDataPageGO()
            );
    }

    //////////////////////////////////////////////////////////////////////
    //  Static Methods
    //////////////////////////////////////////////////////////////////////

    /**
     * Shows the properties dialog for this object.
     *
     * @param parent the parent component of the dialog
     * @return true if the user completed the dialog, false otherwise
     */
    static boolean showDialog( final Window parent )
    {

        final SCDialogSupport dialogSupport;

        dialogSupport = Support.createDialogSupport( parent );

        // The controller is set before render, which shows the modal dialog and returns whether it
        // was completed.
        dialogSupport.setDialogController( new PluginPreferencesProperties( dialogSupport ) );
        dialogSupport.setTitle( Support.getString( "PLUGINPREF_PROP_WINT" ) );
        dialogSupport.setResizable( true );
        dialogSupport.setStandardButtons( true );
        dialogSupport.setModal( true );

        return dialogSupport.render();
    }

    /**
     * Refreshes the provider and clears the modified state.
     *
     * @return always true.
     */
    public boolean deploy()
    {
        // Runs after the pages have written their values so the provider picks up the new
        // preferences.
        Support.getProviderBO().refresh();

        clearModified();

        return true;
    }

    /**
     * Converts the special string representing the font into an actual font.
     *
     * @param fontDesc the font description
     * @return the font object for the font description
     */
    static Font parseFontDescription( final String fontDesc )
    {
        Font fontObject = null;

        if ( fontDesc != null )
        {
            final StringTokenizer tokenizer;

            tokenizer = new StringTokenizer( fontDesc, ";" );

            // verify that we have the correct number of tokens
            if ( tokenizer.countTokens() == 3 )
            {
                try
                {
                    final float fSize;
                    final String family;
                    final int style;

                    fSize = Float.valueOf( tokenizer.nextToken() ).floatValue();
                    family = tokenizer.nextToken();
                    style = Integer.valueOf( tokenizer.nextToken() ).intValue();

                    // The Font constructor takes an integer size, so the fractional part is
                    // dropped first and restored by deriveFont below; for example "10.5" builds
                    // size 10, then derives 10.5.
                    fontObject = new Font( family, style, (int) fSize );

                    if ( (int) fSize != fSize )
                    {
                        fontObject = fontObject.deriveFont( fSize );
                    }
                }
                catch ( final NumberFormatException e )
                {
                    fontObject = null;
                }
            }
        }

        return( fontObject );
    }

    //////////////////////////////////////////////////////////////////////
    //  Operation Methods
    //////////////////////////////////////////////////////////////////////

     /**
     * Cleans up object references for garbage collector.
     */
    public void releaseResources()
    {
        // The profile reference is dropped so the released dialog does not hold it.
        _profile = null;

        super.releaseResources();
    }

    //////////////////////////////////////////////////////////////////////
    //  Static Data
    //////////////////////////////////////////////////////////////////////

    static final PrefInfo[] GENERAL_PREFS = new PrefInfo[]
    {
        // parameters passed to PrefInfo in order are:
        // -   preference name
        // -   preference description
        // -   preference default
        new PrefInfo(
            "ConfirmDeleteRow",
            "PLUGINPREF_PROP_TBLC_CONFIRM_DELETE_ROW",
            true
            ),

        new PrefInfo(
            "ConfirmUpdateRow",
            "PLUGINPREF_PROP_TBLC_CONFIRM_UPDATE_ROW",
            true
            ),

        new PrefInfo(
            "ConfirmImplicitUpdateRow",
            "PLUGINPREF_PROP_TBLC_CONFIRM_IMPLICIT_UPDATE_ROW",
            true
            ),

        new PrefInfo(
            "ConfirmCancelRow",
            "PLUGINPREF_PROP_TBLC_CONFIRM_CANCEL_ROW",
            true
            )
    };

    /**
     * One boolean preference: the stored name, the string key for its label and its default.
     */
    static class PrefInfo
    {
        PrefInfo( final String  name,
                  final String  description,
                  final boolean defaultValue
        )
        {
            this.name = name;
            this.description = description;
            this.defaultValue = defaultValue;
        }

        String  name;
        String  description;
        boolean defaultValue;
    }


    final static String     SYSTEM_FONT = "SYSTEM";
    final static String     EDITOR_FONT = "EDITOR";
    final static String     _COMMA = ".";

    //////////////////////////////////////////////////////////////////////
    //  Instance Data
    //////////////////////////////////////////////////////////////////////

    private SCProfile       _profile = Support.getProfile();
}
