package welredex.ultralite.plugin;

import welredex.ultralite.Column;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders columns by the model's current sort column and direction, read on every call.
 */
class ULTableEditorComparator implements Comparator<Column>
{
	/**
	 * This collator uses the default locale when the class loads and is shared by every comparator
	 * instance.
	 */
	protected static final Collator COLLATOR = Collator.getInstance();

	protected ULTableEditorTableModel _model;

	ULTableEditorComparator(ULTableEditorTableModel model)
	{
		_model = model;
	}

	public void destroy()
	{
		// After destroy, compare throws a NullPointerException because the model is gone.
		_model = null;
	}

    /**
     * Compares two columns by their values in the model's current sort
     * column, honoring the model's sort direction. Empty strings are treated
     * as null, and null sorts before any other value.
     *
     * @param c1 The first column.
     * @param c2 The second column.
     * @return a negative value, zero or a positive value as c1 sorts before,
     *         equal to or after c2.
     */
	public int compare(Column c1, Column c2)
	{
		int column = _model.getSortColumn();
		boolean ascending = _model.isAscending();
		Object o1 = _model.getComparable(c1, column);
		Object o2 = _model.getComparable(c2, column);

		// Empty strings become null so that blank and missing values sort together.
		if (o1 instanceof String && ((String)o1).length() == 0)
		{
			o1 = null;
		}
		if (o2 instanceof String && ((String)o2).length() == 0)
		{
			o2 = null;
		}

		int result;
		// Same reference, including both null, compares equal.
		if (o1 == o2)
		{
			result = 0;
		}
		else if (o1 == null)
		{
			// In ascending order nulls and blanks come first. Because the result is negated at the
			// end, they come last when descending.
			result = -1;
		}
		else if (o2 == null)
		{
			result = 1;
		}
		else
		{
			// Strings use the locale collator; other values must be mutually Comparable or the
			// cast fails.
			if ((o1 instanceof String) && (o2 instanceof String))
				result = COLLATOR.compare(o1, o2);
			else
				result = ((Comparable)o1).compareTo(o2);
		}
		// Negating flips the order for descending. For example, "a" against "b" gives a negative
		// result ascending and a positive one descending. A result of 0 stays 0.
		return ascending ? result : -result;
	}
}
