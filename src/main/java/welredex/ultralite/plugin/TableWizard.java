/*
 * Runs a one-page modal wizard that asks for a new table's name and then adds that table to a
 * table set. showDialog builds the dialog support, installs a TableWizard controller with a single
 * name page, configures the dialog and renders it. If the controller cannot be built, it reports
 * the exception and returns false. The controller holds an empty Table for the database behind the
 * table set. The name page's verify writes the trimmed name into that Table, and deploy wraps it
 * in a TableBO, adds it to the set, selects it in the tree and focuses its editor. The page
 * listens to its text field, so the proceed buttons are enabled only while the trimmed name is
 * non-empty.
 */
package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybLabel;
import com.sybase.util.SybMultiLineLabel;

import welredex.ultralite.Database;
import welredex.ultralite.Table;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class TableWizard extends SQLAnyBaseWizardDialogController
{
    /**
     * Created once when the class is initialized and shared by every name page as the wizard
     * image.
     */
    private static final Icon WIZARD_ICON
        = SQLAnyImageLoader.getImageIcon("tablewiz", 1005);

    private TableSetBO _tableSetBO;
    private Database _database;
    /**
     * Created empty in the constructor, named by the page's verify, and wrapped and added to the
     * set by deploy.
     */
    private Table _table;

    /**
     * Returns the result of render, or false if building the controller throws; the database is
     * fetched only so the error handler can be given it.
     */
    static boolean showDialog(final Window w, final DatabaseBO databaseBO)
    {
        final SCDialogSupport scDialogSupport = Support.createDialogSupport(w);
        final Database db = databaseBO.getDatabase();

        try
        {
            // A page count of 1 matches the single page that the constructor places in the
            // controller array.
            scDialogSupport.setDialogController(
                new TableWizard(scDialogSupport, databaseBO.getTableSetBO(), 1));
        }
        catch (SQLAnyException e)
        {
            Support.handleSQLAnyException(w, e, db);
            return false;
        }

        scDialogSupport.setTitle(Support.getString("TABLE_WIZ_WINT_TABLE"));
        scDialogSupport.setResizable(true);
        scDialogSupport.setStandardButtons(true);
        scDialogSupport.setHelpButton(false);
        scDialogSupport.setModal(true);
        return scDialogSupport.render();
    }

    /**
     * pageCount sizes the page controller array and pageCounter fills it in order, so the count
     * must be at least the number of pages created here.
     */
    TableWizard(final SCDialogSupport scDialogSupport, final TableSetBO tableSetBO, int pageCount)
        throws SQLAnyException
    {
        super(scDialogSupport, new SCPageController[pageCount]);
        int pageCounter = 0;

        _tableSetBO = tableSetBO;
        // Reached through the table set's tables, so the new Table belongs to the same database as
        // the existing tables.
        _database = tableSetBO.getTables().getDatabase();
        _table = new Table(_database);

        _pageControllers[pageCounter++] = new TableWizNamePage(scDialogSupport);
    }

    /**
     * Relies on verify having already stored the name in _table; the new item is then found in the
     * tree by its display name.
     */
    public boolean deploy()
    {
        TableBO newTable = new TableBO(_tableSetBO, _table);

        _tableSetBO.addItem(newTable, true);

        try
        {
            _tableSetBO.selectTreeItem(newTable.getDisplayName());
            newTable.getTableEditorPanel().getTableEditor().requestFocus();
        }
        catch (SQLAnyException e)
        {
            // Reports the failure against the wizard's own dialog and returns false so the caller
            // knows the deploy step did not complete.
            Support.showSQLAnyException(getJDialog(), e);
            return false;
        }

        return true;
    }

    /**
     * Drops the references to the table set, database and table before the base class releases its
     * own resources.
     */
    public void releaseResources()
    {
        _tableSetBO = null;
        _database = null;
        _table = null;
        super.releaseResources();
    }

    class TableWizNamePage
        extends SQLAnyBaseWizardPageController
        implements DocumentListener
    {
        SybMultiLineLabel introTextMultiLineLabel = new SybMultiLineLabel();
        SQLAnyTextField nameTextField;

        TableWizNamePage(final SCDialogSupport scDialogSupport)
            throws SQLAnyException
        {
            super(scDialogSupport, WIZARD_ICON, Support.getString(
                                                          "TABLE_WIZ_TITLE_NAME"),
                                        Support.getString("TABLE_WIZ_DESCR_NAME"),
                  16777280);

            // Intro text sits in row 1, the label in row 2 and the field in row 3; the glue in row
            // 6 has a vertical weight of 1, so it takes up the extra height and keeps the controls
            // at the top.
            _panel.add(introTextMultiLineLabel, 1, 1, GridBagConstraints.REMAINDER, 1, 1, 0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS, 0, 0);

            nameTextField = new SQLAnyTextField();
            nameTextField.setPreferredWidth(400);

            SybLabel nameLabel = new SybLabel(Support.getString(
                "TABLE_WIZ_QUEM_NAME"));
            nameLabel.setLabelFor(nameTextField);

            _panel.add(nameLabel, 1, 2, GridBagConstraints.REMAINDER, 1, 0, 0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(nameTextField, 1, 3, GridBagConstraints.REMAINDER, 1, 1, 0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(Box.createGlue(), 1, 6, GridBagConstraints.REMAINDER, 1, 0, 1,
                       GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                       SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            _init();
        }

        private void _init()
            throws SQLAnyException
        {
            introTextMultiLineLabel.setText(Support.getString(
                "TABLE_WIZ_SENT_INTRO_TABLE"));
            // Registers the page as a listener on the field's document; releaseResources removes
            // it again.
            nameTextField.getDocument().addDocumentListener(this);
        }

        public void enableComponents()
        {
            // A name made only of whitespace counts as empty: "   " trims to length 0, so the
            // proceed buttons are disabled.
            setProceedButtonsEnabled(nameTextField.getText().trim().length() > 0);
        }

        /**
         * Checks the trimmed name against the existing items in the set. If the name is already
         * used, it shows an error, puts focus back in the field and returns false so the wizard
         * stays on the page. Only a name not found in the set is stored into _table.
         */
        public boolean verify()
        {
            String name = nameTextField.getText().trim();

            try
            {
                // A lookup failure is reported and also blocks proceeding, just like a duplicate
                // name.
                if (_tableSetBO.getItem(name) != null)
                {
                    Support.showError(getJDialog(), Support.getString(
                        "TABLE_ERRM_NAME_EXISTS_TABLE"));
                    nameTextField.requestFocusInWindow();
                    return false;
                }
            }
            catch (SQLAnyException e)
            {
                Support.showSQLAnyException(getJDialog(), e);
                return false;
            }
            _table.setName(name);
            return true;
        }

        public void releaseResources()
        {
            // Mirrors the registration in _init, so the document no longer holds a reference to
            // this page.
            nameTextField.getDocument().removeDocumentListener(this);
            super.releaseResources();
        }

        /**
         * Insert, remove and attribute changes all lead to the same check, so every edit of the
         * field updates the button state.
         */
        public void changedUpdate(DocumentEvent e)
        {
            enableComponents();
        }

        public void insertUpdate(DocumentEvent e)
        {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent e)
        {
            enableComponents();
        }
    }
}
