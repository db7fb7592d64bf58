/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): what happens to an ad a network shows. */
package callback;

public class AdNetworkShowCallback {
    public void onError(AdNetworkError error) {
    }

    public void onNativeOpened(AdNetworkResult result) {
    }

    public void onOpened(AdNetworkResult result) {
    }

    public void onOpenedWithoutTracking(AdNetworkResult result) {
    }

    public void onRewarded(AdNetworkResult result) {
    }

    public void onClosed(AdNetworkResult result) {
    }
}
