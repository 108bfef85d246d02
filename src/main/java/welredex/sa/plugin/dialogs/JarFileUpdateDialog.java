/*
 * Shows a modal, resizable dialog that points an existing jar file object at a new jar or zip on
 * disk and lets the user install either every class in it or only checked ones. showDialog wires a
 * dialog controller holding the SAJarFile to a single DialogPage. The page's deploy checks the
 * file and copies its name and the chosen class names onto the shared jar file object, while the
 * controller's deploy asks that object to modify itself and its cancel asks it to revert. Any edit
 * to the file name resets the page to "install all" with an empty list, and choosing "install
 * selected" reads the class entries out of the archive.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyCheckIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyCheckTable;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTableCheckEvent;
import com.sybase.sqlanywhere.util.SQLAnyTableCheckListener;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybRadioButton;

import welredex.sa.SAException;
import welredex.sa.SAJarFile;
import welredex.sa.SAUtils;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Dialog-level controller that owns the jar file object shared with its inner page and turns OK or
 * Cancel into modify or revert calls on it.
 */
public class JarFileUpdateDialog extends SQLAnyBaseDialogController {

    /**
     * Both the case-insensitive suffix test and the suffix strip use this constant, so
     * "com/x/Foo.class" becomes "com/x/Foo" and then "com.x.Foo".
     */
    protected static final String STR_DOT_EXT_CLASS_FILES = ".class"; //NOI18N
    /**
     * Six characters, which is also correct for upper-case names such as "Foo.CLASS": the suffix
     * test lower-cases the name, so the strip length is the same either way.
     */
    protected static final int LEN_DOT_EXT_CLASS_FILES = STR_DOT_EXT_CLASS_FILES.length();

    /**
     * Builds the dialog support, attaches a new controller for the given jar file, configures
     * title, resizing, standard buttons and modality, and returns whatever render reports.
     */
    public static boolean showDialog(Window parent, SAJarFile jarFile) {
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        // create dialog controller ...
        JarFileUpdateDialog dialogController = new JarFileUpdateDialog(dialogSupport, jarFile);
        // set dialog controller ...
        dialogSupport.setDialogController(dialogController);
        // set title ...
        dialogSupport.setTitle(Support.getString("JARFILE_UPDATE_DLG_WINT")); //NOI18N
        // allow resizable ...
        dialogSupport.setResizable(true);
        // allow standard buttons (OK, Cancel and Help) ...
        dialogSupport.setStandardButtons(true);
        // allow modal
        dialogSupport.setModal(true);
        // show dialog and return result ...
        return dialogSupport.render();
    }

    /**
     * Read by the inner page and set to null in releaseResources, so nothing may use it after
     * release.
     */
    protected SAJarFile _jarFile;

    /**
     * The field must be assigned before the page is created, because the page constructor's _init
     * reads the jar file's name for the location label.
     */
    protected JarFileUpdateDialog(SCDialogSupport support, SAJarFile jarFile) {
        super(support, new SCPageController[1]);
        // set jarFile ...
        _jarFile = jarFile;
        // create dialog page ...
        _pageControllers[0] = new DialogPage(support);
    }

    ////////////////////////////////////////////////////////////
    ////////////////// SCDialogController methods //////////////
    ////////////////////////////////////////////////////////////

    public boolean deploy() {
        // Commits the values the page stored on the jar file; an SAException is shown to the user
        // and false is returned instead of propagating.
        try {
            _jarFile.modify();
            return true;
        } catch (SAException ex) {
            Support.showSAException(getJDialog(), ex);
            return false;
        }
    }

    /**
     * Reverts the jar file object and always reports success.
     */
    public boolean cancel() {
        _jarFile.revert();
        return true;
    }

    /**
     * Drops the jar file reference before the superclass releases the page controllers.
     */
    public void releaseResources() {
        // release resources ...
        _jarFile = null;
        // call superclass method ...
        super.releaseResources();
    }

    //////////////////////////////////////////////////////
    ////////////////// DialogPage class //////////////////
    //////////////////////////////////////////////////////

