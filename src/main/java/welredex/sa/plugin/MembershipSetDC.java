/*
 * Lists the groups that one user or group belongs to, as a details pane under a UserGroupTC.
 * open() fills it by resolving each of the user's group names to its SAMembership and SAUser
 * objects and wrapping them in MembershipI rows keyed by group ID. After the opening notification
 * succeeds, the container subscribes to the membership set, and close() unsubscribes.
 * objectSetChanged then keeps rows in step with membership adds and removes for this user, and
 * with changes or removals of its groups. New memberships go through a user list dialog and
 * SAUser.modify(); other commands pass to the owning UserGroupTC.
 */
package welredex.sa.plugin;

import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;

import welredex.sa.SAException;
import welredex.sa.SAMembership;
import welredex.sa.SAMembershipSet;
import welredex.sa.SAPredefinedGroup;
import welredex.sa.SAUser;
import welredex.sa.SAUserSet;
import welredex.sa.plugin.dialogs.UserListDialog;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

public class MembershipSetDC extends SQLAnyBaseDetailsContainer {
	protected UserGroupTC _userGroupTC;
	protected SAUserSet _userSet;
	protected SAMembershipSet _membershipSet;

	/**
	 * The user set is handed to the base class as the container's object set, while the membership
	 * set is kept separately because it is listened to only while the container is open.
	 */
	public MembershipSetDC(UserGroupTC userGroupTC) {
		super(
			Support.getString("TABP_MEMBERSHIPS"),
			userGroupTC,
			userGroupTC.getUser().getDatabase().getUserSet());

		_userGroupTC = userGroupTC;
		_userSet = userGroupTC.getUser().getDatabase().getUserSet();
		_membershipSet =
			userGroupTC.getUser().getDatabase().getMembershipSet();

		setProfileKeyPrefix(
			_userGroupTC.getDatabaseTC().getUserGroupSetTC().getClass().getName());
		setHeadingInfo(
			UserGroupSetTC._getHeader(),
			UserGroupSetTC._getDefaultHeaderIds(),
			UserGroupSetTC._getDefaultSortedHeaderId());
	}

	public UserGroupTC getUserGroupTC() {
		return _userGroupTC;
	}

	public SAUserSet getUserSet() {
		return _userSet;
	}

	public SAMembershipSet getSAMembershipSet() {
		return _membershipSet;
	}

	/**
	 * Handles SAUser and SAMembership events; objects not related to this user are filtered out by
	 * _isMemberOfSet before anything else. Any other event kind or object type is treated as a
	 * programming error.
	 */
	public void objectSetChanged(SQLAnySemanticObjectSetEvent viewEvent) {
		if (areResourcesReleased()) {
			return;
		}

		SQLAnySemanticObject object = viewEvent.getObject();
		if (!_isMemberOfSet(object)) {
			return;
		}

		SQLAnySemanticObjectSetEvent.EventType eventType = viewEvent.getEventType();

		if (object instanceof SAUser) {
			SAUser user = (SAUser) object;
			// Rows are keyed by group ID, so a user event is matched by that user's own ID, the
			// user being one of the groups this member belongs to.
			long userId = user.getUserId();
			MembershipI item = (MembershipI) findItemByKey(userId);

			switch (eventType) {
				// A change should only arrive for an existing row, because _isMemberOfSet already
				// confirmed the user is one of this member's groups.
				case CHANGE:
					assert item != null :
						"CHANGE: Item for user \"" + user.getName() + "\" (" +
						userId + ") does not exist";

					redisplayItem(item);
					break;
				case REMOVE:
					// A missing row is tolerated, so a second removal for the same group ID does
					// nothing.
					if (item != null) {
						removeItem(item);
					}
					break;
				default:
					throw new AssertionError(
						"Unexpected event type: " + eventType);
			}
		} else if (object instanceof SAMembership) {
			SAMembership membership = (SAMembership) object;
			long groupId = membership.getGroupId();
			MembershipI item = (MembershipI) findItemByKey(groupId);

			switch (eventType) {
				case REMOVE:
					if (item != null) {
						removeItem(item);
					}
					break;
				case ADD: {
					assert item == null :
						"ADD: Item for user \"" + membership.getMemberName() +
							"\" (" + groupId + ") already exists";

					// getItemInstance returns null after reporting an SAException from the group
					// lookup.
					item = getItemInstance(membership);
					assert item != null : "ADD: Null item returned by getItemInstance()";

					addItem(item, true, false);
					break;
				}
				default:
					throw new AssertionError(
						"Unexpected event type: " + eventType);
			}
		} else {
			throw new IllegalArgumentException(
				"Unexpected object type: " + object.getClass().getName());
		}
	}

