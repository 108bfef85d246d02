/*
 * Creates a trigger through a three-page modal wizard that fills a single SATrigger object, made
 * together with the wizard and also handed to the summary page. The name page sets the trigger's
 * name, the table or view it belongs to and its comment. The firing page sets the events, timing
 * and level and then builds the skeleton source. The wizard's deploy calls create and, only on
 * success, stores the trigger in an OutputParm holder. _showDialog returns that holder's value
 * when rendering succeeds, and the two public showDialog methods then find the new trigger by
 * display name and select it in a folder list or in a triggers tab.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAObject;
import welredex.sa.SATable;
import welredex.sa.SATrigger;
import welredex.sa.SAUtils;
import welredex.sa.SAView;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.TriggerSetDC;
import welredex.sa.plugin.TriggerSetTC;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.EnumSet;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Wizard that creates a trigger: its name, table and comment, then when it fires (events, timing
 * and level), then the summary. The trigger gets a skeleton body to be completed in its SQL tab.
 */
public class TriggerWizard extends SQLAnyBaseWizardDialogController
{
    /**
     * Shows the wizard for any table of the database; the new trigger is selected in the folder.
     */
    public static boolean showDialog(Window parent, TriggerSetTC tc)
    {
        // No object is passed, so the name page lists the database's tables to choose from; null
        // covers both a cancel and a failure to build the wizard.
        SATrigger trigger = _showDialog(parent, tc.getDatabaseTC().getDatabase(), null);
        if (trigger == null)
        {
            return false;
        }
        // Only a plain user folder gets the trigger added here; other folder kinds are not added
        // to, so the lookup below may return null for them.
        if (tc.isPlainUserFolder())
            tc.addObject(trigger);
        Object item = tc.getItemByName(trigger.getDisplayName());
        // A smart folder shows the new trigger only if it matches the folder's criteria.
        if (item == null)
        {
            // The warning is keyed by WarnNewObjectNotInSmartFolder in the profile so the user can
            // suppress it; in a folder that is neither plain nor smart, a missing item is passed
            // over without any message.
            if (tc.isSmartUserFolder())
                DoNotShowAgainDialog.showWarningDialog(Support.getViewerFrame(),
                        MessageText.format(Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"), new Object[] {trigger.getDisplayName()}),
                        Support.getProfile(),
                        "WarnNewObjectNotInSmartFolder");
        }
        else
            tc.selectListItem(item);
        // true means the trigger was created, even when it could not be selected.
        return true;
    }

    /**
     * Shows the wizard for the table or view of the triggers tab dc; the new trigger is selected
     * in the tab.
     */
    public static boolean showDialog(Window parent, TriggerSetDC dc)
    {
        // A tab with a table TC is treated as a table's tab, otherwise as a view's; passing this
        // object hides the table chooser on the name page and fixes the trigger's object name and
        // owner.
        SAObject object = dc.getTableTC() != null ? dc.getTableTC().getTable() : dc.getViewTC().getView();
        SATrigger trigger = _showDialog(parent, dc.getDatabaseTC().getDatabase(), object);
        if (trigger == null)
        {
            return false;
        }
        // If the new trigger is not found in the tab, nothing is selected, but the result is still
        // true because the trigger exists.
        Object item = dc.findItem(trigger.getDisplayName());
        if (item != null)
            dc.selectListItem(item);
        return true;
    }

    /**
     * Returns the new trigger, or null if the wizard was cancelled.
     */
    protected static SATrigger _showDialog(Window parent, SADatabase database, SAObject triggeredObject)
    {
        SCDialogSupport support = Support.createDialogSupport(parent);
        // The holder stays empty unless the wizard's deploy creates the trigger, so a cancel also
        // comes back as null.
        OutputParm<SATrigger> holder = new OutputParm<SATrigger>();
        try
        {
            // Without a given table, the name page reads the database's tables.
            support.setDialogController(new TriggerWizard(support, database, triggeredObject, holder));
        }
        catch (SAException e)
        {
            // A construction failure is reported here and returned as null, the same value a
            // cancel gives, so callers treat both as nothing created.
            Support.handleSAException(parent, e);
            return null;
        }
        support.setTitle(Support.getString("TRIGGER_WIZ_WINT"));
        support.setResizable(true);
        support.setStandardButtons(true);
        support.setHelpButton(false);
        support.setModal(true);
        // When render reports failure the holder is ignored; on success it holds the trigger
        // stored by deploy.
        return support.render() ? holder.value : null;
    }

    protected TriggerWizard(SCDialogSupport support, SADatabase database, SAObject triggeredObject,
                            OutputParm<SATrigger> triggerRef) throws SAException
    {
        super(support, new SCPageController [3]);
        // These fields must be assigned before any page is built, because NamePage's constructor
        // reads _triggeredObject and _database to decide whether to fill and show the table combo
        // box.
        _database = database;
        _triggeredObject = triggeredObject;
        _triggerRef = triggerRef;
        // The one trigger object is shared: both data pages write to it in deploy, and the summary
        // page receives it as its subject.
        _trigger = new SATrigger(_database);
        _pageControllers [0] = new NamePage(support);
        _pageControllers [1] = new FiringPage(support);
        _pageControllers [2] = new WizardSummaryPage(support, ICON_TRIGGER_WIZ, _pageControllers,
                                                     Support.getString("TRIGGER_WIZ_SENT_FINISH"), _trigger);
    }

    public boolean deploy()
    {
        try
        {
            // If create throws, the holder keeps its null value, the error is shown over the
            // wizard and false is returned.
            _trigger.create();
            _triggerRef.value = _trigger;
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
        _triggeredObject = null;
        _triggerRef = null;
        _trigger = null;
        super.releaseResources();
    }

    /**
     * Page that collects the name, the table (unless it was given) and the comment.
     */
    protected class NamePage extends SQLAnyBaseWizardPageController
        implements DocumentListener
    {
        protected NamePage(SCDialogSupport support) throws SAException
        {
            super(support, ICON_TRIGGER_WIZ, Support.getString("TRIGGER_WIZ_WIZT_NAME"),
                  Support.getString("TRIGGER_WIZ_WIZD_NAME"), 16777312);
            _nameTextField.setPreferredWidth(500);
            SQLAnyLabel nameLabel = new SQLAnyLabel(Support.getString("TRIGGER_WIZ_QUEM_NAME"));
            nameLabel.setLabelFor(_nameTextField);
            _panel.add(nameLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameTextField, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // Without a given object only tables are offered, never views; each table is wrapped
            // by Support.createITU, and its user data is read back as the SAObject. An SAException
            // from reading the table set propagates out of this constructor and the wizard's.
            if (_triggeredObject == null)
            {
                for (SATable table : _database.getTableSet().getObjects())
                    _tableComboBox.addItem(Support.createITU(table));
                SQLAnyLabel tableLabel = new SQLAnyLabel(Support.getString("TRIGGER_WIZ_QUEM_TABLE"));
                tableLabel.setLabelFor(_tableComboBox);
                _panel.add(tableLabel, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                _panel.add(_tableComboBox, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            }
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(500, 100));
            SQLAnyLabel commentLabel = new SQLAnyLabel(Support.getString("TRIGGER_WIZ_SNTM_COMMENT"));
            commentLabel.setLabelFor(_commentTextArea);
            _panel.add(commentLabel, 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(), 0, 5, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            // Edits to the name re-run enableComponents through the document callbacks below.
            _nameTextField.getDocument().addDocumentListener(this);
        }

        public void enableComponents()
        {
            // The proceed buttons need a non-blank name and a triggered object: the given one, or
            // a table selected in the combo box.
            setProceedButtonsEnabled(!_nameTextField.getText().trim().isEmpty()
                                     && (_triggeredObject != null || _tableComboBox.getSelectedUserData() != null));
        }

        public boolean verifyOnDeactivation()
        {
            // The reserved-word check runs first and only when leaving the page; when it returns
            // true the page stays, otherwise the full verify still runs.
            if (Support.warnIfSQLReservedWord(getJDialog(), _database, _nameTextField.getText().trim()))
            {
                _nameTextField.requestFocusInWindow();
                return false;
            }
            return verify();
        }

        /**
         * The name must be a valid identifier that no trigger of the table has.
         */
        public boolean verify()
        {
            String name = _nameTextField.getText().trim();
            if (Support.errorIfIdentifierInvalid(getJDialog(), _database, name))
            {
                _nameTextField.requestFocusInWindow();
                return false;
            }
            SAObject object = _getTriggeredObject();
            try
            {
                // Duplicates are found by the trigger's display name, built from the typed name
                // and the object's name and owner and looked up ignoring case. With a trigger t1
                // already on a table, typing T1 for that same table is refused.
                if (_database.getTriggerSet().getObjectByNameIgnoreCase(
                        SATrigger.getDisplayName(name, _getName(object), _getOwner(object))) == null)
                {
                    return true;
                }
                Support.showError(getJDialog(), Support.getString("TRIGGER_ERRM_NAME_EXISTS"));
                _nameTextField.requestFocusInWindow();
                return false;
            }
            catch (SAException e)
            {
                // A lookup failure keeps the user on the page once the error has been shown.
                Support.showSAException(getJDialog(), e);
                return false;
            }
        }

        public boolean deploy()
        {
            SAObject object = _getTriggeredObject();
            // The name is trimmed as in verify; the comment is stored exactly as typed.
            _trigger.setTriggerName(_nameTextField.getText().trim());
            _trigger.setObjectName(_getName(object));
            _trigger.setObjectOwner(_getOwner(object));
            _trigger.setComment(_commentTextArea.getText());
            return true;
        }

        protected SAObject _getTriggeredObject()
        {
            // The selection is re-read on each call, so verify and deploy both use whatever table
            // is selected at that moment.
            return _triggeredObject != null ? _triggeredObject : (SAObject) _tableComboBox.getSelectedUserData();
        }

        protected String _getName(SAObject object)
        {
            // Anything that is not an SAView is cast to SATable, so only those two types may be
            // passed here; _getOwner follows the same rule.
            return object instanceof SAView ? ((SAView) object).getName() : ((SATable) object).getName();
        }

        protected String _getOwner(SAObject object)
        {
            return object instanceof SAView ? ((SAView) object).getOwner() : ((SATable) object).getOwner();
        }

        public void releaseResources()
        {
            // The listener is removed before the fields are nulled, so no late document event
            // reaches enableComponents.
            _nameTextField.getDocument().removeDocumentListener(this);
            _nameTextField = null;
            _tableComboBox = null;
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
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _tableComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
        protected SQLAnyTextArea _commentTextArea = new SQLAnyTextArea();
    }

    /**
     * Page that collects the events the trigger fires on, its timing and its level, and builds
     * the skeleton body from them.
     */
    protected class FiringPage extends SQLAnyBaseWizardPageController
    {
        protected FiringPage(SCDialogSupport support)
        {
            super(support, ICON_TRIGGER_WIZ, Support.getString("TRIGGER_WIZ_WIZT_FIRING"),
                  Support.getString("TRIGGER_WIZ_WIZD_FIRING"), 16777312);
            // Layout from the top: events label, the three event check boxes in one row, timing
            // label, before and after, level label, row and statement, then glue taking the rest
            // of the space.
            _panel.add(new SQLAnyLabel(Support.getString("TRIGGER_WIZ_LABC_EVENTS")), 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_insertCheckBox, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_deleteCheckBox, 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_updateCheckBox, 2, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(new SQLAnyLabel(Support.getString("TRIGGER_WIZ_LABC_TIMING")), 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_beforeRadioButton, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_afterRadioButton, 1, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(new SQLAnyLabel(Support.getString("TRIGGER_WIZ_LABC_LEVEL")), 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_rowRadioButton, 0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_statementRadioButton, 1, 5, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(), 0, 6, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
            // Each group lets only one button of its pair be selected, and with the defaults set
            // below, timing and level each keep exactly one choice.
            SQLAnyButtonGroup.createButtonGroup(new AbstractButton[] {_beforeRadioButton, _afterRadioButton});
            SQLAnyButtonGroup.createButtonGroup(new AbstractButton[] {_rowRadioButton, _statementRadioButton});
            // Defaults to an INSERT trigger that fires after the change, once per row.
            _insertCheckBox.setSelected(true);
            _afterRadioButton.setSelected(true);
            _rowRadioButton.setSelected(true);
        }

        /**
         * At least one event must be chosen.
         */
        public boolean verify()
        {
            // Timing and level need no check because their groups keep a selection; only the
            // events can all be cleared.
            if (_insertCheckBox.isSelected() || _deleteCheckBox.isSelected() || _updateCheckBox.isSelected())
            {
                return true;
            }
            Support.showError(getJDialog(), Support.getString("TRIGGER_ERRM_NO_EVENTS"));
            _insertCheckBox.requestFocusInWindow();
            return false;
        }

        public boolean deploy()
        {
            // Starts empty and gains one value per ticked box; for example, ticking insert and
            // update gives the set INSERT, UPDATE.
            EnumSet<SATrigger.Event> events = EnumSet.noneOf(SATrigger.Event.class);
            if (_insertCheckBox.isSelected())
                events.add(SATrigger.Event.INSERT);
            if (_deleteCheckBox.isSelected())
                events.add(SATrigger.Event.DELETE);
            if (_updateCheckBox.isSelected())
                events.add(SATrigger.Event.UPDATE);
            _trigger.setEvents(events);
            // An unselected before button means AFTER and an unselected row button means
            // STATEMENT, matching the two-button groups.
            _trigger.setTiming(_beforeRadioButton.isSelected() ? SATrigger.Timing.BEFORE : SATrigger.Timing.AFTER);
            _trigger.setLevel(_rowRadioButton.isSelected() ? SATrigger.Level.ROW : SATrigger.Level.STATEMENT);
            // Comes after the three setters because the skeleton source is built from the events,
            // timing and level just set.
            _trigger.buildSource(new OutputParm<String>());
            return true;
        }

        public void releaseResources()
        {
            _insertCheckBox = null;
            _deleteCheckBox = null;
            _updateCheckBox = null;
            _beforeRadioButton = null;
            _afterRadioButton = null;
            _rowRadioButton = null;
            _statementRadioButton = null;
            super.releaseResources();
        }

        /**
         * Labels come from the enum constants' localized names, the same constants that deploy
         * maps the boxes back to.
         */
        protected SybCheckBox _insertCheckBox = new SybCheckBox(SATrigger.Event.INSERT.getLocalizedName());
        protected SybCheckBox _deleteCheckBox = new SybCheckBox(SATrigger.Event.DELETE.getLocalizedName());
        protected SybCheckBox _updateCheckBox = new SybCheckBox(SATrigger.Event.UPDATE.getLocalizedName());
        protected SybRadioButton _beforeRadioButton = new SybRadioButton(SATrigger.Timing.BEFORE.getLocalizedName());
        protected SybRadioButton _afterRadioButton = new SybRadioButton(SATrigger.Timing.AFTER.getLocalizedName());
        protected SybRadioButton _rowRadioButton = new SybRadioButton(SATrigger.Level.ROW.getLocalizedName());
        protected SybRadioButton _statementRadioButton = new SybRadioButton(SATrigger.Level.STATEMENT.getLocalizedName());
    }

    protected final static Icon ICON_TRIGGER_WIZ = SAUtils.getWizardIcon("triggerwiz");
    protected SADatabase _database;
    protected SAObject _triggeredObject;
    /**
     * The caller's holder, filled by deploy only after create succeeds.
     */
    protected OutputParm<SATrigger> _triggerRef;
    /**
     * Created in the constructor and filled page by page before the wizard's deploy creates it in
     * the database.
     */
    protected SATrigger _trigger;
}
