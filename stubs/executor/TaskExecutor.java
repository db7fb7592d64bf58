/* Stand-in for an internal of the Tapsell ad SDKs, which no registry serves: runs SDK callbacks on the main thread. */
package executor;

import android.os.Handler;
import android.os.Looper;

public class TaskExecutor {
    public static void execute(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