    protected class DialogPage extends SQLAnyBasePageController
            implements DocumentListener, ActionListener, ItemListener, SQLAnyTableCheckListener {

        /**
         * Lays out a grid: label in row 0, file editor in row 1, the two radio buttons in rows 2
         * and 3, and the class table in row 5 with both weights 1.0 so it takes any extra space;
         * the Select All and Clear All buttons sit in column 1, rows 5 and 6.
         */
        protected DialogPage(SCDialogSupport dialogSupport) {
            super(dialogSupport);
            // create controls used on page ...
            _fileNameEditor = new SQLAnyFileNameEditor(
                    Support.getString("JARFILE_UPDATE_DLG_BTTE_BROWSE"), 4, true, //NOI18N
                    2048L);
            _fileNameEditor.setDialogSupport(dialogSupport);
            _fileNameEditor.setConnectionLocal(true);
            _fileNameEditor.getTextField().setPreferredWidth(400);
            _locationTextLabel = new SQLAnyLabel();
            _locationTextLabel.setLabelFor(_fileNameEditor.getTextField());
            _panel.add(_locationTextLabel, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_fileNameEditor, 0, 1, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE);

            // create radio buttons for installing all classes in jar file ...
            _installAllRadioButton = new SybRadioButton(Support.getString("JARFILE_UPDATE_DLG_RADB_ALL")); //NOI18N
            _installSelectedRadioButton = new SybRadioButton(Support.getString("JARFILE_UPDATE_DLG_RADC_SELECTED")); //NOI18N
            // Groups the two radio buttons so that selecting one deselects the other;
            // itemStateChanged relies on this to see a deselection of the "selected" button.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
                _installAllRadioButton,
                _installSelectedRadioButton
            });
            _panel.add(_installAllRadioButton, 0, 2, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_installSelectedRadioButton, 0, 3, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
            // create check table for list of classes in the jar file ...
            _classesCheckTable = new SQLAnyCheckTable(new String[] {
                null
            });
            // remove table header ...
            _classesCheckTable.setTableHeader(null);
            _classesCheckTable.getScrollPane().setPreferredSize(new Dimension(400, 260));
            // The table is added through its scroll pane, which carries the preferred size set
            // just above.
            _panel.add(_classesCheckTable.getScrollPane(), 0, 5, 1, 0, 1.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_INDENT);
            // create select all and clear all buttons for list of checked classes ...
            _selectAllButton = new SybButton(Support.getString("JARFILE_UPDATE_DLG_BTTN_SELECT_ALL")); //NOI18N
            _clearAllButton = new SybButton(Support.getString("JARFILE_UPDATE_DLG_BTTN_CLEAR_ALL")); //NOI18N
            _panel.add(_selectAllButton, 1, 5, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_clearAllButton, 1, 6, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            // perform other initialization ...
            _init();
        }

        /**
         * Registers this page as a listener only after every control exists, then fills in the
         * location label with the jar file's name.
         */
        protected void _init() {
            // set message text of location label with name of jar file ...
            _locationTextLabel.setText(MessageText.format(Support.getString("JARFILE_UPDATE_DLG_QUEM_LOCATION"),
                    new Object[] {
                        _jarFile.getName()
                    }));
            // add as document listener for file text field ...
            _fileNameEditor.addDocumentListener(this);
            // add as item listener for radio buttons ...
            _installAllRadioButton.addItemListener(this);
            _installSelectedRadioButton.addItemListener(this);
            // add as table check listener for check tables ...
            _classesCheckTable.addTableCheckListener(this);
            // add as action listener for select all and clear all buttons ...
            _selectAllButton.addActionListener(this);
            _clearAllButton.addActionListener(this);
        }

        /**
         * Recomputes enablement from the current state: the radios need a non-blank file name, the
         * table and its buttons need "install selected", and OK needs a name plus either "install
         * all" or at least one checked row. For example, "a.jar" in selected mode with 0 checked
         * rows leaves OK disabled.
         */
        public void enableComponents() {
            boolean fileHasName = (_fileNameEditor.getFileName().trim().length() > 0 ? true : false);
            boolean selectedEnabled = _installSelectedRadioButton.isSelected();
            _installAllRadioButton.setEnabled(fileHasName);
            _installSelectedRadioButton.setEnabled(fileHasName);
            _classesCheckTable.setEnabled(selectedEnabled);
            _selectAllButton.setEnabled(selectedEnabled);
            _clearAllButton.setEnabled(selectedEnabled);
            setOkButtonEnabled(fileHasName && (!selectedEnabled || _classesCheckTable.getCheckedRowCount() > 0));
        }

        /**
         * Checks every row, then recomputes so OK reflects the new checked count.
         */
        protected void _selectAllClasses() {
            _classesCheckTable.checkAllRows();
            enableComponents();
        }

        /**
         * Unchecks every row; in selected mode this disables OK.
         */
        protected void _clearAllClasses() {
            _classesCheckTable.uncheckAllRows();
            enableComponents();
        }

        /**
         * Clears the list directly as well, so it empties even when the "all" radio was already
         * selected and no item event fires.
         */
        protected void _selectInstallAllClasses() {
            _installAllRadioButton.setSelected(true);
            _clearClassesList();
        }

        /**
         * Empties the table and recomputes enablement, which disables OK in selected mode.
         */
        protected void _clearClassesList() {
            _classesCheckTable.clear();
            enableComponents();
        }

        /**
         * Appends one row per class entry in the currently named archive; the table is not cleared
         * here.
         */
        protected void _refreshClassesList() {
            _verifyJarFile(true);
        }

        /**
         * Returns true only if the named file exists and opens as a zip archive; on either failure
         * it shows an error, focuses the file field, switches back to "install all" and returns
         * false. With readClassNames set, each matching entry also becomes an unchecked row.
         */
        protected boolean _verifyJarFile(boolean readClassNames) {
            String fileName = _fileNameEditor.getFileName().trim();
            if (!SQLAnyUtils.isExistingFile(fileName)) {
                String message = MessageText.format(Support.getString("ERRM_FILE_DOES_NOT_EXIST"), new Object[] {
                    fileName
                });
                Support.showError(getJDialog(), message);
                _fileNameEditor.getTextField().requestFocusInWindow();
                _selectInstallAllClasses();
                return false;
            }
            // Opening the file as a ZipFile is the validity test, since it throws an IOException
            // when the file is not a readable zip or jar.
            try {
                // verify if file is a valid jar or zip file ...
                ZipFile zipFile = new ZipFile(fileName);
                if (readClassNames) {
                    Enumeration entries = zipFile.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = (ZipEntry) entries.nextElement();
                        // Directory entries and non-class entries such as resources or the
                        // manifest are skipped.
                        if (!entry.isDirectory() && entry.getName().toLowerCase().endsWith(STR_DOT_EXT_CLASS_FILES)) {
                            String className = entry.getName();
                            className = className.substring(0, className.length() - LEN_DOT_EXT_CLASS_FILES);
                            // Turns the entry path into a dotted class name, for example "a/b/C"
                            // into "a.b.C".
                            className = className.replace('/', '.');
                            _classesCheckTable.addRow(new Object[] {
                                new SQLAnyCheckIconTextUserData(false, true,
                                        SAUtils.getIcon("javaclass", false), className, null) //NOI18N
                            });
                        }
                    }
                    // initialize check table ...
                    _classesCheckTable.setSortColumn(0);
                    // After all rows are added they are sorted by class name, the column is sized,
                    // and OK is re-evaluated, which stays disabled until a row is checked.
                    _classesCheckTable.setColumnWidthToFit(0);
                    enableComponents();
                }
                // close zip file ...
                zipFile.close();
                return true;
            } catch (IOException ex) {
                // An IOException from opening the archive or from reading it lands here, and the
                // user gets the underlying exception details as well as the message.
                String message = MessageText.format(Support.getString("ERRM_FILE_NOT_VALID_JAR_OR_ZIP"), new Object[] {
                    fileName
                });
                Support.showDetailsError(getJDialog(), ex, message);
                _fileNameEditor.getTextField().requestFocusInWindow();
                _selectInstallAllClasses();
                return false;
            }
        }

