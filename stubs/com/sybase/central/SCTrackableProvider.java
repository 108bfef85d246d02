// Stand-in for the host program's plug-in API (com.sybase.central): a plug-in that names its commands for logging.
package com.sybase.central;

public interface SCTrackableProvider {

    String getCommandName(int commandId);
}
