package welredex.ml.design.generate.logging;

import org.apache.velocity.runtime.RuntimeServices;

/**
 * Logs Velocity messages to the package logger and raises warnings and errors as exceptions.
 * Velocity 2 logs through SLF4J and has no log chute, so the levels are kept here.
 */
public class LogChuteImpl implements PackageLogger {

    public static final int TRACE_ID = -1;
    public static final int DEBUG_ID = 0;
    public static final int INFO_ID = 1;
    public static final int WARN_ID = 2;
    public static final int ERROR_ID = 3;

    /**
     * Thrown after a warning or error has been logged, so that the same exception is not logged
     * again further up.
     */
    public class AlreadyLoggedException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        private AlreadyLoggedException(String message, Throwable ex) {
            super(message, ex);
        }
    }
    
    /**
     * This member must be set if the logging system is to log the exception
     *   correctly.
     */
    public static ThreadLocal<Throwable> ExceptionHolder = new ThreadLocal<Throwable>();
    
    private int _enabled = DEBUG_ID;

    /**
     * These fields are static, so duplicate suppression applies across every instance and thread.
     */
    private static int _lastLevel;
    private static String _lastMessage = null;
    
    public void init(RuntimeServices services) throws Exception {
    }

    public void log(int level, String message) {
        log(level, message, ExceptionHolder.get());
    }

    public void log(int level, String message, Throwable ex) {
        //don't log an exception that has already been logged
        if (ex instanceof AlreadyLoggedException) {
            return;
        }

        //throw out exceptions for the following situations.
        if (ex instanceof RuntimeException && message.startsWith("Exception rendering #parse(")) {
            return;
        }

        //don't log if both level and msg. are repeated, but still raise warnings and errors
        if (level == _lastLevel && message.equals(_lastMessage)) {
            if (level == WARN_ID) {
                throw new AlreadyLoggedException("Velocity warning for: " + trimMsg(message), ex);
            }
            if (level == ERROR_ID) {
                throw new AlreadyLoggedException("Error for: " + trimMsg(message), ex);
            }
            return;
        }

        _lastLevel = level;
        _lastMessage = message;

        switch (level) {
            case DEBUG_ID:
                logger.fine(message);
                break;

            case INFO_ID:
                logger.info(message);
                break;

            case WARN_ID:
                logger.warning(message);
                // Warnings and errors are logged and then raised as exceptions, so they stop the
                // rendering that triggered them.
                throw new AlreadyLoggedException("Velocity warning for: " + trimMsg(message), ex);

            case ERROR_ID:
                logger.severe(message);
                throw new AlreadyLoggedException("Error for: " + trimMsg(message), ex);

            default:
                logger.fine(message);
        }
    }

    public boolean isLevelEnabled(int level) {
        return level >= _enabled ? true : false;
    }

    private String trimMsg(String message) {
        StringBuilder sb = new StringBuilder();
        int location;
        // For a macro failure the short text is "Rendering macro " followed by the macro name;
        // otherwise it is the first line of the message.
        if (0 <= (location = message.indexOf("VelocimacroProxy.render() : exception VM = #"))) {
            sb.append("Rendering macro ");
            int aux = location + "VelocimacroProxy.render() : exception VM = #".length();
            
            int endMacro = message.indexOf("() : ", aux);
            if (endMacro >= 0) {
                sb.append(message.substring(aux, endMacro));
            } else {
                sb.append(message.substring(aux));
            }
        } else if (0 <= (location = message.indexOf("\n"))) {
            sb.append(message.substring(0, location));
        } else {
            sb.append(message);
        }
        return sb.toString();
    }
}
