/*
 * Drives a modal multi-page wizard that reads the transaction log settings of a database file,
 * lets the user edit the log file name, mirror log file name and log offsets, and then applies
 * them. Every page works on the outer fields: DatabaseFilePage checks the database file, stores
 * its name and key, and fetches one LogFileSettings object. The settings, log, mirror log and
 * offsets pages fill their controls from that object in refresh, and the three editing pages write
 * the user's choices back into it in deploy. The summary page turns the same object into a command
 * string through SAServerUtils.getDblogCommand, and the wizard's own deploy passes it to
 * SAServerUtils.setLogFileSettings. A refetch flag is set by edits to the database file name and
 * cleared after a successful fetch, so moving Back and Next without changing the file keeps
 * earlier edits.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyIntegerTextField;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPasswordField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybCheckBox;

import welredex.sa.SAException;
import welredex.sa.SAServerUtils;
import welredex.sa.SAUtils;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * ChangeLogFileWizard is a wizard that allows a user to change
 * a database's transaction log file (and optionally, transaction
 * log mirror file) and log offsets, and shows the current
 * log file settings.
 *
 */

public class ChangeLogFileWizard extends SQLAnyBaseWizardDialogController
{
   /**
    * Loaded once for the class and passed to every page, including the summary page, so all pages
    * show the same wizard icon.
    */
   protected static final Icon      ICON_CHANGE_LOG_WIZ         = SAUtils.getWizardIcon( "changelogwiz" );

   /**
    * Written by DatabaseFilePage.verify only after the file is found to exist; LogFilePage and
    * MirrorLogFilePage also derive their proposed default paths from it.
    */
   protected String                 _databaseFileName;
   /**
    * Read from the password field on each verify and passed with the file name to
    * getLogFileSettings; no check is made on its content, so an empty key is passed as it is.
    */
   protected String                 _encryptionKey;
   /**
    * Null until the first successful fetch. A refetch replaces the whole object rather than
    * merging into it, so edits written by later pages are lost when the user goes back, changes
    * the database file and fetches again.
    */
   protected SAServerUtils.LogFileSettings _logFileSettings;
   /**
    * Starts true so that the first verify of DatabaseFilePage always fetches settings; any
    * document event on the database file name sets it again, and only a successful fetch clears
    * it.
    */
   protected boolean                _refetchLogFileSettings     = true;
   /**
    * References to the four pages that read _logFileSettings, kept so that DatabaseFilePage can
    * call setRefresh on them after a fetch.
    */
   protected SettingsPage           _settingsPage;
   protected LogFilePage            _logFilePage;
   protected MirrorLogFilePage      _mirrorLogFilePage;
   protected OffsetsPage            _offsetsPage;

   /**
    * Both indices are taken from the running counter pi in the constructor, not hard-coded,
    * because the optional intro page shifts every later position by one; only
    * LogFilePage.onWizardNext reads them.
    */
   protected int                    _mirrorLogFilePageIndex;
   protected int                    _summaryPageIndex;


   /**
    * Builds and renders the modal dialog and returns the result of render. The intro page is
    * included only while the stored preference "ShowChangeLogFileSettingsWizIntro" is true; it
    * defaults to true when no value is stored.
    */
   public static boolean showDialog(
      Window   owner )
   {
      SCDialogSupport   dialogSupport           = Support.createDialogSupport( owner );

      // The preference is read here once per opening, so a change made by IntroPage.deploy takes
      // effect the next time the wizard is shown, not in the running one.
      dialogSupport.setDialogController( new ChangeLogFileWizard( dialogSupport, Support.getBooleanPreference( Support.getProfile(), "ShowChangeLogFileSettingsWizIntro", true ) ) );
      dialogSupport.setTitle( Support.getString( "CHANGELOG_WIZ_WINT" ) );
      dialogSupport.setResizable( true );
      dialogSupport.setStandardButtons( true );
      dialogSupport.setHelpButton( false );
      dialogSupport.setModal( true );

      return dialogSupport.render();
   }


   /**
    * The page array is sized to exactly the number of pages placed below, seven with the intro
    * page and six without, so no slot is left null; the array order is the navigation order.
    */
   protected ChangeLogFileWizard(
      SCDialogSupport   dialogSupport,
      boolean           showIntroPage )
   {
      super( dialogSupport, new SCPageController[ showIntroPage ? 7 : 6 ] );

      // pi is the next free slot. With the intro page the database page lands at index 1, without
      // it at index 0, so each later assignment uses pi++ instead of a fixed index.
      int   pi                      = 0;

      if ( showIntroPage )
         _pageControllers[ pi++ ]   = new IntroPage( dialogSupport );
      _pageControllers[ pi++ ]      = new DatabaseFilePage( dialogSupport );
      _pageControllers[ pi++ ]      = _settingsPage      = new SettingsPage( dialogSupport );
      _pageControllers[ pi++ ]      = _logFilePage       = new LogFilePage( dialogSupport );
      _pageControllers[ pi++ ]      = _mirrorLogFilePage = new MirrorLogFilePage( dialogSupport );
      _mirrorLogFilePageIndex       = pi;
      _pageControllers[ pi++ ]      = _offsetsPage       = new OffsetsPage( dialogSupport );
      // The summary page is given the page array itself. Its getSQL reads _logFileSettings at the
      // moment it is called, so the command it shows is built from whatever the editing pages have
      // deployed into the shared object by then.
      _pageControllers[ pi++ ]      = new WizardSummaryPage( dialogSupport, ICON_CHANGE_LOG_WIZ, _pageControllers, Support.getString( "CHANGELOG_WIZ_SENT_FINISH" ), true )
        {
           public String getSQL()
              throws SAException
           {
              return SAServerUtils.getDblogCommand( ChangeLogFileWizard.this._logFileSettings );
           }
        };

      _summaryPageIndex             = pi;
   }


