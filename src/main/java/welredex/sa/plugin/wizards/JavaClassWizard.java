/*
 * Installs a Java class into the database from a class file chosen on one page, with a comment,
 * followed by a summary page. showDialog hands the wizard an OutputParm holder. FileNamePage's
 * deploy fills the shared unsaved _javaClass and names it after the file, without folder or
 * extension. The wizard's deploy creates the class and only then stores it in the holder. When the
 * dialog succeeds, showDialog adds the class to a plain user folder and selects its list item, or
 * warns when a smart folder doesn't list it.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAJavaClass;
import welredex.sa.SAUtils;
import welredex.sa.plugin.JavaClassSetTC;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Wizard that installs a Java class from its compiled class file, with a comment, then the
 * summary. The class keeps the name of its file.
 */
public class JavaClassWizard extends SQLAnyBaseWizardDialogController
{
    /**
     * Shows the wizard; the new Java class is selected in the folder tc.
     */
    public static boolean showDialog(Window parent, JavaClassSetTC tc)
    {
        SCDialogSupport support = Support.createDialogSupport(parent);
        // Stays empty unless the wizard's deploy has created the class.
        OutputParm<SAJavaClass> holder = new OutputParm<SAJavaClass>();
        support.setDialogController(new JavaClassWizard(support, tc.getDatabaseTC().getDatabase(), holder));
        support.setTitle(Support.getString("JAVACLASS_WIZ_WINT"));
        support.setResizable(true);
        support.setStandardButtons(true);
        support.setHelpButton(false);
        support.setModal(true);
        // A false result from render returns at once; nothing is added or selected.
        if (!support.render())
        {
            return false;
        }
        SAJavaClass javaClass = holder.value;
        // Only a plain user folder gets the object directly; in any other folder, the lookup by
        // display name decides.
        if (tc.isPlainUserFolder())
            tc.addObject(javaClass);
        Object item = tc.getItemByName(javaClass.getDisplayName());
        // A smart folder shows the new Java class only if it matches the folder's criteria.
        if (item == null)
        {
            // A missing item in a folder that is neither plain nor smart gets no warning.
            if (tc.isSmartUserFolder())
                DoNotShowAgainDialog.showWarningDialog(Support.getViewerFrame(),
                        MessageText.format(Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"), new Object[] {javaClass.getDisplayName()}),
                        Support.getProfile(),
                        "WarnNewObjectNotInSmartFolder");
        }
        else
            tc.selectListItem(item);
        return true;
    }

    /**
     * The SAJavaClass exists before any page is built, so the input page and the summary page
     * share one object. The two pages fill the two slots given to super.
     */
    protected JavaClassWizard(SCDialogSupport support, SADatabase database, OutputParm<SAJavaClass> javaClassRef)
    {
        super(support, new SCPageController [2]);
        _database = database;
        _javaClassRef = javaClassRef;
        _javaClass = new SAJavaClass(_database);
        _pageControllers [0] = new FileNamePage(support);
        _pageControllers [1] = new WizardSummaryPage(support, ICON_JAVACLASS_WIZ, _pageControllers,
                                                     Support.getString("JAVACLASS_WIZ_SENT_FINISH"), _javaClass);
    }

    /**
     * If create throws, the error is shown, false is returned and _javaClassRef.value stays unset.
     */
    public boolean deploy()
    {
        try
        {
            _javaClass.create();
            _javaClassRef.value = _javaClass;
        }
        catch (SAException e)
        {
            Support.showSAException(getJDialog(), e);
            return false;
        }
        return true;
    }

    /**
     * Only the wizard's references are cleared; the caller's holder keeps the value deploy gave
     * it.
     */
    public void releaseResources()
    {
        _database = null;
        _javaClassRef = null;
        _javaClass = null;
        super.releaseResources();
    }

    /**
     * Page that collects the class file and the comment; the file must exist.
     */
    protected class FileNamePage extends SQLAnyBaseWizardPageController
        implements DocumentListener
    {
        /**
         * Lays out four rows in one column: file label, file editor, comment label and comment
         * area. The comment area alone has vertical weight, so it takes the extra height.
         */
        protected FileNamePage(SCDialogSupport support)
        {
            super(support, ICON_JAVACLASS_WIZ, Support.getString("JAVACLASS_WIZ_WIZT_FILE_NAME"),
                  Support.getString("JAVACLASS_WIZ_WIZD_FILE_NAME"), 16777312);
            _fileNameEditor.setDialogSupport(_dialogSupport);
            _fileNameEditor.getTextField().setPreferredWidth(500);
            SQLAnyLabel fileNameLabel = new SQLAnyLabel(Support.getString("JAVACLASS_WIZ_QUEM_FILE_NAME"));
            fileNameLabel.setLabelFor(_fileNameEditor.getTextField());
            _panel.add(fileNameLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_fileNameEditor, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(500, 100));
            SQLAnyLabel commentLabel = new SQLAnyLabel(Support.getString("JAVACLASS_WIZ_SNTM_COMMENT"));
            commentLabel.setLabelFor(_commentTextArea);
            _panel.add(commentLabel, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(), 0, 3, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            // Only the file editor is listened to, because it is the only field the proceed
            // buttons depend on.
            _fileNameEditor.addDocumentListener(this);
        }

        public void enableComponents()
        {
            // A blank or whitespace-only file name keeps the proceed buttons disabled.
            setProceedButtonsEnabled(!_fileNameEditor.getFileName().trim().isEmpty());
        }

        /**
         * Only the file's existence is checked on this page; no identifier or duplicate-name check
         * runs before create.
         */
        public boolean verify()
        {
            String fileName = _fileNameEditor.getFileName().trim();
            if (!SQLAnyUtils.isExistingFile(fileName))
            {
                Support.showError(getJDialog(), MessageText.format(Support.getString("ERRM_FILE_DOES_NOT_EXIST"), new Object[] {fileName}));
                _fileNameEditor.getTextField().requestFocusInWindow();
                return false;
            }
            return true;
        }

        public boolean deploy()
        {
            String fileName = _fileNameEditor.getFileName().trim();
            // The class name comes from the file path: /work/classes/Util.class gives Util. The
            // trimmed path is stored as the file name, and the comment is stored as typed.
            _javaClass.setName(SQLAnyUtils.getFileWithoutExtensionFromPath(fileName));
            _javaClass.setFileName(fileName);
            _javaClass.setComment(_commentTextArea.getText());
            return true;
        }

        public void releaseResources()
        {
            // Removes the listener while the editor still exists, before nulling it.
            _fileNameEditor.removeDocumentListener(this);
            _fileNameEditor = null;
            _commentTextArea = null;
            super.releaseResources();
        }

        /**
         * Each of the three events only refreshes the buttons; this page derives no other field
         * from the input.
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

        protected SQLAnyFileNameEditor _fileNameEditor = new SQLAnyFileNameEditor(Support.getString("JAVACLASS_WIZ_BTTE_BROWSE"), 3, true, 0L);
        protected SQLAnyTextArea _commentTextArea = new SQLAnyTextArea();
    }

    /**
     * Shared by the input page and the summary page.
     */
    protected final static Icon ICON_JAVACLASS_WIZ = SAUtils.getWizardIcon("javaclasswiz");
    protected SADatabase _database;
    protected OutputParm<SAJavaClass> _javaClassRef;
    protected SAJavaClass _javaClass;
}
