/*
 * Holds one user folder definition and stores it in a tree of profiles. A plain folder keeps a set
 * of object keys. A smart folder keeps expression text, which is parsed lazily into a
 * FolderExpression. Each folder is a sub-profile named after it, holding the ftype and otype
 * attributes plus either olist or expr, and nested sub-profiles are its subfolders. The static
 * methods load, save, copy-rename and delete these subtrees under a parent profile.
 * updateFolderDefinitions walks the whole tree to rewrite a renamed or deleted object key, both in
 * stored plain folders and in any matching open Folder containers.
 */
package welredex.sa.plugin.folders;

import com.sybase.central.SCProfile;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SADatabase;
import welredex.sa.SADatabaseEvent;
import welredex.sa.SAUtils;
import welredex.sa.plugin.DatabaseTC;
import welredex.sa.plugin.Folder;
import welredex.sa.plugin.Folder.FolderType;
import welredex.sa.plugin.Folder.ObjectType;
import welredex.sa.plugin.folders.expression.EmptyExpression;
import welredex.sa.plugin.folders.expression.FolderExpression;
import welredex.sa.plugin.folders.parser.FolderExpressionParser;
import welredex.sa.plugin.folders.parser.ParseException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;

public class UserFolder {

    // attribute names
    
    public static final String STR_FOLDER = "Folder";
    /**
     * ftype and otype are written for every folder. olist is written only for plain folders whose
     * object type is not FOLDER, and expr only for smart folders.
     */
    public static final String STR_FTYPE = "ftype";
    public static final String STR_OTYPE = "otype";
    public static final String STR_OLIST = "olist";
    public static final String STR_EXPR = "expr";

    // shared constants
    
    protected static final String STR_DELIMITER = ",";

    // static methods
    
    public static Set<UserFolder> loadFolderDefinitions(SCProfile profile, boolean loadSubfolders) {
        // A null or empty list of names gives an immutable empty set. Definitions that fail to
        // load come back as null and are dropped without notice.
        String[] folderNames = profile.getSubProfileNames();
        if (folderNames == null || folderNames.length == 0) {
            return Collections.emptySet();
        }
        
        Set<UserFolder> folderDefinitions = new HashSet<UserFolder>();
        for (String folderName : folderNames) {
            UserFolder folderDefinition = loadFolderDefinition(profile, folderName, loadSubfolders);
            if (folderDefinition != null) {
                folderDefinitions.add(folderDefinition);
            }
        }
        
        return folderDefinitions;
    }

    public static UserFolder loadFolderDefinition(SCProfile profile, String name, boolean loadSubfolders) {
        // A freshly loaded definition has its subfolder flag unset, so subfolders are read only
        // when loadSubfolders is true. Otherwise the subfolder set stays null until setSubFolders
        // is called.
        SCProfile folderProfile = profile.openSubProfile(name);
        UserFolder folderDefinition = _loadFolderDefinition(folderProfile, name);
        if (folderDefinition != null && loadSubfolders && !folderDefinition._areSubFoldersLoaded) {
            folderDefinition.setSubFolders(_loadSubFolderDefinitions(folderProfile));
        }
        
        return folderDefinition;
    }

    public static void saveFolderDefinition(SCProfile profile, UserFolder folderDefinition, boolean saveSubfolders) {
        SCProfile folderProfile = profile.openSubProfile(folderDefinition.getName());
        _saveFolderDefinition(folderProfile, folderDefinition);
        // Subfolders are written only when the caller asks for them and they were actually loaded,
        // so a definition loaded without them leaves the stored subtree alone.
        if (saveSubfolders && folderDefinition._areSubFoldersLoaded) {
            _saveSubFolderDefinitions(folderProfile, folderDefinition.getSubFolders());
        }
    }

