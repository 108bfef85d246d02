/*
 * Shows a modal dialog where the user picks what to synchronize: all tables, all publications, or
 * a chosen subset of the given publication names. The page keeps one PublicationListItem per
 * publication, and each item's isSelected flag decides which of the two lists shows it. The Add
 * and Remove buttons flip that flag, and populateListBoxes then rebuilds both lists. The radio
 * buttons set _whatToSync, which controls which widgets are enabled and what deploy writes. deploy
 * stores the result in the static selectedPublications field: "" for all tables, "*" for all
 * publications, or a comma-separated list of the chosen names.
 */
package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextData;
import com.sybase.sqlanywhere.util.SQLAnyList;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;
import com.sybase.util.SybRadioButton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * ChoosePubsDialog is a self-contained dialog to accept the names of
 * publications to synchronize. The number and names are filled in dynamically.
 *
 */
class ChoosePubsDialog extends SQLAnyBaseDialogController {
    /**
     * Written only by deploy and read by callers after showDialog returns; being static, it keeps
     * the value from the last deployed dialog until another deploy overwrites it.
     */
    static String selectedPublications = null;

    /**
     * The array slot is filled after super returns because the page is an inner class and needs
     * this enclosing instance, which cannot be referenced before the super call.
     */
    ChoosePubsDialog(SCDialogSupport dialogSupport, String[] publications, String[] initialSel) throws SQLAnyException {
        super(dialogSupport, new SCPageController[1]);

        // Instantiate the page controller.
        _pageControllers[0] =
            new ChoosePubsDialogPage(dialogSupport, publications, initialSel);
    }

