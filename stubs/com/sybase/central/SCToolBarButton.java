// Stand-in for the host program's plug-in API (com.sybase.central): a toolbar button the viewer shows for a container.
package com.sybase.central;

public interface SCToolBarButton {
}
