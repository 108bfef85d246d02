package welredex.sa.plugin.folders.editor;

import java.util.EventObject;

/**
 * The FolderEditorChangeEvent class is used to notify any interested
 * parties that a folder has changed.
 *
 */
public class FolderEditorChangeEvent extends EventObject {

	/**
	 * Creates a folder change event.
	 *
	 * @param source	The folder editor for this event.
	 */
	public FolderEditorChangeEvent(Object source) {
		// The source is the folder editor whose selection changed.
		super(source);
	}
}
