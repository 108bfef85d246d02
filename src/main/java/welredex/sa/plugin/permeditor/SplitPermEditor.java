package welredex.sa.plugin.permeditor;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAPerms;
import welredex.sa.SATable;
import welredex.sa.SAUser;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.TableTC;
import welredex.sa.plugin.UserGroupTC;
import welredex.sa.plugin.UserRoleTC;

import java.awt.BorderLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A table permission editor above a column permission editor. The column editor shows the column
 * permissions of the table and grantee of the row selected in the table editor; the changes of
 * both are saved and reverted together by the table editor.
 */
@SuppressWarnings("serial")
public class SplitPermEditor extends JPanel implements FocusListener, ListSelectionListener {

	/**
	 * Constructs the split editor for the grantees of a table.
	 *
	 * @param tableTC The table's container.
	 */
    public SplitPermEditor(TableTC tableTC) {
        this(new PermEditor(tableTC));
    }

	/**
	 * Constructs the split editor for the tables of a user or role.
	 *
	 * @param userRoleTC The user's or role's container.
	 */
    public SplitPermEditor(UserRoleTC userRoleTC) {
        this(new PermEditor(userRoleTC, PermEditor.EditorType.TABLES_FOR_USER));
    }

	/**
	 * Constructs the split editor for the tables of a user or group.
	 *
	 * @param userGroupTC The user's or group's container.
	 */
    public SplitPermEditor(UserGroupTC userGroupTC) {
        this(new PermEditor(userGroupTC, PermEditor.EditorType.TABLES_FOR_USER_NO_LOAD_TRUNCATE));
    }

    protected SplitPermEditor(PermEditor tablePermEditor) {
        super(new BorderLayout());
        _tablePermEditor = tablePermEditor;
        // The column editor starts with no table or grantee; valueChanged gives it its target. It
        // shares the table editor's database.
        _columnPermEditor = new PermEditor(tablePermEditor.getDatabase(), PermEditor.EditorType.COLUMN_PERMS, null, null);
        // This link lets the table editor save and revert the column editor's changes along with
        // its own.
        _tablePermEditor._setColumnEditor(_columnPermEditor);
        // The table editor is active until the column editor gains the focus, so
        // getActivePermEditor never returns null before destroy.
        _activePermEditor = _tablePermEditor;

        _splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
            _tablePermEditor.getScrollPane(), _columnPermEditor.getScrollPane());
        // Extra height is split evenly between the two panes.
        _splitPane.setResizeWeight(0.5);
        add(_splitPane, BorderLayout.CENTER);

        _tablePermEditor.addFocusListener(this);
        _columnPermEditor.addFocusListener(this);
        // Only the table editor's selection drives the column editor; selecting in the column
        // editor changes nothing here.
        _tablePermEditor.getSelectionModel().addListSelectionListener(this);
    }

	/**
	 * Cleans up and removes references for this class.
	 */
    public void destroy() {
        // After the first call the fields are null, so calling destroy again does nothing.
        if (_tablePermEditor == null) {
            return;
        }
        // The listeners are removed before the editors are destroyed, so no focus or selection
        // event reaches this panel while they are torn down.
        _tablePermEditor.removeFocusListener(this);
        _columnPermEditor.removeFocusListener(this);
        _tablePermEditor.getSelectionModel().removeListSelectionListener(this);
        _tablePermEditor.destroy();
        _columnPermEditor.destroy();
        removeAll();
        _tablePermEditor = null;
        _columnPermEditor = null;
        _activePermEditor = null;
        _splitPane = null;
        _listeners = null;
    }

    public JSplitPane getSplitPane() {
        return _splitPane;
    }

    public PermEditor getTablePermEditor() {
        return _tablePermEditor;
    }

    public PermEditor getColumnPermEditor() {
        return _columnPermEditor;
    }

	/**
	 * Returns the editor that last had the focus.
	 */
    public PermEditor getActivePermEditor() {
        return _activePermEditor;
    }

    public void addChangeListener(ChangeListener listener) {
        _listeners.add(ChangeListener.class, listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        _listeners.remove(ChangeListener.class, listener);
    }

	/**
	 * The editor that gains the focus becomes the active one.
	 */
    public void focusGained(FocusEvent e) {
        // Listeners are notified only when the active editor actually changes; focusing the same
        // editor again fires nothing.
        if (e.getSource() == _activePermEditor) {
            return;
        }
        _activePermEditor = (PermEditor) e.getSource();
        ChangeEvent event = new ChangeEvent(this);
        Object[] listeners = _listeners.getListenerList();
        // The list holds pairs of class and listener, so it is walked two at a time from the end;
        // the listener added last is notified first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ChangeListener.class) {
                ((ChangeListener) listeners[i + 1]).stateChanged(event);
            }
        }
    }

    public void focusLost(FocusEvent e) {
    }

	/**
	 * Shows the column permissions of the single row selected in the table editor; with no row or
	 * several rows selected the column editor is empty.
	 */
    public void valueChanged(ListSelectionEvent e) {
        // Only the final selection is handled, not each step of a drag.
        if (e.getValueIsAdjusting()) {
            return;
        }
        // With no row or several rows selected, or if the table lookup throws, both stay null and
        // the column editor is cleared.
        SATable table = null;
        SAUser user = null;
        if (_tablePermEditor.getSelectedRowCount() == 1) {
            SAPerms perms = ((PermEditorTableModel) _tablePermEditor.getModel())
                .getRow(_tablePermEditor.getSelectedRow()).getPerms();
            SADatabase database = perms.getDatabase();
            try {
                // The table set is looked up by display name, which is built from the object's
                // name and owner.
                table = database.getTableSet().getObjectByName(
                    SATable.getDisplayName(perms.getObjectName(), perms.getObjectOwner()));
                user = database.getUserSet().getObjectByName(perms.getGranteeName());
            } catch (SAException ex) {
                Support.showSAException(ex);
            }
        }
        _columnPermEditor.setColumnTarget(table, user);
    }

    protected PermEditor _tablePermEditor;
    protected PermEditor _columnPermEditor;
    protected PermEditor _activePermEditor;
    protected JSplitPane _splitPane;
    protected EventListenerList _listeners = new EventListenerList();
}
