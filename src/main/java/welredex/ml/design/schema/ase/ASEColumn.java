package welredex.ml.design.schema.ase;

import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DHashComparator;
import welredex.ml.design.schema.DHashKey;
import welredex.ml.design.schema.DType;
import welredex.ml.design.schema.asa.ASAColumn;
import welredex.ml.design.schema.generic.GenericColumn;

import java.text.Collator;

import javax.xml.stream.XMLStreamException;

/**
 * Column for the ASE kind. Its default can be translated to the ASA form, and its hash key ignores
 * nullability.
 */
public class ASEColumn extends GenericColumn {
	/**
	 * Creates an ASE column.
	 * 
	 * @param name
	 *            Name of the column
	 * @param ordinal
	 *            Ordinal of the column
	 * @param type
	 *            Type that the column represents
	 * @param isPrimaryKey
	 *            The flag telling whether it's a primary key column
	 * @param isNullable
	 *            The nullability constraint value
	 * @param defaultValue
	 *            The default value
	 */
	public ASEColumn(String name, int ordinal, DType type, boolean isPrimaryKey,
			boolean isNullable, String defaultValue) {
		super(name, ordinal, type, isPrimaryKey, isNullable, defaultValue, ASEFactory
				.getInstance());
	}

	public boolean equals(Object o) {
		return DColumn.Helper.equalColumns(this, o);
	}

	/**
	 * Translates this column's default to an ASA default, or returns null when there is no ASA
	 * equivalent. The date and time function calls are mapped to ASA keywords first. Anything else
	 * is kept only if ASAColumn accepts it unchanged.
	 */
	public String getASAEquivalentDefault() {
		String dflt = getDefault();
		if (dflt == null) {
			return null;
		}

		String upperDflt = dflt.toUpperCase();
		// Allows any number of enclosing parentheses and any arguments. For example,
		// "(current_date())" becomes "CURRENT DATE".
		if (upperDflt.matches("\\(*CURRENT_DATE\\(.*\\)\\)*")) {
			return "CURRENT DATE";
		}

		if (upperDflt.matches("\\(*CURRENT_TIME\\(.*\\)\\)*")) {
			return "CURRENT TIME";
		}

		if (upperDflt.matches("\\(*GETUTCDATE\\(.*\\)\\)*")) {
			return "CURRENT UTC TIMESTAMP";
		}

		// Then the standard case analysis in ASA to handle the rest of the
		// values.
		return (ASAColumn.isKnownDefault(dflt)) ? dflt : null;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * welredex.ml.design.schema.generic.GenericColumn#asHashKey(java.text.
	 * Collator, welredex.ml.design.schema.DHashComparator)
	 */
	public DHashKey asHashKey(Collator collator, DHashComparator comparator) {
		// copy() can throw the checked XMLStreamException, and the overridden signature cannot
		// declare it, so it is wrapped in an unchecked exception.
		try {
			return copyWithoutNullability()._asHashKey(collator, comparator);
		} catch (XMLStreamException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Calls the inherited key builder on the copy, because the override in the copy would copy it
	 * again.
	 */
	private DHashKey _asHashKey(Collator collator, DHashComparator comparator) {
		return super.asHashKey(collator, comparator);
	}

	private ASEColumn copyWithoutNullability() throws XMLStreamException {
		// Drop the nullable member so that nullable and non-nullable columns
		// yield the same hash key.
		ASEColumn asaColumn = (ASEColumn) copy();
		asaColumn.setNullable(false);
		return asaColumn;
	}
}
