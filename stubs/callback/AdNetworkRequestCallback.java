/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): the outcome of asking one network for an ad. */
package callback;

import ir.tapsell.plus.model.AdNetworkEnum;

public class AdNetworkRequestCallback {
    public void onResponse(AdNetworkEnum network, String adId, String zoneLocalId) {
    }

    public void onError(AdNetworkError error) {
    }
}
