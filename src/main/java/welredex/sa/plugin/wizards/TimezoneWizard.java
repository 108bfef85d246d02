/*
 * Creates a timezone through a two-page wizard and then places it in the folder that launched it.
 * The SATimezone is built with the wizard and shared by both pages. NamePage's verify rejects
 * invalid or taken names, and its deploy copies the name, minute offset and comment into the
 * object. The dialog's deploy creates the timezone and stores it in an output holder. After the
 * dialog closes, showDialog reads that holder, adds the timezone to a plain user folder, and then
 * either selects its row or, for a smart folder that does not list it, shows a warning.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SATimezone;
import welredex.sa.SAUtils;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.TimezoneSetTC;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Wizard that creates a timezone from its name, offset from UTC and comment. Daylight saving
 * time is set afterwards in the timezone's properties.
 */
public class TimezoneWizard extends SQLAnyBaseWizardDialogController
{
    public static boolean showDialog(Window parent, TimezoneSetTC tc)
    {
        SCDialogSupport support = Support.createDialogSupport(parent);
        OutputParm<SATimezone> holder = new OutputParm<SATimezone>();
        support.setDialogController(new TimezoneWizard(support, tc.getDatabaseTC().getDatabase(), holder));
        support.setTitle(Support.getString("TIMEZONE_WIZ_WINT"));
        support.setResizable(true);
        support.setStandardButtons(true);
        support.setHelpButton(false);
        support.setModal(true);
        // A false result returns here, before holder.value is read; the steps below rely on deploy
        // having stored the created timezone.
        if (!support.render())
        {
            return false;
        }
        SATimezone timezone = holder.value;
        // Only a plain user folder gets the object added here; the lookup below then looks for it
        // by display name.
        if (tc.isPlainUserFolder())
            tc.addObject(timezone);
        Object item = tc.getItemByName(timezone.getDisplayName());
        // A smart folder shows the new timezone only if it matches the folder's criteria.
        if (item == null)
        {
            // When no item is found and the folder is not a smart one, nothing is shown and true
            // is still returned.
            if (tc.isSmartUserFolder())
                DoNotShowAgainDialog.showWarningDialog(Support.getViewerFrame(),
                        MessageText.format(Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"), new Object[] {timezone.getDisplayName()}),
                        Support.getProfile(),
                        "WarnNewObjectNotInSmartFolder");
        }
        else
            tc.selectListItem(item);
        return true;
    }

    protected TimezoneWizard(SCDialogSupport support, SADatabase database, OutputParm<SATimezone> timezoneRef)
    {
        // _timezone is made before the summary page because that page is handed it at
        // construction; NamePage's deploy fills it later.
        super(support, new SCPageController [2]);
        _database = database;
        _timezoneRef = timezoneRef;
        _timezone = new SATimezone(_database);
        _pageControllers [0] = new NamePage(support);
        _pageControllers [1] = new WizardSummaryPage(support, ICON_TIMEZONE_WIZ, _pageControllers,
                                                     Support.getString("TIMEZONE_WIZ_SENT_FINISH"), _timezone);
    }

    /**
     * create runs on the object NamePage filled in. The holder is set only if create does not
     * throw, and showDialog reads it after render.
     */
    public boolean deploy()
    {
        try
        {
            _timezone.create();
            _timezoneRef.value = _timezone;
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
        _timezoneRef = null;
        _timezone = null;
        super.releaseResources();
    }

    /**
     * Page that collects the name, the offset from UTC in minutes and the comment.
     */
    protected class NamePage extends SQLAnyBaseWizardPageController
        implements DocumentListener
    {
        /**
         * The rows are: name label and field, offset label and spinner, then comment label and
         * area. Only the comment area has vertical weight, so it takes any extra height.
         */
        protected NamePage(SCDialogSupport support)
        {
            super(support, ICON_TIMEZONE_WIZ, Support.getString("TIMEZONE_WIZ_WIZT_NAME"),
                  Support.getString("TIMEZONE_WIZ_WIZD_NAME"), 16777312);
            _nameTextField.setPreferredWidth(500);
            SQLAnyLabel nameLabel = new SQLAnyLabel(Support.getString("TIMEZONE_WIZ_QUEM_NAME"));
            nameLabel.setLabelFor(_nameTextField);
            _panel.add(nameLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameTextField, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            SQLAnyLabel offsetLabel = new SQLAnyLabel(Support.getString("TIMEZONE_WIZ_LBCM_OFFSET"));
            offsetLabel.setLabelFor(_offsetSpinner);
            _panel.add(offsetLabel, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_offsetSpinner, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(500, 100));
            SQLAnyLabel commentLabel = new SQLAnyLabel(Support.getString("TIMEZONE_WIZ_SNTM_COMMENT"));
            commentLabel.setLabelFor(_commentTextArea);
            _panel.add(commentLabel, 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(), 0, 5, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            _nameTextField.getDocument().addDocumentListener(this);
        }

        /**
         * A blank or all-space name disables the proceed buttons.
         */
        public void enableComponents()
        {
            setProceedButtonsEnabled(!_nameTextField.getText().trim().isEmpty());
        }

        /**
         * Rejects an invalid identifier first, then a name already used by a timezone, ignoring
         * case; "Est" fails when "EST" exists. Each failure refocuses the name field. An
         * SAException while reading the set is shown and returns false.
         */
        public boolean verify()
        {
            String name = _nameTextField.getText().trim();
            if (Support.errorIfIdentifierInvalid(getJDialog(), _database, name))
            {
                _nameTextField.requestFocusInWindow();
                return false;
            }
            try
            {
                if (_database.getTimezoneSet().getObjectByNameIgnoreCase(name) == null)
                {
                    return true;
                }
                Support.showError(getJDialog(), Support.getString("TIMEZONE_ERRM_NAME_EXISTS"));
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
            // The name is trimmed the same way verify checked it, and the comment is stored
            // untrimmed. The spinner's value is in minutes, so +05:30 is 330 and -03:00 is -180.
            _timezone.setName(_nameTextField.getText().trim());
            _timezone.setOffset(_offsetSpinner.getIntValue());
            _timezone.setComment(_commentTextArea.getText());
            return true;
        }

        public void releaseResources()
        {
            // The listener is removed before the field is nulled, while its document is still
            // reachable.
            _nameTextField.getDocument().removeDocumentListener(this);
            _nameTextField = null;
            _offsetSpinner = null;
            _commentTextArea = null;
            super.releaseResources();
        }

        /**
         * Every document callback re-evaluates the proceed buttons.
         */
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
        // UTC offsets run from -12:00 to +14:00.
        protected SQLAnyIntegerSpinner _offsetSpinner = new SQLAnyIntegerSpinner(0, -720, 840);
        protected SQLAnyTextArea _commentTextArea = new SQLAnyTextArea();
    }

    protected final static Icon ICON_TIMEZONE_WIZ = SAUtils.getWizardIcon("timezonewiz");
    protected SADatabase _database;
    /**
     * showDialog reads _timezoneRef after render; _timezone is shared by the pages and deploy.
     */
    protected OutputParm<SATimezone> _timezoneRef;
    protected SATimezone _timezone;
}