    public static void renameFolderDefinition(SCProfile profile, String oldName, String newName) {
        // Renaming copies the whole subtree to the new sub-profile and then deletes the old one.
        // If the old definition cannot be loaded, nothing is copied, yet the old sub-profile is
        // still deleted.
        SCProfile oldProfile = profile.openSubProfile(oldName);
        SCProfile newProfile = profile.openSubProfile(newName);
        _copyFolderDefinition(oldProfile, newProfile, oldName);
        _deleteFolderDefinition(profile, oldName);
    }
    
    public static void deleteFolderDefinition(SCProfile profile, String folderName) {
        _deleteFolderDefinition(profile, folderName);
    }
    
    public static void updateFolderDefinitions(
        DatabaseTC dba_tc,
        SADatabaseEvent.ObjectType objectType, 
        String oldObjectKey, 
        String newObjectKey
    ) {
        // The DatabaseTC serves as the starting container for finding open folders, and its
        // profile is the root of the walk. A null newObjectKey means the object was deleted.
        SCProfile profile = dba_tc.getProfile();
        _updateFolderDefinitions(dba_tc, profile, objectType, oldObjectKey, newObjectKey);
    }
    
    // members
    
    protected String _name;
    protected FolderType _folderType;
    protected ObjectType _objectType;
    /**
     * Plain folders use this set. It is immutable when it was built from null, so it must be
     * replaced through setObjectKeys before keys can be added.
     */
    protected Set<String> _objectKeys;
    protected String _expressionText;
    /**
     * Cached parse of _expressionText. Null means the text has not been parsed since it last
     * changed.
     */
    protected FolderExpression _expression;
    protected Set<UserFolder> _subFolders;
    /**
     * Set only by setSubFolders or the copy constructor. getSubFolders and isSupported need the
     * subfolders to be loaded, because wrapping a null set throws NullPointerException.
     */
    protected boolean _areSubFoldersLoaded;

    // ctors
    
    public UserFolder(
        String name,
        FolderType folderType,
        ObjectType objectType,
        Set<String> objectKeys,
        String expressionText
    ) {
        _name = name;
        _folderType = folderType;
        _objectType = objectType;
        // Null inputs are normalised to an empty key set and an empty expression text, so the
        // getters never return null for these fields.
        _objectKeys = objectKeys != null ? objectKeys : Collections.<String>emptySet();
        _expressionText = expressionText != null ? expressionText : "";
    }
    
    public UserFolder(
        UserFolder folderDefinition
    ) {
        // The keys are copied into a new mutable HashSet. The subfolder set, however, is shared
        // with the source definition rather than copied.
        this(
            folderDefinition.getName(),
            folderDefinition.getFolderType(),
            folderDefinition.getObjectType(),
            new HashSet<String>(folderDefinition.getObjectKeys()),
            folderDefinition.getExpressionText()
        );
        assert folderDefinition._areSubFoldersLoaded;
        _subFolders = folderDefinition._subFolders;
        _areSubFoldersLoaded = true;
    }
    
    // methods
    
    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public FolderType getFolderType() {
        return _folderType;
    }

    public boolean isPlain() {
        return _folderType == FolderType.PLAIN;
    }

    public boolean isSmart() {
        return _folderType == FolderType.SMART;
    }

    public ObjectType getObjectType() {
        return _objectType;
    }

    public Set<String> getObjectKeys() {
        // Returns a read-only view. Changes go through addObjectKey and removeObjectKey.
        return Collections.unmodifiableSet(_objectKeys);
    }

    public boolean addObjectKey(String objectKey) {
        // Returns false for a key that is already present, since the backing set ignores
        // duplicates.
        return _objectKeys.add(objectKey);
    }
    
    public boolean removeObjectKey(String objectKey) {
        return _objectKeys.remove(objectKey);
    }
    
    public void setObjectKeys(Set<String> objectKeys) {
        // The given set is copied, so later changes the caller makes to it do not reach this
        // folder.
        _objectKeys = (objectKeys != null) ? new HashSet<String>(objectKeys) : Collections.<String>emptySet();
    }

    public String getExpressionText() {
        return _expressionText;
    }
    
