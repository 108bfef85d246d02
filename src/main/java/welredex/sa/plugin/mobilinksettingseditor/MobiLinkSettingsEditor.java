/*
 * Edits a settings object for synchronization through a set of Swing pages. A sync profile gets
 * five pages: basic, advanced, miscellaneous, connection and extended options. A publication, user
 * or subscription gets only the connection and extended-options pages. Each constructor wraps its
 * source object in a new SAMobiLinkSettings that every page reads and writes through the outer
 * fields. A page fills its widgets from that object once, when it is built, and writes them back
 * only when its _updateSettings runs, which the public getters trigger just before they read the
 * settings. Widget changes are reported to MobiLinkSettingsChangeListener objects, verify checks
 * input, setParentWindow passes the owner window to file choosers, and destroy detaches listeners
 * and drops references.
 */
package welredex.sa.plugin.mobilinksettingseditor;

import static com.sybase.sqlanywhere.util.SQLAnyUtils.buildStringList;
import static com.sybase.sqlanywhere.util.SQLAnyUtils.createDirectory;
import static com.sybase.sqlanywhere.util.SQLAnyUtils.getDirectoryFromPath;
import static com.sybase.sqlanywhere.util.SQLAnyUtils.isExistingDirectory;
import static com.sybase.sqlanywhere.util.SQLAnyUtils.isExistingFile;
import static com.sybase.sqlanywhere.util.SQLAnyUtils.parseStringList;
import static welredex.sa.SAMobiLinkSettings.TRUE_VALUES;

import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyCheckIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyCheckTable;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyGroupBoxGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyIntegerTextField;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPasswordField;
import com.sybase.sqlanywhere.util.SQLAnyPropertyData;
import com.sybase.sqlanywhere.util.SQLAnyPropertyTable;
import com.sybase.sqlanywhere.util.SQLAnyPropertyTableChangeEvent;
import com.sybase.sqlanywhere.util.SQLAnyPropertyTableChangeListener;
import com.sybase.sqlanywhere.util.SQLAnyTableCheckEvent;
import com.sybase.sqlanywhere.util.SQLAnyTableCheckListener;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SACertificate;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAMobiLinkSettings;
import welredex.sa.SAMobiLinkSettings.Cipher;
import welredex.sa.SAMobiLinkSettings.ConnectionParm;
import welredex.sa.SAMobiLinkSettings.ConnectionType;
import welredex.sa.SAMobiLinkSettings.DbmlsyncOption;
import welredex.sa.SAMobiLinkSettings.ExtendedOption;
import welredex.sa.SAMobiLinkSettings.LogRenameSizeUnits;
import welredex.sa.SAMobiLinkSettings.SyncType;
import welredex.sa.SAMobiLinkSettings.UseRemoteProgress;
import welredex.sa.SAMobiLinkSettings.Verbosity;
import welredex.sa.SAMobiLinkSubscription;
import welredex.sa.SAMobiLinkUser;
import welredex.sa.SAPermType;
import welredex.sa.SAPublication;
import welredex.sa.SAServer;
import welredex.sa.SASyncProfile;
import welredex.sa.SASystemPrivilege;
import welredex.sa.SATable;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;

/**
 * Outer holder of the state that all pages share. The pages are inner classes, so they read
 * _settings, _database, _type, _isLocal and the capability flags directly from here instead of
 * receiving them as arguments. Those fields must therefore be set before any page is constructed.
 */
public class MobiLinkSettingsEditor
{

   //=================================================
   // CONSTANTS
   //=================================================

   protected static final String REGEX_NAMES_COMMA_SEPARATED
      = "[^ ,]+"; // one or more characters that are neither spaces nor commas
   
   /**
    * Kind of object whose settings are being edited. Each constant carries the two localized
    * headings for the pages that every kind has. The strings are looked up through
    * Support.getString when the enum is first initialized, not each time a page is built.
    */
   protected enum ObjectType
   {
      /**
       * The only kind for which _init builds the basic, advanced and miscellaneous pages. It is
       * also the only kind accepted by getDefinition.
       */
      SYNCPROF (
         Support.getString ("MLEDIT_SENC_CONNECTION_SYNCHRONIZATION_PROFILE"),
         Support.getString ("MLEDIT_SNCM_OPTIONS_SYNCHRONIZATION_PROFILE")),
      PUB (
         Support.getString ("MLEDIT_SENC_CONNECTION_PUBLICATION"),
         Support.getString ("MLEDIT_SNCM_OPTIONS_PUBLICATION")),
      MLUSER (
         Support.getString ("MLEDIT_SENC_CONNECTION_MOBILINK_USER"),
         Support.getString ("MLEDIT_SNCM_OPTIONS_MOBILINK_USER")),
      MLSUB (
         Support.getString ("MLEDIT_SENC_CONNECTION_SUBSCRIPTION"),
         Support.getString ("MLEDIT_SNCM_OPTIONS_SUBSCRIPTION"));
      
      /**
       * Heading text placed at the top of ConnectionPage.
       */
      protected String _connectionPageLabel;
      /**
       * Heading text placed above the property table of ExtendedOptionsPage.
       */
      protected String _extendedOptionsPageLabel;
      
      ObjectType (String connectionPageLabel, String extendedOptionsPageLabel)
      {
         _connectionPageLabel = connectionPageLabel;
         _extendedOptionsPageLabel = extendedOptionsPageLabel;
      }
   }
   
   /**
    * Choices for the network leave-open combo box. The leading blank entry stands for "no value";
    * after the trim in _updateSettings it becomes an empty string rather than a number.
    */
   protected static final String[] STRS_TRISTATE_COMBOBOX_INT_VALUES = new String[] { " ", "0", "1" };
   /**
    * Choices for every on/off option, on the basic, miscellaneous and extended-options pages.
    * Index 0 is a single space, so a user can leave the option unset; saving trims it to "", while
    * "OFF" and "ON" are stored as shown.
    */
   protected static final String[] STRS_TRISTATE_COMBOBOX_BOOLEAN_VALUES = new String[] { " ", "OFF", "ON" };
   /**
    * Choices for the HTTP version combo on the connection page; the blank first entry again means
    * no version is given.
    */
   protected static final String[] STRS_VERSION_COMBOBOX_VALUES = new String[] { " ", "1.0", "1.1" };

   //=================================================
   // STATIC METHODS
   //=================================================


   public static String getRequiredPrivilegesMessage (SADatabase database)
   {
      // Builds the text that tells the user which privileges are needed to read these settings.
      // The wording depends on whether the database offers password views, so the caller needs
      // only the database and no page.
      String msg;
      // With password views available, the message lists the system privileges from
      // SADatabase.SYSPRIVS_PWD, formatted by SAPluginCommand.buildSystemPrivilegeList.
      if (database.arePasswordViewsAvailable ())
      {
         msg = MessageText.format (
                  Support.getString ("PRIVS_REQUIRED_INFO_ALL_SYSPRIVS"), // $NON-NLS-1$
                  new Object[]
                     {
                        SAPluginCommand.buildSystemPrivilegeList (SADatabase.SYSPRIVS_PWD)
                     }
                  ); // $NON-NLS-1$
      }
      else
      {
         // Without password views, the message instead names the select-any-table privilege, the
         // SELECT permission keyword and the SYS.SYSSYNC table display name, filling three
         // placeholders in that order.
         msg = MessageText.format (Support.getString ("PRIVS_REQUIRED_ERRM_SELECT_SYSSYNC"), // $NON-NLS-1$
                  new Object[]
                  {SASystemPrivilege.SELECT_ANY_TABLE.getPrivilegeName (),
                     SAPermType.SELECT.getSQLKeyword (),
                     SATable.getDisplayName ("SYSSYNC", "SYS")
                     }); // $NON-NLS-1$ // $NON-NLS-2$
      }
      return msg;
   }
   
   //=================================================
   // INSTANCE VARIABLES
   //=================================================

   protected Window _parent;
   /**
    * Chooses which pages exist. Every method that touches _basicPage, _advancedPage or _miscPage
    * first checks for SYNCPROF, because those fields stay null for the other three kinds.
    */
   protected ObjectType _type;
   protected SADatabase _database;
   /**
    * Whether the server runs on this machine. BasicPage.verify only checks and creates local files
    * when it is true, and the file name editors are told the same flag.
    */
   protected boolean _isLocal;
   /**
    * True when the server's canonical version number is 1700 or more; for example, 1700 gives true
    * and 1601 gives false. When it is false, the keep-partial-download combo stays disabled and
    * nothing is stored for it.
    */
   protected boolean _isServerVersion17OrLater; // for keep_partial_download option
   /**
    * When set, the connection page shows a plain RSA label instead of the elliptic-curve and RSA
    * radio buttons. Code that touches those buttons must test this flag, because the buttons are
    * never created in this case.
    */
   protected boolean _isECCSupportRemoved;
   /**
    * Whether the database can hold certificates at all. It decides whether the trusted certificate
    * name combo is filled or a not-supported note is shown.
    */
   protected boolean _supportsCertificates;
   /**
    * True only when certificates are supported and the database's certificate set is non-empty. It
    * gates the certificate-name radio button and combo box, and using a certificate name when
    * storing.
    */
   protected boolean _hasCertificates;
   /**
    * The single settings object that every page reads in _init and writes in _updateSettings. The
    * editor owns it and destroys it in destroy.
    */
   protected SAMobiLinkSettings _settings;
   /**
    * This page and the next two are created only for SYNCPROF; for other kinds they stay null.
    */
   protected BasicPage _basicPage;
   protected AdvancedPage _advancedPage;
   protected MiscellaneousPage _miscPage;
   protected ConnectionPage _connectionPage;
   protected ExtendedOptionsPage _extendedOptionsPage;
   
   //=================================================
   // CONSTRUCTORS
   //=================================================

   public MobiLinkSettingsEditor (SASyncProfile profile)
   {
      // Each of the four constructors does the same thing for its source type: it builds a fresh
      // SAMobiLinkSettings from the object and hands it, with the object's database, to _init.
      _init (ObjectType.SYNCPROF, profile.getDatabase (), new SAMobiLinkSettings (profile));
   }

   public MobiLinkSettingsEditor (SAPublication publication)
   {
      _init (ObjectType.PUB, publication.getDatabase (), new SAMobiLinkSettings (publication));
   }

   public MobiLinkSettingsEditor (SAMobiLinkUser user)
   {
      _init (ObjectType.MLUSER, user.getDatabase (), new SAMobiLinkSettings (user));
   }

   public MobiLinkSettingsEditor (SAMobiLinkSubscription subscription)
   {
      _init (ObjectType.MLSUB, subscription.getDatabase (), new SAMobiLinkSettings (subscription));
   }

   /**
    * Shared constructor body. The order matters: the capability flags and _settings must be
    * assigned before any page is created, because each page constructor calls its own _init, which
    * reads these outer fields at once.
    */
   protected void _init (ObjectType type, SADatabase database, SAMobiLinkSettings settings)
   {
      SAServer server = database.getServer ();

      _type = type;
      _database = database;
      _isLocal = server.isLocal ();
      // For example, a canonical version of 1700 enables the keep-partial-download option on the
      // basic page, while 1699 leaves it off.
      _isServerVersion17OrLater = (server.getCanonicalVersionNumber () >= 1700);
      _isECCSupportRemoved = server.isECCSupportRemoved ();
      _supportsCertificates = database.areCertificatesAvailable ();

      // Listing the certificate set can fail. In that case the error is shown and the editor
      // carries on as if the database had no certificates, so the certificate-name controls stay
      // disabled.
      try
      {
         _hasCertificates = _supportsCertificates
                     && !database.getCertificateSet ().getObjects ().isEmpty ();
      }
      catch (SAException e)
      {
         Support.showSAException (e);

         _hasCertificates = false;
      }

      // Assigned before any page is built, since every page constructor reads _settings in _init.
      _settings = settings;

      // Only a profile gets the three dbmlsync pages; for the other kinds their fields stay null,
      // and every later use tests _type first.
      if (_type == ObjectType.SYNCPROF)
      {
         // Create the basic, advanced, and miscellaneous pages
         _basicPage = new BasicPage ();
         _advancedPage = new AdvancedPage ();
         _miscPage = new MiscellaneousPage ();
      }

      // Create the connection and extended options pages
      _connectionPage = new ConnectionPage ();
      // These two pages exist for every kind, so destroy, setParentWindow and the connection and
      // extended-option getters can use them without a type check.
      _extendedOptionsPage = new ExtendedOptionsPage ();
   }

   /**
    * Releases the editor: each page removes its listeners and drops its widgets, then the settings
    * object is destroyed. After this call every field is null, so no other method of this editor
    * may be called again.
    */
   public void destroy ()
   {
      if (_type == ObjectType.SYNCPROF)
      {
         _basicPage._destroy ();
         _advancedPage._destroy ();
         _miscPage._destroy ();
      }

      // The connection and extended pages exist for every kind, so they are torn down without a
      // type check.
      _connectionPage._destroy ();
      _extendedOptionsPage._destroy ();
      
      _parent = null;
      _type = null;
      _database = null;
      // Guard against a settings object that is already gone before it is destroyed.
      if (_settings != null)
      {
         _settings.destroy ();
      }
      _settings = null;
      _basicPage = null;
      _advancedPage = null;
      _miscPage = null;
      _connectionPage = null;
      _extendedOptionsPage = null;
   }

   //=================================================
   // PUBLIC INSTANCE METHODS -- GETTERS & SETTERS
   //=================================================

   public Window getParentWindow ()
   {
      return _parent;
   }

   /**
    * Stores the owner window, then lets each page pass it to the widgets that open dialogs, such
    * as the file name editors. Pages built before this call see a null _parent.
    */
   public void setParentWindow (Window window)
   {
      _parent = window;

      if (_type == ObjectType.SYNCPROF)
      {
         _basicPage._setParentWindow ();
         _advancedPage._setParentWindow ();
         _miscPage._setParentWindow ();
      }

      _connectionPage._setParentWindow ();
      _extendedOptionsPage._setParentWindow ();
   }

   public SADatabase getDatabase ()
   {
      return _database;
   }

   /**
    * These three getters return null unless the editor was built for a sync profile.
    */
   public Page getBasicPage ()
   {
      return _basicPage;
   }

   public Page getAdvancedPage ()
   {
      return _advancedPage;
   }

   public Page getMiscPage ()
   {
      return _miscPage;
   }

   public Page getConnectionPage ()
   {
      return _connectionPage;
   }

   public Page getExtendedOptionsPage ()
   {
      return _extendedOptionsPage;
   }


   //=================================================
   // PUBLIC INSTANCE METHODS -- INFO DISPLAY
   //=================================================

   public String getDefinition ()
   {
      // Only a profile has the basic, advanced and miscellaneous pages that a full definition
      // needs; other kinds fail here with an AssertionError.
      if (_type != ObjectType.SYNCPROF)
      {
         throw new AssertionError ("Definition is only supported for synchronization profiles");
      }

      // Each page writes its current widget values into the shared _settings before the definition
      // is built from it; skipping any page would leave its stored values out of date.
      _basicPage._updateSettings ();
      _advancedPage._updateSettings ();
      _miscPage._updateSettings ();
      _connectionPage._updateSettings ();
      _extendedOptionsPage._updateSettings ();

      return _settings.getDefinition ();
   }
   
   public String getServerConnType ()
   {
      // Only the connection page holds the server connection type, so only it is flushed before
      // reading.
      _connectionPage._updateSettings ();

      return _settings.getServerConnType ();
   }
   
   public String getServerConnect ()
   {
      // Flushes the connection page so the returned connection string reflects the widgets as they
      // stand now.
      _connectionPage._updateSettings ();

      return _settings.getServerConnect ();
   }
   
   public String getExtendedOptions ()
   {
      // Flushes the property table into _settings before reading the extended options back as a
      // string.
      _extendedOptionsPage._updateSettings ();

      return _settings.getExtendedOptions ();
   }
   
   //============================================
   // INNER CLASSES
   //============================================
   public abstract class Page extends SQLAnyGridBagPanel
   {
      //=================================================
      // INSTANCE VARIABLES
      //=================================================

      protected EventListenerList _listeners;

      //=================================================
      // CONSTRUCTORS
      //=================================================

      protected Page ()
      {
         super ();

         // Holds the MobiLinkSettingsChangeListener objects added through
         // addSettingsChangeListener; it is keyed by listener class, as EventListenerList
         // requires.
         _listeners = new EventListenerList ();
      }