   /**
    * Applies the shared settings in one call. An SAException is not propagated: it is shown over
    * the wizard's dialog and false is returned instead.
    */
   public boolean deploy()
   {
      try {
         SAServerUtils.setLogFileSettings( _logFileSettings );
      } catch ( SAException exc ) {
         Support.showSAException( getJDialog(), exc );

         return false;
      }

      return true;
   }


   /**
    * Drops the shared state and the page references before the base class releases its own
    * resources; each page clears its own components in its own releaseResources.
    */
   public void releaseResources()
   {
      _databaseFileName    = null;
      _encryptionKey       = null;
      _logFileSettings     = null;
      _settingsPage        = null;
      _logFilePage         = null;
      _mirrorLogFilePage   = null;
      _offsetsPage         = null;

      super.releaseResources();
   }


   /**
    * Optional first page showing welcome and introduction text plus a checkbox that turns the page
    * off for later runs.
    */
   protected class IntroPage
      extends SQLAnyBaseWizardPageController
   {
      protected SQLAnyMultiLineLabel   _welcomeTextMultiLineLabel       = new SQLAnyMultiLineLabel( Support.getString( "CHANGELOG_WIZ_SENT_WELCOME" ) );
      protected SQLAnyMultiLineLabel   _introTextMultiLineLabel         = new SQLAnyMultiLineLabel( Support.getString( "CHANGELOG_WIZ_SENT_INTRO" ) );

      protected SybCheckBox            _doNotShowAgainCheckBox;


      protected IntroPage(
         SCDialogSupport   dialogSupport )
      {
         super( dialogSupport, ICON_CHANGE_LOG_WIZ, Support.getString( "CHANGELOG_WIZ_WIZT_INTRO" ), Support.getString( "CHANGELOG_WIZ_WIZD_INTRO" ) );

         _panel.add( _welcomeTextMultiLineLabel, 0, 0, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );
         _panel.add( _introTextMultiLineLabel  , 0, 1, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );
         // Glue between the texts and the checkbox takes up spare height, keeping the texts at the
         // top and pushing the checkbox to the bottom when the dialog is resized.
         _panel.add( Box.createGlue()          , 0, 2, 0, 1, 0.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL  , SQLAnyPanelConstants.INSETS_NONE );

         _doNotShowAgainCheckBox                            = new SybCheckBox( Support.getString( "UTILITY_WIZ_CHKB_DO_NOT_SHOW_AGAIN" ) );
         _panel.add( _doNotShowAgainCheckBox, 0, 3, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE      , SQLAnyPanelConstants.INSETS );
      }


      /**
       * Stores the inverse of the checkbox: ticked stores false, so showDialog builds the six-page
       * array next time; unticked stores true and keeps the page. It always returns true, so this
       * page never blocks moving on.
       */
      public boolean deploy()
      {
         Support.setBooleanPreference( Support.getProfile(), "ShowChangeLogFileSettingsWizIntro", !_doNotShowAgainCheckBox.isSelected() );

         return true;
      }


      public void releaseResources()
      {
         _welcomeTextMultiLineLabel    = null;
         _introTextMultiLineLabel      = null;

         _doNotShowAgainCheckBox       = null;

         super.releaseResources();
      }
   }


