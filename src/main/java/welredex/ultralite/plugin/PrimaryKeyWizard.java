/*
 * Gathers a primary key in two wizard pages and applies it to a table. showDialog first checks
 * that the table has a column that can form a key, then builds the wizard, whose constructor
 * creates an empty primary-key Index for the table. Both pages write into that one _index: the
 * columns page rebuilds its column list, and the max-hash-size page sets its hash size. The
 * wizard's deploy then either sets the key on the table or rebuilds the table in the database
 * through the beginModify / doModify / cancelModify sequence, and refreshes the browser objects.
 */
package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyIconTextData;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.SybLabel;
import com.sybase.util.SybOptionPane;

import welredex.ultralite.Database;
import welredex.ultralite.Index;
import welredex.ultralite.IndexColumn;
import welredex.ultralite.Table;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Two-page wizard (columns, max hash size) that builds the primary key of a table. A table that
 * exists in the database is rebuilt with the new key when the wizard finishes; otherwise, and for
 * the table editor, the key is only set on the table, which its caller then creates or saves.
 */
class PrimaryKeyWizard extends SQLAnyBaseWizardDialogController {
  private static final Icon ICON_PKEY_WIZ = SQLAnyImageLoader.getImageIcon("pkeywiz", 1005);

  private TableBO _tableBO;
  private Table _table;
  private DatabaseBO _databaseBO;
  private Database _database;
  private Index _index;
  private boolean _isFromTableEditor;

  /**
   * Defaults isFromTableEditor to false, so the key is applied to a table in the database when the
   * wizard finishes.
   */
  static boolean showDialog(Window parent, TableBO tableBO)
  {
    return showDialog(parent, tableBO, false);
  }

  /**
   * Refuses to open unless at least one column of the table can be part of a key.
   *
   * @param isFromTableEditor true if the table editor saves the key itself
   */
  static boolean showDialog(Window parent, TableBO tableBO, boolean isFromTableEditor)
  {
    try
    {
      // If no suitable column exists, the error is shown here and the wizard never opens.
      if (!ULIndexEditor.hasColumnForKey(tableBO))
      {
        Support.showError(parent, Support.getString("PKEY_ERRM_NO_APPROPRIATE_COLUMN"));
        return false;
      }
    }
    catch (SQLAnyException exception)
    {
      Support.showSQLAnyException(parent, exception);
      return false;
    }
    SCDialogSupport dialogSupport = Support.createDialogSupport(parent);

    try {
      // The constructor can throw, because the columns page's initialization does; that error is
      // shown and the call returns false without rendering.
      dialogSupport.setDialogController(new PrimaryKeyWizard(dialogSupport, tableBO, isFromTableEditor));
    }
    catch (SQLAnyException exception) {
      Support.showSQLAnyException(parent, exception);
      return false;
    }
    dialogSupport.setTitle(Support.getString("PKEY_WIZ_WINT"));
    dialogSupport.setResizable(true);
    dialogSupport.setStandardButtons(true);
    dialogSupport.setHelpButton(false);
    dialogSupport.setModal(true);

    return dialogSupport.render();
  }

  private PrimaryKeyWizard(SCDialogSupport dialogSupport, TableBO tableBO, boolean isFromTableEditor)
  throws SQLAnyException
  {
    // Reserves exactly two page slots, filled just below.
    super(dialogSupport, new SCPageController[2]);

    _tableBO = tableBO;
    _table = tableBO.getTable();
    _databaseBO = tableBO.getDatabaseBO();
    _database = _databaseBO.getDatabase();
    _isFromTableEditor = isFromTableEditor;

    // A new, empty Index bound to this database and table; it is the only state the pages and
    // deploy share.
    _index = new Index(_database);
    _index.setTableName(_table.getName());
    _index.setIndexType(Index.TYPE_PRIMARY_KEY);

    this._pageControllers[0] = new PrimaryKeyWizColumnsPage(dialogSupport);
    this._pageControllers[1] = new PrimaryKeyWizMaxHashSizePage(dialogSupport);
  }