    public void setExpressionText(String expressionText) {
        // Unchanged text keeps the cached expression. Passing null fails this check, so the text
        // becomes an empty string and the cache is cleared.
        if (_expressionText.equals(expressionText)) {
            return;
        }
        _expressionText = (expressionText != null) ? expressionText : "";
        _expression = null;
    }
    
    public FolderExpression getExpression() {
        // The text is parsed on first use and again after each change to it.
        if (_expression == null) {
            _initExpression();
        }
        return _expression;
    }
    
    public Set<UserFolder> getSubFolders() {
        return Collections.unmodifiableSet(_subFolders);
    }
    
    public void setSubFolders(Set<UserFolder> subFolders) {
        _subFolders = subFolders;
        _areSubFoldersLoaded = true;
    }

    public boolean areSubFoldersLoaded() {
        return _areSubFoldersLoaded;
    }
    
    public boolean isSupported(
        SADatabase database
    ) {
        // The folder's own object type is checked here. The loop below checks only its direct
        // subfolders, not deeper levels.
        if (!_objectType.isSupported(database)) {
            return false;
        }
        
        Set<UserFolder> subFolders = getSubFolders();
        for (UserFolder subFolder : subFolders) {
            if (!subFolder.getObjectType().isSupported(database)) {
                return false;
            }
        }
        
        return true;
    }
    
    protected void _initExpression() {
        try {
            // Text that fails to parse becomes the shared empty expression instead of an
            // exception. That result is cached until the text changes.
            _expression = FolderExpressionParser.getExpression(_expressionText, _objectType);
        } catch (ParseException x) {
            _expression = EmptyExpression.getInstance();
        }
    }

    // protected methods

    protected static String _formatFolderDefinition(
        String name,
        String strFType,
        String strOType,
        String strOList,
        String strExpr
    ) {
        // Each attribute goes on its own tab-indented line, with quoted values and the word null
        // for missing ones.
        return "\n\t" + "name" + "  = " + (name != null ? SQLAnyUtils.quote(name, '"', '\\', true, true) : "null") +
               "\n\t" + STR_FTYPE + " = " + (strFType != null ? SQLAnyUtils.quote(strFType, '"', '\\', true, true) : "null") + 
               "\n\t" + STR_OTYPE + " = " + (strOType != null ? SQLAnyUtils.quote(strOType, '"', '\\', true, true) : "null") +  
               "\n\t" + STR_OLIST + " = " + (strOList != null ? SQLAnyUtils.quote(strOList, '"', '\\', true, true) : "null") +  
               "\n\t" + STR_EXPR + "  = " + (strExpr != null ? SQLAnyUtils.quote(strExpr, '"', '\\', true, true) : "null");
    }
    
    protected static Set<String> _parseObjectKeys(
        String strObjectKeys
    ) {
        Set<String> schemalessObjectKeys = new HashSet<String>();
        Matcher m = SAUtils.PATTERN_KEY_STRING_COMPONENTS.matcher(
            strObjectKeys);
        // Each regex match becomes one key, so duplicate matches collapse into a single entry.
        while (m.find()) {
            schemalessObjectKeys.add(m.group());
        }
        return schemalessObjectKeys;
    }

    protected static String _buildObjectKeys(
        Set<String> schemalessObjectKeys
    ) {
        StringBuilder sbld_schemalessObjectKeys = new StringBuilder();
        for (String schemalessObjectKey : schemalessObjectKeys) {
            // Keys are joined with commas, for example {"a","b"} gives "a,b". The order follows
            // the set's iteration, which a HashSet does not fix.
            if (sbld_schemalessObjectKeys.length() > 0) {
                sbld_schemalessObjectKeys.append(STR_DELIMITER);
            }
            sbld_schemalessObjectKeys.append(schemalessObjectKey);
        }
        
        return sbld_schemalessObjectKeys.toString();
    }
    
