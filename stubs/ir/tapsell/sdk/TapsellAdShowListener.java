/* Stand-in for Tapsell's show listener (see Tapsell). */
package ir.tapsell.sdk;

public abstract class TapsellAdShowListener {
    public void onOpened(TapsellAd ad) {
    }

    public void onClosed(TapsellAd ad) {
    }
}
