/* Stand-in for Tapsell Plus' ad request callback (see TapsellPlus). */
package ir.tapsell.plus;

import ir.tapsell.plus.model.TapsellPlusAdModel;

public class AdRequestCallback {
    public void response(TapsellPlusAdModel model) {
    }

    public void error(String message) {
    }
}
