// Stand-in for the host program's plug-in API (com.sybase.central): a container of the current API level.
package com.sybase.central;

public interface SCContainer5 extends SCContainer {
}
