/*
 * Puts the currently selected database items into a new plain user folder whose name and location
 * the user picks in a modal dialog. showDialog loads the user folder definitions, flattens them
 * into sorted FolderPath candidates, works out which candidate holds the first selected item, and
 * hands all of it to the constructor. The inner DialogPage lists a root entry followed by the
 * candidates and enables OK only while a name is typed and a row is selected. Its deploy checks
 * the name, walks the tree down to the chosen container, then creates and selects the folder
 * holding the items' key strings.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogController;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyList;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import welredex.sa.SAException;
import welredex.sa.SAUtils;
import welredex.sa.plugin.DatabaseTC;
import welredex.sa.plugin.Folder;
import welredex.sa.plugin.Folder.FolderPath;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.folders.FolderParent;
import welredex.sa.plugin.folders.UserFolder;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FolderNewFromSelectionDialog extends SQLAnyBaseDialogController
{
    //
    // Members
    //

    protected DatabaseTC _databaseTC;
    protected Folder.ObjectType _objectType;
    /**
     * The selected items; deploy reads them as SQLAnyBaseItem and stores their semantic objects'
     * key strings in the new folder.
     */
    protected List _items;
    /**
     * Sorted candidate locations built by showDialog; their iteration order is the list order
     * after the root row.
     */
    protected Set<FolderPath> _candidates;
    /**
     * The candidate containing the first item, or null when none matched, in which case the root
     * row is preselected.
     */
    protected FolderPath _defaultCandidate;

    //
    // Constructor(s)
    //

    protected FolderNewFromSelectionDialog(SCDialogSupport dialogSupport, DatabaseTC databaseTC, Folder.ObjectType objectType, List items, Set<FolderPath> candidates, FolderPath defaultCandidate)
    {
        // One-slot page array; the slot is filled with the DialogPage once the fields are set.
        super(dialogSupport, new SCPageController[1]);

        // Fields must be assigned before the page is built, because the DialogPage constructor
        // runs _init, which reads _databaseTC, _candidates and _defaultCandidate.
        _databaseTC = databaseTC;
        _objectType = objectType;
        _items = items;
        _candidates = candidates;
        _defaultCandidate = defaultCandidate;

        //
        // Creating the page controller
        //

        ((Object[])_pageControllers)[0] = new DialogPage(dialogSupport);
    }

    //
    // FolderNewFromSelectionDialog methods
    //

    public static boolean showDialog(Window dialogParent, DatabaseTC databaseTC, Folder.ObjectType objectType, List items)
    {
        //
        // Candidates for the selection
        //

        Set userFolders = UserFolder.loadFolderDefinitions(databaseTC.getProfile(), true);
        // Shared path stack for the recursion in _addCandidates; it starts empty and is empty
        // again when the walk ends.
        List<String> scratchStrings = new ArrayList<>();
        // A TreeSet keeps the candidates in FolderPath's natural order and drops equal paths.
        Set<FolderPath> folderPaths = new TreeSet<>();
        // Only the first item decides the default location; an empty items list would make get(0)
        // throw.
        SQLAnyBaseItem item0 = (SQLAnyBaseItem)items.get(0);
        FolderPath defaultItem = null;

        //
        // Creating the candidate strings for the folders
        //

        _addCandidates(userFolders, scratchStrings, folderPaths);

        //
        // Computing which folder is being used by 'items'
        //

        SQLAnyBaseContainer container;
        SQLAnyBaseDetailsContainer detailsParent;

        // Falls back from the item's parent to its details parent's parent, and finally to the
        // database TC when neither exists.
        if ((container = item0.getParent()) == null && ((detailsParent = item0.getDetailsParent()) == null || (container = detailsParent.getParent()) == null))
            container = databaseTC;

        // Climbs parents until the nearest FolderParent, which is the folder (or the database TC)
        // holding the item.
        while (!(container instanceof FolderParent))
            container = container.getParent();

        // When the item sits directly under the database TC, defaultItem stays null.
        if (container != databaseTC)
        {
            //
            // First three elements are hidden from the user
            //

            List<String> folderNameElements = container.getFullDisplayNameAsStringList();

            // The remaining elements are the folder names, e.g. display list [a, b, c, X, Y]
            // becomes [X, Y] and is compared with each path's components.
            folderNameElements = folderNameElements.subList(3, folderNameElements.size());

            for (FolderPath folderPath : folderPaths)
            {
                // The first exact match wins; no match leaves defaultItem null.
                if (folderPath.getComponents().equals(folderNameElements))
                {
                    defaultItem = folderPath;
                    break;
                }
            }
        }

        //
        // Creating the dialog
        //

        SCDialogSupport dialogSupport = Support.createDialogSupport(dialogParent);
        SCDialogController dialogController = new FolderNewFromSelectionDialog(dialogSupport, databaseTC, objectType, items, folderPaths, defaultItem);

        dialogSupport.setDialogController(dialogController);

        dialogSupport.setTitle(Support.getString("FOLDER_NEW_FROM_SELECTION_DLG_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);

        return dialogSupport.render();
    }

    /**
     * Depth-first walk: push the folder's name, record the path if it is a plain folder of FOLDER
     * type, recurse into its subfolders with the same stack, then pop. For A containing B, both
     * qualifying, this records [A] and then [A, B]; subfolders of non-qualifying folders are still
     * visited.
     */
    protected static void _addCandidates(Set<UserFolder> userFolders, List<String> scratchStrings, Set<FolderPath> folderPaths)
    {
        for (UserFolder userFolder : userFolders)
        {
            scratchStrings.add(userFolder.getName());

            if (userFolder.isPlain() && (userFolder.getObjectType() == Folder.ObjectType.FOLDER))
                folderPaths.add(new FolderPath(scratchStrings));

            _addCandidates(userFolder.getSubFolders(), scratchStrings, folderPaths);
            // Popping restores the stack for the next sibling; without it siblings would be
            // recorded as nested under each other.
            scratchStrings.remove(scratchStrings.size() - 1);
        }
    }

    // SCDialogController methods

    public void releaseResources()
    {
        // Drops the references so the dialog holds no database objects after it closes.
        _databaseTC = null;
        _objectType = null;
        _items = null;
        _candidates = null;
        _defaultCandidate = null;

        //
        // Release resources of SQLAnyBaseDialogController
        //

        super.releaseResources();
    }

	/**
	 * The single page; it listens to name edits and list selection to update the OK button, and to
	 * double clicks to finish directly.
	 */
	protected class DialogPage extends SQLAnyBasePageController implements DocumentListener, ListSelectionListener, MouseListener
	{
        //
        // Members
        //

        protected SQLAnyLabel _folderNameTextLabel;
        protected SQLAnyTextField _folderNameTextField;
        protected SQLAnyLabel _foldersTextLabel;
        protected SQLAnyList<SQLAnyIconTextUserData> _foldersList;

        //
        // Constructor(s)
        //

        protected DialogPage(SCDialogSupport dialogSupport)
		{
			super(dialogSupport);

	        //
            // Folder name
            //

            _folderNameTextField = new SQLAnyTextField();
            _folderNameTextField.setPreferredWidth(300);
            _folderNameTextLabel = new SQLAnyLabel(Support.getString("FOLDER_NEW_FROM_SELECTION_DLG_QUEM_NAME"));
            _folderNameTextLabel.setLabelFor(_folderNameTextField);
            // Rows 0 and 1 hold the name label and field, rows 2 and 3 the location label and
            // list; only the list and the glue below it take extra height.
            _panel.add(_folderNameTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_folderNameTextField, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            //
            // Folder location
            //

            _foldersList = new SQLAnyList();
            _foldersList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _foldersList.getScrollPane().setPreferredSize(new Dimension(350, 200));
            _foldersTextLabel = new SQLAnyLabel(Support.getString("FOLDER_NEW_FROM_SELECTION_DLG_QUEM_LOCATION"));
            _foldersTextLabel.setLabelFor(_foldersList);
            _panel.add(_foldersTextLabel, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_foldersList.getScrollPane(), 0, 3, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            _panel.add(Box.createGlue(), 0, 4, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);

			//
			// Filling the list
			//

			_init();
		}

	    //
	    // Operations for the page's lists
	    //

	    protected void _init()
        {
            ImageIcon folderImage = SAUtils.getIcon(Folder.ObjectType.FOLDER.getImageName());

            //
            // First item is the root of the database
            //

            _foldersList.addItem(new SQLAnyIconTextUserData(_databaseTC.getContextIcon(), "/", null));

            //
            // Folder candidates
            //

            for (FolderPath folderPath : _candidates)
                _foldersList.addItem(new SQLAnyIconTextUserData(folderImage, folderPath.toString(), folderPath));

            // The search starts at index 1 because row 0 is the root with null user data. If no
            // row matches, nothing is selected and OK stays disabled until the user picks one.
            if (_defaultCandidate != null)
            {
                int itemCount = _foldersList.getItemCount();

                for (int i = 1; i < itemCount; i++)
                {
                    if (_foldersList.getUserDataAt(i).equals(_defaultCandidate))
                    {
                        _foldersList.selectItem(i);
                        break;
                    }
                }
            }
            else _foldersList.selectItem(0);

            // Listeners are attached only after the list is filled and preselected, so those setup
            // steps trigger no enableComponents calls.
            _folderNameTextField.getDocument().addDocumentListener(this);
            _foldersList.addListSelectionListener(this);
            _foldersList.addMouseListener(this);
        }

        public void enableComponents()
        {
            // E.g. a name of only spaces trims to empty and keeps OK disabled.
            setOkButtonEnabled(!_folderNameTextField.getText().trim().isEmpty() && !_foldersList.isSelectionEmpty());
        }

        public boolean deploy()
        {
            String folderName = _folderNameTextField.getText().trim();
            // Null here means the root row was chosen.
            FolderPath folderPath = (FolderPath)_foldersList.getUserDataAt(_foldersList.getSelectedIndex());

            //
            // Checking if the folder name is already used by an item of the database
            //

            for (Enumeration E = _databaseTC.getItems(); E.hasMoreElements();)
            {
                // Case-insensitive check against every item the database TC enumerates, whichever
                // location was chosen; a clash shows an error and keeps the dialog open.
                if (((SQLAnyBaseItem)E.nextElement()).getDisplayName().equalsIgnoreCase(folderName))
                {
                    Support.showError(getJDialog(), Support.getString("FOLDER_ERRM_NAME_EXISTS"));
                    _folderNameTextField.requestFocusInWindow();
                    return false;
                }
            }

            //
            // Creating the list of item key strings
            //

            Set keyStrings = new HashSet<>();

            // The HashSet collapses duplicate key strings.
            for (SQLAnyBaseItem item : (List<SQLAnyBaseItem>)_items)
                keyStrings.add(item.getSemanticObject().getKeyString());

            //
            // Finding the container where the folder will go
            //

            Folder folder;
            SQLAnyBaseContainer parent;

            // The loop below runs once (it ends with break) and walks the components from the
            // database TC down, e.g. [X, Y] goes databaseTC, X, Y.
            if (folderPath == null)
                parent = _databaseTC;

            else for (parent = _databaseTC; folderPath != null;)
            {
                List<String> folderPathComponents = folderPath.getComponents();

                for (String folderPathComponent : folderPathComponents)
                {
                    SQLAnyBaseContainer container;

                    // The container is expanded before findItem so its children can be searched.
                    parent.expand();
                    container = (SQLAnyBaseContainer)parent.findItem(folderPathComponent);
                    if (container != null)
                    {
                        parent = container;
                        continue;
                    }

                    // A missing component stops the deploy and keeps the dialog open.
                    Support.showError(getJDialog(), Support.getString("FOLDER_ERRM_FOLDER_NOT_FOUND"));
                    return false;
                }

                break;
            }

            parent.selectInTree(false);

            //
            // Creating the folder
            //

            try
            {
                // The new folder is PLAIN, of the dialog's object type, and lists the selected
                // items by key string.
                folder = Folder.newInstance(parent, new UserFolder(folderName, Folder.FolderType.PLAIN, _objectType, keyStrings, null));
            }
            catch (SAException ex)
            {
                Support.showSAException(getJDialog(), ex);
                return false;
            }

            folder.add();

            //
            // When the folder goes into the database TC it is looked up again after refreshing
            //

            if (parent == _databaseTC)
            {
                String itemName = folder.getDisplayName();

                _databaseTC.refresh();
                if ((folder = (Folder)_databaseTC.findItem(itemName)) != null)
                    folder.selectInTree(false);

            }
            else folder.selectInTree(false);

            // True lets the dialog close.
            return true;
        }

        public void showHelp()
        {
            Support.showHelpIndex("HELP_SA_FOLDER_NEW_FROM_SELECTION_DLG", _dialogSupport);
        }

        //
        // SCPageController
        //

        public void releaseResources()
        {
            _folderNameTextField.getDocument().removeDocumentListener(this);
            _foldersList.removeListSelectionListener(this);
            _foldersList.removeMouseListener(this);

            //
            // Release resources of SQLAnyBasePageController
            //

            super.releaseResources();
        }

		//
		// DocumentListener methods
		//

        public void changedUpdate(DocumentEvent event)
        {
            enableComponents();
        }

        public void insertUpdate(DocumentEvent event)
        {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent event)
        {
            enableComponents();
        }

        //
        // ListSelectionListener methods
        //

        public void valueChanged(ListSelectionEvent event)
        {
            enableComponents();
        }

        //
        // MouseListener methods
        //

        public void mouseClicked(MouseEvent event)
        {
            // A double click finishes the dialog under the same condition that enables OK; if
            // deploy fails the dialog stays open.
            if (event.getClickCount() > 1)
            {
                if (!_folderNameTextField.getText().trim().isEmpty() && !_foldersList.isSelectionEmpty())
                {
                    if (deploy())
                    {
                        _dialogSupport.closeDialog(true);
                        _dialogSupport.releaseResources();
                    }
                }
            }
        }

        /**
         * The remaining MouseListener callbacks are required by the interface and do nothing.
         */
        public void mouseEntered(MouseEvent event)
        {
        }

        public void mouseExited(MouseEvent event)
        {
        }

        public void mousePressed(MouseEvent event)
        {
        }

        public void mouseReleased(MouseEvent event)
        {
        }
    }
}
