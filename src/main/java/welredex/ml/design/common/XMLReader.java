package welredex.ml.design.common;

import java.io.Reader;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * A wrapper around an XMLStreamReader that handles common reading operations.
 */
public class XMLReader {

    ///////////////
    // Variables //
    ///////////////
    
    /** A default XML input factory. */
    private static final XMLInputFactory DEFAULT_FACTORY;
    static {
    	// The factory is created with the class loader swapped so the StAX lookup resolves an
    	// implementation visible to this class; the finally block always restores the caller's
    	// loader, even if creation or setProperty throws.
    	ClassLoader saved = CLUtils.swap();
    	try {
    		DEFAULT_FACTORY = XMLInputFactory.newInstance();
    		// do not resolve external entities
    		DEFAULT_FACTORY.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
    	} finally {
    		// Restoring must happen before the static initializer ends, otherwise the thread keeps
    		// the swapped loader.
    		CLUtils.swap(saved);
    	}
    }

    /** The underlying XML reader. */
    private XMLStreamReader _reader;

    ///////////////////
    // Construction  //
    ///////////////////

    /**
     * Creates an XMLReader instance around the given reader 
     * with a new XMLInputFactory.
     * 
     * @param reader             the reader providing the XML
     * @throws XMLStreamException if the underlying reader cannot be created
     */
    public XMLReader(Reader reader) throws XMLStreamException {
    	this(reader, null);
    }

    /**
     * Creates an XMLReader instance around the given reader.
     * 
     * @param reader             the reader providing the XML
     * @param input              the XMLInputFactory to use, or null to use a new instance
     * @throws XMLStreamException if the underlying reader cannot be created
     */
    public XMLReader(Reader reader, XMLInputFactory input) throws XMLStreamException  {
    	// Both factory lookup and reader creation run under the swapped loader, because
    	// createXMLStreamReader can itself load implementation classes.
    	ClassLoader saved = CLUtils.swap();
    	try {
    		if (input == null) {
    			// A fresh factory is built per call rather than reusing DEFAULT_FACTORY; a
    			// caller-supplied factory is used as given and is not reconfigured here.
    			input = XMLInputFactory.newInstance();
    			// do not resolve external entities
    			input.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
    		}
    		// Parsing is lazy, so a malformed document usually fails later in next() rather than
    		// here.
    		_reader = input.createXMLStreamReader(reader);
    	} finally {
    		CLUtils.swap(saved);
    	}
    }

    /**
     * Creates an XMLReader instance around the given XML stream reader.
     * 
     * @param reader             the reader providing the XML
     */
	public XMLReader(XMLStreamReader reader) {
		// The stream reader is wrapped as is; its current position and configuration are not
		// changed.
		_reader = reader;
	}

    ///////////////
    // Functions //
    ///////////////

    /**
     * Closes the stream reader underlying this XMLReader.
     * 
     * @throws XMLStreamException if an error happens
     */
    public void close() throws XMLStreamException {
        _reader.close();
    }

    /**
     * Closes the stream underlying this XMLReader without any exception.
     */
    public void closeNoThrow() {
        // Any XMLStreamException from close is swallowed, so this suits finally blocks where a
        // second exception would hide the first.
        try {
            close();
        }
        catch (XMLStreamException e) {
            // ignore
        }
    }

    /**
     * Returns the underlying XMLStreamReader.
     * 
     * @return the underlying XMLStreamReader
     */
    public XMLStreamReader getXMLStreamReader() {
        return _reader;
    }

    /**
     * Convenience for <code>XMLsStreamReader.getAttributeValue</code> that 
     * allows specifying a default. Note that no namespace information needs 
     * to be supplied, so do not use this function if namespace information is 
     * needed.
     * 
     * @param localName          the local name of the desired attribute
     * @param defaultValue       value to return if the attribute is not present
     * @return the attribute value for a specified attribute, the default value if attribute is not present
     * @throws XMLStreamException if an error happens
     */
    public String getAttr(String localName, String defaultValue) throws XMLStreamException {
        // A null namespace URI means the namespace is not checked, so same-named attributes in
        // different namespaces are not told apart.
        String value = _reader.getAttributeValue(null, localName);
        if (value == null) {
            return defaultValue;
        }
        else {
            return value;
        }
    }

