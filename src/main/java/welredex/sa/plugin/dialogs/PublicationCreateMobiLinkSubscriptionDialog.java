/*
 * Asks the user, in a modal dialog, whether to create a MobiLink subscription that ties a
 * publication to a MobiLink user, and collects a subscription name and a script version.
 * showDialog installs this controller in a dialog support object. Its single DialogPage builds the
 * form, fills the script version list from the database and enables Yes only while both fields
 * hold non-blank text. Yes passes the trimmed values to createSubscription, which creates the
 * subscription and stores it in the caller's output parameter. Both buttons close the dialog and
 * release the dialog support.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAMobiLinkSubscription;
import welredex.sa.SAMobiLinkUser;
import welredex.sa.SAPublication;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Holds the database, publication, MobiLink user and output parameter, which the inner page reads
 * through the enclosing instance.
 */
public class PublicationCreateMobiLinkSubscriptionDialog extends SQLAnyBaseDialogController {
    /**
     * Returns the value of render(), or false without showing anything if building the page throws
     * SAException. That can happen because the page constructor runs _init, which queries the
     * database for script versions.
     */
    public static boolean showDialog(
        final Window                        window,
        final SADatabase                    database,
        final SAPublication                 publication,
        final SAMobiLinkUser                mobiLinkUser,
        final OutputParm<SQLAnySemanticObject> newObject) {
        // Assigned only inside the try block; the catch returns, so the render call below always
        // sees an assigned value.
        final SCDialogSupport dialogSupport;
        {
            final SCDialogSupport support = Support.createDialogSupport(window);
            try {
                support.setDialogController(
                    new PublicationCreateMobiLinkSubscriptionDialog(
                        support,
                        database,
                        publication,
                        mobiLinkUser,
                        newObject));
                support.setTitle(Support.getViewerName());
                support.setResizable(true);
                // The built-in buttons are turned off because the page supplies its own Yes and No
                // buttons.
                support.setStandardButtons(false);
                support.setModal(true);
                dialogSupport = support;
            }
            catch (SAException exception) {
                Support.handleSAException(window, exception);
                return false;
            }
        }

        // show the modal dialog
        return dialogSupport.render();
    }

    /**
     * Builds a subscription from the publication's name and owner, the user's name and the given
     * name and version, then writes it with create(). On SAException the error is shown and false
     * is returned, and newObject is left untouched. The page calls this with trimmed field text,
     * and its result decides how the dialog closes.
     */
    static boolean createSubscription(
        final Window                        window,
        final SADatabase                    database,
        final SAPublication                 publication,
        final SAMobiLinkUser                mobiLinkUser,
        final String                        subscriptionName,
        final String                        scriptVersion,
        final OutputParm<SQLAnySemanticObject> newObject) {
        try {
            final SAMobiLinkSubscription subscription = new SAMobiLinkSubscription(database);
            subscription.setPublicationName(publication.getName());
            subscription.setPublicationOwner(publication.getOwner());
            subscription.setUserName(mobiLinkUser.getName());
            subscription.setSubscriptionName(subscriptionName);
            subscription.setScriptVersion(scriptVersion);
            subscription.create();
            // The output is set only after create() has succeeded, so callers see a value only for
            // a subscription that was really created.
            newObject.value = subscription;
            return true;
        }
        catch (SAException exception) {
            Support.showSAException(window, exception);
            return false;
        }
    }

    /**
     * The fields must be assigned before DialogPage is constructed, because the page constructor
     * calls _init, which reads _database, _publication and _mobiLinkUser through the outer
     * instance.
     */
    protected PublicationCreateMobiLinkSubscriptionDialog(
        final SCDialogSupport               dialogSupport,
        final SADatabase                    database,
        final SAPublication                 publication,
        final SAMobiLinkUser                mobiLinkUser,
        final OutputParm<SQLAnySemanticObject> newObject) throws SAException {
        // The base class receives a one-slot page array that is filled below, once the fields the
        // page depends on are set.
        super(dialogSupport, new SCPageController[1]);

        _database = database;
        _publication = publication;
        _mobiLinkUser = mobiLinkUser;
        _newObject = newObject;

        _pageControllers[0] = new DialogPage(dialogSupport);
    }

    /**
     * Drops the references to the model objects and the output parameter before the base class
     * releases its own resources.
     */
    public void releaseResources() {
        _database = null;
        _publication = null;
        _mobiLinkUser = null;
        _newObject = null;
        super.releaseResources();
    }

    protected SADatabase                      _database;
    protected SAPublication                   _publication;
    protected SAMobiLinkUser                  _mobiLinkUser;
    protected OutputParm<SQLAnySemanticObject>   _newObject;

    //##################################################################
    //
    // Dialog Page
    //
    //##################################################################

