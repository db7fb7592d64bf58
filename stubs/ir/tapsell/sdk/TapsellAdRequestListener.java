/* Stand-in for Tapsell's ad request listener (see Tapsell). */
package ir.tapsell.sdk;

public abstract class TapsellAdRequestListener {
    public void onAdAvailable(TapsellAd ad) {
    }

    public void onAdAvailable(String suggestionId) {
    }

    public void onNoAdAvailable() {
    }

    public void onNoNetwork() {
    }

    public void onExpiring(TapsellAd ad) {
    }

    public void onError(String error) {
    }
}