    /**
     * Convenience for <code>XMLsStreamReader.getAttributeValue</code> that understands 
     * some common boolean representations. Note that no namespace information needs 
     * to be supplied, so do not use this function if namespace information is needed.
     * 
     * @param localName          the local name of the desired attribute
     * @param defaultValue       value to return if the attribute is not present or conversion fails
     * @return the attribute value for a specified attribute, the default value if attribute is not present
     * @throws XMLStreamException if an error happens
     */
    public boolean getAttrBoolean(String localName, boolean defaultValue) throws XMLStreamException {
        final String raw =_reader.getAttributeValue(null, localName);
        if (raw == null) {
            return defaultValue;
        }
        // "1" and "0" are matched exactly; any other value, including surrounding whitespace or an
        // empty string, falls through to the word checks and then to the default.
        if (raw.equals("1")) {
        	return true;
        }
        if (raw.equals("0")) {
        	return false;
        }
        // Only true/yes/false/no are case-insensitive, so "TRUE" and "No" are accepted; "y", "on"
        // or "t" return the default.
        final String lower = raw.toLowerCase();
        if (lower.equals("true") || lower.equals("yes")) {
        	return true;
        }
        if (lower.equals("false") || lower.equals("no")) {
        	return false;
        }
        return defaultValue;
    }

