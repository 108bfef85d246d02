/*
 * Converts a value mapping to and from a value-mapping element that keeps all its data in
 * attributes, through one shared instance. fromXML reads the consolidated column, expression,
 * table and enabled attributes and leaves any absent one unset, then skips past the element and
 * clears the dirty flag. toXML writes the column name, then only non-default values: the
 * expression unless it is the null expression, the table only when one is set, and enabled only
 * when false.
 */
package welredex.ml.design.mapping;

import welredex.ml.design.common.XMLMarshallerImpl;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;
import welredex.ml.design.schema.DColumnName;
import welredex.ml.design.schema.DColumnReference;
import welredex.ml.design.schema.DTableName;
import welredex.ml.design.schema.DTableReference;

import javax.xml.stream.XMLStreamException;

public class ValueMappingMarshaller extends XMLMarshallerImpl {

  public interface Tags {
    /**
     * Although named COLUMN_MAPPING, this holds the value-mapping element name, the same text as
     * TableMappingMarshaller's VALUE_MAPPING tag.
     */
    String COLUMN_MAPPING = "value-mapping";
    String CONS_COLUMN = "consolidated";
    String CONS_TABLE = "table";
    String ENABLED = "enabled";
    String EXPRESSION = "expression";
  }

  private static final ValueMappingMarshaller _singleton = new ValueMappingMarshaller();

  public XMLObject fromXML(XMLReader in) throws XMLStreamException {
    in.skipToStartTag(Tags.COLUMN_MAPPING);

    ValueMapping obj = new ValueMapping();

    String consolidated = in.getAttr(Tags.CONS_COLUMN, null);
    String expression = in.getAttr(Tags.EXPRESSION, null);
    String table = in.getAttr (Tags.CONS_TABLE, null);
    // A missing enabled attribute means enabled, which matches toXML writing it only when false.
    obj.setEnabled(in.getAttrBoolean(Tags.ENABLED, true));

    if (consolidated != null) {
      obj.setConsolidatedColumn(new DColumnReference(consolidated));
    }
    if (expression != null) {
      // When the attribute is absent, the expression keeps the null expression that the
      // no-argument constructor sets.
      obj.setExpression(expression);
    }
    if (table != null) {
      obj.setConsolidatedTable (new DTableReference(table));
    }

    // Steps past the start tag and then skips to the matching end tag, so the reader ends after
    // this element.
    in.nextTag();
    in.skipOverEndTag(Tags.COLUMN_MAPPING);

    obj.setDirty(false);

    return (obj);
  }

  public static ValueMappingMarshaller getInstance() {
    return _singleton;
  }

  public void toXML(XMLObject obj, XMLWriter out) throws XMLStreamException {

    ValueMapping mapping = (ValueMapping) obj;
    DColumnName cCol = mapping.getConsolidatedColumn();
    String expression = mapping.getExpression();

    out.writeStartElement(Tags.COLUMN_MAPPING);

    // The consolidated column name is written without a check, so a mapping needs one set before
    // it is written.
    out.writeAttr(Tags.CONS_COLUMN, cCol.getName());

    /* only the non default expressions are written out */
    if ((expression != null) && !expression.equals(ValueMapping.NULL_EXPRESSION)) {
      out.writeAttr(Tags.EXPRESSION, expression);
    }

    DTableName tableRef = mapping.getConsolidatedTable(false);
    if (tableRef != null) {
      out.writeAttr(Tags.CONS_TABLE, tableRef.getFullName());
    }

    if (!mapping.isEnabled()) {
      out.writeAttr(Tags.ENABLED, false);
    }
    
    out.writeEndElement();
  }
}
