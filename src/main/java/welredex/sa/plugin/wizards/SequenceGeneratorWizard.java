/*
 * Builds a modal dialog that collects the settings of a new SASequenceGenerator and creates it in
 * the database. showDialog builds the wizard with an OutputParm holder. The name and values pages
 * copy their fields into the wizard's generator in their deploy methods, and the wizard's deploy
 * calls create and then stores the generator in the holder. After a true result from render,
 * showDialog reads the holder and then adds the generator to a plain folder and selects its item,
 * or warns when a smart folder does not show it. The pages reach the database and generator
 * through the outer wizard's fields, which releaseResources clears.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyLongSpinner;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybCheckBox;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SASequenceGenerator;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.SequenceGeneratorSetTC;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Wizard that creates a sequence generator: name, owner and comment, then its values (minimum,
 * maximum, start, increment, cycling and cache size), then the summary.
 */
public class SequenceGeneratorWizard extends SQLAnyBaseWizardDialogController
{
    /**
     * Shows the wizard; the new sequence generator is selected in the folder tc, in the part that
     * componentForSelection names.
     */
    public static boolean showDialog(Window parent, SequenceGeneratorSetTC tc, byte componentForSelection)
    {
        SCDialogSupport support = Support.createDialogSupport(parent);
        // deploy hands the created generator back through this holder, and it is read only after
        // render returns true.
        OutputParm<SASequenceGenerator> holder = new OutputParm<SASequenceGenerator>();
        try
        {
            // The name page reads the database's owners.
            support.setDialogController(new SequenceGeneratorWizard(support, tc.getDatabaseTC().getDatabase(), holder));
        }
        catch (SAException e)
        {
            Support.handleSAException(parent, e);
            return false;
        }
        support.setTitle(Support.getString("SEQUENCEGEN_WIZ_WINT"));
        support.setResizable(true);
        support.setStandardButtons(true);
        support.setHelpButton(false);
        support.setModal(true);
        if (!support.render())
        {
            return false;
        }
        // holder.value is set only in deploy, after create has returned without an exception.
        SASequenceGenerator sequenceGenerator = holder.value;
        // Only a plain user folder is given the new object here; other folders are searched as
        // they are.
        if (tc.isPlainUserFolder())
            tc.addObject(sequenceGenerator);
        Object item = tc.getItemByName(sequenceGenerator.getDisplayName());
        // A smart folder shows the new sequence generator only if it matches the folder's criteria.
        if (item == null)
        {
            // When the item is missing and the folder is not smart, nothing is shown and true is
            // still returned. The warning dialog gets the profile and the key
            // WarnNewObjectNotInSmartFolder.
            if (tc.isSmartUserFolder())
                DoNotShowAgainDialog.showWarningDialog(Support.getViewerFrame(),
                        MessageText.format(Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"), new Object[] {sequenceGenerator.getDisplayName()}),
                        Support.getProfile(),
                        "WarnNewObjectNotInSmartFolder");
        }
        else
            ((SQLAnyBaseItem) item).select(componentForSelection);
        return true;
    }

    protected SequenceGeneratorWizard(SCDialogSupport support, SADatabase database,
                                      OutputParm<SASequenceGenerator> sequenceGeneratorRef) throws SAException
    {
        // There are always three pages: name, values and summary.
        super(support, new SCPageController [3]);
        _database = database;
        _sequenceGeneratorRef = sequenceGeneratorRef;
        // The generator is built before the pages so that the summary page can be given it at
        // construction.
        _sequenceGenerator = new SASequenceGenerator(_database);
        _pageControllers [0] = new NamePage(support);
        _pageControllers [1] = new ValuesPage(support);
        _pageControllers [2] = new WizardSummaryPage(support, ICON_SEQUENCEGEN_WIZ, _pageControllers,
                                                     Support.getString("SEQUENCEGEN_WIZ_SENT_FINISH"), _sequenceGenerator);
    }

    /**
     * On failure the holder stays unset, the error is shown and false is returned.
     */
    public boolean deploy()
    {
        try
        {
            _sequenceGenerator.create();
            _sequenceGeneratorRef.value = _sequenceGenerator;
        }
        catch (SAException e)
        {
            Support.showSAException(getJDialog(), e);
            return false;
        }
        return true;
    }

    public void releaseResources()
    {
        _database = null;
        _sequenceGeneratorRef = null;
        _sequenceGenerator = null;
        super.releaseResources();
    }

    /**
     * Page that collects the name, the owner and the comment; the name must be a valid identifier
     * that no sequence generator of the owner has.
     */
    protected class NamePage extends SQLAnyBaseWizardPageController
        implements DocumentListener
    {
        /**
         * Rows 0–1 hold the name label and field, 2–3 the owner and 4–5 the comment. Only the
         * comment's scroll pane has vertical weight, so it takes the spare height. The owner list
         * comes from getOwners(false).
         */
        protected NamePage(SCDialogSupport support) throws SAException
        {
            super(support, ICON_SEQUENCEGEN_WIZ, Support.getString("SEQUENCEGEN_WIZ_WIZT_NAME"),
                  Support.getString("SEQUENCEGEN_WIZ_WIZD_NAME"), 16777312);
            _nameTextField.setPreferredWidth(500);
            SQLAnyLabel nameLabel = new SQLAnyLabel(Support.getString("SEQUENCEGEN_WIZ_QUEM_NAME"));
            nameLabel.setLabelFor(_nameTextField);
            _panel.add(nameLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameTextField, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            SQLAnyLabel ownerLabel = new SQLAnyLabel(Support.getString("SEQUENCEGEN_WIZ_QUEM_OWNER"));
            ownerLabel.setLabelFor(_ownerComboBox);
            _panel.add(ownerLabel, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_ownerComboBox, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(500, 100));
            SQLAnyLabel commentLabel = new SQLAnyLabel(Support.getString("SEQUENCEGEN_PROP_LBCM_COMMENT"));
            commentLabel.setLabelFor(_commentTextArea);
            _panel.add(commentLabel, 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(), 0, 5, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            for (SAUser user : _database.getUserSet().getOwners(false))
                _ownerComboBox.addItem(Support.createITU(user));
            _ownerComboBox.setSelectedItem(_database.getCurrentUser());
            _nameTextField.getDocument().addDocumentListener(this);
        }

        public void enableComponents()
        {
            // A name of only spaces keeps the proceed buttons disabled.
            setProceedButtonsEnabled(!_nameTextField.getText().trim().isEmpty());
        }

        /**
         * First the reserved-word warning runs. A true result from that call returns false and
         * puts focus in the name field; otherwise the same checks as verify run.
         */
        public boolean verifyOnDeactivation()
        {
            if (Support.warnIfSQLReservedWord(getJDialog(), _database, _nameTextField.getText().trim()))
            {
                _nameTextField.requestFocusInWindow();
                return false;
            }
            return verify();
        }

        public boolean verify()
        {
            String name = _nameTextField.getText().trim();
            // A true result means the name was rejected as an identifier, so the page returns
            // false with focus in the name field.
            if (Support.errorIfIdentifierInvalid(getJDialog(), _database, name))
            {
                _nameTextField.requestFocusInWindow();
                return false;
            }
            try
            {
                // The lookup uses the display name built from the name and the selected owner,
                // ignoring case. The same name under another owner is therefore looked up under a
                // different display name.
                if (_database.getSequenceGeneratorSet().getObjectByNameIgnoreCase(
                        SASequenceGenerator.getDisplayName(name, _ownerComboBox.getSelectedString())) == null)
                {
                    return true;
                }
                Support.showError(getJDialog(), Support.getString("SEQUENCEGEN_ERRM_NAME_AND_OWNER_EXISTS"));
                _nameTextField.requestFocusInWindow();
                return false;
            }
            catch (SAException e)
            {
                Support.showSAException(getJDialog(), e);
                return false;
            }
        }

        public boolean deploy()
        {
            _sequenceGenerator.setName(_nameTextField.getText().trim());
            _sequenceGenerator.setOwner(_ownerComboBox.getSelectedString());
            // The comment is stored as typed, untrimmed, unlike the name and owner.
            _sequenceGenerator.setComment(_commentTextArea.getText());
            return true;
        }

        public void releaseResources()
        {
            // The listener is removed while _nameTextField is still set.
            _nameTextField.getDocument().removeDocumentListener(this);
            _nameTextField = null;
            _ownerComboBox = null;
            _commentTextArea = null;
            super.releaseResources();
        }

        public void changedUpdate(DocumentEvent e)
        {
            enableComponents();
        }

        public void insertUpdate(DocumentEvent e)
        {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent e)
        {
            enableComponents();
        }

        protected SQLAnyTextField _nameTextField = new SQLAnyTextField();
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _ownerComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
        protected SQLAnyTextArea _commentTextArea = new SQLAnyTextArea();
    }

    /**
     * Page that collects the values; they start at the defaults of a new sequence.
     */
    protected class ValuesPage extends SQLAnyBaseWizardPageController
    {
        /**
         * Labels sit in column 0 and spinners in column 1 for rows 0–3. The cycle box spans row 4.
         * The cache box starts ticked and shares row 5 with its spinner, which is set to
         * DEFAULT_CACHE_SIZE.
         */
        protected ValuesPage(SCDialogSupport support)
        {
            super(support, ICON_SEQUENCEGEN_WIZ, Support.getString("SEQUENCEGEN_WIZ_WIZT_VALUES"),
                  Support.getString("SEQUENCEGEN_WIZ_WIZD_VALUES"), 16777312);
            _addSpinner(_minimumValueSpinner, "SEQUENCEGEN_PROP_LBCM_MINIMUM_VALUE", 0, SASequenceGenerator.DEFAULT_MIN_VALUE);
            _addSpinner(_maximumValueSpinner, "SEQUENCEGEN_PROP_LBCM_MAXIMUM_VALUE", 1, SASequenceGenerator.DEFAULT_MAX_VALUE);
            _addSpinner(_startValueSpinner, "SEQUENCEGEN_PROP_LBCM_START_VALUE", 2, SASequenceGenerator.DEFAULT_START_VALUE);
            _addSpinner(_incrementValueSpinner, "SEQUENCEGEN_PROP_LBCM_INCREMENT_VALUE", 3, SASequenceGenerator.DEFAULT_INCREMENT_VALUE);
            _panel.add(_cycleCheckBox, 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _cacheSizeCheckBox.setSelected(true);
            _cacheSizeSpinner.setValue(SASequenceGenerator.DEFAULT_CACHE_SIZE);
            _panel.add(_cacheSizeCheckBox, 0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_cacheSizeSpinner, 1, 5, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(), 0, 6, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
        }

        /**
         * Sets the spinner's initial value, then puts the label in column 0 with width 1 and the
         * spinner after it in column 1 of the same row.
         */
        protected void _addSpinner(SQLAnyLongSpinner spinner, String labelKey, int row, long value)
        {
            spinner.setValue(value);
            SQLAnyLabel label = new SQLAnyLabel(Support.getString(labelKey));
            label.setLabelFor(spinner);
            _panel.add(label, 0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(spinner, 1, row, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
        }

        /**
         * The increment must not be 0, and the start value must lie between the minimum and the
         * maximum.
         */
        public boolean verify()
        {
            // A zero increment is reported before any range error, so only one message shows. With
            // min 1, max 100 and start 0 the start-value message appears. With min 10 and max 5 it
            // appears whatever the start, because min > max is checked too. Focus goes to the
            // failing spinner's text field.
            long minimumValue = _minimumValueSpinner.getLongValue();
            long maximumValue = _maximumValueSpinner.getLongValue();
            long startValue = _startValueSpinner.getLongValue();
            String errorKey = null;
            JComponent component = null;
            if (_incrementValueSpinner.getLongValue() == 0)
            {
                errorKey = "SEQUENCEGEN_ERRM_INVALID_INCREMENT_VALUE";
                component = _incrementValueSpinner.getTextField();
            }
            else if (minimumValue > maximumValue || startValue < minimumValue || startValue > maximumValue)
            {
                errorKey = "SEQUENCEGEN_ERRM_INVALID_START_VALUE";
                component = _startValueSpinner.getTextField();
            }
            if (errorKey == null)
            {
                return true;
            }
            Support.showError(getJDialog(), Support.getString(errorKey));
            component.requestFocusInWindow();
            return false;
        }

        public boolean deploy()
        {
            _sequenceGenerator.setMinimumValue(_minimumValueSpinner.getLongValue());
            _sequenceGenerator.setMaximumValue(_maximumValueSpinner.getLongValue());
            _sequenceGenerator.setStartValue(_startValueSpinner.getLongValue());
            _sequenceGenerator.setIncrementValue(_incrementValueSpinner.getLongValue());
            // Cycling is taken from the check box as it stands, whatever the range.
            _sequenceGenerator.setCycling(_cycleCheckBox.isSelected());
            // Without a cache the statement says NO CACHE.
            _sequenceGenerator.setCacheSize(_cacheSizeCheckBox.isSelected() ? _cacheSizeSpinner.getLongValue() : 1L);
            return true;
        }

        public void releaseResources()
        {
            _minimumValueSpinner = null;
            _maximumValueSpinner = null;
            _startValueSpinner = null;
            _incrementValueSpinner = null;
            _cycleCheckBox = null;
            _cacheSizeCheckBox = null;
            _cacheSizeSpinner = null;
            super.releaseResources();
        }

        protected SQLAnyLongSpinner _minimumValueSpinner = new SQLAnyLongSpinner(Long.MIN_VALUE + 1, Long.MAX_VALUE);
        protected SQLAnyLongSpinner _maximumValueSpinner = new SQLAnyLongSpinner(Long.MIN_VALUE + 1, Long.MAX_VALUE);
        protected SQLAnyLongSpinner _startValueSpinner = new SQLAnyLongSpinner(Long.MIN_VALUE + 1, Long.MAX_VALUE);
        protected SQLAnyLongSpinner _incrementValueSpinner = new SQLAnyLongSpinner(Long.MIN_VALUE + 1, Long.MAX_VALUE);
        protected SybCheckBox _cycleCheckBox = new SybCheckBox(Support.getString("SEQUENCEGEN_PROP_CHKB_CYCLE"));
        protected SybCheckBox _cacheSizeCheckBox = new SybCheckBox(Support.getString("SEQUENCEGEN_PROP_CHKC_CACHE_SIZE"));
        protected SQLAnyLongSpinner _cacheSizeSpinner = new SQLAnyLongSpinner(2, 4294967295L);
    }

    /**
     * All three pages of this wizard use this icon.
     */
    protected final static Icon ICON_SEQUENCEGEN_WIZ = SAUtils.getWizardIcon("sequencegenwiz");
    protected SADatabase _database;
    /**
     * Filled only by deploy after a successful create; showDialog reads it after the dialog
     * closes.
     */
    protected OutputParm<SASequenceGenerator> _sequenceGeneratorRef;
    /**
     * Built in the constructor and filled by the pages' deploy methods before create is called on
     * it.
     */
    protected SASequenceGenerator _sequenceGenerator;
}
