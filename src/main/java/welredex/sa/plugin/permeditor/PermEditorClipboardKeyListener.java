package welredex.sa.plugin.permeditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The PermEditorClipboardKeyListener defines a listener for user interface events (key
 * strokes) on the Permission Editor table.
 */
@SuppressWarnings("serial")
public class PermEditorClipboardKeyListener extends AbstractAction {

	/**
	 * The Permission Editor the listener is attached to.
	 */
    protected PermEditor _permEditor;
	
	/**
	 * The action for this listener.
	 */
    protected int _action;

	/**
	 * Constructs an instance of the Permission Editor clipboard key listener on
	 * the specified Permission Editor and the specified action.
	 * 
	 * @param permEditor The Permission Editor.
	 * @param action The action.
	 */
    public PermEditorClipboardKeyListener(PermEditor permEditor, int action) {
        // The action code chooses the operation performed; any code outside 102, 106 and 109 fails
        // on use.
        super();
        _permEditor = permEditor;
        _action = action;
    }

	/**
	 * Cleans up and removes this class as a listener.
	 */
    public void destroy() {
        // Dropping the editor reference means any action fired after destroy throws a
        // NullPointerException.
        _permEditor = null;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // Action codes: 102 copy, 106 delete, 109 undo.
        switch (_action) {
        // Each operation runs only when the editor reports it is currently allowed, so an
        // unavailable key press does nothing.
        case 102:
            if (_permEditor.canCopy()) {
                _permEditor.copy();
            }

            break;
        case 106:
            if (_permEditor.canDelete()) {
                _permEditor.delete();
            }

            break;
        case 109:
            if (_permEditor.canUndo()) {
                _permEditor.undo();
            }

            break;
        default:
            // Reached only when the listener was built with an unsupported action code.
            throw new AssertionError("Unexpected clipboard action: " + _action);
        }
    }

}
