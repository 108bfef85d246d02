// Generation ("mltemplate gen"): the Handlebars templates of the project's template roots are rendered
// with the variables of prepareVariables. A template root is a template file or a folder whose *.hbs
// files are templates; a template's name is its file name less ".hbs".

function findTemplates(templateRoots, templateNames) {
    var templates = [];
    for (var i = 0; i < templateRoots.length; i++) {
        var root = new java.io.File(templateRoots[i]);
        if (!root.exists()) throw new Error("Template root not found: " + templateRoots[i]);
        var files = root.isDirectory() ? Java.from(root.listFiles()).sort() : [root];
        for (var f = 0; f < files.length; f++) {
            var fileName = String(files[f].getName());
            if (root.isDirectory() && !/\.hbs$/.test(fileName)) continue;
            var name = fileName.replace(/\.hbs$/, "");
            if (templateNames == null || templateNames.indexOf(name) >= 0) {
                templates.push({ name: name, path: String(files[f].getPath()) });
            }
        }
    }
    return templates;
}

// Renders the templates named in templateNames (all if null) for the tables of ruleNames and tableNames
// (see prepareVariables). With an outFile (the argument, else the project's) all output goes to that file;
// otherwise each template's output goes to a file of its name. Relative paths are taken in outDir (the
// argument, else the project's, else the working directory). dump writes each template's variables to
// <template name>.json beside.
function generateTemplates(ruleNames, tableNames, templateNames, installDir, outDir, outFile, dump) {
    var vars = prepareVariables(syncModel, ruleNames, tableNames);
    var templates = findTemplates(syncModel.templateRoots, templateNames);
    if (templates.length == 0) throw new Error("No templates to generate");
    outDir = outDir || syncModel.outDir || null;
    outFile = outFile || syncModel.outFile || null;
    var output = [];
    for (var i = 0; i < templates.length; i++) {
        var template = Handlebars.compile(readTextFile(templates[i].path), { noEscape: true });
        var text = template(vars);
        if (dump) writeTextFile(resolvePath(outDir, templates[i].name + ".json"), JSON.stringify(vars, null, 2));
        if (outFile != null) {
            output.push(text);
        } else {
            writeTextFile(resolvePath(outDir, templates[i].name), text);
            JSBridge.logInfo("Generated " + resolvePath(outDir, templates[i].name));
        }
    }
    if (outFile != null) {
        writeTextFile(resolvePath(outDir, outFile), output.join(""));
        JSBridge.logInfo("Generated " + resolvePath(outDir, outFile));
    }
}