    protected class DialogPage extends SQLAnyBasePageController
        implements DocumentListener, ActionListener {
        /**
         * Lays out a grid with the icon in column 0, labels in column 1 and inputs in column 2.
         * Components given a width of 0 (the value of GridBagConstraints.REMAINDER) run to the end
         * of their row. _init runs last because it fills and wires the components created here.
         */
        protected DialogPage(final SCDialogSupport dialogSupport) throws SAException {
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

            _subscriptionNameTextField = new SQLAnyTextField();
            _subscriptionNameTextField.setPreferredWidth(200);
            _subscriptionNameTextLabel = new SQLAnyLabel(Support.getString("PUB_CREATE_MLSUB_DLG_LBCM_SUBSCRIPTION_NAME"));
            _subscriptionNameTextLabel.setLabelFor(_subscriptionNameTextField);
            _panel.add(
                _subscriptionNameTextLabel,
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
                _subscriptionNameTextField,
                2,
                1,
                0,
                1,
                1.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);

            _scriptVersionComboBox = new SQLAnyComboBox<String>();
            // The combo box is editable, so a version that is not yet in the database can be typed
            // as well as picked.
            _scriptVersionComboBox.setEditable(true);
            _scriptVersionTextLabel = new SQLAnyLabel(Support.getString("PUB_CREATE_MLSUB_DLG_LBCM_SCRIPT_VERSION"));
            _scriptVersionTextLabel.setLabelFor(_scriptVersionComboBox);
            _panel.add(
                _scriptVersionTextLabel,
                1,
                2,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(
                _scriptVersionComboBox,
                2,
                2,
                0,
                1,
                1.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);

            // Row 4 holds glue with a vertical weight of 1.0. It takes up the extra height when
            // the resizable dialog grows, which keeps the buttons at the bottom. Row 3 is left
            // empty.
            _panel.add(
                Box.createGlue(),
                0,
                4,
                0,
                1,
                0.0,
                1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.VERTICAL,
                SQLAnyPanelConstants.INSETS_NONE);

            // Each button has a horizontal weight of 0.5, with Yes anchored east and No anchored
            // west, so the pair meets at the centre of the row.
            final SQLAnyGridBagPanel buttonPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _yesButton = new SybButton(Support.getString("PUB_CREATE_MLSUB_DLG_BTTN_YES"));
            _noButton = new SybButton(Support.getString("PUB_CREATE_MLSUB_DLG_BTTN_NO"));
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
            _panel.add(
                buttonPanel,
                0,
                5,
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

        protected void _init() throws SAException {
            // Loads the existing script versions as choices. Any SAException thrown here
            // propagates through the constructors to showDialog.
            for (final String scriptVersion: _database.getMobiLinkSubscriptionSet().getScriptVersions()) {
                _scriptVersionComboBox.addItem(scriptVersion);
            }
            // Adding items can leave the first one in the editor, so the editor text is cleared
            // and no version starts out chosen. The cast assumes the editor component is a text
            // component.
            final JTextComponent scriptVersionTextComponent = (JTextComponent) _scriptVersionComboBox.getEditor().getEditorComponent();
            scriptVersionTextComponent.setText("");
            _questionMultiLineLabel.setText(
                MessageText.format(
                    Support.getString("PUB_CREATE_MLSUB_DLG_QUES_NAME"), //$NON-NLS-1$
                    new Object[] {
                        _mobiLinkUser.getDisplayName(),
                        _publication.getDisplayName()}));

            // The listeners are attached after the editor is cleared, so that reset does not fire
            // them. Edits to either field then re-run enableComponents.
            _subscriptionNameTextField.getDocument().addDocumentListener(this);
            scriptVersionTextComponent.getDocument().addDocumentListener(this);

            _yesButton.addActionListener(this);
            _noButton.addActionListener(this);
        }

        /**
         * Yes is enabled only when both trimmed values are non-empty; for example, a name of "   "
         * trims to length 0 and disables it. The editor's item is read, not the selected item, so
         * text typed but not yet committed counts.
         */
        public void enableComponents() {
            _yesButton.setEnabled(
                _subscriptionNameTextField.getText().trim().length() > 0 &&
                _scriptVersionComboBox.getEditor().getItem().toString().trim().length() > 0);
        }

        /**
         * Hands the success flag to the dialog support, then releases it.
         */
        protected void _closeDialog(final boolean okay) {
            _dialogSupport.closeDialog(okay);
            _dialogSupport.releaseResources();
        }

        // ----------------------------------------------------
        //
        // overrides SQLAnyBasePageController
        //
        // ----------------------------------------------------

       public void onInitDialog() {
           // Makes Yes the root pane's default button, so Enter triggers it whenever it is
           // enabled. The null check skips this when no dialog support is attached.
           super.onInitDialog();

           if (_dialogSupport != null) {
              _dialogSupport.getJDialog().getRootPane().setDefaultButton(_yesButton);
           }
       }

        /**
         * Removes the listeners from the same documents they were added to in _init, then lets the
         * base class release its resources.
         */
        public void releaseResources() {
            _subscriptionNameTextField.getDocument().removeDocumentListener(this);
            ((JTextComponent) _scriptVersionComboBox.getEditor().getEditorComponent()).getDocument().removeDocumentListener(
                this);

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
            // Every kind of document change routes to the same enable check.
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
            // Yes creates the subscription and closes the dialog whether or not creation
            // succeeded, passing the success flag. createSubscription has already shown any error
            // by that point. No closes with false.
            final Object source = event.getSource();
            if (source == _yesButton) {
                _closeDialog(
                    PublicationCreateMobiLinkSubscriptionDialog.createSubscription(
                        getJDialog(),
                        _database,
                        _publication,
                        _mobiLinkUser,
                        _subscriptionNameTextField.getText().trim(),
                        _scriptVersionComboBox.getEditor().getItem().toString().trim(),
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
        protected SQLAnyLabel                   _subscriptionNameTextLabel;
        protected SQLAnyTextField               _subscriptionNameTextField;
        protected SQLAnyLabel                   _scriptVersionTextLabel;
        protected SQLAnyComboBox<String>        _scriptVersionComboBox;
        protected SybButton                   _yesButton;
        protected SybButton                   _noButton;
    }

    /**
     * 5 pixels above, left and below each button, and none on the right.
     */
    protected static final Insets INSETS_BUTTON = new Insets(5, 5, 5, 0);
}
