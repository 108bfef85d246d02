/*
 * Runs a modal three-page wizard that collects a server, a user choice and remote credentials,
 * then creates an external login on a database. The static entry point first checks that at least
 * one remote or directory server exists. It then builds the controller, renders the dialog and, on
 * success, selects the new item in whichever container opened the wizard. The constructor uses
 * that container to decide which choices the servers page shows. The two page controllers write
 * shared outer fields (_remoteServer, _directoryServer, _serverId, _user, _isDefault) during
 * verify, and copy them into _externalLogin during deploy; the outer deploy then creates the login
 * and returns it through an output holder.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPasswordField;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybChangeNotificationListener;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;
import com.sybase.util.SybToggleButtonModel;

import welredex.sa.SADatabase;
import welredex.sa.SADirectoryServer;
import welredex.sa.SAException;
import welredex.sa.SAExternalLogin;
import welredex.sa.SARemoteServer;
import welredex.sa.SASecureFeature;
import welredex.sa.SASystemPrivilege;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.ExternalLoginI;
import welredex.sa.plugin.ExternalLoginSetDC;
import welredex.sa.plugin.ExternalLoginSetTC;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.EnumSet;
import java.util.Set;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wizard for creating external logins.
 */

public class ExternalLoginWizard extends SQLAnyBaseWizardDialogController {

   /**
    * A convenience method to create and show the dialog.
    */
   public static boolean showDialog(final Window parent, final ExternalLoginSetTC tc) {
      // The tree-container overload takes the database from the container's external login set and
      // passes a null details container.
      return _showDialog(parent, tc.getExternalLoginSet().getDatabase(), tc, null);
   }

   /**
    * A convenience method to create and show the dialog.
    */
   public static boolean showDialog(final Window parent, final ExternalLoginSetDC dc) {
      // The details-container overload passes a null tree container, so the constructor reads the
      // container type to decide what is already fixed.
      return _showDialog(parent, dc.getExternalLoginSet().getDatabase(), null, dc);
   }

   /**
    * The two public overloads pass exactly one of tc and dc, with the other null. The constructor
    * and the final item lookup both branch on which one is set, testing tc first.
    */
   protected static boolean _showDialog(final Window parent,
                                        final SADatabase database,
                                        final ExternalLoginSetTC tc,
                                        final ExternalLoginSetDC dc) {
      try {
         // Unable to create an external login if no remote servers or directory access servers exist
         if ((database.getRemoteServerSet().getObjects().size() == 0) &&
             (database.getDirectoryServerSet().getObjects().size() == 0)) {
            Support.showError(parent, Support.getString("EXTLOGIN_ERRM_NO_REMOTE_OR_DIRECTORY_ACCESS_SERVERS"));
            // Nothing is built when both server sets are empty, because the servers page would
            // have no row to choose.
            return false;
         }
      } catch (SAException e) {
         // A failure while loading the server sets is reported against the parent window, and the
         // wizard is not shown.
         Support.handleSAException(parent, e);
         return false;
      }

      final SCDialogSupport dialogSupport = Support.createDialogSupport(parent);

      // Holder that the outer deploy fills only after the login has been created; it is read below
      // only when render returns true.
      final OutputParm<SAExternalLogin> externalLoginRef = new OutputParm<SAExternalLogin>();

      try {
         // The constructor can throw because ServersPage loads the server and user lists while it
         // is being built.
         dialogSupport.setDialogController(new ExternalLoginWizard(dialogSupport, database, tc, dc, externalLoginRef));
      } catch (SAException e) {
         Support.handleSAException(parent, e);
         return false;
      }

      dialogSupport.setTitle(Support.getString("EXTLOGIN_WIZ_WINT"));
      dialogSupport.setResizable(true);
      dialogSupport.setStandardButtons(true);
      dialogSupport.setHelpButton(false);
      dialogSupport.setModal(true);

      // When render returns false, the method returns false without reading the output holder or
      // touching the container.
      if (dialogSupport.render() == false) {
         return false;
      }

      // Set by deploy after a successful create, so it refers to the login that now exists in the
      // database.
      final SAExternalLogin externalLogin = externalLoginRef.value;

      final ExternalLoginI externalLoginTU;
      if (tc != null) {
         // The new item is looked up by display name in the container that opened the wizard, so
         // that container can select it.
         externalLoginTU = (ExternalLoginI) tc.findItem(externalLogin.getDisplayName());
      } else {
         externalLoginTU = (ExternalLoginI) dc.findItem(externalLogin.getDisplayName());
      }
      externalLoginTU.select((byte) 2);

      return true;
   }

