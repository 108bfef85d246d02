/*
 * Lets the user pick an isolation or locking mode and then refreshes the data of one or more views
 * with it. A public showDialog builds the view set and an isImmediate flag, and _showDialog wraps
 * them in a modal controller whose single DialogPage preselects the default mode. When the user
 * confirms, the page's deploy copies the chosen button into the outer _refreshMode, and the
 * controller's deploy passes that mode to _refreshData. _refreshData closes each view's open
 * result-set query, runs SAView.refreshData for all views as one cancelable task, and reopens the
 * query only when a single view was refreshed.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.SybRadioButton;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAView;
import welredex.sa.SAView.RefreshMode;
import welredex.sa.SAView.RefreshType;
import welredex.sa.plugin.CancelableDatabaseTask;
import welredex.sa.plugin.CancelableTaskRunner;
import welredex.sa.plugin.DatabaseTC;
import welredex.sa.plugin.ProviderTC;
import welredex.sa.plugin.SAResultSetPanel;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.ViewI;
import welredex.sa.plugin.ViewTC;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ViewRefreshDataDialog extends SQLAnyBaseDialogController {

    protected List _items;
    protected SADatabase _database;
    /**
     * Views to refresh, kept in list order when built from a list; the first element also supplies
     * the context for the cancelable task in _refreshData.
     */
    protected Set<SAView> _views;
    /**
     * True when at least one of the views has an IMMEDIATE refresh type; it drives both the
     * default mode and which radio buttons are enabled.
     */
    protected boolean _isImmediate;
    /**
     * Stays null until DialogPage.deploy stores the selected mode, and the controller's deploy
     * reads it afterwards.
     */
    protected RefreshMode _refreshMode;

    /**
     * Single-view entry point: the set is a singleton and isImmediate is simply this view's own
     * refresh type.
     */
    public static boolean showDialog(Window parent, SAView view) {
        return _showDialog(parent, view.getDatabase(), Collections.singleton(view), view.getRefreshType() == RefreshType.IMMEDIATE);
    }

    /**
     * items must be non-empty, since items.get(0) is read unconditionally, and every item must
     * carry an SAView as its semantic object. Only the first item decides the database used for
     * the whole set.
     */
    public static boolean showDialog(Window parent, List items) {
        SADatabase database;
        Set<SAView> views = new LinkedHashSet<SAView>(items.size());
        boolean isImmediate = false;
        Object item = items.get(0);
        if (item instanceof ViewTC) {
            database = ((ViewTC) item).getView().getDatabase();
        } else if (item instanceof ViewI) {
            database = ((ViewI) item).getView().getDatabase();
        } else {
            // The first item must be a ViewTC or ViewI; any other type aborts with an
            // AssertionError before the dialog is built.
            throw new AssertionError("Unexpected item type: " + item.getClass().getName());
        }
        // A single IMMEDIATE view makes isImmediate true for the whole set, e.g. three views with
        // one immediate gives true. The LinkedHashSet drops a view listed twice and keeps the
        // first position.
        for (SQLAnyBaseItem sqlAnyBaseItem : (List<SQLAnyBaseItem>) items) {
            SAView view = (SAView) sqlAnyBaseItem.getSemanticObject();
            if (view.getRefreshType() == RefreshType.IMMEDIATE) {
                isImmediate = true;
            }
            views.add(view);
        }
        return _showDialog(parent, database, views, isImmediate);
    }

    /**
     * Returns false without showing anything if building the controller throws, after the error
     * has been reported to the user. Otherwise it returns the outcome of the modal render.
     */
    protected static boolean _showDialog(Window parent, SADatabase database, Set<SAView> views, boolean isImmediate) {
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        try {
            dialogSupport.setDialogController(new ViewRefreshDataDialog(dialogSupport, database, views, isImmediate));
        } catch (SAException e) {
            Support.handleSAException(parent, e);
            return false;
        }
        dialogSupport.setTitle(Support.getString("VIEW_REFRESH_DLG_WINT"));
        dialogSupport.setResizable(false);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);
        return dialogSupport.render();
    }

    /**
     * Returns false when CancelableTaskRunner.runTask reports false, skipping the query reopen;
     * returns true once the refresh task has completed.
     */
    protected static boolean _refreshData(SCDialogSupport dialogSupport, SADatabase database, Set<SAView> views, final RefreshMode refreshMode) {
        // close query for result set panel if necessary
        for (SAView view : views) {
            ViewTC.closeQueryForResultSetPanel(view);
        }
        // refresh data
        if (!CancelableTaskRunner.runTask(dialogSupport.getJDialog(), Support.getString("VIEW_WINT_REFRESHING_DATA_MULTIPLE"), Support.getString("LBLE_REFRESHING"), new CancelableDatabaseTask(views.iterator().next(), false) {
            // A single SAView.refreshData call covers every view in the set with the one chosen
            // mode, although the task object is constructed with only the first view.
            public void run() throws SAException {
                SAView.refreshData(views, refreshMode);
            }
        })) {
            return false;
        }
        // reopen the view's query if necessary
        if (views.size() == 1) {
            DatabaseTC dbTC = ProviderTC.getDatabaseTC(database);
            SAView view = views.iterator().next();
            ViewTC viewTC = (ViewTC) dbTC.getViewSetTC().findItem(view.getDisplayName());
            if ((viewTC != null) && SAResultSetPanel.isDataDetailsTabSelected()) {
                viewTC.getResultSetPanel().openQuery(null, false);
            }
        }
        return true;
    }

    protected ViewRefreshDataDialog(SCDialogSupport dialogSupport, SADatabase database, Set<SAView> views, boolean isImmediate) throws SAException {
        // One page slot, filled below; the fields must be assigned first because the page's _init
        // reads _database and _isImmediate.
        super(dialogSupport, new SCPageController[1]);
        _database = database;
        _views = views;
        _isImmediate = isImmediate;
        // create controller

        _pageControllers[0] = new DialogPage(dialogSupport);
    }

    /**
     * Depends on the page's deploy having set _refreshMode first; a cancelled or failed refresh
     * makes this return false.
     */
    public boolean deploy() {
        return _refreshData(_dialogSupport, _database, _views, _refreshMode);
    }

    public void releaseResources() {
        _items = null;
        _database = null;
        _views = null;
        _refreshMode = null;
        super.releaseResources();
    }

    /**
     * One page with seven mutually exclusive radio buttons, one for each RefreshMode constant that
     * _init and deploy handle.
     */
    protected class DialogPage extends SQLAnyBasePageController {

        protected SQLAnyLabel _isolationLevelTextLabel;
        protected SybRadioButton _readUncommittedRadioButton;
        protected SybRadioButton _readCommittedRadioButton;
        protected SybRadioButton _repeatableReadRadioButton;
        protected SybRadioButton _serializableRadioButton;
        protected SybRadioButton _snapshotRadioButton;
        protected SybRadioButton _shareModeRadioButton;
        protected SybRadioButton _exclusiveModeRadioButton;

        protected DialogPage(SCDialogSupport dialogSupport) throws SAException {
            super(dialogSupport);
            // create components

            _isolationLevelTextLabel = new SQLAnyLabel(Support.getString("VIEW_REFRESH_DLG_SENC_ISOLATION_LEVEL"));
            // The label occupies row 0 and the buttons rows 1 to 7, with the first and last
            // buttons getting their own insets to frame the group.
            _panel.add(_isolationLevelTextLabel, 0, 0, /* width */ 0, /* height */1, /* weightX */0.0, /* weightY */0.0, /* anchor */GridBagConstraints.WEST, /* fill */GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _readUncommittedRadioButton = new SybRadioButton(Support.getString("VIEW_REFRESH_DLG_RADB_READ_UNCOMMITTED"));
            _readCommittedRadioButton = new SybRadioButton(Support.getString("VIEW_REFRESH_DLG_RADB_READ_COMMITTED"));
            _repeatableReadRadioButton = new SybRadioButton(Support.getString("VIEW_REFRESH_DLG_RADB_REPEATABLE_READ"));
            _serializableRadioButton = new SybRadioButton(Support.getString("VIEW_REFRESH_DLG_RADB_SERIALIZABLE"));
            _snapshotRadioButton = new SybRadioButton(Support.getString("VIEW_REFRESH_DLG_RADB_SNAPSHOT"));
            _shareModeRadioButton = new SybRadioButton(Support.getString("VIEW_REFRESH_DLG_RADB_SHARE_MODE"));
            _exclusiveModeRadioButton = new SybRadioButton(Support.getString("VIEW_REFRESH_DLG_RADB_EXCLUSIVE_MODE"));
            // Grouping the buttons means that selecting one deselects the others, which is what
            // lets deploy treat the first selected button as the only choice.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{
                                                    _readUncommittedRadioButton, _readCommittedRadioButton, _repeatableReadRadioButton, _serializableRadioButton, _snapshotRadioButton, _shareModeRadioButton, _exclusiveModeRadioButton});
            _panel.add(_readUncommittedRadioButton, 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_readCommittedRadioButton, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_repeatableReadRadioButton, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_serializableRadioButton, 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_snapshotRadioButton, 0, 5, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_shareModeRadioButton, 0, 6, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_exclusiveModeRadioButton, 0, 7, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            // Called last because it selects one of the buttons created above.
            _init();
        }

        /**
         * The preselected button comes from the database's default mode for the given immediate
         * flag. Any constant not listed here ends in an AssertionError, so a new RefreshMode value
         * needs its own case.
         */
        protected void _init() throws SAException {
            RefreshMode refreshMode = RefreshMode.getDefaultRefreshMode(_database, _isImmediate);
            switch (refreshMode) {
            case READ_UNCOMMITTED:
                _readUncommittedRadioButton.setSelected(true);
                break;
            case READ_COMMITTED:
                _readCommittedRadioButton.setSelected(true);
                break;
            case REPEATABLE_READ:
                _repeatableReadRadioButton.setSelected(true);
                break;
            case SERIALIZABLE:
                _serializableRadioButton.setSelected(true);
                break;
            case SNAPSHOT:
                _snapshotRadioButton.setSelected(true);
                break;
            case SHARE_MODE:
                _shareModeRadioButton.setSelected(true);
                break;
            case EXCLUSIVE_MODE:
                _exclusiveModeRadioButton.setSelected(true);
                break;
            default:
                throw new AssertionError("Unexpected refresh mode: " + RefreshMode.getDefaultRefreshMode(_database, _isImmediate));
            }
        }

        /**
         * Availability depends only on _isImmediate, so the same views always show the same set of
         * enabled modes.
         */
        public void enableComponents() {
            _readUncommittedRadioButton.setEnabled(RefreshMode.READ_UNCOMMITTED.isSupported(_isImmediate));
            _readCommittedRadioButton.setEnabled(RefreshMode.READ_COMMITTED.isSupported(_isImmediate));
            _repeatableReadRadioButton.setEnabled(RefreshMode.REPEATABLE_READ.isSupported(_isImmediate));
            _serializableRadioButton.setEnabled(RefreshMode.SERIALIZABLE.isSupported(_isImmediate));
            _snapshotRadioButton.setEnabled(RefreshMode.SNAPSHOT.isSupported(_isImmediate));
            _shareModeRadioButton.setEnabled(RefreshMode.SHARE_MODE.isSupported(_isImmediate));
            _exclusiveModeRadioButton.setEnabled(RefreshMode.EXCLUSIVE_MODE.isSupported(_isImmediate));
        }

        /**
         * Buttons are checked in display order. If none is selected, it returns false and leaves
         * _refreshMode unchanged, so the refresh never runs with a stale or null mode.
         */
        public boolean deploy() {
            if (_readUncommittedRadioButton.isSelected()) {
                _refreshMode = RefreshMode.READ_UNCOMMITTED;
            } else if (_readCommittedRadioButton.isSelected()) {
                _refreshMode = RefreshMode.READ_COMMITTED;
            } else if (_repeatableReadRadioButton.isSelected()) {
                _refreshMode = RefreshMode.REPEATABLE_READ;
            } else if (_serializableRadioButton.isSelected()) {
                _refreshMode = RefreshMode.SERIALIZABLE;
            } else if (_snapshotRadioButton.isSelected()) {
                _refreshMode = RefreshMode.SNAPSHOT;
            } else if (_shareModeRadioButton.isSelected()) {
                _refreshMode = RefreshMode.SHARE_MODE;
            } else if (_exclusiveModeRadioButton.isSelected()) {
                _refreshMode = RefreshMode.EXCLUSIVE_MODE;
            } else {
                return false;
            }
            return true;
        }

        public void showHelp() {
            Support.showHelpIndex("HELP_SA_VIEW_REFRESH_DLG", _dialogSupport);
        }

        /**
         * Drops the component references once the dialog is done, then lets the base page release
         * its own resources.
         */
        public void releaseResources() {
            _isolationLevelTextLabel = null;
            _readUncommittedRadioButton = null;
            _readCommittedRadioButton = null;
            _repeatableReadRadioButton = null;
            _serializableRadioButton = null;
            _snapshotRadioButton = null;
            _shareModeRadioButton = null;
            _exclusiveModeRadioButton = null;
            super.releaseResources();
        }
    }
}
