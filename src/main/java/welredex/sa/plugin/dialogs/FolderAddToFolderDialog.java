/*
 * Builds a modal dialog in which the user picks one plain user folder, of the same object type as
 * the selected items, and adds those items to it. showDialog collects candidate folder paths by
 * walking the saved folder definitions depth-first through _addCandidates, leaving out the folder
 * the items already sit in. If no candidate is found, it offers to create a new folder from the
 * selection instead. DialogPage lists the candidates in sorted order and enables OK only while a
 * row is selected. deploy follows the chosen path down the tree from the database node, adds each
 * item's semantic object to the folder it reaches and selects the items that were added.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyList;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;

import welredex.sa.SAUtils;
import welredex.sa.plugin.DatabaseTC;
import welredex.sa.plugin.Folder;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.folders.UserFolder;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FolderAddToFolderDialog extends SQLAnyBaseDialogController {

    // member variables
    protected DatabaseTC _databaseTC;
    protected Folder.ObjectType _objectType;
    protected List _items;
    protected Set<Folder.FolderPath> _candidates;

    public static boolean showDialog(Window parent, DatabaseTC databaseTC, Folder.ObjectType objectType, List items) {
        Set userFolderList = UserFolder.loadFolderDefinitions(databaseTC.getProfile(), true);
        // The items list must be non-empty, and the parent of the first item stands for the whole
        // selection.
        SQLAnyBaseItem baseItem0 = (SQLAnyBaseItem) items.get(0);
        SQLAnyBaseContainer baseContainer0 = baseItem0.getParent();
        boolean hasUserFolderParent = baseContainer0 instanceof Folder &&  ((Folder) baseContainer0).isPlainUserFolder();

        // Shared path stack for the recursive walk: _addCandidates pushes a folder name before
        // testing it and pops it afterwards, so it starts empty.
        List fullName = new ArrayList();
        // TreeSet keeps the candidates sorted by FolderPath's ordering and drops duplicate paths,
        // so the list shows each path once and in order.
        Set<Folder.FolderPath> newCandidates = new TreeSet<Folder.FolderPath>();

        List fullName0 = null;

        if (hasUserFolderParent) {
            fullName0 = baseContainer0.getFullDisplayNameAsStringList();
            // Drops the first three display-name components so that the current folder can be
            // compared with paths built from folder names alone; for example, [a, b, c, F1, F2]
            // becomes [F1, F2].
            fullName0 = fullName0.subList(3, fullName0.size());
        }

        _addCandidates(userFolderList, objectType, fullName, fullName0, newCandidates);

        // Two cases lead here: no plain folder of this type exists at all, or the only one is the
        // current parent, which fullName0 excluded. The message is chosen to match the case.
        if (newCandidates.isEmpty()) {
            String errm;
            if (fullName0 != null)
                errm = Support.getString("FOLDER_ADD_TO_FOLDER_DLG_QUES_CREATE_NO_OTHERS_OF_TYPE");
            else
                errm = Support.getString("FOLDER_ADD_TO_FOLDER_DLG_QUES_CREATE_NONE_OF_TYPE");
            if (Support.showQuestionYesNo(parent, errm) == JOptionPane.YES_OPTION)
                FolderNewFromSelectionDialog.showDialog(parent, databaseTC, objectType, items);
            // Returns false whether or not the user chose to create a new folder.
            return false;
        }

        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        FolderAddToFolderDialog controller = new FolderAddToFolderDialog(dialogSupport, databaseTC, objectType, items, newCandidates);
        dialogSupport.setDialogController(controller);
        dialogSupport.setTitle(Support.getString("FOLDER_ADD_TO_FOLDER_DLG_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);

        return dialogSupport.render();
    }

    /**
     * For every folder at this level, this appends its name to fullName and adds the path when the
     * folder is plain, has the requested type and is not fullName0. It then recurses into the
     * subfolders and removes the name again. Subfolders are visited even when their parent does
     * not qualify. Example: with plain type-T folders A containing B, and fullName0 = [A], only
     * [A, B] is added.
     */
    protected static void _addCandidates(Set<UserFolder> userFolderList,
                                         Folder.ObjectType objectType,
                                         List<String> fullName,
                                         List<String> fullName0,
                                         Set<Folder.FolderPath> newCandidates) {

        Iterator it = userFolderList.iterator();

        while (it.hasNext()) {
            UserFolder userFolder = (UserFolder) it.next();
            fullName.add(userFolder.getName());

            if (userFolder.isPlain() && userFolder.getObjectType() == objectType)
                if (fullName0 == null || !fullName.equals(fullName0))
                    newCandidates.add(new Folder.FolderPath(fullName));

            _addCandidates(userFolder.getSubFolders(), objectType, fullName, fullName0, newCandidates);
            // Pops the name pushed above, so the next sibling's path starts from the same prefix;
            // without it, names from earlier siblings would pile up.
            fullName.remove(fullName.size() - 1);
        }
    }

    // Constructor
    protected FolderAddToFolderDialog(SCDialogSupport dialogSupport,
                                      DatabaseTC databaseTC,
                                      Folder.ObjectType objectType,
                                      List items,
                                      Set<Folder.FolderPath> newCandidates) {

        // The dialog has a single page.
        super(dialogSupport, new SCPageController[1]);

        _databaseTC = databaseTC;
        _objectType = objectType;
        _items = items;
        _candidates = newCandidates;

        // The page is built after the fields are set, because DialogPage's constructor calls
        // _init, which reads _objectType and _candidates.
        _pageControllers[0] = new DialogPage(dialogSupport);
    }

    // Override the defined method as defined in SCDialogController
    public void releaseResources() {
        _databaseTC = null;
        _objectType = null;
        _items = null;
        _candidates = null;

        super.releaseResources();
    }

    protected class DialogPage extends SQLAnyBasePageController implements ListSelectionListener, MouseListener {

        // member variables
        protected SQLAnyLabel _foldersTextLabel;
        protected SQLAnyList<SQLAnyIconTextUserData> _foldersList = new SQLAnyList<SQLAnyIconTextUserData>();

        // Constructor
        protected DialogPage(SCDialogSupport dialogSupport) {
            super(dialogSupport);

            // Single selection, because deploy reads exactly one selected index.
            _foldersList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _foldersList.getScrollPane().setPreferredSize(new Dimension(350, 200));

            _foldersTextLabel = new SQLAnyLabel(Support.getString("FOLDER_ADD_TO_FOLDER_DLG_QUEM_WHICH_FOLDER"));
            _foldersTextLabel.setLabelFor(_foldersList);
            _panel.add(_foldersTextLabel, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_foldersList.getScrollPane(), 0, 1, 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(), 0, 2, 0, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }

        // methods
        protected void _init() {
            // Every row uses the same icon, the one for the dialog's object type.
            ImageIcon icon = SAUtils.getIcon(_objectType.getImageName());
            Iterator it = _candidates.iterator();
            while (it.hasNext()) {
                Folder.FolderPath folderPath = (Folder.FolderPath) it.next();
                // The FolderPath is stored as the row's user data so that deploy can get the path
                // back from the selected index.
                SQLAnyIconTextUserData data = new SQLAnyIconTextUserData(icon, folderPath.toString(), folderPath);
                _foldersList.addItem(data);
            }

            _foldersList.addListSelectionListener(this);
            _foldersList.addMouseListener(this);
        }

        // Override the defined method (see return type) as defined in SCPageController
        public void enableComponents() {
            // OK stays disabled while nothing is selected, which keeps getSelectedIndex in deploy
            // from seeing an empty selection.
            setOkButtonEnabled(!_foldersList.isSelectionEmpty());
        }

        // Override the defined method (see return type) as defined in SCPageController
        public boolean deploy() {
            Folder.FolderPath folderPath = (Folder.FolderPath) _foldersList.getUserDataAt(_foldersList.getSelectedIndex());
            // Each component of the path moves baseContainer one level down, starting from the
            // database node.
            SQLAnyBaseContainer baseContainer = _databaseTC;

            List folderPathStrings = new ArrayList();

            Iterator it = folderPath.getComponents().iterator();
            while (it.hasNext()) {
                String componentName = (String) it.next();
                baseContainer.expand();
                // If a component is missing from the tree, an error is shown and deploy returns
                // false before any item is added.
                if ((baseContainer = (SQLAnyBaseContainer) baseContainer.findItem(componentName)) == null) {
                    Support.showError(getJDialog(), Support.getString("FOLDER_ERRM_FOLDER_NOT_FOUND"));
                    return false;
                }
            }

            // Every candidate path has at least one component, because _addCandidates pushes a
            // name before adding a path, so this cast applies to a container that was found, never
            // to _databaseTC itself.
            Folder folder = (Folder) baseContainer;
            folder.selectInTree(false);

            it = _items.iterator();
            while (it.hasNext()) {
                SQLAnyBaseItem baseItem = (SQLAnyBaseItem) it.next();
                baseItem = folder.addObject(baseItem.getSemanticObject());
                // Items for which addObject returns null are left out, so only the items that were
                // added get selected afterwards.
                if (baseItem != null)
                    folderPathStrings.add(baseItem);
            }

            folder.selectItems((SQLAnyBaseItem[]) folderPathStrings.toArray(new SQLAnyBaseItem[folderPathStrings.size()]));

            return true;
        }

        public void showHelp() {
            Support.showHelpIndex("HELP_SA_FOLDER_ADD_TO_FOLDER_DLG", _dialogSupport);
        }

        public void releaseResources() {
            _foldersList.removeListSelectionListener(this);
            _foldersList.removeMouseListener(this);

            super.releaseResources();
        }

        public void valueChanged(ListSelectionEvent e) {
            enableComponents();
        }

        public void mouseClicked(MouseEvent e) {
            // A double-click with a row selected runs deploy and then closes the dialog as
            // accepted and releases its resources.
            if (e.getClickCount() > 1) {
                if (!_foldersList.isSelectionEmpty()) {
                    deploy();
                    _dialogSupport.closeDialog(true);
                    _dialogSupport.releaseResources();
                }
            }
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

    }

}
