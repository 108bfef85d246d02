package com.sap.ml.mltemplate;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

/**
 * Facilitates running the JS modules and functions from Java and vice versa.
 */
public class JSBridge {

	/**
	 * The manager the scripting engine is obtained from.
	 */
	private static ScriptEngineManager engineManager = new ScriptEngineManager();

	/**
	 * JavaScript engine, the basis for calling the JS modules and functions.
	 */
	private static ScriptEngine engine;

	/**
	 * the installation root
	 */
	private static String installDir;
	
	/**
	 * Named after the package, so every class that logs through this bridge shares one set of
	 * handlers.
	 */
	private static final Logger logger = Logger.getLogger("com.sap.ml.mltemplate");
	private static final ConsoleHandler consoleHandler;
	static {
		// Suppress logging to the default console handler.
		logger.setUseParentHandlers(false);
		// The logger lets every level through, so each handler's own level alone decides what the
		// console and the log file show.
		logger.setLevel(Level.ALL);
		// Log to the console handler at the user's desired level. Default to INFO.
		consoleHandler = new ConsoleHandler();
		// FINE debug messages stay off the console until setConsoleVerbosity lowers this level.
		consoleHandler.setLevel(Level.INFO);
		// The console shows only "LEVEL: message" and never a stack trace, even when one is
		// attached.
		consoleHandler.setFormatter(new WarningFormatter());
		logger.addHandler(consoleHandler);
	}

	/**
	 * Hidden constructor.
	 */
	private JSBridge() {
	}

	/**
	 * Reconfigure the console logging verbosity.
	 * 
	 * @param newVerbosity the new verbosity.
	 */
	public static void setConsoleVerbosity(Level newVerbosity) {
		consoleHandler.setLevel(newVerbosity);
	}

	/**
	 * The base path for installation relative to which other resources are found - reusable
	 * construction.
	 */
	private static final String srcPath = "/javascript/";

	/**
	 * The syncmodel.js file containing functionalities to sync the :modelStore data.
	 **/
	private static final String syncmodelPath = srcPath + "syncmodel.js";

	/**
	 * The file containing the knowledge how data types are mapped to conforming types.
	 */
	private static final String typeMapPath = srcPath + "schema.js";

	/**
	 * The file with code isolated to the Generation part only.
	 */
	private static final String generatePath = srcPath + "generate.js";

	/**
	 * The file with code isolated to the Prepare step only.
	 */
	private static final String preparePath = srcPath + "prepare.js";

	/**
	 * System-specific constants and definitions.
	 */
	private static final String systemPath = srcPath + "system.js";

	/**
	 * The handlebars.js file path.
	 */
	private static final String handlebars = srcPath + "handlebars.js";

	/**
	 * Initialize the JS machinery by loading necessary JS files
	 * 
	 * @param installDir the installation root directory containing the js code. The JSBridge will
	 *        look for the content in <installDir>/javascript
	 * @throws HandledException when some of the JS files is missing or broken.
	 */
	public static void init(String installDir) throws HandledException {
		JSBridge.installDir = installDir;
		// The engine is created only once, so calling init again evaluates the files again into
		// the same engine and its existing globals.
		if (engine == null) {
			resetJSEngine();
		}
		// All files run in one shared engine in this order, so a later file can use globals
		// defined by an earlier one. The first failure stops the loading and skips the remaining
		// files.
		evalFile(installDir + syncmodelPath, true);
		evalFile(installDir + typeMapPath, true);
		evalFile(installDir + generatePath, true);
		evalFile(installDir + preparePath, true);
		evalFile(installDir + systemPath, true);
		evalFile(installDir + handlebars, true);
	}

	/**
	 * Resets the JS engine. Must be initialized before use.
	 */
	public static void resetJSEngine() {
		// Replaces the whole engine, which drops everything evaluated so far. The files have to be
		// evaluated again before JS code can rely on them.
		engine = engineManager.getEngineByName("nashorn");
	}

	/**
	 * @return the installation directory.
	 * @see JSBridge#init(String) .
	 */
	public static String getInstallDir() {
		return installDir;
	}

