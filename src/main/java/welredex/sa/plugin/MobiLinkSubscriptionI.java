/*
 * Represents one MobiLink subscription as a row or tree item, built either under a
 * MobiLinkSubscriptionSetTC or under a MobiLinkSubscriptionSetDC; each constructor sets one of the
 * two parent fields and leaves the other null. Column text and sort values are read from the
 * wrapped SAMobiLinkSubscription. The context menu is built once and offers navigation to the
 * subscriber or publication, copy, delete and properties. onCommand carries these out through the
 * DatabaseTC found at construction, and releaseResources clears every reference.
 */
package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.DeleteObjectsDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SAException;
import welredex.sa.SAMobiLinkSettings;
import welredex.sa.SAMobiLinkSubscription;
import welredex.sa.SAPublication;
import welredex.sa.plugin.properties.MobiLinkSubscriptionProperties;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class MobiLinkSubscriptionI extends SQLAnyBaseItem {
	protected MobiLinkSubscriptionSetTC _mobiLinkSubscriptionSetTC;
	protected MobiLinkSubscriptionSetDC _mobiLinkSubscriptionSetDC;
	protected DatabaseTC _databaseTC;
	protected SAMobiLinkSubscription _mobiLinkSubscription;

	/**
	 * Tree-container form: the database container comes straight from the set container, and the
	 * details-container field stays null.
	 */
	public MobiLinkSubscriptionI(
		MobiLinkSubscriptionSetTC mobiLinkSubscriptionSetTC,
		SAMobiLinkSubscription MobiLinkSubscription) {

		super(
			MobiLinkSubscription.getDisplayName(),
			mobiLinkSubscriptionSetTC, MobiLinkSubscription);

		_mobiLinkSubscriptionSetTC = mobiLinkSubscriptionSetTC;
		_databaseTC = mobiLinkSubscriptionSetTC.getDatabaseTC();
		_mobiLinkSubscription = MobiLinkSubscription;
	}

	/**
	 * Details-container form: the database container is found by walking up the ancestors, and the
	 * tree-container field stays null.
	 */
	public MobiLinkSubscriptionI(
		MobiLinkSubscriptionSetDC mobiLinkSubscriptionSetDC,
		SAMobiLinkSubscription mobiLinkSubscription) {

		super(
			mobiLinkSubscription.getDisplayName(),
			mobiLinkSubscriptionSetDC, mobiLinkSubscription);

		_mobiLinkSubscriptionSetDC = mobiLinkSubscriptionSetDC;
		_databaseTC =
			mobiLinkSubscriptionSetDC.getAncestor(DatabaseTC.class);
		_mobiLinkSubscription = mobiLinkSubscription;
	}

	public DatabaseTC getDatabaseTC() {
		return _databaseTC;
	}

	public SAMobiLinkSubscription getMobiLinkSubscription() {
		return _mobiLinkSubscription;
	}

	public Icon getLargeImage() {
		return _mobiLinkSubscription.getLargeIcon();
	}

    /**
     * Only the two time columns return a Comparable, so they sort by the timestamps themselves
     * while getDisplayName gives them formatted text; every other column yields null.
     */
    public Comparable getComparable(int columnNum) {
		switch (columnNum) {
            case 12:
				return _mobiLinkSubscription.getLastDownloadTime();
            case 13:
				return _mobiLinkSubscription.getLastUploadTime();
		}

		return null;
	}

	/**
	 * With bCanEdit true the user must first confirm in the delete dialog; with false, deletion
	 * goes ahead without asking. Subscriptions are deleted in selection order, and the first
	 * SAException ends the loop, leaving earlier deletions done.
	 */
	public void deleteItems(
		JFrame jFrame, ArrayList selection, boolean bCanEdit) {

		if (bCanEdit && !DeleteObjectsDialog.showDialog(jFrame, selection)) {
			return;
		}

		try {
			for (Iterator it = selection.iterator(); it.hasNext(); ) {
				((MobiLinkSubscriptionI) it.next()).
					getMobiLinkSubscription().delete();
			}
		} catch (SAException e) {
			Support.handleSAException(jFrame, e);
		}
	}

	public Icon getImage(boolean bLeaf) {
		return _mobiLinkSubscription.getIcon();
	}

	public String getSCItemType() {
		return _mobiLinkSubscription.getDisplayType();
	}

	/**
	 * Numeric fields are turned into text with String.valueOf, so a sync ID of 7 shows as "7";
	 * columns 12 and 13 share their numbers with getComparable, and unknown columns return null.
	 */
	public String getDisplayName(int columnNum) {
		switch (columnNum) {
			case 0:
				return _mobiLinkSubscription.getDisplayName();
			case 1:
				return _mobiLinkSubscription.getDisplaySubscriptionName();
			case 2:
				return String.valueOf(_mobiLinkSubscription.getSyncId());
			case 3:
				return _mobiLinkSubscription.getPublicationName();
			case 4:
				return String.valueOf(_mobiLinkSubscription.getPublicationId());
			case 5:
				return _mobiLinkSubscription.getPublicationOwner();
			case 6:
				return String.valueOf(_mobiLinkSubscription.getPublicationOwnerId());
			case 7:
				return _mobiLinkSubscription.getUserName();
			case 8:
				return _mobiLinkSubscription.getScriptVersion();
			case 9:
				return SAMobiLinkSettings.getDisplayServerConnType(
					_mobiLinkSubscription.getServerConnType());
			case 10:
				return _mobiLinkSubscription.getDisplayServerConnect();
			case 11:
				return _mobiLinkSubscription.getDisplayObfuscatedOptions();
            case 12:
				return SQLAnyUtils.getDisplayTimestamp(
                    _mobiLinkSubscription.getLastDownloadTime(), false);
            case 13:
				return SQLAnyUtils.getDisplayTimestamp(
                    _mobiLinkSubscription.getLastUploadTime(), false);
            case 14:
				return SQLAnyUtils.toString(_mobiLinkSubscription.getGenerationNumber());
		}

		return null;
	}

	/**
	 * Built on the first call and then cached, so a later selection has no effect on it. bFiltered
	 * is true for the tree-container form; then both navigation items are included, and the
	 * details-container field, which is null, is never read because || short-circuits. In a
	 * details pane, the item leading to the pane's own kind of parent (MLUSER or PUBLICATION) is
	 * left out.
	 */
	public SCMenu getContextMenu(boolean bLeftPanel, Enumeration selection) {
		if (_contextMenu != null) {
			return _contextMenu;
		}

		boolean bFiltered = _mobiLinkSubscriptionSetTC != null;

		boolean bIncludeMLUserMenu = false;
		if (bFiltered ||
			_mobiLinkSubscriptionSetDC.getContainerType() !=
				MobiLinkSubscriptionSetDC.ContainerType.MLUSER) {
			bIncludeMLUserMenu = true;
		}

		boolean bIncludePubMenu = false;
		if (bFiltered ||
			_mobiLinkSubscriptionSetDC.getContainerType() !=
				MobiLinkSubscriptionSetDC.ContainerType.PUBLICATION) {
			bIncludePubMenu = true;
		}

		_contextMenu = new SQLAnyMenu();

		if (bIncludeMLUserMenu) {
			// When both navigation items are present in the tree-container form, the subscriber
			// item takes S and leaves G to the publication item.
			_contextMenu.addItem(new SQLAnyMenuItem(
				SAPluginCommand.GO_TO_MLUSER.cmdId(),
				Support.getString("MLSUB_CTXT_MENU_GO_TO_SUBSCRIBER"),
				Support.getString("MLSUB_CTXT_MHNT_GO_TO_SUBSCRIBER"),
				KeyStroke.getKeyStroke(
					bFiltered ? KeyEvent.VK_S : KeyEvent.VK_G,
					Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
				)
			));
		}

		if (bIncludePubMenu) {
			_contextMenu.addItem(new SQLAnyMenuItem(
				SAPluginCommand.GO_TO_PUB.cmdId(),
				Support.getString("MLSUB_CTXT_MENU_GO_TO_PUBLICATION"),
				Support.getString("MLSUB_CTXT_MHNT_GO_TO_PUBLICATION"),
				KeyStroke.getKeyStroke(
					KeyEvent.VK_G,
					Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
				)
			));
		}

		_contextMenu.addItem(new SQLAnyMenuItem(/* separator */));

		_contextMenu.addItem(new SQLAnyMenuItem(
			102, Support.ICON_COPY,
			Support.getString("MLSUB_CTXT_MENU_COPY"),
			Support.getString("MHNT_COPY")));

		_contextMenu.addItem(new SQLAnyMenuItem(
			106, Support.ICON_DELETE,
			Support.getString("MLSUB_CTXT_MENU_DELETE"),
			Support.getString("MHNT_DELETE")));

		_contextMenu.addItem(new SQLAnyMenuItem(/* separator */));

		_contextMenu.addItem(new SQLAnyMenuItem(
			107, Support.ICON_PROPERTIES,
			Support.getString("MLSUB_CTXT_MENU_PROPERTIES"),
			Support.getString("MHNT_PROPERTIES")));

		return _contextMenu;
	}

	public int getEnabledViewerToolBarButtons(Enumeration selected) {
		return 104;
	}

	public SCItem4 getDuplicateItem() {
		return this;
	}

	/**
	 * Returns whatever the decoded command's privilege check reports for the selection.
	 */
	public boolean onCommandNotification(
		JFrame frame, int command, Enumeration selected, int modifiers) {

		return SAPluginCommand.decode(command).reportInsufficientPrivileges(
			frame, selected);
	}

	/**
	 * Navigation uses the subscription's user name, or a publication display name built from the
	 * publication name and owner. OPEN and PROPERTIES both show the properties dialog, and any
	 * other command is ignored.
	 */
	public void onCommand(
		JFrame frame, int cmdId, Enumeration selected, int modifiers) {

		switch (SAPluginCommand.decode(cmdId)) {
			case GO_TO_MLUSER:
				_databaseTC.goToTreeContainer(
					Filters.ObjectType.MLUSER,
					_mobiLinkSubscription.getUserName());
				break;
			case GO_TO_PUB:
				_databaseTC.goToTreeContainer(
					Filters.ObjectType.PUB,
					SAPublication.getDisplayName(
						_mobiLinkSubscription.getPublicationName(),
						_mobiLinkSubscription.getPublicationOwner()));
				break;
			case COPY:
				copyItems(frame, selected);
				break;
			case DELETE:
				deleteItems(frame, selected);
				break;
			case OPEN:
			case PROPERTIES:
				MobiLinkSubscriptionProperties.showDialog(
					frame, _mobiLinkSubscription);
				break;
		}
	}

	/**
	 * Clears both parent fields, whichever one was set, along with the database container and the
	 * subscription, before the base class releases its own state.
	 */
	public void releaseResources() {
		_mobiLinkSubscriptionSetTC = null;
		_mobiLinkSubscriptionSetDC = null;
		_databaseTC = null;
		_mobiLinkSubscription = null;
		super.releaseResources();
	}
}
