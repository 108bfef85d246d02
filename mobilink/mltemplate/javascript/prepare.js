// The prepare step of "mltemplate gen" and "mltemplate modify": the project's helper files are
// evaluated, and the variables a template sees are put together.

function loadHelpers(syncModel, installDir) {
    var helperFiles = syncModel.helperFiles || [];
    for (var i = 0; i < helperFiles.length; i++) {
        load(helperFiles[i]);
    }
}

// The variables of a template: the project's global variables, then those given with -v
// (extraVariables), syncModel, and tables: the project's tables that are in one of ruleNames (in any
// rule if null) and, unless tableNames is null, named in it.
function prepareVariables(syncModel, ruleNames, tableNames) {
    var vars = {};
    var name;
    for (name in syncModel.globalVariables) vars[name] = syncModel.globalVariables[name];
    if (typeof extraVariables != "undefined") {
        for (name in extraVariables) vars[name] = extraVariables[name];
    }
    vars.syncModel = syncModel;
    vars.tables = syncModel.syncTables.filter(function (table) {
        return table.rules.some(function (rule) { return ruleNames == null || ruleNames.indexOf(rule) >= 0; })
            && (tableNames == null || tableNames.indexOf(table.tableName) >= 0);
    });
    return vars;
}
