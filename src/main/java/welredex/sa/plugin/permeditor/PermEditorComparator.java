package welredex.sa.plugin.permeditor;

import java.text.Collator;
import java.util.Comparator;

/**
 * The PermEditorComparator class is used to order the Permission Editor table.
 */
public class PermEditorComparator implements Comparator<PermEditorRow> {

	/**
	 * The collator for this class.
	 */
    protected static final Collator COLLATOR = Collator.getInstance();

	/**
	 * The Permission Editor table model.
	 */
    protected PermEditorTableModel _model;

    /**
     * Constructs the PermEditorComparator instance based on the specified Permission Editor
     * table model.
     * 
     * @param model The Permission Editor table model.
     */
    public PermEditorComparator(PermEditorTableModel model) {
        super();
        _model = model;
    }

	/**
	 * Cleans up and removes references for this class.
	 */
    public void destroy() {
        _model = null;
    }

    /**
     * Sort column and direction are read from the model on every comparison, so changing them
     * mid-sort gives an inconsistent order.
     */
    public int compare(PermEditorRow permEditorRow1, PermEditorRow permEditorRow2) {
        // Get the sort columns and the sort order.

        int position = _model.getSortColumn();
    	boolean isAscending = _model.isAscending();

    	// Get the comparable objects.

        Comparable object1 = _model.getComparable(permEditorRow1, position);
        Comparable object2 = _model.getComparable(permEditorRow2, position);

        // Empty strings are treated like null so blank cells sort together with missing values.
        if ((object1 instanceof String) && ((String) object1).isEmpty()) {
            object1 = null;
        }

        if ((object2 instanceof String) && ((String) object2).isEmpty()) {
            object2 = null;
        }

        int order = 0;

        // Objects are compared here.

        if (object1 == object2) {
            order = 0;
        } else if (object1 == null) {
            order = -1;
        } else if (object2 == null) {
            order = 1;
        } else if ((object1 instanceof String) && (object2 instanceof String)) {
            // Strings are ordered by the default-locale collator rather than by raw character
            // codes.
            order = COLLATOR.compare(object1, object2);
        } else {
            order = object1.compareTo(object2);
        }

    	// Descending order negates the result; a compareTo returning Integer.MIN_VALUE would not
    	// flip sign.
    	return isAscending ? order : -order;
    }

}
