/*
 * Edits one sequence generator's properties in a modal dialog that has a single General page.
 * showDialog creates the dialog support, installs this controller and renders the dialog. The
 * page's constructor lays out the widgets, then _init loads them from the generator and attaches
 * the page as listener to every editable widget. Edits mark the page modified and keep the
 * minimum, start and maximum spinners consistent. On OK, the page's verify rejects a zero
 * increment and its deploy copies the widget values into the generator's setters; this
 * controller's deploy calls modify() to apply them, while cancel calls revert().
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyLongSpinner;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;

import welredex.sa.SAException;
import welredex.sa.SASequenceGenerator;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JSeparator;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class SequenceGeneratorProperties extends SQLAnyBasePropertiesDialogController {

    /**
     * Generator being edited, shared with the inner GeneralPage through the outer instance; set to
     * null in releaseResources, so nothing may use it afterwards.
     */
    protected SASequenceGenerator _sequenceGenerator;

    /**
     * Returns false without showing anything if building the controller throws SAException, which
     * is reported through Support.handleSAException; otherwise returns whatever render() reports.
     * The window title is formatted with the generator's display name.
     */
    public static boolean showDialog(Window parent, SASequenceGenerator sequenceGenerator) {
        SCDialogSupport dialogSupport;

        dialogSupport = Support.createDialogSupport(parent);
        try {
            dialogSupport.setDialogController(new SequenceGeneratorProperties(dialogSupport, sequenceGenerator));
        } catch (SAException se) {
            Support.handleSAException(parent, se);
            return false;
        }

        dialogSupport.setTitle( MessageText.format(Support.getString("SEQUENCEGEN_PROP_WINT"), new Object[] { sequenceGenerator.getDisplayName() }) );
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);

        return dialogSupport.render();
    }

    /**
     * The page array has one slot, filled after super returns. _sequenceGenerator must be assigned
     * before GeneralPage is built, because GeneralPage's constructor calls _init, which reads the
     * generator; swapping these two lines would dereference null.
     */
    protected SequenceGeneratorProperties(SCDialogSupport dialogSupport, SASequenceGenerator sequenceGenerator) throws SAException {
        super(dialogSupport, new SCPageController[1]);
        _sequenceGenerator = sequenceGenerator;
        _pageControllers[0] = new GeneralPage(dialogSupport);
    }

    /**
     * Sends the values the page staged through the generator's setters by calling modify(). The
     * modified flag is cleared only on success; on failure the error is shown and false is
     * returned.
     */
    public boolean deploy() {
        try {
            _sequenceGenerator.modify();
            clearModified();
        } catch (SAException e) {
            Support.showSAException(getJDialog(), e);
            return false;
        }
        return true;
    }

    /**
     * revert() discards values staged on the generator by the page's deploy; always returns true.
     */
    public boolean cancel() {
        _sequenceGenerator.revert();
        return true;
    }

    /**
     * Drops the generator reference before the base class releases its own resources, including
     * the pages.
     */
    public void releaseResources() {
        _sequenceGenerator = null;
        super.releaseResources();
    }

    /**
     * One object serves as item, change, document and action listener for all its widgets, so each
     * handler tells events apart by comparing the source with the fields.
     */
    protected class GeneralPage extends SQLAnyBasePropertiesPageController implements ItemListener, ChangeListener, DocumentListener, ActionListener {

        protected SQLAnyLabel _iconLabel;
        protected SQLAnyLabel _nameLabel;
        protected SQLAnyLabel _typeTextLabel;
        protected SQLAnyLabel _typeLabel;
        protected SQLAnyLabel _ownerTextLabel;
        protected SQLAnyLabel _ownerLabel;
        protected SQLAnyLabel _minimumValueLabel;
        protected SQLAnyLongSpinner _minimumValueSpinner;
        protected SQLAnyLabel _maximumValueLabel;
        protected SQLAnyLongSpinner _maximumValueSpinner;
        protected SQLAnyLabel _startValueLabel;
        protected SQLAnyLongSpinner _startValueSpinner;
        protected SybButton _restartNowButton;
        protected SQLAnyLabel _incrementValueLabel;
        protected SQLAnyLongSpinner _incrementValueSpinner;
        protected SybCheckBox _cycleCheckBox;
        protected SybCheckBox _cacheSizeCheckBox;
        protected SQLAnyLongSpinner _cacheSizeSpinner;
        protected SQLAnyLabel _commentTextLabel;
        protected SQLAnyTextArea _commentTextArea;

        /**
         * Builds a GridBag layout of rows 0 to 12: icon and name, separator, type and owner,
         * separator, four long spinners in rows 5 to 8, cycle in row 9, cache size in row 10,
         * separator, then the comment. A gridwidth of 0 is GridBagConstraints.REMAINDER, so those
         * cells run to the row's end. _init runs last because it needs every widget to exist.
         */
        protected GeneralPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, Support.getString("TABP_GENERAL"));

           _iconLabel = new SQLAnyLabel();
           _nameLabel = new SQLAnyLabel();
            _panel.add(_iconLabel, 0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameLabel, 1, 0, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
           _panel.add(new JSeparator(), 0, 1, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

           _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
           _typeLabel = new SQLAnyLabel();
            _panel.add(_typeTextLabel, 0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_typeLabel, 1, 2, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
           _ownerTextLabel = new SQLAnyLabel(Support.getString("LABC_OWNER"));
           _ownerLabel = new SQLAnyLabel();
            _panel.add(_ownerTextLabel, 0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_ownerLabel, 1, 3, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(new JSeparator(), 0, 4, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

           // The four value spinners share the range Long.MIN_VALUE+1 through Long.MAX_VALUE.
           _minimumValueSpinner = new SQLAnyLongSpinner( Long.MIN_VALUE+1, Long.MAX_VALUE);
           _minimumValueLabel = new SQLAnyLabel( Support.getString("SEQUENCEGEN_PROP_LBCM_MINIMUM_VALUE") );
           _minimumValueLabel.setLabelFor(_minimumValueSpinner);
            _panel.add(_minimumValueLabel, 0, 5, 1, 1, 0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_minimumValueSpinner, 1, 5, 1, 1, 0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
           _maximumValueSpinner = new SQLAnyLongSpinner( Long.MIN_VALUE+1, Long.MAX_VALUE);
           _maximumValueLabel = new SQLAnyLabel( Support.getString("SEQUENCEGEN_PROP_LBCM_MAXIMUM_VALUE") );
           _maximumValueLabel.setLabelFor(_maximumValueSpinner);
            _panel.add(_maximumValueLabel, 0, 6, 1, 1, 0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_maximumValueSpinner, 1, 6, 1, 1, 0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
           _startValueSpinner = new SQLAnyLongSpinner( Long.MIN_VALUE+1, Long.MAX_VALUE);
           _startValueLabel = new SQLAnyLabel( Support.getString("SEQUENCEGEN_PROP_LBCM_START_VALUE") );
           _startValueLabel.setLabelFor(_startValueSpinner);
           _restartNowButton = new SybButton( Support.getString("SEQUENCEGEN_PROP_BTTN_RESTART_NOW") );
            _panel.add(_startValueLabel, 0, 7, 1, 1, 0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_startValueSpinner, 1, 7, 1, 1, 0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // The restart button sits in column 2 beside the start value, so the glue added below
            // at column 2 spans rows 5 to 8 and takes the spare width.
            _panel.add(_restartNowButton, 2, 7, 1, 1, 0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
           _incrementValueSpinner = new SQLAnyLongSpinner( Long.MIN_VALUE+1, Long.MAX_VALUE);
           _incrementValueLabel = new SQLAnyLabel( Support.getString("SEQUENCEGEN_PROP_LBCM_INCREMENT_VALUE") );
           _incrementValueLabel.setLabelFor(_incrementValueSpinner);
            _panel.add(_incrementValueLabel, 0, 8, 1, 1, 0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_incrementValueSpinner, 1, 8, 1, 1, 0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // Horizontal weight 1.0 lets this glue absorb extra width, so the spinners keep their
            // preferred size at the left.
            _panel.add(Box.createGlue(), 2, 5, 0, 4, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

           _cycleCheckBox = new SybCheckBox( Support.getString("SEQUENCEGEN_PROP_CHKB_CYCLE") );
            _panel.add(_cycleCheckBox, 0, 9, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // Cache size is limited to 1 through 4294967295; the spinner is used only when the
            // cache check box is ticked.
            _cacheSizeSpinner = new SQLAnyLongSpinner( 1, 4294967295L);
           _cacheSizeCheckBox = new SybCheckBox( Support.getString("SEQUENCEGEN_PROP_CHKC_CACHE_SIZE") );
            _panel.add(_cacheSizeCheckBox, 0, 10, 1, 1, 0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_cacheSizeSpinner, 1, 10, 1, 1, 0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(), 2, 10, 0, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

            _panel.add(new JSeparator(), 0, 11, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _commentTextArea = new SQLAnyTextArea();
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(300, 100));
           _commentTextLabel = new SQLAnyLabel( Support.getString("SEQUENCEGEN_PROP_LBCM_COMMENT") );
           _commentTextLabel.setLabelFor(_commentTextArea);
            _panel.add(_commentTextLabel, 0, 12, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // Weights of 1.0 in both directions with BOTH fill give the comment area all spare
            // space when the dialog is resized.
            _panel.add(_commentTextArea.getScrollPane(), 1, 12, 0, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            _init();
        }

        /**
         * Every widget is filled before any listener is attached, so loading values neither marks
         * the page modified nor triggers the min/start/max clamping. A cache size of 1 is shown as
         * caching off: for 1 the box is unticked and the spinner shows 100 as a default, while for
         * 50 the box is ticked and the spinner shows 50.
         */
        protected void _init() {
            long cacheSize = _sequenceGenerator.getCacheSize();
            _iconLabel.setIcon(_sequenceGenerator.getLargeIcon());
            _nameLabel.setText(_sequenceGenerator.getName());
            _typeLabel.setText(_sequenceGenerator.getDisplayType());
            _ownerLabel.setText(_sequenceGenerator.getOwner());
            _minimumValueSpinner.setValue( _sequenceGenerator.getMinimumValue() );
            _maximumValueSpinner.setValue( _sequenceGenerator.getMaximumValue() );
            _startValueSpinner.setValue( _sequenceGenerator.getStartValue() );
            _incrementValueSpinner.setValue( _sequenceGenerator.getIncrementValue() );
            _cycleCheckBox.setSelected( _sequenceGenerator.isCycling() );
            _cacheSizeCheckBox.setSelected( cacheSize > 1 );
            _cacheSizeSpinner.setValue( cacheSize > 1 ? cacheSize : 100L );
            _commentTextArea.setText( _sequenceGenerator.getComment() );

            _minimumValueSpinner.addChangeListener(this);
            _minimumValueSpinner.getTextField().getDocument().addDocumentListener(this);
            _maximumValueSpinner.addChangeListener(this);
            _maximumValueSpinner.getTextField().getDocument().addDocumentListener(this);
            _startValueSpinner.addChangeListener(this);
            _startValueSpinner.getTextField().getDocument().addDocumentListener(this);
            _restartNowButton.addActionListener(this);
            _incrementValueSpinner.addChangeListener(this);
            _incrementValueSpinner.getTextField().getDocument().addDocumentListener(this);
            _cycleCheckBox.addItemListener(this);
            _cacheSizeCheckBox.addItemListener(this);
            _cacheSizeSpinner.addChangeListener(this);
            _cacheSizeSpinner.getTextField().getDocument().addDocumentListener(this);
            _commentTextArea.getDocument().addDocumentListener(this);
        }

        /**
         * The cache size spinner is editable only while its check box is ticked; itemStateChanged
         * calls this on each toggle.
         */
        public void enableComponents() {
            _cacheSizeSpinner.setEnabled( _cacheSizeCheckBox.isSelected() );
        }

        /**
         * The spinner just changed wins and the other two are moved to meet it, so min <= start <=
         * max holds after each edit. All three values are read before any setValue. Example: with
         * min 0, start 12 and max 15, raising min to 20 sets max to 20 and start to 20. Lowering
         * max to 5 from min 0, start 12 pulls start down to 5 and leaves min. Increment and cache
         * size take no part.
         */
        protected void _updateOtherSpinnersIfRequired(SQLAnyLongSpinner longSpinner) {
           long minimumValue    = _minimumValueSpinner.getLongValue();
           long maximumValue    = _maximumValueSpinner.getLongValue();
           long startValue      = _startValueSpinner.getLongValue();
            if (longSpinner.equals(_minimumValueSpinner)) {
                if (maximumValue < minimumValue)
                    _maximumValueSpinner.setValue(minimumValue);
                if (startValue < minimumValue)
                    _startValueSpinner.setValue(minimumValue);
            } else if (longSpinner.equals(_maximumValueSpinner)) {
                if (minimumValue > maximumValue)
                    _minimumValueSpinner.setValue(maximumValue);
                if (startValue > maximumValue)
                    _startValueSpinner.setValue(maximumValue);
            } else if (longSpinner.equals(_startValueSpinner)) {
                if (minimumValue > startValue)
                    _minimumValueSpinner.setValue(startValue);
                if (maximumValue < startValue)
                    _maximumValueSpinner.setValue(startValue);
            }
        }

        /**
         * Checks privileges for restarting first and returns without acting when that check
         * returns false. It then restarts straight away with the spinner's current start value,
         * even if that value has not been deployed. Failures are shown in a message and not
         * rethrown.
         */
        protected void _restart() {
            if (!SAPluginCommand.SEQUENCE_RESTART.reportInsufficientPrivileges(getJDialog(), _sequenceGenerator) )
                return;
            try {
                _sequenceGenerator.restart( _startValueSpinner.getLongValue() );
            } catch (SAException se) {
                Support.showSAException(getJDialog(), se);
            }
        }

        /**
         * Only a zero increment is rejected here; the order of minimum, start and maximum is
         * already kept by _updateOtherSpinnersIfRequired. Focus moves to the increment spinner so
         * the user can correct it.
         */
        public boolean verify() {
            if (_incrementValueSpinner.getLongValue() == 0) {
                Support.showError(getJDialog(), Support.getString("SEQUENCEGEN_ERRM_INVALID_INCREMENT_VALUE"));
                _incrementValueSpinner.requestFocusInWindow();
                return false;
            }
            return true;
        }

        /**
         * Only stages values on the generator through its setters; the outer controller's modify()
         * applies them. An unticked cache box writes 1, the same value _init reads as caching off,
         * so values round-trip. Always returns true.
         */
        public boolean deploy() {
            _sequenceGenerator.setMinimumValue( _minimumValueSpinner.getLongValue() );
            _sequenceGenerator.setMaximumValue( _maximumValueSpinner.getLongValue() );
            _sequenceGenerator.setStartValue( _startValueSpinner.getLongValue() );
            _sequenceGenerator.setIncrementValue( _incrementValueSpinner.getLongValue() );
            _sequenceGenerator.setCycling( _cycleCheckBox.isSelected() );
            _sequenceGenerator.setCacheSize( _cacheSizeCheckBox.isSelected() ? _cacheSizeSpinner.getLongValue() : 1 );
            _sequenceGenerator.setComment( _commentTextArea.getText() );

            return true;
        }

        /**
         * The privileges warning is added to the panel before the base class's dialog setup runs.
         */
        public void onInitDialog() {
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(
                    getJDialog(),
                    _panel,
                    SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(getJDialog(), _sequenceGenerator));
            super.onInitDialog();
        }

        public void showHelp() {
            Support.showHelpIndex("HELP_SA_SEQUENCEGEN_PROP_GENERAL", _dialogSupport);
        }

        /**
         * Detaches exactly the listeners _init attached. This must happen before the fields are
         * nulled, because removing a listener dereferences each widget.
         */
        public void releaseResources() {
            _minimumValueSpinner.removeChangeListener(this);
            _minimumValueSpinner.getTextField().getDocument().removeDocumentListener(this);
            _maximumValueSpinner.removeChangeListener(this);
            _maximumValueSpinner.getTextField().getDocument().removeDocumentListener(this);
            _startValueSpinner.removeChangeListener(this);
            _startValueSpinner.getTextField().getDocument().removeDocumentListener(this);
            _restartNowButton.removeActionListener(this);
            _incrementValueSpinner.removeChangeListener(this);
            _incrementValueSpinner.getTextField().getDocument().removeDocumentListener(this);
            _cycleCheckBox.removeItemListener(this);
            _cacheSizeCheckBox.removeItemListener(this);
            _cacheSizeSpinner.removeChangeListener(this);
            _cacheSizeSpinner.getTextField().getDocument().removeDocumentListener(this);
            _commentTextArea.getDocument().removeDocumentListener(this);

            _iconLabel  = null;
            _nameLabel  = null;
            _typeTextLabel          = null;
            _typeLabel  = null;
            _ownerTextLabel = null;
            _ownerLabel = null;
            _minimumValueLabel      = null;
            _minimumValueSpinner    = null;
            _maximumValueLabel      = null;
            _maximumValueSpinner    = null;
            _startValueLabel        = null;
            _startValueSpinner      = null;
            _restartNowButton       = null;
            _incrementValueLabel    = null;
            _incrementValueSpinner  = null;
            _cycleCheckBox          = null;
            _cacheSizeCheckBox      =null;
            _cacheSizeSpinner    =null;
            _commentTextLabel   = null;
            _commentTextArea    = null;

            super.releaseResources();
        }

        // ItemListener
        //
        public void itemStateChanged(ItemEvent e) {
            // Toggling the cache box changes whether its spinner is enabled; any check box change,
            // cycle included, marks the page modified.
            if (e.getSource().equals(_cacheSizeCheckBox)) {
                enableComponents();
            }
            setModified(true);
        }

        // ChangeListener
        //
        public void stateChanged(ChangeEvent e) {   
            // Only the minimum, maximum and start spinners trigger clamping, so the cast is always
            // to one of those three; increment and cache size changes just mark the page modified.
            Object source = e.getSource();
            if (source == _minimumValueSpinner || source == _maximumValueSpinner || source == _startValueSpinner) {
               _updateOtherSpinnersIfRequired( (SQLAnyLongSpinner) source );
            }
            setModified(true);
        }

        // DocumentListener
        //
        public void changedUpdate(DocumentEvent e) {
            _handleDocumentEvent(e);
        }
        public void insertUpdate(DocumentEvent e) {
            _handleDocumentEvent(e);
        }
        public void removeUpdate(DocumentEvent e) {
            _handleDocumentEvent(e);
        }
        /**
         * Comment edits always mark the page modified. Text edits in the five spinner fields count
         * only while SQLAnyUtils.isJFormattedTextFieldHandlingFocusEvent() returns false, so
         * document events raised while that flag is set never mark the page modified.
         */
        protected void _handleDocumentEvent(DocumentEvent e) {
            Document doc = e.getDocument();
            if (doc == _commentTextArea.getDocument() ||
                (   !SQLAnyUtils.isJFormattedTextFieldHandlingFocusEvent() &&
                    (doc == _minimumValueSpinner.getTextField().getDocument() ||
                    doc == _maximumValueSpinner.getTextField().getDocument() ||
                    doc == _startValueSpinner.getTextField().getDocument() ||
                    doc == _incrementValueSpinner.getTextField().getDocument() ||
                    doc == _cacheSizeSpinner.getTextField().getDocument() )
            ) )
                setModified(true);
        }

        // ActionListener
        //
        public void actionPerformed(ActionEvent e) {
            // The restart button is the only action source this page registers with.
            if (e.getSource() == _restartNowButton) {
                _restart();
            }
        }
    }
}