   /**
    * Asks for the database file and an optional encryption key and is the only page that loads
    * _logFileSettings; every later page relies on that fetch having succeeded.
    */
   protected class DatabaseFilePage
      extends SQLAnyBaseWizardPageController
      implements DocumentListener
   {
      protected SQLAnyLabel                        _databaseFileTextLabel;
      protected SQLAnyFileNameEditor               _databaseFileNameEditor = new SQLAnyFileNameEditor( Support.getString( "CHANGELOG_WIZ_BTTE_BROWSE_DATABASE_FILE" ), 3, 4294967296L, "db", true  );
      protected SQLAnyLabel                        _encryptionKeyTextLabel;
      protected SQLAnyPasswordField                _encryptionKeyTextField;


      protected DatabaseFilePage(
         SCDialogSupport   dialogSupport )
      {
         super( dialogSupport, ICON_CHANGE_LOG_WIZ, Support.getString( "CHANGELOG_WIZ_WIZT_DATABASE_FILE" ), Support.getString( "CHANGELOG_WIZ_WIZD_DATABASE_FILE" ) );

         // set initial width for database file name editor
         _databaseFileNameEditor.getTextField().setPreferredWidth( 600 );

         _databaseFileTextLabel                             = new SQLAnyLabel( Support.getString( "CHANGELOG_WIZ_QUEM_DATABASE_FILE" ) );
         _databaseFileTextLabel.setLabelFor( _databaseFileNameEditor.getTextField() );
         _panel.add( _databaseFileTextLabel   , 0, 0, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE      , SQLAnyPanelConstants.INSETS );
         _panel.add( _databaseFileNameEditor  , 0, 1, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE );

         _encryptionKeyTextField                            = new SQLAnyPasswordField();
         _encryptionKeyTextField.setPreferredWidth( 600 );

         _encryptionKeyTextLabel                            = new SQLAnyLabel( Support.getString( "CHANGELOG_WIZ_QUEM_ENCRYPTION_KEY" ) );
         _encryptionKeyTextLabel.setLabelFor( _encryptionKeyTextField );
         _panel.add( _encryptionKeyTextLabel  , 0, 2, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE      , SQLAnyPanelConstants.INSETS );
         _panel.add( _encryptionKeyTextField  ,    0, 3, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );
         _panel.add( Box.createGlue()         ,    0, 4, 0, 1, 0.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL  , SQLAnyPanelConstants.INSETS_NONE );

         // Listeners are attached only after all components exist, and releaseResources removes
         // the one added here.
         _init();
      }


      protected void _init()
      {
         _databaseFileNameEditor.setDialogSupport( _dialogSupport );
         _databaseFileNameEditor.addDocumentListener( this );
      }

      
      /**
       * Proceed buttons are enabled only when the trimmed name has at least one character, so a
       * name of only spaces counts as empty. Each document event calls this, so the buttons follow
       * typing.
       */
      public void enableComponents()
      {
         setProceedButtonsEnabled( _databaseFileNameEditor.getFileName().trim().length() > 0 );
      }


      /**
       * Only the existence of the file is checked; on failure an error names the trimmed path,
       * focus returns to the name field and false keeps the user on this page.
       */
      public boolean verify()
      {
         String   fileName          = _databaseFileNameEditor.getFileName().trim();
         
         if ( !SQLAnyUtils.isExistingFile( fileName )){
            Support.showError( getJDialog(), MessageText.format( Support.getString( "ERRM_FILE_DOES_NOT_EXIST" ), new Object[]{ fileName } ) );
            _databaseFileNameEditor.getTextField().requestFocusInWindow();
         
            return false;
         }

         // The outer fields are written before the fetch because _refetchLogFileSettings reads
         // them; they keep the new values even if the fetch then fails.
         _databaseFileName       = fileName;
         _encryptionKey          = _encryptionKeyTextField.getPasswordString();
         
         return _refetchLogFileSettings();
      }
      
      
      /**
       * Shares its name with the outer boolean flag; inside the body, the name without parentheses
       * is that field. Returns true at once when nothing has changed since the last good fetch,
       * which keeps edits already deployed into the existing settings object.
       */
      protected boolean _refetchLogFileSettings()
      {
         if ( !_refetchLogFileSettings ){
            return true;
         }
         
         try {
            _logFileSettings  = SAServerUtils.getLogFileSettings( _databaseFileName, _encryptionKey );
         } catch ( SAException exc ){
            Support.showSAException( getJDialog(), exc );
            
            return false;
         }
         
         // Cleared only after a successful fetch, so a failed attempt can never leave the flag
         // false with stale settings.
         _refetchLogFileSettings = false;
         
         // Flags the four pages whose refresh reads _logFileSettings; the default log and mirror
         // log paths built from _databaseFileName are recomputed along with the fetched values.
         _settingsPage.setRefresh();
         _logFilePage.setRefresh();
         _mirrorLogFilePage.setRefresh();
         _offsetsPage.setRefresh();
        
         return true;
      }


      /**
       * The listener is removed before the editor is nulled, since a late document event would
       * call enableComponents on a null editor and throw NullPointerException.
       */
      public void releaseResources()
      {
         _databaseFileNameEditor.removeDocumentListener( this );

         _databaseFileTextLabel        = null;
         _databaseFileNameEditor       = null;
         _encryptionKeyTextLabel       = null;
         _encryptionKeyTextField       = null;

         super.releaseResources();
      }


      // DocumentListener implementation

      public void changedUpdate(
         DocumentEvent  evt )
      {
         // All three document callbacks do the same thing: any edit, even one that ends with the
         // same text, forces a refetch. For example, deleting and retyping the last character
         // fires removeUpdate then insertUpdate, leaving the flag true, so the next verify reads
         // the settings again.
         _refetchLogFileSettings = true;

         enableComponents();
      }

      public void insertUpdate(
         DocumentEvent  evt )
      {
         _refetchLogFileSettings = true;

         enableComponents();
      }

      public void removeUpdate(
         DocumentEvent  evt )
      {
         _refetchLogFileSettings = true;

         enableComponents();
      }
   }


