/*
 * Renders each row header cell of the privilege editor table as a panel with a state icon on the
 * left and the row number on the right. The icon and tool tip come from the state that
 * PrivEditorRow computes for the row (new, modified, marked for deletion, or none). Colors follow
 * the editor's enabled state and the cell's selection. Icons are loaded once in the static block,
 * and the selected variants are derived from them there. The same panel is returned for every
 * cell, so each render call overwrites the colors, icon, text and tool tip left by the previous
 * row, and after destroy() rendering returns the panel unchanged.
 */
package welredex.sa.plugin.priveditor;

import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.MonochromeImageFilter;

import welredex.sa.SAUtils;
import welredex.sa.plugin.Support;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.accessibility.AccessibleContext;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Custom renderer to display the row header for the <code>PrivEditor</code> class.
 */
public class PrivEditorRowHeaderTableCellRenderer extends JPanel implements TableCellRenderer
{

    /**
     * Color from the 'standard' table header for the foreground.
     */
    protected static final Color HEADER_FOREGROUND_COLOR =
        UIManager.getColor("TableHeader.foreground");

    /**
     * Color from the 'standard' table header for the background.
     */
    protected static final Color HEADER_BACKGROUND_COLOR =
        UIManager.getColor("TableHeader.background");

    /**
     * Disabled foreground color.
     */
// CHECKSTYLE:OFF
    protected static final Color DISABLED_FOREGROUND_COLOR =
        UIManager.getColor("Label.disabledForeground");
// CHECKSTYLE:ON

    /**
     * Normal 'New row' icon.
     */
    protected static final ImageIcon ICON_NEW;

    /**
     * Selected 'New row' icon.
     */
    protected static ImageIcon ICON_NEW_SELECTED;

    /**
     * Normal 'Modified row' icon.
     */
    protected static final ImageIcon ICON_MODIFIED;

    /**
     * Selected 'Modified row' icon.
     */
    protected static ImageIcon ICON_MODIFIED_SELECTED;

    /**
     * Normal 'Deleted row' icon.
     */
    protected static final ImageIcon ICON_DELETED;

    /**
     * Selected 'Deleted row' icon.
     */
    protected static ImageIcon ICON_DELETED_SELECTED;

    /**
     * Used to look up the row object by index and to read the editor's enabled and focus state;
     * once destroy clears it, rendering does nothing.
     */
    protected PrivEditor _privEditor;   // Containing privilege editor
    protected JLabel _iconLabel;        // Row icon
    protected JLabel _textLabel;        // Row number

    static {
        ICON_NEW = SAUtils.getMiscIcon("rownew16");
        ICON_MODIFIED = SAUtils.getMiscIcon("rowmodified16");
        ICON_DELETED = SAUtils.getMiscIcon("rowdeleted16");

        // Tint applied to the selected icon variants; it is only used when monochrome images are
        // requested.
        Color selectedForegroundColor = UIManager.getColor("Table.selectionForeground");
        if (SQLAnyUtils.useMonochromeImagesForSelectedAndFocused()) {
            ICON_NEW_SELECTED = new ImageIcon(
                                MonochromeImageFilter.createImage(ICON_NEW.getImage(), 
                                                                  selectedForegroundColor));
            ICON_MODIFIED_SELECTED = new ImageIcon(
                                MonochromeImageFilter.createImage(ICON_MODIFIED.getImage(), 
                                                                  selectedForegroundColor));
            ICON_DELETED_SELECTED = new ImageIcon(
                                MonochromeImageFilter.createImage(ICON_DELETED.getImage(), 
                                                                  selectedForegroundColor));
        }
        else {
            // Without monochrome mode the selected fields alias the normal icons, so the selection
            // test during rendering picks the same image either way.
            ICON_NEW_SELECTED = ICON_NEW;
            ICON_MODIFIED_SELECTED = ICON_MODIFIED;
            ICON_DELETED_SELECTED = ICON_DELETED;
        }
    }

    /**
     * Create a new PrivEditorRowHeaderTableCellRenderer object.
     *
     * @param   usersEditor     The containing PrivEditor.
     */
    public PrivEditorRowHeaderTableCellRenderer(PrivEditor usersEditor) {
        super();

        _privEditor = usersEditor;
        setOpaque(true);
        // BorderLayout puts the icon at WEST and the row number at EAST, both top-aligned so they
        // stay at the top of taller rows.
        setLayout(new BorderLayout());

        _iconLabel = new JLabel();
        _iconLabel.setVerticalAlignment(SwingConstants.TOP);
        add(_iconLabel, BorderLayout.WEST);

        _textLabel = new JLabel();
        _textLabel.setVerticalAlignment(SwingConstants.TOP);
        _textLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        add(_textLabel, BorderLayout.EAST);
    }

