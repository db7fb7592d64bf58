/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): what an ad network is asked to show. */
package ir.tapsell.plus.model.show;

import callback.AdNetworkShowCallback;

public class AdNetworkShowParams {
    private final AdNetworkShowCallback callback;

    public AdNetworkShowParams(AdNetworkShowCallback callback) {
        this.callback = callback;
    }

    public AdNetworkShowCallback getAdNetworksShowCallback() {
        return callback;
    }
}