    /**
     * Read-only view of the fetched settings before any change; nothing on this page is written
     * back in deploy.
     */
    protected class SettingsPage 
      extends SQLAnyBaseWizardPageController
    {
      protected SQLAnyMultiLineLabel   _settingsTextMultiLineLabel      = new SQLAnyMultiLineLabel( Support.getString( "CHANGELOG_WIZ_SENC_SETTINGS" ) );
      protected SQLAnyLabel            _logFileNameTextLabel;
      protected SQLAnyMultiLineLabel   _logFileNameMultiLineLabel;
      protected SQLAnyLabel            _mirrorLogFileNameTextLabel;
      protected SQLAnyMultiLineLabel   _mirrorLogFileNameMultiLineLabel;
      protected SQLAnyLabel            _logStartingOffsetTextLabel;
      protected SQLAnyLabel            _logStartingOffsetLabel;
      protected SQLAnyLabel            _logCurrentRelativeOffsetTextLabel;
      protected SQLAnyLabel            _logCurrentRelativeOffsetLabel;
      protected SQLAnyMultiLineLabel   _otherSettingsMultiLineLabel;
      protected SQLAnyLabel            _otherSettingsTextLabel;
      protected SQLAnyMultiLineLabel   _nextOrCancelMultiLineTextLabel;


      protected SettingsPage(
         SCDialogSupport   dialogSupport )
      {
         super( dialogSupport, ICON_CHANGE_LOG_WIZ, Support.getString( "CHANGELOG_WIZ_WIZT_SETTINGS" ), Support.getString( "CHANGELOG_WIZ_WIZD_SETTINGS" ) );

         _panel.add( _settingsTextMultiLineLabel  , 0, 0, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST , GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );

         // Each label and value pair uses row for the first add and row++ for the second, so both
         // share one row and the counter then moves on; a new pair has to follow the same pattern.
         int   row         = 1;

         _logFileNameTextLabel         = new SQLAnyLabel( Support.getString( "LABC_LOG_FILE" ) );
         _logFileNameMultiLineLabel    = new SQLAnyMultiLineLabel();
         _panel.add( _logFileNameTextLabel         , 0, row  , 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE      , SQLAnyPanelConstants.INSETS );
         _panel.add( _logFileNameMultiLineLabel    , 1, row++, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST , GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );

         _mirrorLogFileNameTextLabel   = new SQLAnyLabel( Support.getString( "LABC_MIRROR_LOG_FILE" ) );
         _mirrorLogFileNameMultiLineLabel = new SQLAnyMultiLineLabel();
         _panel.add( _mirrorLogFileNameTextLabel   , 0, row  , 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE      , SQLAnyPanelConstants.INSETS );
         _panel.add( _mirrorLogFileNameMultiLineLabel, 1, row++, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST , GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );

         _logStartingOffsetTextLabel   = new SQLAnyLabel( Support.getString( "LABC_LOG_STARTING_OFFSET" ) );
         _logStartingOffsetLabel       = new SQLAnyLabel();
         _panel.add( _logStartingOffsetTextLabel   , 0, row  , 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST , GridBagConstraints.NONE      , SQLAnyPanelConstants.INSETS );
         _panel.add( _logStartingOffsetLabel       , 1, row++, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST , GridBagConstraints.NONE      , SQLAnyPanelConstants.INSETS );

         _logCurrentRelativeOffsetTextLabel = new SQLAnyLabel( Support.getString( "LABC_LOG_CURRENT_RELATIVE_OFFSET" ) );
         _logCurrentRelativeOffsetLabel = new SQLAnyLabel();
         _panel.add( _logCurrentRelativeOffsetTextLabel, 0, row  , 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST , GridBagConstraints.NONE      , SQLAnyPanelConstants.INSETS );
         _panel.add( _logCurrentRelativeOffsetLabel    , 1, row++, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST , GridBagConstraints.NONE      , SQLAnyPanelConstants.INSETS );

         // limit height of multi-line label for other settings
         _otherSettingsTextLabel       = new SQLAnyLabel( Support.getString( "LABC_OTHER_SETTINGS" ) );
         _otherSettingsMultiLineLabel  = new SQLAnyMultiLineLabel();
         // The preferred height is eight times the label's own font line height, and the width is
         // kept at its current preferred width. For example, a line height of 15 pixels gives 120
         // pixels, so long text is cut to about eight lines instead of stretching the page.
         _otherSettingsMultiLineLabel.setPreferredSize( new Dimension( _otherSettingsMultiLineLabel.getPreferredSize().width, _otherSettingsMultiLineLabel.getFontMetrics( _otherSettingsMultiLineLabel.getFont() ).getHeight() * 8 ) );
         _panel.add( _otherSettingsTextLabel     , 0, row  , 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE      , SQLAnyPanelConstants.INSETS );
         _panel.add( _otherSettingsMultiLineLabel, 1, row++, 0, 1, 1.0D, 1.0D, GridBagConstraints.WEST , GridBagConstraints.BOTH      , SQLAnyPanelConstants.INSETS );

         _nextOrCancelMultiLineTextLabel = new SQLAnyMultiLineLabel( Support.getString( "CHANGELOG_WIZ_SENT_NEXT_OR_CANCEL" ) );
         _panel.add( _nextOrCancelMultiLineTextLabel    , 0, row++, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST , GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_WIZARD_FINISH );
      }


      public void refresh()
      {
        // getOtherSettings must return a non-null string, because its length is taken below
        // without a check; absent log and mirror log names are shown as empty text.
        String   logFileName             = _logFileSettings.getLogFileName();
        String   mirrorLogFileName       = _logFileSettings.getMirrorLogFileName();
        String   startingOffset          = _logFileSettings.getStartingOffset();
        String   currentRelativeOffset   = _logFileSettings.getCurrentRelativeOffset();
        String   otherSettings           = _logFileSettings.getOtherSettings();
        boolean  hasLf                   = logFileName                    != null;
        boolean  hasMlf                  = mirrorLogFileName              != null;

        _logFileNameMultiLineLabel.setText( hasLf  ? logFileName : ""  );
        _mirrorLogFileNameMultiLineLabel.setText( hasMlf ? mirrorLogFileName : ""  );
        // Offsets are shown only when a log file name exists; with a log file but a null offset
        // the localized unknown text is shown instead, and without a log file both offset labels
        // are blank.
        if ( hasLf ){
           _logStartingOffsetLabel.setText( startingOffset          != null ? startingOffset         : Support.getString( "LABL_UNKNOWN_PARENTHESIZED" )  );
           _logCurrentRelativeOffsetLabel.setText( currentRelativeOffset  != null ? currentRelativeOffset : Support.getString( "LABL_UNKNOWN_PARENTHESIZED" )  );
        } else {
           _logStartingOffsetLabel.setText( "" );
           _logCurrentRelativeOffsetLabel.setText( "" );
        }
        // Only the caption is hidden when there are no other settings; the multi-line label stays
        // in the layout with empty text and keeps its fixed eight-line height.
        _otherSettingsTextLabel.setVisible( otherSettings.length() > 0 );
        _otherSettingsMultiLineLabel.setText( otherSettings );
      }


      /**
       * Returns false without touching focus when the base class refuses activation; otherwise it
       * moves focus to the dialog's standard button with id 32 and reports success.
       */
      public boolean onSetActive()
      {
        if ( !super.onSetActive() )
          return false;

        _dialogSupport.getStandardButtonById( 32 ).requestFocusInWindow();
        return true;
      }


      /**
       * This page adds no listeners, so releasing it only clears its label references.
       */
      public void releaseResources()
      {
        _settingsTextMultiLineLabel         = null;

        _logFileNameTextLabel               = null;
        _logFileNameMultiLineLabel          = null;
        _mirrorLogFileNameTextLabel         = null;
        _mirrorLogFileNameMultiLineLabel    = null;

        _logStartingOffsetTextLabel         = null;
        _logStartingOffsetLabel             = null;
        _logCurrentRelativeOffsetTextLabel  = null;
        _logCurrentRelativeOffsetLabel      = null;

        _otherSettingsMultiLineLabel        = null;
        _otherSettingsTextLabel             = null;
        _nextOrCancelMultiLineTextLabel     = null;

        super.releaseResources();
      }
    }


