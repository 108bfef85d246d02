// Table schemas of the template tool: importTableSchema merges a table that TableMaker read from a
// database into syncModel.syncTables, with each column's type for both the remote and the consolidated
// database. An entry of syncTables:
//   tableName, schema, catalog                       the table in the remote database
//   consDBTableName, consDBSchema, consDBCatalog     the table in the consolidated database
//   rules                                            the rules the table is generated for
//   columns[]      columnName, domain (remote type), consDBDomain (consolidated type), size, scale,
//                  nullable, defaultValue, ordinal
//   primaryKeyColumns[], foreignKeys[]               as TableMaker reads them

// Column types: per kind, its type names that differ from the common names (toCommon) and its names
// for common types it spells otherwise (fromCommon). A type in neither keeps its name.
var typeMaps = {
    sqla: { toCommon: {}, fromCommon: {} },
    ul: { toCommon: {}, fromCommon: {} },
    iq: { toCommon: {}, fromCommon: {} },
    mys: {
        toCommon: { "INT": "INTEGER", "BOOLEAN": "TINYINT", "DATETIME": "TIMESTAMP", "TINYTEXT": "LONG VARCHAR",
                    "TEXT": "LONG VARCHAR", "MEDIUMTEXT": "LONG VARCHAR", "LONGTEXT": "LONG VARCHAR",
                    "TINYBLOB": "LONG BINARY", "BLOB": "LONG BINARY", "MEDIUMBLOB": "LONG BINARY",
                    "LONGBLOB": "LONG BINARY" },
        fromCommon: { "TIMESTAMP": "DATETIME", "LONG VARCHAR": "LONGTEXT", "LONG NVARCHAR": "LONGTEXT",
                      "LONG BINARY": "LONGBLOB" }
    },
    mss: {
        toCommon: { "INT": "INTEGER", "DATETIME": "TIMESTAMP", "DATETIME2": "TIMESTAMP", "FLOAT": "DOUBLE",
                    "TEXT": "LONG VARCHAR", "NTEXT": "LONG NVARCHAR", "IMAGE": "LONG BINARY" },
        fromCommon: { "TIMESTAMP": "DATETIME", "DOUBLE": "FLOAT", "LONG VARCHAR": "VARCHAR(MAX)",
                      "LONG NVARCHAR": "NVARCHAR(MAX)", "LONG BINARY": "VARBINARY(MAX)" }
    },
    ase: {
        toCommon: { "INT": "INTEGER", "DATETIME": "TIMESTAMP", "DOUBLE PRECISION": "DOUBLE", "TEXT": "LONG VARCHAR",
                    "UNITEXT": "LONG NVARCHAR", "IMAGE": "LONG BINARY", "UNICHAR": "NCHAR", "UNIVARCHAR": "NVARCHAR" },
        fromCommon: { "TIMESTAMP": "DATETIME", "DOUBLE": "DOUBLE PRECISION", "LONG VARCHAR": "TEXT",
                      "LONG NVARCHAR": "UNITEXT", "LONG BINARY": "IMAGE" }
    },
    db2: {
        toCommon: { "CLOB": "LONG VARCHAR", "DBCLOB": "LONG NVARCHAR", "BLOB": "LONG BINARY", "GRAPHIC": "NCHAR",
                    "VARGRAPHIC": "NVARCHAR" },
        fromCommon: { "TINYINT": "SMALLINT", "BIT": "SMALLINT", "LONG VARCHAR": "CLOB", "LONG NVARCHAR": "DBCLOB",
                      "LONG BINARY": "BLOB", "NCHAR": "GRAPHIC", "NVARCHAR": "VARGRAPHIC" }
    },
    ora: {
        toCommon: { "NUMBER": "NUMERIC", "VARCHAR2": "VARCHAR", "NVARCHAR2": "NVARCHAR", "DATE": "TIMESTAMP",
                    "TIMESTAMP(6)": "TIMESTAMP", "BINARY_DOUBLE": "DOUBLE", "BINARY_FLOAT": "REAL", "RAW": "VARBINARY",
                    "CLOB": "LONG VARCHAR", "NCLOB": "LONG NVARCHAR", "BLOB": "LONG BINARY" },
        fromCommon: { "BIGINT": "NUMBER(19)", "TINYINT": "NUMBER(3)", "BIT": "NUMBER(1)", "VARCHAR": "VARCHAR2",
                      "NVARCHAR": "NVARCHAR2", "DOUBLE": "BINARY_DOUBLE", "BINARY": "RAW", "VARBINARY": "RAW",
                      "LONG VARCHAR": "CLOB", "LONG NVARCHAR": "NCLOB", "LONG BINARY": "BLOB" }
    },
    hana: {
        toCommon: { "SECONDDATE": "TIMESTAMP", "CLOB": "LONG VARCHAR", "NCLOB": "LONG NVARCHAR", "BLOB": "LONG BINARY" },
        fromCommon: { "BIT": "TINYINT", "LONG VARCHAR": "CLOB", "LONG NVARCHAR": "NCLOB", "LONG BINARY": "BLOB" }
    }
};

