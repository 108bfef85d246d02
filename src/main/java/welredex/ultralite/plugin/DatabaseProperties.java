/*
 * Builds a modal, two-page properties dialog for a database and only displays values. The General
 * page shows the name, type and current user, then a table of database-level properties. The sync
 * page shows the first row of SYSSYNCRESULT and counts of non-'sys' tables by sync type. Each page
 * reads the database while it is being constructed, and it reaches the database through the outer
 * fields. The constructor therefore sets those fields before it creates any page. SQL failures
 * while loading are swallowed, so a table may show only the rows gathered before the failure.
 */
package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.SybLabel;

import welredex.ultralite.Database;
import welredex.ultralite.SQLQuery;
import welredex.ultralite.ULProperty;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JSeparator;

class DatabaseProperties extends SQLAnyBasePropertiesDialogController {
    private DatabaseBO _databaseBO;
    private Database _database;
    private int _initialPageNumber;

    /**
     * Opens on page index 0, the General page.
     */
    static boolean showDialog(Window owner, DatabaseBO databaseBO) {
        return showDialog(owner, databaseBO, 0);
    }

    /**
     * The initial page index is only stored here and later reported by getInitialPageNumber; index
     * 0 is General and index 1 is the sync page. The method returns what render returns, or false
     * if building the pages failed.
     */
    static boolean showDialog(Window owner, DatabaseBO databaseBO, int initialPageNumber) {
        SCDialogSupport dialogSupport = Support.createDialogSupport(owner);
        Database database = databaseBO.getDatabase();

        try {
            // Must match the page slots the constructor fills, which are indices 0 and 1; a
            // smaller value would make the slot-1 assignment throw.
            int numberOfPages = 2;
            dialogSupport.setDialogController(new DatabaseProperties(dialogSupport, databaseBO, numberOfPages, initialPageNumber));
        } catch (SQLAnyException e) {
            // Reports the failure against the database and returns false without showing anything.
            Support.handleSQLAnyException(owner, e, database);
            return false;
        }

        // The display name is substituted into the localized title pattern.
        dialogSupport.setTitle(MessageText.format(Support.getString("DATABASE_PROP_WINT"), new Object[]{databaseBO.getDisplayName()}));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);
        return dialogSupport.render();
    }

    /**
     * Both fields are assigned before the page controllers are created because the page
     * constructors read _database and _databaseBO from this instance; creating the pages first
     * would hand them nulls.
     */
    private DatabaseProperties(SCDialogSupport dialogSupport, DatabaseBO databaseBO, int numberOfPages, int initialPageNumber) throws SQLAnyException {
        super(dialogSupport, new SCPageController[numberOfPages]);
        this._databaseBO = databaseBO;
        this._database = databaseBO.getDatabase();
        this._initialPageNumber = initialPageNumber;
        this._pageControllers[1] = new DatabaseProperties.DatabaseSyncInfoPage(dialogSupport);
        // This page's constructor can throw SQLAnyException, which propagates to showDialog.
        this._pageControllers[0] = new DatabaseProperties.DatabasePropGeneralPage(dialogSupport);
        //dialog to show database properties
    }

    /**
     * Nothing is written back to the database: accepting only clears the modified state and
     * reports success.
     */
    public boolean deploy() {
        this.clearModified();
        return true;
    }

    public int getInitialPageNumber() {
        return this._initialPageNumber;
    }

    /**
     * Drops the database references before the base class cleanup.
     */
    public void releaseResources() {
        this._databaseBO = null;
        this._database = null;
        super.releaseResources();
    }

    /**
     * Read-only table of database-level properties; field initialization and updating do nothing,
     * and there is no button listener.
     */
    private class DbPropertyTablePanel extends BasePropertyTablePanel {
        private Database _database;

        DbPropertyTablePanel(Database database) {
            super(true);
            this._database = database;
        }

        /**
         * Each property becomes a string row named after the property, with its description and
         * its value, and a null value is shown as an empty string. Three sync credential
         * properties are dropped when their value is null or blank, so a SyncIdentity of "  "
         * trims to length 0 and is skipped. On SQLException the rows collected so far still become
         * _props.
         */
        protected void createPropertyMetaData() {
            ULProperty[] batchDatabaseProperties = null;
            ArrayList v = new ArrayList(15);

            try {
                batchDatabaseProperties = this._database.getDatabaseLevelProperties().toArray(new ULProperty[0]);
                ULProperty[] properties = batchDatabaseProperties;
                int propertyCount = batchDatabaseProperties.length;
                //gets the database properties from the class database
                for (int index = 0; index < propertyCount; ++index) {
                    ULProperty batchDatabaseProp = properties[index];
                    boolean addToList = true;
                    // Property names are compared case-insensitively.
                    if (batchDatabaseProp.name.equalsIgnoreCase("SyncIdentity") || batchDatabaseProp.name.equalsIgnoreCase("SyncIdentityPassword") || batchDatabaseProp.name.equalsIgnoreCase("SyncCertificates")) {
                        if (batchDatabaseProp.value == null || batchDatabaseProp.value.trim().length() == 0) {
                            addToList = false;
                        }
                    }

                    if (addToList) {
                        PropertyMetaData prop = new PropertyMetaData(batchDatabaseProp.name, "", batchDatabaseProp.descr, PropertyMetaData.PropType.STRING);
                        if (batchDatabaseProp.value == null) {
                            prop.setValue("");
                        } else {
                            prop.setValue(batchDatabaseProp.value);
                        }

                        v.add(prop);
                    }
                }
            } catch (SQLException ignored) {
            }

            // The array is sized to the list so toArray fills it in place rather than allocating a
            // new one.
            this._props = new PropertyMetaData[v.size()];
            //populates the props var in BasePropertyTablePanel
            this._props = (PropertyMetaData[]) v.toArray(this._props);
        }

        void initFields() {
        }

        boolean updateFromFields() {
            // Nothing is editable, so there is never anything to apply.
            return false;
        }

        PropertyTableCellEditor.ButtonListener getListenerForButton() {
            return null;
        }
    }

    /**
     * Page with a description label in grid row 0 and the sync result table in grid row 1.
     */
    private class DatabaseSyncInfoPage extends SQLAnyBasePropertiesPageController {
        private SyncInfoTablePanel _syncResultsPanel;
        private SybLabel _syncInfoTextLabel;

        private DatabaseSyncInfoPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, Support.getString("DATABASE_PROP_SYNC_INFO_LABEL"));
            // Uses the outer _database, which the outer constructor assigns before building this
            // page.
            this._syncResultsPanel = DatabaseProperties.this.new SyncInfoTablePanel(DatabaseProperties.this._database);
            this._syncResultsPanel.init();
            this._syncInfoTextLabel = new SybLabel(Support.getString("DATABASE_PROP_SYNC_INFO_LABEL_DESCR"));
            this._panel.add(this._syncInfoTextLabel, 0, 0, GridBagConstraints.REMAINDER, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            // The table is given weights of 1.0 on both axes and fill BOTH, so it takes the extra
            // space when the resizable dialog grows.
            this._panel.add(this._syncResultsPanel.getPanel(), 0, 1, GridBagConstraints.REMAINDER, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS, 0, 0);
            //creates the panel that shows the sync information
        }

        public void showHelp() {
            Support.showHelpIndex("HELP_UL_DATABASE_PROP_SYNC", this._dialogSupport);
        }

        public void releaseResources() {
            super.releaseResources();
        }
    }

    /**
     * Read-only table of the last sync result, followed by the number of user tables marked
     * all_sync and no_sync.
     */
    private class SyncInfoTablePanel extends BasePropertyTablePanel {
        private Database _database;

        SyncInfoTablePanel(Database database) {
            super(true);
            this._database = database;
        }

        /**
         * Runs two queries. The first reads one row of SYSSYNCRESULT and adds a labelled row for
         * each column. If there is no row, none of these rows are added; if a read fails, only the
         * rows added before it remain. The second counts tables by sync type, and its two rows are
         * appended whatever either query returned.
         */
        protected void createPropertyMetaData() {
            ArrayList v = new ArrayList(24);
            // Each entry holds a resource key for the row name, a resource key for its description
            // and the column to select. The array order sets both the SELECT column order and the
            // order of the rows in the table.
            DatabaseProperties.SyncInfoMetaData[] SYNC_DATA_PROPS = new DatabaseProperties.SyncInfoMetaData[]{new DatabaseProperties.SyncInfoMetaData("DATABASE_PROP_SYNC_STATUS", "DATABASE_PROP_SYNC_STATUS_DESC", "sql_code"), new DatabaseProperties.SyncInfoMetaData("DATABASE_PROP_SYNC_ERROR", "DATABASE_PROP_SYNC_ERROR_DESC", "error_string"), new DatabaseProperties.SyncInfoMetaData("DATABASE_PROP_SYNC_STREAM_CODE", "DATABASE_PROP_SYNC_STREAM_CODE_DESC", "stream_error_code"), new DatabaseProperties.SyncInfoMetaData("DATABASE_PROP_SYNC_SYS_CODE", "DATABASE_PROP_SYNC_SYS_CODE_DESC", "system_error_code"), new DatabaseProperties.SyncInfoMetaData("DATABASE_PROP_SYNC_STREAM_ERROR", "DATABASE_PROP_SYNC_STREAM_ERROR_DESC", "stream_error_string"), new DatabaseProperties.SyncInfoMetaData("DATABASE_PROP_LAST_SYNC", "DATABASE_PROP_LAST_SYNC_DESC", "sync_timestamp"), new DatabaseProperties.SyncInfoMetaData("DATABASE_PROP_UPLOAD_OK", "DATABASE_PROP_UPLOAD_OK_DESC", "upload_ok"), new DatabaseProperties.SyncInfoMetaData("DATABASE_PROP_IGNORED", "DATABASE_PROP_IGNORED_DESC", "ignored_rows"), new DatabaseProperties.SyncInfoMetaData("DATABASE_PROP_AUTH_STATUS", "DATABASE_PROP_AUTH_STATUS_DESC", "auth_status"), new DatabaseProperties.SyncInfoMetaData("DATABASE_PROP_AUTH_VALUE", "DATABASE_PROP_AUTH_VALUE_DESC", "auth_value"), new DatabaseProperties.SyncInfoMetaData("DATABASE_PROP_AUTH_INFO", "DATABASE_PROP_AUTH_INFO_DESC", "auth_info"), new DatabaseProperties.SyncInfoMetaData("DATABASE_PROP_PARTIAL", "DATABASE_PROP_PARTIAL_DESC", "partial_download_retained"), new DatabaseProperties.SyncInfoMetaData("DATABASE_PROP_SENT_BYTES", "DATABASE_PROP_SENT_BYTES_DESC", "sent_bytes"), new DatabaseProperties.SyncInfoMetaData("DATABASE_PROP_SENT_INS", "DATABASE_PROP_SENT_INS_DESC", "sent_inserts"), new DatabaseProperties.SyncInfoMetaData("DATABASE_PROP_SENT_UPD", "DATABASE_PROP_SENT_UPD_DESC", "sent_updates"), new DatabaseProperties.SyncInfoMetaData("DATABASE_PROP_SENT_DEL", "DATABASE_PROP_SENT_DEL_DESC", "sent_deletes"), new DatabaseProperties.SyncInfoMetaData("DATABASE_PROP_RECV_BYTES", "DATABASE_PROP_RECV_BYTES_DESC", "received_bytes"), new DatabaseProperties.SyncInfoMetaData("DATABASE_PROP_RECV_INS", "DATABASE_PROP_RECV_INS_DESC", "received_inserts"), new DatabaseProperties.SyncInfoMetaData("DATABASE_PROP_RECV_UPD", "DATABASE_PROP_RECV_UPD_DESC", "received_updates"), new DatabaseProperties.SyncInfoMetaData("DATABASE_PROP_RECV_IUPD", "DATABASE_PROP_RECV_IUPD_DESC", "received_ignored_updates"), new DatabaseProperties.SyncInfoMetaData("DATABASE_PROP_RECV_DEL", "DATABASE_PROP_RECV_DEL_DESC", "received_deletes"), new DatabaseProperties.SyncInfoMetaData("DATABASE_PROP_RECV_IDEL", "DATABASE_PROP_RECV_IDEL_DESC", "received_ignored_deletes"), new DatabaseProperties.SyncInfoMetaData("DATABASE_PROP_RECV_TDEL", "DATABASE_PROP_RECV_TDEL_DESC", "received_truncate_deletes")};
            StringBuilder sql = new StringBuilder("SELECT ");

            SQLQuery querySysSyncResult;
            querySysSyncResult = null;

            int i;
            // A comma is written before every column except the first, which gives "SELECT
            // sql_code, error_string, …, received_truncate_deletes".
            for (i = 0; i < SYNC_DATA_PROPS.length; ++i) {
                if (i > 0) {
                    sql.append(", ");
                }

                sql.append(SYNC_DATA_PROPS[i].internal_name);
            }

            sql.append(" FROM SYSSYNCRESULT");

            String property;
            try {
                querySysSyncResult = this._database.createQuery();
                querySysSyncResult.open(sql.toString());
                // Only the first result row is read; the value of column i+1 belongs to array
                // entry i.
                if (querySysSyncResult.next()) {
                    for (i = 0; i < SYNC_DATA_PROPS.length; ++i) {
                        property = querySysSyncResult.getString(i + 1);
                        PropertyMetaData propResultInfo = new PropertyMetaData(Support.getString(SYNC_DATA_PROPS[i].short_name_id), "", Support.getString(SYNC_DATA_PROPS[i].desc_id), PropertyMetaData.PropType.STRING);
                        // The row is added before its value is known; setValue later updates that
                        // same object.
                        v.add(propResultInfo);
                        // auth_status is turned into a status text, and the three flag columns are
                        // shown as Yes or No.
                        if (SYNC_DATA_PROPS[i].internal_name.equalsIgnoreCase("auth_status")) {
                            property = this.getAuthValue(property);
                        } else if (SYNC_DATA_PROPS[i].internal_name.equalsIgnoreCase("ignored_rows")) {
                            property = this.getBoolFromInt(property);
                        } else if (SYNC_DATA_PROPS[i].internal_name.equalsIgnoreCase("upload_ok")) {
                            property = this.getBoolFromInt(property);
                        } else if (SYNC_DATA_PROPS[i].internal_name.equalsIgnoreCase("partial_download_retained")) {
                            property = this.getBoolFromInt(property);
                        }

                        if (property == null) {
                            // Null values are shown as the literal "(NULL)", unlike the General
                            // page, which shows an empty string.
                            property = "(NULL)";
                        }

                        propResultInfo.setValue(property);
                    }
                }
            } catch (SQLException ignored) {
            } finally {
                // Closes the query whether or not reading succeeded; it is still null if
                // createQuery itself failed.
                if (querySysSyncResult != null) {
                    querySysSyncResult.close();
                }

            }

            // The counts stay "0" when no table has that sync type, because group by then returns
            // no row, or when the query fails.
            String all_sync = "0";
            String no_sync = "0";
            querySysSyncResult = null;

            try {
                querySysSyncResult = this._database.createQuery();
                // Counts non-'sys' tables grouped by sync_type, limited to the two types shown.
                // For example, rows ("all_sync","4") and ("no_sync","2") set the counts to 4 and
                // 2.
                querySysSyncResult.open("SELECT sync_type, count(*) from systable where table_type != 'sys' and sync_type in ('all_sync','no_sync') group by sync_type order by 1");

                while (querySysSyncResult.next()) {
                    property = querySysSyncResult.getString(1);
                    String count = querySysSyncResult.getString(2);
                    // The WHERE clause admits only the two types, so any row other than all_sync
                    // is the no_sync count.
                    if (property.equalsIgnoreCase("all_sync")) {
                        all_sync = count;
                    } else {
                        no_sync = count;
                    }
                }
            } catch (SQLException ignored) {
            } finally {
                if (querySysSyncResult != null) {
                    querySysSyncResult.close();
                }

            }

            PropertyMetaData allSyncProp = new PropertyMetaData(Support.getString("DATABASE_PROP_ALL_SYNC"), "", Support.getString("DATABASE_PROP_ALL_SYNC_DESC"), PropertyMetaData.PropType.STRING);
            v.add(allSyncProp);
            allSyncProp.setValue(all_sync);
            PropertyMetaData noSyncProp = new PropertyMetaData(Support.getString("DATABASE_PROP_NO_SYNC"), "", Support.getString("DATABASE_PROP_NO_SYNC_DESC"), PropertyMetaData.PropType.STRING);
            v.add(noSyncProp);
            noSyncProp.setValue(no_sync);
            this._props = new PropertyMetaData[v.size()];
            this._props = (PropertyMetaData[]) v.toArray(this._props);
        }

        void initFields() {
        }

        boolean updateFromFields() {
            return false;
        }

        PropertyTableCellEditor.ButtonListener getListenerForButton() {
            return null;
        }

        /**
         * Null or empty input is returned unchanged. "0" becomes the No text, and any other value,
         * such as "1" or "-1", becomes the Yes text.
         */
        private String getBoolFromInt(String resultValue) {
            return resultValue == null || resultValue.isEmpty() ? resultValue : (resultValue.equalsIgnoreCase("0") ? Support.getString("TBLC_NO") : Support.getString("TBLC_YES"));
        }

        /**
         * Null or empty input is returned unchanged. The integers 1 to 5 map to the valid,
         * expires-soon, expired, invalid and in-use texts. Any other integer, or text that is not
         * a number, such as "abc", gives the unknown text.
         */
        private String getAuthValue(String resultValue) {
            if (resultValue == null || resultValue.isEmpty()) {
                return resultValue;
            } else {
                try {
                    switch (Integer.parseInt(resultValue)) {
                        case 1:
                            return Support.getString("DATABASE_PROP_AUTH_STATUS_VALID");
                        case 2:
                            return Support.getString("DATABASE_PROP_AUTH_STATUS_VALID_EXPIRES_SOON");
                        case 3:
                            return Support.getString("DATABASE_PROP_AUTH_STATUS_EXPIRED");
                        case 4:
                            return Support.getString("DATABASE_PROP_AUTH_STATUS_INVALID");
                        case 5:
                            return Support.getString("DATABASE_PROP_AUTH_STATUS_IN_USE");
                        default:
                            return Support.getString("DATABASE_PROP_AUTH_STATUS_UNKNOWN");
                    }
                } catch (NumberFormatException e) {
                    return Support.getString("DATABASE_PROP_AUTH_STATUS_UNKNOWN");
                }
            }
        }
    }

    /**
     * Holds one sync result row: its name key, its description key and its column name.
     */
    private class SyncInfoMetaData {
        String short_name_id;
        String desc_id;
        String internal_name;

        SyncInfoMetaData(String short_name_id, String desc_id, String internal_name) {
            this.short_name_id = short_name_id;
            this.desc_id = desc_id;
            this.internal_name = internal_name;
        }
    }

    /**
     * General page laid out as: icon and name in grid row 0, a separator in row 1, type in row 2,
     * user in row 3, a separator in row 4 and the property table in row 5.
     */
    private class DatabasePropGeneralPage extends SQLAnyBasePropertiesPageController {
        private DbPropertyTablePanel _propertyPanel;

        private DatabasePropGeneralPage(SCDialogSupport dialogSupport) throws SQLAnyException {
            super(dialogSupport, Support.getString("TABP_GENERAL"));
            SybLabel databaseIconLabel = new SybLabel(SQLAnyImageLoader.getImageIcon("database", 1002));
            SybLabel databaseNamelabel = new SybLabel();
            this._panel.add(databaseIconLabel, 0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            this._panel.add(databaseNamelabel, 1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            databaseNamelabel.setText(DatabaseProperties.this._database.getName());
            this._panel.add(new JSeparator(), 0, 1, GridBagConstraints.REMAINDER, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);
            SybLabel l = new SybLabel(Support.getString("LABC_TYPE"));
            SybLabel t = new SybLabel();
            this._panel.add(l, 0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            this._panel.add(t, 1, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            t.setText(DatabaseProperties.this._databaseBO.getDisplayDatabaseType(true));
            l = new SybLabel(Support.getString("LABC_USER"));
            t = new SybLabel();
            this._panel.add(l, 0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            this._panel.add(t, 1, 3, GridBagConstraints.REMAINDER, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            t.setText(DatabaseProperties.this._database.getCurrentUser());
            this._panel.add(new JSeparator(), 0, 4, GridBagConstraints.REMAINDER, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);
            this._propertyPanel = DatabaseProperties.this.new DbPropertyTablePanel(DatabaseProperties.this._database);
            this._propertyPanel.init();
            // Only the property table has non-zero weights, so it takes all the extra space.
            this._panel.add(this._propertyPanel.getPanel(), 0, 5, GridBagConstraints.REMAINDER, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS, 0, 0);
            //populate the panel with the database properties
        }

        public boolean onSetActive() {
            return super.onSetActive();
        }

        public void showHelp() {
            Support.showHelpIndex("HELP_UL_DATABASE_PROP_GENERAL", this._dialogSupport);
        }

        public void releaseResources() {
            // Releases the property panel before the base page cleanup.
            this._propertyPanel.releaseResources();
            super.releaseResources();
        }
    }
}
