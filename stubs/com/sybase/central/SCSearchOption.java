// Stand-in for the host program's plug-in API (com.sybase.central): an option of a search.
package com.sybase.central;

public interface SCSearchOption {
}
