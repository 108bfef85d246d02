/*
 * Shows a modal, resizable four-tab properties dialog for one table column and writes the user's
 * edits back onto the SAColumn object. The static entry points build a ColumnProperties
 * controller. It creates the General, Data Type, Value and Constraints page controllers as inner
 * classes, which all share the outer column, table, database, editability flag and built-in type
 * catalogue. Each page fills its widgets from the column in its constructor, marks itself modified
 * through listeners, checks input in verify and copies widget state onto the column in deploy. The
 * Data Type page raises two outer flags when the type or domain changes, and its verify later uses
 * them to refresh the Value page's system-defined defaults and the Constraints page's null and
 * unique choice. Outside the table editor the controller's deploy calls _column.modify() and
 * cancel calls revert(); inside it, both leave the column for the editor to apply.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyIntegerTextField;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SABuiltinType;
import welredex.sa.SABuiltinTypes;
import welredex.sa.SAColumn;
import welredex.sa.SADatabase;
import welredex.sa.SADomain;
import welredex.sa.SAException;
import welredex.sa.SASpatialReferenceSystem;
import welredex.sa.SASystemDefinedDefault;
import welredex.sa.SATable;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.SpatialReferenceSystemComboBox;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JSeparator;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Dialog controller that owns the four pages; the protected fields below are read directly by the
 * inner page classes, so they form the state those pages share for the life of the dialog.
 */
public class ColumnProperties extends SQLAnyBasePropertiesDialogController
{
    /**
     * Opens the dialog for a column on its own table, outside the table editor. Name, data type,
     * value and constraints are read-only, so only the comment can be changed. The first tab is
     * shown and no modified flag is reported back.
     */
    public static boolean showDialog(Window aParentWindow, SAColumn aColumn)
    {
        return _showDialog(aParentWindow, aColumn, aColumn.getTable(), false, false, 0, null);
    }

    /**
     * Opens the dialog from the table editor. Edits stay on the column object instead of being
     * sent with modify(), aTabPageValueIndex picks the tab shown first, and aModifiedParm, when
     * not null, is set to true once the dialog's deploy runs.
     */
    public static boolean showDialog(Window aParentWindow, SAColumn aColumn, SATable aTable, boolean aIsEditable,
                                     int aTabPageValueIndex, OutputParm<Boolean> aModifiedParm)
    {
        return _showDialog(aParentWindow, aColumn, aTable, true, aIsEditable, aTabPageValueIndex, aModifiedParm);
    }

    /**
     * Builds the controller, configures the dialog and returns the result of render(). If the
     * controller constructor throws an SAException (the Data Type page reads the database's types
     * and domains while being built), the error is shown and false is returned without rendering
     * anything.
     */
    protected static boolean _showDialog(Window aParentWindow, SAColumn aColumn, SATable aTable, boolean aFromTableEditor,
                                         boolean aIsEditable, int aTabPageValueIndex, OutputParm<Boolean> aModifiedParm)
    {
        SCDialogSupport dialogSupport = Support.createDialogSupport(aParentWindow);
        // Read before the controller is built; the title is set only here, so renaming the column
        // on the General page does not change the window title.
        String title = aColumn.getDisplayName();

        //
        //  Set up the dialog.
        //

        try
        {
            ColumnProperties propertiesController = new ColumnProperties(dialogSupport, aColumn, aTable, aFromTableEditor,
                                                                         aIsEditable, aTabPageValueIndex, aModifiedParm);
            dialogSupport.setDialogController(propertiesController);
        }
        catch (SAException sae)
        {
            Support.showSAException(aParentWindow, sae);
            return false;
        }

        // A null or empty display name gets the generic unnamed title; otherwise the name is
        // formatted into the titled resource string.
        dialogSupport.setTitle((title == null || title.length() == 0)
                               ? Support.getString("COLUMN_PROP_WINT_UNNAMED")
                               : MessageText.format(Support.getString("COLUMN_PROP_WINT"), new Object[] {title}));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);

        //
        //  Show the dialog.
        //

