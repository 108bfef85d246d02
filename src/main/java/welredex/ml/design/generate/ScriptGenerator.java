/*
 * Generates synchronization scripts by merging Velocity templates against a DatabaseSyncModel and
 * stores each result on the model's connection or table events. A public entry point picks which
 * events and table mappings to process. updateMLEvents loads one template per event, builds a
 * shared context and runs generateScript for each event, or for each table mapping and event pair.
 * It then records a template checksum on the model. That checksum, together with the model's dirty
 * flags, lets later incremental runs skip work whose inputs have not changed.
 */
package welredex.ml.design.generate;

import welredex.ml.design.DatabaseSyncModel;
import welredex.ml.design.common.StatusCallback;
import welredex.ml.design.deploy.DeploySettings;
import welredex.ml.design.event.MLConnectionEvent;
import welredex.ml.design.event.MLEventID;
import welredex.ml.design.event.MLScript;
import welredex.ml.design.event.MLScriptType;
import welredex.ml.design.event.MLTableEvent;
import welredex.ml.design.generate.data.HelperWrapper;
import welredex.ml.design.generate.data.SyncModelWrapper;
import welredex.ml.design.generate.data.SyncSettingsWrapper;
import welredex.ml.design.generate.data.TableMappingWrapper;
import welredex.ml.design.generate.formatter.SQLWriter;
import welredex.ml.design.generate.formatter.SQLWriterEscapes;
import welredex.ml.design.generate.report.ProgressReport;
import welredex.ml.design.generate.report.Response;
import welredex.ml.design.generate.report.StatusPassthruCallback;
import welredex.ml.design.generate.velocity.directives.Comment;
import welredex.ml.design.generate.velocity.directives.CommentFormatter;
import welredex.ml.design.generate.velocity.resources.ResourceManager;
import welredex.ml.design.generate.velocity.resources.ZipResourceLoader;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.lang.ResourceSupport;
import welredex.ml.design.mapping.SyncSettings;
import welredex.ml.design.mapping.TableMapping;
import welredex.ml.design.schema.DSchema;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.context.Context;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.resource.Resource;
import org.apache.velocity.runtime.resource.loader.ResourceLoader;

/**
 * Singleton reached through getInstance; the public update methods are synchronized, so concurrent
 * callers on the shared instance run one at a time.
 */
public class ScriptGenerator implements PackageLogger {

	/**
	 * Lazy holder: the nested class, and so the instance, is created the first time getInstance
	 * reads INSTANCE.
	 */
	private static class ScriptGeneratorLazyInitializer {

		public static final ScriptGenerator INSTANCE;

		static {
			// A failing constructor is only logged, so INSTANCE, and therefore getInstance, can be
			// null.
			ScriptGenerator tempScriptGenerator = null;

			try {
				tempScriptGenerator = new ScriptGenerator();

			} catch (Exception e) {
				logger
						.log(Level.SEVERE,
								"Cannot instantiate ScriptGenerator.", e); //$NON-NLS-1$
			}

			INSTANCE = tempScriptGenerator;
		}

	}

	/**
	 * Holds the shared Velocity engine, its resource manager and the script generation properties;
	 * these are first built when any of its static fields is read, for example by getTemplate or
	 * resourceExists.
	 */
	private static class VelocityEngineLazyInitializer {

		public static final VelocityEngine VELOCITY_ENGINE;

		public static final ResourceManager RESOURCE_MANAGER;

		public static final Properties SCRIPT_GEN_PROPERTIES;

