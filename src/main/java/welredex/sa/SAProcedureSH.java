/*
 * Holds one read-only procedure search hit: load(SAQuery) reads procedure name, owner, a hit-type
 * code, the procedure/function flags, a parameter name and SQL text from columns 1 to 7. It then
 * turns the code into a HitType through HIT_TYPE_MAP and derives the procedure type. The icon,
 * display name and display type come from that HitType constant, whose per-constant overrides
 * choose procedure-type or parameter details. Create, modify, revert, delete, duplicate and
 * single-object load all throw UnsupportedOperationException, so within this class the data is set
 * only by load(SAQuery).
 */
package welredex.sa;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

public class SAProcedureSH extends SAObject<SAProcedureSH> {

	public enum HitType {

		/**
		 * PROCEDURE passes null image and name because it overrides both the icon and the
		 * localized name to use the hit's procedure type instead.
		 */
		PROCEDURE((byte) 1, null, null) {
			protected Icon _getIcon(SAProcedureSH hit, boolean large) {
				return SAUtils.getIcon(hit._procedureType._imageName, large);
			}

			protected String _getLocalizedName(SAProcedureSH hit) {
				return hit._procedureType._localizedName;
			}
		},
		/**
		 * PARAMETER shows the parameter name instead of the procedure display name, while SQL
		 * keeps every default.
		 */
		PARAMETER((byte) 2, "procparm", SAUtils.getLocalizedString("PROCPARM_TYPE_PROCPARM")) {
			protected String _getDisplayName(SAProcedureSH hit) {
				return hit._parameterName;
			}
		},
		SQL((byte) 3, "new", SAUtils.getLocalizedString("SQLSTMT_TYPE_SQLSTMT"));

		protected byte _hitType;
		protected String _imageName;
		protected String _localizedName;

		/**
		 * A code with no constant, such as 4, maps to null.
		 */
		protected static HitType _decode(byte hitType) {
			return HIT_TYPE_MAP.get(hitType);
		}

		private HitType(byte hitType, String imageName, String localizedName) {
			_hitType = hitType;
			_imageName = imageName;
			_localizedName = localizedName;
		}

		protected Icon _getIcon(SAProcedureSH hit, boolean large) {
			return SAUtils.getIcon(_imageName, large);
		}

		protected String _getDisplayName(SAProcedureSH hit) {
			return SAProcedure.getDisplayName(hit.getProcedureName(), hit.getProcedureOwner());
		}

		protected String _getLocalizedName(SAProcedureSH hit) {
			return _localizedName;
		}
	}

	/**
	 * Filled once by the static block below, keyed by each constant's byte code, so _decode
	 * matches codes by value through autoboxed Byte keys.
	 */
	protected static final Map<Byte, HitType> HIT_TYPE_MAP = new HashMap<>();

	static {
		for (HitType hitType : HitType.values()) {
			HIT_TYPE_MAP.put(hitType._hitType, hitType);
		}
	}

	protected String _procedureName;
	protected String _procedureOwner;
	protected HitType _hitType;
	protected SAProcedure.ProcedureType _procedureType;
	protected String _parameterName;
	protected String _sql;

	public SAProcedureSH(SADatabase db) {
		super(db);
	}

	/**
	 * A repeated call returns early; fields are cleared before the superclass teardown runs.
	 */
	public void destroy() {

		if (_isDestroyed) {
			return;
		}

		_procedureName = null;
		_procedureOwner = null;
		_hitType = null;
		_procedureType = null;
		_parameterName = null;
		_sql = null;

		super.destroy();
	}

	public String getProcedureName() {
		return _procedureName;
	}

	public String getProcedureOwner() {
		return _procedureOwner;
	}

	public HitType getHitType() {
		return _hitType;
	}

	public SAProcedure.ProcedureType getProcedureType() {
		return _procedureType;
	}

	public String getParameterName() {
		return _parameterName;
	}

	public String getSQL() {
		return _sql;
	}

	public void load(boolean blocking) throws SAException {
		throw new UnsupportedOperationException("Can't load an individual procedure search hit (use SAProcedureSHSet.getObjects() to load them all instead)");
	}

	/**
	 * Column positions must match the search query's select list, and the SQL column is read
	 * through a reader.
	 */
	public void load(SAQuery query) throws SAException {

		_procedureName = query.getString(1);
		_procedureOwner = query.getString(2);
		byte hitTypeCode = query.getByte(3);
		boolean is_procedure = query.isYes(4);
		Long funcType = query.getLongObject(5);
		_parameterName = query.getString(6);
		_sql = query.getStringViaReader(7);

		_hitType = HitType._decode(hitTypeCode);
		_procedureType = SAProcedure.ProcedureType._decode(is_procedure, funcType);

		_isLoaded = true;
	}

	/**
	 * Only the flag is reset; the loaded field values stay in place.
	 */
	public void unload() throws SAException {
		_isLoaded = false;
	}

	public void create() throws SAException {
		throw new UnsupportedOperationException("Can't create a procedure search hit");
	}

	public boolean modify() throws SAException {
		throw new UnsupportedOperationException("Can't modify a procedure search hit");
	}

	public void revert() {
		throw new UnsupportedOperationException("Can't modify a procedure search hit");
	}

	public void delete() throws SAException {
		throw new UnsupportedOperationException("Can't delete a procedure search hit");
	}

	public SAProcedureSH duplicate() throws SAException {
		throw new UnsupportedOperationException("Can't duplicate a procedure search hit");
	}

	/**
	 * Needs a prior load, because _hitType is null until load(SAQuery) sets it.
	 */
	public Icon getIcon(boolean large) {
		return _hitType._getIcon(this, large);
	}

	public String getDisplayName() {
		return _hitType._getDisplayName(this);
	}

	public String getDisplayType() {
		return _hitType._getLocalizedName(this);
	}

	public String getScript() throws SAException {
		return null;
	}

	public Object getKey() {
		return null;
	}

	public String getKeyString() {
		return null;
	}
}
