/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): a network's failure. */
package callback;

import ir.tapsell.plus.model.AdNetworkEnum;

public class AdNetworkError {
    private final AdNetworkEnum adNetwork;
    private final String errorMessage;

    public AdNetworkError(AdNetworkEnum adNetwork, String errorMessage) {
        this.adNetwork = adNetwork;
        this.errorMessage = errorMessage;
    }

    public AdNetworkEnum getAdNetwork() {
        return adNetwork;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
