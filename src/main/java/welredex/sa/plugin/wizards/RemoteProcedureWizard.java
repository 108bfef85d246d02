/*
 * Creates a remote procedure (an SAProcedure of type REMPROC) through a three-page modal wizard.
 * The user picks a remote server and optional remote database, then one of the procedures that
 * server exposes, a local name and an owner, and finally a comment. All pages share the outer
 * object's _procedure, which the page deploy methods fill in and the outer deploy builds and
 * creates; the outer deploy relies on those page deploys having run first. The server page's
 * verify loads _remoteProcedures, which the procedure page's refresh reads, and edits on the
 * server page flag the procedure page for refresh. showDialog checks prerequisites before opening
 * the dialog, then takes the created procedure back through an OutputParm and shows it in the
 * tree.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAProcedure;
import welredex.sa.SARemoteProcedure;
import welredex.sa.SARemoteServer;
import welredex.sa.SASecureFeature;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.ProcedureSetTC;
import welredex.sa.plugin.ProcedureTC;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.Window;
import java.util.EnumSet;
import java.util.List;

import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Dialog controller for the wizard; it owns the state the pages share and the final create step.
 */
public class RemoteProcedureWizard extends SQLAnyBaseWizardDialogController
{
   /**
    * One wizard icon shared by all three pages.
    */
   protected static final Icon ICON_REMPROC_WIZ = SAUtils.getWizardIcon("remprocwiz");

   protected SADatabase         _database;
   protected ProcedureSetTC     _procedureSetTC;
   protected SARemoteServer     _remoteServer;
   /**
    * Receives the created procedure; deploy sets its value only after create succeeds, and
    * showDialog reads it once the dialog has rendered.
    */
   protected OutputParm<SAProcedure> _procedureRef;

   /**
    * Procedure under construction; the pages write name, owner, remote procedure and comment into
    * it.
    */
   protected SAProcedure        _procedure;
   /**
    * Whether the current user holds any of the privileges for creating procedures owned by others;
    * it decides what the owner combo box offers.
    */
   protected boolean            _canChangeOwner;
   /**
    * Procedures reported by the chosen server; null until RemoteServerPage.verify loads them.
    */
   protected List<SARemoteProcedure> _remoteProcedures;

   /**
    * Kept so the server page's listeners can flag the procedure page for refresh.
    */
   protected ProcedurePage      _procedurePage;

