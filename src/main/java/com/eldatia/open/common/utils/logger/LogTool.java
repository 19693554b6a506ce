/*
 * Six output calls, one per log level, each taking a tag and a message.
 */
package com.eldatia.open.common.utils.logger;

public interface LogTool {
    void debug(String tag, String message);
    void error(String tag, String message);
    void warn(String tag, String message);
    void info(String tag, String message);
    void verbose(String tag, String message);
    void wtf(String tag, String message);
}
