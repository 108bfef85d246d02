/*
 * Shows, as one details list, the indexes and constraints picked out of the database-wide index
 * set, in one of five layouts: a table's own constraints, the foreign keys that point at a table,
 * a table's indexes, a view's indexes, or a dbspace's indexes. Each constructor fixes the
 * container type and its column headings. Every later decision then switches on that type: which
 * objects belong (the _isMemberOfSet overloads), which creation menu and toolbar to build, and
 * which wizard a command opens. open fills the list by scanning the whole index set, and for the
 * table-constraint layout the check-constraint set too, keeping only members. objectSetChanged
 * applies the same test to live change events. The table-constraint layout also listens on the
 * check-constraint set while it is open, and releaseResources clears all context, after which
 * change events are ignored.
 */
package welredex.sa.plugin;

import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;
import com.sybase.util.ImageUtils;

import welredex.sa.SACheckConstraint;
import welredex.sa.SACheckConstraintSet;
import welredex.sa.SAException;
import welredex.sa.SAIndex;
import welredex.sa.SAIndexSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.wizards.CheckConstraintWizard;
import welredex.sa.plugin.wizards.DbspaceWizard;
import welredex.sa.plugin.wizards.ForeignKeyWizard;
import welredex.sa.plugin.wizards.IndexWizard;
import welredex.sa.plugin.wizards.PrimaryKeyWizard;
import welredex.sa.plugin.wizards.ProxyTableWizard;
import welredex.sa.plugin.wizards.TableWizard;
import welredex.sa.plugin.wizards.UniqueConstraintWizard;
import welredex.sa.plugin.wizards.ViewWizard;

import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Every constructor hands the base container the database's whole index set, so the membership
 * tests below are what narrow the list down to one table, view or dbspace.
 */
public class IndexSetDC extends SQLAnyBaseDetailsContainer {
	/**
	 * Picks the layout and the filter. The table constructor accepts only the first three values;
	 * the view and dbspace constructors fix the last two.
	 */
	public static enum ContainerType {
		TABLE_CONSTRAINTS, TABLE_REFERENCING_CONSTRAINTS, TABLE_INDEXES, MATVIEW_INDEXES, DBSPACE_INDEXES
	}

	/**
	 * Static icons shared by all instances and built once at class load. The set-primary-key icon
	 * is used as it is, while the four creation icons below get the new overlay added.
	 */
	protected static final ImageIcon ICON_SET_PKEY = SAUtils
			.getToolBarIcon("pkey");
	protected static final ImageIcon ICON_NEW_FKEY = ImageUtils
			.addNewOverlay(SAUtils.getToolBarIcon("fkey"));
	protected static final ImageIcon ICON_NEW_UNIQUE = ImageUtils
			.addNewOverlay(SAUtils.getToolBarIcon("unique"));
	protected static final ImageIcon ICON_NEW_TABLECHECK = ImageUtils
			.addNewOverlay(SAUtils.getToolBarIcon("tablecheck"));
	protected static final ImageIcon ICON_NEW_COLUMNCHECK = ImageUtils
			.addNewOverlay(SAUtils.getToolBarIcon("columncheck"));

	/**
	 * Set by every constructor and never changed until releaseResources clears it. Every switch in
	 * this class depends on it being non-null.
	 */
	protected ContainerType _containerType;
	/**
	 * Non-null only when built by the table constructor. Commands and filters that read it are
	 * offered only in the three TABLE_ layouts.
	 */
	protected TableTC _tableTC;
	/**
	 * Non-null only in MATVIEW_INDEXES, where it supplies the view id used for filtering and the
	 * view set used by the view wizards.
	 */
	protected ViewTC _viewTC;
	/**
	 * Non-null only in DBSPACE_INDEXES, where its dbspace id is compared against each index's
	 * dbspace id.
	 */
	protected DbspaceTC _dbspaceTC;
	/**
	 * Reached through the owning tree container in every constructor. The proxy-table entries read
	 * the server's remote-data-access support through it.
	 */
	protected DatabaseTC _databaseTC;
	/**
	 * The database-wide set, not a per-table one. Its objects are always filtered through
	 * _isMemberOfSet before being shown.
	 */
	protected SAIndexSet _indexSet;
	/**
	 * Assigned only in the TABLE_CONSTRAINTS case, so it stays null in the other four layouts.
	 * open and the listener code check the layout or null before using it.
	 */
	protected SACheckConstraintSet _checkConstraintSet;

