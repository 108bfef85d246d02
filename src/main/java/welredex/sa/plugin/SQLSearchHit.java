/*
 * Turns the matches of a regular expression over a text into search hits. Each hit has a display
 * name with line and column, and start and end offsets for the editor's selection. Showing a hit
 * selects its tree container and details tab, then selects the matched range in the SQL editor
 * there. Hits sort by collated plain name, then by start index.
 */
package welredex.sa.plugin;

import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer;
import com.sybase.sqlanywhere.plugin.SQLAnySearchHit;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyEditor;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

public class SQLSearchHit extends SQLAnySearchHit
implements Comparable<SQLSearchHit> {

    /**
     * A collator for the default locale, used both for ordering and for hash codes so the two
     * agree.
     */
    protected static final Collator COLLATOR = Collator.getInstance();

    /**
     * The plain name without line and column; ordering, equality and hashing use it instead of the
     * displayed name.
     */
    protected String _nameWithoutLineAndColumn;
    /**
     * Editor offsets with one character removed for each CR-LF pair before the match.
     */
    protected int _startIndex;
    protected int _endIndex;

    /**
     * The matcher must already hold a match, because start() is read before the first find().
     * Matches come in ascending order, so scanning resumes at the previous start and each
     * character is counted once.
     */
    public static List<SQLSearchHit> getSearchHits(Matcher matcher, String contents, Icon pluginRootIcon, String pluginRootName, String type, String[] ancestorPluginRootNames, SQLAnyBaseContainer pluginRoot, String[] pluginRootNames, String detailsTab, boolean selectTab) {
        List<SQLSearchHit> searchHits = new ArrayList<SQLSearchHit>();
        int line = 1;
        int column = 1;
        int crLfCount = 0;
        int index = 0;

        do {
            int startIndex = matcher.start();
            int endIndex = matcher.end();

            // Scan for the line/column number.
            for (int i = index; i < startIndex; ++i) {
                char ch = contents.charAt(i);

                if (ch == '\n') {
                    ++line;
                    column = 1;
                }
                else if (ch == '\r' && i < startIndex - 1 && contents.charAt(i + 1) == '\n') {
                    ++crLfCount;
                }
                else {
                    ++column;
                }
            }

            index = startIndex;

            // The editor offsets don't count the CR of each CR-LF pair.
            startIndex -= crLfCount;
            endIndex -= crLfCount;

            // Add the search hit.
            String name = MessageText.format(
                Support.getString("TBLC_SQL_SEARCH_HIT_NAME"),
                new Object[] {
                    pluginRootName,
                    String.valueOf(line),
                    String.valueOf(column)
                }
            );
            searchHits.add(new SQLSearchHit(pluginRootIcon, name, type, ancestorPluginRootNames, pluginRoot, pluginRootNames, detailsTab, selectTab, pluginRootName, startIndex, endIndex));
        }
        while (matcher.find());

        return searchHits;
    }

    public SQLSearchHit(Icon pluginRootIcon, String pluginRootName, String type, String[] ancestorPluginRootNames, SQLAnyBaseContainer pluginRoot, String[] pluginRootNames, String detailsTab, boolean selectTab, String nameWithoutLineAndColumn, int startIndex, int endIndex) {
        super(
            pluginRootIcon,
            pluginRootName,
            type,
            ancestorPluginRootNames,
            pluginRoot,
            pluginRootNames,
            detailsTab,
            selectTab
        );
        _nameWithoutLineAndColumn = nameWithoutLineAndColumn;
        _startIndex = startIndex;
        _endIndex = endIndex;
    }

    public int getStartIndex() {
        return _startIndex;
    }

    public int getEndIndex() {
        return _endIndex;
    }

    public Comparable getComparable() {
        return this;
    }

    /**
     * Returns false as soon as the tree container, the details tab, an SQL editor details
     * container or its editor cannot be found.
     */
    public boolean show() {
        if (selectTreeContainer(_pluginRoot, _treeContainerNames) == null) {
            return false;
        }
        if (!selectDetailsTab(_detailsTabName)) {
            return false;
        }

        SQLAnyBaseDetailsContainer detailsTabContainer = getDetailsContainer();

        if (!(detailsTabContainer instanceof SQLEditorPanel.SQLEditorDetailsContainer)) {
            return false;
        }

        final SQLAnyEditor editor = ((SQLEditorPanel.SQLEditorDetailsContainer) detailsTabContainer).getEditor();

        if (editor == null) {
            return false;
        }

        // The focus and selection are queued on the Swing event thread, so show returns true
        // before the range is selected.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                editor.requestFocusInWindow();
                editor.select(_startIndex, _endIndex);
            }
        });

        return true;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other == null || !other.getClass().equals(getClass())) {
            return false;
        }
        // Equality is decided by compareTo, that is, by collated plain name and start index.
        return compareTo((SQLSearchHit) other) == 0;
    }

    @Override
    public int hashCode() {
        int result = 17;

        // Hashing the collation key keeps the hash code consistent with the collator's comparison
        // of names.
        result = 31 * result + COLLATOR.getCollationKey(_nameWithoutLineAndColumn).hashCode();
        result = 31 * result + _startIndex;

        return result;
    }

    public int compareTo(SQLSearchHit searchHit) {
        int comparison = COLLATOR.compare(_nameWithoutLineAndColumn, searchHit._nameWithoutLineAndColumn);

        if (comparison != 0) {
            return comparison;
        }

        // Use the start index as a tie breaker.
        return _startIndex < searchHit.getStartIndex() ? -1 : 1;
    }

}
