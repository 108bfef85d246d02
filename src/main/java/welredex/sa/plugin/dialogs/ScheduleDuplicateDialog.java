package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyGroupBoxGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import welredex.sa.SAEvent;
import welredex.sa.SAException;
import welredex.sa.SASchedule;
import welredex.sa.SAUtils;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A dialog that prompts the user for some information and then
 * duplicates the selected "schedule".
 */
public class ScheduleDuplicateDialog extends SQLAnyBaseDialogController
{
    /**
     * The Schedule that we are editing.
     */
    protected SASchedule _schedule;
    
    /**
     * The event containing the schedule that we are editing.
     */
    protected SAEvent _event;
    
    /**
     * A reference to the newly-created duplicate schedule.
     */
    protected OutputParm<SQLAnySemanticObject> _newObject;
    
    /**
     * Instantiate a dialog. When the user selects "OK", the dialog
     * will be closed and <code>true</code> will be returned.
     * If the user selects "Cancel", the dialog will be closed and
     * <code>false</code> will be returned.
     *
     * @param   schedule    The schedule that we are duplicating.
     * @param   event       The event containing the thing to be duplicated.
     * @param   newObject   A returned reference to the newly created object.
     *
     * @return  <code>true</code> if the dialog was "OKed" and
     *          <code>false</code> otherwise.
     */
    public static boolean showDialog(Window parent, SASchedule schedule,
        SAEvent event,
        OutputParm<SQLAnySemanticObject> newObject)
    {
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        
        // For maintenance-plan events, a warning is shown first. The user can suppress it through
        // the profile key given here.
        if(event.isMaintenancePlanEvent())
        {
            DoNotShowAgainDialog.showWarningDialog(
                                                    parent,
                                                    MessageText.format(
                                                        Support.getString("MAINTPLAN_WARN_CREATING_SCHEDULE"),
                                                        new Object[] {
                                                            event.getName(),
                                                            event.getMaintenancePlanName() }),
                                                    Support.getProfile(),
                                                    "ShowMaintenancePlanWarningdDialog");
        }

        try
        {
            // The page constructor can throw SAException while it reads the schedule. In that case
            // the error is reported and the dialog is never rendered, so false is returned.
            dialogSupport.setDialogController(new ScheduleDuplicateDialog
                (dialogSupport, schedule, event, newObject));
        }
        catch(SAException e)
        {
            Support.handleSAException(parent, e);
            return false;
        }
        
        dialogSupport.setTitle(Support.getString("SCHEDULE_DUP_DLG_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);
        
        return dialogSupport.render();
    }
    
    /**
     * Protected constructor.
     */
    protected ScheduleDuplicateDialog(SCDialogSupport dialogSupport,
        SASchedule schedule,
        SAEvent event,
        OutputParm<SQLAnySemanticObject> newObject)
        throws SAException
    {
        super(dialogSupport, new SCPageController[1]);
        
        _schedule = schedule;
        _event = event;
        _newObject = newObject;
        _pageControllers[0] = new DialogPage(dialogSupport);
    }

    // overrides SQLAnyBaseDialogController.releaseResources()
    public void releaseResources()
    {
        _schedule = null;
        _event = null;
        _newObject = null;
        
        super.releaseResources();
    }

    /**
     * Our one and only Page.
     */
    protected class DialogPage extends SQLAnyBasePageController
        implements DocumentListener
    {
        /** The icon for the schedule we are duplicating. */
        protected SQLAnyLabel _iconLabel = new SQLAnyLabel();
        
        /** Wraps the original-specific components. */
        protected SQLAnyGroupBoxGridBagPanel _originalPanel;
        
        /** The label for the name (e.g. 'Name:'). */
        protected SQLAnyLabel _originalNameTextLabel;
        /** The label showing the real name of the schedule object. */
        protected SQLAnyLabel _originalNameLabel;
        
        /** Wraps the copy-specific components. */
        protected SQLAnyGroupBoxGridBagPanel _copyPanel;
        
        /** The label for the name (e.g. 'Name:'). */
        protected SQLAnyLabel _copyNameTextLabel;
        /** The text field holding the name of the new schedule. */
        protected SQLAnyTextField _copyNameTextField;
        
        /**
         * Protected constructor. Initializes the UI.
         */
        protected DialogPage(SCDialogSupport dialogSupport)
            throws SAException
        {
            super(dialogSupport);
            
            // Icon label
            _panel.add(_iconLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            
            // Original schedule controls
            _originalPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_ORIGINAL"));
            
            _originalNameTextLabel = new SQLAnyLabel(Support.getString("LABC_NAME"));
            _originalNameLabel = new SQLAnyLabel();
            
            _originalPanel.add(_originalNameTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            _originalPanel.add(_originalNameLabel, 1, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            _originalPanel.add(Box.createGlue(), 2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
                
            _panel.add(_originalPanel, 1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            
            // New duplicate schedule controls
            _copyPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_COPY"));
            
            _copyNameTextField = new SQLAnyTextField();
            _copyNameTextField.setPreferredWidth(200);
            
            _copyNameTextLabel = new SQLAnyLabel(Support.getString("SCHEDULE_DUP_DLG_LBCM_NAME"));
            _copyNameTextLabel.setLabelFor(_copyNameTextField);
            
            _copyPanel.add(_copyNameTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            _copyPanel.add(_copyNameTextField, 1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST);
            
            _panel.add(_copyPanel, 1, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            
            _panel.add(Box.createGlue(), 0, 2, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
            
            _init();
        }
        
        /**
         * Initializes the default values of the components.
         */
        protected void _init() throws SAException
        {
            String originalName = _schedule.getName();
            
            // The proposed default name is derived from the event's existing schedules, so it
            // should not collide on first display.
            String proposedName = SAUtils.generateDuplicateObjectName(_event.getScheduleSet(), originalName);
            
            // Icon
            _iconLabel.setIcon(_schedule.getLargeIcon());
            
            // Original panel
            _originalNameLabel.setText(originalName);
            
            // Copy panel
            _copyNameTextField.setText(proposedName);
            
            // The listener is attached after the text is set. That keeps the initial setText from
            // triggering enableComponents before the page is fully built.
            _copyNameTextField.getDocument().addDocumentListener(this);
        }

        // overrides SQLAnyBasePageController.enableComponents()
        public void enableComponents()
        {
            boolean okEnabled = false;
            
            // Whitespace-only names keep OK disabled. deploy() trims the same way before it
            // validates.
            if(_copyNameTextField.getText().trim().length() > 0)
            {
                okEnabled = true;
            }
            
            setOkButtonEnabled(okEnabled);
        }
        
        // overrides SCPageControllerSupport.deploy()
        public boolean deploy()
        {
            String newName = _copyNameTextField.getText().trim();
            
            // Make sure that the name is valid.
            if(Support.errorIfIdentifierInvalid(getJDialog(), _event.getDatabase(), newName))
            {
                _copyNameTextField.requestFocusInWindow();
                return false;
            }
            
            // Warn and allow override if the name is a SQL keyword.
            if(Support.warnIfSQLReservedWord(getJDialog(), _event.getDatabase(), newName))
            {
                _copyNameTextField.requestFocusInWindow();
                return false;
            }
            
            try
            {
                // Make sure that schedule name does not already exist.
                Iterator it = _event.getScheduleSet().getObjects().iterator();
                while(it.hasNext())
                {
                    SASchedule schedule = (SASchedule)it.next();
                    
                    if(schedule.getName().equalsIgnoreCase(newName))
                    {
                        Support.showError(getJDialog(),
                            Support.getString("SCHEDULE_ERRM_NAME_EXISTS"));
                        _copyNameTextField.requestFocusInWindow();
                        return false;
                    }
                }
                
                // Duplicate the schedule.
                SASchedule newSchedule = _schedule.duplicate();
                
                // The copy is attached to the same event and database as the original before
                // create() writes it, and it is given the new name.
                newSchedule.setDatabase(_event.getDatabase());
                newSchedule.setEvent(_event);
                newSchedule.setName(newName);
                
                newSchedule.create();
                
                // Set output parameter.
                _newObject.value = newSchedule;
                
                return true;
            }
            catch(SAException e)
            {
                Support.showSAException(getJDialog(), e);
                return false;
            }
        }
        
        // overrides SCPageControllerSupport.releaseResources()
        public void releaseResources()
        {
            // The listener is removed before the field reference is cleared, so later document
            // events cannot call enableComponents on released components.
            _copyNameTextField.getDocument().removeDocumentListener(this);
            
            _iconLabel = null;
            _originalPanel = null;
            _originalNameTextLabel = null;
            _originalNameLabel = null;
            _copyPanel = null;
            _copyNameTextLabel = null;
            _copyNameTextField = null;
            
            super.releaseResources();
        }
        
        // implements DocumentListener.changedUpdate()
        public void changedUpdate(DocumentEvent e)
        {
            enableComponents();
        }
        
        // implements DocumentListener.insertUpdate()
        public void insertUpdate(DocumentEvent e)
        {
            enableComponents();
        }
        
        // implements DocumentListener.removeUpdate()
        public void removeUpdate(DocumentEvent e)
        {
            enableComponents();
        }
    }
}
