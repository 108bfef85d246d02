/*
 * Shows a single message in a borderless popup with no title bar, owned by a parent window and
 * placed at an optional point. The popup closes on Escape or Enter, or when it loses activation.
 * close records when the popup was hidden, which getDeactivationTime exposes, and it defers
 * teardown of listeners and components to a later turn of the event queue.
 */
package welredex.sa.plugin.properties;

import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.util.DialogUtils;
import com.sybase.util.UIUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * The popup handles its own key actions and window events, so no outside listener is needed to
 * dismiss it.
 */
class ImmediateErrorDialog extends JDialog implements ActionListener, WindowListener
{
    //***************************************************************
    // Members
    //***************************************************************

    protected long _deactivationTime;    // Time of deactivation
    
    //***************************************************************
    // Static methods
    //***************************************************************
    
    public static ImmediateErrorDialog create (Window parent, String message, Point origin)
    {
        ImmediateErrorDialog loDialog;
        
        // When origin is null, the dialog keeps its default location. Either way, the location is
        // passed to ensureWindowIsVisible before the popup is shown.
        loDialog = new ImmediateErrorDialog(parent, message);
        if (origin != null)
            loDialog.setLocation(origin);
        UIUtils.ensureWindowIsVisible(loDialog);
        loDialog.setVisible(true);
        
        return(loDialog);
    }

    //***************************************************************
    // Constructor
    //***************************************************************
    
    protected ImmediateErrorDialog (Window parent, String message)
    {
        // super(Window) makes a modeless dialog owned by parent.
        super(parent);
        
        _createUI(message);
    }
    
    //***************************************************************
    // Creation
    //***************************************************************
    
    //
    // Creates the graphical interface of this dialog.
    //
    protected void _createUI (String message)
    {
        Container           loContainer;    // Root contianer
        JPanel              loBorderPanel;  // Panel to create border
        SQLAnyMultiLineLabel loLabel;        // Panel with message
        
        loContainer = rootPane.getContentPane();
        
        loBorderPanel = new JPanel(new BorderLayout());
        
        loLabel = new SQLAnyMultiLineLabel(message);
        
        // setUndecorated must run before the dialog becomes displayable, which is why it comes
        // before pack.
        setUndecorated(true);
        // Sixty columns give the label its width, and longer messages wrap onto more lines.
        loLabel.setColumns(60);
        
        // The compound border draws a window-colored outline plus 5 pixels of padding on the right
        // side only.
        loBorderPanel.setBorder(BorderFactory.createCompoundBorder(
                                BorderFactory.createLineBorder(SystemColor.windowBorder),
                                BorderFactory.createEmptyBorder(0, 0, 0, 5)));
        
        loBorderPanel.add(loLabel, BorderLayout.CENTER);
        
        loContainer.add(loBorderPanel);
        
        pack();
        pack();
        
        // With WHEN_IN_FOCUSED_WINDOW, Escape and Enter call actionPerformed whichever component
        // inside the popup has focus.
        addWindowListener(this);
        // The bindings apply whenever any component in this window has focus.
        rootPane.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,     0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,      0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
    
    //***************************************************************
    // Destruction
    //***************************************************************
    
    public void destroy()
    {
        // Undoes each registration made in _createUI, then removes the components.
        removeWindowListener(this);
        rootPane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,     0));
        rootPane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,      0));
        DialogUtils.removeComponents(this);
    }
    
    //***************************************************************
    // Operations
    //***************************************************************
    
    public long getDeactivationTime()
    {
        return(_deactivationTime);
    }
    
    public void close()
    {
        // A second call returns here, for example a deactivation event after Escape has already
        // hidden the popup. This keeps the first timestamp and avoids a second destroy.
        if (!isVisible())
            return;
        
        _deactivationTime = System.currentTimeMillis();
        
        setVisible(false);
        // destroy runs on a later turn of the event queue, after the event that caused the close
        // has been handled.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                destroy();
            }
        });
    }
    
    //***************************************************************
    // Event handlers
    //***************************************************************

        //
        // An action should take place.
        //
        public void actionPerformed(ActionEvent loEvent)
        {
            // Escape and Enter both arrive here and simply close the popup.
            close();
        }
        
    //***************************************************************
    // WindowListener interface methods
    //***************************************************************
    
        //
        // Called when the window is deactivated.
        //
        public void windowDeactivated(WindowEvent loEvent) 
        {
            // Activating another window, for example by clicking elsewhere, closes the popup.
            close();
        }
        public void windowActivated(WindowEvent loEvent) {}
        
        public void windowOpened(WindowEvent loEvent) {}
        public void windowClosing(WindowEvent loEvent) {}
        public void windowClosed(WindowEvent loEvent) {}
        public void windowIconified(WindowEvent loEvent) {}
        public void windowDeiconified(WindowEvent loEvent) {}

    //***************************************************************

} // End ImmediateErrorDialog
