/*
 * Exposes static logging calls that all forward to one shared Printer held in a static field. init
 * and initWithTag replace that Printer with a fresh LoggerPrinter and return its Settings, so the
 * caller can chain configuration. tag, methodCount and tagWithMethodCount return a Printer from
 * withTagAndMethodCount for a single customised call. reset clears the Printer and sets the field
 * to null, so init or initWithTag must run again before any other method here.
 */
package com.eldatia.open.common.utils.logger;

/**
 * Static facade over a shared {@link Printer}.
 */
public final class OPLogger {

    private static final String DEFAULT_TAG = "eldatia";
    private static Printer printer = new LoggerPrinter();

    private OPLogger() {
    }

    public static Settings init() {
        return initWithTag(DEFAULT_TAG);
    }

    public static Settings initWithTag(String tag) {
        printer = new LoggerPrinter();
        return printer.settingsForTag(tag);
    }

    public static void reset() {
        printer.clear();
        printer = null;
    }

    public static Printer tag(String tag) {
        // Keeps the method count from the current Settings and overrides only the tag.
        return printer.withTagAndMethodCount(tag, printer.settings().getMethodCount());
    }

    public static Printer methodCount(int methodCount) {
        // Passes a null tag, so only the method count is set by the caller.
        return printer.withTagAndMethodCount(null, methodCount);
    }

    public static Printer tagWithMethodCount(String tag, int methodCount) {
        return printer.withTagAndMethodCount(tag, methodCount);
    }

    public static void log(String message, Object... args) {
        printer.log(message, args);
    }

    public static void logWithoutThrowable(String message, Object... args) {
        printer.logThrowable(null, message, args);
    }

    public static void logThrowable(Throwable throwable, String message, Object... args) {
        printer.logThrowable(throwable, message, args);
    }

    public static void info(String message, Object... args) {
        printer.info(message, args);
    }

    public static void error(String message, Object... args) {
        printer.error(message, args);
    }

    public static void warn(String message, Object... args) {
        printer.warn(message, args);
    }

    public static void wtf(String message, Object... args) {
        printer.wtf(message, args);
    }

    public static void logXml(String xml) {
        printer.logXml(xml);
    }

    public static void logJson(String json) {
        printer.logJson(json);
    }
}
