/*
 * Holds one model's external authentication settings as values that only the constructor sets,
 * plus a dirty flag, which has the only setter; equals and hashCode cover exactly the four values,
 * and writing and copying go through AuthSettingsMarshaller.
 */
package welredex.ml.design.auth;

import welredex.ml.design.common.ObjectHelper;
import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.common.XMLObjectImpl;

/**
 * The user authentication settings of a sync model: whether an external service authenticates
 * the MobiLink users, which kind, and its host and port. New settings are disabled. The dirty
 * flag is not part of equality.
 */
public class AuthSettings extends XMLObjectImpl {

    public AuthSettings() {
    }

    public AuthSettings(boolean enabled, AuthType type, String host, String port) {
        _enabled = enabled;
        _type = type;
        _host = host;
        _port = port;
    }

    public boolean isEnabled() {
        return _enabled;
    }

    public AuthType getType() {
        return _type;
    }

    public String getHost() {
        return _host;
    }

    public String getPort() {
        return _port;
    }

    public boolean isDirty() {
        return _dirty;
    }

    public void setDirty(boolean dirty) {
        _dirty = dirty;
    }

    public XMLMarshaller getXMLMarshaller() {
        return AuthSettingsMarshaller.getInstance();
    }

    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof AuthSettings)) return false;
        AuthSettings that = (AuthSettings) obj;
        return _enabled == that._enabled
               && ObjectHelper.equals(_type, that._type)
               && ObjectHelper.equals(_host, that._host)
               && ObjectHelper.equals(_port, that._port);
    }

    /**
     * Folds each value into the seed as 37 * hash + the value's hash through ObjectHelper: enabled
     * true gives 37 * 17 + 0 = 629 as the first step, and a null field adds 0.
     */
    public int hashCode() {
        int hash = ObjectHelper.hashCode(17, _enabled);
        hash = ObjectHelper.hashCode(hash, _type);
        hash = ObjectHelper.hashCode(hash, _host);
        return ObjectHelper.hashCode(hash, _port);
    }

    private boolean _enabled;
    private AuthType _type;
    private String _host;
    private String _port;
    /**
     * The marshaller does not write this flag, so a copy made through XML starts with it false.
     */
    private boolean _dirty;
}
