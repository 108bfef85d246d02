/*
 * Builds a modal preferences dialog with four pages: general check settings, utilities check
 * settings, a table-data font choice and automatic refresh. showDialog creates the dialog support
 * and this controller, whose constructor builds the pages in that order. Each page constructor
 * lays out its components and then calls _init, which loads values from the profile and only
 * afterwards attaches listeners, so that loading never marks a page modified. On apply, the check
 * and font pages write straight to the profile. AutoRefreshPage only records pending values in the
 * controller's _newPollingEnabled and _newPollingInterval fields, and the controller's own deploy
 * applies them to the profile and to every connected database's polling state.
 */
package welredex.sa.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.central.SCProfile;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyCheckIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyCheckTable;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTableCheckEvent;
import com.sybase.sqlanywhere.util.SQLAnyTableCheckListener;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybFontChooser;
import com.sybase.util.SybRadioButton;

import welredex.sa.SAConnection;
import welredex.sa.SADatabase;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

//----------------------------------------------------------------------------------
// class PluginPreferencesProperties
//----------------------------------------------------------------------------------
/**
 * Dialog for viewing and modifying Plugin Preferences.
 */
public class PluginPreferencesProperties extends SQLAnyBasePropertiesDialogController implements PluginPreferences
{
    /**
     * Kept as a non-static inner class so that its deploy can store pending values in the
     * enclosing controller's polling fields. It listens to three sources: the checkbox (item
     * events), the spinner value (change events) and the spinner's text document (typed edits).
     */
    private class AutoRefreshPage
      extends SQLAnyBasePropertiesPageController
      implements ItemListener, ChangeListener, DocumentListener
    {

//------------------------------------------------------------------------------
// PluginPreferencesProperties.AutoRefreshPage Private Attributes
//------------------------------------------------------------------------------

        private SQLAnyMultiLineLabel _pollingMultiLineLabel;
        private SybCheckBox _enablePollingCheckBox;
        private SQLAnyLabel _pollingTextLabel;
        /**
         * Holds the refresh interval in seconds; the profile stores milliseconds, and _init and
         * deploy convert between the two.
         */
        private SQLAnyIntegerSpinner _pollingSpinner;
        private SQLAnyLabel _secondsTextLabel;
        private SQLAnyMultiLineLabel _minimumRefreshTimeMultiLineLabel;
        private SQLAnyMultiLineLabel _noteMultiLineLabel;

//------------------------------------------------------------------------------
// PluginPreferencesProperties.AutoRefreshPage Construction
//------------------------------------------------------------------------------

        private AutoRefreshPage(SCDialogSupport dialogSupport)
        {
            // The page title comes from a resource id; the remaining calls only build a grid of
            // labels and controls.
            super(dialogSupport, Support.getString("TABP_AUTOMATIC_REFRESH")); //$NON-NLS-1$

            _pollingMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("PLUGINPREF_PROP_SENT_AUTO_REFRESH")); //$NON-NLS-1$
            // A grid width of 0 equals GridBagConstraints.REMAINDER, so this label fills the rest
            // of row 0, and the same holds for each later call that passes 0 as the width.
            _panel.add(_pollingMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0,
              GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            _enablePollingCheckBox = new SybCheckBox(Support.getString("PLUGINPREF_PROP_CHKB_ENABLE_AUTO_REFRESH")); //$NON-NLS-1$
            _panel.add(_enablePollingCheckBox, 0, 1, 0, 1, 0.0, 0.0,
              GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);

            // Limits the spinner to 10 through 3600, so the deployed interval is limited to 10000
            // through 3600000 milliseconds.
            _pollingSpinner = new SQLAnyIntegerSpinner(10, 3600);

            _pollingTextLabel = new SQLAnyLabel(Support.getString("PLUGINPREF_PROP_LBLM_REFRESH_EVERY")); //$NON-NLS-1$
            // Links the label to the spinner for mnemonic and accessibility purposes.
            _pollingTextLabel.setLabelFor(_pollingSpinner);
            _secondsTextLabel = new SQLAnyLabel(Support.getString("PLUGINPREF_PROP_LABL_SECONDS")); //$NON-NLS-1$
            // Row 2 holds label, spinner and unit label in columns 0, 1 and 2; the indent inset
            // places the row visually under the checkbox it depends on.
            _panel.add(_pollingTextLabel, 0, 2, 1, 1, 0.0, 0.0,
              GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT, 0, 0);
            _panel.add(_pollingSpinner, 1, 2, 1, 1, 0.0, 0.0,
              GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            // The units label takes the remainder of row 2 so nothing else can be placed to its
            // right.
            _panel.add(_secondsTextLabel, 2, 2, 0, 1, 0.0, 0.0,
              GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);

            // Uses the indent-last inset so this explanation lines up with the indented spinner
            // row it describes.
            _minimumRefreshTimeMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("PLUGINPREF_PROP_LABL_MINIMUM_REFRESH_TIME")); //$NON-NLS-1$
            _panel.add(_minimumRefreshTimeMultiLineLabel, 0, 3, 0, 1, 1.0, 0.0,
              GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);

            _noteMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("PLUGINPREF_PROP_NOTE_AUTO_REFRESH")); //$NON-NLS-1$
            // The note is not touched by enableComponents, so it stays enabled whether or not
            // polling is checked.
            _panel.add(_noteMultiLineLabel, 0, 4, 0, 1, 1.0, 0.0,
              GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            // Glue with vertical weight 1.0 soaks up extra height when the resizable dialog grows,
            // keeping rows 0 to 4 at the top.
            _panel.add(Box.createGlue(), 0, 5, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER,
              GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            // Runs only after every component exists, because _init sets their values and attaches
            // listeners to them.
            _init();
        }

//------------------------------------------------------------------------------
// PluginPreferencesProperties.AutoRefreshPage Overridden Methods
//------------------------------------------------------------------------------

        /**
         * Enable/disable components based on the state of other components.
         */
        public void enableComponents()
        {
            // Only the interval row and the minimum-time text follow the checkbox; the
            // introductory label, the checkbox itself and the note stay enabled.
            boolean enable = _enablePollingCheckBox.isSelected();
            _pollingTextLabel.setEnabled(enable);
            _pollingSpinner.setEnabled(enable);
            _secondsTextLabel.setEnabled(enable);
            _minimumRefreshTimeMultiLineLabel.setEnabled(enable);
        }

        /**
         * Writes nothing to the profile itself; it records the choice in the controller so the
         * controller's deploy can apply it around the tree refresh. Returns true in every case.
         */
        public boolean deploy()
        {
            if (_enablePollingCheckBox.isSelected())
            {
                _newPollingEnabled = true;
                // Converts seconds to milliseconds, e.g. a spinner value of 30 becomes 30000. The
                // interval is only recorded when polling is enabled.
                _newPollingInterval = _pollingSpinner.getIntValue() * 1000;
            }
            else
            {
                // When unchecked, _newPollingInterval is left as it was; the controller's disable
                // branch ignores the interval and clears it.
                _newPollingEnabled = false;
            }
            return true;
        }

        public void showHelp()
        {
            // Opens the help index entry for this page, passing the dialog support along.
            Support.showHelpIndex("HELP_SA_PLUGINPREF_PROP_AUTO_REFRESH", _dialogSupport);
        }

        /**
         * Release any resources that this page controller has allocated.
         */
        public void releaseResources()
        {
            // Detaches the three listeners that _init attached, before the component references
            // are dropped.
            _enablePollingCheckBox.removeItemListener(this);
            _pollingSpinner.removeChangeListener(this);
            _pollingSpinner.getTextField().getDocument().removeDocumentListener(this);

            _pollingMultiLineLabel = null;
            _enablePollingCheckBox = null;
            _pollingTextLabel = null;
            _pollingSpinner = null;
            _secondsTextLabel = null;
            _noteMultiLineLabel = null;

            // Calls the base release last, after this page's own references are cleared.
            super.releaseResources();
        }

//------------------------------------------------------------------------------
// PluginPreferencesProperties.AutoRefreshPage Interface Methods
//------------------------------------------------------------------------------

        public void itemStateChanged(ItemEvent event)
        {
            // Fires on both check and uncheck, so the dependent controls are re-enabled or
            // disabled before the page is flagged as changed.
            enableComponents();
            setModified(true);
        }

        public void stateChanged(ChangeEvent event)
        {
            // Covers value changes made through the spinner's arrows or its model.
            setModified(true);
        }
        /**
         * All three document callbacks share one handler, because any insert, remove or attribute
         * change counts as a possible edit.
         */
        public void changedUpdate(DocumentEvent event)
        {
            _handleDocumentEvent(event);
        }

        public void insertUpdate(DocumentEvent event)
        {
            _handleDocumentEvent(event);
        }

        public void removeUpdate(DocumentEvent event)
        {
            _handleDocumentEvent(event);
        }

//------------------------------------------------------------------------------
// PluginPreferencesProperties.AutoRefreshPage Implementation Methods
//------------------------------------------------------------------------------

        /*
         * Method used to complete initialization.
         */
        private void _init()
        {
            // Initialize the controls with information from the profile.
            _enablePollingCheckBox.setSelected(Support.isPollingEnabled(Support.getProfile()));
            // Converts the stored milliseconds into the spinner's seconds, e.g. a stored 120000
            // shows as 120.
            _pollingSpinner.setValue(Support.getPollingInterval(Support.getProfile()) / 1000);

            // Listen to check box item changes to make components enabled or disabled.
            _enablePollingCheckBox.addItemListener(this);
            // Attached only after the initial values are set, so loading from the profile does not
            // call setModified.
            _pollingSpinner.addChangeListener(this);

            // Listen for external changes in the spinner.
            _pollingSpinner.getTextField().getDocument().addDocumentListener(this);
        }

        /**
         * This method handles document events.
         *
         * @param event The DocumentEvent to handle.
         */
        protected void _handleDocumentEvent(DocumentEvent event)
        {
            // Obtain the Document which was modified.
            Document doc = event.getDocument();

            // Mark this dialog as modified so user can choose to apply changes.  Note
            // it is sufficient to just check the textfields since all other components change
            // state.
            if (!SQLAnyUtils.isJFormattedTextFieldHandlingFocusEvent() &&
                 doc == _pollingSpinner.getTextField().getDocument())
            {
                // Only the spinner's own document counts, and events raised while SQLAnyUtils
                // reports that a formatted text field is handling a focus event are ignored, so
                // text rewritten at that point does not mark the page modified.
                setModified(true);
            }
        }
    }

//----------------------------------------------------------------------------------
// class PluginPreferencesProperties.DataPage
//----------------------------------------------------------------------------------
    static final class DataPage extends SQLAnyBasePropertiesPageController
      implements ActionListener, ItemListener
    {
        /**
         * The font behind the custom option. It stays null until a stored description parses or
         * the user picks a font, and deploy falls back to SYSTEM_FONT when it is null.
         */
        protected Font _customFontObject;

        /**
         * Declared static, so this page reads and writes the profile through Support and the outer
         * class's static constants rather than through the controller instance.
         */
        protected DataPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, Support.getString("TABP_TABLE_DATA")); //$NON-NLS-1$


            // A vertical box holds the prompt, three radio buttons and an indented row with the
            // font name and browse button; that box then fills one grid cell of the page.
            panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            label = new SQLAnyLabel(Support.getString("PLUGINPREF_PROP_DATA_WHICH_FONT")); //$NON-NLS-1$
            systemFont = new SybRadioButton(Support.getString("PLUGINPREF_PROP_DATA_SYSTEM_FONT")); //$NON-NLS-1$
            editorFont = new SybRadioButton(Support.getString("PLUGINPREF_PROP_DATA_EDITOR_FONT")); //$NON-NLS-1$
            customFont = new SybRadioButton(Support.getString("PLUGINPREF_PROP_DATA_CUSTOM_FONT")); //$NON-NLS-1$
            // The group makes the three radio buttons mutually exclusive, which is what lets
            // deploy treat "neither custom nor system" as the editor choice.
            group = new ButtonGroup();
            group.add(systemFont);
            group.add(editorFont);
            group.add(customFont);
            // Sized for about 20 columns of text; the next lines cap only its height.
            fontName = new SQLAnyTextField(20);
            Dimension pref = fontName.getPreferredSize();
            Dimension max = fontName.getMaximumSize();
            // Capping the maximum height at the preferred height stops BoxLayout from stretching
            // the field vertically, while its width can still grow.
            max.height = pref.height;
            fontName.setMaximumSize(max);
            // Read-only: its text changes only through _setFontDescription after a parse or after
            // the font chooser returns.
            fontName.setEditable(false);
            browseFont = new SybButton(Support.getString("PLUGINPREF_PROP_DATA_BROWSE_FONT")); //$NON-NLS-1$
            // Default choice, used as is unless _init finds a different stored value.
            systemFont.setSelected(true);

            panel.add(label);
            panel.add(systemFont);
            panel.add(editorFont);
            panel.add(customFont);
            subpanel = new JPanel();
            // The 16-pixel left border indents the font row under the custom radio button.
            subpanel.setBorder(BorderFactory.createEmptyBorder(0, 16, 0, 0));
            subpanel.setLayout(new BoxLayout(subpanel, BoxLayout.X_AXIS));
            subpanel.add(fontName);
            subpanel.add(Box.createHorizontalStrut(10));
            subpanel.add(browseFont);
            // Left alignment matches the radio buttons, which a Y_AXIS BoxLayout needs to line the
            // rows up.
            subpanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            panel.add(subpanel);

            // Add the panel to this page.
            _panel.add(panel, 0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
              GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // Gives the extra vertical space to glue in row 1, so the font controls stay at the
            // top.
            _panel.add(Box.createVerticalGlue(), 0, 1, 0, 0, 1.0, 1.0, GridBagConstraints.NORTHWEST,
              GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            // Loads the stored choice and then attaches listeners, so loading does not mark the
            // page modified.
            _init();
        }

        protected void _init()
        {
            // A missing value or SYSTEM_FONT selects the system option; EDITOR_FONT selects the
            // editor option; any other string is treated as a "size;name;style" custom
            // description.
            String fontStr = Support.getProfile().readString("TableDataFont"); //$NON-NLS-1$
            if (fontStr == null || fontStr.equals(SYSTEM_FONT))
            {
                systemFont.setSelected(true);
            }
            else if (fontStr.equals(EDITOR_FONT))
            {
                editorFont.setSelected(true);
            }
            else if (fontStr != null)
            {
                // If the stored text does not parse, _customFontObject stays null and the name
                // field is cleared, but the custom option remains selected.
                customFont.setSelected(true);
                _customFontObject = parseFontDescription(fontStr);
                _setFontDescription();
            }

            // Added after the selection above, so setting the initial radio state fires no
            // modified event.
            systemFont.addItemListener(this);
            editorFont.addItemListener(this);
            customFont.addItemListener(this);
            browseFont.addActionListener(this);
        }

        /**
         * Starts the chooser from the current custom font, or from a fresh JTable's default font
         * when no custom font exists yet.
         */
        protected void _handleBrowseFont()
        {
            Font f = null;
            if (_customFontObject != null)
            {
                f = _customFontObject;
            }
            else
            {
                f = (new JTable()).getFont();
            }

            // A null result leaves the font, the displayed text and the modified flag unchanged.
            Font newFont = SybFontChooser.create(getJDialog(), f);
            if (newFont != null)
            {
                _customFontObject = newFont;
                _setFontDescription();
                // Marks the page changed only when a font was actually chosen.
                setModified(true);
            }
        }

        protected void _setFontDescription()
        {
            // An empty text marks that no usable custom font exists.
            if (_customFontObject == null)
            {
                fontName.setText(""); //$NON-NLS-1$
            }
            else
            {
                StringBuilder b = new StringBuilder(64);
                // Integer arithmetic scales the size by three quarters, rounding to nearest: size
                // 16 gives (48+2)/4 = 12 and size 13 gives 41/4 = 10. With family Dialog and size
                // 16 the field reads "12.Dialog".
                b.append((_customFontObject.getSize() * 3 + 2) / 4);
                b.append('.');
                b.append(_customFontObject.getFamily());
                fontName.setText(b.toString());
            }
        }

        @Override
        public void enableComponents()
        {
            // The name field and browse button are live only while the custom option is selected.
            boolean enable = customFont.isSelected();
            fontName.setEnabled(enable);
            browseFont.setEnabled(enable);
        }

        /**
         * Produces the "size;name;style" form that parseFontDescription reads back; a bold
         * 12-point Dialog font gives "12.0;Dialog;1". The stored text uses the font name while the
         * display uses the family.
         */
        protected String _createFontDescription(Font font)
        {
            StringBuilder b = new StringBuilder(64);
            b.append(Float.toString(font.getSize2D()));
            b.append(';');
            b.append(font.getName());
            b.append(';');
            b.append(Integer.toString(font.getStyle()));
            return b.toString();
        }

        /**
         * Writes the profile directly, in contrast to AutoRefreshPage. Custom without a font
         * object stores SYSTEM_FONT, and the editor option is the only remaining case of the
         * group. Returns true in every case.
         */
        public boolean deploy()
        {
            if (customFont.isSelected())
            {
                if (_customFontObject != null)
                {
                    Support.getProfile().writeString("TableDataFont", //$NON-NLS-1$
                      _createFontDescription(_customFontObject));
                }
                else
                {
                    // Don't know how we could get here but this is a safety check.
                    Support.getProfile().writeString("TableDataFont", SYSTEM_FONT); //$NON-NLS-1$
                }
            }
            else if (systemFont.isSelected())
            {
                Support.getProfile().writeString("TableDataFont", SYSTEM_FONT); //$NON-NLS-1$
            }
            else
            {
                Support.getProfile().writeString("TableDataFont", EDITOR_FONT); //$NON-NLS-1$
            }

            return true;
        }

        public void showHelp()
        {
            // Shows this page's help entry through the dialog support.
            Support.showHelpIndex("HELP_SA_PLUGINPREF_PROP_DATA", _dialogSupport); //$NON-NLS-1$
        }


        /**
         * Release allocated resources.
         */
        public void releaseResources()
        {
            // Removes the same four listeners that _init registered.
            systemFont.removeItemListener(this);
            editorFont.removeItemListener(this);
            customFont.removeItemListener(this);
            browseFont.removeActionListener(this);
            super.releaseResources();
        }

        // inner class implements Listeners
        public void itemStateChanged(ItemEvent e)
        {
            // Switching options fires DESELECTED on the old button and SELECTED on the new one;
            // reacting only to SELECTED handles each switch once.
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
                setModified(true);
                enableComponents();
            }

        }

        /**
         * The browse button is the only source registered for action events on this page.
         */
        public void actionPerformed(ActionEvent e)
        {
            // only one event, which is from browse button
            _handleBrowseFont();
        }

        protected SQLAnyLabel label;
        protected SybRadioButton systemFont;
        protected SybRadioButton editorFont;
        protected SybRadioButton customFont;
        /**
         * Shows the converted size and family of _customFontObject, not the stored description
         * string.
         */
        protected SQLAnyTextField fontName;
        protected SybButton browseFont;
        protected JPanel subpanel;
        protected JPanel panel;
        protected ButtonGroup group;
    }

//----------------------------------------------------------------------------------
// class PluginPreferencesProperties.UtilitiesPage
//----------------------------------------------------------------------------------
    /**
     * Page controller for utilities preferences.
     */
    protected class UtilitiesPage extends SQLAnyBasePropertiesPageController
      implements SQLAnyTableCheckListener, ActionListener
    {
//------------------------------------------------------------------------------
// PluginPreferencesProperties.UtilitiesPage Attributes
//------------------------------------------------------------------------------

        protected SQLAnyCheckTable settingsCheckTable;
        /**
         * Resets every row's check state to its PrefInfo default; the profile is only written on
         * deploy.
         */
        protected SybButton restoreDefaultsButton;
        protected SQLAnyLabel settingsTextLabel;

//------------------------------------------------------------------------------
// PluginPreferencesProperties.UtilitiesPage Construction
//------------------------------------------------------------------------------

        /**
         * Creates a new page.
         *
         * @param dialogSupport The dialog support being used by this page.
         */
        protected UtilitiesPage(SCDialogSupport dialogSupport)
        {
            // Row i of the table always stands for UTILITIES_PREFS[i]: _init adds rows in array
            // order, and _restoreDefaults and deploy index by the same position.
            super(dialogSupport, Support.getString("TABP_UTILITIES")); //$NON-NLS-1$

            // One unnamed column holding check-plus-text cells; the header is removed because the
            // column needs no title.
            settingsCheckTable = new SQLAnyCheckTable(new String[] { null });
            settingsCheckTable.setTableHeader(null);
            // Preferred size of the scrolling area; its grid weights below let it grow further
            // with the dialog.
            settingsCheckTable.getScrollPane().setPreferredSize(new Dimension(600, 300));

            settingsTextLabel = new SQLAnyLabel(Support.getString("PLUGINPREF_PROP_LBCM_SETTINGS")); //$NON-NLS-1$
            settingsTextLabel.setLabelFor(settingsCheckTable);
            _panel.add(settingsTextLabel, 0, 0, 0, 1, 0.0, 0.0,
              GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // Weights of 1.0 in both directions give all extra space to the table.
            _panel.add(settingsCheckTable.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0,
              GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            restoreDefaultsButton = new SybButton(Support.getString("PLUGINPREF_PROP_BTTN_RESTORE_DEFAULTS")); //$NON-NLS-1$
            // Anchored EAST so the button sits at the right edge under the table.
            _panel.add(restoreDefaultsButton, 0, 2, 1, 1, 0.0, 0.0,
              GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _init();
        }

//------------------------------------------------------------------------------
// PluginPreferencesProperties.UtilitiesPage Implementation Methods
//------------------------------------------------------------------------------

        /**
         * Method used to complete initialization.
         */
        protected void _init()
        {
            // Walks the array in order, which fixes each preference's row index.
            for (PrefInfo prefInfo : UTILITIES_PREFS)
            {
                // Falls back to the entry's default when the profile holds no value for the key.
                boolean pref = Support.getBooleanPreference(_profile, prefInfo.name, prefInfo.defaultValue);
                // Each row carries the current check state and the localized description looked up
                // from the entry's resource id.
                settingsCheckTable.addRow(new Object[] { new SQLAnyCheckIconTextUserData(pref, true, null,
                  Support.getString(prefInfo.description), null) });
            }
            // Sizes the single column to its content.
            settingsCheckTable.setColumnWidthToFit(0);
            // Registered after all rows are added, so filling the table does not mark the page
            // modified.
            settingsCheckTable.addTableCheckListener(this);
            restoreDefaultsButton.addActionListener(this);
        }

        /**
         * Restores the default value for all preferences on this page.
         */
        protected void _restoreDefaults()
        {
            for (int i = 0, count = UTILITIES_PREFS.length; i < count; ++i)
            {
                // Changes only the on-screen check marks; nothing is saved until deploy.
                settingsCheckTable.setRowChecked(i, UTILITIES_PREFS[i].defaultValue);
            }
        }

//------------------------------------------------------------------------------
// PluginPreferencesProperties.UtilitiesPage Overridden Methods
//------------------------------------------------------------------------------

        /**
         * Puts changes into effect for this page.
         * @return True if there were no problems.
         */
        public boolean deploy()
        {
            // Writes every row back, whether or not it changed, using its position to pick the
            // matching key.
            for (int i = 0, count = UTILITIES_PREFS.length; i < count; ++i)
            {
                Support.setBooleanPreference(_profile, UTILITIES_PREFS[i].name,
                  settingsCheckTable.isRowChecked(i));
            }
            return true;
        }

        /**
         * Shows help for this page.
         */
        public void showHelp()
        {
            // Shows this page's help entry.
            Support.showHelpIndex("HELP_SA_PLUGINPREF_PROP_UTILITIES", _dialogSupport); //$NON-NLS-1$
        }

        /**
         * Release allocated resources.
         */
        public void releaseResources()
        {
            // Detaches both listeners before the table is destroyed.
            settingsCheckTable.removeTableCheckListener(this);
            restoreDefaultsButton.removeActionListener(this);
            settingsCheckTable.destroy();
            super.releaseResources();
        }

//------------------------------------------------------------------------------
// PluginPreferencesProperties.UtilitiesPage Interface Methods
//------------------------------------------------------------------------------

        public void valueChanged(SQLAnyTableCheckEvent event)
        {
            // mark page (and dialog if need be) as dirty
            setModified(true);
        }

        /**
         * Only the restore-defaults button is registered for action events on this page.
         */
        public void actionPerformed(ActionEvent event)
        {
            _restoreDefaults();
        }
    }

//----------------------------------------------------------------------------------
// class PluginPreferencesProperties.GeneralPage
//----------------------------------------------------------------------------------
    /**
     * Page controller for general preferences.
     */
    protected class GeneralPage extends SQLAnyBasePropertiesPageController
      implements SQLAnyTableCheckListener, ActionListener
    {
//------------------------------------------------------------------------------
// PluginPreferencesProperties.GeneralPage Attributes
//------------------------------------------------------------------------------

        protected SQLAnyCheckTable settingsCheckTable;
        /**
         * Resets the General page rows to their defaults.
         */
        protected SybButton restoreDefaultsButton;
        protected SQLAnyLabel settingsTextLabel;

//------------------------------------------------------------------------------
// PluginPreferencesProperties.GeneralPage Construction
//------------------------------------------------------------------------------

                /**
         * Creates a new page.
         *
         * @param dialogSupport The dialog support being used by this page.
         */
        protected GeneralPage(SCDialogSupport dialogSupport)
        {
            // Same layout and row-to-index rule as UtilitiesPage, driven by GENERAL_PREFS instead.
            super(dialogSupport, Support.getString("TABP_GENERAL")); //$NON-NLS-1$

            // One headerless column of check-plus-text cells.
            settingsCheckTable = new SQLAnyCheckTable(new String[] { null });
            settingsCheckTable.setTableHeader(null);
            // Same preferred scrolling area as the utilities page.
            settingsCheckTable.getScrollPane().setPreferredSize(new Dimension(600, 300));

            settingsTextLabel = new SQLAnyLabel(Support.getString("PLUGINPREF_PROP_LBCM_SETTINGS")); //$NON-NLS-1$
            settingsTextLabel.setLabelFor(settingsCheckTable);
            _panel.add(settingsTextLabel, 0, 0, 0, 1, 0.0, 0.0,
              GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // The scroll pane takes all extra space in both directions.
            _panel.add(settingsCheckTable.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0,
              GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            restoreDefaultsButton = new SybButton(Support.getString("PLUGINPREF_PROP_BTTN_RESTORE_DEFAULTS")); //$NON-NLS-1$
            // Right-aligned below the table.
            _panel.add(restoreDefaultsButton, 0, 2, 1, 1, 0.0, 0.0,
              GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _init();
        }

//------------------------------------------------------------------------------
// PluginPreferencesProperties.GeneralPage Implementation Methods
//------------------------------------------------------------------------------

        /**
         * Method used to complete initialization.
         */
        protected void _init()
        {
            // Array order sets row order, and deploy and _restoreDefaults rely on the same order.
            for (PrefInfo prefInfo : GENERAL_PREFS)
            {
                // A missing profile value yields the entry's default.
                boolean pref = Support.getBooleanPreference(_profile, prefInfo.name, prefInfo.defaultValue);
                // The displayed text is the localized string for the entry's resource id.
                settingsCheckTable.addRow(new Object[] { new SQLAnyCheckIconTextUserData(pref, true, null,
                  Support.getString(prefInfo.description), null) });
            }
            // Fits the column to its content.
            settingsCheckTable.setColumnWidthToFit(0);
            // Listening starts only after the rows exist, so loading leaves the page unmodified.
            settingsCheckTable.addTableCheckListener(this);
            restoreDefaultsButton.addActionListener(this);
        }

        /**
         * Restores the default value for all preferences on this page.
         */
        protected void _restoreDefaults()
        {
            // The row count equals the array length because _init added exactly one row per entry.
            int count = GENERAL_PREFS.length;
            for (int i = 0; i < count; ++i)
            {
                // Updates only the check marks; saving waits for deploy.
                settingsCheckTable.setRowChecked(i, GENERAL_PREFS[i].defaultValue);
            }
        }

//------------------------------------------------------------------------------
// PluginPreferencesProperties.GeneralPage Overridden Methods
//------------------------------------------------------------------------------

        /**
         * Puts changes into effect for this page.
         * @return True if there were no problems.
         */
        public boolean deploy()
        {
            // Saves every row, changed or not, under the key at the same index.
            int count = GENERAL_PREFS.length;
            for (int i = 0; i < count; ++i)
            {
                Support.setBooleanPreference(_profile, GENERAL_PREFS[i].name, settingsCheckTable.isRowChecked(i));
            }
            return true;
        }

        /**
         * Shows help for this page.
         */
        public void showHelp()
        {
            // Opens the General page help entry.
            Support.showHelpIndex("HELP_SA_PLUGINPREF_PROP_GENERAL", _dialogSupport); //$NON-NLS-1$
        }

        /**
         * Release allocated resources.
         */
        public void releaseResources()
        {
            // Listeners come off first, then the table is destroyed.
            settingsCheckTable.removeTableCheckListener(this);
            restoreDefaultsButton.removeActionListener(this);
            settingsCheckTable.destroy();
            super.releaseResources();
        }

//------------------------------------------------------------------------------
// PluginPreferencesProperties.GeneralPage Interface Methods
//------------------------------------------------------------------------------

        public void valueChanged(SQLAnyTableCheckEvent event)
        {
            // mark page (and dialog if need be) as dirty
            setModified(true);
        }

        /**
         * The restore-defaults button is the only registered action source.
         */
        public void actionPerformed(ActionEvent event)
        {
            _restoreDefaults();
        }
    }

//------------------------------------------------------------------------------
// PluginPreferencesProperties Fields
//------------------------------------------------------------------------------

    /**
     * Preferences information.
     */
    protected static class PrefInfo
    {
        /**
         * Profile key under which the boolean is read and written.
         */
        String name;
        String description;  // this is a resource id -- call getString to get localized version
        /**
         * Used when the profile has no stored value and when Restore Defaults is pressed.
         */
        boolean defaultValue;

        /**
         * A plain value holder with no checks; a null name or description is stored as given.
         */
        PrefInfo(String name_, String description_, boolean defaultValue_)
        {
            name = name_;
            description = description_;
            defaultValue = defaultValue_;
        }
    }

    /**
     * Array of preferences settings for General page.
     */
    public static final PrefInfo[] GENERAL_PREFS = {
      new PrefInfo("WarnIfDatabaseReadOnly", "PLUGINPREF_PROP_TBLC_WARN_IF_DATABASE_READ_ONLY", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("WarnIfUserNotPublic", "PLUGINPREF_PROP_TBLC_WARN_IF_USER_NOT_PUBLIC", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("WarnIfUserNotDba", "PLUGINPREF_PROP_TBLC_WARN_IF_USER_NOT_DBA", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("WarnApproxDataTypeInIndexOrTextIndex", "PLUGINPREF_PROP_TBLC_WARN_APPROX_DATATYPE_IN_INDEX_OR_TXTIDX", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("WarnSpatialDataTypeInTextIndex", "PLUGINPREF_PROP_TBLC_WARN_SPATIAL_DATATYPE_IN_TXTINDEX", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("WarnNameIsSQLReservedWord", "PLUGINPREF_PROP_TBLC_WARN_NAME_IS_SQL_RESERVED_WORD", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("WarnWhenModifyingMaterializedViewSQL", "PLUGINPREF_PROP_TBLC_WARN_WHEN_MODIFYING_MATVIEW_SQL", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("WarnWhenModifyingActiveLDAPServer", "PLUGINPREF_PROP_TBLC_WARN_WHEN_MODIFYING_ACTIVE_LDAP_SERVER", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("WarnDeprecatedJDBCRemoteServer", "PLUGINPREF_PROP_TBLC_WARN_DEPRECATED_JDBC_REMSERVER", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("InformWhenSQLReformatted", "PLUGINPREF_PROP_TBLC_INFORM_WHEN_SQL_REFORMATTED", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("InformOfBreakpointHit", "PLUGINPREF_PROP_TBLC_INFORM_OF_BREAKPOINT_HIT", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("InformOfBreakpointCancel", "PLUGINPREF_PROP_TBLC_INFORM_OF_BREAKPOINT_CANCEL", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("ConfirmAddUserToGroup", "PLUGINPREF_PROP_TBLC_CONFIRM_ADD_USER_TO_GROUP", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("ConfirmGrantRoles", "PLUGINPREF_PROP_TBLC_CONFIRM_GRANT_ROLES", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("ConfirmGrantPermissions", "PLUGINPREF_PROP_TBLC_CONFIRM_GRANT_PERMS", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("ConfirmCreateSQLRemoteSubscription", "PLUGINPREF_PROP_TBLC_CONFIRM_CREATE_SQLREMOTE_SUB", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("ConfirmDeleteRow", "PLUGINPREF_PROP_TBLC_CONFIRM_DELETE_ROW", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("ConfirmUpdateRow", "PLUGINPREF_PROP_TBLC_CONFIRM_UPDATE_ROW", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("ConfirmInsertRow", "PLUGINPREF_PROP_TBLC_CONFIRM_INSERT_ROW", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("ConfirmImplicitUpdateRow", "PLUGINPREF_PROP_TBLC_CONFIRM_IMPLICIT_UPDATE_ROW", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("ConfirmCancelRow", "PLUGINPREF_PROP_TBLC_CONFIRM_CANCEL_ROW", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("ShowCurrentTimezoneChangedDialog", "PLUGINPREF_PROP_TBLC_SHOW_CURRENT_TIMEZONE_CHANGED_DIALOG", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("ShowMaintenancePlanStartedDialog", "PLUGINPREF_PROP_TBLC_SHOW_MAINTPLAN_STARTED_DIALOG", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("ShowMaintenancePlanWarningdDialog", "PLUGINPREF_PROP_TBLC_SHOW_MAINTPLAN_WARNING_DIALOG", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("InformNonEditablePermClicked", "PLUGINPREF_PROP_TBLC_INFORM_NON_EDITABLE_PERM_CLICKED", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("InformCascadingPermRevoked", "PLUGINPREF_PROP_TBLC_INFORM_CASCADING_PERM_REVOKED", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("WarnNewObjectNotInSmartFolder", "PLUGINPREF_PROP_TBLC_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER", true) //$NON-NLS-1$ //$NON-NLS-2$
    };

    /**
     * Array of preferences settings for Utilities page.
     */
    public static final PrefInfo[] UTILITIES_PREFS = {
      new PrefInfo("ShowCreateDatabaseWizIntro", "PLUGINPREF_PROP_TBLC_SHOW_DATABASE_WIZ_INTRO", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("ShowUpgradeDatabaseWizIntro", "PLUGINPREF_PROP_TBLC_SHOW_UPGRADE_WIZ_INTRO", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("ShowBackupDatabaseWizIntro", "PLUGINPREF_PROP_TBLC_SHOW_BACKUP_WIZ_INTRO", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("ShowRestoreDatabaseWizIntro", "PLUGINPREF_PROP_TBLC_SHOW_RESTORE_WIZ_INTRO", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("ShowCreateBackupImagesWizIntro", "PLUGINPREF_PROP_TBLC_SHOW_CREATE_IMAGES_WIZ_INTRO", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("ShowUnloadDatabaseWizIntro", "PLUGINPREF_PROP_TBLC_SHOW_UNLOAD_WIZ_INTRO", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("ShowExtractDatabaseWizIntro", "PLUGINPREF_PROP_TBLC_SHOW_EXTRACT_WIZ_INTRO", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("ShowValidateDatabaseWizIntro", "PLUGINPREF_PROP_TBLC_SHOW_VALIDATE_WIZ_INTRO", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("ShowTranslateLogFileWizIntro", "PLUGINPREF_PROP_TBLC_SHOW_TRANSLATE_LOG_WIZ_INTRO", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("ShowChangeLogFileSettingsWizIntro", "PLUGINPREF_PROP_TBLC_SHOW_CHANGE_LOG_WIZ_INTRO", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("ShowEraseDatabaseWizIntro", "PLUGINPREF_PROP_TBLC_SHOW_ERASE_WIZ_INTRO", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("ShowMigrateDatabaseWizIntro", "PLUGINPREF_PROP_TBLC_SHOW_MIGRATE_WIZ_INTRO", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("ShowSQLDocWizIntro", "PLUGINPREF_PROP_TBLC_SHOW_SQLDOC_WIZ_INTRO", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("ShowSchemaChangeWizIntro", "PLUGINPREF_PROP_TBLC_SHOW_SCHEMA_CHANGE_WIZ_INTRO", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("CloseWizMessagesWindow", "PLUGINPREF_PROP_TBLC_CLOSE_WIZ_MESSAGES_WINDOW", false), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("WarnDeprecatedPageSize", "PLUGINPREF_PROP_TBLC_WARN_DEPRECATED_PAGE_SIZE", true), //$NON-NLS-1$ //$NON-NLS-2$
      new PrefInfo("WarnUnloadRunningDatabase", "PLUGINPREF_PROP_TBLC_WARN_UNLOAD_RUNNING_DATABASE", true) //$NON-NLS-1$ //$NON-NLS-2$
    };

    /**
     * Value of table data font preference indicate use of SYSTEM font.
     */
    public static final String SYSTEM_FONT = "SYSTEM"; //$NON-NLS-1$

    /**
     * Value of table data font preference indicate use of EDITOR font.
     */
    public static final String EDITOR_FONT = "EDITOR"; //$NON-NLS-1$

    //----------------------------------------------------------------------------------
    // parseFontDescription
    //----------------------------------------------------------------------------------
    /**
     * Parses the input string for font description i.e. size;name;style.
     *
     * @param fontStr String description of font.
     * @return Font
     */
    public static Font parseFontDescription(String fontStr)
    {
        // Returns null on a null input, a token count other than three, or a number that does not
        // parse.
        Font font = null;

        // parse for font description i.e. size;name;style
        if (fontStr != null)
        {
            StringTokenizer t = new StringTokenizer(fontStr, ";"); //$NON-NLS-1$
            // StringTokenizer skips empty tokens, so "12.0;;1" counts as two tokens and yields
            // null rather than a font with an empty name.
            if (t.countTokens() == 3)
            {
                try {
                    // Float.valueOf and Integer.valueOf throw NumberFormatException on bad text,
                    // which the catch below turns into a null result.
                    float size = Float.valueOf(t.nextToken());
                    String name = t.nextToken();
                    int style = Integer.valueOf(t.nextToken());
                    // The Font constructor takes an integer size, so a fractional size is
                    // truncated here and restored below.
                    font = new Font(name, style, (int)size);

                    // For "10.5;Dialog;0", the font is first built at size 10; 10.5 differs from
                    // 10, so deriveFont restores the 10.5-point size. "12.0;Dialog;0" skips this
                    // step.
                    if ((float)(int)size != size) // check for fractional pt size
                    {
                        font = font.deriveFont(size);
                    }
                }
                catch (NumberFormatException e)
                {
                    // font stays null
                }
            }
        }
        // Callers must handle null; DataPage then shows an empty font name.
        return font;
    }

//------------------------------------------------------------------------------
// PluginPreferencesProperties Static Methods
//------------------------------------------------------------------------------

    /**
     * Shows the dialog.
     *
     * @param window The parent Window.
     * @return The result of rendering the dialog.
     */
    public static boolean showDialog(Window window)
    {
        // Creates the dialog support, attaches a new controller (which builds all four pages),
        // sets the title and window options, then renders.
        SCDialogSupport dialogSupport = Support.createDialogSupport(window);
        dialogSupport.setDialogController(new PluginPreferencesProperties(dialogSupport));
        dialogSupport.setTitle(MessageText.format(Support.getString("PLUGINPREF_PROP_WINT"), new Object[] { 17 }));//$NON-NLS-1$
        // Resizable, so the glue and weights in each page decide where extra space goes.
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);

        // Returns whatever render reports as the dialog's outcome.
        return dialogSupport.render();
    }

//------------------------------------------------------------------------------
// PluginPreferencesProperties Attributes
//------------------------------------------------------------------------------

    protected SCProfile _profile = Support.getProfile();
    /**
     * Pending polling choice: null means no change to apply, while true or false are set by
     * AutoRefreshPage.deploy and reset to null once the controller's deploy applies them.
     */
    protected Boolean _newPollingEnabled;
    /**
     * Pending interval in milliseconds; only set together with a pending true.
     */
    protected Integer _newPollingInterval;

//------------------------------------------------------------------------------
// PluginPreferencesProperties Construction
//------------------------------------------------------------------------------

    /**
     * Creates a new page-containing dialog controller for plugin preferences properties.
     *
     * @param dialogSupport The dialog support being used by this dialog controller.
     */
    protected PluginPreferencesProperties(SCDialogSupport dialogSupport)
    {
        // A four-slot array filled below; the index is the page's position.
        super(dialogSupport, new SCPageController[4]);

        // instantiate all the pages
        _pageControllers[0] = new GeneralPage(dialogSupport);
        // Page constructors read the profile, so building a page also loads its current settings.
        _pageControllers[1] = new UtilitiesPage(dialogSupport);
        _pageControllers[2] = new DataPage(dialogSupport);
        _pageControllers[3] = new AutoRefreshPage(dialogSupport);
    }

//------------------------------------------------------------------------------
// PluginPreferencesProperties Overridden Methods
//------------------------------------------------------------------------------

    /**
     * Applies the pending automatic refresh settings and refreshes the tree.
     */
    public boolean deploy()
    {
        // The null check must come first, because unboxing a null Boolean would throw. Turning
        // polling off is applied before the tree refresh.
        if (_newPollingEnabled != null && !_newPollingEnabled)
        {
            Support.setPollingEnabled(Support.getProfile(), false);
            _changePolling(false);
            _newPollingEnabled = null;
            _newPollingInterval = null;
        }

        // Refresh tree no matter what.
        Support.getProviderTC().refresh();

        // Turning polling on is applied only after the refresh, with the interval saved first so
        // databases start polling with the new value.
        if (_newPollingEnabled != null && _newPollingEnabled)
        {
            Support.setPollingEnabled(Support.getProfile(), true);
            // Safe to unbox here because the page sets the interval whenever it records a pending
            // true.
            Support.setPollingInterval(Support.getProfile(), _newPollingInterval);
            _changePolling(true);
            _newPollingEnabled = null;
            _newPollingInterval = null;
        }

        // Clears the modified state after pending values are applied; returns true in every case.
        clearModified();
        return true;
    }

    /**
     * Updates the live polling state of every connected database on registered connections; the
     * profile is written separately by deploy.
     */
    protected void _changePolling(boolean newPollingEnabled)
    {
        for (SADatabase db : SAConnection.getAllConnectedDatabasesForRegisteredConnections(false))
        {
            DatabaseTC databaseTC = ProviderTC.getDatabaseTC(db);
            if (databaseTC == null)
            {
                // A database without an instantiated DatabaseTC has no live polling state to
                // change.
                continue; // ignore databases whose provider TCs have not been instantiated
            }
            databaseTC.setPolling(newPollingEnabled);
        }
    }
    /**
     * Releases resources.
     */
    public void releaseResources()
    {
        // Drops this controller's profile reference before the base releases the pages.
        _profile = null;
        super.releaseResources();
    }
}