        /**
         * Page-level OK handling. It verifies the file without re-reading its classes, then stores
         * the file name and class list on the jar file.
         */
        public boolean deploy() {
            String fileName = _fileNameEditor.getFileName().trim();
            if (!_verifyJarFile(false)) {
                return false;
            }
            // Null means "install all classes"; a list is built only in "install selected" mode.
            List javaClassNames = null;
            if (_installSelectedRadioButton.isSelected()) {
                javaClassNames = new ArrayList();
                int[] checkedRows = _classesCheckTable.getCheckedRows();
                for (int i = 0; i < checkedRows.length; i++) {
                    // Each name is taken from the checked cell value's toString, which therefore
                    // has to yield the class name.
                    String className = _classesCheckTable.getValueAt(checkedRows[i], 0).toString();
                    javaClassNames.add(className);
                }
            }
            // set values on JarFile ...
            _jarFile.setFileName(fileName);
            // These values stay pending on the jar file until its modify is called, or are undone
            // by revert on cancel.
            _jarFile.setJavaClassNames(javaClassNames);
            return true;
        }

        public void showHelp() {
            Support.showHelpIndex("HELP_SA_JARFILE_UPDATE_DLG", _dialogSupport); //NOI18N
        }

        /**
         * Removes every listener before destroying the table and nulling the controls, so no late
         * event can reach a null field.
         */
        public void releaseResources() {
            // remove listeners ...
            _fileNameEditor.removeDocumentListener(this);
            _installAllRadioButton.removeItemListener(this);
            _installSelectedRadioButton.removeItemListener(this);
            _classesCheckTable.removeTableCheckListener(this);
            _selectAllButton.removeActionListener(this);
            _clearAllButton.removeActionListener(this);
            _classesCheckTable.destroy();
            // release resources ...
            _locationTextLabel = null;
            _fileNameEditor = null;
            _installAllRadioButton = null;
            _installSelectedRadioButton = null;
            _classesCheckTable = null;
            _selectAllButton = null;
            _clearAllButton = null;
            // call superclass method ...
            super.releaseResources();
        }

