/*
 * Asks whether to create a SQL Remote subscription linking a publication to a remote or
 * consolidated user, and collects a subscription value when the publication requires one.
 * showDialog reads that requirement and the ConfirmCreateSQLRemoteSubscription preference. When no
 * value is needed and the user has opted out of confirmation, it creates the subscription at once
 * with no UI. Otherwise it shows a modal page with a question, an optional value field, a "do not
 * ask again" check box and Yes/No buttons. Either button writes the check box back to the
 * preference before closing, and Yes creates the subscription through createSubscription.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAPublication;
import welredex.sa.SASQLRemoteSubscription;
import welredex.sa.SAUser;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Keeps the two flags computed in showDialog so that the page can shape its layout, its question
 * text and its enable rule from them.
 */
public class PublicationCreateSQLRemoteSubscriptionDialog extends SQLAnyBaseDialogController {
    /**
     * Returns the creation result directly when no dialog is needed, otherwise the value of
     * render(). It returns false if reading the publication or the preference throws SAException.
     */
    public static boolean showDialog(
        final Window                        window,
        final SADatabase                    database,
        final SAPublication                 publication,
        final SAUser                        user,
        final OutputParm<SQLAnySemanticObject> newObject) {

        // The caller must pass a user that is remote or consolidated; the question text below has
        // a variant for each.
        assert user.isRemote() || user.isConsolidated();

        // Both flags are assigned only in the try block, and the catch returns, so the code below
        // always sees both set.
        final boolean requiresSubscriptionValue;
        final boolean doNotAskAgain;
        try {
            requiresSubscriptionValue = publication.isSubscriptionValueRequired();
            // The preference defaults to true, meaning "confirm". It is stored as "ask", so it is
            // negated here to get the opt-out flag.
            doNotAskAgain = !Support.getBooleanPreference(
                Support.getProfile(),
                "ConfirmCreateSQLRemoteSubscription",
                true);
        }
        catch (SAException exception) {
            Support.handleSAException(window, exception);
            return false;
        }

        // The dialog is skipped only in one case: requires = false and doNotAskAgain = true. In
        // that case the subscription is created with a null value. If a value is required, the
        // dialog is shown even after an opt-out, because the value has to come from the user.
        if (!requiresSubscriptionValue && doNotAskAgain) {
            return PublicationCreateSQLRemoteSubscriptionDialog.createSubscription(
                window,
                database,
                publication,
                user,
                null,
                newObject);
        }
        else {
            final SCDialogSupport dialogSupport;
            {
                final SCDialogSupport support = Support.createDialogSupport(window);
                // Unlike the MobiLink dialog, this constructor declares no SAException, so no try
                // block is needed here.
                support.setDialogController(
                    new PublicationCreateSQLRemoteSubscriptionDialog(
                        support,
                        database,
                        publication,
                        user,
                        requiresSubscriptionValue,
                        doNotAskAgain,
                        newObject));
                support.setTitle(Support.getViewerName());
                // The dialog is resizable only when it carries the stretchable value field.
                support.setResizable(requiresSubscriptionValue);
                support.setStandardButtons(false);
                support.setModal(true);
                dialogSupport = support;
            }

            // show the modal dialog
            return dialogSupport.render();
        }
    }

    /**
     * Creates the subscription from the publication's name and owner and the user's name.
     * subscriptionValue is null when none is required. On SAException it shows the error, returns
     * false and leaves newObject unset.
     */
    static boolean createSubscription(
        final Window                        window,
        final SADatabase                    database,
        final SAPublication                 publication,
        final SAUser                        user,
        final String                        subscriptionValue,
        final OutputParm<SQLAnySemanticObject> newObject) {
        try {
            final SASQLRemoteSubscription subscription = new SASQLRemoteSubscription(database);
            subscription.setPublicationName(publication.getName());
            subscription.setPublicationOwner(publication.getOwner());
            subscription.setUserName(user.getName());
            subscription.setSubscriptionValue(subscriptionValue);
            subscription.create();
            newObject.value = subscription;
            return true;
        }
        catch (SAException exception) {
            Support.showSAException(window, exception);
            return false;
        }
    }

    /**
     * The flags and references are stored before DialogPage is constructed, because the page
     * constructor and _init read them.
     */
    protected PublicationCreateSQLRemoteSubscriptionDialog(
        final SCDialogSupport               dialogSupport,
        final SADatabase                    database,
        final SAPublication                 publication,
        final SAUser                        user,
        final boolean                       requiresSubscriptionValue,
        final boolean                       doNotAskAgain,
        final OutputParm<SQLAnySemanticObject> newObject) {
        super(dialogSupport, new SCPageController[1]);

        _database = database;
        _publication = publication;
        _user = user;
        _newObject = newObject;
        _requiresSubscriptionValue = requiresSubscriptionValue;
        _doNotAskAgain = doNotAskAgain;

        _pageControllers[0] = new DialogPage(dialogSupport);
    }

