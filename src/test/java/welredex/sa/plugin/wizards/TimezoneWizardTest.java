package welredex.sa.plugin.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.util.OutputParm;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;

import org.junit.Test;

import welredex.sa.SADatabaseTest;
import welredex.sa.SATimezone;

/**
 * A wizard's pages without a server or a screen: the check of the name and the SQL of the summary.
 */
public class TimezoneWizardTest {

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
        TimezoneWizard wizard = new TimezoneWizard(support, SADatabaseTest.database(), new OutputParm<SATimezone>());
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
