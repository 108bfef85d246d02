/*
 * Reads and writes table definitions as a "table" XML element. The element's attributes carry
 * name, owner, catalog, type and an optional triggers-unavailable flag, and its children are
 * column, foreignkey and trigger elements. fromXML reads the attributes, then createFromXML walks
 * the child elements, hands each one to the column, foreign key or trigger marshaller supplied by
 * the shared factory, and asks that factory for the finished table. toXML runs writeTableStart,
 * writeTableAttributes, writeTableBody and writeTableEnd in that order, so subclasses can override
 * a single step.
 */
package welredex.ml.design.schema;

import welredex.ml.design.common.XMLMarshallerImpl;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;

import java.util.LinkedList;
import java.util.List;

import javax.xml.stream.XMLStreamException;

/**
 * XML marshaller for DTable
 */
public class DTableMarshaller extends XMLMarshallerImpl {

  /**
   * XML tags used by this marshaller.
   */
  public interface Tags {

    String TABLE = "table";

    String NAME = "name";

    String OWNER = "owner";

    String CATALOG = "catalog";

    String TYPE = "type";

    String TRIGGERS_UNAVAILABLE = "triggers-unavailable";
  }

  /**
   * Set up a marshaller for tables.
   */
  public DTableMarshaller(final Factory factory) {
    // The factory supplies the child marshallers, the typed arrays and the table itself, so every
    // object this marshaller builds comes from it.
    _factory = factory;
  }

  /**
   * Create a new instance from the XML stream.
   */
  protected DTable createFromXML(final XMLReader reader,
      final String aCatalog,
      final String anOwner,
      final String atableName,
      final String aType,
      final boolean triggersUnavailable)
      throws XMLStreamException {
    final DColumnMarshaller colMarsh = _factory.getColumnMarshaller();
    final DForeignKeyMarshaller fkMarsh =
        _factory.getForeignKeyMarshaller();
    final DTriggerMarshaller triggerMarsh =
        _factory.getTriggerMarshaller();

    final List cols = new LinkedList();
    final List fks = new LinkedList();
    final List triggers = new LinkedList();
    String name;
    // Advances to the next tag. For a table with no children this is not a start element, and the
    // loop below never runs.
    reader.nextTag();
    DColumn col;
    DForeignKey fk;
    DTrigger trigger;
    // Each child marshaller consumes its own element, and skipWhiteSpace then positions the reader
    // on the next sibling or on the table's end tag.
    while (reader.isStartElement()) {
      name = reader.getLocalName();
      if (name.equals("column")) {
        col = (DColumn)colMarsh.fromXML(reader);
        if (col != null) {
          cols.add(col);
        }
      } else if (name.equals("foreignkey")) {
        fk = (DForeignKey)fkMarsh.fromXML(reader);
        if (fk != null) {
          fks.add(fk);
        }
      } else if (name.equals(DTriggerMarshaller.Tags.TRIGGER)) {
        trigger = (DTrigger)triggerMarsh.fromXML(reader);
        if (trigger != null) {
          triggers.add(trigger);
        }
      } else {
        // Any other child element aborts the whole table read; nothing collected so far is
        // returned.
        throw new XMLStreamException(
            "Expected column or foreignkey or trigger within body of table");
      }
      reader.skipWhiteSpace();
    }

    // An empty list becomes a null array, not a zero-length one. For example, a table with two
    // columns and no foreign keys yields aCols of length 2 and aFks null.
    final DColumn[] aCols;
    final int colcount = cols.size();
    if (colcount > 0) {
      // The factory creates the array so that its runtime type is its own; the size matches the
      // list exactly, so toArray fills it in place.
      aCols = _factory.createColumnArray(colcount);
      cols.toArray(aCols);
    } else {
      aCols = null;
    }

    final DForeignKey[] aFks;
    final int fkcount = fks.size();
    if (fkcount > 0) {
      aFks = _factory.createForeignKeyArray(fkcount);
      fks.toArray(aFks);
    } else {
      aFks = null;
    }

    final DTrigger[] aTriggers;
    final int triggerCount = triggers.size();
    if (triggerCount > 0) {
      aTriggers = _factory.createTriggerArray(triggerCount);
      triggers.toArray(aTriggers);
    } else {
      aTriggers = null;
    }

    return _factory.createTable(aCatalog,
        anOwner,
        atableName,
        aType,
        triggersUnavailable,
        aCols,
        aFks,
        aTriggers);
  }

