package welredex.sa.plugin.priveditor;

import com.sybase.sqlanywhere.util.SQLAnyTableCellRenderer;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.FontHelper;
import com.sybase.util.MonochromeImageFilter;

import welredex.sa.SAPriv;
import welredex.sa.SAUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a cell in the Privileges table.
 *
 * Uses one SQLAnyTableCellRenderer to render the Role Name, Role Type, Grantee Name,
 * Grantee Type, Grantor and Options cells, and a second SQLAnyTableCellRenderer to render
 * the Exercise and Admin cells, which show only an icon.
 */
public class PrivEditorTableCellRenderer implements TableCellRenderer
{
    /**
     * The true argument brightens the grayed pixels, and 75 is the gray percentage passed to
     * GrayFilter.
     */
    protected static final GrayFilter GRAY_FILTER = new GrayFilter(true, 75);
    // Icons for the Exercise and Admin cells, 36 x 12 pixels.
    protected static final ImageIcon[] PRIV_ICONS =
        { SAUtils.getMiscIcon("privnone36x12"), //$NON-NLS-1$
          SAUtils.getMiscIcon("privimmutable36x12"), //$NON-NLS-1$
          SAUtils.getMiscIcon("privinherited36x12"), //$NON-NLS-1$
          SAUtils.getMiscIcon("privinheritedimmutable36x12"), //$NON-NLS-1$
          SAUtils.getMiscIcon("privgrant36x12"), //$NON-NLS-1$
          SAUtils.getMiscIcon("privgrantimmutable36x12"), //$NON-NLS-1$
          SAUtils.getMiscIcon("privgrantinherited36x12"), //$NON-NLS-1$
          SAUtils.getMiscIcon("privgrantinheritedimmutable36x12") }; //$NON-NLS-1$ 
    /**
     * This has the same index layout as PRIV_ICONS. It either holds the same instances or
     * monochrome copies of them.
     */
    protected static final ImageIcon[] PRIV_ICONS_SELECTED = new ImageIcon[PRIV_ICONS.length];
    static
    {
        // When required, the selected icons are monochrome versions in the table's selection
        // foreground color, so they stay visible against the selection background.
        Color filterColor = UIManager.getColor("Table.selectionForeground"); //$NON-NLS-1$
        // The choice is read once, when the class loads. A later change to the selection colour or
        // to this setting is not reflected.
        boolean createMonochromeImages = SQLAnyUtils.useMonochromeImagesForSelectedAndFocused();
        for (int i = 0, iMax = PRIV_ICONS.length; i < iMax; i++)
            PRIV_ICONS_SELECTED[i] = (createMonochromeImages ? new ImageIcon(MonochromeImageFilter.createImage(PRIV_ICONS[i].getImage(), filterColor)) : PRIV_ICONS[i]);
    }
    /**
     * Returns a grayed version of the specified icon if requested.
     * 
     * @param icon The icon to be potentially grayed. Must be an ImageIcon if it is to be grayed.
     * @param grayed True if the icon is to be grayed, false otherwise.
     * @return The specified icon, unmodified unless it is to be grayed.
     */
    public static Icon getRoleOrGranteeIcon(Icon icon, boolean grayed)
    {
        if (!grayed)
            return icon;
        // A grayed icon must be an ImageIcon, or this cast throws ClassCastException. A new icon
        // is built on every call and nothing is cached.
        Image graylever2_images = ((ImageIcon) icon).getImage();
        FilteredImageSource graylever2_filtered =
                new FilteredImageSource(graylever2_images.getSource(), GRAY_FILTER);
        Image graylever2_graylevels =
                Toolkit.getDefaultToolkit().createImage(graylever2_filtered);
        return new ImageIcon(graylever2_graylevels);
    }
    
