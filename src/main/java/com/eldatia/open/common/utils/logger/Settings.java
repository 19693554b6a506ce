/*
 * Holds the logger's options as mutable fields with setters that return this. A chain such as
 * OPLogger.init().setMethodCount(3).hideThreadInfo() therefore configures the same instance in
 * place. Defaults are two methods, thread info shown, offset 0 and level FULL.
 */
package com.eldatia.open.common.utils.logger;

/**
 * Configurable settings
 */
public final class Settings {

    private LogTool logTool;
    private int methodCount = 2;
    private boolean showThreadInfo = true;
    private int methodOffset = 0;
    private LogLevel logLevel = LogLevel.FULL;

    public Settings hideThreadInfo() {
        // This class offers no method to show thread info again.
        showThreadInfo = false;
        return this;
    }

    /**
     * @deprecated - Use {@link #setMethodCount} instead
     */
    @Deprecated
    public Settings methodCount(int methodCount) {
        return setMethodCount(methodCount);
    }

    public Settings setMethodCount(int methodCount) {
        // Negative counts are clamped, e.g. -3 is stored as 0, while setMethodOffset stores any
        // value as given.
        if (methodCount < 0) {
            methodCount = 0;
        }
        this.methodCount = methodCount;
        return this;
    }

    public Settings logLevel(LogLevel logLevel) {
        return setLogLevel(logLevel);
    }

    public Settings setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public Settings methodOffset(int offset) {
        return setMethodOffset(offset);
    }

    public Settings setMethodOffset(int offset) {
        this.methodOffset = offset;
        return this;
    }

    public Settings setLogTool(LogTool logTool) {
        this.logTool = logTool;
        return this;
    }

    public int getMethodCount() {
        return methodCount;
    }

    public boolean isShowThreadInfo() {
        return showThreadInfo;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public int getMethodOffset() {
        return methodOffset;
    }

    public LogTool getLogTool() {
        // Created on first read and then kept, so without setLogTool the output goes to
        // android.util.Log. After setLogTool(null), the next read creates a new default.
        if (logTool == null) {
            logTool = new AndroidLogTool();
        }
        return logTool;
    }
}
