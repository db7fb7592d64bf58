/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): a network's load callback. */
package callback;

public class AdNetworkCallback {
    public void onError(AdNetworkError error) {
    }
}
