package welredex.sa.plugin.wizards;

import welredex.sa.SAIndex;
import welredex.sa.plugin.IndexSetDC;
import welredex.sa.plugin.TableTC;

import java.awt.Window;

/**
 * Wizard that creates a unique constraint of a table: the index wizard, with the name taken as the
 * constraint's name and the columns always unique.
 */
public class UniqueConstraintWizard
{
    /**
     * Shows the wizard for the table of tc; the new constraint is selected in the table's
     * constraints tab.
     */
    public static boolean showDialog(Window parent, TableTC tc)
    {
        // A null result means the wizard was cancelled or the constraint was not created.
        SAIndex constraint = IndexWizard._showDialog(parent, tc.getTable().getDatabase(), tc.getTable(), true);
        if (constraint == null)
        {
            return false;
        }
        // The new constraint is looked for in the table's constraints tab. If it is not found
        // there, creation still counts as done.
        IndexSetDC dc = tc.getConstraintSetDC();
        Object item = dc.findItem(constraint.getDisplayName());
        if (item != null)
            dc.selectListItem(item);
        return true;
    }
}
