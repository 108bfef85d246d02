package welredex.ultralite.plugin;

import com.sybase.util.FontHelper;
import com.sybase.util.KeySelectionHelper;
import com.sybase.util.SybLabel;
import com.sybase.util.SybTextArea;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Abstract base class for a panel containing a property table.
 * This class contains UI code that generates and manages the panel with
 * an editable property table. It does not contain any logic specific to
 * a particular kind of properties (synchronization or device parameters).
 * 
 * The class declares abstract methods for initializing properties and
 * getting the listener for button clicks. This allows each subclass to
 * initialize its own properties and behave differently when a button in a 
 * table cell is pressed.
 */
abstract class BasePropertyTablePanel implements ListSelectionListener, ChangeListener {
    protected JPanel _descrPanel;
    protected PropertyMetaData[] _props = null;

    protected SybLabel _descrLabel;
    protected SybTextArea _descrText;
    protected KeySelectionHelper _ksh; // to allow selecting entire table
    
    protected JTable _table;
    protected JScrollPane _scrollableTable;
    
    protected ChangeListener _changeListener = null;
    protected boolean _isReadOnly;

    private static final int COL_NAME_WIDTH = 160;
    private static final int COL_VALUE_WIDTH = 260;

    /** Constructor.
     * @param readOnly if true the panel will be read-only.
     */
    BasePropertyTablePanel(boolean readOnly) {
        _isReadOnly = readOnly;
    }

    /** Each subclass of this class must initialize properties in a way 
     * suitable to the subclass. This implements the subclass-specific part of
     * initialization.
     */
    protected abstract void createPropertyMetaData();

    /** Initializes the fields of the panel. */
    abstract void initFields();

    /** Updates the properties from the fields of the panel.
     * @return true if the update succeeded.
     */
    abstract boolean updateFromFields();
    
    /**
     * Each subclass of this class will display a dialog when an editable button
     * is pressed in a table cell. This method defines which listener will be activated
     * when the button is pressed.
     * @return listener for the button with "..." text in a table cell.
     */
    abstract PropertyTableCellEditor.ButtonListener getListenerForButton();
    
    /* Class initialization */

    /** Initializes the class. */
    void init() {
        // Only the property metadata is built here; the Swing components are created later by
        // getPanel(), so _props must be set before getPanel() calls createTable().
        createPropertyMetaData();
    }