    /**
     * Lets the user keep, change or drop the transaction log file; the checkbox decides whether a
     * log file is used at all.
     */
    protected class LogFilePage 
       extends SQLAnyBaseWizardPageController
       implements ItemListener,
                  DocumentListener
    {
       protected SQLAnyMultiLineLabel   _logFileNameTextMultiLineLabel   = new SQLAnyMultiLineLabel( Support.getString( "CHANGELOG_WIZ_SENT_LOG_FILE" ) );
       protected SybCheckBox            _logFileNameCheckBox;
       protected SQLAnyFileNameEditor   _logFileNameEditor;


       protected LogFilePage(
          SCDialogSupport   dialogSupport )
       {
          super( dialogSupport, ICON_CHANGE_LOG_WIZ, Support.getString( "CHANGELOG_WIZ_WIZT_LOG_FILE" ), Support.getString( "CHANGELOG_WIZ_WIZD_LOG_FILE" ), 16777312 );

          _panel.add( _logFileNameTextMultiLineLabel, 0, 0, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );
          _logFileNameEditor                         = new SQLAnyFileNameEditor( Support.getString( "CHANGELOG_WIZ_BTTE_BROWSE_LOG_FILE" ), 3, 8589934592L, "log", false );
          _logFileNameEditor.getTextField().setPreferredWidth( 575 );
          _logFileNameCheckBox                       = new SybCheckBox( Support.getString( "CHANGELOG_WIZ_CHKC_LOG_FILE" ) );
          _panel.add( _logFileNameCheckBox  , 0, 1, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE      , SQLAnyPanelConstants.INSETS );
          _panel.add( _logFileNameEditor    , 0, 2, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_NONE );
          _panel.add( Box.createGlue()      , 0, 3, 0, 1, 0.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL  , SQLAnyPanelConstants.INSETS_NONE );

          _init();
       }


       protected void _init()
       {
          _logFileNameEditor.setDialogSupport( _dialogSupport );
          _logFileNameCheckBox.addItemListener( this );
          _logFileNameEditor.addDocumentListener( this );
       }


       /**
        * Even when no log file is set, the editor is filled with a proposed path, so ticking the
        * checkbox offers a ready name. For example, if getFileWithoutExtensionFromPath returns
        * "sales" for the database path, the editor receives "sales.log".
        */
       public void refresh()
       {
          String   logFileName = _logFileSettings.getLogFileName();
          boolean  useLogFile  = logFileName != null;

          _logFileNameCheckBox.setSelected( useLogFile );
          _logFileNameEditor.setFileName( useLogFile ? logFileName : SQLAnyUtils.getFileWithoutExtensionFromPath( _databaseFileName ) + '.' + "log" );
       }


       /**
        * Truth table: unchecked enables the proceed buttons whatever the editor holds; checked
        * with a blank name disables them; checked with "sales.log" enables them. The editor is
        * disabled when unchecked but keeps its text, so ticking again restores the name.
        */
       public void enableComponents()
       {
          boolean   selected    = _logFileNameCheckBox.isSelected();

          _logFileNameEditor.setEnabled( selected );
          setProceedButtonsEnabled( !selected || _logFileNameEditor.getFileName().trim().length() > 0 );
       }


       /**
        * Only the directory part of the name is checked, and only when the checkbox is ticked; the
        * log file itself need not exist. The directory is computed even when unchecked but is not
        * used then.
        */
       public boolean verify()
       {
          String   dir  = SQLAnyUtils.getDirectoryFromPath( _logFileNameEditor.getFileName().trim() ); 
          
          if ( _logFileNameCheckBox.isSelected() && !SQLAnyUtils.isExistingDirectory( dir )){
             String   msg   = MessageText.format( Support.getString( "QUES_CONFIRM_CREATE_DIRECTORY" ), new Object[]{ dir } );
          
             // Any answer other than Yes returns false and keeps the page, so no directory is
             // created without consent.
             if ( Support.showQuestionYesNo( getJDialog(), msg ) != JOptionPane.YES_OPTION ){
                return false;
             }
             // When creation fails, focus goes back to the name field so the user can correct the
             // path.
             if ( !SQLAnyUtils.createDirectory(dir)){
                Support.showError( getJDialog(), MessageText.format( Support.getString( "ERRM_CREATE_DIRECTORY_FAILED" ), new Object[]{ dir } ) );
                _logFileNameEditor.getTextField().requestFocusInWindow();
             
                return false;
             }
          }
          
          return true;
       }
       

       public boolean deploy()
       {
          // Stores the trimmed name, or null when the checkbox is unticked; null is the same value
          // that refresh reads as "no log file".
          _logFileSettings.setLogFileName( _logFileNameCheckBox.isSelected() ? _logFileNameEditor.getFileName().trim() : null );

          return true;
       }


       /**
        * Overrides the next step so that the checkbox chooses the target page.
        */
       public int onWizardNext()
       {
          int   pageIndex   = super.onWizardNext();

          // The base class's -1 is passed back unchanged, so the checkbox only picks a target when
          // the base class allows moving on.
          if ( pageIndex == -1 ){
             return pageIndex;
          }

          // the mirror log page only applies when a log file is used
          return _logFileNameCheckBox.isSelected() ? _mirrorLogFilePageIndex : _summaryPageIndex;
       }


       public void releaseResources()
       {
          // Listeners are removed before the fields are nulled, since an event after nulling would
          // reach enableComponents with null components.
          _logFileNameCheckBox.removeItemListener( this );
          _logFileNameEditor.removeDocumentListener( this );

          _logFileNameTextMultiLineLabel= null;
          _logFileNameCheckBox          = null;
          _logFileNameEditor            = null;

          super.releaseResources();
       }


       // ItemListener implementation
      
       public void itemStateChanged( ItemEvent event )
       {
          // Ticking or unticking the checkbox changes both the editor's enabled state and the
          // proceed buttons, so both are re-evaluated together.
          enableComponents();      
       }
      
       
       // DocumentListener implementation
      
       public void changedUpdate( DocumentEvent evt )
       {
          // Every edit to the log file name re-evaluates the proceed buttons, so a checked box
          // with a cleared name disables them at once.
          enableComponents();
       }
      
      
       public void insertUpdate( DocumentEvent evt )
       {
          enableComponents();
       }
      
      
       public void removeUpdate( DocumentEvent evt )
       {
          enableComponents();
       }
    }


