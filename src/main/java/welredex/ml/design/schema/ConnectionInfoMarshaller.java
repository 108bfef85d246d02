/*
 * Reads and writes a ConnectionInfo as a connection-info element whose class name and serialized
 * data are stored as attributes, through one shared instance. Only these two strings are stored,
 * and any Connection set on the object is not written.
 */
package welredex.ml.design.schema;

import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.common.XMLMarshallerImpl;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;

import javax.xml.stream.XMLStreamException;

public class ConnectionInfoMarshaller extends XMLMarshallerImpl {
  private static XMLMarshaller _singleton = new ConnectionInfoMarshaller();

  public ConnectionInfoMarshaller() {
  }

  public XMLObject fromXML(XMLReader in) throws XMLStreamException {

    in.skipToStartTag(Tags.CONNECTION_INFO);
    ConnectionInfo obj = new ConnectionInfo();
    // Absent attributes leave the class name or data null.
    obj.setClassName(in.getAttr(Tags.CLASSNAME, null));
    obj.setData(in.getAttr(Tags.DATA, null));

    // Skips to the closing tag so the reader ends after this element.
    in.skipOverEndTag(Tags.CONNECTION_INFO);

    return (obj);
  }

  public void toXML(XMLObject obj, XMLWriter out) throws XMLStreamException {

    out.writeStartElement(Tags.CONNECTION_INFO);
    ConnectionInfo ci = (ConnectionInfo) obj;
    out.writeAttr(Tags.CLASSNAME, ci.getClassName());
    out.writeAttr(Tags.DATA, ci.getData());
    out.writeEndElement();
  }

  public static XMLMarshaller getInstance() {
    return (_singleton);
  }

  public interface Tags {
    String CLASSNAME = "classname";
    String DATA = "data";
    String CONNECTION_INFO = "connection-info";
  }
}