        return dialogSupport.render();
    }

    /**
     * The column being edited and the table whose other columns are checked for duplicate names;
     * _table is aColumn.getTable() for the plain entry point and the caller's table for the
     * table-editor one.
     */
    protected SAColumn    _column         = null;
    protected SATable     _table          = null;
    /**
     * True when opened from the table editor. It decides whether deploy and cancel touch the
     * column's stored state, whether Apply is hidden, and whether the Value page ignores a null
     * type.
     */
    protected boolean     _fromTableEditor  = false;
    protected boolean     _isEditable     = false;   //  May the user modify data type, constraints, or value
    /**
     * Tab index handed to the framework through getInitialPageNumber; 0 for the plain entry point.
     */
    protected int         _initialPageNumber  = 0;
    /**
     * Caller-supplied flag that deploy sets to true; null when the caller does not want to know.
     */
    protected OutputParm<Boolean>  _wasModified = null;

    /**
     * Taken from the column in the constructor before any page is built, because the page
     * constructors use the database (domains, SRS combo) and the type catalogue right away.
     */
    protected SADatabase     _database      = null;
    protected SABuiltinTypes _builtinTypes      = null;

    /**
     * Kept as direct references so the Data Type page can refresh the Value and Constraints pages,
     * and the Constraints page can read the Data Type page's widgets.
     */
    protected DataTypePage               _dataTypePage       = null;
    protected ValuePage                  _valuePage          = null;
    protected ConstraintsPage            _constraintsPage    = null;

    // Set to true if _refresh() must be called for the Value page.
    protected boolean _doValuePageRefresh       = false;
    // Set to true if _refresh() must be called for the Constraints page.
    protected boolean _doConstraintsPageRefresh = false;

    /**
     * Copies the arguments, derives the database and type catalogue, then builds the pages in tab
     * order. The field assignments must stay before the page constructors, since each page's _init
     * reads _column, _builtinTypes and _database immediately. _dataTypePage is assigned in the
     * same statement that builds it, before the Value and Constraints pages exist.
     */
    protected ColumnProperties(SCDialogSupport aDialogSupport, SAColumn aColumn, SATable aTable, boolean aFromTableEditor,
                               boolean aIsEditable, int aTabPageValueIndex, OutputParm<Boolean> aModifiedParm)
        throws SAException
    {
        // The array is sized for exactly the four pages filled in below.
        super(aDialogSupport, new SCPageController[4]);

        _column         = aColumn;
        _table          = aTable;
        _fromTableEditor  = aFromTableEditor;
        _isEditable     = aIsEditable;
        _initialPageNumber  = aTabPageValueIndex;
        _wasModified    = aModifiedParm;
        _database       = _column.getDatabase();
        _builtinTypes   = _database.getBuiltinTypes();

        ((Object[])_pageControllers)[0] = new GeneralPage(aDialogSupport);
        ((Object[])_pageControllers)[1] = _dataTypePage = new DataTypePage(aDialogSupport);
        ((Object[])_pageControllers)[2] = _valuePage = new ValuePage(aDialogSupport);
        ((Object[])_pageControllers)[3] = _constraintsPage = new ConstraintsPage(aDialogSupport);
    }

    /**
     * Runs once the user confirms. The caller's modified flag is raised before any early return.
     * In the table editor nothing more happens. Otherwise the accumulated column changes are sent
     * with modify(), and an SAException is shown and reported to the framework as false.
     */
    public boolean deploy()
    {
        if (_wasModified != null)
        {
            //
            //  Even though we don't actually modify the table, we want the
            //  table to be treated as having been modified.
            //
            _wasModified.value = true;
        }

        if (_fromTableEditor)
        {
            //
            //  The statement will be applied when the table is created/altered.
            //
            return true;
        }
        else
        {
            try
            {
                _column.modify();
                // clearModified is reached only after modify() succeeds, so a failed write leaves
                // the dialog marked modified.
                clearModified();
            }
            catch (SAException sae)
            {
                Support.showSAException(getJDialog(), sae);
                return false;
            }

            return true;
        }
    }

    /**
     * Outside the table editor the column's revert() is called; inside it the column is left as it
     * is for the editor to handle. Always returns true, so cancelling never fails.
     */
    public boolean cancel()
    {
        if (!_fromTableEditor)
            _column.revert();
        return true;
    }

    /**
     * Called from every page's onInitDialog after the base class has run, and acts only in the
     * table editor, where changes are applied together with the table.
     */
    protected void _hideApplyButton()
    {
        //  4 is the id of the Apply button.
        if (_fromTableEditor)
            _dialogSupport.getStandardButtonById(4).setVisible(false);
    }

    public int getInitialPageNumber()
    {
        return _initialPageNumber;
    }

    /**
     * Drops the references to the column, table, database and pages before delegating to the base
     * class; nothing may use these fields afterwards.
     */
    public void releaseResources()
    {
        _column         = null;
        _table          = null;
        _wasModified    = null;
        _database       = null;
        _builtinTypes   = null;

        _dataTypePage       = null;
        _valuePage          = null;
        _constraintsPage    = null;

        super.releaseResources();
    }

    //
    //  GeneralPage
    //

    protected class GeneralPage extends SQLAnyBasePropertiesPageController implements DocumentListener
    {
        /**
         * General tab showing the icon, name, type, owning table and comment. The grid width 0
         * used below is GridBagConstraints.REMAINDER, so those cells run to the end of their row.
         * Only the comment area has both weights at 1.0, so it takes the extra space when the
         * dialog is resized.
         */
        protected GeneralPage(SCDialogSupport aDialogSupport)
        {
            super(aDialogSupport, Support.getString("TABP_GENERAL"));

            _panel.add(_iconLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameTextField, 1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _panel.add(new JSeparator(),
                       0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS);

            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel();
            _panel.add(_typeTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_typeLabel, 1, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _tableTextLabel  = new SQLAnyLabel(Support.getString("LABC_TABLE"));
            _tableLabel = new SQLAnyLabel();
            _panel.add(_tableTextLabel, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_tableLabel, 1, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _panel.add(new JSeparator(),
                       0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS);

            //
            //  Create the comment text area and its label.
            //  The label is anchored to the NORTHWEST to line up with the top of the text area.
            //

            _commentTextArea = new SQLAnyTextArea();
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(400, 100));
            _commentTextLabel = new SQLAnyLabel(Support.getString("COLUMN_PROP_LBCM_COMMENT"));
            _commentTextLabel.setLabelFor(_commentTextArea);

            _panel.add(_commentTextLabel, 0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(), 1, 5, 0, 1, 1.0, 1.0,
                       GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            // _init runs last, after every widget has been created and laid out, because it fills
            // them and attaches the listeners.
            _init();
        }


        //  Protected - init

        protected void _init()
        {
            //
            //  Get the column information.
            //

            _iconLabel.setIcon(_column.getLargeIcon());

            // Widgets are filled before the listeners are attached at the end, so loading the
            // column's name and comment does not mark the page modified.
            _nameTextField.setText(_column.getDisplayName());

            _typeLabel.setText(_column.getDisplayType());
            // Shows the column's own table, read from the column rather than from the shared
            // _table field.
            _tableLabel.setText(_column.getTable().getDisplayName());
            _commentTextArea.setText(_column.getComment());

            //
            //  Add the listeners.
            //

            _nameTextField.getDocument().addDocumentListener(this);
            _commentTextArea.getDocument().addDocumentListener(this);
        }


        //  Public - SCPageController

        public void enableComponents()
        {
            // The name is editable only in editable mode. The comment stays enabled even in
            // read-only mode, except for a column marked for deletion, whose comment deploy also
            // skips.
            boolean markedForDeletion = _column.isMarkedForDeletion();

            _nameTextField.setEnabled(_isEditable);

            _commentTextLabel.setEnabled(!markedForDeletion);
            _commentTextArea.setEnabled(!markedForDeletion);
        }

        /**
         * Checks the new name in this order: unchanged, empty, invalid identifier, reserved word,
         * then clash with another column. Each failing step shows its message and returns the
         * focus to the name field before returning false. Read-only dialogs pass without any
         * check.
         */
        public boolean verify()
        {
            if (!_isEditable)
                return true;

            //
            //  If the column has just been created, don't verify it.
            //

            if (!_column.isLoaded())
            {
                return true;
            }

            String oldName = _column.getName();
            // Trimmed here and in deploy, so leading or trailing blanks neither make the name
            // count as changed nor get stored.
            String newName = _nameTextField.getText().trim();

            //
            //  Make sure the column has a valid name.
            //

            if (oldName.equals(newName))
            {
                // The comparison is case-sensitive, so a case-only change such as Id to ID is not
                // taken as unchanged and goes on to the checks below.
                return true;
            }
            else if (newName.length() == 0)
            {
                Support.showError(getJDialog(), Support.getString("COLUMN_ERRM_NAME_EMPTY"));
                _nameTextField.requestFocusInWindow();
                return false;
            }
            else if (Support.errorIfIdentifierInvalid(getJDialog(), _database, newName))
            {
                _nameTextField.requestFocusInWindow();
                return false;
            }
            else if (Support.warnIfSQLReservedWord(getJDialog(), _database, newName))
            {
                _nameTextField.requestFocusInWindow();
                return false;
            }

            //
            //  Check to see if user is using an existing column name.
            //

            try
            {
                // The column's own id is skipped in the scan, so renaming id to ID is not reported
                // as a duplicate. Any other column whose name matches ignoring case is reported.
                long columnId = _column.getColumnId();

                for (SAColumn column : _table.getColumnSet().getObjects())
                {
                    if (column.getColumnId() != columnId && column.getName().equalsIgnoreCase(newName))
                    {
                        Support.showError(getJDialog(), Support.getString("COLUMN_ERRM_NAME_EXISTS"));
                        _nameTextField.requestFocusInWindow();
                        return false;
                    }
                }

                return true;
            }
            catch (SAException sae)
            {
                // A failure while reading the table's columns blocks the OK just like a validation
                // error.
                Support.showSAException(getJDialog(), sae);
                return false;
            }
        }

        /**
         * The name is written only when editable, matching enableComponents. The comment is
         * written whenever the column is not marked for deletion, read-only mode included.
         */
        public boolean deploy()
        {
            if (_isEditable)
                _column.setName(_nameTextField.getText().trim());

            //
            //  The comment is disabled if the column has been marked for deletion.
            //

            if (!_column.isMarkedForDeletion())
                _column.setComment(_commentTextArea.getText());

            return true;
        }

        public void onInitDialog()
        {
            // For a table that is not loaded, no insufficient-privileges warning box is added to
            // the sheet.
            if (_table.isLoaded())
            {
                InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(
                    getJDialog(),
                    _panel,
                    SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(getJDialog(), _column));
            }

            super.onInitDialog();
            _hideApplyButton();
        }

        public void showHelp()
        {
            Support.showHelpIndex("HELP_SA_COLUMN_PROP_GENERAL", _dialogSupport);
        }

        /**
         * Listeners come off the documents before the fields are nulled, since removing them needs
         * the widget references.
         */
        public void releaseResources()
        {
            //
            //  Remove the listeners.
            //

            _nameTextField.getDocument().removeDocumentListener(this);
            _commentTextArea.getDocument().removeDocumentListener(this);

            _iconLabel          = null;
            _nameTextField      = null;

            _typeTextLabel      = null;
            _typeLabel          = null;
            _tableTextLabel     = null;
            _tableLabel         = null;

            _commentTextLabel   = null;
            _commentTextArea    = null;

            super.releaseResources();
        }


        //  Public - implementation of DocumentListener

        public void changedUpdate(DocumentEvent aDocumentEvent)
        {
            // Any edit of the name or comment document marks the page modified; the text is not
            // compared with the original, so typing and then deleting still counts as a change.
            setModified(true);
        }

        public void insertUpdate(DocumentEvent aDocumentEvent)
        {
            setModified(true);
        }

        public void removeUpdate(DocumentEvent aDocumentEvent)
        {
            setModified(true);
        }


        //  Protected - instance members

        protected SQLAnyLabel     _iconLabel   = new SQLAnyLabel();
        protected SQLAnyTextField _nameTextField = new SQLAnyTextField();

        protected SQLAnyLabel _typeTextLabel;
        protected SQLAnyLabel _typeLabel;
        protected SQLAnyLabel _tableTextLabel;
        protected SQLAnyLabel _tableLabel;

        protected SQLAnyLabel       _commentTextLabel;
        protected SQLAnyTextArea    _commentTextArea;
    }


    //
    //  DataTypePage
    //

    protected class DataTypePage extends SQLAnyBasePropertiesPageController
                                 implements ItemListener, ChangeListener, DocumentListener
    {
        /**
         * Data Type tab. The user chooses either a built-in type, with its size, units, scale and
         * spatial reference system, or a domain, using two grouped radio buttons; compression and
         * blob-indexing options sit below. Rows 2 to 4 hold the size, scale and SRS controls in
         * columns 1 to 4. Can throw SAException because _init reads the type catalogue and the
         * database's domains.
         */
        protected DataTypePage(SCDialogSupport aDialogSupport) throws SAException
        {
            super(aDialogSupport, Support.getString("TABP_DATA_TYPE"));

            _panel.add(_builtinTypeRadioButton, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_builtinTypeComboBox, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT);

            // The rigid area's width equals the indent inset, so rows 2 to 4 start at the same x
            // position as the indented combo boxes above and below them.
            _panel.add(Box.createRigidArea(new Dimension(SQLAnyPanelConstants.INSETS_INDENT.left, 0)),
                       0, 2, 1, 3, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_NONE);

            //
            //  Create the glue that will hold down the left edge of the panel.
            //  What's special about the glue is that it spans three different rows.
            //

            _panel.add(Box.createGlue(), 0, 2, 1, 3, 1.0, 0.0, GridBagConstraints.CENTER,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

            // The size spinner's maximum is replaced per type by _updateSizeSpinnerMaximum; 32767
            // is only the starting range.
            _sizeSpinner = new SQLAnyIntegerSpinner(1, 1, 32767, 1, false);
            _sizeTextLabel = new SQLAnyLabel(Support.getString("COLUMN_PROP_LBCM_SIZE"));
            _sizeTextLabel.setLabelFor(_sizeSpinner);

            _unitsComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();
            _unitsTextLabel = new SQLAnyLabel(Support.getString("COLUMN_PROP_LBCM_UNITS"));
            _unitsTextLabel.setLabelFor(_unitsComboBox);

            _panel.add(_sizeTextLabel, 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_sizeSpinner, 2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_unitsTextLabel, 3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_unitsComboBox, 4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // The scale spinner's maximum is later narrowed to the smaller of the type's maximum
            // scale and the current size.
            _scaleSpinner = new SQLAnyIntegerSpinner(0, 0, 32767, 1, false);
            _scaleTextLabel = new SQLAnyLabel(Support.getString("COLUMN_PROP_LBCM_SCALE"));
            _scaleTextLabel.setLabelFor(_scaleSpinner);

            _panel.add(_scaleTextLabel, 1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_scaleSpinner, 2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            //
            //  Create the spatial type widgets.
            //

            _srsCheckBox = new SybCheckBox(Support.getString("COLUMN_PROP_CHKB_SPATIAL_REFERENCE_SYSTEM"));
            // Built from the database, and released with destroy() in releaseResources.
            _srsComboBox = new SpatialReferenceSystemComboBox(_database);

            _panel.add(_srsCheckBox, 1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_srsComboBox, 2, 4, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _domainRadioButton = new SybRadioButton(Support.getString("COLUMN_PROP_RADC_DOMAIN"));
            _domainComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();

            _panel.add(_domainRadioButton, 0, 5, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_domainComboBox, 0, 6, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT);

            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] { _builtinTypeRadioButton,
                                                                       _domainRadioButton }, -1);

            _panel.add(new JSeparator(),
                       0, 7, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS);

            _compressedCheckBox = new SybCheckBox(Support.getString("COLUMN_PROP_CHKB_COMPRESSED"));
            _blobsIndexedCheckBox = new SybCheckBox(Support.getString("COLUMN_PROP_CHKB_BLOBS_INDEXED"));

            _panel.add(_compressedCheckBox, 0, 8, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_blobsIndexedCheckBox, 0, 9, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);

            //
            //  Create the glue that will hold down the top edge of the panel.
            //

            _panel.add(Box.createGlue(), 0, 10, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                       GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }


        //  Protected - _init

        protected void _init() throws SAException
        {
            //
            //  Add all the built-in type names to the top combo box, using the types as the user data.
            //

            List<String> builtinTypeStrings = new ArrayList<String>();
            // The column's current type and its two nullable flags are read before any combo is
            // filled.
            SABuiltinType builtinType = _column.getBuiltinType();
            Boolean isCompressed = _column.isCompressed();
            Boolean areBlobsIndexed = _column.areBlobsIndexed();

            for (SABuiltinType builtinTypeValue : _builtinTypes.getTypes())
                _builtinTypeComboBox.addItem(new SQLAnyTextUserData(builtinTypeValue.getDisplayName(), builtinTypeValue));

            //
            //  Add all the width units to the "Units" combo box.
            //

            for (SABuiltinType.WidthUnits widthUnitsValue : SABuiltinType.WidthUnits.values())
            {
                _unitsComboBox.addItem(new SQLAnyTextUserData(widthUnitsValue.getLocalizedString(), widthUnitsValue));
                // The localized unit labels are collected here only so the widest one can be found
                // below.
                builtinTypeStrings.add(widthUnitsValue.getLocalizedString());
            }
            // Sizing the units combo to its widest label keeps its width steady when
            // _updateUnitsComboBox later replaces the items with just the one or two units that
            // fit the selected type.
            _unitsComboBox.setPrototypeDisplayValue(new SQLAnyTextUserData(DialogUtils.getWidestString(_unitsComboBox, builtinTypeStrings.toArray(new String[builtinTypeStrings.size()])), null));

            //
            //  Add all the domains to the domain combo box.
            //  The user data are the SADomain objects.
            //

            for (SADomain domain : _database.getDomainSet().getObjects())
                _domainComboBox.addItem(new SQLAnyIconTextUserData(domain.getIcon(), domain.getDisplayName(), domain));

            //
            //  Match up the column with a built-in type or domain.
            //

            if (_column.isDomain())
            {
                _domainRadioButton.setSelected(true);
                // The domain is selected by its name, while the combo items carry the SADomain
                // itself as user data.
                _domainComboBox.setSelectedItem(_column.getDomainName());
            }
            else
            {
                _builtinTypeRadioButton.setSelected(true);
                _builtinTypeComboBox.setSelectedUserData(builtinType);

                if (_builtinTypes.hasWidth(builtinType))
                {
                    // Size and scale are loaded only for types that have them, and scale only
                    // inside the width branch, so a type with scale but no width keeps the
                    // spinner's initial value.
                    _sizeSpinner.setValue(Long.valueOf(_column.getWidth()));

                    if (_builtinTypes.hasScale(builtinType))
                        _scaleSpinner.setValue(_column.getScale());
                }

                if (_builtinTypes.isSpatial(builtinType))
                {
                    // A null SRS id leaves the check box clear and the SRS combo at its own
                    // initial selection.
                    Integer srsId = _column.getSRSId();

                    if (srsId != null)
                    {
                        _srsCheckBox.setSelected(true);
                        _srsComboBox.setSelectedSRS(srsId);
                    }
                }
            }

            // Runs before the listeners below are attached, so setting the units and maxima here
            // does not mark the page modified.
            _updateSpinnersAndUnits();

            // A null compressed flag loads as unchecked, while a null blobs-indexed flag loads as
            // checked.
            _compressedCheckBox.setSelected(isCompressed != null && isCompressed.booleanValue());
            _blobsIndexedCheckBox.setSelected(areBlobsIndexed == null || areBlobsIndexed.booleanValue());

            //
            //  Add the listeners.
            //  The spinners' text fields also get document listeners so that typed value changes are not missed.
            //

            _builtinTypeRadioButton.addItemListener(this);
            _builtinTypeComboBox.addItemListener(this);
            _sizeSpinner.addChangeListener(this);
            _sizeSpinner.getTextField().getDocument().addDocumentListener(this);
            _unitsComboBox.addItemListener(this);
            _scaleSpinner.addChangeListener(this);
            _scaleSpinner.getTextField().getDocument().addDocumentListener(this);
            _srsCheckBox.addItemListener(this);
            _srsComboBox.addItemListener(this);
            _domainRadioButton.addItemListener(this);
            _domainComboBox.addItemListener(this);
            _compressedCheckBox.addItemListener(this);
            _blobsIndexedCheckBox.addItemListener(this);
        }

        //  Public - SCPageController

        public void enableComponents()
        {
            // Both radios follow _isEditable, and each combo also needs its own radio selected.
            // Compression and blob indexing depend on the effective type, which for a domain is
            // its base type.
            boolean         builtinSelected = _builtinTypeRadioButton.isSelected();
            boolean         domainSelected  = _domainRadioButton.isSelected();
            SABuiltinType builtinType     = null;

            //
            //  Use the selected built-in type, or the base type of the selected domain.
            //

            if (builtinSelected)
                builtinType = (SABuiltinType)_builtinTypeComboBox.getSelectedUserData();
            else if (domainSelected)
                builtinType = ((SADomain)_domainComboBox.getSelectedUserData()).getBaseType();

            _builtinTypeRadioButton.setEnabled(_isEditable);
            _builtinTypeComboBox.setEnabled(_isEditable && builtinSelected);

            if (_isEditable && builtinSelected)
            {
                boolean hasWidth = _builtinTypes.hasWidth(builtinType);
                boolean hasScale = _builtinTypes.hasScale(builtinType);
                boolean isSpatial = _builtinTypes.isSpatial(builtinType);

                //
                //  Size and scale apply only to certain data types.
                //

                _sizeTextLabel.setEnabled(hasWidth);
                _sizeSpinner.setEnabled(hasWidth);
                _unitsTextLabel.setEnabled(hasWidth);
                // The units combo follows optional character-length support rather than hasWidth.
                // A width type without that option therefore gets its units label enabled but the
                // combo disabled, showing its single unit.
                _unitsComboBox.setEnabled(_builtinTypes.supportsOptionalCharacterLengthSemantics(builtinType));
                _scaleTextLabel.setEnabled(hasScale);
                _scaleSpinner.setEnabled(hasScale);

                //
                //  The spatial reference system applies only to spatial data types.
                //

                _srsCheckBox.setEnabled(isSpatial);
                // The SRS combo needs both a spatial type and the check box ticked; the item
                // listener runs this method again whenever the box is toggled.
                _srsComboBox.setEnabled(isSpatial && _srsCheckBox.isSelected());
            }
            else
            {
                //
                //  Size, units, scale and SRS can only be changed for an editable built-in type.
                //

                _sizeTextLabel.setEnabled(false);
                _sizeSpinner.setEnabled(false);
                _unitsTextLabel.setEnabled(false);
                _unitsComboBox.setEnabled(false);
                _scaleTextLabel.setEnabled(false);
                _scaleSpinner.setEnabled(false);
                _srsCheckBox.setEnabled(false);
                _srsComboBox.setEnabled(false);
            }

            _domainRadioButton.setEnabled(_isEditable);
            _domainComboBox.setEnabled(_isEditable && domainSelected);

            //
            //  Enable compression only if the data type supports it.
            //

            _compressedCheckBox.setEnabled(_isEditable && _builtinTypes.supportsCompression(builtinType));

            //
            //  Enable 'all blobs indexed' only if the data type supports it.
            //

            _blobsIndexedCheckBox.setEnabled(_isEditable && _builtinTypes.supportsBlobIndexing(builtinType));
        }


        //  Protected - additional methods

        protected void _updateSpinnersAndUnits()
        {
            // Order matters. Units come first, then the size maximum, then the scale maximum,
            // which reads the size spinner only after its maximum has been set for the new type.
            _updateUnitsComboBox();
            _updateSizeSpinnerMaximum();
            _updateScaleSpinnerMaximum();
        }

        /**
         * Rebuilds the units list for the selected type: the type's own width unit first, then
         * CHARS when the type supports optional character length semantics. Types without a width
         * return early and keep the previous list.
         */
        protected void _updateUnitsComboBox()
        {
            SABuiltinType builtinType = (SABuiltinType)_builtinTypeComboBox.getSelectedUserData();

            //
            //  Do nothing if the data type does not have a width.
            //

            if (!_builtinTypes.hasWidth(builtinType))
                return;

            //
            //  Remove all items from the "Units" combo box, and add the correct items based upon the built-in type.
            //

            _unitsComboBox.clear();
            SABuiltinType.WidthUnits widthUnits = _builtinTypes.getWidthUnits(builtinType);
            _unitsComboBox.addItem(new SQLAnyTextUserData(widthUnits.getLocalizedString(), widthUnits));

            // If the current data type supports the CHAR_LENGTH option, then add another width units value to the "Units" combo box
            if (_builtinTypes.supportsOptionalCharacterLengthSemantics(builtinType))
            {
                SABuiltinType.WidthUnits otherUnits = SABuiltinType.WidthUnits.CHARS;
                _unitsComboBox.addItem(new SQLAnyTextUserData(otherUnits.getLocalizedString(), otherUnits));

                //
                //  If the current column is using optional character length semantics, then select the "Chars" item in the "Units" combo box.
                //  Otherwise, the first item, which is filled in at the top of this method, will be selected.
                //

                Boolean usingOptionalCharacterLengthSemantics = _column.isUsingOptionalCharacterLengthSemantics();
                // CHARS is preselected from the column's stored setting, not from the previous
                // combo selection, so switching to another type and back shows the column's
                // original units again.
                if (usingOptionalCharacterLengthSemantics != null && usingOptionalCharacterLengthSemantics.booleanValue())
                    _unitsComboBox.setSelectedUserData(otherUnits);
            }
        }

        protected void _updateSizeSpinnerMaximum()
        {
            SABuiltinType builtinType = (SABuiltinType)_builtinTypeComboBox.getSelectedUserData();

            //
            //  Do nothing if the data type does not have a width.
            //

            if (!_builtinTypes.hasWidth(builtinType))
                return;

            //
            //  Set the width maximum value for the _sizeSpinner.
            //

            _sizeSpinner.setMaximum((int)_builtinTypes.getMaximumWidth(builtinType));
        }

        protected void _updateScaleSpinnerMaximum()
        {
            SABuiltinType builtinType = (SABuiltinType)_builtinTypeComboBox.getSelectedUserData();

            //
            //  Do nothing if the data type does not have a scale.
            //

            if (!_builtinTypes.hasScale(builtinType))
                return;

            //
            //  Set the scale maximum value for the _scaleSpinner.  The scale must be less than
            //  or equal to both the usual scale maximum value as well as the current width
            //  entered in _sizeSpinner.
            //

            _scaleSpinner.setMaximum(Math.min(_builtinTypes.getMaximumScale(builtinType),
                                              _sizeSpinner.getIntValue()));
        }

        /**
         * Adjusts the check boxes after a type or domain change, using the domain's base type when
         * the domain radio is selected. Compression is only ever cleared, never set, so the user's
         * choice survives a move between two types that both support it. Blob indexing follows
         * support in both directions.
         */
        protected void _updateCheckBoxes()
        {
            //
            //  Get the selected built-in type, if applicable.
            //

            boolean         builtinSelected = _builtinTypeRadioButton.isSelected();
            boolean         domainSelected  = _domainRadioButton.isSelected();
            SABuiltinType builtinType     = null;

            if (builtinSelected)
                builtinType = (SABuiltinType)_builtinTypeComboBox.getSelectedUserData();
            else if (domainSelected)
                builtinType = ((SADomain)_domainComboBox.getSelectedUserData()).getBaseType();

            //
            //  Deselect "compressed" if the base type does not support it.
            //

            if (_compressedCheckBox.isSelected() && !_builtinTypes.supportsCompression(builtinType))
            {
                _compressedCheckBox.setSelected(false);
            }

            //
            //  Deselect "all blobs indexed" if the base type does not support it.
            //  Select "all blobs indexed" if the new base type supports it.
            //

            if (_blobsIndexedCheckBox.isSelected() && !_builtinTypes.supportsBlobIndexing(builtinType))
            {
                _blobsIndexedCheckBox.setSelected(false);
            }
            else if (!_blobsIndexedCheckBox.isSelected() && _builtinTypes.supportsBlobIndexing(builtinType))
            {
                _blobsIndexedCheckBox.setSelected(true);
            }
        }


        //  Public - SCPageController

        public boolean verify()
        {
            // Read-only dialogs pass without checks and without refreshing the other pages.
            if (!_isEditable)
                return true;

            SABuiltinType builtinType = (SABuiltinType)_builtinTypeComboBox.getSelectedUserData();

            //
            //  Verify the size.  It must not be zero.
            //

            if (_builtinTypeRadioButton.isSelected() && _builtinTypes.hasWidth(builtinType))
            {
                // For example, a size of 5 with a scale of 7 fails the scale check below, while a
                // size of 5 with a scale of 5 passes.
                int width = _sizeSpinner.getIntValue();

                if (width == 0)
                {
                    Support.showError(getJDialog(), Support.getString("ERRM_DATATYPE_SIZE_INVALID"));
                    _sizeSpinner.getTextField().requestFocusInWindow();
                    return false;
                }

                //
                //  Verify the scale.  It must be less than or equal to the size.
                //

                if (_builtinTypes.hasScale(builtinType) && _scaleSpinner.getIntValue() > width)
                {
                    Support.showError(getJDialog(), Support.getString("ERRM_DATATYPE_SCALE_INVALID"));
                    _scaleSpinner.getTextField().requestFocusInWindow();
                    return false;
                }
            }

            // Refresh the other pages' dynamic GUI items, but only if
            // their refresh flags have been set.

            SABuiltinType selectedType;

            // For a domain, the Value and Constraints pages receive its base type; null is passed
            // only when neither radio is selected.
            if (_builtinTypeRadioButton.isSelected())
                selectedType = builtinType;
            else if (_domainRadioButton.isSelected())
                selectedType = ((SADomain)_domainComboBox.getSelectedUserData()).getBaseType();
            else
                selectedType = null;

            // A completed _refresh clears its own flag, so the other pages are rebuilt once per
            // batch of Data Type changes rather than on every verify.
            if (_doValuePageRefresh)
                _valuePage._refresh(selectedType);

            if (_doConstraintsPageRefresh)
            {
                // The domain itself is passed only when the domain radio is selected, so its NULLS
                // setting can drive the null choice; for a built-in type it is null.
                _constraintsPage._refresh(selectedType, (_domainRadioButton.isSelected()
                                                         ? (SADomain)_domainComboBox.getSelectedUserData()
                                                         : null));
            }

            return true;
        }

        /**
         * Only the settings of the selected kind are written: for a built-in type its width,
         * units, scale and SRS as far as the type allows, for a domain just the domain.
         * Compression and blob indexing are written in every editable case.
         */
        public boolean deploy()
        {
            if (!_isEditable)
                return true;

            if (_builtinTypeRadioButton.isSelected())
            {
                //
                //  Get the selected built-in type, set it on the column, and (if necessary) update the size and scale.
                //

                SABuiltinType builtinType = (SABuiltinType)_builtinTypeComboBox.getSelectedUserData();

                _column.setBuiltinType(builtinType);

                if (_builtinTypes.hasWidth(builtinType))
                {
                    _column.setWidth(_sizeSpinner.getIntValue());
                    // The flag is stored as true only when the type supports the option and CHARS
                    // is selected; every other case stores false.
                    _column.setUsingOptionalCharacterLengthSemantics(_builtinTypes.supportsOptionalCharacterLengthSemantics(builtinType) &&
                                                                 (_unitsComboBox.getSelectedUserData() == SABuiltinType.WidthUnits.CHARS));

                    if (_builtinTypes.hasScale(builtinType))
                        _column.setScale((short)_scaleSpinner.getIntValue());
                }

                //
                //  See if the SRS check box was selected.  If so, get the selected SRS.  If not, remove the SRS from the column.
                //

                if (_builtinTypes.isSpatial(builtinType))
                {
                    if (_srsCheckBox.isSelected())
                    {
                        // The SRS id comes from the selected item's SASpatialReferenceSystem user
                        // data. saveSelectionAsLastUsed is skipped when the combo was never
                        // changed, so merely accepting the preset SRS does not record it.
                        _column.setSRSId(((SASpatialReferenceSystem)_srsComboBox.getSelectedUserData()).getSRSId());

                        //
                        //  was the _srsComboBox dropdown touched?
                        //
                        if (_wasSrsComboBoxItemChanged)
                            _srsComboBox.saveSelectionAsLastUsed();
                    }
                    else
                    {
                        // Unticking the check box clears any SRS the column had.
                        _column.setSRSId(null);
                    }
                }
            }
            else if (_domainRadioButton.isSelected())
            {
                //
                //  Get the selected domain, and set it on the column.
                //

                SADomain domain = (SADomain)_domainComboBox.getSelectedUserData();

                _column.setDomain(domain);
            }

            // These two are written even when neither radio is selected.
            _column.setCompressed(_compressedCheckBox.isSelected());

            _column.setBlobsIndexed(_blobsIndexedCheckBox.isSelected());

            return true;
        }

        public void onInitDialog()
        {
            super.onInitDialog();
            _hideApplyButton();
        }

        public void showHelp()
        {
            Support.showHelpIndex("HELP_SA_COLUMN_PROP_DATATYPE", _dialogSupport);
        }

        public void releaseResources()
        {
            //
            //  Remove the listeners.
            //

            _builtinTypeRadioButton.removeItemListener(this);
            _builtinTypeComboBox.removeItemListener(this);
            _sizeSpinner.removeChangeListener(this);
            _sizeSpinner.getTextField().getDocument().removeDocumentListener(this);
            _unitsComboBox.removeItemListener(this);
            _scaleSpinner.removeChangeListener(this);
            _scaleSpinner.getTextField().getDocument().removeDocumentListener(this);
            _srsCheckBox.removeItemListener(this);
            _srsComboBox.removeItemListener(this);
            _domainRadioButton.removeItemListener(this);
            _domainComboBox.removeItemListener(this);
            _compressedCheckBox.removeItemListener(this);
            _blobsIndexedCheckBox.removeItemListener(this);

            // The SRS combo is destroyed after its listener is removed and before its reference is
            // dropped.
            _srsComboBox.destroy();

            _builtinTypeRadioButton     = null;
            _builtinTypeComboBox        = null;
            _sizeTextLabel              = null;
            _sizeSpinner                = null;
            _unitsTextLabel             = null;
            _unitsComboBox              = null;
            _scaleTextLabel             = null;
            _scaleSpinner               = null;
            _srsCheckBox                = null;
            _srsComboBox                = null;
            _domainRadioButton          = null;
            _domainComboBox             = null;
            _compressedCheckBox         = null;
            _blobsIndexedCheckBox       = null;

            super.releaseResources();
        }


        //  Public - implementation of ItemListener

        public void itemStateChanged(ItemEvent aItemEvent)
        {
            // Handles every item event on this page. Type, units, radio and domain changes first
            // adjust the check boxes and then the enabled states, so enabling sees the adjusted
            // selections. Every event also schedules a Value page refresh and marks the page
            // modified.
            Object source = aItemEvent.getSource();
            int state = aItemEvent.getStateChange();

            //
            //  Special case:  if the user is changing the data type, the size
            //  and scale should be updated correspondingly.
            //

            if (source == _builtinTypeComboBox && state == ItemEvent.SELECTED)
            {
                // Only the SELECTED half of the deselect/select pair a combo fires rebuilds the
                // units and maxima, so the work runs once per change.
                _updateSpinnersAndUnits();
            }
            else if (source == _unitsComboBox && state == ItemEvent.SELECTED)
            {
                _updateSizeSpinnerMaximum();
            }

            if (source == _builtinTypeRadioButton || source == _builtinTypeComboBox
                || source == _unitsComboBox || source == _domainRadioButton
                || source == _domainComboBox)
            {
                _updateCheckBoxes();
                enableComponents();
            }
            else if (source == _srsCheckBox)
            {
                enableComponents();
            }
            else if (source == _srsComboBox)
            {
                _wasSrsComboBoxItemChanged = true;
            }

            // Set for every item event on the page, including check box and SRS changes, even
            // though the Value page's _refresh uses only the type.
            _doValuePageRefresh = true;

            // Radio buttons count only when they become selected, which skips the deselected
            // partner of the pair; combo changes count in either state. Units, SRS and check box
            // changes do not schedule a Constraints refresh.
            if ((source == _builtinTypeRadioButton && state == ItemEvent.SELECTED)
                || source == _builtinTypeComboBox
                || (source == _domainRadioButton && state == ItemEvent.SELECTED)
                || source == _domainComboBox)
            {
                _doConstraintsPageRefresh = true;
            }

            setModified(true);
        }


        //  Public - implementation of ChangeListener

        public void stateChanged(ChangeEvent aChangeEvent)
        {
            // Any spinner value change marks the page modified. A size change also resets the
            // scale's cap; for example, lowering the size from 10 to 4 lowers the scale maximum to
            // 4 when the type's maximum scale is at least 4.
            Object source = aChangeEvent.getSource();

            if (source == _sizeSpinner)
            {
                //
                //  Special case:  if the user is changing the size, the maximum
                //  value for the scale must also be updated.
                //

                _updateScaleSpinnerMaximum();
            }

            setModified(true);
        }


        //  Public - implementation of DocumentListener

        public void changedUpdate(DocumentEvent aDocumentEvent)
        {
            _handleDocumentEvent(aDocumentEvent);
        }

        public void insertUpdate(DocumentEvent aDocumentEvent)
        {
            _handleDocumentEvent(aDocumentEvent);
        }

        public void removeUpdate(DocumentEvent aDocumentEvent)
        {
            _handleDocumentEvent(aDocumentEvent);
        }


        //  Protected - _handleDocumentEvent

        protected void _handleDocumentEvent(DocumentEvent aDocumentEvent)
        {
            // Both spinner fields share this listener, so the source document decides whether the
            // event counts.
            Document    source = aDocumentEvent.getDocument();

            //
            //  Only size and scale text changes count, and not while a formatted
            //  text field is handling a focus event.
            //

            if (!SQLAnyUtils.isJFormattedTextFieldHandlingFocusEvent()
                    && (source == _sizeSpinner.getTextField().getDocument()
                        || source == _scaleSpinner.getTextField().getDocument()))
            {
                setModified(true);
            }
        }


        //  Protected - instance members

        protected SybRadioButton       _builtinTypeRadioButton = new SybRadioButton(Support.getString("COLUMN_PROP_RADC_BUILTIN_TYPE"));
        protected SQLAnyComboBox<SQLAnyTextUserData> _builtinTypeComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();

        protected SQLAnyLabel          _sizeTextLabel;
        protected SQLAnyIntegerSpinner _sizeSpinner;

        protected SQLAnyLabel                   _unitsTextLabel;
        protected SQLAnyComboBox<SQLAnyTextUserData> _unitsComboBox;

        protected SQLAnyLabel          _scaleTextLabel;
        protected SQLAnyIntegerSpinner _scaleSpinner;

        protected SybCheckBox          _srsCheckBox;
        protected SpatialReferenceSystemComboBox _srsComboBox;

        protected SybRadioButton       _domainRadioButton;
        protected SQLAnyComboBox<SQLAnyIconTextUserData>   _domainComboBox;

        protected SybCheckBox _compressedCheckBox;
        protected SybCheckBox _blobsIndexedCheckBox;

        /**
         * Set by an item event from the SRS combo and read in deploy; nothing in this page resets
         * it to false.
         */
        protected boolean _wasSrsComboBoxItemChanged;
    }


    //
    //  ValuePage
    //

    protected class ValuePage extends SQLAnyBasePropertiesPageController implements ItemListener, DocumentListener
    {
        /**
         * Value tab. The user chooses no value, a default value (user-defined text or a
         * system-defined default with an optional partition size), or a computed expression.
         */
        protected ValuePage(SCDialogSupport aDialogSupport)
        {
            super(aDialogSupport, Support.getString("TABP_VALUE"));

            //  First row

            _panel.add(_noDefaultOrComputedRadioButton, 0, 0, 0, 1, 0.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            //  Second row

            _defaultValueRadioButton = new SybRadioButton(Support.getString("COLUMN_PROP_RADC_DEFAULT_VALUE"));
            _panel.add(_defaultValueRadioButton, 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            //  The radio buttons for user-defined and system-defined defaults get a deeper indentation.
            //  To accomplish this, I create a sub-panel, which makes it easier to align stuff neatly.

            SQLAnyGridBagPanel subPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

            _userDefinedRadioButton = new SybRadioButton(Support.getString("COLUMN_PROP_RADC_USER_DEFINED"));
            _userDefinedTextField = new SQLAnyTextField();
            subPanel.add(_userDefinedRadioButton, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            subPanel.add(_userDefinedTextField, 1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                         GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_FIRST);

            _literalStringCheckBox = new SybCheckBox(Support.getString("COLUMN_PROP_CHKB_LITERAL_STRING"));
            subPanel.add(_literalStringCheckBox, 1, 1, 0, 1, 0.0, 0.0, GridBagConstraints.EAST,
                         GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);

            _systemDefinedRadioButton = new SybRadioButton(Support.getString("COLUMN_PROP_RADC_SYSTEM_DEFINED"));
            _systemDefinedComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();
            subPanel.add(_systemDefinedRadioButton, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                         GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            subPanel.add(_systemDefinedComboBox, 1, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                         GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_FIRST);

            // add partition size label & text field
            _partitionSizeTextField = new SQLAnyIntegerTextField();
            _partitionSizeTextField.setPreferredWidthToDigits(10);
            _partitionSizeTextLabel = new SQLAnyLabel(Support.getString("COLUMN_PROP_LBCM_PARTITION_SIZE"));
            _partitionSizeTextLabel.setLabelFor(_partitionSizeTextField);
            // The label's weightx of 1.0 takes the spare width of the sub-panel's row 3, and its
            // east anchor pushes the label and field to the right edge, under the system-defined
            // combo.
            subPanel.add(_partitionSizeTextLabel, 2, 3, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
                         GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            subPanel.add(_partitionSizeTextField, 3, 3, 0, 1, 0.0, 0.0, GridBagConstraints.EAST,
                         GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);

            // The inner pair has a group of its own, separate from the outer three radios, so the
            // choice between user-defined and system-defined is kept while the outer radio is
            // switched away and back.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] { _userDefinedRadioButton, _systemDefinedRadioButton });
            _panel.add(subPanel, 0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_INDENT_NONE);

            //  Third and fourth rows

            _computedValueRadioButton = new SybRadioButton(Support.getString("COLUMN_PROP_RADC_COMPUTED_VALUE"));
            _computedValueTextArea = new SQLAnyTextArea();
            _computedValueTextArea.getScrollPane().setPreferredSize(new Dimension(200, 100));

            _panel.add(_computedValueRadioButton, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_computedValueTextArea.getScrollPane(), 0, 4, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,
                   GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_INDENT);

            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] { _noDefaultOrComputedRadioButton,
                                                                   _defaultValueRadioButton,
                                                                   _computedValueRadioButton });

            _init();
        }


        //  Protected - _init

        protected void _init()
        {
            // defaultName receives the default's name when a partition size is parsed below.
            SAColumn.ValueType   valueType       = _column.getValueType();
            String  value           = _column.getValue();
            OutputParm<String> defaultName      = new OutputParm<String>();

            // Fill in the system-defined defaults before one of them is selected.
            _refresh(_column.getBuiltinType());

            // No outer radio is selected yet when _refresh runs, so it sets the literal-string box
            // to what the type needs and never falls back to no default. The USER_DEFINED case
            // below then overrides the box with the column's own flag.
            if (valueType == null)
            {
                //
                //  This column does not have a default value.
                //

                _noDefaultOrComputedRadioButton.setSelected(true);
            }
            else
            {
                switch (_column.getValueType())
                {
                    case USER_DEFINED:
                        //
                        //  This column has a user-defined default value.
                        //

                        _defaultValueRadioButton.setSelected(true);
                        _userDefinedRadioButton.setSelected(true);
                        _userDefinedTextField.setText(value);
                        _literalStringCheckBox.setSelected(_column.isValueLiteralString());

                        break;

                    case SYSTEM_DEFINED:
                        //
                        //  The default value for this column is one of the system-defined defaults.
                        //

                        _defaultValueRadioButton.setSelected(true);
                        _systemDefinedRadioButton.setSelected(true);

                        // Only defaults that take a partition size are parsed. A non-empty parsed
                        // size selects the returned name and fills the size field. Otherwise the
                        // stored value itself is selected, as for other defaults.
                        if (SASystemDefinedDefault.decode(value).supportsPartitionSize())
                        {
                            String partitionSize = _builtinTypes.parsePartitionSize(value, defaultName);
                            if (partitionSize != null && partitionSize.length() > 0)
                            {
                                _systemDefinedComboBox.setSelectedItem(defaultName.value);
                                _partitionSizeTextField.setText(partitionSize);
                            }
                            else
                                _systemDefinedComboBox.setSelectedItem(value);
                        }
                        else
                            _systemDefinedComboBox.setSelectedItem(value);
                        break;

                    case COMPUTED:
                        //
                        //  The default value for this column is computed.
                        //

                        _computedValueRadioButton.setSelected(true);
                        _computedValueTextArea.setText(value);

                        break;

                    default:
                        throw new AssertionError("Unexpected value type: " + _column.getValueType());
                }
            }

            //
            //  Add the item listeners.
            //

            _noDefaultOrComputedRadioButton.addItemListener(this);
            _defaultValueRadioButton.addItemListener(this);
            _userDefinedRadioButton.addItemListener(this);
            _userDefinedTextField.getDocument().addDocumentListener(this);
            _literalStringCheckBox.addItemListener(this);
            _systemDefinedRadioButton.addItemListener(this);
            _systemDefinedComboBox.addItemListener(this);
            _partitionSizeTextField.getDocument().addDocumentListener(this);
            _computedValueRadioButton.addItemListener(this);
            _computedValueTextArea.getDocument().addDocumentListener(this);
        }

        // Refreshes the system-defined defaults in the _systemDefinedComboBox
        // for the given type. In the table editor a new column may not have
        // a type yet, so a null type is ignored there.
        protected void _refresh(SABuiltinType aType)
        {
            // Called from _init with the column's type and from the Data Type page's verify with
            // the newly chosen type. An early return here leaves _doValuePageRefresh set, so the
            // refresh is tried again on the next verify.
            if (_fromTableEditor && aType == null)
                return;

            // save the current selected system defined default
            // so it can be restored when the page refreshes
            SASystemDefinedDefault previousType =
                    (SASystemDefinedDefault)_systemDefinedComboBox.getSelectedUserData();

            List<SASystemDefinedDefault> defaultTypes = _builtinTypes.getSystemDefinedDefaults(aType);

            // The literal-string check box is reset to whatever the type needs on refresh, unless
            // a user-defined default is in use, so the user's choice for it is kept.
            if (!(_defaultValueRadioButton.isSelected() && _userDefinedRadioButton.isSelected()))
                _literalStringCheckBox.setSelected(_builtinTypes.needsQuotes(aType));

            //  Replace the old defaults with those of the new type.

            _systemDefinedComboBox.clear();

            // Each item shows the default's name and carries the SASystemDefinedDefault itself,
            // which findUserData matches below.
            for (SASystemDefinedDefault defaultType : defaultTypes)
                _systemDefinedComboBox.addItem(new SQLAnyTextUserData(defaultType.getName(), defaultType));

            int index;
            // findUserData returns -1 when the old default is not offered for the new type; in
            // that case, if a system-defined default is in use, the Value page falls back to
            // "no default", discarding a system-defined choice the new type cannot use.
            if (previousType != null && (index = _systemDefinedComboBox.findUserData(previousType)) != -1)
            {
                // restore the previous selected system defined default from the
                // old datatype
                _systemDefinedComboBox.setSelectedIndex(index);
            }
            else if (_defaultValueRadioButton.isSelected() && _systemDefinedRadioButton.isSelected())
            {
                //
                //  The previous system-defined default doesn't apply to this type,
                //  so fall back to no default.
                //

                _noDefaultOrComputedRadioButton.setSelected(true);
            }

            // we have now refreshed, so the _doValuePageRefresh is not needed anymore.
            _doValuePageRefresh = false;
        }


        //  Public - SCPageController

        public void enableComponents()
        {
            // The outer radios and the computed text area follow _isEditable; the controls inside
            // the default choice follow the outer selection through
            // _enableUserAndSystemComponents.
            _noDefaultOrComputedRadioButton.setEnabled(_isEditable);
            _defaultValueRadioButton.setEnabled(_isEditable);

            _enableUserAndSystemComponents();

            _computedValueRadioButton.setEnabled(_isEditable);
            _computedValueTextArea.setEnabled(_isEditable && _computedValueRadioButton.isSelected());
        }


        //  Protected - new methods

        protected void _enableUserAndSystemComponents()
        {
            boolean isDefaultValueSelected = _defaultValueRadioButton.isSelected();
            // An empty combo, as when the type offers no system-defined defaults, disables the
            // system-defined radio so it cannot be chosen with nothing to pick.
            boolean emptySystemDefinedComboBox = (_systemDefinedComboBox.getItemCount() <= 0);

            _userDefinedRadioButton.setEnabled(isDefaultValueSelected);
            _userDefinedTextField.setEnabled(isDefaultValueSelected && _userDefinedRadioButton.isSelected());
            _literalStringCheckBox.setEnabled(isDefaultValueSelected && _userDefinedRadioButton.isSelected());
            _systemDefinedRadioButton.setEnabled(isDefaultValueSelected && !emptySystemDefinedComboBox);
            _systemDefinedComboBox.setEnabled(isDefaultValueSelected && !emptySystemDefinedComboBox && _systemDefinedRadioButton.isSelected());

            // The selected user data is cast only after the checks show the combo has items and
            // the system-defined radio is selected.
            if (isDefaultValueSelected
                    && !emptySystemDefinedComboBox
                    && _systemDefinedRadioButton.isSelected()
                    && ((SASystemDefinedDefault)_systemDefinedComboBox.getSelectedUserData()).supportsPartitionSize())
            {
                _partitionSizeTextLabel.setEnabled(true);
                _partitionSizeTextField.setEnabled(true);
            }
            else
            {
                _partitionSizeTextLabel.setEnabled(false);
                _partitionSizeTextField.setEnabled(false);
            }
        }


        //  Public - SCPageController

        public boolean deploy()
        {
            if (!_isEditable)
                return true;

            // Every branch writes value type, value and literal-string flag together, so nothing
            // from a previously chosen kind is left on the column; only the user-defined choice
            // keeps a literal-string setting.
            if (_noDefaultOrComputedRadioButton.isSelected())
            {
                _column.setValueType(null);
                _column.setValue(null);
                _column.setValueLiteralString(false);
            }
            else if (_defaultValueRadioButton.isSelected())
            {
                if (_userDefinedRadioButton.isSelected())
                {
                    _column.setValueType(SAColumn.ValueType.USER_DEFINED);
                    _column.setValue(_userDefinedTextField.getText());
                    _column.setValueLiteralString(_literalStringCheckBox.isSelected());
                }
                else
                {
                    String item;
                    _column.setValueType(SAColumn.ValueType.SYSTEM_DEFINED);
                    SASystemDefinedDefault sysDefDefault = (SASystemDefinedDefault)_systemDefinedComboBox.getSelectedUserData();

                    // The partition size is appended only while its field is enabled, which needs
                    // a default that supports it, and only when the text is non-empty; a size of
                    // 500 stores the default's name followed by (500).
                    if (_partitionSizeTextField.isEnabled()
                            && ((item = _partitionSizeTextField.getText()).length() > 0))
                    {
                        _column.setValue(sysDefDefault.getName() + '(' + item + ')');
                    }
                    else
                        _column.setValue(sysDefDefault.getName());
                    _column.setValueLiteralString(false);
                }
            }
            else
            {
                _column.setValueType(SAColumn.ValueType.COMPUTED);
                _column.setValue(_computedValueTextArea.getText());
                _column.setValueLiteralString(false);
            }

            return true;
        }

        public void onInitDialog()
        {
            super.onInitDialog();
            _hideApplyButton();
        }

        public void showHelp()
        {
            Support.showHelpIndex("HELP_SA_COLUMN_PROP_VALUE", _dialogSupport);
        }

        public void releaseResources()
        {
            //
            //  Remove the listeners.
            //

            _noDefaultOrComputedRadioButton.removeItemListener(this);

            _defaultValueRadioButton.removeItemListener(this);
            _userDefinedRadioButton.removeItemListener(this);
            _userDefinedTextField.getDocument().removeDocumentListener(this);
            _literalStringCheckBox.removeItemListener(this);
            _systemDefinedRadioButton.removeItemListener(this);
            _systemDefinedComboBox.removeItemListener(this);
            _partitionSizeTextField.getDocument().removeDocumentListener(this);

            _computedValueRadioButton.removeItemListener(this);
            _computedValueTextArea.getDocument().removeDocumentListener(this);

            _noDefaultOrComputedRadioButton  = null;
            _defaultValueRadioButton        = null;
            _userDefinedRadioButton         = null;
            _userDefinedTextField           = null;
            _literalStringCheckBox          = null;
            _systemDefinedRadioButton       = null;
            _systemDefinedComboBox          = null;

            _partitionSizeTextLabel         = null;
            _partitionSizeTextField         = null;

            _computedValueRadioButton        = null;
            _computedValueTextArea           = null;

            super.releaseResources();
        }


        //  Public - implementation of ItemListener

        public void itemStateChanged(ItemEvent aItemEvent)
        {
            // Outer radios re-run the whole enable pass. The inner radios and the system-defined
            // combo, whose selection decides the partition size field, need only the default
            // sub-group. Other sources, such as the literal-string box, just mark the page
            // modified.
            Object source = aItemEvent.getSource();
            if (source == _noDefaultOrComputedRadioButton ||
                 source == _defaultValueRadioButton ||
                 source == _computedValueRadioButton)
            {
                enableComponents();
            }
            else if (source == _userDefinedRadioButton ||
                     source == _systemDefinedRadioButton ||
                     source == _systemDefinedComboBox)
            {
                _enableUserAndSystemComponents();
            }

            setModified(true);
        }

        //  Public - implementation of DocumentListener

        public void changedUpdate(DocumentEvent aDocumentEvent)
        {
            setModified(true);
        }

        public void insertUpdate(DocumentEvent aDocumentEvent)
        {
            setModified(true);
        }

        public void removeUpdate(DocumentEvent aDocumentEvent)
        {
            setModified(true);
        }


        //  Protected - instance members

        protected SybRadioButton       _noDefaultOrComputedRadioButton  = new SybRadioButton(Support.getString("COLUMN_PROP_RADB_NO_DEFAULT_OR_COMPUTED"));
        protected SybRadioButton       _defaultValueRadioButton;
        protected SybRadioButton       _userDefinedRadioButton;
        protected SQLAnyTextField      _userDefinedTextField;
        protected SybCheckBox          _literalStringCheckBox;
        protected SybRadioButton       _systemDefinedRadioButton;
        protected SQLAnyComboBox<SQLAnyTextUserData> _systemDefinedComboBox;
        protected SQLAnyLabel          _partitionSizeTextLabel;
        protected SQLAnyIntegerTextField _partitionSizeTextField;
        protected SybRadioButton       _computedValueRadioButton;
        protected SQLAnyTextArea       _computedValueTextArea;
    }


    //
    //  ConstraintsPage
    //

    protected class ConstraintsPage extends SQLAnyBasePropertiesPageController implements ItemListener, DocumentListener
    {
        /**
         * Constraints tab with one group of three radios: null allowed, not null, or unique.
         */
        protected ConstraintsPage(SCDialogSupport aDialogSupport)
        {
            super(aDialogSupport, Support.getString("TABP_CONSTRAINTS"));
            _panel.add(_uniqueAndNullConstraintsTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _nullRadioButton    = new SybRadioButton(Support.getString("COLUMN_PROP_RADB_NULL"));
            _notNullRadioButton  = new SybRadioButton(Support.getString("COLUMN_PROP_RADB_NOT_NULL"));
            _uniqueRadioButton   = new SybRadioButton(Support.getString("COLUMN_PROP_RADB_UNIQUE"));

            _panel.add(_nullRadioButton, 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_notNullRadioButton, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_uniqueRadioButton, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);

            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] { _nullRadioButton,
                                                                   _notNullRadioButton,
                                                                   _uniqueRadioButton });

            //
            //  Create the glue that will hold down the upper left of the panel.
            //

            _panel.add(Box.createGlue(), 0, 4, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                       GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }


        //  Protected - _init

        protected void _init()
        {
            // Unique takes precedence, so a unique column shows Unique whatever its null setting,
            // and only a non-unique column is shown as Null or Not null.
            if (_column.isUnique())
                _uniqueRadioButton.setSelected(true);
            else if (_column.isNullAllowed())
                _nullRadioButton.setSelected(true);
            else
                 _notNullRadioButton.setSelected(true);

            //
            //  Add the item listeners.
            //

            _nullRadioButton.addItemListener(this);
            _notNullRadioButton.addItemListener(this);
            _uniqueRadioButton.addItemListener(this);
        }

        /**
         * A spatial type cannot stay Unique, so it moves to Not null. A domain whose NULLS is YES
         * forces Null even over Unique, while NO forces Not null unless Unique is selected.
         */
        protected void _refresh(SABuiltinType aType, SADomain aDomain)
        {
            if (aType != null)
            {
                if (_uniqueRadioButton.isSelected() && _builtinTypes.isSpatial(aType))
                  _notNullRadioButton.setSelected(true);
            }

            // This step is useful if the domain's NULLS specifier is YES or NO.

            if (aDomain != null)
            {
                switch (aDomain.getNulls())
                {
                    case YES:
                        _nullRadioButton.setSelected(true);
                        break;
                    case NO:
                        // keep UNIQUE if it is selected
                        if (!_uniqueRadioButton.isSelected())
                            _notNullRadioButton.setSelected(true);
                        break;
                    case DEFAULT:
                        // if DEFAULT, then let the user choose null/not null/unique manually
                        break;
                    default:
                        throw new AssertionError("Unexpected Nulls value: " + aDomain.getNulls());
                }
            }

            // Cleared whether or not anything changed, so the next refresh waits for another type
            // or domain change.
            _doConstraintsPageRefresh = false;
        }

        //  Public - SCPageController

        public void enableComponents()
        {
            //  Use the selected built-in type, or the base type of the selected domain.

            SABuiltinType dataType = null;

            // Reads the Data Type page's current widgets directly rather than a refreshed copy,
            // with a domain contributing its base type.
            if (_dataTypePage._builtinTypeRadioButton.isSelected())
                dataType = (SABuiltinType)_dataTypePage._builtinTypeComboBox.getSelectedUserData();
            else if (_dataTypePage._domainRadioButton.isSelected())
                dataType = ((SADomain)_dataTypePage._domainComboBox.getSelectedUserData()).getBaseType();

            _uniqueAndNullConstraintsTextLabel.setEnabled(_isEditable);
            _nullRadioButton.setEnabled(_isEditable);
            _notNullRadioButton.setEnabled(_isEditable);

            //  Spatial types are not allowed to be set as UNIQUE.

            _uniqueRadioButton.setEnabled(_isEditable && !_builtinTypes.isSpatial(dataType));
        }


        //  Public - SCPageController

        public boolean deploy()
        {
            if (!_isEditable)
                return true;

            // Unique implies nulls not allowed: with Unique selected, setNullAllowed(false) and
            // setUnique(true) are both written.
            _column.setNullAllowed(_nullRadioButton.isSelected());
            _column.setUnique(_uniqueRadioButton.isSelected());

            return true;
        }

        public void onInitDialog()
        {
            super.onInitDialog();
            _hideApplyButton();
        }

        public void showHelp()
        {
            Support.showHelpIndex("HELP_SA_COLUMN_PROP_CONSTRAINTS", _dialogSupport);
        }

        public void releaseResources()
        {
            //
            //  Remove the listeners.
            //

            _nullRadioButton.removeItemListener(this);
            _notNullRadioButton.removeItemListener(this);
            _uniqueRadioButton.removeItemListener(this);

            _uniqueAndNullConstraintsTextLabel = null;

            _nullRadioButton    = null;
            _notNullRadioButton  = null;
            _uniqueRadioButton   = null;

            super.releaseResources();
        }


        //  Public - implementation of ItemListener

        public void itemStateChanged(ItemEvent aItemEvent)
        {
            // Each radio change marks the page modified, and that includes the partner being
            // deselected.
            setModified(true);
        }


        //  Public - implementation of DocumentListener

        public void changedUpdate(DocumentEvent aDocumentEvent)
        {
            setModified(true);
        }

        public void insertUpdate(DocumentEvent aDocumentEvent)
        {
            setModified(true);
        }

        public void removeUpdate(DocumentEvent aDocumentEvent)
        {
            setModified(true);
        }


        //  Protected - instance members

        protected SQLAnyLabel       _uniqueAndNullConstraintsTextLabel  = new SQLAnyLabel(Support.getString("LABC_UNIQUE_AND_NULL_CONSTRAINTS"));
        protected SybRadioButton   _nullRadioButton;
        protected SybRadioButton   _notNullRadioButton;
        protected SybRadioButton   _uniqueRadioButton;
    }


}
