/*
 * Lets the user pick which tables of a database to work with, using an available list, Add and
 * Remove buttons and a selected list, and remembers the choice in the profile. showDialog builds
 * the dialog controller, whose single page loads every table from the database, fills the
 * available list and preselects either the previously saved tables or, with no saved choice, all
 * of them. Buttons, the Insert and Delete keys and double-clicks all go through _addColumns and
 * _removeColumns, which mute the list listeners while editing and then refresh the button states
 * once. On OK, deploy writes the selected list back to the profile under a key built from the
 * database name.
 */
package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextData;
import com.sybase.sqlanywhere.util.SQLAnyList;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;
import com.sybase.util.SybMultiLineLabel;

import welredex.ultralite.Database;
import welredex.ultralite.ERDiagramTable;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ChooseTablesDialog extends SQLAnyBaseDialogController
{
    /**
     * Returns false without showing anything when building the page throws SQLAnyException, since
     * the error has already been shown to the user; otherwise returns whatever render reports for
     * the modal dialog.
     */
    static boolean showDialog(Window parentWindow, Database db)
    {
        SCDialogSupport dialogSupport = Support.createDialogSupport(parentWindow);
        try
        {
            dialogSupport.setDialogController(new ChooseTablesDialog(dialogSupport, db));
        }
        catch(SQLAnyException ex)
        {
            Support.showSQLAnyException(parentWindow, ex);
            return false;
        }
        dialogSupport.setTitle(Support.getString("CHOOSE_TABLES_DLG_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);
        return dialogSupport.render();
    }

    ChooseTablesDialog(SCDialogSupport dialogSupport, Database db) throws SQLAnyException
    {
        // The page array must exist before super runs, so an empty one-slot array is passed and
        // its only slot is filled right after.
        super(dialogSupport, new SCPageController[1]);
        _pageControllers[0] = new ChooseTablesDialogPage(dialogSupport, db);
    }
    
     /**
      * Appended to the database name to form the profile key, so each database keeps its own saved
      * table choice.
      */
     public static final String TABLES_CHOSEN = "_PreviousERDiagramTables";
    
     static class ChooseTablesDialogPage extends SQLAnyBasePageController implements ActionListener, ListSelectionListener, MouseListener
     {
        ChooseTablesDialogPage(SCDialogSupport dialogSupport, Database db) throws SQLAnyException
        {
            super(dialogSupport);
            _db = db;

            tablesTextMultiLineLabel = new SybMultiLineLabel(Support.getString("CHOOSE_DATABASE_DLG_LABL"));
            // The description label sits in row 0 and spans every column; the two lists and the
            // button column share row 1.
            _panel.add(tablesTextMultiLineLabel, 1,0, GridBagConstraints.REMAINDER,1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0,0);

            //  ************ Tables available to be chosen panel *********************
            subPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            availableTablesList = new SQLAnyList<SQLAnyIconTextData>();
            availableTablesList.getScrollPane().setPreferredSize(new Dimension(125, 100));
            availableTablesTextLabel = new SybLabel(Support.getString("CHOOSE_DATABASE_DLG_AVAILABLE_TABLES_LABC"));
            availableTablesTextLabel.setLabelFor(availableTablesList);
            subPanel.add(availableTablesTextLabel, 0,0, GridBagConstraints.REMAINDER,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST, 0,0);
            subPanel.add(availableTablesList.getScrollPane(), 0,1, GridBagConstraints.REMAINDER,GridBagConstraints.REMAINDER, 1.0,1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS, 0,0);
            // The available and selected panels each get a horizontal weight of 0.5 and the button
            // panel 0.0, so extra width is split evenly between the two lists while the buttons
            // keep their size.
            _panel.add(subPanel, 1,1, 1,1, 0.5,1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE, 0,0);

            //  ************ Add and Remove button panel *********************
            subPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            addButton = new SybButton(Support.getString("CHOOSE_DATABASE_DLG_ADD_BTTN"));
            removeButton = new SybButton(Support.getString("CHOOSE_DATABASE_DLG_REMOVE_BTTN"));
            subPanel.add(addButton, 0,0, 1,1, 0.0,0.5, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0,0);
            subPanel.add(removeButton, 0,1, 1,1, 0.0,0.5, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0,0);
            _panel.add(subPanel, 2,1, 1,1, 0.0,1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE, 0,0);

            //  ************ Selected tables panel *********************
            subPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            selectedTablesList = new SQLAnyList<SQLAnyIconTextData>();
            selectedTablesList.getScrollPane().setPreferredSize(new Dimension(125, 100));
            selectedTablesTextLabel = new SybLabel(Support.getString("CHOOSE_DATABASE_DLG_SELECTED_TABLES_LABC"));
            selectedTablesTextLabel.setLabelFor(selectedTablesList);
            subPanel.add(selectedTablesTextLabel, 0,0, GridBagConstraints.REMAINDER,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST, 0,0);
            subPanel.add(selectedTablesList.getScrollPane(), 0,1, GridBagConstraints.REMAINDER,GridBagConstraints.REMAINDER, 1.0,1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS, 0,0);
            _panel.add(subPanel, 3,1, 2,1, 0.5,1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE, 0,0);

            _init();
        }

        private void _init() throws SQLAnyException
        {
            ArrayList<String> tables = new ArrayList<String>();

            // A missing or empty profile entry leaves tables as an empty list, which the loop
            // below reads as having no saved choice.
            String profileText = Support.getProfile().readString(_db.getName()+TABLES_CHOSEN);
            if(profileText!=null && profileText.length()>0)
                tables = SQLAnyUtils.parseProfileStringListIntoArrayList(profileText);


            Iterator tablesIter;

            // Only the available list is cleared here; the selected list is filled by the same
            // loop.
            availableTablesList.clear();
            try
            {
                tablesIter = _db.getERDiagramInformation();
                while(tablesIter.hasNext())
                {
                    // First add the table to the available tables list.
                    ERDiagramTable table = (ERDiagramTable)tablesIter.next();
                    String tableName = table.getName();
                    // Every table in the database is listed as available, including those also
                    // placed in the selected list.
                    availableTablesList.addItem(new SQLAnyIconTextData(Constants.ICON_TABLE,tableName));

                    // If the UDB tables have the same name as a previously chosen
                    // table or there is no history of previously chosen tables then
                    // include the table.
                    if(tables.contains(tableName) || tables.isEmpty())
                        selectedTablesList.addItem(new SQLAnyIconTextData(Constants.ICON_TABLE,tableName));
                }
            }
            catch(SQLException ex)
            {
                // When loading fails the method returns here, so the buttons, list listeners and
                // key bindings below are never attached.
                Support.handleSQLException(ex, _db, Support.getString("TABLE_ERRM_LOAD_SET_FAILED"));
                return;
            }

            addButton.addActionListener(this);
            removeButton.addActionListener(this);

            _listenToTables(true);

            // Create actions.
            _addAction = new AddAction();
            _deleteAction = new DeleteAction();

            // Add key-action maps.
            // Available tables list.
            InputMap inputMap = availableTablesList.getInputMap();
            ActionMap actionMap = availableTablesList.getActionMap();
            // Pressing Insert in the available list runs the same add step as the Add button.
            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), "addItem");
            actionMap.put("addItem", _addAction);
            // Selected tables list.
            inputMap = selectedTablesList.getInputMap();
            actionMap = selectedTablesList.getActionMap();
            // Pressing Delete in the selected list runs the same remove step as the Remove button.
            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "deleteItem");
            actionMap.put("deleteItem", _deleteAction);
        }

        /**
         * Called when this object is deploying its properties.
         */
        public boolean deploy()
        {
            // Save changes to the profile underneath a key that it tied
            // to the database name.

            int itemCount = selectedTablesList.getItemCount();
            // Saves the entries in the order they appear in the selected list, taking the text of
            // each entry; always returns true, so deploying never blocks closing.
            ArrayList<String> itemsList = new ArrayList<String>(itemCount);
            for(int i=0; i<itemCount; i++)
            {
                SQLAnyIconTextData data = selectedTablesList.getValueAt(i);
                itemsList.add(data.toString());
            }

            Support.getProfile().writeString(_db.getName()+TABLES_CHOSEN,
                    SQLAnyUtils.buildProfileStringList(itemsList));

            return true;
        }

        /**
         * Adds or removes this page as selection and mouse listener on both lists; the edit
         * methods switch it off while changing list contents so that each change does not trigger
         * a separate button refresh.
         */
        private void _listenToTables(boolean enable)
        {
            if(enable)
            {
                availableTablesList.addListSelectionListener(this);
                selectedTablesList.addListSelectionListener(this);
                availableTablesList.addMouseListener(this);
                selectedTablesList.addMouseListener(this);
            }
            else
            {
                availableTablesList.removeListSelectionListener(this);
                selectedTablesList.removeListSelectionListener(this);
                availableTablesList.removeMouseListener(this);
                selectedTablesList.removeMouseListener(this);
            }
        }

        /**
         * Copies every highlighted available table to the end of the selected list, skipping any
         * name findItem already finds there, so a table is never listed twice. For example, with A
         * and B highlighted and B already selected, only A is appended.
         */
        private void _addColumns()
        {
            // Move selected tables to the selected tables list.
            int[] indices = availableTablesList.getSelectedIndices();

            // Disable status change notifications.
            _listenToTables(false);

            // Add the tables that are not already selected to the selected list.
            for(int i : indices)
            {
                String tableName = availableTablesList.getTextAt(i);
                int selectedIndex = selectedTablesList.findItem(tableName);
                if(selectedIndex==-1)
                    selectedTablesList.addItem(new SQLAnyIconTextData(Constants.ICON_TABLE,tableName));
            }

            // Enable status change notifications.
            _listenToTables(true);

            // Enable appropriate components.
            _enableComponents();
        }

        /**
         * Removes the highlighted entries from the last index to the first. With indices 1 and 3,
         * removing 3 first leaves index 1 pointing at the same entry, while removing 1 first would
         * shift the old entry 4 into position 3.
         */
        private void _removeColumns()
        {
            // Remove the highlighted tables from the selected tables list.
            int[] indices = selectedTablesList.getSelectedIndices();

            // Disable status change notifications.
            _listenToTables(false);

            // Remove the selected Tables from the selected Tables list.
            // Start at the last index.
            for(int i=indices.length-1; i>=0; i--)
                selectedTablesList.removeItem(indices[i]);

            // Enable status change notifications.
            _listenToTables(true);

            // Enable appropriate components.
            _enableComponents();
        }

        /**
         * Add is enabled whenever something is highlighted in the available list, even a table
         * already selected; Remove follows highlighting in the selected list; OK needs at least
         * one entry in the selected list, highlighted or not.
         */
        private void _enableComponents()
        {
            boolean tablesSelected = !availableTablesList.isSelectionEmpty();
            boolean chosenColumnsSelected = !selectedTablesList.isSelectionEmpty();
            int numberSelected = selectedTablesList.getItemCount();

            // If a table is available to be moved to the selected table list, then enable
            // the add button.
            addButton.setEnabled(tablesSelected);
            // If a table is available to be moved out of the selected table list, then enable
            // the remove button.
            removeButton.setEnabled(chosenColumnsSelected);

            // If at least one table has been selected then the OK button is enabled.
            setOkButtonEnabled(numberSelected>0);
        }

        /**
         * Undoes the wiring set up in _init in reverse order: button listeners, list listeners,
         * then the action map entries, so the Insert and Delete keystrokes no longer resolve to an
         * action.
         */
        public void releaseResources()
        {
            //  Release ourself from events from the add and remove buttons.
            addButton.removeActionListener(this);
            removeButton.removeActionListener(this);

            _listenToTables(false);

            // Remove action and key-action map.
            availableTablesList.getActionMap().remove("addItem");
            _addAction = null;
            selectedTablesList.getActionMap().remove("deleteItem");
            _deleteAction = null;

            _db = null;

            super.releaseResources();
        }

        /**
         * Bound to Insert on the available list.
         */
        class AddAction extends AbstractAction
        {
            public void actionPerformed(ActionEvent e)
            {
                _addColumns();
            }
        }

        /**
         * Bound to Delete on the selected list.
         */
        class DeleteAction extends AbstractAction
        {
            public void actionPerformed(ActionEvent e)
            {
                _removeColumns();
            }
        }

        //------ Implementation of ActionListener ---------
        public void actionPerformed(ActionEvent event)
        {
            Object source = event.getSource();

            // Both buttons share this listener, so the event source decides which edit runs.
            if(source==addButton)
                _addColumns();
            else if(source==removeButton)
                _removeColumns();
        }

        //------ Implementation of ListSelectionListener ---------
        public void valueChanged(ListSelectionEvent e)
        {
            // Fires for selection changes in either list and recomputes all three button states.
            _enableComponents();
        }

        public void mouseClicked( MouseEvent e)
        {
            // Disable status change notifications.
            _listenToTables(false);
            // A double-click first selects the row under the pointer and then moves it, so the
            // item clicked is the one acted on even if other rows were highlighted. Listeners are
            // switched off for the whole handler; because the edit methods switch them back on,
            // they are switched off again afterwards and only switched on at the end.
            if(e.getSource() == availableTablesList && e.getClickCount()==2)
            {
                int index = availableTablesList.locationToIndex(e.getPoint());
                availableTablesList.setSelectedIndex(index);
                _addColumns();
                _listenToTables(false);
            }
            else if(e.getSource() == selectedTablesList && e.getClickCount()==2)
            {
                int index = selectedTablesList.locationToIndex(e.getPoint());
                selectedTablesList.setSelectedIndex(index);
                _removeColumns();
                _listenToTables(false);
            }
            // Enable status change notifications.
            _listenToTables(true);
        }
        /**
         * Only clicks are handled; the remaining MouseListener methods do nothing.
         */
        public void mouseEntered( MouseEvent e  ){}
        public void mouseExited( MouseEvent e  ){}
        public void mousePressed( MouseEvent e ){}
        public void mouseReleased( MouseEvent e ){}


        /**
         * Cleared in releaseResources; the page must not be used afterwards.
         */
        private Database _db;
        private AddAction _addAction;
        private DeleteAction _deleteAction;

        SQLAnyList<SQLAnyIconTextData> availableTablesList;
        SybButton addButton;
        SybButton removeButton;

        SQLAnyList<SQLAnyIconTextData> selectedTablesList;

        /**
         * Reused for the available, button and selected panels in turn; after construction it
         * refers to the selected panel.
         */
        SQLAnyGridBagPanel subPanel;

        SybMultiLineLabel tablesTextMultiLineLabel;

        SybLabel availableTablesTextLabel;
        SybLabel selectedTablesTextLabel;
    }
}
