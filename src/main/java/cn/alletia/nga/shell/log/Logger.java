/*
 * Static logging facade over android.util.Log with one global threshold. Each method checks its
 * fixed level against currentLevel through isEnabled, formats the message with String.format and
 * falls back to the raw format on errors. It then adds the caller's simple class name, method and
 * line, taken from the stack trace. The level is set by name, by number or through configure,
 * which also fills a key map that lookupConfig searches by exact key, then by prefix. currentLevel
 * starts at NO_LOG, so no message is written until a lower level is set.
 */
package cn.alletia.nga.shell.log;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class Logger {

	/**
	 * Ordered thresholds: a message at level L is written when L is at least currentLevel.
	 */
	private static final int LEVEL_ALL = 0;
	private static final int LEVEL_TRACE = 1;
	private static final int LEVEL_DEBUG = 2;
	private static final int LEVEL_INFO = 4;
	private static final int LEVEL_WARN = 8;
	private static final int LEVEL_ERROR = 16;
	private static final int LEVEL_FATAL = 32;
	private static final int LEVEL_NO_LOG = 255;

	public static final String TAG_TRACE = "TRACE";
	private static final String TAG_DEBUG = "DEBUG";
	private static final String TAG_INFO = "INFO";
	private static final String TAG_WARN = "WARN";
	private static final String TAG_ERROR = "ERROR";
	private static final String TAG_FATAL = "FATAL";
	private static final String TAG_NO_LOG = "NO_LOG";

	/**
	 * NO_LOG (255) exceeds every message level, so logging is off until a level is set.
	 */
	private static int currentLevel = LEVEL_NO_LOG;

	private static String tag = "ShellLogger";
    /**
     * Read and written only inside blocks synchronized on the map itself.
     */
    private final static Map<String, String> loggerConfigs = new HashMap<String, String>();

    /**
     * 返回当前日志级别的名称
     */
    public static String currentLevelName() {
        // Returns an empty string for a level levelName does not match, such as -1 from an unknown
        // name.
        return levelName(currentLevel);
    }

    /**
     * Unknown or null names give -1, which is below every message level, so setLevel with such a
     * name lets all messages through.
     */
    private static int parseLevel(String levelName) {
        if (TAG_TRACE.equals(levelName)) {
            return LEVEL_TRACE;
        } else if (TAG_DEBUG.equals(levelName)) {
            return LEVEL_DEBUG;
        } else if (TAG_INFO.equals(levelName)) {
            return LEVEL_INFO;
        } else if (TAG_WARN.equals(levelName)) {
            return LEVEL_WARN;
        } else if (TAG_ERROR.equals(levelName)) {
            return LEVEL_ERROR;
        } else if (TAG_FATAL.equals(levelName)) {
            return LEVEL_FATAL;
        } else if (TAG_NO_LOG.equals(levelName)) {
            return LEVEL_NO_LOG;
        } else {
            return -1;
        }
    }

    public static boolean isDebugEnabled() {
		// Uses the same comparison as isEnabled(LEVEL_DEBUG): debug is on when the threshold is
		// DEBUG or lower.
		return currentLevel <= LEVEL_DEBUG;
	}

    public static void setTag(String tag) {
		Logger.tag = tag;
	}

    public static void info(String format, Object... args) {
        if (isEnabled(LEVEL_INFO)) {
            format = format(format, args);
            Log.i(tag, String.format("%s %s", callerLocation(), format));
        }
    }

    public static void trace(String format, Object... args) {
        if (isEnabled(LEVEL_TRACE)) {
            // Unlike info, the caller location becomes the Android log tag instead of a prefix,
            // and the tag field is not used.
            Log.v(callerLocation(), format(format, args));
        }
    }

    public static void verbose(String format, Object... args) {
        if (isEnabled(LEVEL_TRACE)) {
            format = format(format, args);
            Log.v(callerLocation(), format);
        }
    }

    public static void warn(String format, Object... args) {
        if (isEnabled(LEVEL_WARN)) {
            format = format(format, args);
            Log.w(tag, String.format("%s %s", callerLocation(), format));
        }
    }

    /**
     * The exact key is tried first; if its value is missing or empty, the first stored key that
     * starts with keyOfLogger is used, in HashMap iteration order. With keys "a.b.c" and "a.b.d",
     * the result for "a.b" may be either value. Returns null when nothing matches.
     */
    public static String lookupConfig(String keyOfLogger) {
        String val = null;
        synchronized (loggerConfigs) {
            val = loggerConfigs.get(keyOfLogger);
            if(TextUtils.isEmpty(val)) {
                for(Map.Entry<String, String> ite : loggerConfigs.entrySet()) {
                    if(ite.getKey().startsWith(keyOfLogger)) {
                        val = ite.getValue();
                        break;
                    }
                }
            }
        }
        return val;
    }

    public static void setLevel(String levelName) {
		currentLevel = parseLevel(levelName);

        // Written directly with Log.d, not through isEnabled, so the change is logged even at
        // NO_LOG.
        Log.d(tag, "new log level = " + levelName);
    }

    private static String format(String format, Object... args) {
        String msg = "";
        if (format == null) {
        	msg = "";
		} else if (args != null && args.length > 0) {
            try {
                msg = String.format(format, args);
            } catch (Exception e) {
                msg = format;
                Log.w(tag, e);
            }
        } else {
            msg = format;
        }
        return msg;
    }

    public static void setLevel(int level) {
		currentLevel = level;

        // Also logged directly, and an unlisted number is shown with an empty level name.
        Log.d(tag, "new log level = " + levelName(level));
    }

    /**
     * 致命错误
     */
    public static void fatal(String format, Object... args) {
        if (isEnabled(LEVEL_FATAL)) {
            format = format(format, args);
            // As in trace, the caller location is the Android log tag here.
            Log.e(callerLocation(), format);
        }
    }

    /**
     * Returns false only for a null or empty map. Keys and values are trimmed and blank ones are
     * skipped, so a null key or value throws. A key that prefixes this class's name, such as
     * "cn.alletia", also sets the global level.
     */
    public static boolean configure(Map<String, String> configMap) {
        final String tagOfClass = Logger.class.getName();
        if(configMap == null || configMap.isEmpty()) {
            return false;
        }
        for(Map.Entry<String, String> ite : configMap.entrySet()) {
            String key = ite.getKey().trim();
            String lvl = ite.getValue().trim();
            if(TextUtils.isEmpty(key) || TextUtils.isEmpty(lvl)) {
                continue;
            }
            // Entries are handled in map iteration order, so when several keys prefix the class
            // name the last one handled sets the level; every valid entry is still stored.
            if(tagOfClass.startsWith(key)) {
                setLevel(lvl);
            }
            synchronized (loggerConfigs){
                loggerConfigs.put(key, lvl);
            }
        }
        return true;
    }

    /**
     * 一般错误
     *
     * @param thr 异常
     */
    public static void warn(Throwable thr) {
        if (isEnabled(LEVEL_WARN)) {
            Log.w(tag, String.format("%s Throwable:\n%s", callerLocation(), Log.getStackTraceString(thr)));
        }
    }

    /**
	 * 错误
	 *
	 * @param thr
	 *            throwable
	 */
	public static void error(Throwable thr) {
        if (isEnabled(LEVEL_ERROR)) {
            Log.e(tag, String.format("%s Throwable:\n%s", callerLocation(), Log.getStackTraceString(thr)));
        }
    }

	/**
	 * 错误
	 *
	 * @param thr
	 *            throwable
	 * @param msgFormat
	 *            error message
	 */
	public static void error(Throwable thr, String msgFormat, Object... args) {
        if (isEnabled(LEVEL_ERROR)) {
            String format = format(msgFormat, args);
            Log.e(tag, String.format("%s %s\nThrowable:\n%s", callerLocation(),
                    format, Log.getStackTraceString(thr)));
        }
    }

    /**
     * 一般错误
     */
    public static void error(String format, Object... args) {
        if (isEnabled(LEVEL_ERROR)) {
            format = format(format, args);
            Log.e(tag, String.format("%s %s", callerLocation(), format));
        }
    }

    // gated by the error level but written to the warning log
    public static void errorAsWarning(Throwable thr, String format, Object... args) {
        if (isEnabled(LEVEL_ERROR)) {
            format = format(format, args);
            Log.w(tag, String.format("%s %s\nThrowable:\n%s", callerLocation(),
                    format, Log.getStackTraceString(thr)));
        }
    }

    private static String levelName(int level) {
        String lvlName = "";
        // ALL (0) and TRACE (1) let the same messages through, since TRACE is the lowest message
        // level, so both report TRACE.
        if (level == LEVEL_ALL || level == LEVEL_TRACE) {
            lvlName = TAG_TRACE;
        } else if (level == LEVEL_DEBUG) {
            lvlName = TAG_DEBUG;
        } else if (level == LEVEL_INFO) {
            lvlName = TAG_INFO;
        } else if (level == LEVEL_WARN) {
            lvlName = TAG_WARN;
        } else if (level == LEVEL_ERROR) {
            lvlName = TAG_ERROR;
        } else if (level == LEVEL_FATAL) {
            lvlName = TAG_FATAL;
        } else if (level == LEVEL_NO_LOG) {
            lvlName = TAG_NO_LOG;
        }

        return lvlName;
    }

    private static String callerLocation() {
        // Index 4 counts the frames of the stack-trace call, callerLocation and the public logging
        // method above the real caller. Calling this from any other depth reports the wrong frame.
        final int DEEP = 4;

        final StackTraceElement caller = Thread.currentThread().getStackTrace()[DEEP];
        final String className = caller.getClassName();

        return className.substring(className.lastIndexOf('.') + 1) + "."
                + caller.getMethodName() + "#" + caller.getLineNumber();
    }

    private static boolean isEnabled(int lvl) {
        // Example: with currentLevel WARN (8), warn, error and fatal pass while info (4) and debug
        // (2) are dropped.
        return lvl >= currentLevel;
    }

    public static void debug(String format, Object... args) {
        if (isEnabled(LEVEL_DEBUG)) {
            format = format(format, args);
            Log.d(tag, String.format("%s %s", callerLocation(), format));
        }
    }
}
