/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): its logger. */
package ir.tapsell.plus;

import android.util.Log;

public class q_2 {
    /** Debug mode: errors carry each network's message. */
    public static boolean c;

    public static void i(boolean forced, String tag, String message) {
        Log.i(tag, message);
    }

    public static void d(String tag, String message) {
        Log.e(tag, message);
    }

    public static void n(String tag, String message) {
        Log.w(tag, message);
    }
}
