/*
 * Runs a two-page wizard that reads folder definitions from a file and adds the ones the user
 * checks to the database. The first page checks that the named file exists and loads its
 * definitions into the shared _userFolders set. It will not advance when the file yields no
 * folders, and every edit to the file name marks the second page for refresh. The second page
 * lists those folders in a check table and, on its own deploy, copies the checked rows into
 * _importUserFolders. The outer deploy then names, adds and selects each of those folders, and
 * CustomCellRenderer draws each row with a check box or an error icon.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCItem;
import com.sybase.central.SCPageController;
import com.sybase.central.SCProfile;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyCheckIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyCheckTable;
import com.sybase.sqlanywhere.util.SQLAnyCheckable;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTableCellRenderer;
import com.sybase.sqlanywhere.util.SQLAnyTableCheckEvent;
import com.sybase.sqlanywhere.util.SQLAnyTableCheckListener;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAUtils;
import welredex.sa.plugin.DatabaseTC;
import welredex.sa.plugin.Folder;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.folders.FolderUtils;
import welredex.sa.plugin.folders.UserFolder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * The user may use this wizard to load folders from a standalone folder file
 * and add them to the database.
 */

public class FolderImportWizard extends SQLAnyBaseWizardDialogController {

    protected static final Icon ICON_FOLDER_WIZ = SAUtils.getWizardIcon("folderwiz");
    protected static final Icon ICON_UNSUPPORTED = SAUtils.getIcon("error");

    /**
     * The tree node that folders are added under, and the source of the database used to test
     * folder support.
     */
    protected DatabaseTC _databaseTC;
    /**
     * Filled by FileNamePage.verifyOnDeactivation and replaced each time that page is left;
     * FoldersPage.refresh builds its rows from it.
     */
    protected Set<UserFolder> _userFolders;
    /**
     * Null until FoldersPage.deploy runs, so the outer deploy depends on the folders page having
     * deployed first.
     */
    protected List<UserFolder> _importUserFolders;
    /**
     * Kept so FileNamePage can mark this page stale whenever the file name text changes.
     */
    protected FoldersPage _foldersPage;
    
    /**
     * Builds a modal, resizable dialog around a new wizard and returns whatever the dialog
     * support's render call reports.
     */
    public static boolean showDialog(Window parent, DatabaseTC databaseTC) {
        SCDialogSupport dialog = Support.createDialogSupport(parent);
        dialog.setDialogController(new FolderImportWizard(dialog, databaseTC));
        dialog.setTitle(Support.getString("FOLDER_IMPORT_WIZ_WINT"));
        dialog.setResizable(true);
        dialog.setStandardButtons(true);
        dialog.setHelpButton(false);
        dialog.setModal(true);
        return dialog.render();
    }
    
    protected FolderImportWizard(SCDialogSupport dialogSupport, DatabaseTC databaseTC) {
        // The array's order is the page order: index 0 gets the file name page and index 1 the
        // folders page.
        super(dialogSupport, new SCPageController[2]);
        _databaseTC = databaseTC;
        ((Object[]) _pageControllers)[0] = new FileNamePage(dialogSupport);
        ((Object[]) _pageControllers)[1] = _foldersPage = new FoldersPage(dialogSupport);
    }
    
    /**
     * Adds the chosen folders one at a time and stops with false at the first naming or add
     * failure. Folders added before the failure stay added but are not selected in the tree. A
     * null generated name also returns false, with no error shown here.
     */
    public boolean deploy() {
        String name;
        List items = new ArrayList();
        SCItem item;
        
        _databaseTC.selectInTree();
        Iterator iterator = _importUserFolders.iterator();
        while (iterator.hasNext()) {
            UserFolder uf = (UserFolder) iterator.next();
            try {
                // The final name comes from FolderUtils, starting from the name stored in the
                // file; a null result ends the whole import.
                name = FolderUtils.generateFolderName(_databaseTC, uf.getName());
            } catch (SAException e) {
                Support.handleSAException(e);
                return false;
            }
            if (name == null) {
                return false;
            }
            // The new name is written back into the UserFolder itself, both before it is added and
            // so that the findItem lookup below searches for the name actually used.
            uf.setName(name);
            try {
                Folder.newInstance(_databaseTC, uf).add();
            } catch (SAException e) {
                Support.handleSAException(e);
                return false;
            }
            // Folders whose item cannot be found by name are still added but are left out of the
            // selection.
            item = (SCItem) _databaseTC.findItem(uf.getName());
            if (item != null) {
                items.add(item);
            }
        }
        // Selects every new item in one call; if none were found, an empty array is passed.
        _databaseTC.selectItems((SCItem[]) items.toArray(new SCItem[0]));
        return true;
    }

