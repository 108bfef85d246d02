/*
 * Shell-script helper for sh output. It wraps text in double quotes, names File arguments by their
 * path, and backslash-escapes parentheses and semicolons.
 */
package welredex.ml.design.generate.data;

import java.io.File;
import java.util.regex.Matcher;

public class SHHelper extends Helper {

    //---------------------------------------------------------
    // Fields
    //---------------------------------------------------------

	/* package */ static final SHHelper INSTANCE = new SHHelper();

    //---------------------------------------------------------
    // Initialization
    //---------------------------------------------------------

	/* package */SHHelper() {}

    //---------------------------------------------------------
    // Methods
    //---------------------------------------------------------

	@Override String quoteIfSh( Object object ) {
		// The text goes between double quotes as it stands, so my dir becomes "my dir". A null
		// object throws NullPointerException at toString.
		final String name = object.toString();
		StringBuilder builder = new StringBuilder( name.length() + 2 );

		builder.append( '"' );
		builder.append( name );
		builder.append( '"' );

		return builder.toString();
	}

	@Override String getName( Object object ) {
		if ( object instanceof File ) { return object.toString(); }
		else { return super.getName( object ); }
	}

	@Override
	public String escapeShellChars(Object param) {
		// Puts a backslash before each such character, so a(b); becomes a\(b\)\;. quoteReplacement
		// is needed because a bare backslash in a replaceAll replacement is read as an escape.
		return param.toString().replaceAll( "\\(", Matcher.quoteReplacement( "\\(" ) ).replaceAll( "\\)", Matcher.quoteReplacement( "\\)" ) ).replaceAll( ";", Matcher.quoteReplacement( "\\;" ) );
	}
}
