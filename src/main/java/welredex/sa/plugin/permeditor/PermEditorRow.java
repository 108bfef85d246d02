package welredex.sa.plugin.permeditor;

import welredex.sa.SAException;
import welredex.sa.SAInheritedPerms;
import welredex.sa.SAPermType;
import welredex.sa.SAPermValue;
import welredex.sa.SAPerms;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * One row of the Permission Editor table: the permissions of one grantee on one object (or
 * column). The primary permissions are the ones the current user granted, and the only ones
 * that can be edited; the grants of other grantors and, when shown, the inherited permissions
 * are kept beside them for display.
 */
public class PermEditorRow {

    /**
     * The editing state of a row.
     */
    public static enum RowState {
        /**
         * NONE means save() writes nothing. MARKED_FOR_DELETION wins over every other state.
         */
        NONE, NEW, MODIFIED, MARKED_FOR_DELETION
    }

	/**
	 * The editable permissions of this row.
	 */
    protected SAPerms _perms;

	/**
	 * The permissions other grantors granted to the same grantee on the same object.
	 */
    protected List<SAPerms> _otherPerms = new ArrayList<SAPerms>();

	/**
	 * The permissions the grantee inherits on the object through roles.
	 */
    protected List<SAInheritedPerms> _inheritedPerms = new ArrayList<SAInheritedPerms>();

	/**
	 * For a table row, the column permissions of the grantee on the table's columns.
	 */
    protected List<SAPerms> _columnPerms = new ArrayList<SAPerms>();

	/**
	 * For a table row, the column permissions the grantee inherits on the table's columns.
	 */
    protected List<SAInheritedPerms> _inheritedColumnPerms = new ArrayList<SAInheritedPerms>();

	/**
	 * The display type of the grantee (for the rows of the users-for-object editors).
	 */
    protected String _granteeType;

	/**
	 * True if the row is marked to have all of its permissions revoked on save.
	 */
    protected boolean _isMarkedForDeletion;

	/**
	 * Constructs a row for the specified editable permissions.
	 *
	 * @param perms The permissions granted by the current user (possibly none yet).
	 */
    public PermEditorRow(SAPerms perms) {
        super();
        _perms = perms;
    }

	/**
	 * Cleans up and removes references for this class.
	 */
    public void destroy() {
        // After this, nearly every method throws NullPointerException, so call it only once the
        // row is out of the table.
        _perms = null;
        _otherPerms = null;
        _inheritedPerms = null;
        _columnPerms = null;
        _inheritedColumnPerms = null;
    }

    public SAPerms getPerms() {
        return _perms;
    }

    public Collection<SAPerms> getOtherPerms() {
        return _otherPerms;
    }

    public Collection<SAInheritedPerms> getInheritedPerms() {
        return _inheritedPerms;
    }

    public String getGranteeType() {
        return _granteeType;
    }

    public void setGranteeType(String granteeType) {
        _granteeType = granteeType;
    }