	/**
	 * Returns true at once if already opened, so rows are never added twice. Each membership is
	 * looked up by its combined display name, for group "G" and user "U" the result of
	 * SAMembership.getDisplayName("G", "U"), and the group by its plain name. On an SAException
	 * the error is reported and false is returned, leaving any rows added so far in place.
	 */
	public boolean open() {
		if (isOpened()) {
			return true;
		}

		String userName = _userGroupTC.getUser().getName();

		try {
			SAMembership membership;
			SAUser group;

			for (String groupName : _userGroupTC.getUser().getGroups()) {
				// get the SAMembership object
				membership = _membershipSet.getObjectByName(
					SAMembership.getDisplayName(groupName, userName));
				assert membership != null :
					"Membership \"" +
					SAMembership.getDisplayName(groupName, userName) +
					"\" not found in SAMembershipSet";

				// get the group's SAUser object
				group = _userSet.getObjectByName(groupName);
				assert group != null : "Group \"" + groupName +
					"\" not found in SAUserSet";

				// add the item
				addItem(new MembershipI(this, group, membership));
			}

			return true;
		} catch (SAException e) {
			Support.handleSAException(e);
			return false;
		}
	}

	/**
	 * Builds a row for a membership added after open; the argument must be an SAMembership or the
	 * cast throws ClassCastException.
	 */
	public MembershipI getItemInstance(SQLAnySemanticObject object) {
		SAMembership membership = (SAMembership) object;

		try {
			SAUser group =
				_userSet.getObjectByName(membership.getGroupName());
			assert group != null :
				"Group \"" + membership.getGroupName() + "\" not found in SAUserSet";

			return new MembershipI(this, group, membership);
		} catch (SAException e) {
			Support.handleSAException(e);
			return null;
		}
	}

	public SCProfile getSCProfile() {
		return Support.getProfile();
	}

	/**
	 * The base class handles the notification first; only when notification 100 succeeds on a
	 * container that was not already opened is the membership listener registered, which keeps a
	 * single registration per opening to match the removal in close().
	 */
	public boolean onNotify(
		JFrame frame, int notification, Enumeration items, int parameter) {

		switch (notification) {
			case 100: {
					boolean bWasOpened = isOpened();
					boolean result =
						super.onNotify(frame, notification, items, parameter);

					if (result && !bWasOpened && _membershipSet != null) {
						// Start listening for membership changes once opened.
						_membershipSet.addObjectSetListener(this);
					}
					return result;
				}
			default:
				return super.onNotify(frame, notification, items, parameter);
		}
	}

	/**
	 * The listener is removed before super.close(), because the opened state checked here is what
	 * tells whether a listener was registered.
	 */
	public void close() {
		// The listener is only registered while the container is opened.
		if (isOpened() && _membershipSet != null) {
			_membershipSet.removeObjectSetListener(this);
		}

		super.close();
	}

