package welredex.sa.plugin.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.util.OutputParm;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;

import org.junit.Test;

import welredex.sa.SAConnection;
import welredex.sa.SADatabase;
import welredex.sa.SAServer;
import welredex.sa.SATimezone;

/**
 * A wizard's pages without a server or a screen: the check of the name and the SQL of the summary.
 */
public class TimezoneWizardTest {

    /** A JDBC object of the given type whose queries answer one row of the connection's properties. */
    static Object jdbc(Class<?> type, Object[] row) {
        int[] next = { 0 };
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
            Class<?> r = m.getReturnType();
            switch (m.getName()) {
                case "next": return next[0]++ == 0;
                case "getColumnCount": return row.length;
                case "getString": return row[(Integer) a[0] - 1] == null ? null : row[(Integer) a[0] - 1].toString();
                case "getInt": return row[(Integer) a[0] - 1] instanceof Integer ? row[(Integer) a[0] - 1] : 0;
            }
            if (r.isInterface() && r.getName().startsWith("java.sql.")) return jdbc(r, row);
            if (r == boolean.class) return !m.getName().equals("wasNull");
            return r == int.class ? (Object) 0 : null;
        });
    }

    static SADatabase database() throws Exception {
        Connection connection = (Connection) jdbc(Connection.class, new Object[] { "srv", "srv", "host", "demo", 0, 1, "conn", "local", 0, "Off" });
        SAConnection saConnection = new SAConnection(connection, true, new ASAConnectionInfo());
        return new SADatabase("demo", 0, new SAServer() { }, saConnection) {
            @Override
            protected void _init() {
                _isConnected = true;
            }
        };
    }

    /** Dialog support of a dialog never shown: its buttons only. */
    static SCDialogSupport dialogSupport() {
        Map<Object, JButton> buttons = new HashMap<Object, JButton>();
        return (SCDialogSupport) Proxy.newProxyInstance(SCDialogSupport.class.getClassLoader(), new Class<?>[] { SCDialogSupport.class },
                (p, m, a) -> m.getName().equals("getStandardButtonById") ? buttons.computeIfAbsent(a[0], id -> new JButton())
                        : m.getReturnType() == boolean.class ? (Object) false : null);
    }

    @Test
    public void nameIsRequiredAndTheSummaryShowsTheCreateStatement() throws Exception {
        SCDialogSupport support = dialogSupport();
        TimezoneWizard wizard = new TimezoneWizard(support, database(), new OutputParm<SATimezone>());
        SCPageController[] pages = wizard.getPageControllers();
        TimezoneWizard.NamePage page = (TimezoneWizard.NamePage) pages[0];
        JButton next = support.getStandardButtonById(SCDialogSupport.NEXT);

        page._nameTextField.setText("   ");
        page.onSetActive();
        assertFalse(next.isEnabled());

        page._nameTextField.setText(" Mountain Time ");
        page._offsetSpinner.setValue(-420);
        page._commentTextArea.setText("Denver's");
        page.onSetActive();
        assertTrue(next.isEnabled());
        assertTrue(page.deploy());
        assertEquals("CREATE TIME ZONE \"Mountain Time\" OFFSET '-07:00'\ngo\n\n"
                + "COMMENT ON TIME ZONE \"Mountain Time\" IS 'Denver''s'\ngo\n", ((WizardSummaryPage) pages[1]).getSQL());
    }
}
