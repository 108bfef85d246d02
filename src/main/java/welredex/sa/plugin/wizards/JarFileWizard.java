/*
 * Collects a JAR file's path, its database name and a comment on one page, shows a summary page,
 * and then installs the file by creating an SAJarFile in the database. showDialog builds the
 * wizard around an OutputParm holder. FileNamePage copies its fields into the shared _jarFile in
 * its deploy, and the summary page is given that same object. The wizard's deploy calls create and
 * only then puts the object in the holder. After the modal dialog returns, showDialog reads the
 * holder to add the JAR file to the folder and select it.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAJarFile;
import welredex.sa.SAUtils;
import welredex.sa.plugin.JarFileSetTC;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Wizard that installs a JAR file: the file, the name it gets in the database (the file's name
 * unless the user types another) and a comment, then the summary.
 */
public class JarFileWizard extends SQLAnyBaseWizardDialogController
{
    /**
     * Shows the wizard; the new JAR file is selected in the folder tc, in the part that
     * componentForSelection names.
     */
    public static boolean showDialog(Window parent, JarFileSetTC tc, byte componentForSelection)
    {
        SCDialogSupport support = Support.createDialogSupport(parent);
        // The holder is filled only by the wizard's deploy, and only after create has succeeded.
        OutputParm<SAJarFile> holder = new OutputParm<SAJarFile>();
        support.setDialogController(new JarFileWizard(support, tc.getDatabaseTC().getDatabase(), holder));
        support.setTitle(Support.getString("JARFILE_WIZ_WINT"));
        support.setResizable(true);
        support.setStandardButtons(true);
        support.setHelpButton(false);
        support.setModal(true);
        // A false result from render returns false at once, so the folder is neither changed nor
        // searched.
        if (!support.render())
        {
            return false;
        }
        SAJarFile jarFile = holder.value;
        // Only a plain user folder is given the object directly; for any other folder, the lookup
        // by display name below decides what happens.
        if (tc.isPlainUserFolder())
            tc.addObject(jarFile);
        Object item = tc.getItemByName(jarFile.getDisplayName());
        // A smart folder shows the new JAR file only if it matches the folder's criteria.
        if (item == null)
        {
            // A missing item in a folder that is neither plain nor smart gets no warning and no
            // selection.
            if (tc.isSmartUserFolder())
                DoNotShowAgainDialog.showWarningDialog(Support.getViewerFrame(),
                        MessageText.format(Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"), new Object[] {jarFile.getDisplayName()}),
                        Support.getProfile(),
                        "WarnNewObjectNotInSmartFolder");
        }
        else
            ((SQLAnyBaseItem) item).select(componentForSelection);
        return true;
    }

    /**
     * Creates the unsaved SAJarFile before any page exists, so the input page and the summary page
     * work on one object. Page 0 collects the input and page 1 summarises it, filling the two
     * slots handed to super.
     */
    protected JarFileWizard(SCDialogSupport support, SADatabase database, OutputParm<SAJarFile> jarFileRef)
    {
        super(support, new SCPageController [2]);
        _database = database;
        _jarFileRef = jarFileRef;
        _jarFile = new SAJarFile(_database);
        _pageControllers [0] = new FileNamePage(support);
        _pageControllers [1] = new WizardSummaryPage(support, ICON_JARFILE_WIZ, _pageControllers,
                                                     Support.getString("JARFILE_WIZ_SENT_FINISH"), _jarFile);
    }

    /**
     * If create throws, the error is shown, false is returned and _jarFileRef.value stays unset,
     * so showDialog only ever reads a created object.
     */
    public boolean deploy()
    {
        try
        {
            _jarFile.create();
            _jarFileRef.value = _jarFile;
        }
        catch (SAException e)
        {
            Support.showSAException(getJDialog(), e);
            return false;
        }
        return true;
    }

    /**
     * Clears only the wizard's own references before the base class releases its resources; the
     * caller's holder keeps the value deploy gave it.
     */
    public void releaseResources()
    {
        _database = null;
        _jarFileRef = null;
        _jarFile = null;
        super.releaseResources();
    }

    /**
     * Page that collects the file, the name and the comment; the file must exist and the name be
     * a valid identifier that no JAR file has.
     */
    protected class FileNamePage extends SQLAnyBaseWizardPageController
        implements DocumentListener
    {
        /**
         * Lays out six rows in one column: label and field pairs for the file, the name and the
         * comment. Only the comment area has vertical weight, so it takes the extra height when
         * the dialog grows.
         */
        protected FileNamePage(SCDialogSupport support)
        {
            super(support, ICON_JARFILE_WIZ, Support.getString("JARFILE_WIZ_WIZT_FILE_NAME"),
                  Support.getString("JARFILE_WIZ_WIZD_FILE_NAME"), 16777312);
            _fileNameEditor.setDialogSupport(_dialogSupport);
            _fileNameEditor.getTextField().setPreferredWidth(500);
            SQLAnyLabel fileNameLabel = new SQLAnyLabel(Support.getString("JARFILE_WIZ_QUEM_FILE_NAME"));
            fileNameLabel.setLabelFor(_fileNameEditor.getTextField());
            _panel.add(fileNameLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_fileNameEditor, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            SQLAnyLabel nameLabel = new SQLAnyLabel(Support.getString("JARFILE_WIZ_QUEM_NAME"));
            nameLabel.setLabelFor(_nameTextField);
            _panel.add(nameLabel, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameTextField, 0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(500, 100));
            SQLAnyLabel commentLabel = new SQLAnyLabel(Support.getString("JARFILE_WIZ_SNTM_COMMENT"));
            commentLabel.setLabelFor(_commentTextArea);
            _panel.add(commentLabel, 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(), 0, 5, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            // Both the file editor and the name field report edits to this page; this is how the
            // name follows the file and how the buttons track both fields.
            _fileNameEditor.addDocumentListener(this);
            _nameTextField.getDocument().addDocumentListener(this);
        }

        public void enableComponents()
        {
            // The proceed buttons stay disabled until both the file and the name are non-blank;
            // whitespace alone counts as empty.
            setProceedButtonsEnabled(!_fileNameEditor.getFileName().trim().isEmpty()
                                     && !_nameTextField.getText().trim().isEmpty());
        }

        /**
         * Runs three checks in a fixed order and stops at the first failure, which is reported and
         * focused. The name must be a valid identifier, the file must exist, and no JAR file may
         * already have the name ignoring case, so util and UTIL clash.
         */
        public boolean verify()
        {
            String fileName = _fileNameEditor.getFileName().trim();
            String name = _nameTextField.getText().trim();
            if (Support.errorIfIdentifierInvalid(getJDialog(), _database, name))
            {
                _nameTextField.requestFocusInWindow();
                return false;
            }
            if (!SQLAnyUtils.isExistingFile(fileName))
            {
                Support.showError(getJDialog(), MessageText.format(Support.getString("ERRM_FILE_DOES_NOT_EXIST"), new Object[] {fileName}));
                _fileNameEditor.getTextField().requestFocusInWindow();
                return false;
            }
            try
            {
                if (_database.getJarFileSet().getObjectByNameIgnoreCase(name) == null)
                {
                    return true;
                }
                Support.showError(getJDialog(), Support.getString("JARFILE_ERRM_NAME_EXISTS"));
                _nameTextField.requestFocusInWindow();
                return false;
            }
            catch (SAException e)
            {
                Support.showSAException(getJDialog(), e);
                return false;
            }
        }

        /**
         * Copies the trimmed name and file name into the shared _jarFile; the comment is kept
         * exactly as typed.
         */
        public boolean deploy()
        {
            _jarFile.setName(_nameTextField.getText().trim());
            _jarFile.setFileName(_fileNameEditor.getFileName().trim());
            _jarFile.setComment(_commentTextArea.getText());
            return true;
        }

        public void releaseResources()
        {
            // The listeners are removed while the fields still exist; nulling the fields first
            // would leave nothing to remove them from.
            _fileNameEditor.removeDocumentListener(this);
            _nameTextField.getDocument().removeDocumentListener(this);
            _fileNameEditor = null;
            _nameTextField = null;
            _commentTextArea = null;
            super.releaseResources();
        }

        /**
         * Until the user types a name, the name follows the file's name without its folder and
         * extension.
         */
        protected void _documentChanged(DocumentEvent e)
        {
            // _isUpdatingName is set while this method rewrites the name itself. The events that
            // setText fires on the name field are therefore ignored, instead of marking the name
            // as typed by the user.
            if (_isUpdatingName)
                return;
            // Any user edit of the name, even clearing it, sets _isNameOverridden. Nothing here
            // resets it, so later file changes no longer touch the name.
            if (e.getDocument() == _nameTextField.getDocument())
                _isNameOverridden = true;
            else if (!_isNameOverridden)
            {
                _isUpdatingName = true;
                // For example, a file path /opt/lib/tools.jar sets the name to tools.
                _nameTextField.setText(SQLAnyUtils.getFileWithoutExtensionFromPath(_fileNameEditor.getFileName().trim()));
                _isUpdatingName = false;
            }
            // Reached by both the file and the name branches, so the buttons reflect the copied
            // name as well as direct typing.
            enableComponents();
        }

        public void changedUpdate(DocumentEvent e)
        {
            _documentChanged(e);
        }

        public void insertUpdate(DocumentEvent e)
        {
            _documentChanged(e);
        }

        public void removeUpdate(DocumentEvent e)
        {
            _documentChanged(e);
        }

        protected SQLAnyFileNameEditor _fileNameEditor = new SQLAnyFileNameEditor(Support.getString("JARFILE_WIZ_BTTE_BROWSE"), 3, true, 0L);
        protected SQLAnyTextField _nameTextField = new SQLAnyTextField();
        protected SQLAnyTextArea _commentTextArea = new SQLAnyTextArea();
        /**
         * True only while _documentChanged is copying the file name into the name field.
         */
        protected boolean _isUpdatingName;
        /**
         * Becomes true on the first user edit of the name field.
         */
        protected boolean _isNameOverridden;
    }

    /**
     * Shared by the input page and the summary page.
     */
    protected final static Icon ICON_JARFILE_WIZ = SAUtils.getWizardIcon("jarfilewiz");
    protected SADatabase _database;
    protected OutputParm<SAJarFile> _jarFileRef;
    protected SAJarFile _jarFile;
}
