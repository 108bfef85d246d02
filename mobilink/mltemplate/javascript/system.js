// The template tool's system definitions: the database kinds by the names they are given in (the short
// and long names of ReferenceDatabase.Kind and the JDBC product names), and file access through JSBridge.

var JSBridge = Java.type("com.sap.ml.mltemplate.JSBridge");

var dbTypeNames = {
    "sqla": "sqla", "sql anywhere": "sqla",
    "ase": "ase", "adaptive server enterprise": "ase",
    "db2": "db2",
    "iq": "iq", "sap iq": "iq",
    "mss": "mss", "microsoft sql server": "mss",
    "mys": "mys", "mysql": "mys",
    "ora": "ora", "oracle": "ora",
    "ul": "ul", "ultralite": "ul",
    "hana": "hana", "sap hana": "hana", "hdb": "hana"
};

// The kind's short name, or null for a name of no known kind.
function normalizeDBType(name) {
    if (name == null) return null;
    name = String(name).trim().toLowerCase();
    if (dbTypeNames.hasOwnProperty(name)) return dbTypeNames[name];
    // DB2 drivers name the platform after a slash or a space, e.g. "DB2/LINUXX8664".
    if (/^db2[\/ ]/.test(name)) return "db2";
    return null;
}

function readTextFile(file) {
    if (!new java.io.File(file).isFile()) throw new Error("File not found: " + file);
    return String(JSBridge.loadTextFile(file));
}

function writeTextFile(file, text) {
    JSBridge.saveTextFile(file, text);
}

// A relative path is taken in dir; dir null is the working directory.
function resolvePath(dir, path) {
    var file = new java.io.File(path);
    return String(file.isAbsolute() || dir == null ? file.getPath() : new java.io.File(dir, path).getPath());
}
