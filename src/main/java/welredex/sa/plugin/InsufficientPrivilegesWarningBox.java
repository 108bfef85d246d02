package welredex.sa.plugin;

import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.DialogUtils;
import com.sybase.util.HypertextButton;
import com.sybase.util.SybLabel;
import com.sybase.util.SybTabbedPane;
import com.sybase.util.UIUtils;

import welredex.sa.SAUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class InsufficientPrivilegesWarningBox
extends SQLAnyGridBagPanel
implements ActionListener {
    
    
    //##################################################################
    // Constants
    //##################################################################

    // Colors
    protected static final Color COLOR_TOOLTIP_FOREGROUND          = (Color)UIManager.get("ToolTip.foreground");
    protected static final Color COLOR_TOOLTIP_BACKGROUND          = (Color)UIManager.get("ToolTip.background");
    protected static final Color COLOR_EXPLORER_BAR_GROUP_TEXT = UIUtils.getExplorerBarGroupTextColor();

    // Border
    protected static final Border BORDER_TEXT_FIELD          = (Border)UIManager.get("TextField.border");
    
    // Insets
    protected static final Insets INSETS_CUSTOM = new Insets(2, 2, 2, 2);
    
    

    //##################################################################
    // Members
    //##################################################################
    
    /** The parent window. */
    protected Window _parent;
    
    /** The message to display in the title. */
    protected String _titleMessage;
    
    /** The details message to display. */
    protected String _detailsMessage;
    
    
    // Components
    protected SybLabel          _iconLabel;
    protected SybLabel          _titleMessageLabel;
    protected HypertextButton   _detailsButton;
    
    
    /** Dialog when button is hit. */
    protected Dialog _dialog;

    
    
    //##################################################################
    // Static methods
    //##################################################################
    
    /**
     * Add an <CODE>InsufficientPrivilegesWarningBox</CODE> to a property
     * sheet.
     * 
     * @param   container   the container.
     * @param   panel       the property sheet's panel.
     * @param   message     the message.
     */
    public static InsufficientPrivilegesWarningBox
    addWarningBoxToPropertySheet(JDialog container, JPanel panel, String message) {
        // A null message means there is nothing to warn about, so the sheet is left untouched and
        // the caller gets null back.
        if (message == null) {
            return null;
        }
        // Get the relevant panels.
        SybTabbedPane tabbedPane = (SybTabbedPane)panel.getParent();
        // The property sheet panel is assumed to sit inside a SybTabbedPane whose parent is a
        // JPanel; any other nesting fails these casts with a ClassCastException.
        JPanel propertiesPanel = (JPanel)tabbedPane.getParent();
        
        // Create the warning box panel.
        SQLAnyGridBagPanel panelWarn = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
        
        // Create the warning box.
        InsufficientPrivilegesWarningBox warningBox = new InsufficientPrivilegesWarningBox(
            container, 
            Support.getString("PRIVS_INSUFFICIENT_ERRM_MODIFY_OBJECT"), 
            message);
        
        // Build the new panel and replace the property sheet panel with it.
        propertiesPanel.remove(tabbedPane);
        // The warning box takes row 0 and stretches only horizontally, with a 5 pixel gap below
        // it, so the tab pane underneath gets all extra vertical space.
        panelWarn.add(warningBox , 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0));
        panelWarn.add(tabbedPane, 0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
        // The tabbed pane was removed from propertiesPanel before being added to panelWarn, so
        // each component has exactly one parent; panelWarn now takes its old place.
        propertiesPanel.add(panelWarn, "");
        // validate() lays out the new hierarchy before pack(), so pack() sees the added height of
        // the warning box.
        propertiesPanel.validate();
        
        // Pack the dialog.
        container.pack();
        
        return warningBox;
    }
    
    /**
     * Add an <CODE>InsufficientPrivilegesWarningBox</CODE> to a wizard
     * panel.
     * 
     * @param   container   the container.
     * @param   panel       the wizard panel.
     * @param   message     the message.
     */
    public static void
    addWarningBoxToWizard(JDialog container, JPanel panel, String message) {
        // As for property sheets, a null message leaves the wizard unchanged.
        if (message == null)
            return;
        
        // Get the relevant panels.
        JPanel wizPanelHold = (JPanel)panel.getParent();
        // The wizard panel must sit two JPanel levels deep; the outer panel is expected to use
        // BorderLayout, since the replacement is added at NORTH.
        JPanel wizPanelOuter = (JPanel)wizPanelHold.getParent();
        
        // Create the warning box panel.
        SQLAnyGridBagPanel panelWarn = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
        
        // Create the warning box.
        InsufficientPrivilegesWarningBox warningBox = new InsufficientPrivilegesWarningBox(
            container, 
            Support.getString("PRIVS_INSUFFICIENT_ERRM_MODIFY_OBJECT"), 
            message);
        
        // Build the new panel and replace the wizard panel with it.
        wizPanelOuter.remove(wizPanelHold);
        panelWarn.add(warningBox , 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10));
        panelWarn.add(wizPanelHold, 0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
        // Putting the result at NORTH keeps the warning box and the wizard content at their
        // preferred height instead of letting the outer panel stretch them.
        wizPanelOuter.add(panelWarn, BorderLayout.NORTH);
        wizPanelOuter.validate();
        
        // Pack the dialog.
        container.pack();
    }
    
    
    //##################################################################
    // Constructors
    //##################################################################
    /**
     * Constructor.
     * 
     * @param   parent          the parent window.
     * @param   titleMessage    the title message.
     * @param   detailsMessage  the details message.
     */
    public InsufficientPrivilegesWarningBox(
            Window parent, 
            String titleMessage, 
            String detailsMessage) {
        super();
        
        _parent = parent;
        _titleMessage   = titleMessage;
        _detailsMessage = detailsMessage;
        
        // Set the colors
        putClientProperty("jsyblib.preservecolor", "1");
        setForeground(COLOR_TOOLTIP_FOREGROUND);
        setBackground(COLOR_TOOLTIP_BACKGROUND);
        
        // Set the border
        setBorder(BORDER_TEXT_FIELD);

        // Set the icon
        _iconLabel = new SybLabel(SAUtils.getIcon("warn", false));
        // The icon column has zero horizontal weight, so it stays at the icon's width; the title
        // label in column 1 takes the spare width.
        add(_iconLabel, 
            0, 0, //grid x, y
            1, 0, //grid width, height
            0, 1, //weight x, y
            GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
            INSETS_CUSTOM);
        
        // Create the title label.
        _titleMessageLabel = new SybLabel(_titleMessage);
        _titleMessageLabel.setForeground(COLOR_TOOLTIP_FOREGROUND);
        add(_titleMessageLabel, 
            1, 0, //grid x, y
            1, 0, //grid width, height
            1, 1, //weight x, y
            GridBagConstraints.WEST, GridBagConstraints.BOTH,
            INSETS_CUSTOM);
        
        // Create the button.
        _detailsButton = new HypertextButton(Support.getString("HBTE_DETAILS"));
        _detailsButton.setForeground(COLOR_EXPLORER_BAR_GROUP_TEXT);
        // The details button sits in the last column, anchored EAST, and has no horizontal weight,
        // so it stays at the right edge however wide the box grows.
        add(_detailsButton, 
            2, 0, //grid x, y
            0, 1, //grid width, height
            0, 1, //weight x, y
            GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
            INSETS_CUSTOM);
        _detailsButton.addActionListener(this);
    }

    

    //##################################################################
    // Implemented Interfaces
    //##################################################################
    
    //------------------------------------------------------------------
    // Implements ActionListener
    //------------------------------------------------------------------
    public void actionPerformed(ActionEvent event) {
        // Only clicks from the details button open the dialog, even if this listener is attached
        // to other sources.
        if (event.getSource() == _detailsButton) {
            _showDialog();
        }
    }
    
    
    //##################################################################
    // Custom methods
    //##################################################################
    
    /**
     * Destroys this <CODE>InsufficientPrivilegesWarningBox</CODE>.
     */
    public void destroy() {
        // Removes the listener before the button reference is dropped so the button no longer
        // holds on to this box; all fields are cleared afterwards, and the box must not be used
        // again.
        _detailsButton.removeActionListener(this);
        DialogUtils.removeComponents(this);
        _parent          = null;
        _titleMessage    = null;
        _detailsMessage = null;
        _iconLabel       = null;
        _titleMessageLabel   = null;
        _detailsButton   = null;
        _dialog          = null;
    }
    
    /**
     * Show a modeless dialog containing the details text.
     */
    protected void _showDialog() {
        // If a dialog was showing and was closed by hitting this button, 
        // don't show it again.
        if (_dialog != null
                && System.currentTimeMillis() - _dialog.getDeactivationTime() < 250)
            return;
        
        Rectangle rect = getBounds();
        Point pt = new Point(0, 0);
        SwingUtilities.convertPointToScreen(pt, this);
        
        // Moves the point from the panel's top-left corner to its bottom edge, less the bottom
        // border inset, so the details dialog overlaps the border line and hangs directly under
        // the box. For example, a 30 pixel high box with a 2 pixel bottom inset puts the dialog 28
        // pixels below the box's top.
        pt.y += rect.height - BORDER_TEXT_FIELD.getBorderInsets(this).bottom;
        
        // A new dialog is created on every accepted click; the previous one is not reused, because
        // it destroyed its own components when it closed.
        _dialog = Dialog.create(this, pt, _detailsMessage);
    }
    
    
    //##################################################################
    // Inner Classes
    //##################################################################
    
    /**
     * A dialog that is shown when the details button is hit.
     */
    protected static class Dialog 
    extends JDialog 
    implements 
        ActionListener, 
        WindowListener {
        
        
        //==============================================================
        // Constants
        
        /** The "Syspriv" icon. */
        protected static final Icon ICON_SYSPRIV = SAUtils.getIcon("syspriv", false);

        
        
        //==============================================================
        // Members
        
        /** The creator of the dialog. */
        protected InsufficientPrivilegesWarningBox _warningBox;
        
        /** The deactivation time. */
        protected long _deactivationTime;

        
        
        //==============================================================
        // Constructors
        
        /**
         * Protected constructor.
         */
        protected Dialog(
                InsufficientPrivilegesWarningBox warningBox,
                String message) {
            super(warningBox._parent);
            _warningBox = warningBox;

            _createUI(message);
        }
        
        

        //==============================================================
        // Static methods
        
        /**
         * Create the modeless dialog. The message will be set by the specified
         * message.
         * 
         * @param   warningBox  the parent of this dialog.
         * @param   location    the location of the dialog on the screen. This 
         *                      will be the top left corner.
         * @param   message     the message of the dialog.
         */
        public static Dialog create(
                InsufficientPrivilegesWarningBox warningBox, 
                Point location,
                String message) {
            Dialog dialog = new Dialog(warningBox, message);
            if (location != null)
                dialog.setLocation(location);
            UIUtils.ensureWindowIsVisible(dialog);
            dialog.setVisible(true);
            return dialog;
        }
        
        

        //==============================================================
        // Protected init methods
        
        /**
         * Initialize the UI.
         */
        protected void _createUI(String message) {
            Container contentPane = rootPane.getContentPane();
            
            // Create the main panel.
            SQLAnyGridBagPanel panel = new SQLAnyGridBagPanel(
                SQLAnyPanelConstants.INSETS);
            
            // Get the border dimensions
            Border border = BORDER_TEXT_FIELD;
            // The insets are measured against the warning box, not this dialog, so the width
            // computed below matches the box's inner width.
            Insets borderInsets = border.getBorderInsets(_warningBox);
            
            // Set the colors & border
            setUndecorated(true);
            panel.putClientProperty("jsyblib.preservecolor", "1");
            panel.setForeground(COLOR_TOOLTIP_FOREGROUND);
            panel.setBackground(COLOR_TOOLTIP_BACKGROUND);
            panel.setBorder(BORDER_TEXT_FIELD);
            
            // Create & position the multi-line message label
            SQLAnyMultiLineLabel label = new SQLAnyMultiLineLabel(message);
            panel.add(label, 
                0, 0, //grid x, y
                1, 1, //grid width, height
                1, 1, //weight x, y
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS);
            
            // Create an empty area to ensure the dialog is at least as wide
            // as the warning box.
            Component box = Box.createRigidArea(new Dimension(
                _warningBox.getWidth() - borderInsets.left - borderInsets.right, 1));
            
            panel.add(box, 
                0, 0, //grid x, y
                1, 1, //grid width, height
                0, 0, //weight x, y
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_NONE);
            
            contentPane.add(panel);
            
            // Pack the dialog.
            pack();
            
            // Pack it again.
            pack();
            
            // Add the listeners
            addWindowListener(this);
            // Both Escape and Enter go to actionPerformed, so either key closes the dialog; the
            // conditions value of 0 is WHEN_FOCUSED on the root pane.
            rootPane.registerKeyboardAction(
                this, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), 0);
            rootPane.registerKeyboardAction(
                this, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), 0);
        }
        
        
        
        //==============================================================
        // Destruction
        
        /**
         * Destroy the dialog.
         */
        public void destroy() {
            // Undoes every registration made in _createUI, so the dialog no longer holds
            // references back to this listener.
            removeWindowListener(this);
            rootPane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
            rootPane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
            DialogUtils.removeComponents(this);
        }

        
        
        //==============================================================
        // Methods
        
        /**
         * @return the time of deactivation (in milliseconds). If the dialog
         *  has not been deactivated yet, this method will return 0.
         */
        public long getDeactivationTime() {
            // This is 0 until close() runs for the first time, so a dialog that has never closed
            // never blocks a reopen.
            return _deactivationTime;
        }
        
        /**
         * Close this dialog.
         */
        public void close() {
            // Do nothing if already invisible.
            if (!isVisible())
                return;
            
            // The time is stored before hiding the dialog. A click on the details button
            // deactivates the dialog first, and _showDialog compares this time with the click to
            // avoid reopening the dialog at once.
            _deactivationTime = System.currentTimeMillis();
            setVisible(false);
            // Components are torn down later, once the current event has finished using them.
            SwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {
                        destroy();
                    }
                }
            );
        }
        
        
        //==============================================================
        // Implemented Interfaces
        
        //--------------------------------------------------------------
        // Implements ActionListener
        //--------------------------------------------------------------

        /**
         * Invoked when enter or escape are hit.
         */
        public void actionPerformed(ActionEvent e) {
            close();
        }

        
        //--------------------------------------------------------------
        // Implements WindowListener
        //--------------------------------------------------------------
        
        public void windowActivated(WindowEvent event) {
            
        }

        public void windowClosed(WindowEvent event) {
            
        }

        public void windowClosing(WindowEvent event) {
            
        }

        /**
         * Losing focus, for example a click anywhere else, closes the dialog, which makes it
         * behave like a popup.
         */
        public void windowDeactivated(WindowEvent event) {
            close();
        }

        public void windowDeiconified(WindowEvent event) {
            
        }

        public void windowIconified(WindowEvent event) {
            
        }

        public void windowOpened(WindowEvent event) {
            
        }

    }

}
