/*
 * Reads and writes a schema element. fromXML finds the schema start tag and takes its name
 * attribute. createFromXML then hands each table or procedure child to the marshaller the factory
 * supplies, and gathers the results into arrays for the factory's createSchema. toXML reverses
 * this in four overridable steps: start tag, name attribute, every table then every procedure
 * writing itself, end tag. The factory is the only state, and both paths share it.
 */
package welredex.ml.design.schema;

import welredex.ml.design.common.XMLMarshallerImpl;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;

import java.util.LinkedList;
import java.util.List;

import javax.xml.stream.XMLStreamException;

public class DSchemaMarshaller extends XMLMarshallerImpl {
	
	public static interface Tags {
		String NAME = "name"; 
		String SCHEMA = "schema"; 
		String TABLE = "table";
		String PROCEDURE = "procedure";
	}
	
	private Factory _factory;
	
	public DSchemaMarshaller(Factory factory) {
		_factory = factory;
	}

	protected DSchema createFromXML(String name, XMLReader reader) throws XMLStreamException {
		DTable[] tables = null;
		DProcedure[] procedures = null;
		
		// Get necessary marshallers
		DTableMarshaller tableMarshaller = _factory.getTableMarshaller();
		LinkedList<DTable> tableList = new LinkedList<DTable>();
		
		DProcedureMarshaller procedureMarshaller = _factory.getProcedureMarshaller();
		LinkedList<DProcedure> procedureList = new LinkedList<DProcedure>();

		// Get table and procedure definitions
		reader.nextTag();
		// Children are read until the reader is no longer on a start element. Any start element
		// other than table or procedure stops the whole read with an XMLStreamException.
		while (reader.isStartElement()) {
			String type = reader.getLocalName();

			if (type.equals(DSchemaMarshaller.Tags.TABLE)) {
				DTable table = (DTable) tableMarshaller.fromXML(reader);
				// A null result from a child marshaller is dropped, so the arrays hold only parsed
				// objects.
				if (table != null) tableList.add(table);
			}
			else if (type.equals(DSchemaMarshaller.Tags.PROCEDURE)) {
				DProcedure procedure = (DProcedure) procedureMarshaller.fromXML(reader);
				if (procedure != null) procedureList.add(procedure);				
			}
			else {
				throw new XMLStreamException("Expected table or procedure within body of schema");
			}
			
			reader.skipWhiteSpace();
		}
			
		// Create table and procedure arrays
		tables = _factory.createTableArray(0);
		int resultCount = tableList.size();
		if (resultCount > 0) {
			tables = _factory.createTableArray(resultCount);
			tableList.toArray(tables);
		}
		
		procedures = _factory.createProcedureArray(0);
		resultCount = procedureList.size();
		if (resultCount > 0) {
			procedures = _factory.createProcedureArray(resultCount);
			procedureList.toArray(procedures);
		}
		
		// The third createSchema argument is always null here; only tables and procedures come
		// from the XML.
		return (DSchemaImpl) _factory.createSchema(name, tables, null, procedures);
	}

	@Override
	public XMLObject fromXML(XMLReader reader) throws XMLStreamException {
		XMLObject object = null;

		// Get schema
		reader.skipToStartTag(DSchemaMarshaller.Tags.SCHEMA);

		// Get attributes
		String name = reader.getAttr(DSchemaMarshaller.Tags.NAME, null);

		// Create schema
		object = createFromXML(name, reader);

		// Moves the reader past the schema's closing tag, which is left unread after the child
		// loop.
		reader.skipOverEndTag(DSchemaMarshaller.Tags.SCHEMA);

		return object;
	}


	protected void writeSchemaAttributes(DSchema schema, XMLWriter writer) throws XMLStreamException {
		// Write attributes
		writer.writeAttr(Tags.NAME, schema.getName());
	}

	protected void writeSchemaBody(DSchema schema, XMLWriter writer) throws XMLStreamException {
		DTable[] tables = schema.getTables();
		if (tables != null && tables.length > 0) {
			for (int index = 0; index < tables.length; index++) {
				tables[index].toXML(writer);
			}
		}
		
		DProcedure[] procedures = schema.getProcedures();
		if (procedures != null && procedures.length > 0) {
			for (int index = 0; index < procedures.length; index++) {
				procedures[index].toXML(writer);
			}
		}
	}

	protected void writeSchemaEnd(DSchema schema, XMLWriter writer) throws XMLStreamException {
		writer.writeEndElement();
	}

	protected void writeSchemaStart(DSchema schema, XMLWriter writer) throws XMLStreamException {
		writer.writeStartElement(Tags.SCHEMA);
	}
	
	/**
	 * Subclasses overriding the protected writers must keep this order, so the name attribute
	 * follows the start tag before any child element is written.
	 */
	@Override
	public void toXML(XMLObject object, XMLWriter writer) throws XMLStreamException {
		DSchema schema = (DSchema) object;

		// Write start
		writeSchemaStart(schema, writer);

		// Write attributes
		writeSchemaAttributes(schema, writer);

		// Write body
		writeSchemaBody(schema, writer);

		// Write end
		writeSchemaEnd(schema, writer);
	}
}
