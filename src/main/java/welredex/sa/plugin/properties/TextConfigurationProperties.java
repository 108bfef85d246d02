/*
 * Builds a modal, resizable properties dialog for one text configuration, with four pages: general
 * details and comment, term-breaker settings, stoplist, and a read-only options table. All pages
 * share the outer _textConfiguration. Each page fills its widgets from that object in _init and
 * attaches its listeners only afterwards, and those listeners mark the page modified. A page's
 * deploy copies its widget values back into the object. The dialog-level deploy calls modify() on
 * the object, and cancel calls revert() to discard the edits.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAMVOption;
import welredex.sa.SATextConfiguration;
import welredex.sa.SATextConfiguration.TermBreaker;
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
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JSeparator;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class TextConfigurationProperties extends SQLAnyBasePropertiesDialogController
{
    /**
     * Returns false without showing anything if building the controller throws an SAException; the
     * error is reported against the parent window. Otherwise it sets up the dialog and returns
     * what render() reports.
     */
    public static boolean showDialog(Window parent, SATextConfiguration textConfiguration)
    {
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);

        try
        {
            dialogSupport.setDialogController(new TextConfigurationProperties(dialogSupport, textConfiguration));
        }
        catch(SAException e)
        {
            Support.handleSAException(parent, e);
            return false;
        }

        // The display name is passed as the first format argument of the localized title pattern.
        dialogSupport.setTitle(MessageText.format(Support.getString("TXTCONFIG_PROP_WINT"), new Object[] { textConfiguration.getDisplayName() }));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);

        return dialogSupport.render();
    }

    /**
     * Throws SAException when a page cannot be built; in the code shown that comes from
     * OptionsPage loading the option list.
     */
    protected TextConfigurationProperties(SCDialogSupport dialogSupport, SATextConfiguration textConfiguration)
        throws SAException
    {
        // The base class receives an empty four-slot array, which the lines below fill in place.
        super(dialogSupport, new SCPageController[4]);

        SADatabase database = textConfiguration.getDatabase();
        // Both fields must be set before any page is created, because the page constructors and
        // their _init methods read them.
        _textConfiguration = textConfiguration;
        // The flag is always true for a non-NCHAR configuration; for an NCHAR one the database
        // decides.
        _areExternalTermBreakersAndPrefiltersAvailable = _textConfiguration.isNchar() ? database.areNcharTextConfigurationExternalTermBreakersAndPrefiltersAvailable() : true;
        // The array index sets the page order: General, Settings, Stoplist, Options.
        _pageControllers[0] = new GeneralPage(dialogSupport);
        _pageControllers[1] = new SettingsPage(dialogSupport);
        _pageControllers[2] = new StoplistPage(dialogSupport);
        _pageControllers[3] = new OptionsPage(dialogSupport);
    }

    /**
     * Persists the edits that the pages have written into the shared object. The modified flag is
     * cleared only after modify() succeeds. On an SAException the error is shown in this dialog,
     * false is returned, and the pending edits stay in place.
     */
    public boolean deploy()
    {
        try
        {
            _textConfiguration.modify();
            clearModified();
            return true;
        }
        catch(SAException e)
        {
            Support.showSAException(getJDialog(), e);
        }

        return false;
    }

    /**
     * Throws away any values the pages wrote into the object. It always returns true, so
     * cancelling never fails.
     */
    public boolean cancel()
    {
        _textConfiguration.revert();
        return true;
    }

    /**
     * Drops the shared reference before the base class releases its own resources.
     */
    public void releaseResources()
    {
        _textConfiguration = null;
        super.releaseResources();
    }

    /**
     * A single shared instance, used by StoplistPage to sort terms.
     */
    protected static final StoplistTermComparator COMPARATOR = new StoplistTermComparator();
    /**
     * Collator for the default locale, so stoplist sorting follows locale rules rather than plain
     * char order.
     */
    protected static final Collator COLLATOR = Collator.getInstance();
    protected SATextConfiguration _textConfiguration;
    /**
     * False only for an NCHAR configuration whose database reports that external term breakers and
     * prefilters are unavailable. SettingsPage then leaves those controls unloaded and disabled,
     * and it deploys null for both.
     */
    protected boolean _areExternalTermBreakersAndPrefiltersAvailable;

    /**
     * Shows the icon, name, type, owner and collation as fixed labels, plus an editable comment.
     * Only the comment is written back on deploy.
     */
    protected class GeneralPage extends SQLAnyBasePropertiesPageController
        implements DocumentListener
    {
        protected SQLAnyLabel _iconLabel;
        protected SQLAnyLabel _nameLabel;
        protected SQLAnyLabel _typeTextLabel;
        protected SQLAnyLabel _typeLabel;
        protected SQLAnyLabel _ownerTextLabel;
        protected SQLAnyLabel _ownerLabel;
        protected SQLAnyLabel _collationTextLabel;
        protected SQLAnyLabel _collationLabel;
        protected SQLAnyLabel _commentTextLabel;
        protected SQLAnyTextArea _commentTextArea;

        protected GeneralPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, Support.getString("TABP_GENERAL"));
            _iconLabel = new SQLAnyLabel();
            _nameLabel = new SQLAnyLabel();
            _panel.add(_iconLabel, 0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // A width argument of 0 is the value of GridBagConstraints.REMAINDER, so the value
            // label takes the rest of the row. The same pattern is used for every right-hand cell.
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
            _collationTextLabel = new SQLAnyLabel(Support.getString("LABC_COLLATION"));
            _collationLabel = new SQLAnyLabel();
            _panel.add(_collationTextLabel, 0, 5, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_collationLabel, 1, 5, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(new JSeparator(), 0, 6, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _commentTextArea = new SQLAnyTextArea();
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(500, 100));
            _commentTextLabel = new SQLAnyLabel(Support.getString("TXTCONFIG_PROP_LBCM_COMMENT"));
            _commentTextLabel.setLabelFor(_commentTextArea);
            _panel.add(_commentTextLabel, 0, 7, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // This is the only cell with weight 1.0 in both directions and BOTH fill, so the
            // comment area takes all the extra space when the dialog is resized.
            _panel.add(_commentTextArea.getScrollPane(), 1, 7, 0, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            _init();
        }

        /**
         * The text is set before the document listener is added, so loading the stored comment
         * does not mark the page modified.
         */
        protected void _init()
        {
            _iconLabel.setIcon(_textConfiguration.getLargeIcon());
            _nameLabel.setText(_textConfiguration.getName());
            _typeLabel.setText(_textConfiguration.getDisplayType());
            _ownerLabel.setText(_textConfiguration.getOwner());
            _collationLabel.setText(_textConfiguration.getCollation());
            _commentTextArea.setText(_textConfiguration.getComment());
            _commentTextArea.getDocument().addDocumentListener(this);
        }

        /**
         * Copies the text exactly as typed, untrimmed; an empty area yields an empty comment.
         */
        public boolean deploy()
        {
            _textConfiguration.setComment(_commentTextArea.getText());
            return true;
        }

        /**
         * Puts the insufficient-privileges warning on this page's panel before the base class
         * finishes setting up the dialog.
         */
        public void onInitDialog()
        {
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(getJDialog(), _panel, SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(getJDialog(), _textConfiguration));
            super.onInitDialog();
        }

        public void showHelp()
        {
            Support.showHelpIndex("HELP_SA_TXTCONFIG_PROP_GENERAL", _dialogSupport);
        }

        /**
         * The listener must be detached while _commentTextArea is still set; nulling the field
         * first would make the document unreachable.
         */
        public void releaseResources()
        {
            _commentTextArea.getDocument().removeDocumentListener(this);
            _iconLabel = null;
            _nameLabel = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _ownerTextLabel = null;
            _ownerLabel = null;
            _collationTextLabel = null;
            _collationLabel = null;
            _commentTextLabel = null;
            _commentTextArea = null;
            super.releaseResources();
        }

        /**
         * Any insert, removal or attribute change in the comment marks the page modified.
         */
        public void changedUpdate(DocumentEvent documentEvent)
        {
            setModified(true);
        }

        public void insertUpdate(DocumentEvent documentEvent)
        {
            setModified(true);
        }

        public void removeUpdate(DocumentEvent documentEvent)
        {
            setModified(true);
        }
    }

    /**
     * Edits the term breaker type, the minimum and maximum term lengths, and the optional external
     * term breaker and prefilter names. The minimum length and the external term breaker apply
     * only to the generic type. The maximum length and the prefilter apply to both types.
     */
    protected class SettingsPage extends SQLAnyBasePropertiesPageController
        implements ItemListener, ChangeListener, DocumentListener
    {
        protected SQLAnyLabel _termBreaker;
        protected SybRadioButton _genericRadioButton;
        protected SybRadioButton _ngramRadioButton;
        protected SQLAnyLabel _minimumTermLengthLabel;
        protected SQLAnyIntegerSpinner _minimumTermLengthSpinner;
        protected SQLAnyLabel _maximumTermLengthLabel;
        protected SQLAnyIntegerSpinner _maximumTermLengthSpinner;
        protected SybCheckBox _externalTermBreakerCheckBox;
        protected SQLAnyLabel _externalTermBreakerTextLabel;
        protected SQLAnyTextField _externalTermBreakerTextField;
        protected SybCheckBox _externalPrefilterCheckBox;
        protected SQLAnyLabel _externalPrefilterTextLabel;
        protected SQLAnyTextField _externalPrefilterTextField;
        protected SQLAnyMultiLineLabel _externalNoteMultiLineLabel;

        protected SettingsPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, Support.getString("TABP_SETTINGS"));
            _termBreaker = new SQLAnyLabel(Support.getString("LABC_TERM_BREAKER"));
            _genericRadioButton = new SybRadioButton(Support.getString("TXTCONFIG_PROP_RADB_GENERIC"));
            _ngramRadioButton = new SybRadioButton(Support.getString("TXTCONFIG_PROP_RADB_NGRAM"));
            // Groups the two radio buttons so that selecting one deselects the other.
            SQLAnyButtonGroup.createButtonGroup(new AbstractButton[] { _genericRadioButton, _ngramRadioButton });
            _panel.add(_termBreaker, 0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_genericRadioButton, 1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_ngramRadioButton, 2, 0, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // Both spinners are limited to the range 1 to 60, so the short casts used later cannot
            // overflow.
            _minimumTermLengthSpinner = new SQLAnyIntegerSpinner(1, 60);
            _minimumTermLengthLabel = new SQLAnyLabel(Support.getString("TXTCONFIG_PROP_LBCM_MINIMUM_TERM_LENGTH"));
            _minimumTermLengthLabel.setLabelFor(_minimumTermLengthSpinner);
            _panel.add(_minimumTermLengthLabel, 0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_minimumTermLengthSpinner, 1, 1, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _maximumTermLengthSpinner = new SQLAnyIntegerSpinner(1, 60);
            _maximumTermLengthLabel = new SQLAnyLabel(Support.getString("TXTCONFIG_PROP_LBCM_MAXIMUM_TERM_LENGTH"));
            _maximumTermLengthLabel.setLabelFor(_maximumTermLengthSpinner);
            _panel.add(_maximumTermLengthLabel, 0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_maximumTermLengthSpinner, 1, 2, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // A sub-panel with no insets holds the external term breaker and prefilter controls as
            // one block.
            SQLAnyGridBagPanel subPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _externalTermBreakerCheckBox = new SybCheckBox(Support.getString("TXTCONFIG_PROP_CHKB_USE_EXTERNAL_TERM_BREAKER"));
            subPanel.add(_externalTermBreakerCheckBox, 0, 0, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _externalTermBreakerTextField = new SQLAnyTextField();
            _externalTermBreakerTextLabel = new SQLAnyLabel(Support.getString("TXTCONFIG_PROP_LBCM_EXTERNAL_TERM_BREAKER_FUNC_AND_LIB"));
            _externalTermBreakerTextLabel.setLabelFor(_externalTermBreakerTextField);
            subPanel.add(_externalTermBreakerTextLabel, 0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT);
            subPanel.add(_externalTermBreakerTextField, 1, 1, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _externalPrefilterCheckBox = new SybCheckBox(Support.getString("TXTCONFIG_PROP_CHKB_USE_EXTERNAL_PREFILTER"));
            subPanel.add(_externalPrefilterCheckBox, 0, 2, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _externalPrefilterTextField = new SQLAnyTextField();
            _externalPrefilterTextLabel = new SQLAnyLabel(Support.getString("TXTCONFIG_PROP_LBCM_EXTERNAL_PREFILTER_FUNC_AND_LIB"));
            _externalPrefilterTextLabel.setLabelFor(_externalPrefilterTextField);
            subPanel.add(_externalPrefilterTextLabel, 0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT);
            subPanel.add(_externalPrefilterTextField, 1, 3, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // The note text depends on whether the database supports the extended external name
            // syntax.
            _externalNoteMultiLineLabel = new SQLAnyMultiLineLabel(_textConfiguration.getDatabase().isExternalNameExtendedSyntaxAvailable() ? Support.getString("TXTCONFIG_NOTE_EXTERNAL_FUNCTION_AND_LIBRARY") : Support.getString("TXTCONFIG_NOTE_EXTERNAL_FUNCTION_AND_LIBRARY_VERSION_16"));
            subPanel.add(_externalNoteMultiLineLabel, 0, 4, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(subPanel, 0, 5, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            // This glue row takes all the extra vertical weight, which keeps the controls pinned
            // to the top of the page.
            _panel.add(Box.createGlue(), 0, 6, 0, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
            _init();
        }

        /**
         * For the generic type it loads the minimum length and, when externals are available, the
         * external term breaker. For any other type those controls keep their default state. The
         * maximum length, and the prefilter when externals are available, are loaded in both
         * cases. Listeners are added last, so none of these setters mark the page modified or
         * adjust the other spinner.
         */
        protected void _init()
        {
            if(_textConfiguration.getTermBreaker() == TermBreaker.GENERIC)
            {
                _genericRadioButton.setSelected(true);
                _minimumTermLengthSpinner.setValue(_textConfiguration.getMinTermLength());
                if(_areExternalTermBreakersAndPrefiltersAvailable)
                {
                    String externalTermBreaker = _textConfiguration.getExternalTermBreaker();
                    // A null or empty stored name leaves the box unchecked. The field still
                    // receives the value, so it shows empty text.
                    _externalTermBreakerCheckBox.setSelected(externalTermBreaker != null && !externalTermBreaker.isEmpty());
                    _externalTermBreakerTextField.setText(externalTermBreaker);
                }
            } else
            {
                _ngramRadioButton.setSelected(true);
            }
            _maximumTermLengthSpinner.setValue(_textConfiguration.getMaxTermLength());
            if(_areExternalTermBreakersAndPrefiltersAvailable)
            {
                String externalPrefilter = _textConfiguration.getExternalPrefilter();
                _externalPrefilterCheckBox.setSelected(externalPrefilter != null && !externalPrefilter.isEmpty());
                _externalPrefilterTextField.setText(externalPrefilter);
            }
            _genericRadioButton.addItemListener(this);
            _ngramRadioButton.addItemListener(this);
            _minimumTermLengthSpinner.addChangeListener(this);
            _minimumTermLengthSpinner.getTextField().getDocument().addDocumentListener(this);
            _maximumTermLengthSpinner.addChangeListener(this);
            _maximumTermLengthSpinner.getTextField().getDocument().addDocumentListener(this);
            _externalTermBreakerCheckBox.addItemListener(this);
            _externalTermBreakerTextField.getDocument().addDocumentListener(this);
            _externalPrefilterCheckBox.addItemListener(this);
            _externalPrefilterTextField.getDocument().addDocumentListener(this);
        }

        /**
         * Recomputes enabled states from the current selections. The term-breaker controls need
         * the generic type, the availability flag and, for the text, a checked box. The prefilter
         * controls depend only on the flag and their own box. For example, with N-gram selected
         * and the prefilter checked, the minimum length and term-breaker controls turn off while
         * the prefilter field stays on. The note is enabled whenever either text field is enabled.
         */
        public void enableComponents()
        {
            boolean isGenericTermBreaker = _genericRadioButton.isSelected();
            boolean externalTermBreakerIsSelected = _externalTermBreakerCheckBox.isSelected();
            boolean externalPrefilterIsSelected = _externalPrefilterCheckBox.isSelected();
            _minimumTermLengthLabel.setEnabled(isGenericTermBreaker);
            _minimumTermLengthSpinner.setEnabled(isGenericTermBreaker);
            _externalTermBreakerCheckBox.setEnabled(_areExternalTermBreakersAndPrefiltersAvailable && isGenericTermBreaker);
            _externalTermBreakerTextLabel.setEnabled(_areExternalTermBreakersAndPrefiltersAvailable && isGenericTermBreaker && externalTermBreakerIsSelected);
            _externalTermBreakerTextField.setEnabled(_areExternalTermBreakersAndPrefiltersAvailable && isGenericTermBreaker && externalTermBreakerIsSelected);
            _externalPrefilterCheckBox.setEnabled(_areExternalTermBreakersAndPrefiltersAvailable);
            _externalPrefilterTextLabel.setEnabled(_areExternalTermBreakersAndPrefiltersAvailable && externalPrefilterIsSelected);
            _externalPrefilterTextField.setEnabled(_areExternalTermBreakersAndPrefiltersAvailable && externalPrefilterIsSelected);
            _externalNoteMultiLineLabel.setEnabled(_externalTermBreakerTextField.isEnabled() || _externalPrefilterTextField.isEnabled());
        }

        /**
         * Keeps minimum no greater than maximum by moving the spinner the user did not touch. For
         * example, with min 3 and max 5, raising min to 7 sets max to 7; with min 3, lowering max
         * to 2 sets min to 2. If that setValue fires stateChanged again, the recheck finds the two
         * values equal and changes nothing, so no loop results.
         */
        protected void _updateOtherSpinnerIfRequired(boolean minimumSpinnerChanged)
        {
            short min = (short)_minimumTermLengthSpinner.getIntValue();
            short max = (short)_maximumTermLengthSpinner.getIntValue();
            if(minimumSpinnerChanged)
            {
                if(min > max)
                    _maximumTermLengthSpinner.setValue(min);
            } else
            if(max < min)
                _minimumTermLengthSpinner.setValue(max);
        }

        /**
         * Rejects a checked external term breaker with a blank name, but only while the generic
         * type is selected, because deploy ignores it otherwise. Rejects a checked prefilter with
         * a blank name whatever the type. Whitespace-only counts as blank. On failure it shows the
         * error, focuses the offending field and returns false.
         */
        public boolean verify()
        {
            if(_genericRadioButton.isSelected() && _externalTermBreakerCheckBox.isSelected() && _externalTermBreakerTextField.getText().trim().length() == 0)
            {
                Support.showError(getJDialog(), Support.getString("TXTCONFIG_ERRM_FUNCTION_AND_LIBRARY_NAME_EMPTY"));
                _externalTermBreakerTextField.requestFocusInWindow();
                return false;
            }
            if(_externalPrefilterCheckBox.isSelected() && _externalPrefilterTextField.getText().trim().length() == 0)
            {
                Support.showError(getJDialog(), Support.getString("TXTCONFIG_ERRM_FUNCTION_AND_LIBRARY_NAME_EMPTY"));
                _externalPrefilterTextField.requestFocusInWindow();
                return false;
            } else
            {
                return true;
            }
        }

        /**
         * For the generic type it writes the type, the minimum length and the trimmed external
         * term breaker, or null when that is unchecked or unavailable. For N-gram it writes only
         * the type, leaving the stored minimum length and external term breaker as they were. The
         * maximum length and the prefilter, or null, are written in every case.
         */
        public boolean deploy()
        {
            if(_genericRadioButton.isSelected())
            {
                _textConfiguration.setTermBreaker(TermBreaker.GENERIC);
                _textConfiguration.setMinTermLength((short)_minimumTermLengthSpinner.getIntValue());
                if(_areExternalTermBreakersAndPrefiltersAvailable && _externalTermBreakerCheckBox.isSelected())
                    _textConfiguration.setExternalTermBreaker(_externalTermBreakerTextField.getText().trim());
                else
                    _textConfiguration.setExternalTermBreaker(null);
            } else
            {
                _textConfiguration.setTermBreaker(TermBreaker.NGRAM);
            }
            _textConfiguration.setMaxTermLength((short)_maximumTermLengthSpinner.getIntValue());
            if(_areExternalTermBreakersAndPrefiltersAvailable && _externalPrefilterCheckBox.isSelected())
                _textConfiguration.setExternalPrefilter(_externalPrefilterTextField.getText().trim());
            else
                _textConfiguration.setExternalPrefilter(null);
            return true;
        }

        public void showHelp()
        {
            Support.showHelpIndex("HELP_SA_TXTCONFIG_PROP_SETTINGS", _dialogSupport);
        }

        public void releaseResources()
        {
            _genericRadioButton.removeItemListener(this);
            _ngramRadioButton.removeItemListener(this);
            _minimumTermLengthSpinner.removeChangeListener(this);
            _minimumTermLengthSpinner.getTextField().getDocument().removeDocumentListener(this);
            _maximumTermLengthSpinner.removeChangeListener(this);
            _maximumTermLengthSpinner.getTextField().getDocument().removeDocumentListener(this);
            _externalTermBreakerCheckBox.removeItemListener(this);
            _externalTermBreakerTextField.getDocument().removeDocumentListener(this);
            _externalPrefilterCheckBox.removeItemListener(this);
            _externalPrefilterTextField.getDocument().removeDocumentListener(this);
            _termBreaker = null;
            _genericRadioButton = null;
            _ngramRadioButton = null;
            _minimumTermLengthLabel = null;
            _minimumTermLengthSpinner = null;
            _maximumTermLengthLabel = null;
            _maximumTermLengthSpinner = null;
            _externalTermBreakerCheckBox = null;
            _externalTermBreakerTextLabel = null;
            _externalTermBreakerTextField = null;
            _externalPrefilterCheckBox = null;
            _externalPrefilterTextLabel = null;
            _externalPrefilterTextField = null;
            _externalNoteMultiLineLabel = null;
            super.releaseResources();
        }

        /**
         * Radio-button and checkbox changes can alter which controls apply, so the enabled states
         * are recomputed before the page is marked modified.
         */
        public void itemStateChanged(ItemEvent itemEvent)
        {
            enableComponents();
            setModified(true);
        }

        /**
         * The event source tells _updateOtherSpinnerIfRequired which spinner the user moved. Any
         * other source is treated as the maximum spinner.
         */
        public void stateChanged(ChangeEvent changeEvent)
        {
            _updateOtherSpinnerIfRequired(changeEvent.getSource() == _minimumTermLengthSpinner);
            setModified(true);
        }

        public void changedUpdate(DocumentEvent documentEvent)
        {
            _handleDocumentEvent(documentEvent);
        }

        public void insertUpdate(DocumentEvent documentEvent)
        {
            _handleDocumentEvent(documentEvent);
        }

        public void removeUpdate(DocumentEvent documentEvent)
        {
            _handleDocumentEvent(documentEvent);
        }

        /**
         * Edits in either external name field always mark the page modified. Typing in a spinner's
         * text field counts only when SQLAnyUtils.isJFormattedTextFieldHandlingFocusEvent() is
         * false; otherwise spinner edits are flagged through stateChanged alone.
         */
        protected void _handleDocumentEvent(DocumentEvent documentEvent)
        {
            Document document = documentEvent.getDocument();
            if(document == _externalTermBreakerTextField.getDocument() || document == _externalPrefilterTextField.getDocument() || !SQLAnyUtils.isJFormattedTextFieldHandlingFocusEvent() && (document == _minimumTermLengthSpinner.getTextField().getDocument() || document == _maximumTermLengthSpinner.getTextField().getDocument()))
                setModified(true);
        }
    }

    /**
     * Shows the stoplist as text with one term per line and offers a button that de-duplicates and
     * sorts the terms. On deploy the text is parsed back into a set.
     */
    protected class StoplistPage extends SQLAnyBasePropertiesPageController
        implements DocumentListener, ActionListener
    {
        protected SQLAnyMultiLineLabel _stoplistMultiLineLabel;
        protected SQLAnyLabel _stoplistLabel;
        protected SQLAnyTextArea _stoplistTextArea;
        protected SybButton _sortTermsButton;

        protected StoplistPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, Support.getString("TABP_STOPLIST"));
            _stoplistMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("TXTCONFIG_PROP_SENT_STOP_LIST"));
            _stoplistTextArea = new SQLAnyTextArea();
            _stoplistTextArea.getScrollPane().setPreferredSize(new Dimension(300, 100));
            _stoplistLabel = new SQLAnyLabel(Support.getString("TXTCONFIG_PROP_LBCM_STOP_LIST"));
            _stoplistLabel.setLabelFor(_stoplistTextArea);
            _panel.add(_stoplistMultiLineLabel, 0, 0, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_stoplistLabel, 0, 1, 0, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_stoplistTextArea.getScrollPane(), 0, 2, 0, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            _sortTermsButton = new SybButton(Support.getString("TXTCONFIG_PROP_BTTN_SORT_TERMS"));
            _panel.add(_sortTermsButton, 1, 3, 0, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _init();
        }

        /**
         * Resetting the caret to 0 scrolls the area to the first term. The listeners are attached
         * after loading, so the initial text does not mark the page modified.
         */
        protected void _init()
        {
            _stoplistTextArea.setText(_convertStoplistCollectionToString(_textConfiguration.getStoplist()));
            _stoplistTextArea.setCaretPosition(0);
            _stoplistTextArea.getDocument().addDocumentListener(this);
            _sortTermsButton.addActionListener(this);
        }

        /**
         * Every term, including the last, is followed by a newline; for example ["a", "b"] becomes
         * "a\nb\n". A null or empty collection gives "".
         */
        protected String _convertStoplistCollectionToString(Collection<String> collection)
        {
            if(collection == null || collection.isEmpty())
                return "";
            StringBuilder buffer = new StringBuilder(1024);
            for(Iterator<String> iterator = collection.iterator(); iterator.hasNext(); buffer.append('\n'))
            {
                String stopTerm = iterator.next();
                buffer.append(stopTerm);
            }

            return buffer.toString();
        }

        /**
         * StringTokenizer's default delimiters are space, tab, newline, carriage return and form
         * feed, so terms split on any whitespace, not just line breaks. The LinkedHashSet drops
         * repeats and keeps first-seen order; for example "the a\nthe" gives [the, a]. Blank or
         * null input returns the immutable Collections.emptySet().
         */
        protected Set<String> _convertStoplistStringToSet(String stopTerms)
        {
            if(stopTerms == null || stopTerms.trim().isEmpty())
                return Collections.emptySet();
            Set<String> stopTermSet = new LinkedHashSet<String>();
            for(StringTokenizer tokenizer = new StringTokenizer(stopTerms); tokenizer.hasMoreTokens(); stopTermSet.add(tokenizer.nextToken()));
            return stopTermSet;
        }

        /**
         * Round-trips the text through the set, which removes duplicates, then sorts with the
         * collator-based comparator. Because setText fires document events while this page is
         * listening, sorting also marks the page modified.
         */
        protected void _sortStoplist()
        {
            ArrayList<String> list = new ArrayList<String>(_convertStoplistStringToSet(_stoplistTextArea.getText()));
            Collections.sort(list, COMPARATOR);
            _stoplistTextArea.setText(_convertStoplistCollectionToString(list));
            _stoplistTextArea.setCaretPosition(0);
        }

        /**
         * Stores whatever the text parses to, so the stored stoplist matches the de-duplicated,
         * whitespace-split terms, not the raw lines.
         */
        public boolean deploy()
        {
            _textConfiguration.setStoplist(_convertStoplistStringToSet(_stoplistTextArea.getText()));
            return true;
        }

        public void showHelp()
        {
            Support.showHelpIndex("HELP_SA_TXTCONFIG_PROP_STOPLIST", _dialogSupport);
        }

        public void releaseResources()
        {
            _stoplistTextArea.getDocument().removeDocumentListener(this);
            _sortTermsButton.removeActionListener(this);
            _stoplistMultiLineLabel = null;
            _stoplistLabel = null;
            _stoplistTextArea = null;
            _sortTermsButton = null;
            super.releaseResources();
        }

        public void changedUpdate(DocumentEvent documentEvent)
        {
            setModified(true);
        }

        public void insertUpdate(DocumentEvent documentEvent)
        {
            setModified(true);
        }

        public void removeUpdate(DocumentEvent documentEvent)
        {
            setModified(true);
        }

        /**
         * The sort button is the only component this listener is registered on, so every action
         * event means "sort".
         */
        public void actionPerformed(ActionEvent actionEvent)
        {
            _sortStoplist();
        }
    }

    /**
     * Orders a null term before any non-null one, and otherwise compares using the shared
     * default-locale Collator.
     */
    protected static class StoplistTermComparator
        implements Comparator<String>
    {
        public int compare(String term1, String term2)
        {
            if(term1 == null)
                return -1;
            if(term2 == null)
                return 1;
            return TextConfigurationProperties.COLLATOR.compare(term1, term2);
        }
    }

    /**
     * Lists the configuration's options as read-only name and value rows. It defines no deploy and
     * adds no listeners, so it never marks the dialog modified.
     */
    protected class OptionsPage extends SQLAnyBasePropertiesPageController
    {
        protected SQLAnyLabel _optionsTextLabel;
        protected SQLAnyTable _optionsTable;

        protected OptionsPage(SCDialogSupport dialogSupport)
            throws SAException
        {
            super(dialogSupport, Support.getString("TABP_OPTIONS"));
            _optionsTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] {
                new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")), new SQLAnyTableColumnInfo(Support.getString("TBLH_VALUE"), Support.getString("TBLH_VALUE_TTIP"))
            });
            _optionsTable.getScrollPane().setPreferredSize(new Dimension(350, 250));
            _optionsTextLabel = new SQLAnyLabel(Support.getString("TXTCONFIG_PROP_SNCM_OPTIONS"));
            _optionsTextLabel.setLabelFor(_optionsTable);
            _panel.add(_optionsTextLabel, 0, 0, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_optionsTable.getScrollPane(), 0, 1, 0, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            _init();
        }

        /**
         * An SAException from getMVOptions propagates through both constructors to showDialog,
         * which reports it and does not show the dialog.
         */
        protected void _init()
            throws SAException
        {
            // Adds one row per option, in the order getMVOptions returns them.
            for(SAMVOption option : _textConfiguration.getMVOptions())
            {
                _optionsTable.addRow(new Object[] {
                    option.getName(), option.getValue()
                });
            }

        }

        public void showHelp()
        {
            Support.showHelpIndex("HELP_SA_TXTCONFIG_PROP_OPTIONS", _dialogSupport);
        }

        /**
         * The table is destroyed while _optionsTable is still set; nulling the field first would
         * leave nothing to destroy.
         */
        public void releaseResources()
        {
            _optionsTable.destroy();
            _optionsTextLabel = null;
            _optionsTable = null;
            super.releaseResources();
        }
    }

}
