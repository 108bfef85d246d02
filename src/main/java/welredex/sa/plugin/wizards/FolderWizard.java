package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyList;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybRadioButton;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAUtils;
import welredex.sa.plugin.DatabaseTC;
import welredex.sa.plugin.Folder;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.folders.FolderParent;
import welredex.sa.plugin.folders.UserFolder;
import welredex.sa.plugin.folders.editor.FolderEditor;
import welredex.sa.plugin.folders.editor.SmartFolderEditor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Set;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wizard for creating folders. Supports both plain folders and smart folders.
 */
public class FolderWizard
extends SQLAnyBaseWizardDialogController {

    protected static final Icon     ICON_FOLDER_WIZ = SAUtils.getWizardIcon("folderwiz");  //$NON-NLS-1$

    protected static final String   ACTN_SEARCH     = "0";  //$NON-NLS-1$
    protected static final String   ACTN_ADD        = "1";  //$NON-NLS-1$
    protected static final String   ACTN_REMOVE     = "2";  //$NON-NLS-1$

    protected FolderParent          _folderParent;
    protected OutputParm<Folder>    _folderRef;
    protected SADatabase            _database;
    protected String                _name;
    protected Folder.FolderType     _folderType;
    protected Folder.ObjectType     _objectType;
    protected Set<String>           _objectKeys;            // Folder contents
    protected String                _expressionText;        // Smart folder expression

    protected ObjectTypePage        _objectTypePage;        // Not final; used by other pages
    protected ContentsPage          _contentsPage;          // Not final; used by other pages
    protected ExpressionPage        _expressionPage;        // Not final; used by other pages
    protected int                   _contentsPageIndex;     // Not final; used by other pages
    protected int                   _expressionPageIndex;   // Not final; used by other pages


    /**
     * Displays the dialog.
     */
    public static boolean showDialog(final Window parentWindow, final FolderParent folderParent) {

        final SCDialogSupport dialogSupport = Support.createDialogSupport(parentWindow);

        final OutputParm<Folder> folderRef = new OutputParm<Folder>();

        dialogSupport.setDialogController(new FolderWizard(dialogSupport, folderParent, folderRef));
        dialogSupport.setTitle(Support.getString("FOLDER_WIZ_WINT"));  //$NON-NLS-1$
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);

        // render() returns true only after deploy() succeeded, so folderRef.value is non-null in
        // this branch.
        if(dialogSupport.render()) {
            final Folder   newFolder         = folderRef.value;
            SQLAnyBaseContainer newContainer = folderParent.getContainer();

            // A DatabaseTC container is refreshed, so the new folder item has to be looked up
            // again by its name.  Otherwise the new folder itself is selected.
            if(newContainer instanceof DatabaseTC) {
                final String newDisplayName = newFolder.getDisplayName();
                newContainer.refresh();
                // The lookup uses the display name read before the refresh; if no item matches,
                // nothing is selected and the dialog still reports success.
                final Folder subFolderItem = (Folder)newContainer.findItem(newDisplayName);

                if(subFolderItem != null) {
                    subFolderItem.selectInTree(false);
                }
            } else {
                newFolder.selectInTree(false);
            }

            return true;
        } else {
            return false;
        }
    }


    /**
     * Constructor which creates the panels and initializes the controller.
     */
    protected FolderWizard(final SCDialogSupport dialogSupport, final FolderParent folderParent, final OutputParm<Folder> folderRef) {
        // The array length must match the five pages added below; adding a page means changing
        // this size.
        super(dialogSupport, new SCPageController[5]);

        int panIndex = 0;

        _folderParent                = folderParent;
        _folderRef                   = folderRef;
        _database                    = folderParent.getDatabaseTC().getDatabase();

        _pageControllers[panIndex++] = new NamePage(dialogSupport);
        _pageControllers[panIndex++] = new FolderTypePage(dialogSupport);
        _pageControllers[panIndex++] = _objectTypePage = new ObjectTypePage(dialogSupport);
        _pageControllers[panIndex++] = _contentsPage   = new ContentsPage(dialogSupport);
        // The stored indexes are what ObjectTypePage.onWizardNext() returns to jump between the
        // contents and expression pages, so they must be taken as the pages are placed.
        _contentsPageIndex           = panIndex;
        _pageControllers[panIndex++] = _expressionPage = new ExpressionPage(dialogSupport);
        _expressionPageIndex         = panIndex;
    }


    /**
     * Template method called by {@link com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController SQLAnyBaseWizardDialogController}
     * after the finish button is clicked. Creates and adds the new folder.
     */
    public boolean deploy() {

        Folder newFolder = null;

        try {
            // _objectKeys is null unless a plain folder holds non-folder objects, and
            // _expressionText is null unless the folder is smart; the pages' deploy() methods set
            // them before this runs.
            final UserFolder userFolder = new UserFolder(_name, _folderType, _objectType, _objectKeys, _expressionText);
            newFolder = Folder.newInstance(_folderParent.getContainer(), userFolder);
        } catch(final SAException sae) {
            // A failure while building the folder is reported and false is returned, which keeps
            // the dialog open and leaves _folderRef unset.
            Support.showSAException(getJDialog(), sae);
            return false;
        }

        newFolder.add();
        // showDialog() reads this value after render() returns true, so it must be set before
        // returning true.
        _folderRef.value = newFolder;

        return true;
    }


    /**
     * Releases any system resources and memory used by this dialog controller.
     */
    @Override
    public void releaseResources() {

        _folderParent   = null;
        _folderRef      = null;
        _database       = null;
        _name           = null;
        _folderType     = null;
        _objectType     = null;
        _objectKeys     = null;
        _expressionText = null;
        _objectTypePage = null;
        _contentsPage   = null;
        _expressionPage = null;
        // Fields are cleared before the base class releases the pages, so this controller holds no
        // references to the folder parent or the pages.
        super.releaseResources();
    }


    /**
     * The name of the folder.
     */
    protected class NamePage
    extends SQLAnyBaseWizardPageController
    implements DocumentListener {

        protected SQLAnyMultiLineLabel _introductionTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("FOLDER_WIZ_SENT_INTRODUCTION"));  //$NON-NLS-1$
        protected SQLAnyLabel          _nameTextLabel;
        protected SQLAnyTextField      _nameTextField;


        /**
         * Constructor which creates dialog panels and initializes the controller.
         */
        protected NamePage(final SCDialogSupport dialogSupport) {
            super(dialogSupport, ICON_FOLDER_WIZ, Support.getString("FOLDER_WIZ_WIZT_NAME"), Support.getString("FOLDER_WIZ_WIZD_NAME"));  //$NON-NLS-1$  //$NON-NLS-2$

            _panel.add(_introductionTextMultiLineLabel,                   0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _nameTextField = new SQLAnyTextField();
            _nameTextField.setPreferredWidth(550);

            _nameTextLabel = new SQLAnyLabel(Support.getString("FOLDER_WIZ_QUEM_NAME"));  //$NON-NLS-1$
            _nameTextLabel.setLabelFor(_nameTextField);
            _panel.add(_nameTextLabel,                                    0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,    GridBagConstraints.NONE,       SQLAnyPanelConstants.INSETS);
            _panel.add(_nameTextField,                                    0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(),                                  0, 3, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER,  GridBagConstraints.VERTICAL,   SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }


        /**
         * Attaches any listeners.
         */
        protected void _init() {
            _nameTextField.getDocument().addDocumentListener(this);
        }


        /**
         * Enables the proceed buttons only when a non-blank name has been entered.
         */
        @Override
        public void enableComponents() {
            // A name made only of blanks keeps Next and Finish disabled, and verify() never sees
            // an empty name.
            setProceedButtonsEnabled(!_nameTextField.getText().trim().isEmpty());
        }


        /**
         * Template method called by {@link com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController SQLAnyBaseWizardDialogController}
         * to verify the information entered into this page.  Rejects a name that is already used
         * by an item of the container, ignoring case.
         */
        public boolean verify() {

            // The name is trimmed before comparison and storage, so leading and trailing spaces
            // never make a duplicate name look new.
            final String name = _nameTextField.getText().trim();

            for(final Enumeration<?> e = _folderParent.getContainer().getItems(); e.hasMoreElements();) {
                final SQLAnyBaseItem item = (SQLAnyBaseItem)e.nextElement();

                // The comparison ignores case, so "Tables" and "tables" count as the same name
                // within the container.
                if(item.getDisplayName().equalsIgnoreCase(name)) {
                    Support.showError(getJDialog(), Support.getString("FOLDER_ERRM_NAME_EXISTS"));  //$NON-NLS-1$
                    // Focus goes back to the field so the user can correct the name at once; _name
                    // is left unchanged.
                    _nameTextField.requestFocusInWindow();
                    return false;
                }
            }

            _name = name;

            return true;
        }


        /**
         * Releases any system resources and memory used by this panel controller.
         */
        @Override
        public void releaseResources() {

            // The listener is removed before the base release, so no document events reach a page
            // that has been released.
            _nameTextField.getDocument().removeDocumentListener(this);
            super.releaseResources();
        }


        /**
         * Called when a change occurs somewhere in the document.
         */
        public void changedUpdate(final DocumentEvent e) {
            enableComponents();
        }


        /**
         * Called when text is inserted into the document.
         */
        public void insertUpdate(final DocumentEvent e) {
            enableComponents();
        }


        /**
         * Called when text is removed from the document.
         */
        public void removeUpdate(final DocumentEvent e) {
            enableComponents();
        }

    } // End inner class NamePage.


    /**
     * The type of the folder (plain or smart).
     */
    protected class FolderTypePage
    extends SQLAnyBaseWizardPageController
    implements ItemListener {

        protected SQLAnyLabel          _folderTypeTextLabel = new SQLAnyLabel(Support.getString("FOLDER_WIZ_QUES_FOLDER_TYPE"));  //$NON-NLS-1$
        protected SybRadioButton       _plainRadioButton;
        protected SQLAnyMultiLineLabel _plainTextMultiLineLabel;
        protected SybRadioButton       _smartRadioButton;
        protected SQLAnyMultiLineLabel _smartTextMultiLineLabel;


        /**
         * Constructor which creates panels and initializes the controller.
         */
        protected FolderTypePage(final SCDialogSupport dialogSupport) {
            super(dialogSupport, ICON_FOLDER_WIZ, Support.getString("FOLDER_WIZ_WIZT_FOLDER_TYPE"), MessageText.format(Support.getString("FOLDER_WIZ_WIZD_FOLDER_TYPE"), new Object[] {Folder.ObjectType.FOLDER.getLocalizedContentType()}));  //$NON-NLS-1$  //$NON-NLS-2$

            _panel.add(_folderTypeTextLabel,                                         0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,    GridBagConstraints.NONE,       SQLAnyPanelConstants.INSETS);
            _plainRadioButton       = new SybRadioButton(Support.getString("FOLDER_WIZ_RADB_FOLDER"));  //$NON-NLS-1$
            _plainTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("FOLDER_WIZ_SENT_FOLDER"));  //$NON-NLS-1$
            _panel.add(_plainRadioButton,                                            0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,    GridBagConstraints.NONE,       SQLAnyPanelConstants.INSETS);
            _panel.add(_plainTextMultiLineLabel,                                     0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);
            _smartRadioButton    = new SybRadioButton(Support.getString("FOLDER_WIZ_RADB_SMART_FOLDER"));  //$NON-NLS-1$
            _smartTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("FOLDER_WIZ_SENT_SMART_FOLDER"));  //$NON-NLS-1$
            _panel.add(_smartRadioButton,                                            0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,    GridBagConstraints.NONE,       SQLAnyPanelConstants.INSETS);
            _panel.add(_smartTextMultiLineLabel,                                     0, 4, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {_plainRadioButton, _smartRadioButton});
            _panel.add(Box.createGlue(),                                             0, 5, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER,  GridBagConstraints.VERTICAL,   SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }


        /**
         * Attaches any listeners.
         */
        protected void _init() {
            _plainRadioButton.addItemListener(this);
            _smartRadioButton.addItemListener(this);
        }


        /**
         * Template method called by {@link com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController SQLAnyBaseWizardDialogController}
         * to verify the information entered into this page.  Stores the chosen folder type.
         */
        public boolean verify() {
            // Exactly one radio button is ever selected, because the two are grouped, so any state
            // that is not plain is taken as smart.
            _folderType = _plainRadioButton.isSelected() ? Folder.FolderType.PLAIN : Folder.FolderType.SMART;
            return true;
        }


        /**
         * Releases any system resources and memory used by this panel controller.
         */
        @Override
        public void releaseResources() {

            // Both listeners are removed so a released page no longer marks the other pages for
            // refresh.
            _plainRadioButton.removeItemListener(this);
            _smartRadioButton.removeItemListener(this);
            super.releaseResources();
        }


        /**
         * Invoked when an item has been selected or deselected by the user.
         */
        public void itemStateChanged(final ItemEvent e) {
            // Force the other pages to recalculate themselves
            _objectTypePage.setRefresh();
            _contentsPage.setRefresh();
            _expressionPage.setRefresh();
        }

    } // End inner class FolderTypePage.


    /**
     * The object type of the folder.
     */
    protected class ObjectTypePage
    extends SQLAnyBaseWizardPageController
    implements ListSelectionListener, MouseListener {

        protected SQLAnyLabel                             _objectTypeTextLabel;
        protected SQLAnyList<SQLAnyIconTextUserData>      _objectTypeList  = new SQLAnyList<SQLAnyIconTextUserData>();

        protected SQLAnyLabel                             _finishTextLabel;


        /**
         * Constructor which creates panels and initializes the controller.
         */
        protected ObjectTypePage(final SCDialogSupport dialogSupport) {
            super(dialogSupport, ICON_FOLDER_WIZ, Support.getString("FOLDER_WIZ_WIZT_OBJECT_TYPE"), MessageText.format(Support.getString("FOLDER_WIZ_WIZD_OBJECT_TYPE"), new Object[] {Folder.ObjectType.FOLDER.getLocalizedContentType()}));  //$NON-NLS-1$  //$NON-NLS-2$

            // The list is populated in the refresh() method

            _objectTypeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // The height depends on the list's cell renderer, so it is taken after the list is
            // created and before the scroll pane is laid out.
            _objectTypeList.getScrollPane().setPreferredSize(new Dimension(300, _calculateHeight()));
            _objectTypeTextLabel = new SQLAnyLabel(Support.getString("FOLDER_WIZ_QUEM_OBJECT_TYPE"));  //$NON-NLS-1$
            _objectTypeTextLabel.setLabelFor(_objectTypeList);
            _panel.add(_objectTypeTextLabel,                    0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,   GridBagConstraints.NONE,       SQLAnyPanelConstants.INSETS);
            _panel.add(_objectTypeList.getScrollPane(),         0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,   GridBagConstraints.BOTH,       SQLAnyPanelConstants.INSETS);
            _finishTextLabel = new SQLAnyLabel(Support.getString("FOLDER_WIZ_SENT_FINISH"));  //$NON-NLS-1$
            _panel.add(_finishTextLabel,                        0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,   GridBagConstraints.NONE,       SQLAnyPanelConstants.INSETS_WIZARD_FINISH);

            // Reserves room for the finish label whether or not it is visible, so that showing
            // or hiding it does not change the layout.
            _panel.add(Box.createRigidArea(new Dimension(1, _finishTextLabel.getPreferredSize().height)),
                                                                0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,   GridBagConstraints.NONE,       SQLAnyPanelConstants.INSETS_WIZARD_FINISH);

            _init();
        }


        /**
         * Calculates the required height of the list panel.
         */
        protected int _calculateHeight() {

            // One row per object type, plus one extra row.

            final int maxImageCount = Folder.ObjectType.values().length + 1;

            // The row height is taken from a rendered sample item; all rows are assumed to have
            // the same height.

            final Component rendererComponent = _objectTypeList.getCellRenderer()
                                                               .getListCellRendererComponent(_objectTypeList, new SQLAnyIconTextUserData(SAUtils.getIcon(Folder.ObjectType.FOLDER.getImageName()), " ", null), 0, false, false);  //$NON-NLS-1$

            // Both the scroll pane insets and its border insets are added, so the rows are not
            // clipped by the frame. For example, 9 rows at 20 pixels with 1-pixel insets on each
            // side give 180 + 2 + 2 = 184.
            final Insets scrollPaneInsets = _objectTypeList.getScrollPane().getInsets();
            final Insets scrollPaneBorderInsets = _objectTypeList.getScrollPane().getBorder().getBorderInsets(_objectTypeList);
            return (maxImageCount * rendererComponent.getPreferredSize().height) + scrollPaneInsets.top + scrollPaneInsets.bottom + scrollPaneBorderInsets.top + scrollPaneBorderInsets.bottom;
        }


        /**
         * Attaches any listeners.
         */
        protected void _init() {
            _objectTypeList.addListSelectionListener(this);
            _objectTypeList.addMouseListener(this);
        }


        /**
         * Fills the list with the object types supported by the database.  Smart folders cannot
         * contain folders.
         */
        public void refresh() {

            // Clearing first keeps a second refresh, after the folder type or database changes,
            // from adding duplicate entries.
            _objectTypeList.clear();

            for(final Folder.ObjectType objectType : Folder.ObjectType.values()) {
                // A FOLDER entry is offered only when the folder being created is plain; smart
                // folders never list it.
                if(objectType != Folder.ObjectType.FOLDER || _folderType != Folder.FolderType.SMART) {
                    // Object types the current database does not support are left out, so the list
                    // can be shorter than the enum.
                    if(objectType.isSupported(_database)) {
                        _objectTypeList.addItem(new SQLAnyIconTextUserData(SAUtils.getIcon(objectType.getImageName()), objectType.getLocalizedContentType(), objectType));
                    }
                }
            }
        }


        /**
         * Shows the finish label and allows finishing when the folder object type is selected,
         * and enables the proceed buttons only when a type is selected.
         */
        @Override
        public void enableComponents() {

            final int  index      = _objectTypeList.getSelectedIndex();
            // An index of -1 means nothing is selected; it is checked first so getUserDataAt is
            // never called with it.
            final boolean isFolder = (index != -1) && (_objectTypeList.getUserDataAt(index) == Folder.ObjectType.FOLDER);

            _finishTextLabel.setVisible(isFolder);
            // Folder-type contents need no further pages, so this mask lets the wizard finish from
            // here; any other type keeps the mask that only moves on to a later page.
            setProceedButtonMask(isFolder ? 16777280 : 32);
            setProceedButtonsEnabled(!_objectTypeList.isSelectionEmpty());
        }


        /**
         * Template method called by {@link com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController SQLAnyBaseWizardDialogController}
         * to verify the information entered into this page.  Stores the selected object type.
         */
        public boolean verify() {
            // The proceed buttons stay disabled until a row is selected, so the selected index is
            // never -1 here.
            _objectType = (Folder.ObjectType)_objectTypeList.getUserDataAt(_objectTypeList.getSelectedIndex());
            return true;
        }


        /**
         * Template method called when the user clicks on the next button.  Goes to the contents
         * page for plain folders and to the expression page for smart folders.
         */
        @Override
        public int onWizardNext() {

            // A -1 from the base class means the page refused to advance, and that result is
            // passed on unchanged, before any page is chosen by folder type.
            if(super.onWizardNext() == -1) {
                return -1;
            }

            // _folderType is set by FolderTypePage.verify(), which always runs before this page is
            // reached, so it is non-null here.
            switch(_folderType) {
                case PLAIN:
                    return _contentsPageIndex;
                case SMART:
                    return _expressionPageIndex;
                default:
                    // A new FolderType constant must be given a target page here; otherwise Next
                    // fails with this error.
                    throw new AssertionError("Unexpected folder type: " + _folderType);
            }
        }


        /**
         * Releases any system resources and memory used by this panel controller.
         */
        @Override
        public void releaseResources() {

            _objectTypeList.removeListSelectionListener(this);
            _objectTypeList.removeMouseListener(this);
            super.releaseResources();
        }


        /**
         * Called whenever the value of the selection changes.
         */
        public void valueChanged(final ListSelectionEvent e) {
            // Force other pages to recalculate themselves
            _contentsPage.setRefresh();
            _expressionPage.setRefresh();
            enableComponents();
        }


        /**
         * Called when user clicks on the object type list.  Double-clicking moves to the next
         * page.
         */
        public void mouseClicked(final MouseEvent me) {
            // Any click count above one counts as a double-click and moves on, the same as
            // pressing Next.
            if(me.getClickCount() > 1) {
                goToNextPage();
            }
        }


        /**
         * Called when the mouse enters the object type list.
         */
        public void mouseEntered(final MouseEvent me) {
        }


        /**
         * Called when the mouse leaves the object type list.
         */
        public void mouseExited(final MouseEvent me) {
        }


        /**
         * Called when user presses the mouse down inside the object type list.
         */
        public void mousePressed(final MouseEvent me) {
        }


        /**
         * Called when user releases the mouse inside the object type list.
         */
        public void mouseReleased(final MouseEvent me) {
        }

    } // End inner class ObjectTypePage.


    /**
     * Populates the folder edit panel.
     */
    protected class ContentsPage
    extends SQLAnyBaseWizardPageController {

        protected FolderEditor _folderEditor = new FolderEditor();
        protected SQLAnyLabel  _finishTextLabel;


        /**
         * Constructor which creates panels and initializes the controller.
         */
        protected ContentsPage(final SCDialogSupport dialogSupport) {
            super(dialogSupport, ICON_FOLDER_WIZ, Support.getString("FOLDER_WIZ_WIZT_CONTENTS"), Support.getString("FOLDER_WIZ_WIZD_CONTENTS"), 16777280);  //$NON-NLS-1$  //$NON-NLS-2$

            _panel.add(_folderEditor,                                                         0, 0, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,   GridBagConstraints.BOTH,       SQLAnyPanelConstants.INSETS_NONE);
            _finishTextLabel = new SQLAnyLabel(Support.getString("FOLDER_WIZ_SENT_FINISH"));  //$NON-NLS-1$
            _panel.add(_finishTextLabel,                                                      0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,   GridBagConstraints.NONE,       SQLAnyPanelConstants.INSETS_WIZARD_FINISH);
        }


        /**
         * Populates the folder editor for plain folders that do not contain folders.
         */
        public void refresh() {

            // The same test is used in deploy(); both must change together, or the editor's keys
            // would be read without it being filled.
            if((_folderType == Folder.FolderType.PLAIN) && (_objectType != Folder.ObjectType.FOLDER)) {
                _folderEditor.populate(_database, _objectType);
            }
        }


        /**
         * Template method called after the finish button is clicked.  Stores the chosen folder
         * contents, if any.
         */
        @Override
        public boolean deploy() {

            // Every other case, smart folders and folders of folders, stores null keys, so
            // UserFolder always receives null rather than stale contents from an earlier pass.
            if((_folderType == Folder.FolderType.PLAIN) && (_objectType != Folder.ObjectType.FOLDER)) {
                _objectKeys = _folderEditor.getObjectKeys();
                return true;
            } else {
                _objectKeys = null;
                return true;
            }
        }


        /**
         * Template method called when the dialog is initialized.
         */
        @Override
        public void onInitDialog() {
            super.onInitDialog();
            // The editor's parent window can only be set once the dialog exists, so this waits for
            // dialog initialization rather than the constructor.
            _folderEditor.setParentWindow(getJDialog());
        }


        /**
         * Releases any system resources and memory used by this panel controller.
         */
        @Override
        public void releaseResources() {

            // The editor is destroyed before the base release; the wizard keeps no other reference
            // to it.
            _folderEditor.destroy();
            super.releaseResources();
        }

    } // End inner class ContentsPage.


    /**
     * Populates the smart folder edit panel.
     */
    protected class ExpressionPage
    extends SQLAnyBaseWizardPageController {

        protected SmartFolderEditor _smartFolderEditor = new SmartFolderEditor();
        protected SQLAnyLabel       _finishTextLabel;


        /**
         * Constructor which creates panels and initializes the controller.
         */
        protected ExpressionPage(final SCDialogSupport dialogSupport) {
            super(dialogSupport, ICON_FOLDER_WIZ, Support.getString("FOLDER_WIZ_WIZT_EXPRESSION"), Support.getString("FOLDER_WIZ_WIZD_EXPRESSION"), 16777280);  //$NON-NLS-1$  //$NON-NLS-2$

            _panel.add(_smartFolderEditor,                                                    0, 0, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,   GridBagConstraints.BOTH,       SQLAnyPanelConstants.INSETS_NONE);
            _finishTextLabel = new SQLAnyLabel(Support.getString("FOLDER_WIZ_SENT_FINISH"));  //$NON-NLS-1$
            _panel.add(_finishTextLabel,                                                      0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,   GridBagConstraints.NONE,       SQLAnyPanelConstants.INSETS);
        }


        /**
         * Populates the smart folder editor for smart folders.
         */
        public void refresh() {
            // On a plain-folder path this page is skipped, so the editor is only filled for smart
            // folders.
            if(_folderType != Folder.FolderType.SMART) {
                return;
            }

            _smartFolderEditor.populate(_database, _objectType);
        }


        /**
         * Template method called by {@link com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController SQLAnyBaseWizardDialogController}
         * to verify the information entered into this page.  Only smart folders are checked.
         */
        public boolean verify() {
            // Only a smart folder has an expression to check; plain folders pass this page without
            // a check.
            if(_folderType != Folder.FolderType.SMART) {
                return true;
            } else if(!_smartFolderEditor.verify(getJDialog())) {
                return false;
            } else {
                return true;
            }
        }


        /**
         * Template method called after the finish button is clicked.  Stores the smart folder
         * expression, if any.
         */
        @Override
        public boolean deploy() {
            // The expression is cleared for plain folders, so a value typed on an earlier
            // smart-folder pass is not saved.
            if(_folderType != Folder.FolderType.SMART) {
                _expressionText = null;
                return true;
            } else {
                _expressionText = _smartFolderEditor.getExpressionText();
                return true;
            }
        }


        /**
         * Template method called when the dialog is initialized.
         */
        @Override
        public void onInitDialog() {
            super.onInitDialog();
            // As with the contents page, the parent window is set only after the dialog has been
            // created.
            _smartFolderEditor.setParentWindow(getJDialog());
        }


        /**
         * Releases any system resources and memory used by this panel controller.
         */
        @Override
        public void releaseResources() {

            _smartFolderEditor.destroy();
            super.releaseResources();
        }

    } // End inner class ExpressionPage.

}
