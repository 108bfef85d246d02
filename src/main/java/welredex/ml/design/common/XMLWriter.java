package welredex.ml.design.common;

import java.io.Writer;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Wrapper around an XMLStreamWriter that handles common writing of XML
 * and offers writing of pretty-printed XML documents.
 * 
 * <br><br>We use classloader swapping with the construction of XMLWriter.
 * If the user does not supply the XMLOutputFactory, then we do classloader
 * swapping with the creation of a new XMLOutputFactory.
 */
public class XMLWriter {

    ///////////////
    // Variables //
    ///////////////

    /** The default XMLOutputFactory to use. */
    private static final XMLOutputFactory DEFAULT_FACTORY;
    static {
    	// This uses the same loader swap as XMLReader so the factory lookup resolves an
    	// implementation visible to this class; the finally block always restores the caller's
    	// loader.
    	ClassLoader saved = CLUtils.swap();
    	try {
    		DEFAULT_FACTORY = XMLOutputFactory.newInstance();
    	} finally {
    		CLUtils.swap(saved);
    	}
    }

	/** True if writing pretty-printed XML. */
    private boolean _pretty;
    
    /** If pretty printing, the number of spaces to indent per level. */
    private int _indent;
    
    /** True if in inlining mode. */
    private boolean _inlining;

    /** If pretty printing, the current indent depth. */
    private int _depth;
    
    /** True if the start document has already been written. */
    private boolean _startWritten;

    /** True if the end document has already been written. */
    private boolean _endWritten;

    /** Tracking of empty elements for pretty-printing. */
    private boolean _element_is_empty;
    
    /** True when empty elements are tracked. */
    private boolean _track_empty_elements;
	
    /** The underlying XMLStreamWriter. */
    private XMLStreamWriter _writer;
	
    ///////////////////
    // Construction  //
    ///////////////////
	
    /**
     * Creates an XMLWriter to write to the given buffer with a new XMLOutputFactory.
     *
     * @param buf                         The buffer to write XML to.
     * @throws XMLStreamException         if input operation did not succeed
     */
    public XMLWriter(Writer buf) throws XMLStreamException {
    	// Passing null here means the constructor creates a new factory instance rather than using
    	// DEFAULT_FACTORY.
    	this(buf, null);
    }

	/**
	 * Creates an XMLWriter to write to the given buffer with the given <code>factory</code>.
	 * If factory is null, a new XMLOutputFactory instance is used.
	 *
	 * @param buf                   The buffer to write XML to.
	 * @param factory               The XMLOutputFactory to use or null to use a new instance
	 * @throws XMLStreamException   if input operation did not succeed
	 * 
	 * The writer is created with the classloader swapped.
	 */
    public XMLWriter(Writer buf, XMLOutputFactory factory) throws XMLStreamException { 
    	// Writer creation also runs under the swapped loader, since the factory may load
    	// implementation classes lazily.
    	ClassLoader saved = CLUtils.swap();
    	try {
    		if (factory == null) {
    			factory = XMLOutputFactory.newInstance();
    		}
    		_writer = factory.createXMLStreamWriter(buf);
    	} finally {
    		CLUtils.swap(saved);
    	}
    }

	/**
	 * Constructs a wrapper around an existing XMLStreamWriter.
	 * @param writer				the writer
	 */
	public XMLWriter(XMLStreamWriter writer)  {
		// The existing writer is wrapped as is, with pretty printing off, no indentation and depth
		// zero.
		_writer = writer;
	}

    ///////////////
    // Functions //
    ///////////////

	/**
	 * Closes the XMLStreamWriter.
	 * @throws XMLStreamException
	 */
	public void close() throws XMLStreamException {
		// Closing the stream writer does not close the underlying Writer; that stays with the
		// caller.
		_writer.close();
	}

	/**
	 * As per close except no exception is thrown.
	 */
	public void closeNoThrow() {
		// Exceptions are swallowed so this can be used from finally blocks without hiding an
		// earlier failure.
		try {
			close();
		} catch (XMLStreamException ignored) {
			// ignore
		}
	}

