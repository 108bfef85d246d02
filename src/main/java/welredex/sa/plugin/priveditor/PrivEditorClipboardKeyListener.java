package welredex.sa.plugin.priveditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * @en 
 * Key listener for keystrokes that trigger clipboard actions - copy,
 * delete, and undo.
 * @ja 
 * コピー、削除、取り消しのクリップボード アクションを実行するキーストローク用のキー リスナです。
 */
public class PrivEditorClipboardKeyListener extends AbstractAction
{
	/** @en The PrivEditor to operate on. @ja 動作対象の PrivEditor */
	protected PrivEditor _privEditor;
	
	/** @en The action to perform. @ja 実行されるアクション */
	protected int _action;
	
	/**
	 * @en 
	 * Create a new clipboard key listener.
	 * @ja 
	 * 新しいクリップボード用キー リスナを生成します。
	 * 
	 * @param	priveditor the PrivEditor to operate on @ja 動作対象の PrivEditor を指定します。
	 * @param	action the clipboard action to perform @ja 実行されるクリップボード アクションを指定します。
	 */
	public PrivEditorClipboardKeyListener(PrivEditor priveditor, int action)
	{
		_privEditor = priveditor;
		_action = action;
	}
	
	/**
	 * @en 
	 * Destroy this key listener.
	 * @ja 
	 * このキー リスナのリソースを解放します。
	 */
	public void destroy()
	{
		_privEditor = null;
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Only action codes 102, 106 and 109 are handled; any other code passed to the constructor
		// fails here on the first keystroke, not at construction.
		switch (_action) {
			case 102:	// copy
				// Each action is guarded by its can* query, so a keystroke that does not apply is
				// silently ignored instead of reaching the editor.
				if (_privEditor.canCopy()) {
					_privEditor.copy();
				}
				break;
			case 106:	// delete
				if (_privEditor.canDelete()) {
					_privEditor.delete();
				}
				break;
			case 109:	// undo
				if (_privEditor.canUndo()) {
					_privEditor.undo();
				}
				break;
			// Must not be reached after destroy(), since _privEditor is then null and any case
			// would throw NullPointerException.
			default:
				throw new AssertionError("Unexpected clipboard action: " + _action);
		}
	}

}