   /**
    * Returns true only after the dialog has rendered successfully; every earlier failure shows or
    * handles its error and returns false.
    */
   public static boolean showDialog(Window owner,
                                    ProcedureSetTC procedureSetTC,
                                    SARemoteServer remoteServer)
   {
      // The database comes from the folder's tree node, so the procedure is created in the same
      // database the folder shows.
      SADatabase database = procedureSetTC.getDatabaseTC().getDatabase();

      try
      {
         // if there are no remote servers, indicate this and return
         if (database.getRemoteServerSet().getObjects().size() == 0)
         {
            // Without at least one remote server the first page would have nothing to choose from,
            // so the wizard does not open.
            Support.showError(owner,
                              Support.getString("PROC_ERRM_NO_REMOTE_SERVERS"));
            return false;
         }
      }
      catch (SAException ex0)
      {
         Support.handleSAException(owner, ex0);
         return false;
      }

      try
      {
         // if required, unsecure REMOTE DATA ACCESS and WEB SERVICE CLIENT
         if (!database.unsecureFeatures(EnumSet.of(SASecureFeature.REMOTE_DATA_ACCESS,
                                                   SASecureFeature.WEB_SERVICE_CLIENT)))
         {
            // A false result from unsecureFeatures ends here without any message of its own.
            return false;
         }
      }
      catch (SAException ex0)
      {
         Support.handleSAException(owner, ex0);
         return false;
      }

      // create the dialog controller
      SCDialogSupport dialogSupport = Support.createDialogSupport(owner);
      // Empty holder, passed to the wizard and filled by its deploy.
      OutputParm<SAProcedure> procedureRef = new OutputParm<>();

      try
      {
         // The constructor can throw because building the pages reads privileges, users and remote
         // servers from the database.
         dialogSupport.setDialogController(new RemoteProcedureWizard(dialogSupport, database, procedureSetTC, remoteServer, procedureRef));
      }
      catch (SAException ex0)
      {
         Support.handleSAException(owner, ex0);
         return false;
      }

      dialogSupport.setTitle(Support.getString("REMPROC_WIZ_WINT"));
      dialogSupport.setResizable(true);
      dialogSupport.setStandardButtons(true);
      dialogSupport.setHelpButton(false);
      dialogSupport.setModal(true);

      // show the dialog
      if (!dialogSupport.render())
      {
         // If render reports failure, the folder and tree are left untouched.
         return false;
      }

      SAProcedure procedure = procedureRef.value;

      if (procedureSetTC.isPlainUserFolder())
      {
         // add the procedure to the folder so making a get request
         // below will work
         procedureSetTC.addObject(procedure);
      }

      // Looks the new node up by the procedure's display name, the same name the tree items are
      // keyed by here.
      ProcedureTC procedureTC = (ProcedureTC)procedureSetTC.getItemByName(procedure.getDisplayName());

      if (procedureTC == null)
      {
         // if it wasn't added, then it's because a smart folder was
         // used and didn't have all the necessary definitions to
         // allow it being added
         if (procedureSetTC.isSmartUserFolder())
         {
            DoNotShowAgainDialog.showWarningDialog(Support.getViewerFrame(),
                                                   MessageText.format(Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"),
                                                                      procedure.getDisplayName()),
                                                   Support.getProfile(),
                                                   "WarnNewObjectNotInSmartFolder");
         }
      }
      else
      {
         // select the procedure in the tree and go to the SQL panel
         procedureTC.selectInTree();
         // Switches the details pane to the SQL tab so the new definition is visible, then puts
         // keyboard focus in its editor.
         Support.setSelectedDetailsTab(Support.getString("TABP_SQL"));
         procedureTC.getSQLEditorPanel().getEditor().requestFocusInWindow();
      }

      return true;
   }

   protected RemoteProcedureWizard(SCDialogSupport dialogSupport,
                                   SADatabase database,
                                   ProcedureSetTC procedureSetTC,
                                   SARemoteServer remoteServer,
                                   OutputParm<SAProcedure> procedureRef)
      throws SAException
   {
      // Three page slots; their index order is the order the pages appear: server, procedure,
      // comment.
      super(dialogSupport, new SCPageController[3]);
      _database = database;
      _procedureSetTC = procedureSetTC;
      _remoteServer = remoteServer;
      _procedureRef = procedureRef;

      // A fresh, uncreated procedure bound to this database and marked as remote, so buildSource
      // produces a remote procedure definition.
      _procedure = new SAProcedure(_database);
      _procedure.setType(SAProcedure.ProcedureType.REMPROC);
      // Computed once, before the pages are built, because ProcedurePage._init reads it to fill
      // the owner list.
      _canChangeOwner = _database.areAnyExercisable(ProcedureWizard.SYSPRIVS_OTHER_OWNER);
      // The server page is built before _procedurePage is assigned, so that page must not call
      // into _procedurePage while it is being constructed.
      _pageControllers[0] = new RemoteServerPage(dialogSupport);
      _pageControllers[1] = _procedurePage = new ProcedurePage(dialogSupport);
      _pageControllers[2] = new CommentPage(dialogSupport);
   }

   /**
    * Final step: builds the source from everything the page deploys stored in _procedure, creates
    * it in the database, and only then publishes it through _procedureRef. On an SAException the
    * error is shown and false is returned, so _procedureRef keeps no value.
    */
   public boolean deploy()
   {
      try
      {
         _procedure.buildSource(false, null);
         _procedure.create();

         _procedureRef.value = _procedure;
         return true;
      }
      catch (SAException ex0)
      {
         Support.showSAException(getJDialog(), ex0);
      }

      return false;
   }