    /**
     * Drops the references to the tree node, folder collections and page before the base class
     * releases its own resources.
     */
    public void releaseResources() {
        _databaseTC = null;
        _userFolders = null;
        _importUserFolders = null;
        _foldersPage = null;
        super.releaseResources();
    }
    
    /**
     * First page: holds the file name editor, keeps the proceed buttons disabled while the name is
     * blank, and loads the folder definitions when the user leaves the page.
     */
    protected class FileNamePage extends SQLAnyBaseWizardPageController implements DocumentListener {
        private SQLAnyMultiLineLabel _fileNameTextMultiLineLabel;
        private SQLAnyLabel _fileNameTextLabel;
        private SQLAnyFileNameEditor _fileNameEditor;
        
        private FileNamePage(final SCDialogSupport dialogSupport) {
            super(dialogSupport, ICON_FOLDER_WIZ, Support.getString("FOLDER_IMPORT_WIZ_WIZT_FILE_NAME"), Support.getString("FOLDER_IMPORT_WIZ_WIZD_FILE_NAME"));

            _fileNameTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("FOLDER_IMPORT_WIZ_SENT_FILE_NAME"));
            _fileNameEditor = new SQLAnyFileNameEditor(Support.getString("FOLDER_IMPORT_WIZ_BTTE_BROWSE"), 3, 16L, "txt", true);
            _fileNameEditor.getTextField().setPreferredWidth(600);
            _fileNameTextLabel = new SQLAnyLabel(Support.getString("FOLDER_IMPORT_WIZ_SNCM_FILE_NAME"));
            _fileNameTextLabel.setLabelFor(_fileNameEditor.getTextField());
            
            _panel.add(_fileNameTextMultiLineLabel, 0, 0, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_fileNameTextLabel, 0, 1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_fileNameEditor, 0, 2, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            // The glue in row 3 takes all extra vertical weight, keeping the label and editor at
            // the top when the dialog is resized.
            _panel.add(Box.createGlue(), 0, 3, 0, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            
            _init();
        }

        /**
         * Registers this page for text changes in the editor; releaseResources removes the same
         * listener.
         */
        private void _init() {
            _fileNameEditor.setDialogSupport(_dialogSupport);
            _fileNameEditor.addDocumentListener(this);
        }
        
        public void enableComponents() {
            // The name is trimmed first, so a name of only spaces keeps the proceed buttons
            // disabled.
            setProceedButtonsEnabled(_fileNameEditor.getFileName().trim().length() > 0);
        }
        
        /**
         * Leaving the page fails, keeping the user here, if the trimmed path is not an existing
         * file or if it holds no folder definitions. Both cases show an error naming the file.
         * Only the missing-file case returns focus to the text field.
         */
        public boolean verifyOnDeactivation() {
            String fullFileName = _fileNameEditor.getFileName().trim();
            if (!SQLAnyUtils.isExistingFile(fullFileName)) {
                Support.showError(getJDialog(), MessageText.format(Support.getString("ERRM_FILE_DOES_NOT_EXIST"), new Object[] { fullFileName }));
                _fileNameEditor.getTextField().requestFocusInWindow();
                return false;
            }
            // The file is opened as a custom profile, and the folder definitions are read from
            // that profile.
            SCProfile profile = Support.getViewerSupport().createCustomSCProfile(fullFileName);
            _userFolders = UserFolder.loadFolderDefinitions(profile, true);
            // A file that exists but yields no folders is rejected here, so the folders page never
            // opens with an empty list.
            if (_userFolders.isEmpty()) {
                Support.showError(getJDialog(), 
                        MessageText.format(Support.getString("FOLDER_ERRM_NO_FOLDERS_TO_IMPORT"),
                        new Object[] { fullFileName }));
                return false;
            }
            return true;
        }
        
        public void releaseResources() {
            _fileNameEditor.removeDocumentListener(this);
            super.releaseResources();
        }
        
        public void changedUpdate(DocumentEvent e) { _handleDocumentEvent(); }
        public void insertUpdate(DocumentEvent e) { _handleDocumentEvent(); }
        public void removeUpdate(DocumentEvent e) { _handleDocumentEvent(); }
        
        /**
         * Any insert, remove or attribute change marks the folders page stale, so it rebuilds its
         * rows from the newly loaded set, then re-evaluates the proceed buttons.
         */
        protected void _handleDocumentEvent() {
            _foldersPage.setRefresh();
            enableComponents();
        }
    }
    
