package welredex.updateService;

import com.sybase.customization.CustomizationPage;
import com.sybase.customization.Customizable;

import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Client of the update service that both plug-ins use to check for software
 * updates. There is no update server here, so no check can be made: the
 * client says so, and it has no settings to customize.
 */
public class UpdateServiceClient
	implements Customizable
{
	/**
	 * Made on the first call to getInstance and kept from then on.
	 */
	private static UpdateServiceClient _instance;

	private UpdateServiceClient()
	{
	}

	/**
	 * Synchronized, so two threads calling first still get the same instance.
	 */
	public static synchronized UpdateServiceClient getInstance()
	{
		if( _instance == null )
			_instance = new UpdateServiceClient();
		return _instance;
	}

	/**
	 * Always false: there is no update server to check.
	 */
	public static boolean canCheckForUpdates()
	{
		return false;
	}

	/**
	 * Tells the user that no check for updates can be made.
	 */
	public void showCheckForUpdatesDialog(
		Frame parent,
		boolean showDialog,
		boolean showIfNoUpdates
		)
	{
		// The same message is shown whatever showDialog and showIfNoUpdates say.
		JOptionPane.showMessageDialog( parent, "Updates cannot be checked: there is no update server.",
			"Check for Updates", JOptionPane.INFORMATION_MESSAGE );
	}

	public Icon getCustomizationGroupIcon()
	{
		return null;
	}

	public String getCustomizationGroupTitle()
	{
		return "Check for Updates";
	}

	public CustomizationPage[] getCustomizationPages()
	{
		// An empty array, not null, so callers that loop over the pages find none.
		return new CustomizationPage[0];
	}
}
