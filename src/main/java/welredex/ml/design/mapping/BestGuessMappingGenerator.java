package welredex.ml.design.mapping;

import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.jdbc.JDBCType;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DTable;
import welredex.ml.design.schema.DTableReference;
import welredex.ml.design.schema.DType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * This {@link TableMappingGenerator} implementation will generate mappings using
 * a method that is best guess oriented.
 */
public class BestGuessMappingGenerator implements TableMappingGenerator {

	// //////////////////////////////////////////////////////////////////////
	//
	// STATIC
	//
	// //////////////////////////////////////////////////////////////////////
	private static final float INVALID = Float.MAX_VALUE;
	private static final Logger logger = PackageLogger.logger;

	/**
	 * Length of the longest common contiguous substring of S and T, in O(|S|*|T|) time and O(|T|)
	 * space using two rolling rows. Example: "cust_id" and "customer_id" share "cust" and "_id",
	 * so the result is 4. Either string empty gives 0.
	 */
	private static int longest_common_substring(final String S, final String T) {
		int longest = 0;
		int[] L1 = new int[T.length() + 1];
		int[] L2 = new int[T.length() + 1];
		for (int i = 1; i <= S.length(); i++) {
			for (int j = 1; j <= T.length(); j++) {

				if (S.charAt(i - 1) == T.charAt(j - 1)) {
					// A run ending at (i, j) extends the run ending at (i-1, j-1) by one
					// character.
					L2[j] = L1[j - 1] + 1;

					longest = Math.max(longest, L2[j]);
				} else {
					// A mismatch breaks any run, so the cell must be reset; the reused row still
					// holds values from two rows back.
					L2[j] = 0;
				}
			}
			// Swap rows so that L1 always holds the previous row of S.
			final int[] swap = L1;
			L1 = L2;
			L2 = swap;
		}

		return longest;
	}

	/*
	 * Best Guess Parameters used by confident().
	 */
	/**
	 * Candidates whose score is at least 1 - MATCH_ALWAYS are always accepted.
	 */
	private static final float MATCH_ALWAYS = 0.40f;
	/**
	 * Together with MATCH_ALWAYS, bounds the number of tolerated alternatives.
	 */
	private static final float MATCH_NEVER = 0.60f;
	/**
	 * Exponent controlling how fast the tolerated number of alternatives falls
	 * off with the score.
	 */
	private static final float MATCH_FALLOFF = 2.0f;

	/**
	 * Headroom in bytes (about 20 MB) that must remain obtainable by the JVM while candidates are
	 * built.
	 */
	private static final int MEMORY_THRESHOLD = 20000000;

	/**
	 * One cell of the score matrix: row index into the remote list, column index into the
	 * consolidated list, and the mapping that is emitted if the cell is accepted.
	 */
	private class MappingCandidate<E> {
		protected final E _candidate;
		protected final int _consolidatedPosition;
		protected final int _remotePosition;

		private MappingCandidate(final int remote, final int consolidated, final E candidate) {
			super();
			_remotePosition = remote;
			_consolidatedPosition = consolidated;
			_candidate = candidate;
		}
	}