    /**
     * Same pattern as LogFilePage but for the mirror log file with default extension "mlg"; it
     * does not override onWizardNext, so the base class chooses the page that follows.
     */
    protected class MirrorLogFilePage 
       extends SQLAnyBaseWizardPageController
       implements ItemListener,
                  DocumentListener
    {
       protected SQLAnyMultiLineLabel   _mirrorLogFileNameTextMultiLineLabel = new SQLAnyMultiLineLabel( Support.getString( "CHANGELOG_WIZ_SENT_MIRROR_LOG_FILE" ) );
       protected SybCheckBox            _mirrorLogFileNameCheckBox;
       protected SQLAnyFileNameEditor   _mirrorLogFileNameEditor;


       protected MirrorLogFilePage(
          SCDialogSupport   dialogSupport )
       {
          super( dialogSupport, ICON_CHANGE_LOG_WIZ, Support.getString( "CHANGELOG_WIZ_WIZT_MIRROR_LOG_FILE" ), Support.getString( "CHANGELOG_WIZ_WIZD_MIRROR_LOG_FILE" ), 16777312 );

          _panel.add( _mirrorLogFileNameTextMultiLineLabel, 0, 0, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );
          _mirrorLogFileNameEditor                         = new SQLAnyFileNameEditor( Support.getString( "CHANGELOG_WIZ_BTTE_BROWSE_MIRROR_LOG_FILE" ), 3, 17179869184L, "mlg", false );
          _mirrorLogFileNameEditor.getTextField().setPreferredWidth( 575 );
          _mirrorLogFileNameCheckBox                       = new SybCheckBox( Support.getString( "CHANGELOG_WIZ_CHKC_MIRROR_LOG_FILE" ) );
          _panel.add( _mirrorLogFileNameCheckBox  , 0, 1, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE      , SQLAnyPanelConstants.INSETS );
          _panel.add( _mirrorLogFileNameEditor    , 0, 2, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_NONE );
          _panel.add( Box.createGlue()        , 0, 3, 0, 1, 0.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL  , SQLAnyPanelConstants.INSETS_NONE );

          _init();
       }


       protected void _init()
       {
          _mirrorLogFileNameEditor.setDialogSupport( _dialogSupport );
          _mirrorLogFileNameCheckBox.addItemListener( this );
          _mirrorLogFileNameEditor.addDocumentListener( this );
       }


       public void refresh()
       {
          // A null mirror name means no mirror log is set, which leaves the checkbox unticked on
          // refresh.
          String   mirrorLogFileName = _logFileSettings.getMirrorLogFileName();
          boolean  useMirrorLogFile  = mirrorLogFileName != null;

          _mirrorLogFileNameCheckBox.setSelected( useMirrorLogFile );
          // The default uses the same base path as the log default but a different extension:
          // "sales" gives "sales.mlg" here and "sales.log" on the log page.
          _mirrorLogFileNameEditor.setFileName( useMirrorLogFile ? mirrorLogFileName : SQLAnyUtils.getFileWithoutExtensionFromPath( _databaseFileName ) + '.' + "mlg" );
       }


       /**
        * Same rule as the log page: unchecked always enables proceeding, checked needs a non-blank
        * trimmed name.
        */
       public void enableComponents()
       {
          boolean   selected    = _mirrorLogFileNameCheckBox.isSelected();

          _mirrorLogFileNameEditor.setEnabled( selected );
          setProceedButtonsEnabled( !selected || _mirrorLogFileNameEditor.getFileName().trim().length() > 0 );
       }


       /**
        * Only runs the directory check when the box is ticked; an existing directory passes
        * without asking anything.
        */
       public boolean verify()
       {
          String   dir  = SQLAnyUtils.getDirectoryFromPath( _mirrorLogFileNameEditor.getFileName().trim() ); 
          
          if ( _mirrorLogFileNameCheckBox.isSelected() && !SQLAnyUtils.isExistingDirectory( dir )){
             String   msg   = MessageText.format( Support.getString( "QUES_CONFIRM_CREATE_DIRECTORY" ), new Object[]{ dir } );
          
             // Declining creation keeps the user on this page without changing the disk.
             if ( Support.showQuestionYesNo( getJDialog(), msg ) != JOptionPane.YES_OPTION ){
                return false;
             }
             // On creation failure, focus returns to the mirror name field for correction.
             if ( !SQLAnyUtils.createDirectory(dir)){
                Support.showError( getJDialog(), MessageText.format( Support.getString( "ERRM_CREATE_DIRECTORY_FAILED" ), new Object[]{ dir } ) );
                _mirrorLogFileNameEditor.getTextField().requestFocusInWindow();
             
                return false;
             }
          }
          
          return true;
       }
       

       public boolean deploy()
       {
          // Null clears the mirror log setting in the shared object; otherwise the trimmed path is
          // stored.
          _logFileSettings.setMirrorLogFileName( _mirrorLogFileNameCheckBox.isSelected() ? _mirrorLogFileNameEditor.getFileName().trim() : null );

          return true;
       }


       public void releaseResources()
       {
          // Removed before nulling for the same reason as on the log page: a late event would
          // dereference null components.
          _mirrorLogFileNameCheckBox.removeItemListener( this );
          _mirrorLogFileNameEditor.removeDocumentListener( this );

          _mirrorLogFileNameTextMultiLineLabel = null;
          _mirrorLogFileNameCheckBox          = null;
          _mirrorLogFileNameEditor            = null;

          super.releaseResources();
       }


       // ItemListener implementation
      
       public void itemStateChanged( ItemEvent event )
       {
          // Re-evaluates enablement whenever the mirror checkbox changes state.
          enableComponents();
       }
      
       
       // DocumentListener implementation
      
       public void changedUpdate( DocumentEvent evt )
       {
          // Each edit of the mirror name re-evaluates the proceed buttons.
          enableComponents();
       }
      
      
       public void insertUpdate( DocumentEvent evt )
       {
          enableComponents();
       }
      
      
       public void removeUpdate( DocumentEvent evt )
       {
          enableComponents();
       }
    }


