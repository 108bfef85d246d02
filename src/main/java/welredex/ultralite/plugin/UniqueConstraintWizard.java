/*
 * Runs a modal three-page wizard that creates a unique-constraint Index on one table: a name page,
 * a column selection page and a max hash size page. showDialog first checks that the table has a
 * column that is neither nullable nor long, and refuses to open otherwise. The pages are inner
 * classes that write into the shared _index field: verify sets the name and their deploy methods
 * set the columns and the max hash size. The wizard's own deploy creates the index, adds it to the
 * index set and refreshes the table when exactly one column was chosen. releaseResources clears
 * the shared fields before the base class cleans up.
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
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybLabel;
import com.sybase.util.SybMultiLineLabel;

import welredex.ultralite.Column;
import welredex.ultralite.Database;
import welredex.ultralite.Index;
import welredex.ultralite.IndexColumn;
import welredex.ultralite.Table;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class UniqueConstraintWizard extends SQLAnyBaseWizardDialogController {
  private static final Icon ICON_UNIQUE_WIZ = SQLAnyImageLoader.getImageIcon("uniquewiz", 1005);

  private IndexSetBO _indexSetBO;
  private TableBO _tableBO;
  private Table _table;
  private DatabaseBO _databaseBO;
  private Database _database;
  private Index _index;

  /**
   * Returns false at once after showing an error when no column qualifies, or when the items or
   * the wizard cannot be built; otherwise it returns what render() reports for the modal dialog.
   * One column that is not nullable and not long is enough to pass.
   */
  static boolean showDialog(Window parent, IndexSubSetBO indexSubSetBO)
  {
    boolean nonNullColumns = false;
    try
    {
      Iterator iterator = indexSubSetBO.getTableBO().getItems(2);

      while (iterator.hasNext()) {
        Column column = ((ColumnBO)iterator.next()).getColumn();

        if ((column.isNullAllowed()) || (column.isLong()))
          continue;
        nonNullColumns = true;
        break;
      }

      if (!nonNullColumns)
      {
        Support.showError(parent, 
          Support.getString("UNIQUE_ERRM_ALL_COLUMNS_ALLOW_NULLS")); return false;
      }
    }
    catch (SQLAnyException exception)
    {
      Support.handleSQLAnyException(parent, exception, 
        indexSubSetBO.
        getIndexSetBO().
        getIndexes().
        getDatabase());
      return false;
    }
    SCDialogSupport dialogSupport = Support.createDialogSupport(parent);

    try {
      dialogSupport.setDialogController(new UniqueConstraintWizard(dialogSupport, indexSubSetBO));
    }
    catch (SQLAnyException exception) {
      Support.handleSQLAnyException(parent, exception, 
        indexSubSetBO.
        getIndexSetBO().
        getIndexes().
        getDatabase());
      return false;
    }
    dialogSupport.setTitle(Support.getString("UNIQUE_WIZ_WINT"));
    dialogSupport.setResizable(true);
    dialogSupport.setStandardButtons(true);
    dialogSupport.setHelpButton(false);
    dialogSupport.setModal(true);

    return dialogSupport.render();
  }

  /**
   * The three page slots are filled in order: name, columns, hash size. The new index gets its
   * table name and unique-constraint type before any page runs, so the pages only add a name,
   * columns and a hash size.
   */
  private UniqueConstraintWizard(SCDialogSupport dialogSupport, IndexSubSetBO indexSubSetBO)
  throws SQLAnyException
  {
    super(dialogSupport, new SCPageController[3]);

    _indexSetBO = indexSubSetBO.
      getIndexSetBO();
    _tableBO = indexSubSetBO.getTableBO();
    _table = _tableBO.getTable();
    _databaseBO = _indexSetBO.
      getDatabaseBO();
    _database = _databaseBO.getDatabase();

    _index = new Index(_database);
    _index.setTableName(_table.getName());
    _index.setIndexType(Index.TYPE_UNIQUE_CONSTRAINT);

    this._pageControllers[0] = new UniqueConstraintWizNamePage(dialogSupport);
    this._pageControllers[1] = new UniqueConstraintWizColumnsPage(dialogSupport);
    this._pageControllers[2] = new UniqueConstraintWizMaxHashSizePage(dialogSupport);
  }

  /**
   * The single-column check is made before create(). A SQLException shows the create-failed
   * message over the dialog and returns false.
   */
  public boolean deploy()
  {
    boolean singleColumnAdded = false;
    try
    {
      singleColumnAdded = _index.getColumns(false).size() == 1;
      _index.create();
      _indexSetBO.addToAll(_index);

      if (singleColumnAdded)
      {
        _tableBO.refresh();
      }
      return true;
    }
    catch (SQLException exception)
    {
      Support.showSQLException(getJDialog(), exception, 
        Support.getString("UNIQUE_ERRM_CREATE_FAILED"));
    }return false;
  }

  /**
   * Clears the wizard's references before the base class releases its pages.
   */
  public void releaseResources()
  {
    _indexSetBO = null;
    _tableBO = null;
    _table = null;
    _databaseBO = null;
    _database = null;
    _index = null;

    super.releaseResources();
  }

  /**
   * The name page enables the proceed buttons only while the trimmed name is non-empty; a name of
   * only spaces keeps them disabled. It listens to its own text field's document for every change.
   */
  private class UniqueConstraintWizNamePage extends SQLAnyBaseWizardPageController
  implements DocumentListener
  {
    private SybMultiLineLabel _introTextMultiLineLabel = new SybMultiLineLabel(Support.getString("UNIQUE_WIZ_SENT_INTRO"));

    private SybLabel _nameTextLabel;
    private SQLAnyTextField _nameTextField;

    private UniqueConstraintWizNamePage(SCDialogSupport dialogSupport)
    throws SQLAnyException
    {
      super(dialogSupport, UniqueConstraintWizard.ICON_UNIQUE_WIZ, 
        Support.getString("UNIQUE_WIZ_TITLE_INTRO"), 
        Support.getString("UNIQUE_WIZ_DESCR_INTRO"));

      _panel.add(_introTextMultiLineLabel, 
        0, 
        0, 
        GridBagConstraints.REMAINDER, 
        1, 
        1.0D, 
        0.0D, 
        GridBagConstraints.WEST, 
        GridBagConstraints.HORIZONTAL, 
        SQLAnyPanelConstants.INSETS);

      this._nameTextField = new SQLAnyTextField();
      this._nameTextField.setPreferredWidth(500);
      this._nameTextLabel = new SybLabel(Support.getString("UNIQUE_WIZ_SNCM_NAME"));
      this._nameTextLabel.setLabelFor(this._nameTextField);
      _panel.add(this._nameTextLabel, 
        0, 
        1, 
        GridBagConstraints.REMAINDER, 
        1, 
        0.0D, 
        0.0D, 
        GridBagConstraints.WEST, 
        GridBagConstraints.NONE, 
        SQLAnyPanelConstants.INSETS);
      _panel.add(this._nameTextField, 
        0, 
        2, 
        GridBagConstraints.REMAINDER, 
        1, 
        1.0D, 
        0.0D, 
        GridBagConstraints.WEST, 
        GridBagConstraints.HORIZONTAL, 
        SQLAnyPanelConstants.INSETS);

      _panel.add(Box.createGlue(), 
        0, 
        3, 
        GridBagConstraints.REMAINDER, 
        1, 
        1.0D, 
        1.0D, 
        GridBagConstraints.CENTER, 
        GridBagConstraints.BOTH, 
        SQLAnyPanelConstants.INSETS_NONE);

      _init();
    }

    private void _init() {
      _nameTextField.
        getDocument().
        addDocumentListener(this);
    }

    public void enableComponents()
    {
      boolean enable = _nameTextField.getText().trim().length() > 0;

      setProceedButtonsEnabled(enable);
    }

    /**
     * Looks up the display name built from the trimmed name and the table name in the table's
     * index set. If an entry exists, it shows an error, returns focus to the field and stays on
     * the page. Only a name that passes is stored on _index.
     */
    public boolean verify()
    {
      String name = this._nameTextField.getText().trim();
      try
      {
        if (_tableBO.getIndexSetBO().
          getItem(
          IndexBO.getDisplayName(
          name, 
          _table.
          getName())) != null)
        {
          Support.showError(
            getJDialog(), 
            Support.getString("INDEX_ERRM_NAME_EXISTS"));
          this._nameTextField.requestFocusInWindow();
          return false;
        }
      }
      catch (SQLAnyException e) {
        Support.showSQLAnyException(getJDialog(), e);
        return false;
      }
      _index.setName(name);
      return true;
    }

    /**
     * Removes the document listener added in _init before the base class releases the page.
     */
    public void releaseResources()
    {
      _nameTextField.
        getDocument().
        removeDocumentListener(this);

      super.releaseResources();
    }

    public void changedUpdate(DocumentEvent documentEvent)
    {
      enableComponents();
    }

    public void insertUpdate(DocumentEvent documentEvent) {
      enableComponents();
    }

    public void removeUpdate(DocumentEvent documentEvent) {
      enableComponents();
    }
  }

  /**
   * The columns page counts the selected columns from the editor's change events and allows
   * proceeding only when at least one is chosen.
   */
  class UniqueConstraintWizColumnsPage extends SQLAnyBaseWizardPageController
    implements ULIndexChangeListener
  {
    private int _selectedColumnsCount = 0;

    ULIndexEditor editor;

    UniqueConstraintWizColumnsPage(SCDialogSupport dialogSupport)
    throws SQLAnyException
    {
      super(dialogSupport, UniqueConstraintWizard.ICON_UNIQUE_WIZ, Support.getString("UNIQUE_WIZ_TITLE_COLUMNS"), Support.getString("UNIQUE_WIZ_DESCR_COLUMNS"), 16777312);

      SybLabel qualifiedColumnsLabel = new SybLabel(Support.getString("UNIQUE_WIZ_QUEM_COLUMNS"));

      this.editor = new ULIndexEditor();
      this.editor.setPreferredSize(new Dimension(500, 200));

      this._panel.add(qualifiedColumnsLabel, 
        1, 
        0, 
        1, 
        1, 
        0.0D, 
        0.0D, 
        GridBagConstraints.WEST, 
        GridBagConstraints.NONE, 
        SQLAnyPanelConstants.INSETS, 
        0, 
        0);
      this._panel.add(this.editor, 
        1, 
        1, 
        1, 
        1, 
        1.0D, 
        1.0D, 
        GridBagConstraints.WEST, 
        GridBagConstraints.BOTH, 
        SQLAnyPanelConstants.INSETS_NONE, 
        0, 
        0);

      _init();
    }

    private void _init() throws SQLAnyException {
      this.editor.initialize(_databaseBO, 2);
      this.editor.addIndexChangeListener(this);
    }

    /**
     * The parent dialog is set before refresh so that errors from the editor can use it; then the
     * editor is loaded with the table's columns.
     */
    public void refresh()
    {
      try {
        this.editor.setParentDialog(getJDialog());
        this.editor.refresh(_tableBO);
      } catch (SQLAnyException e) {
        Support.showSQLAnyException(getJDialog(), e);
      }
    }

    public void enableComponents() {
      setProceedButtonsEnabled(this._selectedColumnsCount > 0);

      this.editor.enableComponents();
    }

    /**
     * Builds one IndexColumn per entry in the selected list, in list order. The sequence is the
     * list position from 0 and the column is ascending when its icon is ICON_ASCENDING; three
     * entries get sequences 0, 1 and 2. The resulting list replaces the index's columns.
     */
    public boolean deploy()
    {
      int numColumns = this.editor.selectedColumnsList.getItemCount();
      ArrayList columns = new ArrayList(numColumns);
      for (int i = 0; i < numColumns; i++) {
        SQLAnyIconTextData data = this.editor.selectedColumnsList.getValueAt(i);
        IndexColumn indexColumn = new IndexColumn(_database, _index);
        indexColumn.setName(data.text);
        indexColumn.setSequence((short)i);
        indexColumn.setAscending(data.icon == Constants.ICON_ASCENDING);
        columns.add(indexColumn);
      }
      _index.setColumns(columns);
      return true;
    }

    public void releaseResources()
    {
      this.editor.removeIndexChangeListener(this);
      super.releaseResources();
    }

    /**
     * The count comes from the event, so the buttons follow every add or remove in the editor.
     */
    public void valueChanged(ULIndexChangeEvent e) {
      this._selectedColumnsCount = e._selectedColumnsCount;
      setProceedButtonsEnabled(this._selectedColumnsCount > 0);
    }
  }

  /**
   * The final page takes the max hash size from a spinner that starts at the database's current
   * value and is bounded to 0 through 32.
   */
  class UniqueConstraintWizMaxHashSizePage extends SQLAnyBaseWizardPageController
  {
    SQLAnyIntegerSpinner maxHashSizeSpinner;

    UniqueConstraintWizMaxHashSizePage(SCDialogSupport dialogSupport)
    throws SQLAnyException
    {
      super(dialogSupport, UniqueConstraintWizard.ICON_UNIQUE_WIZ, Support.getString("UNIQUE_WIZ_TITLE_MAX_HASH_SIZE"), Support.getString("UNIQUE_WIZ_DESCR_MAX_HASH_SIZE"), 16777280);
      this.maxHashSizeSpinner = new SQLAnyIntegerSpinner(Integer.valueOf(_database.getMaxHashSize()).intValue(), 0, 32);
      SybLabel maxHashSizeLabel = new SybLabel(Support.getString("UNIQUE_WIZ_LBCM_MAX_HASH_SIZE"));
      maxHashSizeLabel.setLabelFor(this.maxHashSizeSpinner);

      this._panel.add(maxHashSizeLabel, 
        0, 
        0, 
        1, 
        1, 
        0.0D, 
        0.0D, 
        GridBagConstraints.WEST, 
        GridBagConstraints.NONE, 
        SQLAnyPanelConstants.INSETS_LAST, 
        0, 
        0);
      this._panel.add(this.maxHashSizeSpinner, 
        1, 
        0, 
        1, 
        1, 
        0.0D, 
        0.0D, 
        GridBagConstraints.WEST, 
        GridBagConstraints.NONE, 
        SQLAnyPanelConstants.INSETS_LAST, 
        0, 
        0);
      this._panel.add(Box.createGlue(), 
        0, 
        1, 
        GridBagConstraints.REMAINDER, 
        1, 
        1.0D, 
        1.0D, 
        GridBagConstraints.CENTER, 
        GridBagConstraints.BOTH, 
        SQLAnyPanelConstants.INSETS_NONE);
      SybLabel finishTextLabel = new SybLabel(
        Support.getString("UNIQUE_WIZ_SENT_FINISH"));
      this._panel.add(finishTextLabel, 
        0, 
        2, 
        1, 
        1, 
        0.0D, 
        0.0D, 
        GridBagConstraints.WEST, 
        GridBagConstraints.NONE, 
        SQLAnyPanelConstants.INSETS_LAST, 
        0, 
        0);
    }

    public void refresh()
    {
    }

    /**
     * Always lets the user proceed, since the spinner keeps its value within range.
     */
    public void enableComponents() {
      setProceedButtonsEnabled(true);
    }

    public boolean deploy()
    {
      // The spinner's value, held in numColumns, is copied onto the index as its max hash size.
      int numColumns = this.maxHashSizeSpinner.getIntValue();
      _index.setMaxHashSize(numColumns);
      return true;
    }

    public void releaseResources()
    {
      super.releaseResources();
    }
  }
}