   /**
    * Privilege checked once in the constructor to decide whether the all-users choice may be
    * taken; it is also named in the error shown when it is missing.
    */
   protected static final SASystemPrivilege SYSPRIV_CREATE_DEFAULT = SASystemPrivilege.SERVER_OPERATOR;

   /**
    * Shared by all three pages and the summary page.
    */
   protected static final Icon ICON_EXTLOGIN_WIZ = SAUtils.getWizardIcon("extloginwiz");

   protected SADatabase _database;

   protected ExternalLoginSetTC _externalLoginSetTC;

   protected ExternalLoginSetDC _externalLoginSetDC;

   protected OutputParm<SAExternalLogin> _externalLoginRef;

   /**
    * Cached result of the privilege check; notifyChange consults it each time the all-users button
    * model changes.
    */
   protected boolean _canCreateDefault;

   /**
    * Single login object shared by all pages: page deploys fill it, the summary page scripts it
    * and the outer deploy creates it.
    */
   protected SAExternalLogin _externalLogin;

   /**
    * True when the servers table must be shown; false when the opening container already fixes the
    * server.
    */
   protected boolean _showServers;

   /**
    * True when the user choice must be shown; false when the opening container already fixes the
    * user.
    */
   protected boolean _showUsers;

   // Either _remoteServer or _directoryServer are set, not both
   protected SARemoteServer    _remoteServer;
   protected SADirectoryServer _directoryServer;

   /**
    * Id of the chosen server, compared with each existing login's server id in the duplicate
    * check.
    */
   protected long _serverId;

   /**
    * Null when all users are chosen; otherwise the user that the login maps.
    */
   protected SAUser _user;

   /**
    * Set only by ServersPage.verify when users are shown, so it stays false when the wizard is
    * opened from a user container.
    */
   protected boolean _isDefault;