  /**
   * Sets the key on the table. A table in the database is rebuilt at once; when it holds rows,
   * the user is asked before its data is dropped. If the rebuild fails, an error is shown and
   * false keeps the wizard open.
   */
  public boolean deploy()
  {
    // Here the key is only set on the table and nothing touches the database, so the caller must
    // still create or save the table.
    if (_isFromTableEditor || !_table.isLoaded())
    {
      _table.setPrimaryKey(_index);
      return true;
    }
    try
    {
      _table.beginModify();
      _table.setPrimaryKey(_index);
      // doModify(false) is tried first; only when it returns false and the primary key is reported
      // modified does the user get asked before doModify(true) is run.
      if (!_table.doModify(false) && _table.isPrimaryKeyModified())
      {
        if (SybOptionPane.showConfirmDialog(getJDialog(),
            Support.getString("PKEY_DROP_DATA_CONFIRM"),
            Support.getString("PKEY_CHANGE_TITLE"),
            JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
        {
          // On No, the pending modification begun above is cancelled, and false keeps the wizard
          // open.
          _table.cancelModify();
          return false;
        }
        _table.doModify(true);
      }
      // Both the table and the database's index set are refreshed, so the browser shows the new
      // key and its index.
      _tableBO.refresh();
      _databaseBO.getIndexSetBO().refresh();
      return true;
    }
    catch (SQLException exception)
    {
      // Cancels the pending modification from beginModify before the error is shown.
      _table.cancelModify();
      Support.showSQLException(getJDialog(), exception,
        Support.getString("PKEY_ERRM_NO_PRIMARY_KEY"));
    }
    return false;
  }

  public void releaseResources()
  {
    _tableBO = null;
    _table = null;
    _databaseBO = null;
    _database = null;
    // Dropping these references releases the table and database objects along with the dialog.
    _index = null;

    super.releaseResources();
  }

  /**
   * Listens to the index editor so that adding or removing a column updates the Next and Finish
   * buttons at once.
   */
  class PrimaryKeyWizColumnsPage extends SQLAnyBaseWizardPageController
    implements ULIndexChangeListener
  {
    /**
     * The number of selected key columns; it is updated by refresh and by valueChanged, and read
     * by enableComponents.
     */
    private int _selectedColumnsCount = 0;

    ULIndexEditor editor;

    PrimaryKeyWizColumnsPage(SCDialogSupport dialogSupport)
    throws SQLAnyException
    {
      super(dialogSupport, PrimaryKeyWizard.ICON_PKEY_WIZ, Support.getString("PKEY_WIZ_TITLE_COLUMNS"), Support.getString("PKEY_WIZ_DESCR_COLUMNS"), 16777312);

      SybLabel qualifiedColumnsLabel = new SybLabel(Support.getString("PKEY_WIZ_QUEM_COLUMNS"));

      this.editor = new ULIndexEditor();
      this.editor.setPreferredSize(new Dimension(500, 200));

      this._panel.add(qualifiedColumnsLabel, 1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS, 0, 0);
      this._panel.add(this.editor, 1, 1, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH,
        SQLAnyPanelConstants.INSETS_NONE, 0, 0);

      _init();
    }

    private void _init() throws SQLAnyException {
      // The editor is set up in primary-key mode for this database, and this page registers itself
      // as the listener that releaseResources removes.
      this.editor.initialize(_databaseBO, ULIndexEditor.ADD_PRIMARY_KEY_ID);
      this.editor.addIndexChangeListener(this);
    }

    public void refresh()
    {
      try {
        // The editor gets the wizard's dialog before refresh reloads it with the table's columns.
        this.editor.setParentDialog(getJDialog());
        this.editor.refresh(_tableBO);
        // The count is taken from the reloaded list, so the buttons are correct before any editor
        // event arrives.
        this._selectedColumnsCount = this.editor.selectedColumnsList.getItemCount();
      } catch (SQLAnyException e) {
        Support.showSQLAnyException(getJDialog(), e);
      }
    }

    public void enableComponents() {
      setProceedButtonsEnabled(this._selectedColumnsCount > 0);

      this.editor.enableComponents();
    }

    /**
     * Rebuilds the key columns from the selected list in display order, as the unique constraint
     * wizard does.
     */
    public boolean deploy()
    {
      int numColumns = this.editor.selectedColumnsList.getItemCount();
      ArrayList<IndexColumn> columns = new ArrayList<IndexColumn>(numColumns);
      for (int i = 0; i < numColumns; i++) {
        SQLAnyIconTextData data = this.editor.selectedColumnsList.getValueAt(i);
        // Each column is tied to this _index. For example, a list of id (ascending) then name
        // (descending) gives id sequence 0 ascending and name sequence 1 descending.
        IndexColumn indexColumn = new IndexColumn(_database, _index);
        indexColumn.setName(data.text);
        indexColumn.setSequence((short)i);
        // Identity comparison with the shared icon instance; any other icon counts as descending.
        indexColumn.setAscending(data.icon == Constants.ICON_ASCENDING);
        columns.add(indexColumn);
      }
      // The whole column list is replaced, so each deploy starts from the current selection, not
      // from an earlier one.
      _index.setColumns(columns);
      return true;
    }

    public void releaseResources()
    {
      this.editor.removeIndexChangeListener(this);
      super.releaseResources();
    }

    /**
     * Takes the count carried by the event and updates the buttons directly.
     */
    public void valueChanged(ULIndexChangeEvent e) {
      this._selectedColumnsCount = e._selectedColumnsCount;
      setProceedButtonsEnabled(this._selectedColumnsCount > 0);
    }
  }

  class PrimaryKeyWizMaxHashSizePage extends SQLAnyBaseWizardPageController
  {
    SQLAnyIntegerSpinner maxHashSizeSpinner;

    PrimaryKeyWizMaxHashSizePage(SCDialogSupport dialogSupport)
    throws SQLAnyException
    {
      super(dialogSupport, PrimaryKeyWizard.ICON_PKEY_WIZ, Support.getString("PKEY_WIZ_TITLE_MAX_HASH_SIZE"), Support.getString("PKEY_WIZ_DESCR_MAX_HASH_SIZE"), 16777280);
      // The spinner starts at the database's max hash size and is limited to the range 0 to 32.
      this.maxHashSizeSpinner = new SQLAnyIntegerSpinner(Integer.valueOf(_database.getMaxHashSize()).intValue(), 0, 32);
      SybLabel maxHashSizeLabel = new SybLabel(Support.getString("PKEY_WIZ_LBCM_MAX_HASH_SIZE"));
      maxHashSizeLabel.setLabelFor(this.maxHashSizeSpinner);

      this._panel.add(maxHashSizeLabel, 0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS_LAST, 0, 0);
      this._panel.add(this.maxHashSizeSpinner, 1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS_LAST, 0, 0);
      // The glue takes the spare space, which pushes the finish text in row 2 to the bottom.
      this._panel.add(Box.createGlue(), 0, 1, GridBagConstraints.REMAINDER, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        SQLAnyPanelConstants.INSETS_NONE);
      SybLabel finishTextLabel = new SybLabel(Support.getString("PKEY_WIZ_SENT_FINISH"));
      this._panel.add(finishTextLabel, 0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS_LAST, 0, 0);
    }

    public void enableComponents() {
      // Always enabled, because the spinner only allows values inside its range.
      setProceedButtonsEnabled(true);
    }

    public boolean deploy()
    {
      // Only the shared index changes here; the table is modified later, by the wizard's deploy.
      _index.setMaxHashSize(this.maxHashSizeSpinner.getIntValue());
      return true;
    }
  }
}