		static {
			VelocityEngine tempVelocityEngine = null;

			Properties tempProperties = null;

			ResourceManager tempResourceManager = null;

			// Engine settings come from a classpath properties file; any failure leaves the engine
			// null and the later blocks are skipped.
			try {

				// read engine properties
				final Properties engineProperties = new Properties();

				// use the classloader that loaded this class
				engineProperties
						.load(ScriptGenerator.class
								.getResourceAsStream("/welredex/ml/design/generate/velocity/velocity.properties")); //$NON-NLS-1$

				tempVelocityEngine = new VelocityEngine();

				tempVelocityEngine.setProperties(engineProperties);

				tempVelocityEngine.init();

			} catch (Exception e) {
				logger.log(Level.SEVERE,
						"Cannot instantiate VelocityEngine.", e); //$NON-NLS-1$
			}

			// The script generation properties are read through the engine's own resource manager,
			// so they are found by the same loaders as the templates; any failure here leaves the
			// properties empty.
			if (tempVelocityEngine != null) {

				tempProperties = new Properties();

				try {
					// The engine is expected to hold the project's ResourceManager under this
					// property; the cast relies on that configuration.
					tempResourceManager = (ResourceManager) tempVelocityEngine
							.getProperty("resource.manager"); //$NON-NLS-1$

					final String propertiesFilename = "scriptgen.properties"; //$NON-NLS-1$

					final Resource scriptGenerationPropertiesResource = tempResourceManager
							.getResource(propertiesFilename, ResourceManager.RESOURCE_CONTENT, "UTF-8"); //$NON-NLS-1$

					if (scriptGenerationPropertiesResource != null) {

						final Object scriptGenPropertyAsObject = scriptGenerationPropertiesResource
								.getData();

						if (scriptGenPropertyAsObject != null) {

							final String encoding = scriptGenerationPropertiesResource
									.getEncoding();

							// The resource content is turned back into bytes in the encoding the
							// resource reports, so that Properties.load can parse it.
							final ByteArrayInputStream inputStream = new ByteArrayInputStream(
									scriptGenPropertyAsObject.toString()
											.getBytes(encoding));

							tempProperties.load(inputStream);

						}
					}
				} catch (Exception ex) {

				}
			}

			VELOCITY_ENGINE = tempVelocityEngine;
			RESOURCE_MANAGER = tempResourceManager;
			SCRIPT_GEN_PROPERTIES = tempProperties;

			// With no matching keys in the properties, these fall back to script-defs/remote.vm
			// and script-defs/consolidated.vm, with the platform file separator between the parts.
			REMOTE_TEMPLATE_FILE_NAME = getString(REMOTE_TEMPLATE,
					DEFAULT_REMOTE_TEMPLATE);

			CONS_TEMPLATE_FILE_NAME = getString(CONSOLIDATED_TEMPLATE,
					DEFAULT_CONSLIDATED_TEMPLATE);
		}

		public static final String REMOTE_TEMPLATE_FILE_NAME;

		public static final String CONS_TEMPLATE_FILE_NAME;

		/**
		 * Returns the property for key, or defaultValue when the key is absent; an empty string
		 * found in the file is returned as it is.
		 */
		public static String getString(final String key,
				final String defaultValue) {

			String value = SCRIPT_GEN_PROPERTIES.getProperty(key);

			if (value == null) {
				value = defaultValue;
			}

			return value;
		}

	}

	private static final String TABLE_SCRIPTS = "table-scripts"; //$NON-NLS-1$

	private static final String CONNECTION_SCRIPTS = "connection-scripts"; //$NON-NLS-1$

	/**
	 * Built with the platform file separator, like the event template paths in getTemplate(String,
	 * MLEventID).
	 */
	private static final String DEFAULT_CONSLIDATED_TEMPLATE = "script-defs"
			+ System.getProperty("file.separator") + "consolidated.vm"; //$NON-NLS-1$; //$NON-NLS-2$

	public static final String CONSOLIDATED_TEMPLATE = "consolidated.template"; //$NON-NLS-1$

	private static final String DEFAULT_REMOTE_TEMPLATE = "script-defs"
			+ System.getProperty("file.separator") + "remote.vm"; //$NON-NLS-1$; //$NON-NLS-2$

	public static final String REMOTE_TEMPLATE = "remote.template"; //$NON-NLS-1$

	public static ScriptGenerator getInstance() {
		return ScriptGeneratorLazyInitializer.INSTANCE;
	}

	protected ScriptGenerator() {
	}

	/**
	 * Used for connection events: the model's default sync settings are wrapped for the
	 * consolidated database kind.
	 */
	private void addSyncSettingsToScriptContext(final Context context,
			final DatabaseSyncModel model) {

		final DatabaseKind databaseKind = model.getConsolidatedSchema()
				.getFactory().getDatabaseKind();

		context.put("SYNC_SETTINGS", //$NON-NLS-1$
				SyncSettingsWrapper.wrap(model.getDefaultSyncSettings(),
						databaseKind));
	}

