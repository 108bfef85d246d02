/*
 * Creates or edits one event trigger condition in a modal dialog with standard buttons. The
 * condition list comes from the system event's valid conditions and the operators from
 * SATriggerCondition.OPERATORS, and in edit mode the current condition, operator and value are
 * preselected. A document listener on the value field keeps OK enabled only while the trimmed
 * value is non-empty. deploy writes all three choices back into the same SATriggerCondition object
 * the caller passed in, and isNew selects the title and help topic.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;

import welredex.sa.SAEvent;
import welredex.sa.SATriggerCondition;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TriggerConditionDialog extends SQLAnyBaseDialogController
{
    public static boolean showDialog(
        Window parent,
        SAEvent.SystemEvent systemEvent,
        boolean isNew,
        SATriggerCondition triggerCondition)
    {
        SCDialogSupport dialog = Support.createDialogSupport(parent);

        dialog.setDialogController(new TriggerConditionDialog(dialog, systemEvent, isNew, triggerCondition));

        // isNew picks between the create and edit titles.
        dialog.setTitle(Support.getString(isNew ? "EVENT_TRIGGER_COND_DLG_WINT_CREATE" : "EVENT_TRIGGER_COND_DLG_WINT_EDIT"));
        dialog.setResizable(true);
        dialog.setStandardButtons(true);
        dialog.setModal(true);

        return dialog.render();
    }

    protected SAEvent.SystemEvent _systemEvent;
    protected boolean _isNew;
    /**
     * Must be non-null in both modes, because deploy writes into it even when creating a new
     * condition.
     */
    protected SATriggerCondition _triggerCondition;

    protected TriggerConditionDialog(
        SCDialogSupport dialog,
        SAEvent.SystemEvent systemEvent,
        boolean isNew,
        SATriggerCondition triggerCondition)
    {
        super(dialog, new SCPageController[1]);

        _systemEvent = systemEvent;
        _isNew = isNew;
        _triggerCondition = triggerCondition;
        // Only one page, so no _page field is kept as in other dialogs.
        _pageControllers[0] = new DialogPage(dialog);
    }

    public void releaseResources()
    {
        _systemEvent = null;
        _triggerCondition = null;
        super.releaseResources();
    }

    /**
     * Single page holding the condition, operator and value rows; it re-evaluates OK on every edit
     * to the value text.
     */
    protected class DialogPage extends SQLAnyBasePageController
        implements DocumentListener
    {
        protected SQLAnyLabel _conditionTextLabel;
        /**
         * Each item pairs a condition's SQL keyword, which is what the list shows, with the
         * condition object itself, which deploy reads back as user data.
         */
        protected SQLAnyComboBox<SQLAnyTextUserData> _conditionComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();
        protected SQLAnyLabel _operatorTextLabel;
        protected SQLAnyComboBox<String> _operatorComboBox;
        protected SQLAnyLabel _valueTextLabel;
        protected SQLAnyTextField _valueTextField;

        protected DialogPage(SCDialogSupport dialog)
        {
            super(dialog);

            _conditionTextLabel = new SQLAnyLabel(Support.getString("EVENT_TRIGGER_COND_DLG_LBCM_CONDITION"));
            _conditionTextLabel.setLabelFor(_conditionComboBox);
            _panel.add(_conditionTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_conditionComboBox, 1, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _operatorComboBox = new SQLAnyComboBox<String>();
            _operatorTextLabel = new SQLAnyLabel(Support.getString("EVENT_TRIGGER_COND_DLG_LBCM_OPERATOR"));
            _operatorTextLabel.setLabelFor(_operatorComboBox);
            _panel.add(_operatorTextLabel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_operatorComboBox, 1, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _valueTextField = new SQLAnyTextField();
            _valueTextField.setPreferredWidth(150);
            _valueTextLabel = new SQLAnyLabel(Support.getString("EVENT_TRIGGER_COND_DLG_LBCM_VALUE"));
            _valueTextLabel.setLabelFor(_valueTextField);
            _panel.add(_valueTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // Only the value field has horizontal weight, so widening the dialog widens it.
            _panel.add(_valueTextField, 1, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            // The glue row takes all vertical weight, keeping the three rows at the top when the
            // dialog grows taller.
            _panel.add(Box.createGlue(), 0, 3, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }

        protected void _init()
        {
            // Only conditions the system event reports as valid are offered, in the order it
            // returns them.
            for (SATriggerCondition.Condition condition: _systemEvent.getValidConditions())
            {
                _conditionComboBox.addItem(new SQLAnyTextUserData(condition.getSQLKeyword(), condition));
            }

            // OPERATORS is copied into an array sized to the collection, because
            // DefaultComboBoxModel takes an array.
            _operatorComboBox.setModel(new DefaultComboBoxModel<String>(SATriggerCondition.OPERATORS.toArray(new String [ SATriggerCondition.OPERATORS.size() ])));

            // For a new condition the lists keep their first entries and the value starts empty.
            if (!_isNew)
            {
                _conditionComboBox.setSelectedUserData(_triggerCondition.getCondition());
                _operatorComboBox.setSelectedItem(_triggerCondition.getOperator());
                _valueTextField.setText(_triggerCondition.getValue());
            }

            // Registered after the existing value is filled in, so setting that initial text does
            // not call enableComponents.
            _valueTextField.getDocument().addDocumentListener(this);
        }

        public void enableComponents()
        {
            // OK needs a value with non-blank content: for example "  " trims to length 0 and
            // disables OK, while " 5 " trims to "5" and enables it.
            setOkButtonEnabled(_valueTextField.getText().trim().length() > 0);
        }

        /**
         * Copies the selected condition, the operator text and the trimmed value into the
         * condition object, so " 5 " is stored as "5"; it always returns true.
         */
        public boolean deploy()
        {
            _triggerCondition.setCondition((SATriggerCondition.Condition) _conditionComboBox.getSelectedUserData());
            _triggerCondition.setOperator(_operatorComboBox.getSelectedString());
            _triggerCondition.setValue(_valueTextField.getText().trim());

            return true;
        }

        public void showHelp()
        {
            // The help topic follows the same create/edit choice as the title.
            Support.showHelpIndex(_isNew ? "HELP_SA_EVENT_TRIGGER_COND_DLG_CREATE" : "HELP_SA_EVENT_TRIGGER_COND_DLG_EDIT", _dialogSupport);
        }

        public void releaseResources()
        {
            // The listener is detached while the field reference still exists, before every
            // component is nulled.
            _valueTextField.getDocument().removeDocumentListener(this);
            _conditionTextLabel = null;
            _conditionComboBox = null;
            _operatorTextLabel = null;
            _operatorComboBox = null;
            _valueTextLabel = null;
            _valueTextField = null;
            super.releaseResources();
        }

        // For DocumentListener

        public void changedUpdate(DocumentEvent event)
        {
            // All three document callbacks go to enableComponents, so typing, deleting and
            // attribute changes each re-check the OK button.
            enableComponents();
        }

        public void insertUpdate(DocumentEvent event)
        {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent event)
        {
            enableComponents();
        }
    };
}
