/*
 * Formats log messages and writes them to the LogTool held in Settings, giving each public call a
 * priority number. Every logging method, the XML and JSON pretty-printers included, ends in print.
 * print resolves the tag and method count, then builds the text from the optional thread name,
 * caller frames, the formatted message and any stack trace, and cuts it into chunks for write. The
 * shared tag and Settings apply to all threads. Per-thread overrides set by withTagAndMethodCount
 * are used up by the next print on that thread.
 */
package com.eldatia.open.common.utils.logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Printer behind OPLogger. Each message goes to the settings' LogTool under the tag, preceded by
 * the thread name and the calling methods when the settings ask for them, and is split into
 * pieces short enough for one logcat line. A tag or method count given through
 * withTagAndMethodCount applies to the next message of the same thread only.
 */
final class LoggerPrinter implements Printer {

    /**
     * Tag used until settingsForTag names another one, and again after clear or
     * settingsForTag(null).
     */
    private static final String DEFAULT_TAG = "eldatia";

    /**
     * Logcat cuts lines at about 4000 bytes; 1000 chars stay below that even at 3 bytes a char.
     */
    private static final int CHUNK_SIZE = 1000;

    /**
     * Spaces per nesting level in the JSON that logJson pretty-prints.
     */
    private static final int JSON_INDENT = 4;

    /**
     * Priority numbers with the same values as android.util.Log's VERBOSE to ASSERT; write maps
     * each to a LogTool method, and any other value falls through to debug.
     */
    private static final int DEBUG = 3;
    private static final int VERBOSE = 2;
    private static final int INFO = 4;
    private static final int WARN = 5;
    private static final int ERROR = 6;
    private static final int ASSERT = 7;

    /**
     * Shared by every thread; settingsForTag and clear replace them, and a pending thread-local
     * tag takes precedence over tag in print.
     */
    private String tag = DEFAULT_TAG;
    private Settings settings = new Settings();

    /**
     * One-shot overrides per thread, set by withTagAndMethodCount and removed by the next print on
     * the same thread.
     */
    private final ThreadLocal<String> localTag = new ThreadLocal<>();
    private final ThreadLocal<Integer> localMethodCount = new ThreadLocal<>();

    @Override
    public Settings settings() {
        return settings;
    }

    @Override
    public Settings settingsForTag(String tag) {
        // Changes the tag for all threads and returns the same Settings object so the caller can
        // go on configuring it.
        this.tag = tag == null ? DEFAULT_TAG : tag;
        return settings;
    }

    @Override
    public Printer withTagAndMethodCount(String tag, int methodCount) {
        // A null tag leaves any pending thread tag in place, but the method count is always
        // overwritten.
        if (tag != null) {
            localTag.set(tag);
        }
        localMethodCount.set(methodCount);
        return this;
    }

    @Override
    public void log(String message, Object... args) {
        print(DEBUG, null, message, args);
    }

    @Override
    public void verbose(String message, Object... args) {
        print(VERBOSE, null, message, args);
    }

    @Override
    public void logThrowable(Throwable throwable, String message, Object... args) {
        print(ERROR, throwable, message, args);
    }

    @Override
    public void info(String message, Object... args) {
        print(INFO, null, message, args);
    }

    @Override
    public void error(String message, Object... args) {
        print(ERROR, null, message, args);
    }

    @Override
    public void warn(String message, Object... args) {
        print(WARN, null, message, args);
    }

    @Override
    public void wtf(String message, Object... args) {
        print(ASSERT, null, message, args);
    }

    @Override
    public void logXml(String xml) {
        // Empty or null input is reported at debug priority rather than as invalid XML.
        if (xml == null || xml.isEmpty()) {
            log("Empty/Null xml content");
            return;
        }
        try {
            Source input = new StreamSource(new StringReader(xml));
            StreamResult output = new StreamResult(new StringWriter());
            // An identity transform re-serializes the input with indentation, and the
            // xml.apache.org indent-amount property sets two spaces per level; any failure, in
            // parsing or otherwise, logs only "Invalid xml" at error priority.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(input, output);
            log(output.getWriter().toString());
        } catch (Exception e) {
            error("Invalid xml");
        }
    }