	/**
	 * Used for each table mapping; both keys are overwritten on the shared context, so the next
	 * mapping replaces the values of the previous one.
	 */
	private void addTableMappingToScriptContext(final Context context,
			final DatabaseSyncModel model, final TableMapping tableMapping) {

		final DatabaseKind databaseKind = model.getConsolidatedSchema()
				.getFactory().getDatabaseKind();

		context.put("TABLE_MAPPING", TableMappingWrapper.wrap( //$NON-NLS-1$
				tableMapping, databaseKind));

		// A mapping without its own settings falls back to the model defaults.
		SyncSettings syncSettings = tableMapping.getSyncSettings();

		if (syncSettings == null) {
			syncSettings = model.getDefaultSyncSettings();
		}

		context.put("SYNC_SETTINGS", SyncSettingsWrapper //$NON-NLS-1$
				.wrap(syncSettings, databaseKind));
	}

	/**
	 * Loads one template per event, and removes from the caller's list every event whose template
	 * file does not exist. Later code can therefore count and loop over the list, and each
	 * remaining event has a template in the returned map. Any other load failure is rethrown.
	 */
	private Map<MLEventID, Template> cacheTemplatesForScriptGeneration(
			final String templateDir, final List<MLEventID> events)
			throws ScriptGenerationException {

		final Map<MLEventID, Template> templates = new HashMap<MLEventID, Template>();

		for (final Iterator<MLEventID> iter = events.iterator(); iter.hasNext();) {

			final MLEventID mlEvent = iter.next();

			try {

				templates.put(mlEvent, getTemplate(templateDir, mlEvent));

			} catch (ScriptGenerationException e) {

				// getTemplate(String) marks a missing file by using a ResourceNotFoundException as
				// the cause; this check depends on that.
				if (e.getCause() instanceof ResourceNotFoundException) {
					// Ignore template, remove it from further processing

					iter.remove();

				} else {
					throw e;
				}
			}

		}

		return templates;

	}

	/**
	 * For example, directory table-scripts and an event named E give table-scripts/E.vm on a
	 * system whose separator is a forward slash.
	 */
	private Template getTemplate(final String templateDir, final MLEventID mlEvent)
			throws ScriptGenerationException {

		final String name = templateDir
				+ System.getProperty("file.separator") + mlEvent.getEventName() + ".vm"; //$NON-NLS-1$; //$NON-NLS-2$

		return getTemplate(name);
	}

	/**
	 * A resource counts as present when any configured loader claims it; this avoids asking the
	 * engine for a file that no loader has.
	 */
	protected boolean resourceExists(final String resource) {

		return VelocityEngineLazyInitializer.RESOURCE_MANAGER
				.getLoaderNameForResource(resource) != null ? true : false;
	}

	/**
	 * Builds a context for the model's install scripts, with the database kind given by the caller
	 * rather than taken from the consolidated schema.
	 */
	private Context createInstallContext(final DeploySettings deploySettings,
			final DatabaseSyncModel model, final DatabaseKind kind) {
		final VelocityContext installContext = new VelocityContext();

		final HelperWrapper helperWrapper = new HelperWrapper();
		helperWrapper.setHelperKind(kind);

		installContext.put("DEPLOY", deploySettings); //$NON-NLS-1$
		installContext.put("SYNC", SyncModelWrapper.wrap(model)); //$NON-NLS-1$
		installContext.put("HELPER", helperWrapper); //$NON-NLS-1$
		installContext.put("ESCAPES", SQLWriterEscapes.getInstance()); //$NON-NLS-1$

		return installContext;
	}

	/**
	 * Builds the context shared by event templates: database short name, helper, SQL escapes, both
	 * schemas and the wrapped model; the helper follows the consolidated schema's database kind.
	 */
	private Context createScriptContext(final DatabaseSyncModel model) {
		final VelocityContext context = new VelocityContext();

		DSchema datbaseSchema = model.getConsolidatedSchema();

		final HelperWrapper helperWrapper = new HelperWrapper();
		helperWrapper.setHelperKind(datbaseSchema.getFactory()
				.getDatabaseKind());

		context.put("DBTYPE", datbaseSchema.getFactory().getDatabaseKind() //$NON-NLS-1$
				.getShortName());
		context.put("HELPER", helperWrapper); //$NON-NLS-1$
		context.put("ESCAPES", SQLWriterEscapes.getInstance()); //$NON-NLS-1$
		context.put("CONS_SCHEMA", datbaseSchema); //$NON-NLS-1$
		context.put("REMOTE_SCHEMA", model.getASARemoteSchema()); //$NON-NLS-1$

		context.put("SYNC", SyncModelWrapper.wrap(model)); //$NON-NLS-1$

		return context;
	}

