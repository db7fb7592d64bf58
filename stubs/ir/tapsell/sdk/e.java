/* Stand-in for the Tapsell video ad SDK (see ir.tapsell.sdk.Tapsell): the SDK's stored state (user id and consent). */
package ir.tapsell.sdk;

import android.content.Context;

public class e {
    private static final e instance = new e();
    public String userId;
    public String consent;

    public static e F() {
        return instance;
    }

    public void x(String userId, Context context) {
        this.userId = userId;
    }

    public void w(String consent) {
        this.consent = consent;
    }
}
