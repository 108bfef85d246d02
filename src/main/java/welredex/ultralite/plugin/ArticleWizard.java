/*
 * Builds a modal two-page wizard that adds one article to a publication. The first page lists the
 * database's tables that no article of the publication uses yet, and the second takes an optional
 * WHERE clause. Both pages write into the one shared Article held by the wizard, and the wizard's
 * deploy creates that article in the database and adds its node to the publication's node. If the
 * table list cannot be read while the wizard is built, showDialog reports the error and returns
 * false without showing the dialog.
 */
package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyIconTextData;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.util.SybLabel;
import com.sybase.util.SybMultiLineLabel;

import welredex.ultralite.Article;
import welredex.ultralite.Database;
import welredex.ultralite.Publication;
import welredex.ultralite.TableSet;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.sql.SQLException;
import java.util.HashSet;

import javax.swing.Box;
import javax.swing.Icon;

/**
 * Two-page wizard (table, WHERE clause) that adds an article to a publication when the wizard
 * finishes.
 */
class ArticleWizard extends SQLAnyBaseWizardDialogController
{
    private static final Icon ICON_PUB_WIZ = SQLAnyImageLoader.getImageIcon("publicationwiz", 1005);

    private PublicationBO _publicationBO;
    private Publication _publication;
    private Database _database;
    private Article _article;

