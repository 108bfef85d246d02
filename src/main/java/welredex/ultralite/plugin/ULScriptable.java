/*
 * Wraps a table, column, index, article, publication, sync profile or user as a
 * SQLAnySemanticObject by storing the object, a name and a method reference to its getScript. The
 * display name and the key string are both that name, and the key is the wrapped object itself.
 * getScript calls through the reference on each call, so the script is produced when it is asked
 * for rather than at construction.
 */
package welredex.ultralite.plugin;

import com.sybase.sqlanywhere.util.SQLAnySemanticObject;

import welredex.ultralite.Article;
import welredex.ultralite.Column;
import welredex.ultralite.Index;
import welredex.ultralite.Publication;
import welredex.ultralite.SyncProfile;
import welredex.ultralite.Table;
import welredex.ultralite.User;

import java.sql.SQLException;

import javax.swing.Icon;

/**
 * Adapts an UltraLite model object to the semantic object that the base item and container
 * take, so that the item's script is the object's getScript(). The business objects give their
 * own icons.
 */
class ULScriptable implements SQLAnySemanticObject<SQLException>
{
    /**
     * Lets one field hold the getScript of any of the model types as a method reference, including
     * its SQLException.
     */
    private interface Script
    {
        String getScript() throws SQLException;
    }

    private Object _object;
    private String _name;
    private Script _script;

    private ULScriptable(Object object, String name, Script script)
    {
        _object = object;
        _name = name;
        _script = script;
    }

    ULScriptable(Table table) { this(table, table.getName(), table::getScript); }

    ULScriptable(Column column) { this(column, column.getName(), column::getScript); }

    ULScriptable(Index index) { this(index, index.getName(), index::getScript); }

    /**
     * An article is shown and keyed by its table name.
     */
    ULScriptable(Article article) { this(article, article.getTableName(), article::getScript); }

    ULScriptable(Publication publication) { this(publication, publication.getName(), publication::getScript); }

    ULScriptable(SyncProfile profile) { this(profile, profile.getName(), profile::getScript); }

    ULScriptable(User user) { this(user, user.getName(), user::getScript); }

    public Icon getIcon(boolean expanded)
    {
        // No icon is given for either state, expanded or collapsed.
        return null;
    }

    public String getDisplayName()
    {
        return _name;
    }

    public Object getKey()
    {
        return _object;
    }

    public String getKeyString()
    {
        return _name;
    }

    public String getScript() throws SQLException
    {
        return _script.getScript();
    }
}