    /**
     * Second page: lists every loaded folder as a checkable row, shows a warning when some cannot
     * be used with this database, and collects the checked folders on deploy.
     */
    protected class FoldersPage extends SQLAnyBaseWizardPageController implements SQLAnyTableCheckListener, ActionListener {
        protected SQLAnyLabel _foldersTextLabel;
        protected SQLAnyCheckTable _foldersCheckTable;
        protected SybButton _selectAllButton;
        protected SybButton _clearAllButton;
        protected SQLAnyLabel _unsupportedIconLabel;
        protected SQLAnyMultiLineLabel _unsupportedTextMultiLineLabel;
        protected SQLAnyLabel _finishTextLabel;
        
        protected FoldersPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, ICON_FOLDER_WIZ, Support.getString("FOLDER_IMPORT_WIZ_WIZT_FOLDERS"), Support.getString("FOLDER_IMPORT_WIZ_WIZD_FOLDERS"), 16777280);
            
            // A single unnamed column with its header removed, so each row shows only the folder
            // cell drawn by CustomCellRenderer.
            _foldersCheckTable = new SQLAnyCheckTable(new String[] { null });
            _foldersCheckTable.setTableHeader(null);
            _foldersCheckTable.getScrollPane().setPreferredSize(new Dimension(400, 300));
            // The renderer is built before setDefaultRenderer replaces the table's default, so it
            // captures the previous Object renderer to use for values that are not checkable.
            _foldersCheckTable.setDefaultRenderer(Object.class, new CustomCellRenderer(_foldersCheckTable, Object.class));
            _foldersTextLabel = new SQLAnyLabel(Support.getString("FOLDER_IMPORT_WIZ_SNTM_FOLDERS"));
            _foldersTextLabel.setLabelFor(_foldersCheckTable);
                        
