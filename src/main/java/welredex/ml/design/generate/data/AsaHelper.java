/*
 * Supplies one dialect's SQL pieces: its own trigger definition type, spatial download and upload
 * expressions, spatial type names with an optional SRID, and null-aware column comparison. The
 * trigger definition keeps action text sorted by order value. Each action from
 * setCommentNameColumnsAddAction goes into the slot for the incoming definition's order, and the
 * slot table grows as needed.
 */
package welredex.ml.design.generate.data;

import welredex.ml.design.mapping.ColumnMapping;
import welredex.ml.design.schema.DSpatialType;
import welredex.ml.design.schema.DTable;

public class AsaHelper extends Helper {

	AsaHelper() {}

	/**
	 * Returns the ordered subclass, so actions merged through it are sorted by order.
	 */
	TriggerDefinition makeTriggerDefinition(final String name, final short events, final short time, final DTable table, final int order, final String comment, boolean print) {
		return new AsaTriggerDefinition(name, events, time, table, order, comment, print);		
	}
	
	/**
	 * Trigger definition that keeps the actions grouped by order; _orderOffs holds
	 * the end offset in _actions of each order slot, starting at _order.
	 */
	static class AsaTriggerDefinition extends TriggerDefinition {
		
		protected int[] _orderOffs;
		
		public AsaTriggerDefinition(String name, short events, short time, DTable table, int order, String comment, boolean print) {
			
			super(name, events, time, table, order, comment, print);
			_orderOffs = new int[1];
			_orderOffs[0] = 0;
		}
		
		public void addAction(String action) {
			
			_actions.append(action);
			_orderOffs[_orderOffs.length - 1] += action.length();
		}
		
		public void setActions(String actions) {
			
			_actions = new StringBuilder(actions);		
			_orderOffs = new int[1];
			_orderOffs[0] = actions.length();
		}
		
		public void setCommentNameColumnsAddAction(TriggerDefinition td, String action) {
			
			setCommentNameColumns(td);

			int offs = 0;
			// maxi is the highest order that has a slot; _order 5 with three offsets covers orders
			// 5 to 7.
			int maxi = _order + _orderOffs.length - 1;
			
			if (td._order < _order) {
			
				// Prepended slots start at zero and offs stays 0, so the action goes first. E.g.
				// _order 5, offsets [10], incoming order 3, action length L: offsets become
				// [0,0,10], then [L,L,10+L].
				int by = _order - td._order;
				_order -= by;
				
				int[] offs2 = _orderOffs;
				_orderOffs = new int[by + offs2.length];
				System.arraycopy(offs2, 0, _orderOffs, by, offs2.length);
			}
			else if (td._order > maxi) {
				
				// Added higher slots all end at the current text length, so they are empty and the
				// action is appended: offsets [10] with incoming order 7 become [10,10,10], then
				// [10,10,10+L].
				int nmaxi = td._order - _order + 1;
				int[] offs2 = _orderOffs;
				int actl = _actions.length();
				_orderOffs = new int[nmaxi];
				System.arraycopy(offs2, 0, _orderOffs, 0, offs2.length);
				
				offs = nmaxi - 1;
				for (int i = offs2.length; i < _orderOffs.length; i++) {
					
					_orderOffs[i] = actl;  
				}
			}
			else offs = td._order - _order;
			
			// Inserting at the slot's end offset keeps earlier actions of the same order ahead of
			// this one.
			_actions.insert(_orderOffs[offs], action);
			
			for (int offs2 = offs; offs2 < _orderOffs.length; offs2++) {
				
				_orderOffs[offs2] += action.length();
			}
		}
	}
	
	SQLKeywordPair makeDownloadSpatialPhrase(String alias, String col) {

		String firstValue = new StringBuilder().append(alias).append(col).append(".ST_AsBinary(), ").toString();
		String secondValue = new StringBuilder().append(alias).append(col).append(".ST_Srid()").toString();
		return new SQLKeywordPair(firstValue, secondValue);
	}

	String getSpatialValue(ColumnMapping mapping, boolean local) {

		return new StringBuilder().append("ST_Geometry::ST_GeomFromBinary( ").append(makeMLSpatialColumn(mapping, true, local)).append(", ").append(makeMLSpatialColumn(mapping, false, local)).append(" )").toString();
	}

	String getSpatialType(DSpatialType type) {

		Integer srid = type.getSRID();
		// Type ST_Point with SRID 4326 gives ST_Point(srid=4326); a null SRID gives just the type
		// name.
		String sridSuffix = srid == null ? "" : new StringBuilder().append("(srid=").append(srid).append(")").toString();
		return new StringBuilder().append(type.getTypeName()).append(sridSuffix).toString();
	}
	
	public String compareColumns(DTable table, ColumnMapping cm, String newName, String oldName, boolean invert) {

		if (invert) {
			
			return new StringBuilder().append(newName).append(" is distinct from ").append(oldName).toString();
		}
		return new StringBuilder().append(newName).append(" is not distinct from ").append(oldName).toString();	
	}
}
