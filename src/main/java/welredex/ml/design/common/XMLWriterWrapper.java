package welredex.ml.design.common;

import java.io.Writer;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * An XMLWriter that turns off the com.ctc.wstx.outputEscapeCr property
 * on the factory where it is supported.
 */
public class XMLWriterWrapper extends XMLWriter {

	///////////////////
	// Construction  //
	///////////////////

	/**
	 * Creates an XMLWriterWrapper to write to the given buffer with a new XMLOutputFactory.
	 *
	 * @param buf                         The buffer to write XML to.
	 * @throws XMLStreamException         if input operation did not succeed
	 */
	public XMLWriterWrapper(Writer buf) throws XMLStreamException {
		this(buf, null);
	}

	/**
	 * Creates an XMLWriterWrapper to write to the given buffer with the given <code>factory</code>.
	 * If factory is null, a new factory creates the writer and the default factory is configured.
	 *
	 * @param buf                   The buffer to write XML to.
	 * @param factory               The XMLOutputFactory to use or null
	 * @throws XMLStreamException   if input operation did not succeed
	 */
	public XMLWriterWrapper(Writer buf, XMLOutputFactory factory) throws XMLStreamException {
		// The writer is created by super before the property is set, so a factory passed in or
		// created by super does not affect this writer.
		super(buf, factory);
		if (factory == null) {
			// When no factory was given, the shared static DEFAULT_FACTORY is changed, which
			// affects every later writer created from it.
			factory = XMLWriter.getDefaultXMLOutputFactory();
		}
		// isPropertySupported guards setProperty, which throws IllegalArgumentException for a
		// property the implementation does not know.
		if (factory != null && factory.isPropertySupported("com.ctc.wstx.outputEscapeCr")) {
			factory.setProperty("com.ctc.wstx.outputEscapeCr", Boolean.FALSE);
		}
	}

	/**
	 * Constructs a wrapper around an existing XMLStreamWriter.
	 * @param writer				the writer
	 */
	public XMLWriterWrapper(XMLStreamWriter writer)  {
		super(writer);
		// This changes the shared default factory, not the writer passed in, which already exists
		// and is not affected.
		XMLOutputFactory factory = XMLWriter.getDefaultXMLOutputFactory();
		if (factory != null && factory.isPropertySupported("com.ctc.wstx.outputEscapeCr")) {
			factory.setProperty("com.ctc.wstx.outputEscapeCr", Boolean.FALSE);
		}
	}
}
