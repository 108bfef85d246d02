/*
 * Converts AuthSettings to and from one attribute-only element through a shared instance that
 * holds no state. Reading skips to the element, builds the settings from its four attributes and
 * leaves the reader past the end tag.
 */
package welredex.ml.design.auth;

import welredex.ml.design.common.XMLMarshallerImpl;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;

import javax.xml.stream.XMLStreamException;

/**
 * Reads and writes AuthSettings as an empty "auth-settings" element with its values as
 * attributes. An unknown type name is read as no type.
 */
public class AuthSettingsMarshaller extends XMLMarshallerImpl {

    public interface Tags {
        String AUTH_SETTINGS = "auth-settings";
        String ENABLED = "enabled";
        String TYPE = "type";
        String HOST = "host";
        String PORT = "port";
    }

    public static AuthSettingsMarshaller getInstance() {
        return _singleton;
    }

    @Override
    public XMLObject fromXML(XMLReader reader) throws XMLStreamException {
        reader.skipToStartTag(Tags.AUTH_SETTINGS);
        AuthType type = null;
        String typeName = reader.getAttr(Tags.TYPE, null);
        if (typeName != null) {
            try {
                // valueOf matches the exact constant name, so "LDAP" gives LDAP, while "ldap" or
                // any other text is caught and yields null.
                type = AuthType.valueOf(typeName);
            } catch (IllegalArgumentException e) {
                type = null;
            }
        }
        // An absent enabled attribute reads as false, and an absent host or port as null, the same
        // values a new AuthSettings has.
        AuthSettings settings = new AuthSettings(reader.getAttrBoolean(Tags.ENABLED, false), type,
                reader.getAttr(Tags.HOST, null), reader.getAttr(Tags.PORT, null));
        // Consumes the rest of the element so that the caller's reader ends up after it, as
        // XMLMarshaller requires.
        reader.skipOverEndTag(Tags.AUTH_SETTINGS);
        return settings;
    }

    @Override
    public void toXML(XMLObject obj, XMLWriter writer) throws XMLStreamException {
        AuthSettings settings = (AuthSettings) obj;
        writer.writeStartElement(Tags.AUTH_SETTINGS);
        writer.writeAttr(Tags.ENABLED, settings.isEnabled());
        writer.writeAttr(Tags.TYPE, settings.getType());
        writer.writeAttr(Tags.HOST, settings.getHost());
        writer.writeAttr(Tags.PORT, settings.getPort());
        writer.writeEndElement();
    }

    private static final AuthSettingsMarshaller _singleton = new AuthSettingsMarshaller();
}
