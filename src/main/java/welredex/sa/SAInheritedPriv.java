package welredex.sa;

import java.text.Collator;
import java.util.List;

/**
 * Object representing an inherited privilege.
 */
public class SAInheritedPriv implements Comparable<SAInheritedPriv> {
    protected static final Collator COLLATOR = Collator.getInstance();
    protected final List<SAPriv> _privs;


    /**
     * Constructs an inherited privilege from a list of role and grantee
     * privilege pairs.
     * @param privs the list of role and grantee privilege pairs.
     */
    public SAInheritedPriv(List<SAPriv> privs) {
        // Needs at least two pairs, meaning at least one intermediate role; the chain links each
        // grantee to the next pair's role.
        assert privs != null && privs.size() > 1;
        int numPrivs = privs.size();
        for (int i = 1; i < numPrivs; ++i) {
            assert privs.get(i-1).getGranteeId() == privs.get(i).getRoleId();
            // Only pairs after the first are checked for a cached exercise value; the first may be
            // uncached, which hasExerciseCache reports.
            assert privs.get(i)._hasExerciseCache;
        }
        _privs = privs;
    }

    /**
     * Retrieves the role and grantee privilege pairs for this inherited privilege.
     * @return the list of role and grantee privilege pairs.
     */
    public List<SAPriv> getPrivs() {
        return _privs;
    }

    /**
     * Indicates whether the exercise value of the first role and grantee privilege pair is cached.
     * @return true if value is cached; or false if the value is not cached.
     */
    public boolean hasExerciseCache() {
        return _privs.get(0)._hasExerciseCache;
    }

    /**
     * Indicates whether the admin value of the first role and grantee privilege pair is cached.
     * @return true if value is cached; or false if the value is not cached.
     */
    public boolean hasAdminCache() {
        return _privs.get(0)._hasAdminCache;
    }

    /**
     * Retrieves the cached system privilege inheritance value of the grantee's privilege pair.
     * @return the cached value, or null if system privilege inheritance is not applicable to the grantee.
     */
    public Boolean hasSystemPrivilegeInheritanceCache() {
        SAPriv grantee = _privs.get(_privs.size() - 1);
        if (!grantee.isSystemPrivilegeInheritanceApplicable())
            return null;

        return grantee._hasSystemPrivilegeInheritanceCache;
    }

    /**
     * Retrieves the role and grantee privilege pair of the highest-level role.
     * @return the role and grantee privilege pair.
     */
    public SAPriv getRolePriv() {
        return _privs.get(0);
    }

    /**
     * Retrieves the role and grantee privilege pair of the grantee.
     * @return the grantee and higher-level role privilege pair.
     */
    public SAPriv getGranteePriv() {
        return _privs.get(_privs.size() - 1);
    }

    /**
     * Retrieves the full inheritance information for this inherited privilege, which includes the
     * role, inherited roles (if any), and the grantee.
     * @return the inheritance information string.
     */
    public String getDisplayInheritance() {
        // Same layout as SAInheritedPerms: the top role followed by " > grantee" for each pair.
        StringBuilder inheritancePath = new StringBuilder(16 * (_privs.size() + 1));
        inheritancePath.append(_privs.get(0).getDisplayRoleName());
        for (SAPriv priv : _privs) {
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

        // Equality uses compareTo, so two chains with the same names and length are equal even if
        // their cached values differ.
        return compareTo((SAInheritedPriv)obj) == 0;
    }

    @Override
    public int hashCode() {
        int result = 17;
        // Hashes the chain length and the collation keys of the names that equals compares, so
        // objects that are equal hash the same.
        result = 31 * result + _privs.size();
        result = 31 * result + COLLATOR.getCollationKey(_privs.get(0).getRoleName()).hashCode();
        for (SAPriv priv : _privs) {
            result = 31 * result + COLLATOR.getCollationKey(priv.getGranteeName()).hashCode();
        }
        return result;
    }

    /**
     * Returns a string representation of this inherited priv.
     * @return the inheritance path of this inherited privilege.
     */
    @Override
    public String toString() {
        return getDisplayInheritance();
    }

    @Override
    public int compareTo(SAInheritedPriv other) {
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

        return 0;
    }
}
