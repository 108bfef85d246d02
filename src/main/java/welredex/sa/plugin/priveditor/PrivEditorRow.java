package welredex.sa.plugin.priveditor;

import com.sybase.sqlanywhere.util.MessageText;

import welredex.sa.SAException;
import welredex.sa.SAInheritedPriv;
import welredex.sa.SAPriv;
import welredex.sa.plugin.Support;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Represents a single row in the privilege and permissions editor.
 */
public class PrivEditorRow
{
    /**
     * The maximum number of targets to output in the tool tip text.
     */
    protected static final int MAX_TARGETS_FOR_TOOLTIP = 10;

    /**
     * Used internally to represent the row's state used to determine the 
     * appropriate icon to display in the row header.
     */
    protected enum RowState
    {
        /**
         * No icon to display.
         */
        NONE,

        /**
         * Privileges were added to a non-existent object.
         */
        NEW,

        /**
         * Existing privileges were modified.
         */
        MODIFIED,

        /**
         * Existing privileges were deleted.
         */
        MARKED_FOR_DELETION;

        /**
         * Returns the row state determined from the specified row.
         *
         * @param   row The row to determine the state for.
         *
         * @return  Returns the row state determined from the specified row.
         *          If no state is appropriate then {@link #NONE} is returned.
         */
        static RowState getRowState(PrivEditorRow row) {
            RowState result;
            // The checks run in a fixed order and the first match wins. A row that is both
            // unloaded and modified reports NEW, and a loaded row with no privileges reports
            // MARKED_FOR_DELETION even if it is also modified.
            if (_isNew(row)) {
                result = NEW;
            }
            else if (_isMarkedForDeletion(row)) {
                result = MARKED_FOR_DELETION;
            }
            else if (_isModified(row)) {
                result = MODIFIED;
            }
            else {
                result = NONE;
            }
            return result;
        }

        /**
         * Indicates if the specified row is new and hasn't been loaded.
         *
         * @param   row The row to verify.
         *
         * @return  Returns <code>true</code> if the row is new and indicates
         *          the object is being created in the database.
         */
        protected static boolean _isNew(PrivEditorRow row) {
            // An unloaded row counts as new only when it has privileges of its own or inherits
            // nothing. An unloaded row that only inherits privileges gets no new icon.
            return !row.getPriv().isLoaded() && (row.getPriv().hasPrivileges() || !row.hasInheritedPrivs());
        }

        /**
         * Indicates if the row is to be marked for deletion from the database.
         *
         * @param   row The row to verify.
         *
         * @return  Returns <code>true</code> if the row has been loaded from
         *          the database and has no defined privileges.
         */
        protected static boolean _isMarkedForDeletion(PrivEditorRow row) {
            // A loaded row whose privileges have all been cleared is shown as a pending delete
            // rather than a modification.
            return row.getPriv().isLoaded() && !row.getPriv().hasPrivileges();
        }

        /**
         * Indicates if the row has been modified.
         *
         * @param   row The row to verify.
         *
         * @return  Returns <code>true</code> if the row has been modified.
         */
        protected static boolean _isModified(PrivEditorRow row) {
            return row.getPriv().isModified();
        }
    }

    /**
     * Used to generate tool tip text. Be sure to clear before use!!!
     */
    protected static final Set<String> WORK_SET_TARGETS = new TreeSet<String>(Collator.getInstance());

    // ********************************************************************************
    // Member Variables
    // ********************************************************************************
    protected PrivEditor _privEditor;               // Containing privilege editor
    protected SAPriv _priv;                         // The associated SAPriv object
    protected boolean _isDestroyed;                 // Indicates if row was destroyed
    protected Set<SAInheritedPriv> _inheritedPrivs; // The user/roles that assigned permissions are currently inherited from
    // ********************************************************************************

