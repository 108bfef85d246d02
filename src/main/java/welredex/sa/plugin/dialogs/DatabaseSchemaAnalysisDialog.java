/*
 * Loads schema-analysis recommendations from a file, shows them in a modal dialog with a table and
 * a details pane, lets the user delete entries, and offers to save when the dialog is closed.
 * showDialog loads the list and gives up early on an empty list or a load error; otherwise it
 * builds this controller, whose single DialogPage lays out the widgets and fills the table. A
 * table selection change drives _updateDetails, which switches between an instructions label and
 * the subject, description and script widgets. Deleting a row sets the outer _needsSaving flag,
 * and both deploy and cancel pass through _saveIfRequired. That method prompts, asks for a path
 * when the file is new, and writes the remaining rows back through SASchemaAnalysis.save.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.central.editor.Parser;
import com.sybase.central.editor.PlainParser;
import com.sybase.central.editor.WsqlParser;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyCheckTable;
import com.sybase.sqlanywhere.util.SQLAnyEditor;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.util.SybButton;
import com.sybase.util.SybTextArea;

import welredex.sa.SAException;
import welredex.sa.SASchemaAnalysis;
import welredex.sa.plugin.Support;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

public class DatabaseSchemaAnalysisDialog extends SQLAnyBaseDialogController {
    /**
     * This method displays the Database Schema Analysis dialog.
     *
     * @param window           the parent window of this dialog
     * @param file             the recommendations file
     * @param defaultNewFileName   the Database Schema Analysis default new file name
     *
     * @return true if the user selected OK, false otherwise
     */
    public static boolean showDialog(Window window, File file, String defaultNewFileName) {

        List<SASchemaAnalysis.Recommendation>   recommendations;
        SCDialogSupport                         dialogSupport;

        try {
            // The file is loaded before any dialog is built, so an empty list only shows an
            // information message and returns false; the dialog never opens.
            if((recommendations = SASchemaAnalysis.load(file)).isEmpty()) {
                Support.showInfo(Support.getString("DATABASE_SCHEMA_ANALYSIS_DLG_INFO_NO_RECOMMENDATIONS"));
                return false;
            }
        }catch(SAException e) {
            // A load failure is reported against the caller's window, and false is returned
            // without showing the dialog.
            Support.showSAException(window, e);
            return false;
        }

        dialogSupport = Support.createDialogSupport(window);
        // The constructor builds the page immediately, and the page reads the recommendations, so
        // the list must be loaded before this call.
        dialogSupport.setDialogController(new DatabaseSchemaAnalysisDialog(dialogSupport, file, defaultNewFileName, recommendations));
        // A non-null default name marks the file as not yet saved, so the title shows the untitled
        // string instead of the file's path.
        dialogSupport.setTitle(MessageText.format(
            Support.getString("DATABASE_SCHEMA_ANALYSIS_DLG_WINT"),
            new Object[] {
                (defaultNewFileName != null) ? Support.getString("WINT_UNTITLED") : file.getAbsolutePath()
            }
        ));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);
        // Blocks because the dialog is modal, and returns the result reported by the dialog
        // support.
        return dialogSupport.render();
    }

    /**
     * Creates a new instance of this class.
     *
     * @param dialogSupport       the parent dialog support instance of this controller
     * @param file                the recommendations file
     * @param defaultNewFileName  the Database Schema Analysis default new file name, this is null if it is an existing file
     * @param recommendations     the list of recommendations
     */
    protected DatabaseSchemaAnalysisDialog(
        SCDialogSupport                             dialogSupport,
        File                                        file,
        String                                      defaultNewFileName,
        List<SASchemaAnalysis.Recommendation> recommendations
    ) {
        // A one-slot page array is passed up; the slot is filled with the single DialogPage at the
        // end of this constructor.
        super(dialogSupport, new SCPageController[1]);

        _file = file;
        _defaultNewFileName = defaultNewFileName;
        _recommendations = recommendations;
        // A new file starts out needing a save, so closing prompts even when nothing was deleted;
        // an existing file only prompts after a deletion.
        _isNew = _needsSaving = (defaultNewFileName != null);
        _pageControllers[0] = _page = new DialogPage(dialogSupport);
    }

    /**
     * @see com.sybase.central.SCDialogController#deploy()
     */
    public boolean deploy() {
        // OK follows the same save path as cancel, so a cancelled prompt or a failed save makes
        // this return false.
        return(_page._saveIfRequired());
    }

    /**
     * @see com.sybase.central.SCDialogController#cancel()
     */
    public boolean cancel() {
        return(_page._saveIfRequired());
    }

    /**
     * @see com.sybase.central.SCController#releaseResources()
     */
    public void releaseResources() {
        // Drops references to the file, list and page before the base class releases its own
        // resources.
        _file = null;
        _defaultNewFileName = null;
        _recommendations = null;
        _page = null;
        super.releaseResources();
    }

    /**
     * The single page in this dialog.
     */
    protected class DialogPage extends SQLAnyBasePageController implements ListSelectionListener, ActionListener {
        /**
         * Creates a new instance of this class.
         *
         * @param dialogSupport  the dialog support instance
         */
        protected DialogPage(SCDialogSupport dialogSupport) {
            // Lays the widgets out in grid rows: label, then table with the Delete button beside
            // it, then the detail rows below. The table already exists here because the instance
            // initializer runs before this body.
            super(dialogSupport);

            _recommendationsTable.getScrollPane().setPreferredSize(new Dimension(600, 200));
            _recommendationsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Column 1 holds SQLAnyIconTextUserData, and this renderer draws only its icon.
            _recommendationsTable.getColumnModel().getColumn(1).setCellRenderer(new CustomCellRenderer());
            _recommendationsTextLabel = new SQLAnyLabel(Support.getString("DATABASE_SCHEMA_ANALYSIS_DLG_LBCM_RECOMMENDATIONS"));
            _recommendationsTextLabel.setLabelFor(_recommendationsTable);
            _panel.add(_recommendationsTextLabel, 0, 0, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(
                _recommendationsTable.getScrollPane(), 0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _deleteButton = new SybButton(Support.getString("DATABASE_SCHEMA_ANALYSIS_DLG_BTTN_DELETE"));
            _panel.add(_deleteButton, 1, 1, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _instructionsLabel = new SQLAnyLabel(Support.getString(
                "DATABASE_SCHEMA_ANALYSIS_DLG_SENT_SELECT_TO_VIEW_DETAILS"));
            _instructionsLabel.setHorizontalAlignment(SwingConstants.CENTER);
            // Shares grid row 3 with the subject label added next; _updateDetails makes exactly
            // one of them visible, so they never show together.
            _panel.add(_instructionsLabel, 0, 3, 0, 0, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            _subjectTextLabel = new SQLAnyLabel(Support.getString("DATABASE_SCHEMA_ANALYSIS_DLG_LABC_SUBJECT"));
            _subjectMultiLineLabel = new SQLAnyMultiLineLabel();
            _panel.add(_subjectTextLabel, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_subjectMultiLineLabel, 0, 4, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _descriptionTextLabel = new SQLAnyLabel(Support.getString("DATABASE_SCHEMA_ANALYSIS_DLG_LABC_DESCRIPTION"));
            _descriptionTextArea = new CustomTextArea();
            _panel.add(_descriptionTextLabel, 0, 5, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_descriptionTextArea._scrollPane, 0, 6, 0, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _detailsTextLabel = new SQLAnyLabel();
            _detailsEditor = new SQLAnyEditor();
            _detailsEditor.setEditable(false);
            _detailsEditor.setLineWrap(true);
            _detailsEditor.getScrollPane().setPreferredSize(new Dimension(600, 200));
            _panel.add(_detailsTextLabel, 0, 7, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_detailsEditor.getScrollPane(), 0, 8, 0, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            // Must run last, because it fills and selects rows and then refreshes widgets that are
            // created above.
            _init();
        }

        /**
         * Initializes this class.
         */
        protected void _init() {
            boolean infoRecommendation;

            // Each row holds the index, an icon/text cell carrying the recommendation itself as
            // user data, and the subject. _updateDetails and _save read the recommendation back
            // from column 1. INFO entries get the information icon, and every other type gets the
            // warning icon.
            for(SASchemaAnalysis.Recommendation rec : _recommendations) {
                _recommendationsTable.addRow(new Object[] {
                    rec.index,
                    new SQLAnyIconTextUserData(
                        (infoRecommendation = (rec.type == SASchemaAnalysis.Recommendation.Type.INFO)) ?
                            ICON_INFORMATION : ICON_WARNING,
                        infoRecommendation ? "i" : "w", rec
                    ),
                    rec.subject
                });
            }
            _recommendationsTable.setColumnWidthToFit(0);
            _recommendationsTable.setColumnWidthToFit(1);
            // Sorts by the index column, so the first selected row is the lowest-numbered entry in
            // that sort.
            _recommendationsTable.setSortColumn(0);
            // The first row is selected before the listener is attached at the next lines, so the
            // details are refreshed explicitly here; with an empty table the instructions label
            // shows instead.
            _recommendationsTable.selectRow(0);
            _updateDetails();
            _recommendationsTable.addListSelectionListener(this);
            // Pressing Delete while the table has focus sends an action with command ACTN_DELETE
            // to actionPerformed, the same path the Delete button uses.
            _recommendationsTable.registerKeyboardAction(
                this, ACTN_DELETE, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);
            _deleteButton.addActionListener(this);
        }

        /**
         * @see com.sybase.central.SCController#enableComponents()
         */
        public void enableComponents() {
            // The Delete button is enabled only while a row is selected; -1 means no selection.
            _deleteButton.setEnabled(_recommendationsTable.getSelectedRow() != -1);
        }

        /**
         * Updates the details section with the details of the select recommendation, if any.
         */
        protected void _updateDetails() {
            Parser rec;
            String label;
            boolean visible;
            SASchemaAnalysis.Recommendation selectedRecommendation;
            int row = _recommendationsTable.getSelectedRow();

            // With no selection, only the instructions are shown and every detail widget is
            // hidden; with a selection it is the reverse.
            _instructionsLabel.setVisible(!(visible = (row != -1)));
            _subjectTextLabel.setVisible(visible);
            _subjectMultiLineLabel.setVisible(visible);
            _descriptionTextLabel.setVisible(visible);
            _descriptionTextArea._scrollPane.setVisible(visible);
            _detailsTextLabel.setVisible(visible);
            _detailsEditor.getScrollPane().setVisible(visible);
            if(row == -1)
                return;
            // Column 1's user data is the Recommendation object stored by _init, not the displayed
            // text.
            selectedRecommendation = (SASchemaAnalysis.Recommendation)_recommendationsTable.getUserDataAt(row, 1);
            _subjectMultiLineLabel.setText(selectedRecommendation.subject);
            _descriptionTextArea.setText(selectedRecommendation.description);
            // Resets the caret so a long description is shown from its top instead of where the
            // previous text left the caret.
            _descriptionTextArea.setCaretPosition(0);
            // The script type picks the heading and the editor parser: SQL scripts get WsqlParser,
            // while commands and plain details both use PlainParser. Any other value throws an
            // AssertionError.
            switch(selectedRecommendation.scriptType) {
                case SQL:
                    label = Support.getString("DATABASE_SCHEMA_ANALYSIS_DLG_LABC_SQL");
                    rec = WsqlParser.getInstance();
                break;
                case CMDS:
                    label = Support.getString("DATABASE_SCHEMA_ANALYSIS_DLG_LABC_COMMANDS");
                    rec = PlainParser.getInstance();
                break;
                case DETAILS:
                    label = Support.getString("DATABASE_SCHEMA_ANALYSIS_DLG_LABC_DETAILS");
                    rec = PlainParser.getInstance();
                break;
                default:
                    throw new AssertionError("Unexpected script type: " + selectedRecommendation.scriptType);
            }
            _detailsTextLabel.setText(label);
            _detailsEditor.setEditorType(rec);
            _detailsEditor.setText(selectedRecommendation.script);
        }

        /**
         * Deletes the selected recommendation, if any.
         */
        protected void _deleteRecommendation() {
            int row = _recommendationsTable.getSelectedRow();

            if(row == -1)
                return;
            // Only the table row is removed; _recommendations is left as it is, and _save rebuilds
            // the list from the table rows.
            _recommendationsTable.removeRow(row);
            // Marks the list as changed so that closing the dialog triggers the save prompt.
            _needsSaving = true;
        }

        /**
         * If the recommendations list has changed, ask the user if he wants to save this file. If
         * he replies in affirmative this method also performs the task.
         *
         * @return true if no saving was needed, the user declined to save or the list was successfully saved, false otherwise
         */
        protected boolean _saveIfRequired() {
            // Returns true without prompting when nothing changed and the file is not new.
            if(!_needsSaving)
                return true;
            // A new file is asked about as a new save, and an existing one as saving changes.
            switch(Support.showQuestionYesNoCancel(Support.getString(
                _isNew ? "DATABASE_SCHEMA_ANALYSIS_DLG_QUES_SAVE_NEW" : "DATABASE_SCHEMA_ANALYSIS_DLG_QUES_SAVE_CHANGES"
            ))) {
                // Yes falls through to _save; No returns true, discarding changes; any other
                // answer, such as Cancel or closing the prompt, returns false.
                case JOptionPane.YES_OPTION:  break;
                case JOptionPane.NO_OPTION:  return true;
                default: return false;
            }
            return _save();
        }

        /**
         * Saves the list of recommendations to a file.
         *
         * @return true if the recommendations list was successfully saved to a file, false otherwise
         */
        protected boolean _save() {
            String filePath;

            // A new file needs a path first. If the browser returns null or an empty string, false
            // is returned and _file is left unchanged.
            if(_isNew) {
                if((filePath = Support.browseForNewFile(
                    Support.getViewerFrame(), SQLAnySupport.getString("FILECHOOSER_DLG_WINT_BROWSE"),
                    null, _defaultNewFileName, 68719476736L, true
                )) == null || filePath.isEmpty())
                    return false;
                // The chosen path replaces _file, so the save below writes there.
                _file = new File(filePath);
            }

            List<SASchemaAnalysis.Recommendation> recommendations = new ArrayList<>();

            // The saved list is rebuilt from the table's current rows, so deleted entries are left
            // out and the order is the one getUserDataAt reports.
            for(int i = 0, rowCount = _recommendationsTable.getRowCount(); i < rowCount; i++) {
                recommendations.add((SASchemaAnalysis.Recommendation)_recommendationsTable.getUserDataAt(
                    i, 1
                ));
            }

            try {
                SASchemaAnalysis.save(recommendations, _file);
                return true;
            } catch(SAException e) {
                // A write failure is shown over this dialog and reported as false, so the caller's
                // save path also yields false.
                Support.showSAException(getJDialog(), e);
                return false;
            }
        }

        /**
         * This method is invoked when this page has been made active.
         *
         * @see com.sybase.central.SCPageController#onSetActive()
         */
        public boolean onSetActive() {
            // Standard buttons 1 and 2 are taken as OK and Cancel. OK is relabelled to Close and
            // given a real Close button's preferred size, Cancel is hidden, and the dialog is
            // re-packed to fit.
            JButton okButton     = _dialogSupport.getStandardButtonById(1);
            JButton cancelButton = _dialogSupport.getStandardButtonById(2);

            okButton.setText(CLOSE_BUTTON_TEXT);
            cancelButton.setVisible(false);
            okButton.setPreferredSize(CLOSE_BUTTON_PREFERRED_SIZE);
            getJDialog().pack();
            return super.onSetActive();
        }

        /**
         * @see com.sybase.central.SCPageController#showHelp()
         */
        public void showHelp() {
            Support.showHelpIndex("HELP_SA_DATABASE_SCHEMA_ANALYSIS_DLG", _dialogSupport);
        }

        /**
         * @see com.sybase.central.SCController#releaseResources()
         */
        public void releaseResources() {
            // Detaches the selection listener, Delete-key action and button listener registered in
            // _init before the table is destroyed.
            _recommendationsTable.removeListSelectionListener(this);
            _recommendationsTable.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
            _deleteButton.removeActionListener(this);
            _recommendationsTable.destroy();
            _recommendationsTextLabel = null;
            _recommendationsTable = null;
            _subjectTextLabel = null;
            _subjectMultiLineLabel = null;
            _descriptionTextLabel = null;
            _descriptionTextArea = null;
            _detailsTextLabel = null;
            _detailsEditor = null;
            super.releaseResources();
        }

        /**
         * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
         */
        public void valueChanged(ListSelectionEvent e) {
            // Only events from the table's selection model refresh the details, while the Delete
            // button state is updated on every event.
            if(e.getSource() == _recommendationsTable.getSelectionModel())
                _updateDetails();
            enableComponents();
        }

        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e) {
            Object src;

            // A Delete button click, or a table action whose command equals ACTN_DELETE, removes
            // the selected row; other actions are ignored.
            if(((src = e.getSource()) == _deleteButton) ||
                ((src == _recommendationsTable) && (e.getActionCommand().equals(ACTN_DELETE))))
                _deleteRecommendation();
        }

        protected SQLAnyLabel      _recommendationsTextLabel;
        protected SQLAnyTable      _recommendationsTable;
        protected SybButton        _deleteButton;
        protected SQLAnyLabel      _instructionsLabel;
        protected SQLAnyLabel      _subjectTextLabel;
        protected SQLAnyMultiLineLabel _subjectMultiLineLabel;
        protected SQLAnyLabel      _descriptionTextLabel;
        protected CustomTextArea   _descriptionTextArea;
        protected SQLAnyLabel      _detailsTextLabel;
        protected SQLAnyEditor     _detailsEditor;
        protected int              _lastSelectedRow;

        {
            // Instance initializer that creates the three-column check table (number declared as
            // Integer, type, subject); it runs before the constructor body that configures the
            // table.
            _recommendationsTable = new SQLAnyCheckTable(new SQLAnyTableColumnInfo[] {
                new SQLAnyTableColumnInfo(
                    Support.getString("TBLH_RECOMMENDATION_NUMBER"),
                    Support.getString("TBLH_RECOMMENDATION_NUMBER_TTIP"), Integer.class
                ),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_TYPE"), Support.getString("TBLH_TYPE_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_SUBJECT"), Support.getString("TBLH_SUBJECT_TTIP"))
            });
        }
    }

    /**
     * A custom label to display a multi line string.
     */
    protected static class CustomTextArea extends SybTextArea {
        /**
         * Creates a new instance of this class.
         */
        protected CustomTextArea() {
            // Four blank lines with DEFAULT_ROW_COUNT rows and 30 columns give a preferred size of
            // four lines. Disabled, read-only, word-wrapped and using a plain label's font and
            // colors, the area reads as a multi-line label.
            super(" \n \n \n ", DEFAULT_ROW_COUNT, 30);
            setTabMovesFocus(false);
            setEnabled(false);
            setEditable(false);
            setLineWrap(true);
            setWrapStyleWord(true);
            setFont(DUMMY_LABEL.getFont());
            setDisabledTextColor(DUMMY_LABEL.getForeground());
            setBackground(DUMMY_LABEL.getBackground());
            setOpaque(false);
            // The area is wrapped in a borderless, transparent scroll pane that the page adds to
            // the layout in its place.
            _scrollPane = new JScrollPane(this);
            _scrollPane.setBorder(BorderFactory.createEmptyBorder());
            _scrollPane.getViewport().setOpaque(false);
            _scrollPane.setOpaque(false);
            // The scroll pane's height is the area's preferred height plus 2, so four lines fit.
            _scrollPane.setPreferredSize(new Dimension(this.getPreferredSize().width, getPreferredSize().height + 2));
        }

        /**
         * Never shown; it only supplies the default label font, foreground and background copied
         * above.
         */
        protected final static JLabel DUMMY_LABEL = new JLabel();
        protected JScrollPane     _scrollPane;
        protected final static int DEFAULT_ROW_COUNT = 4;
    };

    /**
     * The cell renderer to display the info or warning icon.
     *
     */
    protected static class CustomCellRenderer extends DefaultTableCellRenderer {
        /**
         * Lets the default renderer set colors and selection, then adjusts only type-column cells.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
            Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // For column 1 the value is assumed to be SQLAnyIconTextUserData. The icon is kept,
            // while the text and tooltip are cleared so only the icon is drawn.
            if((column == 1) && (component instanceof JLabel)) {
                JLabel label = (JLabel)component;

                label.setIcon(((SQLAnyIconTextUserData)value).getIcon());
                label.setText(null);
                label.setToolTipText(null);
            }
            return component;
        }
    }

    /**
     * CLOSE_BUTTON_PREFERRED_SIZE comes from a throwaway button with the Close text, so the
     * relabelled OK button gets the same size.
     */
    protected static final String CLOSE_BUTTON_TEXT = Support.getString("BTTN_CLOSE");
    protected static final Dimension CLOSE_BUTTON_PREFERRED_SIZE = (new SybButton(CLOSE_BUTTON_TEXT)).
        getPreferredSize();
    /**
     * Action command given to the Delete-key binding and checked in actionPerformed.
     */
    protected static final String ACTN_DELETE = "0";

    /**
     * Information icon for INFO rows and warning icon for all other types, chosen in _init.
     */
    protected static final ImageIcon ICON_INFORMATION = SQLAnyImageLoader.getImageIcon(
        "inform", 1001);
    protected static final ImageIcon ICON_WARNING = SQLAnyImageLoader.getImageIcon(
        "warn", 1001);

    /**
     * Target of the save; for a new file it is replaced by the path chosen in _save.
     */
    protected File                                    _file;
    /**
     * Non-null only for a file not yet saved; it is offered as the default name in the save
     * browser.
     */
    protected String                                  _defaultNewFileName;
    protected List<SASchemaAnalysis.Recommendation> _recommendations;
    /**
     * Set once in the constructor from whether a default name was given; it selects the prompt
     * text and the browse step.
     */
    protected boolean                                 _isNew;
    /**
     * True for a new file, and set after a deletion; checked by _saveIfRequired.
     */
    protected boolean                                 _needsSaving;
    protected DialogPage                              _page;
}