   protected ExternalLoginWizard(final SCDialogSupport dialogSupport,
                                 final SADatabase database,
                                 final ExternalLoginSetTC tc,
                                 final ExternalLoginSetDC dc,
                                 final OutputParm<SAExternalLogin> externalLoginRef) throws SAException {
      // Three page slots, filled at the end of this constructor in the order servers, remote
      // login, summary.
      super(dialogSupport, new SCPageController[3]);

      _database            = database;
      _externalLoginSetTC  = tc;
      _externalLoginSetDC  = dc;
      _externalLoginRef    = externalLoginRef;
      // Evaluated once, so a privilege change while the wizard is open is not picked up.
      _canCreateDefault    = _database.isExercisable(SYSPRIV_CREATE_DEFAULT);

      _externalLogin = new SAExternalLogin(_database);

      // Set _showServers, _showUsers, _remoteServer and _user based on the container node we're in
      if (_externalLoginSetTC != null) {
         _showServers = true;
         _showUsers   = true;
      } else {
         // Set _remoteServer or _directoryServer and _serverId based on the container node
         switch (_externalLoginSetDC.getContainerType()) {
         case REMSERVER:
            // The server is fixed by a remote server container, so only the user section is shown
            // and _serverId is known up front.
            _showUsers    = true;
            _remoteServer = _externalLoginSetDC.getRemoteServerTC().getRemoteServer();
            _serverId     = _remoteServer.getServerId();
            break;
         case DIRSERVER:
            // The same applies to a directory server container; only one of the two server fields
            // is ever set here.
            _showUsers       = true;
            _directoryServer = _externalLoginSetDC.getDirectoryServerTC().getDirectoryServer();
            _serverId        = _directoryServer.getServerId();
            break;
         case USER:
            // The user is fixed, so only servers are shown. The user node comes from the role
            // container or the group container, depending on whether the database has role-based
            // security.
            _showServers = true;
            if (_database.isRoleBasedSecurityAvailable()) {
               _user = _externalLoginSetDC.getUserRoleTC().getUser();
            } else {
               _user = _externalLoginSetDC.getUserGroupTC().getUser();
            }
            break;
         default:
            // Any other container type cannot open this wizard; failing fast avoids a page with
            // neither a fixed server nor a server choice.
            throw new AssertionError("Unexpected container type: " + _externalLoginSetDC.getContainerType());
         }
      }

      // The pages are created after the flags and fixed selections above, because ServersPage
      // builds and fills its tables from them.
      _pageControllers[0] = new ServersPage(dialogSupport);
      _pageControllers[1] = new RemoteLoginPage(dialogSupport);
      _pageControllers[2] = new WizardSummaryPage(dialogSupport,
                                                  ICON_EXTLOGIN_WIZ,
                                                  this._pageControllers,
                                                  Support.getString("EXTLOGIN_WIZ_SENT_FINISH"),
                                                  _externalLogin) {
                               // Scripted on demand, so the preview reflects whatever the earlier
                               // page deploys last wrote into _externalLogin.
                               public String getSQL() throws SAException {
                                  return _externalLogin.getScript(true);
                               }
                            };
   }

   /**
    * Creates the login from the state that the page deploys wrote. On failure the error is shown
    * on the wizard dialog, the holder stays empty and false is returned.
    */
   public boolean deploy() {
      try {
         // Create external login
         _externalLogin.create();

         // On success, return the external login back to the caller
         _externalLoginRef.value = _externalLogin;
         return true;
      } catch (SAException e) {
         Support.showSAException(getJDialog(), e);
         return false;
      }
   }

   /**
    * Drops the references to database objects so the controller holds none once the dialog is
    * finished; the base class then releases the pages.
    */
   public void releaseResources() {
      _database           = null;
      _externalLoginSetTC = null;
      _externalLoginSetDC = null;
      _externalLoginRef   = null;
      _externalLogin      = null;
      _remoteServer       = null;
      _directoryServer    = null;
      _user               = null;

      super.releaseResources();
   }

