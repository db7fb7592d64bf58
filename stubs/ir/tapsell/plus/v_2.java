/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): runs callbacks on the main thread. */
package ir.tapsell.plus;

import android.os.Handler;
import android.os.Looper;

public class v_2 {
    public static void f(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