    /**
     * Clears the object references; the two primitive flags keep their values.
     */
    public void releaseResources() {
        _database = null;
        _publication = null;
        _user = null;
        _newObject = null;
        super.releaseResources();
    }

    protected SADatabase                      _database;
    protected SAPublication                   _publication;
    protected SAUser                          _user;
    protected OutputParm<SQLAnySemanticObject>   _newObject;
    protected boolean                         _requiresSubscriptionValue;
    protected boolean                         _doNotAskAgain;

    //##################################################################
    //
    // Dialog Page
    //
    //##################################################################

    protected class DialogPage extends SQLAnyBasePageController
        implements DocumentListener, ActionListener {
        /**
         * The value row is built only when a value is required. Otherwise its label and text field
         * stay null, so every later use of them is guarded by _requiresSubscriptionValue.
         */
        protected DialogPage(final SCDialogSupport dialogSupport) {
            super(dialogSupport);

            _iconLabel = new SQLAnyLabel(new ImageIcon(Support.getQuestionImage()));
            _panel.add(
                _iconLabel,
                0,
                0,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            _questionMultiLineLabel = new SQLAnyMultiLineLabel();
            _panel.add(
                _questionMultiLineLabel,
                1,
                0,
                0,
                1,
                1.0,
                0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);

            if (_requiresSubscriptionValue) {
                _subscriptionValueTextField = new SQLAnyTextField();
                _subscriptionValueTextField.setPreferredWidth(150);
                _subscriptionValueTextLabel = new SQLAnyLabel(Support.getString("PUB_CREATE_SRSUB_DLG_LBCM_SUBSCRIPTION_VALUE"));
                _subscriptionValueTextLabel.setLabelFor(_subscriptionValueTextField);
                _panel.add(
                    _subscriptionValueTextLabel,
                    1,
                    1,
                    1,
                    1,
                    0.0,
                    0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
                _panel.add(
                    _subscriptionValueTextField,
                    2,
                    1,
                    0,
                    1,
                    1.0,
                    0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            }

            // The check box is always added, in row 2, even when the value row above it is absent.
            _doNotAskAgainCheckBox = new SybCheckBox(Support.getString("PUB_CREATE_SRSUB_DLG_CHKB_DO_NOT_ASK_AGAIN"));
            _panel.add(
                _doNotAskAgainCheckBox,
                1,
                2,
                0,
                1,
                0.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            final SQLAnyGridBagPanel buttonPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _yesButton = new SybButton(Support.getString("PUB_CREATE_SRSUB_DLG_BTTN_YES"));
            _noButton = new SybButton(Support.getString("PUB_CREATE_SRSUB_DLG_BTTN_NO"));
            DialogUtils.makeComponentsSameWidth(
                new SybButton[] {_yesButton, _noButton});
            buttonPanel.add(
                _yesButton,
                0,
                0,
                1,
                1,
                0.5,
                0.0,
                GridBagConstraints.EAST,
                GridBagConstraints.NONE,
                INSETS_BUTTON);
            buttonPanel.add(
                _noButton,
                1,
                0,
                1,
                1,
                0.5,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                INSETS_BUTTON);
            // The buttons sit in row 3. There is no glue row, so extra height is not given to any
            // row.
            _panel.add(
                buttonPanel,
                0,
                3,
                0,
                1,
                0.0,
                0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }

        // ----------------------------------------------------
        //
        // Implementation
        //
        // ----------------------------------------------------

        protected void _init() {
            // Picks one of four question texts from two facts: whether a value is required, and
            // whether the user is consolidated or remote. Both variants get the user's and
            // publication's display names as arguments.
            final String qyestionKey;
            if (_requiresSubscriptionValue) {
                qyestionKey = _user.isConsolidated()
                    ? "PUB_CREATE_SRSUB_DLG_QUES_VALUE_CONSOLIDATED" //$NON-NLS-1$
                    : "PUB_CREATE_SRSUB_DLG_QUES_VALUE_REMOTE"; //$NON-NLS-1$
            }
            else {
                qyestionKey = _user.isConsolidated()
                    ? "PUB_CREATE_SRSUB_DLG_QUES_NO_VALUE_CONSOLIDATED" //$NON-NLS-1$
                    : "PUB_CREATE_SRSUB_DLG_QUES_NO_VALUE_REMOTE"; //$NON-NLS-1$
            }
            _questionMultiLineLabel.setText(
                MessageText.format(
                    Support.getString(qyestionKey),
                    new Object[] {
                        _user.getDisplayName(),
                        _publication.getDisplayName()}));

            // The box starts in the saved state. If the dialog appears only because a value is
            // required, the box shows as already checked.
            _doNotAskAgainCheckBox.setSelected(_doNotAskAgain);
            if (_requiresSubscriptionValue) {
                _subscriptionValueTextField.getDocument().addDocumentListener(this);
            }
            _yesButton.addActionListener(this);
            _noButton.addActionListener(this);
        }

        /**
         * Yes is enabled when no value is needed, or when the trimmed value is non-empty. For
         * example, "  " leaves it disabled. The label and field are enabled only inside the guard,
         * where the flag is true.
         */
        public void enableComponents() {
            if (_requiresSubscriptionValue) {
                _subscriptionValueTextLabel.setEnabled(_requiresSubscriptionValue);
                _subscriptionValueTextField.setEnabled(_requiresSubscriptionValue);
            }
            _yesButton.setEnabled(
                !_requiresSubscriptionValue ||
                _subscriptionValueTextField.getText().trim().length() > 0);
        }

        /**
         * Runs for both Yes and No. It stores the inverse of the check box, so a checked box
         * writes false, and the next showDialog call then skips the dialog when no value is
         * required.
         */
        protected void _closeDialog(final boolean okay) {
            Support.setBooleanPreference(
                Support.getProfile(),
                "ConfirmCreateSQLRemoteSubscription",
                !_doNotAskAgainCheckBox.isSelected());

            _dialogSupport.closeDialog(okay);
            _dialogSupport.releaseResources();
        }

        // ----------------------------------------------------
        //
        // overrides SQLAnyBasePageController
        //
        // ----------------------------------------------------

        public void onInitDialog() {
            // Makes Yes the default button, so Enter triggers it; the step is skipped when no
            // dialog support is attached.
            super.onInitDialog();

            if (_dialogSupport != null) {
                _dialogSupport.getJDialog().getRootPane().setDefaultButton(_yesButton);
            }
        }

        public void releaseResources() {
            // Same guard as in _init: the listener exists only when the value field was built.
            if (_requiresSubscriptionValue) {
                _subscriptionValueTextField.getDocument().removeDocumentListener(this);
            }
            _yesButton.removeActionListener(this);
            _noButton.removeActionListener(this);
            super.releaseResources();
        }

        // ----------------------------------------------------
        //
        // implements javax.swing.event.DocumentListener
        //
        // ----------------------------------------------------

        public void changedUpdate(final DocumentEvent event) {
            // Every document change re-runs the enable rule.
            enableComponents();
        }

        public void insertUpdate(final DocumentEvent event) {
            enableComponents();
        }

        public void removeUpdate(final DocumentEvent event) {
            enableComponents();
        }

        // ----------------------------------------------------
        //
        // implements java.awt.event.ActionListener
        //
        // ----------------------------------------------------

        public void actionPerformed(final ActionEvent event) {
            // Yes closes the dialog with the result of creating the subscription. It passes the
            // trimmed value only when one is required, and null otherwise. No closes with false.
            // Both paths save the check box state.
            final Object source = event.getSource();
            if (source == _yesButton) {
                _closeDialog(
                    PublicationCreateSQLRemoteSubscriptionDialog.createSubscription(
                        getJDialog(),
                        _database,
                        _publication,
                        _user,
                        _requiresSubscriptionValue
                            ? _subscriptionValueTextField.getText().trim()
                            : null,
                        _newObject));
            }
            else if (source == _noButton) {
                _closeDialog(false);
            }
        }

        // ----------------------------------------------------
        //
        // data members
        //
        // ----------------------------------------------------

        protected SQLAnyLabel                   _iconLabel;
        protected SQLAnyMultiLineLabel          _questionMultiLineLabel;
        protected SQLAnyLabel                   _subscriptionValueTextLabel;
        protected SQLAnyTextField               _subscriptionValueTextField;
        protected SybCheckBox                 _doNotAskAgainCheckBox;
        protected SybButton                   _yesButton;
        protected SybButton                   _noButton;
    }

    /**
     * 5 pixels above, left and below each button, and none on the right.
     */
    protected static final Insets INSETS_BUTTON = new Insets(5, 5, 5, 0);
}