    /**
     * Returns the names of all grantors of this row, the current user's first.
     */
    public String getDisplayGrantorNames() {
        StringBuilder names = new StringBuilder();
        // The current user is listed only while holding at least one permission. Example: own
        // grants plus others "u1", "u2" give "me, u1, u2"; all own grants cleared gives "u1, u2".
        // The length check keeps a leading comma away in both cases.
        if (_perms.hasGrantor() && _perms.hasPerms()) {
            names.append(_perms.getGrantorName());
        }
        for (SAPerms otherPerms : _otherPerms) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(otherPerms.getGrantorName());
        }
        return names.toString();
    }

    /**
     * Returns the state of this row.
     */
    public RowState getRowState() {
        // Checked first, so a row that is both modified and marked saves as a deletion.
        if (_isMarkedForDeletion) {
            return RowState.MARKED_FOR_DELETION;
        }
        // A row not loaded from the database becomes NEW as soon as it holds any permission.
        // Cleared again, it drops back to NONE.
        if (!_perms.isLoaded()) {
            return _perms.hasPerms() ? RowState.NEW : RowState.NONE;
        }
        return _perms.isModified() ? RowState.MODIFIED : RowState.NONE;
    }

    /**
     * Returns true if the grantee holds no permission of its own on the object, only inherited or
     * column permissions, or ones granted by other grantors.
     */
    public boolean isInheritedOnly() {
        // This is the same test that makes an unloaded row NONE: nothing of the current user's
        // exists to show or save.
        return !_perms.isLoaded() && !_perms.hasPerms();
    }

    public boolean hasInheritedPerms() {
        return !_inheritedPerms.isEmpty() || !_inheritedColumnPerms.isEmpty();
    }

    /**
     * Returns the strongest value of the permission type over all grantors of this row.
     */
    public SAPermValue getPermSummaryValue(SAPermType permType) {
        // The own value is the start, so with no other grantors the result is just the own value.
        SAPermValue value = _perms.getPermValue(permType);
        for (SAPerms otherPerms : _otherPerms) {
            value = SAPermValue.max(value, otherPerms.getPermValue(permType));
        }
        return value;
    }

    /**
     * Returns true if the grantee inherits the permission type on the object.
     */
    public boolean hasInheritedPerm(SAPermType permType) {
        for (SAInheritedPerms inheritedPerms : _inheritedPerms) {
            if (inheritedPerms.hasPermValueCache(permType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if the grantee holds the permission type on a column of the table, granted by
     * the given grantor, or by anyone if the grantor is null.
     */
    public boolean hasColumnPerm(SAPermType permType, String grantorName) {
        for (SAPerms columnPerms : _columnPerms) {
            // A null grantor matches every grantor. A type the column does not support never
            // counts, whatever value it reports.
            if ((grantorName == null || grantorName.equals(columnPerms.getGrantorName()))
                && columnPerms.getSupportedPermTypes().contains(permType)
                && columnPerms.getPermValue(permType) != SAPermValue.NONE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if the grantee inherits the permission type on a column of the table.
     */
    public boolean hasInheritedColumnPerm(SAPermType permType) {
        for (SAInheritedPerms inheritedPerms : _inheritedColumnPerms) {
            // Types the column does not support are skipped before the inherited cache is
            // consulted.
            if (inheritedPerms.getPerms().getSupportedPermTypes().contains(permType)
                && inheritedPerms.hasPermValueCache(permType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the value of a permission type, and takes back a mark for deletion.
     */
    public void setPermValue(SAPermType permType, SAPermValue permValue) {
        // Any edit cancels a pending deletion, so the row then saves as NEW or MODIFIED instead.
        _isMarkedForDeletion = false;
        _perms.setPermValue(permType, permValue);
    }

    /**
     * Revokes every permission of the row (on save).
     */
    public void clear() {
        _isMarkedForDeletion = false;
        _perms.clearPerms();
    }

    /**
     * Marks the row to have its permissions revoked on save.
     */
    public void markForDeletion() {
        _isMarkedForDeletion = true;
    }

    /**
     * Reverts the row to the permissions that are stored in the database.
     */
    public void revert() {
        _isMarkedForDeletion = false;
        // An unloaded row has no stored state to go back to. Clearing it returns it to NONE.
        if (_perms.isLoaded()) {
            _perms.revert();
        } else {
            _perms.clearPerms();
        }
    }

    /**
     * Writes the changes of this row to the database: revokes everything for a row marked for
     * deletion, grants the permissions of a new row, and revokes the reduced and grants the
     * raised permissions of a modified row.
     *
     * @throws SAException on error
     */
    public void save() throws SAException {
        switch (getRowState()) {
        case MARKED_FOR_DELETION:
            // An unsaved row has nothing in the database to revoke.
            if (_perms.isLoaded()) {
                // Unsaved rows (NEW) are only cleared, since the database holds nothing of theirs
                // to revoke.
                _perms.delete();
            } else {
                _perms.clearPerms();
            }
            // Without this reset, the next getRowState would still report a deletion after the row
            // was saved.
            _isMarkedForDeletion = false;
            break;
        case NEW:
            _perms.create();
            break;
        case MODIFIED:
            // A modified row left with no permissions is revoked as a whole rather than type by
            // type.
            if (!_perms.hasPerms()) {
                _perms.delete();
                break;
            }
            // Reduced types are revoked first and the raised values granted after. No revoke call
            // is made when nothing was reduced.
            List<SAPermType> reducedPermTypes = new ArrayList<SAPermType>();
            for (SAPermType permType : _perms.getSupportedPermTypes()) {
                if (_perms.isReduced(permType)) {
                    reducedPermTypes.add(permType);
                }
            }
            if (!reducedPermTypes.isEmpty()) {
                _perms.modifyDoRevoke(new HashSet<SAPermType>(reducedPermTypes));
            }
            _perms.modifyDoGrant();
            break;
        case NONE:
            break;
        default:
            throw new AssertionError("Unexpected row state: " + getRowState());
        }
    }
}