    /**
     * Show dialog and return status.
     *
     */
    static boolean showDialog(Window parent, String[] publications, String[] initialSel) {
        // create dialog controller
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        
        // Building the page runs initFields, which can throw SQLAnyException; in that case the
        // error is shown and false is returned without rendering anything.
        try {
            ChoosePubsDialog dialogController = new ChoosePubsDialog(dialogSupport, publications, initialSel);
            dialogSupport.setDialogController(dialogController);
        } catch (SQLAnyException e) {
            Support.showSQLAnyException(parent, e);
            return false;
        }
        
        // show the dialog
        dialogSupport.setTitle(Support.getString("CHOOSE_PUBS_DLG_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);

        // Returns whatever render reports; the caller should read selectedPublications only when
        // deploy has run.
        return dialogSupport.render();
    }


    /**
     * Page that lets the user choose the publications to synchronize.
     */
    class ChoosePubsDialogPage extends SQLAnyBasePageController
                    implements ActionListener,
                                ListSelectionListener,
                                ChangeListener {
        /**
         * These widgets are created in createUI and dropped in releaseResources, so they must not
         * be used after release.
         */
        private SybButton _btnAdd;
        private SybButton _btnRemove;
        private SQLAnyList<PublicationListItem> _listPubsNotSelected;
        private SQLAnyList<PublicationListItem> _listPubsSelected;
        private SybLabel _labelAvailable;
        private SybLabel _labelChosen;

        /**
         * _itemsToList holds one item per entry of _publications, in the same order; the two lists
         * are always rebuilt from it.
         */
        private String[] _publications;
        private PublicationListItem[] _itemsToList;
        private String[] _initialSel;

        private SQLAnyGridBagPanel _subPanel;
        private SybRadioButton _btnSyncAllTables;
        private SybRadioButton _btnSyncAllPubs;
        private SybRadioButton _btnSyncSelect;

        /**
         * Values of _whatToSync, one per radio button; deploy maps them to "", "*" and an explicit
         * name list.
         */
        private static final int SYNC_ALL_TABLES = 0;
        private static final int SYNC_ALL_PUBS = 1;
        private static final int SYNC_SELECTED = 2;

        private int _whatToSync;


        /**
         * createUI must run before initFields, because initFields selects radio buttons and fills
         * lists that createUI creates; publications and initialSel must be non-null since their
         * lengths are read.
         */
        ChoosePubsDialogPage(SCDialogSupport dialogSupport, String[] publications, String[] initialSel) throws SQLAnyException {
            super(dialogSupport);
            _publications = publications;
            _initialSel = initialSel;
            createUI();
            initFields();
        }

        private void createUI() {
            //======= Whole panel
            _btnSyncAllTables = new SybRadioButton(Support.getString("CHOOSE_PUBS_RADC_SYNC_ALL_TABLES"));
            _btnSyncAllPubs = new SybRadioButton(Support.getString("CHOOSE_PUBS_RADC_SYNC_ALL_PUBS"));
            _btnSyncSelect = new SybRadioButton(Support.getString("CHOOSE_PUBS_RADC_SYNC_SELECT"));

            // create a button group
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {_btnSyncAllTables, _btnSyncAllPubs, _btnSyncSelect}, -1);

            // The three radio buttons each take a full row (rows 0 to 2), and the list sub-panel
            // goes in row 3 below them.
            _panel.add(_btnSyncAllTables, 0, 0, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                            SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_btnSyncAllPubs, 0, 1, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                            SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_btnSyncSelect, 0, 2, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                            SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            // These listeners are attached before initFields runs, so any change events from its
            // setSelected calls already reach stateChanged.
            _btnSyncAllTables.addChangeListener(this);
            _btnSyncAllPubs.addChangeListener(this);
            _btnSyncSelect.addChangeListener(this);

            //======= Sub-panel for the list boxes and buttons
            _subPanel = new SQLAnyGridBagPanel();

            // make "not selected" list
            _listPubsNotSelected = new SQLAnyList<PublicationListItem>();
            _listPubsNotSelected.getScrollPane().setPreferredSize(new Dimension(150,170));

            _labelAvailable = new SybLabel(Support.getString("CHOOSE_PUBS_AVAIL_LABL"));
            _labelAvailable.setLabelFor(_listPubsNotSelected);
            _subPanel.add(_labelAvailable, 0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0);
            // The available list sits in column 0 and the chosen list in column 2, each spanning
            // rows 1 and 2 with weightx 0.5, so they share any extra width equally.
            _subPanel.add(_listPubsNotSelected.getScrollPane(), 0, 1, 1, 2, 0.5, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS, 0, 0);

            // make "selected" list
            _listPubsSelected = new SQLAnyList<PublicationListItem>();
            _listPubsSelected.getScrollPane().setPreferredSize(new Dimension(150,170));
            _labelChosen = new SybLabel(Support.getString("CHOOSE_PUBS_CHOSEN_LABL"));
            _labelChosen.setLabelFor(_listPubsSelected);

            _subPanel.add(_labelChosen, 2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0);
            _subPanel.add(_listPubsSelected.getScrollPane(), 2, 1, 1, 2, 0.5, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS, 0, 0);

            // buttons go between the two lists
            _btnAdd = new SybButton(Support.getString("CHOOSE_DATABASE_DLG_ADD_BTTN"));
            _btnRemove = new SybButton(Support.getString("CHOOSE_DATABASE_DLG_REMOVE_BTTN"));

            // Add is anchored to the bottom of row 1 and Remove to the top of row 2, so the pair
            // meets in the middle between the two lists.
            _subPanel.add(_btnAdd, 1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS, 0, 0);
            _subPanel.add(_btnRemove, 1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS, 0, 0);

            _btnAdd.addActionListener(this);
            _btnRemove.addActionListener(this);

            _listPubsNotSelected.addListSelectionListener(this);
            _listPubsSelected.addListSelectionListener(this);

            // and add the sub-panel
            _panel.add(_subPanel,
                0, 3, GridBagConstraints.REMAINDER, 1, 1.0, 1.0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS_INDENT_NONE,
                0, 0);
        }

        /**
         * Maps the incoming selection to a mode. An empty array means all tables, a single "*"
         * means all publications, and anything else means specific names. For example, {"*", "p1"}
         * gives SYNC_SELECTED.
         */
        private void initFields() throws SQLAnyException {
            // initialize list of publications
            ArrayList<PublicationListItem> list = new ArrayList<PublicationListItem>();

            // initialize radiobuttons
            if (_initialSel.length == 0) {
                _whatToSync = SYNC_ALL_TABLES;
                _btnSyncAllTables.setSelected(true);
            } else if (_initialSel.length == 1 && _initialSel[0].equals("*")) {
                _whatToSync = SYNC_ALL_PUBS;
                _btnSyncAllPubs.setSelected(true);
            } else {
                _whatToSync = SYNC_SELECTED;
                _btnSyncSelect.setSelected(true);
            }

            // now a list item for each publication
            for (int i =0; i<_publications.length; i++) {
                // _whatToSync has already been set above, which matters because
                // isInitiallySelected reads it to decide each item's starting list.
                list.add(
                    new PublicationListItem(
                        _publications[i],
                        isInitiallySelected(_publications[i])));
            }
            _itemsToList = list.toArray(new PublicationListItem[list.size()]);
            populateListBoxes();
        }

        /**
         * Matching ignores case, so initialSel {"Sales"} marks the publication "SALES" as chosen.
         * In the two "all" modes every item starts unselected, so each one appears in the
         * available list.
         */
        private boolean isInitiallySelected(String pubName) {
            // We are looking for a case-insensitive match. Only relevant when
            // specific publications were initially chosen.
            if (_whatToSync != SYNC_SELECTED) {
                return false;
            }
            for (int i=0; i<_initialSel.length; i++) {
                if (pubName.equalsIgnoreCase(_initialSel[i])) {
                    return true;
                }
            }
            return false;
        }

        // Fill both list boxes according to the selection state of each item
        private void populateListBoxes() {
            // clear the lists first
            _listPubsNotSelected.clear();
            _listPubsSelected.clear();

            // Rebuilding from scratch keeps both lists in the order of _publications, no matter in
            // what order items were moved.
            for (int i=0; i<_itemsToList.length; i++) {
                // add the item to the appropriate box
                if (_itemsToList[i].isSelected) {
                    _listPubsSelected.addItem(_itemsToList[i]);
                } else {
                    _listPubsNotSelected.addItem(_itemsToList[i]);
                }
            }
        }

        /**
         * For SYNC_SELECTED, builds the comma-separated string from the chosen list in display
         * order and wraps any name that contains a comma in double quotes. For example, chosen
         * items p1 and a,b give p1,"a,b". It always returns true.
         */
        public boolean deploy() {
            // Generate the string of publications to synchronize
            int n = _listPubsSelected.getItemCount();
            int i;
            StringBuilder sb = new StringBuilder();

            // In the two "all" modes, any items still in the chosen list are ignored; n is only
            // used by the default branch.
            switch(_whatToSync) {
                case(SYNC_ALL_TABLES) :
                    ChoosePubsDialog.selectedPublications = "";
                    break;
                case(SYNC_ALL_PUBS) :
                    ChoosePubsDialog.selectedPublications = "*";
                    break;
                default :
                    for (i=0; i<n; i++) {
                        SQLAnyIconTextData item = _listPubsSelected.getValueAt(i);
                        if (sb.length() > 0) {
                            sb.append(',');
                        }
                        String pubName = item.toString();
                        if (pubName.indexOf(',') >= 0) {
                            // Then we need to escape the name in quotes to keep it together.
                            sb.append(MessageFormat.format("\"{0}\"", pubName));
                        } else {
                            sb.append(pubName);
                        }
                    }
                    // With nothing chosen in SYNC_SELECTED mode, this stores "", the same value as
                    // SYNC_ALL_TABLES.
                    ChoosePubsDialog.selectedPublications = sb.toString();
            }

            return true;
        }

        /**
         * Add and Remove are enabled only in SYNC_SELECTED mode, and each only when its source
         * list has a selection. In the other modes both lists are disabled but keep their
         * contents, so switching back restores the earlier choice.
         */
        public void enableComponents() {
            if (_whatToSync == SYNC_SELECTED) {
                boolean enableAdd = !_listPubsNotSelected.isSelectionEmpty();
                boolean enableRemove = !_listPubsSelected.isSelectionEmpty();

                _btnAdd.setEnabled(enableAdd);
                _btnRemove.setEnabled(enableRemove);

                _listPubsNotSelected.setEnabled(true);
                _listPubsSelected.setEnabled(true);
            } else {
                _btnAdd.setEnabled(false);
                _btnRemove.setEnabled(false);

                _listPubsNotSelected.setEnabled(false);
                _listPubsSelected.setEnabled(false);
            }
        }

        /**
         * Detaches the button listeners before dropping the references, then lets the base
         * controller release its own resources last.
         */
        public void releaseResources() {
            _btnAdd.removeActionListener(this);
            _btnRemove.removeActionListener(this);            

            _btnSyncAllTables.removeChangeListener(this);
            _btnSyncAllPubs.removeChangeListener(this);            
            _btnSyncSelect.removeChangeListener(this);

            // null out references
            _btnAdd = null;
            _btnRemove = null;
            _listPubsNotSelected = null;
            _listPubsSelected = null;
            _labelAvailable = null;
            _labelChosen = null;

            _btnSyncAllTables = null;
            _btnSyncAllPubs = null;
            _btnSyncSelect = null;

            _subPanel = null;
            _publications = null;

            super.releaseResources();
        }

        /**
         * Sets or clears isSelected on every selected item of the source list. It then rebuilds
         * both lists from those flags and recomputes which buttons are enabled, so a
         * multi-selection moves all its items in one click.
         */
        public void actionPerformed(ActionEvent evt) {
            Object obj = evt.getSource();

            if (obj == _btnAdd) {
                // add each element individually
                int[] selectedIndices =
                    _listPubsNotSelected.getSelectedIndices();

                for (int i=0; i<selectedIndices.length; i++) {
                    PublicationListItem item =
                        _listPubsNotSelected.getValueAt(selectedIndices[i]);
                    item.isSelected = true;
                }
            } else if (obj == _btnRemove) {
                // remove each element individually
                int[] selectedIndices =
                    _listPubsSelected.getSelectedIndices();

                for (int i=0; i<selectedIndices.length; i++) {
                    PublicationListItem item =
                        _listPubsSelected.getValueAt(selectedIndices[i]);
                    item.isSelected = false;
                }
            }

            // refresh the lists
            populateListBoxes();
            enableComponents();
        }

        /**
         * A selection change in either list can change whether Add or Remove applies, so the
         * enabled state is recomputed each time.
         */
        public void valueChanged(ListSelectionEvent evt) {
            enableComponents();
        }

        /**
         * This also fires for non-selection changes such as rollover or press, so the mode is
         * reassigned only when the button that sent the event is selected.
         */
        public void stateChanged(ChangeEvent e) {
            Object obj = e.getSource();

            if (obj == _btnSyncAllTables && _btnSyncAllTables.isSelected()) {
                _whatToSync = SYNC_ALL_TABLES;
            } else if (obj == _btnSyncAllPubs && _btnSyncAllPubs.isSelected()) {
                _whatToSync = SYNC_ALL_PUBS;
            } else if (obj == _btnSyncSelect && _btnSyncSelect.isSelected()) {
                _whatToSync = SYNC_SELECTED;
            }
            // Runs on every change event, including ones that did not change the mode; this is
            // harmless because enableComponents only reads the current state.
            enableComponents();
        }
    }
 
    /**
     * PublicationListItem is a class for holding a publication.
     *
     */
    class PublicationListItem extends SQLAnyIconTextData {
        /**
         * True means the item belongs in the chosen list. It is set at construction from the
         * initial selection and toggled by Add and Remove.
         */
        boolean isSelected; // Is the publication already "selected"?
    
        PublicationListItem(String name, boolean isSelected) {
            super(Constants.ICON_PUB, name);
            this.isSelected = isSelected;
        }
    }
}
