// Stand-in for the host program's plug-in API (com.sybase.central): one result of a search.
package com.sybase.central;

import javax.swing.Icon;

public interface SCSearchHit {

    Icon getIcon();

    String getName();

    Comparable getComparable();

    String getType();

    /** The names of the containers above the hit, outermost first. */
    String[] getContext();

    /** Selects the hit's object in the viewer; false if it was not found. */
    boolean show();

    void releaseResources();
}
