/*
 * Adjusts the inherited Helper: table names are always double-quoted, and spatial types render as
 * st_geometry with an optional srid.
 */
package welredex.ml.design.generate.data;

import welredex.ml.design.schema.DSpatialType;
import welredex.ml.design.schema.DTableName;

public class ULHelper extends Helper {

	ULHelper() {
		super();
	}

	String quoteIfNeeded(Object ref) {
		// Other references fall through to Helper's own quoting rule.
		if (ref instanceof DTableName) {
			return "\"" + ((DTableName) ref).getTableName() + "\"";
		} else {
			return super.quoteIfNeeded(ref);
		}
	}

	String getSpatialType(DSpatialType type) {
		//CREATE TABLE T
		//( 
		//C ST_GEOMETRY,
		//C2 ST_GEOMETRY(SRID=4326) 
		//)

		Integer i = type.getSRID();
		// SRID 4326 gives "st_geometry(srid=4326)"; a null SRID gives plain "st_geometry".
		return "st_geometry" + (i == null? "" : "(srid=" + i + ')');
	}
}
