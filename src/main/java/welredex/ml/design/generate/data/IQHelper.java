package welredex.ml.design.generate.data;

import welredex.ml.design.schema.DTable;

/**
 * SQL generation helper for IQ.
 */
public class IQHelper extends Helper {
	
	// Create an ASA helper so we don't have to repeat the ASA processing code
	private final AsaHelper asaHelper = new AsaHelper();

    //---------------------------------------------------------
    // Implementation of abstract methods
    //---------------------------------------------------------

	/* package */IQHelper() {}

	/**
	 * IQ trigger definitions are produced by the ASA helper held in the field above, so the two
	 * stay identical.
	 */
	@Override
	DataCommon.TriggerDefinition makeTriggerDefinition(String triggerName,
			short triggerType, short whenClause, DTable dTable, int orderValue,
			String whereClause, boolean removeIfUpdate) {
		// Same as the ASA code
		return asaHelper.makeTriggerDefinition(triggerName, triggerType, whenClause, dTable, orderValue, whereClause, removeIfUpdate);
	}
	
}
