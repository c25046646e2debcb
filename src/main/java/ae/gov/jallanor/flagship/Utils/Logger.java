package ae.gov.jallanor.flagship.Utils;

/**
 * The app's one logging entry point for the classes that log by a word of their own (info, log,
 * logMessage, logResponse...). Every call goes to com.orhanobut.logger.Logger, the library the
 * rest of the app logs with, so the adapters added there (none by default) decide what is shown.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String message) {
        com.orhanobut.logger.Logger.d(message);
    }

    /** Logs a message with a value after it (e.g. a step and the code it produced). */
    public static void debug(String message, String value) {
        com.orhanobut.logger.Logger.d(message + " " + value);
    }

    public static void info(String message) {
        com.orhanobut.logger.Logger.i(message);
    }

    public static void error(String message) {
        com.orhanobut.logger.Logger.e(message);
    }

    /** Pretty-prints a JSON text; other text is reported as invalid JSON by the library. */
    public static void json(String json) {
        com.orhanobut.logger.Logger.json(json);
    }

    public static void log(String message) {
        com.orhanobut.logger.Logger.d(message);
    }

    /** Logs a message under a tag of the caller's choosing (a screen or a callback name). */
    public static void log(String tag, String message) {
        com.orhanobut.logger.Logger.t(tag).d(message);
    }

    public static void logMessage(String message) {
        com.orhanobut.logger.Logger.i(message);
    }

    public static void logInfo(String message) {
        com.orhanobut.logger.Logger.i(message);
    }

    public static void logError(String message) {
        com.orhanobut.logger.Logger.e(message);
    }

    public static void logResponse(String response) {
        com.orhanobut.logger.Logger.d(response);
    }

    public static void logData(String data) {
        com.orhanobut.logger.Logger.d(data);
    }
}
