/*
 * Builds and shows a modal, two-tab properties dialog for one SQL Remote subscription. showDialog
 * creates the dialog support and installs a controller whose constructor stores the subscription
 * and creates a General page and an Advanced page, then sets the title and renders the dialog.
 * Both inner pages read the outer _subscription field, which ties them to one shared subscription
 * object. The General page copies read-only values once, when it is built. The Advanced page shows
 * the current status and has three buttons: each one checks privileges, calls start, stop or
 * synchronize on the subscription, and then re-reads the status.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyGroupBoxGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;

import welredex.sa.SAException;
import welredex.sa.SAPublication;
import welredex.sa.SASQLRemoteSubscription;
import welredex.sa.SAUtils;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JSeparator;

public class SQLRemoteSubscriptionProperties extends SQLAnyBasePropertiesDialogController {
    /**
     * The controller is installed before the title and window options are set, and the method
     * returns whatever render reports. The subscription must be non-null, because its display name
     * is read for the title and both pages read it while they are being built.
     */
    public static boolean showDialog(Window a_parent, SASQLRemoteSubscription a_subscription) {
        SCDialogSupport t_dialogSupport = Support.createDialogSupport(a_parent);

        t_dialogSupport.setDialogController(new SQLRemoteSubscriptionProperties(t_dialogSupport, a_subscription));
        // The subscription's display name is the single argument given to the localized title
        // pattern.
        t_dialogSupport.setTitle(MessageText.format(Support.getString("SRSUB_PROP_WINT"), new Object[] {a_subscription.getDisplayName()}));
        t_dialogSupport.setResizable(false);
        t_dialogSupport.setStandardButtons(true);
        t_dialogSupport.setModal(true);
        return t_dialogSupport.render();
    }

    /**
     * This is the one subscription that both inner pages read through the outer instance. It is
     * set in the constructor and cleared in releaseResources.
     */
    protected SASQLRemoteSubscription _subscription;

    protected SQLRemoteSubscriptionProperties(SCDialogSupport a_dialogSupport, SASQLRemoteSubscription a_subscription) {
        // The base class receives a two-slot array whose entries are still null. The slots are
        // filled just below, with the General page in slot 0 and the Advanced page in slot 1.
        super(a_dialogSupport, new SCPageController[2]);
        // This must be assigned before the pages are constructed, because each page's constructor
        // calls _init, which reads _subscription at once and would fail on null.
        _subscription = a_subscription;
        ((Object[]) _pageControllers)[0] = new SQLRemoteSubscriptionProperties.GeneralPage(a_dialogSupport);
        ((Object[]) _pageControllers)[1] = new SQLRemoteSubscriptionProperties.AdvancedPage(a_dialogSupport);
    }

    /**
     * Drops the dialog's reference to the subscription, then lets the base class run its own
     * cleanup.
     */
    public void releaseResources() {
        _subscription = null;
        super.releaseResources();
    }

    /**
     * Shows a status row followed by three group boxes, each holding an icon, a description and an
     * action button. The page itself is the single listener for all three buttons.
     */
    protected class AdvancedPage extends SQLAnyBasePropertiesPageController implements ActionListener {
        protected SQLAnyLabel _statusTextLabel = new SQLAnyLabel(Support.getString("LABC_STATUS"));
        protected SQLAnyLabel _statusLabel = new SQLAnyLabel();
        protected SQLAnyGroupBoxGridBagPanel _startSubscriptionPanel;
        protected SQLAnyLabel _startIconLabel;
        protected SQLAnyMultiLineLabel _startMultiLineLabel;
        protected SybButton _startNowButton;
        protected SQLAnyGroupBoxGridBagPanel _stopSubscriptionPanel;
        protected SQLAnyLabel _stopIconLabel;
        protected SQLAnyMultiLineLabel _stopMultiLineLabel;
        protected SybButton _stopNowButton;
        protected SQLAnyGroupBoxGridBagPanel _synchronizeSubscriptionPanel;
        protected SQLAnyLabel _synchronizeIconLabel;
        protected SQLAnyMultiLineLabel _synchronizeMultiLineLabel;
        protected SybButton _synchronizeNowButton;

        protected AdvancedPage(SCDialogSupport a_dialogSupport) {
            super(a_dialogSupport, Support.getString("TABP_ADVANCED"));
            int t_Y = 0;
            // The caption sits at column 0 with a width of 1. The value label's width of 0 equals
            // GridBagConstraints.REMAINDER, so it fills the rest of the row.
            this._panel.add(this._statusTextLabel, 0, t_Y, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            this._panel.add(this._statusLabel, 1, t_Y, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // Adding with t_Y++ places a component on the current row and then advances the
            // counter. Traced through, the status takes row 0, the start box row 1, the stop box
            // row 2, the synchronize box row 3, and the filler components row 4.
            ++t_Y;
            this._startSubscriptionPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("SRSUB_PROP_TPNL_START_SUBSCRIPTION"));
            this._startIconLabel = new SQLAnyLabel(SAUtils.getMiscIcon("srsubstart32"));
            this._startMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("SRSUB_PROP_SENT_START_SUBSCRIPTION"));
            // Inside each box the icon sits at (0,0) and the description at (1,0). The
            // description's weightx of 1.0 gives it all the spare width, and the button at (1,1),
            // anchored EAST, sits right-aligned under the text.
            this._startSubscriptionPanel.add(this._startIconLabel, 0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTH, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            this._startSubscriptionPanel.add(this._startMultiLineLabel, 1, 0, 0, 1, 1.0D, 0.0D, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            this._startNowButton = new SybButton(Support.getString("SRSUB_PROP_BTTN_START_NOW"));
            this._startSubscriptionPanel.add(this._startNowButton, 1, 1, 0, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            this._panel.add(this._startSubscriptionPanel, 0, t_Y++, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            this._stopSubscriptionPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("SRSUB_PROP_TPNL_STOP_SUBSCRIPTION"));
            this._stopIconLabel = new SQLAnyLabel(SAUtils.getMiscIcon("srsubstop32"));
            this._stopMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("SRSUB_PROP_SENT_STOP_SUBSCRIPTION"));
            this._stopSubscriptionPanel.add(this._stopIconLabel, 0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTH, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            this._stopSubscriptionPanel.add(this._stopMultiLineLabel, 1, 0, 0, 1, 1.0D, 0.0D, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            this._stopNowButton = new SybButton(Support.getString("SRSUB_PROP_BTTN_STOP_NOW"));
            this._stopSubscriptionPanel.add(this._stopNowButton, 1, 1, 0, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            this._panel.add(this._stopSubscriptionPanel, 0, t_Y++, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            this._synchronizeSubscriptionPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("SRSUB_PROP_TPNL_SYNCH_SUBSCRIPTION"));
            this._synchronizeIconLabel = new SQLAnyLabel(SAUtils.getMiscIcon("srsubsync32"));
            this._synchronizeMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("SRSUB_PROP_SENT_SYNCH_SUBSCRIPTION"));
            this._synchronizeSubscriptionPanel.add(this._synchronizeIconLabel, 0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTH, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            this._synchronizeSubscriptionPanel.add(this._synchronizeMultiLineLabel, 1, 0, 0, 1, 1.0D, 0.0D, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            this._synchronizeNowButton = new SybButton(Support.getString("SRSUB_PROP_BTTN_SYNCH_NOW"));
            this._synchronizeSubscriptionPanel.add(this._synchronizeNowButton, 1, 1, 0, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            this._panel.add(this._synchronizeSubscriptionPanel, 0, t_Y++, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // Giving the three buttons the same width makes them line up, even though their labels
            // differ in length.
            DialogUtils.makeComponentsSameWidth(new JComponent[] {this._startNowButton, this._stopNowButton, this._synchronizeNowButton});
            // The rigid area and the glue share the last row
            this._panel.add(Box.createRigidArea(new Dimension(350, 1)), 0, t_Y, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            // The glue's weighty of 1.0 takes all spare vertical space, which keeps the group
            // boxes at the top. The 350x1 rigid area keeps the row at least 350 pixels wide.
            this._panel.add(Box.createGlue(), 0, t_Y, 0, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
            // Runs last, because _init writes to the status label and registers listeners on
            // buttons that must already exist.
            this._init();
        }

        /**
         * Sets the first status text, then registers this page on the same three buttons that
         * releaseResources later unregisters.
         */
        protected void _init() {
            this._updateStatus();
            this._startNowButton.addActionListener(this);
            this._stopNowButton.addActionListener(this);
            this._synchronizeNowButton.addActionListener(this);
        }

        /**
         * Reads the status from the subscription on every call. It runs once at start-up and again
         * after each action that succeeds.
         */
        protected void _updateStatus() {
            this._statusLabel.setText(SQLRemoteSubscriptionProperties.this._subscription.getDisplayStatus());
        }

        /**
         * When the privilege check returns false, the method returns without calling start. If
         * start throws SAException, the error is shown in this dialog, and the status is not
         * refreshed because _updateStatus comes after start inside the try block.
         */
        protected void _startSubscription() {
            if (!SAPluginCommand.SRSUB_START.reportInsufficientPrivileges(this.getJDialog(), SQLRemoteSubscriptionProperties.this._subscription)) {
                return;
            }
            try {
                SQLRemoteSubscriptionProperties.this._subscription.start();
                this._updateStatus();
            } catch (SAException e) {
                Support.showSAException(this.getJDialog(), e);
            }
        }

        /**
         * Same pattern as _startSubscription, but it uses the SRSUB_STOP privilege check and calls
         * stop. On failure the status label keeps its old text.
         */
        protected void _stopSubscription() {
            if (!SAPluginCommand.SRSUB_STOP.reportInsufficientPrivileges(this.getJDialog(), SQLRemoteSubscriptionProperties.this._subscription)) {
                return;
            }
            try {
                SQLRemoteSubscriptionProperties.this._subscription.stop();
                this._updateStatus();
            } catch (SAException e) {
                Support.showSAException(this.getJDialog(), e);
            }
        }

        /**
         * Same pattern again, with the SRSUB_SYNCHRONIZE check and a call to synchronize. The
         * status is re-read only after a successful call.
         */
        protected void _synchronizeSubscription() {
            if (!SAPluginCommand.SRSUB_SYNCHRONIZE.reportInsufficientPrivileges(this.getJDialog(), SQLRemoteSubscriptionProperties.this._subscription)) {
                return;
            }
            try {
                SQLRemoteSubscriptionProperties.this._subscription.synchronize();
                this._updateStatus();
            } catch (SAException e) {
                Support.showSAException(this.getJDialog(), e);
            }
        }

        /**
         * Each page opens its own help topic key, so this one differs from the General page's key.
         */
        public void showHelp() {
            Support.showHelpIndex("HELP_SA_SRSUB_PROP_ADVANCED", this._dialogSupport);
        }

        /**
         * The listeners are removed first, while the button fields are still set. Nulling the
         * buttons before that would make the removeActionListener calls throw
         * NullPointerException.
         */
        public void releaseResources() {
            this._startNowButton.removeActionListener(this);
            this._stopNowButton.removeActionListener(this);
            this._synchronizeNowButton.removeActionListener(this);
            this._statusTextLabel = null;
            this._statusLabel = null;
            this._startSubscriptionPanel = null;
            this._startIconLabel = null;
            this._startMultiLineLabel = null;
            this._startNowButton = null;
            this._stopSubscriptionPanel = null;
            this._stopIconLabel = null;
            this._stopMultiLineLabel = null;
            this._stopNowButton = null;
            this._synchronizeSubscriptionPanel = null;
            this._synchronizeIconLabel = null;
            this._synchronizeMultiLineLabel = null;
            this._synchronizeNowButton = null;
            super.releaseResources();
        }

        /**
         * Picks the action by comparing the event source with each button by reference. Events
         * from any other source do nothing.
         */
        public void actionPerformed(ActionEvent a_event) {
            Object t_source = a_event.getSource();

            if (t_source == this._startNowButton) {
                this._startSubscription();
            } else if (t_source == this._stopNowButton) {
                this._stopSubscription();
            } else if (t_source == this._synchronizeNowButton) {
                this._synchronizeSubscription();
            }

        }
    }

    /**
     * Shows fixed caption/value label pairs for the subscription's icon, name, type, publication,
     * subscriber and subscription value, split into sections by separators.
     */
    protected class GeneralPage extends SQLAnyBasePropertiesPageController {
        protected SQLAnyLabel _iconLabel = new SQLAnyLabel();
        protected SQLAnyLabel _nameLabel = new SQLAnyLabel();
        protected SQLAnyLabel _typeTextLabel;
        protected SQLAnyLabel _typeLabel;
        protected SQLAnyLabel _publicationTextLabel;
        protected SQLAnyLabel _publicationLabel;
        protected SQLAnyLabel _subscriberTextLabel;
        protected SQLAnyLabel _subscriberLabel;
        protected SQLAnyLabel _subscriptionValueTextLabel;
        protected SQLAnyLabel _subscriptionValueLabel;

        protected GeneralPage(SCDialogSupport a_dialogSupport) {
            super(a_dialogSupport, Support.getString("TABP_GENERAL"));
            // Traced through, the rows are: icon and name on row 0, a separator on row 1, type on
            // row 2, publication on row 3, subscriber on row 4, a separator on row 5, the
            // subscription value on row 6, and glue on row 7.
            int t_Y = 0;
            this._panel.add(this._iconLabel, 0, t_Y, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // Only this second add advances t_Y, so the icon and the name share row 0.
            this._panel.add(this._nameLabel, 1, t_Y++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // A width of 0 (REMAINDER) together with HORIZONTAL fill stretches the separator
            // across every column.
            this._panel.add(new JSeparator(), 0, t_Y++, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            this._typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            this._typeLabel = new SQLAnyLabel();
            this._panel.add(this._typeTextLabel, 0, t_Y, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            this._panel.add(this._typeLabel, 1, t_Y++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            this._publicationTextLabel = new SQLAnyLabel(Support.getString("LABC_PUBLICATION"));
            this._publicationLabel = new SQLAnyLabel();
            this._panel.add(this._publicationTextLabel, 0, t_Y, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            this._panel.add(this._publicationLabel, 1, t_Y++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            this._subscriberTextLabel = new SQLAnyLabel(Support.getString("LABC_SUBSCRIBER"));
            this._subscriberLabel = new SQLAnyLabel();
            this._panel.add(this._subscriberTextLabel, 0, t_Y, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            this._panel.add(this._subscriberLabel, 1, t_Y++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            this._panel.add(new JSeparator(), 0, t_Y++, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            this._subscriptionValueTextLabel = new SQLAnyLabel(Support.getString("LABC_SUBSCRIPTION_VALUE"));
            this._subscriptionValueLabel = new SQLAnyLabel();
            this._panel.add(this._subscriptionValueTextLabel, 0, t_Y, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            this._panel.add(this._subscriptionValueLabel, 1, t_Y++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // The glue takes all spare height, which pins the label rows to the top of the page.
            this._panel.add(Box.createGlue(), 0, t_Y, 0, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
            this._init();
        }

        /**
         * Copies the values once, while the page is being built. Nothing on this page refreshes
         * them later, even if the Advanced page changes the subscription.
         */
        protected void _init() {
            this._iconLabel.setIcon(SQLRemoteSubscriptionProperties.this._subscription.getLargeIcon());
            this._nameLabel.setText(SQLRemoteSubscriptionProperties.this._subscription.getDisplayName());
            this._typeLabel.setText(SQLRemoteSubscriptionProperties.this._subscription.getDisplayType());
            // The publication is shown by combining its name and owner through
            // SAPublication.getDisplayName, rather than showing the name alone.
            this._publicationLabel.setText(SAPublication.getDisplayName(SQLRemoteSubscriptionProperties.this._subscription.getPublicationName(), SQLRemoteSubscriptionProperties.this._subscription.getPublicationOwner()));
            this._subscriberLabel.setText(SQLRemoteSubscriptionProperties.this._subscription.getUserName());
            this._subscriptionValueLabel.setText(SQLRemoteSubscriptionProperties.this._subscription.getSubscriptionValue());
        }

        /**
         * Asks for the insufficient-privileges message for the PROPERTIES command and adds a
         * warning box to this page's panel before the base onInitDialog runs. Only the General
         * page does this.
         */
        public void onInitDialog() {
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(this.getJDialog(), this._panel, SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(this.getJDialog(), SQLRemoteSubscriptionProperties.this._subscription));
            super.onInitDialog();
        }

        public void showHelp() {
            Support.showHelpIndex("HELP_SA_SRSUB_PROP_GENERAL", this._dialogSupport);
        }

        /**
         * Clears every label reference before the base class cleanup runs. This page registered no
         * listeners, so there are none to remove.
         */
        public void releaseResources() {
            this._iconLabel = null;
            this._nameLabel = null;
            this._typeTextLabel = null;
            this._typeLabel = null;
            this._publicationTextLabel = null;
            this._publicationLabel = null;
            this._subscriberTextLabel = null;
            this._subscriberLabel = null;
            this._subscriptionValueTextLabel = null;
            this._subscriptionValueLabel = null;
            super.releaseResources();
        }
    }
}