        ////////////////////////////////////////////////////////////
        ////////////////// DocumentListener methods ////////////////
        ////////////////////////////////////////////////////////////

        public void changedUpdate(DocumentEvent evt) {
            // Any text change, whether typed or browsed, falls back to "install all" and empties
            // the list, so the listed classes never belong to a file other than the one named.
            _selectInstallAllClasses();
        }

        public void insertUpdate(DocumentEvent evt) {
            // Same reset as changedUpdate.
            _selectInstallAllClasses();
        }

        public void removeUpdate(DocumentEvent evt) {
            // Same reset as changedUpdate.
            _selectInstallAllClasses();
        }

        ////////////////////////////////////////////////////////////
        ////////////////// ActionListener methods //////////////////
        ////////////////////////////////////////////////////////////

        public void actionPerformed(ActionEvent evt) {
            // Dispatches by source, because one listener serves both buttons.
            Object source = evt.getSource();
            if (source == _selectAllButton) {
                _selectAllClasses();
            } else if (source == _clearAllButton) {
                _clearAllClasses();
            }
        }

        ////////////////////////////////////////////////////////////
        ////////////////// ItemListener methods ////////////////////
        ////////////////////////////////////////////////////////////

        public void itemStateChanged(ItemEvent evt) {
            // Only the "selected" button is watched: in a group of two its SELECTED and DESELECTED
            // events cover every switch between the modes.
            if (evt.getSource() == _installSelectedRadioButton) {
                // Becoming selected loads the archive's classes; losing the selection clears them.
                if (evt.getStateChange() == ItemEvent.SELECTED) {
                    _refreshClassesList();
                } else {
                    _clearClassesList();
                }
            }
        }

        ////////////////////////////////////////////////////////////
        ////////////////// SQLAnyTableCheckListener methods ////////
        ////////////////////////////////////////////////////////////

        public void valueChanged(SQLAnyTableCheckEvent evt) {
            // A row was checked or unchecked, so the OK state is recomputed from the new checked
            // count.
            enableComponents();
        }

        ////////////////// protected members section ///////////////

        protected SQLAnyLabel _locationTextLabel;
        /**
         * These controls are created in the constructor and set to null in releaseResources after
         * their listeners are removed.
         */
        protected SQLAnyFileNameEditor _fileNameEditor;
        protected SybRadioButton _installAllRadioButton;
        protected SybRadioButton _installSelectedRadioButton;
        protected SQLAnyCheckTable _classesCheckTable;
        protected SybButton _selectAllButton;
        protected SybButton _clearAllButton;
    }
}