	/**
	 * Builds one of the three table layouts. Any other type is rejected with an AssertionError
	 * before a field is set.
	 */
	public IndexSetDC(TableTC tc, ContainerType type) {
		// Java requires the super call first, so the table's database index set is fetched even
		// when the type is then rejected. The empty display name is replaced per type below.
		super("", tc, tc.getTable().getDatabase().getIndexSet());
		// Checks the type before the fields are set. The view and dbspace layouts need context
		// this constructor does not have.
		switch (type) {
		case TABLE_CONSTRAINTS:
		case TABLE_REFERENCING_CONSTRAINTS:
		case TABLE_INDEXES:
			break;

		default:
			throw new AssertionError("Unexpected container type: "
					+ type);
		}
		_containerType = type;
		_tableTC = tc;
		// The database container is reached through the table set container, which requires the
		// table container to be attached to one.
		_databaseTC = _tableTC.getTableSetTC().getDatabaseTC();
		_indexSet = _tableTC.getTable().getDatabase().getIndexSet();

		// super.getClass() still yields the runtime class, so with this class and TABLE_INDEXES
		// the prefix becomes welredex.sa.plugin.IndexSetDC.TABLE_INDEXES. Each layout therefore
		// gets a distinct profile prefix.
		setProfileKeyPrefix(super.getClass().getName() + '.'
				+ _containerType.toString());

		switch (_containerType) {
		case TABLE_CONSTRAINTS:
			// This is the only layout that loads check constraints, so it is the only one that
			// fetches their set.
			_checkConstraintSet = _tableTC.getTable().getDatabase()
					.getCheckConstraintSet();

			setDisplayName(Support.getString("TABP_CONSTRAINTS"));

			// Headings for the table's own constraints. Each entry of the trailing int array
			// repeats the third argument of one header above, for example 12 for constraint type
			// and 30 for definition. The final 5 repeats the name header's third argument.
			setHeadingInfo(new SQLAnyHeader[] {
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_NAME"), Support
							.getString("INDEX_TABP_TBLH_ABRV_NAME"), 5, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_ID"), Support
							.getString("INDEX_TABP_TBLH_ABRV_ID"), 6, 50, true),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_INDEX"), Support
							.getString("INDEX_TABP_TBLH_ABRV_INDEX"), 1, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_INDEX_ID"),
							Support.getString("INDEX_TABP_TBLH_ABRV_INDEX_ID"),
							2, 50, true),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_CONSTRAINT_TYPE"),
							Support.getString("INDEX_TABP_TBLH_ABRV_CONSTRAINT_TYPE"), 12, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_UNIQUE"), Support
							.getString("INDEX_TABP_TBLH_ABRV_UNIQUE"), 13, 50),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_COLUMNS"), Support
							.getString("INDEX_TABP_TBLH_ABRV_COLUMNS"), 15, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_PRIMARY_CONSTRAINT"),
							Support.getString("INDEX_TABP_TBLH_ABRV_PRIMARY_CONSTRAINT"),
							17, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_PRIMARY_INDEX"),
							Support.getString("INDEX_TABP_TBLH_ABRV_PRIMARY_INDEX"),
							16, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_PRIMARY_TABLE_NAME"),
							Support.getString("INDEX_TABP_TBLH_ABRV_PRIMARY_TABLE_NAME"),
							18, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_PRIMARY_TABLE_OWNER"),
							Support.getString("INDEX_TABP_TBLH_ABRV_PRIMARY_TABLE_OWNER"),
							19, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_PRIMARY_CONSTRAINT_TYPE"),
							Support.getString("INDEX_TABP_TBLH_ABRV_PRIMARY_CONSTRAINT_TYPE"),
							20, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_PRIMARY_COLUMNS"),
							Support.getString("INDEX_TABP_TBLH_ABRV_PRIMARY_COLUMNS"),
							21, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_ALLOWS_NULL"),
							Support.getString("INDEX_TABP_TBLH_ABRV_ALLOWS_NULL"),
							22, 75),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_MATCH_TYPE"),
							Support.getString("INDEX_TABP_TBLH_ABRV_MATCH_TYPE"),
							23, 75),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_UPDATE_ACTION"),
							Support.getString("INDEX_TABP_TBLH_ABRV_UPDATE_ACTION"),
							24, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_DELETE_ACTION"),
							Support.getString("INDEX_TABP_TBLH_ABRV_DELETE_ACTION"),
							25, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_CHECK_ON_COMMIT"),
							Support.getString("INDEX_TABP_TBLH_ABRV_CHECK_ON_COMMIT"),
							26, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_DEFINITION"),
							Support.getString("INDEX_TABP_TBLH_ABRV_DEFINITION"),
							30, 150),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_COMMENT"), Support
							.getString("INDEX_TABP_TBLH_ABRV_COMMENT"), 31, 150) },
					new int[] { 5, 12, 13, 15, 30 }, 5);

			break;

		// Foreign keys from other tables that reference this table. There is no check-constraint
		// set here, so open lists only indexes.
		case TABLE_REFERENCING_CONSTRAINTS:
			setDisplayName(Support.getString("TABP_REFERENCING_CONSTRAINTS"));

			// Unlike the constraint layout, this one adds the referencing table, its owner and
			// their ids. The trailing array picks 5, 7, 9, 13 and 15 from those header arguments.
			setHeadingInfo(new SQLAnyHeader[] {
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_NAME"), Support
							.getString("INDEX_TABP_TBLH_ABRV_NAME"), 5, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_ID"), Support
							.getString("INDEX_TABP_TBLH_ABRV_ID"), 6, 50, true),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_INDEX"), Support
							.getString("INDEX_TABP_TBLH_ABRV_INDEX"), 1, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_INDEX_ID"),
							Support.getString("INDEX_TABP_TBLH_ABRV_INDEX_ID"),
							2, 50, true),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_TABLE"), Support
							.getString("INDEX_TABP_TBLH_ABRV_TABLE"), 7, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_TABLE_ID"),
							Support.getString("INDEX_TABP_TBLH_ABRV_TABLE_ID"),
							8, 50, true),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_TABLE_OWNER"),
							Support.getString("INDEX_TABP_TBLH_ABRV_TABLE_OWNER"),
							9, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_OWNER_ID"),
							Support.getString("INDEX_TABP_TBLH_ABRV_OWNER_ID"),
							10, 50, true),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_UNIQUE"), Support
							.getString("INDEX_TABP_TBLH_ABRV_UNIQUE"), 13, 50),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_COLUMNS"), Support
							.getString("INDEX_TABP_TBLH_ABRV_COLUMNS"), 15, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_PRIMARY_CONSTRAINT"),
							Support.getString("INDEX_TABP_TBLH_ABRV_PRIMARY_CONSTRAINT"),
							17, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_PRIMARY_INDEX"),
							Support.getString("INDEX_TABP_TBLH_ABRV_PRIMARY_INDEX"),
							16, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_PRIMARY_TABLE_NAME"),
							Support.getString("INDEX_TABP_TBLH_ABRV_PRIMARY_TABLE_NAME"),
							18, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_PRIMARY_TABLE_OWNER"),
							Support.getString("INDEX_TABP_TBLH_ABRV_PRIMARY_TABLE_OWNER"),
							19, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_PRIMARY_CONSTRAINT_TYPE"),
							Support.getString("INDEX_TABP_TBLH_ABRV_PRIMARY_CONSTRAINT_TYPE"),
							20, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_PRIMARY_COLUMNS"),
							Support.getString("INDEX_TABP_TBLH_ABRV_PRIMARY_COLUMNS"),
							21, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_ALLOWS_NULL"),
							Support.getString("INDEX_TABP_TBLH_ABRV_ALLOWS_NULL"),
							22, 75),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_MATCH_TYPE"),
							Support.getString("INDEX_TABP_TBLH_ABRV_MATCH_TYPE"),
							23, 75),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_UPDATE_ACTION"),
							Support.getString("INDEX_TABP_TBLH_ABRV_UPDATE_ACTION"),
							24, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_DELETE_ACTION"),
							Support.getString("INDEX_TABP_TBLH_ABRV_DELETE_ACTION"),
							25, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_CHECK_ON_COMMIT"),
							Support.getString("INDEX_TABP_TBLH_ABRV_CHECK_ON_COMMIT"),
							26, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_COMMENT"), Support
							.getString("INDEX_TABP_TBLH_ABRV_COMMENT"), 31, 150) },
					new int[] { 5, 7, 9, 13, 15 }, 5);

			break;

		// Lists every index on the table, constraint-backed or not, with physical, storage and
		// format columns instead of foreign-key details.
		case TABLE_INDEXES:
			setDisplayName(Support.getString("TABP_INDEXES"));

			setHeadingInfo(new SQLAnyHeader[] {
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_NAME"), Support
							.getString("INDEX_TABP_TBLH_ABRV_NAME"), 1, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_ID"), Support
							.getString("INDEX_TABP_TBLH_ABRV_ID"), 2, 50, true),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_PHYSICAL_INDEX_ID"),
							Support.getString("INDEX_TABP_TBLH_ABRV_PHYSICAL_INDEX_ID"),
							3, 60, true),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_OBJECT_ID"),
							Support.getString("INDEX_TABP_TBLH_ABRV_OBJECT_ID"),
							4, 50, true),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_CONSTRAINT"),
							Support.getString("INDEX_TABP_TBLH_ABRV_CONSTRAINT"),
							5, 100),
					SQLAnyHeader
							.getInstance(
									Support
											.getString("INDEX_TABP_SORT_MENU_CONSTRAINT_ID"),
									Support.getString("INDEX_TABP_TBLH_ABRV_CONSTRAINT_ID"),
									6, 50, true),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_INDEX_TYPE"),
							Support.getString("INDEX_TABP_TBLH_ABRV_INDEX_TYPE"),
							12, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_UNIQUE"), Support
							.getString("INDEX_TABP_TBLH_ABRV_UNIQUE"), 13, 50),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_NULLS_DISTINCT"),
							Support.getString("INDEX_TABP_TBLH_ABRV_NULLS_DISTINCT"),
							14, 50),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_COLUMNS"), Support
							.getString("INDEX_TABP_TBLH_ABRV_COLUMNS"), 15, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_DBSPACE"), Support
							.getString("INDEX_TABP_TBLH_ABRV_DBSPACE"), 27, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_CLUSTERED"),
							Support.getString("INDEX_TABP_TBLH_ABRV_CLUSTERED"),
							28, 75),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_FORMAT"), Support
							.getString("INDEX_TABP_TBLH_ABRV_FORMAT"), 29, 100),
					SQLAnyHeader.getInstance(Support
							.getString("INDEX_TABP_SORT_MENU_COMMENT"), Support
							.getString("INDEX_TABP_TBLH_ABRV_COMMENT"), 31, 150) },
					new int[] { 1, 3, 12, 13, 14, 15, 28 }, 1);

			break;

		// Never reached, because the first switch already rejected any other type. It would fire
		// only if the two switches drifted apart.
		default:
			throw new AssertionError("Unexpected container type: "
					+ _containerType);
		}
	}

	/**
	 * Always builds MATVIEW_INDEXES. The display name is passed straight to super, so no
	 * setDisplayName call is needed.
	 */
	public IndexSetDC(ViewTC tc) {
		super(Support.getString("TABP_INDEXES"), tc, tc.getView()
				.getDatabase().getIndexSet());

		_containerType = ContainerType.MATVIEW_INDEXES;
		_viewTC = tc;
		// Goes through the view set container to reach the database container, mirroring the table
		// constructor's path.
		_databaseTC = _viewTC.getViewSetTC().getDatabaseTC();
		_indexSet = _viewTC.getView().getDatabase().getIndexSet();

		setProfileKeyPrefix(super.getClass().getName() + '.'
				+ _containerType.toString());

		// Same index headings as the table index layout, but with no constraint or index type
		// columns. The trailing array includes 27, the dbspace header's argument.
		setHeadingInfo(new SQLAnyHeader[] {
				SQLAnyHeader.getInstance(Support
						.getString("INDEX_TABP_SORT_MENU_NAME"), Support
						.getString("INDEX_TABP_TBLH_ABRV_NAME"), 1, 100),
				SQLAnyHeader.getInstance(Support
						.getString("INDEX_TABP_SORT_MENU_ID"), Support
						.getString("INDEX_TABP_TBLH_ABRV_ID"), 2, 50, true),
				SQLAnyHeader
						.getInstance(
								Support
										.getString("INDEX_TABP_SORT_MENU_PHYSICAL_INDEX_ID"),
								Support.getString("INDEX_TABP_TBLH_ABRV_PHYSICAL_INDEX_ID"),
								3, 60, true),
				SQLAnyHeader.getInstance(Support
						.getString("INDEX_TABP_SORT_MENU_OBJECT_ID"), Support
						.getString("INDEX_TABP_TBLH_ABRV_OBJECT_ID"), 4, 50,
						true),
				SQLAnyHeader.getInstance(Support
						.getString("INDEX_TABP_SORT_MENU_UNIQUE"), Support
						.getString("INDEX_TABP_TBLH_ABRV_UNIQUE"), 13, 50),
				SQLAnyHeader.getInstance(Support
						.getString("INDEX_TABP_SORT_MENU_NULLS_DISTINCT"),
						Support.getString("INDEX_TABP_TBLH_ABRV_NULLS_DISTINCT"),
						14, 50),
				SQLAnyHeader.getInstance(Support
						.getString("INDEX_TABP_SORT_MENU_COLUMNS"), Support
						.getString("INDEX_TABP_TBLH_ABRV_COLUMNS"), 15, 100),
				SQLAnyHeader.getInstance(Support
						.getString("INDEX_TABP_SORT_MENU_DBSPACE"), Support
						.getString("INDEX_TABP_TBLH_ABRV_DBSPACE"), 27, 100),
				SQLAnyHeader.getInstance(Support
						.getString("INDEX_TABP_SORT_MENU_CLUSTERED"), Support
						.getString("INDEX_TABP_TBLH_ABRV_CLUSTERED"), 28, 75),
				SQLAnyHeader.getInstance(Support
						.getString("INDEX_TABP_SORT_MENU_FORMAT"), Support
						.getString("INDEX_TABP_TBLH_ABRV_FORMAT"), 29, 100),
				SQLAnyHeader.getInstance(Support
						.getString("INDEX_TABP_SORT_MENU_COMMENT"), Support
						.getString("INDEX_TABP_TBLH_ABRV_COMMENT"), 31, 150) },
				new int[] { 1, 3, 13, 14, 15, 27, 28 }, 1);
	}

	/**
	 * Always builds DBSPACE_INDEXES, listing indexes from any table or view stored in one dbspace.
	 */
	public IndexSetDC(DbspaceTC tc) {
		super(Support.getString("TABP_INDEXES"), tc, tc
				.getDbspace().getDatabase().getIndexSet());

		_containerType = ContainerType.DBSPACE_INDEXES;
		_dbspaceTC = tc;
		// The database container is reached through the dbspace set container here.
		_databaseTC = _dbspaceTC.getDbspaceSetTC().getDatabaseTC();
		_indexSet = _dbspaceTC.getDbspace().getDatabase().getIndexSet();

		setProfileKeyPrefix(super.getClass().getName() + '.'
				+ _containerType.toString());

		// Adds object name, owner and type headers, because rows here can come from many different
		// tables. The trailing array is 1, 7, 9, 11, 12, 13, 14 and 15.
		setHeadingInfo(new SQLAnyHeader[] {
				SQLAnyHeader.getInstance(Support
						.getString("INDEX_TABP_SORT_MENU_NAME"), Support
						.getString("INDEX_TABP_TBLH_ABRV_NAME"), 1, 100),
				SQLAnyHeader.getInstance(Support
						.getString("INDEX_TABP_SORT_MENU_ID"), Support
						.getString("INDEX_TABP_TBLH_ABRV_ID"), 2, 50, true),
				SQLAnyHeader
						.getInstance(
								Support
										.getString("INDEX_TABP_SORT_MENU_PHYSICAL_INDEX_ID"),
								Support.getString("INDEX_TABP_TBLH_ABRV_PHYSICAL_INDEX_ID"),
								3, 60, true),
				SQLAnyHeader.getInstance(Support
						.getString("INDEX_TABP_SORT_MENU_OBJECT_ID"), Support
						.getString("INDEX_TABP_TBLH_ABRV_OBJECT_ID"), 4, 50,
						true),
				SQLAnyHeader.getInstance(Support
						.getString("INDEX_TABP_SORT_MENU_CONSTRAINT"), Support
						.getString("INDEX_TABP_TBLH_ABRV_CONSTRAINT"), 5, 100),
				SQLAnyHeader.getInstance(Support
						.getString("INDEX_TABP_SORT_MENU_CONSTRAINT_ID"),
						Support.getString("INDEX_TABP_TBLH_ABRV_CONSTRAINT_ID"),
						6, 50, true),
				SQLAnyHeader.getInstance(Support
						.getString("INDEX_TABP_SORT_MENU_OBJECT_NAME"),
						Support.getString("INDEX_TABP_TBLH_ABRV_OBJECT_NAME"),
						7, 100),
				SQLAnyHeader.getInstance(Support
						.getString("INDEX_TABP_SORT_MENU_TABLE_ID"), Support
						.getString("INDEX_TABP_TBLH_ABRV_TABLE_ID"), 8, 50,
						true),
				SQLAnyHeader.getInstance(Support
						.getString("INDEX_TABP_SORT_MENU_OBJECT_OWNER"),
						Support.getString("INDEX_TABP_TBLH_ABRV_OBJECT_OWNER"),
						9, 100),
				SQLAnyHeader.getInstance(Support
						.getString("INDEX_TABP_SORT_MENU_OWNER_ID"), Support
						.getString("INDEX_TABP_TBLH_ABRV_OWNER_ID"), 10, 50,
						true),
				SQLAnyHeader.getInstance(Support
						.getString("INDEX_TABP_SORT_MENU_OBJECT_TYPE"),
						Support.getString("INDEX_TABP_TBLH_ABRV_OBJECT_TYPE"),
						11, 100),
				SQLAnyHeader.getInstance(Support
						.getString("INDEX_TABP_SORT_MENU_INDEX_TYPE"), Support
						.getString("INDEX_TABP_TBLH_ABRV_INDEX_TYPE"), 12, 100),
				SQLAnyHeader.getInstance(Support
						.getString("INDEX_TABP_SORT_MENU_UNIQUE"), Support
						.getString("INDEX_TABP_TBLH_ABRV_UNIQUE"), 13, 50),
				SQLAnyHeader.getInstance(Support
						.getString("INDEX_TABP_SORT_MENU_NULLS_DISTINCT"),
						Support.getString("INDEX_TABP_TBLH_ABRV_NULLS_DISTINCT"),
						14, 50),
				SQLAnyHeader.getInstance(Support
						.getString("INDEX_TABP_SORT_MENU_COLUMNS"), Support
						.getString("INDEX_TABP_TBLH_ABRV_COLUMNS"), 15, 100),
				SQLAnyHeader.getInstance(Support
						.getString("INDEX_TABP_SORT_MENU_CLUSTERED"), Support
						.getString("INDEX_TABP_TBLH_ABRV_CLUSTERED"), 28, 75),
				SQLAnyHeader.getInstance(Support
						.getString("INDEX_TABP_SORT_MENU_FORMAT"), Support
						.getString("INDEX_TABP_TBLH_ABRV_FORMAT"), 29, 100),
				SQLAnyHeader.getInstance(Support
						.getString("INDEX_TABP_SORT_MENU_COMMENT"), Support
						.getString("INDEX_TABP_TBLH_ABRV_COMMENT"), 31, 150) },
				new int[] { 1, 7, 9, 11, 12, 13, 14, 15 }, 1);
	}

	public ContainerType getContainerType() {
		return _containerType;
	}

	/**
	 * True only for the two table constraint layouts, whatever their contents.
	 */
	public boolean isConstraintSet() {
		switch (_containerType) {
		case TABLE_CONSTRAINTS:
		case TABLE_REFERENCING_CONSTRAINTS:
			return true;

		default:
			return false;
		}
	}

	public TableTC getTableTC() {
		return _tableTC;
	}

	public ViewTC getViewTC() {
		return _viewTC;
	}

	public DbspaceTC getDbspaceTC() {
		return _dbspaceTC;
	}

	public DatabaseTC getDatabaseTC() {
		return _databaseTC;
	}

	public SAIndexSet getIndexSet() {
		return _indexSet;
	}

	/**
	 * Returns null in every layout except TABLE_CONSTRAINTS, and after releaseResources.
	 */
	public SACheckConstraintSet getCheckConstraintSet() {
		return _checkConstraintSet;
	}

	/**
	 * Receives changes for the whole index set, and in the constraint layout the check-constraint
	 * set too, so each event is filtered before the base class handles it.
	 */
	public void objectSetChanged(SQLAnySemanticObjectSetEvent event) {
		// Must come first: after releaseResources _containerType is null, and switching on a null
		// enum in _isMemberOfSet would throw NullPointerException.
		if (areResourcesReleased()) {
			return;
		}

		// Drops events for objects of other tables, views or dbspaces, so the base class never
		// adds or refreshes rows that open would not have listed.
		if (!_isMemberOfSet(event.getObject())) {
			return;
		}

		super.objectSetChanged(event);
	}

	/**
	 * Returns true at once when already open, so repeated calls do not add duplicate items.
	 */
	public boolean open() {
		if (isOpened()) {
			return true;
		}

		try {
			// Scans every index in the database and keeps those passing _isMemberOfSet. For
			// example, in TABLE_INDEXES only indexes whose table id equals this table's id are
			// added.
			for (SAIndex indexRef : _indexSet.getObjects()) {
				if (!_isMemberOfSet(indexRef)) {
					continue;
				}

				addItem(new IndexI(this, indexRef));
			}
		} catch (SAException ex) {
			// The loop stops at the first SAException. The error is reported, and false tells the
			// caller the open did not succeed.
			Support.handleSAException(ex);
			return false;
		}

		// Check constraints are loaded only here; in other layouts _checkConstraintSet is null and
		// would fail.
		if (_containerType == ContainerType.TABLE_CONSTRAINTS) {
			try {
				for (SACheckConstraint cConstraintRef : _checkConstraintSet
						.getObjects()) {
					if (!_isMemberOfSet(cConstraintRef)) {
						continue;
					}

					addItem(new CheckConstraintI(this, cConstraintRef));
				}
			} catch (SAException ex) {
				Support.handleSAException(ex);
				return false;
			}
		}

		return true;
	}

	/**
	 * Builds the row item for an object arriving after open, using the same item classes that open
	 * uses.
	 */
	public SQLAnyBaseItem getItemInstance(SQLAnySemanticObject object) {
		if (object instanceof SAIndex) {
			return new IndexI(this, (SAIndex) object);
		}

		if (object instanceof SACheckConstraint) {
			return new CheckConstraintI(this, (SACheckConstraint) object);
		}

		// Neither instanceof test matches a null object, so a null reaches getClass() here and
		// throws NullPointerException instead of this exception.
		throw new IllegalArgumentException("Unexpected object type: "
				+ object.getClass().getName());
	}

	/**
	 * Returns the plugin-wide profile from Support, not a per-container one.
	 */
	public SCProfile getSCProfile() {
		return Support.getProfile();
	}

	// Check constraints are listened to separately once the container opens
	public boolean onNotify(JFrame frame, int notification,
			Enumeration items, int parameter) {
		// Only the constraint layout needs an extra listener, so every other layout passes all
		// notifications straight through.
		if (_containerType != ContainerType.TABLE_CONSTRAINTS) {
			return super.onNotify(frame, notification, items, parameter);
		}

		switch (notification) {
		case 100: // OPEN
			// Captured before delegating, so the listener is added only on the notification that
			// actually opens the container and never twice.
			boolean wasOpened = isOpened();

			boolean opened = super.onNotify(frame, notification, items, parameter);

			// Registers only when the base open reported success, pairing with the removal in
			// close, which also tests isOpened.
			if (opened && !wasOpened && _checkConstraintSet != null) {
				_checkConstraintSet.addObjectSetListener(this);
			}

			return opened;

		default:
			return super.onNotify(frame, notification, items, parameter);
		}
	}

	/**
	 * Other layouts never registered on the check-constraint set, so they skip straight to the
	 * base close.
	 */
	public void close() {
		if (_containerType != ContainerType.TABLE_CONSTRAINTS) {
			super.close();
			return;
		}

		// Tested before super.close() so the check sees the state from before closing and removes
		// only a registration that was made.
		if (isOpened() && _checkConstraintSet != null) {
			_checkConstraintSet.removeObjectSetListener(this);
		}

		super.close();
	}

	/**
	 * The menu is built once and cached in the inherited field. Values read while building it,
	 * such as the proxy item's enabled flag, stay as they were on first use.
	 */
	public SCMenu getCreationMenu() {
		if (_creationMenu != null) {
			return _creationMenu;
		}

		_creationMenu = new SQLAnyMenu();

		// Each layout offers creation commands whose context fields it actually has set. For
		// example, view commands appear only in MATVIEW_INDEXES, where _viewTC is non-null.
		switch (_containerType) {
		case TABLE_CONSTRAINTS:
			_creationMenu.addItem(new SQLAnyMenuItem(
					SAPluginCommand.NEW_FKEY.cmdId(),
					IndexSetDC.ICON_NEW_FKEY, Support
							.getString("CONSTRAINT_TABP_CREA_MENE_FOREIGN_KEY"),
					Support.getString("CREA_MHNT_NEW_FOREIGN_KEY")));
			_creationMenu.addItem(new SQLAnyMenuItem(
					SAPluginCommand.NEW_UNIQUE.cmdId(),
					IndexSetDC.ICON_NEW_UNIQUE, Support
							.getString("CONSTRAINT_TABP_CREA_MENE_UNIQUE_CONSTRAINT"),
					Support.getString("CREA_MHNT_NEW_UNIQUE_CONSTRAINT")));

			// An item with no arguments sits between the foreign-key and unique group and the
			// check-constraint group.
			_creationMenu.addItem(new SQLAnyMenuItem());

			_creationMenu.addItem(new SQLAnyMenuItem(
					SAPluginCommand.NEW_TABLECHECK.cmdId(),
					IndexSetDC.ICON_NEW_TABLECHECK,
					Support
							.getString("CONSTRAINT_TABP_CREA_MENE_TABLE_CHECK_CONSTRAINT"),
					Support.getString("CREA_MHNT_NEW_TABLE_CHECK_CONSTRAINT")));
			_creationMenu.addItem(new SQLAnyMenuItem(
					SAPluginCommand.NEW_COLUMNCHECK.cmdId(),
					IndexSetDC.ICON_NEW_COLUMNCHECK,
					Support
							.getString("CONSTRAINT_TABP_CREA_MENE_COLUMN_CHECK_CONSTRAINT"),
					Support.getString("CREA_MHNT_NEW_COLUMN_CHECK_CONSTRAINT")));

			_creationMenu.addItem(new SQLAnyMenuItem());

			_creationMenu.addItem(new SQLAnyMenuItem(
					SAPluginCommand.NEW_TABLE.cmdId(),
					TableSetTC.ICON_NEW_TABLE, Support
							.getString("CONSTRAINT_TABP_CREA_MENE_TABLE"),
					Support.getString("CREA_MHNT_NEW_TABLE")));
			_creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_GBLTEMP
					.cmdId(), TableSetTC.ICON_NEW_GBLTEMPTABLE, Support
					.getString("CONSTRAINT_TABP_CREA_MENE_GLOBAL_TEMPORARY_TABLE"),
					Support
							.getString("CREA_MHNT_NEW_GLOBAL_TEMPORARY_TABLE")));
			// The last argument is the server's remote-data-access support, so the proxy-table
			// item follows that flag as read at build time.
			_creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_PROXY
					.cmdId(), TableSetTC.ICON_NEW_PROXYTABLE, Support
					.getString("CONSTRAINT_TABP_CREA_MENE_PROXY_TABLE"),
					Support.getString("CREA_MHNT_NEW_PROXY_TABLE"), null,
					_databaseTC.getDatabase().getServer()
							.isRemoteDataAccessSupported()));
			break;

		case TABLE_REFERENCING_CONSTRAINTS:
			_creationMenu.addItem(new SQLAnyMenuItem(
					SAPluginCommand.NEW_TABLE.cmdId(),
					TableSetTC.ICON_NEW_TABLE, Support
							.getString("CONSTRAINT_TABP_CREA_MENE_TABLE"),
					Support.getString("CREA_MHNT_NEW_TABLE")));
			_creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_GBLTEMP
					.cmdId(), TableSetTC.ICON_NEW_GBLTEMPTABLE, Support
					.getString("CONSTRAINT_TABP_CREA_MENE_GLOBAL_TEMPORARY_TABLE"),
					Support
							.getString("CREA_MHNT_NEW_GLOBAL_TEMPORARY_TABLE")));
			_creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_PROXY
					.cmdId(), TableSetTC.ICON_NEW_PROXYTABLE, Support
					.getString("CONSTRAINT_TABP_CREA_MENE_PROXY_TABLE"),
					Support.getString("CREA_MHNT_NEW_PROXY_TABLE"), null,
					_databaseTC.getDatabase().getServer()
							.isRemoteDataAccessSupported()));
			break;

		case TABLE_INDEXES:
			_creationMenu.addItem(new SQLAnyMenuItem(
					SAPluginCommand.NEW_INDEX.cmdId(), IndexSetTC.ICON_NEW_INDEX,
					Support.getString("INDEX_TABP_CREA_MENE_INDEX"),
					Support.getString("CREA_MHNT_NEW_INDEX")));

			_creationMenu.addItem(new SQLAnyMenuItem());

			_creationMenu.addItem(new SQLAnyMenuItem(
					SAPluginCommand.NEW_TABLE.cmdId(),
					TableSetTC.ICON_NEW_TABLE, Support
							.getString("INDEX_TABP_CREA_MENE_TABLE"), Support
							.getString("CREA_MHNT_NEW_TABLE")));
			_creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_GBLTEMP
					.cmdId(), TableSetTC.ICON_NEW_GBLTEMPTABLE, Support
					.getString("INDEX_TABP_CREA_MENE_GLOBAL_TEMPORARY_TABLE"),
					Support
							.getString("CREA_MHNT_NEW_GLOBAL_TEMPORARY_TABLE")));
			_creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_PROXY
					.cmdId(), TableSetTC.ICON_NEW_PROXYTABLE, Support
					.getString("INDEX_TABP_CREA_MENE_PROXY_TABLE"), Support
					.getString("CREA_MHNT_NEW_PROXY_TABLE"), null, _databaseTC
					.getDatabase().getServer().isRemoteDataAccessSupported()));
			break;

		// Offers view creation instead of table creation, because onCommand routes those commands
		// through _viewTC.
		case MATVIEW_INDEXES:
			_creationMenu.addItem(new SQLAnyMenuItem(
					SAPluginCommand.NEW_INDEX.cmdId(), IndexSetTC.ICON_NEW_INDEX,
					Support.getString("INDEX_TABP_CREA_MENE_INDEX"),
					Support.getString("CREA_MHNT_NEW_INDEX")));

			_creationMenu.addItem(new SQLAnyMenuItem());

			_creationMenu.addItem(new SQLAnyMenuItem(
					SAPluginCommand.NEW_VIEW.cmdId(), ViewSetTC.ICON_NEW_VIEW,
					Support.getString("INDEX_TABP_CREA_MENE_VIEW"), Support
							.getString("CREA_MHNT_NEW_VIEW")));
			_creationMenu.addItem(new SQLAnyMenuItem(
					SAPluginCommand.NEW_MATVIEW.cmdId(),
					ViewSetTC.ICON_NEW_MATVIEW, Support
							.getString("INDEX_TABP_CREA_MENE_MATERIALIZED_VIEW"),
					Support.getString("CREA_MHNT_NEW_MATERIALIZED_VIEW")));
			break;

		// The only layout offering a new dbspace, which onCommand creates through the index set's
		// database.
		case DBSPACE_INDEXES:
			_creationMenu.addItem(new SQLAnyMenuItem(
					SAPluginCommand.NEW_INDEX.cmdId(), IndexSetTC.ICON_NEW_INDEX,
					Support.getString("INDEX_TABP_CREA_MENE_INDEX"),
					Support.getString("CREA_MHNT_NEW_INDEX")));

			_creationMenu.addItem(new SQLAnyMenuItem());

			_creationMenu.addItem(new SQLAnyMenuItem(
					SAPluginCommand.NEW_DBSPACE.cmdId(),
					DbspaceSetTC.ICON_NEW_DBSPACE,
					Support.getString("INDEX_TABP_CREA_MENE_DBSPACE"),
					Support.getString("CREA_MHNT_NEW_DBSPACE")));
			break;

		// Unreachable with the current five types. It throws if the enum gains a value without a
		// menu here.
		default:
			throw new AssertionError("Unexpected container type: "
					+ _containerType);
		}

		return _creationMenu;
	}

	/**
	 * Cached like the creation menu. The null entries in each array sit between button groups.
	 */
	public SCToolBarButton[] getCreationToolBarButtons() {
		if (_creationToolBar != null) {
			return _creationToolBar;
		}

		switch (_containerType) {
		case TABLE_CONSTRAINTS:
			// The constraint toolbar is the only one with the set-primary-key button, alongside
			// the foreign-key, unique and check buttons.
			_creationToolBar = new SQLAnyToolBarButton[] {
					new SQLAnyToolBarButton(
							SAPluginCommand.NEW_TABLE.cmdId(),
							TableSetTC.ICON_NEW_TABLE, Support
									.getString("CREA_TTIP_NEW_TABLE")),
					new SQLAnyToolBarButton(
							SAPluginCommand.NEW_GBLTEMP.cmdId(),
							TableSetTC.ICON_NEW_GBLTEMPTABLE, Support
									.getString("CREA_TTIP_NEW_GLOBAL_TEMPORARY_TABLE")),
					new SQLAnyToolBarButton(
							SAPluginCommand.NEW_PROXY.cmdId(),
							TableSetTC.ICON_NEW_PROXYTABLE,
							Support.getString("CREA_TTIP_NEW_PROXY_TABLE"),
							_databaseTC.getDatabase().getServer()
									.isRemoteDataAccessSupported()),
					null,
					new SQLAnyToolBarButton(SAPluginCommand.TABLE_SET_PKEY.cmdId(),
							IndexSetDC.ICON_SET_PKEY, Support
									.getString("TABLE_CTXT_TTIP_SET_PRIMARY_KEY")),
					new SQLAnyToolBarButton(
							SAPluginCommand.NEW_FKEY.cmdId(),
							IndexSetDC.ICON_NEW_FKEY, Support
									.getString("CREA_TTIP_NEW_FOREIGN_KEY")),
					new SQLAnyToolBarButton(
							SAPluginCommand.NEW_UNIQUE.cmdId(),
							IndexSetDC.ICON_NEW_UNIQUE,
							Support.getString("CREA_TTIP_NEW_UNIQUE_CONSTRAINT")),
					null,
					new SQLAnyToolBarButton(
							SAPluginCommand.NEW_TABLECHECK.cmdId(),
							IndexSetDC.ICON_NEW_TABLECHECK,
							Support.getString("CREA_TTIP_NEW_TABLE_CHECK_CONSTRAINT")),
					new SQLAnyToolBarButton(
							SAPluginCommand.NEW_COLUMNCHECK.cmdId(),
							IndexSetDC.ICON_NEW_COLUMNCHECK, Support
									.getString("CREA_TTIP_NEW_COLUMN_CHECK_CONSTRAINT")) };
			break;

		case TABLE_REFERENCING_CONSTRAINTS:
			_creationToolBar = new SQLAnyToolBarButton[] {
					new SQLAnyToolBarButton(
							SAPluginCommand.NEW_TABLE.cmdId(),
							TableSetTC.ICON_NEW_TABLE, Support
									.getString("CREA_TTIP_NEW_TABLE")),
					new SQLAnyToolBarButton(
							SAPluginCommand.NEW_GBLTEMP.cmdId(),
							TableSetTC.ICON_NEW_GBLTEMPTABLE, Support
									.getString("CREA_TTIP_NEW_GLOBAL_TEMPORARY_TABLE")),
					new SQLAnyToolBarButton(
							SAPluginCommand.NEW_PROXY.cmdId(),
							TableSetTC.ICON_NEW_PROXYTABLE,
							Support.getString("CREA_TTIP_NEW_PROXY_TABLE"),
							_databaseTC.getDatabase().getServer()
									.isRemoteDataAccessSupported()) };
			break;

		case TABLE_INDEXES:
			_creationToolBar = new SQLAnyToolBarButton[] {
					new SQLAnyToolBarButton(
							SAPluginCommand.NEW_TABLE.cmdId(),
							TableSetTC.ICON_NEW_TABLE, Support
									.getString("CREA_TTIP_NEW_TABLE")),
					new SQLAnyToolBarButton(
							SAPluginCommand.NEW_GBLTEMP.cmdId(),
							TableSetTC.ICON_NEW_GBLTEMPTABLE, Support
									.getString("CREA_TTIP_NEW_GLOBAL_TEMPORARY_TABLE")),
					new SQLAnyToolBarButton(
							SAPluginCommand.NEW_PROXY.cmdId(),
							TableSetTC.ICON_NEW_PROXYTABLE,
							Support.getString("CREA_TTIP_NEW_PROXY_TABLE"),
							_databaseTC.getDatabase().getServer()
									.isRemoteDataAccessSupported()),
					null,
					new SQLAnyToolBarButton(SAPluginCommand.NEW_INDEX.cmdId(),
							IndexSetTC.ICON_NEW_INDEX,
							Support.getString("CREA_TTIP_NEW_INDEX")) };
			break;

		case MATVIEW_INDEXES:
			_creationToolBar = new SQLAnyToolBarButton[] {
					new SQLAnyToolBarButton(
							SAPluginCommand.NEW_VIEW.cmdId(),
							ViewSetTC.ICON_NEW_VIEW, Support
									.getString("CREA_TTIP_NEW_VIEW")),
					new SQLAnyToolBarButton(
							SAPluginCommand.NEW_MATVIEW.cmdId(),
							ViewSetTC.ICON_NEW_MATVIEW, Support
									.getString("CREA_TTIP_NEW_MATERIALIZED_VIEW")),
					null,
					new SQLAnyToolBarButton(SAPluginCommand.NEW_INDEX.cmdId(),
							IndexSetTC.ICON_NEW_INDEX,
							Support.getString("CREA_TTIP_NEW_INDEX")) };
			break;

		case DBSPACE_INDEXES:
			_creationToolBar = new SQLAnyToolBarButton[] {
					new SQLAnyToolBarButton(
							SAPluginCommand.NEW_DBSPACE.cmdId(),
							DbspaceSetTC.ICON_NEW_DBSPACE, Support
									.getString("CREA_TTIP_NEW_DBSPACE")),
					null,
					new SQLAnyToolBarButton(SAPluginCommand.NEW_INDEX.cmdId(),
							IndexSetTC.ICON_NEW_INDEX,
							Support.getString("CREA_TTIP_NEW_INDEX")) };
			break;

		// Unreachable with the current five types; it guards against an enum value added without a
		// toolbar.
		default:
			throw new AssertionError("Unexpected container type: "
					+ _containerType);
		}

		return _creationToolBar;
	}

	/**
	 * Decodes the id into the plugin command and returns whatever that command reports for the
	 * selected items.
	 */
	public boolean onCommandNotification(JFrame frame, int commandId,
			Enumeration items, int flags) {
		SAPluginCommand command = SAPluginCommand.decode(commandId);

		return command.reportInsufficientPrivileges(frame, items);
	}

	/**
	 * Dispatches on the decoded command. Commands not handled here go to the parent container.
	 */
	public void onCommand(JFrame frame, int commandId, Enumeration items,
			int flags) {
		switch (SAPluginCommand.decode(commandId)) {
		case TABLE_SET_PKEY:
			// The constraint wizards read _tableTC, which is set only in the table layouts that
			// offer these commands.
			PrimaryKeyWizard.showDialog(frame, _tableTC);
			break;

		case NEW_FKEY:
			ForeignKeyWizard.showDialog(frame, _tableTC);
			break;

		case NEW_UNIQUE:
			UniqueConstraintWizard.showDialog(frame, _tableTC);
			break;

		case NEW_TABLECHECK:
			// Both check-constraint commands open the same wizard. Only the constraint-type
			// argument differs between table and column checks.
			CheckConstraintWizard.showDialog(frame, _tableTC.getTable(),
					SACheckConstraint.ConstraintType.TABLE_CHECK);
			break;

		case NEW_COLUMNCHECK:
			CheckConstraintWizard.showDialog(frame, _tableTC.getTable(),
					SACheckConstraint.ConstraintType.COLUMN_CHECK);
			break;

		case NEW_INDEX:
			// Passes this container, so the wizard can see the layout and whichever context field
			// is set.
			IndexWizard.showDialog(frame, this);
			break;

		case NEW_TABLE:
			// The boolean is the only difference between the plain-table and
			// global-temporary-table commands.
			TableWizard.showDialog(frame, _tableTC.getTableSetTC(), false);
			break;

		case NEW_GBLTEMP:
			TableWizard.showDialog(frame, _tableTC.getTableSetTC(), true);
			break;

		case NEW_PROXY:
			ProxyTableWizard.showDialog(frame, _tableTC.getTableSetTC(),
					(byte) 1);
			break;

		// Uses _viewTC, which only the view constructor sets, matching where NEW_VIEW and
		// NEW_MATVIEW are offered.
		case NEW_VIEW:
			ViewWizard.showDialog(frame, _viewTC.getViewSetTC(), false);
			break;

		case NEW_MATVIEW:
			ViewWizard.showDialog(frame, _viewTC.getViewSetTC(), true);
			break;

		case NEW_DBSPACE:
			// Reaches the database through _indexSet, which every constructor sets, so this works
			// in the dbspace layout without a table or view.
			DbspaceWizard.showDialog(frame, _indexSet.getDatabase(),
					(byte) 1);
			break;

		default:
			// Any command not listed above, including ones from shared menus, is forwarded
			// unchanged to the parent.
			getParent().onCommand(frame, commandId, items, flags);
		}
	}

	/**
	 * Clears every context field before the base release. Afterwards the getters return null and
	 * objectSetChanged ignores events.
	 */
	public void releaseResources() {
		_containerType = null;
		_tableTC = null;
		_viewTC = null;
		_dbspaceTC = null;
		_databaseTC = null;
		_indexSet = null;
		_checkConstraintSet = null;

		super.releaseResources();
	}

	/**
	 * Dispatches on runtime type. The casts select the typed overloads below, so this method does
	 * not call itself.
	 */
	protected boolean _isMemberOfSet(Object object) {
		if (object instanceof SAIndex) {
			return _isMemberOfSet((SAIndex) object);
		}

		if (object instanceof SACheckConstraint) {
			return _isMemberOfSet((SACheckConstraint) object);
		}

		// An object that is neither an index nor a check constraint is treated as a broken
		// invariant. A null object fails earlier, on getClass().
		throw new AssertionError("Unexpected object type: "
				+ object.getClass().getName());
	}

	/**
	 * Decides index membership per layout by comparing ids taken from the index with ids from the
	 * container's context.
	 */
	protected boolean _isMemberOfSet(SAIndex index) {
		switch (_containerType) {
		case TABLE_CONSTRAINTS:
			// Keeps only constraint-backed indexes of this table; plain indexes on the same table
			// belong to TABLE_INDEXES instead.
			return index.isConstraint()
					&& index.getTableId() == _tableTC.getTable().getTableId();

		case TABLE_REFERENCING_CONSTRAINTS:
			// The category test runs first, so longValue() is reached only for foreign keys. With
			// table id 42, a foreign key on another table whose primary table is 42 is listed,
			// while a key on table 42 that references another table is not.
			return index.getCategory() == SAIndex.Category.FOREIGN
					&& index.getPrimaryTableId().longValue() == _tableTC
							.getTable().getTableId();

		case TABLE_INDEXES:
			// Lists every index on the table, including those that back constraints.
			return index.getTableId() == _tableTC.getTable().getTableId();

		case MATVIEW_INDEXES:
			// The index's table id is compared with the view id, so a view's indexes are found
			// through their table id.
			return index.getTableId() == _viewTC.getView().getViewId();

		case DBSPACE_INDEXES:
			Short dbspaceId;

			// An index with no dbspace id is left out. Otherwise the boxed id is unboxed and
			// compared, so an index with dbspace id 3 appears only in dbspace 3's list.
			return (dbspaceId = index.getDbspaceId()) != null
					&& dbspaceId.shortValue() == _dbspaceTC.getDbspace()
							.getDbspaceId();

		default:
			throw new AssertionError("Unexpected container type: "
					+ _containerType);
		}
	}

	/**
	 * Check constraints are only ever loaded, or listened for, in TABLE_CONSTRAINTS, so that is
	 * the only case handled.
	 */
	protected boolean _isMemberOfSet(SACheckConstraint cConstraint) {
		switch (_containerType) {
		case TABLE_CONSTRAINTS:
			// Matches by the owning table's id alone, so both table and column check constraints
			// on this table are listed.
			return cConstraint.getTableId() == _tableTC.getTable()
					.getTableId();

		// Reaching this means a check constraint reached a layout that never loads or listens for
		// them.
		default:
			throw new AssertionError("Unexpected container type: "
					+ _containerType);
		}
	}
}
