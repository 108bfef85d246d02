/*
 * Shell-script helper that HelperWrapper selects for the kind "MSDOS". Quoting is left exactly as
 * Helper does it, while File arguments are named by their path text.
 */
package welredex.ml.design.generate.data;

import java.io.File;

public class MSDOSHelper extends Helper {

    //---------------------------------------------------------
    // Fields
    //---------------------------------------------------------

	/* package */ static final MSDOSHelper INSTANCE = new MSDOSHelper();

    //---------------------------------------------------------
    // Initialization
    //---------------------------------------------------------

	/* package */MSDOSHelper() {}
	
    //---------------------------------------------------------
    // Method overrides
    //---------------------------------------------------------

	@Override String quoteIfNeeded( Object object ) {
		return super.quoteIfNeeded( object );
	}

	@Override String getName( Object object ) {
		// A File is named by its path string via toString; any other object falls back to Helper's
		// naming.
		if ( object instanceof File ) { return object.toString(); }
		else { return super.getName( object ); }
	}

}
