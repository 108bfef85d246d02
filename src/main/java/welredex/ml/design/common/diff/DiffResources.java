package welredex.ml.design.common.diff;

import welredex.ml.design.lang.ResourceSupport;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps diff types and operation types to resource names.  Allows for access to these resource
 * strings and formatting of the resource strings with diff-specific information.
 */
public class DiffResources {

	/**
	 * This maps type ID to op type to resource name; DiffTypeId implementations need proper equals
	 * and hashCode to work as keys.
	 */
	private final Map<DiffTypeId, Map<DiffOpType, String>> _resources = new HashMap<DiffTypeId, Map<DiffOpType, String>>();

	public void putResourceName(final DiffTypeId type, final DiffOpType opType, final String resourceName) {
		if (type == null) {
			throw new NullPointerException("null diff type ID");
		}
		if (opType == null) {
			throw new NullPointerException("null operation type");
		}
		if (resourceName == null) {
			throw new NullPointerException("null resource name");
		}
		if (!_resources.containsKey(type)) {
			_resources.put(type, new HashMap<DiffOpType, String>());
		}
		// Registering the same type and op again replaces the earlier resource name.
		_resources.get(type).put(opType, resourceName);
	}

	public String getResourceName(final DiffTypeId type, final DiffOpType opType) {
		final Map<DiffOpType, String> callback = _resources.get(type);
		// Null means nothing is registered for either the type or the op.
		return callback == null ? null : callback.get(opType);
	}

	public String getResourceString(final DiffTypeId type, final DiffOpType opType) {
		final String rn = getResourceName(type, opType);
		// What ResourceSupport returns for a name it cannot find is decided there, not here.
		return rn == null ? null : ResourceSupport.getString(rn);
	}

	public String format(final DiffTypeId type, final DiffOpType opType, Object... args) {
		final String res = getResourceString(type, opType);
		if (res != null) {
			// Missing resources fall back to a plain string such as "T ADDITION: [k]", so
			// formatting never returns null.
			return ResourceSupport.format(res, args);
		}
		// fall back to a human readable string
		return String.format("%s %s: %s", type, opType, Arrays.toString(args));
	}

}
