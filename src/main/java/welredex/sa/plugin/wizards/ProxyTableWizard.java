/*
 * Runs a modal, multi-page wizard that builds a proxy table definition, creates it in the
 * database, and then selects the new table in the tree folder or detail list that launched it. The
 * outer controller owns one SATable, and each page writes its part into that table during deploy.
 * It also holds shared fields for the chosen remote or directory server and for what was loaded
 * from that server. The server page loads remote tables or subdirectory names in its verify, and
 * later pages read those lists in their refresh. After that verify, only one of the two server
 * fields is set, so pages belonging to the other route return early and leave the table alone. The
 * outer deploy creates the table and passes it back through an output parameter, which the static
 * entry point reads after the dialog closes.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyCheckIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyCheckTable;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyIconTextData;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyList;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableCheckEvent;
import com.sybase.sqlanywhere.util.SQLAnyTableCheckListener;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybButton;
import com.sybase.util.SybRadioButton;

import welredex.sa.SADatabase;
import welredex.sa.SADirectoryServer;
import welredex.sa.SAException;
import welredex.sa.SARemoteColumn;
import welredex.sa.SARemoteServer;
import welredex.sa.SARemoteTable;
import welredex.sa.SASecureFeature;
import welredex.sa.SATable;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.SAView;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.TableI;
import welredex.sa.plugin.TableSetDC;
import welredex.sa.plugin.TableSetTC;
import welredex.sa.plugin.TableTC;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class ProxyTableWizard extends SQLAnyBaseWizardDialogController {

    protected static final Icon	ICON_PROXY_WIZ =
	SAUtils.getWizardIcon("proxytablewiz");

    /**
     * Icon shown beside each subdirectory row that SubDirectoryPage adds to its list.
     */
    protected static final Icon	ICON_SUBDIR = SAUtils.getIcon("dirserver");

    protected SADatabase		_database;

    //  The TableSetTC is used when PROXY_WIZ is run from the tree.

    protected TableSetTC		_tableSetTC;

    //  The TableSetDC is used when PROXY_WIZ is run from the
    //  detail view.

    protected TableSetDC		_tableSetDC;
    /**
     * Output slot that _showDialog reads after render returns true; deploy sets it only after
     * _table.create succeeds, so a failed create leaves it unset.
     */
    protected OutputParm<SATable>	_tableRef;
    /**
     * The single definition that every page writes into: the constructor fixes its type to PROXY,
     * and the summary page receives this same object.
     */
    protected SATable			_table;
    /**
     * True when the current user may exercise the other-owner system privileges; TablePage uses it
     * to limit its owner list and to decide whether opening the owner popup shows an error.
     */
    protected boolean			_canChangeOwner;
    /**
     * After ServerPage.verify succeeds, exactly one of these two fields is non-null, and the
     * route-specific pages check them to decide whether to act. Before that, the constructor may
     * seed one of them from the detail view's container.
     */
    protected SARemoteServer		_remoteServer;
    protected SADirectoryServer		_directoryServer;
    protected boolean			_createRemoteServerTable;
    /**
     * Tables loaded by ServerPage.verify for the chosen remote server and database name;
     * TablePage.refresh lists them.
     */
    protected List<SARemoteTable>	_remoteTables;
    /**
     * Remote table picked on TablePage; its verify sets this, and ColumnsPage.refresh and
     * TablePage.deploy read it.
     */
    protected SARemoteTable		_remoteTable;
    /**
     * TablePage.verify resets this to false, and ColumnsPage.refresh raises it when any column is
     * unsupported; while it is true, the all-columns option is disabled.
     */
    protected boolean			_hasUnsupportedColumns;
    /**
     * Subdirectory names loaded by ServerPage.verify for the chosen directory server;
     * SubDirectoryPage.refresh lists them.
     */
    protected List<String>		_subDirectoryNames;
    /**
     * Full text of the chosen list entry, recorded by SubDirectoryPage.verify and written into the
     * table by its deploy.
     */
    protected String			_subDirectoryName;

    /**
     * Kept as fields so the listeners on ServerPage and TablePage can call setRefresh on these
     * pages when the selections they depend on change.
     */
    protected TablePage			_tablePage;
    protected ColumnsPage		_columnsPage;
    protected SubDirectoryPage		_subDirectoryPage;

    /**
     * Entry point from the tree; mode passes through unchanged and is used only by ttc.select,
     * after the new table is found in the folder.
     */
    public static boolean showDialog(Window parent, TableSetTC tstc,
      byte mode)
    {
	return _showDialog(parent, tstc.getTableSet().getDatabase(),
	  tstc, null, mode);
    }

    /**
     * Entry point from the detail view. The fixed mode value is never used on this path, because
     * with a null TableSetTC, _showDialog takes the detail-list branch.
     */
    public static boolean showDialog(Window parent, TableSetDC tsdc) {
	return _showDialog(parent, tsdc.getTableSet().getDatabase(),
	  null, tsdc, (byte) 2);
    }

    /**
     * Returns true only when the wizard ran to completion and created the table. It returns false
     * when there are no servers, when a load or construction fails, or when render returns false.
     * Exactly one of tstc and tsdc is expected to be non-null, which both public entry points
     * guarantee.
     */
    protected static boolean _showDialog(Window parent, SADatabase db,
      TableSetTC tstc, TableSetDC tsdc, byte mode)
    {
	try {
	    // Refuse to open only when both counts are zero, because the first page would then have
	    // nothing to list; one remote server and no directory servers is enough to continue.
	    if (db.getRemoteServerSet().getObjects().size() == 0
	      && db.getDirectoryServerSet().getObjects().size() == 0)
	    {
		Support.showError(parent,
		  Support.getString(
		  "TABLE_ERRM_NO_REMOTE_OR_DIRECTORY_ACCESS_SERVERS"));
		
		return false;
	    }

        } catch (SAException e) {
	    // A failure to load either server set aborts before any dialog is built.
	    Support.handleSAException(parent, e);

	    return false;
        }
	
	SCDialogSupport support = Support.createDialogSupport(parent);
	// deploy fills this with the created table; it is read below only once render has returned
	// true.
	OutputParm<SATable> ref = new OutputParm<SATable>();

	try {
	    // Building the wizard builds every page, and the pages query servers and owners, so this
	    // can throw SAException; that error is reported and no dialog is shown.
	    support.setDialogController(new ProxyTableWizard(support,
	      db, tstc, tsdc, ref));
	    
        } catch (SAException e) {
	    Support.handleSAException(parent, e);

	    return false;
        }

	support.setTitle(Support.getString("PROXY_WIZ_WINT"));
	support.setResizable(true);
	support.setStandardButtons(true);
	support.setHelpButton(false);
	support.setModal(true);

	// Nothing below runs unless render returns true, so ref.value is read only after deploy has
	// stored the created table in it.
	if (!support.render())
	    return false;

	SATable table = ref.value;

	//  For a plain user folder, add the new table to the folder.

	if (tstc != null && tstc.isPlainUserFolder())
	    tstc.addObject(table);
	
	// Tree case: look up the new table's node by display name. A missing node produces a warning
	// only when the folder is a smart user folder, and that warning can be turned off through the
	// given profile key.
	if (tstc != null) {
	    TableTC ttc =
	      (TableTC)tstc.getItemByName(table.getDisplayName());

	    if (ttc == null) {

		//  Warn if the new table does not appear in a smart
		//  folder.

		if (tstc.isSmartUserFolder()) {
		    DoNotShowAgainDialog.showWarningDialog(
		      Support.getViewerFrame(),
		      MessageText.format(Support.getString(
		      "FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"),
		      new Object [] { table.getDisplayName() }),
		      Support.getProfile(),
		      "WarnNewObjectNotInSmartFolder");
		}
	    } else
		ttc.select(mode);
	} else {
	    // Detail view case: select the new row if the list already holds an item with that display
	    // name; otherwise nothing is selected.
	    TableI tti = (TableI)tsdc.findItem(table.getDisplayName());

	    if (tti != null)
		tsdc.selectListItem(tti);
	}
	
	return true;
    }

    /**
     * Builds all six pages up front, in array positions 0 to 5: server, table, columns,
     * subdirectory, comment and summary. The summary page receives the same array and _table. Page
     * construction queries owners and servers, so SAException can propagate from here to
     * _showDialog.
     */
    protected ProxyTableWizard(SCDialogSupport support, SADatabase db,
      TableSetTC tstc, TableSetDC tsdc, OutputParm<SATable> ref)
      throws SAException
    {
	super(support, new SCPageController [6]);

	_database = db;
	_tableSetTC = tstc;
	_tableSetDC = tsdc;
	_tableRef = ref;
	// Nothing is written to the database here; the pages only set properties on this object, and
	// the table is created later by the outer deploy.
	_table = new SATable(_database);
	_table.setType(SATable.TableType.PROXY);
	// Checked once per wizard run, rather than each time the owner popup opens.
	_canChangeOwner = _database.areAnyExercisable(
	  TableWizard.SYSPRIVS_OTHER_OWNER);

	//  Set up initial server selection

	if (_tableSetDC != null) {
	    switch (_tableSetDC.getContainerType()) {
	      case REMSERVER:
		_remoteServer = _tableSetDC.getRemoteServerTC().
		  getRemoteServer();

		break;

	      case DIRSERVER:
		_directoryServer = _tableSetDC.getDirectoryServerTC().
		  getDirectoryServer();

		break;

	      default:
		throw new AssertionError("Unexpected container type: " +
		  _tableSetDC.getContainerType());
	    }
	}

	// ServerPage is built before the other three page fields are assigned, so its _init must not
	// fire listeners that reach _tablePage, _columnsPage or _subDirectoryPage.
	_pageControllers[0] = new ServerPage(support);
	_pageControllers[1] = _tablePage = new TablePage(support);
	_pageControllers[2] = _columnsPage = new ColumnsPage(support);
	_pageControllers[3] = _subDirectoryPage = new SubDirectoryPage(
	  support);
	
	_pageControllers[4] = new CommentPage(support);

	_pageControllers[5] = new WizardSummaryPage(support,
	  ICON_PROXY_WIZ, _pageControllers,
	  Support.getString("PROXY_WIZ_SENT_FINISH"),
	  _table);
    }

    /**
     * Creates the table from everything the pages deployed into _table. On failure, the error is
     * shown over the dialog and false is returned, leaving _tableRef unset; on success, the table
     * is handed to _showDialog through _tableRef.
     */
    public boolean deploy() {
	try {
	    _table.create();
	
	} catch (SAException e) {
	    Support.showSAException(getJDialog(), e);

	    return false;
	}

	_tableRef.value = _table;

	return true;
    }

    @Override
    public void releaseResources() {
	// Drops the references to the database, the loaded lists and the pages before the base class
	// releases its own resources.
	_database = null;
	_tableSetTC = null;
	_tableSetDC = null;
	_tableRef = null;
	_table = null;
	_remoteServer = null;
	_directoryServer = null;
	_remoteTables = null;
	_remoteTable = null;
	_subDirectoryNames = null;
	_subDirectoryName = null;
	_tablePage = null;
	_columnsPage = null;
	_subDirectoryPage = null;

	super.releaseResources();
    }

    /**
     * First page: a single table listing every remote server and every directory server in the
     * database, plus a remote-database name field. Its verify loads data for the chosen server and
     * records the choice in the shared server fields. Its listeners mark the dependent pages for
     * refresh whenever the selection or the database name changes.
     */
    protected class ServerPage
      extends SQLAnyBaseWizardPageController
      implements ListSelectionListener, DocumentListener
    {
	protected SQLAnyLabel		_serverTextLabel;
	protected SQLAnyTable		_serverTable;
	protected SQLAnyLabel		_remoteDatabaseTextLabel;
	protected SQLAnyTextField	_remoteDatabaseTextField;

	protected ServerPage(SCDialogSupport support) throws SAException {
	    super(support, ICON_PROXY_WIZ,
	      Support.getString("PROXY_WIZ_WIZT_SERVER"),
	      Support.getString("PROXY_WIZ_WIZD_SERVER"));
	    // Three columns: name, type and details. Column 0 carries the server object, which
	    // enableComponents and verify read back through getUserDataAt(row, 0).
	    _serverTable = new SQLAnyTable(new SQLAnyTableColumnInfo [] {
	      new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"),
	        Support.getString("TBLH_NAME_TTIP")),
              new SQLAnyTableColumnInfo(Support.getString("TBLH_TYPE"),
                Support.getString("TBLH_TYPE_TTIP")),
	      new SQLAnyTableColumnInfo(Support.getString("TBLH_DETAILS"),
		Support.getString("TBLH_DETAILS_TTIP"))
	    });

	    _serverTable.setSelectionMode(
	      ListSelectionModel.SINGLE_SELECTION);

	    _serverTable.getScrollPane().setPreferredSize(
	      new Dimension(500, 100));

	    _serverTextLabel = new SQLAnyLabel(Support.getString(
	      "PROXY_WIZ_QUEM_SERVER"));

	    _serverTextLabel.setLabelFor(_serverTable);

	    _panel.add(_serverTextLabel, 1, 2, 0, 1, 0.0, 0.0,
	      GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

	    _panel.add(_serverTable.getScrollPane(), 1, 3, 0, 1, 1.0, 1.0,
	      GridBagConstraints.WEST, GridBagConstraints.BOTH,
	      SQLAnyPanelConstants.INSETS);

	    _remoteDatabaseTextField = new SQLAnyTextField();
	    _remoteDatabaseTextField.setPreferredWidth(500);

	    _remoteDatabaseTextLabel = new SQLAnyLabel(Support.getString(
	      "PROXY_WIZ_QUEM_REMOTE_DATABASE"));

	    _remoteDatabaseTextLabel.setLabelFor(_remoteDatabaseTextField);

	    _panel.add(_remoteDatabaseTextLabel, 1, 4, 0, 1, 0.0, 0.0,
	      GridBagConstraints.WEST, GridBagConstraints.NONE,
	      SQLAnyPanelConstants.INSETS);

	    _panel.add(_remoteDatabaseTextField, 1, 5, 0, 1, 1.0, 0.0,
	      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
	      SQLAnyPanelConstants.INSETS);

	    _init();
	}

	protected void _init() throws SAException {
	    // Remote servers are added first, with their connection info in the details column,
	    // followed by directory servers with their root directory.
	    for (SARemoteServer remoteServer :
	      _database.getRemoteServerSet().getObjects())
	    {
		_serverTable.addRow(new Object [] {
		  Support.createITU(remoteServer),
		  remoteServer.getDisplayType(),
		  remoteServer.getConnectionInfo()
		});
	    }

	    for (SADirectoryServer directoryServer :
	      _database.getDirectoryServerSet().getObjects())
	    {
		_serverTable.addRow(new Object [] {
		  Support.createITU(directoryServer),
		  directoryServer.getDisplayType(),
		  directoryServer.getRootDirectory()
		});
	    }

	    int row;

	    // Preselect the server seeded from the detail view by matching its display name. If
	    // findRow returns -1, nothing is selected, and Next stays disabled until the user picks a
	    // row.
	    if (_remoteServer != null) {
		if ((row = _serverTable.findRow(
		  _remoteServer.getDisplayName())) != -1)
		{
		    _serverTable.selectRow(row);
		}
	    } else if (_directoryServer != null) {
		if ((row = _serverTable.findRow(
		  _directoryServer.getDisplayName())) != -1)
		{
		    _serverTable.selectRow(row);
		}
	    }

	    // Listeners are attached only after the preselection, so selectRow above does not call
	    // valueChanged while the other pages are still null.
	    _serverTable.addListSelectionListener(this);
	    _remoteDatabaseTextField.getDocument().addDocumentListener(this);
	}

	@Override
	public void enableComponents() {
	    // Directory servers never enable the database-name field, and remote servers enable it
	    // only when their server type supports a remote database name. Next is enabled as soon as
	    // any row is selected.
	    int row = _serverTable.getSelectedRow();
	    boolean isRemoteDatabaseNameSupported = false;

	    if (row != -1) {
		Object userData = _serverTable.getUserDataAt(row, 0);

		if (userData instanceof SARemoteServer) {
		    SARemoteServer remoteServer = (SARemoteServer)userData;

		    isRemoteDatabaseNameSupported =
		      remoteServer.getServerType().
		      isRemoteDatabaseNameSupported();
		}
	    }

	    _remoteDatabaseTextLabel.setEnabled(
	      isRemoteDatabaseNameSupported);

	    _remoteDatabaseTextField.setEnabled(
	      isRemoteDatabaseNameSupported);

	    setProceedButtonsEnabled(row != -1);
	}

	/**
	 * Assumes a row is selected, which enableComponents requires before the user can proceed.
	 */
	public boolean verify() {
	    int row = _serverTable.getSelectedRow();
	    Object userData = _serverTable.getUserDataAt(row, 0);
	    Set<SASecureFeature> requiredFeatures = 
		EnumSet.of(SASecureFeature.REMOTE_DATA_ACCESS);

	    if (userData instanceof SARemoteServer) {
		SARemoteServer remoteServer = (SARemoteServer)userData;
		// Null is passed when the server type takes no database name; otherwise the trimmed field
		// text is passed, and that text may be empty.
		String remoteDatabaseName = null;

		if (remoteServer.getServerType().
		  isRemoteDatabaseNameSupported())
		{
		    remoteDatabaseName =
		      _remoteDatabaseTextField.getText().trim();
		}

		try {
		    _remoteTables =
		      remoteServer.getRemoteTables(remoteDatabaseName);

		    // A null or empty table list is treated like a load failure: an error naming the
		    // server is shown and the page does not advance.
		    if (_remoteTables == null
		      || _remoteTables.size() == 0)
		    {
			Support.showError(getJDialog(),
			  MessageText.format(
			  SAUtils.getLocalizedString(
			  "REMSERVER_ERRM_LOAD_TABLE_SET_FAILED"),
			  new Object [] { remoteServer.getDisplayName() }));

			return false;
		    }

		} catch (SAException e) {
		    Support.showSAException(getJDialog(), e);

		    return false;
		}

		// Record the choice and clear the other route's server, so later pages see only one of the
		// two.
		_remoteServer = remoteServer;
		_directoryServer = null;

	    } else {
		// Every row that is not a remote server was added as a directory server in _init, so this
		// cast holds for every row.
		SADirectoryServer directoryServer =
		  (SADirectoryServer)userData;

		try {

		    //  Get a list of the subdirectories for the root
		    //  directory of the directory server.

		    _subDirectoryNames =
		      directoryServer.getSubDirectoryNames();

		    // As with remote tables, finding no subdirectories keeps the page here with an error
		    // naming the server.
		    if (_subDirectoryNames == null
		      || _subDirectoryNames.size() == 0)
		    {
			Support.showError(getJDialog(),
			  MessageText.format(
			  SAUtils.getLocalizedString(
			  "DIRSERVER_ERRM_LOAD_SUBDIRECTORY_SET_FAILED"),
			  new Object [] { directoryServer.getDisplayName() }));

			return false;
		    }

		} catch (SAException e) {
		    Support.showSAException(getJDialog(), e);
		    return false;
		}

		_remoteServer = null;
		_directoryServer = directoryServer;
	    }

	    // Remote data access is always required, and directory access is added only for a
	    // directory server; the result of unsecureFeatures decides whether the page may proceed.
	    // The server choice above is already recorded even when this returns false.
	    try {
		if (_directoryServer != null)
		    requiredFeatures.add(SASecureFeature.DIRECTORY);
		
		if (_database.unsecureFeatures(requiredFeatures))
		    return true;
		
		return false;
		
            } catch (SAException e) {
		Support.handleSAException(getJDialog(), e);
		return false;
            }
	}

	@Override
	public int onWizardNext() {
	    // A -1 from the base call means the page should not be left, so it is returned unchanged.
	    // Otherwise, the returned value depends on which server was chosen, so the remote route
	    // and the directory route continue to different pages.
	    if (super.onWizardNext() == -1)
		return -1;

	    if (_remoteServer != null)
		return 0;

	    return 4;
	}

	@Override
	public void releaseResources() {
	    // Detach the two listeners added in _init.
	    _serverTable.removeListSelectionListener(this);
	    _remoteDatabaseTextField.getDocument().removeDocumentListener(this);

	    super.releaseResources();
	}

	//  Implementation of the ListSelectionListener interface

	@Override
	public void valueChanged(ListSelectionEvent e) {
	    // A new server invalidates the loaded table list, the column list and the subdirectory
	    // list, so all three dependent pages are marked with setRefresh before the buttons are
	    // recomputed.
	    _tablePage.setRefresh();
	    _subDirectoryPage.setRefresh();
	    _columnsPage.setRefresh();
	    enableComponents();
	}

	//  Implementation of the DocumentListener interface

	@Override
	public void changedUpdate(DocumentEvent e) {
	    // Editing the remote database name changes which tables getRemoteTables returns, so the
	    // dependent pages are marked in the same way; button state does not depend on this field.
	    _tablePage.setRefresh();
	    _columnsPage.setRefresh();
	    _subDirectoryPage.setRefresh();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
	    _tablePage.setRefresh();
	    _columnsPage.setRefresh();
	    _subDirectoryPage.setRefresh();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
	    _tablePage.setRefresh();
	    _columnsPage.setRefresh();
	    _subDirectoryPage.setRefresh();
	}
    }

    /**
     * Remote-server route: lists the loaded remote tables, proposes a proxy name from the selected
     * one, and takes an owner. Two flags keep programmatic name updates separate from user edits,
     * so a typed name is not overwritten when the selection changes.
     */
    protected class TablePage
      extends SQLAnyBaseWizardPageController
      implements ListSelectionListener, DocumentListener, PopupMenuListener
    {
	/**
	 * True only while _updateProxyTableName is setting the text, so the document events that
	 * setText causes are not counted as user edits.
	 */
	protected boolean			_isAutomaticallyUpdatingName;
	/**
	 * Set by a non-empty user edit; while it is set, choosing another remote table keeps the typed
	 * name. Clearing the field resets it, and automatic naming resumes.
	 */
	protected boolean			_isNameOverridden;
	protected SQLAnyLabel			_tableTextLabel;
	protected SQLAnyTable			_tableTable;
	protected SQLAnyLabel			_nameTextLabel;
	protected SQLAnyTextField		_nameTextField;
	protected SQLAnyLabel			_ownerTextLabel;
	protected SQLAnyComboBox<SQLAnyIconTextUserData>	_ownerComboBox;

	protected TablePage(SCDialogSupport support) throws SAException {
	    super(support, ICON_PROXY_WIZ,
	      Support.getString("PROXY_WIZ_WIZT_TABLE"),
	      Support.getString("PROXY_WIZ_WIZD_TABLE"));

	    _tableTable = new SQLAnyTable(new SQLAnyTableColumnInfo [] {
	      new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"),
	        Support.getString("TBLH_NAME_TTIP")),
	      new SQLAnyTableColumnInfo(Support.getString("TBLH_OWNER"),
		Support.getString("TBLH_OWNER_TTIP"))
	    });
	    
	    _tableTable.setSelectionMode(
	      ListSelectionModel.SINGLE_SELECTION);
	    
	    _tableTable.getScrollPane().setPreferredSize(
	      new Dimension(500, 150));

	    _tableTextLabel = new SQLAnyLabel(
	      Support.getString("PROXY_WIZ_QUEM_TABLE"));

	    _tableTextLabel.setLabelFor(_tableTable);

	    _panel.add(_tableTextLabel, 1, 0, 0, 1, 0.0, 0.0,
	      GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

	    _panel.add(_tableTable.getScrollPane(), 1, 1, 1, 1, 1.0, 1.0,
	      GridBagConstraints.WEST, GridBagConstraints.BOTH,
	      SQLAnyPanelConstants.INSETS);

	    _nameTextField = new SQLAnyTextField();
	    _nameTextField.setPreferredWidth(500);

	    _nameTextLabel = new SQLAnyLabel(Support.getString(
	      "PROXY_WIZ_QUEM_NAME"));

	    _nameTextLabel.setLabelFor(_nameTextField);

	    _panel.add(_nameTextLabel, 1, 2, 0, 1, 0.0, 0.0,
	      GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

	    _panel.add(_nameTextField, 1, 3, 0, 1, 1.0, 0.0,
	      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
	      SQLAnyPanelConstants.INSETS);

	    _ownerComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();

	    _ownerTextLabel = new SQLAnyLabel(Support.getString(
	      "PROXY_WIZ_QUEM_OWNER"));

	    _ownerTextLabel.setLabelFor(_ownerComboBox);

	    _panel.add(_ownerTextLabel, 1, 4, 0, 1, 0.0, 0.0,
	      GridBagConstraints.WEST, GridBagConstraints.NONE,
	      SQLAnyPanelConstants.INSETS);

	    _panel.add(_ownerComboBox, 1, 5, 0, 1, 0.0, 0.0,
	      GridBagConstraints.WEST, GridBagConstraints.NONE,
	      SQLAnyPanelConstants.INSETS);

	    _init();
	}

	protected void _init() throws SAException {
	    // Without the other-owner privilege, the list holds only the current user and popup
	    // display is turned off for it; in either case the current user is preselected.
	    if (_canChangeOwner) {
		for (SAUser owner :
		  _database.getUserSet().getOwners(false))
		{
		    _ownerComboBox.addItem(Support.createITU(owner));
		}

	    } else {
		_ownerComboBox.addItem(Support.createITU(
		  _database.getUserSet().getCurrentUser()));

		_ownerComboBox.setPopupAllowed(false);
	    }

	    _ownerComboBox.setSelectedItem(
	      _database.getCurrentUser());

	    //  Add a popup menu listener to generate an error message
	    //  if the user tries to change the owner of the new proxy
	    //  table and does not have the required privileges.

	    _tableTable.addListSelectionListener(this);
	    _nameTextField.getDocument().addDocumentListener(this);
	    _ownerComboBox.addPopupMenuListener(this);
	}

	/**
	 * Does nothing on the directory route. Rebuilds the list from _remoteTables, keeping only
	 * entries typed TABLE or UNKNOWN, and stores each SARemoteTable as column 0 user data for
	 * verify. It then recomputes the proposed name from whatever row is now selected, which
	 * empties the name when no row is.
	 */
	public void refresh() {
	    if (_remoteServer == null)
		return;

	    _tableTable.clear();

	    for (SARemoteTable remoteTable : _remoteTables) {
		SARemoteTable.TableType tableType =
		  remoteTable.getType();

		if (tableType == SARemoteTable.TableType.UNKNOWN
		  || tableType == SARemoteTable.TableType.TABLE)
		{
		    _tableTable.addRow(new Object [] {
		      new SQLAnyIconTextUserData(remoteTable.getIcon(false),
		        remoteTable.getName(), remoteTable),
		      remoteTable.getOwner()
		    });
		}
	    }

	    _updateProxyTableName();
	}

	/**
	 * Example: selecting a row named orders fills the field with orders, and having no selection
	 * empties the field. The method is skipped entirely while the user's own name is in force.
	 */
	protected void _updateProxyTableName() {
	    if (_isNameOverridden)
		return;

	    _isAutomaticallyUpdatingName = true;
	    int row;
	    
	    if ((row = _tableTable.getSelectedRow()) != -1)
		_nameTextField.setText(_tableTable.getTextAt(row, 0));
	    else
		_nameTextField.setText("");

	    _isAutomaticallyUpdatingName = false;
	}

	@Override
	public void enableComponents() {
	    // Next requires a selected remote table, a name that is not blank after trimming, and a
	    // selected owner.
	    setProceedButtonsEnabled(
		_tableTable.getSelectedRow() != -1
		&& _nameTextField.getText().trim().length() > 0
		&& _ownerComboBox.getSelectedIndex() != -1);
	}

	/**
	 * Runs when the page is left. When warnIfSQLReservedWord returns true for the trimmed name,
	 * the page stays and focus returns to the name field.
	 */
	public boolean verifyOnDeactivation() {
	    if (Support.warnIfSQLReservedWord(getJDialog(),
	      _database, _nameTextField.getText().trim()))
	    {
		_nameTextField.requestFocusInWindow();

		return false;
	    }

	    return true;
	}

	/**
	 * Does nothing on the directory route. The name must be a valid identifier and must not match
	 * an existing table or view under the same owner, compared ignoring case. The error text
	 * depends on the kind of object already there, and the remote table is recorded only after
	 * every check passes.
	 */
	public boolean verify() {
	    if (_remoteServer == null)
		return true;

	    String name = _nameTextField.getText().trim();
	    // The lookup key is the display form of name plus owner built by SAView.getDisplayName,
	    // and it is used for both the table set and the view set.
	    String table = SAView.getDisplayName(name,
	      _ownerComboBox.getSelectedString());

	    if (Support.errorIfIdentifierInvalid(getJDialog(),
	      _database, name))
	    {
		_nameTextField.requestFocusInWindow();

		return false;
	    }

	    try {
		SATable existingTable;

		if ((existingTable = _database.getTableSet().
		  getObjectByNameIgnoreCase(table)) != null)
		{
		    String errorKey;

		    // Known table kinds get their own message, and any other kind falls back to the plain
		    // table message.
		    switch(existingTable.getType()) {
		      case BASE:
			errorKey = "TABLE_ERRM_NAME_AND_OWNER_EXISTS_TABLE";

			break;

		      case GBLTEMP:
			errorKey = "TABLE_ERRM_NAME_AND_OWNER_EXISTS_GBLTEMP";

			break;

		      case PROXY:
			errorKey = "TABLE_ERRM_NAME_AND_OWNER_EXISTS_PROXY";

			break;

		      default:
			errorKey = "TABLE_ERRM_NAME_AND_OWNER_EXISTS_TABLE";
			break;
		    }

		    Support.showError(getJDialog(),
		      Support.getString(errorKey));

		    _nameTextField.requestFocusInWindow();

		    return false;
		}

		SAView existingView;

		if ((existingView = _database.getViewSet().
		  getObjectByNameIgnoreCase(table)) != null)
		{
		    String errorKey;

		    // Regular and materialized views get separate messages, and any other kind falls back
		    // to the plain view message.
		    switch(existingView.getType()) {
		      case VIEW:
			errorKey = "VIEW_ERRM_NAME_AND_OWNER_EXISTS_VIEW";

			break;

		      case MATVIEW:
			errorKey = "VIEW_ERRM_NAME_AND_OWNER_EXISTS_MATVIEW";

			break;

		      default:
			errorKey = "VIEW_ERRM_NAME_AND_OWNER_EXISTS_VIEW";
			break;
		    }

		    Support.showError(getJDialog(),
		      Support.getString(errorKey));

		    _nameTextField.requestFocusInWindow();

		    return false;
		}

            } catch (SAException e) {
		Support.showSAException(getJDialog(), e);

		return false;
            }

	    // Record the chosen remote table and clear the unsupported-columns flag;
	    // ColumnsPage.refresh sets the flag again from this table's columns.
	    _remoteTable = (SARemoteTable)_tableTable.getUserDataAt(
	      _tableTable.getSelectedRow(), 0);

	    _hasUnsupportedColumns = false;

	    return true;
	}

	/**
	 * Skipped on the directory route. Writes the local name and owner, then the remote server
	 * name, database name, owner and table name, all taken from the remote table recorded in
	 * verify.
	 */
	@Override
	public boolean deploy() {
	    if (_remoteServer == null)
		return true;

	    _table.setName(_nameTextField.getText().trim());
	    _table.setOwner(_ownerComboBox.getSelectedString());
	    _table.setServerType(SATable.ServerType.REMSERVER);
	    _table.setRemoteServerName(
	      _remoteTable.getRemoteServer().getName());

	    _table.setRemoteDatabaseName(_remoteTable.getDatabaseName());
	    _table.setRemoteTableOwner(_remoteTable.getOwner());
	    _table.setRemoteTableName(_remoteTable.getName());

	    return true;
	}

	@Override
	public void releaseResources() {
	    // Detach the listeners before destroy and the nulling below, so no late event reaches a
	    // cleared field.
	    _tableTable.removeListSelectionListener(this);
	    _nameTextField.getDocument().removeDocumentListener(this);
	    _ownerComboBox.removePopupMenuListener(this);

	    _tableTable.destroy();

	    _tableTextLabel = null;
	    _tableTable = null;
	    _nameTextLabel = null;
	    _nameTextField = null;
	    _ownerTextLabel = null;
	    _ownerComboBox = null;

	    super.releaseResources();
	}

	//  Implementation of the ListSelectionListener interface

	@Override
	public void valueChanged(ListSelectionEvent e) {
	    // A different remote table means a different column list, so ColumnsPage is marked for
	    // refresh; the name proposal follows the selection unless the user has overridden it.
	    _columnsPage.setRefresh();
	    _updateProxyTableName();
	    enableComponents();
	}

	//  Implementation of the DocumentListener interface

	@Override
	public void changedUpdate(DocumentEvent e) {
	    _handleDocumentEvent();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
	    _handleDocumentEvent();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
	    _handleDocumentEvent();
	}

	/**
	 * Example: typing x sets the override, and deleting back to an empty field clears it, so the
	 * next selection change refills the name. Events raised from inside _updateProxyTableName
	 * leave the flag untouched.
	 */
	protected void _handleDocumentEvent() {
	    if (!_isAutomaticallyUpdatingName)
		_isNameOverridden = _nameTextField.getText().length() > 0;

	    enableComponents();
	}

	//  Implementation of the PopupMenuListener interface

	public void popupMenuCanceled(PopupMenuEvent e) {
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	    // The message lists the system privileges named by TableWizard.SYSPRIVS_OTHER_OWNER; users
	    // who hold them see the popup with no message.
	    if (e.getSource() == _ownerComboBox) {
		if (!_canChangeOwner) {
		    Support.showError(getJDialog(),
		      MessageText.format(Support.getString(
		      "PRIVS_INSUFFICIENT_ERRM_CREATE_OTHER_OWNER_PROXY"),
		      new Object [] {
		      SAPluginCommand.buildSystemPrivilegeList(
		      TableWizard.SYSPRIVS_OTHER_OWNER)
		      }));
		}
	    }
	}
    }

    /**
     * Remote-server route: choose either all remote columns or a checked subset. Each column row
     * is added unchecked, with the column's isSupported value passed alongside, and any
     * unsupported column forces the subset choice.
     */
    protected class ColumnsPage
      extends SQLAnyBaseWizardPageController
      implements ActionListener, ItemListener, SQLAnyTableCheckListener
    {
	protected SQLAnyMultiLineLabel	_columnsTextMultiLineLabel;
	protected SybRadioButton	_allColumnsRadioButton;
	protected SybRadioButton	_selectedColumnsRadioButton;
	protected SQLAnyCheckTable	_columnsCheckTable;
	protected SybButton		_selectAllButton;
	protected SybButton		_clearAllButton;
	protected SQLAnyMultiLineLabel	_noteTextMultiLineLabel;

	protected ColumnsPage(SCDialogSupport support) {
	    super(support, ICON_PROXY_WIZ,
	      Support.getString("PROXY_WIZ_WIZT_COLUMNS"),
	      Support.getString("PROXY_WIZ_WIZD_COLUMNS"),
	      16777312);

	    _columnsTextMultiLineLabel = new SQLAnyMultiLineLabel(
	      Support.getString("PROXY_WIZ_QUES_COLUMNS"));

	    _panel.add(_columnsTextMultiLineLabel, 1, 0, 0, 1, 1.0, 0.0,
	      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
	      SQLAnyPanelConstants.INSETS);

	    _allColumnsRadioButton = new SybRadioButton(
	      Support.getString("PROXY_WIZ_RADB_ALL_COLUMNS"));

	    _selectedColumnsRadioButton = new SybRadioButton(
	      Support.getString("PROXY_WIZ_RADC_SELECTED_COLUMNS"));

	    SQLAnyButtonGroup.createButtonGroup(
	      new SybRadioButton [] {
		_allColumnsRadioButton,
		_selectedColumnsRadioButton
	    });

	    _panel.add(_allColumnsRadioButton, 1, 1, 0, 1, 0.0, 0.0,
	      GridBagConstraints.WEST, GridBagConstraints.NONE,
	      SQLAnyPanelConstants.INSETS_FIRST);

	    _panel.add(_selectedColumnsRadioButton, 1, 2, 0, 1, 0.0, 0.0,
	      GridBagConstraints.WEST, GridBagConstraints.NONE,
	      SQLAnyPanelConstants.INSETS_LAST);

	    _columnsCheckTable = new SQLAnyCheckTable(new SQLAnyTableColumnInfo [] {
	      new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"),
	        Support.getString("TBLH_NAME_TTIP")),
	      new SQLAnyTableColumnInfo(Support.getString("TBLH_DATA_TYPE"),
	        Support.getString("TBLH_DATA_TYPE_TTIP"))
	    });

	    _columnsCheckTable.getScrollPane().setPreferredSize(
	      new Dimension(300, 150));

	    _panel.add(_columnsCheckTable.getScrollPane(), 1, 3, 1, 2,
	      1.0, 1.0, GridBagConstraints.WEST,
	      GridBagConstraints.BOTH,
	      SQLAnyPanelConstants.INSETS_INDENT);

	    _selectAllButton = new SybButton(
	      Support.getString("PROXY_WIZ_BTTN_SELECT_ALL"));

	    _clearAllButton = new SybButton(
	      Support.getString("PROXY_WIZ_BTTN_CLEAR_ALL"));

	    _panel.add(_selectAllButton, 2, 3, 1, 1,
	      0.0, 0.0, GridBagConstraints.NORTHWEST,
	      GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

	    _panel.add(_clearAllButton, 2, 4, 1, 1,
	      0.0, 0.0, GridBagConstraints.NORTHWEST,
	      GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

	    _noteTextMultiLineLabel = new SQLAnyMultiLineLabel(
	      Support.getString("PROXY_WIZ_NOTE_PRIMARY_KEY"));

	    _panel.add(_noteTextMultiLineLabel, 1, 5, 0, 1, 1.0, 0.0,
	      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
	      SQLAnyPanelConstants.INSETS_INDENT);

	    _init();
	}

	protected void _init() {
	    _allColumnsRadioButton.addItemListener(this);
	    _selectedColumnsRadioButton.addItemListener(this);

	    _columnsCheckTable.addTableCheckListener(this);
	    _selectAllButton.addActionListener(this);
	    _clearAllButton.addActionListener(this);
	}

	/**
	 * Skipped on the directory route. Loads the columns of the remote table chosen on TablePage
	 * and rebuilds the check table. A null or empty list, or a load error, shows a message, but
	 * the radio selection below still runs.
	 */
	public void refresh() {
	    if (_remoteServer == null)
		return;

	    try {
		_columnsCheckTable.clear();
		List<SARemoteColumn> remoteColumns =
		  _remoteTable.getRemoteColumns();

		if (remoteColumns == null || remoteColumns.size() == 0) {
		    Support.showError(getJDialog(),
		      Support.getString(
		      "REMSERVER_ERRM_LOAD_COLUMNS_FAILED"));

		} else {
		    for (SARemoteColumn remoteColumn : remoteColumns) {
			boolean isSupported =
			  remoteColumn.isSupported();

			// Any unsupported column raises the shared flag, which TablePage.verify had reset to
			// false for this table.
			if (!isSupported)
			    _hasUnsupportedColumns = true;

			_columnsCheckTable.addRow(new Object [] {
			  new SQLAnyCheckIconTextUserData(
			  false, isSupported, remoteColumn.getIcon(false),
			  remoteColumn.getName(), remoteColumn),
			  remoteColumn.getDisplayDataType()
			});
		    }
		}

	    } catch (SAException e) {
		Support.showSAException(getJDialog(), e);
	    }

	    // Example: with three columns, one of them unsupported, the subset option is selected and
	    // nothing is checked, so Next stays disabled until a row is checked. With no unsupported
	    // columns, all columns is the default.
	    if (_hasUnsupportedColumns)
		_selectedColumnsRadioButton.setSelected(true);
	    else
		_allColumnsRadioButton.setSelected(true);
	}

	@Override
	public void enableComponents() {
	    // isEnabled is true when all columns is chosen. The check table and its two buttons are
	    // enabled only for the subset choice, and Next requires either all columns or at least one
	    // checked row.
	    boolean isEnabled =
		_allColumnsRadioButton.isSelected();

	    _allColumnsRadioButton.setEnabled(!_hasUnsupportedColumns);
	    _columnsCheckTable.setEnabled(!isEnabled);
	    _selectAllButton.setEnabled(!isEnabled);
	    _clearAllButton.setEnabled(!isEnabled);

	    setProceedButtonsEnabled(isEnabled
		|| _columnsCheckTable.getCheckedRowCount() > 0);
	}

	@Override
	public boolean deploy() {
	    if (_remoteServer == null)
		return true;

	    // Null stands for all columns; otherwise the SARemoteColumn objects from the checked rows'
	    // user data are passed, in the order getCheckedRows returns them.
	    if (_allColumnsRadioButton.isSelected())
		_table.setRemoteColumns(null);
	    else {
		List<SARemoteColumn> columns =
		  new ArrayList<SARemoteColumn>();

		for (int row : _columnsCheckTable.getCheckedRows()) {
		    columns.add((SARemoteColumn)
		      _columnsCheckTable.getUserDataAt(row, 0));
		}

		_table.setRemoteColumns(columns);
	    }

	    return true;
	}
	
	@Override
	public int onWizardNext() {
	    // Returns a fixed value in place of the base result, so the next step is redirected; a -1
	    // from the base call still keeps the wizard here.
	    if (super.onWizardNext() == -1)
		return -1;

	    return 5;
	}

	@Override
	public void releaseResources() {
	    _allColumnsRadioButton.removeItemListener(this);
	    _selectedColumnsRadioButton.removeItemListener(this);
	    _columnsCheckTable.removeTableCheckListener(this);
	    _selectAllButton.removeActionListener(this);
	    _clearAllButton.removeActionListener(this);

	    _columnsCheckTable.destroy();

	    _columnsTextMultiLineLabel = null;
	    _allColumnsRadioButton = null;
	    _selectedColumnsRadioButton = null;
	    _columnsCheckTable = null;
	    _selectAllButton = null;
	    _clearAllButton = null;
	    _noteTextMultiLineLabel = null;

	    super.releaseResources();
	}

	//  Implementation of the ActionListener interface

	public void actionPerformed(ActionEvent e) {
	    // Select-all and clear-all change the check states, and the buttons are then recomputed
	    // because Next depends on the checked row count.
	    Object source = e.getSource();

	    if (source == _selectAllButton)
		_columnsCheckTable.checkAllRows(false);

	    else if (source == _clearAllButton)
		_columnsCheckTable.uncheckAllRows(true);

	    enableComponents();
	}

	//  Implementation of the ItemListener interface

	public void itemStateChanged(ItemEvent e) {
	    // Switching between the radio buttons changes which controls enableComponents allows.
	    enableComponents();
	}

	//  Implementation of the SQLAnyTableCheckListener interface

	public void valueChanged(SQLAnyTableCheckEvent e) {
	    enableComponents();
	}
    }

    /**
     * Directory-server route: lists the subdirectory names loaded by ServerPage.verify, proposes a
     * proxy name from the selected entry, and takes an owner. It uses the same two flags as
     * TablePage so that a name the user typed is not replaced.
     */
    protected class SubDirectoryPage
      extends SQLAnyBaseWizardPageController
      implements ListSelectionListener, DocumentListener
    {
	/**
	 * True only while _updateProxyTableName is setting the text, so the document events that
	 * setText causes are not counted as user edits.
	 */
	protected boolean			_isAutomaticallyUpdatingName;
	/**
	 * Set by a non-empty user edit and cleared when the field is emptied; while it is set, the
	 * selection no longer drives the name.
	 */
	protected boolean			_isNameOverridden;
	protected SQLAnyLabel			_subDirectoryListTextLabel;
	protected SQLAnyList<SQLAnyIconTextData>	_subDirectoryList;
	protected SQLAnyLabel			_proxyTableNameTextLabel;
	protected SQLAnyTextField		_proxyTableNameTextField;
	protected SQLAnyLabel			_ownerTextLabel;
	protected SQLAnyComboBox<SQLAnyIconTextUserData>	_ownerComboBox;

	protected SubDirectoryPage(SCDialogSupport support) throws SAException {
	    super(support, ICON_PROXY_WIZ,
	      Support.getString("PROXY_WIZ_WIZT_SUBDIRECTORY"),
	      Support.getString("PROXY_WIZ_WIZD_SUBDIRECTORY"),
	      16777312);

	    _subDirectoryList = new SQLAnyList<SQLAnyIconTextData>();
	    _subDirectoryList.setSelectionMode(
	      ListSelectionModel.SINGLE_SELECTION);
	    
	    _subDirectoryList.getScrollPane().setPreferredSize(
	      new Dimension(500, 150));

	    _subDirectoryListTextLabel = new SQLAnyLabel(
	      Support.getString("PROXY_WIZ_QUEM_SUBDIRECTORY"));

	    _subDirectoryListTextLabel.setLabelFor(_subDirectoryList);

	    _panel.add(_subDirectoryListTextLabel, 1, 0, 0, 1, 0.0, 0.0,
	      GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

	    _panel.add(_subDirectoryList.getScrollPane(), 1, 1, 1, 1, 1.0, 1.0,
	      GridBagConstraints.WEST, GridBagConstraints.BOTH,
	      SQLAnyPanelConstants.INSETS);

	    _proxyTableNameTextField = new SQLAnyTextField();
	    _proxyTableNameTextField.setPreferredWidth(500);

	    _proxyTableNameTextLabel = new SQLAnyLabel(Support.getString(
	      "PROXY_WIZ_QUEM_NAME"));

	    _proxyTableNameTextLabel.setLabelFor(_proxyTableNameTextField);

	    _panel.add(_proxyTableNameTextLabel, 1, 2, 0, 1, 0.0, 0.0,
	      GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

	    _panel.add(_proxyTableNameTextField, 1, 3, 0, 1, 1.0, 0.0,
	      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
	      SQLAnyPanelConstants.INSETS);

	    _ownerComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();

	    _ownerTextLabel = new SQLAnyLabel(Support.getString(
	      "PROXY_WIZ_QUEM_OWNER"));

	    _ownerTextLabel.setLabelFor(_ownerComboBox);

	    _panel.add(_ownerTextLabel, 1, 4, 0, 1, 0.0, 0.0,
	      GridBagConstraints.WEST, GridBagConstraints.NONE,
	      SQLAnyPanelConstants.INSETS);

	    _panel.add(_ownerComboBox, 1, 5, 0, 1, 0.0, 0.0,
	      GridBagConstraints.WEST, GridBagConstraints.NONE,
	      SQLAnyPanelConstants.INSETS);

	    _init();
	}

	protected void _init() throws SAException {
	    // Lists every owner returned by getOwners(false) and preselects the current user.
	    for (SAUser owner :
	      _database.getUserSet().getOwners(false))
	    {
		_ownerComboBox.addItem(Support.createITU(owner));
	    }

	    _ownerComboBox.setSelectedItem(
	      _database.getCurrentUser());

	    _subDirectoryList.addListSelectionListener(this);
	    _proxyTableNameTextField.getDocument().addDocumentListener(this);
	}

	/**
	 * Skipped on the remote route. Rebuilds the list from _subDirectoryNames, giving each entry
	 * the subdirectory icon, then recomputes the proposed name.
	 */
	public void refresh() {
	    if (_directoryServer == null)
		return;

	    _subDirectoryList.clear();

	    for (String name : _subDirectoryNames) {
		_subDirectoryList.addItem(new SQLAnyIconTextData(
		  ICON_SUBDIR, name));
	    }

	    _updateProxyTableName();
	}

	protected void _updateProxyTableName() {
	    if (_isNameOverridden)
		return;

	    _isAutomaticallyUpdatingName = true;
	    int index;
	    
	    if ((index = _subDirectoryList.getSelectedIndex()) != -1) {
		String directoryName =
		  _subDirectoryList.getTextAt(index);

		String name;

		// The entry . stands for the directory server itself, so the proposal is the server's
		// name.
		if (directoryName.equals(".")) {
		    name = _directoryServer.getName();
		} else {
		    // Keep the text after the last separator, which is a backslash when the database
		    // server runs on Windows and a slash otherwise. Example: archive/logs on a non-Windows
		    // server gives logs, and an entry with no separator is used whole.
		    int separatorIndex =
		      directoryName.lastIndexOf(
		      _database.getServer().isWindows() ? '\\' : '/');

		    if (separatorIndex != -1) {
			name = directoryName.substring(separatorIndex + 1);

		    } else {
			name = directoryName;
		    }
		}

		_proxyTableNameTextField.setText(name);

	    } else
		_proxyTableNameTextField.setText("");

	    _isAutomaticallyUpdatingName = false;
	}

	@Override
	public void enableComponents() {
	    // Next requires a selected entry, a name that is not blank after trimming, and a selected
	    // owner.
	    setProceedButtonsEnabled(
		_subDirectoryList.getSelectedIndex() != -1
		&& _proxyTableNameTextField.getText().trim().length() > 0
		&& _ownerComboBox.getSelectedIndex() != -1);
	}

	/**
	 * Skipped on the remote route. Rejects a name and owner pair already used by a table or view,
	 * looked up with getObjectByName, then records the selected entry's text for deploy.
	 */
	public boolean verify() {
	    if (_directoryServer == null)
		return true;

	    String table = SAView.getDisplayName(
	      _proxyTableNameTextField.getText().trim(),
	      _ownerComboBox.getSelectedString());

	    try {
		SATable existingTable;

		if ((existingTable = _database.getTableSet().
		  getObjectByName(table)) != null)
		{
		    String errorKey;

		    switch(existingTable.getType()) {
		      case BASE:
			errorKey = "TABLE_ERRM_NAME_AND_OWNER_EXISTS_TABLE";

			break;

		      case GBLTEMP:
			errorKey = "TABLE_ERRM_NAME_AND_OWNER_EXISTS_GBLTEMP";

			break;

		      case PROXY:
			errorKey = "TABLE_ERRM_NAME_AND_OWNER_EXISTS_PROXY";

			break;

		      default:
			errorKey = "TABLE_ERRM_NAME_AND_OWNER_EXISTS_TABLE";
			break;
		    }

		    Support.showError(getJDialog(),
		      Support.getString(errorKey));

		    _proxyTableNameTextField.requestFocusInWindow();

		    return false;
		}

		SAView existingView;

		if ((existingView = _database.getViewSet().
		  getObjectByName(table)) != null)
		{
		    String errorKey;

		    switch(existingView.getType()) {
		      case VIEW:
			errorKey = "VIEW_ERRM_NAME_AND_OWNER_EXISTS_VIEW";

			break;

		      case MATVIEW:
			errorKey = "VIEW_ERRM_NAME_AND_OWNER_EXISTS_MATVIEW";

			break;

		      default:
			errorKey = "VIEW_ERRM_NAME_AND_OWNER_EXISTS_VIEW";
			break;
		    }

		    Support.showError(getJDialog(),
		      Support.getString(errorKey));

		    _proxyTableNameTextField.requestFocusInWindow();

		    return false;
		}

            } catch (SAException e) {
		Support.showSAException(getJDialog(), e);

		return false;
            }

	    // Stores the full list entry, such as archive/logs, not the shortened name proposed from
	    // it.
	    _subDirectoryName = _subDirectoryList.getTextAt(
	      _subDirectoryList.getSelectedIndex());

	    return true;
	}

	/**
	 * Skipped on the remote route; writes the name, owner, directory server and subdirectory, and
	 * sets the server type to DIRSERVER.
	 */
	@Override
	public boolean deploy() {
	    if (_directoryServer == null)
		return true;

	    _table.setName(_proxyTableNameTextField.getText().trim());
	    _table.setOwner(_ownerComboBox.getSelectedString());
	    _table.setServerType(SATable.ServerType.DIRSERVER);
	    _table.setDirectoryServerName(_directoryServer.getName());
	    _table.setSubDirectoryName(_subDirectoryName);

	    return true;
	}

	@Override
	public void releaseResources() {
	    // Detach both listeners before destroy and the nulling below, so no late event reaches a
	    // cleared field.
	    _proxyTableNameTextField.getDocument().removeDocumentListener(this);

	    _subDirectoryList.removeListSelectionListener(this);
	    _subDirectoryList.destroy();

	    _subDirectoryListTextLabel = null;
	    _subDirectoryList = null;
	    _proxyTableNameTextLabel = null;
	    _proxyTableNameTextField = null;
	    _ownerTextLabel = null;
	    _ownerComboBox = null;

	    super.releaseResources();
	}

	//  Implementation of the ListSelectionListener interface

	@Override
	public void valueChanged(ListSelectionEvent e) {
	    // A selection change updates only the name proposal and the buttons.
	    _updateProxyTableName();
	    enableComponents();
	}

	//  Implementation of the DocumentListener interface

	@Override
	public void changedUpdate(DocumentEvent e) {
	    _handleDocumentEvent();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
	    _handleDocumentEvent();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
	    _handleDocumentEvent();
	}

	protected void _handleDocumentEvent() {
	    // Example: typing a name sets the override, and emptying the field clears it, so the next
	    // selection refills the name; events from _updateProxyTableName leave the flag alone.
	    if (!_isAutomaticallyUpdatingName)
		_isNameOverridden = _proxyTableNameTextField.getText().length() > 0;

	    enableComponents();
	}
    }

    /**
     * Comment text for the new table; deploy copies the text area unchanged, including when it is
     * empty, into _table.
     */
    protected class CommentPage
      extends SQLAnyBaseWizardPageController
    {
	protected SQLAnyLabel		_commentTextLabel;
	protected SQLAnyTextArea	_commentTextArea;
	protected SQLAnyMultiLineLabel	_commentDocLabel;
	
	protected CommentPage(SCDialogSupport support) {
	    super(support, ICON_PROXY_WIZ,
	      Support.getString("PROXY_WIZ_WIZT_COMMENT"),
	      Support.getString("PROXY_WIZ_WIZD_COMMENT"),
	      16777312);

	    _commentTextArea = new SQLAnyTextArea();

	    _commentTextArea.getScrollPane().setPreferredSize(
	      new Dimension(500, 100));

	    _commentTextLabel = new SQLAnyLabel(Support.getString(
	      "PROXY_WIZ_SNTM_COMMENT"));

	    _commentTextLabel.setLabelFor(_commentTextArea);

	    _panel.add(_commentTextLabel, 0, 0, 0, 1, 0.0, 0.0,
	      GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

	    _panel.add(_commentTextArea.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0,
	      GridBagConstraints.WEST, GridBagConstraints.BOTH,
	      SQLAnyPanelConstants.INSETS);

	    _commentDocLabel = new SQLAnyMultiLineLabel(Support.getString(
	      "SQLDOC_NOTE_COMMENT"));

	    _panel.add(_commentDocLabel, 0, 2, 0, 1, 1.0, 0.0,
	      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
	      SQLAnyPanelConstants.INSETS);
	}

	@Override
	public boolean deploy() {
	    _table.setComment(_commentTextArea.getText());

	    return true;
	}

	@Override
	public void releaseResources() {
	    _commentTextLabel = null;
	    _commentTextArea = null;
	    _commentDocLabel = null;

	    super.releaseResources();
	}
    }
}
