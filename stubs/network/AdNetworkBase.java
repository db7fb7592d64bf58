/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): the base of its network adapters, which counts loads and shows. */
package network;

import callback.AdNetworkCallback;
import callback.AdNetworkError;
import callback.AdNetworkShowCallback;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;

public abstract class AdNetworkBase {
    public int loads, plays;

    public void loadAd(GeneralAdRequestParams params, AdNetworkCallback callback) {
        loads++;
    }

    public void playAd(AdNetworkShowParams params) {
        plays++;
    }

    public void notifyRequestFailed(AdNetworkCallback callback) {
        callback.onError(new AdNetworkError(null, "This ad network can not request ads"));
    }

    public void notifyShowFailed(AdNetworkShowCallback callback) {
        callback.onError(new AdNetworkError(null, "This ad network can not show ads"));
    }
}