	// //////////////////////////////////////////////////////////////////////
	//
	// OBJECT
	//
	// //////////////////////////////////////////////////////////////////////
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ColumnMapping[] generateColumnMappings(final DTable consolidated, final DTable remote,
			final boolean includeUnmapped) throws TableMappingFailedException {
		final List<DColumn> cColumns = consolidated.getColumnsAsList();
		// With no remote table every consolidated column is listed, each one disabled and without
		// a remote column.
		if (remote == null && includeUnmapped) {
			final int size = cColumns.size();
			ColumnMapping mapping;
			final List<ColumnMapping> mappings = new ArrayList<ColumnMapping>(size);
			// The size check never stops this loop early, because at most one mapping is added per
			// column.
			for (int i = 0; i < size && mappings.size() <= size; i++) {
				final DColumn column = cColumns.get(i);
				mapping = new ColumnMapping();
				mapping.setConsolidatedColumn(column);
				// do not map these by default
				mapping.setEnabled(false);
				mappings.add(mapping);
			}

			return mappings.toArray(new ColumnMapping[mappings.size()]);
		} else if (remote == null) {
			/*
			 * we have no estimates of the mapping table columns, so we cannot
			 * generate a list of columns.
			 */
			return new ColumnMapping[0];
		}

		// An empty remote column list yields no candidates, so only the disabled leftovers (if
		// requested) are returned.
		return generateColumnMappings(cColumns, remote.getColumnsAsList(), includeUnmapped);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ColumnMapping[] generateColumnMappings(final List<DColumn> cColumns, final List<DColumn> rColumns,
			final boolean includeUnmapped) throws TableMappingFailedException {
		try {
			/*
			 * The following algorithm exhibits a best-guess approach to mapping
			 * the columns
			 *
			 * We follow the algorithm,
			 *
			 * 0) Get the score matrix for all remote column vs consolidated
			 * column possibilities 1) Sum the rows and columns of scores. 2)
			 * For each row, take the max cell, sum of column, column rank. 3)
			 * For each column, take the max cell, sum of row, and row rank. 4)
			 * Take the union of max cells from step 3 for each row, column in
			 * step 3, choose cells where column == row (primary axis) ->
			 * confirmed cell Take the highest scoring cell where row != rank &&
			 * col != rank -> confirmed cell Remove all excluded entries from
			 * list of vertices 5) Remove confirmed entries from the score
			 * matrix. 6) Repeat from step 1 until it stops yielding new
			 * possibilities.
			 */
			final int qColCount = cColumns.size();
			final List<ColumnMapping> tocMappings = new ArrayList<ColumnMapping>(qColCount);

			/*
			 * Track which columns we have confirmed already
			 */
			final boolean[] confirmedQCol = new boolean[qColCount];

			/*
			 * need to ensure that we don't use too much memory while building
			 * the candidate list.
			 */
			final Runtime runtime = Runtime.getRuntime();
			boolean gced = false;
			// look-up links between columns based on the score of the
			// comparisons
			final int rColCount = rColumns.size();
			// Rows are remote columns and columns are consolidated columns. INVALID
			// (Float.MAX_VALUE) marks a pair that may never be mapped.
			final float[][] scores = new float[rColCount][qColCount];
			final float[] scoreSummation_rRow = new float[rColCount];
			final float[] scoreSummation_lCol = new float[qColCount];

			final List<MappingCandidate<ColumnMapping>> matrixCoords = new LinkedList<BestGuessMappingGenerator.MappingCandidate<ColumnMapping>>();

			boolean confirmedRCol[] = new boolean[rColCount];

			for (int j = 0; j < rColCount; j++) {
				for (int i = 0; i < qColCount; i++) {

					final DColumn rColumn = rColumns.get(j);
					final DColumn cColumn = cColumns.get(i);

					// assign the score and note whether we have identical names
					scores[j][i] = score(rColumn, cColumn);

					// Invalid pairs are kept out of the sums and the candidate list, so they can
					// never be picked.
					if (scores[j][i] < Float.MAX_VALUE) {
						// keep track of the row and column summations.
						scoreSummation_rRow[j] += scores[j][i];
						scoreSummation_lCol[i] += scores[j][i];

						final ColumnMapping currMapping = new ColumnMapping();
						currMapping.setConsolidatedColumn(cColumn);
						currMapping.setRemoteColumn(rColumn);

						matrixCoords.add(new MappingCandidate<ColumnMapping>(j, i, currMapping));

						// Usable memory is max minus committed plus free. A single System.gc() is
						// attempted, and if memory is still short the whole mapping is abandoned
						// rather than risking OutOfMemoryError.
						while (runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory() < MEMORY_THRESHOLD) {
							if (gced) {
								/*
								 * we cannot handle the requested configuration;
								 * raise an exception
								 */
								throw new TableMappingFailedException();
							} else {
								gced = true;
								System.gc();
							}
						}
					}
				}
			}

			/*
			 * Now we have all of the possible score matrix values. Repeatedly
			 * sort the candidates and accept the confident, untied best matches
			 * until a pass adds no new mapping.
			 */

			boolean continueProcessing = true;
			// Each pass re-sorts the candidates using the current sums, because accepting a
			// mapping removes its row and column and changes the relative scores of the rest. The
			// loop ends after a pass that accepts nothing, and every pass either accepts or
			// returns, so it terminates.
			while (continueProcessing) {
				continueProcessing = false;
				sort(scores, scoreSummation_rRow, scoreSummation_lCol, matrixCoords);

				final Iterator<MappingCandidate<ColumnMapping>> matrixIterator = matrixCoords.iterator();
				/*
				 * Track which columns have the same results
				 */
				final boolean[] tiedRCol = new boolean[rColCount];
				final boolean[] tiedQCol = new boolean[qColCount];

				while (matrixIterator.hasNext()) {
					final MappingCandidate<ColumnMapping> currCandidate = matrixIterator.next();

					final int rCol = currCandidate._remotePosition;
					final int qCol = currCandidate._consolidatedPosition;

					// skipMappingCandidate may remove the current element through the iterator;
					// after that it must not be removed again.
					if (skipMappingCandidate(rColCount, qColCount, scores, scoreSummation_rRow, scoreSummation_lCol,
							confirmedRCol, confirmedQCol, matrixIterator, tiedRCol, tiedQCol, rCol, qCol)) {
						continue;
					}
					addMapping(rColCount, qColCount, scores, scoreSummation_rRow, scoreSummation_lCol, confirmedRCol,
							confirmedQCol, matrixIterator, tocMappings, currCandidate, rCol, qCol);

					continueProcessing = true;
				}
			}

			/*
			 * We have finished generating matches, now we must populate any
			 * other columns in the destination table. We add these as disabled
			 * mappings for the time being.
			 */
			ColumnMapping mapping;
			// Consolidated columns that were not matched are appended after the matches, so the
			// result lists matches first.
			if (includeUnmapped && tocMappings.size() <= qColCount) {
				for (int qCol = 0; qCol < qColCount && tocMappings.size() <= qColCount; qCol++) {
					if (!confirmedQCol[qCol]) {
						final DColumn column = cColumns.get(qCol);
						mapping = new ColumnMapping();
						mapping.setConsolidatedColumn(column);
						/*
						 * do not map these by default
						 */
						mapping.setEnabled(false);
						tocMappings.add(mapping);
					}
				}
			}

			return tocMappings.toArray(new ColumnMapping[tocMappings.size()]);
		} catch (final OutOfMemoryError e) {
			/*
			 * The JVM has failed to allocate the necessary memory;
			 * unfortunately, there is not much that we can do about this. We
			 * catch it here and pass an exception off to the caller
			 */
			throw new TableMappingFailedException(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TableMapping[] generateTableMappings(final DSchema consolidated, final DSchema remote,
			final boolean includeUnmapped) {
		/* generate tc mappings */
		final List<DTable> toc = consolidated.getTablesAsList();
		try {
			return generateTableMappings(toc, remote, includeUnmapped);
		} catch (final TableMappingFailedException e) {
			/*
			 * the mapping could not be generated; signal this with null.
			 */
			return null;
		}
	}

	/**
	 * Maps remote tables to consolidated tables with the same pass scheme as the column mapping,
	 * then builds column mappings for every resulting table mapping. Throws
	 * TableMappingFailedException when memory is short.
	 */
	public TableMapping[] generateTableMappings(final List<DTable> consolidatedTables, final DSchema remote,
			final boolean includeUnmapped) throws TableMappingFailedException {
		try {
			/*
			 * The following algorithm exhibits a best-guess approach to mapping
			 * the tables
			 *
			 * We follow the algorithm,
			 *
			 * 0) Get the score matrix for all remote table vs consolidated
			 * table possibilities 1) Sum the rows and columns of scores. 2) For
			 * each row, take the max cell, sum of column, column rank. 3) For
			 * each column, take the max cell, sum of row, and row rank. 4) Take
			 * the union of max cells from step 3 for each row, column in step
			 * 3, choose cells where column == row (primary axis) -> confirmed
			 * cell Take the highest scoring cell where row != rank && col !=
			 * rank -> confirmed cell Remove all excluded entries from list of
			 * vertices 5) Remove confirmed entries from the score matrix. 6)
			 * Repeat from step 1 until it stops yielding new possibilities.
			 */
			/*
			 * we build an index to allow for looking up tables using unique
			 * identifier such as database and name.
			 */
			final Map<DTableReference, DTable> cTableReference;
			// Looks up the full DTable from a mapping's table reference. If two tables share a
			// reference, the later one wins.
			cTableReference = new HashMap<DTableReference, DTable>();
			for (final DTable current : consolidatedTables) {
				cTableReference.put(current.asTableReference(), current);
			}

			final List<DTable> rDBTables = remote.getTablesAsList();
			final Runtime runtime = Runtime.getRuntime();
			boolean gced = false;
			// look-up links between tables based on the score of the
			// comparisons
			logger.fine("Remote: " + rDBTables.size());
			logger.fine("Consolidated: " + consolidatedTables.size());
			long t0 = System.currentTimeMillis();
			int rTableCount = rDBTables.size();
			final int cTableCount = consolidatedTables.size();
			final float[][] scores = new float[rTableCount][cTableCount];
			final float[] scoreSummation_rRow = new float[rTableCount];
			final float[] scoreSummation_cCol = new float[cTableCount];

			boolean confirmedRTable[] = new boolean[rTableCount];
			boolean confirmedCTable[] = new boolean[cTableCount];

			// Remote tables for which no candidate is ever accepted produce no mapping at all;
			// only unmatched consolidated tables are appended below.
			final List<TableMapping> tocMappings = new ArrayList<TableMapping>(rTableCount);
			final List<MappingCandidate<TableMapping>> matrixCoords = new LinkedList<BestGuessMappingGenerator.MappingCandidate<TableMapping>>();

			for (int rTable = 0; rTable < rTableCount; rTable++) {
				for (int cTable = 0; cTable < cTableCount; cTable++) {

					final DTable rColumn = rDBTables.get(rTable);
					final DTable cColumn = consolidatedTables.get(cTable);

					// assign the score and note whether we have identical names
					scores[rTable][cTable] = score(rColumn, cColumn);

					if (scores[rTable][cTable] < Float.MAX_VALUE) {
						// keep track of the row and column summations.
						scoreSummation_rRow[rTable] += scores[rTable][cTable];
						scoreSummation_cCol[cTable] += scores[rTable][cTable];

						// The third argument is passed as null here and for every unmatched table.
						final TableMapping currMapping = new TableMapping(rColumn, cColumn, null);

						matrixCoords.add(new MappingCandidate<TableMapping>(rTable, cTable, currMapping));

						while (runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory() < MEMORY_THRESHOLD) {
							if (gced) {
								/*
								 * we cannot handle the requested configuration;
								 * raise an exception
								 */
								throw new TableMappingFailedException();
							} else {
								gced = true;
								System.gc();
							}
						}
					}
				}
			}
			long t1 = System.currentTimeMillis();
			logger.fine("Pass #1: " + (t1 - t0));
			logger.fine("Free Memory: " + runtime.freeMemory() + "/" + runtime.totalMemory() + "(" + runtime.maxMemory()
					+ ")");
			logger.fine("Subset: " + matrixCoords.size());
			t0 = t1;
			/*
			 * Now we have all of the possible score matrix values. Repeatedly
			 * sort the candidates and accept the confident, untied best matches
			 * until a pass adds no new mapping.
			 */
			int iterations = 0;
			boolean continueProcessing = true;
			while (continueProcessing) {
				iterations++;
				continueProcessing = false;
				sort(scores, scoreSummation_rRow, scoreSummation_cCol, matrixCoords);

				final Iterator<MappingCandidate<TableMapping>> matrixIterator = matrixCoords.iterator();
				/*
				 * Track which columns have the same results
				 */
				final boolean[] tiedRCol = new boolean[rTableCount];
				final boolean[] tiedQCol = new boolean[cTableCount];
				while (matrixIterator.hasNext()) {
					final MappingCandidate<TableMapping> currCandidate = matrixIterator.next();

					final int rCol = currCandidate._remotePosition;
					final int qCol = currCandidate._consolidatedPosition;

					if (skipMappingCandidate(rTableCount, cTableCount, scores, scoreSummation_rRow,
							scoreSummation_cCol, confirmedRTable, confirmedCTable, matrixIterator, tiedRCol, tiedQCol,
							rCol, qCol)) {
						continue;
					}
					addMapping(rTableCount, cTableCount, scores, scoreSummation_rRow, scoreSummation_cCol,
							confirmedRTable, confirmedCTable, matrixIterator, tocMappings, currCandidate, rCol, qCol);

					continueProcessing = true;
				}
			}

			/*
			 * We have finished generating matches, now we must populate any
			 * other tables of the consolidated schema. We add these without a
			 * remote table for the time being.
			 */
			if (includeUnmapped && tocMappings.size() <= cTableCount) {
				for (int cTable = 0; cTable < cTableCount && tocMappings.size() <= cTableCount; cTable++) {
					if (!confirmedCTable[cTable]) {
						final DTable column = consolidatedTables.get(cTable);
						tocMappings.add(new TableMapping(null, column, null));
					}
				}
			}

			/*
			 * we have finished mapping the tables, but we need to call
			 * generateColumnMappings() on the tables so that we establish
			 * column associations.
			 */
			DTable local;
			DTable remoteTable;
			ColumnMapping[] columnMappings;

			for (final TableMapping current : tocMappings) {
				// Looks up by the reference that getConsolidatedTable returns. A miss yields null,
				// which the column generator does not guard against.
				local = cTableReference.get(current.getConsolidatedTable());
				final DTableReference reference = current.getRemoteTable();
				remoteTable = null;
				if (reference != null) {
					remoteTable = remote.findTable(reference);
				}

				// remoteTable is null for unmatched tables, so those get only disabled column
				// mappings, or none.
				columnMappings = this.generateColumnMappings(local, remoteTable, includeUnmapped);

				for (final ColumnMapping currentMapping : columnMappings) {
					current.addMapping(currentMapping, remote);
				}
			}

			t1 = System.currentTimeMillis();
			logger.fine("Passes: " + iterations);
			logger.fine("Part #2: " + (t1 - t0));

			return tocMappings.toArray(new TableMapping[tocMappings.size()]);
		} catch (final OutOfMemoryError e) {
			/*
			 * The JVM has failed to allocate the necessary memory;
			 * unfortunately, there is not much that we can do about this. We
			 * catch it here and pass an exception off to the caller
			 */
			throw new TableMappingFailedException(e);
		}
	}

	/**
	 * Accepts the given candidate and removes its row and column from the
	 * score matrix.
	 */
	private <T> void addMapping(final int rRows, final int rMappingToc, final float[][] scores,
			final float[] scoreSummation_rRow, final float[] scoreSummation_lCol, final boolean[] confirmedRCol,
			final boolean[] confirmedQCol, final Iterator<MappingCandidate<T>> matrixIterator,
			final List<T> toc,
					final MappingCandidate<T> currCandidate, final int rCol, final int qCol) {
		// Rows and columns are marked confirmed first, so candidates that still share them are
		// dropped when the iterator later reaches them.
		confirmedRCol[rCol] = true;
		confirmedQCol[qCol] = true;
		toc.add(currCandidate._candidate);

		/*
		 * remove associated mapping candidates from the list
		 */
		/*
		 * ensure that we do not have the right hand column matched to anything
		 * else
		 */
		for (int c1 = 0; c1 < rMappingToc; c1++) {
			// Before each cell is invalidated, its score is subtracted from both sums so that
			// later relative scores ignore pairs that can no longer be chosen.
			if (scores[rCol][c1] < Float.MAX_VALUE) {
				scoreSummation_lCol[c1] -= scores[rCol][c1];
				scoreSummation_rRow[rCol] -= scores[rCol][c1];

				scores[rCol][c1] = Float.MAX_VALUE;
			}
		}

		/*
		 * ensure that we do not have the left hand match to anything else
		 */
		for (int c1 = 0; c1 < rRows; c1++) {
			if (scores[c1][qCol] < Float.MAX_VALUE) {
				scoreSummation_rRow[c1] -= scores[c1][qCol];
				scoreSummation_lCol[qCol] -= scores[c1][qCol];
				scores[c1][qCol] = Float.MAX_VALUE;
			}
		}

		/*
		 * remove the currently iterated element from the candidate list
		 */
		matrixIterator.remove();
	}

	/**
	 * Share of this cell in the total of its consolidated column. A zero score is always 0, and a
	 * zero total with a nonzero cell gives infinity, so that cell ranks first.
	 */
	private float calcCScore(final float[][] scores, final float[] scoreSummation_lCol, final int rRow, final int qCol) {
		if (scores[rRow][qCol] == 0) {
			return 0f;
		} else if (scoreSummation_lCol[qCol] == 0) {
			return Float.POSITIVE_INFINITY;
		} else {
			return scores[rRow][qCol] / scoreSummation_lCol[qCol];
		}
	}

	/**
	 * Share of this cell in the total of its remote row. Example: scores 0.6 and 0.2 in a row give
	 * 0.75 and 0.25.
	 */
	private float calcRScore(final float[][] scores, final float[] scoreSummation_rRow, final int rRow, final int qCol) {
		if (scores[rRow][qCol] == 0) {
			return 0f;
		} else if (scoreSummation_rRow[rRow] == 0) {
			return Float.POSITIVE_INFINITY;
		} else {
			return scores[rRow][qCol] / scoreSummation_rRow[rRow];
		}
	}

	/**
	 * A unique candidate in both its row and its column is always accepted. Otherwise the number
	 * of row alternatives allowed is
	 * ((MATCH_NEVER-MATCH_ALWAYS)/(1-score-MATCH_ALWAYS))^MATCH_FALLOFF. Example: score 0.4 gives
	 * (0.2/0.2)^2 = 1 alternative, and score 0.5 gives (0.2/0.1)^2 = 4. Only the row count is
	 * checked against that limit.
	 */
	private boolean confident(final int numMatchesRow, final int numMatchesCol, final float score) {
		// If there's only one match, always go
		if (numMatchesRow == 1 && numMatchesCol == 1) {
			return true;
		}

		final float range = (1 - score - MATCH_ALWAYS);
		// A score of 0.6 or more is always accepted.
		if (range <= 0) {
			return true;
		}

		final float maxPossibleMatches = (float) (Math.pow(MATCH_NEVER - MATCH_ALWAYS, MATCH_FALLOFF)
				/ Math.pow(range, MATCH_FALLOFF));

		return numMatchesRow <= maxPossibleMatches;
	}

	/**
	 * Get the score which is the amount of similarity between two columns, this
	 * is an arbitrary measure.
	 *
	 * @param rColumn
	 *            remote column
	 * @param cColumn
	 *            consolidated column
	 * @return the score for the two columns
	 */
	private float score(final DColumn rColumn, final DColumn cColumn) {

		// Primary key status must agree; a key column is never paired with a non-key column.
		if (rColumn.isPrimaryKey() != cColumn.isPrimaryKey()) {
			// don't match non-PK to PK columns
			return INVALID;
		}

		try {
			final DType rType = rColumn.getType();
			final DType cType = cColumn.getType();

			final JDBCType rJDBCType = rType.getType();

			final JDBCType cJDBCType;
			// The consolidated type is converted to the equivalent for the remote database kind
			// before the types are compared.
			if (rType.getFactory().getDatabaseKind() == DatabaseKind.UL) {
				cJDBCType = cType.getULEquivalent().getType();
			} else {
				cJDBCType = cType.getASAEquivalent().getType();
			}

			// Different types are still allowed when both belong to the same family: binary,
			// numeric, long, period, spatial or string.
			if ((0 != rJDBCType.compareTo(cJDBCType)) && !(rJDBCType.isBinary() && cJDBCType.isBinary())
					&& !(rJDBCType.isNumeric() && cJDBCType.isNumeric())
					&& !(rJDBCType.isLong() && cJDBCType.isLong()) && !(rJDBCType.isPeriod() && cJDBCType.isPeriod())
					&& !(rJDBCType.isSpatial() && cJDBCType.isSpatial())
					&& !(rJDBCType.isString() && cJDBCType.isString())) {
				return INVALID;
			}
		} catch (final Throwable t) {
			// Any failure while resolving types makes the pair unmappable rather than aborting the
			// whole generation.
			return INVALID;
		}

		/*
		 * get the name of the column and convert it to lower case.
		 */
		final String rName = rColumn.getName().toLowerCase();
		final String cName = cColumn.getName().toLowerCase();

		final int match = longest_common_substring(rName, cName);
		// The result lies in [0,1]. Example: "cust_id" against "customer_id" gives 4/11, about
		// 0.36. Two empty names would divide 0 by 0.
		return (float) match / Math.max(rName.length(), cName.length());
	}

	/**
	 * Get the score which is the amount of similarity between two tables, this
	 * is an arbitrary measure.
	 *
	 * @param remote
	 *            remote table
	 * @param consolidated
	 *            consolidated table
	 * @return the score for the two tables
	 */
	private float score(final DTable remote, final DTable consolidated) {

		/*
		 * we invalidate the score if the consolidated table has fewer primary
		 * key columns than the remote table.
		 */
		if (remote.getPrimaryKeyColumns().length > consolidated.getPrimaryKeyColumns().length) {
			return INVALID;
		}

		/*
		 * we also invalidate if the consolidated table does not have at least
		 * as many columns as the remote table.
		 */
		if (remote.getColumnCount() > consolidated.getColumnCount()) {
			return INVALID;
		}

		/*
		 * a missing owner name counts as empty.
		 */
		final String rTable = remote.getTableName().toLowerCase();
		final String cTable = consolidated.getTableName().toLowerCase();

		final String rOwner = null == remote.getOwnerName() ? "" : remote.getOwnerName().toLowerCase();
		final String cOwner = null == consolidated.getOwnerName() ? "" : consolidated.getOwnerName().toLowerCase();

		// Names and owners are compared separately and normalised by the longer combined length.
		// Example: tables "orders"/"order" with owners "dba"/"dba" give (5+3)/9, about 0.89.
		return (float) (longest_common_substring(rTable, cTable) + longest_common_substring(rOwner, cOwner))
				/ Math.max(rTable.length() + rOwner.length(), cTable.length() + cOwner.length());
	}

	/**
	 * Decides whether the given candidate must be skipped in the current pass.
	 *
	 * @return false if the candidate should be accepted
	 */
	private <T> boolean skipMappingCandidate(final int rTocLength, final int qTocLength, final float[][] scores,
			final float[] scoreSummation_rRow, final float[] scoreSummation_cCol, final boolean[] confirmedRTable,
			final boolean[] confirmedCTable,
					final Iterator<MappingCandidate<T>> matrixIterator, final boolean[] tiedRCol,
					final boolean[] tiedQCol,
					final int rTable, final int cTable) {
		/*
		 * If we've already confirmed this particular column then we don't need
		 * to consider it further
		 */
		/*
		 * we also skip past tied columns because they will never match, they do
		 * this because there are two equivalent items at the top of the list
		 */
		if (confirmedRTable[rTable] || confirmedCTable[cTable]) {
			/*
			 * remove the currently iterated element from the candidate list
			 */
			matrixIterator.remove();
			// Candidates in a confirmed row or column are dropped for good, not just skipped for
			// this pass.
			return true;
		} else if (tiedRCol[rTable] || tiedQCol[cTable]) {
			/*
			 * skip the tied column, we cannot frankly decide which one is the
			 * proper one.
			 */
			return true;
		}

		/*
		 * scan the columns to ensure that the current candidate is at the top
		 * of the list
		 */
		float rBestC;
		// The best (row share, column share) pair across this candidate's row is found here.
		// Because -1 is below every share, the first valid cell always resets the tie count.
		float rBest = rBestC = -1.f;

		float cBestR;
		float cBest = cBestR = -1.f;

		/*
		 * ties in the candidate list?
		 */
		int confirmedTies = 0;

		/*
		 * we keep track of the number of potential entries in the row and
		 * column for later test on confidence.
		 */
		int rTableRow = 0;
		int cTableColumn = 0;

		for (int currLCol = 0; currLCol < qTocLength; currLCol++) {
			/*
			 * we are only interested in unconfirmed columns
			 */
			if (!confirmedCTable[currLCol]) {
				/*
				 * we are only interested in valid entries in the array; do not
				 * even consider invalid entries!
				 */
				if (scores[rTable][currLCol] < Float.MAX_VALUE) {
					final float rCandidateRow = calcRScore(scores, scoreSummation_rRow, rTable, currLCol);
					final float cCandidateCol = calcCScore(scores, scoreSummation_cCol, rTable, currLCol);

					/*
					 * we update the number of valid values in the table row
					 * entry for confidence
					 */
					rTableRow++;
					if (rBest < rCandidateRow) {
						/*
						 * new best row score; remember its column score.
						 */
						rBest = rCandidateRow;
						rBestC = cCandidateCol;

						/*
						 * no previous confirm ties, reset to 1
						 */
						confirmedTies = 1;
					} else if (rBest == rCandidateRow && rBestC < cCandidateCol) {
						/*
						 * same row score, better column score.
						 */
						rBestC = cCandidateCol;

						/*
						 * no previous confirm ties, reset to 1
						 */
						confirmedTies = 1;
					} else if (rBest == rCandidateRow && rBestC == cCandidateCol) {
						confirmedTies++;
					}
				}
			}
		}

		/*
		 * we have previous confirm ties, so we mark the global tie to true
		 */
		if (confirmedTies > 1) {
			// Two or more cells in the row share the top score pair, so no cell in the row is
			// chosen this pass.
			tiedRCol[rTable] = true;
		}
		confirmedTies = 0;

		for (int currRCol = 0; currRCol < rTocLength; currRCol++) {
			/*
			 * we are only interested in unconfirmed rows
			 */
			if (!confirmedRTable[currRCol]) {
				/*
				 * we are only interested in valid entries.
				 */
				if (scores[currRCol][cTable] < Float.MAX_VALUE) {
					final float rCandidateRow = calcRScore(scores, scoreSummation_rRow, currRCol, cTable);
					final float cCandidateCol = calcCScore(scores, scoreSummation_cCol, currRCol, cTable);
					/*
					 * we update the number of valid values in the table column
					 * entry for confidence
					 */
					cTableColumn++;

					if (cBest < rCandidateRow) {
						/*
						 * new best row score; remember its column score.
						 */
						cBest = rCandidateRow;
						cBestR = cCandidateCol;

						/*
						 * no previous confirm ties, reset to 1
						 */
						confirmedTies = 1;
					} else if (cBest == rCandidateRow && cBestR < cCandidateCol) {
						/*
						 * same row score, better column score.
						 */
						cBestR = cCandidateCol;

						/*
						 * no previous confirm ties, reset to 1
						 */
						confirmedTies = 1;
					} else if (cBest == rCandidateRow && cBestR == cCandidateCol) {
						confirmedTies++;
					}
				}
			}
		}

		/*
		 * we have previous confirm ties, so we mark the global tie to true
		 */
		if (confirmedTies > 1) {
			// The same tie rule applies down the candidate's column. A tie in either direction
			// blocks every candidate in that row or column for the rest of the pass.
			tiedQCol[cTable] = true;
		}
		/*
		 * we skip the column if we are tied either in the row or the column
		 */
		if (tiedRCol[rTable] || tiedQCol[cTable]) {
			/*
			 * we continue to the next column, we had ties but the end result is
			 * otherwise negative because we have no way of selecting the proper
			 * column.
			 */
			return true;
		}

		/*
		 * accept the candidate only if the match is confident enough.
		 */
		if (confident(rTableRow, cTableColumn, scores[rTable][cTable])) {
			return false;
		}
		/*
		 * not confident enough; skip this row for the rest of this pass.
		 */
		else {
			// A row that is not confident enough is blocked for the rest of the pass, just like a
			// tied row.
			tiedRCol[rTable] = true;

			return true;
		}
	}

	private <T> void sort(final float[][] scores,
			final float[] scoreSummation_rRow,
			final float[] scoreSummation_lCol,
					final List<MappingCandidate<T>> matrixCoords) {
		/*
		 * sort the list using a custom sorting object that takes on the
		 * contextual sum values for the rows and columns.
		 */
		Collections.sort(matrixCoords, new Comparator<MappingCandidate<T>>() {

			@Override
			public int compare(final MappingCandidate<T> arg0, final MappingCandidate<T> arg1) {

				float rScore0, rScore1, cScore0, cScore1;
				rScore0 = calcRScore(scores, scoreSummation_rRow, arg0._remotePosition, arg0._consolidatedPosition);
				rScore1 = calcRScore(scores, scoreSummation_rRow, arg1._remotePosition, arg1._consolidatedPosition);

				/*
				 * first element takes priority.
				 */
				if (rScore0 > rScore1) {
					return -1;
				} else if (rScore0 < rScore1) {
					return 1;
				}

				cScore0 = calcCScore(scores, scoreSummation_lCol, arg0._remotePosition, arg0._consolidatedPosition);
				cScore1 = calcCScore(scores, scoreSummation_lCol, arg1._remotePosition, arg1._consolidatedPosition);
				if (cScore0 > cScore1) {
					return -1;
				} else if (cScore0 < cScore1) {
					return 1;
				}

				return 0;
			}
		});
	}

}
