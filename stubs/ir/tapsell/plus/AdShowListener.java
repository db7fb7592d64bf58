/* Stand-in for Tapsell Plus' ad show listener (see TapsellPlus). */
package ir.tapsell.plus;

import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

public class AdShowListener {
    public void onOpened(TapsellPlusAdModel model) {
    }

    public void onClosed(TapsellPlusAdModel model) {
    }

    public void onRewarded(TapsellPlusAdModel model) {
    }

    public void onError(TapsellPlusErrorModel error) {
    }
}