      //=================================================
      // PUBLIC INSTANCE METHODS -- ABSTRACT PROTOTYPES
      //=================================================

      public abstract boolean verify ();

      // INTERNAL METHODS

      protected abstract void _init ();
      /**
       * Subclass contract: the constructor lays out the widgets and calls _init, which loads
       * values from _settings, attaches listeners and then calls _enableComponents.
       * _enableComponents must depend only on current widget state, because it runs again after
       * many changes. _updateSettings copies widgets back into _settings, and _destroy detaches
       * listeners before dropping references.
       */
      protected abstract void _enableComponents ();
      protected abstract void _setParentWindow ();
      protected abstract void _updateSettings ();
      protected abstract void _destroy ();

      //=================================================
      // PUBLIC INSTANCE METHODS -- EVENT LISTENER SUPPORT
      //=================================================

      public void addSettingsChangeListener (MobiLinkSettingsChangeListener listener)
      {
         // Registers under MobiLinkSettingsChangeListener.class, the key that _fireSettingsChanged
         // looks for.
         _listeners.add (MobiLinkSettingsChangeListener.class, listener);
      }

      public void removeSettingsChangeListener (MobiLinkSettingsChangeListener listener)
      {
         _listeners.remove (MobiLinkSettingsChangeListener.class, listener);
      }

      /**
       * Tells every registered settings listener that something on this page changed. Pages call
       * it from each widget listener, so typing one character notifies once per document event.
       */
      protected void _fireSettingsChanged ()
      {
         Object    [] listeners = _listeners.getListenerList ();
         MobiLinkSettingsChangeEvent event     = null;

         // EventListenerList keeps a flat array of class and listener pairs, so the loop steps by
         // two from the last pair down; element i is the class and i+1 the listener.
         for (int i=listeners.length-2 ;i>=0; i-=2)
            if (listeners[i] == MobiLinkSettingsChangeListener.class)
            {
               // The event is created lazily, at most once per call, and only if at least one
               // matching listener exists. All listeners receive the same event object.
               if (event == null)
                  event = new MobiLinkSettingsChangeEvent (this);

               ((MobiLinkSettingsChangeListener) listeners[i+1]).valueChanged (event);
            }
      }
   }
   