	/**
	 * Built once and cached in the base class field. It offers new memberships, then either a new
	 * SQL Remote user when the tree parent is a SQLRemoteUserSetTC, or new user and new group
	 * entries otherwise.
	 */
	public SCMenu getCreationMenu() {
		if (_creationMenu != null) {
			return _creationMenu;
		}

		_creationMenu = new SQLAnyMenu();
		_creationMenu.addItem(new SQLAnyMenuItem(
			SAPluginCommand.NEW_MEMBERSHIPS.cmdId(),
			UserGroupTC.ICON_NEW_MEMBERSHIPS,
			Support.getString("MEMBERSHIP_TABP_CREA_MENE_MEMBERSHIPS"),
			Support.getString("CREA_MHNT_NEW_MEMBERSHIPS")));
		_creationMenu.addItem(new SQLAnyMenuItem(/* separator */));
		if (_userGroupTC.getParent() instanceof SQLRemoteUserSetTC) {
			_creationMenu.addItem(new SQLAnyMenuItem(
				SAPluginCommand.NEW_SRUSER.cmdId(),
				SQLRemoteUserSetTC.ICON_NEW_SRUSER,
				Support.getString("MEMBERSHIP_TABP_CREA_MENE_SQL_REMOTE_USER"),
				Support.getString("CREA_MHNT_NEW_SQL_REMOTE_USER")));
		}
		else {
			_creationMenu.addItem(new SQLAnyMenuItem(
				SAPluginCommand.NEW_USER.cmdId(),
				UserSetTC.ICON_NEW_USER,
				Support.getString("MEMBERSHIP_TABP_CREA_MENE_USER"),
				Support.getString("CREA_MHNT_NEW_USER")));

			_creationMenu.addItem(new SQLAnyMenuItem(
				SAPluginCommand.NEW_GROUP.cmdId(),
				UserGroupSetTC.ICON_NEW_GROUP,
				Support.getString("MEMBERSHIP_TABP_CREA_MENE_GROUP"),
				Support.getString("CREA_MHNT_NEW_GROUP")));
		}

		return _creationMenu;
	}

	/**
	 * Cached like the menu; the buttons mirror the menu's user and group entries but leave out new
	 * memberships, which sits on the context toolbar.
	 */
	public SCToolBarButton[] getCreationToolBarButtons() {
		if (_creationToolBar != null) {
			return _creationToolBar;
		}

		if (_userGroupTC.getParent() instanceof SQLRemoteUserSetTC) {
			_creationToolBar = new SQLAnyToolBarButton[] {
				new SQLAnyToolBarButton(
					SAPluginCommand.NEW_SRUSER.cmdId(),
					SQLRemoteUserSetTC.ICON_NEW_SRUSER,
					Support.getString("CREA_TTIP_NEW_SQL_REMOTE_USER"))
			};
		}
		else {
			_creationToolBar = new SQLAnyToolBarButton[] {
				new SQLAnyToolBarButton(
					SAPluginCommand.NEW_USER.cmdId(),
					UserSetTC.ICON_NEW_USER,
					Support.getString("CREA_TTIP_NEW_USER")),

				new SQLAnyToolBarButton(
					SAPluginCommand.NEW_GROUP.cmdId(),
					UserGroupSetTC.ICON_NEW_GROUP,
					Support.getString("CREA_TTIP_NEW_GROUP"))
			};
		}

		return _creationToolBar;
	}

	public SCToolBarButton[] getContextToolBarButtons() {
		if (_contextToolBar != null) {
			return _contextToolBar;
		}

		_contextToolBar = new SQLAnyToolBarButton[] {
			new SQLAnyToolBarButton(
				SAPluginCommand.NEW_MEMBERSHIPS.cmdId(),
				UserGroupTC.ICON_NEW_MEMBERSHIPS,
				Support.getString("CREA_TTIP_NEW_MEMBERSHIPS")),

			new SQLAnyToolBarButton(
				SAPluginCommand.USER_REMOVE_MEMBERSHIPS.cmdId(),
				UserGroupTC.ICON_REMOVE_MEMBERSHIPS,
				Support.getString("USER_CTXT_TTIP_REMOVE_MEMBERSHIPS"))
		};

		return _contextToolBar;
	}

	/**
	 * Returns a fresh array on each call, listing only NEW_MEMBERSHIPS.
	 */
	public int[] getEnabledContextCmdIds() {
		return new int[] {
			SAPluginCommand.NEW_MEMBERSHIPS.cmdId(),
		};
	}

