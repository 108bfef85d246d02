// Stand-in for the host program's plug-in API (com.sybase.central): the container behind a details panel.
package com.sybase.central;

public interface SCDetailsContainer {
}