   /**
    * First page: picks the server and, where needed, either one user or all users, and stores the
    * choice in the outer fields.
    */
   protected class ServersPage extends SQLAnyBaseWizardPageController implements
                                                                     //
                                                                     ListSelectionListener, //
                                                                     ItemListener, //
                                                                     SybChangeNotificationListener {
      protected SQLAnyLabel _serversTextLabel;

      protected SQLAnyTable _serversTable;

      protected SQLAnyLabel _usersTextLabel;

      protected SybRadioButton _allUsersRadioButton;

      protected SybRadioButton _selectedUserRadioButton;

      protected SQLAnyTable _usersTable;

      protected Component _rigidArea;

      /**
       * True while the missing-privilege error is on screen, so a nested notification does not
       * open a second error.
       */
      protected boolean _isReportingCantCreateDefault;

      /**
       * Builds only the sections that the outer flags ask for. Servers use grid rows 0–1 and users
       * rows 2–5, so both stack when both are shown.
       */
      protected ServersPage(final SCDialogSupport dialogSupport) throws SAException {
         super(dialogSupport,
               ICON_EXTLOGIN_WIZ,
               Support.getString("EXTLOGIN_WIZ_WIZT_SERVER"),
               Support.getString("EXTLOGIN_WIZ_WIZD_SERVER"));

         // Create the Servers panel
         if (_showServers) {
            // Create the servers table with sortable columns
            final SQLAnyTableColumnInfo[] serversColumns =
               {
                  new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"),
                                            Support.getString("TBLH_NAME_TTIP")),
                  new SQLAnyTableColumnInfo(Support.getString("TBLH_TYPE"),
                                            Support.getString("TBLH_TYPE_TTIP")),
                  new SQLAnyTableColumnInfo(Support.getString("TBLH_DETAILS"),
                                            Support.getString("TBLH_DETAILS_TTIP")) };
            _serversTable = new SQLAnyTable(serversColumns);
            // Single selection lets verify read exactly one server from getSelectedRow.
            _serversTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _serversTable.getScrollPane().setPreferredSize(new Dimension(500, 150));

            _serversTextLabel = new SQLAnyLabel(Support.getString("EXTLOGIN_WIZ_QUEM_SERVER"));
            _serversTextLabel.setLabelFor(_serversTable);

            _panel.add(_serversTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_serversTable.getScrollPane(),
                       0,
                       1,
                       0,
                       1,
                       1.0,
                       0.5,
                       GridBagConstraints.WEST,
                       GridBagConstraints.BOTH,
                       SQLAnyPanelConstants.INSETS);
         }

         // Create the Users panel
         if (_showUsers) {
            _usersTextLabel = new SQLAnyLabel(Support.getString("EXTLOGIN_WIZ_QUES_WHICH_USERS"));

            _allUsersRadioButton = new SybRadioButton(Support.getString("EXTLOGIN_WIZ_RADB_ALL_USERS"));
            _allUsersRadioButton.setModel(new SybToggleButtonModel());
            _selectedUserRadioButton = new SybRadioButton(Support.getString("EXTLOGIN_WIZ_RADC_SELECTED_USER"));
            // The two buttons are made mutually exclusive, and "selected user" is the starting
            // choice, so the users table starts enabled.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] { _allUsersRadioButton, _selectedUserRadioButton });
            _selectedUserRadioButton.setSelected(true);

            // Create the users table with sortable columns
            final SQLAnyTableColumnInfo[] usersColumns =
               {
                  new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
                  new SQLAnyTableColumnInfo(Support.getString("TBLH_COMMENT"),
                                            Support.getString("TBLH_COMMENT_TTIP")) };
            _usersTable = new SQLAnyTable(usersColumns);
            _usersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _usersTable.getScrollPane().setPreferredSize(new Dimension(500, 150));

            _panel.add(_usersTextLabel, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_allUsersRadioButton, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_selectedUserRadioButton, 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_usersTable.getScrollPane(),
                       0,
                       5,
                       0,
                       1,
                       1.0,
                       0.5,
                       GridBagConstraints.WEST,
                       GridBagConstraints.BOTH,
                       SQLAnyPanelConstants.INSETS_INDENT);
         }

         // Filling and listener registration run only after every component in the flagged
         // sections exists.
         _init();
      }

      /**
       * Loads the tables, then attaches listeners. Column 0 of each row wraps the database object,
       * which getUserDataAt(row, 0) returns later for the instanceof checks. Remote servers are
       * listed before directory servers.
       */
      protected void _init() throws SAException {
         // Populate servers table
         if (_showServers) {
            for (final SARemoteServer remoteServer : _database.getRemoteServerSet().getObjects()) {
               _serversTable.addRow(new Object[] {
                                       Support.createITU(remoteServer),
                                       remoteServer.getDisplayType(),
                                       remoteServer.getConnectionInfo() });
            }
            for (final SADirectoryServer directoryServer : _database.getDirectoryServerSet().getObjects()) {
               _serversTable.addRow(new Object[] {
                                       Support.createITU(directoryServer),
                                       directoryServer.getDisplayType(),
                                       directoryServer.getRootDirectory() });
            }
         }

         // Populate users table
         if (_showUsers) {
            for (final SAUser user : _database.getUserSet().getObjects()) {
               // Users that are not external login candidates are left out of the table entirely.
               if (user.isExternalLoginCandidate() == false) {
                  continue;
               }

               // The comment has its whitespace compressed so that it fits a single table row.
               final Object[] tableRow = { Support.createITU(user), SQLAnyUtils.compressWhitespace(user.getComment()) };
               _usersTable.addRow(tableRow);
            }
         }

         // Listen to table changes
         if (_showServers) {
            // Listeners are attached only after all rows have been added.
            _serversTable.addListSelectionListener(this);
         }
         if (_showUsers) {
            _allUsersRadioButton.addItemListener(this);
            ((SybToggleButtonModel) _allUsersRadioButton.getModel()).addChangeNotificationListener(this);
            _selectedUserRadioButton.addItemListener(this);
            _usersTable.addListSelectionListener(this);
         }
      }