    /**
     * Returns the accessible context associated with this component.
     * 
     * @return  Returns the accessible context associated with this component.
     */
    public AccessibleContext getAccessibleContext() {
        // Accessibility is delegated to the row-number label; null is returned when that label has
        // not been created yet or has been cleared by destroy.
        return (_textLabel != null)
               ? _textLabel.getAccessibleContext()
               : null;
    }

    /**
     * Destroy the PrivEditorRowHeaderTableCellRenderer object.
     */
    public void destroy() {
        _privEditor = null;
        _iconLabel = null;
        _textLabel = null;
    }

    /**
     * Returns the component used for drawing the cell.
     * 
     * The method's primary responsibility is to set the state of the renderer 
     * based on the value of the cell.
     *
     * {@inheritDoc}
     */
    public Component getTableCellRendererComponent(JTable table, Object value, 
                        boolean isSelected, boolean hasFocus, int row, int column) {
        PrivEditorRow rowObject;

        // The assignment inside the condition fetches the row only while the editor is still set,
        // so a destroyed renderer or a missing row gets back the panel as the last render left it.
        if ((_privEditor == null) ||
            (rowObject = ((PrivEditorTableModel) _privEditor.getModel()).getRow(row)) == null) {
            return this;
        }

        // Focus is read from the editor rather than the table argument; the selected icon variants
        // are used only when the row is both selected and the editor owns focus.
        final boolean isFocused = _privEditor.isFocusOwner();
        final String toolTip;
        final Color foregroundColor, backgroundColor;

        // Disabled takes precedence over selection, so a selected row in a disabled editor is
        // drawn with the disabled foreground on the header background.
        if (!_privEditor.isEnabled()) {
            foregroundColor = DISABLED_FOREGROUND_COLOR;
            backgroundColor = HEADER_BACKGROUND_COLOR;
        }
        else if (isSelected) {
            foregroundColor = table.getSelectionForeground();
            backgroundColor = table.getSelectionBackground();
        }
        else {
            foregroundColor = HEADER_FOREGROUND_COLOR;
            backgroundColor = HEADER_BACKGROUND_COLOR;
        }
        // Colors go on the panel and on both labels because the shared panel must overwrite
        // whatever the previously rendered row set.
        setForeground(foregroundColor);
        setBackground(backgroundColor);
        _iconLabel.setForeground(foregroundColor);
        _iconLabel.setBackground(backgroundColor);
        _textLabel.setForeground(foregroundColor);
        _textLabel.setBackground(backgroundColor);

// CHECKSTYLE:OFF
        ImageIcon icon;
        // getRowState tests NEW, then MARKED_FOR_DELETION, then MODIFIED, so a loaded row whose
        // privileges were all cleared shows the deleted icon even if it also counts as modified.
        switch (rowObject.getRowState()) {
        case NONE:
            // ICON_BLANK and a null tool tip replace the icon and tool tip set by the previous
            // row.
            icon = SQLAnySupport.ICON_BLANK;
            toolTip = null;
            break;
        case NEW:
            icon = (isSelected && isFocused)
                   ? ICON_NEW_SELECTED
                   : ICON_NEW;
            toolTip = Support.getString("TBLT_PRIVILEGES_NEW");
            break;
        case MODIFIED:
            icon = (isSelected && isFocused)
                   ? ICON_MODIFIED_SELECTED
                   : ICON_MODIFIED;
            toolTip = Support.getString("TBLT_PRIVILEGES_MODIFIED");
            break;
        case MARKED_FOR_DELETION:
            icon = (isSelected && isFocused)
                   ? ICON_DELETED_SELECTED
                   : ICON_DELETED;
            toolTip = Support.getString("TBLT_PRIVILEGES_MARKED_FOR_DELETION");
            break;
        // Only reached if RowState gains a constant that this switch does not handle.
        default:
            throw new AssertionError("Unexpected row state: " + rowObject.getRowState());
        }
        _iconLabel.setIcon(icon);
        // The table's cell value is shown as the row number; String.valueOf turns a null value
        // into the text "null".
        _textLabel.setText(String.valueOf(value));
        setToolTipText(toolTip);
// CHECKSTYLE:ON

        return this;
    }

}
