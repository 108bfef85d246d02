/*
 * Builds a preferences panel for choosing a font. Three radio buttons in one ButtonGroup offer
 * system, editor or custom font, stacked vertically with the system font selected first. Below
 * them an indented row holds a read-only font-name field and a browse button. The fields are
 * package-visible and no listeners are attached here, so other code must read the selection and
 * respond to the browse button.
 */
package welredex.ultralite.plugin;

import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;
import com.sybase.util.SybRadioButton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.border.Border;

class PluginPreferencesPropDataPageGO extends SQLAnyGridBagPanel {
  SybRadioButton systemFont;
  SybRadioButton editorFont;
  SybRadioButton customFont;
  SQLAnyTextField fontName;
  SybButton browseFont;

  PluginPreferencesPropDataPageGO()
  {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    SybLabel label = new SybLabel(
      Support.getString("PLUGINPREF_PROP_DATA_WHICH_FONT"));
    this.systemFont = new SybRadioButton(
      Support.getString("PLUGINPREF_PROP_DATA_SYSTEM_FONT"));
    this.editorFont = new SybRadioButton(
      Support.getString("PLUGINPREF_PROP_DATA_EDITOR_FONT"));
    this.customFont = new SybRadioButton(
      Support.getString("PLUGINPREF_PROP_DATA_CUSTOM_FONT"));
    ButtonGroup btngrp = new ButtonGroup();
    btngrp.add(systemFont);
    btngrp.add(editorFont);
    btngrp.add(customFont);

    this.fontName = new SQLAnyTextField(20);
    // The field's maximum height is capped at its preferred height so the BoxLayout row does not
    // stretch it vertically.
    Dimension pSize = this.fontName.getPreferredSize();

    Dimension mSize = this.fontName.getMaximumSize();
    mSize.height = pSize.height;
    this.fontName.setMaximumSize(mSize);
    // Read-only, so the font name can only be set by code, not typed.
    this.fontName.setEditable(false);

    this.browseFont = new SybButton(
      Support.getString("PLUGINPREF_PROP_DATA_BROWSE_FONT"));

    this.systemFont.setSelected(true);

    panel.add(label);
    panel.add(this.systemFont);
    panel.add(this.editorFont);
    panel.add(this.customFont);

    JPanel inner = new JPanel();
    // A 16-pixel left inset indents the field and button under the radio buttons.
    Border border = BorderFactory.createEmptyBorder(0, 16, 0, 0);
    inner.setBorder(border);
    inner.setLayout(new BoxLayout(inner, BoxLayout.X_AXIS));
    inner.add(this.fontName);
    inner.add(Box.createHorizontalStrut(10));
    inner.add(this.browseFont);
    // Left alignment keeps this row lined up with the label and radio buttons in the vertical box.
    inner.setAlignmentX(LEFT_ALIGNMENT);
    panel.add(inner);

    // A grid width of 0 equals GridBagConstraints.REMAINDER, so the panel spans the row and fills
    // it horizontally.
    add(panel, 0, 0, 0, 1, 1.0D, 0.0D, 
      GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
      SQLAnyPanelConstants.INSETS, 0, 0);

    // Glue with vertical weight 1.0 takes all extra height, keeping the font options at the top.
    add(Box.createVerticalGlue(), 0, 1, 0, 0, 1.0D, 1.0D, 
      GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
      SQLAnyPanelConstants.INSETS, 0, 0);
  }
}