    /**
     * Returns the result of render, or false when building the wizard throws, in which case the
     * dialog never appears.
     */
    static boolean showDialog(Window parent, PublicationBO publicationBO)
    {
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        try {
            dialogSupport.setDialogController(new ArticleWizard(dialogSupport, publicationBO));
        }
        catch (SQLException e) {
            // The exception comes from the constructor, where the table page reads the
            // publication's articles and the database's tables, so the message names a failed set
            // load.
            Support.handleSQLException(parent, e, publicationBO.getPublication().getDatabase(),
                Support.getString("ARTICLE_ERRM_LOAD_SET_FAILED"));
            return false;
        }
        dialogSupport.setTitle(Support.getString("ARTICLE_WIZ_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);

        return dialogSupport.render();
    }

    private ArticleWizard(SCDialogSupport dialogSupport, PublicationBO publicationBO) throws SQLException
    {
        // The array has one slot per page; slot order is page order, and the constructor fills
        // both slots below.
        super(dialogSupport, new SCPageController[2]);

        // These fields must be set before the page controllers are built, because the table page's
        // constructor reads _publication and _database.
        _publicationBO = publicationBO;
        _publication = publicationBO.getPublication();
        _database = _publication.getDatabase();
        // The article starts empty; the table page sets its table name and the WHERE page its
        // clause.
        _article = new Article(_database, _publication);

        _pageControllers[0] = new ArticleWizTablePage(dialogSupport);
        _pageControllers[1] = new ArticleWizWherePage(dialogSupport);
    }

    /**
     * Creates the article and adds it to the publication. If creation fails, the error is shown
     * and false keeps the wizard open.
     */
    public boolean deploy()
    {
        try {
            // The article is created in the database before its node is added, so a failed create
            // leaves the publication's node unchanged.
            _article.create();
            ArticleBO articleBO = new ArticleBO(_publicationBO, _article);
            _publicationBO.addItem(articleBO, true, true);
            return true;
        }
        catch (SQLException e) {
            Support.showSQLException(getJDialog(), e, Support.getString("ARTICLE_ERRM_CREATE_FAILED"));
            return false;
        }
    }

    public void releaseResources()
    {
        // Clearing the references lets the publication and database objects be collected once the
        // dialog is gone.
        _publicationBO = null;
        _publication = null;
        _database = null;
        _article = null;
        super.releaseResources();
    }

    private class ArticleWizTablePage extends SQLAnyBaseWizardPageController
    {
        private SQLAnyComboBox<SQLAnyIconTextData> _tableComboBox;

        /**
         * Lists the tables that have no article in the publication yet.
         */
        private ArticleWizTablePage(SCDialogSupport dialogSupport) throws SQLException
        {
            super(dialogSupport, ICON_PUB_WIZ, Support.getString("ARTICLE_WIZ_TITLE_TABLE"), Support.getString("ARTICLE_WIZ_DESCR_TABLE"));

            _panel.add(new SybMultiLineLabel(Support.getString("ARTICLE_WIZ_SENT_INTRO")), 0, 0, GridBagConstraints.REMAINDER, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            _tableComboBox = new SQLAnyComboBox<SQLAnyIconTextData>();
            SybLabel tableLabel = new SybLabel(Support.getString("ARTICLE_WIZ_QUEM_TABLE"));
            tableLabel.setLabelFor(_tableComboBox);
            _panel.add(tableLabel, 0, 1, GridBagConstraints.REMAINDER, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_tableComboBox, 0, 2, GridBagConstraints.REMAINDER, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(), 0, 3, GridBagConstraints.REMAINDER, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);

            // Names of the tables already used by this publication's articles; a table whose name
            // is in this set is left out of the combo box.
            HashSet<String> usedTables = new HashSet<String>();
            for (Article article : _publication.getArticles(false)) {
                usedTables.add(article.getTableName());
            }
            TableSet tables = _database.getTables();
            // The cursor must be opened before hasNext and next are called, and the finally block
            // closes it even when reading a table throws.
            tables.open();
            try {
                while (tables.hasNext()) {
                    String tableName = tables.next().getName();
                    if (!usedTables.contains(tableName)) {
                        _tableComboBox.addItem(new SQLAnyIconTextData(Constants.ICON_TABLE, tableName));
                    }
                }
            }
            finally {
                tables.close();
            }
        }

        public void enableComponents()
        {
            // Proceeding needs a selected table, which also keeps verify from reading a null
            // selection.
            setProceedButtonsEnabled(_tableComboBox.getSelectedItem() != null);
        }

        public boolean verify()
        {
            // The selected item's text is the table name added at construction, so it matches a
            // name from the table set.
            _article.setTableName(((SQLAnyIconTextData)_tableComboBox.getSelectedItem()).text);
            return true;
        }
    }

    private class ArticleWizWherePage extends SQLAnyBaseWizardPageController
    {
        private SQLAnyTextArea _whereClauseTextArea;

        private ArticleWizWherePage(SCDialogSupport dialogSupport)
        {
            // This constructor takes one more argument than the table page's, the number passed
            // last.
            super(dialogSupport, ICON_PUB_WIZ, Support.getString("ARTICLE_WIZ_TITLE_WHERE"), Support.getString("ARTICLE_WIZ_DESCR_WHERE"), 16777280);

            _whereClauseTextArea = new SQLAnyTextArea();
            // A preferred size of 400 by 150 pixels keeps the scroll pane from collapsing in the
            // grid layout.
            _whereClauseTextArea.getScrollPane().setPreferredSize(new Dimension(400, 150));
            SybLabel whereClauseLabel = new SybLabel(Support.getString("ARTICLE_WIZ_SNTM_WHERE_CLAUSE"));
            whereClauseLabel.setLabelFor(_whereClauseTextArea);
            _panel.add(whereClauseLabel, 0, 0, GridBagConstraints.REMAINDER, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_whereClauseTextArea.getScrollPane(), 0, 1, GridBagConstraints.REMAINDER, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            _panel.add(new SybLabel(Support.getString("ARTICLE_WIZ_SENT_FINISH")), 0, 2, GridBagConstraints.REMAINDER, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_WIZARD_FINISH);
        }

        /**
         * An empty WHERE clause makes the article the whole table.
         */
        public boolean deploy()
        {
            // The text is trimmed first, so an entry of only spaces, such as "   ", becomes "" and
            // is stored as null like an empty entry.
            String whereClause = _whereClauseTextArea.getText().trim();
            _article.setWhereClause(whereClause.length() > 0 ? whereClause : null);
            return true;
        }
    }
}