// The type of kind to that stands for the type domain of kind from (short names).
function mapType(domain, from, to) {
    if (from == to) return domain;
    var common = typeMaps[from].toCommon[domain] || domain;
    return typeMaps[to].fromCommon[common] || common;
}

// table: the tempTable of TableMaker (tableName, schema, catalog, columns[], primaryKeyColumns[],
// foreignKeys[]) from the consolidated database (isCons) or the remote one. An entry of the same name and
// catalog in that database (or of that name with no catalog of that database yet) is updated; a table new
// to the project is added to rule (none if null); remSchema, consSchema and consCatalog, where given,
// replace the names the database gave.
function importTableSchema(syncModel, table, isCons, rule, remSchema, consSchema, consCatalog) {
    var nameKey = isCons ? "consDBTableName" : "tableName";
    var catalogKey = isCons ? "consDBCatalog" : "catalog";
    var catalog = isCons && consCatalog != null ? consCatalog : table.catalog;
    var entry = null;
    for (var i = 0; i < syncModel.syncTables.length; i++) {
        var other = syncModel.syncTables[i];
        if (other[nameKey] == table.tableName && (other[catalogKey] == null || other[catalogKey] == catalog)) {
            entry = other;
        }
    }
    if (entry == null) {
        entry = { tableName: table.tableName, consDBTableName: table.tableName, rules: rule == null ? [] : [rule] };
        syncModel.syncTables.push(entry);
    }
    if (isCons) {
        entry.consDBSchema = consSchema != null ? consSchema : table.schema;
        entry.consDBCatalog = catalog;
        if (remSchema != null) entry.schema = remSchema;
    } else {
        entry.schema = remSchema != null ? remSchema : table.schema;
        entry.catalog = catalog;
        if (consSchema != null) entry.consDBSchema = consSchema;
        if (consCatalog != null) entry.consDBCatalog = consCatalog;
    }
    // An unset remote type is taken as SQL Anywhere, as ModelBuilder.getRemType does.
    var remType = normalizeDBType(syncModel.remoteDBType) || "sqla";
    var consType = normalizeDBType(syncModel.consDBType);
    entry.columns = [];
    for (var c = 0; c < table.columns.length; c++) {
        var col = table.columns[c];
        entry.columns.push({
            columnName: col.columnName,
            domain: isCons ? mapType(col.domain, consType, remType) : col.domain,
            consDBDomain: isCons ? col.domain : mapType(col.domain, remType, consType),
            size: col.size, scale: col.scale, nullable: col.nullable,
            defaultValue: col.defaultValue, ordinal: col.ordinal
        });
    }
    entry.primaryKeyColumns = table.primaryKeyColumns;
    entry.foreignKeys = table.foreignKeys;
}