    protected static UserFolder _loadFolderDefinition(
        SCProfile profile, 
        String name
    ) {
        // A missing or undecodable attribute at any step makes the whole definition unloadable,
        // signalled by returning null.
        String strFolderType = profile.readString(STR_FTYPE);
        if (strFolderType == null) {
            return null;
        }
        FolderType folderType = FolderType.decode(strFolderType);
        if (folderType == null) {
            return null;
        }
        String strObjectType = profile.readString(STR_OTYPE);
        if (strObjectType == null) {
            return null;
        }
        ObjectType objectType = ObjectType.decode(strObjectType);
        if (objectType == null) {
            return null;
        }
        String expressionText;
        Set<String> objectKeys;
        if (folderType == FolderType.PLAIN) {
            expressionText = null;
            // A plain folder of FOLDER object type stores no key list. Other plain folders must
            // have an olist attribute.
            if (objectType == ObjectType.FOLDER) {
                objectKeys = null;
            } else {
                String strObjectKeys = profile.readString(STR_OLIST);
                if (strObjectKeys == null) {
                    return null;
                }
                // Wrapped in a new HashSet so the loaded folder's keys stay mutable.
                objectKeys = new HashSet<String>(_parseObjectKeys(strObjectKeys));
            }
        } else {
            assert folderType == FolderType.SMART;
            objectKeys = null;
            expressionText = profile.readString(STR_EXPR);
            if (expressionText == null) {
                return null;
            }
        }
        
        UserFolder folderDefinition = new UserFolder(
            name, 
            folderType, 
            objectType,
            objectKeys,
            expressionText
        );
        return folderDefinition;
    }
    
    protected static void _saveFolderDefinition(
        SCProfile profile, 
        UserFolder folderDefinition
    ) {
        FolderType folderType = folderDefinition.getFolderType();
        ObjectType objectType = folderDefinition.getObjectType();
        // This mirrors _loadFolderDefinition: the same attributes are written that the loader
        // requires for each folder type.
        profile.writeString(STR_FTYPE,  FolderType.encode(folderType));
        profile.writeString(STR_OTYPE,  ObjectType.encode(objectType));
        if (folderType == FolderType.PLAIN) {
            if (objectType != ObjectType.FOLDER) {
                String strObjectKeys = _buildObjectKeys(folderDefinition.getObjectKeys());
                profile.writeString(STR_OLIST, strObjectKeys);
            }
        } else {
            assert folderType == FolderType.SMART;
            String expressionText = folderDefinition.getExpressionText();
            profile.writeString(STR_EXPR, expressionText);
        }
    }
    
    protected static Set<UserFolder> _loadSubFolderDefinitions(
        SCProfile profile
    ) {
        // Loads the whole subtree recursively. Every loaded node gets a subfolder set, empty when
        // it has no children, so getSubFolders works at every depth. A node that fails to load
        // drops its entire subtree.
        String[] folderNames = profile.getSubProfileNames();
        if (folderNames == null || folderNames.length == 0) {
            return Collections.emptySet();
        }
        
        Set<UserFolder> folderDefinitions = new HashSet<UserFolder>();
        for (String folderName : folderNames) {
            SCProfile folderProfile = profile.openSubProfile(folderName);
            UserFolder folderDefinition = _loadFolderDefinition(folderProfile, folderName);
            if (folderDefinition != null) {
                Set<UserFolder> subFolderDefinitions = _loadSubFolderDefinitions(folderProfile);
                folderDefinition.setSubFolders(subFolderDefinitions);
                folderDefinitions.add(folderDefinition);
            }
        }
        
        return folderDefinitions;
    }
    
    protected static void _saveSubFolderDefinitions(SCProfile profile, Set<UserFolder> folderDefinitions) {
        // The recursion calls getSubFolders on each nested definition, so the whole tree must have
        // been loaded with its subfolders.
        for (UserFolder folderDefinition : folderDefinitions) {
            SCProfile folderProfile = profile.openSubProfile(folderDefinition.getName());
            _saveFolderDefinition(folderProfile, folderDefinition);
            _saveSubFolderDefinitions(folderProfile, folderDefinition.getSubFolders());
        }
    }
    