	/**
	 * Resolves the template by name and renders it; failures surface as ScriptGenerationException.
	 */
	protected void generate(final String templateName, final Writer writer,
			final Context context, final StatusCallback callback)
			throws ScriptGenerationException {

		final Template template = getTemplate(templateName);

		generate(template, writer, context, callback);
	}

	protected void generate(final Template template, final Writer writer,
			final Context context, final StatusCallback callback)
			throws ScriptGenerationException {

		// Templates report status through this key; the caller's callback receives the reports
		// through the passthrough.
		context.put("$CALLBACK", new StatusPassthruCallback(callback)); //$NON-NLS-1$

		// A writer that is already an SQLWriter is used as it is, so output is not wrapped twice.
		final SQLWriter sqlWriter = getSQLWriter(writer);

		try {
			try {
				// The flush in finally pushes out buffered output even when merging throws, so
				// partial output reaches the writer and generateScript can see it.
				template.merge(context, sqlWriter);
			} finally {
				// always flush, even when merging fails
				sqlWriter.flush();
			}
		} catch (Exception ex) {
			throw new ScriptGenerationException(
					"Error while generating output from templates", ex); //$NON-NLS-1$
		}
	}

	/**
	 * Returns null when the template writes only whitespace and reports no failure. It throws when
	 * the output is blank but an error was seen. Otherwise it returns an MLScript whose error flag
	 * is set if generation threw or a Fail response was reported.
	 */
	private MLScript generateScript(final TableMapping tableMapping,
			final MLEventID mlEvent, final Template template,
			final Context context, final StatusCallback callback)
			throws ScriptGenerationException {

		// Generate the output in a temporary buffer. If generation fails and
		// nothing was written, an error comment is written instead.

		final StringWriter writer = new StringWriter();

		// Wrapping the callback lets this method find out afterwards whether the template reported
		// a Fail response.
		final StatusPassthruCallback callbackPassthru = new StatusPassthruCallback(
				callback);

		// This can be updated by the actual script.
		context.put("SCRIPT_TYPE", "SQL"); //$NON-NLS-1$; //$NON-NLS-2$

		// Reset for each script because the context is shared across events and a template may set
		// this value.
		context.put("SCRIPTGEN_ERROR_MSG", ""); //$NON-NLS-1$; //$NON-NLS-2$

		// Set by an exception from the merge, or later by a Fail response. For example, a template
		// that writes nothing and reports Fail leaves the output blank, so the new exception is
		// thrown at the end.
		ScriptGenerationException seenError = null;

		try {
			generate(template, writer, context, callbackPassthru);
		} catch (ScriptGenerationException ex) {

			if (logger.isLoggable(Level.SEVERE)) {
				if (tableMapping == null) {
					logger
							.log(
									Level.SEVERE,
									"Error encountered while generating script '" + mlEvent.getEventName() + "': ", ex); //$NON-NLS-1$; //$NON-NLS-2$

				} else {
					logger
							.log(
									Level.SEVERE,
									"Error encountered while generating script '" + mlEvent.getEventName() + "' for table '" //$NON-NLS-1$; //$NON-NLS-2$

											+ tableMapping.getRemoteTable()
													.getFullName() + "': ", //$NON-NLS-1$
									ex);
				}
			}

			// only save 1st exception
			if (seenError == null) {
				seenError = ex;

				// Partial output is kept as it is; only blank output is replaced with a comment
				// holding the generic error text and the message of the deepest cause.
				if (writer.toString().trim().length() == 0) {
					// If actual script is empty, set to error script

					final CommentFormatter commentFormatter = Comment
							.getCommentFormatter(context);

					// The context variable receives only this localized heading; the cause text is
					// appended to the builder after it is stored.
					final StringBuilder sb = new StringBuilder(
							ResourceSupport.getString(
									"SCRIPT_UNKNOWN_ERROR_ERRM", true)); //$NON-NLS-1$

					// Save in a variable the error message
					context.put("SCRIPTGEN_ERROR_MSG", sb.toString()); //$NON-NLS-1$

					// Walks the cause chain to the deepest throwable, whose message is usually the
					// most specific.
					Throwable t = ex;

					while (t.getCause() != null) {
						t = t.getCause();
					}

					sb.append("\n"); //$NON-NLS-1$
					sb.append(t.getLocalizedMessage());

					writer.append(commentFormatter.formatComment(sb.toString()));
				}
			}
		}

		// Got an Error message but no Exception was thrown.
		if (callbackPassthru.sawResponseType(Response.Fail.class)) {
			// Generate a new exception
			seenError = new ScriptGenerationException("Error encountered"); //$NON-NLS-1$
		}

		final String actual = writer.toString();

		// Blank output either signals an error, when one was seen, or means the event needs no
		// script.
		if (actual.trim().length() == 0) {

			if (seenError != null) {
				throw seenError;
			}

			return null;
		}

		final MLScript script = new MLScript();

		// Read after the merge because a template may change the type from the SQL default.
		script.setType(MLScriptType.typeOf(context.get("SCRIPT_TYPE") //$NON-NLS-1$
				.toString()));
		script.setText(actual);
		script.setError(seenError != null ? true : false);
		script.setErrorMessage(context.get("SCRIPTGEN_ERROR_MSG") //$NON-NLS-1$
				.toString());

		return script;
	}

