/*
 * Compares two foreign keys on name, foreign-key column names, primary-key full column names,
 * update rule, delete rule and deferrability, adding one change per differing attribute in that
 * order. Any of these checks can be skipped through the Ignore set fixed at construction.
 */
package welredex.ml.design.schema.diff;

import welredex.ml.design.common.ObjectHelper;
import welredex.ml.design.common.StringHelper;
import welredex.ml.design.common.diff.Change;
import welredex.ml.design.common.diff.Diff;
import welredex.ml.design.common.diff.DiffOp;
import welredex.ml.design.common.diff.Differ;
import welredex.ml.design.schema.DForeignKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class ForeignKeyDiffer implements Differ<DForeignKey> {
	/**
	 * One constant per attribute check in diff; a constant in the ignore set suppresses just that
	 * check.
	 */
	public static enum Ignore {FKEY_NAME, FKEY_COLUMNS, PKEY_COLUMNS, UPDATE_RULE, DELETE_RULE, DEFERRABILITY}
	
	public ForeignKeyDiffer() {
		this(EnumSet.noneOf(Ignore.class));
	}

	public ForeignKeyDiffer(Ignore first, Ignore... subsequent) {
		this(EnumSet.of(first, subsequent));
	}

	public ForeignKeyDiffer(Set<Ignore> ignore) {
		// An empty non-EnumSet collection would make EnumSet.copyOf throw because it cannot find
		// the element type, hence the typed empty set.
		if (ignore.size() == 0)
			ignore = EnumSet.noneOf(Ignore.class);
		// Copied and wrapped read-only, so later changes to the caller's set do not alter this
		// differ.
		_ignore = Collections.unmodifiableSet(EnumSet.copyOf(ignore));
	}
	
	@Override
	public Diff<DForeignKey> diff(DForeignKey left, DForeignKey right) {
		List<DiffOp<DForeignKey>> changes = new ArrayList<DiffOp<DForeignKey>>();
		if (!_ignore.contains(Ignore.FKEY_NAME)) {
			if (!StringHelper.equals(left.getFKName(), right.getFKName()))
				Change.addTo(changes, SchemaDiffType.FOREIGN_KEY_NAME, left.getFKName(), right.getFKName());
		}
		if (!_ignore.contains(Ignore.FKEY_COLUMNS)) {
			// The column name lists are compared in one ObjectHelper.equals call, and a mismatch
			// records both lists whole rather than the individual differing names.
			if (!ObjectHelper.equals(left.getFKColumnNames(), right.getFKColumnNames()))
				Change.addTo(changes, SchemaDiffType.FOREIGN_KEY_COLUMNS, left.getFKColumnNames(), right.getFKColumnNames());
		}		
		if (!_ignore.contains(Ignore.PKEY_COLUMNS)) {
			if (!ObjectHelper.equals(left.getPKFullColumnNames(), right.getPKFullColumnNames()))
				Change.addTo(changes, SchemaDiffType.FOREIGN_KEY_PKEY_COLUMNS, left.getPKFullColumnNames(), right.getPKFullColumnNames());
		}
		if (!_ignore.contains(Ignore.UPDATE_RULE)) {
			if (left.getUpdateRule() != right.getUpdateRule())
				Change.addTo(changes, SchemaDiffType.FOREIGN_KEY_UPDATE_RULE, left.getUpdateRule(), right.getUpdateRule());
		}
		if (!_ignore.contains(Ignore.DELETE_RULE)) {
			if (left.getDeleteRule() != right.getDeleteRule())
				Change.addTo(changes, SchemaDiffType.FOREIGN_KEY_DELETE_RULE, left.getDeleteRule(), right.getDeleteRule());
		}
		if (!_ignore.contains(Ignore.DEFERRABILITY)) {
			if (left.getDeferrability() != right.getDeferrability())
				Change.addTo(changes, SchemaDiffType.FOREIGN_KEY_DEFERRABILITY, left.getDeferrability(), right.getDeferrability());
		}
		
		return new Diff<DForeignKey>(changes);
	}
	
	private final Set<Ignore> _ignore;
}
