/*
 * Builds a three-page modal wizard that fills in one new SAArticle for a publication and creates
 * it when the wizard finishes. The outer class holds the publication, the article and the table
 * page, and the inner pages reach them directly. TablePage writes the chosen table and the trimmed
 * WHERE and SUBSCRIBE BY text into the article. ColumnsPage re-lists the columns of the table
 * chosen on TablePage each time it becomes active, then writes the chosen column names. The
 * summary page is handed the same article, and the wizard's deploy calls create on it, returning
 * false if that fails.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyList;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import welredex.sa.SAArticle;
import welredex.sa.SAColumn;
import welredex.sa.SAException;
import welredex.sa.SAPublication;
import welredex.sa.SATable;
import welredex.sa.SAUtils;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.Icon;

/**
 * Wizard that adds an article to a publication: the table (with the WHERE and SUBSCRIBE BY
 * restrictions of a log-scanning publication), then its columns, then the summary.
 */
public class ArticleWizard extends SQLAnyBaseWizardDialogController
{
    /**
     * Shows the wizard; the publication's articles tab shows the new article when the article set
     * reports it.
     */
    public static boolean showDialog(Window parent, SAPublication publication)
    {
        SCDialogSupport support = Support.createDialogSupport(parent);
        try
        {
            // The table page reads the database's tables and the publication's articles.
            support.setDialogController(new ArticleWizard(support, publication));
        }
        catch (SAException e)
        {
            // If building the wizard fails, the error is reported against the parent window and no
            // dialog is shown.
            Support.handleSAException(parent, e);
            return false;
        }
        support.setTitle(Support.getString("ARTICLE_WIZ_WINT"));
        support.setResizable(true);
        support.setStandardButtons(true);
        support.setHelpButton(false);
        support.setModal(true);
        // The caller gets render's result unchanged; this method does no refreshing of its own.
        return support.render();
    }

    protected ArticleWizard(SCDialogSupport support, SAPublication publication) throws SAException
    {
        // The array has one slot for each page: table, columns and summary, in that order.
        super(support, new SCPageController [3]);
        // _publication must be set before TablePage is built, because that page's constructor
        // reads the publication's articles and database.
        _publication = publication;
        // The article only exists in memory here; nothing reaches the database until deploy calls
        // create.
        _article = new SAArticle(publication.getDatabase(), publication);
        // The table page is also kept in its own field so that ColumnsPage can read the table
        // selected in its combo box.
        _pageControllers [0] = _tablePage = new TablePage(support);
        _pageControllers [1] = new ColumnsPage(support);
        // The summary page is given the whole page array and the article being built.
        _pageControllers [2] = new WizardSummaryPage(support, ICON_ARTICLE_WIZ, _pageControllers,
                                                     Support.getString("ARTICLE_WIZ_SENT_FINISH"), _article);
    }

    public boolean deploy()
    {
        try
        {
            // If create fails, the error is shown on the wizard's own dialog and false is
            // returned.
            _article.create();
        }
        catch (SAException e)
        {
            Support.showSAException(getJDialog(), e);
            return false;
        }
        return true;
    }

    public void releaseResources()
    {
        // The outer fields are cleared before the superclass releases the pages, so no page may
        // read them after this point.
        _publication = null;
        _article = null;
        _tablePage = null;
        super.releaseResources();
    }