	/**
	 * Returns the given writer when it is already an SQLWriter, otherwise wraps it.
	 */
	private SQLWriter getSQLWriter(final Writer writer) {

		if (writer instanceof SQLWriter) {
			return (SQLWriter) writer;
		}

		return new SQLWriter(writer);
	}

	/**
	 * Checks existence first so a missing file becomes a ScriptGenerationException with a
	 * ResourceNotFoundException cause. Any other engine failure is wrapped directly, which lets
	 * callers tell the two cases apart.
	 */
	protected Template getTemplate(final String name)
			throws ScriptGenerationException {

		// check if the template exists
		if (!resourceExists(name)) {

			// Not found, throw exception
			final ResourceNotFoundException cause = new ResourceNotFoundException(
					"Could not load resource '" + name //$NON-NLS-1$
							+ "' with any ResourceLoader.");

			throw new ScriptGenerationException(cause);
		}

		// If template exists, cache using the engine
		final VelocityEngine engine = VelocityEngineLazyInitializer.VELOCITY_ENGINE;

		try {
			return engine.getTemplate(name);
		} catch (Exception e) {
			throw new ScriptGenerationException(e);
		}
	}

	/**
	 * Regenerates every connection event for the model, and every table event for each mapping
	 * with a remote table set. It then clears all dirty flags. The flags are cleared only if
	 * generation does not throw, so a failed run leaves them set.
	 */
	public synchronized void updateAllMLEvents(final DatabaseSyncModel model,
			final StatusCallback callback) throws ScriptGenerationException {

		final List<MLEventID> connectionEventIDs = MLEventID
				.getConnectionEventsAsList();

		final List<MLEventID> tableEventIDs = MLEventID
				.getTableEventsAsList();

		final List<TableMapping> tableMappings = new ArrayList<TableMapping>();

		Collections.addAll(tableMappings, model.getTableMappings());

		updateMLEvents(model, callback, connectionEventIDs, tableEventIDs,
				tableMappings);

		// Clear the dirty flags on all objects
		model.getDefaultSyncSettings().setDirty(false);
		model.getAuthSettings().setDirty(false);
		model.setRemoteDirty(false);
		model.setConsolidatedDirty(false);

		for (TableMapping tm : tableMappings) {
			tm.setDirty(false);
		}

	}

