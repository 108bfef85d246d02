/*
 * Builds a wizard page that offers to back up the database file before the wizard changes it, and
 * hands the subclass the chosen backup file name. The check box, selected at first, enables or
 * disables the file editor through itemStateChanged and enableComponents, and refresh proposes a
 * name beside the database file. Next and Finish both run verify and then deploy, so a subclass
 * receives either the trimmed backup name or null, and only after that name passed the checks.
 */
package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybLabel;
import com.sybase.util.SybMultiLineLabel;

import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.Icon;

/**
 * Wizard page that offers to back up a database file before a wizard changes it. The subclass
 * names the database file and takes the backup file name, or null when no backup is wanted.
 */
abstract class WizBackupPage extends SQLAnyBaseWizardPageController implements ItemListener
{
    protected SybCheckBox backupCheckBox;
    protected SQLAnyFileNameEditor backupFileNameEditor;
    protected SybMultiLineLabel finishTextLabel;

    /**
     * Lays the page out top to bottom, with the row counter giving each component the next grid
     * row: the sentence, the check box, the indented label and file editor, then glue with
     * vertical weight 1.0 that pushes the hidden finish label to the bottom.
     */
    WizBackupPage(SCDialogSupport dialogSupport, Icon icon, String title, String description, String sentenceKey)
    {
        super(dialogSupport, icon, title, description);

        int row = 0;
        _panel.add(new SybMultiLineLabel(Support.getString(sentenceKey)), 1, row++, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

        backupCheckBox = new SybCheckBox(Support.getString("BACKUP_WIZ_CHKB_BACKUP"));
        backupCheckBox.setSelected(true);
        _panel.add(backupCheckBox, 1, row++, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);

        backupFileNameEditor = new SQLAnyFileNameEditor(Support.getString("BACKUP_WIZ_BTTE_BROWSE_BACKUP_FILE"), 3, 562949953421312L, "udb");
        backupFileNameEditor.getTextField().setPreferredWidth(400);
        backupFileNameEditor.setDialogSupport(dialogSupport);
        SybLabel backupFileLabel = new SybLabel(Support.getString("BACKUP_WIZ_SNCM_BACKUP_FILE"));
        backupFileLabel.setLabelFor(backupFileNameEditor.getTextField());
        _panel.add(backupFileLabel, 1, row++, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT, 0, 0);
        _panel.add(backupFileNameEditor, 1, row++, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT, 0, 0);

        _panel.add(Box.createGlue(), 1, row++, GridBagConstraints.REMAINDER, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE, 0, 0);

        finishTextLabel = new SybMultiLineLabel("");
        finishTextLabel.setVisible(false);
        _panel.add(finishTextLabel, 1, row++, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_WIZARD_FINISH, 0, 0);

        // The listener is added after setSelected(true), so that first selection fires no event;
        // the enabled state is first set when refresh calls enableComponents.
        backupCheckBox.addItemListener(this);
    }

    /**
     * The database file to back up.
     */
    protected abstract String getDatabaseFileName();

    /**
     * Takes the backup file name, or null when no backup is wanted.
     */
    protected abstract void deploy(String backupFile);

    /**
     * Proposes a backup file beside the database file when none is given yet.
     */
    public void refresh()
    {
        // Only an editor that is empty after trim is filled, so a name the user typed survives
        // later refreshes; for example, database demo.udb gives demo.udb.bak.
        if (backupFileNameEditor.getFileName().trim().length() == 0 && getDatabaseFileName() != null)
        {
            backupFileNameEditor.setFileName(getDatabaseFileName() + ".bak");
        }
        enableComponents();
    }

    public void enableComponents()
    {
        // Both the editor and its text field follow the check box, so clearing the box also stops
        // typing in the name.
        backupFileNameEditor.setEnabled(backupCheckBox.isSelected());
        backupFileNameEditor.getTextField().setEnabled(backupCheckBox.isSelected());
    }

    /**
     * A backup can't be made into the database file itself, nor into no file.
     */
    public boolean verify()
    {
        // When no backup is wanted, the file name is not checked at all, even if it is empty.
        if (!backupCheckBox.isSelected())
        {
            return true;
        }
        String backupFile = backupFileNameEditor.getFileName().trim();
        // The comparison ignores case, so DEMO.UDB is refused for demo.udb; when
        // getDatabaseFileName returns null, only an empty name is refused.
        if (backupFile.length() == 0 || backupFile.equalsIgnoreCase(getDatabaseFileName()))
        {
            Support.showError(getJDialog(), Support.getString("ERRM_INVALID_BACKUP_FILENAME"));
            backupFileNameEditor.getTextField().requestFocusInWindow();
            return false;
        }
        return true;
    }

    public int onWizardNext()
    {
        if (!verify())
        {
            return -1;
        }
        // Passes the same trimmed text that verify checked, or null when the box is cleared; -1
        // keeps the wizard on this page, and 0 lets it go on.
        deploy(backupCheckBox.isSelected() ? backupFileNameEditor.getFileName().trim() : null);
        return 0;
    }

    public boolean onWizardFinish()
    {
        return onWizardNext() != -1;
    }

    public void itemStateChanged(ItemEvent event)
    {
        enableComponents();
    }

    public void releaseResources()
    {
        backupCheckBox.removeItemListener(this);
        backupFileNameEditor.releaseResources();
        super.releaseResources();
    }
}