	/**
	 * Evaluates a file.
	 * 
	 * @param fileName (possibly relative) path to the file.
	 * @param logEvaluation whether to log an error when the file is not found.
	 * @throws HandledException if the file is not found or cannot be evaluated.
	 */
	public static void evalFile(String fileName, boolean logEvaluation) throws HandledException {
		// A relative name resolves against the process working directory, not installDir.
		logDebugInfo("Processing JavaScript file " + fileName);
		File file = new File(fileName);
		try {
			FileReader fileReader = new FileReader(file);
			engine.eval(fileReader);
			fileReader.close();
		} catch (FileNotFoundException exception) {
			// A missing file always throws. The flag only controls whether it is also logged.
			if (logEvaluation)
				logError("Required JavaScript file not found: " + fileName);
			throw new HandledException(exception);
		} catch (ScriptException exception) {
			// Script errors are always logged, whatever logEvaluation says.
			logError("Error processing JS file: " + fileName);
			logError(exception.getMessage());
			throw new HandledException(exception);
		} catch (IOException closeException) {
			logger.log(Level.WARNING, "Couldn't close " + file.getName(), closeException);
		}
	}

	/**
	 * Evaluates a script.
	 * 
	 * @param script the script to evaluate.
	 * @return the result of the script execution.
	 * @throws ScriptException if the execution fails.
	 */
	public static Object eval(String script) throws ScriptException {
		return engine.eval(script);
	}

	/**
	 * Saves a text file.
	 * 
	 * @param fileName (possibly relative) path to the file to save.
	 * @param text the text to write into the file.
	 * @throws FileNotFoundException if the file cannot be created.
	 */
	public static void saveTextFile(String fileName, String text) throws FileNotFoundException {
		logDebugInfo("Writing file " + fileName);
		// "\r\n" and "\n\r" come before the single characters in the alternation, so each
		// two-character pair becomes one separator rather than two. For example "a\r\nb" becomes
		// "a" + separator + "b".
		String informedText = text.replaceAll("(\r\n|\n\r|\r|\n)", System.lineSeparator());
		PrintWriter out = null;
		try {
			File oFile = new File(fileName);
			String parentDirName = oFile.getParent();
			// getParent is null for a bare file name, which then lands in the working directory.
			if (parentDirName != null)
				new File(parentDirName).mkdirs();
			out = new PrintWriter(oFile);
			// println appends one more line separator after the text.
			out.println(informedText);
		} catch (FileNotFoundException exception) {
			throw exception;
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (out != null)
				out.close();
		}
	}

	/**
	 * Loads a text file.
	 * 
	 * @param fileName (possibly relative) path to the file to read.
	 * @return the contents of the file as an UTF-8 string.
	 * @throws IOException when cannot find or read the file.
	 */
	public static String loadTextFile(String fileName) throws IOException {
		// Reading happens before the debug message, so a missing file throws without logging
		// "Loading file".
		byte[] encoded = Files.readAllBytes(Paths.get(fileName));
		logDebugInfo("Loading file " + fileName);
		return new String(encoded, StandardCharsets.UTF_8);
	}

	/**
	 * Logs the information in the log file.
	 */
	public static void logInfo(String message) {
		logger.log(Level.INFO, message);
	}

	/**
	 * Logs the warning in the log file.
	 */
	public static void logWarning(String message) {
		logger.log(Level.WARNING, message);
	}

	/**
	 * Logs the error in the log file.
	 */
	public static void logError(String message) {
		logger.log(Level.SEVERE, message);
	}

	/**
	 * Logs the exception in the log file.
	 */
	public static void logError(String message, Throwable thrown) {
		logger.log(Level.SEVERE, message, thrown);
	}

	/**
	 * Logs the debug information in the log file.
	 */
	public static void logDebugInfo(String message) {
		logger.log(Level.FINE, message);
	}