    protected static void _copyFolderDefinition(SCProfile srcProfile, SCProfile dstProfile, String folderName) {
        // Only this level's attributes are loaded and saved here. Each sub-profile is then copied
        // under the same name. A node that fails to load stops the copy of its children.
        UserFolder folderDefinition = _loadFolderDefinition(srcProfile, folderName);
        if (folderDefinition == null) {
            return;
        }
        _saveFolderDefinition(dstProfile, folderDefinition);
        
        String[] subFolderNames = srcProfile.getSubProfileNames();
        if (subFolderNames != null && subFolderNames.length > 0) {
            for (String subFolderName : subFolderNames) {
                SCProfile srcSubProfile = srcProfile.openSubProfile(subFolderName);
                SCProfile dstSubProfile = dstProfile.openSubProfile(subFolderName);
                _copyFolderDefinition(srcSubProfile, dstSubProfile, subFolderName);
            }
        }
    }
    
    protected static void _deleteFolderDefinition(SCProfile profile, String folderName) {
        profile.deleteSubProfile(folderName);
    }
    
    protected static void _updateFolderDefinitions(
        SQLAnyBaseContainer folderContainer, 
        SCProfile profile, 
        SADatabaseEvent.ObjectType objectType,
        String oldObjectKey, 
        String newObjectKey
    ) {
        // A leaf profile with no sub-profiles ends this branch of the recursion.
        String[] subfolderNames = profile.getSubProfileNames();
        if (subfolderNames == null || subfolderNames.length == 0) {
            return;
        }
        
        boolean isObjectDeleted = newObjectKey == null;

        for (String subfolderName : subfolderNames) {

            // load subfolder definition
            SCProfile subfolderProfile = profile.openSubProfile(subfolderName);
            UserFolder subfolderDefinition = 
                _loadFolderDefinition(subfolderProfile, subfolderName);

            // only plain folders hold object keys
            if (subfolderDefinition == null) {
                // An unloadable definition is skipped along with its subtree.
                continue;
            }

            SQLAnyBaseContainer subFolderContainer;
            if (folderContainer != null) {
                // An open container is looked up by the sub-profile's name. When none is found,
                // the deeper levels update only their profiles.
                Object item = folderContainer.findItem(subfolderName);
                if (item == null) {
                    subFolderContainer = null;
                } else {
                    subFolderContainer = (SQLAnyBaseContainer) item;
                }
            } else {
                subFolderContainer = null;
            }
            
            // if the object key is stored in this folder, replace or remove it
            if (subfolderDefinition.isPlain() &&
                subfolderDefinition.getObjectType().getDatabaseObjectType() == objectType &&
                subfolderDefinition.removeObjectKey(oldObjectKey)
            ) {
                // add the new object key
                if (!isObjectDeleted) {
                    // Reached only when the folder held the old key. For example, renaming A to B
                    // turns {A,C} into {B,C}, while deleting A leaves {C}. Folders that never held
                    // the key are not rewritten.
                    subfolderDefinition.addObjectKey(newObjectKey);
                }

                // save the modified folder definition
                _saveFolderDefinition(subfolderProfile, subfolderDefinition);

                // update the folder container, if open
                if (subFolderContainer != null) {
                    assert subFolderContainer instanceof Folder;
                    // The open folder gets the same change, so what it shows matches the saved
                    // definition.
                    Folder subfolder = (Folder) subFolderContainer;
                    subfolder.removeObjectKey(oldObjectKey, false);
                    if (!isObjectDeleted) {
                        subfolder.addObjectKey(newObjectKey, false);
                    }
                }
            }

            // update subsubfolders
            _updateFolderDefinitions(
                subFolderContainer,
                subfolderProfile, 
                objectType, 
                oldObjectKey, 
                newObjectKey
            );
        }
    }
    
    // Object overrides
    
    @Override
	public String toString() {
        // Returns the stored name as it is, which may be null.
        return _name;
    }
    
}