    /** Returns panel that contains the table.
     * The table, description panel and help text are included on the panel.
     * @return the panel.
     */
    JPanel getPanel() {
        // Create panel that contains table and description panel
        JPanel panel = new JPanel(new GridBagLayout());
     
        //********** Description panel **********
        _descrPanel = new JPanel(new GridBagLayout());
        _descrPanel.setBorder(BorderFactory.createEtchedBorder());
        // create description label
        _descrLabel = new SybLabel(" ");
        // The label's own font is reused and only made bold, so the description title keeps the
        // look-and-feel font size.
        _descrLabel.setFont(_descrLabel.getFont().deriveFont(Font.BOLD));
        _descrText = new SybTextArea(" ", 3, 30);
        // the following code is to make it look like SybLabel
        _descrText.setTabMovesFocus(false);
        // Disabling the text area stops it taking focus or a caret, and setDisabledTextColor below
        // keeps it from turning grey, so it reads like a label that still wraps.
        _descrText.setEnabled(false);
        _descrText.setEditable(false);
        _descrText.setLineWrap(true);
        _descrText.setWrapStyleWord(true);
        _descrText.setFont(_descrLabel.getFont().deriveFont(Font.PLAIN));
        _descrText.setDisabledTextColor(_descrLabel.getForeground());
        _descrText.setBackground(_descrLabel.getBackground());
        // With the area, viewport and scroll pane all non-opaque, the etched description panel
        // shows through behind the text.
        _descrText.setOpaque(false);
        
        // create scroll pane for helper text
        JScrollPane scrollPane = new JScrollPane(_descrText);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.getViewport().setOpaque(false);
        scrollPane.setOpaque(false);
        // The minimum height is the three-row viewport height plus 2 pixels, so GridBagLayout
        // never squeezes the description text below three lines.
        scrollPane.setMinimumSize(new Dimension(_descrText.getPreferredScrollableViewportSize().width, 
                _descrText.getPreferredScrollableViewportSize().height + 2));
        
        //********** Table listeners and renderers **********
        // Create table and add it to the panel
        createTable();
        _scrollableTable = new JScrollPane(_table);
        // Column 0 is the property name and column 1 is the value; the renderer below masks
        // passwords only in column 1, so these indexes must stay in step with PropertyTableModel.
        _table.getColumnModel().getColumn(0).setPreferredWidth(COL_NAME_WIDTH);
        _table.getColumnModel().getColumn(1).setPreferredWidth(COL_VALUE_WIDTH);
        
        // Set the table prefered height to show 8 rows
        Dimension size = _scrollableTable.getPreferredSize();
        // The preferred height is eight rows: for example, a 16-pixel default row becomes 18 after
        // createTable() adds 2, giving 144 pixels. This must run after createTable() so that the
        // padded row height is used.
        size.height = _table.getRowHeight() * 8;
        size.width = 440;
        _scrollableTable.setPreferredSize(size);

        // add components to panels
        GridBagConstraints cons = new GridBagConstraints();
        cons.anchor = GridBagConstraints.NORTHWEST;
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.gridheight = 1;
        cons.gridwidth = 1;
        cons.ipadx = 0;
        cons.ipady = 0;
        cons.gridx = 0; cons.gridy = 0;
        cons.weightx = 1.0;
        cons.weighty = 0.0;
        cons.insets = new Insets(5, 5, 2, 5);
        _descrPanel.add(_descrLabel, cons);
        cons.gridy = 1;
        // Only the text row of the description panel takes extra vertical space; the bold title
        // row stays at its natural height.
        cons.weighty = 1.0;
        cons.fill = GridBagConstraints.BOTH;
        cons.insets.bottom = 5;
        cons.insets.top = 2;
        _descrPanel.add(scrollPane, cons);

        // The same constraints object is reused, so fill BOTH and the 2/5 insets left over from
        // the description panel also apply here.
        cons.gridx = 0; cons.gridy = 0;
        cons.weightx = 1.0;
        cons.weighty = 1.0;
        panel.add(_scrollableTable, cons);

        cons.gridy = 1;
        cons.weighty = 0.0;
        panel.add(_descrPanel, cons);
        
        return panel;
    }

    /**
     * Add a change listener.
     * @param listener
     */
    void addChangeListener(ChangeListener listener) { 
        // Only a single listener is held. A second add with assertions disabled silently replaces
        // the first.
        assert _changeListener == null; // since we support only one listener
        _changeListener = listener; 
    }

    /** Removes change listener.
     * @param listener
     */
    void removeChangeListener(ChangeListener listener) {
        // The argument is ignored: whatever listener is registered is cleared.
        _changeListener = null;
    }
    
    // Table is initialized in this helper method
    private void createTable() {
        String[] colNames = {Support.getString("TBLH_NAME"), Support.getString("TBLH_VALUE")};

        PropertyTableModel model = new PropertyTableModel(_props, colNames, _isReadOnly);
        
        _table = new JTable();
        _ksh = new KeySelectionHelper(_table);
        // allow sorting the rows
        TableRowSorter<PropertyTableModel> sorter = new TableRowSorter<PropertyTableModel>(model);
        // The sorter is set before the model. With sorting, view rows no longer match model rows,
        // so valueChanged converts the index before reading the model.
        _table.setRowSorter(sorter);

        _table.setModel(model);
        _table.getTableHeader().setReorderingAllowed(false); // false to disallow moving columns
        
        // how to adjust table sizes
        _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // allow only a single row to be selected
        _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ListSelectionModel model_sel = _table.getSelectionModel();
        model_sel.addListSelectionListener(this);

        // This adds 2 pixels to the default row height; getPanel() sizes the scroll pane from this
        // padded height.
        _table.setRowHeight(_table.getRowHeight() + 2); // to set more spacing between rows

        // set editor for all rows except read-only panel
        if (!_isReadOnly) {
            // A read-only panel installs no editor, so only the default editor applies and no
            // "..." button listener or cell change events are produced.
            PropertyTableCellEditor editor = new PropertyTableCellEditor(_table);
            editor.addButtonListener(getListenerForButton());
            // Edits reach this panel's stateChanged, which forwards them to the single registered
            // listener.
            editor.addChangeListener(this);
            _table.setDefaultEditor(Object.class, editor);
        }
        
        // set renderer for table cells (rows and columns)
        _table.setDefaultRenderer(Object.class, 
                new PropertyTableCellRenderer(FontHelper.getTableCellRenderer()));
    }
	
/* ChangeListener implementation */