	/**
	 * Opens or creates, and registers, the log file at the specified location, using level as its lowest logging
	 * level. When null is passed as the level, the default logging level is selected.
	 * 
	 * @param path the location of the file
	 * @param level the lowest logging level permitted.
	 * @return the fileHandler for reference.
	 */
	static FileHandler openLogFile(String path, Level level) {
		FileHandler fileHandler;
		try {
			// Each call adds a further handler, so the returned handler must be passed to
			// closeLogFile to stop writing to that file.
			fileHandler = new FileHandler(path);
			fileHandler.setFormatter(new FileFormatter());
			logger.addHandler(fileHandler);
			// With a null level the handler keeps its default level.
			if (level != null) {
				fileHandler.setLevel(level);
			}
		} catch (Exception e) {
			// Failure is logged only to the remaining handlers, and the null result tells the
			// caller that no file is attached.
			logError("Could not create the logging file " + path);
			logError("Proceeding without publishing logs to the file");
			return null;
		}
		return fileHandler;
	}

	/**
	 * Closes the log file.
	 * 
	 * @param fileHandler the file handler to close.
	 */
	static void closeLogFile(FileHandler fileHandler) {
		if (fileHandler == null)
			return;
		try {
			// The handler is removed before it is closed, so no record reaches a closed handler.
			logger.removeHandler(fileHandler);
			fileHandler.close();
		} catch (Exception e) {
			System.err.println("Could not close the handler " + fileHandler.toString());
			return;
		}
	}

	/**
	 * A custom class to simplify the logging records for the file log output.
	 */
	private static class FileFormatter extends Formatter {

		@Override
		// log "LEVEL: message\n" for each record and "LEVEL: message\n<stacktrace>\n" if an
		// exception was attached.
		public String format(LogRecord record) {
			Throwable exception = record.getThrown();
			String stackTrace = null;
			if (exception != null) {
				StringWriter sw = new StringWriter();
				// The attached exception's stack trace is appended after the message line.
				exception.printStackTrace(new PrintWriter(sw));
				stackTrace = sw.toString();
			}
			String line = record.getLevel().getName() + ": " + record.getMessage() + "\n";
			if (stackTrace != null)
				line += stackTrace + "\n";
			return line;
		}
	}

	/**
	 * A custom class to simplify the logging records for the console output.
	 */
	private static class WarningFormatter extends Formatter {

		@Override
		// log "LEVEL: message\n" for each record.
		public String format(LogRecord record) {
			String line = record.getLevel().getName() + ": " + record.getMessage() + "\n";
			return line;
		}

	}

	/**
	 * Facilitate passing an arbitrary string to the JS as a valid JS-string literal.
	 * 
	 * @param javaString an arbitrary string
	 * @return a JS-expression in the form <code>"javaString"</code> which you can embed into JS
	 *         code.
	 */
	public static String makeStringLiteral(String javaString) {
		// Null stays null rather than turning into the JS literal "null".
		if (javaString == null)
			return null;
		String jsonWrapAnalog = javaString;
		// this way we produce backslashes in the JS string, which further escape the backslash and
		// the quotes.
		String fromJavaBackslash = "\\\\";
		String toJSBackslash = "\\\\\\\\";
		// Backslashes must be doubled before the quotes are escaped. Otherwise the backslash added
		// in front of each quote would be doubled again and the quote would close the literal. For
		// example a"b\c becomes "a\"b\\c".
		jsonWrapAnalog = jsonWrapAnalog.replaceAll(fromJavaBackslash, toJSBackslash);
		String fromJavaQuotes = "\"";
		// This replacement yields a backslash followed by a quote.
		String toJSQuotes = "\\\\\"";
		jsonWrapAnalog = jsonWrapAnalog.replaceAll(fromJavaQuotes, toJSQuotes);
		jsonWrapAnalog = jsonWrapAnalog.replaceAll("\n", "\\\\n");
		jsonWrapAnalog = jsonWrapAnalog.replaceAll("\r", "\\\\r");
		jsonWrapAnalog = "\"" + jsonWrapAnalog + "\"";
		return jsonWrapAnalog;
	}
}