	/**
	 * Returns the default XMLOutputFactory.
	 * @return the default XMLOutputFactory
	 */
    public static XMLOutputFactory getDefaultXMLOutputFactory() {
		return DEFAULT_FACTORY;
	}
	
	/**
	 * Returns the number of spaces per indent level.
	 * @return the number of spaces per indent level
	 */
	public int getIndent() {
		return _indent;
	}

	/**
	 * Returns the underlying XML stream writer.
	 * @return the underlying XML stream writer
	 */
	public XMLStreamWriter getXMLStreamWriter() {
		return _writer;
	}

	/**
	 * Writes a line separator (<code>System.getProperty("line.separator")</code>)
	 * followed by spaces for the given indent depth.
	 * 
	 * @param increaseLevel		the indent depth
	 * @throws XMLStreamException
	 */
	public void indent(int increaseLevel) throws XMLStreamException {
		// The newline is always written, even when depth or _indent is zero, so every
		// pretty-printed tag starts on its own line.
		_writer.writeCharacters(System.getProperty("line.separator"));
		if (increaseLevel > 0 && _indent > 0) {
			// The number of spaces is depth times _indent; for example, depth 3 with an indent of
			// 2 writes 6 spaces. Negative depths write no spaces.
			int length = increaseLevel * _indent;
			char[] chars = new char[length];
			for(int index=0; index < length; index++) {
				chars[index] = ' ';
			}
			_writer.writeCharacters(chars, 0, length);
		}
	}

	/**
	 * Returns true if in inlining mode.
	 * @return true if in inlining mode
	 */
	public boolean isInlining() {
		return _inlining;
	}
	
	/**
	 * Returns true if in pretty printing mode.
	 * @return true if in pretty printing mode
	 */
	public boolean isPrettyPrinting() {
		return _pretty;
	}

	/**
	 * Sets the number of spaces per indent level.
	 * A negative number is treated as zero, which means don't indent.
	 * @param indent the number of spaces per indent level
	 */
	public void setIndent(int indent) {
		// Negative indents are clamped to 0, so indent() then writes only the line separator.
		_indent = indent < 0 ? 0 : indent;
	}

	/**
	 * Sets inlining mode.
	 * @param inlining				set to true for inlining
	 */
	public void setInlining(boolean inlining) {
		// The flag is stored and reported by isInlining, but none of the writing methods shown
		// here read it.
		_inlining = inlining;
	}

	/**
	 * Sets pretty printing mode.
	 * @param pretty				set to true for pretty printing
	 */
	public void setPrettyPrinting(boolean pretty) {
		// Switching pretty printing on after elements are open leaves _depth out of step, so the
		// indentation of those open elements comes out wrong.
		_pretty = pretty;
	}

	/**
	 * Writes a boolean attribute.
	 * Convenience for XMLStreamWriter.writeAttribute.
	 * @param name         the local name of the attribute
	 * @param val          the value of the attribute
	 * @throws XMLStreamException 
	 */
	public void writeAttr(String name, boolean val) throws XMLStreamException {
		// The boolean is always written as the literal "true" or "false", which
		// XMLReader.getAttrBoolean reads back.
		_writer.writeAttribute(name, val ? "true" : "false");
	}
	
	/**
	 * Writes an integer attribute.
	 * Convenience for XMLStreamWriter.writeAttribute.
	 * @param name         the local name of the attribute
	 * @param val          the value of the attribute
	 * @throws XMLStreamException 
	 */
	public void writeAttr(String name, int val) throws XMLStreamException {
		_writer.writeAttribute(name, Integer.toString(val));
	}
	
