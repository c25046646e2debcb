/*
 * Stand-in for the Vidyo client SDK (not served by any registry): one log line of the connector.
 */
package com.vidyo.VidyoClient.Endpoint;

/**
 * A log line: level, category name and message.
 */
public class LogRecord {

    /**
     * Severity, lowest first.
     */
    public enum LogLevel {
        VIDYO_LOGLEVEL_DEBUG,
        VIDYO_LOGLEVEL_INFO,
        VIDYO_LOGLEVEL_WARNING,
        VIDYO_LOGLEVEL_ERROR
    }

    private final LogLevel level;
    private final String name;
    private final String message;
    private final long time;

    public LogRecord(LogLevel level, String name, String message, long time) {
        this.level = level;
        this.name = name;
        this.message = message;
        this.time = time;
    }

    public LogLevel getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return level + " " + name + ": " + message;
    }
}
