/*
 * Shows a modal, fixed-size dialog that asks how much space to preallocate for a dbspace and then
 * performs the preallocation. The page collects an amount from a spinner and a unit from a combo
 * box listing every PreallocationUnits value. The page's deploy copies both into the controller's
 * _amount and _units fields. The controller's deploy then passes those two values to
 * preallocateSpace, shows any SAException and returns false on failure.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;

import welredex.sa.SADbspace;
import welredex.sa.SADbspace.PreallocationUnits;
import welredex.sa.SAException;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.SwingUtilities;

public class DbspacePreallocateSpaceDialog extends SQLAnyBaseDialogController
{
    public static boolean showDialog(Window owner, SADbspace dbspace)
    {
        SCDialogSupport dialogSupport = Support.createDialogSupport(owner);
        dialogSupport.setDialogController(
                new DbspacePreallocateSpaceDialog(dialogSupport, dbspace));
        dialogSupport.setTitle(Support.getString("DBSPACE_PREALLOCATE_DLG_WINT"));
        dialogSupport.setResizable(false);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);

        return dialogSupport.render();
    }

    /**
     * _amount and _units hold no user values until the page's deploy has copied them in.
     */
    protected SADbspace                 _dbspace;
    protected int                       _amount;
    protected PreallocationUnits        _units;

    protected DbspacePreallocateSpaceDialog(SCDialogSupport dialogSupport, SADbspace dbspace)
    {
        super(dialogSupport, new SCPageController[1]);

        _dbspace = dbspace;

        _pageControllers[0] = new DialogPage(dialogSupport);
    }

    /**
     * Relies on the page's deploy having filled _amount and _units. If preallocation throws, the
     * error is shown to the user and false is returned.
     */
    public boolean deploy()
    {
        try
        {
            _dbspace.preallocateSpace(_amount, _units);
            return true;
        }
        catch (SAException ex)
        {
            Support.showSAException(getJDialog(), ex);
            return false;
        }
    }

    @Override
    public void releaseResources()
    {
        _dbspace = null;
        _units = null;

        super.releaseResources();
    }

    protected class DialogPage extends SQLAnyBasePageController
    {
        protected SQLAnyLabel                                           _preallocateSpaceLabel;
        protected SQLAnyIntegerSpinner                                  _amountSpinner;
        protected SQLAnyComboBox<SQLAnyTextUserData>                    _unitsComboBox;

        protected DialogPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport);

            // The spinner's range starts at 1 and runs to Integer.MAX_VALUE, so zero and negative
            // amounts cannot be entered.
            _amountSpinner = new SQLAnyIntegerSpinner(1, Integer.MAX_VALUE);

            _preallocateSpaceLabel = new SQLAnyLabel();
            _preallocateSpaceLabel.setLabelFor(_amountSpinner);
            _unitsComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();

            _panel.add(_preallocateSpaceLabel,  0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // Amount and units share the second row, each with half the horizontal weight. They
            // are anchored toward each other (NORTHEAST and NORTHWEST) so they sit together in the
            // middle.
            _panel.add(_amountSpinner,          0, 1, 1, 1, 0.5, 1.0, GridBagConstraints.NORTHEAST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_unitsComboBox,          1, 1, 0, 1, 0.5, 1.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _init();
        }

        protected void _init()
        {
            // Each unit is added in enum declaration order, with its localized name as the text
            // and the enum value as user data for deploy to read back.
            for (PreallocationUnits units : PreallocationUnits.values())
            {
                _unitsComboBox.addItem(new SQLAnyTextUserData(
                        units.getLocalizedName(),
                        units));
            }

            // The prompt names the dbspace by its display name.
            _preallocateSpaceLabel.setText(MessageText.format(Support.getString(
                    "DBSPACE_PREALLOCATE_DLG_QUEM_AMOUNT"),
                    new Object[]
                        {
                            _dbspace.getDisplayName()
                        }));
        }

        public boolean deploy()
        {
            _amount = _amountSpinner.getIntValue();
            // The cast holds because every item added in _init carries a PreallocationUnits value.
            _units = (PreallocationUnits)_unitsComboBox.getSelectedUserData();
            return true;
        }

        @Override
        public boolean onSetActive()
        {
            // Selecting the text is deferred to a later event so that it runs after the page has
            // been activated, letting a typed number replace the current value.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    _amountSpinner.getTextField().selectAll();
                }
            });

            return super.onSetActive();
        }

        public void showHelp()
        {
            Support.showHelpIndex("HELP_SA_DBSPACE_PREALLOCATE_DLG", _dialogSupport);
        }

        @Override
        public void releaseResources()
        {
            _preallocateSpaceLabel = null;
            _amountSpinner = null;
            _unitsComboBox = null;

            super.releaseResources();
        }
    }
}
