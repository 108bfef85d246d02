// Stand-in for the host program's plug-in API (com.sybase.central): the viewer's loader of plug-ins, handed to startup.
package com.sybase.central;

public interface SCProviderLoader {
}
