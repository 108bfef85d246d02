/*
 * Converts column mappings to and from a column-mapping XML element whose attributes carry the
 * remote column name, the consolidated column name, an optional table name and an enabled flag.
 * fromXML builds a ColumnMapping from the current element, and toXML writes one back. A single
 * shared instance is reached through getInstance. Enabled is written only when false and is read
 * with a default of true, so a round trip keeps the flag.
 */
package welredex.ml.design.mapping;

import welredex.ml.design.common.StringHelper;
import welredex.ml.design.common.XMLInvalidStateException;
import welredex.ml.design.common.XMLMarshallerImpl;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;
import welredex.ml.design.schema.DColumnName;
import welredex.ml.design.schema.DColumnReference;
import welredex.ml.design.schema.DTableName;
import welredex.ml.design.schema.DTableReference;

import javax.xml.stream.XMLStreamException;

public class ColumnMappingMarshaller extends XMLMarshallerImpl {

    public XMLObject fromXML(XMLReader reader)
    throws XMLStreamException {
	// Positions the reader at the element start so the attribute reads below refer to it.
	reader.skipToStartTag(Tags.COLUMN_MAPPING);
	ColumnMapping cm = new ColumnMapping();
	String remote = reader.getAttr(Tags.REMOTE_COLUMN, null);
	String consolidated = reader.getAttr(Tags.CONS_COLUMN, null);
	String consolidatedTable = reader.getAttr(Tags.CONS_TABLE, null);
	reader.getAttr(Tags.DIRECTION, null); // value is ignored
	cm.setEnabled(reader.getAttrBoolean(Tags.ENABLED, true));
	// Setters run only for attributes that are present; an absent attribute passes nothing to the
	// mapping.
	if (remote != null)
	    cm.setRemoteColumn(new DColumnReference(remote));
	if (consolidated != null)
	    cm.setConsolidatedColumn(new DColumnReference(consolidated));
	if (consolidatedTable != null)
	    cm.setConsolidatedTable(new DTableReference(consolidatedTable));
	// Steps past the start tag, then consumes through the matching end tag, so the reader is left
	// just after this element.
	reader.nextTag();
	reader.skipOverEndTag(Tags.COLUMN_MAPPING);
	cm.setDirty(false);
	return cm;
    }

    public static ColumnMappingMarshaller getInstance() { return _singleton; }

    private boolean isValidColumn(DColumnName column) {
	return column != null && StringHelper.isNotEmpty(column.getName());
    }

    public void toXML(XMLObject xmlobj, XMLWriter writer)
    throws XMLStreamException {
	ColumnMapping cm = (ColumnMapping)xmlobj;
	DColumnName remoteColumn = cm.getRemoteColumn();
	DColumnName consColumn = cm.getConsolidatedColumn();
	// The consolidated column is required: a null column or one with an empty name aborts before
	// any output starts, while the remote column may be missing.
	if (!isValidColumn(consColumn))
	    throw new XMLInvalidStateException(cm,
		"Invalid consolidated column in column mapping");
	writer.writeStartElement(Tags.COLUMN_MAPPING);
	if (remoteColumn != null)
	    writer.writeAttr(Tags.REMOTE_COLUMN, remoteColumn.getName());
	writer.writeAttr(Tags.CONS_COLUMN, consColumn.getName());
	if (!cm.isEnabled())
	    writer.writeAttr(Tags.ENABLED, false);
	DTableName consTable = cm.getConsolidatedTable(false);
	if (consTable != null)
	    writer.writeAttr(Tags.CONS_TABLE, consTable.getFullName());
	writer.writeEndElement();
    }

    private static final ColumnMappingMarshaller
    _singleton = new ColumnMappingMarshaller();

public interface Tags {
    public static final String COLUMN_MAPPING = "column-mapping";
    public static final String REMOTE_COLUMN = "remote";
    public static final String CONS_COLUMN = "consolidated";
    public static final String ENABLED = "enabled";
    public static final String CONS_TABLE = "table";
    public static final String DIRECTION = "direction";
}}