    /**
     * Returns the icon appropriate for the specified Exercise or Admin cell.
     * 
     * @param hasPriv True if the grantee has the privilege, false otherwise.
     * @param inherited True if the grantee inherits the privilege, false otherwise.
     * @param mutable True if the privilege is mutable, false if immutable.
     * @param selected True if it should be one of the selected icons, false otherwise.
     */
    public Icon getPrivIcon(boolean hasPriv, boolean inherited, boolean mutable, boolean selected)
    {
        // The index is a three-bit number: 4 for granted, 2 for inherited, 1 for immutable. For
        // example, granted, not inherited and immutable gives 4 + 0 + 1 = 5, which is
        // "privgrantimmutable36x12". PRIV_ICONS must keep this order.
        int privIndex = hasPriv ? 4 : 0;
        if (inherited)
            privIndex += 2;
        if (!mutable)
            privIndex++;
        return selected ? PRIV_ICONS_SELECTED[privIndex] : PRIV_ICONS[privIndex];
    }
    protected PrivEditor _privEditor;
    protected SQLAnyTableCellRenderer _textRenderer;
    protected SQLAnyTableCellRenderer _iconRenderer;
    protected Border _compoundBorder;
    protected Component _currentComponent;
    protected Font _defaultFont;
    
    /**
     * @param privEditor The Privilege Editor using this renderer. Must not be null.
     */
    public PrivEditorTableCellRenderer(PrivEditor privEditor)
    {
        _privEditor = privEditor;
        _textRenderer = new SQLAnyTableCellRenderer(_privEditor, Object.class);
        _iconRenderer = new SQLAnyTableCellRenderer(_privEditor, Object.class);
    }
    
