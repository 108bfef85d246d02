// The project (sync model) of the template tool: syncModel is the project file's JSON.
//   consDBType, remoteDBType  the database kinds by their long names
//   outFile, outDir           where "mltemplate gen" writes, unless -o or -d is given
//   globalVariables           variables every template sees (scriptVersion)
//   templateRoots             template files, or folders of *.hbs templates
//   helperFiles               JavaScript files that register template helpers
//   syncTables                the imported tables (see importTableSchema in schema.js)

var syncModel = null;

function newModel() {
    syncModel = { globalVariables: {}, templateRoots: [], helperFiles: [], syncTables: [] };
}

function loadModel(file) {
    syncModel = JSON.parse(readTextFile(file));
}

function saveModel(file) {
    writeTextFile(file, JSON.stringify(syncModel, null, 2));
}

function setGlobalVariable(name, value) {
    syncModel.globalVariables[name] = value;
}

function addTemplateRoot(path) {
    syncModel.templateRoots.push(path);
}

function addHelperFile(path) {
    syncModel.helperFiles.push(path);
}