    /**
     * Listener for events from the table cells
     * Implementation of ChangeListener.
     * @param evt - event that contains information about the table change.
     */
    public void stateChanged(ChangeEvent evt) {
        // let listeners know that panel changed
        if (_changeListener != null) {
            _changeListener.stateChanged(evt);
        }
    }

/* ListSelectionListener implementation */

    /** Implements ListSelectionListener interface.
     * @param evt - event that contains information about row selection change.
     */
    public void valueChanged(ListSelectionEvent evt) {
        // A selection event can arrive with no row selected, for example while the model is
        // cleared or re-sorted; in that case the description is left as it is.
        int viewRowNum = _table.getSelectedRow();
        if (viewRowNum < 0) {
            return;
        }
        int modelRowNum =  _table.convertRowIndexToModel(viewRowNum);

        // The model is read at the converted index, because the selected view row differs from the
        // model row once the table is sorted.
        String propName = _table.getModel().getValueAt(modelRowNum, 0).toString();
        String helpText = ""; //$NON-NLS-1$
        if (propName != null && !("").equals(propName)) { //$NON-NLS-1$
            // find property in list with appropriate name or long name
            for (PropertyMetaData md : _props) {
                // The name cell may hold either the short or the long name, and case is ignored.
                // The description title always shows the short name. If nothing matches, the cell
                // text is shown with empty help.
                if (md.getName().equalsIgnoreCase(propName) || md.getLongName().equalsIgnoreCase(propName)) {
                    helpText = md.getDescription();
                    propName = md.getName();
                    break;
                }
            }

            _descrLabel.setText(propName);
            _descrText.setText(helpText);
        }
        else {
            _descrLabel.setText(""); //$NON-NLS-1$
            _descrText.setText(""); //$NON-NLS-1$
        }
    }

    /** Releases resources used by the panel.
     */
    void releaseResources() {
        _table = null;
        _scrollableTable = null;
        
        // _ksh is dereferenced without a null check, so this must run only after getPanel() has
        // created the table.
        _ksh.destroy();
        _ksh = null;
        
        _descrLabel = null;
        _descrText = null;
        _descrPanel = null;
    
        _changeListener = null;
    }
    
    // ************************ Private class **************************
    
    /**
     * Renderer that masks the value of password properties.
     *
     */
    private static class PropertyTableCellRenderer implements TableCellRenderer {
        /**
         * The mask character is taken from a fresh JPasswordField so the masked values match the
         * echo character of the current look and feel.
         */
        private static final char ECHO_CHAR = new JPasswordField().getEchoChar();
        private TableCellRenderer _originalRenderer;
        
        
        PropertyTableCellRenderer(TableCellRenderer originalRenderer) {
            _originalRenderer = originalRenderer;
        }
        
        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected,
                boolean hasFocus, int rowIndex, int vColIndex) {
            
            // The wrapped renderer draws the cell first; only the text of the returned label is
            // then replaced for password values.
            Component comp = _originalRenderer.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, rowIndex, vColIndex);
            
            // This tests the view column index. Because column reordering is disabled in
            // createTable(), view column 1 is always the value column.
            if (vColIndex == 1) {
                TableModel mod = table.getModel();
                if (mod instanceof PropertyTableModel) {
                    PropertyTableModel tabModel = (PropertyTableModel) mod;
                    // if property is password, show only echo characters
                    PropertyMetaData propMD = tabModel.getMetaDataForRow(table.convertRowIndexToModel(rowIndex));
                    if (propMD.getType() == PropertyMetaData.PropType.PASSWORD) {
                        String pwd = propMD.getValue();
                        if (pwd != null && !pwd.isEmpty()) {
                            assert (comp instanceof JLabel);
                            // replace each character in the password with ECHO_CHAR char
                            int pwdLength = pwd.length();
                            if (pwdLength > 0) {
                                char[] chars = new char[pwdLength];
                                Arrays.fill(chars, ECHO_CHAR);
                                JLabel compLabel = (JLabel) comp;
                                compLabel.setText(String.valueOf(chars));
                                // The tooltip is cleared so the underlying renderer cannot reveal
                                // the plain text on hover.
                                compLabel.setToolTipText(null); // hide password from inquisitive users
                            }
                        }
                    }
                }
            }
            return comp;
        }
    }
}
