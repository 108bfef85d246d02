package welredex.sa.plugin.permeditor;

import java.util.EventListener;

/**
 * Listener interface for popup menu events.
 */
public interface PermEditorPopupListener
    extends EventListener
{
    /**
     * Fired when a popup menu is to be shown.
     *
     * @param       popupEvent Popup event
     */
    public void popupMenuRequested(PermEditorPopupEvent popupEvent);
}