            _panel.add(_foldersTextLabel, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // The scroll pane spans grid rows 1 and 2, letting the two buttons sit stacked in
            // column 1 beside it.
            _panel.add(_foldersCheckTable.getScrollPane(), 0, 1, 1, 2, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            
            SQLAnyGridBagPanel messagePanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _unsupportedIconLabel = new SQLAnyLabel(ICON_UNSUPPORTED);
            _unsupportedTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("FOLDER_IMPORT_WIZ_SENT_UNSUPPORTED"));
            messagePanel.add(_unsupportedIconLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            messagePanel.add(_unsupportedTextMultiLineLabel, 1, 0, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // The warning icon and text sit in row 3 below the table; refresh hides or shows them.
            _panel.add(messagePanel, 0, 3, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            
            _selectAllButton = new SybButton(Support.getString("FOLDER_IMPORT_WIZ_BTTN_SELECT_ALL"));
            _clearAllButton = new SybButton(Support.getString("FOLDER_IMPORT_WIZ_BTTN_CLEAR_ALL"));
            _panel.add(_selectAllButton, 1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_clearAllButton, 1, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            
            _finishTextLabel = new SQLAnyLabel(Support.getString("FOLDER_IMPORT_WIZ_SENT_FINISH"));
            _panel.add(_finishTextLabel, 0, 4, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_WIZARD_FINISH);
            
            _init();
        }
        
        protected void _init() {
            _foldersCheckTable.addTableCheckListener(this);
            _selectAllButton.addActionListener(this);
            _clearAllButton.addActionListener(this);
        }
        
        /**
         * Rebuilds the table from _userFolders. Each row is added unchecked, carries the folder's
         * support flag for this database, its type icon, its name and the UserFolder object as
         * user data. The rows are then sorted on column 0. For example, three loaded folders with
         * one unsupported give three rows and a visible warning.
         */
        public void refresh() {
            Iterator iterator;
            UserFolder exportFolder;
            SADatabase database = _databaseTC.getDatabase();
            boolean supported;
            boolean containsUnsupported = false;
            
            _foldersCheckTable.clear();
            iterator = _userFolders.iterator();
            while (iterator.hasNext()) {
                exportFolder = (UserFolder) iterator.next();
                supported = exportFolder.isSupported(database);
                if (!supported) {
                    containsUnsupported = true;
                }
                // The UserFolder is stored in the row so deploy can read it back by row index,
                // whatever order sorting produces.
                _foldersCheckTable.addRow(new Object[] { 
                        new SQLAnyCheckIconTextUserData(false, supported, SAUtils.getIcon(exportFolder.getObjectType().getImageName()), exportFolder.getName(), exportFolder) });
                
            }
            _foldersCheckTable.setSortColumn(0);
            
            // The warning is shown only when at least one folder failed isSupported.
            _unsupportedIconLabel.setVisible(containsUnsupported);
            _unsupportedTextMultiLineLabel.setVisible(containsUnsupported);
        }
        
        public void enableComponents() {
            // Finish is offered only when at least one row is checked.
            setProceedButtonsEnabled(_foldersCheckTable.getCheckedRowCount() > 0);
        }
        
        /**
         * The button state is refreshed right after the bulk check so it matches the new checked
         * count.
         */
        protected void _selectAllFolders() {
            _foldersCheckTable.checkAllRows(false);
            enableComponents();
        }
        
        /**
         * Same as selecting all, but unchecks every row; with no rows checked, enableComponents
         * disables the proceed buttons.
         */
        protected void _clearAllFolders() {
            _foldersCheckTable.uncheckAllRows(false);
            enableComponents();
        } 
        
        /**
         * Builds a new list on every call from the rows checked at that moment, reading each
         * UserFolder back from column 0. The outer deploy consumes this list.
         */
        public boolean deploy() {
            int[] selectedRows = _foldersCheckTable.getCheckedRows();
            _importUserFolders = new ArrayList<>();
            
            for (int row : selectedRows) {
                _importUserFolders.add((UserFolder) _foldersCheckTable.getUserDataAt(row, 0));
            }
            return true;
        }

        /**
         * Detaches the listeners added in _init and destroys the check table before the base class
         * releases its own resources.
         */
        public void releaseResources() {
            _foldersCheckTable.removeTableCheckListener(this);
            _selectAllButton.removeActionListener(this);
            _clearAllButton.removeActionListener(this);
            _foldersCheckTable.destroy();
            super.releaseResources();
        }
        
        /**
         * Any single row being checked or unchecked re-evaluates whether Finish can be pressed.
         */
        public void valueChanged(SQLAnyTableCheckEvent evt) { enableComponents(); }
        
        /**
         * Both buttons share this listener, so the event source decides which bulk action runs.
         */
        public void actionPerformed(ActionEvent evt) {
            Object source = evt.getSource();
            if (source == _selectAllButton) {
                _selectAllFolders();
            } else if (source == _clearAllButton) {
                _clearAllFolders();
            }
        }
    }
    
    /**
     * Draws a checkable cell as one panel. The panel holds either a check box or an error icon in
     * the same grid cell, with the checkable renderer's component beside it. Any other value goes
     * to the renderer the table had before this one was installed.
     */
    public static class CustomCellRenderer implements TableCellRenderer {
        private static final Border FOCUS_BORDER = UIManager.getBorder("Table.focusCellHighlightBorder");
        /**
         * An empty border with the same insets as the focus border, so the cell content stays in
         * place whether or not the cell has focus.
         */
        private static final Border NO_FOCUS_BORDER = new EmptyBorder(
                FOCUS_BORDER.getBorderInsets(new DefaultTableCellRenderer()));
        
        private TableCellRenderer _renderer;
        private SQLAnyGridBagPanel _panel;
        private JCheckBox _checkBox;
        private JLabel _unsupportedLabel;
        private SQLAnyTableCellRenderer _checkableRenderer;
        private Component _component;
        

        /**
         * The table's current default renderer for columnClass is captured once, at construction,
         * as the fallback.
         */
        public CustomCellRenderer(JTable table, Class columnClass) {
            _renderer = table.getDefaultRenderer(columnClass);
            
            _panel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _panel.setOpaque(false);
            
            _checkBox = new JCheckBox();
            _checkBox.setOpaque(true);
            _panel.add(_checkBox, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE);
            
            _unsupportedLabel = new JLabel(ICON_UNSUPPORTED);
            _unsupportedLabel.setOpaque(true);
            // The icon label is given at least the check box's size so icon rows and check box
            // rows line up.
            _unsupportedLabel.setMinimumSize(_checkBox.getPreferredSize());
            _unsupportedLabel.setSize(_checkBox.getPreferredSize());
            _panel.add(_unsupportedLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE);
    
            _checkableRenderer = new SQLAnyTableCellRenderer();
            // A first component is rendered with a null value at row 0, column 0 just to fill the
            // text cell of the panel; later calls may swap it out.
            _component = _checkableRenderer.getTableCellRendererComponent(table, null, false, false, 0, 0);
            _panel.add(_component, 1, 0, 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
        }
        
        /**
         * Clears every reference held by the renderer; the renderer cannot draw after this.
         */
        public void destroy() {
            _renderer = null;
            _panel = null;
            _checkBox = null;
            _unsupportedLabel = null;
            _checkableRenderer = null;
            _component = null;
        }
        
        public TableCellRenderer getRenderer() { return _renderer; }
        
        public JPanel getPanel() { return _panel; }

        public JCheckBox getCheckBox() { return _checkBox; }
        
        public SQLAnyTableCellRenderer getCheckableRenderer() { return _checkableRenderer; }
        
        /**
         * Returns the same panel for every checkable cell and reconfigures it on each call, as
         * Swing renderers are reused cell by cell.
         */
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {
            if (value instanceof SQLAnyCheckable) {
                SQLAnyCheckable checkable = (SQLAnyCheckable) value;
                
                Component component = _checkableRenderer.getTableCellRendererComponent(table,
                                                                                       value,
                                                                                       isSelected,
                                                                                       hasFocus,
                                                                                       row,
                                                                                       column);
                                                                                       
                // When the component changes, be sure to remove it from the panel
                // and re-add it. This will make sure that the component always refreshes according to the
                // colors that are set by the renderer.
                if (component != _component) {
                    _panel.remove(_component);
                    _panel.add(component, 1, 0, 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
                    _component = component;
                }
                
                // The panel takes over the border of the component, and the component gets the "no focus" border,
                // so that the highlighted cell region encompasses both the checkbox or icon and the text.
                if (component instanceof DefaultTableCellRenderer) {
                    DefaultTableCellRenderer dtcr = (DefaultTableCellRenderer) component;
                    _panel.setBorder(dtcr.getBorder());
                    dtcr.setBorder(NO_FOCUS_BORDER);
                }
                
                // Check-enabled values get a visible check box mirroring their checked state,
                // while others get the error icon in the same place.
                if (checkable.isCheckEnabled()) {
                    _checkBox.setVisible(true);
                    _checkBox.setSelected(checkable.isChecked());
                    _checkBox.setEnabled(table.isEnabled() && checkable.isCheckEnabled());
                    // The opaque check box takes the text component's background so a selected row
                    // is highlighted across its whole width.
                    _checkBox.setBackground(component.getBackground());
                    
                    _unsupportedLabel.setVisible(false);
                } else {
                    _unsupportedLabel.setVisible(true);
                    // The opaque icon label likewise takes the text component's background so
                    // selection colouring also covers the icon.
                    _unsupportedLabel.setBackground(component.getBackground());
                    
                    _checkBox.setVisible(false);
                }
                
                return _panel;
            } else {
                // Non-checkable values are drawn entirely by the captured fallback renderer.
                return _renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }
        }
    }
}
