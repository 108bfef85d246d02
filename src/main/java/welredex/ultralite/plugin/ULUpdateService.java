/*
 * Static entry points over the UpdateServiceClient singleton. checkForUpdates and
 * showCheckForUpdatesDialog open the same dialog, differing only in passing both flags false or
 * both true. openCustomizer builds a CustomizeDialog holding the client's customization pages and
 * shows it.
 */
package welredex.ultralite.plugin;

import com.sybase.customization.Customizable;
import com.sybase.customization.CustomizeDialog;
import com.sybase.util.UIUtils;

import welredex.updateService.UpdateServiceClient;

import java.awt.Frame;

class ULUpdateService {

    static void checkForUpdates(Frame parentFrame) {
        UpdateServiceClient.getInstance().showCheckForUpdatesDialog(parentFrame, false, false);
    }
    
    static void showCheckForUpdatesDialog(Frame parentFrame) {
        UpdateServiceClient.getInstance().showCheckForUpdatesDialog(parentFrame, true, true);
    }
    
    static Customizable getCustomizable() {
        return UpdateServiceClient.getInstance();
    }

    static void openCustomizer(Frame parentFrame) {
        CustomizeDialog customizeDialog = new CustomizeDialog(parentFrame);
        customizeDialog.addCustomizationPages(getCustomizable());
        // The dialog is moved to a visible position before it is shown.
        UIUtils.ensureWindowIsVisible(customizeDialog);
        customizeDialog.setVisible(true);
    }
}
