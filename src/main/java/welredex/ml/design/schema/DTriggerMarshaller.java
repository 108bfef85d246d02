/*
 * Reads and writes a trigger as a single "trigger" element whose attributes hold its name, time,
 * events, type, description, body and when clause, with no child content. fromXML reads the
 * attributes with defaults and passes them to createFromXML, which asks the factory to build the
 * trigger. toXML writes the start tag, the attributes, an empty body and the end tag in that
 * order.
 */
package welredex.ml.design.schema;

import welredex.ml.design.common.XMLMarshallerImpl;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;

import javax.xml.stream.XMLStreamException;

/**
 * XML marshaller for DTrigger
 */
public class DTriggerMarshaller extends XMLMarshallerImpl {

  /**
   * XML tags used by this marshaller.
   */
  public interface Tags {

    String TRIGGER = "trigger";

    String NAME = "name";

    String TIME = "time";

    String EVENTS = "events";

    String TYPE = "type";

    String DESCRIPTION = "description";

    String BODY = "body";

    String WHENCLAUSE = "whenclause";
  }

  /**
   * Set up a marshaller for triggers.
   */
  public DTriggerMarshaller(final Factory factory) {
    _factory = factory;
  }

  /**
   * Create a new instance from the XML stream.
   */
  protected DTrigger createFromXML(final XMLReader reader, final String name,
      final int time, final int events, final String type, final String description,
      final String body, final String whenClause) throws XMLStreamException {
      
    // Time and events are narrowed from int to short, so values outside the short range wrap; for
    // example, 65537 becomes 1. The reader argument is not used here.
    return _factory.createTrigger(name, (short)time, (short)events, type, description, body, whenClause);
  }

    /**{@inheritDoc}*/
  public XMLObject fromXML(final XMLReader reader) throws XMLStreamException {
    reader.skipToStartTag(DTriggerMarshaller.Tags.TRIGGER);
    DTrigger tg = null;
    final String name = reader.getAttr(DTriggerMarshaller.Tags.NAME, null);
    // Without a non-empty name no trigger is built and null is returned, though the element is
    // still consumed below.
    if (name != null && name.length() > 0) {
      // Missing attributes default as follows: time becomes DTrigger.AFTER (2), events becomes 0,
      // and the when clause becomes an empty string, while type, description and body stay null.
      tg = createFromXML(reader, name, reader.getAttrInt(DTriggerMarshaller.Tags.TIME, DTrigger.AFTER),
          reader.getAttrInt(DTriggerMarshaller.Tags.EVENTS, 0), reader.getAttr(DTriggerMarshaller.Tags.TYPE, null),
          reader.getAttr(DTriggerMarshaller.Tags.DESCRIPTION, null),
          reader.getAttr(DTriggerMarshaller.Tags.BODY, null), reader.getAttr(DTriggerMarshaller.Tags.WHENCLAUSE, ""));
    }
    reader.skipOverEndTag(DTriggerMarshaller.Tags.TRIGGER);
    return tg;
  }

  /**
   * Write out the attributes for this instance.
   */
  protected void writeTriggerAttributes(final DTrigger trg, final XMLWriter writer)
      throws XMLStreamException {
    writer.writeAttr(DTriggerMarshaller.Tags.NAME, trg.getName());
    // Time is always written, so the AFTER default only applies to documents that omit it.
    writer.writeAttr(DTriggerMarshaller.Tags.TIME, trg.getTime());
    // Events are omitted when zero, and reading restores the default of 0; a mask of UPDATE|DELETE
    // is written as 5.
    writer.writeAttrIfNonZero(DTriggerMarshaller.Tags.EVENTS, trg.getEvents());
    writer.writeAttr(DTriggerMarshaller.Tags.TYPE, trg.getType());
    writer.writeAttr(DTriggerMarshaller.Tags.DESCRIPTION, trg.getDescription());
    writer.writeAttr(DTriggerMarshaller.Tags.BODY, trg.getBody());
    writer.writeAttr(DTriggerMarshaller.Tags.WHENCLAUSE, trg.getWhenClause());
  }

  /**
   * Triggers have no child content; this hook lets subclasses write some between the attributes
   * and the end tag.
   */
  protected void writeTriggerBody(final DTrigger trg, final XMLWriter writer)
      throws XMLStreamException {
    // Nothing.
  }

  protected void writeTriggerEnd(final DTrigger trg, final XMLWriter writer)
      throws XMLStreamException {
    writer.writeEndElement();
  }

  /**
   * Write out the start of the trigger.
   */
  protected void writeTriggerStart(final DTrigger trg, final XMLWriter writer)
      throws XMLStreamException {
    writer.writeStartElement(DTriggerMarshaller.Tags.TRIGGER);
  }

  /**{@inheritDoc}*/
  public void toXML(final XMLObject obj, final XMLWriter writer) throws XMLStreamException {
    // Any object that is not a DTrigger fails here with a ClassCastException.
    final DTrigger trg = (DTrigger)obj;
    writeTriggerStart(trg, writer);
    writeTriggerAttributes(trg, writer);
    writeTriggerBody(trg, writer);
    writeTriggerEnd(trg, writer);
  }

  private Factory _factory;
}
