// Stand-in for the host program's editor API (com.sybase.central.editor): gives an editor the tooltip for a word.
package com.sybase.central.editor;

public interface ToolTipClient {

    String getToolTipForString(String text);
}
