/*
 * Shows a modal, resizable properties dialog for one synchronization profile, built from six tab
 * pages that all work on the same profile object. The General page edits only the profile's
 * comment. The other five pages embed the matching sub-pages of one shared MobiLinkSettingsEditor,
 * or show an insufficient-privileges warning when the database reports SYSSYNCPROFILE as not
 * selectable. Edits reach the profile through page-level deploy calls and through the dialog's
 * deploy, which copies the editor definition and calls modify; cancel reverts the profile instead.
 * Every page flags itself modified through document or settings listeners, and releaseResources
 * unhooks those listeners before dropping its references.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SASyncProfile;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.mobilinksettingseditor.MobiLinkSettingsChangeEvent;
import welredex.sa.plugin.mobilinksettingseditor.MobiLinkSettingsChangeListener;
import welredex.sa.plugin.mobilinksettingseditor.MobiLinkSettingsEditor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SyncProfileProperties
extends SQLAnyBasePropertiesDialogController {

   /**
    * Opens the dialog on page index 0, the General page.
    */
   public static boolean showDialog(Window owner, SASyncProfile syncProfile) {
      return showDialog(owner, syncProfile, 0);
   }
   /**
    * initialPage indexes the six-entry page array: 0 General, 1 Basic, 2 Advanced, 3
    * Miscellaneous, 4 Connection, 5 Extended options; no range check is done here.
    */
   public static boolean showDialog(Window owner, SASyncProfile syncProfile, int initialPage) {

      // The controller is created after the dialog support and receives it, so every page
      // constructor below can build against the same support object.
      SCDialogSupport dialogSupport = Support.createDialogSupport(owner);
      dialogSupport.setDialogController(
      new SyncProfileProperties(dialogSupport, syncProfile, initialPage));
      // The window title resource is a pattern filled with the profile's display name as its
      // single argument.
      dialogSupport.setTitle(
      MessageText.format(Support.getString("SYNCPROF_PROP_WINT"), new Object[] {
         syncProfile.getDisplayName()}));
      dialogSupport.setResizable(true);
      dialogSupport.setStandardButtons(true);
      dialogSupport.setModal(true);

      // The boolean from render is passed back to the caller unchanged.
      return dialogSupport.render();
   }

   /**
    * Shared by the outer controller and all six inner pages; it is nulled in releaseResources, so
    * no page may use it after that.
    */
   protected SASyncProfile _syncProfile;
   /**
    * Stored only so getInitialPageNumber can report it to the dialog framework.
    */
   protected int _initialPageNumber;
   /**
    * Set once in the constructor; each page's constructor, verify and releaseResources branch on
    * it, so it must not change afterwards or registration and unregistration would stop matching.
    */
   protected boolean _hasSettingsEditor;
   /**
    * Stays null when _hasSettingsEditor is false; otherwise its basic, advanced, misc, connection
    * and extended-options sub-pages are placed inside pages 1 to 5.
    */
   protected MobiLinkSettingsEditor _settingsEditor;

   protected SyncProfileProperties(SCDialogSupport dialogSupport,
   SASyncProfile syncProfile, int initialPage) {
      // The six-slot array is handed to the superclass empty and is filled below through
      // _pageControllers; the size must match the six pages assigned.
      super(dialogSupport, new SCPageController[6]);
      _syncProfile = syncProfile;
      _initialPageNumber = initialPage;

      // the mobilink settings editor is only shown if SYSSYNCPROFILE
      // can be selected
      _hasSettingsEditor = _syncProfile.getDatabase().isSYSSYNCPROFILESelectable();

      // Both _hasSettingsEditor and _settingsEditor must be set before the pages are constructed,
      // because each page constructor reads them and asks the editor for its sub-page.
      if(_hasSettingsEditor)
         _settingsEditor = new MobiLinkSettingsEditor(_syncProfile);

      // add pages
      ((Object[]) _pageControllers)[0] = new GeneralPage(dialogSupport);
      ((Object[]) _pageControllers)[1] = new BasicPage(dialogSupport);
      ((Object[]) _pageControllers)[2] = new AdvancedPage(dialogSupport);
      ((Object[]) _pageControllers)[3] = new MiscellaneousPage(dialogSupport);
      ((Object[]) _pageControllers)[4] = new ConnectionPage(dialogSupport);
      ((Object[]) _pageControllers)[5] = new ExtendedOptionsPage(dialogSupport);
   }

   /**
    * Override so the mobilink synchronization profile settings are set and the
    * synchronization profile is modified.
    */
   public boolean deploy() {

      // Succeeds only if modify raises no SAException; then the modified state is cleared and true
      // is returned. On failure the error is shown over the dialog, clearModified is skipped so
      // the pages stay flagged, and false is returned.
      try {
         // only set definition if we have an editor
         if(_hasSettingsEditor)
            _syncProfile.setDefinition(_settingsEditor.getDefinition());
         // modify runs even when there is no editor, so values set elsewhere on the profile, such
         // as the comment from the General page, are still submitted.
         _syncProfile.modify();
         clearModified();
         return true;

      } catch(SAException e) {
         Support.showSAException(getJDialog(), e);
      }

      return false;
   }

   /**
    * Override so the synchronization profile settings are reverted.
    */
   public boolean cancel() {

      // Discards the values the pages pushed onto the profile object, for example a comment or
      // definition; cancelling always reports success.
      _syncProfile.revert();
      return true;
   }

   /**
    * Gets the page number of the page that should be initially displayed.
    *
    * @return  the page number of the page that should be initially displayed
    */
   public int getInitialPageNumber() {
      // Returns exactly the initialPage value given to showDialog.
      return _initialPageNumber;
   }

   /**
    * The editor is destroyed before its reference is dropped; the null check covers the case where
    * no editor was built.
    */
   public void releaseResources() {
      if(_settingsEditor != null)
         _settingsEditor.destroy();
      _syncProfile = null;
      _settingsEditor = null;
      super.releaseResources();
   }

   ///////////////////////////////////////////////////////////////////////////
   // GENERAL PAGE
   ///////////////////////////////////////////////////////////////////////////

   protected class GeneralPage
   extends SQLAnyBasePropertiesPageController
   implements DocumentListener {

      /**
       * Page 0 shows the profile's large icon, name and type as read-only labels, plus an editable
       * comment that is the only value this page writes back.
       */
      protected SQLAnyLabel _iconLabel;
      protected SQLAnyLabel _nameLabel;
      protected SQLAnyLabel _typeTextLabel;
      protected SQLAnyLabel _typeLabel;
      protected SQLAnyLabel _commentTextLabel;
      protected SQLAnyTextArea _commentTextArea;

      protected GeneralPage(SCDialogSupport dialogSupport) {
         super(dialogSupport, Support.getString("TABP_GENERAL"));
         _iconLabel = new SQLAnyLabel();
         _nameLabel = new SQLAnyLabel();

         // Layout rows: 0 icon and name, 1 separator, 2 type, 3 separator, 4 comment. Column 0
         // holds labels, and a grid width of 0 (GridBagConstraints.REMAINDER) makes a cell span to
         // the end of its row.
         _panel.add(_iconLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         _panel.add(_nameLabel, 1, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         _panel.add(new JSeparator(), 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
         GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

         _typeTextLabel = new SQLAnyLabel(
         Support.getString("LABC_TYPE"));
         _typeLabel = new SQLAnyLabel();

         _panel.add(_typeTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         _panel.add(_typeLabel, 1, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         _panel.add(new JSeparator(), 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
         GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

         // setup comment text area
         _commentTextArea = new SQLAnyTextArea();
         // Gives the comment area a starting size of 550 by 100 pixels; later growth comes from
         // the weights given when the scroll pane is added.
         _commentTextArea.getScrollPane().setPreferredSize(new Dimension(550, 100));
         _commentTextLabel = new SQLAnyLabel(
            Support.getString("SYNCPROF_PROP_LBCM_COMMENT"));
         _commentTextLabel.setLabelFor(_commentTextArea);
         // Anchor NORTHWEST keeps the label at the top of its cell, next to the first line of the
         // multi-line area. The other labels use anchor WEST.
         _panel.add(_commentTextLabel, 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
         GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         // Only this cell has weights of 1.0, so when the resizable dialog grows, all extra space
         // goes to the comment area.
         _panel.add(_commentTextArea.getScrollPane(), 1, 4, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,
         GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

         // The widgets must exist and be placed before _init fills them from the profile.
         _init();
      }

      protected void _init() {
         _iconLabel.setIcon(_syncProfile.getLargeIcon());
         _nameLabel.setText(_syncProfile.getDisplayName());
         _typeLabel.setText(_syncProfile.getDisplayType());
         _commentTextArea.setText(_syncProfile.getComment());
         // The listener is attached after setText, so loading the stored comment does not flag the
         // page as modified.
         _commentTextArea.getDocument().addDocumentListener(this);
      }

      public boolean deploy() {
         // Only copies the text onto the profile object; nothing is persisted here, since modify
         // is called in the outer controller's deploy.
         _syncProfile.setComment(_commentTextArea.getText());
         return true;
      }

      /**
       * Performs initialization tasks.
       */
      public void onInitDialog() {

         // Adds the warning box that the PROPERTIES command builds for this profile, before the
         // superclass initialization runs.
         InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(
            getJDialog(), _panel,
            SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(
            getJDialog(), _syncProfile));

         // call super method
         super.onInitDialog();
      }

      public boolean onSetActive() {
         // Each time the General page becomes active, the editor is given this dialog as its
         // parent window; without an editor this step is skipped.
         if(_hasSettingsEditor)
            _settingsEditor.setParentWindow(getJDialog());
         return super.onSetActive();
      }

      public void showHelp() {
         Support.showHelpIndex("HELP_SA_SYNCPROF_PROP_GENERAL", _dialogSupport);
      }

      public void releaseResources() {
         // The listener is removed while the text area reference is still available; nulling the
         // field first would make removal impossible.
         _commentTextArea.getDocument().removeDocumentListener(this);
         _iconLabel = null;
         _nameLabel = null;
         _typeTextLabel = null;
         _typeLabel = null;
         _commentTextLabel = null;
         _commentTextArea = null;
         super.releaseResources();
      }

      // document listener methods
      public void changedUpdate(DocumentEvent e) {setModified(true);}
      /**
       * Any insertion, removal or attribute change in the comment document flags the page as
       * modified.
       */
      public void insertUpdate(DocumentEvent e) {setModified(true);}
      public void removeUpdate(DocumentEvent e) {setModified(true);}

   }

   ///////////////////////////////////////////////////////////////////////////
   // BASIC PAGE
   ///////////////////////////////////////////////////////////////////////////

   protected class BasicPage
   extends SQLAnyBasePropertiesPageController
   implements MobiLinkSettingsChangeListener {

      /**
       * Basic sub-page taken from the shared editor; it is null when there is no editor.
       */
      protected MobiLinkSettingsEditor.Page _editorBasicPage;
      /**
       * Set only when there is no editor, in place of the sub-page.
       */
      protected InsufficientPrivilegesWarningBox _warningBox;

      protected BasicPage(SCDialogSupport dialogSupport) {
         super(dialogSupport, Support.getString("TABP_BASIC_DBMLSYNC"));

         // With an editor, its sub-page fills the whole panel with no insets. Otherwise the
         // warning sits in row 0 and a rigid area fills row 1.
         if(_hasSettingsEditor) {
            _editorBasicPage = _settingsEditor.getBasicPage();
            _panel.add(_editorBasicPage, 0, 0, 0, 0, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
         } else {
            // The required-privileges text lists the system privileges from
            // SADatabase.SYSPRIVS_PWD, inserted into the PRIVS_REQUIRED_INFO_ALL_SYSPRIVS pattern.
            _warningBox = new InsufficientPrivilegesWarningBox(
               getJDialog(),
               Support.getString("PRIVS_INSUFFICIENT_ERRM_VIEW_PROPERTIES"),
               MessageText.format(
                  Support.getString("PRIVS_REQUIRED_INFO_ALL_SYSPRIVS"),
               new Object[] {SAPluginCommand.buildSystemPrivilegeList(
                  SADatabase.SYSPRIVS_PWD)}));
            _panel.add(_warningBox, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // The 450 by 100 rigid area takes the spare vertical space, so the warning-only page
            // keeps a usable size and the warning stays at the top.
            _panel.add(Box.createRigidArea(new Dimension(450, 100)),
            0, 1, 0, 0, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            SQLAnyPanelConstants.INSETS_NONE);
         }

         // Registers for editor changes only when the sub-page exists; releaseResources applies
         // the same check when unregistering.
         if(_hasSettingsEditor)
            _editorBasicPage.addSettingsChangeListener(this);
      }

      /**
       * Without an editor nothing on this page is editable, so it always passes; otherwise the
       * result comes from the editor sub-page's own validation.
       */
      public boolean verify() {
         if(!_hasSettingsEditor)
            return true;
         return _editorBasicPage.verify();
      }

      public void showHelp() {
         Support.showHelpIndex("HELP_SA_SYNCPROF_PROP_BASIC", _dialogSupport);
      }

      /**
       * Unregisters before nulling the field, because the listener can only be removed through the
       * sub-page reference.
       */
      public void releaseResources() {
         if(_hasSettingsEditor)
            _editorBasicPage.removeSettingsChangeListener(this);
         _editorBasicPage = null;
         _warningBox = null;
         super.releaseResources();
      }

      // MobiLinkSettingsChangeListener method
      public void valueChanged(MobiLinkSettingsChangeEvent event) {
         // Any change reported by the basic editor sub-page flags this page as modified.
         setModified(true);
      }

   }

   ///////////////////////////////////////////////////////////////////////////
   // ADVANCED PAGE
   ///////////////////////////////////////////////////////////////////////////

   protected class AdvancedPage
   extends SQLAnyBasePropertiesPageController
   implements MobiLinkSettingsChangeListener {

      /**
       * Advanced sub-page from the shared editor; it follows the same editor-or-warning pattern as
       * BasicPage.
       */
      protected MobiLinkSettingsEditor.Page _editorAdvancedPage;
      protected InsufficientPrivilegesWarningBox _warningBox;

      protected AdvancedPage(SCDialogSupport dialogSupport) {
         super(dialogSupport, Support.getString("TABP_ADVANCED_DBMLSYNC"));

         // setup advanced page panel
         if(_hasSettingsEditor) {
            // The sub-page fills row 0 across the whole panel with no insets.
            _editorAdvancedPage = _settingsEditor.getAdvancedPage();
            _panel.add(_editorAdvancedPage, 0, 0, 0, 0, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
         } else {
            // Same privileges warning as on the Basic page, built separately for this page.
            _warningBox = new InsufficientPrivilegesWarningBox(
               getJDialog(),
               Support.getString("PRIVS_INSUFFICIENT_ERRM_VIEW_PROPERTIES"),
               MessageText.format(
                  Support.getString("PRIVS_REQUIRED_INFO_ALL_SYSPRIVS"),
               new Object[] {SAPluginCommand.buildSystemPrivilegeList(
                  SADatabase.SYSPRIVS_PWD)}));
            _panel.add(_warningBox, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // The rigid area keeps the warning-only page at 450 by 100 and pushes the warning to
            // the top.
            _panel.add(Box.createRigidArea(new Dimension(450, 100)),
            0, 1, 0, 0, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            SQLAnyPanelConstants.INSETS_NONE);
         }

         // Listener registration is tied to _hasSettingsEditor so that releaseResources removes
         // exactly what was added.
         if(_hasSettingsEditor)
            _editorAdvancedPage.addSettingsChangeListener(this);
      }

      /**
       * Passes automatically when there is no editor; otherwise delegates to the advanced
       * sub-page.
       */
      public boolean verify() {
         if(!_hasSettingsEditor)
            return true;
         return _editorAdvancedPage.verify();
      }

      public void showHelp() {
         Support.showHelpIndex("HELP_SA_SYNCPROF_PROP_ADVANCED", _dialogSupport);
      }

      public void releaseResources() {
         // Listener removal must come before the field is nulled.
         if(_hasSettingsEditor)
            _editorAdvancedPage.removeSettingsChangeListener(this);
         _editorAdvancedPage = null;
         _warningBox = null;
         super.releaseResources();
      }

      // MobiLinkSettingsChangeListener method
      public void valueChanged(MobiLinkSettingsChangeEvent event) {
         // Changes reported by the advanced sub-page flag this page as modified.
         setModified(true);
      }

   }

   ///////////////////////////////////////////////////////////////////////////
   // MISCELLANEOUS PAGE
   ///////////////////////////////////////////////////////////////////////////

   protected class MiscellaneousPage
   extends SQLAnyBasePropertiesPageController
   implements MobiLinkSettingsChangeListener {

      /**
       * Miscellaneous sub-page from the shared editor; it is null when there is no editor.
       */
      protected MobiLinkSettingsEditor.Page _editorMiscPage;
      protected InsufficientPrivilegesWarningBox _warningBox;

      protected MiscellaneousPage(SCDialogSupport dialogSupport) {
         super(dialogSupport, Support.getString("TABP_MISC_DBMLSYNC"));

         // setup miscellaneous page panel
         if(_hasSettingsEditor) {
            // Fills the panel with the editor's misc page, with weights of 1.0 and no insets.
            _editorMiscPage = _settingsEditor.getMiscPage();
            _panel.add(_editorMiscPage, 0, 0, 0, 0, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
         } else {
            // Without an editor, this page shows the same warning text that names the SYSPRIVS_PWD
            // privileges.
            _warningBox = new InsufficientPrivilegesWarningBox(
               getJDialog(),
               Support.getString("PRIVS_INSUFFICIENT_ERRM_VIEW_PROPERTIES"),
               MessageText.format(
                  Support.getString("PRIVS_REQUIRED_INFO_ALL_SYSPRIVS"),
               new Object[] {SAPluginCommand.buildSystemPrivilegeList(
                  SADatabase.SYSPRIVS_PWD)}));
            _panel.add(_warningBox, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createRigidArea(new Dimension(450, 100)),
            0, 1, 0, 0, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            SQLAnyPanelConstants.INSETS_NONE);
         }

         // Registered only when the sub-page exists; the same flag guards unregistration.
         if(_hasSettingsEditor)
            _editorMiscPage.addSettingsChangeListener(this);
      }

      /**
       * Returns true when there is no editor; otherwise returns the misc sub-page's own verdict.
       */
      public boolean verify() {
         if(!_hasSettingsEditor)
            return true;
         return _editorMiscPage.verify();
      }

      public void showHelp() {
         Support.showHelpIndex("HELP_SA_SYNCPROF_PROP_MISC", _dialogSupport);
      }

      public void releaseResources() {
         // Unregisters before clearing the references; the warning box reference is nulled either
         // way.
         if(_hasSettingsEditor)
            _editorMiscPage.removeSettingsChangeListener(this);
         _editorMiscPage = null;
         _warningBox = null;
         super.releaseResources();
      }

      // MobiLinkSettingsChangeListener method
      public void valueChanged(MobiLinkSettingsChangeEvent event) {
         // Changes reported by the misc sub-page flag this page as modified.
         setModified(true);
      }

   }

   ///////////////////////////////////////////////////////////////////////////
   // CONNECTION PAGE
   ///////////////////////////////////////////////////////////////////////////

   protected class ConnectionPage
   extends SQLAnyBasePropertiesPageController
   implements MobiLinkSettingsChangeListener {

      /**
       * Connection sub-page from the shared editor; it is null when there is no editor.
       */
      protected MobiLinkSettingsEditor.Page _editorConnectionPage;
      protected InsufficientPrivilegesWarningBox _warningBox;

      protected ConnectionPage(SCDialogSupport dialogSupport) {
         super(dialogSupport, Support.getString("TABP_CONNECTION"));

         // setup connection page panel
         if(_hasSettingsEditor) {
            // The editor's connection page takes the whole panel.
            _editorConnectionPage = _settingsEditor.getConnectionPage();
            _panel.add(_editorConnectionPage, 0, 0, 0, 0, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
         } else {
            // The warning for the no-editor case is built just as on the other editor-backed
            // pages.
            _warningBox = new InsufficientPrivilegesWarningBox(
               getJDialog(),
               Support.getString("PRIVS_INSUFFICIENT_ERRM_VIEW_PROPERTIES"),
               MessageText.format(
                  Support.getString("PRIVS_REQUIRED_INFO_ALL_SYSPRIVS"),
               new Object[] {SAPluginCommand.buildSystemPrivilegeList(
                  SADatabase.SYSPRIVS_PWD)}));
            _panel.add(_warningBox, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createRigidArea(new Dimension(450, 100)),
            0, 1, 0, 0, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            SQLAnyPanelConstants.INSETS_NONE);
         }

         // Registration depends on the same flag checked in releaseResources.
         if(_hasSettingsEditor)
            _editorConnectionPage.addSettingsChangeListener(this);
      }

      /**
       * Passes when there is no editor; otherwise the connection sub-page decides.
       */
      public boolean verify() {
         if(!_hasSettingsEditor)
            return true;
         return _editorConnectionPage.verify();
      }

      public void showHelp() {
         Support.showHelpIndex("HELP_SA_SYNCPROF_PROP_CONNECTION", _dialogSupport);
      }

      public void releaseResources() {
         // Removes the listener while the sub-page reference is still set.
         if(_hasSettingsEditor)
            _editorConnectionPage.removeSettingsChangeListener(this);
         _editorConnectionPage = null;
         _warningBox = null;
         super.releaseResources();
      }

      // MobiLinkSettingsChangeListener method
      public void valueChanged(MobiLinkSettingsChangeEvent event) {
         // Changes reported by the connection sub-page flag this page as modified.
         setModified(true);
      }

   }

   ///////////////////////////////////////////////////////////////////////////
   // EXTENDED OPTIONS PAGE
   ///////////////////////////////////////////////////////////////////////////

   protected class ExtendedOptionsPage
   extends SQLAnyBasePropertiesPageController
   implements MobiLinkSettingsChangeListener {

      /**
       * Extended-options sub-page from the shared editor; it is null when there is no editor.
       */
      protected MobiLinkSettingsEditor.Page _editorExtendedOptionsPage;
      protected InsufficientPrivilegesWarningBox _warningBox;

      protected ExtendedOptionsPage(SCDialogSupport dialogSupport) {
         super(dialogSupport, Support.getString("TABP_EXTENDED_OPTIONS"));

         // setup extended options page panel
         if(_hasSettingsEditor) {
            // The editor's extended-options page fills the panel with no insets.
            _editorExtendedOptionsPage = _settingsEditor.getExtendedOptionsPage();
            _panel.add(_editorExtendedOptionsPage, 0, 0, 0, 0, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
         } else {
            // Without an editor, the same insufficient-privileges warning replaces the options.
            _warningBox = new InsufficientPrivilegesWarningBox(
               getJDialog(),
               Support.getString("PRIVS_INSUFFICIENT_ERRM_VIEW_PROPERTIES"),
               MessageText.format(
                  Support.getString("PRIVS_REQUIRED_INFO_ALL_SYSPRIVS"),
               new Object[] {SAPluginCommand.buildSystemPrivilegeList(
                  SADatabase.SYSPRIVS_PWD)}));
            _panel.add(_warningBox, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createRigidArea(new Dimension(450, 100)),
            0, 1, 0, 0, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            SQLAnyPanelConstants.INSETS_NONE);
         }

         // Registered only with an editor, matching the check in releaseResources.
         if(_hasSettingsEditor)
            _editorExtendedOptionsPage.addSettingsChangeListener(this);
      }

      /**
       * Passes when there is no editor; otherwise the extended-options sub-page decides.
       */
      public boolean verify() {
         if(!_hasSettingsEditor)
            return true;
         return _editorExtendedOptionsPage.verify();
      }

      public void showHelp() {
         Support.showHelpIndex("HELP_SA_SYNCPROF_PROP_OPTIONS", _dialogSupport);
      }

      public void releaseResources() {
         // Unregisters first, then clears both references before the superclass releases its own
         // resources.
         if(_hasSettingsEditor)
            _editorExtendedOptionsPage.removeSettingsChangeListener(this);
         _editorExtendedOptionsPage = null;
         _warningBox = null;
         super.releaseResources();
      }

      // MobiLinkSettingsChangeListener method
      public void valueChanged(MobiLinkSettingsChangeEvent event) {
         // Changes reported by the extended-options sub-page flag this page as modified.
         setModified(true);
      }

   }

}