   @Override
   public void releaseResources()
   {
      // Drops the shared references so the database objects are not kept alive by the dialog after
      // it closes; the superclass release follows.
      _database = null;
      _procedureSetTC = null;
      _remoteServer = null;
      _procedureRef = null;
      _procedure = null;
      _remoteProcedures = null;
      _procedurePage = null;

      super.releaseResources();
   }

   /**
    * First page: chooses the remote server and, for server types that support it, a remote
    * database name. Any change here invalidates the procedure list the next page shows.
    */
   protected class RemoteServerPage extends SQLAnyBaseWizardPageController
                                 implements ListSelectionListener,
                                            DocumentListener
   {
      protected SQLAnyLabel      _remoteServerTextLabel;
      protected SQLAnyTable      _remoteServerTable;

      protected SQLAnyLabel      _remoteDatabaseTextLabel;
      protected SQLAnyTextField  _remoteDatabaseTextField;

      protected RemoteServerPage(SCDialogSupport dialogSupport) throws SAException
      {
         super(dialogSupport,
               ICON_REMPROC_WIZ,
               Support.getString("REMPROC_WIZ_WIZT_REMOTE_SERVER"),
               Support.getString("REMPROC_WIZ_WIZD_REMOTE_SERVER"));

         // y is the next grid row; each add below takes one row and then advances it.
         int y = 2;

         // Column 0 holds the server (icon, name and the server object as user data); column 1
         // holds its connection information.
         _remoteServerTable = new SQLAnyTable(new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"),
                                                                        Support.getString("TBLH_NAME_TTIP")),
                                              new SQLAnyTableColumnInfo(Support.getString("TBLH_CONNECTION_INFORMATION"),
                                                                        Support.getString("TBLH_CONNECTION_INFORMATION_TTIP")));
         // Single selection, so getSelectedRow identifies the one server the rest of the wizard
         // uses.
         _remoteServerTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
         _remoteServerTable.getScrollPane().setPreferredSize(new Dimension(500, 200));
         _remoteServerTextLabel = new SQLAnyLabel(Support.getString("REMPROC_WIZ_QUEM_REMOTE_SERVER"));
         _remoteServerTextLabel.setLabelFor(_remoteServerTable);
         _panel.add(_remoteServerTextLabel,
                    1, y++,
                    0, 1,
                    0.0, 0.0,
                    java.awt.GridBagConstraints.WEST,
                    java.awt.GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

         // Weights of 1.0 and BOTH fill let the table absorb extra space when the resizable dialog
         // grows.
         _panel.add(_remoteServerTable.getScrollPane(),
                    1, y++,
                    0, 1,
                    1.0, 1.0,
                    java.awt.GridBagConstraints.WEST,
                    java.awt.GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS);

         _remoteDatabaseTextField = new SQLAnyTextField();
         _remoteDatabaseTextField.setPreferredWidth(500);
         _remoteDatabaseTextLabel = new SQLAnyLabel(Support.getString("REMPROC_WIZ_QUEM_REMOTE_DATABASE"));
         _remoteDatabaseTextLabel.setLabelFor(_remoteDatabaseTextField);
         _panel.add(_remoteDatabaseTextLabel,
                    1, y++,
                    0, 1,
                    0.0, 0.0,
                    java.awt.GridBagConstraints.WEST,
                    java.awt.GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

         // Horizontal weight only, so the text field widens with the dialog but does not grow
         // taller.
         _panel.add(_remoteDatabaseTextField,
                    1, y++,
                    0, 1,
                    1.0, 0.0,
                    java.awt.GridBagConstraints.WEST,
                    java.awt.GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);

         _init();
      }

      /**
       * Fills the table, preselects the server passed to showDialog, and only then attaches the
       * listeners. That order matters: this runs inside the constructor, before _procedurePage is
       * assigned, so a selection event fired here would reach a null page.
       */
      protected void _init() throws SAException
      {
         int remoteServerRow;

         for (SARemoteServer rs : _database.getRemoteServerSet().getObjects())
         {
            // enableComponents and verify cast column 0's user data back to SARemoteServer, so
            // that column must carry the server object.
            _remoteServerTable.addRow(Support.createITU(rs),
                                      rs.getConnectionInfo());
         }

         if (_remoteServer != null)
         {
            // Matches on display name; if no row matches, findRow returns -1 and no row is
            // selected, so the user must pick a server.
            remoteServerRow = _remoteServerTable.findRow(_remoteServer.getDisplayName());

            if (remoteServerRow != -1)
            {
               _remoteServerTable.selectRow(remoteServerRow);
            }
         }

         _remoteServerTable.addListSelectionListener(this);
         _remoteDatabaseTextField.getDocument().addDocumentListener(this);
      }

      /**
       * The remote database field is enabled only when a server is selected and its type supports
       * a remote database name. Proceeding needs only a selected server; the database name may
       * stay empty.
       */
      @Override
      public void enableComponents()
      {
         int remoteServerRow = _remoteServerTable.getSelectedRow();
         boolean enableRemoteDatabase;

         if (remoteServerRow != -1)
         {
            enableRemoteDatabase = ((SARemoteServer)_remoteServerTable.getUserDataAt(remoteServerRow, 0)).getServerType().isRemoteDatabaseNameSupported();
         }
         else
         {
            enableRemoteDatabase = false;
         }

         _remoteDatabaseTextLabel.setEnabled(enableRemoteDatabase);
         _remoteDatabaseTextField.setEnabled(enableRemoteDatabase);

         setProceedButtonsEnabled(remoteServerRow != -1);
      }

      /**
       * Runs when the user leaves the page forward and loads the chosen server's procedures into
       * _remoteProcedures. It relies on a selected row, which enableComponents guarantees by
       * disabling the proceed buttons otherwise.
       */
      public boolean verify()
      {
         int remoteServerRow = _remoteServerTable.getSelectedRow();
         SARemoteServer remoteServer = (SARemoteServer)_remoteServerTable.getUserDataAt(remoteServerRow, 0);
         String remoteDatabase;

         try
         {
            // For a supporting server type an empty field is passed as an empty string after
            // trimming; for other types null is passed and any stale text in the disabled field is
            // ignored.
            if (remoteServer.getServerType().isRemoteDatabaseNameSupported())
            {
               remoteDatabase = _remoteDatabaseTextField.getText().trim();
            }
            else
            {
               remoteDatabase = null;
            }

            // attempt to obtain the remote server's procedure set;
            // there should be some procedures
            _remoteProcedures = remoteServer.getRemoteProcedures(remoteDatabase);

            // A null list and an empty list are treated alike: both show the load-failed error and
            // keep the user on this page.
            if ((_remoteProcedures != null) && (_remoteProcedures.size() != 0))
            {
               return true;
            }

            Support.showError(getJDialog(), MessageText.format(SAUtils.getLocalizedString("REMSERVER_ERRM_LOAD_PROCEDURE_SET_FAILED"),
                                                               remoteServer.getDisplayName()));
         }
         catch (SAException ex0)
         {
            Support.showSAException(getJDialog(), ex0);
         }

         return false;
      }

      /**
       * Listeners are detached before the components are nulled so no late event reaches a
       * half-released page.
       */
      @Override
      public void releaseResources()
      {
         _remoteServerTable.removeListSelectionListener(this);
         _remoteDatabaseTextField.getDocument().removeDocumentListener(this);

         _remoteServerTextLabel = null;
         _remoteServerTable = null;

         _remoteDatabaseTextLabel = null;
         _remoteDatabaseTextField = null;

         super.releaseResources();
      }

      //####################################
      //         ListSelectionListener
      //####################################

      @Override
      public void valueChanged(ListSelectionEvent event)
      {
         // A different server makes the loaded list stale, so the procedure page is flagged to
         // rebuild it; the proceed buttons and database field are then re-evaluated.
         _procedurePage.setRefresh();
         enableComponents();
      }

      //####################################
      //           DocumentListener
      //####################################

      @Override
      public void changedUpdate(DocumentEvent event)
      {
         // Changing the remote database name can change which procedures exist, so any edit flags
         // the procedure page; the buttons do not depend on this field.
         _procedurePage.setRefresh();
      }

      @Override
      public void insertUpdate(DocumentEvent event)
      {
         _procedurePage.setRefresh();
      }

      @Override
      public void removeUpdate(DocumentEvent event)
      {
         _procedurePage.setRefresh();
      }
   }

   /**
    * Second page: chooses one remote procedure, the local name (defaulting to the remote name) and
    * the owner, then checks that no procedure with that name and owner already exists.
    */
   protected class ProcedurePage extends SQLAnyBaseWizardPageController
                              implements ListSelectionListener,
                                         DocumentListener,
                                         PopupMenuListener
   {
      /**
       * True only while code itself writes the name field, so the resulting document events are
       * not taken as user edits.
       */
      protected boolean                      _isAutomaticallyUpdatingName;
      /**
       * True while the user has typed a non-empty name; while set, selecting another remote
       * procedure no longer overwrites the name.
       */
      protected boolean                      _isNameOverridden;

      protected SQLAnyLabel                  _procedureTextLabel;
      protected SQLAnyTable                  _procedureTable;

      protected SQLAnyLabel                  _nameTextLabel;
      protected SQLAnyTextField              _nameTextField;

      protected SQLAnyLabel                  _ownerTextLabel;
      protected SQLAnyComboBox<SQLAnyIconTextUserData> _ownerComboBox;

      protected ProcedurePage(SCDialogSupport dialogSupport) throws SAException
      {
         super(dialogSupport,
               ICON_REMPROC_WIZ,
               Support.getString("REMPROC_WIZ_WIZT_PROCEDURE"),
               Support.getString("REMPROC_WIZ_WIZD_PROCEDURE"));

         // Rows start at 0 on this page; y advances after each add.
         int y = 0;

         _procedureTable = new SQLAnyTable(new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"),
                                                                     Support.getString("TBLH_NAME_TTIP")),
                                           new SQLAnyTableColumnInfo(Support.getString("TBLH_OWNER"),
                                                                     Support.getString("TBLH_OWNER_TTIP")));
         _procedureTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
         _procedureTable.getScrollPane().setPreferredSize(new Dimension(500, 100));
         _procedureTextLabel = new SQLAnyLabel(Support.getString("REMPROC_WIZ_QUEM_PROCEDURE"));
         _procedureTextLabel.setLabelFor(_procedureTable);
         _panel.add(_procedureTextLabel,
                    1, y++,
                    0, 1,
                    0.0, 0.0,
                    java.awt.GridBagConstraints.WEST,
                    java.awt.GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

         _panel.add(_procedureTable.getScrollPane(),
                    1, y++,
                    0, 1,
                    1.0, 1.0,
                    java.awt.GridBagConstraints.WEST,
                    java.awt.GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS);

         _nameTextField = new SQLAnyTextField();
         _nameTextField.setPreferredWidth(500);
         _nameTextLabel = new SQLAnyLabel(Support.getString("REMPROC_WIZ_QUEM_NAME"));
         _nameTextLabel.setLabelFor(_nameTextField);
         _panel.add(_nameTextLabel,
                    1, y++,
                    0, 1,
                    0.0, 0.0,
                    java.awt.GridBagConstraints.WEST,
                    java.awt.GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

         _panel.add(_nameTextField,
                    1, y++,
                    0, 1,
                    1.0, 0.0,
                    java.awt.GridBagConstraints.WEST,
                    java.awt.GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);

         // Filled in _init from the privilege check; items carry user objects as icon-text data.
         _ownerComboBox = new SQLAnyComboBox<>();
         _ownerTextLabel = new SQLAnyLabel(Support.getString("REMPROC_WIZ_QUEM_OWNER"));
         _ownerTextLabel.setLabelFor(_ownerComboBox);
         _panel.add(_ownerTextLabel,
                    1, y++,
                    0, 1,
                    0.0, 0.0,
                    java.awt.GridBagConstraints.WEST,
                    java.awt.GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

         _panel.add(_ownerComboBox,
                    1, y++,
                    0, 1,
                    0.0, 0.0,
                    java.awt.GridBagConstraints.WEST,
                    java.awt.GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

         _init();
      }

      /**
       * With the privilege, every owner the user set reports is offered; without it, only the
       * current user is listed and the popup is disabled so the owner cannot change. Listeners are
       * added last so filling and preselecting fire no handlers.
       */
      protected void _init() throws SAException
      {
         if (_canChangeOwner)
         {
            for (SAUser user : _database.getUserSet().getOwners(false))
            {
               _ownerComboBox.addItem(Support.createITU(user));
            }
         }
         else
         {
            _ownerComboBox.addItem(Support.createITU(_database.getUserSet().getCurrentUser()));
            _ownerComboBox.setPopupAllowed(false);
         }

         // Preselects the current user as the default owner.
         _ownerComboBox.setSelectedItem(_database.getCurrentUser());

         _procedureTable.addListSelectionListener(this);
         _nameTextField.getDocument().addDocumentListener(this);
         _ownerComboBox.addPopupMenuListener(this);
      }

      /**
       * Rebuilds the table from _remoteProcedures, which the server page's verify must have loaded
       * (non-null) before this page is shown. The name field is then re-derived from whatever row
       * is selected.
       */
      public void refresh()
      {
         _procedureTable.clear();

         for (SARemoteProcedure p : _remoteProcedures)
         {
            // Column 0 carries the SARemoteProcedure itself as user data; deploy reads it back
            // from the selected row.
            _procedureTable.addRow(new SQLAnyIconTextUserData(p.getIcon(false), p.getName(), p),
                                   p.getOwner());
         }

         _updateRemoteProcedureName();
      }

      /**
       * Copies the selected row's name into the name field, or clears it when nothing is selected,
       * unless the user has overridden the name. Example: selecting a row named sp_list sets the
       * field to sp_list; the flag is raised around setText so the document events it fires leave
       * _isNameOverridden false.
       */
      protected void _updateRemoteProcedureName()
      {
         if (!_isNameOverridden)
         {
            int procedureRow;

            _isAutomaticallyUpdatingName = true;

            if ((procedureRow = _procedureTable.getSelectedRow()) != -1)
            {
               _nameTextField.setText(_procedureTable.getTextAt(procedureRow, 0));
            }
            else
            {
               _nameTextField.setText("");
            }

            _isAutomaticallyUpdatingName = false;
         }
      }

      /**
       * Proceeding needs a selected remote procedure, a name that is not blank after trimming, and
       * a selected owner. Example: a name of three spaces trims to length 0, so the buttons stay
       * disabled.
       */
      @Override
      public void enableComponents()
      {
         boolean enable = ((_procedureTable.getSelectedRow() != -1) &&
                           (_nameTextField.getText().trim().length() > 0) &&
                           (_ownerComboBox.getSelectedIndex() != -1));

         setProceedButtonsEnabled(enable);
      }

      /**
       * Checked when leaving the page; when the reserved-word check returns true, focus returns to
       * the name field and the user stays on the page.
       */
      public boolean verifyOnDeactivation()
      {
         if (Support.warnIfSQLReservedWord(getJDialog(),
                                           _database,
                                           _nameTextField.getText().trim()))
         {
            _nameTextField.requestFocusInWindow();
            return false;
         }

         return true;
      }

      /**
       * Runs the identifier check first, then looks for an existing procedure with the same
       * owner-qualified name. The lookup ignores case, so a name differing only in letter case
       * from an existing procedure of the same owner is rejected.
       */
      public boolean verify()
      {
         String name = _nameTextField.getText().trim();
         // Combines the trimmed name with the selected owner into the same display form used for
         // the lookup below.
         String procedureName = SAProcedure.getDisplayName(name,
                                                           _ownerComboBox.getSelectedString());

         // validate the name
         if (Support.errorIfIdentifierInvalid(getJDialog(), _database, name))
         {
            _nameTextField.requestFocusInWindow();
            return false;
         }

         try
         {
            // procedure can't already exist
            SAProcedure procedure = _database.getProcedureSet().getObjectByNameIgnoreCase(procedureName);

            if (procedure != null)
            {
               String stringKey;

               // The error text depends on whether the clash is with a procedure, a function or
               // another remote procedure.
               switch (procedure.getType())
               {
                  case PROC:
                     stringKey = "PROC_ERRM_NAME_AND_OWNER_EXISTS_PROCEDURE";
                     break;

                  case FUNC:
                     stringKey = "PROC_ERRM_NAME_AND_OWNER_EXISTS_FUNCTION";
                     break;

                  case REMPROC:
                     stringKey = "PROC_ERRM_NAME_AND_OWNER_EXISTS_REMOTE";
                     break;

                  default:
                     // Any type other than these three is treated as impossible and raises an
                     // AssertionError rather than returning a result.
                     throw new AssertionError("Unexpected procedure type: " + procedure.getType());
               }

               Support.showError(getJDialog(),
                                 Support.getString(stringKey));
               _nameTextField.requestFocusInWindow();
               return false;
            }

            return true;
         }
         catch (SAException ex0)
         {
            Support.showSAException(getJDialog(), ex0);
         }

         return false;
      }

      /**
       * Copies the page's choices into the shared _procedure; it relies on a selected row, which
       * enableComponents required before the user could proceed.
       */
      @Override
      public boolean deploy()
      {
         int procedureRow = _procedureTable.getSelectedRow();
         SARemoteProcedure remoteProcedure = (SARemoteProcedure)_procedureTable.getUserDataAt(procedureRow, 0);

         _procedure.setName(_nameTextField.getText().trim());
         _procedure.setOwner(_ownerComboBox.getSelectedString());
         _procedure.setRemoteProcedure(remoteProcedure);
         return true;
      }

      @Override
      public void releaseResources()
      {
         // Detaches all three listeners before destroying the table and dropping component
         // references.
         _procedureTable.removeListSelectionListener(this);
         _nameTextField.getDocument().removeDocumentListener(this);
         _ownerComboBox.removePopupMenuListener(this);

         _procedureTable.destroy();
         _procedureTextLabel = null;
         _procedureTable = null;

         _nameTextLabel = null;
         _nameTextField = null;

         _ownerTextLabel = null;
         _ownerComboBox = null;

         super.releaseResources();
      }

      //####################################
      //         ListSelectionListener
      //####################################

      @Override
      public void valueChanged(ListSelectionEvent event)
      {
         // A new selection re-derives the default name and re-checks the proceed buttons.
         _updateRemoteProcedureName();
         enableComponents();
      }

      //####################################
      //           DocumentListener
      //####################################

      @Override
      public void changedUpdate(DocumentEvent event)
      {
         _handleDocumentEvent();
      }

      @Override
      public void insertUpdate(DocumentEvent event)
      {
         _handleDocumentEvent();
      }

      @Override
      public void removeUpdate(DocumentEvent event)
      {
         _handleDocumentEvent();
      }

      /**
       * User edits set the override only while the field is non-empty. Example: typing x sets it
       * true; deleting the x sets it false, so the next selection change refills the name
       * automatically. Events raised by _updateRemoteProcedureName are skipped here but still
       * re-check the buttons.
       */
      protected void _handleDocumentEvent()
      {
         if (!_isAutomaticallyUpdatingName)
         {
            _isNameOverridden = (_nameTextField.getText().length() > 0);
         }

         enableComponents();
      }

      //#########################################
      //           PopupMenuListener
      //#########################################

      @Override
      public void popupMenuCanceled(PopupMenuEvent event)
      {
      }

      @Override
      public void popupMenuWillBecomeInvisible(PopupMenuEvent event)
      {
      }

      @Override
      public void popupMenuWillBecomeVisible(PopupMenuEvent event)
      {
         // When the owner cannot be changed, opening the owner list shows which system privileges
         // would be needed instead.
         if (event.getSource() == _ownerComboBox && !_canChangeOwner)
         {
            Support.showError(getJDialog(),
                              MessageText.format(Support.getString("PRIVS_INSUFFICIENT_ERRM_CREATE_OTHER_OWNER_REMPROC"),
                                                 SAPluginCommand.buildSystemPrivilegeList(ProcedureWizard.SYSPRIVS_OTHER_OWNER)));
         }
      }
   }

   //####################################
   //               CommentPage
   //####################################

   protected class CommentPage extends SQLAnyBaseWizardPageController
   {
      /**
       * Free-text comment entry; its text becomes the procedure's comment.
       */
      protected SQLAnyLabel            _commentTextLabel;
      protected SQLAnyTextArea         _commentTextArea;
      protected SQLAnyMultiLineLabel   _commentDocLabel;
      protected SQLAnyLabel            _finishTextLabel;

      protected CommentPage(SCDialogSupport dialogSupport)
      {
         super(dialogSupport,
               ICON_REMPROC_WIZ,
               Support.getString("REMPROC_WIZ_WIZT_COMMENT"),
               Support.getString("REMPROC_WIZ_WIZD_COMMENT"),
               16777280);

         _commentTextArea = new SQLAnyTextArea();
         _commentTextArea.getScrollPane().setPreferredSize(new Dimension(500, 100));
         _commentTextLabel = new SQLAnyLabel(Support.getString("REMPROC_WIZ_SNTM_COMMENT"));
         _commentTextLabel.setLabelFor(_commentTextArea);
         _panel.add(_commentTextLabel,
                    0, 0,
                    0, 1,
                    0.0, 0.0,
                    java.awt.GridBagConstraints.WEST,
                    java.awt.GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

         _panel.add(_commentTextArea.getScrollPane(),
                    0, 1,
                    0, 1,
                    1.0, 1.0,
                    java.awt.GridBagConstraints.WEST,
                    java.awt.GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS);

         _commentDocLabel = new SQLAnyMultiLineLabel(Support.getString("SQLDOC_NOTE_COMMENT"));

         _panel.add(_commentDocLabel,
                    0, 2,
                    0, 1,
                    1.0, 0.0,
                    java.awt.GridBagConstraints.WEST,
                    java.awt.GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);

         // Last row tells the user the wizard can be finished; it uses the wizard-finish insets
         // rather than the standard ones.
         _finishTextLabel = new SQLAnyLabel(Support.getString("REMPROC_WIZ_SENT_FINISH"));
         _panel.add(_finishTextLabel,
                    0, 3,
                    0, 1,
                    0.0, 0.0,
                    java.awt.GridBagConstraints.WEST,
                    java.awt.GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_WIZARD_FINISH);
      }

      @Override
      public boolean deploy()
      {
         // The comment is stored exactly as typed, without trimming; an empty area stores an empty
         // string.
         _procedure.setComment(_commentTextArea.getText());
         return true;
      }

      @Override
      public void releaseResources()
      {
         // Drops the component references before the superclass releases the page.
         _commentTextLabel = null;
         _commentTextArea = null;
         _commentDocLabel = null;
         _finishTextLabel = null;

         super.releaseResources();
      }
   }
}
