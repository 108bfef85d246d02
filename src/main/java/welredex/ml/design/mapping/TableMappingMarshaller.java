/*
 * Reads and writes a table mapping as a table-mapping XML element, through one shared instance
 * returned by getInstance. fromXML reads the remote, consolidated and direction attributes, then
 * loops over the child elements. It hands each column-mapping, sync-settings and value-mapping
 * child to that tag's marshaller and attaches the result to the mapping. toXML requires a
 * consolidated table with a non-empty name, then writes the attributes followed by sync settings,
 * column mappings and value mappings in that order.
 */
package welredex.ml.design.mapping;

import welredex.ml.design.common.StringHelper;
import welredex.ml.design.common.XMLInvalidStateException;
import welredex.ml.design.common.XMLMarshallerImpl;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;
import welredex.ml.design.schema.DTableName;
import welredex.ml.design.schema.DTableReference;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;

public class TableMappingMarshaller extends XMLMarshallerImpl {

  public interface Tags {
    String COLUMN_MAPPING = "column-mapping";
    String CONSOLIDATED = "consolidated";
    String DIRECTION = "direction";
    String VALUE_MAPPING = "value-mapping";
    String REMOTE = "remote";
    String SYNC_SETTINGS = "sync-settings";
    String TABLE_MAPPING = "table-mapping";
  }

  private static final TableMappingMarshaller _singleton = new TableMappingMarshaller();

  private static final Logger logger = PackageLogger.logger;

  public XMLObject fromXML(XMLReader in) throws XMLStreamException {
    boolean isLoggable = logger.isLoggable(Level.FINE);

    // Positions the reader on the opening table-mapping tag so the attribute reads below apply to
    // it.
    in.skipToStartTag(Tags.TABLE_MAPPING);
    if (isLoggable) logger.fine("<table-mapping>");

    TableMapping obj = new TableMapping();
    String remote = in.getAttr(Tags.REMOTE, null);
    String consolidated = in.getAttr(Tags.CONSOLIDATED, null);
    String direction = in.getAttr(Tags.DIRECTION, null);
    if (isLoggable) {
      logger.fine("attribute remote: " + remote);
      logger.fine("attribute consolidated: " + consolidated);
      logger.fine("attribute direction: " + direction);
    }

    //set direction to "both" as a default in case there's no direction attribute
    obj.setDirection(MappingDirection.BOTH);

    if (remote != null) {
      obj.setRemoteTable(new DTableReference(remote));
    }
    if (consolidated != null) {
      obj.setConsolidatedTable(new DTableReference(consolidated));
    }
    if (direction != null) {
      // The attribute text goes to MappingDirection.valueOf as written, replacing the BOTH default
      // only when the attribute is present.
      obj.setDirection(MappingDirection.valueOf(direction));
    }

    // Moves to the first child; since the loop runs only while the reader is on a start element, a
    // table-mapping with no children goes straight to the end tag.
    in.nextTag();

    while (in.isStartElement()) {
      String s = in.getLocalName();
      if (s.equals(Tags.COLUMN_MAPPING)) {
        XMLObject xObj = ColumnMappingMarshaller.getInstance().fromXML(in);
        obj.addMapping((ColumnMapping)xObj);
      }
      else if(s.equals(Tags.SYNC_SETTINGS)) {
        XMLObject xObj = SyncSettingsMarshaller.getInstance().fromXML(in);
        obj.setSyncSettings((SyncSettings)xObj);
      }
      else if (s.equals(Tags.VALUE_MAPPING) ){
        XMLObject xObj = ValueMappingMarshaller.getInstance().fromXML(in);
        obj.addValueMapping((ValueMapping)xObj);
      }
      else {
        // Any child other than the three known names aborts the whole parse.
        throw new XMLStreamException("Expected column-mapping within body of table-mapping");
      }
      // After each child is read, whitespace is skipped so the loop test sees either the next
      // child's start tag or the closing table-mapping tag.
      in.skipWhiteSpace();
    }

    in.skipOverEndTag(Tags.TABLE_MAPPING);
    if (isLoggable) logger.fine("</table-mapping>");

    // Marks the freshly parsed mapping as unmodified, after all setters above have run.
    obj.setDirty(false);
    return obj;
  }

  public static TableMappingMarshaller getInstance() {
    return (_singleton);
  }

  private boolean isValidTable(DTableName table) {
    return (table != null && StringHelper.isNotEmpty(table.getTableName()));
  }

  public void toXML(XMLObject obj, XMLWriter out) throws XMLStreamException {
    TableMapping tm = (TableMapping) obj;
    DTableName rt = tm.getRemoteTable();
    DTableName ct = tm.getConsolidatedTable();

    // Only the consolidated table is required; a null or unnamed one fails before anything is
    // written, so no partial element is emitted.
    if (!isValidTable(ct)) {
      throw new XMLInvalidStateException(tm, "Invalid consolidated table in table mapping");
    }

    out.writeStartElement(Tags.TABLE_MAPPING);

    // The remote table is optional, and its attribute is left out when there is none.
    if (rt != null) {
      out.writeAttr(Tags.REMOTE, rt.getFullName());
    }

    out.writeAttr(Tags.CONSOLIDATED, ct.getFullName());

    out.writeAttr(Tags.DIRECTION, tm.getDirection());

    // Children are written as sync settings, then column mappings, then value mappings, while
    // fromXML accepts them in any order.
    SyncSettings s = tm.getSyncSettings();
    if (s != null) s.toXML(out);

    ColumnMapping[] allMappings = tm.getMappings();
    for (int i = 0; i < allMappings.length; i++) {
      allMappings[i].toXML(out);
    }
    
    ValueMapping[] allValueMappings = tm.getValueMappings();
    for (ValueMapping vm : allValueMappings) {
      vm.toXML(out);
    }
    
    out.writeEndElement();
  }
}
