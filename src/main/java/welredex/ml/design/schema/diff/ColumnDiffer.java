/*
 * Compares two columns attribute by attribute and collects one change entry per differing
 * attribute into a Diff. Each attribute check can be switched off through the Ignore set fixed at
 * construction, and column types are compared by the injected type differ rather than directly.
 */
package welredex.ml.design.schema.diff;

import welredex.ml.design.common.StringHelper;
import welredex.ml.design.common.diff.Change;
import welredex.ml.design.common.diff.Diff;
import welredex.ml.design.common.diff.DiffOp;
import welredex.ml.design.common.diff.Differ;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class ColumnDiffer implements Differ<DColumn> {
	public ColumnDiffer(Differ<DType> typeDiffer) {
		this(typeDiffer, EnumSet.noneOf(Ignore.class));
	}

	public ColumnDiffer(Differ<DType> typeDiffer, Ignore first,
			Ignore... subsequent) {
		this(typeDiffer, EnumSet.of(first, subsequent));
	}

	public ColumnDiffer(Differ<DType> typeDiffer, Set<Ignore> ignore) {
		_typeDiffer = typeDiffer;
		// EnumSet.copyOf throws on an empty collection that is not an EnumSet, since it cannot
		// tell the element type, so an empty input is replaced first.
		if (ignore.size() == 0)
			ignore = EnumSet.noneOf(Ignore.class);
		_ignore = Collections.unmodifiableSet(EnumSet.copyOf(ignore));
		if (_typeDiffer == null)
			throw new NullPointerException("null type differ");
	}

	@Override
	public Diff<DColumn> diff(DColumn left, DColumn right) {
		List<DiffOp<DColumn>> changes = new ArrayList<DiffOp<DColumn>>();
		
		if (!_ignore.contains(Ignore.NAME)) {
			if (!StringHelper.equals(left.getName(), right.getName()))
				Change.addTo(changes, SchemaDiffType.COLUMN_NAME, left
						.getName(), right.getName());
		}
		
		if (!_ignore.contains(Ignore.TYPE)) {
			// Any non-empty result from the type differ yields a single COLUMN_TYPE entry carrying
			// only the two type names, not the nested differences.
			if (_typeDiffer.diff(left.getType(), right.getType())
					.size() != 0)
				Change.addTo(changes, SchemaDiffType.COLUMN_TYPE, left.getType().getTypeName(), right.getType().getTypeName());
		}

		if (!_ignore.contains(Ignore.PKEY)) {
			if (left.isPrimaryKey() != right.isPrimaryKey())
				Change.addTo(changes, SchemaDiffType.COLUMN_PKEY, left
						.isPrimaryKey(), right.isPrimaryKey());
		}

		if (!_ignore.contains(Ignore.NULLABLE)) {
			if (left.isNullable() != right.isNullable())
				Change.addTo(changes, SchemaDiffType.COLUMN_NULLABLE, left
						.isNullable(), right.isNullable());
		}

		if (!_ignore.contains(Ignore.DEFAULT)) {
			// A default is compared only when both sides have one, so a default present on just
			// one column is not recorded.
			if (left.getDefault() != null && right.getDefault() != null && !StringHelper.equals(left.getDefault(), right.getDefault()))
				Change.addTo(changes, SchemaDiffType.COLUMN_DEFAULT, left
						.getDefault(), right.getDefault());
		}

		if (!_ignore.contains(Ignore.ORDINAL)) {
			if (left.getOrdinal() != right.getOrdinal())
				Change.addTo(changes, SchemaDiffType.COLUMN_ORDINAL, left
						.getOrdinal(), right.getOrdinal());
		}
		
		// Entries follow the order of the checks above: name, type, primary key, nullability,
		// default, ordinal.
		return new Diff<DColumn>(changes);
	}

	private final Differ<DType> _typeDiffer;
	private final Set<Ignore> _ignore;

	public static enum Ignore {
		NAME, TYPE, PKEY, NULLABLE, DEFAULT, ORDINAL
	}
}
