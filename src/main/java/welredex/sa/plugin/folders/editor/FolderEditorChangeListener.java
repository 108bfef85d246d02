package welredex.sa.plugin.folders.editor;

import java.util.EventListener;

/**
 * The FolderEditorChangeListener interface receives notification when the
 * objects selected in a folder editor change.
 *
 */
public interface FolderEditorChangeListener extends EventListener {

	/**
	 * The folder's state has changed.
	 *
	 * @param e		The event with the folder information.
	 */
	public void valueChanged(FolderEditorChangeEvent e);
}
