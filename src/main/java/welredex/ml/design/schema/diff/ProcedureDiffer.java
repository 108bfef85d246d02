/*
 * Compares two procedures by their columns, keyed by name and handed with the injected column
 * differ to DiffUtil.diffByClosest, with results tagged PCOLUMN.
 */
package welredex.ml.design.schema.diff;

import welredex.ml.design.common.diff.Diff;
import welredex.ml.design.common.diff.DiffOp;
import welredex.ml.design.common.diff.DiffUtil;
import welredex.ml.design.common.diff.Differ;
import welredex.ml.design.common.diff.KeyGetter;
import welredex.ml.design.schema.DPColumn;
import welredex.ml.design.schema.DProcedure;

import java.util.ArrayList;

public class ProcedureDiffer implements Differ<DProcedure> {
	public ProcedureDiffer(Differ<DPColumn> pcolDiffer) {
		_pcolDiffer = pcolDiffer;
		if (_pcolDiffer == null)
			throw new NullPointerException("null procedure column differ");
	}

	@Override
	public Diff<DProcedure> diff(DProcedure left, DProcedure right) {
		// If either procedure's last column is named "expression", report
		// no differences without comparing the columns.
		DPColumn[] cols_left = left.getPColumns();
		DPColumn[] cols_right = right.getPColumns();
		// Null or empty column arrays skip the test, so only a non-empty array whose last column
		// is named exactly "expression", case included, short-circuits.
		if ((cols_left != null && cols_left.length > 0 && cols_left[cols_left.length - 1]
				.getName().equals("expression"))
				|| (cols_right != null && cols_right.length > 0 && cols_right[cols_right.length - 1]
						.getName().equals("expression"))) {
			return new Diff<DProcedure>(new ArrayList<DiffOp<DProcedure>>());
		}

		return new Diff<DProcedure>(DiffUtil.diffByClosest(
				new ArrayList<DiffOp<DProcedure>>(), SchemaDiffType.PCOLUMN, left
						.getPColumns(), right.getPColumns(), _pcolGetKey,
				_pcolDiffer));
	}

	private final Differ<DPColumn> _pcolDiffer;

	/**
	 * Shared, stateless key function: the column's name is the key handed to diffByClosest for
	 * each left and right column.
	 */
	private static final KeyGetter<String, DPColumn> _pcolGetKey = new KeyGetter<String, DPColumn>() {
		@Override
		public String getKey(DPColumn col) {
			return col.getName();
		}
	};
}
