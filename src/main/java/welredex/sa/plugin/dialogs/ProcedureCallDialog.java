/*
 * Collects parameter values for a stored procedure and returns the matching CALL statement text
 * without running it. showDialog wraps a single ProcedureCallDialog page in a default dialog
 * controller, renders it modally, and reads the page's _sql when render returns true. The page
 * builds a parameter table from the connection and the procedure's owner and name. onOk asks that
 * table for the call statement.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.DefaultSCDialogController;
import com.sybase.central.DefaultSCPageController;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.storedProcedureParameterTable.StoredProcedureParameterTable;

import welredex.sa.SAProcedure;
import welredex.sa.plugin.Support;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * A dialog to let the user enter parameters to call a procedure.
 */
public class ProcedureCallDialog extends DefaultSCPageController {



    /**
     * Shows the procedure call dialog box.
     *
     * @return the CALL statement to execute, or <code>null</code>
     */
    static public String showDialog(final JFrame parent,
            final Connection conn, final SAProcedure procedure) {

        // Stays null when render returns false or when no statement was captured.
        String retVal = null;

        // Create dialog box.

        final SCDialogSupport support = Support.createDialogSupport(parent);
        // The page is built first because the controller is constructed from an array holding it,
        // with index 0 as the starting page.
        final ProcedureCallDialog pcd =
                new ProcedureCallDialog(support, conn, procedure);
        support.setDialogController(new DefaultSCDialogController(support,
                new SCPageController[] {pcd}, 0));
        support.setTitle(MessageText.format(Support.getString("PROC_CALL_DLG_WINT"),
                new Object[]{procedure.getDisplayName()}));
        support.setModal(true);
        support.setResizable(true);
        support.setHelpButton(false);

        // Render dialog.

        if (support.render())
            retVal = pcd._sql;
        return retVal;
    }



    ProcedureCallDialog(final SCDialogSupport support,
            final Connection conn, final SAProcedure procedure) {
        // An empty JPanel is handed to the base class, and createUI then lays it out through
        // getJPanel.
        super(support, new JPanel());
        createUI(conn, procedure);
    }

    protected void createUI(final Connection conn, final SAProcedure procedure) {
        _procedure = procedure;
        final JPanel panel = getJPanel();
        // A vertical box layout with an 8-pixel empty border. Each child is set to LEFT_ALIGNMENT
        // so the label and the scroll pane line up.
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

        // Create the procedure parameter table.

        try {
            // If the parameter table cannot be built from the connection the error is reported,
            // leaving _table null; onOk then leaves _sql null so no CALL is run.
            _table = new StoredProcedureParameterTable(conn, null,
                    procedure.getOwner(), procedure.getName());
            _table.setAlignmentX(Component.LEFT_ALIGNMENT);

            // ENTER and ESCAPE keys have no effect on table.

            final InputMap im = _table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "none");
            im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "none");
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(panel, e.getMessage(), "", JOptionPane.ERROR_MESSAGE);
        }

        final JLabel message = new SQLAnyLabel(Support.getString("PROC_CALL_DLG_ENTER_VALUES"));
        message.setAlignmentX(Component.LEFT_ALIGNMENT);
        // If the table could not be built, _table is null here, so the label gets no target and
        // the scroll pane is empty.
        message.setLabelFor(_table);
        panel.add(message);
        panel.add(Box.createVerticalStrut(4));
        final JScrollPane scrollPane = new JScrollPane(_table);
        scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel.add(scrollPane);
    }

    /**
     * Always returns true, so the dialog closes even without a table. In that case _sql stays null
     * and showDialog returns null.
     */
    public boolean onOk() {
        if (_table != null)
            _sql = _table.getCallStatement();
        return true;
    }

    /**
     * Only the table reference is dropped. _sql is not cleared here.
     */
    public void releaseResources() {
        _table = null;
        super.releaseResources();
    }

    // Data members.

    protected SAProcedure _procedure;
    protected StoredProcedureParameterTable _table = null;
    /**
     * Null until onOk copies the statement from the table.
     */
    protected String _sql = null;
}
