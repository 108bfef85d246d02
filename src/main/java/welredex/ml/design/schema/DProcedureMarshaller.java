/*
 * Converts procedures to and from a procedure element with name, owner and catalog attributes and
 * pcolumn children. fromXML calls createFromXML only when a non-empty name is present. That method
 * reads parameters through the factory's parameter marshaller into an array built by the factory,
 * then asks the factory for the procedure. In both cases fromXML then skips past the end tag.
 * toXML writes the attributes and then each parameter's own XML.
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
 * XML marshaller for DProcedure: a "procedure" element whose body holds its parameters.
 */
public class DProcedureMarshaller extends XMLMarshallerImpl {

  /**
   * XML tags used by this marshaller.
   */
  public interface Tags {

    String PROCEDURE = DSchemaMarshaller.Tags.PROCEDURE;

    String NAME = "name";

    String OWNER = "owner";

    String CATALOG = "catalog";
  }

  /**
   * Set up a marshaller for procedures.
   */
  public DProcedureMarshaller(final Factory factory) {
    _factory = factory;
  }

  /**
   * Create a new instance from the XML stream.
   */
  protected DProcedure createFromXML(final XMLReader reader,
      final String aCatalog,
      final String anOwner,
      final String aProcedureName)
      throws XMLStreamException {
    final DPColumnMarshaller pcolMarsh = _factory.getPColumnMarshaller();
    final List<DPColumn> pcols = new LinkedList<DPColumn>();
    // This moves from the procedure start tag to the first child or to the end tag, so a procedure
    // without parameters leaves the loop at once with an empty array.
    reader.nextTag();
    while (reader.isStartElement()) {
      // A child other than pcolumn stops reading with an error instead of being skipped.
      if (!reader.getLocalName().equals(DPColumnMarshaller.Tags.PCOLUMN)) {
        throw new XMLStreamException("Expected pcolumn within body of procedure");
      }
      final DPColumn pcol = (DPColumn)pcolMarsh.fromXML(reader);
      // Parameters with a missing or empty name come back as null and are dropped, so the array
      // may be shorter than the number of child elements.
      if (pcol != null) {
        pcols.add(pcol);
      }
      // This leaves the reader at the next child's start tag or at the procedure end tag, which
      // ends the loop.
      reader.skipWhiteSpace();
    }
    final DPColumn[] aPcols = _factory.createPColumnArray(pcols.size());
    pcols.toArray(aPcols);
    return _factory.createProcedure(aCatalog, anOwner, aProcedureName, aPcols);
  }

  /**{@inheritDoc}*/
  public XMLObject fromXML(final XMLReader reader) throws XMLStreamException {
    // A procedure without a name yields null, but its element is still skipped.
    reader.skipToStartTag(DProcedureMarshaller.Tags.PROCEDURE);
    DProcedure proc = null;
    final String name = reader.getAttr(DProcedureMarshaller.Tags.NAME, null);
    if (name != null && name.length() > 0) {
      proc = createFromXML(reader,
          reader.getAttr(DProcedureMarshaller.Tags.CATALOG, null),
          reader.getAttr(DProcedureMarshaller.Tags.OWNER, null), name);
    }
    reader.skipOverEndTag(DProcedureMarshaller.Tags.PROCEDURE);
    return proc;
  }

  /**{@inheritDoc}*/
  public void toXML(final XMLObject obj, final XMLWriter writer)
      throws XMLStreamException {
    final DProcedure proc = (DProcedure)obj;
    writer.writeStartElement(DProcedureMarshaller.Tags.PROCEDURE);
    writer.writeAttr(DProcedureMarshaller.Tags.NAME, proc.getProcedureName());
    writer.writeAttr(DProcedureMarshaller.Tags.OWNER, proc.getOwnerName());
    writer.writeAttr(DProcedureMarshaller.Tags.CATALOG, proc.getCatalog());
    final DPColumn[] pcols = proc.getPColumns();
    if (pcols != null) {
      for (int i = 0; i < pcols.length; i++) {
        pcols[i].toXML(writer);
      }
    }
    writer.writeEndElement();
  }

  private Factory _factory;
}
