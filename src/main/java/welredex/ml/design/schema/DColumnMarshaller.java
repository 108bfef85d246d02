/*
 * Reads and writes one table column as a "column" XML element. On reading, fromXML moves to the
 * element and pulls name, primary-key flag, ordinal, nullable flag and default from its
 * attributes. createFromXML then gets the type from the factory's type marshaller, first from
 * those same attributes and otherwise from a child element, and has the factory build the column.
 * On writing, toXML calls start, attributes, body and end in that order. For a non-null type,
 * writeColumnAttributes and writeColumnBody apply opposite tests of canInline and isInlining, so
 * the type is written once: either as extra attributes or as a nested element.
 */
package welredex.ml.design.schema;

import welredex.ml.design.common.XMLMarshallerImpl;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;
import welredex.ml.design.jdbc.JDBCUnknownTypeException;
import welredex.ml.design.lang.ResourceSupport;

import javax.xml.stream.XMLStreamException;

public class DColumnMarshaller extends XMLMarshallerImpl {


  
  /**
   * The factory supplies both the type marshaller and the column instances used in createFromXML.
   */
  public DColumnMarshaller(       Factory                          factory ) {
    _factory        = factory;

  } //ctor
  



  
  protected DColumn createFromXML(
                                        XMLReader       rdr,
                                        String          name,
                                        boolean         pkey,
                                        int             ord,
                                        boolean         nullable,
                                        String          dfault )
                                        throws 
                                        XMLStreamException ,
                                        JDBCUnknownTypeException {

    DTypeMarshaller           tm = _factory.getTypeMarshaller();
    // The reader must still sit on the column start tag here, because the type marshaller first
    // tries to build the type from that element's own attributes.
    DType                    type = tm.createFromAttributes(rdr);
    DColumn                column = null;

    // Moves past the start tag, so the current event is either a nested type element or the
    // column's end tag.
    rdr.nextTag(); // may be a child tag

    // The child element is read only when the attributes gave no type. With neither, the factory
    // receives a null type.
    if (type == null && rdr.isStartElement()) // do we have a sub tag?
    {
      type = (DType) tm.fromXML(rdr);

    } //if type is not known and element is set

    column = _factory.createColumn(name, ord, type, pkey, nullable, dfault);

    return column;

  } //method




  
  public XMLObject fromXML(XMLReader rdr) throws XMLStreamException {

    // Several attributes are read next, so the reader has to be on the column start tag first.
    rdr.skipToStartTag(Tags.COLUMN);

    String             name = rdr.getAttr(Tags.NAME, null);
    DColumn           column = null;

    // A missing or empty name skips construction and the method returns null. The element is still
    // consumed below, so the reader stays in step for the next sibling.
    if (name != null && name.length() > 0) {

      boolean               pKey = rdr.getAttrBoolean(Tags.PKEY, false );
      // A missing ordinal reads as 0, which matches the writer leaving the attribute out when the
      // ordinal is 0.
      int                    ord = rdr.getAttrInt(Tags.ORDINAL, 0);
      boolean           nullable = rdr.getAttrBoolean(Tags.NULLABLE, false);
      String                deflt = rdr.getAttr(Tags.DEFAULT, null );

      try {

        column = createFromXML(rdr, name, pKey, ord, nullable, deflt );

      } catch(JDBCUnknownTypeException e) {

        // fromXML may only throw XMLStreamException, so an unknown JDBC type is wrapped in an
        // unchecked exception. The message uses the element's "column" attribute and the column
        // name.
        String msg = ResourceSupport.format(
          ResourceSupport.getString("TABLEMAPPING_COLUMN_TYPE_CONVERSION_ERROR"), 
          rdr.getAttr("column", null),
          name);

        throw new RuntimeException( msg, e );
      } //catch unknown type

    } //if successfully read attributes

    // Runs whether or not a column was built, and leaves the reader after this element's end tag.
    rdr.skipOverEndTag(Tags.COLUMN);

    return column;

  } //method




  
  /**
   * Attributes have to be written before any child element, which is why toXML calls this before
   * writeColumnBody.
   */
  protected void writeColumnAttributes(DColumn column, XMLWriter wrt) throws XMLStreamException {

    wrt.writeAttr(Tags.NAME, column.getName());
    wrt.writeAttr(Tags.PKEY, column.isPrimaryKey());
    wrt.writeAttr(Tags.NULLABLE, column.isNullable());
    wrt.writeAttr(Tags.DEFAULT, column.getDefault());
    // An ordinal of 0 is left out, and the reader turns a missing ordinal back into 0.
    wrt.writeAttrIfNonZero(Tags.ORDINAL, column.getOrdinal());

    DType t = column.getType();
     
    if ( t != null ) {

      DTypeMarshaller m = (DTypeMarshaller) t.getXMLMarshaller();
       
      // The type goes out as attributes only when its marshaller supports that and the writer is
      // in inlining mode. Otherwise writeColumnBody writes it as a child.
      if (m.canInline() && wrt.isInlining()) {

        m.writeTypeAttributes(t, wrt);

      } //if

    } //if

  } //method




  
  protected void writeColumnBody(DColumn column, XMLWriter wrt) throws XMLStreamException {

    DType   t = column.getType();
     
    if ( t != null ) {

      DTypeMarshaller m = (DTypeMarshaller) t.getXMLMarshaller();
       
      // This is the exact negation of the test in writeColumnAttributes, so a non-null type is
      // never written twice and never skipped.
      if (!m.canInline() || !wrt.isInlining()) {

        t.toXML(wrt);

      } //if

    } //if

  } //method




  
  protected void writeColumnEnd(DColumn column, XMLWriter wrt) throws XMLStreamException {

    wrt.writeEndElement();

  } //method




  
  protected void writeColumnStart(DColumn column, XMLWriter wrt) throws XMLStreamException {

    wrt.writeStartElement(Tags.COLUMN);

  } //method




  
  public void toXML(XMLObject obj, XMLWriter wrt) throws XMLStreamException {

    DColumn column = (DColumn) obj;

    writeColumnStart(column, wrt);

    writeColumnAttributes(column, wrt);

    writeColumnBody(column, wrt);

    writeColumnEnd(column, wrt);

  } //method




  
  /**
   * Element and attribute names shared by fromXML and the write methods, so both sides of the
   * format stay in agreement.
   */
  public interface Tags {

    public final static String    COLUMN = "column";
    public final static String    NAME = "name";
    public final static String    NULLABLE = "nullable";
    public final static String    DEFAULT = "default";
    public final static String    ORDINAL = "ordinal";
    public final static String    PKEY = "isprimarykey";

  } //interface Tags


  
  private Factory           _factory;

};//class
