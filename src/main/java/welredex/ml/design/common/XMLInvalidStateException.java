package welredex.ml.design.common;

import javax.xml.stream.XMLStreamException;

/**
 * Thrown when an object is in a state that cannot be written to XML.
 */
public class XMLInvalidStateException extends XMLStreamException {

    public XMLInvalidStateException(XMLObject object, String message) {
        // The message ends with the object's simple class name, as in "message: AuthSettings".
        super(message + ": " + object.getClass().getSimpleName());
    }
}
