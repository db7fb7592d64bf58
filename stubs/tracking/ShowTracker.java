/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): it reports what each network did for a show; kept here, not sent. */
package tracking;

import java.util.LinkedHashMap;

public class ShowTracker {
    public static String lastRequestId;
    public static LinkedHashMap lastTrackers;

    public void report(String requestId, LinkedHashMap trackers) {
        lastRequestId = requestId;
        lastTrackers = trackers;
    }
}
