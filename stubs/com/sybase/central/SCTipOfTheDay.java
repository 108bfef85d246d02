// Stand-in for the host program's plug-in API (com.sybase.central): a plug-in that offers tips of the day.
package com.sybase.central;

public interface SCTipOfTheDay {

    String getTipOfTheDay();

    boolean shouldEnableTellMeMoreButton();

    void tellMeMoreButtonPressed();
}
