package welredex.ml.design.schema;

import welredex.ml.design.common.XMLMarshallerImpl;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;
import welredex.ml.design.jdbc.JDBCUnknownTypeException;
import welredex.ml.design.lang.ResourceSupport;

import javax.xml.stream.XMLStreamException;

/**
 * Reads and writes a procedure parameter as a "pcolumn" element, with its type inlined as
 * attributes or nested as a child element, as DColumnMarshaller does for columns.
 */
public class DPColumnMarshaller extends XMLMarshallerImpl {

  public interface Tags {

    public final static String    PCOLUMN = "pcolumn";
    public final static String    NAME = "name";
    public final static String    ORDINAL = "ordinal";
    public final static String    MODE = "mode";

  } //interface Tags

  public DPColumnMarshaller(Factory factory) {
    _factory = factory;
  } //ctor

  /**
   * Returns null when the name attribute is missing or empty, but still consumes the element.
   */
  public XMLObject fromXML(XMLReader rdr) throws XMLStreamException {

    // The attributes must be read before nextTag moves the reader past the start tag.
    rdr.skipToStartTag(Tags.PCOLUMN);

    String name = rdr.getAttr(Tags.NAME, null);
    DPColumn pcol = null;

    // When the name is missing, the attributes and child elements are not read. skipOverEndTag
    // still consumes the whole element.
    if (name != null && name.length() > 0) {

      // A missing ordinal or mode reads as 0, matching toXML, which leaves out zero values.
      int ord = rdr.getAttrInt(Tags.ORDINAL, 0);
      int mode = rdr.getAttrInt(Tags.MODE, 0);
      DTypeMarshaller tm = _factory.getTypeMarshaller();
      DType type = tm.createFromAttributes(rdr);

      rdr.nextTag(); // may be a child tag
      // A child element is read only when the attributes did not give a type, so a type is never
      // read twice.
      if (type == null && rdr.isStartElement()) {
        type = (DType) tm.fromXML(rdr);
      }

      try {
        // The mode is narrowed to short without a range check.
        pcol = _factory.createPColumn(name, ord, type, (short) mode);
      } catch(JDBCUnknownTypeException e) {
        // An unknown type is rethrown unchecked, with the parameter name in the message.
        String msg = ResourceSupport.format(
          ResourceSupport.getString("TABLEMAPPING_COLUMN_TYPE_CONVERSION_ERROR"),
          name, "");
        throw new RuntimeException( msg, e );
      } //catch unknown type

    } //if successfully read attributes

    rdr.skipOverEndTag(Tags.PCOLUMN);

    return pcol;

  } //method

  /**
   * The type is written as attributes when its marshaller and the writer allow it, else as a
   * child element.
   */
  public void toXML(XMLObject obj, XMLWriter wrt) throws XMLStreamException {

    DPColumn pcol = (DPColumn) obj;

    wrt.writeStartElement(Tags.PCOLUMN);
    wrt.writeAttr(Tags.NAME, pcol.getName());
    // Zero values are left out here and read back as 0 by fromXML.
    wrt.writeAttrIfNonZero(Tags.ORDINAL, pcol.getOrdinal());
    wrt.writeAttrIfNonZero(Tags.MODE, pcol.getMode());

    DType t = pcol.getType();
    if ( t != null ) {
      DTypeMarshaller m = (DTypeMarshaller) t.getXMLMarshaller();
      if (m.canInline() && wrt.isInlining()) {
        m.writeTypeAttributes(t, wrt);
      } else {
        t.toXML(wrt);
      }
    } //if

    wrt.writeEndElement();

  } //method

  private Factory           _factory;

};//class