	/**
	 * Writes an attribute if <code>val</code>'s string representation is 
	 * not empty. Does nothing if <code>val</code> is null or empty.
	 * 
	 * <br><br>Just a convenience for <code>XMLStreamWriter.writeAttribute</code> that skips 
	 * if null is passed.
	 * @param name         the local name of the attribute
	 * @param val          the value of the attribute
	 * @throws XMLStreamException 
	 */
	public void writeAttr(String name, Object val) throws XMLStreamException {
		// Both null and an empty toString() result leave the attribute out, so on reading it the
		// default value applies.
		if (val != null) {
			String str = val.toString();
			if (str.length() > 0) {
				_writer.writeAttribute(name, str);
			}
		}
	}
	
	/**
	 * Writes an integer attribute if non-zero. 
	 * Convenience for XMLStreamWriter.writeAttribute.
	 * @param name         the local name of the attribute
	 * @param val          the value of the attribute
	 * @throws XMLStreamException 
	 */
	public void writeAttrIfNonZero(String name, int val) throws XMLStreamException {
		// A zero value is left out; this relies on the reader passing 0 as the default so that the
		// value round-trips.
		if (val != 0) {
			_writer.writeAttribute(name, Integer.toString(val));
		}
	}

	/**
	 * Writes characters.
	 * @param str				the string of characters to write
	 * @throws XMLStreamException
	 */
	public void writeCharacters(String str) throws XMLStreamException {
		_writer.writeCharacters(str);
	}

	/**
	 * Writes the document end marker if the start document was written
	 * and the end has not been written yet.
	 * @throws XMLStreamException
	 */
	public void writeEndDocument() throws XMLStreamException {
		// This does nothing before writeStartDocument, and a second call does nothing either, so
		// calling it repeatedly is harmless.
		if (!_endWritten && _startWritten) {
			_writer.writeEndDocument();
			_endWritten = true;
		}
	}

	/**
	 * Writes an end element, as XMLStreamWriter.writeEndElement.
	 * 
	 * If pretty printing is enabled, generate indentation, except when
	 * trackEmptyElements() has been called and the element has no child elements.
	 * 
	 * @throws XMLStreamException
	 */
	public void writeEndElement() throws XMLStreamException {
		if (_pretty) {
			// _depth is decremented before indenting, so the end tag lines up with its start tag,
			// which was indented at the depth before it was incremented.
			_depth--;
			// When tracking is on and no child start tag followed, the end tag stays on the same
			// line as the start tag, for example <a></a>.
			if (!_element_is_empty) {
				indent(_depth);
			}
		}
		_writer.writeEndElement();
		// Resetting the flag here makes every enclosing element's end tag indent, because its most
		// recent child has just closed.
		_element_is_empty = false;
	}

	/**
	 * Writes a document prolog containing an XML declaration with the UTF-8 encoding
	 * and XML version 1.0, unless it has already been written.
	 * @throws XMLStreamException
	 */
	public void writeStartDocument() throws XMLStreamException {
		if (!_startWritten) {
			// The declaration names UTF-8, but the bytes are encoded by the caller's Writer, which
			// must match it.
			_writer.writeStartDocument("UTF-8", "1.0");
			_startWritten = true;
			// _endWritten is reset, but _startWritten stays true, so a document can be started
			// only once per instance.
			_endWritten = false;
		}
	}

	/**
	 * Writes a start element. If pretty printing is enabled, generate indentation.
	 * @param contentType	the local name of the element
	 * @throws XMLStreamException
	 */
	public void writeStartElement(String contentType) throws XMLStreamException {
		if (_pretty) {
			// The start tag is indented at the current depth, and the depth is then raised for its
			// children.
			indent(_depth++);
		}
		// Because each start tag sets the flag, a parent's flag is overwritten by its child, and
		// only writeEndElement clears it.
		if (_track_empty_elements) {
			_element_is_empty = true;
		}
		_writer.writeStartElement(contentType);
	}

	/**
	 * When invoked, tracking of empty elements becomes enabled. It should be
	 * enabled after the XMLWriter constructor and before elements are written.
	 */
	public void trackEmptyElements() {
		_track_empty_elements = true;
	}
}
