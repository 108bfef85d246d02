/*
 * Shows a modal, resizable properties dialog for one maintenance plan report, with a single
 * General page that only displays data. showDialog builds the dialog support, installs the
 * controller, titles the dialog with the report's display name and renders it. The controller
 * keeps the report, and its constructor builds the page, whose own constructor lays out the rows
 * and then calls _init to copy the report's name, type, start and finish times, duration, success
 * flag and report text into them. The details area is non-editable and no deploy is overridden, so
 * nothing here writes back to the report.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SAMaintPlanReport;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.JSeparator;

public class MaintPlanReportProperties extends SQLAnyBasePropertiesDialogController
{
    /**
     * Everything is configured before render, which shows the dialog; render's boolean result is
     * returned to the caller unchanged.
     */
    public static boolean showDialog(Window parent , SAMaintPlanReport maintPlanReport)
    {
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);

        //Create the dialog's controller.
        dialogSupport.setDialogController(new MaintPlanReportProperties(dialogSupport , maintPlanReport));

        //Set dialog's title.
        dialogSupport.setTitle(MessageText.format(Support.getString("MAINTPLANREPORT_PROP_WINT") , new Object[]{maintPlanReport.getDisplayName()}));

        //Set properties for dialog.
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);

        return dialogSupport.render();
    }

    /**
     * Read by the page's _init from inside the page's constructor, so it must be assigned before
     * GeneralPage is created; cleared by releaseResources.
     */
    protected SAMaintPlanReport _report;

    protected MaintPlanReportProperties(SCDialogSupport dialogSupport , SAMaintPlanReport report)
    {
        super(dialogSupport , new SCPageController[1]);
        _report = report;
        _pageControllers[0] = new GeneralPage(dialogSupport);
    }

    public void releaseResources()
    {
        _report = null;
        super.releaseResources();
    }

    /**
     * Page of caption and value label pairs followed by a scrolling, read-only text area holding
     * the report text.
     */
    protected class GeneralPage extends SQLAnyBasePropertiesPageController
    {
        protected SQLAnyLabel _iconLabel;
        protected SQLAnyLabel _nameLabel;
        protected SQLAnyLabel _typeTextLabel;
        protected SQLAnyLabel _typeLabel;
        protected SQLAnyLabel _startTimeTextLabel;
        protected SQLAnyLabel _startTimeLabel;
        protected SQLAnyLabel _finishTimeTextLabel;
        protected SQLAnyLabel _finishTimeLabel;
        protected SQLAnyLabel _durationTextLabel;
        protected SQLAnyLabel _durationLabel;
        protected SQLAnyLabel _successTextLabel;
        protected SQLAnyLabel _successLabel;
        protected SQLAnyLabel _detailsTextLabel;
        protected SQLAnyTextArea _detailsTextArea;

        protected GeneralPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport , Support.getString("TABP_GENERAL"));
            _iconLabel = new SQLAnyLabel();
            _nameLabel = new SQLAnyLabel();
            // Rows run icon and name, separator, type, start, finish, duration, success,
            // separator, details; captions use column 0 with width 1 and values column 1 with
            // width 0, which equals GridBagConstraints.REMAINDER and fills the rest of the row.
            _panel.add(_iconLabel , 0 , 0 , 1 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS);
            _panel.add(_nameLabel , 1 , 0 , 0 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS);

            _panel.add(new JSeparator() , 0 , 1 , 0 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.HORIZONTAL , SQLAnyPanelConstants.INSETS);

            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel();
            _panel.add(_typeTextLabel , 0 , 2 , 1 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS);
            _panel.add(_typeLabel , 1 , 2 , 0 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS);

            _startTimeTextLabel = new SQLAnyLabel(Support.getString("LABC_START_TIME"));
            _startTimeLabel = new SQLAnyLabel();
            _panel.add(_startTimeTextLabel , 0 , 3 , 1 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS);
            _panel.add(_startTimeLabel , 1 , 3 , 0 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS);

            _finishTimeTextLabel = new SQLAnyLabel(Support.getString("LABC_FINISH_TIME"));
            _finishTimeLabel = new SQLAnyLabel();
            _panel.add(_finishTimeTextLabel , 0 , 4 , 1 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS);
            _panel.add(_finishTimeLabel , 1 , 4 , 0 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS);

            _durationTextLabel = new SQLAnyLabel(Support.getString("LABC_DURATION"));
            _durationLabel = new SQLAnyLabel();
            _panel.add(_durationTextLabel , 0 , 5 , 1 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS);
            _panel.add(_durationLabel , 1 , 5 , 0 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS);

            _successTextLabel = new SQLAnyLabel(Support.getString("LABC_SUCCESSFUL"));
            _successLabel = new SQLAnyLabel();
            _panel.add(_successTextLabel , 0 , 6 , 1 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS);
            _panel.add(_successLabel , 1 , 6 , 0 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS);

            _panel.add(new JSeparator() , 0 , 7 , 0 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.HORIZONTAL , SQLAnyPanelConstants.INSETS);

            _detailsTextArea = new SQLAnyTextArea();
            // Set non-editable so the report text can be read, selected and scrolled but not
            // changed, since nothing copies it back.
            _detailsTextArea.setEditable(false);
            // The preferred size goes on the scroll pane because that, not the area, is the
            // component added to the panel.
            _detailsTextArea.getScrollPane().setPreferredSize(new Dimension(500 , 200));
            _detailsTextLabel = new SQLAnyLabel(Support.getString("MAINTPLANREPORT_PROP_LBCM_DETAILS"));
            _detailsTextLabel.setLabelFor(_detailsTextArea);
            // Anchor NORTHWEST puts the label at the top left, next to the first line of a tall text
            // area.
            _panel.add(_detailsTextLabel , 0 , 8 , 1 , 1 , 0 , 0 , GridBagConstraints.NORTHWEST , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS);
            // The only cell with weights of 1 in both directions and fill BOTH, so when the dialog
            // is resized all extra space goes to the details area and the labels above keep their
            // size.
            _panel.add(_detailsTextArea.getScrollPane() , 1 , 8 , 0 , 1 , 1 , 1 , GridBagConstraints.WEST , GridBagConstraints.BOTH , SQLAnyPanelConstants.INSETS);
            // Called last because it writes to every value label and the text area, which must all
            // exist by now.
            _init();
        }

        /**
         * Nothing in this class calls it again, so the values shown are those of the report when
         * the page was built.
         */
        protected void _init()
        {
            _iconLabel.setIcon(_report.getLargeIcon());
            _nameLabel.setText(_report.getDisplayName());
            _typeLabel.setText(_report.getDisplayType());
            // Both timestamps go through the same getDisplayTimestamp call with true, so start and
            // finish are formatted alike.
            _startTimeLabel.setText(SQLAnyUtils.getDisplayTimestamp(_report.getStartTime() , true));
            _finishTimeLabel.setText(SQLAnyUtils.getDisplayTimestamp(_report.getFinishTime() , true));
            _durationLabel.setText(_report.getDisplayDuration());
            // The success flag is shown as a yes or no string rather than as the raw boolean.
            _successLabel.setText(Support.getYesNoString(_report.wasSuccessful()));
            _detailsTextArea.setText(_report.getReport());
        }

        /**
         * Adds the warning box for this report's properties command to the panel before the base
         * class finishes its own dialog setup.
         */
        public void onInitDialog(){
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(getJDialog() ,
               _panel , SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(getJDialog() , _report));
            super.onInitDialog();
        }

        public void showHelp()
        {
            Support.showHelpIndex("HELP_SA_MAINTPLANREPORT_PROP_GENERAL" , _dialogSupport);
        }

        /**
         * Clears all label and text area references, then lets the base class release its own;
         * _init must not run after this.
         */
        public void releaseResources()
        {
            _iconLabel = null;
            _nameLabel = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _startTimeTextLabel = null;
            _startTimeLabel = null;
            _finishTimeTextLabel = null;
            _finishTimeLabel = null;
            _durationTextLabel = null;
            _durationLabel = null;
            _successTextLabel = null;
            _successLabel = null;
            _detailsTextLabel = null;
            _detailsTextArea = null;
            super.releaseResources();
        }
    }
}
