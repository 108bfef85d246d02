// Stand-in for the host program's plug-in API (com.sybase.central): a searchable object with options.
package com.sybase.central;

public interface SCSearch2 extends SCSearch {

    SCSearchOption[] getSCSearchOptions();

    void searchOptionChange(int[] options);

    boolean search(String text, int[] options, String[] regex, SCContainer container);
}