   /**
    * Profile-only page for subscriptions and the synchronization type. The type is chosen from
    * seven radio buttons, some of which bring their own options: a file name, extra text, a
    * generation-number flag and three type-dependent options whose applicability comes from
    * SyncType.
    */
   protected class BasicPage
   extends Page
   implements ItemListener,
              DocumentListener,
              SQLAnyTableCheckListener
   {
      //=================================================
      // INSTANCE VARIABLES
      //=================================================
   
      protected SQLAnyLabel _basicTextLabel;
   
      /**
       * Group box around a one-column check table listing every subscription of the database;
       * checked rows become the SUBSCRIPTION option.
       */
      protected SQLAnyGroupBoxGridBagPanel _subscriptionsPanel;
      protected SQLAnyCheckTable _subscriptionsCheckTable;
   
      protected SQLAnyGroupBoxGridBagPanel _syncTypePanel;
      protected SybRadioButton _bidirectionalRadioButton;
      protected SybRadioButton _uploadOnlyRadioButton;
      protected SybRadioButton _downloadOnlyRadioButton;
      protected SybRadioButton _continueDownloadRadioButton;
      protected SybRadioButton _createDownloadFileRadioButton;
      /**
       * File to write when the create-download-file type is chosen; verify requires that this file
       * does not yet exist.
       */
      protected SQLAnyFileNameEditor _createDownloadFileNameEditor;
      protected SQLAnyLabel _downloadFileExtraTextLabel;
      protected SQLAnyTextField _downloadFileExtraTextField;
      protected SQLAnyLabel _updateGenerationNumberTextLabel;
      protected SQLAnyComboBox<String> _updateGenerationNumberComboBox;
      /**
       * Radio button for applying an existing download file; its editor's file must already exist
       * when verify runs on a local server.
       */
      protected SybRadioButton _applyDownloadFileRadioButton;
      protected SQLAnyFileNameEditor _applyDownloadFileNameEditor;
      protected SybRadioButton _pingRadioButton;
      protected SQLAnyLabel _transactionalUploadTextLabel;
      protected SQLAnyComboBox<String> _transactionalUploadComboBox;
      protected SQLAnyLabel _downloadReadSizeTextLabel;
      protected SQLAnyIntegerTextField _downloadReadSizeTextField;
      protected SQLAnyLabel _keepPartialDownloadTextLabel;
      protected SQLAnyComboBox<String> _keepPartialDownloadUploadComboBox;
   
      //=================================================
      // CONSTRUCTORS
      //=================================================
   
      protected BasicPage ()
      {
         super ();
   
         _basicTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_SENC_BASIC_DBMLSYNC")); // $NON-NLS-1$
   
         add (_basicTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
   
         // Subscriptions Panel-------------------------------------------------
   
         _subscriptionsPanel = new SQLAnyGroupBoxGridBagPanel (Support.getString ("MLEDIT_TPNL_SUBSCRIPTIONS")); // $NON-NLS-1$
         // One column with a null heading, and the header is removed in the next line, so the
         // table shows only check boxes with icons and names.
         _subscriptionsCheckTable = new SQLAnyCheckTable (new String[] { null });
         _subscriptionsCheckTable.setTableHeader (null);
         _subscriptionsCheckTable.getScrollPane ().setPreferredSize (new Dimension (100, 120));
   
         _subscriptionsPanel.add (_subscriptionsCheckTable.getScrollPane (), 0, 0, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
   
         add (_subscriptionsPanel, 0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
   
         // Synchronization Type Panel------------------------------------------
   
         _syncTypePanel = new SQLAnyGroupBoxGridBagPanel (Support.getString ("MLEDIT_TPNL_SYNCHRONIZATION_TYPE")); // $NON-NLS-1$
         _bidirectionalRadioButton = new SybRadioButton (Support.getString ("MLEDIT_RADB_BIDIRECTIONAL")); // $NON-NLS-1$
         _uploadOnlyRadioButton = new SybRadioButton (Support.getString ("MLEDIT_RADB_UPLOAD_ONLY")); // $NON-NLS-1$
         _downloadOnlyRadioButton = new SybRadioButton (Support.getString ("MLEDIT_RADB_DOWNLOAD_ONLY")); // $NON-NLS-1$
         _continueDownloadRadioButton = new SybRadioButton (Support.getString ("MLEDIT_RADB_CONTINUE_DOWNLOAD")); // $NON-NLS-1$
         _syncTypePanel.add (_bidirectionalRadioButton, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
         _syncTypePanel.add (_uploadOnlyRadioButton, 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
         _syncTypePanel.add (_downloadOnlyRadioButton, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
         _syncTypePanel.add (_continueDownloadRadioButton, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);

         _createDownloadFileRadioButton = new SybRadioButton (Support.getString ("MLEDIT_RADC_CREATE_DOWNLOAD_FILE")); // $NON-NLS-1$
         _createDownloadFileNameEditor = new SQLAnyFileNameEditor (Support.getString ("MLEDIT_BTTE_BROWSE_CREATE_DOWNLOAD_FILE"), 4, false, 1099511627776L); // $NON-NLS-1$
         // Uses the same server locality that _isLocal holds.
         _createDownloadFileNameEditor.setConnectionLocal (_database.getServer ().isLocal ());
         _createDownloadFileNameEditor.getTextField ().setPreferredWidth (300);
         _syncTypePanel.add (_createDownloadFileRadioButton, 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
         _syncTypePanel.add (_createDownloadFileNameEditor, 1, 4, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
         _downloadFileExtraTextField = new SQLAnyTextField ();
         _downloadFileExtraTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LBCM_DOWNLOAD_FILE_EXTRA")); // $NON-NLS-1$
         _downloadFileExtraTextLabel.setLabelFor (_downloadFileExtraTextField);
         _syncTypePanel.add (_downloadFileExtraTextLabel, 0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_MIDDLE);
         _syncTypePanel.add (_downloadFileExtraTextField, 1, 5, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_MIDDLE);
         _updateGenerationNumberComboBox = new SQLAnyComboBox<String> ();
         _updateGenerationNumberTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LBCM_UPDATE_GENERATION_NUMBER")); // $NON-NLS-1$
         _updateGenerationNumberTextLabel.setLabelFor (_updateGenerationNumberComboBox);
         _syncTypePanel.add (_updateGenerationNumberTextLabel, 0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_FIRST);
         _syncTypePanel.add (_updateGenerationNumberComboBox, 1, 6, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);

         _applyDownloadFileRadioButton = new SybRadioButton (Support.getString ("MLEDIT_RADC_APPLY_DOWNLOAD_FILE")); // $NON-NLS-1$
         _applyDownloadFileNameEditor = new SQLAnyFileNameEditor (Support.getString ("MLEDIT_BTTE_BROWSE_APPLY_DOWNLOAD_FILE"), 4, true, 1099511627776L); // $NON-NLS-1$
         _applyDownloadFileNameEditor.setConnectionLocal (_database.getServer ().isLocal ());
         _applyDownloadFileNameEditor.getTextField ().setPreferredWidth (300);
         _syncTypePanel.add (_applyDownloadFileRadioButton, 0, 7, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
         _syncTypePanel.add (_applyDownloadFileNameEditor, 1, 7, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
         _pingRadioButton = new SybRadioButton (Support.getString ("MLEDIT_RADB_PING")); // $NON-NLS-1$
         _syncTypePanel.add (_pingRadioButton, 0, 8, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
         // Groups the seven sync-type radio buttons so at most one can be selected; _init then
         // selects exactly one from the stored SyncType.
         SQLAnyButtonGroup.createButtonGroup (new AbstractButton[] { _bidirectionalRadioButton, _uploadOnlyRadioButton, _downloadOnlyRadioButton, _continueDownloadRadioButton, _createDownloadFileRadioButton, _applyDownloadFileRadioButton, _pingRadioButton });

         _transactionalUploadComboBox = new SQLAnyComboBox<String> ();
         _transactionalUploadTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LBCM_TRANSACTIONAL_UPLOAD")); // $NON-NLS-1$      
         _transactionalUploadTextLabel.setLabelFor (_transactionalUploadComboBox);
         _syncTypePanel.add (_transactionalUploadTextLabel, 0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
         _syncTypePanel.add (_transactionalUploadComboBox, 1, 9, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);

         _downloadReadSizeTextField = new SQLAnyIntegerTextField ();
         _downloadReadSizeTextField.setPreferredWidthToDigits (8);
         _downloadReadSizeTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LBCM_DOWNLOAD_READ_SIZE")); // $NON-NLS-1$      
         _downloadReadSizeTextLabel.setLabelFor (_downloadReadSizeTextField);
         _syncTypePanel.add (_downloadReadSizeTextLabel, 0, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         _syncTypePanel.add (_downloadReadSizeTextField, 1, 10, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

         _keepPartialDownloadUploadComboBox = new SQLAnyComboBox<String> ();
         _keepPartialDownloadTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LBCM_KEEP_PARTIAL_DOWNLOAD")); // $NON-NLS-1$      
         _keepPartialDownloadTextLabel.setLabelFor (_keepPartialDownloadUploadComboBox);
         _syncTypePanel.add (_keepPartialDownloadTextLabel, 0, 11, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
         _syncTypePanel.add (_keepPartialDownloadUploadComboBox, 1, 11, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);

         add (_syncTypePanel, 0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
   
         // Runs only after every widget exists, because _init both fills and enables them.
         _init ();
      }
   
      //=================================================
      // INTERNAL METHODS
      //=================================================

      @Override
      protected void _init ()
      {
         // Initialize subscriptions
         try
         {
            // Adds one unchecked row per subscription, in the order the set returns them; the row
            // keeps the subscription object as user data and its name as text, which findRow
            // matches later.
            for (SAMobiLinkSubscription subscription : _database.getMobiLinkSubscriptionSet ().getObjects ())
            {
               _subscriptionsCheckTable.addRow (new Object[] { new SQLAnyCheckIconTextUserData (false, true, subscription.getIcon (), subscription.getSubscriptionName (), subscription) });
            }
         }
         catch (SAException e)
         {
            // If the subscriptions cannot be read, the error is shown and the table stays empty or
            // partly filled; the rest of the page still loads.
            Support.showSAException (e);
         }
         
         // Initialize combo box lists
         _updateGenerationNumberComboBox.setModel (new DefaultComboBoxModel<String> (STRS_TRISTATE_COMBOBOX_BOOLEAN_VALUES));
         // The same three-entry list is used for update generation number, transactional upload
         // and keep partial download, so a stored "ON" or "OFF" selects the matching entry.
         _transactionalUploadComboBox.setModel (new DefaultComboBoxModel<String> (STRS_TRISTATE_COMBOBOX_BOOLEAN_VALUES));
         _keepPartialDownloadUploadComboBox.setModel (new DefaultComboBoxModel<String> (STRS_TRISTATE_COMBOBOX_BOOLEAN_VALUES));
         
         // A null or empty SUBSCRIPTION option leaves every row unchecked.
         String subscriptionOptionValue = _settings.getDbmlsyncOptionValue (DbmlsyncOption.SUBSCRIPTION);
         if ((subscriptionOptionValue != null) && !subscriptionOptionValue.isEmpty ())
         {
            // Splits the stored list with REGEX_NAMES_COMMA_SEPARATED, which matches runs of
            // characters that are neither spaces nor commas; for example, "s1, s2" yields the
            // names s1 and s2.
            String[] subscriptionNames = parseStringList (subscriptionOptionValue, REGEX_NAMES_COMMA_SEPARATED,
                     (char)0, (char)0, false, false);
            int rowIndex;

            for (String subscriptionName : subscriptionNames)
            {
               // A stored name that no longer matches any row is skipped without a message, and
               // saving then drops it from the option.
               if ((rowIndex = _subscriptionsCheckTable.findRow (subscriptionName)) != -1)
               {
                  _subscriptionsCheckTable.setCheckedAt (true, rowIndex, 0);
               }
            }
         }
         
         SyncType syncType;
         // Selects the radio button for the stored type. The file name, extra text and generation
         // number are loaded only for the create case, and the apply file name only for the apply
         // case.
         switch ((syncType = _settings.getSyncType ()))
         {
            case BIDIRECTIONAL:
               _bidirectionalRadioButton.setSelected (true);
               break;
            case UPLOAD_ONLY:
               _uploadOnlyRadioButton.setSelected (true);
               break;
            case DOWNLOAD_ONLY:
               _downloadOnlyRadioButton.setSelected (true);
               break;
            case CONTINUE_DOWNLOAD:
               _continueDownloadRadioButton.setSelected (true);
               break;
            case CREATE_DNLD_FILE:
               _createDownloadFileRadioButton.setSelected (true);
               // The same settings lookups feed the editor, text field and combo; a null value
               // from the settings is passed straight to each widget.
               _createDownloadFileNameEditor.setFileName (_settings.getDbmlsyncOptionValue (DbmlsyncOption.CREATE_DNLD_FILE));
               _downloadFileExtraTextField.setText (_settings.getDbmlsyncOptionValue (DbmlsyncOption.DNLD_FILE_EXTRA));
               _updateGenerationNumberComboBox.setSelectedItem (_settings.getDbmlsyncOptionValue (DbmlsyncOption.UPDATE_GEN_NUM));
               break;
            case APPLY_DNLD_FILE:
               _applyDownloadFileRadioButton.setSelected (true);
               _applyDownloadFileNameEditor.setFileName (_settings.getDbmlsyncOptionValue (DbmlsyncOption.APPLY_DNLD_FILE));
               break;
            case PING:
               _pingRadioButton.setSelected (true);
               break;
            default:
               // Reached only if SyncType gains a constant that this switch does not list.
               throw new AssertionError ("Unexpected synchronization type: " + _settings.getSyncType ());
         }
         
         // Each of these three options is loaded only when the stored type allows it, matching
         // what _updateSettings saves, so a value left from another type is not shown.
         if (syncType.isTransactionalUploadApplicable ())
         {
            _transactionalUploadComboBox.setSelectedItem (_settings.getDbmlsyncOptionValue (DbmlsyncOption.TRANSACTIONAL_UPLOAD));
         }
         if (syncType.isDownloadReadSizeApplicable ())
         {
            _downloadReadSizeTextField.setText (_settings.getDbmlsyncOptionValue (DbmlsyncOption.DOWNLOAD_READ_SIZE));
         }
         // Keep partial download also requires a version 17 or later server, the same condition
         // that _enableComponents and _updateSettings use.
         if (syncType.isKeepPartialDownloadApplicable () && _isServerVersion17OrLater)
         {
            _keepPartialDownloadUploadComboBox.setSelectedItem (_settings.getDbmlsyncOptionValue (DbmlsyncOption.KEEP_PARTIAL_DOWNLOAD));
         }
   
         // Add the listeners
         _subscriptionsCheckTable.addTableCheckListener (this);
         // Listeners are attached only after all values are loaded, so filling the page does not
         // run _enableComponents or notify anyone.
         _bidirectionalRadioButton.addItemListener (this);
         _uploadOnlyRadioButton.addItemListener (this);
         _downloadOnlyRadioButton.addItemListener (this);
         _continueDownloadRadioButton.addItemListener (this);
         _createDownloadFileRadioButton.addItemListener (this);
         _createDownloadFileNameEditor.addDocumentListener (this);
         _downloadFileExtraTextField.getDocument ().addDocumentListener (this);
         _updateGenerationNumberComboBox.addItemListener (this);
         _applyDownloadFileRadioButton.addItemListener (this);
         _applyDownloadFileNameEditor.addDocumentListener (this);
         _pingRadioButton.addItemListener (this);
         _transactionalUploadComboBox.addItemListener (this);
         _downloadReadSizeTextField.getDocument ().addDocumentListener (this);
         _keepPartialDownloadUploadComboBox.addItemListener (this);
   
         // Brings the enabled state in line with the loaded sync type before the page is shown.
         _enableComponents ();
      }
      
      @Override
      protected void _enableComponents ()
      {
         // Works out the selected sync type from the radio buttons and enables only the widgets
         // that go with it. PING is the fallback when none of the first six buttons is selected.
         boolean createDownloadFileSelected = false;
         boolean applyDownloadFileSelected = false;
         boolean transactionalUploadApplicable;
         boolean downloadReadSizeApplicable;
         boolean keepPartialDownloadApplicable;
         SyncType syncType;

         // Determine the enabledModes
         if (_bidirectionalRadioButton.isSelected ())
            syncType = SyncType.BIDIRECTIONAL;
         else if (_uploadOnlyRadioButton.isSelected ())
            syncType = SyncType.UPLOAD_ONLY;
         else if (_downloadOnlyRadioButton.isSelected ())
            syncType = SyncType.DOWNLOAD_ONLY;
         else if (_continueDownloadRadioButton.isSelected ())
            syncType = SyncType.CONTINUE_DOWNLOAD;
         else if (_createDownloadFileRadioButton.isSelected ())
         {
            createDownloadFileSelected = true;
            syncType = SyncType.CREATE_DNLD_FILE;
         }
         else  if (_applyDownloadFileRadioButton.isSelected ())
         {
            applyDownloadFileSelected = true;
            syncType = SyncType.APPLY_DNLD_FILE;
         }
         else
            syncType = SyncType.PING;
         
         // Applicability comes from SyncType itself, so adding a type needs no change here beyond
         // the radio-button chain.
         transactionalUploadApplicable = syncType.isTransactionalUploadApplicable ();
         downloadReadSizeApplicable = syncType.isDownloadReadSizeApplicable ();
         // For example, a type that allows keep partial download on a server below 1700 still
         // leaves the combo disabled.
         keepPartialDownloadApplicable = syncType.isKeepPartialDownloadApplicable () && _isServerVersion17OrLater;

         // Apply enabledModes
         _createDownloadFileNameEditor.setEnabled (createDownloadFileSelected);
         // The extra-text and generation-number widgets belong to the create-download-file choice
         // only.
         _downloadFileExtraTextLabel.setEnabled (createDownloadFileSelected);
         _downloadFileExtraTextField.setEnabled (createDownloadFileSelected);
         _updateGenerationNumberTextLabel.setEnabled (createDownloadFileSelected);
         _updateGenerationNumberComboBox.setEnabled (createDownloadFileSelected);

         // The apply editor is enabled only while its radio button is selected.
         _applyDownloadFileNameEditor.setEnabled (applyDownloadFileSelected);
         
         _transactionalUploadTextLabel.setEnabled (transactionalUploadApplicable);
         _transactionalUploadComboBox.setEnabled (transactionalUploadApplicable);
         
         _downloadReadSizeTextLabel.setEnabled (downloadReadSizeApplicable);
         _downloadReadSizeTextField.setEnabled (downloadReadSizeApplicable);
         
         _keepPartialDownloadTextLabel.setEnabled (keepPartialDownloadApplicable);
         _keepPartialDownloadUploadComboBox.setEnabled (keepPartialDownloadApplicable);
      }
      
      @Override
      protected void _setParentWindow ()
      {
         // Both file name editors need the owner window for their browse dialogs; this page has no
         // other dialog-opening widgets.
         _createDownloadFileNameEditor.setParentWindow (_parent);
         _applyDownloadFileNameEditor.setParentWindow (_parent);
      }
      
      @Override
      protected void _updateSettings ()
      {
         // Copies the page into _settings: first the subscription list, then the sync type with
         // its file, then the type-dependent options. Options that do not apply to the selected
         // type are written as null, so values left from an earlier type are cleared.
         SyncType syncType;
         String createDownloadFile;
         String downloadFileExtra;
         String updateGenerationNumber;
         int[] selRows;
         String selSubscriptions;
         
         // Determine the selected subscriptions
         createDownloadFile = downloadFileExtra = updateGenerationNumber = null;
         // Checked rows are collected in table order.
         if ((selRows = _subscriptionsCheckTable.getCheckedRows ()).length > 0)
         {
            List<String> list = new ArrayList<String> (selRows.length);
            for (int row : selRows)
               list.add (_subscriptionsCheckTable.getTextAt (row, 0));
            
            // Names are joined with a comma separator, the same list form that _init splits again.
            selSubscriptions = buildStringList (list, ",", (char)0, (char)0, false, false);
         }
         else
         {
            selSubscriptions = null;
         }

         // Store subscriptions list
         _settings.setDbmlsyncOptionValue (DbmlsyncOption.SUBSCRIPTION, selSubscriptions);
         
         // Choosing subscriptions clears PUBLICATION and ML_USER; with no subscription checked,
         // those two options keep whatever value they had.
         if (selSubscriptions != null)
         {
            // Clear publication and MobiLink user
            _settings.setDbmlsyncOptionValue (DbmlsyncOption.PUBLICATION, null);
            _settings.setDbmlsyncOptionValue (DbmlsyncOption.ML_USER, null);
         }
         
         // Determine the synchronization type and options
         if (_bidirectionalRadioButton.isSelected ())
            syncType = SyncType.BIDIRECTIONAL;
         else if (_uploadOnlyRadioButton.isSelected ())
            syncType = SyncType.UPLOAD_ONLY;
         else if (_downloadOnlyRadioButton.isSelected ())
            syncType = SyncType.DOWNLOAD_ONLY;
         else if (_continueDownloadRadioButton.isSelected ())
            syncType = SyncType.CONTINUE_DOWNLOAD;
         else if (_createDownloadFileRadioButton.isSelected ())
         {
            // Only this branch fills the extra text and generation number, so for every other type
            // they stay null and are cleared below.
            syncType = SyncType.CREATE_DNLD_FILE;
            createDownloadFile = _createDownloadFileNameEditor.getFileName ();
            downloadFileExtra = _downloadFileExtraTextField.getText ().trim ();
            updateGenerationNumber = _updateGenerationNumberComboBox.getSelectedString ().trim ();
         }
         else if (_applyDownloadFileRadioButton.isSelected ())
         {
            syncType = SyncType.APPLY_DNLD_FILE;
            // The variable named createDownloadFile also carries the apply file name, because
            // setSyncType takes one file argument for either type.
            createDownloadFile = _applyDownloadFileNameEditor.getFileName ();
         }
         else
            syncType = SyncType.PING;
         
         // The file argument is null for every type except create and apply download file.
         _settings.setSyncType (syncType, createDownloadFile);

         // Store the additional synchronization options
         _settings.setDbmlsyncOptionValue (DbmlsyncOption.DNLD_FILE_EXTRA, downloadFileExtra);
         // Null unless create-download-file was selected; a blank combo entry is stored as an
         // empty string.
         _settings.setDbmlsyncOptionValue (DbmlsyncOption.UPDATE_GEN_NUM, updateGenerationNumber);
         
         // Stored only when the type allows it, otherwise null; the combo's blank entry trims to
         // "".
         _settings.setDbmlsyncOptionValue (DbmlsyncOption.TRANSACTIONAL_UPLOAD,
                  syncType.isTransactionalUploadApplicable () ? _transactionalUploadComboBox.getSelectedString ().trim () : null);
         _settings.setDbmlsyncOptionValue (DbmlsyncOption.DOWNLOAD_READ_SIZE,
                  syncType.isDownloadReadSizeApplicable () ? _downloadReadSizeTextField.getText ().trim () : null);
         // Same rule as in _init and _enableComponents: the type must allow it and the server must
         // be version 17 or later.
         _settings.setDbmlsyncOptionValue (DbmlsyncOption.KEEP_PARTIAL_DOWNLOAD,
                  (syncType.isKeepPartialDownloadApplicable () && _isServerVersion17OrLater) ? _keepPartialDownloadUploadComboBox.getSelectedString ().trim () : null);
      }
      
      @Override
      protected void _destroy ()
      {
         // Remove the listeners
         _subscriptionsCheckTable.removeTableCheckListener (this);
         // Detaches the page from every widget it listened to, in the same set that _init
         // attached, so no event can reach a page whose fields are being nulled.
         _bidirectionalRadioButton.removeItemListener (this);
         _uploadOnlyRadioButton.removeItemListener (this);
         _downloadOnlyRadioButton.removeItemListener (this);
         _continueDownloadRadioButton.removeItemListener (this);
         _createDownloadFileRadioButton.removeItemListener (this);
         _createDownloadFileNameEditor.removeDocumentListener (this);
         _downloadFileExtraTextField.getDocument ().removeDocumentListener (this);
         _updateGenerationNumberComboBox.removeItemListener (this);
         _applyDownloadFileRadioButton.removeItemListener (this);
         _applyDownloadFileNameEditor.removeDocumentListener (this);
         _pingRadioButton.removeItemListener (this);
         _transactionalUploadComboBox.removeItemListener (this);
         _downloadReadSizeTextField.getDocument ().removeDocumentListener (this);
         _keepPartialDownloadUploadComboBox.removeItemListener (this);
   
         // The check table has its own cleanup, called before its reference is dropped.
         _subscriptionsCheckTable.destroy ();
         
         // Dropping the references lets the widgets be collected once the dialog releases the
         // page.
         _basicTextLabel = null;
         _subscriptionsPanel = null;
         _subscriptionsCheckTable = null;
         _syncTypePanel = null;
         _bidirectionalRadioButton = null;
         _uploadOnlyRadioButton = null;
         _downloadOnlyRadioButton = null;
         _continueDownloadRadioButton = null;
         _createDownloadFileRadioButton = null;
         _createDownloadFileNameEditor = null;
         _downloadFileExtraTextLabel = null;
         _downloadFileExtraTextField = null;
         _updateGenerationNumberTextLabel = null;
         _updateGenerationNumberComboBox = null;
         _applyDownloadFileRadioButton = null;
         _applyDownloadFileNameEditor = null;
         _pingRadioButton = null;
         _transactionalUploadTextLabel = null;
         _transactionalUploadComboBox = null;
         _downloadReadSizeTextLabel = null;
         _downloadReadSizeTextField = null;
         _keepPartialDownloadTextLabel = null;
         _keepPartialDownloadUploadComboBox = null;
      }
      
      @Override
      public boolean verify ()
      {
         // File checks run only against a local server's file system; for a remote server the page
         // always passes.
         if (!_isLocal)
            return true;
         
         // Check for valid download file name and create the directory and/or
         // file
         if (_createDownloadFileRadioButton.isSelected ())
         {
            // The name is trimmed before the checks, and the directory part is derived from it.
            String fileName = _createDownloadFileNameEditor.getFileName ().trim ();
            String dirName = getDirectoryFromPath (fileName);
            
            // A missing directory is created only if the user agrees. Declining, or a failed
            // creation, returns false; on a failed creation focus goes to the file name field.
            if (!isExistingDirectory (dirName))
            {
               String msg = MessageText.format (Support.getString ("QUES_CONFIRM_CREATE_DIRECTORY"), new Object[] { dirName }); // $NON-NLS-1$
               // The question is shown over _parent, which setParentWindow must have set.
               if (Support.showQuestionYesNo (_parent, msg) == JOptionPane.YES_OPTION)
               {
                  if (!createDirectory (dirName))
                  {
                     msg = MessageText.format (Support.getString ("ERRM_CREATE_DIRECTORY_FAILED"), new Object[] { dirName }); // $NON-NLS-1$
                     Support.showError (_parent, msg);
                     _createDownloadFileNameEditor.getTextField ().requestFocusInWindow ();
                     return false;
                  }
               }
               else
               {
                  return false;
               }
            }
            
            // Creating a download file must not overwrite an existing one, so an existing file is
            // an error.
            if (isExistingFile (fileName))
            {
               String msg = MessageText.format (Support.getString ("ERRM_FILE_EXISTS"), new Object[] { fileName }); // $NON-NLS-1$
               Support.showError (_parent, msg);
               _createDownloadFileNameEditor.getTextField ().requestFocusInWindow ();
               return false;
            }
         }
         else if (_applyDownloadFileRadioButton.isSelected ())
         {
            // Same directory handling as the create case, but the file must already exist, since
            // it is applied rather than written.
            String fileName = _applyDownloadFileNameEditor.getFileName ().trim ();
            String dirName = getDirectoryFromPath (fileName);
            
            if (!isExistingDirectory (dirName))
            {
               String msg = MessageText.format (Support.getString ("QUES_CONFIRM_CREATE_DIRECTORY"), new Object[] { dirName }); // $NON-NLS-1$
               if (Support.showQuestionYesNo (_parent, msg) == JOptionPane.YES_OPTION)
               {
                  if (!createDirectory (dirName))
                  {
                     msg = MessageText.format (Support.getString ("ERRM_CREATE_DIRECTORY_FAILED"), new Object[] { dirName }); // $NON-NLS-1$
                     Support.showError (_parent, msg);
                     _applyDownloadFileNameEditor.getTextField ().requestFocusInWindow ();
                     return false;
                  }
               }
               else
               {
                  return false;
               }
            }
            
            // Even after the directory has just been created, the file is still missing, so this
            // check then fails.
            if (!isExistingFile (fileName))
            {
               String msg = MessageText.format (Support.getString ("ERRM_FILE_DOES_NOT_EXIST"), new Object[] { fileName }); // $NON-NLS-1$
               Support.showError (_parent, msg);
               _applyDownloadFileNameEditor.getTextField ().requestFocusInWindow ();
               return false;
            }
         }

         return true;
      }
      
      //=================================================
      // PUBLIC INSTANCE METHODS -- ITEM/CHANGE LISTENERS
      //=================================================
   
      @Override
      public void itemStateChanged (ItemEvent e)
      {
         // Only the sync-type radio buttons change which widgets apply, so only they re-run
         // _enableComponents; every item event, including combo changes, notifies listeners.
         Object source = e.getSource ();
         
         // Switching radio buttons raises one event for the button that is deselected and one for
         // the button that is selected, so this handler runs twice per switch.
         if ((source == _bidirectionalRadioButton )
                  || (source == _uploadOnlyRadioButton)
                  || (source == _downloadOnlyRadioButton)
                  || (source == _continueDownloadRadioButton)
                  || (source == _createDownloadFileRadioButton)
                  || (source == _applyDownloadFileRadioButton)
                  || (source == _pingRadioButton))
         {
            _enableComponents ();
         }
         
         // Notification happens for both selection and deselection events.
         _fireSettingsChanged ();
      }
   
      @Override
      public void changedUpdate (DocumentEvent e)
      {
         // All three document callbacks simply notify, whether the change comes from typing or
         // from setText.
         _fireSettingsChanged ();
      }
   
      @Override
      public void insertUpdate (DocumentEvent e)
      {
         _fireSettingsChanged ();
      }
   
      @Override
      public void removeUpdate (DocumentEvent e)
      {
         _fireSettingsChanged ();
      }
   
      @Override
      public void valueChanged (SQLAnyTableCheckEvent e)
      {
         // A check change re-runs _enableComponents as well as notifying listeners.
         _enableComponents ();
         _fireSettingsChanged ();
      }
   }

   /**
    * Profile-only page for the current and new passwords, log verbosity, and background
    * synchronization with its retry limit.
    */
   protected class AdvancedPage
   extends Page
   implements ItemListener,
              DocumentListener
   {
      //=================================================
      // INSTANCE VARIABLES
      //=================================================
   
      protected SQLAnyLabel _advancedTextLabel;
   
      /**
       * Three password fields: current, new and confirmation. Only the first two are stored; the
       * confirmation is used only by verify.
       */
      protected SQLAnyGroupBoxGridBagPanel _mobiLinkPasswordsPanel;
      protected SQLAnyLabel _passwordTextLabel;
      protected SQLAnyPasswordField _passwordTextField;
      protected SQLAnyLabel _newPasswordTextLabel;
      protected SQLAnyPasswordField _newPasswordTextField;
      protected SQLAnyLabel _confirmNewPasswordTextLabel;
      protected SQLAnyPasswordField _confirmNewPasswordTextField;
   
      protected SQLAnyGroupBoxGridBagPanel _verbosityPanel;
      /**
       * Verbosity level: none, basic (refined by the six detail check boxes below it) or high. The
       * last two check boxes work with any level.
       */
      protected SybRadioButton _noneRadioButton;
      protected SybRadioButton _basicRadioButton;
      protected SybCheckBox _uploadsCheckBox;
      protected SybCheckBox _downloadsCheckBox;
      protected SybCheckBox _rowCountsCheckBox;
      protected SybCheckBox _rowDataCheckBox;
      protected SybCheckBox _optionsCheckBox;
      protected SybCheckBox _hooksCheckBox;
      protected SybRadioButton _highRadioButton;
      protected SybCheckBox _connectionStringsCheckBox;
      protected SybCheckBox _mobiLinkPasswordsCheckBox;
   
      protected SQLAnyGroupBoxGridBagPanel _backgroundSyncPanel;
      /**
       * When background synchronization is enabled, the retry count is either a number from the
       * text field or unlimited, which is stored as -1.
       */
      protected SybCheckBox _enableBackgroundSyncCheckBox;
      protected SQLAnyLabel _numberOfRetriesTextLabel;
      protected SybRadioButton _maximumRetriesRadioButton;
      protected SQLAnyIntegerTextField _maximumRetriesTextField;
      protected SybRadioButton _unlimitedRetriesRadioButton;
   
      //=================================================
      // CONSTRUCTORS
      //=================================================
   
      protected AdvancedPage ()
      {
         super ();
   
         _advancedTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_SENC_ADVANCED_DBMLSYNC")); // $NON-NLS-1$
   
         add (_advancedTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
   
         // MobiLink Passwords Panel---------------------------------------------
   
         _mobiLinkPasswordsPanel = new SQLAnyGroupBoxGridBagPanel (Support.getString ("MLEDIT_TPNL_PWDS")); // $NON-NLS-1$
   
         _passwordTextField = new SQLAnyPasswordField ();
         _passwordTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LBCM_MOBILINK_PWD")); // $NON-NLS-1$
         _passwordTextLabel.setLabelFor (_passwordTextField);
         _mobiLinkPasswordsPanel.add (_passwordTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
         _mobiLinkPasswordsPanel.add (_passwordTextField, 1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_FIRST);
         _newPasswordTextField = new SQLAnyPasswordField ();
         _newPasswordTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LBCM_NEW_MOBILINK_PWD")); // $NON-NLS-1$
         _newPasswordTextLabel.setLabelFor (_newPasswordTextField);
         _mobiLinkPasswordsPanel.add (_newPasswordTextLabel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
         _mobiLinkPasswordsPanel.add (_newPasswordTextField, 1, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_FIRST);
         _confirmNewPasswordTextField = new SQLAnyPasswordField ();
         _confirmNewPasswordTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LBCM_CONFIRM_NEW_MOBILINK_PWD")); // $NON-NLS-1$
         _confirmNewPasswordTextLabel.setLabelFor (_confirmNewPasswordTextField);
         _mobiLinkPasswordsPanel.add (_confirmNewPasswordTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         _mobiLinkPasswordsPanel.add (_confirmNewPasswordTextField, 1, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
   
         add (_mobiLinkPasswordsPanel, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
   
         // Verbosity Panel------------------------------------------------------
   
         _verbosityPanel = new SQLAnyGroupBoxGridBagPanel (Support.getString ("MLEDIT_TPNL_VERBOSITY")); // $NON-NLS-1$
   
         _noneRadioButton = new SybRadioButton (Support.getString ("MLEDIT_RADB_NONE")); // $NON-NLS-1$
         _basicRadioButton = new SybRadioButton (Support.getString ("MLEDIT_RADC_BASIC_PLUS")); // $NON-NLS-1$
         _verbosityPanel.add (_noneRadioButton, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
         _verbosityPanel.add (_basicRadioButton, 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
         _uploadsCheckBox = new SybCheckBox (Support.getString ("MLEDIT_CHKB_UPLOAD")); // $NON-NLS-1$
         _downloadsCheckBox = new SybCheckBox (Support.getString ("MLEDIT_CHKB_DOWNLOAD")); // $NON-NLS-1$
         _rowCountsCheckBox = new SybCheckBox (Support.getString ("MLEDIT_CHKB_ROW_COUNT")); // $NON-NLS-1$
         _rowDataCheckBox = new SybCheckBox (Support.getString ("MLEDIT_CHKB_ROW_DATA")); // $NON-NLS-1$
         _optionsCheckBox = new SybCheckBox (Support.getString ("MLEDIT_CHKB_OPTIONS")); // $NON-NLS-1$
         _hooksCheckBox = new SybCheckBox (Support.getString ("MLEDIT_CHKB_HOOKS")); // $NON-NLS-1$
         _verbosityPanel.add (_uploadsCheckBox, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_MIDDLE);
         _verbosityPanel.add (_downloadsCheckBox, 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
         _verbosityPanel.add (_rowCountsCheckBox, 2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
         _verbosityPanel.add (_rowDataCheckBox, 3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
         _verbosityPanel.add (_optionsCheckBox, 4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
         _verbosityPanel.add (_hooksCheckBox, 5, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
         _highRadioButton = new SybRadioButton (Support.getString ("MLEDIT_RADB_HIGH")); // $NON-NLS-1$
         _verbosityPanel.add (_highRadioButton, 0, 6, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
         // Ensures only one of none, basic and high can be selected.
         SQLAnyButtonGroup.createButtonGroup (new AbstractButton[] { _noneRadioButton, _basicRadioButton, _highRadioButton });

         _connectionStringsCheckBox = new SybCheckBox (Support.getString ("MLEDIT_CHKB_CONNECTION_STRINGS")); // $NON-NLS-1$
         _mobiLinkPasswordsCheckBox = new SybCheckBox (Support.getString ("MLEDIT_CHKB_MOBILINK_PWDS")); // $NON-NLS-1$
         _verbosityPanel.add (_connectionStringsCheckBox, 0, 7, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
         _verbosityPanel.add (_mobiLinkPasswordsCheckBox, 0, 8, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);

         // Glue with horizontal weight, so the extra width goes to the glue and not to the check
         // boxes.
         _verbosityPanel.add (Box.createGlue (), 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
         add (_verbosityPanel, 0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
   
         // Background Sync Panel------------------------------------------------
   
         _backgroundSyncPanel = new SQLAnyGroupBoxGridBagPanel (Support.getString ("MLEDIT_TPNL_BACKGROUND_SYNCHRONIZATION")); // $NON-NLS-1$
   
         _enableBackgroundSyncCheckBox = new SybCheckBox (Support.getString ("MLEDIT_CHKB_ENABLE_BACKGROUND_SYNCHRONIZATION")); // $NON-NLS-1$
         _backgroundSyncPanel.add (_enableBackgroundSyncCheckBox, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
   
         _numberOfRetriesTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LABC_RETRY_INTERRUPTED_SYNCHRONIZATIONS")); // $NON-NLS-1$
         _maximumRetriesRadioButton = new SybRadioButton (Support.getString ("MLEDIT_RADC_MAXIMUM_RETRIES")); // $NON-NLS-1$
         _maximumRetriesTextField = new SQLAnyIntegerTextField ();
         _maximumRetriesTextField.setPreferredWidthToDigits (4);
         _unlimitedRetriesRadioButton = new SybRadioButton (Support.getString ("MLEDIT_RADB_UNLIMITED_RETRIES")); // $NON-NLS-1$
         SQLAnyButtonGroup.createButtonGroup (new AbstractButton[] { _maximumRetriesRadioButton, _unlimitedRetriesRadioButton });
   
         _backgroundSyncPanel.add (_numberOfRetriesTextLabel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT);
         _backgroundSyncPanel.add (_maximumRetriesRadioButton, 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         _backgroundSyncPanel.add (_maximumRetriesTextField, 2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         _backgroundSyncPanel.add (_unlimitedRetriesRadioButton, 3, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         _backgroundSyncPanel.add (Box.createGlue (), 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
   
         add (_backgroundSyncPanel, 0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
   
         // Filler
         add (Box.createGlue (), 0, 4, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
   
         _init ();
      }
   
      //=================================================
      // INTERNAL METHODS
      //=================================================
   
      @Override
      protected void _init ()
      {
         // Loads passwords, verbosity and background options from _settings, then attaches
         // listeners and sets the enabled state.
         String newPassword = _settings.getDbmlsyncOptionValue (DbmlsyncOption.NEW_MOBILINK_PWD);
         EnumSet<Verbosity> verbosities = _settings.getVerbosities ();
   
         // Initialize passwords
         _passwordTextField.setText (_settings.getDbmlsyncOptionValue (DbmlsyncOption.MOBILINK_PWD));
         // The new password is copied into the confirmation field too, so an unchanged page passes
         // verify.
         _newPasswordTextField.setText (newPassword);
         _confirmNewPasswordTextField.setText (newPassword);

         // Initialize verbosities
         if (verbosities.contains (Verbosity.HIGH))
         {
            // HIGH takes precedence over NONE, and either one hides the detail flags; the six
            // detail boxes are loaded only when neither is present.
            _highRadioButton.setSelected (true);
         }
         else if (verbosities.contains (Verbosity.NONE))
         {
            _noneRadioButton.setSelected (true);
         }
         else
         {
            // For example, a stored set of UPLOAD and HOOK selects basic with the uploads and
            // hooks boxes checked.
            _basicRadioButton.setSelected (true);
            _uploadsCheckBox.setSelected (verbosities.contains (Verbosity.UPLOAD));
            _downloadsCheckBox.setSelected (verbosities.contains (Verbosity.DOWNLOAD));
            _rowCountsCheckBox.setSelected (verbosities.contains (Verbosity.ROW_CNT));
            _rowDataCheckBox.setSelected (verbosities.contains (Verbosity.ROW_DATA));
            _optionsCheckBox.setSelected (verbosities.contains (Verbosity.OPTIONS));
            _hooksCheckBox.setSelected (verbosities.contains (Verbosity.HOOK));
         }
         
         // Connection strings and passwords are independent of the level, so they are loaded in
         // every case.
         _connectionStringsCheckBox.setSelected (verbosities.contains (Verbosity.CONNECT_STR));
         _mobiLinkPasswordsCheckBox.setSelected (verbosities.contains (Verbosity.ML_PASSWORD));
   
         // Initialize background sync options
         _enableBackgroundSyncCheckBox.setSelected (TRUE_VALUES.contains (_settings.getDbmlsyncOptionValue (DbmlsyncOption.BACKGROUND)));
         
         // For example, "-1" selects unlimited, "5" selects the maximum button with 5 in the
         // field, and a null or unparsable value selects neither button.
         int retries;
         String backgroundRetry = _settings.getDbmlsyncOptionValue (DbmlsyncOption.BACKGROUND_RETRY);
         if (backgroundRetry != null)
         {
            try
            {
               // Integer.parseInt throws for a non-number, and that case is caught and ignored
               // below.
               if ((retries = Integer.parseInt (backgroundRetry)) == -1)
               {
                  _unlimitedRetriesRadioButton.setSelected (true);
               }
               else
               {
                  // Any number other than -1, including 0, is treated as a maximum.
                  _maximumRetriesRadioButton.setSelected (true);
                  _maximumRetriesTextField.setValue (retries);
               }
            }
            catch (NumberFormatException e2)
            {
               // bad value; do nothing
            }
         }
   
         // Add the listeners
         _passwordTextField.getDocument ().addDocumentListener (this);
         // Listeners are attached only after loading, so filling the fields does not notify
         // anyone.
         _newPasswordTextField.getDocument ().addDocumentListener (this);
         _confirmNewPasswordTextField.getDocument ().addDocumentListener (this);

         _noneRadioButton.addItemListener (this);
         _basicRadioButton.addItemListener (this);
         _uploadsCheckBox.addItemListener (this);
         _downloadsCheckBox.addItemListener (this);
         _rowCountsCheckBox.addItemListener (this);
         _rowDataCheckBox.addItemListener (this);
         _optionsCheckBox.addItemListener (this);
         _hooksCheckBox.addItemListener (this);
         _highRadioButton.addItemListener (this);

         _connectionStringsCheckBox.addItemListener (this);
         _mobiLinkPasswordsCheckBox.addItemListener (this);

         _enableBackgroundSyncCheckBox.addItemListener (this);
         _maximumRetriesRadioButton.addItemListener (this);
         _maximumRetriesTextField.getDocument ().addDocumentListener (this);
         _unlimitedRetriesRadioButton.addItemListener (this);
   
         // Sets the enabled state from the loaded level and background options.
         _enableComponents ();
      }
   
      @Override
      protected void _enableComponents ()
      {
         // The detail boxes follow the basic button, and the retry controls follow the background
         // check box.
         boolean basicSelected = _basicRadioButton.isSelected ();
         boolean backgroundSyncSelected = _enableBackgroundSyncCheckBox.isSelected ();
   
         _uploadsCheckBox.setEnabled (basicSelected);
         _downloadsCheckBox.setEnabled (basicSelected);
         _rowCountsCheckBox.setEnabled (basicSelected);
         _rowDataCheckBox.setEnabled (basicSelected);
         _optionsCheckBox.setEnabled (basicSelected);
         _hooksCheckBox.setEnabled (basicSelected);
   
         _numberOfRetriesTextLabel.setEnabled (backgroundSyncSelected);
         _maximumRetriesRadioButton.setEnabled (backgroundSyncSelected);
         // The count field needs both background sync and the maximum button; if neither retry
         // button was selected at load, it stays disabled.
         _maximumRetriesTextField.setEnabled (backgroundSyncSelected
                  && _maximumRetriesRadioButton.isSelected ());
         _unlimitedRetriesRadioButton.setEnabled (backgroundSyncSelected);
      }
   
      @Override
      protected void _setParentWindow ()
      {
         // Do nothing
      }
      
      @Override
      protected void _updateSettings ()
      {
         // Starts from an empty set, so only what the widgets show ends up in the stored
         // verbosity.
         EnumSet<Verbosity> newVerbosities = EnumSet.noneOf (Verbosity.class);

         // Store new passwords
         _settings.setDbmlsyncOptionValue (DbmlsyncOption.MOBILINK_PWD, _passwordTextField.getPasswordString ());
         // The confirmation field is not stored; verify makes sure it matches the new password.
         _settings.setDbmlsyncOptionValue (DbmlsyncOption.NEW_MOBILINK_PWD, _newPasswordTextField.getPasswordString ());

         // Determine verbosities
         if (_highRadioButton.isSelected ())
         {
            // Exactly one of HIGH, NONE or the basic form goes into the set, following the
            // selected radio button.
            newVerbosities.add (Verbosity.HIGH);
         }
         else if (_noneRadioButton.isSelected ())
         {
            newVerbosities.add (Verbosity.NONE);
         }
         else
         {
            // Basic with no detail boxes is stored as the BASIC flag alone; with any boxes
            // checked, only those detail flags are stored and BASIC is left out.
            boolean upload = _uploadsCheckBox.isSelected ();
            boolean download = _downloadsCheckBox.isSelected ();
            boolean rowCount = _rowCountsCheckBox.isSelected ();
            boolean rowData = _rowDataCheckBox.isSelected ();
            boolean options = _optionsCheckBox.isSelected ();
            boolean hooks = _hooksCheckBox.isSelected ();
            
            // For example, no boxes gives {BASIC}, while uploads and hooks give {UPLOAD, HOOK}.
            if (!upload && !download && !rowCount && !rowData && !options && !hooks)
            {
               newVerbosities.add (Verbosity.BASIC);
            }
            else
            {
               if (upload)
               {
                  newVerbosities.add (Verbosity.UPLOAD);
               }
               if (download)
               {
                  newVerbosities.add (Verbosity.DOWNLOAD);
               }
               if (rowCount)
               {
                  newVerbosities.add (Verbosity.ROW_CNT);
               }
               if (rowData)
               {
                  newVerbosities.add (Verbosity.ROW_DATA);
               }
               if (options)
               {
                  newVerbosities.add (Verbosity.OPTIONS);
               }
               if (hooks)
               {
                  newVerbosities.add (Verbosity.HOOK);
               }
            }
         }
         
         // These two flags are added regardless of the level chosen above.
         if (_connectionStringsCheckBox.isSelected ())
         {
            newVerbosities.add (Verbosity.CONNECT_STR);
         }
         if (_mobiLinkPasswordsCheckBox.isSelected ())
         {
            newVerbosities.add (Verbosity.ML_PASSWORD);
         }
         
         // Replaces the stored verbosity set with the one just built.
         _settings.setVerbosities (newVerbosities);
   
         // Store background sync options
         if (_enableBackgroundSyncCheckBox.isSelected ())
         {
            // Enabling background sync stores "ON" together with a retry count.
            _settings.setDbmlsyncOptionValue (DbmlsyncOption.BACKGROUND, "ON");
            // If the maximum button is not selected, including when neither button is, the count
            // is stored as -1, which _init reads back as unlimited.
            _settings.setDbmlsyncOptionValue (DbmlsyncOption.BACKGROUND_RETRY, (_maximumRetriesRadioButton.isSelected ()) ?
                                                                                  String.valueOf (_maximumRetriesTextField.getValue ()) :
                                                                                  String.valueOf (-1));
         }
         else
         {
            // Disabling background sync clears both options.
            _settings.setDbmlsyncOptionValue (DbmlsyncOption.BACKGROUND, null);
            _settings.setDbmlsyncOptionValue (DbmlsyncOption.BACKGROUND_RETRY, null);
         }
      }
      
      @Override
      protected void _destroy ()
      {
         // Remove the listeners
         _passwordTextField.getDocument ().removeDocumentListener (this);
         _newPasswordTextField.getDocument ().removeDocumentListener (this);
         _confirmNewPasswordTextField.getDocument ().removeDocumentListener (this);

         _noneRadioButton.removeItemListener (this);
         _basicRadioButton.removeItemListener (this);
         _uploadsCheckBox.removeItemListener (this);
         _downloadsCheckBox.removeItemListener (this);
         _rowCountsCheckBox.removeItemListener (this);
         _rowDataCheckBox.removeItemListener (this);
         _optionsCheckBox.removeItemListener (this);
         _hooksCheckBox.removeItemListener (this);
         _highRadioButton.removeItemListener (this);

         _connectionStringsCheckBox.removeItemListener (this);
         _mobiLinkPasswordsCheckBox.removeItemListener (this);
   
         _enableBackgroundSyncCheckBox.removeItemListener (this);
         _maximumRetriesRadioButton.removeItemListener (this);
         _maximumRetriesTextField.getDocument ().removeDocumentListener (this);
         _unlimitedRetriesRadioButton.removeItemListener (this);
   
         // After this point no widget of the page can be reached through its fields.
         _advancedTextLabel = null;
         
         _mobiLinkPasswordsPanel = null;
         _passwordTextLabel = null;
         _passwordTextField = null;
         _newPasswordTextLabel = null;
         _newPasswordTextField = null;
         _confirmNewPasswordTextLabel = null;
         _confirmNewPasswordTextField = null;

         _verbosityPanel = null;
         _noneRadioButton = null;
         _basicRadioButton = null;
         _uploadsCheckBox = null;
         _downloadsCheckBox = null;
         _rowCountsCheckBox = null;
         _rowDataCheckBox = null;
         _optionsCheckBox = null;
         _hooksCheckBox = null;
         _highRadioButton = null;
         _connectionStringsCheckBox = null;
         _mobiLinkPasswordsCheckBox = null;

         _backgroundSyncPanel = null;

         _backgroundSyncPanel = null;
         _enableBackgroundSyncCheckBox = null;
         _numberOfRetriesTextLabel = null;
         _maximumRetriesRadioButton = null;
         _maximumRetriesTextField = null;
         _unlimitedRetriesRadioButton = null;
      }
      
      @Override
      public boolean verify ()
      {
         // Only the new password and its confirmation are compared; the current password is not
         // checked here.
         String password = _newPasswordTextField.getPasswordString ();
         String confirmNewPassword = _confirmNewPasswordTextField.getPasswordString ();
         
         // An empty new password with an empty confirmation passes; any difference fails with an
         // error message.
         if (!confirmNewPassword.equals (password))
         {
            // Confirm password must be equal to the new password
            Support.showError (_parent, Support.getString ("ERRM_PWD_CONFIRM_FAILED")); // $NON-NLS-1$
            _passwordTextField.requestFocusInWindow ();
            return false;
         }

         return true;
      }

      //=================================================
      // PUBLIC INSTANCE METHODS -- ITEM/CHANGE LISTENERS
      //=================================================
   
      @Override
      public void itemStateChanged (ItemEvent e)
      {
         // Only the level radio buttons and the background controls affect which widgets are
         // enabled.
         Object source = e.getSource ();
         
         // The unlimited button is not listed, but selecting it deselects the maximum button, and
         // that event re-runs _enableComponents.
         if ((source == _noneRadioButton)
                  || (source == _basicRadioButton)
                  || (source == _highRadioButton)
                  || (source == _enableBackgroundSyncCheckBox)
                  || (source == _maximumRetriesRadioButton))
         {
            _enableComponents ();
         }
         
         // Every item change on the page is reported, including the detail and extra check boxes.
         _fireSettingsChanged ();
      }
   
      @Override
      public void changedUpdate (DocumentEvent e)
      {
         // Typing in any password or retry field notifies listeners.
         _fireSettingsChanged ();
      }
   
      @Override
      public void insertUpdate (DocumentEvent e)
      {
         _fireSettingsChanged ();
      }
   
      @Override
      public void removeUpdate (DocumentEvent e)
      {
         _fireSettingsChanged ();
      }
   }

   /**
    * Profile-only page for miscellaneous options: authentication parameters, upload row count, log
    * rename size with units, three on/off switches, and when to use the remote progress indicator.
    */
   protected class MiscellaneousPage
   extends Page
   implements ItemListener,
              DocumentListener
   {
      //=================================================
      // INSTANCE VARIABLES
      //=================================================
   
      protected SQLAnyLabel _miscTextLabel;
      protected SQLAnyLabel _authenticationParametersTextLabel;
      protected SQLAnyTextField _authenticationParametersTextField;
      protected SQLAnyLabel _uploadRowCountTextLabel;
      protected SQLAnyIntegerTextField _uploadRowCountTextField;
      protected SQLAnyLabel _logRenameSizeTextLabel;
      protected SQLAnyIntegerTextField _logRenameSizeTextField;
      /**
       * Each item shows a localized unit name and carries the LogRenameSizeUnits constant as user
       * data, which _updateSettings passes back to the settings.
       */
      protected SQLAnyComboBox<SQLAnyTextUserData> _logRenameSizeUnitsComboBox;
      protected SQLAnyLabel _ignoreHookErrorsTextLabel;
      protected SQLAnyComboBox<String> _ignoreHookErrorsComboBox;
      protected SQLAnyLabel _ignoreSchedulingTextLabel;
      protected SQLAnyComboBox<String> _ignoreSchedulingComboBox;
      protected SQLAnyLabel _killConnectionsTextLabel;
      protected SQLAnyComboBox<String> _killConnectionsComboBox;
      protected SQLAnyLabel _progressMismatchTextLabel;
      protected SybRadioButton _neverRadioButton;
      protected SybRadioButton _ifLessThanRadioButton;
      protected SybRadioButton _ifGreaterThanRadioButton;
      protected SybRadioButton _alwaysRadioButton;
   
      //=================================================
      // CONSTRUCTORS
      //=================================================
   
      protected MiscellaneousPage ()
      {
         super ();
   
         _miscTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_SENC_MISC_DBMLSYNC")); // $NON-NLS-1$
         add (_miscTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
   
         // Dbmlsync temp option(s)----------------------------------------------
   
         _authenticationParametersTextField = new SQLAnyTextField ();
         _authenticationParametersTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LBCM_AUTHENTICATION_PARAMETERS")); // $NON-NLS-1$
         _authenticationParametersTextLabel.setLabelFor (_authenticationParametersTextField);
         add (_authenticationParametersTextLabel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
         add (_authenticationParametersTextField, 1, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_FIRST);
   
         // Debugging options, advanced components-------------------------------
   
         _uploadRowCountTextField = new SQLAnyIntegerTextField ();
         _uploadRowCountTextField.setPreferredWidthToDigits (8);
         _uploadRowCountTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LBCM_UPLOAD_ROW_COUNT")); // $NON-NLS-1$
         _uploadRowCountTextLabel.setLabelFor (_uploadRowCountTextField);
         add (_uploadRowCountTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
         add (_uploadRowCountTextField, 1, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);

         _logRenameSizeTextField = new SQLAnyIntegerTextField ();
         _logRenameSizeTextField.setPreferredWidthToDigits (8);
         _logRenameSizeTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LBCM_LOG_RENAME_SIZE")); // $NON-NLS-1$
         _logRenameSizeTextLabel.setLabelFor (_logRenameSizeTextField);
         _logRenameSizeUnitsComboBox = new SQLAnyComboBox<SQLAnyTextUserData> ();
         add (_logRenameSizeTextLabel, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
         add (_logRenameSizeTextField, 1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
         add (_logRenameSizeUnitsComboBox, 2, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);

         _ignoreHookErrorsComboBox = new SQLAnyComboBox<String> ();
         _ignoreHookErrorsTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LBCM_IGNORE_HOOK_ERRORS")); // $NON-NLS-1$
         _ignoreHookErrorsTextLabel.setLabelFor (_ignoreHookErrorsComboBox);
         _ignoreSchedulingComboBox = new SQLAnyComboBox<String> ();
         _ignoreSchedulingTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LBCM_IGNORE_SCHEDULING")); // $NON-NLS-1$
         _ignoreSchedulingTextLabel.setLabelFor (_ignoreSchedulingComboBox);
         _killConnectionsComboBox = new SQLAnyComboBox<String> ();
         _killConnectionsTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LBCM_KILL_CONNECTIONS")); // $NON-NLS-1$
         _killConnectionsTextLabel.setLabelFor (_killConnectionsComboBox);
         add (_ignoreHookErrorsTextLabel, 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
         add (_ignoreHookErrorsComboBox, 1, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
         add (_ignoreSchedulingTextLabel, 0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
         add (_ignoreSchedulingComboBox, 1, 5, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
         add (_killConnectionsTextLabel, 0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         add (_killConnectionsComboBox, 1, 6, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         
         // Separates the options above from the progress-mismatch choices below.
         add (new JSeparator (), 0, 7, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
   
         // "Use Remote Main Progress Indicator" components----------------------
         
         _progressMismatchTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LABC_PROGRESS_MISMATCH")); // $NON-NLS-1$
         _neverRadioButton = new SybRadioButton (Support.getString ("MLEDIT_RADB_NEVER")); // $NON-NLS-1$
         _ifLessThanRadioButton = new SybRadioButton (Support.getString ("MLEDIT_RADB_IF_LESS")); // $NON-NLS-1$
         _ifGreaterThanRadioButton = new SybRadioButton (Support.getString ("MLEDIT_RADB_IF_GREATER")); // $NON-NLS-1$
         _alwaysRadioButton = new SybRadioButton (Support.getString ("MLEDIT_RADB_ALWAYS")); // $NON-NLS-1$
         // Four mutually exclusive choices; _init selects one from the stored UseRemoteProgress.
         SQLAnyButtonGroup.createButtonGroup (new AbstractButton[] { _neverRadioButton, _ifLessThanRadioButton, _ifGreaterThanRadioButton, _alwaysRadioButton });
         
         add (_progressMismatchTextLabel, 0, 8, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         add (_neverRadioButton, 0, 9, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
         add (_ifLessThanRadioButton, 0, 10, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
         add (_ifGreaterThanRadioButton, 0, 11, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
         add (_alwaysRadioButton, 0, 12, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
         
         // Filler
         add (Box.createGlue (), 0, 13, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
   
         _init ();
      }
   
      //=================================================
      // INTERNAL METHODS
      //=================================================
   
      @Override
      protected void _init ()
      {
         // Filled by getLogRenameSize with the stored units while the size is returned, so the
         // units are read only when the size is not null.
         OutputParm logRenameSizeUnits = new OutputParm ();
         Integer logRenameSize;
         
         // Initialize combo box lists
         for (LogRenameSizeUnits units : LogRenameSizeUnits.values ())
         {
            // Units appear in the declaration order of LogRenameSizeUnits.
            _logRenameSizeUnitsComboBox.addItem (new SQLAnyTextUserData (units.getLocalizedName (), units));
         }
         // All three switches use the blank, OFF and ON list.
         _ignoreHookErrorsComboBox.setModel (new DefaultComboBoxModel<String> (STRS_TRISTATE_COMBOBOX_BOOLEAN_VALUES));
         _ignoreSchedulingComboBox.setModel (new DefaultComboBoxModel<String> (STRS_TRISTATE_COMBOBOX_BOOLEAN_VALUES));
         _killConnectionsComboBox.setModel (new DefaultComboBoxModel<String> (STRS_TRISTATE_COMBOBOX_BOOLEAN_VALUES));
         
         // Initialize dbmlsync temp option "auth_parms"
         _authenticationParametersTextField.setText (_settings.getDbmlsyncOptionValue (DbmlsyncOption.AUTH_PARMS));
         
         // Initialize debugging components
         _uploadRowCountTextField.setText (_settings.getDbmlsyncOptionValue (DbmlsyncOption.UPLOAD_ROW_COUNT));
         // With no stored size, the field stays empty and the units combo keeps its first entry.
         if ((logRenameSize = _settings.getLogRenameSize (logRenameSizeUnits)) != null)
         {
            _logRenameSizeTextField.setValue (logRenameSize.intValue ());
            _logRenameSizeUnitsComboBox.setSelectedUserData (logRenameSizeUnits.value);
         }
         // The stored "ON", "OFF" or null value is handed to the combo as is.
         _ignoreHookErrorsComboBox.setSelectedItem (_settings.getDbmlsyncOptionValue (DbmlsyncOption.IGNORE_HOOK_ERRORS));
         _ignoreSchedulingComboBox.setSelectedItem (_settings.getDbmlsyncOptionValue (DbmlsyncOption.IGNORE_SCHEDULING));
         _killConnectionsComboBox.setSelectedItem (_settings.getDbmlsyncOptionValue (DbmlsyncOption.KILL_CONNECTIONS));

         // Initialize progress mismatch components
         switch (_settings.getUseRemoteProgress ())
         {
            // Maps each stored setting to its radio button; an unknown constant fails with an
            // AssertionError.
            case NEVER:
               _neverRadioButton.setSelected (true);
               break;
            case IF_LESS:
               _ifLessThanRadioButton.setSelected (true);
               break;
            case IF_GREATER:
               _ifGreaterThanRadioButton.setSelected (true);
               break;
            case ALWAYS:
               _alwaysRadioButton.setSelected (true);
               break;
            default:
               throw new AssertionError ("Unexpected use remote progress setting: " + _settings.getUseRemoteProgress ()); // $NON-NLS-1$
         }
         
   
         // Add the listeners
         _authenticationParametersTextField.getDocument ().addDocumentListener (this);
         // Listeners are attached after loading, as on the other pages.
         _uploadRowCountTextField.getDocument ().addDocumentListener (this);
         _logRenameSizeTextField.getDocument ().addDocumentListener (this);
         _logRenameSizeUnitsComboBox.addItemListener (this);
         _ignoreHookErrorsComboBox.addItemListener (this);
         _ignoreSchedulingComboBox.addItemListener (this);
         _killConnectionsComboBox.addItemListener (this);
         
         _neverRadioButton.addItemListener (this);
         _ifLessThanRadioButton.addItemListener (this);
         _ifGreaterThanRadioButton.addItemListener (this);
         _alwaysRadioButton.addItemListener (this);
   
         // Nothing on this page depends on other widgets, so this call does nothing.
         _enableComponents ();
      }
   
      @Override
      protected void _enableComponents ()
      {
         // Do nothing
      }
   
      @Override
      protected void _setParentWindow ()
      {
         // Do nothing
      }
      
      @Override
      protected void _updateSettings ()
      {
         // Store extra options
         _settings.setDbmlsyncOptionValue (DbmlsyncOption.AUTH_PARMS,
                  _authenticationParametersTextField.getText ().trim ());
         // Values are trimmed text, so an empty field is stored as "" rather than null.
         _settings.setDbmlsyncOptionValue (DbmlsyncOption.UPLOAD_ROW_COUNT,
                  _uploadRowCountTextField.getText ().trim ());
         // The size comes from the integer field and the units from the selected combo item's user
         // data.
         _settings.setLogRenameSize (_logRenameSizeTextField.getValue (), (LogRenameSizeUnits)_logRenameSizeUnitsComboBox.getSelectedUserData ());
         // A blank switch entry is stored as "".
         _settings.setDbmlsyncOptionValue (DbmlsyncOption.IGNORE_HOOK_ERRORS,
                  _ignoreHookErrorsComboBox.getSelectedString ().trim ());
         _settings.setDbmlsyncOptionValue (DbmlsyncOption.IGNORE_SCHEDULING,
                  _ignoreSchedulingComboBox.getSelectedString ().trim ());
         _settings.setDbmlsyncOptionValue (DbmlsyncOption.KILL_CONNECTIONS,
                  _killConnectionsComboBox.getSelectedString ().trim ());
         
         // Store use remote progress setting
         UseRemoteProgress mismatchSetting;
         // Checked from always down to if-less; NEVER is the fallback when no other button is
         // selected.
         if (_alwaysRadioButton.isSelected ())
            mismatchSetting = UseRemoteProgress.ALWAYS;
         else if (_ifGreaterThanRadioButton.isSelected ())
            mismatchSetting = UseRemoteProgress.IF_GREATER;
         else if (_ifLessThanRadioButton.isSelected ())
            mismatchSetting = UseRemoteProgress.IF_LESS;
         else
            mismatchSetting = UseRemoteProgress.NEVER;

         // Stored last, after the plain option values.
         _settings.setUseRemoteProgress (mismatchSetting);
      }
      
      @Override
      protected void _destroy ()
      {
         // Remove the listeners
         _authenticationParametersTextField.getDocument ().removeDocumentListener (this);
         // Removes exactly the listeners that _init attached.
         _uploadRowCountTextField.getDocument ().removeDocumentListener (this);
         _logRenameSizeTextField.getDocument ().removeDocumentListener (this);
         _logRenameSizeUnitsComboBox.removeItemListener (this);
         _ignoreHookErrorsComboBox.removeItemListener (this);
         _ignoreSchedulingComboBox.removeItemListener (this);
         _killConnectionsComboBox.removeItemListener (this);

         _neverRadioButton.removeItemListener (this);
         _ifLessThanRadioButton.removeItemListener (this);
         _ifGreaterThanRadioButton.removeItemListener (this);
         _alwaysRadioButton.removeItemListener (this);

         // Drops widget references so they can be collected.
         _miscTextLabel = null;
         _authenticationParametersTextLabel = null;
         _authenticationParametersTextField = null;
         _uploadRowCountTextLabel = null;
         _uploadRowCountTextField = null;
         _logRenameSizeTextLabel = null;
         _logRenameSizeTextField = null;
         _logRenameSizeUnitsComboBox = null;
         _ignoreHookErrorsTextLabel = null;
         _ignoreHookErrorsComboBox = null;
         _ignoreSchedulingTextLabel = null;
         _ignoreSchedulingComboBox = null;
         _killConnectionsTextLabel = null;
         _killConnectionsComboBox = null;
         _progressMismatchTextLabel = null;
         _neverRadioButton = null;
         _ifLessThanRadioButton = null;
         _ifGreaterThanRadioButton = null;
         _alwaysRadioButton = null;
      }
   
      @Override
      public boolean verify ()
      {
         // This page has no input it can reject.
         return true;
      }
   
      //=================================================
      // PUBLIC INSTANCE METHODS -- ITEM/CHANGE LISTENERS
      //=================================================
   
      @Override
      public void itemStateChanged (ItemEvent e)
      {
         // No widget here changes what is enabled, so every event only notifies listeners.
         _fireSettingsChanged ();
      }
   
      @Override
      public void changedUpdate (DocumentEvent e)
      {
         _fireSettingsChanged ();
      }
   
      @Override
      public void insertUpdate (DocumentEvent e)
      {
         _fireSettingsChanged ();
      }
   
      @Override
      public void removeUpdate (DocumentEvent e)
      {
         _fireSettingsChanged ();
      }
   }
   
   /**
    * Page for the server connection: protocol, host and port, HTTP proxy details, automatic
    * network connection, cipher and trusted certificate, and extra connection parameters. HTTP
    * fields are enabled only for HTTP and HTTPS, and security fields only for TLS and HTTPS.
    */
   protected class ConnectionPage
   extends Page
   implements ItemListener,
              DocumentListener
   {
      //=================================================
      // INSTANCE VARIABLES
      //=================================================
   
      protected SQLAnyLabel _connectionTextLabel;
      protected SQLAnyLabel _protocolTextLabel;
      protected SybRadioButton _tcpipRadioButton;
      protected SybRadioButton _tlsRadioButton;
      protected SybRadioButton _httpRadioButton;
      protected SybRadioButton _httpsRadioButton;
      protected SQLAnyLabel _hostTextLabel;
      protected SQLAnyTextField _hostTextField;
      protected SQLAnyLabel _portTextLabel;
      protected SQLAnyIntegerTextField _portTextField;
      protected SQLAnyLabel _proxyHostTextLabel;
      protected SQLAnyTextField _proxyHostTextField;
      protected SQLAnyLabel _proxyPortTextLabel;
      protected SQLAnyIntegerTextField _proxyPortTextField;
      protected SQLAnyLabel _urlSuffixTextLabel;
      protected SQLAnyTextField _urlSuffixTextField;
      protected SQLAnyLabel _httpVersionTextLabel;
      protected SQLAnyComboBox<String> _httpVersionComboBox;
      protected SQLAnyGroupBoxGridBagPanel _automaticConnectionPanel;
      protected SQLAnyLabel _networkNameTextLabel;
      protected SQLAnyTextField _networkNameTextField;
      protected SQLAnyLabel _leaveOpenTextLabel;
      protected SQLAnyComboBox<String> _leaveOpenComboBox;
      protected SQLAnyGroupBoxGridBagPanel _securityPanel;
      protected SQLAnyLabel _cipherTextLabel;
      protected SQLAnyLabel _rsaLabel;
      /**
       * Created only when ECC support is present; otherwise both stay null and _rsaLabel is used
       * instead.
       */
      protected SybRadioButton _ellipticCurvesRadioButton;
      protected SybRadioButton _rsaRadioButton;
      protected SybCheckBox _fipsCheckBox;
      protected SQLAnyLabel _trustedCertificateTextLabel;
      protected SybRadioButton _trustedCertificateFileRadioButton;
      /**
       * Browses for a certificate file; its enabled state follows the secure protocols and the
       * file radio button.
       */
      protected SQLAnyFileNameEditor _trustedCertificateFileNameEditor;
      protected SybRadioButton _trustedCertificateNameRadioButton;
      /**
       * Filled in _init with a blank "None" entry followed by one entry per database certificate.
       */
      protected SQLAnyComboBox<SQLAnyIconTextUserData> _trustedCertificateNameComboBox;
      protected SQLAnyLabel _trustedCertificateNameNoteTextLabel;
      protected SQLAnyLabel _certificateCompanyTextLabel;
      protected SQLAnyTextField _certificateCompanyTextField;
      protected SQLAnyLabel _certificateUnitTextLabel;
      protected SQLAnyTextField _certificateUnitTextField;
      protected SQLAnyLabel _certificateNameTextLabel;
      protected SQLAnyTextField _certificateNameTextField;
      protected SQLAnyLabel _advancedParmsTextLabel;
      protected SQLAnyTextField _advancedParmsTextField;
   
      //=================================================
      // CONSTRUCTORS
      //=================================================
   
      protected ConnectionPage ()
      {
         super ();
   
         // Connection Label
         _connectionTextLabel = new SQLAnyLabel (_type._connectionPageLabel);
         // The heading depends on the kind of object being edited.
         add (_connectionTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
   
         // Protocol radio buttons
         _protocolTextLabel = new SQLAnyLabel (Support.getString ("LABC_PROTOCOL")); // $NON-NLS-1$
         add (_protocolTextLabel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         // The four protocol buttons sit on one row, with trailing glue taking the spare width.
         SQLAnyGridBagPanel protocolsPanel = new SQLAnyGridBagPanel (SQLAnyPanelConstants.INSETS_NONE);
         _tcpipRadioButton = new SybRadioButton (Support.getString ("MLEDIT_RADB_TCPIP")); // $NON-NLS-1$
         _tlsRadioButton = new SybRadioButton (Support.getString ("MLEDIT_RADB_TLS")); // $NON-NLS-1$
         _httpRadioButton = new SybRadioButton (Support.getString ("MLEDIT_RADB_HTTP")); // $NON-NLS-1$
         _httpsRadioButton = new SybRadioButton (Support.getString ("MLEDIT_RADB_HTTPS")); // $NON-NLS-1$
         protocolsPanel.add (_tcpipRadioButton, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         protocolsPanel.add (_tlsRadioButton, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         protocolsPanel.add (_httpRadioButton, 2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         protocolsPanel.add (_httpsRadioButton, 3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         // Ensures only one protocol can be selected; _init selects one from the stored connection
         // type.
         SQLAnyButtonGroup.createButtonGroup (new AbstractButton[] { _tcpipRadioButton, _tlsRadioButton, _httpRadioButton, _httpsRadioButton });
         protocolsPanel.add (Box.createGlue (), 4, 0, 0, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
         add (protocolsPanel, 1, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
   
         // Host and port
         _hostTextField = new SQLAnyTextField ();
         _hostTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LBCM_HOST")); // $NON-NLS-1$
         _hostTextLabel.setLabelFor (_hostTextField);
         add (_hostTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         add (_hostTextField, 1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
         _portTextField = new SQLAnyIntegerTextField ();
         _portTextField.setPreferredWidthToDigits (6);
         _portTextField.setHorizontalAlignment (SwingConstants.LEFT);
         _portTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LBCM_PORT")); // $NON-NLS-1$
         _portTextLabel.setLabelFor (_portTextField);
         add (_portTextLabel, 2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         add (_portTextField, 3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
   
         // Proxy fields
         _proxyHostTextField = new SQLAnyTextField ();
         _proxyHostTextField.setPreferredWidth (150);
         _proxyHostTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LBCM_PROXY_HOST")); // $NON-NLS-1$
         _proxyHostTextLabel.setLabelFor (_proxyHostTextField);
         add (_proxyHostTextLabel, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         add (_proxyHostTextField, 1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
         _proxyPortTextField = new SQLAnyIntegerTextField ();
         _proxyPortTextField.setPreferredWidthToDigits (6);
         _proxyPortTextField.setHorizontalAlignment (SwingConstants.LEFT);
         _proxyPortTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LBCM_PROXY_PORT")); // $NON-NLS-1$
         _proxyPortTextLabel.setLabelFor (_proxyPortTextField);
         add (_proxyPortTextLabel, 2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         add (_proxyPortTextField, 3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
   
         // URL suffix and HTTP version
         _urlSuffixTextField = new SQLAnyTextField ();
         _urlSuffixTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LBCM_URL_SUFFIX")); // $NON-NLS-1$
         _urlSuffixTextLabel.setLabelFor (_urlSuffixTextField);
         add (_urlSuffixTextLabel, 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         add (_urlSuffixTextField, 1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
         _httpVersionComboBox = new SQLAnyComboBox<String> ();
         _httpVersionTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LBCM_HTTP_VERSION")); // $NON-NLS-1$
         _httpVersionTextLabel.setLabelFor (_httpVersionComboBox);
         add (_httpVersionTextLabel, 2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         add (_httpVersionComboBox, 3, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
   
         // Automatic Connection Panel
         _automaticConnectionPanel = new SQLAnyGroupBoxGridBagPanel (Support.getString ("MLEDIT_TPNL_AUTOMATIC_CONNECTION")); // $NON-NLS-1$
         _networkNameTextField = new SQLAnyTextField ();
         _networkNameTextField.setPreferredWidth (100);
         _networkNameTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LBCM_NETWORK_NAME")); // $NON-NLS-1$
         _networkNameTextLabel.setLabelFor (_networkNameTextField);
         _automaticConnectionPanel.add (_networkNameTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         _automaticConnectionPanel.add (_networkNameTextField, 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
         _leaveOpenComboBox = new SQLAnyComboBox<String> ();
         _leaveOpenTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LBCM_LEAVE_OPEN")); // $NON-NLS-1$
         _leaveOpenTextLabel.setLabelFor (_leaveOpenComboBox);
         _automaticConnectionPanel.add (_leaveOpenTextLabel, 2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         _automaticConnectionPanel.add (_leaveOpenComboBox, 3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         add (_automaticConnectionPanel, 0, 5, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
   
         // Security panel
         _securityPanel = new SQLAnyGroupBoxGridBagPanel (Support.getString ("MLEDIT_TPNL_SECURITY")); // $NON-NLS-1$
         _cipherTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LABC_CIPHER")); // $NON-NLS-1$
         _securityPanel.add (_cipherTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
         SQLAnyGridBagPanel cipherPanel = new SQLAnyGridBagPanel (SQLAnyPanelConstants.INSETS_NONE);
         // The cipher controls take one of two forms, and the fields for the other form are never
         // created, so later code tests _isECCSupportRemoved before touching them.
         if (_isECCSupportRemoved)
         {
            _rsaLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LABL_RSA")); // $NON-NLS-1$
            cipherPanel.add (_rsaLabel, 0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
         }
         else
         {
            _ellipticCurvesRadioButton = new SybRadioButton (Support.getString ("MLEDIT_RADB_ELLIPTIC_CURVES")); // $NON-NLS-1$
            _rsaRadioButton = new SybRadioButton (Support.getString ("MLEDIT_RADB_RSA")); // $NON-NLS-1$
            SQLAnyButtonGroup.createButtonGroup (new AbstractButton[] { _ellipticCurvesRadioButton, _rsaRadioButton });
            cipherPanel.add (_ellipticCurvesRadioButton, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            cipherPanel.add (_rsaRadioButton, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
         }
         // Created in both forms; whether it can be used depends on the protocol and, when ECC is
         // offered, on the RSA button.
         _fipsCheckBox = new SybCheckBox (Support.getString ("MLEDIT_CHKB_FIPS")); // $NON-NLS-1$
         cipherPanel.add (_fipsCheckBox, 2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
         cipherPanel.add (Box.createGlue (), 2, 0, 0, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
         _securityPanel.add (cipherPanel, 1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
   
         // Trusted certificate controls - panel
         SQLAnyGridBagPanel trustedCerGridBagPanel = new SQLAnyGridBagPanel (SQLAnyPanelConstants.INSETS_NONE);
         _trustedCertificateTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LABC_TRUSTED_CERTIFICATE")); // $NON-NLS-1$
         trustedCerGridBagPanel.add (_trustedCertificateTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
   
         // Trusted certificate file
         _trustedCertificateFileRadioButton = new SybRadioButton (Support.getString ("MLEDIT_RADC_TRUSTED_CERTIFICATE_FILE")); // $NON-NLS-1$
         // Uses the same locality flag as the other file editors.
         _trustedCertificateFileNameEditor = new SQLAnyFileNameEditor (Support.getString ("MLEDIT_BTTE_TRUSTED_CERTIFICATE_FILE_BROWSE"), 4, true, 4096L); // $NON-NLS-1$
         _trustedCertificateFileNameEditor.setConnectionLocal (_isLocal);
         trustedCerGridBagPanel.add (_trustedCertificateFileRadioButton, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
         trustedCerGridBagPanel.add (_trustedCertificateFileNameEditor, 2, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
   
         // Trusted certificate name
         _trustedCertificateNameRadioButton = new SybRadioButton (Support.getString ("MLEDIT_RADC_TRUSTED_CERTIFICATE_NAME")); // $NON-NLS-1$
         _trustedCertificateNameComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData> ();

         // Shows a note when certificates are not supported or none exist; _init hides it when
         // there are certificates.
         _trustedCertificateNameNoteTextLabel = new SQLAnyLabel ();

         trustedCerGridBagPanel.add (_trustedCertificateNameRadioButton, 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         trustedCerGridBagPanel.add (_trustedCertificateNameComboBox, 2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
         trustedCerGridBagPanel.add (_trustedCertificateNameNoteTextLabel, 3, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         // A certificate comes either from a file or by name, never both.
         SQLAnyButtonGroup.createButtonGroup (new AbstractButton[] { _trustedCertificateFileRadioButton, _trustedCertificateNameRadioButton });
   
         // Certificate Company
         _certificateCompanyTextField = new SQLAnyTextField ();
         _certificateCompanyTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LBCM_CERTIFICATE_COMPANY")); // $NON-NLS-1$
         _certificateCompanyTextLabel.setLabelFor (_certificateCompanyTextField);
         trustedCerGridBagPanel.add (_certificateCompanyTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         trustedCerGridBagPanel.add (_certificateCompanyTextField, 1, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
   
         // Certificate Unit
         _certificateUnitTextField = new SQLAnyTextField ();
         _certificateUnitTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LBCM_CERTIFICATE_UNIT")); // $NON-NLS-1$
         _certificateUnitTextLabel.setLabelFor (_certificateUnitTextField);
         trustedCerGridBagPanel.add (_certificateUnitTextLabel, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         trustedCerGridBagPanel.add (_certificateUnitTextField, 1, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
   
         // Certificate Name
         _certificateNameTextField = new SQLAnyTextField ();
         _certificateNameTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LBCM_CERTIFICATE_NAME")); // $NON-NLS-1$
         _certificateNameTextLabel.setLabelFor (_certificateNameTextField);
         trustedCerGridBagPanel.add (_certificateNameTextLabel, 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         trustedCerGridBagPanel.add (_certificateNameTextField, 1, 4, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
         
         // Add the trusted certificate panel to the security panel
         _securityPanel.add (trustedCerGridBagPanel, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
         add (_securityPanel, 0, 6, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
   
         // Advanced connection parameters
         _advancedParmsTextField = new SQLAnyTextField ();
         _advancedParmsTextField.setPreferredWidth (500);
         _advancedParmsTextLabel = new SQLAnyLabel (Support.getString ("MLEDIT_LBCM_ADVANCED")); // $NON-NLS-1$
         _advancedParmsTextLabel.setLabelFor (_advancedParmsTextField);
         add (_advancedParmsTextLabel, 0, 7, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         add (_advancedParmsTextField, 0, 8, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
   
         // Filler
         add (Box.createGlue (), 0, 9, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
   
         _init ();
      }
   
      //=================================================
      // INTERNAL METHODS
      //=================================================
   
      @Override
      protected void _init ()
      {
         // Reads the stored values once; the switch and the cipher and certificate blocks below
         // work from these locals.
         ConnectionType connectionType = _settings.getConnectionType ();
         Cipher cipher = _settings.getCipher ();
         // A stored certificate file takes precedence over a stored certificate name.
         String trustedCertificates = _settings.getConnectionParameterValue (ConnectionParm.TRUSTED_CERTIFICATES);
         String trustedCertificateName = _settings.getConnectionParameterValue (ConnectionParm.TRUSTED_CERTIFICATE_NAME);
   
         // Initialize combo box lists
         _leaveOpenComboBox.setModel (new DefaultComboBoxModel<String> (STRS_TRISTATE_COMBOBOX_INT_VALUES));
         // Leave-open uses the blank, 0 and 1 list; the HTTP version uses the blank, 1.0 and 1.1
         // list.
         _httpVersionComboBox.setModel (new DefaultComboBoxModel<String> (STRS_VERSION_COMBOBOX_VALUES));

         // When certificates are supported but listing them fails, the error is shown and the
         // combo keeps whatever entries were added.
         if (_supportsCertificates)
         {
            try
            {
               // The blank first entry lets the user pick no certificate; _updateSettings treats
               // its trimmed empty text as "none".
               if (_hasCertificates)
               {
                  // Add a blank row for the "None" option
                  _trustedCertificateNameComboBox.addItem (new SQLAnyIconTextUserData (null, " ", null)); //$NON-NLS-1$
                  
                  // Add the certificates to the trusted certificate name combo box
                  for (SACertificate cert : _database.getCertificateSet ().getObjects ())
                  {
                     // Support.createITU turns each certificate into a combo entry whose text
                     // findItem can match against a stored name.
                     _trustedCertificateNameComboBox.addItem (Support.createITU (cert));
                  }
                  
                  // Once certificates are listed, the explanatory note is no longer needed.
                  _trustedCertificateNameNoteTextLabel.setVisible (false);
               }
               else
               {
                  // Certificates are supported but none exist, so the note explains why the name
                  // option stays disabled.
                  _trustedCertificateNameNoteTextLabel.setText (Support.getString ("MLEDIT_LABL_SMTP_DATABASE_CERTS_NOT_FOUND")); //$NON-NLS-1$
               }
            }
            catch (SAException e)
            {
               Support.showSAException (_parent, e);
            }
         }
         else
         {
            // The database cannot hold certificates at all.
            _trustedCertificateNameNoteTextLabel.setText (Support.getString ("MLEDIT_LABL_SMTP_DATABASE_CERTS_NOT_SUPPORTED")); //$NON-NLS-1$
         }
         
         // Initialize protocol
         switch (connectionType)
         {
            // Selects the protocol button; an unknown connection type fails with an
            // AssertionError.
            case TCPIP:
               _tcpipRadioButton.setSelected (true);
               break;
            case TLS:
               _tlsRadioButton.setSelected (true);
               break;
            case HTTP:
               _httpRadioButton.setSelected (true);
               break;
            case HTTPS:
               _httpsRadioButton.setSelected (true);
               break;
            default:
               // Reached only if ConnectionType gains a constant that this switch does not list.
               throw new AssertionError ("Unexpected connection type: " + connectionType); // $NON-NLS-1$
         }
         
         // Initialize text fields
         _hostTextField.setText (_settings.getConnectionParameterValue (ConnectionParm.HOST));
         _portTextField.setText (_settings.getConnectionParameterValue (ConnectionParm.PORT));
         _proxyHostTextField.setText (_settings.getConnectionParameterValue (ConnectionParm.PROXY_HOST));
         _proxyPortTextField.setText (_settings.getConnectionParameterValue (ConnectionParm.PROXY_PORT));
         _urlSuffixTextField.setText (_settings.getConnectionParameterValue (ConnectionParm.URL_SUFFIX));
         _httpVersionComboBox.setSelectedItem (_settings.getConnectionParameterValue (ConnectionParm.VERSION));
         _networkNameTextField.setText (_settings.getConnectionParameterValue (ConnectionParm.NETWORK_NAME));
         _leaveOpenComboBox.setSelectedItem (_settings.getConnectionParameterValue (ConnectionParm.NETWORK_LEAVE_OPEN));
         
         // A cipher is loaded only for the two secure protocols, and only if one is stored.
         if (((connectionType == ConnectionType.TLS) || (connectionType == ConnectionType.HTTPS)) && (cipher != null))
         {
            switch (cipher)
            {
               // When ECC support has been removed there are no radio buttons to select, so only
               // the FIPS box can be set from the stored cipher.
               case ECC:
                  if (!_isECCSupportRemoved)
                     _ellipticCurvesRadioButton.setSelected (true);
                  break;
               case RSA:
                  if (!_isECCSupportRemoved)
                     _rsaRadioButton.setSelected (true);
                  break;
               // RSA_FIPS maps to the RSA button plus the FIPS box; without the radio buttons,
               // only the box is checked.
               case RSA_FIPS:
                  if (!_isECCSupportRemoved)
                     _rsaRadioButton.setSelected (true);
                  _fipsCheckBox.setSelected (true);
                  break;
               default:
                  throw new AssertionError ("Unexpected cipher: " + cipher); // $NON-NLS-1$
            }
         }
         
         // Initialize trusted certificates
         if ((trustedCertificates != null)
                  && !trustedCertificates.isEmpty ())
         {
            // A non-empty stored file selects the file option and fills the editor.
            _trustedCertificateFileRadioButton.setSelected (true);
            _trustedCertificateFileNameEditor.setFileName (trustedCertificates);
         }
         else if (_hasCertificates && (trustedCertificateName != null) &&
                  !trustedCertificateName.isEmpty ())
         {
            // Select the trusted certificate name
            int i;
            // The name is selected only when a matching entry exists; otherwise neither
            // certificate option is selected.
            if ((i = _trustedCertificateNameComboBox.findItem (trustedCertificateName)) != -1)
            {
               _trustedCertificateNameRadioButton.setSelected (true);
               _trustedCertificateNameComboBox.setSelectedIndex (i);
            }
         }
         
         // Initialize advanced
         _certificateCompanyTextField.setText (_settings.getConnectionParameterValue (ConnectionParm.CERTIFICATE_COMPANY));
         _certificateUnitTextField.setText (_settings.getConnectionParameterValue (ConnectionParm.CERTIFICATE_UNIT));
         _certificateNameTextField.setText (_settings.getConnectionParameterValue (ConnectionParm.CERTIFICATE_NAME));
         // Parameters that the settings object did not recognize are shown as free text, so the
         // user can keep or edit them.
         _advancedParmsTextField.setText (_settings.getUnrecognizedConnectionParameters ());
   
         // Add the listeners
         _tcpipRadioButton.addItemListener (this);
         // Listeners are attached only after loading, as on the other pages.
         _tlsRadioButton.addItemListener (this);
         _httpRadioButton.addItemListener (this);
         _httpsRadioButton.addItemListener (this);
         _hostTextField.getDocument ().addDocumentListener (this);
         _portTextField.getDocument ().addDocumentListener (this);
         _proxyHostTextField.getDocument ().addDocumentListener (this);
         _proxyPortTextField.getDocument ().addDocumentListener (this);
         _urlSuffixTextField.getDocument ().addDocumentListener (this);
         _httpVersionComboBox.addItemListener (this);
         _networkNameTextField.getDocument ().addDocumentListener (this);
         _leaveOpenComboBox.addItemListener (this);
   
         // The cipher radio buttons exist only when ECC is supported.
         if (!_isECCSupportRemoved)
         {
            _ellipticCurvesRadioButton.addItemListener (this);
            _rsaRadioButton.addItemListener (this);
         }
   
         // The FIPS box and the certificate widgets exist in both forms.
         _fipsCheckBox.addItemListener (this);
         _trustedCertificateFileRadioButton.addItemListener (this);
         _trustedCertificateFileNameEditor.addDocumentListener (this);
         _trustedCertificateNameRadioButton.addItemListener (this);
         _trustedCertificateNameComboBox.addItemListener (this);
         _certificateCompanyTextField.getDocument ().addDocumentListener (this);
         _certificateUnitTextField.getDocument ().addDocumentListener (this);
         _certificateNameTextField.getDocument ().addDocumentListener (this);
         _advancedParmsTextField.getDocument ().addDocumentListener (this);
   
         // Enable components
         _enableComponents ();
      }
      
      @Override
      protected void _enableComponents ()
      {
         // Derives two flags: an HTTP-type protocol enables the proxy, URL and version fields, and
         // a secure protocol (TLS or HTTPS) enables cipher and certificate fields.
         boolean tls = _tlsRadioButton.isSelected ();
         boolean http = _httpRadioButton.isSelected ();
         boolean https = _httpsRadioButton.isSelected ();
         boolean httpTypeSelected = http || https;
         // For example, HTTPS sets both flags, TLS sets only secure, and TCP/IP sets neither.
         boolean secure = tls || https;
   
         // Enable/disable proxy server components
         _proxyHostTextLabel.setEnabled (httpTypeSelected);
         // Proxy, URL suffix and version are enabled only for HTTP and HTTPS.
         _proxyHostTextField.setEnabled (httpTypeSelected);
         _proxyPortTextLabel.setEnabled (httpTypeSelected);
         _proxyPortTextField.setEnabled (httpTypeSelected);
         _urlSuffixTextLabel.setEnabled (httpTypeSelected);
         _urlSuffixTextField.setEnabled (httpTypeSelected);
         _httpVersionTextLabel.setEnabled (httpTypeSelected);
         _httpVersionComboBox.setEnabled (httpTypeSelected);
   
         // All cipher controls follow the secure flag.
         _cipherTextLabel.setEnabled (secure);
   
         // In the RSA-only form the label alone represents the cipher.
         if (_isECCSupportRemoved)
         {
            _rsaLabel.setEnabled (secure);
         }
         else
         {
            _ellipticCurvesRadioButton.setEnabled (secure);
            _rsaRadioButton.setEnabled (secure);
         }
         
         // FIPS goes only with RSA: with ECC offered, it is enabled only while the RSA button is
         // selected. For example, HTTPS with elliptic curves leaves it disabled.
         _fipsCheckBox.setEnabled (secure
                  && (_isECCSupportRemoved || _rsaRadioButton.isSelected ()));
         
         _trustedCertificateTextLabel.setEnabled (secure);
         _trustedCertificateFileRadioButton.setEnabled (secure);
         // The file editor and the name combo each also require their own radio button.
         _trustedCertificateFileNameEditor.setEnabled (secure
                  && _trustedCertificateFileRadioButton.isSelected ());
         // The name option needs at least one certificate in the database as well as a secure
         // protocol.
         _trustedCertificateNameRadioButton.setEnabled (_hasCertificates
                  && secure);
         _trustedCertificateNameComboBox.setEnabled (_hasCertificates
                  && secure && _trustedCertificateNameRadioButton.isSelected ());
         // The note label follows the secure flag so its text greys out with the rest of the
         // section.
         _trustedCertificateNameNoteTextLabel.setEnabled (secure);
         _certificateCompanyTextLabel.setEnabled (secure);
         _certificateCompanyTextField.setEnabled (secure);
         _certificateUnitTextLabel.setEnabled (secure);
         _certificateUnitTextField.setEnabled (secure);
         _certificateNameTextLabel.setEnabled (secure);
         _certificateNameTextField.setEnabled (secure);
      }
      
      @Override
      protected void _setParentWindow ()
      {
         // Only the certificate file chooser opens a dialog on this page.
         _trustedCertificateFileNameEditor.setParentWindow (_parent);
      }
      
      @Override
      protected void _updateSettings ()
      {
         // Writes the page to _settings. Values that do not apply to the chosen protocol are
         // written as null, so switching from HTTPS to TCP/IP clears the proxy, cipher and
         // certificate values.
         boolean http;
         
         boolean tcpip = _tcpipRadioButton.isSelected ();
         boolean tls = _tlsRadioButton.isSelected ();
         // http is assigned inside the expression so the protocol chain below can reuse it.
         boolean httpTypeSelected = (http = _httpRadioButton.isSelected ()) || _httpsRadioButton.isSelected ();
         boolean secure = tls || _httpsRadioButton.isSelected ();
   
         // Store the selected protocol
         if (tcpip)
         {
            // One of the four buttons is selected after _init, so one branch sets the type.
            _settings.setConnectionType (ConnectionType.TCPIP);
         }
         else if (tls)
         {
            _settings.setConnectionType (ConnectionType.TLS);
         }
         else if (http)
         {
            _settings.setConnectionType (ConnectionType.HTTP);
         }
         else if (_httpsRadioButton.isSelected ())
         {
            _settings.setConnectionType (ConnectionType.HTTPS);
         }
         
         _settings.setConnectionParameterValue (ConnectionParm.HOST, _hostTextField.getText ().trim ());
         // Host and port are stored for every protocol, as trimmed text.
         _settings.setConnectionParameterValue (ConnectionParm.PORT, _portTextField.getText ().trim ());
         
         // Store proxy server settings if necessary
         if (httpTypeSelected)
         {
            // HTTP-only values are stored for HTTP and HTTPS; a blank version entry becomes "".
            _settings.setConnectionParameterValue (ConnectionParm.PROXY_HOST, _proxyHostTextField.getText ().trim ());
            _settings.setConnectionParameterValue (ConnectionParm.PROXY_PORT, _proxyPortTextField.getText ().trim ());
            _settings.setConnectionParameterValue (ConnectionParm.URL_SUFFIX, _urlSuffixTextField.getText ().trim ());
            _settings.setConnectionParameterValue (ConnectionParm.VERSION, _httpVersionComboBox.getSelectedString ().trim ());
         }
         else
         {
            // Any other protocol clears the HTTP-only values.
            _settings.setConnectionParameterValue (ConnectionParm.PROXY_HOST, null);
            _settings.setConnectionParameterValue (ConnectionParm.PROXY_PORT, null);
            _settings.setConnectionParameterValue (ConnectionParm.URL_SUFFIX, null);
            _settings.setConnectionParameterValue (ConnectionParm.VERSION, null);
         }
         
         _settings.setConnectionParameterValue (ConnectionParm.NETWORK_NAME, _networkNameTextField.getText ().trim ());
         // Network name and leave-open apply to every protocol; a blank leave-open entry becomes
         // "".
         _settings.setConnectionParameterValue (ConnectionParm.NETWORK_LEAVE_OPEN, _leaveOpenComboBox.getSelectedString ().trim ());
         
         // Store other security-related options if necessary
         if (secure)
         {
            // In the RSA-only form, the cipher is RSA or RSA_FIPS depending on the FIPS box.
            if (_isECCSupportRemoved)
            {
               if (_fipsCheckBox.isSelected ())
               {
                  _settings.setCipher (Cipher.RSA_FIPS);
               }
               else
               {
                  _settings.setCipher (Cipher.RSA);
               }
            }
            else if (_ellipticCurvesRadioButton.isSelected ())
            {
               // With ECC offered, elliptic curves means ECC whatever the FIPS box shows;
               // itemStateChanged unchecks it when ECC is picked.
               _settings.setCipher (Cipher.ECC);
            }
            else if (_rsaRadioButton.isSelected ())
            {
               // If neither cipher button is selected, which happens when no cipher was stored, no
               // setCipher call is made and the stored cipher is left as it was.
               if (_fipsCheckBox.isSelected ())
               {
                  _settings.setCipher (Cipher.RSA_FIPS);
               }
               else
               {
                  _settings.setCipher (Cipher.RSA);
               }
            }
   
            // Store the trusted certificates file or the trusted certificate name.
            // The file is used when its option is selected and the file name is
            // not empty; otherwise the selected certificate name is used
            String trustedCertName;
            // The file wins when its button is selected and its name is not empty; otherwise a
            // certificate name is used; otherwise both values are cleared.
            String trustedCertFileName;
            // trustedCertFileName is assigned inside the condition, so it is set only when the
            // file button is selected.
            if (_trustedCertificateFileRadioButton.isSelected ()
                     && !(trustedCertFileName = _trustedCertificateFileNameEditor.getFileName ()).isEmpty ())
            {
               _settings.setConnectionParameterValue (ConnectionParm.TRUSTED_CERTIFICATES, trustedCertFileName);
               _settings.setConnectionParameterValue (ConnectionParm.TRUSTED_CERTIFICATE_NAME, null);
            }
            else if (_hasCertificates
                     && _trustedCertificateNameRadioButton.isSelected ()
                     && ((trustedCertName = _trustedCertificateNameComboBox.getSelectedString ()) != null)
                     && !trustedCertName.trim ().isEmpty ())
            {
               // For example, picking the blank "None" entry yields " ", which trims to empty, so
               // the final branch clears both instead.
               _settings.setConnectionParameterValue (ConnectionParm.TRUSTED_CERTIFICATES, null);
               _settings.setConnectionParameterValue (ConnectionParm.TRUSTED_CERTIFICATE_NAME, trustedCertName);
            }
            else
            {
               // The two values are always written together, so at most one of them stays set.
               _settings.setConnectionParameterValue (ConnectionParm.TRUSTED_CERTIFICATES, null);
               _settings.setConnectionParameterValue (ConnectionParm.TRUSTED_CERTIFICATE_NAME, null);
            }
   
            _settings.setConnectionParameterValue (ConnectionParm.CERTIFICATE_COMPANY,
                     _certificateCompanyTextField.getText ().trim ());
            _settings.setConnectionParameterValue (ConnectionParm.CERTIFICATE_UNIT,
                     _certificateUnitTextField.getText ().trim ());
            _settings.setConnectionParameterValue (ConnectionParm.CERTIFICATE_NAME,
                     _certificateNameTextField.getText ().trim ());
         }
         else
         {
            // A non-secure protocol clears the cipher and every certificate value.
            _settings.setCipher (null);
            _settings.setConnectionParameterValue (ConnectionParm.TRUSTED_CERTIFICATES, null);
            _settings.setConnectionParameterValue (ConnectionParm.TRUSTED_CERTIFICATE_NAME, null);
            _settings.setConnectionParameterValue (ConnectionParm.CERTIFICATE_COMPANY, null);
            _settings.setConnectionParameterValue (ConnectionParm.CERTIFICATE_UNIT, null);
            _settings.setConnectionParameterValue (ConnectionParm.CERTIFICATE_NAME, null);
         }
         
         // Store the advanced connection parameters option
         _settings.setUnrecognizedConnectionParameters (_advancedParmsTextField.getText ().trim ());
      }
      
      @Override
      protected void _destroy ()
      {
         // Remove the listeners
         _tcpipRadioButton.removeItemListener (this);
         // Removes every listener that _init attached; the cipher buttons are guarded as they were
         // there.
         _tlsRadioButton.removeItemListener (this);
         _httpRadioButton.removeItemListener (this);
         _httpsRadioButton.removeItemListener (this);
         _hostTextField.getDocument ().removeDocumentListener (this);
         _portTextField.getDocument ().removeDocumentListener (this);
         _proxyHostTextField.getDocument ().removeDocumentListener (this);
         _proxyPortTextField.getDocument ().removeDocumentListener (this);
         _urlSuffixTextField.getDocument ().removeDocumentListener (this);
         _httpVersionComboBox.removeItemListener (this);
         _networkNameTextField.getDocument ().removeDocumentListener (this);
         _leaveOpenComboBox.removeItemListener (this);
   
         // The cipher buttons are null in the RSA-only form, so they are skipped there.
         if (!_isECCSupportRemoved)
         {
            _ellipticCurvesRadioButton.removeItemListener (this);
            _rsaRadioButton.removeItemListener (this);
         }
   
         _fipsCheckBox.removeItemListener (this);
         _trustedCertificateFileRadioButton.removeItemListener (this);
         _trustedCertificateFileNameEditor.removeDocumentListener (this);
         _trustedCertificateNameRadioButton.removeItemListener (this);
         _trustedCertificateNameComboBox.removeItemListener (this);
         _certificateCompanyTextField.getDocument ().removeDocumentListener (this);
         _certificateUnitTextField.getDocument ().removeDocumentListener (this);
         _certificateNameTextField.getDocument ().removeDocumentListener (this);
         _advancedParmsTextField.getDocument ().removeDocumentListener (this);
   
         // Drops the references so the widgets can be collected.
         _connectionTextLabel = null;
         _protocolTextLabel = null;
         _tcpipRadioButton = null;
         _tlsRadioButton = null;
         _httpRadioButton = null;
         _httpsRadioButton = null;
         _hostTextLabel = null;
         _hostTextField = null;
         _portTextLabel = null;
         _portTextField = null;
         _proxyHostTextLabel = null;
         _proxyHostTextField = null;
         _proxyPortTextLabel = null;
         _proxyPortTextField = null;
         _urlSuffixTextLabel = null;
         _urlSuffixTextField = null;
         _httpVersionTextLabel = null;
         _httpVersionComboBox = null;
         _automaticConnectionPanel = null;
         _networkNameTextLabel = null;
         _networkNameTextField = null;
         _leaveOpenTextLabel = null;
         _leaveOpenComboBox = null;
         _securityPanel = null;
         _cipherTextLabel = null;
         _ellipticCurvesRadioButton = null;
         _rsaRadioButton = null;
         _fipsCheckBox = null;
         _trustedCertificateTextLabel = null;
         _trustedCertificateFileRadioButton = null;
         _trustedCertificateFileNameEditor = null;
         _trustedCertificateNameRadioButton = null;
         _trustedCertificateNameComboBox = null;
         _certificateCompanyTextLabel = null;
         _certificateCompanyTextField = null;
         _certificateUnitTextLabel = null;
         _certificateUnitTextField = null;
         _certificateNameTextLabel = null;
         _certificateNameTextField = null;
         _advancedParmsTextLabel = null;
         _advancedParmsTextField = null;
      }
      
      @Override
      public boolean verify ()
      {
         // Nothing on this page is checked before saving.
         return true;
      }
   
      //=================================================
      // PUBLIC INSTANCE METHODS -- ITEM/CHANGE LISTENERS
      //=================================================
   
      @Override
      public void itemStateChanged (ItemEvent e)
      {
         // Handles protocol, cipher and certificate-source changes, which alter what is enabled,
         // and notifies listeners for every item event.
         Object source = e.getSource ();
         
         // Selecting elliptic curves clears the FIPS box, so FIPS is never left checked with ECC.
         if (e.getStateChange () == ItemEvent.SELECTED
                  && !_isECCSupportRemoved
                  && (source == _ellipticCurvesRadioButton))
         {
            // Deselect the FIPS-validated encryption option
            _fipsCheckBox.setSelected (false);
         }
         
         // Only these buttons change the enabled state; combos and the FIPS box just notify. The
         // cipher buttons are compared only when they exist.
         if ((source == _tcpipRadioButton )
                  || (source == _tlsRadioButton)
                  || (source == _httpRadioButton)
                  || (source == _httpsRadioButton)
                  || (source == _trustedCertificateFileRadioButton)
                  || (source == _trustedCertificateNameRadioButton)
                  || (!_isECCSupportRemoved
                           && ((source == _ellipticCurvesRadioButton) || (source == _rsaRadioButton))))
         {
            _enableComponents ();
         }
         
         // Runs for selection and deselection events alike.
         _fireSettingsChanged ();
      }
   
      @Override
      public void changedUpdate (DocumentEvent e)
      {
         _fireSettingsChanged ();
      }
   
      @Override
      public void insertUpdate (DocumentEvent e)
      {
         _fireSettingsChanged ();
      }
   
      @Override
      public void removeUpdate (DocumentEvent e)
      {
         _fireSettingsChanged ();
      }
   }

   /**
    * Editable table of the extended options that the settings object supports for this kind of
    * object, one row per option.
    */
   protected class ExtendedOptionsPage
   extends Page
   implements SQLAnyPropertyTableChangeListener
   {
      //=================================================
      // INSTANCE VARIABLES
      //=================================================
   
      protected SQLAnyLabel _extendedOptionsTextLabel;
      /**
       * Column 0 holds the display name with the ExtendedOption as user data; column 1 holds a
       * SQLAnyPropertyData with the value type, the current value and any choice list.
       */
      protected SQLAnyPropertyTable _extendedOptionsPropertyTable;
   
      //=================================================
      // CONSTRUCTORS
      //=================================================
   
      protected ExtendedOptionsPage ()
      {
         super ();
   
         // A two-column name and value table with tooltips on both headings.
         _extendedOptionsPropertyTable = new SQLAnyPropertyTable (new SQLAnyTableColumnInfo[] {
            new SQLAnyTableColumnInfo (Support.getString ("TBLH_NAME"), Support.getString ("TBLH_NAME_TTIP")), // $NON-NLS-1$ // $NON-NLS-2$
            new SQLAnyTableColumnInfo (Support.getString ("TBLH_VALUE"), Support.getString ("TBLH_VALUE_TTIP")) // $NON-NLS-1$ // $NON-NLS-2$
            });
         _extendedOptionsPropertyTable.getScrollPane ().setPreferredSize (new Dimension (400, 300));
         // The heading depends on the kind of object being edited.
         _extendedOptionsTextLabel = new SQLAnyLabel (_type._extendedOptionsPageLabel);
         _extendedOptionsTextLabel.setLabelFor (_extendedOptionsPropertyTable);
         add (_extendedOptionsTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         add (_extendedOptionsPropertyTable.getScrollPane (), 0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

         // Fills the table once the layout is complete.
         _init ();
      }
   
      //=================================================
      // INTERNAL METHODS
      //=================================================
   
      @Override
      protected void _init ()
      {
         // Set in each branch below, so a row never inherits the choices of the row before it.
         String[] strOptionValues;
   
         // Initialize options
         for (ExtendedOption extOption : _settings.getSupportedExtendedOptions ())
         {
            int valueType;
            
            // Property value type: 4 = choice list, 6 = password, 2 = plain text
            if (extOption.isBoolean ())
            {
               // Boolean options get the blank, OFF and ON choices, so they can be left unset.
               valueType = 4;
               strOptionValues = STRS_TRISTATE_COMBOBOX_BOOLEAN_VALUES;
            }
            else if (extOption.isPassword ())
            {
               valueType = 6;
               strOptionValues = null;
            }
            else
            {
               valueType = 2;
               strOptionValues = null;
            }
   
            // The stored value, possibly null, becomes the row's initial value.
            String strOptionValue = _settings.getExtendedOptionValue (extOption);
   
            // The ExtendedOption is kept as row user data, so _updateSettings can map each row
            // back to its option without parsing the display name.
            _extendedOptionsPropertyTable.addRow (new Object[] { new SQLAnyTextUserData (extOption.getDisplayName (), extOption),
               new SQLAnyPropertyData (valueType, strOptionValue, strOptionValues) });
         }
         
         // Add listeners
         _extendedOptionsPropertyTable.addPropertyTableChangeListener (this);
   
         // Nothing here depends on other widgets; the call keeps the same sequence as the other
         // pages.
         _enableComponents ();
      }
   
      @Override
      protected void _enableComponents ()
      {
         // Do nothing
      }
      
      @Override
      protected void _setParentWindow ()
      {
         // Do nothing
      }
      
      @Override
      protected void _updateSettings ()
      {
         ExtendedOption extOption;
         int rowCount;
         String value;
         
         // Ends any cell edit in progress before reading, so a value still being typed is read
         // along with the rest.
         _extendedOptionsPropertyTable.stopCellEditing ();
   
         // Update extended options
         for (int row = 0, stop = (rowCount = _extendedOptionsPropertyTable.getRowCount ());
                  row < stop; row++)
         {
            // Uses the option stored in _init as user data for the row.
            extOption = (ExtendedOption)_extendedOptionsPropertyTable.getUserDataAt (row, 0);
            // Reads the raw value from the property data in column 1.
            value = (String)((SQLAnyPropertyData)_extendedOptionsPropertyTable.getValueAt (row, 1)).value;
            // Only non-empty values are trimmed; null and "" are stored unchanged. A blank boolean
            // choice " " trims to "".
            if ((value != null) && !value.isEmpty ())
            {
               value = value.trim ();
            }
            // Every row is written back, so options the user cleared are updated as well.
            _settings.setExtendedOptionValue (extOption, value);
         }
      }
      
      @Override
      protected void _destroy ()
      {
         // The listener is removed before the table is destroyed, so no late change event reaches
         // this page.
         _extendedOptionsPropertyTable.removePropertyTableChangeListener (this);
         _extendedOptionsPropertyTable.destroy ();
         
         _extendedOptionsTextLabel = null;
         _extendedOptionsPropertyTable = null;
      }
      
      @Override
      public boolean verify ()
      {
         // The table accepts any text, so nothing is rejected here.
         return true;
      }
   
      //=================================================
      // PUBLIC INSTANCE METHODS -- ITEM/CHANGE LISTENERS
      //=================================================
   
      @Override
      public void valueChanged (SQLAnyPropertyTableChangeEvent e)
      {
         // Any edit in the table is reported as a settings change.
         _fireSettingsChanged ();
      }
   }
}
