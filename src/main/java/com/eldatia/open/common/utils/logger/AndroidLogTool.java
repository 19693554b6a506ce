/*
 * Sends each LogTool call straight to the android.util.Log method of the same level, with the tag
 * and message unchanged. Settings.getLogTool creates one of these when no other LogTool has been
 * set.
 */
package com.eldatia.open.common.utils.logger;

import android.util.Log;

public class AndroidLogTool implements LogTool {
    @Override
    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void error(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        Log.w(tag, message);
    }

    @Override
    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    @Override
    public void wtf(String tag, String message) {
        Log.wtf(tag, message);
    }
}