    /**
     * Convenience for <code>XMLsStreamReader.getAttributeValue</code> that 
     * allows specifying a default. Note that no namespace information needs 
     * to be supplied, so do not use this function if namespace information 
     * is needed.
     * 
     * @param localName          the local name of the desired attribute
     * @param defaultValue       value to return if the attribute does not exist
     * @return the attribute value for a specified attribute, decoded as an integer,
     *         the default if the attribute is not an integer
     * @throws XMLStreamException if an error happens
     */
    public int getAttrInt(String localName, int defaultValue) throws XMLStreamException {
        String raw = _reader.getAttributeValue(null, localName);
        if (raw == null) {
            return defaultValue;
        }
        try {
            // Integer.parseInt rejects whitespace, decimals and values beyond int range, and each
            // of these returns the default instead of throwing; "+5" and "-5" parse.
            int val = Integer.parseInt(raw);
            return val;
        }
        catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Returns the default XMLInputFactory.
     * 
     * @return the default XMLInputFactory
     */
    public static XMLInputFactory getDefaultXMLInputFactory() {
        return DEFAULT_FACTORY;
    }

    /**
     * Convenience for <code>XMLsStreamReader.getEventType</code>.
     * 
     * @return the current event type
     * @throws XMLStreamException if an error happens
     */
    public int getEventType() throws XMLStreamException {
        return _reader.getEventType();
    }

    /**
     * Convenience for <code>XMLsStreamReader.getLocalName</code>.
     * 
     * @return the local name of the current tag
     * @throws XMLStreamException if an error happens
     */
    public String getLocalName() throws XMLStreamException {
        return _reader.getLocalName();
    }

    /**
     * Convenience for <code>XMLsStreamReader.isEndElement</code>.
     * 
     * @return true if current event is an end element
     * @throws XMLStreamException if an error happens
     */
    public boolean isEndElement() throws XMLStreamException {
        return _reader.isEndElement();
    }

    /**
     * Convenience for <code>XMLsStreamReader.isStartElement</code>.
     * 
     * @return true if current event is a start element
     * @throws XMLStreamException if an error happens
     */
    public boolean isStartElement() throws XMLStreamException {
        return _reader.isStartElement();
    }

    /**
     * Convenience for <code>XMLsStreamReader.next</code>.
     * 
     * @return the integer code of the next event
     * @throws XMLStreamException note that this is exposed
     */
    public int next() throws XMLStreamException {
        return _reader.next();
    }

    /**
     * Skips any white space (isWhiteSpace() returns true), COMMENT, PROCESSING_INSTRUCTION,
     * CHARACTERS or SPACE until a START_ELEMENT or END_ELEMENT is reached. If other than 
     * white space characters occur before a start or end element, an exception will be thrown.
     * 
     * @return the integer code for a START_ELEMENT or END_ELEMENT event
     * @throws XMLStreamException note that this is exposed
     */
    public int nextTag() throws XMLStreamException {
        // This always advances at least once, so it never returns the event the reader is
        // currently on.
        int eventType = _reader.next();
        // Whitespace CHARACTERS and CDATA are skipped, but any text containing non-whitespace ends
        // the loop and triggers the exception below.
        while((eventType == XMLStreamConstants.CHARACTERS && _reader.isWhiteSpace()) // skip whitespace
                || (eventType == XMLStreamConstants.CDATA && _reader.isWhiteSpace()) // skip whitespace
                || eventType == XMLStreamConstants.SPACE
                || eventType == XMLStreamConstants.PROCESSING_INSTRUCTION
                || eventType == XMLStreamConstants.COMMENT) {
                eventType = _reader.next();
        }
        if (eventType != XMLStreamConstants.START_ELEMENT && eventType != XMLStreamConstants.END_ELEMENT) {
            // END_DOCUMENT and non-blank text both end up here, and the reader has already moved
            // past the event that caused the failure.
            throw new XMLStreamException("Expected START_ELEMENT or END_ELEMENT", _reader.getLocation());
        }
        return eventType;
    }

    /**
     * Consumes all the text for elements contained within the current element until the 
     * end of the current element was reached. If <code>name</code> is non-null, ensures the end element 
     * is named like <code>name</code>.
     * <p>This mimics the behavior of XMLStreamReader.getElementText except that it can handle elements as
     * well as characters.
     *
     * @param name		The name to require as the current event.
     * @return			Any text found between the current event and the corresponding END_ELEMENT.
     * @throws XMLStreamException on XML errors
     */
    public String readAllElementCharacters(String name) throws XMLStreamException {
		// Text from nested elements is included, with one space appended after each chunk; for
		// example "a" and "b" in child elements give "a b" once the result is trimmed.
		StringBuilder text = new StringBuilder();
    	// The loop stops at the first END_ELEMENT of any depth, so when children are present it
    	// stops at the first child's end tag, not at the end of the current element.
    	while(!_reader.isEndElement()) {
			if (_reader.isCharacters()) {
				text.append(_reader.getText()).append(" ");
			}
    		_reader.next();
    	}
		if (name != null) {
			// require only checks the name and does not advance; a mismatch throws, and the text
			// gathered so far is discarded.
			_reader.require(XMLStreamConstants.END_ELEMENT, null, name);
		}
		return text.toString().trim();
    }

    /**
     * Reads the text of the current element. Note that the current event must be a
     * start element.
     *
     * @return a string containing the characters, null if an error occurs
     * @throws XMLStreamException on XML errors
     */
    public String readCharacters() throws XMLStreamException {
        try {
            // getElementText requires the reader to be on a START_ELEMENT and leaves it on the
            // matching END_ELEMENT.
            return _reader.getElementText();
        }
        catch (XMLStreamException e) {
            // Any failure, including mixed content with child elements, becomes null. Callers
            // cannot tell this apart from a missing element, and the reader position is left
            // unspecified.
            return null;
        }
    }

    /**
     * Skips to the next end tag, checking its name if given, and then moves past
     * the end tag.
     * 
     * @param name the name of the tag to skip until 
     * @return this instance
     * @throws XMLStreamException on XML errors
     */
    public XMLReader skipOverEndTag(String name) throws XMLStreamException {
        // After this call the reader sits on the event that follows the end tag, which may be
        // whitespace rather than a tag.
        skipToEndTag(name);
        _reader.next();
        return this;
    }

	/**
	 * Advances to the next end element, checking its name if given.
	 * @param name
	 * @return this instance
	 * @throws XMLStreamException
	 */
    public XMLReader skipToEndTag(String name) throws XMLStreamException {
		// If the reader is already on an end element, this does not move, so calling it twice
		// returns the same end tag.
		while(!_reader.isEndElement()) {
			// Reaching END_DOCUMENT without finding an end element makes next() throw, because
			// next() cannot be called once there are no more events.
			_reader.next();
		}
		if (name != null) {
			_reader.require(XMLStreamConstants.END_ELEMENT, null, name); // ensure correct type
		}
		return this;
    }

	/**
	 * Advances to the next start element, checking its name if given.
	 * @param name
	 * @return this instance
	 * @throws XMLStreamException
	 */
	public XMLReader skipToStartTag(String name) throws XMLStreamException {
		// The same rules as skipToEndTag apply: this does not move if already on a start tag, and
		// end tags passed on the way are skipped without notice.
		while(!_reader.isStartElement()) {
			_reader.next();
		}
		if (name != null) {
			_reader.require(XMLStreamConstants.START_ELEMENT, null, name); // ensure correct type
		}
		return this;
	}

    /**
     * Skips forward to either the next start or end tag. If already at a start 
     * or end tag, does nothing.
     * 
     * @return this instance
     * @throws XMLStreamException on XML errors
     */
	public XMLReader skipToTag() throws XMLStreamException {
		if (_reader.isStartElement() || _reader.isEndElement()) {
			return this;
		}
		// The event type returned by nextTag is ignored; when no tag follows, nextTag throws.
		nextTag();
		return this;
	}

    /**
     * Skips forward to the next event that is not white space CHARACTERS or CDATA,
     * COMMENT, PROCESSING_INSTRUCTION or SPACE.
     * 
     * @return this instance
     * @throws XMLStreamException on XML errors
     */
    public XMLReader skipWhiteSpace() throws XMLStreamException {
		// This starts from the current event rather than calling next(), so it leaves the reader
		// unchanged when it is already on something significant.
		int eventType = _reader.getEventType();
		while((eventType == XMLStreamConstants.CHARACTERS && _reader.isWhiteSpace()) // skip whitespace
			|| (eventType == XMLStreamConstants.CDATA && _reader.isWhiteSpace()) // skip whitespace
			|| eventType == XMLStreamConstants.SPACE
			|| eventType == XMLStreamConstants.PROCESSING_INSTRUCTION
			|| eventType == XMLStreamConstants.COMMENT) {
			// Unlike nextTag, reaching non-blank text or END_DOCUMENT is not an error; the loop
			// simply stops there.
			eventType = _reader.next();
		}
		return this;
    }
}
