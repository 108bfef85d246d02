/*
 * A SEVERE-level Message whose pre-commented text accumulates, one message per line, in the
 * context string SCRIPTGEN_ERROR_MSG, which must already exist.
 */
package welredex.ml.design.generate.velocity.directives;

import java.util.logging.Level;

import org.apache.velocity.context.InternalContextAdapter;

public class Error extends Message
{
    public Error()
    {
        super( Level.SEVERE, "ERROR" );
    }

    @Override
    protected void usePreCommented(InternalContextAdapter context, String message) {
        // Collect the error messages in the context, one per line.
        StringBuilder buffer = new StringBuilder(context.get("SCRIPTGEN_ERROR_MSG").toString());
        // The newline goes only between messages: starting from "", "a" gives "a", and then "b"
        // gives "a\nb".
        if ( buffer.length() > 0 ) {
          buffer.append( "\n" );
        }
        buffer.append( message );
        context.put("SCRIPTGEN_ERROR_MSG", buffer.toString());

    }
}
