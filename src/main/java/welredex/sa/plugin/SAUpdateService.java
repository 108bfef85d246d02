package welredex.sa.plugin;

import com.sybase.customization.Customizable;
import com.sybase.customization.CustomizeDialog;
import com.sybase.util.UIUtils;

import welredex.updateService.UpdateServiceClient;

import java.awt.Frame;

/*
 * Entry points for the Update Service: update checks and its customization UI.
 */

public class SAUpdateService
{
    /** Checks for updates through the Update Service. */ 
    public static void checkForUpdates(Frame parent)
    {
        // Unlike showCheckForUpdatesDialog, passes false for both flags.
        UpdateServiceClient usc = UpdateServiceClient.getInstance();
        usc.showCheckForUpdatesDialog(parent, false, false);
    }
    
    /* Shows the Update Service's check-for-updates dialog */
    public static void showCheckForUpdatesDialog(Frame parent)
    {
        UpdateServiceClient usc = UpdateServiceClient.getInstance();
        usc.showCheckForUpdatesDialog(parent, true, true);
    }
    
    /** Returns the 'Customizable' object from the UpdateServiceClient. */
    public static Customizable getCustomizable()
    {
        return UpdateServiceClient.getInstance();
    }
    
    /** Launches the Customize UI for the Update Service. */ 
    public static void openCustomizer(Frame parent)
    {
        CustomizeDialog dlg = new CustomizeDialog(parent);
        dlg.addCustomizationPages(getCustomizable());
        // Keeps the dialog on screen before it is shown.
        UIUtils.ensureWindowIsVisible(dlg);
        dlg.setVisible(true);
    }

}
