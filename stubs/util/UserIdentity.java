/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): the SDK's user identity. */
package util;

import java.util.UUID;

public class UserIdentity {
    private static final UserIdentity instance = new UserIdentity();
    private final String userId = UUID.randomUUID().toString();

    public static UserIdentity getInstance() {
        return instance;
    }

    public String getUserId() {
        return userId;
    }
}
