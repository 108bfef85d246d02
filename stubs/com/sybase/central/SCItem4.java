// Stand-in for the host program's plug-in API (com.sybase.central): an item of the current API level.
package com.sybase.central;

public interface SCItem4 extends SCItem2 {
}
