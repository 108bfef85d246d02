// Stand-in for the host program's plug-in API (com.sybase.central): an object that can be searched.
package com.sybase.central;

public interface SCSearch {

    /** Starts a search; the hits go to SCViewerSupport7.addSearchHits, the end to searchComplete. */
    boolean search(String text, int[] options, String[] regex);

    void stopSearch();
}