    @Override
    public void logJson(String json) {
        if (json == null || json.trim().isEmpty()) {
            log("Empty/Null json content");
            return;
        }
        try {
            // After trimming, the first character picks object or array parsing; text starting
            // with anything else, such as a bare number, is logged as invalid without being
            // parsed.
            json = json.trim();
            if (json.startsWith("{")) {
                log(new JSONObject(json).toString(JSON_INDENT));
            } else if (json.startsWith("[")) {
                log(new JSONArray(json).toString(JSON_INDENT));
            } else {
                error("Invalid Json");
            }
        } catch (JSONException e) {
            error("Invalid Json");
        }
    }

    @Override
    public void clear() {
        // Thread-local overrides are left untouched, and a Settings reference obtained earlier
        // stops affecting output because a fresh instance replaces it.
        tag = DEFAULT_TAG;
        settings = new Settings();
    }

    /**
     * Synchronized, so all chunks of one message from this printer are written before another
     * thread's message begins.
     */
    private synchronized void print(int priority, Throwable throwable, String message, Object... args) {
        // The overrides are read and removed before the NONE check, so a pending tag or count is
        // used up even when nothing gets printed.
        String printTag = localTag.get() != null ? localTag.get() : tag;
        Integer localCount = localMethodCount.get();
        int methodCount = localCount != null ? localCount : settings.getMethodCount();
        localTag.remove();
        localMethodCount.remove();
        // Only NONE silences output; any other level lets every priority through.
        if (settings.getLogLevel() == LogLevel.NONE) {
            return;
        }

        StringBuilder text = new StringBuilder();
        if (settings.isShowThreadInfo()) {
            text.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        appendMethods(text, methodCount);
        if (message == null) {
            message = "No message/exception is set";
        }
        // With no args the message is printed as it stands, so a literal % needs no escaping; with
        // args the message is a String.format pattern.
        text.append(args == null || args.length == 0 ? message : String.format(message, args));
        // The stack trace is appended to the same text, so it is chunked along with the message.
        if (throwable != null) {
            StringWriter trace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(trace));
            text.append(" : ").append(trace);
        }

        String all = text.toString();
        // Fixed-size slices: a 2500-char text goes out as 1000, 1000 and 500 chars in three write
        // calls with the same tag. An empty text, from an empty message with no thread info and no
        // callers, writes nothing.
        for (int i = 0; i < all.length(); i += CHUNK_SIZE) {
            write(priority, printTag, all.substring(i, Math.min(all.length(), i + CHUNK_SIZE)));
        }
    }

    /**
     * Adds up to methodCount callers, starting at the first frame outside the logger classes
     * plus the settings' method offset, outermost caller first.
     */
    private void appendMethods(StringBuilder text, int methodCount) {
        // The stack begins with frames of getStackTrace itself, then this class and OPLogger, and
        // the loop skips that leading run. Example: frames [VMStack, Thread, LoggerPrinter x3,
        // OPLogger, A.foo, B.bar] with offset 0 and methodCount 2 give start 6 and end 8, which
        // prints B.bar and then A.foo.
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int start = 0;
        while (start < trace.length && isLoggerFrame(trace[start])) {
            start++;
        }
        start += settings.getMethodOffset();
        // A count of zero or less puts end at or before start, so no caller lines are added; a
        // negative offset can make start negative, and the loop's i >= 0 test covers that case.
        int end = Math.min(trace.length, start + methodCount);
        for (int i = end - 1; i >= start && i >= 0; i--) {
            StackTraceElement e = trace[i];
            text.append(e.getClassName()).append('.').append(e.getMethodName())
                    .append(" (").append(e.getFileName()).append(':').append(e.getLineNumber()).append(")\n");
        }
    }

    private static boolean isLoggerFrame(StackTraceElement element) {
        String name = element.getClassName();
        return name.equals(LoggerPrinter.class.getName()) || name.equals(OPLogger.class.getName())
                || name.equals(Thread.class.getName()) || name.equals("dalvik.system.VMStack");
    }

    /**
     * DEBUG has no case of its own and reaches logTool.debug through the default branch.
     */
    private void write(int priority, String tag, String chunk) {
        LogTool logTool = settings.getLogTool();
        switch (priority) {
            case ERROR:
                logTool.error(tag, chunk);
                break;
            case INFO:
                logTool.info(tag, chunk);
                break;
            case VERBOSE:
                logTool.verbose(tag, chunk);
                break;
            case WARN:
                logTool.warn(tag, chunk);
                break;
            case ASSERT:
                logTool.wtf(tag, chunk);
                break;
            default:
                logTool.debug(tag, chunk);
                break;
        }
    }
}
