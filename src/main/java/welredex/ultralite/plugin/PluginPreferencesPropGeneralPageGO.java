/*
 * Lays out one preferences page as a caption, a single-column check table in a scroll pane, and a
 * restore-defaults button, stacked in rows 0 to 2.
 */
package welredex.ultralite.plugin;

import com.sybase.sqlanywhere.util.SQLAnyCheckTable;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;

/**
 * Page of the plugin preferences: one check box row per setting, and a button that restores the
 * defaults.
 */
class PluginPreferencesPropGeneralPageGO extends SQLAnyGridBagPanel {
  SQLAnyCheckTable settingsCheckTable;
  SybButton restoreDefaultsButton;

  PluginPreferencesPropGeneralPageGO()
  {
    // One column of settings, shown without a header.
    this.settingsCheckTable = new SQLAnyCheckTable(new String[] { "" });
    // Without the header, the only column's empty title is never shown.
    this.settingsCheckTable.setTableHeader(null);
    this.settingsCheckTable.getScrollPane().setPreferredSize(new Dimension(350, 200));
    SybLabel label = new SybLabel(Support.getString("PLUGINPREF_PROP_LBCM_SETTINGS"));
    label.setLabelFor(this.settingsCheckTable);
    this.restoreDefaultsButton = new SybButton(
      Support.getString("PLUGINPREF_PROP_BTTN_RESTORE_DEFAULTS"));

    // The 0 in the width slot equals GridBagConstraints.REMAINDER, so each row spans the full
    // width.
    add(label, 0, 0, 0, 1, 1.0D, 0.0D,
      GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
      SQLAnyPanelConstants.INSETS, 0, 0);
    // The scroll pane alone has weight in both directions, so it absorbs any extra space when the
    // page is resized.
    add(this.settingsCheckTable.getScrollPane(), 0, 1, 0, 1, 1.0D, 1.0D,
      GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
      SQLAnyPanelConstants.INSETS, 0, 0);
    // EAST with NONE keeps the button at its natural size, flush right.
    add(this.restoreDefaultsButton, 0, 2, 0, 1, 0.0D, 0.0D,
      GridBagConstraints.EAST, GridBagConstraints.NONE,
      SQLAnyPanelConstants.INSETS, 0, 0);
  }
}