    /**
      * Dispose of this renderer.
      */
    public void destroy()
    {
        // After destroy, getTableCellRendererComponent returns null for every cell.
        _privEditor = null;
        _textRenderer = null;
        _iconRenderer = null;
        _compoundBorder = null;
        _currentComponent = null;
        _defaultFont = null;
    }
    /* (non-Javadoc)
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    @Override //$hide$
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean cellHasFocus, int row, int viewColumn)
    {
        // Nothing to render once this renderer has been destroyed.
        if (_privEditor == null)
            return null;

        // The row index is passed straight to the model with no view-to-model conversion. It is
        // only correct while view rows match model rows, and the model keeps them matched by
        // sorting its own vector.
        PrivEditorTableModel model = (PrivEditorTableModel)_privEditor.getModel();
        PrivEditorRow row_rowdata = model.getRow(row);
        if (row_rowdata == null)
            return null;

        SAPriv priv = row_rowdata.getPriv();
        if (priv == null)
            return null;

        // Columns may be reordered in the view, so the dispatch and the alignment lookups use the
        // model index. The delegate renderers and isCurrentPosition still receive the view column.
        int modelColumn = table.convertColumnIndexToModel(viewColumn);
        switch (modelColumn)
        {
        case PrivEditorTableModel.COL_ROLE_NAME:
        case PrivEditorTableModel.COL_ROLE_TYPE:
        case PrivEditorTableModel.COL_GRANTEE_NAME:
        case PrivEditorTableModel.COL_GRANTEE_TYPE:
        case PrivEditorTableModel.COL_GRANTOR:
        case PrivEditorTableModel.COL_OPTIONS:
            {
                // Both delegates return a DefaultTableCellRenderer, which is one shared component
                // per delegate. Every property set here must therefore be reset on each call, or
                // it carries over to the next cell. This is why icon and tooltip are set on every
                // path.
                DefaultTableCellRenderer tcr =
                    (DefaultTableCellRenderer)_textRenderer.getTableCellRendererComponent(table, value, isSelected, cellHasFocus, row, viewColumn);

                Icon icon;
                switch (modelColumn)
                {
                case PrivEditorTableModel.COL_ROLE_NAME:
                    // Inherited-only rows are shown with a grayed role icon.
                    icon = getRoleOrGranteeIcon(priv.getRoleIcon(), row_rowdata.isInheritedOnly());
                    break;
                case PrivEditorTableModel.COL_ROLE_TYPE:
                case PrivEditorTableModel.COL_GRANTEE_TYPE:
                    icon = null;
                    break;
                case PrivEditorTableModel.COL_GRANTEE_NAME:
                    // Inherited-only rows are shown with a grayed grantee icon.
                    icon = getRoleOrGranteeIcon(priv.getGranteeIcon(), row_rowdata.isInheritedOnly());
                    break;
                case PrivEditorTableModel.COL_GRANTOR:
                    icon = null;
                    // Inherited-only rows show no grantor.
                    if (row_rowdata.isInheritedOnly())
                    {
                        tcr.setText(null);
                        tcr.setToolTipText(null);
                    }
                    break;
                case PrivEditorTableModel.COL_OPTIONS:
                    icon = null;
                    // IF the row has options,
                    // THEN show their tool tip, and the options button border when it is at this cell.
                    if (row_rowdata.hasOptions())
                    {
                        tcr.setToolTipText(row_rowdata.getOptionsToolTip());
                        if (_privEditor._optionsButton.isCurrentPosition(row, viewColumn))
                        {
                            // The compound border is built once and reused. It wraps the
                            // delegate's border from the first time it is needed, so a later
                            // change to the delegate's border is not picked up.
                            if (_compoundBorder == null)
                                _compoundBorder = BorderFactory.createCompoundBorder(_privEditor._optionsButton.getCellRendererBorder(), tcr.getBorder());
                            tcr.setBorder(_compoundBorder);
                        }
                    }
                    break;
                default:
                    throw new AssertionError("Unexpected column index: " + modelColumn);
                } // inner switch (modelColumn)
                tcr.setIcon(icon);
                tcr.setHorizontalAlignment(PrivEditorTableModel.COLUMN_ALIGNMENTS[modelColumn]);
                // Top justify the contents, rather than the default vertical center alignment.
                tcr.setVerticalAlignment(SwingConstants.TOP);
                // This runs after the grantor text may have been cleared. With null or empty text,
                // _setFont returns without changing the font.
                _setFont(tcr);
                _currentComponent = tcr;
                break;
            }
        case PrivEditorTableModel.COL_EXERCISE:
        case PrivEditorTableModel.COL_ADMIN:
            {
                DefaultTableCellRenderer tcr =
                    (DefaultTableCellRenderer)_iconRenderer.getTableCellRendererComponent(table, value, isSelected, cellHasFocus, row, viewColumn);

                // The selected icons are used when the table has focus and the cell is selected
                // but does not have the focus itself.
                Icon icon;
                String toolTipText;
                // When the table does not own focus, or the cell itself has focus, the normal
                // icons are used even for selected cells.
                boolean show_focus_state = _privEditor.isFocusOwner() && isSelected && !cellHasFocus;
                switch (modelColumn)
                {
                case PrivEditorTableModel.COL_EXERCISE:
                    icon = getPrivIcon(priv.hasExercise(), row_rowdata.hasInheritedExercise(), priv.isExerciseMutable(), show_focus_state);
                    toolTipText = row_rowdata.getExerciseToolTip();
                    break;
                case PrivEditorTableModel.COL_ADMIN:
                    icon = getPrivIcon(priv.hasAdmin(), row_rowdata.hasInheritedAdmin(), priv.isAdminMutable(), show_focus_state);
                    toolTipText = row_rowdata.getAdminToolTip();
                    break;
                default:
                    throw new AssertionError("Unexpected column index: " + modelColumn);
                } // inner switch (modelColumn)

                // These cells show only the icon, no text.
                tcr.setIcon(icon);
                tcr.setText(null);
                tcr.setToolTipText(toolTipText);
                tcr.setHorizontalAlignment(PrivEditorTableModel.COLUMN_ALIGNMENTS[modelColumn]);
                tcr.setVerticalAlignment(SwingConstants.CENTER);
                // IF the table and the cell both have focus
                // THEN use a white background for the cell.
                if(_privEditor.isFocusOwner() && cellHasFocus)
                    tcr.setBackground(Color.WHITE);
                _currentComponent = tcr;
                break;
            }
        default:
            throw new AssertionError("Unexpected column index: " + modelColumn);
        } // outer switch (column)
        // This is also kept as the source for getAccessibleContext.
        return _currentComponent;
    }
    /**
     * Sets the label's font to the default font if it can display the label's text,
     * otherwise to a font that can.
     */
    protected void _setFont(JLabel label)
    {
        String valueText = label.getText();
        if (valueText == null || valueText.isEmpty())
            return;
        // The first font seen is cached as the default. It is never refreshed later, even if the
        // table's font changes.
        if (_defaultFont == null)
            _defaultFont = label.getFont();
        // canDisplayUpTo returns -1 only when every character can be shown. Otherwise FontHelper
        // chooses a font that can show the text.
        if (_defaultFont.canDisplayUpTo(valueText) == -1)
            label.setFont(_defaultFont);
        else
            FontHelper.setFontForString(label, _defaultFont, valueText);
    }
    /**
     * @return The accessible context of the most recently rendered component, or null if none.
     */
    public AccessibleContext getAccessibleContext()
    {
        return _currentComponent != null ? _currentComponent.getAccessibleContext() : null;
    }
}
