package welredex.sa;

import java.text.Collator;
import java.util.List;

/**
 * Object representing inherited permissions.
 */
public class SAInheritedPerms implements Comparable<SAInheritedPerms> {
    protected static final Collator COLLATOR = Collator.getInstance();
    protected final List<SAPriv> _privs;
    protected final SAPerms _perms;

    /**
     * Constructs inherited permissions from a list of role and grantee
     * privilege pairs and a permissions.
     * @param privs the list of role and grantee privilege pairs.
     * @param perms the permissions of the grantee to the role.
     */
    public SAInheritedPerms(List<SAPriv> privs, SAPerms perms) {
        // privs is a chain from the role to the grantee: each pair's grantee is the next pair's
        // role. One pair is allowed, unlike in SAInheritedPriv.
        assert privs != null && privs.size() >= 1;
        // Unlike SAInheritedPriv, the first pair must also have its exercise value cached.
        assert privs.get(0)._hasExerciseCache;
        int numPrivs = privs.size();
        for (int i = 1; i < numPrivs; ++i) {
            assert privs.get(i-1).getGranteeId() == privs.get(i).getRoleId();
            assert privs.get(i)._hasExerciseCache;
        }
        // The permissions belong to the grantee named in the chain's first role position, not to
        // the final grantee.
        assert perms.getGranteeId() == privs.get(0).getRoleId();
        _privs = privs;
        _perms = perms;
    }

    /**
     * Retrieves the role and grantee privilege pairs for this inherited permission.
     * @return the list of role and grantee privilege pairs.
     */
    public List<SAPriv> getPrivs() {
        return _privs;
    }

    /**
     * Retrieves the permissions.
     * @return the permissions.
     */
    public SAPerms getPerms() {
        return _perms;
    }

    /**
     * Indicates whether the corresponding {@link SAPermType permission type} is cached in this {@link #getPerms() permissions}.
     * @param permType the permission type to check.
     * @return true if the permission type is cached; or false if the permission type is not cached.
     */
    public boolean hasPermValueCache(SAPermType permType) {
        return _perms.isCached(permType);
    }

    /**
     * Retrieves the role and grantee privilege pair of the grantee, which is the last pair in the list.
     * @return the role and grantee privilege pair.
     */
    public SAPriv getGranteePriv() {
        return _privs.get(_privs.size() - 1);
    }

    /**
     * Retrieves the full inheritance information for these inherited permissions, which includes the
     * role, inherited roles (if any), and the grantee.
     * @return the inheritance information string.
     */
    public String getDisplayInheritance() {
        // Sized at about 16 characters per name; with 2 pairs that is 48 characters before any
        // growth.
        StringBuilder inheritancePath = new StringBuilder(16 * (_privs.size() + 1));
        inheritancePath.append(_privs.get(0).getDisplayRoleName());
        for (SAPriv priv : _privs) {
            // The first role, then each grantee in order: with pairs R>A and A>B the text is "R >
            // A > B".
            inheritancePath.append(" > ").append(priv.getDisplayGranteeName());
        }
        return inheritancePath.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (obj == null || !obj.getClass().equals(getClass()))
            return false;

        // Equality uses compareTo, so it ignores perm values and compares only chain length,
        // names, and grantor.
        return compareTo((SAInheritedPerms)obj) == 0;
    }

    @Override
    public int hashCode() {
        int result = 17;
        // Hashes only the chain length and collation keys of the names that equals compares.
        result = 31 * result + _privs.size();
        result = 31 * result + COLLATOR.getCollationKey(_privs.get(0).getRoleName()).hashCode();
        for (SAPriv priv : _privs)
            result = 31 * result + COLLATOR.getCollationKey(priv.getGranteeName()).hashCode();
        return result;
    }

    /**
     * Returns a string representation of these inherited permissions.
     * @return the inheritance path followed by the permissions.
     */
    @Override
    public String toString() {
        return getDisplayInheritance()
                + ": "
                + _perms.toString();
    }

    @Override
    public int compareTo(SAInheritedPerms other) {
        if (other == this)
            return 0;

        // Longer inheritance chains sort later.
        int diff = _privs.size() - other._privs.size();
        if (diff != 0)
            return diff;

        int compare = COLLATOR.compare(_privs.get(0).getRoleName(), other._privs.get(0).getRoleName());
        if (compare != 0)
            return compare;

        int numPrivs = _privs.size();
        for (int i = 0; i < numPrivs; ++i) {
            compare = COLLATOR.compare(_privs.get(i).getGranteeName(), other._privs.get(i).getGranteeName());
            if (compare != 0)
                return compare;
        }

        // Both sides are expected to agree on having a grantor; the grantor name only breaks ties
        // when one is present.
        assert _perms.hasGrantor() == other._perms.hasGrantor();
        if (_perms.hasGrantor()) {
            compare = COLLATOR.compare(_perms.getGrantorName(), other._perms.getGrantorName());
            if (compare != 0)
                return compare;
        }
        return 0;
    }
}
