/*
 * Defines TriggerDefinition, the mutable record of one trigger to be generated: an event bitmask,
 * a time index, the table, an order value, a name, comment, column list, print flag and the
 * accumulated action SQL. equals and hashCode rest only on events, time and a name match of the
 * table. Two definitions for the same table, event and time therefore count as one, and
 * setCommentNameColumnsAddAction can merge one into the other.
 */
package welredex.ml.design.generate.data;

import welredex.ml.design.jdbc.TriggerMetaData;
import welredex.ml.design.schema.DColumnName;
import welredex.ml.design.schema.DTable;

import java.util.Collection;

public abstract class DataCommon implements PackageLogger {

	public static class TriggerDefinition {
		
		public final short _events;
		protected String _name;
		public final short _time;
		public final DTable _table;
		public boolean _print;
		protected StringBuilder _actions;
		protected int _order;
		protected String _comment;
		protected Collection<DColumnName> _columns;
		
		public TriggerDefinition(final String name, final short events, final short time, final DTable table, final int order, final String comment, boolean print) {

			_events = events;
			_name = name;
			_time = time;
			_table = table;
			_order = order;
			_comment = comment;
			_columns = null;
			_print = print;
			_actions = new StringBuilder();
		}

		public boolean equals(Object o) {
			
			if (o == null) {
				
				return false;
			}
			
			if (o == this) {
				
				return true;
			}
			
			if (!(o instanceof TriggerDefinition)) {
				
				return false;
			}
			
			TriggerDefinition further = (TriggerDefinition)o;
			// Name, order, comment and actions are ignored, so definitions differing only in those
			// are equal.
			return further._events == _events && further._time == _time && further._table.matchesName(_table, false);	
		}
		
		public void addAction(String action) {
			
			_actions.append(action); 	
		}
		
		public String getActions() {
			
			return _actions.toString(); 	
		}
		
		public String getEvents(String separator) {	
			
			return TriggerMetaData.eventString(_events, separator);
		}
		
		public Collection<DColumnName> getColumns() {
			
			return _columns;
		}
		public String getComment() {
			
			return _comment;
		}
		public String getName() {
			
			return _name;
		}
		public int getOrder() {
			
			return _order;
		}
		public boolean getPrint() {
			
			return _print;
		}
		public DTable getTable() {
			
			return _table;
		}
		public String getTime() {
			
			// _time indexes TRIGTIMES directly; an out-of-range value throws
			// ArrayIndexOutOfBoundsException.
			return TriggerMetaData.TRIGTIMES[_time];		
		}

		public int hashCode() {
			
			// Shift binds tighter than XOR: events 2 and time 1 give 2 ^ 16 = 18. The table is
			// left out, which still keeps equal objects hashing alike.
			return _events ^ _time << 4;
		}
		public void setActions(String actions) {
			
			_actions = new StringBuilder(actions);		
		}
		public void setColumns(Collection<DColumnName> columns) {
			
			_columns = columns;
		}
		
		public void setCommentNameColumns(TriggerDefinition td) {
			
			// Columns are taken only when non-null and the comment only when non-empty, and td's
			// collection is shared by reference; name and print are always overwritten. td's
			// comment must be non-null.
			if (td._columns != null) {
				
				_columns = td._columns;
			}
			
			if (td._comment.length() > 0) {
			
				_comment = td._comment; 
			}
			
			_name = td._name;
			_print = td._print;
		}
		
		public void setCommentNameColumnsAddAction(TriggerDefinition td, String action) {
			
			setCommentNameColumns(td);
			addAction(action);
		}
		public void setComment(String comment) {
			
			_comment = comment;
		}
		public void setName(String name) {
			
			_name = name;
		}
		public void setPrint(boolean print) {
			
			_print = print;
		}
		
		public void unsetColumns() {
			
			_columns = null;
		}
	}
}
