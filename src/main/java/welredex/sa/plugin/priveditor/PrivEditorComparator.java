package welredex.sa.plugin.priveditor;

import java.text.Collator;
import java.util.Comparator;

/**
 ** 
 * Comparator for sorting PrivEditorRows.  Sorting is performed very
 * efficiently - PrivEditorRow.getValueAt() is not used.
 *
 **/
public class PrivEditorComparator implements Comparator<PrivEditorRow>
{	
	/**
	 ** Single instance of Collator to perform string comparisons according to
	 ** the user's locale.
	 **/
	protected static final Collator COLLATOR = Collator.getInstance();
	
	/**
	 ** The model being sorted.
	 **/
	protected PrivEditorTableModel _model;
	
	//##############
	// Ctor/dtor
	//##############
	
	/**
	 ** Create a new PrivEditorComparator object.
	 ** @param model the model to be sorted
	 **/
	public PrivEditorComparator(PrivEditorTableModel model)
	{
		_model = model;
	}
		
	/**
	 ** Destroy this PrivEditorComparator object.
	 **/
	public void destroy()
	{
		_model = null;
	}
	
	//##############
	// Comparator
	//##############
	
	/**
	 ** Compare two PrivEditorRows for sorting purposes.
	 ** @param row1 the first PrivEditorRow
	 ** @param row2 the other PrivEditorRow
	 ** @return value < 0 if the first PrivEditorRow sorts before
	 ** the other one, value == 0 if they are
	 ** equal, value > 0 if it sorts after
	 **/
	public int compare(PrivEditorRow row1, PrivEditorRow row2)
	{
		int col = _model.getSortColumn();
		boolean isAscending = _model.isAscending();
		
		// Sort column and direction are read from the model on every call, so changing them
		// mid-sort gives an inconsistent ordering.
		Comparable data1 = _model.getComparable(row1, col);
		Comparable data2 = _model.getComparable(row2, col);
		
		// Normalize empty String to null
		if ((data1 instanceof String) && ((String)data1).isEmpty()) {
			data1 = null;
		}
		if ((data2 instanceof String) && ((String)data2).isEmpty()) {
			data2 = null;
		}
		
		int result;
		// Reference equality here only catches identical objects or two nulls; equal but distinct
		// values fall through to compareTo and still yield 0.
		if (data1 == data2) {
			// Same value, or both null
			result = 0;
		} else if (data1 == null) {
			// Sort nulls to front
			result = -1;
		} else if (data2 == null) {
			// Sort nulls to front - see above.
			result = 1;
		} else if ((data1 instanceof String) && (data2 instanceof String)) {
			// Use collator to perform locale-sensitive sort
			result = COLLATOR.compare(data1, data2);
		} else {
			result = data1.compareTo(data2);
		}
		
		// Invert sign for descending sort
		return (isAscending) ? result : -result;
	}
}