      /**
       * Recomputes control states and the proceed buttons after any selection, button or table
       * change.
       */
      public void enableComponents() {
         // Enable the all-users radio button only if the database supports default external logins
         if (_showUsers) {
            // The all-users button depends on database support; the users table is usable only
            // while "selected user" is chosen.
            _allUsersRadioButton.setEnabled(_database.areDefaultExternalLoginsAvailable());
            _usersTable.setEnabled(_selectedUserRadioButton.isSelected());
         }

         final boolean isServersValid;
         if (_showServers) {
            final int selected = _serversTable.getSelectedRow();
            if (selected == -1) {
               isServersValid = false;
            } else {
               // The available proceed buttons depend on the type of the selected server
               final Object userObject = _serversTable.getUserDataAt(selected, 0);
               if (userObject instanceof SARemoteServer) {
                  setProceedButtonMask(32);
               } else if (userObject instanceof SADirectoryServer) {
                  setProceedButtonMask(16777312);
               } else {
                  throw new AssertionError("Unexpected object type: " + userObject.getClass().getName());
               }

               isServersValid = true;
            }
         } else {
            // With servers hidden, the container must be a remote or directory server, because a
            // user container shows servers. The same masks are applied from the container type.
            if (_externalLoginSetDC != null) {
               switch (_externalLoginSetDC.getContainerType()) {
               case REMSERVER:
                  setProceedButtonMask(32);
                  break;
               case DIRSERVER:
                  setProceedButtonMask(16777312);
                  break;
               default:
                  throw new AssertionError("Unexpected container type: " + _externalLoginSetDC.getContainerType());
               }
            }

            isServersValid = true;
         }

         // The ternary binds last, so this is false only when users are shown, all-users is off
         // and no user row is selected. With users hidden it is true.
         final boolean isUsersValid = _showUsers
                                      && _allUsersRadioButton.isSelected() == false
                                      && _usersTable.getSelectedRow() == -1 ? false : true;

         setProceedButtonsEnabled(isServersValid && isUsersValid);
      }

