/*
 * Collects localized status messages into one newline-separated string. Each addStatus looks up a
 * resource string by key, formats it with the arguments through ResourceSupport and appends it.
 * toString returns everything gathered so far.
 */
package welredex.ml.design.generate.data;

import welredex.ml.design.lang.ResourceSupport;

public class MessageBuilder {
    /** String buffer. */
    StringBuilder _buffer = new StringBuilder();

    //---------------------------------------------------------
    // Initialization
    //---------------------------------------------------------

    // Private constructor.
	private MessageBuilder() {
    }

    /**
     *  Gets the instance for the given key and argument.
     */
	public static MessageBuilder getInstance( String key, Object... argument )
    {
        // The varargs value arrives as an Object[], so Java picks the array overload of addStatus,
        // the more specific match.
        MessageBuilder builder = getInstance();
        builder.addStatus( key, argument );
        return builder;
    }

    /**
     *  Gets the instance.
     */
	public static MessageBuilder getInstance() {
        // Each call creates a new builder with its own empty buffer; nothing is shared between
        // builders.
        return new MessageBuilder();
    }

    /** Adds a status message. */
	public void addStatus( String key, Object argument ) {
        String message = ResourceSupport.getString( key );
        message = ResourceSupport.format( message, argument );
        // A newline goes only between messages, so adding A then B gives "A\nB" with no leading or
        // trailing newline.
        if ( _buffer.length() > 0 )
            _buffer.append( "\n" );
        _buffer.append( message );
    }

    /** Adds a status message. */
	public void addStatus( String key, Object[] arguments ) {
        String message = ResourceSupport.getString( key );
        message = ResourceSupport.format( message, arguments );
        if ( _buffer.length() > 0 )
            _buffer.append( "\n" );
        _buffer.append( message );
    }

    /**
     * Returns the collected messages.
     */
	@Override
	public String toString() {
        return _buffer.toString();
    }
}
