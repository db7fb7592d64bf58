/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): the outcome of a waterfall request. */
package api;

import okhttp3.Call;

public class WaterfallApiCallback {
    public void onError(Call call, Object error) {
    }

    public void onFailure(Call call, Throwable t) {
    }

    public void onSuccess(Call call, Object response) {
    }
}
