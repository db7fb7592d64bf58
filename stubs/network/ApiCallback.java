/* Stand-in for an internal of the Tapsell ad SDKs, which no registry serves: the outcome of an ad-server call. */
package network;

import okhttp3.Call;

public class ApiCallback {
    public void onFailure(Call call, Throwable t) {
    }

    public void onError(Call call, Object error) {
    }

    public void onSuccess(Call call, Object response) {
    }
}
