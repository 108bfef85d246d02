package welredex.ultralite.plugin;

import welredex.ultralite.SyncProfile;

import java.util.Map;
import java.util.TreeMap;

import javax.swing.table.AbstractTableModel;

/**
 * Property table over an option list of a sync profile: each row shows the option of its name,
 * and the row with multiple parameters shows the options that no other row names.
 */
abstract class PropertyTablePanel extends BasePropertyTablePanel {
    /** The option list shown, keyed by option name without regard to case. */
    protected Map<String, String> _optionList;

    PropertyTablePanel(Map<String, String> optionList) {
        super(false);
        _optionList = optionList;
    }

    /** Shows the options of another profile. */
    abstract void setNewProfile(SyncProfile syncProfile);

    /** Sets the rows from the option list. */
    void setTableFromOptionList() {
        // A case-insensitive copy, so a row's name also takes out an option spelled in other case.
        // The leftovers come out sorted for the joined string.
        Map<String, String> others = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        others.putAll(_optionList);
        for (PropertyMetaData md : _props) {
            if (!md.isMultipleParms()) {
                String value = others.remove(md.getName());
                // An option that no row finds leaves the row's value as the empty string, never
                // null.
                md.setValue(value == null ? "" : value);
            }
        }
        StringBuilder otherValue = new StringBuilder();
        // Example: leftovers {a=1, B=2} give "a=1;B=2".
        for (Map.Entry<String, String> option : others.entrySet()) {
            if (otherValue.length() > 0) {
                otherValue.append(';');
            }
            otherValue.append(option.getKey()).append('=').append(option.getValue());
        }
        for (PropertyMetaData md : _props) {
            if (md.isMultipleParms()) {
                md.setValue(otherValue.toString());
            }
        }
        if (_table != null) {
            ((AbstractTableModel) _table.getModel()).fireTableDataChanged();
        }
    }

    /**
     * Sets the option list from the rows, after the cell being edited takes its value.
     * @return false if the edited value is refused.
     */
    boolean setOptionListFromTable() {
        // The cell being edited is committed first so its value is in the rows. If the editor
        // refuses it, the option list is left unchanged.
        if (_table != null && _table.isEditing() && !_table.getCellEditor().stopCellEditing()) {
            return false;
        }
        // The list is rebuilt from scratch, so a row whose trimmed value is empty drops its
        // option.
        _optionList.clear();
        for (PropertyMetaData md : _props) {
            String value = md.getValue() == null ? "" : md.getValue().trim();
            if (value.length() == 0) {
                continue;
            }
            if (!md.isMultipleParms()) {
                _optionList.put(md.getName(), value);
                continue;
            }
            // Example: " x=1; y ;=3" gives x=1 and y="", and skips the part with no name.
            for (String option : value.split(";")) {
                int equals = option.indexOf('=');
                String name = (equals < 0 ? option : option.substring(0, equals)).trim();
                if (name.length() > 0) {
                    _optionList.put(name, equals < 0 ? "" : option.substring(equals + 1).trim());
                }
            }
        }
        return true;
    }
}
