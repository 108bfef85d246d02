/*
 * Renders statement fragments for a dialect that uses @-prefixed variables, DECLARE and SET,
 * @@rowcount and IF ... BEGIN/END blocks, and folds a table's existing triggers into the generated
 * trigger definitions. The block helpers emit INDENT and OUTDENT escape characters for layout. The
 * INDENT from beginIf is undone by the OUTDENT from endIf, and beginElse outdents and then indents
 * again, so the pairing holds across an ELSE.
 */
package welredex.ml.design.generate.data;

import welredex.ml.design.generate.formatter.SQLWriterEscapes;
import welredex.ml.design.jdbc.JDBCUnknownTypeException;
import welredex.ml.design.mapping.ColumnMapping;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DTable;
import welredex.ml.design.schema.DTrigger;

public class AseHelper extends Helper {

	AseHelper() {}
	
	void mergeTriggers(DTable table, TableMappingWrapper tmw) {
		
		DTrigger[] triggers = table.getTriggers();
		if (triggers == null) {
			
			return;
		}
		
		for (DTrigger trigger : triggers) {
			
			// one definition per event bit set on the existing trigger
			for (short i = 1; i <= 8; i <<= 1) {
				
				// Event values 1, 2, 4 and 8 are tested in turn; a trigger with events 5 yields
				// two definitions, for bits 1 and 4, each receiving a header line and the whole
				// body.
				if ((i & trigger.getEvents()) != 0) {
					
					TriggerDefinition ltd = makeTriggerDefinition(trigger, table, i);         
					TriggerDefinition ub = tmw.putTrigger(ltd);
					ub.addAction(new StringBuilder().append("-- From existing trigger ").append(trigger.getName()).append('\n').toString());
					ub.addAction(new StringBuilder().append(trigger.getBody()).append('\n').toString());
				}
			}
		}
	}

	String declareInputParameter(String type, String cname) {

		return new StringBuilder().append(type).append(" ").append(cname).toString();
	}

	String declareVariable(ColumnMapping cm, DTable table, String prefix) throws JDBCUnknownTypeException {
		
		String cname = adaptPrefix(prefix, false);
		DColumn ct = getDColumn(cm, table, true);
		ct = createNonIdentityColumn(ct);
		// E.g. prefix n_ and remote column id give DECLARE @n_id followed by the type of the
		// column as returned by createNonIdentityColumn; spaces in the remote name are replaced
		// through replaceSpaces.
		return new StringBuilder().append("DECLARE ").append(cname).append(replaceSpaces(cm.getRemoteColumn().getName())).append(" ").append(getType(ct)).toString();
	}

	public String setVariable(String cname, String var) {
		
		return new StringBuilder().append("SET ").append(cname).append(" = ").append(var).toString();
	}

	public String adaptPrefix(String prefix, boolean local) {
		
		return new StringBuilder().append("@").append(prefix).toString();
	}

	public String ifNoRowsUpdated() {
		
		return "IF @@rowcount = 0 BEGIN";
	}

	public String beginElse() {
		
		char indent = SQLWriterEscapes.getInstance().INDENT;
		char outdent = SQLWriterEscapes.getInstance().OUTDENT;
		return new StringBuilder().append(outdent).append("END ELSE BEGIN").append(indent).toString();
	}

	public String beginIf(String condition) {

		char indent = SQLWriterEscapes.getInstance().INDENT;
		return new StringBuilder().append("IF ").append(condition).append(" BEGIN").append(indent).toString();
	}

	public String endIf() {

		char outdent = SQLWriterEscapes.getInstance().OUTDENT;
		return new StringBuilder().append(outdent).append("END").toString();
	}
}