    /**
     * Returns a set of rows for the given set of privileges and of the appropriate editor type.
     * 
     * @param   editor  The editor that will contain the new rows.
     * @param   privs   The privileges from which to create the rows.
     * 
     * @return  The newly create rows.
     */
    public static Vector<PrivEditorRow> createRows(PrivEditor editor, Set<SAPriv> privs) {
        final PrivEditor.EditorType editorType = editor.getEditorType();
        Vector<PrivEditorRow> rows = new Vector<PrivEditorRow>();

        PrivEditorRow row;
        for (SAPriv priv : privs) {
            if (editorType._isApplicable(editor, priv)) {
                row = new PrivEditorRow(editor, priv);
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Creates a new PrivEditorRow object.
     *
     * @param   privEditor  The containing privilege editor.
     * @param   priv        The associated SAPriv object.
     */
    public PrivEditorRow(PrivEditor privEditor, SAPriv priv) {
        _privEditor = privEditor;
        _priv = priv;
        // This starts as the shared immutable empty set, so nothing may be added to it directly.
        // addInheritedPriv swaps in a TreeSet before the first add.
        _inheritedPrivs = Collections.emptySet();
    }

    /**
     * Indicates if the row has been destroyed.
     * 
     * @return  Returns <code>true</code> if the row has been destroyed.
     */
    public boolean isDestroyed() {
        return _isDestroyed;
    }
    /**
     * Destroys the row freeing any associated objects.
     * 
     * @see #isDestroyed()
     */
    public void destroy() {
        // A second call returns early, so destroy can safely be called more than once.
        if (_isDestroyed) {
            return;
        }
        _isDestroyed = true;
        _privEditor = null;
        _priv = null;
        // Every getter and privilege operation dereferences these fields, so any call after
        // destroy other than isDestroyed throws NullPointerException.
        _inheritedPrivs = null;
    }

    /**
     * Returns the containing privilege editor.
     *
     * @return  Returns the containing privilege editor.
     */
    public PrivEditor getPrivEditor() {
        return _privEditor;
    }
    /**
     * Returns the associated SAPriv object.
     * 
     * @return  Returns the associated SAPriv object.
     */
    public SAPriv getPriv() {
        return _priv;
    }
    /**
     * Sets the associated SAPriv object.
     * 
     * @param   priv    The new SAPriv to associate with this row.
     */
    public void setPriv(SAPriv priv) {
        _priv = priv;
    }

    /**
     * Returns the row state.
     * 
     * @return  Returns the row state.
     * 
     * @see RowState
     */
    public RowState getRowState() {
        return RowState.getRowState(this);
    }

    /**
     * Indicates if there are any options to be displayed in the Options column.
     * 
     * @return  Returns <code>true</code> if there is at least on option.
     */
    public boolean hasOptions() {
        return _priv.isSystemPrivilegeInheritanceApplicable() || _priv.isScopeApplicable();
    }

    /**
     * Indicates if there are any inherited permissions.
     * 
     * @return  Returns <code>true</code> if there are inherited permissions.
     */
    public boolean hasInheritedPrivs() {
        return !_inheritedPrivs.isEmpty();
    }
    /**
     * Returns the set of the user/roles associated with this object that 
     * this object's inherited permissions are dependent upon.
     * 
     * @return  Returns the set of the user/roles associated with this object
     *          that this object's inherited permissions are dependent upon.
     */
    public Set<SAInheritedPriv> getInheritedPrivs() {
        return _inheritedPrivs;
    }
    /**
     * Adds the specified user/role as one that this object's inherited permissions 
     * are dependent upon.
     * 
     * @param   inheritedPriv   The user/role as one that this object's inherited
     *                          permissions are dependent upon.
     */
    public void addInheritedPriv(SAInheritedPriv inheritedPriv) {
        // The empty set in use here is immutable, so it is replaced with a mutable sorted set
        // before adding. SAInheritedPriv must be comparable for the TreeSet to accept it.
        if (_inheritedPrivs.isEmpty()) {
            _inheritedPrivs = new TreeSet<SAInheritedPriv>();
        }
        _inheritedPrivs.add(inheritedPriv);
    }
    /**
     * Removes the specified user/role as one that this object's inherited permissions 
     * are dependent upon.
     * 
     * @param   inheritedPriv   The user/role to remove.
     */
    public void removeInheritedPriv(SAInheritedPriv inheritedPriv) {
        _inheritedPrivs.remove(inheritedPriv);
        if (_inheritedPrivs.isEmpty()) {
            // Once the set is empty it goes back to the shared empty set, so the next add
            // allocates a fresh set.
            _inheritedPrivs = Collections.emptySet();
        }
    }
    /**
     * Clears the user/roles that this object's inherited permissions are dependent upon.
     */
    public void clearInheritedPrivs() {
        _inheritedPrivs = Collections.emptySet();
    }

    /**
     * Returns <code>true</code> if there is one or more user/role that this object's 
     * inherited permissions are dependent upon that assigns the exercise privilege to
     * the targeted users.
     * 
     * @see SAInheritedPriv#hasExerciseCache()
     */
    public boolean hasInheritedExercise() {
        for (SAInheritedPriv inherited : _inheritedPrivs) {
            if (inherited.hasExerciseCache()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns <code>true</code> if there is one or more user/role that this object's 
     * inherited permissions are dependent upon that assigns the admin privilege to the
     * targeted users.
     * 
     * @see SAInheritedPriv#hasAdminCache()
     */
    public boolean hasInheritedAdmin() {
        for (SAInheritedPriv inherited : _inheritedPrivs) {
            if (inherited.hasAdminCache()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns <code>Boolean.TRUE</code> if there is one or more user/role that this object's 
     * inherited permissions are dependent upon that is a member of one or more 
     * role granting the system privilege inheritance option.  If such a value is
     * unknown, <code>null</code> is returned.  Otherwise, <code>Boolean.FALSE</code>
     * is returned.
     * 
     * @see SAInheritedPriv#hasSystemPrivilegeInheritanceCache()
     */
    public Boolean hasInheritedSystemPrivilegeInheritance() {
        for (SAInheritedPriv inherited : _inheritedPrivs) {
            Boolean result = inherited.hasSystemPrivilegeInheritanceCache();
            // An unknown answer from any inherited entry is returned at once, even if a later
            // entry would answer true. Boolean.FALSE is returned only when every entry answers
            // false, including when there are no entries.
            if (result == null) {
                return result;
            }
            if (result) {
                return result;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Returns <code>true</code> if the row has no privileges of its own but has
     * one or more inherited permissions.
     * 
     * @return  Returns <code>true</code> if the row has no privileges of its own
     *          but has one or more inherited permissions.
     */
    public boolean isInheritedOnly() {
        return !_priv.hasPrivileges() && !_inheritedPrivs.isEmpty();
    }

    /**
     * Toggles the privilege value for the specified column.
     * 
     * @param   column  The column index of the exercise (5) or admin (6) column.
     */
    public void togglePrivValue(int column) {
        // The column numbers are fixed to the editor's table layout. Any other index is treated as
        // a programming error.
        switch (column) {
        case PrivEditorTableModel.COL_EXERCISE:
            _priv.setHasExercise(!_priv.hasExercise());
            break;
        case PrivEditorTableModel.COL_ADMIN:
            _priv.setHasAdmin(!_priv.hasAdmin());
            break;
        default:
            throw new AssertionError("Unexpected column index: " + column);
        }
    }

    /**
     * Reverts the row to the privileges defined in the database.
     *
     * @see SAPriv#revert()
     */
    public void revert() {
        _priv.revert();
    }

    /**
     * Clears the privileges in the row.
     *
     * @see SAPriv#clearPrivileges()
     */
    public void clear() {
        _priv.clearPrivileges();
    }

    /**
     * Creates the privileges in the database.
     *
     * @throws  SAException     Thrown on synchronization failure.
     *
     * @see SAPriv#create()
     */
    public void create() throws SAException {
        _priv.create();
    }

    /**
     * Modifies the privileges in the database.
     *
     * @throws  SAException     Thrown on synchronization failure.
     *
     * @see SAPriv#modify()
     */
    public void modify() throws SAException {
        _priv.modify();
    }

    /**
     * Deletes the privileges from the database.
     *
     * @throws  SAException     Thrown on synchronization failure.
     *
     * @see SAPriv#delete()
     */
    public void delete() throws SAException {
        _priv.delete();
    }

    /**
     * Returns the tool tip text that should be displayed for the exercise privilege.
     * 
     * @return  Returns the tool tip text.
     */
    public String getExerciseToolTip() {
        final boolean isExerciseInherited = hasInheritedExercise();
        final boolean exercise = _priv.hasExercise();
        final SAPriv.ImmutableReason immutableReason = _priv.getExerciseImmutableReason();

        String ttip;
        if (isExerciseInherited) {
            ttip = Support.getString((exercise)
                                     ? "PRIVEDIT_TTIP_EXERCISE_GRANTED_INHERITED"
                                     : "PRIVEDIT_TTIP_EXERCISE_INHERITED");
        }
        else {
            ttip = Support.getString((exercise)
                                     ? "PRIVEDIT_TTIP_EXERCISE_GRANTED"
                                     : "PRIVEDIT_TTIP_EXERCISE_NOT_GRANTED");
        }
        // A plain string is returned when the privilege can be changed. Otherwise HTML is needed
        // so the second message can appear as its own paragraph. A granted privilege shows the
        // cannot-revoke text and an ungranted one shows the cannot-grant text.
        if (immutableReason == null) {
            return ttip;
        }
        return "<html><body>" +
               ttip + "<p>" + 
               Support.getString((exercise) 
                                 ? "PRIVEDIT_TTIP_EXERCISE_NOT_REVOCABLE" 
                                 : "PRIVEDIT_TTIP_EXERCISE_NOT_GRANTABLE") +
               "</body></html>";
    }

    /**
     * Returns the tool tip text that should be displayed for the admin privilege.
     * 
     * @return  Returns the tool tip text.
     */
    public String getAdminToolTip() {
        final boolean isAdminInherited = hasInheritedAdmin();
        final boolean admin = _priv.hasAdmin();
        final SAPriv.ImmutableReason immutableReason = _priv.getAdminImmutableReason();

        String ttip;
        if (isAdminInherited) {
            ttip = Support.getString((admin)
                                     ? "PRIVEDIT_TTIP_ADMIN_GRANTED_INHERITED"
                                     : "PRIVEDIT_TTIP_ADMIN_INHERITED");
        }
        else {
            ttip = Support.getString((admin)
                                     ? "PRIVEDIT_TTIP_ADMIN_GRANTED"
                                     : "PRIVEDIT_TTIP_ADMIN_NOT_GRANTED");
        }
        if (immutableReason == null) {
            return ttip;
        }
        return "<html><body>" +
               ttip + "<p>" + 
               Support.getString((admin) 
                                 ? "PRIVEDIT_TTIP_ADMIN_NOT_REVOCABLE" 
                                 : "PRIVEDIT_TTIP_ADMIN_NOT_GRANTABLE") +
               "</body></html>";
    }

    /**
     * Gets the string displayed in the Options column representing the row's options.
     * 
     * @see #getOptionsToolTip()
     * @see #getSystemPrivilegeInheritanceOptions()
     */
    public String getDisplayOptions() {
        // The system privilege inheritance option takes precedence over scope. Null means the row
        // has nothing to show in the Options column, which matches hasOptions returning false.
        if (_priv.isSystemPrivilegeInheritanceApplicable()) {
            return getSystemPrivilegeInheritanceOptions();
        }
        else if (_priv.isScopeApplicable()) {
            return _getScopeOptions();
        }
        return null;
    }

    /**
     * Gets the string displayed in the tool tip for the Options column representing 
     * the row's options.
     * 
     * @see #getDisplayOptions()
     * @see #_getSystemPrivilegeInheritanceOptionsToolTip()
     */
    public String getOptionsToolTip() {
        if (_priv.isSystemPrivilegeInheritanceApplicable()) {
            return _getSystemPrivilegeInheritanceOptionsToolTip();
        }
        else if (_priv.isScopeApplicable()) {
            return _getScopeOptionsToolTip();
        }
        return null;
    }

    /**
     * Returns the tag value to display in the Options column for the 
     * system privilege inheritance option of <code>ALL PRIVILEGES</code>.
     */
    protected String getSystemPrivilegeInheritanceOptions() {
        assert _priv.isSystemPrivilegeInheritanceApplicable();

        return Support.getString((_priv.hasSystemPrivilegeInheritance())
                                 ? "PRIVEDIT_TBLC_OPTIONS_SYSTEM_PRIVILEGE_INHERITANCE_ENABLED"
                                 : "PRIVEDIT_TBLC_OPTIONS_SYSTEM_PRIVILEGE_INHERITANCE_DISABLED");
    }
    /**
     * Returns the tool tip to display in the Options column for the 
     * system privilege inheritance option of <code>ALL PRIVILEGES</code>.
     */
    protected String _getSystemPrivilegeInheritanceOptionsToolTip() {
        assert _priv.isSystemPrivilegeInheritanceApplicable();

        return Support.getString((_priv.hasSystemPrivilegeInheritance())
                                 ? "PRIVEDIT_TTIP_OPTIONS_SYSTEM_PRIVILEGE_INHERITANCE_ENABLED"
                                 : "PRIVEDIT_TTIP_OPTIONS_SYSTEM_PRIVILEGE_INHERITANCE_DISABLED");
    }

    /**
     * Gets the string displayed in the Options column representing the row's scope options.
     * 
     * @see #getOptionsToolTip()
     * @see #getDisplayOptions()
     */
    protected String _getScopeOptions() {
        assert _priv.isScopeApplicable();
        final StringBuilder sb = new StringBuilder(64);

        if (_priv.hasTargetAll()) {
            sb.append(Support.getString("PRIVEDIT_TBLC_OPTIONS_SCOPE_ALL_USERS"));
        }

        int count = _priv.getTargetUsers().size();
        if (count > 0) {
            // The delimiter goes only between parts. For example, all users plus roles gives "all"
            // + delimiter + "users with roles". With no targets at all the result is an empty
            // string.
            if (sb.length() > 0) {
                sb.append(Support.getString("PRIVEDIT_TBLC_OPTIONS_SCOPE_DELIMITER"));
            }
            sb.append(Support.getString("PRIVEDIT_TBLC_OPTIONS_SCOPE_USERS"));
        }

        count = _priv.getTargetRoles().size();
        if (count > 0) {
            if (sb.length() > 0) {
                sb.append(Support.getString("PRIVEDIT_TBLC_OPTIONS_SCOPE_DELIMITER"));
            }
            sb.append(Support.getString("PRIVEDIT_TBLC_OPTIONS_SCOPE_USERS_WITH_ROLES"));
        }

        return sb.toString();
    }

    /**
     * Gets the string displayed in the tool tip text for the Options column representing 
     * the row's scope options.
     * 
     * @see #getOptionsToolTip()
     * @see #getDisplayOptions()
     */
    protected String _getScopeOptionsToolTip() {
        assert _priv.isScopeApplicable();
        final StringBuilder sb = new StringBuilder(256);
        final Set<String> users = _priv.getTargetUsers();
        final Set<String> roles = _priv.getTargetRoles();

        sb.append("<html>");
        sb.append("<p>")
          .append(Support.getString("PRIVEDIT_TTIP_OPTIONS_SCOPE"))
          .append("</p>");

        if (_priv.hasTargetAll()) {
            sb.append("<p>")
              .append(Support.getString("PRIVEDIT_TTIP_OPTIONS_SCOPE_ALL_USERS"))
              .append("</p>");
        }

        if (!users.isEmpty()) {
            sb.append("<p>")
              .append(Support.getString("PRIVEDIT_TTIP_OPTIONS_SCOPE_USERS"))
              .append("</p>");
            _appendTargets(sb, users);
        }

        if (!roles.isEmpty()) {
            sb.append("<p>")
              .append(Support.getString("PRIVEDIT_TTIP_OPTIONS_SCOPE_USERS_WITH_ROLES"))
              .append("</p>");
            _appendTargets(sb, roles);
        }

        sb.append("</html>");
        return sb.toString();
    }

    /**
     * Appends a list of targets (users or roles) to a string builder for the tool tip text.
     * 
     * @param   sb      String builder to append HTML to.
     * @param   targets Collection of targets to append. This method sorts them
     *                  into a work set and limits the list to no more than the
     *                  maximum number, noting how many more were left out.
     */
    protected void _appendTargets(StringBuilder sb, Set<String> targets) {
        // The work set is a shared static set, so it must be cleared before each use or earlier
        // names would leak into this list. Sharing it also means this method is not re-entrant and
        // must not be called from more than one thread at a time.
        WORK_SET_TARGETS.clear();
        // The set is ordered by a locale collator, so names come out in the user's alphabetical
        // order, and names the collator considers equal are kept only once.
        WORK_SET_TARGETS.addAll(targets);

        Collection<String> dsTargets;
        // At exactly ten targets every name is shown and no "more" line is added.
        if (WORK_SET_TARGETS.size() <= MAX_TARGETS_FOR_TOOLTIP) {
            dsTargets = WORK_SET_TARGETS;
        }
        else {
            List<String> list = new ArrayList<String>(WORK_SET_TARGETS);
            // subList returns a view backed by the copied list, so the add appends after the tenth
            // entry. With 14 targets this shows ten names plus one line reporting 4 more.
            list = list.subList(0, MAX_TARGETS_FOR_TOOLTIP);
            list.add(MessageText.format(
                        Support.getString("PRIVEDIT_TTIP_OPTIONS_ELLIPSES_N_MORE"), 
                            new Object[] { Integer.valueOf(targets.size() - MAX_TARGETS_FOR_TOOLTIP) }));
            dsTargets = list;
        }

        for (String s : dsTargets) {
            sb.append("<p>")
              .append("&nbsp;&nbsp;&nbsp;")
              .append(s)
              .append("</p>");
        }
    }

}