  /**{@inheritDoc}*/
  public XMLObject fromXML(final XMLReader reader) throws XMLStreamException {
    reader.skipToStartTag(DTableMarshaller.Tags.TABLE);
    DTable tab = null;
    // With a missing or empty name the table is not built and null is returned, but the element is
    // still skipped below so the stream stays aligned.
    final String name = reader.getAttr(DTableMarshaller.Tags.NAME, null);
    if (name != null && name.length() > 0) {
      tab = createFromXML(reader,
          reader.getAttr(DTableMarshaller.Tags.CATALOG, null),
          reader.getAttr(DTableMarshaller.Tags.OWNER, null), name,
          reader.getAttr(DTableMarshaller.Tags.TYPE, null),
          reader.getAttrBoolean(
              DTableMarshaller.Tags.TRIGGERS_UNAVAILABLE,
              false));
     }
    // Consumes the rest of the table element, including its end tag, whether or not a table was
    // created.
    reader.skipOverEndTag(DTableMarshaller.Tags.TABLE);
    return tab;
  }

  /**
   * Write out the attributes for this instance.
   */
  protected void writeTableAttributes(final DTable tab,
      final XMLWriter writer)
      throws XMLStreamException {

    writer.writeAttr(DTableMarshaller.Tags.NAME, tab.getTableName());
    writer.writeAttr(DTableMarshaller.Tags.OWNER, tab.getOwnerName());
    writer.writeAttr(DTableMarshaller.Tags.CATALOG, tab.getCatalog());
    writer.writeAttr(DTableMarshaller.Tags.TYPE, tab.getType());
    // The flag is written only when true; reading falls back to false, so a round trip restores
    // the same value.
    if (tab.getTriggersUnavailable()) {
      writer.writeAttr(DTableMarshaller.Tags.TRIGGERS_UNAVAILABLE, true);
    }
  }

  /**
   * Writes columns, then foreign keys, then triggers. Null or empty arrays write nothing, which
   * matches the null arrays produced on reading, while the reader accepts the children in any
   * order.
   */
  protected void writeTableBody(final DTable tab, final XMLWriter writer)
      throws XMLStreamException {
    final DColumn[] cols = tab.getColumns();
    if (cols != null && cols.length > 0) {
      for (int i = 0; i < cols.length; i++) {
        cols[i].toXML(writer);
      }
    }
    final DForeignKey[] fks = tab.getForeignKeys();
    if (fks != null && fks.length > 0) {
      for (int i = 0; i < fks.length; i++) {
        fks[i].toXML(writer);
      }
    }

    final DTrigger[] triggers = tab.getTriggers();
    if (triggers != null && triggers.length > 0) {
      for (int i = 0; i < triggers.length; i++) {
        triggers[i].toXML(writer);
      }
    }
  }

  /**
   * Closes the element opened by writeTableStart; the table argument is not used.
   */
  protected void writeTableEnd(final DTable obj, final XMLWriter writer)
      throws XMLStreamException {
    writer.writeEndElement();
  }

  /**
   * Write out the start of the table.
   */
  protected void writeTableStart(final DTable obj, final XMLWriter writer)
      throws XMLStreamException {
    writer.writeStartElement(DTableMarshaller.Tags.TABLE);
  }

  /**{@inheritDoc}*/
  public void toXML(final XMLObject obj, final XMLWriter writer)
      throws XMLStreamException {
    // Any object that is not a DTable fails here with a ClassCastException.
    final DTable tab = (DTable)obj;
    // Attributes must be written right after the start element and before any child element, so
    // these steps cannot be reordered.
    writeTableStart(tab, writer);
    writeTableAttributes(tab, writer);
    writeTableBody(tab, writer);
    writeTableEnd(tab, writer);
  }

  private Factory _factory;
}
