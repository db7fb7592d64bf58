/* Stand-in for an internal of the Tapsell ad SDKs, which no registry serves: its logger, written to Android's log. */
package logging;

import android.util.Log;

public class Logger {
    public static void info(boolean forced, String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(boolean forced, String tag, String message) {
        Log.d(tag, message);
    }

    public static void warning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
