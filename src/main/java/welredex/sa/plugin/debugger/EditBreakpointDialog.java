/*
 * Runs the modal dialog that adds a new debugger breakpoint or edits an existing one, working on a
 * BreakpointInfo that the caller passes in and reads back. showDialog builds the dialog support
 * and this controller, which holds a single page. When the BreakpointInfo already carries a
 * BreakInfo, the page shows its location as fixed, disabled entries and lets only the condition,
 * count and enabled flag change. Otherwise the choices cascade: choosing a machine rebuilds the
 * servers and databases, and choosing a database reloads that database debugger's procedures and
 * Java classes. onOk writes the chosen location and settings back into the shared BreakpointInfo,
 * and stores the condition history in the profile.
 */
package welredex.sa.plugin.debugger;

import com.sybase.asa.debugger.BreakInfo;
import com.sybase.asa.debugger.ClassInfo;
import com.sybase.asa.debugger.DebugException;
import com.sybase.asa.debugger.ProcedureInfo;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyIconTextData;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyIntegerTextField;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.MRUComboBox;
import com.sybase.util.SybCheckBox;

import welredex.sa.SAConnection;
import welredex.sa.SAServer;
import welredex.sa.SAUtils;
import welredex.sa.plugin.DatabaseTC;
import welredex.sa.plugin.ProviderTC;
import welredex.sa.plugin.ServerTC;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.SwingUtilities;

/**
 * Dialog controller whose only page is EditBreakpointDialogPage. The page reads _bpi and _list
 * through the outer instance.
 */