    /**
     * Page that offers the tables not yet in the publication and, for a log-scanning publication,
     * the WHERE and SUBSCRIBE BY restrictions.
     */
    protected class TablePage extends SQLAnyBaseWizardPageController
    {
        protected TablePage(SCDialogSupport support) throws SAException
        {
            super(support, ICON_ARTICLE_WIZ, Support.getString("ARTICLE_WIZ_WIZT_TABLE"),
                  Support.getString("ARTICLE_WIZ_WIZD_TABLE"), 16777312);
            // Tables already in the publication are skipped by comparing display names. For
            // example, with articles named A and B and tables A, B and C, only C is offered.
            List<String> published = new ArrayList<String>();
            for (SAArticle article : _publication.getArticles())
                published.add(article.getDisplayName());
            for (SATable table : _publication.getDatabase().getTableSet().getObjects())
                if (!published.contains(table.getDisplayName()))
                    _tableComboBox.addItem(Support.createITU(table));
            SQLAnyLabel tableLabel = new SQLAnyLabel(Support.getString("ARTICLE_WIZ_QUEM_TABLE"));
            tableLabel.setLabelFor(_tableComboBox);
            _panel.add(tableLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_tableComboBox, 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // The restriction fields are added only for a LOGSCAN publication. Otherwise they stay
            // hidden and empty, and deploy writes empty strings for them.
            if (_publication.getSyncType() == SAPublication.SyncType.LOGSCAN)
            {
                SQLAnyLabel whereLabel = new SQLAnyLabel(Support.getString("ARTICLE_WIZ_LBCM_WHERE"));
                whereLabel.setLabelFor(_whereTextField);
                _panel.add(whereLabel, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                _panel.add(_whereTextField, 0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
                SQLAnyLabel subscribeByLabel = new SQLAnyLabel(Support.getString("ARTICLE_WIZ_LBCM_SUBSCRIBE_BY"));
                subscribeByLabel.setLabelFor(_subscribeByTextField);
                _panel.add(subscribeByLabel, 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                _panel.add(_subscribeByTextField, 0, 5, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            }
            // The glue in the last row takes the spare height, which keeps the fields above it at
            // the top.
            _panel.add(Box.createGlue(), 0, 6, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
        }

        public void enableComponents()
        {
            // If every table is already published, the combo box is empty and the wizard cannot
            // move past this page.
            setProceedButtonsEnabled(_tableComboBox.getSelectedUserData() != null);
        }

        public boolean deploy()
        {
            // This relies on a table being selected, which enableComponents requires before the
            // proceed buttons are enabled.
            SATable table = (SATable) _tableComboBox.getSelectedUserData();
            _article.setTableName(table.getName());
            _article.setTableOwner(table.getOwner());
            // Both values are trimmed, so text made only of spaces is stored as an empty string.
            _article.setWhereClause(_whereTextField.getText().trim());
            _article.setSubscribeByRestriction(_subscribeByTextField.getText().trim());
            return true;
        }

        public void releaseResources()
        {
            _tableComboBox = null;
            _whereTextField = null;
            _subscribeByTextField = null;
            super.releaseResources();
        }

        protected SQLAnyComboBox<SQLAnyIconTextUserData> _tableComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
        protected SQLAnyTextField _whereTextField = new SQLAnyTextField();
        protected SQLAnyTextField _subscribeByTextField = new SQLAnyTextField();
    }

    /**
     * Page that lists the columns of the table, all chosen at first; an article of all the
     * columns names none.
     */
    protected class ColumnsPage extends SQLAnyBaseWizardPageController
    {
        protected ColumnsPage(SCDialogSupport support)
        {
            super(support, ICON_ARTICLE_WIZ, Support.getString("ARTICLE_WIZ_WIZT_COLUMNS"),
                  Support.getString("ARTICLE_WIZ_WIZD_COLUMNS"), 16777312);
            // This only sets the starting size; the list scroll pane also grows with the page.
            _columnList.getScrollPane().setPreferredSize(new Dimension(500, 200));
            SQLAnyLabel columnsLabel = new SQLAnyLabel(Support.getString("ARTICLE_WIZ_SNTM_COLUMNS"));
            columnsLabel.setLabelFor(_columnList);
            _panel.add(columnsLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_columnList.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
        }

        public boolean onSetActive()
        {
            // The table may have changed on the table page.
            setRefresh();
            return super.onSetActive();
        }

        public void refresh()
        {
            // The list is cleared first so that returning after picking another table doesn't mix
            // in the columns of both tables.
            _columnList.clear();
            try
            {
                // This reads the selection on the table page directly and casts it, so a table
                // must be selected there.
                for (SAColumn column : ((SATable) _tablePage._tableComboBox.getSelectedUserData()).getColumns())
                    _columnList.addItem(Support.createITU(column));
            }
            catch (SAException e)
            {
                // If reading the columns fails, the error is shown and the list keeps any columns
                // added before the failure.
                Support.showSAException(getJDialog(), e);
            }
            // Every listed column starts out chosen. For example, with five columns the indices 0
            // to 4 are selected.
            _columnList.setSelectionInterval(0, _columnList.getItemCount() - 1);
        }

        public boolean verify()
        {
            // At least one column must stay chosen; otherwise an error is shown and focus returns
            // to the list.
            if (_columnList.getSelectedIndices().length > 0)
            {
                return true;
            }
            Support.showError(getJDialog(), Support.getString("ARTICLE_ERRM_NO_COLUMNS"));
            _columnList.requestFocusInWindow();
            return false;
        }

        public boolean deploy()
        {
            List<String> columnNames = new ArrayList<String>();
            int[] selected = _columnList.getSelectedIndices();
            // Names are written only when some columns are left out. Choosing 2 of 4 columns
            // stores those 2 names, while choosing all 4 stores an empty list.
            if (selected.length < _columnList.getItemCount())
                for (int i : selected)
                    columnNames.add(_columnList.getTextAt(i));
            // setColumnNames is called in both cases, so the empty list is what marks an article
            // of all columns.
            _article.setColumnNames(columnNames);
            return true;
        }

        public void releaseResources()
        {
            _columnList = null;
            super.releaseResources();
        }

        protected SQLAnyList<SQLAnyIconTextUserData> _columnList = new SQLAnyList<SQLAnyIconTextUserData>();
    }

    /**
     * One icon, loaded when the class loads, is shared by the three pages of every instance.
     */
    protected final static Icon ICON_ARTICLE_WIZ = SAUtils.getWizardIcon("articlewiz");
    protected SAPublication _publication;
    protected SAArticle _article;
    protected TablePage _tablePage;
}