	/**
	 * Incremental version of updateAllMLEvents: each input's dirty flag is read before generation
	 * and cleared only after updateMLEvents returns normally.
	 */
	public synchronized void updateDirtyMLEvents(final DatabaseSyncModel model,
			final StatusCallback callback) throws ScriptGenerationException {

		final List<MLEventID> connectionEventIDs = MLEventID
				.getConnectionEventsAsList();

		final List<MLEventID> tableEventIDs = MLEventID
				.getTableEventsAsList();

		final List<TableMapping> procesingList = new ArrayList<TableMapping>();

		Collections.addAll(procesingList, model.getTableMappings());

		// The flags are captured up front so that the flags cleared afterwards are exactly the
		// ones read here.
		final boolean isDefaultSyncSettingsDirty = model
				.getDefaultSyncSettings().isDirty();

		final boolean isAuthSettingsDirty = model.getAuthSettings()
				.isDirty();

		final boolean isRemoteChanged = model.isRemoteDirty();

		final boolean isConsolidatedChanged = model.isConsolidatedDirty();

		// Treated as dirty whenever the template checksum cannot be confirmed; see
		// areTemplatesDirty.
		final boolean isTemplateDirty = areTemplatesDirty(model);

		// Figure out which tableMappings are dirty.
		for (final Iterator<TableMapping> iter = procesingList.iterator(); iter
				.hasNext();) {
			// A mapping stays in the list only when it is enabled, has a remote table, and the
			// templates, the mapping itself, the default settings or either schema has changed.
			final TableMapping tableMapping = iter.next();
			if (!tableMapping.isEnabled()) {

				// Remove the disabled tableMappings from the processing list
				iter.remove();

			} else {

				// We only process the script if the remote table is set and
				// one of the following conditions is true:
				// 1. New compiled templates are found.
				// 2. The TableMapping object is dirty.
				// 3. The Default Sync Settings object is dirty.
				// 4. The Remote database schema has changed.
				// 5. The Consolidated database schema has changed.

				if (tableMapping.getRemoteTable() == null
						|| (!isTemplateDirty && !tableMapping.isDirty()
								&& !isDefaultSyncSettingsDirty && !isRemoteChanged && !isConsolidatedChanged)) {

					// Remove the TableMapping from the list to process, there
					// is
					// nothing to do.
					iter.remove();

				} else {

					// The TableMapping stays in the processing list; its dirty
					// flag is cleared once its scripts are generated.
				}
			}
		}

		// Connection scripts depend on templates, default sync settings and auth settings; schema
		// changes alone do not regenerate them.
		if (!isTemplateDirty && !isDefaultSyncSettingsDirty
				&& !isAuthSettingsDirty) {
			connectionEventIDs.clear();
		}


		updateMLEvents(model, callback, connectionEventIDs, tableEventIDs,
				procesingList);

		// Only flags that were read as set are cleared, so a flag set while generation ran is left
		// for the next run.
		if (isDefaultSyncSettingsDirty) {
			model.getDefaultSyncSettings().setDirty(false);
		}

		if (isAuthSettingsDirty) {
			model.getAuthSettings().setDirty(false);
		}

		if (isRemoteChanged) {
			model.setRemoteDirty(false);
		}

		if (isConsolidatedChanged) {
			model.setConsolidatedDirty(false);
		}

		for (TableMapping tm : procesingList) {
			tm.setDirty(false);
		}

	}

	/**
	 * Compares the checksum of the begin connection template with the one stored on the model. Any
	 * loader other than ZipResourceLoader counts as dirty.
	 */
	private boolean areTemplatesDirty(final DatabaseSyncModel model)
			throws ScriptGenerationException {

		boolean isTemplateDirty = true;

		// We can check for a change in the templates by checking if the
		// checksum
		// associated with the jar file MAY have changed.
		final Template template = getTemplate(CONNECTION_SCRIPTS,
				MLEventID.C_BEGIN_CONNECTION);

		final ResourceLoader resourceLoader = template.getResourceLoader();

		if (resourceLoader instanceof ZipResourceLoader) {

			final ZipResourceLoader zipResourceLoader = (ZipResourceLoader) resourceLoader;

			final int newChecksum = zipResourceLoader.getChecksum(template);

			// A zero checksum never counts as a match: stored 0 and new 0 gives dirty, while
			// stored 1234 and new 1234 gives clean.
			if ((model.getTemplateChecksum() == newChecksum)
					&& newChecksum != 0) {
				isTemplateDirty = false;
			} else {
				isTemplateDirty = true;
			}
		}

		return isTemplateDirty;
	}

	/**
	 * Stores the current checksum so the next areTemplatesDirty call can compare against it;
	 * nothing is stored for other loader types.
	 */
	private void updateTemplatesChecksum(final DatabaseSyncModel model)
			throws ScriptGenerationException {

		final Template template = getTemplate(CONNECTION_SCRIPTS,
				MLEventID.C_BEGIN_CONNECTION);

		final ResourceLoader resourceLoader = template.getResourceLoader();

		if (resourceLoader instanceof ZipResourceLoader) {

			final ZipResourceLoader zipResourceLoader = (ZipResourceLoader) resourceLoader;

			final int newChecksum = zipResourceLoader.getChecksum(template);

			model.setTemplateChecksum(newChecksum);
		}
	}

