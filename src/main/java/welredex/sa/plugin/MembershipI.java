package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;

import welredex.sa.SAMembership;
import welredex.sa.SAUser;
import welredex.sa.plugin.dialogs.UserRemoveMembershipsDialog;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * A Membership item only a user can have, this one representing one of the
 * user's one or more associated User Memberships.
 * 
 *
 */
public class MembershipI extends SQLAnyBaseItem {

  protected MembershipSetDC _membershipSetDC;
  protected SAUser _user;
  protected SAMembership _membership;

  /**
   * Creates a new Membership item instance.
   * 
   * @param membershipSetDC The Membership Set Details Container which owns/manages this instance.
   * @param user The SAUser instance that owns this Membership.
   * @param membership The SAMembership instance representing the Membership.
   */
  public MembershipI(MembershipSetDC membershipSetDC,
      SAUser user, SAMembership membership) {

    // The base item is labelled and backed by the user, not the membership, so display, icons and
    // most commands act on the user.
    super(user.getDisplayName(), membershipSetDC, user);

    _membershipSetDC = membershipSetDC;
    _user = user;
    _membership = membership;
  }

  /**
   * Get the Membership Set DC which owns/manages this instance.
   */
  public MembershipSetDC getMembershipSetDC() {
    return _membershipSetDC;
  }

  /**
   * Get the SAUser instance that owns this Membership.
   */
  public SAUser getUser() {
    return _user;
  }

  /**
   * Get the SAMembership instance representing this Membership.
   */
  public SAMembership getMembership() {
    return _membership;
  }

  public Icon getLargeImage() {
    return _user.getLargeIcon();
  }

  public void deleteItems(JFrame frame, ArrayList items, boolean checkChildItems) {
    // Deleting through this item deletes users, not just memberships; the third argument is passed
    // on as the check-child-items flag.
    UserGroupTC._deleteUsers(frame, items, checkChildItems);
  }

  public boolean isPastable(Object obj, boolean isCut) {
    return UserGroupTC._isPastable(_user, obj); 
  }

  public boolean pasteItem(JFrame frame, Object obj, int type, int flavor, 
      OutputParm<SQLAnySemanticObject> newObjectParm) {

    return UserGroupTC._pasteItem(_user, frame, obj, newObjectParm);
  }

  public Icon getImage(boolean opened) {
    return _user.getIcon();
  }

  public String getSCItemType() {
    return _user.getDisplayType();
  }

  public String getDisplayName(int column) {
    return UserGroupTC._getDisplayName(_user, column);
  }

  public SCMenu getContextMenu(boolean bulk, Enumeration insertionPoint) {
    return UserGroupTC._getContextMenu(this, _user, bulk, insertionPoint);
  }

  public int[] getEnabledContextCmdIds() {
    return UserGroupTC._getEnabledContextCmdIds(this, _user);
  }

  public int getEnabledViewerToolBarButtons(Enumeration insertionPoint) {
    return UserGroupTC._getEnabledViewerToolBarButtons(this, _user, insertionPoint);
  }

  public int queryDropItems(int pos, DataFlavor[] dfList, Enumeration sourceItem) {
    return UserGroupTC._queryDropItems(this, sourceItem);
  }

  public boolean isOkToBatch(int id) {
    return UserGroupTC._isOkToBatch(id);
  }

  public SCItem4 getDuplicateItem() {
    return UserGroupTC._getDuplicateItem(_user);
  }

  public void onCommand(JFrame frame, int command, Enumeration items, int modifiers) {
    switch (SAPluginCommand.decode(command)) {
    case NEW_MEMBERSHIPS:
      _membershipSetDC._newMemberships(frame);
      break;
    case USER_REMOVE_MEMBERSHIPS:
      _membershipSetDC._removeMemberships(frame, getBatchList(SAPluginCommand.
          USER_REMOVE_MEMBERSHIPS.cmdId(), items));
      break;
    case DELETE:
      // A delete command asks the user whether to delete the users or only remove their
      // memberships; 106 is the same delete command ID that the context menus use.
      _deleteItems(frame, getBatchList(106, items));
      break;
    default:
      UserGroupTC._onCommand(this, _user, frame, command, items, modifiers);
      break;
    }
  }
  
  /**
   * Release any resources used by this object.
   */
  public void releaseResources() {
    // References are cleared before the base class releases its resources; this item must not be
    // used after this call.
    _membershipSetDC = null;
    _user = null;
    _membership = null;

    super.releaseResources();
  }

  protected void _deleteItems(final JFrame frame, final List itemList) {
    OutputParm<Boolean> deleteUser = new OutputParm<Boolean>();
    if (UserRemoveMembershipsDialog.showDialog(frame, itemList, deleteUser)) {
      // If the user chose to delete users, whole users are deleted and their child items are not
      // checked; otherwise only the selected memberships are removed.
      if (deleteUser.value) {
        UserGroupTC._deleteUsers(frame, itemList, false);
      } else {
        // Just remove the memberships from the user.
        _membershipSetDC._removeMemberships(frame, itemList);
      }
    }
  }
}