public class EditBreakpointDialog
    extends SQLAnyBaseDialogController
{
    /**
     * Selects the help topic in showHelp. It is false only when the BreakpointInfo already had a
     * BreakInfo at construction.
     */
    protected boolean _addBreakpoint;
    /**
     * Shared with the caller. onOk fills in its names, user id and BreakInfo, so the caller reads
     * the result from this same object.
     */
    protected BreakpointInfo _bpi;
    /**
     * Profile key for the most-recently-used condition list. The constructor reads it and onOk
     * writes it back.
     */
    protected static String PREVIOUS_BREAKPOINT_CONDITIONS = "PreviousBreakpointConditions";
    /**
     * Stored condition history, used to seed conditionComboBox.
     */
    String _list;

    protected EditBreakpointDialog(SCDialogSupport dialog, BreakpointInfo bpi)
    {
        // The one-slot page array is filled only at the end of the constructor, because the page
        // constructor reads _bpi and _list, which must already be assigned.
        super(dialog, new SCPageController[1]);
        this._addBreakpoint = true;
        this._list = Support.getProfile().readString(PREVIOUS_BREAKPOINT_CONDITIONS);
        this._bpi = bpi;
        // A null BreakInfo means a new breakpoint, so only an existing one switches the dialog
        // into edit mode.
        if (this._bpi.bi != null) {
            this._addBreakpoint = false;
        }
        this._pageControllers[0] = new EditBreakpointDialogPage(dialog);
    }

    /**
     * Builds, configures and renders the dialog for bpi, and passes the result of render back to
     * the caller unchanged.
     */
    public static boolean showDialog(Window parent, BreakpointInfo bpi)
    {
        SCDialogSupport dialog = welredex.sa.plugin.Support.createDialogSupport(parent);

        EditBreakpointDialog dc = new EditBreakpointDialog(dialog, bpi);
        // The controller is attached before the title and buttons are set and before render is
        // called.
        dialog.setDialogController(dc);

        // The title uses the same test as the constructor: edit when bi is present, new breakpoint
        // otherwise.
        if (bpi.bi != null) {
            dialog.setTitle(Support.getString("DEBUG_EDIT_BREAKPOINT_DLG_WINT_EDIT_BREAKPOINT"));
        }
        else {
            dialog.setTitle(Support.getString("DEBUG_EDIT_BREAKPOINT_DLG_WINT_NEW_BREAKPOINT"));
        }

        dialog.setResizable(true);
        dialog.setStandardButtons(true);
        dialog.setModal(true);
        return dialog.render();
    }

    /**
     * Adds nothing beyond the base class. The page detaches its own listeners in its own
     * releaseResources.
     */
    public void releaseResources()
    {
        super.releaseResources();
    }

    /**
     * Single page of the dialog. It listens to its own machine, server and database combo boxes to
     * drive the cascading refresh.
     */
    protected class EditBreakpointDialogPage extends SQLAnyBasePageController implements ItemListener
    {
        protected SQLAnyComboBox<String> machineNameCBox;
        protected SQLAnyComboBox<SQLAnyIconTextData> serverNameCBox;
        protected SQLAnyComboBox<SQLAnyIconTextData> databaseNameCBox;
        protected SQLAnyComboBox<SQLAnyIconTextUserData> typeNameCBox;
        protected MRUComboBox conditionComboBox;
        protected SQLAnyIntegerTextField countTextField;
        protected SybCheckBox enabledCheckBox;

        protected EditBreakpointDialogPage(SCDialogSupport dialog)
        {
            super(dialog);

            // Each row puts a label in column 0 and its control in column 1. A gridwidth of 0 is
            // GridBagConstraints.REMAINDER, so the control fills the rest of the row.
            this.label = new SQLAnyLabel(Support.getString("DEBUG_EDIT_BREAKPOINT_DLG_LBCM_COMPUTER"));
            this._panel.add(this.label, 0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            this.machineNameCBox = new SQLAnyComboBox();
            this.label.setLabelFor(this.machineNameCBox);
            this._panel.add(this.machineNameCBox, 1, 0, 0, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            this.label = new SQLAnyLabel(Support.getString("DEBUG_EDIT_BREAKPOINT_DLG_LBCM_SERVER"));
            this._panel.add(this.label, 0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            this.serverNameCBox = new SQLAnyComboBox();
            this.label.setLabelFor(this.serverNameCBox);
            this._panel.add(this.serverNameCBox, 1, 1, 0, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            this.label = new SQLAnyLabel(Support.getString("DEBUG_EDIT_BREAKPOINT_DLG_LBCM_DATABASE"));
            this._panel.add(this.label, 0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            this.databaseNameCBox = new SQLAnyComboBox();
            this.label.setLabelFor(this.databaseNameCBox);
            this._panel.add(this.databaseNameCBox, 1, 2, 0, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            // For an existing breakpoint, the label follows the kind of its procedure key id, in
            // the same order of tests used by onInitDialog. A new breakpoint is always labelled as
            // a procedure, even though its list also holds events, triggers and Java classes.
            if (EditBreakpointDialog.this._bpi.bi != null) {
                if (ProcedureInfo.isJavaClass(EditBreakpointDialog.this._bpi.bi.getProcedureKeyId())) {
                    this.typeLabel = new SQLAnyLabel(Support.getString("DEBUG_EDIT_BREAKPOINT_DLG_LBCM_JAVA_CLASS"));
                }
                else if (ProcedureInfo.isEvent(EditBreakpointDialog.this._bpi.bi.getProcedureKeyId())) {
                    this.typeLabel = new SQLAnyLabel(Support.getString("DEBUG_EDIT_BREAKPOINT_DLG_LBCM_EVENT"));
                }
                else if (ProcedureInfo.isTrigger(EditBreakpointDialog.this._bpi.bi.getProcedureKeyId())) {
                    this.typeLabel = new SQLAnyLabel(Support.getString("DEBUG_EDIT_BREAKPOINT_DLG_LBCM_TRIGGER"));
                }
                else
                {
                    this.typeLabel = new SQLAnyLabel(Support.getString("DEBUG_EDIT_BREAKPOINT_DLG_LBCM_PROCEDURE"));
                }
            }
            else
            {
                this.typeLabel = new SQLAnyLabel(Support.getString("DEBUG_EDIT_BREAKPOINT_DLG_LBCM_PROCEDURE"));
            }

            this._panel.add(this.typeLabel, 0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            this.typeNameCBox = new SQLAnyComboBox();
            this.typeLabel.setLabelFor(this.typeNameCBox);
            this._panel.add(this.typeNameCBox, 1, 3, 0, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            this.label = new SQLAnyLabel(Support.getString("DEBUG_EDIT_BREAKPOINT_DLG_LBCM_CONDITION"));
            this._panel.add(this.label, 0, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            // The condition box starts with the history read from the profile in the outer
            // constructor.
            this.conditionComboBox = new MRUComboBox(EditBreakpointDialog.this._list);
            this.label.setLabelFor(this.conditionComboBox);
            this._panel.add(this.conditionComboBox, 1, 4, 0, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            this.label = new SQLAnyLabel(Support.getString("DEBUG_EDIT_BREAKPOINT_DLG_LBCM_COUNT"));
            this._panel.add(this.label, 0, 5, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            this.countTextField = new SQLAnyIntegerTextField();
            this.label.setLabelFor(this.countTextField);
            this._panel.add(this.countTextField, 1, 5, 0, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            this.enabledCheckBox = new SybCheckBox(Support.getString("DEBUG_EDIT_BREAKPOINT_DLG_CHKB_ENABLE"));
            // The checkbox sits in the last row with REMAINDER width and height and weighty 1.0.
            // That row takes any extra vertical space, which keeps the rows above packed at the
            // top.
            this._panel.add(this.enabledCheckBox, 0, 6, 0, 0, 1.0D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 5);
        }

        /**
         * One label field is reused for every row; only the type label is kept in its own field.
         */
        protected SQLAnyLabel label;
        protected SQLAnyLabel typeLabel;

        /**
         * Rebuilds the server list for the selected machine and then the database list for the
         * selected server, keeping connected, non-utility databases only. It then reloads
         * procedures from dbd, or, when dbd is null, from the debugger of the first listed
         * database. When dbd is given, its server is preselected, and its database too if
         * setDatabase is true. itemStateChanged calls this with null and false.
         */
        protected void updateDatabasesAndProcedures(DatabaseDebugger dbd, boolean setDatabase) {
            int serverIndex = 0;
            int selectServerIndex = 0;
            DatabaseTC databaseTC = null;

            // Listeners are detached while the lists are cleared and refilled, so the item events
            // from those changes do not re-enter this method.
            this.serverNameCBox.removeItemListener(this);
            this.serverNameCBox.removeAllItems();
            this.databaseNameCBox.removeItemListener(this);
            this.databaseNameCBox.removeAllItems();

            String machine = this.machineNameCBox.getSelectedItem().toString();
            SAServer[] servers = SAConnection.getConnectedServersForMachine(machine);
            for (SAServer server : servers) {
                String serverName = server.getName();
                this.serverNameCBox.addItem(new SQLAnyIconTextData(server.getIcon(false), serverName));
                // Matching is by server name. With no match the index stays 0, the first server.
                if ((dbd != null) && (dbd.getServerName().equals(serverName)))
                    selectServerIndex = serverIndex;
                serverIndex++;
            }

            // Without a debugger, the server selection is left as the combo box sets it after
            // refilling.
            if (dbd != null) {
                this.serverNameCBox.setSelectedIndex(selectServerIndex);
            }
            int selectDatabaseIndex = 0;
            int databaseIndex = 0;
            String server = this.serverNameCBox.getSelectedItem().toString();
            ServerTC serverTC = Support.getProviderTC().getServerTC(machine, server);
            if (serverTC != null) {
                // The server node is opened before its children are enumerated.
                if (!serverTC.isOpened()) {
                    serverTC.open(0);
                }

                Enumeration e = serverTC.getItems();
                while (e.hasMoreElements()) {
                    DatabaseTC item = (DatabaseTC)e.nextElement();
                    // only connected, non-utility databases can be debugged
                    if ((item.getDatabase().isConnected()) && (!item.getDatabase().isUtility()))
                    {
                        // The first listed database is kept as a fallback, so that when no debugger
                        // was passed in there is still a database to look up a debugger for.
                        if (databaseTC == null)
                            databaseTC = item;
                        this.databaseNameCBox.addItem(new SQLAnyIconTextData(item.getDatabase().getIcon(false), item.getDatabase().getName()));

                        // The match compares the debugger with the one for this database node, so
                        // only the debugger's own database is selected.
                        if ((dbd != null) && (dbd == Support.getModeManager().getDatabaseDebugger(item)))
                        {
                            selectDatabaseIndex = databaseIndex;
                            databaseTC = item;
                        }
                        // The index advances only for databases added to the combo box, so
                        // selectDatabaseIndex is a position in databaseNameCBox.
                        databaseIndex++;
                    }
                }
                // With no debugger passed in, the only possible choice is the fallback first
                // database. This matches the first entry in the freshly filled database box.
                if (dbd != null) {
                    if (setDatabase && (this.databaseNameCBox.getItemCount() > 0)) {
                        // The selection is made with the listener detached so that setting it does
                        // not trigger a second update through itemStateChanged.
                        this.databaseNameCBox.removeItemListener(this);
                        this.databaseNameCBox.setSelectedIndex(selectDatabaseIndex);
                    }
                } else {
                    dbd = Support.getModeManager().getDatabaseDebugger(databaseTC);
                }
            }
            // Both listeners are attached again only after the lists are complete. The machine box
            // listener is never removed here, because this method does not change that box.
            this.serverNameCBox.addItemListener(this);
            this.databaseNameCBox.addItemListener(this);
            // When no debugger can be found, the procedure list is left as it was.
            if (dbd != null)
                updateProcedures(dbd);
        }

        /**
         * Clears typeNameCBox, asks the debugger to refresh, then adds events, triggers and other
         * procedures, followed by Java classes. Every entry carries its numeric key id as Long
         * user data, which onOk reads back. Any Throwable stops the filling silently, so the list
         * may be left partly filled or empty.
         */
        protected void updateProcedures(DatabaseDebugger dbd)
        {
            StringBuilder sb = new StringBuilder();
            this.typeNameCBox.removeAllItems();
            try {
                dbd.getDebugger().refreshProcedureInfo();
                ProcedureInfo[] items = dbd.getDebugger().getProcedureInfo();
                for (ProcedureInfo item : items) {
                    if (ProcedureInfo.isEvent(item.procedureKeyId))
                    {
                        this.typeNameCBox.addItem(new SQLAnyIconTextUserData(SAUtils.getIcon("event"), item.name, Long.valueOf(item.procedureKeyId)));
                    }
                    else if (ProcedureInfo.isTrigger(item.procedureKeyId))
                    {
                        sb.setLength(0);
                        // Triggers are shown as "name - table (owner)". For example, trigger trg
                        // on table orders owned by DBA is shown as "trg - orders (DBA)".
                        sb.append(item.name).append(' ').append('-');
                        sb.append(' ').append(item.getTableName()).append(' ').append('(').append(item.owner).append(')');
                        this.typeNameCBox.addItem(new SQLAnyIconTextUserData(SAUtils.getIcon("trigger"), sb.toString(), Long.valueOf(item.procedureKeyId)));
                    }
                    else
                    {
                        sb.setLength(0);
                        // Other procedures are shown as "name (owner)", for example "p1 (DBA)".
                        // Events show only their name.
                        sb.append(item.name).append(' ').append('(').append(item.owner).append(')');

                        this.typeNameCBox.addItem(new SQLAnyIconTextUserData(SAUtils.getIcon("proc"), sb.toString(), Long.valueOf(item.procedureKeyId)));
                    }
                }

                // Class ids go into the same Long user data as procedure key ids, so onOk treats
                // both alike.
                ClassInfo[] clazzes = dbd.getDebugger().getClassInfo();
                for (ClassInfo clazz : clazzes)
                    this.typeNameCBox.addItem(new SQLAnyIconTextUserData(SAUtils.getIcon("javaclass"), clazz.name, Long.valueOf(clazz.id)));
            }
            catch (Throwable ignored) {
            }
        }

        /**
         * Fills the page in one of two ways. An existing breakpoint gets fixed single entries and
         * its current settings. A new breakpoint gets live lists preselected from the current
         * database debugger, with listeners attached for the cascade.
         */
        public void onInitDialog() {
            int machineIndex = 0;
            int selectMachineIndex = 0;
            if (EditBreakpointDialog.this._bpi.bi != null) {
                // The stored names from the BreakpointInfo are shown as single entries; no server
                // or database is looked up.
                this.machineNameCBox.addItem(EditBreakpointDialog.this._bpi.machineName);
                this.serverNameCBox.addItem(new SQLAnyIconTextData(SAUtils.getIcon("server"), EditBreakpointDialog.this._bpi.serverName));

                this.databaseNameCBox.addItem(new SQLAnyIconTextData(SAUtils.getIcon("database"), EditBreakpointDialog.this._bpi.databaseName));

                // The icon follows the kind of the key id, tested in the same order as the type
                // label in the constructor.
                if (ProcedureInfo.isJavaClass(EditBreakpointDialog.this._bpi.bi.getProcedureKeyId())) {
                    this.typeNameCBox.addItem(new SQLAnyIconTextUserData(SAUtils.getIcon("javaclass"), EditBreakpointDialog.this._bpi.procName, Long.valueOf(EditBreakpointDialog.this._bpi.bi.getProcedureKeyId())));
                }
                else if (ProcedureInfo.isEvent(EditBreakpointDialog.this._bpi.bi.getProcedureKeyId())) {
                    this.typeNameCBox.addItem(new SQLAnyIconTextUserData(SAUtils.getIcon("event"), EditBreakpointDialog.this._bpi.procName, Long.valueOf(EditBreakpointDialog.this._bpi.bi.getProcedureKeyId())));
                }
                else if (ProcedureInfo.isTrigger(EditBreakpointDialog.this._bpi.bi.getProcedureKeyId())) {
                    this.typeNameCBox.addItem(new SQLAnyIconTextUserData(SAUtils.getIcon("trigger"), EditBreakpointDialog.this._bpi.procName, Long.valueOf(EditBreakpointDialog.this._bpi.bi.getProcedureKeyId())));
                }
                else
                {
                    this.typeNameCBox.addItem(new SQLAnyIconTextUserData(SAUtils.getIcon("proc"), EditBreakpointDialog.this._bpi.procName, Long.valueOf(EditBreakpointDialog.this._bpi.bi.getProcedureKeyId())));
                }

                // the location of an existing breakpoint cannot be changed
                this.machineNameCBox.setEnabled(false);
                this.serverNameCBox.setEnabled(false);
                this.databaseNameCBox.setEnabled(false);
                this.typeNameCBox.setEnabled(false);

                // Loads the breakpoint's current condition, count and enabled flag; these are the
                // only fields left editable.
                this.conditionComboBox.setSelectedItem(EditBreakpointDialog.this._bpi.bi.getCondition());
                this.countTextField.setValue(EditBreakpointDialog.this._bpi.bi.getCount());
                this.enabledCheckBox.setSelected(EditBreakpointDialog.this._bpi.bi.isEnabled());

                // The focus request is queued so that it runs after the current event finishes,
                // when the dialog can accept focus.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run() {
                        EditBreakpointDialog.EditBreakpointDialogPage.this.conditionComboBox.requestFocus();
                    }
                });
            }
            else
            {
                // The current database debugger, if any, decides which machine, server and
                // database start out selected.
                DatabaseDebugger dbd = Support.getModeManager().getDebuggerDetails().getCurrentDatabaseDebugger();

                ProviderTC providerTC = Support.getProviderTC();
                // The provider node is opened before the connected machines are listed.
                if (!providerTC.isOpened())
                    providerTC.open(0);
                String[] machines = SAConnection.getConnectedMachines();
                for (String machine : machines) {
                    this.machineNameCBox.addItem(machine);
                    // Matching is by machine name. With no match the index stays 0.
                    if ((dbd != null) && (dbd.getMachineName().equals(machine)))
                        selectMachineIndex = machineIndex;
                    machineIndex++;
                }

                if (dbd != null) {
                    this.machineNameCBox.setSelectedIndex(selectMachineIndex);
                }
                int selectServerIndex = 0;
                int serverIndex = 0;
                // Fills the servers for the selected machine in the same way as
                // updateDatabasesAndProcedures.
                SAServer[] servers = SAConnection.getConnectedServersForMachine(this.machineNameCBox.getSelectedItem().toString());

                for (SAServer server : servers) {
                    String serverName = server.getName();
                    this.serverNameCBox.addItem(new SQLAnyIconTextData(server.getIcon(false), serverName));
                    if ((dbd != null) && (dbd.getServerName().equals(serverName)))
                        selectServerIndex = serverIndex;
                    serverIndex++;
                }

                if (dbd != null) {
                    this.serverNameCBox.setSelectedIndex(selectServerIndex);
                }
                // Listeners are attached only after the first fill, so those additions cause no
                // cascading updates.
                this.machineNameCBox.addItemListener(this);
                this.serverNameCBox.addItemListener(this);
                this.databaseNameCBox.addItemListener(this);

                // A new breakpoint defaults to an empty condition, a count of 0 and enabled.
                this.conditionComboBox.setSelectedItem("");
                this.countTextField.setValue(0);
                this.enabledCheckBox.setSelected(true);

                // Rebuilds the servers again and fills the databases and procedures, preselecting
                // the current debugger's database.
                updateDatabasesAndProcedures(dbd, true);
            }
            // The base class initialisation runs only after the fields have been filled.
            super.onInitDialog();
        }

        /**
         * Looks up the debugger for the selected machine, server and database, and returns false,
         * keeping the dialog open, when there is none. It then writes the chosen location, display
         * name and settings into the shared BreakpointInfo.
         */
        public boolean onOk() {
            int[] lines = null;
            String machineName = this.machineNameCBox.getSelectedItem().toString();
            String serverName = this.serverNameCBox.getSelectedItem().toString();
            String databaseName = this.databaseNameCBox.getSelectedItem().toString();
            // The lookup goes by the displayed names, so it depends on the names held in all three
            // combo boxes.
            DatabaseDebugger dbd = Support.getModeManager().getDatabaseDebugger(machineName, serverName, databaseName);
            if (dbd != null) {
                SQLAnyIconTextUserData uo = (SQLAnyIconTextUserData)this.typeNameCBox.getSelectedItem();
                // An empty type list leaves uo null, and the dialog then stays open.
                if (uo == null)
                    return false;
                // The user data was stored as a Long by updateProcedures or onInitDialog.
                long procId = ((Long)uo.getUserData()).longValue();
                // Only a new breakpoint gets a BreakInfo. An existing one keeps its procedure and
                // line.
                if (EditBreakpointDialog.this._bpi.bi == null) {
                    try {
                        lines = dbd.getDebugger().getProcedureLineNumbers(procId);
                        if (lines != null)
                            Arrays.sort(lines);
                    } catch (DebugException e) {
                    }
                    // a new breakpoint goes on the lowest known line, or line 1
                    int lineNumber = 1;
                    if ((lines != null) && (lines.length > 0)) {
                        lineNumber = lines[0];
                    }
                    // The condition, count and enabled values passed here are replaced just below
                    // by the values from the form.
                    EditBreakpointDialog.this._bpi.bi = new BreakInfo(procId, lineNumber, null, 0, true);
                }

                // The location is written in both modes. In edit mode the boxes are disabled, so
                // the values are the ones shown.
                EditBreakpointDialog.this._bpi.machineName = machineName;
                EditBreakpointDialog.this._bpi.serverName = serverName;
                EditBreakpointDialog.this._bpi.databaseName = databaseName;
                EditBreakpointDialog.this._bpi.userId = dbd.getUserId();
                // The stored name is the display text, including any trigger or owner suffix such
                // as "p1 (DBA)".
                EditBreakpointDialog.this._bpi.procName = uo.toString();

                EditBreakpointDialog.this._bpi.bi.setCondition(this.conditionComboBox.getStringValue());
                EditBreakpointDialog.this._bpi.bi.setCount(this.countTextField.getValue());
                EditBreakpointDialog.this._bpi.bi.setEnabled(this.enabledCheckBox.isSelected());
                // The updated condition history is saved only when OK succeeds, so a cancelled
                // dialog leaves the profile unchanged.
                Support.getProfile().writeString(EditBreakpointDialog.PREVIOUS_BREAKPOINT_CONDITIONS, this.conditionComboBox.getMRUList());

                return super.onOk();
            }
            // No debugger matches the chosen database, so nothing is written.
            return false;
        }

        /**
         * Detaches the three listeners added in onInitDialog before releasing the base class.
         */
        public void releaseResources()
        {
            this.machineNameCBox.removeItemListener(this);
            this.serverNameCBox.removeItemListener(this);
            this.databaseNameCBox.removeItemListener(this);
            super.releaseResources();
        }

        /**
         * The help topic follows the mode chosen in the outer constructor.
         */
        public void showHelp() {
            if (EditBreakpointDialog.this._addBreakpoint) {
                Support.showHelpIndex("HELP_SA_DEBUGGER_ADD_BREAKPOINT_DLG", this._dialogSupport);
            }
            else {
                Support.showHelpIndex("HELP_SA_DEBUGGER_EDIT_BREAKPOINT_DLG", this._dialogSupport);
            }
        }

        /**
         * A machine or server change rebuilds the databases and procedures with no debugger, so
         * the first database is used. A database change looks up that database's debugger and
         * reloads only the procedure list; if none is found, the list stays as it was.
         */
        public void itemStateChanged(ItemEvent event) {
            if ((event.getSource() == this.machineNameCBox) || (event.getSource() == this.serverNameCBox))
            {
                updateDatabasesAndProcedures(null, false);
            }
            else if (event.getSource() == this.databaseNameCBox) {
                String machineName = this.machineNameCBox.getSelectedItem().toString();
                String serverName = this.serverNameCBox.getSelectedItem().toString();
                String databaseName = this.databaseNameCBox.getSelectedItem().toString();
                DatabaseDebugger dbd = Support.getModeManager().getDatabaseDebugger(machineName, serverName, databaseName);
                if (dbd != null)
                    updateProcedures(dbd);
            }
        }
    }
}