	/**
	 * Shared generation loop for both update methods. Template caching prunes the event lists it
	 * is given, so callers see only the events that have templates.
	 */
	protected void updateMLEvents(final DatabaseSyncModel model,
			final StatusCallback callback,
			final List<MLEventID> connectionEvents,
			final List<MLEventID> tableEvents,
			final List<TableMapping> tableMappings)
			throws ScriptGenerationException {

		final Map<MLEventID, Template> connectionTemplates = cacheTemplatesForScriptGeneration(CONNECTION_SCRIPTS, connectionEvents);

		final Map<MLEventID, Template> tableTemplates = cacheTemplatesForScriptGeneration(TABLE_SCRIPTS, tableEvents);


		int progressCount = 0;

        // Counted after pruning. For example, 5 connection events plus 10 table events over 3
        // mappings gives 5 + 30 = 35, and the progress fraction is progressCount / 35.
        final int totalUpdates = connectionEvents.size() + (tableEvents.size() * tableMappings.size());

		MLScript generatedScript;

		// Update connection based ML Events

		Context scriptContext = createScriptContext(model);

		// Connection scripts all see the model's default sync settings.
		addSyncSettingsToScriptContext(scriptContext, model);

		for (final MLEventID mlEvent : connectionEvents) {

			if (callback != null) {

				callback
				.reportStatus(
						new ProgressReport(
								(double) progressCount
							            / totalUpdates,
								"SCRIPT_GENERATE_CONNECTION_EVENT", //$NON-NLS-1$
								mlEvent.getEventName()), null);
			}

			// A null result is stored as it is, so an event whose template produced nothing ends
			// with no generated script.
			generatedScript = generateScript(null, mlEvent, connectionTemplates
					.get(mlEvent), scriptContext, callback);

			// Creates and registers the event on the model when it does not exist yet.
			final MLConnectionEvent connectionEvent = getMLEvent(model, mlEvent);

			connectionEvent.setGeneratedScript(generatedScript);

			progressCount++;
		}


		// A fresh context for table events, so values set by connection templates do not carry
		// over.
		scriptContext = createScriptContext(model);

		// Update table based ML Events
		for (final TableMapping tableMapping : tableMappings) {

			// Disabled mappings and mappings with no remote table are skipped, since table events
			// are keyed by the remote table.
			if (tableMapping.isEnabled()
					&& tableMapping.getRemoteTable() != null) {

				addTableMappingToScriptContext(scriptContext, model,
						tableMapping);

				for (final MLEventID mlEvent : tableEvents) {

					if (callback != null) {

						callback
								.reportStatus(
										new ProgressReport(
												(double) progressCount
														/ totalUpdates,
												"SCRIPT_GENERATE_TABLE_EVENT", //$NON-NLS-1$
												mlEvent.getEventName(),
												tableMapping.getRemoteTable()),
										null);
					}

					generatedScript = generateScript(tableMapping,
							mlEvent, tableTemplates.get(mlEvent),
							scriptContext, callback);

					// Looks up the event by event id and remote table, creating and registering it
					// on first use.
					final MLTableEvent tableEvent = getMLEvent(model,
							tableMapping, mlEvent);

					tableEvent.setGeneratedScript(generatedScript);

					progressCount++;
				}
			}
		}

		// remove stale table mapping & ML events from the model
		model.removeStaleEvents(connectionEvents, tableEvents);

		// Update checksum to identify the current templates
		updateTemplatesChecksum(model);
	}

	/**
	 * Returns the model's connection event for this id, adding a new one to the model when none
	 * exists.
	 */
	private MLConnectionEvent getMLEvent(final DatabaseSyncModel model,
			final MLEventID mlEvent) {

		MLConnectionEvent syncEvent = model.getConnectionEvent(mlEvent);

		if (syncEvent == null) {

			syncEvent = new MLConnectionEvent(mlEvent);

			model.updateEvent(syncEvent);
		}

		return syncEvent;
	}

	/**
	 * Returns the model's table event for this id and the mapping's remote table, adding a new one
	 * to the model when none exists.
	 */
	private MLTableEvent getMLEvent(final DatabaseSyncModel model,
			final TableMapping tableMapping, final MLEventID mlEvent) {

		MLTableEvent syncEvent = model.getTableEvent(mlEvent,
				tableMapping.getRemoteTable());

		if (syncEvent == null) {

			syncEvent = new MLTableEvent(mlEvent, tableMapping
					.getRemoteTable());

			model.updateEvent(syncEvent);
		}

		return syncEvent;
	}
}