	/**
	 * Only NEW_MEMBERSHIPS is handled here; every other command is passed to the owning
	 * UserGroupTC with the same selection and modifiers.
	 */
	public void onCommand(
		JFrame frame, int cmdId, Enumeration selection, int modifiers) {

		switch (SAPluginCommand.decode(cmdId)) {
			case NEW_MEMBERSHIPS:
				_newMemberships(frame);
				break;
			default:
				_userGroupTC.onCommand(
					frame, cmdId, selection, modifiers);
		}
	}

	/**
	 * Closes first so the membership listener is removed while _membershipSet is still set, then
	 * clears the references before the base class releases its own state.
	 */
	public void releaseResources() {
		if (isOpened()) {
			close();
		}

		_userGroupTC = null;
		_userSet = null;
		_membershipSet = null;
		super.releaseResources();
	}

	/**
	 * Returns false once the owning tree container has released its resources, since its user can
	 * no longer be read; otherwise dispatches on the runtime type.
	 */
	protected boolean _isMemberOfSet(Object object) {
		if (_userGroupTC.areResourcesReleased()) {
			return false;
		}

		if (object instanceof SAUser) {
			return _isMemberOfSet((SAUser) object);
		} else if (object instanceof SAMembership) {
			return _isMemberOfSet((SAMembership) object);
		}

		throw new AssertionError(
			"Unexpected object type: " + object.getClass().getName());
	}

	/**
	 * A user matters when its name is among this member's groups; if the groups cannot be read,
	 * the error is shown and the user is treated as unrelated.
	 */
	protected boolean _isMemberOfSet(SAUser user) {
		try {
			return _userGroupTC.getUser().getGroups().contains(
				user.getName());
		} catch (SAException e) {
			Support.showSAException(e);
			return false;
		}
	}

	/**
	 * A membership matters when its member name equals this user's name, whatever its group.
	 */
	protected boolean _isMemberOfSet(SAMembership membership) {
		return membership.getMemberName().equals(
			_userGroupTC.getUser().getName());
	}

	/**
	 * The dialog fills objects with the selected SAUser entries; cancelling returns without
	 * change. Groups already joined are skipped, so selecting G1 and G2 while already in G1 joins
	 * only G2. On failure the user's pending change is reverted before the error is shown. Rows
	 * are not edited here; they are added by objectSetChanged when membership ADD events arrive.
	 */
	protected void _newMemberships(JFrame jFrame) {
		SAUser user = _userGroupTC.getUser();

		List objects = new ArrayList();

		if (!UserListDialog.showDialog(
				jFrame, UserListDialog.DialogType.NEW_MEMBERSHIPS,
				user.getDatabase(), objects)) {
			return;
		}

		try {
			List groupList = new ArrayList();
			List existingGroups = user.getGroups();

			for (Iterator it = objects.iterator(); it.hasNext(); ) {
				String groupName = ((SAUser) it.next()).getName();

				if (existingGroups.contains(groupName)) {
					continue;
				}

				groupList.add(groupName);
			}

			user.setGroupsToJoin(groupList);
			user.modify();
		} catch (SAException e) {
			user.revert();
			Support.showSAException(jFrame, e);
		}
	}

	/**
	 * Collects the group names of the selected rows and leaves them all in one modify call. If any
	 * selected group is the predefined DIAGNOSTICS group, an info message is shown and nothing is
	 * changed, even for the other selected rows.
	 */
	protected void _removeMemberships(JFrame jFrame, List items) {
		SAUser user = _userGroupTC.getUser();
		List groupList = new ArrayList();

		try {
			for (Iterator it = items.iterator(); it.hasNext(); ) {
				MembershipI item = (MembershipI) it.next();

				if (item.getUser ().getPredefinedGroup () == SAPredefinedGroup.DIAGNOSTICS) {
					Support.showInfo(jFrame, Support.getString("USER_INFO_REMOVE_USERS_FROM_DIAGNOSTICS_GROUP"));
					return;
				}

				groupList.add(item.getUser().getName());
			}

			user.setGroupsToLeave(groupList);
			user.modify();
		} catch (SAException e) {
			user.revert();
			Support.handleSAException(jFrame, e);
		}
	}
}
