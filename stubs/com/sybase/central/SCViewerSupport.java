// Stand-in for the host program's plug-in API (com.sybase.central): the viewer's services, handed to a plug-in's initialize.
package com.sybase.central;

public interface SCViewerSupport {

    /** The viewer's version, e.g. 620 for 6.2.0. */
    long getVersion();
}
