package welredex.sa.plugin;

import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SASpatialReferenceSystem;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Insets;

import javax.accessibility.AccessibleContext;
import javax.swing.DefaultListCellRenderer;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class SpatialReferenceSystemComboBox extends SQLAnyComboBox<SQLAnyTextUserData>
{
    // Drop-down list rendering Components' styling parameters
    protected final static Color FOREGROUND_COLOR               = UIManager.getColor("List.foreground");
    protected final static Color BACKGROUND_COLOR               = UIManager.getColor("List.background");
    protected final static Color SELECTION_FOREGROUND_COLOR     = UIManager.getColor("List.selectionForeground");
    protected final static Color SELECTION_BACKGROUND_COLOR     = UIManager.getColor("List.selectionBackground");
    // Width padding for extra room
    protected final static int   WIDTH_PADDING                  = 42;

    protected SADatabase                    _database;
    protected boolean                       _areSpatialTypesAvailable;
    protected SRSComboBoxListCellRenderer   _cellRenderer;


    public SpatialReferenceSystemComboBox(SADatabase database) throws SAException
    {
        this._database = database;
        
        // If spatial types are not available, do not show any SRSs to the user
        _areSpatialTypesAvailable = _database.areSpatialTypesAvailable();
        setEditable(false);
        // When spatial types are unavailable, the combo stays empty and no renderer is installed.
        // Every public method checks the same flag and returns early.
        if(_areSpatialTypesAvailable == false)
        {
            return;
        }
        
        _cellRenderer = new SRSComboBoxListCellRenderer();
        setRenderer(_cellRenderer);
        // Retrieve all SRSs currently known by the Data Dictionary
        for(SASpatialReferenceSystem srs : _database.getSpatialReferenceSystemSet().getObjects(true))
        {
            // The display text is "srid : name". loadSelectionFromLastUsed and
            // saveSelectionAsLastUsed work with this string form, not with the SRS id.
            addItem(new SQLAnyTextUserData(String.valueOf(srs.getSRSId()) + " : " + srs.getSRSName(), srs));
        }
        // The saved selection is applied only after all items are added, so a saved entry can
        // match any item in the list.
        loadSelectionFromLastUsed();
    }

    
    public void destroy()
    {
        // _cellRenderer is null when spatial types were unavailable, because the constructor
        // returned before creating it.
        if(_cellRenderer != null)
        {
            _cellRenderer.destroy();
        }
        this._database = null;
        this._cellRenderer = null;
    }
    
    
    /**
     * Change current selection to the SRS that was used previously by the user
     * In case this SRS does not exist any more, selection will not change
     */
    public void loadSelectionFromLastUsed()
    {
        if(_areSpatialTypesAvailable == false)
        {
            return;
        }
        // Change selection to previously used SRS
        String prevSelectedItem = Support.getProfile().readString("LastUsedSpatialRefSys");
        // A missing or empty profile value leaves the current selection unchanged.
        if((prevSelectedItem != null) && (prevSelectedItem.isEmpty() == false))
        {
            // The previous choice is matched by its stored text. If no item has that text any
            // more, the selection stays as it was, as the method comment describes.
            setSelectedItem(prevSelectedItem);
        }
    }
    
    
    /** Remember this SRS for future.. */
    public void saveSelectionAsLastUsed()
    {
        if(_areSpatialTypesAvailable == false)
        {
            return;
        }
        
        String selectedSRS = getSelectedString();
        // Stores the display string, not the SRS id, so a later name change for the same id will
        // no longer match.
        Support.getProfile().writeString("LastUsedSpatialRefSys", selectedSRS);
    }
    
    
    public void setSelectedSRS(int srid)
    {
        if(_areSpatialTypesAvailable == false)
        {
            return;
        }
        
        // Change selection to this SRS
        boolean selectionFound = false;
        int itemCount = getItemCount();
        for(int i = 0; i < itemCount; i++)
        {
            // Assumes every item holds a SASpatialReferenceSystem as user data, which the
            // constructor ensures.
            SASpatialReferenceSystem srs = (SASpatialReferenceSystem)getItemAt(i).
                    getUserData();
            if(srs.getSRSId() == srid)
            {
                selectionFound = true;
                setSelectedIndex(i);
                break;
            }
        }
        // An unknown srid falls back to the first item. An empty list leaves the selection
        // untouched.
        if(selectionFound == false)
        {
            // Could not find SRS - change the selection back to first item in the list
            if(itemCount > 0)
            {
                setSelectedIndex(0);
            }
        }
    }
    
    
    protected class SRSComboBoxListCellRenderer implements ListCellRenderer<SQLAnyTextUserData>
    {
        protected int _height = -1; // will be set by calculations
        // Look display panel for the combo button
        protected JPanel  _buttonPanel;
        protected JLabel  _bIconLabel;
        protected JLabel  _bNumberLabel;
        protected JLabel  _bNameLabel;
        // Look display panel for drop-down list
        protected JPanel                  _listPanel;
        /**
         * DefaultListCellRenderer is used for the list labels so they pick up the usual list-cell
         * look; the button side uses plain JLabels.
         */
        protected DefaultListCellRenderer _lIconLabel;
        protected DefaultListCellRenderer _lNumberLabel;
        protected DefaultListCellRenderer _lNameLabel;
        // Required minimum width for each component to display peacefully
        protected int _requiredPanelWidth;
        protected int _requiredIconLabelWidth;
        protected int _requiredNumberLabelWidth;
        protected int _requiredNameLabelWidth;

        
        SRSComboBoxListCellRenderer()
        {
            // Button panel
            _buttonPanel = new JPanel();
            // The button panel is transparent so the combo's own colors show through. Only the
            // list panel gets its colors set in getListCellRendererComponent.
            _buttonPanel.setOpaque(false); //will use background of combo box
            _buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            _bIconLabel = new JLabel();
            _buttonPanel.add(_bIconLabel);
            _bNumberLabel = new JLabel();
            _bNumberLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            _buttonPanel.add(_bNumberLabel);
            _bNameLabel = new JLabel();
            _buttonPanel.add(_bNameLabel);

            // List panel
            _listPanel = new JPanel();
            // The list panel must be opaque, or the selection background set on it would not be
            // painted.
            _listPanel.setOpaque(true);
            _listPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            _lIconLabel = new DefaultListCellRenderer();
            _listPanel.add(_lIconLabel);
            _lNumberLabel = new DefaultListCellRenderer();
            _lNumberLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            _listPanel.add(_lNumberLabel);
            _lNameLabel = new DefaultListCellRenderer();
            _listPanel.add(_lNameLabel);
        }

        /**
         * Only drops references. After this call, any further render would throw on the nulled
         * labels and panels.
         */
        void destroy()
        {
            _buttonPanel = null;
            _bIconLabel = null;
            _bNumberLabel = null;
            _bNameLabel = null;
            
            _listPanel = null; 
            _lIconLabel = null;
            _lNumberLabel = null;
            _lNameLabel = null;
        }
        
        public AccessibleContext getAccessibleContext()
        {
            // Returns null once destroy() has run, so accessibility lookups after teardown do not
            // fail.
            return (_bNameLabel != null)? _bNameLabel.getAccessibleContext(): null;
        }

        
        /** Renderer entry point. */
        public Component getListCellRendererComponent(JList<? extends SQLAnyTextUserData> list,
                SQLAnyTextUserData value, int index, boolean isSelected, boolean cellHasFocus)
        {
            JPanel panel;
            JLabel iconLabel;
            JLabel numberLabel;
            JLabel nameLabel;

            // Apply values based on contents of the SQLAnyTextUserData object
            SASpatialReferenceSystem srs = (value != null)? (SASpatialReferenceSystem)value.getUserData(): null;
            
            // The item's user data must be a SASpatialReferenceSystem, as added in the
            // constructor; any other item would make this cast throw.
            Icon icon = (srs != null)? srs.getIcon(): null;
            Integer srid = (srs != null)? srs.getSRSId(): null;
            String name = (srs != null)? srs.getSRSName(): null;

            // Will render either a combo button or a list component?
            boolean asComboButton = (index == -1);
            // Prepare proper rendering components
            panel = _getPanel(asComboButton);
            iconLabel = _getIconLabel(asComboButton);
            numberLabel = _getNumberLabel(asComboButton);
            nameLabel = _getNameLabel(asComboButton);

            // Enabled state comes from the outer combo box, not from the JList, so the button and
            // the list rows follow the same enabled state.
            boolean comboBoxIsEnabled = SpatialReferenceSystemComboBox.this.isEnabled();
            // Change color of each component
            if(asComboButton == false)
            {
                // This is for the drop-down menu of the combo
                if(isSelected)
                {
                    _listPanel.setForeground(SELECTION_FOREGROUND_COLOR);
                    _listPanel.setBackground(SELECTION_BACKGROUND_COLOR);
                    _lIconLabel.setForeground(SELECTION_FOREGROUND_COLOR);
                    _lIconLabel.setBackground(SELECTION_BACKGROUND_COLOR);
                    _lNumberLabel.setForeground(SELECTION_FOREGROUND_COLOR);
                    _lNumberLabel.setBackground(SELECTION_BACKGROUND_COLOR);
                    _lNameLabel.setForeground(SELECTION_FOREGROUND_COLOR);
                    _lNameLabel.setBackground(SELECTION_BACKGROUND_COLOR);
                }
                else
                {
                    _listPanel.setForeground(FOREGROUND_COLOR);
                    _listPanel.setBackground(BACKGROUND_COLOR);
                    _lIconLabel.setForeground(FOREGROUND_COLOR);
                    _lIconLabel.setBackground(BACKGROUND_COLOR);
                    _lNumberLabel.setForeground(FOREGROUND_COLOR);
                    _lNumberLabel.setBackground(BACKGROUND_COLOR);
                    _lNameLabel.setForeground(FOREGROUND_COLOR);
                    _lNameLabel.setBackground(BACKGROUND_COLOR);
                }
            }
            // Foregrounds and backgrounds for the combo button are handled elsewhere
            // Update when combo is modified (enabled/disabled, etc.)
            iconLabel.setEnabled(comboBoxIsEnabled);
            numberLabel.setEnabled(comboBoxIsEnabled);
            nameLabel.setEnabled(comboBoxIsEnabled);
            // Only ImageIcon can be greyed here. Other Icon types are shown unchanged when the
            // combo is disabled.
            if((comboBoxIsEnabled == false) && (icon instanceof ImageIcon))
            {
                // This builds a new greyed image on every render while the combo is disabled; the
                // icon held by the SRS object is left unchanged.
                icon = new ImageIcon(GrayFilter.createDisabledImage(((ImageIcon)icon).getImage()));
            }
            // Update icon label
            iconLabel.setIcon(icon);
            // Update SRS number label
            numberLabel.setText((srid != null)? String.valueOf(srid) + " : ": null);
            // Update SRS name label
            nameLabel.setText(name);
            // Check if panel width along with its components needs to be changed
            _updateComponentWidths(asComboButton);
            // Finally render the result
            return panel;
        }

        
        protected JPanel _getPanel(boolean asComboButton)
        {
            return (asComboButton)? _buttonPanel: _listPanel;
        }
        
        protected JLabel _getIconLabel(boolean asComboButton)
        {
            return (asComboButton)? _bIconLabel: _lIconLabel;
        }
        
        protected JLabel _getNumberLabel(boolean asComboButton)
        {
            return (asComboButton)? _bNumberLabel: _lNumberLabel;
        }
        
        protected JLabel _getNameLabel(boolean asComboButton)
        {
            return (asComboButton)? _bNameLabel: _lNameLabel;
        }

        
        protected void _updateComponentWidths(boolean asComboButton)
        {
            JPanel panel = _getPanel(asComboButton);
            JLabel iconLabel = _getIconLabel(asComboButton);
            JLabel numberLabel = _getNumberLabel(asComboButton);
            JLabel nameLabel = _getNameLabel(asComboButton);

            // For precise measurements uses FontMetrics instead of Swing  components
            FontMetrics fontMetrics = nameLabel.getFontMetrics(nameLabel.getFont());
            
            // Icon data & calculations
            Icon icon = iconLabel.getIcon();
            // A null icon, or one that is not yet set, counts as zero width and zero height.
            int iconWidth = (icon != null)? icon.getIconWidth(): 0;
            int iconHeight = (icon != null)? icon.getIconHeight() : 0;
            Insets iconInsets = iconLabel.getInsets();

            // Number data & calculations
            String number = numberLabel.getText();
            // A null number or name text is measured as zero width.
            int numberWidth = (number != null)? fontMetrics.stringWidth(number): 0;
            Insets numberInsets = numberLabel.getInsets();

            // Name data & calculations
            String name = nameLabel.getText();
            int nameWidth = (name != null)? fontMetrics.stringWidth(name): 0;
            Insets nameInsets = nameLabel.getInsets();
            
            // Panel insets
            Insets panelInsets = panel.getInsets();

            // Calculate desired width for each component
            int minimumIconLabelWidth = iconWidth + iconLabel.getIconTextGap() + iconInsets.left +
                    iconInsets.right;
            int minimumNumberLabelWidth = numberWidth + numberLabel.getIconTextGap() + numberInsets.left +
                    numberInsets.right;
            int minimumNameLabelWidth = nameWidth + nameLabel.getIconTextGap() + nameInsets.left +
                    nameInsets.right;
            
            // Panel width = sum of all three + panel insets + padding
            int minimumPanelWidth = minimumIconLabelWidth + minimumNumberLabelWidth + minimumNameLabelWidth +
                    panelInsets.left + panelInsets.right + WIDTH_PADDING;

            // Make sure all components do not get too tight by 'height' -- see notes below for the
            // reason why
            if(_height == -1)
            {
                // The height is captured once, from the first cell rendered, and reused for every
                // later size; after that, neither a taller icon nor a font change resizes it.
                _height = Math.max(panel.getPreferredSize().height, iconHeight);
            }
            
            // If needed, assign different width to each component (which will then affect this panel)
            // Notes on the idea behind all this:
            // 1. The size of each component (along with the size of the panel itself) can never be
            //    calculated on the fly. The reason for that is the size of the JPanel is relative
            //    to the size of the cell renderer object (what we do here) and the size of the
            //    cell renderer object is calculated against the current state of each component.
            //    In other words - the JPanel size and the JLabels' sizes need one another to be
            //    calculated but only one of them can be the first...
            // 2. We solve this by actually checking for a given JPanel what is the widest rendering
            //    had to be done so far.  If current one is wider, then apply its panel and JLabels'
            //    sizes to the originating JPanel (this way, all cells will render of the same size).
            if(minimumIconLabelWidth > _requiredIconLabelWidth)
            {
                _requiredIconLabelWidth = minimumIconLabelWidth;
                // The list and button labels get the same Dimension. The closed combo then lines
                // up with the drop-down rows, whichever kind of cell set the new maximum.
                Dimension d = new Dimension(_requiredIconLabelWidth, _height);
                _lIconLabel.setPreferredSize(d);
                _bIconLabel.setPreferredSize(d);
            }
            if(minimumNumberLabelWidth > _requiredNumberLabelWidth)
            {
                _requiredNumberLabelWidth = minimumNumberLabelWidth;
                Dimension d = new Dimension(_requiredNumberLabelWidth, _height);
                _lNumberLabel.setPreferredSize(d);
                _bNumberLabel.setPreferredSize(d);
            }
            if(minimumNameLabelWidth > _requiredNameLabelWidth)
            {
                _requiredNameLabelWidth = minimumNameLabelWidth;
                Dimension d = new Dimension(_requiredNameLabelWidth, _height);
                _lNameLabel.setPreferredSize(d);
                _bNameLabel.setPreferredSize(d);
            }
            if(minimumPanelWidth > _requiredPanelWidth)
            {
                _requiredPanelWidth = minimumPanelWidth;
                Dimension d = new Dimension(_requiredPanelWidth, _height);
                _listPanel.setPreferredSize(d);
                _buttonPanel.setPreferredSize(d);
            }
        }
    }
}