    /**
     * Edits the starting and current relative offsets plus the generation number and three
     * ignore-offset flags, and writes all of them into the shared settings on deploy.
     */
    protected class OffsetsPage
      extends SQLAnyBaseWizardPageController
    {
      protected SQLAnyMultiLineLabel      _offsetsTextMultiLineLabel    = new SQLAnyMultiLineLabel( Support.getString( "CHANGELOG_WIZ_SENT_OFFSETS" ) );
      protected SQLAnyLabel               _startingOffsetTextLabel;
      protected SQLAnyIntegerTextField    _startingOffsetTextField;
      protected SQLAnyLabel               _currentRelativeOffsetTextLabel;
      protected SQLAnyIntegerTextField    _currentRelativeOffsetTextField;

      protected SQLAnyMultiLineLabel      _ltmSettingsTextMultiLineLabel;
      protected SQLAnyLabel               _generationNumberTextLabel;
      /**
       * Unlike the two offset fields, the generation number is not loaded by refresh; it keeps
       * whatever the user last entered, even across refetches.
       */
      protected SQLAnyIntegerTextField    _generationNumberTextField;

      /**
       * The three ignore checkboxes are also not loaded from the settings; their states carry over
       * across refetches and are written on every deploy.
       */
      protected SybCheckBox               _ignoreLtmOffsetCheckBox;
      protected SybCheckBox               _ignoreSQLRemoteOffsetCheckBox;
      protected SybCheckBox               _ignoreDBMLSyncOffsetCheckBox;


      protected OffsetsPage(
         SCDialogSupport   dialogSupport )
      {
         super( dialogSupport, ICON_CHANGE_LOG_WIZ, Support.getString( "CHANGELOG_WIZ_WIZT_OFFSETS" ), Support.getString( "CHANGELOG_WIZ_WIZD_OFFSETS" ), 16777312 );

         _panel.add( _offsetsTextMultiLineLabel, 0, 0, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );

         _startingOffsetTextField      = new SQLAnyIntegerTextField();
         // Sets only the display width to fit ten digits, matching the other two numeric fields.
         _startingOffsetTextField.setPreferredWidthToDigits( 10 );
         _startingOffsetTextLabel      = new SQLAnyLabel( Support.getString( "CHANGELOG_WIZ_LBCM_STARTING_OFFSET" ) );
         _startingOffsetTextLabel.setLabelFor( _startingOffsetTextField );
         _panel.add( _startingOffsetTextLabel  , 0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
         _panel.add( _startingOffsetTextField  , 1, 1, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );

         _currentRelativeOffsetTextField     = new SQLAnyIntegerTextField();
         _currentRelativeOffsetTextField.setPreferredWidthToDigits( 10 );
         _currentRelativeOffsetTextLabel     = new SQLAnyLabel( Support.getString( "CHANGELOG_WIZ_LBCM_CURRENT_RELATIVE_OFFSET" ) );
         _currentRelativeOffsetTextLabel.setLabelFor( _currentRelativeOffsetTextField );
         _panel.add( _currentRelativeOffsetTextLabel, 0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
         _panel.add( _currentRelativeOffsetTextField, 1, 2, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );

         _ltmSettingsTextMultiLineLabel= new SQLAnyMultiLineLabel( Support.getString( "CHANGELOG_WIZ_SENC_LTM_SETTINGS" ) );
         _panel.add( _ltmSettingsTextMultiLineLabel, 0, 3, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );

         _generationNumberTextField    = new SQLAnyIntegerTextField();
         _generationNumberTextField.setPreferredWidthToDigits( 10 );
         _generationNumberTextLabel    = new SQLAnyLabel( Support.getString( "CHANGELOG_WIZ_LBCM_GENERATION_NUMBER" ) );
         _generationNumberTextLabel.setLabelFor( _generationNumberTextField );
         _panel.add( _generationNumberTextLabel, 0, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
         _panel.add( _generationNumberTextField, 1, 4, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );

         _ignoreLtmOffsetCheckBox      = new SybCheckBox( Support.getString( "CHANGELOG_WIZ_CHKB_IGNORE_LTM_OFFSET" ) );
         _ignoreSQLRemoteOffsetCheckBox= new SybCheckBox( Support.getString( "CHANGELOG_WIZ_CHKB_IGNORE_SQL_REMOTE_OFFSET" ) );
         _ignoreDBMLSyncOffsetCheckBox = new SybCheckBox( Support.getString( "CHANGELOG_WIZ_CHKB_IGNORE_DBMLSYNC_OFFSET" ) );
         _panel.add( _ignoreLtmOffsetCheckBox      , 0, 5, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST );
         _panel.add( _ignoreSQLRemoteOffsetCheckBox, 0, 6, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE );
         _panel.add( _ignoreDBMLSyncOffsetCheckBox , 0, 7, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST );

         _panel.add( Box.createGlue()              , 0, 8, 0, 1, 0.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE );
      }


      /**
       * Null offsets from the fetched settings are shown as empty fields, so the user can tell a
       * missing value from zero.
       */
      public void refresh()
      {
         String   startingOffset          = _logFileSettings.getStartingOffset();
         String   currentRelativeOffset   = _logFileSettings.getCurrentRelativeOffset();

         _startingOffsetTextField.setText( startingOffset         != null ? startingOffset        : "" );
         _currentRelativeOffsetTextField.setText( currentRelativeOffset != null ? currentRelativeOffset: "" );
      }


      /**
       * Text is copied as it stands; an offset that was null on fetch and left empty is written
       * back as an empty string, not null. All six values are written every time this page
       * deploys, overwriting whatever the object held.
       */
      public boolean deploy()
      {
         _logFileSettings.setStartingOffset( _startingOffsetTextField.getText() );
         _logFileSettings.setCurrentRelativeOffset( _currentRelativeOffsetTextField.getText() );
         _logFileSettings.setGenerationNumber( _generationNumberTextField.getText() );
         _logFileSettings.setIgnoreLtmOffset( _ignoreLtmOffsetCheckBox.isSelected() );
         _logFileSettings.setIgnoreSQLRemoteOffset( _ignoreSQLRemoteOffsetCheckBox.isSelected() );
         _logFileSettings.setIgnoreDBMLSyncOffset( _ignoreDBMLSyncOffsetCheckBox.isSelected() );

         return true;
      }
      

      /**
       * No listeners are attached on this page, so releasing it only clears component references
       * before the base class releases its own.
       */
      public void releaseResources()
      {
         _offsetsTextMultiLineLabel    = null;
         _startingOffsetTextLabel      = null;
         _startingOffsetTextField      = null;
         _currentRelativeOffsetTextLabel = null;
         _currentRelativeOffsetTextField = null;

         _ltmSettingsTextMultiLineLabel= null;
         _generationNumberTextLabel    = null;
         _generationNumberTextField    = null;

         _ignoreLtmOffsetCheckBox      = null;
         _ignoreSQLRemoteOffsetCheckBox= null;
         _ignoreDBMLSyncOffsetCheckBox = null;

         super.releaseResources();
      }
   }
}
