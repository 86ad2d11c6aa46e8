/*
 * Thin wrapper over android.util.Log with one process-wide switch, on by default; while it is off,
 * debug and info drop their messages.
 */
package sdk.common.util.log;

import android.util.Log;

/**
 * SDK 的日志, 可由 setLogEnable 开关
 */
public class Logger {

    private static boolean enabled = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }
}
