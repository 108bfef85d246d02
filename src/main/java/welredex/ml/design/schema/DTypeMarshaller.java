package welredex.ml.design.schema;

import welredex.ml.design.common.StringHelper;
import welredex.ml.design.common.XMLMarshallerImpl;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;
import welredex.ml.design.jdbc.JDBCType;

import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;

/**
 * DTypeMarshaller contains facilities for marshalling and unmarshalling
 * data for classes that derive from DType.  Types are written as a
 * "type" element whose attributes describe the category, JDBC type,
 * type name and size information; the factory creates the matching
 * DType when reading.
 */
public class DTypeMarshaller extends XMLMarshallerImpl {
    // ---- Constants ----
    private static final Logger logger = PackageLogger.logger;

    /**
     * Element and attribute names of the XML form; changing one breaks reading of previously
     * written files.
     */
    public interface Tags {
	String TYPE = "type";
	String OTHER = "other";
	String STRING = "string";
	String NUMERIC = "numeric";
        String SPATIAL = "spatial";
	String CATEGORY = "category";

	String LENGTH = "length";
	String SRID = "srid";
	String DIGITS = "digits";
	String SCALE = "scale";
	String TYPENAME = "typename";
	String JDBC = "jdbc";
    }
    // ---- Constructors ----
    public DTypeMarshaller(Factory f) {
	_factory = f;
    }

    // ---- Methods ----
    /** Attempts to derive a category from a JDBCType */
    protected String assignCategory(JDBCType type, String typename) {
	// Categorize from one of these (in priority order):
	// 1) type
	// 2) typename
	// 3) the first word of typename
        if (type == null && typename != null) {
            // Attempt to categorize from the TypeName...
            String lcTypename = typename.toLowerCase();
            // Try the full lowercased name first, then only its first word, so "long varchar" can
            // still resolve through "long".
            type = JDBCType.typeOf(lcTypename);
            if (type == null) {
                int pos = lcTypename.indexOf(' ');
                if (pos >= 0) {
                    type = JDBCType.typeOf(lcTypename.substring(0, pos));
                }
            }
        }

        // Null means no category, which makes createFromAttributes return null.
        if (type == null) {
            return null;
        } else if (type.isString()) {
            return Tags.STRING;
        } else if (type.isNumeric()) {
            return Tags.NUMERIC;
        } else if (type.isSpatial()) {
            return Tags.SPATIAL;
        } else {
            return Tags.OTHER;
        }
    }

    public boolean canInline() {
        return true;
    }

    /**
     * createFromAttributes is a good base method to override if you want
     * to create your own DTypeMarshaller.  It reads the type attributes of
     * the current tag, determines the category (using assignCategory if
     * none is given) and creates the matching type.
     * 
     * @param xml reader positioned on the type tag
     * @return DType object, or null if no category can be determined
     * @throws XMLStreamException
     **/
    public DType createFromAttributes(XMLReader xml) throws XMLStreamException {
        String category = xml.getAttr(Tags.CATEGORY, null);
        String jdbctype = xml.getAttr(Tags.JDBC, null);
        String typename = xml.getAttr(Tags.TYPENAME, "");

        JDBCType type = null;
        // From the JDBCType attr...
        if (jdbctype != null) {
            // An unknown jdbc attribute falls back to the type name; the type name alone is only
            // used when the jdbc attribute is present.
            type = JDBCType.typeOf(jdbctype);
            if (type == null) {
                type = JDBCType.typeOf(typename);
            }
        }

        // An empty category is treated the same as a missing one.
        if (category == null || category.length() == 0) {
            category = assignCategory(type, typename);
        }
        if (category == null) {
            return null;
        }
        // The factory will return a Type of whatever in the right flavor
        else if (category.equals(Tags.STRING)) {
            // Each category uses a default JDBC type when none could be resolved.
            return createStringType(xml, type != null ? type : JDBCType.CHAR,
                    typename);
        } else if (category.equals(Tags.NUMERIC)) {
            // it might be a spatial type mislabeled as numeric
            if (StringHelper.equals(assignCategory(type, typename), Tags.SPATIAL)) {
                return createSpatialType(xml, type != null ? type : JDBCType.GEOMETRY,
                    typename);
            }
            return createNumericType(xml, type != null ? type : JDBCType.NUMERIC,
                    typename);
        } else if (category.equals(Tags.SPATIAL)) {
            return createSpatialType(xml, type != null ? type : JDBCType.GEOMETRY,
                    typename);
        } else if (category.equals(Tags.OTHER)) {
            return createOtherType(xml, type != null ? type : JDBCType.OTHER,
                    typename);
        }
        return null;
    }