      /**
       * Copies the page choices into the outer fields, rejects a duplicate mapping and makes sure
       * the needed secure features are enabled. It returns false to keep the wizard on this page.
       */
      public boolean verify() {
         // External logins need REMOTE DATA ACCESS feature
         final Set<SASecureFeature> neededFeatures = EnumSet.of(SASecureFeature.REMOTE_DATA_ACCESS);

         if (_showServers) {
            // Relies on a selected row, which enableComponents requires before it enables proceed.
            final Object userObject = _serversTable.getUserDataAt(_serversTable.getSelectedRow(), 0);
            if (userObject instanceof SARemoteServer) {
               _remoteServer    = (SARemoteServer) userObject;
               // The other server field is cleared so that exactly one of the two is set when the
               // user goes back and switches server type.
               _directoryServer = null;
               _serverId        = _remoteServer.getServerId();
            } else if (userObject instanceof SADirectoryServer) {
               _remoteServer    = null;
               _directoryServer = (SADirectoryServer) userObject;
               _serverId        = _directoryServer.getServerId();
            } else {
               throw new AssertionError("Unexpected object type: " + userObject.getClass().getName());
            }
         }

         // When users are hidden (user container), _user from the constructor is kept and
         // _isDefault stays false.
         if (_showUsers) {
            if (_allUsersRadioButton.isSelected()) {
               _user      = null;
               _isDefault = true;
            } else {
               final int selected = _usersTable.getSelectedRow();
               _user = (SAUser) _usersTable.getUserDataAt(selected, 0);
               _isDefault = false;
            }
         }

         // Check if external login already exists
         if (_isDefault == false) {
            try {
               for (final SAExternalLogin externalLogin : _database.getExternalLoginSet().getObjects()) {
                  // A match on both ids is a duplicate: with server id 5 and user id 7, an
                  // existing login with server 5 and user 7 stops the wizard.
                  if (externalLogin.getServerId() == _serverId && externalLogin.getUserId() == _user.getUserId()) {
                     Support.showError(getJDialog(), Support.getString("EXTLOGIN_ERRM_EXTERNAL_LOGIN_EXISTS"));

                     // Focus goes back to whichever table is shown, so the user can change the
                     // conflicting choice.
                     if (_showServers) {
                        _serversTable.requestFocusInWindow();
                     } else if (_showUsers) {
                        _usersTable.requestFocusInWindow();
                     }
                     return false;
                  }
               }
            } catch (SAException e) {
               // A failure while loading the existing logins also keeps the wizard on this page.
               Support.showSAException(getJDialog(), e);
               return false;
            }
         }

         // Check secure features
         try {
            // DIRECTORY is needed only for a default login on a directory server; every login
            // needs REMOTE_DATA_ACCESS.
            if (_directoryServer != null && _isDefault == true) {
               neededFeatures.add(SASecureFeature.DIRECTORY);
            }

            // A false result from unsecureFeatures keeps the wizard on this page.
            if (_database.unsecureFeatures(neededFeatures) == false) {
               return false;
            }
         } catch (SAException e) {
            Support.handleSAException(getJDialog(), e);
            return false;
         }

         return true;
      }

      public boolean deploy() {
         // After verify or the constructor, exactly one of the two server fields is non-null.
         _externalLogin.setServerName(_remoteServer != null ? _remoteServer.getName() : _directoryServer.getName());
         // A default login carries no user name; the default flag marks it instead.
         _externalLogin.setUserName(_user != null ? _user.getName() : null);
         _externalLogin.setDefault(_isDefault);

         return true;
      }

      /**
       * A -1 from the base class is passed through unchanged. Otherwise the result is 3 when a
       * directory server is chosen and 0 when it is not.
       */
      public int onWizardNext() {
         if (super.onWizardNext() == -1) {
            return -1;
         }

         return _directoryServer != null ? 3 : 0;
      }

      /**
       * Listeners are removed under the same flags that created them, because components in hidden
       * sections were never built.
       */
      public void releaseResources() {
         if (_showServers) {
            _serversTable.removeListSelectionListener(this);
         }
         if (_showUsers) {
            _allUsersRadioButton.removeItemListener(this);
            ((SybToggleButtonModel) _allUsersRadioButton.getModel()).removeChangeNotificationListener(this);
            _selectedUserRadioButton.removeItemListener(this);
            _usersTable.removeListSelectionListener(this);
         }

         _serversTextLabel        = null;
         _serversTable            = null;
         _usersTextLabel          = null;
         _allUsersRadioButton     = null;
         _selectedUserRadioButton = null;
         _usersTable              = null;
         _rigidArea               = null;

         super.releaseResources();
      }

      public void valueChanged(final ListSelectionEvent e) {
         enableComponents();
      }

      public void itemStateChanged(final ItemEvent e) {
         enableComponents();
      }

