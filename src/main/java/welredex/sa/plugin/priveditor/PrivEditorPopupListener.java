package welredex.sa.plugin.priveditor;

import java.util.EventListener;

/**
 * Listener interface for popup menu events.
 */
public interface PrivEditorPopupListener
    extends EventListener
{
    /**
     * Fired when a popup menu is to be shown.
     *
     * @param       popupEvent Popup event
     */
    public void popupMenuRequested(PrivEditorPopupEvent popupEvent);
}
