/*
 * Compares two procedure columns on name, type and ordinal, adding one change per difference in
 * that order; the type check is delegated to the injected type differ, and any check can be turned
 * off through the Ignore set.
 */
package welredex.ml.design.schema.diff;

import welredex.ml.design.common.StringHelper;
import welredex.ml.design.common.diff.Change;
import welredex.ml.design.common.diff.Diff;
import welredex.ml.design.common.diff.DiffOp;
import welredex.ml.design.common.diff.Differ;
import welredex.ml.design.schema.DPColumn;
import welredex.ml.design.schema.DType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class PColumnDiffer implements Differ<DPColumn> {
	public PColumnDiffer(Differ<DType> typeDiffer) {
		this(typeDiffer, EnumSet.noneOf(Ignore.class));
	}

	public PColumnDiffer(Differ<DType> typeDiffer, Ignore first,
			Ignore... subsequent) {
		this(typeDiffer, EnumSet.of(first, subsequent));
	}

	public PColumnDiffer(Differ<DType> typeDiffer, Set<Ignore> ignore) {
		_typeDiffer = typeDiffer;
		// Swapped for a typed empty EnumSet because EnumSet.copyOf rejects an empty plain
		// collection.
		if (ignore.size() == 0)
			ignore = EnumSet.noneOf(Ignore.class);
		_ignore = Collections.unmodifiableSet(EnumSet.copyOf(ignore));
		if (_typeDiffer == null)
			throw new NullPointerException("null type differ");
	}

	@Override
	public Diff<DPColumn> diff(DPColumn left, DPColumn right) {
		List<DiffOp<DPColumn>> changes = new ArrayList<DiffOp<DPColumn>>();
		
		if (!_ignore.contains(Ignore.NAME)) {
			if (!StringHelper.equals(left.getName(), right.getName()))
				Change.addTo(changes, SchemaDiffType.PCOLUMN_NAME, left.getName(), right.getName());
		}
		
		if (!_ignore.contains(Ignore.TYPE)) {
			// A non-empty nested diff counts as one PCOLUMN_TYPE change holding just the two type
			// names.
			if (_typeDiffer.diff(left.getType(), right.getType()).size() != 0)
				Change.addTo(changes, SchemaDiffType.PCOLUMN_TYPE, left.getType().getTypeName(), right.getType().getTypeName());
		}

		if (!_ignore.contains(Ignore.ORDINAL)) {
			// Ordinals are compared as plain integers, so a column moved from 1 to 2 is reported
			// even when nothing else changed.
			if (left.getOrdinal() != right.getOrdinal())
				Change.addTo(changes, SchemaDiffType.PCOLUMN_ORDINAL, left.getOrdinal(), right.getOrdinal());
		}
		
		return new Diff<DPColumn>(changes);
	}

	private final Differ<DType> _typeDiffer;
	private final Set<Ignore> _ignore;

	public static enum Ignore {
		NAME, TYPE, ORDINAL
	}
}
