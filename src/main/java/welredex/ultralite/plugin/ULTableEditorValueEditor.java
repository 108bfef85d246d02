package welredex.ultralite.plugin;

import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.util.Platform;
import com.sybase.util.SybButton;


import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * ULTableEditorValueEditor is the SQLAnyLabel like component that shows
 * the current value of the Column being inserted or updated. 
 */
class ULTableEditorValueEditor extends JPanel
                                    implements ActionListener {
    //#############################################################################
    //#                             Instance Data
    //#############################################################################
    
    protected static final String  STR_ELLIPSES = "...";

    /**
     * the ULTableEditor that owns this editor
     */
    protected ULTableEditor  _tableEditor;

    /**
     * the SQLAnyLabel used to show the value being
     * inserted or updated; it is given an outline border
     */
    protected SQLAnyLabel  _label;

    /**
     * the SybButton button used to show the 
     * column properties dialog
     */
    protected SybButton    _button;  


    //#############################################################################
    //#                    Constructors and Instance Methods
    //#############################################################################
    
    /**
     * construct the ULTableEditorValueEditor for the given ULTableEditor
     */
    public ULTableEditorValueEditor(ULTableEditor tableEditor) {
        // The editor must not be null. It is used at once on macOS and on every button press.
        _tableEditor = tableEditor;
        _label       = new SQLAnyLabel();
        _button      = new SybButton(STR_ELLIPSES);
        // The button takes no focus, so tabbing moves past it and stays within the table editor.
        _button.setFocusable(false);
        // Margins of 2 pixels on each side keep the ellipsis button small beside the label.
        _button.setMargin(new Insets(2, 2, 2, 2));
        if (Platform.isMacOS()) {
            // need to resize the "..." button
            // on Mac OS X so it isn't so wide
            _tableEditor.overrideEllipsisButtonWidth(_button, 8);
        }
        // The border colour is read from the label's foreground at construction time and does not
        // follow later foreground changes.
        _label.setBorder(BorderFactory.createLineBorder(_label.getForeground()));
        setLayout(new BorderLayout());
        // The label takes the centre and all spare width. The button keeps its preferred width at
        // the east edge.
        add(_label , BorderLayout.CENTER);
        add(_button, BorderLayout.EAST);
        _button.addActionListener(this);
    }

    /**
     * cleanup this editor so it can be garbage collected
     */
    public void destroy() {
        // The listener is removed before _button is cleared; reversing this order would throw a
        // NullPointerException.
        _button.removeActionListener(this);
        // Because the listener is already removed, a late button press never reaches the cleared
        // editor.
        _tableEditor = null;
        _label       = null;
        _button      = null;
    }

    /**
     * @return the SQLAnyLabel used to show the value being
     *         inserted or updated
     */
    public SQLAnyLabel getLabel() {
        // Returns null after destroy.
        return _label;
    }

    /**
     * @return the SybButton button used to show the 
     *         column properties dialog
     */
    public SybButton getButton() {
        return _button;
    }

    //#############################################################################
    //#                 Implementation of ActionListener
    //#############################################################################
    
    /**
     * actionPerformed is called whenever the button is pressed
     * 
     * @param event  the event that occurred
     */
    public void actionPerformed(ActionEvent event) {
        // This editor listens only to its own button, but the source is checked so stray events
        // are ignored.
        if (event.getSource() == _button) {
            // open the column properties on the value page
            _tableEditor.showColumnProperties(Support.getViewerFrame(), 2);
        }
    }

}
