// Stand-in for the host program's plug-in API (com.sybase.central): an item that property pages can be added to.
package com.sybase.central;

public interface SCItem2 extends SCItem {
}