    /** Override point for different behavior for data segments. */
    protected DNumericType createNumericType(XMLReader xml, JDBCType type,
	    String typename) throws XMLStreamException {
	int digits = xml.getAttrInt(Tags.DIGITS, 0);
	int scale = xml.getAttrInt(Tags.SCALE, 0);
	return _factory.createNumericType(type, digits, scale, typename);
    }

    /** Override point for different behavior for data segments. */
    protected DOtherType createOtherType(XMLReader xml, JDBCType type,
	    String typename) throws XMLStreamException {
	return _factory.createOtherType(type, typename);
    }
    
    /** Override point for different behavior for data segments. */
    protected DSpatialType createSpatialType(XMLReader xml, JDBCType type,
	    String typename) throws XMLStreamException {
	// A missing, empty or non-numeric srid attribute gives a null SRID and no error.
	Integer srid = null;
	try {
	    String sridStr = xml.getAttr(Tags.SRID, "");
	    srid = sridStr.isEmpty() ? null : Integer.valueOf(sridStr);
	} catch (NumberFormatException e) {
	}
    

	return _factory.createSpatialType(type, typename, srid);
    }
    /** Override point for different behavior for data segments. */
    protected DStringType createStringType(XMLReader xml, JDBCType type,
	    String typename) throws XMLStreamException {
	int length = xml.getAttrInt(Tags.LENGTH, 0);
	return _factory.createStringType(type, length, typename);
    }

    @Override
    public XMLObject fromXML(XMLReader xml) throws XMLStreamException {
        DType result = null;

        // Skips ahead to the type element and consumes its end tag, leaving the reader positioned
        // after this type.
        xml.skipToStartTag(Tags.TYPE);
	result = createFromAttributes(xml);
	xml.skipOverEndTag(Tags.TYPE);

	return result;
    }

    protected void writeCategory(DType t, String category, XMLWriter xml)
	    throws XMLStreamException {
	xml.writeAttr(Tags.CATEGORY, category);
	// Throws NullPointerException if the type has no JDBC type.
	xml.writeAttr(Tags.JDBC, t.getType().getJDBCTypeName());
	xml.writeAttr(Tags.TYPENAME, t.getTypeName());
    }

    public void writeTypeAttributes(DType t, XMLWriter xml)
	    throws XMLStreamException {
	// Order matters when a type implements more than one of these interfaces; the first match
	// decides the category.
	if (t instanceof DStringType) {
	    writeCategory(t, Tags.STRING, xml);
            writeTypeAttributesForString((DStringType) t, xml);
        } else if (t instanceof DNumericType) {
	    writeCategory(t, Tags.NUMERIC, xml);
            writeTypeAttributesForNumeric((DNumericType) t, xml);
        } else if (t instanceof DSpatialType) {
            writeCategory(t, Tags.SPATIAL, xml);
            writeTypeAttributesForSpatial((DSpatialType) t, xml);
        } else if (t instanceof DOtherType) {
            writeCategory(t, Tags.OTHER, xml);
            writeTypeAttributesForOther((DOtherType) t, xml);
        } else {
            throw new IllegalArgumentException("unknown DType");
        }
    }

    protected void writeTypeAttributesForNumeric(DNumericType n, XMLWriter xml)
            throws XMLStreamException {
        // Zero values are not written, and reading supplies 0 when they are absent, so they
        // round-trip.
        xml.writeAttrIfNonZero(Tags.DIGITS, n.getDigits());
        xml.writeAttrIfNonZero(Tags.SCALE, n.getScale());
    }

    protected void writeTypeAttributesForSpatial(DSpatialType t, XMLWriter xml)
            throws XMLStreamException {
        // SRID is written even when null; reading treats an empty or bad value as null.
        xml.writeAttr(Tags.SRID, t.getSRID());
    }

    protected void writeTypeAttributesForOther(DOtherType n, XMLWriter xml)
            throws XMLStreamException {
    }

    protected void writeTypeAttributesForString(DStringType n, XMLWriter xml)
            throws XMLStreamException {
        xml.writeAttrIfNonZero(Tags.LENGTH, n.getLength());
    }

    public void writeTypeBody(DType t, XMLWriter xml)
	    throws XMLStreamException {
    }

    public void writeTypeEnd(DType t, XMLWriter xml) throws XMLStreamException {
	xml.writeEndElement();
    }

    public void writeTypeStart(DType t, XMLWriter xml)
	    throws XMLStreamException {
	xml.writeStartElement(Tags.TYPE);
    }

    @Override
    public void toXML(XMLObject object, XMLWriter xml)
            throws XMLStreamException {
	DType t = (DType) object;

	// Start, attributes, body and end must stay in this order, since attributes can only be
	// written right after the start element.
	writeTypeStart(t, xml);
	writeTypeAttributes(t, xml);
	writeTypeBody(t, xml);
	writeTypeEnd(t, xml);
    }

    // ---- Fields ----
    private Factory             _factory;
}
