/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): its remote log, kept in Android's log here. */
package logging;

import android.content.Context;
import android.util.Log;

public class LogManager {
    private static final LogManager instance = new LogManager();

    public static LogManager getInstance() {
        return instance;
    }

    public void log(Context context, String message, LogLevel level) {
        Log.println(Log.ERROR, "TapsellPlus", level + ": " + message);
    }
}