      /**
       * Only the all-users button model is checked. Without the privilege, an error is shown and
       * false is returned; every other source and every permitted case returns true.
       */
      public boolean notifyChange(final ChangeEvent changeEvent) {
         // Only check privileges on this particular event source
         if (changeEvent.getSource() != _allUsersRadioButton.getModel()) {
            return true;
         }

         // Report security privilege required to create a default external login
         if (_canCreateDefault == false) {
            // Avoid reentrant errors by checking a flag
            if (_isReportingCantCreateDefault) {
               return false;
            }

            try {
               // The flag is set before the dialog opens and reset in finally, so it clears even
               // when showError throws.
               _isReportingCantCreateDefault = true;
               Support.showError(getJDialog(),
                                 MessageText.format(Support.getString("PRIVS_INSUFFICIENT_ERRM_CREATE_DEFAULT_EXTERNAL_LOGIN"),
                                                    new Object[] { SAPluginCommand.buildSystemPrivilegeList(SYSPRIV_CREATE_DEFAULT) }));
            } finally {
               _isReportingCantCreateDefault = false;
            }
            return false;
         } else {
            return true;
         }
      }
   }

   /**
    * Second page: asks for the remote login name and an optional password, which are checked
    * twice.
    */
   protected class RemoteLoginPage extends SQLAnyBaseWizardPageController implements //
                                                                         DocumentListener, //
                                                                         ItemListener {

      protected SQLAnyLabel _remoteLoginTextLabel;

      protected SQLAnyTextField _remoteLoginTextField = new SQLAnyTextField();

      protected SybCheckBox _hasPasswordCheckBox;

      protected SQLAnyLabel _passwordTextLabel;

      protected SQLAnyPasswordField _passwordTextField;

      protected SQLAnyLabel _confirmPasswordTextLabel;

      protected SQLAnyPasswordField _confirmPasswordTextField;

      protected RemoteLoginPage(final SCDialogSupport dialogSupport) {
         super(dialogSupport,
               ICON_EXTLOGIN_WIZ,
               Support.getString("EXTLOGIN_WIZ_WIZT_REMOTE_LOGIN"),
               Support.getString("EXTLOGIN_WIZ_WIZD_REMOTE_LOGIN"),
               16777312);

         _remoteLoginTextLabel = new SQLAnyLabel(Support.getString("EXTLOGIN_WIZ_LBCM_LOGIN_NAME"));
         _remoteLoginTextLabel.setLabelFor(_remoteLoginTextField);

         _panel.add(_remoteLoginTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
         _panel.add(_remoteLoginTextField, 1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

         // Toggles whether the two password fields are enabled and whether a password is validated
         // and stored.
         _hasPasswordCheckBox = new SybCheckBox(Support.getString("EXTLOGIN_WIZ_CHKB_ASSIGN_PWD"));
         _panel.add(_hasPasswordCheckBox, 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

         _passwordTextField  = new SQLAnyPasswordField();
         _passwordTextLabel = new SQLAnyLabel(Support.getString("EXTLOGIN_WIZ_LBCM_PWD"));
         _passwordTextLabel.setLabelFor(_passwordTextField);
         _panel.add(_passwordTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT);
         _panel.add(_passwordTextField, 1, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

         _confirmPasswordTextField  = new SQLAnyPasswordField();
         _confirmPasswordTextLabel = new SQLAnyLabel(Support.getString("EXTLOGIN_WIZ_LBCM_CONFIRM_PWD"));
         _confirmPasswordTextLabel.setLabelFor(_confirmPasswordTextField);
         _panel.add(_confirmPasswordTextLabel, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT);
         _panel.add(_confirmPasswordTextField, 1, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

         // Add empty space to consume rest of the height
         _panel.add(Box.createGlue(), 0, 4, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

         _init();
      }

      /**
       * The checkbox starts selected, so the password fields start enabled.
       */
      protected void _init() {
         // Initialize state
         _hasPasswordCheckBox.setSelected(true);

         // Listen to text field and check box changes
         _remoteLoginTextField.getDocument().addDocumentListener(this);
         // Typing in the login name and toggling the checkbox both re-run enableComponents.
         _hasPasswordCheckBox.addItemListener(this);
      }

      public void enableComponents() {
         final boolean hasPassword = _hasPasswordCheckBox.isSelected();

         _passwordTextLabel.setEnabled(hasPassword);
         _passwordTextField.setEnabled(hasPassword);

         _confirmPasswordTextLabel.setEnabled(hasPassword);
         _confirmPasswordTextField.setEnabled(hasPassword);

         // Proceed needs a login name that is not blank after trimming; "  " trims to empty and
         // leaves proceed disabled.
         setProceedButtonsEnabled(_remoteLoginTextField.getText().trim().length() > 0);
      }

      public boolean verify() {
         // Directory external logins cannot have a login name or password
         if (_directoryServer != null) {
            // Nothing is checked for a directory server, because deploy stores no name or password
            // for it.
            return true;
         }

         // If password not desired, then there is nothing to verify
         if (_hasPasswordCheckBox.isSelected() == false) {
            return true;
         }

         final String password        = _passwordTextField.getPasswordString();
         final String confirmPassword = _confirmPasswordTextField.getPasswordString();

         try {
            // A null message means the password is acceptable; otherwise that message is shown and
            // focus returns to the password field.
            final String errorMessage = SAUser.getInvalidExternalLoginPasswordMessage(_database, password, true);
            if (errorMessage != null) {
               Support.showError(getJDialog(), errorMessage);
               _passwordTextField.requestFocusInWindow();
               return false;
            }
         } catch (SAException e) {
            Support.showSAException(getJDialog(), e);
            return false;
         }

         // Check if password entries match
         if (confirmPassword.equals(password) == false) {
            Support.showError(getJDialog(), Support.getString("ERRM_PWD_CONFIRM_FAILED"));
            _passwordTextField.requestFocusInWindow();
            return false;
         }

         return true;
      }

      /**
       * Writes the name and password into the shared login. For a directory server both are set to
       * null, so values typed earlier are discarded.
       */
      public boolean deploy() {
         // Directory external logins cannot have a login name or password
         if (_directoryServer != null) {
            _externalLogin.setLoginName(null);
            _externalLogin.setPassword(null);

            return true;
         }

         // Trimmed the same way as the enableComponents check, so surrounding spaces are never
         // stored.
         _externalLogin.setLoginName(_remoteLoginTextField.getText().trim());

         if (_hasPasswordCheckBox.isSelected()) {
            _externalLogin.setPassword(_passwordTextField.getPasswordString());
         } else {
            // An unchecked box stores a null password, even when the fields still hold text.
            _externalLogin.setPassword(null);
         }

         return true;
      }

      public void releaseResources() {
         // Listeners are removed before the fields are nulled, because removal needs the component
         // references.
         _remoteLoginTextField.getDocument().removeDocumentListener(this);
         _hasPasswordCheckBox.removeItemListener(this);

         _remoteLoginTextLabel      = null;
         _remoteLoginTextField      = null;
         _hasPasswordCheckBox       = null;
         _passwordTextLabel         = null;
         _passwordTextField         = null;
         _confirmPasswordTextLabel  = null;
         _confirmPasswordTextField = null;

         super.releaseResources();
      }

      /**
       * Every document change, including attribute updates, re-evaluates the proceed button.
       */
      public void changedUpdate(final DocumentEvent e) {
         enableComponents();
      }

      public void insertUpdate(final DocumentEvent e) {
         enableComponents();
      }

      public void removeUpdate(final DocumentEvent e) {
         enableComponents();
      }

      /**
       * The checkbox toggle re-evaluates both the password field states and the proceed button.
       */
      public void itemStateChanged(final ItemEvent e) {
         enableComponents();
      }
   }
}
