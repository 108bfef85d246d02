/*
 * Builds a wizard page that lets the user pick a database in one of three ways: one already open
 * in ULConnection, an existing file reached through a connect dialog, or a new database. The GUI
 * mode decides which of these radio choices exist. Radio and combo changes call enableComponents,
 * which gates the proceed buttons. verify, also reached through deploy, writes the choice into the
 * shared CommonWizExistingDatabase. Subclasses learn of each chosen database through
 * databaseSelected. They can add rows below this layout starting at _row.
 */
package welredex.ultralite.plugin;

import com.sybase.asa.logon.UltraLiteConnectionInfo;
import com.sybase.central.SCDialogSupport;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.Dbg;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;

import welredex.ultralite.Database;
import welredex.ultralite.ULConnection;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;

/**
 *  Wizard Page (controls) to allow a user to choose or create a database
 */
class CommonWizOpenDatabasePage
    extends SQLAnyBaseWizardPageController implements ItemListener, ActionListener
{
    /**
     * GUI_ALL_DATABASES shows all three choices. GUI_NO_NEW_DATABASE drops the new-database radio.
     * GUI_UNCONNECTED_ONLY drops every radio and the combo, leaving only the existing-file button
     * and its text field.
     */
    public static final int GUI_ALL_DATABASES = 0;
    public static final int GUI_NO_NEW_DATABASE = 1;
    public static final int GUI_UNCONNECTED_ONLY = 2;

    /**
     * These type codes have the same values as the ones in CommonWizExistingDatabase.
     */
    public static final int TYPE_NEW_DATABASE = 0;
    public static final int TYPE_UNCONNECTED = 1;
    public static final int TYPE_CONNECTED = 2;

    /**
     * Holds the database returned by the existing-file button. The local boolean named existing in
     * enableComponents hides this field inside that method.
     */
    private Database existing;

    /**
     * Holds the connection info of the last database picked through the button. The next button
     * press clones it so the dialog starts from the previous values.
     */
    private UltraLiteConnectionInfo existingDB;

    private SybRadioButton connectedDatabaseRadioButton;
    private SybLabel connectedDatabaseTextLabel;
    protected SQLAnyComboBox<String> connectedDatabaseComboBox;
    private SybRadioButton existingDatabaseRadioButton;
    private SybButton setExistingDatabaseInfoSybButton;
    protected SQLAnyTextField existingDatabaseFileNameTextField;
    protected SybRadioButton newDatabaseRadioButton;
    private String _existingDlgResource;

    protected int _buttonMask;
    protected int _row;

    CommonWizExistingDatabase _parm;

    CommonWizOpenDatabasePage(
        SCDialogSupport          parent,
        Icon                     icon,
        String title_id,
        String desc_id,
        String label_id,
        String existingDlgResource,
        int                      iGuiMode,
        int                      buttonMask,
        Database                 existingDb,
        CommonWizExistingDatabase              wouldBeDatabase)
    {
        super(parent, icon, Support.getString(title_id), Support.getString(desc_id));
        SybRadioButton radioButtons[];
        SybMultiLineLabel label;
        int row = 0;

        _existingDlgResource = existingDlgResource;
        _buttonMask = buttonMask;
        _parm = wouldBeDatabase;

        label = new SybMultiLineLabel(Support.getString(label_id));
        // Grid rows are handed out top to bottom through row++. The optional radios therefore
        // close up with no empty rows when a mode leaves them out.
        _panel.add(label, 1, row++, GridBagConstraints.REMAINDER, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

        if (iGuiMode ==  GUI_ALL_DATABASES) {
            newDatabaseRadioButton =
            new SybRadioButton(Support.getString("COMMON_WIZ_RADB_NEW_DATABASE"));
            _panel.add(newDatabaseRadioButton, 1, row++, GridBagConstraints.REMAINDER, 1, 0, 0,
                  GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
        }

        if (iGuiMode != GUI_UNCONNECTED_ONLY) {
            connectedDatabaseRadioButton =
            new SybRadioButton(Support.getString("COMMON_WIZ_RADB_SELECTED_DATABASE"));
            _panel.add(connectedDatabaseRadioButton, 1, row++, GridBagConstraints.REMAINDER, 1, 0, 0,
                  GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);

            connectedDatabaseComboBox = new SQLAnyComboBox<String>();
            connectedDatabaseComboBox.setPreferredWidth(250);
            connectedDatabaseTextLabel = new SybLabel(Support.getString("COMMON_WIZ_SNCM_CONNECTED_DATABASE"));
            connectedDatabaseTextLabel.setLabelFor(connectedDatabaseComboBox);
            _panel.add(connectedDatabaseTextLabel, 1, row, 1, 1, 0, 0,
                  GridBagConstraints.WEST, GridBagConstraints.NONE,
                  SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);
            _panel.add(connectedDatabaseComboBox, 2, row++, GridBagConstraints.REMAINDER, 1, 1.0, 0,
                  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                  SQLAnyPanelConstants.INSETS_LAST, 0, 0);
        }

        if (iGuiMode != GUI_UNCONNECTED_ONLY) {
            existingDatabaseRadioButton =
            new SybRadioButton(Support.getString("COMMON_WIZ_RADB_EXISTING_DATABASE"));
            _panel.add(existingDatabaseRadioButton, 1, row++, GridBagConstraints.REMAINDER, 1, 0, 0,
                  GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
        }

        setExistingDatabaseInfoSybButton = new SybButton(Support.getString("COMMON_WIZ_BTTN_EXIST_DB_INFO"));
        existingDatabaseFileNameTextField = new SQLAnyTextField();
        existingDatabaseFileNameTextField.setPreferredWidth(250);
        existingDatabaseFileNameTextField.setEditable(false);
        _panel.add(setExistingDatabaseInfoSybButton, 1, row, 1, 1, 0, 0,
              GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);
        _panel.add(existingDatabaseFileNameTextField, 2, row++, GridBagConstraints.REMAINDER, 1, 1.0, 0,
              GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST, 0, 0);

        // Glue in the last row takes the spare vertical space, which keeps the controls packed at
        // the top of the page.
        _panel.add(Box.createGlue(), 1, row ++, GridBagConstraints.REMAINDER, 1, 0, 1.0,
                     GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE, 0, 0);

        // GroupButton them
        if (iGuiMode ==  GUI_ALL_DATABASES) {
            // Only the radios that were created go into a group, so exactly one of them is
            // selected at a time. In GUI_UNCONNECTED_ONLY there are no radios, so no group is
            // made.
            radioButtons = new SybRadioButton[] {
                    connectedDatabaseRadioButton,
                    existingDatabaseRadioButton,
                    newDatabaseRadioButton
            };
            SQLAnyButtonGroup.createButtonGroup(radioButtons);
        }
        else if (iGuiMode != GUI_UNCONNECTED_ONLY) {
            radioButtons = new SybRadioButton[] {
                    connectedDatabaseRadioButton,
                    existingDatabaseRadioButton
            };
            SQLAnyButtonGroup.createButtonGroup(radioButtons);
        }

        if (iGuiMode != GUI_UNCONNECTED_ONLY) {
            connectedDatabaseComboBox.setModel(new DefaultComboBoxModel<String>(ULConnection.getDatabaseNames()));
            // Chooses the starting selection. A passed-in database that is among the open ones is
            // preselected and recorded as connected. Otherwise the new-database radio is chosen
            // when it exists. Otherwise the existing-file radio is chosen if nothing is open.
            // Otherwise the connected radio is chosen and verify records the combo's current
            // database.
            if (existingDb != null && ULConnection.getNumDatabases() != 0) {
                connectedDatabaseRadioButton.setSelected(true);
                connectedDatabaseComboBox.setSelectedItem(existingDb.getName());
                _parm.setConnected(existingDb);
                databaseSelected(existingDb);
            } else if (newDatabaseRadioButton != null) {
                newDatabaseRadioButton.setSelected(true);

                if (ULConnection.getNumDatabases() == 0)
                    connectedDatabaseRadioButton.setEnabled(false);
            } else if (ULConnection.getNumDatabases() == 0) {
                existingDatabaseRadioButton.setSelected(true);
                connectedDatabaseRadioButton.setEnabled(false);
            } else {
                connectedDatabaseRadioButton.setSelected(true);
                verify();
            }

            // Listeners are added only after the starting selection is set, so those setSelected
            // calls do not trigger itemStateChanged.
            connectedDatabaseRadioButton.addItemListener(this);
            existingDatabaseRadioButton.addItemListener(this);
            connectedDatabaseComboBox.addItemListener(this);
            if (newDatabaseRadioButton != null)
                newDatabaseRadioButton.addItemListener(this);
        }
        setExistingDatabaseInfoSybButton.addActionListener(this);

        // Records the next free grid row for subclasses, just past the glue row.
        _row = row;
    }

    /**
     *  Derived classes override this to get notified when a DB type
     *  has been selected.
     */
    protected void databaseSelected(Database db)
    {
    }
    public void refresh()
    {
    }

    public void enableComponents()
    {
        boolean connected;
        boolean existing;
        boolean newdb;

        // A null connected radio means GUI_UNCONNECTED_ONLY. In that mode the existing-file path
        // is the only one and is treated as always selected.
        if (connectedDatabaseRadioButton != null) {
            // We have at least the possibility of having an "existing" choice
            connected = connectedDatabaseRadioButton.isSelected();
            connectedDatabaseTextLabel.setEnabled(connected);
            connectedDatabaseComboBox.setEnabled(connected);

            existing = existingDatabaseRadioButton.isSelected();
            setExistingDatabaseInfoSybButton.setEnabled(existing);
        } else {
            // always existing.
            connected = false;
            existing = true;
            setExistingDatabaseInfoSybButton.setEnabled(true);
        }

        // The new-database case is the only one with neither radio selected. For example, in
        // GUI_ALL_DATABASES with the new radio on, connected and existing are both false, so the
        // fixed mask applies and proceeding is always allowed.
        newdb = ! (connected || existing);
        if (newdb) {
            setProceedButtonMask(32);
            setProceedButtonsEnabled(true);
        } else {
            setProceedButtonMask(existingButtonMask());
            // A connected choice can always proceed. An existing-file choice can proceed only
            // after the text field holds a non-blank file name, which actionPerformed fills in
            // after a successful connect.
            setProceedButtonsEnabled(!existing || (existingDatabaseFileNameTextField.getText().trim().length() > 0));
        }
    }

    /**
     *  Return the button sequence for the existing (unconnected)
     *  database
     */
    public int existingButtonMask() {
        return _buttonMask;
    }

    public boolean verify()
    {
        if ((connectedDatabaseRadioButton != null) &&
            (connectedDatabaseRadioButton.isSelected())) {
            // Looks up the open database by the name shown in the combo. A name no longer found
            // among the open databases is logged, and the page fails verification.
            Database db = ULConnection.findDatabaseByName(connectedDatabaseComboBox.getSelectedString());
            if (db == null)
            {
                Dbg.println("INTERNAL ERROR CommonWizOpenDatabasePage can't find already connected database " + connectedDatabaseComboBox.getSelectedString());
                return false;
            }
            _parm.setConnected(db);
            databaseSelected(db);
        } else if ((connectedDatabaseRadioButton == null) || (existingDatabaseRadioButton.isSelected())) {
            if (existingDatabaseFileNameTextField.getText().trim() == null)
                return false;
            // Passes the database and connection info saved by actionPerformed. setUnconnected
            // keeps the database open or disconnects it depending on how the shared parameter
            // object was constructed.
            _parm.setUnconnected(existing, existingDB);
        } else {
            _parm.setNewDatabase();
        }
        return true;
    }


    public boolean deploy()
    {
        return verify();
    }


    public void releaseResources()
    {
        // Listeners were registered only when the radios exist, so they are removed under the same
        // condition. The action listener is removed in every mode, matching its unconditional
        // registration.
        if (connectedDatabaseRadioButton != null) {
            connectedDatabaseRadioButton.removeItemListener(this);
            existingDatabaseRadioButton.removeItemListener(this);
            connectedDatabaseComboBox.removeItemListener(this);
            if (newDatabaseRadioButton != null)
                newDatabaseRadioButton.removeItemListener(this);

        }
        setExistingDatabaseInfoSybButton.removeActionListener(this);

        super.releaseResources();
    }

    public void itemStateChanged(ItemEvent event)
    {
        enableComponents();
    }

    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == setExistingDatabaseInfoSybButton) {
            UltraLiteConnectionInfo con;

            if (existingDB != null) {
                // A clone is passed so that edits made in the connect dialog do not change the
                // stored info unless the connect succeeds.
                con = (UltraLiteConnectionInfo)existingDB.clone();
            }
            else {
                // With no earlier pick, the dialog starts from default connection info with a
                // freshly generated connection name.
                con = Support.getULSQLConnectConnectionInfo();
                con.setConnectionName(Support.createConnectionName());
            }
            
            Database db = Support.connect(getJDialog(), con, true, false, Support.getString(_existingDlgResource));
            // A null result leaves the earlier pick and text field unchanged. A success updates
            // the stored database and info, notifies subclasses, records it as unconnected and
            // shows its file name.
            if (db != null) {
                existing = db;
                existingDB = db.getConnectionInfo();
                databaseSelected(existing);
                _parm.setUnconnected(db, existingDB);
                existingDatabaseFileNameTextField.setText(db.getFileName());
            }
        }
        // Runs for every action so the proceed buttons reflect the newly filled file name.
        enableComponents();
    }
}
