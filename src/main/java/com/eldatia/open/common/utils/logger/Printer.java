package com.eldatia.open.common.utils.logger;

/**
 * Used to print log messages.
 */

public interface Printer {

    /**
     * It is used to get the settings object in order to change settings
     *
     * @return the settings object
     */
    Settings settings();

    /**
     * Returns the Settings for the tag so setters can be chained; OPLogger.initWithTag returns it
     * directly.
     */
    Settings settingsForTag(String tag);

    /**
     * OPLogger.methodCount passes a null tag, so implementations must accept null.
     */
    Printer withTagAndMethodCount(String tag, int methodCount);

    void log(String message, Object... args);

    void verbose(String message, Object... args);

    void logThrowable(Throwable throwable, String message, Object... args);

    void info(String message, Object... args);

    void error(String message, Object... args);

    void warn(String message, Object... args);

    void wtf(String message, Object... args);

    void logXml(String xml);

    void logJson(String json);

    void clear();
}
