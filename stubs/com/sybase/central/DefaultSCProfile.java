// Stand-in for the host program's plug-in API (com.sybase.central): settings kept in a properties file, sub-profiles as key paths.
package com.sybase.central;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.TreeSet;

public class DefaultSCProfile implements SCProfile {

    protected File _file;
    protected Properties _properties;
    /** The path of this sub-profile: encoded names, each followed by '/'; empty for the file's root. */
    protected String _prefix;

    /** The root profile of the file, read from it if it exists. */
    public DefaultSCProfile(File file) {
        _file = file;
        _properties = new Properties();
        _prefix = "";
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                _properties.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    protected DefaultSCProfile(DefaultSCProfile parent, String name) {
        _file = parent._file;
        _properties = parent._properties;
        _prefix = parent._prefix + _encode(name) + '/';
    }

    protected static String _encode(String name) {
        return URLEncoder.encode(name, StandardCharsets.UTF_8);
    }

    public String readString(String key) {
        return _properties.getProperty(_prefix + _encode(key));
    }

    public void writeString(String key, String value) {
        if (value == null) {
            _properties.remove(_prefix + _encode(key));
        } else {
            _properties.setProperty(_prefix + _encode(key), value);
        }
        _save();
    }

    public SCProfile openSubProfile(String name) {
        return new DefaultSCProfile(this, name);
    }

    public String[] getSubProfileNames() {
        TreeSet<String> names = new TreeSet<String>();
        for (String key : _properties.stringPropertyNames()) {
            int end = key.indexOf('/', _prefix.length());
            if (key.startsWith(_prefix) && end > 0) {
                names.add(URLDecoder.decode(key.substring(_prefix.length(), end), StandardCharsets.UTF_8));
            }
        }
        return names.toArray(new String[names.size()]);
    }

    public void deleteSubProfile(String name) {
        String prefix = _prefix + _encode(name) + '/';
        _properties.keySet().removeIf(key -> ((String)key).startsWith(prefix));
        _save();
    }

    protected void _save() {
        File dir = _file.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(_file)) {
            _properties.store(out, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
