/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): the SDK's user identity. */
package util;

import java.util.UUID;

public class StationAdapter {
    private static final StationAdapter instance = new StationAdapter();
    private final String userId = UUID.randomUUID().toString();

    public static StationAdapter getInstance() {
        return instance;
    }

    public String getUserId() {
        return userId;
    }
}
